/*
 * Holds the app's settings and device facts behind one lazily built singleton. The constructor
 * reads the user's choices from MarketDataBase once into fields, and each setter updates its field
 * and writes the value back at once. Screen sizes and density are set from outside, and the system
 * display metrics are used until they are. The class also builds and sends the push setting
 * packets (3001) and the quote dispatch request (1000). It is the listener for both: it parses a
 * 1000 reply into the market server address and version info, and it marks a failed dispatch so
 * the next request asks again.
 */
package com.android.dazhihui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.network.packet.XCBaseHttpRequest;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.model.stock.XCUpDownItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.encrypt.StockEncryptor;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.torvetor.market.model.TradeCalendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The app's settings: the user's choices (look face, query style, push switches ...) are read
 * from MarketDataBase once and written back on every change; screen metrics, version and device
 * id describe this device; the rest comes from the quote dispatch (protocol 1000), whose reply
 * this class handles: the market server to connect to and the newest app version.
 */
public class SettingManager implements IRequestListener {

    /**
     * Keys under which these settings are kept in MarketDataBase.
     */
    public static final String LOOK_FACE = "dzh_look_face";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String SCREEN_ON_OR_OFF = "SCREEN_ON_OR_OFF";
    public static final String USER_RANID = "USER_RANID";
    public static final String AUTO_LOGIN = "AUTO_LOGIN";
    public static final String DISPATCH_ADDRESS = "dispatch_address";
    public static final String MAX911_WT_ADDRESS = "max911_wt_address";
    private static final String QUERY_STYLE = "QUERY_STYLE";
    private static final String REMIND_UPDATE_AGAIN = "REMIND_UPDATE_AGAIN";
    private static final String TRADE_CALENDAR = "TRADE_CALENDAR";
    /**
     * Each push switch is stored under this prefix plus its packet number, not its ordinal. For
     * example, NEW_STOCK is stored under "PUSH_SWITCH_10".
     */
    private static final String PUSH_PREFIX = "PUSH_SWITCH_";

    /** Platform type sent in the login and push packets: 2 is Android. */
    private static final int PLATFORM_TYPE_ANDROID = 2;

    /**
     * Built on first getInstance and kept for the life of the process.
     */
    private static SettingManager sInstance;

    /**
     * The application context (see getInstance), used for package info, display metrics and the
     * debuggable flag.
     */
    private final Context mContext;
    private LookFace mLookFace;
    private int mQueryStyle;
    private int mScreenOnorOff;
    private String mUserRanId;
    private int mIsLoginAuto;
    private int mRemindUpdateAgain;
    private boolean mSelfStockHighLight;
    private boolean mSelfStockBgAnimate;
    private boolean mCustomDigitalFonts;
    /**
     * Indexed by Push ordinal; filled from MarketDataBase in the constructor.
     */
    private final boolean[] mPush = new boolean[Push.values().length];
    private String mDeviceId;

    /**
     * 0 means not set: the getters then fall back to the system display metrics.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Added to the screen height by getScreenFullHeight; 0 until set.
     */
    private int mSystemStatusAreaHeight;
    private int mSystemBottomAreaheight;
    private float mDensity;
    private boolean mAppRunning;
    private boolean mPrivateAgreementReading;
    /**
     * -1 until a screen sets an index.
     */
    private int mStockInfoIndex = -1;
    private int mStockInfoOldIndex = -1;

