/*
 * Binds rows of a self-stock news list. Each row has an optional date section header, a type tag
 * whose style depends on the tab type passed to the constructor, the title and time, one related
 * stock, and a title color taken from the read state. Headers are decided by comparing the row's
 * otime with the otime of the previous row in data. They therefore mark the start of each day
 * group only when the data is ordered newest first.
 */
package com.torvetor.news.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.NewsStockView
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.Util
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.model.NewsListModel
import com.torvetor.support.skinmanage.QMUISkinHelper
import com.torvetor.support.skinmanage.QMUISkinValueBuilder
import com.hjq.shape.view.ShapeTextView

import torvetor.util.CommonDateUtil

class NewsOptionStyleOneAdapter(val mTabType: Int) : BaseQuickAdapter<SelfStockNewsData, BaseViewHolder>(R.layout.torvetor_news_option_style1_item) {

    override fun convert(helper: BaseViewHolder, item: SelfStockNewsData) {
        with(item) {
            val title = this.title
            val id = this.id
            val adapterPosition = helper.adapterPosition
            // A today row gets "<date> 今天" only at position 0. A yesterday row gets "<date> 昨天" at
            // position 0 or when the previous row is on another day. An older row gets "历史记录" at
            // position 0 or when the previous row is today or yesterday, and every other row hides
            // the header. For example, rows dated today, today, yesterday, older and older get
            // headers on rows 0, 2 and 3.
            if (CommonDateUtil.isToday(this.otime) && adapterPosition == 0) {
                helper.setGone(R.id.layoutTitleDate, true)
                    .setText(
                        R.id.tvTitleDate, String.format(
                            "%s 今天",
                            CommonDateUtil.formatDate(this.otime, CommonDateUtil.FORMAT_STRING1, CommonDateUtil.FORMAT_STRING3)
                        )
                    )
            } else if (CommonDateUtil.isYesterday(this.otime) &&
                (adapterPosition == 0 || !CommonDateUtil.isSameDay(
                    this.otime,
                    (this@NewsOptionStyleOneAdapter.data[adapterPosition - 1] as SelfStockNewsData).otime
                ))
            ) {
                helper.setGone(R.id.layoutTitleDate, true)
                    .setText(
                        R.id.tvTitleDate, String.format(
                            "%s 昨天",
                            CommonDateUtil.formatDate(this.otime, CommonDateUtil.FORMAT_STRING1, CommonDateUtil.FORMAT_STRING3)
                        )
                    )
            } else if (CommonDateUtil.isYesterdayBefore(this.otime)) {
                if (adapterPosition == 0) {
                    helper.setGone(R.id.layoutTitleDate, true).setText(R.id.tvTitleDate, "历史记录")

                } else if (CommonDateUtil.isToday(this@NewsOptionStyleOneAdapter.data[adapterPosition - 1].otime) ||
                    CommonDateUtil.isYesterday((this@NewsOptionStyleOneAdapter.data[adapterPosition - 1] as SelfStockNewsData).otime)
                ) {
                    helper.setGone(R.id.layoutTitleDate, true).setText(R.id.tvTitleDate, "历史记录")
                } else {
                    helper.setGone(R.id.layoutTitleDate, false)
                }
            } else {
                helper.setGone(R.id.layoutTitleDate, false)
            }
            // The top divider line is hidden on the first row only.
            if (adapterPosition == 0) {
                helper.setGone(R.id.viewLineTop, false)
            } else {
                helper.setGone(R.id.viewLineTop, true)
            }
            // The item's type string is turned into an integer key through Util.getSafeInteger to
            // look up the display name.
            val tName = NewsConstant.TYPENAME_TRANSELDERMAP[Util.getSafeInteger(this.type)]
            val tvType = helper.getView<ShapeTextView>(R.id.tvType)
            // On the whole tab the mapped type name always shows in blue. On the report tab a
            // non-empty pj shows in orange, and every other case hides the tag. Each background is
            // its text color with a 1F alpha prefix.
            when {
                mTabType == NewsConstant.TAB_WHOLE -> {
                    helper.setText(R.id.tvType, tName).setGone(R.id.tvType, true)
                    tvType.shapeDrawableBuilder.setSolidColor(Color.parseColor("#1F01B3E2")).intoBackground()
                    tvType.setTextColor(Color.parseColor("#01B3E2"))
                }
                mTabType == NewsConstant.TAB_REPORT && !TextUtils.isEmpty(pj) -> {
                    helper.setText(R.id.tvType, pj).setGone(R.id.tvType, true)
                    tvType.shapeDrawableBuilder.setSolidColor(Color.parseColor("#1FFF6B00")).intoBackground()
                    tvType.setTextColor(Color.parseColor("#FF6B00"))
                }
                else -> {
                    helper.setGone(R.id.tvType, false)
                }
            }

            helper.setText(R.id.tvTitle, title)
                .setText(R.id.tvTime, Functions.handleTimeFormat(this.otime))


            val ll_stock_item = helper.getView<NewsStockView>(R.id.viewStock1)
            val hkcodes = listOf("HH", "HZ", "HK")
            // Stocks whose codes start with HH, HZ or HK hide the stock view instead of filling
            // it. Visibility is set in both branches because a recycled row may have been hidden
            // or shown by an earlier item.
            if (stockcode.substring(0, 2) in hkcodes) {
                ll_stock_item.visibility = View.GONE
            } else {
                ll_stock_item.visibility = View.VISIBLE
                ll_stock_item.setNewsStock(stockcode, stockname)
            }
            val tvTitle = helper.getView<TextView>(R.id.tvTitle)
            // Read items get the fixed read color. Unread items get the skin text-color attribute
            // so the color follows the skin, and the builder from acquire() is released after that
            // value is applied.
            if (NewsListModel.isNewsRead(id)) {
                QMUISkinHelper.setSkinValue(tvTitle, "")
                tvTitle.setTextColor(ColorUtils.getColor(R.color.zixun_title_haslook))
            } else {
                QMUISkinValueBuilder.acquire().run {
                    textColor(R.attr.skin_tv_market_common_color).let {
                        QMUISkinHelper.setSkinValue(tvTitle, it)
                    }
                    release()
                }
            }

        }
    }
}
