/*
 * Exposes app trade details through XlSmSupportApi, registered with ARouter under the route path
 * so it can be looked up by that path. UUID, version and long-connection state are read fresh on
 * each access. uploadError forwards an error only when error upload is enabled, joining the curl
 * code and message into one string.
 */
package com.torvetor.trade.xiaolei

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.dazhihui.SettingManager
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils
import torvetor.api.sm.XlSmSupportApi

@Route(path = "/app/XlSmSupportApi")
class XlSmSupportApiImpl : XlSmSupportApi {
    override fun init(context: Context?) {
    }

    override val uUid: String
        get() = TradeHelper.getUUID()

    override fun isLongConnected(): Boolean {
        return XlSmHelper.getInstance().isLongConnection
    }

    override val version: String
        get() = SettingManager.getInstance().version

    override fun uploadError(errorCode: String?, curlErrorCode: String?, errorMessage: String?) {
        if (TradeHelper.isSupportErrorInfoUpload()) {
            ErrorInfoUploadUtils.sIntance.addErrorInfo(
                errorCode!!, curlErrorCode + errorMessage, null
            )
        }
    }
}
