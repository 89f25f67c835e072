/*
 * Runs the trade-login screen: it resolves a trade mode, fills the department, account-type,
 * account, verification and PIN fields from saved accounts and the launch data, attaches an
 * on-screen keyboard, and leaves the login itself to TradeLoginPresenter, which answers through
 * the TradeLoginView callbacks here. init registers listeners and builds the header, then
 * dealBundle picks the mode and checkChangeTradeMode loads entrustAccountListData and
 * accountTypeListData, building views once through initViews and refreshing them afterwards.
 * Selected dropdown positions index straight into those lists, so they must be loaded before any
 * field is read. onResume brings the verification row, PIN row and SM prompts up to date on each
 * return.
 */
package com.torvetor.trade.login

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.ui.controller.DelegateController
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.CustomCircleProgress
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.ui.widget.KeyboardLoginUtil
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.TradeFlagHelper
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.bean.EntrustAccountListData
import com.torvetor.trade.login.bean.TradeLoginDataFromBundle
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.util.TradeLoginHelper
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper
import com.torvetor.trade.xiaolei.bean.XlAuthAccount
import com.fennovik.keyboard.model.KeyboardModel
import android.app.Dialog
import android.text.TextUtils
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.torvetor.trade.xiaolei.BackgroundLoginManager
import com.torvetor.trade.xiaolei.screen.XlAuthApplyCertActivity
import com.torvetor.trade.xiaolei.screen.XlAuthCertManagerActivity
import com.torvetor.trade.xiaolei.screen.XlAuthPinResetActivity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.android.dazhihui.util.SharedPreferencesUtil
import com.torvetor.trade.xiaolei.screen.XlAuthTradeAccountVerifyActivity
import com.google.android.material.tabs.TabLayout
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import com.android.dazhihui.DzhApplication
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.torvetor.trade.xiaolei.SMStageState
import com.torvetor.utils.MPasswordTransformationMethod
import com.fennovik.keyboard.OnHandleKeyCodeEventListener
import android.text.InputFilter
import android.text.InputType
import android.view.WindowManager
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil
import com.torvetor.trade.xiaolei.XlAuthManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.android.dazhihui.ui.delegate.screen.RegionTable
import com.android.dazhihui.ui.delegate.screen.newTrade.RegionTableSM
import com.android.dazhihui.util.Functions
import com.torvetor.trade.login.widget.TradeLoginSafeSettingView
import com.torvetor.trade.xiaolei.database.XlAuthDateBase
import android.Manifest
import android.text.method.HideReturnsTransformationMethod
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.delegate.model.screen.MarginPasswordsDialog
import com.android.dazhihui.ui.screen.stock.SelectHostScreen
import com.android.dazhihui.util.LinkageJumpUtil
import com.android.dazhihui.util.PermissionUtil
import com.torvetor.trade.login.bean.TradeLoginDataVo
import torvetor.util.CommonViewUtil
import android.content.Context
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.util.StatusBarUtil
import android.content.DialogInterface
import android.widget.CompoundButton
import com.android.dazhihui.ui.delegate.util.RedirectService
import com.android.dazhihui.ui.delegate.util.RedirectServiceData
import com.android.dazhihui.ui.screen.FragmentStack
import com.torvetor.util.thread.AppExecutors
import com.yanzhenjie.permission.AndPermission
import com.torvetor.trade.login.bean.AccountType

/**
 * 交易登录页面的主控制类
 *
 */
class TradeLoginActivity: DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener,XlOrGeerSmEnvChangeCallBack {
    private var loginErrorPopwin: PopupWindow? = null
    /**
     * Shared safe keyboard, created only by initSafeKeyboard when isSupportPwdSafeKeyboard is on;
     * in that mode keyboardView stays null. Each field's focus listener rebinds this one instance
     * to itself and replaces its key-code listener, so only the handler of the last focused field
     * is active.
     */
    private var mKeyboardModel_safe: KeyboardModel? = null// 安全键盘

    /**
     * Plain keyboard used when the safe keyboard is off; initKeyBoard builds a new one on each
     * call, including from onResume and after an SM environment change, and hideKeyboard
     * null-checks it because safe-keyboard mode never creates it.
     */
    private var keyboardView: KeyboardLoginUtil? = null// 软键盘

    private var fr_keyboard_parent: FrameLayout? = null

    private lateinit var binding: TorvetorActivityTradeloginBinding

    /**
     * Set true while the certificate-expiry tip is on screen so showCertExpiredTipDialog does not
     * show it a second time; only the onCertExpiredTip handlers set it back to false.
     */
    private var certExpireDialogShow: Boolean = false
    /**
     * False until the first checkChangeTradeMode has run initViews; after that a mode change only
     * refreshes the account views and clears the password fields.
     */
    private var isInitedViews: Boolean = false

    /**
     * Current trade mode, 0 until dealBundle resolves it; it keys every TradeLoginHelper,
     * XlSmHelper and XlAuthManager lookup made here and is copied into each login value object and
     * XlAuthAccount built here.
     */
    private var tradeMode:Int=0
    private var entrustAccountListData: EntrustAccountListData? = null
    private var accountTypeListData: AccountTypeListData? = null
    private lateinit var tradeLoginDataFromBundle: TradeLoginDataFromBundle
    /**
     * Request code for the department picker started from the department field; onActivityResult
     * compares the returned result code against this same value before refreshing the department.
     */
    private val ACTION_REGINS_SCREEN_BACKTO_TRADELOGIN_SCREEN = 2

    /**
     * False for the first onResume so a fresh screen keeps what initialisation filled in; after
     * that every resume clears the password fields, except the one right after onGranted, which
     * resets this to false so a login started from the permission flow keeps its input.
     */
    private var clearPswInOnresume: Boolean = false
    /**
     * Account text seen by the previous text-change callback, so checkGeerCertExpired runs only
     * when the account text actually differs rather than on every callback carrying the same text.
     */
    private var tempAccount: String = ""
    /**
     * Department id and Chinese name shown in the department field; they come from the launch
     * data, a saved account picked from the list, or the login bundle read by updateDepartView,
     * and go into every login value object and XlAuthAccount.
     */
    private var departId: String? = null
    private var departCn: String? = null

    /**
     * Created on first use; shown while a background login runs and dismissed when it completes or
     * by the three-second timeout set in dealSmBackLogin.
     */
    private val mBgLoginLoadingDlg by lazy {
        CustomCircleProgress.createDialog(this, CustomCircleProgress.ProgressStyle.LOTTERY_COMMON)
    }
    /**
     * Created with the activity on the main thread, so posted actions run there; onDestroy removes
     * all of its pending callbacks so the delayed dismiss cannot run after the screen is gone.
     */
    private val handler = Handler()
    /**
     * One dialog instance reused for every certificate-expiry tip; certExpireDialogShow keeps it
     * from being shown twice at once.
     */
    private val certExpireDialog by lazy { BaseDialog() }

    /**
     * Resolves the launch parameters into tradeLoginDataFromBundle and the starting trade mode. A
     * login bundle held by DelegateController wins over the intent extras and is cleared on read,
     * so it is used once. The mode comes from "type", then "entrust_mode", else -1, and an
     * XlAuthAccount under KEY_XLAUTHACCOUNT overrides department, account, type and mode. For
     * example, extras holding only entrust_mode 2 give tradeMode 2; with neither key the last
     * saved account's mode is used, and with no saved account tradeMode stays 0.
     */
    private fun dealBundle(){
        tradeLoginDataFromBundle=TradeLoginDataFromBundle()
        var bundle=intent.extras
        val loginBundle=DelegateController.getInstance().getLoginBundle()
        if(loginBundle!=null){
            DelegateController.getInstance().loginBundle=null
            bundle=loginBundle
        }
        if (bundle != null) {
            tradeLoginDataFromBundle.modeFromBundle = bundle.getInt("type", bundle.getInt("entrust_mode", -1))
            tradeLoginDataFromBundle.accountFromBundle = bundle.getString("account")
            tradeLoginDataFromBundle.departIdFromBundle= bundle.getString("depart")
            tradeLoginDataFromBundle.departCnFromBundle= bundle.getString("depart_hz")
            tradeLoginDataFromBundle.fromTabFromBundle = bundle.getInt("sh_sz_type", 0)
            tradeLoginDataFromBundle.gotoFlagFromBundle = bundle.getString("gotoFlag")
            tradeLoginDataFromBundle.dynamicMenuSelfFromBundle = bundle.getString("DynaMenu")
            tradeLoginDataFromBundle.addNewAccount= bundle.getBoolean("add_new_acount", false)
            tradeLoginDataFromBundle.isGetDataFromLogin= bundle.getBoolean("isfromlogin", false)
            tradeLoginDataFromBundle.isGetDataFromLoginInfo= bundle.getBoolean("isfromlogininfo", false)
            tradeLoginDataFromBundle.isTransfer= bundle.getBoolean("isTransfer", false)
            //若传入了认证帐户，则用认证帐户的信息覆盖
            val obj = bundle.get("KEY_XLAUTHACCOUNT")
            if (obj != null && obj is XlAuthAccount) {
                val xlAuthAccount = obj
                tradeLoginDataFromBundle.departIdFromBundle=xlAuthAccount.departId
                tradeLoginDataFromBundle.departCnFromBundle=xlAuthAccount.departName
                tradeLoginDataFromBundle.accountFromBundle=xlAuthAccount.account
                tradeLoginDataFromBundle.accountTypeFromBundle=xlAuthAccount.accountType
                tradeLoginDataFromBundle.modeFromBundle=xlAuthAccount.mode

            }
        }

        if (tradeLoginDataFromBundle.modeFromBundle >= 0)
        {
            tradeMode=tradeLoginDataFromBundle.modeFromBundle

            // Consumed after use so later reads of modeFromBundle see no pending mode.
            tradeLoginDataFromBundle.modeFromBundle = -1
        }
        else
        {
            //未传入模式时，沿用上次保存帐户的模式
            val savedEntrustAccount = TradeLoginHelper.getLastSavedEntrustAccount()

            if(savedEntrustAccount!=null)
            {
                tradeMode= savedEntrustAccount.mode
            }

        }

        // With this DzhConstCustom switch on, the mode resolved above is ignored and mode 0 is
        // loaded directly.
        if(DzhConstCustom.isSupportLianchuLogin())
        {
            checkChangeTradeMode(0)
        }else{
            if(TypeFaceManager.isNormalTypeFace()||TypeFaceManager.isLargeTypeFace())
            {
                // Normal and large typefaces use the header, so the mode is switched only if this
                // check reaches onCheckedChanged with isChecked true; nothing here loads the mode
                // directly.
                binding.dzhHeader.check(tradeMode)
            }else{
                // Elder typeface: the mode is loaded first, then its tab is marked. If that tab is
                // not already selected, select() fires onTabSelected, which maps the position back
                // to a mode and loads it again; getTabAt returns null for a position past the last
                // tab, and then no tab changes.
                checkChangeTradeMode(tradeMode)
                val tabAt = binding.tabLayoutElder.getTabAt(tradeMode)
                tabAt?.select()

            }
        }


    }
    /**
     * Loads the saved accounts and account types for targetTradeMode and shows them. The first
     * call builds every view through initViews; later calls, from the header, the elder tabs,
     * onUserChanged or deleteAccount, only refresh the account views and then clear password,
     * verification and, unless a default PIN is in use, PIN input.
     */
    private fun checkChangeTradeMode(targetTradeMode:Int)
    {

        tradeMode=targetTradeMode
        entrustAccountListData= TradeLoginHelper.getSavedEntrustAccountListDataByTradeMode(targetTradeMode)
        accountTypeListData=TradeLoginHelper.getAccountTypeListDataByTradeMode(tradeMode)

        if(isInitedViews)
        {
            updateViews()
            clearPswView()
        }else{
            initViews()
        }


    }

    /**
     * 重置默认pin码弹框
     *
     */
    private fun dealDefaultPinDialog() {

        // Runs from onResume. Under this TradeFlagHelper check no prompt is shown; otherwise at
        // most one of the two prompts appears, and each calls resetDefaultPinDialog before it is
        // shown.
        if(TradeFlagHelper.isYinhe8638())
        {
            return
        }
        if (XlSmHelper
                .getInstance()
                .isHasShowDefaultPinDialog()) {
            XlSmHelper.getInstance().resetDefaultPinDialog()
            val dialog = BaseDialog()
            dialog.setTitle(resources.getString(R.string.warn))
                .setContent("系统已支持默认PIN码功能，您可以设置默认PIN码验证。").setConfirm("去设置") {
                    // Default PIN available: the new SM style opens the PIN reset screen asking
                    // for the default PIN, while the older style opens the safe-setting popup
                    // instead.
                    if (DzhConstCustom.isSupportSmNewStyle()) {
                        gotoCertResetPinScreen(true)
                    } else {
                        binding.safeSettingView.showPopwin()
                    }
                }.setCancel("取消", null)
            dialog.isCancelable = false
            dialog.show(this)
        } else if (XlSmHelper.getInstance().isHasShowNoDefaultPinDialog()) {
            XlSmHelper.getInstance().resetDefaultPinDialog()
            val dialog = BaseDialog()
            dialog.setTitle(resources.getString(R.string.warn))
                .setContent("因监管要求，系统默认PIN码功能已下线，您需要设置自定义PIN码，进行登录验证。").setConfirm("去设置") {
                    // Default PIN withdrawn: the reset screen opens with assignDefaultpin false,
                    // so a custom PIN is set.
                    gotoCertResetPinScreen(false)
                }.setCancel("取消", null)
            dialog.isCancelable = false
            dialog.show(this)

        }
    }

