/*
 * Shows one tab of watched-stock news in a RecyclerView with pull-to-refresh and load-more. It
 * implements NewsOptionView, whose callbacks show loading, stop the refresh animations and deliver
 * pages. Two adapters give a time-ordered layout and a stock-grouped layout, and getAdapter picks
 * between them by mSortType. A sort change arrives as a fragment result from the parent; it swaps
 * the adapter, refreshes through the presenter and rebinds StickyItemDecoration. In stock sort,
 * that decoration reports the row at each stock boundary, so a pinned header can show that stock's
 * name, code and ratio.
 */
package com.torvetor.news

import android.app.Activity
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.ui.widget.PageLoadTip
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.LinkageJumpUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.news.adapter.NewsOptionStyleOneAdapter
import com.torvetor.news.adapter.NewsOptionStyleTwoAdapter
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.bean.SelfStockNewsList
import com.torvetor.news.presenter.NewsOptionPresenter
import com.torvetor.news.view.NewsOptionView
import com.torvetor.news.weight.NewsStockTextView
import com.torvetor.news.weight.OptionNewsEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Vector

/**
 * newInstance and onCreate use the same literal strings, so these constants and those literals
 * must stay equal.
 */
const val PARAMS_SORT_TYPE = "PARAMS_SORT_TYPE"

const val PARAMS_TAB_TYPE = "PARAMS_TAB_TYPE"

class OptionNewsListFragment: DelegateBaseFragment<NewsOptionPresenter>(), NewsOptionView, BaseQuickAdapter.OnItemClickListener { //自选相关的资讯列表

