/*
 * Shows one paged news column in the card style and reloads it on demand. newInstance packs the
 * column type, first address, title, home flag and cache flag into arguments, and onCreate reads
 * them back. refresh loads the first page from firstUrl. loadMore loads the address taken from the
 * last row. Both go through presenter.sendData. The JsonNewsListView members report back: rows
 * through updateListData, the end of a load through stopRefreshView, the last page through
 * showLastPage, and whether a load was sent through resetDataSendFlag. show and onResume call
 * refresh only while hasSend is false.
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
import com.android.dazhihui.storage.file.FileCacheManager
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.ui.screen.stock.ScreenKit
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torvetor.news.adapter.JsonNewsAdapter
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.JsonNewsHeader
import com.torvetor.news.bean.JsonNewsList
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.StockNewsData
import com.torvetor.news.bean.StockNewsList
import com.torvetor.news.presenter.JsonNewsListPresenter
import com.torvetor.news.view.JsonNewsListView

/**
 * A news column in the card style (news home 3x, NewsMoreListActivity3x): JSON news or stock
 * news of the column's type loaded by [JsonNewsListPresenter] and shown by [JsonNewsAdapter].
 * Pull down reloads, pull up loads the next page (the address the presenter put on the rows);
 * the loaded page is cached under the column name and shown first next time when caching is on.
 */
class JsonNewsListFragment : BaseFragment<JsonNewsListPresenter>(), JsonNewsListView {

