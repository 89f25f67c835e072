/*
 * View contract for stock search: the implementing screen hands back the edit text and receives
 * separate list updates for code matching, recent searches, self data and Hui data, and also
 * switches screens, dials phones and sends HQ requests.
 */
package com.torvetor.home.search.view

import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.network.packet.IRequest
import com.torvetor.home.search.bean.SearchStockBean

interface SearchStockView : IView {

    fun changeToTipActivity()
    fun callPhone(phone: String)

    fun getEditText(): String

    /**
     * 更新代码匹配必备数据
     * @param dataList
     */
    fun updateCodeMatchData(dataList: List<SearchStockBean>)


    /**
     * 更新最近搜索数据
     */
    fun updateRecentData(dataList: List<SearchStockBean>)

    /**
     * 更新自选数据
     */
    fun updateSelfData(dataList: List<SearchStockBean>)

    /**
     * 更新沪股数据
     */
    fun updateHuiData(data: List<SearchStockBean>)

    fun sendHQRequest(request: IRequest)
}