    private val mRefreshLayout by lazy { mRootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val mRecyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val mPageLoadTip by lazy { mRootView.findViewById<PageLoadTip>(R.id.pageLoadTip) }
    private val mStickyHeadContainer by lazy { mRootView.findViewById<ConstraintLayout>(R.id.stickyHeadContainer) }
    private val mTvStockName by lazy { mRootView.findViewById<TextView>(R.id.tvStickyStockName) }
    private val mTvStockCode by lazy { mRootView.findViewById<TextView>(R.id.tvStickyStockCode) }
    private val mTvRatio by lazy { mRootView.findViewById<NewsStockTextView>(R.id.tv_Sticky_ratio) }

    private var mTabType = 0
    private var mSortType = 0
    private var showAllSelfNews = false
    /**
     * Records whether the presenter has reported the data as sent. onFragmentChanged requests news
     * only while this is false, and onDestroyView clears it.
     */
    private var hadSendData = false

    /**
     * Both adapters are created in onViewCreated, so getAdapter and anything that uses it must not
     * run earlier; reading an unset lateinit throws.
     */
    private lateinit var mOneAdapter: NewsOptionStyleOneAdapter
    private lateinit var mTwoAdapter: NewsOptionStyleTwoAdapter
    private lateinit var mStickyItemDecoration: StickyItemDecoration


    companion object{
        fun newInstance(tabType: Int, sortType: Int, showAllSelfNews: Boolean) =
            OptionNewsListFragment().apply {
                val bundle = Bundle()
                bundle.putInt("PARAMS_TAB_TYPE", tabType)
                bundle.putInt("PARAMS_SORT_TYPE", sortType)
                bundle.putBoolean("self_news_all", showAllSelfNews)
                arguments = bundle
            }
    }

    override fun getPresenter(): NewsOptionPresenter {
        return NewsOptionPresenter()
    }

    /**
     * SORT_STOCK gets the grouped style, while SORT_TIME and any unknown value get the first
     * style.
     */
    fun getAdapter(): BaseQuickAdapter<SelfStockNewsData, BaseViewHolder> {
        return if (mSortType == NewsConstant.SORT_TIME){
            mOneAdapter
        } else if (mSortType == NewsConstant.SORT_STOCK){
            mTwoAdapter
        } else {
            mOneAdapter
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_option_news_list
    }

    override fun getRefreshStatus(): RefreshState {
        return mRefreshLayout.state
    }

    override fun getSortType(): Int {
        return mSortType
    }

    override fun getTabType(): Int {
        return mTabType
    }

    override fun hideLoading() {
        mPageLoadTip.cancal()
    }

    /**
     * True only when the hosting activity is MainScreen.
     */
    override fun isAttachHomePage(): Boolean {
        return activity is MainScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null){
            mTabType = args.getInt("PARAMS_TAB_TYPE")
            mSortType = args.getInt("PARAMS_SORT_TYPE")
            showAllSelfNews = args.getBoolean("self_news_all")
        }

        // The key is the tab type as a string, which the parent also uses as this fragment's tag
        // and as the key of its sort broadcast. The adapter is swapped before fresh data is
        // requested, so the reply lands in the adapter for the new mode; after that the header is
        // rebound.
        parentFragmentManager.setFragmentResultListener(mTabType.toString(), this){ requestKey: String, result: Bundle ->
            mSortType = result.getInt("OPTION_NEWS_SORT_TYPE")
            mRecyclerView.adapter = getAdapter()
            presenter.refresh()
            showOrHideSticky()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // A rebuilt view starts with no data, so the flag is cleared to let the next show request
        // news again.
        hadSendData = false
    }

    override fun onFragmentChanged(hidden: Boolean) {
        super.onFragmentChanged(hidden)
        // Requests news only when the page becomes visible and nothing has been sent yet, so
        // switching tabs back and forth does not reload every time.
        if (!hidden && !hadSendData) {
            presenter.requestNews(mTabType, mSortType)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val newData = adapter.data[position] as SelfStockNewsData
        // Marks an item read only once and redraws just that row.
        if (!presenter.isNewsRead(newData.id)) {
            presenter.setNewsRead(newData.id)
            getAdapter().notifyItemChanged(position)
        }
        // Type codes "1" to "5" pick a label string; any other code gives an empty label.
        val newsType  = when(newData.type) {
            "1" -> resources.getString(R.string.news_xxdl)
            "2" -> resources.getString(R.string.news_yjbg)
            "3" -> resources.getString(R.string.news_gsxw)
            "4" -> resources.getString(R.string.news_gsgg)
            "5" -> resources.getString(R.string.news_zxyq)
            else -> ""
        }
        if (newData.id.isNotEmpty()){
            Functions.statisticsUserAction(newData.id, 0)
        }
        // An address containing "wap" is cut from its first "wap" onward and placed after a fixed
        // host, so "x/y/wap/a.html" becomes that host plus "wap/a.html". Any other address is used
        // unchanged.
        val url = if (newData.url.indexOf("wap") >= 0) {
            "https://mnews.example/" + newData.url.substring(newData.url.indexOf("wap"))
        } else {
            newData.url
        }
        NewsDetailActivity.start(activity as Activity, url, newData.id, newData.title, newsType, "", "", "", newData.advTypeShare)
    }

    override fun onMainBtmTabChange(fromIndex: Int, toIndex: Int, currentFragment: BaseFragment<out IPresenter<*>>?) {
        super.onMainBtmTabChange(fromIndex, toIndex, currentFragment)
        refresh()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mOneAdapter = NewsOptionStyleOneAdapter(mTabType)
        mTwoAdapter = NewsOptionStyleTwoAdapter(mTabType)

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // The callback fills the pinned header from the row the decoration reports. In time sort
        // the header is hidden and the callback returns at once.
        mStickyItemDecoration = StickyItemDecoration(getAdapter(), object : DataCallback {
            override fun onDataChange(pos: Int) {
                if (mSortType == NewsConstant.SORT_TIME) {
                    return
                }
                val newsData = getAdapter().getItem(pos)
                newsData?.let {
                    mTvStockName.text = it.stockname
                    mTvStockCode.text = it.stockcode
                    val symbols = listOf("HH", "HZ", "HK")
                    // Codes starting with HH, HZ or HK get no ratio view. For other codes the
                    // ratio view is re-pointed only when the code has changed, so repeated reports
                    // of the same stock do not reset it.
                    if (symbols.contains(it.stockcode.substring(0, 2))) {
                        mTvRatio.visibility = View.GONE
                    } else {
                        mTvRatio.visibility = View.VISIBLE
                        if (!TextUtils.equals(mTvRatio.stockCode, it.stockcode)) {
                            mTvRatio.resetStockCode(it.stockcode)
                        }
                    }
                }
            }
        })
        mRecyclerView.addItemDecoration(mStickyItemDecoration)
        mRecyclerView.adapter = getAdapter()
        // Both gestures go to the presenter. Its reply reaches updateData while the layout is
        // still Refreshing or Loading, and that state decides whether rows are replaced or
        // appended.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                (presenter as NewsOptionPresenter).loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                (presenter as NewsOptionPresenter).refresh()
            }

        })
        // Builds a StockVo from the code text in the header and opens its chart.
        mStickyHeadContainer.setOnClickListener {
            val symbols = listOf("HH", "HZ", "HK")
            if (symbols.contains(mTvStockCode.text.subSequence(0, 2).toString())) {
                return@setOnClickListener  // HH HZ HK 不可点击
            }
            val stockVo = StockVo("", mTvStockCode.text as String, 1, false)
            val bundle = Bundle()
            bundle.putParcelable("stock_vo", stockVo)
            LinkageJumpUtil.gotoStockChart(context, stockVo, bundle)
        }
        mOneAdapter.onItemClickListener = this

        mTwoAdapter.setOnItemClickListener(this)
        // Uses the same prefix rule as the header, but takes the code from the tapped row of the
        // grouped adapter.
        mTwoAdapter.setOnItemChildClickListener { adapter, view, position ->
            //跳转至K线
            val newsData = adapter.data[position] as SelfStockNewsData
            val symbols = listOf("HH", "HZ", "HK")
            if (symbols.contains(newsData.stockcode.substring(0, 2))) {
                return@setOnItemChildClickListener  // HH HZ HK 不可点击
            }
            val stockVo = StockVo("", newsData.stockcode, 1, false)
            val bundle = Bundle()
            bundle.putParcelable("stock_vo", stockVo)
            LinkageJumpUtil.gotoStockChart(context, stockVo, bundle)
        }

        // First load for this tab, followed by setting the header's visibility for the starting
        // sort mode.
        presenter.requestNews(mTabType, mSortType)
        showOrHideSticky()
    }

