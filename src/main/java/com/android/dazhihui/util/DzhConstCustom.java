/*
 * Exposes the app's per-channel configuration as static getters, most of which read Android
 * resources through DzhApplication.getAppInstance(), so the application instance must be available
 * before they run. Many values are cached in static fields on first read, with null or a sentinel
 * number meaning "not read yet"; the rest are re-read from resources on every call. Server address
 * and name lists come from bundled comma-separated strings in test or static mode and otherwise
 * from DispatchManager, and the SM lists fall back to the market lists when empty. Several JSON
 * URLs are built from a resource base, the channel number from getFlag() and a suffix picked by
 * the first feature switch that is on. A few SM trading flags are plain mutable statics set at
 * runtime.
 */
package com.android.dazhihui.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

/**
 * 该类是用于管理渠道服务器，和默认值设置
 */

public class DzhConstCustom {
    // 基本参数
    private static String SOFT_ALIAS;//软件别名
    /**
     * The String fields from here on hold cached results: null means the getter has not resolved
     * the value yet, and once a getter stores a non-null value it is never recomputed.
     */
    private static String ADVERTISING_IMAGES_URL;//广告图
    private static String DISPATCH_URL;//服务器调度地址
    private static String URL_NEWS_TITLE_JSON;//资讯列表目录的json文件地址
    private static String BULLETIN_URL;//服务公告
    private static String KZZSG_JSON;//可转债申购信息
    private static String MARKET_MENU_URL;//行情左侧菜单json数据
    private static String TRADE_NEW_STOCK_ANALYSE_URL;//新股研报
    private static String FUNCTIONAL_APP_LIST_URL;//渠道定制首页顶部应用及底部推荐列表
    private static String HOME_PAGE_URL;//首页迭代版本URL
    private static String FUNCTIONAL_KFRX;//优选风险配置
    public static String AuthPassChangeUrl_CCGR = "https://broker-one.example/#!/connectPwdReset";//预留密码修改H5网址
    public static final String WISDOM_STOCK_CHANGED = "http://robot.example/index.php?c=robot&DZHSPECIAL=36&a=index&stock=";


    /**
     * Filled on the first call to getOPEN_ADS_PICTURE_JSON() and kept afterwards.
     */
    private static String OPEN_ADS_PICTURE_JSON;//开屏广告图json配置

    /**
     * Zero is the "not read" sentinel for getFlag(). A resource value of 0 would therefore be
     * re-read on every call rather than cached.
     */
    private static int flag;
    private static String qsflag;
    private static String qsname;
    private static String directoryName;
    private static int[] lead_button;
    private static int[] userLead_img;
    public static boolean isCrashUpdateFlag = false;
    /**
     * Zero is the "not read" sentinel for getTradeGtflag(), and getMarginGtflag() also reads it as
     * its fallback.
     */
    private static int gtflag;
    /**
     * Lazily filled with the default codes; index i here pairs with index i in selfStockNameList.
     */
    private static String selfStockList[] = null;
    private static String selfStockNameList[] = null;
    /**
     * Zero is the "not read" sentinel. A -1 from resources is replaced by the trade gtflag before
     * it is stored, so -1 is never kept here.
     */
    private static int margingtflag;
    /**
     * A boxed Integer so that null can mean "not read", leaving every int value, 0 included,
     * cacheable.
     */
    private static Integer tenderOfferSupportType;
    /**
     * This Boolean and the other Boolean wrappers below use null for "not read"; after the first
     * lookup, true and false are both cached.
     */
    private static Boolean isSupportNewTrade;

    private static Boolean isSupportSelfGroup;
    private static Boolean isSupportSelfStockSynchronization;

    private static String ShenShanBanF10_url;

    private static Boolean isSupportTechnology;

    /**
     * Kept as the raw resource string and parsed to an int on each call of getListShowMode().
     */
    private static String listShowMode;
    private static String moblieMode;

    /**
     * Overwritten on every getDISPATCH_SM_SERVER() call; it only holds the last result and is
     * never read as a cache.
     */
    private static String DISPATCH_SM_SERVER[] = null;
    private static String DISPATCH_SM_SERVER_NAME[] = null;

    private static Boolean isSupportMarketPriceGetCount;
    private static Boolean isStaticHomePage;

    /**
     * Runtime state rather than a resource. It stays false until setIsSMTrade(true) is called,
     * directly or through setIsXiaoleiSMTrade(true).
     */
    private static boolean isSMTrade;
    private static boolean isXiaoleiSMTrade;
    private static boolean isGeerSMTrade;

    // 服务器
    private static String MARKET_SERVER[] = null;
    /**
     * The only server list here that is cached. After the first split it is never re-read.
     */
    private static String MARKET_SZ_SERVER[] = null;
    /**
     * Overwritten on each getMARKET_SERVER_NAME() call, the same as the market address field above
     * it.
     */
    private static String MARKET_SERVER_NAME[] = null;

    /**
     * -1 marks "not read"; getRefreshShowMode() re-reads while the value is negative.
     */
    private static int refreshShowMode = -1;

    /**
     * 是否为测试版本
     */
    private static boolean test = false;

    /**************************************** 业务 *********************************************************/
    /**
     * 行情金证 - 12版
     */
    public final static int GT_JINZHENG_12 = 10;
    /**
     * 行情金证 - 北京版
     */
    public final static int GT_JINZHENG_BP = 11;
    /**
     * 行情金仕达
     */
    public final static int GT_JINSHIDA = 20;
    /**
     * 行情鼎点
     */
    public final static int GT_DINGDIAN = 30;
    /**
     * 行情恒生
     */
    public final static int GT_HUNDSUN = 40;


    /**
     * Converts the leadImageArray typed array into plain resource ids once and then returns the
     * same int[] instance on every later call, so changes a caller makes to it are seen by later
     * callers.
     */
    public static int[] getLeadImages() {
        if (userLead_img == null) {
            // Entries that are not resource references come back as 0 through the default passed
            // to getResourceId below.
            TypedArray ar = DzhApplication.getAppInstance().getResources().obtainTypedArray(R.array.leadImageArray);
            int len = ar.length();
            userLead_img = new int[len];
            for (int i = 0; i < userLead_img.length; i++) {
                userLead_img[i] = ar.getResourceId(i, 0);
            }
            // The TypedArray is recycled only after every id has been copied out; reading from it
            // after recycle() is not allowed.
            ar.recycle();
        }
        return userLead_img;
    }

    /**
     * Same lazy conversion as getLeadImages(), but over leadButtonArray; entries that are not
     * references become 0.
     */
    public static int[] getLeadButton() {
        if (lead_button == null) {
            TypedArray ar = DzhApplication.getAppInstance().getResources().obtainTypedArray(R.array.leadButtonArray);
            int len = ar.length();
            lead_button = new int[len];
            for (int i = 0; i < lead_button.length; i++) {
                lead_button[i] = ar.getResourceId(i, 0);
            }
            ar.recycle();
        }
        return lead_button;
    }

