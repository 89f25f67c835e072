/*
 * Shows one index quote card: the name, latest price, change and change rate, with a background
 * chosen by the sign of the change. setSotckInfo stores a single code and blanks the card. show()
 * or refresh() then stops any earlier polling, restarts the adapter period, registers the
 * market-dispatch and foreground listeners, and sends a 3402-protocol request for that code.
 * handleResponse copies the decoded quote into the shared IndexStruct and mClosePrice, and
 * updateView formats them into the three text fields. mClosePrice also acts as a readiness flag:
 * clearData() sets it to -1, and while it stays -1 the texts are not written.
 */
package com.torvetor.eldermarket.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.ForegroundCallbacks;
import com.torvetor.market.utils.DzhFontManager;

import java.util.Vector;

/**
 * 指数行情小卡片
 * 请求流程
 * send2955AutoRequest()
 * 响应结果  handleResponse
 * 显示内容  updateView
 */
public class ElderIndexWidget extends RelativeLayout implements IRequestListener, IRequestAdapterListener, ForegroundCallbacks.Listener {
    /**
     * Poll period in milliseconds, passed to the adapter after each send.
     */
    private static final int REFRESH_2955_TIME = 4000;

    /**
     * Set by setSotckInfo and overwritten by the market type in each accepted reply.
     */
    public int marketType = 1;

    private Context mContext;
    private TextView mTitleName;
    private TextView zxj;
    private TextView zde;
    private TextView zdf;
    private View rootView;
    private String zxj_value = "--";
    private String zde_value = "--";
    private String zdf_value = "--";

    /**
     * Holds the request code list. send2955AutoRequest only sends when it has exactly one entry,
     * and setSotckInfo clears it before adding, so it holds at most the latest code.
     */
    private Vector<String> mCodeVec = new Vector<>();
    private String mCode = null;

    private NetworkManager.MarketDispatchListener mMarketDispatchListener;

    /**
     * The working quote, shared by handleResponse, updateFrom2978Or2955 and the formatters.
     * clearData() replaces the whole object rather than resetting its fields.
     */
    private IndexStruct struct = new IndexStruct();
    /**
     * -1 means no close price has arrived yet, and updateView writes nothing to the texts while it
     * stays -1.
     */
    private int mClosePrice = -1;
    /**
     * The most recent request. Replies are applied only when their request is this same object, so
     * replies to a replaced request are ignored.
     */
    private NioRequest m2955Request;
    /**
     * Set by startSendAutoRequest and cleared by stopAutoRequest. Only the dispatch listener reads
     * it, to decide whether to clear the data.
     */
    private boolean mRequestStart;
    public boolean ishk = false;

