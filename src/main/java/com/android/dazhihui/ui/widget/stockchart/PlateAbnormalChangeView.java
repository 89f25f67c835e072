/*
 * Shows a minute-price chart for one fixed market code together with a list of abnormal-change
 * events for a chosen day, and keeps both fresh by polling through NetworkManager. Requests are
 * chained through one main-thread Handler whose message codes 0, 1 and 2 drive the minute loop,
 * the event request and the quote request. A 2939 reply sets the base close price and starts 2985
 * minute requests, the first 2985 reply with no events loaded triggers a 3001 event request, and
 * each rebuilt event list triggers 2955 quote requests. Parsed minute points accumulate in
 * mMinData and are handed to PlateAbnormalChangeChartView, which gets this view as its holder.
 * Becoming visible or picking a calendar date resets all state and restarts the chain, while
 * hiding or detaching removes the pending messages.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.zip.ZipUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements IRequestListener so every request it sends reports back to handleResponse, and
 * View.OnClickListener for the date label and for the stock cells built in updateBottomLayout.
 */
public class PlateAbnormalChangeView extends FrameLayout implements IRequestListener, View.OnClickListener {
    private static final int REFRESH_2955_TIME = 15000;
    private static final int REFRESH_2985_TIME = 5000;
    private static final int REFRESH_3001_TIME = 60000;
    /**
     * Handler message codes: 0 (REQUEST_MIN) runs sendAutoRequest, 1 runs request3001Data and 2
     * runs request2955Data. REQUEST_MIN is also used throughout where a plain zero is meant, such
     * as array indexes, margins and a transparent color.
     */
    private static final int REQUEST_2955 = 2;
    private static final int REQUEST_3001 = 1;
    private static final int REQUEST_MIN = 0;
    private TextView abnormal_change_text;
    private int bottomDownColor;
    private int bottomFirstTextColor;
    private int bottomItemBgColor;
    private int bottomTextColor;
    private int bottomTimeTextColor;
    private int bottomTitleTextColor;
    private int bottomUpColor;
    public MaterialCalendarView calendarView;
    private FrameLayout change_layout;
    /**
     * Keys are the schg value of each related stock in the current event list, and values are
     * empty strings; cleared and refilled with each event update.
     */
    private Map<String, String> mCodePriceMap;
    private Calendar mCurrentCalendar;
    /**
     * Current day's events in reply order; null means none are loaded, which makes each 2985 reply
     * ask for events again.
     */
    private List<AbnormalChangeVo.dataItem> mDataItems;
    private int mDecLen;
    private int mDip1;
    private TextView no_change_tv;
    private int offset;
    public FixedPopupWindow popupWindow;
    private View no_change_layout;
    private int no_change_round_image_id;
    private ImageView no_change_iv;
    /**
     * Sent as the day position in 2985 requests and subtracted in days from today in 3001
     * requests; zero also enables the repeating minute poll in sendAutoRequest.
     */
    private int requestPosition = REQUEST_MIN;
    private TextView date_tv;
    private int horizontalLineColor;
    private View line_1;
    private View line_2;
    private PlateAbnormalChangeChartView mChartView;
    /**
     * Base price for the chart; -1 means no base yet, so sendAutoRequest fetches the static 2939
     * data before any minute data.
     */
    private int mClosePrice;
    private NetworkManager.MarketDispatchListener mMarketDispatchListener;
    private NioRequest m2985Request;
    /**
     * Minute buffer of mMinTotalPoint rows, each {time, price}; allocated on the first compressed
     * 2985 reply and dropped by clearMinData.
     */
    private int[][] mMinData;
    /**
     * Number of filled rows at the start of mMinData; it also sets the offset of the next 2985
     * request.
     */
    private int mMinDataLength;
    /**
     * Lowest minute index from the last 2985 reply, used to notice when the server starts its
     * series over.
     */
    private int mMinIndex;
    /**
     * Capacity of the buffer: points across the trading sessions plus one, 241 by default until a
     * reply carries session times.
     */
    private int mMinTotalPoint;
    /**
     * Selected event key in the form time + "+" + code, the same form used as key in timeViewMap.
     */
    private String mSelectedChangeTime;
    /**
     * Events grouped by their time with colons removed, so "09:35" is stored under "0935".
     */
    private Map<String, List<AbnormalChangeVo.dataItem>> mAbnormalChangeMap;
    /**
     * Event type number to display label, merged from each reply's dict without being cleared.
     */
    private Map<Integer, String> mDictMap;
    public NioRequest staticDataRequest;
    /**
     * Stock code to every change-rate TextView showing it; one code can appear under several
     * events, so one quote refreshes all of its cells.
     */
    private Map<String, List<TextView>> zdfViewMap;
    private Map<String, TextView> timeViewMap;
    /**
     * Codes to request quotes for in 2955 batches; a code is added only if it is not already
     * present.
     */
    private Vector<String> codes;
    /**
     * Bound to the main looper, so polling callbacks and the view updates they cause run on the UI
     * thread.
     */
    private Handler mHandler;


    public PlateAbnormalChangeView(Context context) {
        this(context, null, 0);
    }

