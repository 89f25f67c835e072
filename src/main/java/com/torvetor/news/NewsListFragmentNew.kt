/*
 * Builds one paged news list in code: a SmartRefreshLayout wrapping a RecyclerView fed by
 * NewsListAdapter, with a centred empty-state TextView on top. newInstance packs the column
 * settings into the arguments, onCreate unpacks them, and onCreateView builds the views and seeds
 * the adapter with any cached rows from presenter.initData. onResume or show then sends the first
 * request while hasSend is false or after setNeedRefesh(true). The presenter answers through the
 * NewsListView callbacks, which replace or append rows, end the pull gestures and switch the
 * empty-view text. The lastPage and loadingMore flags decide whether a pull-up sends a request or
 * only closes the footer.
 */
package com.torvetor.news

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.storage.file.FileCacheManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.stock.ScreenKit
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView
import com.android.dazhihui.util.DzhConstCustom
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvetor.news.adapter.NewsListAdapter
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.interfacea.CommonEventInterface
import com.torvetor.news.presenter.NewsListPresenter
import com.torvetor.news.view.NewsListView
import torvetor.util.CommonViewUtil
import java.util.Vector

/**
 * One news column (news home tabs, NewsMoreListActivity, the self-stock "more" screen): the news
 * of the column's type — JSON news at an address, self-stock news (the address is the page
 * number), stock news — loaded by [NewsListPresenter], shown by [NewsListAdapter]. Pull down
 * reloads, pull up loads the next page (the address the presenter put on the rows). A tap opens
 * the news and marks it read.
 */
class NewsListFragmentNew : BaseFragment<NewsListPresenter>(), NewsListView {

