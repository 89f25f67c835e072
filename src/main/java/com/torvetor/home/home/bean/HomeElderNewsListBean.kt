package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

/**
 * News columns of the elder home page, read from the JSON at the url of the home config's
 * newsMap (type 1): `{"map": {"rdxw": {"columnname": ..., "moreurl": ..., "ggMap": [...]}, ...}}`.
 * HomeElderModel keeps the wanted columns (the "rdxw" hot news) in [commonNewsList].
 */
@Keep
data class HomeElderNewsListBean(
        @SerializedName("map")
        var map: Map<String, HomeElderNewsBean>? = null,
        @Transient
        var commonNewsList: List<HomeElderNewsBean> = mutableListOf()
) : ResultBasic()
