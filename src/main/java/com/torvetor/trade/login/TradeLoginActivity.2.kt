package com.torvetor.trade.login

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.bean.EntrustAccountListData
import com.torvetor.trade.login.bean.TradeLoginDataFromBundle
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.util.TradeLoginHelper
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.BackgroundLoginManager
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper
import com.torvetor.trade.xiaolei.bean.XlAuthAccount
import com.torvetor.trade.xiaolei.screen.XlAuthApplyCertActivity
import com.torvetor.trade.xiaolei.screen.XlAuthCertManagerActivity
import com.torvetor.trade.xiaolei.screen.XlAuthPinResetActivity

class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView,
    DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener,
    XlOrGeerSmEnvChangeCallBack {

    private lateinit var tradeLoginDataFromBundle: TradeLoginDataFromBundle
    private lateinit var binding: TorvetorActivityTradeloginBinding
    private var tradeMode = 0
    private var departId: String? = null
    private var departCn: String? = null
    private var entrustAccountListData: EntrustAccountListData? = null
    private var accountTypeListData: AccountTypeListData? = null


    private val handler = Handler()
    private val mBgLoginLoadingDlg: Dialog by lazy {
        Dialog(this)
    }

    private fun dealFromAccountInfo() {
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

        // If several ids match, each match resets the drop-down and the last one wins. With no
        // match the hint is still refreshed for the current selection.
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

        // Stays false when there is no local history list or the passed-in account is not in it.
        // In that case the account is typed in as plain text below.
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
                                // The hint list is "account type name + four spaces + account".
                                // When entrustAccountList is null or shorter than accountList, the
                                // bare account is used, so both lists stay the same length.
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
                            // Stops at the first match so the drop-down is filled only once.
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
        // The listener is registered only while a background login is running. Otherwise the
        // dialog and the follow-up request are never triggered.
        if (!BackgroundLoginManager.isLoginIng()) {
            return
        }

        BackgroundLoginManager.setBackgroundLoginListener(object :
            BackgroundLoginManager.BackgroundLoginListener {
            override fun loginCompleted() {
                mBgLoginLoadingDlg.dismiss()
                presenter.initRequest()
            }

            override fun loginIng() {
                mBgLoginLoadingDlg.show()

                val activity = this@TradeLoginActivity
                // This is a 3 * 1000 ms = 3 s cap on the loading dialog, even if the login has not
                // finished. loginCompleted still calls initRequest when it arrives.
                handler.postDelayed({
                    if (activity.mBgLoginLoadingDlg.isShowing) {
                        activity.mBgLoginLoadingDlg.dismiss()
                    }
                }, 3 * 1000L)
            }
        })
    }

    private fun dealSmTipDialog() {
        // The stage 3 tip is marked as shown before the dialog opens, so it appears only once even
        // if neither button is pressed. The stage 4 tip is marked only on confirm, so it keeps
        // returning until confirmed.
        if (XlSmHelper.getInstance().isNeedShowSmStage3Tip()) {
            XlSmHelper.getInstance().setShowedSmStage3Tip()
            val dialog = BaseDialog()
            dialog.setTitle(resources.getString(R.string.warn))
                .setContent(resources.getString(R.string.xlauth_transfer_tip3))
                .setConfirm(resources.getString(R.string.xlauth_transfer_sm_btn)) {
                    // The switch is set first and then read back, so the environment change
                    // receives the stored state.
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
            // Not cancelable, so the user must choose one of the two buttons.
            dialog.setCancelable(false)

            dialog.show(this)
        } else if (XlSmHelper.getInstance().isNeedShowSmStage4Tip()) {
            //显示进入国密环境操作的提示
            val transId: Int
            // The chosen text takes the app name as its format argument.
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
        // The password of the last logged-in holder is used only when the presenter's account has
        // none.
        val accountPassword = DelegateLoginManager.getInstance().lastLoginedHolder.accountPassword
        val loginAccountVo = presenter.loginAccountVo
        if (TextUtils.isEmpty(loginAccountVo.accountPassword)) {
            loginAccountVo.accountPassword = accountPassword
        }

        val bundle = Bundle()
        bundle.putSerializable("KEY_XLAUTHACCOUNT", loginAccountVo)
        bundle.putBoolean("KEY_XLAUTH_NERVER_APPLY_CERT_FLAG", isNerverApplyCert)
        bundle.putBoolean("KEY_XLAUTH_FROM_LOGIN", true)
        // gotoFlag is forwarded only when the caller supplied one.
        if(tradeLoginDataFromBundle.gotoFlagFromBundle != null) {
            bundle.putString("gotoFlag", tradeLoginDataFromBundle.gotoFlagFromBundle)
        }

        startActivity(XlAuthApplyCertActivity::class.java, bundle)
    }

    /**
     * 进入证书管理界面
     */
    private fun gotoXlAuthCertManagerScreen(accountNameFromXl: String?) {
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

}
