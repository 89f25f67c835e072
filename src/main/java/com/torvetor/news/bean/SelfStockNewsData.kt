/*
 * Holds one self-stock news item that Gson fills from JSON and that travels as a NewsBaseBean, so
 * list code can tell its kind by newsType. Every field has a default, so a missing key leaves an
 * empty string.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep

import com.torvetor.news.presenter.NewsListPresenter
import com.google.gson.annotations.SerializedName

/**
 * countId is read from the JSON key summary. type, stockcode and stockname also accept category,
 * stocks and stockName. Gson skips the transient newsType and nextUrl, and zf, pj and nextUrl can
 * change after parsing.
 */
@Keep
data class SelfStockNewsData(
    @Transient
    override val newsType: Int = NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.type,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("summary")
    val countId: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("otime")
    val otime: String = "",
    @SerializedName("source")
    val source: String = "",
    @SerializedName("img")
    val img: String = "",
    @SerializedName("type", alternate = ["category"])
    val type: String = "",
    @SerializedName("stockcode", alternate = ["stocks"])
    val stockcode: String = "",
    @SerializedName("stockname", alternate = ["stockName"])
    val stockname: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("resType")
    val resType: String = "",
    @SerializedName("advTypeShare")
    val advTypeShare: String = "",
    @SerializedName("zf")
    var zf: String = "",
    @SerializedName("pj")
    var pj: String = "",
    @Transient
    var nextUrl: String = ""
) : NewsBaseBean()
