/*
 * Runs the certificate lifecycle for a trading account through CertMgrClient: a pre-login check,
 * certificate apply, manual and automatic extension, a query of all endpoint certificates, removal
 * by certificate id, PIN reset, account verification and a remaining-days query. The flows that
 * report through a GeerInterfaceCallBack each run on the background executor, build a new
 * CertMgrClient and call initSmf first, using a UserConfig from getUserConfig that carries the
 * root certificate chain and the server URLs. Most of them then run initAndDoAuth, a fast-auth
 * call whose authExt is the 22108 request string built from the login data, before any certificate
 * operation. Library response codes and messages are mapped to LoginErrorType values and delivered
 * to the callback on the main thread. The singleton's shared state is the certs array, which goes
 * into every UserConfig, and the mTimeStart and mTimeEnd fields that time the apply and PIN-reset
 * flows.
 */
package com.torvetor.trade.geer

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.network.TorvetorAddrManager
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.model.DataBuffer
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.util.Functions
import com.torvetor.network.api.TorvetorNetworkApiImp
import com.torvetor.trade.geer.nssl.DzhGeerSslSocket
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.xiaolei.XlAuthManager
import com.torvetor.util.log.LogUtil
import com.torvetor.util.thread.AppExecutors
import com.zentafen.smf.api.certmgr.CertMgrClient
import com.zentafen.smf.constant.CertMgrType
import com.zentafen.smf.constant.CertOption
import com.zentafen.smf.constant.CertStatus
import com.zentafen.smf.constant.ErrorCode
import com.zentafen.smf.constant.LogLevel
import com.zentafen.smf.model.config.cert.SimpleCertMgrConfig
import com.zentafen.smf.model.config.user.UserConfig
import com.zentafen.smf.model.response.cert.CertMgrResponse

class GeerManager private constructor() {

    /**
     * Built once, when the singleton is constructed, from "root.pem" loaded with the network API
     * singleton's context. That context must already be set before the first get(). getUserConfig
     * hands this one-element array to every UserConfig as its certificate chain.
     */
    val certs = arrayOf(
        DzhGeerSslSocket.getSSLCert(
            TorvetorNetworkApiImp.getInstance().context,
            "root.pem"
        )
    )

    /**
     * Written by geerCertMgrCertApply and geerResetPin on the caller's thread before their
     * background work starts. mTimeEnd is written on success, and the difference in milliseconds
     * is logged. Both fields live on the singleton, so overlapping calls share them.
     */
    var mTimeStart: Long = 0
    var mTimeEnd: Long = 0

    /**
     * 根据CertOption（申请、延期、解锁、按CID删除、查询所有终端证书）进行证书管理操作
     */
    private fun certMgr(
        certOption: CertOption,
        certMgrClient: CertMgrClient?,
        tradeLoginDataVo: TradeLoginDataVo,
        certId: String?
    ): CertMgrResponse? {
        // This is the only path that returns null. Every caller passes a client it has just
        // created and then dereferences the result with !!.
        certMgrClient ?: return null
        // The constructor already receives the PIN. The when below sets it again for enroll, delay
        // and unlock, and sets certId only for revoke-by-cid. The query option keeps the
        // constructor values and a null certId.
        val config =
            SimpleCertMgrConfig(tradeLoginDataVo.pin, tradeLoginDataVo.account, tradeLoginDataVo.accountPassword)//证书申请需要PIN码
        when (certOption) {
            CertOption.CERTMGR_CERT_ENROLL, CertOption.CERTMGR_CERT_DELAY, CertOption.CERTMGR_CERT_UNLOCK -> config.pin =
                tradeLoginDataVo.pin

            CertOption.CERTMGR_CERT_REVOKE_BY_CID -> config.certId = certId
            else -> {}
        }

        config.certOption = certOption
        config.setThirdAuth(true)
        // Credentials travel in the encoded 22108 string, the same authExt that initAndDoAuth
        // sends. Each certificate operation therefore carries the account, the password and the
        // trade-mode flags again.
        config.authExt = get22108RequestData(tradeLoginDataVo)
        // This is a blocking library call. It runs on whichever background thread invoked the
        // flow.
        val certMgrResponse = certMgrClient.certMgr(config)

        LogUtil.logVSsl(
            "certMgr" + getCertOptionDecStr(certOption) + (if (certMgrResponse.isSuccessful) "成功" else "失败") + ",msg：" + certMgrResponse.msg
        )

        return certMgrResponse
    }

    /**
     * Returns true for EXPIRED_SOON, ISSUED, EXIST and UNEFFECT, and false for every other status,
     * such as LOCKED, NOT_EXIST or EXPIRED.
     */
    private fun checkCertUseful(certStatus: CertStatus): Boolean {
        when (certStatus) {
            CertStatus.CERT_ST_EXPIRED_SOON, CertStatus.CERT_ST_ISSUED, CertStatus.CERT_ST_EXIST, CertStatus.CERT_ST_UNEFFECT -> return true
            else -> return false
        }
    }

