/*
 * Gson-mapped response that extends ResultBasic and carries the elder home page list under the
 * JSON key data.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

@Keep
data class HomeElderDataBean(
        @SerializedName("data")
        val data: HomeElderListBean = HomeElderListBean()
) : ResultBasic()
