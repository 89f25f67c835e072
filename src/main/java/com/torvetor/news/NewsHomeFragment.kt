/*
 * Shows news channels as swipeable pages and offers two layouts: a normal one with a header tab
 * indicator and an elder, large-font one with a TabLayout. onViewCreated runs initView,
 * initTypeView, initTitle, initJsonData and initListener in that order. initJsonData gets the
 * channel list from MenuManager and falls back to a bundled asset or a reload tip. initData then
 * builds tabs and fills the adapters. selectIndex is the shared state, and show, forceReload,
 * look-face and visibility forwarding use it to reach the current child page through getCurItem.
 * onTabChange sends browser-type channels out to a browser and snaps the tabs back instead of
 * moving selectIndex.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorFragmentNewsHomeBinding
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.ui.delegate.util.RedirectService
import com.android.dazhihui.ui.delegate.util.RedirectServiceData
import com.android.dazhihui.ui.model.stock.MenuManager
import com.android.dazhihui.ui.model.stock.NewsListJson
import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.BrowserFragment
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.ui.widget.MyViewPager
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.LinkageJumpUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.torvetor.event.TypeFaceEvent
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.news.adapter.NewsHomeAdapter
import com.torvetor.util.log.LogUtil
import com.torvetor.utils.MourningModeUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

/**
 * The view binding is lateinit and set only in onCreateView, so any method here that touches
 * binding before that call throws UninitializedPropertyAccessException.
 */
class NewsHomeFragment() : BaseFragment<BasePresenter<*>>() {

    /**
     * These codes are compared with NewsTitleItem.navigationtype, and onTabChange reads only
     * TYPE_BROWSER_NEWS (4) and TYPE_HTG (5).
     */
    enum class NewsType(var type: Int) {
        TYPE_JSON(1),
        TYPE_SELF_STOCK(2),
        TYPE_NEW_STOCK(3),
        TYPE_BROWSER_NEWS(4),
        TYPE_HTG(5),
        TYPE_JSON_FASTNEWS(6),
        TYPE_A_STOCK(7),
        TYPE_HU_STOCK(8);
    }

    /**
     * Index into newsTitleList of the tab whose child page is treated as current; initData and
     * onTabChange change it.
     */
    private var selectIndex = 0

    private lateinit var binding: TorvetorFragmentNewsHomeBinding

