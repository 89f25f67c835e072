/*
 * Lets Kotlin callers request ConBond data with two lambdas instead of a CommonCallBack object.
 * JvmName fixes the class name that Java code sees.
 */
@file:JvmName("RenewModelKt")

package com.torvetor.trade.renew.model

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.http.HttpR
import com.torvetor.trade.renew.bean.ConBond

/**
 * Both lambdas default to no-ops, so an outcome whose handler is left out is silently dropped.
 */
internal fun RenewModel.requestConBondInfoClosure(callBackSuccess: (ConBond) -> Unit = {}, callBackFail: (ErrorBean) -> Unit = {}): HttpR.Builder<ConBond> {
    return requestConBondInfo(object : CommonCallBack<ConBond, ErrorBean> {
        override fun callBackSuccess(data: ConBond) {
            callBackSuccess.invoke(data)
        }

        override fun callBackFail(errData: ErrorBean) {
            callBackFail.invoke(errData)
        }
    })
}
