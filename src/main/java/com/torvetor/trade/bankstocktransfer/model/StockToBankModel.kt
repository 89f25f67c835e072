/*
 * Sends the requests behind a securities-to-bank transfer screen. Three trade-protocol requests
 * (12092 and 11104 for available balance, 11122 for the transfer) are built with TR.Builder and
 * bound to the caller's IView. One HTTP request fetches a JSON hotline payload through
 * HttpR.Builder. Every method routes the reply to the given CommonCallBack's success or fail
 * handler and returns the committed builder. The object keeps no state, so the calls need no set
 * order.
 */
package com.torvetor.trade.bankstocktransfer.model

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.http.HttpR
import com.android.dazhihui.mvp.pack.trade.TR
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.trade.bankstocktransfer.bean.Bean11104List
import com.torvetor.trade.bankstocktransfer.bean.Bean11122
import com.torvetor.trade.bankstocktransfer.bean.Bean12092List
import com.torvetor.trade.bankstocktransfer.bean.BeanKfrx

/*
 * 证券转银行
 */

object StockToBankModel {

    /*
     * 获取可用余额
     */
    fun sendCapital(pos: Int, callback: CommonCallBack<Bean12092List, ErrorBean>, view: IView):
            TR.Builder<Bean12092List> {
        // Only the protocol number and the caller's position are set here; no request fields are
        // sent, unlike the 11104 variant.
        return TR.Builder<Bean12092List>()
                .with(view)
                .type(Bean12092List::class.java)
                .protocol(12092)
                .setExtraData(pos)
                .listener({callback.callBackSuccess(it)},{callback.callBackFail(it)}) //请求结果回传给回调
                .commit()
    }

    /*
     * 获取可用余额
     */
    fun sendCapital11104(pos: Int, callback: CommonCallBack<Bean11104List, ErrorBean>, view: IView):
            TR.Builder<Bean11104List> {
        // Keys are numeric field codes of the trade protocol, each paired with its string value.
        var map = HashMap<String, String>()

        map.put("1028", "")//币种： 传空

        map.put("1026", "1")//市场编号：传 1
        map.put("1234", "1")//全部 0，余额表中有数的 1


        return TR.Builder<Bean11104List>()
                .with(view)
                .type(Bean11104List::class.java)
                .protocol(11104)
                .setExtraData(pos)
                .putParam(map)
                .listener({callback.callBackSuccess(it)},{callback.callBackFail(it)}) //请求结果回传给回调
                .commit()
    }

    /*
    * 获取客服热线
    */
    fun sendKefuPhone(callback: CommonCallBack<BeanKfrx, ErrorBean>): HttpR.Builder<BeanKfrx> {
        // The URL comes from DzhConstCustom at call time, and the body is parsed into BeanKfrx.
        return HttpR.Builder<BeanKfrx>()
                .url(DzhConstCustom.getFUNCTIONAL_KFRX())
                .jsonClazz(BeanKfrx::class.java)
                .listener({callback.callBackSuccess(it)},{callback.callBackFail(it)}) //请求结果回传给回调
                .commit()
    }

    /*
    * 转入银行
    */
    fun sendTransfer(bankCode: String, bankPwd: String, AccountPwd: String, avaMoney: String, moneyUnit: String,account: String,
                     callback: CommonCallBack<Bean11122, ErrorBean>, view: IView): TR.Builder<Bean11122> {
        var map = HashMap<String, String>()

        // The direction is fixed, so this method can only send stock-to-bank transfers.
        map.put("1193","1")//转账方向 1证券转银行
        map.put("1186",bankCode)//银行账号
        map.put("1189",bankPwd)//银行密码
        map.put("1031",AccountPwd)//交易密码
        map.put("1192",avaMoney)//转账金额
        map.put("1028",moneyUnit)//币种
        // The account argument is sent only when the flag equals 8647; for any other flag it is
        // ignored.
        if (DzhConstCustom.getFlag() == 8647) {
            map.put("1017",account)
        }


        // Unlike the balance requests, no position extra data is attached here.
        return TR.Builder<Bean11122>()
                .with(view)
                .type(Bean11122::class.java)
                .protocol(11122)
                .putParam(map)
                .listener({callback.callBackSuccess(it)},{callback.callBackFail(it)}) //请求结果回传给回调
                .commit()
    }


}
