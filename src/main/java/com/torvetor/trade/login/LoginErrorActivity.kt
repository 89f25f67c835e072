/*
 * Shows the help screen reached when login fails, with a switch row that opens SelectHostScreen, a
 * forget-password row and a find-account row. init inflates the view binding first, then picks
 * which title area is visible by typeface mode, builds the header and fills each row's text and
 * icon, wires the click handlers and finally applies the look face, so every step after the
 * inflate depends on binding. The password and account rows pass request codes to RedirectService.
 * changeStatusBar lays out the top area one way for the normal typeface and another way for any
 * other mode.
 */
package com.torvetor.trade.login

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityLoginErrorBinding
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.util.RedirectService
import com.android.dazhihui.ui.delegate.util.RedirectServiceData
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.SelectHostScreen
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.StatusBarUtil
import com.android.dazhihui.util.TradeFlagHelper
import com.torvetor.home.set.TypeFaceManager
import com.gyf.immersionbar.ImmersionBar
import torvetor.util.CommonViewUtil

/**
 * 登录界面无法登录时查询账号密码的界面
 */
class LoginErrorActivity : DelegateBaseActivity<BasePresenter<*>>(){

    /**
     * Set in init before any other step; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TorvetorActivityLoginErrorBinding

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        binding = TorvetorActivityLoginErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Visibility is decided before the header is built, so exactly one of dzhMainHeader and
        // layoutElder is left visible.
        initType()
        initView()
        initListener()
        // Runs last so the header created in initView receives the current mLookFace.
        changeLookFace(mLookFace)
    }

    private fun initListener() {
        // The back image only closes this activity.
        binding.imgTitleBack.setOnClickListener {
            finish()
        }
        binding.layoutSwitch.layoutContainer.setOnClickListener {
            CommonViewUtil.changeActivity(this, SelectHostScreen::class.java)
        }
        //忘记密码
        binding.layoutForgetPwd.layoutContainer.setOnClickListener {
            // With flag 8628 the intent for code 5004 is started only if RedirectService returns a
            // non-null one, through the safe-call run block.
            if (DzhConstCustom.getFlag() == 8628) {
                RedirectService.getIntent(RedirectServiceData(this, null, 5004))?.run {
                    startActivity(this)
                }
            } else {
                RedirectService.getIntent(RedirectServiceData(this, null, null, 0, 5004))
            }
        }
        //忘记账户
        binding.layoutFindAccount.layoutContainer.setOnClickListener {
            // Same pattern as the password row, with code 5011 in place of 5004.
            if (DzhConstCustom.getFlag() == 8628) {
                RedirectService.getIntent(RedirectServiceData(this, null, 5011))?.run {
                    startActivity(this)
                }
            } else {
                RedirectService.getIntent(RedirectServiceData(this, null, null, 0, 5011))
            }
        }
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        // Forwards the look face to the header in addition to the base class handling.
        binding.dzhMainHeader.changeLookFace(lookface)
    }

    /**
     * 判断是长辈模式还是普通模式 控制subView的显示隐藏
     */
    private fun initType() {
        // The normal typeface shows the standard DzhHeader; any other mode hides it and shows
        // layoutElder instead.
        if (TypeFaceManager.isNormalTypeFace()) {
            binding.dzhMainHeader.visibility = View.VISIBLE
            binding.layoutElder.visibility = View.GONE
        } else {
            binding.dzhMainHeader.visibility = View.GONE
            binding.layoutElder.visibility = View.VISIBLE
        }
    }

    private fun initView() {
        binding.dzhMainHeader.create(
            this,
            object : DzhHeader.TitleCreator {
            override fun createTitleObj(context: Context?, obj: DzhHeader.TitleObjects?) {
                obj?.apply {
                    style = 40
                    mTitle = resources.getString(R.string.torvetor_login_more_tip)
                    // A clicked child whose tag equals 0 finishes the activity; the listener
                    // returns true for every click.
                    mListener = DzhHeader.OnChildClickedListener {
                        if (it?.tag == 0) {
                            finish()
                        }
                        true
                    }
                }
            }
            override fun getTitle(title: DzhHeader?) {

            }
        })
        binding.layoutSwitch.tvName.text = resources.getString(R.string.torvetor_login_error_tip)
        // The find-account row is hidden for this flag, though its text and icon are still set
        // below.
        if (TradeFlagHelper.isHongxin8660()) {
            binding.layoutFindAccount.layoutContainer.visibility = View.GONE
        }
        binding.layoutFindAccount.tvName.text = resources.getString(R.string.torvetor_login_more_tip_account)
        binding.layoutForgetPwd.tvName.text = resources.getString(R.string.torvetor_login_more_tip_pwd)
        binding.layoutForgetPwd.imageItem.setImageResource(R.drawable.torvetor_login_error_item_pwd)
        binding.layoutFindAccount.imageItem.setImageResource(R.drawable.torvetor_login_error_item_account)
        binding.layoutSwitch.imageItem.setImageResource(R.drawable.torvetor_login_error_item_switch)
    }

    override fun changeStatusBar(lookface: LookFace?) {
        // The normal typeface keeps the base status bar handling, moves the header down by the
        // status bar height and zeroes the top margins of the scroll view and inner container; any
        // other mode uses ImmersionBar instead.
        if (TypeFaceManager.isNormalTypeFace()) {
            super.changeStatusBar(lookface)
            // These casts require the header and scroll view to sit in a ConstraintLayout and the
            // container in a FrameLayout; any other parent type throws ClassCastException.
            var params = binding.dzhMainHeader.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = StatusBarUtil.getStatusBarHeight(context)
            binding.dzhMainHeader.layoutParams = params
            var params1 = binding.scrollView.layoutParams as ConstraintLayout.LayoutParams
            params1.topMargin = 0
            binding.scrollView.layoutParams = params1
            binding.scrollView.setBackgroundColor(Color.WHITE)

            var params4 = binding.linearLayoutContainer.layoutParams as FrameLayout.LayoutParams
            params4.topMargin = 0
            binding.linearLayoutContainer.layoutParams = params4
        } else {
            // keyboardEnable(true) has ImmersionBar adjust the layout for the soft keyboard while
            // the status bar is transparent.
            ImmersionBar.with(this).keyboardEnable(true).transparentStatusBar().init()
        }
    }
}