    /**
     * 行情服务器调度地址
     *
     * @return
     */
    public static String getDISPATCH_URL() {
        // Resolved once. In test builds the test address is preferred and the production address
        // is used only when the test string is empty.
        if (DISPATCH_URL == null) {
            if (getTest()) {
                DISPATCH_URL = DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_URL_TEST);
                // An empty DISPATCH_URL_TEST resource means the test build shares the production
                // dispatch address.
                if (TextUtils.isEmpty(DISPATCH_URL)) {
                    DISPATCH_URL = DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_URL);
                }
            } else {
                DISPATCH_URL = DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_URL);
            }
        }
        return DISPATCH_URL;
    }

    /**
     * 资讯listview中目录的json文件
     *
     * @return
     */
    public static String getURL_NEWS_TITLE_JSON() {
        // The first matching branch wins and its result is cached, so the order of checks decides
        // the file. For example, with the new market style off, news distribution off, burying
        // point on and a flag of 1234, the result is the URL_NEWS_TITLE_JSON_NEW base followed by
        // 1234_34td.json.
        if (URL_NEWS_TITLE_JSON == null) {
            // The new market style switch overrides every other option and uses a fixed address,
            // with no channel number in it.
            if (isSupportNewMarketStyle()) {
                URL_NEWS_TITLE_JSON = "http://10.15.115.58:9088/information-android-8.1.04.json";
            } else if (isSupportNewsDistribute()) {
                URL_NEWS_TITLE_JSON = DzhApplication.getAppInstance().getResources().getString(R.string.URL_NEWS_TITLE_JSON_NEW) + getFlag() + "_31.json";
            } else if (isSupportBuryingPoint()) {
                URL_NEWS_TITLE_JSON = DzhApplication.getAppInstance().getResources().getString(R.string.URL_NEWS_TITLE_JSON_NEW) + getFlag() + "_34td.json";
            } else if (getFlag() == 8664 || getFlag() == 8671) {
                URL_NEWS_TITLE_JSON = "https://news.example/wap/data/qs/common/navigat" + getFlag() + ".json";
            } else {
                // Default case: the resource base plus the flag plus "_30.json".
                URL_NEWS_TITLE_JSON = DzhApplication.getAppInstance().getResources().getString(R.string.URL_NEWS_TITLE_JSON_NEW) + getFlag() + "_30.json";
            }

        }
        return URL_NEWS_TITLE_JSON;
    }

    /**
     * 服务公告地址，取自调度数据
     *
     * @return
     */
    public static String getBULLETIN_URL() {
        // The result is cached only when dispatch has supplied a notice. Until then the method
        // returns null and asks DispatchManager again on the next call.
        if (BULLETIN_URL == null) {
            DispatchBean.Notice notice = DispatchManager.getInstance().getNotice();
            if (notice != null) {
                // If getNoticelisturl() yields null, the field stays null and the lookup repeats
                // on later calls.
                BULLETIN_URL = notice.getNoticelisturl();
            }
        }
        return BULLETIN_URL;
    }

    /**
     * Read once from resources with no test-mode variant.
     */
    public static String getOPEN_ADS_PICTURE_JSON() {
        if (OPEN_ADS_PICTURE_JSON == null) {
            OPEN_ADS_PICTURE_JSON = DzhApplication.getAppInstance().getResources().getString(R.string.OPEN_ADS_PICTURE_JSON);
        }
        return OPEN_ADS_PICTURE_JSON;
    }

    /**
     * Read once from resources and cached.
     */
    public static String getSOFT_ALIAS() {
        if (SOFT_ALIAS == null) {
            SOFT_ALIAS = DzhApplication.getAppInstance().getResources().getString(R.string.SOFT_ALIAS);
        }
        return SOFT_ALIAS;
    }

    /**
     * 可转债申购数据
     *
     * @return
     */
    public static String getKZZSG_JSON() {
        // Cached on first read with no test-mode variant, unlike the URL getters that check
        // getTest().
        if (KZZSG_JSON == null) {
            KZZSG_JSON = DzhApplication.getAppInstance().getResources().getString(R.string.KZZSG_JSON);
        }
        return KZZSG_JSON;
    }

    /**
     * Not cached: the resource is read again on every call.
     */
    public static String getXGSG_URL() {
        return DzhApplication.getAppInstance().getResources().getString(R.string.XGSG_JSON);
    }


    /**
     * Resolved once, preferring FUNCTIONAL_APP_LIST_URL_TEST in test builds and falling back to
     * the production string when that test resource is empty.
     */
    public static String getFUNCTIONAL_APP_LIST_URL() {
        if (FUNCTIONAL_APP_LIST_URL == null) {
            if (getTest()) {
                FUNCTIONAL_APP_LIST_URL = DzhApplication.getAppInstance().getResources().getString(R.string.FUNCTIONAL_APP_LIST_URL_TEST);
                if (TextUtils.isEmpty(FUNCTIONAL_APP_LIST_URL)) {
                    FUNCTIONAL_APP_LIST_URL = DzhApplication.getAppInstance().getResources().getString(R.string.FUNCTIONAL_APP_LIST_URL);
                }
            } else {
                FUNCTIONAL_APP_LIST_URL = DzhApplication.getAppInstance().getResources().getString(R.string.FUNCTIONAL_APP_LIST_URL);
            }
        }

        return FUNCTIONAL_APP_LIST_URL;
    }

    /**
     * Resolved once, using the same test-then-production fallback as getFUNCTIONAL_APP_LIST_URL().
     */
    public static String getHOME_PAGE_URL() {
        if (HOME_PAGE_URL == null) {
            if (getTest()) {
                HOME_PAGE_URL = DzhApplication.getAppInstance().getResources().getString(R.string.HOME_PAGE_URL_TEST);
                if (TextUtils.isEmpty(HOME_PAGE_URL)) {
                    HOME_PAGE_URL = DzhApplication.getAppInstance().getResources().getString(R.string.HOME_PAGE_URL);
                }
            } else {
                HOME_PAGE_URL = DzhApplication.getAppInstance().getResources().getString(R.string.HOME_PAGE_URL);
            }
        }
        return HOME_PAGE_URL;
    }

    public static String getFUNCTIONAL_KFRX() {
        if (FUNCTIONAL_KFRX == null) {
            // Built from the resource base plus the channel number; for example, a flag of 1234
            // gives the base followed by 1234.json. It is cached, so the flag is only consulted on
            // the first call.
            FUNCTIONAL_KFRX = DzhApplication.getAppInstance().getResources().getString(R.string.FUNCTIONAL_KFRX_URL) + getFlag() + ".json";
        }
        return FUNCTIONAL_KFRX;
    }


    /**
     * 行情服务器
     *
     * @return
     */
    public static String[] getMARKET_SERVER() {
        // Not cached: each call picks the source again. A test build reads the bundled test list
        // unless common_json_test is on, in which case it follows the same path as a release
        // build.
        if (getTest() && !isCommonJsonTest()) {
            // The comma split turns "a,b" into ["a", "b"]. An empty resource gives a one-element
            // array holding "".
            MARKET_SERVER = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER_TEST).split(",");
        } else if (isStaticHomePage()) {
            MARKET_SERVER = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER).split(",");
        } else {
            // Outside test and static modes the addresses are whatever DispatchManager currently
            // holds, so the result changes as dispatch data updates.
            MARKET_SERVER = DispatchManager.getInstance().getDispatchAdd();
        }
        return MARKET_SERVER;
    }

    /**
     * Passes straight through to DispatchManager with no test or static-mode branch.
     */
    public static String[] getMARKET_SERVER_CARRIER() {
        return DispatchManager.getInstance().getDispatchCarrier();
    }

    public static String[] getSzMARKET_SERVER() {
        // Cached after the first split, so unlike getMARKET_SERVER() this list does not change
        // with the test or dispatch state.
        if (MARKET_SZ_SERVER == null) {
            MARKET_SZ_SERVER = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SZ_SERVER).split(",");
        }
        return MARKET_SZ_SERVER;
    }

    /**
     * 行情名字
     *
     * @return
     */
    public static String[] getMARKET_SERVER_NAME() {
        // Mirrors the branch order of getMARKET_SERVER() so that names and addresses come from the
        // same kind of source; both the test and the static branches read the same bundled
        // MARKET_SERVER_NAME list.
        if (getTest() && !isCommonJsonTest()) {
            MARKET_SERVER_NAME = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER_NAME).split(",");
        } else if (isStaticHomePage()) {
            MARKET_SERVER_NAME = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER_NAME).split(",");
        } else {
            MARKET_SERVER_NAME = DispatchManager.getInstance().getDispatchName();
        }
        return MARKET_SERVER_NAME;
    }

    /**
     * SM服务器，取不到时使用行情服务器
     *
     * @return
     */
    public static String[] getDISPATCH_SM_SERVER() {
        // In static mode the SM addresses are the bundled market list itself, not a separate SM
        // list.
        if (getTest() && !isCommonJsonTest()) {
            DISPATCH_SM_SERVER = DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_TEST).split(",");
        } else if (isStaticHomePage()) {
            DISPATCH_SM_SERVER = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER).split(",");
        } else {
            DISPATCH_SM_SERVER = DispatchManager.getInstance().getSmDispatchAdd();
        }
        // Falls back to the market servers when there is no usable SM entry. For example, dispatch
        // returning null, an empty array, or an empty resource split into [""] all lead to
        // getMARKET_SERVER(), which runs its own mode checks.
        if (DISPATCH_SM_SERVER == null || DISPATCH_SM_SERVER.length == 0 || TextUtils.isEmpty(DISPATCH_SM_SERVER[0])) {
            DISPATCH_SM_SERVER = getMARKET_SERVER();
        }
        return DISPATCH_SM_SERVER;
    }

    /**
     * Passes straight through to DispatchManager's SM carrier data with no fallback.
     */
    public static String[] getDISPATCH_SM_SERVER_CARRIER() {
        return DispatchManager.getInstance().getDispatchSmCarrier();
    }

    /**
     * SM服务器名字，取不到时使用行情服务器名字
     *
     * @return
     */
    public static String[] getDISPATCH_SM_SERVER_NAME() {
        // Uses the same branch order as getDISPATCH_SM_SERVER, so in static mode the names come
        // from the bundled list, like the SM addresses. When dispatch has none, they come from the
        // market server names.
        if (getTest() && !isCommonJsonTest()) {
            DISPATCH_SM_SERVER_NAME = DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_NAME).split(",");
        } else if (isStaticHomePage()) {
            DISPATCH_SM_SERVER_NAME = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER_NAME).split(",");
        } else {
            DISPATCH_SM_SERVER_NAME = DispatchManager.getInstance().getSmDispatchName();
        }
        // A null, empty, or blank-first-entry name list is replaced by getMARKET_SERVER_NAME(),
        // matching the address fallback in getDISPATCH_SM_SERVER().
        if (DISPATCH_SM_SERVER_NAME == null || DISPATCH_SM_SERVER_NAME.length == 0 || TextUtils.isEmpty(DISPATCH_SM_SERVER_NAME[0])) {
            DISPATCH_SM_SERVER_NAME = getMARKET_SERVER_NAME();
        }
        return DISPATCH_SM_SERVER_NAME;
    }

    /**************************************** 通用 *********************************************************/

    /**
     * 默认在线时间，未配置(-1)时取最大在线时间
     *
     * @return
     */
    public static int getDefaultOnlineTime() {
        // A Default_OnlineTime of -1 means "not configured" and the maximum is used instead. For
        // example, Default -1 with Max 30 returns 30, while Default 10 returns 10. Both integers
        // are re-read on every call.
        if (DzhApplication.getAppInstance().getResources().getInteger(R.integer.Default_OnlineTime) == -1) {
            return DzhApplication.getAppInstance().getResources().getInteger(R.integer.Max_OnlineTime);
        } else {
            return DzhApplication.getAppInstance().getResources().getInteger(R.integer.Default_OnlineTime);
        }
    }

    /**
     * 最大在线时间
     *
     * @return
     */
    public static int getMaxOnlineTime() {
        // Not cached; read from resources on every call.
        return DzhApplication.getAppInstance().getResources().getInteger(R.integer.Max_OnlineTime);
    }

    /**
     * 分享链接地址
     *
     * @return
     */
    public static String getSHARE_FRIEND_URL() {
        return DzhApplication.getAppInstance().getResources().getString(R.string.SHARE_FRIEND_URL);
    }

    /**
     * 本地配置的行情服务器
     *
     * @return
     */
    public static String[] getLoaclDispatch() {
        // Reads only bundled strings, never DispatchManager. Unlike getMARKET_SERVER(), it ignores
        // common_json_test and isStaticHomePage().
        try {
            if (getTest()) {
                return DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER_TEST).split(",");
            }
            return DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER).split(",");
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * 本地配置的SM服务器
     *
     * @return
     */
    public static String[] getLoaclSMDispatch() {
        // Same pattern as getLoaclDispatch(), but over the SM server resources: the test list in
        // test builds, otherwise DISPATCH_SM_SERVER, with null returned on NullPointerException.
        try {
            if (getTest()) {
                return DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_TEST).split(",");
            }
            return DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_SM_SERVER).split(",");
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static String getMARKET_MENU_URL() {
        // Resolved once, and the first switch that is on picks the file. For example, with the XZ
        // exchange off, the BJ exchange on and BJSO convertible bonds on, a flag of 1234 yields
        // the MARKET_MENU_URL base followed by 1234_37_1.json.
        if (DzhConstCustom.MARKET_MENU_URL == null) {
            if (DzhConstCustom.isSupportNewMarketStyle()) {
                // The new market style switch overrides every other option, as in
                // getURL_NEWS_TITLE_JSON(), and uses a fixed address.
                DzhConstCustom.MARKET_MENU_URL = "http://10.15.115.58:9088/marketJson-android-13.1.02.json";
            } else if (DzhConstCustom.isSupportXZStockExchange()) {
                DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                        + getFlag() + "_38.json";
            } else if (DzhConstCustom.isSupportBJStockExchange()) {
                if (DzhConstCustom.isSupportBJSOConvertibleBond()) {
                    DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                            + getFlag() + "_37_1.json";
                } else {
                    DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                            + getFlag() + "_37.json";
                }
            } else if (DzhConstCustom.isSupportInfrastructureREITS()) {
                DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                        + getFlag() + "_36.json";
            } else if (DzhConstCustom.isSupportChuanYeBanStock20200616()) {
                DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                        + getFlag() + "_35.json";
            } else if (isSupportBuryingPoint()) {
                DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                        + getFlag() + "_34td.json";
            } else if (DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_MARKET_INDEX_OPTION)) {// 市场增加股指期权
                DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                        + getFlag() + "_33.json";
            } else if (isSupportHqTechnology()) {
                DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                        + getFlag() + "_32.json";
            } else if (DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NEW_MARKET)) {
                if (isSupportNewThreeMarketAfterRlueChange20180501()) {
                    DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                            + getFlag() + "_20.json";
                } else {
                    DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL)
                            + getFlag() + ".json";
                }
            } else {
                // When no switch is on, the URL is a whole resource string with no channel number
                // appended.
                DzhConstCustom.MARKET_MENU_URL = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_MENU_URL_NEW);
            }
        }
        return DzhConstCustom.MARKET_MENU_URL;
    }

    public static int getFlag() {
        // Lazily read from the flag integer resource. Many URLs and the channel checks below
        // compare against this value.
        if (flag == 0) {
            flag = DzhApplication.getAppInstance().getResources().getInteger(R.integer.flag);
        }
        return flag;
    }

    public static boolean getTest() {
        // Re-read on every call, so the test field only mirrors the last lookup and is never used
        // as a cache.
        test = DzhApplication.getAppInstance().getResources().getBoolean(R.bool.test);
        return test;
    }

    public static String getDirectoryName() {
        // Read once from resources and cached.
        if (directoryName == null) {
            directoryName = DzhApplication.getAppInstance().getResources().getString(R.string.DirectoryName);
        }
        return directoryName;
    }

    /**
     * Read once from resources and cached. getShowQsName() also falls back to this value.
     */
    public static String getQsflag() {
        if (qsflag == null) {
            qsflag = DzhApplication.getAppInstance().getResources().getString(R.string.qsflag);
        }
        return qsflag;
    }

    public static String getQsname() {
        if (qsname == null) {
            qsname = DzhApplication.getAppInstance().getResources().getString(R.string.qsname);
        }
        return qsname;
    }

    /**
     * 显示用的券商名，部分渠道固定名称，其余取qsflag
     *
     * @return
     */
    public static String getShowQsName() {
        // Three channel numbers get fixed display names. Every other channel shows getQsflag(),
        // not getQsname().
        if (8606 == getFlag()) {
            return "示例券商甲";
        }
        if (8617 == getFlag()) {
            return "示例券商乙";
        }
        if (8660 == getFlag()) {
            return "示例券商丙";
        }
        return getQsflag();
    }

    /**
     * 跳转新页面的URL
     *
     * @return
     */
    public static String getTargetUrl(int type) {
        // Type 0 yields a relative path, type 1 a test or production address depending on
        // getTest(), and any other value an empty string.
        switch (type) {
            case 0:
                return "/ywbl/";
            case 1:
                if (getTest()) {
                    return "http://broker-two-test.example/sc2/m/mall/index.html#!/main/index.html";
                } else {
                    return "https://broker-two.example/lcsc/m/mall/index.html#!/main/index.html";
                }
            default:
                return "";
        }
    }

    /**
     * 风险测试地址
     *
     * @return
     */
    public static String getXcRiskTestUrl() {
        // Only channels 8627 and 8654 have a risk test address: 8627 switches on getTest(), while
        // 8654 uses one fixed address in both builds. Every other channel gets an empty string.
        if (getFlag() == 8627) {
            if (getTest()) {
                return "http://broker-two-test.example/ywblqyb/#!/business";
            } else {
                return "https://broker-two.example/ywbl/";
            }
        } else if (getFlag() == 8654) {
            return "http://203.0.113.37:83/static/views/sicencePlate.html";
        } else {
            return "";
        }
    }

    /**
     * 主页地址
     *
     * @return
     */
    public static String getXcMainUrl() {
        // Chooses between a test and a production address on each call, with no caching.
        if (getTest()) {
            return "http://broker-two-test2.example/wind.html";
        } else {
            return "https://broker-two.example/wind.html";
        }
    }

    /**
     * 升级更新地址
     *
     * @return
     */
    public static String getTipJsonUrl() {
        // The file name is the channel number plus either "_new.json" or ".json", depending on
        // TradeFlagHelper. For example, a flag of 1234 gives either 1234_new.json or 1234.json.
        if (TradeFlagHelper.isHuaan8657()) {
            return "https://update.example:8413/api/getLastVersionByName/" + getFlag() + "_new.json";
        } else {
            return "https://update.example:8413/api/getLastVersionByName/" + getFlag() + ".json";
        }
    }

    /**
     * 是否有引导界面
     */
    public static boolean hasLeadScreen() {
        // Not cached; read from the LeadScreen resource on each call.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.LeadScreen);
    }

    /**
     * Cached after the first read. It decides whether the server getters above use bundled lists
     * or dispatch data.
     */
    public static boolean isStaticHomePage() {
        if (isStaticHomePage == null) {
            isStaticHomePage = DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isStaticHomePage);
        }
        return isStaticHomePage;
    }

    /**
     * 是否是通用json数据测试环境
     */
    private static boolean isCommonJsonTest() {
        // Not cached. When true, a test build skips the bundled test server lists and follows the
        // static or dispatch path instead.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.common_json_test);
    }

    /************************* selfStock ************************/
    public static String[] getSelfStockList() {
        // Built in code rather than from resources and returned as the same instance on every
        // call.
        if (selfStockList == null) {
            selfStockList = new String[]{"SFIF0001", "SZ399001"};
        }
        return selfStockList;
    }

    /**
     * Index-aligned with getSelfStockList(): entry 0 names code 0 and entry 1 names code 1.
     */
    public static String[] getSelfStockNameList() {
        if (selfStockNameList == null) {
            selfStockNameList = new String[]{"IF当月连续", "深圳成指"};
        }
        return selfStockNameList;
    }

    public static int getTradeGtflag() {
        // Read lazily; a resource value of 0 is re-read on each call because 0 is the sentinel.
        if (gtflag == 0) {
            gtflag = DzhApplication.getAppInstance().getResources().getInteger(R.integer.gtflag);
        }
        return gtflag;
    }


    public static int getMarginGtflag() {
        if (margingtflag == 0) {
            // A -1 resource value means "same as trade". For example, if the margin resource is -1
            // and gtflag is 20, this caches and returns 20.
            margingtflag = DzhApplication.getAppInstance().getResources().getInteger(R.integer.margingtflag);
            if (margingtflag == -1) {
                margingtflag = getTradeGtflag();
            }
        }
        return margingtflag;
    }


    public static boolean supportNewStockPush() {//新股申购
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_PUSH_NEWSTOCK);
    }

    public static String getHomePageTitle() {
        // Sixteen channel numbers show the company-name string resource, two get fixed titles, and
        // every other channel shows app_name.
        if (getFlag() == 8661 || getFlag() == 8610 || getFlag() == 8642 || getFlag() == 8663
                || getFlag() == 8624 || getFlag() == 8626 || getFlag() == 8613 || getFlag() == 8647
                || getFlag() == 8651 || getFlag() == 8682 || getFlag() == 8704 || getFlag() == 8680
                || getFlag() == 8621 || getFlag() == 8618 || getFlag() == 8634 || getFlag() == 8605
                ) {
            return DzhApplication.getAppInstance().getResources().getString(R.string.com_name);
        } else if (getFlag() == 8659) {
            return "示例理财应用甲";
        } else if (getFlag() == 8625) {
            return "示例理财应用乙";
        } else {
            return DzhApplication.getAppInstance().getResources().getString(R.string.app_name);
        }
    }

    public static String getTRADE_NEW_STOCK_ANALYSE_URL() {
        // Read once from resources and cached.
        if (TRADE_NEW_STOCK_ANALYSE_URL == null) {
            TRADE_NEW_STOCK_ANALYSE_URL = DzhApplication.getAppInstance().getResources().getString(R.string.TRADE_NEW_STOCK_ANALYSE_URL);
        }
        return TRADE_NEW_STOCK_ANALYSE_URL;
    }

    /**
     * 行情菜单新样式支持
     *
     * @return
     */
    public static boolean isSupportNewMarketStyle() {
        // When true, this one switch overrides the news and market menu URL choices with fixed
        // addresses.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_MARKET_NEW_STYLE);
    }

    /**
     * 是否现实左右切换
     *
     * @return
     */
    public static boolean isSupportListSwitch() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_LIST_SWITCH);
    }

    public static String getADVERTISING_IMAGES_URL() {
        // Resolved once, preferring the test image address in test builds and falling back to
        // production when that test string is empty.
        if (ADVERTISING_IMAGES_URL == null) {
            if (getTest()) {
                ADVERTISING_IMAGES_URL = DzhApplication.getAppInstance().getResources().getString(R.string.ADVERTISING_IMAGES_URL_TEST);
                if (TextUtils.isEmpty(ADVERTISING_IMAGES_URL)) {
                    ADVERTISING_IMAGES_URL = DzhApplication.getAppInstance().getResources().getString(R.string.ADVERTISING_IMAGES_URL);
                }
            } else {
                ADVERTISING_IMAGES_URL = DzhApplication.getAppInstance().getResources().getString(R.string.ADVERTISING_IMAGES_URL);
            }
        }
        return ADVERTISING_IMAGES_URL;
    }


    public static boolean isSupportSelfGroup() {
        if (isSupportSelfGroup == null) {
            // Cached after the first read through the null-means-unread Boolean field.
            isSupportSelfGroup = DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSelfGrouping);
        }
        return isSupportSelfGroup;
    }

    /**
     * 自选股同步按钮
     *
     * @return
     */
    public static boolean isSupportSelfStockSynchronization() {
        if (isSupportSelfStockSynchronization == null) {
            // Cached after the first read in the same way as isSupportSelfGroup().
            isSupportSelfStockSynchronization = DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSelfStockSynchronization);
        }
        return isSupportSelfStockSynchronization;
    }

    public static String getShenShanBanF10_url() {
        if (ShenShanBanF10_url == null) {
            // Read once from resources and cached.
            ShenShanBanF10_url = DzhApplication.getAppInstance().getResources().getString(R.string.ShenShanBanF10_url);
        }
        return ShenShanBanF10_url;
    }

    /**
     * 行情列表显示模式
     */
    public static int getListShowMode() {
        // The string is cached but parsed with Integer.valueOf on every call. For example, "2"
        // returns 2, while a non-numeric resource throws NumberFormatException on each call.
        if (listShowMode == null) {
            listShowMode = DzhApplication.getAppInstance().getResources().getString(R.string.listShowMode);
        }
        return Integer.valueOf(listShowMode);
    }

    /**
     * 移动端模式
     */
    public static int getMoblieMode() {
        // Same cache-then-parse pattern as getListShowMode(), over the moblieMode resource.
        if (moblieMode == null) {
            moblieMode = DzhApplication.getAppInstance().getResources().getString(R.string.moblieMode);
        }
        return Integer.valueOf(moblieMode);
    }

    /**
     * 刷新显示方式
     */
    public static int getRefreshShowMode() {
        // Re-read while the cached value is negative. For example, a resource value of 1 is cached
        // after the first call, but -1 would be fetched again each time.
        if (refreshShowMode < 0) {
            refreshShowMode = DzhApplication.getAppInstance().getResources().getInteger(R.integer.refreshShowMode);
        }
        return refreshShowMode;
    }

    public static boolean supportTechnology() {
        if (isSupportTechnology == null) {
            // Cached through the Boolean field, unlike isSupportHqTechnology(), which reads its
            // own switch on every call.
            isSupportTechnology = DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TECHNOLOGY);
        }
        return isSupportTechnology;
    }

    /**
     * Returns the boxed Integer cached on the first call.
     */
    public static Integer getTenderOfferSupportType() {
        if (tenderOfferSupportType == null) {
            tenderOfferSupportType = DzhApplication.getAppInstance().getResources().getInteger(R.integer.SUPPORT_TENDER_OFFER_TYPE);
        }
        return tenderOfferSupportType;
    }


    /**
     * 是否支持融资融券
     */
    public static boolean supportMargin() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_MARGIN);
    }

    public static boolean supportTradeNewStock() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_NEWSTOCK);
    }

    /**
     * 是否支持新版交易
     *
     * @return
     */
    public static boolean isSupportNewTrade() {
        // Cached after the first read, so the supportNewTradeFlag resource is consulted once.
        if (isSupportNewTrade == null) {
            isSupportNewTrade = DzhApplication.getAppInstance().getResources().getBoolean(R.bool.supportNewTradeFlag);
        }
        return isSupportNewTrade;
    }

    public static boolean supportTradeCashBao() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_CASHBAO);
    }

    public static boolean supportTradeAgreedrepurchase() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_AGREEDREPURCHASE);
    }

    public static boolean supportTradeOfferreourchse() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_OFFERREPURCHASE);
    }

    public static boolean supportTradeOpenFund() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_OPENFUND);
    }

    public static boolean supportTradeIFund() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_IFUND);
    }

    public static boolean supportSgt() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_SGT);
    }

    public static boolean supportOtc() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_OTC);
    }

    public static boolean supportGgt() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_GGT);
    }

    public static boolean supportGgtOpen() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_GGTOPEN);
    }

    public static boolean supportFundNewInter() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT__FUND_NEW_INTERFACE);
    }

    public static boolean supportMarginNewStock() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_MARGIN_NEWSTOCK);
    }

    public static boolean supportNationDebt() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NATIONAL_DEBT);
    }

    public static boolean isSupportCallMarket() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_HQ_CALL_MARKET);
    }

    public static boolean supportNewGgtHqList() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isNewGgtHq);
    }

    public static boolean isSupportMarketPriceGetCount() {
        if (isSupportMarketPriceGetCount == null) {
            isSupportMarketPriceGetCount = DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_MARKET_PRICE_GET_COUNT);
        }
        return isSupportMarketPriceGetCount;
    }

    /**
     * Returns runtime state set by setIsSMTrade() or setIsXiaoleiSMTrade(), not a resource value.
     */
    public static boolean isSMTrade() {
        return isSMTrade;
    }

    public static void setIsSMTrade(boolean isSMTrade) {
        // Can clear the flag as well as set it; setIsXiaoleiSMTrade() only ever sets it to true.
        DzhConstCustom.isSMTrade = isSMTrade;
    }

    public static boolean isXiaoleiSMTrade() {
        return isXiaoleiSMTrade;
    }

    public static boolean isGeerSMTrade() {
        return isGeerSMTrade;
    }

    /**
     * 按渠道开关记录SM交易状态，开启时同时标记为SM交易
     *
     * @param isXiaoleiSMTrade
     */
    public static void setIsXiaoleiSMTrade(boolean isXiaoleiSMTrade) {
        // Only one of the two channel fields is written, chosen by supportGeerSmTradeFlag, so the
        // other field keeps its previous value.
        if (DzhApplication.getAppInstance().getResources().getBoolean(R.bool.supportGeerSmTradeFlag)) {
            DzhConstCustom.isGeerSMTrade = isXiaoleiSMTrade;
        } else {
            DzhConstCustom.isXiaoleiSMTrade = isXiaoleiSMTrade;
        }
        // Passing false clears the chosen channel field but leaves isSMTrade as it was.
        if (isXiaoleiSMTrade) {
            setIsSMTrade(true);
        }
    }

    /**
     * True when either SM channel switch is on; it is read from resources on every call.
     */
    public static boolean isNeedRequestSmStage() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.supportXiaoleiSmTradeFlag)
                || DzhApplication.getAppInstance().getResources().getBoolean(R.bool.supportGeerSmTradeFlag);
    }

    public static boolean isSupportGeerSmTradeFlag() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.supportGeerSmTradeFlag);
    }


    public static String getSmCertUrl() {
        if (getTest()) {
            // The resource is a format pattern that receives the channel number as its single
            // argument, so a %d in it is replaced by, for example, 1234.
            return String.format(DzhApplication.getAppInstance().getResources().getString(R.string.SM_CERT_DOWN_URL_TEST), getFlag());
        } else {
            return String.format(DzhApplication.getAppInstance().getResources().getString(R.string.SM_CERT_DOWN_URL), getFlag());
        }
    }

    /**
     * 是否支持随机键盘
     */
    public static boolean isSupportRandomKeyBoard() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_RANDOM_KEYBOARD);
    }

    /**
     * 是否支持手机号加密
     *
     * @return
     */
    public static boolean isSupportEncryptPhone() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_ENCRYPT_PHONE);
    }

    /**
     * 判断应用是否支持资讯列表显示
     *
     * @return
     */
    public static boolean isSupportNews() {
        // True only when SUPPORT_NEWS is on and HIDDEN_ALL_NEWS is off. Any other combination,
        // including both on, returns false.
        boolean isNews = DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NEWS);
        boolean HIDDEN_ALL_NEWS = DzhApplication.getAppInstance().getResources().getBoolean(R.bool.HIDDEN_ALL_NEWS);
        if (isNews && !HIDDEN_ALL_NEWS) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHiddenAllNews() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.HIDDEN_ALL_NEWS);
    }

    public static boolean isSupportRequestPermissionNewStyle() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_REQUEST_PERMISSION_NEW_STYLE);
    }

    /**
     * 隐私保护 - 协议展示
     *
     * @return
     */
    public static boolean isSupportSercrityPolicy() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.sercrity_poricy);

    }

    public static String getSANBANCYB() {
        // Picks the test or production resource on every call, with no caching.
        if (getTest()) {
            return DzhApplication.getAppInstance().getResources().getString(R.string.SANBAN_CYB_TEST);
        } else {
            return DzhApplication.getAppInstance().getResources().getString(R.string.SANBAN_CYB);
        }
    }

    /**
     * 重点提示 - 是否支持
     *
     * @return
     */
    public static boolean isSupportImportantReminder() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_IMPORTANT_REMINDER);
    }

    /**
     * Despite the name, this returns the raw integer resource rather than a boolean.
     */
    public static int isSupportSHSZBJKZZMERGE() {
        return DzhApplication.getAppInstance().getResources().getInteger(R.integer.SUPPORT_SH_SZ_BJ_KZZ_MERGE);
    }

    /**
     * 股票期权是否隐藏资金
     *
     * @return
     */
    public static boolean isSupportStockOptionHideCapital() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_STOCK_OPTION_HIDE_CAPITAL);
    }

    public static boolean isShowBackBtnOnLoginScreen() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SHOW_BACKBTN_ON_LOGINSCREEN);
    }

    public static boolean isSupportCDRAppropriateness() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_CDR_APPROPRIATENESS);
    }

    public static boolean isSupportCDRPermission() {
        // Only checked in entrust mode 0. Any other mode returns false without reading the menu
        // resources.
        if (TradeHelper.entrust_mode == 0) {
            Resources resource = DzhApplication.getAppInstance().getResources();
            String cdr = resource.getString(R.string.TradeMenu_CDR);

            String[] ids = resource.getStringArray(R.array.TradeMenuMainIds);
            for (String id : ids) {
                // Each id names another string array that is looked up by name in the app package.
                // A name that does not exist gives identifier 0, and getStringArray then throws
                // Resources.NotFoundException.
                String[] tradeMenuMains = resource.getStringArray(resource.getIdentifier(id, "array", DzhApplication
                        .getAppInstance().getApplicationContext().getPackageName()));
                for (String tradeMenuMain : tradeMenuMains) {
                    // Returns on the first menu entry equal to the CDR label, so later arrays are
                    // not scanned.
                    if (tradeMenuMain.equals(cdr)) {

                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A superset of isSupportNewThreeMarketAfterRlueChange20180501(): whenever that method returns
     * true, this one does too, and the older rule switch adds one more way to be true.
     */
    public static boolean isSupportNewThreeMarketAfterRlueChange() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE)
                || DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE_20180501)
                || isSupportThreeMarketStock20200107()
                ;
    }

    /**
     * True when the 20180501 switch or the 20200107 three-market switch is on.
     * getMARKET_MENU_URL() uses it to choose the "_20.json" suffix.
     */
    public static boolean isSupportNewThreeMarketAfterRlueChange20180501() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE_20180501)
                || isSupportThreeMarketStock20200107()
                ;
    }

    public static boolean isSupportRiskTest() {
        Resources resource = DzhApplication.getAppInstance().getResources();
        //融资融券支持风险测评
        if (TradeHelper.entrust_mode == 1) {
            String appropriateness = resource.getString(R.string.TradeMenu_Appropriateness);
            String[] ids = resource.getStringArray(R.array.MarginMenuMainIds);
            for (String id : ids) {
                // Menu arrays are resolved by name at runtime, so each id in MarginMenuMainIds
                // must match a string-array resource in the package.
                String[] tradeMenuMains = resource.getStringArray(resource.getIdentifier(id, "array", DzhApplication
                        .getAppInstance().getApplicationContext().getPackageName()));
                for (String tradeMenuMain : tradeMenuMains) {
                    if (tradeMenuMain.equals(appropriateness)) {
                        return true;
                    }
                }
            }
            return false;
        }
        // Every mode other than 1 falls through to the plain resource switch.
        return resource.getBoolean(R.bool.SUPPORT_RISK_TEST);
    }

    /**
     * Two steps: first find the financial entry in any main trade menu, then require the
     * account-opening item in tradeFinancialMenu. Both must hold, and only in entrust mode 0.
     */
    public static boolean isSupportBankRiskTest() {
        Resources resource = DzhApplication.getAppInstance().getResources();
        //普通委托市场支持风险测评
        if (TradeHelper.entrust_mode == 0) {
            //查找支持金融产品的标识
            String financial = resource.getString(R.string.TradeMenu_Financial);
            boolean hasFinancial = false;

            String[] ids = resource.getStringArray(R.array.TradeMenuMainIds);

            for (String id : ids) {
                String[] tradeMenuMains = resource.getStringArray(resource.getIdentifier(id, "array", DzhApplication
                        .getAppInstance().getApplicationContext().getPackageName()));
                for (String tradeMenuMain : tradeMenuMains) {
                    // Sets the flag but does not stop, so every remaining menu array is still
                    // resolved and scanned.
                    if (tradeMenuMain.equals(financial)) {
                        hasFinancial = true;
                    }
                }
            }
            if (hasFinancial) {
                String[] financialItems = resource.getStringArray(R.array.tradeFinancialMenu);
                for (int i = 0; i < financialItems.length; i++) {
                    // Compares each financial menu item with the Financial_LCKH label and returns
                    // true on the first match.
                    if (financialItems[i].equals(DzhApplication.getAppInstance().getResources().getString(R.string.Financial_LCKH))) {
                        return true;
                    }
                }
            }
            return false;
        }
        // Every entrust mode other than 0 returns false.
        return false;
    }


    /**
     * 是否支持jiuzhou推送
     *
     * @return
     */
    public static boolean isSupportJiuzhouPush() {
        // Like most switches below, this one is not cached and reads resources on each call.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_JIUZHOU_PUSH);
    }

    public static boolean isSupportLoginMsgSeparate() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_LOGIN_MSG_SEPARATE);
    }

    /**
     * 是否是自选股交易版
     *
     * @return
     */
    public static boolean isXiangcaiSelfStockMode() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isXiangcaiSelfStockMode);
    }

    public static boolean supportLOFFundDetails() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_LOF_FUND_DETAILS);
    }

    public static boolean supportGeneralEntrustLOFFundDetails() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_GENERAL_ENTRUST_LOF_FUND_DETAILS);
    }

    public static boolean isGGTSupportETF() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_GGT_WITH_ETF);
    }

    public static boolean supportStockOptions() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_STOCKOPTION);
    }

    /**
     * 是否支持自选股交易版的交易预警功能
     *
     * @return
     */
    public static boolean isSupportSelfTransactionPush() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportSelfTransactionPush);
    }

    public static boolean isSupportTradingAssistantPush() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportTradingAssistantPush);
    }

    public static boolean isSupportStockWarnPush() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportStockWarnPush);
    }

    public static boolean isSupportSystemNewsPush() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportSystemNewsPush);
    }

    /**
     * 是否支持投资秘书推送
     *
     * @return
     */
    public static boolean isSupportInvestmentSecretaryPush() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportInvestmentSecretaryPush);
    }

    public static boolean isSupportLianchuLogin() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_LIANCHU_LOGIN);
    }

    public static boolean isSupportShangpinGuoJi() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_HQ_COMMODITY_GUOJI);
    }

    public static boolean isSupportXlSm() {
        // Reads the same supportXiaoleiSmTradeFlag resource that isNeedRequestSmStage() combines
        // with the other SM channel switch.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.supportXiaoleiSmTradeFlag);
    }

    public static boolean isSupportVoteNewScreen() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_VOTE_NEW_SCREEN);
    }

    public static boolean isSupportSmNewStyle() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_SM_NEW_STYLE);
    }

    public static boolean isSupportNorthernSyndromeFifty() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NORTHERN_SYNDROME_FIFTY);
    }

    public static boolean isSupportHqTechnology() {
        // Returns the SUPPORT_HQ_TECHNOLOGY switch as is, read on each call. getMARKET_MENU_URL()
        // uses it to choose the "_32.json" suffix.
        if (DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_HQ_TECHNOLOGY)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSupportStockOptionHorizontalScreen() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_STOCK_OPTION_HORIZONTAL_SCREEN);
    }

    public static boolean isSupportEarmarkedTextShow() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_EARMARKEDTEXT_SHOW);
    }

    public static boolean isSupportEarmarkedTextShowForceEverytime() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_EARMARKEDTEXT_SHOW_FOECE_EVERYTIME);
    }

    public static boolean isSupportThreeMarketStock20200107() {
        // Feeds both three-market rule checks above, so turning it on also makes both of them
        // return true.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_THREEMARKET_STOCK_20200107);
    }

    public static boolean isSupportChuanYeBanStock20200616() {
        // Chooses the "_35.json" market menu suffix when no higher-priority switch is on.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_CHUANGYEBAN_STOCK_20200616);
    }

    public static boolean isSupportInfrastructureREITS() {
        // Chooses the "_36.json" market menu suffix, which takes priority over the "_35" choice.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_INFRASTRUCTURE_REITS);
    }

    public static boolean isSupportSHRateBondRebuild() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_SH_RATE_BOND_REBUILD);
    }

    public static boolean isSupportFundSaleSystemRebuild() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_FUND_SALE_SYSTEM_REBUILD);
    }

    public static boolean isSupportSHSZRegistrationSystem() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_SH_SZ_REGISTRATION_SYSTEM);
    }

    public static boolean isSupportFundFuzzyMatch() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_FUND_FUZZY_MATCH);
    }

    public static boolean isSupportScanModeModify() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_SCAN_MODE_MODIFY);
    }

    public static boolean isSupportNewVersionFund() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_FUND_VERSION_NEW);
    }

    public static boolean isSupportNewVersionGgt() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_GGT_VERSION_NEW);
    }


    public static boolean isSupportElectionContractSign() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_ELECTION_CONTRACT_SIGN);
    }

    public static boolean isSupportSanbanConstituentStocksFromJson() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_SANBAN_CONSTITUENT_STOCKS_FROM_JSON);
    }

    public static boolean isSupportElderVersion() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_ELDER_VERSION);
    }

    public static boolean isSupportBackgroundBlurry() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_BACKGROUND_BLURRY);
    }

    public static boolean isSupportBuryingPoint() {
        // Shared by two URL builders: it chooses "_34td.json" for both the news directory and the
        // market menu when no earlier branch matches.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_BURYING_POINT);
    }

    public static boolean isSupportNewThreeBan() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NEW_THREE_BAN);
    }

    public static boolean isSupportDatongPushMessage() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_DATONG_SUOOPRT_PUSH_MESSAGE);
    }


    public static boolean isSupportHHStockFaseTrade() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_HH_STOCK_FAST_TRADE);
    }
    public static boolean isSupportFxjsbkt(){
    	return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_FXJSBKT);
    }
    public static boolean isSupportTszlbkt(){
    	return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TSZLBKT);
    }
    
    public static boolean isSupportHuiSou(){
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_HUI_SOU);
    }

    public static boolean isSupportAbbreviatedExpansion() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_ABBREVIATE_EXPANSION);
    }

    public static boolean isSupportRememberAccountSet() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_DELEGATE_REMEMBER_ACCOUNT_SET);
    }

    public static boolean isSupportAppendPercent() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_APPEND_PERCENT);
    }

    public static boolean isSupportStandardPTLShow() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_STANDARD_PROTOCOL_SHOW);
    }

    public static boolean isSupportPTLFutureUIShow() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_FUTURE_PROTOCOL_UI_SHOW);
    }


    public static boolean isSupportStandardBrowseMode() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_STANDARD_PROTOCOL_BROWSE_MODE);
    }

    public static boolean isSupportPwdSafeKeyboard() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_PWD_SAFE_KEYBOARD);
    }

    public static boolean isSupportSUPPORTNATIONALDEBTPOSITION() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NATIONAL_DEBT_POSITION);
    }

    public static boolean isSupportGuoShengOTC() {
        // Decided only by the channel number (true for 8626) rather than by any resource switch.
        return getFlag() == 8626;
    }

    public static boolean isSupportMarginHomeShowJzc() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_MARGIN_CAPITAL_HOME_SHOW_JZC);
    }

    public static boolean isSupportDispatchHttp() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_DISPATCH_HTTP);
    }

    public static boolean isSupportDispatchFixAgreement() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_DISPATCH_FIX_AGREEMENT);
    }

    public static boolean isSupportNewsDistribute() {
        // When on, the news directory URL uses the "_31.json" suffix, unless the new market style
        // switch is also on.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportNewsDistribute);
    }


    public static boolean isSupportConvertibleBondNewRule() {
        // Also turns on isSupportKcbkzzTip() through the OR there.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_CONVERTIBLE_BOND_NEW_RULE);
    }

    public static boolean isSupportBJStockExchange() {
        // Besides choosing the "_37" menu files, this switch also turns on
        // isSupportThreeTradeConvenient().
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_BJ_STOCK_EXCHANGE);
    }

    public static boolean isSupportBJSOConvertibleBond() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_BJ_SO_CONVERTIBLE_BOND);
    }

    public static boolean isSupportBjsNewBond() {
        // Both the resource switch and TradeHelper's business check must be true; the two entrust
        // variants below use the same AND.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_BJS_NEW_BOND)
                && TradeHelper.isSupportBjsNewBondBusiness();
    }
    public static boolean isSupportBjsNewBondEntrust() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_BJS_NEW_BOND_ENTRUST)
                && TradeHelper.isSupportBjsNewBondBusiness();
    }
    public static boolean isSupportBjsNewBondEntrustNegotiate() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_BJS_NEW_BOND_ENTRUST_NEGOTIATE)
                && TradeHelper.isSupportBjsNewBondBusiness();
    }

    public static boolean isSupportXZStockExchange() {
        // Has priority over the BJ exchange in getMARKET_MENU_URL(), where it selects the
        // "_38.json" file.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_XZ_STOCK_EXCHANGE);
    }

    public static boolean isSupportBjhgNew() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_BJHG_NEW);
    }

    public static boolean isSupportKcbkzzTip() {
        // True when either its own switch or the convertible bond new rule switch is on.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_KCBKZZ_TIP) || isSupportConvertibleBondNewRule();
    }


    public static boolean isSupportOnlineVoteHome() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_ONLINE_VOTE_HOME);
    }

    public static boolean isSupportMarginBJ() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_MARGIN_BJ);
    }

    public static boolean isSupportPublicNewsPush() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportPublicNewsPush);
    }

    public static boolean isSupportServicePush() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportServicePush);
    }

    public static boolean isSupportNewStockFirstOpenPush() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportNewStockFirstOpenPush);
    }

    public static boolean isSupportNewTipsPush() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportNewTipsPush);
    }

    public static boolean isSupportMineTab() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_MINE_TAB);
    }

    public static boolean isSupport22228Dialog() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_22228_DIALOG);
    }

    public static boolean isSupportDXJL() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_DXJL);
    }

    public static boolean isSupportTradeNewCovBond() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_NEW_CONVERTIBLE_BOND);
    }

    public static boolean isSupportMarginNewCovBond() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_MARGIN_NEW_CONVERTIBLE_BOND);
    }

    public static boolean isHaiTongMode() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isHaiTongMode);
    }

    public static boolean isHttpsCheck() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.HttpsCheck);
    }

    public static boolean isSupportHQBottomeMoreBotton() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.IS_SUPPORT_HQ_BOTTOM_MORE);
    }

    public static boolean isSupportNewAppropriateness() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.NEW_APPROPRIATENESS);
    }

    public static boolean isSupportShowNewStockRiskTips() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_SHOW_NEW_STOCK_RISK_TIPS);
    }

    /**
     * 仅测试版本下生效
     */
    public static boolean isSupportSyncClearAccountWhenExit() {
        // getTest() is evaluated first, so a release build returns false without reading the sync
        // switch.
        return getTest() && DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_SYNC_CLEAR_ACCOUNT_WHEN_EXIT);
    }

    public static boolean isSupportTechnologyQuery() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TECHNOLOGY_QUERY);
    }

    public static boolean isSupportThreeTradeConvenient() {
        // True when the own switch is on or the BJ exchange is supported, so the BJ switch alone
        // is enough.
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_THREE_TRADE_CONVENIENT)
                || isSupportBJStockExchange();
    }

    public static boolean isSupportTradeMainFunctionsEditable() {
        return DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_TRADEMAIN_FUNCTIONS_EDITABLE);
    }

}
