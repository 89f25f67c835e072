/*
 * Binds search results to rows that each inflate three alternative sections (an empty-result
 * notice, a stock and a function) and show at most one of them. The first row also carries the
 * list heading, chosen from the first bean's type. Data enters through setData (replace) or
 * addData (append), and listeners are registered separately. Add taps on either the icon or the
 * text report the row position, while row and phone taps report the bean.
 */
package com.torvetor.home.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.blankj.utilcode.util.ConvertUtils
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.search.bean.SearchStockBean
import torvetor.util.CommonClickListener

/**
 * Description: 老年版搜索页
 */
class SearchStockElderAdapter(val context: Context) :
    RecyclerView.Adapter<SearchStockElderAdapter.ViewHolder>() {

    /**
     * Backing rows for the list. Every change triggers a full notifyDataSetChanged, which rebinds
     * all visible rows.
     */
    private var dataList: MutableList<SearchStockBean> = mutableListOf()

    private var imageClickListener: CommonClickListener<Int>? = null

    private var itemClickListener: CommonClickListener<SearchStockBean>? = null

    private var callPhoneClickListener: CommonClickListener<SearchStockBean>? = null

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

    fun setPhoneClickListener(listener: CommonClickListener<SearchStockBean>) {
        callPhoneClickListener = listener
    }

    fun setSearchType(type: Int) {
        searchType = type
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList.get(position)

        // Only position 0 shows the heading: 最新浏览 for recent rows, 查询结果 otherwise. Other positions
        // hide it explicitly, because a recycled holder may still show it from an earlier binding.
        if (position == 0) {
            holder.tvTitle.visibility = View.VISIBLE
            holder.tvTitle.text =
                if (dataList[0].type == SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT) "最新浏览" else "查询结果"
        } else {
            holder.tvTitle.visibility = View.GONE
        }
        // All three sections are reset to GONE first, so a recycled holder never keeps a section
        // from its previous row. A bean that matches none of the branches below shows no section
        // at all.
        holder.layoutEmpty.visibility = View.GONE
        holder.layoutStock.visibility = View.GONE
        holder.layoutFunction.visibility = View.GONE
        // A list holding exactly one search-type bean with an empty ucode and an empty name is the
        // empty-result marker. For example, setData with that one bean gives a single row that
        // shows layoutEmpty, and its heading is overwritten with the longer 查询结果 text.
        if (dataList.size == 1 && dataList[0].ucode.length == 0 && dataList[0].name.length == 0 && bean.type == SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_SEARCH
        ) {
            holder.layoutEmpty.visibility = View.VISIBLE
            holder.tvTitle.text = "查询结果   这里空空如也"
        } else if (bean.function.length > 0) {
            holder.layoutFunction.visibility = View.VISIBLE
            holder.tvFunctionName.text = bean.function
        } else if (bean.ucode.length > 0 && bean.name.length > 0) {
            holder.layoutStock.visibility = View.VISIBLE
            holder.tvName.text = bean.name
            holder.tvCode.text = bean.code
            if (bean.tag.length > 0) {
                holder.tvType.visibility = View.VISIBLE
                holder.tvType.text = bean.tag
                // The margin before the code is 8dp when a tag precedes it and 0 otherwise. Both
                // branches set it because the holder may carry the margin from its previous row.
                // The cast assumes tvCode sits directly inside a ConstraintLayout.
                val params = holder.tvCode.layoutParams as ConstraintLayout.LayoutParams
                params.leftMargin = ConvertUtils.dp2px(8f)
                holder.tvCode.layoutParams = params
            } else {
                holder.tvType.visibility = View.GONE
                val params = holder.tvCode.layoutParams as ConstraintLayout.LayoutParams
                params.leftMargin = 0
                holder.tvCode.layoutParams = params
            }
            // A stock already in the own list shows the tvAdd text instead of the icon. Either
            // view sends the same position to imageClickListener.
            if (bean.isMineStock) {
                holder.imageAdd.visibility = View.GONE
                holder.tvAdd.visibility = View.VISIBLE
            } else {
                holder.imageAdd.visibility = View.VISIBLE
                holder.tvAdd.visibility = View.GONE
            }
        }

        /** 加减自选股 */
        holder.tvAdd.setOnClickListener {
            imageClickListener?.onClick(position)
        }
        holder.imageAdd.setOnClickListener {
            imageClickListener?.onClick(position)
        }

        /** 点击行 */
        holder.itemView.setOnClickListener {
            itemClickListener?.onClick(bean)
        }
        // The phone listener is attached on every row, whichever section is visible, and it
        // reports the bound bean.
        holder.tvPhone.setOnClickListener {
            callPhoneClickListener?.onClick(bean)
        }
    }

    /**
     * Every row uses one layout; viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(
                    R.layout.torvetor_search_stock_recycler_elder_item, parent, false
                )
        )
    }

    /**
     * Resolves each child view once per holder. Every section's views exist in each holder, and
     * binding only toggles their visibility.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val layoutEmpty: ViewGroup = itemView.findViewById(R.id.layoutEmpty)
        val layoutStock: ViewGroup = itemView.findViewById(R.id.layoutStock)
        val layoutFunction: ViewGroup = itemView.findViewById(R.id.layoutFunction)
        val tvPhone: TextView = itemView.findViewById(R.id.tvPhone)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvType: TextView = itemView.findViewById(R.id.tvType)
        val tvCode: TextView = itemView.findViewById(R.id.tvCode)
        val imageAdd: ImageView = itemView.findViewById(R.id.imageAdd)
        val tvAdd: TextView = itemView.findViewById(R.id.tvAdd)
        val tvFunctionName: TextView = itemView.findViewById(R.id.tvFunctionName)
    }
}
