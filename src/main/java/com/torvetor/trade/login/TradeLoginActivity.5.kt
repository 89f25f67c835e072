package com.torvetor.trade.login

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.SharedPreferencesUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.SMStageState
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper
import com.torvetor.utils.MPasswordTransformationMethod
import com.fennovik.keyboard.OnHandleKeyCodeEventListener
import com.fennovik.keyboard.model.KeyboardModel

class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView
    , DzhHeader.TitleCreator
    , DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener
    , XlOrGeerSmEnvChangeCallBack {

    private lateinit var binding:TorvetorActivityTradeloginBinding
    private var fr_keyboard_parent:FrameLayout? = null
    private var mKeyboardModel_safe: KeyboardModel? = null

    // ssl登录验证方式切换提示
    private fun initSSLSwitchTips(){
        // This flag value always shows the hint with its own text and skips the SM checks.
        if(DzhConstCustom.getFlag() == 8638){
            binding.tvSwitchLoginModel.visibility = View.VISIBLE
            SpanUtils.with(binding.tvSwitchLoginModel)
                .append("去设置验证方式>>")
                .setForegroundColor(ColorUtils.getColor(R.color.color_01B3E2))
                .create()
        }
        else {
            val hitStage3 = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().applicationContext).getBoolean("SP_KEY_HIT_STAGE3", false)
            // The hint shows only when a switch is needed, the stage is not SM_STAGE_STATE_4,
            // no-sense login is off, and the stage-3 preference is false (missing counts as
            // false).
            binding.tvSwitchLoginModel.visibility = if (XlSmHelper.getInstance().isNeedShowSMSwitch && (XlSmHelper.getInstance().smStageState != SMStageState.SM_STAGE_STATE_4) && !XlSmHelper.getInstance().isSmNoSenseLogin && !hitStage3) View.VISIBLE else View.GONE
            // When no switch is needed, this returns before the text and click listener are set.
            // The view was hidden by the line above.
            if (!XlSmHelper.getInstance().isNeedShowSMSwitch) return
            SpanUtils.with(binding.tvSwitchLoginModel)
                .append("设置")
                .append("国密PIN码验证").setForegroundColor(ColorUtils.getColor(R.color.color_01B3E2))
                .append("或")
                .append("简易验证码验证").setForegroundColor(ColorUtils.getColor(R.color.color_01B3E2))
                .append(" 去设置>>").setForegroundColor(Color.parseColor("#ff6b00"))
                .create()
        }
        binding.tvSwitchLoginModel.setOnClickListener {
            startActivity(Intent(mContext, SelectSSLModelActivity::class.java))
        }
    }


    private fun initSafeKeyboard() {
        fr_keyboard_parent = findViewById<FrameLayout>(R.id.fl_keyboard_parent)
        // One KeyboardModel serves all four inputs. Each focus change rebinds it to the focused
        // field and replaces its key handler, so the active handler always belongs to the last
        // focused field.
        mKeyboardModel_safe = KeyboardModel()
        try {
            mKeyboardModel_safe!!.setCustomKeyboardHeadIconAndName(resources.getDrawable(R.drawable.icon_tm), resources.getString(R.string.app_name))
            mKeyboardModel_safe!!.initHasHeaderKeyboard(this, binding.rlRoot, fr_keyboard_parent)
        } catch (e: Throwable) {
            // Only NoSuchMethodError is rethrown, with a hint about the build setting that enables
            // the safe keyboard. Any other Throwable is swallowed, and setup carries on with the
            // model as far as it got.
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
                // The done callback clears focus and hides the keyboard.
                mKeyboardModel_safe!!.bundingKeyboardAndLoad(binding.etAccount.mEditText, R.xml.kds_keyboard_number_for_switch_abc_or_symbol) { v ->
                    binding.etAccount.mEditText.clearFocus()
                    mKeyboardModel_safe?.hideKeyboard()
                }
                mKeyboardModel_safe!!.setCustomOnHandleKeyCodeEventListener{ primaryCode, editable, nextviewid: Int ->
                    if (primaryCode == -4) {
                        // 输入法收起事件处理
                        binding.etAccount.mEditText.clearFocus()
                        binding.etPasswords.requestFocus()
                        // Returning true consumes the key. Returning false leaves the keyboard's
                        // default handling in place.
                        return@setCustomOnHandleKeyCodeEventListener true
                    }
                    false
                }
            }
        }

        //登录密码
        binding.etPasswords.setOnTouchListener { view, motionEvent ->
            binding.etPasswords.requestFocus()
            // Returning true consumes the touch, so focus alone brings up the safe keyboard
            // through the focus listener.
            true
        }
        binding.etPasswords.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                if (DzhConstCustom.isSupportRandomKeyBoard()) {
                    // Only the password field asks for a randomized key layout. The account, code
                    // and PIN fields pass false. The flag is set only when random keyboards are
                    // supported.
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
                        // When the keyboard is collapsed on the password field, focus moves to the
                        // verification code if its row and field are both visible. Otherwise it
                        // moves to the PIN if that row is visible and the field is enabled. If
                        // neither applies, login starts straight away.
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
                        // In the two SM trade modes the code field hands off to the PIN field when
                        // it is enabled. Otherwise, and in every other mode, collapsing the
                        // keyboard here starts login.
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
            // A disabled PIN field still consumes the touch but never takes focus, so no keyboard
            // opens.
            true
        }
        // This listener uses safe calls, unlike the other fields, so it does nothing if the
        // keyboard model is null.
        binding.etPin.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    if (DzhConstCustom.isSupportRandomKeyBoard()) {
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


}