    /**
     * Each layout has its own adapter, and both share childFragmentManager; they are created in
     * initView and stay null before onViewCreated.
     */
    private var pagerAdapter: NewsHomeAdapter? = null
    private var pagerAdapterElder: NewsHomeAdapter? = null
    /**
     * Kept so a later initData can unregister the previous listener; initData runs again on type
     * face changes and reloads, and without this listeners would pile up on the elder pager.
     */
    private var elderPageChangeListener: ViewPager.OnPageChangeListener? = null
    private var newsListJson: NewsListJson? = null
    /**
     * Starts empty and is replaced by the configured channel list in initJsonData and the reload
     * callbacks.
     */
    private var newsTitleList: MutableList<NewsTitleVo.NewsTitleItem> = ArrayList()
    /**
     * Takes fragment_index from the arguments only when it is a valid position; with five
     * channels, index 7 is ignored and selectIndex keeps its previous value rather than resetting
     * to 0.
     */
    private fun initData() {
        val index = bundle?.getInt("fragment_index") ?: 0
        if (newsTitleList.size > 0 && index >= 0 && index < newsTitleList.size) {
            selectIndex = index
        }
        // The elder layout rebuilds every tab from scratch, so calling initData again does not
        // duplicate tabs.
        if (TypeFaceManager.isElderTypeFace()) {
            binding.tabLayoutElder.removeAllTabs()
            for ((i, item) in newsTitleList.withIndex()) {
                val tab = binding.tabLayoutElder.newTab()
                val tabView = LayoutInflater.from(context).inflate(R.layout.torvetor_tab_news_home, null)
                val tvTab = tabView.findViewById<TextView>(R.id.tvTab)
                // The selected label is 24dp with no top padding, and the others are 18dp pushed
                // down 5dp; onTabSelected and onTabUnselected apply the same pair of styles when
                // the selection moves.
                tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (i == selectIndex) 24f else 18f)
                tvTab.setPadding(0, if (i == selectIndex) 0 else ConvertUtils.dp2px(5f), 0, 0)
                tvTab.text = item.navigationname
                tab.customView = tabView
                // The second argument makes only the tab at selectIndex start selected.
                binding.tabLayoutElder.addTab(tab, i == selectIndex)
            }
            pagerAdapterElder?.setNewsList(newsTitleList)
            binding.viewPagerElder.currentItem = selectIndex

            // Removing the old listener before creating a new one keeps exactly one tab-sync
            // listener on the pager.
            elderPageChangeListener?.let { binding.viewPagerElder.removeOnPageChangeListener(it) }
            // This listener moves the tab selection when the pager is swiped, and the tab listener
            // below moves the pager when a tab is tapped, which links the two both ways.
            elderPageChangeListener =
                object : TabLayout.TabLayoutOnPageChangeListener(binding.tabLayoutElder) {}
            binding.viewPagerElder.addOnPageChangeListener(elderPageChangeListener!!)
            binding.tabLayoutElder.setOnTabSelectedListener(object :
                TabLayout.ViewPagerOnTabSelectedListener(binding.viewPagerElder) {
                // super moves the elder pager to the tab, then the label is enlarged and
                // onTabChange handles jumps, tracking and selectIndex.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    super.onTabSelected(tab)
                    val customView = tab.customView
                    if (customView != null) {
                        val tvTab = customView as TextView
                        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                        tvTab.setPadding(0, 0, 0, 0)
                    }
                    onTabChange(tab.position)
                }

                // Restores the small, padded label style used for unselected tabs in initData.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    super.onTabUnselected(tab)
                    if (tab != null) {
                        val customView = tab.customView
                        if (customView != null) {
                            val tvTab = customView as TextView
                            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                            tvTab.setPadding(0, ConvertUtils.dp2px(5f), 0, 0)
                        }
                    }
                }
            })
        } else {
            // currentItem is set before the adapter receives the list, and if the pager did not
            // land on selectIndex, the indicator is moved explicitly.
            binding.viewPager.currentItem = selectIndex
            pagerAdapter?.setNewsList(newsTitleList)
            if (selectIndex != binding.viewPager.currentItem) {
                binding.dzhMainHeader.newsTabPageIndicator.setCurrentItem(selectIndex)
            }
            // Makes the indicator rebuild its tabs from the new adapter contents.
            binding.dzhMainHeader.newsTabPageIndicator.notifyDataSetChanged()
        }

        // Reapplies the theme so the newly selected child page gets the current look face.
        changeLookFace(mLookFace)
        // The size check avoids indexing an empty list when recording the statistic for the
        // initial tab.
        if (newsTitleList.size > 0) {
            Functions.statisticsUserAction("", newsTitleList[selectIndex].countid)
        }
    }

    /**
     * Uses the MenuManager config when it has channels; otherwise elder mode falls back to a
     * bundled asset and normal mode shows a reload tip.
     */
    private fun initJsonData() {
        newsListJson = MenuManager.getInstance().newsJson
        newsTitleList = newsListJson?.config?.newsTitleList ?: ArrayList()
        if (newsTitleList.isEmpty()) {
            if (TypeFaceManager.isElderTypeFace()) {
                newsListJson = try {
                    // A missing asset or bad JSON is caught and gives null, which leaves the list
                    // empty, so initData is skipped and the elder tabs stay as they were.
                    val jsonString = Functions.readInputSreamToString(context?.assets?.open("torvetor_local_news_tab_elder_json.json"))
                    Gson().fromJson(
                        jsonString,
                        NewsListJson::class.java
                    )
                } catch (e: Exception) {
                    null
                }
                newsTitleList = newsListJson?.config?.newsTitleList ?: ArrayList()
                if (newsTitleList.isNotEmpty()) {
                    initData()
                }
            } else {
                // Hides the header and shows a tip whose reload action tries the MenuManager
                // config again.
                binding.dzhMainHeader.visibility = View.GONE
                binding.pageLoadTip.setTextStyle(16, R.color.translucent)
                binding.pageLoadTip.setPageReLoad(
                    resources.getString(R.string.news_home_empty_tip)
                ) {
                    // If the config has arrived since the first try, the header is restored, the
                    // tip dismissed and the tabs built right away.
                    newsListJson = MenuManager.getInstance().newsJson
                    if (newsListJson != null && (newsListJson?.config?.newsTitleList?.size ?: 0) > 0) {
                        newsTitleList = newsListJson!!.config.newsTitleList
                        binding.dzhMainHeader.visibility = View.VISIBLE
                        binding.pageLoadTip.cancal()
                        initData()
                    } else {
                        // Otherwise a listener is registered that builds the tabs once MenuManager
                        // finishes loading; a failure there is logged with the empty-tip text
                        // instead of being thrown.
                        MenuManager.getInstance().setMenuLoadListener {
                            try {
                                newsListJson = MenuManager.getInstance().newsJson
                                newsTitleList = newsListJson?.config?.newsTitleList ?: ArrayList()
                                binding.dzhMainHeader.visibility = View.VISIBLE
                                binding.pageLoadTip.cancal()
                                initData()
                            } catch (e: Exception) {
                                LogUtil.logE(
                                    "资讯首页",
                                    resources.getString(R.string.news_home_empty_tip) + e
                                )
                            }
                        }
                        // The load is requested only while attached, and the activity must be a
                        // BaseActivity for the cast.
                        if (activity != null) MenuManager.getInstance()
                            .loadNewsMenuConfig(activity as BaseActivity<*>)
                    }
                }
            }
        } else {
            initData()
        }
    }

    private fun initListener() {
        // On a skin change, only the current child page is told fragmentChanged(false), and only
        // if it is visible; the count check keeps selectIndex within the adapter.
        registerSkinChangeListener { manager, oldSkin, newSkin ->
            var fragment: Any? = null
            if (TypeFaceManager.isElderTypeFace()) {
                if (pagerAdapterElder?.count!! > selectIndex) {
                    fragment = pagerAdapterElder?.getCurItem(selectIndex)
                }
            } else if (pagerAdapter?.count!! > selectIndex) {
                fragment = pagerAdapter?.getCurItem(selectIndex)
            }
            if (fragment is BaseFragment<*>) {
                if (fragment.isVisible) {
                    (fragment as BaseFragment<BasePresenter<*>>).fragmentChanged(false)
                }
            }
        }
        //        资讯项监听事件
        binding.dzhMainHeader.newsTabPageIndicator.setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // In normal mode, page selection from the indicator goes through onTabChange, like
            // onTabSelected in elder mode.
            override fun onPageSelected(position: Int) {
                onTabChange(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // When the custom flag has that specific value, the click goes to RedirectService;
        // otherwise the activity must be a MainScreen for the casts to succeed.
        requireView().findViewById<ImageView>(R.id.imgTitleLeftElder).setOnClickListener {
            if (DzhConstCustom.getFlag() == 8650) {
                RedirectService.getIntent(RedirectServiceData(activity, 5052))
            } else {
                (activity as MainScreen).changeLeftMenu()
                (activity as MainScreen).setCurrentItem(0)
            }
        }
    }

    /**
     * Binds the indicator to the normal pager so swipes and tab taps stay in step, and sets its
     * tab count, transparency and text sizes.
     */
    private fun initTitle() {
        binding.dzhMainHeader.newsTabPageIndicator.setTabDisplayNumber(5)
        binding.dzhMainHeader.newsTabPageIndicator.setViewPager(binding.viewPager)
        binding.dzhMainHeader.newsTabPageIndicator.setDrawForegroudBitmap(false)
        binding.dzhMainHeader.newsTabPageIndicator.setTransparent(true)
        binding.dzhMainHeader.newsTabPageIndicator.setChangeSelectedTextSize(true)
        binding.dzhMainHeader.newsTabPageIndicator.setTextSize(16, 15)
        binding.dzhMainHeader.newsTabPageIndicator.postInvalidate()
    }

    /**
     * Exactly one layout is visible at a time, and onTypeFaceChange calls this again to flip
     * between them.
     */
    private fun initTypeView() {
        if (TypeFaceManager.isElderTypeFace()) {
            binding.layoutNormal.visibility = View.GONE
            binding.layoutElder.visibility = View.VISIBLE
        } else {
            binding.layoutNormal.visibility = View.VISIBLE
            binding.layoutElder.visibility = View.GONE
        }
    }

    /**
     * Must run before initJsonData, because initData hands the channel list to these adapters and
     * does nothing if they are null.
     */
    private fun initView() {
        binding.dzhMainHeader.setType(activity, 3, null)
        pagerAdapter = NewsHomeAdapter(childFragmentManager)
        pagerAdapterElder = NewsHomeAdapter(childFragmentManager)
        binding.viewPager.setAdapter(pagerAdapter)
        binding.viewPagerElder.setAdapter(pagerAdapterElder)

        // ImmersionBar sizes the statusBar view to the system status bar height, and
        // changeStatusBar colours it.
        ImmersionBar.setStatusBarView(this, binding.statusBar)
    }

    /**
     * The guards return before binding is used when the view is gone, the fragment is detached or
     * there is no activity, because initData and theme events can call this at those times.
     */
    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        if(null == mRootView){
            return
        }
        if (!isAdded) {
            return
        }
        if(null == activity){
            return
        }
        binding.dzhMainHeader.changeLookFace()
        binding.dzhMainHeader.newsTabPageIndicator.changeLookFace()
        var fragment: Any? = null
        if (TypeFaceManager.isElderTypeFace()) {
            // The count check keeps getCurItem within range when the adapter has fewer pages than
            // selectIndex.
            if (pagerAdapterElder?.count!! > selectIndex) {
                fragment = pagerAdapterElder?.getCurItem(selectIndex)
            }
        } else if (pagerAdapter?.count!! > selectIndex) {
            fragment = pagerAdapter?.getCurItem(selectIndex)
        }
        if (fragment is BaseFragment<*>) {
            (fragment as BaseFragment<BasePresenter<*>>).changeLookFace(lookface)
        }
    }

    /**
     * LookFace.WHITE gets the white header colour, and every other look face gets the black one.
     */
    override fun changeStatusBar(lookface: LookFace?) {
        super.changeStatusBar(lookface)
        if (lookface == LookFace.WHITE) {
            binding.statusBar.setBackgroundColor(
                ColorUtils.getColor(
                    R.color.theme_white_head_bg_color
                )
            )
        } else {
            binding.statusBar.setBackgroundColor(
                ColorUtils.getColor(
                    R.color.theme_black_head_bg_color
                )
            )
        }
    }

    /**
     * 强制刷新
     */
    fun forceReload() {
        try {
            val activity = activity ?: return
            if (activity.isFinishing) return
            var fragment: Any? = null
            if (TypeFaceManager.isElderTypeFace()) {
                if (pagerAdapterElder?.count!! > selectIndex) {
                    fragment = pagerAdapterElder?.getCurItem(selectIndex)
                }
            } else if (pagerAdapter?.count!! > selectIndex) {
                fragment = pagerAdapter?.getCurItem(selectIndex)
            }
            if (fragment is BrowserFragment) {
                fragment.refresh()
            } else if (fragment is NewsListFragmentNew) {
                fragment.refresh()
            }
        } catch (e: Exception) {
            LogUtil.logE("资讯首页", "强制刷新错误： $e")
        }
    }

    /**
     * This is the same layout the generated binding inflates in onCreateView.
     */
    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_news_home
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = TorvetorFragmentNewsHomeBinding.inflate(inflater, container, false)
        // Mourning mode is applied to the whole root once, at creation.
        MourningModeUtils.setMourningMode(binding.root)
        return binding.root
    }

    /**
     * Forwards the hidden state only to the current child, and only once that child is added.
     */
    override fun onFragmentChanged(hidden: Boolean) {
        super.onFragmentChanged(hidden)
        var fragment: Any? = null
        fragment = if (TypeFaceManager.isElderTypeFace()) {
            pagerAdapterElder?.getCurItem(selectIndex)
        } else {
            pagerAdapter?.getCurItem(selectIndex)
        }
        if (fragment is BaseFragment<*>) {
            if (fragment.isAdded) {
                fragment.onFragmentChanged(hidden)
            }
        }
    }

    /**
     * Passes bottom tab switches on to the current child page, under the same added check as
     * onFragmentChanged.
     */
    override fun onMainBtmTabChange(
        fromIndex: Int,
        toIndex: Int,
        currentFragment: BaseFragment<out IPresenter<*>>?
    ) {
        super.onMainBtmTabChange(fromIndex, toIndex, currentFragment)
        var fragment: Any? = null
        fragment = if (TypeFaceManager.isElderTypeFace()) {
            pagerAdapterElder?.getCurItem(selectIndex)
        } else {
            pagerAdapter?.getCurItem(selectIndex)
        }
        if (fragment is BaseFragment<*>) {
            if (fragment.isAdded) {
                fragment.onMainBtmTabChange(fromIndex, toIndex, currentFragment)
            }
        }
    }

    fun showTip() {}

    /**
     * The size checks ignore positions outside the channel list.
     */
    fun onTabChange(position: Int) {
        if (newsTitleList.size > 0 && newsTitleList.size > position) {
            var fragment: Any? = null
            fragment = if (TypeFaceManager.isElderTypeFace()) {
                pagerAdapterElder?.getCurItem(selectIndex)
            } else {
                pagerAdapter?.getCurItem(selectIndex)
            }
            // selectIndex has not been updated yet, so this marks the previously selected page to
            // refresh when it is shown again.
            if (fragment is NewsListFragmentNew) {
                fragment.setNeedRefesh(true)
            } else if (fragment is BrowserFragment) {
                fragment.setNeedRefesh(true)
            }
            val item = newsTitleList[position]
            Functions.statisticsUserAction("", item.countid)
            // For browser and HTG channels, managUrl returns a mode flag at index 0 and a URL at
            // index 1.
            if (item.navigationtype == NewsType.TYPE_BROWSER_NEWS.type || item.navigationtype == NewsType.TYPE_HTG.type) {
                val infoArray = LinkageJumpUtil.managUrl(item.linkurl, "")
                var nextUrl = infoArray[1]
                // HTG URLs pass through SelfSelectedStockManager before opening.
                if (item.navigationtype == NewsType.TYPE_HTG.type) {
                    nextUrl =
                        SelfSelectedStockManager.getInstance().appendSpecialBrowseStockVector(
                            nextUrl
                        )
                } else if (item.navigationtype == NewsType.TYPE_BROWSER_NEWS.type && TextUtils.equals(
                        item.navigationname,
                        "新股"
                    )
                ) {
                    nextUrl += if (nextUrl.contains("?")) "&kjsg=1" else "?kjsg=1"
                }
                //0-保持客户端内跳转   1-跳转到(默认)浏览器
                if ("0" == infoArray[0]) {
                    // The in-app browser gets the URL under nexturl and the channel countid under
                    // BROWSER_COUNT_ID.
                    val bundle = Bundle()
                    bundle.putString("nexturl", nextUrl)
                    bundle.putInt("BROWSER_COUNT_ID", item.countid)
                    val intent = Intent(activity, BrowserActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    //                    跳转后恢复原先选中的tab
                    binding.dzhMainHeader.newsTabPageIndicator.postDelayed({ binding.dzhMainHeader.newsTabPageIndicator.setCurrentItem(selectIndex) }, 500)
                    binding.viewPagerElder.postDelayed({ binding.viewPagerElder.currentItem = selectIndex }, 500)
                } else if ("1" == infoArray[0]) {
                    val uri = Uri.parse(nextUrl)
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = uri
                    startActivity(intent)
                    binding.dzhMainHeader.newsTabPageIndicator.postDelayed({ binding.dzhMainHeader.newsTabPageIndicator.setCurrentItem(selectIndex) }, 500)
                    binding.viewPagerElder.postDelayed({ binding.viewPagerElder.currentItem = selectIndex }, 500)
                } else {
                    // Any other flag treats the channel as an ordinary page.
                    selectIndex = position
                }
            } else {
                selectIndex = position
            }
            // Positions 0 to 4 each send their own click code, and later positions send none.
            when (position) {
                0 -> DzhApplication.getAppInstance()
                    .buryPointClick(5000)
                1 -> DzhApplication.getAppInstance()
                    .buryPointClick(5001)
                2 -> DzhApplication.getAppInstance()
                    .buryPointClick(5002)
                3 -> DzhApplication.getAppInstance()
                    .buryPointClick(5003)
                4 -> DzhApplication.getAppInstance()
                    .buryPointClick(5004)
            }
        }
    }

    /**
     * Re-shows the layout for the new mode and reloads the channels into it.
     */
    override fun onTypeFaceChange(event: TypeFaceEvent?) {
        super.onTypeFaceChange(event)
        initTypeView()
        initJsonData()
    }

    /**
     * Order matters: adapters exist before initJsonData fills them, and the indicator is bound
     * before initData notifies it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initTypeView()
        initTitle()
        initJsonData()
        initListener()
    }

    /**
     * An out-of-range index falls back to 0, so with three channels index 5 selects tab 0; with an
     * empty list the index is used as given.
     */
    override fun setSubFragmentIndex(index: Int, secondIndex: Int) {
        super.setSubFragmentIndex(index, secondIndex)
        if (index >= 0) {
            try {
                var tSubIndex = index
                if (newsTitleList.size > 0) {
                    if (tSubIndex >= newsTitleList.size) { //校验数据下标的有效性
                        tSubIndex = 0
                    }
                }
                // The statistic is recorded here only when the tab is already selected, because
                // moving to a different tab goes through the page listeners to onTabChange, which
                // records it.
                if (tSubIndex == selectIndex && newsTitleList.size > 0) {
                    Functions.statisticsUserAction(
                        "",
                        newsTitleList[tSubIndex].countid
                    )
                }
                binding.dzhMainHeader.newsTabPageIndicator.setCurrentItem(tSubIndex)
                // Both layouts' controls are moved whichever mode is active.
                requireView().findViewById<MyViewPager>(R.id.viewPagerElder)
                    .setCurrentItem(tSubIndex)
            } catch (e: Exception) {
                LogUtil.logE("资讯首页", "切换tab错误： $e")
            }
        }
    }

    /**
     * Shows the current child and records its channel statistic before running the base show and
     * refreshing the header theme; errors are logged, not thrown.
     */
    override fun show() {
        try {
            var fragment: Any? = null
            fragment = if (TypeFaceManager.isElderTypeFace()) {
                if (pagerAdapterElder?.count!! > selectIndex) {
                    pagerAdapterElder?.getCurItem(selectIndex)
                } else null
            } else if (pagerAdapter?.count!! > selectIndex) {
                pagerAdapter?.getCurItem(selectIndex)
            } else null
            if (fragment is BaseFragment<*>) {
                (fragment as BaseFragment<BasePresenter<*>>).show()
                if (newsTitleList.size > 0) {
                    Functions.statisticsUserAction(
                        "",
                        newsTitleList[selectIndex].countid
                    )
                }
            }
            super.show()
            binding.dzhMainHeader.changeLookFace()
        } catch (e: Exception) {
            LogUtil.logE("资讯首页", "展示错误： $e")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These match the "0" and "1" flag strings that onTabChange compares literally.
     */
    companion object {
        /**
         * 资讯配置项跳转类型
         */
        const val NEWS_KEEP_INSIDE = "0" //保持客户端内跳转
        const val NEWS_JUMP_OUTSIDE = "1" //跳转到浏览器
    }
}
