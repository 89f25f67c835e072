/*
 * Activity that hosts a single MarketNewGGTFragment and provides the bottom button the fragment
 * toggles. init calls super.init and then initData. initData inflates the button, makes a click
 * open a fixed web page, attaches the button, sets the title and shows page 0.
 */
package com.torvetor.market

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.util.LinkageJumpUtil
import com.torvetor.base.CardUIBaseActivity
import com.hjq.shape.view.ShapeButton

class MarketNewGGTScreen : CardUIBaseActivity<IPresenter<IView>>() {
    private val title = "港股通"
    private val url = "https://share.example/ggt/index.html#/"
    private lateinit var mBottomView: ShapeButton

    /**
     * mBottomView is lateinit: calling this before initData has assigned it throws
     * UninitializedPropertyAccessException.
     */
    fun getBottomView(): ShapeButton {
        return mBottomView
    }

    /**
     * The position is ignored; each call creates a new MarketNewGGTFragment.
     */
    private fun getFragment(postion: Int):BaseFragment<*>? {
    return MarketNewGGTFragment.newInstance()
    }

    private fun initData() {
        mBottomView = layoutInflater.inflate(R.layout.torvetor_ggt_bottom, null) as ShapeButton
        mBottomView.setOnClickListener{
            LinkageJumpUtil.openUrl(activity, url, "")
        }
        addBottomView(mBottomView, false)
        topBar.setTitle(title)
        // mBottomView is assigned above, so the fragment's later getBottomView calls find it set.
        showPage(0)
    }

    override fun initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    /**
     * Reuses a fragment already tagged with the index, and creates one only when none is found.
     */
    override fun getMainPage(fm: FragmentManager, page_index: Int): BaseFragment<*>? {
        var mainPageFragment: BaseFragment<*>? = null
        mainPageFragment = fm.findFragmentByTag(page_index.toString() + "") as BaseFragment<*>?
        if (mainPageFragment == null) {
            mainPageFragment = getFragment(page_index)
        }
        return mainPageFragment
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        initData()
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    /**
     * Calls show() on the current page each time the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        currentFragment?.run {
            show()
        }
    }

}
