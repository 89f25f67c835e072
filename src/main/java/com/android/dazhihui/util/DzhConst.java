/*
 * Collects the app's shared constants in one interface with no methods: key texts for bundles and
 * saved values, numeric codes for message kinds, security types, markets, chart indicators, menus,
 * permission slots, tips and user-action statistics, plus separator signs, file paths, web
 * addresses, cache lifetimes and a nested interface of indicator display names. Every field
 * declared in an interface is implicitly public, static and final, whatever modifiers are written
 * on it, so other classes read these either by implementing the interface or as DzhConst.NAME.
 * Each primitive or String field set from a literal is a compile-time constant, and the compiler
 * copies its value into every class that uses it. After changing a value, recompile all users, or
 * their copies keep the old value.
 */
package com.android.dazhihui.util;

import com.android.dazhihui.R;

/**
 * Implementing this interface only brings the names into scope; it adds no storage or behaviour to
 * the class. If a class implements two interfaces that both declare a field with the same name,
 * using that name unqualified does not compile.
 */
public interface DzhConst {
	/**
	 * Message-kind codes are bytes, so each value must fit in -128 to 127. The codes in use are 0
	 * to 6, 10 to 15, 100 and 101. They are not declared in numeric order (3 comes before 2, 5
	 * before 4, 15 before 14), so read the whole group before picking a new code.
	 */
	static final byte SELF_STOCK_MSG = 0;// 自选股异动通知
	static final byte WARN_STOCK_MSG = 1; // 预警股票通知
	static final byte LOTTERY_MSG = 3;// 抽奖活动通知
	static final byte PUBLIC_MSG = 2;// 公告消息
	static final byte ALL_MSG = 5;// 普通消息
	static final byte NEWS_MSG = 4; // 新闻资讯
	static final byte CLOUD_STRATEGY_MSG = 6;// 云策略消息
	/**
	 * 101 and WISDOM_MSG's 100 sit far above the other kinds, leaving 16 to 99 unused. Because the
	 * field is a byte, an initializer of 128 or more would not compile without a cast.
	 */
	static final byte LEFTMENU_MSG = 101;
	static final byte INVESTMENT_SECRETARY = 11; // 投资秘书
	static final byte TRADING_ASSISTANT_MSG = 12;// 交易助手消息
	static final byte NEW_TIP_MSG = 13;// 投顾消息
	static final byte INVESTMENT_MSG = 15;//投资小助手
	static final byte SYSTEM_NEWS_MSG = 14;// 系统资讯
	static final byte NEW_STOCK_MSG = 10;// 新股资讯
	static final byte WISDOM_MSG = 100;
	
	/**
	 * Direction and action codes are 0 and 2 to 6; no constant in this group has the value 1.
	 */
	static final byte MSG_COMMON = 0;
	static final byte MSG_UP = 2;
	static final byte MSG_DOWN = 3;
	static final byte MSG_LEFT = 4;
	static final byte MSG_RIGHT = 5;
	static final byte MSG_FIRE = 6;
	
	/**
	 * Converts between milliseconds and seconds: 90000 ms divided by 1000 gives 90 s, and 90 s
	 * times 1000 gives 90000 ms. It is an int, so an int second count multiplied by it overflows
	 * once the count passes 2147483 (about 24.8 days); widen to long first for longer spans.
	 */
	static final int MILLISECOND_TO_SECOND = 1000;
	
	
	/**
	 * From here, the String fields are key texts. Lookups match the quoted text exactly and
	 * case-sensitively, so renaming a Java field is harmless. Changing the quoted text, however,
	 * means values already held under the old text are no longer found.
	 */
	static final String GPRS_CHOICE = "GPRS_CHOICE";
	static final String QUERY_STYPE = "dzh_query_style";// 软件更新是否智能查询
	static final String SHORTCUT_CHOICE = "SHORTCUT_CHOICE";
	static final String MESSAGEBOX_CHOICE = "MESSAGEBOX_CHOICE";
	static final String DZH_TYPE_FACE = "dzh_type_face";// 字体库
	static final String NEWVERSION = "NEWVERSION";// 软件新版首次启动
	static final String SHOW_MINE_STOCK_POP = "SHOW_MINE_STOCK_POP";// 行情界面自选股缩进提示
	static final String MINE_STOCK_PUSH_FLAG = "MINE_STOCK_PUSH_FLAG";// 自选股异动推送通知
	static final String MINE_MSG_FLAG = "MINE_MSG_FLAG";// 自选股异动推送数量
	/**
	 * The field name and its text differ: lookups use the text FIRST_WARN, so a text search for
	 * FIRST_OPEN will not find where the entry is read.
	 */
	static final String FIRST_OPEN = "FIRST_WARN";// 第一次使用预警
	static final String JZ_MOBILE_VERIFY = "jz_mobile_verify";
	static final String SYNCHRO_AUTO = "SYNCHRO_AUTO";//是否自动同步自选股
	static final String SYNCHRO_AUTO_TYPE = "SYNCHRO_AUTO_TYPE";//自动同步 本地覆盖 or 合并
	/**
	 * Here too the text, CAN_showSyncSettingDialog, differs from the field name. Unlike most keys
	 * in this group, it is mixed case, and matching is case-sensitive.
	 */
	static final String ShowSyncSettingDialog = "CAN_showSyncSettingDialog";//是否提示过弹出同步设置
	static final String SYSTEM_ID = "SYSTEM_ID";// 系统ID
	public static final String RECORD_SREEN = "RECORD_SREEN";
	static final String IS_PROTECT_ACCOUNT = "IS_PROTECT_ACCOUNT";// 开启账户保护
	/**
	 * The four apk keys use camel-case texts, while most keys around them are upper case. Case
	 * matters in matching, so apkDownloadUrl and APKDOWNLOADURL would be separate entries.
	 */
	static final String APK_DOWNLOAD_URL = "apkDownloadUrl";// 下载链接
	static final String APK_DOWNLOAD_TOTAL = "apkUpdateTotal";// 下载总大小
	static final String APK_DOWNLOAD_PROGRESS = "apkUpdatePrpgress";// 下载进度
	static final String APK_DOWNLOAD_MD5 = "apkDownloadMd5";// md5校验码
	static final String FUNDS_CONFIG = "FUNDS_CONFIG";// 基金配置
	static final String FUNDSJSON ="FUNDSJSON";//基金配置json字符串
	static final String FUNDSJSON_IMG ="FUNDSJSON_IMG";//基金配置json字符串
	static final String FUNDSJSON_IMGVS ="FUNDSJSON_IMGVS";//基金配置json字符串
	static final String FUNDS_TIME = "FUNDS_TIME";
	static final String FUNDS_MONEY = "FUNDS_MONEY";
	static final String FUNDS_INFO = "FUNDS_INFO";// 基金列表信息
	static final String RIGHT_INDEX_TYPE = "RIGHT_INDEX_TYPE";// 右滑屏指数型号
	static final String RIGHT_INDEX_CODE = "RIGHT_INDEX_CODE";// 右滑屏指数代码
	static final String RIGHT_INDEX_NAME = "RIGHT_INDEX_NAME";// 右滑屏指数名称
	static final String LEFT_INDEX_TYPE = "LEFT_INDEX_TYPE";// 左滑屏指数型号
	static final String LEFT_INDEX_CODE = "LEFT_INDEX_CODE";// 左滑屏指数代码
	static final String LEFT_INDEX_NAME = "LEFT_INDEX_NAME";// 左滑屏指数名称
	static final String SERVER_CHOICE = "SERVER_CHOICE";// 服务器选择
	/**
	 * These trade keys use short lowercase texts. account, type and depart are generic enough that
	 * the same text reappears elsewhere in this file (BUNDLE_KEY_TYPE is also type), and keys with
	 * equal text address one entry in the same bundle or store.
	 */
	static final String TRADE_ACCOUNT = "account";// 保存账户
	static final String TRADE_TYPE = "type";// 保存类型
	static final String TRADE_DEPART = "depart";// 保存营业部
	static final String TRADE_DEPART_HZ = "depart_hz";// 保存营业部汉字
	static final String TRADE_ADD_NEW_ACCOUNT = "add_new_acount";// 新增的账户
	static final String RESET_DELEGATE_ADDRESS = "RESET_DELEGATE_ADDRESS";// 重置交易地址
	static final String USER_ID = "USER_ID"; // 用户ID
	static final String USER_NAME = "USER_NAME";// 用户名
	static final String USER_PASSWORD = "USER_PASSWORD"; // save密码
	static final String USER_MD5_PWD = "USER_MD5_PWD";// 用户加密后的密码
	static final String USER_RSA_PWD = "USER_RSA_PWD";// 用户RSA加密后的密码
	static final String USER_RANID = "USER_RANID";// 用户RANID
	static final String USER_FINGER = "USER_FINGER";// 用户指纹
	static final String NICK_NAME = "NICK_NAME";// 昵称
	static final String USER_SELF_DATE = "USER_SELF_DATE";// 自选股数据上次更新时间
	static final String USER_TAG = "USER_TAG";// 用户标签
	static final String USER_LIST = "USER_LIST";// 用户列表
	static final String IS_VIP = "IS_VIP";// 是否是vip
	static final String HOTKEY_CHECK = "HOTKEY_CHECK";// 热键开关
	static final String HOTKEY_ID = "HOTKEY_ID";// 热键功能编号
	static final String HOTKEY_TITLE = "HOTKEY_TITLE";// 热键功能标题
	/**
	 * Hotkey keys come in three parallel sets. The first set has no suffix, and the others end in
	 * _2 and _3, so code that builds a key from a set number must leave the suffix off for the
	 * first set rather than append _1.
	 */
	static final String HOTKEY_CHECK_2 = "HOTKEY_CHECK_2";// 热键开关
	static final String HOTKEY_ID_2 = "HOTKEY_ID_2";// 热键功能编号
	static final String HOTKEY_TITLE_2 = "HOTKEY_TITLE_2";// 热键功能标题
	static final String HOTKEY_CHECK_3 = "HOTKEY_CHECK_3";// 热键开关
	static final String HOTKEY_ID_3 = "HOTKEY_ID_3";// 热键功能编号
	static final String HOTKEY_TITLE_3 = "HOTKEY_TITLE_3";// 热键功能标题
	static final String IS_REMEMBER_ACCOUNT = "IS_REMEMBER_ACCOUNT";// 是否记住用户账号
	static final String IS_REMEMBER_PIN = "IS_REMEMBER_PIN"; // 是否记住账户密码
	static final String RISK_TIP = "RISK_TIP";// 风险提示书阅读标记
	static final String YSXY_CUR_VERSION_FORCE_READ = "YSXY_FORCE_READ";// 缓存当前版本隐私协议只提示一次时的勾选状态
	/**
	 * The three forced-read marker values are Strings, not numbers, and must be compared with
	 * equals. Note that "10" begins with "1", so a startsWith("1") test would accept both the
	 * forced value and the unchecked-this-time value. Parsing them gives 1, 0 and 10.
	 */
	static final String YSXY_FORCE_READ_VALUE = "1";// 强行勾选
	static final String YSXY_FORCE_READ_DEFAULTCHECK_VALUE = "0";// 强行勾选
	static final String YSXY_FORCE_READ_DEFAULTUNCHECK_VALUE = "10";// 本次非勾选状态
	/**
	 * YSXY_VERSION and YSXY are separate keys; updating the stored agreement version under one
	 * leaves the other entry unchanged.
	 */
	static final String YSXY_VERSION = "YSXY_VERSION";// 隐私协议记录的版本
	static final String YSXY = "YSXY";// 隐私协议
	static final String YLXX = "YLXX";
	static final String YLXXSUCCESS = "YLXXSUCCESS";
	static final String HAS_READ = "HAS_READ";// 是否阅读过权限授权
	static final String PHONE_NUMBER = "PHONE_NUMBER"; // 存储手机号码
	static final String PHONE_YANZHENGMA = "PHONE_YAZHENGMA";// 手机注册宽限时间
	static final String LOGIN_SUCCESS_FIRST_INTO_GUH = "login_cuccess_first_into_guh";
	static final String FIRST_COMMENT_SUCCESS = "first_comment_cuccess";
	static final String FIRST_VIEW = "FIRST_VIEW";
	static final String FIRST_LONG_CLICK = "first_long_click";// 第一次长按弹出编辑菜单
	static final String FIRST_SELF_STOCK = "first_self_stock";// 自选股第一次进入是否显示引导界面
	/**
	 * Bundle keys: the sending and receiving screens must use the same constant, and the value
	 * must be read with the getter matching the type that was put. For example, a boolean put
	 * under isWarn and read with getString returns null instead of the boolean, because Bundle
	 * getters return their default on a type mismatch.
	 */
	static final String BUNDLE_KEY_MORE_MENU = "moremenu";// more_menu
	static final String BUNDLE_KEY_TRADEID = "tradeid";// tradeid
	static final String BUNDLE_KEY_WARNTYPE = "isWarn";// 是否为预警
	static final String BUNDLE_KEY_STOCKTYPE = "isStock";// 是否为个股
	static final String BUNDLE_KEY_HISTORY = "isHistory";// 是否为历史消息
	static final String BUNDLE_KEY_SEARCH_TYPE = "searchType";
	static final String BUNDLE_KEY_PROJECT_ID = "project_id";
	static final String BUNDLE_KEY_SCREEN_TYPE = "screenType";
	static final String BUNDLE_KEY_REGION = "region";
	static final String BUNDLE_KEY_SUBREGION = "subregion";
	static final String CHANNEL_ID = "channel";
	static final String BUNDLE_KEY_GAME_TYPE_ID = "game_type_id";
	static final String BUNDLE_KEY_BJSTYPE = "bjs_type";// 北交所
	static final String BUNDLE_KEY_DTQXXY = "dtqxxy";// 签署电子签名文件
	static final String BUNDLE_KEY_LEFT_MENU = "switchLeftMenu";
	static final String BUNDLE_KEY_IS_GOTO_FUNC_MOBILE = "is_goto_func_mobile";
	/**
	 * is_goto_func_login and is_goto_func_mobile differ only in their last word, so they are
	 * separate entries and setting one leaves the other at the reader's default.
	 */
	static final String BUNDLE_KEY_IS_GOTO_FUNC_LOGIN = "is_goto_func_login"; //是否进入登录页面
	static final String BUNDLE_KEY_LOGIN_CLOSE = "login_close";// 登录关闭提示
	static final String BUNDLE_KEY_SUBMENUID = "submenuid";
	static final String BUNDLE_KEY_BROWSERTITLE = "browsertitle";
	static final String BUNDLE_KEY_SCREEN_ID = "bundle_key_screen_id"; // 常规登录, 快速登录
	static final String BUNDLE_KEY_HUI_INVEST = "ISHUITOUGU";
	/**
	 * isTransfer and isThreeTrade are independent keys; a screen that checks one will not see a
	 * value put under the other.
	 */
	static final String BUNDLE_KEY_TRANSFER = "isTransfer";// 是否为第三方登录
	static final String BUNDLE_THREE_TRADE = "isThreeTrade";
	static final String BUNDLE_KEY_ISTOMAIN = "isToMain";// 是否跳转到首页
	static final String BUNDLE_KEY_ISSHOWTITLE = "ISSHOWTITLE";// 是否显示title
	
