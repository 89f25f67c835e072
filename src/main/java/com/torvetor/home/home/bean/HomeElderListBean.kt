/*
 * Payload for the elder home page: function entries come from the JSON key columnMap and grouped
 * news from newsMap.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.android.dazhihui.ui.model.stock.FunctionItemInfo
import com.google.gson.annotations.SerializedName

/**
 * Both properties default to empty values, so a response missing either key still yields a usable
 * object.
 */
@Keep
data class HomeElderListBean(
        @SerializedName("columnMap")
        var data: List<FunctionItemInfo> = mutableListOf<FunctionItemInfo>(),
        @SerializedName("newsMap")
        val gridNewsMap: HomeElderNewsMapBean = HomeElderNewsMapBean()
)
