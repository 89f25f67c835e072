/*
 * Keeps app-wide stock state in one lazily created singleton: menu objects, server clock fields,
 * refresh intervals, UI flags, warning items, user-action records and self-selected-stock
 * observers. Several interval and first-open setters also write their value to MarketDataBase.
 * setContext registers a HeartPkgReceiver and sets a one-shot wake-up alarm that broadcasts the
 * receiver's action. sendHeartPackage picks which heartbeat packets to send from canPublish, and
 * each packet is built as an inner WrapRequest nested in an outer type-3001 request and sent
 * through NetworkManager. A main-looper Handler drives the 20-minute heartbeat loop and the 1.5 s
 * reset of the SH000001 sub-index scroll flag.
 */
package com.android.dazhihui.ui.controller;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.IReceivePacketListener;
import com.android.dazhihui.network.ISendPacketListener;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.UserPacketStatistic;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.receiver.HeartPkgReceiver;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.model.stock.FirstTabMenuVo;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockMinuteMenuVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.UserActionStruct;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 股票相关的控制类
 *
 */
public class StockController implements IRequestListener, ISendPacketListener, IReceivePacketListener {

    /**
     * Set only in the constructor and returned unchanged by getTencentAppId.
     */
    private String tencentAppId;

    private FirstTabMenuVo mFirstTabMenuVo;

    private static StockController s_Instance;

    private Context mContext = null;

    /**
     * Creates the instance on first call with no locking, so the first call should come from one
     * thread. After destory sets s_Instance to null, the next call builds and registers a new
     * controller.
     */
    public static StockController getInstance() {
        if (s_Instance == null) {
            s_Instance = new StockController();
        }
        return s_Instance;
    }

    /**
     * Java runs all field initializers before this body, even those declared further down, so
     * stockVos, mHandler and the observer list already exist here. The null initializer of mSSSMgr
     * is overwritten by the assignment below.
     */
    private StockController() {
        tencentAppId = "YOUR_TENCENT_APP_ID";
        NetworkManager.getInstance().addSendPacketListener(this);
        NetworkManager.getInstance().addReceivePacketListener(this);
        mSSSMgr = SelfSelectedStockManager.getInstance();

        mUpsVec = new Vector<>();
    }

    /**
     * Reverses the constructor's listener registration and the receiver registration done in
     * setContext. Clearing canPublish makes a stale reference's sendHeartPackage take the
     * set-public branch. Errors from unregisterReceiver are logged and swallowed, so teardown
     * continues.
     */
    public void destory() {
        NetworkManager.getInstance().removeSendPacketListener(this);
        NetworkManager.getInstance().removeReceivePacketListener(this);
        canPublish = false;
        s_Instance = null;
        if (mHeartPkgReceiver != null) {
            try {
                mContext.unregisterReceiver(mHeartPkgReceiver);
            } catch (Exception e) {
                DzhLog.logError("StockController unregisterReceiver error : ", e);
            }
        }
    }

    public String getTencentAppId() {
        return tencentAppId;
    }

    public FirstTabMenuVo getFirstTabMenuVo() {
        return mFirstTabMenuVo;
    }

    public void setFirstTabMenuVo(FirstTabMenuVo vo) {
        mFirstTabMenuVo = vo;
    }

    public StockMinuteMenuVo getStockMinuteMenuVo() {
        return stockMinuteMenuVo;
    }

    public void setStockMinuteMenuVo(StockMinuteMenuVo stockMinuteMenuVo) {
        this.stockMinuteMenuVo = stockMinuteMenuVo;
    }

    public MarketMenuVo getMarketMenuVo() {
        return marketMenuVo;
    }

    public void setMarketMenuVo(MarketMenuVo stockMenuVo) {
        marketMenuVo = stockMenuVo;
    }

    public MarketMenuVo getFundMenuVo() {
        return fundMenuVo;
    }

    public void setFundMenuVo(MarketMenuVo fundMenuVo) {
        this.fundMenuVo = fundMenuVo;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Records the local wall-clock time of this call. getServerTimeMillisGMT8 adds the time
     * elapsed since then to the stored date fields.
     */
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        this.localSetServerTimeMillis = System.currentTimeMillis();
    }

    public long getLocalSetServerTimeMillis() {
        return localSetServerTimeMillis;
    }

