/*
 * Shows an OptionNewsFragment as the home fragment of a CardUIBaseActivity, with back, search and
 * refresh buttons in the top bar and both skin and elder support turned on. The title and the
 * self_news_all flag come from the Intent extras and are read before the base init.
 * NewsStockManger is started in onResume and stopped in onStop. The screen is reported through
 * buryPointScreen when the title matches the current self-group news name.
 */
package com.torvetor.news

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.model.stock.NewsStockManger
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager
import com.android.dazhihui.util.DzhConstCustom
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.search.SearchStockActivity

class OptionNewsActivity : CardUIBaseActivity<IPresenter<IView>>() {

    private var titleName: String? = ""
    private var showAllSelfNews: Boolean = false
    private fun initBundle() {
        // With no extras, titleName stays empty and showAllSelfNews stays false; a bundle without
        // a "name" key leaves titleName null.
        val bundle = intent.extras
        if (bundle != null) {
            titleName = bundle.getString("name")
            showAllSelfNews = bundle.getBoolean("self_news_all")
        }
    }

    override fun createHomeFragment(): BaseFragment<out IPresenter<*>> {
        return OptionNewsFragment.newInstance(showAllSelfNews)
    }

    override fun initContent() {
        topBar.setTitle(titleName)
        topBar.addLeftBackImageButton()
            .setOnClickListener { finish() }
        topBar.addRightThemeImageButton(
            R.attr.skin_iv_market_search,
            R.id.topbar_right_button_id1
        )
            .setOnClickListener {
                val intent = Intent(mContext, SearchStockActivity::class.java)
                mContext.startActivity(intent)
            }

        topBar.addRightThemeImageButton(
            R.attr.skin_iv_topbar_refresh,
            false,
            R.id.topbar_right_button_id2,
            SizeUtils.dp2px(30f), SizeUtils.dp2px(30f)
        )
            .setOnClickListener {
                homeFragment.refresh()
            }
    }

    override fun init(savedInstanceState: Bundle?) {
        initBundle()
        super.init(savedInstanceState)
    }

    override fun supportSkinChange(): Boolean {
        return true
    }
    override fun supportElder(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        val selfNews = resources.getString(R.string.stock_self_news)
        // Example: with self groups supported and curName "A", pageName is "A" followed by a fixed
        // suffix, and only a title equal to exactly that sends event 2001, with 2 on pause and 1
        // on resume.
        val pageName =
            if (DzhConstCustom.isSupportSelfGroup()) SelfGroupManager.getInstance().curName + "新闻" else selfNews
        if (!titleName.isNullOrEmpty() && TextUtils.equals(titleName, pageName)) {
            DzhApplication.getAppInstance().buryPointScreen(2001, 2)
        }
    }

    override fun onResume() {
        super.onResume()
        val selfNews = resources.getString(R.string.stock_self_news)
        val pageName =
            if (DzhConstCustom.isSupportSelfGroup()) SelfGroupManager.getInstance().curName + "新闻" else selfNews
        if (!titleName.isNullOrEmpty() && TextUtils.equals(titleName, pageName)) {
            DzhApplication.getAppInstance().buryPointScreen(2001, 1)
        }
        // Started on every resume and stopped in onStop, so the manager runs only while the screen
        // is in front or merely paused.
        NewsStockManger.getInstance().start()
    }

    override fun onStop() {
        super.onStop()
        NewsStockManger.getInstance().stop()
    }

}
