/*
 * Holds one entry of a DetailItem's ggMap list, mapped by Gson from the keys in its annotations.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * When a key is absent, the id defaults to zero and the strings to empty.
 */
@Keep
data class GgMap(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("img")
    val img: String = "",
    @SerializedName("otime")
    val otime: String = "",
    @SerializedName("source")
    val source: String = "",
    @SerializedName("summary")
    val summary: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = ""
)
