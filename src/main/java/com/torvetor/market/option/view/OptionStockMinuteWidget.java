/*
 * Shows one security's name, code, latest price and change rate above either an intraday minute
 * chart or a K-line chart, and keeps them current by polling the server. setSotckInfo resets all
 * state for a new code, and show() then starts two refresh paths. The first is a 2955 quote
 * request that the RequestAdapter repeats every 4 s. The second is a Handler loop that sends 2942
 * minute requests or 2944 K-line requests, depending on isMin. All replies return through
 * requestAdapter to handleResponse, which branches on protocol type: quotes fill struct and
 * mClosePrice, minute packets are merged into the per-point arrays for MinutePriceWidgetView, and
 * K-line rows go to KChartLineWidgetView. stop() and destory() unregister the market-dispatch
 * listener and end the loop.
 */
package com.torvetor.market.option.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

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
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.KChartLineWidgetView;
import com.android.dazhihui.ui.widget.MinutePriceWidgetView;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.SizeUtils;

import java.util.Vector;

/**
 * A RelativeLayout that acts as its own request listener; every network callback is forwarded to
 * it through the requestAdapter field.
 */
public class OptionStockMinuteWidget extends RelativeLayout implements IRequestListener, IRequestAdapterListener {
    /**
     * Defaults to 1. It is replaced by setSotckInfo and again by each 2955 reply, and
     * getMaxAndMinValue uses it to pick the scaling rule: type 0 gets half-percent rounding, any
     * other type gets a plain symmetric range.
     */
    public int stockType = 1;

    /**
     * Delay between minute requests once m2942CurrentPoint has reached m2942TotalPoint.
     */
    private static final long MSG_2942_PERIOD = 15 * 1000; // msg用
    /**
     * Delay between minute requests while the day's points are still being filled.
     */
    private static final int REFRESH_2942_TIME = 5000;//请求周期
    /**
     * Passed to setAutoRequestPeriod right after each 2955 request is sent.
     */
    private static final int REFRESH_2955_TIME = 4000;

    /**
     * The only Handler message. It is removed before every re-post, so at most one tick is pending
     * at a time.
     */
    private static final int AUTO_REQUEST_REQUEST = 0;    //刷新跑马灯
    /**
     * KLine相关参数
     */
    private MinutePriceWidgetView mMinutePrice;
    private KChartLineWidgetView mKLineView;



    /**
     * Formatted strings built by updateValues. zde_value is never shown; only its leading sign is
     * used, to pick text colours in changeLookFace.
     */
    private String zxj_value = "";
    private String zde_value = "";
    private String zdf_value = "";
    private TextView zxj, zdf;
    /**
     * Holds exactly the current code after setSotckInfo; send2955AutoRequest refuses to send for
     * any other size.
     */
    private Vector<String> mCodeVec = new Vector<>();    //存放自动刷新的code(String型)

    /**
     * Quote fields from the latest 2955 reply. clearData replaces the object, so references from
     * an earlier getStruct call go stale.
     */
    private IndexStruct struct = new IndexStruct();
    /**
     * Network相关变量
     */
    private NioRequest m2942Request;   // '分时'画线数据
    private NioRequest m2944Request;  //请求K线数据 2944
    /**
     * Kept so handleResponse can accept only the reply to the most recent quote request, compared
     * by identity.
     */
    private NioRequest m2955Request;    //'闪电报价'请求	2955
    /**
     * Despite its name, this flag gates the whole Handler loop, both the 2942 and the 2944
     * branches.
     */
    private boolean m2942RequestStart; // 标记是否启动了2942自动刷新请求

    private TextView mTitleName;
    private TextView mTitleCode;
    private LinearLayout mLlStockMessage;
    private ConstraintLayout mRlStockPriceMessage;
    /**
     * 2942
     */
    private int m2942CurrentPoint;  //2942协议当前刷新分时点
    /**
     * Recomputed only from compressed 2942 replies, which carry the trading-session table.
     */
    private int m2942TotalPoint = 241;   //2942协议分时点总数,默认为241,在分钟数据解析中根据实际情况进行重新设置
    /**
     * Rows hold time, latest price, average, volume and, in detailed mode, a fifth value. Column 3
     * arrives as cumulative volume, and checkPriceNull turns it into a per-point difference.
     */
    private int[][] m2942Data;  //2942协议数据包, 二维数组,依次为 时间 最新价 均价 成交量
    /**
     * Count of filled rows. The next packet overwrites from the row whose time matches its first
     * point, otherwise it appends here.
     */
    private int m2942DataLength; // 有效数据长度

    /**
     * Cumulative volume per point, indexed the same way as m2942Data. It is the source for the
     * per-minute volume differences.
     */
    private int[] mDataVolumes;
    //当日分笔成交量
    private int[] mDataMinuteVolumes;
    //当日分笔成交均价
    private int[] mDataAveragePrice;
    private int[] mDataZxj;
    //当日分钟时间
    private int[] mDataTimes;
    /**
     * Column 4 of detailed 2942 rows; it is filled only when the detail flag is 1.
     */
    private int[] mDataCj;

