/*
 * Declares the calls through which the home screen's logic hands results to its view: a URL to
 * load, nullable notice, hot-news and self-stock news data, and a request for the view to send.
 */
package com.torvetor.home.home.view

import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.network.packet.IRequest
import com.torvetor.home.home.bean.HomeElderNewsListBean
import com.torvetor.home.home.bean.HomeElderNoticeListBean
import com.torvetor.news.bean.SelfStockNewsData

interface HomeElderView : IView {

    fun updateJzSYPZWeb(url: String)

    fun updateNoticeData(bean: HomeElderNoticeListBean?)

    fun updateHotNewsData(bean: HomeElderNewsListBean?)

    fun updateSelfNewsData(bean: List<SelfStockNewsData>?)

    fun sendHQRequest(request: IRequest)
}
