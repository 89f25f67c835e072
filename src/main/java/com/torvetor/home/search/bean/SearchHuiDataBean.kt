/*
 * Holds one search hit as Gson reads it from JSON, with each property bound to its exact key by
 * @SerializedName; lists of these hits arrive inside SearchHuiStockBean.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can call; keys
 * missing from the JSON leave strings empty, Dominant at -1, Probability at 0.0 and both flags
 * false.
 */
@Keep
data class SearchHuiDataBean(@SerializedName("Id") var Id: String = "",
                             @SerializedName("Symbol") var symbol: String = "",
                             @SerializedName("Market") var Market: String = "",
                             @SerializedName("Code") var Code: String = "",
                             @SerializedName("Name") var name: String = "",
                             @SerializedName("Category") var category: String = "",
                             @SerializedName("SubType") var SubType: String = "",
                             @SerializedName("URL") var URL: String = "",
                             @SerializedName("HlName") var HlName: String = "",
                             @SerializedName("HlCode") var HlCode: String = "",
                             @SerializedName("Dominant") var Dominant: Int = -1,
                             @SerializedName("Probability") var Probability: Double = 0.0,
                             @SerializedName("isLong") var isLong: Boolean = false,
                             @SerializedName("isMineStock") var isMineStock: Boolean = false
)
