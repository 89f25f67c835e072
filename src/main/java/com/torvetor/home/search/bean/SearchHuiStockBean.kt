/*
 * Gson-bound Data payload of a search, holding the Found count, the Fuzzy flag and the Docs list
 * of hits.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * When the JSON omits these keys, Found stays -1 and Docs stays an empty list.
 */
@Keep
data class SearchHuiStockBean(@SerializedName("Found") var Found: Int = -1,
                              @SerializedName("Fuzzy") var Fuzzy:Boolean = false,
                              @SerializedName("Docs") var docs : List<SearchHuiDataBean> = ArrayList()
)
