/*
 * Runs the trade login screen. It builds a login value object from the view, checks the input,
 * sends the login through DelegateLoginManager, and gets the outcome back through loginSuccess and
 * loginFailed. Each failure type is turned into a dialog, an automatic certificate application
 * (Geer or the register manager), a PIN reset, or a downgraded login through an environment
 * change. Screen start runs initRequest, which checks the delegate address, opens the security
 * connection, requests depart info and then requests account types, with each success re-entering
 * initRequest. Most methods read the shared loginAccountVo, so login or currentLoginAccountVo must
 * set it before they run.
 */
package com.torvetor.trade.login.presenter

import android.Manifest
import android.text.TextUtils
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.SettingManager
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.TorvetorAddrManager
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.controller.DelegateController
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.domain.TipJson
import com.android.dazhihui.ui.delegate.model.DataHolder
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.screen.TradeLogin
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.PermissionUtil
import com.android.dazhihui.util.SharedPreferencesUtil
import com.android.dazhihui.util.TradeFlagHelper
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.trade.geer.GeerInterfaceCallBack
import com.torvetor.trade.geer.GeerManager
import com.torvetor.trade.login.bean.EntrustAccount
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.login.model.TradeLoginModel
import com.torvetor.trade.login.model.TradeLoginModelListener
import com.torvetor.trade.login.util.TradeLoginHelper
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.BackgroundLoginManager
import com.torvetor.trade.xiaolei.XlAuthManager
import com.torvetor.trade.xiaolei.XlAuthRegisterLoginManager
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmConst
import com.torvetor.trade.xiaolei.XlSmHelper
import com.torvetor.trade.xiaolei.database.XlAuthDateBase
import com.torvetor.util.thread.AppExecutors
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentafen.smf.model.response.cert.CertMgrResponse

/**
 * Implements both listener interfaces so the presenter can pass itself as `this` to
 * sendTradeLogin, sendTradeOnly11100Login and setXlAuthCallBack. Their results come back to
 * loginSuccess/loginFailed and to success/fail below.
 */
class TradeLoginPresenter : BasePresenter<TradeLoginView>(), DelegateLoginManager.DelegateLoginListener, XlAuthRegisterLoginManager.XiaoleiAuthCallBack {
    /**
     * Every request is created by this model and registered through addRequest, so the base
     * presenter holds each pending request.
     */
    lateinit var tradeLoginModel: TradeLoginModel
    /**
     * 标记安全连接是否建立，存在建立失败的情况
     */
    var isEstablishedSecurityConnection = false

    /**
     * Replaced on each login() and currentLoginAccountVo call. Reading it before either has run
     * throws UninitializedPropertyAccessException, and loginFailed, isNewAccount,
     * checkBackgroundLogin and autoApplySmCert all read it.
     */
    lateinit var loginAccountVo: TradeLoginDataVo
    /**
     * Nothing in this class resets the counter, so once it reaches 3 every later counted error
     * shows the dialog again. It only grows when the flag is 8677.
     */
    var loginPwsErrorTimes = 0 // 密码错误连续3次时弹出忘记密码提示框

    /**
     * 已显示过风险须知的交易账号
     */
    val KEY_SHOWED_COMMON_LIST = "showedCommonList"

    /**
     * The list for trade mode 1, used where the key above serves mode 0. Accounts in neither list
     * count as new in isNewAccount.
     */
    val KEY_SHOWED_MARGIN_LIST = "showedMarginList"
    /**
     * Created on the first non-Geer certificate application and reused after that. This presenter
     * is its callback, so results arrive in success and fail.
     */
    private var mXlAuthRegisterLoginManager: XlAuthRegisterLoginManager? = null// 小雷证书注册管理类

    init {
        tradeLoginModel = TradeLoginModel()
    }

    override fun reConnectedDSuccess() {

    }

    /**
     * 建立安全连接
     */
    private fun establishedSecurityConnection() {
        // On success the flag is set, so the initRequest rerun passes the connection check in
        // requestDepartInfo and requestAccountTypeList. On failure nothing happens, and the init
        // chain stops with no message.
        DelegateLoginManager.getInstance().establishedSecurityConnection(object : DelegateLoginManager.NewTradeConnectionListener {
            override fun connectSuccess() {
                isEstablishedSecurityConnection = true
                // 建连成功后重新发起初始化请求
                initRequest()
            }

            override fun connectFailed() {

            }

        })
    }

    /**
     * 登录成功跳转下一个页面
     */
    override fun loginSuccess() {
        // Set before any view work, so the login screen can see that a login has finished.
        TradeLogin.loginSuccess = true
        hideLoading()
        DzhApplication.getAppInstance().buryPointClick(6001)
        // Only modes 0 and 1 log a statistics event, and any other value skips it.
        when (TradeHelper.entrust_mode) {
            0 -> {
                // 普通交易登录成功统计
                DzhApplication.getAppInstance().setStatisticsEvent(DzhApplication.getAppInstance().getResources().getString(
                        R.string.torvetor_tradelogin_statisticsevent_tradelogin_successed))
            }
            1 -> {
                // 两融登录成功统计
                DzhApplication.getAppInstance().setStatisticsEvent(DzhApplication.getAppInstance().getResources().getString(
                        R.string.torvetor_tradelogin_statisticsevent_marginlogin_successed))
            }
        }
        // 登录成功自动证书延期
        autoDelayGeerCert()
        // Navigation comes after the Geer delay request. That request's callbacks are empty, so
        // its outcome never holds back or changes the next screen.
        view?.loginSuccessGotoNextScreen()
    }

