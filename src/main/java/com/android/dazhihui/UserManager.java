/*
 * Manages the market-data user session as a process-wide singleton. It builds binary login
 * requests (protocol 2972 with sub-request 130, plus a 2986 part for the session id) and sends
 * them through NetworkManager. As the IRequestListener of those requests, it parses the replies to
 * set login state, session ids, rights bits and user info. Login starts from a main-looper Handler
 * after a 1.2 s delay; when the market encryptor has no public key, a sub-type 125 key request
 * runs first and its next-task handler sends the login. It also gets the SZMARKET server address
 * from dispatch servers, retrying across the address list, connects to it and logs in there a
 * second time.
 */
package com.android.dazhihui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.android.dazhihui.ILoginListener.LoginStatus;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest.ServerAddressType;
import com.android.dazhihui.network.packet.DispatchTradeNioRequest;
import com.android.dazhihui.network.packet.DispatchTradeNioResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioRequest.NioRequestType;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.NioResponse.ResponseData;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.RequestNextHandler;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.DispatchTradePack;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.NetWorkUtil;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.model.DispatchAddr.IPFamily;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.selfgroup.SelfUtils;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Utils;
import com.android.dazhihui.util.encrypt.EncryptTools;
import com.android.dazhihui.util.encrypt.StockEncryptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists, reached through getInstance(). It registers itself as the listener of
 * every request it builds, so handleResponse, handleTimeout and netException tell requests apart
 * by comparing references with the request fields below.
 */
