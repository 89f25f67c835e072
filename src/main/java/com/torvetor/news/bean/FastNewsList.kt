/*
 * Response wrapper whose "data" array becomes FastNewsData items, or an empty list when absent.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

@Keep
data class FastNewsList(@SerializedName(value = "data") val data: List<FastNewsData> = ArrayList()) :
    ResultBasic()
