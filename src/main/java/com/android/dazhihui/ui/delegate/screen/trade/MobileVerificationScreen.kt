/*
 * Shows the account's stored mobile number with its middle digits masked and asks for a locally
 * generated verification code before moving on to MobileModifyScreen. init builds the views, links
 * the code widget to the code field and generates a code. The button compares what the user typed
 * against that code. When no usable number is stored, init skips the check, opens
 * MobileModifyScreen and closes this screen.
 */
package com.android.dazhihui.ui.delegate.screen.trade

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.torvetor.trade.login.widget.TradeLoginLocalYzmView

/**
 * 功能：校验手机号屏幕
 */
class MobileVerificationScreen : BaseActivity<IPresenter<*>>(), DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    private var mDzhHeader: DzhHeader? = null
    private var phone: EditText? = null
    private var code: EditText? = null
    private var clear: ImageView? = null
    private var getCode: TradeLoginLocalYzmView? = null
    private var binding: Button? = null
    override fun init(savedInstanceState: Bundle?) {

        setContentView(R.layout.mobile_verification_layout)

        mDzhHeader = findViewById(R.id.header)
        mDzhHeader?.create(this, this)

        phone = findViewById(R.id.et_mobile)
        code = findViewById(R.id.et_yzm)
        getCode = findViewById(R.id.tvYzm)
        getCode?.setEditText(code)
        clear = findViewById(R.id.img_clear)
        binding = findViewById(R.id.btn)
        // An 11-digit value such as 12345678901 is shown as 123****8901. Any value shorter than 11
        // characters, including the empty result of phoneNumber, makes substring throw, and the
        // catch then jumps straight to MobileModifyScreen.
        try {
            val mobile = phoneNumber
            phone?.setText(String.format("%s****%s", mobile.substring(0, 3), mobile.substring(7, 11)))
        } catch (e: Exception) {
            startActivity(MobileModifyScreen::class.java)
            finish()
        }
        code?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is visible only while the code field holds non-blank text, so
                // whitespace-only input keeps it hidden.
                val visibility = if (s != null && !s.isBlank()) View.VISIBLE else View.GONE
                clear?.visibility = visibility
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        clear?.setOnClickListener { code?.setText("") }

        getCode?.setRandomCode()
        // Checks run in order: empty input first, then the widget's local comparison. Only a match
        // opens MobileModifyScreen, and finish removes this screen so Back does not return to it.
        binding?.setOnClickListener {

            if (TextUtils.isEmpty(code?.text.toString())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val right = getCode!!.isLocalYzmRight(code?.text.toString())
            if (!right) {
                Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startActivity(MobileModifyScreen::class.java)
            finish()
        }
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        mDzhHeader?.changeLookFace()
    }

    override fun createTitleObj(context: Context?, mTitleStyle: DzhHeader.TitleObjects?) {
        mTitleStyle?.mTitle = "校验手机号"
        mTitleStyle?.style = 40
        mTitleStyle?.mListener = this
    }

    override fun getTitle(title: DzhHeader?) {
        mDzhHeader = title
    }

    /**
     * A header child tagged 0 closes the screen; the method returns false for every tag.
     */
    override fun OnChildClick(child: View?): Boolean {
        val tag = child!!.getTag() as Int
        if (tag == 0) {
            finish()
        }
        return false
    }

    /**
     * 获取手机号
     * @return 返回手机号 ,没有返回""
     */
    private val phoneNumber: String
        get() {
            // A number counts only when MOBILE_ACCOUNT has at least two entries, the first is
            // exactly 11 characters and the second is non-empty. Any other case yields an empty
            // result, which init treats as having no number.
            if (DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.size < 2
                || DelegateDataBase.MOBILE_ACCOUNT[0].length != 11) {
                return ""
            }
            return if (DelegateDataBase.MOBILE_ACCOUNT[1].isNotEmpty()) DelegateDataBase.MOBILE_ACCOUNT[0] else ""
        }
}
