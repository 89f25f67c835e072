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

/**
 * 交易登录页面的主控制类
 *
 */
class TradeLoginActivity: DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener,XlOrGeerSmEnvChangeCallBack {
    private var loginErrorPopwin: PopupWindow? = null
    private var mKeyboardModel_safe: KeyboardModel? = null// 安全键盘

    private var keyboardView: KeyboardLoginUtil? = null// 软键盘

    private var fr_keyboard_parent: FrameLayout? = null

    private lateinit var binding: TorvetorActivityTradeloginBinding

    private var certExpireDialogShow: Boolean = false
    private var isInitedViews: Boolean = false

    private var tradeMode:Int=0
    private var entrustAccountListData: EntrustAccountListData? = null
    private var accountTypeListData: AccountTypeListData? = null
    private lateinit var tradeLoginDataFromBundle: TradeLoginDataFromBundle
    private val ACTION_REGINS_SCREEN_BACKTO_TRADELOGIN_SCREEN = 2

    private var clearPswInOnresume: Boolean = true
    private var tempAccount: String = ""
    private var departId: String? = null
    private var departCn: String? = null

    private val mBgLoginLoadingDlg by lazy {
        CustomCircleProgress.createDialog(this, CustomCircleProgress.ProgressStyle.LOTTERY_COMMON)
    }
    private val handler = Handler()
    private val certExpireDialog by lazy { BaseDialog() }

    private fun dealBundle(){
        tradeLoginDataFromBundle=TradeLoginDataFromBundle()
        var bundle=intent.extras
        // A login bundle left on DelegateController takes precedence over the intent extras. It is
        // cleared right away, so it is applied only once.
        val loginBundle=DelegateController.getInstance().getLoginBundle()
        if(loginBundle!=null){
            DelegateController.getInstance().loginBundle=null
            bundle=loginBundle
        }
        if (bundle != null) {
            // The "type" key wins over "entrust_mode". -1 means no mode was passed.
            tradeLoginDataFromBundle.modeFromBundle = bundle.getInt("type", bundle.getInt("entrust_mode", -1))
            tradeLoginDataFromBundle.accountFromBundle = bundle.getString("account")
            tradeLoginDataFromBundle.departIdFromBundle= bundle.getString("depart")
            tradeLoginDataFromBundle.departCnFromBundle= bundle.getString("depart_hz")
            tradeLoginDataFromBundle.fromTabFromBundle = bundle.getInt("sh_sz_type", 0)
            tradeLoginDataFromBundle.gotoFlagFromBundle = bundle.getString("gotoFlag")
            tradeLoginDataFromBundle.dynamicMenuSelfFromBundle = bundle.getString("DynaMenu")
            tradeLoginDataFromBundle.addNewAccount= bundle.getBoolean("add_new_acount", false)
            tradeLoginDataFromBundle.getDataFromLogin= bundle.getBoolean("isfromlogin", false)
            tradeLoginDataFromBundle.getDataFromLoginInfo= bundle.getBoolean("isfromlogininfo", false)
            tradeLoginDataFromBundle.transfer= bundle.getBoolean("isTransfer", false)
            //若传入了认证帐户，则用认证帐户的信息覆盖
            val obj = bundle.get("KEY_XLAUTHACCOUNT")
            // An authenticated account replaces the department, account, account type and mode
            // read above.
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

            // Reset to -1 once copied into tradeMode, so the passed mode is not applied a second
            // time.
            tradeLoginDataFromBundle.modeFromBundle = -1
        }
        else
        {
            //未传入模式时，沿用上次保存帐户的模式
            val savedEntrustAccount = TradeLoginHelper.getLastSavedEntrustAccount()

            // With no saved account, tradeMode keeps its current value, which starts at 0.
            if(savedEntrustAccount!=null)
            {
                tradeMode= savedEntrustAccount.mode
            }

        }

        // Lianchu login always forces mode 0 and ignores any passed or saved mode.
        if(DzhConstCustom.isSupportLianchuLogin())
        {
            checkChangeTradeMode(0)
        }else{
            if(TypeFaceManager.isNormalTypeFace||TypeFaceManager.isLargeTypeFace)
            {
                // binding must already be inflated here. Normal and large typefaces select through
                // the header, while other typefaces switch the mode directly and then sync the
                // elder tab.
                binding.dzhHeader.check(tradeMode)
            }else{
                checkChangeTradeMode(tradeMode)
                val tabAt = binding.tabLayoutElder.getTabAt(tradeMode)
                tabAt?.select()

            }
        }


    }
    private fun checkChangeTradeMode(targetTradeMode:Int)
    {

        tradeMode=targetTradeMode
        entrustAccountListData= TradeLoginHelper.getSavedEntrustAccountListDataByTradeMode(targetTradeMode)
        // tradeMode was set on the line above, so both lists belong to the same mode.
        accountTypeListData=TradeLoginHelper.getAccountTypeListDataByTradeMode(tradeMode)

        // The first call builds the views. Later calls only refresh them and drop any typed
        // password.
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

        // Yinhe8638 never shows either PIN dialog.
        if(TradeFlagHelper.isYinhe8638())
        {
            return
        }
        if (XlSmHelper
                .getInstance()
                .isHasShowDefaultPinDialog()) {
            // The reset runs before the dialog is built, so it takes effect even if the user
            // cancels.
            XlSmHelper.getInstance().resetDefaultPinDialog()
            val dialog = BaseDialog()
            dialog.setTitle(resources.getString(R.string.warn))
                .setContent("系统已支持默认PIN码功能，您可以设置默认PIN码验证。").setConfirm("去设置") {
                    if (DzhConstCustom.isSupportSmNewStyle()) {
                        gotoCertResetPinScreen(true)
                    } else {
                        binding.safeSettingView.showPopwin()
                    }
                }.setCancel("取消", null)
            // Not cancelable, so the user has to press confirm or cancel.
            dialog.isCancelable = false
            dialog.show(this)
        } else if (XlSmHelper.getInstance().isHasShowNoDefaultPinDialog()) {
            XlSmHelper.getInstance().resetDefaultPinDialog()
            val dialog = BaseDialog()
            dialog.setTitle(resources.getString(R.string.warn))
                .setContent("因监管要求，系统默认PIN码功能已下线，您需要设置自定义PIN码，进行登录验证。").setConfirm("去设置") {
                    gotoCertResetPinScreen(false)
                }.setCancel("取消", null)
            dialog.isCancelable = false
            dialog.show(this)

        }
    }

    override fun initialData() {
        // tradeLoginDataFromBundle is lateinit. dealBundle must run before this, or the access
        // throws.
        TradeLoginHelper.setTradeLoginDataFromBundle(tradeLoginDataFromBundle)
    }

    override fun currentTraderZero(traderName: String?) {
        super.currentTraderZero(traderName)
    }

    /**
     * 用户修改过后
     */
    override fun onUserChanged(id: Int) {

        // Account and password are cleared for any id. Only ids 0 to 3 switch the mode.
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
        when(left)
        {
            -1->
            {
                // -1 is the header's left button, which closes the page.
                finish()
            }

        }
    }

    private fun showCertFailurePopupWin()
    {
        // Only when no tries remain are popups dismissed and the sign certificate cleared.
        if (CertManager.getInstance().isTryCountZero()) {
            statusManager.dismissPopUpWindows()
            CertManager.getInstance().clearSignCert()
        }
    }
}
