/*
 * Models one stock news item that Gson fills from the keys named by @SerializedName; every
 * parameter has a default, so absent keys leave empty strings or -1.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.torvetor.news.presenter.NewsListPresenter
import com.google.gson.annotations.SerializedName

@Keep
data class StockNewsData(@Transient override val newsType: Int = NewsListPresenter.NewsType.TYPE_STOCK_NEWS
														 .type,
						 @SerializedName(value = "type") val mType: Int = -1,
						 @SerializedName(value = "id") val id: String = "",
						 @SerializedName(value = "summary") val summary: String = "",
						 @SerializedName(value = "title") val title: String = "",
						 @SerializedName(value = "otime") val otime: String = "",
						 @SerializedName(value = "source") val source: String = "",
						 @SerializedName(value = "img") val img: String = "",
						 @SerializedName(value = "url") val url: String = "",
						 @SerializedName(value = "advTypeShare") val advTypeShare: String = "",
						 @Transient var typeList: Map<Int, String> = HashMap(), //一级列表时，缓存下所有的二级列表的key-value
						 @Transient var nextUrl: String = "" //和typeList配套，二级列表的nextUrl
): NewsBaseBean()
