/*
 * Shows a tabbed news home screen: a TabLayout whose custom tab views are built from a configured
 * list of news titles, kept in step with a ViewPager backed by NewsHomeAdapter3x. The title list
 * comes from the news JSON held by MenuManager, falls back to a bundled asset file when nothing is
 * configured, and always gets a "自选" entry inserted at position 0. selectIndex is the shared state
 * naming the page in use; tab changes update it through onTabChange, while browser-type tabs open
 * a page and then move the pager back to it. Visibility and lifecycle callbacks (show,
 * onFragmentChanged, onMainBtmTabChange, forceReload) are passed on to the child fragment at
 * selectIndex. initView must run before initJsonData, because initData hands the list to the
 * adapter that initView creates.
 */
package com.torvetor.news

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorFragmentNewsHome3xBinding
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.ui.model.stock.MenuManager
import com.android.dazhihui.ui.model.stock.NewsListJson
import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.widget.MyViewPager
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.LinkageJumpUtil
import com.blankj.utilcode.util.ConvertUtils
import com.torvetor.news.adapter.NewsHomeAdapter3x
import com.torvetor.support.skinmanage.QMUISkinHelper
import com.torvetor.support.skinmanage.QMUISkinValueBuilder
import com.torvetor.util.log.LogUtil
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

class NewsHomeFragment3x : BaseFragment<BasePresenter<*>>() {

    /**
     * Names the navigationtype codes found in the title config; this class compares only against
     * TYPE_BROWSER_NEWS (4) and TYPE_HTG (5), in onTabChange.
     */
    enum class NewsType(var type: Int) {
        TYPE_JSON(1), TYPE_SELF_STOCK(2), TYPE_NEW_STOCK(3), TYPE_BROWSER_NEWS(4), TYPE_HTG(5), TYPE_JSON_FASTNEWS(
            6
        ),
        TYPE_A_STOCK(7), TYPE_HU_STOCK(8),//沪A
    }


    /**
     * Page treated as selected; set from the "fragment_index" argument in initData and by
     * onTabChange, and used to pick the child fragment for refresh, show and callback forwarding.
     */
    private var selectIndex = 0
    private var pagerAdapter: NewsHomeAdapter3x? = null
    /**
     * Entries in display order: entry i is tab i and pager page i, with the "自选" item at 0 once
     * initJsonData has run.
     */
    private var newsTitleList: MutableList<NewsTitleVo.NewsTitleItem> = ArrayList()
    private var newsListJson: NewsListJson? = null
    private lateinit var binding: TorvetorFragmentNewsHome3xBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TorvetorFragmentNewsHome3xBinding.inflate(LayoutInflater.from(activity), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initJsonData()
    }

    override fun setSubFragmentIndex(index: Int, secondIndex: Int) {
        super.setSubFragmentIndex(index, secondIndex)
        // 根据传入的 index 来切换其首个tab到相应的 index tab上, 如果有二级tab需要切换, 由外部处理
        if (index < 0){
            return
        }
        try {
            var readindex = index
            if (newsTitleList.size > 0 && readindex >= newsTitleList.size){
                readindex = 0
            }
            // Setting the pager to the page it already shows raises no page change, so the
            // statistic for a repeated selection is reported here directly.
            if (readindex == selectIndex && newsTitleList.size > 0){
                Functions.statisticsUserAction("", newsTitleList[readindex].countid)
            }

            (view!!.findViewById<View>(R.id.viewPagerElder) as MyViewPager).currentItem = readindex
        }catch (e:Exception){
            // Errors, including a null view when called outside the view's lifetime, are only
            // logged and the page stays unchanged.
            LogUtil.logE("资讯首页","切换tab错误： $e")
        }
    }

    fun showTip() {
    }

