/*
 * Builds a home page of eight fixed function cards plus notice, self-stock news and hot news
 * sections, all filled from data the presenter delivers through the HomeElderView callbacks. On
 * view creation it sends four presenter queries, fills the cards and routes every clickable view
 * to one onClick dispatcher. The callbacks fill or hide each section and cache the received beans,
 * so later clicks can open the matching item. Stock codes from the self-stock news are registered
 * with NewsStockManger, and onHqResult writes their change text into the mapped TextViews. Those
 * registrations are dropped before each refill and on destroy, and hiding the fragment stops the
 * quote manager while showing it restarts the manager and queries again.
 */
package com.torvetor.home.home

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorFragmentHomeElderPageBinding
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment
import com.android.dazhihui.ui.delegate.util.RedirectService
import com.android.dazhihui.ui.delegate.util.RedirectServiceData
import com.android.dazhihui.ui.model.stock.NewsStockManger
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.stock.market.MarketStockVo
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.FragmentStack
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.ui.widget.NativeForJsCaida
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.LinkageJumpUtil
import com.android.dazhihui.util.StatusBarUtil
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.home.home.bean.HomeElderNewsListBean
import com.torvetor.home.home.bean.HomeElderNoticeListBean
import com.torvetor.home.home.presenter.HomeElderPresenter
import com.torvetor.home.home.view.HomeElderView
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.set.ElderSwitchNormalDialog
import com.torvetor.news.NewsDetailActivity
import com.torvetor.news.NewsMoreListActivity
import com.torvetor.news.bean.SelfStockNewsData

import torvetor.util.CommonDateUtil
import torvetor.util.CommonViewUtil

import java.util.Vector

/**
 * Acts as the presenter's view, as the click listener for all its widgets and as the quote
 * listener for NewsStockManger, so each of these callbacks lands on this same instance.
 */
