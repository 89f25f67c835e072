package com.torvetor.trade.bankstocktransfer.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic
import com.android.dazhihui.mvp.model.trade.ParamKey

/**
 * 客服热线，在线客服。。。
 */
@Keep
data class BeanKfrx(
    /**
     * 地址
     */
    @ParamKey(Key = "address")
    var address: String? = "",

    /**
     * 邮政编码
     */
    @ParamKey(Key = "postalcode")
    var postalcode: String? = "",

    /**
     * 网址
     */
    @ParamKey(Key = "id")
    var id: String? = "",

    /**
     * 公司网址
     */
    @ParamKey(Key = "companyUrl")
    var companyUrl: String? = "",

    /**
     * 电话
     */
    @ParamKey(Key = "phone")
    val phone: MutableList<String> = mutableListOf()
) : ResultBasic()
