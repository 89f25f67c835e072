/*
 * Horizontal row of NewsStockView cards, one per StockBean. Every card gets the same width,
 * computed so that mScreenShowCount cards plus their gaps fill the measured width.
 */
package com.torvetor.news.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.android.dazhihui.ui.widget.NewsStockView
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.news.bean.StockBean

import java.util.ArrayList

class MultipleStockMarketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Copy of the last list given to addStock; the cards are rebuilt from it.
     */
    private val mStockList: MutableList<StockBean> = ArrayList()

    /**
     * How many cards fit the measured width; it may be fractional.
     */
    var mScreenShowCount = 3.0f
    var mChildViewMargin = SizeUtils.dp2px(8f)

    init {
        orientation = HORIZONTAL
    }

    private fun setView() {
        mStockList.forEach {
            val newsStockView = NewsStockView(context)
            newsStockView.setNewsStock(it.code,it.name)
            addView(newsStockView)
        }
    }

    /**
     * Replaces all cards, not appending, so calling it twice with the same list still yields one
     * card per stock.
     */
    fun addStock(stockList: MutableList<StockBean>) {
        mStockList.clear()
        mStockList.addAll(stockList)
        removeAllViews()
        setView()
    }

    /**
     * With width 1080, an 8dp margin of 24px and a count of 3.5, each child gets (1080 - 24 × 2.5)
     * / 3.5 ≈ 291px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec).toFloat()  //获取父控件宽度
        //计算出每个子View的宽度
        val childWidth = (widthSize - mChildViewMargin * (mScreenShowCount - 1)) / mScreenShowCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childLayoutParams = child.layoutParams as LinearLayout.LayoutParams
            childLayoutParams.width = childWidth.toInt()
            childLayoutParams.height = LayoutParams.MATCH_PARENT
            // Only cards after the first get a start margin, matching the count - 1 gaps in the
            // width formula.
            if (i != 0) {
                childLayoutParams.marginStart = mChildViewMargin
            }
            child.layoutParams = childLayoutParams
        }
        // Layout params are set first, so the LinearLayout measure uses the computed widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
