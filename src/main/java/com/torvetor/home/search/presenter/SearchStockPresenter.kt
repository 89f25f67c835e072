/*
 * Builds binary quote requests for the recently browsed list, the self-stock list and stock code
 * matching, and hands each one to the view to send. handleResponse later routes each reply, by
 * protocol type and leading short, into a SearchStockModel parser and then into the matching view
 * update. DzhConstCustom.isSupportBJStockExchange() decides which request layout is sent
 * (2990/3346 or 2955/2943); replies in either layout are accepted. Adding and removing self stocks
 * goes through SelfGroupManager when self groups are supported, or straight through the self-stock
 * manager otherwise, with a broadcast and a toast on the direct paths. Two HttpR lookups also run:
 * a text search after a code match returns -1, and a hotline lookup that asks the view to dial.
 */
package com.torvetor.home.search.presenter

import android.content.Context
import android.util.Log
import com.android.dazhihui.PreferencesManager
import com.android.dazhihui.R
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.http.HttpR
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.network.packet.NioResponse
import com.android.dazhihui.network.packet.ParseResponse
import com.android.dazhihui.network.packet.WrapRequest
import com.android.dazhihui.ui.controller.StockController
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage
import com.android.dazhihui.ui.widget.ToastMaker
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.search.bean.SearchHuiListBean
import com.torvetor.home.search.bean.SearchStockBean
import com.torvetor.home.search.model.SearchStockModel
import com.torvetor.home.search.view.SearchStockView
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.trade.bankstocktransfer.bean.BeanKfrx
import torvetor.util.CommonToastUtil
import java.net.URLEncoder
import java.util.Locale

class SearchStockPresenter : BasePresenter<SearchStockView>() {
    /**
     * Written as a short right after the 106/107 sub-type in 2955 packets; nothing here reassigns
     * it, so it stays 0.
     */
    private var requestTypeNormal = 0

    /**
     * Written as an int in 2990 packets and also passed to parseHQData for both lists, so the
     * request and its parser use the same value.
     */
    private val requestTypeBjs = 536870912

    /**
     * The URL-encoded search text is appended directly after the trailing "q=".
     */
    private val huisouUrl = "https://search-api.example/stock/query?q="

    /**
     * Read once when the presenter is built; it supplies the browse and self code vectors and the
     * self-stock count, and it is handed to every SearchStockModel parser.
     */
    private val selfStockManager = StockController.getInstance().selfStockManager

    /**
     * Handles sub-type 106 replies; handleResponse has already read that short, so parseHQData
     * starts on the body that follows it.
     */
    private fun parseRecentStockData(context: Context, response: ParseResponse, protocolType: Int) {
        val dataList = SearchStockModel.parseHQData(
            context,
            response,
            protocolType,
            requestTypeBjs,
            SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT,
            selfStockManager
        )
        view?.updateRecentData(dataList)
    }

    /**
     * Handles sub-type 107 replies the same way; if the view is gone, the safe call drops the
     * parsed list.
     */
    private fun parseSelfStockData(context: Context, parseHQ: ParseResponse, protocolType: Int) {
        val dataList = SearchStockModel.parseHQData(
            context,
            parseHQ,
            protocolType,
            requestTypeBjs,
            SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_SELF,
            selfStockManager
        )
        view?.updateSelfData(dataList)
    }

    /**
     * Only text of three or more characters is sent. For example, "ab" sends nothing, while "abc"
     * requests the base URL with "abc" appended.
     */
    private fun queryHuiSearch() {
        val query = view.getEditText()
        if (query.isNotEmpty() && query.length >= 3) {
            val urlString = huisouUrl + URLEncoder.encode(query, "UTF-8")

            // A failure only calls the default callBackFail, so the user sees nothing when the
            // text search fails.
            val callback = object : CommonCallBack<SearchHuiListBean, ErrorBean?> {
                override fun callBackSuccess(data: SearchHuiListBean) {
                    super.callBackSuccess(data)
                    view?.updateHuiData(
                        SearchStockModel.transHuiData(data, selfStockManager)
                    )
                }

                override fun callBackFail(errData: ErrorBean?) {
                    super.callBackFail(errData)
                }
            }

            // A successful reply is converted by transHuiData and then shown through
            // updateHuiData.
            HttpR.Builder<SearchHuiListBean>()
                .url(urlString)
                .jsonClazz(SearchHuiListBean::class.java)
                .listener({ callback.callBackSuccess(it) }, { callback.callBackFail(it) })
                .commit()
        }
    }

