package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * "newsMap" of the elder home config: where the news block comes from. Type 1 is a JSON list
 * read from [url] (HomeElderPresenter.queryJsonNews); type 2 an embedded page.
 */
@Keep
data class HomeElderNewsMapBean(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("type")
        val type: Int = -1,
        @SerializedName("url")
        val url: String = ""
)