	/**
	 * isfromlogininfo shares the prefix isfromlogin with BUNDLE_KEY_FROM_LOGIN further down, but
	 * the texts differ, so they are two separate entries.
	 */
	static final String BUNDLE_KEY_FROM_LOGIN_INFO = "isfromlogininfo";// 是否处于登录界面
	// 来源
	static final String BUNDLE_SOURCE = "source";
	/**
	 * Keys for launching screens from notifications and actions. notificationId, BUNDLE_ACTION and
	 * content differ in case style, so copy the constant rather than retype the text.
	 */
	static final String BUNDLE_NOTIFICATION_ID = "notificationId";
	static final String BUNDLE_ACTION = "BUNDLE_ACTION";
	static final String BUNDLE_KEY_CONTENT = "content";
	/**
	 * The text AUTO_LOGIN is the key; the meaning of its stored value is not fixed here.
	 * LOGIN_IS_AUTO and LOGIN_NOT_AUTO below give 0 and 1 for the two states.
	 */
	static final String AUTO_LOGIN = "AUTO_LOGIN"; // 自动登陆
	static final String IMEI_STR = "IMEI_STR";
	static final String DEVICE_ID = "DEVICE_ID";// 设备号
	static final String LOOK_FACE = "dzh_look_face";// 皮肤值
	static final String MAIN_PAGE_MASK_FLAG = "main_page_mask_flag";
	static final String DISPATCH_JSON = "DISPATCH_JSON";// 调度json
	static final String TIP_JSON = "TIP_JSON";// 提示信息
	/**
	 * When these signs are passed to String.split, which takes a regular expression, "+", "|" and
	 * "." are metacharacters and must be wrapped with Pattern.quote or escaped. The ",", ";", "#"
	 * and "=" signs match literally.
	 */
	static final String DIVIDER_SIGN_ADDGHAO = "+";
	static final String DIVIDER_SIGN_DOUHAO = ",";
	/**
	 * Example: "a|b".split("|") treats the bare bar as an empty alternation and splits between
	 * every character, giving a, |, b. Pattern.quote("|") gives the expected a and b.
	 */
	static final String DIVIDER_SIGN_SHUXIANHAO = "|";
	static final String DIVIDER_SIGN_FENGHAO = ";";
	static final String DIVIDER_SIGN_JINGHAO = "#";
	static final String DIVIDER_SIGN_DENGGHAO = "=";
	/**
	 * "a.b".split(".") matches every character as a delimiter, and with trailing empty strings
	 * dropped it returns an empty array. Use Pattern.quote(".") to get a and b.
	 */
	static final String DIVIDER_SIGN_DIANHAO = ".";
	static final String BUNDLE_KEY_NEXURL = "nexturl";
	/**
	 * The ellipsis is one character, so appending it to text cut to 8 characters gives 9, not the
	 * 11 that three full stops would give.
	 */
	static final String SIGN_SHENGLUEHAO = "…";
	static final String SIGN_KONGGEHAO = " ";
	static final String SIGN_BOZHEHAO = "-";
	/**
	 * Same text as DIVIDER_SIGN_ADDGHAO, so the note on regular-expression metacharacters applies
	 * to it, and so it does to SIGN_XINGHAO's "*".
	 */
	static final String SIGN_ADDGHAO = "+";
	static final String SIGN_XINGHAO = "*";
	/**
	 * Inside a String.format pattern, % starts a conversion, so a literal percent written into a
	 * pattern must be doubled as %%. Appending this sign to an already-formatted string needs no
	 * escaping.
	 */
	static final String SIGN_BAIFENHAO = "%";
	static final String SIGN_EN_MAOHAO = ":";
	static final String BUNDLE_KEY_PRICE = "price";
	static final String FIRST_GO_TO_SELF_NEWS = "first_go_to_self_news";
	static final String FIRST_GO_TO_SUGGEST = "first_go_to_suggest";
	static final String FIRST_GO_TO_TRADE = "first_go_to_trade";
	/** 基金开户json */
	public static final String JJKH_JSON = "JJKH_JSON";
	/** 字典json */
	static final String JSON_DICTIONARY = "JSON_DICTIONARY";
	/**
	 * Field names inside JSON objects. JSON keys are case-sensitive, and an absent key makes
	 * JSONObject getters throw, while opt getters return a default.
	 */
	static final String JSON_KEY_CONFIG = "config";
	static final String JSON_KEY_LB = "lb";
	static final String JSON_KEY_RB = "rb";
	static final String JSON_KEY_FLAG = "flag";
	static final String JSON_KEY_YYBMC = "yybmc";
	static final String JSON_KEY_INFO = "info";
	static final String JSON_KEY_KCBKZZ = "kcbkzz";
	/**
	 * The text here is xzsg, which differs from the letters in the field name, so a search by the
	 * field name's letters will not find the JSON field.
	 */
	static final String JSON_KEY_KCBKZZ_XGSG = "xzsg";
	static final String JSON_KEY_KCBKZZ_TCTS = "tcts";
	static final String JSON_KEY_VALUE = "value";
	/**
	 * For reminders, 0 means no and 1 means yes, which matches the usual nonzero-is-on reading.
	 */
	static final int REMINDER_NO = 0; // 不提示
	static final int REMINDER_YES = 1; // 提示
	/**
	 * These two pairs run the other way: 0 means open or shown and 1 means closed or hidden. A
	 * check written as value != 0 therefore tests for the closed or hidden state.
	 */
	static final int OPEN = 0; // 分时，线图默认开启
	static final int CLOSE = 1; // 分时，线图默认关闭
	static final int INFO_IS_SHOW = 0; // 显示信息地雷
	static final int INFO_NOT_SHOW = 1; // 不显示信息地雷
	/**
	 * Indicator codes 0 to 20 are all taken, with 12 declared after 20. A table indexed by these
	 * codes needs 21 slots, and KLINE_NONE (-1) has to be excluded before indexing.
	 */
	static final int KLINE_VOL = 0;
	static final int KLINE_MACD = 1;
	static final int KLINE_KDJ = 2;
	static final int KLINE_RSI = 3;
	static final int KLINE_BIAS = 4;
	static final int KLINE_CCI = 5;
	static final int KLINE_WR = 6;
	static final int KLINE_KIND_BOLL = 7;
	static final int KLINE_DMA = 8;
	static final int KLINE_DDX = 9;
	static final int KLINE_DDY = 10;
	static final int KLINE_DDZ = 11;
	static final int KLINE_BS = 13;
	static final int KLINE_QXZD = 14;
	static final int KLINE_CJE = 15;
	static final int KLINE_DZJYJD = 16;
	static final int KLINE_ZLJME = 17;
	static final int KLINE_ZLLC = 18;
	static final int KLINE_JYB = 19;
	static final int KLINE_CYX = 20;
	static final int KLINE_SUPL = 12;
	/**
	 * A negative sentinel outside the 0 to 20 code range, so it cannot collide with a real
	 * indicator; used as an array index it would throw ArrayIndexOutOfBoundsException.
	 */
	static final int KLINE_NONE = -1;
	/**
	 * Positions 0 to 2 of the chart submenu; these are separate from the SUBMENU_TYPE_ codes later
	 * in the file, which number the same kinds differently (ZHOUQI is 0 here and 4 there).
	 */
	static final int KLINE_SUBMENU_INDEX_ZHOUQI = 0;
	static final int KLINE_SUBMENU_INDEX_ZHIBIAO = 1;
	static final int KLINE_SUBMENU_INDEX_DDE = 2;
	static final String SMSMESSAGEBOX_CHOICE = "SMSMESSAGEBOX_CHOICE";
	/**
	 * Push-setting keys, one per push kind. Each is an independent entry, so turning off one kind
	 * leaves the stored choice for the others unchanged.
	 */
	static final String HSYD_PUSH_FLAG = "HSYD_PUSH_FLAG";// 沪深异动推送选择标记
	static final String ZHB_REASON_TIME = "ZHB_REASON_TIME";
	static final String ZFYD_PUSH_FLAG = "ZFYD_PUSH_FLAG";// 涨幅异动推送选择标记
	static final String ZSYD_PUSH_FLAG = "ZSYD_PUSH_FLAG";// 涨速异动推送选择标记
	static final String ZJLYD_PUSH_FLAG = "ZJLYD_PUSH_FLAG";// 资金流异动推送选择标记
	static final String PUSH_INVESTMENTSECRETARY = "PUSH_INVESTMENTSECRETARY";// 投资秘书推送标记
																				// false关闭推送
	static final String PUSH_TRADINGASSISTANT = "PUSH_TRADINGASSISTANT";// 交易助手
	static final String PUSH_SYSTEM_NEWS = "PUSH_SYSTEM_NEWS";// 系统资讯
	static final String PUSH_CLOUD_STRATEGY = "PUSH_CLOUD_STRATEGY";// 云策略
	static final String PUSH_NEW_TIPS = "PUSH_NEW_TIPS";// 投顾信息
	/**
	 * Order, new-stock, self-stock, warning, bullet and lottery push switches follow the same
	 * one-key-per-setting rule as the flags above.
	 */
	static final String PUSH_MAKE_NEW_ORDER = "PUSH_MAKE_NEW_ORDER";// 下单挂单通知
	static final String PUSH_NEW_STOCK_SETTING = "PUSH_NEW_STOCK_SETTING";// 新股申购过期和申购消息
	static final String PUSH_SELF_STOCK_SETTING = "PUSH_SELF_STOCK_SETTING";// 自选股异动
	static final String PUSH_ZIXUAN_STOCK_WARN_SETTING = "PUSH_ZIXUAN_STOCK_WARN_SETTING";// 自选股预警
	static final String PUSH_STOCK_WARN_SETTING = "PUSH_STOCK_WARN_SETTING";// 预警股票
	static final String PUSH_BULLET_SETTING = "PUSH_BULLET_SETTING";// 弹幕开关
	static final String PUSH_LOTTERY_SETTING = "PUSH_LOTTERY_SETTING";// 抽奖活动
	/**
	 * Dispatch keys use lowercase texts, while the DISPATCH_JSON key earlier in the file is upper
	 * case; these are separate entries.
	 */
	static final String DISPATCH_ADDRESS = "dispatch_address";
	static final String DISPATCH_ADDRESS_FROM_JSON = "dispach_address_from_json";
	static final String DISPATCH_NAME_FROM_JSON = "dispach_name_from_json";
	static final String SAVE_BASIC_SOURSE_STATUS = "basic_sourse_status";
	static final String SAVE_DISPATCH_ADDRESS = "save_dispatch_address";

	/**
	 * First-visit flags for four screens, each under its own key, so clearing one does not reset
	 * the others.
	 */
	static final String IS_FIRST_IN_HOME = "IS_FIRST_IN_HOME";
	static final String IS_FIRST_IN_KLINE = "IS_FIRST_IN_KLINE";
	static final String IS_FIRST_IN_MINUTE = "IS_FIRST_IN_MINUTE";
	static final String IS_FIRST_IN_MXFA = "IS_FIRST_IN_MXFA";

	static final int SUB_ACTIVITY_DIALOG_BASE_INDEX = 5000;

	static final String SP_NINE_HEAVENLY_GUARDS = "Nine_Heavenly_Guards";
	/**
	 * The SSP download keys follow the apk keys with an ssp prefix, so the two downloads' url,
	 * total and progress values do not overwrite each other.
	 */
	static final String SSP_APK_DOWNLOAD_URL = "sspApkDownloadUrl";// 下载链接
	static final String SSP_APK_DOWNLOAD_TOTAL = "sspApkUpdateTotal";// 下载总大小
	static final String SSP_APK_DOWNLOAD_PROGRESS = "sspApkUpdatePrpgress";// 下载进度
	static final String GGT_CAPITAL_SHOW = "ggt_capital_show";
	static final String TIP_GGT_AUTHORITY = "TIP_GGT_AUTHORITY";

	/**
	 * The normal and elder font settings for news detail are separate keys, so each mode keeps its
	 * own stored size.
	 */
	public static final String DB_KEY_NEWS_DETAIL_FONT_NORMAL = "DB_KEY_NEWS_DETAIL_FONT_NORMAL";
	public static final String DB_KEY_NEWS_DETAIL_FONT_ELDER = "DB_KEY_NEWS_DETAIL_FONT_ELDER";
	
	public static final String SP_FIRST_INSTALL_SHOW_ELDER_SWITCH_DIALOG = "SP_FIRST_INSTALL_SHOW_ELDER_SWITCH_DIALOG";
	
	public static final String RMS_NAME = "AJZQDAZHIHUI";
	public static final String SECURITIES_RMS = "AJZQ";

	/**
	 * 证券类型
	 */
	public final static int TYPE_INDEX = 0; // 指数
	/**
	 * Security-type codes are not in numeric order and are spread through the file: TYPE_FUTURE,
	 * TYPE_LTF, TYPE_REPO and others appear after the market codes, and 27 to 29 use the prefix
	 * TYPT_. The used values are 0 to 8, 10 to 18, 27 to 29 and 42, so search both prefixes before
	 * choosing a new number.
	 */
	public final static int TYPE_STOCK = 1; // 股票
	public final static int TYPE_FUND = 2; // 基金
	public final static int TYPE_MONEY = 6;
	public final static int TYPE_DEBT = 3; // 债券
	public final static int TYPE_OPTION = 5; // 期权
	public final static int TYPE_COV_BOND = 12; // 可转债
	public final static int TYPE_ETF = 10; // ETF

	/**
	 * 市场编号
	 */
	public final static int MARKET_SHANGHAI = 0; //上海市场
	/**
	 * Market numbers in use are 0 to 17, 19 and 20, plus the 3001 to 3003 mode codes. They share
	 * the integer range with the type codes (2 is TYPE_FUND and MARKET_HONGKONG), so a bare int
	 * can only be read correctly if you know which group it came from.
	 */
	public final static int MARKET_SHENZHEN = 1; //深圳市场
	public final static int MARKET_GLOBAL = 3; // 国际市场

	public final static int MARKET_OTHER = 10;

	public final static int MARKET_US = 15; //美市

	public final static int MARKET_SHANGHAIH = 14;
	public final static int MARKET_SHENZHENH = 12;
	public final static int MARKET_INTERNAL_GOODS_INDEX = 20; // 国内商品指数
	public final static int MARKET_GOLDCOMM = 9; //贵金属
	public final static int MARKET_OPTION = 13; //期权
	public final static int MARKET_GANGGUTONG = 16; //港股通
	public final static int MARKET_SHENSANBAN = 11;
	public final static int MARKET_HONGKONG = 2; //港股
	public final static int MARKET_GOODSFUTURE = 7; //商品期货
	public final static int MARKET_MONEY = 5;
	public final static int MARKET_PLATE = 4;
	public final static int MARKET_BEIJING = 19; //北交所
	public final static int MARKET_INDEXFUTURE = 8; //股指期货
	public final static int MARKET_BOND = 6; //债券
	public final static int MARKET_HLT_GDR = 16;
	public final static int MARKET_HLT_CDR_BASE = 17;
	/**
	 * The mode codes start at 3001, far above the 0 to 20 market numbers, so a value can be told
	 * apart from a market number by size alone.
	 */
	public final static int MARKET_MODE_GNSC = 3001;
	public final static int MARKET_MODE_QQSC = 3002;
	public final static int MARKET_MODE_DZDZ = 3003;


	/**
	 * 7 is also MARKET_GOODSFUTURE, and 8 below is also MARKET_INDEXFUTURE; the two groups match
	 * numerically but are separate sets of codes.
	 */
	public final static int TYPE_FUTURE = 7; // 期货

	public final static int TYPE_LTF = 11;
	public final static int TYPE_OTHER_STOCK = 4; // 其他股票类型
	public final static int TYPE_FUTUREINDEX = 8; // 期货指数

