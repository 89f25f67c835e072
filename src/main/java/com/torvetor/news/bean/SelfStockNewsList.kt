/*
 * Wraps one news response: a header plus the SelfStockNewsData items under data.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep

import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

/**
 * header is nullable, so callers must check it, and data starts as an empty list.
 */
@Keep
data class SelfStockNewsList(
    @SerializedName("header")
    val header: JsonNewsHeader? = JsonNewsHeader(),
    @SerializedName("data")
    val data: MutableList<SelfStockNewsData> = mutableListOf()
) : ResultBasic()