    /**
     * Falls back to the local clock while year, month and day are all zero, meaning no server date
     * is set. Otherwise it builds the stored date in GMT+8 and adds the time elapsed since
     * setServerTime. For example, if setServerTime ran 30,000 ms ago, the result is that instant
     * plus 30,000.
     */
    public long getServerTimeMillisGMT8() {
        if ((year == 0) && (month == 0) && (day == 0)) {
            return System.currentTimeMillis();
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // month is stored 1-based and Calendar months are 0-based, hence month - 1.
        cal.set(year, month - 1, day, hour, minute, second);
        // Calendar.getInstance starts from the current time, so without this up to 999 ms of
        // today's milliseconds would leak into the result.
        cal.set(Calendar.MILLISECOND, 0);
        long addTime = System.currentTimeMillis() - localSetServerTimeMillis;
        return cal.getTimeInMillis() + addTime;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * A zero interval is replaced by the 15 default and cached in the field only; nothing is
     * written to the database here.
     */
    public int getTimeMinute() {
        if (timeMinute == 0) {
            timeMinute = 15;
        }
        return timeMinute;
    }

    /**
     * Persists the value under TIME_MINUTE and closes the database after each single write.
     */
    public void setTimeMinute(int timeMinute) {
        this.timeMinute = timeMinute;
        MarketDataBase db = MarketDataBase.getInstance();
        db.put("TIME_MINUTE", this.timeMinute);
        db.close();
    }

    /**
     * Same zero-to-15 fallback as getTimeMinute, also not persisted.
     */
    public int getTimeKline() {
        if (timeKline == 0) {
            timeKline = 15;
        }
        return timeKline;
    }

    public void setTimeKline(int timeKline) {
        this.timeKline = timeKline;
        MarketDataBase db = MarketDataBase.getInstance();
        db.put("TIME_KLINE", this.timeKline);
        db.close();
    }

    /**
     * Unlike the minute and K-line intervals, a zero rank interval is returned as-is.
     */
    public int getTimeRank() {
        return timeRank;
    }

    /**
     * Persists under TIME_RANK, following the same open-put-close pattern as the other interval
     * setters.
     */
    public void setTimeRank(int timeRank) {
        this.timeRank = timeRank;
        MarketDataBase db = MarketDataBase.getInstance();
        db.put("TIME_RANK", this.timeRank);
        db.close();
    }

    public Vector<StockVo> getStockVos() {
        return stockVos;
    }

    /**
     * Null items are ignored, so every element added through here is non-null.
     */
    public void addStockVo(StockVo vo) {
        if (vo != null) {
            stockVos.add(vo);
        }
    }

    public void clearStockVos() {
        stockVos.clear();
    }

    public int getStockCodeArrayIndex() {
        return stockCodeArrayIndex;
    }

    public void setStockCodeArrayIndex(int stockCodeArrayIndex) {
        this.stockCodeArrayIndex = stockCodeArrayIndex;
    }

    public int getFundCodeArrayIndex() {
        return fundCodeArrayIndex;
    }

    public void setFundCodeArrayIndex(int fundCodeArrayIndex) {
        this.fundCodeArrayIndex = fundCodeArrayIndex;
    }

    /**
     * Out-of-range indexes return null instead of throwing; with 3 items, index 3 or -1 both give
     * null.
     */
    public StockVo getStockVo(int index) {
        if (index >= 0 && index < stockVos.size()) {
            return stockVos.elementAt(index);
        }
        return null;
    }

    /**
     * Replaces the reference, so later addStockVo and clearStockVos calls act on the caller's
     * vector.
     */
    public void setStockVos(Vector<StockVo> vos) {
        stockVos = vos;
    }

    public void setFundCodeArray(Vector<String[]> vos) {
        fundCodeArray = vos;
    }

    public Vector<String[]> getFundCodeArray() {
        return fundCodeArray;
    }

    public boolean getMainAdvForceClose() {
        return mainAdvForceClose;
    }

    public void setMainAdvForceClose(boolean force) {
        mainAdvForceClose = force;
    }

    public boolean getNewsListForceClose() {
        return newsListForceClose;
    }

    public void setNewsListForceClose(boolean force) {
        newsListForceClose = force;
    }

    public boolean getNewsDetailForceClose() {
        return newsDetailForceClose;
    }

    public void setNewsDetailForceClose(boolean force) {
        newsDetailForceClose = force;
    }

    public boolean getNewsLotteryDetailForceClose() {
        return newsLotteryDetailForceClose;
    }

    public void setNewsLotteryDetailForceClose(boolean force) {
        newsLotteryDetailForceClose = force;
    }

    public boolean isShownKlineTip() {
        return isShownKlineTip;
    }

    public void setIsShownKlineTip(boolean shown) {
        isShownKlineTip = shown;
    }

    public boolean isShownTimeIndexTip() {
        return isShownTimeIndexTip;
    }

    public void setIsShownTimeIndexTip(boolean shown) {
        isShownTimeIndexTip = shown;
    }

    public int getWarnMessageId() {
        return mWarnMsgId;
    }

    public void setWarnMessageId(int id) {
        mWarnMsgId = id;
    }

    public int getPublicMessageId() {
        return mPublicMsgId;
    }

    public void setPublicMessageId(int id) {
        mPublicMsgId = id;
    }

    private int mineStockInfoFlag = 1;// 默认加载自选股资讯

    public int getMineStockInfoFlag() {
        return mineStockInfoFlag;
    }

    public void setMineStockInfoFlag(int flag) {
        this.mineStockInfoFlag = flag;
    }

    public int getWarningId() {
        return warningId;
    }

    public void setWarningId(int id) {
        this.warningId = id;
    }

    public int getInfoAutoShow() {
        return infoAutoShow;
    }

    public void setInfoAutoShow(int infoAutoShow) {
        this.infoAutoShow = infoAutoShow;
    }

    public byte[] getMessageBoxChoice() {
        return messageBoxChoice;
    }

    public void setMessageBoxChoice(byte[] messageBoxChoice) {
        this.messageBoxChoice = messageBoxChoice;
    }

    public int getSmsMessageBoxChoice() {
        return smsMessageBoxChoice;
    }

    public void setSmsMessageBoxChoice(int smsMessageBoxChoice) {
        this.smsMessageBoxChoice = smsMessageBoxChoice;
    }

    public int getIsMarkName() {
        return isMarkName;
    }

    public void setIsMarkName(int isMarkName) {
        this.isMarkName = isMarkName;
    }

    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    /**
     * Stores the flag as 1 or 0 under FIRST_WARN.
     */
    public void setFirstOpen(boolean isFirstOpen) {
        this.isFirstOpen = isFirstOpen;
        MarketDataBase db = MarketDataBase.getInstance();
        int first = isFirstOpen ? 1 : 0;
        db.put("FIRST_WARN", first);
        db.close();
    }

    /**
     * After clearing the list, re-reads FIRST_WARN with default 1, so a missing key makes
     * isFirstOpen true. setFirstOpen then writes the value back.
     */
    public void clearUserActionStruct() {
        mUserActionStructsList.clear();
        MarketDataBase db = MarketDataBase.getInstance();
        this.setFirstOpen((db.getInt("FIRST_WARN", 1)) == 1);
        db.close();
    }

    private List<UserActionStruct> mUserActionStructsList = new ArrayList<UserActionStruct>();

    /**
     * Skips any action already in the list according to UserActionStruct.equals.
     */
    public void addUserActionStruct(UserActionStruct actionstruct) {
        if (!mUserActionStructsList.contains(actionstruct)) {
            mUserActionStructsList.add(actionstruct);
        }
    }

    public List<UserActionStruct> getUserActionStructList() {
        return mUserActionStructsList;
    }

    /**
     * Returns the first entry whose stockCode equals code and whose id equals action, or null when
     * none matches.
     */
    public UserActionStruct getUserActionStruct(String code, int action) {
        for (UserActionStruct struct : mUserActionStructsList) {
            // Skips entries with a null stock code and keeps checking the entries after them.
            if (struct.stockCode == null) {
                continue;
            }
            if (struct.stockCode.equals(code) && struct.id == action) {
                return struct;
            }
        }
        return null;
    }

    private Map<String, String> newsIdMap = new HashMap<String, String>();

    public Map<String, String> getNewsIdMap() {
        return newsIdMap;
    }

    public void setNewsIdMap(Map<String, String> map) {
        this.newsIdMap = map;
    }

    public int getShowPopTitle() {
        return showPopTitle;
    }

    public void setShowPopTitle(int showPopTitle) {
        this.showPopTitle = showPopTitle;
    }

    public boolean canPublish() {
        return canPublish;
    }

    public void setCanPublish(boolean canPublish) {
        this.canPublish = canPublish;
    }

    public int getWarnSubExtend() {
        return warnSubExtend;
    }

    public void setWarnSubExtend(int warnSubExtend) {
        this.warnSubExtend = warnSubExtend;
    }

    public int getWarnMessNum() {
        return warnMessNum;
    }

    public void setWarnMessNum(int warnMessNum) {
        this.warnMessNum = warnMessNum;
    }

    public void setTimeStockMine(int time) {
        this.timeStockMine = time;
        MarketDataBase db = MarketDataBase.getInstance();
        db.put("TIME_STOCK_MINE", time);
        db.close();
    }

    public int getTimeStockMine() {
        return this.timeStockMine;
    }

    public String getUserCenterUrl() {
        return userCenterUrl;
    }

    public void setUserCenterUrl(String userCenterUrl) {
        this.userCenterUrl = userCenterUrl;
    }

    /**
     * Creates the list on first use, so this getter never returns null.
     */
    public List<WarningItem> getWarningSets() {
        if (warningSets == null) {
            warningSets = new ArrayList<WarningItem>();
        }
        return warningSets;
    }

    /**
     * Accepts null; the next getWarningSets, addWarningSetsItem or clearWarningSets call recreates
     * an empty list.
     */
    public void setWarningSets(List<WarningItem> warningSets) {
        this.warningSets = warningSets;
    }

    /**
     * Null items are dropped, so the list holds only non-null entries from this path.
     */
    public void addWarningSetsItem(WarningItem warningItemT) {
        if (warningSets == null) {
            warningSets = new ArrayList<WarningItem>();
        }
        if (warningItemT != null) {
            warningSets.add(warningItemT);
        }

    }

    public void clearWarningSets() {
        if (warningSets == null) {
            warningSets = new ArrayList<WarningItem>();
        }
        warningSets.clear();
    }

    public WarningItem getWarningItem() {
        return warningItem;
    }

    public void setWarningItem(WarningItem warningItem) {
        this.warningItem = warningItem;
    }

    /**
     * Stores the context and hands it to the self-selected-stock manager. It registers a
     * HeartPkgReceiver for the "com.android.dazhihui" action and sets an alarm that broadcasts
     * that action HEART_PERIOD later. Each call creates and registers a new receiver object.
     */
    public void setContext(Context context) {
        this.mContext = context;
        mSSSMgr.setContext(context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.dazhihui");
        mHeartPkgReceiver = new HeartPkgReceiver();
        this.mContext.registerReceiver(mHeartPkgReceiver, intentFilter);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.android.dazhihui");
        // 兼容 android 12
        PendingIntent sender;
        // On API S and above, getBroadcast requires FLAG_IMMUTABLE or FLAG_MUTABLE;
        // FLAG_UPDATE_CURRENT makes later calls reuse the same PendingIntent and update it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(mContext, 0, intent,
                    (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        }
        long firstTime = System.currentTimeMillis();
        firstTime += HEART_PERIOD;
        // set schedules a single delivery, 60,000 ms after now. RTC_WAKEUP wakes the device for
        // it. Since the request code and action are fixed, a later call replaces this alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
    }

    /**
     * These interval defaults of 15 are what the getters return until a setter runs.
     */
    private int timeMinute = 15;
    private int timeKline = 15;
    private int timeRank = 15;
    /**
     * Zero year, month and day mean no server date is set; getServerTimeMillisGMT8 tests these
     * three.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    private StockMinuteMenuVo stockMinuteMenuVo;
    private MarketMenuVo marketMenuVo;
    private MarketMenuVo fundMenuVo;
    private long serverTime;
    private long localSetServerTimeMillis;

    private Vector<StockVo> stockVos = new Vector<StockVo>();
    private Vector<String[]> fundCodeArray = new Vector<String[]>();

    private int stockCodeArrayIndex = 0;
    private int fundCodeArrayIndex = 0;

    private boolean mainAdvForceClose = false;
    private boolean newsListForceClose = false;
    private boolean newsDetailForceClose = false;
    private boolean newsLotteryDetailForceClose = false;

    private boolean isShownKlineTip = true;
    private boolean isShownTimeIndexTip = true;
    private int mWarnMsgId = 0;
    private int mPublicMsgId = 0;

    private int warningId = 0;
    private int infoAutoShow = 0;
    private byte[] messageBoxChoice = new byte[3]; // 消息盒子选择
    private int smsMessageBoxChoice = 1; // 消息盒子选择是通过短信查看还是登录查看 1登录查看 0短信查看
    private int isMarkName = 0; // 是否需要实名认证 1-需要实名认证，0-不需要实名认证

    private boolean isFirstOpen = false;
    private int showPopTitle = 0;
    private boolean canPublish = false;
    private int warnSubExtend = 0; // 版本控制
    private int warnMessNum = 0;
    /**
     * Default interval of 10 until setTimeStockMine stores another value.
     */
    private int timeStockMine = 10;
    private String userCenterUrl = "";
    /**
     * Stays null until first touched by a warning-set accessor.
     */
    private List<WarningItem> warningSets = null;
    private WarningItem warningItem = null;

    private SelfSelectedStockManager mSSSMgr = null;

    /**
     * notifySelfStockUpdate iterates this plain ArrayList directly, so an observer must not
     * register or unregister from inside notifyUpdate.
     */
    private List<SelfStockObserver> selfStockObserverList = new ArrayList<SelfStockObserver>();

    /**
     * Duplicates are allowed; an observer registered twice is notified twice per update.
     */
    public void registSelfStockObserver(SelfStockObserver ossk) {
        if (ossk != null) {
            selfStockObserverList.add(ossk);
        }
    }

    /**
     * Removes one occurrence, so an observer registered twice needs two calls.
     */
    public void unRegistSelfStockObserver(SelfStockObserver ossk) {
        if (ossk != null && selfStockObserverList.contains(ossk)) {
            selfStockObserverList.remove(ossk);
        }
    }

    /**
     * Notifies observers synchronously on the caller's thread, in registration order.
     */
    public void notifySelfStockUpdate() {
        for (SelfStockObserver ossk : selfStockObserverList) {
            ossk.notifyUpdate();
        }
    }

    public interface SelfStockObserver {
        void notifyUpdate();
    }

    public SelfSelectedStockManager getSelfStockManager() {
        return mSSSMgr;
    }

    private Util.CameraPara mCameraPara = null;

    public Util.CameraPara getCameraConfig() {
        return mCameraPara;
    }

    public void setCameraConfig(Util.CameraPara cp) {
        mCameraPara = cp;
    }

    private boolean mMainPageMaskFlag = false;

    public boolean getMainPageMaskFlag() {
        return mMainPageMaskFlag;
    }

    public void setMainPageMaskFlag(boolean mMainPageMaskFlag) {
        this.mMainPageMaskFlag = mMainPageMaskFlag;
    }

    private String onLineNumber = "";// 当前用户在线数量

    public String getOnLineNumber() {
        return onLineNumber;
    }

    public void setOnLineNumber(String onLineNumber) {
        this.onLineNumber = onLineNumber;
    }

    /**
     * Builds inner request 102 with empty token and cid, account, user id, device id, platform
     * type, version and the last public message id. It nests it in an outer 3001 request whose
     * first byte is 2. The controller is set as listener, but its callbacks are empty.
     */
    public void sendPublicHeart() {
        WrapRequest wrapRequest = new WrapRequest(3001);
        wrapRequest.writeByte(2);
        WrapRequest request = new WrapRequest(102);
        request.writeString("");// token
        request.writeString("");// cid
        String account = UserManager.getInstance().getPhoneNumber();
        // Only accounts of 11 or more characters are sent; for example, a 10-character value goes
        // out as an empty string.
        if (account != null && account.length() >= 11) {
            request.writeString(account);// 给服务器发送的账号：用户有账号标识
        } else {
            request.writeString("");
        }
        request.writeString(UserManager.getInstance().getUserId());
        request.writeString(SettingManager.getInstance().getDeviceId());
        request.writeByte(SettingManager.getInstance().getPlatformType());
        request.writeString(SettingManager.getInstance().getVersion());
        request.writeInt(this.mPublicMsgId);
        // warnSubExtend is passed along with the nested packet; the field's own comment names it
        // version control.
        wrapRequest.writeSubWrapRequest(request, this.warnSubExtend);
        AbstractRequest ar = new NioRequest(wrapRequest, NioRequest.NioRequestType.NO_SCREEN);
        ((NioRequest) ar).setRequestListener(this);
        NetworkManager.getInstance().sendRequest(ar);
    }

    /**
     * 心跳包
     */
    public void sendHeartPackage() {
        // Sends nothing unless service push is supported and the network is available. When
        // canPublish is true it sends the warning and public heartbeats; otherwise it sends only
        // the set-public packet.
        if (!DzhConstCustom.isSupportServicePush()) {
            return;
        }
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            if (this.canPublish) {
                sendWarningHeart();
                sendPublicHeart();
            } else {
                sendSetPublicHeart();
            }
        }
    }

    /**
     * Same field layout as sendPublicHeart, but it uses type 101 and ends with a short value of 2
     * instead of the message id. The request asks for no ack.
     */
    public void sendSetPublicHeart() {
        WrapRequest wrapRequest = new WrapRequest(3001);
        wrapRequest.writeByte(2);

        WrapRequest request = new WrapRequest(101);
        request.writeString("");// token
        request.writeString("");// cid
        String account = UserManager.getInstance().getPhoneNumber();
        if (account != null && account.length() >= 11) {
            request.writeString(account);// 给服务器发送的账号：用户有账号标识
        } else {
            request.writeString("");
        }
        request.writeString(UserManager.getInstance().getUserId());
        request.writeString(SettingManager.getInstance().getDeviceId());
        request.writeByte(SettingManager.getInstance().getPlatformType());
        request.writeString(SettingManager.getInstance().getVersion());
        request.writeShort((short) 2);
        wrapRequest.writeSubWrapRequest(request, this.warnSubExtend);
        NioRequest nio = new NioRequest(wrapRequest, NioRequest.NioRequestType.NO_SCREEN);
        nio.setNeedAck(false);
        nio.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(nio);
    }

    /**
     * Type 305 under an outer request whose first byte is 0, carrying mWarnMsgId. No ack is
     * requested and no listener is set.
     */
    public void sendWarningHeart() {
        WrapRequest wrapRequest = new WrapRequest(3001);
        wrapRequest.writeByte(0);

        WrapRequest request = new WrapRequest(305);
        request.writeString("");// token
        request.writeString("");// cid
        String account = UserManager.getInstance().getPhoneNumber();
        if (account != null && account.length() >= 11) {
            request.writeString(account);// 给服务器发送的账号：用户有账号标识
        } else {
            request.writeString("");
        }
        request.writeString(UserManager.getInstance().getUserId());
        request.writeString(SettingManager.getInstance().getDeviceId());
        request.writeByte(SettingManager.getInstance().getPlatformType());
        request.writeString(SettingManager.getInstance().getVersion());
        request.writeInt(this.mWarnMsgId);
        wrapRequest.writeSubWrapRequest(request, this.warnSubExtend);
        NioRequest nio = new NioRequest(wrapRequest, NioRequest.NioRequestType.NO_SCREEN);
        nio.setNeedAck(false);
        NetworkManager.getInstance().sendRequest(nio);
    }

    /**
     * Replaces warningSets with an empty list before sending type 347 with the user name, device,
     * platform and version. It passes the extra argument 1 to writeSubWrapRequest.
     */
    public void sendSetWarningHeart() {
        WrapRequest wrapRequest = new WrapRequest(3001);
        warningSets = new ArrayList<WarningItem>();
        wrapRequest.writeByte(2);
        WrapRequest request = new WrapRequest(347);
        request.writeString(UserManager.getInstance().getUserName());
        request.writeString(SettingManager.getInstance().getDeviceId());
        request.writeByte(SettingManager.getInstance().getPlatformType());
        request.writeString(SettingManager.getInstance().getVersion());
        wrapRequest.writeSubWrapRequest(request, 1, this.warnSubExtend);
        NioRequest nio = new NioRequest(wrapRequest, NioRequest.NioRequestType.NO_SCREEN);
        nio.setNeedAck(false);
        NetworkManager.getInstance().sendRequest(nio);
    }

    /**
     * -1 means no sub-index; the boolean is the 1.5 s window in which isShanZhengScoolToSubIndex
     * can return true.
     */
    private int mShanZhengSubIndex = -1;
    private boolean isShanZhengScoolToSubIndex = false;

    /**
     * True only inside the window, with a non-negative sub-index, and for a stock whose code
     * equals SH000001 ignoring case; a null stock or code gives false.
     */
    public boolean isShanZhengScoolToSubIndex(StockVo stockVo) {
        return isShanZhengScoolToSubIndex && getInstance().getmShanZhengSubIndex() >= 0 && stockVo != null && stockVo.getCode() != null
                && "SH000001".equalsIgnoreCase(stockVo.getCode());
    }

    public int getmShanZhengSubIndex() {
        return mShanZhengSubIndex;
    }

    public void setmShanZhengSubIndex(int mShanZhengSubIndex) {
        this.mShanZhengSubIndex = mShanZhengSubIndex;
        // A negative index clears the flag at once. A reset already queued still fires later and
        // writes the same values.
        if (mShanZhengSubIndex < 0) {
            isShanZhengScoolToSubIndex = false;
        } else {
            isShanZhengScoolToSubIndex = true;
            // Arms the scroll flag for 1.5 s. A pending reset from an earlier call is removed first,
            // so a second call inside that window gets its own full 1.5 s.
            mHandler.removeMessages(RESET_SZ_SCOOL_TO_SUBINDEX_MSG);
            mHandler.sendEmptyMessageDelayed(RESET_SZ_SCOOL_TO_SUBINDEX_MSG, 1500L);
        }
    }

    public void setShanZhengScoolToSubIndex(boolean flag) {
        isShanZhengScoolToSubIndex = flag;
    }

    /**
     * Message what-codes for mHandler; HEART_MSG is 0, matching the literal 0 used in
     * handleMessage.
     */
    private static final int HEART_MSG = 0;
    private static final int RESET_SZ_SCOOL_TO_SUBINDEX_MSG = 3;

    /**
     * 心跳包轮询周期
     */
    private static final long HEART_PERIOD = 60 * 1000;

    /**
     * Bound to the main looper, so both messages are handled on the main thread. The anonymous
     * subclass keeps a reference to this controller.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case HEART_MSG:
                // Removing any pending heartbeat first keeps at most one queued. The next one is
                // rescheduled 1,200,000 ms (20 minutes) ahead before sending, so the loop
                // continues even when sendHeartPackage returns early.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 60 * 20 * 1000);
                sendHeartPackage();
                break;
            case RESET_SZ_SCOOL_TO_SUBINDEX_MSG:
                setShanZhengScoolToSubIndex(false);
                // Writes -1 straight into the field, so no new reset is scheduled; both parts of
                // the SH000001 check now fail.
                assignShanZhengSubIndex(StockController.this, -1);
                break;
            default:
                break;
            }
        }
    };

    /**
     * All six listener callbacks are empty, so responses, timeouts, network errors and every
     * packet seen by NetworkManager are ignored here.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {

    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    @Override
    public void receiveCorrespondingPacket(IRequest request, IResponse response) {

    }

    @Override
    public void receivePacket(IResponse response) {

    }

    @Override
    public void sendPacket(IRequest request) {

    }

    /**
     * Non-null only after setContext; destory uses it to unregister.
     */
    private HeartPkgReceiver mHeartPkgReceiver;

    public boolean isFirstHome() {
        return mIsFirstHome;
    }

    public void setIsFirstHome(boolean isFirstHome) {
        this.mIsFirstHome = isFirstHome;
    }

    private boolean mIsFirstHome;

    public boolean isFirstIn() {
        return mIsFirstIn;
    }

    public void setIsFirstIn(boolean isFirstIn) {
        this.mIsFirstIn = isFirstIn;
    }

    private boolean mIsFirstIn;

    /**
     * Always 30, independent of any state.
     */
    public int getRequestTableLength() {
        return 30;
    }

    /**
     * Sets the private field directly, bypassing setmShanZhengSubIndex, so the flag is untouched
     * and no reset is queued. It returns subIndex as given.
     */
    public static int assignShanZhengSubIndex(StockController controller, int subIndex) {
        controller.mShanZhengSubIndex = subIndex;
        return subIndex;
    }

    /**
     * Exposes the main-thread handler that also carries the heartbeat and reset messages.
     */
    public static Handler getHandler(StockController controller) {
        return controller.mHandler;
    }

    private Vector<UserPacketStatistic> mUpsVec;

}
