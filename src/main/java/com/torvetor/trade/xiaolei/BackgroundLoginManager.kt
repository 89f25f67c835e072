/*
 * Runs a silent trade login when the user is not logged in but a saved account has stored signing
 * data and a pin can be supplied without typing. startBackgroundLogin checks the status, then
 * checkCondition, then checkEnvironment, which fills mXlAuthData and mLoginAccountVo; only after
 * all three pass does the status become LOGIN_ING and xlSmLogin submit the login. The login
 * callbacks set mLoginStatus and notify backgroundLoginListener, and a listener assigned later has
 * the current state replayed to it. resetLogin returns the status to LOGIN_NONE so another attempt
 * can start.
 */
package com.torvetor.trade.xiaolei

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.screen.TradeLogin
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.login.util.TradeLoginHelper
import com.torvetor.trade.xiaolei.bean.XlAuthAccount
import com.torvetor.trade.xiaolei.database.XlAuthDateBase
import com.torvetor.util.log.LogUtil
import com.torvetor.util.thread.AppExecutors

/**
 * description: 后台协签登录管理类
 */
object BackgroundLoginManager {
    private const val TAG = "BackgroundLoginManager"


    //协签长链接管理类
    private val mXlSmConnectManager by lazy { XlSmConnectManager(DzhApplication.getAppInstance()) }

    //小雷国密交易后台登录管理类
    private val mXlAuthRegisterLoginManager by lazy { XlAuthRegisterLoginManager() }

