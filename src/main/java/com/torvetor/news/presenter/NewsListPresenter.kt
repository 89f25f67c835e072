/*
 * Loads news lists of three kinds and pushes them to the attached view. JSON news and stock news
 * go through NewsListModel inside collect, while self-selected stock news is posted directly as a
 * JSON body. Each sender builds a callback that first ends the refresh with a success or fail
 * state. It then shows an empty or reload view, or hands the list to the view together with the
 * shared fileCache. initData reads the same three kinds back from that cache by title, and
 * sendData is the single entry point that picks a sender from a NewsType.
 */
package com.torvetor.news.presenter

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.OnDataErrorListener
import com.android.dazhihui.mvp.pack.OnResultListener
import com.android.dazhihui.mvp.pack.http.HttpR
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.network.packet.NioResponse
import com.android.dazhihui.network.packet.http.HttpHeaders
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.storage.file.FileCacheManager
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView
import com.android.dazhihui.util.Util
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.JsonNewsList
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.OptionNewsRequestBean
import com.torvetor.news.bean.SelfStockNewsList
import com.torvetor.news.bean.StockNewsList
import com.torvetor.news.model.NewsListModel
import com.torvetor.news.view.NewsListView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import torvetor.util.CommonToastUtil
import java.util.LinkedHashMap
import java.util.Vector

/**
 * Unchecked casts are suppressed for the conversions of each response's data list to
 * MutableList<NewsBaseBean>, which only hold if the response beans extend NewsBaseBean.
 */
@Suppress("UNCHECKED_CAST")
class NewsListPresenter : BasePresenter<NewsListView>() {

    /**
     * 查询自选股新闻请求
     */
    private var selfNewsRequest: NioRequest? = null
    private val selfStockUrl = NewsConstant.OPTION_NEWS_URL
    /**
     * The cache manager is passed to the view with every list update, and initData reads from it
     * by titleName, so both sides share one cache instance.
     */
    private val fileCache: FileCacheManager = DzhApplication.getAppInstance().innerCacheMgr