    /**
     * Produces log labels only. Any option not listed, such as CERTMGR_CERT_FASTAUTH, yields an
     * empty string, so the log line reads "certMgr" followed directly by the result.
     */
    private fun getCertOptionDecStr(certOption: CertOption): String {
        when (certOption) {
            CertOption.CERTMGR_CERT_DELAY -> return "CERTMGR_CERT_DELAY 证书延期"
            CertOption.CERTMGR_CERT_ENROLL -> return "CERTMGR_CERT_ENROLL 证书申请"
            CertOption.CERTMGR_CERT_REVOKE_BY_CID -> return "CERTMGR_CERT_REVOKE_BY_CID 删除证书"
            CertOption.CERTMGR_CERT_UNLOCK -> return "CERTMGR_CERT_UNLOCK 重置pin码（解锁定）"
            CertOption.CERTMGR_QUERY_CERT_ALLENDPOINT -> return "CERTMGR_QUERY_CERT_ALLENDPOINT 查询所有终端证书"
            else -> return ""
        }
    }

    /**
     * Performs fast authentication with only the account set and the PIN and password left null;
     * the credentials go through authExt instead. Every flow except the query and the
     * remaining-days lookup requires this step to succeed before it touches the certificate. The
     * client must already have gone through initSmf.
     */
    private fun initAndDoAuth(
        certMgrClient: CertMgrClient,
        tradeLoginDataVo: TradeLoginDataVo
    ): CertMgrResponse {
        val config = SimpleCertMgrConfig(null, tradeLoginDataVo.account, null)
        config.setThirdAuth(true)
        config.authExt = get22108RequestData(tradeLoginDataVo)
        config.setCertOption(CertOption.CERTMGR_CERT_FASTAUTH)
        val certMgrResponse = certMgrClient.certMgr(config)
        LogUtil.logVSsl(
            "certMgr(CertOption.CERTMGR_CERT_FASTAUTH)" + (if (certMgrResponse.isSuccessful) "成功" else "失败")
                    + ",msg：" + certMgrResponse.msg
        )
        return certMgrResponse
    }

    /**
     * 初始化SMF环境
     *
     * @param userId 资金账户
     */
    private fun initSmf(
        certMgrClient: CertMgrClient,
        userId: String?
    ): CertMgrResponse {
        // Must be the first call on a fresh client. Callers branch on the returned certStatus, and
        // getCertExpired and geerCertMgrCertQuery read client state right after it without
        // checking its result.
        val initSmf = certMgrClient.initSmf(getUserConfig(userId))
        LogUtil.logVSsl(("initSmf" + (if (initSmf.isSuccessful) "成功" else "失败")
                + ",证书状态：" + initSmf.certStatus.desc))
        return initSmf
    }

    //与中间件连接异常
    private fun isAuthServerFailed(msg: String) =
        msg.contains("连接中间件服务器失败") ||
                msg.contains("中间件应答超时")

    private fun signData(certMgrClient: CertMgrClient): CertMgrResponse {
        // Signs a fixed literal only to prove that the loaded key pair can sign after the PIN is
        // verified. The signature is never used; callers read only isSuccessful and code.
        val signData = certMgrClient.signData("123")
        LogUtil.logVSsl(("signData" + (if (signData.isSuccessful) "成功" else "失败") + ",msg：" + signData.msg))
        return signData
    }

    /**
     * 校验PIN码
     *
     * @param pin 用户设置的PIN码
     */
    private fun verifyPin(certMgrClient: CertMgrClient, pin: String?): CertMgrResponse {
        // A null or empty PIN is passed through unchanged. checkGeerBeforeLogin filters those out
        // beforehand, but geerCertMgrCertRemove does not.
        val verifyPin = certMgrClient.verifyPin(pin)
        LogUtil.logVSsl(("verifyPin" + (if (verifyPin.isSuccessful) "成功" else "失败") + ",msg：" + verifyPin.msg))
        return verifyPin
    }

