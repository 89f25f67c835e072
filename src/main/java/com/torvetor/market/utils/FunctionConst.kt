package com.torvetor.market.utils

/**
 * Each value is compared as a string against MarketMenuVo.SubItem.funcid in
 * ViewManager.createViewById to pick the view to build.
 */
class FunctionConst {
    companion object {
        val FUNCTION_2100="2100";//A股指数
        val FUNCTION_2101="2101";//科创指数置顶
        val FUNCTION_2102="2102";//原B股指数
        val FUNCTION_2103="2103";//港股指数置顶
        val FUNCTION_2200="2200";//沪深异动
        val FUNCTION_2201="2201";//板块
        val FUNCTION_2202="2202";//沪深A股
        val FUNCTION_2203="2203";//热门股票
        val FUNCTION_2204="2204";//港股板块
        val FUNCTION_2300="2300";//要闻
        val FUNCTION_2310="2310";//A股数据排名
        val FUNCTION_2400="2400";//图示
        val FUNCTION_2500="2500";//科创
        val FUNCTION_3200="3200";//报送统计
        val FUNCTION_3202="3202";//资金统计
    }
}
