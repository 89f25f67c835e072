package com.torvetor.trade.login

import android.view.MotionEvent
import android.view.View
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.ui.widget.KeyboardLoginUtil
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper

class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter?>(), TradeLoginView, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener, XlOrGeerSmEnvChangeCallBack {

    private lateinit var binding: TorvetorActivityTradeloginBinding

    private var keyboardView: KeyboardLoginUtil? = null

    /**
     *交易模式
     */
    private var tradeMode = 0

    private var accountTypeListData: AccountTypeListData? = null


    private fun initKeyBoard() {
        // Every listener below uses keyboardView!!, so it must be assigned before any of them can
        // fire.
        keyboardView = KeyboardLoginUtil(this@TradeLoginActivity, binding.keyboard, null)
        // Touch is consumed or passed on according to what changeSelection returns, since the
        // lambda's last expression is the listener's result.
        binding.dropEtYzm.mEditText.setOnTouchListener { _, event ->
            keyboardView!!.showKeyboard()
            keyboardView!!.setEditText(binding.dropEtYzm.mEditText)
            binding.dropEtYzm.mEditText.requestFocus()
            keyboardView!!.changeSelection(event.x)
        }
        binding.dropEtYzm.mEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // key shuffling is switched per field only for these flag values
                if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8677) {
                    keyboardView!!.setKeyRandomFlag(false)
                }
                keyboardView!!.setEditText(binding.dropEtYzm.mEditText)
                keyboardView!!.showKeyboard()
                keyboardView!!.setKeyboardActionListener {
                    keyboardView!!.hideKeyboard()
                    // Outside the two SM trade modes, the code field's action key logs in
                    // directly. In those modes it moves to an enabled PIN field first.
                    if (!DzhConstCustom.isXiaoleiSMTrade() && !DzhConstCustom.isGeerSMTrade()) {
                        presenter.login()
                    } else {
                        if (!binding.etPin.isEnabled) {
                            presenter.login()
                        } else {
                            keyboardView!!.setEditText(binding.etPin)
                            binding.etPin.requestFocus()
                        }
                    }
                }
            } else {
                keyboardView!!.hideKeyboard()
            }
        }
        binding.etAccount.mEditText.setOnTouchListener { _, event: MotionEvent ->
            keyboardView!!.showKeyboard()
            keyboardView!!.setEditText(binding.etAccount.mEditText)
            binding.etAccount.mEditText.requestFocus()
            keyboardView!!.changeSelection(event.x)
        }
        binding.etAccount.mEditText.setOnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8677) {
                    keyboardView!!.setKeyRandomFlag(false)
                }
                keyboardView!!.setEditText(binding.etAccount.mEditText)
                keyboardView!!.showKeyboard()
                // The account field's action key only moves focus to the password and never logs
                // in.
                keyboardView!!.setKeyboardActionListener {
                    keyboardView!!.setEditText(binding.etPasswords)
                    binding.etPasswords.requestFocus()
                }
            } else {
                keyboardView!!.hideKeyboard()
            }
        }
        // The password and PIN touch listeners always return true, so these fields never get the
        // default touch handling.
        binding.etPasswords.setOnTouchListener { _, event: MotionEvent ->
            keyboardView!!.showKeyboard()
            keyboardView!!.setEditText(binding.etPasswords)
            binding.etPasswords.requestFocus()
            keyboardView!!.changeSelection(event.x)
            true
        }
        binding.etPasswords.setOnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8677) {
                    // Password and PIN fields turn key shuffling on, while the account and code
                    // fields turn it off; other flags keep whatever setting the keyboard already
                    // has.
                    keyboardView!!.setKeyRandomFlag(true)
                }
                keyboardView!!.setEditText(binding.etPasswords)
                keyboardView!!.showKeyboard()
                // The action key moves on to the verification code when both its row and field are
                // visible, then to the PIN when its row is visible and the field enabled, and only
                // logs in when neither applies.
                keyboardView!!.setKeyboardActionListener {
                    if (binding.rlYzm.visibility == View.VISIBLE) {
                        if (binding.dropEtYzm.visibility == View.VISIBLE) {
                            keyboardView!!.setEditText(binding.dropEtYzm.getEditText())
                            binding.dropEtYzm.requestFocus()
                            return@setKeyboardActionListener
                        }
                    }
                    if (binding.rlPin.visibility == View.VISIBLE) {
                        if (binding.etPin.isEnabled) {
                            keyboardView!!.setEditText(binding.etPin)
                            binding.etPin.requestFocus()
                            return@setKeyboardActionListener
                        }
                    }
                    presenter.login()
                }
            } else {
                keyboardView!!.hideKeyboard()
            }
        }
        binding.etPin.setOnTouchListener { _, event: MotionEvent ->
            keyboardView!!.showKeyboard()
            keyboardView!!.setEditText(binding.etPin)
            binding.etPin.requestFocus()
            keyboardView!!.changeSelection(event.x)
            true
        }
        binding.etPin.setOnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                if (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8677) {
                    keyboardView!!.setKeyRandomFlag(true)
                }
                keyboardView!!.setEditText(binding.etPin)
                keyboardView!!.showKeyboard()
                keyboardView!!.setKeyboardActionListener {
                    keyboardView!!.hideKeyboard()
                    presenter.login()
                }
            } else {
                keyboardView!!.hideKeyboard()
            }
        }
    }


    /**
     * 是否显示pin
     */
    private fun initPinView() {
        // This runs before the visibility decision, whether or not a PIN is shown.
        initSmNewStyle()
        val bPinEnable = presenter.isShowPinView()
        if (bPinEnable) {
            if (DzhConstCustom.isSupportSmNewStyle()) {
                // A user default PIN hides the PIN row even when the presenter asks for it. This
                // needs accountTypeListData to be set and the selected account type position to be
                // within accountTypeIds, or it throws.
                if (XlSmHelper.isUserDefaultPin(tradeMode, binding.etAccount.realCurrentItem,
                                accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition])) {
                    binding.rlPin.visibility = View.GONE
                    return
                }
            }
            binding.rlPin.visibility = View.VISIBLE
        } else {
            binding.rlPin.visibility = View.GONE
        }
    }

}