    public PlateAbnormalChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets defaults, builds the handler, inflates the layout and then resets state. initView must
     * run before initData because resetViews touches the chart and list views. No request is sent
     * until startAutoRequest runs.
     */
    public PlateAbnormalChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMinTotalPoint = 241;
        mClosePrice = -1;
        mDecLen = 2;
        mAbnormalChangeMap = new HashMap();
        mDictMap = new HashMap();
        mCodePriceMap = new HashMap();
        horizontalLineColor = -6842473;
        bottomTimeTextColor = -5127978;
        bottomTitleTextColor = -1;
        bottomFirstTextColor = -8616031;
        bottomTextColor = -1710619;
        bottomItemBgColor = -14736851;
        bottomUpColor = -1099463;
        bottomDownColor = -1099463;
        zdfViewMap = new HashMap();
        timeViewMap = new HashMap();
        codes = new Vector();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        PlateAbnormalChangeView.this.sendAutoRequest();
                        return;
                    case 1:
                        PlateAbnormalChangeView.this.request3001Data();
                        return;
                    case 2:
                        PlateAbnormalChangeView.this.request2955Data();
                        return;
                    default:
                        return;
                }
            }
        };
        initView(context);
        initData();
    }

    /**
     * Fills zero prices in mMinData in place so the chart has no gaps: row 0 takes the close
     * price, a forward pass copies the previous price, a backward pass copies the next price and a
     * last pass puts the close price into whatever remains. For example, prices [0, 3050, 0, 3060,
     * 3070] with close 3000 become [3000, 3050, 3050, 3060, 3070]. The first two passes each end
     * at their first exception; the last pass catches per row.
     */
    private void checkPriceNull() {
        try {
            if (this.mMinData[REQUEST_MIN][1] == 0) {
                this.mMinData[REQUEST_MIN][1] = this.mClosePrice;
            }
            for (int i = 1; i < this.mMinData.length - 1; i++) {
                if (this.mMinData[i] != null && this.mMinData[i][1] == 0) {
                    this.mMinData[i][1] = this.mMinData[i - 1][1];
                }
            }
        } catch (Exception e) {
        }
        try {
            // Walks back from the end, so a run of missing prices before a known one takes that
            // later price.
            for (int i = this.mMinData.length - 1; i >= 0; i--) {
                if (this.mMinData[i] != null && this.mMinData[i][1] == 0) {
                    this.mMinData[i][1] = this.mMinData[i + 1][1];
                }
            }
        } catch (Exception e) {
        }
        // Stops above row 0, which the first step already handled.
        for (int i = this.mMinData.length - 1; i > 0; i--) {
            try {
                if (this.mMinData[i][1] == 0) {
                    this.mMinData[i][1] = this.mClosePrice;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dropping the list also makes the next 2985 reply request events again.
     */
    private void clearAbnormalChangeData() {
        this.mDataItems = null;
    }

    /**
     * Returns the minute state to empty, including the -1 close price that makes sendAutoRequest
     * start over from the 2939 request, and clears the chart.
     */
    private void clearMinData() {
        this.mClosePrice = -1;
        this.mMinData = null;
        this.mMinIndex = REQUEST_MIN;
        this.offset = REQUEST_MIN;
        this.mMinDataLength = REQUEST_MIN;
        this.mChartView.clearData();
    }

    /**
     * Times arrive as HHMM integers: 1130 gives hour 11 here and minute 30 from getMin.
     */
    private int getHour(int minute) {
        return minute / 100;
    }

    private int getMin(int minute) {
        return minute % 100;
    }

    /**
     * Resets the views, then builds the listener that, when the network layer finishes its market
     * dispatch, resets again and restarts the chain with message 0. The listener is registered in
     * startAutoRequest and removed in stopAutoRequest.
     */
    private void initData() {
        resetViews();
        this.mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                PlateAbnormalChangeView.this.resetViews();
                PlateAbnormalChangeView.this.mHandler.sendEmptyMessage(PlateAbnormalChangeView.REQUEST_MIN);
            }
        };
    }

    /**
     * Built lazily on the first calendar request. Selecting a date goes through
     * updateSelectedDate, which clears all data and restarts the requests, and then closes the
     * popup.
     */
    private void initPopupWindow() {
        this.popupWindow = new FixedPopupWindow();
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(REQUEST_MIN));
        // Focusable and outside-touchable, so touches outside the content close the popup.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        View conentView = LayoutInflater.from(getContext()).inflate(R.layout.calendar_pop_layout, null);
        conentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlateAbnormalChangeView.this.popupWindow.dismiss();
            }
        });
        this.calendarView = (MaterialCalendarView) conentView.findViewById(R.id.calender_view);
        this.calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                updateSelectedDate(date.getDate());
                popupWindow.dismiss();
            }
        });
        this.calendarView.setShowOtherDates(6);
        this.calendarView.setArrowColor(-16739329);
        this.calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.tbl_arrow_left));
        this.calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.tbl_arrow_right));
        this.calendarView.setSelectionColor(getResources().getColor(R.color.red));
        this.calendarView.setHeaderTextAppearance(R.style.TextAppearance_AppCompat_Medium);
        this.calendarView.setWeekDayTextAppearance(R.style.TextAppearance_AppCompat_Medium);
        this.calendarView.setDateTextAppearance(R.style.CustomDayTextAppearance);
        this.calendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months)));
        this.calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
        this.calendarView.setTileSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, getResources().getDisplayMetrics()));
        this.calendarView.setTitleAnimationOrientation(0);
        this.popupWindow.setAnimationStyle(R.style.AnimPopwindow);
        this.popupWindow.setContentView(conentView);
        // MATCH_PARENT, so the half-transparent backdrop covers the screen. Tapping it
        // dismisses the popup through the content view's click listener.
        this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // This background replaces the transparent one set at the start of the method.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
    }

    /**
     * Inflates the layout into this view and caches its children; the chart gets this view as its
     * holder. mDip1 is one dip in pixels and is the unit for the margins built in code.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plate_abnormal_change_layout, this, true);
        this.mChartView = (PlateAbnormalChangeChartView) findViewById(R.id.chart_view);
        this.mChartView.setHolder(this);
        this.date_tv = (TextView) findViewById(R.id.date_tv);
        this.date_tv.setOnClickListener(this);
        this.change_layout = (FrameLayout) findViewById(R.id.change_list_layout);
        this.abnormal_change_text = (TextView) findViewById(R.id.abnormal_change_text);
        this.no_change_layout = findViewById(R.id.no_change_layout);
        this.no_change_iv = (ImageView) findViewById(R.id.no_change_iv);
        this.no_change_tv = (TextView) findViewById(R.id.no_change_tv);
        this.line_1 = findViewById(R.id.line_1);
        this.line_2 = findViewById(R.id.line_2);
        this.mDip1 = getResources().getDimensionPixelOffset(R.dimen.dip1);
    }

    /**
     * Parses the 2939 static reply for the base price. Fields are read strictly in order,
     * including those discarded, because each read moves the cursor. Once the base is set it
     * starts the minute chain: one 2985 request now and message 0 again in five seconds.
     */
    private void parse2939Data(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        ParseResponse response = new ParseResponse(data);
        response.readString();
        response.readString();
        int nType = response.readByte();
        // Decimal places the chart uses when formatting prices.
        this.mDecLen = response.readByte();
        response.readShort();
        int preClosePrice = response.readInt();
        int firstPrice = response.readInt();
        int secondPrice = response.readInt();
        response.readInt();
        int specialClosePrice = response.readInt();
        response.readByte();
        response.readInt();
        response.readByte();
        response.readShort();
        StockChartUtility.formatPrice(firstPrice, this.mDecLen);
        Drawer.formatPrice(secondPrice, this.mDecLen);
        int closePrice = preClosePrice;
        // For types 7, 8, 17 and 5 a nonzero special close replaces the previous close; otherwise
        // the previous close stands.
        if (nType == 7 || nType == 8 || nType == 17 || nType == 5) {
            if (specialClosePrice != 0) {
                closePrice = specialClosePrice;
            }
        }
        this.mClosePrice = closePrice;
        response.readInt();
        response.readString();
        response.readShort();
        response.readByte();
        response.close();
        sendMinRequest();
        // Removing pending message 0 first keeps a single timer in the chain.
        this.mHandler.removeMessages(0);
        this.mHandler.sendEmptyMessageDelayed(0, 5000L);
    }

    /**
     * Applies a 2955 quote reply to the change-rate cells. The fourth header short is the stock
     * count; each record yields a code, a close price and a latest price, from which Drawer gives
     * the cell text and color. Codes with no cell in zdfViewMap are read and skipped.
     */
    private void parse2955Data(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        ParseResponse response = new ParseResponse(data);
        response.readShort();
        response.readShort();
        response.readShort();
        int total = response.readShort();
        if (total > 0) {
            for (int i = REQUEST_MIN; i < total; i++) {
                try {
                    String code = response.readString();
                    response.readString();
                    response.readByte();
                    response.readByte();
                    int closePrice = response.readInt();
                    response.readInt();
                    int latestPrice = response.readInt();
                    response.readInt();
                    response.readInt();
                    response.readInt();
                    String zdfStr = Drawer.formatRate2(latestPrice, closePrice);
                    List<TextView> listViews = this.zdfViewMap.get(code);
                    if (listViews != null && listViews.size() > 0) {
                        for (TextView textView : listViews) {
                            textView.setTextColor(Drawer.getFiveColor(latestPrice, closePrice));
                            textView.setText(zdfStr);
                        }
                    }
                } catch (Exception e) {
                    // A read failure ends the loop, keeping the cells already updated.
                    break;
                }
            }
        }
        response.close();
    }

    /**
     * Parses a 2985 minute reply and merges it into mMinData. The header gives the point interval
     * in minutes, a mask of optional fields, the lowest minute index and the point count; points
     * are parsed only when the reply is compressed. Any exception is swallowed and skips the chart
     * update.
     */
    private void parse2985Data(byte[] data, boolean hasZip) {
        try {
            ParseResponse response = new ParseResponse(data);
            int interval = response.readByte();
            int mask = response.readByte();
            int lowestMinuteIndex = response.readShort();
            // An index of 0 or 1 below the stored one means the server started its series over, so
            // the old points are discarded and the chart redrawn empty instead of merging.
            if ((lowestMinuteIndex == REQUEST_MIN || lowestMinuteIndex == 1) && this.mMinIndex > lowestMinuteIndex) {
                clearMinData();
                this.mChartView.postInvalidate();
                response.close();
                return;
            }
            this.mMinIndex = lowestMinuteIndex;
            int totalDot = response.readShort();
            if (hasZip) {
                // Mask bit 1: a list of session ranges follows the header and each point starts
                // with its time.
                boolean bHaveTimes = (mask & 1) != 0;
                int mMinPoint = REQUEST_MIN;
                if (bHaveTimes) {
                    int timesNumber = response.readShort();
                    mMinPoint = REQUEST_MIN;
                    for (int i = REQUEST_MIN; i < timesNumber; i++) {
                        int start = response.readShort();
                        int end = response.readShort();
                        // Session length in minutes from HHMM start and end. Same day: 0930 to
                        // 1130 gives 2*60 + 0 = 120. When the end hour is earlier the range
                        // crosses midnight: 2100 to 0230 gives (2*60 + 30) + ((23 - 21)*60 + 60) =
                        // 150 + 180 = 330.
                        int minutes = getHour(start) <= getHour(end) ? ((getHour(end) - getHour(start)) * 60) + (getMin(end) - getMin(start)) : ((getHour(end) * 60) + getMin(end)) + (((23 - getHour(start)) * 60) + (60 - getMin(start)));
                        // Minutes divided by the interval give points; with interval 1, sessions
                        // 0930-1130 and 1300-1500 add up to 240.
                        mMinPoint += minutes / interval;
                    }
                }
                // No session list, or sessions that total zero points, fall back to 240.
                if (mMinPoint <= 0) {
                    mMinPoint = 240;
                }
                // One extra row holds the opening value, so 240 points become 241 rows; a reply
                // with more points is cut to this size.
                this.mMinTotalPoint = mMinPoint + 1;
                if (totalDot > this.mMinTotalPoint) {
                    totalDot = this.mMinTotalPoint;
                }
                // Allocated as int[mMinTotalPoint][2] only when missing; later replies reuse the
                // existing buffer.
                if (this.mMinData == null) {
                    int[] bufferDims = new int[2];
                    bufferDims[1] = 2;
                    bufferDims[REQUEST_MIN] = this.mMinTotalPoint;
                    this.mMinData = (int[][]) Array.newInstance(Integer.TYPE, bufferDims);
                }
                int[] dataDims = new int[2];
                dataDims[1] = 2;
                dataDims[REQUEST_MIN] = totalDot;
                int[][] data2D = (int[][]) Array.newInstance(Integer.TYPE, dataDims);
                // Each point: time in column 0 only when mask bit 1 is set, then the price, then
                // one extra int for each of mask bits 2, 4 and 8, read and dropped to keep the
                // cursor aligned.
                for (int i = REQUEST_MIN; i < data2D.length; i++) {
                    if (bHaveTimes) {
                        data2D[i][REQUEST_MIN] = response.readInt();
                    }
                    int aver = response.readInt();
                    if ((mask & 2) != 0) {
                        response.readInt();
                    }
                    if ((mask & 4) != 0) {
                        response.readInt();
                    }
                    if ((mask & 8) != 0) {
                        response.readInt();
                    }
                    data2D[i][1] = aver;
                }
                response.readInt();
                // The reply's own close price replaces the base set by the 2939 reply.
                this.mClosePrice = response.readInt();
                response.readByte();
                response.close();
                int zipNumber = data2D.length;
                if (this.mMinData == null) {
                    return;
                }
                // Merging: search from the end for the stored row whose time equals the first new
                // point's time and write the new points from there; if none matches they go after
                // the last stored row. Since sendMinRequest asks from the last stored index, 100
                // stored rows and a reply of 3 points starting at row 99's time give startPosition
                // 99 and a new length of 102.
                if (zipNumber > 0 && this.mMinDataLength != 0) {
                    int lastTime = data2D[REQUEST_MIN][REQUEST_MIN];
                    int startPosition = this.mMinDataLength;
                    int position = this.mMinDataLength - 1;
                    while (true) {
                        if (position < 0) {
                            break;
                        } else if (this.mMinData[position][REQUEST_MIN] != lastTime) {
                            position--;
                        } else {
                            startPosition = position;
                            break;
                        }
                    }
                    int allDataLength = startPosition + zipNumber;
                    // A result shorter than the stored data is not written, so a shorter reply
                    // cannot cut the series.
                    if (allDataLength >= this.mMinDataLength) {
                        // Copies row references, so the merged rows of mMinData are the arrays
                        // built from this reply.
                        System.arraycopy(data2D, REQUEST_MIN, this.mMinData, startPosition, zipNumber);
                        this.mMinDataLength = allDataLength;
                    }
                    checkPriceNull();
                } else if (zipNumber > 0) {
                    System.arraycopy(data2D, REQUEST_MIN, this.mMinData, REQUEST_MIN, zipNumber);
                    this.mMinDataLength = zipNumber;
                    checkPriceNull();
                }
                // The chart receives the whole buffer plus the filled length, close price and
                // decimal places.
                this.mChartView.setData(this.mMinData, this.mMinDataLength, this.mClosePrice, this.mDecLen);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses a 3001 reply carrying the day's abnormal-change events. The leading byte must be 2
     * and the sub-type 401, matching request3001Data, and the extend value is saved in
     * StockController for the next request. The body is JSON: zlib-compressed with a short length
     * prefix when bit 2 of its type is set, a plain string otherwise.
     */
    private void parse3001Data(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        ParseResponse response = new ParseResponse(data);
        if (response.readByte() == 2) {
            int subCount = response.readShort();
            int dateCount = response.readShort();
            // A second short equal to 2 ends parsing before any event data is read.
            if (dateCount == 2) {
                response.close();
                return;
            }
            response.readShort();
            int subExtend = response.readInt();
            StockController.getInstance().setWarnSubExtend(subExtend);
            if (subCount == 401) {
                int type = response.readInt();
                response.readInt();
                String dataContent = null;
                // A decompression failure leaves the content null, so nothing below runs.
                if ((type & 2) == 2) {
                    try {
                        int dataLen = response.readShort();
                        dataContent = new String(ZipUtil.decompressZlib(response.readBytesWithLength(dataLen)), "UTF-8");
                    } catch (Exception e) {
                    }
                } else {
                    dataContent = response.readString();
                }
                // Non-empty JSON replaces the event data, redraws the chart and rebuilds the list,
                // which in turn starts quote polling.
                if (!TextUtils.isEmpty(dataContent)) {
                    AbnormalChangeVo abnormalChangeVo = new AbnormalChangeVo();
                    abnormalChangeVo.decodeJson(dataContent);
                    updateAbnormalChangeData(abnormalChangeVo);
                    this.mChartView.postInvalidate();
                    updateBottomLayout();
                }
            }
        }
        response.close();
    }

    /**
     * Asks for static 2939 data of the fixed code SH000001, kept in staticDataRequest; the reply
     * sets the base price in parse2939Data.
     */
    private void request2939Data() {
        this.staticDataRequest = new NioRequest();
        this.staticDataRequest.setWhatThis("2939静态数据");
        WrapRequest request = new WrapRequest(2939);
        request.writeString("SH000001");
        this.staticDataRequest.addWrapRequest(request);
        this.staticDataRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(this.staticDataRequest);
    }

    /**
     * Requests quotes for all collected codes and reschedules itself in 15 seconds. With no codes
     * nothing is sent and no repeat is scheduled, until updateBottomLayout posts message 2 again.
     */
    private void request2955Data() {
        if (this.codes != null && this.codes.size() > REQUEST_MIN) {
            NioRequest request = new NioRequest();
            // Codes go out in batches of 50, one WrapRequest per batch. For example, 120 codes
            // give (120 + 49) / 50 = 3 batches of 50, 50 and 20.
            int typeNum = (this.codes.size() + 49) / 50;
            // Codes go out in batches of 50, one WrapRequest each, all inside a single NioRequest.
            for (int i = REQUEST_MIN; i < typeNum; i++) {
                Vector<String> codesTemp = new Vector<>();
                for (int j = i * 50; j < (i + 1) * 50 && j < this.codes.size(); j++) {
                    codesTemp.add(this.codes.get(j));
                }
                WrapRequest wrapRequest = new WrapRequest(2955);
                wrapRequest.writeShort(106);
                wrapRequest.writeShort(REQUEST_MIN);
                wrapRequest.writeVector(codesTemp);
                request.addWrapRequest(wrapRequest);
            }
            request.setRequestListener(this);
            NetworkManager.getInstance().sendRequest(request);
            this.mHandler.removeMessages(2);
            this.mHandler.sendEmptyMessageDelayed(2, 15000L);
        }
    }

    /**
     * Requests the events for today moved back by requestPosition days, written as an 8-digit
     * yyyyMMdd integer, and schedules itself again in 60 seconds. The 401 sub-request carries user
     * name, device id, platform type and version before the value 3 and the date.
     */
    private void request3001Data() {
        WrapRequest wrapRequest = new WrapRequest(3001);
        wrapRequest.writeByte(2);
        WrapRequest subRequest = new WrapRequest(401);
        subRequest.writeString(UserManager.getInstance().getUserName());
        subRequest.writeString(SettingManager.getInstance().getDeviceId());
        subRequest.writeByte(SettingManager.getInstance().getPlatformType());
        subRequest.writeString(SettingManager.getInstance().getVersion());
        subRequest.writeInt(3);
        Calendar c = Calendar.getInstance();
        // Field 5 is Calendar.DATE; a lenient Calendar carries a day below 1 into the previous
        // month.
        c.set(5, c.get(5) - this.requestPosition);
        subRequest.writeInt(Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(c.getTime())));
        // The extend value saved by the last parse3001Data goes back with the sub-request.
        wrapRequest.writeSubWrapRequest(subRequest, REQUEST_3001, StockController.getInstance().getWarnSubExtend());
        NioRequest request = new NioRequest(wrapRequest);
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
        this.mHandler.removeMessages(REQUEST_3001);
        this.mHandler.sendEmptyMessageDelayed(REQUEST_3001, 60000L);
    }

    /**
     * Runs on message 0. Without a base price (mClosePrice is -1) it fetches static data, whose
     * reply restarts this loop. With a base it polls minute data every 5 seconds only for position
     * 0 while the buffer is not full; once mMinDataLength reaches mMinTotalPoint, or for any other
     * position, the loop stops.
     */
    private void sendAutoRequest() {
        if (this.mClosePrice != -1) {
            if (this.requestPosition == 0 && this.mMinDataLength < this.mMinTotalPoint) {
                sendMinRequest();
                this.mHandler.removeMessages(0);
                this.mHandler.sendEmptyMessageDelayed(0, 5000L);
                return;
            }
            return;
        }
        request2939Data();
    }

    /**
     * Sends one 2985 minute request for the fixed code and requestPosition. The offset is the last
     * stored index, so the server resends the last point and parse2985Data overwrites it in place:
     * 50 stored points give offset 49, none give 0.
     */
    private void sendMinRequest() {
        WrapRequest wrapRequest = new WrapRequest(2985);
        wrapRequest.writeString("SH000001");
        wrapRequest.writeByte(this.requestPosition);
        wrapRequest.writeByte(REQUEST_MIN);
        wrapRequest.writeByte(1);
        int offset = this.mMinDataLength - 1;
        if (offset < 0) {
            offset = REQUEST_MIN;
        }
        wrapRequest.writeShort(offset);
        wrapRequest.writeShort(REQUEST_MIN);
        wrapRequest.setWhatThis("2985历史分时-" + "SH000001" + ";position=" + this.requestPosition);
        // 保存最后一个
        this.m2985Request = new NioRequest(wrapRequest);
        m2985Request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        // The position travels with the request as extra data.
        m2985Request.setExtraData(this.requestPosition);
        m2985Request.setRequestListener(this);		// 设置监听器
        NetworkManager.getInstance().sendRequest(m2985Request);
    }

    /**
     * Opens the calendar on the current selection, limited to a fixed earliest day and today, in
     * month mode with weeks starting on Sunday (Calendar value 1). Gravity 81 is BOTTOM |
     * CENTER_HORIZONTAL on the current activity's decor view.
     */
    private void showCalendarPopWindow() {
        if (this.popupWindow == null) {
            initPopupWindow();
        }
        CalendarDay calendarDay = CalendarDay.from(this.mCurrentCalendar.get(1), this.mCurrentCalendar.get(2), this.mCurrentCalendar.get(5));
        this.calendarView.setCurrentDate(calendarDay);
        this.calendarView.setSelectedDate(calendarDay);
        Calendar calendar = Calendar.getInstance();
        this.calendarView.state().edit().setFirstDayOfWeek(1).setMinimumDate(CalendarDay.from(1989, 1, 1)).setMaximumDate(CalendarDay.from(calendar.get(1), calendar.get(2), calendar.get(5))).setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        this.popupWindow.showAtLocation(PushManager.getInstance().getCurrentActivity().getWindow().getDecorView(), 81, REQUEST_MIN, REQUEST_MIN);
        this.popupWindow.update();
    }

    /**
     * Replaces the event list and rebuilds the time grouping and code keys from it; a null data
     * list keeps the previous events. Dict labels are merged into mDictMap. Several events at one
     * time share one list, in reply order.
     */
    private void updateAbnormalChangeData(AbnormalChangeVo abnormalChangeVo) {
        if (abnormalChangeVo != null) {
            if (abnormalChangeVo.data != null) {
                this.mDataItems = abnormalChangeVo.data;
                this.mAbnormalChangeMap.clear();
                this.mCodePriceMap.clear();
                for (AbnormalChangeVo.dataItem ditem : abnormalChangeVo.data) {
                    List<AbnormalChangeVo.dataItem> dlist = this.mAbnormalChangeMap.get(ditem.time.replace(":", ""));
                    if (dlist == null) {
                        dlist = new ArrayList<>();
                    }
                    dlist.add(ditem);
                    this.mAbnormalChangeMap.put(ditem.time.replace(":", ""), dlist);
                    if (ditem.stks != null && ditem.stks.size() > REQUEST_MIN) {
                        for (AbnormalChangeVo.stksItem sitem : ditem.stks) {
                            this.mCodePriceMap.put(sitem.schg, "");
                        }
                    }
                }
            }
            if (abnormalChangeVo.dict != null) {
                for (AbnormalChangeVo.dictItem item : abnormalChangeVo.dict) {
                    this.mDictMap.put(item.type, item.show);
                }
            }
        }
    }

    /**
     * Rebuilds the event list from mDataItems. Each event gets a header row (time, dot, name, type
     * label) and a two-column grid of stock cells whose first cell is the event's own code.
     * Change-rate cells start as "--" and are registered in zdfViewMap for parse2955Data, and time
     * views go to timeViewMap for setSelectedChangeTime. Colors are read from the fields at build
     * time, so a theme change needs this rebuild.
     */
    private void updateBottomLayout() {
        this.change_layout.removeAllViews();
        this.zdfViewMap.clear();
        this.timeViewMap.clear();
        if (this.mDataItems != null && this.mDataItems.size() > 0) {
            View lineView = new View(getContext());
            lineView.setBackgroundColor(this.horizontalLineColor);
            // A half-dip vertical rule at 57 dips from the left, full height, placed under the
            // list.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.mDip1 / 2, -1);
            params.leftMargin = this.mDip1 * 57;
            this.change_layout.addView(lineView, params);
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            // Iterates from the end, so the last event of the reply is shown on top.
            for (int i = this.mDataItems.size() - 1; i >= 0; i--) {
                LinearLayout tempLayout = new LinearLayout(getContext());
                tempLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout item = new LinearLayout(getContext());
                item.setOrientation(LinearLayout.HORIZONTAL);
                TextView timeTv = new TextView(getContext());
                timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                // Highlights the time of the selected event, using the same key form as
                // setSelectedChangeTime.
                if ((this.mDataItems.get(i).time + "+" + this.mDataItems.get(i).code).equals(this.mSelectedChangeTime)) {
                    timeTv.setTextColor(-1);
                    timeTv.setBackgroundColor(-1099463);
                } else {
                    timeTv.setTextColor(this.bottomTimeTextColor);
                }
                timeTv.setText(this.mDataItems.get(i).time);
                timeTv.setMaxLines(1);
                timeTv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(this.mDip1 * 37, -2);
                timeParams.gravity = 16;
                item.addView(timeTv, timeParams);
                this.timeViewMap.put(this.mDataItems.get(i).time + "+" + this.mDataItems.get(i).code, timeTv);
                ImageView image = new ImageView(getContext());
                image.setImageResource(this.no_change_round_image_id);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(this.mDip1 * 10, this.mDip1 * 10);
                imageParams.leftMargin = this.mDip1 * 5;
                imageParams.gravity = 16;
                item.addView(image, imageParams);
                TextView nameTv = new TextView(getContext());
                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                nameTv.setTextColor(this.bottomTitleTextColor);
                nameTv.setText(this.mDataItems.get(i).name);
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameParams.leftMargin = this.mDip1 * 5;
                nameParams.gravity = 16;
                item.addView(nameTv, nameParams);
                TextView typeTv = new TextView(getContext());
                typeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                // Types 6 and 8 use the up color, the same types canDrawChange accepts.
                if (this.mDataItems.get(i).type == 6 || this.mDataItems.get(i).type == 8) {
                    typeTv.setTextColor(this.bottomUpColor);
                } else {
                    typeTv.setTextColor(this.bottomDownColor);
                }
                typeTv.setText(getAbnormalChangeDictByType(this.mDataItems.get(i).type));
                LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                typeParams.leftMargin = this.mDip1 * 2;
                typeParams.gravity = 16;
                item.addView(typeTv, typeParams);
                tempLayout.addView(item);
                // Cell count is the event itself plus its related stocks; rows hold two cells, so
                // k steps by 2.
                int count = 1;
                if (this.mDataItems.get(i).stks != null && this.mDataItems.get(i).stks.size() > 0) {
                    count = 1 + this.mDataItems.get(i).stks.size();
                }
                // Left cell k is the event's code when k is 0, else stks[k-1]; the right cell is
                // stks[k], which is cell k+1. Three related stocks give count 4 and rows (event,
                // stks[0]) and (stks[1], stks[2]); two give count 3 and the second row's right
                // cell is empty.
                for (int k = REQUEST_MIN; k < count; k += 2) {
                    LinearLayout subLayout = new LinearLayout(getContext());
                    subLayout.setOrientation(LinearLayout.HORIZONTAL);
                    RelativeLayout leftStockLayout = new RelativeLayout(getContext());
                    leftStockLayout.setPadding(this.mDip1 * 2, this.mDip1 * 2, this.mDip1 * 2, this.mDip1 * 2);
                    leftStockLayout.setBackgroundColor(this.bottomItemBgColor);
                    if (k < count) {
                        TextView stockNameTv = new TextView(getContext());
                        stockNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        String stockName = null;
                        String stockCode = null;
                        if (k == 0) {
                            stockNameTv.setTextColor(this.bottomFirstTextColor);
                            stockName = this.mDataItems.get(i).name;
                            stockCode = this.mDataItems.get(i).code;
                        } else {
                            stockNameTv.setTextColor(this.bottomTextColor);
                            stockName = this.mDataItems.get(i).stks.get(k - 1).snm;
                            stockCode = this.mDataItems.get(i).stks.get(k - 1).sc;
                        }
                        stockNameTv.setText(stockName);
                        RelativeLayout.LayoutParams snmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        snmParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        snmParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        snmParams.leftMargin = this.mDip1 * 5;
                        leftStockLayout.addView(stockNameTv, snmParams);
                        TextView itemZdfTv = new TextView(getContext());
                        itemZdfTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        itemZdfTv.setTextColor(this.bottomUpColor);
                        itemZdfTv.setText("--");
                        RelativeLayout.LayoutParams zdfParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        zdfParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        zdfParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        zdfParams.rightMargin = this.mDip1 * 5;
                        leftStockLayout.addView(itemZdfTv, zdfParams);
                        // Collects the code for 2955 quotes without adding duplicates.
                        if (!this.codes.contains(stockCode)) {
                            this.codes.add(stockCode);
                        }
                        List<TextView> itemList = this.zdfViewMap.get(stockCode);
                        if (itemList == null) {
                            itemList = new ArrayList<>();
                        }
                        itemList.add(itemZdfTv);
                        // The tags let onClick open the stock chart for this cell.
                        leftStockLayout.setTag(R.id.tag_code, stockCode);
                        leftStockLayout.setTag(R.id.tag_name, stockName);
                        this.zdfViewMap.put(stockCode, itemList);
                    }
                    // A cell with nothing to show gets zero height; weight 1 still keeps both
                    // columns the same width.
                    LinearLayout.LayoutParams leftStockLayoutParams = new LinearLayout.LayoutParams(REQUEST_MIN, k < count ? -2 : REQUEST_MIN, 1.0f);
                    leftStockLayoutParams.rightMargin = this.mDip1 * 5;
                    subLayout.addView(leftStockLayout, leftStockLayoutParams);
                    leftStockLayout.setOnClickListener(this);
                    RelativeLayout rightStockLayout = new RelativeLayout(getContext());
                    rightStockLayout.setPadding(this.mDip1 * 2, this.mDip1 * 2, this.mDip1 * 2, this.mDip1 * 2);
                    rightStockLayout.setBackgroundColor(this.bottomItemBgColor);
                    if (k + 1 < count) {
                        TextView rightStockNameTv = new TextView(getContext());
                        rightStockNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        rightStockNameTv.setTextColor(this.bottomTextColor);
                        String rightStockName = this.mDataItems.get(i).stks.get(k).snm;
                        rightStockNameTv.setText(rightStockName);
                        String rightStockCode = this.mDataItems.get(i).stks.get(k).sc;
                        RelativeLayout.LayoutParams rightSnmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rightSnmParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        rightSnmParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        rightSnmParams.leftMargin = this.mDip1 * 5;
                        rightStockLayout.addView(rightStockNameTv, rightSnmParams);
                        TextView rightItemZdfTv = new TextView(getContext());
                        rightItemZdfTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        rightItemZdfTv.setTextColor(this.bottomUpColor);
                        rightItemZdfTv.setText("--");
                        RelativeLayout.LayoutParams rightZdfParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rightZdfParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rightZdfParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        rightZdfParams.rightMargin = this.mDip1 * 5;
                        rightStockLayout.addView(rightItemZdfTv, rightZdfParams);
                        if (!this.codes.contains(rightStockCode)) {
                            this.codes.add(rightStockCode);
                        }
                        List<TextView> rightItemList = this.zdfViewMap.get(rightStockCode);
                        if (rightItemList == null) {
                            rightItemList = new ArrayList<>();
                        }
                        rightItemList.add(rightItemZdfTv);
                        this.zdfViewMap.put(rightStockCode, rightItemList);
                        rightStockLayout.setTag(R.id.tag_code, rightStockCode);
                        rightStockLayout.setTag(R.id.tag_name, rightStockName);
                    }
                    LinearLayout.LayoutParams rightStockLayoutParams = new LinearLayout.LayoutParams(REQUEST_MIN, k + 1 < count ? -2 : REQUEST_MIN, 1.0f);
                    rightStockLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
                    subLayout.addView(rightStockLayout, rightStockLayoutParams);
                    rightStockLayout.setOnClickListener(this);
                    LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    subLayoutParams.leftMargin = this.mDip1 * 50;
                    subLayoutParams.rightMargin = this.mDip1 * 20;
                    subLayoutParams.topMargin = this.mDip1 * 10;
                    tempLayout.addView(subLayout, subLayoutParams);
                }
                LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tempLayoutParams.topMargin = this.mDip1 * 5;
                list.addView(tempLayout, tempLayoutParams);
            }
            FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            listParams.leftMargin = this.mDip1 * 10;
            this.change_layout.addView(list, listParams);
            this.no_change_layout.setVisibility(View.GONE);
            // Asks for quotes at once to fill the new cells; request2955Data keeps repeating from
            // there.
            this.mHandler.sendEmptyMessage(2);
            return;
        }
        // With no items, the empty-state view is shown.
        this.no_change_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the chosen day, which the calendar popup opens on, shows it as yyyy-MM-dd, clears all
     * data and restarts the chain through message 0.
     */
    private void updateSelectedDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.mCurrentCalendar = calendar;
        this.date_tv.setText(new SimpleDateFormat("yyyy-MM-dd").format(this.mCurrentCalendar.getTime()));
        resetViews();
        this.mHandler.sendEmptyMessage(REQUEST_MIN);
    }

    /**
     * True only for event types 8 and 6.
     */
    public boolean canDrawChange(AbnormalChangeVo.dataItem etlChangeData) {
        return etlChangeData.type == 8 || etlChangeData.type == 6;
    }

    /**
     * Switches the palette for BLACK or for any other look face, passes the look face to the chart
     * and rebuilds the list so the new colors reach the views built in code.
     */
    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            this.horizontalLineColor = -6842473;
            this.bottomTimeTextColor = -5127978;
            this.bottomTitleTextColor = -1;
            this.bottomFirstTextColor = -8616031;
            this.bottomTextColor = -1710619;
            this.bottomItemBgColor = -14736851;
            this.bottomUpColor = -1099463;
            this.bottomDownColor = -16668101;
            this.abnormal_change_text.setTextColor(-1);
            this.no_change_iv.setImageResource(R.drawable.no_change_image_black);
            this.no_change_tv.setTextColor(-10066330);
            this.no_change_round_image_id = R.drawable.no_change_round_image_black;
            this.line_1.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color));
            this.line_2.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color));
        } else {
            this.horizontalLineColor = -6842473;
            this.bottomTimeTextColor = -14540254;
            this.bottomTitleTextColor = -14540254;
            this.bottomFirstTextColor = -10066330;
            this.bottomTextColor = -14540254;
            this.bottomItemBgColor = -986891;
            this.bottomUpColor = -1099463;
            this.bottomDownColor = -16668101;
            this.abnormal_change_text.setTextColor(-14540254);
            this.no_change_iv.setImageResource(R.drawable.no_change_image_white);
            this.no_change_tv.setTextColor(-10066330);
            this.no_change_round_image_id = R.drawable.no_change_round_image_white;
            this.line_1.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color_white));
            this.line_2.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color_white));
        }
        this.mChartView.changeLookFace(lookFace);
        updateBottomLayout();
    }

    /**
     * Looks up events by HHMM key; a time shorter than four characters gets one leading zero, so
     * "935" finds "0935". Returns null when there are none.
     */
    public List<AbnormalChangeVo.dataItem> getAbnormalChangeByTime(String time) {
        if (time.length() < 4) {
            time = "0" + time;
        }
        return this.mAbnormalChangeMap.get(time);
    }

    /**
     * Returns the dict label for an event type, or null when no dict entry for it has arrived.
     */
    public String getAbnormalChangeDictByType(int type) {
        return this.mDictMap.get(Integer.valueOf(type));
    }

    public String getSelectedChangeTime() {
        return this.mSelectedChangeTime;
    }

    /**
     * Routes each reply by protocol type to its parser. After a 2985 reply, if no events are
     * loaded, it asks for them at once; request3001Data then repeats every 60 seconds. Other
     * response classes, null data and parse exceptions are ignored.
     */
    @Override
    // 请求网络数据得到的结果
    public void handleResponse(IRequest request, IResponse response) {
        if (response == null) {
            return;
        }
        if (response instanceof NioResponse) {
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData data = nioResponse.getData();
            if (data != null) {
                try {
                    byte[] array = data.data;
                    if (array != null) {
                        if (data.protocolType == 2985) {
                            parse2985Data(array, nioResponse.isZip());
                            if (this.mDataItems == null) {
                                this.mHandler.sendEmptyMessage(REQUEST_3001);
                            }
                        } else if (data.protocolType == 2939) {
                            parse2939Data(array);
                        } else if (data.protocolType == 3001) {
                            parse3001Data(array);
                        } else if (data.protocolType == 2955) {
                            parse2955Data(array);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
    }

    /**
     * Cells tagged with a code open that stock's chart with its name and code in the bundle; the
     * date label opens the calendar. Untagged cells, such as empty right cells, do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.tag_code) != null) {
            String code = (String) v.getTag(R.id.tag_code);
            String name = (String) v.getTag(R.id.tag_name);
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("name", name);
            StockVo stockVo = new StockVo(name, code, 1, false);
            LinkageJumpUtil.gotoStockChart(getRootView().getContext(), stockVo, bundle);
        } else if (v.getId() == R.id.date_tv) {
            showCalendarPopWindow();
        }
    }

    /**
     * Stops polling and closes an open calendar before the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        stopAutoRequest();
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void netException(IRequest request, Exception e) {
    }

    /**
     * Clears minute data and events, then rebuilds the list, which shows the empty state.
     */
    public void resetViews() {
        clearMinData();
        clearAbnormalChangeData();
        updateBottomLayout();
    }

    /**
     * Moves the highlight from the old selected time view to the new one and redraws the chart.
     * Null or an unchanged key is ignored; a key without a view still becomes the selection.
     */
    public void setSelectedChangeTime(String selectedChangeTime) {
        if (selectedChangeTime != null && !selectedChangeTime.equals(this.mSelectedChangeTime)) {
            TextView lastTv = this.timeViewMap.get(this.mSelectedChangeTime);
            if (lastTv != null) {
                lastTv.setTextColor(this.bottomTimeTextColor);
                lastTv.setBackgroundColor(REQUEST_MIN);
            }
            TextView selectTv = this.timeViewMap.get(selectedChangeTime);
            if (selectTv != null) {
                selectTv.setTextColor(-1);
                selectTv.setBackgroundColor(-1099463);
            }
            this.mSelectedChangeTime = selectedChangeTime;
            this.mChartView.postInvalidate();
        }
    }

    /**
     * VISIBLE (0) starts polling; INVISIBLE or GONE stops it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == 0) {
            startAutoRequest();
        } else {
            stopAutoRequest();
        }
    }

    /**
     * Picks the day to show and restarts the chain: on Saturday (DAY_OF_WEEK 7) it steps back one
     * day and on Sunday (1) two, so a weekend shows Friday. Pending messages 0 and 1 are removed
     * first; updateSelectedDate posts message 0 again. It also registers the market dispatch
     * listener.
     */
    public void startAutoRequest() {
        this.mHandler.removeMessages(REQUEST_MIN);
        this.mHandler.removeMessages(REQUEST_3001);
        Calendar c = Calendar.getInstance();
        int currentDay = c.get(5);
        if (c.get(7) == 7) {
            c.set(5, currentDay - 1);
        } else if (c.get(7) == 1) {
            c.set(5, currentDay - 2);
        }
        updateSelectedDate(c.getTime());
        NetworkManager.getInstance().addMarketDispatchListener(this.mMarketDispatchListener);
    }

    /**
     * Removes the listener and all three message codes, which ends every polling loop.
     */
    public void stopAutoRequest() {
        NetworkManager.getInstance().removeMarketDispatchListener(this.mMarketDispatchListener);
        this.mHandler.removeMessages(REQUEST_MIN);
        this.mHandler.removeMessages(REQUEST_3001);
        this.mHandler.removeMessages(REQUEST_2955);
    }
}
