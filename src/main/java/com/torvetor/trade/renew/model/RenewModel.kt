/*
 * Builds two HTTP JSON requests: one is parsed into ConBond and the other into NewStock, each from
 * a URL supplied by DzhConstCustom. Each method sets the URL, routes success and failure to the
 * given callback, sets the JSON target class, commits, and returns the builder. The two methods
 * share no state.
 */
package com.torvetor.trade.renew.model

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.http.HttpR
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.trade.renew.bean.ConBond
import com.torvetor.trade.renew.bean.NewStock

class RenewModel {
    fun requestConBondInfo(callBack:CommonCallBack<ConBond,ErrorBean>):HttpR.Builder<ConBond>{
        return HttpR.Builder<ConBond>()
                .url(DzhConstCustom.getKZZSG_JSON())
                .listener({ callBack.callBackSuccess(it) }, { callBack.callBackFail(it) })
                .jsonClazz(ConBond::class.java)
                .commit()
    }

    /**
     * The call order matches requestConBondInfo; only the URL and the target type differ.
     */
    fun requestNewStockInfo(callBack:CommonCallBack<NewStock,ErrorBean>):HttpR.Builder<NewStock>{
        return HttpR.Builder<NewStock>()
                .url(DzhConstCustom.getXGSG_URL())
                .listener({ callBack.callBackSuccess(it) }, { callBack.callBackFail(it) })
                .jsonClazz(NewStock::class.java)
                .commit()
    }

}
