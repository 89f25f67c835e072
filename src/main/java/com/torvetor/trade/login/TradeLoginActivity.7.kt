package com.torvetor.trade.login

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.screen.RegionTable
import com.android.dazhihui.ui.delegate.screen.newTrade.RegionTableSM
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.SharedPreferencesUtil
import com.android.dazhihui.util.TradeFlagHelper
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.bean.EntrustAccountListData
import com.torvetor.trade.login.bean.TradeLoginDataFromBundle
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.util.TradeLoginHelper
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.login.widget.TradeLoginSafeSettingView
import com.torvetor.trade.xiaolei.XlAuthManager
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper
import com.torvetor.trade.xiaolei.database.XlAuthDateBase

class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView,
    DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener,
    XlOrGeerSmEnvChangeCallBack {

    /**
     * Request code for the region table opened at 111; it tells that screen's result apart from
     * other results coming back to this activity.
     */
    private val ACTION_REGINS_SCREEN_BACKTO_TRADELOGIN_SCREEN = 0

    private lateinit var binding: TorvetorActivityTradeloginBinding
    private lateinit var tradeLoginDataFromBundle: TradeLoginDataFromBundle

    private var entrustAccountListData: EntrustAccountListData? = null//当前资金账号显示列表
    private var accountTypeListData: AccountTypeListData? = null//当前账号类型显示列表
    private var departId: String? = null
    private var departCn: String? = null

    private var tradeMode: Int = 0

    /**
     * 打开本应用的系统设置详情页
     */
    private fun openAppSettings(activity: TradeLoginActivity) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A package URI picks out this app's details page. The older branch passes the package
        // name as an extra to the settings component instead.
        when {
            Build.VERSION.SDK_INT >= 9 -> {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", activity.packageName, null)
            }
            Build.VERSION.SDK_INT <= 8 -> {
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
        // The choice is saved under IS_PROTECT_ACCOUNT.
        SharedPreferencesUtil.getInstance(this).saveBoolean("IS_PROTECT_ACCOUNT", flag)
        // The flag is set before the drop-down list is rebuilt, so the list shows masked or real
        // entries to match.
        binding.etAccount.setHiddenPartContentFlag(flag)
        binding.etAccount.updateDropDownList()
        if (flag) {
            // Protecting shows the masked text and unprotecting the real text. A null value leaves
            // the field unchanged.
            if (binding.etAccount.getmHiddenContent() != null) {
                binding.etAccount.mEditText.setText(binding.etAccount.getmHiddenContent())
            }
            // The icon changes only while it is visible.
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
        val activity = this@TradeLoginActivity
        binding.etDepart.setOnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putInt("entrust_mode", tradeMode)
            // gotoFlag is put only when present, so the region screen finds no key rather than a
            // null.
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
                binding.etAccount.setHint(String.format("请输入%s", data))
            } else {
                if (TradeFlagHelper.isXinshidai8601()) {
                    binding.etAccount.setHint(String.format("请输入%s", data))
                } else {
                    binding.etAccount.setHint(String.format("请输入%s账号", data))
                }
            }
            // The PIN view depends on the selected account type.
            updatePinView()
        }
        // 账号变化
        // value -- 账号 、position 位置
        binding.etAccount.setOnItemChangeListener { value, position ->
            // 查看 是否在之前存过，如果保存过，就显示对应的账号类型
            val loginAccount = presenter.getEntrustAccountByList(entrustAccountListData?.getEntrustAccountList(), value!!)
            if (loginAccount != null) {
                // The department is kept in focus-trade mode or when the department field is not
                // clickable; otherwise it follows the saved account.
                if (!TradeLoginHelper.isFocusTrade()) {
                    if (binding.etDepart.isClickable) {
                        departCn = loginAccount.departCn
                        departId = loginAccount.departId
                        binding.etDepart.setText(Functions.nonNull(departCn))
                    }
                }
                // j is raised before it is used, so j-1 is the current index. Every type whose
                // typeId matches is selected in turn, so the last match wins: typeIds [A, B, A]
                // with account type A ends on index 2.
                var j = 0
                // 查找账号对应的类型
                val accountTypeList = accountTypeListData!!.getAccountTypeList()
                val length = accountTypeList!!.size
                while (j < length) {
                    j = j + 1
                    if (loginAccount.accountTypeId  == accountTypeList[j-1].typeId)
                        binding.etAccountType.setElderDropDownListData(accountTypeListData!!.getAccountTypeCns(), j-1, true) // 设置 账号 类型
                }
                updateAccountHint()
            }
        }
        binding.etAccount.setAddTextChangedListener { sequence, i, i1, i2 -> onAccountTextChanged(activity, sequence, i, i1, i2) }
        binding.etAccount.setOnListItemImageClickListener { accountRealContent ->
            onAccountImageClick(activity, accountRealContent)
        }
        // 监控 验证码的变化
        binding.dropEtYzm.setOnItemChangeListener { value, position ->
            onYzmItemChanged(activity, value, position)
        }
        binding.btnPinManager.setOnClickListener {
            onPinManagerClick(activity, it)
        }
        binding.btnPinManager2.setOnClickListener {
            onPinManager2Click(activity, it)
        }
        /**
         * 保护账户  点击事件
         */
        binding.llProtectAccount.setOnClickListener( {
            onProtectAccountClick(activity, it)
        })
        binding.safeSettingView.setSafeSettingListener(object : TradeLoginSafeSettingView.SafeSettingListener {
            override fun rememberPin(isRememberPin: Boolean) {

            }

            override fun defaultPin(isDefaultPin: Boolean) {
                // Nothing happens unless the PIN view is shown.
                if (this@TradeLoginActivity.presenter.isShowPinView()) {
                    if (isDefaultPin) {
                        val loginMode = this@TradeLoginActivity.tradeMode
                        val accountNo = binding.etAccount.realCurrentItem
                        val typeIds = accountTypeListData!!.getAccountTypeIds()
                        // The selected position indexes the id list, so ids and display names must
                        // stay in the same order. A registered account opens the password dialog,
                        // and the return skips refreshDefaultPinSetting.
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
            onLoginClick(activity, it)
        }
        binding.imgTitleBack.setOnClickListener{
            onBackClick(activity, it)
        }
        binding.tvError.setOnClickListener {
            onErrorClick(activity, it)
        }
        // The open-account entry is shown only for isZhongtai8679.
        if (TradeFlagHelper.isZhongtai8679()) {
            binding.tvOpenAccount.visibility = View.VISIBLE
        } else {
            binding.tvOpenAccount.visibility = View.GONE
        }
        binding.tvOpenAccount.setOnClickListener {
            onOpenAccountClick(activity, it)
        }
        // With the safe keyboard the close icon is hidden.
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            binding.imagePwdClose.visibility = View.GONE
        } else {
            binding.imagePwdClose.visibility = View.VISIBLE
        }

        binding.imagePwdClose.setOnClickListener{
            onPwdCloseClick(activity, it)
        }
    }

}
