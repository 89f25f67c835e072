/*
 * Gson model for one fast-news item. Every field has a default, so fields absent from the JSON
 * keep their default.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.torvetor.news.presenter.NewsListPresenter
import com.google.gson.annotations.SerializedName

/**
 * newsType is transient, which makes Gson skip it in both directions. Every instance therefore
 * reports TYPE_FAST_NEWS to code that works with NewsBaseBean. The JSON key "type" maps to mType,
 * and "stock" maps to stockList.
 */
@Keep
data class FastNewsData(
    @Transient
    override val newsType: Int = NewsListPresenter.NewsType.TYPE_FAST_NEWS.type,
    @SerializedName(value = "id")
    val id: String = "",
    @SerializedName(value = "summary")
    val summary: String = "",
    @SerializedName(value = "title")
    val title: String = "",
    @SerializedName(value = "otime")
    val otime: String = "",
    @SerializedName(value = "source")
    val source: String = "",
    @SerializedName(value = "img")
    val img: String = "",
    @SerializedName(value = "type")
    val mType: String = "",
    @SerializedName(value = "url")
    val url: String = "",
    @SerializedName(value = "countid")
    val countid: Int = -1,
    @SerializedName(value = "resType")
    val resType: String = "",
    @SerializedName(value = "views")
    val views: String = "",
    @SerializedName(value = "advTypeShare")
    val advTypeShare: String = "",
    @SerializedName(value = "isAdvert")
    val isAdvert: Boolean = false,
    @SerializedName(value = "imageType")
    val imageType: Int = -1,
    @SerializedName(value = "imgpx")
    val imgpx: List<String> = ArrayList(),
    @SerializedName(value = "imgList")
    val imgList: List<ImageUrl> = ArrayList(),
    @SerializedName(value = "stock")
    val stockList: List<StockBean> = ArrayList(),
) : NewsBaseBean()
