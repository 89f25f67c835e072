package com.android.dazhihui.ui.delegate.screen.financial;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;

/**
 * 财富管理助手
 */
public class FinancialHelper implements HelperInterface {

  /**理财产品查询*/
  public static final int FINANCIAL_ID_FINANCIAL_PRODUCT = 12604;

  /**份额查询*/
  public static final int FINANCIAL_ID_SHARE_QUERY = 12610;

  /**当日可撤查询*/
  public static final int FINANCIAL_ID_CANCELABLE_QUERY = 12616;

  /**当日委托查询*/
  public static final int FINANCIAL_ID_TODAY_ENTRUST_QUERY = 12614;

  /**历史委托查询*/
  public static final int FINANCIAL_ID_HISTORY_ENTRUST_QUERY = 12618;

  /**当日成交查询*/
  public static final int FINANCIAL_ID_TODAY_DEAL_QUERY = 12624;

  /**历史成交查询*/
  public static final int FINANCIAL_ID_HISTORY_DEAL_QUERY = 12626;

  /**交割单查询*/
  public static final int FINANCIAL_ID_DELIVERY_ORDER_QUERY = 12620;

  /**申购*/
  public static final int FINANCIAL_SCREENID_SG = 1;

  /**认购*/
  public static final int FINANCIAL_SCREENID_RG = 2;
}
