/*
 * Blocking prompt that finishes with RESULT_OK when the open button is tapped and RESULT_CANCELED
 * when the close button is tapped. The back key is swallowed, so one of the two buttons has to be
 * used to leave.
 */
package com.torvetor.market

import android.app.Activity
import android.os.Bundle

import com.android.dazhihui.databinding.TorvetorActivityFloatMaskWindowBinding
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.screen.BaseActivity

class FloatMaskWindowActivity : BaseActivity<IPresenter<IView>>() {
    companion object {
        /**
         * Request code that callers can pass when starting this screen for a result.
         */
        @JvmStatic
        val requestFloatBtn = 1001
    }

    private lateinit var binding: TorvetorActivityFloatMaskWindowBinding
    override fun init(savedInstanceState: Bundle?) {
        binding = TorvetorActivityFloatMaskWindowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setOnClickListener()
    }

    fun setOnClickListener() {
        binding.btnOpen.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        binding.btnClose.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onBackPressed() {
        //不允许用户通过返回键退出，这里写个空实现
    }
}
