/*
 * Routes the app's network traffic: HTTP requests run on a thread pool, and socket requests go to
 * three long-lived connections (main market, SZ level-2 market and delegate/trade), each reached
 * after an address dispatch round. sendRequest stamps each NioRequest with a tag and records it as
 * pending when it needs an answer. It then holds the request in a block list or hands it to a
 * RequestQueueHandler or socket, depending on dispatch and connection state. The
 * DataTranslateHandler callbacks built in setContext match responses to pending requests by tag,
 * drain block lists on connect, and turn exceptions and disconnects into reset or re-dispatch
 * messages. That state machine runs as messages on mNetworkHandler on the main looper, with the
 * shared lock guarding the request lists, and setContext must run before socket requests are sent.
 */
package com.android.dazhihui.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.jni.DzhNative;
import com.android.dazhihui.network.exception.ConnectionException;
import com.android.dazhihui.network.http.BaseRequest;
import com.android.dazhihui.network.http.ByteResponse;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.network.packet.XCHttpRequest;
import com.android.dazhihui.network.packet.http.HttpHeaders;
import com.android.dazhihui.network.packet.http.HttpMethod;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.util.NetWorkUtil;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

/**
 * Singleton reached through getInstance; the private constructor only initialises AbstractRequest
 * timeouts, so the market, SZ and delegate connection objects exist only after setContext has run.
 */
public class NetworkManager {


    /**
     * Receives the availability flag each time changeNetworkAvailable runs, called in registration
     * order by notifyNetStatusChange on the caller's thread.
     */
    public interface NetStatusChangeListener {
        /**
         * network connect change to available or no available
         */
        void onNetStatusChange(boolean netStatues);
    }

    /**
     * Told by notifyMarketDispatch for the main market or notifyLevel2MarketDispatch for the SZ
     * level-2 market; the two kinds are kept in separate registration lists.
     */
    public interface MarketDispatchListener {
        void finishMarketDispatch();
    }

    /**
     * Coarse link class that validateConnection derives from the ConnectivityManager type and the
     * mobile subtype; getValue exposes the number, 0 to 4, given in each constant.
     */
    public enum NetworkType {

        /**
         * Unknown to any networks
         */
        NETWORK_UNKNOWN(0),

        /**
         * Wi-Fi Networks
         */
        NETWORK_WIFI(1),

        /**
         * 2G mobile Networks
         */
        NETWORK_2G(2),

        /**
         * 3G mobile Networks
         */
        NETWORK_3G(3),

        /**
         * 4G mobile Networks
         */
        NETWORK_4G(4);

        private int value = 0;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Android Parameters Names in Apn Setting
     */
    public enum APN {
        /**
         * Chosen in validateConnection from the link generation and the operator group derived
         * from the IMSI prefix; AP_UNKNOWN covers unlisted subtypes and an operator group of 0.
         */
        AP_UNKNOWN,
        AP_WIFI,
        AP_CMNET,
        AP_UNINET,
        AP_CTNET,
        AP_CM3G,
        AP_3GNET,
        AP_CMLTE,
        AP_UNLTE,
        AP_CTLTE,
    }

    /**
     * Runnable submitted to mThreadPool for one HttpRequest; the request hears back through its
     * own sendMessage with what 2 carrying an HttpResponse, what 1 carrying the exception, or the
     * delayed what 0 armed in the constructor as its timeout.
     */
    public class HttpProcessThd implements Runnable {

        /**
         * Chunk size for readResponseHttp, 2048 bytes per read call.
         */
        private int BUFFER_SIZE = 2 * 1024;
        private HttpRequest mRequest;

        public HttpProcessThd(HttpRequest request) {
            this.mRequest = request;
            // The timeout is armed on the calling thread before the task is queued, so a request
            // still waiting for a pool thread times out after getTimeout all the same.
            Message msg = Message.obtain();
            msg.what = 0;
            this.mRequest.sendTimeoutMessageDelayed(msg, this.mRequest.getTimeout());
        }

        @Override
        public void run() {
            processHttpRequest();
        }

