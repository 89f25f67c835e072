/*
 * Reports certificate operation results: success passes a nullable CertMgrResponse, failure an
 * error type and message.
 */
package com.torvetor.trade.geer

import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.zentafen.smf.model.response.cert.CertMgrResponse

interface GeerInterfaceCallBack {
    fun geerDealSuccess(certMgrResponse: CertMgrResponse?)
    //失败
    fun geerDealFail(result : DelegateLoginManager.LoginErrorType, msg: String?)
}
