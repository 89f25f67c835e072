/*
 * Hosts RecentBrowseStockFragment as its home fragment and builds a top bar with a title, a back
 * button that finishes, and a search button. A refresh button is added only under one flag value.
 */
package com.torvetor.market.option

import android.content.Intent
import android.view.View
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.util.DzhConstCustom
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.search.SearchStockActivity

class OptionRecentBrowseStockScreen : CardUIBaseActivity<IPresenter<IView>>() {

    override fun createHomeFragment(): BaseFragment<out IPresenter<*>> {
        return RecentBrowseStockFragment.newInstance()
    }

    override fun initTopBar() {
        topBar.setTitle(this.getString(R.string.home_group_browse))
        //增加返回按钮
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightThemeImageButton(
            R.attr.skin_iv_market_search,
            R.id.topbar_right_button_id1
        ).setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, SearchStockActivity::class.java)

            mContext.startActivity(intent)
        })
        // The refresh button is added only when DzhConstCustom.getFlag() returns 8679, at 30dp
        // square.
        if (DzhConstCustom.getFlag() == 8679) {
            topBar.addRightThemeImageButton(
                R.attr.skin_iv_topbar_refresh,
                false,
                R.id.topbar_right_button_id2,
                SizeUtils.dp2px(30f),
                SizeUtils.dp2px(30f)
            ).setOnClickListener(View.OnClickListener {
                // Throws if the home fragment has not been created.
                homeFragment!!.refresh()
            })
        }
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }
}