    /**
     * 添加自选股
     */
    fun addStock(data: SearchStockBean) {
        // With an empty ucode nothing is added, but a self list already holding 100 stocks still
        // sends the view to the tip screen.
        if (data.ucode.isNotEmpty()) {
            // Only HTTP search items cache their name, under "keyboard_selfstock_name" keyed by
            // ucode.
            if (data.name.isNotEmpty() && data.ucode.isNotEmpty() && data.isHttpItem) {
                PreferencesManager.getInstance()
                    .setString("keyboard_selfstock_name", data.ucode, data.name)
            }

            if (DzhConstCustom.isSupportSelfGroup()) {
                // With a single group the stock goes straight into it, unless the first-max tip
                // has to be shown instead (the group, or with no groups yet the self-stock list
                // that then takes the stock, is full); with several groups the manager screen
                // opens so a group can be chosen.
                if (SelfGroupManager.getInstance().isOnlyOneGroup) {
                    if (SelfGroupManager.getInstance().showFirstMaxTip()
                        || (SelfGroupManager.getInstance().groupList.isNullOrEmpty()
                                && selfStockManager.selfStockVectorSize >= 100)
                    ) {
                        CommonToastUtil.showCustomToast(
                            context,
                            context.resources.getString(R.string.self_group_first_max_tip)
                        )
                    } else {
                        // The broadcast follows the group add, so listeners that reload see the
                        // new stock.
                        SelfGroupManager.getInstance().addSelfInCurGroup(data.ucode, data.name)
                        StockController.getInstance().selfStockManager
                            .sendSelfStockAddOrDelBroadCast()
                        CommonToastUtil.showCustomToast(context, "添加自选股成功!")
                    }
                } else {
                    SelfGroupStockManage.startSelfStockManage(context, data.ucode, data.name)
                }
            } else {
                val isSuccess: Boolean =
                    StockController.getInstance().selfStockManager.addSelfStock(
                        data.ucode, data.name
                    )
                // The toast and broadcast only happen when addSelfStock reports success; a list
                // already holding 100 self stocks switches to the tip screen instead.
                if (isSuccess) {
                    CommonToastUtil.showCustomToast(context, "添加自选股成功!")
                    StockController.getInstance().selfStockManager
                        .sendSelfStockAddOrDelBroadCast()
                } else if (selfStockManager.selfStockVectorSize >= 100) {
                    view?.changeToTipActivity()
                }
            }
        } else {
            // For example, an empty ucode with 100 stocks calls changeToTipActivity, while one
            // with 99 stocks does nothing.
            if (selfStockManager.selfStockVectorSize >= 100) {
                view?.changeToTipActivity()
            }
        }
    }

    /**
     * 删除自选股
     */
    fun deleteStock(data: SearchStockBean) {
        // Mirrors addStock. With one group the stock is deleted, broadcast and toasted. With
        // several groups the manager screen opens and shows no toast. Without self groups the
        // stock is removed from the self list directly.
        if (DzhConstCustom.isSupportSelfGroup()) {
            if (SelfGroupManager.getInstance().isOnlyOneGroup) {
                SelfGroupManager.getInstance().deleteSelfInCurGroup(data.ucode)
                StockController.getInstance().selfStockManager
                    .sendSelfStockAddOrDelBroadCast()
                CommonToastUtil.showCustomToast(context, "删除自选股成功!")
            } else {
                SelfGroupStockManage.startSelfStockManage(
                    context, data.ucode, data.name
                )
            }
        } else {
            StockController.getInstance().selfStockManager.removeSelfStock(data.ucode)
            StockController.getInstance().selfStockManager.sendSelfStockAddOrDelBroadCast()
            CommonToastUtil.showCustomToast(context, "删除自选股成功!")
        }
    }


