/*
 * Keeps the trade session in static fields and builds the helpers around it. A login reply saved
 * through setDataHolder marks the user as logged in, and getDataHolder copies its header fields
 * into every new request. The logout methods clear it together with the stock accounts, counters
 * and packet state. gotoTradeWithAction stores a pending code, price and goto flag, which
 * isNeedQuickJump consumes once after login to open the target screen. The remaining groups
 * translate dictionary codes, derive dates from the server-time offset, choose default prices, and
 * read resource-named switches, texts and TIP_JSON tips. They also keep per-account flags in
 * preferences and start the trade screens.
 */
package com.android.dazhihui.ui.delegate.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRHelper;
import com.android.dazhihui.ui.delegate.screen.MobileLogin;
import com.android.dazhihui.ui.delegate.screen.MobileLoginSM;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.FundActivity;
import com.android.dazhihui.ui.delegate.screen.FundActivityNew;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoMenu;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialMenu;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen2;
import com.android.dazhihui.ui.delegate.screen.margin.MarginHKHQMenu;
import com.android.dazhihui.ui.delegate.screen.ggtnew.GgtTradeMain;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeChecklistMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.util.DynamicMenu;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvetor.trade.login.TradeLoginActivity;
import com.torvetor.trade.xiaolei.screen.XlAuthCertManagerActivity;

import java.math.BigDecimal;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 交易的公共状态与入口：登录状态（登录后的公共请求字段）、股东账户、委托模式，
 * 交易请求的创建、字典翻译、日期价格工具，以及进入各交易界面的跳转。
 */
public class TradeHelper {
	/** 委托模式：0 普通，1 两融，2 期权，3 港股 */
	public static final int HK_MODE = 3;
	/**
	 * Read by the quick-jump and margin entry points, and matched against the first column of
	 * RECORDACCOUNT. switchTradingMode sets it and clear() resets it to 0.
	 */
	public static int entrust_mode = 0;
	/** 动态字典表名：trade / margin / stockoptions */
	public static String awalking_mode = "trade";
	/** 股东账户：每行 {1021 账户类别, 1019 股东账号, 1394 主账户标志} */
	public static String[][] STOCK_ACCOUNTS = null;
	/** 允许发送交易心跳 */
	public static boolean canHeart = false;
	public static boolean marking = false;
	public static boolean isNeedRequest22226 = false;
	public static boolean isDealQuickJump = false;
	public static boolean isFromSynchronous = false;
	/**
	 * -1 means unknown. logoutCurrentAccount2 resets all three counters to it, and
	 * isSubscriptionNewShares counts only values above 0 in the first two.
	 */
	public static int newStockNum = -1;
	public static int newBjsStockNum = -1;
	public static int conBondNum = -1;
	public static String urlAfterLogin = null;
	public static String mallUrl = null;
	public static Object homepage_festmenu_func = null;
	public static String mRiskAbilityQuery = "";
	public static String sShRateBondReasonable = "";
	public static String mLoginMsg = "";
	public static String mLastPutongAccount = null;
	public static String mLastMarginAccount = null;

	private static final String PREFS = "trade_helper";
	private static final String DATE_FORMAT = "yyyyMMdd";

	/** 登录成功后保存的公共请求字段；为null表示未登录 */
	private static DataHolder sLoginHolder;
	/** 服务器时间与本机时间之差(ms) */
	private static long sServerTimeOffset = 0;
	/** 待登录后执行的快速跳转的代码和价格 */
	private static String sPendingCode;
	private static String sPendingPrice;
	/**
	 * Cache for getUUID, filled from preferences or generated once.
	 */
	private static String sUUID;

	// ================================================================== 登录状态

	public static boolean hasLogined() {
		// Login state is nothing more than a non-null holder, so Protector's timeout and the entry
		// points here change with setDataHolder alone.
		return sLoginHolder != null;
	}

	/**
	 * 没有其他交易通道（云操盘）登录
	 */
	public static boolean hasYunCaoPanLogined() {
		return false;
	}

	/**
	 * 登录成功时保存公共请求字段，传null表示退出
	 */
	public static void setDataHolder(DataHolder holder) {
		// Logout also clears canHeart, so needReSendD reports that the session handshake must be
		// redone.
		sLoginHolder = holder;
		if (holder == null) {
			canHeart = false;
		}
	}

	/**
	 * 功能请求：已登录时带上登录的公共字段，未登录时只带终端标识
	 */
	public static DataHolder getDataHolder(String func) {
		// The field is read once into a local so that a logout on another thread cannot turn it
		// null between the check and the copy.
		DataHolder login = sLoginHolder;
		if (login == null) {
			return getEmptyDataHolderWithMarkInfo(func);
		}
		DataHolder holder = new DataHolder(func);
		holder.setHead(login.getHead());
		// setHead copies the login's 21004 into func, so the requested function number has to be
		// set again afterwards.
		holder.setFunc(func);
		return holder;
	}

	/**
	 * 不带登录字段的请求，只带终端标识（1205 终端类型、1202 版本、1750 证书类型）
	 */
	public static DataHolder getEmptyDataHolderWithMarkInfo(String func) {
		DataHolder holder = new DataHolder(func);
		holder.setString("1205", "13");
		holder.setString("1202", getVersion());
		holder.setString("1750", getParam1750());
		return holder;
	}

