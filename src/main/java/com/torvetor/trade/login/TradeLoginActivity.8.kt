package com.torvetor.trade.login

import android.Manifest
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.TextView
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.delegate.model.screen.MarginPasswordsDialog
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil
import com.android.dazhihui.ui.screen.stock.SelectHostScreen
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.LinkageJumpUtil
import com.android.dazhihui.util.PermissionUtil
import com.android.dazhihui.util.SharedPreferencesUtil
import com.android.dazhihui.util.TradeFlagHelper
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.XlAuthManager
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper
import com.torvetor.trade.xiaolei.bean.XlAuthAccount
import com.torvetor.utils.MPasswordTransformationMethod
import torvetor.util.CommonViewUtil

class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(),
  TradeLoginView, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener,
  XlOrGeerSmEnvChangeCallBack {
  private var tradeMode = 0

  /**
   * Last account text seen by onAccountTextChanged, used to skip repeat cert checks.
   */
  private var tempAccount = ""

  private var departCn: String? = null
  // 部门ID
  private var departId: String? = null
  private var accountTypeListData: AccountTypeListData? = null
  // 证书过期提示框是否正在展示
  private var certExpireDialogShow = false

  private lateinit var binding: TorvetorActivityTradeloginBinding

  private fun onAccountTextChanged(activity: TradeLoginActivity, s: CharSequence, start: Int, before: Int, count: Int) {
    // Any edit to the account clears the password and refreshes the pin view before the cert
    // check.
    activity.clearPswWithoutYzm()
    activity.updatePinView()
    // The cert check runs only when the text differs from the last value seen, so a callback with
    // unchanged text does not check again.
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
    // Throws if s is null. The trade mode is then checked again after the delete.
    activity.presenter.delAccount(s!!, activity.tradeMode)
    activity.checkChangeTradeMode(activity.tradeMode)
  }

  private fun onYzfsItemSelected(activity: TradeLoginActivity, s: String?, i: Int) {
    if (s != null) {
      // i must be a valid index into both getYzfsId() and getYzfsHz().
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
        // The verification code is limited to 4 digits.
        activity.binding.dropEtYzm.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        activity.binding.dropEtYzm.editText.inputType = InputType.TYPE_CLASS_NUMBER
        activity.binding.dropEtYzm.setHint(activity.resources
          .getString(R.string.torvetor_tradelogin_yzm_hint_new))
      } else {
        // Clears the length filter so the 4-digit limit does not carry over to other methods.
        activity.binding.dropEtYzm.editText.filters = arrayOf()
        activity.binding.dropEtYzm.setHint("请输入" + TradeLoginUtil.getYzfsHz()[i])
        activity.binding.dropEtYzm.editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
      }
      // These id checks run after the general branch, so their input type wins.
      if (TradeLoginUtil.getYzfsId()[i] == activity.getString(R.string.RZKL_ID)) {
        activity.binding.dropEtYzm.editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
      }
      if (TradeLoginUtil.getYzfsId()[i] == activity.getString(R.string.DTKL_ID)) {
        activity.binding.dropEtYzm.editText.inputType = InputType.TYPE_CLASS_TEXT
      }
      // Clears any entry typed under the previously selected method.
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
    // Flips the stored IS_PROTECT_ACCOUNT flag, which defaults to false.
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
    // The link text decides the target screen: the more-tip text opens the login-error help, any
    // other text opens host selection.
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
      // A new PermissionUtil replaces the stored one on each click.
      activity.permissionUtil = PermissionUtil(activity.activity)
      if (!PermissionUtil.isPermisssionsGranted(
          DzhApplication.getAppInstance().applicationContext,
          arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)
        )
      ) {
        activity.permissionUtil
          .init(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION), object : PermissionUtil.PermissionCallback {
            override fun onRequestStart() {}
            // The URL opens only once camera, audio and location are all granted. The test flag
            // selects the test URL.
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
              // Denied permissions lead to a dialog pointing to the app settings.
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
    // 129 is TYPE_CLASS_TEXT (1) or TYPE_TEXT_VARIATION_PASSWORD (128), so this branch runs while
    // the password is masked and unmasks it. Any other input type is treated as shown and gets
    // masked again.
    if (activity.binding.etPasswords.inputType == 129) {
      if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
        activity.binding.etPasswords.transformationMethod = HideReturnsTransformationMethod.getInstance()
      }
      activity.binding.imagePwdClose.setImageResource(R.drawable.torvetor_login_pwd_show)
      activity.binding.etPasswords.inputType = InputType.TYPE_CLASS_TEXT
      // Keeps the caret at the end of the text after the input type changes.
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
    // Cancel and confirm both clear the flag, so the expiry tip can be shown again.
    activity.certExpireDialogShow = false
  }

  private fun onCertExpiredTipConfirmed(activity: TradeLoginActivity) {
    activity.certExpireDialogShow = false
  }

  private fun onCertLockedConfirmed(activity: TradeLoginActivity) {
    activity.clearPsw()
  }

  private fun showInputPswDialog(account: XlAuthAccount) {
    val dialog = MarginPasswordsDialog(this)
    dialog.setTitle("输入交易密码")
    dialog.setKeyRandomFlag(false)
    dialog.setButtonClickListener(object : MarginPasswordsDialog.ButtonClickListener {
      override fun onSure(password: String) {
        val vo = TradeLoginDataVo()
        // Index 0 of MOBILE_ACCOUNT holds the phone and index 1 holds its password.
        vo.mobilePhone = DelegateDataBase.MOBILE_ACCOUNT[0]
        vo.mobilePassword = DelegateDataBase.MOBILE_ACCOUNT[1]
        vo.account = binding.etAccount.getRealCurrentItem()
        vo.accountPassword = password
        vo.depart = departId
        vo.departCNName = departCn
        // Throws if accountTypeListData is null. The selected position must index both the id and
        // name lists.
        vo.accountType = accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition]
        vo.accountTypeCNName = accountTypeListData!!.accountTypeCns[binding.etAccountType.selectedItemPosition]
        vo.setTradeMode(tradeMode)
        vo.entrustName = DzhConstCustom.getQsname()
        // The default pin comes from accountName for Xiaolei SM trade and from account otherwise.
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
        // Cancelling counts as a failed default pin setup.
        defaultPinSettingFail()
        dialog.dismiss()
      }
    })
    // The dialog cannot be cancelled, so it closes only through sure or cancel.
    dialog.setCancelable(false)
    dialog.show()
  }

  private fun onPermissionDialogConfirmed() {
    val permissions =
      arrayOf(Manifest.permission.READ_PHONE_STATE)
    // The activity serves as the permission callback.
    permissionUtil = PermissionUtil(this, permissions, this)
    permissionUtil.check()
  }

  private fun onPinErrorConfirmed() {
    clearPsw()
  }

  private fun exitAppAfterPwsContinuousError() {
    DzhApplication.getAppInstance().onExitApp()
  }

  private fun onXlCertInvalidConfirmed() {
    // The default pin is set before the cert is applied for.
    presenter.setDefaultPin()
    presenter.autoApplySmCert()
  }

  private fun onXlCertExpireGeerConfirmed() {
    val differentDeviceDifferentPin = XlAuthManager.getInstance().isAuthServiceSupportDifferentDeviceDifferentPin
    // Geer SM trade always applies with true, whatever the service supports.
    gotoXlAuthCertApplyScreen(if (DzhConstCustom.isGeerSMTrade()) true else differentDeviceDifferentPin)
  }

  private fun onXlCertExpireConfirmed() {
    gotoXlAuthCertApplyScreen(
      XlAuthManager.getInstance()
        .isAuthServiceSupportDifferentDeviceDifferentPin
    )
  }
}
