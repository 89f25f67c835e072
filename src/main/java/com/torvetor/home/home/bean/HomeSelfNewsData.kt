package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.torvetor.news.bean.NewsBaseBean
import com.google.gson.annotations.SerializedName

/**
 * @describe：新闻表结构信息
 */
@Keep
data class HomeSelfNewsData(
    @SerializedName("id")
    val id:String="",
    @SerializedName("summary")
    val countId:String="",
    @SerializedName("title")
    val title:String="",
    @SerializedName("otime")
    val otime:String="",
    @SerializedName("source")
    val source:String="",
    @SerializedName("img")
    val img:String="",
    @SerializedName("type")
    val type:String="",
    @SerializedName("stockcode")
    val stockcode:String="",
    @SerializedName("stockname")
    val stockname:String="",
    @SerializedName("url")
    val url:String="",
    @SerializedName("resType")
    val resType:String="",
    @SerializedName("advTypeShare")
    val advTypeShare:String="",
    @SerializedName("zf")
    val zf:String=""
):NewsBaseBean()