    fun checkGeerBeforeLogin(
        tradeLoginDataVo: TradeLoginDataVo,
        geerInterfaceCallBack: GeerInterfaceCallBack
    ) {
        // The decision tree for the login screen. Every outcome, including non-error states such
        // as "no certificate yet" or "PIN not entered", is reported through exactly one callback.
        // Only a successful PIN check plus a successful signature reaches geerDealSuccess.
        AppExecutors.getInstance().background().execute {
            val certMgrClient = CertMgrClient(CertMgrType.CERT_MGR_SIMPLE)
            // Of the flows here, only this one calls releaseResource on the new client before
            // initSmf.
            certMgrClient.releaseResource()
            val initSmfResponse = initSmf(certMgrClient, tradeLoginDataVo.account)
            // When init fails, certStatus is not examined at all; the library message goes out
            // with GEER_ERROR.
            if (!initSmfResponse.isSuccessful) {
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                    initSmfResponse.msg
                )
                return@execute
            }
            // Statuses not listed below, including CERT_ST_ISSUED, fall through to the final else
            // and are reported as GEER_CERT_EXPIRE with the invalid-certificate text.
            when (initSmfResponse.certStatus) {
                CertStatus.CERT_ST_LOCKED -> geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_CERT_LOCKED,
                    DzhApplication.getAppInstance().resources.getString(R.string.xlauth_login_fail_cert_locked)
                )

                // Authentication is still attempted for an account without a certificate, so bad
                // credentials are reported here rather than later in the apply flow.
                CertStatus.CERT_ST_NOT_EXIST -> {//未申请证书
                    val certIssusedResponse = initAndDoAuth(certMgrClient, tradeLoginDataVo)
                    // A successful authentication is reported through the fail callback as
                    // GEER_UNAPPLY_CERT with a null message; the caller decides what to do next.
                    if (certIssusedResponse.isSuccessful) {
                        //认证成功，返回未申请证书
                        geerInterfaceCallBackFail(
                            geerInterfaceCallBack,
                            DelegateLoginManager.LoginErrorType.GEER_UNAPPLY_CERT,
                            null
                        )
                    } else {
                        //未分配证书中间件认证失败，根据不同错误提示不同文案
                        if (certIssusedResponse.code == ErrorCode.SMF_USER_OR_PASS_ERROR.code) {
                            // The same three-way mapping appears in the expired branch and in
                            // geerCertMgrCertApply. SMF_USER_OR_PASS_ERROR with connection text
                            // maps to GEER_ERROR, the same code with other text maps to
                            // GEER_VERIGY_ERROR, and any other code maps to GEER_ERROR.
                            if ((isAuthServerFailed(certIssusedResponse.msg))) {
                                geerInterfaceCallBackFail(
                                    geerInterfaceCallBack,
                                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                                    certIssusedResponse.msg
                                )
                            } else {
                                geerInterfaceCallBackFail(
                                    geerInterfaceCallBack,
                                    DelegateLoginManager.LoginErrorType.GEER_VERIGY_ERROR,
                                    certIssusedResponse.msg
                                )
                            }
                        } else {
                            geerInterfaceCallBackFail(
                                geerInterfaceCallBack,
                                DelegateLoginManager.LoginErrorType.GEER_ERROR,
                                certIssusedResponse.msg
                            )
                        }
                    }
                }

                // An expired certificate still needs valid account credentials. GEER_CERT_EXPIRE
                // is sent only after authentication succeeds; otherwise the credential mapping
                // below applies.
                CertStatus.CERT_ST_EXPIRED -> {//证书过期，走证书认证
                    val certExpiredResponse = initAndDoAuth(certMgrClient, tradeLoginDataVo)
                    if (certExpiredResponse.isSuccessful) {
                        //证书已过期，去重新申请证书
                        geerInterfaceCallBackFail(
                            geerInterfaceCallBack,
                            DelegateLoginManager.LoginErrorType.GEER_CERT_EXPIRE,
                            DzhApplication.getAppInstance().resources.getString(R.string.xlauth_login_fail_cert_expire)
                        )
                    } else {
                        //中间件认证失败，根据不同错误提示不同文案
                        if (certExpiredResponse.code == (ErrorCode.SMF_USER_OR_PASS_ERROR.code)) {
                            if ((isAuthServerFailed(certExpiredResponse.msg))) {
                                geerInterfaceCallBackFail(
                                    geerInterfaceCallBack,
                                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                                    certExpiredResponse.msg
                                )
                            } else {
                                geerInterfaceCallBackFail(
                                    geerInterfaceCallBack,
                                    DelegateLoginManager.LoginErrorType.GEER_VERIGY_ERROR,
                                    certExpiredResponse.msg
                                )
                            }
                        } else {
                            geerInterfaceCallBackFail(
                                geerInterfaceCallBack,
                                DelegateLoginManager.LoginErrorType.GEER_ERROR,
                                certExpiredResponse.msg
                            )
                        }
                    }
                }

                // These three statuses mean a key pair should be present, so the flow goes on to
                // PIN verification and a signing test.
                CertStatus.CERT_ST_EXIST, CertStatus.CERT_ST_UNEFFECT, CertStatus.CERT_ST_EXPIRED_SOON -> {
                    // Stops before any library call, so an empty PIN never counts against the PIN
                    // check.
                    if (tradeLoginDataVo.pin.isNullOrEmpty()) {
                        //证书已装载，但未输入PIN码
                        geerInterfaceCallBackFail(
                            geerInterfaceCallBack,
                            DelegateLoginManager.LoginErrorType.GEER_UNINPUT_PIN,
                            null
                        )
                    } else {
                        //证书已装载，已输入PIN码
                        val verifyPinResponse = verifyPin(certMgrClient, tradeLoginDataVo.pin)
                        // Both steps must succeed. A correct PIN followed by a failed signature is
                        // still a failure.
                        if (verifyPinResponse.isSuccessful) {
                            val signDataResponse = signData(certMgrClient)
                            if (signDataResponse.isSuccessful) {
                                geerInterfaceCallBackSuccess(geerInterfaceCallBack, null)
                            } else {
                                // A missing key pair or an invalid certificate is routed to
                                // GEER_CERT_EXPIRE, the same outcome as an expired certificate,
                                // with the library message. Any other signing code maps to
                                // GEER_ERROR.
                                if (signDataResponse.code == ErrorCode.ERROR_KEYPAIR_NOT_FOUND.code || signDataResponse.code == ErrorCode.ERROR_CERT_INVALID.code) {
                                    //证书失效，走重新申请证书流程
                                    geerInterfaceCallBackFail(
                                        geerInterfaceCallBack,
                                        DelegateLoginManager.LoginErrorType.GEER_CERT_EXPIRE,
                                        signDataResponse.msg
                                    )
                                } else {
                                    geerInterfaceCallBackFail(
                                        geerInterfaceCallBack,
                                        DelegateLoginManager.LoginErrorType.GEER_ERROR,
                                        signDataResponse.msg
                                    )
                                }
                            }
                        } else {
                            //已输入PIN码校验失败的情况，返回结果如下：
                            if (verifyPinResponse.code == ErrorCode.ERROR_DEV_LOCK.code) {
                                // The device lock code maps to GEER_CERT_LOCKED with the localized
                                // text instead of the library message.
                                geerInterfaceCallBackFail(
                                    geerInterfaceCallBack,
                                    DelegateLoginManager.LoginErrorType.GEER_CERT_LOCKED,
                                    DzhApplication.getAppInstance().getString(R.string.xlauth_login_fail_cert_locked)
                                )
                            } else if (verifyPinResponse.code == ErrorCode.ERROR_USER_LOGIN.code || verifyPinResponse.code == ErrorCode.ERROR_PIN_LEN.code) {//此处的PIN码不能为空，不然走进上面的if
                                // A wrong PIN or a bad PIN length maps to GEER_PIN_ERROR; any
                                // other verification code maps to GEER_ERROR.
                                geerInterfaceCallBackFail(
                                    geerInterfaceCallBack,
                                    DelegateLoginManager.LoginErrorType.GEER_PIN_ERROR,
                                    verifyPinResponse.msg
                                )
                            } else {
                                geerInterfaceCallBackFail(
                                    geerInterfaceCallBack,
                                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                                    verifyPinResponse.msg
                                )
                            }
                        }
                    }
                }

                else -> {
                    // Reached for any status not matched above, for example CERT_ST_ISSUED.
                    geerInterfaceCallBackFail(
                        geerInterfaceCallBack,
                        DelegateLoginManager.LoginErrorType.GEER_CERT_EXPIRE,
                        DzhApplication.getAppInstance().resources.getString(R.string.xlauth_login_fail_cert_invaild)
                    )
                }
            }
        }
    }

    /**
     * 证书自动延期  证书剩余有效天数不超过60天时自动延期
     */
    fun geerAutoCertMgrCertDelay(
        tradeLoginDataVo: TradeLoginDataVo,
        geerInterfaceCallBack: GeerInterfaceCallBack
    ) {
        // Unlike geerCertMgrCertDelay, this flow first checks the remaining validity and may
        // finish without invoking any callback.
        AppExecutors.getInstance().background().execute {
            val certMgrClient = CertMgrClient(CertMgrType.CERT_MGR_SIMPLE)
            val initSmfResponse = initSmf(certMgrClient, tradeLoginDataVo.account)
            if (!initSmfResponse.isSuccessful) {
                //获取akb失败
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                    initSmfResponse.msg
                )
                return@execute
            }

            // The certExpired getter is invoked twice here. If it reports failure, the day check
            // is skipped and the delay goes ahead. For example, leftDays 61 returns silently,
            // while leftDays 60 continues to authentication and extension.
            if (certMgrClient.certExpired.isSuccessful) {
                if ((certMgrClient.certExpired.leftDays > 60)) {
                    //如果有效天数大于60天 则直接 return 不做任何操作
                    return@execute
                }
            }
            //走到这一步说明就是需要自动延期
            val certIssusedResponse = initAndDoAuth(certMgrClient, tradeLoginDataVo)
            if (certIssusedResponse.isSuccessful) {
                //认证中间件成功,进行证书延期操作
                val certDelayResponse = certMgr(
                    CertOption.CERTMGR_CERT_DELAY,
                    certMgrClient,
                    tradeLoginDataVo,
                    null
                )
                // certMgr returns null only for a null client, and the client here was just
                // created.
                if (certDelayResponse!!.isSuccessful) {
                    //证书延期成功
                    geerInterfaceCallBackSuccess(geerInterfaceCallBack, null)
                } else {
                    //证书延期失败
                    geerInterfaceCallBackFail(
                        geerInterfaceCallBack,
                        DelegateLoginManager.LoginErrorType.GEER_ERROR,
                        certDelayResponse.msg
                    )
                }
            } else {//未分配证书中间件认证失败，根据不同错误提示不同文案
                // Unlike the pre-login and apply flows, every authentication failure maps to
                // GEER_VERIGY_ERROR, including connection failures.
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_VERIGY_ERROR,
                    certIssusedResponse.msg
                )
            }
        }
    }

    fun geerCertMgrCertApply(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerInterfaceCallBack) {
        // Set before the task is queued, so the logged duration includes time spent waiting for
        // the executor.
        mTimeStart = System.currentTimeMillis()
        AppExecutors.getInstance().background().execute {
            var certApplyResponse: CertMgrResponse?
            val certMgrClient = CertMgrClient(CertMgrType.CERT_MGR_SIMPLE)
            val initSmfResponse = initSmf(certMgrClient, tradeLoginDataVo.account)
            if (initSmfResponse.isSuccessful) {
                // === on an enum constant is equivalent to ==. A locked certificate ends the flow
                // before authentication or enrollment is tried.
                if (initSmfResponse.certStatus === CertStatus.CERT_ST_LOCKED) {
                    geerInterfaceCallBackFail(
                        geerInterfaceCallBack,
                        DelegateLoginManager.LoginErrorType.GEER_CERT_LOCKED,
                        DzhApplication.getAppInstance().getString(R.string.xlauth_login_fail_cert_locked)
                    )
                    return@execute
                }
                // Order is initSmf, then fast auth, then enroll. The enroll config reuses the PIN
                // from tradeLoginDataVo.
                val certIssusedResponse = initAndDoAuth(certMgrClient, tradeLoginDataVo);
                if (certIssusedResponse.isSuccessful) {
                    certApplyResponse = certMgr(
                        CertOption.CERTMGR_CERT_ENROLL,
                        certMgrClient,
                        tradeLoginDataVo,
                        null
                    )
                    if (certApplyResponse!!.isSuccessful) {
                        // Runs only after a successful enrollment and before the success callback.
                        // The account info is not saved when enrollment fails.
                        XlAuthManager.getInstance()
                            .saveXlAuthAccountInfo(
                                tradeLoginDataVo,
                                tradeLoginDataVo.account
                            )  //保存认证账户信息
                        mTimeEnd = System.currentTimeMillis()
                        Functions.logVSsl3("申请证书,耗时：" + (mTimeEnd - mTimeStart))
                        geerInterfaceCallBackSuccess(geerInterfaceCallBack, null)
                    } else {
                        // ERROR_USER_LOGIN maps to GEER_PIN_ERROR, with the library message
                        // followed by the localized apply-failed text. ERROR_DEV_LOCK maps to
                        // GEER_CERT_LOCKED, and everything else maps to GEER_ERROR.
                        if (certApplyResponse.code == ErrorCode.ERROR_USER_LOGIN.code) {
                            //PIN码错误
                            geerInterfaceCallBackFail(
                                geerInterfaceCallBack,
                                DelegateLoginManager.LoginErrorType.GEER_PIN_ERROR,
                                certApplyResponse.msg + DzhApplication
                                    .getAppInstance()
                                    .getString(R.string.xlauth_cert_apply_fail)
                            )
                        } else if (certApplyResponse.code == ErrorCode.ERROR_DEV_LOCK.code) {
                            //证书已锁定
                            geerInterfaceCallBackFail(
                                geerInterfaceCallBack,
                                DelegateLoginManager.LoginErrorType.GEER_CERT_LOCKED,
                                DzhApplication.getAppInstance().getString(R.string.xlauth_login_fail_cert_locked)
                            )
                        } else {
                            //其他错误
                            geerInterfaceCallBackFail(
                                geerInterfaceCallBack,
                                DelegateLoginManager.LoginErrorType.GEER_ERROR,
                                certApplyResponse.msg
                            )
                        }
                    }
                } else {
                    //未分配证书中间件认证失败，根据不同错误提示不同文案
                    if (certIssusedResponse.code == ErrorCode.SMF_USER_OR_PASS_ERROR.code) {
                        // Splits connection failures from credential errors with the same
                        // message-text test as the pre-login flow.
                        if (isAuthServerFailed(certIssusedResponse.msg)) {
                            geerInterfaceCallBackFail(
                                geerInterfaceCallBack,
                                DelegateLoginManager.LoginErrorType.GEER_ERROR,
                                certIssusedResponse.msg
                            )
                        } else {
                            geerInterfaceCallBackFail(
                                geerInterfaceCallBack,
                                DelegateLoginManager.LoginErrorType.GEER_VERIGY_ERROR,
                                certIssusedResponse.msg
                            )
                        }
                    } else {
                        geerInterfaceCallBackFail(
                            geerInterfaceCallBack,
                            DelegateLoginManager.LoginErrorType.GEER_ERROR,
                            certIssusedResponse.msg
                        )
                    }
                }
            } else {
                //获取akb失败
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                    initSmfResponse.msg
                )
            }
        }
    }

    fun geerCertMgrCertDelay(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerInterfaceCallBack) {
        // Extends unconditionally; there is no remaining-days check. Authentication failures all
        // map to GEER_VERIGY_ERROR.
        AppExecutors.getInstance().background().execute {
            val certMgrClient = CertMgrClient(CertMgrType.CERT_MGR_SIMPLE)
            val initSmfResponse = initSmf(certMgrClient, tradeLoginDataVo.account)
            if (initSmfResponse.isSuccessful) {//获取akb成功
                val certIssusedResponse = initAndDoAuth(certMgrClient, tradeLoginDataVo);
                if (certIssusedResponse.isSuccessful) {
                    //认证中间件成功,进行证书延期操作
                    val certDelayResponse = certMgr(
                        CertOption.CERTMGR_CERT_DELAY,
                        certMgrClient,
                        tradeLoginDataVo,
                        null
                    )
                    if (certDelayResponse!!.isSuccessful) {
                        //证书延期成功
                        geerInterfaceCallBackSuccess(geerInterfaceCallBack, null)
                    } else {
                        //证书延期失败
                        geerInterfaceCallBackFail(
                            geerInterfaceCallBack,
                            DelegateLoginManager.LoginErrorType.GEER_ERROR,
                            certDelayResponse.msg
                        )
                    }
                } else {//未分配证书中间件认证失败，根据不同错误提示不同文案
                    geerInterfaceCallBackFail(
                        geerInterfaceCallBack,
                        DelegateLoginManager.LoginErrorType.GEER_VERIGY_ERROR,
                        certIssusedResponse.msg
                    )
                }
            } else {//获取akb失败
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                    initSmfResponse.msg
                )
            }
        }
    }

    fun geerCertMgrCertQuery(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerInterfaceCallBack) {
        // Neither the initSmf result nor the cid result affects the outcome. The cid is fetched
        // only for the log line. No fast-auth step runs; the credentials reach the server only
        // through certMgr's authExt. On success the full query response goes to the callback.
        AppExecutors.getInstance().background().execute {
            val certMgrClient = CertMgrClient(CertMgrType.CERT_MGR_SIMPLE)
            initSmf(certMgrClient, tradeLoginDataVo.account)
            val cid = certMgrClient.cid
            LogUtil.logVSsl(("getCid" + (if (cid.isSuccessful) "成功" else "失败") + ",cid：" + cid.certCid))

            val allEndpointCert = certMgr(
                CertOption.CERTMGR_QUERY_CERT_ALLENDPOINT,
                certMgrClient,
                tradeLoginDataVo,
                null
            )
            if (allEndpointCert!!.isSuccessful) {
                geerInterfaceCallBackSuccess(geerInterfaceCallBack, allEndpointCert)
            } else {
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                    allEndpointCert.msg
                )
            }
        }
    }

    fun geerCertMgrCertRemove(removeCertId: String, tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerInterfaceCallBack) {
        // Order is init, fast auth, PIN check, then revoke-by-cid with removeCertId placed in the
        // config's certId.
        AppExecutors.getInstance().background().execute {
            val certMgrClient = CertMgrClient(CertMgrType.CERT_MGR_SIMPLE)
            val initSmfResponse = initSmf(certMgrClient, tradeLoginDataVo.account)
            if (initSmfResponse.isSuccessful) {//获取akb成功
                val certIssusedResponse = initAndDoAuth(certMgrClient, tradeLoginDataVo);
                if (certIssusedResponse.isSuccessful) {
                    val verifyPinResponse = verifyPin(certMgrClient, tradeLoginDataVo.pin);
                    if (verifyPinResponse.isSuccessful) {
                        //认证中间件成功,进行删除证书操作
                        val certRemoveResponse = certMgr(
                            CertOption.CERTMGR_CERT_REVOKE_BY_CID,
                            certMgrClient,
                            tradeLoginDataVo,
                            removeCertId
                        )
                        if (certRemoveResponse!!.isSuccessful) {
                            //删除证书成功
                            geerInterfaceCallBackSuccess(geerInterfaceCallBack, null)
                        } else {
                            //删除证书失败
                            geerInterfaceCallBackFail(
                                geerInterfaceCallBack,
                                DelegateLoginManager.LoginErrorType.GEER_ERROR,
                                certRemoveResponse.msg
                            )
                        }
                    } else {//验证pin码失败
                        // Any PIN failure code, including a device lock, is reported as
                        // GEER_PIN_ERROR here, unlike the finer mapping in checkGeerBeforeLogin.
                        geerInterfaceCallBackFail(
                            geerInterfaceCallBack,
                            DelegateLoginManager.LoginErrorType.GEER_PIN_ERROR,
                            verifyPinResponse.msg
                        )
                    }
                } else {//未分配证书中间件认证失败，根据不同错误提示不同文案
                    geerInterfaceCallBackFail(
                        geerInterfaceCallBack,
                        DelegateLoginManager.LoginErrorType.GEER_VERIGY_ERROR,
                        certIssusedResponse.msg
                    )
                }
            } else { //获取akb失败
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                    initSmfResponse.msg
                )
            }
        }
    }

    fun geerInterfaceCallBackFail(geerInterfaceCallBack: GeerInterfaceCallBack, result: DelegateLoginManager.LoginErrorType, msg: String?) {
        // Posts to the main thread, so geerDealFail runs after the background task has moved on or
        // finished. This path also carries non-error outcomes such as GEER_UNAPPLY_CERT and
        // GEER_UNINPUT_PIN.
        AppExecutors.getInstance().mainThread().execute {
            geerInterfaceCallBack.geerDealFail(
                result,
                msg
            )
        }
    }

    fun geerInterfaceCallBackSuccess(geerInterfaceCallBack: GeerInterfaceCallBack, certMgrResponse: CertMgrResponse?) {
        // The response is null in most flows. The query, account-verify and remaining-days flows
        // pass their library response so the caller can read it.
        AppExecutors.getInstance().mainThread().execute {
            geerInterfaceCallBack.geerDealSuccess(
                certMgrResponse
            )
        }
    }

    fun geerResetPin(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerInterfaceCallBack) {
        //先进行一次认证，再重置PIN码
        mTimeStart = System.currentTimeMillis();
        // Uses CERTMGR_CERT_UNLOCK through certMgr, which sends the PIN from tradeLoginDataVo as
        // config.pin. The timing log uses the mTimeStart set just above.
        AppExecutors.getInstance().background().execute {
            val certMgrClient = CertMgrClient(CertMgrType.CERT_MGR_SIMPLE)
            val initSmfResponse = initSmf(certMgrClient, tradeLoginDataVo.account)
            if (initSmfResponse.isSuccessful) {//获取akb成功
                val certIssusedResponse = initAndDoAuth(certMgrClient, tradeLoginDataVo);
                if (certIssusedResponse.isSuccessful) {//认证中间件成功,进行重置PIN码操作
                    val certDelayResponse = certMgr(
                        CertOption.CERTMGR_CERT_UNLOCK,
                        certMgrClient,
                        tradeLoginDataVo,
                        null
                    )
                    if (certDelayResponse!!.isSuccessful) {//证书重置PIN码成功
                        mTimeEnd = System.currentTimeMillis()
                        Functions.logVSsl3("重置PIN码,耗时：" + (mTimeEnd - mTimeStart))
                        geerInterfaceCallBackSuccess(geerInterfaceCallBack, null)
                    } else {//证书重置PIN码失败
                        geerInterfaceCallBackFail(
                            geerInterfaceCallBack,
                            DelegateLoginManager.LoginErrorType.GEER_ERROR,
                            certDelayResponse.msg
                        )
                    }
                } else {//未分配证书中间件认证失败，根据不同错误提示不同文案
                    geerInterfaceCallBackFail(
                        geerInterfaceCallBack,
                        DelegateLoginManager.LoginErrorType.GEER_VERIGY_ERROR,
                        certIssusedResponse.msg
                    )
                }
            } else {//获取akb失败
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                    initSmfResponse.msg
                )
            }
        }
    }

    fun geerVerifyAccount(tradeLoginDataVo: TradeLoginDataVo, geerInterfaceCallBack: GeerInterfaceCallBack) {
        // Only checks the account credentials through fast auth. On success the auth response is
        // passed to the callback.
        AppExecutors.getInstance().background().execute {
            val certMgrClient = CertMgrClient(CertMgrType.CERT_MGR_SIMPLE)
            val initSmfResponse = initSmf(certMgrClient, tradeLoginDataVo.account)
            if (initSmfResponse.isSuccessful) {
                val certIssusedResponse = initAndDoAuth(certMgrClient, tradeLoginDataVo)
                if (certIssusedResponse.isSuccessful) {
                    geerInterfaceCallBackSuccess(geerInterfaceCallBack, certIssusedResponse)
                } else {
                    //未分配证书中间件认证失败，根据不同错误提示不同文案
                    geerInterfaceCallBackFail(
                        geerInterfaceCallBack,
                        DelegateLoginManager.LoginErrorType.GEER_VERIGY_ERROR,
                        certIssusedResponse.msg
                    )
                    // Runs right after the fail callback is queued, so the token is cleared before
                    // or while the main thread handles the failure. The success path keeps the
                    // token.
                    certMgrClient.clearAuthToken()
                }
            } else {//获取akb失败
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                    initSmfResponse.msg
                )
            }
        }
    }

    /**
     * 构造22108认证请求数据
     */
    fun get22108RequestData(mLoginHolder: TradeLoginDataVo): String? {
        // Fills a 22108 data holder from the login data and returns it as a string through
        // DataBuffer.decodeString. tradeMode 1 gives "1552"="1" and "2315"="0", tradeMode 2 gives
        // the reverse, and any other mode gives "0" for both. A null depart goes through
        // Functions.nonNull.
        return DataBuffer.decodeString(
            TradeHelper.getEmptyDataHolderWithMarkInfo("22108")
                .setString("1207", "")
                .setString("1016", mLoginHolder.account) // 操作账号
                .setString("1019", mLoginHolder.account) // 交易账号
                .setString("1005", Functions.nonNull(mLoginHolder.depart)) // 营业部编号
                .setString("1030", mLoginHolder.accountPassword) // 密码
                .setString("1021", mLoginHolder.accountType) // 类型
                .setString("9006", "")
                .setString("1552", if (mLoginHolder.tradeMode == 1) "1" else "0") // 深圳股东账户
                .setString("2315", if (mLoginHolder.tradeMode == 2) "1" else "0") // 上海股东账户
                .setString("2316", "1") // 港股标识
                .data
        );
    }

    fun getCertExpired(account: String, geerInterfaceCallBack: GeerInterfaceCallBack) {
        // Takes a bare account string instead of login data and ignores the initSmf result.
        // Success or failure is judged only from certExpired, whose getter is called up to three
        // times here, and on success that response goes to the callback.
        AppExecutors.getInstance().background().execute {
            val certMgrClient = CertMgrClient(CertMgrType.CERT_MGR_SIMPLE)
            initSmf(certMgrClient, account)
            if (certMgrClient.certExpired.isSuccessful) {
                LogUtil.logVSsl("用户证书剩余有效天数" + certMgrClient.certExpired.leftDays)
                geerInterfaceCallBackSuccess(geerInterfaceCallBack, certMgrClient.certExpired)
            } else {
                geerInterfaceCallBackFail(
                    geerInterfaceCallBack,
                    DelegateLoginManager.LoginErrorType.GEER_ERROR,
                    certMgrClient.certExpired.msg
                )
            }
        }
    }

    fun getUserConfig(userId: String?): UserConfig {
        var userConfig: UserConfig
        // For a null or empty userId, a fixed literal id replaces the account.
        if (userId == null || userId.isEmpty()) {
            userConfig = UserConfig("nsslgeer")
        } else {
            userConfig = UserConfig(userId)
        }
        // The root certificate array, the DEBUG log level and the "brand model" terminal string
        // are applied to every config.
        userConfig.setCertChain(certs)
        userConfig.logLevel = LogLevel.DEBUG
        userConfig.setTermInfo(TradeHelper.getBrand() + " " + TradeHelper.getModel())
        // This test is on null only, not on emptiness. An empty userId gets the literal id but
        // still gets both server URLs, while a null userId gets neither.
        if (userId != null) {
            userConfig.setCertServerUrl(TorvetorAddrManager.getInstance().getDelegateXlAuthAddress()) //证书
            userConfig.setSksServerUrl(TorvetorAddrManager.getInstance().getDelegateXlAuthAddress()) //sks
        }
        return userConfig
    }

    /**
     * Runs synchronously on the caller's thread with a new client each time. It is true only for
     * CERT_ST_EXIST, so EXPIRED_SOON and UNEFFECT give false even though the pre-login flow
     * accepts them.
     */
    fun hasCert(userId: String) =
        (initSmf(CertMgrClient(CertMgrType.CERT_MGR_SIMPLE), userId).certStatus == CertStatus.CERT_ST_EXIST)

    /**
     * 确定此账户是否已申请过证书
     */
    fun isThisAccountApplyedCert(userId: String): Boolean =
        (initSmf(
            CertMgrClient(CertMgrType.CERT_MGR_SIMPLE),
            userId
        ).certStatus != CertStatus.CERT_ST_NOT_EXIST)

    companion object {
        private var instance: GeerManager? = null

        @Synchronized
        fun get(): GeerManager {
            if (instance == null) {
                instance = GeerManager()
            }
            return instance as GeerManager
        }
    }

}
