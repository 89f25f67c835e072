/*
 * Shows a fixed account log-off notice under a titled header. init sets the layout and then
 * findViews binds the header and fills the description from a string resource. The activity is
 * passed to the header as both its title creator and its click listener, so header clicks reach
 * OnChildClick.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader

/**
 * 账户注销
 */
class AccountLogOffActivity : BaseActivity<BasePresenter<*>>(),DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    var mTitleView : DzhHeader? = null
    var mTvDescribe: TextView? = null

    public override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_account_log_off)
        findViews()
    }

    private fun findViews(){
        // The cast throws if the view with this id is missing or is not a DzhHeader.
        mTitleView =  findViewById<View>(R.id.addTitle) as DzhHeader
        mTitleView?.create(this, this)
        mTvDescribe = findViewById<View>(R.id.account_log_off_tv_describe) as TextView
        mTvDescribe?.text = resources.getString(R.string.account_log_off_content)

    }


    override fun getTitle(title: DzhHeader?) {
        mTitleView = title
    }

    override fun OnChildClick(v: View): Boolean {
        // The tag must be an Int or the cast throws; only tag 0 finishes the activity, and every
        // tag returns false.
        val id = v.tag as Int
        if (id == 0) {
            finish()
        }
        return false
    }

    override fun changeLookFace(lookFace: LookFace?) {
        super.changeLookFace(lookFace)
        // The header is re-themed after the base class has applied the new look.
        mTitleView?.changeLookFace()
    }

    override fun createTitleObj(context: Context?, obj: DzhHeader.TitleObjects?) {
        obj?.style = 40
        obj?.mTitle = resources.getString(R.string.SystemSettingMenu_AccountLogOff)
        obj?.mListener = this
    }

}
