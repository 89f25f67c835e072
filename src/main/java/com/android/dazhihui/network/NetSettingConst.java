/*
 * Holds the web endpoints the app loads, most built by appending paths to WEB_REQUEST_ROOT, which
 * ends in a slash. Almost every field is a compile-time constant that callers inline, and reading
 * one does not initialize this class. GLOBAL_CONFIG_URL and DZH_MARKET_CLOUD_SERVER are not such
 * constants, so the first read of either runs initialization. That step calls
 * TorvetorNetworkApiImp's getQsId(), so the singleton must be ready by then.
 */
package com.android.dazhihui.network;

import com.torvetor.network.api.TorvetorNetworkApiImp;

/**
 * Declared abstract so it cannot be instantiated directly; it only carries static fields.
 */
public abstract class NetSettingConst {
	public static final String ADS_UP_PULL_JSON_URL = "https://news.stockapp.example/wap/data/mobileconfig/upPull_81.json";
	public static final String WEB_REQUEST_ROOT = "https://news.stockapp.example/";
	public static final String F10_OLD_URL_START = WEB_REQUEST_ROOT + "wap/news/stock/";
	public static final String MARKET_LIST_URL = WEB_REQUEST_ROOT + "wap/data/scfl.json";
	public static final String MARKET_FUND_MENU_URL = WEB_REQUEST_ROOT + "wap/data/mobileconfig/navigation/navigat_jj_820.json";


	/**
	 * KLINE_DATA_URL and KLINE_REQUEST_SEGMENT are host-less relative paths with a leading slash,
	 * unlike the absolute URLs around them.
	 */
	public static final String KLINE_DATA_URL = "/f10/F10_Sjm.json";
	public static final String KLINE_REQUEST_SEGMENT = "/wap/data/ipad/stock/";
	public static final String KLINE_URL_CONFIG = WEB_REQUEST_ROOT + "wap/data/ipad/stock/";

	public static final String KLINE_URL_CONFIG_FUND = WEB_REQUEST_ROOT + "wap/data/ipad/fund/";
	public static final String MY_STOCKS_URL_PREFIX = WEB_REQUEST_ROOT;//自选股页面前缀

	public static final String MENU_CONFIG = WEB_REQUEST_ROOT + "wap/data/mobileconfig/sc860.json";

	public static final String PLATE_LINK_F10_URL_START = WEB_REQUEST_ROOT + "wap/data/ipad/stock/";
	public static final String PLATE_LINK_F10_URL_END = "f10/Cpbd_Gntc.json";

	public static final String PLATE_NEW_URL_CONFIG = WEB_REQUEST_ROOT + "wap/data/ipad/sector/";

	public static final String REFESHWORDSURL = WEB_REQUEST_ROOT
			+ "wap/data/mobileconfig/remind.json";

	public static final String TEN_THOUSAND_PROFIT = WEB_REQUEST_ROOT
			+ "wap/data/mobileconfig/ttySyl.json";
	public static final String URL_NEWS_TITLE_JSON = WEB_REQUEST_ROOT
			+ "wap/data/mobileconfig/navigation/navigat_821.json";

	/**
	 * Ends in an empty stock= parameter, so the URL is only complete once a value is appended;
	 * XINSANBANZIXUN, newsShareTemplate, PLATE_F10_BASE_URL and KZZ_F10_BASE_URL likewise end
	 * open.
	 */
	public static final String WISDOM_STOCK_CHANGED = "http://robot.stockapp.example/index.php?c=robot&DZHSPECIAL=36&a=index&stock=";

	public static final String XINSANBANZIXUN = WEB_REQUEST_ROOT + "wap/style/news/stock/html/xsbgg.html?";

	public static final String YI_DONG_URL = "http://topics.stockapp.example/";

	public static final String url_forgetWord = "https://account.stockapp.example/UserCenter/page/account/forgetPass?source=5&DZHSPECIAL=572";
	public static final String USER_REGISTER_URL = "https://account.stockapp.example/UserCenter/page/account/register?source=5&DZHSPECIAL=572";//用户注册链接

	public static final String newsShareTemplate = WEB_REQUEST_ROOT + "wap/html/temp/template.html?jsonurl=";//资讯分享模板
	/**
	 * The qs id is read once at class initialization, so a later change to it is not reflected in
	 * this URL.
	 */
	public static final String GLOBAL_CONFIG_URL = WEB_REQUEST_ROOT + "wap/data/qs/mobileconfig/index/index_" + TorvetorNetworkApiImp.getInstance().getQsId() + ".json";
	public static final String GGT_CONFIG_URL = WEB_REQUEST_ROOT + "wap/data/mobileconfig/index/hkStocks.json";

	public static final String ShenShanBanF10_url = WEB_REQUEST_ROOT + "wap/data/ipad/stock/";
	public static final String PLATE_F10_BASE_URL = WEB_REQUEST_ROOT + "wap/style/stock/bkf10/index.html?bkdm=";

	public static final String WEBVIEW_DEFAULT_LINK = "http://promo.stockapp.example/util/1121tz/index.php";
	/**
	 * isMiddleVersion is a constant false, so any branch guarded by it is never taken.
	 */
	public static final boolean isMiddleVersion = false;
	/**
	 * Not final, so any class can reassign this host at runtime and later readers get the new
	 * value.
	 */
	public static String DZH_MARKET_CLOUD_SERVER = "cloud.stockapp.example";

	public static final String KZZ_F10_BASE_URL = "https://release.stockapp.example/htmlweb/f10kzz/index.html?code=";



}
