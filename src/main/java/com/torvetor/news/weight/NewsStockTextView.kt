/*
 * Shows the change figure of one stock as text and colors it by its sign, updating whenever
 * NewsStockManger delivers a quote for the stored stockCode. The view registers itself as the
 * quote listener while attached to a window and unregisters on detach. setStockCode only records
 * the code, so its subscription starts at the next attach, while resetStockCode switches the
 * subscription at once.
 */
package com.torvetor.news.weight

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.android.dazhihui.ui.model.stock.NewsStockManger
import com.android.dazhihui.ui.model.stock.market.MarketStockVo

class NewsStockTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null)
    :TextView(context, attrs), NewsStockManger.OnHQListener{
    val COLOR_BG_RED = Color.parseColor("#dc4434")
    val COLOR_BG_GREEN = Color.parseColor("#3cc02a")
    val COLOR_BG_GRAY = Color.GRAY
    private var stock: MarketStockVo? = null
    var stockCode: String? = null
        private set

    /**
     * A null quote or an empty zf shows "--". The color follows the shown text: "+1.25" is red,
     * "-0.80" is green, and "--" or "0.00" is gray. "--" is tested before "-" so the placeholder
     * is not colored green.
     */
    private  fun  setStock(stock: MarketStockVo?){
        this.stock = stock
        if (this.stock == null){
            setText("--")
        }else{
            setText(if (TextUtils.isEmpty(stock!!.zf))"--" else stock.zf)
        }

        var color = COLOR_BG_GRAY

        if (text.startsWith("+")) {
            color = COLOR_BG_RED
        } else if (text.startsWith("--") || text.startsWith("0.0")) {
            color = COLOR_BG_GRAY
        } else if (text.startsWith("-")) {
            color = COLOR_BG_GREEN
        }
        setTextColor(color)
    }
    override fun onAttachedToWindow() {
        // Hidden views are not subscribed, but detaching removes the callback whatever the
        // visibility.
        if (!TextUtils.isEmpty(stockCode) && getVisibility() == View.VISIBLE) {
            NewsStockManger.getInstance().addHQCallBack(stockCode, this)
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        if (!TextUtils.isEmpty(stockCode)) {
            NewsStockManger.getInstance().removeHqCallBack(stockCode, this)
        }
        super.onDetachedFromWindow()
    }

    override fun onHqResult(data: MarketStockVo?) {
               setStock(data)
    }

    /**
     * The callback for the old code is removed first, so the view does not stay registered under
     * both codes.
     */
    fun resetStockCode(code: String) {
        setText("--")
        if (!TextUtils.isEmpty(stockCode)) {
            NewsStockManger.getInstance().removeHqCallBack(stockCode, this)
        }
        NewsStockManger.getInstance().addHQCallBack(code, this)
        stockCode = code
    }

    fun setStockCode(code: String) {
           setStock(null)
           stockCode = code
    }

}