	public final static int TYPE_REPO = 15;
	public final static int TYPE_TRUST = 13;
	public final static int TYPE_ARRANT = 14;//权证
	public final static int TYPE_STOCKB = 16;//B股

	/**
	 * The three fenji codes are consecutive, 27 to 29, so a range test from 27 to 29 covers
	 * exactly these three fields.
	 */
	public final static int TYPT_FENJIFUND_A = 27; //分级基金A
	public final static int TYPT_FENJIFUND_B = 28;//分级基金B

	public final static int TYPT_FENJIFUND_M = 29;//分级基金M

	public final static int TYPE_COMM = 17;
	public final static int TYPE_CHURUKU = 18;
	/**
	 * 42 is the highest security-type code in the file.
	 */
	public final static int TYPE_REITs = 42;

	/**
	 * Each ADVERT constant's value equals the number in its name, from 103 to 180, plus 499.
	 * Numbers such as 106, 107, 110 and 151 have no constant, so a new code can be added under its
	 * own number without renumbering the others.
	 */
	static final int ADVERT103 = 103;
	static final int ADVERT104 = 104;
	static final int ADVERT105 = 105;
	static final int ADVERT108 = 108;
	static final int ADVERT109 = 109;
	static final int ADVERT111 = 111;
	static final int ADVERT112 = 112;
	static final int ADVERT113 = 113;
	static final int ADVERT114 = 114;
	static final int ADVERT116 = 116;
	static final int ADVERT117 = 117;
	static final int ADVERT120 = 120;
	static final int ADVERT123 = 123;
	static final int ADVERT124 = 124;
	static final int ADVERT125 = 125;
	static final int ADVERT126 = 126;
	static final int ADVERT131 = 131;
	static final int ADVERT132 = 132;
	static final int ADVERT133 = 133;
	static final int ADVERT135 = 135;
	static final int ADVERT136 = 136;
	static final int ADVERT137 = 137;
	static final int ADVERT138 = 138;
	static final int ADVERT139 = 139;
	static final int ADVERT140 = 140;
	static final int ADVERT141 = 141;
	static final int ADVERT142 = 142;
	static final int ADVERT143 = 143;
	static final int ADVERT144 = 144;
	static final int ADVERT145 = 145;
	static final int ADVERT146 = 146;
	static final int ADVERT147 = 147;
	static final int ADVERT148 = 148;
	static final int ADVERT149 = 149;
	static final int ADVERT150 = 150;
	static final int ADVERT152 = 152;
	static final int ADVERT153 = 153;
	static final int ADVERT154 = 154;
	static final int ADVERT155 = 155;
	static final int ADVERT156 = 156;
	static final int ADVERT157 = 157;
	static final int ADVERT158 = 158;
	static final int ADVERT159 = 159;
	static final int ADVERT160 = 160;
	static final int ADVERT161 = 161;
	static final int ADVERT162 = 162;
	static final int ADVERT163 = 163;
	static final int ADVERT164 = 164;
	static final int ADVERT165 = 165;
	static final int ADVERT166 = 166;
	static final int ADVERT170 = 170;
	static final int ADVERT171 = 171;
	static final int ADVERT172 = 172;
	static final int ADVERT173 = 173;
	static final int ADVERT174 = 174;
	static final int ADVERT175 = 175;
	static final int ADVERT176 = 176;
	static final int ADVERT177 = 177;
	static final int ADVERT178 = 178;
	static final int ADVERT179 = 179;
	static final int ADVERT180 = 180;
	/**
	 * 499 stands apart from the 103 to 180 run; a range test over 103 to 180 does not include it.
	 */
	static final int ADVERT499 = 499;

	// 选择证券市场时用来判断市场的字段
	public static final String BUNDLE_KEY_MARKET_VO = "market_vo";
	// 是否完全忽略服务器端的数据，传此值市场全部显示，忽略setting中的设置
	public static final String BUNDLE_KEY_MARKET_IGNORE_SERVER = "BUNDLE_KEY_MARKET_IGNORE_SERVER";

	public static final String BUNDLE_KEY_STOCK_VO = "stock_vo";

	/**
	 * The field name and the key text differ: the bundle entry is stored under BACK_GROUND_COLOR.
	 */
	public static final String BUNDLE_KEY_BROWSER_BG_TYPE = "BACK_GROUND_COLOR";
	public static final String BUNDLE_KEY_CODES = "codes";
	public static final String BUNDLE_KEY_NAMES = "names";

	/**
	 * key_marks, not marks, is the text used in the bundle.
	 */
	public static final String BUNDLE_KEY_MARKS = "key_marks";

	public static final String BUNDLE_KEY_ADD_THEME_STYLE_VS = "addThemeStyleVs";


	static final String BUNDLE_KEY_ADVTYPESHARE = "advTypeShare";

	// 登录成功后是否需要切换到登录界面，目前页面有些传的是boolean，有些传的是Bundle，暂时只在boolean中补充
	static final String BUNDLE_KEY_FROM_LOGIN = "isfromlogin";
	/**
	 * BROWSER_COUNT_ID is upper case while most neighbouring bundle keys are lowercase; copy the
	 * constant rather than retype the text.
	 */
	public static final String BUNDLE_KEY_BROWSER_COUNT_ID = "BROWSER_COUNT_ID";

	/**
	 * url, code, color, position and current are short generic texts, so two screens that use
	 * different constants with equal text in one bundle read the same entry.
	 */
	static final String BUNDLE_KEY_URL = "url";
	// 股票code
	static final String BUNDLE_KEY_CODE = "code";
	static final String BUNDLE_KEY_COLOR = "color";
	static final String BUNDLE_KEY_POSITION = "position";
	// 哪个页面
	static final String BUNDLE_KEY_CURRENT = "current";

	/**
	 * Keys for selecting a tab and fragment. fragment_index and fragment_sub_index are separate
	 * entries, so a caller can set one and leave the other at the receiver's default.
	 */
	static final String BUNDLE_KEY_TAB_ID = "TAB_ID";
	static final String BUNDLE_KEY_FRAGMENT_ID = "FRAGMENT_ID";
	static final String BUNDLE_KEY_FRAGMENT_ID_INDEX = "fragment_index";// 直接跳到的子tab
	static final String BUNDLE_KEY_FRAGMENT_ID_SUB_INDEX = "fragment_sub_index";// 上面横排tab的index

	/**
	 * The key text is nonce, which differs from the field name, and its value travels separately
	 * under extra_header_value.
	 */
	static final String BUNDLE_KEY_EXTRA_HEADER_KEY = "nonce";
	static final String BUNDLE_KEY_EXTRA_HEADER_VALUE = "extra_header_value";
	static final String BUNDLE_POST_DATA = "post_data";
	static final String BUNDLE_OPTION_TYPE = "option_type";
	static final String BUNDLE_OPTION_BS_TYPE = "option_bs_type";
	static final String BUNDLE_OPTION_TITLE = "BUNDLE_OPTION_TITLE";//期权直接跳某个页面使用
	static final String BUNDLE_LOTTERY_INFO_ID = "BUNDLE_LOTTERY_INFO_ID"; // 抽奖id
	/**
	 * Quiz and match keys share the BUNDLE_JC_ prefix in both field name and text; each is a
	 * separate entry.
	 */
	static final String BUNDLE_JC_SERVICE_ID = "BUNDLE_JC_SERVICE_ID";
	static final String BUNDLE_JC_GROUP_ID = "BUNDLE_JC_GROUP_ID";
	static final String BUNDLE_JC_CROP_ID = "BUNDLE_JC_CROP_ID";
	static final String BUNDLE_JC_CODE_ID = "BUNDLE_JC_CODE_ID";
	static final String BUNDLE_JC_CHILD_ID = "BUNDLE_JC_CHILD_ID";
	static final String BUNDLE_JC_MATCH_ID = "BUNDLE_JC_MATCH_ID";
	static final String BUNDLE_JC_CROP_NAME = "BUNDLE_JC_CROP_NAME";
	static final String BUNDLE_JC_IS_SCREENING = "BUNDLE_JC_IS_SCREENING";
	static final String BUNDLE_JC_SHOW_BETTING = "BUNDLE_JC_SHOW_BETTING";
	static final String BUNDLE_JC_SUB_ID = "BUNDLE_JC_SUB_ID";
	static final String BUNDLE_JC_COMPETITION_NAME = "BUNDLE_JC_COMPETITION_NAME";
	public static final String BUNDLE_JC_STATUS = "BUNDLE_JC_STATUS";//赛事情况
	public static final String BUNDLE_KEY_API_TYPE = "api_type";
	static final String BUNDLE_KEY_ENCODE = "encode_type";
	/**
	 * GUH_SERVICE is 113, and the two suffixed fields equal their suffixes, 114 and 116. These are
	 * the same numbers as ADVERT113, ADVERT114 and ADVERT116.
	 */
	static final int GUH_SERVICE = 113;
	static final int GUH_SERVICE_114 = 114;
	static final int GUH_SERVICE_116 = 116;
	static final String BUNDLE_KEY_INDEX = "index";

	/**
	 * Self-stock display switches, each under its own key text.
	 */
	static final String SELFSTOCK_SHOW_LATEST = "selfstock_show_latest";

	static final String SELF_STOCK_HIGH_LIGHT = "SELF_STOCK_HIGH_LIGHT";

	static final String SELF_STOCK_BG_ANIMATE = "SELF_STOCK_BG_ANIMATE";

	/**
	 * These file names begin with a slash, so they join cleanly to a directory path without a
	 * trailing slash. Joined to a path that ends in a slash, they produce a doubled separator.
	 */
	public static final String HOME_ADVERTISING_ADDRESS = "/homeAdvertisingAddress.txt";

	public static final String HOME_FINANCIAL_PRODUCTS = "/homeFinancialProducts.txt";

	// TXT 首页底部刷新广告信息地址
	public static final String ADVERTISING_ADDRESS = "/advertisingAddress.txt";

	//首页底部刷新广告信息地址对应JSONArray信息
	static final String AD_IMAGE = "AD_IMAGE";
	/**
	 * Image and image-id entries are kept under two separate keys, so updating one does not change
	 * the other.
	 */
	static final String AD_IMAGE_ID = "AD_IMAGE_ID";

	static final String DOWNLOAD_JSON_TIP = "DOWNLOAD_JSON_TIP";//首页广告信息更新信息

	public static final String CD_PUBLIC_OBJECT = "CD_PUBLIC_OBJECT";

	/**
	 * Domestic and world market defaults use separate keys, so each list of market types can be
	 * saved without affecting the other.
	 */
	static final String LIST_MARKET_TYPE_CONFIG = "LIST_MARKET_TYPE_CONFIG"; //股票市场默认配置
	static final String LIST_WORLD_MARKET_TYPE_CONFIG = "LIST_WORLD_MARKET_TYPE_CONFIG"; //国际市场默认配置
	static final String NEED_SHOW_BMP_TIP = "NEED_SHOW_BMP_TIP";
	// 菜单ICON 数据请求地址
	public static final String MORE_FUNCTION_DATE = "/moreFunctionDate.txt";
	// 更多右滑屏菜单和二级页面配置 数据请求地址
	public static final String DEFAULT_FUNCTION_DATE = "/defaultFunctionDate.txt";

	//广告页请求配置标识
	public static final String OPEN_ADS_PICTURE = "OPEN_ADS_PICTURE";
	/**
	 * Keys for stock data version, screen-on state and shortcut menu; SCREEN_ON_OR_OFF holds one
	 * entry for both states.
	 */
	public static final String STOCK_VERSION = "STOCK_VERSION";
	public static final String SCREEN_ON_OR_OFF = "SCREEN_ON_OR_OFF"; //屏幕开关
	public static final String SHORTCUT_MENU = "SHORTCUT_MENU"; //快捷菜单


	public static final String XC_NEED_SYN_SELFSTOCK = "XC_NEED_SYN_SELFSTOCK";

	public static final String XC_MOBILE_PASS="xc_mobile_pass";

	public static final String phoneDefault = "400-00000000";
	public static final int USER_ACTION_GGGG = 1071;
	/**
	 * The tag is 12 characters, ending in =. Code that finds it in a string and reads what follows
	 * must start reading 12 characters past the index where it was found.
	 */
	public static final String YDUI_TAG = "dzhyduiname=";

	/**
	 * 110 is a service code; ADVERT110 does not exist, so this value does not collide with an
	 * ADVERT constant.
	 */
	public static final int UPPULL_SERVICE = 110;

	/**
	 * 65533 fits an unsigned 16-bit range (maximum 65535) but not a Java short, whose maximum is
	 * 32767. Keep it in an int or char.
	 */
	public static final int GZQH_INDEX = 65533;

	// 网络请求地址
	public static final String StockFYBaseURL = "http://dwhz.vendor.example/wap/data/fy/f10/";
	public static final String StockYTBaseURL = "http://dwhz.vendor.example/wap/data/yt/f10/";
	static final String IS_OUT_INTERCEPT_REDIRECT_INTENT_JUMP = "IS_OUT_INTERCEPT_REDIRECT_INTENT_JUMP";

	/**
	 * Registration source type key; its text matches its field name.
	 */
	public static final String REGISTER_FROM_TYPE = "REGISTER_FROM_TYPE"; //手机号注册类型

	//开屏广告
	public static final String OPEN_ADS_PICTURE_CONFIG = "OPEN_ADS_PICTURE_CONFIG";
	/**
	 * The picture config and the time-and-link entries are separate keys, so either can be
	 * refreshed alone.
	 */
	public static final String OPEN_ADS_PICTURE_TIME_AND_LINK = "OPEN_ADS_PICTURE_TIME_AND_LINK";
	public static final String OFFLINE_CAPITAL_STATE = "offline_capital_state";
	public static final String OFFLINE_CAPITAL_MY_SHOW_QUANSHANG="offline_capital_my_show_quanshang";
	/**
	 * The _is_set key records separately from offline_capital_my_show_quanshang, so a stored false
	 * can be told apart from a value never set.
	 */
	public static final String OFFLINE_CAPITAL_MY_SHOW_QUANSHANG_ISSET="offline_capital_my_show_quanshang_is_set";
	public static final String OFFLINE_CAPITAL_SHOUGONG_SHENGYUZIJIN="offline_capital_shengyuzijin";
	public static final String OFFLINE_CAPITAL_SHOUGONG_UPDATE_TIME="offline_capital_update_time";
	public static final String OFFLINE_CAPITAL_ENTRENAME="hadTongbu_entrust_name"; //已经同步了的交易通道名称(为空为没有同步)

	/**
	 * These fields carry no final keyword, but interface fields are final anyway. Assigning to
	 * USER_ACTION_GGZX or any field below from other code does not compile, and each is still a
	 * compile-time constant copied into its users.
	 */
	public static int USER_ACTION_GGZX = 1120;
	public static int USER_ACTION_WEIBO = 1079;
	/**
	 * Three of these hold the digit strings 0, 1 and 2, while NEWSTOCK_TYPE_THREEBAN_NEWTIP holds
	 * a lowercase key text. As Strings, they must be compared with equals, not with ==, if
	 * compared against values parsed from elsewhere.
	 */
	public static String NEWSTOCK_TYPE_A = "0";
	public static String NEWSTOCK_TYPE_THREEBAN = "1";
	public static String NEWSTOCK_TYPE_THREEBAN_NEWTIP = "newstock_type_threeban_newtip";
	public static String NEWSTOCK_EXPIRE_TIP = "2";

