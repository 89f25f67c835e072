/*
 * A LinearLayout that inflates its own row and, on tap, opens a full-width bottom PopupWindow of
 * login security switches. The popup content, its listeners and its first switch states are built
 * only on the first showPopwin; later calls only refresh the default-pin row before showing. User
 * taps on a switch either save the value to SharedPreferencesUtil (protect account, remember pin),
 * store it through TradeLoginHelper (remember account) or keep it in isDefaultPin, then forward it
 * to SafeSettingListener. Opening dims the current activity window to alpha 0.5, and every
 * dismissal restores it to 1.
 */
package com.torvetor.trade.login.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.annotation.RequiresApi

import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorWidgetItemTradeSafeLoginSettingBinding
import com.android.dazhihui.databinding.TorvetorWidgetTradeSafeLoginSettingBinding
import com.android.dazhihui.push.PushManager
import com.android.dazhihui.ui.screen.stock.SelectHostScreen
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.SharedPreferencesUtil
import com.torvetor.trade.login.util.TradeLoginHelper
import com.torvetor.trade.xiaolei.XlSmHelper

import torvetor.util.CommonViewUtil

/**
 * 交易登陆页 安全设置
 */
class TradeLoginSafeSettingView : LinearLayout {
    /**
     * Binding of the row inflated into this layout by init; tapping its llRoot opens the popup.
     */
    private lateinit var binding: TorvetorWidgetTradeSafeLoginSettingBinding
    /**
     * Stays uninitialized until the first showPopwin, and its isInitialized check is what limits
     * the popup setup to one run.
     */
    private lateinit var bindingItem: TorvetorWidgetItemTradeSafeLoginSettingBinding
    /**
     * Assigned in the same first-run block as bindingItem, so it is set whenever bindingItem is.
     */
    private lateinit var popwin: PopupWindow
    /**
     * When null, switch changes are still saved, but nothing is notified.
     */
    private var safeSettingListener: SafeSettingListener? = null
    /**
     * Held only in memory; every showPopwin copies it into the default-pin switch, and user taps
     * write it back.
     */
    private var isDefaultPin = true //默认为通行码登陆

    /**
     * Every constructor ends in init, so the row is inflated and clickable however the view is
     * created.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    @RequiresApi(api = 21)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }


    /*-------------------------private-----------------------------------------*/
    /**
     * 设置背景透明度
     *
     * @param bgAlpha [0.0,1.0]
     */
    private fun bgAlpha(bgAlpha: Float) {
        // Changes the window of PushManager's current activity, not the window of this view's
        // context.
        val lp = PushManager.getInstance().currentActivity.window.attributes
        lp.alpha = bgAlpha
        PushManager.getInstance().currentActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // The window updates only when the changed attributes are assigned back; editing lp alone
        // has no visible effect.
        PushManager.getInstance().currentActivity.window.attributes = lp
    }

    private fun init(context: Context) {
        (this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).run {
            // Because a non-null root is passed, the layout is attached to this view and the view
            // itself is returned, and bind then finds the child ids inside it.
            binding = TorvetorWidgetTradeSafeLoginSettingBinding.bind(
                this.inflate(
                    R.layout.torvetor_widget_trade_safe_login_setting,
                    this@TradeLoginSafeSettingView
                )
            )
        }

        // Must run after binding is assigned, because the listener refers to binding.llRoot.
        registerListener()
    }

    /**
     * 注册监听器集合
     */
    private fun registerListener() {
        binding.llRoot.setOnClickListener {
            showPopwin()
        }
    }

