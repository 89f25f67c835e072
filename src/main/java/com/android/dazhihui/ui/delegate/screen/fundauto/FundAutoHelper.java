/*
 * Holds the fixed strings that the fund auto-investment screens compare against: cycle kinds, plan
 * finish conditions, record trade states and result labels. Matches are exact equals checks, so a
 * value that differs in any character, including an empty one, matches no constant and falls to
 * the callers' default branch.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

public class FundAutoHelper {
	/**
	 * 每周
	 */
	public static final String CIRCLE_WEEK = "周";

	/**
	 * 每月
	 */
	public static final String CIRCLE_MONTH = "月";

	/**
	 * 设定结束日期
	 */
	public static final String CONDITION_ENDDATE = "设定结束日期";

	/**
	 * 累计金额上限
	 */
	public static final String CONDITION_REACHMONEY = "累计金额上限";

	/**
	 * 累计成功次数
	 */
	public static final String CONDITION_REACHNUM = "累计成功次数";

	/**
	 * 交易成功
	 */
	public static final String DEAL_SUCCESS = "已成";

	/**
	 * 交易废单
	 */
	public static final String DEAL_FAIL_WASTE = "废单";

	/**
	 * 交易被撤单
	 */
	public static final String DEAL_FAIL_RECALL = "已撤";

	/**
	 * 定投成功
	 */
	public static final String INVEST_SUCCESS = "定投成功";

	/**
	 * 定投失败
	 */
	public static final String INVEST_FAIL = "定投失败";

	/**
	 * 撤单
	 */
	public static final String INVEST_RECALL = "已撤单";

	/**
	 * 确认中
	 */
	public static final String INVEST_CHECK = "确认中";
}
