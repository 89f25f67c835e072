/*
 * Callbacks for a news list screen. List updates carry a refresh flag and the file cache to write
 * to. Load completion reports the refresh-layout state. There are separate empty views for no
 * stocks, no data and reload. The stock list last requested is recorded, and quote requests are
 * sent through the view.
 */
package com.torvetor.news.view

import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.storage.file.FileCacheManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView
import com.torvetor.news.bean.NewsBaseBean

import java.util.Vector

interface NewsListView : IView {

    fun updateListData(
        list: List<NewsBaseBean?>,
        refresh: Boolean,
        fileCache: FileCacheManager
    )

    fun showLastPage(show: Boolean)

    fun handleLoadComplete(
        refresh: Boolean,
        state: BaseRefreshView.RefreshState
    )

    fun showSelfStockEmptyView()

    fun showNoDataEmptyView()

    fun showNoDataReloadView()

    fun updatePreSelfStockData(stockList: Vector<out SelfStock?>)

    fun isNeedCache(): Boolean

    fun getTitleName(): String?

    fun resetDataSendFlag(hasSend: Boolean)

    fun sendHQRequest(request: NioRequest)
}
