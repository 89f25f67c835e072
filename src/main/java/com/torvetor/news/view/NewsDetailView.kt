/*
 * Detail screen callbacks: show the loaded article or report failure.
 */
package com.torvetor.news.view

import com.android.dazhihui.mvp.view.IView
import com.torvetor.news.bean.NewsDetailBean

interface NewsDetailView : IView {
    fun updateNewsData(data: NewsDetailBean)
    fun loadFail()
}
