/*
 * Binds one stock-news row per item in a list where consecutive items with the same stock name
 * form a group. The row's index in the adapter's data is compared with its neighbours: the first
 * row of a group shows the stock header, and the last row of a group shows a separator line. The
 * tag beside the title depends on the tab type given at construction. The title colour depends on
 * the read state kept by NewsListModel.
 */
package com.torvetor.news.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.dazhihui.R
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.Util
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.model.NewsListModel
import com.torvetor.news.weight.NewsStockTextView
import com.torvetor.support.skinmanage.QMUISkinHelper
import com.torvetor.support.skinmanage.QMUISkinValueBuilder
import com.hjq.shape.view.ShapeTextView

/**
 * mTabType picks the tag: TAB_WHOLE shows the mapped type name, TAB_REPORT shows pj when it is
 * non-empty, and any other tab hides the tag.
 */
class NewsOptionStyleTwoAdapter(val mTabType: Int) :
    BaseQuickAdapter<SelfStockNewsData, BaseViewHolder>(R.layout.torvetor_news_option_style2_item) {

    override fun convert(helper: BaseViewHolder, item: SelfStockNewsData) {
        val id = item.id
        val currentPosition = helper.adapterPosition
        // Rows with stock names A, A, B give positions 0 and 2 a visible header and ratio view,
        // while position 1 hides both. Only the group's first row sets the name and code and
        // registers the header click.
        if (currentPosition != 0 && TextUtils.equals(
                data[currentPosition].stockname,
                data[currentPosition - 1].stockname
            )
        ) {
            helper.setGone(R.id.layoutTitleDate, false)
            helper.setGone(R.id.tv_ratio, false)
        } else {
            helper.setGone(R.id.layoutTitleDate, true)
            helper.setGone(R.id.tv_ratio, true)
            helper.setText(R.id.tvStockName, item.stockname)
            helper.setText(R.id.tvStockCode, item.stockcode)
            helper.addOnClickListener(R.id.layoutTitleDate)
        }
        // The row is last in its group when the next row exists and has a different name. That row
        // shows viewLineTop and hides viewSpace. Otherwise, and on the list's final row, the line
        // is hidden and the space is shown.
        if (data.size - 1 >= currentPosition + 1) {
            if (!TextUtils.equals(
                    data[currentPosition].stockname,
                    data[currentPosition + 1].stockname
                )
            ) {
                helper.setGone(R.id.viewLineTop, true)
                helper.setGone(R.id.viewSpace, false)
            } else {
                helper.setGone(R.id.viewLineTop, false)
                helper.setGone(R.id.viewSpace, true)
            }
        } else {
            helper.setGone(R.id.viewLineTop, false)
            helper.setGone(R.id.viewSpace, true)
        }
        // The map is looked up by the integer form of type. A missing key yields null text.
        val typeName = NewsConstant.TYPENAME_TRANSELDERMAP[Util.getSafeInteger(item.type)]

        // The cast needs the layout's tvType to be a ShapeTextView.
        val tvShapeType = helper.getView<TextView>(R.id.tvType) as ShapeTextView
        if (mTabType == NewsConstant.TAB_WHOLE) {
            helper.setText(R.id.tvType, typeName)
            // Both colours are set again on every bind because recycled views keep whatever the
            // last item set.
            tvShapeType.shapeDrawableBuilder.setSolidColor(Color.parseColor("#1F01B3E2"))
                .intoBackground()
            tvShapeType.setTextColor(Color.parseColor("#01B3E2"))
            helper.setGone(R.id.tvType, true)
        } else if (mTabType == NewsConstant.TAB_REPORT && !TextUtils.isEmpty(item.pj)) {
            helper.setText(R.id.tvType, item.pj)
            tvShapeType.shapeDrawableBuilder.setSolidColor(Color.parseColor("#1FFF6B00"))
                .intoBackground()
            tvShapeType.setTextColor(Color.parseColor("#FF6B00"))
            helper.setGone(R.id.tvType, true)
        } else {
            helper.setGone(R.id.tvType, false)
        }

        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvTime, Functions.handleTimeFormat(item.otime))

        val tvNewTextView: NewsStockTextView = helper.getView(R.id.tv_ratio)
        // The first two characters of stockcode select the case, so the code needs at least two
        // characters. Codes with a listed prefix hide the ratio view, and the others pass the full
        // code to it.
        val indexList = listOf("HH", "HZ", "HK")
        val stockcode: String = item.stockcode.substring(0, 2)
        if (indexList.contains(stockcode)) {
            tvNewTextView.visibility = View.GONE
        } else {
            tvNewTextView.visibility = View.VISIBLE
            tvNewTextView.setStockCode(item.stockcode)
        }
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        // Read titles clear the skin value so that the skin does not override the fixed read
        // colour. Unread titles take the skin attribute, and the builder goes back to its pool
        // after use.
        if (NewsListModel.isNewsRead(id)) {
            QMUISkinHelper.setSkinValue(tvTitle, "")
            tvTitle.setTextColor(ColorUtils.getColor(R.color.zixun_title_haslook))
        } else {
            val newH5Builder = QMUISkinValueBuilder.acquire()
            newH5Builder.textColor(R.attr.skin_tv_market_common_color)
            QMUISkinHelper.setSkinValue(tvTitle, newH5Builder)
            newH5Builder.release()
        }
    }
}
val TYPE_STICKY_HEAD = 0
