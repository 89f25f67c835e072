/*
 * Holds one news article's detail, mapped by Gson from the JSON keys given in each SerializedName,
 * alongside the fields inherited from ResultBasic.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an omitted argument yields an empty string or zero; contentLength
 * is transient, so Gson neither reads nor writes it.
 */
@Keep
data class NewsDetailBean(
    @SerializedName("img")
    val img: String = "",
    @SerializedName("uNum")
    val uNum: String = "",
    @SerializedName("source")
    val source: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("otime")
    val otime: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("content")
    var content: String = "",
    @Transient
    var contentLength: Int = 0
) : ResultBasic()