	/**
	 * Implicitly final like every field here, so it keeps its initial value for the life of the
	 * process.
	 */
	public static String localtime = "";
	// 新闻
	public static int USER_ACTION_NEWSLIST = 1111;//新闻列表
	/**
	 * News list and detail ids are consecutive, 1111 and 1112.
	 */
	public static int USER_ACTION_NEWSDETAIL = 1112;//新闻详细

	/**
	 * Browser statistics ids: 1026, 1028 and 1029 here, and 1030 to 1032 further down; 1027 is
	 * USER_ACTION_TRADE in the main id list.
	 */
	public static int USER_ACTION_QQSC_BROWSER = 1026;//全球市场
	public static int USER_ACTION_SQ_BROWSER = 1028;
	public static int USER_ACTION_SQFYB_BROWSER = 1029;
	//资料
	public static int USER_ACTION_SJFX_BROWSER = 1010;
	/**
	 * Data-section ids run 1010 to 1012, plus 1017 and 1018; 1013 to 1016 are the SSGS, HGSJ, JPZX
	 * and ZXZX browser ids in the main list.
	 */
	public static int USER_ACTION_RMSJ_BROWSER = 1011;//热门数据
	public static int USER_ACTION_RMXW_BROWSER = 1017;//热门新闻
	public static int USER_ACTION_JRGG_BROWSER = 1018;//今日公告
	public static int USER_ACTION_JCSJ_BROWSER = 1012;//基础数据

	/**
	 * The platform type is the String "1", not the int 1, so it must be sent or compared as text.
	 */
	public static final String platname = "1";//平台类型
	//其他
	public static int USER_ACTION_SQHD_BROWSER = 1030;
	public static int USER_ACTION_SQLY_BROWSER = 1031;//路演
	public static int USER_ACTION_SQTW_BROWSER = 1032;


/**
 * Absolute page addresses, used as given; the relative url_ paths that follow need a base that
 * supplies the host.
 */
public static final String changePwdUrl = "http://sq.vendor.example/market/changepwd";
	public static final String registerUrl = "http://sq.vendor.example/market/register";
	public static final String yjfkUrl = "http://sq.vendor.example/feedback/mobile/index.php?r=yjfk.show";
	public static final String ztjkUrl = "https://mnews.vendor.example/wap/news/ztjk/index.html";
	public static final String infoUrl = "https://mnews.vendor.example/wap/news/news/gaoduan/index.html";
	public static final String jptjUrl = "https://mnews.vendor.example/wap/news/jptj/android.html";

	/**
	 * Relative paths with no leading slash, so they join to a base that ends in a slash with a
	 * single separator. Several end in 1.html while others end in a named page.
	 */
	public static final String url_rmsj = "wap/ui/ydui/index.html";//热门数据
	public static final String url_ssgs = "wap/ui/ydui/ssgs.html";
	public static final String url_bgtd = "wap/news/news/gaoduan/bgtd/1.html";
	public static final String url_jryw = "wap/news/news/gaoduan/jryw/1.html";//今日要闻
	public static final String url_rmxw = "wap/news/news/gaoduan/rmxw.html";//热门新闻
	public static final String url_zxzs = "wap/news/news/gaoduan/zxzx.html";//最新资讯
	public static final String url_gsxw = "wap/news/news/gaoduan/gsxw/1.html";//公司新闻
	public static final String url_jrgg = "wap/news/news/gaoduan/jrgg/1.html";//今日公告
	public static final String url_qqsc = "wap/news/news/gaoduan/qqsc/1.html";//全球市场
	public static final String url_yzbw = "wap/news/news/gaoduan/yzbw/1.html";
	public static final String url_jcsj = "wap/ui/ydui/jcsj.html";//基础数据
	public static final String url_chjy = "wap/news/news/gaoduan/chjy/1.html";
	public static final String url_dzhyj = "wap/news/news/gaoduan/zhyj/1.html";
	public static final String url_hgsj = "wap/ui/ydui/hgsj.html";
	public static final String url_yjbg = "wap/news/news/gaoduan/yjbg/1.html";
	//活动页址
	public static final String roadShowUrl = "http://sq.vendor.example/market/";//路演平台
	public static final String url_sqly = "http://sq.vendor.example/roadshow";//路演
	public static final String url_sqtw = "http://sq.vendor.example/roadshow/optionmine";
	public static final String url_sqhd = "http://sq.vendor.example/guess/index/id/1/";//竞猜
	public static final String url_sqfyb = "http://sq.vendor.example/market/index/";

	public static final String url_register_yhxy = "http://pay.vendor.example/rulesregister.jsp";

	//充值的url
	public static final String  url_withdraw_contraint = "https://mnews.vendor.example/wap/data/lottery/czsm/tksm.html";

	// 新闻url根地址
	public static final String Baseurl = "https://mnews.vendor.example/wap/html/1/";

	// 微信小程序----------------------------------------
	static final String BUNDLE_KEY_WECHAT_MIN_PROGRAM_ID = "appId";
	/**
	 * Key for the Shanghai and Shenzhen type; appId above is the key for the mini-program id, and
	 * both are plain bundle keys.
	 */
	public static final String BUNDLE_SH_SZ_TYPE = "sh_sz_type";
	// 微信小程序----------------------------------------

	// 引导页图片
	public static final Integer[] userLead_img = {R.drawable.user_lead1, R.drawable.user_lead2, R.drawable.user_lead3,
			R.drawable.user_lead4};

	// 其他存储键及页面参数
	static final String BANK_CLASS_NAME = "bank_class_name";
	/**
	 * Bank class and package names are kept under two keys; both are needed together to name one
	 * component.
	 */
	static final String BANK_PACKAGE_NAME = "bank_package_name";
	/**
	 * bullet_crc and bullet_last_time are separate entries; updating one leaves the other as it
	 * was.
	 */
	static final String BULLET_CRC = "bullet_crc";
	static final String BULLET_LAST_TIME = "bullet_last_time";
	static final String BUNDLE_AD_TYPE = "AD_TYPE";
	static final String BUNDLE_FUND_IS_CURRENCY = "is_currency";
	static final String BUNDLE_FUND_VALUES = "values";
	static final String BUNDLE_GALLARY_FLAG = "gallry";
	static final String BUNDLE_ISBRANCH = "isbranch";
	/**
	 * Generic texts such as data, list, name, title and type are short and common, so two features
	 * that use them in the same bundle would overwrite each other's values.
	 */
	static final String BUNDLE_KEY_DATA = "data";
	static final String BUNDLE_KEY_DATAKEY = "datakey";
	static final String BUNDLE_KEY_FRIEND = "friend";
	static final String BUNDLE_KEY_HAS_NEW_STOCK = "has_new_stock";
	static final String BUNDLE_KEY_INDEX_TYPE = "index_type";
	static final String BUNDLE_KEY_LEN = "length";
	static final String BUNDLE_KEY_LIST = "list";
	static final String BUNDLE_KEY_MANAGER = "key_manager";
	static final String BUNDLE_KEY_NAME = "name";
	static final String BUNDLE_KEY_NEWS_ID = "newsId";
	static final String BUNDLE_KEY_PAGE_KEY = "page_key";
	static final String BUNDLE_KEY_PHONE = "phone";
	static final String BUNDLE_KEY_PWD = "pwd";
	static final String BUNDLE_KEY_RONG = "rong";
	static final String BUNDLE_KEY_SCREENID = "screenId";
	static final String BUNDLE_KEY_STOCK = "stock";
	static final String BUNDLE_KEY_STOCKINFO = "stockinfo";
	/**
	 * BUNDLE_KEY_TITLE and BUNDLE_TITLE both hold title, so within one bundle they name the same
	 * entry and either constant reads what the other wrote.
	 */
	static final String BUNDLE_KEY_TITLE = "title";
	/**
	 * The text type is also TRADE_TYPE's text, so in a shared store or bundle both constants
	 * address one entry.
	 */
	static final String BUNDLE_KEY_TYPE = "type";
	static final String BUNDLE_MARKET_PLATE = "plateOrHS";
	static final String BUNDLE_MARKET_TYPE = "plateOrHSType";
	static final String BUNDLE_MESSAGE = "message";
	static final String BUNDLE_NEWS_TITLE = "news_title";
	static final String BUNDLE_PUSH_ID = "BUNDLE_PUSH_ID";
	static final String BUNDLE_PUSH_RARAM = "BUNDLE_PUSH_RARAM";
	static final String BUNDLE_SUMMARY = "summary";
	/**
	 * Cloud and local counts travel under two keys, cloud_num and local_num, so a receiver can
	 * compare the two.
	 */
	static final String BUNDLE_SYNC_STOCK_CLOUD_NUM = "cloud_num";
	static final String BUNDLE_SYNC_STOCK_LOCAL_NUM = "local_num";
	static final String BUNDLE_TITLE = "title";
	static final String BUNDLE_TRADE_TYPE = "BUNDLE_TRADE_TYPE";
	/**
	 * Three circle-point keys: flag, number and total number, each a separate entry.
	 */
	static final String CIRCLEPOINTFLAG = "circlepointflag";
	static final String CIRCLEPOINTNUMBER = "circlepointnumber";
	static final String CIRCLEPOINTTOTALNUMBER = "circlepointtotalnumber";
	/**
	 * The text is BUNDLE_SHORT, not CUT_SHORT, so a text search for the field name's letters
	 * misses where the entry is used.
	 */
	static final String CUT_SHORT = "BUNDLE_SHORT";
	static final String DISCLAIMER = "DISCLAIMER";
	static final String ELDER_VERSION_FLOAT_BTN = "ELDER_VERSION_FLOAT_BTN";
	/**
	 * The value stored under this key would be one of the EXRIGHTS_ codes below (0, 1 or 2) if the
	 * reader uses those codes; the key itself fixes no type.
	 */
	static final String EXRIGHTS_TYPE = "exrights_type";
	static final String FROM_LOTTERY = "FROM_LOTTERY";
	static final String FROM_MAIN_INDEX = "FROM_MAIN_INDEX";
	static final String FROM_STOCK = "FROM_STOCK";
	/**
	 * Live-video account keys share the ilvb_ prefix in their text, so all seven can be found by
	 * that prefix.
	 */
	static final String ILVB_ACCOUNT_APPID = "ilvb_account_appid";
	static final String ILVB_ACCOUNT_TYPE = "ilvb_account_type";
	static final String ILVB_TOKEN_EXPIRE = "ilvb_token_expire";
	static final String ILVB_USER_IS_VISITOR = "ilvb_user_is_visitor";
	static final String ILVB_USER_NAME = "ilvb_user_name";
	static final String ILVB_USER_NICK_NAME = "ilvb_user_nick_name";
	static final String ILVB_USER_TOKEN = "ilvb_user_token";
	static final String INFO_AUTO_SHOW = "INFO_AUTO_SHOW";
	static final String IS_FIRST_OPEN_FOR_PERMISSION = "IS_FIRST_OPEN_FOR_PERMISSION";
	static final String IS_OTHERACCOUNT_DEFAULT_PIN = "IS_OTHERACCOUNT_DEFAULT_PIN";
	static final String KEY_SHAREDPREFERENCES_DTQXSM = "KEY_SHAREDPREFERENCES_DTQXSM";
	static final String LOTTERY_EVENT_TIME = "LOTTERY_EVENT_TIME";
	static final String MARK_NAME = "MARK_NAME";
	static final String MAX911_WT_ADDRESS = "max911_wt_address";
	static final String NEED_CHANGE_PWD = "NEED_CHANGE_PWD";
	static final String NEW_REPLY_MY_BBS = "new_reply_my_bbs";
	static final String NEW_REPLY_MY_BBS_VS = "new_reply_my_bbs_vs";
	static final String NEW_STOCK_URL = "NEW_STOCK_URL";
	static final String PHONE_STATE_TIP_DIALOG_SHOWED = "PHONE_STATE_TIP_DIALOG_SHOWED";
	static final String PROPVERSION = "propversion";
	static final String REDPOINT_TIME = "redPointTime";
	/**
	 * The text is NEEDTIPUPDATE, unrelated to the field name. SHOW_REMIND_UPDATE_AGAIN is 0 and
	 * NOT_REMIND_UPDATE_AGAIN is 1 below, so 0 is the show state.
	 */
	static final String REMIND_UPDATE_AGAIN = "NEEDTIPUPDATE";
	static final String SANBAN_CYB = "SANBAN_CYB";
	static final String SHOW_USER_AVATAR_BY_WIFI = "show_user_avatar_by_wifi";
	static final String SLOTVERSION = "slotversion";
	static final String SP_SAVE_KF_HOT_LINE = "SP_SAVE_KF_HOT_LINE";
	static final String SZY_SWITCH = "szy_switch";
	/**
	 * Four separate time keys for kline, minute, rank and mine-stock screens, each updated
	 * independently.
	 */
	static final String TIME_KLINE = "TIME_KLINE";
	static final String TIME_MINUTE = "TIME_MINUTE";
	static final String TIME_RANK = "TIME_RANK";
	static final String TIME_STOCK_MINE = "TIME_STOCK_MINE";
	static final String UPDATE_NOT_HINT = "UPDATE_NOT_HINT";
	static final String UPDATE_WIFI = "UPDATE_WIFI";
	static final String WARNING_ID = "WARNING_ID";
	static final String WEIBO_LOGIN_INFO = "WEIBO_LOGIN_INFO";
	/**
	 * Proxy host and port are separate keys, and both are needed to form one proxy setting.
	 */
	static final String WIFI_PORT = "WIFI_PORT";
	static final String WIFI_PROXY = "WIFI_PROXY";

	// 配置缓存
	static final String MARKET_3x_CONFIG_CACHE = "Market3XMenu";
	/**
	 * Cache names for five market menu configs plus one self-stock menu config, each a distinct
	 * text so the caches do not overwrite each other.
	 */
	static final String MARKET_CONFIG_CACHE = "MarketMenu";
	static final String MARKET_FUND_CONFIG_CACHE = "MarketFundMenu";
	static final String MARKET_PRIVATE_CONFIG_CACHE = "MarketPrivateMenu";
	static final String MARKET_THREE_CONFIG_CACHE = "MarketThreeMenu";
	static final String SELFSTOCK_CONFIG_CACHE = "SelfStockMenu";
	/**
	 * 21600000 ms = 6 h × 60 min × 60 s × 1000 ms. The L suffix makes it a long, so adding it to a
	 * System.currentTimeMillis() value cannot overflow int arithmetic.
	 */
	static final long MARKET_CONFIG = 21600000L;// 6小时
	/**
	 * Same six-hour lifetime as MARKET_CONFIG; the two are separate fields, so one can be changed
	 * without the other.
	 */
	static final long ZIXUN_CONFIG = 21600000L;// 6小时