    /**
     * Each AUTO_REQUEST_REQUEST message runs sendAutoRequest, which posts the next message itself,
     * so this Handler is the polling loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_REQUEST_REQUEST:
                    sendAutoRequest();
                    break;
            }
        }
    };
    /**
     * These start as sentinels. getMaxAndMinValue and clearMinData reset them, so each call
     * computes the range from the current data only.
     */
    private int mPriceMax = Integer.MIN_VALUE;  //价格最大值
    private int mPriceMin = Integer.MAX_VALUE;  //价格最小值
    /**
     * -1 means no quote has arrived yet. updateView and getMaxAndMinValue do nothing until a 2955
     * reply sets it.
     */
    private int mClosePrice = -1;      //昨收
    private int mDecLen = 2;    //价格小数位数
    private View rootView;
    /**
     * Chooses both which chart is visible and which request the polling loop sends.
     */
    private boolean isMin = false;
    private RelativeLayout header_ll;
    private boolean isSingleColumn = false;//是否单列模式
    /**
     * Written as a single byte into each 2944 request.
     */
    private int mKLinePeriod = KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue();
    //==================================================================================================================
    public void setCurrentMode(boolean isMin,int period,boolean isSingleColumn) {
        // Sends no request itself: the next loop tick reads the new isMin and period.
        // setSingleColumn then rearranges the header for the chosen layout.
        this.isSingleColumn = isSingleColumn;
        this.isMin = isMin;
        this.mKLinePeriod = period;
        if (isMin) {
            mMinutePrice.setVisibility(VISIBLE);
            mKLineView.setVisibility(GONE);
        } else {
            mMinutePrice.setVisibility(GONE);
            mKLineView.setVisibility(VISIBLE);
        }
        setSingleColumn();
    }

    /**
     * Fills gaps in the merged minute data in three passes, and each pass reads the previous one's
     * results. The first pass copies the previous row forward. The second fills what is left from
     * the following row. The third falls back to the close price and turns column 3 into per-point
     * volume. The first two passes each sit in a single try, so an exception such as a null row
     * reached through i-1 ends that whole pass. The third catches per row.
     */
    private void checkPriceNull() {
        try {
            // A first row with no price starts from yesterday's close. For example, close 1230
            // makes its price and average 1230.
            if (m2942Data[0][1] == 0) {
                m2942Data[0][1] = mClosePrice;
                m2942Data[0][2] = mClosePrice;
            }
            // The forward pass stops one row short of the end. The last row is covered by the
            // backward pass below.
            for (int i = 1; i < m2942Data.length - 1; i++) {
                if (m2942Data[i] != null) {
                    if ((m2942Data[i][1]) == 0) {
                        //为0则取上一段
                        m2942Data[i][1] = m2942Data[i - 1][1];
                    }
                    if ((m2942Data[i][2]) == 0) {
                        //为0则取上一段
                        m2942Data[i][2] = m2942Data[i - 1][2];
                    }
                    if ((mDataVolumes[i]) == 0) {
                        //为0则取上一段
                        mDataVolumes[i] = mDataVolumes[i - 1];
                    }
                }
            }
        } catch (Exception e) {
        }

        // A zero in the final row (no next row) takes the previous row's value.
        try {
            // j is the next row when it exists and is non-null, otherwise the previous row (never
            // below 0). For example, with rows 0..9 filled out of 241, i=9 reads row 8 and i=5
            // reads row 6.
            for (int i = m2942Data.length - 1; i >= 0; i--) {
                if (m2942Data[i] != null) {
                    int j = (i + 1 < m2942Data.length && m2942Data[i + 1] != null) ? i + 1 : Math.max(i - 1, 0);
                    if ((m2942Data[i][1]) == 0) {
                        //为0则取下一段
                        m2942Data[i][1] = m2942Data[j][1];
                    }
                    if ((m2942Data[i][2]) == 0) {
                        //为0则取下一段
                        m2942Data[i][2] = m2942Data[j][2];
                    }
                    if ((mDataVolumes[i]) == 0) {
                        //为0则取下一段
                        mDataVolumes[i] = mDataVolumes[j];
                    }
                }
            }
        } catch (Exception e) {
        }

        //算差值
        for (int i = m2942Data.length - 1; i > 0; i--) {
            try {
                // Any price or average still at zero takes the close price. Column 3 becomes the
                // difference of consecutive cumulative volumes, so 500 then 520 gives 20. Null
                // rows throw and are skipped by the per-row catch, and row 0 keeps its cumulative
                // value.
                if (m2942Data[i][1] == 0) {
                    m2942Data[i][1] = mClosePrice;
                }
                if (m2942Data[i][2] == 0) {
                    m2942Data[i][2] = mClosePrice;
                }
                m2942Data[i][3] = mDataVolumes[i] - mDataVolumes[i - 1];
            } catch (Exception e) {
            }
        }

        m2942Data[0][3] = m2942Data[0][3];
    }

    /**
     * Index in m2942Data where the latest packet was copied; clearMinData resets it to 0.
     */
    private int offset;

    /**
     * 清除数据
     */
    private void clearData() {
        // -1 hides the price text until the next quote arrives, and the fresh struct drops the
        // previous security's fields.
        mClosePrice = -1;
        struct = new IndexStruct();
        clearMinData();
        clearKlineData();
    }

    private void clearKlineData() {
        mKLineView.clearData();
    }