    /**
     * 通联新闻
     */
    private fun sendJsonNews(url: String, isRefresh: Boolean) {

        // The model request is handed to collect, and the callback below drives all view updates
        // and toasts for this request.
        collect(NewsListModel.sendJsonNews(url, isRefresh, object : CommonCallBack<JsonNewsList, ErrorBean> {

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                // On failure the view shows the reload view and the refresh ends in the fail state
                // before any toast is shown.
                view?.run {
                    showNoDataReloadView()
                    handleLoadComplete(isRefresh, BaseRefreshView.RefreshState.STATE_FAIL)
                }
                // Error type 2 selects the timeout string resource; every other type gets
                // netExceptionTip, whose text depends on whether the network is available.
                if (errData.errorType == 2) {
                    CommonToastUtil.showCustomToast(context, context.resources.getString(R.string.news_home_request_timeout_tip))
                } else {
                    CommonToastUtil.showCustomToast(context, netExceptionTip())
                }
            }

            override fun callBackSuccess(data: JsonNewsList) {
                super.callBackSuccess(data)

                view?.handleLoadComplete(isRefresh, BaseRefreshView.RefreshState.STATE_SUCCESS)

                // The next URL is empty when the header or its nextUrl is null, and then no item
                // gets a next URL.
                val nextUrl = data.header?.nextUrl?.toString() ?: ""

                if (nextUrl.isNotEmpty()) // 设置各自的更多请求
                {
                    data.data.forEach {
                        // Absolute URLs are kept as they are; relative ones are joined to the
                        // request URL's directory, e.g. x/y/list.json with p2.json gives
                        // x/y/p2.json, and a URL without a slash gives just p2.json because
                        // lastIndexOf returns -1.
                        it.nextUrl = if (nextUrl.startsWith("http"))
                            nextUrl
                        else
                            url.substring(0, url.lastIndexOf("/") + 1) + nextUrl
                    }
                }
                // An empty list shows the empty view and leaves the existing list data untouched.
                if (data.data.isEmpty()) {
                    view?.showNoDataEmptyView()
                } else {
                    view?.updateListData(data.data as MutableList<NewsBaseBean>, isRefresh, fileCache)
                }
            }
        }))
    }

    /**
     * 自选股新闻
     */
    private fun sendSelfStockNews(url: String, isRefresh: Boolean, showAllSelfNews: Boolean) {

        // The flag picks which of the manager's two stock vectors supplies the codes to query.
        val tempSelfStockVec: Vector<SelfStock> = if (showAllSelfNews) {
            SelfSelectedStockManager.getInstance().selfStockVec
        } else {
            SelfSelectedStockManager.getInstance().selfStockVector
        }
        // With no stocks, no request is sent and handleLoadComplete is not called on this path.
        if (tempSelfStockVec.isEmpty()) {
            view?.showSelfStockEmptyView()
            return
        }

        // The view receives the stock list before the request goes out, so it can show them while
        // the news loads.
        view?.updatePreSelfStockData(tempSelfStockVec)

        val sb = StringBuilder()
        // Codes are joined with commas, and deleteCharAt then drops the trailing comma, e.g. A and
        // B give "A,B". The early return above keeps the builder non-empty here.
        tempSelfStockVec.forEach { sb.append(it.code).append(",") }
        sb.deleteCharAt(sb.length - 1)

        val codes = sb.toString()
        // For this news type the url argument carries a page number rather than an address.
        val page = Util.getSafeInteger(url)
        val request = OptionNewsRequestBean("", codes, 2, page)

        // The request bean is serialized to the JSON string that becomes the POST body.
        val gsonBuilder = GsonBuilder().enableComplexMapKeySerialization()
        val myGson = gsonBuilder.create()
        val json = myGson.toJson(request)

        val requestUrl = NewsConstant.OPTION_NEWS_URL
        val callBack = object : CommonCallBack<SelfStockNewsList, ErrorBean> {

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                view?.handleLoadComplete(isRefresh, BaseRefreshView.RefreshState.STATE_FAIL)
                showMsg(netExceptionTip())
            }

            // Unlike the other callbacks, the refresh is ended before the super call.
            override fun callBackSuccess(data: SelfStockNewsList) {
                view?.handleLoadComplete(isRefresh, BaseRefreshView.RefreshState.STATE_SUCCESS)
                super.callBackSuccess(data)
                // An empty page shows the reload view rather than the empty view.
                if (data.data.isEmpty()) {
                    view?.showNoDataReloadView()
                    return
                }
                // A short page marks the end of the list, e.g. a pageSize of 20 with 7 items
                // returned sets the last-page flag.
                if (data.data.size < request.pageSize) {
                    view?.showLastPage(true)
                }
                view?.updateListData(data.data as MutableList<NewsBaseBean>, isRefresh, fileCache)
            }
        }

        // This request does not go through collect; both listeners forward to the callback above,
        // and the success result is cast to SelfStockNewsList.
        HttpR.Builder<SelfStockNewsList>()
                .url(requestUrl)
                .httpHeaders(HttpHeaders().apply {
                    put("Content-Type", "application/json")
                })
                .httpMethod(HttpMethod.POST)
                .attach(json.toByteArray())
                .jsonClazz(SelfStockNewsList::class.java)
                .listener(OnResultListener { result ->
                    callBack.callBackSuccess(result as SelfStockNewsList)
                }, OnDataErrorListener { bean ->
                    callBack.callBackFail(bean)
                })
                .commit()
    }


    /**
     * 大盘 个股 智能新闻
     */
    private fun sendStockNews(url: String, isRefresh: Boolean) {
        collect(NewsListModel.sendAllStockNews(url, isRefresh, object : CommonCallBack<StockNewsList, ErrorBean> {

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                view?.handleLoadComplete(isRefresh, BaseRefreshView.RefreshState.STATE_FAIL)
                // A timeout-type error only toasts, while any other error shows the empty view; in
                // both cases the refresh has already ended with the fail state.
                if (errData.errorType == 2) {
                    CommonToastUtil.showCustomToast(context, context.resources.getString(R.string.news_home_request_timeout_tip))
                } else {
                    view?.showNoDataEmptyView()
                }
            }

            override fun callBackSuccess(data: StockNewsList) {
                super.callBackSuccess(data)

                view?.handleLoadComplete(isRefresh, BaseRefreshView.RefreshState.STATE_SUCCESS)
                // Every item gets its own map built from the header's entries, mapping mType to
                // typeName in header order, with a later duplicate mType overwriting an earlier
                // one. Every item also gets the header's nextPage, or an empty string.
                data.data.forEach {
                    val typeMap = LinkedHashMap<Int, String>()
                    data.header?.data?.forEach { typeMap[it.mType] = it.typeName }
                    it.typeList = typeMap
                    it.nextUrl = data.header?.nextPage ?: ""
                }

                if (data.data.isEmpty()) {
                    view?.showNoDataEmptyView()
                } else {
                    view?.updateListData(data.data as MutableList<NewsBaseBean>, isRefresh, fileCache)
                }
            }
        }))
    }

    /**
     * Each constant carries an int code that getType maps back to it; only the JSON, self-stock
     * and stock types are handled by sendData and initData.
     */
    enum class NewsType constructor(var type: Int) {
        /**
         * 通联新闻
         */
        TYPE_JSON_NEWS(1),

        /**
         * 自选股新闻
         */
        TYPE_SELF_STOCK_NEWS(2),

        /**
         * 新股
         */
        TYPE_NEW_STOCK_NEWS(3),

        /**
         * 大盘、个股 智能、要闻、快讯
         */
        TYPE_STOCK_NEWS(4),

        /**
         * 以下为股市要闻 智能匹配中
         */
        TYPE_NEWS(5), // 要闻
        TYPE_FAST_NEWS(6); // 快讯

        companion object {
            /**
             * Unknown codes fall back to TYPE_JSON_NEWS, e.g. getType(9) returns TYPE_JSON_NEWS.
             */
            fun getType(type: Int) = when (type) {
                TYPE_JSON_NEWS.type -> TYPE_JSON_NEWS
                TYPE_SELF_STOCK_NEWS.type -> TYPE_SELF_STOCK_NEWS
                TYPE_NEW_STOCK_NEWS.type -> TYPE_NEW_STOCK_NEWS
                TYPE_STOCK_NEWS.type -> TYPE_STOCK_NEWS
                TYPE_NEWS.type -> TYPE_NEWS
                TYPE_FAST_NEWS.type -> TYPE_FAST_NEWS
                else -> TYPE_JSON_NEWS
            }
        }
    }

    /**
     * 打点
     */
    fun buryPoint(actionId: Int) {
        // Action ids 0 to 3 report screen ids 4000 to 4003 along with the id itself; any other id
        // reports nothing.
        when (actionId) {
            0 -> DzhApplication.getAppInstance().buryPointScreen(4000, actionId)
            1 -> DzhApplication.getAppInstance().buryPointScreen(4001, actionId)
            2 -> DzhApplication.getAppInstance().buryPointScreen(4002, actionId)
            3 -> DzhApplication.getAppInstance().buryPointScreen(4003, actionId)
        }
    }

    /** 行情模块数据回调  */
    fun handleHQResponse(request: IRequest?, response: IResponse?) {
        // A null request is ignored. A missing extraData counts as false and is used as the
        // refresh flag, while a non-Boolean extraData or a response that cannot be cast to
        // NioResponse throws and ends in the data-error toast.
        if (request != null) {
            try {
                val result = request.extraData ?: false
                view?.handleLoadComplete(result as Boolean, BaseRefreshView.RefreshState.STATE_SUCCESS)

                var nioResponse = response as NioResponse
                val data = nioResponse.data

            } catch (exception: Exception) {
                CommonToastUtil.showCustomToast(context, context.resources.getString(R.string.news_home_request_data_error_tip))
            }
        }
    }

    /**
     * 从缓存中读取数据显示
     */
    fun initData(isNeedCache: Boolean, newsType: NewsType?, titleName: String?): List<NewsBaseBean>? {
        // For the three handled types, the cached list stored under titleName is returned only
        // when isNeedCache is set. Other types, a cache miss, or any exception during reading give
        // null.
        try {
            return when (newsType) {
                NewsType.TYPE_JSON_NEWS -> if (isNeedCache) {
                    fileCache.deserializeObjectFromCache<JsonNewsList>(titleName, object : TypeToken<JsonNewsList>() {})?.data as MutableList<NewsBaseBean>?
                } else null
                NewsType.TYPE_SELF_STOCK_NEWS -> if (isNeedCache) {
                    fileCache.deserializeObjectFromCache<SelfStockNewsList>(titleName, object : TypeToken<SelfStockNewsList>() {})?.data as MutableList<NewsBaseBean>?
                } else null
                NewsType.TYPE_STOCK_NEWS -> if (isNeedCache) {
                    fileCache.deserializeObjectFromCache<StockNewsList>(titleName, object : TypeToken<StockNewsList>() {})?.data as MutableList<NewsBaseBean>?
                } else null
                else -> null
            }
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 是否已读
     */
    fun isNewsRead(id: String?): Boolean {
        // Read state is kept entirely by NewsListModel, and setNewsRead writes to the same store.
        return NewsListModel.isNewsRead(id)
    }

    fun netExceptionTip(): String {
        // The generic failure text is used while the network is reported as available; otherwise
        // the text asks the user to check the connection.
        return if (NetworkManager.getInstance().isNetworkAvailable) {
            "请求数据失败!"
        } else {
            "网络连接异常,请检查网络情况!"
        }
    }

    fun sendData(type: NewsType?, url: String?, isRefresh: Boolean, showAllSelfNews: Boolean) {
        // The view's send flag is reset even for types that send nothing, and a null url becomes
        // an empty string before dispatch.
        view?.resetDataSendFlag(true)
        when (type) {
            NewsType.TYPE_JSON_NEWS -> sendJsonNews(url ?: "", isRefresh)
            NewsType.TYPE_SELF_STOCK_NEWS -> sendSelfStockNews(url ?: "", isRefresh, showAllSelfNews)
            NewsType.TYPE_STOCK_NEWS -> sendStockNews(url ?: "", isRefresh)
            else -> {
            }
        }
    }

    fun setNewsRead(id: String?) {
        NewsListModel.setNewsRead(id)
    }

}
