/*
 * Declares the callbacks a trade-login screen exposes: error and certificate dialogs, resets of
 * password and random-code input, refreshes of account-type and department views, navigation after
 * success, and results of default-pin setting.
 */
package com.torvetor.trade.login.view

import com.android.dazhihui.mvp.view.IView
import com.torvetor.trade.login.bean.TradeLoginDataVo

interface TradeLoginView : IView {
    fun showPwsContinuousErrorDialogForZhongxinjiantou()
    fun showPinErrorDialog(errorMsg: String?)
    fun showCertLockedDialog(errorMsg: String?)
    fun showCertCountOverLimitDialog(accountNameFromXl: String?)
    fun hideKeyboard()
    fun clearPswView()
    fun resetRandomCodeView()
    /**
     * Hands back a TradeLoginDataVo built by the implementing view.
     */
    fun generateLoginAccountVo(): TradeLoginDataVo
    fun updateAccountTypeView()
    fun updateDepartView()
    fun showPermissonDialog()
    fun loginSuccessGotoNextScreen()
    fun showXlCertDisableDialog()
    fun showXlCertInvaildOrExpire(errorMsg: String?)
    fun showXlCertUnappplyDialog(isNeverApplyed: Boolean)
    fun showAutoXlCertApplyDialog()
    fun showAutoXlCertApplySuccessed()
    fun showCertExpiredTipDialog()
    fun defaultPinSettingFail()
    fun defaultPinSettingSuccess()
}