        /**
         * Opens the connection, writes the attach bytes as the body, reads the whole reply and
         * posts it to the request; every failure path, including a null connection, ends in a
         * single what-1 message carrying the exception, and the finally block closes both streams
         * and disconnects.
         */
        private void processHttpRequest() {

            HttpURLConnection urlConn = null;
            InputStream inputStream = null;
            OutputStream out = null;
            String urlAddress = mRequest.getUrl();
            HttpHeaders httpHeaders = mRequest.getHttpHeaders();
            try {
                // encode escapes only the substrings matched by zhPattern and leaves the rest of
                // the URL as given, so the URL constructor receives the partly escaped text.
                String encodeAddress = encode(urlAddress, "UTF-8");
                URL url = new URL(encodeAddress);
                String protocol = url.getProtocol();
                String proxyHost = "";
                int proxyPort = -1;
                // 判断是否设置代理
                if (IS_ICS_OR_LATER) {
                    // On API 14 and later the proxy comes from the http.proxyHost and
                    // http.proxyPort system properties; a missing port property is read as -1 and
                    // handled below.
                    proxyHost = System.getProperty("http.proxyHost");
                    String port = System.getProperty("http.proxyPort");
                    proxyPort = Integer.parseInt(port != null ? port : "-1");
                } else {
                    // Older platforms ask android.net.Proxy using mContext, so this branch depends
                    // on setContext having stored a context.
                    proxyHost = Proxy.getHost(mContext);
                    proxyPort = Proxy.getPort(mContext);
                }
                // An empty proxy host means a direct connection; otherwise an HTTP-type
                // java.net.Proxy is used for both http and https URLs.
                if (TextUtils.isEmpty(proxyHost)) {
                    urlConn = (HttpURLConnection) url.openConnection();
                } else {
                    // A negative port means none was configured, so the scheme default is used:
                    // 443 for https, 80 for anything else.
                    if (proxyPort < 0) {
                        if (protocol.equalsIgnoreCase("https")) {
                            proxyPort = 443;
                        } else {
                            proxyPort = 80;
                        }
                    }
                    urlConn = (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                            new InetSocketAddress(proxyHost, proxyPort)));
                }
                if (urlConn != null) {
                    // For https the connection gets a socket factory from an SSLContext obtained
                    // through the AndroidOpenSSL provider, replacing the connection's default
                    // factory.
                    if (protocol.equalsIgnoreCase("https")) {
                        SSLContext ctx = SSLContext.getInstance("", "AndroidOpenSSL");
                        // use the platform's default certificate checks
                        ctx.init(null, null, null);
                        HttpsURLConnection https = (HttpsURLConnection) urlConn;
                        https.setSSLSocketFactory(ctx.getSocketFactory());
                    }
                    // Only the connect timeout is set on this connection; a slow reply reaches the
                    // request only as the what-0 message armed in the constructor.
                    urlConn.setConnectTimeout(10000);
                    // XCHttpRequest keeps one static cookie shared by all such requests: it is
                    // sent here when present and replaced further down from the JSESSIONID part of
                    // set-cookie.
                    if (mRequest instanceof XCHttpRequest && !TextUtils.isEmpty(XCHttpRequest.getCookie())) {
                        urlConn.setRequestProperty("Cookie", XCHttpRequest.getCookie());
                    }
                    urlConn.setRequestProperty("accept", "*/*");
                    urlConn.setRequestProperty("connection", "Keep-Alive");
                    // Content-Type falls back to application/octet-stream whenever the request
                    // leaves it empty.
                    if (!TextUtils.isEmpty(mRequest.getContentType())) {
                        urlConn.setRequestProperty("Content-Type", mRequest.getContentType());
                    } else {
                        urlConn.setRequestProperty("Content-Type", "application/octet-stream");
                    }
                    // Custom headers are applied after the defaults, so a header with the same
                    // name, such as accept or Content-Type, replaces the default value; any
                    // exception while copying them is swallowed and the request goes on.
                    if (httpHeaders != null) {
                        try {
                            if (httpHeaders.getHeaders().size() > 0) {
                                for (Map.Entry<String, String> head : httpHeaders.getHeaders().entrySet()) {
                                    urlConn.setRequestProperty(head.getKey(), head.getValue());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The attach object is cast to byte[]; any other type throws
                    // ClassCastException, which the outer catch reports to the request as a
                    // failure.
                    byte[] attach = (byte[]) mRequest.getAttach();
                    // Content-Length is set only for a non-empty body; for example a 512-byte
                    // attach gives Content-Length 512.
                    if (attach != null && attach.length > 0) {
                        urlConn.setRequestProperty("Content-Length", String.valueOf(attach.length));
                    }
                    urlConn.setRequestMethod(mRequest.getRequestMethod());
                    // For POST, caching is turned off and input and output are enabled so the body
                    // can be written through getOutputStream after connect.
                    if (TextUtils.equals(mRequest.getRequestMethod(), HttpMethod.POST.toString())) {
                        urlConn.setUseCaches(false);
                        urlConn.setDoInput(true);
                        urlConn.setDoOutput(true);
                    }
                    urlConn.connect();
                    if (attach != null && attach.length > 0) {
                        out = urlConn.getOutputStream();
                        out.write(attach);
                        out.flush();
                    }
                    // HttpURLConnection throws from getInputStream for error status codes, which
                    // lands in the catch below as a failed request rather than a response.
                    inputStream = urlConn.getInputStream();
                    // Cookie trace: a set-cookie of JSESSIONID=abc; Path=/ becomes JSESSIONID=abc;
                    // when no semicolon follows, everything from JSESSIONID= to the end of the
                    // header is kept.
                    if (mRequest instanceof XCHttpRequest) {
                        String cookie = urlConn.getHeaderField("set-cookie");
                        if (cookie != null && cookie.length() > 0) {
                            int index = cookie.indexOf("JSESSIONID=");
                            if (index >= 0) {
                                int end = cookie.indexOf(";", index);
                                if (end < 0) {
                                    end = cookie.length();
                                }
                                cookie = cookie.substring(index, end);
                                XCHttpRequest.setCookie(cookie);
                            }
                        }
                    }
                    // The full body becomes an HttpResponse delivered as what 2 through the
                    // request's own handler, after the cookie has been stored.
                    byte[] response = readResponseHttp(urlConn, inputStream);
                    HttpResponse httpRespones = new HttpResponse(response);
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = httpRespones;
                    mRequest.sendMessage(message);
                } else {
                    throw new IOException("URLConnection instance is null");
                }
            } catch (Exception e) {
                // Any exception, whether from the URL, the cast, the connection or the stream, is
                // delivered as what 1 with the exception itself as obj.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = e;
                mRequest.sendMessage(message);
            } finally {
                // Cleanup runs on both paths: close errors on the streams are ignored, then
                // disconnect releases the connection.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
        }

        /**
         * Reads until read returns zero or -1 and returns all collected bytes, or null when either
         * argument is null; for example a 5000-byte body may arrive in reads of 2048, 2048 and 904
         * bytes.
         */
        private byte[] readResponseHttp(HttpURLConnection urlConn, InputStream inputStream) throws IOException {

            if (inputStream == null | urlConn == null) return null;

            byte[] array = null;
            ByteArrayOutputStream baos = null;
            int len = 0;
            try {
                array = new byte[BUFFER_SIZE];
                baos = new ByteArrayOutputStream();
                while ((len = inputStream.read(array, 0, BUFFER_SIZE)) > 0) {
                    baos.write(array, 0, len);
                }
                return baos.toByteArray();
            } catch (Exception e) {
                if (baos != null) {
                    baos.close();
                }
                // A broken body is a failed request: processHttpRequest reports it as an exception.
                throw e;
            } finally {
                if (baos != null) {
                    baos.close();
                }
            }
        }
    }

    /**
     * Selects the proxy lookup in processHttpRequest: system properties on API 14 and later,
     * android.net.Proxy before that.
     */
    public static final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    private static long SOCKET_DELEGATE_TIMEOUT_TIME = -1;
    /**
     * Timeout armed for a market or SZ request that is only held in a block list; requests handed
     * straight to a queue handler use their own getTimeout instead.
     */
    private static final long SOCKET_TIMEOUT_TIME = 15000;
    /**
     * Idle delay before a market heartbeat: prepareSendHeartPacket re-arms it on connect and on
     * every received data block, so a heartbeat goes out only after 40 seconds without incoming
     * market data.
     */
    private static final long MARKET_HEART_TIME = 40000;
    /**
     * Message codes handled by mNetworkHandler; each value is distinct among the codes handled
     * there, and some are also passed to reset or prepareSendHeartPacket to select a connection.
     */
    private static final int MARKET_HEART_MSG = 0;
    /**
     * Delegate heartbeat delay, re-armed on connect, on each received block and after each direct
     * delegate send.
     */
    private static final long DELEGATE_HEART_TIME = 30000;
    private static final int DELEGATE_HEART_MSG = 1;
    private static final long NEWTRADE_HEART_TIME = 30000;
    private static final String TAG = "NetworkManager";

    /**
     * Network Exception Message
     */
    private static final int DISPATCH_ADDRESS_MSG = 6;
    private static final int DISPATCH_MARKET_MSG = 7;
    private static final int RESET_MARKET_MSG = 8;
    private static final int CONNECT_MARKET_MSG = 11;

    /**
     * 初始化dispatch成功之后需要发送的包
     */
    private static final int INIT_MARKET_MSG = 9;
    private static final int DISPATCH_ADDRESS_RESET_MSG = 10;

    /**
     * 重新发送代理登陆包的消息
     */
    private static final int INIT_DELEGATE_MSG = 12;

    //增加深交所相关变量
    private static boolean isGetSzDispatchAddress = false;
    /**
     * Set by the first dispatcher that reports back in tryConnectDispatchAddress; while it is true
     * later reports are refused, so one address wins each round, and the next round clears it.
     */
    private static boolean isGetDispatchAddress = false;
    private static final long MARKET_SZ_HEART_TIME = 40000;
    private static final int MARKET_SZ_HEART_MSG = 13;
    private static final int DISPATCH_SZ_MARKET_MSG = 14;
    private static final int RESET_SZ_MARKET_MSG = 15;
    private static final int NETWORK_MARKET_SZ_EXCEPTION_MSG = 16;
    /**
     * 初始化sz dispatch成功之后需要发送的包
     */
    private static final int INIT_SZ_MARKET_MSG = 17;
    private static final int CONNECT_SZ_MARKET_MSG = 18;
    /**
     * 代理服务允许超时的次数
     */
    public final static int DELEGATE_TIMEOUT_TIMES = 2;
    /**
     * Also passed to reset to choose which connection to rebuild, as are the SZ and delegate
     * exception codes.
     */
    private static final int NETWORK_MARKET_EXCEPTION_MSG = 3;
    private static final int NETWORK_DELEGATE_EXCEPTION_MSG = 4;
    public static int mDelegateTimeoutTime;

    /**
     * Pattern used by encode: each match in a URL is replaced by its URL-encoded form.
     */
    private static String zhPattern = "";

    /**
     * One socket dispatcher per SZ level-2 dispatch address, reused across rounds while the number
     * of addresses stays the same.
     */
    private ConnectionHandler[] mMarketSzDispatchHandler;
    /**
     * Socket dispatchers for the main market, used when HTTP dispatch is not supported; start()
     * shuts them down and nulls the array so the next round builds fresh ones.
     */
    private ConnectionHandler[] mMarketDispatchHandler;

    /**
     * HTTP dispatchers for the main market, one per dispatch address, reused while the count
     * matches and discarded by start() the same way.
     */
    private DispatchHttp[] dispatchHttps;

    /**
     * Single dispatcher for the delegate address; each delegate round shuts down or cancels the
     * previous one before creating its replacement.
     */
    private ConnectionHandler mDelegateDispatchHandler;
    private DispatchHttp delegateDispatchHttp;

    /**
     * Created lazily by getInstance on first use.
     */
    private static NetworkManager s_instance = null;
    private Context mContext = null;

    /**
     * Requests waiting for a response from the market server
     */
    private Vector<NioRequest> mMarketNioRequests = new Vector<>();
    /**
     * Requests held until the market server is connected
     */
    private Vector<NioRequest> mMarketBlockNioRequests = new Vector<>();
    /**
     * Market Server Heart Packet
     */
    private NioRequest mMarketHeartRequest = null;

    /**
     * Requests waiting for a response from the SZ market server
     */
    private Vector<NioRequest> mMarketSzNioRequests = new Vector<>();
    /**
     * Requests held until the SZ market server is connected
     */
    private Vector<NioRequest> mMarketSzBlockNioRequests = new Vector<>();
    /**
     * SZMARKET Server Heart Packet
     */
    private NioRequest mMarketSzHeartRequest = null;

    /**
     * Requests waiting for a response from the delegate server
     */
    private final Vector<NioRequest> mDelegateNioRequests = new Vector<NioRequest>();
    /**
     * Requests held until the delegate server is connected
     */
    private Vector<NioRequest> mDelegateBlockNioRequests = new Vector<NioRequest>();
    /**
     * Delegate Server Heart Packet
     */
    private NioRequest mDelegateHeartRequest = null;

    private Vector<NioRequest> mNewTradeNioRequests = new Vector<NioRequest>();
    private Vector<NioRequest> mNewTradeBlockNioRequests = new Vector<NioRequest>();

    /**
     * Listeners told of each request just before its bytes are written by a RequestQueueHandler.
     */
    private List<ISendPacketListener> mSendCollect = new ArrayList<ISendPacketListener>();

    /**
     * Listeners told of every parsed market or SZ response and of each request and response pair
     * matched by tag.
     */
    private List<IReceivePacketListener> mReceiveCollect = new ArrayList<IReceivePacketListener>();

    /**
     * Listeners notified by notifyNetStatusChange when availability changes.
     */
    private List<NetStatusChangeListener> mNetStatusChangeCollect = new ArrayList<NetStatusChangeListener>();

    /**
     * All Marketserver DispatchListener will registe.
     */
    private List<MarketDispatchListener> mMarketDispatchCollect = new ArrayList<MarketDispatchListener>();

    /**
     * All 2.0 lv2 Listener will Registe.
     */
    private List<MarketDispatchListener> mLevel2MarketDispatchCollect = new ArrayList<MarketDispatchListener>();

    /**
     * if exist from net work,the value will be true, else false.
     */
    private boolean mNetAvailable = false;

    /**
     * APN for mobile network and network type for changeing
     */
    private int mConnectType = -2;
    /**
     * Starts empty while mConnectType starts at -2, a type no connected network reports, so the
     * first validateConnection that finds a live network returns 1; on Wi-Fi this extra-info
     * string is compared to detect a switch.
     */
    private String mConnectInfo = "";
    private NetworkType mNetworkType = NetworkType.NETWORK_UNKNOWN;
    private APN mApn = APN.AP_UNKNOWN;

    /**
     * network-operation thd pool
     */
    private ExecutorService mThreadPool = null;

    /**
     * 行情交易所socket连接
     */
    private DataTranslateHandler mMarketConnect = null;
    /**
     * 深交所
     */
    private DataTranslateHandler mMarketSzConnect = null;
    /**
     * 代理服务器socket连接
     */
    private DataTranslateHandler mDelegateConnect = null;

    /**
     * 屏幕状态
     */
    private boolean mScreenOn = true;
    /**
     * Set when the market socket connects and on each received market data block, and read by
     * screenOn.
     */
    private long mScreenChangeTime = 0; // 屏幕变化时间

    /**
     * True while the main market address still has to be fetched: sendRequest then holds market
     * requests and starts a dispatch round. closeMarket sets it back to true, and
     * setRequestDispatchAddress changes it.
     */
    private volatile boolean mRequestDispatchAddress = true; // 是否需要请求行情服务器地址
    /**
     * False while a dispatch round runs, so new requests do not start a second round; dispatch
     * exceptions, DISPATCH_ADDRESS_RESET_MSG, closeMarket and setRequestDispatchAddress set it
     * back to true.
     */
    private boolean mCanDispatchAddress = true; // 在当前行情服务器地址请求过程中，防止状态多次变化
    /**
     * Becomes true once the market socket reports status 2; until then request timeouts only
     * schedule a reconnect and exception callbacks do nothing.
     */
    private boolean mStartMarketTimeoutCounting = false;
    /**
     * Counts batches of four timeouts since the last non-push response; the second batch switches
     * from resetting the socket to a fresh dispatch round.
     */
    private int mMarketDispatchCount = 0; // 地址无效次数
    /**
     * Timed-out market requests since the last non-push response; every fourth one schedules
     * RESET_MARKET_MSG.
     */
    private int mMarketTimeoutCount = 0; // 次数
    /**
     * Time of the last connect or non-push response; only requests stamped later than this count
     * toward timeouts.
     */
    private long mMarketDispatchStamp = 0; // 时间戳
    /**
     * Failed dispatchers in the current round; when it equals the number of dispatchers,
     * dispatchConnectFail is reported.
     */
    private int mMarketDispatchExceptionCount = 0; // 连接异常次数
    private volatile boolean mRequestDispatchSzAddress = true; // 是否需要请求行情服务器地址
    private boolean mStartMarketSzTimeoutCounting = false;
    private boolean mCanDispatchSzAddress = true; // 在当前行情服务器地址请求过程中，防止状态多次变化
    private int mMarketSzDispatchCount = 0; // 地址无效次数
    private int mMarketSzTimeoutCount = 0; // 次数
    private long mMarketSzDispatchStamp = 0; // 时间戳

    /**
     * Delegate counterpart of mRequestDispatchAddress; resetDelegate sets it false, after which
     * delegate requests go straight to connectDelegateServer instead of a dispatch round.
     */
    private volatile boolean mRequestDelegateDispatchAddress = true; // 是否需要请求代理服务器地址
    private boolean mCanDelegateDispatchAddress = true; // 在当前代理服务器地址请求过程中，防止状态多次变化

    /**
     * 行情异常误判机制
     */
    private boolean mMarketConnectExceptionFlag = false;

    /**
     * 深交所
     */
    private boolean mMarketSzConnectExceptionFlag = false;

    /**
     * heart session id for market
     */
    private long mSessionId = 0;

    /**
     * heart session id for level2 market
     */
    private long mLevel2SessionId = 0;

    // Tags increaseTag skips: tag 0 marks a push (NioResponse.START_WARNING_FLAG); a request tagged 0 would lose its answers.
    private byte[] mSpecialChars = {NioResponse.START_WARNING_FLAG};

    /**
     * Guards the market, SZ and delegate request lists and the queue operations shared by the
     * main-thread handler, the connection callbacks and callers of sendRequest.
     */
    private final Object lock = new Object();

    /**
     * Next tag stamped on a NioRequest; responses carry the tag back and are matched against
     * pending requests by it, starting at -128 and wrapping through the byte range.
     */
    private byte mTag = Byte.MIN_VALUE;

    /**
     * Main-looper handler for the connection state machine: heartbeats, resets, dispatch rounds
     * and draining of block lists all run here in message order.
     */
    private Handler mNetworkHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MARKET_HEART_MSG: { // 发送心跳

                    // A heartbeat is sent only while the socket reports status 2; the timer is not
                    // re-armed here, so the next connect or received data block arms it again.
                    if (judgeMarketConnect()) {
                        // Built fresh each time so it carries the current session id; it needs no
                        // ack, so sendRequest neither records it as pending nor arms a timeout for
                        // it.
                        mMarketHeartRequest = genMarketHeartPacket();
                        sendRequest(mMarketHeartRequest);
                    }
                }
                break;

                case DELEGATE_HEART_MSG: // 代理服务器心跳包发送
                    // Delegate heartbeats also depend on needSendTradeHeart, checked only after
                    // the socket reports status 2.
                    if (judegDelegateConnect()) {

                        if (TorvetorNetworkApiImp.getInstance().needSendTradeHeart()) {
                            mDelegateHeartRequest = genTradeHeartPackage();
                            sendRequest(mDelegateHeartRequest);
                        }
                    }
                    break;
                // Reconnects the market socket to the stored address without a new dispatch, after
                // zeroing the session id and dropping the partial-response buffer, the pending and
                // held lists and the queue's outstanding responses; held requests are discarded
                // without a message.
                case RESET_MARKET_MSG: {

                    // 重置server连接，sessionid、已发包、请求队列等信息
                    setSessionId(0);
                    NioResponse.clearPreResponse();
                    synchronized (lock) {
                        mMarketNioRequests.clear();
                        mMarketBlockNioRequests.clear();
                    }
                    mReqQueueHandler.clearResponseQueue();

                    if (mNetAvailable && mMarketConnect != null) {
                        if (!TextUtils.isEmpty(TorvetorAddrManager.getInstance().getMarketAddr())) {
                            connectMarketServer();
                        }
                    }
                }
                break;
                // SZ variant of the reset: the SZ socket is closed first, then SZ state is cleared
                // and the socket reconnects to the stored SZ address when the network is up.
                case RESET_SZ_MARKET_MSG:

                    closeSzMarketConnect();

                    setLevel2SessionId(0);
                    NioResponse.clearPreSzResponse();
                    synchronized (lock) {
                        mMarketSzNioRequests.clear();
                        mMarketSzBlockNioRequests.clear();
                    }
                    mSzReqQueueHandler.clearResponseQueue();

                    if (mNetAvailable && mMarketSzConnect != null) {
                        if (!TextUtils.isEmpty(TorvetorAddrManager.getInstance().getMarketSzAddr())) {
                            connectSzMarketServer();
                        }
                    }

                    break;
                // Full restart of the market and SZ connections, followed by a market dispatch
                // round when the network is up.
                case DISPATCH_ADDRESS_MSG: // 行情地址分发
                    resetNetConnective();
                    break;
                // Allows dispatch rounds again.
                case DISPATCH_ADDRESS_RESET_MSG:
                    mCanDispatchAddress = true;
                    break;
                // Closes the market socket and its queue and lists, then starts a new address
                // dispatch when the network is up and the address is still needed.
                case DISPATCH_MARKET_MSG:
                    closeMarketConnect();
                    if (mNetAvailable) {
                        judgeNetworkDispatchAddress();
                    }
                    break;
                case DISPATCH_SZ_MARKET_MSG:
                    closeSzMarketConnect();
                    if (mNetAvailable) {
                        judgeNetworkDispatchSzAddress();
                    }
                    break;
                // Sent when the market socket connects: held requests move into the queue handler
                // in FIFO order, and each one needing an ack gets a fresh timeout from now,
                // replacing the 15-second hold timeout armed in sendRequest.
                case INIT_MARKET_MSG: { // 连接成功后，发送阻塞的请求
                    TorvetorNetworkApiImp.getInstance().initAppAfterDispatchFinish();
                    synchronized (lock) {
                        NioRequest validateRequest;
                        while (!mMarketBlockNioRequests.isEmpty()) {
                            validateRequest = mMarketBlockNioRequests.remove(0);
                            mReqQueueHandler.addRequest(validateRequest);
                            // 设置超时时间
                            if (validateRequest.needAck()) {
                                Message message = Message.obtain();
                                message.what = 0;
                                validateRequest.removeMessage(0);
                                validateRequest.setTimeoutFlag(true);
                                validateRequest.sendTimeoutMessageDelayed(message,
                                        validateRequest.getTimeout());
                            }
                        }
                    }
                }
                break;
                case INIT_SZ_MARKET_MSG:

                    TorvetorNetworkApiImp.getInstance().initAppAfterDispatchLevel2Finish();
                    synchronized (lock) {
                        NioRequest validateRequest;
                        while (!mMarketSzBlockNioRequests.isEmpty()) {
                            validateRequest = mMarketSzBlockNioRequests.remove(0);
                            // The level-2 login request is taken off the block list here without
                            // being queued, compared by identity with getL2LoginRequest.
                            if (validateRequest == TorvetorNetworkApiImp.getInstance().getL2LoginRequest()) {
                                continue;
                            }
                            mSzReqQueueHandler.addRequest(validateRequest);

                            // 发送包之后，设置消息timeout机制
                            if (validateRequest.needAck()) {
                                Message message = Message.obtain();
                                message.what = 0;
                                validateRequest.removeMessage(0);
                                validateRequest.setTimeoutFlag(true);
                                validateRequest.sendTimeoutMessageDelayed(message,
                                        validateRequest.getTimeout());
                            }
                        }
                    }

                    break;
                case MARKET_SZ_HEART_MSG:
                    if (judgeSzMarketConnect()) {
                        mMarketSzHeartRequest = getLevel2MarketHeartPacket();
                        mMarketSzHeartRequest.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
                        sendRequest(mMarketSzHeartRequest);
                    }
                    break;

                // Drains held delegate requests straight onto the socket in FIFO order; a null
                // entry or one without data is discarded, and each sent request that needs an ack
                // gets its timeout armed at that point.
                case INIT_DELEGATE_MSG: // 发送阻塞的代理请求
                    synchronized (lock) {

                        NioRequest delegateNioRequest;
                        while (!mDelegateBlockNioRequests.isEmpty()) {

                            delegateNioRequest = mDelegateBlockNioRequests.get(0);
                            if (delegateNioRequest != null) {

                                String clearInfo = "DelegateLock" + System.currentTimeMillis();
                                byte[] bytes = delegateNioRequest.getData();

                                if (bytes != null) {
                                    // Written directly to the socket rather than through a queue
                                    // handler, so send listeners are not told of these requests.
                                    mDelegateConnect.send(bytes);
                                    delegateNioRequest.setSendStatus(true);

                                    // 删除未发送的对象信息
                                    mDelegateBlockNioRequests.remove(0);

                                    if (delegateNioRequest.needAck()) {

                                        Message message = Message.obtain();
                                        message.what = 0;
                                        delegateNioRequest.sendTimeoutMessageDelayed(message, delegateNioRequest.getTimeout());
                                    }
                                } else {

                                    mDelegateBlockNioRequests.remove(0);
                                }
                            } else {

                                mDelegateBlockNioRequests.remove(0);
                            }
                        }
                        String clearInfo = "DelegateFreeLock" + System.currentTimeMillis();
                    }
                    break;
                // Fires 7 seconds after a timeout that happened before the socket connected,
                // scheduled in processRequestTimeout; reset then redispatches or closes everything
                // depending on network state.
                case CONNECT_MARKET_MSG:
                    reset(NETWORK_MARKET_EXCEPTION_MSG);
                    break;
                case CONNECT_SZ_MARKET_MSG:
                    reset(NETWORK_MARKET_SZ_EXCEPTION_MSG);
                    break;
                // Fails every held market request in FIFO order with what 1 and the exception
                // carried by this message, then rebuilds the connection through reset.
                case NETWORK_MARKET_EXCEPTION_MSG:
                    while (!mMarketBlockNioRequests.isEmpty()) {
                        NioRequest tempRequest = mMarketBlockNioRequests.get(0);
                        synchronized (lock) {
                            mMarketBlockNioRequests.remove(0);
                        }
                        Message m = Message.obtain();
                        m.what = 1;
                        m.obj = msg.obj;
                        tempRequest.sendMessage(m);
                    }
                    reset(NETWORK_MARKET_EXCEPTION_MSG);
                    break;
                case NETWORK_MARKET_SZ_EXCEPTION_MSG:

                    while (!mMarketSzBlockNioRequests.isEmpty()) {
                        NioRequest tempRequest = mMarketSzBlockNioRequests.get(0);
                        synchronized (lock) {
                            mMarketSzBlockNioRequests.remove(0);
                        }
                        Message m = Message.obtain();
                        m.what = 1;
                        m.obj = msg.obj;
                        tempRequest.sendMessage(m);
                    }
                    reset(NETWORK_MARKET_SZ_EXCEPTION_MSG);
                    break;
                case NETWORK_DELEGATE_EXCEPTION_MSG:
                    reset(NETWORK_DELEGATE_EXCEPTION_MSG);
                    break;
            }
        }
    };

