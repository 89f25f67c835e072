/*
 * Builds the list queries of the advance-payment screens: protocol 22232 lists entries for a stock
 * code, and protocol 22234 lists the motions of one shareholder meeting code. Both methods
 * configure a TR.Builder with the view, result class, protocol and parameters, and forward success
 * and failure unchanged to the CommonCallBack. Each then calls commit() and returns the builder to
 * its caller.
 */
package com.torvetor.trade.advancepayment.model

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.trade.TR
import com.android.dazhihui.mvp.view.IView
import com.torvetor.trade.advancepayment.Bean22232List
import com.torvetor.trade.advancepayment.Bean22234List

object AdvancePaymentListModel {

    /**
     * 预付款列表查询
     */
    fun sendForList(
        stockCode: String?,
        callBack: CommonCallBack<Bean22232List, ErrorBean>,
        view: IView
    ): TR.Builder<Bean22232List> {
        // Only the stock code varies; 2315 is fixed to "0" and the other five keys are always sent
        // as empty strings.
        return TR.Builder<Bean22232List>()
            .with(view)
            .type(Bean22232List::class.java)
            .protocol(22232)
            .putParam("1036", stockCode)
            .putParam("2315","0")
            .putParam("1026","")
            .putParam("6083","")
            .putParam("1206","")
            .putParam("1277","")
            .putParam("1972","")
            .listener(
                { abstractList -> callBack.callBackSuccess(abstractList) },
                { error -> callBack.callBackFail(error) })
            .commit()
    }

    /**
     * 获取股东大会议案列表22234
     */
    fun sendMotion(
        stockholderMeetingCode: String?,
        stockName: String?,
        callBack: CommonCallBack<Bean22234List, ErrorBean>,
        view: IView
    ): TR.Builder<Bean22234List> {
        // Key 2315 is sent empty here, not "0" as in sendForList, and 6075 is the only key that
        // carries caller data.
        return TR.Builder<Bean22234List>()
            .with(view)
            .type(Bean22234List::class.java)
            .protocol(22234)
            .putParam("1206","")
            .putParam("1277","")
            .putParam("1972","")
            .putParam("2315","")
            .putParam("6075", stockholderMeetingCode)
            .setExtraData(stockName) // 附带股票名称
            .listener(
                { abstractList -> callBack.callBackSuccess(abstractList) },
                { error -> callBack.callBackFail(error) })
            .commit()
    }

}