    private fun initView() {
        pagerAdapter = NewsHomeAdapter3x(childFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        // Keeps up to six pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        binding.viewPager.offscreenPageLimit = 6
        // The search icon only refreshes the current child page.
        binding.ivSearch.setOnClickListener {
            forceReload()
        }
    }

    /**
     * Asks the child fragment at selectIndex to refresh itself; it does nothing when the activity
     * is gone or the adapter has no page at selectIndex, and it logs any exception instead of
     * throwing it.
     */
    fun forceReload() {
        try {
            if (activity == null || activity!!.isFinishing) {
                return
            }
            var childFragment: Fragment? = null
            if (pagerAdapter!!.count > selectIndex) {
                childFragment = pagerAdapter!!.getCurItem(selectIndex)
            }
            if (childFragment != null && childFragment is BaseFragment<*>) {
                val curFragment = childFragment
                curFragment.refresh()
            }
        }catch (e:Exception){
            LogUtil.logE("资讯首页","强制刷新错误： $e")
        }
    }

    private fun initJsonData() {
        newsListJson = MenuManager.getInstance().getNewsJson()
        newsTitleList = if (newsListJson?.config?.newsTitleList == null) {
            ArrayList()
        } else {
            newsListJson?.config?.newsTitleList ?: arrayListOf()
        }
        val item = NewsTitleVo.NewsTitleItem()
        item.navigationname = "自选"
        item.navigationtype = 2
        newsTitleList.add(0, item) //添加自选
        // A size of 1 means the config gave no titles, so the list is rebuilt from the bundled
        // asset and "自选" is inserted again; a config with 3 titles gives 4 tabs.
        if (newsTitleList.size == 1) { //没有配置，使用默认的
            var localJson: NewsListJson? = null
            try {
                val `is` = context?.assets?.open("torvetor_local_news_tab_elder_json.json")
                val json = Functions.readInputSreamToString(`is`)
                val gson = Gson()
                localJson = gson.fromJson(json, NewsListJson::class.java)
            } catch (e: Exception) {

            }
            newsListJson = localJson
            newsTitleList = if (newsListJson?.config?.newsTitleList == null) {
                ArrayList()
            } else {
                newsListJson?.config?.newsTitleList ?: arrayListOf()
            }
            newsTitleList.add(0, item)
            if (newsTitleList.size > 0) {
                initData()
            }
        } else {
            initData()
        }
    }

    private fun refreshTab() {
    }


    private fun initData() {
        val bundle = this.bundle
        val index = bundle?.getInt("fragment_index") ?: 0
        // "fragment_index" is accepted only inside the list bounds; otherwise selectIndex keeps
        // its earlier value, 0 at first.
        if (0 < newsTitleList.size && 0 <= index && index < newsTitleList.size) {
            selectIndex = index
        }

        // Tabs are rebuilt from scratch, so a repeated call does not duplicate them.
        binding.tabLayoutElder.removeAllTabs()
        newsTitleList.forEachIndexed { index, item ->
            val mTab = binding.tabLayoutElder.newTab()
            val view = LayoutInflater.from(context).inflate(R.layout.torvetor_tab_news_home, null)
            val mTextView = view.findViewById<TextView>(R.id.tvTab)
            // The selected tab gets 24dp text with no top padding and the others 18dp with 5dp top
            // padding; the listener below swaps these values when the selection changes.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (index == selectIndex) 24f else 18f)
            mTextView.setPadding(0, if (selectIndex == index) 0 else ConvertUtils.dp2px(5f), 0, 0)
            mTextView.text = item.navigationname
            val builder = QMUISkinValueBuilder.acquire()
            builder.textColor(R.attr.skin_option_edit_tab_color)
            QMUISkinHelper.setSkinValue(mTextView, builder)
            // Each acquired builder is released right after its value is applied to the text view.
            builder.release()
            mTab.customView = view
            binding.tabLayoutElder.addTab(mTab)
        }
        pagerAdapter?.setNewsList(newsTitleList)

        // These two listeners link pager and tabs both ways: swiping selects the matching tab, and
        // tapping a tab moves the pager.
        binding.viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayoutElder))
        binding.tabLayoutElder.setOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(binding.viewPager) {
            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
                (tab.customView as TextView?)?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                    setPadding(0, 0, 0, 0)
                }
                // Statistics, the "自选" refresh and browser redirects are handled after the pager
                // has already moved to the tapped page.
                onTabChange(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                super.onTabUnselected(tab)
                (tab?.customView as TextView?)?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    setPadding(0, ConvertUtils.dp2px(5f), 0, 0)
                }
            }
        })
        if (newsTitleList.size > 0) {
            // Reports the starting tab once, since the tab listener is attached only after the
            // tabs were added.
            Functions.statisticsUserAction("", newsTitleList[selectIndex].countid)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_news_home_3x
    }

    fun onTabChange(position: Int) {
        // Positions outside the list are ignored entirely.
        if (newsTitleList.size > 0 && newsTitleList.size > position) {
            val item = newsTitleList[position]
            Functions.statisticsUserAction("", item.countid)
            if (item.navigationname == "自选") { //自选tab刷新
                // selectIndex is updated only further down, so this refresh reaches the child
                // fragment recorded before the tap.
                forceReload()
            }

            if (item.navigationtype == NewsType.TYPE_BROWSER_NEWS.type || item.navigationtype == NewsType.TYPE_HTG.type) {
                // managUrl splits linkurl into a two-element result: index 0 is the open mode,
                // compared with the companion constants, and index 1 is the URL.
                val urlMC = LinkageJumpUtil.managUrl(item.linkurl, "")
                var url = urlMC[1]
                //mc[0]跳转方式，mc[1]url
                val browseCodeFlag = item.navigationtype == NewsType.TYPE_HTG.type
                if (browseCodeFlag) {
                    //是否需要追加特色浏览股
                    url = SelfSelectedStockManager.getInstance().appendSpecialBrowseStockVector(url)
                } else if (item.navigationtype == NewsType.TYPE_BROWSER_NEWS.type && TextUtils.equals(item.navigationname, "新股")) {
                    // Appends the flag with "&" when a query already exists: "a?b=1" becomes
                    // "a?b=1&kjsg=1", while "a" becomes "a?kjsg=1".
                    url += if (url.contains("?")) "&kjsg=1" else "?kjsg=1"
                }
                val mcCode = urlMC[0]
                // In both the inside and outside modes selectIndex is left unchanged, and after
                // 500 ms the pager is moved back to it, so the tab bar returns to the page shown
                // before the tap.
                if (mcCode == NEWS_KEEP_INSIDE) { // 内部跳转
                    val bundle = Bundle()
                    bundle.putString("nexturl", url)
                    bundle.putInt("BROWSER_COUNT_ID", item.countid)
                    val intent = Intent(activity, BrowserActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    binding.viewPager.postDelayed({
                        binding.viewPager.setCurrentItem(selectIndex)
                    }, 500)
                } else if (mcCode == NEWS_JUMP_OUTSIDE) { // 外部跳转，
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    binding.viewPager.postDelayed({
                        binding.viewPager.setCurrentItem(selectIndex)
                    }, 500)
                } else {
                    // Any other mode treats the tab as an ordinary page and makes it the
                    // selection.
                    selectIndex = position
                }
            } else {
                selectIndex = position
            }

            // Only positions 0 to 4 report a click event, position n sending 5000 + n; later tabs
            // report none.
            when (position) {
                0-> DzhApplication.getAppInstance().buryPointClick(5000)
                1-> DzhApplication.getAppInstance().buryPointClick(5001)
                2 -> DzhApplication.getAppInstance().buryPointClick(5002)
                3 -> DzhApplication.getAppInstance().buryPointClick(5003)
                4 -> DzhApplication.getAppInstance().buryPointClick(5004)
            }
        }
    }

    override fun onFragmentChanged(hidden: Boolean) {
        super.onFragmentChanged(hidden)
        // Passes the hidden state only to the child at selectIndex, and only while that child is
        // attached.
        val curFragment: Fragment? = pagerAdapter?.getCurItem(selectIndex)
        if (curFragment != null && curFragment is BaseFragment<*>) {
            if (curFragment.isAdded) {
                val mBaseFragment: BaseFragment<*> = curFragment
                mBaseFragment.onFragmentChanged(hidden)
            }
        }
    }

    override fun onMainBtmTabChange(fromIndex: Int, toIndex: Int, currentFragment: BaseFragment<out IPresenter<*>>?) {
        super.onMainBtmTabChange(fromIndex, toIndex, currentFragment)
        // Passes the bottom-tab change to the attached child at selectIndex, using the same checks
        // as onFragmentChanged.
        val curFragment: Fragment? = pagerAdapter?.getCurItem(selectIndex)
        if (curFragment != null && curFragment is BaseFragment<*>) {
            if (curFragment.isAdded) {
                val mBaseFragment: BaseFragment<*> = curFragment
                mBaseFragment.onMainBtmTabChange(fromIndex, toIndex, currentFragment)
            }
        }
    }

    override fun show() {
        try {
            var curFragment: Fragment? = null
            // The child is shown and its statistic reported before the base show; if anything
            // throws, the error is logged and super.show is skipped.
            if (pagerAdapter!!.count > selectIndex) {
                curFragment = pagerAdapter!!.getCurItem(selectIndex)
            }
            if (curFragment != null && curFragment is BaseFragment<*>) {
                curFragment.show()
                if (newsTitleList.size > 0) {
                    Functions.statisticsUserAction("", newsTitleList[selectIndex].countid)
                }
            }
            super.show()
        }catch ( e:java.lang.Exception){
            LogUtil.logE("资讯首页", "展示错误： $e")
        }
    }

    companion object {
        /**
         * Compared against the mode element returned by LinkageJumpUtil.managUrl in onTabChange.
         */
        const val NEWS_KEEP_INSIDE = "0" // 内部打开
        const val NEWS_JUMP_OUTSIDE = "1" // 外部打开
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
