/*
 * Binds a list of search results to RecyclerView rows, each row showing either a function entry or
 * a stock with its code, name, tag and an add/remove control. The host fills the list with setData
 * (replace) or addData (append). It can also set searchType, which hides the add/remove control in
 * warn-search mode, and register click listeners. onBindViewHolder reads all of this state each
 * time a row is bound. Add/remove taps report the row position, while row taps report the bean
 * itself.
 */
package com.torvetor.home.search.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.SettingManager
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.util.ImageUtil
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.search.bean.SearchStockBean
import torvetor.util.CommonClickListener

/**
 * Description: 普通版搜索页
 */
class SearchStockAdapter(val context: Context) :
    RecyclerView.Adapter<SearchStockAdapter.ViewHolder>() {

    /**
     * Backing rows for the list. Every change goes through a full notifyDataSetChanged, so all
     * visible rows are rebound and no item-level animations run.
     */
    private var dataList: MutableList<SearchStockBean> = mutableListOf()

    private var imageClickListener: CommonClickListener<Int>? = null

    private var itemClickListener: CommonClickListener<SearchStockBean>? = null

    /**
     * Read only in onBindViewHolder. setSearchType does not notify, so a new value only reaches
     * rows bound after it is set.
     */
    private var searchType: Int = SearchStockActivity.TYPE_NORMAL_SEARCH

    fun addData(list: List<SearchStockBean>) {
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The first row's type stands for the whole list. An empty list reports TYPE_RECENT.
     */
    val curDataType: SearchStockActivity.SEARCH_VIEW_TYPE get() {
        if (dataList.size > 0) {
            return dataList[0].type
        }
        return SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Replaces the contents, unlike addData, which appends to what is already there.
     */
    fun setData(list: List<SearchStockBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setImageClickListener(listener: CommonClickListener<Int>) {
        imageClickListener = listener
    }

    fun setItemClickListener(listener: CommonClickListener<SearchStockBean>) {
        itemClickListener = listener
    }

    fun setSearchType(type: Int) {
        searchType = type
    }

    /**
     * Holders are recycled, so each branch sets the visibility of every view it depends on. A
     * function row shows the 功能 label and the function text and hides the name, search icon and
     * add/remove views. A stock row shows the code and the name.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList.get(position)
        if (bean.type == SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_FUNCTION) {
            holder.tvType.text = "功能"
            holder.tvCode.setText("${bean.function}")
            holder.tvType.visibility = View.VISIBLE
            holder.tvName.visibility = View.GONE
            holder.imageSou.visibility = View.GONE
            holder.imageAdd.visibility = View.GONE
            holder.tvAdd.visibility = View.GONE
        } else {
            holder.tvCode.text = bean.code
            holder.tvName.text = bean.name
            holder.tvName.visibility = View.VISIBLE
            // The tag is shown only when it is non-empty. INVISIBLE, unlike GONE, keeps the tag's
            // space in the layout.
            val length = bean.tag.length
            if (length > 0) {
                holder.tvType.visibility = View.VISIBLE
                holder.tvType.text = "${bean.tag}"
            } else {
                holder.tvType.visibility = View.INVISIBLE
            }
            // The search icon appears only when the tag equals 搜 exactly.
            if (TextUtils.equals(bean.tag, "搜")) {
                holder.imageSou.visibility = View.VISIBLE
            } else {
                holder.imageSou.visibility = View.GONE
            }
            // An empty ucode, or warn-search mode, hides the add/remove control completely.
            // Otherwise a stock already in the own list shows the delete icon plus the tvAdd text,
            // and any other stock shows only the add icon.
            if (bean.ucode.length == 0 || searchType == SearchStockActivity.TYPE_WARN_SEARCH) {
                holder.imageAdd.visibility = View.GONE
                holder.tvAdd.visibility = View.GONE
            } else {
                if (bean.isMineStock) {
                    holder.imageAdd.visibility = View.VISIBLE
                    holder.tvAdd.visibility = View.VISIBLE
                    /** 白天 黑夜 */
                    holder.imageAdd.setImageDrawable(
                        if (SettingManager.getInstance().lookFace == LookFace.WHITE) {
                            // In the WHITE look the icon is tinted with the theme label color.
                            // Every other look uses the drawable unchanged.
                            ImageUtil.getFilterDrawable(
                                context,
                                R.drawable.search_delete_stock,
                                context.resources.getColor(R.color.theme_white_self_stock_label_name)
                            )
                        } else {
                            ImageUtil.getOriginDrawable(context, R.drawable.search_delete_stock)
                        }
                    )
                    holder.tvAdd.text = context.getString(R.string.alreadyadd)
                } else {
                    holder.imageAdd.visibility = View.VISIBLE
                    holder.tvAdd.visibility = View.GONE
                    /** 白天 黑夜 */
                    holder.imageAdd.setImageDrawable(
                        if (SettingManager.getInstance().lookFace == LookFace.WHITE) {
                            ImageUtil.getFilterDrawable(
                                context,
                                R.drawable.search_add_stock,
                                context.resources.getColor(R.color.theme_white_self_stock_label_name)
                            )
                        } else {
                            ImageUtil.getOriginDrawable(context, R.drawable.search_add_stock)
                        }
                    )
                }
            }
        }
        /** 加减自选股 */
        holder.imageAdd.setOnClickListener {
            // The position is captured when the row is bound. This stays valid here because every
            // data change calls notifyDataSetChanged, which rebinds all rows.
            imageClickListener?.onClick(position)
        }
        /** 点击行 */
        holder.itemView.setOnClickListener {
            // Passes the bean captured at bind time, so the listener gets the row's data rather
            // than its index.
            itemClickListener?.onClick(bean)
        }
    }

    /**
     * Every row uses one layout; viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.torvetor_search_stock_recycler_item, parent, false)
        )
    }

    /**
     * Resolves each child view once per holder, so binding does not repeat the findViewById
     * lookups.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType: TextView = itemView.findViewById(R.id.tvType)
        val tvCode: TextView = itemView.findViewById(R.id.tvCode)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvAdd: TextView = itemView.findViewById(R.id.tvAdd)
        val imageAdd: ImageView = itemView.findViewById(R.id.imageAdd)
        val imageSou: ImageView = itemView.findViewById(R.id.imageSou)
    }
}