    private fun updatePopwin() {
        // Reads stored values with default false for IS_PROTECT_ACCOUNT and true for
        // IS_REMEMBER_PIN, so an unset remember-pin preference shows as checked.
        val isProtectAccount =
            SharedPreferencesUtil.getInstance(context).getBoolean("IS_PROTECT_ACCOUNT", false)
        bindingItem.cbProtectAccount.isChecked = isProtectAccount

        //默认通行码或者记住证书密码回显
        if (XlSmHelper.getInstance().isSupportRememberPin()) {
            val isRememberPin =
                SharedPreferencesUtil.getInstance(context).getBoolean("IS_REMEMBER_PIN", true)
            bindingItem.cbRememberPin.isChecked = isRememberPin
        } else if (XlSmHelper.getInstance().isSupportDefaultPin()) {
            bindingItem.cbDefaultPin.isChecked = isDefaultPin
        }
        bindingItem.cbRememberAccount.isChecked = TradeLoginHelper.isRememberAccount()
    }

    /**
     * 单独更新 默认 pin 选项
     */
    private fun updatePopwinDefaultPin() {
        // Runs on every showPopwin, so a value given to setDefaultPinState appears the next time
        // the popup opens.
        if (XlSmHelper.getInstance().isSupportDefaultPin()) {
            bindingItem.cbDefaultPin.isChecked =isDefaultPin
        }

        //默认通行码或者记住证书密码回显
        if (XlSmHelper.getInstance().isSupportDefaultPin()) {
            // Example: switch state true and new style off gives VISIBLE, while new style on gives
            // GONE whatever the switch state is.
            if (XlSmHelper.getInstance().getSMSwitchState() && !DzhConstCustom.isSupportSmNewStyle()) {
                bindingItem.rlDefaultPin.visibility = View.VISIBLE //安全设置
            } else {
                bindingItem.rlDefaultPin.visibility = View.GONE
            }
            //记住证书密码
        } else if (XlSmHelper.getInstance().isSupportRememberPin()) {
            if (XlSmHelper.getInstance().getSMSwitchState() && !DzhConstCustom.isSupportSmNewStyle()) {
                bindingItem.rlRememberPin.visibility = View.VISIBLE
            } else {
                bindingItem.rlRememberPin.visibility = View.GONE
            }
        }
    }

    /*-----------------------public------------------------------------*/

    /**
     * 设置defaultPin是否选中
     */
    fun setDefaultPinChecked(checked: Boolean) {
        // bindingItem must already be initialized, so the popup must have been shown at least once
        // before this is called. This does not change isDefaultPin, so the next showPopwin sets
        // the switch back to isDefaultPin.
        bindingItem.cbDefaultPin.isChecked = checked
    }

    /**
     * 设置默认登陆模式
     *
     * @param state
     */
    fun setDefaultPinState(state: Boolean) {
        // Only stores the value; the switch follows it when updatePopwinDefaultPin runs on the
        // next showPopwin.
        this.isDefaultPin = state
    }

    fun setSafeSettingListener(listener: SafeSettingListener) {
        this.safeSettingListener = listener
    }