    override fun initialData() {
        // Reads tradeLoginDataFromBundle, which is lateinit and first assigned in dealBundle, so
        // calling this earlier throws.
        TradeLoginHelper.setTradeLoginDataFromBundle(tradeLoginDataFromBundle)
    }

    override fun currentTraderZero(traderName: String?) {
        super.currentTraderZero(traderName)
    }

    /**
     * 用户修改过后
     */
    override fun onUserChanged(id: Int) {

        // Ids 0 to 3 map to the four named mode constants; any other id only clears the account
        // and password fields and keeps the current mode.
        binding.etAccount.setText("")
        clearPswView()
        when(id)
        {
            0->checkChangeTradeMode(TradeLoginHelper.TRADEMODE_SH)
            1->checkChangeTradeMode(TradeLoginHelper.TRADEMODE_SZ)
            2->checkChangeTradeMode(TradeLoginHelper.TRADEMODE_GT)
            3->checkChangeTradeMode(TradeLoginHelper.TRADEMODE_GEER)
        }
    }

    override fun onChildClicked(header: DzhHeader?, left: Int) {
        // Only the value -1 closes the screen; other values do nothing.
        when(left)
        {
            -1->
            {
                finish()
            }

        }
    }

    private fun showCertFailurePopupWin()
    {
        // Acts only once CertManager reports its try count at zero: the status manager's popups
        // are closed and the signing certificate is cleared.
        if (CertManager.getInstance().isTryCountZero()) {
            statusManager.dismissPopUpWindows()
            CertManager.getInstance().clearSignCert()
        }
    }

    private fun dealFromAccountInfo() {
        // Applies the department, account type and account passed in the launch data, clearing
        // each value once used so later refreshes fall back to saved data. It dereferences
        // accountTypeListData and entrustAccountListData with !!, so it must run after dealBundle
        // has loaded a mode. The department is skipped in focus-trade mode.
        if (!TradeLoginHelper.isFocusTrade()) {
            if (!TextUtils.isEmpty(tradeLoginDataFromBundle.departIdFromBundle)) {
                this.departCn = tradeLoginDataFromBundle.departCnFromBundle
                this.departId = tradeLoginDataFromBundle.departIdFromBundle
                binding.etDepart.setText(this.departCn)
                //在设置营业部名称后，清空营业部相关数据
                tradeLoginDataFromBundle.departCnFromBundle = null
                tradeLoginDataFromBundle.departIdFromBundle = null
            }
        }

        // Every type id equal to the passed one selects its index, so with duplicate ids the last
        // match stays selected; the hint is then rebuilt from the selected name.
        if (tradeLoginDataFromBundle.accountTypeFromBundle != null) {
            //匹配账户类型显示
            accountTypeListData!!.accountTypeIds.forEachIndexed { index, s ->
                if (s == tradeLoginDataFromBundle.accountTypeFromBundle) {
                    if (index < accountTypeListData!!.accountTypeIds.size) {
                        binding.etAccountType.setElderDropDownListData(
                            accountTypeListData!!.accountTypeCns, index,
                            false
                        )
                    }
                }
            }
            updateAccountHint()

            //置空账户类型相关数据
            tradeLoginDataFromBundle.accountTypeFromBundle = null
        }

        var isContainAccountFromBundle = false
        //传入账户已存在于本地历史账户中时，直接在列表中选中该账户
        if (tradeLoginDataFromBundle.accountFromBundle != null) {
            if (entrustAccountListData!!.accountList != null) {
                for (index in 0 until entrustAccountListData!!.accountList!!.size) {
                    if (entrustAccountListData!!.accountList!![index] == tradeLoginDataFromBundle.accountFromBundle) {
                        if (index < entrustAccountListData!!.accountList!!.size) {
                            val accountList = ArrayList<String>()
                            val accountHintList = ArrayList<String>()
                            entrustAccountListData!!.accountList?.forEachIndexed { index1, s ->
                                accountList.add(s)
                                // A missing or shorter entrustAccountList throws here, and the
                                // hint falls back to the bare account number.
                                try {
                                    accountHintList.add(
                                        entrustAccountListData!!.entrustAccountList!![index1].accountTypeCn + "    " +
                                                s
                                    )
                                } catch (e: Exception) {
                                    accountHintList.add(s)
                                }
                            }
                            binding.etAccount.setElderDropDownListData(
                                accountList,
                                accountHintList, index, true
                            )
                            isContainAccountFromBundle = true
                            break
                        }
                    }
                }
            }

            //明文账户给个设置操作
            if (!isContainAccountFromBundle) {
                binding.etAccount.mEditText.setText(tradeLoginDataFromBundle.accountFromBundle)
            }
            //置空账户相关数据
            tradeLoginDataFromBundle.accountFromBundle = null
        }

    }

    private fun dealSmBackLogin() {
        // Hooks into a background login still running when the screen resumes. The listener is
        // stored on BackgroundLoginManager and captures this activity. loginCompleted starts
        // presenter.initRequest, which init skips while a background login is running, so in that
        // case this is where the first request is made.
        if (!BackgroundLoginManager.isLoginIng()) {
            return
        }

        BackgroundLoginManager.backgroundLoginListener = (object :
            BackgroundLoginManager.BackgroundLoginListener {
            override fun loginCompleted() {
                mBgLoginLoadingDlg.dismiss()
                presenter.initRequest()
            }

            override fun loginIng() {
                mBgLoginLoadingDlg.show()

                val activity = this@TradeLoginActivity
                // Fallback dismiss after 3 * 1000L = 3000 ms if the login has not completed by
                // then; the callback removal in onDestroy cancels it once the screen is gone.
                handler.postDelayed({
                    if (activity.mBgLoginLoadingDlg.isShowing) {
                        activity.mBgLoginLoadingDlg.dismiss()
                    }
                }, 3 * 1000L)
            }
        })
    }

    private fun dealSmTipDialog() {
        // Shows at most one SM transfer prompt per call. The stage-3 prompt is marked shown before
        // it appears, so it appears once whatever the user picks; accepting turns the SM switch on
        // and starts xlOrGeerSmEnvChange with this activity as callback, which ends in
        // XlOrGeerSmEnvChangeSuccessed or XlOrGeerSmEnvChangeFailed.
        if (XlSmHelper.getInstance().isNeedShowSmStage3Tip()) {
            XlSmHelper.getInstance().setShowedSmStage3Tip()
            val dialog = BaseDialog()
            dialog.setTitle(resources.getString(R.string.warn))
                .setContent(resources.getString(R.string.xlauth_transfer_tip3))
                .setConfirm(resources.getString(R.string.xlauth_transfer_sm_btn)) {
                    XlSmHelper.getInstance().setSmSwitchState(true)
                    XlSmHelper.getInstance().xlOrGeerSmEnvChange(
                        XlSmHelper.getInstance().getSMSwitchState(),
                        this
                    )
                }
                .setCancel(resources.getString(R.string.xlauth_untransfer_btn)) {
                    //弹出原有模式提示弹框
                    promptTrade(resources.getString(R.string.xlauth_transfer_original_tip))
                }
            dialog.setCancelable(false)

            dialog.show(this)
        } else if (XlSmHelper.getInstance().isNeedShowSmStage4Tip()) {
            //显示进入国密环境操作的提示
            val transId: Int
            // The stage-4 text depends on default-PIN support and is formatted with the app name;
            // the prompt is not cancelable and is marked shown only on confirm, which also turns
            // the SM switch on and starts the environment change.
            transId = if (XlSmHelper.getInstance().isSupportDefaultPin()) {
                R.string.xlauth_transfer_defualt_pin_tip4
            } else {
                R.string.xlauth_transfer_tip4
            }

            val dialogTip4 = BaseDialog()
            dialogTip4.setTitle(resources.getString(R.string.warn))
                .setContent(
                    String.format(
                        resources.getString(transId),
                        resources.getString(R.string.app_name)
                    )
                )
                .setConfirm(resources.getString(R.string.confirm)) {
                    XlSmHelper.getInstance().setShowedSmStage4Tip()
                    XlSmHelper.getInstance().setSmSwitchState(true)
                    XlSmHelper.getInstance().xlOrGeerSmEnvChange(
                        XlSmHelper.getInstance().getSMSwitchState(),
                        this
                    )
                }
            dialogTip4.setCancelable(false)

            dialogTip4.show(this)
        }
    }

    private fun gotoCertResetPinScreen(assignDefaultpin: Boolean) {
        // Builds an XlAuthAccount from the current form through generateLoginAccountVo and opens
        // the PIN reset screen; assignDefaultpin tells that screen whether the default PIN is to
        // be set.
        val tradeLoginDataVo = generateLoginAccountVo()

        val xlAuthAccount = XlAuthAccount(
            DzhConstCustom.getFlag(),
            tradeLoginDataVo.tradeMode,
            tradeLoginDataVo.depart,
            tradeLoginDataVo.departCNName, tradeLoginDataVo.account,
            tradeLoginDataVo.accountType, tradeLoginDataVo.accountNameFromXlauth
        )
        val bundle = Bundle()
        bundle.putSerializable("KEY_XLAUTHACCOUNT", xlAuthAccount)
        bundle.putBoolean("KEY_ASSIGN_DEFAULTPIN", assignDefaultpin)
        startActivity(XlAuthPinResetActivity::class.java, bundle)
    }

    /**
     * 进入证书申请界面
     */
    private fun gotoXlAuthCertApplyScreen(isNerverApplyCert: Boolean) {
        // If the presenter's login value object has no password, the last logged-in holder's
        // password is filled in so the apply screen gets one; gotoFlag is passed on only when the
        // launch data had one.
        val accountPassword = DelegateLoginManager.getInstance().lastLoginedHolder.accountPassword
        val loginAccountVo = presenter.loginAccountVo
        if (TextUtils.isEmpty(loginAccountVo.accountPassword)) {
            loginAccountVo.accountPassword = accountPassword
        }

        val bundle = Bundle()
        bundle.putSerializable("KEY_XLAUTHACCOUNT", loginAccountVo)
        bundle.putBoolean("KEY_XLAUTH_NERVER_APPLY_CERT_FLAG", isNerverApplyCert)
        bundle.putBoolean("KEY_XLAUTH_FROM_LOGIN", true)
        if(tradeLoginDataFromBundle.gotoFlagFromBundle != null) {
            bundle.putString("gotoFlag", tradeLoginDataFromBundle.gotoFlagFromBundle)
        }

        startActivity(XlAuthApplyCertActivity::class.java, bundle)
    }

