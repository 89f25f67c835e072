/*
 * Holds the integer codes for the fixed-investment plan screens. The screen ids go out as
 * "screenId" to the entrust screen. The main function numbers go out as "id_Mark", and the query
 * fragment compares its category against them to choose what to query.
 */
package com.android.dazhihui.ui.delegate.screen.setplan;

/**
 * 定投管理
 */
public class SetPlanManager {
	/**
	 * Trade screen ids: subscription, purchase, redemption, share, take-profit setting and change.
	 */
	public static final int SCREEN_SETPLAN_SUBSCRIPTION      =	0x5001;//认购
	public static final int SCREEN_SETPLAN_APPLY_FOR_PURCHASE=  0x5002;//申购
	public static final int SCREEN_SETPLAN_REDEEM     		 =  0x5003;//赎回
	public static final int SCREEN_SETPLAN_THE_CAPITAL_SHARE =  0x5004;//份额
	public static final int SCREEN_SETPLAN_THE_PROFIT_SET	 =	0x5005;//止盈设置
	public static final int SCREEN_SETPLAN_THE_CHANGE		 =  0x5006;//修改
	
	//主功能号
	public static final int SETPLAN_FUNCTION_PRODUCT_QUERY     =   0x3230;//产品信息查询
	/**
	 * Function numbers are not in numeric order: the cancellation code 0x323c lies between the
	 * day-order and history-order codes.
	 */
	public static final int SETPLAN_FUNCTION_HODLE_QUERY       =   0x3236;//计划持有查询
	public static final int SETPLAN_FUNCTION_DAY_ORDER_QUERY   =   0x323a;//当日委托查询
	public static final int SETPLAN_FUNCTION_ORDER_QUERY	   =   0x323e;//历史委托查询
	public static final int SETPLAN_FUNCTION_TRADE_QUERY       =   0x3240;//委托成交查询
	public static final int SETPLAN_FUNCTION_CANCELLATION      =   0x323c;//撤单


}
