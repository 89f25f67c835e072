/*
 * Binds one row of a news RecyclerView for two item kinds, JSON news and stock news, chosen by the
 * item's newsType. Each branch fills the shared row layout and also records the item's id and
 * image URL in locals. After the branch, those locals drive two common steps. The time label's
 * vertical anchor is re-pinned with a ConstraintSet depending on whether there is an image, and
 * the title color follows the read state that NewsListModel holds by id. Because rows are
 * recycled, a view that one case shows or changes has to be set again in the other cases.
 */
package com.torvetor.news.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.android.dazhihui.R
import com.android.dazhihui.util.Functions
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.StockNewsData
import com.torvetor.news.model.NewsListModel
import com.torvetor.news.presenter.NewsListPresenter
import com.torvetor.news.weight.MultipleStockMarketView
import com.torvetor.support.skinmanage.QMUISkinHelper
import com.torvetor.support.skinmanage.QMUISkinValueBuilder
import com.torvetor.utils.GlideCornerTransform
import com.hjq.shape.view.ShapeTextView

class JsonNewsAdapter : BaseQuickAdapter<NewsBaseBean, BaseViewHolder>(R.layout.torvetor_recycle_item_news_list) {
    override fun convert(helper: BaseViewHolder, item: NewsBaseBean) {
        // These stay empty when newsType matches neither branch or the cast fails, and an empty
        // imgUrl sends the time label into the no-image layout below.
        var id = ""
        var imgUrl = ""
        when (item.newsType) {
            NewsListPresenter.NewsType.TYPE_JSON_NEWS.type -> {
                val tvTitle = helper.getView<TextView>(R.id.tvTitle)
                val tvFlag = helper.getView<TextView>(R.id.tvFlag)
                val tvType = helper.getView<ShapeTextView>(R.id.tvType)
                val llType = helper.getView<LinearLayout>(R.id.ll_type)
                val ivImg = helper.getView<ImageView>(R.id.ivImg)
                (item as? JsonNewsData)?.apply {
                    id = this.id
                    tvTitle.text = this.title
                    imgUrl = this.imgUrl
                    // An empty URL collapses the image view. Otherwise Glide loads it
                    // center-cropped with an 8dp corner transform and shows the default image
                    // while loading and on error.
                    if (this.imgUrl.isEmpty()) {
                        ivImg.visibility = View.GONE
                    } else {
                        ivImg.visibility = View.VISIBLE
                        Glide.with(mContext)
                            .load(this.imgUrl)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.news_default_img)//占位图
                                    .error(R.drawable.news_default_img)//错误图
                                    .centerCrop()
                                    .transform(GlideCornerTransform(mContext, SizeUtils.dp2px(8f).toFloat()).apply {
                                        this.setExceptCorner(true, false, false, true)
                                    })
                            ).into(ivImg)
                    }

                    // With no resType, the source goes into the type label, which is hidden when
                    // source is also empty. A resType of 置顶 shows the flag and hides the type
                    // label. Any other resType is shown in the type label.
                    if (resType.isEmpty()) {
                        tvFlag.visibility = View.GONE
                        if (source.isEmpty()) {
                            llType.visibility = View.GONE
                        } else {
                            llType.visibility = View.VISIBLE
                            tvType.text = source
                        }
                    } else if (TextUtils.equals(resType, "置顶")) {
                        tvFlag.visibility = View.VISIBLE
                        llType.visibility = View.GONE
                        tvFlag.text = resType
                        // Only the 置顶 case prefixes the title with spaces. The other cases keep
                        // the plain title set above, so a reused row does not carry the prefix
                        // over.
                        tvTitle.text = String.format("%s%s", "          ", title)
                    } else {
                        tvFlag.visibility = View.GONE
                        llType.visibility = View.VISIBLE
                        tvType.text = resType
                    }
                    helper.setText(R.id.tvTime, Functions.handleTimeFormat(this.oTime))
                    // The read count appears only while the type label is hidden and readNums is
                    // neither empty nor "0". BaseViewHolder.setGone shows the view for true and
                    // sets it GONE for false. For example, readNums "120" with no label shows "阅读量
                    // 120".
                    if (llType.visibility == View.GONE) {
                        if (readNums.isNotEmpty() && !TextUtils.equals(readNums, "0")) {
                            helper.setGone(R.id.ll_read, true).setText(R.id.tvRead, String.format("阅读量 %s", readNums))
                        } else {
                            helper.setGone(R.id.ll_read, false)
                        }
                    } else {
                        helper.setGone(R.id.ll_read, false)
                    }
                    // Removes every stock whose code begins with HH, HZ or HK from the item's own
                    // list, so the emptiness check and addStock see only the rest. For example,
                    // [SH600000, HK00700] leaves [SH600000]. Because the list itself shrinks, a
                    // later bind of the same item no longer holds those codes.
                    val tempstock = this.stock.iterator()
                    while (tempstock.hasNext()) {
                        val next = tempstock.next()
                        val hkcodes = listOf("HH", "HZ", "HK")
                        if (hkcodes.contains(next.code.substring(0, 2))) {
                            tempstock.remove()
                        }
                    }
                    if (this.stock.isEmpty()) {
                        //关联股票为空
                        helper.getView<MultipleStockMarketView>(R.id.multipleStockMarketView).visibility = View.GONE
                    } else {
                        helper.getView<MultipleStockMarketView>(R.id.multipleStockMarketView).apply {
                            this.visibility = View.VISIBLE
                            this.addStock(stock)
                        }
                    }
                }
            }
            NewsListPresenter.NewsType.TYPE_STOCK_NEWS.type -> {
                (item as? StockNewsData)?.apply {
                    id = this.id
                    imgUrl = this.img
                    // Rows are recycled across items, so every view of the row is set here too:
                    // title, time, image and the source label; the flag, read count and stocks
                    // that a stock-news item does not have are hidden.
                    val ivImg = helper.getView<ImageView>(R.id.ivImg)
                    if (this.img.isEmpty()) {
                        ivImg.visibility = View.GONE
                    } else {
                        ivImg.visibility = View.VISIBLE
                        Glide.with(mContext)
                            .load(this.img)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.news_default_img)//占位图
                                    .error(R.drawable.news_default_img)//错误图
                                    .centerCrop()
                                    .transform(GlideCornerTransform(mContext, SizeUtils.dp2px(8f).toFloat()).apply {
                                        this.setExceptCorner(true, false, false, true)
                                    })
                            ).into(ivImg)
                    }
                    helper.setText(R.id.tvTitle, this.title)
                        .setText(R.id.tvTime, Functions.handleTimeFormat(this.otime))
                        .setText(R.id.tvType, this.source)
                        .setGone(R.id.ll_type, this.source.isNotEmpty())
                        .setGone(R.id.tvFlag, false)
                        .setGone(R.id.ll_read, false)
                        .setGone(R.id.multipleStockMarketView, false)
                }
            }
        }

        val content = helper.getView<ConstraintLayout>(R.id.content)
        val set = ConstraintSet()
        set.clone(content)
        // Without an image, tvTime sits 12dp under the title. With an image, its bottom aligns
        // with the image's bottom. The opposite anchor is cleared first so a reused row does not
        // keep both a top and a bottom constraint from an earlier item.
        if (imgUrl.isEmpty()) {
            //无图
            set.clear(R.id.tvTime, ConstraintSet.BOTTOM)
            set.connect(R.id.tvTime, ConstraintSet.TOP, R.id.tvTitle, ConstraintSet.BOTTOM, SizeUtils.dp2px(12f))
        } else {
            //有图
            set.clear(R.id.tvTime, ConstraintSet.TOP)
            set.connect(R.id.tvTime, ConstraintSet.BOTTOM, R.id.ivImg, ConstraintSet.BOTTOM)
        }
        set.applyTo(content)

        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        // Read items get the fixed read color. Unread items get the skin text-color attribute so
        // the color follows the skin, and the builder from acquire() is released once its value is
        // applied.
        if (NewsListModel.isNewsRead(id)) {
            QMUISkinHelper.setSkinValue(tvTitle, "")
            tvTitle.setTextColor(ColorUtils.getColor(R.color.zixun_title_haslook))
        } else {
            QMUISkinValueBuilder.acquire().run {
                textColor(R.attr.skin_tv_market_common_color)
                QMUISkinHelper.setSkinValue(tvTitle, this)
                release()
            }
        }

    }

}
