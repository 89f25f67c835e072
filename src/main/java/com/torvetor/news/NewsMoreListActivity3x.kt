/*
 * Shows a single list, either a JSON news list or a bulletin list, as the home fragment of a
 * CardUIBaseActivity, with back, search and refresh buttons in the top bar. The Intent extras are
 * read in init before the base init runs. Refresh is forwarded to homeFragment.
 */
package com.torvetor.news

import android.content.Intent
import android.os.Bundle
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.screen.stock.BulletinListFragment
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.news.presenter.NewsListPresenter

class NewsMoreListActivity3x : CardUIBaseActivity<IPresenter<IView>>() {

    private var titleName: String? = ""
    private var firstUrl: String? = ""

    private var type: Int = 1

    private var screenType: Int? = 0

    private fun initBundle() {
        if (intent != null) {
            titleName = intent.getStringExtra("name")
            type = intent.getIntExtra("type", NewsListPresenter.NewsType.TYPE_JSON_NEWS.type)
            screenType = intent.getIntExtra("screenType", 0)
            firstUrl = intent.getStringExtra("url")
        }
    }

    /**
     * screenType 0, which is also the default when the extra is missing, gives
     * JsonNewsListFragment; 1 or any other value gives BulletinListFragment.
     */
    override fun createHomeFragment(): BaseFragment<out IPresenter<*>> {
        when (screenType) {
            0 -> {
                return JsonNewsListFragment.newInstance(type, firstUrl, titleName, false)
            }
            else -> {
                return BulletinListFragment()
            }
        }
    }


    override fun initContent() {
        topBar.setTitle(titleName)
        topBar.addLeftBackImageButton()
            .setOnClickListener { finish() }
        topBar.addRightThemeImageButton(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1)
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

    override fun supportSkinChange(): Boolean {
        return true
    }

    override fun init(savedInstanceState: Bundle?) {
        // initBundle runs before super.init, so the fields already hold the Intent values if the
        // base class calls createHomeFragment or initContent during init.
        initBundle()
        super.init(savedInstanceState)
    }
}