    /**
     * Queue for the main market socket: the base class decides when to send, and these overrides
     * tie it to the socket state and write bytes under the lock.
     */
    private RequestQueueHandler mReqQueueHandler = new RequestQueueHandler() {

        @Override
        public boolean isResponseQueueNotFull() {

            // 如果Marketserver socket为连接，则直接返回false
            return (!judgeMarketConnect()) ? false : super
                    .isResponseQueueNotFull();
        }

        @Override
        public boolean isSentWithoutAck(NioRequest request) {

            List<WrapRequest> wrapRequestList = request.getWrapRequestList();
            int wrapRequestListLen = wrapRequestList.size();
            if (wrapRequestListLen != 0) {
                for (WrapRequest tempWrapRequest : wrapRequestList) {
                    if (tempWrapRequest != null && tempWrapRequest.getProtocol() == 2206) {
                        return true;
                    }
                }
                return false;
            }

            return true;
        }

        @Override
        public void sendRequest(NioRequest request) {

            synchronized (lock) {
                processSendPacket(request);
                byte[] data = request.getData();
                mMarketConnect.send(data);
                request.setSendStatus(true);
            }
        }

    };

    /**
     * 深交所
     */
    private RequestQueueHandler mSzReqQueueHandler = new RequestQueueHandler() {

        // Same rules as the market queue, bound to the SZ socket's status and write instead.
        @Override
        public boolean isResponseQueueNotFull() {

            return (!judgeSzMarketConnect()) ? false : super
                    .isResponseQueueNotFull();
        }

        @Override
        public boolean isSentWithoutAck(NioRequest request) {

            List<WrapRequest> wrapRequestList = request.getWrapRequestList();
            int wrapRequestListLen = wrapRequestList.size();
            if (wrapRequestListLen != 0) {
                for (WrapRequest tempWrapRequest : wrapRequestList) {
                    if (tempWrapRequest != null && tempWrapRequest.getProtocol() == 2206) {
                        return true;
                    }
                }
                return false;
            }

            return true;
        }

        @Override
        public void sendRequest(NioRequest request) {

            synchronized (lock) {
                processSendPacket(request);
                byte[] data = request.getData();
                mMarketSzConnect.send(data);
                request.setSendStatus(true);
            }
        }

    };

    /**
     * Consecutive market disconnects counted in connectStatusChanged; the third delays the
     * redispatch by one second and resets the count, and connectSzMarketCount does the same for
     * SZ.
     */
    private int connectMarketCount = 0;
    private int connectSzMarketCount = 0;

    private NetworkManager() {
        super();
        AbstractRequest.initTimeout();
    }

    /**
     * Copies text between matches unchanged and appends each match of zhPattern URL-encoded with
     * enc; an unknown encoding name throws UnsupportedEncodingException.
     */
    public static String encode(String url, String enc) throws UnsupportedEncodingException {
        String encodedURL = null;
        Pattern pt = Pattern.compile(zhPattern);
        Matcher mc = pt.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (mc.find()) {
            mc.appendReplacement(sb, URLEncoder.encode(mc.group(0), enc));
        }
        mc.appendTail(sb);
        encodedURL = sb.toString();
        return encodedURL;
    }

    /**
     * Entry point for connectivity changes: losing the network closes native routines, gaining it
     * queues one DISPATCH_ADDRESS_MSG, with earlier pending ones removed so bursts collapse into
     * one, and marks the delegate address as known; the session id is zeroed and listeners are
     * told in both cases.
     */
    public void changeNetworkAvailable(boolean isAvailable) {
        TorvetorNetworkApiImp.getInstance().onNetStateChange(isAvailable);
        if (!isAvailable) {
            DzhNative.getInstance().closeAllRoutine();
        }
        setSessionId(0);// sessionId = 0
        mNetAvailable = isAvailable;
        // 可上网，尝试连接服务器
        if (mNetAvailable) {
            mNetworkHandler.removeMessages(DISPATCH_ADDRESS_MSG);
            mNetworkHandler.sendEmptyMessage(DISPATCH_ADDRESS_MSG);
        }
        if (mNetAvailable) {
            resetDelegate();
        }
        notifyNetStatusChange(mNetAvailable);
    }

    /**
     * Marks the delegate address as needed and a round as allowed, then resets the socket handle;
     * request lists are left to the callers.
     */
    private void closeDelegate() {
        mCanDelegateDispatchAddress = true;
        mRequestDelegateDispatchAddress = true;
        if (mDelegateConnect != null) {
            mDelegateConnect.resetHandle();
        }
    }

    /**
     * Same as closeDelegate for the main market socket; close, closeMarketConnect and
     * resetMarketConnection all pass through here.
     */
    private void closeMarket() {
        mCanDispatchAddress = true;
        mRequestDispatchAddress = true;
        if (mMarketConnect != null) {
            mMarketConnect.resetHandle();
        }
    }

    /**
     * Same as closeMarket for the SZ socket.
     */
    private void closeSzMarket() {
        mCanDispatchSzAddress = true;
        mRequestDispatchSzAddress = true;
        if (mMarketSzConnect != null) {
            mMarketSzConnect.resetHandle();
        }
    }

    /**
     * 组包，生成market heart packet
     *
     * @return
     */
    private NioRequest genMarketHeartPacket() {
        // 生成心跳包
        WrapRequest report = new WrapRequest(2925);
        // The heartbeat carries the current session id as a long, which is 0 after any reset that
        // zeroes it.
        report.writeLong(getSessionId());
        NioRequest sendRequest = new NioRequest(report);
        sendRequest.setNeedAck(false);
        return sendRequest;
    }

    /**
     * Splits addresses by family, keeping their order, and returns the list for the preferred
     * family, or the input list when that family is absent; IPv6 is preferred only when
     * localIPFamily() & 3 equals 2, so for example 3 & 3 = 3 picks the IPv4 list.
     */
    public static List<DispatchAddr> getDispachAddrsByNetTypeIpv4First(
            List<DispatchAddr> sortedList) {

        List<DispatchAddr> dispatchAddrs = new ArrayList<>();

        List<DispatchAddr> dispatchAddrs6 = new ArrayList<>();

        for (DispatchAddr dispatchAddr : sortedList) {
            if (dispatchAddr.family == DispatchAddr.IPFamily.IPV6) {
                dispatchAddrs6.add(dispatchAddr);
            } else {
                dispatchAddrs.add(dispatchAddr);
            }
        }

        if ((ConnectionHandler.localIPFamily() & 3) == 2) {
            return dispatchAddrs6.size() != 0 ? dispatchAddrs6 : sortedList;
        } else {
            return dispatchAddrs.size() != 0 ? dispatchAddrs : sortedList;
        }
    }

    /**
     * Creates the single instance on first call.
     */
    public static NetworkManager getInstance() {
        if (s_instance == null) {
            s_instance = new NetworkManager();
        }
        return s_instance;
    }

    /**
     * 级别二--组包，生成market heart packet
     *
     * @return
     */
    private NioRequest getLevel2MarketHeartPacket() {
        // 生成心跳包
        WrapRequest report = new WrapRequest(2925);
        report.writeLong(getLevel2SessionId());
        NioRequest sendRequest = new NioRequest(report);
        sendRequest.setNeedAck(false);
        return sendRequest;
    }

    /**
     * Advances mTag by one with byte wraparound, so 127 becomes -128 through the cast, and steps
     * once more past a value listed in mSpecialChars, so a reserved value r is never produced: r-1
     * advances straight to r+1.
     */
    private synchronized void increaseTag() {
        mTag = (byte) (mTag + 1);
        for (int i = 0; i < mSpecialChars.length; i++) {
            if (mTag == mSpecialChars[i]) {
                mTag = (byte) (mTag + 1);
            }
        }

        if (mTag > Byte.MAX_VALUE) {
            mTag = Byte.MIN_VALUE;
        }
    }

    private void notifyNetStatusChange(boolean status) {
        for (NetStatusChangeListener l : mNetStatusChangeCollect) {
            l.onNetStatusChange(status);
        }
    }

    /**
     * Re-arms one heartbeat timer: removing the pending message first means only the latest call
     * counts, so steady traffic keeps pushing the heartbeat back; other what values do nothing.
     */
    private void prepareSendHeartPacket(int what) {
        if (what == MARKET_HEART_MSG) {
            mNetworkHandler.removeMessages(MARKET_HEART_MSG);
            mNetworkHandler.sendEmptyMessageDelayed(MARKET_HEART_MSG, MARKET_HEART_TIME);
        } else if (what == MARKET_SZ_HEART_MSG) {
            mNetworkHandler.removeMessages(MARKET_SZ_HEART_MSG);
            mNetworkHandler.sendEmptyMessageDelayed(MARKET_SZ_HEART_MSG, MARKET_SZ_HEART_TIME);
        } else if (what == DELEGATE_HEART_MSG) {
            mNetworkHandler.removeMessages(DELEGATE_HEART_MSG);
            mNetworkHandler.sendEmptyMessageDelayed(DELEGATE_HEART_MSG, DELEGATE_HEART_TIME);
        }
    }

    private void removeDelegateHeart() {
        mNetworkHandler.removeMessages(DELEGATE_HEART_MSG);
    }

    /**
     * Finds the first pending market request with the response's tag, counts one processed
     * response on it, and drops it from the pending list and queue once it waits for no more; the
     * request gets no message from here.
     */
    private void removeMarketNioRequestByResponse(NioResponse response) {
        synchronized (lock) {
            for (NioRequest tmpRequest : mMarketNioRequests) {
                if (tmpRequest.getTag() == response.getTag()) {
                    // process once
                    tmpRequest.processOnce();
                    if (!tmpRequest.waitResponse()) {
                        mMarketNioRequests.remove(tmpRequest);
                        mReqQueueHandler.removeResponse(tmpRequest);
                    }
                    break;
                }
            }
        }
    }

