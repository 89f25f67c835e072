/*
 * Holds one news item as Gson reads it from JSON, with absent keys left at an empty string, an
 * empty list or -1. It extends NewsBaseBean, so code working with the base type can recognise it
 * by newsType.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.torvetor.news.presenter.NewsListPresenter
import com.google.gson.annotations.SerializedName

@Keep
data class JsonNewsData(@Transient override val newsType: Int = NewsListPresenter.NewsType.TYPE_JSON_NEWS.type,
												@SerializedName("advTypeShare")
												val advTypeShare: String = "",
												@SerializedName("countid")
												val countId: Int = -1,
												@SerializedName("id")
												val id: String = "",
												@SerializedName("img")
												val imgUrl: String = "",
												@SerializedName("otime")
												val oTime: String = "",
												@SerializedName("resType")
												val resType: String = "",
												@SerializedName("source")
												val source: String = "",
												@SerializedName("stock")
												val stock: MutableList<StockBean> = mutableListOf(),
												@SerializedName("summary")
												val summary: String = "",
												@SerializedName("title")
												val title: String = "",
												@SerializedName("uNum")
												val uNum: String = "",
												@SerializedName("url")
												val url: String = "",
												@SerializedName("views")
												val readNums: String = "",
												@SerializedName("zxtype")
												val zxType: Int = -1,
												@Transient var nextUrl: String = ""
) : NewsBaseBean()
