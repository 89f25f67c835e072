package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

/**
 * Notices (公告) of the elder home page: `{"data": [{"title": ..., "url": ..., "otime": ...}]}`.
 * The first title is shown; one notice opens its url, several open the notice list.
 */
@Keep
data class HomeElderNoticeListBean(
        @SerializedName("data")
        val data: List<Item> = mutableListOf()
) : ResultBasic() {
    @Keep
    data class Item(
            @SerializedName("id")
            val id: String = "",
            @SerializedName("title")
            val title: String = "",
            @SerializedName("url")
            val url: String = "",
            @SerializedName("otime")
            val otime: String = "",
            @SerializedName("source")
            val source: String = ""
    )
}
