/*
 * Holds the data calls behind the news lists: two read-state helpers and three request senders.
 * Read state is cached in an in-memory map on the stock controller and backed by the market
 * database, so a lookup tries memory first and opens the database only on a miss. Two senders
 * return an HttpR builder set up with a target class and the refresh flag. The third parses the
 * raw response itself and posts every outcome to the main thread through AppExecutors.
 */
package com.torvetor.news.model

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.http.HttpR
import com.android.dazhihui.storage.database.MarketDataBase
import com.android.dazhihui.ui.controller.StockController
import com.android.dazhihui.util.HttpsUtils
import com.torvetor.news.bean.JsonNewsList
import com.torvetor.news.bean.StockNewsList
import com.torvetor.util.thread.AppExecutors
import com.google.gson.Gson
import java.util.Date

object NewsListModel {

    /**
     * Database hits are copied into the map, so later checks for the same id skip the database.
     * Misses are not cached and are queried again on each call.
     */
    fun isNewsRead(id: String?): Boolean {
        if (id.isNullOrEmpty()) {
            return false
        }
        val read = StockController.getInstance().newsIdMap[id]
        if (read.isNullOrEmpty().not()) {
            return true
        }
        val dataBase = MarketDataBase.getInstance()
        val hasRead = dataBase.queryIsRead(1, id)
        dataBase.close()
        if (hasRead) {
            StockController.getInstance().newsIdMap[id] = id
        }
        return hasRead
    }

    fun sendAllStockNews(
        url: String,
        refresh: Boolean,
        callBack: CommonCallBack<StockNewsList, ErrorBean>
    ): HttpR.Builder<StockNewsList> {
        // The refresh flag is attached as extra data, and the caller receives the committed
        // builder.
        return HttpR.Builder<StockNewsList>()
            .url(url)
            .jsonClazz(StockNewsList::class.java)
            .setExtraData(refresh)
            .listener({
                callBack.callBackSuccess(it)
            }, {
                callBack.callBackFail(it)
            }).commit()
    }

    fun sendDistributeStockNews(url: String, commonCallBack: CommonCallBack<StockNewsList, ErrorBean>) {
        val listener = object : HttpsUtils.NewsRequestListener {
            override fun onError() {
                AppExecutors.getInstance().mainThread().execute {
                    commonCallBack.callBackFail(ErrorBean(1, ""))
                }
            }

            override fun onRepsonse(result: String) {
                try {
                    // An HTML page in place of data is reported as a success with an empty list,
                    // not as a failure.
                    if (result.startsWith("<!DOCTYPE html>")) {
                        AppExecutors.getInstance().mainThread().execute {
                            commonCallBack.callBackSuccess(StockNewsList(ArrayList()))
                        }
                    } else {
                        // Drops the first character and the last three before parsing; a
                        // 10-character result keeps indices 1 to 6. A result shorter than four
                        // characters makes substring throw, which lands in the catch and reports
                        // error type 5.
                        val content = result.substring(1, result.length - 3)
                        val bean = Gson().fromJson(content, StockNewsList::class.java)
                        AppExecutors.getInstance().mainThread().execute {
                            commonCallBack.callBackSuccess(bean)
                        }
                    }
                } catch (e: Exception) {
                    AppExecutors.getInstance().mainThread().execute {
                        commonCallBack.callBackFail(ErrorBean(5, e.toString()))
                    }
                }
            }
        }
        HttpsUtils.sendGet(url, listener)
    }

    fun sendJsonNews(
        url: String,
        refresh: Boolean,
        callBack: CommonCallBack<JsonNewsList, ErrorBean>
    ): HttpR.Builder<JsonNewsList> {
        return HttpR.Builder<JsonNewsList>()
            .url(url)
            .jsonClazz(JsonNewsList::class.java)
            .setExtraData(refresh)
            .listener({
                callBack.callBackSuccess(it)
            }, {
                callBack.callBackFail(it)
            }).commit()
    }

    fun setNewsRead(id: String?) {
        if (id.isNullOrEmpty()) {
            return
        }
        StockController.getInstance().newsIdMap[id] = id
        val dataBase = MarketDataBase.getInstance()
        // Stores the mark time in whole seconds cut to Int; for example, 5,500 ms gives 5.
        dataBase.markItemRead(1, id, (Date().time / 1000).toInt())
        dataBase.close()
    }

}
