/*
 * Shows the option list for one underlying stock, with a quote header above a table grouped by the
 * date values the server returns. Protocols 2939 and 2940 fill the header (name, decimal length,
 * last close and current price) and repeat through the auto-request period. Protocol 3203 supplies
 * the date list, and protocol 3202 supplies the rows for each date in pages of 25. Every response
 * passes through handleResponse, which dispatches on protocolType. The fields dates, chListTmp and
 * mLatest3202 share one index or key per date, and a handler message re-sends the first page for
 * every date each `time` ms until a lifecycle callback cancels it.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.OptionSettingParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.Stock3202Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.OptionListView;
import com.android.dazhihui.ui.widget.OptionSetting;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionListNewActivity extends BaseActivity implements DzhHeader.TitleCreator, View.OnClickListener, DzhHeader.OnChildClickedListener {
    /**
     * The handler's message code. handleMessage tests the literal 222, which equals this constant.
     */
    private static final int MSG_3202 = 222;
    /**
     * Request code for the OptionSetting screen. onActivityResult rebuilds the headers and resets
     * sorting when it sees this code.
     */
    private static final int RESULT_ID = 111;
    /**
     * Page size for protocol 3202. send3202DataFirst, send3202DataFollow and the full-page check
     * in handleResponse all use the literal 25, which has the same value.
     */
    private static final int RESULT_LENGTH = 25;
    /**
     * Stays null until the first 3203 response arrives, then holds the values in server order.
     * Index i is group i of the table (updateFaList) and also buffer i of chListTmp.
     */
    public List<Integer> dates;
    private LinearLayout bottom_bs_layout;
    /**
     * Holds one accumulating row buffer per date, at the same index as in dates. It is rebuilt on
     * each 3203 response, and a buffer reaches the table only once it holds allCount rows.
     */
    private List<List<Stock3202Vo>> chListTmp;
    private ImageView header_iv;
    /**
     * Raw integer price. It is formatted with mDecLen and compared with mLastClosePrice to get the
     * text and colour.
     */
    private int mCurrentPrice;
    private TextView mCurrentPriceView;
    /**
     * Decimal length read from the 2939 response. It stays 0 until that response arrives, so a
     * 2940 received earlier is formatted with no decimals.
     */
    private int mDecLen;
    private int mLastClosePrice;
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener;
    private OptionListView mOptionListTable;
    private NioRequest mOptionRquest;
    private NioRequest mOptionRquest_3202;
    private NioRequest mOptionRquest_3203;
    private TextView mRaiseDownPercentageView;
    private TextView mRaiseDownPointView;
    private View mRootView;
    private TextView mStockCodeView;
    private TextView mStockNameView;
    private View mStockTitleLayout;
    private OnChrildClickListener onChrildClickListener;
    private OnHeaderChrildClickListener onHeaderChrildClickListener;
    private ImageView setting;
    private String stockCode;
    private String stockName;
    /**
     * Refresh period in milliseconds. It drives both the auto-request period and the 3202 polling
     * delay.
     */
    private int time;
    private DzhHeader mDzhHeader = null;
    /**
     * shot, sortType and type are the sort column code, direction byte and flag byte written into
     * every 3202 request. They start at 1, 1, 0, and resetsort restores those values.
     */
    private int shot = 1;
    private int sortType = 1;
    private int type = 0;
    // Latest 3202 request per date. Only responses to it are applied to that date's rows.
    private Map<Integer, Request3202Extra> mLatest3202 = new HashMap();
    /**
     * On each tick it re-sends the first 3202 page for every known date, then schedules itself
     * again after `time` ms. Removing pending messages before scheduling keeps at most one tick
     * queued, and the loop stops only when onPause, onStop or onDestroy removes the message.
     */
    private Handler mRequestHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 222) {
                if (OptionListNewActivity.this.dates != null) {
                    int i = 0;
                    while (i < OptionListNewActivity.this.dates.size()) {
                        OptionListNewActivity.this.send3202DataFirst(OptionListNewActivity.this.dates.get(i).intValue(), OptionListNewActivity.this.shot, OptionListNewActivity.this.sortType, OptionListNewActivity.this.type);
                        i++;
                    }
                }
                OptionListNewActivity.this.mRequestHandler.removeMessages(OptionListNewActivity.MSG_3202);
                OptionListNewActivity.this.mRequestHandler.sendEmptyMessageDelayed(OptionListNewActivity.MSG_3202, (long) OptionListNewActivity.this.time);
            }
        }
    };

    public interface OnChrildClickListener {
        void onChrildClick(int groupPosition, int chrildPosition, boolean isBuy);
    }

    public interface OnHeaderChrildClickListener {
        void onChrildClick(OptionListView.Header header);
    }

    /**
     * Tags one 3202 request. isFirst marks the offset-0 request, whose response clears the date's
     * buffer and may trigger the follow-up pages. Object identity is what handleResponse compares
     * against mLatest3202.
     */
    public static class Request3202Extra {
        public int date = -1;
        public boolean isFirst = false;
    }

    /**
     * Bundles 2939 (code, name, type, last close) and 2940 (current price) into one NioRequest. It
     * registers that request as the auto request, so the adapter repeats it every `time` ms.
     */
    private void sendData() {
        WrapRequest[] wrapRequestArr = new WrapRequest[2];
        wrapRequestArr[0] = new WrapRequest(2939);
        wrapRequestArr[0].writeString(this.stockCode);
        wrapRequestArr[1] = new WrapRequest(2940);
        wrapRequestArr[1].writeString(this.stockCode);
        this.mOptionRquest = new NioRequest(wrapRequestArr);
        this.mOptionRquest.setExtraData("OptionListNewActivity PROTOCOL_2939、PROTOCOL_2940");
        registRequestListener(this.mOptionRquest);
        setAutoRequest(this.mOptionRquest);
        sendRequest(this.mOptionRquest);
        this.mRequestAdapter.setAutoRequestPeriod(this.time);
        showProgress();
    }

    /**
     * Re-requests the header quote and the date list. The 3203 response then reloads the first
     * date and restarts the polling tick, which lets onResume and the header refresh button
     * restart everything.
     */
    private void refresh() {
        sendData();
        send3203Data();
        showProgress();
    }

    /**
     * Restores the default sort (column 1, sortType 1, type 0) used before any header is clicked.
     */
    private void resetsort() {
        this.shot = 1;
        this.sortType = 1;
        this.type = 0;
    }

    /**
     * The order of setup matters. `time` is set before sendData because sendData uses it as the
     * auto-request period. chListTmp exists before send3203Data because the 3203 response clears
     * and fills it. The stock code is read from the StockVo parcel when present, otherwise from
     * the "code" and "name" strings.
     */
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.option_new_list_fragment);
        this.mRootView = findViewById(R.id.root_view);
        this.mDzhHeader = (DzhHeader) findViewById(R.id.title_layout);
        this.mDzhHeader.setOnHeaderButtonClickListener(this);
        this.mStockTitleLayout = findViewById(R.id.middle_layout);
        this.setting = (ImageView) findViewById(R.id.setting);
        this.setting.setOnClickListener(this);
        this.mStockTitleLayout.setOnClickListener(this);
        this.mStockNameView = (TextView) findViewById(R.id.stock_name_view);
        this.mStockCodeView = (TextView) findViewById(R.id.stock_code_view);
        this.mCurrentPriceView = (TextView) findViewById(R.id.current_price_view);
        this.mRaiseDownPointView = (TextView) findViewById(R.id.raise_down_point_view);
        this.mRaiseDownPercentageView = (TextView) findViewById(R.id.raise_down_percentage);
        this.header_iv = (ImageView) findViewById(R.id.header_iv);
        this.bottom_bs_layout = (LinearLayout) findViewById(R.id.bottom_bs_layout);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            StockVo vo = (StockVo) data.getParcelable("stock_vo");
            if (vo != null) {
                this.stockCode = vo.getCode();
                this.stockName = vo.getName();
                vo.getType();
            } else {
                this.stockCode = data.getString("code");
                this.stockName = data.getString("name");
                data.getInt("type");
            }
            data.getInt("option_type");
        }
        this.mDzhHeader.create(this, this);
        this.mOptionListTable = (OptionListView) findViewById(R.id.option_list_table);
        // Reacts only when the clicked group is collapsed, that is, about to expand. It fetches
        // that date's first page and pushes the next polling tick a full period away. Returning
        // false lets the list carry out its normal expand and collapse. Group position is used
        // directly as an index into dates.
        this.mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                if (!OptionListNewActivity.this.mOptionListTable.getmListView().isGroupExpanded(groupPosition)) {
                    OptionListNewActivity.this.send3202DataFirst(OptionListNewActivity.this.dates.get(groupPosition).intValue(), OptionListNewActivity.this.shot, OptionListNewActivity.this.sortType, OptionListNewActivity.this.type);
                    OptionListNewActivity.this.mRequestHandler.removeMessages(OptionListNewActivity.MSG_3202);
                    OptionListNewActivity.this.mRequestHandler.sendEmptyMessageDelayed(OptionListNewActivity.MSG_3202, (long) OptionListNewActivity.this.time);
                }
                return false;
            }
        };
        this.mOptionListTable.setOnGroupClickListener(this.mOnGroupClickListener);
        // Reads the clicked row from the table's own child list. isBuy picks the buy-side or
        // sell-side code and name, while the stock type always comes from the row. It then opens
        // the chart with a code/name bundle.
        this.onChrildClickListener = new OnChrildClickListener() {
            public void onChrildClick(int groupPosition, int chrildPosition, boolean isBuy) {
                String code;
                String name;
                int type = ((Stock3202Vo) ((List) OptionListNewActivity.this.mOptionListTable.getChList().get(groupPosition)).get(chrildPosition)).type;
                if (isBuy) {
                    code = ((Stock3202Vo) ((List) OptionListNewActivity.this.mOptionListTable.getChList().get(groupPosition)).get(chrildPosition)).code_buy;
                    name = ((Stock3202Vo) ((List) OptionListNewActivity.this.mOptionListTable.getChList().get(groupPosition)).get(chrildPosition)).name_buy;
                } else {
                    code = ((Stock3202Vo) ((List) OptionListNewActivity.this.mOptionListTable.getChList().get(groupPosition)).get(chrildPosition)).code_sell;
                    name = ((Stock3202Vo) ((List) OptionListNewActivity.this.mOptionListTable.getChList().get(groupPosition)).get(chrildPosition)).name_sell;
                }
                LinkageJumpUtil.gotoStockChart(OptionListNewActivity.this, new StockVo(name, code, type, false), OptionListNewActivity.this.paramsForJump(code, name));
            }
        };
        this.mOptionListTable.setOnChrildClickListener(this.onChrildClickListener);
        // Maps the clicked header's name to a sort column code, and a name not in the chain leaves
        // shot unchanged. sortStatus 1 to 4 maps to (sortType, type) as (0,0), (1,0), (0,1),
        // (1,1), and any other status keeps the previous pair. For example, status 3 sends
        // sortType 0 with type 1.
        this.onHeaderChrildClickListener = new OnHeaderChrildClickListener() {
            public void onChrildClick(OptionListView.Header header) {
                if (header != null && header.name.equals("最新价")) {
                    OptionListNewActivity.this.shot = 2;
                } else if (header != null && header.name.equals("涨跌幅%")) {
                    OptionListNewActivity.this.shot = 3;
                } else if (header != null && header.name.equals("历史波动率")) {
                    OptionListNewActivity.this.shot = 5;
                } else if (header != null && header.name.equals("隐波率")) {
                    OptionListNewActivity.this.shot = 6;
                } else if (header != null && header.name.equals("持仓量")) {
                    OptionListNewActivity.this.shot = 7;
                } else if (header != null && header.name.equals("成交量")) {
                    OptionListNewActivity.this.shot = 8;
                } else if (header != null && header.name.equals("成交额")) {
                    OptionListNewActivity.this.shot = 9;
                }
                if (header != null) {
                    if (header.sortStatus == 1) {
                        OptionListNewActivity.this.sortType = 0;
                        OptionListNewActivity.this.type = 0;
                    } else if (header.sortStatus == 2) {
                        OptionListNewActivity.this.sortType = 1;
                        OptionListNewActivity.this.type = 0;
                    } else if (header.sortStatus == 3) {
                        OptionListNewActivity.this.sortType = 0;
                        OptionListNewActivity.this.type = 1;
                    } else if (header.sortStatus == 4) {
                        OptionListNewActivity.this.sortType = 1;
                        OptionListNewActivity.this.type = 1;
                    }
                }
                // Sends an immediate tick only after dates are known. That tick re-requests every
                // date with the new sort and reschedules polling.
                if (OptionListNewActivity.this.dates != null) {
                    OptionListNewActivity.this.mRequestHandler.removeMessages(OptionListNewActivity.MSG_3202);
                    OptionListNewActivity.this.mRequestHandler.sendEmptyMessage(OptionListNewActivity.MSG_3202);
                }
            }
        };
        this.mOptionListTable.setmOnHeaderChrildClickListener(this.onHeaderChrildClickListener);
        initHeader();
        // For example, a rank of 3 gives 3000 ms. A rank of 0 gives 0, which is replaced by 5000
        // so the polling never runs with no delay.
        this.time = StockController.getInstance().getTimeRank() * 1000;
        if (this.time == 0) {
            this.time = 5000;
        }
        this.chListTmp = new ArrayList();
        sendData();
        send3203Data();
        changeLookFace(this.mLookFace);
    }

    /**
     * Builds the extras bundle passed with every chart jump, holding the target's code and name.
     */
    private Bundle paramsForJump(String code, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        return bundle;
    }

    /**
     * Cancels the pending polling tick so no 3202 requests go out while the screen is hidden.
     * onResume calls refresh, and the 3203 response restarts the tick.
     */
    public void onPause() {
        if (this.mRequestHandler != null) {
            this.mRequestHandler.removeMessages(MSG_3202);
        }
        super.onPause();
    }

    public void onStop() {
        if (this.mRequestHandler != null) {
            this.mRequestHandler.removeMessages(MSG_3202);
        }
        super.onStop();
    }

    public void onDestroy() {
        if (this.mRequestHandler != null) {
            this.mRequestHandler.removeMessages(MSG_3202);
        }
        super.onDestroy();
    }

    /**
     * Fires on every return to the screen, including the first one after init. This means header
     * and date requests may go out twice at startup.
     */
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Dispatches on the tapped header button's Integer tag: 0 closes the screen, 2 refreshes, 3
     * opens stock search. Other tags do nothing, and the method returns true in every case.
     */
    public boolean OnChildClick(View view) {
        switch (((Integer) view.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 2:
                refresh();
                break;
            case 3:
                Intent intent = new Intent(this, SearchStockActivity.class);
                startActivity(intent);
                break;
        }
        return true;
    }

    /**
     * The settings icon opens OptionSetting for a result. The stock title area opens the chart of
     * the underlying, with type -1.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.setting) {
            startActivityForResult(new Intent(this, OptionSetting.class), RESULT_ID);
        } else if (v.getId() == R.id.middle_layout) {
            LinkageJumpUtil.gotoStockChart(this, new StockVo(this.stockName, this.stockCode, -1, false), paramsForJump(this.stockCode, this.stockName));
        }
    }

    /**
     * Requests the first page (offset 0, count 25) for one date. Fields are written in this fixed
     * order: code, date, a constant int, three sort bytes, offset, count. A new extra is stored as
     * the latest for this date, so responses still in flight from older requests for the date are
     * dropped.
     */
    private void send3202DataFirst(int date, int shot, int sortType, int type) {
        WrapRequest[] wrapRequestArr = new WrapRequest[1];
        wrapRequestArr[0] = new WrapRequest(3202);
        wrapRequestArr[0].writeString(this.stockCode);
        wrapRequestArr[0].writeInt(date);
        wrapRequestArr[0].writeInt(-1206876713);
        wrapRequestArr[0].writeByte(shot);
        wrapRequestArr[0].writeByte(sortType);
        wrapRequestArr[0].writeByte(type);
        wrapRequestArr[0].writeShort(0);
        wrapRequestArr[0].writeShort(25);
        this.mOptionRquest_3202 = new NioRequest(wrapRequestArr);
        Request3202Extra extra = new Request3202Extra();
        extra.date = date;
        extra.isFirst = true;
        this.mLatest3202.put(Integer.valueOf(date), extra);
        this.mOptionRquest_3202.setExtraData(extra);
        registRequestListener(this.mOptionRquest_3202);
        sendRequest(this.mOptionRquest_3202);
        showProgress();
    }

    /**
     * Computes the pages left after the first: (allCount - 1) / 25. For example, allCount 60 gives
     * 59 / 25 = 2 pages, at offsets 25 and 50. allCount 25 gives 0, and nothing is sent.
     */
    private void send3202DataFollow(int date, int shot, int sortType, int type, int allCount) {
        int allPageCount = (allCount - 1) / 25;
        if (allPageCount > 0) {
            WrapRequest[] wrapRequestArr = new WrapRequest[allPageCount];
            for (int i = 0; i < allPageCount; i++) {
                wrapRequestArr[i] = new WrapRequest(3202);
                wrapRequestArr[i].writeString(this.stockCode);
                wrapRequestArr[i].writeInt(date);
                wrapRequestArr[i].writeInt(-1206876713);
                wrapRequestArr[i].writeByte(shot);
                wrapRequestArr[i].writeByte(sortType);
                wrapRequestArr[i].writeByte(type);
                wrapRequestArr[i].writeShort((i + 1) * 25);
                wrapRequestArr[i].writeShort(25);
            }
            // All follow-up pages share one NioRequest and one extra with isFirst false, and each
            // matching response appends to the buffer. Replacing the latest entry makes the
            // first-page extra stale, which is harmless because its response has already been
            // handled.
            this.mOptionRquest_3202 = new NioRequest(wrapRequestArr);
            Request3202Extra extra = new Request3202Extra();
            extra.date = date;
            extra.isFirst = false;
            this.mLatest3202.put(Integer.valueOf(date), extra);
            this.mOptionRquest_3202.setExtraData(extra);
            registRequestListener(this.mOptionRquest_3202);
            sendRequest(this.mOptionRquest_3202);
            showProgress();
        }
    }

    /**
     * Requests the date list for the current stock. Its response defines the table groups and
     * starts the 3202 cycle.
     */
    private void send3203Data() {
        WrapRequest[] wrapRequestArr = new WrapRequest[1];
        wrapRequestArr[0] = new WrapRequest(3203);
        wrapRequestArr[0].writeString(this.stockCode);
        this.mOptionRquest_3203 = new NioRequest(wrapRequestArr);
        this.mOptionRquest_3203.setExtraData("OptionListNewActivity PROTOCOL_3203");
        registRequestListener(this.mOptionRquest_3203);
        sendRequest(this.mOptionRquest_3203);
        showProgress();
    }

    /**
     * Parsing of 2939 and 2940 runs inside the try, and any exception there returns silently. 3203
     * and 3202 are parsed after the try and are not caught here. Each non-null response hides the
     * progress indicator, even while other requests are still pending.
     */
    public void handleResponse(IRequest request, IResponse response) {
        NioResponse nioResponse = (NioResponse) response;
        if (nioResponse != null) {
            hideProgress();
            NioResponse.ResponseData data = nioResponse.getData();
            if (data != null) {
                int protocolType = data.protocolType;
                try {
                    String code;
                    String name;
                    int readInt;
                    if (protocolType == 2939) {
                        byte[] content = data.data;
                        if (content != null) {
                            ParseResponse parseResponse = new ParseResponse(content);
                            code = parseResponse.readString();
                            name = parseResponse.readString();
                            // Header data is applied only when the returned code matches the
                            // current stockCode. A response for another code is closed and
                            // ignored.
                            if (code.equals(this.stockCode)) {
                                this.stockCode = code;
                                this.stockName = name;
                                // The title is set only when it is empty, so a title passed in the
                                // intent or set earlier is kept.
                                if (TextUtils.isEmpty(this.mDzhHeader.getTitleObj().mTitle)) {
                                    String str = this.stockName;
                                    this.mDzhHeader.getTitleObj().mTitle = str;
                                    this.mDzhHeader.setTitle(str);
                                }
                                this.mStockNameView.setText(this.stockName);
                                // Drops the two-letter market prefix for display. For example,
                                // "SH600000" is shown as "600000", and other codes are shown
                                // unchanged.
                                if (this.stockCode.startsWith("SH") || this.stockCode.startsWith("SZ")) {
                                    this.mStockCodeView.setText(this.stockCode.substring(2));
                                } else {
                                    this.mStockCodeView.setText(this.stockCode);
                                }
                                // Fields are read in the fixed response layout. Values read
                                // without being stored only move the parser forward to the later
                                // fields.
                                int type = parseResponse.readByte();
                                this.mDecLen = parseResponse.readByte();
                                parseResponse.readShort();
                                readInt = parseResponse.readInt();
                                parseResponse.readInt();
                                parseResponse.readInt();
                                Drawer.parseLong(parseResponse.readInt());
                                int eType = parseResponse.readInt();
                                parseResponse.close();
                                // Types 7, 8 and 17 use eType as the reference price when it is
                                // non-zero and fall back to readInt otherwise. Every other type
                                // uses readInt.
                                if (type != 7 && type != 8 && type != 17) {
                                    this.mLastClosePrice = readInt;
                                } else if (eType != 0) {
                                    this.mLastClosePrice = eType;
                                } else {
                                    this.mLastClosePrice = readInt;
                                }
                            } else {
                                parseResponse.close();
                            }
                        }
                    } else if (protocolType == 2940) {
                        byte[] content = data.data;
                        if (content != null) {
                            ParseResponse parseResponse = new ParseResponse(content);
                            parseResponse.readByte();
                            readInt = parseResponse.readInt();
                            parseResponse.readInt();
                            parseResponse.readInt();
                            parseResponse.readInt();
                            parseResponse.readInt();
                            parseResponse.readInt();
                            parseResponse.readInt();
                            parseResponse.readInt();
                            parseResponse.close();
                            // After the eight ints the price is formatted against the last close.
                            // The point and percentage strings come from Drawer using the same
                            // values.
                            this.mCurrentPrice = readInt;
                            String show = Drawer.formatPrice(this.mCurrentPrice, this.mDecLen);
                            String percentageStr = Drawer.formatRate2(this.mCurrentPrice, this.mLastClosePrice);
                            String pointStr = Drawer.formatDelta3(this.mCurrentPrice, this.mLastClosePrice, this.mDecLen);
                            this.mCurrentPriceView.setText(show);
                            this.mRaiseDownPointView.setText(pointStr);
                            this.mRaiseDownPercentageView.setText(percentageStr);
                            // The colour comes from comparing the current price with the last
                            // close, using the dark palette under LookFace.BLACK and the light one
                            // otherwise.
                            if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                                int color = Drawer.getColor3(this.mCurrentPrice, this.mLastClosePrice);
                                this.mCurrentPriceView.setTextColor(color);
                                this.mRaiseDownPointView.setTextColor(color);
                                this.mRaiseDownPercentageView.setTextColor(color);
                            } else {
                                int color = Drawer.getColorWhite4(this.mCurrentPrice, this.mLastClosePrice);
                                this.mCurrentPriceView.setTextColor(color);
                                this.mRaiseDownPointView.setTextColor(color);
                                this.mRaiseDownPercentageView.setTextColor(color);
                            }
                        }
                    }
                } catch (Exception e) {
                    return;
                }
                // Reads a short count, then that many int dates, reusing the existing list. It
                // resets chListTmp to one empty buffer per date and requests only the first date's
                // first page. Other dates load on group expand or on the next tick. With zero
                // dates, the buffers and the timer are left untouched.
                if (protocolType == 3203) {
                    byte[] bytes = data.data;
                    if (bytes != null) {
                        ParseResponse parseResponse = new ParseResponse(bytes);
                        int size = parseResponse.readShort();
                        if (this.dates == null) {
                            this.dates = new ArrayList();
                        } else {
                            this.dates.clear();
                        }
                        for (int i = 0; i < size; i++) {
                            this.dates.add(Integer.valueOf(parseResponse.readInt()));
                        }
                        parseResponse.close();
                        this.mOptionListTable.updateFaList(this.dates);
                        if (this.dates.size() > 0) {
                            this.chListTmp.clear();
                            int i = 0;
                            while (i < this.dates.size()) {
                                this.chListTmp.add(new ArrayList());
                                i++;
                            }
                            send3202DataFirst(this.dates.get(0).intValue(), this.shot, this.sortType, this.type);
                            this.mRequestHandler.removeMessages(MSG_3202);
                            this.mRequestHandler.sendEmptyMessageDelayed(MSG_3202, (long) this.time);
                        }
                    }
                } else if (protocolType == 3202) {
                    byte[] buffer = data.data;
                    if (buffer != null) {
                        ParseResponse parseResponse = new ParseResponse(buffer);
                        // The leading int is passed to each row's decode. allCount is the total
                        // number of rows for the date, and pageCount is the number of rows in this
                        // page.
                        int readInt = parseResponse.readInt();
                        int allCount = parseResponse.readShort();
                        int pageCount = parseResponse.readShort();
                        List childList = new ArrayList();
                        for (int i = 0; i < pageCount; i++) {
                            Stock3202Vo vo = new Stock3202Vo();
                            vo.decode(parseResponse, readInt);
                            childList.add(vo);
                        }
                        parseResponse.close();
                        // Only responses tagged with Request3202Extra are used, and anything else
                        // is dropped after parsing.
                        if (request.getExtraData() != null && (request.getExtraData() instanceof Request3202Extra)) {
                            Request3202Extra extra = (Request3202Extra) request.getExtraData();
                            String log = "extra.date = " + extra.date + ";allCount = " + allCount;
                            // A response from an older round for this date is dropped.
                            if (extra != this.mLatest3202.get(Integer.valueOf(extra.date))) {
                                return;
                            }
                            // Follow-up pages are requested only after a full first page when more
                            // rows exist. For example, allCount 60 with pageCount 25 requests 2
                            // more pages. The staleness check has already passed, so replacing the
                            // latest extra here does not reject this response.
                            if (extra.isFirst && pageCount == 25 && allCount > pageCount) {
                                send3202DataFollow(extra.date, this.shot, this.sortType, this.type, allCount);
                            }
                            // Finds the buffer for this date. A first page clears it before
                            // appending. The table is updated only once the buffer holds at least
                            // allCount rows, so with 60 rows the update happens after the third
                            // page. A date missing from dates is ignored.
                            for (int i = 0; i < this.dates.size(); i++) {
                                if (this.dates.get(i).intValue() == extra.date) {
                                    if (extra.isFirst) {
                                        ((List) this.chListTmp.get(i)).clear();
                                    }
                                    ((List) this.chListTmp.get(i)).addAll(childList);
                                    if (((List) this.chListTmp.get(i)).size() >= allCount) {
                                        this.mOptionListTable.updateChildListByDate(extra.date, (List) this.chListTmp.get(i));
                                        String updateLog = "updateChildListByDate = " + extra.date + ";chListTmp.get(i).size = " + ((List) this.chListTmp.get(i)).size();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the header instance DzhHeader hands back, so showProgress and hideProgress can reach
     * it.
     */
    public void getTitle(DzhHeader header) {
        this.mDzhHeader = header;
    }

    /**
     * Builds one header per name from the settings manager, with the sortable flag taken from the
     * parallel flag array at the same index. isShow is set when the name appears in the
     * selected-names list. The result then replaces the table's headers.
     */
    public void initHeader() {
        String[] strs = OptionSettingParamManager.getInstance().getmAllNames();
        Boolean[] flags = OptionSettingParamManager.getInstance().getmAllNamesClick();
        List<String> list = OptionSettingParamManager.getInstance().getmSetNames();
        List<OptionListView.Header> mHeaders = new ArrayList();
        for (int i = 0; i < strs.length; i++) {
            OptionListView.Header header = new OptionListView.Header();
            header.name = strs[i];
            header.isSorting = flags[i].booleanValue();
            for (int j = 0; j < list.size(); j++) {
                if (header.name.equals(list.get(j))) {
                    header.isShow = true;
                    break;
                }
            }
            mHeaders.add(header);
        }
        this.mOptionListTable.setmHeader(mHeaders);
        this.mOptionListTable.notifyDataSetChanged();
    }

    /**
     * For the settings request, whatever the resultCode, it rebuilds the headers and resets
     * sorting. No request is sent, so the next polling tick is the first to use the default sort.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_ID) {
            initHeader();
            resetsort();
        }
    }

    /**
     * Applies the white or black palette to the header, background, labels, price colours and
     * icons, then passes the theme to the table. View changes are guarded by mRootView, which init
     * sets, so an earlier call themes only the header.
     */
    public void changeLookFace(LookFace lookFace) {
        int color;
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            switch (lookFace) {
                case WHITE:
                    if (this.mDzhHeader != null) {
                        this.mDzhHeader.changeLookFace();
                    }
                    if (this.mRootView != null) {
                        this.mRootView.setBackgroundColor(-1118482);
                        this.mStockNameView.setTextColor(-13421773);
                        this.mStockCodeView.setTextColor(-13421773);
                        this.header_iv.setImageResource(R.drawable.arrow_right_hui);
                        color = Drawer.getColorWhite4(this.mCurrentPrice, this.mLastClosePrice);
                        this.mCurrentPriceView.setTextColor(color);
                        this.mRaiseDownPointView.setTextColor(color);
                        this.mRaiseDownPercentageView.setTextColor(color);
                        this.bottom_bs_layout.setBackgroundResource(R.drawable.option_rengou_rengu_ll_white);
                        this.setting.setImageResource(R.drawable.set_option);
                    }
                    if (this.mOptionListTable != null) {
                        this.mOptionListTable.changeLookFace(lookFace);
                        return;
                    }
                    return;
                case BLACK:
                    if (this.mDzhHeader != null) {
                        this.mDzhHeader.changeLookFace();
                    }
                    if (this.mRootView != null) {
                        this.mRootView.setBackgroundColor(-14671838);
                        this.mStockNameView.setTextColor(-2960685);
                        this.mStockCodeView.setTextColor(-2960685);
                        this.header_iv.setImageResource(R.drawable.hk_queue_more);
                        color = Drawer.getColor3(this.mCurrentPrice, this.mLastClosePrice);
                        this.mCurrentPriceView.setTextColor(color);
                        this.mRaiseDownPointView.setTextColor(color);
                        this.mRaiseDownPercentageView.setTextColor(color);
                        this.bottom_bs_layout.setBackgroundResource(R.drawable.option_rengou_rengu_ll_black);
                        this.setting.setImageResource(R.drawable.set);
                    }
                    if (this.mOptionListTable != null) {
                        this.mOptionListTable.changeLookFace(lookFace);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Prefers the BUNDLE_OPTION_TITLE extra and falls back to stockName, which init reads before
     * calling mDzhHeader.create. isTitleChangedAuto is set to false, and the 2939 handler fills
     * the title only when it is empty.
     */
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        Bundle bundle = getIntent().getExtras();
        String title = "";
        if (bundle != null) {
            title = bundle.getString("BUNDLE_OPTION_TITLE");
        }
        if (TextUtils.isEmpty(title)) {
            title = this.stockName;
        }
        titleObj.mTitle = title;
        titleObj.style = 8744;
        titleObj.isTitleChangedAuto = false;
    }

    /**
     * Guarded because mDzhHeader can be null before init binds it. hideProgress below uses the
     * same guard.
     */
    public void showProgress() {
        if (this.mDzhHeader != null) {
            this.mDzhHeader.showProgress();
        }
    }

    public void hideProgress() {
        if (this.mDzhHeader != null) {
            this.mDzhHeader.hideProgress();
        }
    }
}
