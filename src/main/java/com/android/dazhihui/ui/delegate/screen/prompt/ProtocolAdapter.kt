/*
 * Feeds a list of protocol entries to an Android list view, one row per entry, showing each title
 * in a color that depends on whether the entry has been read.
 */
package com.android.dazhihui.ui.delegate.screen.prompt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.android.dazhihui.R

class ProtocolAdapter(var context: Context, var all:ArrayList<ProtocolBean>):BaseAdapter(){


    /**
     * Reuses a recycled row and reads its holder from the tag, or else inflates the item layout
     * and stores a new holder, so each row looks up its title view only once.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view:View
        var holder:ViewHolder
        if (convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.layout_prompt_protocol_item,null,false)
            holder = ViewHolder()
            holder.title =  view!!.findViewById(R.id.title)
            view.tag = holder
        }else{
            view = convertView
            holder = view.tag as ViewHolder
        }
        if (holder.title != null){
            holder.title!!.text = all[position].title
            // Read entries turn gray and unread ones blue; both branches set a color because a
            // recycled row would otherwise keep its previous one.
            if (all[position].isRead){
                holder.title!!.setTextColor(context.resources.getColor(R.color.gray))
            }else{
                holder.title!!.setTextColor(context.resources.getColor(R.color.approriateness_blue))
            }
        }
        return view
    }

    inner class ViewHolder{
        public var title: TextView? = null
    }

    override fun getItem(position: Int): Any {
        return all[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return all.size
    }

}
