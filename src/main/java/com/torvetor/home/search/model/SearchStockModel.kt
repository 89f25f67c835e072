/*
 * Turns search and quote responses into lists of SearchStockBean rows. parseCodeMatchData and
 * parseHQData read a ParseResponse field by field in a fixed order, skipping unused fields so
 * later reads stay aligned, and derive each display tag through getStockType. transHuiData maps an
 * already parsed HTTP result instead. Each row gets its plain code from Functions.getRealCode and
 * its own-stock flag from the SelfSelectedStockManager passed in.
 */
package com.torvetor.home.search.model

import android.content.Context

import com.android.dazhihui.R
import com.android.dazhihui.network.packet.ParseResponse
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.StockHelper
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.search.bean.SearchHuiListBean
import com.torvetor.home.search.bean.SearchStockBean

/**
 * @desc:股票搜索类model
 */

object SearchStockModel {

    /**
     * 获取证券类型 利用类型（市场小类和市场） 两个字段，判断 证券类型
     * @param stock String 股票代码
     * @param type Int 股票大类
     * @param extendedStatus Long 股票扩展状态
     * @return String 股票类型
     */
    private fun getStockType(context: Context, type: Int, stock: String, extendedStatus: Long): String {
        // The extended status check comes first, so a stock flagged by StockHelper.isBjsStock gets
        // R.string.bjs whatever its type. When the caller never read a status, the value passed is
        // 0.
        return if (StockHelper.isBjsStock(extendedStatus)) {
            context.resources.getString(R.string.bjs)
        } else {
            //按市场小类编号映射类型文字
            val id: Int = when (type) {
                // Types 0 and 1 pick the label from the stock string's prefix, tested in the order
                // written. For example, type 1 with a string starting "HK" yields R.string.ganggu,
                // and an unlisted prefix gives -1.
                0 -> if (stock.startsWith("SH")) R.string.huA
                else if (stock.startsWith("SZ")) R.string.shenA
                else if (stock.startsWith("BX")) R.string.shangH
                else if (stock.startsWith("ZH")) R.string.shenH
                else if (stock.startsWith("HK")) R.string.ganggu
                else if (stock.startsWith("HH")) R.string.hugangtong
                else if (stock.startsWith("NS") || stock.startsWith("NY"))
                    R.string.meigu
                else if (stock.startsWith("HZ")) R.string.shengangtong
                else if (stock.startsWith("SO")) R.string.xinsanban
                else if (stock.startsWith("BI")) R.string.bankuai
                else if (stock.startsWith("LS")) R.string.yinggu
                else if (stock.startsWith("LT")) R.string.gdr
                else if (stock.startsWith("IX")) R.string.zhishu
                else if (stock.startsWith("BJ")) R.string.bjs
                else -1
                1 -> if (stock.startsWith("SH")) R.string.huA
                else if (stock.startsWith("SZ")) R.string.shenA
                else if (stock.startsWith("BX")) R.string.shangH
                else if (stock.startsWith("ZH")) R.string.shenH
                else if (stock.startsWith("HK")) R.string.ganggu
                else if (stock.startsWith("HH")) R.string.hugangtong
                else if (stock.startsWith("NS") || stock.startsWith("NY"))
                    R.string.meigu
                else if (stock.startsWith("HZ")) R.string.shengangtong
                else if (stock.startsWith("SO")) R.string.xinsanban
                else if (stock.startsWith("BI")) R.string.bankuai
                else if (stock.startsWith("LS")) R.string.yinggu
                else if (stock.startsWith("LT")) R.string.gdr
                else if (stock.startsWith("IX")) R.string.zhishu
                else if (stock.startsWith("BJ")) R.string.bjs
                else -1
                // From here each type maps straight to one label, except 12, 16 and 13. Case order
                // does not matter because every value is distinct.
                2 -> R.string.jijin
                3 -> R.string.zhaiquan
                14 -> R.string.quanzheng
                5 -> R.string.xzq
                6 -> R.string.waihui
                7 -> R.string.qihuo
                8 -> R.string.qizhi
                9 -> R.string.rgz
                10 -> R.string.etf
                11 -> R.string.lof
                // Tests bit 34 of the status. With extendedStatus = 1L shl 34, shifting right by
                // 34 and masking with 1 gives 1, so the label is R.string.ts_zhuanzhai; with 0 it
                // is R.string.zhuanzhai.
                12 -> if ((extendedStatus shr 34 and 0x01).toInt() != 0) R.string.ts_zhuanzhai else R.string.zhuanzhai
                // Only four prefixes are recognised here; "SH" gives R.string.huB, and any other
                // prefix gives -1.
                16 -> {
                    when {
                        stock.startsWith("SH") -> R.string.huB
                        stock.startsWith("SZ") -> R.string.shenB
                        stock.startsWith("BX") -> R.string.shangH
                        stock.startsWith("ZH") -> R.string.shenH
                        else -> -1
                    }
                }
                23 -> R.string.MONEYFUND
                19 -> R.string.STOCKFUND
                20 -> R.string.BONDFUND
                22 -> R.string.CPTPSVFUND
                21 -> R.string.HYBRIDFUND
                42 -> R.string.REITs
                // Type 13 never yields -1, because prefixes other than HH and HZ fall back to
                // R.string.xintuo.
                13 -> {
                    when {
                        stock.startsWith("HH") -> R.string.hugangtong
                        stock.startsWith("HZ") -> R.string.shengangtong
                        else -> R.string.xintuo
                    }
                }
                15 -> R.string.huigou
                17 -> R.string.shangpin
                else -> -1
            }
            // -1 marks an unmapped case and becomes an empty tag, since getString would throw on
            // an invalid id.
            if (id != -1) {
                context.resources.getString(id)
            } else {
                ""
            }
        }
    }

