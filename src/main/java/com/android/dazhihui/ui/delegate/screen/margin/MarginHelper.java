/*
 * Shared constants and static state for the margin-trading screens. It holds query category codes,
 * screen ids grouped by hundreds, and action indices into the ACTION and CAN label arrays.
 * getAction and getMarTitle turn a screen id into its button text or page title through maps that
 * are rebuilt on every call. The static collateral-login and margin-date strings are set from
 * outside, and the two need* methods read them, replacing null or "" with a default the first time
 * they are checked. clearAllData turns off TradeHelper's heartbeat flag and then clears
 * TradeHelper.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MarginHelper implements HelperInterface{

	public static final String TOTAL_REPAYMENT = "total_repayment";//总应还数量
	public static final String PRINCIPAL_REPAYMENT = "principal_repayment";//剩余未还数量
	public static final String INTEREST_REPAYMENT = "interest_repayment";//应还利息
	public static final String ASLSOSSSINEED_REPAYMENT = "aslsosssineed_repayment";//可用数量
	public static final String CODE_REPAYMENT = "code_repayment";//股票代码
	public static final String ALSOCONTRACTNUM_REPAYMENT = "alsocontractnum_repayment";//头寸编号
	public static final String ALSOSERIALNUM_REPAYMENT = "alsoserialnum_repayment";//委托编号
	public static final String ALSO_ASSI_BACK_INDEX = "also_assi_back_index";
	/**
	 * Category codes mix small values such as 1 to 4 with 12xxx and 22xxx values. Screens compare
	 * them against mCategory, so each must stay distinct within the set a screen checks.
	 */
	public static final int CATEGORY_ZRQWLJHYCD = 2;//单票
	public static final int CATEGORY_ZRQWLJHYCX = 22054;//查询
	public static final int CATEGORY_ZRTCJWTCD = 22048;//单票
	public static final int CATEGORY_ZRTCJKCDCX = 22050;//库存查询
	public static final int CATEGORY_ZRTCJBD = 22044;//批量卖出/备抵
	public static final int CATEGORY_ZRTCJWT = 22042;//委托买入
	public static final int CATEGORY_ZRTWTCXDR = 22052;//委托查询当日（降序）
	public static final int CATEGORY_ZRTWTCXLS = 1;//委托查询历史
	public static final int CATEGOTY_MAIQUANHUANKUAN_QKCX = 4;//欠款查询
	public static final int CATEGORY_ZRTTQLJSB = 22056;//提前了结申报
	public static final int CATEGORY_ZRTQXFLCX = 22104;//欠息费率查询
	public static final int CATEGORY_ZRQYLJHYCX = 22106;//拟了结合约查询
	public static final int CATEGORY_ZRQCJHQCX = 22110;//成交合约查询
	public static final int CATEGORY_ZXTCGFCX = 22016;//可融证券查询
	public static final int CATEGORY_ZXTCZJCX = 22018;//资金证券查询
	public static final int CATEGORY_ZRTCJCXLS = 3;//历史查询
	public static final int CATEGORY_ZRTCJCXDR = 22250;//当日查询
	public static final int CATEGORY_ZXZQTC = 22248;//质押证券调出

	/**
	 * Screen ids are grouped by hundreds: 1xx plain buy and sell, 2xx collateral transfer, 3xx
	 * credit trades, 401 cancel, 5xx queries, and 7xxx history queries.
	 */
	public static final int SIMPLE_BUY = 101;//简单买
	public static final int SIMPLE_SELL = 102;//简单卖
	public static final int COLLATERAL_IN = 201;//特殊-融资融券账户担保品转入
	public static final int COLLATERAL_OUT = 202;//特殊-融资融券账户担保品转出
	public static final int CRE_LZ_BUY = 301;//信用-融资买入
	public static final int CRE_SELL_REPAYMENT = 302;//信用-卖券还款
	public static final int CRE_CASH_REPAYMENT = 303;//信用-现金还款
	public static final int CRE_LQ_SELL = 304;//信用-融券卖出
	public static final int CRE_BUY_ALSOCOUPONS = 305;//信用-买券还券
	public static final int CRE_XQ_ALSOCOUPONS = 306;//信用-现券还券
	public static final int QUE_CANCEL_ID = 401;//查询-撤单
	public static final int QUE_FUNDS_ID = 501;//查询-资金
	public static final int QUE_STOCK_ID = 502;//查询-股份
	public static final int QUE_DAY_ENTRUSR = 503;//查询-当日委托
	public static final int QUE_DAY_TURNOVER = 504;//查询-当日成交
	public static final int QUE_BALANCE_ID = 505;//查询-资产负债
	public static final int QUE_FINACE_ID = 506;//查询-融资融券
	public static final int QUE_SECURITIES_ID = 507;//查询-融资融券
	public static final int QUE_CAN_MARSOU = 508;//查询-融资融券-融券查询
	public static final int QUE_BIAO_STOCK = 509;//查询-融资融券-标的证券
	public static final int QUE_COL_STOCK = 510;//查询-融资融券-担保品-可充抵保证金证券
	public static final int QUE_COL_CANCEL = 511;//查询-融资融券-担保品-充抵保证金证券变化-撤销
	
	public static final int QUE_LSRZ = 512;//历史融资
	public static final int QUE_LSRQ = 513;//历史融券

	public static final int QUE_HISTORY_ENTRUST = 7001;//历史委托查询
	public static final int QUE_HISTORY_TURNOVER = 7002;//历史成交查询
	public static final int QUE_HISTORY_FOUNDSFLOW = 7003;//资金流水查询
	public static final int QUE_HISTORY_FZBDLS = 7004;//未了结负债流水
	public static final int QUE_XYSXCX = 7005;//查询可融信用授信查询
	public static final int QUE_HTCX = 7006; //合同查询
	public static final int QUE_JGD = 7007;	  //交割单

	/**
	 * The values 301 to 303 are the same as CRE_LZ_BUY, CRE_SELL_REPAYMENT and CRE_CASH_REPAYMENT.
	 * In getAction and getMarTitle, these ids therefore resolve to those credit-trade entries.
	 */
	public static final int QUE_CONTRACT_QUERY_ID = 302;//查询-合同
	public static final int QUE_COLLATERAL_QUERY_ID = 303;//查询-担保品
	public static final int QUE_INTEGRATED_QUERY_ID = 301;//查询-综合头寸
	public static final int QUE_ZJHK_HYCX = 1000;//资金划款合约查询

	public static final String Name_QKCX = "欠款查询";
	public static final String Name_QQCX = "欠券查询";
	public static final String Name_WZDCHFZDDMX = "未指定偿还负债订单明细";
	public static final String Name_XYFZ = "信用负债查询";


	/**
	 * Each of these is an index into both ACTION and CAN. Index 0 in both arrays is an empty
	 * placeholder.
	 */
	public static final int BUY = 1;//买入
	public static final int SELL = 2;//卖出
	public static final int IN = 3;//转入
	public static final int OUT = 4;//转出
	public static final int REPAYMENT = 5;//还款
	public static final int ALSOCOUPONS = 6;//还券

	public static final int CATEGORY_WLJRQFZ = 12028;//未了结融券负债
	public static final int CATEGORY_WLJRZFZ = 12126;//未了结融资负债
	public static final int CATEGORY_RQBD = 12254;//融券编队
	public static final int CATEGORY_RZBD = 12252;//融资编队
	public static final int CATEGORY_RQQYCX = 12154;//融券券源查询
	public static final int CATEGORY_ZJLS = 12148;//资金流水
	public static final int CATEGORY_DRCJ = 12142;//当日成交
	public static final int CATEGORY_DBPCC = 12350;//担保品持仓
	public static final int CATEGORY_DBPCD = 12180;//担保品持仓
	public static final int CATEGORY_HYZQ = 12952;//号余证券
	public static final int CATEGORY_CD = 12140;//沉淀
	public static final int CATEGORY_DRWT = 12138;//当日委托
	public static final int CATEGORY_LSCJ = 12146;//历史成交
	public static final int CATEGORY_LSWT = 12144;//历史委托
	public static final int CATEGORY_LSZQXXCX = 12958;//历史证券信息查询
	public static final int CATEGORY_PTGFCX = 12972;//普通股份查询
	public static final int CATEGORY_XYGFCX = 12974;//信用股份查询
	public static final int CATEGORY_BULKMARKETINQUIRY = 12074;//批量行情
	public static final int CATEGORY_SXBGCX = 12422;//授信变更
	public static final int CATEGORY_XYFZ = 12416;//信用负债
	public static final int CATEGORY_QKCX = 12368;//欠款查询
	public static final int CATEGORY_QQCX = 12370;//欠券查询
	public static final int CATEGORY_XGPH = 12510;//险管派还
	public static final int CATEGORY_JGD = 12412;//交割单
	public static final int CATEGORY_DBPZQCX = 12152;//担保品证券查询
	public static final int CATEGORY_HTCX = 12242;//合同；合约查询
	public static final int CATEGORY_DRFZLS = 12240;//当日负债流水
	public static final int CATEGORY_YLJRZFZ = 12322;//已了结融资负债
	public static final int CATEGORY_YLJRQFZ = 12324;//已了结融券负债
	public static final int CATEGORY_FZBDLS = 12320;//负债变动流水
	public static final int CATEGORY_XGZQ = 12522;//限购证券
	public static final int CATEGORY_HYBDMX = 22244;//合同编队明细
	public static final int CATEGORY_WZDCHFZDDMX = 12892;//未指定偿还负债订单明细
	public static final int CATEGORY_HYBDMXLS = 22246;//合同编队明细流水

	/**
	 * Both arrays have 7 entries matching BUY to ALSOCOUPONS. For example, index 4 (OUT) gives
	 * "转出" and "可转".
	 */
	public static final String[] ACTION = {"", "买入", "卖出",
			"转入", "转出", "还款", "还券"};
	public static final String[] CAN = {"", "可买", "可卖", "可转", "可转", "可用", "可用"};
	/**
	 * These are process-wide mutable statics read by any screen. They stay null until assigned
	 * elsewhere.
	 */
	public static String SystemAccount;//系统
	public static String SystemAccountType;//系统股东类型
	public static ArrayList<CollateHolder> sCollateHolder;

	/**当前担保品转入账号是否需要登录（标识0为不需要，1为需要）*/
	public static String sCollateTransferLogin;

	/**是否在已增开担保交易的营业部录入记录（是否可见担保品转入转出）*/
	public static String sAlreadyMarginDate;

	/**
	 * A static, non-final empty string. Each CollateHolder field copies its value at construction
	 * time.
	 */
	public static String XNull = "";
	/**
	 * Holds the details of one collateral account. Every field starts as XNull.
	 */
	public static class CollateHolder{
		public String mName = MarginHelper.XNull;
		public String mAccount = MarginHelper.XNull;
		public String mAccountType = MarginHelper.XNull;
		public String mCode = MarginHelper.XNull;
		public String mIsMain = MarginHelper.XNull;
		public String mDepert = MarginHelper.XNull;
		public String mSeat = MarginHelper.XNull;
		public String mPass = MarginHelper.XNull;
	}
	/**
	 * 生成对应的action显示文字
	 */
	public static String[] getAction(int position){

		// Maps the ten trade screen ids to an action index. Query ids have no entry here.
		HashMap<Integer, Integer> map = new HashMap<>();
		map.put(SIMPLE_BUY, BUY);
		map.put(SIMPLE_SELL, SELL);
		map.put(COLLATERAL_IN, IN);
		map.put(COLLATERAL_OUT, OUT);
		map.put(CRE_LZ_BUY, BUY);
		map.put(CRE_SELL_REPAYMENT, SELL);
		map.put(CRE_CASH_REPAYMENT, REPAYMENT);
		map.put(CRE_LQ_SELL, SELL);
		map.put(CRE_BUY_ALSOCOUPONS, BUY);
		map.put(CRE_XQ_ALSOCOUPONS, ALSOCOUPONS);
		String action = "";
		String can;
		String[] a = new String[2];
		// A position of 0 returns an array of two nulls. Any other id outside the ten keys makes
		// map.get return null, and unboxing that null to int throws NullPointerException. For
		// example, 303 maps to REPAYMENT 5, which gives {"还款", "可用"}.
		if(position!=0){
			int position2 = map.get(position);
			action = ACTION[position2];
			can = CAN[position2];
			a[0] = action;
			a[1] = can;
		}
		return a;
	}

	/**
	 * 该类自定义列表header对应页面标题
	 */
	public static String getMarTitle(int position){

		// Covers the trade ids, the 5xx query ids and 7001 to 7003. The ids 512, 513 and 7004 and
		// above are not mapped.
		HashMap<Integer, String> map = new HashMap<>();
		map.put(SIMPLE_BUY, "委托买入");//simple
		map.put(SIMPLE_SELL, "委托卖出");
		map.put(COLLATERAL_IN, "担保品转入");//collate
		map.put(COLLATERAL_OUT, "担保品转出");
		map.put(CRE_LZ_BUY, "融资买入");//credit
		map.put(CRE_SELL_REPAYMENT, "卖券还款");
		map.put(CRE_CASH_REPAYMENT, "现金还款");
		map.put(CRE_LQ_SELL, "融券卖出");
		map.put(CRE_BUY_ALSOCOUPONS, "买券还券");
		map.put(CRE_XQ_ALSOCOUPONS, "现券还券");
		map.put(QUE_CANCEL_ID, "委托撤单");//query
		map.put(QUE_FUNDS_ID, "资金查询");
		map.put(QUE_STOCK_ID, "股份查询");
		map.put(QUE_DAY_ENTRUSR, "当日委托查询");
		map.put(QUE_DAY_TURNOVER, "当日成交查询");
		map.put(QUE_BALANCE_ID, "资产负债查询");
		map.put(QUE_FINACE_ID, "融资情况查询");
		map.put(QUE_SECURITIES_ID, "融券情况查询");
		map.put(QUE_CAN_MARSOU, "融券券源查询");
		map.put(QUE_BIAO_STOCK, "标的证券查询");
		map.put(QUE_COL_STOCK, "担保品查询");
		map.put(QUE_COL_CANCEL, "担保品撤单");
		map.put(QUE_HISTORY_ENTRUST, "历史委托查询");//query history
		map.put(QUE_HISTORY_TURNOVER, "历史成交查询");
		map.put(QUE_HISTORY_FOUNDSFLOW, "资金流水");
		String title = "";
		// A position of 0 or less returns "". A positive id missing from the map returns null, not
		// "". For example, 501 gives "资金查询".
		if(position>0){
			title = map.get(position);
		}
		return title;
	}

	/**
	 *清除上一次隐私数据
	 */
	public static void clearAllData(){
		// The heartbeat flag is turned off before TradeHelper.clear() is called.
		TradeHelper.canHeart = false;
		TradeHelper.clear();
	}

	/**
	 * 当前担保品转入转出是否需要登录
	 */
	public static boolean needCollateTransferLogin(){
		// Null or "" is stored back as "1" and the method returns true. Any other value returns
		// true only if it is exactly "1", so "0" or "2" give false.
		if(sCollateTransferLogin == null){
			sCollateTransferLogin = "1";//null 需要登录
		}else if(sCollateTransferLogin.equals("")){
			sCollateTransferLogin = "1";//""需要登录
		}else {
			return sCollateTransferLogin.equals("1");
		}
		return true;
	}

	/**
	 * 是否在已增开担保交易的营业部录入记录（是否可见担保品转入转出）
	 */
	public static boolean needHistoryMarginDate(){
		// Null or "" is stored back as "0" and the method returns false. Any other value than "0",
		// such as "1", returns true.
		if(sAlreadyMarginDate == null){
			sAlreadyMarginDate = "0";//null 不可用
		}else if(sAlreadyMarginDate.equals("")){
			sAlreadyMarginDate = "0";//""不可用
		}else {
			return !sAlreadyMarginDate.equals("0");//是否可用
		}
		return false;
	}

}
