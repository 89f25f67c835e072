/*
 * Holds one column entry that Gson fills from JSON, with each property bound to the key in its
 * SerializedName annotation.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so any missing key stays an empty string.
 */
@Keep
data class ColumnMap(
    @SerializedName("compversion")
    val compversion: String = "",
    @SerializedName("funid")
    val funid: String = "",
    @SerializedName("funname")
    val funname: String = "",
    @SerializedName("imgurl")
    val imgurl: String = "",
    @SerializedName("linktype")
    val linktype: String = "",
    @SerializedName("linkurl")
    val linkurl: String = "",
    @SerializedName("sgamer")
    val sgamer: String = ""
)
