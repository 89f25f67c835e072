package com.torvetor.trade.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupWindow
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.ui.controller.DelegateController
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.util.RedirectService
import com.android.dazhihui.ui.delegate.util.RedirectServiceData
import com.android.dazhihui.ui.screen.FragmentStack
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.TradeFlagHelper
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.bean.TradeLoginDataFromBundle
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.XlAuthManager
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper
import com.torvetor.util.thread.AppExecutors
import com.fennovik.keyboard.model.KeyboardModel
import com.yanzhenjie.permission.AndPermission

class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener, XlOrGeerSmEnvChangeCallBack {

    private val handler: Handler = Handler()

    private val ACTION_REGINS_SCREEN_BACKTO_TRADELOGIN_SCREEN: Int
    private var accountTypeListData: AccountTypeListData? = null
    private lateinit var binding: TorvetorActivityTradeloginBinding
    private var clearPswInOnresume = false
    var loginErrorPopwin: PopupWindow? = null
    var mKeyboardModel_safe: KeyboardModel? = null
    private lateinit var tradeLoginDataFromBundle: TradeLoginDataFromBundle
    private var tradeMode = 0
    var certExpireDialogShow = false

    override fun loginSuccessGotoNextScreen() {
        // Only logins started from tab 0 redirect to the main screen's trade tab. The
        // "login_deal_close" flag skips the redirect and just closes.
        if (tradeLoginDataFromBundle.getFromTabFromBundle() == 0) {
            if (tradeLoginDataFromBundle.getGotoFlagFromBundle() != "login_deal_close") {
                val secondIntent = Intent()
                val bundle = Bundle()
                bundle.putInt("TAB_ID", FragmentStack.TRADE_PAGE_TAB)
                bundle.putString("gotoFlag", tradeLoginDataFromBundle.getGotoFlagFromBundle())
                bundle.putString("DynaMenu", tradeLoginDataFromBundle.getDynamicMenuSelfFromBundle())
                bundle.putBoolean("isTransfer", tradeLoginDataFromBundle.isTransfer())
                secondIntent.putExtras(bundle)
                val intent = RedirectService.getIntent(RedirectServiceData(this, secondIntent, RedirectService.SCREEN_MAIN))
                startActivity(intent)
            }
        }
        // Both listener calls can fire on one login if both bundle flags are set. Each call is
        // guarded because the listener may be null.
        if (tradeLoginDataFromBundle.isGetDataFromLogin() && DelegateController.getInstance().delegateLoginListener != null) {
            DelegateController.getInstance().delegateLoginListener.loginSuccess(DelegateLoginManager.token)
        }
        if (tradeLoginDataFromBundle.isGetDataFromLoginInfo() && DelegateController.getInstance().delegateLoginListener != null) {
            DelegateController.getInstance().delegateLoginListener.loginSuccess("isfromlogininfo")
        }
        // The activity always finishes, whether or not it redirected.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            // The branch compares the result code, not the request code, before refreshing the
            // department view.
            ACTION_REGINS_SCREEN_BACKTO_TRADELOGIN_SCREEN-> {
                updateDepartView()
            }
        }

    }

    override fun onCheckedChanged(buttonView: CompoundButton, postion: Int, isChecked: Boolean) {
        // Only the newly checked button changes the mode. The unchecked event from the same switch
        // is ignored, so the mode changes once.
        if (!isChecked) {
            return
        }
        checkChangeTradeMode(postion)
    }

    override fun onDenied(deniedPermissions: MutableList<String>) {
        super.onDenied(deniedPermissions)
        val baseDialog = BaseDialog()
        // The format string takes the app name in two places.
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
        // Drops every pending handler callback so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onGranted(request: Boolean, requestCode: Int) {
        super.onGranted(request, requestCode)
        presenter.login()
        clearPswInOnresume = false
    }

    override fun onResume() {
        super.onResume()
        // The first resume only arms the flag, so a freshly opened screen keeps its input. Later
        // resumes clear the password and reload the remembered PIN. onGranted resets the flag, so
        // the resume after the permission prompt does not wipe what was typed.
        if (clearPswInOnresume) {
            clearPswView()
            updateRememberPinByAccount()
        } else {
            clearPswInOnresume = true
        }
        presenter.checkGeerCertExpired(binding.etAccount.realCurrentItem)

        updateDefaultPinByAccount()
        dealSmTipDialog()
        dealDefaultPinDialog()

        initYzfsView()

        // The PIN view is rebuilt only when its visibility disagrees with presenter.isShowPinView.
        // It is always rebuilt under flag 8638 or the new SM style.
        if ((presenter.isShowPinView && binding.rlPin.getVisibility() != View.VISIBLE)
            || (!presenter.isShowPinView && binding.rlPin.getVisibility() == View.VISIBLE)
            || DzhConstCustom.getFlag() == 8638 || DzhConstCustom.isSupportSmNewStyle()) {
            initPinView()
            // 初始化键盘
            if (!DzhConstCustom.isSupportPwdSafeKeyboard()) {
                initKeyBoard()
            }
        }
        dealSmBackLogin()

        // This runs on a background executor and only in an SM environment with a long connection.
        // The reset check is made only once XlAuth has been initialised for this trade mode.
        if (presenter.isSmEnvironment() && XlSmHelper.getInstance().isLongConnection) {
            AppExecutors.getInstance().async()
                .execute {
                    // The PIN is cleared only when smEnvChangedReset reports that the environment
                    // switched.
                    if (XlAuthManager.getInstance()!!.hasInitXlAuth(tradeMode)) {
                        if (XlSmHelper.getInstance().smEnvChangedReset(tradeMode, this@TradeLoginActivity)) {
                            // 国密环境发生切换
                            clearPswView()
                        }
                    }
                }
        }
    }

    fun refreshDefaultPinSetting(isDefaultPin: Boolean) {
        updateViewByDefaultPinSeting(isDefaultPin)
        // Throws if accountTypeListData is still null. The account type id is taken at the
        // spinner's selected position.
        XlAuthManager.getInstance().saveAccountDefaultPin(tradeMode, binding.etAccount.realCurrentItem, accountTypeListData!!.accountTypeIds[binding.etAccountType.getSelectedItemPosition()], isDefaultPin)
    }

    override fun resetRandomCodeView() {
        if (binding.rlYzm.visibility != View.GONE) {
            // Bounds check before indexing, since the selected position can exceed the list.
            if (binding.dropEtYzm.dataList.size >  binding.dropEtYzm.selectedItemPosition) {
                // The random code is redrawn only while the selected option is R.string.YZM_HZ.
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
            // The certificate is requested with the PIN currently typed in.
            presenter.autoApplyCert(tradeMode, binding.etPin.getText())
        }, null, null)
    }

    override fun showAutoXlCertApplySuccessed() {
        promptTrade(String.format(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_autoapply__pin_echo), binding.etPin.getText())) {
            // 提示用户用当前PIN登录， 证书申请成功
            // 展示下次登录更新PIN /  一个立即更新按钮 / 一个使用默认PIN登录， 都是消失
            binding.tvDefaultPinTip.visibility = View.GONE
            binding.tvChangeAccountPin.visibility = View.GONE
            binding.tvUseDefaultPin.visibility = View.GONE
            // After a successful apply, default-PIN prompts are hidden and the change-PIN box is
            // ticked before logging in.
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
                intent.putExtra("tradeMode", tradeMode)
                intent.putExtra("currentAccount", accountNameFromXl)
                RedirectService.start(this, intent, RedirectServiceData.REDIRECT_TYPE_SAFE)
            }, null, null)
    }

    override fun showCertExpiredTipDialog() {
        // Skipped for default-PIN accounts. The flag is never reset here, so the dialog shows at
        // most once per activity instance.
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
            // Confirm renews the certificate with the current account and PIN.
            presenter.updateCert(tradeMode, binding.etAccount.currentItem, binding.etPin.getText())
        }
        // Cancelling still continues the login; renewal is only skipped.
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
                // If the SM environment switched, the screen is cleared instead of resetting.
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
        // Variant 8618 uses agree/refuse wording and adds a refuse button. Others only get a
        // confirm button.
        baseDialog.setConfirm((if(TradeFlagHelper.isYingda8618()) resources.getString(R.string.torvetor_common_baseui_btn_agree) else resources.getString(R.string.torvetor_common_baseui_btn_confirm))) {
            presenter.login()
        }
        if (TradeFlagHelper.isYingda8618()) {
            baseDialog.setCancel(resources.getString(R.string.torvetor_common_baseui_btn_refuse), null)
        }
        // Not cancelable, so the user must use a button to leave.
        baseDialog.isCancelable = false
        baseDialog.show(this)
    }

    override fun showPinErrorDialog(errorMsg: String?) {
        var msg: String? = errorMsg
        if (DzhConstCustom.isXiaoleiSMTrade()) {
            // The extra tip is appended only for Xiaolei SM trade.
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
        baseDialog.setConfirm(resources.getString(R.string.torvetor_common_baseui_btn_confirm)) {}
        // Confirm only dismisses; back cannot close it.
        baseDialog.setCancelable(false)
        baseDialog.show(this)
    }

    override fun showXlCertDisableDialog() {
        promptTrade(resources.getString(R.string.xlauth_login_fail_cert_disabled))
    }
}