	/**
	 * Browse and self-stock caps are each 100, except the special browse cap of 19; the three 100
	 * caps are separate fields and can diverge.
	 */
	static final int BROWSE_STOCK_MAX = 100;
	static final int SPECIAL_BROWSE_STOCK_MAX = 19;
	static final int MAX_MINE_STOCK_NUM = 100;
	static final int SELF_STOCK_MAX = 100;
	/**
	 * 948 and 949 are consecutive codes, one for fund images and one for the fund config.
	 */
	static final int COMM_FUNDSIMG_CONFIG = 948;
	static final int COMM_FUNDS_CONFIG = 949;
	/**
	 * 0 and 1 distinguish the system and consume connection kinds.
	 */
	static final int CONNECT_SYSTEM = 0;
	static final int CONNECT_CONSUME = 1;
	/**
	 * Dialog codes start at 1, so 0 is not one of them and can serve as a no-dialog value if a
	 * reader needs one.
	 */
	static final int DIALOG_SSJP = 1;
	static final int DIALOG_GONGGAO = 2;
	static final int DIALOG_BIND_PHONE = 3;
	// 复权
	static final int EXRIGHTS_PREVIOUS = 0;
	/**
	 * Adjustment modes: 0 previous, 1 next and 2 none. These are values, not flags, so only one
	 * mode applies at a time.
	 */
	static final int EXRIGHTS_NEXT = 1;
	static final int EXRIGHTS_NONE = 2;
	/**
	 * 1130 and 1133 to 1136 are spaced numbers; 1131 and 1132 are not in this group.
	 */
	static final int MAIN_GOLDEN_LDB = 1130;
	static final int GOLEDN_LDB_ANSWER = 1133;
	static final int GOLDEN_LDB_EXPERT = 1134;
	static final int GOLDEN_LDB_MORE = 1135;
	static final int GOLDEN_LDB_HOT_STOCK = 1136;
	/**
	 * Left-menu ids are five-digit numbers from 20225 to 20262 in the 20000 range used by many
	 * statistics ids.
	 */
	static final int LEFT_MENU_NEW_GUBA = 20225;
	static final int LEFT_MENU_NEW_WISDOM = 20229;
	static final int LEFT_MENU_MY_COLLECTION = 20255;
	static final int LEFT_MENU_MESSAGE = 20256;
	static final int LEFT_MENU_MY_ATTENTION = 20257;
	static final int LEFT_MENU_NEW_STOCK = 20262;
	/**
	 * 0 means automatic and 1 not automatic. A check written as value != 0 tests for the
	 * not-automatic case.
	 */
	static final int LOGIN_IS_AUTO = 0;
	static final int LOGIN_NOT_AUTO = 1;
	static final int MESSAGE_CENTER = 1159;
	/**
	 * A byte of 5; as an array length, it is widened to int automatically.
	 */
	static final byte MINUTEKLINE_MENU_ARRAY_LENS = 5;
	static final int MOVELINE_DELAY_TIME = 30;
	static final int NAME_IS_MARK = 0;
	static final int NAME_NOT_MARK = 1;
	static final int NONE_INDEX = -1;
	/**
	 * WIFI_HEART_TIME is twice NORMAL_HEART_TIME, 60 against 30.
	 */
	static final int NORMAL_HEART_TIME = 30;
	static final int WIFI_HEART_TIME = 60;
	static final int SHOW_REMIND_UPDATE_AGAIN = 0;
	static final int NOT_REMIND_UPDATE_AGAIN = 1;
	/**
	 * Here 1 means VIP and 0 not, the opposite polarity from the LOGIN_ and OPEN/CLOSE pairs
	 * above.
	 */
	static final int NO_ISNT_VIP = 0;
	static final int YES_IS_VIP = 1;
	/**
	 * Screen ids 500 to 502 are consecutive; the trade entrust screens use 3074 and 3100, and the
	 * warning screens 8001 and 8002.
	 */
	static final int SCREEN_DZH = 500;
	static final int SCREEN_INIT = 501;
	static final int SCREEN_MAIN = 502;
	static final int SCREEN_TRADE_ENTRUST_B2T = 3074;
	static final int SCREEN_TRADE_ENTRUST_B2T_MONEY = 3100;
	static final int SCREEN_WARNING_SETNEW = 8001;
	static final int SCREEN_WARNING_SETOLD = 8002;

	// 权限
	static final String LIMITS = "LIMITS";
	/**
	 * Permission slots in use are 0 to 13, 16 and 18 to 27, with 14, 15 and 17 absent. A boolean
	 * table indexed by slot needs 28 entries to reach LIMIT_GC.
	 */
	static final int LIMIT_QQZS = 0;
	static final int LIMIT_WHSC = 1;
	static final int LIMIT_GGSC = 2;
	static final int LIMIT_GSZB = 3;
	static final int LIMIT_JDTJ = 4;
	static final int LIMIT_ZJJG = 5;
	static final int LIMIT_DZHYJ = 6;
	static final int LIMIT_LEVEL2_SZ = 7;
	static final int LIMIT_LEVEL2_SH = 8;
	static final int LIMIT_BS = 9;
	static final int LIMIT_LEVEL2_GOLD = 10;
	/**
	 * The number in this tag equals 1 << 10, and 10 is LIMIT_LEVEL2_GOLD. The tag includes a
	 * trailing &, so it can be placed before further parameters without adding a separator.
	 */
	static final String LIMIT_LEVEL2_GOLD_TAG = "l=1024&";
	static final int LIMIT_STOCK_POND = 11;
	static final int LIMIT_DDE = 12;
	static final int LIMIT_FXJ = 13;
	/**
	 * Likewise 8192 equals 1 << 13, and 13 is LIMIT_FXJ.
	 */
	static final String LIMIT_FXJ_TAG = "l=8192&";
	static final int LIMIT_MONI = 16;
	static final int LIMIT_YCP = 18;
	static final int LIMIT_LEVEL2_HK = 19;
	static final int LIMIT_COST_DISTRIBUTION = 20;
	static final int LIMIT_DOUBLE_BREAKTHROUGH = 21;
	static final int LIMIT_D_SIGNAL = 22;
	static final int LIMIT_NINE_REVERSE = 23;
	static final int LIMIT_CLOUD_STRATEGY = 24;
	static final int LIMIT_LDS = 25;
	static final int LIMIT_ZJXF = 26;
	static final int LIMIT_GC = 27;

	// 菜单类型
	static final int MENU_TYPE_MINUTE = 0;
	/**
	 * Menu kinds run 0 to 10 without gaps.
	 */
	static final int MENU_TYPE_KLINE = 1;
	static final int MENU_TYPE_TABLE = 2;
	static final int MENU_TYPE_FUTURE_MINUTE = 3;
	static final int MENU_TYPE_FUTURE_KLINE = 4;
	static final int MENU_TYPE_GOODS_FUTURE_TABLE = 5;
	static final int MENU_TYPE_INDEX_FUTURE_TABLE = 6;
	static final int MENU_TYPE_FUND_MINUTE = 7;
	static final int MENU_TYPE_MINUTE_WARN = 8;
	static final int MENU_TYPE_KLINE_WARN = 9;
	static final int MENU_TYPE_STOCK_POND_TABLE = 10;
	/**
	 * 11 equals the number of menu kinds, 0 to 10, so it sizes an array indexed by MENU_TYPE_
	 * values. A new kind must take 11 and this must become 12.
	 */
	static final int MENU_TYPE_LENS = 11;

	// 二级菜单类型
	static final int SUBMENU_NULL = -1;
	/**
	 * Submenu kinds 0 to 4, with -1 as the empty value. Check for -1 before using one as an index.
	 */
	static final int SUBMENU_TYPE_INDEX_LV2 = 0;
	static final int SUBMENU_TYPE_STOCK_LV2 = 1;
	static final int SUBMENU_TYPE_DDE = 2;
	static final int SUBMENU_TYPE_ZHIBIAO = 3;
	static final int SUBMENU_TYPE_ZHOUQI = 4;

	// 提示编号
	static final int TIP_0 = 0;
	/**
	 * Each TIP_n equals n for 0 to 41, 100 to 103, 300, 400 and 1000. The last two fields break
	 * that pattern.
	 */
	static final int TIP_1 = 1;
	static final int TIP_2 = 2;
	static final int TIP_3 = 3;
	static final int TIP_4 = 4;
	static final int TIP_5 = 5;
	static final int TIP_6 = 6;
	static final int TIP_7 = 7;
	static final int TIP_8 = 8;
	static final int TIP_9 = 9;
	static final int TIP_10 = 10;
	static final int TIP_11 = 11;
	static final int TIP_12 = 12;
	static final int TIP_13 = 13;
	static final int TIP_14 = 14;
	static final int TIP_15 = 15;
	static final int TIP_16 = 16;
	static final int TIP_17 = 17;
	static final int TIP_18 = 18;
	static final int TIP_19 = 19;
	static final int TIP_20 = 20;
	static final int TIP_21 = 21;
	static final int TIP_22 = 22;
	static final int TIP_23 = 23;
	static final int TIP_24 = 24;
	static final int TIP_25 = 25;
	static final int TIP_26 = 26;
	static final int TIP_27 = 27;
	static final int TIP_28 = 28;
	static final int TIP_29 = 29;
	static final int TIP_30 = 30;
	static final int TIP_31 = 31;
	static final int TIP_32 = 32;
	static final int TIP_33 = 33;
	static final int TIP_34 = 34;
	static final int TIP_35 = 35;
	static final int TIP_36 = 36;
	static final int TIP_37 = 37;
	static final int TIP_38 = 38;
	static final int TIP_39 = 39;
	static final int TIP_40 = 40;
	static final int TIP_41 = 41;
	static final int TIP_100 = 100;
	static final int TIP_101 = 101;
	static final int TIP_102 = 102;
	static final int TIP_103 = 103;
	static final int TIP_300 = 300;
	static final int TIP_400 = 400;
	static final int TIP_1000 = 1000;
	/**
	 * TIP_2907_1 is 2907 and TIP_2907_2 is 2908, so the second one's value does not match the
	 * number in its name.
	 */
	static final int TIP_2907_1 = 2907;
	static final int TIP_2907_2 = 2908;