    /**
     * Assigned only inside checkEnvironment; reading it before that succeeds throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mXlAuthData: XlAuthAccount
        private set

    //登录账号信息
    lateinit var mLoginAccountVo: TradeLoginDataVo
        private set

    //后台登录状态
    var mLoginStatus = BackgroundLoginStatus.LOGIN_NONE
        private set

    var backgroundLoginListener: BackgroundLoginListener? = null
        set(value) {
            // The new listener is told the current state before being stored, so a screen attached
            // mid-login still hears loginIng or loginCompleted; LOGIN_NONE triggers no call.
            when (mLoginStatus) {
                BackgroundLoginStatus.LOGIN_ING -> value?.loginIng()
                BackgroundLoginStatus.LOGIN_COMPLETED -> value?.loginCompleted()
                else -> {}
            }
            field = value
        }


    //检验条件
    private fun checkCondition(): Boolean {
        //1. 未登录
        if (TradeLogin.isLogin) {
            return false
        }

        //2. 小雷/歌尔证书
        if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
            //3. 记住密码/使用默认密码/免密
            return (XlSmHelper.getInstance().isSupportRememberPin() || XlSmHelper.getInstance()
                .isSupportDefaultPin() || XlSmHelper.getInstance().isSmNoSenseLogin())
        }
        // Any other certificate type never starts a background login.
        return false
    }

    //校验环境
    private fun checkEnvironment(): Boolean {
        //获取保存的柜台信息信息
        val savedEntrustAccountListDataByTradeMode =
            TradeLoginHelper.getSavedEntrustAccountListDataByTradeMode(0)

        //1.是否有已保存的用户名
        val accountList = savedEntrustAccountListDataByTradeMode.accountList
        if (accountList.isNullOrEmpty()) {
            return false
        }

        //2. 是否已经进行过资金账号的签名信息
        val entrustAccount = savedEntrustAccountListDataByTradeMode.entrustAccountList!![0];
        val xlAuthData = XlAuthDateBase.getInstance()
            .getXlAuthData(0, entrustAccount.account, entrustAccount.accountTypeId);
        if (xlAuthData == null) {
            return false
        }
        mXlAuthData = xlAuthData


        //构造交易的登录信息
        mLoginAccountVo = TradeLoginDataVo()
        mLoginAccountVo.mobilePhone = DelegateDataBase.MOBILE_ACCOUNT[0]
        mLoginAccountVo.mobilePassword = DelegateDataBase.MOBILE_ACCOUNT[1]
        mLoginAccountVo.entrustName = DzhConstCustom.getQsname()
        mLoginAccountVo.account = mXlAuthData.account
        // The account password stays empty; the pin set below is the only credential this method
        // supplies.
        mLoginAccountVo.accountPassword = ""
        mLoginAccountVo.depart = entrustAccount.departId
        mLoginAccountVo.departCNName = entrustAccount.departCn
        mLoginAccountVo.accountType = entrustAccount.accountTypeId
        mLoginAccountVo.accountTypeCNName = entrustAccount.accountTypeCn
        mLoginAccountVo.tradeMode = entrustAccount.mode


        // Pin precedence: the default pin if this account is marked for it, else the stored pin
        // when remember-pin is on, else empty. For example, with remember-pin on and no
        // default-pin mark, xlAuthData.pin is used; an empty result makes checkEnvironment return
        // false.
        mLoginAccountVo.pin = if (XlSmHelper.isUserDefaultPin(
                mLoginAccountVo.tradeMode, mLoginAccountVo.account,
                mLoginAccountVo.accountType
            )
        ) {
            "<DEFAULT_PIN>"
        } else if (XlSmHelper.getInstance().isSupportRememberPin()) {
            xlAuthData.pin
        } else {
            ""
        }

        if (mLoginAccountVo.pin.isNotEmpty()) {
            return true
        }
        return false;
    }


    /**
     * Both outcomes call loginCompleted, so listeners must use isLoginSuccess to tell them apart;
     * failure resets to LOGIN_NONE, which lets a later startBackgroundLogin retry.
     */
    private fun xlSmLogin() {
        AppExecutors.getInstance().background().execute(object : Runnable {
            override fun run() {
                DelegateLoginManager.getInstance()
                    .sendTradeNot11100Login(object : DelegateLoginManager.DelegateLoginListener {
                        override fun loginFailed(
                            type: DelegateLoginManager.LoginErrorType?, msg: String?
                        ) {
                            LogUtil.logVSsl("后台登录失败")
                            mLoginStatus = BackgroundLoginStatus.LOGIN_NONE
                            backgroundLoginListener?.loginCompleted()
                        }

                        override fun loginSuccess() {
                            LogUtil.logVSsl("后台登录成功")
                            mLoginStatus = BackgroundLoginStatus.LOGIN_COMPLETED
                            backgroundLoginListener?.loginCompleted()
                        }

                        override fun reConnectedDSuccess() {

                        }
                    }, mLoginAccountVo)

            }
        })
    }

    fun isLoginIng(): Boolean {
        // Enum comparison follows declaration order, so only LOGIN_ING lies strictly between the
        // two bounds.
        return mLoginStatus > BackgroundLoginStatus.LOGIN_NONE && mLoginStatus < BackgroundLoginStatus.LOGIN_COMPLETED
    }

    fun isLoginSuccess(): Boolean {
        return mLoginStatus == BackgroundLoginStatus.LOGIN_COMPLETED
    }

    fun resetLogin() {
        mLoginStatus = BackgroundLoginStatus.LOGIN_NONE
    }

    fun startBackgroundLogin() {

        //1.是否在未协签登录中
        if (mLoginStatus != BackgroundLoginStatus.LOGIN_NONE) {
            return
        }

        LogUtil.logVSsl("开始后台登录")

        //2.判断条件
        if (!checkCondition()) {
            LogUtil.logVSsl("条件不满足，终止后台登录")
            return
        }
        //3.校验环境
        if (!checkEnvironment()) {
            LogUtil.logVSsl("环境异常，终止后台登录")
            return
        }
        LogUtil.logVSsl("开始后台协签登录")
        // The status is set before the login is submitted, so a re-entrant start is rejected by
        // the guard above.
        mLoginStatus = BackgroundLoginStatus.LOGIN_ING
        xlSmLogin()
    }


    interface BackgroundLoginListener {
        fun loginIng()
        fun loginCompleted()
    }
}