    /**
     * 登录失败
     */
    override fun loginFailed(type: DelegateLoginManager.LoginErrorType, msg: String?) {
        // Loading is hidden first, so every branch below, including the silent ones, leaves the
        // screen idle.
        hideLoading()
        // With flag 8677 a password error is only counted and the method returns, so the general
        // branch below never shows its dialog or clears the password field for that flag.
        if (DzhConstCustom.getFlag() == 8677 && type == DelegateLoginManager.LoginErrorType.PASSWORDS_ERROR) {
            // 登录密码连续错误3次时弹窗提示
            loginPwsErrorTimes++
            if (loginPwsErrorTimes >= 3) {
                view?.showPwsContinuousErrorDialogForZhongxinjiantou()
            }
            return
        }
        when (type) {
            DelegateLoginManager.LoginErrorType.PASSWORDS_ERROR -> {
                // 用户密码错误
                view?.displayDialog(msg)
                view?.clearPswView()
            }
            DelegateLoginManager.LoginErrorType.CERT_DISABLED -> {
                // 证书被禁用：8638直接弹窗询问是否申请证书
                if (TradeFlagHelper.isYinhe8638()) {
                    // For certificate errors msg is stored as the account name from the cert
                    // service before the dialog opens. An application started from that dialog
                    // then uses it.
                    loginAccountVo.setAccountNameFromXlauth(msg)
                    view?.showAutoXlCertApplyDialog()
                } else {
                    // 其他版本提示证书已禁用
                    view?.showXlCertDisableDialog()
                }
            }
            DelegateLoginManager.LoginErrorType.CERT_EXPIRE -> {
                // 证书已过期：8638有PIN码时自动申请证书
                if (TradeFlagHelper.isYinhe8638()) {
                    // Both the PIN and msg must be non-empty. On 8638 a missing one ends the call
                    // with only the loading hidden and nothing shown.
                    if (!TextUtils.isEmpty(loginAccountVo.getPin()) && !TextUtils.isEmpty(msg)) {
                        loginAccountVo.setAccountNameFromXlauth(msg)
                        autoApplySmCert()
                    }
                } else {
                    // 其他版本提示证书失效或过期
                    view?.showXlCertInvaildOrExpire(msg)
                }
            }
            DelegateLoginManager.LoginErrorType.CERT_INVALID -> {
                // No-sense login is checked before the 8638 flag, so it wins when both hold.
                if (XlSmHelper.getInstance().isSmNoSenseLogin()) {
                    // 免密登录时直接重新申请证书
                    loginAccountVo.setAccountNameFromXlauth(msg)
                    autoApplySmCert()
                } else if (TradeFlagHelper.isYinhe8638()) {
                    loginAccountVo.setAccountNameFromXlauth(msg)
                    view?.showAutoXlCertApplyDialog()
                } else {
                    view?.showXlCertInvaildOrExpire(msg)
                }
            }
            DelegateLoginManager.LoginErrorType.UNAPPLY_XLAUTH_CERT, DelegateLoginManager.LoginErrorType.NERVER_APPLY_XLAUTH_CERT -> {
                // 用户未申请过证书：满足条件时自动申请证书，否则提示用户申请
                if ((DzhConstCustom.getFlag() == 8638 || isDefaultPin() || XlSmHelper.getInstance().isSmNoSenseLogin()) && !TextUtils.isEmpty(loginAccountVo.getPin())) {
                    // 1.自动申请证书
                    loginAccountVo.setAccountNameFromXlauth(msg)
                    autoApplySmCert()
                } else {
                    // 2.提示申请证书
                    view?.showXlCertUnappplyDialog(XlAuthManager.getInstance().isAuthServiceSupportDifferentDeviceDifferentPin() || type == DelegateLoginManager.LoginErrorType.NERVER_APPLY_XLAUTH_CERT)
                }
            }
            DelegateLoginManager.LoginErrorType.XLAUTH_PIN_LOCK -> {
                if (!TextUtils.isEmpty(msg)) {
                    view?.displayDialog(msg)
                }
            }
            DelegateLoginManager.LoginErrorType.ACTIVE_SWITCH_NORMAL -> {
                // 关闭了主动安全开关 -降级登录
                downgradeLogin("")
            }
            DelegateLoginManager.LoginErrorType.XLAUTH_ERROR -> {
                // 小雷报错：8638降级登录，其他显示错误信息
                if (TradeFlagHelper.isYinhe8638()) {
                    // On 8638 the cert-service error is not shown straight away. It only shows if
                    // the downgrade's environment change fails.
                    downgradeLogin(msg)
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        view?.displayDialog(msg)
                    }
                }
            }
            DelegateLoginManager.LoginErrorType.XLAUTH_UNINPUT_PIN, DelegateLoginManager.LoginErrorType.GEER_UNINPUT_PIN -> {
                view?.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip1))
            }
            DelegateLoginManager.LoginErrorType.XL_SM_CONNECT_ERROR -> {
                // 小雷连接建立失败，提示重试
                ToastUtils.showShort(msg + "，请重试")
            }
            DelegateLoginManager.LoginErrorType.XLAUTH_PIN_ERROR -> {
                // PIN码错误：默认PIN账号自动重置PIN码
                if (XlSmHelper.isUserDefaultPin(loginAccountVo.getTradeMode(), loginAccountVo.getAccount(), loginAccountVo.getAccountType())) {
                    openNoSenseLoginToResetPin()
                } else {
                    view?.showPinErrorDialog(msg)
                }
            }
            DelegateLoginManager.LoginErrorType.XLAUTH_SIGN_VERIGY_ERROR -> {
                //  证书签名失败
                if (XlSmHelper.isUserDefaultPin(loginAccountVo.getTradeMode(), loginAccountVo.getAccount(), loginAccountVo.getAccountType())) {
                    // 默认PIN账号重置PIN码，不自动登录
                    openNoSenseLoginToResetPin(false)
                }
                if (!TextUtils.isEmpty(msg)) {
                    view?.displayDialog(msg)
                }
            }
            DelegateLoginManager.LoginErrorType.GEER_PIN_ERROR -> {
                // The same text is built for GEER_PIN_ERROR in autoApplySmCert's failure path.
                view?.showPinErrorDialog(msg + "，您可以通过【证书管理/PIN码重置】功能重置PIN码")
            }
            DelegateLoginManager.LoginErrorType.GEER_UNAPPLY_CERT -> {
                // 用户未申请过证书，默认PIN时自动申请证书
                if (isDefaultPin()) {
                    // Unlike the cert-service branches, loginAccountVo's account name is not
                    // updated from msg here.
                    autoApplySmCert()
                } else {
                    // 提示申请证书
                    view?.showXlCertUnappplyDialog(true)
                }
            }
            DelegateLoginManager.LoginErrorType.GEER_CERT_EXPIRE -> {
                // 证书过期，默认PIN时自动申请证书
                if (isDefaultPin()) {
                    autoApplySmCert()
                } else {
                    view?.showXlCertInvaildOrExpire(msg)
                }
            }
            DelegateLoginManager.LoginErrorType.GEER_VERIGY_ERROR -> {
                // 登录服务器验签失败，登录失败--将错误显示给用户
                view?.displayDialog(msg)
            }
            DelegateLoginManager.LoginErrorType.GEER_CERT_LOCKED -> {
                // 证书已锁定，弹窗提示用户
                view?.showCertLockedDialog(msg)
            }
            DelegateLoginManager.LoginErrorType.GEER_ERROR -> {
                // Geer错误，降级登录
                downgradeLogin(msg)
            }
            else -> view?.clearPswView()
        }
    }

    /**
     * 判断是否为新的交易账号
     */
    fun isNewAccount(): Boolean {
        // A trade mode other than 0 or 1 leaves the list null, so the account always counts as
        // new.
        val account = loginAccountVo.getAccount()
        val tradeType = loginAccountVo.getTradeMode()
        var tradeLoginList: List<String>? = null
        if (tradeType == 0) {
            tradeLoginList = SharedPreferencesUtil.getInstance(view?.getActivity()).getTradeLoginList(KEY_SHOWED_COMMON_LIST)
        } else if (tradeType == 1) {
            tradeLoginList = SharedPreferencesUtil.getInstance(view?.getActivity()).getTradeLoginList(KEY_SHOWED_MARGIN_LIST)
        }

        // 已显示列表中不包含该账号即为新账号
        return !(tradeLoginList != null && tradeLoginList.contains(account))
    }

    /**
     * 新账号风险提示弹窗
     */
    fun showNewAccountDialog() {
        var title = ""
        var content = ""
        val activity = view?.getActivity()
        try {
            // A stored TIP_JSON string comes first, and the bundled asset is read only when that
            // is empty.
            var result = SharedPreferencesUtil.getInstance(activity).getString("TIP_JSON")
            if (TextUtils.isEmpty(result)) {
                result = Functions.readInputSreamToString(activity?.assets?.open("TIP_JSON.txt"))
            }
            val tipImpJson = Gson().fromJson<List<TipJson>>(result, object : TypeToken<List<TipJson>>() {}.type)

            // The title is the first flag_id cut at its first underscore, e.g. "abc_1" gives
            // "abc". Any exception while reading or parsing leaves title and content empty, but
            // the dialog still shows.
            title = tipImpJson[0].data.dllh[0].flag_id.split("_")[0]
            content = tipImpJson[0].data.dllh[0].info
        } catch (e: Exception) {
        }

        val dialog = BaseDialog()
        dialog.setTitle(title)
        dialog.setContent(content)
        dialog.setCancel(activity?.resources?.getString(R.string.cancel), null)
        // Only confirm records the account. Cancel keeps it new, so the notice comes back on the
        // next login press. login() returns after opening this dialog, so the user must press
        // login again either way.
        dialog.setConfirm("我已阅读并知晓") {
            saveShowedAccount()
        }
        dialog.show(activity)
    }

    /**
     * 保存已显示过风险须知的交易账号
     */
    fun saveShowedAccount() {
        // Only modes 0 and 1 have a list. For any other mode nothing is read and nothing is saved.
        val account = loginAccountVo.getAccount()
        val tradeType = loginAccountVo.getTradeMode()
        var tradeLoginList: MutableList<String>? = null
        if (tradeType == 0) {
            tradeLoginList = SharedPreferencesUtil.getInstance(view?.getActivity()).getTradeLoginList<String>(
                    KEY_SHOWED_COMMON_LIST) as MutableList<String>?
        } else if (tradeType == 1) {
            tradeLoginList = SharedPreferencesUtil.getInstance(view?.getActivity()).getTradeLoginList<String>(
                    KEY_SHOWED_MARGIN_LIST) as MutableList<String>?
        }
        // The account is appended to the list read for this mode and written back under the same
        // key.
        tradeLoginList?.add(account!!)

        if (tradeType == 0) {
            SharedPreferencesUtil.getInstance(view?.getActivity()).savetradeLoginList(KEY_SHOWED_COMMON_LIST, tradeLoginList)
        } else if (tradeType == 1) {
            SharedPreferencesUtil.getInstance(view?.getActivity()).savetradeLoginList(KEY_SHOWED_MARGIN_LIST, tradeLoginList)
        }
    }

    /**
     * Returns true only when a background login has succeeded and account, trade mode, account
     * type, depart and PIN all match it. Then login() can reuse that session's cert name and
     * ticket.
     */
    fun checkBackgroundLogin(): Boolean {
        // 已执行后台登录,并保存了信息
        if (!BackgroundLoginManager.isLoginSuccess()) {
            return false
        }

        // 新老交易账号一致
        val vo = loginAccountVo
        val lastVo = BackgroundLoginManager.mLoginAccountVo
        if (!TextUtils.equals(vo.getAccount(), lastVo.getAccount())) {
            return false
        }

        // 新老交易类型一致
        if (!TextUtils.equals(vo.getTradeMode().toString(), lastVo.getTradeMode().toString())) {
            return false
        }

        // 新老交易账户类型一致
        if (!TextUtils.equals(vo.getAccountType(), lastVo.getAccountType())) {
            return false
        }

        // 新老营业部一致，专属交易时不比较
        if (!TextUtils.equals(vo.getDepart(), lastVo.getDepart())) {
            // Example: same account but a different depart passes on to the PIN check when focus
            // trade holds, and returns false otherwise.
            if (!TradeLoginHelper.isFocusTrade()) {
                return false
            }
        }

        // PIN码一致，或当前账号使用默认PIN
        return TextUtils.equals(vo.getPin(), lastVo.getPin()) || XlSmHelper.isUserDefaultPin(vo.getTradeMode(), vo.getAccount(), vo.getAccountType())
    }

    /**
     * 登录成功后，Geer证书自动延期
     */
    fun autoDelayGeerCert() {
        // Only the Geer SM environment extends certificates. Both callbacks are empty, so the
        // result never reaches the user.
        if (!DzhConstCustom.isGeerSMTrade()) {
            return
        }
        val lastLoginedHolder = DelegateLoginManager.getInstance().lastLoginedHolder
        GeerManager.get().geerAutoCertMgrCertDelay(lastLoginedHolder, object : GeerInterfaceCallBack {
            override fun geerDealSuccess(certMgrResponse: CertMgrResponse?) {

            }

            override fun geerDealFail(result: DelegateLoginManager.LoginErrorType, msg: String?) {

            }
        })
    }

    /**
     * 检测Geer证书是否即将过期
     */
    fun checkGeerCertExpired(account: String) {
        if (!DzhConstCustom.isGeerSMTrade()) {
            return
        }
        GeerManager.get().getCertExpired(account, object : GeerInterfaceCallBack {
            override fun geerDealSuccess(certMgrResponse: CertMgrResponse?) {
                // Only 1 to 60 days left shows the tip. For example 30 shows it, while 0, negative
                // values or 61 show nothing.
                if (certMgrResponse != null && certMgrResponse.leftDays > 0 && certMgrResponse.leftDays <= 60) {
                    view?.showCertExpiredTipDialog()
                }
            }

            override fun geerDealFail(result: DelegateLoginManager.LoginErrorType, msg: String?) {
            }
        })
    }

    /**
     * 即将过期的Geer证书续期，续期结果不影响随后的登录
     */
    fun updateCert(mode: Int, account: String?, pin: CharSequence?) {
        // Builds the value object from the view with the given overrides. login() on either
        // outcome rebuilds loginAccountVo from the view again.
        val vo = currentLoginAccountVo(mode, account, pin?.toString())
        showLoading()
        GeerManager.get().geerCertMgrCertDelay(vo, object : GeerInterfaceCallBack {
            override fun geerDealSuccess(certMgrResponse: CertMgrResponse?) {
                hideLoading()
                login()
            }

            override fun geerDealFail(result: DelegateLoginManager.LoginErrorType, msg: String?) {
                hideLoading()
                // A failed renewal shows its message, but the login still goes ahead.
                showMsg(msg)
                login()
            }
        })
    }

    /**
     * 以输入的PIN码为当前账号自动申请证书
     */
    fun autoApplyCert(mode: Int, pin: CharSequence?) {
        // The returned object is ignored. The call only replaces loginAccountVo with the typed PIN
        // before autoApplySmCert reads it.
        currentLoginAccountVo(mode, null, pin?.toString())
        autoApplySmCert()
    }

    /**
     * 证书缺失或失效时重新申请证书
     */
    fun requestCert() {
        // Mode -1 and null values keep everything the view currently holds.
        currentLoginAccountVo(-1, null, null)
        autoApplySmCert()
    }

    /**
     * PIN码错误或证书锁定后，本地证书信息已清除，为该账号重新申请证书
     */
    fun resetPinAndApplyCert(mode: Int, account: String?) {
        currentLoginAccountVo(mode, account, null)
        autoApplySmCert()
    }

    /**
     * 取界面当前输入的登录信息；mode小于0、account或pin为null时保留界面上的值
     */
    private fun currentLoginAccountVo(mode: Int, account: String?, pin: String?): TradeLoginDataVo {
        // Each call swaps the shared object, so any earlier overrides are dropped. Example: mode
        // 1, account null, pin "1234" sets mode 1, keeps the view's account and replaces the PIN.
        loginAccountVo = view.generateLoginAccountVo()
        if (mode >= 0) {
            loginAccountVo.setTradeMode(mode)
        }
        if (account != null) {
            loginAccountVo.setAccount(account)
        }
        if (pin != null) {
            loginAccountVo.setPin(pin)
        }
        return loginAccountVo
    }

    /**
     * 初始化请求：先请求券商信息，再请求账户类型
     */
    fun initRequest() {
        // With no delegate address the chain pauses here, and the dispatch listener registered in
        // judgeDelegateAdrExist calls initRequest again.
        if (!judgeDelegateAdrExist()) {
            return
        }
        // Depart info comes first. Its success re-enters here, and once businessType is set the
        // account type request runs. So at most one request is started per call.
        if (isNeedRequestFocusTradeMode()) {
            requestDepartInfo()
        } else if (isNeedRequestAccountType()) {
            requestAccountTypeList()
        }
    }

    /**
     * 本地有缓存且未请求过账户类型时，加载本地账户类型数据
     */
    fun initAccountType() {
        // Cached types are only loaded while no account type request has succeeded, so fresh
        // server data is not replaced by the cache.
        if (!DelegateDataBase.LAST_ACCOUNT_TYPES.isNullOrEmpty() && !TradeLoginHelper.isRequestedAccountType()) {
            val vector = DataHolder.getFrom(DelegateDataBase.LAST_ACCOUNT_TYPES)
            tradeLoginModel.loadAccountTypeData(vector)
        }

    }

    /**
     * 指定券商默认业务类型为1
     */
    fun initLocalDepartFlag() {
        // For these flags businessType is set to "1". That makes isNeedRequestFocusTradeMode
        // false, so initRequest skips depart info and goes straight to account types.
        if (DzhConstCustom.getFlag() == 8671 || DzhConstCustom.getFlag() == 8624 || DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8706 || DzhConstCustom.getFlag() == 8682 || DzhConstCustom.getFlag() == 8704) {
            TradeLoginHelper.businessType = "1"
        }
    }

    /**
     * 本地无上次请求过券商信息时，才请求券商信息列表
     */
    private fun isNeedRequestFocusTradeMode(): Boolean {
        // A null businessType means depart info has not been loaded yet.
        return TradeLoginHelper.businessType == null
    }

    /**
     * 判断是否需要请求账户类型
     */
    private fun isNeedRequestAccountType(): Boolean {
        return !TradeLoginHelper.isRequestedAccountType()
    }

    /**
     * 请求券商信息以及后续流程
     */
    private fun requestDepartInfo() {
        // 未建立安全连接时先建立连接
        if (!isEstablishedSecurityConnection && !DelegateLoginManager.getInstance().isXiaoleiSmConnected) {
            // Neither connection exists, so one is opened first. Its success calls initRequest
            // again, which comes back here with the flag set.
            establishedSecurityConnection()
            return
        }

        // The view is passed to the model along with the listener. On failure the chain ends with
        // a message, and no account type request is made.
        addRequest(tradeLoginModel.requestDepartInfo(object : TradeLoginModelListener.DepartInfoResultListener {
            override fun departInfoRequestSuccessed() {
                // The depart view is refreshed before the chain moves on, so the list is shown
                // even if the account type request later fails.
                view?.updateDepartView()
                // 券商信息请求结束后再继续初始化请求
                initRequest()
            }

            override fun departInfoRequestFailed(msg: String?) {
                showMsg(msg)
            }
        }, view))
    }

    /**
     * 请求账户类型
     */
    private fun requestAccountTypeList() {
        // 未建立安全连接时先建立连接
        if (!isEstablishedSecurityConnection && !DelegateLoginManager.getInstance().isXiaoleiSmConnected) {
            // Same reconnect-then-rerun pattern as requestDepartInfo.
            establishedSecurityConnection()
            return
        }
        addRequest(tradeLoginModel.requestAccountType(object : TradeLoginModelListener.AccountTypeResultListener {
            override fun accountTypeRequestFailed(msg: String?) {
                showMsg(msg)
            }

            override fun accountTypeRequestSuccessed() {
                // Marking this stops later initRequest and initAccountType calls from requesting
                // or overwriting account types.
                TradeLoginHelper.setRequestedAccountType(true)
                view?.updateAccountTypeView()
            }
        }, view))
    }

    private fun judgeDelegateAdrExist(): Boolean {
        // A null or empty address triggers a new dispatch request. A later response calls
        // initRequest again, and a failed dispatch leaves the chain stopped.
        if (TorvetorAddrManager.getInstance().getDelegateAddr().isNullOrEmpty()) {
            //重新请求券商信息地址
            SettingManager.getInstance().resetDelegateFromDispath()
            // Each call replaces the controller's listener, so only the latest presenter gets the
            // rerun.
            DelegateController.getInstance().setDelegateDispatchListener(object : DelegateController.DelegateDispatchListener {
                override fun notifyDelegateDispatchResponse() {
                    initRequest()
                }

                override fun notifyDelegateDispatchFail() {

                }
            })
            return false;
        } else {
            return true;
        }
    }

    /**
     * 降级登录
     */
    private fun downgradeLogin(msg: String?) {
        // Passes false to the environment change. On success the login is sent again with the
        // current loginAccountVo. On failure msg is shown only when it is non-empty.
        XlSmHelper.getInstance().doxlOrGeerSmEnvChange(false, object : XlOrGeerSmEnvChangeCallBack {
            override fun XlOrGeerSmEnvChangeSuccessed() {
                loginAfterAutoApplyCertSuccessed()
            }

            override fun XlOrGeerSmEnvChangeFailed() {
                if (TextUtils.isEmpty(msg)) {
                    return
                }
                view?.displayDialog(msg)
            }
        })
    }

    /**
     * 登录按钮
     */
    fun login() {
        // If the view is gone the method returns before any state changes.
        loginAccountVo = view?.generateLoginAccountVo() ?: return
        // 使用默认PIN的账号设置默认PIN
        if (XlSmHelper.isUserDefaultPin(loginAccountVo.getTradeMode(), loginAccountVo.getAccount(), loginAccountVo.getAccountType())) {
            // A default-PIN account gets a PIN derived from the account, replacing whatever was
            // typed.
            loginAccountVo.setPin(XlSmHelper.getDefaultRandomPin(loginAccountVo.getAccount()))
        }
        if (isInputRight()) {
            // New accounts under this flag stop here until the notice is confirmed and login is
            // pressed again.
            if (TradeFlagHelper.isGuangfa8663() && isNewAccount()) {
                // 新账号弹出风险知晓弹窗
                showNewAccountDialog()
                return
            }
            // A matching background session only needs the 11100 login, using its account name and
            // ticket. The loading is cancelable here.
            if (checkBackgroundLogin()) {
                // 与后台登录账号一致时只发送11100登录
                showLoading()
                val manager = DelegateLoginManager.getInstance()
                loginAccountVo.setAccountNameFromXlauth(BackgroundLoginManager.mLoginAccountVo.getAccountNameFromXlauth())
                loginAccountVo.setTicketFromXlauth(BackgroundLoginManager.mLoginAccountVo.getTicketFromXlauth())
                manager.sendTradeOnly11100Login(this, loginAccountVo)
                view?.resetRandomCodeView()
            } else {
                // A full login logs out the current account first and uses a loading dialog that
                // cannot be cancelled.
                TradeHelper.logoutCurrentAccount()
                showNoCancelLoading()
                DelegateLoginManager.getInstance().sendTradeLogin(this, loginAccountVo)
                view?.resetRandomCodeView()
            }
        }
    }

    /**
     * 输入是否正确
     */
    private fun isInputRight(): Boolean {
        // The checks run in order and only the first that fails shows its message. Example: on
        // 8677 an empty account with a 3-character password gets the empty-input message, and the
        // error counter does not grow.
        val tempLoginVo = loginAccountVo
        // 手机权限判断
        if (!PermissionUtil.isPermisssionsGranted(DzhApplication.getAppInstance().applicationContext, arrayOf(Manifest.permission.READ_PHONE_STATE))) {
            // The missing phone-state permission only opens a dialog, with no toast.
            view?.showPermissonDialog()
        } else if (TradeLoginHelper.isFocusTradeRequestBack() && !TradeLoginHelper.isFocusTrade() && tempLoginVo.getDepartCNName().isEmpty()) {
            // 券商列表返回-不存在专属,-没选账户类型
            showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.torvetor_tradelogin_depart_unselect_error))
        } else if (tempLoginVo.getAccount().isEmpty() || tempLoginVo.getAccountPassword().isEmpty()) {
            // 用户名和密码不能为空
            showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.torvetor_tradelogin_uninput_error))
        } else if (DzhConstCustom.getFlag() == 8677 && (tempLoginVo.getAccountPassword().length > 18 || tempLoginVo.getAccountPassword().length < 6)) {
            // 密码长度6到18位
            showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.torvetor_tradelogin_psw_error_tip_6to18))
            // 密码错误连续3次时弹出忘记密码提示框
            loginPwsErrorTimes++
            if (loginPwsErrorTimes >= 3) {
                view?.showPwsContinuousErrorDialogForZhongxinjiantou()
            }
        } else if (8704 == DzhConstCustom.getFlag() && (tempLoginVo.getAccountPassword().length > 8 || tempLoginVo.getAccountPassword().length < 6)) {
            // 密码长度6到8位
            showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.torvetor_tradelogin_psw_error_tip_6to8))
        } else if (8627 == DzhConstCustom.getFlag() && tempLoginVo.getAccount().length < 8) {
            // 账号长度不足8位
            showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.torvetor_tradelogin_account_uncomleted_error))
        } else if (tempLoginVo.isLocalInputEmpty()) {
            // 验证码没输入
            var yzmTipMsg: String
            // Without a verify-mode name a generic text is shown. Otherwise the name is formatted
            // into the message.
            if (tempLoginVo.getVerifyModeName().isNullOrEmpty()) {
                yzmTipMsg = DzhApplication.getAppInstance().getResources().getString(R.string.torvetor_tradelogin_yzm_empty)
            } else {
                yzmTipMsg = DzhApplication.getAppInstance().getResources().getString(R.string.torvetor_tradelogin_yzm_uninput_error)
                yzmTipMsg = String.format(yzmTipMsg, tempLoginVo.getVerifyModeName())
            }
            showMsg(yzmTipMsg)
        } else if (!tempLoginVo.isLocalVerifyRight()) {
            // 验证码错误
            showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.torvetor_tradelogin_yzm_error))
            // The random code is reset so the user enters a new one.
            view?.resetRandomCodeView()
        } else if (!TextUtils.isEmpty(tempLoginVo.getVerifyMode()) && TextUtils.isEmpty(tempLoginVo.getVerifyEXPassword())) {
            // 有验证方式时，验证码拓展数据不能为空
            showMsg("请输入" + tempLoginVo.getVerifyModeName())
        } else {
            return true // 以上情况都没有发生，就是输入正确
        }
        return false
    }

    /**
     * 从列表中查找账号相同的实体
     */
    fun getEntrustAccountByList(entrustAccountArrayList: ArrayList<EntrustAccount>?, account: String): EntrustAccount? {
        // A linear scan that returns the first entry with the same account. A null list or no
        // match gives null.
        if (entrustAccountArrayList != null) {
            for (entrustAccount in entrustAccountArrayList) {
                if (entrustAccount.account == account) {
                    return entrustAccount
                }
            }
        }
        return null
    }

    /**
     * 删除本地保存的交易账号，已登录的同名账号一并移除
     */
    fun delAccount(account: String, mode: Int) {
        // The new table is sized for removing exactly one row, each with 7 columns.
        val size = DelegateDataBase.ENTRUST_ACCOUNTS.size - 1
        val newAccounts = Array(size) { arrayOfNulls<String>(7) }
        var index = 0
        for (i in DelegateDataBase.ENTRUST_ACCOUNTS.indices) {
            // 保留账号或交易类型不同的记录
            if (account != DelegateDataBase.ENTRUST_ACCOUNTS[i][2] || mode.toString() != DelegateDataBase.ENTRUST_ACCOUNTS[i][0]) {
                newAccounts[index] = DelegateDataBase.ENTRUST_ACCOUNTS[i]
                index++
            }
        }
        DelegateDataBase.ENTRUST_ACCOUNTS = newAccounts
        // Writes the reduced table through DelegateDataBase.
        DelegateDataBase.getInstance().save(39)
        val loginedList = DelegateLoginManager.getInstance().loginedList
        if (loginedList != null) {
            // Only the first logged-in entry with this account is removed, whatever its mode.
            // Returning right after the remove ends the loop before it iterates the changed list
            // again.
            for (vo in loginedList) {
                if (vo.getAccount().equals(account)) {
                    // Removing the active account logs it out first.
                    if (vo == DelegateLoginManager.getInstance().lastLoginedHolder) {
                        TradeHelper.logoutCurrentAccount()
                    }
                    loginedList.remove(vo)
                    return
                }
            }
        }
    }

    /**
     * 证书申请成功后发起登录
     */
    fun loginAfterAutoApplyCertSuccessed() {
        // Sends a full login with the current loginAccountVo. The result comes back through
        // loginSuccess or loginFailed.
        showNoCancelLoading()
        DelegateLoginManager.getInstance().sendTradeLogin(this, loginAccountVo)
    }

    /**
     * 自动申请证书
     */
    fun autoApplySmCert() {
        // In the Geer branch the callbacks hide the loading. In the other branch the register
        // manager's success or fail callback takes over.
        showLoading()
        if (DzhConstCustom.isGeerSMTrade()) {
            GeerManager.get().geerCertMgrCertApply(loginAccountVo, object : GeerInterfaceCallBack {

                override fun geerDealSuccess(certMgrResponse: CertMgrResponse?) {
                    hideLoading()
                    loginAfterAutoApplyCertSuccessed()
                }

                override fun geerDealFail(result: DelegateLoginManager.LoginErrorType, msg: String?) {
                    hideLoading()
                    // A PIN error gets the reset hint, and every other Geer failure falls back to
                    // a downgraded login.
                    if (result == DelegateLoginManager.LoginErrorType.GEER_PIN_ERROR) {
                        view?.showPinErrorDialog(msg + "，您可以通过【证书管理/PIN码重置】功能重置PIN码")
                    } else {
                        downgradeLogin(msg)
                    }
                }
            })
        } else {
            if (mXlAuthRegisterLoginManager == null) {
                mXlAuthRegisterLoginManager = XlAuthRegisterLoginManager()
                mXlAuthRegisterLoginManager?.setXlAuthCallBack(this)
            }
            mXlAuthRegisterLoginManager?.xlAuthRegister(loginAccountVo)
        }
    }

    /**
     * 22108 重置PIN码
     */
    private fun openNoSenseLoginToResetPin(autoLogin: Boolean = true) {
        // The reset call runs on a background thread with the current PIN. Its result is handled
        // on the main thread, which first checks that the view is still attached.
        showLoading()
        val vo = loginAccountVo
        AppExecutors.getInstance().background().execute {
            val resetPinResponse = XlAuthManager.getInstance().resetPin(view.getActivity(), vo.getPin(),
                    XlAuthManager.getInstance().get22108RequestData(vo))
            AppExecutors.getInstance().mainThread().execute {
                if (view == null) {
                    return@execute
                }
                hideLoading()
                // A non-zero error code means the reset failed. With autoLogin the environment is
                // changed and the login is sent, and a failed change does nothing.
                if (resetPinResponse.getError_code() != 0) {
                    // 接口请求失败，需要自动登录时切换环境后登录
                    if (!autoLogin) {
                        return@execute
                    }
                    XlSmHelper.getInstance().xlOrGeerSmEnvChange(false, object : XlOrGeerSmEnvChangeCallBack {
                        override fun XlOrGeerSmEnvChangeSuccessed() {
                            loginAfterAutoApplyCertSuccessed()
                        }

                        override fun XlOrGeerSmEnvChangeFailed() {

                        }
                    })
                } else {
                    // PIN码修改成功，更新本地证书数据
                    val xlAuthData = XlAuthDateBase.getInstance().getXlAuthData(
                            vo.getTradeMode(), vo.getAccount(), vo.getAccountType())
                    // On success the local record stores the PIN hash and the in-memory PIN on the
                    // record is cleared.
                    XlAuthDateBase.getInstance().updateXlAuthDataShaPin(xlAuthData, vo.getPin())
                    xlAuthData.setPin("")
                    if (autoLogin) {
                        loginAfterAutoApplyCertSuccessed()
                    }
                }
            }
        }
    }

    /**
     * Cert count limit and PIN error get their own dialogs and a switch error downgrades. For
     * other states 8638 downgrades and the rest show msg.
     */
    override fun fail(state: XlSmConst.XlAuthFailState?, msg: String?) {
        hideLoading()
        if (XlSmConst.XlAuthFailState.CERT_COUNT_OVER_LIMIT == state) {
            view?.showCertCountOverLimitDialog(msg)
        } else if (XlSmConst.XlAuthFailState.PIN_ERROR == state) {
            if (XlSmHelper.getInstance().isSupportDefaultPin()) {
                view?.showPinErrorDialog(msg)
            } else {
                view?.displayDialog(msg)
            }
        } else if (XlSmConst.XlAuthFailState.ACTIVE_SWITCH_NORMAL == state) { // 主动安全开关异常，降级登陆
            downgradeLogin("")
        } else {
            if (TradeFlagHelper.isYinhe8638()) {
                // 小雷注册失败，降级登录
                downgradeLogin("")
            } else {
                displayDialog(msg)
            }
        }
    }

    /**
     * The name and ticket arguments are not used here. The login goes on only for default-PIN or
     * no-sense accounts, and otherwise the view reports success.
     */
    override fun success(accountNameFromXlAuth: String?, ticket: String?) {
        // 默认PIN或免密登录时直接登录，否则提示证书申请成功
        if (XlSmHelper.getInstance().isSupportDefaultPin() && isDefaultPin()) {
            loginAfterAutoApplyCertSuccessed()
        } else if (XlSmHelper.getInstance().isSmNoSenseLogin()) {
            loginAfterAutoApplyCertSuccessed()
        } else {
            view?.showAutoXlCertApplySuccessed()
        }
    }

    /**
     * Asks XlAuthManager about the account's default-PIN status for the current trade mode,
     * account and account type.
     */
    private fun isDefaultPin(): Boolean {
        return XlAuthManager.getInstance().isAccountDefaultPin(
                loginAccountVo.getTradeMode(), loginAccountVo.getAccount(), loginAccountVo.getAccountType()
        )
    }

    /**
     * 使用默认PIN重置PIN码
     */
    fun openDefaultPinToResetPin(vo: TradeLoginDataVo) {
        // The Geer branch returns after starting its own reset, and the other branch resets on a
        // background thread. Both, on success, store the PIN hash, clear the record's PIN, save
        // the remember-PIN state and tell the view.
        showLoading()
        if (DzhConstCustom.isGeerSMTrade()) {
            GeerManager.get().geerResetPin(vo, object : GeerInterfaceCallBack {
                override fun geerDealSuccess(certMgrResponse: CertMgrResponse?) {
                    hideLoading()
                    // PIN码修改成功，更新本地证书数据
                    val tempDate = XlAuthDateBase.getInstance().getXlAuthData(
                            vo.getTradeMode(), vo.getAccount(), vo.getAccountType())

                    XlAuthDateBase.getInstance().updateXlAuthDataShaPin(tempDate, vo.getPin())
                    tempDate.setPin("")
                    XlAuthDateBase.getInstance().updateXlAuthDataRememberPin(tempDate)
                    view?.defaultPinSettingSuccess()
                }

                override fun geerDealFail(result: DelegateLoginManager.LoginErrorType, msg: String?) {
                    hideLoading()
                    view?.displayDialog(msg)
                    view?.defaultPinSettingFail()

                }
            })
            return
        }
        AppExecutors.getInstance().background().execute {
            val resetPinResponse = XlAuthManager.getInstance().resetPin(view.getActivity(), vo.getPin(),
                    XlAuthManager.getInstance().get22108RequestData(vo))
            AppExecutors.getInstance().mainThread().execute {
                if (view == null) {
                    return@execute
                }
                hideLoading()
                if (resetPinResponse.getError_code() != 0) {
                    // 接口请求失败，提示错误信息
                    view?.displayDialog(resetPinResponse.getError_message())
                    view?.defaultPinSettingFail()
                } else {
                    // PIN码修改成功，更新本地证书数据
                    val tempDate = XlAuthDateBase.getInstance().getXlAuthData(
                            vo.getTradeMode(), vo.getAccount(), vo.getAccountType())
                    XlAuthDateBase.getInstance().updateXlAuthDataShaPin(tempDate, vo.getPin())
                    tempDate.setPin("")
                    XlAuthDateBase.getInstance().updateXlAuthDataRememberPin(tempDate)
                    view?.defaultPinSettingSuccess()
                }
            }
        }
    }

    /**
     * 设置默认PIN码
     */
    fun setDefaultPin() {
        // In the Xiaolei SM environment the default PIN is derived from the cert-service account
        // name, and otherwise from the trade account.
        if (DzhConstCustom.isXiaoleiSMTrade()) {
            loginAccountVo.setPin(XlSmHelper.getDefaultRandomPin(loginAccountVo.getAccountNameFromXlauth()))
        } else {
            loginAccountVo.setPin(XlSmHelper.getDefaultRandomPin(loginAccountVo.getAccount()))
        }

        // The stored record's PIN is cleared and its remember-PIN state saved before the view is
        // told.
        val xlAuthData = XlAuthDateBase.getInstance().getXlAuthData(
                loginAccountVo.getTradeMode(), loginAccountVo.getAccount(), loginAccountVo.getAccountType())
        xlAuthData.setPin("")
        XlAuthDateBase.getInstance().updateXlAuthDataRememberPin(xlAuthData)
        view?.defaultPinSettingSuccess()
    }

    /**
     * The PIN field shows only when the SM switch is on and no-sense login is off.
     */
    fun isShowPinView(): Boolean {
        // SM开关开启且非免密登录时显示PIN码输入
        return XlSmHelper.getInstance().getSMSwitchState() && !XlSmHelper.getInstance().isSmNoSenseLogin()
    }

    /**
     * 是否为小雷或Geer的SM交易环境
     */
    fun isSmEnvironment(): Boolean {
        // True when either the Xiaolei or the Geer SM trade environment is active.
        return DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()
    }
}
