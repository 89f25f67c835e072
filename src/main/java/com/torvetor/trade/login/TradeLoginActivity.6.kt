package com.torvetor.trade.login

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.SharedPreferencesUtil
import com.android.dazhihui.util.TradeFlagHelper
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.util.TradeLoginHelper
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.XlAuthManager
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper
import com.fennovik.keyboard.OnHandleKeyCodeEventListener
import com.fennovik.keyboard.model.KeyboardModel

/**
 * 交易登录页面
 */
class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView,
    DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener,
    XlOrGeerSmEnvChangeCallBack {


    private lateinit var binding: TorvetorActivityTradeloginBinding

    private var isInitedViews = false


    private var mKeyboardModel_safe: KeyboardModel? = null

    private var accountTypeListData: AccountTypeListData? = null

    private var tradeMode = 0


    private fun initViews() {
        updateDepartView()
        iniProtectAccountView()
        initAccountTypeView()
        initAccountView()
        initYzfsView()
        initSpecialViews()
        initPinView()
        // Exactly one keyboard is set up, either the secure password keyboard or the ordinary one.
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            initSafeKeyboard()
        } else {
            initKeyBoard()
        }
        initKeepOnLine()
        // The new national-crypto style and the SSL switch tips are exclusive, so only one of the
        // two is set up.
        if (DzhConstCustom.isSupportSmNewStyle()) {
            initSmNewStyle()
        } else {
            initSSLSwitchTips()
        }
        // Set only after every init step has run, so a true value means the whole layout is
        // configured.
        isInitedViews = true
    }

    /**
     * 初始化验证方式
     */
    private fun initYzfsView() {
        if (TradeLoginHelper.isNeedShowYzfs()) {
            // With the national-crypto switch on and no-sense login off, this flag hides the
            // verification row no matter what getYzfsHz() returns.
            if (TradeFlagHelper.isYinhe8638() && XlSmHelper.getInstance()
                    .getSMSwitchState() && !XlSmHelper.getInstance().isSmNoSenseLogin
            ) {
                //国密开启且非无感登录 不需显示验证方式
                binding.rlYzm.visibility = View.GONE
            } else {
                // Copies the array into a list so its size and first entry can be checked and
                // passed on as a list.
                val yzfsHzList: MutableList<String> =
                    mutableListOf(*TradeLoginHelper.getYzfsHz())

                // Each of these three branches hides the verification row only when the single
                // remaining option equals R.string.YZM_HZ. A list with two or more entries always
                // reaches the visible branch.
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
                            // setFilters replaces every filter, so an empty array lifts any length
                            // limit, including the 4-character cap the other branch sets.
                            binding.dropEtYzm.getEditText()
                                .setFilters(arrayOfNulls<InputFilter>(0))
                            // Indexes entry 1, so TradeLoginUtil.getYzfsHz() must return at least
                            // two entries here, or this throws.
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
                            // Caps the code at 4 characters and pairs with TYPE_CLASS_NUMBER
                            // below, so it is entered as digits only.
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
                        // Both Nine_Heavenly_Guards branches end here, so the option list is never
                        // dropped down under flag 8638.
                        binding.dropEtYzm.setCanDropDown(false)
                    } else {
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
        if (!TradeHelper.isRecordScreenOpen()) {
            // Blocks screenshots and screen recording of this page unless recording is allowed.
            // Nothing in this class clears the flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // 按标识隐藏账号类型并调整账号输入框的长度
        val flag = DzhConstCustom.getFlag()
        // 8682 only hides the account type. 8704 also limits the account to 12 characters, and
        // that filter replaces any filters already on the field.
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
            // Under 8606 the account is capped at 9 characters and the password at 10.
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
        return XlAuthManager.getInstance().isAccountDefaultPin(
            tradeMode, binding.etAccount.getRealCurrentItem(),
            accountTypeListData!!.getAccountTypeIds().get(binding.etAccountType.getSelectedItemPosition())
        )
    }

    /**
     * 初始化适配国密新样式
     */
    private fun initSmNewStyle() {
        // This repeats the caller's check, so a direct call does nothing when the new style is
        // unsupported.
        if (!DzhConstCustom.isSupportSmNewStyle()) {
            return
        }
        if (!XlSmHelper.getInstance().isNeedShowSMSwitch) {
            return
        }
        binding.llPinManager.visibility = View.VISIBLE
        binding.tvSwitchLoginModel.visibility = View.GONE
        // INVISIBLE keeps the button's layout space, unlike GONE.
        binding.btnPinManager.visibility = View.INVISIBLE
        // The status text and the icon below both follow presenter.isShowPinView, so they always
        // agree.
        binding.tvTip.text =
            (if (presenter.isShowPinView) "已" else "未") + "启用国密安全认证"
        binding.ivOpenStatus.setImageResource(if (presenter.isShowPinView) R.drawable.ic_sm_opened else R.drawable.ic_sm_unopen)
        // 将保持在线选项移到登录区域末尾
        binding.llLogin.removeView(binding.llKeepOnline)
        // removeView must run first: addView throws IllegalStateException for a view that still
        // has a parent. Together the two calls move llKeepOnline to the last child of llLogin.
        binding.llLogin.addView(binding.llKeepOnline)
        binding.llSwitchServer.visibility = View.GONE
    }

}