    /**
     * SZ counterpart, working on the SZ pending list and queue.
     */
    private void removeSzMarketNioRequestByResponse(NioResponse response) {
        synchronized (lock) {
            for (NioRequest tmpRequest : mMarketSzNioRequests) {
                if (tmpRequest.getTag() == response.getTag()) {
                    // process once
                    tmpRequest.processOnce();
                    if (!tmpRequest.waitResponse()) {
                        mMarketSzNioRequests.remove(tmpRequest);
                        mSzReqQueueHandler.removeResponse(tmpRequest);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Re-reads network state first; when still online it rebuilds one connection kind, otherwise
     * it closes everything. Market kinds close the socket and redispatch, while the delegate kind
     * only resets the socket and drops its lists and buffered bytes.
     */
    private void reset(int what) {

        validateConnection();

        if (mNetAvailable) {

            if (what == NETWORK_MARKET_EXCEPTION_MSG) {
                closeMarketConnect();
                judgeNetworkDispatchAddress();
            } else if (what == NETWORK_MARKET_SZ_EXCEPTION_MSG) {
                closeSzMarketConnect();
                judgeNetworkDispatchSzAddress();
            } else if (what == NETWORK_DELEGATE_EXCEPTION_MSG) {
                if (mDelegateConnect != null) {
                    mDelegateConnect.resetHandle();
                }
                TradeNioResponse.clearDataBytes();
                synchronized (lock) {
                    mDelegateNioRequests.clear();
                    mDelegateBlockNioRequests.clear();
                }
            }
        } else {
            close();
        }
    }

    /**
     * Clears all market and SZ state: both session ids, both sockets, the HTTP thread pool
     * (ExecutorService.shutdown still lets submitted tasks finish), queues, lists and
     * partial-response buffers; a new pool is created lazily on the next HTTP send.
     */
    private void resetMarketConnection() {
        setSessionId(0);
        setLevel2SessionId(0);
        closeMarket();
        closeSzMarket();
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }
        synchronized (lock) {
            mReqQueueHandler.clear();
            mMarketNioRequests.clear();
            mMarketBlockNioRequests.clear();
            mSzReqQueueHandler.clear();
            mMarketSzNioRequests.clear();
            mMarketSzBlockNioRequests.clear();
            NioResponse.clearPreResponse();
            NioResponse.clearPreSzResponse();
        }
    }

    /**
     * Starts one main-market dispatch round: every configured dispatch address is tried in
     * parallel with its own protocol-1000 request, and the first to answer sets the current
     * dispatch address and cancels the rest. Counters and flags from any previous round are reset
     * first, and mCanDispatchAddress stays false until the round ends or a dispatcher fails.
     */
    private void tryConnectDispatchAddress(final boolean isReloadDelegateAddress) {

        LogUtil.logD("Protocol", "start 1000 dispatch");

        mCanDispatchAddress = false;
        NioResponse.clearPreResponse();
        mReqQueueHandler.clearResponseQueue();
        mStartMarketTimeoutCounting = false;
        mMarketConnectExceptionFlag = false;
        mMarketDispatchCount = 0;
        mMarketTimeoutCount = 0;
        mMarketDispatchExceptionCount = 0;
        isGetDispatchAddress = false;
        setSessionId(0);

        List<DispatchAddr> dispatchAddressList = TorvetorNetworkApiImp.getInstance().getDispatchAddress();

        // When the API asks for it, the list is narrowed to one address family by
        // getDispachAddrsByNetTypeIpv4First.
        if (TorvetorNetworkApiImp.getInstance().isDisconnectIPV6DispatchVaule()) {
            dispatchAddressList = NetworkManager.getDispachAddrsByNetTypeIpv4First(dispatchAddressList);
        }

        // For this qsId the round is replaced by connectRandomMarketAddr and nothing below runs.
        if (TorvetorNetworkApiImp.getInstance().getQsId() == 8671) {
            TorvetorNetworkApiImp.getInstance().connectRandomMarketAddr();
            return;
        }

        if (TorvetorNetworkApiImp.getInstance().isSupportDispatchHttp()) {

            // Dispatchers are rebuilt only when missing or when the address count changed;
            // otherwise the existing ones and their listeners are reused for the new round.
            if (dispatchHttps == null || dispatchAddressList.size() != dispatchHttps.length) {
                dispatchHttps = new DispatchHttp[dispatchAddressList.size()];
                for (int i = 0; i < dispatchAddressList.size(); i++) {
                    dispatchHttps[i] = new DispatchHttp();
                    dispatchHttps[i].setConnectResponseListener(new ConnectResponseListener() {
                        @Override
                        public boolean onConnectResponse(@Nullable String host, int port, @Nullable String domainName) {

                            // First-wins gate: a later answer in the same round returns false, and
                            // isGetDispatchAddress is cleared only at the start of the next round.
                            if (isGetDispatchAddress) {
                                return false;
                            }

                            isGetDispatchAddress = true;

                            // A null host claims the round but records no address and cancels
                            // nothing.
                            if (host == null) {
                                return true;
                            }

                            // Hosts containing a colon, such as IPv6 literals, are joined to the
                            // port with a slash, others with a colon: host h with port 80 gives
                            // h:80, while an IPv6 host gives its text followed by /80.
                            TorvetorNetworkApiImp.getInstance().setCurrentDispatch(host + (host.contains(":") ? "/" : ":") + port);
                            TorvetorNetworkApiImp.getInstance().setCurrentDispatchDomainName(domainName);
                            DispatchHttp[] dispatchHandlers = dispatchHttps;
                            for (DispatchHttp tmp : dispatchHandlers) {
                                // Every dispatcher except the winner is cancelled, matching on
                                // both host and port.
                                if (!TextUtils.equals(tmp.getHost(), host) || tmp.getPort() != port) {
                                    tmp.cancel();
                                }
                            }

                            return true;
                        }

                        @Override
                        public void onConnectException(@NonNull Exception exception) {

                            // Each failure allows a new round; when failures equal the dispatcher
                            // count, for example 3 out of 3, the whole round is reported as
                            // failed.
                            mCanDispatchAddress = true;
                            mMarketDispatchExceptionCount++;
                            if (mMarketDispatchExceptionCount == dispatchHttps.length) {
                                TorvetorNetworkApiImp.getInstance().dispatchConnectFail("");
                            }
                        }
                    });
                }
            }

            // Each round gets new protocol-1000 requests; the reload flag marks them with
            // RESET_DELEGATE_ADDRESS extra data.
            for (int i = 0; i < dispatchAddressList.size(); i++) {
                NioRequest dispatchPacket_1000 = TorvetorNetworkApiImp.getInstance().getProtocol1000Request(dispatchAddressList.get(i));
                if (isReloadDelegateAddress) {
                    dispatchPacket_1000.setExtraData("RESET_DELEGATE_ADDRESS");
                }
                dispatchHttps[i].setNioRequest(dispatchPacket_1000);
            }

            // If the address is no longer needed, no dispatcher starts and the round ends at once.
            if (mRequestDispatchAddress) {
                for (int i = 0; i < dispatchAddressList.size(); i++) {
                    dispatchHttps[i].setDispatchAddress(dispatchAddressList.get(i));
                    dispatchHttps[i].start();
                }
            } else {
                mCanDispatchAddress = true;
            }

        } else {
            // Socket dispatch path: the same first-wins scheme built on ConnectionHandler, where
            // losers are stopped with handleFinished(0).
            if (mMarketDispatchHandler == null || dispatchAddressList.size() != mMarketDispatchHandler.length) {
                mMarketDispatchHandler = new ConnectionHandler[dispatchAddressList.size()];
                for (int i = 0; i < dispatchAddressList.size(); i++) {
                    mMarketDispatchHandler[i] = new ConnectionHandler(mContext) {
                        @Override
                        public void notifyHandleException(Exception e) {
                            mCanDispatchAddress = true;
                            mMarketDispatchExceptionCount++;
                            if (mMarketDispatchExceptionCount == mMarketDispatchHandler.length) {
                                TorvetorNetworkApiImp.getInstance().dispatchConnectFail("");
                            }
                        }
                    };
                    mMarketDispatchHandler[i].setmConnectedAndResponsedListener(new ConnectionHandler.ConnectedAndResponsedListener() {
                        @Override
                        public boolean doConnectedAndResponsed(String host, int port, String domainName) {

                            if (isGetDispatchAddress) {
                                return false;
                            }

                            isGetDispatchAddress = true;

                            if (host == null) {
                                return true;
                            }

                            TorvetorNetworkApiImp.getInstance().setCurrentDispatch(host + (host.contains(":") ? "/" : ":") + port);
                            TorvetorNetworkApiImp.getInstance().setCurrentDispatchDomainName(domainName);
                            for (ConnectionHandler tmp : mMarketDispatchHandler) {
                                if (!tmp.mHost.equals(host) || tmp.mPort != port) {
                                    tmp.handleFinished(0);
                                }
                            }

                            return true;
                        }
                    });
                }
            }

            // Unlike the HTTP path, each socket dispatch request has its timeout armed here before
            // its handler starts.
            for (int i = 0; i < dispatchAddressList.size(); i++) {
                NioRequest dispatchRequest = TorvetorNetworkApiImp.getInstance().getProtocol1000Request(dispatchAddressList.get(i));
                Message message = Message.obtain();
                message.what = 0;
                dispatchRequest.sendTimeoutMessageDelayed(message, dispatchRequest.getTimeout());

                if (isReloadDelegateAddress) {
                    dispatchRequest.setExtraData("RESET_DELEGATE_ADDRESS");
                }
                mMarketDispatchHandler[i].setRequest(dispatchRequest);
            }

            if (mRequestDispatchAddress) {
                for (int i = 0; i < dispatchAddressList.size(); i++) {
                    // getAdsPortIPV4AndIPV6 yields host and port strings; the port goes through
                    // Integer.parseInt, so a non-numeric port throws NumberFormatException here.
                    String[] serverIpPort = NetWorkUtil.getAdsPortIPV4AndIPV6(dispatchAddressList.get(i));
                    mMarketDispatchHandler[i].setDomainName(dispatchAddressList.get(i).host);
                    mMarketDispatchHandler[i].setConnectionAddress(serverIpPort[0],Integer.parseInt(serverIpPort[1]));
                    mMarketDispatchHandler[i].start();
                }
            } else {
                mCanDispatchAddress = true;
            }
        }
    }

    /**
     * SZ level-2 dispatch round using the same first-wins socket scheme as the market round,
     * except that failures only allow a new round and are not counted, and no domain name is
     * recorded; the flag marks requests with RESET_DELEGATE_ADDRESS.
     */
    private void tryConnectSzDispatchAddress(boolean injectDelegeteInfoInPack) {

        LogUtil.logD("Protocol", "start 1000 dispatch");

        mCanDispatchSzAddress = false;
        NioResponse.clearPreSzResponse();
        mSzReqQueueHandler.clearResponseQueue();
        mStartMarketSzTimeoutCounting = false;
        mMarketSzConnectExceptionFlag = false;
        mMarketSzDispatchCount = 0;
        mMarketSzTimeoutCount = 0;
        isGetSzDispatchAddress = false;

        List<DispatchAddr> dispatchAddressList = TorvetorNetworkApiImp.getInstance().getDispatchAddressForSZLv2();
        // Dispatchers are rebuilt only when missing or when the SZ address count changed.
        if (mMarketSzDispatchHandler == null || dispatchAddressList.size() != mMarketSzDispatchHandler.length) {

            mMarketSzDispatchHandler = new ConnectionHandler[dispatchAddressList.size()];
            for (int i = 0; i < dispatchAddressList.size(); i++) {
                mMarketSzDispatchHandler[i] = new ConnectionHandler(mContext) {
                    @Override
                    public void notifyHandleException(Exception e) {
                        mCanDispatchSzAddress = true;
                    }
                };
                mMarketSzDispatchHandler[i].setmConnectedAndResponsedListener(new ConnectionHandler.ConnectedAndResponsedListener() {

                    @Override
                    public boolean doConnectedAndResponsed(String host, int port, String domainName) {

                        if (isGetSzDispatchAddress) {
                            return false;
                        }
                        isGetSzDispatchAddress = true;

                        if (host == null) {
                            return true;
                        }
                        TorvetorNetworkApiImp.getInstance().setCurrentSzLv2Dispatch(host + (host.contains(":") ? "/" : ":") + port);
                        for (ConnectionHandler tmp : mMarketSzDispatchHandler) {
                            if (!tmp.mHost.equals(host) || tmp.mPort != port) {
                                tmp.handleFinished(0);
                            }
                        }

                        return true;
                    }

                });
            }
        }

        for (int i = 0; i < dispatchAddressList.size(); i++) {
            NioRequest dispatchRequest = TorvetorNetworkApiImp.getInstance().getProtocol1000RequestForSZLv2(dispatchAddressList.get(i));
            Message message = Message.obtain();
            message.what = 0;
            dispatchRequest.sendTimeoutMessageDelayed(message, dispatchRequest.getTimeout());

            if (injectDelegeteInfoInPack) {
                dispatchRequest.setExtraData("RESET_DELEGATE_ADDRESS");
            }
            mMarketSzDispatchHandler[i].setRequest(dispatchRequest);

        }

        if (mRequestDispatchSzAddress) {

            for (int i = 0; i < dispatchAddressList.size(); i++) {

                String[] serverIpPort = NetWorkUtil.getAdsPortIPV4AndIPV6(dispatchAddressList.get(i));
                mMarketSzDispatchHandler[i].setConnectionAddress(serverIpPort[0], Integer.parseInt(serverIpPort[1]));
                mMarketSzDispatchHandler[i].start();
            }
        } else {
            mCanDispatchSzAddress = true;
        }

    }

    private boolean hasDelegateDispatchAddress() {

        return false;
    }

    /**
     * Delegate dispatch: one address picked by getRandomAddrByNetType is asked with a
     * protocol-1000 trade request, over HTTP or a socket, and any previous delegate dispatcher is
     * replaced; nothing starts when the request or the address is null.
     */
    private void tryDelegateDispatchAddress(final boolean isReloadDelegateAddress) {

        mCanDelegateDispatchAddress = false;
        TradeNioResponse.clearDataBytes();

        if (TorvetorNetworkApiImp.getInstance().getQsId() == 8671) {
            TorvetorNetworkApiImp.getInstance().connectRandomTradeAddr();
            return;
        }

        if (TorvetorNetworkApiImp.getInstance().isSupportDispatchHttp()) {

            // The previous HTTP dispatcher, if any, is cancelled before its replacement is
            // created.
            if (delegateDispatchHttp != null) {
                delegateDispatchHttp.cancel();
            }

            delegateDispatchHttp = new DispatchHttp();
            delegateDispatchHttp.setConnectResponseListener(new ConnectResponseListener() {

                // Unlike the market listener there is no first-wins gate: any answer records the
                // current dispatch address and domain name.
                @Override
                public boolean onConnectResponse(@Nullable String host, int port, @Nullable String domainName) {

                    TorvetorNetworkApiImp.getInstance().setCurrentDispatch(host + (host.contains(":") ? "/" : ":") + port);
                    TorvetorNetworkApiImp.getInstance().setCurrentDispatchDomainName(domainName);
                    return true;
                }

                @Override
                public void onConnectException(@NonNull Exception exception) {

                    mCanDelegateDispatchAddress = true;
                }
            });

            NioRequest nioRequest = TorvetorNetworkApiImp.getInstance().getProtocol1000RequestForTrade(isReloadDelegateAddress);
            if (nioRequest == null) {
                return;
            }

            delegateDispatchHttp.setNioRequest(nioRequest);
            if (mRequestDelegateDispatchAddress) {
                DispatchAddr dispatchAddr = TorvetorNetworkApiImp.getInstance().getRandomAddrByNetType();
                String log = "tryDelegateDispatchAddress  address=" + dispatchAddr;
                if (dispatchAddr != null) {
                    delegateDispatchHttp.setDispatchAddress(dispatchAddr);
                    delegateDispatchHttp.start();
                }
            }

        } else {
            // Socket path: the previous dispatcher is shut down, and a failure only allows a new
            // delegate round.
            if (mDelegateDispatchHandler != null) {
                mDelegateDispatchHandler.shutdown();
            }

            mDelegateDispatchHandler = new ConnectionHandler(mContext) {
                @Override
                public void notifyHandleException(Exception e) {
                    mCanDelegateDispatchAddress = true;
                }
            };
            mDelegateDispatchHandler.setmConnectedAndResponsedListener(new ConnectionHandler.ConnectedAndResponsedListener() {

                @Override
                public boolean doConnectedAndResponsed(String host, int port, String domainName) {

                    TorvetorNetworkApiImp.getInstance().setCurrentDispatch(host + (host.contains(":") ? "/" : ":") + port);
                    TorvetorNetworkApiImp.getInstance().setCurrentDispatchDomainName(domainName);
                    return true;
                }
            });

            NioRequest nioRequest = TorvetorNetworkApiImp.getInstance().getProtocol1000RequestForTrade(isReloadDelegateAddress);
            if (nioRequest == null) {
                return;
            }

            mDelegateDispatchHandler.setRequest(nioRequest);
            if (mRequestDelegateDispatchAddress) {
                DispatchAddr dispatchAddr = TorvetorNetworkApiImp.getInstance().getRandomAddrByNetType();
                String log = "tryDelegateDispatchAddress  address=" + dispatchAddr;
                if (dispatchAddr != null) {
                    String[] serverIpPort = NetWorkUtil.getAdsPortIPV4AndIPV6(dispatchAddr);
                    mDelegateDispatchHandler.setDomainName(dispatchAddr.host);
                    mDelegateDispatchHandler.setConnectionAddress(serverIpPort[0],Integer.parseInt(serverIpPort[1]));
                    mDelegateDispatchHandler.start();
                }
            }
        }
    }

    /**
     * 注册2.0级别二行情结果监听器
     */
    public void addLevel2MarketDispatchListener(MarketDispatchListener l) {

        // Unlike the other add methods this one keeps nulls and duplicates;
        // notifyLevel2MarketDispatch skips null entries.
        mLevel2MarketDispatchCollect.add(l);
    }

    /**
     * 注册行情结果监听器
     */
    public void addMarketDispatchListener(MarketDispatchListener l) {
        // Null and already registered listeners are ignored.
        if (l != null && !mMarketDispatchCollect.contains(l)) {
            mMarketDispatchCollect.add(l);
        }
    }

    public void addNetStatusChangeListener(NetStatusChangeListener l) {
        if (l != null && !mNetStatusChangeCollect.contains(l)) {
            mNetStatusChangeCollect.add(l);
        }
    }

    /**
     * Only duplicates are rejected; the process methods skip null entries.
     */
    public void addReceivePacketListener(IReceivePacketListener l) {
        if (!mReceiveCollect.contains(l)) {
            mReceiveCollect.add(l);
        }
    }

    public void addSendPacketListener(ISendPacketListener l) {
        if (!mSendCollect.contains(l)) {
            mSendCollect.add(l);
        }
    }

    /**
     * 检查并开启代理心跳
     */
    public void checkAndStartDelegateHeart() {
        // Starts the delegate heartbeat at once only after a login and when none is already
        // pending, so repeated calls do not stack timers.
        if (TorvetorNetworkApiImp.getInstance().hasLogined() && !mNetworkHandler.hasMessages(DELEGATE_HEART_MSG)) {
            mNetworkHandler.sendEmptyMessage(DELEGATE_HEART_MSG);
        }
    }

    /**
     * delegate request will be empty. Delegate connection will be reset
     */
    public void clearDelegate() {
        // Resets the delegate socket and empties its lists and buffered bytes; unlike
        // closeDelegateConnect it leaves the dispatch flags unchanged.
        if (mDelegateConnect != null) {
            mDelegateConnect.resetHandle();
        }
        synchronized (lock) {
            clearDelegateNioRequests();
            mDelegateBlockNioRequests.clear();
        }
        TradeNioResponse.clearDataBytes();
    }

    /**
     * empty delegate request list
     */
    public void clearDelegateNioRequests() {
        // Releases each pending delegate request while holding the list's own monitor, then clears
        // the list.
        synchronized (mDelegateNioRequests) {
            for (NioRequest nioRequest : mDelegateNioRequests) {
                nioRequest.release();
            }
        }
        mDelegateNioRequests.clear();
    }

    /**
     * Market request queue will be empty.
     */
    public void clearMarketRequest() {
        // Empties the market queue, lists and partial-response buffer but leaves the socket as it
        // is.
        synchronized (lock) {
            mReqQueueHandler.clear();
            mMarketNioRequests.clear();
            mMarketBlockNioRequests.clear();
            NioResponse.clearPreResponse();
        }
    }

    /**
     * 关闭MarketServer/DelegateServer socket连接
     */
    public void close() {
        // Closes all three sockets through the close helpers, then exitProcess shuts the thread
        // pool and clears every list.
        closeMarket();
        closeSzMarket();
        closeDelegate();
        exitProcess();
    }

    /**
     * Closes the delegate socket, marks its address as needed again, and drops pending and held
     * delegate requests.
     */
    public void closeDelegateConnect() {
        closeDelegate();
        synchronized (lock) {
            clearDelegateNioRequests();
            mDelegateBlockNioRequests.clear();
        }
    }

    /**
     * Resets only the socket handle; lists and dispatch flags stay as they are.
     */
    public void closeDelegateConnectHandle() {
        if (mDelegateConnect != null) {
            mDelegateConnect.resetHandle();
        }
    }

    /**
     * 主动关闭行情server连接
     */
    public void closeMarketConnect() {
        // Closes the market socket and clears its queue and lists; the session id and
        // partial-response buffer are left alone.
        closeMarket();
        synchronized (lock) {
            mReqQueueHandler.clear();
            mMarketNioRequests.clear();
            mMarketBlockNioRequests.clear();
        }
    }

    /**
     * 深交所
     */
    public void closeSzMarketConnect() {
        // Also cancels the pending SZ heartbeat before clearing the SZ queue and lists.
        closeSzMarket();
        mNetworkHandler.removeMessages(MARKET_SZ_HEART_MSG);
        synchronized (lock) {
            mSzReqQueueHandler.clear();
            mMarketSzNioRequests.clear();
            mMarketSzBlockNioRequests.clear();
        }
    }

    /**
     * Picks how to open the delegate socket, first match winning: Geer or Xiaolei with a logged-in
     * or logging-in xlauth account and a delegate address get an account-bound connection,
     * otherwise their NSsl address is used, and plain mode uses the delegate address; when no
     * branch matches, or a Xiaolei login is in progress, nothing starts and held requests keep
     * waiting.
     */
    public void connectDelegateServer() {

        if (TorvetorNetworkApiImp.getInstance().isGeerSMTrade() && TorvetorNetworkApiImp.getInstance().isLoginedTradeAccountOrLogining()
                && !TextUtils.isEmpty(TorvetorNetworkApiImp.getInstance().getLastLoginedOrLoginingAccountNameFromXlauth())
                && !TextUtils.isEmpty(TorvetorAddrManager.getInstance().getDelegateAddr())) {

            mDelegateConnect.setGeerConnectionAddress(TorvetorAddrManager.getInstance().getDelegateDSslAddr(),
                    TorvetorAddrManager.getInstance().getDelegateDSslPort(), TorvetorNetworkApiImp.getInstance().getLastLoginedOrLoginingAccountNameFromXlauth());

            mDelegateConnect.start();

        } else if (TorvetorNetworkApiImp.getInstance().isGeerSMTrade() && !TextUtils.isEmpty(TorvetorAddrManager.getInstance().getDelegateNSslAddr())) {

            mDelegateConnect.setGeerConnectionAddress(TorvetorAddrManager.getInstance().getDelegateNSslAddr(),
                    TorvetorAddrManager.getInstance().getDelegateNSslPort(), null);

            mDelegateConnect.start();

        } else if (TorvetorNetworkApiImp.getInstance().isXiaoleiSMTrade() && TorvetorNetworkApiImp.getInstance().isLoginedTradeAccountOrLogining()
                && !TextUtils.isEmpty(TorvetorNetworkApiImp.getInstance().getLastLoginedOrLoginingAccountNameFromXlauth())
                && !TextUtils.isEmpty(TorvetorAddrManager.getInstance().getDelegateAddr())) {

            if (!TorvetorNetworkApiImp.getInstance().isXlLoginIngStatus()) {
                mDelegateConnect.setDSslConnectionAddress(TorvetorAddrManager.getInstance().getDelegateAddr(),
                        TorvetorAddrManager.getInstance().getDelegatePort(), TorvetorNetworkApiImp.getInstance().getLastLoginedOrLoginingAccountNameFromXlauth());

                mDelegateConnect.start();
            }

        } else if (TorvetorNetworkApiImp.getInstance().isXiaoleiSMTrade() && !TextUtils.isEmpty(TorvetorAddrManager.getInstance().getDelegateNSslAddr())) {

            mDelegateConnect.setNSslConnectionAddress(TorvetorAddrManager.getInstance().getDelegateNSslAddr(),
                    TorvetorAddrManager.getInstance().getDelegateNSslPort());

            mDelegateConnect.start();

        } else if (!TextUtils.isEmpty(TorvetorAddrManager.getInstance().getDelegateAddr())) {

            mDelegateConnect.setConnectionAddress(TorvetorAddrManager.getInstance()
                    .getDelegateAddr(), TorvetorAddrManager.getInstance().getDelegatePort());

            mDelegateConnect.start();
        }
    }

    /**
     * Opens the main market socket to the stored address; timeout counting starts off and turns on
     * in connectStatusChanged once status 2 is reported.
     */
    public void connectMarketServer() {
        mStartMarketTimeoutCounting = false;

        mMarketConnect.setConnectionAddress(TorvetorAddrManager.getInstance().getMarketAddr(), TorvetorAddrManager.getInstance().getMarketPort());
        mMarketConnect.start();
    }

    /**
     * 深交所
     */
    public void connectSzMarketServer() {
        // Same as connectMarketServer for the SZ socket and its stored address.
        mStartMarketSzTimeoutCounting = false;

        mMarketSzConnect.setConnectionAddress(TorvetorAddrManager.getInstance().getMarketSzAddr(),
                TorvetorAddrManager.getInstance().getMarketSzPort());

        mMarketSzConnect.start();
    }

    /**
     * 彻底销毁
     */
    public void exitProcess() {
        // Shuts the HTTP pool and resets the delegate socket, then clears every request list and
        // partial-response buffer under the lock; the market sockets are closed only when this
        // runs through close.
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }
        closeDelegate();
        synchronized (lock) {
            mReqQueueHandler.clear();
            mMarketNioRequests.clear();
            mMarketBlockNioRequests.clear();
            mSzReqQueueHandler.clear();
            mMarketSzNioRequests.clear();
            mMarketSzBlockNioRequests.clear();
            clearDelegateNioRequests();
            mDelegateBlockNioRequests.clear();
            mNewTradeNioRequests.clear();
            mNewTradeBlockNioRequests.clear();
            NioResponse.clearPreResponse();
            NioResponse.clearPreSzResponse();
        }
    }

    /**
     * Builds the trade heartbeat as a TradeNioRequest of one pack; SM trade uses the two-argument
     * TradePack constructor with 1 as its first value.
     */
    public NioRequest genTradeHeartPackage() {

        TradePack[] packList;

        if (TorvetorNetworkApiImp.getInstance().isSMTrade()) {
            packList = new TradePack[]{new TradePack(1, DataBuffer.encodeString(""))};
        } else {
            packList = new TradePack[]{new TradePack(DataBuffer.encodeString(""))};
        }

        return new TradeNioRequest(packList);
    }

    public APN getApn() {
        return this.mApn;
    }

    /**
     * 获得当前网络连接的类型
     */
    public int getConnectionType() {
        return this.mConnectType;
    }

    public long getLevel2SessionId() {
        return mLevel2SessionId;
    }

    public NetworkType getNetworkType() {
        return this.mNetworkType;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public boolean hasContext() {
        return mContext != null;
    }

    public boolean isNetworkAvailable() {
        return this.mNetAvailable;
    }

    /**
     * True only in Xiaolei or Geer SM trade mode with an account logged in or logging in, when the
     * xlauth account name is empty or differs from the account the delegate socket was opened for;
     * sendRequest then reopens the socket before sending.
     */
    public boolean isXiaoleiSslNeedReConnect() {

        if (!TorvetorNetworkApiImp.getInstance().isXiaoleiSMTrade() && !TorvetorNetworkApiImp.getInstance().isGeerSMTrade()) {
            return false;
        } else if (!TorvetorNetworkApiImp.getInstance().isLoginedTradeAccountOrLogining()) {
            return false;
        } else {
            return TextUtils.isEmpty(TorvetorNetworkApiImp.getInstance().getLastLoginedOrLoginingAccountNameFromXlauth())
                    || !TextUtils.equals(TorvetorNetworkApiImp.getInstance().getLastLoginedOrLoginingAccountNameFromXlauth(), mDelegateConnect.getDsslAccountName());
        }
    }

    /**
     * Status 2 means connected; any other status or a missing connection gives false, and
     * judgeMarketConnect and judgeSzMarketConnect apply the same rule.
     */
    public boolean judegDelegateConnect() {
        if (mDelegateConnect != null
                && mDelegateConnect.getConnectStatus() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs a delegate dispatch round only when online and the address is still needed, taking the
     * reload flag from isSupportXlOrGeerSmTradeFlag.
     */
    public void judgeDelegateDispatchAddress() {
        if (mNetAvailable && mRequestDelegateDispatchAddress) {
            tryDelegateDispatchAddress(TorvetorNetworkApiImp.getInstance().isSupportXlOrGeerSmTradeFlag());
        }
    }

    /**
     * 触发一次请求代理地址流程
     */
    public void judgeDelegateDispatchAddress(final boolean isReloadDelegateAddress) {

        // Same as the no-argument version, with the reload flag given by the caller.
        if (mNetAvailable && mRequestDelegateDispatchAddress) {
            tryDelegateDispatchAddress(isReloadDelegateAddress);
        }
    }

    public boolean judgeMarketConnect() {
        if (mMarketConnect != null
                && mMarketConnect.getConnectStatus() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Market dispatch without the RESET_DELEGATE_ADDRESS marker, only when online and the address
     * is still needed.
     */
    public void judgeNetworkDispatchAddress() {
        if (mNetAvailable && mRequestDispatchAddress) {
            tryConnectDispatchAddress(false);
        }
    }

    /**
     * Same check, but the round's requests carry the RESET_DELEGATE_ADDRESS marker.
     */
    public void judgeNetworkDispatchAddress2() {
        if (mNetAvailable && mRequestDispatchAddress) {
            tryConnectDispatchAddress(true);
        }
    }

    public void judgeNetworkDispatchSzAddress() {
        if (mNetAvailable && mRequestDispatchSzAddress) {
            tryConnectSzDispatchAddress(false);
        }
    }

    public boolean judgeSzMarketConnect() {
        if (mMarketSzConnect != null
                && mMarketSzConnect.getConnectStatus() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通知行情状态变化监听器
     */
    public void notifyLevel2MarketDispatch() {

        // dispatch finished
        mSzReqQueueHandler.notifyHandler();
        // Listeners are told after the SZ queue handler is woken, on the caller's thread, skipping
        // null entries.
        for (MarketDispatchListener l : mLevel2MarketDispatchCollect) {
            if (l != null) {
                l.finishMarketDispatch();
            }
        }
    }

    /**
     * Wakes the market queue handler so queued requests are reconsidered, then tells each non-null
     * dispatch listener.
     */
    public void notifyMarketDispatch() {
        mReqQueueHandler.notifyHandler();
        for (MarketDispatchListener l : mMarketDispatchCollect) {
            if (l != null) {
                l.finishMarketDispatch();
            }
        }
    }

    /**
     * Fans a matched request and response pair out to every non-null receive listener.
     */
    public void processReceiveCorrespondPacket(IRequest request, IResponse response) {
        for (IReceivePacketListener l : mReceiveCollect) {
            if (l != null) {
                l.receiveCorrespondingPacket(request, response);
            }
        }
    }

    /**
     * Fans each parsed response out to every non-null receive listener before any matching
     * happens.
     */
    public void processReceivePacket(IResponse response) {
        for (IReceivePacketListener l : mReceiveCollect) {
            if (l != null) {
                l.receivePacket(response);
            }
        }
    }

    /**
     * Called when a request times out; only market and SZ NioRequests count, trade requests are
     * ignored. Before either socket has connected, a timed-out pending request schedules one
     * reconnect 7 seconds later; after that, every fourth counted timeout schedules a socket
     * reset, and the second such batch switches to a new dispatch round.
     */
    public void processRequestTimeout(IRequest r) {
        if (!(r instanceof NioRequest) || r instanceof TradeNioRequest) {
            return;
        }

        // before the connection is reached, a timeout schedules a reconnect
        if (!mStartMarketTimeoutCounting && !mStartMarketSzTimeoutCounting) {
            if (mMarketNioRequests.contains(r) && !mNetworkHandler.hasMessages(CONNECT_MARKET_MSG)) {
                mNetworkHandler.sendEmptyMessageDelayed(CONNECT_MARKET_MSG, 7 * 1000);
            } else if (mMarketSzNioRequests.contains(r) && !mNetworkHandler.hasMessages(CONNECT_SZ_MARKET_MSG)) {
                mNetworkHandler.sendEmptyMessageDelayed(CONNECT_SZ_MARKET_MSG, 7 * 1000);
            }
            return;
        }

        // Trace: timeouts 1 to 3 only count; the 4th sets the dispatch count to 1 and schedules
        // RESET_MARKET_MSG in 100 ms; four more bring it to 2, which cancels that reset and sends
        // DISPATCH_MARKET_MSG, while a non-push response resets both counters to 0.
        if (mMarketNioRequests.contains(r) && ((NioRequest) r).getStamp() > mMarketDispatchStamp) {
            // timeout count
            mMarketTimeoutCount++;

            // With the screen off, each counted timeout marks the market socket disconnected
            // straight away.
            if (!mScreenOn) {
                mMarketConnect.setConnectStatus(0);
            }

            if (mMarketTimeoutCount >= 4) {
                // There may be a problem with the server, change the
                // server connection to try;
                mMarketDispatchCount++;
                mMarketTimeoutCount = 0;
                if (!mNetworkHandler.hasMessages(RESET_MARKET_MSG)) {
                    mMarketConnect.setConnectStatus(0);// 标志连接断开
                    mNetworkHandler.sendEmptyMessageDelayed(RESET_MARKET_MSG, 100);
                    NioRequest map = (NioRequest) r;
                    String info = "RESET_MARKET_MSG" + map.getWhatThis();
                    map.getLogPropol();
                }
            }

            if (mMarketDispatchCount >= 2) {

                // dispatch timeout, retry dispatch
                mMarketDispatchCount = 0;
                mMarketTimeoutCount = 0;
                mStartMarketTimeoutCounting = false;
                if (!mNetworkHandler.hasMessages(DISPATCH_MARKET_MSG)) {
                    mNetworkHandler.removeMessages(RESET_MARKET_MSG);
                    mNetworkHandler.sendEmptyMessage(DISPATCH_MARKET_MSG);
                }
            }

        } else if (mMarketSzNioRequests.contains(r)
                && ((NioRequest) r).getStamp() > mMarketSzDispatchStamp) {

            // SZ counters follow the same four-timeout and two-batch steps, without the screen-off
            // rule.
            mMarketSzTimeoutCount++;

            if (mMarketSzTimeoutCount >= 4) {
                // There may be a problem with the server, change the
                // server connection to try;
                mMarketSzDispatchCount++;
                mMarketSzTimeoutCount = 0;
                if (!mNetworkHandler.hasMessages(RESET_SZ_MARKET_MSG)) {
                    mMarketSzConnect.setConnectStatus(0);// 标志连接断开
                    mNetworkHandler.sendEmptyMessageDelayed(RESET_SZ_MARKET_MSG, 100);
                }
            }

            if (mMarketSzDispatchCount >= 2) {

                mMarketSzDispatchCount = 0;
                mMarketSzTimeoutCount = 0;
                mStartMarketSzTimeoutCounting = false;
                if (!mNetworkHandler.hasMessages(DISPATCH_SZ_MARKET_MSG)) {
                    mNetworkHandler.removeMessages(RESET_SZ_MARKET_MSG);
                    mNetworkHandler.sendEmptyMessage(DISPATCH_SZ_MARKET_MSG);
                }
            }
        }
    }

    /**
     * Tells every non-null send listener before the queue handler writes the request's bytes.
     */
    public void processSendPacket(IRequest request) {
        for (ISendPacketListener l : mSendCollect) {
            if (l != null) {
                l.sendPacket(request);
            }
        }
    }

    public void removeLevel2MarketDispatchListener(MarketDispatchListener l) {
        if (l != null && mLevel2MarketDispatchCollect.contains(l)) {
            mLevel2MarketDispatchCollect.remove(l);
        }
    }

    public void removeMarketDispatchListener(MarketDispatchListener l) {
        if (l != null && mMarketDispatchCollect.contains(l)) {
            mMarketDispatchCollect.remove(l);
        }
    }

    public void removeNetStatusChangeListener(NetStatusChangeListener l) {
        if (l != null && mNetStatusChangeCollect.contains(l)) {
            mNetStatusChangeCollect.remove(l);
        }
    }

    public void removeReceivePacketListener(IReceivePacketListener l) {
        if (mReceiveCollect.contains(l)) {
            mReceiveCollect.remove(l);
        }
    }

    public void removeSendPacketListener(ISendPacketListener l) {
        if (mSendCollect.contains(l)) {
            mSendCollect.remove(l);
        }
    }

    /**
     * Removes a request that has not been sent from every list it may be in, so sending the same
     * object again does not track it twice; requests already sent stay where they are.
     */
    public void removeSendRequest(IRequest request) {

        if (!(request instanceof NioRequest)) {
            return;
        }

        if (!request.hasSend()) {

            String clearInfo = "NioRequestLock" + System.currentTimeMillis();

            synchronized (lock) {
                if (request instanceof TradeNioRequest) {

                    if (mDelegateNioRequests.contains(request)) {
                        mDelegateNioRequests.remove(request);
                    }
                    if (mDelegateBlockNioRequests.contains(request)) {
                        mDelegateBlockNioRequests.remove(request);
                    }
                } else {
                    mReqQueueHandler.removeRequest((NioRequest) request);
                    if (mMarketNioRequests.contains(request)) {
                        mMarketNioRequests.remove(request);
                    }
                    if (mMarketBlockNioRequests.contains(request)) {
                        mMarketBlockNioRequests.remove(request);
                    }

                }
                clearInfo = "NioRequestFreeLock" + System.currentTimeMillis();
            }

        }
    }

    /**
     * Resets the login status and marks the delegate address as known, so later delegate sends
     * connect directly instead of dispatching.
     */
    public void resetDelegate() {
        TorvetorNetworkApiImp.getInstance().resetCurrentLoginStatus();
        setRequestDelegateDispatchAddress(false);
    }

    public void resetDelegateDispatch() {
        if (mNetAvailable) {
            if (hasDelegateDispatchAddress()) {
                closeDelegateConnect();
                judgeDelegateDispatchAddress();
            }
        }
    }

    /**
     * Drops all market and SZ state and starts a new market dispatch when online; this method
     * starts no SZ dispatch.
     */
    public void resetNetConnective() {
        resetMarketConnection();
        if (mNetAvailable) {
            judgeNetworkDispatchAddress();
        }
    }

    /**
     * Turning the screen off only records the flag, which makes market timeouts drop the socket
     * sooner. Turning it on while online zeroes the timeout count and resets the market connection
     * when the socket is down, no heartbeat is pending, or the stored time test passes.
     */
    public void screenOn(boolean on) {
        if (mScreenOn != on) {
            if (on) {
                mScreenOn = true;
                if (isNetworkAvailable() && (!judgeMarketConnect()
                        || !mNetworkHandler.hasMessages(MARKET_HEART_MSG)
                        || mScreenChangeTime - System.currentTimeMillis() > 40000000L)) {
                    mMarketTimeoutCount = 0;
                    mNetworkHandler.sendEmptyMessage(RESET_MARKET_MSG);
                }
            } else {
                mScreenOn = false;
            }
        }
    }

    /**
     * Single entry point for requests: HttpRequests go to a lazily created cached thread pool and
     * NioRequests are routed by server type. Without a context, a socket request only triggers
     * setContext and is itself dropped without any message.
     */
    public void sendRequest(IRequest request) {
        if (mContext == null && !(request instanceof HttpRequest)) {
            setContext(TorvetorNetworkApiImp.getInstance().getContext());
            return;
        }

        request.setResponse(false);
        // HttpRequest
        if (request instanceof HttpRequest) {
            if (mThreadPool == null) {
                mThreadPool = Executors.newCachedThreadPool();
            }

            if (!mThreadPool.isShutdown()) {
                mThreadPool.execute(new HttpProcessThd((HttpRequest) request));
            }
        } else if (request instanceof NioRequest) {
            // Takes an unsent instance out of all lists first, so a resent request object is
            // tracked only once.
            removeSendRequest(request);
            NioRequest nioRequest = (NioRequest) request;

            // 预先判断网络是否可用
            if (!isNetworkAvailable()) {
                int currentAvail = validateConnection();

                if (currentAvail == 2) { // 当前没网络
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = new ConnectionException("The network connection exception");
                    nioRequest.sendMessage(message);
                    return;
                } else if (currentAvail == 1) { // 网络类型发生改变
                    changeNetworkAvailable(true);
                }
            }

            // The tag is stamped before routing, so a request with no wrapped parts still uses up
            // a tag even though it returns below.
            nioRequest.setTag(mTag);
            increaseTag();

            if (nioRequest.getServerAddressType() == AbstractRequest.ServerAddressType.MARKET) {

                List<WrapRequest> nioRequestList = nioRequest.getWrapRequestList();
                if (nioRequestList.size() == 0) {
                    return;
                }

                // 15 seconds covers a request that is only held; it is replaced by the request's
                // own timeout when the request goes straight to the queue.
                long timeoutTime = SOCKET_TIMEOUT_TIME;

                // Only requests that need an ack are recorded as pending, which is what lets
                // responses and timeouts be matched to them.
                if (nioRequest.needAck()) {
                    synchronized (lock) {
                        mMarketNioRequests.add(nioRequest);
                    }
                }
                // While the address is unknown the request is held and a dispatch round starts
                // unless one is already running; INIT_MARKET_MSG releases it after the socket
                // connects.
                if (mRequestDispatchAddress) {
                    synchronized (lock) {
                        mMarketBlockNioRequests.add(nioRequest);
                    }
                    if (mCanDispatchAddress) {
                        judgeNetworkDispatchAddress();
                    }
                } else {
                    // Any status other than 2 holds the request until the connected callback
                    // drains the block list; status 2 hands it to the queue handler, which sends
                    // once the queue has room.
                    if (mMarketConnect.getConnectStatus() == 0) {
                        synchronized (lock) {
                            mMarketBlockNioRequests.add(nioRequest);
                        }
                    } else if (mMarketConnect.getConnectStatus() == 1) {
                        synchronized (lock) {
                            mMarketBlockNioRequests.add(nioRequest);
                        }

                    } else if (mMarketConnect.getConnectStatus() == 2) {
                        mReqQueueHandler.addRequest(nioRequest);
                        timeoutTime = nioRequest.getTimeout();
                    }
                }

                // The what-0 timeout is armed after routing with the delay chosen above, whichever
                // way the request was routed.
                if (nioRequest.needAck()) {
                    Message message = Message.obtain();
                    message.what = 0;
                    nioRequest.setTimeoutFlag(true);
                    nioRequest.sendTimeoutMessageDelayed(message, timeoutTime);
                }
            } else if (nioRequest.getServerAddressType() == AbstractRequest.ServerAddressType.SZMARKET) {

                List<WrapRequest> nioRequestList = nioRequest.getWrapRequestList();
                if (nioRequestList.size() == 0) {
                    return;
                }

                long timeoutTime = SOCKET_TIMEOUT_TIME;

                if (nioRequest.needAck()) {
                    synchronized (lock) {
                        mMarketSzNioRequests.add(nioRequest);
                    }
                }
                if (mRequestDispatchSzAddress) {
                    synchronized (lock) {
                        mMarketSzBlockNioRequests.add(nioRequest);
                    }
                    if (mCanDispatchSzAddress) {
                        judgeNetworkDispatchSzAddress();
                    }
                } else {
                    if (mMarketSzConnect == null) {
                        synchronized (lock) {
                            mMarketSzBlockNioRequests.add(nioRequest);
                        }
                        connectSzMarketServer();
                    } else if (mMarketSzConnect.getConnectStatus() == 0) {
                        synchronized (lock) {
                            mMarketSzBlockNioRequests.add(nioRequest);
                        }
                    } else if (mMarketSzConnect.getConnectStatus() == 1) {
                        synchronized (lock) {
                            mMarketSzBlockNioRequests.add(nioRequest);
                        }
                    } else if (mMarketSzConnect.getConnectStatus() == 2) {
                        mSzReqQueueHandler.addRequest(nioRequest);
                        timeoutTime = nioRequest.getTimeout();
                    }
                }

                if (nioRequest.needAck()) {
                    Message message = Message.obtain();
                    message.what = 0;
                    nioRequest.setTimeoutFlag(true);
                    nioRequest.sendTimeoutMessageDelayed(message, timeoutTime);
                }
            } else if (nioRequest.getServerAddressType() == AbstractRequest.ServerAddressType.DELEGATE) {

                // Every delegate request is recorded as pending whether or not it needs an ack,
                // and its default timeout is the trade timeout.
                synchronized (lock) {
                    mDelegateNioRequests.add(nioRequest);
                }

                long timeoutTime = TorvetorNetworkApiImp.getInstance().getTradeTimeOutTime();

                // 未拿到dispatch地址时，直接请求dispatch服务器
                if (mRequestDelegateDispatchAddress) {
                    // While the delegate address is unknown the request is only recorded as
                    // pending and not held, so INIT_DELEGATE_MSG does not send it.
                    if (mCanDelegateDispatchAddress) {
                        judgeDelegateDispatchAddress();
                    }
                } else if (mDelegateConnect.getConnectStatus() == 0) {
                    synchronized (lock) {
                        mDelegateBlockNioRequests.add(nioRequest);
                    }
                    connectDelegateServer();
                } else if (mDelegateConnect.getConnectStatus() == 1) {

                    synchronized (lock) {
                        mDelegateBlockNioRequests.add(nioRequest);
                    }
                } else if (mDelegateConnect.getConnectStatus() == 2) {
                    // When the socket belongs to another account it is reset, the request is held
                    // and the socket reopened; this return skips the timeout below.
                    if (isXiaoleiSslNeedReConnect()) {
                        closeDelegateConnectHandle();
                        synchronized (lock) {
                            mDelegateBlockNioRequests.add(nioRequest);
                        }
                        connectDelegateServer();
                        return;
                    }

                    synchronized (lock) {

                        // Under the lock the request records the socket's fd and is written;
                        // afterwards the delegate heartbeat is pushed back another 30 seconds.
                        nioRequest.setSocketConnectfd(mDelegateConnect.getConnectfd());
                        mDelegateConnect.send(nioRequest.getData());
                    }
                    nioRequest.setSendStatus(true);
                    prepareSendHeartPacket(DELEGATE_HEART_MSG);
                    timeoutTime = nioRequest.getTimeout();
                }

                if (nioRequest.needAck()) {
                    Message message = Message.obtain();
                    message.what = 0;
                    nioRequest.sendTimeoutMessageDelayed(message, timeoutTime);
                }

            }

        }
    }

    /**
     * 通过新建的连接向指定地址发送请求
     *
     * @param request     请求信息
     * @param connectUrl  地址
     * @param connectPort 端口
     */
    public void sendRequest(NioRequest request, String connectUrl, int connectPort) {
        // Sends through a separate one-off ConnectionHandler to the given address, outside the
        // tracked lists, tags and timeouts.
        ConnectionHandler ch = new ConnectionHandler(mContext, connectUrl, connectPort);
        ch.setRequest(request);
        ch.start();
    }

    /**
     * Runs an HTTP GET of request.url on the thread pool and tells its listener on the main thread.
     */
    public void send(final BaseRequest request) {
        // Shares the lazily created pool with HttpRequests; the outcome is chosen on the worker
        // thread and posted to the main looper, where the listener, if set, gets handleResponse,
        // handleTimeout for a SocketTimeoutException, or netException for anything else.
        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(request.url).openConnection();
                    // request.timeout bounds both connecting and each read; an error status makes
                    // getInputStream throw, which ends in netException.
                    conn.setConnectTimeout(request.timeout);
                    conn.setReadTimeout(request.timeout);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[2048];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    final ByteResponse response = new ByteResponse(out.toByteArray());
                    // Each outcome is captured as a runnable so the listener runs on the main
                    // thread, and the null check happens there, when the runnable runs.
                    result = () -> { if (request.getResponseListener() != null) request.getResponseListener().handleResponse(request, response); };
                } catch (final java.net.SocketTimeoutException e) {
                    result = () -> { if (request.getResponseListener() != null) request.getResponseListener().handleTimeout(request); };
                } catch (final Exception e) {
                    result = () -> { if (request.getResponseListener() != null) request.getResponseListener().netException(request, e); };
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                mNetworkHandler.post(result);
            }
        });
    }

    public void setConnectionType(int connectionType) {
        this.mConnectType = connectionType;
    }

    /**
     * Stores the context, refreshes network state and creates the three socket objects with their
     * callbacks; calling it again replaces all three, so requests tracked against the old sockets
     * keep their list entries but new traffic uses the new objects.
     */
    public void setContext(Context context) {

        this.mContext = context;

        validateConnection();
        // Main market connection callbacks: connect, disconnect, exception and incoming data.
        mMarketConnect = new DataTranslateHandler(mContext) {

            @Override
            public void connectStatusChanged(int status) {

                // Connected: drain held requests, arm the heartbeat, start timeout counting,
                // cancel any pending reconnect, and restart the timeout and screen timestamps from
                // now.
                if (status == 2) {

                    mNetworkHandler.removeMessages(INIT_MARKET_MSG);
                    mNetworkHandler.sendEmptyMessage(INIT_MARKET_MSG);
                    prepareSendHeartPacket(MARKET_HEART_MSG);// 准备发送心跳
                    mStartMarketTimeoutCounting = true;

                    if (mNetworkHandler.hasMessages(CONNECT_MARKET_MSG)) {
                        mNetworkHandler.removeMessages(CONNECT_MARKET_MSG);
                    }

                    mMarketDispatchStamp = System
                            .currentTimeMillis();
                    mScreenChangeTime = System.currentTimeMillis();
                } else if (status == 0) {

                    // Disconnected: unless a redispatch is already pending, one is scheduled, and
                    // every third disconnect delays it by one second; disconnects 1 and 2
                    // redispatch at once, while the 3rd resets the count to 0 and waits 1000 ms.
                    if (!mNetworkHandler.hasMessages(DISPATCH_MARKET_MSG)) {
                        connectMarketCount += 1;
                        String info = "connectStatusChanged DISCONNECT" + connectMarketCount;

                        if (connectMarketCount == 3) {
                            connectMarketCount = 0;
                            mNetworkHandler.sendEmptyMessageDelayed(DISPATCH_MARKET_MSG, 1000);
                        } else {
                            mNetworkHandler.sendEmptyMessage(DISPATCH_MARKET_MSG);

                        }

                    }
                }
            }

            @Override
            public void exception(int errorCode) {
                if (mStartMarketTimeoutCounting) {
                    // set connect status
                    mMarketConnect.setConnectStatus(0);
                    // sessionId = 0
                    setSessionId(0);
                    Message message = Message.obtain();
                    message.obj = new Exception();
                    if (mMarketConnectExceptionFlag) {
                        mNetworkHandler.removeMessages(RESET_MARKET_MSG);
                        if (!mNetworkHandler.hasMessages(NETWORK_MARKET_EXCEPTION_MSG)) {
                            message.what = NETWORK_MARKET_EXCEPTION_MSG;
                            mMarketConnectExceptionFlag = false;
                            mNetworkHandler.sendMessage(message);
                        }
                    } else if (!mNetworkHandler.hasMessages(NETWORK_MARKET_EXCEPTION_MSG) && !mNetworkHandler.hasMessages(RESET_MARKET_MSG)) {
                        mMarketConnectExceptionFlag = true;
                        message.what = RESET_MARKET_MSG;
                        mNetworkHandler.sendMessageDelayed(message, 100);
                    }
                }
            }

            @Override
            public void receiveData(byte[] data) {
                mScreenChangeTime = System.currentTimeMillis();
                prepareSendHeartPacket(MARKET_HEART_MSG);// 准备发送心跳
                for (NioResponse nioResp : NioResponse.analyzeData(data)) {
                    processReceivePacket(nioResp);
                    TorvetorNetworkApiImp.getInstance().preProcessPushResponse(nioResp);

                    if (nioResp.hasProcessed()) {// 不需要处理的数据直接清楚请求
                        removeMarketNioRequestByResponse(nioResp);
                        continue;
                    }

                    if (nioResp.isPushMsg()) {

                        TorvetorNetworkApiImp.getInstance().processPushResponse(nioResp);
                        removeMarketNioRequestByResponse(nioResp);
                        continue;
                    } else {
                        // Any non-push response shows the server is answering, so timeout counting
                        // restarts from now.
                        mMarketDispatchStamp = System.currentTimeMillis();
                        mMarketDispatchCount = 0; // 次数
                        mMarketTimeoutCount = 0; // 次数
                    }

                    synchronized (lock) {
                        boolean find = false;

                        for (NioRequest tmpRequest : mMarketNioRequests) {
                            if (tmpRequest.getTag() == nioResp.getTag()) {
                                find = true;

                                // add request ang response into collect，
                                processReceiveCorrespondPacket(tmpRequest, nioResp);
                                // process once
                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = nioResp;
                                tmpRequest.sendMessage(msg);

                                // A request that waits for several responses stays pending and in
                                // the queue until its last response arrives.
                                if (!tmpRequest.waitResponse()) {
                                    mMarketNioRequests.remove(tmpRequest);
                                    mReqQueueHandler.removeResponse(tmpRequest);// 从响应队列里移除
                                }
                                nioResp.setHasProcessed(true);
                                break;
                            }
                        }
                        // No pending request carries this tag, so the response goes to push
                        // handling instead.
                        if (!find && !nioResp.hasProcessed()) {

                            TorvetorNetworkApiImp.getInstance().processPushResponse(nioResp);
                            removeMarketNioRequestByResponse(nioResp);
                        }
                    }

                }
            }

        };

        // 深交所行情连接
        mMarketSzConnect = new DataTranslateHandler(mContext) {

            @Override
            public void connectStatusChanged(int status) {

                // Same connect handling as the main market for the SZ socket, without touching the
                // screen timestamp.
                if (status == 2) {

                    mNetworkHandler.removeMessages(INIT_SZ_MARKET_MSG);
                    mNetworkHandler.sendEmptyMessage(INIT_SZ_MARKET_MSG);
                    prepareSendHeartPacket(MARKET_SZ_HEART_MSG);// 准备发送心跳
                    mStartMarketSzTimeoutCounting = true;

                    if (mNetworkHandler.hasMessages(CONNECT_SZ_MARKET_MSG)) {
                        mNetworkHandler.removeMessages(CONNECT_SZ_MARKET_MSG);
                    }

                    mMarketSzDispatchStamp = System.currentTimeMillis();

                } else if (status == 0) {

                    // Same disconnect counting with connectSzMarketCount: the third consecutive
                    // disconnect delays the SZ redispatch by one second.
                    if (!mNetworkHandler.hasMessages(DISPATCH_SZ_MARKET_MSG)) {

                        connectSzMarketCount += 1;

                        String info = " SZ connectStatusChanged DISCONNECT" + connectSzMarketCount;

                        if (connectSzMarketCount == 3) {

                            connectSzMarketCount = 0;
                            mNetworkHandler.sendEmptyMessageDelayed(DISPATCH_SZ_MARKET_MSG, 1000);
                        } else {
                            mNetworkHandler.sendEmptyMessage(DISPATCH_SZ_MARKET_MSG);

                        }

                    }
                }
            }

            @Override
            public void exception(int errorCode) {
                // Same two-step escalation using the SZ flag, RESET_SZ_MARKET_MSG and
                // NETWORK_MARKET_SZ_EXCEPTION_MSG.
                if (mStartMarketSzTimeoutCounting) {
                    // set connect status
                    mMarketSzConnect.setConnectStatus(0);
                    // sessionId = 0
                    setLevel2SessionId(0);
                    Message message = Message.obtain();
                    message.obj = new Exception();
                    if (mMarketSzConnectExceptionFlag) {
                        mNetworkHandler.removeMessages(RESET_SZ_MARKET_MSG);
                        if (!mNetworkHandler.hasMessages(NETWORK_MARKET_SZ_EXCEPTION_MSG)) {
                            message.what = NETWORK_MARKET_SZ_EXCEPTION_MSG;
                            mMarketSzConnectExceptionFlag = false;
                            mNetworkHandler.sendMessage(message);
                        }
                    } else if (!mNetworkHandler.hasMessages(NETWORK_MARKET_SZ_EXCEPTION_MSG) && !mNetworkHandler.hasMessages(RESET_SZ_MARKET_MSG)) {
                        mMarketSzConnectExceptionFlag = true;
                        message.what = RESET_SZ_MARKET_MSG;
                        mNetworkHandler.sendMessageDelayed(message, 100);
                    }
                }
            }

            @Override
            public void receiveData(byte[] data) {

                // SZ data re-arms the SZ heartbeat and is parsed with analyzeSzData, which uses
                // the SZ partial-response buffer.
                prepareSendHeartPacket(MARKET_SZ_HEART_MSG);// 准备发送心跳

                for (NioResponse nioResp : NioResponse.analyzeSzData(data)) {
                    processReceivePacket(nioResp);
                    TorvetorNetworkApiImp.getInstance().preProcessPushResponse(nioResp);

                    if (nioResp.hasProcessed()) {// 不需要处理的数据直接清楚请求
                        removeSzMarketNioRequestByResponse(nioResp);
                        continue;
                    }

                    if (nioResp.isPushMsg()) {

                        TorvetorNetworkApiImp.getInstance().processPushResponse(nioResp);
                        removeSzMarketNioRequestByResponse(nioResp);
                        continue;
                    } else {
                        mMarketSzDispatchStamp = System
                                .currentTimeMillis();
                        mMarketSzDispatchCount = 0; // 次数
                        mMarketSzTimeoutCount = 0; // 次数
                    }

                    synchronized (lock) {
                        boolean find = false;

                        for (NioRequest tmpRequest : mMarketSzNioRequests) {
                            if (tmpRequest.getTag() == nioResp.getTag()) {
                                find = true;

                                // add request ang response into collect
                                processReceiveCorrespondPacket(tmpRequest, nioResp);
                                // process once
                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = nioResp;
                                tmpRequest.sendMessage(msg);

                                if (!tmpRequest.waitResponse()) {
                                    mMarketSzNioRequests.remove(tmpRequest);
                                    mSzReqQueueHandler.removeResponse(tmpRequest);
                                }
                                nioResp.setHasProcessed(true);
                                break;
                            }
                        }
                        if (!find && !nioResp.hasProcessed()) {

                            TorvetorNetworkApiImp.getInstance().processPushResponse(nioResp);
                            removeSzMarketNioRequestByResponse(nioResp);
                        }
                    }

                }
            }
        };

        // Delegate socket callbacks: connect drains held trade requests, and a disconnect status
        // is handled as an exception.
        mDelegateConnect = new DataTranslateHandler(mContext) {

            @Override
            public void connectStatusChanged(int status) {
                if (status == 2) {
                    mNetworkHandler.removeMessages(INIT_DELEGATE_MSG);
                    mNetworkHandler.sendEmptyMessage(INIT_DELEGATE_MSG);
                    prepareSendHeartPacket(DELEGATE_HEART_MSG);// 准备发送心跳
                } else if (status == 0) {
                    // A disconnect status goes through exception(-1), so pending requests fail and
                    // the delegate is reset, unless the app is in the background.
                    exception(-1);
                }
            }

            @Override
            public void disConnect() {
                String info = "DelegateConnect disConnect: " + getConnectfd();

                // 如果是小类socket连接，被动断开之后，需要立即处理
                if (isXlNssl()) {
                    resetHandle();// 重置连接状态
                }
                if (TorvetorNetworkApiImp.getInstance().isAppBackground()) {
                    // app在后台时停止代理心跳
                    removeDelegateHeart();
                }
            }

            @Override
            public void exception(int errorCode) {

                String info = "DelegateConnect exception:" + getConnectfd();

                if (TorvetorNetworkApiImp.getInstance().isAppBackground()) {
                    return;
                }

                synchronized (lock) {
                    for (NioRequest tmpRequest : mDelegateNioRequests) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = new Exception();
                        tmpRequest.sendMessage(message);
                    }
                }

                reset(NETWORK_DELEGATE_EXCEPTION_MSG);
                TorvetorNetworkApiImp.getInstance().netStatusChangeSendTradeLogin();

            }

            @Override
            public void receiveData(byte[] data) {
                prepareSendHeartPacket(DELEGATE_HEART_MSG); // 准备发送心跳

                // 解析数据
                for (NioResponse response : TradeNioResponse.analyzeData(data)) {

                    synchronized (lock) {

                        for (NioRequest request : mDelegateNioRequests) {

                            int requestTradeTag;
                            if (request instanceof TradeNioRequest) {
                                requestTradeTag = ((TradeNioRequest) request).getTradeTag();
                            } else {
                                requestTradeTag = (int) request.getTag();
                            }

                            // A response that is not a TradeNioResponse takes the tag of the
                            // request it is being compared with.
                            int responseTag;
                            if (response instanceof TradeNioResponse) {
                                responseTag = ((TradeNioResponse) response).getTradeTag();
                            } else {
                                responseTag = (int) request.getTag();
                            }

                            if (requestTradeTag == responseTag) {
                                // process once
                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = response;
                                request.sendMessage(msg);

                                if (!request.waitResponse()) {
                                    mDelegateNioRequests.remove(request);
                                }
                                break;
                            }
                        }

                    }

                }
            }
        };


    }

    public void setLevel2SessionId(long level2SessionId) {
        this.mLevel2SessionId = level2SessionId;
    }

    public void setNetworkType(NetworkType networkType) {
        this.mNetworkType = networkType;
    }

    /**
     * Each setter also allows a new dispatch round, so a stale in-flight flag cannot block the
     * next request.
     */
    public void setRequestDelegateDispatchAddress(boolean isRequestDelegateDispatchAddress) {
        mRequestDelegateDispatchAddress = isRequestDelegateDispatchAddress;
        mCanDelegateDispatchAddress = true;
    }

    /**
     * Set false once the market address is known, which makes sendRequest route by socket status
     * instead of starting dispatch.
     */
    public void setRequestDispatchAddress(boolean isRequestDispatchAddress) {
        mRequestDispatchAddress = isRequestDispatchAddress;
        mCanDispatchAddress = true;
    }

    public void setRequestDispatchSzAddress(boolean isRequestDispatchSzAddress) {
        mRequestDispatchSzAddress = isRequestDispatchSzAddress;
        mCanDispatchSzAddress = true;
    }

    public void setSessionId(long sessionId) {
        this.mSessionId = sessionId;
    }

    /**
     * When the market address is needed it closes all connections, checks the network again,
     * cancels and discards old dispatchers so new ones are built, and starts a round, marked with
     * RESET_DELEGATE_ADDRESS in the reload variant; otherwise it only runs
     * initAppAfterDispatchFinish.
     */
    public void start(boolean isReloadDispatckServerAddress) {
        if (mRequestDispatchAddress) {
            close();

            validateConnection();
            if (mNetAvailable) {
                if (TorvetorNetworkApiImp.getInstance().isSupportDispatchHttp()) {
                    if (dispatchHttps != null && dispatchHttps.length > 0) {
                        for (int i = 0; i < dispatchHttps.length; i++) {
                            dispatchHttps[i].cancel();
                        }
                    }
                    dispatchHttps = null;
                } else {
                    if (mMarketDispatchHandler != null && mMarketDispatchHandler.length > 0) {
                        for (int i = 0; i < mMarketDispatchHandler.length; i++) {
                            mMarketDispatchHandler[i].shutdown();
                        }
                    }
                    mMarketDispatchHandler = null;
                }
                if (isReloadDispatckServerAddress) {
                    judgeNetworkDispatchAddress2();
                } else {
                    judgeNetworkDispatchAddress();
                }
            }
        } else {
            TorvetorNetworkApiImp.getInstance().initAppAfterDispatchFinish();

        }
    }

    /**
     * 验证当前网络状态，是否与设置的一样，如不一样，将更新
     *
     * @return int 0:网络没变化，1:网络切换了，2:当前无网络
     */
    public int validateConnection() {

        // Scans the networks and stops at the first connected one: it returns 1 and stores the new
        // values when the type, the Wi-Fi extra info or the mobile class and APN differ from those
        // stored, and 0 when nothing changed or getAllNetworkInfo gives null. It returns 2 when
        // none is connected, which also clears mNetAvailable and sets the type to -1.
        NetworkType networkType = NetworkType.NETWORK_UNKNOWN;
        APN apn = APN.AP_UNKNOWN;

        // 获取网络状态，并判断是否可用
        ConnectivityManager connManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // mContext must already be set, since the ConnectivityManager lookup above goes through
        // it.
        NetworkInfo[] infos = connManager.getAllNetworkInfo();
        if (infos != null) {
            boolean hasAvaliableNet = false;// 有可用网络
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].isConnected()) {// 网络连上
                    hasAvaliableNet = true;
                    int netWorkType = infos[i].getType();
                    // 记录网络状态
                    if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                        networkType = NetworkType.NETWORK_WIFI;
                        apn = APN.AP_WIFI;
                    } else if (netWorkType == ConnectivityManager.TYPE_MOBILE) {

                        // The IMSI is read only after the privacy agreement is accepted; without
                        // it the IMSI stays null and the operator group defaults to 1.
                        String imsicode = null;

                        if (TorvetorNetworkApiImp.getInstance().isAgreePrivateAgreement()) {
                            imsicode = TorvetorNetworkApiImp.getInstance().getIMSI();
                        }

                        // IMSI前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信
                        int operator = 0;
                        // Operator groups: 1 for a null IMSI or prefixes 46000, 46002 and 46007, 2
                        // for 46001 and 46006, 3 for 46003 and 46005, and 0 for anything else.
                        if (imsicode == null
                                || imsicode.startsWith("46000")
                                || imsicode.startsWith("46002")
                                || imsicode.startsWith("46007")) {
                            operator = 1;
                        } else if (imsicode.startsWith("46001")
                                || imsicode.startsWith("46006")) {
                            operator = 2;
                        } else if (imsicode.startsWith("46003")
                                || imsicode.startsWith("46005")) {
                            operator = 3;
                        }
                        // The subtype chooses 2G, 3G or 4G, and together with the operator group
                        // the APN; subtype 13 with group 2 gives NETWORK_4G and AP_UNLTE, while an
                        // unlisted subtype gives UNKNOWN for both.
                        switch (infos[i].getSubtype()) {
                            case 7: // 1xRTT
                            case 4: // CDMA
                            case 2: // EDGE
                            case 11: // iDen
                            case 1: // GPRS
                                networkType = NetworkType.NETWORK_2G;
                                switch (operator) {
                                    case 1:
                                        apn = APN.AP_CMNET;
                                        break;
                                    case 2:
                                        apn = APN.AP_UNINET;
                                        break;
                                    case 3:
                                        apn = APN.AP_CTNET;
                                        break;
                                    default:
                                        apn = APN.AP_UNKNOWN;
                                        break;
                                }
                                break;
                            case 9: // HSUPA 3G
                            case 8: // HSDPA 3G
                            case 15: // HSPAP 3G
                            case 14: // eHRPD 3G
                            case 12: // evdo_b 3G
                            case 10: // HSPA 3G
                            case 6: // EVDO_A 3G
                            case 5: // EVDO_0 3G
                            case 3: // UMTS 3G
                                networkType = NetworkType.NETWORK_3G;
                                switch (operator) {
                                    case 1:
                                        apn = APN.AP_CM3G;
                                        break;
                                    case 2:
                                        apn = APN.AP_3GNET;
                                        break;
                                    case 3:
                                        apn = APN.AP_CTNET;
                                        break;
                                    default:
                                        apn = APN.AP_UNKNOWN;
                                        break;
                                }
                                break;
                            case 13:
                                networkType = NetworkType.NETWORK_4G;
                                switch (operator) {
                                    case 1:
                                        apn = APN.AP_CMLTE;
                                        break;
                                    case 2:
                                        apn = APN.AP_UNLTE;
                                        break;
                                    case 3:
                                        apn = APN.AP_CTLTE;
                                        break;
                                    default:
                                        apn = APN.AP_UNKNOWN;
                                        break;
                                }
                                break;
                            default:
                                networkType = NetworkType.NETWORK_UNKNOWN;
                                apn = APN.AP_UNKNOWN;
                                break;
                        }
                    }

                    String extroInfo = null;

                    // Extra info is read only for other qsIds and after the agreement; otherwise
                    // it stays null, and on Wi-Fi a null value always counts as a change, so the
                    // method returns 1.
                    if (TorvetorNetworkApiImp.getInstance().getQsId() != 8665 && TorvetorNetworkApiImp.getInstance().isAgreePrivateAgreement()) {
                        extroInfo = infos[i].getExtraInfo();
                    }

                    // 可用网络变了
                    mNetAvailable = true;
                    // Any connected network sets mNetAvailable true before this comparison; for
                    // example stored Wi-Fi with the same extra info stores the type again and
                    // breaks out to return 0, while a stored Wi-Fi type against a connected mobile
                    // network returns 1.
                    if (netWorkType != mConnectType
                            || (netWorkType == ConnectivityManager.TYPE_WIFI && (extroInfo == null || !extroInfo
                            .equals(mConnectInfo)))
                            || (netWorkType == ConnectivityManager.TYPE_MOBILE && (mNetworkType != networkType || mApn != apn))) {

                        setConnectionType(netWorkType);
                        mConnectInfo = extroInfo;
                        mNetworkType = networkType;
                        mApn = apn;

                        return 1;
                    } else {
                        setConnectionType(netWorkType);
                        break;
                    }

                }
            }

            // Reached after a break or after a scan that found nothing connected; in the break
            // case the values just compared equal are stored again.
            mNetworkType = networkType;
            mApn = apn;
            if (!hasAvaliableNet) {// 没有可用的网络
                mNetAvailable = false;
                setConnectionType(-1);
                mConnectInfo = "";

                return 2;
            }

            return 0;
        }

        return 0;
    }

    public static class DzhTrustManager implements X509TrustManager {

        private DzhTrustManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

}
