/*
 * Top-level search response that extends ResultBasic and reads its Data key into a
 * SearchHuiStockBean.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep

import com.android.dazhihui.mvp.model.ResultBasic
import com.google.gson.annotations.SerializedName

@Keep
data class SearchHuiListBean(@SerializedName("Data") var data: SearchHuiStockBean = SearchHuiStockBean()):ResultBasic()
