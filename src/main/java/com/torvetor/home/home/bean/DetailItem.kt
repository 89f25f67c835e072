/*
 * Describes one section for Gson: text fields default to empty strings, numbers to zero and the
 * GgMap list to empty, so absent keys do not leave nulls.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DetailItem(
    @SerializedName("columnname")
    val columnname: String = "",
    @SerializedName("datatype")
    val datatype: Int = 0,
    @SerializedName("ggMap")
    val ggMap: List<GgMap> = arrayListOf(),
    @SerializedName("moreurl")
    val moreurl: String = "",
    @SerializedName("showVer")
    val showVer: Int = 0,
    @SerializedName("sort")
    val sort: Int = 0
)
