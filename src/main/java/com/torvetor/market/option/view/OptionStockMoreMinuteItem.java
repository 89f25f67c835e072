/*
 * Shows one instrument's quote header and intraday minute chart inside a RelativeLayout.
 * setStockInfo stores the code and resets all state. show() then registers a market-dispatch
 * listener, starts the 2955 auto request, whose reply is parsed in the 3402 branch of
 * handleResponse, and starts a handler loop that polls 2942 minute data. 3402 replies fill struct
 * and mClosePrice and redraw the header through updateView. 2942 bytes go to
 * decodeMinutePriceData, which merges increments into m2942Data, rebuilds the parallel arrays and
 * pushes them to the price and volume widgets. Until a quote sets mClosePrice (it is -1 after
 * clearData), scaling and the header below the name are skipped; stop() and destory() unregister
 * the listener and end polling.
 */
package com.torvetor.market.option.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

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
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.utils.DzhFontManager;
import com.torvetor.market.wight.SelfStockMoreMinutePriceWidget;
import com.torvetor.market.wight.SelfStockMoreMinuteTradeVolumeView;
import com.torvetor.support.skinmanage.IQMUISkinHandlerView;
import com.torvetor.support.skinmanage.QMUISkinManager;

import java.util.Vector;

public class OptionStockMoreMinuteItem extends RelativeLayout implements IRequestListener
        , IRequestAdapterListener, IQMUISkinHandlerView {
    /**
     * Message id of the self-rescheduling 2942 polling loop run by mHandler.
     */
    private static final int MSG_2942_REFRESH = 0;
    /**
     * Delay in milliseconds between 2942 polls once m2942CurrentPoint has reached m2942TotalPoint.
     */
    private static final long MSG_2942_PERIOD = 15000;

    /**
     * Delay in milliseconds between 2942 polls while m2942CurrentPoint is still below
     * m2942TotalPoint.
     */
    private static final int REFRESH_2942_TIME = 5000;
    /**
     * Period in milliseconds handed to requestAdapter for repeating the registered 2955 auto
     * request.
     */
    private static final int REFRESH_2955_TIME = 4000;

    private Context mContext;

    /**
     * Theme in effect for drawing; changeLookFace replaces it and forces WHITE when
     * isOnlyWhiteLookFace is set.
     */
    private LookFace mLookface = SettingManager.getInstance().getLookFace();
    private boolean isOnlyWhiteLookFace = false;

    /**
     * Holds only the single code added by setStockInfo and is passed as the code vector of the
     * 2955 wrap.
     */
    private Vector<String> mCodeVec = new Vector<>();
    private String mCode = null;
    /**
     * The max and min sentinels make the first compared price replace them; getMaxAndMinValue
     * later overwrites both with a range that is symmetric around mClosePrice.
     */
    private int mDecLen = 2, mPriceMax = Integer.MIN_VALUE, mPriceMin = Integer.MAX_VALUE;
    /**
     * Capacity of the minute buffers: 240 + 1 by default, recomputed from the session table of a
     * packet decoded with the zip flag set.
     */
    private int m2942TotalPoint = 241;
    /**
     * Row index where the latest 2942 increment was copied into m2942Data.
     */
    private int offset;
    /**
     * Packet number from the last 2942 reply, sent back as the start point of the next request; 0
     * asks from the beginning.
     */
    private int m2942CurrentPoint;
    /**
     * Number of filled rows at the front of m2942Data.
     */
    private int m2942DataLength;
    /**
     * Previous close from the quote; -1 means no quote has been decoded since clearData.
     */
    private int mClosePrice;
    private int latestPrice, latestClose, firstOpen;
    /**
     * Rows hold time in column 0, price in 1, average in 2 and volume in 3, plus column 4 when the
     * packet flag is 1; rows past m2942DataLength are null.
     */
    private int[][] m2942Data;
    /**
     * Parallel arrays sized to m2942TotalPoint by setDataLen and rebuilt from m2942Data after each
     * decode.
     */
    private int[] mDataZxj, mDataCj, mDataAveragePrice, mDataTimes, mHsZdNum;
    /**
     * mDataVolumes is treated as running totals: each per-minute value in mDataMinuteVolumes is
     * the difference between neighbouring totals.
     */
    private long[] mDataVolumes, mDataMinuteVolumes;
    private NioRequest m2942Request, m2955Request;
    /**
     * Quote snapshot from the latest 3402 reply; clearData replaces it with a fresh instance whose
     * limit prices are at their sentinels.
     */
    private IndexStruct struct = new IndexStruct();

    private TextView mTvStockName;
    private TextView mTvStockPrice;
    private TextView mTvStockZfMoney;
    private TextView mTvStockZfPer;
    private TextView mTvStockzg;
    private TextView mTvStockzd;
    private TextView mTvStockjk;
    private TextView mTvStockzs;
    private TextView mTvStockzgName;
    private TextView mTvStockzdName;
    private TextView mTvStockjkName;
    private TextView mTvStockzsName;
    private LinearLayout mRightContainer;
    private LinearLayout mRootView;

    private SelfStockMoreMinutePriceWidget mMinutePrice;
    private SelfStockMoreMinuteTradeVolumeView mMinuteDeals;

    /**
     * Built in initData and registered in resume; it re-requests the quote and restarts minute
     * polling after a market dispatch finishes.
     */
    private NetworkManager.MarketDispatchListener mMarketDispatchListener;
    /**
     * Gates the polling loop: sendAutoRequest does nothing while false, so clearing it ends the
     * chain after the current message.
     */
    private boolean mRequestStart;

    /**
     * Each MSG_2942_REFRESH sends one 2942 request, and sendAutoRequest posts the next message, so
     * the loop keeps itself going.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_2942_REFRESH) {
                triggerSendAutoRequest(OptionStockMoreMinuteItem.this);
            }
        }
    };

    /**
     * Routes network callbacks back to this view and also owns the repeat period of the 2955 auto
     * request.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            OptionStockMoreMinuteItem.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            OptionStockMoreMinuteItem.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(IRequest request, Exception e) {
            OptionStockMoreMinuteItem.this.netException(request, e);
        }
    };

    public OptionStockMoreMinuteItem(Context context) {
        this(context, null);
    }

    public OptionStockMoreMinuteItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends here; init inflates the layout and wires views, data and listeners
     * before any request can be sent.
     */
    public OptionStockMoreMinuteItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        init();
    }

    /**
     * Static entry point that anonymous inner classes use to reach the private sendAutoRequest.
     */
    public static void triggerSendAutoRequest(OptionStockMoreMinuteItem optionStockMoreMinuteItem) {
        optionStockMoreMinuteItem.sendAutoRequest();
    }

    public static IndexStruct getStruct(OptionStockMoreMinuteItem optionStockMoreMinuteItem) {
        return optionStockMoreMinuteItem.struct;
    }

    public static Context getItemContext(OptionStockMoreMinuteItem optionStockMoreMinuteItem) {
        return optionStockMoreMinuteItem.mContext;
    }

    /**
     * Fills zero gaps in three passes. The forward pass copies each zero price, average or total
     * from the previous row, and seeds row 0 from mClosePrice. The backward pass fills what is
     * left from a neighbour. The last pass sets any remaining zero price or average to the close
     * and rewrites column 3 as a per-minute volume. Example with close 1000 and prices [0, 0,
     * 1050]: the forward pass gives [1000, 1000, 1050]. Each of the first two passes stops at its
     * first exception, such as a null row; the last pass skips only the row that throws.
     */
    private void checkPriceNull() {
        try {
            if (m2942Data[0][1] == 0) {
                m2942Data[0][1] = mClosePrice;
                if (m2942Data[0].length >= 3) {
                    m2942Data[0][2] = mClosePrice;
                }
            }
            for (int i = 1; i < m2942Data.length - 1; i++) {
                if (m2942Data[i] != null) {
                    if (m2942Data[i][1] == 0) {
                        m2942Data[i][1] = m2942Data[i - 1][1];
                    }
                    if (m2942Data[i].length >= 3) {
                        if (m2942Data[i][2] == 0) {
                            m2942Data[i][2] = m2942Data[i - 1][2];
                        }
                    }
                    if (mDataVolumes[i] == 0) {
                        mDataVolumes[i] = mDataVolumes[i - 1];
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = m2942Data.length - 1; i >= 0; i--) {
                if (m2942Data[i] != null) {
                    // Prefers the next row when it exists and is non-null, otherwise the previous
                    // one, clamped to 0. For the last row this is always i - 1.
                    int j = (i + 1 < m2942Data.length && m2942Data[i + 1] != null) ? i + 1 : Math.max(i - 1, 0);
                    if (m2942Data[i][1] == 0) {
                        m2942Data[i][1] = m2942Data[j][1];
                    }
                    if (m2942Data[i].length >= 3) {
                        if (m2942Data[i][2] == 0) {
                            m2942Data[i][2] = m2942Data[j][2];
                        }
                    }
                    if (mDataVolumes[i] == 0) {
                        mDataVolumes[i] = mDataVolumes[j];
                    }
                }
            }
        } catch (Exception e) {
        }
        // The try sits inside the loop so that null rows beyond m2942DataLength are skipped one by
        // one without ending the pass.
        for (int i = m2942Data.length - 1; i > 0; i--) {
            try {
                if (m2942Data[i][1] == 0) {
                    m2942Data[i][1] = mClosePrice;
                }
                if (m2942Data[i].length >= 3) {
                    if (m2942Data[i][2] == 0) {
                        m2942Data[i][2] = mClosePrice;
                    }
                }
                if (m2942Data[i].length >= 4) {
                    // Turns running totals into the volume for this minute: totals 500 then 620
                    // give 120.
                    m2942Data[i][3] = (int) (mDataVolumes[i] - mDataVolumes[i - 1]);
                }
            } catch (Exception e) {
            }
        }
        if (m2942Data[0].length >= 4) {
            m2942Data[0][3] = m2942Data[0][3];
        }
    }

    /**
     * Resets quote and minute state. It calls both chart widgets, so initView must run first,
     * which init guarantees by calling initData after it.
     */
    private void clearData() {
        mClosePrice = -1;
        latestPrice = -1;
        firstOpen = 0;
        latestClose = 0;
        m2942CurrentPoint = 0;
        mHsZdNum = null;
        struct = new IndexStruct();

        clearMinData();
        mMinuteDeals.clearData();
        mMinuteDeals.postInvalidate();
    }

    /**
     * Drops the minute buffer and sets m2942CurrentPoint back to 0, so the next 2942 request asks
     * from the start. With m2942Data null, decodeMinutePriceData returns early until setDataLen
     * allocates it again.
     */
    private void clearMinData() {
        m2942CurrentPoint = 0;
        m2942Data = null;
        mDataMinuteVolumes = null;
        offset = 0;
        m2942DataLength = 0;
        mPriceMax = Integer.MIN_VALUE;
        mPriceMin = Integer.MAX_VALUE;

        mMinutePrice.clearData();
        mMinutePrice.postInvalidate();
    }

    /**
     * Blanks every text and hides the four caption views; updateView makes the captions visible
     * again once a quote is known.
     */
    private void clearView() {
        mTvStockName.setText("");
        mTvStockPrice.setText("");
        mTvStockZfMoney.setText("");
        mTvStockZfPer.setText("");
        mTvStockzg.setText("");
        mTvStockzd.setText("");
        mTvStockjk.setText("");
        mTvStockzs.setText("");
        mTvStockzgName.setVisibility(INVISIBLE);
        mTvStockzdName.setVisibility(INVISIBLE);
        mTvStockjkName.setVisibility(INVISIBLE);
        mTvStockzsName.setVisibility(INVISIBLE);
    }

    public static void triggerSend2955AutoRequest(OptionStockMoreMinuteItem optionStockMoreMinuteItem) {
        optionStockMoreMinuteItem.send2955AutoRequest();
    }

    /**
     * 解析2942数据
     *
     * @param positon  显示的 position
     * @param b        二进制数据
     * @param isUnZip  是否有解压
     */
    private void decodeMinutePriceData(int positon, byte[] b, boolean isUnZip) {
        // Header layout: flag byte, two skipped bytes, packet number short, count short, then the
        // session table only when the zip flag is set.
        try {
            ParseResponse in = new ParseResponse(b);
            int oneUnit = 1;// 每个点的单位(1分钟，5分钟，1小时，1天)，默认1分钟
            int flag = in.readByte(); // MmpFlag
            in.readByte();
            in.readByte();
            int anPacketNo = in.readShort();
            // A packet numbered 0 or 1 that arrives while the stored point is higher means the
            // sequence has restarted. The buffers are dropped and the next poll asks again from
            // packet 0.
            if (anPacketNo == 0 || anPacketNo == 1) {
                if (m2942CurrentPoint > anPacketNo) {
                    in.close();
                    clearMinData();
                    return;
                }
            }
            m2942CurrentPoint = anPacketNo; // 上次增量返回开始标记
            int total = in.readShort(); // 服务器返回分钟数据个数
            // Only these packets carry oneUnit and tagTime, the session count; each session is an
            // open and close pair in hhmm form.
            if (isUnZip) {
                oneUnit = in.readByte();
                int tagTime = in.readShort();
                int open;
                int close;
                int begin_hh;
                int begin_mm;
                int end_hh;
                int end_mm;
                int totalPoint = 0;
                for (int i = 0; i < tagTime; i++) {
                    open = in.readShort();
                    close = in.readShort();
                    begin_hh = getHour(open);
                    end_hh = getHour(close);
                    begin_mm = getMin(open);
                    end_mm = getMin(close);

                    // Session length in minutes. For 930 to 1130: (11-9)*60 + (30-30) = 120. When
                    // the end hour is below the start hour the session crosses midnight: 2100 to
                    // 0230 gives 2*60+30 + ((23-21)*60 + 60) = 330.
                    int interval;
                    if (begin_hh <= end_hh) {
                        interval = (end_hh - begin_hh) * 60 + (end_mm - begin_mm);
                    } else {
                        interval = end_hh * 60 + end_mm + ((23 - begin_hh) * 60 + (60 - begin_mm));
                    }
                    // Two sessions of 120 minutes at oneUnit 1 give totalPoint 240, so
                    // m2942TotalPoint becomes 241.
                    totalPoint += interval / oneUnit;

                    // The first session's open and the last session's close bound the time axis
                    // passed to the price widget.
                    if (i == 0) {
                        firstOpen = open;
                    }
                    if (i == tagTime - 1) {
                        latestClose = close;
                    }
                }
                // Falls back to 240 when the table yields nothing. The extra point is added, and
                // the incoming count is clamped so it never exceeds the capacity.
                m2942TotalPoint = totalPoint > 0 ? totalPoint : 240;
                m2942TotalPoint += 1;
                if (total > m2942TotalPoint) {
                    total = m2942TotalPoint;
                }
                // Reallocation happens only when the capacity changes, so existing rows survive
                // ordinary increments.
                if (m2942Data == null || m2942Data.length != m2942TotalPoint) {
                    setDataLen(m2942TotalPoint);
                }
            }
            int[][] data;
            // Flag 1 adds a fifth column. Note the read order below: the volume goes into column 3
            // before the average goes into column 2.
            if (flag == 1) {
                data = new int[total][5];
            } else {
                data = new int[total][4];
            }

            for (int i = 0; i < data.length; i++) {
                data[i][0] = in.readInt(); // time
                data[i][1] = in.readInt(); // zxj 最新价格
                data[i][3] = in.readInt(); // volumes 成交量
                data[i][2] = in.readInt(); // 当前成交均价
                if (flag == 1) {
                    data[i][4] = in.readInt(); // 最新成交额
                }
                // The total is stored from index m2942DataLength - 1 onward, overlapping the last
                // stored minute. Index errors, such as arrays not yet allocated, are swallowed per
                // row.
                try {
                    if (m2942DataLength == 0) {
                        mDataVolumes[i] = StockChartUtility.parseLong(data[i][3]);
                    } else {
                        mDataVolumes[m2942DataLength - 1 + i] = StockChartUtility.parseLong(data[i][3]);
                    }
                } catch (Exception e) {
                }
            }
            in.close();
            int count = data.length;
            // 更新现有分钟数据
            if (m2942Data == null)
                return;

            // An empty packet leaves the buffers as they are, but the arrays and widgets below are
            // still refreshed.
            if (count > 0) {
                // Searches back for the stored row whose time equals the first new row and
                // overwrites from there; if none matches, the rows are appended. Example: 10 rows
                // stored, the last at 945, a 3-row packet starting at 945 gives offset 9 and
                // length 12.
                if (m2942DataLength != 0) { // 有时分数据，增量返回
                    offset = m2942DataLength;
                    int timeAt = data[0][0];
                    for (int i = m2942DataLength - 1; i >= 0; i--) {
                        if (m2942Data[i][0] == timeAt) {
                            offset = i;
                            break;
                        }
                    }
                    // Copies row references, so the rows now belong to m2942Data; checkPriceNull
                    // then fills zeros in place.
                    System.arraycopy(data, 0, m2942Data, offset, count);
                    checkPriceNull();
                    this.m2942DataLength = offset + count;
                } else {
                    // First fill: the packet's rows become the whole buffer starting at index 0.
                    System.arraycopy(data, 0, m2942Data, 0, count);
                    m2942DataLength = count;
                    checkPriceNull();
                }
            }

            // Rebuilds the parallel arrays from the merged rows. Index 0 takes its volume from
            // column 3; every later index uses the difference between running totals.
            for (int i = 0; i < m2942DataLength; i++) {
                mDataTimes[i] = m2942Data[i][0];
                mDataAveragePrice[i] = m2942Data[i][2];
                mDataZxj[i] = m2942Data[i][1];
                if (i == 0) {
                    mDataMinuteVolumes[i] = m2942Data[i][3];
                } else {
                    mDataMinuteVolumes[i] = mDataVolumes[i] - mDataVolumes[i - 1];
                }
                if (flag == 1) {
                    mDataCj[i] = m2942Data[i][4];
                }
            }

            // The price range is recomputed before the widgets receive new data so their scale
            // matches the redraw.
            getMaxAndMinValue();
            mMinutePrice.setdecLen(mDecLen);
            mMinutePrice.setDataAverage(mDataAveragePrice);
            mMinutePrice.setData(mDataZxj);
            mMinutePrice.setDataTimes(mDataTimes);
            mMinutePrice.setTradeData(mDataMinuteVolumes);
            mMinutePrice.setDataCj(mDataCj);
            mMinutePrice.setDetailstag(flag);
            mMinutePrice.setLength(m2942DataLength);
            mMinutePrice.setFirstOpen(firstOpen);
            mMinutePrice.setLatestClose(latestClose);
            mMinutePrice.postInvalidate();

            mMinuteDeals.setData(mDataZxj);
            mMinuteDeals.setTradeData(mDataMinuteVolumes);
            mMinuteDeals.setLength(m2942DataLength);
            mMinuteDeals.postInvalidate();

            // Refreshes the header, which also re-applies theme colors.
            updateView();

        } catch (Exception e) {

        }
    }

    public static boolean isRequestStarted(OptionStockMoreMinuteItem optionStockMoreMinuteItem) {
        return optionStockMoreMinuteItem.mRequestStart;
    }

    public static void triggerClearData(OptionStockMoreMinuteItem optionStockMoreMinuteItem) {
        optionStockMoreMinuteItem.clearData();
    }

    public static void triggerStartSendAutoRequest(OptionStockMoreMinuteItem optionStockMoreMinuteItem) {
        optionStockMoreMinuteItem.startSendAutoRequest();
    }

    /**
     * Integer division splits hhmm: 1130 gives 11.
     */
    private int getHour(int hhmm) {
        return hhmm / 100;
    }

    /**
     * 计算最大值跟最小值
     */
    private void getMaxAndMinValue() {
        // Scans the price and average columns, then widens the range by the quote's upPrice and
        // downPrice; their sentinel defaults leave it unchanged before a quote arrives. The range
        // is then made symmetric around the close in half-percent steps, rounded up by one.
        // Example: close 1000, max 1030, min 985 gives delt 30, then 30*200/1000 + 1 = 7, so the
        // range is 1035 to 965.
        if (m2942Data == null || mClosePrice == -1) {
            return;
        }
        mPriceMax = Integer.MIN_VALUE;
        mPriceMin = Integer.MAX_VALUE;
        for (int i = 0; i < m2942DataLength; i++) {
            if (m2942Data[i][1] > mPriceMax) {
                mPriceMax = m2942Data[i][1];
            }
            if (m2942Data[i][1] < mPriceMin) {
                mPriceMin = m2942Data[i][1];
            }
            if (m2942Data[i][2] > mPriceMax) {
                mPriceMax = m2942Data[i][2];
            }
            if (m2942Data[i][2] < mPriceMin) {
                mPriceMin = m2942Data[i][2];
            }
        }

        if (struct != null) {
            mPriceMax = Math.max(mPriceMax, struct.upPrice);
            mPriceMin = Math.min(mPriceMin, struct.downPrice);
        }


        int delt = Math.max(Math.abs(mPriceMax - mClosePrice),
                Math.abs(mPriceMin - mClosePrice));

        // Replaces the distance with 28 when it equals the close and one extreme is zero.
        if (delt == mClosePrice && (mPriceMax == 0 || mPriceMin == 0)) {
            delt = 28;
        }
        // A zero close would divide by zero below, so a fixed 0 to 2 range is used instead.
        if (mClosePrice == 0) {
            mPriceMax = 2;
            mPriceMin = 0;
        } else {
            delt = (int) (((delt * 100) * 2) / mClosePrice + 1);
            mPriceMax = (mClosePrice * delt) / 200 + mClosePrice;
            mPriceMin = mClosePrice - (mClosePrice * delt) / 200;
        }
        mMinuteDeals.setClosePrice(mClosePrice);
        mMinutePrice.setClosePrice(mClosePrice);
        mMinutePrice.setMaxAndMin(mPriceMax, mPriceMin);
    }

    /**
     * Remainder by 100 gives the minutes of hhmm: 1130 gives 30.
     */
    private int getMin(int hhmm) {
        return hhmm % 100;
    }

    /**
     * Order matters: inflate before any findViewById, and initView before initData because
     * clearData touches the widgets; colors are applied last, once every view exists.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.item_option_stock_more_layout, this);

        initView();
        initData();
        initListener();

        changeLookFace(mLookface);
    }

    /**
     * The listener always re-sends the 2955 request. If polling is active, it also resets all data
     * and restarts 2942 polling from packet 0.
     */
    private void initData() {
        clearData();
        mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                triggerSend2955AutoRequest(OptionStockMoreMinuteItem.this);
                if (isRequestStarted(OptionStockMoreMinuteItem.this)) {
                    triggerClearData(OptionStockMoreMinuteItem.this);
                    triggerStartSendAutoRequest(OptionStockMoreMinuteItem.this);
                }
            }
        };
    }

    /**
     * Tapping the row opens the chart screen for the name, code and type stored in struct, passing
     * the same StockVo under the "stock_vo" key.
     */
    private void initListener() {
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IndexStruct indexStruct = getStruct(OptionStockMoreMinuteItem.this);
                if (indexStruct != null) {
                    StockVo bean = new StockVo(getStruct(OptionStockMoreMinuteItem.this).name, getStruct(OptionStockMoreMinuteItem.this).code, getStruct(OptionStockMoreMinuteItem.this).type, false);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", bean);
                    LinkageJumpUtil.gotoStockChart(getItemContext(OptionStockMoreMinuteItem.this), bean, bundle);
                }
            }
        });
    }

    /**
     * The casts rely on the inflated layout providing these view types under these ids.
     */
    private void initView() {
        mRootView = (LinearLayout) findViewById(R.id.rootView);
        mRightContainer = (LinearLayout) findViewById(R.id.right_container);

        mTvStockName = (TextView) findViewById(R.id.stock_name);
        mTvStockPrice = (TextView) findViewById(R.id.stock_price);
        mTvStockZfMoney = (TextView) findViewById(R.id.stock_zf_money);
        mTvStockZfPer = (TextView) findViewById(R.id.stock_zf_per);
        mTvStockzg = (TextView) findViewById(R.id.stock_zg);
        mTvStockzd = (TextView) findViewById(R.id.stock_zd);
        mTvStockjk = (TextView) findViewById(R.id.stock_jk);
        mTvStockzs = (TextView) findViewById(R.id.stock_zs);

        mTvStockzgName = (TextView) findViewById(R.id.stock_zg_name);
        mTvStockzdName = (TextView) findViewById(R.id.stock_zd_name);
        mTvStockjkName = (TextView) findViewById(R.id.stock_jk_name);
        mTvStockzsName = (TextView) findViewById(R.id.stock_zs_name);

        mMinutePrice = (SelfStockMoreMinutePriceWidget) findViewById(R.id.minute_price);
        mMinuteDeals = (SelfStockMoreMinuteTradeVolumeView) findViewById(R.id.minute_deals);

        DigitalFontManager.getInstance().setFontMedium(mTvStockPrice);
        DigitalFontManager.getInstance().setFontMedium(mTvStockZfMoney);
        DigitalFontManager.getInstance().setFontMedium(mTvStockZfPer);
        DigitalFontManager.getInstance().setFontMedium(mTvStockzg);
        DigitalFontManager.getInstance().setFontMedium(mTvStockzd);
        DigitalFontManager.getInstance().setFontMedium(mTvStockjk);
        DigitalFontManager.getInstance().setFontMedium(mTvStockzs);
    }

    /**
     * 发送2942请求
     */
    private void send2942Request() {
        // Sends the code, the start point m2942CurrentPoint and MmpFlag 1. The extra data carries
        // the code so handleResponse can ignore replies for a code replaced by setStockInfo.
        WrapRequest[] wraps = new WrapRequest[1];
        wraps[0] = new WrapRequest(2942);
        wraps[0].writeString(mCode);// 股票代码
        wraps[0].writeShort(m2942CurrentPoint);// 起始时间
        wraps[0].writeByte(1);// MmpFlag
        wraps[0].setWhatThis("2942-自选-更多-OptionStockMoreMinuteItem-" + mCode);
        m2942Request = new NioRequest(wraps);
        m2942Request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        m2942Request.setRequestListener(requestAdapter);
        m2942Request.setExtraData(mCode);
        sendRequest(m2942Request);

    }

    /**
     * 发送2955请求
     */
    private void send2955AutoRequest() {
        // Builds a one-shot wrap for mCodeVec. Registering it as the auto request lets
        // requestAdapter repeat it every REFRESH_2955_TIME milliseconds.
        WrapRequest wrap = Stock3402Wrap.getStockListWrapBuilder(106)
                .setProperty(0L)
                .setVector(mCodeVec)
                .setWhat("2955_106-自选-更多-OptionStockMoreMinuteItem-" + mCodeVec)
                .buildWrap();

        m2955Request = new NioRequest(wrap, NioRequest.NioRequestType.PROTOCOL_SPECIAL);

        registRequestListener(m2955Request);
        setAutoRequest(m2955Request);
        sendRequest(m2955Request);
        requestAdapter.setAutoRequestPeriod(REFRESH_2955_TIME);
    }

    /**
     * Polls every 5 s until m2942CurrentPoint reaches m2942TotalPoint, then every 15 s. Removing
     * pending messages first keeps at most one message queued.
     */
    private void sendAutoRequest() {
        if (mRequestStart) {
            send2942Request();

            if (m2942CurrentPoint < m2942TotalPoint) {
                mHandler.removeMessages(MSG_2942_REFRESH);
                mHandler.sendEmptyMessageDelayed(MSG_2942_REFRESH, REFRESH_2942_TIME);
            } else {
                mHandler.removeMessages(MSG_2942_REFRESH);
                mHandler.sendEmptyMessageDelayed(MSG_2942_REFRESH, MSG_2942_PERIOD);
            }

        }
    }

    /**
     * Allocates every parallel array at the same length so shared indexes line up. Rows of
     * m2942Data stay null until decoded, and both widgets learn the new capacity.
     */
    private void setDataLen(int lenght) {
        m2942Data = new int[lenght][];
        mDataVolumes = new long[lenght];
        mDataAveragePrice = new int[lenght];
        mDataZxj = new int[lenght];
        mDataMinuteVolumes = new long[lenght];
        mDataTimes = new int[lenght];
        mDataCj = new int[lenght];

        if (mMinutePrice != null) {
            mMinutePrice.set2942TotalPoint(lenght);
        }

        if(mMinuteDeals != null){
            mMinuteDeals.set2942TotalPoint(lenght);
        }
    }

    /**
     * Clears any queued message before sending at once, so restarting never runs two polling
     * chains.
     */
    private void startSendAutoRequest() {
        mRequestStart = true;
        mHandler.removeMessages(MSG_2942_REFRESH);
        sendAutoRequest();
    }

    /**
     * Clearing the flag also stops a message that is already being handled from sending, because
     * sendAutoRequest checks it.
     */
    private void stopAutoRequest() {
        mRequestStart = false;
        mHandler.removeMessages(MSG_2942_REFRESH);
    }

    /**
     * The name is always shown. Everything else waits for a decoded quote, because mClosePrice is
     * -1 until then.
     */
    private void updateView() {
        mTvStockName.setText(struct.name);
        int closePrice = struct.closePrice;
        int newPrice = struct.newPrice;
        if (mClosePrice == -1) {
            return;
        }
        String zx;
        // With both prices zero there is no quote to format, so a zero placeholder is shown.
        if (newPrice == 0 && closePrice == 0) {
            zx = "0000.00";
        } else {
            zx = Drawer.formatPrice(newPrice, struct.decimalDigit);
        }

        // Long prices with two or more decimals lose their last digit: "1234.567" becomes
        // "1234.56".
        if (zx.contains(".") && zx.length() >= 8) {
            String[] str = zx.split("\\.");
            if (str[1].length() > 1) {
                zx = zx.substring(0, zx.length() - 1);
            }
        }
        mTvStockPrice.setText(zx);

        int textSize = 24;

        // Measures without bounds and lowers the size by 1 sp per step from 24. The loop stops
        // once the size falls below 20, so the smallest size is 19. widthPixels is 0 before
        // layout, which skips shrinking.
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mTvStockPrice.measure(spec, spec);
        float measuredWidth = mTvStockPrice.getMeasuredWidth();
        int widthPixels = mRightContainer.getWidth();
        // 价格超出右侧容器宽度时逐步缩小字号
        while (widthPixels > 0 && measuredWidth > widthPixels) {
            textSize--;

            mTvStockPrice.setTextSize(textSize);
            mTvStockPrice.measure(spec, spec);
            measuredWidth = mTvStockPrice.getMeasuredWidth();

            if (textSize < 20) {
                break;
            }
        }

        // A leading plus is added only when the price is above the close; the other cases use the
        // formatter's output as is.
        String zd;
        if (newPrice == 0 && struct.closePrice == 0) {
            zd = "00.00";
        } else if (newPrice > struct.closePrice) {
            zd = "+" + Drawer.formatDelta(struct.newPrice, struct.closePrice, struct.decimalDigit);
        } else {
            zd = Drawer.formatDelta(newPrice, struct.closePrice, struct.decimalDigit);
        }

        mTvStockZfMoney.setText(zd);

        String zf;
        if (newPrice == 0 && struct.closePrice == 0) {
            zf = "0.00%";
        } else if (newPrice > struct.closePrice) {
            zf = "+" + Drawer.formatRate(struct.newPrice, struct.closePrice);
        } else {
            zf = Drawer.formatRate(newPrice, struct.closePrice);
        }
        mTvStockZfPer.setText(zf);

        // Shrinks both change texts together until their combined width fits; the smallest size
        // reached is 9.
        int textSize2 = 13;

        mTvStockZfMoney.measure(spec, spec);
        mTvStockZfPer.measure(spec, spec);

        float measuredWidth2 = mTvStockZfMoney.getMeasuredWidth() + mTvStockZfPer.getMeasuredWidth();

        while (widthPixels > 0 && measuredWidth2 > widthPixels) {
            textSize2--;

            mTvStockZfMoney.setTextSize(textSize2);
            mTvStockZfPer.setTextSize(textSize2);
            mTvStockZfMoney.measure(spec, spec);
            mTvStockZfPer.measure(spec, spec);
            measuredWidth2 = mTvStockZfMoney.getMeasuredWidth() + mTvStockZfPer.getMeasuredWidth();

            if (textSize2 < 10) {
                break;
            }
        }

        //涨
        mTvStockzgName.setVisibility(VISIBLE);
        String zg = Drawer.formatPrice(struct.upPrice, struct.decimalDigit);
        mTvStockzg.setText(zg);

        //跌
        mTvStockzdName.setVisibility(VISIBLE);
        String zd2 = Drawer.formatPrice(struct.downPrice, struct.decimalDigit);
        mTvStockzd.setText(zd2);

        //今开
        String jk = Drawer.formatPrice(struct.openPrice, struct.decimalDigit);
        mTvStockjkName.setVisibility(VISIBLE);
        mTvStockjk.setText(jk);

        //昨收
        String zs = Drawer.formatPrice(struct.closePrice, struct.decimalDigit);
        mTvStockzsName.setVisibility(VISIBLE);
        mTvStockzs.setText(zs);

        // The price and change colors depend on latestPrice against mClosePrice, so they are
        // re-applied after each update.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    /**
     * Dispatches on protocol type. 3402 replies are decoded only when they answer the current
     * m2955Request and list exactly one code; 2942 replies only when their code matches mCode.
     * Parse errors are swallowed.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response instanceof NioResponse) {
            NioResponse tempResponse = (NioResponse) response;
            NioResponse.ResponseData rd = tempResponse.getData();
            if (rd == null)
                return;
            try {
                byte[] rb = rd.data;
                if (rb == null) {
                    return;
                }

                ParseResponse in = new ParseResponse(rb);
                int protocolType = rd.protocolType;
                if (protocolType == 3402) {
                    // The exchange short and code long are read here and passed to
                    // Stock3402Vo.decode, which reads the rest.
                    int GSJYS = in.readShort();
                    long GPDM = in.readLong();
                    in.readShort();
                    int hsgpnum = in.readShort();
                    if (hsgpnum != 1) {
                        return;
                    }
                    if (m2955Request == request) {
                        Stock3402Vo stock3402_106 = new Stock3402Vo();
                        stock3402_106.decode(in, GSJYS, GPDM);
                        struct.code = stock3402_106.code;
                        struct.name = stock3402_106.name;
                        struct.decimalDigit = stock3402_106.decLen;
                        mDecLen = struct.decimalDigit;
                        struct.type = stock3402_106.type;
                        mClosePrice = struct.closePrice = stock3402_106.zshou;
                        struct.openPrice = stock3402_106.kp;
                        latestPrice = struct.newPrice = stock3402_106.zx;
                        struct.upPrice = stock3402_106.zg;
                        struct.downPrice = stock3402_106.zd;
                        struct.tradeVolume = stock3402_106.cje;
                        updateView();
                    }
                } else if (protocolType == 2942) {
                    String code = (String) request.getExtraData();
                    if (code != null && code.equals(mCode)) {
                        // Passes the whole reply buffer, because decodeMinutePriceData opens its
                        // own parser from the start.
                        decodeMinutePriceData(m2942CurrentPoint, rb, tempResponse.isZip());
                    }
                }
                in.close();
            } catch (Exception e) {
            }
        }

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
     * Integer rounding by tens: 25 gives 3, 24 gives 2.
     */
    public int restDecimalLen(int decimalLen) {
        return (decimalLen + 5) / 10;
    }

    /**
     * Restarts the adapter's repeating request and listens for market dispatch; show() calls
     * stop() first, so the listener is not added twice.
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
    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    public void setOnlyWhiteLookFace(boolean onlayWhiteLookFace) {
        this.isOnlyWhiteLookFace = onlayWhiteLookFace;
    }

    /**
     * Stops all requests, resets data and views, then stores the new code. It sends nothing, so
     * show() must follow to load data.
     */
    public void setStockInfo(String code) {
        stop();

        mCodeVec.clear();
        clearData();
        clearView();
        mCode = code;
        mCodeVec.add(mCode);
    }

    /**
     * stop, resume, the quote request and minute polling run in this order so every restart begins
     * from a clean state.
     */
    public void show() {
        stop();
        resume();
        send2955AutoRequest();
        startSendAutoRequest();
    }

    /**
     * Pauses: unregisters the listener, stops the adapter and ends the polling loop. show() can
     * start everything again.
     */
    public void stop() {
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.stop();
        stopAutoRequest();
    }

    /**
     * Same as stop but calls the adapter's destory; use it when the view is discarded.
     */
    public void destory() {
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.destory();
        stopAutoRequest();
    }

    /**
     * Applies scaled sizes from base sp values. These replace any sizes left by the shrink loops
     * in updateView.
     */
    public void changeDzhFont() {
        mTvStockName.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(15));
        mTvStockPrice.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(24));
        mTvStockZfMoney.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(13));
        mTvStockZfPer.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(13));

        mTvStockzg.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(10));
        mTvStockzd.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(10));
        mTvStockjk.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(10));
        mTvStockzs.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(10));

        mTvStockzgName.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(10));
        mTvStockzdName.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(10));
        mTvStockjkName.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(10));
        mTvStockzsName.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(10));
    }

    /**
     * Also runs from init and from the skin callback; the null checks guard views that might not
     * be bound yet.
     */
    public void changeLookFace(LookFace lf) {
        mLookface = lf;
        if (isOnlyWhiteLookFace) {
            mLookface = LookFace.WHITE;
        }

        if (mMinutePrice != null) {
            mMinutePrice.changeLookFace(mLookface);
        }

        if(mMinuteDeals != null){
            mMinuteDeals.changeLookFace(mLookface);
        }

        // On the black theme the name uses its own color resource, while the four values and their
        // captions share stockNameTextColor.
        int stockNameTextColor;
        if (mLookface == LookFace.BLACK) {
            if (mRootView != null) {
                mRootView.setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
            }

            stockNameTextColor = getResources().getColor(R.color.option_black_stock_name);

            if (mTvStockName != null) {
                mTvStockName.setTextColor(getResources().getColor(R.color.theme_black_index_top_text));
            }
        } else {
            if (mRootView != null) {
                mRootView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            }

            stockNameTextColor = getResources().getColor(R.color.option_white_stock_name);

            if (mTvStockName != null) {
                mTvStockName.setTextColor(stockNameTextColor);
            }
        }

        // Price and both change texts follow the direction color from getColorForIndex.
        if (mTvStockPrice != null) {
            mTvStockPrice.setTextColor(getColorForIndex());
        }
        if (mTvStockZfMoney != null) {
            mTvStockZfMoney.setTextColor(getColorForIndex());
        }
        if (mTvStockZfPer != null) {
            mTvStockZfPer.setTextColor(getColorForIndex());
        }

        if (mTvStockzg != null) {
            mTvStockzg.setTextColor(stockNameTextColor);
        }
        if (mTvStockzd != null) {
            mTvStockzd.setTextColor(stockNameTextColor);
        }
        if (mTvStockjk != null) {
            mTvStockjk.setTextColor(stockNameTextColor);
        }
        if (mTvStockzs != null) {
            mTvStockzs.setTextColor(stockNameTextColor);
        }

        if (mTvStockzgName != null) {
            mTvStockzgName.setTextColor(stockNameTextColor);
        }
        if (mTvStockzdName != null) {
            mTvStockzdName.setTextColor(stockNameTextColor);
        }
        if (mTvStockjkName != null) {
            mTvStockjkName.setTextColor(stockNameTextColor);
        }
        if (mTvStockzsName != null) {
            mTvStockzsName.setTextColor(stockNameTextColor);
        }
    }


    /**
     * Skin-manager callback; it ignores its arguments and re-reads the global look face.
     */
    @Override
    public void handle(@NonNull QMUISkinManager manager, int skinIndex, @NonNull Resources.Theme theme, @Nullable SimpleArrayMap<String, Integer> dynamicAttrValues) {
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    /**
     * Lazily allocates m2942TotalPoint slots, or 241 when that is 0. It grows while keeping
     * existing values and never shrinks; clearData sets it back to null.
     */
    public int[] getHsZdNum() {
        if (mHsZdNum == null) {
            if (m2942TotalPoint == 0) {
                mHsZdNum = new int[241];
            } else {
                mHsZdNum = new int[m2942TotalPoint];
            }
        } else {
            if (m2942TotalPoint > mHsZdNum.length) {
                int newNum[] = new int[m2942TotalPoint];
                //注意:arraycopy的后面是长度 不是角标
                System.arraycopy(mHsZdNum, 0, newNum, 0, mHsZdNum.length);
                mHsZdNum = newNum;
            }
        }
        return mHsZdNum;
    }

    /**
     * Gray when both prices are zero. Rising and falling pick their resources from the global look
     * face, while the unchanged case uses mLookface, which may be forced to white. After clearData
     * both fields are -1, which counts as unchanged.
     */
    public int getColorForIndex() {
        if (latestPrice == 0 && mClosePrice == 0) {
            return Color.GRAY;
        } else if (latestPrice > mClosePrice) {
            return SettingManager.getInstance().getLookFace() == LookFace.WHITE ?
                    mContext.getResources().getColor(R.color.theme_white_red_3) :
                    mContext.getResources().getColor(R.color.theme_black_red_3);
        } else if (latestPrice < mClosePrice) {
            return SettingManager.getInstance().getLookFace() == LookFace.WHITE ?
                    mContext.getResources().getColor(R.color.theme_white_green_4) :
                    mContext.getResources().getColor(R.color.theme_black_green_6);
        } else if (mLookface == LookFace.BLACK) {
            return mContext.getResources().getColor(R.color.theme_black_blue_1);
        } else {
            return mContext.getResources().getColor(R.color.theme_white_blue_1);
        }
    }

    /**
     * Plain holder for the fields of the latest quote reply, read by updateView, getMaxAndMinValue
     * and the click handler.
     */
    public class IndexStruct {
        public String code;
        public String name;
        public int newPrice;
        public int openPrice;
        /**
         * The MIN_VALUE and MAX_VALUE defaults below leave Math.max and Math.min in
         * getMaxAndMinValue unaffected until a quote fills them.
         */
        public int upPrice = Integer.MIN_VALUE;

        public int downPrice = Integer.MAX_VALUE;

        public long tradeVolume;

        public int decimalDigit;

        public int closePrice;

        public int type;

    }
}
