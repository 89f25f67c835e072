package com.torvetor.trade.login

import android.text.TextUtils
import android.view.View
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.ui.controller.DelegateController
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.SharedPreferencesUtil
import com.torvetor.trade.login.bean.AccountType
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.util.TradeLoginHelper
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.XlAuthManager
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper

class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView,
    DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener,
    XlOrGeerSmEnvChangeCallBack {

    override fun showXlCertInvaildOrExpire(errorMsg: String?) {
        // The choice between default and custom PIN is offered only with the new SM style and
        // default PIN support; otherwise the only action is requesting the certificate again.
        if (DzhConstCustom.isSupportSmNewStyle() && XlSmHelper.getInstance()
                .isSupportDefaultPin()
        ) {
            promptTrade(
                resources.getString(R.string.tishixinxi),
                "国密安全证书已过期或状态异常，需要重新申请证书。您可以选择自定义PIN证书或者默认PIN证书",
                "默认PIN证书",
                "自定义PIN证书",
                { // 默认PIN证书
                    onRequestDefaultPin()
                }, { // 自定义PIN证书
                    onDefaultPinChange(false)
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
        // A flag value of 8638 uses its own tip text; any other value fills the app name into the
        // format string.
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

    private lateinit var binding: TorvetorActivityTradeloginBinding

    private var tradeMode = 0
    private var departId: String? = null
    private var departCn: String? = null
    private var accountTypeListData: AccountTypeListData? = null

    override fun updateAccountTypeView() {
        val accountTypes = TradeLoginHelper.getAccountTypeByTradeMode(tradeMode) ?: return

        // 记录当前选中项
        val curIndex = binding.etAccountType.getSelectedItemPosition()
        var curId = ""
        // curIndex can fall past the old id list; curId then stays "" and matches no type, so the
        // selection goes to position 0.
        if (curIndex < accountTypeListData!!.getAccountTypeIds().size) {
            curId = accountTypeListData!!.getAccountTypeIds()[binding.etAccountType.getSelectedItemPosition()]
        }

        val curAccountTypes: MutableList<AccountType?> =
            accountTypeListData!!.getAccountTypeList()!!
        // 账号类型变化，更新类型列表数据
        var needUpdate = curAccountTypes.size != accountTypes.size

        // selectedPosition is only worked out when the list sizes match; after a size change the
        // new list opens at position 0.
        var selectedPosition = 0
        if (!needUpdate) {
            for (index in accountTypes.indices) {
                // Type ids are compared position by position, so the same ids in a new order still
                // count as a change.
                if (curAccountTypes[index]!!.getTypeId() != accountTypes[index].getTypeId()) {
                    needUpdate = true
                }
                if (curId == accountTypes[index].getTypeId()) {
                    selectedPosition = index
                }
            }
        }

        // Same ids in the same order: the current list, selection and account hint are left as
        // they are.
        if (!needUpdate) {
            return
        }

        // 更新列表
        accountTypeListData = TradeLoginHelper.getAccountTypeListDataByTradeMode(tradeMode)
        binding.etAccountType.setElderDropDownListData(
            accountTypeListData!!.getAccountTypeCns(),
            selectedPosition,
            false
        )

        updateAccountHint()
    }

    override fun updateDepartView() {
        val focusTrade = TradeLoginHelper.isFocusTrade()
        if (focusTrade) {
            binding.rlDepart.setVisibility(View.GONE)
            return
        }
        val businessType = TradeLoginHelper.getBusinessType()
        // Without a business type, the depart row keeps whatever visibility it already had.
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
            // The login bundle is read only once; after clearing it, later calls keep the stored
            // departCn and departId.
            DelegateController.getInstance().setLoginBundle(null)
        }
        // Also runs without a bundle, so the field shows the last known departCn.
        binding.etDepart.setText(Functions.nonNull(departCn))
    }

    fun updatePinView() {
        // Order matters: the remembered PIN is filled first, then the default PIN state may
        // overwrite etPin's text and state.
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
            accountTypeListData!!.getAccountTypeIds()[binding.etAccountType.getSelectedItemPosition()]
        )
        // An empty saved PIN clears the field, so the previous account's PIN does not stay
        // visible.
        if (!TextUtils.isEmpty(savedPin)) {
            binding.etPin.setText(savedPin)
        } else {
            binding.etPin.setText("")
        }
    }

    // 显示PIN输入框且支持默认PIN时，按账号更新PIN码显示状态
    fun updateDefaultPinByAccount() {
        if (!presenter.isShowPinView() || !XlSmHelper.getInstance().isSupportDefaultPin()) {
            return
        }
        val isDefaultPin = isDefaultPin()
        // account change need getSavedPin.
        val savedPin = XlAuthManager.getInstance().getSavedPinByAccount(
            tradeMode,
            binding.etAccount.getRealCurrentItem(),
            accountTypeListData!!.getAccountTypeIds()[binding.etAccountType.getSelectedItemPosition()]
        )

        binding.safeSettingView.setDefaultPinState(isDefaultPin)

        // The remember-PIN setting counts as on when it was never stored. A saved PIN for a
        // custom-PIN account is shown editable instead of the blank field.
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
        val isSupportNewNationPinStyle = DzhConstCustom.isSupportSmNewStyle()
        // The new SM style hides the PIN row for a default PIN. Other styles show fixed text in a
        // disabled field instead.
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
