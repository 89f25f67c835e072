/*
 * Shows three tabbed pages, 行情, 资金 and 财务, chosen from a tab indicator placed in the center of the
 * top bar. The intent's "mode" extra (1002, 1004 or 1006, default 1004) picks the first tab, and
 * "child_index" is passed only to the 资金 page. Each page is a NewSelfStockMoneyParentFragment
 * whose first menu type matches its tab. getMainPage reuses a fragment already tagged with the
 * page index before building a new one. init must read the extras before showCurrentFragment runs.
 */
package com.torvetor.market

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.screen.BaseFragment
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.market.wight.NewTabIndicatorLayout

class NewSelfStockMoreListScreen : CardUIBaseActivity<IPresenter<IView>>() {
    /**
     * Holds the mode value such as 1004, not a tab index; showCurrentFragment maps it to one.
     */
    private var currentPage = 0
    private var mNewTabIndicatorLayout: NewTabIndicatorLayout? = null
    private var childIndex = 0
    private val mTabTitle = arrayOf("行情", "资金", "财务")
    /**
     * Any page index other than 0, 1 or 2 returns null.
     */
    private fun createFragment(page_index: Int): BaseFragment<*>? {
        var fragment: BaseFragment<*>? = null
        when (page_index) {
            0 -> {
                fragment = NewSelfStockMoneyParentFragment()
                fragment.setmFirstMenuType(1002)
            }
            1 -> {
                fragment = NewSelfStockMoneyParentFragment()
                fragment.setmFirstMenuType(1004)
                fragment.setSelectPage(childIndex)
            }
            2 -> {
                fragment = NewSelfStockMoneyParentFragment()
                fragment.setmFirstMenuType(1006)
            }
        }
        return fragment
    }

    private fun showCurrentFragment() {
        var child_index = 0 //头标题栏
        // For example, mode 1006 selects tab 2, while any unlisted mode, including 0 from a
        // missing intent, selects tab 0.
        when (currentPage) {
            1002 -> child_index = 0
            1004 -> child_index = 1
            1006 -> child_index = 2

        }
        mNewTabIndicatorLayout = NewTabIndicatorLayout(this)
        mNewTabIndicatorLayout!!.setChangeSelectedTextSize(true)
        mNewTabIndicatorLayout!!.setTextColorAttr(R.attr.skin_option_edit_tab_color)
        mNewTabIndicatorLayout!!.setChildList(mTabTitle.toList(), child_index)
        // Tab events from the indicator are forwarded to showPage with the tab index.
        mNewTabIndicatorLayout!!.setOnTabReselectedListener { page_index: Int -> this.showPage(page_index) }
        topBar.setCenterView(mNewTabIndicatorLayout)
        showPage(child_index)
    }

    override fun initContent() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightThemeImageButton(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1).setOnClickListener {
            val intent = Intent(mContext, SearchStockActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getMainPage(fm: FragmentManager, page_index: Int): BaseFragment<*>? {
        // The lookup uses the page index as the tag, for example "1" for the 资金 page. A fresh
        // fragment is created only when none is found.
        var fragment: BaseFragment<*>? = fm.findFragmentByTag(page_index.toString()) as BaseFragment<*>? ?: return createFragment(page_index)
        return fragment
    }

    override fun init(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null) {
            currentPage = intent.getIntExtra("mode", 1004)
            childIndex = intent.getIntExtra("child_index", 0)
        }
        super.init(savedInstanceState)
        showCurrentFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createHomeFragment(): BaseFragment<*>? {
        return null
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }
}