    fun showPopwin() {
        if (!this::bindingItem.isInitialized) {
            // Inflated with no parent so that it can become the PopupWindow content.
            val contentView = LayoutInflater.from(context).inflate(
                R.layout.torvetor_widget_item_trade_safe_login_setting,
                null
            )
            bindingItem = TorvetorWidgetItemTradeSafeLoginSettingBinding.bind(contentView)

            // When default-pin and remember-pin are both supported, only the default-pin row can
            // be made visible.
            if (XlSmHelper.getInstance().isSupportDefaultPin()) { //是否支持 默认登录方式显示 接口
                if (DzhConstCustom.isSupportSmNewStyle()) { // config 配置置项
                    bindingItem.rlDefaultPin.visibility = View.GONE
                    bindingItem.rlRememberPin.visibility = View.GONE
                } else {
                    bindingItem.rlDefaultPin.visibility = View.VISIBLE //安全设置
                    bindingItem.rlRememberPin.visibility = View.GONE
                }
            } else if (XlSmHelper.getInstance().isSupportRememberPin()) { //是否支持记住证书密码设置
                if (DzhConstCustom.isSupportSmNewStyle()) { // config 配置置项
                    bindingItem.rlDefaultPin.visibility = View.GONE
                    bindingItem.rlRememberPin.visibility = View.GONE
                } else {
                    bindingItem.rlDefaultPin.visibility = View.GONE
                    bindingItem.rlRememberPin.visibility = View.VISIBLE
                }
            }

            // 增加切换服务器入口
            if (DzhConstCustom.isSupportSmNewStyle()) { // config 配置置项
                bindingItem.rlSwitchServer.visibility = View.VISIBLE
                // Opening SelectHostScreen also dismisses the popup, and the dismiss listener then
                // restores the window alpha.
                bindingItem.rlSwitchServer.setOnClickListener {
                    CommonViewUtil.changeActivity(context, SelectHostScreen::class.java)
                    popwin.dismiss()
                }
            }

            // 是否支持 记住账户设置功能
            if (DzhConstCustom.isSupportRememberAccountSet()){
                bindingItem.rlRememberAccount.visibility = View.VISIBLE
                // The isPressed check skips changes made in code, such as updatePopwin setting
                // isChecked, so only user taps are stored.
                bindingItem.cbRememberAccount.setOnCheckedChangeListener { buttonView, isRememberAccount ->
                    if (buttonView.isPressed) {
                        TradeLoginHelper.setRememberAccount(isRememberAccount)
                    }
                }
            }

            // Full width with wrapped height; a touch outside the popup dismisses it.
            popwin = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true).apply {
                isFocusable = true
                isTouchable = true
                isOutsideTouchable = true
            }.apply {
                setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));

                // Covers every way the popup can close, so the dim set in showPopwin is always
                // undone.
                setOnDismissListener {
                    bgAlpha(1f)

                }
            }

            //保护账号
            bindingItem.cbProtectAccount.setOnCheckedChangeListener { buttonView, isProtectAccount ->
                if (buttonView.isPressed) {
                    // Saved before the listener is notified, so a listener that reads
                    // IS_PROTECT_ACCOUNT sees the new value.
                    SharedPreferencesUtil.getInstance(context)
                        .saveBoolean("IS_PROTECT_ACCOUNT", isProtectAccount)
                    safeSettingListener?.protectAccount(isProtectAccount)
                }
            }

            //默认通行码
            bindingItem.cbDefaultPin.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    // The listener is called before isDefaultPin changes, and this value is not
                    // saved to SharedPreferencesUtil.
                    safeSettingListener?.defaultPin(isChecked)
                    isDefaultPin = isChecked
                }
            }

            //记住证书密码
            bindingItem.cbRememberPin.setOnCheckedChangeListener { buttonView, isRememberPin ->
                if (buttonView.isPressed) {
                    SharedPreferencesUtil.getInstance(context)
                        .saveBoolean("IS_REMEMBER_PIN", isRememberPin
                        )
                    safeSettingListener?.rememberPin(isRememberPin)
                }
            }

            // Runs after the listeners are set; its isChecked changes come from code, not presses,
            // so no callback fires.
            updatePopwin()
        }
        // Runs on every open, including the first, so the default-pin row always matches
        // isDefaultPin and the current switch state.
        updatePopwinDefaultPin()
        bgAlpha(0.5f) //activity透明
        // Anchored to the decor view of the current activity at the bottom with no offset.
        popwin.showAtLocation(
            PushManager.getInstance().currentActivity.window.decorView,
            Gravity.BOTTOM,
            0,
            0
        )
    }

    /**
     * 界面安全设置回调
     */
    interface SafeSettingListener {
        /**
         * Called only after a user tap, once IS_PROTECT_ACCOUNT has been saved.
         */
        fun protectAccount(isProtectAccount: Boolean)
        fun defaultPin(isDefaultPin: Boolean)
        /**
         * Called only after a user tap, once IS_REMEMBER_PIN has been saved.
         */
        fun rememberPin(isRememberPin: Boolean)
    }
}
