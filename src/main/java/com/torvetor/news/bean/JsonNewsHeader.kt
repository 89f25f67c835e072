/*
 * Holds the "next" address sent in a news list response header.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JsonNewsHeader(@SerializedName("next") val nextUrl: String = "")