    public ElderIndexWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }



    public ElderIndexWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ElderIndexWidget(Context context) {
        super(context);
        init(context);
    }

    /**
     * True between show() and the next stop(); it lets show() return early when the card is
     * already running.
     */
    public boolean showing = false;

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.torvetor_elder_index_top_item, this);
        initView();
        initData();
    }


    private void initData() {
        clearData();
        // On each finished market dispatch a fresh request is sent. If the card had been started,
        // the quote is then cleared to wait for new data, and the started flag is set again.
        mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                triggerSend2955AutoRequest(ElderIndexWidget.this);
                if (isRequestStarted(ElderIndexWidget.this)) {
                    triggerClearData(ElderIndexWidget.this);
                    triggerStartSendAutoRequest(ElderIndexWidget.this);
                }
            }
        };
    }

    /**
     * These static helpers only forward to the private members of the given instance.
     */
    public static boolean isRequestStarted(ElderIndexWidget externalClass) {
        return externalClass.mRequestStart;
    }

    public static void triggerClearData(ElderIndexWidget externalClass) {
        externalClass.clearData();
    }

    /**
     * Setting mClosePrice to -1 holds the texts at their last values until a reply brings a new
     * close. The new IndexStruct starts with zero prices and with MIN_VALUE and MAX_VALUE as the
     * high and low sentinels.
     */
    private void clearData() {
        mClosePrice = -1;
        struct = new IndexStruct();
    }

    public static void triggerSend2955AutoRequest(ElderIndexWidget externalClass) {
        externalClass.send2955AutoRequest();
    }

    public static void triggerStartSendAutoRequest(ElderIndexWidget externalClass) {
        externalClass.startSendAutoRequest();
    }

    /**
     * Coming back to the foreground drops the stored quote and close price, so updateView leaves
     * the texts untouched until the next reply.
     */
    @Override
    public void onBecameForeground(Activity activity) {
        clearData();
    }

    @Override
    public void onBecameBackground(Activity activity) {

    }

    private void initView() {
        rootView = findViewById(R.id.rootView);
        mTitleName = (TextView) findViewById(R.id.tv_name);
        zxj = (TextView) findViewById(R.id.tv_zxj);
        zde = (TextView) findViewById(R.id.tv_zde);
        zdf = (TextView) findViewById(R.id.tv_zdf);

        // The three number fields use the medium digital font. updateView is then called, but with
        // mClosePrice still at -1 it only computes the strings.
        DigitalFontManager.getInstance().setFontMedium(zxj);
        DigitalFontManager.getInstance().setFontMedium(zde);
        DigitalFontManager.getInstance().setFontMedium(zdf);
        updateView();
    }

    private void startSendAutoRequest() {
        mRequestStart = true;
    }

    /**
     * Prices are kept as raw integers and passed, together with decimalDigit, to the Drawer
     * formatters.
     */
    public class IndexStruct {
        public String code;
        public String name;
        public int closePrice;// 昨收
        public int decimalDigit;// 小数位数
        public int newPrice;// 最新
        public int upPrice = Integer.MIN_VALUE;// 最高价
        public int downPrice = Integer.MAX_VALUE;// 最低价
        public int type;// 市场类型
        public int openPrice;// 开盘
        public int tradeVolume;// 成交额
    }

    private void stopAutoRequest() {
        mRequestStart = false;
    }

    @Override
    public void handleTimeout(IRequest request) {
    }

    @Override
    public void netException(IRequest request, Exception ex) {
    }

    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void netExceptionEx(IRequest request, Exception ex) {
            ElderIndexWidget.this.netException(request, ex);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            ElderIndexWidget.this.handleTimeout(request);
        }

        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            ElderIndexWidget.this.handleResponse(request, response);
        }
    };

    /**
     * Reads only protocol 3402 replies: a short field count, a long request id, a short field-byte
     * count and a short item count that must be 1. The rest is decoded into a Stock3402Vo only
     * when the reply belongs to m2955Request. Read errors are logged and leave the card unchanged.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response == null) {
            return;
        }
        if (response instanceof NioResponse) {
            NioResponse.ResponseData responseData = ((NioResponse) response).getData();
            if (responseData == null) {
                return;
            }
            try {
                byte[] responseText = responseData.data;
                if (responseText == null) {
                    return;
                }
                int packageType = responseData.protocolType;
                if (packageType == 3402) {
                    ParseResponse parseResponse = new ParseResponse(responseText);
                    int num_field = parseResponse.readShort();
                    long requestId = parseResponse.readLong();
                    int fieldBytes = parseResponse.readShort();
                    int num = parseResponse.readShort();
                    if (num != 1) {
                        return;
                    }
                    if (m2955Request == request) {
                        Stock3402Vo stockVo = new Stock3402Vo();
                        stockVo.decode(parseResponse, num_field, requestId);
                        struct.code = stockVo.code;
                        struct.name = stockVo.name;
                        struct.decimalDigit = stockVo.decLen;
                        struct.type = stockVo.type;
                        marketType = struct.type;
                        // Setting mClosePrice here is what lets updateView write the texts again
                        // after clearData().
                        mClosePrice = struct.closePrice = stockVo.zshou;
                        struct.openPrice = stockVo.kp;
                        struct.newPrice = stockVo.zx;
                        struct.upPrice = stockVo.zg;
                        struct.downPrice = stockVo.zd;
                        struct.tradeVolume = stockVo.cje;
                        if (mTitleName != null) {
                            mTitleName.setText(struct.name);
                        }
                        updateView();
                    }
                    // Reached for any one-item reply, whether it matched or not; a count other
                    // than 1 returns before this line.
                    parseResponse.close();
                }

            } catch (Exception e) {
                Log.e("ElderIndexWidget", "failed to parse quote response", e);
            }
        }
    }

    /**
     * Removes both listeners, destroys the adapter and clears the started flag; showing is not
     * reset.
     */
    public void destory() {
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        ForegroundCallbacks.get().removeListener(this);
        requestAdapter.destory();
        stopAutoRequest();
    }

    @Override
    public void registRequestListener(IRequest request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(IRequest request) {
        requestAdapter.removeRequest(request);
    }

    @Override
    public void sendRequest(IRequest request) {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void setAutoRequest(IRequest request) {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long milliTime) {
        requestAdapter.setAutoRequestPeriod(milliTime);
    }

    /**
     * 发送请求
     */
    private void send2955AutoRequest() {
        // Sends nothing unless exactly one code is set, as after setSotckInfo. Each send builds a
        // new request and replaces m2955Request.
        if (mCodeVec.size() != 1) {
            return;
        }

        WrapRequest req = Stock3402Wrap.getStockListWrapBuilder(106).setProperty(0).setVector(mCodeVec).setWhat("2955_106-跑马灯-hkusMinuteWidget-" + mCodeVec).buildWrap();
        m2955Request = new NioRequest(req, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        registRequestListener(m2955Request);
        // 港股需登录且具备相应权限才自动刷新
        if (ishk && (!UserManager.getInstance().isLogin() || (UserManager.getInstance().isLogin() && (int) ((UserManager.getInstance().getLimitRight() >>> 19) & 1) != 1))) {
        } else {
            // For a card marked ishk, auto refresh is set only when the user is logged in and bit
            // 19 of getLimitRight() is 1. For example, a value of 0x80000 gives (0x80000 >>> 19) &
            // 1 = 1. Otherwise the request is sent only once.
            setAutoRequest(m2955Request);
        }
        sendRequest(m2955Request);
        // The period is set after the send, while the adapter period itself is started in
        // resume().
        setAutoRequestPeriod(REFRESH_2955_TIME);
    }

    /**
     * Stops polling first and blanks the card without sending anything, so a caller must call
     * show() or refresh() to fetch the quote. An empty name shows as ----.
     */
    public void setSotckInfo(String code, String name, int type) {
        stop();
        marketType = type;
        mCodeVec.clear();
        clearData();
        zxj.setText("--");
        zde.setText("--");
        zdf.setText("--");
        mCode = code;
        mCodeVec.add(code);
        struct.name=name;
        if (mTitleName != null){
            mTitleName.setText(name);
            if (TextUtils.isEmpty(struct.name)){
                mTitleName.setText("----");
            }
        }
    }

    /**
     * Changes only mClosePrice, not struct.closePrice, which the formatters read. Any value other
     * than -1 lets updateView write the texts.
     */
    public void setmClosePrice(int mClosePrice) {
        if (this.mClosePrice != mClosePrice) {
            this.mClosePrice = mClosePrice;
        }
    }

    /**
     * The strings are always recomputed, even when the texts are not written.
     */
    private void updateView() {
        updateValues();
        // 尚未收到昨收价时不刷新显示
        if (mClosePrice == -1) {
            return;
        }
        zxj.setText(zxj_value);
        zde.setText(zde_value);
        zdf.setText(zdf_value);
        // changeLookFace picks the background from zde_value alone; it does not read the LookFace
        // argument.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    /**
     * Unlike show(), this runs even when the card is already showing. Because stop() clears
     * showing and nothing here sets it back, a later show() will also restart in full.
     */
    public void refresh() {
        stop();
        resume();
        send2955AutoRequest();
        startSendAutoRequest();
    }

    public void show() {
        if (showing) {
            return;
        }
        // Order matters here. stop() ends the old polling and clears the started flag, resume()
        // restarts the adapter period and the listeners, and only then is the request sent and the
        // started flag set.
        stop();
        resume();
        send2955AutoRequest();
        startSendAutoRequest();
        showing = true;
    }

    /**
     * Clears showing, so the next show() runs in full. The foreground listener stays registered
     * until destory().
     */
    public void stop() {
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.stop();
        stopAutoRequest();
        showing = false;
    }

    public void resume() {
        requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().addMarketDispatchListener(mMarketDispatchListener);
        ForegroundCallbacks.get().addListener(this);
    }

    private String getIndexGrowthRate(IndexStruct thisStruct) {
        // A zero new price means no quote or no trade yet, so a zero placeholder is returned.
        if (thisStruct.newPrice == 0) {
            return "0.00%";
        }
        return Drawer.formatRate(thisStruct.newPrice, thisStruct.closePrice);
    }

    /**
     * A plus sign is added only when the price rose. An unchanged price gets no prefix, so
     * changeLookFace picks the flat background unless the formatted delta starts with -.
     */
    private String getIndexUpDown(IndexStruct thisStruct) {
        if (thisStruct.newPrice == 0) {
            return "00.00";
        }
        String upPlus = "";
        if (thisStruct.newPrice > thisStruct.closePrice) {
            upPlus = "+";
        }
        return upPlus + Drawer.formatDelta(thisStruct.newPrice, thisStruct.closePrice, thisStruct.decimalDigit);
    }

    /**
     * Falls back to the close price when there is no latest price. If both are zero, the card
     * shows 0000.00.
     */
    private String getNewPrice(IndexStruct thisStruct) {
        if (thisStruct.newPrice == 0 && thisStruct.closePrice == 0) {
            return "0000.00";
        }
        if (thisStruct.newPrice != 0) {
            return Drawer.formatPrice(thisStruct.newPrice, thisStruct.decimalDigit);
        } else if (thisStruct.closePrice != 0) {
            return Drawer.formatPrice(thisStruct.closePrice, thisStruct.decimalDigit);
        } else {
            return "--";
        }
    }

    private void updateValues() {
        zxj_value = getNewPrice(struct);
        zde_value = getIndexUpDown(struct);
        zdf_value = getIndexGrowthRate(struct);
    }

    public IndexStruct getStruct() {
        return struct;
    }

    /**
     * Lets another source push price fields while leaving the close price as it is. The texts
     * therefore update only once mClosePrice is no longer -1.
     */
    public void updateFrom2978Or2955(int type, int decimalDigit, int upPrice, int downPrice, int newPrice) {
        struct.type = type;
        struct.decimalDigit = decimalDigit;
        struct.upPrice = upPrice;
        struct.downPrice = downPrice;
        struct.newPrice = newPrice;
        updateView();
    }

    /**
     * The sizes 14 and 19 sp are converted by the font manager before they are applied.
     */
    public void changeDzhFont() {
        mTitleName.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14.0f));
        zxj.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(19.0f));
    }

    /**
     * A leading + gives the rising background, and a leading - (other than the -- placeholder)
     * gives the falling one. Anything else, such as 00.00, gives the flat background.
     */
    public void changeLookFace(LookFace look) {
        if (zde_value.startsWith("+")) {
            rootView.setBackgroundResource(R.drawable.torvetor_index_top_bg_up);
        } else if (zde_value.startsWith("-") && !zde_value.equals("--")) {
            rootView.setBackgroundResource(R.drawable.torvetor_index_top_bg_down);
        } else {
            rootView.setBackgroundResource(R.drawable.torvetor_index_top_bg_flat);
        }
    }

    /**
     * Returns the code last passed to setSotckInfo; ElderIndexTopLayout reads it to open the
     * chart.
     */
    public String getCode() {
        return mCode;
    }
}
