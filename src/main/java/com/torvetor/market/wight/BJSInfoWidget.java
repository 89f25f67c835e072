/*
 * Shows a header with a title plus a turnover value and an amplitude value for one code, fed by
 * protocol 2206 replies that refresh every 10 seconds. setSotckInfo resets the state and sets the
 * code, and show() or refresh() stop any running cycle, restart requestAdapter, then build and
 * send the 2206 request as its auto request. The adapter passes replies back through
 * handleResponse to parse2206Data, which fills struct.mApi2206Data and redraws through
 * refreshValueViews and changeLookFace. A market dispatch listener re-sends the request each time
 * a dispatch finishes, and stop() or destory() detach it and halt the adapter.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.model.Api2206;
import com.torvetor.market.utils.DzhFontManager;

public class BJSInfoWidget extends RelativeLayout implements IRequestListener, IRequestAdapterListener {
    /**
     * 请求指数的数据时间间隔：10秒
     */
    private static final int REFRESH_2206_TIME = 10 * 1000;

    private LinearLayout header_ll;
    private View rootView;
    /* 头部 */
    private TextView mTitleName;
    private TextView cjw;
    private TextView zf;
    private TextView cjw_value;
    private TextView zf_value;

    private Context mContext;
    private String mCode = null;
    /**
     * clearData swaps in a new instance rather than emptying this one, so a reference taken
     * earlier through getStruct keeps the old values.
     */
    private IndexStruct struct = new IndexStruct();

    // 是否隐藏头部
    private boolean isHideHeader = false;
    // 是否仅仅显示白色
    private boolean isOnlyWhiteLookFace = false;

    /* ==== 自定义功能 ==== */
    private NioRequest m2206Request;
    private NetworkManager.MarketDispatchListener mMarketDispatchListener;
    /**
     * Set by show/refresh and cleared by stop/destory; the dispatch listener reads it to decide
     * whether to reset data after re-sending.
     */
    private boolean mRequestStart;// 请求开关
    // 判断是否页面正在显示，显示则为true，隐藏则为false
    public boolean showing = false;

    public BJSInfoWidget(Context context) {
        super(context);
        init(context);
    }

    public BJSInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BJSInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** 清空数据 */
    private void clearData() {
        struct = new IndexStruct();
    }

    /** 初始化 */
    private void init(Context context) {
        this.mContext = context;
        // Inflating with this as root attaches the layout's children, so the findViewById calls in
        // initView can find them.
        LayoutInflater.from(context).inflate(R.layout.bjs_widget_layout, this);
        initView();
        initData();
    }

    /** 初始化数据 */
    private void initData() {
        clearData();

        mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                // The request is rebuilt and sent on every finished dispatch whether or not
                // mRequestStart is set; only when it is set are the data reset and the flag set
                // again.
                sendAutoRequest();
                if (mRequestStart) {
                    clearData();
                    startSendAutoRequest();
                }
            }

        };
    }

    /** 初始化视图 */
    private void initView() {
        rootView = findViewById(R.id.rootView);
        header_ll = (LinearLayout) findViewById(R.id.header_ll);
        mTitleName = (TextView) findViewById(R.id.name);
        cjw = (TextView) findViewById(R.id.cjw);
        zf = (TextView) findViewById(R.id.zf);
        cjw_value = (TextView) findViewById(R.id.cjw_value);
        zf_value = (TextView) findViewById(R.id.zf_value);

        DigitalFontManager.getInstance().setFontMedium(cjw_value);
        DigitalFontManager.getInstance().setFontMedium(zf_value);

        // While the constructor runs, isHideHeader still holds its false initial value, so hiding
        // the header in practice goes through setHideHeader.
        if (isHideHeader)
            header_ll.setVisibility(View.GONE);
    }

    /**
     * Reads the payload strictly in wire order: three shorts, four ints, one long, then an
     * optional int, so the reads must not be reordered.
     */
    private void parse2206Data(byte[] sublist) {
        ParseResponse response = new ParseResponse(sublist);
        Api2206 api2206 = struct.mApi2206Data;
        api2206.riseNum = response.readShort();
        api2206.equalNum = response.readShort();
        api2206.downNum = response.readShort();
        api2206.avgPrice = response.readInt();
        api2206.weightAvgPrice = response.readInt();
        api2206.sumCirculationValue = response.readInt();
        api2206.sumValue = response.readInt();
        // The long is scaled by 10000, e.g. 1234 becomes 12,340,000 before formatting.
        api2206.cjeValue = response.readLong() * 10000;
        int zfValue = 0;
        // The trailing amplitude int may be absent; pjzfValue then stays 0 and the views take the
        // neutral colour.
        if (response.available() > 0) {
            zfValue = response.readInt();
            // Adding ±5 and then dividing by 10 (Java truncates toward zero) drops one digit,
            // rounding half away from zero: 1235 → 1240 → 124, -1236 → -1241 → -124.
            if (zfValue < 0) {
                zfValue -= 5;
            } else {
                zfValue += 5;
            }
        }
        api2206.pjzfValue = zfValue / 10;
        response.close();

        // Redraws right away, so every parsed reply updates the text and colours.
        refreshValueViews();
    }

    private void sendAutoRequest() {
        // A new request object is built on every call and replaces m2206Request, then is
        // registered, set as the adapter's auto request and sent, and only then is the period set.
        WrapRequest request = new WrapRequest(2206);
        request.writeString(mCode);
        request.setWhatThis("2206 - 指数北交所信息 MinuteWidget " + mCode);
        m2206Request = new NioRequest(request, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        registRequestListener(m2206Request);
        setAutoRequest(m2206Request);
        sendRequest(m2206Request);
        requestAdapter.setAutoRequestPeriod(REFRESH_2206_TIME);
    }

    private void startSendAutoRequest() {
        mRequestStart = true;
    }

    private void stopAutoRequest() {

        mRequestStart = false;
    }

    /***********************************************
     * 其他public方法
     ***********************************************/

    public void changeDzhFont() {
        // 14 and 12 are base sizes in sp that DzhFontManager converts to the user's chosen font
        // scale; the value views are not resized here.
        mTitleName.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        cjw.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
        zf.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
    }

    /**
     * 更改外观：白天、晚上
     **/
    public void changeLookFace(LookFace mLookFace) {
        // When white-only mode is on, the requested face is ignored.
        if (isOnlyWhiteLookFace)
            mLookFace = LookFace.WHITE;// 仅仅支持白天模式
        // A null face, or any value other than WHITE and BLACK, leaves every colour and background
        // as it was.
        if (mLookFace != null)
            switch (mLookFace) {
                case WHITE: {
                    mTitleName.setTextColor(0xff222222);
                    cjw.setTextColor(0xff666666);
                    zf.setTextColor(0xff666666);
                    // The sign of pjzfValue picks the colours: positive gives red, negative green,
                    // zero gray.
                    if (struct.mApi2206Data.pjzfValue > 0) {
                        cjw_value.setTextColor(0xFFFF142C);
                        zf_value.setTextColor(0xFFFF142C);
                        rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_red);
                    } else if (struct.mApi2206Data.pjzfValue < 0) {
                        cjw_value.setTextColor(0xFF1EAC4E);
                        zf_value.setTextColor(0xFF1EAC4E);
                        rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_green);
                    } else {
                        cjw_value.setTextColor(0xff666666);
                        zf_value.setTextColor(0xff666666);
                        rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_gray);
                    }
                }
                break;
                case BLACK: {
                    mTitleName.setTextColor(0xFFEDF2F6);
                    cjw.setTextColor(0xFFE4E9FE);
                    zf.setTextColor(0xFFE4E9FE);
                    rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_red_black);
                    if (struct.mApi2206Data.pjzfValue > 0) {
                        cjw_value.setTextColor(0xFFFF142C);
                        zf_value.setTextColor(0xFFFF142C);
                        rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_red_black);
                    } else if (struct.mApi2206Data.pjzfValue < 0) {
                        cjw_value.setTextColor(0xFF1EAC4E);
                        zf_value.setTextColor(0xFF1EAC4E);
                        rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_green_black);
                    } else {
                        cjw_value.setTextColor(0xFF6B7687);
                        zf_value.setTextColor(0xFF6B7687);
                        rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_gray_black);
                    }
                }
                break;
            }
    }

    /**
     * Unlike stop(), this destroys the adapter and does not reset showing.
     */
    public void destory() {
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.destory();
        stopAutoRequest();
    }

    public void refreshValueViews() {
        // 成交额
        cjw_value.setText(Functions.formatNumStringBase(struct.mApi2206Data.cjeValue));
        // 振幅
        String zfStr = Drawer.formatPriceWithRatio(struct.mApi2206Data.pjzfValue / 100f);
        // pjzfValue is divided by 100, e.g. 123 gives 1.23; the text gets a "+" unless it already
        // has a minus sign or is exactly "0.00%".
        if (!zfStr.contains("-") && !zfStr.equals("0.00%")) {
            zfStr = "+" + zfStr;
        }
        zf_value.setText(zfStr);

        // Colours depend on the sign of the new value, so they are reapplied using the current
        // app-wide face setting.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    public String getCode() {
        return mCode;
    }

    public IndexStruct getStruct() {
        return struct;
    }

    /***********************************************
     * IRequestAdapterListener 需要实现的方法 S
     ***********************************************/
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Null replies, replies that are not NioResponse, a null data block and an empty payload
        // are all dropped without touching the views.
        if (response == null) {
            return;
        }
        NioResponse nioResq;
        if (response instanceof NioResponse) {
            nioResq = (NioResponse) response;
            NioResponse.ResponseData data = nioResq.getData();
            if (data != null) {
                try {
                    byte[] sublist = data.data;
                    if (sublist == null || sublist.length == 0) {
                        return;
                    }
                    // Only protocol 2206 is parsed; other protocol types are ignored.
                    switch (data.protocolType) {
                        case 2206:
                            parse2206Data(sublist);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Timeouts are ignored; the widget keeps whatever values it last showed.
     */
    @Override
    public void handleTimeout(IRequest request) {

    }

    /**
     * Network errors are likewise ignored without any UI change.
     */
    @Override
    public void netException(IRequest request, Exception e) {

    }

    /**
     * Same steps as show() but without its showing guard, and showing stays false afterwards
     * because stop() clears it.
     */
    public void refresh() {
        stop();
        resume();
        sendAutoRequest();
        startSendAutoRequest();
    }

    @Override
    public void registRequestListener(IRequest request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(IRequest request) {
        requestAdapter.removeRequest(request);
    }

    /**
     * Restarts the adapter's periodic sending and re-attaches the dispatch listener that stop()
     * removed.
     */
    public void resume() {
        requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().addMarketDispatchListener(mMarketDispatchListener);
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
    public void setAutoRequestPeriod(long millis) {
        requestAdapter.setAutoRequestPeriod(millis);
    }

    /**
     * <br><b>功能：</b>设置是否隐藏头部
     */
    public void setHideHeader(boolean isHideHeader) {
        this.isHideHeader = isHideHeader;
        // Only hides; passing false does not make a hidden header visible again.
        if (isHideHeader)
            header_ll.setVisibility(View.GONE);
    }

    public void setOnlyWhiteLookFace(boolean onlyWhiteLookFace) {
        isOnlyWhiteLookFace = onlyWhiteLookFace;
        // Applies the white colours at once even when the flag is being turned off.
        changeLookFace(LookFace.WHITE);
    }

    /**
     * 设置股票信息
     */
    public void setSotckInfo(String code, String name, int market) {
        // Stops the cycle for the previous code first; nothing is fetched for the new code until
        // show() or refresh() is called.
        stop();
        clearData();
        mCode = code;
        struct.name = name;
        if (mTitleName != null) {
            mTitleName.setText(name);
            // An empty name is shown as a "----" placeholder, and both values show "--" until the
            // first reply arrives.
            if (TextUtils.isEmpty(struct.name))
                mTitleName.setText("----");
            cjw_value.setText("--");
            zf_value.setText("--");
        }
    }

    /** 显示当前View内容 请求和刷新 */
    public void show() {
        // Already showing: the running cycle is left alone.
        if (showing)
            return;
        stop();
        resume();
        sendAutoRequest();
        startSendAutoRequest();
        showing = true;
    }

    /**
     * Detaches the dispatch listener and stops the adapter but keeps the adapter usable, so
     * resume() can restart it.
     */
    public void stop() {
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.stop();
        stopAutoRequest();
        showing = false;
    }

    /********************************************** 用到的数据结构 S ***********************************************/
    public class IndexStruct {
        public String code;
        public String name;
        public Api2206 mApi2206Data;

        public IndexStruct() {
            mApi2206Data = new Api2206();
        }
    }

    /**
     * Forwards the adapter's callbacks to this widget's handlers, so replies for any request it
     * sends end up in handleResponse.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {

        @Override
        public void handleTimeoutEx(IRequest request) {
            BJSInfoWidget.this.handleTimeout(request);
        }

        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            BJSInfoWidget.this.handleResponse(request, response);
        }

        @Override
        public void netExceptionEx(IRequest request, Exception exception) {
            BJSInfoWidget.this.netException(request, exception);
        }
    };
}