    private void clearMinData() {
        // Point 0 makes the next 2942 request ask from the start. With m2942Data null, decoding
        // stops before merging until a compressed reply calls setDataLen.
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
     * 解析走势行情
     */
    private void decodeMinutePriceData(int currentpoint, byte[] b, boolean isZip) {
        // Reads a 2942 packet, merges its points into m2942Data at the matching time, copies each
        // column into the flat arrays, rescales and hands everything to the chart. Any parse or
        // copy exception is swallowed, so a bad packet leaves the earlier data in place.
        try {
            ParseResponse in = new ParseResponse(b);
            int isDetaildata = in.readByte();//{详细数据：0、不带 1、带}
            int minuteAccuracy = in.readByte();
            int twentyfourHour = in.readByte();
            int currentPoint = in.readShort();//  当前刷新的分时点
            // A reply at point 0 or 1 while a later point is already held means the server's
            // series has started over. All minute data is cleared and this packet is dropped, so
            // the next request asks from 0.
            if ((currentPoint == 0 || currentPoint == 1) && m2942CurrentPoint > currentPoint) {
                //重新刷新数据
                in.close();
                clearMinData();
                return;
            }
            m2942CurrentPoint = currentPoint;

            int pointLen = in.readShort();//当前刷新的分时点数量
            int times = 1;
            // Only compressed replies carry the per-point step and the session table, so only they
            // can size or resize the arrays.
            if (isZip) {
                times = in.readByte();//单个时点数据量
                int quoteRange = in.readShort();//  交易时段数量
                int min = 0;
                int max = 0;
                int ysMin = 0;
                int ysMax = 0;
                int totalPoint = 0;
                //计算分时总点数
                for (int i = 0; i < quoteRange; i++) {
                    // Session bounds are hhmm integers split by getHour and getMin. For example,
                    // 930–1130 gives (11-9)*60+(30-30)=120 minutes. A session that wraps past
                    // midnight, 2100–0230, gives 150 + (2*60+60) = 330.
                    min = in.readShort();//开始时间
                    max = in.readShort();//结束时间

                    ysMin = getHour(min);
                    ysMax = getHour(max);
                    int minMin = getMin(min);
                    int minMax = getMin(max);

                    if (ysMin <= ysMax) {
                        min = (ysMax - ysMin)*60+(minMax-minMin);
                    } else {
                        max = ysMax*60+minMax;
                        min = (23 - ysMin)*60+(60 - minMin);
                        min = max+min;
                    }
                    // Each session's minutes are divided by the minutes per point to count points.
                    totalPoint += min/times;
                }
                // A table that yields nothing falls back to 240. One is added for the opening
                // point, so two 120-minute sessions give 241, the same as the default.
                totalPoint = (totalPoint <= 0 ? 240 : totalPoint) + 1;
                m2942TotalPoint = totalPoint;
                if (pointLen > totalPoint) {
                    pointLen = totalPoint;
                }
                // Arrays are reallocated only when the point count changes; otherwise already
                // merged rows survive.
                if (m2942Data == null || m2942Data.length != totalPoint) {
                    setDataLen(totalPoint);
                }
            }

            //转发的分时数据包
            int[][] data;
            if (isDetaildata==1) {//带详细
                data = new int[pointLen][5];
            } else {
                data = new int[pointLen][4];
            }
            for (int i = 0; i < data.length; i++) {
                // On the wire the order is time, price, cumulative volume, average, so column 3 is
                // read before column 2.
                data[i][0] = in.readInt();//时间
                data[i][1] = in.readInt();//最新价
                data[i][3] = in.readInt();//单个时点累计交易手数
                data[i][2] = in.readInt();//均价

                if (isDetaildata==1) {
                    data[i][4] = in.readInt();//每笔收盘
                }

                // Cumulative volume goes to its absolute index. The first packet starts at 0;
                // later packets start at m2942DataLength-1, e.g. with 100 rows held, point 0 of
                // the packet lands at 99. Writes past the end are caught and dropped.
                try {
                    if (m2942DataLength == 0) {
                        mDataVolumes[i] = data[i][3];
                    } else {
                        mDataVolumes[i + m2942DataLength - 1] = data[i][3];
                    }
                } catch (Exception e) {
                }
            }
            in.close();
            int len = data.length;

            //合并数据
            if (m2942Data == null) {
                // With no arrays allocated yet (no compressed reply since clearing), nothing can
                // be merged.
                return;
            }
            if (len > 0) {
                if (m2942DataLength != 0) {
                    // The search runs backwards for the row whose time equals the packet's first
                    // time. For example, with row 99 matching and 3 new points, rows 99..101 are
                    // overwritten and the length becomes 102. With no match, the packet is
                    // appended.
                    int startTime = data[0][0];
                    offset = m2942DataLength;

                    for (int i = m2942DataLength - 1; i >= 0; i--) {
                        if (m2942Data[i][0] == startTime) {
                            offset = i;
                            break;
                        }
                    }
                    // Row references are copied, so checkPriceNull edits the same arrays the
                    // packet created. A packet that would overrun m2942Data throws here, and the
                    // outer catch drops the whole update.
                    System.arraycopy(data, 0, m2942Data, offset, len);
                    //数据为空则找前一段
                    checkPriceNull();
                    m2942DataLength = offset + len;
                } else {
                    System.arraycopy(data, 0, m2942Data, 0, len);
                    m2942DataLength = len;
                    checkPriceNull();
                }
            }
            // Flattens the columns into the arrays the chart reads. Per-minute volume is
            // recomputed from mDataVolumes differences; only row 0 uses column 3 directly.
            for (int i = 0; i < m2942DataLength; i++) {

                mDataTimes[i] = m2942Data[i][0];
                mDataAveragePrice[i] = m2942Data[i][2];
                mDataZxj[i] = m2942Data[i][1];
                if (i == 0) {
                    mDataMinuteVolumes[i] = m2942Data[i][3];
                } else {
                    mDataMinuteVolumes[i] = mDataVolumes[i] - mDataVolumes[i - 1];
                }
                if (isDetaildata==1) {
                    mDataCj[i] = m2942Data[i][4];
                }
            }
            //更新各指数的显示变量
            getMaxAndMinValue();

            mMinutePrice.setdecLen(mDecLen);
            mMinutePrice.setDataAverage(mDataAveragePrice);
            mMinutePrice.setData(mDataZxj);
            mMinutePrice.setDataTimes(mDataTimes);
            mMinutePrice.setTradeData(mDataMinuteVolumes);
            mMinutePrice.setDataCj(mDataCj);
            mMinutePrice.setDetailstag(isDetaildata);
            mMinutePrice.setLength(m2942DataLength);
            mMinutePrice.postInvalidate();

            updateView();
        } catch (Exception e) {
        }

    }
    //==================================================================================================================
    //=============private method======================================================================================

    /**
     * 获取收盘
     */
    private String getClosePrice(IndexStruct struct) {
        // A zero close shows a fixed placeholder; otherwise the price is formatted with the
        // security's decimal digits.
        if (struct.closePrice == 0) {
            return "0000.00";
        } else {
            return Drawer.formatPrice(struct.closePrice, struct.decimalDigit);
        }
    }

    /**
     * 获取配色
     */
    private int getColor(IndexStruct struct, ColorType colorType) {
        // Compares the price chosen by colorType with the close and returns one of three fixed
        // ARGB colours: one when they are equal, one when above, one when below.
        int price = 0;
        switch (colorType) {
            case NEW:
                price = struct.newPrice;
                break;
            case UP:
                price = struct.upPrice;
                break;
            case DOWN:
                price = struct.downPrice;
                break;
            case OPEN:
                price = struct.openPrice;
                break;

            default:
                price = 0;
                break;
        }
        int result = 0;
        // A zero price or zero close counts as no change and gets the neutral colour.
        if (price != 0 && struct.closePrice != 0) {
            result = price - struct.closePrice;
        }
        if (result == 0) {
            return 0xff7c8794;
        } else {
            if (result > 0) {
                return 0xffe63737;
            } else {
                return 0xff4ca92a;
            }
        }
    }

    /**
     * 获取跌停
     */
    private String getDownPrice(IndexStruct struct) {
        // A zero limit-down value shows the placeholder instead of a formatted 0.
        if (struct.downPrice == 0) {
            return "0000.00";
        } else {
            return Drawer.formatPrice(struct.downPrice, struct.decimalDigit);
        }
    }

    private int getHour(int time) {
        // Hour part of an hhmm time, e.g. 1130 → 11.
        return time / 100;
    }

    private String getIndexGrowthRate(IndexStruct struct) {
        // The placeholder is used only when both prices are zero; otherwise Drawer.formatRate does
        // the work.
        if (struct.newPrice == 0 && struct.closePrice == 0) {
            return "0.00%";
        } else {
            return Drawer.formatRate(struct.newPrice, struct.closePrice);
        }
    }

    private String getIndexUpDown(IndexStruct struct) {
        // A "+" is added only when the latest price is above the close. Any other sign comes from
        // Drawer.formatDelta, and changeLookFace reads that leading character.
        String zde;
        if (struct.newPrice == 0 && struct.closePrice == 0) {
            zde = "00.00";
        } else {
            if (struct.newPrice > struct.closePrice) {
                zde = "+" + Drawer.formatDelta(struct.newPrice, struct.closePrice, struct.decimalDigit);
            } else {
                zde = Drawer.formatDelta(struct.newPrice, struct.closePrice, struct.decimalDigit);
            }
        }
        return zde;

    }

    /**
     * Needs both minute data and a close price. It scans price and average over the filled rows,
     * widens the result by the limit-up and limit-down prices (a zero downPrice pulls the minimum
     * to 0), then makes the range symmetric around the close.
     */
    private void getMaxAndMinValue() {
        if (m2942Data != null && mClosePrice != -1) {
            int range = 2;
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
            if (stockType == 0) {
                // The default of 28 survives only when every scanned price is zero, because then
                // the largest deviation equals the close itself.
                int max = Math.max(Math.abs(mPriceMax - mClosePrice), Math.abs(mPriceMin - mClosePrice));
                int maxDelta = 28;
                if (max != mClosePrice || mPriceMax != 0 || mPriceMin != 0) {
                    maxDelta = max;
                }
                if (mClosePrice == 0) {
                    mPriceMax = 2;
                    mPriceMin = 0;
                } else {
                    // Rounds the deviation up to the next half-percent step of the close. For
                    // example, close 1000 and deviation 37 give 37*200/1000=7, +1=8,
                    // 8*1000/200=40, so the range is 960..1040. A zero close skips this and uses
                    // the fixed 0..2.
                    int delta = (maxDelta * 100 * 2 / mClosePrice + 1) * mClosePrice / 200;
                    mPriceMax = mClosePrice + delta;
                    mPriceMin = mClosePrice - delta;
                }
            } else {
                // Other types use the raw largest deviation, at least 2 and with no rounding. For
                // example, close 1000 with extremes 1015 and 990 gives 985..1015.
                int max = Math.max(Math.abs(mPriceMax - mClosePrice), Math.abs(mPriceMin - mClosePrice));
                if (max >= 2) {
                    if (max == mClosePrice && mPriceMax == 0 && mPriceMin == 0) {
                        range = 28;
                    } else {
                        range = max;
                    }
                }
                mPriceMax = mClosePrice + range;
                mPriceMin = mClosePrice - range;
            }
            mMinutePrice.setClosePrice(mClosePrice);
            mMinutePrice.setMaxAndMin(mPriceMax, mPriceMin);
            updateValues();
        }
    }

    private int getMin(int time) {
        // Minute part of an hhmm time, e.g. 1130 → 30.
        return time % 100;
    }

    private String getNewPrice(IndexStruct struct) {
        if (struct.newPrice == 0 && struct.closePrice == 0) {
            return "0000.00";
        } else {
            String zx = Drawer.formatPrice(struct.newPrice, struct.decimalDigit);
            String tempStr = null;
            // Strings of eight or more characters with at least two decimals lose their last
            // digit, e.g. "1234.567" becomes "1234.56".
            if (zx.contains(".") && zx.length() >= 8) {
                tempStr = zx.split("\\.")[1];
                if (tempStr.length() > 1) {
                    zx = zx.substring(0, (zx.length() - 1));
                }
            }
            return zx;

        }
    }

    /**
     * 获取开盘
     */
    private String getOpenPrice(IndexStruct struct) {
        if (struct.openPrice == 0) {
            return "0000.00";
        } else {
            return Drawer.formatPrice(struct.openPrice, struct.decimalDigit);
        }
    }

    /**
     * 获取涨停
     */
    private String getUpPrice(IndexStruct struct) {
        if (struct.upPrice == 0) {
            return "0000.00";
        } else {
            return Drawer.formatPrice(struct.upPrice, struct.decimalDigit);
        }
    }

    //==================================================================================================================
    private void init(Context context) {
        // The layout must be inflated before views are bound, and views must be bound before
        // initData, because clearData calls into both chart views.
        inflate(context, R.layout.option_stock_minute_layout, this);
        initView();
        initData();
    }

    private void initData() {
        clearData();
        // When a market dispatch finishes, the quote request is resent. If polling was running,
        // minute and K-line data restart from scratch. The listener is added in resume and removed
        // in stop and destory.
        mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                //更新请求参数
                send2955AutoRequest();//刷新闪电报价
                if (m2942RequestStart) {
                    clearData();
                    startSendAutoRequest();
                }
            }
        };

    }

    private void initView() {
        // Binds the header and chart views. The closing updateView only builds placeholder
        // strings, because mClosePrice is still -1.
        rootView = findViewById(R.id.rootView);
        header_ll = (RelativeLayout) findViewById(R.id.header_ll);
        mMinutePrice = (MinutePriceWidgetView) findViewById(R.id.minute_price);
        mKLineView = (KChartLineWidgetView) findViewById(R.id.kline_view);
        mTitleName = (TextView) findViewById(R.id.name);
        mTitleCode = (TextView) findViewById(R.id.code);
        zxj = (TextView) findViewById(R.id.zxj_tv);
        zdf = (TextView) findViewById(R.id.zdf_tv);
        mLlStockMessage = (LinearLayout) findViewById(R.id.ll_stock_message);
        mRlStockPriceMessage = (ConstraintLayout) findViewById(R.id.rl_stock_price_message);
        DigitalFontManager.getInstance().setFontMedium(zxj, zdf);
        updateView();
    }

    /**
     * 解析2944协议K线数据
     *
     * @param data
     */
    private void parse2944Data(byte[] data) {
        // Reads a flag and a row count. Each row has seven ints plus an eighth when the flag is 1.
        // Values 5 and 6 pass through Drawer.parseLong and are divided by 10000 and 100 before the
        // rows go to the K-line view with the current decimal length.
        ParseResponse in = new ParseResponse(data);
        int type = in.readByte() ;//{第最后一组数据:0不是1是}
        int len = in.readShort();

        if(len>0){
            int[][] da = new int[len][8];
            int i;
            for (i = 0; i < len; i++) {
                da[i][0] = in.readInt();
                da[i][1] = in.readInt();
                da[i][2] = in.readInt();
                da[i][3] = in.readInt();
                da[i][4] = in.readInt();
                da[i][5] = (int) (Drawer.parseLong(in.readInt()) / 10000);
                da[i][6] = (int) (Drawer.parseLong(in.readInt()) / 100);

                if (type==1) {
                    da[i][7] = in.readInt() ;
                }
            }
            in.close();
            mKLineView.updateData(da, mDecLen);
        }else {
            in.close();
        }
    }

    /**
     * 2942走势行情请求
     */
    private void send2942Request() {
        // With no code set, nothing is sent. The request carries m2942CurrentPoint so the reply
        // resumes from that point, and the code stored as extra data lets handleResponse discard
        // replies for a previous security.
        if (TextUtils.isEmpty(mCode)) {
            return;
        }
        WrapRequest wrapRequest = new WrapRequest(2942);
        wrapRequest.writeString(mCode);
        wrapRequest.writeShort(m2942CurrentPoint);  //请求的分时点索引
        wrapRequest.setWhatThis("2942-跑马灯-StockMinuteWidget-" + mCode);
        m2942Request = new NioRequest(new WrapRequest[]{wrapRequest});
        m2942Request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        m2942Request.setRequestListener(requestAdapter);
        m2942Request.setExtraData(mCode);
        sendRequest(m2942Request);
    }
    /**
     * Asks for the view's required number of bars from start point 0 in the current period. The
     * code goes into extra data for the same reply check used by 2942.
     */
    private void send2944Request() {
        if (TextUtils.isEmpty(mCode)) {
            return;
        }
        m2944Request = new NioRequest();
        m2944Request.setWhatThis("m2944Request");
        WrapRequest wrapRequest = new WrapRequest(2944);
        wrapRequest.writeString(mCode);
        wrapRequest.writeByte(mKLinePeriod);    //周期
        wrapRequest.writeInt(0); //起始点
        wrapRequest.writeShort(mKLineView.getRequestKDataLen());  //K线数据个数
        wrapRequest.writeByte(2);
        m2944Request.addWrapRequest(wrapRequest);
        registRequestListener(m2944Request);
        m2944Request.setExtraData(mCode);
        sendRequest(m2944Request);
    }

    private void send2955AutoRequest() {
        // Only a single code is accepted, because handleResponse rejects any 2955 reply whose
        // request count is not 1.
        if (mCodeVec.size() != 1) {
            return;
        }
        WrapRequest wrapRequest = new WrapRequest(2955);
        wrapRequest.writeShort(106);
        wrapRequest.writeShort(0);
        wrapRequest.writeVector(mCodeVec);

        wrapRequest.setWhatThis("2955_106-跑马灯-StockMinuteWidget-" + mCodeVec);
        m2955Request = new NioRequest(wrapRequest, NioRequest.NioRequestType.PROTOCOL_SPECIAL);

        registRequestListener(m2955Request);
        // Registered as the adapter's auto request, so it repeats on the period set just after
        // sending.
        setAutoRequest(m2955Request);
        sendRequest(m2955Request);
        setAutoRequestPeriod(REFRESH_2955_TIME);    //每4秒刷新一次
    }

    /**
     * 发送自动请求
     */
    private void sendAutoRequest() {
        // One loop tick, run only while polling is on. Minute mode re-posts after 5 s until every
        // point is in, then after 15 s. K-line mode waits the controller's K-line interval in
        // seconds.
        if (m2942RequestStart) {
            if (isMin) {
                send2942Request();
                if (m2942CurrentPoint < m2942TotalPoint) {
                    mHandler.removeMessages(AUTO_REQUEST_REQUEST);
                    mHandler.sendEmptyMessageDelayed(AUTO_REQUEST_REQUEST, REFRESH_2942_TIME);
                } else {
                    mHandler.removeMessages(AUTO_REQUEST_REQUEST);
                    mHandler.sendEmptyMessageDelayed(AUTO_REQUEST_REQUEST, MSG_2942_PERIOD);
                }
            } else {
                send2944Request();
                mHandler.removeMessages(AUTO_REQUEST_REQUEST);
                mHandler.sendEmptyMessageDelayed(AUTO_REQUEST_REQUEST, StockController.getInstance().getTimeKline() * 1000);
            }
        }
    }

    /**
     * 设置分时图线数组长度
     *
     * @param len
     */
    private void setDataLen(int len) {
        //有效数据
        m2942Data = new int[len][];
        //当日分笔
        mDataVolumes = new int[len];
        //当日分均线
        mDataAveragePrice = new int[len];
        //当日分钟最新价
        mDataZxj = new int[len];
        //当日分笔成交量
        mDataMinuteVolumes = new int[len];
        //当日分钟时间
        mDataTimes = new int[len];
        //当日分钟笔数
        mDataCj = new int[len];

        // All per-point arrays are allocated together at one length so indices line up, with
        // m2942Data rows null until filled. The chart is told the total so it can space the
        // points.
        if (mMinutePrice != null) {
            mMinutePrice.set2942TotalPoint(len);
        }
    }
    /**
     * Single-column mode moves the price block to the end of the name block, bottom-aligned, and
     * chains the price text to the rate text with an 8 dp gap. The other branch undoes each of
     * those rules, so the layout can switch back and forth.
     */
    private void setSingleColumn() {
        if (isSingleColumn) { //布局变成单列
            RelativeLayout.LayoutParams rlStockMessageLp = (RelativeLayout.LayoutParams) mRlStockPriceMessage.getLayoutParams();
            rlStockMessageLp.removeRule(RelativeLayout.BELOW);
            rlStockMessageLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            rlStockMessageLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_stock_message);
            mRlStockPriceMessage.setLayoutParams(rlStockMessageLp);

            RelativeLayout.LayoutParams stockMessageLp = (RelativeLayout.LayoutParams) mLlStockMessage.getLayoutParams();
            stockMessageLp.addRule(RelativeLayout.START_OF, R.id.rl_stock_price_message);
            stockMessageLp.setMarginEnd(SizeUtils.dp2px(8));
            mLlStockMessage.setLayoutParams(stockMessageLp);


            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mRlStockPriceMessage);
            constraintSet.connect(R.id.zxj_tv, ConstraintSet.END, R.id.zdf_tv, ConstraintSet.START, SizeUtils.dp2px(8));
            constraintSet.applyTo(mRlStockPriceMessage);
        } else {
            RelativeLayout.LayoutParams rlStockMessageLp = (RelativeLayout.LayoutParams) mRlStockPriceMessage.getLayoutParams();
            rlStockMessageLp.addRule(RelativeLayout.BELOW, R.id.ll_stock_message);
            rlStockMessageLp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            rlStockMessageLp.removeRule(RelativeLayout.ALIGN_BOTTOM);
            mRlStockPriceMessage.setLayoutParams(rlStockMessageLp);

            RelativeLayout.LayoutParams stockMessageLp = (RelativeLayout.LayoutParams) mLlStockMessage.getLayoutParams();
            stockMessageLp.removeRule(RelativeLayout.START_OF);
            mLlStockMessage.setLayoutParams(stockMessageLp);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mRlStockPriceMessage);
            constraintSet.clear(R.id.zxj_tv, ConstraintSet.END);
            constraintSet.applyTo(mRlStockPriceMessage);
        }
    }

    /**
     * Any pending tick is dropped and one runs at once, so restarting never leaves two loops
     * queued.
     */
    private void startSendAutoRequest() {
        m2942RequestStart = true;
        mHandler.removeMessages(AUTO_REQUEST_REQUEST);
        sendAutoRequest();
    }

    //==================================================================================================================

    private NetworkManager.MarketDispatchListener mMarketDispatchListener;

    private void stop2942AutoRequest() {
        // Clearing the flag also stops a tick that is already queued from re-posting itself.
        m2942RequestStart = false;
        mHandler.removeMessages(AUTO_REQUEST_REQUEST);
    }

    //==================================================================================================================

    /**
     * 更新跑马灯内容.
     */
    private void updateValues() {
        // Rebuilds the three display strings from struct; all-zero prices give their fixed
        // placeholders.
        zxj_value = getNewPrice(struct);
        zde_value = getIndexUpDown(struct);
        zdf_value = getIndexGrowthRate(struct);

        if (mDataMinuteVolumes != null && mDataMinuteVolumes.length >= 0) {
            int tempVolume = 0;
            for (int i = 0; i<mDataMinuteVolumes.length; i++) {
                if (mDataMinuteVolumes[i]>tempVolume) {
                    tempVolume = mDataMinuteVolumes[i];
                }
            }
        }

    }

    /**
     * Strings are always refreshed, but the text and colours change only once a close price is
     * known.
     */
    private void updateView() {
        updateValues();
        if (mClosePrice == -1) {
            return;
        }

        zxj.setText(zxj_value);
        zdf.setText(zdf_value);


        LookFace lookFace = SettingManager.getInstance().getLookFace();
        changeLookFace(lookFace);
    }

    /**
     * The sign of zde_value chooses rise, fall or neutral colours for the WHITE and BLACK themes.
     * Any other theme leaves the text colours as they are, but both charts are always told.
     */
    public void changeLookFace(LookFace lookFace) {
        if (lookFace == null) {
            return;
        }
        switch (lookFace) {
            case WHITE:
                if (zde_value.startsWith("+")) {
                    zxj.setTextColor(0xffef3939);
                    zdf.setTextColor(0xffef3939);
                } else if (zde_value.startsWith("-")) {
                    zxj.setTextColor(0xff1eac4e);
                    zdf.setTextColor(0xff1eac4e);
                } else {
                    zxj.setTextColor(0xff666666);
                    zdf.setTextColor(0xff666666);
                }
                break;
            case BLACK:
                if (zde_value.startsWith("+")) {
                    zxj.setTextColor(0xffeb1a28);
                    zdf.setTextColor(0xffeb1a28);
                } else if (zde_value.startsWith("-")) {
                    zxj.setTextColor(0xff3d8226);
                    zdf.setTextColor(0xff3d8226);
                } else {
                    zxj.setTextColor(0xff656b6e);
                    zdf.setTextColor(0xff656b6e);
                }
                break;
        }
        if (mMinutePrice != null) {
            mMinutePrice.changeLookFace(lookFace);
        }
        if (mKLineView != null) {
            mKLineView.changeLookFace(lookFace);
        }
    }

    //==================================================================================================================
    //======================================internal class or interface=================================================
    public enum ColorType {
        /**
         * Picks which struct price getColor compares with the close.
         */
        NEW, UP, DOWN, OPEN
    }


    /**
     * Quote values filled from 2955 replies. Prices are integers that are formatted with
     * decimalDigit through Drawer.
     */
    public class IndexStruct {
        public String code; // 代码
        public String name; // 名称
        public int type; // 类型
        public int decimalDigit; // 小数位数
        public int closePrice; // 昨收
        public int openPrice; // 开盘
        public int newPrice; // 最新
        public int upPrice; // 涨停
        public int downPrice; // 跌停
        public int tradeVolume; // 总成交量
    }

    //==================================================================================================================
    //===========================public method========================================================================

    public void destory() {
        // Unlike stop, this also destroys the adapter, so the widget should not be shown again
        // afterwards.
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.destory();
        stop2942AutoRequest();
    }

    public IndexStruct getStruct() {
        return struct;
    }

    @Override
    public void handleResponse(final IRequest request, final IResponse response) {
        if (response == null) {
            return;
        }
        if (response instanceof NioResponse) {
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData data = nioResponse.getData();
            if (data != null) {
                try {
                    byte[] b = data.data;
                    if (b == null) {
                        return;
                    }
                    // Errors anywhere in decoding are swallowed, and the reply is simply ignored.
                    ParseResponse in = new ParseResponse(b);
                    int protocolType = data.protocolType;
                    //=============================2955====================================
                    if (protocolType == 2955) {
                        int bf = in.readShort();
                        int zj = in.readShort();
                        int ys = in.readShort();
                        // The count must be 1, matching the single code each quote request sends.
                        int requestCount = in.readShort();//请求个数
                        if (requestCount != 1) {
                            return;
                        }

                        // Replies to any earlier quote request are ignored.
                        if (m2955Request == request) {
                            Stock2955Vo stock2955Vo = new Stock2955Vo();
                            stock2955Vo.decode(in, bf, zj);
                            struct.code = stock2955Vo.code;
                            struct.name = stock2955Vo.name;
                            struct.decimalDigit = stock2955Vo.decLen;
                            mDecLen = stock2955Vo.decLen;
                            struct.type = stock2955Vo.type;
                            stockType = stock2955Vo.type;
                            struct.closePrice = stock2955Vo.zshou;
                            // Setting the close here is what lets updateView and getMaxAndMinValue
                            // start working.
                            mClosePrice = stock2955Vo.zshou;
                            struct.openPrice = stock2955Vo.kp;
                            struct.newPrice = stock2955Vo.zx;
                            struct.upPrice = stock2955Vo.zg;
                            struct.downPrice = stock2955Vo.zd;
                            struct.tradeVolume = stock2955Vo.cje;

                            if (mTitleName != null) {
                                mTitleName.setText(struct.name);
                                mTitleCode.setText(Functions.getRealCode(struct.code));
                            }
                            mMinutePrice.setStockType(stockType);
                            updateView();
                        }
                    } else if (protocolType == 2942) {
                        //=====================2942=================================
                        //本地校验分时请求是否相同,避免数据错误
                        String code = (String) request.getExtraData();
                        // Replies for a code no longer shown are dropped. Compression decides
                        // whether the session table is read.
                        if (code != null && code.equals(mCode)) {
                            decodeMinutePriceData(m2942CurrentPoint, b, nioResponse.isZip());
                        }
                    } else if (protocolType == 2944) {
                        //=====================2944=================================
                        String code = (String) request.getExtraData();
                        if (code != null && code.equals(mCode)) {
                            parse2944Data(b);
                        }
                    }
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Timeouts and network errors are ignored; the polling loop and the auto request simply send
     * again later.
     */
    @Override
    public void handleTimeout(IRequest request) {
    }

    @Override
    public void netException(IRequest request, Exception e) {
    }

    @Override
    public void registRequestListener(IRequest request) {
        // These listener methods all delegate to requestAdapter, which tracks and sends the
        // requests.
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(IRequest request) {
        requestAdapter.removeRequest(request);

    }

    public void resume() {
        // Restarts the adapter's repeating request and listens for market dispatch. show() calls
        // stop first, so the listener is not added twice.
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
    public void setAutoRequestPeriod(long timeSpan) {
        requestAdapter.setAutoRequestPeriod(timeSpan);
    }

    public void setSotckInfo(String code, String name, int type) {
        // Stopping first ends polling for the old code before mCode changes. Nothing is requested
        // here; show() must be called to start.
        stop();
        stockType = type;
        mCodeVec.clear();
        clearData();
        zxj.setText("");
        zdf.setText("");
        mCode = code;
        mCodeVec.add(mCode);
        struct.name = name;
        if (mTitleName != null) {
            mTitleName.setText(struct.name);
            mTitleCode.setText(Functions.getRealCode(mCode));
        }
        mMinutePrice.setStockType(type);
    }

    public void show() {
        // stop then resume leaves exactly one listener and one loop. A minute reply may arrive
        // before the first quote, in which case it is stored but not scaled until mClosePrice is
        // set.
        stop();
        resume();
        send2955AutoRequest();
        startSendAutoRequest();
    }

    public void stop() {
        // Unlike destory, this keeps the adapter usable, so resume or show can restart it.
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.stop();
        stop2942AutoRequest();
    }

    //=============Constructor==========================================================================================
    public OptionStockMinuteWidget(Context context) {
        // Field initializers such as requestAdapter and mHandler have already run by the time init
        // is called here.
        super(context);
        init(context);
    }

    public OptionStockMinuteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionStockMinuteWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //=============IRequestAdapterListener=============================================================================
    public RequestAdapter requestAdapter = new RequestAdapter() {

        // Routes the adapter's callbacks back to this widget, so both the 2942 requests and the
        // registered 2944 and 2955 requests reach handleResponse.
        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            OptionStockMinuteWidget.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            OptionStockMinuteWidget.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(IRequest request, Exception exception) {
            OptionStockMinuteWidget.this.netException(request, exception);
        }
    };


    /**
     * Set only by setSotckInfo. The send methods and the reply checks compare against it.
     */
    private String mCode = null;//当前股票代码

}
