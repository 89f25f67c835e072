/*
 * Holds the app's shared integer codes: view-page numbers, order and fund-order types, market list
 * ids, flow numbers for server data and results, sync modes and transfer directions. Many groups
 * restart at 0, so the same number stands for different things in different groups. A code only
 * has meaning next to the group it is compared with, and codes from different groups must not be
 * mixed.
 */
package com.android.dazhihui.ui.delegate.model;

/**
 * Declared as an interface so a class can implement it and use the names without qualifying them;
 * each field is implicitly public, static and final.
 */
public interface DataTypes
{
	/**
	 * ViewPage类型的常量
	 */	
	public final static int THREE_X_BUY_NEW = 0;
	/**
	 * Buy and sell pages alternate: each even value is a buy page and the next odd value is its
	 * sell page, e.g. THREE_D_BUY_NEW 2 pairs with THREE_D_SELL_NEW 3.
	 */
	public final static int THREE_X_SELL_NEW = 1;
	public final static int THREE_D_BUY_NEW = 2;
	public final static int THREE_D_SELL_NEW = 3;
	public final static int THREE_C_BUY_NEW = 4;
	public final static int THREE_C_SELL_NEW = 5;
	public final static int THREE_H_BUY_NEW = 6;
	public final static int THREE_H_SELL_NEW = 7;
	public final static int THREE_DZ_BUY_NEW = 8;
	public final static int THREE_DZ_SELL_NEW = 9;
	
	
	
	/**
	 * Order types restart at 0 and reuse the page values above, so ENTRUST_BUY and THREE_X_BUY_NEW
	 * are both 0.
	 */
	public final static int ENTRUST_BUY = 0;//买入
	public final static int ENTRUST_SELL = 1;//卖出
	public final static int ENTRUST_RONGZIBUY = 2;//融资买入
	public final static int ENTRUST_RONGQUANSELL = 3;//融券卖出
	public final static int ENTRUST_MAIQUANHUANQUAN = 4; //买券还券
	public final static int ENTRUST_MAIQUANHUANKUAN = 5; //买券还款
	public final static int ENTRUST_HK_BUY = 6; //买券还券
	public final static int ENTRUST_HK_SELL = 7; //卖券还款
	/**
	 * 申购 is 0 in this group but 1 in the FUND_ENTRUST group below, so a value from one group
	 * cannot be read with the other group's names.
	 */
	public final static int IFUND_ENTRUST_SG = 0;//申购
	public final static int IFUND_ENTRUST_HG = 1;//回购
	public final static int IFUND_ENTRUST_RG = 2;//赎回

	public final static int FUND_ENTRUST_RG = 0;//认购
	public final static int FUND_ENTRUST_SG = 1;//申购
	public final static int FUND_ENTRUST_HG = 2;//回购
	
	/**
	 * 委托推荐列表
	 */
	public final static int ARRAY_ZXQY = 1;//最新签约
	/**
	 * The list ids are grouped by tens: 1x for Shanghai, 2x for Shenzhen and 3x for Hong Kong
	 * indexes. For example, ARRAY_SA 21 is the Shenzhen A list. ARRAY_HSA 0 and ARRAY_ZXQY 1 sit
	 * below all three groups.
	 */
	public final static int ARRAY_HSA = 0;//沪深A股
	public final static int ARRAY_HA = 11;//沪A
	public final static int ARRAY_HB = 12;//沪B
	public final static int ARRAY_HGZ = 13;//国债
	public final static int ARRAY_HJJ = 14;//基金
	public final static int ARRAY_SA = 21;//深A
	public final static int ARRAY_SB = 22;//深B
	public final static int ARRAY_SGZ = 23;//国债
	public final static int ARRAY_SJJ = 24;//基金
	public final static int ARRAY_HKP = 30;//恒生指数
	public final static int ARRAY_HKGQ = 31;//国企指数
	public final static int ARRAY_HKHC = 32;//恒生红筹
	public final static int ARRAY_HKLC = 33;//恒生蓝筹
	public final static int ARRAY_HKAH = 34;//A+H图表
	public final static int ARRAY_HKZB = 35;//香港指标
	public final static int ARRAY_DP = 101;
	public final static int ARRAY_WP = 102;
	public final static int ARRAY_QH = 103;
	public final static int ARRAY_WH = 104;
	
	
	/**
	 * These two codes sit next to SYNCH_CODES 1902 in the same four-digit range as the flow
	 * numbers below.
	 */
	public final static int SERVICE_INFO = 1903;
	public final static int MOBILE_DATA = 1904;
	
