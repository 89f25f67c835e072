/*
 * Holds the paging and sorting parameters for a news list request.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.android.dazhihui.util.DzhConstCustom

/**
 * dealer's default calls DzhConstCustom.getFlag() anew on each construction.
 */
@Keep
data class OptionNewsRequestBean (
    var cate: String,
    var stocks: String,
    var sort: Int,
    var pageNum: Int,
    var pageSize: Int = 20,
    var dealer: Int = DzhConstCustom.getFlag()
)
