/*
 * Shows one index's live quote and a minute price chart inside a LinearLayout. setData picks the
 * code, and resume starts two polling loops: a list request that the request adapter repeats every
 * 4000 ms, and a minute request that a Handler re-posts every 5000 ms after a first 500 ms delay.
 * Replies pass from requestAdapter to handleResponse. List replies fill IndexStruct entries and
 * refresh the text views. Minute replies are decoded into the m2942Data buffers and pushed to the
 * MinuteKCPriceView. Minute replies are used only after a list reply has set mClosePriceArray;
 * stop and destory unregister the dispatch listener and end both loops.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * KC板块-跑马灯控件
 */
public class MarketKcIndexLayout extends LinearLayout implements View.OnClickListener, IRequestListener, IRequestAdapterListener {
    private View layout_normal_top;
    private TextView mTvTitle;
    private TextView mTvMore;
    private Context mContext;
    /**
     * The one code shown; setData takes it from the first list entry, and each minute request
     * carries it as extra data so replies for an earlier code can be told apart.
     */
    private String stockCode = null;
    private TextView mTvPrice;
    private TextView mTvHigh;
    private TextView mTvHighVal;
    private TextView mTvLow;
    private TextView mTvLowVal;
    private TextView mTvZfVal;
    private TextView mTvZf;
    private TextView mTvOpen;
    private TextView mTvOpenVal;
    private TextView mTvZs;
    private TextView mTvZsVal;
    /**
     * Nothing here assigns it after initialization, so it stays 0 and both mIndexList and
     * mClosePriceArray are read at their first slot.
     */
    private int mSelectedPosition = 0;
    /**
     * Codes sent in the list request; setData clears it and adds at most one code.
     */
    private Vector<String> mCodeVec = new Vector<>();
    /**
     * Quote entries, one per code through createIndexStruct; cleared when setData switches to a
     * different code.
     */
    private List<IndexStruct> mIndexList = new ArrayList<>();
    /**
     * Fired by NetworkManager after a market dispatch finishes; registered in resume and removed
     * in stop and destory.
     */
    private NetworkManager.MarketDispatchListener mMarketDispatchListener;

    /**
     * Milliseconds between minute requests, used by m2942RequestAutoRunnable.
     */
    private static final int REFRESH_2942_TIME = 5000;
    /**
     * Milliseconds between repeats of the list request, handed to the request adapter.
     */
    private static final int REFRESH_2955_TIME = 4000;

    /**
     * Start point sent with each minute request; clearMinData sets it to 0 and each decoded reply
     * replaces it with the point count the server returned, so later requests continue from there.
     */
    private int m2942CurrentPoint;
    /**
     * Minute rows laid out as [time, price, average, volume, amount when state is 1]; setDataLen
     * allocates it and leaves each row null until a reply copies one in.
     */
    private int[][] m2942Data;
    /**
     * Previous close of the shown code, taken from mClosePriceArray on each minute reply;
     * clearMinData sets it to -1.
     */
    private int mClosePrice;
    private int decimalDigit;
    /**
     * Row where the latest minute reply began writing into m2942Data.
     */
    private int offset;
    /**
     * Number of filled rows in m2942Data; the display arrays are rebuilt up to this count.
     */
    private int m2942DataLength;
    /**
     * Cumulative volume per row; per-minute volume is the difference between neighbouring entries.
     */
    private long[] mDataVolumes;
    private int[] mDataAveragePrice;
    private int[] mDataZxj;
    private long[] mDataMinuteVolumes;
    private int[] mDataTimes;
    private int[] mDataCj;
    /**
     * Chart capacity in points; a compressed reply replaces it with its session minute count plus
     * one.
     */
    private int m2942TotalPoint = 241;
    /**
     * Running chart bounds, seeded from the entry's high and low on each minute reply and widened
     * by getMaxAndMinValue.
     */
    private int mPriceMax = Integer.MIN_VALUE;
    private int mPriceMin = Integer.MAX_VALUE;
    private MinuteKCPriceView mMinutePrice;

    /**
     * Read by the Handler loop; while false, the runnable does nothing and does not re-post
     * itself.
     */
    private boolean m2942RequestStart;
    private NioRequest m2942Request, m2955Request;
    /**
     * Previous closes in list-reply order, rebuilt on every accepted list reply.
     */
    private int[] mClosePriceArray;