	private static String getVersion() {
		try {
			return SettingManager.getInstance().getVersion();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 1750 证书类型：国密为2，否则为1
	 */
	public static String getParam1750() {
		return DzhConstCustom.isSMTrade() ? "2" : "1";
	}

	/**
	 * 去掉登录字段中的一次性字段6183
	 */
	public static void updateDataHolder6183() {
		DataHolder login = sLoginHolder;
		if (login != null) {
			// getHead returns a copy, so the removals only apply because the copy is fed back
			// through setHead. Removing 21004 leaves the holder's func as it was.
			java.util.Hashtable head = login.getHead();
			head.remove("6183");
			head.remove(DataHolder.KEY_FUNC);
			login.setHead(head);
		}
	}

	/**
	 * 退出当前账户：清除登录字段、股东账户、会话
	 */
	public static void logoutCurrentAccount() {
		// The session is cleared first (holder, accounts, counters and packet state), then the
		// saved login data and the flags that logoutCurrentAccount2 keeps for account switching.
		logoutCurrentAccount2();
		TradeLoginUtil.clear();
		TradeLogin.isLogin = false;
		DelegateLoginManager.getInstance().resetCurrentLoginStatus();
	}

	/**
	 * 切换账户前退出：只清除会话，保留登录账号信息供切换使用
	 */
	public static void logoutCurrentAccount2() {
		setDataHolder(null);
		STOCK_ACCOUNTS = null;
		canHeart = false;
		marking = false;
		isDealQuickJump = false;
		newStockNum = -1;
		newBjsStockNum = -1;
		conBondNum = -1;
		TradePack.clear();
	}

	/**
	 * Besides logging out, drops the mode back to normal trading and the dictionary table back to
	 * trade.
	 */
	public static void clear() {
		logoutCurrentAccount();
		entrust_mode = 0;
		awalking_mode = "trade";
	}

	/**
	 * 退出应用时清除交易配置
	 */
	public static void clearConfig() {
		clear();
		// With the offset at 0, getCalendar falls back to the device clock.
		sServerTimeOffset = 0;
		sPendingCode = null;
		sPendingPrice = null;
		urlAfterLogin = null;
	}

	/**
	 * 手机号已验证（有通讯账号）
	 */
	public static boolean isLoginMobile() {
		String[] ms = DelegateDataBase.MOBILE_ACCOUNT;
		// Both entries of MOBILE_ACCOUNT must be non-empty; exitMobile undoes this by writing two
		// empty strings.
		return ms != null && ms.length > 1 && !TextUtils.isEmpty(ms[0]) && !TextUtils.isEmpty(ms[1]);
	}

	public static boolean isHasTelephoneNum() {
		String[] ms = DelegateDataBase.MOBILE_ACCOUNT;
		return ms != null && ms.length > 0 && !TextUtils.isEmpty(ms[0]);
	}

	/**
	 * 已开户：登录过交易账户
	 */
	public static boolean getState() {
		// True when logged in now, or when any entrust account has been stored before.
		return hasLogined() || (DelegateDataBase.ENTRUST_ACCOUNTS != null && DelegateDataBase.ENTRUST_ACCOUNTS.length > 0);
	}

	/**
	 * 退出手机号登录
	 */
	public static void exitMobile() {
		if (hasLogined()) {
			logoutCurrentAccount();
		}
		// After this both isLoginMobile and isHasTelephoneNum are false, so gotoTradeLogin routes
		// through phone verification.
		DelegateDataBase.MOBILE_ACCOUNT = new String[] { "", "" };
		DelegateDataBase.getInstance().save(43);
		DelegateLoginManager.getInstance().clearLoginData();
	}

	/**
	 * 重新验证手机号
	 */
	public static void reEnterMobileLogin(Context context, int type) {
		exitMobile();
		// With no context the phone login is only cleared, not restarted.
		if (context == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		gotoMobileLogin(context, bundle);
	}

	/**
	 * 验证手机号：国密交易的短信验证码界面或普通交易的短信密钥界面（D协议验证）。两者都向交易服务器发送，
	 * 尚无委托地址时先请求调度。
	 */
	private static void gotoMobileLogin(Context context, Bundle bundle) {
		// Requests a dispatch address first when none is known, because the phone verification
		// screens send to the trade server.
		NetworkManager.getInstance().judgeDelegateDispatchAddress();
		startActivity(context, DzhConstCustom.isSMTrade() ? MobileLoginSM.class : MobileLogin.class, bundle);
	}

	public static void showExitMobileDialog(String message) {
		final Activity activity = PushManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return;
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(activity.getString(R.string.warn));
		dialog.setContent(message);
		dialog.setConfirm(activity.getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				reEnterMobileLogin(activity, 0);
			}
		});
		// The dialog is not cancelable, so the only way out is to confirm, which clears the phone
		// login and opens verification.
		dialog.setCancelable(false);
		dialog.show(activity);
	}

	/**
	 * D协议会话已失效，需要重新握手
	 */
	public static boolean needReSendD() {
		return !canHeart;
	}

	public static String getCustomerID() {
		return hasLogined() ? nonNull(TradeLoginUtil.accout1016) : "";
	}

	public static String getDepartID() {
		DataHolder login = sLoginHolder;
		// DataHolder.getString falls back to row 0 of the login reply when the header lacks 1005.
		return login == null ? "" : nonNull(login.getString("1005"));
	}

	public static String getCurrentTradeAccount() {
		// Returns null, not "", when logged out or when no login account is stored.
		return hasLogined() && !TextUtils.isEmpty(TradeLoginUtil.LoginAccount) ? TradeLoginUtil.LoginAccount : null;
	}

	public static String getRegisterPhoneNumBase64() {
		if (!isHasTelephoneNum()) {
			return null;
		}
		// Encoded with the platform default charset and without line breaks.
		return Base64.encodeToString(DelegateDataBase.MOBILE_ACCOUNT[0].getBytes(), Base64.NO_WRAP);
	}

	// ================================================================== 股东账户

	public static boolean checkValidClientAccounts() {
		return STOCK_ACCOUNTS != null && STOCK_ACCOUNTS.length > 0;
	}

	/**
	 * 该类别的股东账号，主账户优先；没有时返回""
	 */
	public static String getAccountByType(String type) {
		String account = getAccountByType1(type);
		return account == null ? "" : account;
	}

	/**
	 * 该类别的股东账号，主账户优先；没有时返回null
	 */
	public static String getAccountByType1(String type) {
		if (STOCK_ACCOUNTS == null || type == null) {
			return null;
		}
		// A main account (third column "1") wins at once; otherwise the first match is kept. For
		// example, rows {3,A1,0},{3,A2,1} give A2, and {3,A1,0} alone gives A1. Rows with fewer
		// than two columns are skipped.
		String first = null;
		for (String[] row : STOCK_ACCOUNTS) {
			if (row != null && row.length > 1 && type.equals(row[0])) {
				if (row.length > 2 && "1".equals(row[2])) {
					return row[1];
				}
				if (first == null) {
					first = row[1];
				}
			}
		}
		return first;
	}

	/**
	 * 优先取用户为当前账号记下的股东账号（RECORDACCOUNT: {模式, 登录账号, 类别, 股东账号}）
	 */
	public static String getAccountByType2(String type) {
		String[][] records = DelegateDataBase.RECORDACCOUNT;
		if (records != null) {
			for (String[] r : records) {
				// A record matches only when the mode, the current login account and the type all
				// agree; in margin mode, for example, column 0 must be "1". With no match, the
				// main-account rule of getAccountByType applies.
				if (r != null && r.length > 3 && String.valueOf(entrust_mode).equals(r[0])
						&& nonNull(TradeLoginUtil.LoginAccount).equals(r[1]) && type != null && type.equals(r[2])) {
					return r[3];
				}
			}
		}
		return getAccountByType(type);
	}

	/**
	 * 股东账号表中类别为给定类别之一的行（{类别, 账号, ...}）
	 */
	public static String[][] getAccountByTypes(String... types) {
		List<String[]> list = new ArrayList<String[]>();
		if (STOCK_ACCOUNTS != null && types != null) {
			for (String[] row : STOCK_ACCOUNTS) {
				if (row == null || row.length < 2) {
					continue;
				}
				// The break adds each row at most once. Rows keep STOCK_ACCOUNTS order and are the
				// same arrays, not copies.
				for (String t : types) {
					if (t != null && t.equals(row[0])) {
						list.add(row);
						break;
					}
				}
			}
		}
		return list.toArray(new String[0][]);
	}

	public static boolean isMainAccount(String account, String type) {
		if (STOCK_ACCOUNTS == null || account == null) {
			return false;
		}
		for (String[] row : STOCK_ACCOUNTS) {
			// The first row with this account decides, and when type is not null that row's type
			// must also match. Rows without a third column never match.
			if (row != null && row.length > 2 && account.equals(row[1]) && (type == null || type.equals(row[0]))) {
				return "1".equals(row[2]);
			}
		}
		return false;
	}

	public static String maskAccount(String account) {
		if (account == null) {
			return "";
		}
		int n = account.length();
		if (n <= 4) {
			return account;
		}
		// Keeps up to three characters at each end, fewer for short values: "1234567890" becomes
		// "123****890" and "12345" becomes "1***5". Values of four characters or fewer are shown
		// whole.
		int keep = Math.min(3, n / 3);
		StringBuilder sb = new StringBuilder(account.substring(0, keep));
		for (int i = keep; i < n - keep; i++) {
			sb.append('*');
		}
		return sb.append(account.substring(n - keep)).toString();
	}

	// ================================================================== 字典

	private static final String[] ACCOUNT_TYPE_IDS = { "0", "1", "2", "3", "4", "5", "6", "7", "9", "10", "11", "12", "13", "17", "21" };
	private static final String[] ACCOUNT_TYPE_NAMES = { "资金账号", "客户号", "深圳A股", "上海A股", "深圳B股", "上海B股", "三板A", "三板B",
			"股转A", "股转B", "深圳基金", "上海基金", "北交所", "沪港通", "深港通" };
	private static final String[] ACCOUNT_TYPE_SHORT = { "资金", "客户号", "深A", "沪A", "深B", "沪B", "三板A", "三板B",
			"股转A", "股转B", "深基", "沪基", "北A", "沪港通", "深港通" };

	/**
	 * 账户类别简称，如 "3" -> 沪A
	 */
	public static String getAccountType(String type) {
		int i = indexOf(ACCOUNT_TYPE_IDS, type);
		// An unknown type comes back unchanged, and null becomes "".
		return i < 0 ? nonNull(type) : ACCOUNT_TYPE_SHORT[i];
	}

	/**
	 * 账户类别全称，如 "3" -> 上海A股
	 */
	public static String getTradeTypeCode(String type) {
		int i = indexOf(ACCOUNT_TYPE_IDS, type);
		return i < 0 ? nonNull(type) : ACCOUNT_TYPE_NAMES[i];
	}

	/**
	 * 账户类别对应的市场代码（13 北交所为 BJ，2/4/11/15 为 SZ，其余为 SH）
	 */
	public static String getMarketCode(int accountType) {
		// Maps 2, 4, 11 and 15 to SZ, and 6, 7, 9, 10 and 13 to BJ. Every other value, unknown
		// ones included, gives SH.
		switch (accountType) {
		case 2:
		case 4:
		case 11:
		case 15:
			return "SZ";
		case 6:
		case 7:
		case 9:
		case 10:
		case 13:
			return "BJ";
		default:
			return "SH";
		}
	}

	public static String getMarketCode(String accountType) {
		// Text that does not parse as an integer is treated as 3, which gives SH.
		return getMarketCode(parseInt(accountType, 3));
	}

	private static final String[] CURRENCY_IDS = { "0", "1", "2" };
	private static final String[] CURRENCY_NAMES = { "人民币", "美元", "港币" };

	public static String getCurrencyName(String id) {
		// The id is trimmed for the lookup, but an unknown id is returned untrimmed.
		int i = indexOf(CURRENCY_IDS, id == null ? null : id.trim());
		return i < 0 ? nonNull(id) : CURRENCY_NAMES[i];
	}

	/**
	 * 币种名称转为代码，未知时为0（人民币）
	 */
	public static int getCurrenceId(String name) {
		// Accepts either a name or a code. The index doubles as the code because the ids are "0",
		// "1" and "2" in order: "港币" gives 2, "1" gives 1, and anything else gives 0.
		int i = indexOf(CURRENCY_NAMES, name);
		if (i < 0) {
			i = indexOf(CURRENCY_IDS, name);
		}
		return i < 0 ? 0 : i;
	}

	public static String getEntrustType(String value) {
		if ("0".equals(value)) {
			return "买入";
		} else if ("1".equals(value)) {
			return "卖出";
		}
		return nonNull(value);
	}

	public static String getCancelCode(String value) {
		if ("0".equals(value)) {
			return "非撤单";
		} else if ("1".equals(value)) {
			return "撤单";
		}
		return nonNull(value);
	}

	public static String getTransferName(String value) {
		// Both 0 and 1 read as bank to securities.
		if ("0".equals(value) || "1".equals(value)) {
			return "银行转证券";
		} else if ("2".equals(value)) {
			return "证券转银行";
		}
		return nonNull(value);
	}

	/**
	 * 按字段翻译显示值：1026 买卖方向、1028 币种、1214 撤单标志、1193 转账方向、1021 账户类别
	 */
	public static String changeWithFields(String field, String value) {
		if (value == null) {
			return "";
		}
		if ("1026".equals(field)) {
			return getEntrustType(value);
		} else if ("1028".equals(field)) {
			return getCurrencyName(value);
		} else if ("1214".equals(field)) {
			return getCancelCode(value);
		} else if ("1193".equals(field)) {
			return getTransferName(value);
		} else if ("1021".equals(field)) {
			return getAccountType(value);
		}
		return value;
	}

	/**
	 * 市价委托方式（含限价）：代码
	 */
	public static String[] getMarketPriceIdsForAccountType(String accountType) {
		// The limit order "0" goes first so the codes line up by index with the names. Shenzhen
		// accounts give {0,1,2,3,4,6} and every other market gives {0,4,5}.
		return withLimit("0", getMarketPriceIdsExceptXianForAccountType(accountType, null));
	}

	public static String[] getMarketPriceNamesForAccountType(String accountType) {
		return withLimit("限价委托", getMarketPriceNamesExceptXianForAccountType(accountType, null));
	}

	/**
	 * 市价委托方式（不含限价）：深市5种，沪市2种
	 */
	public static String[] getMarketPriceIdsExceptXianForAccountType(String accountType, String market) {
		if (isShenzhen(accountType)) {
			return new String[] { "1", "2", "3", "4", "6" };
		}
		return new String[] { "4", "5" };
	}

	public static String[] getMarketPriceNamesExceptXianForAccountType(String accountType, String market) {
		if (isShenzhen(accountType)) {
			return new String[] { "对方最优价格", "本方最优价格", "即时成交剩余撤销", "五档即成剩撤", "全额成交或撤销" };
		}
		return new String[] { "五档即成剩撤", "五档即成转限价" };
	}

	private static boolean isShenzhen(String accountType) {
		// Goes through getMarketCode(String), so an unparsable account type counts as Shanghai.
		return "SZ".equals(getMarketCode(accountType));
	}

	private static String[] withLimit(String first, String[] rest) {
		String[] ret = new String[rest.length + 1];
		ret[0] = first;
		System.arraycopy(rest, 0, ret, 1, rest.length);
		return ret;
	}

	/**
	 * 解析 "列,列;列,列" 形式的多行数据，多组数据之间以 # 分隔
	 */
	public static String[][] parseData(String str) {
		if (TextUtils.isEmpty(str)) {
			return new String[0][];
		}
		// Only the text before the first '#' is parsed: "a,b;c,d#x" gives {{a,b},{c,d}}.
		return parseRows(str.split("#")[0]);
	}

	/**
	 * parseData(str) 的第 index 行；越界为 null
	 */
	public static String[] parseData(String str, int index) {
		String[][] rows = parseData(str);
		if (index < 0 || index >= rows.length) {
			return null;
		}
		return rows[index];
	}

	/**
	 * 解析账户列表 "类别,账号,状态;..."
	 */
	public static String[][] parseAccountData(String str) {
		// Unlike parseData, any '#' here is left inside the values.
		return parseRows(str);
	}

	private static String[][] parseRows(String str) {
		List<String[]> rows = new ArrayList<String[]>();
		if (str != null) {
			for (String row : str.split(";")) {
				if (row.trim().length() > 0) {
					// Blank rows are skipped, and the -1 limit keeps trailing empty columns:
					// "3,A1," gives {3, A1, ""}, so column counts stay fixed.
					rows.add(row.split(",", -1));
				}
			}
		}
		return rows.toArray(new String[0][]);
	}

	public static String filterTradeName(String name) {
		return name == null ? "" : name.trim();
	}

	public static boolean checkEqual(String left, String right) {
		// Null and empty count as equal. Otherwise both sides are trimmed, so " a" equals "a ",
		// but "a" does not equal null.
		if (TextUtils.isEmpty(left) && TextUtils.isEmpty(right)) {
			return true;
		}
		return left != null && left.trim().equals(right == null ? null : right.trim());
	}

	public static boolean getMobileRegularExpression(String phone) {
		// Eleven digits: a 1, then a digit from 3 to 9, then nine more.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean ipCheck(String ip) {
		if (ip == null) {
			return false;
		}
		String[] parts = ip.trim().split("\\.");
		if (parts.length != 4) {
			return false;
		}
		for (String p : parts) {
			if (!p.matches("\\d{1,3}") || Integer.parseInt(p) > 255) {
				return false;
			}
		}
		return true;
	}

	// ================================================================== 日期

	/**
	 * 登录应答下发的服务器日期(1215 yyyyMMdd)和时间(1216 HHmmss)
	 */
	public static void setDateTime(String date, String time) {
		try {
			// A short time is left-padded to six digits ("93005" becomes "093005") and a longer
			// one is cut to six. A null or unparsable date lands in the catch and resets the
			// offset to 0.
			String t = time == null ? "000000" : time.trim();
			while (t.length() < 6) {
				t = "0" + t;
			}
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			long server = f.parse(date.trim() + t.substring(0, 6)).getTime();
			// The offset is server time minus device time, so getCalendar adds it to the device
			// clock to get server time.
			sServerTimeOffset = server - System.currentTimeMillis();
		} catch (Exception e) {
			sServerTimeOffset = 0;
		}
	}

	public static Calendar getCalendar() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() + sServerTimeOffset);
		return c;
	}

	/**
	 * 今天加offset天，yyyyMMdd
	 */
	public static String getDate(int offset) {
		Calendar c = getCalendar();
		// Calendar.add carries across month and year ends, and a negative offset counts back.
		c.add(Calendar.DAY_OF_YEAR, offset);
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(c.getTime());
	}

	public static String getEndDate() {
		return getDate(0);
	}

	/**
	 * 查询默认起始日：一个月前
	 */
	public static String getBeginDate() {
		Calendar c = getCalendar();
		// Subtracting a month keeps the day of the month where it exists, and otherwise clamps it
		// to the last day of the shorter month.
		c.add(Calendar.MONTH, -1);
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(c.getTime());
	}

	public static String getBeginWeekDate() {
		return getDate(-7);
	}

	/**
	 * 明天
	 */
	public static String getNewDate() {
		return getDate(1);
	}

	public static String pad(int c) {
		// Two-digit padding for month and day values: 5 gives "05" and 12 gives "12".
		return c >= 10 ? String.valueOf(c) : "0" + c;
	}

	// ================================================================== 价格

	/**
	 * 按位数四舍五入；非数字或位数为负时原样返回
	 */
	public static String trimPrice(String price, int decimals) {
		if (price == null || decimals < 0) {
			return price;
		}
		try {
			// Half-up rounding at a fixed scale: ("10.125", 2) gives "10.13" and ("3", 2) gives
			// "3.00". toPlainString avoids exponent notation.
			return new BigDecimal(price.trim()).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return price;
		}
	}

	public static String trimPriceIfNeed(String price, String precision) {
		if (TextUtils.isEmpty(precision)) {
			return price;
		}
		try {
			// A precision that is empty or not an integer leaves the price as given.
			return trimPrice(price, Integer.parseInt(precision.trim()));
		} catch (NumberFormatException e) {
			return price;
		}
	}

	public static String trimnull(String s) {
		// Also treats the literal text "null" as empty.
		return s == null || "null".equals(s) ? "" : s;
	}

	private static boolean positive(String price) {
		try {
			return price != null && new BigDecimal(price.trim()).signum() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Skips null, zero, negative and unparsable values and returns the first positive one,
	 * trimmed. If none qualifies, the result is "0".
	 */
	private static String firstPositive(String... prices) {
		for (String p : prices) {
			if (positive(p)) {
				return p.trim();
			}
		}
		return "0";
	}

	/**
	 * 委托默认价：买（"买入"）依次取 price2、price1，卖依次取 price1、price2，再取 price3、price4
	 */
	public static String getDefaultPrice(String operateType, String price1, String price2, String price3, String price4) {
		// For example, a buy with price2 "0" and price1 "10.5" skips price2 and returns "10.5".
		if (isBuyOperate(operateType)) {
			return firstPositive(price2, price1, price3, price4);
		}
		return firstPositive(price1, price2, price3, price4);
	}

	/**
	 * 买取卖一价、卖取买一价，其次最新价，再次昨收
	 */
	public static String getDefaultPrice2(String operateType, String buy1, String sell1, String latest, String lastClose) {
		if (isBuyOperate(operateType)) {
			return firstPositive(sell1, buy1, latest, lastClose);
		}
		return firstPositive(buy1, sell1, latest, lastClose);
	}

	private static boolean isBuyOperate(String operateType) {
		// Anything that does not start with 买 after trimming, null included, is priced as a sell.
		return operateType != null && operateType.trim().startsWith("买");
	}

	public static String getDefaultPrice3(String price, String lastClose) {
		return firstPositive(price, lastClose);
	}

	public static String getDefaultPrice4(String latest, String lastClose) {
		return firstPositive(latest, lastClose);
	}

	// ================================================================== 提醒标志（按账户保存）

	private static SharedPreferences prefs() {
		// One private preferences file holds the remind flags, the uuid, the push flag, the
		// function version and the saved department.
		return DzhApplication.getAppInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getZqRemindFlag(String mode, String account) {
		// The key combines mode and account, so each account keeps its own flag in each mode; the
		// flag reads 1 until it is set.
		return prefs().getInt("zq_" + mode + "_" + account, 1);
	}

	public static void setZqRemindFlag(String mode, String account, String flag) {
		// A flag that is not an integer is stored as 1.
		prefs().edit().putInt("zq_" + mode + "_" + account, parseInt(flag, 1)).apply();
	}

	public static int getXgRemindFlag(String mode, String account, String kind) {
		// kind is part of the key, so each kind of new-issue reminder is stored separately.
		return prefs().getInt("xg_" + kind + "_" + mode + "_" + account, 1);
	}

	public static void setXgRemindFlag(String mode, String account, String flag, String kind) {
		prefs().edit().putInt("xg_" + kind + "_" + mode + "_" + account, parseInt(flag, 1)).apply();
	}

	public static int getConBondRemindFlag(String mode, String account) {
		return prefs().getInt("kzz_" + mode + "_" + account, 1);
	}

	public static void setConBondRemindFlag(String mode, String account, String flag) {
		prefs().edit().putInt("kzz_" + mode + "_" + account, parseInt(flag, 1)).apply();
	}

	// ================================================================== 终端信息

	public static String getBrand() {
		return nonNull(Build.BRAND);
	}

	public static String getModel() {
		return nonNull(Build.MODEL);
	}

	@SuppressLint("HardwareIds")
	public static String getIMEI() {
		try {
			// Returns Settings.Secure.ANDROID_ID, or "" when it is missing or the lookup throws.
			String id = Settings.Secure.getString(DzhApplication.getAppInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
			return nonNull(id);
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getSystemIMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) DzhApplication.getAppInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing phone-state permission, yields "".
			return tm == null ? "" : nonNull(tm.getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI() {
		return getSystemIMSI();
	}

	public static String getLocalMacAddress() {
		try {
			// Returns the first interface, in enumeration order, that has a hardware address and
			// is not loopback. The address is formatted as upper-case hex pairs joined by ':'. No
			// match, or any error, gives "".
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0 || ni.isLoopback()) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02X", b & 0xFF));
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 本机唯一标识，首次生成后保存
	 */
	public static synchronized String getUUID() {
		// Checks memory first, then preferences, then creates a fresh random id of 32 hex digits
		// (a UUID without dashes) and saves it for later runs. The method is synchronized so two
		// threads cannot create two different ids.
		if (sUUID == null) {
			SharedPreferences sp = prefs();
			sUUID = sp.getString("uuid", null);
			if (sUUID == null) {
				sUUID = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("uuid", sUUID).apply();
			}
		}
		return sUUID;
	}

	public static String getUnique() {
		return getUUID();
	}

	/**
	 * 网页所需的终端信息：品牌|型号|系统版本|应用版本|标识，Base64编码
	 */
	public static String getDZHAppTerminalInfo() {
		String info = getBrand() + "|" + getModel() + "|" + Build.VERSION.RELEASE + "|" + getVersion() + "|" + getUUID();
		// URL-safe Base64 without line breaks, so the text can sit in a web address.
		return Base64.encodeToString(info.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
	}

	// ================================================================== 功能开关

	private static boolean resBool(String name, boolean def) {
		// Looks the boolean resource up by name at run time, so a build without it gets the
		// default; any error also gives the default.
		try {
			Resources r = DzhApplication.getAppInstance().getResources();
			int id = r.getIdentifier(name, "bool", DzhApplication.getAppInstance().getPackageName());
			return id == 0 ? def : r.getBoolean(id);
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean isSuooprtNewBondBusiness() {
		return resBool("SUPPORT_NEW_BOND_BUSINESS", false);
	}

	public static boolean isSuooprtConvertBondTransUnit() {
		return resBool("SUPPORT_CONVERT_BOND_TRANS_UNIT", false);
	}

	public static boolean isSupportBjsNewBondBusiness() {
		return resBool("SUPPORT_BJS_NEW_BOND_BUSINESS", false);
	}

	public static boolean isMarketMainboardTransformation() {
		return resBool("SUPPORT_MAINBOARD_TRANSFORMATION", true);
	}

	public static boolean isHqServiceSuooprtBJMarket() {
		return resBool("SUPPORT_HQ_BJ_MARKET", DzhConstCustom.isSupportBJStockExchange());
	}

	public static boolean isSupportBJ920() {
		return resBool("SUPPORT_BJ_920", true);
	}

	public static boolean isSupportErrorInfoUpload() {
		return resBool("SUPPORT_ERROR_INFO_UPLOAD", false);
	}

	/**
	 * 允许录屏/截屏（为false时交易界面设置FLAG_SECURE）
	 */
	public static boolean isRecordScreenOpen() {
		return resBool("SUPPORT_RECORD_SCREEN", false);
	}

	public static boolean isStartBugly() {
		return resBool("START_BUGLY", false);
	}

	public static boolean isDisconnectIPV6DispatchVaule() {
		return resBool("DISCONNECT_IPV6_DISPATCH", false);
	}

	public static boolean isNeedStatisticsTradeLoginTimeConsuming() {
		return resBool("STATISTICS_TRADE_LOGIN_TIME", false);
	}

	/**
	 * 登录应答说明有新股可申购
	 */
	public static boolean isSubscriptionNewShares() {
		// Only the two new-stock counters count, and both -1 (unknown) and 0 mean none.
		return newStockNum > 0 || newBjsStockNum > 0;
	}

	public static boolean isOnlineVoteReminder() {
		return TradeLogin.onlineVotingState == 1;
	}

	/**
	 * 北交所账户类别由柜台下发
	 */
	public static boolean isResponseBjsTypeByService() {
		return TradeLogin.isResponseBjsTypeByService == 1;
	}

	/**
	 * 股转账户需先查询真实代码再进入行情
	 */
	public static boolean isNeedReqRealCodeBeforeGoHq(String accountType) {
		// Account types 6, 7, 9 and 10, which are the ones getMarketCode maps to BJ apart from 13.
		return "6".equals(accountType) || "7".equals(accountType) || "9".equals(accountType) || "10".equals(accountType);
	}

	public static boolean isMenuHasNewRobot(int arrayRes) {
		return arrayContains(arrayRes, R.string.TradeMenu_NewRobot);
	}

	public static boolean isNewStockSecondMenuHasCovBond(Context context, int type) {
		// type 1 checks the margin new-stock menu; any other value checks the normal one.
		return arrayContains(type == 1 ? R.array.MarginNewStockMenu : R.array.TradeNewStockMenu, R.string.TradeMenu_ConvertibleBond);
	}

	public static boolean isNewStockSecondMenuHasBJStockExchange(Context context, int type) {
		return arrayContains(type == 1 ? R.array.MarginNewStockMenu : R.array.TradeNewStockMenu, R.string.TradeMenu_BJS_NewStock);
	}

	private static boolean arrayContains(int arrayRes, int stringRes) {
		// Compares the text of the string resource with the array entries. A missing resource or
		// any other error gives false.
		try {
			Resources r = DzhApplication.getAppInstance().getResources();
			String target = r.getString(stringRes);
			for (String s : r.getStringArray(arrayRes)) {
				if (target.equals(s)) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	// ================================================================== 功能名称、图标、说明

	private static int resId(String name, String type) {
		Context c = DzhApplication.getAppInstance();
		// Resource id by name, or 0 when there is none; the callers below treat 0 as not
		// configured.
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}

	/**
	 * 功能名称：字符串资源 trade_function_name_{id}，没有时返回id
	 */
	public static String getFunctionNameById(String id) {
		int res = resId("trade_function_name_" + id, "string");
		// For example, id "1234" with no such string comes back as "1234".
		return res == 0 ? nonNull(id) : DzhApplication.getAppInstance().getString(res);
	}

	public static int getFunctionIconById(String id) {
		return resId("trade_function_icon_" + id, "drawable");
	}

	public static int getFunctionListIconById(String id) {
		int res = resId("trade_function_list_icon_" + id, "drawable");
		// Falls back to the general icon, which is 0 if that one is missing too.
		return res == 0 ? getFunctionIconById(id) : res;
	}

	/**
	 * 按功能名称找图标：先找名称对应的功能号
	 */
	public static int matchImageResByFunctionName(String name) {
		String id = getFunctionIdByName(name);
		return id == null ? 0 : getFunctionIconById(id);
	}

	/**
	 * 分类下的功能号：数组资源 TradeCategory_Menu_{id}
	 */
	public static String[] getCategoryFunctionListByFunctionId(String id) {
		int res = resId("TradeCategory_Menu_" + id, "array");
		return res == 0 ? new String[0] : DzhApplication.getAppInstance().getResources().getStringArray(res);
	}

	public static String getListExplainByFunctionId(Context context, String id) {
		int res = resId("trade_function_explain_" + id, "string");
		return res == 0 ? "" : context.getString(res);
	}

	/** 含功能号的菜单数组（元素为功能号），其分类功能号另有子菜单 TradeCategory_Menu_{功能号} */
	private static final String[] FUNCTION_ID_ARRAYS = { "TradeMenuCommonNew", "MarginMenuCommonNew",
			"TradeMenuMainFunctions", "MarginMenuMainFunctions", "TradeMenuCommonCategoryList",
			"MarginMenuCommonCategoryList" };

	/**
	 * 按功能名称（trade_function_name_{id}）在各菜单的功能号中查找功能号，找不到返回null
	 */
	private static String getFunctionIdByName(String name) {
		if (name == null) {
			return null;
		}
		Resources r = DzhApplication.getAppInstance().getResources();
		for (String array : FUNCTION_ID_ARRAYS) {
			int arrayId = resId(array, "array");
			if (arrayId == 0) {
				continue;
			}
			for (String id : r.getStringArray(arrayId)) {
				if (name.equals(getFunctionNameById(id))) {
					return id;
				}
				int subId = resId("TradeCategory_Menu_" + id, "array");
				if (subId != 0) {
					for (String sub : r.getStringArray(subId)) {
						if (name.equals(getFunctionNameById(sub))) {
							return sub;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 菜单说明：功能的 trade_function_explain_{功能号}；没有时为字符串资源 {prefix}_explain_{序号}，序号为名称在对应菜单中的位置
	 */
	private static String getExplain(Context context, int menuArray, String prefix, String name) {
		// Tries the explanation of the function id found by name first. If there is none, it uses
		// the string {prefix}_explain_{i}, where i is the name's position in menuArray. For
		// example, the third name in TradeMenuMainFunctions with no function explanation reads
		// trade_menu_explain_2.
		if (context == null || name == null) {
			return "";
		}
		String id = getFunctionIdByName(name);
		if (id != null) {
			int res = resId("trade_function_explain_" + id, "string");
			if (res != 0) {
				return context.getString(res);
			}
		}
		try {
			String[] names = context.getResources().getStringArray(menuArray);
			int i = indexOf(names, name);
			if (i >= 0) {
				int res = resId(prefix + "_explain_" + i, "string");
				return res == 0 ? "" : context.getString(res);
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getNormalExplain(Context context, String name) {
		return getExplain(context, R.array.TradeMenuMainFunctions, "trade_menu", name);
	}

	public static String getMarginExplain(Context context, String name) {
		return getExplain(context, R.array.MarginMenuMainFunctions, "margin_menu", name);
	}

	public static String getStockOptionExplain(Context context, String name) {
		if (context == null || name == null) {
			return "";
		}
		// The resource name ends in the name's hashCode written in hex, so a name whose hash is
		// 255 looks up stock_option_explain_ff.
		int res = resId("stock_option_explain_" + Integer.toHexString(name.hashCode()), "string");
		return res == 0 ? "" : context.getString(res);
	}

	// ================================================================== 风险提示（提示配置TIP_JSON）

	private static TipJson.Data getTipData(Context context) {
		// TIP_JSON holds a JSON array of TipJson and is parsed again on every call. Only the first
		// element's data is used, and a missing, empty or malformed value gives null.
		if (context == null) {
			return null;
		}
		try {
			String json = SharedPreferencesUtil.getInstance(context).getString("TIP_JSON");
			if (TextUtils.isEmpty(json)) {
				return null;
			}
			List<TipJson> list = new Gson().fromJson(json, new TypeToken<List<TipJson>>() {
			}.getType());
			return list == null || list.isEmpty() ? null : list.get(0).getData();
		} catch (Exception e) {
			return null;
		}
	}

	private static String firstInfo(List<TipJson.Content> contents, int type) {
		if (contents == null || contents.isEmpty()) {
			return "";
		}
		// type is clamped into the list: with three entries, 5 picks index 2 and -1 picks index 0.
		TipJson.Content c = contents.get(Math.min(Math.max(type, 0), contents.size() - 1));
		return c == null ? "" : nonNull(c.getInfo());
	}

	public static String getTechnologyTip(Context context, int type) {
		TipJson.Data data = getTipData(context);
		return data == null ? "" : firstInfo(data.getKcbts(), type);
	}

	public static String getChuangTip(Context context, int type) {
		TipJson.Data data = getTipData(context);
		return data == null ? "" : firstInfo(data.getCybts(), type);
	}

	public static String getSHSZGEM(Context context, int type) {
		TipJson.Data data = getTipData(context);
		return data == null ? "" : firstInfo(data.getZbgzts(), type);
	}

	/**
	 * 科创板可转债提示：单条为文本，带协议时为 {标题, 内容, 需阅读, 需勾选}
	 */
	public static Object getTechnologyZzTip(Context context) {
		TipJson.Data data = getTipData(context);
		// Only the first kcbkzzts entry is used. The return type is Object, so callers test for
		// String[] to tell an agreement from plain text.
		if (data == null || data.getKcbkzzts() == null || data.getKcbkzzts().isEmpty()) {
			return "";
		}
		TipJson.Content c = data.getKcbkzzts().get(0);
		if (c == null) {
			return "";
		}
		if (!TextUtils.isEmpty(c.getFlag_id())) {
			// The two "1" entries mark the agreement as one that must be read and ticked.
			return new String[] { c.getFlag_id(), nonNull(c.getInfo()), "1", "1" };
		}
		return nonNull(c.getInfo());
	}

	/**
	 * 登录后的安全提示
	 */
	public static BaseDialog showSecurityInformation() {
		Activity activity = PushManager.getInstance().getCurrentActivity();
		// Needs both a current activity and a login message; otherwise nothing is shown and null
		// is returned.
		if (activity == null || TextUtils.isEmpty(mLoginMsg)) {
			return null;
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(activity.getString(R.string.warn));
		dialog.setContent(mLoginMsg);
		dialog.setConfirm(activity.getString(R.string.confirm), null);
		dialog.show(activity);
		return dialog;
	}

	public static void showUnSupportDialog(Context context) {
		// Only an Activity can host the dialog; any other context is ignored.
		if (!(context instanceof Activity)) {
			return;
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(context.getString(R.string.warn));
		dialog.setContent("该功能暂不支持");
		dialog.setConfirm(context.getString(R.string.confirm), null);
		dialog.show((Activity) context);
	}

	/**
	 * 隐私协议列表：数组资源 private_protocols，每项 "名称|地址"
	 */
	public static List<String[]> parsePrivateProtocols(Context context) {
		List<String[]> list = new ArrayList<String[]>();
		int res = resId("private_protocols", "array");
		if (res != 0 && context != null) {
			for (String s : context.getResources().getStringArray(res)) {
				// The limit of 2 keeps any later '|' in the address: "A|b|c" gives {A, b|c}. An
				// entry without '|' becomes {entry, ""}.
				String[] p = s.split("\\|", 2);
				list.add(p.length == 2 ? p : new String[] { s, "" });
			}
		}
		return list;
	}

	/**
	 * 协议 {名称, 地址} 用浏览器打开
	 */
	public static void showProtocolActivity(Object protocol, Context context) {
		String[] p = null;
		// Only a String[] with at least two entries is handled, so the plain-text case from
		// getTechnologyZzTip does nothing here.
		if (protocol instanceof String[]) {
			p = (String[]) protocol;
		}
		if (p == null || p.length < 2 || context == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// A protocol given as text (the agreements of TIP_JSON) is shown as text, as the consent
		// dialog shows it; one given as an address opens in the browser.
		if (p[1] != null && !p[1].startsWith("http")) {
			bundle.putString("type", "0");
			bundle.putString("title", p[0]);
			bundle.putString("content", p[1]);
			startActivity(context, FullScreenDialogActivity.class, bundle);
			return;
		}
		// A second entry that starts with http, or is null, opens in the browser.
		bundle.putString("names", p[0]);
		bundle.putString("nexturl", p[1]);
		startActivity(context, BrowserActivity.class, bundle);
	}

	// ================================================================== 推送开关

	public static void openAllPush(Context context) {
		// Only the stored push_all flag changes here.
		prefs().edit().putBoolean("push_all", true).apply();
	}

	public static void closeAllPush() {
		prefs().edit().putBoolean("push_all", false).apply();
	}

	/**
	 * 交易功能配置版本变化时清除用户自定义的常用功能
	 */
	public static void dealTradeFunctionsVersionChange() {
		String version = getVersion();
		SharedPreferences sp = prefs();
		// The saved custom function list is dropped whenever the app version differs from the
		// stored one. That includes the first run, when nothing is stored yet.
		if (!version.equals(sp.getString("functions_version", ""))) {
			sp.edit().putString("functions_version", version).remove("custom_functions").apply();
		}
	}

	/**
	 * 提示配置更新后清除保存的营业部
	 */
	public static void clearDepartment(Context context) {
		prefs().edit().remove("department").apply();
	}

	// ================================================================== 跳转

	private static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		// A null context falls back to the current activity and then to the application. A
		// non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
		// an activity outside one.
		if (context == null) {
			context = PushManager.getInstance().getCurrentActivity();
		}
		if (context == null) {
			context = DzhApplication.getAppInstance();
		}
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 进入首页的交易标签
	 */
	public static void gotoTrade(Context context) {
		gotoTrade(context, entrust_mode);
	}

	public static void gotoTrade(Context context, int mode) {
		Bundle bundle = new Bundle();
		bundle.putInt("TAB_ID", FragmentStack.TRADE_PAGE_TAB);
		bundle.putInt(TradeLogin.KEY_ENTRUST_MODE, mode);
		Context c = context != null ? context : DzhApplication.getAppInstance();
		Intent intent = new Intent(c, MainScreen.class);
		intent.putExtras(bundle);
		// CLEAR_TOP with SINGLE_TOP reuses a running MainScreen and closes the screens above it,
		// instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	/**
	 * 交易登录：手机号已验证时进入交易登录，否则先验证手机号
	 */
	public static void gotoTradeLogin(int mode) {
		gotoTradeLogin(mode, new Bundle());
	}

	public static void gotoTradeLogin(int mode, int fromTab) {
		Bundle bundle = new Bundle();
		bundle.putInt("sh_sz_type", fromTab);
		gotoTradeLogin(mode, bundle);
	}

	public static void gotoTradeLogin(int mode, Bundle bundle) {
		// The type is written into the caller's bundle itself, so that bundle is changed in place.
		Bundle b = bundle == null ? new Bundle() : bundle;
		b.putInt("type", mode);
		// A verified phone goes straight to the login screen; otherwise phone verification opens
		// first, carrying the same bundle.
		if (isLoginMobile()) {
			startActivity(null, TradeLoginActivity.class, b);
		} else {
			gotoMobileLogin(null, b);
		}
	}

	/**
	 * 交易登录（不带sh_sz_type）：即 gotoTradeLogin(mode)，手机号未验证时先验证手机号
	 */
	public static void gotoTradeLogin2(int mode) {
		gotoTradeLogin(mode);
	}

	public static void gotoTradeLoginWithBundle(Context context, Bundle bundle) {
		startActivity(context, TradeLoginActivity.class, bundle);
	}

	public static void gotoRiskTestScreen(Context context, int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		startActivity(context, RiskEvaluationNew.class, bundle);
	}

	public static void gotoPdfActivity(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("nexturl", url);
		startActivity(context, BrowserActivity.class, bundle);
	}

	/**
	 * CA认证（type 1 适当性，2 基金开户）：地址取自字符串资源 ca_auth_url
	 */
	public static void gotoCaAuthHuafu(Context context, String type) {
		// For example, type "1" appends type=1 to the configured address.
		openConfiguredUrl(context, "ca_auth_url", "type=" + type);
	}

	public static void gotoCustomVisitHuafu(Context context) {
		openConfiguredUrl(context, "custom_visit_url", "account=" + nonNull(TradeLoginUtil.accout1016));
	}

	private static void openConfiguredUrl(Context context, String resName, String query) {
		// A missing address resource shows the unsupported dialog instead. The query is joined
		// with '&' if the address already has '?', and with '?' otherwise.
		int res = resId(resName, "string");
		if (res == 0) {
			showUnSupportDialog(context);
			return;
		}
		String url = DzhApplication.getAppInstance().getString(res);
		url = url + (url.contains("?") ? "&" : "?") + query;
		Bundle bundle = new Bundle();
		bundle.putString("nexturl", url);
		startActivity(context, BrowserActivity.class, bundle);
	}

	public static void gotoXlCertManager() {
		startActivity(null, XlAuthCertManagerActivity.class, null);
	}

	/**
	 * 普通与两融之间切换：先退出再以目标模式登录，登录后按bundle中的gotoFlag继续
	 */
	public static void switchTradingMode(int from, int to, Context context, Bundle bundle) {
		// In the same mode while logged in, this just opens the trade tab. In any other case it
		// logs out the session (keeping the saved login data), stores the new mode and starts the
		// login with the bundle.
		if (from == to && hasLogined()) {
			gotoTrade(context, to);
			return;
		}
		if (hasLogined()) {
			logoutCurrentAccount2();
		}
		entrust_mode = to;
		gotoTradeLogin(to, bundle);
	}

	/**
	 * 从行情等处带着动作进入交易：action 对应 TradeLogin.GOTO_* 快速跳转，
	 * 已登录时直接进入，未登录时经交易页登录，登录后由菜单调用 isNeedQuickJump 继续。
	 */
	public static void gotoTradeWithAction(Context context, int stockType, String code, String price, int action) {
		String flag = getGotoFlagByAction(action);
		int mode = getModeByAction(action);
		// The code and price are stored before any branch. isNeedQuickJump consumes them once,
		// either after login or at once when already logged in.
		sPendingCode = code;
		sPendingPrice = price;
		if (flag == null) {
			gotoTrade(context, mode < 0 ? entrust_mode : mode);
			return;
		}
		// Actions with mode -1 run in whatever mode is logged in. For example, action 0
		// (GOTO_QUICKBUY) while logged in jumps at once. Action 3 in normal mode (0) needs mode 1,
		// so it goes through switchTradingMode.
		if (hasLogined() && (mode == entrust_mode || mode < 0)) {
			isNeedQuickJump(context, flag, null);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(TradeLogin.KEY_GOTO_FLAG, flag);
		bundle.putString("codes", code);
		if (hasLogined()) {
			// When logged in under another mode, switching logs out first, and the bundle's flag
			// and code reach the login of the new mode.
			switchTradingMode(entrust_mode, mode, context, bundle);
		} else {
			// As after the phone's verification (MobileLoginSM): the trade tab, shown with the
			// pending login bundle, opens the login (DelegateMainFragment.show). The main screen
			// closes the screens above it first, a chart's quick-trade bar among them.
			bundle.putInt(TradeLogin.KEY_ENTRUST_MODE, mode < 0 ? entrust_mode : mode);
			DelegateController.getInstance().setLoginBundle(bundle);
			gotoTrade(context, mode < 0 ? entrust_mode : mode);
		}
	}

	private static String getGotoFlagByAction(int action) {
		// Maps action numbers to TradeLogin flags. Numbers not listed here, such as 10 or 12, give
		// null, which only opens the trade tab.
		switch (action) {
		case 0:
			return TradeLogin.GOTO_QUICKBUY;
		case 1:
			return TradeLogin.GOTO_QUICKSELL;
		case 2:
			return TradeLogin.GOTO_QUICKCANCEL;
		case 3:
			return TradeLogin.GOTO_MARGIN_QUICKBUY;
		case 4:
			return TradeLogin.GOTO_MARGIN_QUICKSELL;
		case 5:
			return TradeLogin.GOTO_MARGIN_CHICANG;
		case 6:
			return TradeLogin.GOTO_MARGIN_MQHQ;
		case 7:
			return TradeLogin.GOTO_MARGIN_MQHK;
		case 8:
			return TradeLogin.GOTO_CHICANG;
		case 9:
			return TradeLogin.GOTO_NEWSTOCK;
		case 11:
			return TradeLogin.GOTO_PUTONG_QUICKBUY;
		case 13:
			return TradeLogin.GOTO_PUTONG_QUICKSELL;
		case 17:
			return TradeLogin.GOTO_MARGIN_RZMR;
		case 18:
			return TradeLogin.GOTO_MARGIN_RQMC;
		case 19:
			return TradeLogin.GOTO_PUTONG_GGTBUY;
		case 20:
			return TradeLogin.GOTO_PUTONG_GGTSELL;
		case 21:
		case 22:
			return TradeLogin.GOTO_PUTONG_GGTCANCEL;
		case 33:
			return TradeLogin.GOTO_ONLINEBUSINESSHALL;
		case 34:
			return TradeLogin.GOTO_SANBAN_QUICKBUY;
		case 35:
			return TradeLogin.GOTO_SANBAN_QUICKSELL;
		case 36:
			return TradeLogin.GOTO_SANBAN_QUICKCANCEL;
		case 49:
			return TradeLogin.GOTO_PUTONG_NEWSTOCK;
		case 53:
			return TradeLogin.GOTO_PUTONG_SGT_BUY;
		case 54:
			return TradeLogin.GOTO_PUTONG_SGT_SELL;
		case 55:
			return TradeLogin.GOTO_PUTONG_HGT_BUY;
		case 56:
			return TradeLogin.GOTO_PUTONG_HGT_SELL;
		default:
			return null;
		}
	}

	/**
	 * 动作要求的委托模式；-1 表示不限
	 */
	private static int getModeByAction(int action) {
		// Returns 1 for the margin actions, HK_MODE for 19 to 22 and 0 for the normal-only
		// actions; all others give -1, meaning any mode.
		switch (action) {
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 17:
		case 18:
			return 1;
		case 19:
		case 20:
		case 21:
		case 22:
			return HK_MODE;
		case 11:
		case 13:
		case 49:
		case 53:
		case 54:
		case 55:
		case 56:
			return 0;
		default:
			return -1;
		}
	}

	/**
	 * 登录后执行快速跳转：dynaMenu 非空时按动态菜单进入，否则按 gotoFlag
	 */
	public static void isNeedQuickJump(Context context, String gotoFlag, String dynaMenu) {
		// A dynamic menu takes priority and leaves the pending code and price in place.
		if (!TextUtils.isEmpty(dynaMenu)) {
			DynamicMenu.gotoPageAfterLogin(context, new DynamicMenu(dynaMenu));
			return;
		}
		if (TextUtils.isEmpty(gotoFlag)) {
			return;
		}
		String code = sPendingCode;
		String price = sPendingPrice;
		// Pending values are cleared before dispatch so that a later jump cannot reuse them.
		sPendingCode = null;
		sPendingPrice = null;
		Bundle bundle = new Bundle();
		if (code != null) {
			bundle.putString("scode", code);
		}
		if (price != null) {
			bundle.putString("sprice", price);
		}
		String flag = gotoFlag;
		if (flag.equals(TradeLogin.GOTO_QUICKBUY) || flag.equals(TradeLogin.GOTO_PUTONG_QUICKBUY)
				|| flag.equals(TradeLogin.GOTO_MARGIN_QUICKBUY) || flag.equals(TradeLogin.GOTO_MARGIN_RZMR)
				|| flag.equals(TradeLogin.GOTO_MARGIN_MQHQ)) {
			openCommonStock(context, bundle, TradeCommonStock.COMMON_BUY_SCREEN);
		} else if (flag.equals(TradeLogin.GOTO_QUICKSELL) || flag.equals(TradeLogin.GOTO_PUTONG_QUICKSELL)
				|| flag.equals(TradeLogin.GOTO_MARGIN_QUICKSELL) || flag.equals(TradeLogin.GOTO_MARGIN_RQMC)
				|| flag.equals(TradeLogin.GOTO_MARGIN_MQHK)) {
			openCommonStock(context, bundle, TradeCommonStock.COMMON_SELL_SCREEN);
		} else if (flag.equals(TradeLogin.GOTO_QUICKCANCEL)) {
			openCommonStock(context, bundle, TradeCommonStock.COMMON_CANCEL_SCREEN);
		} else if (flag.equals(TradeLogin.GOTO_CHICANG) || flag.equals(TradeLogin.GOTO_PUTONG_CHICANG)
				|| flag.equals(TradeLogin.GOTO_MARGIN_CHICANG)) {
			openCommonStock(context, bundle, TradeCommonStock.COMMON_CAPTIAL_SCREEN);
		} else if (flag.equals(TradeLogin.GOTO_NEWSTOCK) || flag.equals(TradeLogin.GOTO_PUTONG_NEWSTOCK)
				|| flag.equals(TradeLogin.GOTO_MARGIN_NEWSTOCK)) {
			// The title follows the current mode: the margin new-stock name in mode 1, the normal
			// one otherwise.
			openNewStock(context, bundle, DzhApplication.getAppInstance().getString(entrust_mode == 1 ? R.string.MarginMenuMain_XG : R.string.NewStockMenu_XGSG));
		} else if (flag.equals(TradeLogin.GOTO_SANBAN_QUICKBUY) || flag.equals(TradeLogin.GOTO_SANBAN_QUICKSELL)
				|| flag.equals(TradeLogin.GOTO_SANBAN_QUICKCANCEL)) {
			// Screen ids: buy 0, sell 1, cancel 2.
			int screen = flag.equals(TradeLogin.GOTO_SANBAN_QUICKBUY) ? 0 : flag.equals(TradeLogin.GOTO_SANBAN_QUICKSELL) ? 1 : 2;
			bundle.putInt("screenId", screen);
			startActivity(context, ThreeTradeFragmentActivity.class, bundle);
		} else if (flag.equals(TradeLogin.GOTO_PUTONG_GGTBUY) || flag.equals(TradeLogin.GOTO_PUTONG_GGTSELL)
				|| flag.equals(TradeLogin.GOTO_PUTONG_GGTCANCEL) || flag.equals(TradeLogin.GOTO_PUTONG_HGT_BUY)
				|| flag.equals(TradeLogin.GOTO_PUTONG_HGT_SELL)) {
			// sh_sz_type is 0 for the GGT and HGT flags and 1 for the SGT ones.
			bundle.putInt("sh_sz_type", 0);
			startActivity(context, GgtTradeMain.class, bundle);
		} else if (flag.equals(TradeLogin.GOTO_PUTONG_SGT_BUY) || flag.equals(TradeLogin.GOTO_PUTONG_SGT_SELL)) {
			bundle.putInt("sh_sz_type", 1);
			startActivity(context, GgtTradeMain.class, bundle);
		} else if (flag.equals(TradeLogin.GOTO_PUTONG_BANK) || flag.equals(TradeLogin.GOTO_BANK)
				|| flag.equals(TradeLogin.GOTO_MARGIN_BANK)) {
			startActivity(context, TransferMenuNew.class, bundle);
		} else if (flag.equals(TradeLogin.GOTO_PUTONG_NATIONALDEBT)) {
			startActivity(context, NationalDebtMain.class, bundle);
		} else if (flag.equals(TradeLogin.GOTO_RISKTEST) || flag.equals(TradeLogin.GOTO_PUTONG_FXCP)) {
			gotoRiskTestScreen(context, 2);
		} else if (flag.equals(TradeLogin.GOTO_PUTONG_XINSANBAN)) {
			startActivity(context, ThreeTradeMenu.class, bundle);
		} else if (flag.equals(TradeLogin.GOTO_ONLINEBUSINESSHALL)) {
			openConfiguredUrl(context, "online_business_hall_url", "account=" + nonNull(TradeLoginUtil.accout1016));
		} else {
			// Any other flag is tried as a numeric dynamic-menu id. A non-numeric or unsupported
			// flag falls back to the trade tab.
			int id = parseInt(flag, -1);
			if (id > 0 && DynamicMenu.isSupport(id)) {
				DynamicMenu.gotoPageAfterLogin(context, new DynamicMenu(id, code));
			} else {
				gotoTrade(context, entrust_mode);
			}
		}
	}

	private static void openCommonStock(Context context, Bundle bundle, int screen) {
		bundle.putInt("type", screen);
		startActivity(context, TradeCommonStock.class, bundle);
	}

	/**
	 * 外部（推送、网页）带 gotoFlag 进入交易
	 */
	public static boolean isJump2TradeFromOut(Bundle bundle) {
		// True only when the bundle has a goto flag and targets the trade tab.
		return bundle != null && !TextUtils.isEmpty(bundle.getString(TradeLogin.KEY_GOTO_FLAG))
				&& bundle.getInt("TAB_ID", -1) == FragmentStack.TRADE_PAGE_TAB;
	}

	public static void jump2TradeFromOut(Context context, Bundle bundle) {
		if (bundle == null) {
			return;
		}
		String flag = bundle.getString(TradeLogin.KEY_GOTO_FLAG);
		// The login's return to the trade tab carries the flag alone: the code of the action
		// (gotoTradeWithAction) stays pending then.
		sPendingCode = bundle.getString("codes", sPendingCode);
		if (hasLogined()) {
			isNeedQuickJump(context, flag, bundle.getString(TradeLogin.KEY_DYNAMIC_MENU));
		} else {
			// When not logged in, the login gets a copy of the bundle so the flag and dynamic menu
			// survive. It uses the mode the bundle names, or the current mode if none is named.
			gotoTradeLogin(bundle.getInt(TradeLogin.KEY_ENTRUST_MODE, entrust_mode), new Bundle(bundle));
		}
	}

	/**
	 * 按功能号进入：功能号先换成名称
	 */
	public static void gotoTradeFunctionScreenById(Context context, String id) {
		// An unknown id becomes its own text, which matches no menu name and so shows the
		// unsupported dialog.
		gotoTradeFunctionScreenByName(context, getFunctionNameById(id));
	}

	/**
	 * 按菜单名称进入普通交易的功能界面
	 */
	public static void gotoTradeFunctionScreenByName(Context context, String name) {
		if (context == null || name == null) {
			return;
		}
		// A logged-out user is sent to the normal login, and the requested name is not kept.
		if (!hasLogined()) {
			gotoTradeLogin(0);
			return;
		}
		Bundle bundle = new Bundle();
		if (name.equals(context.getString(R.string.TradeMenuCommon_Buy))) {
			openCommonStock(context, bundle, TradeCommonStock.COMMON_BUY_SCREEN);
		} else if (name.equals(context.getString(R.string.TradeMenuCommon_Sell))) {
			openCommonStock(context, bundle, TradeCommonStock.COMMON_SELL_SCREEN);
		} else if (name.equals(context.getString(R.string.TradeMenuCommon_Cancel))) {
			openCommonStock(context, bundle, TradeCommonStock.COMMON_CANCEL_SCREEN);
		} else if (name.equals(context.getString(R.string.TradeMenuCommon_NewStockBond))
				|| name.equals(context.getString(R.string.NewStockMenu_XGSG))) {
			openNewStock(context, bundle, name);
		} else if (name.equals(context.getString(R.string.TradeMenuCommon_Gznhg))
				|| name.equals(context.getString(R.string.TradeMenu_NationalDebtReverseRepurchase))) {
			startActivity(context, NationalDebtMain.class, bundle);
		} else if (name.equals(context.getString(R.string.TradeMenu_ThreeTrade))) {
			startActivity(context, ThreeTradeMenu.class, bundle);
		} else if (name.equals(context.getString(R.string.TradeMenu_GgtTrade))) {
			bundle.putInt("sh_sz_type", 0);
			bundle.putString("title", name);
			startActivity(context, GgtTradeMain.class, bundle);
		} else if (name.equals(context.getString(R.string.TradeMenu_SgtTrade))) {
			bundle.putInt("sh_sz_type", 1);
			bundle.putString("title", name);
			startActivity(context, GgtTradeMain.class, bundle);
		} else if (name.equals(context.getString(R.string.TradeMenu_CertManager))) {
			gotoXlCertManager();
		} else if (name.equals(context.getString(R.string.TradeMenu_Fund))) {
			startActivity(context, DzhConstCustom.isSupportNewVersionFund() ? FundActivityNew.class : FundActivity.class, bundle);
		} else if (name.equals(context.getString(R.string.TradeMenu_Financial))) {
			startActivity(context, FinancialMenu.class, bundle);
		} else if (name.equals(context.getString(R.string.TradeMenu_CashBao))) {
			startActivity(context, CashBaoMenu.class, bundle);
		} else if (name.equals(context.getString(R.string.TradeMenu_More))) {
			bundle.putInt("type", TradeChecklistMenu.TYPE_TRADE_MORE);
			startActivity(context, TradeChecklistMenu.class, bundle);
		} else {
			showUnSupportDialog(context);
		}
	}

	/**
	 * 新股申购界面（申购页），标题为菜单名称
	 */
	private static void openNewStock(Context context, Bundle bundle, String title) {
		bundle.putString("name_Mark", title);
		bundle.putInt("mark_type", 4660);
		startActivity(context, NewStockFragmentActivity.class, bundle);
	}

	/**
	 * 按菜单名称进入两融的功能界面
	 */
	public static void gotoMarginFunctionScreenByName(Context context, String name) {
		if (context == null || name == null) {
			return;
		}
		// Margin functions need a margin login; in any other state the margin login opens and the
		// name is dropped.
		if (!hasLogined() || entrust_mode != 1) {
			gotoTradeLogin(1);
			return;
		}
		Bundle bundle = new Bundle();
		if (name.equals(context.getString(R.string.MarginMenuCommon_Buy))) {
			openCommonStock(context, bundle, TradeCommonStock.COMMON_BUY_SCREEN);
		} else if (name.equals(context.getString(R.string.MarginMenuCommon_Sell))) {
			openCommonStock(context, bundle, TradeCommonStock.COMMON_SELL_SCREEN);
		} else if (name.equals(context.getString(R.string.MarginMenuCommon_RZBuy))) {
			openMarginTrade(context, bundle, 0, 0);
		} else if (name.equals(context.getString(R.string.MarginMenuCommon_RQSell))) {
			openMarginTrade(context, bundle, 1, 0);
		} else if (name.equals(context.getString(R.string.MarginMenuMain_MQHK))) {
			openMarginTrade(context, bundle, 2, 1);
		} else if (name.equals(context.getString(R.string.MarginMenuMain_MQHQ))) {
			openMarginTrade(context, bundle, 3, 1);
		} else if (name.equals(context.getString(R.string.MarginMenuMain_XGSG))) {
			openNewStock(context, bundle, name);
		} else if (name.equals(context.getString(R.string.MarginMenuMain_HKHQ))) {
			bundle.putString("name_Mark", name);
			startActivity(context, MarginHKHQMenu.class, bundle);
		} else if (name.equals(context.getString(R.string.MarginMenuMain_SETTINGS))) {
			bundle.putInt("type", TradeChecklistMenu.TYPE_MARGIN_SETTINGS);
			startActivity(context, TradeChecklistMenu.class, bundle);
		} else {
			showUnSupportDialog(context);
		}
	}

	/**
	 * 两融专项交易界面：mode 0 融资买入、1 融券卖出、2 还款、3 还券，type 为其中的页
	 */
	private static void openMarginTrade(Context context, Bundle bundle, int mode, int type) {
		bundle.putInt("mode", mode);
		bundle.putInt("type", type);
		startActivity(context, MarginCommonScreen2.class, bundle);
	}

	// ================================================================== 委托结果

	/**
	 * 委托因未签署CDR协议被拒（6274：251240 存托凭证、251241 创新企业股票），用户确认后转到相应的签署界面
	 */
	public static void handleEntrust(String str6274, Activity activity) {
		if (activity == null || str6274 == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// Any other value, after trimming, returns without opening a screen.
		if ("251240".equals(str6274.trim())) {
			bundle.putString("name_Mark", activity.getString(R.string.CDRPermission_depository_voucher));
			bundle.putInt("type", CDRHelper.TYPE_CDR_DEPOSITORY_VOUCHER);
		} else if ("251241".equals(str6274.trim())) {
			bundle.putString("name_Mark", activity.getString(R.string.CDRPermission_innovate_stock));
			bundle.putInt("type", CDRHelper.TYPE_CDR_INNOVATE_STOCK);
		} else {
			return;
		}
		bundle.putInt("mark_type", 2);
		startActivity(activity, CDRFragmentActivity.class, bundle);
	}

	/**
	 * 委托失败：提示应答信息，6274 为柜台错误号，一并显示
	 */
	public static void handleEntrust(String str6274, Activity activity, DataHolder holder) {
		if (activity == null) {
			return;
		}
		// An empty message becomes 委托失败, and a non-empty code is appended, trimmed, in
		// parentheses: message X with code " 42 " shows "X(42)".
		String msg = holder == null ? "" : holder.getMessage();
		if (TextUtils.isEmpty(msg)) {
			msg = "委托失败";
		}
		if (!TextUtils.isEmpty(str6274)) {
			msg = msg + "(" + str6274.trim() + ")";
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(activity.getString(R.string.warn));
		dialog.setContent(msg);
		dialog.setConfirm(activity.getString(R.string.confirm), null);
		dialog.show(activity);
	}

	// ================================================================== 工具

	private static int indexOf(String[] array, String value) {
		// Returns the first index whose entry equals value; null never matches.
		if (value == null) {
			return -1;
		}
		for (int i = 0; i < array.length; i++) {
			if (value.equals(array[i])) {
				return i;
			}
		}
		return -1;
	}

	private static int parseInt(String s, int def) {
		// Null or unparsable text ends in the catch and returns def.
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
