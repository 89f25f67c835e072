/*
 * Holds shared constants for the offer repurchase screens: integer request IDs, split by an ID_WT_
 * or ID_QUE_ prefix, and string keys for passing values between pages. There are no methods or
 * mutable state. Every field is a compile-time constant, so Java copies its value into each class
 * that uses it, and callers must be recompiled after any value changes.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase;

/**
 * 要约回购辅助类
 */
public class OfferRepurchaseHelper {

    /**
     * The value matches the class's simple name.
     */
    public static final String TAG = "OfferRepurchaseHelper";

	/**
	 * Each ID's name ends with its own numeric value, so a changed number should also change the
	 * name, or the two will disagree.
	 */
	public static final int ID_QUE_12978 = 12978;//用户资产账号
	public static final int ID_WT_12250 = 12250;//委托查询
	public static final int ID_WT_12288 = 12288;//撤单
	public static final int ID_WT_12192 = 12192;//沪市普通委托下单
	public static final int ID_WT_12200 = 12200;//深圳普通委托下单
	public static final int ID_WT_12204 = 12204;//上海跨境ETF申购赎回
	public static final int ID_WT_12196 = 12196;//深圳跨境ETF申购赎回
	public static final int ID_WT_12212 = 12212;//货币ETF申购赎回
	public static final int ID_WT_12404 = 12404;//要约申报质押提交
	public static final int ID_WT_12408 = 12408;//要约申报质押购回
	public static final int ID_WT_12222 = 12222;//ETF主动退款
	public static final int ID_QUE_12406 = 12406;//可要约购回证券查询
	public static final int ID_QUE_22032 = 22032;//买入最小数量
	public static final int ID_QUE_12248 = 12248;//查询
	public static final int ID_QUE_12286 = 12286;//已申报待确认定向增发查询
	public static final int ID_QUE_12288 = 12288;//可撤委托查询
	public static final int ID_QUE_12290 = 12290;//单条返回对冲汇率
	public static final int ID_QUE_12328 = 12328;//查询银证转账信息
	public static final int ID_QUE_12340 = 12340;//查询币种表
	public static final int ID_QUE_12418 = 12418;//要约申报质押到期信息查询
	public static final int ID_QUE_12402 = 12402;//要约申报质押代码查询
	public static final int ID_QUE_12194 = 12194;//沪市普通成交查询
	public static final int ID_QUE_12198 = 12198;
	public static final int ID_QUE_12202 = 12202;//深圳普通成交查询
	public static final int ID_QUE_12206 = 12206;//上海跨境ETF成交查询
	public static final int ID_QUE_332621 = 332621;//沪深通品种
	public static final int ID_QUE_12214 = 12214;//货币ETF申购赎回查询
	public static final int ID_QUE_12216 = 12216;//跨境ETF申购赎回查询
	public static final int ID_QUE_12218 = 12218;//跨境ETF申购赎回查询
	public static final int ID_QUE_12220 = 12220;//主动退款查询
	public static final int ID_QUE_12190 = 12190;//可用定向增发查询
	public static final int ID_QUE_12208 = 12208;//境外ETF查询
	public static final int ID_QUE_12210 = 12210;//已申报待确认定向增发查询
	public static final int ID_QUE_12284 = 12284;//可要约申报质押证券查询
	public static final int ID_QUE_12410 = 12410;//已要约申报购回证券查询

	//购回标志页面传值key
	public static final String MARK_ID = "id_Mark";
	/**
	 * Lookups by key are exact and case-sensitive, so the sending and receiving pages should both
	 * use these constants rather than retyping the strings, whose casing is mixed.
	 */
	public static final String MARK_NAME = "name_Mark";
	public static final String MARK_TRADE = "Trade_Mark";
	public static final String MARK_HISTORY = "History_Mark";
	public static final String MARK_UNIT = "unit_Mark";
	public static final String MARK_SIGN = "sign";
	public static final String MARK_EXCHANGE = "exchange";
	public static final String MARK_PRODUCT = "product";
	public static final String MARK_DOCUMENT = "document";

	/** 证券购回键值 */
	public static final String MARK_LIST = "mark_list";
	/**
	 * These keys use the same exact-match rule as the tag keys above.
	 */
	public static final String MARK_START_DATE = "mark_start_date";
	public static final String MARK_END_DATE = "mark_end_date";
	public static final String MARK_RATE = "mark_rate";
	public static final String MARK_AVAILABLE_CREDIT = "available_credit";
	/**
	 * These two keys have no MARK_ prefix but sit in the same repurchase group.
	 */
	public static final String REPURCHASE_NUMBER = "repurchase_number";
	public static final String REPURCHASE_AMOUNT = "repurchase_amount";
	/**
	 * This key and the one below are short bare words, so they should not be reused for other data
	 * within the same set of values.
	 */
	public static final String MARK_LEAST = "least";
	public static final String MARK_DAYS = "days";

}
