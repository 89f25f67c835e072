package com.torvetor.trade.login

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.ui.widget.KeyboardLoginUtil
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.StatusBarUtil
import com.android.dazhihui.util.TradeFlagHelper
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.BackgroundLoginManager
import com.torvetor.trade.xiaolei.SMStageState
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper
import com.fennovik.keyboard.model.KeyboardModel

class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener, XlOrGeerSmEnvChangeCallBack {

    private lateinit var binding: TorvetorActivityTradeloginBinding
    var loginErrorPopwin: PopupWindow? = null
    private var keyboardView: KeyboardLoginUtil? = null
    var mKeyboardModel_safe: KeyboardModel? = null

    private var accountTypeListData: AccountTypeListData? = null
    private var departId: String? = null
    private var departCn: String? = null
    private var tradeMode: Int = 0

    /**
     * 证书过期对话框是否正在显示
     */
    var certExpireDialogShow = false

    val ACTION_REGINS_SCREEN_BACKTO_TRADELOGIN_SCREEN = 0x20

    /**
     * Built on first use with no locking, so it must only be touched from the UI thread.
     */
    val certExpireDialog: BaseDialog by lazy(mode = LazyThreadSafetyMode.NONE){
        BaseDialog().apply {
            setTitle(resources.getString(com.android.dazhihui.R.string.hintTitle))
            setContent(resources.getString(com.android.dazhihui.R.string.xlauth_tip_cert_expire))
            setConfirm(resources.getString(com.android.dazhihui.R.string.ensure)) {
                // Both buttons reset the flag so the dialog can be shown again.
                certExpireDialogShow = false
                gotoXlAuthCertApplyScreen(false)
            }
            setCancel(resources.getString(com.android.dazhihui.R.string.cancel)) {
                certExpireDialogShow = false
            }
        }
    }

    override fun createTitleObj(context: Context, obj: DzhHeader.TitleObjects) {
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
        // The binding must be inflated and set before listeners and header are wired below.
        setContentView(binding.root)
        registerListener()
        initDzhHeader()
        presenter.initLocalDepartFlag()
        presenter.initAccountType()
        dealBundle()
        dealFromAccountInfo()
        // The initial request is skipped while a background login is still running.
        if (!BackgroundLoginManager.isLoginIng())
            presenter.initRequest()
    }

    override fun getPresenter(): TradeLoginPresenter {
        return TradeLoginPresenter()
    }

    override fun changeLookFace(lookface: LookFace) {
        binding.dzhHeader.changeLookFace()

    }

    override fun changeStatusBar(lookface: LookFace?) {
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
        // Only tag 0 closes the screen. The click is never reported as consumed.
        if ((v.tag as Int) == 0) {
            finish()
        }
        return false
    }

    // 根据账号类型更新账号输入框的提示
    private fun updateAccountHint() {
        val s = binding.etAccountType.editText.text.toString()
        // Example: "资金账号" gives "请输入资金账号". A type "X" gives "请输入X账号", or "请输入X" when
        // isXinshidai8601 is set.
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
        initAccountTypeView()
        initAccountView()
        updatePinView()
    }

    override fun clearPswView() {
        hideKeyboard()
        binding.etPasswords.setText("")
        binding.dropEtYzm.setText("")
        // Except under flag 8638, the code drop-down is re-enabled when the row is visible and has
        // more than one choice.
        if (DzhConstCustom.getFlag() != 8638) {
            if (binding.rlYzm.visibility != View.GONE) {
                val list = binding.dropEtYzm.dataList
                if (list.size > 1) {
                    binding.dropEtYzm.setCanDropDown(true)
                }
            }
        }

        // A PIN that is the default for this account and type is kept. Any other PIN is cleared
        // with the password.
        if (!XlSmHelper.isUserDefaultPin(tradeMode,binding.etAccount.realCurrentItem, accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition])) {
            binding.etPin.setText("")
        }

    }

    /**
     * 清空密码（保留验证码）
     */
    fun clearPswWithoutYzm() {
        binding.etPasswords.setText("")
        binding.etPin.setText("")
    }

    override fun hideKeyboard() {
        if (keyboardView != null) {
            keyboardView!!.hideKeyboard()
        }
    }

    override fun generateLoginAccountVo(): TradeLoginDataVo {
        val data = TradeLoginDataVo()
        // MOBILE_ACCOUNT holds the phone at index 0 and its password at index 1.
        data.mobilePhone = (DelegateDataBase.MOBILE_ACCOUNT[0])
        data.mobilePassword= (DelegateDataBase.MOBILE_ACCOUNT[1])
        data.entrustName=(DzhConstCustom.getQsname())
        data.account = binding.etAccount.realCurrentItem.trim()
        data.accountPassword = (binding.etPasswords.text.toString().trim())
        data.depart = (departId)
        data.departCNName =(departCn)
        // accountTypeIds and accountTypeCns are indexed by the same selected position, so they
        // must stay parallel. The `!!` throws if the account types were never loaded.
        data.accountType = accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition]
        data.accountTypeCNName = (accountTypeListData!!.accountTypeCns[binding.etAccountType.selectedItemPosition])
        data.tradeMode = (tradeMode)


        // The PIN is set only while the PIN view is shown. Otherwise it keeps the value object's
        // default.
        if (presenter.isShowPinView()) {
            data.pin = binding.etPin.text.toString()
        }
        // A hidden verification row means nothing to verify. The data is marked as correct and
        // non-empty, with no verify mode.
        if (binding.rlYzm.visibility == View.GONE) {
            data.isLocalVerifyRight = true
            data.verifyMode = ""
            data.verifyEXPassword = ""
            data.isLocalInputEmpty = (false )
        } else {
            if (binding.rlYzm.visibility != View.GONE) {
                // The entry named by YZM_HZ is checked locally: its result goes out as
                // isLocalVerifyRight, with empty verify mode, password and name, and the method
                // returns here. The size check keeps the index lookup in range.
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

            // Any other entry is verified later with the typed value. The mode id and name are
            // read from TradeLoginUtil's arrays at the drop-down position, so those arrays must
            // line up with the drop-down list.
            data.isLocalVerifyRight=(true)
            data.isLocalInputEmpty=(binding.dropEtYzm.editText.text.toString().isEmpty())
            data.verifyModeName=(TradeLoginUtil.getYzfsHz()[binding.dropEtYzm.selectedItemPosition])
            data.verifyMode=(TradeLoginUtil.getYzfsId()[binding.dropEtYzm.selectedItemPosition])
            data.verifyEXPassword=(binding.dropEtYzm.currentItem)
        }

        return data

    }

    override fun XlOrGeerSmEnvChangeSuccessed() {
        initPinView()
        initYzfsView()
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            initSafeKeyboard()
        } else {
            initKeyBoard()
        }
        // The success tip is shown only when the stage is SM_STAGE_STATE_3.
        if (XlSmHelper.getInstance().getSMStageState() === SMStageState.SM_STAGE_STATE_3) {
            promptTrade(resources.getString(com.android.dazhihui.R.string.xlauth_transfer_sm_successed_tip))
        }
        updateDefaultPinByAccount()
    }

    override fun XlOrGeerSmEnvChangeFailed() {
        // Negates the current SM switch state when the environment change fails.
        XlSmHelper.getInstance().setSmSwitchState(!XlSmHelper.getInstance().getSMSwitchState())
    }

    override fun defaultPinSettingSuccess() {
        refreshDefaultPinSetting(true)
    }

    override fun defaultPinSettingFail() {
        binding.safeSettingView.setDefaultPinState(false)
        binding.safeSettingView.setDefaultPinChecked(false)
    }
}
