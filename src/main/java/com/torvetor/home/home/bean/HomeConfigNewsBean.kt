package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

/**
 * 新首页资讯列表
 */
@Keep
data class HomeConfigNewsBean(
        @SerializedName("data")
        val data: Data = Data()
) : ResultBasic()