	/**
	 * NULL_DATA is 0, the same value as the first member of most other groups here.
	 */
	public final static int NULL_DATA = 0;
	
	/***************************************************************************************************************************
	 * 状态流转号
	 **************************************************************************************************************************/
	/**
	 * 流转号：等待pop初始化交易的结果
	 */
	public static final int INIT_DATA = 1000;

	/**
	 * 流转号：等待网络状态栏功能列表数据
	 */
	public static final int INFO_LIST = 2701;

	/**
	 * 流转号：功能目录树的数据
	 */
	public static final int INFO_MENU = 2702;

	/**
	 * 流转号：加载:功能页面文件
	 */
	public static final int INFO_DATA = 2710;

	
	/**
	 * 流转号：表示系统各种类型的数据同步服务
	 */
	public static final int SYNCH_CODES = 1902;
	
	/**
	 * Sync modes run from 0 to 2, unlike the four-digit flow numbers around them, so they share
	 * values with codes such as STOCK_EXPLAIN and TRANSFER_B2T.
	 */
	public static final int SYNCH_UNION = 0;//联合加载
	public static final int SYNCH_UPLOAD = 1;//仅上传的信息同步
	public static final int SYNCH_DOWNLOAD = 2;//仅下载的信息同步
	

	/**
	 * 股票神童
	 */
	/**
	 * 流转号：功能结构和功能类型说明
	 */
	public static final int STOCK_EXPLAIN = 0;
	
	/**
	 * 流转号：股票页面事件公告的数据
	 */
	public static final int STOCK_NOTICE = 1;
	
	/**
	 * 流转号：股票页面基本资料的数据
	 */
	public static final int STOCK_BASIC = 2;
	
	/**
	 * 流转号：股票页面存货信息的数据
	 */
	public static final int STOCK_INVENT = 3;
	/**
	 * 流转号：监控页面
	 */
	public static final int STOCK_INFO = 2600;
	
	/**
	 * 流转号：股票数据
	 */
	public static final int STOCK_DATA = 2200;

	/**
	 * 流转号：列表数据
	 */
	public static final int STOCK_LIST = 2100;
	/**
	 * 流转号：股票交易数据
	 */
	public static final int STOCK_BARGAIN = 2205;
	/**
	 * 流转号：分钟数据
	 */
	public static final int	STOCK_MINUTE = 2201; 
	/**
	  * 流转号：K线数据
	  */
	public static final int STOCK_KLINE = 2202;
	/**
	  * 流转号：价位数据
	  */
	public static final int STOCK_PRICE = 2203;
	/**
	  * 流转号：委托数据
	  */
	public static final int STOCK_ORDER = 2204;

	/**
	 * 流转号：选股结果
	 */
	public static final int MATCH_LIST = 2000;
	
	/**
	 * 流转号：弹出框信息
	 */
	public static final int POPUP_DATA = 2900;
	
	/**
	 * 流转号：图标编辑返回
	 */
	public static final int RESULT_ICON_FUNCTIONS_EDITED = 17;
	/**
	 * 流转号：列表编辑返回
	 */
	public static final int RESULT_LIST_FUNCTIONS_EDITED = 18;
	
	/**
	 * Transfer codes run 0 to 2 in the order securities-to-bank, bank-to-securities, query,
	 * overlapping the other zero-based groups.
	 */
	public static final int TRANSFER_B2T = 0;//券转银
	public static final int TRANSFER_T2B = 1;//银转券
	public static final int TRANSFER_MSERCH = 2;//查询
	
	
	//交易类型
	public final static int TRADE_BIG_CATEGORY_AllFUNCTIONS = 0;
	public final static int TRADE_BIG_CATEGORY_OTHERTRADE = 1;
	public final static int TRADE_BIG_CATEGORY_BUSSINESSHOLDING = 2;
	
	
	
	public final static int TRADE_CATEGORY_COMPREHENSIVEQUERY = 0;
	
	
	public final static int TYPE_INDEX = 0;//指数
	public final static int TYPE_NORMAL = 1;//正常
}