    /**
     * Jumps to the top and starts the layout's refresh, which fires onRefresh and so the
     * presenter's refresh; the reply then replaces the list.
     */
    override fun refresh() {
        super.refresh()
        mRecyclerView.scrollToPosition(0)
        mRefreshLayout.autoRefresh()
    }

    override fun resetDataSendFlag(hasSend: Boolean) {
        hadSendData = hasSend
    }

    override fun showAllSelfNews(): Boolean {
        return showAllSelfNews
    }

    /**
     * true tells the layout that no more pages exist and stops further load-more; false enables
     * load-more again.
     */
    override fun showLastPage(show: Boolean) {
        mRefreshLayout.setNoMoreData(show)
    }

    override fun showLoading() {
        mPageLoadTip.setPageLoading()
    }

    /**
     * The empty view is set on the current adapter only; after a sort switch, the other adapter
     * keeps its own empty view.
     */
    override fun showNoDataEmptyView() {
        getAdapter().setEmptyView(OptionNewsEmptyView(requireContext()))
    }

    /**
     * Ends whichever animation is running; in any other state nothing happens.
     */
    override fun stopRefreshView() {
        if (mRefreshLayout.state == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh()
        } else if (mRefreshLayout.state == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore()
        }

    }

    /**
     * Load-more appends the page, while a refresh or any other state replaces the list. For
     * example, 20 rows plus a 10-row load-more page give 30 rows, but a refresh that returns 10
     * rows leaves 10.
     */
    override fun updateData(data: SelfStockNewsList) {
        if (mRefreshLayout.state == RefreshState.Refreshing) {
            getAdapter().setNewData(data.data)
        } else if (mRefreshLayout.state == RefreshState.Loading) {
            getAdapter().addData(data.data)
        } else {
            getAdapter().setNewData(data.data)
        }
    }


    /**
     * Checks the first visible row on every draw and reports it through dataCallback when a new
     * stock group reaches the top.
     */
    class StickyItemDecoration(var adapter: BaseQuickAdapter<SelfStockNewsData, BaseViewHolder>, var dataCallback: DataCallback): RecyclerView.ItemDecoration(){
        private val TAG = "OptionNewsListFragment"

        /**
         * Last reported position. -1 means nothing has been reported, so the next draw that passes
         * the checks always reports.
         */
        private var currentStickyIndex = -1

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.adapter == null) {
                return
            }
            val layoutManager = parent.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val firstVisibleItem = adapter.getItem(firstVisibleItemPosition)
            // skip when the first visible item shares its stock name with both neighbours
            if (firstVisibleItemPosition != 0 &&
                TextUtils.equals(firstVisibleItem?.stockname, adapter.getItem(firstVisibleItemPosition - 1)?.stockname) &&
                TextUtils.equals(firstVisibleItem?.stockname, adapter.getItem(firstVisibleItemPosition + 1)?.stockname)) {
                // With names A, A, A, B and position 1 at the top, the draw returns here. Position
                // 2 would report, because the row after it differs; position 0 always passes this
                // check.
                return
            }
            // Skips repeat reports while the same row stays at the top, since this runs on every
            // redraw.
            if (currentStickyIndex == firstVisibleItemPosition) {
                return
            }
            currentStickyIndex = firstVisibleItemPosition
            this.dataCallback.onDataChange(firstVisibleItemPosition)
        }

        /**
         * Called when the sort mode switches adapters; resetting the index makes the next draw
         * report again for the new data.
         */
        fun updateAdapter(adapter: BaseQuickAdapter<SelfStockNewsData, BaseViewHolder>) {
            this.adapter = adapter
            currentStickyIndex = -1
        }

    }

    interface DataCallback {
        fun onDataChange(pos: Int)
    }

    private val preSelfStockVec = Vector<SelfStock>()
    /**
     * Replaces the held list with the given elements rather than appending to it.
     */
    override fun updatePreSelfStockData(stockList: Vector<SelfStock>) {
        preSelfStockVec.clear()
        preSelfStockVec.addAll(stockList)
    }

    /**
     * The header shows only in stock sort, and the decoration is always rebound to whichever
     * adapter getAdapter now returns.
     */
    private fun showOrHideSticky() {
        if (mSortType == NewsConstant.SORT_STOCK) {
            mStickyHeadContainer.visibility = View.VISIBLE
        }else {
            mStickyHeadContainer.visibility = View.GONE
        }
        mStickyItemDecoration.updateAdapter(getAdapter())
    }
}
