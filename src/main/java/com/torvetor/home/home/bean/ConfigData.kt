/*
 * Pairs a list of column entries with one news block, each defaulting to empty when its JSON key
 * is absent.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConfigData(
    @SerializedName("columnMap")
    val columnMap: List<ColumnMap> = arrayListOf(),
    @SerializedName("newsMap")
    val newsMap: NewsMap = NewsMap(),
)
