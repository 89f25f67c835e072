/*
 * Holds a stock's code and name, read from JSON.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves an empty string.
 */
@Keep
data class StockBean(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("name")
    val name: String = ""
)
