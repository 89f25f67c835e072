package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @describe：新闻tab标签信息
 */
@Keep
data class NewsMap(
    @SerializedName("name")
    val name:String="",
    @SerializedName("type")
    val type:Int=-1,
    @SerializedName("url")
    val url:String=""
)
