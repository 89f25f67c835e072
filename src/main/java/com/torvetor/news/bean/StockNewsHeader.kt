/*
 * Carries a news list header: the JSON columns array as data, plus the nextPage value.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StockNewsHeader(@SerializedName("columns")
						   val data: List<HeaderType> = ArrayList(),
						   @SerializedName(value = "nextPage")
							val nextPage: String = "")
