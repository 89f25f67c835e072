/*
 * Shows a tabbed market page inside MarketNewGGTScreen. initData runs from onViewCreated and
 * builds a menu of titles paired with numeric codes. It picks the starting tab from the activity
 * intent's "type" extra and gives the titles to the title indicator. Each tab tap goes to
 * showPage. showPage gets a child page from getMainPage, which reuses one from the child fragment
 * manager by tag or builds a new one through getFragment, and hides the previous page. getMainPage
 * also shows or hides the host activity's bottom button based on the tab's code, so this fragment
 * only works inside MarketNewGGTScreen.
 */
package com.torvetor.market

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.model.stock.GGTMenuVo
import com.android.dazhihui.ui.model.stock.MarketVo
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.market.wight.NewTitleIndicator

class MarketNewGGTFragment : BaseFragment<IPresenter<IView>>() {
    private var mTitleIndicator: NewTitleIndicator? = null
    private var mCurrentFragment: BaseFragment<*>? = null
    /**
     * Position of the first tab shown; it stays 0 unless the intent's type matches a title in
     * mList.
     */
    private var index = 0
    private lateinit var mFragmentManager: FragmentManager
    private var mGGTMenu: MutableList<GGTMenuVo.MenuItem>? = null
    /**
     * titleList and requestIds are parallel arrays: entry i of each forms one menu item, so they
     * must keep the same length.
     */
    private var titleList = arrayOf("沪港通", "深港通", "沪股通", "深股通", "AH股")
    private var requestIds = intArrayOf(207, 2314, 58, 59, 0)
    /**
     * Titles in menu order, passed to the indicator; their positions are the page indexes used
     * everywhere below.
     */
    private val mList: MutableList<String> = ArrayList()
    private fun initData() {
        // With flag 8664, both arrays are cut to their first two entries, so the last three tabs
        // are dropped.
        if (DzhConstCustom.getFlag() == 8664) {
            titleList = arrayOf("沪港通","深港通")
            requestIds = intArrayOf(207, 2314)
        }
        // The menu is built only while mGGTMenu is null, so a later run reuses the first menu as
        // built.
        if (mGGTMenu == null) {
            mGGTMenu = ArrayList<GGTMenuVo.MenuItem>()
            for (i in titleList.indices) {
                val item = GGTMenuVo.MenuItem()
                item.fname = titleList[i]
                // The code is stored as text; getMainPage and getFragment parse it back with
                // toInt.
                item.urlPath = requestIds[i].toString()
                mGGTMenu!!.add(item)
            }
        }
        for (i in mGGTMenu!!.indices) {
            mList.add(mGGTMenu!![i].fname)
        }
        val intent = activity?.intent
        if (intent != null) {
            // The default of -1 matches no branch, which leaves index unchanged.
            val type = intent.getIntExtra("type", -1)
            when (type) {
                // Example: type 58 with the full list gives index 2. With the two-entry list,
                // indexOf returns -1, which the check below resets to 0.
                207 -> index = mList.indexOf("沪港通")
                2314 -> index = mList.indexOf("深港通")
                58 -> index = mList.indexOf("沪股通")
                59 -> index = mList.indexOf("深股通")
                0 -> index = mList.indexOf("AH股")
            }
            if (index < 0) {
                index = 0
            }
        }
        // showPage uses this lateinit manager, so it must be assigned before the first showPage
        // call.
        mFragmentManager = childFragmentManager
        mTitleIndicator = mRootView.findViewById<View>(R.id.market_tab) as NewTitleIndicator?
        mTitleIndicator!!.setTabDisplayNumber(4) // 设置最多显示4个
        mTitleIndicator!!.setChangeSelectedTextSize(true) // 是否改变选择字体大小
        mTitleIndicator!!.setChildList(mList, index)
        mTitleIndicator!!.setOnTabReselectedListener { page_index -> showPage(page_index) }
        showPage(index)
    }

    /**
     * The old page gets beforeHidden and is hidden, not removed, so it keeps its state. The new
     * page is added the first time with its position as tag and shown on later visits; that tag
     * must match the lookup in getMainPage.
     */
    private fun showPage(page_index: Int) {
        val fragmentTransaction: FragmentTransaction
        val last_fragment = mCurrentFragment
        // mCurrentFragment is replaced before the transaction, while last_fragment keeps the page
        // to hide.
        mCurrentFragment = getMainPage(mFragmentManager, page_index)!!
        fragmentTransaction = mFragmentManager.beginTransaction()
        if (last_fragment != null) {
            last_fragment.beforeHidden()
            fragmentTransaction.hide(last_fragment)
        }
        if (!mCurrentFragment!!.isAdded) {
            fragmentTransaction.add(R.id.fragment_container, mCurrentFragment!!, page_index.toString() + "")
        } else {
            fragmentTransaction.show(mCurrentFragment!!)
            mCurrentFragment!!.show()
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state; the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_market_ggt
    }

    /**
     * The AH股 entry keeps action 0; other entries parse urlPath, and a failed parse also leaves 0.
     * The bottom button is visible only for codes 42, 207, 2314, 58 and 59. Example: 沪股通 gives 58,
     * so the button is visible; AH股 gives 0, so it is hidden.
     */
    fun getMainPage(fm: FragmentManager, page_index: Int): BaseFragment<*>? {
        var mainPageFragment: BaseFragment<*>? = null
        var action = 0
        if (mGGTMenu!![page_index].fname  != "AH股") {
            try {
                action = mGGTMenu!![page_index].urlPath.toInt()
            } catch (e: Exception) {
            }
        }
        if (action != 42 && action != 207 && action != 2314 && action != 58 && action != 59) {
            (activity as MarketNewGGTScreen).getBottomView().setVisibility(View.GONE)
        } else {
            (activity as MarketNewGGTScreen).getBottomView().setVisibility(View.VISIBLE)
        }
        // A page already added by showPage is found by its position tag and reused, not rebuilt.
        mainPageFragment = fm.findFragmentByTag(page_index.toString() + "") as BaseFragment<*>?
        if (mainPageFragment == null) {
            mainPageFragment = getFragment(page_index)
        }
        return mainPageFragment
    }

    /**
     * AH股 gets its own parity list page with an empty Bundle. Other entries get a list page built
     * from their title and parsed code, with the menu popup turned off. If the parse throws, the
     * exception is caught and null is returned.
     */
    private fun getFragment(postion: Int): MarketNewBaseFragment? {
        var child: MarketNewBaseFragment? = null
        if (mGGTMenu!![postion].fname == "AH股") {
            child = AHNewParityListFragment.newInstance(Bundle())
        } else {
            try {
                child = MarketNewListScreenFragment.newInstance(Bundle().apply {
                    putParcelable(
                        "market_vo", MarketVo(
                            mGGTMenu!![postion].fname, false, false,
                            mGGTMenu!![postion].urlPath.toInt()
                        )
                    )
                    putBoolean("isNotShowMenuPopupWindow", true)
                })
            } catch (e: Exception) {
            }
        }
        return child
    }


    /**
     * initData runs here because it looks up the indicator in mRootView, which needs the view to
     * exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MarketNewGGTFragment {
            return MarketNewGGTFragment()
        }
    }
}