    /**
     * 进入证书管理界面
     */
    private fun gotoXlAuthCertManagerScreen(accountNameFromXl: String?) {
        // isCertCountOverLimit below is true exactly when accountNameFromXl is non-empty: the PIN
        // manager buttons pass null, giving false, and onCertCountOverLimitConfirmed passes the
        // account name.
        val xlAuthAccount = XlAuthAccount(
            DzhConstCustom.getFlag(),
            tradeMode,
            departId,
            departCn,
            binding.etAccount.realCurrentItem,
            accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition],
            accountNameFromXl
        )
        val bundle1 = Bundle()
        bundle1.putSerializable("KEY_XLAUTHACCOUNT", xlAuthAccount)
        bundle1.putBoolean(
            "isCertCountOverLimit",
            !TextUtils.isEmpty(accountNameFromXl)
        )
        if (tradeLoginDataFromBundle.gotoFlagFromBundle != null) {
            bundle1.putString("gotoFlag", tradeLoginDataFromBundle.gotoFlagFromBundle)
        }
        startActivity(XlAuthCertManagerActivity::class.java, bundle1)
    }


    private fun initDzhHeader() {
        ///标题
        val tradeTypeList = ArrayList<String>()
        tradeTypeList.add(resources.getString(R.string.torvetor_tradelogin_tradetype_normal))
        if (DzhConstCustom.supportMargin()) {
            tradeTypeList.add(resources.getString(R.string.torvetor_tradelogin_tradetype_margin))
        }
        if (DzhConstCustom.supportStockOptions()) {
            tradeTypeList.add(resources.getString(R.string.torvetor_tradelogin_tradetype_stockoptions))
        }
        if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) {

            binding.dzhHeader.visibility = View.GONE
            binding.layoutElderHeader.visibility = View.VISIBLE
            for (str in tradeTypeList) {
                val tabItem = binding.tabLayoutElder.newTab()
                val view: View = LayoutInflater.from(context)
                    .inflate(R.layout.torvetor_tab_login_home, null)
                val tab = view.findViewById<TextView>(R.id.tvTab)
                tab.text = str
                tabItem.customView = view
                binding.tabLayoutElder.addTab(tabItem)
            }

            binding.tabLayoutElder.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Reselecting styles the tab like a selection, 24sp with the marker shown, but
                // does not reload the mode.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    val customeView = tab.customView
                    customeView?.let {
                        val tabTitle: TextView = it.findViewById<TextView>(R.id.tvTab)
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                        val tabImage = it.findViewById<View>(R.id.imageTab)
                        tabImage.visibility = View.VISIBLE
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val customeView = tab.customView
                    customeView?.let {
                        val tabTitle: TextView = it.findViewById<TextView>(R.id.tvTab)
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                        val tabImage = it.findViewById<View>(R.id.imageTab)
                        tabImage.visibility = View.VISIBLE
                    }
                    // The tab position follows tradeTypeList order. Normal is always 0, but margin
                    // and stock options are only added when supported, so without margin the
                    // later positions are shifted by one to reach their mode.
                    checkChangeTradeMode(if (!DzhConstCustom.supportMargin() && tab.position > 0) tab.position + 1 else tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val customeView = tab.customView
                    customeView?.let {
                        val tabTitle: TextView = it.findViewById<TextView>(R.id.tvTab)
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        val tabImage = it.findViewById<View>(R.id.imageTab)
                        tabImage.visibility = View.GONE
                    }
                }
            })

        } else {
            binding.dzhHeader.visibility = View.VISIBLE
            binding.layoutElderHeader.visibility = View.GONE
            binding.dzhHeader.create(this, this, tradeTypeList)
            //标题checkchange
            binding.dzhHeader.setOnCheckedChangeListener(this)
        }
    }


    //账户类型
    private fun initAccountTypeView() {
        // Read-only dropdown that restarts at index 0, so every mode change resets the account
        // type to the first entry unless launch data or a picked saved account selects another.
        binding.etAccountType.setEditable(false)
        binding.etAccountType.setShowElderType(true)
        binding.etAccountType.setElderDialogAttr(
            resources.getString(R.string.torvetor_tradelogin_account_dialog_title_new),
            true,
            true,
            false
        )
        binding.etAccountType.setElderDropDownListData(accountTypeListData!!.accountTypeCns, 0, false)
        updateAccountHint()
    }

    private fun initAccountView() {
        ///是否可编辑
        binding.etAccount.setEditable(true)
        binding.etAccount.setCanDelItem(true)
        binding.etAccount.setShowElderType(true)
        binding.etAccount.setElderDialogAttr(
            resources.getString(R.string.torvetor_tradelogin_account_dialog_account_new),
            true,
            true,
            true
        )
        // Fills the editable, deletable account dropdown with the mode's saved accounts, each
        // shown as type name, four spaces and number, or the bare number when no type entry
        // exists. The list is set only when no launch account is pending, leaving that case to
        // dealFromAccountInfo; addNewAccount empties the field.
        val accountData: MutableList<String> = ArrayList()
        val accountTypeShowData: MutableList<String> = ArrayList()
        if (null != entrustAccountListData!!.accountList) {
            for ((index, item) in entrustAccountListData!!.accountList!!.withIndex()) {
                accountData.add(item)
                try {
                    accountTypeShowData.add("${entrustAccountListData!!.entrustAccountList!![index].accountTypeCn}    $item")
                } catch (e: Exception) {
                    accountTypeShowData.add(item)
                }
            }
        }
        if (tradeLoginDataFromBundle.accountFromBundle == null) {
            binding.etAccount.setElderDropDownListData(accountData, accountTypeShowData, 0, true)
        }
        if (tradeLoginDataFromBundle.addNewAccount) {
            binding.etAccount.clearCurrentText()

        }
        val hasAccountContent = binding.etAccount.editText.text.isNotEmpty()

        if (hasAccountContent) {
            // When an account is already present, focus moves to the password; posted so it runs
            // after the current initialisation has finished rather than in the middle of it.
            binding.etPasswords.post(object : Runnable {
                override fun run() {
                    binding.etPasswords.requestFocus()
                }

            })
        }
    }

    ///保持在线
    private fun initKeepOnLine() {
        binding.keepOnlineView.setCanTouchLayout()
    }

    private fun iniProtectAccountView() {
        // The same preference key is written by protectAccount; it defaults to false, and the icon
        // reuses the keep-online selected and unselected drawables.
        val protectAccount = SharedPreferencesUtil.getInstance(this).getBoolean("IS_PROTECT_ACCOUNT", false)
        binding.etAccount.setHiddenPartContentFlag(protectAccount)
        binding.imgProtectAccount.setImageResource(
            if (protectAccount) R.drawable.torvetor_login_keep_online_select
            else R.drawable.torvetor_login_keep_online_unselect
        )

    }

    private fun gotoXlAuthVeriftyScreen(){
        // Builds the account from the form with no account name and opens the account-verification
        // screen marked as coming from login.
        val xlAuthAccount = XlAuthAccount(DzhConstCustom.getFlag(),tradeMode,departId,departCn,binding.etAccount.realCurrentItem,accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition],null)
        val toBundle = Bundle().apply {
            putSerializable("KEY_XLAUTHACCOUNT",xlAuthAccount)
            putBoolean("KEY_XLAUTH_FROM_LOGIN",true)
        }
        startActivity(XlAuthTradeAccountVerifyActivity::class.java,toBundle)
    }

    private fun initKeyBoard() {
        // Wires the plain keyboard for the account, verification, password and PIN fields. Touch
        // shows the keyboard, binds it to the field and places the caret at the touch x; the
        // account and verification listeners return changeSelection's result as the handled flag,
        // while password and PIN always return true. The action key walks the fields: with
        // verification and an enabled PIN both visible, account goes to password, then
        // verification, then PIN, then presenter.login().
        keyboardView = KeyboardLoginUtil(this, this, binding.etPasswords, binding.svLogin)
        binding.dropEtYzm.mEditText.setOnTouchListener { _, event ->
            keyboardView!!.showKeyboard()
            keyboardView!!.setEditText(binding.dropEtYzm.mEditText)
            binding.dropEtYzm.mEditText.requestFocus()
            keyboardView!!.changeSelection(event.x)
        }
        binding.dropEtYzm.mEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // key shuffling is switched per field only for these flag values
                if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8677) {
                    keyboardView!!.setKeyRandomFlag(false)
                }
                keyboardView!!.setEditText(binding.dropEtYzm.mEditText)
                keyboardView!!.showKeyboard()
                keyboardView!!.setKeyboardActionListener {
                    keyboardView!!.hideKeyboard()
                    // Outside the two SM trade variants the verification field is last; inside
                    // them the enabled PIN comes next, and a disabled, default PIN means login
                    // straight away.
                    if (!DzhConstCustom.isXiaoleiSMTrade() && !DzhConstCustom.isGeerSMTrade()) {
                        presenter.login()
                    } else {
                        if (!binding.etPin.isEnabled) {
                            presenter.login()
                        } else {
                            keyboardView!!.setEditText(binding.etPin)
                            binding.etPin.requestFocus()
                        }
                    }
                }
            } else {
                keyboardView!!.hideKeyboard()
            }
        }
        binding.etAccount.mEditText.setOnTouchListener { _, event: MotionEvent ->
            keyboardView!!.showKeyboard()
            keyboardView!!.setEditText(binding.etAccount.mEditText)
            binding.etAccount.mEditText.requestFocus()
            keyboardView!!.changeSelection(event.x)
        }
        binding.etAccount.mEditText.setOnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8677) {
                    keyboardView!!.setKeyRandomFlag(false)
                }
                keyboardView!!.setEditText(binding.etAccount.mEditText)
                keyboardView!!.showKeyboard()
                keyboardView!!.setKeyboardActionListener {
                    keyboardView!!.setEditText(binding.etPasswords)
                    binding.etPasswords.requestFocus()
                }
            } else {
                keyboardView!!.hideKeyboard()
            }
        }
        binding.etPasswords.setOnTouchListener { _, event: MotionEvent ->
            keyboardView!!.showKeyboard()
            keyboardView!!.setEditText(binding.etPasswords)
            binding.etPasswords.requestFocus()
            keyboardView!!.changeSelection(event.x)
            true
        }
        binding.etPasswords.setOnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                // Password and PIN turn key shuffling on under these flags, while account and
                // verification turn it off.
                if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8677) {
                    keyboardView!!.setKeyRandomFlag(true)
                }
                keyboardView!!.setEditText(binding.etPasswords)
                keyboardView!!.showKeyboard()
                keyboardView!!.setKeyboardActionListener {
                    // Verification is next only when both its row and its dropdown are visible;
                    // the PIN is next only if its row is visible and the field enabled, otherwise
                    // the key logs in.
                    if (binding.rlYzm.visibility == View.VISIBLE) {
                        if (binding.dropEtYzm.visibility == View.VISIBLE) {
                            keyboardView!!.setEditText(binding.dropEtYzm.getEditText())
                            binding.dropEtYzm.requestFocus()
                            return@setKeyboardActionListener
                        }
                    }
                    if (binding.rlPin.visibility == View.VISIBLE) {
                        if (binding.etPin.isEnabled) {
                            keyboardView!!.setEditText(binding.etPin)
                            binding.etPin.requestFocus()
                            return@setKeyboardActionListener
                        }
                    }
                    presenter.login()
                }
            } else {
                keyboardView!!.hideKeyboard()
            }
        }
        binding.etPin.setOnTouchListener { _, event: MotionEvent ->
            keyboardView!!.showKeyboard()
            keyboardView!!.setEditText(binding.etPin)
            binding.etPin.requestFocus()
            keyboardView!!.changeSelection(event.x)
            true
        }
        binding.etPin.setOnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8677) {
                    keyboardView!!.setKeyRandomFlag(true)
                }
                keyboardView!!.setEditText(binding.etPin)
                keyboardView!!.showKeyboard()
                keyboardView!!.setKeyboardActionListener {
                    keyboardView!!.hideKeyboard()
                    presenter.login()
                }
            } else {
                keyboardView!!.hideKeyboard()
            }
        }
    }


    /**
     * 是否显示pin
     */
    private fun initPinView() {
        initSmNewStyle()
        // Shows the PIN row when the presenter asks for PIN input, except that under the new SM
        // style an account using the default PIN has no row; that check reads the real account and
        // the selected type id, so accountTypeListData must be loaded.
        val bPinEnable = presenter.isShowPinView()
        if (bPinEnable) {
            if (DzhConstCustom.isSupportSmNewStyle()) {
                if (XlSmHelper.isUserDefaultPin(tradeMode, binding.etAccount.realCurrentItem,
                                accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition])) {
                    binding.rlPin.visibility = View.GONE
                    return
                }
            }
            binding.rlPin.visibility = View.VISIBLE
        } else {
            binding.rlPin.visibility = View.GONE
        }
    }


    // ssl登录验证方式切换提示
    private fun initSSLSwitchTips(){
        // Under flag 8638 the link is always shown with one text. Otherwise it shows only while
        // XlSmHelper wants the switch, the stage is not 4, login is not no-sense, and the
        // SP_KEY_HIT_STAGE3 preference is false; when the switch is not wanted the method returns
        // before the text and click handler are set.
        if(DzhConstCustom.getFlag() == 8638){
            binding.tvSwitchLoginModel.visibility = View.VISIBLE
            SpanUtils.with(binding.tvSwitchLoginModel)
                .append("去设置验证方式>>")
                .setForegroundColor(ColorUtils.getColor(R.color.color_01B3E2))
                .create()
        }
        else {
            val hitStage3 = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().applicationContext).getBoolean("SP_KEY_HIT_STAGE3", false)
            binding.tvSwitchLoginModel.visibility = if (XlSmHelper.getInstance().isNeedShowSMSwitch && (XlSmHelper.getInstance().smStageState != SMStageState.SM_STAGE_STATE_4) && !XlSmHelper.getInstance().isSmNoSenseLogin && !hitStage3) View.VISIBLE else View.GONE
            if (!XlSmHelper.getInstance().isNeedShowSMSwitch) return
            SpanUtils.with(binding.tvSwitchLoginModel)
                .append("设置")
                .append("国密PIN码验证").setForegroundColor(ColorUtils.getColor(R.color.color_01B3E2))
                .append("或")
                .append("简易验证码验证").setForegroundColor(ColorUtils.getColor(R.color.color_01B3E2))
                .append(" 去设置>>").setForegroundColor(Color.parseColor("#ff6b00"))
                .create()
        }
        // Both paths that reach here open SelectSSLModelActivity on click, even when the view was
        // hidden above.
        binding.tvSwitchLoginModel.setOnClickListener {
            startActivity(Intent(mContext, SelectSSLModelActivity::class.java))
        }
    }


    private fun initSafeKeyboard() {
        // Sets up the shared safe keyboard for the same four fields. A NoSuchMethodError from the
        // keyboard library is rethrown as a RuntimeException naming the build setting; any other
        // Throwable is swallowed and setup continues. Password and PIN get
        // MPasswordTransformationMethod for masking. Each focus listener rebinds
        // mKeyboardModel_safe to its field with the number-and-letter layout and installs a
        // key-code handler in which code -4 moves on much like the plain keyboard's action key.
        fr_keyboard_parent = findViewById<FrameLayout>(R.id.fl_keyboard_parent)
        mKeyboardModel_safe = KeyboardModel()
        try {
            mKeyboardModel_safe!!.setCustomKeyboardHeadIconAndName(resources.getDrawable(R.drawable.icon_tm), resources.getString(R.string.app_name))
            mKeyboardModel_safe!!.initHasHeaderKeyboard(this, binding.rlRoot, fr_keyboard_parent)
        } catch (e: Throwable) {
            if (e is NoSuchMethodError) {
                throw RuntimeException("NoSuchMethodError，请检查券商build.gradle文件中，是否配置了 ext.isSafeKeyboard = true ")
            }
        }

        binding.etPasswords.setTransformationMethod(MPasswordTransformationMethod.getInstance())
        binding.etPin.setTransformationMethod(MPasswordTransformationMethod.getInstance())

        //登录帐号
        binding.etAccount.setMyOnTouchListener { view, _ ->
            binding.etAccount.mEditText.requestFocus()
        }
        binding.etAccount.setMyOnFocusChangeListener{ v: View?, hasFocus ->
            if (hasFocus) {
                if (DzhConstCustom.isSupportRandomKeyBoard()) {
                    mKeyboardModel_safe!!.setKeyRandomFlag(false)
                }
                mKeyboardModel_safe!!.setH5Style(true)
                mKeyboardModel_safe!!.bundingKeyboardAndLoad(binding.etAccount.mEditText, R.xml.kds_keyboard_number_for_switch_abc_or_symbol) { v ->
                    binding.etAccount.mEditText.clearFocus()
                    mKeyboardModel_safe?.hideKeyboard()
                }
                mKeyboardModel_safe!!.setCustomOnHandleKeyCodeEventListener{ primaryCode, editable, nextviewid: Int ->
                    if (primaryCode == -4) {
                        // 输入法收起事件处理
                        binding.etAccount.mEditText.clearFocus()
                        binding.etPasswords.requestFocus()
                        // Returning true consumes the key; every other code returns false and is
                        // left to the keyboard.
                        return@setCustomOnHandleKeyCodeEventListener true
                    }
                    false
                }
            }
        }

        //登录密码
        binding.etPasswords.setOnTouchListener { view, motionEvent ->
            binding.etPasswords.requestFocus()
            // Returning true consumes the touch, so only the focus request above runs and the
            // focus listener brings up the safe keyboard.
            true
        }
        binding.etPasswords.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                if (DzhConstCustom.isSupportRandomKeyBoard()) {
                    mKeyboardModel_safe!!.setKeyRandomFlag(true)
                }
                mKeyboardModel_safe!!.setH5Style(true)
                mKeyboardModel_safe!!.bundingKeyboardAndLoad(binding.etPasswords, R.xml.kds_keyboard_number_for_switch_abc_or_symbol) { v ->
                    binding.etPasswords.clearFocus()
                    mKeyboardModel_safe?.hideKeyboard()
                }
                mKeyboardModel_safe!!.setCustomOnHandleKeyCodeEventListener{ primaryCode: Int, editable: Editable?, nextviewid: Int ->
                    if (primaryCode == -4) {
                        // 输入法收起事件处理
                        binding.etPasswords.clearFocus()
                        if (binding.rlYzm.visibility == View.VISIBLE) {
                            if(binding.dropEtYzm.visibility == View.VISIBLE){
                                binding.dropEtYzm.requestFocus()
                                return@setCustomOnHandleKeyCodeEventListener true
                            }
                        }
                        if(binding.rlPin.visibility == View.VISIBLE){
                            if(binding.etPin.isEnabled){
                                binding.etPin.requestFocus()
                                return@setCustomOnHandleKeyCodeEventListener true
                            }
                        }
                        // With no verification or enabled PIN to move to, collapsing the keyboard
                        // on the password starts the login.
                        presenter.login()
                    }
                    false
                }
            }
        }

        //登录验证码输入
        binding.dropEtYzm.setMyOnTouchListener { view, _ ->
            binding.dropEtYzm.mEditText.requestFocus()
        }
        binding.dropEtYzm.setMyOnFocusChangeListener{ v: View?, hasFocus ->
            if (hasFocus) {
                if (DzhConstCustom.isSupportRandomKeyBoard()) {
                    mKeyboardModel_safe!!.setKeyRandomFlag(false)
                }
                mKeyboardModel_safe!!.setH5Style(true)
                mKeyboardModel_safe!!.bundingKeyboardAndLoad(binding.dropEtYzm.mEditText, R.xml.kds_keyboard_number_for_switch_abc_or_symbol) { v ->
                    binding.dropEtYzm.mEditText.clearFocus()
                    mKeyboardModel_safe?.hideKeyboard()
                }
                mKeyboardModel_safe!!.setCustomOnHandleKeyCodeEventListener{ primaryCode, editable, nextviewid: Int ->
                    if (primaryCode == -4) {
                        // 输入法收起事件处理
                        binding.dropEtYzm.mEditText.clearFocus()
                        // Verification is followed by the PIN only in the two SM trade variants
                        // and only while the PIN is enabled; otherwise collapsing here logs in.
                        if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
                            if (binding.etPin.isEnabled) {
                                binding.etPin.requestFocus()
                                return@setCustomOnHandleKeyCodeEventListener true
                            } else {
                                presenter.login()
                            }
                        }else{
                            presenter.login()
                        }
                    }
                    false
                }
            }
        }

        //PIN码输入框
        binding.etPin.setOnTouchListener { view, motionEvent ->
            if(binding.etPin.isEnabled) binding.etPin.requestFocus()
            // The PIN is focused only while enabled, so the disabled default-PIN field never opens
            // the keyboard; the touch is always consumed.
            true
        }
        binding.etPin.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
                        // Unlike the other three listeners this one uses safe calls, so it does
                        // nothing if the keyboard model was never created.
                        mKeyboardModel_safe?.setKeyRandomFlag(false)
                    }
                    mKeyboardModel_safe?.setH5Style(true)
                    mKeyboardModel_safe?.bundingKeyboardAndLoad(binding.etPin,R.xml.kds_keyboard_number_for_switch_abc_or_symbol) { v ->
                        binding.etPin.clearFocus()
                        mKeyboardModel_safe?.hideKeyboard()
                    }
                    mKeyboardModel_safe?.setCustomOnHandleKeyCodeEventListener{ primaryCode: Int, editable: Editable?, nextviewid: Int ->
                        if (primaryCode == -4) {
                            // 输入法收起事件处理
                            binding.etPin.clearFocus()
                            presenter.login()
                        }
                        false
                    }
                }
            }
    }



    private fun initViews() {
        // Builds every field once: the account type and account lists are set before initPinView,
        // which reads the real account and selected type, and isInitedViews is set last so
        // checkChangeTradeMode refreshes instead of rebuilding from then on. Exactly one of the
        // safe and plain keyboards is wired, chosen by isSupportPwdSafeKeyboard.
        updateDepartView()
        iniProtectAccountView()
        initAccountTypeView()
        initAccountView()
        initYzfsView()
        initSpecialViews()
        initPinView()
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            initSafeKeyboard()
        } else {
            initKeyBoard()
        }
        initKeepOnLine()
        if (DzhConstCustom.isSupportSmNewStyle()) {
            initSmNewStyle()
        } else {
            initSSLSwitchTips()
        }
        isInitedViews = true
    }

    /**
     * 初始化验证方式
     */
    private fun initYzfsView() {
        // Decides whether the verification-method row shows and how it is set up; it runs from
        // initViews, each onResume and after an SM environment change. The row is hidden when
        // TradeLoginHelper wants no methods, under this TradeFlagHelper check with SM on and
        // no-sense login off, or when the only method is YZM_HZ and the screen is elder, SM is
        // switched on, or the new SM style is in use. For example, a list of just YZM_HZ on the
        // elder screen is hidden, while YZM_HZ plus one more method is shown.
        if (TradeLoginHelper.isNeedShowYzfs()) {
            if (TradeFlagHelper.isYinhe8638() && XlSmHelper.getInstance()
                    .getSMSwitchState() && !XlSmHelper.getInstance().isSmNoSenseLogin
            ) {
                //国密开启且非无感登录 不需显示验证方式
                binding.rlYzm.visibility = View.GONE
            } else {
                val yzfsHzList: MutableList<String> =
                    mutableListOf(*TradeLoginHelper.getYzfsHz())

                if (TypeFaceManager.isElderTypeFace() && yzfsHzList.size == 1 && TextUtils.equals(
                        yzfsHzList[0],
                        getResources().getString(R.string.YZM_HZ)
                    )
                ) {
                    //长辈版且验证方式只剩验证码 不显示验证方式
                    binding.rlYzm.visibility = View.GONE
                } else if (XlSmHelper.getInstance()
                        .getSMSwitchState() && yzfsHzList.size == 1 && yzfsHzList[0] == getResources().getString(
                        R.string.YZM_HZ
                    )
                ) //国密切换且不含双密码  不需显示验证方式
                    binding.rlYzm.visibility = View.GONE
                else if (DzhConstCustom.isSupportSmNewStyle() && yzfsHzList.size == 1 && TextUtils.equals(
                        yzfsHzList[0],
                        getResources().getString(R.string.YZM_HZ)
                    )
                ) {
                    //国密新样式 不含双密码 不显示验证方式
                    binding.rlYzm.visibility = View.GONE
                } else {
                    binding.rlYzm.visibility = View.VISIBLE
                    binding.tvYzm.visibility = View.VISIBLE
                    binding.tvYzm.setEditText(binding.dropEtYzm.getEditText())
                    binding.dropEtYzm.setEditable(true)
                    binding.dropEtYzm.setShowElderType(true)
                    binding.dropEtYzm.setSingleDataHideDrop()
                    binding.dropEtYzm.setElderDialogAttr(
                        getResources().getString(
                            R.string.torvetor_tradelogin_account_dialog_yzfs_new
                        ), true, true, false
                    )
                    // Under flag 8638 the saved preference read below fixes the method: true
                    // selects index 1 with no length limit, password-style text and the random
                    // code hidden; false selects index 0 with the random code, a four-digit limit
                    // and numeric input. The dropdown is then locked, and clearPswView leaves it
                    // locked for this flag.
                    if (DzhConstCustom.getFlag() == 8638) {
                        //九天守护验证机制
                        if (SharedPreferencesUtil.getInstance(getActivity())
                                .getTradeBoolean("Nine_Heavenly_Guards", false)
                        ) {
                            binding.dropEtYzm.setElderDropDownListData(
                                yzfsHzList as List<String>?,
                                yzfsHzList as List<String>?,
                                1,
                                true,
                                false
                            )
                            binding.tvYzm.setVisibility(View.GONE)
                            binding.dropEtYzm.getEditText()
                                .setFilters(arrayOfNulls<InputFilter>(0))
                            binding.dropEtYzm.setHint("请输入" + TradeLoginUtil.getYzfsHz().get(1))
                            binding.dropEtYzm.getEditText().setInputType(
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            )
                        } else {
                            binding.dropEtYzm.setElderDropDownListData(
                                yzfsHzList as List<String>?,
                                yzfsHzList as List<String>?,
                                0,
                                true,
                                false
                            )
                            binding.tvYzm.setVisibility(View.VISIBLE)
                            binding.tvYzm.setRandomCode()
                            binding.dropEtYzm.getEditText().setFilters(
                                arrayOfNulls<InputFilter>(1).apply {
                                    set(0, InputFilter.LengthFilter(4))
                                }
                            )
                            binding.dropEtYzm.getEditText()
                                .setInputType(InputType.TYPE_CLASS_NUMBER)
                            binding.dropEtYzm.setHint(
                                getResources().getString(
                                    R.string.torvetor_tradelogin_yzm_hint_new
                                )
                            )
                        }
                        binding.dropEtYzm.setCanDropDown(false)
                    } else {
                        // Other flags start on the first method; onYzfsItemSelected adjusts the
                        // input when the user picks another.
                        binding.dropEtYzm.setElderDropDownListData(
                            yzfsHzList as List<String>?,
                            yzfsHzList as List<String>?,
                            0,
                            true,
                            false
                        )
                    }
                }
            }
        } else {
            binding.rlYzm.visibility = View.GONE
        }
    }

    /**
     * 初始化一些特殊变量根据特殊标识做的改变的view
     */
    private fun initSpecialViews() {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings unless this
        // TradeHelper check returns true.
        if (!TradeHelper.isRecordScreenOpen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // 按标识隐藏账号类型并调整账号输入框的长度
        val flag = DzhConstCustom.getFlag()
        // setFilters replaces any filters already on the field, so each call leaves just this one
        // length limit; for example flag 8606 caps the account at 9 characters and the password at
        // 10.
        if (flag == 8682 || DzhConstCustom.getFlag() == 8704) {
            binding.rlAccountType.visibility = View.GONE
            if (DzhConstCustom.getFlag() == 8704) {
                binding.etAccount.getEditText()
                    .setFilters(
                        arrayOfNulls<InputFilter>(1).apply {
                            set(0, InputFilter.LengthFilter(12))
                        }
                    )
            }
        } else if (DzhConstCustom.getFlag() == 8606) {
            binding.etAccount.getEditText().setFilters(
                arrayOfNulls<InputFilter>(1).apply {
                    set(0, InputFilter.LengthFilter(9))
                })
            binding.etPasswords.setFilters(
                arrayOfNulls<InputFilter>(1).apply {
                    set(0, InputFilter.LengthFilter(10))
                })
        } else if (TradeFlagHelper.isNanjing8624()) {
            binding.etAccount.getEditText().setFilters(
                arrayOfNulls<InputFilter>(1).apply {
                    set(0, InputFilter.LengthFilter(12))
                })
        }
        if (DzhConstCustom.getFlag() == 8627) {
            binding.tvTopTip.visibility = View.VISIBLE
        }
        // The error text set here is what onMoreTipClicked compares against to choose
        // LoginErrorActivity over the host selection screen.
        if (DzhConstCustom.getFlag() == 8660 || DzhConstCustom.getFlag() == 8628) {
            binding.tvError.text = getResources().getString(R.string.torvetor_login_more_tip)
        }
    }


    /**
     * 判断当前账号是否使用默认交易密码
     *
     * @return 是否为默认交易密码
     */
    private fun isDefaultPin(): Boolean {
        // Reads the default-PIN flag stored for this mode, real account and selected type; the
        // selected type position must be a valid index into accountTypeIds or the lookup throws.
        return XlAuthManager.getInstance().isAccountDefaultPin(
            tradeMode, binding.etAccount.getRealCurrentItem(),
            accountTypeListData!!.accountTypeIds.get(binding.etAccountType.getSelectedItemPosition())
        )
    }

    /**
     * 初始化适配国密新样式
     */
    private fun initSmNewStyle() {
        // Applies only with the new SM style and while XlSmHelper wants the switch. The PIN
        // manager row replaces the switch tip, btnPinManager is INVISIBLE so it keeps its layout
        // space, and the server switch is hidden.
        if (!DzhConstCustom.isSupportSmNewStyle()) {
            return
        }
        if (!XlSmHelper.getInstance().isNeedShowSMSwitch) {
            return
        }
        binding.llPinManager.visibility = View.VISIBLE
        binding.tvSwitchLoginModel.visibility = View.GONE
        binding.btnPinManager.visibility = View.INVISIBLE
        // The status text and the icon below both follow presenter.isShowPinView(), so they always
        // agree.
        binding.tvTip.text =
            (if (presenter.isShowPinView()) "已" else "未") + "启用国密安全认证"
        binding.ivOpenStatus.setImageResource(if (presenter.isShowPinView()) R.drawable.ic_sm_opened else R.drawable.ic_sm_unopen)
        // 将保持在线选项移到登录区域末尾
        binding.llLogin.removeView(binding.llKeepOnline)
        binding.llLogin.addView(binding.llKeepOnline)
        binding.llSwitchServer.visibility = View.GONE
    }


    /**
     * 打开本应用的系统设置详情页
     */
    private fun openAppSettings(activity: TradeLoginActivity) {
        // Opens this app's system settings page. API 9 and above use the application-details
        // action with a package URI; API 8 and below use the older settings component with the
        // package name extra, so the two branches cover every SDK level. FLAG_ACTIVITY_NEW_TASK is
        // added before starting.
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD -> {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", activity.packageName, null)
            }
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO -> {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
                intent.putExtra("com.android.settings.ApplicationPkgName", activity.packageName)
            }
        }
        activity.startActivity(intent)
    }

    /**
     * ping 认证服务
     */
    private fun pingXlAuth() {
        XlAuthManager.getInstance().pingAuth()
    }

    /**
     * 保护账号
     */
    private fun protectAccount(flag: Boolean) {
        // Persists the choice under the key iniProtectAccountView reads and updates the field and
        // its dropdown. Turning protection on puts the partly hidden content into the edit text
        // and turning it off restores the real content, each skipped when the field has none. The
        // icon changes only while it is visible.
        SharedPreferencesUtil.getInstance(this).saveBoolean("IS_PROTECT_ACCOUNT", flag)
        binding.etAccount.setHiddenPartContentFlag(flag)
        binding.etAccount.updateDropDownList()
        if (flag) {
            if (binding.etAccount.getmHiddenContent() != null) {
                binding.etAccount.mEditText.setText(binding.etAccount.getmHiddenContent())
            }
            if (binding.imgProtectAccount.visibility == View.VISIBLE) {
                binding.imgProtectAccount.setImageResource(R.drawable.torvetor_login_keep_online_select)
            }
        } else {
            if (binding.etAccount.getmRealContent() != null) {
                binding.etAccount.mEditText.setText(binding.etAccount.getmRealContent())
            }
            if (binding.imgProtectAccount.visibility == View.VISIBLE) {
                binding.imgProtectAccount.setImageResource(R.drawable.torvetor_login_keep_online_unselect)
            }
        }
    }

    private fun registerListener() {
        // Attaches every click and change listener once at start; the handlers read tradeMode and
        // the lists when they fire, so later mode changes need no new registration.
        val activity = this@TradeLoginActivity
        // Opens the department picker, the SM variant when DzhConstCustom.isSMTrade, passing the
        // trade mode and any gotoFlag; the answer returns through onActivityResult.
        binding.etDepart.setOnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putInt("entrust_mode", tradeMode)
            if (tradeLoginDataFromBundle.gotoFlagFromBundle != null) {
                bundle.putString("gotoFlag", tradeLoginDataFromBundle.gotoFlagFromBundle)
            }
            intent.setClass(this, if (DzhConstCustom.isSMTrade()) RegionTableSM::class.java else RegionTable::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, ACTION_REGINS_SCREEN_BACKTO_TRADELOGIN_SCREEN)
        }
        //下拉框字段改变回调
        binding.etAccountType.setOnItemSelectListener { data, position ->
            if (TextUtils.equals("客户号", data) || TextUtils.equals("资金账号", data)) {
                // Same hint rules as updateAccountHint but using the picked name; the PIN state is
                // then refreshed because saved and default PINs are stored per account type.
                binding.etAccount.setHint(String.format("请输入%s", data))
            } else {
                if (TradeFlagHelper.isXinshidai8601()) {
                    binding.etAccount.setHint(String.format("请输入%s", data))
                } else {
                    binding.etAccount.setHint(String.format("请输入%s账号", data))
                }
            }
            updatePinView()
        }
        // 账号变化
        // value -- 账号 、position 位置
        binding.etAccount.setOnItemChangeListener { value, position ->
            // 查看 是否在之前存过，如果保存过，就显示对应的账号类型
            val loginAccount = presenter.getEntrustAccountByList(entrustAccountListData?.entrustAccountList, value!!)
            if (loginAccount != null) {
                if (!TradeLoginHelper.isFocusTrade()) {
                    if (binding.etDepart.isClickable) {
                        departCn = loginAccount.departCn
                        departId = loginAccount.departId
                        binding.etDepart.setText(Functions.nonNull(departCn))
                    }
                }
                var j = 0
                // 查找账号对应的类型
                val accountTypeList = accountTypeListData!!.accountTypeList
                val length = accountTypeList!!.size
                // j is incremented before the compare, so entry j-1 is checked and every match is
                // selected, leaving the last one; with types A, B, C and a saved B, the match
                // comes when j is 2 and index 1 is selected.
                while (j < length) {
                    j = j + 1
                    if (loginAccount.accountTypeId  == accountTypeList[j-1].typeId)
                        binding.etAccountType.setElderDropDownListData(accountTypeListData!!.accountTypeCns, j-1, true) // 设置 账号 类型
                }
                updateAccountHint()
            }
        }
        binding.etAccount.setAddTextChangedListener { sequence, i, i1, i2 -> onAccountTextChanged(activity, sequence, i, i1, i2) }
        binding.etAccount.setOnListItemImageClickListener { accountRealContent ->
            showDeleteAccountDialog(activity, accountRealContent)
        }
        // 监控 验证码的变化
        binding.dropEtYzm.setOnItemChangeListener { value, position ->
            onYzfsItemSelected(activity, value, position)
        }
        binding.btnPinManager.setOnClickListener {
            onCertManagerLinkClicked(activity, it)
        }
        binding.btnPinManager2.setOnClickListener {
            onCertManagerButtonClicked(activity, it)
        }
        /**
         * 保护账户  点击事件
         */
        binding.llProtectAccount.setOnClickListener( {
            onProtectAccountClicked(activity, it)
        })
        binding.safeSettingView.setSafeSettingListener(object : TradeLoginSafeSettingView.SafeSettingListener {
            override fun rememberPin(isRememberPin: Boolean) {

            }

            override fun defaultPin(isDefaultPin: Boolean) {
                // Acts only while the PIN view is shown. Switching the default PIN on for an
                // account already registered with XlSmHelper, outside this TradeFlagHelper check,
                // first asks for the trade password through showInputPswDialog instead of saving;
                // every other case saves at once.
                if (this@TradeLoginActivity.presenter.isShowPinView()) {
                    if (isDefaultPin) {
                        val loginMode = this@TradeLoginActivity.tradeMode
                        val accountNo = binding.etAccount.realCurrentItem
                        val typeIds = accountTypeListData!!.accountTypeIds
                        if (XlSmHelper.getInstance().isAccountRegistered(loginMode, accountNo, typeIds.get(binding.etAccountType.selectedItemPosition)) && !TradeFlagHelper.isYinhe8638()) {
                            this@TradeLoginActivity.showInputPswDialog(XlAuthDateBase.getInstance().getXlAuthData(loginMode, accountNo, typeIds.get(binding.etAccountType.selectedItemPosition)))
                            return
                        }
                    }
                    this@TradeLoginActivity.refreshDefaultPinSetting(isDefaultPin)
                }
            }

            override fun protectAccount(isProtectAccount: Boolean) {
                this@TradeLoginActivity.protectAccount(isProtectAccount)
            }
        })
        binding.btnLogin.setOnClickListener {
            onLoginClicked(activity, it)
        }
        binding.imgTitleBack.setOnClickListener{
            onCloseClicked(activity, it)
        }
        binding.tvError.setOnClickListener {
            onMoreTipClicked(activity, it)
        }
        // The open-account link is visible only under this TradeFlagHelper check, and
        // onOpenAccountClicked checks the same flag again.
        if (TradeFlagHelper.isZhongtai8679()) {
            binding.tvOpenAccount.visibility = View.VISIBLE
        } else {
            binding.tvOpenAccount.visibility = View.GONE
        }
        binding.tvOpenAccount.setOnClickListener {
            onOpenAccountClicked(activity, it)
        }
        // The visibility toggle is hidden when the safe keyboard is in use.
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            binding.imagePwdClose.visibility = View.GONE
        } else {
            binding.imagePwdClose.visibility = View.VISIBLE
        }

        binding.imagePwdClose.setOnClickListener{
            onPasswordVisibilityToggled(activity, it)
        }
    }


  private fun onAccountTextChanged(activity: TradeLoginActivity, s: CharSequence, start: Int, before: Int, count: Int) {
    // The PIN is cleared together with the password and then refilled by updatePinView from the
    // new account's remembered or default PIN; this order keeps the previous account's PIN from
    // staying in the field. The certificate check then runs only when the text differs from
    // tempAccount.
    activity.clearPswWithoutYzm()
    activity.updatePinView()
    if (!TextUtils.equals(s, activity.tempAccount)) {
      activity.presenter.checkGeerCertExpired(activity.binding.etAccount.getRealCurrentItem())
    }
    activity.tempAccount = s.toString()
  }

  private fun showDeleteAccountDialog(activity: TradeLoginActivity, s: String?) {
    val dialog = BaseDialog()
    dialog.setTitle(activity.getString(R.string.warn))
    dialog.setContent(activity.getString(R.string.torvetor_tradelogin_delaccount_tip))
    dialog.setConfirm(activity.getString(R.string.confirm)) { deleteAccount(activity, s) }
    dialog.setCancel(activity.getString(R.string.cancel), null)
    dialog.show(activity)
  }

  private fun deleteAccount(activity: TradeLoginActivity, s: String?) {
    // s must not be null; after the presenter deletes the account, reloading the same mode
    // rebuilds the saved list and clears the passwords.
    activity.presenter.delAccount(s!!, activity.tradeMode)
    activity.checkChangeTradeMode(activity.tradeMode)
  }

  private fun onYzfsItemSelected(activity: TradeLoginActivity, s: String?, i: Int) {
    // i indexes both TradeLoginUtil.getYzfsId and getYzfsHz, so the dropdown list must follow
    // their order; a null item changes nothing. YZM_ID shows the random code with a four-digit
    // numeric input; any other method drops the filters and uses password-style text, except
    // DTKL_ID, which ends as plain visible text. The entry is cleared after every switch.
    if (s != null) {
      val areEqual = TradeLoginUtil.getYzfsId()[i] == activity.getString(R.string.YZM_ID)
      //如果当前id是YZM_ID，设获取验证码数字和字母大小写验证码的view可见
      if (areEqual) {
        activity.binding.tvYzm.visibility = View.VISIBLE
      } else {
        activity.binding.tvYzm.visibility = View.GONE
      }
      //只获取验证码中的文本框是验证码的输入框，中的显示数字和字母大小写，其他方式只显示输入框
      if (areEqual) {
        activity.binding.tvYzm.setRandomCode()
        activity.binding.dropEtYzm.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        activity.binding.dropEtYzm.editText.inputType = InputType.TYPE_CLASS_NUMBER
        activity.binding.dropEtYzm.setHint(activity.resources
          .getString(R.string.torvetor_tradelogin_yzm_hint_new))
      } else {
        activity.binding.dropEtYzm.editText.filters = arrayOf()
        activity.binding.dropEtYzm.setHint("请输入" + TradeLoginUtil.getYzfsHz()[i])
        activity.binding.dropEtYzm.editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
      }
      // Only the last assignment counts: RZKL_ID restates the password-style type, while DTKL_ID
      // replaces it with TYPE_CLASS_TEXT.
      if (TradeLoginUtil.getYzfsId()[i] == activity.getString(R.string.RZKL_ID)) {
        activity.binding.dropEtYzm.editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
      }
      if (TradeLoginUtil.getYzfsId()[i] == activity.getString(R.string.DTKL_ID)) {
        activity.binding.dropEtYzm.editText.inputType = InputType.TYPE_CLASS_TEXT
      }
      activity.binding.dropEtYzm.editText.setText("")
    }
  }

  private fun onCertManagerLinkClicked(activity: TradeLoginActivity, view: View?) {
    activity.gotoXlAuthCertManagerScreen(null)
  }

  private fun onCertManagerButtonClicked(activity: TradeLoginActivity, view: View?) {
    activity.gotoXlAuthCertManagerScreen(null)
  }

  private fun onProtectAccountClicked(activity: TradeLoginActivity, view: View?) {
    // Flips the stored preference, read fresh on each click so the toggle matches what
    // iniProtectAccountView showed.
    activity.protectAccount(!SharedPreferencesUtil.getInstance(activity).getBoolean("IS_PROTECT_ACCOUNT", false))
  }

  private fun onLoginClicked(activity: TradeLoginActivity, view: View?) {
    activity.presenter.login()
  }

  private fun onCloseClicked(activity: TradeLoginActivity, view: View?) {
    activity.finish()
  }

  private fun onMoreTipClicked(activity: TradeLoginActivity, view: View) {
    val textView = view as TextView
    // When the text equals torvetor_login_more_tip, as initSpecialViews sets for two flags, the
    // login error page opens; any other text opens host selection.
    if (TextUtils.equals(textView.text, activity.resources.getString(R.string.torvetor_login_more_tip))) {
      CommonViewUtil.changeActivity(activity, LoginErrorActivity::class.java)
    } else {
      // 切换地址
      CommonViewUtil.changeActivity(activity, SelectHostScreen::class.java)
    }
  }

  private fun onOpenAccountClicked(activity: TradeLoginActivity, view: View) {
    // 开户权限
    if (TradeFlagHelper.isZhongtai8679()) {
      // Under this flag the three permissions are checked first; if any is missing the page opens
      // only after they are granted, and a refusal offers the app settings. Both paths pick the
      // test or production URL resource by DzhConstCustom.getTest().
      activity.permissionUtil = PermissionUtil(activity.activity)
      if (!PermissionUtil.isPermisssionsGranted(
          DzhApplication.getAppInstance().applicationContext,
          arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)
        )
      ) {
        activity.permissionUtil
          .init(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION), object : PermissionUtil.PermissionCallback {
            override fun onRequestStart() {}
            override fun onGranted(request: Boolean, requestCode: Int) {
              when {
                DzhConstCustom.getTest() -> {
                  LinkageJumpUtil.openUrl(
                    activity,
                    activity.resources.getString(R.string.OpenAccountUrlTest),
                    "开户"
                  )
                }
                else -> {
                  LinkageJumpUtil.openUrl(
                    activity,
                    activity.resources.getString(R.string.OpenAccountUrl),
                    "开户"
                  )
                }
              }
            }

            override fun onDenied(deniedPermissions: List<String?>) {
              activity.permissionUtil.showGoAppSetttingDialog(deniedPermissions, true)
            }

            override fun onRequestCancled() {}
          })
        activity.permissionUtil.check()
      } else {
        when {
          DzhConstCustom.getTest() -> {
            LinkageJumpUtil.openUrl(activity, activity.resources.getString(R.string.OpenAccountUrlTest),
              "开户")
          }
          else -> {
            LinkageJumpUtil.openUrl(activity, activity.resources.getString(R.string.OpenAccountUrl), "开户")
          }
        }
      }
    }
  }

  private fun onPasswordVisibilityToggled(activity: TradeLoginActivity, view: View?) {
    // 129 is TYPE_CLASS_TEXT (1) or TYPE_TEXT_VARIATION_PASSWORD (128), the masked type set in the
    // else branch; any other type, such as the 1 set when revealing, counts as visible. So each
    // tap flips masked and plain text, switching the transformation method too under the safe
    // keyboard, and puts the caret at the end.
    if (activity.binding.etPasswords.inputType == 129) {
      if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
        activity.binding.etPasswords.transformationMethod = HideReturnsTransformationMethod.getInstance()
      }
      activity.binding.imagePwdClose.setImageResource(R.drawable.torvetor_login_pwd_show)
      activity.binding.etPasswords.inputType = InputType.TYPE_CLASS_TEXT
      activity.binding.etPasswords.setSelection(activity.binding.etPasswords.text.length)
    } else {
      activity.binding.imagePwdClose.setImageResource(R.drawable.torvetor_login_pwd_close)
      activity.binding.etPasswords.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
      if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
        activity.binding.etPasswords.transformationMethod = MPasswordTransformationMethod.getInstance()
      }
      activity.binding.etPasswords.setSelection(activity.binding.etPasswords.text.length)
    }
  }

  private fun autoApplyCertDialogConfirmed(activity: TradeLoginActivity) {
    activity.presenter.autoApplySmCert()
  }

  private fun loginAfterAutoApplyCertSuccessed(activity: TradeLoginActivity) {
    activity.presenter.loginAfterAutoApplyCertSuccessed()
  }

  private fun onCertCountOverLimitConfirmed(activity: TradeLoginActivity, accountName: String?) {
    activity.gotoXlAuthCertManagerScreen(accountName)
  }

  private fun onCertExpiredTipCancelled(activity: TradeLoginActivity) {
    // Clearing the flag lets showCertExpiredTipDialog show the tip again.
    activity.certExpireDialogShow = false
  }

  private fun onCertExpiredTipConfirmed(activity: TradeLoginActivity) {
    activity.certExpireDialogShow = false
  }

  private fun onCertLockedConfirmed(activity: TradeLoginActivity) {
    activity.clearPswView()
  }

  private fun showInputPswDialog(account: XlAuthAccount) {
    // Collects the trade password before turning on the default PIN for an already registered
    // account. The value object is built from the form with the typed password and a PIN from
    // XlSmHelper.getDefaultRandomPin, keyed by the account name in one SM variant and the account
    // number otherwise, and goes to presenter.openDefaultPinToResetPin. Cancel reverts the
    // default-PIN switch through defaultPinSettingFail.
    val dialog = MarginPasswordsDialog(this)
    dialog.setTitle("输入交易密码")
    dialog.setKeyRandomFlag(false)
    dialog.setButtonClickListener(object : MarginPasswordsDialog.ButtonClickListener {
      override fun onSure(password: String) {
        val vo = TradeLoginDataVo()
        // MOBILE_ACCOUNT entries 0 and 1 fill phone and mobile password, as in
        // generateLoginAccountVo.
        vo.mobilePhone = DelegateDataBase.MOBILE_ACCOUNT[0]
        vo.mobilePassword = DelegateDataBase.MOBILE_ACCOUNT[1]
        vo.account = binding.etAccount.getRealCurrentItem()
        vo.accountPassword = password
        vo.depart = departId
        vo.departCNName = departCn
        vo.accountType = accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition]
        vo.accountTypeCNName = accountTypeListData!!.accountTypeCns[binding.etAccountType.selectedItemPosition]
        vo.setTradeMode(tradeMode)
        vo.entrustName = DzhConstCustom.getQsname()
        if (DzhConstCustom.isXiaoleiSMTrade()) {
          vo.pin =
            XlSmHelper.getDefaultRandomPin(account.accountName)
        } else {
          vo.pin = XlSmHelper.getDefaultRandomPin(account.account)
        }
        presenter.openDefaultPinToResetPin(vo)
        dialog.dismiss()
      }

      override fun onCancel() {
        defaultPinSettingFail()
        dialog.dismiss()
      }
    })
    dialog.setCancelable(false)
    dialog.show()
  }

  private fun onPermissionDialogConfirmed() {
    // Requests READ_PHONE_STATE with this activity as callback, so the result arrives in
    // onGranted, which starts the login, or onDenied, which offers the settings page.
    val permissions =
      arrayOf(Manifest.permission.READ_PHONE_STATE)
    permissionUtil = PermissionUtil(this, permissions, this)
    permissionUtil.check()
  }

  private fun onPinErrorConfirmed() {
    clearPswView()
  }

  private fun exitAppAfterPwsContinuousError() {
    DzhApplication.getAppInstance().onExitApp()
  }

  private fun onXlCertInvalidConfirmed() {
    // Sets the default PIN first, then applies for a certificate automatically.
    presenter.setDefaultPin()
    presenter.autoApplySmCert()
  }

  private fun onXlCertExpireGeerConfirmed() {
    val differentDeviceDifferentPin = XlAuthManager.getInstance().isAuthServiceSupportDifferentDeviceDifferentPin
    // One SM variant always passes true; otherwise the flag is whether the auth service supports a
    // different PIN per device.
    gotoXlAuthCertApplyScreen(if (DzhConstCustom.isGeerSMTrade()) true else differentDeviceDifferentPin)
  }

  private fun onXlCertExpireConfirmed() {
    gotoXlAuthCertApplyScreen(
      XlAuthManager.getInstance()
        .isAuthServiceSupportDifferentDeviceDifferentPin
    )
  }

    override fun createTitleObj(context: Context, obj: DzhHeader.TitleObjects) {
        // Style 40 with a title for the DzhConstCustom login variant checked here, style 200
        // without one otherwise; this activity handles the header's child clicks in both.
        if (DzhConstCustom.isSupportLianchuLogin()) {
            obj.style = 40
            obj.mListener = this
            obj.mTitle = resources.getString(com.android.dazhihui.R.string.torvetor_tradelogin_title)
        } else {
            obj.style = 200
            obj.mListener = this
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        binding = TorvetorActivityTradeloginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Order matters: listeners and the header exist before dealBundle checks a header item or
        // selects a tab; the presenter's department and account-type setup runs before dealBundle,
        // the first call to load account lists; dealFromAccountInfo needs the lists dealBundle
        // loaded. The first request is skipped while a background login runs, and dealSmBackLogin
        // issues it once that login completes.
        registerListener()
        initDzhHeader()
        presenter.initLocalDepartFlag()
        presenter.initAccountType()
        dealBundle()
        dealFromAccountInfo()
        if (!BackgroundLoginManager.isLoginIng())
            presenter.initRequest()
    }

    override fun getPresenter(): TradeLoginPresenter {
        // Returns a new presenter on every call.
        return TradeLoginPresenter()
    }

    override fun changeLookFace(lookface: LookFace) {
        binding.dzhHeader.changeLookFace()

    }

    override fun changeStatusBar(lookface: LookFace?) {
        // Normal and large typefaces take the white or black header colour by theme; the elder
        // screen always uses a white bar with status-bar mode set to true.
        if (TypeFaceManager.isNormalTypeFace() || TypeFaceManager.isLargeTypeFace()) {
            if (lookface == LookFace.WHITE) {
                StatusBarUtil.setColor(this, resources.getColor(com.android.dazhihui.R.color.theme_white_head_bg_color), 0)
            } else {
                StatusBarUtil.setColor(this, resources.getColor(com.android.dazhihui.R.color.theme_black_head_bg_color), 0)
            }
        } else {
            StatusBarUtil.setColor(this, resources.getColor(com.android.dazhihui.R.color.white), 0)
            StatusBarUtil.setStatusBarMode(this, true)
        }

    }

    override fun OnChildClick(v: View): Boolean {
        // The tag must be an Int or the cast throws; tag 0 closes the screen, and false is
        // returned in every case.
        if ((v.tag as Int) == 0) {
            finish()
        }
        return false
    }

    // 根据账号类型更新账号输入框的提示
    private fun updateAccountHint() {
        // Builds the account hint from the selected type text: "客户号" and "资金账号" give "请输入" plus
        // the name, and any other name X gives "请输入X账号", except under this TradeFlagHelper check,
        // where no suffix is added.
        val s = binding.etAccountType.editText.text.toString()
        if (!TextUtils.equals("客户号", s) && !TextUtils.equals("资金账号", s)) {
            if (TradeFlagHelper.isXinshidai8601()) {
                binding.etAccount.setHint(String.format("请输入%s", s))
            } else {
                binding.etAccount.setHint(String.format("请输入%s账号", s))
            }
        } else {
            binding.etAccount.setHint(String.format("请输入%s", s))
        }
    }

    // 刷新控件
    private fun updateViews() {
        // Refresh after a mode change: only account type, account and PIN are rebuilt, while
        // department, verification row and keyboard keep their state.
        initAccountTypeView()
        initAccountView()
        updatePinView()
    }

    override fun clearPswView() {
        // Clears password and verification input; hideKeyboard acts only on the plain keyboard.
        // For flags other than 8638 a visible verification row with more than one method gets its
        // dropdown unlocked again. The PIN is kept for accounts using the default PIN, so its
        // fixed content stays, and cleared otherwise.
        hideKeyboard()
        binding.etPasswords.setText("")
        binding.dropEtYzm.setText("")
        if (DzhConstCustom.getFlag() != 8638) {
            if (binding.rlYzm.visibility != View.GONE) {
                val list = binding.dropEtYzm.dataList
                if (list.size > 1) {
                    binding.dropEtYzm.setCanDropDown(true)
                }
            }
        }

        if (!XlSmHelper.isUserDefaultPin(tradeMode,binding.etAccount.realCurrentItem, accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition])) {
            binding.etPin.setText("")
        }

    }

    /**
     * 清空密码（保留验证码）
     */
    fun clearPswWithoutYzm() {
        // Keeps the verification input; called when the account text changes.
        binding.etPasswords.setText("")
        binding.etPin.setText("")
    }

    override fun hideKeyboard() {
        if (keyboardView != null) {
            keyboardView!!.hideKeyboard()
        }
    }

    override fun generateLoginAccountVo(): TradeLoginDataVo {
        // Gathers the form for the presenter. Account and password are trimmed, and the PIN text
        // is read only while presenter.isShowPinView() is true.
        val data = TradeLoginDataVo()
        data.mobilePhone = (DelegateDataBase.MOBILE_ACCOUNT[0])
        data.mobilePassword= (DelegateDataBase.MOBILE_ACCOUNT[1])
        data.entrustName=(DzhConstCustom.getQsname())
        data.account = binding.etAccount.realCurrentItem.trim()
        data.accountPassword = (binding.etPasswords.text.toString().trim())
        data.depart = (departId)
        data.departCNName =(departCn)
        data.accountType = accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition]
        data.accountTypeCNName = (accountTypeListData!!.accountTypeCns[binding.etAccountType.selectedItemPosition])
        data.tradeMode = (tradeMode)


        if (presenter.isShowPinView()) {
            data.pin = binding.etPin.text.toString()
        }
        // A hidden verification row counts as locally correct and not empty, with blank method
        // fields.
        if (binding.rlYzm.visibility == View.GONE) {
            data.isLocalVerifyRight = true
            data.verifyMode = ""
            data.verifyEXPassword = ""
            data.isLocalInputEmpty = (false )
        } else {
            if (binding.rlYzm.visibility != View.GONE) {
                // When the selected method is YZM_HZ the entry is checked locally against the
                // random code view and the method fields stay blank. Any other method passes
                // locally, with its name and id taken from TradeLoginUtil at the same position;
                // for example position 1 of a YZM_HZ-plus-X list sends getYzfsId()[1] with the
                // typed text as verifyEXPassword.
                if (binding.dropEtYzm.dataList.size > binding.dropEtYzm.selectedItemPosition &&
                    TextUtils.equals(binding.dropEtYzm.dataList[binding.dropEtYzm.selectedItemPosition],
                        getString(com.android.dazhihui.R.string.YZM_HZ))
                ) {
                    data.isLocalVerifyRight = (binding.tvYzm.isLocalYzmRight(binding.dropEtYzm.currentItem))
                    data.isLocalInputEmpty = (binding.dropEtYzm.editText.text.toString().isEmpty())
                    data.verifyMode = ("")
                    data.verifyEXPassword = ("")
                    data.verifyModeName = ("")
                    return data
                }
            }

            data.isLocalVerifyRight=(true)
            data.isLocalInputEmpty=(binding.dropEtYzm.editText.text.toString().isEmpty())
            data.verifyModeName=(TradeLoginUtil.getYzfsHz()[binding.dropEtYzm.selectedItemPosition])
            data.verifyMode=(TradeLoginUtil.getYzfsId()[binding.dropEtYzm.selectedItemPosition])
            data.verifyEXPassword=(binding.dropEtYzm.currentItem)
        }

        return data

    }

    override fun XlOrGeerSmEnvChangeSuccessed() {
        // Rebuilds the PIN row, verification row and keyboard for the new SM state, shows the
        // success prompt at stage 3, and refreshes the default-PIN display for the current
        // account.
        initPinView()
        initYzfsView()
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            initSafeKeyboard()
        } else {
            initKeyBoard()
        }
        if (XlSmHelper.getInstance().getSMStageState() === SMStageState.SM_STAGE_STATE_3) {
            promptTrade(resources.getString(com.android.dazhihui.R.string.xlauth_transfer_sm_successed_tip))
        }
        updateDefaultPinByAccount()
    }

    override fun XlOrGeerSmEnvChangeFailed() {
        // The callers in dealSmTipDialog set the switch to true before starting the change, so
        // inverting it here puts it back to false.
        XlSmHelper.getInstance().setSmSwitchState(!XlSmHelper.getInstance().getSMSwitchState())
    }

    override fun defaultPinSettingSuccess() {
        // Shows and stores the default PIN as on for the current mode, account and type.
        refreshDefaultPinSetting(true)
    }

    override fun defaultPinSettingFail() {
        binding.safeSettingView.setDefaultPinState(false)
        binding.safeSettingView.setDefaultPinChecked(false)
    }

    override fun loginSuccessGotoNextScreen() {
        // Only with a launch tab of 0 and a gotoFlag other than "login_deal_close" does the main
        // screen open on the trade tab with the gotoFlag, dynamic menu and transfer flag passed
        // on. Each launch flag then notifies the delegate login listener, with the token or the
        // literal "isfromlogininfo", and both fire if both are set. The screen finishes in every
        // case.
        if (tradeLoginDataFromBundle.fromTabFromBundle == 0) {
            if (tradeLoginDataFromBundle.gotoFlagFromBundle != "login_deal_close") {
                val secondIntent = Intent()
                val bundle = Bundle()
                bundle.putInt("TAB_ID", FragmentStack.TRADE_PAGE_TAB)
                bundle.putString("gotoFlag", tradeLoginDataFromBundle.gotoFlagFromBundle)
                bundle.putString("DynaMenu", tradeLoginDataFromBundle.dynamicMenuSelfFromBundle)
                bundle.putBoolean("isTransfer", tradeLoginDataFromBundle.isTransfer)
                secondIntent.putExtras(bundle)
                val intent = RedirectService.getIntent(RedirectServiceData(this, secondIntent, RedirectService.SCREEN_MAIN))
                startActivity(intent)
            }
        }
        if (tradeLoginDataFromBundle.isGetDataFromLogin && DelegateController.getInstance().delegateLoginListener != null) {
            DelegateController.getInstance().delegateLoginListener.loginSuccess(DelegateLoginManager.token)
        }
        if (tradeLoginDataFromBundle.isGetDataFromLoginInfo && DelegateController.getInstance().delegateLoginListener != null) {
            DelegateController.getInstance().delegateLoginListener.loginSuccess("isfromlogininfo")
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The department picker's answer is read by updateDepartView from DelegateController's
        // login bundle, not from data.
        when (resultCode) {
            ACTION_REGINS_SCREEN_BACKTO_TRADELOGIN_SCREEN-> {
                updateDepartView()
            }
        }

    }

    override fun onCheckedChanged(buttonView: CompoundButton, postion: Int, isChecked: Boolean) {
        // Unchecked events are ignored; the header position is used directly as the trade mode.
        if (!isChecked) {
            return
        }
        checkChangeTradeMode(postion)
    }

    override fun onDenied(deniedPermissions: MutableList<String>) {
        super.onDenied(deniedPermissions)
        val baseDialog = BaseDialog()
        // The app name is passed twice to String.format for this text; the settings page opens
        // through AndPermission with request code 1000.
        baseDialog.setContent(String.format(resources.getString(R.string.torvetor_tradelogin_permission_denied_tip), resources.getString(R.string.app_name), resources.getString(R.string.app_name)))
        baseDialog.setConfirm(resources.getString(R.string.torvetor_tradelogin_permission_denied_gosetting_btn)) {
            AndPermission.with(this)
                .runtime()
                .setting()
                .start(1000)
        }
        baseDialog.setCancel("取消", null)
        baseDialog.show(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onGranted(request: Boolean, requestCode: Int) {
        super.onGranted(request, requestCode)
        // Once permission is granted the login runs, and clearing clearPswInOnresume keeps the
        // next onResume from wiping the fields just submitted.
        presenter.login()
        clearPswInOnresume = false
    }

    override fun onResume() {
        super.onResume()
        // Every resume after the first clears the fields and refills a remembered PIN, except
        // right after onGranted.
        if (clearPswInOnresume) {
            clearPswView()
            updateRememberPinByAccount()
        } else {
            clearPswInOnresume = true
        }
        // Re-checks certificate expiry for the current account on each resume.
        presenter.checkGeerCertExpired(binding.etAccount.realCurrentItem)

        updateDefaultPinByAccount()
        dealSmTipDialog()
        dealDefaultPinDialog()

        initYzfsView()

        // The PIN view is rebuilt only when its visibility disagrees with presenter.isShowPinView().
        // It is always rebuilt under flag 8638 or the new SM style.
        if ((presenter.isShowPinView() && binding.rlPin.getVisibility() != View.VISIBLE)
            || (!presenter.isShowPinView() && binding.rlPin.getVisibility() == View.VISIBLE)
            || DzhConstCustom.getFlag() == 8638 || DzhConstCustom.isSupportSmNewStyle()) {
            initPinView()
            // 初始化键盘
            if (!DzhConstCustom.isSupportPwdSafeKeyboard()) {
                initKeyBoard()
            }
        }
        dealSmBackLogin()

        // With the SM environment on a long connection, the environment reset check runs on a
        // background executor; a positive result clears the fields back on the UI thread, since
        // views may only be touched there.
        if (presenter.isSmEnvironment() && XlSmHelper.getInstance().isLongConnection) {
            AppExecutors.getInstance().async()
                .execute {
                    if (XlAuthManager.getInstance()!!.hasInitXlAuth(tradeMode)) {
                        if (XlSmHelper.getInstance().smEnvChangedReset(tradeMode, this@TradeLoginActivity)) {
                            // 国密环境发生切换
                            runOnUiThread { clearPswView() }
                        }
                    }
                }
        }
    }

    fun refreshDefaultPinSetting(isDefaultPin: Boolean) {
        // Updates the PIN field first, then stores the flag under this mode, real account and
        // selected type, the same key isDefaultPin reads.
        updateViewByDefaultPinSeting(isDefaultPin)
        XlAuthManager.getInstance().saveAccountDefaultPin(tradeMode, binding.etAccount.realCurrentItem, accountTypeListData!!.accountTypeIds[binding.etAccountType.getSelectedItemPosition()], isDefaultPin)
    }

    override fun resetRandomCodeView() {
        // Regenerates the random code only when the verification row is visible and the selected
        // method is YZM_HZ; the size check keeps the position inside the list.
        if (binding.rlYzm.visibility != View.GONE) {
            if (binding.dropEtYzm.dataList.size >  binding.dropEtYzm.selectedItemPosition) {
                if (TextUtils.equals(binding.dropEtYzm.dataList[binding.dropEtYzm.selectedItemPosition], getString(R.string.YZM_HZ))) {
                    binding.tvYzm.setRandomCode()
                }
            }
        }
    }

    override fun showAutoXlCertApplyDialog() {
        promptTrade(resources.getString(R.string.tishixinxi), "当前设备缺少有效安全证书，确认要以当前输入的PIN码为您申请证书吗？",  resources.getString(R.string.confirm), resources.getString(R.string.cancel), {
            // 调用接口自动申请证书
            showProgressDialog(resources.getString(R.string.prompt_tip), resources.getString(R.string.apply_cert_ongoing))
            // The entered PIN is sent for the automatic certificate application, with a progress
            // dialog shown first.
            presenter.autoApplyCert(tradeMode, binding.etPin.getText())
        }, null, null)
    }

    override fun showAutoXlCertApplySuccessed() {
        // The message repeats the PIN now tied to the new certificate; acknowledging hides the
        // default-PIN tips, checks cbChangeDefaultPin and starts the login.
        promptTrade(String.format(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_autoapply__pin_echo), binding.etPin.getText())) {
            // 提示用户用当前PIN登录， 证书申请成功
            // 展示下次登录更新PIN /  一个立即更新按钮 / 一个使用默认PIN登录， 都是消失
            binding.tvDefaultPinTip.visibility = View.GONE
            binding.tvChangeAccountPin.visibility = View.GONE
            binding.tvUseDefaultPin.visibility = View.GONE
            binding.cbChangeDefaultPin.isChecked = true
            //启动登录流程
            presenter.login()
        }
    }

    override fun showCertCountOverLimitDialog(accountNameFromXl: String?) {
        promptTrade(resources.getString(R.string.tishixinxi),  resources.getString(R.string.torvetor_xlauth_cert_over_limit_tip),
            resources.getString(R.string.confirm), null, {
                // 跳转至证书管理界面
                val intent = Intent(this, XlAuthCertManagerActivity::class.java)
                // Unlike gotoXlAuthCertManagerScreen, this path sends tradeMode and currentAccount
                // extras and starts through RedirectService with the safe redirect type.
                intent.putExtra("tradeMode", tradeMode)
                intent.putExtra("currentAccount", accountNameFromXl)
                RedirectService.start(this, intent, RedirectServiceData.REDIRECT_TYPE_SAFE)
            }, null, null)
    }

    override fun showCertExpiredTipDialog() {
        // Skipped for default-PIN accounts and while the tip is already showing. Confirm renews
        // the certificate with the displayed account and the entered PIN; cancelling closes the
        // tip and logs in anyway.
        if (isDefaultPin()) {
            return
        }
        if (certExpireDialogShow) {
            return
        }
        certExpireDialogShow = true
        certExpireDialog.setTitle(resources.getString(R.string.warn))
        certExpireDialog.setContent("账号" + binding.etAccount.currentItem + "国密证书即将过期，交易登录成功将自动为您续期。")
        certExpireDialog.setConfirm(resources.getString(R.string.confirm)) {
            presenter.updateCert(tradeMode, binding.etAccount.currentItem, binding.etPin.getText())
        }
        certExpireDialog.setCancelListener {
            certExpireDialog.cancel()
            certExpireDialog.dismiss()
            presenter.login()
        }
        certExpireDialog.show(activity)
    }

    override fun showCertLockedDialog(errorMsg: String?) {
        promptTrade(resources.getString(R.string.tishixinxi),
            errorMsg,
            resources.getString(R.string.xlauth_reset),
            resources.getString(R.string.cancel), {
                // Reset first asks XlSmHelper whether the SM environment changed; if so only the
                // fields are cleared. Otherwise the notice closes, a progress dialog appears whose
                // cancel button clears the mode's certificate error state on a background thread,
                // and the PIN reset and certificate application start.
                if (XlSmHelper.getInstance().smEnvChangedReset(tradeMode, this@TradeLoginActivity)) {
                    // 国密环境发生切换， 清空界面
                    clearPswView()
                } else {
                    noticeDialog.cancel()
                    tdxbProgressDialog.progressDialogWithTwoButton(
                        "",
                        resources.getString(R.string.apply_cert_ongoing),
                        resources.getString(R.string.cancel),
                        DialogInterface.OnClickListener { dialog, which ->
                            //清空证书信息
                            AppExecutors.getInstance().async()
                                .execute {
                                    XlAuthManager.getInstance()!!.clearEnvErrorCertInfos(tradeMode)
                                    XlSmHelper.getInstance().setSmEnvChangedReset(tradeMode, false)
                                    XlSmHelper.getInstance().setErrorCertLocked(tradeMode, false)
                                }
                        })
                    // 进行证书申请
                    presenter.resetPinAndApplyCert(tradeMode, binding.etAccount.currentItem)
                }
            }, null, null
        )
    }

    override fun showPermissonDialog() {
        val baseDialog = BaseDialog()
        baseDialog.setTitle(resources.getString(R.string.torvetor_tradelogin_permission_dialog_title))
        baseDialog.setContent(resources.getString(R.string.torvetor_tradelogin_permission_dialog_content))
        // Under this TradeFlagHelper check the buttons read agree and refuse; otherwise there is a
        // single confirm button. Confirm requests READ_PHONE_STATE.
        baseDialog.setConfirm((if(TradeFlagHelper.isYingda8618()) resources.getString(R.string.torvetor_common_baseui_btn_agree) else resources.getString(R.string.torvetor_common_baseui_btn_confirm))) {
            onPermissionDialogConfirmed()
        }
        if (TradeFlagHelper.isYingda8618()) {
            baseDialog.setCancel(resources.getString(R.string.torvetor_common_baseui_btn_refuse), null)
        }
        baseDialog.isCancelable = false
        baseDialog.show(this)
    }

    override fun showPinErrorDialog(errorMsg: String?) {
        var msg: String? = errorMsg
        // For one SM variant an extra line is appended to the message; the reset path then matches
        // showCertLockedDialog.
        if (DzhConstCustom.isXiaoleiSMTrade()) {
            msg += "\n" + resources.getString(R.string.xlauth_pin_error_extra_tip)
        }
        promptTrade(resources.getString(R.string.tishixinxi),
            msg,
            resources.getString(R.string.xlauth_pin_reset),
            resources.getString(R.string.cancel), {
                if (XlSmHelper.getInstance().smEnvChangedReset(tradeMode, this@TradeLoginActivity)) {
                    // 国密环境发生切换， 清空界面
                    clearPswView()
                } else {
                    noticeDialog.cancel()
                    tdxbProgressDialog.progressDialogWithTwoButton(
                        "",
                        resources.getString(R.string.apply_cert_ongoing),
                        resources.getString(R.string.cancel),
                        DialogInterface.OnClickListener { dialog, which ->
                            //清空证书信息
                            AppExecutors.getInstance().async()
                                .execute {
                                    XlAuthManager.getInstance()!!.clearEnvErrorCertInfos(tradeMode)
                                    XlSmHelper.getInstance().setSmEnvChangedReset(tradeMode, false)
                                    XlSmHelper.getInstance().setErrorCertLocked(tradeMode, false)
                                }
                        })
                    // 进行证书申请
                    presenter.resetPinAndApplyCert(tradeMode, binding.etAccount.currentItem)
                }
            }, null, null
        )
    }

    override fun showPwsContinuousErrorDialogForZhongxinjiantou() {
        val baseDialog = BaseDialog()
        baseDialog.setTitle(resources.getString(R.string.torvetor_common_baseui_dialog_title))
        baseDialog.setContent(resources.getString(R.string.torvetor_tradelogin_psw_error_3times))
        // The confirm action is empty and the dialog is set non-cancelable.
        baseDialog.setConfirm(resources.getString(R.string.torvetor_common_baseui_btn_confirm)) {}
        baseDialog.setCancelable(false)
        baseDialog.show(this)
    }

    override fun showXlCertDisableDialog() {
        promptTrade(resources.getString(R.string.xlauth_login_fail_cert_disabled))
    }

    override fun showXlCertInvaildOrExpire(errorMsg: String?) {
        // With the new SM style and default-PIN support the user picks a default-PIN certificate,
        // which sets the default PIN and applies automatically, or a custom one, which switches
        // the default PIN off; otherwise the only action requests a certificate.
        if (DzhConstCustom.isSupportSmNewStyle() && XlSmHelper.getInstance()
                .isSupportDefaultPin()
        ) {
            promptTrade(
                resources.getString(R.string.tishixinxi),
                "国密安全证书已过期或状态异常，需要重新申请证书。您可以选择自定义PIN证书或者默认PIN证书",
                "默认PIN证书",
                "自定义PIN证书",
                { // 默认PIN证书
                    onXlCertInvalidConfirmed()
                }, { // 自定义PIN证书
                    refreshDefaultPinSetting(false)
                },
                null
            )
        } else {
            promptTrade(resources.getString(R.string.tishixinxi), errorMsg,
                resources.getString(R.string.apply), resources.getString(R.string.cancel),
                {
                    presenter.requestCert()
                }, null, null
            )
        }
    }

    override fun showXlCertUnappplyDialog(isNeverApplyed: Boolean) {
        // Flag 8638 has its own message; other flags format the generic one with the app name.
        // Apply requests a certificate.
        val promptTradeTip: String = if (DzhConstCustom.getFlag() == 8638) {
            resources.getString(R.string.xl_login_but_unapply_tip_yh)
        } else {
            String.format(
                resources.getString(R.string.xl_login_but_unapply_tip),
                resources.getString(R.string.app_name)
            )
        }
        promptTrade(resources.getString(R.string.tishixinxi), promptTradeTip,
            resources.getString(R.string.apply), resources.getString(R.string.cancel),
            {
                presenter.requestCert()
            }, null, null
        )
    }

    override fun updateAccountTypeView() {
        // Returns early when no account types are known for the mode. The list is replaced only
        // when the count or any type id at the same position changes; the previous selection is
        // kept by id when the count is equal and reset to 0 when it differs. For example, old A, B
        // with B selected and new B, A select index 0, and old A, B with new A, B, C also select
        // index 0.
        val accountTypes = TradeLoginHelper.getAccountTypeByTradeMode(tradeMode) ?: return

        // 记录当前选中项
        val curIndex = binding.etAccountType.getSelectedItemPosition()
        var curId = ""
        if (curIndex < accountTypeListData!!.accountTypeIds.size) {
            curId = accountTypeListData!!.accountTypeIds[binding.etAccountType.getSelectedItemPosition()]
        }

        val curAccountTypes: MutableList<AccountType> =
            accountTypeListData!!.accountTypeList!!
        // 账号类型变化，更新类型列表数据
        var needUpdate = curAccountTypes.size != accountTypes.size

        var selectedPosition = 0
        if (!needUpdate) {
            for (index in accountTypes.indices) {
                if (curAccountTypes[index]!!.typeId != accountTypes[index].typeId) {
                    needUpdate = true
                }
                if (curId == accountTypes[index].typeId) {
                    selectedPosition = index
                }
            }
        }

        if (!needUpdate) {
            return
        }

        // 更新列表
        accountTypeListData = TradeLoginHelper.getAccountTypeListDataByTradeMode(tradeMode)
        binding.etAccountType.setElderDropDownListData(
            accountTypeListData!!.accountTypeCns,
            selectedPosition,
            false
        )

        updateAccountHint()
    }

    override fun updateDepartView() {
        // Focus trade hides the department row. Without a business type the method returns and
        // leaves the row as it is. Otherwise the row shows and is clickable, and a pending login
        // bundle supplies the department and is cleared, so it is used once.
        val focusTrade = TradeLoginHelper.isFocusTrade()
        if (focusTrade) {
            binding.rlDepart.setVisibility(View.GONE)
            return
        }
        val businessType = TradeLoginHelper.businessType
        if (businessType == null) {
            return
        }
        binding.rlDepart.setVisibility(View.VISIBLE)
        binding.etDepart.setClickable(true)
        val bundle = DelegateController.getInstance().getLoginBundle()
        if (bundle != null) {
            departCn = bundle.getString("depart_hz")
            departId = bundle.getString("depart")
            binding.etDepart.setText(Functions.nonNull(departCn))
            DelegateController.getInstance().setLoginBundle(null)
        }
        binding.etDepart.setText(Functions.nonNull(departCn))
    }

    fun updatePinView() {
        // Remembered PIN first, then the default-PIN state, which may overwrite the PIN field the
        // first step filled.
        updateRememberPinByAccount()
        updateDefaultPinByAccount()
    }

    fun updateRememberPinByAccount() {
        // 国密开启、支持记住PIN码且已开启记住PIN码时，填充该账号保存的PIN码
        if (!XlSmHelper.getInstance().getSMSwitchState() || !XlSmHelper.getInstance()
                .isSupportRememberPin() || !SharedPreferencesUtil.getInstance(
                DzhApplication.getAppInstance()
            ).getBoolean("IS_REMEMBER_PIN", true)
        ) {
            return
        }

        val savedPin = XlAuthManager.getInstance().getSavedPinByAccount(
            tradeMode,
            binding.etAccount.getRealCurrentItem(),
            accountTypeListData!!.accountTypeIds[binding.etAccountType.getSelectedItemPosition()]
        )
        if (!TextUtils.isEmpty(savedPin)) {
            binding.etPin.setText(savedPin)
        } else {
            binding.etPin.setText("")
        }
    }

    // 显示PIN输入框且支持默认PIN时，按账号更新PIN码显示状态
    fun updateDefaultPinByAccount() {
        // Needs both the PIN view and default-PIN support. The safe-setting switch always follows
        // the stored default flag; a custom-PIN account with a remembered PIN gets the row shown,
        // filled and enabled, and every other case goes to updateViewByDefaultPinSeting.
        if (!presenter.isShowPinView() || !XlSmHelper.getInstance().isSupportDefaultPin()) {
            return
        }
        val isDefaultPin = isDefaultPin()
        // account change need getSavedPin.
        val savedPin = XlAuthManager.getInstance().getSavedPinByAccount(
            tradeMode,
            binding.etAccount.getRealCurrentItem(),
            accountTypeListData!!.accountTypeIds[binding.etAccountType.getSelectedItemPosition()]
        )

        binding.safeSettingView.setDefaultPinState(isDefaultPin)

        if (!isDefaultPin && SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance())
                .getBoolean("IS_REMEMBER_PIN", true)
            && !TextUtils.isEmpty(savedPin)
        ) {
            binding.rlPin.setVisibility(View.VISIBLE)
            binding.etPin.setText(savedPin)
            binding.etPin.setTextColor(resources.getColor(R.color.color_002440))
            binding.etPin.setEnabled(true)
        } else {
            updateViewByDefaultPinSeting(isDefaultPin)
        }
    }

    override fun getTitle(title: DzhHeader) {
    }

    // 国密输入密码界面 默认pin和自定义pin需要不同的方式来显示
    fun updateViewByDefaultPinSeting(isDefaultPin: Boolean) {
        // With the new SM style a default-PIN account has no PIN row. Otherwise the row shows: for
        // the default PIN the field is grey, disabled and holds a fixed text, which
        // generateLoginAccountVo reads while the PIN view is shown; for a custom PIN it is enabled
        // and emptied.
        val isSupportNewNationPinStyle = DzhConstCustom.isSupportSmNewStyle()
        if (isSupportNewNationPinStyle && isDefaultPin) {
            binding.rlPin.setVisibility(View.GONE)
        } else {
            binding.rlPin.setVisibility(View.VISIBLE)
            if (isDefaultPin) {
                binding.etPin.setTextColor(
                    resources.getColor(R.color.torvetor_tradelogin_default_pin_gray)
                )
                binding.etPin.setEnabled(false)
                binding.etPin.setText("CGS@dzh#88888888")
            } else {
                binding.etPin.setTextColor(resources.getColor(R.color.color_002440))
                binding.etPin.setEnabled(true)
                binding.etPin.setText("")
            }
        }
    }
}