    /**
     * Replies for 2955/2990 carry the recent or self list, picked by the leading short 106 or 107,
     * and any other value is ignored. Replies for 2943/3346 carry code matches. Other responses
     * and protocols are ignored. Any exception during parsing is logged and swallowed, so a
     * malformed reply leaves the view unchanged.
     */
    fun handleResponse(context: Context, response: IResponse?) {
        try {
            if (response != null && response is NioResponse) {
                if (response.data.protocolType == 2955 ||
                    response.data.protocolType == 2990
                ) {
                    val data = response.data.data
                    if (data != null && data.isNotEmpty()) {
                        val parseHQ = ParseResponse(data)
                        when (parseHQ.readShort().toInt()) {
                            106 -> {
                                parseRecentStockData(context, parseHQ, response.data.protocolType)
                            }
                            107 -> {
                                parseSelfStockData(context, parseHQ, response.data.protocolType)
                            }
                        }
                    } else {
                        // An empty body has no sub-type to read, so the elder-typeface placeholder
                        // always goes to the recent list.
                        if (TypeFaceManager.isElderTypeFace()) {
                            //数据为空时放一个空占位项
                            view?.updateRecentData(
                                mutableListOf(
                                    SearchStockBean(
                                        SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT
                                    )
                                )
                            )
                        }
                    }
                } else if (response.data.protocolType == 2943
                    || response.data.protocolType == 3346
                ) {
                    val data = response.data.data
                    if (data != null && data.isNotEmpty()) {
                        val parseHQ = ParseResponse(data)
                        parseStockCodeMatch(context, response.data.protocolType, parseHQ)
                    } else {
                        // An empty code-match body gets a TYPE_SEARCH placeholder, but only in
                        // elder typeface; otherwise the view gets no update at all.
                        if (TypeFaceManager.isElderTypeFace()) {
                            //数据为空时放一个空占位项
                            view?.updateCodeMatchData(
                                mutableListOf(
                                    SearchStockBean(
                                        SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_SEARCH
                                    )
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("SearchStockPresenter", "handleResponse failed", e)
        }
    }

    /**
     * The first short is the match count. A count of -1 also starts the text search when HuiSou is
     * supported, yet parsing still runs and the view is still updated from the same reply.
     */
    fun parseStockCodeMatch(context: Context, reqType: Int, resp: ParseResponse) {
        val num = resp.readShort().toInt()
        if (num == -1 && DzhConstCustom.isSupportHuiSou()) {
            queryHuiSearch()
        }

        val dataList = SearchStockModel.parseCodeMatchData(
            context,
            resp,
            reqType,
            num,
            selfStockManager
        )
        // A reply of no match (count 0 or -1) is as empty as an empty reply: the elder placeholder.
        if (dataList.isEmpty() && TypeFaceManager.isElderTypeFace()) {
            dataList.add(SearchStockBean(SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_SEARCH))
        }
        view?.updateCodeMatchData(dataList)
    }

    /**
     * The 2990 layout is short 106, int requestTypeBjs, then the browse vector. The 2955 layout is
     * short 106, short requestTypeNormal, then the same vector. handleResponse matches the reply
     * by protocol and by 106.
     */
    fun sendRecentStockRequest() {
        var packet: WrapRequest? = null
        if (DzhConstCustom.isSupportBJStockExchange()) {
            val packetV4 = WrapRequest(2990)
            packetV4.writeShort(106)
            packetV4.writeInt(requestTypeBjs)
            packetV4.writeVector(
                selfStockManager.browseStockCodeVector
            )
            packet = packetV4
        } else {
            val typeToRequest = WrapRequest(2955)
            typeToRequest.writeShort(106)
            typeToRequest.writeShort(requestTypeNormal)
            typeToRequest.writeVector(
                selfStockManager.browseStockCodeVector
            )
            packet = typeToRequest
        }
        // Both branches assign packet, so the request is always sent.
        packet.let {
            view?.sendHQRequest(NioRequest(it))
        }
    }

    /**
     * Same layouts as sendRecentStockRequest, but with sub-type 107 and the self-stock code
     * vector, so the reply reaches parseSelfStockData.
     */
    fun sendSelfStockRequest() {
        val typeToRequest: WrapRequest?
        if (DzhConstCustom.isSupportBJStockExchange()) {
            val packetV4 = WrapRequest(2990)
            packetV4.writeShort(107)
            packetV4.writeInt(requestTypeBjs)
            packetV4.writeVector(
                selfStockManager.selfStockCodeVector
            )
            typeToRequest = packetV4
        } else {
            val packetV2 = WrapRequest(2955)
            packetV2.writeShort(107)
            packetV2.writeShort(requestTypeNormal)
            packetV2.writeVector(selfStockManager.selfStockCodeVector)
            typeToRequest = packetV2
        }
        typeToRequest.let {
            view?.sendHQRequest(NioRequest(it))
        }
    }

    /**
     * The reply comes back through the 3346/2943 branch of handleResponse into
     * parseStockCodeMatch.
     */
    fun queryCodeMatch(code: String) {
        val request = if (DzhConstCustom.isSupportBJStockExchange()) {
            WrapRequest(3346)
        } else {
            WrapRequest(2943)
        }
        // Locale.ROOT keeps locale-specific case rules out of the code, so "600abc" is always sent
        // as "600ABC".
        request.writeString(code.uppercase(Locale.ROOT))
        view?.sendHQRequest(NioRequest(request))
    }

    /**
     * 在线客服热线
     */
    fun queryKFRX() {
        // On success an empty phone list gives a toast; otherwise the first number is passed to
        // callPhone. A failure shows its own toast.
        val callback = object : CommonCallBack<BeanKfrx, ErrorBean> {
            override fun callBackSuccess(data: BeanKfrx) {
                super.callBackSuccess(data)
                if (data.phone.isEmpty() || data.phone.size <= 0) {
                    ToastMaker.makeToast(context, "客服热线为空！")
                } else {
                    view?.callPhone(data.phone.get(0))
                }
            }

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                ToastMaker.makeToast(context, "客服热线请求失败！")
            }
        }

        HttpR.Builder<BeanKfrx>()
            .url(DzhConstCustom.getFUNCTIONAL_KFRX())
            .jsonClazz(BeanKfrx::class.java)
            .listener({ callback.callBackSuccess(it) },
                { callback.callBackFail(it) })
            .commit()
    }


}
