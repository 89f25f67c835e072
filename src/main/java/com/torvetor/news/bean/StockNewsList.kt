/*
 * Wraps a stock news response on ResultBasic: items under data plus a nullable header, both
 * defaulted if their keys are absent.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

@Keep
data class StockNewsList(@SerializedName("data")
						 val data: List<StockNewsData> = ArrayList(),
						 @SerializedName("header")
						 val header: StockNewsHeader? = StockNewsHeader()): ResultBasic()