    companion object {
        private const val ARG_TYPE = "news_type"
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title_name"
        private const val ARG_HOME = "attach_home"
        private const val ARG_CACHE = "need_cache"

        /**
         * JvmOverloads gives Java callers a four-argument form in which needCache is false.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(type: Int, url: String?, titleName: String?, attachHomePage: Boolean,
                        needCache: Boolean = false): JsonNewsListFragment {
            return JsonNewsListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                    putString(ARG_URL, url)
                    putString(ARG_TITLE, titleName)
                    putBoolean(ARG_HOME, attachHomePage)
                    putBoolean(ARG_CACHE, needCache)
                }
            }
        }
    }

    /**
     * The type stays JSON news unless the arguments say otherwise.
     */
    private var type = NewsConstant.NewsType.TYPE_JSON_NEWS
    private var firstUrl: String? = null
    private var mTitleName: String? = null
    private var attachHomePage = false
    private var needCache = false
    /**
     * This flag changes only through resetDataSendFlag. While it is false, each show and each
     * visible onResume starts a refresh.
     */
    private var hasSend = false
    /**
     * showLastPage sets this flag and refresh clears it. While it is set, loadMore only closes the
     * footer.
     */
    private var lastPage = false

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var emptyView: TextView
    /**
     * The adapter belongs to the fragment and is kept when the view is rebuilt, while each
     * onCreateView sets its click listener again.
     */
    private val adapter = JsonNewsAdapter()

    override fun getPresenter(): JsonNewsListPresenter = JsonNewsListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // NewsConstant.NewsType.getType turns the stored int back into the column type.
            type = NewsConstant.NewsType.getType(it.getInt(ARG_TYPE))
            firstUrl = it.getString(ARG_URL)
            mTitleName = it.getString(ARG_TITLE)
            attachHomePage = it.getBoolean(ARG_HOME)
            needCache = it.getBoolean(ARG_CACHE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        refreshLayout = SmartRefreshLayout(context)
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { a, _, position ->
            val bean = a.getItem(position) as NewsBaseBean
            val id = NewsListOpener.idOf(bean)
            // A row is marked read only once, and only when it has an id. Just that row is
            // redrawn, so its read state shows. The article opens in any case, provided an
            // activity is attached.
            if (!id.isNullOrEmpty() && !presenter.isNewsRead(id)) {
                presenter.setNewsRead(id)
                adapter.notifyItemChanged(position)
            }
            activity?.let { NewsListOpener.open(it, bean, mTitleName) }
        }
        refreshLayout.addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        // Pulling down reloads from the first address, and pulling up asks for the next page.
        refreshLayout.setOnRefreshListener { refresh() }
        refreshLayout.setOnLoadMoreListener { loadMore() }
        root.addView(refreshLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        emptyView = ScreenKit.emptyView(context, "暂无资讯")
        // The empty text starts hidden. updateListData and showNoDataEmptyView show it while there
        // are no rows.
        emptyView.visibility = View.GONE
        root.addView(emptyView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        mRootView = root
        return root
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment does not load until show is called.
        if (!isHidden && !hasSend) refresh()
    }

    override fun show() {
        super.show()
        if (!hasSend) refresh()
    }

    override fun refresh() {
        // refresh can be called before onCreateView. Without the view, nothing is sent.
        if (!this::refreshLayout.isInitialized) return
        lastPage = false
        // Clearing no-more-data lets pull-up work again after an earlier last page.
        refreshLayout.setNoMoreData(false)
        presenter.sendData(type, firstUrl, true)
    }

    private fun loadMore() {
        val data = adapter.data
        // The next address comes from the last row. With no rows it is "", which ends paging right
        // away.
        val next = if (data.isEmpty()) "" else NewsListOpener.nextUrlOf(data[data.size - 1])
        if (lastPage || next.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        presenter.sendData(type, next, false)
    }

    // ---- JsonNewsListView

    override fun stopRefreshView(refresh: Boolean) {
        // The flag decides which indicator stops: the header's refresh or the footer's load-more.
        if (refresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
    }

    /**
     * The column also counts as on the home page whenever its host activity is MainScreen,
     * whatever the argument says.
     */
    override fun isAttachHomePage(): Boolean = attachHomePage || activity is MainScreen

    override val isNeedCache: Boolean
        get() = needCache

    override val titleName: String?
        get() = mTitleName

    override fun updateListData(list: List<NewsBaseBean?>, refresh: Boolean) {
        val items = list.filterNotNull()
        // Null rows are dropped. A refresh replaces the list, and any other load appends to it: 20
        // rows plus a page of 20 give 40.
        if (refresh) adapter.setNewData(items.toMutableList()) else adapter.setNewData((adapter.data + items).toMutableList())
        emptyView.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showLastPage(show: Boolean) {
        lastPage = show
        // The footer mirrors the last-page flag, so further pulls show no more data.
        refreshLayout.setNoMoreData(show)
    }

    override val refreshStatus: RefreshState
        get() = if (this::refreshLayout.isInitialized) refreshLayout.state else RefreshState.None

    override fun resetDataSendFlag(hasSend: Boolean) {
        this.hasSend = hasSend
    }

    override fun showNoDataEmptyView() {
        // Rows that are already shown stay visible, and the empty text appears only when there are
        // none. Both indicators are closed, and paging stops.
        if (adapter.data.isEmpty()) emptyView.visibility = View.VISIBLE
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMoreWithNoMoreData()
    }

    /** Stores the rows shown under the column name, in the list type the presenter reads back. */
    override fun saveDataToCache(fileCache: FileCacheManager) {
        val key = mTitleName
        // Nothing is cached unless caching was asked for and the column has a title, because the
        // title is the cache key.
        if (!needCache || key.isNullOrEmpty()) return
        val rows = adapter.data
        // Stock news is stored as a StockNewsList. Every other type is stored as a JsonNewsList
        // with a new empty header. Rows of another class are dropped by filterIsInstance.
        val cached: Any = when (type) {
            NewsConstant.NewsType.TYPE_STOCK_NEWS ->
                StockNewsList(rows.filterIsInstance<StockNewsData>())
            else -> JsonNewsList(JsonNewsHeader(), rows.filterIsInstance<JsonNewsData>().toMutableList())
        }
        fileCache.serializeObjectToCache(key, cached)
    }

    override val newsType: NewsConstant.NewsType
        get() = type
}
