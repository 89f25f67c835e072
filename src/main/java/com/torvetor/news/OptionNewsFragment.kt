/*
 * Hosts a four-tab news list for watched stocks, with one sort switch shared by every tab.
 * onViewCreated wires the tab bar to showPage, which swaps child OptionNewsListFragment pages
 * inside the child FragmentManager, each tagged with its tab index. The sort mode is loaded from
 * SPStaticUtils in onCreate, toggled by onClick and saved back. Each new mode is pushed to every
 * child as a fragment result keyed by that child's tag. refresh and bottom-tab changes reach only
 * the page currently shown.
 */
package com.torvetor.news

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.ui.screen.BaseFragment
import com.blankj.utilcode.util.SPStaticUtils
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.market.wight.NewTabIndicatorLayout

class OptionNewsFragment : BaseFragment<IPresenter<*>>(), View.OnClickListener {

    companion object {
        /**
         * Key for both the saved preference and the entry inside the result Bundle that each child
         * reads.
         */
        const val SORT_TYPE = "OPTION_NEWS_SORT_TYPE"
        /**
         * The flag is stored under "self_news_all"; onCreate reads it back, and getMainPage hands
         * it to every child page it creates.
         */
        fun newInstance(showAllSelfNews: Boolean): OptionNewsFragment {
            val fragment = OptionNewsFragment()
            val bundle = Bundle()
            bundle.putBoolean("self_news_all", showAllSelfNews)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var showAllSelfNews: Boolean = false
    private var mCurrentFragment: BaseFragment<*>? = null
    private val mTabTitle = arrayOf("全部", "新闻", "公告", "研报")

    /**
     * Reuses a child already registered under the tag page_index.toString(), such as one the
     * FragmentManager restored, and builds a new one only otherwise, with the current sort mode
     * and flag. The tag must equal the child's tab type, because children listen for sort results
     * under that same string.
     */
    private fun getMainPage(fm: FragmentManager, page_index: Int): BaseFragment<*> {
        return if (fm.findFragmentByTag(page_index.toString()) != null) {
            fm.findFragmentByTag(page_index.toString()) as BaseFragment<*>
        } else {
            OptionNewsListFragment.newInstance(page_index, mSortType, showAllSelfNews)
        }
    }

    /**
     * Hides the previous page and adds or shows the target page in one transaction. When there is
     * no previous page, as on the first call after the view is built, every other child is hidden,
     * so restored pages do not stay visible beneath the new one.
     */
    private fun showPage(page_index: Int) {
        val temp = mCurrentFragment
        mCurrentFragment = getMainPage(mFragManager, page_index)
        val transaction = mFragManager.beginTransaction()
        if (temp != null) {
            temp.beforeHidden()
            transaction.hide(temp)
        } else {
            mFragManager.fragments.forEach { if (it !== mCurrentFragment) transaction.hide(it) }
        }
        if (!mCurrentFragment!!.isAdded) {
            transaction.add(R.id.fragmentContent, mCurrentFragment!!, page_index.toString() + "")
        } else {
            transaction.show(mCurrentFragment!!)
        }
        mCurrentFragment?.show()
        transaction.commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int = R.layout.torvetor_fragment_option_news
    private var mSortType: Int = NewsConstant.SORT_TIME

    private val mIvSwitch: AppCompatImageView by lazy { mRootView.findViewById<AppCompatImageView>(R.id.iv_switch) }
    private val mTvSwitch: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_switch) }
    private val mTabIndicator: NewTabIndicatorLayout by lazy { mRootView.findViewById<NewTabIndicatorLayout>(R.id.tab_indicator) }

    /**
     * Flips between SORT_TIME and SORT_STOCK, and the label always names the mode a tap would
     * switch to. Any other stored value is left unchanged but is still saved and broadcast.
     */
    override fun onClick(v: View?) {
        if (mSortType == NewsConstant.SORT_TIME) {
            mSortType = NewsConstant.SORT_STOCK
            mTvSwitch.text = "时间"
        } else if (mSortType == NewsConstant.SORT_STOCK) {
            mSortType = NewsConstant.SORT_TIME
            mTvSwitch.text = "个股"
        }
        SPStaticUtils.put(SORT_TYPE, mSortType)
        // Sends the new mode to each child, keyed by that child's tag; a child listening under
        // that key reloads with the new mode.
        mFragManager.fragments.forEach {
            mFragManager.setFragmentResult(
                it.tag!!, Bundle().apply { putInt(SORT_TYPE, mSortType) }
            )
        }
    }

    private val mFragManager: FragmentManager by lazy { childFragmentManager }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            showAllSelfNews = it.getBoolean("self_news_all")
        }
        // The saved mode overrides the field's initial SORT_TIME; when nothing is saved, the mode
        // stays SORT_TIME.
        mSortType = SPStaticUtils.getInt(SORT_TYPE, NewsConstant.SORT_TIME)
    }

    override fun onMainBtmTabChange(
        fromIndex: Int,
        toIndex: Int,
        currentFragment: BaseFragment<out IPresenter<*>>?
    ) {
        super.onMainBtmTabChange(fromIndex, toIndex, currentFragment)
        refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same label rule as onClick: the text shows the mode the switch would change to.
        mTvSwitch.text = if (mSortType == NewsConstant.SORT_TIME)
            "个股" else "时间"

        mTvSwitch.setOnClickListener(this)
        mIvSwitch.setOnClickListener(this)

        mTabIndicator.setChangeSelectedTextSize(true)
        mTabIndicator.setTextSize(if (TypeFaceManager.isElderTypeFace()) {
            17f
        }else 15f)
        mTabIndicator.setTextColorAttr(R.attr.skin_tab_menu_color)
        mTabIndicator.setChildList(mTabTitle.toList(), 0)
        // Tab positions 0 to 3 map to the NewsConstant tab ids, and any other position falls back
        // to TAB_WHOLE.
        mTabIndicator.setOnTabReselectedListener {
            showPage(
                when (it) {
                    0 -> NewsConstant.TAB_WHOLE
                    1 -> NewsConstant.TAB_NEWS
                    2 -> NewsConstant.TAB_ANNOUNCEMENT
                    3 -> NewsConstant.TAB_REPORT
                    else -> NewsConstant.TAB_WHOLE
                }
            )
        }
        // Shows the whole-news tab first, matching the tab bar's initial selection of position 0.
        showPage(NewsConstant.TAB_WHOLE)
    }

    /**
     * Forwards only to the visible page; with no current page this does nothing.
     */
    override fun refresh() {
        mCurrentFragment?.refresh();
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
