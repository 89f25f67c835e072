package com.torvetor.news

import android.content.Context
import com.android.dazhihui.util.Functions
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.bean.StockNewsData

/**
 * Opens a news row of the news lists (NewsListFragmentNew, JsonNewsListFragment) in
 * NewsDetailActivity, and gives the id and the next-page address a row carries.
 */
internal object NewsListOpener {

    fun idOf(bean: NewsBaseBean?): String? = when (bean) {
        is JsonNewsData -> bean.id
        is StockNewsData -> bean.id
        is SelfStockNewsData -> bean.id
        else -> null
    }

    /** Next page recorded on the row by the presenters ("" when there is none). */
    fun nextUrlOf(bean: NewsBaseBean?): String = when (bean) {
        is JsonNewsData -> bean.nextUrl
        is StockNewsData -> bean.nextUrl
        is SelfStockNewsData -> bean.nextUrl
        else -> ""
    }

    fun open(context: Context, bean: NewsBaseBean, titleName: String?) {
        when (bean) {
            is JsonNewsData -> {
                if (bean.id.isNotEmpty()) Functions.statisticsUserAction(bean.id, bean.countId)
                NewsDetailActivity.start(context, bean.url, bean.id, bean.title, titleName,
                        bean.source, bean.summary, "", bean.advTypeShare)
            }
            is StockNewsData -> NewsDetailActivity.start(context, bean.url, bean.id, bean.title,
                    titleName, bean.source, bean.summary, "", bean.advTypeShare)
            is SelfStockNewsData -> NewsDetailActivity.start(context, bean.url, bean.id, bean.title,
                    titleName, bean.source, "", bean.stockcode, bean.advTypeShare)
        }
    }
}
