/*
 * One news article in a column's ggMap list, with every field kept as a string and defaulting to
 * empty.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key url maps to beanUrl, and otime stays a raw string that nothing here parses.
 */
@Keep
data class HomeElderNewsDetailBean(
        @SerializedName("title")
        val title: String = "", // 新亚制程:(002388)汇川技术:(300124)等6只个股异动震荡,目前涨0.77%,成交额2.07亿元
        @SerializedName("summary")
        val summary: String = "",
        @SerializedName("otime")
        val otime: String = "", // 20180208171344
        @SerializedName("url")
        val beanUrl: String = "",
        @SerializedName("img")
        val img: String = "",
        @SerializedName("source")
        val source: String = "",
        @SerializedName("id")
        val id: String = ""
)
