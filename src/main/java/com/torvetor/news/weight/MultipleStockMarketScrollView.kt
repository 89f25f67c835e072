/*
 * Horizontally scrolling strip that wraps a single MultipleStockMarketView and passes stock lists
 * through to it.
 */
package com.torvetor.news.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

import com.torvetor.news.bean.StockBean

class MultipleStockMarketScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Created on first access, in init, with this view's attrs and style.
     */
    val mContent : MultipleStockMarketView by lazy {
        MultipleStockMarketView(context,attrs, defStyleAttr)
    }

    init {
        // 3.5 sizes the cards so three and a half fit the measured width, with the half card at
        // the edge.
        mContent.mScreenShowCount = 3.5f
        addView(mContent)
    }

    fun addStock(stockList: MutableList<StockBean>) {
        mContent.addStock(stockList)
    }
}