public class UserManager implements IRequestListener {
    /**
     * Result codes as stored in isLogin from a sub-type 130 reply; isLogin() treats only 0 as
     * logged in, and -1 (NOT_LOGIN) is the reset value.
     */
    public static final int LOGIN_FAIL = 2;
    public static final int LOGIN_MISTAKE = 1;
    public static final int LOGIN_SUCCESS = 0;
    /**
     * Delay in milliseconds used by login() and level2Login() before their Handler message fires,
     * and the throttle window of loginRequestAutoAgain().
     */
    private static final long LOGIN_DELAYED_TIME = 1200;
    /**
     * Values of mLoginType. genLoginRequest needs a phone number and verify code for 0, a one-key
     * token for 1, and a phone number and MD5 password for 2.
     */
    public static final int MOBILE_LOGIN = 0;
    public static final int NOT_LOGIN = -1;
    public static final int ONE_CLICK_LOGIN = 1;
    public static final int PASSWORD_LOGIN = 2;
    private static final int STATISTIC_MSG = 0;
    private static final long STATISTIC_PERIOD = 60000;
    private static final int SYNC_SELF_STOCK_MSG = 1;
    /**
     * 85,800,000 ms is 23 h 50 min, so checkTokenValidate treats a token as stale ten minutes
     * before the 86,400 s (24 h) of TOKEN_VALID_TIME.
     */
    public static final long TOKEN_END_TIME = 85800000;
    public static final int TOKEN_VALID_TIME = 86400;
    /**
     * Message codes handled by mHandler; each one is removed before it is re-posted, so at most
     * one of each kind is pending.
     */
    private static final int USERLOGIN_AGAIN_MSG = 5;
    private static final int USERLOGIN_LEVEL2_MSG = 3;
    private static final int USERLOGIN_MSG = 2;
    /**
     * Created lazily by getInstance() and reused from then on.
     */
    private static UserManager s_Instance;
    /**
     * Cache filled by getDeviceId(); once it holds exactly 32 characters it is returned without
     * further work.
     */
    public String deviceId;
    public int isFirstThirdLogin;
    /**
     * Key passed to Utils.parseRegisterInfo to decode the password and msisdn fields of a
     * successful login reply.
     */
    private byte[] keyVals;
    private String lotteryUser;
    private int lotteryUserId;
    private String mAuthCode;
    /**
     * Dispatch servers rebuilt by setDispatchAddress; their count bounds both the retry counter
     * and the error counter.
     */
    private List<DispatchAddr> mDispatchAdds;
    /**
     * Integers read from a successful level-1 login reply, cleared to null by exceptionLogout.
     */
    private int[] mLimitTime;
    /**
     * Host and port of the SZMARKET server taken from a dispatch reply, also pushed to
     * TorvetorAddrManager before connectSzMarketServer is called.
     */
    private String mMarketSzAddr;
    private int mMarketSzPort;
    private String mOneKeyCarrier;
    private String mOneKeySdkVersion;
    private String mOneKeyToken;
    private String mVerifyCode;
    private String securityCaptcha;
    /**
     * Time in milliseconds when setToken last ran; checkTokenValidate measures the token's age
     * from this value.
     */
    private long tokenTime;
    private String userImgUrl;
    /**
     * Time of the last loginRequestAutoAgain scheduling, used to space out retries.
     */
    private long lastTime = 0;
    /**
     * Rights bitmask from the level-1 reply; bit 7 decides whether a second SZMARKET login is
     * started and is also persisted under LIMITS.
     */
    private long mLimitRight = 0;
    private int mbirdVipLimitTime = 0;
    private int myttdLimitTime = 0;
    private int isVip = 0;
    private String userName = "";
    private String nickName = "";
    private String userMD5Pwd = "";
    private String userId = "";
    private String phoneNumber = null;
    private int userScore = 0;
    private int userGrade = 0;
    /**
     * -1 before any login or after exceptionLogout; otherwise the last level-1 result code from a
     * sub-type 130 reply.
     */
    private int isLogin = -1;
    /**
     * Last status passed to changeLoginStatus; setLoginStatus and resetLoginStatus change it
     * without telling listeners.
     */
    private LoginStatus loginStatus = LoginStatus.END_LOGIN;
    /**
     * Listeners notified in the order they were added; ILoginListener instances hear every
     * START_LOGIN/END_LOGIN change.
     */
    private List<ILoginListener> mLoginListenerList = new ArrayList();
    private List<ILogoutListener> mLogoutListenerList = new ArrayList();
    private static final int DISPATCH_MSG = 4;
    public String activity_url = "";
    private String vuserinfo = "";
    private boolean vuser = false;
    /**
     * The request fields hold the last request of each kind. Replies are routed by reference, so
     * once a field is reassigned, later replies to the old request no longer match and fall
     * through to the generic protocol-type branch.
     */
    private NioRequest mEncrytRequest = null;
    private NioRequest mLoginRequest = null;
    private NioRequest mLoginL2Request = null;
    private NioRequest mLoginRequestAgain = null;
    private String token = "";
    private NioRequest mTokenRequest = null;
    private int userLevel = 0;
    private String mUserMoney = "0.0";
    private SettingManager mSettingMgr = SettingManager.getInstance();
    /**
     * Recently used user names, at most five after syncUserInfo, persisted space-separated by
     * saveUserList.
     */
    private List<String> mUserList = new ArrayList();
    /**
     * Page opened through RedirectService code 5009 after a successful level-1 login when it is
     * not empty.
     */
    private String manageUrl = "";
    /**
     * When true, a successful login waits for the self-stock synchronization dialog before
     * finishing.
     */
    private Boolean isShowSyncBox = Boolean.valueOf(false);
    /**
     * Defaults to 2, the password type; a level-2 start forces it back to 2.
     */
    private int mLoginType = 2;
    /**
     * Counts dispatch attempts in processRequestDispatchAddress; reset to 0 when a dispatch reply
     * arrives or a round is used up.
     */
    private int mRequestDispatchAddressCount = 0;
    /**
     * Counts failed requests whose extra data is a List; when it reaches the number of dispatch
     * addresses, a new dispatch round starts.
     */
    private AtomicInteger mDispathErrorCount = new AtomicInteger(0);
    /**
     * Runs on the main looper, so delayed login work lands on the UI thread. arg1 of 1 carries
     * isFromTryHQ = true.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // fromTryHQ starts true and is cleared unless arg1 is 1; both login cases use the same
            // flag.
            boolean fromTryHQ = true;
            boolean isFromTryHQ;
            switch (msg.what) {
                case USERLOGIN_MSG:
                    if (msg.arg1 != 1) {
                        fromTryHQ = false;
                    }
                    isFromTryHQ = fromTryHQ;
                    // A login that does not come from try HQ resets the self-stock version to 0
                    // before logging in.
                    if (!isFromTryHQ) {
                        SelfSelectedStockManager.getInstance().setSelfStockVersion(0);
                    }
                    UserManager.this.onLogin(isFromTryHQ); //登录开始
                    return;
                case USERLOGIN_LEVEL2_MSG:
                    if (msg.arg1 != 1) {
                        fromTryHQ = false;
                    }
                    UserManager.this.sendLevel2Login(fromTryHQ);
                    return;
                case DISPATCH_MSG:
                    // When the network is down, the message is dropped without re-posting; the
                    // next init() or processRequestDispatchAddress call starts it again.
                    if (NetworkManager.getInstance().isNetworkAvailable()) {
                        NetworkManager.getInstance().judgeNetworkDispatchSzAddress();
                        return;
                    }
                    return;
                case USERLOGIN_AGAIN_MSG:
                    // Posted only by loginRequestAutoAgain, which also throttles it.
                    UserManager.this.loginAgain();
                    return;
                default:
                    return;
            }
        }
    };

    private UserManager() {
    }

    /**
     * Turns each byte into two lowercase hex digits, so {0x0A, 0xFF} becomes "0aff" and the result
     * is always twice the input length. A null array throws.
     */
    public static String byte2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 255 turns a signed byte such as -1 into 255, so toHexString gives "ff"
            // instead of "ffffffff".
            String hex = Integer.toHexString(b[i] & 255);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString().toLowerCase(Locale.getDefault()).trim();
    }

    /**
     * Passes true from exceptionLogout and false from logout; null entries are skipped.
     */
    private void dispatchLogoutEvent(boolean isExceptionLogout) {
        for (ILogoutListener listener : this.mLogoutListenerList) {
            if (listener != null) {
                listener.onLogout(isExceptionLogout);
            }
        }
    }

    /**
     * Builds the login request for the current mLoginType: an outer 2972 part wrapping sub-request
     * 130 with phone, credential bytes, a zero byte and a JSON extra string, followed by a 2986
     * part. Returns null when the credentials that type needs are missing, and callers must handle
     * that.
     */
    private NioRequest genLoginRequest(boolean isfromTryHQ) {
        // For flag 8646 an empty phone number is reloaded from MarketDataBase. A null value, or
        // one shorter than 11 characters, becomes "" so that the password and verify-code types
        // fail the check below.
        if (TextUtils.isEmpty(this.phoneNumber) && DzhConstCustom.getFlag() == 8646) {
            MarketDataBase db = MarketDataBase.getInstance();
            this.phoneNumber = db.getString("PHONE_NUMBER");
            db.close();
            if (this.phoneNumber == null || this.phoneNumber.length() < 11) {
                this.phoneNumber = "";
            }
        }
        // Clears the main session id before building, so the 2986 reply of this login is the one
        // that sets it again.
        NetworkManager.getInstance().setSessionId(0);
        WrapRequest wrapRequest1 = new WrapRequest(2972);
        wrapRequest1.writeByte(2);
        WrapRequest wrapRequest2 = new WrapRequest(130);
        wrapRequest2.writeString(this.phoneNumber);
        // Despite its name, this local holds the MD5 password and is only used for the emptiness
        // check.
        String mUserName = getUserMD5Pwd();
        String verifyCode = getmVerifyCode();
        // Example: type 0 with phone "13800000000" and an empty verify code returns null, and so
        // does type 1 with no one-key token, whatever the phone holds.
        if ((this.mLoginType == 2 && (TextUtils.isEmpty(this.phoneNumber) || TextUtils.isEmpty(mUserName))) || ((this.mLoginType == 0 && (TextUtils.isEmpty(this.phoneNumber) || TextUtils.isEmpty(verifyCode))) || (this.mLoginType == 1 && TextUtils.isEmpty(mOneKeyToken)))) {
            return null;
        }
        // The credential field differs by type: the encrypted verify code for 0, the encryptor
        // output of the MD5 password for 2, and an empty array for 1, whose credential travels in
        // the JSON instead.
        StockEncryptor encryptor = this.mSettingMgr.getMarketEncryptor();
        if (this.mLoginType == 0) {
            wrapRequest2.writeByteArray(encryptor.encrypt(verifyCode.getBytes()), 0);
        } else if (this.mLoginType == 2) {
            wrapRequest2.writeByteArray(getUserRsaPwd(), 0);
        } else if (this.mLoginType == 1) {
            wrapRequest2.writeByteArray(new byte[0], 0);
        }
        wrapRequest2.writeByte(0);
        String mExtra = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // keytp is "" for try-HQ logins and "unknown" otherwise.
            if (isfromTryHQ) {
                jsonObject.put("keytp", "");
            } else {
                jsonObject.put("keytp", "unknown");
            }
            jsonObject.put("platform", "android");
            if (this.mLoginType == 0) {
                jsonObject.put("login_type", "captcha");
                jsonObject.put("key_id", TradeHelper.getUUID());
            } else if (this.mLoginType == 2) {
                jsonObject.put("login_type", "password");
            } else if (this.mLoginType == 1) {
                // One-key logins send their token, carrier and SDK version in the JSON; auth_code
                // is added only when set.
                jsonObject.put("login_type", "onekey");
                jsonObject.put("key_id", TradeHelper.getUUID());
                jsonObject.put("onekey_appid", "YOUR_ONEKEY_APP_ID");
                jsonObject.put("onekey_token", mOneKeyToken);
                jsonObject.put("carrier", mOneKeyCarrier);
                jsonObject.put("sdk_version", mOneKeySdkVersion);
                if (!TextUtils.isEmpty(mAuthCode)) {
                    jsonObject.put("auth_code", mAuthCode);
                }
            }
            jsonObject.put("device_id", getDeviceId());
            mExtra = jsonObject.toString();
        } catch (Exception e) {
        }
        // If building the JSON throws, mExtra is still "" because it is assigned only after the
        // object is complete, so an empty extra string is sent.
        wrapRequest2.writeString(mExtra);
        wrapRequest1.writeSubWrapRequest(wrapRequest2);
        // The reply to this 2986 part carries the session id that handleResponse stores, in the
        // session slot chosen by the request's server type.
        WrapRequest wrapRequest3 = new WrapRequest(2986);
        wrapRequest3.writeInt(1);
        NioRequest request = new NioRequest(new WrapRequest[]{wrapRequest1, wrapRequest3});
        request.setRequestType(NioRequestType.BEFRORE_LOGIN);
        request.setRequestListener(this);
        // handleTimeout, netException and handleResponse read this flag back through
        // Boolean.parseBoolean(getExtraData().toString()).
        request.setExtraData(Boolean.valueOf(isfromTryHQ));
        return request;
    }

    /**
     * Normalizes the SettingManager id to exactly 32 characters and caches it. An empty id, or one
     * starting with "0000", is replaced by 32 random digits; a shorter id is padded with random
     * digits; a longer one is cut. Example: a 20-character id becomes that id plus 12 random
     * digits.
     */
    private String getDeviceId() {
        if (this.deviceId != null && this.deviceId.length() == 32) {
            return this.deviceId;
        }
        String deviceId = SettingManager.getInstance().getDeviceId();
        if (deviceId.startsWith("0000") || TextUtils.isEmpty(deviceId)) {
            this.deviceId = getRandom(32);
        } else if (deviceId.length() < 32) {
            this.deviceId = deviceId + getRandom(32 - deviceId.length());
        } else if (deviceId.length() == 32) {
            this.deviceId = deviceId;
        } else {
            this.deviceId = deviceId.substring(0, 32);
        }
        return this.deviceId;
    }

    public static UserManager getInstance() {
        if (s_Instance == null) {
            s_Instance = new UserManager();
        }
        return s_Instance;
    }

    /**
     * Returns len random decimal digits, each 0-9 from Math.random(); len 0 gives "".
     */
    private String getRandom(int len) {
        String result = "";
        for (int i = 0; i < len; i++) {
            result = result + ((int) (Math.random() * 10.0d));
        }
        return result;
    }

    /**
     * Builds eight characters picked from the letter-and-digit string with a new Random for each
     * character.
     */
    private String getRandomEightByte() {
        StringBuffer str = new StringBuffer();
        String s = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < 8; i++) {
            str.append(s.charAt(new Random().nextInt(61)));
        }
        return str.toString();
    }

    /**
     * Runs from USERLOGIN_AGAIN_MSG and resends the level-1 login with isFromTryHQ = true, routed
     * through mLoginRequestAgain.
     */
    private void loginAgain() {
        DzhLog.logLogin("UserManager---->2972_1300  登陆请求  mLoginRequestAgain");
        changeLoginStatus(LoginStatus.START_LOGIN);
        // Clearing mLoginRequest means a late timeout or error for the earlier request no longer
        // matches, so it cannot start another automatic retry; a failure of mLoginRequestAgain
        // only ends the status.
        this.mLoginRequest = null;
        this.mLoginRequestAgain = genLoginRequest(true);
        this.mLoginRequestAgain.setNextHandleListener(new RequestNextHandler(this) {
            @Override
            public void invokeNextHandle(Object extra) {
            }
        });
        NetworkManager.getInstance().sendRequest(this.mLoginRequestAgain);
    }

    /**
     * Schedules loginAgain only when the network is available and the market is connected. A
     * pending retry is replaced; the delay is 1200 ms if the last one was scheduled less than 1200
     * ms ago, otherwise 10 ms. Example: calls at t=0 and t=500 ms run after 10 ms and after 1200
     * ms.
     */
    private void loginRequestAutoAgain() {
        if (!isLoginAble()) {
            DzhLog.logLogin("UserManager---->2972_1300  不可连接状态  mLoginRequestAgain" + NetworkManager.getInstance().isNetworkAvailable() + NetworkManager.getInstance().judgeMarketConnect());
            return;
        }
        this.mHandler.removeMessages(USERLOGIN_AGAIN_MSG);
        Message msg = this.mHandler.obtainMessage(USERLOGIN_AGAIN_MSG);
        if (System.currentTimeMillis() - this.lastTime < LOGIN_DELAYED_TIME) {
            this.mHandler.sendMessageDelayed(msg, LOGIN_DELAYED_TIME);
        } else {
            this.mHandler.sendMessageDelayed(msg, 10);
        }
        this.lastTime = System.currentTimeMillis();
    }

    /**
     * Relies on mDispatchAdds having been filled by setDispatchAddress. Each call counts one
     * attempt: while the count is at most the address count it posts DISPATCH_MSG unless one is
     * pending. Once exceeded, it resets the count and posts after 3 s when the app is running, or
     * 300 s otherwise. Example with 2 addresses: calls 1 and 2 post at once, call 3 resets and
     * waits.
     */
    private void processRequestDispatchAddress() {
        if (++this.mRequestDispatchAddressCount <= this.mDispatchAdds.size()) {
            if (this.mHandler.hasMessages(DISPATCH_MSG)) {
                return;
            }
            this.mHandler.sendEmptyMessage(DISPATCH_MSG);
            if (!(PushManager.getInstance().getCurrentActivity() == null || DzhApplication.getAppInstance().getAPPBackground())) {
                NetworkManager.getInstance().isNetworkAvailable();
            }
        } else {
            this.mRequestDispatchAddressCount = 0;
            if (SettingManager.getInstance().isAppRunning()) {
                this.mHandler.sendEmptyMessageDelayed(DISPATCH_MSG, 3000L);
            } else {
                this.mHandler.sendEmptyMessageDelayed(DISPATCH_MSG, 300000L);
            }
            PushManager.getInstance().getCurrentActivity();
        }
    }

    /**
     * Zeroes the error counter so the next full round of failures is counted from scratch before
     * starting another round.
     */
    private void reSendDispatchAddress() {
        this.mDispathErrorCount.set(0);
        processRequestDispatchAddress();
    }

    /**
     * Uses the same credentials as the level-1 login but targets the SZMARKET server and clears
     * the level-2 session id first. Nothing is sent when genLoginRequest returns null.
     */
    private void sendLevel2Login(boolean isFromTryHQ) {
        DzhLog.logLogin("UserManager---->2972_1300  发送level2请求");
        this.mLoginL2Request = genLoginRequest(isFromTryHQ);
        if (this.mLoginL2Request != null) {
            NetworkManager.getInstance().setLevel2SessionId(0);
            this.mLoginL2Request.setServeAddressType(ServerAddressType.SZMARKET);
            this.mLoginL2Request.setNextHandleListener(new RequestNextHandler(this) {
                @Override
                public void invokeNextHandle(Object extra) {
                }
            });
            NetworkManager.getInstance().sendRequest(this.mLoginL2Request);//深圳行情登录
        }
    }

    /**
     * Shown only while a current activity exists; errors from ToastMaker are ignored.
     */
    private void showShortToast(String msg) {
        BaseActivity m = PushManager.getInstance().getCurrentActivity();
        if (m != null) {
            try {
                ToastMaker.makeToast(m, msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the longest prefix of whole characters whose bytes in charset code fit in n, never
     * splitting a multi-byte character. Example in GBK, where each Chinese character takes 2
     * bytes: "股票ab" with n=5 gives "股票a", and with n=3 gives "股". A null or empty s, or n <= 0,
     * throws.
     */
    private String truncate(String s, int n, String code) throws UnsupportedEncodingException {
        if (s != null && !s.isEmpty()) {
            if (n <= 0) {
                throw new ArrayIndexOutOfBoundsException("StringUtils: truncate(String s, int n), 参数n不能为负数!");
            }
            // Caps n at the full encoded length so the buffer is never longer than the string
            // needs.
            if (n > s.getBytes(code).length) {
                n = s.getBytes(code).length;
            }
            byte[] b = new byte[n];
            int j = 0;
            for (int i = 0; i < s.length(); i++) {
                byte[] bt = String.valueOf(s.charAt(i)).getBytes(code);
                // Stops at the first character that does not fit instead of looking for smaller
                // characters after it.
                if (bt.length > n - j) {
                    break;
                }
                for (byte b2 : bt) {
                    b[j] = b2;
                    j++;
                }
            }
            return new String(b, 0, j, code);
        }
        throw new NullPointerException("StringUtils: truncate(String s, int n), 参数s不能为空！");
    }

    /**
     * Unpacks a date from bit fields: year minus 2000 in bits 16-22, month in bits 23-26 and day
     * in bits 27-31, giving yyyyMMdd. Example: (24<<16)|(3<<23)|(9<<27) gives "20240309". The low
     * 16 bits are ignored.
     */
    public String IntToDateTimeStr(int time) {
        int month = (time >> 23) & 15;
        int day = (time >> 27) & 31;
        String str = ((((time >> 16) & 127) + 2000) + "");
        if (month < 10) {
            str = str + "0" + month;
        } else {
            str = str + month;
        }
        return day < 10 ? str + "0" + day : str + day;
    }

    /**
     * Skips null and duplicate listeners; a newly added listener is called at once with the
     * current status so it does not wait for the next change.
     */
    public void addLoginListener(ILoginListener listener) {
        if (listener != null && !this.mLoginListenerList.contains(listener)) {
            this.mLoginListenerList.add(listener);
            listener.loginStatusChange(this.loginStatus);
        }
    }

    /**
     * No duplicate check and no initial callback, so adding the same listener twice makes it hear
     * each change twice.
     */
    public void addLoginListenerNoFirst(ILoginListener listener) {
        if (listener != null) {
            this.mLoginListenerList.add(listener);
        }
    }

    public void addLogoutListener(ILogoutListener listener) {
        if (listener != null && !this.mLogoutListenerList.contains(listener)) {
            this.mLogoutListenerList.add(listener);
        }
    }

    /**
     * Stores the status before notifying, so a listener reading getLoginStatus() during the
     * callback sees the new value.
     */
    public void changeLoginStatus(LoginStatus status) {
        this.loginStatus = status;
        for (ILoginListener listener : this.mLoginListenerList) {
            if (listener != null) {
                listener.loginStatusChange(status);
            }
        }
    }

    /**
     * True only for a non-empty token set within the last 85,800,000 ms. Example: a token set 24
     * hours ago fails, while one set 23 hours ago passes.
     */
    public boolean checkTokenValidate() {
        return System.currentTimeMillis() - this.tokenTime <= TOKEN_END_TIME && !TextUtils.isEmpty(this.token);
    }

    public void cleanLimit() {
        this.mbirdVipLimitTime = 0;
        this.myttdLimitTime = 0;
    }

    /**
     * Used when a login reply returns code 3. It fetches the public key again and then resends the
     * login to the same server. A level-1 retry also resets isLogin to -1 first; a level-2 retry
     * sends the key request to SZMARKET.
     */
    public void encryptRequestLogin(final boolean isFromTryHQ, final boolean isLevel2Login) {
        changeLoginStatus(LoginStatus.START_LOGIN);
        genEncryptRequest();
        if (isLevel2Login) {
            this.mEncrytRequest.setServeAddressType(ServerAddressType.SZMARKET);
        } else {
            this.isLogin = -1;
        }
        this.mEncrytRequest.setNextHandleListener(new RequestNextHandler(this) {
            @Override
            public void invokeNextHandle(Object extra) {
                if (isLevel2Login) {
                    UserManager.this.sendLevel2Login(isFromTryHQ);
                } else {
                    UserManager.this.loginRequest(isFromTryHQ);
                }
            }
        });
        NetworkManager.getInstance().sendRequest(this.mEncrytRequest);
    }

    /**
     * Clears rights, limit times, login state, token and both session ids, then notifies logout
     * listeners with true. onLogin calls it so each login starts from a clean state.
     */
    public void exceptionLogout() {
        setLimitRight(0);
        setmLimitTime(null);
        cleanLimit();
        setLogin(-1);
        // setToken also stamps tokenTime, but the empty token keeps checkTokenValidate false.
        setToken("");
        NetworkManager.getInstance().setSessionId(0);
        NetworkManager.getInstance().setLevel2SessionId(0);
        dispatchLogoutEvent(true);
    }

    /**
     * Builds a 2972 request with sub-type 125 carrying the current key id and stores it in
     * mEncrytRequest so the reply reaches the key branch of handleResponse. Callers must set a
     * next handler before sending, because the reply calls requestNextTask.
     */
    public NioRequest genEncryptRequest() {
        StockEncryptor encryptor = this.mSettingMgr.getMarketEncryptor();
        WrapRequest wrapRequest1 = new WrapRequest(2972);
        wrapRequest1.writeByte(2);
        WrapRequest wrapRequest2 = new WrapRequest(125);
        wrapRequest2.writeInt(encryptor.getKeyId());
        wrapRequest1.writeSubWrapRequest(wrapRequest2);
        this.mEncrytRequest = new NioRequest(wrapRequest1, NioRequestType.BEFRORE_LOGIN);
        this.mEncrytRequest.setRequestListener(this);
        return this.mEncrytRequest;
    }

    public String getAuthCode() {
        return this.mAuthCode;
    }

    /**
     * Rebuilds the address list from the configured SZMARKET dispatch servers on every call and
     * returns a new list. Callers can reorder it without touching mDispatchAdds, though the
     * DispatchAddr objects are shared.
     */
    public List<DispatchAddr> getDispatchAddress() {
        setDispatchAddress(DzhConstCustom.getSzMARKET_SERVER());
        List<DispatchAddr> list = new ArrayList();
        for (DispatchAddr dispatchAddr : this.mDispatchAdds) {
            list.add(dispatchAddr);
        }
        return list;
    }

    /**
     * Returns the lowercase hex SHA-1 of the Base64 of the lowercased user name followed by
     * "UserCenter". Base64 flag 0 adds a trailing newline, which trim removes. If SHA-1 is
     * unavailable the digest stays empty and the result is "".
     */
    public String getHeaderId(String userName) {
        byte[] codeByte = "".getBytes();
        try {
            codeByte = MessageDigest.getInstance("SHA-1").digest((Base64.encodeToString(userName.toLowerCase(Locale.getDefault()).getBytes(), 0).trim() + "UserCenter").getBytes());
        } catch (NoSuchAlgorithmException e) {
        }
        return byte2HexStr(codeByte).toLowerCase(Locale.getDefault());
    }

    public int getIsLogin() {
        return this.isLogin;
    }

    public byte[] getKeyVals() {
        return this.keyVals;
    }

    public NioRequest getL2LoginRequest() {
        return this.mLoginL2Request;
    }

    public long getLimitRight() {
        return this.mLimitRight;
    }

    public LoginStatus getLoginStatus() {
        return this.loginStatus;
    }

    public String getLotteryUser() {
        return this.lotteryUser;
    }

    public int getLotteryUserId() {
        return this.lotteryUserId;
    }

    /**
     * Reads the stored flag and defaults to true when it has never been written.
     */
    public boolean getMannualExitFlag() {
        return PreferencesManager.getInstance().getBoolean("user_action", "user_exit", true);
    }

    public int getMbirdVipLimitTime() {
        return this.mbirdVipLimitTime;
    }

    public int getMyttdLimitTime() {
        return this.myttdLimitTime;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOneKeyCarrier() {
        return this.mOneKeyCarrier;
    }

    public String getOneKeyToken() {
        return this.mOneKeyToken;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    /**
     * Builds the dispatch query. When the fixed dispatch agreement is supported it returns the
     * DispatchTrade form; otherwise it sends a 1000 request with version, system id, platform, the
     * VIP byte and an IP-family byte (0 for IPv4, 1 otherwise). The timeout is 6 s in both cases,
     * and the reply is handled in handleResponse under protocol 1000/10001.
     */
    public NioRequest getProtocol1000Request(DispatchAddr dispatchAddr) {
        if (DzhConstCustom.isSupportDispatchFixAgreement()) {
            return getProtocol1000RequestNew(dispatchAddr);
        }
        WrapRequest wrapRequest = new WrapRequest(1000);
        wrapRequest.writeString(SettingManager.getInstance().getVersion());
        wrapRequest.writeString(SettingManager.getInstance().getSystemId());
        wrapRequest.writeString(SettingManager.getInstance().getPlatform());
        wrapRequest.writeByte(getInstance().isVip());
        wrapRequest.writeByte(dispatchAddr.family == IPFamily.IPV4 ? 0 : 1);
        NioRequest nioRequest = new NioRequest(wrapRequest, NioRequestType.BEFRORE_LOGIN);
        nioRequest.setTimeout(6000L);
        nioRequest.setRequestListener(this);
        return nioRequest;
    }

    /**
     * Sends fields 1001-1003 in a type-15 pack; the reply arrives as a DispatchTradeNioResponse,
     * and handleResponse reads the address from field 1007.
     */
    public DispatchTradeNioRequest getProtocol1000RequestNew(DispatchAddr dispatchAddr) {
        DataHolder dataHolder = new DataHolder("1000");
        dataHolder.setString("1001", SettingManager.getInstance().getVersion());
        dataHolder.setString("1002", SettingManager.getInstance().getSystemId()).setString("1003", SettingManager.getInstance().getPlatform());
        DispatchTradePack[] pack = new DispatchTradePack[1];
        pack[0] = new DispatchTradePack(15, dataHolder.getData());
        DispatchTradeNioRequest request = new DispatchTradeNioRequest(pack);
        request.setTimeout(6000L);
        request.setRequestListener(this);
        return request;
    }

    public String getToken() {
        return this.token;
    }

    public int getUserGrade() {
        return this.userGrade;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserImgUrl() {
        return this.userImgUrl;
    }

    /**
     * Loads the MD5 password from MarketDataBase only when the cached value is empty. It never
     * returns null, though the field itself may stay null when the database has nothing.
     */
    public String getUserMD5Pwd() {
        if (TextUtils.isEmpty(this.userMD5Pwd)) {
            MarketDataBase db = MarketDataBase.getInstance();
            this.userMD5Pwd = db.getString("USER_MD5_PWD");
            db.close();
        }
        return this.userMD5Pwd == null ? "" : this.userMD5Pwd;
    }

    /**
     * Loads the user name from MarketDataBase when empty and returns "" if the database has none,
     * leaving the field as the database gave it.
     */
    public String getUserName() {
        if (TextUtils.isEmpty(this.userName)) {
            MarketDataBase db = MarketDataBase.getInstance();
            this.userName = db.getString("USER_NAME");
            db.close();
            if (TextUtils.isEmpty(this.userName)) {
                return "";
            }
        }
        return this.userName;
    }

    /**
     * Encrypts the MD5 password with the market encryptor, loading it from the database first if
     * needed. It returns an empty array when no password exists or when encryption yields null.
     */
    public byte[] getUserRsaPwd() {
        StockEncryptor encryptor = this.mSettingMgr.getMarketEncryptor();
        if (TextUtils.isEmpty(this.userMD5Pwd)) {
            getUserMD5Pwd();
            if (this.userMD5Pwd == null) {
                return "".getBytes();
            }
        }
        byte[] result = encryptor.encrypt(this.userMD5Pwd.getBytes());
        if (result != null) {
            return result;
        }
        return "".getBytes();
    }

    public int getUserScore() {
        return this.userScore;
    }

    public String getVuserinfo() {
        return this.vuserinfo;
    }

    public int getisFirstThirdLogin() {
        return this.isFirstThirdLogin;
    }

    public int[] getmLimitTime() {
        return this.mLimitTime;
    }

    public String getmMarketSzAddr() {
        return this.mMarketSzAddr;
    }

    public int getmMarketSzPort() {
        return this.mMarketSzPort;
    }

    public String getmOneKeySdkVersion() {
        return this.mOneKeySdkVersion;
    }

    public String getmVerifyCode() {
        return this.mVerifyCode;
    }

    /**
     * Routes each reply. DispatchTrade replies give the SZMARKET address; NioResponse replies are
     * matched against the key/token request, the three login requests, or otherwise sorted by
     * protocol type (3001 for device binding, 1000/10001 for dispatch).
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response instanceof DispatchTradeNioResponse) {
            DispatchTradePack pack = ((DispatchTradeNioResponse) response).getTradePack();
            // Continues only when DispatchTradePack.existDB accepts the pack for the current
            // activity, and only when the DataHolder parses.
            if (DispatchTradePack.existDB(pack, PushManager.getInstance().getCurrentActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(pack.getData());
                if (dataHolder != null) {
                    if (dataHolder.isOK()) {
                        // Field 1007 holds the address text, which NetWorkUtil splits into host at
                        // index 0 and port at index 1.
                        String mSzAddrInfo = dataHolder.getString(0, "1007");
                        String[] addresses = NetWorkUtil.getAdsPortIPV4AndIPV6(mSzAddrInfo);
                        String mMarketSzAddr = addresses[0];
                        int mMarketSzPort = Integer.parseInt(addresses[1]);
                        this.mMarketSzAddr = mMarketSzAddr;
                        this.mMarketSzPort = mMarketSzPort;
                        TorvetorAddrManager.getInstance().setMarketSzAddr(this.mMarketSzAddr);
                        TorvetorAddrManager.getInstance().setMarketSzPort(this.mMarketSzPort);
                        // A successful dispatch resets both retry counters, clears the level-2
                        // session id, turns off the pending-dispatch flag and drops the cached SZ
                        // response before connecting, so the new connection starts without old
                        // session state.
                        this.mDispathErrorCount.set(0);
                        this.mRequestDispatchAddressCount = 0;
                        NetworkManager.getInstance().setLevel2SessionId(0);
                        NetworkManager.getInstance().setRequestDispatchSzAddress(false);
                        NioResponse.clearPreSzResponse();
                        NetworkManager.getInstance().connectSzMarketServer();//连接深圳行情
                    } else {
                        // A failed dispatch reply only shows the server's message in a long toast;
                        // no retry is scheduled here.
                        Toast.makeText(PushManager.getInstance().getCurrentActivity(), dataHolder.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
	        ResponseData data = ((NioResponse) response).getData();//读取返回数据
	        // A response without data is ignored, which leaves the login status unchanged.
	        if (data != null) {
	            try {
	                // Key and token replies share this branch; each reply begins with a header of
	                // a main type byte, a sub type short and two skipped shorts.
	                if (request == this.mEncrytRequest || request == this.mTokenRequest) {
	                    if (data.protocolType == 2972) {
	                        ParseResponse parseResponse = new ParseResponse(data.data);
	                        int mainTypeID = parseResponse.readByte();
	                        int subTypeID = parseResponse.readShort();
	                        parseResponse.readShort();
	                        parseResponse.readShort();
	                        // Key reply: with main type 2, a non-zero key id installs the public
	                        // key string under that id, and the next task (for example
	                        // loginRequest) runs even when the id is 0. Any other main type ends
	                        // the login.
	                        if (subTypeID == 125) {
	                            if (mainTypeID == 2) {
	                                int keyId = parseResponse.readInt();
	                                if (keyId != 0) {
	                                    this.mSettingMgr.getMarketEncryptor().setPublicKey(parseResponse.readString(), String.valueOf(keyId));
	                                }
	                                request.requestNextTask(null);
	                            } else {
	                                changeLoginStatus(LoginStatus.END_LOGIN);
	                            }
	                        } else if (subTypeID == 151) {
	                            if (mainTypeID == 2) {
	                                int resultCode = parseResponse.readByte();
	                                String json;
	                                if (resultCode == 0) {
	                                    json = parseResponse.readString();
	                                    if (!TextUtils.isEmpty(json)) {
	                                        try {
	                                            setToken(new JSONObject(json).optString("token"));
	                                            request.requestNextTask(null);
	                                        } catch (Exception e) {
	                                        }
	                                    }
	                                } else if (resultCode == 1) {
	                                    if (request.getNextHandlerListener().getRequestListener() != null) {
	                                        request.getNextHandlerListener().getRequestListener().netException(request, new Exception("User name or password exception!"));
	                                    }
	                                } else if (resultCode == 2 && request.getNextHandlerListener().getRequestListener() != null) {
	                                    request.getNextHandlerListener().getRequestListener().netException(request, new Exception("Unknow Exception"));
	                                }
	                            } else if (request.getNextHandlerListener().getRequestListener() != null) {
	                                request.getNextHandlerListener().getRequestListener().netException(request, new Exception("Unknow Exception"));
	                            }
	                        }
	                        parseResponse.close();
	                    }
	                    return;
	                } else if (request == this.mLoginRequest || request == this.mLoginL2Request || request == this.mLoginRequestAgain) {
	                    // The login flag set by genLoginRequest comes back here as a
	                    // Boolean-backed string.
	                    boolean isFromTryHQ = Boolean.parseBoolean(request.getExtraData().toString());
	                    switch (data.protocolType) {
	                        // Session reply: while isLogin() holds, it skips an int and stores the
	                        // long session id in the slot matching the server type; otherwise that
	                        // slot is reset to 0. isLogin() reflects only the level-1 result, so a
	                        // level-2 session id also depends on it.
	                        case 2986:
	                            if (isLogin()) {
	                                ParseResponse resSessionId = new ParseResponse(data.data);
	                                resSessionId.readInt();
	                                String strSessionId = resSessionId.readLong() + "";
	                                if (((NioRequest) request).getServerAddressType() == ServerAddressType.SZMARKET) {
	                                    NetworkManager.getInstance().setLevel2SessionId(Long.parseLong(strSessionId));//保存用户sessionid
	                                    resSessionId.close();
	                                } else {
	                                    NetworkManager.getInstance().setSessionId(Long.parseLong(strSessionId));
	                                    resSessionId.close();
	                                }
	                            } else if (((NioRequest) request).getServerAddressType() == ServerAddressType.SZMARKET) {//深证
	                                NetworkManager.getInstance().setLevel2SessionId(0);
	                            } else {
	                                NetworkManager.getInstance().setSessionId(0);
	                            }
	                            // Bit 7 of the rights, under flag 8646, starts the SZMARKET path
	                            // after a level-1 session when that server is not connected or has
	                            // no session. Example: mLimitRight = 0x80 gives (0x80 >>> 7) & 1 =
	                            // 1.
	                            if (((this.mLimitRight >>> 7) & 1) == 1 && DzhConstCustom.getFlag() == 8646) {
	                                if (((NioRequest) request).getServerAddressType() != ServerAddressType.SZMARKET && (!NetworkManager.getInstance().judgeSzMarketConnect() || NetworkManager.getInstance().getLevel2SessionId() == 0)) {
	                                    DzhLog.logLogin("UserManager---->2972_1300  初始化level2行情");
	                                    NetworkManager.getInstance().setRequestDispatchSzAddress(true);
	                                    // Forcing the password type means the later level-2 login
	                                    // sends phone and MD5 password even after a code or
	                                    // one-key login; those logins fill both values from the
	                                    // reply JSON.
	                                    this.mLoginType = 2;
	                                    init();
	                                    return;
	                                }
	                                return;
	                            }
	                            return;
	                        case 2972:
	                            // The loading dialog is dismissed as soon as a 2972 login reply
	                            // arrives, whatever its result.
	                            if (PushManager.getInstance().getCurrentActivity() != null && PushManager.getInstance().getCurrentActivity().getLoadingDialog().isShowing()) {
	                                PushManager.getInstance().getCurrentActivity().getLoadingDialog().dismiss();
	                            }
	                            ParseResponse parseResponse = new ParseResponse(data.data);
	                            try {
	                                int mainTypeID2 = parseResponse.readByte();
	                                int subTypeID2 = parseResponse.readShort();
	                                parseResponse.readShort();
	                                parseResponse.readShort();
	                                if (subTypeID2 == 130) {
	                                    if (mainTypeID2 == 2) {
	                                        int resultCode2 = parseResponse.readByte();
	                                        // Only level-1 replies update isLogin, so a failed
	                                        // SZMARKET login does not log the user out.
	                                        if (((NioRequest) request).getServerAddressType() != ServerAddressType.SZMARKET) {
	                                            setLogin(resultCode2);
	                                        }
	                                        if (resultCode2 == 0) {
	                                            this.userScore = 0;
	                                            this.userGrade = 0;
	                                        } else if (resultCode2 == 1) {
	                                            if (((NioRequest) request).getServerAddressType() == ServerAddressType.SZMARKET) {
	                                                showShortToast("[130-1]深圳行情用户名或密码错误。");
	                                            } else if (!isFromTryHQ) {
	                                                showShortToast("[130-1]用户名或密码错误。");
	                                            }
	                                        } else if (resultCode2 == 2) {
	                                            if (((NioRequest) request).getServerAddressType() == ServerAddressType.SZMARKET) {
	                                                showShortToast("[130-2]深圳行情登录失败。");
	                                            } else if (!isFromTryHQ) {
	                                                showShortToast("[130-2]登录失败，请稍后尝试。");
	                                            }
	                                        } else if (resultCode2 == 3) {
	                                            if (((NioRequest) request).getServerAddressType() == ServerAddressType.SZMARKET) {
	                                                encryptRequestLogin(isFromTryHQ, true);
	                                            } else {
	                                                encryptRequestLogin(isFromTryHQ, false);
	                                            }
	                                            return;
	                                        } else if (((NioRequest) request).getServerAddressType() == ServerAddressType.SZMARKET) {
	                                            showShortToast("[130-2]深圳行情登录失败。");
	                                        } else if (!isFromTryHQ) {
	                                            showShortToast("[130-2]登录失败，请稍后尝试。");
	                                        }
	                                        // A level-2 success only logs and returns; a level-1
	                                        // success then reads the rights long, the limit-time
	                                        // ints and the user info string, in that order.
	                                        if (resultCode2 == 0) {
	                                            if (((NioRequest) request).getServerAddressType() == ServerAddressType.SZMARKET) {
	                                                DzhLog.logLogin("UserManager---->2972_1300  level2登录成功");
	                                                return;
	                                            }
	                                            DzhLog.logLogin("UserManager---->2972_1300  level1登录成功");
	                                            this.mLimitRight = parseResponse.readLong();
	                                            String isLimit = this.mLimitRight + "";
	                                            this.mLimitTime = parseResponse.readInts();
	                                            StringBuilder resultStr = new StringBuilder();
	                                            for (int i = 0; i < this.mLimitTime.length; i++) {
	                                                resultStr.append(this.mLimitTime[i]);
	                                                if (i == this.mLimitTime.length - 1) {
	                                                    resultStr.toString();
	                                                }
	                                            }
	                                            setLimitRight(this.mLimitRight);
	                                            boolean isLimit2 = ((this.mLimitRight >>> 7) & 1) != 0;
	                                            new StringBuilder().append("").append(isLimit2).toString();
	                                            boolean isYTTFLimit = ((this.mLimitRight >>> 8) & 1) != 0;
	                                            new StringBuilder().append("").append(isYTTFLimit).toString();
	                                            setmLimitTime(this.mLimitTime);
	                                            String userInfo = parseResponse.readString();
	                                            MarketDataBase db = MarketDataBase.getInstance();
	                                            // The rights are persisted before the user info is
	                                            // parsed, so they are stored even if the JSON turns
	                                            // out to be invalid.
	                                            db.put("LIMITS", this.mLimitRight);
	                                            // Empty user info clears the phone number, and the
	                                            // code below still finishes the login.
	                                            if (TextUtils.isEmpty(userInfo)) {
	                                                this.phoneNumber = "";
	                                            } else {
	                                                try {
	                                                    JSONObject jobject = new JSONObject(userInfo);
	                                                    // optString gives "" for missing keys, so absent
	                                                    // fields overwrite the user name and token with
	                                                    // empty strings rather than leaving old values.
	                                                    this.userName = jobject.optString("realuname");
	                                                    this.token = jobject.optString("sse_cloud_token");
	                                                    this.securityCaptcha = jobject.optString("security_captcha");
	                                                    // Code and one-key logins receive the password
	                                                    // encoded with keyVals; one-key logins also get the
	                                                    // phone number (msisdn).
	                                                    if (this.mLoginType == 0) {
	                                                        this.userMD5Pwd = Utils.parseRegisterInfo(jobject.optString("password"), getKeyVals());
	                                                    } else if (this.mLoginType == 1) {
	                                                        this.userMD5Pwd = Utils.parseRegisterInfo(jobject.optString("password"), getKeyVals());
	                                                        this.phoneNumber = Utils.parseRegisterInfo(jobject.optString("msisdn"), getKeyVals());
	                                                    }
	                                                    Bundle bundle = new Bundle();
	                                                    bundle.putString("realuname", this.userName);
	                                                    bundle.putString("phoneNumber", this.phoneNumber);
	                                                    bundle.putString("security_captcha", this.securityCaptcha);
	                                                    bundle.putString("userMD5Pwd", this.userMD5Pwd);
	                                                    // With the sync box, running the next task, closing
	                                                    // the database and ending the status are deferred to
	                                                    // the dialog callback, so the status stays
	                                                    // START_LOGIN until the user answers. A flag of 0
	                                                    // picks redirect code 5008, anything else 5054.
	                                                    if (this.isShowSyncBox.booleanValue()) {
	                                                        SelfUtils.showSelfStockSynchronizationDialog(PushManager.getInstance().getCurrentActivity(), flag -> {
	                                                            RedirectServiceData redirectServiceData = new RedirectServiceData(null, null, bundle, 0, flag == 0 ? 5008 : 5054);
	                                                            RedirectService.getIntent(redirectServiceData);
	                                                            BaseActivity activity = PushManager.getInstance().getCurrentActivity();
	                                                            if (activity != null && !TextUtils.isEmpty(UserManager.this.manageUrl)) {
	                                                                RedirectService.getIntent(new RedirectServiceData(5009, null, activity, UserManager.this.manageUrl));
	                                                            }
	                                                            request.requestNextTask(null);
	                                                            db.close();
	                                                            UserManager.this.changeLoginStatus(LoginStatus.END_LOGIN);
	                                                        });
	                                                    } else {
	                                                        BaseActivity activity = PushManager.getInstance().getCurrentActivity();
	                                                        if (activity != null && !TextUtils.isEmpty(this.manageUrl)) {
	                                                            RedirectService.getIntent(new RedirectServiceData(5009, null, activity, this.manageUrl));
	                                                        }
	                                                        request.requestNextTask(null);
	                                                        db.close();
	                                                        changeLoginStatus(LoginStatus.END_LOGIN);
	                                                    }
	                                                    // Returning here skips the END_LOGIN below, because
	                                                    // both branches above handle it themselves.
	                                                    parseResponse.close();
	                                                    return;
	                                                } catch (JSONException e3) {
	                                                }
	                                            }
	                                            // Reached when user info is empty or its JSON fails
	                                            // to parse; no redirect happens, and the status is
	                                            // ended just below.
	                                            request.requestNextTask(null);
	                                            db.close();
	                                        }
	                                    }
	                                    // Covers every non-zero result code that was not returned
	                                    // early, and the successful paths that did not return.
	                                    changeLoginStatus(LoginStatus.END_LOGIN);
	                                }
	                            } catch (Exception e4) {
	                                // Any read past the end of the reply, or any other parse
	                                // error, ends the login instead of leaving it running.
	                                changeLoginStatus(LoginStatus.END_LOGIN);
	                            }
	                            parseResponse.close();
	                            return;
	                        default:
	                            return;
	                    }
	                } else {
	                    // Replies to requests that match no stored field are sorted by protocol
	                    // type.
	                    switch (data.protocolType) {
	                        // Reply to requestSetUserDeviceBindOrNot: for sub-type 517, result 0
	                        // prints a message and anything else prints an error code and message.
	                        case 3001:
	                            ParseResponse addLimitRes = new ParseResponse(data.data);
	                            if (addLimitRes.readByte() == 2) {
	                                int subID = addLimitRes.readShort();
	                                addLimitRes.readShort();
	                                addLimitRes.readShort();
	                                if (subID == 517) {
	                                    if (addLimitRes.readByte() == 0) {
	                                        System.out.println(addLimitRes.readString());
	                                    } else {
	                                        System.out.println("error code:   " + addLimitRes.readInt() + "     message:    " + addLimitRes.readString());
	                                    }
	                                }
	                            }
	                            addLimitRes.close();
	                            return;
	                        case 10001:
	                        case 1000:
	                            // The first string is "address:port", which NetWorkUtil splits;
	                            // after that the same reset-and-connect steps as the DispatchTrade
	                            // branch follow.
	                            String[] resSP = new ParseResponse(data.data).readStrings();//地址:port
	                            String[] res = NetWorkUtil.getAdsPortIPV4AndIPV6(resSP[0]);
	                            this.mMarketSzAddr = res[0];
	                            this.mMarketSzPort = Integer.parseInt(res[1]);
	                            TorvetorAddrManager.getInstance().setMarketSzAddr(this.mMarketSzAddr);
	                            TorvetorAddrManager.getInstance().setMarketSzPort(this.mMarketSzPort);
	                            this.mDispathErrorCount.set(0);
	                            this.mRequestDispatchAddressCount = 0;
	                            NetworkManager.getInstance().setLevel2SessionId(0);
	                            NetworkManager.getInstance().setRequestDispatchSzAddress(false);
	                            NioResponse.clearPreSzResponse();
	                            NetworkManager.getInstance().connectSzMarketServer();	//重连接深圳服务器
	                            return;
	                        default:
	                            return;
	                    }
	                }
	            } catch (Exception e) {
	                // Exceptions are swallowed; only a failure on the key request ends the login
	                // status, since nothing else would run after it.
	                if (request == this.mEncrytRequest) {
	                    changeLoginStatus(LoginStatus.END_LOGIN);
	                }
	            }
	        }
        }
    }

    /**
     * A request carrying a List as extra data counts as a dispatch failure. When the count equals
     * the address count (for example the third failure with 3 addresses), a new round starts.
     * Because the test is equality, further failures do not trigger again until the count is
     * reset.
     */
    @Override
    public void handleTimeout(IRequest request) {
        Object o = request.getExtraData();
        if (o != null && (o instanceof List) && this.mDispathErrorCount.incrementAndGet() == getDispatchAddress().size()) {
            reSendDispatchAddress();
        }
        // Timeouts of the key, level-2 or level-1 request end the login. A level-1 timeout also
        // dismisses the dialog, records action 1424 and retries only for try-HQ logins.
        if (request == this.mEncrytRequest || request == this.mLoginL2Request || request == this.mLoginRequest) {
            changeLoginStatus(LoginStatus.END_LOGIN);
            if (request == this.mLoginRequest) {
                DzhLog.logLogin("UserManager---->2972_1300  mLoginRequest handleTimeout");
                if (PushManager.getInstance().getCurrentActivity() != null && PushManager.getInstance().getCurrentActivity().getLoadingDialog().isShowing()) {
                    PushManager.getInstance().getCurrentActivity().getLoadingDialog().dismiss();
                }
                Functions.statisticsUserAction("", 1424);
                if (Boolean.parseBoolean(request.getExtraData().toString())) {
                    if (this.mLoginRequest.getServerAddressType() != ServerAddressType.SZMARKET) {
                        loginRequestAutoAgain();
                    } else {
                        sendLevel2Login(false);
                    }
                }
            }
        } else if (request == this.mTokenRequest) {
            if (request.getNextHandlerListener().getRequestListener() != null) {
                request.getNextHandlerListener().getRequestListener().handleTimeout(request);
            }
        } else if (request == this.mLoginRequestAgain) {
            DzhLog.logLogin("UserManager---->2972_1300  mLoginRequestAgain handleTimeout");
            changeLoginStatus(LoginStatus.END_LOGIN);
        }
    }

    /**
     * Starts a new dispatch round at once. If one is pending it is cancelled and the attempt
     * counter reset, so the new round gets the full number of attempts.
     */
    public void init() {
        if (this.mHandler.hasMessages(DISPATCH_MSG)) {
            this.mRequestDispatchAddressCount = 0;
            this.mHandler.removeMessages(DISPATCH_MSG);
        }
        this.mHandler.sendEmptyMessage(DISPATCH_MSG);
    }

    /**
     * Limits the display name to 16 GBK bytes and appends "..." when characters were cut. Example:
     * ten Chinese characters (20 bytes) become the first eight plus "...". TextUtils.isEmpty("")
     * is true, so the user name is what gets truncated.
     */
    public String initNickName() {
        String name = "";
        boolean isNickName = TextUtils.isEmpty("");
        try {
            if (isNickName) {
                name = truncate(getUserName(), 16, "GBK");
                if (name.length() < getUserName().length()) {
                    return name + "...";
                }
                return name;
            }
            name = truncate(getNickName(), 16, "GBK");
            if (name.length() < getNickName().length()) {
                return name + "...";
            }
            return name;
        } catch (Exception e) {
            // An encoding error or an empty name (truncate throws) returns "".
            return name;
        }
    }

    public boolean isBirdVip() {
        return this.mbirdVipLimitTime > 0;
    }

    /**
     * Exact, case-sensitive match against the saved user list; a null or empty name is never
     * found.
     */
    public boolean isExistUser(String userName) {
        if (!(this.mUserList == null || TextUtils.isEmpty(userName))) {
            for (String user : this.mUserList) {
                if (userName.equals(user)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isLogin() {
        return this.isLogin == 0;
    }

    /**
     * Both checks are needed: the network must be available and the market connection established.
     */
    public boolean isLoginAble() {
        return NetworkManager.getInstance().isNetworkAvailable() && NetworkManager.getInstance().judgeMarketConnect();
    }

    public int isVip() {
        return this.isVip;
    }

    public boolean isVuser() {
        return this.vuser;
    }

    public boolean isYTTDVip() {
        return this.myttdLimitTime > 0;
    }

    /**
     * Debounced: each call cancels the pending level-2 message, so several calls within 1200 ms
     * end up as one login.
     */
    public void level2Login(boolean isFromTryHQ) {
        this.mHandler.removeMessages(USERLOGIN_LEVEL2_MSG);
        Message msg = this.mHandler.obtainMessage(USERLOGIN_LEVEL2_MSG);
        msg.arg1 = isFromTryHQ ? 1 : 0;
        this.mHandler.sendMessageDelayed(msg, LOGIN_DELAYED_TIME);
    }

    /**
     * Reads the space-separated list. An empty stored value splits to [""], so the list then holds
     * one empty entry rather than none.
     */
    public void loadUserList() {
        String[] userLst = DzhApplication.getAppInstance().getSharedPreferences("USER_LIST", Context.MODE_PRIVATE).getString("USER_LIST", "").split(" ");
        if (userLst != null && userLst.length > 0) {
            this.mUserList.clear();
            for (String userName : userLst) {
                this.mUserList.add(userName);
            }
        }
    }

    public void login(boolean isFromTryHQ, String manageUrl, int loginType) {
        login(isFromTryHQ, manageUrl, loginType, false);
    }

    /**
     * Clears mLoginRequestAgain so replies to an earlier automatic retry stop routing through the
     * login branch. Nothing is sent when the credentials for mLoginType are missing.
     */
    public void loginRequest(boolean isFromTryHQ) {
        this.mLoginRequestAgain = null;
        this.mLoginRequest = genLoginRequest(isFromTryHQ);
        if (this.mLoginRequest != null) {
            DzhLog.logLogin("UserManager---->2972_1300  level1登录请求");
            NetworkManager.getInstance().setSessionId(0);
            //开始发送请求
            this.mLoginRequest.setNextHandleListener(new RequestNextHandler(this) {
                @Override
                public void invokeNextHandle(Object extra) {
                }
            });
            NetworkManager.getInstance().sendRequest(this.mLoginRequest);
        }
    }

    /**
     * Notifies logout listeners with false and resets the self-stock version, but unlike
     * exceptionLogout it leaves the token, session ids and isLogin unchanged.
     */
    public void logout() {
        dispatchLogoutEvent(false);
        SelfSelectedStockManager.getInstance().setSelfStockVersion(0);
    }

    @Override
    public void netException(IRequest request, Exception error) {
        // Same dispatch error counting as handleTimeout.
        Object o = request.getExtraData();
        if (o != null && (o instanceof List) && this.mDispathErrorCount.incrementAndGet() == getDispatchAddress().size()) {
            reSendDispatchAddress();
        }
        // Same handling as handleTimeout, except that a token request error is passed on with its
        // original exception.
        if (request == this.mEncrytRequest || request == this.mLoginL2Request || request == this.mLoginRequest) {
            changeLoginStatus(LoginStatus.END_LOGIN);
            if (request == this.mLoginRequest) {
                DzhLog.logLogin("UserManager---->2972_1300  mLoginRequest netException");
                if (PushManager.getInstance().getCurrentActivity() != null && PushManager.getInstance().getCurrentActivity().getLoadingDialog().isShowing()) {
                    PushManager.getInstance().getCurrentActivity().getLoadingDialog().dismiss();
                }
                Functions.statisticsUserAction("", 1424);
                if (Boolean.parseBoolean(request.getExtraData().toString())) {
                    if (this.mLoginRequest.getServerAddressType() != ServerAddressType.SZMARKET) {
                        loginRequestAutoAgain();
                    } else {
                        sendLevel2Login(false);
                    }
                }
            }
        } else if (request == this.mTokenRequest) {
            if (request.getNextHandlerListener().getRequestListener() != null) {
                request.getNextHandlerListener().getRequestListener().netException(request, error);
            }
        } else if (request == this.mLoginRequestAgain) {
            DzhLog.logLogin("UserManager---->2972_1300  mLoginRequestAgain netException");
            changeLoginStatus(LoginStatus.END_LOGIN);
        }
    }

    /**
     * Clears all session state first, then logs in directly when a public key exists or the type
     * is one-key, whose credential field is empty and needs no encryption. Otherwise it fetches
     * the key first and logs in from the next-task handler.
     */
    public void onLogin(boolean isFromTryHQ) { //登录开始
        exceptionLogout();//注销
        changeLoginStatus(LoginStatus.START_LOGIN);//开始登陆
        if (this.mSettingMgr.getMarketEncryptor().isHavePubKey() || this.mLoginType == 1) {
            loginRequest(isFromTryHQ);
        }
        else {
            genEncryptRequest();
            this.mEncrytRequest.setNextHandleListener(new RequestNextHandler(this) {
                @Override
                public void invokeNextHandle(Object extra) {
                    UserManager.this.loginRequest(isFromTryHQ);
                }
            });
            NetworkManager.getInstance().sendRequest(this.mEncrytRequest);
        }
    }

    /**
     * Returns false when nothing was removed, so callers can tell whether the listener had been
     * registered.
     */
    public boolean removeLoginListener(ILoginListener listener) {
        if (listener == null || !this.mLoginListenerList.contains(listener)) {
            return false;
        }
        this.mLoginListenerList.remove(listener);
        return true;
    }

    public void removeLogoutListener(ILogoutListener listener) {
        if (listener != null && this.mLogoutListenerList.contains(listener)) {
            this.mLogoutListenerList.remove(listener);
        }
    }

    /**
     * Sends a 3001 request with sub-type 517 carrying user name, device id, platform type, version
     * and 1 to bind or 2 to unbind. The result is only printed by handleResponse.
     */
    public void requestSetUserDeviceBindOrNot(boolean isBind) {
        WrapRequest wrapRequest = new WrapRequest(3001);
        wrapRequest.writeByte(2);
        WrapRequest subCID_517 = new WrapRequest(517);
        subCID_517.writeString(getUserName());
        subCID_517.writeString(this.mSettingMgr.getDeviceId());
        subCID_517.writeByte(this.mSettingMgr.getPlatformType());
        subCID_517.writeString(this.mSettingMgr.getVersion());
        if (isBind) {
            subCID_517.writeByte(1);
        } else {
            subCID_517.writeByte(2);
        }
        wrapRequest.writeSubWrapRequest(subCID_517, 1, StockController.getInstance().getWarnSubExtend());
        NioRequest request = new NioRequest(wrapRequest, NioRequestType.BEFRORE_LOGIN);
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Does not notify listeners; use changeLoginStatus when they must hear the change.
     */
    public void resetLoginStatus() {
        this.loginStatus = LoginStatus.END_LOGIN;
    }

    /**
     * Saves the names joined with a trailing space, for example "a b ", and commits synchronously;
     * an empty list leaves the stored value as it was.
     */
    public void saveUserList() {
        SharedPreferences sharedPreferences = DzhApplication.getAppInstance().getSharedPreferences("USER_LIST", Context.MODE_PRIVATE);
        if (this.mUserList != null && this.mUserList.size() > 0) {
            String strUserName = "";
            for (String userName : this.mUserList) {
                strUserName = strUserName + userName;
                strUserName = strUserName + " ";
            }
            Editor editer = sharedPreferences.edit();
            editer.putString("USER_LIST", strUserName);
            editer.commit();
        }
    }

    public void setAuthCode(String authCode) {
        this.mAuthCode = authCode;
    }

    /**
     * Rebuilds the address list. A '/' in an entry marks it IPv6. Hosts already present, compared
     * after trimming, keep their existing DispatchAddr objects; missing hosts are dropped and new
     * ones added. Example: old [a, b] with new [b, c] gives [old b, new c].
     */
    public void setDispatchAddress(String[] addr) {
        int length;
        int i;
        List<DispatchAddr> list = new ArrayList();
        if (this.mDispatchAdds == null || this.mDispatchAdds.size() <= 0) {
            String[] strArr = addr;
            length = strArr.length;
            for (i = 0; i < length; i++) {
                DispatchAddr addr_ = strArr[i].contains("/") ? new DispatchAddr(IPFamily.IPV6) : new DispatchAddr(IPFamily.IPV4);
                addr_.host = addr[i].trim();
                list.add(addr_);
            }
        } else {
            for (String string : addr) {
                boolean isEqual = false;
                for (i = 0; i < this.mDispatchAdds.size(); i++) {
                    if (this.mDispatchAdds.get(i).host.equals(string.trim())) {
                        list.add(this.mDispatchAdds.get(i));
                        isEqual = true;
                        break;
                    }
                }
                if (!isEqual) {
                    DispatchAddr addr_ = string.contains("/") ? new DispatchAddr(IPFamily.IPV6) : new DispatchAddr(IPFamily.IPV4);
                    addr_.host = string.trim();
                    list.add(addr_);
                }
            }
        }
        this.mDispatchAdds = list;
    }

    public void setKeyVals(byte[] keyVals) {
        this.keyVals = keyVals;
    }

    public void setLimitRight(long limitRight) {
        this.mLimitRight = limitRight;
    }

    public void setLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setLoginStatus(LoginStatus status) {
        this.loginStatus = status;
    }

    public void setLotteryUser(String lotteryUser) {
        this.lotteryUser = lotteryUser;
    }

    public void setLotteryUserId(int id) {
        this.lotteryUserId = id;
    }

    public void setMannualExitFlag(boolean flag) {
        PreferencesManager.getInstance().setBoolean("user_action", "user_exit", flag);
    }

    public void setMbirdVipLimitTime(int vipLimitTime) {
        this.mbirdVipLimitTime = vipLimitTime;
    }

    public void setMyttdLimitTime(int vipLimitTime) {
        this.myttdLimitTime = vipLimitTime;
    }

    public void setNickName(String userName) {
        this.nickName = userName;
    }

    public void setOneKeyCarrier(String carrier) {
        this.mOneKeyCarrier = carrier;
    }

    public void setOneKeyToken(String token) {
        this.mOneKeyToken = token;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Stamps the current time with every token, including the empty token set on logout.
     */
    public void setToken(String token) {
        this.token = token;
        this.tokenTime = System.currentTimeMillis();
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void setUserImgUrl(String url) {
        this.userImgUrl = url;
    }

    public void setUserMD5Pwd(String userMD5Pwd) {
        this.userMD5Pwd = userMD5Pwd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Stores the MD5 hex of the plain password in memory and in MarketDataBase, so later logins
     * can encrypt it without asking again.
     */
    public void setUserPwd(String pwd) {
        this.userMD5Pwd = EncryptTools.genMD5DigestInHex(pwd);
        MarketDataBase db = MarketDataBase.getInstance();
        db.put("USER_MD5_PWD", this.userMD5Pwd);
        db.close();
    }

    public void setVip(int vip) {
        this.isVip = vip;
    }

    public void setmLimitTime(int[] mLimitTime) {
        this.mLimitTime = mLimitTime;
    }

    public void setmMarketSzAddr(String mMarketSzAddr) {
        this.mMarketSzAddr = mMarketSzAddr;
    }

    public void setmMarketSzPort(int mMarketSzPort) {
        this.mMarketSzPort = mMarketSzPort;
    }

    public void setmOneKeySdkVersion(String sdkVersion) {
        this.mOneKeySdkVersion = sdkVersion;
    }

    public void setmVerifyCode(String verifyCode) {
        this.mVerifyCode = verifyCode;
    }

    /**
     * Sends a password login for userName with the JSON extra [{"keytp":""}]. It has no 2986 part
     * and no extra data, and it replaces mLoginRequest so its reply goes through the login branch.
     */
    public void specialLogin() {
        WrapRequest wrapRequest1 = new WrapRequest(2972);
        wrapRequest1.writeByte(2);
        WrapRequest wrapRequest2 = new WrapRequest(130);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, String> map = new LinkedHashMap();
        map.put("keytp", "");
        List<Map<String, String>> list = new ArrayList(1);
        list.add(map);
        String mExtra = gson.toJson(list, new TypeToken<ArrayList<Map<String, String>>>() {
        }.getType());
        wrapRequest2.writeString(this.userName);
        wrapRequest2.writeByteArray(getUserRsaPwd(), 0);
        wrapRequest2.writeByte(0);
        wrapRequest2.writeString(mExtra);
        wrapRequest1.writeSubWrapRequest(wrapRequest2);
        this.mLoginRequest = new NioRequest(wrapRequest1);
        this.mLoginRequest.setRequestType(NioRequestType.BEFRORE_LOGIN);
        this.mLoginRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(this.mLoginRequest);
    }

    /**
     * Only while logged in: moves the current user to the front, removes its earlier entry, keeps
     * at most five names and saves them. Example: [a,b,c,d,e] with user c gives [c,a,b,d,e]; a new
     * user f gives [f,a,b,c,d].
     */
    public void syncUserInfo() {
        if (isLogin()) {
            boolean isExist = isExistUser(this.userName);
            if (this.mUserList != null) {
                if (isExist) {
                    for (int i = 0; i < this.mUserList.size(); i++) {
                        if (this.userName.equals(this.mUserList.get(i))) {
                            this.mUserList.remove(i);
                            break;
                        }
                    }
                }
                this.mUserList.add(0, this.userName);
                if (this.mUserList.size() > 5) {
                    this.mUserList.remove(this.mUserList.size() - 1);
                }
                saveUserList();
            }
        }
    }

    /**
     * Stores the URL, login type and sync flag at once, but the login itself runs on the main
     * looper after 1200 ms. A second call inside that window replaces the pending login and its
     * settings.
     */
    public void login(boolean isFromTryHQ, String manageUrl, int loginType, boolean isShowSyncBox) {
        this.mHandler.removeMessages(USERLOGIN_MSG);
        Message msg = this.mHandler.obtainMessage(USERLOGIN_MSG);
        msg.arg1 = isFromTryHQ ? 1 : 0;
        this.manageUrl = manageUrl;
        this.mLoginType = loginType;
        this.isShowSyncBox = Boolean.valueOf(isShowSyncBox);
        this.mHandler.sendMessageDelayed(msg, LOGIN_DELAYED_TIME);
    }

    /**
     * Persists the mark-name and auto-login flags, then the user name and password. The password
     * is stored as given, without the hashing that setUserPwd applies.
     */
    public void setLogin(String str_user, String str_password) {
        MarketDataBase db = MarketDataBase.getInstance();
        db.put("MARK_NAME", StockController.getInstance().getIsMarkName());
        db.close();
        db.put("AUTO_LOGIN", SettingManager.getInstance().getIsLoginAuto());
        db.close();
        UserManager.getInstance().setUserName(str_user);
        UserManager.getInstance().setUserMD5Pwd(str_password);
        db.put("USER_NAME", UserManager.getInstance().getUserName());
        db.close();
        db.put("USER_MD5_PWD", UserManager.getInstance().getUserMD5Pwd());
        db.close();
    }
}
