/*
 * Shared constants for the new bond screens: two key strings, numeric category and trade type
 * codes, and maps from labels to codes. As interface fields they are all implicitly public static
 * final, so a class can read them by name or by implementing the interface. Each map is built with
 * MapUtils.newLinkedHashMap, so iterating it yields entries in the order they are declared here.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.util.Pair;

import com.blankj.utilcode.util.MapUtils;

import java.util.Map;

public interface NewBondConstant {

    String BUSINESS_TYPE = "business_type";

    String NEW_BOND_TYPE = "new_bond_type";

    int CATEGORY_XSJY_JYHF = 22170;

    int CATEGORY_XSJY_HFCX = 22184;

    int CATEGORY_DJJY_HFCX = 22186;

    int CATEGORY_XJJY_BJCX = 22188;

    int CATEGORY_XJJY_QRCX = 22190;

    int CATEGORY_NEW_BOND_DRWT = 22192;

    /**
     * Every other CATEGORY_ code is in the 22170 to 22216 range; this one is 4097.
     */
    int CATEGORY_NEW_BOND_DRWT_CD = 4097;

    int CATEGORY_NEW_BOND_DRCJ = 22194;

    int CATEGORY_NEW_BOND_LSWT = 22196;

    int CATEGORY_NEW_BOND_LSCJ = 22198;

    int CATEGORY_HOLD_STOCK = 22200;

    int CATEGORY_OPERABLE_NUM = 22202;

    int CATEGORY_JJJY_FQSB = 22210;

    int CATEGORY_JJJY_YYCX = 22214;

    int CATEGORY_JJJY_YjCX = 22216;

    /**
     * Buy and sell codes come in pairs where sell equals buy plus one, for example 9 and 10. The
     * values 7, 8, 11 and 12 are not defined here.
     */
    int TRADE_TYPE_PPJY_BUY = 1;

    int TRADE_TYPE_PPJY_SELL = 2;

    int TRADE_TYPE_XSJY_BUY = 3;

    int TRADE_TYPE_XSJY_SELL = 4;

    int TRADE_TYPE_DJSB_BUY = 5;

    int TRADE_TYPE_DJSB_SELL = 6;

    int TRADE_TYPE_XJSB_BUY = 9;

    int TRADE_TYPE_XJSB_SELL = 10;

    int TRADE_TYPE_JJSB_YY = 13;

    int TRADE_TYPE_JJSB_YJ = 14;

    int TYPE_ALL = 0;

    int TYPE_PPJY = 1;

    int TYPE_XSJY = 2;

    int TYPE_DJJY = 3;

    int TYPE_XJJY = 4;

    int TYPE_JJJY = 5;

    int NORMAL_ADD = 0;

    int TIP_ADD = 1;

    int SELECT_ADD = 2;

    int UN_ANONYMOUS = 2;

    int ANONYMOUS = 1;

    /**
     * These are separate from the TRADE_TYPE_ codes: 1 means SELL here but TRADE_TYPE_PPJY_BUY
     * above.
     */
    int BUY = 0;

    int SELL = 1;

    Map<String, String> MAIN_PART_TYPE_MAP = MapUtils.newLinkedHashMap(
            new Pair<>("自营", "1"),
            new Pair<>("资管", "2"),
            new Pair<>("机构经纪", "3"),
            new Pair<>("个人经纪", "4")
    );

    /**
     * The codes here are not contiguous: 1, then 101 to 106. A lookup by code must use these
     * strings, not an entry's position in the map.
     */
    Map<String, String> SELF_MAIN_PART_TYPE_MAP = MapUtils.newLinkedHashMap(
            new Pair<>("个人投资者", "1"),
            new Pair<>("交易所", "101"),
            new Pair<>("会员", "102"),
            new Pair<>("机构投资者", "103"),
            new Pair<>("自营交易", "104"),
            new Pair<>("流动性服务提供商", "105"),
            new Pair<>("结算公司", "106")
    );

    Map<String, String> DEAL_MODE_MAP = MapUtils.newLinkedHashMap(
            new Pair<>("单一主体中标", "1"),
            new Pair<>("多主体单一价格中标", "2"),
            new Pair<>("多主体多价格中标", "3")
    );
}
