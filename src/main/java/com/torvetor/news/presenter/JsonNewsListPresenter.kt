/*
 * Drives a news list view. It fetches JSON or stock news through NewsListModel, pushes the items
 * into the view and hands the view the file cache after each non-empty load. On lifecycle start it
 * can refill the list from that cache before any request runs. Each request shows loading only
 * when no pull-refresh is running, and both outcomes stop the refresh view for the same isRefresh
 * flag. Read-state checks are passed unchanged to the model.
 */
package com.torvetor.news.presenter

import androidx.lifecycle.LifecycleOwner
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.NetworkManager
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.JsonNewsList
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.bean.SelfStockNewsList
import com.torvetor.news.bean.StockNewsData
import com.torvetor.news.bean.StockNewsList
import com.torvetor.news.model.NewsListModel
import com.torvetor.news.view.JsonNewsListView
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.constant.RefreshState
import torvetor.util.CommonToastUtil
import java.util.LinkedHashMap

class JsonNewsListPresenter : BasePresenter<JsonNewsListView>() {

    /**
     * The same cache instance is passed to the view's saveDataToCache after each non-empty load
     * and read back in readDataByCache.
     */
    private val fileCache = DzhApplication.getAppInstance().innerCacheMgr

    /**
     * 发送json格式的数据
     * @param url 发送的网络数据请求地址
     * @param isRefresh 是否是下拉刷新
     */
    private fun sendJsonNews(url: String, isRefresh: Boolean) {
        // The loading spinner appears only when the list is not in a pull-refresh state.
        if (view?.refreshStatus == RefreshState.None) {
            showLoading()
        }
        collect(NewsListModel.sendJsonNews(url, isRefresh, object : CommonCallBack<JsonNewsList, ErrorBean> {
            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                view?.hideLoading()
                view?.stopRefreshView(isRefresh)
                // Error type 2 gets the timeout tip, and every other failure gets the message from
                // netExceptionTip.
                if (errData.errorType == 2) {
                    CommonToastUtil.showCustomToast(
                        context,
                        context.resources.getString(R.string.news_home_request_timeout_tip)
                    )
                } else {
                    CommonToastUtil.showCustomToast(context, netExceptionTip())
                }
            }

            override fun callBackSuccess(data: JsonNewsList) {
                super.callBackSuccess(data)
                view?.hideLoading()
                view?.stopRefreshView(isRefresh)
                // Relative next-page links are resolved against the directory of the request url.
                // For url "x/news/list.json" and nextUrl "p2.json", each item gets
                // "x/news/p2.json". If url has no slash, lastIndexOf gives -1, the prefix is empty
                // and nextUrl is used as it is.
                val nextUrl = data.header?.nextUrl?.toString() ?: ""
                if (nextUrl.isNotEmpty()) {
                    data.data.forEach {
                        if (nextUrl.startsWith("http")) {
                            it.nextUrl = nextUrl
                        } else {
                            it.nextUrl = url.substring(0, url.lastIndexOf("/") + 1) + nextUrl
                        }
                    }
                }
                // An empty page shows the empty view and skips both the list update and the cache
                // handoff.
                if (data.data.size == 0) {
                    view?.showNoDataEmptyView()
                } else {
                    view?.updateListData(data.data as MutableList<JsonNewsData>, isRefresh)
                    view?.saveDataToCache(fileCache)
                }
            }
        }))
    }

    /**
     * 请求个股资讯列表数据
     */
    private fun sendStockNews(url: String, isRefresh: Boolean) {
        if (view?.refreshStatus == RefreshState.None) {
            showLoading()
        }
        collect(NewsListModel.sendAllStockNews(url, isRefresh, object : CommonCallBack<StockNewsList, ErrorBean> {
            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                view?.hideLoading()
                view?.stopRefreshView(isRefresh)
                // Unlike the JSON path, failures other than a timeout show the empty view here
                // instead of a toast.
                if (errData.errorType == 2) {
                    CommonToastUtil.showCustomToast(
                        context,
                        context.resources.getString(R.string.news_home_request_timeout_tip)
                    )
                } else {
                    view?.showNoDataEmptyView()
                }
            }

            override fun callBackSuccess(data: StockNewsList) {
                super.callBackSuccess(data)
                view?.hideLoading()
                view?.stopRefreshView(isRefresh)
                // Each item gets its own type map built in header order, and a repeated mType
                // keeps the last typeName. Every item also carries the header's next page, or an
                // empty string.
                data.data.forEach {
                    val typeMap = LinkedHashMap<Int, String>()
                    data.header?.data?.forEach { type->
                        typeMap[type.mType] = type.typeName
                    }
                    it.typeList = typeMap
                    it.nextUrl = data.header?.nextPage?: ""
                }
                if (data.data.size == 0) {
                    view?.showNoDataEmptyView()
                } else {
                    view?.updateListData(data.data as MutableList<StockNewsData>, isRefresh)
                    view?.saveDataToCache(fileCache)
                }
            }
        }))
    }

    fun isNewsRead(id: String?): Boolean = NewsListModel.isNewsRead(id)

    fun setNewsRead(id: String?) = NewsListModel.setNewsRead(id)

    /**
     * Reads view without a null check, so the view must be attached when this runs. Cached items
     * are applied as a non-refresh update.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (view.isNeedCache) {
            readDataByCache(view.newsType, view.titleName)?.let {
                view.updateListData(it, false)
            }
        }
    }

    /**
     * 读取本地缓存数据
     */
    fun readDataByCache(
        newsType: NewsConstant.NewsType?,
        titleName: String?
    ): MutableList<out NewsBaseBean>? {
        // Returns null for a type without a branch, for a missing cache entry, when the safe cast
        // fails, and for any exception thrown while deserializing.
        return try {
            when (newsType) {
                NewsConstant.NewsType.TYPE_JSON_NEWS -> {
                    fileCache.deserializeObjectFromCache(
                        titleName,
                        object : TypeToken<JsonNewsList>() {}
                    )?.let {
                        it.data as? MutableList<JsonNewsData>
                    }
                }
                NewsConstant.NewsType.TYPE_SELF_STOCK_NEWS -> {
                    fileCache.deserializeObjectFromCache(
                        titleName,
                        object : TypeToken<SelfStockNewsList>() {}
                    )?.let {
                        it.data as? MutableList<SelfStockNewsData>
                    }
                }
                NewsConstant.NewsType.TYPE_STOCK_NEWS -> {
                    fileCache.deserializeObjectFromCache(
                        titleName,
                        object : TypeToken<StockNewsList>() {}
                    )?.let {
                        it.data as? MutableList<StockNewsData>
                    }
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun sendData(type: NewsConstant.NewsType?, url: String?, isRefresh: Boolean) {
        // The send flag is reset before dispatch, even for types that start no request;
        // TYPE_SELF_STOCK_NEWS can be read from cache but is never requested here. A null url
        // becomes an empty string.
        view?.resetDataSendFlag(true)
        when (type) {
            NewsConstant.NewsType.TYPE_JSON_NEWS -> sendJsonNews(url ?: "", isRefresh)
            NewsConstant.NewsType.TYPE_STOCK_NEWS -> sendStockNews(url ?: "", isRefresh)
            else -> {
            }
        }
    }

    fun netExceptionTip(): String {
        // Gives the first message when the network is reported available and the second, which
        // asks the user to check the connection, when it is not.
        return if (NetworkManager.getInstance().isNetworkAvailable) {
            "请求数据失败!"
        } else {
            "网络连接异常,请检查网络情况!"
        }
    }
}
