/*
 * Gson model for a header entry that carries a numeric type, a display name and a next-page value.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HeaderType(
    @SerializedName(value = "type")
    val mType: Int = -1,
    @SerializedName(value = "typeName")
    val typeName: String = "",
    @SerializedName(value = "nextPage")
    val nextPage: String = "",
)
