/*
 * Shows a list of string keys in a RecyclerView, one text row per entry, and reports the tapped
 * position to an optional listener. The list starts with three fixed keys, and setMenu can replace
 * the array. setMenu only swaps the reference, so redrawing is left to the caller. Clicks go
 * through ConfigureMacroListener, and while no listener is set, taps do nothing.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R

import kotlin.jvm.JvmName

class ConfigureMacroAdapter(var context: Context) : RecyclerView.Adapter<ConfigureMacroAdapter.ConfigureMacroViewHolder>() {

    var configureMacroListener: ConfigureMacroListener? = null
    var sort: Array<String>

    init {
        sort = arrayOf("hq_cofig", "trade_func_list", "trade_function_features")
    }
    override fun getItemCount(): Int {
        return sort.size
    }

    /**
     * JvmName avoids a JVM signature clash with the setter that Kotlin generates for the public
     * configureMacroListener property, since both would take the same parameter type.
     */
    @JvmName("setConfigureMacroListener1")
    fun setConfigureMacroListener(configureMacroListener: ConfigureMacroListener) {
        this.configureMacroListener = configureMacroListener
    }

    fun setMenu(sort: Array<String>) {
        this.sort = sort
    }

    override fun onBindViewHolder(holder: ConfigureMacroViewHolder, position: Int) {
        holder.tv.text = sort[position]
        // The listener is read at click time, so a listener set after binding still receives taps.
        // The position passed is the one captured when the row was bound.
        holder.tv.setOnClickListener(View.OnClickListener {
            if (configureMacroListener == null) {
                return@OnClickListener
            }
            configureMacroListener!!.onClick(position)

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigureMacroViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_configure_macro, parent, false)
        return ConfigureMacroViewHolder(view)
    }


    interface ConfigureMacroListener {
        fun onClick(position: Int)
    }

    inner class ConfigureMacroViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv: TextView

        init {
            tv = view.findViewById(R.id.tv)
        }

    }
}
