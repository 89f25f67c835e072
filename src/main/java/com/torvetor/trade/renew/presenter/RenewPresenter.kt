/*
 * Builds the tab items for a switch button and refreshes the badge counts shown on them.
 * getMenuData turns localized menu titles into items tagged SHSZNewStock, BJNewStock or NewDebt
 * and copies each count from TradeHelper. requestConBondInfo and requestNewStockInfo fetch data
 * through RenewModel, store fresh counts in those TradeHelper fields and then ask the view to
 * redraw its red dots. Because the counts travel through these shared fields, getMenuData reflects
 * whatever values were stored when it runs.
 */
package com.torvetor.trade.renew.presenter

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.widget.TorveTorSwitchButton
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.trade.renew.bean.ConBond
import com.torvetor.trade.renew.bean.NewStock
import com.torvetor.trade.renew.model.RenewModel
import com.torvetor.trade.renew.view.RenewView
import java.util.ArrayList

class RenewPresenter : BasePresenter<RenewView>() {

    private val renewModel: RenewModel by lazy {
        RenewModel()
    }

    /**
     * Only titles equal to one of the three resource strings produce an item; any other entry in
     * menus is skipped. Output order follows menus, and each match creates a new item object.
     */
    fun getMenuData(menus : Array<String>) : ArrayList<TorveTorSwitchButton.TorveTorSwitchButtonItem>{
        val list = ArrayList<TorveTorSwitchButton.TorveTorSwitchButtonItem>()
        var item = TorveTorSwitchButton.TorveTorSwitchButtonItem()

        for (menu in menus) {
            when(menu) {
                DzhApplication.getAppInstance().resources.getString(R.string.renew_sh_sz_new_stock) -> {
                    item = TorveTorSwitchButton.TorveTorSwitchButtonItem()
                    item.title = menu
                    item.tag = "SHSZNewStock"
                    item.newStockNumber = TradeHelper.newStockNum
                    list.add(item)
                }

                DzhApplication.getAppInstance().resources.getString(R.string.renew_bj_new_stock) -> {
                    item = TorveTorSwitchButton.TorveTorSwitchButtonItem()
                    item.title = menu
                    item.tag = "BJNewStock"
                    item.newStockNumber = TradeHelper.newBjsStockNum
                    list.add(item)
                }

                DzhApplication.getAppInstance().resources.getString(R.string.renew_convertible_bonds) -> {
                    item = TorveTorSwitchButton.TorveTorSwitchButtonItem()
                    item.title = menu
                    item.tag = "NewDebt"
                    item.newStockNumber = TradeHelper.conBondNum
                    list.add(item)
                }
            }
        }
        return list
    }

    fun requestConBondInfo(){
        addDisposable(renewModel.requestConBondInfo(object : CommonCallBack<ConBond, ErrorBean> {
            override fun callBackSuccess(data: ConBond) {
                // A null body, a null ns1 or an empty ns1 leaves conBondNum unchanged and skips
                // the redraw. Otherwise the count is the number of ns1 entries, so three entries
                // set it to 3.
                if (!data.data?.ns1.isNullOrEmpty()) {
                    TradeHelper.conBondNum = data.data!!.ns1!!.size
                    // view is read with a safe call, so when it is null only TradeHelper is
                    // updated.
                    view?.upgradeRedLot()
                }
            }

            override fun callBackFail(errData: ErrorBean) {

            }

        }))
    }

    fun requestNewStockInfo(){
        addDisposable(renewModel.requestNewStockInfo(object : CommonCallBack<NewStock, ErrorBean> {
            override fun callBackSuccess(data : NewStock) {
                // An empty or null list changes nothing. Otherwise each symbol containing "BJ"
                // counts toward the BJ tab and every other symbol toward the SHSZ tab; three
                // entries with one "BJ" symbol give newStockNum 2 and a BJ count of 1.
                if (data.data != null && data.data!!.isNotEmpty()) {
                    var shNum = 0
                    var bjsNum = 0
                    for (i in data.data!!.indices) {
                        if (data.data!![i].DSymbol!!.contains("BJ")) {
                            bjsNum++
                        } else {
                            shNum++
                        }
                    }
                    TradeHelper.newStockNum = shNum
                    // The BJ count is stored only when isSupportBJStockExchange() is true;
                    // otherwise newBjsStockNum keeps its previous value, while newStockNum is
                    // overwritten on every non-empty result.
                    if (DzhConstCustom.isSupportBJStockExchange()) {
                        TradeHelper.newBjsStockNum = bjsNum
                    }
                    view?.upgradeRedLot()
                }
            }
            // Unlike requestConBondInfo, a failure here falls through to CommonCallBack's default
            // callBackFail handling.
            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
            }
        }))
    }
}
