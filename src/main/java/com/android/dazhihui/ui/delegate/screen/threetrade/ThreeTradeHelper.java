/*
 * Holds shared constants for the three-trade screens: request type codes, query category ids,
 * price mode tags, share nature labels and bundle keys.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;

public class ThreeTradeHelper implements HelperInterface {

    public static final String TAG = "ThreeTradeHelper";

    /**
     * Type codes 4097 to 4102 are passed to fragments as their "type" argument. In
     * ThreeTradeIPOQueryManager a category of 4097 maps to status "2" and any other value to "1".
     */
    public static final int TYPE_INQUIRY = 4098;

    public static final int TYPE_INQUIRY_RESULT = 4101;
    public static final int TYPE_PURCHASE = 4097;

    public static final int TYPE_TENDER_OFFER_DECLARE = 4099;

    public static final int TYPE_TENDER_OFFER_RELIEVE = 4100;

    public static final int TYPE_WIN_QUERY = 4102;

    /**
     * Query category ids. 22076 and 22124 are the calendar queries: 22124 is used when
     * TradeHelper.entrust_mode is 1 and 22076 otherwise.
     */
    public static final int ID_QUE_22076_XGRL = 22076;

    public static final int ID_QUE_22086_SXJYDM = 22086;

    public static final int ID_QUE_22096_ZQCX = 22096;

    public static final int ID_QUE_22097_ZQCX = 22097;

    public static final int ID_QUE_22124_XGRL = 22124;

    public static final int ID_QUE_22126_XJJG = 22126;

    public static final int ID_QUE_22127_XJJG = 22127;

    public static final int ID_QUE_22090_LSWT = 22090;

    public static final int ID_QUE_22092_LSCJ = 22092;

    public static final int ID_QUE_22094_JGD = 22094;

    public static final int ID_QUE_11146_CC = 11146;

    public static final int ID_QUE_12622_CJCX = 12622;

    public static final int ID_QUE_22026_KJYZQCX = 22026;

    public static final int ID_QUE_22032_CC = 22032;

    public static final int ID_QUE_22078_XJJG = 22078;

    public static final int ID_QUE_22079_XJJG = 22079;

    public static final int ID_QUE_22084_ZHXX = 22084;

    public static final int ID_QUE_12598_WTCX = 12598;

    public static final int ID_QUE_12600_WTCD = 12600;

    public static final String INQUIRY_TAG = "1";

    public static final String BID_TAG = "3";

    public static final String FIXED_PRICE_TAG = "2";
    /**
     * Parallel to natureOfSharesId: the label at index i has the id at the same index, so both
     * arrays must keep the same length and order.
     */
    public static final String[] natureOfShares = {"无限售流通股", "首发后个人类限售股", "股权激励限售股", "首发后机构类限售股", "高管锁定股", "首发前个人类限售股", "首发前机构类限售股", "非流通股"};
    public static final String[] natureOfSharesId = {"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Bundle keys that ThreeTradeIPOPurchase reads from its launching intent.
     */
    public static final String NEW_STOCK_KEY = "new_stock";
    public static final String FIRST_SHOW_POSITION_KEY = "first_show_position";
}
