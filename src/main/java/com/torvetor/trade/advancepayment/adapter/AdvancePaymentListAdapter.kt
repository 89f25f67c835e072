/*
 * Shows a RecyclerView list of Bean22232 entries as two kinds of row: title rows, for entries
 * whose isTitle is true, and content rows for all others. getItemViewType maps each entry to 0 or
 * 1. onCreateViewHolder inflates the matching layout into ViewHolderTitle or ViewHolderContent,
 * and onBindViewHolder fills that holder from the entry at the same position. Taps on a content
 * row go to the listener stored by setOnItemClickListener, if one has been set.
 */
package com.torvetor.trade.advancepayment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.util.StringUtils
import com.torvetor.trade.advancepayment.Bean22232

/**
 * The adapter holds a reference to lists and reads it directly in getItemCount, getItemViewType
 * and onBindViewHolder, so the list's current size and order decide what each position shows.
 */
class AdvancePaymentListAdapter( val lists: List<Bean22232>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val ViewTypeTitleZero = 0//Title类型
    val viewTypeContentOne = 1//Content类型
    /**
     * Stays null until setOnItemClickListener is called; until then, the safe call in the click
     * lambda makes taps do nothing.
     */
    var mOnItemClickListener: OnItemClickListener?=null //单击事件监听器
    override fun getItemCount(): Int = lists.size

    /**
     * For example, an entry with isTitle true returns 0 and gets a title holder; every other entry
     * returns 1.
     */
    override fun getItemViewType(position: Int): Int{
        if(lists[position].isTitle)
            return ViewTypeTitleZero
        return viewTypeContentOne
    }

    /**
     * The click lambda captures the position passed to this bind call, so onItemClick reports the
     * position the row had when it was last bound.
     */
    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position:Int) {
        var bean = lists[position]

        if(holder is ViewHolderTitle) {
            // Only these two exact title strings set an image; any other title leaves the image
            // view as it was.
            if("我的赔付"==bean.strTitle)
                holder.imgTitle.setImageResource(R.drawable.payment_mine)
            else if("其他赔付"==bean.strTitle)
                holder.imgTitle.setImageResource(R.drawable.payment_other)
        } else if(holder is ViewHolderContent) {
            var contentHolder = holder
            contentHolder.tvStockCode.text = StringUtils.replaceEmptyWithDefault(bean.str1036) //证券代码
            contentHolder.tvStockName.text = StringUtils.replaceEmptyWithDefault(bean.str1037) //证券名称
            contentHolder.tvExchangeName.text = StringUtils.replaceEmptyWithDefault(bean.str1004) //交易市场名称
            contentHolder.tvPayStartDate.text = StringUtils.replaceEmptyWithDefault(bean.str1022) //赔付开始日期
            contentHolder.tvPayEndDate.text = StringUtils.replaceEmptyWithDefault(bean.str1023) //赔付截止日期
            // A value of "0" hides the shareholder-account and payment-amount rows, and "1" shows
            // and fills them; any other value leaves both rows unchanged.
            if(bean.str1739=="0") {
                contentHolder.llStockAccount.visibility = View.GONE
                contentHolder.llPayMoney.visibility = View.GONE
            } else if(bean.str1739=="1") {
                contentHolder.llStockAccount.visibility = View.VISIBLE
                contentHolder.tvStockAccount.text = StringUtils.replaceEmptyWithDefault(bean.str1019) //股东代码
                contentHolder.llPayMoney.visibility = View.VISIBLE
                contentHolder.tvPayMoney.text = StringUtils.replaceEmptyWithDefault(bean.str6813) //赔付金额
            }
            //点击事件处理
            contentHolder.llDelegate.setOnClickListener { mOnItemClickListener?.onItemClick(position)}

        }
    }

    override fun onCreateViewHolder( parent: ViewGroup, viewType:Int ) :RecyclerView.ViewHolder {
        // The non-null assertion on return throws unless viewType is 0 or 1; getItemViewType only
        // ever returns those two values.
        var holder:RecyclerView.ViewHolder?=null
        if(viewType == ViewTypeTitleZero) {
            // attachToRoot is false because RecyclerView attaches the item view itself; parent is
            // still passed so the layout params from the parent apply.
            var view = LayoutInflater.from(parent.context).inflate(R.layout.advance_payment_list_title_layout,parent,false)
            holder=ViewHolderTitle(view)
        } else if(viewType == viewTypeContentOne){
            var view = LayoutInflater.from(parent.context).inflate(R.layout.advance_payment_list_item_layout,parent,false)
            holder=ViewHolderContent(view)
        }
        return holder!!
    }

    //提前赔付列表item
    inner class ViewHolderContent(view:View) : RecyclerView.ViewHolder(view) {
        var tvStockName: TextView //证券名称
        var tvStockCode: TextView //证券代码
        var tvExchangeName: TextView //交易市场名称
        var tvStockAccount: TextView //股东代码
        var tvPayStartDate:TextView //赔付开始日期
        var tvPayEndDate:TextView //赔付截止日期
        var llPayMoney : LinearLayout
        var tvPayMoney:TextView //赔付金额
        var llStockAccount : LinearLayout
        var llDelegate: LinearLayout //委托布局

        /**
         * Each view is looked up once when the holder is created and then reused on every later
         * bind of this holder.
         */
        init {
            tvStockName = view.findViewById(R.id.tv_stock_name)
            tvStockCode = view.findViewById(R.id.tv_stock_code)
            tvExchangeName = view.findViewById(R.id.tv_exchange_name)
            tvStockAccount = view.findViewById(R.id.tv_stock_account)
            tvPayStartDate = view.findViewById(R.id.tv_pay_start_date)
            tvPayEndDate = view.findViewById(R.id.tv_pay_end_date)
            tvPayMoney = view.findViewById(R.id.tv_pay_money)
            llPayMoney = view.findViewById(R.id.ll_pay_money)
            llStockAccount = view.findViewById(R.id.ll_stock_account)
            // llDelegate is the view that receives the click listener in onBindViewHolder.
            llDelegate = view.findViewById(R.id.ll)
        }
    }

    //提前赔付列表标题
    inner class ViewHolderTitle(view:View):  RecyclerView.ViewHolder(view) {
        var imgTitle : ImageView
        init {
            imgTitle = view.findViewById(R.id.img_advance_title)
        }
    }

    //单击事件接口
    fun interface OnItemClickListener {
        /**
         * As a fun interface, this can be passed as a Kotlin lambda.
         */
        fun onItemClick( pos:Int)
    }

    //注册单击事件监听器
    fun setOnItemClickListener( onItemClickListener: OnItemClickListener){
        // Replaces any earlier listener; rows that are already bound use the new one on their next
        // tap, because the click lambda reads this field when it runs.
        mOnItemClickListener = onItemClickListener
    }
}