	// 用户行为统计编号
	static final int USER_ACTION_ADDSHORRE_MINUTE = 1385;
	/**
	 * Statistics ids, listed by name rather than by value. Values fall mostly in 1001 to 1424 and
	 * 20000 to 24286, and the same int can appear under more than one name, so look the value up
	 * across the whole list before reusing it.
	 */
	static final int USER_ACTION_BASIC_LAY = 1139;
	static final int USER_ACTION_BGTD_BROWSER = 1025;
	static final int USER_ACTION_BOND_LIST = 1051;
	static final int USER_ACTION_BOND_XGM = 1400;
	static final int USER_ACTION_BOTTOM_EIGHT = 20275;
	static final int USER_ACTION_BOTTOM_FUND = 1417;
	static final int USER_ACTION_BOTTOM_LOTTERY = 1185;
	static final int USER_ACTION_BOTTOM_MARKET = 1183;
	static final int USER_ACTION_BOTTOM_ME = 1420;
	static final int USER_ACTION_BOTTOM_NEWS = 1184;
	static final int USER_ACTION_BOTTOM_NINE = 20287;
	static final int USER_ACTION_BOTTOM_SELFSTOCK = 1182;
	static final int USER_ACTION_BOTTOM_SERVICE = 1383;
	static final int USER_ACTION_BOTTOM_SEVEN = 20232;
	static final int USER_ACTION_BOTTOM_SHUQIANJIE = 1164;
	static final int USER_ACTION_BOTTOM_SIX = 1420;
	static final int USER_ACTION_BOTTOM_TEN = 20288;
	static final int USER_ACTION_BOTTOM_TRADE = 1322;
	static final int USER_ACTION_BROWSER_GGDL = 1071;
	static final int USER_ACTION_BROWSER_GGZX = 1144;
	static final int USER_ACTION_BROWSER_GSXW = 1072;
	static final int USER_ACTION_BROWSER_XGFX = 1065;
	static final int USER_ACTION_BROWSER_ZJZB = 1063;
	static final int USER_ACTION_CAPITAL = 20371;
	static final int USER_ACTION_CASH_LIST = 1003;
	static final int USER_ACTION_CASH_RANKING_SSB = 1088;
	static final int USER_ACTION_CASH_RANKING_ZGCSB = 1089;
	static final int USER_ACTION_CHANGNEIBAO = 1165;
	static final int USER_ACTION_CHANGNEIBAO_ONE_SHENGOU = 1168;
	static final int USER_ACTION_CHANGNEIBAO_ONE_SHUHUI = 1169;
	static final int USER_ACTION_CHANGNEIBAO_SHENGOU = 1166;
	static final int USER_ACTION_CHANGNEIBAO_SHUHUI = 1167;
	static final int USER_ACTION_CHINESE_INDEX_LIST = 1004;
	static final int USER_ACTION_CHJY_BROWSER = 1021;
	static final int USER_ACTION_CJXW = 1096;
	static final int USER_ACTION_CLICK_ADD = 20368;
	static final int USER_ACTION_CLICK_SCAN_CODE = 20369;
	static final int USER_ACTION_CORRELATION_STOCK = 1319;
	static final int USER_ACTION_CPXX = 20028;
	static final int USER_ACTION_CSY_EXP = 1090;
	static final int USER_ACTION_CXGP = 1178;
	static final int USER_ACTION_DATA_LAY = 1140;
	static final int USER_ACTION_DDE_LIST = 1005;
	static final int USER_ACTION_DEALMAI = 1157;
	static final int USER_ACTION_DEAL_DDX = 1158;
	static final int USER_ACTION_DZHYJ_BROWSER = 1024;
	static final int USER_ACTION_ENTER_LOGIN = 1320;
	static final int USER_ACTION_ENVELOPE_ENVELOPE = 1394;
	static final int USER_ACTION_ENVELOPE_PERSON = 1395;
	static final int USER_ACTION_F10 = 1156;
	static final int USER_ACTION_F10_BUTTOM_MORE_F10 = 20330;
	static final int USER_ACTION_F10_BUTTOM_SHANGZHEN_F10 = 20326;
	static final int USER_ACTION_F10_BUTTOM_TRADE_F10 = 20327;
	static final int USER_ACTION_F10_BUTTOM_ZENGSHANZIXUAN_F10 = 20329;
	static final int USER_ACTION_F10_BUTTOM_ZHANGDIEWENDA_F10 = 20328;
	static final int USER_ACTION_FASTDEAR = 1142;
	static final int USER_ACTION_FIND_STOCK = 20371;
	static final int USER_ACTION_FIVEMINUTE_LIST = 1009;
	static final int USER_ACTION_FM_NOTICE_PLAY = 20388;
	static final int USER_ACTION_FM_PLAY = 20386;
	static final int USER_ACTION_FM_SPECIAL_PLAY = 20387;
	static final int USER_ACTION_FUND_FJJJ = 1399;
	static final int USER_ACTION_FUND_FJJJ_A = 1402;
	static final int USER_ACTION_FUND_LIST = 1050;
	static final int USER_ACTION_FUTURE_BOHAI_LIST = 1034;
	static final int USER_ACTION_FUTURE_CBOT_LIST = 1046;
	static final int USER_ACTION_FUTURE_COMEX_LIST = 1045;
	static final int USER_ACTION_FUTURE_DLSP_LIST = 1038;
	static final int USER_ACTION_FUTURE_GJSXH_LIST = 1042;
	static final int USER_ACTION_FUTURE_GZQH_LIST = 1036;
	static final int USER_ACTION_FUTURE_ICEYT_LIST = 1047;
	static final int USER_ACTION_FUTURE_LDLME_LIST = 1043;
	static final int USER_ACTION_FUTURE_NYMEX_LIST = 1044;
	static final int USER_ACTION_FUTURE_SHHJ_LIST = 1041;
	static final int USER_ACTION_FUTURE_SHHY_LIST = 1035;
	static final int USER_ACTION_FUTURE_SHQH_LIST = 1037;
	static final int USER_ACTION_FUTURE_SPQZ_LIST = 1040;
	static final int USER_ACTION_FUTURE_XJPQH_LIST = 1076;
	static final int USER_ACTION_FUTURE_ZZSP_LIST = 1039;
	static final int USER_ACTION_FUWU_LOTTERY_MESSAGE = 1340;
	static final int USER_ACTION_FUWU_MESSAGE_SETTING = 1343;
	static final int USER_ACTION_FUWU_MODIFYHEADER_SELECTGALLERY = 1342;
	static final int USER_ACTION_FUWU_MODIFYHEADER_TASKPHONE = 1341;
	static final int USER_ACTION_FUWU_SELFSTOCK_MESSAGE = 1337;
	static final int USER_ACTION_FUWU_STOCKWARN_MESSAGE = 1338;
	static final int USER_ACTION_FUWU__NOTICE_MESSAGE = 1339;
	static final int USER_ACTION_GDXW = 1116;
	static final int USER_ACTION_GGDL = 1123;
	static final int USER_ACTION_GGGZD_LIST = 1077;
	static final int USER_ACTION_GGSS_LIST = 1048;
	static final int USER_ACTION_GGXX = 20027;
	static final int USER_ACTION_GGYB = 1124;
	static final int USER_ACTION_GGYW = 1117;
	static final int USER_ACTION_GJYJXX = 20031;
	static final int USER_ACTION_GPSC = 1101;
	static final int USER_ACTION_GSGG = 1097;
	static final int USER_ACTION_GSXW_BROWSER = 1019;
	static final int USER_ACTION_GUYOUHUI = 1180;
	static final int USER_ACTION_GUYOUHUI_ALL_FINISHED_LOADING = 20122;
	static final int USER_ACTION_GUYOUHUI_JIANPAN_BIAOQING = 20089;
	static final int USER_ACTION_GUYOUHUI_JIANPAN_KUAIJIEHUIFU = 20077;
	static final int USER_ACTION_GUYOUHUI_KANHAOKANKONG = 20123;
	static final int USER_ACTION_GUYOUHUI_REMENTIE_DIANZAN = 20073;
	static final int USER_ACTION_GUYOUHUI_REMENTIE_FENXIANG = 20075;
	static final int USER_ACTION_GUYOUHUI_REMENTIE_GENGDUO = 20074;
	static final int USER_ACTION_GUYOUHUI_REMENTIE_PINLUN = 20072;
	static final int USER_ACTION_GUYOUHUI_REMENTIE_ZENWEN_DIANZAN = 20076;
	static final int USER_ACTION_GUYOUHUI_REMENTIE_ZHENWEN = 20071;
	static final int USER_ACTION_GUYOUHUI_SHARE_WEIBO = 1391;
	static final int USER_ACTION_GUYOUHUI_SHARE_WEIXIN = 1389;
	static final int USER_ACTION_GUYOUHUI_SHARE_WEIXIN_FRIEND = 1390;
	static final int USER_ACTION_GUYOUHUI_YOUXIAJIAO_FAGUANDIAN = 20069;
	static final int USER_ACTION_GUYOUHUI_YOUXIAJIAO_WENDAOSHI = 20070;
	static final int USER_ACTION_GZD = 1067;
	static final int USER_ACTION_HGSJ_BROWSER = 1014;
	static final int USER_ACTION_HISTORY_MINCHART_BT = 22339;
	static final int USER_ACTION_HISTORY_MINCHART_CLOSE = 22342;
	static final int USER_ACTION_HISTORY_MINCHART_NEXT = 22341;
	static final int USER_ACTION_HISTORY_MINCHART_PREVIOUS = 22340;
	static final int USER_ACTION_HJNC = 1062;
	static final int USER_ACTION_HK_GGT = 20346;
	static final int USER_ACTION_HK_GGT_MRYE = 20347;
	static final int USER_ACTION_HK_GGT_MRYE_MORE = 20348;
	static final int USER_ACTION_HK_SHANBAN_F10 = 1156;
	static final int USER_ACTION_HOMELEFT_USERCENTER = 1243;
	static final int USER_ACTION_HOME_LEFT_BOARD = 1244;
	static final int USER_ACTION_HOME_RIGHT_BOARD = 1245;
	static final int USER_ACTION_HOME_SEARCH = 1178;
	static final int USER_ACTION_HOME_SELFSTOCK_EDT = 1177;
	static final int USER_ACTION_HSJ_INDEX_CLICK = 23909;
	static final int USER_ACTION_HSJ_STOCK_CJE = 23920;
	static final int USER_ACTION_HSJ_STOCK_CJE_MOER = 23929;
	static final int USER_ACTION_HSJ_STOCK_CJZT = 23921;
	static final int USER_ACTION_HSJ_STOCK_CJZT_MOER = 23930;
	static final int USER_ACTION_HSJ_STOCK_DFB = 23913;
	static final int USER_ACTION_HSJ_STOCK_DFB_MOER = 23924;
	static final int USER_ACTION_HSJ_STOCK_FIVE_ZFB = 23914;
	static final int USER_ACTION_HSJ_STOCK_FIVE_ZFB_MOER = 23925;
	static final int USER_ACTION_HSJ_STOCK_HSL = 23916;
	static final int USER_ACTION_HSJ_STOCK_HSL_MOER = 23927;
	static final int USER_ACTION_HSJ_STOCK_LB = 23919;
	static final int USER_ACTION_HSJ_STOCK_LB_MOER = 23928;
	static final int USER_ACTION_HSJ_STOCK_ZFB = 23912;
	static final int USER_ACTION_HSJ_STOCK_ZFB_MOER = 23922;
	static final int USER_ACTION_HSJ_STOCK_ZJL = 23915;
	static final int USER_ACTION_HSJ_STOCK_ZJL_MOER = 23926;
	static final int USER_ACTION_HSJ_ZDFB = 23911;
	static final int USER_ACTION_HYGZD_LIST = 1078;
	static final int USER_ACTION_ILVB_SCREEN_HONGBAO = 20276;
	static final int USER_ACTION_ILVB_SCREEN_HUIPIAO = 20273;
	static final int USER_ACTION_ILVB_SCREEN_LEFT_BOTTOM = 20270;
	static final int USER_ACTION_ILVB_SCREEN_ONLY_SOUND = 20271;
	static final int USER_ACTION_ILVB_SCREEN_ORITATION = 20261;
	static final int USER_ACTION_ILVB_SCREEN_PRIVILEG = 20282;
	static final int USER_ACTION_ILVB_SCREEN_TOPLIST_CLICKED = 20272;
	static final int USER_ACTION_ILVB_ZHUBO_GIFT = 20243;
	static final int USER_ACTION_ILVB_ZHUBO_GUANZHU = 20236;
	static final int USER_ACTION_ILVB_ZHUBO_INFO = 20235;
	static final int USER_ACTION_ILVB_ZHUBO_JUBAO = 20240;
	static final int USER_ACTION_ILVB_ZHUBO_RECHARGE = 20252;
	static final int USER_ACTION_ILVB_ZHUBO_REPLY = 20238;
	static final int USER_ACTION_ILVB_ZHUBO_SHARE = 20242;
	static final int USER_ACTION_ILVB_ZHUBO_SIXIN = 20237;
	static final int USER_ACTION_ILVB_ZHUBO_STOCK = 20260;
	static final int USER_ACTION_ILVB_ZHUBO_STOCK_HOME = 20259;
	static final int USER_ACTION_ILVB_ZHUBO_STOCK_HOME_BOTTOM = 20267;
	static final int USER_ACTION_ILVB_ZHUBO_ZHUYE = 20239;
	static final int USER_ACTION_INLAND_MAKET = 1105;
	static final int USER_ACTION_JPZX_BROWSER = 1015;
	static final int USER_ACTION_JRTT = 1091;
	static final int USER_ACTION_JRYW_BROWSER = 1020;
	static final int USER_ACTION_JUMP_INTO_MIN_IN_DISTRIBUTE = 20435;
	static final int USER_ACTION_JUMP_TRADE = 1403;
	static final int USER_ACTION_KCHART_SETTING = 20338;
	static final int USER_ACTION_KLINE = 1053;
	static final int USER_ACTION_KLINE_BS = 1059;
	static final int USER_ACTION_KLINE_BUTTOM_BDW_KLINE = 20383;
	static final int USER_ACTION_KLINE_BUTTOM_D_XINHAO_KLINE = 20314;
	static final int USER_ACTION_KLINE_BUTTOM_GAOJIFENXI_KLINE = 20310;
	static final int USER_ACTION_KLINE_BUTTOM_LEVEL2_KLINE = 20311;
	static final int USER_ACTION_KLINE_BUTTOM_MORE_KLINE = 20318;
	static final int USER_ACTION_KLINE_BUTTOM_NINE_REVERSE_KLINE = 20367;
	static final int USER_ACTION_KLINE_BUTTOM_SHUANGTU_KLINE = 20313;
	static final int USER_ACTION_KLINE_BUTTOM_TRADE_KLINE = 20315;
	static final int USER_ACTION_KLINE_BUTTOM_ZENGSHANZIXUAN_KLINE = 20317;
	static final int USER_ACTION_KLINE_BUTTOM_ZHANGDIEWENDA_KLINE = 20316;
	static final int USER_ACTION_KLINE_BUTTOM_ZLCMZZ_KLINE = 20312;
	static final int USER_ACTION_KLINE_DDCF = 1057;
	static final int USER_ACTION_KLINE_DDDX = 1055;
	static final int USER_ACTION_KLINE_EXRIGHT_BUTTON = 1226;
	static final int USER_ACTION_KLINE_INDEX_DDX = 1081;
	static final int USER_ACTION_KLINE_INDEX_DDY = 1082;
	static final int USER_ACTION_KLINE_INDEX_DDZ = 1083;
	static final int USER_ACTION_KLINE_JC = 1054;
	static final int USER_ACTION_KLINE_LANDSCAPE = 20380;
	static final int USER_ACTION_KLINE_MOVE_BUTTON = 1225;
	static final int USER_ACTION_KLINE_TECHNICAL_BUTTON = 1251;
	static final int USER_ACTION_KLINE_ZB = 1061;
	static final int USER_ACTION_KLINE_ZDDY = 1056;
	static final int USER_ACTION_KLINE_ZLZJ = 1058;
	static final int USER_ACTION_KLINE_ZQ = 1060;
	static final int USER_ACTION_LDB_ASK = 1131;
	static final int USER_ACTION_LDB_SEARCH = 1132;
	static final int USER_ACTION_LEFT1 = 1108;
	static final int USER_ACTION_LEFT2 = 1109;
	static final int USER_ACTION_LEFT3 = 1110;
	static final int USER_ACTION_LEFTMENU_SETTING = 1172;
	static final int USER_ACTION_LEFT_AMOUNT = 1136;
	static final int USER_ACTION_LEFT_LOTTERY = 1135;
	static final int USER_ACTION_LEFT_NEWS = 1133;
	static final int USER_ACTION_LEFT_SETTING = 1132;
	static final int USER_ACTION_LEFT_TRADE = 1130;
	static final int USER_ACTION_LEFT_WARN = 1131;
	static final int USER_ACTION_LEFT_YUJING = 1129;
	static final int USER_ACTION_LEVEL_2_SD = 1085;
	static final int USER_ACTION_LIST_RMBZJJ = 1087;
	static final int USER_ACTION_LOGIN_ERROR = 1424;
	static final int USER_ACTION_LOGIN_QQ_COOPERATION = 1316;
	static final int USER_ACTION_LOGIN_WEIXIN_COOPERATION = 1378;
	static final int USER_ACTION_MAINADVCLS = 1107;
	static final int USER_ACTION_MAINTITLE_LEFT_MENU = 20220;
	static final int USER_ACTION_MAIN_PAGE_UPPULL = 20068;
	static final int USER_ACTION_MARKET_FIVE_ZDF_MORE = 1197;
	static final int USER_ACTION_MARKET_GLOBE_GUZHI_MORE = 1203;
	static final int USER_ACTION_MARKET_GLOBE_RMB_MORE = 1204;
	static final int USER_ACTION_MARKET_GLOBE_WAIHUI_MORE = 1205;
	static final int USER_ACTION_MARKET_GLOBE_YUANYOU_MORE = 1208;
	static final int USER_ACTION_MARKET_GLOBLE = 1249;
	static final int USER_ACTION_MARKET_HK = 1247;
	static final int USER_ACTION_MARKET_HK_AH_MORE = 1200;
	static final int USER_ACTION_MARKET_HK_GUOQI_MORE = 1201;
	static final int USER_ACTION_MARKET_HK_HK_MORE = 1202;
	static final int USER_ACTION_MARKET_HS = 1246;
	static final int USER_ACTION_MARKET_HSL_MORE = 1199;
	static final int USER_ACTION_MARKET_HS_CJE = 20362;
	static final int USER_ACTION_MARKET_HS_CJZT = 20363;
	static final int USER_ACTION_MARKET_HS_CLOSE = 20354;
	static final int USER_ACTION_MARKET_HS_DFB = 20357;
	static final int USER_ACTION_MARKET_HS_FIVEDDF = 20358;
	static final int USER_ACTION_MARKET_HS_HSL = 20360;
	static final int USER_ACTION_MARKET_HS_LB = 20361;
	static final int USER_ACTION_MARKET_HS_OPEN = 20355;
	static final int USER_ACTION_MARKET_HS_ZFB = 20356;
	static final int USER_ACTION_MARKET_HS_ZJL = 20359;
	/**
	 * 20000 is the lowest value in the five-digit statistics range.
	 */
	static final int USER_ACTION_MARKET_INDEX = 20000;
	static final int USER_ACTION_MARKET_INDEX_GJZS = 1328;
	static final int USER_ACTION_MARKET_INDEX_GZQH = 1327;
	static final int USER_ACTION_MARKET_INDEX_HSZS = 1326;
	static final int USER_ACTION_MARKET_JC = 1237;
	static final int USER_ACTION_MARKET_JC_DDE = 1238;
	static final int USER_ACTION_MARKET_JC_FIVE_ZF = 1240;
	static final int USER_ACTION_MARKET_JC_GGZJ = 1145;
	static final int USER_ACTION_MARKET_JC_JDTJ = 1242;
	static final int USER_ACTION_MARKET_JC_JYGZ = 1146;
	static final int USER_ACTION_MARKET_JC_PLATE_ZJ = 1239;
	static final int USER_ACTION_MARKET_JC_YDZT = 1147;
	static final int USER_ACTION_MARKET_JC_YLYQ = 1241;
	static final int USER_ACTION_MARKET_KANPANBAO = 1418;
	static final int USER_ACTION_MARKET_OTHER = 1250;
	static final int USER_ACTION_MARKET_OTHER_BAOBEN_FUND = 1276;
	static final int USER_ACTION_MARKET_OTHER_BHDZ = 1291;
	static final int USER_ACTION_MARKET_OTHER_BHJY = 1290;
	static final int USER_ACTION_MARKET_OTHER_BOND_FUND = 1274;
	static final int USER_ACTION_MARKET_OTHER_BOND_MORE = 1283;
	static final int USER_ACTION_MARKET_OTHER_BTB = 1289;
	static final int USER_ACTION_MARKET_OTHER_BTBMN = 1288;
	static final int USER_ACTION_MARKET_OTHER_CURRENCY_FUND = 1277;
	static final int USER_ACTION_MARKET_OTHER_CYB = 1254;
	static final int USER_ACTION_MARKET_OTHER_CYSP = 1286;
	static final int USER_ACTION_MARKET_OTHER_DYYT = 1228;
	static final int USER_ACTION_MARKET_OTHER_DZDZ_MORE = 1292;
	static final int USER_ACTION_MARKET_OTHER_ETF_FUND = 1270;
	static final int USER_ACTION_MARKET_OTHER_FUND_MORE = 1273;
	static final int USER_ACTION_MARKET_OTHER_FYYS = 1293;
	static final int USER_ACTION_MARKET_OTHER_GGT = 1259;
	static final int USER_ACTION_MARKET_OTHER_GPGS = 1264;
	static final int USER_ACTION_MARKET_OTHER_GZOPTION = 1287;
	static final int USER_ACTION_MARKET_OTHER_HBDZ = 1227;
	static final int USER_ACTION_MARKET_OTHER_HS_A = 1252;
	static final int USER_ACTION_MARKET_OTHER_HS_INDEX = 1253;
	static final int USER_ACTION_MARKET_OTHER_HS_MORE = 1257;
	static final int USER_ACTION_MARKET_OTHER_JTGJS = 1229;
	static final int USER_ACTION_MARKET_OTHER_KMGZJS = 1230;
	static final int USER_ACTION_MARKET_OTHER_LOF_FUND = 1271;
	static final int USER_ACTION_MARKET_OTHER_LW_TS = 1263;
	static final int USER_ACTION_MARKET_OTHER_MIX_FUND = 1275;
	static final int USER_ACTION_MARKET_OTHER_NJYTHG = 1231;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_A = 1256;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_B = 1260;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_BOND = 1278;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_CHANGBOND = 1279;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_CRK = 1281;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_FUND = 1268;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_FX = 1265;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_HG = 1280;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_OPTION = 1294;
	static final int USER_ACTION_MARKET_OTHER_SHANGZ_TS = 1266;
	static final int USER_ACTION_MARKET_OTHER_SHENZ_A = 1258;
	static final int USER_ACTION_MARKET_OTHER_SHENZ_B = 1261;
	static final int USER_ACTION_MARKET_OTHER_SHENZ_BOND = 1282;
	static final int USER_ACTION_MARKET_OTHER_SHENZ_CHANGBOND = 1284;
	static final int USER_ACTION_MARKET_OTHER_SHENZ_FUND = 1269;
	static final int USER_ACTION_MARKET_OTHER_SHENZ_H = 1262;
	static final int USER_ACTION_MARKET_OTHER_SHENZ_HG = 1285;
	static final int USER_ACTION_MARKET_OTHER_SHENZ_TS = 1267;
	static final int USER_ACTION_MARKET_OTHER_STOCK_FUND = 1272;
	static final int USER_ACTION_MARKET_OTHER_STOCK_INDEX_OPTION = 1295;
	static final int USER_ACTION_MARKET_OTHER_TJGJS = 1233;
	static final int USER_ACTION_MARKET_OTHER_TXCY = 1232;
	static final int USER_ACTION_MARKET_OTHER_YCPBY = 1235;
	static final int USER_ACTION_MARKET_OTHER_YCPQQ = 1236;
	static final int USER_ACTION_MARKET_OTHER_ZJSP = 1234;
	static final int USER_ACTION_MARKET_OTHER_ZXB = 1255;
	static final int USER_ACTION_MARKET_PLATE = 1384;
	static final int USER_ACTION_MARKET_PLATE_MORE = 1195;
	static final int USER_ACTION_MARKET_QIQUAN = 1181;
	static final int USER_ACTION_MARKET_SEARCH = 1209;
	static final int USER_ACTION_MARKET_US = 1248;
	static final int USER_ACTION_MARKET_YAOWEN = 1419;
	static final int USER_ACTION_MARKET_ZDF_MORE = 1196;
	static final int USER_ACTION_MARKET_ZD_CYB = 1298;
	static final int USER_ACTION_MARKET_ZD_GGT = 1302;
	static final int USER_ACTION_MARKET_ZD_GPGS = 1307;
	static final int USER_ACTION_MARKET_ZD_HS_A = 1296;
	static final int USER_ACTION_MARKET_ZD_HS_INDEX = 1297;
	static final int USER_ACTION_MARKET_ZD_LW_TS = 1306;
	static final int USER_ACTION_MARKET_ZD_SHANGZ_A = 1300;
	static final int USER_ACTION_MARKET_ZD_SHANGZ_B = 1303;
	static final int USER_ACTION_MARKET_ZD_SHANGZ_FX = 1308;
	static final int USER_ACTION_MARKET_ZD_SHANGZ_TS = 1309;
	static final int USER_ACTION_MARKET_ZD_SHENZ_A = 1301;
	static final int USER_ACTION_MARKET_ZD_SHENZ_B = 1304;
	static final int USER_ACTION_MARKET_ZD_SHENZ_H = 1305;
	static final int USER_ACTION_MARKET_ZD_SHENZ_TS = 1310;
	static final int USER_ACTION_MARKET_ZD_ZXB = 1299;
	static final int USER_ACTION_MARKET_ZJL_MORE = 1198;
	static final int USER_ACTION_MINE_STOCK_MORE = 1186;
	static final int USER_ACTION_MINUTE = 1052;
	static final int USER_ACTION_MINUTE_ADD_DEL_STOCK = 20212;
	static final int USER_ACTION_MINUTE_ALARM = 1414;
	static final int USER_ACTION_MINUTE_ASK = 1415;
	static final int USER_ACTION_MINUTE_ASK_STOCK = 20211;
	static final int USER_ACTION_MINUTE_BIGDEARS = 1222;
	static final int USER_ACTION_MINUTE_BOTTOM_AMESSAGE = 20215;
	static final int USER_ACTION_MINUTE_BOTTOM_MORE = 20213;
	static final int USER_ACTION_MINUTE_BOTTOM_MORE_SHARE = 20214;
	static final int USER_ACTION_MINUTE_BOTTOM_REFRUSH = 20230;
	static final int USER_ACTION_MINUTE_CHANGE_SKIN = 20116;
	static final int USER_ACTION_MINUTE_DAOSHI = 1415;
	static final int USER_ACTION_MINUTE_DDJK = 1075;
	static final int USER_ACTION_MINUTE_DETAILS_POP = 20210;
	static final int USER_ACTION_MINUTE_GGFX = 1073;
	static final int USER_ACTION_MINUTE_GONGGAO = 1412;
	static final int USER_ACTION_MINUTE_HIDEDETAILS = 1216;
	static final int USER_ACTION_MINUTE_INDEX_CONTRIBUTE = 1421;
	static final int USER_ACTION_MINUTE_LANDSCAPE = 20349;
	static final int USER_ACTION_MINUTE_LEVEL_ADS = 1411;
	static final int USER_ACTION_MINUTE_LH_TABLE = 1423;
	static final int USER_ACTION_MINUTE_MENU_MARGIN_BUY = 1379;
	static final int USER_ACTION_MINUTE_MENU_MARGIN_CRE_BUY_ALSOCOUPONS = 1381;
	static final int USER_ACTION_MINUTE_MENU_MARGIN_CRE_SELL_REPAYMENT = 1382;
	static final int USER_ACTION_MINUTE_MENU_MARGIN_SELL = 1380;
	static final int USER_ACTION_MINUTE_MORE_STOCKCHANGE = 20253;
	static final int USER_ACTION_MINUTE_NAME_CLICK = 1409;
	static final int USER_ACTION_MINUTE_NEWS = 1144;
	static final int USER_ACTION_MINUTE_PANKOU = 1410;
	static final int USER_ACTION_MINUTE_PLATE_FLOW = 1008;
	static final int USER_ACTION_MINUTE_POP = 1215;
	static final int USER_ACTION_MINUTE_RIGHT_TOP_ADS = 1411;
	static final int USER_ACTION_MINUTE_SEARCH = 1214;
	static final int USER_ACTION_MINUTE_SHARE_WEIBO = 1388;
	static final int USER_ACTION_MINUTE_SHARE_WEIXIN = 1386;
	static final int USER_ACTION_MINUTE_SHARE_WEIXIN_FRIEND = 1387;
	static final int USER_ACTION_MINUTE_SWITHCVIEW = 1217;
	static final int USER_ACTION_MINUTE_SWITHCVIEW_PAN = 1218;
	static final int USER_ACTION_MINUTE_TAB_MORE = 20209;
	static final int USER_ACTION_MINUTE_TITLE_POP = 1409;
	static final int USER_ACTION_MINUTE_TOUGU = 1392;
	static final int USER_ACTION_MINUTE_WARNING = 1414;
	static final int USER_ACTION_MINUTE_YANBAO = 1413;
	static final int USER_ACTION_MINUTE_ZJLX = 1074;
	static final int USER_ACTION_MIN_BUTTOM_MORE_MIN = 20309;
	static final int USER_ACTION_MIN_BUTTOM_SHANGZHEN = 20304;
	static final int USER_ACTION_MIN_BUTTOM_SHANGZHEN_MIN = 20305;
	static final int USER_ACTION_MIN_BUTTOM_TRADE_MIN = 20306;
	static final int USER_ACTION_MIN_BUTTOM_ZENGSHANZIXUAN_MIN = 20308;
	static final int USER_ACTION_MIN_BUTTOM_ZHANGDIEWENDA_MIN = 20307;
	static final int USER_ACTION_MIN_MORE_BJBZ = 20336;
	static final int USER_ACTION_NAVIGATE = 1140;
	static final int USER_ACTION_NEWSBODY_ASKDAOSHI = 20090;
	static final int USER_ACTION_NEWSBODY_COMPANYSTOCKS = 1334;
	static final int USER_ACTION_NEWSBODY_FONTSIZE = 1335;
	static final int USER_ACTION_NEWSBODY_LOOKCOMMENT = 20088;
	static final int USER_ACTION_NEWSBODY_PENGYOU = 1332;
	static final int USER_ACTION_NEWSBODY_REFRESH = 1329;
	static final int USER_ACTION_NEWSBODY_SETTING = 1330;
	static final int USER_ACTION_NEWSBODY_WEIBO = 1333;
	static final int USER_ACTION_NEWSBODY_WEIXING = 1331;
	static final int USER_ACTION_NEWSBODY_WRITECOMMENT = 20087;
	static final int USER_ACTION_NEWSPL = 1212;
	static final int USER_ACTION_NEWSTT = 1210;
	static final int USER_ACTION_NEWSXG = 1213;
	static final int USER_ACTION_NEWSZX = 1211;
	static final int USER_ACTION_NEWS_MORE = 1311;
	static final int USER_ACTION_OFFLINECAPITAL = 20115;
	static final int USER_ACTION_OFFLINECAPITAL_SHOUGONGTONGBU = 20119;
	static final int USER_ACTION_OFFLINECAPITAL_TONGBU = 20118;
	static final int USER_ACTION_OFFLINECAPITAL_WO_XIANGQING = 20120;
	static final int USER_ACTION_PANKOU_INFO = 1143;
	static final int USER_ACTION_PARTSTATIC_LIST = 1006;
	static final int USER_ACTION_PHASESTATS = 20396;
	static final int USER_ACTION_PLATE_LINK = 1141;
	static final int USER_ACTION_PLATE_MORE_GAINIAN = 1398;
	static final int USER_ACTION_PLATE_MORE_HANGYE = 1397;
	static final int USER_ACTION_PLATE_MORE_ZONGHE = 1396;
	static final int USER_ACTION_PLATE_TOUGU = 1393;
	static final int USER_ACTION_PUSH_WEBSOCKER = 20032;
	static final int USER_ACTION_PZJK = 1127;
	static final int USER_ACTION_QTSC = 1122;
	static final int USER_ACTION_REGION_LIST = 1007;
	static final int USER_ACTION_RMGP = 1128;
	static final int USER_ACTION_SEARCH = 1138;
	static final int USER_ACTION_SEARCH_HUISOU = 20302;
	static final int USER_ACTION_SEARCH_HUISOU_SPEECH = 20303;
	static final int USER_ACTION_SEARCH_JANPANBAO_ABC = 20365;
	static final int USER_ACTION_SEARCH_JANPANBAO_DIGITAL = 20364;
	static final int USER_ACTION_SEARCH_JANPANBAO_SYSTEM = 20366;
	static final int USER_ACTION_SELF_NEWS = 1148;
	static final int USER_ACTION_SELF_STOCK_GROUP_TITLE_RIGHT_MENU = 23885;
	static final int USER_ACTION_SELF_STOCK_HSJ = 23890;
	static final int USER_ACTION_SELF_STOCK_INDEX_CLICK = 23888;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_BKYD = 23902;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_DQS = 23900;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_GGYD = 23903;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_HSA50 = 23898;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_HSZS = 23897;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_LHB = 23895;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_QQZSLD = 23901;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_SCFG = 23896;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_SDCJG = 23904;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_ZDFB = 23891;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_ZDT = 23892;
	static final int USER_ACTION_SELF_STOCK_INTELLIGENT_ZJLX = 23894;
	static final int USER_ACTION_SELF_STOCK_LICK_ADD_ITEM = 23886;
	static final int USER_ACTION_SELF_STOCK_LICK_DELETE_ITEM = 23887;
	static final int USER_ACTION_SELF_STOCK_SORT_ASC = 23883;
	static final int USER_ACTION_SELF_STOCK_SORT_CLICK = 24286;
	static final int USER_ACTION_SELF_STOCK_SORT_DEF = 23884;
	static final int USER_ACTION_SELF_STOCK_SORT_DESC = 23882;
	static final int USER_ACTION_SELF_STOCK_TOP_HSJ = 23969;
	static final int USER_ACTION_SELF_STOCK_YD_DPYD = 23931;
	static final int USER_ACTION_SELF_STOCK_YD_DPYD_MORE = 23932;
	static final int USER_ACTION_SELF_STOCK_YD_GGYD = 23934;
	static final int USER_ACTION_SELF_STOCK_YD_GGYD_MORE = 23936;
	static final int USER_ACTION_SETTING_OFF_PUSHHOT = 20269;
	static final int USER_ACTION_SETTING_ON_PUSHHOT = 20268;
	static final int USER_ACTION_SETTING_PERMISSION_MANAGE = 21266;
	static final int USER_ACTION_SHANGZHENG_ZHANGDIE = 1188;
	static final int USER_ACTION_SHANGZHENG_ZHANGDIE_BANKUAI = 1190;
	static final int USER_ACTION_SHANGZHENG_ZHANGDIE_FIVE = 1189;
	static final int USER_ACTION_SHARED = 1192;
	static final int USER_ACTION_SHARE_NEWS = 20067;
	static final int USER_ACTION_SHARE_STOCKCHART = 20066;
	static final int USER_ACTION_SHORT_THREAD_HOME_SCROLL = 20375;
	static final int USER_ACTION_SHORT_THREAD_HOME_SWITCH_CLOSE = 20374;
	static final int USER_ACTION_SHORT_THREAD_HOME_SWITCH_OPEN = 20378;
	static final int USER_ACTION_SHORT_THREAD_SET = 20376;
	static final int USER_ACTION_SHORT_THREAD_SKILLS = 20377;
	static final int USER_ACTION_SHUQIAN = 1139;
	static final int USER_ACTION_SPQH = 1121;
	static final int USER_ACTION_SSGS_BROWSER = 1013;
	static final int USER_ACTION_SSJP = 1064;
	static final int USER_ACTION_STOCKLATER_LIST = 1002;
	static final int USER_ACTION_STOCKMINE_LIST = 1001;
	static final int USER_ACTION_STOCK_CHART_CHANGE_STOCK = 20215;
	static final int USER_ACTION_STOCK_EDIT = 1137;
	static final int USER_ACTION_SV_LIST = 1008;
	static final int USER_ACTION_SYSTEM_SETTING_THEME_SKIN = 20117;
	static final int USER_ACTION_TJHY = 1066;
	static final int USER_ACTION_TOPIC = 1137;
	static final int USER_ACTION_TOPIC_REPLY = 1138;
	static final int USER_ACTION_TRADE = 1027;
	static final int USER_ACTION_TRADELOGIN_HK_AND_US = 20114;
	static final int USER_ACTION_TRADE_LOGIN_ACCOUNT_NAME = 20033;
	static final int USER_ACTION_TRADE_LOGIN_FAIL_BROKER_ID = 20030;
	static final int USER_ACTION_TRADE_LOGIN_NET_HALL = 1345;
	static final int USER_ACTION_TRADE_LOGIN_SERVICE_ADDRESS = 20034;
	static final int USER_ACTION_TRADE_LOGIN_SUCCEED = 1312;
	static final int USER_ACTION_TRADE_LOGIN_SUCCEED_BROKER_ID = 20029;
	static final int USER_ACTION_TRADE_MARGIN_NET_HALL = 1347;
	static final int USER_ACTION_TRADE_NORMAL_NET_HALL = 1346;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_CD = 20039;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_DRCJ = 20041;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_DRWT = 20042;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_LSCX = 20043;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_WTMC = 20038;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_WTMR = 20037;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_WTSZ = 20045;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_XGPH = 20044;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_YZZZ = 20040;
	static final int USER_ACTION_TRADE_OLD_SCREEN_NORMAL_ZCCX = 20036;
	static final int USER_ACTION_TRADE_OPEN_ACCOUNT = 1336;
	static final int USER_ACTION_TRADE_XC_MARGIN_CD = 1371;
	static final int USER_ACTION_TRADE_XC_MARGIN_CRE_BUY_ALSOCOUPONS = 1368;
	static final int USER_ACTION_TRADE_XC_MARGIN_CRE_CASH_REPAYMENT = 1367;
	static final int USER_ACTION_TRADE_XC_MARGIN_CRE_LQ_BUY = 1364;
	static final int USER_ACTION_TRADE_XC_MARGIN_CRE_LQ_SELL = 1365;
	static final int USER_ACTION_TRADE_XC_MARGIN_CRE_SELL_REPAYMENT = 1366;
	static final int USER_ACTION_TRADE_XC_MARGIN_CRE_XQ_ALSOCOUPONS = 1369;
	static final int USER_ACTION_TRADE_XC_MARGIN_CRE_ZJGF = 1383;
	static final int USER_ACTION_TRADE_XC_MARGIN_DBP = 1376;
	static final int USER_ACTION_TRADE_XC_MARGIN_DRCJ = 1373;
	static final int USER_ACTION_TRADE_XC_MARGIN_DRWT = 1372;
	static final int USER_ACTION_TRADE_XC_MARGIN_HYCX = 1375;
	static final int USER_ACTION_TRADE_XC_MARGIN_LOGIN = 1344;
	static final int USER_ACTION_TRADE_XC_MARGIN_MORE = 1377;
	static final int USER_ACTION_TRADE_XC_MARGIN_SIMPLE_BUY = 1362;
	static final int USER_ACTION_TRADE_XC_MARGIN_SIMPLE_SELL = 1363;
	static final int USER_ACTION_TRADE_XC_MARGIN_ZHCX = 1374;
	static final int USER_ACTION_TRADE_XC_NORMAL_CD = 1352;
	static final int USER_ACTION_TRADE_XC_NORMAL_DRCJ = 1354;
	static final int USER_ACTION_TRADE_XC_NORMAL_DRWT = 1355;
	static final int USER_ACTION_TRADE_XC_NORMAL_GGT = 1390;
	static final int USER_ACTION_TRADE_XC_NORMAL_GGT_CX = 1392;
	static final int USER_ACTION_TRADE_XC_NORMAL_GGT_WTXD = 1391;
	static final int USER_ACTION_TRADE_XC_NORMAL_JJJY = 1358;
	static final int USER_ACTION_TRADE_XC_NORMAL_LOGIN = 1348;
	static final int USER_ACTION_TRADE_XC_NORMAL_LSCX = 1356;
	static final int USER_ACTION_TRADE_XC_NORMAL_MC = 1351;
	static final int USER_ACTION_TRADE_XC_NORMAL_MR = 1350;
	static final int USER_ACTION_TRADE_XC_NORMAL_OTC = 1359;
	static final int USER_ACTION_TRADE_XC_NORMAL_SETTING = 1361;
	static final int USER_ACTION_TRADE_XC_NORMAL_TP = 1360;
	static final int USER_ACTION_TRADE_XC_NORMAL_XGPH = 1357;
	static final int USER_ACTION_TRADE_XC_NORMAL_YZZZ = 1353;
	static final int USER_ACTION_TRADE_XC_SCREEN_ADD_CNJJ = 20064;
	static final int USER_ACTION_TRADE_XC_SCREEN_ADD_JHJH = 20065;
	static final int USER_ACTION_TRADE_XC_SCREEN_ADD_QSLC = 20063;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_CD = 20052;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_FHFS = 20056;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_JJCD = 20058;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_JJKH = 20059;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_JJRG = 20055;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_JJZH = 20057;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_LSCJ = 20054;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_MC = 20051;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_MR = 20050;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_WTCX = 20053;
	static final int USER_ACTION_TRADE_XC_SCREEN_FUND_ZH = 20060;
	static final int USER_ACTION_TRADE_XC_SCREEN_NORMAL_LSWT = 20046;
	static final int USER_ACTION_TRADE_XC_SCREEN_NORMAL_TCWT = 20049;
	static final int USER_ACTION_TRADE_XC_SCREEN_NORMAL_XGMM = 20048;
	static final int USER_ACTION_TRADE_XC_SCREEN_NORMAL_XGZQ = 20047;
	static final int USER_ACTION_TRADE_XC_SCREEN_XG_XGSG = 20061;
	static final int USER_ACTION_TRADE_XC_SCREEN_XG_XGZQ = 20062;
	static final int USER_ACTION_TXS = 1114;
	static final int USER_ACTION_TZXT = 1086;
	static final int USER_ACTION_USER_LOGIN_BTN = 1315;
	static final int USER_ACTION_USER_REGISTER = 1314;
	static final int USER_ACTION_USER_REGISTER_BTN = 1318;
	static final int USER_ACTION_USER_REGISTER_COMPLETE_BTN = 1321;
	static final int USER_ACTION_WARN_NUMBER = 1080;
	static final int USER_ACTION_WHSC_LIST = 1049;
	static final int USER_ACTION_WISDOMHOT = 20254;
	static final int USER_ACTION_WISDOM_MESSAGE_PUSH = 20217;
	static final int USER_ACTION_WODEFAYAN = 20084;
	static final int USER_ACTION_WODEFAYAN_HUIFUWODE = 20086;
	static final int USER_ACTION_WODEFAYAN_LAIZI = 20091;
	static final int USER_ACTION_WODEFAYAN_WOFABIAODE = 20085;
	static final int USER_ACTION_WORLD_INDEX_LIST = 1033;
	static final int USER_ACTION_XGFX = 1095;
	static final int USER_ACTION_XWQD = 1115;
	static final int USER_ACTION_XXPL = 1119;
	static final int USER_ACTION_YDQS = 1113;
	static final int USER_ACTION_YJBG_BROWSER = 1022;
	static final int USER_ACTION_YZBW_BROWSER = 1023;
	static final int USER_ACTION_ZHAN = 1193;
	static final int USER_ACTION_ZHGC = 1118;
	static final int USER_ACTION_ZIMU_CHAXUN = 1069;
	static final int USER_ACTION_ZIXUAN_ADD = 1408;
	static final int USER_ACTION_ZIXUAN_BUY = 1404;
	static final int USER_ACTION_ZIXUAN_DELETE = 1406;
	static final int USER_ACTION_ZIXUAN_DGTL = 20381;
	static final int USER_ACTION_ZIXUAN_SELL = 1405;
	static final int USER_ACTION_ZIXUAN_TOP = 1407;
	static final int USER_ACTION_ZIXUN_BUTTOM_MORE_ZIXUN = 20325;
	static final int USER_ACTION_ZIXUN_BUTTOM_SHANGZHEN_ZIXUN = 20321;
	static final int USER_ACTION_ZIXUN_BUTTOM_TRADE_ZIXUN = 20322;
	static final int USER_ACTION_ZIXUN_BUTTOM_ZENGSHANZIXUAN_ZIXUN = 20324;
	static final int USER_ACTION_ZIXUN_BUTTOM_ZHANGDIEWENDA_ZIXUN = 20323;
	static final int USER_ACTION_ZIXUN_GONGGAO = 20319;
	static final int USER_ACTION_ZIXUN_TOP_ADS = 1416;
	static final int USER_ACTION_ZIXUN_YANBAO = 20320;
	static final int USER_ACTION_ZJZB = 1100;
	static final int USER_ACTION_ZWB = 1093;
	static final int USER_ACTION_ZXDDE = 1126;
	static final int USER_ACTION_ZXGXX = 20026;
	static final int USER_ACTION_ZXZJL = 1125;
	static final int USER_ACTION_ZXZX_BROWSER = 1016;
	/**
	 * Plate and composite chart ids run from 20457 to 20477, under the prefix USER_ACTITION_, so
	 * searches for USER_ACTION_ do not find them.
	 */
	static final int USER_ACTITION_MARKET_PLATE_CHARTS_ALL = 20458;
	static final int USER_ACTITION_MARKET_PLATE_CHARTS_CHANGE_MORE = 20457;
	static final int USER_ACTITION_MARKET_PLATE_CHARTS_CONCEPT = 20460;
	static final int USER_ACTITION_MARKET_PLATE_CHARTS_MORE = 20461;
	static final int USER_ACTITION_MARKET_PLATE_CHARTS_TRADE = 20459;
	static final int USER_ACTITION_MARKET_PLATE_SEE_ALL = 20462;
	static final int USER_ACTITION_MARKET_PLATE_ZHANGFU_SORT = 20475;
	static final int USER_ACTITION_MARKET_PLATE_ZHANGSU_SORT = 20477;
	static final int USER_ACTITION_MARKET_PLATE_ZIJIN_SORT = 20476;
	static final int USER_ACTITION_PLATE_TIME_CONSTITUENT_MORE = 20470;
	static final int USER_ACTITION_SHANGHAI_COMPOSITE_TIME_CAPITAL = 20464;
	static final int USER_ACTITION_SHANGHAI_COMPOSITE_TIME_GENERAL_CONSULTATION = 20466;
	static final int USER_ACTITION_SHANGHAI_COMPOSITE_TIME_PLATE_CHANGE = 20465;
	static final int USER_ACTITION_SHANGHAI_COMPOSITE_TIME_SHORT_ELVES = 20467;
	static final int USER_ACTITION_SHANGHAI_COMPOSITE_TIME_SHORT_ELVES_SEE_MORE = 20468;
	/**
	 * Header and left-menu ids are five-digit values from 20221 to 20335.
	 */
	static final int USER_HEADER_CHANGESKIN = 20335;
	static final int USER_LEFTMENU_BBSMESSAGE = 20225;
	static final int USER_LEFTMENU_CHANGESKIN = 20227;
	static final int USER_LEFTMENU_CUSTOMER_HELP = 20228;
	static final int USER_LEFTMENU_LOTTERYMESSAGE = 20224;
	static final int USER_LEFTMENU_MESSAGE_ADMINE = 20226;
	static final int USER_LEFTMENU_PUBLICMESSAGE = 20223;
	static final int USER_LEFTMENU_SLFTMESSAGE = 20222;
	static final int USER_LEFTMENU_WARNING = 20221;
	static final int USER_LEFTMENU_WOYAOZHIBO = 20299;
	static final int USER_MORE_STOCK_KLINE_DAY = 20452;
	static final int USER_MORE_STOCK_KLINE_MONTH = 20454;
	static final int USER_MORE_STOCK_KLINE_WEEK = 20453;
	static final int USER_MORE_STOCK_MIN = 20451;
	static final int USER_SELFSTOCK_HIGHT_BUTTON = 20382;
	/**
	 * Page-time ids run 20125 to 20131, and the playback duration uses 20132, the next number.
	 */
	static final int USER_TIME_FM_PLAYBACK_DURATION = 20132;
	static final int USER_TIME_HOME_PAGE = 20125;
	static final int USER_TIME_MARKET_PAGE = 20126;
	static final int USER_TIME_ME_PAGE = 20129;
	static final int USER_TIME_MIN_CHART_PAGE = 20131;
	static final int USER_TIME_NEWS_CONTENT_PAGE = 20130;
	static final int USER_TIME_NEWS_PAGE = 20127;
	static final int USER_TIME_TRADE_PAGE = 20128;


