/*
 * Holds one row of the stock search list. Every field is mutable with a default, so
 * SearchStockModel builds an empty bean and then assigns fields from binary responses or HTTP
 * results.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep

import com.torvetor.home.search.SearchStockActivity

@Keep
data class SearchStockBean(

    var type: SearchStockActivity.SEARCH_VIEW_TYPE = SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT,

    var exchange: String = "",

    var ucode: String = "",

    var code: String = "",

    var tag: String = "",

    var url: String = "",

    var name: String = "",

    var function: String = "",

    //扩展状态位
    var stockExtendedStatus: Long = 0,

    //是否是自选股
    var isMineStock: Boolean = false,

    var isLong: Boolean = false,

    //网络请求类数据
    var isHttpItem: Boolean = false,
)