    companion object {
        private const val ARG_TYPE = "news_type"
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title_name"
        private const val ARG_HOME = "attach_home"
        private const val ARG_ALL_SELF = "self_news_all"
        private const val ARG_CACHE = "need_cache"
        private const val ARG_STOCK_CODE = "stock_code"

        /**
         * @param type column type (NewsListPresenter.NewsType code)
         * @param url address of the column's first page (the page number for self-stock news)
         * @param titleName column name, also the cache key
         * @param attachHomePage shown on the news home page
         * @param showAllSelfNews self-stock news of every watch-list group
         * @param needCache show the cached page first
         */
        @JvmOverloads
        fun newInstance(type: Int, url: String?, titleName: String?, attachHomePage: Boolean,
                        showAllSelfNews: Boolean, needCache: Boolean = false): NewsListFragmentNew {
            // With @JvmOverloads, Java callers may leave out needCache, which then defaults to
            // false.
            return NewsListFragmentNew().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                    putString(ARG_URL, url)
                    putString(ARG_TITLE, titleName)
                    putBoolean(ARG_HOME, attachHomePage)
                    putBoolean(ARG_ALL_SELF, showAllSelfNews)
                    putBoolean(ARG_CACHE, needCache)
                }
            }
        }

        /**
         * The news of one stock (NewsStockTabFragment): the list at [url] belongs to [stockCode].
         */
        fun newInstance(type: Int, url: String?, titleName: String?, attachHomePage: Boolean,
                        stockCode: String?): NewsListFragmentNew {
            // Stock lists never show every group's self-stock news and never start from cache; the
            // stock code joins the same bundle and onCreate reads it back.
            return newInstance(type, url, titleName, attachHomePage, false).apply {
                arguments?.putString(ARG_STOCK_CODE, stockCode)
            }
        }
    }

    /**
     * Kept when the fragment has no arguments.
     */
    private var newsType: NewsListPresenter.NewsType = NewsListPresenter.NewsType.TYPE_JSON_NEWS
    private var firstUrl: String? = null
    private var titleName: String? = null
    private var attachHomePage = false
    private var showAllSelfNews = false
    private var needCache = false
    /** The stock whose news this list shows, if any. */
    var stockCode: String? = null
        private set
    /**
     * Set through resetDataSendFlag; while false, onResume and show send the first request.
     */
    private var hasSend = false
    private var needRefresh = false
    /**
     * Set by showLastPage and cleared by refresh, so a reload lets paging start again.
     */
    private var lastPage = false
    /**
     * True from a pull-up request until handleLoadComplete, so a second pull-up in between cannot
     * send the same page twice.
     */
    private var loadingMore = false
    private var selfStocks: Vector<out SelfStock?> = Vector<SelfStock>()

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var adapter: NewsListAdapter

    override fun getPresenter(): NewsListPresenter = NewsListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            newsType = NewsListPresenter.NewsType.getType(it.getInt(ARG_TYPE))
            firstUrl = it.getString(ARG_URL)
            titleName = it.getString(ARG_TITLE)
            attachHomePage = it.getBoolean(ARG_HOME)
            showAllSelfNews = it.getBoolean(ARG_ALL_SELF)
            needCache = it.getBoolean(ARG_CACHE)
            stockCode = it.getString(ARG_STOCK_CODE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        refreshLayout = SmartRefreshLayout(context)
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
        recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = NewsListAdapter(context)
        adapter.setClickListener(object : CommonEventInterface<NewsBaseBean> {
            override fun onClick(data: NewsBaseBean, position: Int) {
                val id = NewsListOpener.idOf(data)
                // A row is marked read at most once, and only that row is redrawn; rows without an
                // id are opened but never marked.
                if (!id.isNullOrEmpty() && !presenter.isNewsRead(id)) {
                    presenter.setNewsRead(id)
                    adapter.notifyItemChanged(position)
                }
                // The bulletin list (elder 公告内容) opens a bulletin's page in the browser, as BulletinListFragment does.
                if (data is JsonNewsData && firstUrl == DzhConstCustom.getBULLETIN_URL()) {
                    CommonViewUtil.changeActivity(activity, BrowserActivity::class.java, "nexturl", data.url)
                } else activity?.let { NewsListOpener.open(it, data, titleName) }
            }

            override fun onLongClick() {}
        })
        recyclerView.adapter = adapter
        refreshLayout.addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        // Both gestures go through onPulledrefresh: true reloads, false pages.
        refreshLayout.setOnRefreshListener { onPulledrefresh(true) }
        refreshLayout.setOnLoadMoreListener { onPulledrefresh(false) }
        root.addView(refreshLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        emptyView = ScreenKit.emptyView(context, "暂无资讯")
        emptyView.visibility = View.GONE
        root.addView(emptyView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        mRootView = root
        // Cleared for each new view, so a recreated view fetches again on its next resume or show.
        hasSend = false
        // Cached rows appear before the network answer; a null or empty cache leaves the list as
        // it is.
        presenter.initData(needCache, newsType, titleName)?.let {
            if (it.isNotEmpty()) adapter.setDataList(it)
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // A hidden column waits; show() makes the same check when it becomes visible.
        if (!isHidden && (!hasSend || needRefresh)) {
            needRefresh = false
            refresh()
        }
    }

    override fun show() {
        super.show()
        if (!hasSend || needRefresh) {
            needRefresh = false
            refresh()
        }
    }

    /** Asks for a reload when the column is shown next. */
    fun setNeedRefesh(need: Boolean) {
        needRefresh = need
    }

    override fun refresh() {
        // refresh may run before onCreateView has built the adapter; without this guard the
        // presenter's callbacks would touch uninitialised views.
        if (!this::adapter.isInitialized) return
        lastPage = false
        // Always restarts from firstUrl with the refresh flag true.
        presenter.sendData(newsType, firstUrl, true, showAllSelfNews)
    }

    /** Pull at the top (true) reloads; pull at the bottom (false) loads the next page. */
    override fun onPulledrefresh(headerOrFooter: Boolean) {
        if (headerOrFooter) {
            refresh()
            return
        }
        val next = nextPageUrl()
        // For example, a pull-up while an earlier page is still loading, or after
        // showLastPage(true), only closes the footer, and so does a list with no next address.
        if (lastPage || next.isNullOrEmpty() || loadingMore) {
            refreshLayout.finishLoadMore()
            return
        }
        loadingMore = true
        presenter.sendData(newsType, next, false, showAllSelfNews)
    }

    private fun nextPageUrl(): String? {
        if (newsType == NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS) {
            // Self-stock news pages are numbered from the first page's number.
            val pages = adapter.getDataListLength() / 20
            val first = firstUrl?.toIntOrNull() ?: 1
            return (first + pages).toString()
        }
        val count = adapter.getDataListLength()
        // Other types take the next address from the last row; an empty list gives null, so a
        // pull-up does nothing.
        return if (count == 0) null else NewsListOpener.nextUrlOf(adapter.getData(count - 1))
    }

    override fun getScroolView(): View? = if (this::recyclerView.isInitialized) recyclerView else null

    // ---- NewsListView

    override fun updateListData(list: List<NewsBaseBean?>, refresh: Boolean, fileCache: FileCacheManager) {
        // Null rows from the presenter are dropped before they reach the adapter.
        val items = list.filterNotNull()
        if (refresh) adapter.setDataList(items) else adapter.addDataList(items)
        // Checked after replacing or appending, so the empty view reflects the whole list.
        emptyView.visibility = if (adapter.getDataListLength() == 0) View.VISIBLE else View.GONE
    }

    override fun showLastPage(show: Boolean) {
        lastPage = show
        refreshLayout.setNoMoreData(show)
    }

    override fun handleLoadComplete(refresh: Boolean, state: BaseRefreshView.RefreshState) {
        // Clearing the flag lets the next pull-up send again, whether this load succeeded or not.
        loadingMore = false
        if (refresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
    }

    override fun showSelfStockEmptyView() {
        // Unlike showNoDataEmptyView, this clears rows already shown.
        adapter.clearAll()
        emptyView.text = "暂无自选股，添加自选股后可查看自选资讯"
        emptyView.visibility = View.VISIBLE
        refreshLayout.finishRefresh()
    }

    override fun showNoDataEmptyView() {
        // Existing rows stay visible; the message only replaces an empty list.
        if (adapter.getDataListLength() == 0) {
            emptyView.text = "暂无资讯"
            emptyView.visibility = View.VISIBLE
        }
        // Both are finished because either a pull-down or a pull-up may have led here.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun showNoDataReloadView() {
        if (adapter.getDataListLength() == 0) {
            emptyView.text = "加载失败，下拉重新加载"
            emptyView.visibility = View.VISIBLE
        }
    }

    override fun updatePreSelfStockData(stockList: Vector<out SelfStock?>) {
        selfStocks = stockList
    }

    override fun isNeedCache(): Boolean = needCache

    override fun getTitleName(): String? = titleName

    override fun resetDataSendFlag(hasSend: Boolean) {
        this.hasSend = hasSend
    }

    override fun sendHQRequest(request: NioRequest) {
        // Registering before sending routes the response to handleResponse below.
        registRequestListener(request)
        sendRequest(request)
    }

    override fun handleResponse(request: IRequest?, response: IResponse?) {
        super.handleResponse(request, response)
        // The base class handles the response first, then the presenter parses it.
        presenter.handleHQResponse(request, response)
    }
}
