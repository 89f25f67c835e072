/*
 * Shows a screen with a vertical, divider-separated list whose contents are swapped when a row is
 * clicked. Three parallel pairs of arrays hold bool resource IDs and matching Chinese
 * descriptions. Only the description arrays reach the adapter. When row 0, 1 or 2 is clicked, the
 * click callback in onCreate passes one of them to the adapter through setMenu and then asks it to
 * redraw.
 */
package com.android.dazhihui.ui.screen.stock

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R

/**
 *
 * Describe : 宏配记录
 */
class ConfigureMacroActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate from the layout before any other use, so reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var rlv: RecyclerView
    /**
     * Holds 19 bool resource IDs in the same order as marketAllocationDescribe, so index i here is
     * described by index i there.
     */
    val marketAllocation = intArrayOf(
        R.bool.hasGgt, R.bool.isSupportSyncSelectedStks,

        R.bool.isNewGgtHq, R.bool.isHaiTongMode, R.bool.isXiangcaiSelfStockMode,
        R.bool.isSelfGrouping ,R.bool.isSupportServicePush,R.bool.isSupportSelfTransactionPush,R.bool.isSupportStockWarnPush ,R.bool.isSupportPublicNewsPush , R.bool.isSupportNewStockFirstOpenPush ,R.bool.isSupportInvestmentSecretaryPush ,
        R.bool.isSupportTradingAssistantPush , R.bool.isSupportNewTipsPush ,R.bool.isSupportSystemNewsPush ,R.bool.isSupportYoupin , R.bool.isStaticHomePage ,
        R.bool.isSupportGdr , R.bool.isSupportNewsDistribute

    )
    /**
     * Holds 19 strings that line up by index with marketAllocation. Adding or removing an entry in
     * only one of the two arrays shifts every later pairing.
     */
    val marketAllocationDescribe = arrayOf(
        "行情港股通里面是否有港股通", "自选股同步是否支持新接口",
        "行情港股通列表是否细分为沪港通、深港通", "甲券商调度模式", "乙券商自选股模式",
        "自选股分组",
        "是否支持推送","在支持推送的情况下，是否支持自选股异动推送" ,"在支持推送的情况下，是否支持股票预警推送","在支持推送的情况下，是否支持公共消息推送",
        "在支持推送的情况下，是否支持新股涨停首次打开推送","在支持推送的情况下，是否支持投资小秘书推送","在支持推送的情况下，是否支持交易助手推送",
        "在支持推送的情况下，是否支持打新贴士推送","在支持推送的情况下，是否支持系统消息推送","是否支持优品",
        "首页是否是静态（首页、资讯json本地取），也没有取调度的json","是否支持gdr","是否支持个股资讯按券商表示分发"
    )

    /**
     * Holds 26 bool resource IDs that pair by index with the 26 strings in
     * tradeFunctionFeaturesDescribe.
     */
    val tradeFunctionFeatures =
        intArrayOf(R.bool.SUPPORTBATCHVOTE, R.bool.NEWSHARESUBSCRIPTION, R.bool.SHOW_BACKBTN_ON_LOGINSCREEN, R.bool.NEW_APPROPRIATENESS, R.bool.SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE
        ,R.bool.SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE_20180501,R.bool.SUPPORT_DXJL,R.bool.SUPPORT_CDR_APPROPRIATENESS,R.bool.SUPPORT_FUND_VERSION_NEW,R.bool.SUPPORT_GGT_VERSION_NEW,R.bool.SUPPORT_MINE_TAB,R.bool.SUPPORT_NEWS
        , R.bool.HIDDEN_ALL_NEWS,R.bool.SUPPORT_DATONG_SUOOPRT_PUSH_MESSAGE, R.bool.SUPPORT_THREEMARKET_STOCK_20200107,R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST,R.bool.SUPPORT_TECHNOLOGY_QUERY
        ,R.bool.SUPPORT_CHUANGYEBAN_STOCK_20200616,R.bool.SUPPORT_KCBKZZ_TIP
        ,R.bool.SUPPORT_THREE_TRADE_CONVENIENT,R.bool.SUPPORT_INFRASTRUCTURE_REITS,
        R.bool.SUPPORT_TRADEMAIN_FUNCTIONS_EDITABLE,R.bool.SUPPORT_BJ_STOCK_EXCHANGE
        ,R.bool.SUPPORT_HUI_SOU, R.bool.SUPPORT_EARMARKEDTEXT_SHOW, R.bool.SUPPORT_EARMARKEDTEXT_SHOW_FOECE_EVERYTIME
        )

    /**
     * Keeps the same order as tradeFunctionFeatures. The last entry only matters when the entry
     * before it is enabled, as its own text states.
     */
    val tradeFunctionFeaturesDescribe = arrayOf(
        "网络投票支持批量投票处理（支持批量需要服务器升级，老的服务器不支持批量申购）", "是否支持新股申购签约功能"  ,
        "是否在登陆界面是展示返回键（当有已登陆账号时，显示登陆界面时需要在左上角展示返回按钮，点击返回按钮，自动登陆上一个已登陆账号）"  ,
        "是否支持新适当性", "是否支持改规则之后的新三板（新三板2018.1.15改规则）" ,"是否支持改规则之后的新三板（新三板2018.5.1改规则）",
        "是否支持短线精灵","是否支持CDR新适当性" ,"开放基金是否支持改版后的新界面","沪深港通是否支持改版后的新界面","是否支持底部我的tab",
        "是否需要资讯(自选，分时等模块)","屏蔽所有资讯以及公告（包含自选、分时、资讯模块）","丙券商推送功能（由于目前丙券商同时在打带跟不带这个功能的包，所以先用标志区分，等后期丙券商推送上线了，可以去掉此标志默认打开）",
        "是否支持新三板改版（新三板2020.1.7改版） ","是否支持新三板一键申报","科创板查询接口单独出来的情况（22064 科创板盘后委托查询、 22066 科创板盘后成交查询 、22068 科创板盘后撤单）"
        ,"是否支持创业板改版（创业2020.6.16改版）","是否支持科创板可转债提示","是否支持新三板交易便捷性需求修改","基础设施REITS","是否委托首页功能可编辑","是否支持北交所","慧搜","是否支持预留信息回显","预留信息回显是否强制每次都弹(此标志必须支持预留信息回显才有意义),支持的话只有确认按钮，不支持的话，有不再提示按钮"
    )

    /**
     * Holds 46 bool resource IDs that line up by index with tradeFunctionListDescribe.
     */
    val tradeFunctionList = intArrayOf(
        R.bool.SUPPORT_TRADE_OPENFUND,
        R.bool.SUPPORT_TRADE_NEWSTOCK,
        R.bool.SUPPORT_TRADE_OTC,
        R.bool.SUPPORT_TRADE_CASHBAO,
        R.bool.SUPPORT_TRADE_IFUND,
        R.bool.SUPPORT_TRADE_OFFERREPURCHASE,
        R.bool.SUPPORT_TRADE_AGREEDREPURCHASE,
        R.bool.SUPPORT_TRADE_GGT,
        R.bool.SUPPORT_TRADE_SGT,
        R.bool.SUPPORT_NEW_THREE_BAN,
        R.bool.IS_SUPPORT_HQ_BOTTOM_MORE,
        R.bool.SUPPORT_MARGIN,
        R.bool.SUPPORT_MARGIN_NEWSTOCK,
        R.bool.SUPPORT_NEW_NEWSTOCK,
        R.bool.SUPPORT_TRADE_NEW_CONVERTIBLE_BOND,
        R.bool.SUPPORT_MARGIN_NEW_CONVERTIBLE_BOND,
        R.bool.SUPPORT_STOCKOPTION,
        R.bool.SUPPORT_GGTOPEN,
        R.bool.SUPPORT_MARKET_PRICE_GET_COUNT,
        R.bool.SUPPORT_TRADELOGIN_YZFS,
        R.bool.SUPPORT_HQ_COMMODITY_GUOJI,
        R.bool.SUPPORT_PUSH_NEWSTOCK,
        R.bool.SUPPORT_BULLETIN
        ,R.bool.SUPPORT_NEW_MARKET,R.bool.SUPPORT_NEW_THREE,R.bool.SUPPORT_NATIONAL_DEBT,R.bool.SUPPORT__FUND_NEW_INTERFACE,R.bool.SUPPORT_TSZLBKT,R.bool.SUPPORT_FXJSBKT,R.bool.SUPPORT_RISK_TEST,R.bool.SUPPORT_ELECTION_CONTRACT_SIGN,R.bool.SUPPORT_VOTE_NEW_SCREEN,R.bool.SUPPORT_LIST_SWITCH
        ,R.bool.SUPPORT_SANBAN_CONSTITUENT_STOCKS_FROM_JSON,R.bool.SUPPORT_TECHNOLOGY,R.bool.SUPPORT_HQ_TECHNOLOGY,R.bool.SUPPORT_BJHG_NEW,R.bool.SUPPORT_STANDARD_PROTOCOL_SHOW,R.bool.SUPPORT_STANDARD_PROTOCOL_BROWSE_MODE
        ,R.bool.SUPPORT_MARKET_INDEX_OPTION,R.bool.SUPPORT_BURYING_POINT,R.bool.SUPPORT_LOGIN_MSG_SEPARATE,R.bool.SUPPORT_LOF_FUND_DETAILS,R.bool.SUPPORT_GENERAL_ENTRUST_LOF_FUND_DETAILS,R.bool.SUPPORT_LIANCHU_LOGIN,R.bool.SUPPORT_JIUZHOU_PUSH
    )

    /**
     * Holds 46 strings, one per ID in tradeFunctionList. The final four were appended on one line
     * but still follow the ID order.
     */
    val tradeFunctionListDescribe = arrayOf(
        "开放基金",
        "是否支持普通新股",
        "是否支持OTC功能",
        "是否支持现金宝功能",
        "是否支持场内基金功能",
        "是否支持报价回购功能",
        "是否支持约定购回功能",
        "是否支持港股通功能",
        "是否支持深港通功能",
        "是否支持新三板功能",
        "是否支持分时下方的更多按钮，如果有配置更多按钮中的内容",
        "融资融券",
        "是否支持双融新股",
        "是否支持改版新股",
        "是否支持普通新股转债",
        "是否支持双融新股转债",
        "个股期权",
        "是否支持深港通、沪港通开通",
        "是否支持市价委托可买数量请求",
        "验证方式（是否需要显示验证方式）",
        "是否支持行情商品国际",
        "是否支持新股埋单、消息推送功能",
        "公告栏临时标志",
        "新行情、资讯菜单配置标志",
        "新三板新界面",
        "是否支持国债逆回购",
        "开放基金支持新接口",
        "是否支持退市整理版开通功能",
        "是否支持风险警示版开通功能",
        "是否支持风险测评功能(默认普通)",
        "是否支持电子合同签署功能",
        "是否网络投票支持新界面",
        "是否支持列表新旧版切换-false屏蔽开关",
        "是否支持新的三板指数增加成份股(通过json)",
        "是否支持委托科创板",
        "是否支持行情科创版",
        "是否支持报价回购新界面",
        "是否支持标准版隐私协议展示，warn：打开这个开关，侧边栏-系统设置里的风险提示会被代码剔除，同时代码添加协议相关菜单",
        "标准版隐私协议，是否强制同意才能进入app，不同意不让使用app",
        "是否支持显示行情-指数-期权 ",
        "否支持功能埋点(目前就丁券商在用，会使用新的行情和资讯json)",
        "是否支持登录下发消息分离。1799消息机制从登陆分离出来，11100不再下发，当登陆成功后调22036.返回后弹出消息"
        ,"-LOF基金支持详情展示、留痕", "普通交易支持LOF基金详情展示、留痕" ,"戊券商登录模式","己券商推送模式"
    )
    /**
     * Builds the list and hooks the adapter's click callback. That callback is the only place that
     * changes which description array the adapter holds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configure_macro)
        rlv = findViewById(R.id.rlv)
        // A vertical LinearLayoutManager plus a vertical DividerItemDecoration gives a single
        // column with a line between rows.
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        rlv.layoutManager = manager
        rlv.addItemDecoration(
            DividerItemDecoration(
                this,
                RecyclerView.VERTICAL
            )
        )
        // The adapter gets this activity as its context. The listener must be set before the
        // adapter is attached so that clicks are handled from the first frame.
        val adapter = ConfigureMacroAdapter(this)
        adapter.setConfigureMacroListener(object : ConfigureMacroAdapter.ConfigureMacroListener {
            // Maps a clicked position to an array. For example, 0 gives the market list, 1 gives
            // the trade function list, and 2 gives the trade feature list, which is not the order
            // the arrays are declared in.
            override fun onClick(position: Int) {
                if (position == 0) {
                    adapter.setMenu(marketAllocationDescribe)
                }
                if (position == 1) {
                    adapter.setMenu(tradeFunctionListDescribe)
                }
                if (position == 2) {
                    adapter.setMenu(tradeFunctionFeaturesDescribe)
                }
                // Runs for every click, including positions above 2 where no setMenu call happens,
                // so the adapter redraws with whatever array it already held.
                adapter.notifyDataSetChanged()
            }
        })
        // Attaching the adapter last means the layout manager and divider are already in place
        // when the first rows are bound.
        rlv.adapter = adapter
    }
}
