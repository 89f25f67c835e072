package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

/**
 * 首页配置bean
 */
@Keep
data class HomeConfigBean(
        @field:SerializedName("data")
        val data: ConfigData = ConfigData()
) : ResultBasic()
