/*
 * Builds a trade request with protocol number 11104 whose reply is decoded into Bean11104List, and
 * passes success or failure straight to the caller's CommonCallBack.
 */
package com.torvetor.trade.renew.model

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.trade.TR
import com.android.dazhihui.mvp.view.IView
import com.torvetor.trade.renew.bean.Bean11104List

class RenewFragmentModel {

    fun sendCheckAvailableFunds(callBack: CommonCallBack<Bean11104List, ErrorBean>, view: IView): TR.Builder<Bean11104List> {
        val map = HashMap<String, String>()
        map["1028"] = "0"
        // The builder is returned after commit() so the caller can still hold on to it; view ties
        // the request to the given IView.
        return TR.Builder<Bean11104List>()
                .with(view)
                .type(Bean11104List::class.java)
                .protocol(11104)
                .listener({ callBack.callBackSuccess(it) }, { callBack.callBackFail(it) })
                .putParam(map)
                .commit()

    }
}
