/*
 * Holds process-wide static state for the stock-option trading screens: the system account fields,
 * login flags, menu label strings, screen IDs, and one pair of column titles and field codes per
 * screen. A response's messageId is matched against idToDictionary(screenId), which is the screen
 * ID plus one, and handlerDictionary then stores the received title and code arrays in the
 * matching pair. initHeadersAndFields fills only the arrays that are still null with built-in
 * defaults. Arrays stored by handlerDictionary before it runs are therefore kept, while later
 * handlerDictionary calls replace the defaults. adjustHeadersAndFields rewrites a title/code pair
 * in place so that a merged name-and-code column comes first.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import java.util.ArrayList;

public class StockOptionsHelper {
	
	/**
	 * These account and login values are mutable public statics shared by all code in the process,
	 * and nothing in this class assigns them; the two account strings start as null.
	 */
	public static String SystemAccount = null;
	public static String SystemAccountType = null;
	public static String secondLoginFlag = null;//二次登陆标识
	public static boolean isNeedSecondLogin = true;
	public static final String MARK_CATEGORY = "category";
	/** 期权行权 **/
	public static final String WARRANT = "行权";
	/** 期权交易 **/
	public static final String OPTIONS_TRADE = "期权交易";
	/** 证券解锁 **/
	public static final String STOCK_UNLOCK = "证券解锁";
	/** 证券锁定 **/
	public static final String STOCK_LOCK = "证券锁定";
	/** 转账查询 **/
	public static final String TRANSFER_QUERY = "转账查询";
	/** 银证转账 **/
	public static final String BANK_SECURITIES_TRANSFER = "银证转账";
	/** 银行余额 **/
	public static final String BANK_BALANCE = "银行余额";
	/** 银行转证券 **/
	public static final String BANK_TRANSFERTO_SECURITIES = "银行转证券";
	/** 证券转银行 **/
	public static final String SECURITIES_TRANSFERTO_BANK = "证券转银行";
	/** 当日委托查询 **/
	public static final String TODAY_ENTRUST_QUERY = "当日委托查询";
	/** 当日成交查询 **/
	public static final String TODAY_TRANSACTION_QUERY = "当日成交查询";
	/** 历史成交查询 **/
	public static final String HISTORY_TRANSACTION_QUERY = "历史成交查询";
	/** 历史委托查询 **/
	public static final String HISTORY_ENTRUST_QUERY = "历史委托查询";
	/** 期权财产持仓 **/
	public static final String OPTION_ASSET_POSITION = "期权财产持仓";
	/** 修改交易密码 **/
	public static final String MODIFY_TRADE_PASSWORDS = "修改交易密码";
	/** 综合查询 **/
	public static final String INTEGRATED_QUERY = "综合查询";
	/** 撤单 **/
	public static final String CANCEL_ORDER = "撤单";
	/** 期权买入开仓 **/
	public static final String BUY_OPEN = "买入开仓";
	/** 期权卖出开仓 **/
	public static final String SELL_OPEN = "卖出开仓";
	/** 期权买入平仓 **/
	public static final String BUY_CLOSE = "买入平仓";
	/** 期权卖出平仓 **/
	public static final String SELL_CLOSE = "卖出平仓";
	/** 期权备兑开仓  **/
	public static final String COVERED_OPEN = "备兑开仓";
	/** 期权备兑平仓  **/
	public static final String COVERED_CLOSE = "备兑平仓";
	/** 切换账号  **/
	public static final String SWITCH_ACCOUNT = "切换账号";
	/** 设置 **/
	public static final String SETTING = "设置";
	/** 超时保护 **/
	public static final String TIMEOUT_PROTECTION = "超时保护";
	/** 退出 **/
	public static final String EXIT = "退出";

	/** 界面ID **/
	//期权 查询
	public static final int SCREENID_SRICKOPTIONS_QUERY = 12568;
	/** 当日委托查询 **/
	public static final int SCREENID_TODAY_ENTRUST_QUERY = 12572;
	/** 撤单查询 **/
	public static final int SCREENID_CANCEL_ORDER = 12574;
	/** 当日成交查询 **/
	public static final int SCREENID_TODAY_TRANSACTION_QUERY = 12576;
	/** 期权持仓查询 **/
	public static final int SCREENID_HISTORY_HOLDING_POSITION = 12580;
	/** 历史委托查询 **/
	public static final int SCREENID_HISTORY_ENTRUST_QUERY = 12588;
	/** 历史成交查询 **/
	public static final int SCREENID_HISTORY_TRANSACTION_QUERY = 12590;

	/**
	 * Four distinct action codes from 0x1001 (4097) to 0x1004 (4100); StockOptionsQuiry and
	 * StockOptionsQuery are separate constants with different values.
	 */
	public static final int StockOptionsQuiry = 0x1001; // 期权查询
	public static final int StockOptionsWarrant = 0x1002; // 行权
	public static final int StockOptionsQuery = 0x1003; // 综合查询
	public static final int StockOptionsHoldPos = 0x1004; // 持仓

	/** 翻译字典 */
	//期权 查询 12568
	public static String[] Headers12569 = null;
	/**
	 * fields12569 is parallel to Headers12569 by index: in the defaults, title index 2 "期权合约代码"
	 * pairs with code "2285", and index 4 "期权名称" pairs with "2290".
	 */
	public static String[] fields12569 = null;
	/**
	 * Left null here, and nothing in this class creates or fills the list, so readers must handle
	 * null.
	 */
	public static ArrayList<CollateHolder> sCollateHolder;

	/**
	 * A plain mutable record for one account entry. Every field starts as an empty string rather
	 * than null, so reading a field before it is assigned yields "".
	 */
	public static class CollateHolder {
		public String mName = "";
		public String mAccount = "";
		public String mAccountType = "";
		public String mCode = "";
		public String mIsMain = "";
		public String mDepert = "";
		public String mSeat = "";
		public String mPass = "";
	}

	/**当日委托查询 12572**/
	public static String[] Headers12573 = null;
	public static String[] fields12573 = null;
	/** 撤单查询 12574**/
	public static String[] Headers12575 = null;
	public static String[] fields12575 = null;
	/** 当日成交查询 12576 **/
	public static String[] Headers12577 = null;
	public static String[] fields12577 = null;
	/** 12578 **/
	public static String[] Headers12579 = null;   //现金资产
	public static String[] fields12579 = null;
	/** 期权持仓查询 12580 **/
	public static String[] Headers12581 = null;   //数据
	public static String[] fields12581 = null;
	/** 12586 **/
	public static String[] Headers12587 = null;
	public static String[] fields12587 = null;
	/** 历史委托查询 12588**/
	public static String[] Headers12589 = null;
	public static String[] fields12589 = null;
	/**历史成交查询 12590**/
	public static String[] Headers12591 = null;
	public static String[] fields12591 = null;
	/** 12592 **/
	public static String[] Headers12593 = null;
	/**
	 * In initHeadersAndFields the defaults for 12593 are identical to those for 12591, but the two
	 * pairs are stored and replaced independently.
	 */
	public static String[] fields12593 = null;

	/**
	 * Maps a screen ID to the message ID its dictionary arrives under by adding one and formatting
	 * the result in decimal; for example, 12568 gives "12569". This is why each array pair is
	 * suffixed with its screen ID plus one.
	 */
	public static String idToDictionary(int id) {
		String messageId = "";
		try {
			messageId = String.valueOf(id + 0x1);
		} catch (Exception e) {
		}
		return messageId;
	}

	/**
	 * 解析下拉列表的表头， 如果请求的是合约名称代码， 把它放到第一列。
	 */
	public static void adjustHeadersAndFields(String[] string,
			String[] dictionary) {
		// Both arrays are changed in place and must be parallel by index. The lookup prefers code
		// "2285" with name "2290", and falls back to code "2287" with name "1037" only when
		// neither of the first two occurs. If a code appears more than once, the last match wins.
		int contractCodeIndex = -1; // 合约名称
		int nameIndex = -1; // 证券名称
		int codeIndex = -1; // 证券代码
		boolean isContract = false;

		// Arrays shorter than 3 are left unchanged, since the merge removes two columns and adds
		// one.
		if (string == null || dictionary == null
				|| string.length != dictionary.length || string.length < 3) {
			return;
		}

		for (int i = 0; i < dictionary.length; i++) {
			if (dictionary[i].equals("2285")) {
				contractCodeIndex = codeIndex = i;
				isContract = true;
			}
			if (dictionary[i].equals("2290")) {
				nameIndex = i;
			}
		}
		// The fallback is skipped when only one of "2285" and "2290" was found; the other index
		// then stays at -1, and the method ends at the check below.
		if (nameIndex == -1 && contractCodeIndex == -1) {
			for (int i = 0; i < dictionary.length; i++) {
				if (dictionary[i].equals("2287")) {
					codeIndex = i;
				}
				if (dictionary[i].equals("1037")) {
					nameIndex = i;
				}
			}
		}
		// This also returns when either column was not found.
		if (nameIndex == codeIndex || nameIndex == -1 || codeIndex == -1) {
			return;
		}
		// The remaining columns are copied out first, so the in-place overwrites below never read
		// a slot that was already replaced. Example with fields12587
		// {"1569","1021","1004","2287","1037"}: codeIndex is 3 and nameIndex is 4, so the copies
		// hold {"1569","1021","1004"} together with their titles.
		String[] tempStr = new String[string.length - 2];
		String[] tempString = new String[string.length - 2];
		int pointer = 0;
		for (int i = 0; i < dictionary.length; i++) {
			if (i != nameIndex && i != codeIndex) {
				tempStr[pointer] = string[i];
				tempString[pointer] = dictionary[i];
				pointer++;
			}
		}
		// The merged column takes the name column's code. In the fields12587 example, slots 0 to 3
		// of dictionary become "1037","1569","1021","1004", and the title in slot 0 is "证券名称代码"
		// because no "2285" was found.
		string[0] = isContract ? "合约名称编码" : "证券名称代码";
		dictionary[0] = dictionary[nameIndex];

		for (int i = 1; i < dictionary.length - 1; i++) {
			string[i] = tempStr[i - 1];
			dictionary[i] = tempString[i - 1];
		}
	}

	/**
	 * 初始化默认表头和字段，已有值的不覆盖。
	 */
	public static void initHeadersAndFields() {

		/** 期权查询 12568 **/
		Headers12569 = Headers12569 == null ? new String[] { "账号类别", "交易所名称",
				"期权合约代码", "期权合约交易代码", "期权名称", "期权类别名称", "个股期权类别", "标的证券类别", "标的证券", "币种",
				"期权昨收价", "标的昨收价", "涨停价", "跌停价", "行权价格", "限价申报最大数量", "限价申报最小数量",
				"市价申报最大数量", "市价申报最小数量", "起始日期", "终止日期", "行权开始日期", "行权终止日期",
				"期权代码状态", "期权模式名称", "期权合约挂牌说明", "期权开仓限制"} : Headers12569;
		// Titles and codes are each checked for null on their own, so either array of a pair can
		// be defaulted while the other keeps a received value.
		fields12569 = fields12569 == null ? new String[] { "1021", "1004",
				"2285", "2303", "2290", "2291", "2288", "2313", "2287", "1028",
				"2300", "2301", "1172", "1173", "2294", "2296", "2297", "2298",
				"2299", "1022", "1023", "2292", "2293", "2295", "2304",
				"2302", "2319" } : fields12569;

		Headers12573 = Headers12573 == null ? new String[] { "委托编号",
				"账号类别", "交易所名称", "客户号", "股东代码", "期权合约代码", "期权合约交易代码", "标的证券", "委托价格",
				"委托数量", "成交数量", "成交价格", "申请号", "申报时间", "状态说明", "委托时间", "委托日期",
				"委托属性说明", "买卖说明", "期权名称", "备注信息", "撤单数量", "可否撤单" } : Headers12573;
		fields12573 = fields12573 == null ? new String[] { "1042", "1021",
				"1004", "1016", "1019", "2285", "2303", "2287", "1041", "1040",
				"1047", "1048", "1284", "1248", "1043", "1039", "1038", "2305",
				"1027", "2290", "1273", "1054", "1214" } : fields12573;

		Headers12575 = Headers12575 == null ? new String[] { "委托编号",
				"账号类别", "交易所名称", "客户号", "股东代码", "期权合约代码", "期权合约交易代码", "标的证券", "委托价格",
				"委托数量", "成交数量", "成交价格", "申请号", "申报时间", "余券数量", "委托时间", "委托日期",
				"委托属性说明", "买卖说明", "期权名称", "备注信息", "撤单数量", "撤单回调参数" } : Headers12575;
		fields12575 = fields12575 == null ? new String[] { "1042", "1021",
				"1004", "1016", "1019", "2285", "2303", "2287", "1041", "1040",
				"1047", "1048", "1284", "1248", "1595", "1039", "1038", "2305",
				"1027", "2290", "1273", "1054", "1800" } : fields12575;

		Headers12577 = Headers12577 == null ? new String[] { "账号类别",
				"交易所名称", "客户号", "股东代码", "期权合约代码", "期权合约交易代码", "标的证券", "成交价格",
				"成交数量", "成交时间", "成交状态说明", "委托编号", "成交金额", "期权名称", "买卖说明",
				"委托属性说明", "成交编号" } : Headers12577;
		fields12577 = fields12577 == null ? new String[] { "1021", "1004",
				"1016", "1019", "2285", "2303", "2287", "1048", "1047", "1046",
				"2306", "1042", "1049", "2290", "1027", "2305", "1050" }
				: fields12577;

		Headers12579 = Headers12579 == null ? new String[] { "现金资产",
				"可用资金", "可用保证金", "资金余额", "已用保证金" } : Headers12579;
		fields12579 = fields12579 == null ? new String[] { "1642", "1078",
				"1474", "1077", "1834" } : fields12579;

		Headers12581 = Headers12581 == null ? new String[] { "客户号",
				"账号类别", "交易所名称", "股东代码", "期权持仓类型", "期权合约代码", "标的证券",
				"期权合约交易代码", "期权名称", "期权类别名称", "个股期权类别", "证券数量", "可卖数量",
				"今开仓持仓量", "今平仓持仓量", "今平仓委托量", "当前价", "成本价格", "最新市值",
				"买入均价", "实现盈亏", "持仓成本", "浮动盈亏", "持有数量", "占用保证金",
				"行权开始日期" } : Headers12581;
		fields12581 = fields12581 == null ? new String[] { "1016", "1021",
				"1004", "1019", "2309", "2285", "2287", "2303", "2290", "2291",
				"2288", "1060", "1061", "2310", "2311", "2312", "1181",
				"1062", "1065", "1235", "2308", "2307", "1064", "2317",
				"1923", "2292" } : fields12581;

		Headers12587 = Headers12587 == null ? new String[] { "可用数量",
				"账号类别", "交易所名称", "标的证券", "证券名称" } : Headers12587;
		// This pair includes "2287" and "1037" but neither "2285" nor "2290", so
		// adjustHeadersAndFields takes its fallback path for it.
		fields12587 = fields12587 == null ? new String[] { "1569", "1021",
				"1004", "2287", "1037" } : fields12587;

		Headers12589 = Headers12589 == null ? new String[] { "委托编号",
				"账号类别", "交易所名称", "客户号", "股东代码", "期权合约代码", "期权合约交易代码", "标的证券",
				"委托价格", "委托数量", "成交数量", "成交价格", "申请号", "申报时间", "状态说明",
				"委托时间", "委托日期", "委托属性说明", "买卖说明", "期权名称", "备注信息", "撤单数量" }
				: Headers12589;
		fields12589 = fields12589 == null ? new String[] { "1042", "1021",
				"1004", "1016", "1019", "2285", "2303", "2287", "1041", "1040",
				"1047", "1048", "1284", "1248", "1043", "1039", "1038", "2305",
				"1027", "2290", "1273", "1054" } : fields12589;

		Headers12591 = Headers12591 == null ? new String[] { "账号类别",
				"交易所名称", "客户号", "股东代码", "期权合约代码", "期权合约交易代码", "标的证券", "成交价格",
				"成交数量", "成交时间", "成交状态说明", "委托编号", "成交金额", "期权名称", "委托属性说明",
				"买卖说明", "成交编号", "发生数量", "剩余金额", "发生金额", "股票余额", "佣金", "印花税",
				"交易所过户费", "备注信息" } : Headers12591;
		fields12591 = fields12591 == null ? new String[] { "1021", "1004",
				"1016", "1019", "2285", "2303", "2287", "1048", "1047", "1046",
				"2306", "1042", "1049", "2290", "2305", "1027", "1050", "2318",
				"1081", "1080", "1579", "1066", "1070", "1344", "1273" }
				: fields12591;

		Headers12593 = Headers12593 == null ? new String[] { "账号类别",
				"交易所名称", "客户号", "股东代码", "期权合约代码", "期权合约交易代码", "标的证券", "成交价格",
				"成交数量", "成交时间", "成交状态说明", "委托编号", "成交金额", "期权名称", "委托属性说明",
				"买卖说明", "成交编号", "发生数量", "剩余金额", "发生金额", "股票余额", "佣金", "印花税",
				"交易所过户费", "备注信息" } : Headers12593;
		fields12593 = fields12593 == null ? new String[] { "1021", "1004",
				"1016", "1019", "2285", "2303", "2287", "1048", "1047", "1046",
				"2306", "1042", "1049", "2290", "2305", "1027", "1050", "2318",
				"1081", "1080", "1579", "1066", "1070", "1344", "1273" }
				: fields12593;
	}

	/**
	 * Counts the digits after the decimal point by splitting on a literal dot: "12.345" yields 3,
	 * while "12" and null both yield 0. Text with more than one dot, such as "1.2.3", yields 0.
	 * Because String.split drops trailing empty strings, "12." splits into one part and yields 0,
	 * while ".5" yields 1.
	 */
	public static int calculateDecimalNum(String str) {
		String[] dec_str = null;

		if (str == null)
			return 0;
		else
			dec_str = str.split("\\.");

		if (dec_str.length == 1) {
			return 0;
		} else if (dec_str.length == 2) {
			return dec_str[1].length();
		}
		return 0;
	}
	
	/**
	 * Stores the received title and code arrays as the current pair for the screen whose ID plus
	 * one equals messageId, keeping the same array references. An ID that matches no branch is
	 * ignored, and a null messageId throws NullPointerException at the first equals call. Passing
	 * null arrays resets a pair, so the next initHeadersAndFields call restores its defaults.
	 */
	public static void handlerDictionary(String messageId, String[] StrName,
			String[] StrField) {

		if (messageId.equals(idToDictionary(SCREENID_SRICKOPTIONS_QUERY))) { // 12568

			Headers12569 = StrName;
			fields12569 = StrField;
		} else if (messageId.equals(idToDictionary(SCREENID_TODAY_ENTRUST_QUERY))) { // 12572

			Headers12573 = StrName;
			fields12573 = StrField;
		} else if (messageId.equals(idToDictionary(SCREENID_CANCEL_ORDER))) { // 12574

			Headers12575 = StrName;
			fields12575 = StrField;
		} else if (messageId.equals(idToDictionary(SCREENID_TODAY_TRANSACTION_QUERY))) {// 12576

			Headers12577 = StrName;
			fields12577 = StrField;
		} else if (messageId.equals(idToDictionary(12578))) {

			// Screen 12578 has no named constant, so its literal ID is used here; the same holds
			// for 12586 and 12592 below.
			Headers12579 = StrName;
			fields12579 = StrField;
		} else if (messageId.equals(idToDictionary(SCREENID_HISTORY_HOLDING_POSITION))) {// 12580

			Headers12581 = StrName;
			fields12581 = StrField;
		} else if (messageId.equals(idToDictionary(12586))) {

			Headers12587 = StrName;
			fields12587 = StrField;

		} else if (messageId.equals(idToDictionary(SCREENID_HISTORY_ENTRUST_QUERY))) {// 12588

			Headers12589 = StrName;
			fields12589 = StrField;

		} else if (messageId.equals(idToDictionary(SCREENID_HISTORY_TRANSACTION_QUERY))) {// 12590

			Headers12591 = StrName;
			fields12591 = StrField;
		} else if (messageId.equals(idToDictionary(12592))) {

			Headers12593 = StrName;
			fields12593 = StrField;
		}
	}
}
