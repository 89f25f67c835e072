/*
 * Shows a list of string options in a RecyclerView and highlights the row whose text equals the
 * selected value. A tap on a row passes that row's string and the adapter's fixed type code to the
 * registered listener. When a highlighted row is bound, the optional scroll callback gets its
 * position. Selection is compared by string equality, so call setSelected before the list is first
 * bound.
 */
package com.torvetor.trade.protectionpricelimit

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R

/**
 * type is never shown; it goes back unchanged with every click so that one listener can tell which
 * list was tapped.
 */
class ProtectionPriceLimitAdapter(var data:Array<String>,var type:Int) : RecyclerView.Adapter<ProtectionPriceLimitAdapter.ProtectionPriceLimitViewHolder>() {
    var listener:ProtectionPriceLimitListListener? = null
    fun setProtectionPriceLimitListListener(listener:ProtectionPriceLimitListListener){
        this.listener = listener
    }

    var scrollTo:ProtectionPriceLimitListScrollTo? = null

    fun setProtectionPriceLimitListScrollTo(scrollTo:ProtectionPriceLimitListScrollTo){
        this.scrollTo = scrollTo
    }
    /**
     * While this is null no row matches, so every row is drawn with the plain colors.
     */
    var select:String?= null

    /**
     * This does not notify the adapter, so rows already bound keep their colors until they are
     * bound again.
     */
    fun setSelected(select:String){
        this.select = select
    }

    inner class ProtectionPriceLimitViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        var title:TextView = itemView.findViewById(R.id.title)

    }

    interface ProtectionPriceLimitListListener{
        fun onClick(value:String,type:Int)
    }

    interface ProtectionPriceLimitListScrollTo{
        fun scrollTO(position: Int)
    }

    override fun getItemCount(): Int {
      return data.size
    }

    override fun onBindViewHolder(holder: ProtectionPriceLimitViewHolder, position: Int) {
        holder.title.text = data[position]
        holder.title.setOnClickListener {
            listener?.onClick(data[position],type)
        }
        // Highlight the currently selected entry and scroll to it
        if (data[position] == select){
            holder.title.setBackgroundColor(Color.parseColor("#F7F7FC"))
            holder.title.setTextColor(Color.parseColor("#3372F2"))
            // This runs on every bind of the matching row, so the callback can fire again when
            // that row scrolls back into view.
            scrollTo?.scrollTO(position)
        }else{
            // Both colors are reset here because view holders are reused; without this, a recycled
            // row could keep the highlight.
            holder.title.setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.title.setTextColor(Color.parseColor("#555555"))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProtectionPriceLimitViewHolder {
      return ProtectionPriceLimitViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_protection_price_limit,parent,false))
    }
}
