/*
 * One news column for the elder home page: its name, sort order, more-link and article list in
 * ggMap, plus display flags.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.android.dazhihui.util.DzhConstCustom
import com.google.gson.annotations.SerializedName

@Keep
data class HomeElderNewsBean(
        @Transient var key: String = "",
        @SerializedName("columnname")
        val columnname: String = "", // 国内新股
        @SerializedName("sort")
        val sort: Int = -1,
        @SerializedName("showVer")
        val showVer: Int = if (DzhConstCustom.isStaticHomePage()) 1 else 0,
        @SerializedName("dataType")
        val dataType: Int = if (DzhConstCustom.getFlag() != 8664) 0 else -1,
        @SerializedName("moreurl")
        val moreurl: String = "",
        @SerializedName("ggMap")
        val ggMap: List<HomeElderNewsDetailBean> = mutableListOf()
)