    public MarketKcIndexLayout(Context context) {
        this(context, null);
    }

    public MarketKcIndexLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketKcIndexLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The two-argument inflate attaches the layout to this view, so later lookups through
        // this.findViewById find the inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.torvetor_market_kc_index_layout, this);
        layout_normal_top = view.findViewById(R.id.layout_normal_top);
        mTvTitle = (TextView) layout_normal_top.findViewById(R.id.tv_title);
        mTvMore = (TextView) layout_normal_top.findViewById(R.id.tv_more);
        // The "more" view starts hidden, but its click handler is still set and opens the chart
        // for stockCode with an empty name.
        mTvMore.setVisibility(GONE);
        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StockVo stockVo = new StockVo("", stockCode, 0, false);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockVo);
                LinkageJumpUtil.gotoStockChart(mContext, stockVo, bundle);
            }
        });

        mTvPrice = (TextView) this.findViewById(R.id.tv_price);
        mTvHigh = (TextView) this.findViewById(R.id.tv_high);
        mTvHighVal = (TextView) this.findViewById(R.id.tv_high_val);
        mTvLow = (TextView) this.findViewById(R.id.tv_low);
        mTvLowVal = (TextView) this.findViewById(R.id.tv_low_val);
        mTvZfVal = (TextView) this.findViewById(R.id.tv_zf_val);
        mTvZf = (TextView) this.findViewById(R.id.tv_zf);
        mTvOpen = (TextView) this.findViewById(R.id.tv_open);
        mTvOpenVal = (TextView) this.findViewById(R.id.tv_open_val);
        mTvZs = (TextView) this.findViewById(R.id.tv_zs);
        mTvZsVal = (TextView) this.findViewById(R.id.tv_zs_val);

        mMinutePrice = (MinuteKCPriceView) findViewById(R.id.minute_price);

        // On each dispatch the list request is always resent, but minute data is reset and minute
        // polling restarted only when that loop was already running.
        mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                send2955AutoRequest();
                if (isRequest2942Started()) {
                    clearMinData();
                    send2942AutoRequest();
                }
            }
        };

        // A click anywhere else on the view runs onClick below.
        this.setOnClickListener(this);
    }

    private boolean isRequest2942Started() {
        return m2942RequestStart;
    }

    public void changeDzhFont() {
    }

    /**
     * Recolors only the label views and the chart; the value views get their colors on each
     * updateRightLayout. A null face or one other than BLACK or WHITE leaves the labels as they
     * are.
     */
    public void changeLookFace(LookFace lookFace) {
        if (lookFace != null) {
            if (mMinutePrice != null) {
                mMinutePrice.changeLookFace(lookFace);
            }

            switch (lookFace) {
                case BLACK:
                    mTvTitle.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    mTvMore.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
                    mTvHigh.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    mTvLow.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    mTvOpen.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    mTvZs.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    break;
                case WHITE:
                    mTvTitle.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    mTvMore.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                    mTvHigh.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    mTvLow.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    mTvOpen.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    mTvZs.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    break;
            }
        }
    }

    private int marketType = -1;

    /**
     * Forwards network callbacks to this view's handlers; it also keeps the repeat period and the
     * repeated request for the list query.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {

        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            MarketKcIndexLayout.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            MarketKcIndexLayout.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(IRequest request, java.lang.Exception e) {
            MarketKcIndexLayout.this.netException(request, e);
        }
    };

    // 查询数据
    private Handler mHandler = new Handler();

    /**
     * The flag is checked again on every run, so a stop between posts ends the loop. Removing
     * callbacks before posting keeps at most one copy queued.
     */
    private Runnable m2942RequestAutoRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRequest2942Started()) {
                send2942Request();
                mHandler.removeCallbacks(m2942RequestAutoRunnable);
                mHandler.postDelayed(this, REFRESH_2942_TIME);
            }
        }
    };

    /**
     * Sets the flag before posting so the first run, 500 ms later, passes its check.
     */
    private void send2942AutoRequest() {
        m2942RequestStart = true;
        mHandler.removeCallbacks(m2942RequestAutoRunnable);
        mHandler.postDelayed(m2942RequestAutoRunnable, 500);
    }

    private void stop2942AutoRequest() {
        m2942RequestStart = false;
        mHandler.removeCallbacks(m2942RequestAutoRunnable);
    }

    /**
     * The payload is written in order: code, start point, then a byte of 1. The code also goes in
     * as extra data so handleResponse can drop replies for a code that is no longer shown.
     */
    private void send2942Request() {
        WrapRequest[] requestArray = new WrapRequest[1];
        WrapRequest wrap = new WrapRequest(2942);
        wrap.writeString(stockCode);
        wrap.writeShort(m2942CurrentPoint);
        wrap.writeByte(1);
        wrap.setWhatThis("KC-跑马灯-IndexBottomWidget-" + stockCode);
        requestArray[0] = wrap;
        m2942Request = new NioRequest(requestArray);
        m2942Request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        m2942Request.setRequestListener(requestAdapter);
        m2942Request.setExtraData(stockCode);
        this.sendRequest(m2942Request);
    }

    /**
     * Each call builds a new request and stores it in m2955Request. handleResponse accepts list
     * replies only when the request is that same object, so replies to older request objects are
     * ignored.
     */
    private void send2955AutoRequest() {
        WrapRequest wrap = Stock3402Wrap.getStockListWrapBuilder(106).setProperty(0L).setVector(mCodeVec).setWhat("2955_106-跑马灯-KC-IndexBottomWidget-" + mCodeVec).buildWrap();
        m2955Request = new NioRequest(wrap, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        this.registRequestListener(m2955Request);
        setAutoRequest(m2955Request);
        sendRequest(m2955Request);
        requestAdapter.setAutoRequestPeriod(REFRESH_2955_TIME);
    }

    /**
     * Quote values for one code; the prices are raw integers that are formatted with decimalDigit.
     */
    public class IndexStruct {
        public String code;
        public String name;
        public int tradeVolume;
        public int upPrice;
        public int downPrice;
        public int newPrice;
        public int closePrice;
        public int decimalDigit;
        public int openPrice;
        public int type;
    }

    /**
     * Only the first entry of colorList is used. Choosing a different code clears the entries and
     * minute data, while the same code keeps them. A null or empty list still sets the title and
     * empties mCodeVec but leaves stockCode as it was.
     */
    public void setData(String title, List<String> colorList) {
        mCodeVec.clear();
        mTvTitle.setText(title);
        if (colorList != null && colorList.size() > 0) {
            if (!TextUtils.equals(colorList.get(0), stockCode)) {
                mIndexList.clear();
                clearMinData();
            }
            stockCode = colorList.get(0);
            mCodeVec.add(stockCode);
            createIndexStruct(stockCode);
        }
    }

    /**
     * Returns the existing entry whose code equals code, or appends a new one. Entries with an
     * empty code never match, so an empty code adds a fresh entry on every call.
     */
    private IndexStruct createIndexStruct(String code) {
        IndexStruct indexStruct = null;
        for (IndexStruct item : mIndexList) {
            if (!TextUtils.isEmpty(item.code) && item.code.equals(code)) {
                indexStruct = item;
                break;
            }
        }
        if (indexStruct == null) {
            indexStruct = new IndexStruct();
            indexStruct.code = code;
            mIndexList.add(indexStruct);
        }
        return indexStruct;
    }

    private void updateLayout() {
        updateRightLayout();
    }

    /**
     * Does nothing until an entry exists at mSelectedPosition. Each value's color comes from
     * getColor, except the previous close, which uses the label color of the current face.
     */
    private void updateRightLayout() {
        if (mIndexList.size() > mSelectedPosition) {
            IndexStruct index = mIndexList.get(mSelectedPosition);
            // 新价
            int colorId = getColor(index, ColorType.NEW);
            mTvPrice.setText(getNewPrice(index));
            mTvZfVal.setText(getIndexUpDown(index));
            mTvZf.setText(getIndexGrowthRate(index));
            mTvPrice.setTextColor(getResources().getColor(colorId));
            mTvZfVal.setTextColor(getResources().getColor(colorId));
            mTvZf.setTextColor(getResources().getColor(colorId));

            // 最高
            colorId = getColor(index, ColorType.UP);
            mTvHighVal.setText(getUpPrice(index));
            mTvHighVal.setTextColor(getResources().getColor(colorId));

            // 最低
            colorId = getColor(index, ColorType.DOWN);
            mTvLowVal.setText(getDownPrice(index));
            mTvLowVal.setTextColor(getResources().getColor(colorId));

            // 开盘
            colorId = getColor(index, ColorType.OPEN);
            mTvOpenVal.setText(getOpenPrice(index));
            mTvOpenVal.setTextColor(getResources().getColor(colorId));

            // 昨收
            colorId = SettingManager.getInstance().getLookFace() == LookFace.WHITE ? R.color.torvetor_market_tab_white : R.color.torvetor_color_market_dark_tab;
            mTvZsVal.setText(getClosePrice(index));
            mTvZsVal.setTextColor(getResources().getColor(colorId));
        }
    }

    /**
     * When both latest price and close are 0 it returns a placeholder. Long results lose their
     * last digit: "12345.67" has 8 characters and two decimals, so it becomes "12345.6", while
     * "1234.56" has 7 characters and is kept.
     */
    private String getNewPrice(IndexStruct index) {
        if (index.newPrice == 0 && index.closePrice == 0) {
            return "0000.00";
        } else {
            String price = Drawer.formatPrice(index.newPrice, index.decimalDigit);
            if (price.contains(".") && price.length() >= 8) {
                String valueAfterPoint = price.split("\\.")[1];
                if (valueAfterPoint.length() > 1) {
                    return price.substring(0, price.length() - 1);
                } else {
                    return price;
                }
            } else {
                return price;
            }

        }
    }

    /**
     * A "+" is prefixed only when the latest price is above the close; otherwise the formatted
     * rate is returned unchanged.
     */
    private String getIndexGrowthRate(IndexStruct index) {
        if (index.newPrice == 0 && index.closePrice == 0) {
            return "--";
        } else {
            if (index.newPrice > index.closePrice) {
                return "+" + Drawer.formatRate(index.newPrice, index.closePrice);
            } else {
                return Drawer.formatRate(index.newPrice, index.closePrice);
            }
        }
    }

    /**
     * Same rule as the growth rate: placeholder when both are 0, and "+" only when above the
     * close.
     */
    private String getIndexUpDown(IndexStruct index) {
        if (index.newPrice == 0 && index.closePrice == 0) {
            return "--";
        } else {
            if (index.newPrice > index.closePrice) {
                return "+" + Drawer.formatDelta(index.newPrice, index.closePrice, index.decimalDigit);
            } else {
                return Drawer.formatDelta(index.newPrice, index.closePrice, index.decimalDigit);
            }
        }
    }

    /**
     * A value of 0 counts as no data here and in the three methods below, so the placeholder is
     * shown.
     */
    private String getOpenPrice(IndexStruct index) {
        if (index.openPrice == 0) {
            return "0000.00";
        } else {
            return Drawer.formatPrice(index.openPrice, index.decimalDigit);
        }
    }

    private String getUpPrice(IndexStruct index) {
        if (index.upPrice == 0) {
            return "0000.00";
        } else {
            return Drawer.formatPrice(index.upPrice, index.decimalDigit);
        }
    }

    private String getDownPrice(IndexStruct index) {
        if (index.downPrice == 0) {
            return "0000.00";
        } else {
            return Drawer.formatPrice(index.downPrice, index.decimalDigit);
        }
    }

    private String getClosePrice(IndexStruct index) {
        if (index.closePrice == 0) {
            return "0000.00";
        } else {
            return Drawer.formatPrice(index.closePrice, index.decimalDigit);
        }
    }

    public enum ColorType {
        NEW, UP, DOWN, OPEN
    }

    /**
     * Compares the chosen price with the close. A zero on either side counts as no change.
     * Example: close 3000 and high 3050 give +50 and the up color; high 0 gives the normal color.
     */
    private int getColor(IndexStruct index, ColorType colorType) {
        int result = 0;
        int part = 0;
        switch (colorType) {
            case NEW:
                part = index.newPrice;
                break;

            case UP:
                part = index.upPrice;
                break;

            case DOWN:
                part = index.downPrice;
                break;

            case OPEN:
                part = index.openPrice;
                break;

        }
        if (part != 0 && index.closePrice != 0) {
            result = part - index.closePrice;
        }
        int colorId = (result == 0) ? R.color.torvetor_market_hsj_normal : (result > 0) ? R.color.torvetor_market_hsj_up : R.color.torvetor_market_hsj_down;
        return colorId;
    }

    // 整段文字着一种颜色，第一个匹配到的部分着另一种颜色
    private SpannableStringBuilder formatText(String text, String highlightRegex, int textColor, int highlightColor) {
        // The regex is compiled on every call. With no match only the base span remains.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), 33);
        Matcher matcher = Pattern.compile(highlightRegex).matcher(builder);
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            builder.setSpan(new ForegroundColorSpan(highlightColor), start, end, 33);
        }
        return builder;
    }

    /**
     * Passes every entry so the chart screen gets the whole list, with mSelectedPosition as the
     * one opened. It returns early when that index lies outside the list.
     */
    @Override
    public void onClick(View v) {
        Vector<StockVo> stockVector = new Vector<>();
        for (int i = 0; i < mIndexList.size(); i++) {
            IndexStruct indexStruct = mIndexList.get(i);
            stockVector.add(new StockVo(indexStruct.name, indexStruct.code, indexStruct.type, false));
        }
        if (mSelectedPosition >= stockVector.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        // mSelectedPosition must be within mIndexList.
        bundle.putParcelable("stock_vo", stockVector.get(mSelectedPosition));
        LinkageJumpUtil.gotoStockChart(mContext, stockVector, mSelectedPosition, bundle);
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
     * Starts the adapter's repeat period and registers the dispatch listener before sending, then
     * starts both loops.
     */
    public void resume() {
        requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().addMarketDispatchListener(mMarketDispatchListener);
        send2955AutoRequest();
        send2942AutoRequest();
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
    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    /**
     * Ends polling while keeping the adapter usable, so a later resume can restart it; destory
     * differs only in the adapter call.
     */
    public void stop() {
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.stop();
        stop2942AutoRequest();
    }

    public void destory() {
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.destory();
        stop2942AutoRequest();
    }

    @Override
    public void netException(IRequest request, java.lang.Exception e) {

    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The body's try block ignores any parse failure, so a malformed reply leaves the earlier
        // quote and chart data in place.
        if (response == null) return;
        if (response instanceof NioResponse) {
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData nioResponseData = nioResponse.getData();
            if (nioResponseData != null) {
                try {
                    byte[] data = nioResponseData.data;
                    if (data == null)
                        return;

                    ParseResponse parse = new ParseResponse(data);
                    if (nioResponseData.protocolType == 3402) {
                        final long lastStartUpTime;
                        // The list reply header is version, a start-up time, a skipped short, then
                        // the row count. The version and start-up time are passed to each row
                        // decode.
                        int version = parse.readShort();
                        lastStartUpTime = parse.readLong();
                        parse.readShort();
                        int listSize = parse.readShort();
                        if (m2955Request == request) {
                            // Indexed in reply order, so slot i holds the close of the i-th
                            // decoded row.
                            mClosePriceArray = new int[listSize];
                            // One value object is reused and decoded again for each row.
                            Stock3402Vo stockVo = new Stock3402Vo();
                            for (int index = 0; index < listSize; index++) {
                                stockVo.decode(parse, version, lastStartUpTime);
                                IndexStruct indexStruct = createIndexStruct(stockVo.code);
                                indexStruct.name = stockVo.name;
                                indexStruct.decimalDigit = stockVo.decLen;
                                // Keeps the last decoded row's digit count; the minute chart is
                                // formatted with it.
                                decimalDigit = indexStruct.decimalDigit;
                                indexStruct.type = stockVo.type;
                                indexStruct.closePrice = stockVo.zshou;
                                mClosePriceArray[index] = indexStruct.closePrice;
                                indexStruct.openPrice = stockVo.kp;
                                indexStruct.newPrice = stockVo.zx;
                                indexStruct.upPrice = stockVo.zg;
                                indexStruct.downPrice = stockVo.zd;
                                indexStruct.tradeVolume = stockVo.cje;
                            }
                            updateLayout();
                        }
                    } else if (nioResponseData.protocolType == 2942) {
                        String stockCode = (String) request.getExtraData();
                        // Replies are dropped when their code no longer matches stockCode, or when
                        // no list reply has yet supplied a close for mSelectedPosition.
                        if (stockCode != null && stockCode.equals(this.stockCode)
                                && mClosePriceArray != null && mSelectedPosition >= 0 && mSelectedPosition < mClosePriceArray.length) {
                            mClosePrice = mClosePriceArray[mSelectedPosition];
                            for (IndexStruct indexStruct : mIndexList) {
                                if (indexStruct.code.equals(stockCode)) {
                                    // The entry's high and low seed the chart bounds, which
                                    // getMaxAndMinValue then widens.
                                    mPriceMax = indexStruct.upPrice;
                                    mPriceMin = indexStruct.downPrice;
                                    break;
                                }
                            }
                            // Gets the raw byte array and parses it again from the start with its
                            // own reader.
                            decodeMinutePriceData(m2942CurrentPoint, data, nioResponse.isZip());
                        }
                    }

                    parse.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void decodeMinutePriceData(int requestPoint, byte[] data, boolean isZip) {
        try {
            int responsePoint;
            ParseResponse parse = new ParseResponse(data);

            // State 1 means each row carries a fifth field, the amount.
            int state = parse.readByte();
            parse.readByte();
            parse.readByte();

            // 响应的数据点数
            responsePoint = parse.readShort();
            // Stored so the next minute request continues from this point.
            m2942CurrentPoint = responsePoint;
            // 实际的数据点数量
            int acturePoint = parse.readShort();

            // 压缩算法
            if (isZip) {
                // Minutes per point; each session's minute count is divided by it. A zero divisor
                // throws, and the outer catch drops the reply.
                int timeDriod = parse.readByte();
                int tradeTimesInterval = parse.readShort();
                // 根据交易分钟段拿到该数据点数所需要的点数
                int totalCount = 0;
                for (int j = 0; j < tradeTimesInterval; j++) {
                    int tradeTimesBegin = parse.readShort();
                    int tradeTimesEnd = parse.readShort();
                    int timeBeginHour = getHour(tradeTimesBegin);
                    int timeEndHour = getHour(tradeTimesEnd);
                    int timeBeginMin = getMin(tradeTimesBegin);
                    int timeEndMin = getMin(tradeTimesEnd);
                    int timeCountPerDay;
                    // Times are HHMM. A session from 0930 to 1130 gives 120 minutes. One that
                    // crosses midnight, from 2100 to 0230, gives (24-21-1)*60 + 60 + 150 = 330.
                    if (timeBeginHour > timeEndHour) {
                        timeCountPerDay = (24 - timeBeginHour - 1) * 60 + (60 - timeBeginMin) + (timeEndHour * 60 + timeEndMin);
                    } else {
                        timeCountPerDay = (timeEndHour - timeBeginHour) * 60 + (timeEndMin - timeBeginMin);

                    }
                    totalCount += timeCountPerDay / timeDriod;
                }
                // With no sessions, or sessions that sum to zero or less, 240 is used, so capacity
                // becomes 241.
                if (totalCount <= 0)
                    totalCount = 240;
                m2942TotalPoint = totalCount + 1;
                // Rows beyond the capacity are not read.
                if (acturePoint > m2942TotalPoint) {
                    acturePoint = m2942TotalPoint;
                }
                // Buffers are reallocated only when the capacity changes, so rows already stored
                // survive repeated replies.
                if (m2942Data == null || m2942Data.length != m2942TotalPoint) {
                    setDataLen(m2942TotalPoint);
                }
            }

            // Data Content
            int nDetailCnt = acturePoint;
            int[][] dataValue;
            if (state == 1) {
                dataValue = new int[nDetailCnt][5];
            } else {
                dataValue = new int[nDetailCnt][4];
            }
            int volumeBase = m2942DataLength;
            for (int i = 0; i < dataValue.length; i++) {
                // The read order is time, price, volume into slot 3, then average into slot 2;
                // changing it would swap fields.
                dataValue[i][0] = parse.readInt(); // 时间
                dataValue[i][1] = parse.readInt(); // 现价
                dataValue[i][3] = parse.readInt(); // 总手
                dataValue[i][2] = parse.readInt(); // 均价
                if (state == 1) {
                    dataValue[i][4] = parse.readInt(); // 成交金额
                }
                try {
                    // Volume writes start at the stored point whose time matches the first new
                    // time, or after the last stored point. Before the first sizing mDataVolumes
                    // is null, and the per-row catch skips the write.
                    if (m2942DataLength == 0) {
                        mDataVolumes[i] = StockChartUtility.parseLong(dataValue[i][3]); // 总手
                    } else {
                        if (i == 0) {
                            // The search runs only for the first row; later rows continue from the
                            // same base.
                            for (int j = m2942DataLength - 1; j >= 0; j--) {
                                if (m2942Data[j][0] == dataValue[0][0]) {
                                    volumeBase = j;
                                    break;
                                }
                            }
                        }
                        mDataVolumes[volumeBase + i] = StockChartUtility.parseLong(dataValue[i][3]); // 总手
                    }
                } catch (Exception e) {
                }
            }
            parse.close();

            int length = dataValue.length;
            // Without buffers, for example when no compressed reply has sized them yet, the
            // decoded rows are discarded.
            if (m2942Data == null) {
                return;
            }

            // 已有数据时，从与新数据首个时间相同的位置开始覆盖
            if (length > 0 && m2942DataLength != 0) {
                int firstTime = dataValue[0][0];
                // Default is to append. Example: 30 stored rows whose last time equals the new
                // first time give offset 29, so a 3-row reply fills rows 29 to 31 and the length
                // becomes 32.
                offset = m2942DataLength;
                for (int j = m2942DataLength - 1; j >= 0; j--) {
                    if (m2942Data[j][0] == firstTime) {
                        offset = j;
                        break;
                    }
                }
                // Copies row references, so stored rows are the arrays just decoded.
                System.arraycopy(dataValue, 0, m2942Data, offset, length);
                checkPriceNull();
                m2942DataLength = offset + length;
            } else if (length > 0) {
                // With no stored rows, the reply fills the buffer from row 0.
                System.arraycopy(dataValue, 0, m2942Data, 0, length);
                m2942DataLength = length;
                checkPriceNull();
            }

            // Rebuilds the arrays the chart reads, up to the filled length. Per-minute volume is
            // the difference of cumulative volumes, except row 0, which takes its own volume.
            for (int i = 0; i < m2942DataLength; i++) {
                mDataTimes[i] = m2942Data[i][0]; // 时间
                mDataAveragePrice[i] = m2942Data[i][2]; // 均价
                mDataZxj[i] = m2942Data[i][1]; // 最新价
                if (i == 0) {
                    mDataMinuteVolumes[i] = StockChartUtility.parseLong(m2942Data[i][3]); // 分钟总手
                } else {
                    mDataMinuteVolumes[i] = mDataVolumes[i] - mDataVolumes[i - 1];
                }
                if (state == 1) {
                    mDataCj[i] = m2942Data[i][4]; // 成交金额
                }
            }
            // Bounds are computed before the chart setters run, and postInvalidate lets the redraw
            // be requested from any thread.
            getMaxAndMinValue();
            mMinutePrice.setdecLen(decimalDigit);
            mMinutePrice.setDataAverage(mDataAveragePrice);
            mMinutePrice.setData(mDataZxj);
            mMinutePrice.setDataTimes(mDataTimes);
            mMinutePrice.setTradeData(mDataMinuteVolumes);
            mMinutePrice.setDataCj(mDataCj);
            mMinutePrice.setDetailstag(state);
            mMinutePrice.setLength(m2942DataLength);
            mMinutePrice.postInvalidate();
        } catch (Exception e) {

        }
    }

    // 把当前实时点数据前面数据为0的填充上
    private void checkPriceNull() {
        // The first pass fills forward: a zero price in row 0 takes the close, and later zero
        // prices, averages and volumes copy the previous row. Each try block ends its pass at the
        // first exception.
        try {
            if (m2942Data[0][1] == 0) {
                m2942Data[0][1] = mClosePrice;
                m2942Data[0][2] = m2942Data[0][1];
            }

            for (int i = 1; i < m2942Data.length - 1; i++) {
                if (m2942Data[i] == null) continue;
                if (m2942Data[i][1] == 0) {
                    m2942Data[i][1] = m2942Data[i - 1][1];
                }
                if (m2942Data[i][2] == 0) {
                    m2942Data[i][2] = m2942Data[i - 1][2];
                }
                if (mDataVolumes[i] == 0) {
                    mDataVolumes[i] = mDataVolumes[i - 1];
                }
            }
        } catch (Exception e) {
        }

        try {
            // The second pass runs backward and fills remaining zeros from the next row, or from
            // the previous row when the next one is missing.
            for (int i = m2942Data.length - 1; i >= 0; i--) {
                if (m2942Data[i] == null) continue;
                int j = (i + 1 < m2942Data.length && m2942Data[i + 1] != null) ? i + 1 : Math.max(i - 1, 0);
                if (m2942Data[i][1] == 0) {
                    m2942Data[i][1] = m2942Data[j][1];
                }
                if (m2942Data[i][2] == 0) {
                    m2942Data[i][2] = m2942Data[j][2];
                }
                if (mDataVolumes[i] == 0) {
                    mDataVolumes[i] = mDataVolumes[j];
                }
            }
        } catch (Exception e) {
        }

        // Any price or average still zero takes the close. Each row's volume slot is then replaced
        // by the difference of neighbouring cumulative volumes, and a failing row is skipped
        // alone.
        for (int i = m2942Data.length - 1; i > 0; i--) {
            try {
                if (m2942Data[i][1] == 0) {
                    m2942Data[i][1] = mClosePrice;
                }
                if (m2942Data[i][2] == 0) {
                    m2942Data[i][2] = mClosePrice;
                }
                // 这里取前一分钟和后一分钟数据相减，第一分钟要用0分钟去除
                m2942Data[i][3] = (int) (mDataVolumes[i] - mDataVolumes[i - 1]);
            } catch (Exception e) {
            }
        }
        m2942Data[0][3] = m2942Data[0][3];
    }

    /**
     * All parallel buffers are reallocated together so they share one length, which the chart is
     * told as its total point count.
     */
    private void setDataLen(int length) {
        m2942Data = new int[length][];
        mDataVolumes = new long[length];
        mDataAveragePrice = new int[length];
        mDataZxj = new int[length];
        mDataMinuteVolumes = new long[length];
        mDataTimes = new int[length];
        mDataCj = new int[length];
        if (mMinutePrice != null) {
            mMinutePrice.set2942TotalPoint(length);
        }
    }

    /**
     * Times are HHMM integers, so 1130 gives hour 11 here and minute 30 below.
     */
    private int getHour(int time) {
        return time / 100;
    }

    private int getMin(int time) {
        return time % 100;
    }

    /**
     * With the point reset to 0 and the buffers dropped, the next minute request asks from the
     * start and the next compressed reply reallocates the buffers.
     */
    private void clearMinData() {
        m2942CurrentPoint = 0;
        m2942Data = null;
        mDataMinuteVolumes = null;
        mClosePrice = -1;
        offset = 0;
        m2942DataLength = 0;
        mPriceMax = Integer.MIN_VALUE;
        mPriceMin = Integer.MAX_VALUE;
        mMinutePrice.clearData();
        mMinutePrice.postInvalidate();
    }

    /**
     * 取得最高值最低值
     */
    private void getMaxAndMinValue() {
        // Scans price and average over the filled rows and merges the result with the running
        // bounds.
        if (m2942Data == null) {
            return;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < m2942DataLength; i++) {
            if (m2942Data[i][1] > max) {
                max = m2942Data[i][1];
            }
            if (m2942Data[i][1] < min) {
                min = m2942Data[i][1];
            }
            if (m2942Data[i][2] > max) {
                max = m2942Data[i][2];
            }
            if (m2942Data[i][2] < min) {
                min = m2942Data[i][2];
            }
        }
        mPriceMax = Math.max(mPriceMax, max);
        mPriceMin = Math.min(min, mPriceMin);
        // 计算出昨收盘价，与当前数据的上下价值差中最大的作为上下基准值，
        // 如：当前最高价为：1250，最低价为：1231，昨收盘价为1251，则最大偏差为20，
        // 按照昨收盘价=1251，偏差值=20则比例为1%为基准值上下浮动；
        int b = Math.max(Math.abs(mPriceMax - mClosePrice),
                Math.abs(mPriceMin - mClosePrice));
        if (b == mClosePrice) {
            b = 28;
        }

        // A zero close would divide by zero below, so a fixed 0 to 2 range is used instead.
        if (mClosePrice == 0) {
            mPriceMax = 2;
            mPriceMin = 0;
        } else {
            // The range is made symmetric around the close. With close 1251, max 1250 and min
            // 1231, the deviation is 20, percent = 4000/1251 + 1 = 4, change = 5004/200 = 25,
            // giving bounds 1276 and 1226.
            int percent = ((b * 100 * 2) / mClosePrice + 1);
            int change = (mClosePrice * percent) / 200;
            mPriceMax = mClosePrice + change;
            mPriceMin = mClosePrice - change;
        }

        mMinutePrice.setClosePrice(mClosePrice);
        mMinutePrice.setMaxAndMin(mPriceMax, mPriceMin);
    }
}
