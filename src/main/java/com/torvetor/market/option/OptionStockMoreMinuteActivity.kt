/*
 * Hosts OptionStockMoreMinuteFragment and passes it the "index" extra from the launching Intent.
 * The top bar is set up with a back button that finishes the activity and a search button that
 * opens SearchStockActivity. Every init writes false to a first-click preference flag.
 */
package com.torvetor.market.option

import android.content.Intent
import android.os.Bundle
import com.android.dazhihui.PreferencesManager
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.screen.BaseFragment
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.search.SearchStockActivity

class OptionStockMoreMinuteActivity : CardUIBaseActivity<IPresenter<IView>>() {

    override fun createHomeFragment(): BaseFragment<out IPresenter<*>> {
        val intent = intent
        // Falls back to 0 both when the extra is absent and when there is no intent.
        val index = intent?.getIntExtra("index", 0) ?: 0
        return OptionStockMoreMinuteFragment.newInstance(index)
    }

    override fun initContent() {
        with(topBar) {
            setTitle("多股同列")
            addLeftBackImageButton().setOnClickListener { finish() }
            addRightThemeImageButton(
                    R.attr.skin_iv_market_search,
                    R.id.topbar_right_button_id1
            )
                    .setOnClickListener {
                        val intent = Intent(mContext, SearchStockActivity::class.java)
                        mContext.startActivity(intent)
                    }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Writes false on every init, so after the first visit the flag stays false.
        PreferencesManager.getInstance().setBoolean(
                "first_click_duogutonglie",
                "first_click_duogutonglie",
                false
        )
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    override fun supportElder(): Boolean {
        return true
    }

}
