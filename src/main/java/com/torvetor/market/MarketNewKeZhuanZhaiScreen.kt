/*
 * Four-tab activity whose tabs are the Tab values FenXi, HangQing, BiaoDi and TiaoKuan. init reads
 * the "type" and "subType" extras and fills tabName before calling super.init. initTopBar puts a
 * NewTabIndicatorLayout in the top bar, opened at the tab matching the type. Each tap goes to
 * showPage. getMainPage reuses a fragment tagged with the position or builds a new one from the
 * Tab for that position. startActicity is the way in from other code.
 */
package com.torvetor.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.android.dazhihui.R
import com.android.dazhihui.SettingManager
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.model.stock.MarketVo
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.Tab
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.market.wight.NewTabIndicatorLayout
import java.util.Locale

class MarketNewKeZhuanZhaiScreen : CardUIBaseActivity<IPresenter<IView>>() {
    /**
     * Overwritten in init by the "type" extra, which defaults to 0.
     */
    private var mType = Tab.FenXi.type
    /**
     * Passed as "child_index" to the TiaoKuan page; it comes from the "subType" extra.
     */
    private var tiaoKuanSubIndex = 0
    private var tabName: MutableList<String>? = null
    private var mNewTabIndicatorLayout: NewTabIndicatorLayout? = null


    /**
     * FenXi, HangQing and BiaoDi each get a new list fragment with its own MarketVo and
     * refreshAfterCreate set. TiaoKuan gets a "more" fragment that receives its Bundle through
     * setBundle and hides the header. A null tab returns null.
     */
    private fun getFragemnt(tab: Tab?): BaseFragment<*>? {
        if (tab == null) return null
        when (tab) {
            Tab.FenXi -> {
                return MarketNewZHFXListFragment.newInstance(Bundle().apply {
                    putParcelable("market_vo", MarketVo("综合分析", false, false, 0))
                    putBoolean("refreshAfterCreate", true)
                })
            }
            Tab.HangQing -> {
                return MarketNewListScreenFragment.newInstance(Bundle().apply {
                    putParcelable("market_vo", MarketVo("可转债", false, false, 77))
                    putBoolean("refreshAfterCreate", true)
                })
            }
            Tab.BiaoDi -> {
                return MarketNewListScreenFragment.newInstance(Bundle().apply {
                    putParcelable("market_vo", MarketVo("转债正股", false, false, 78))
                    putBoolean("refreshAfterCreate", true)
                })
            }
            Tab.TiaoKuan -> {
                val child = MarketNewListScreenMoreFragment().apply {
                    setBundle(Bundle().apply {
                        putParcelable("market_vo", MarketVo("条款跟踪", true, false, 0))
                        putBoolean("IsShowDzhHeader", false)
                        putInt("child_index", tiaoKuanSubIndex)
                    })
                }
                return child as BaseFragment<*>

            }
            else -> return null
        }
    }

    /**
     * Maps position to its stored name, then to a Tab through Tab.getTab(name); this depends on
     * the order set in initTabName.
     */
    private fun getFragment(position: Int): BaseFragment<*>? {
        val name = tabName!![position]
        return getFragemnt(Tab.getTab(name))
    }

    /**
     * Returns the index of the tabName entry equal to the tab's name. It returns 0 when the type
     * maps to no Tab or no entry matches.
     */
    private fun getPosition(type: Int): Int {
        val tab = Tab.getTab(type)
        if (tab != null) {
            val name = tab.name
            for (i in tabName!!.indices) {
                if (name == tabName!![i]) return i
            }
        }
        return 0
    }

    private fun getTab(position: Int): Tab? {
        val tabName = tabName!![position]
        return Tab.getTab(tabName)
    }

    private fun makeFragemntName(tab: Tab): String {
        return String.format(Locale.CHINESE, "MarketKeZhuanZhaiScreen,type:%d,name:%s", tab.type, tab.name)
    }

    /**
     * The order here fixes the positions 0 to 3: FenXi, HangQing, BiaoDi, TiaoKuan. These
     * positions become the fragment tags.
     */
    fun initTabName() {
        tabName = ArrayList()
        tabName!!.add(Tab.FenXi.sName)
        tabName!!.add(Tab.HangQing.sName)
        tabName!!.add(Tab.BiaoDi.sName)
        tabName!!.add(Tab.TiaoKuan.sName)
    }

    private fun showCurrentFragment() {
        // tabName must already be filled; init does this before super.init.
        val pos = getPosition(mType)
        mNewTabIndicatorLayout = NewTabIndicatorLayout(this)
        // 改变选择字体大小
        mNewTabIndicatorLayout!!.setChangeSelectedTextSize(true)
        // 设置字体颜色
        mNewTabIndicatorLayout!!.setTextColorAttr(R.attr.skin_option_edit_tab_color)
        mNewTabIndicatorLayout!!.setChildList(tabName, pos)
        mNewTabIndicatorLayout!!.setOnTabReselectedListener { page_index -> showPage(page_index) }
        showPage(pos)
        // Integer division runs first: a width of 1080 gives 1080 / 3 * 2 = 720.
        topBar.setCenterView(mNewTabIndicatorLayout, SettingManager.getInstance().screenWidth / 3 * 2)
    }

    override fun initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        showCurrentFragment()
    }

    /**
     * Passes the look change on to the visible child so it restyles with the activity.
     */
    override fun changeLookFace(lookface: LookFace) {
        super.changeLookFace(lookface)
        val child = currentFragment
        if (child != null) child.changeLookFace(lookface)
    }

    override fun getMainPage(fm: FragmentManager, page_index: Int): BaseFragment<*>? {
        var mainPageFragment: BaseFragment<*>? = null
        mainPageFragment = fm.findFragmentByTag(page_index.toString() + "") as BaseFragment<*>?
        if (mainPageFragment == null) mainPageFragment = getFragment(page_index)
        return mainPageFragment
    }

    override fun init(savedInstanceState: Bundle?) {
        val intent = getIntent()
        if (intent != null) {
            mType = intent.getIntExtra("type", 0)
            // The "subType" extra defaults to 0, the first sub tab of the TiaoKuan page.
            tiaoKuanSubIndex = intent.getIntExtra("subType", 0)
        }
        initTabName()
        // Called after initTabName so tabName is ready for the setup that follows.
        super.init(savedInstanceState)
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    companion object {
        /**
         * Starting an activity from a context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        fun startActicity(context: Context, type: Int, subType: Int) {
            val intent = Intent(context, MarketNewKeZhuanZhaiScreen::class.java)
            intent.putExtra("type", type)
            intent.putExtra("subType", subType)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


    override fun onResume() {
        super.onResume()
        // Calls show() on the current page each time the activity resumes.
        currentFragment?.run {
            show()
        }
    }
}
