/*
 * Pairs a response header with its news items on top of ResultBasic.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

/**
 * The header type is nullable, so callers must handle null despite the empty default.
 */
@Keep
data class JsonNewsList(@SerializedName("header") val header: JsonNewsHeader? = JsonNewsHeader(),
												@SerializedName("data") val data: MutableList<JsonNewsData> =
													mutableListOf()) : ResultBasic()