	/**
	 * 指标名称
	 */
	interface Name {
		/**
		 * Display names of chart indicators. A nested interface is implicitly static, and its
		 * fields are implicitly public static final, so they are read as DzhConst.Name.MACD and so
		 * on. ENE and HJTD hold the same text, so a name read back from the screen cannot tell
		 * which constant produced it.
		 */
		static final String AI_ZYZS = "AI止盈止损";
		static final String DDX = "DDX";
		static final String DDY = "DDY";
		static final String DDZ = "DDZ";
		static final String BIAS = "BIAS";
		static final String CCI = "CCI";
		/**
		 * The W&R text contains &, which must be percent-encoded in a URL query and escaped in
		 * HTML or XML, or it will split the parameter or break the markup.
		 */
		static final String WR = "W&R";
		static final String RSI = "RSI";
		static final String JZ = "九转";
		static final String BS = "BS";
		static final String QXZD = "情绪转点";
		static final String CYX = "撑压线";
		static final String SUPL = "SUPL";
		/**
		 * ZLLCMin and ZLLC below are different texts, one for minute charts and one for K charts,
		 * so matching on one does not match the other.
		 */
		static final String ZLLCMin = "分时主力离场";
		static final String BOLL = "BOLL";
		static final String VOL = "VOL";
		static final String JHJJ = "集合竞价";
		static final String MA = "MA";
		static final String JRZLZJDX = "今日主力资金动向";
		static final String DMA = "DMA";
		static final String ZJFZ = "追击反转";
		static final String FSDD = "分时顶底";
		static final String DXH = "D信号";
		static final String JYB = "金盈宝";
		static final String MACD = "MACD";
		/**
		 * DKDBMin, like ZLLCMin and ZLZJMin, carries a Min suffix in the field name, and its text
		 * differs from any non-Min counterpart.
		 */
		static final String DKDBMin = "分时多空对比";
		static final String HJTD = "黄金通道";

