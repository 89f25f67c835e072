/*
 * Builds the two trade requests of the advance-payment delegate screen: protocol 22238 submits a
 * delegation, and protocol 22236 queries details for one account and stock. Each method fills a
 * TR.Builder with the calling view, the result bean class, the protocol number and string-keyed
 * parameters. It passes both outcomes unchanged to the given CommonCallBack, calls commit() and
 * returns the builder, which the presenter hands to collect. No state is kept between calls.
 */
package com.torvetor.trade.advancepayment.model

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.trade.TR
import com.android.dazhihui.mvp.view.IView
import com.torvetor.trade.advancepayment.Bean22236
import com.torvetor.trade.advancepayment.Bean22238

object AdvancePaymentDelegateModel {
    /**
     * 预付款委托提交
     */
    fun sendDelegate(
        stockAccount: String?,
        accountType: String?,
        stockHolderMeetingCode: String?,
        motionCode: String?,
        stockCode: String?,
        paymentMoney: String?,
        callback1800: String?,
        callBack: CommonCallBack<Bean22238, ErrorBean>,
        view: IView
    ): TR.Builder<Bean22238> {
        // Each argument goes to exactly one key and null values are passed to putParam as they
        // are, e.g. paymentMoney under 6813 and callback1800 under 1800.
        return TR.Builder<Bean22238>()
            .with(view)
            .type(Bean22238::class.java)
            .protocol(22238)
            .putParam("1019", stockAccount)
            .putParam("1021", accountType)
            .putParam("1036", stockCode)
            .putParam("6075", stockHolderMeetingCode)
            .putParam("6076", motionCode)
            .putParam("6813", paymentMoney)
            .putParam("1800",callback1800)
            .listener(
                { abstractList -> callBack.callBackSuccess(abstractList) },
                { error -> callBack.callBackFail(error) })
            .commit()
    }


    /**
     * 获取明细接口22236
     */
    fun sendForPayMoney(
        account: String?,
        accountType: String?,
        stockCode: String?,
        callBack: CommonCallBack<Bean22236, ErrorBean>,
        view: IView
    ): TR.Builder<Bean22236> {
        // Besides the three caller values, key 2315 is always sent with the fixed value "0".
        return TR.Builder<Bean22236>()
            .with(view)
            .type(Bean22236::class.java)
            .protocol(22236)
            .putParam("2315", "0")
            .putParam("1019", account)
            .putParam("1021", accountType)
            .putParam("1036", stockCode)
            .listener(
                { abstractList -> callBack.callBackSuccess(abstractList) },
                { error -> callBack.callBackFail(error) })
            .commit()
    }
}