    /**
     * 解析代码匹配获取数据
     * @param context Context 上下文参数
     * @param resp ParseResponse 返回报文信息
     * @param reqType Int 请求码
     * @param count Int 返回个数
     * @param selfStockManager SelfSelectedStockManager 自选股管理
     * @return MutableList<SearchStockBean> 返回解析后的数据
     */
    fun parseCodeMatchData(context: Context, resp: ParseResponse, reqType: Int, count: Int, selfStockManager: SelfSelectedStockManager): MutableList<SearchStockBean> {
        val dataList = mutableListOf<SearchStockBean>()
        // Reads exactly count records back to back with no per-record length, so every read must
        // follow the layout; a count of 0 or less yields an empty list.
        for (i in 1..count) {
            val bean = SearchStockBean()
            bean.ucode = resp.readString()
            bean.name = resp.readString()
            val type = resp.readByte().toInt()
            // Only request type 0x0D12 carries an extra byte, two ints and the status long after
            // the type byte. For other types stockExtendedStatus stays 0.
            if (reqType == 0x0D12) {
                resp.readByte()
                resp.readInt()
                resp.readInt()
                bean.stockExtendedStatus = resp.readLong()
            }
            bean.code = Functions.getRealCode(bean.ucode)
            bean.isMineStock = selfStockManager.exitSelfStock(bean.ucode)
            bean.tag = getStockType(context, type, bean.ucode, bean.stockExtendedStatus)
            // Rows from this parser are always marked TYPE_SEARCH, while parseHQData takes the
            // view type from its caller.
            bean.type = SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_SEARCH
            dataList.add(bean)
        }
        return dataList
    }

    /**
     * 解析行情数据
     * @param context Context 上下文参数
     * @param response ParseResponse? 返回报文
     * @param protocolType Int 协议类型
     * @param requestTypeBjs Int 北交所请求信息
     * @param viewType SEARCH_VIEW_TYPE 所属类型信息
     * @param selfStockManager SelfSelectedStockManager 自选股服务类
     * @return MutableList<SearchStockBean> 返回列表配置信息
     */
    fun parseHQData(context: Context, response: ParseResponse?, protocolType: Int, requestTypeBjs: Int, viewType: SearchStockActivity.SEARCH_VIEW_TYPE, selfStockManager: SelfSelectedStockManager): MutableList<SearchStockBean> {
        val dataList = mutableListOf<SearchStockBean>()
        // A null response produces an empty list.
        response?.let {
            // The header's protocol field is four bytes when protocolType is 0x0BAE and two bytes
            // otherwise. Reading the wrong width would shift every later field.
            val hqProtocol = if (protocolType == 0x0BAE) {
                it.readInt()
            } else {
                it.readShort().toInt()
            }
            it.readShort()
            //返回的个数
            val num = it.readShort()
            for (i in 1..num) {
                val bean = SearchStockBean()
                bean.ucode = it.readString()
                bean.name = it.readString()
                // One byte before the type and six ints after it are read only to advance the
                // cursor.
                it.readByte()
                val type = it.readByte().toInt()
                it.readInt()
                it.readInt()
                it.readInt()
                it.readInt()
                it.readInt()
                it.readInt()

                // The status long is present only when the header protocol equals requestTypeBjs
                // and has bit 29 set. For example, 1 shl 29 gives ((1 shl 29) ushr 29) and 1 = 1,
                // so the long is read. Infix calls bind tighter than !=.
                if (hqProtocol == requestTypeBjs && hqProtocol ushr 29 and 0x01 != 0) {
                    bean.stockExtendedStatus = it.readLong()
                }
                bean.tag = getStockType(context, type, bean.ucode, bean.stockExtendedStatus)
                bean.isMineStock = selfStockManager.exitSelfStock(bean.ucode)
                bean.code = Functions.getRealCode(bean.ucode)
                bean.type = viewType
                dataList.add(bean)
            }
        }
        return dataList
    }

    /**
     * 慧 数据转换
     * @param data SearchHuiListBean http请求返回数据
     * @param selfStockManager SelfSelectedStockManager 自选服务类
     * @return MutableList<SearchStockBean> 返回转换的数据列表
     */
    fun transHuiData(data: SearchHuiListBean, selfStockManager: SelfSelectedStockManager): MutableList<SearchStockBean> {
        // Each doc becomes one row in the same order. The tag is copied from category rather than
        // derived, and type keeps its default TYPE_RECENT.
        val typeString = mutableListOf<SearchStockBean>()
        data.data.docs.forEach {
            val bean = SearchStockBean()
            bean.ucode = it.symbol
            bean.name = it.name
            // The code comes from the doc's Code field, while ucode and the own-stock lookup use
            // symbol.
            bean.code = Functions.getRealCode(it.Code)
            bean.isMineStock = selfStockManager.exitSelfStock(it.symbol)
            bean.tag = it.category
            typeString.add(bean)
        }
        return typeString
    }

}
