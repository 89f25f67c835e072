/*
 * Callbacks a JSON-backed news list screen gives its presenter: ending the refresh, showing list
 * data, last-page and empty states, and cache saving, with the type and title of the news shown.
 */
package com.torvetor.news.view

import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.storage.file.FileCacheManager
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.NewsBaseBean
import com.scwang.smart.refresh.layout.constant.RefreshState

interface JsonNewsListView : IView {

    fun stopRefreshView(refresh: Boolean)

    fun isAttachHomePage(): Boolean

    val isNeedCache: Boolean

    val titleName: String?

    fun updateListData(list: List<NewsBaseBean?>, refresh: Boolean)

    fun showLastPage(show: Boolean)

    val refreshStatus: RefreshState

    fun resetDataSendFlag(hasSend: Boolean)

    fun showNoDataEmptyView()

    fun saveDataToCache(fileCache: FileCacheManager)

    val newsType: NewsConstant.NewsType
}
