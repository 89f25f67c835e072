/*
 * Loads news for the user's self-selected stocks and hands the results to a NewsOptionView.
 * requestNews collects stock codes from getStockList, joins them into a Gson-serialized JSON body
 * and posts it to the URL set in onCreate. The response callbacks then update the list, mark the
 * last page or show the empty view. pageNum is state shared by all request paths: refresh sets it
 * to 1, loadMore increments it, and a failed request rolls it back. Every view call uses the
 * safe-call operator, except the ones in refresh, loadMore and getStockList, which use !! and
 * throw if no view is attached.
 */
package com.torvetor.news.presenter

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.http.HttpR
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.packet.http.HttpHeaders
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.OptionNewsRequestBean
import com.torvetor.news.bean.SelfStockNewsList
import com.torvetor.news.model.NewsListModel
import com.torvetor.news.view.NewsOptionView
import com.google.gson.GsonBuilder
import com.scwang.smart.refresh.layout.constant.RefreshState

import java.util.Vector

/**
 * <pre>
 * desc : Loads news for the self-selected stocks, supports pull down to refresh and pull up to load more
 * </pre>
 */
class NewsOptionPresenter : BasePresenter<NewsOptionView>() {

    /**
     * Endpoint for every request, assigned in onCreate, so requestNews expects onCreate to have
     * run first.
     */
    var url = ""
    /**
     * 1-based page number sent in the request body; it is read when the request is built, not when
     * the response arrives.
     */
    var pageNum = 1

    override fun onCreate(owner: LifecycleOwner) {
        this.url = NewsConstant.OPTION_NEWS_URL
    }

    /**
     * Builds and sends one page request; type selects the tab filter and sortType is passed
     * through unchanged in the body.
     */
    fun requestNews(type: Int, sortType: Int) {
        view?.resetDataSendFlag(true)
        val codes = getStockList()
        // 无自选股票直接回调无数据
        if (codes.size == 0) {
            view?.updateData(SelfStockNewsList())
            view?.stopRefreshView()
            view?.showNoDataEmptyView()
            return
        }
        // 记录请求自选股票数据
        view?.updatePreSelfStockData(codes)
        // Joins codes as "A,B," and drops the final comma; codes is non-empty past the early
        // return, so there is always one to remove.
        val stringBuilder = StringBuilder()
        for (selfstock in codes) {
            stringBuilder.append(selfstock.code).append(",")
        }
        stringBuilder.deleteCharAt(stringBuilder.length - 1)
        // Snapshot of the page this request asked for, so the error callbacks can compare it with
        // pageNum after later calls may have changed it.
        val requestPage = pageNum
        // The whole-news tab sends an empty type string; any other tab sends its number as text,
        // e.g. 3 becomes "3".
        val requestBean = OptionNewsRequestBean(
            if (type == NewsConstant.TAB_WHOLE) "" else type.toString(),
            stringBuilder.toString(), sortType, pageNum
        )

        // Complex map key serialization only affects map fields with non-string keys.
        val gson = GsonBuilder().enableComplexMapKeySerialization().create()
        val json = gson.toJson(requestBean)
        // 非下拉刷新/上拉加载状态时显示loading框
        if (view?.getRefreshStatus() == RefreshState.None) {
            showLoading()
        }
        addRequest(
            HttpR.Builder<SelfStockNewsList>()
                .url(url)
                .httpHeaders(HttpHeaders().apply {
                    put("Content-Type", "application/json")
                })
                .httpMethod(HttpMethod.POST)
                .attach(json.toByteArray())
                .jsonClazz(SelfStockNewsList::class.java)
                .listener({ list: SelfStockNewsList? ->
                    if (list == null || list.data.isEmpty()) {
                        // An empty page while loading more means the end was reached, so it marks
                        // the last page instead of replacing the list with the empty view.
                        if (view?.getRefreshStatus() == RefreshState.Loading) {
                            view?.showLastPage(true)
                        } else {
                            view?.showNoDataEmptyView()
                        }
                    } else {
                        view?.updateData(list)
                        // 如果请求数量小于PageSize表示最后一页
                        if (list.data.size < requestBean.pageSize) {
                            // For example, if pageSize is 20 and 12 items arrive, no further page
                            // is assumed to exist.
                            view?.showLastPage(true)
                        }
                    }
                }, { bean: ErrorBean ->
                    if (requestPage > 1 && pageNum == requestPage) pageNum = requestPage - 1
                    // The line above steps a failed page back, e.g. page 3 returns to 2, but only
                    // if no newer call has moved pageNum; error type 4 is then shown exactly like
                    // an empty response.
                    if (bean.errorType == 4) {
                        if (view?.getRefreshStatus() == RefreshState.Loading) {
                            view?.showLastPage(true)
                        } else {
                            view?.showNoDataEmptyView()
                        }
                    }
                }, { _: ErrorBean ->
                    if (requestPage > 1 && pageNum == requestPage) pageNum = requestPage - 1
                }, {
                    // The final listener hides the loading dialog and ends the refresh animation.
                    hideLoading()
                    view?.stopRefreshView()
                })
                .commit()
        )
    }

    /**
     * 判断新闻是否已读
     */
    fun isNewsRead(id: String): Boolean {
        // Read state is kept in NewsListModel, so it is shared with the other news lists.
        return NewsListModel.isNewsRead(id)
    }

    /**
     * 记录已读新闻
     */
    fun setNewsRead(id: String) {
        NewsListModel.setNewsRead(id)
    }

    /**
     * 刷新
     */
    fun refresh() {
        // Resetting to the first page makes the response replace the list instead of appending to
        // it.
        pageNum = 1
        requestNews(view?.getTabType()!!, view?.getSortType()!!)
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // Incremented before the request; the error callbacks undo this if the page fails.
        pageNum++
        requestNews(view?.getTabType()!!, view?.getSortType()!!)
    }

    /**
     * 获取股票列表
     */
    fun getStockList(): Vector<SelfStock> {
        // 自选股：
        if (view!!.isAttachHomePage() && DzhConstCustom.isSupportSelfGroup()) {
            // On the home page with self-groups enabled, the first group named "自选股" supplies the
            // stocks; if none matches, the manager below is used.
            val selfGroups = SelfGroupManager.getInstance().getGroupList()
            for (selfGroup in selfGroups) {
                if (TextUtils.equals("自选股", selfGroup.groupName)) {
                    return SelfGroupManager.getInstance()
                        .getSelfStockListByGroupId(selfGroup.groupId)
                }
            }
        }
        // 否则从自选股管理器获取
        return if (view!!.showAllSelfNews()) {
            // showAllSelfNews chooses which of the manager's two stock vectors is returned.
            SelfSelectedStockManager.getInstance().selfStockVec
        } else {
            SelfSelectedStockManager.getInstance().selfStockVector
        }
    }
}