		/**
		 * DZJYJD here and MRDZJRD below are different texts; the constant name, not the shared
		 * wording, selects which one is shown.
		 */
		static final String DZJYJD = "大资金研究度";//大资金研究度
		static final String CJE = "成交额";
		static final String IOPV = "IOPV";
		static final String VirtualVolume = "虚拟成交量";
		static final String QCXF = "抢筹先锋";//抢筹先锋
		static final String ChengBen = "成本分布";
		static final String ShuangTu = "双突";
		static final String ENE = "黄金通道";
		static final String WCKX = "五彩均线";
		static final String QK = "跳空缺口";
		static final String XSDF = "蓄势待发";//蓄势待发
		static final String ZLMC = "主力脉冲";//主力脉冲
		static final String ZLLC = "主力离场";
		static final String BDW = "波段王";
		static final String KDJ = "KDJ";
		static final String JJVOL = "竞价VOL";
		/**
		 * The texts are plain Chinese labels compared with equals. Changing one changes both what
		 * is displayed and any comparison against stored names.
		 */
		static final String MRDZJRD = "每日大资金热度";
		static final String PS = "区间统计";
		static final String PanHou = "盘后行情";
		static final String QKX = "乾坤线";
		static final String YTTD = "云梯通道";
		static final String ZLJME = "主力净买额";
		static final String ZLZJMin = "分时主力资金";


	}

}
