/*
 * Shows a market list screen: the launching intent's extras are kept in bundle, handed to the
 * MarketNewListScreenMoreFragment created as home fragment, and read again to set the title and
 * top bar buttons. The refresh button and every onResume call refresh() on that fragment, kept in
 * mfragment, while the search button opens SearchStockActivity.
 */
package com.torvetor.market

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.model.stock.MarketManager
import com.android.dazhihui.ui.model.stock.MarketVo
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.util.DzhConstCustom
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.search.SearchStockActivity

/**
 * * 新版本市场列表页面（更多）
 */
class MarketNewListActivity : CardUIBaseActivity<IPresenter<IView>>() {
    private var bkStockCode: String? = null
    private var bkStockName: String? = null
    /**
     * Set only by createHomeFragment; the refresh button force-unwraps it, while onResume checks
     * it for null first.
     */
    private var mfragment: BaseFragment<out IPresenter<*>?>? = null
    override fun createHomeFragment(): BaseFragment<out IPresenter<*>?> {
        mfragment = MarketNewListScreenMoreFragment()
        if (bundle != null) {
            (mfragment as MarketNewListScreenMoreFragment).setBundle(bundle)
        }
        return mfragment!!
    }

    override fun initContent() {
        // With no extras, neither the title nor any top bar button is added.
        if (bundle != null) {
            val vo = bundle!!.getParcelable<MarketVo>("market_vo")
            // Both default to an empty string when the extra is absent, which setTitleName treats
            // as no constituent code.
            bkStockCode = bundle!!.getString("bkStockCode", "")
            bkStockName = bundle!!.getString("bkStockName", "")
            setTitleName(vo)
            topBar.addLeftBackImageButton().setOnClickListener { finish() }
            topBar.addRightThemeImageButton(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1).setOnClickListener {
                val intent = Intent(mContext, SearchStockActivity::class.java)
                mContext.startActivity(intent)
            }
            topBar.addRightThemeImageButton(R.attr.skin_iv_topbar_refresh, false, R.id.topbar_right_button_id2, SizeUtils.dp2px(30f), SizeUtils.dp2px(30f)).setOnClickListener {
                mfragment!!.refresh()
            }
        }
    }

    private var bundle: Bundle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Taken before super.onCreate so bundle is already set if the base class calls
        // createHomeFragment or initContent while it runs.
        bundle = intent.extras
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (mfragment != null) {
            mfragment!!.refresh()
        }
    }

    fun setTitleName(marketVo: MarketVo?) {
        var title: String? = ""
        // Menu branch: a menu market with more than one child list entry keeps its name. For
        // example, a menu named 成分股资金 with a non-empty bkStockCode shows bkStockName instead. This
        // branch has no 市场列表 fallback.
        if (marketVo != null && marketVo.isMenu && MarketManager.get().getChildList(marketVo.name) != null && MarketManager.get().getChildList(marketVo.name).size > 1) {
            title = marketVo.name
            if (!TextUtils.isEmpty(bkStockCode) && "成分股资金" == marketVo.name) {
                title = bkStockName
            }
            if (DzhConstCustom.isSupportBJStockExchange() && TextUtils.equals(title, "沪深市场")) {
                title = "沪深京市场"
            }
        } else {
            if (marketVo != null) {
                title = marketVo.name
                // Some ids override the name: 20296 gives 上证期权, 20314 gives 深证期权, and 18003 or
                // 20297 give 股指期权. A null vo or an empty name ends as 市场列表.
                if (marketVo.id == 20296) {
                    title = "上证期权"
                } else if (marketVo.id == 20314) {
                    title = "深证期权"
                } else if (marketVo.id == 18003 || marketVo.id == 20297) {
                    title = "股指期权"
                }
            }
            if (TextUtils.isEmpty(title)) {
                title = "市场列表"
            }
        }
        topBar.setTitle(title)
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }
}
