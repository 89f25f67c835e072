/*
 * Contract NewsOptionPresenter drives. It reads the tab, sort type, refresh state and stock-source
 * flags, and pushes back data, the last-page or empty states, and the requested stock list.
 */
package com.torvetor.news.view

import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.model.stock.SelfStock
import com.torvetor.news.bean.SelfStockNewsList
import com.scwang.smart.refresh.layout.constant.RefreshState

import java.util.Vector

interface NewsOptionView : IView {

    fun stopRefreshView()

    fun updateData(data: SelfStockNewsList)

    fun getTabType(): Int

    fun getSortType(): Int

    fun showNoDataEmptyView()

    fun showLastPage(show: Boolean)

    fun isAttachHomePage(): Boolean

    fun showAllSelfNews(): Boolean

    fun getRefreshStatus(): RefreshState

    fun updatePreSelfStockData(stockList: Vector<SelfStock>)

    fun resetDataSendFlag(hasSend: Boolean)
}