    private String mNewVersion;
    private String mUpdateUrl;
    private String mUpdateWords;
    private String mBulletinWords;
    /** The dispatch requests in flight (a request's packets are gone once it has ended). */
    private final Set<IRequest> mDispatchRequests = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<IRequest, Boolean>()));

    private final LinkedHashMap<String, FunctionItemInfo> mFunctionData = new LinkedHashMap<>();
    private StockEncryptor mMarketEncryptor;
    private TradeCalendar mTradeCalendar;

    /** The push switches, in the order of their numbers in the push packets. */
    private enum Push {
        /**
         * The numbers jump from 5 to 10; the packet number is type, which is why code uses type,
         * not ordinal, on the wire and as a key.
         */
        STOCK_WARN(0), SELF_STOCK(1), PUBLISH_MSG(2), CLOUD_STRATEGY(3), LOTTERY(4), ZIXUAN_STOCK_WARN(5),
        NEW_STOCK(10), INVESTMENT_SECRETARY(11), TRADING_ASSISTANT(12), NEW_TIPS(13), SYSTEM_NEWS(14);

        final int type;

        Push(int type) {
            this.type = type;
        }
    }

    private SettingManager(Context context) {
        mContext = context;
        MarketDataBase db = MarketDataBase.getInstance();
        // Only a stored BLACK ordinal gives BLACK; any other stored value, or none, gives WHITE.
        mLookFace = db.getInt(LOOK_FACE, LookFace.WHITE.ordinal()) == LookFace.BLACK.ordinal() ? LookFace.BLACK : LookFace.WHITE;
        mQueryStyle = db.getInt(QUERY_STYLE, QueryStyle.ORIGINAL.getValue());
        mScreenOnorOff = db.getInt(SCREEN_ON_OR_OFF, 0);
        mUserRanId = db.getString(USER_RANID);
        mIsLoginAuto = db.getInt(AUTO_LOGIN, 0);
        mRemindUpdateAgain = db.getInt(REMIND_UPDATE_AGAIN, 0);
        // These three default to 1, so they read as on until the user turns them off.
        mSelfStockHighLight = db.getInt("SELF_STOCK_HIGH_LIGHT", 1) == 1;
        mSelfStockBgAnimate = db.getInt("SELF_STOCK_BG_ANIMATE", 1) == 1;
        mCustomDigitalFonts = db.getInt("CUSTOM_DIGITAL_FONTS", 1) == 1;
        for (Push p : Push.values()) {
            // Every push type defaults to on.
            mPush[p.ordinal()] = db.getInt(PUSH_PREFIX + p.type, 1) == 1;
        }
        mDeviceId = db.getString(DEVICE_ID);
        // The device id is made once: a random UUID with its dashes removed (32 hex characters).
        // It is stored at once, so later starts reuse it.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = UUID.randomUUID().toString().replace("-", "");
            db.put(DEVICE_ID, mDeviceId);
        }
        String calendar = db.getString(TRADE_CALENDAR);
        if (!TextUtils.isEmpty(calendar)) {
            // A calendar that fails to parse leaves mTradeCalendar null, and getTradeCalendar then
            // returns null.
            try {
                mTradeCalendar = new Gson().fromJson(calendar, TradeCalendar.class);
            } catch (RuntimeException ignored) {
            }
        }
        db.close();
    }

    public static synchronized SettingManager getInstance() {
        if (sInstance == null) {
            // Uses Utils.getApp() when DzhApplication has no instance yet. The application context
            // is kept, so no activity is held by the singleton.
            Context app = DzhApplication.getAppInstance() != null ? DzhApplication.getAppInstance() : Utils.getApp();
            sInstance = new SettingManager(app.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Opens and closes MarketDataBase for each write.
     */
    private void save(String key, int value) {
        MarketDataBase db = MarketDataBase.getInstance();
        db.put(key, value);
        db.close();
    }

    // ---- look and behaviour chosen by the user

    public LookFace getLookFace() {
        return mLookFace;
    }

    public void setLookFace(LookFace lookFace) {
        // Null is ignored, so the look face is never null.
        if (lookFace != null) {
            mLookFace = lookFace;
            save(LOOK_FACE, lookFace.ordinal());
        }
    }

    public void changeWhiteLookFace() {
        setLookFace(LookFace.WHITE);
    }

    public QueryStyle getQueryStyle() {
        // Any stored value other than NEW's reads as ORIGINAL.
        return mQueryStyle == QueryStyle.NEW.getValue() ? QueryStyle.NEW : QueryStyle.ORIGINAL;
    }

    public void setQueryStyle(int queryStyle) {
        mQueryStyle = queryStyle;
        save(QUERY_STYLE, queryStyle);
    }

    public void setQueryStyle(QueryStyle queryStyle) {
        // Null is saved as ORIGINAL.
        setQueryStyle(queryStyle == null ? QueryStyle.ORIGINAL.getValue() : queryStyle.getValue());
    }

    public int getScreenOnorOff() {
        return mScreenOnorOff;
    }

    public void setScreenOnorOff(int screenOnorOff) {
        mScreenOnorOff = screenOnorOff;
        save(SCREEN_ON_OR_OFF, screenOnorOff);
    }

    /**
     * Keeps the activity's screen on while the setting is on.
     */
    public void setScreenOn(Activity activity) {
        if (activity == null) {
            return;
        }
        // Any non-zero setting keeps the screen on; the flag is also cleared when it is 0, so
        // calling this after a change updates an open screen.
        if (mScreenOnorOff != 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public String getUserRanId() {
        // Never null: an unset id reads as "".
        return mUserRanId == null ? "" : mUserRanId;
    }

    public void setUserRanId(String userRanId) {
        mUserRanId = userRanId;
        MarketDataBase db = MarketDataBase.getInstance();
        db.put(USER_RANID, userRanId);
        db.close();
    }

    public int getIsLoginAuto() {
        return mIsLoginAuto;
    }

    public void setIsLoginAuto(int isLoginAuto) {
        // Kept as an int; this class only stores and returns it.
        mIsLoginAuto = isLoginAuto;
        save(AUTO_LOGIN, isLoginAuto);
    }

    public boolean isSelfStockHighLight() {
        return mSelfStockHighLight;
    }

    public void setSelfStockHighLight(boolean on) {
        mSelfStockHighLight = on;
        save("SELF_STOCK_HIGH_LIGHT", on ? 1 : 0);
    }

    public boolean isSelfStockBgAnimate() {
        return mSelfStockBgAnimate;
    }

    public void setSelfStockBgAnimate(boolean on) {
        mSelfStockBgAnimate = on;
        save("SELF_STOCK_BG_ANIMATE", on ? 1 : 0);
    }

    public boolean isCustomDigitalFonts() {
        return mCustomDigitalFonts;
    }

    // ---- push switches

    private boolean push(Push p) {
        return mPush[p.ordinal()];
    }

    private void setPush(Push p, boolean on) {
        mPush[p.ordinal()] = on;
        // Saved under the packet number. For example, LOTTERY is saved under "PUSH_SWITCH_4".
        save(PUSH_PREFIX + p.type, on ? 1 : 0);
    }

    public boolean isStockWarnPush() {
        return push(Push.STOCK_WARN);
    }

    public void setStockWarnPush(boolean on) {
        setPush(Push.STOCK_WARN, on);
    }

    public boolean isSelfStockPush() {
        return push(Push.SELF_STOCK);
    }

    public void setSelfStockPush(boolean on) {
        setPush(Push.SELF_STOCK, on);
    }

    public boolean isPublishMsgPush() {
        return push(Push.PUBLISH_MSG);
    }

    public void setPublishMsgPush(boolean on) {
        setPush(Push.PUBLISH_MSG, on);
    }

    public boolean isCloudStrategyPush() {
        return push(Push.CLOUD_STRATEGY);
    }

    public void setCloudStrategyPush(boolean on) {
        setPush(Push.CLOUD_STRATEGY, on);
    }

    public boolean isLotteryPush() {
        return push(Push.LOTTERY);
    }

    public void setLotteryPush(boolean on) {
        setPush(Push.LOTTERY, on);
    }

    public boolean ismZiXuanStockWarnPush() {
        return push(Push.ZIXUAN_STOCK_WARN);
    }

    public void setmZiXuanStockWarnPush(boolean on) {
        setPush(Push.ZIXUAN_STOCK_WARN, on);
    }

    public boolean ismNewStockPush() {
        return push(Push.NEW_STOCK);
    }

    public void setmNewStockPush(boolean on) {
        setPush(Push.NEW_STOCK, on);
    }

    public boolean ismInvestmentSecretaryPush() {
        return push(Push.INVESTMENT_SECRETARY);
    }

    public boolean ismTradingAssistantPush() {
        return push(Push.TRADING_ASSISTANT);
    }

    public boolean ismNewTipsPush() {
        return push(Push.NEW_TIPS);
    }

    public boolean ismSystemNewsPush() {
        return push(Push.SYSTEM_NEWS);
    }

    /**
     * Push messages are registered with the server only for a bound mobile number.
     */
    public boolean isSupportSendPushMessage() {
        // True only with a non-empty first entry in MOBILE_ACCOUNT; the senders below then write
        // that number, and otherwise they write "".
        return DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length > 0
                && !TextUtils.isEmpty(DelegateDataBase.MOBILE_ACCOUNT[0]);
    }

    /**
     * Fields shared by the 516 to 519 sub packets, in this order: mobile number or "", device id,
     * platform byte (2), app version. Each caller then appends its own fields.
     */
    private WrapRequest pushSubRequest(int subProtocol) {
        WrapRequest sub = new WrapRequest(subProtocol);
        sub.writeString(isSupportSendPushMessage() ? DelegateDataBase.MOBILE_ACCOUNT[0] : "");
        sub.writeString(getDeviceId());
        sub.writeByte(getPlatformType());
        sub.writeString(getVersion());
        return sub;
    }

    private void send3001(WrapRequest sub) {
        WrapRequest wrap = new WrapRequest(3001);
        // Written before the sub packet, so the outer 3001 packet starts with this byte.
        wrap.writeByte(2);
        wrap.writeSubWrapRequest(sub, 1, StockController.getInstance().getWarnSubExtend());
        // Sent as a before-login request, with this class as listener. handleResponse acts only on
        // protocol 1000, so 3001 replies are not used.
        NioRequest request = new NioRequest(wrap, NioRequest.NioRequestType.BEFRORE_LOGIN);
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * 3001/516: the push types that are switched on, as a u16 array of their numbers.
     */
    public void sendPushSettingPacket() {
        // Writes only the switches that are on, in enum order. For example, all on but LOTTERY
        // gives [0, 1, 2, 3, 5, 10, 11, 12, 13, 14].
        WrapRequest sub = pushSubRequest(516);
        List<Integer> types = new ArrayList<>();
        for (Push p : Push.values()) {
            if (push(p)) {
                types.add(p.type);
            }
        }
        int[] array = new int[types.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = types.get(i);
        }
        sub.writeShortArray(array);
        send3001(sub);
    }

    /**
     * 3001/517: binds this device to the mobile number for pushes.
     */
    public void sendPushSettingPacket517() {
        WrapRequest sub = pushSubRequest(517);
        // The one field after the common header.
        sub.writeByte(1);
        send3001(sub);
    }

    /**
     * 3001/518: tells the server the trade account that pushes of trade messages go to.
     */
    public void sendPushMessage() {
        WrapRequest sub = pushSubRequest(518);
        // An unset account is sent as "".
        sub.writeString(DelegateDataBase.LAST_ACCOUNT_ID == null ? "" : DelegateDataBase.LAST_ACCOUNT_ID);
        send3001(sub);
    }

    /**
     * 519 changes one type: its u16 number, then the on byte as given by the caller.
     */
    private void sendOnePushSetting(Push p, int on) {
        WrapRequest sub = pushSubRequest(519);
        sub.writeShort(p.type);
        sub.writeByte(on);
        send3001(sub);
    }

    public void sendZiXuanYuJingPushSetting(int on) {
        sendOnePushSetting(Push.ZIXUAN_STOCK_WARN, on);
    }

    public void sendXinGuTiXingPushSetting(int on) {
        sendOnePushSetting(Push.NEW_STOCK, on);
    }

    // ---- self stock sync with the HTTP self stock server (Xiangcai mode)

    public void sendRequestX300005() {
        // Built as an HTTP request; its URL depends on DzhConstCustom.getTest().
        XCBaseHttpRequest request = new XCBaseHttpRequest("X300005");
        request.addParam("mobile", isSupportSendPushMessage() ? DelegateDataBase.MOBILE_ACCOUNT[0] : "");
        request.addParam("version", "1.0");
        request.setUrl(request.getRequestURL(DzhConstCustom.getTest()));
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    public void sendRequestX300001(XCUpDownItem item) {
        XCBaseHttpRequest request = new XCBaseHttpRequest("X300001");
        request.addParam("mobile", isSupportSendPushMessage() ? DelegateDataBase.MOBILE_ACCOUNT[0] : "");
        // A null item sends an empty stock list.
        request.addParam("stock_list", item == null ? "" : item.toString());
        request.addParam("version", "1.0");
        request.setUrl(request.getRequestURL(DzhConstCustom.getTest()));
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    // ---- this device

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getPlatformType() {
        return PLATFORM_TYPE_ANDROID;
    }

    public String getPlatform() {
        return "android";
    }

    /**
     * The system the app runs on: Android release and device model.
     */
    public String getSystemId() {
        // Built from the platform's release and model strings, for example "Android <release>
        // <model>"; sent in the 1000 dispatch request.
        return "Android " + Build.VERSION.RELEASE + " " + Build.MODEL;
    }

    public String getVersion() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // Never null: a missing version name, or any failure to read package info, gives "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isDebug() {
        // Reflects the debuggable flag of the installed package.
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        // A width set by setScreenWidth wins; otherwise the current display metrics are used.
        return mScreenWidth > 0 ? mScreenWidth : metrics().widthPixels;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight > 0 ? mScreenHeight : metrics().heightPixels;
    }

    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    /**
     * The height with the status and navigation bars.
     */
    public int getScreenFullHeight() {
        // The status and bottom heights are 0 until set. For example, 1920 + 72 + 126 gives 2118.
        return getScreenHeight() + mSystemStatusAreaHeight + mSystemBottomAreaheight;
    }

    public void setSystemStatusAreaHeight(int height) {
        mSystemStatusAreaHeight = height;
    }

    public int getSystemBottomAreaheight() {
        return mSystemBottomAreaheight;
    }

    public void setSystemBottomAreaheight(int height) {
        mSystemBottomAreaheight = height;
    }

    public float getDensity() {
        return mDensity > 0 ? mDensity : metrics().density;
    }

    public void setDensity(float density) {
        mDensity = density;
    }

    public StockEncryptor getMarketEncryptor() {
        // Made on first use and then reused.
        if (mMarketEncryptor == null) {
            mMarketEncryptor = new StockEncryptor();
        }
        return mMarketEncryptor;
    }

    // ---- app state

    public boolean isAppRunning() {
        return mAppRunning;
    }

    public void SetAppRunning(boolean running) {
        mAppRunning = running;
    }

    public void setIsPrivateAgreementReading(boolean reading) {
        mPrivateAgreementReading = reading;
    }

    public int getStockInfoIndex() {
        return mStockInfoIndex;
    }

    public void setStockInfoIndex(int index) {
        mStockInfoIndex = index;
    }

    public int getStockInfoOldIndex() {
        return mStockInfoOldIndex;
    }

    public void setStockInfoOldIndex(int index) {
        mStockInfoOldIndex = index;
    }

    public LinkedHashMap<String, FunctionItemInfo> getFunctionData() {
        return mFunctionData;
    }

    public void putFunctionData(String key, FunctionItemInfo info) {
        // The map keeps insertion order, and a repeated key keeps its first position while its
        // value is replaced.
        mFunctionData.put(key, info);
    }

    public void clearFunctionData() {
        mFunctionData.clear();
    }

    /**
     * Remembers that the user closed this version of a stock's minute chart notice.
     */
    public void putCloseMinChartStockPollMap(String code, String version) {
        MarketDataBase db = MarketDataBase.getInstance();
        // One key per stock code, so a newer version replaces the older one.
        db.put("CLOSE_MIN_CHART_STOCK_POLL_" + code, version);
        db.close();
    }

    public boolean containCloseMinChartStockPoll(String code, String version) {
        MarketDataBase db = MarketDataBase.getInstance();
        String closed = db.getString("CLOSE_MIN_CHART_STOCK_POLL_" + code);
        db.close();
        // True only when this exact version was closed; a null version always gives false.
        return version != null && version.equals(closed);
    }

    public TradeCalendar getTradeCalendar() {
        // A calendar that is missing or not valid reads as null.
        return mTradeCalendar != null && mTradeCalendar.valid() ? mTradeCalendar : null;
    }

    /**
     * Reads the trade calendar kept in MarketDataBase (key TRADE_CALENDAR, the calendar's JSON)
     * again, so a calendar stored there since is used.
     */
    public void loadTradeCalendar() {
        MarketDataBase db = MarketDataBase.getInstance();
        String json = db.getString(TRADE_CALENDAR);
        db.close();
        // An empty key or bad JSON keeps the calendar already held.
        if (!TextUtils.isEmpty(json)) {
            try {
                mTradeCalendar = new Gson().fromJson(json, TradeCalendar.class);
            } catch (RuntimeException ignored) {
            }
        }
    }

    // ---- version check (from the dispatch reply)

    public String getNewVersion() {
        return mNewVersion == null ? "" : mNewVersion;
    }

    public String getUpdateUrl() {
        return mUpdateUrl == null ? "" : mUpdateUrl;
    }

    public String getUpdateWords() {
        return mUpdateWords == null ? "" : mUpdateWords;
    }

    public String getBulletinWords() {
        return mBulletinWords;
    }

    public void setBulletinWords(String words) {
        mBulletinWords = words;
    }

    /**
     * True when the dispatch named a newer version than this one.
     */
    public boolean getRemindUpdate() {
        // A plain string inequality: any non-empty version that differs from this build's version
        // name counts.
        return !TextUtils.isEmpty(mNewVersion) && !mNewVersion.equals(getVersion());
    }

    public int getRemindUpdateAgain() {
        return mRemindUpdateAgain;
    }

    public void setRemindUpdateAgain(int again) {
        mRemindUpdateAgain = again;
        // Stored as given; this class only stores and returns it.
        save(REMIND_UPDATE_AGAIN, again);
    }

    // ---- servers

    /**
     * The quote dispatch servers: the one set on the address screen (MarketDataBase key
     * dispatch_address) if any, else those of the app's resources (DzhConstCustom.getMARKET_SERVER).
     * An address is "host:port", or "ipv6/port".
     */
    public List<DispatchAddr> getDispatchAddress() {
        List<DispatchAddr> list = new ArrayList<>();
        MarketDataBase db = MarketDataBase.getInstance();
        String custom = db.getString(DISPATCH_ADDRESS);
        db.close();
        // A set address replaces the whole resource list rather than being added to it.
        String[] servers = !TextUtils.isEmpty(custom) ? new String[]{custom} : DzhConstCustom.getMARKET_SERVER();
        if (servers != null) {
            for (String s : servers) {
                if (s != null && s.trim().length() > 0) {
                    String addr = s.trim();
                    // A "/" marks the IPv6 form, because a colon there would be part of the
                    // address; entries that are blank after trimming are skipped.
                    list.add(new DispatchAddr(addr.contains("/") ? DispatchAddr.IPFamily.IPV6 : DispatchAddr.IPFamily.IPV4, addr));
                }
            }
        }
        return list;
    }

    /**
     * The trade server set on the address screen (MarketDataBase key max911_wt_address), or "".
     */
    public String getWtMax911Address() {
        MarketDataBase db = MarketDataBase.getInstance();
        String addr = db.getString(MAX911_WT_ADDRESS);
        db.close();
        // Never null.
        return addr == null ? "" : addr;
    }

    public NioRequest getProtocol1000Request(DispatchAddr addr) {
        return getProtocol1000Request(addr, "");
    }

    /**
     * The quote dispatch request (1000): version, system, platform, VIP byte, address family byte
     * (0 IPv4, 1 IPv6) and the carrier. Its reply is handled here.
     */
    public NioRequest getProtocol1000Request(DispatchAddr addr, String carrier) {
        WrapRequest wrap = new WrapRequest(1000);
        wrap.writeString(getVersion());
        wrap.writeString(getSystemId());
        wrap.writeString(getPlatform());
        // The fields are written in this order, which the dispatch server reads.
        wrap.writeByte(UserManager.getInstance().isVip());
        wrap.writeByte(addr != null && addr.family == DispatchAddr.IPFamily.IPV6 ? 1 : 0);
        wrap.writeString(carrier == null ? "" : carrier);
        NioRequest request = new NioRequest(wrap, NioRequest.NioRequestType.BEFRORE_LOGIN);
        // 6000 ms; after that handleTimeout runs dispatchFailed.
        request.setTimeout(6000L);
        // The address goes with the request, so whoever handles the request can tell which
        // dispatch server it went to.
        request.setExtraData(addr);
        request.setRequestListener(this);
        // Only requests built here are registered, and dispatchFailed reacts to nothing else.
        mDispatchRequests.add(request);
        return request;
    }

    /**
     * Forgets the market server, so the next request asks the dispatch again.
     */
    public void resetConnectArgument() {
        // Clearing the address also makes dispatchFailed retry later, since it checks for an empty
        // market address.
        TorvetorAddrManager.getInstance().setMarketAddr(null);
        NetworkManager.getInstance().setSessionId(0);
        NetworkManager.getInstance().setRequestDispatchAddress(true);
    }

    /**
     * Forgets the trade server and asks its dispatch again; the callers' DelegateDispatchListener
     * hears the answer.
     */
    public void resetDelegateFromDispath() {
        NetworkManager.getInstance().closeDelegateConnect();
        NetworkManager.getInstance().setRequestDelegateDispatchAddress(true);
        // Order matters: the old connection is closed and the flag set before the address is
        // judged again.
        NetworkManager.getInstance().judgeDelegateDispatchAddress();
    }

    /**
     * Called once the market server is known: requests held for it go out.
     */
    public void initAppAfterDispatchFinish() {
        NetworkManager.getInstance().notifyMarketDispatch();
    }

    /**
     * The dispatch reply (1000): u16 count and that many "host:port" market servers (the first is
     * used), then, when present, the trade servers (read by DelegateController) and three strings:
     * newest version, its download URL and what it brings.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (!(response instanceof NioResponse)) {
            return;
        }
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        // Push (3001) replies, and any reply without a body, stop here.
        if (data == null || data.protocolType != 1000 || data.data == null) {
            return;
        }
        try {
            ParseResponse parse = new ParseResponse(data.data);
            String[] servers = parse.readStrings();
            // A reply with only the market servers leaves the version fields as they were.
            if (parse.available() > 0) {
                // Read only to move past it to the version strings.
                parse.readStrings(); // trade servers: DelegateController reads the same reply for them
                mNewVersion = parse.readString();
                mUpdateUrl = parse.readString();
                mUpdateWords = parse.readString();
            }
            parse.close();
            // No server, or an empty first one, leaves the market address unset.
            if (servers.length == 0 || TextUtils.isEmpty(servers[0])) {
                return;
            }
            String server = servers[0];
            // "host:port" splits at the last ':' and "ipv6/port" at the last '/'. For example,
            // "h:8000" splits at index 1, giving host "h" and port 8000. An index of 0 or -1 (no
            // host, or no separator) stops here.
            int split = server.contains("/") ? server.lastIndexOf('/') : server.lastIndexOf(':');
            if (split <= 0) {
                return;
            }
            TorvetorAddrManager.getInstance().setMarketAddr(server.substring(0, split));
            TorvetorAddrManager.getInstance().setMarketPort(Integer.parseInt(server.substring(split + 1).trim()));
            // The dispatch flag is cleared before connecting, so the connection does not ask the
            // dispatch again.
            NetworkManager.getInstance().setRequestDispatchAddress(false);
            NetworkManager.getInstance().connectMarketServer();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * A dispatch (1000) that went unanswered leaves the market server unknown: unless another
     * dispatch address answered meanwhile, the next request asks the dispatch again (NetworkManager
     * does not count dispatch requests among its own timeouts). The push settings and the self
     * stock sync are sent again when they next change; their loss needs nothing.
     */
    @Override
    public void handleTimeout(IRequest request) {
        // Only a registered dispatch request has any effect.
        dispatchFailed(request);
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        dispatchFailed(request);
    }

    private void dispatchFailed(IRequest request) {
        // remove is true only for a request registered in getProtocol1000Request, and only once
        // for it. The retry flag is set only while no market address is known, so a failure after
        // another dispatch address answered changes nothing.
        if (mDispatchRequests.remove(request) && TextUtils.isEmpty(TorvetorAddrManager.getInstance().getMarketAddr())) {
            NetworkManager.getInstance().setRequestDispatchAddress(true);
        }
    }
}