class HomeElderFragment : DelegateBaseFragment<HomeElderPresenter>(),
    HomeElderView, View.OnClickListener, NewsStockManger.OnHQListener {

    /**
     * Created together with the fragment and handed out by getPresenter, so every presenter call
     * made here goes to this one instance for the fragment's whole life.
     */
    private val myPresenter: HomeElderPresenter = HomeElderPresenter()
    /**
     * Cached only when a hot-news response has at least one item in its first column. A later
     * empty response hides the section but leaves this value as it was.
     */
    private var hotNewsData: HomeElderNewsListBean?=null
    /**
     * Cached only when at least one notice arrives. onClick reads its size to choose between
     * opening a single page and opening a list.
     */
    private var noticeData: HomeElderNoticeListBean?=null
    /**
     * Cached only for a non-empty response. Rows 1 and 2 and their stock labels read index 0 and
     * index 1 of this list on click.
     */
    private var selfNewsData: List<SelfStockNewsData>?=null
    /**
     * Maps a stock code to every change TextView showing it. The value is a list because both
     * self-news rows may carry the same code: for example, two items for code "600000" give one
     * key with [tvSelfNum1, tvSelfNum2], so one registration updates both rows.
     */
    private var stockCodeList: MutableMap<String, MutableList<TextView>> = mutableMapOf()
    /**
     * Set in onCreateView. Any callback that reaches this field before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TorvetorFragmentHomeElderPageBinding
    /**
     * Created on the first tap of the switch and reused afterwards, so its lead position is
     * measured only once.
     */
    private var elderSwitchDialog: ElderSwitchNormalDialog?=null

    override fun getPresenter(): HomeElderPresenter {
        return myPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_home_elder_page
    }

    /**
     * Inflates through view binding without attaching to the container and returns the binding
     * root as the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TorvetorFragmentHomeElderPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The queries go out before the views are filled. This works because binding already exists at
     * this point, and each presenter callback writes only to binding views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        queryData()
        initView()
        initListener()
    }

    /**
     * Unregisters this fragment for every code currently in stockCodeList. It leaves the map
     * itself untouched; updateSelfNewsData clears it separately after calling this.
     */
    fun removeLastHqListener() {
        for ((key, _) in stockCodeList) {
            NewsStockManger.getInstance().removeHqCallBack(key, this)
        }
    }

    /**
     * Every widget uses this fragment as its listener, so onClick tells them apart by comparing
     * view identity in its when branches.
     */
    private fun initListener() {
        binding.imgTitleLeftElder.setOnClickListener(this)
        binding.layoutSearch.setOnClickListener(this)
        binding.tvSwitch.setOnClickListener(this)
        binding.layoutNotice.setOnClickListener(this)
        binding.cardBuy.layoutCardContainer.setOnClickListener(this)
        binding.cardSell.layoutCardContainer.setOnClickListener(this)
        binding.cardNewStock.layoutCardContainer.setOnClickListener(this)
        binding.cardConvertBond.layoutCardContainer.setOnClickListener(this)
        binding.cardSelfStock.layoutCardContainer.setOnClickListener(this)
        binding.cardHoldStock.layoutCardContainer.setOnClickListener(this)
        binding.cardStock.layoutCardContainer.setOnClickListener(this)
        binding.cardNews.layoutCardContainer.setOnClickListener(this)
        binding.btnSelfNewsMore.setOnClickListener(this)
        binding.btnHotNewMore.setOnClickListener(this)
        binding.layoutNotice.setOnClickListener(this)
        binding.layoutHotNewsStock1.setOnClickListener(this)
        binding.layoutHotNewsStock2.setOnClickListener(this)
        binding.layoutHotNewsStock3.setOnClickListener(this)
        binding.layoutSelfNewsStock1.setOnClickListener(this)
        binding.layoutSelfNewsStock2.setOnClickListener(this)
        binding.tvSelfStock1.setOnClickListener(this)
        binding.tvSelfNum1.setOnClickListener(this)
        binding.tvSelfStock2.setOnClickListener(this)
        binding.tvSelfNum2.setOnClickListener(this)
    }

    /**
     * Each of the eight cards takes background, key text and value text from resources numbered 1
     * to 8 in the same order as the cards, so reordering cards means renumbering all three
     * resource sets together.
     */
    private fun initView() {
        binding.cardBuy.layoutCardContainer.background=ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg1, null)
        binding.cardBuy.tvGridKey.text=resources.getString(R.string.torvetor_elder_home_card_key1)
        binding.cardBuy.tvGridValue.text=resources.getString(R.string.torvetor_elder_home_card_value1)
        binding.cardSell.layoutCardContainer.background=ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg2, null)
        binding.cardSell.tvGridKey.text=resources.getString(R.string.torvetor_elder_home_card_key2)
        binding.cardSell.tvGridValue.text=resources.getString(R.string.torvetor_elder_home_card_value2)
        binding.cardNewStock.layoutCardContainer.background=ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg3, null)
        binding.cardNewStock.tvGridKey.text=resources.getString(R.string.torvetor_elder_home_card_key3)
        binding.cardNewStock.tvGridValue.text=resources.getString(R.string.torvetor_elder_home_card_value3)
        binding.cardConvertBond.layoutCardContainer.background=ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg4, null)
        binding.cardConvertBond.tvGridKey.text=resources.getString(R.string.torvetor_elder_home_card_key4)
        binding.cardConvertBond.tvGridValue.text=resources.getString(R.string.torvetor_elder_home_card_value4)
        binding.cardSelfStock.layoutCardContainer.background=ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg5, null)
        binding.cardSelfStock.tvGridKey.text=resources.getString(R.string.torvetor_elder_home_card_key5)
        binding.cardSelfStock.tvGridValue.text=resources.getString(R.string.torvetor_elder_home_card_value5)
        binding.cardHoldStock.layoutCardContainer.background=ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg6, null)
        binding.cardHoldStock.tvGridKey.text=resources.getString(R.string.torvetor_elder_home_card_key6)
        binding.cardHoldStock.tvGridValue.text=resources.getString(R.string.torvetor_elder_home_card_value6)
        binding.cardStock.layoutCardContainer.background=ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg7, null)
        binding.cardStock.tvGridKey.text=resources.getString(R.string.torvetor_elder_home_card_key7)
        binding.cardStock.tvGridValue.text=resources.getString(R.string.torvetor_elder_home_card_value7)
        binding.cardNews.layoutCardContainer.background=ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg8, null)
        binding.cardNews.tvGridKey.text=resources.getString(R.string.torvetor_elder_home_card_key8)
        binding.cardNews.tvGridValue.text=resources.getString(R.string.torvetor_elder_home_card_value8)
    }

    /**
     * Starts four independent requests. Their results come back through the update callbacks in
     * whatever order they complete, and no callback depends on another having run.
     */
    private fun queryData() {
        presenter.queryNoticeData()
        presenter.querySelfNewsData()
        presenter.queryNewsData()
        presenter.queryHomeConfig()
    }

    /**
     * Only the first notice's title is shown, but the whole bean is kept so a tap can tell one
     * notice from several.
     */
    override fun updateNoticeData(bean: HomeElderNoticeListBean?) {
        if (bean != null && bean.data.size > 0) {
            binding.layoutNotice.visibility = View.VISIBLE
            binding.tvNotice.text=bean.data[0].title
            noticeData = bean
        } else {
            binding.layoutNotice.visibility = View.GONE
        }
    }

    /**
     * Listeners for the previous codes are removed first, even when the new list is empty, so old
     * codes stop delivering quotes to the rows.
     */
    override fun updateSelfNewsData(bean: List<SelfStockNewsData>?) {
        removeLastHqListener()
        if (bean != null && bean.size > 0) {
            selfNewsData=bean
            binding.layoutSelfNews.visibility = View.VISIBLE
            stockCodeList.clear()
            // Both change fields are reset to "--" in grey before the new codes register, so a row
            // never shows a value left from an earlier stock while it waits for a quote.
            binding.tvSelfNum1.text="--"
            binding.tvSelfNum1.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.gray55
                )
            )
            binding.tvSelfNum2.text="--"
            binding.tvSelfNum2.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.gray55
                )
            )
            if(bean.size>=1)
            {
                // The first item is always present here because the list was checked to be
                // non-empty, and its code starts a fresh single-view entry.
                stockCodeList[bean[0].stockcode] = mutableListOf(binding.tvSelfNum1)
                binding.layoutSelfNewsStock1.visibility = View.VISIBLE
                binding.tvSelfStock1.text=bean[0].stockname
                binding.tvSelfTitle1.text=bean[0].title
                // Both branches parse otime with FORMAT_STRING1. Items dated today are shown with
                // FORMAT_STRING5 and all others with FORMAT_STRING4.
                binding.tvSelfTime1.text=if(CommonDateUtil.isToday(bean[0].otime)){
                    CommonDateUtil.formatDate(bean[0].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING5)
                }else{
                    CommonDateUtil.formatDate(bean[0].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING4)
                }
                binding.tvSelfType1.text=bean[0].source
            }
            if(bean.size>=2)
            {
                // If the second item shares the first one's code, its view is appended to the
                // existing entry instead of replacing the first row's view.
                if (stockCodeList.containsKey(bean[1].stockcode)) {
                    stockCodeList[bean[1].stockcode]?.add(binding.tvSelfNum2)
                } else {
                    stockCodeList[bean[1].stockcode] = mutableListOf(binding.tvSelfNum2)
                }
                binding.layoutSelfNewsStock2.visibility = View.VISIBLE
                binding.tvSelfStock2.text=bean[1].stockname
                binding.tvSelfTitle2.text=bean[1].title
                binding.tvSelfTime2.text=if(CommonDateUtil.isToday(bean[1].otime)){
                    CommonDateUtil.formatDate(bean[1].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING5)
                }else{
                    CommonDateUtil.formatDate(bean[1].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING4)
                }
                binding.tvSelfType2.text=bean[1].source
            } else {
                binding.layoutSelfNewsStock2.visibility = View.GONE
            }
            // Registration happens only after the map is complete, with one registration per
            // distinct code no matter how many rows show it.
            for ((key, _) in stockCodeList) {
                NewsStockManger.getInstance().addHQCallBack(key, this)
            }
        } else {
            binding.layoutSelfNews.visibility = View.GONE
        }
    }

    /**
     * Only the first column of commonNewsList is used, and the section shows only when that column
     * has at least one item. Up to three of its items fill the three fixed rows, each with the
     * column name as its source.
     */
    override fun updateHotNewsData(bean: HomeElderNewsListBean?) {
        if (bean != null &&  bean.commonNewsList.size > 0 && bean.commonNewsList[0].ggMap.size>0) {
            hotNewsData = bean
            binding.layoutHotNews.visibility = View.VISIBLE
            // Each row takes the item at the same index, and the time text follows the same
            // today-or-not format choice used for self news.
            if(bean.commonNewsList[0].ggMap.size>=1)
            {
                binding.layoutHotNewsStock1.visibility = View.VISIBLE
                binding.tvHotNews1Title.text=bean.commonNewsList[0].ggMap[0].title
                binding.tvHotNews1Source.text=bean.commonNewsList[0].columnname
                binding.tvHotNews1Time.text=if(CommonDateUtil.isToday(bean.commonNewsList[0].ggMap[0].otime)){
                    CommonDateUtil.formatDate(bean.commonNewsList[0].ggMap[0].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING5)
                }else{
                    CommonDateUtil.formatDate(bean.commonNewsList[0].ggMap[0].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING4)
                }
            }
            if(bean.commonNewsList[0].ggMap.size>=2)
            {
                binding.layoutHotNewsStock2.visibility = View.VISIBLE
                binding.tvHotNews2Title.text=bean.commonNewsList[0].ggMap[1].title
                binding.tvHotNews2Source.text=bean.commonNewsList[0].columnname
                binding.tvHotNews2Time.text=if(CommonDateUtil.isToday(bean.commonNewsList[0].ggMap[1].otime)){
                    CommonDateUtil.formatDate(bean.commonNewsList[0].ggMap[1].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING5)
                }else{
                    CommonDateUtil.formatDate(bean.commonNewsList[0].ggMap[1].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING4)
                }
            }
            if(bean.commonNewsList[0].ggMap.size>=3)
            {
                binding.layoutHotNewsStock3.visibility = View.VISIBLE
                binding.tvHotNews3Title.text=bean.commonNewsList[0].ggMap[2].title
                binding.tvHotNews3Source.text=bean.commonNewsList[0].columnname
                binding.tvHotNews3Time.text=if(CommonDateUtil.isToday(bean.commonNewsList[0].ggMap[2].otime)){
                    CommonDateUtil.formatDate(bean.commonNewsList[0].ggMap[2].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING5)
                }else{
                    CommonDateUtil.formatDate(bean.commonNewsList[0].ggMap[2].otime,CommonDateUtil.FORMAT_STRING1,CommonDateUtil.FORMAT_STRING4)
                }
            }
        } else {
            binding.layoutHotNews.visibility = View.GONE
        }
    }

    /**
     * Receives quotes for the registered codes and writes the change string zf into every view
     * mapped to that code. A code with no entry is ignored.
     */
    override fun onHqResult(stockVo: MarketStockVo) {
        val viseList = stockCodeList[stockVo.code]
        viseList?.forEach {
            it.text = stockVo.zf
            // If the fragment has no context, the text is still set but the colour is skipped.
            // return@forEach moves on to the next view and does not leave the method.
            val context = context ?: return@forEach
            // The colour follows the sign prefix. For example, "+1.25%" turns red (color_FA243A),
            // "0.00%" or "--" turns grey, and "-0.80%" turns color_099C8B. Any other prefix keeps
            // the colour the view already had.
            if (stockVo.zf.startsWith("+")) {
                it.setTextColor(ContextCompat.getColor(context, R.color.color_FA243A))
            } else if (stockVo.zf.startsWith("0.0") || stockVo.zf == "--") {
                it.setTextColor(ContextCompat.getColor(context, R.color.gray55))
            } else if (stockVo.zf.startsWith("-")) {
                it.setTextColor(ContextCompat.getColor(context, R.color.color_099C8B))
            }
        }
    }

    /**
     * Dispatches on the tapped view's identity. A view with no matching branch does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.imgTitleLeftElder -> {
                // The title icon takes one of two paths depending on DzhConstCustom.getFlag(). The
                // non-matching path casts the host to MainScreen, and that cast throws if the
                // fragment is hosted anywhere else.
                if (DzhConstCustom.getFlag() == 8650) {
                    RedirectService.getIntent(RedirectServiceData(activity, 5052))
                } else {
                    (activity as MainScreen).changeLeftMenu()
                    (activity as MainScreen).setCurrentItem(0)
                }
            }
            binding.layoutSearch -> {
                CommonViewUtil.changeActivity(activity, SearchStockActivity::class.java)
            }
            binding.tvSwitch -> {
                showElderSwitchDialog()
            }
            // 公告
            binding.layoutNotice -> {
                // With exactly one notice its url opens in BrowserActivity under the "nexturl"
                // extra. With more than one, a list screen opens using screenType 1 and the
                // bulletin URL from DzhConstCustom.
                if (noticeData != null) {
                    if(noticeData!!.data.size==1)
                    {
                        CommonViewUtil.changeActivity(activity, BrowserActivity::class.java,"nexturl",noticeData!!.data[0].url)
                    }
                    else if (noticeData!!.data.size>1)
                    {
                        val bundle = Bundle()
                        bundle.putInt("screenType", 1)
                        bundle.putString("name", "公告内容")
                        bundle.putString("url", DzhConstCustom.getBULLETIN_URL())
                        CommonViewUtil.changeActivity(activity, NewsMoreListActivity::class.java, bundle)
                    }
                }
            }
            //买入
            binding.cardBuy.layoutCardContainer -> {
                // All four trade cards share this rule: they go straight to the named trade screen
                // only when the user is logged in and entrust_mode is 0, and otherwise they open
                // the trade login. The target screen is found by its menu title string, and
                // activity is force-unwrapped, which throws if the fragment is detached.
                if (TradeHelper.hasLogined()&&TradeHelper.entrust_mode==0) {
                    TradeHelper.gotoTradeFunctionScreenByName(
                        (activity as BaseActivity<*>?)!!,
                        resources
                            .getString(R.string.TradeMenuCommon_Buy)
                    )
                }else{
                    TradeHelper.gotoTradeLogin2(0)
                }
            }
            //卖出
            binding.cardSell.layoutCardContainer -> {
                if (TradeHelper.hasLogined()&&TradeHelper.entrust_mode==0) {
                    TradeHelper.gotoTradeFunctionScreenByName(
                        (activity as BaseActivity<*>?)!!,
                        resources
                            .getString(R.string.TradeMenuCommon_Sell)
                    )
                }
                else{
                    TradeHelper.gotoTradeLogin2(0)
                }
            }
            //新股申购
            binding.cardNewStock.layoutCardContainer -> {
                if (TradeHelper.hasLogined()&&TradeHelper.entrust_mode==0) {
                    TradeHelper.gotoTradeFunctionScreenByName(
                        (activity as BaseActivity<*>?)!!,
                        resources
                            .getString(R.string.TradeMenuCommon_NewStockBond)
                    )
                }
                else{
                    TradeHelper.gotoTradeLogin2(0)
                }
            }
            //转债正逆回购
            binding.cardConvertBond.layoutCardContainer -> {
                if (TradeHelper.hasLogined()&&TradeHelper.entrust_mode==0) {
                    TradeHelper.gotoTradeFunctionScreenByName(
                        (activity as BaseActivity<*>?)!!,
                        resources
                            .getString(R.string.TradeMenuCommon_Gznhg)
                    )
                }
                else{
                    TradeHelper.gotoTradeLogin2(0)
                }
            }
            //自选股
            binding.cardSelfStock.layoutCardContainer -> {
                // Together with the holdings and news cards, this jumps through LinkageJumpUtil
                // using a numeric page code and no extra data.
                LinkageJumpUtil.gotoDigitLinkagePage(
                    activity, null,
                    8
                )
            }
            //持仓
            binding.cardHoldStock.layoutCardContainer -> {
                LinkageJumpUtil.gotoDigitLinkagePage(
                    activity, null,
                    20003
                )
            }
            //股票池
            binding.cardStock.layoutCardContainer -> {
                // Reopens MainScreen with a bundle that selects the SELFSTOCK_PAGE_TAB tab and
                // fragment indices 1 and 0.
                val bundle = Bundle()
                bundle.putInt(
                    "TAB_ID",
                    FragmentStack.SELFSTOCK_PAGE_TAB
                )
                bundle.putInt("fragment_index", 1)
                bundle.putInt("fragment_sub_index", 0)
                CommonViewUtil.changeActivity(activity, MainScreen::class.java, bundle)
            }
            //资讯
            binding.cardNews.layoutCardContainer -> {
                LinkageJumpUtil.gotoDigitLinkagePage(
                    activity, null,
                    129
                )
            }
            // Opens the news list in type 2, with self_news_all set so the target screen receives
            // the flag.
            binding.btnSelfNewsMore -> {
                val bundle = Bundle()
                bundle.putInt("type", 2)
                bundle.putString("name", "自选新闻")
                bundle.putBoolean("self_news_all", true)
                CommonViewUtil.changeActivity(activity, NewsMoreListActivity::class.java, bundle)
            }
            binding.btnHotNewMore -> {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                bundle.putString("name", "热点新闻")
                // Passes the first column's more-url. hotNewsData is only ever set with a
                // non-empty commonNewsList, so get(0) is reached only when an element exists; with
                // nothing cached the url falls back to an empty string.
                bundle.putString("url", hotNewsData?.commonNewsList?.get(0)?.moreurl ?: "")
                CommonViewUtil.changeActivity(activity, NewsMoreListActivity::class.java, bundle)
            }
            // Each hot row re-checks the cached sizes before indexing. A tap on a row whose item
            // is missing from the current cache therefore opens nothing instead of throwing.
            binding.layoutHotNewsStock1 -> {
                if(hotNewsData!=null)
                {
                    if(hotNewsData!!.commonNewsList.size>=1)
                    {
                        if(hotNewsData!!.commonNewsList[0].ggMap.size>=1)
                        {
                            // Opens the detail page with the item's beanUrl, its title, the
                            // section label and the item's own source, leaving the remaining
                            // arguments empty.
                            NewsDetailActivity.start(
                                requireContext(),
                                hotNewsData!!.commonNewsList[0].ggMap[0].beanUrl,
                                "",
                                hotNewsData!!.commonNewsList[0].ggMap[0].title,
                                "热点新闻",
                                hotNewsData!!.commonNewsList[0].ggMap[0].source,
                                "",
                                ""
                            )
                        }
                    }
                }
            }
            // Same as the first row, but this one needs at least two items and uses index 1.
            binding.layoutHotNewsStock2 -> {
                if(hotNewsData!=null)
                {
                    if(hotNewsData!!.commonNewsList.size>=1)
                    {
                        if(hotNewsData!!.commonNewsList[0].ggMap.size>=2)
                        {
                            NewsDetailActivity.start(
                                requireContext(),
                                hotNewsData!!.commonNewsList[0].ggMap[1].beanUrl,
                                "",
                                hotNewsData!!.commonNewsList[0].ggMap[1].title,
                                "热点新闻",
                                hotNewsData!!.commonNewsList[0].ggMap[1].source,
                                "",
                                ""
                            )
                        }
                    }
                }
            }
            // Same again, needing at least three items and using index 2.
            binding.layoutHotNewsStock3 -> {
                if(hotNewsData!=null)
                {
                    if(hotNewsData!!.commonNewsList.size>=1)
                    {
                        if(hotNewsData!!.commonNewsList[0].ggMap.size>=3)
                        {
                            NewsDetailActivity.start(
                                requireContext(),
                                hotNewsData!!.commonNewsList[0].ggMap[2].beanUrl,
                                "",
                                hotNewsData!!.commonNewsList[0].ggMap[2].title,
                                "热点新闻",
                                hotNewsData!!.commonNewsList[0].ggMap[2].source,
                                "",
                                ""
                            )
                        }
                    }
                }
            }
            // Self-news rows open the cached item at the row's index, using its url instead of
            // beanUrl.
            binding.layoutSelfNewsStock1 -> {
                if(selfNewsData!=null)
                {
                    if(selfNewsData!!.size>=1)
                    {
                        NewsDetailActivity.start(
                            requireContext(),
                            selfNewsData!![0].url,
                            "",
                            selfNewsData!![0].title,
                            "自选新闻",
                            selfNewsData!![0].source,
                            "",
                            ""
                        )
                    }
                }
            }
            // Needs at least two cached items, because it reads index 1.
            binding.layoutSelfNewsStock2 -> {
                if(selfNewsData!=null)
                {
                    if(selfNewsData!!.size>=2)
                    {
                        NewsDetailActivity.start(
                            requireContext(),
                            selfNewsData!![1].url,
                            "",
                            selfNewsData!![1].title,
                            "自选新闻",
                            selfNewsData!![1].source,
                            "",
                            ""
                        )
                    }
                }
            }
            // 跳转股票详情
            binding.tvSelfStock1, binding.tvSelfNum1 -> {
                // Tapping a stock name or its change value builds a StockVo from the cached item
                // and opens the chart with a one-element vector at index 0. The same StockVo is
                // also passed in the bundle under "stock_vo".
                if(selfNewsData!=null)
                {
                    if(selfNewsData!!.size>=1)
                    {
                        val stock = StockVo(selfNewsData!![0].stockname, selfNewsData!![0].stockcode, 1, false)
                        val vector = Vector<StockVo>()
                        vector.add(stock)
                        val stockBundle = Bundle()
                        stockBundle.putParcelable("stock_vo", stock)
                        LinkageJumpUtil.gotoStockChart(
                            context,
                            vector,
                            0,
                            stockBundle
                        )
                    }
                }
            }
            // Same as the first stock label, but it reads the second cached item and so needs two
            // of them.
            binding.tvSelfStock2, binding.tvSelfNum2 -> {
                if(selfNewsData!=null)
                {
                    if(selfNewsData!!.size>=2)
                    {
                        val stock = StockVo(selfNewsData!![1].stockname, selfNewsData!![1].stockcode, 1, false)
                        val vector = Vector<StockVo>()
                        vector.add(stock)
                        val stockBundle = Bundle()
                        stockBundle.putParcelable("stock_vo", stock)
                        LinkageJumpUtil.gotoStockChart(
                            context,
                            vector,
                            0,
                            stockBundle
                        )
                    }
                }
            }
        }
    }

    /**
     * Lets the base class handle the response first, then passes the same request and response to
     * the presenter, which matches them to its own quote requests.
     */
    override fun handleResponse(request: IRequest?, response: IResponse?) {
        super.handleResponse(request, response)
        presenter.handleQHResponse(request, response)
    }

    /**
     * The web block loads only under the same DzhConstCustom flag check used for the title icon,
     * and only when the url is non-empty. Otherwise the web view keeps whatever visibility and
     * content it already has.
     */
    override fun updateJzSYPZWeb(url: String) {
        if(DzhConstCustom.getFlag() == 8650)
        {
            if(url.isNotEmpty())
            {
                binding.webView.visibility = View.VISIBLE
                binding.webView.setBackgroundColor(Color.WHITE)
                binding.webView.setLayerType(View.LAYER_TYPE_NONE, null)
                val webSettings: WebSettings = binding.webView.getSettings()
                // Together, a wide viewport and overview mode scale the page to the view's width,
                // and the single-column layout reflows the text into one column.
                webSettings.useWideViewPort = true
                webSettings.loadWithOverviewMode = true
                webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                binding.webView.loadUrl(url)
                // The bridge is exposed to page scripts under the name "app". Its height callback
                // may arrive off the main thread, which is why the layout change is posted with
                // runOnUiThread.
                val caida = NativeForJsCaida(activity, binding.webView, object : NativeForJsCaida.Listener() {
                    // 按网页回传的高度(dp)调整WebView高度
                    override fun getDZHwebViewhigh(high: String) {
                        activity?.runOnUiThread {
                            // The page reports its height as a dp string. For example, "320"
                            // becomes SizeUtils.dp2px(320f) pixels at full width. A non-numeric
                            // value makes toFloat throw, and these params assume the web view sits
                            // in a LinearLayout.
                            binding.webView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(high.toFloat()))
                        }
                    }
                })
                binding.webView.addWebViewLoadListener(UpdateJzSYPZWebListener())
                // While a touch is on the web view, the parent chain is asked not to intercept it
                // so the page can scroll itself. Returning false still lets the web view handle
                // the event.
                binding.webView.setOnTouchListener { v, event ->
                    binding.root.parent.requestDisallowInterceptTouchEvent(true)
                    false
                }
                binding.webView.addJavascriptInterface(caida, "app")
            }

        }
    }

    /**
     * Makes this fragment the request's listener, so the reply comes back through handleResponse
     * and on to the presenter.
     */
    override fun sendHQRequest(request: IRequest) {
        request.setRequestListener(this)
        NetworkManager.getInstance().sendRequest(request)
    }

    /**
     * Hiding the fragment stops the shared quote manager. Showing it restarts the manager and
     * queries everything again, and updateSelfNewsData then re-registers the current codes.
     */
    override fun onFragmentChanged(hidden: Boolean) {
        super.onFragmentChanged(hidden)
        if(hidden)
            NewsStockManger.getInstance().stop()
        else
        {
            NewsStockManger.getInstance().start()
            queryData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Drops the quote registrations so NewsStockManger stops calling back into this fragment once
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeLastHqListener()
    }

    private fun showElderSwitchDialog() {
        // On first use, the dialog is placed at the title icon's on-screen rectangle, with the
        // status bar height subtracted from the top so the position is measured below the status
        // bar.
        if(elderSwitchDialog == null) {
            elderSwitchDialog = ElderSwitchNormalDialog()
            var rect = Rect()
            binding.imgTitleLeftElder.getGlobalVisibleRect(rect)
            elderSwitchDialog?.setLeadPosition(
                rect.top - StatusBarUtil.getStatusBarHeight(context),
                rect.left
            )
        }

        // Showing only when the dialog is not visible means repeated taps do not show it a second
        // time while it is already open.
        if (elderSwitchDialog?.isVisible == false) {
            elderSwitchDialog?.show(activity)
        }
    }
}
