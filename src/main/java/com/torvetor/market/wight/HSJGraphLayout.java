/*
 * Shows a market summary panel: counts of rising, flat and falling stocks, net main-fund flow for
 * SH000001, and northbound fund flow. start() sends three kinds of request. The first is a
 * 3019/101 JSON request that requestAdapter repeats on a timer. The other two are 2955 and 2989
 * requests, which mRequestHandler re-sends every getTimeKline() seconds. Every response reaches
 * handleResponse through requestAdapter, which picks a parser by protocol type and writes the
 * results into the text views and the shared mData buckets. stop() ends the cycles, and
 * finishMarketDispatch calls start() again after each market dispatch.
 */
package com.torvetor.market.wight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.HHStkVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.GsonUtils;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.NewSelfStockMoreListScreen;
import com.torvetor.market.model.MarketUpDownVo;
import com.torvetor.market.utils.DzhFontManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSJGraphLayout extends LinearLayout implements IRequestListener, IRequestAdapterListener, View.OnClickListener {

    private static final String TAG = "HSJGraphLayout==>";

    /**
     * hgtVo0..hgtVo3 hold the latest 2989 record for type 0..3. Each parse clears them first, so a
     * type missing from the newest response reads as null. Only types 1 and 2 are summed for the
     * northbound value.
     */
    private HHStkVo hgtVo0;
    private HHStkVo hgtVo1;
    private HHStkVo hgtVo2;
    private HHStkVo hgtVo3;
    /**
     * Receives the nine mData buckets after each 3019 response, and its item selection opens the
     * same page as tapping info.
     */
    public HSJFlowView mHSJFlowView;

    public StatisticsView mStatisticsView;
    public View info;
    private TextView tv_main_fund;
    private TextView tv_north_fund;
    private TextView tv_main_fund_value;
    private TextView tv_north_fund_value;

    private TextView tv_title;
    private TextView tv_more;

    //涨停跌停
    public TextView zt_tv;
    public TextView zt_value;
    public TextView sz_tv;
    public TextView sz_value;
    public TextView dt_tv;
    public TextView dt_value;
    public TextView xd_tv;
    public TextView xd_value;
    private TextView tv_tip;

    /**
     * Starts from the global setting; changeLookface replaces it and recolours the labels.
     */
    private LookFace lookface = SettingManager.getInstance().getLookFace();
    /**
     * Anonymous adapter that forwards response, timeout and network-exception callbacks back to
     * this view's own handlers, so all protocols arrive at handleResponse.
     */
    public RequestAdapter requestAdapter;
    private Context mContext;//当前上下文
    private RelativeLayout layout_normal_top;

    /**
     * The 3019/101 request that requestAdapter re-sends every timeRank seconds; rebuilt on each
     * sendAutoRequest call.
     */
    private NioRequest mAutoRequest;
    /**
     * Calls start() after every market dispatch, which drops queued re-sends and issues all three
     * requests again.
     */
    private NetworkManager.MarketDispatchListener mMarketDispatchListener;//行情监听器

    private NioRequest mReq2955Attr;//请求2955 属性数据
    private NioRequest ggtReq;//请求2989 港股通额度等信息
    /**
     * Message codes for mRequestHandler; each one re-runs its sender, which queues the same code
     * again, so each code keeps a self-repeating cycle until removed.
     */
    private final int MSG_2955 = 1;
    private final int MSG_2989 = 2; //获取港股通

    /**
     * Replaced as a whole on each 2989 parse.
     */
    private List<HHStkVo> hgtVos = new ArrayList<>();
    public HSJGraphLayout(Context context) {
        this(context, null);
    }

    public HSJGraphLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The adapter is created before init(); init() only wires views and listeners and sends
     * nothing, so requests begin only when start() is called.
     */
    public HSJGraphLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        requestAdapter = new RequestAdapter() {
            @Override
            public void handleResponseEx(IRequest request, IResponse response) {
                HSJGraphLayout.this.handleResponse(request, response);
            }

            @Override
            public void handleTimeoutEx(IRequest request) {
                HSJGraphLayout.this.handleTimeout(request);
            }

            @Override
            public void netExceptionEx(IRequest request, Exception e) {
                HSJGraphLayout.this.netException(request, e);
            }
        };
        this.mContext = context;
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root attaches the layout directly under this vertical
        // LinearLayout.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_hsj_graph, this);
        layout_normal_top = rootView.findViewById(R.id.layout_normal_top);
        layout_normal_top.setTag("sticky");
        tv_title = layout_normal_top.findViewById(R.id.tv_title);
        tv_more = layout_normal_top.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkageJumpUtil.gotoPageAdv("dzh_browser_url&goto=0&screen=320&kind=3", mContext, "", null);
            }
        });

        tv_tip = rootView.findViewById(R.id.tv_tip);
        zt_tv = rootView.findViewById(R.id.zt_tv);
        zt_value = rootView.findViewById(R.id.zt_value);
        sz_tv = rootView.findViewById(R.id.sz_tv);
        sz_value = rootView.findViewById(R.id.sz_value);
        dt_tv = rootView.findViewById(R.id.dt_tv);
        dt_value = rootView.findViewById(R.id.dt_value);
        xd_tv = rootView.findViewById(R.id.xd_tv);
        xd_value = rootView.findViewById(R.id.xd_value);

        info = rootView.findViewById(R.id.info);
        info.setOnClickListener(this);

        tv_main_fund = rootView.findViewById(R.id.tv_main_fund);
        tv_north_fund = rootView.findViewById(R.id.tv_north_fund);

        tv_main_fund_value = rootView.findViewById(R.id.tv_main_fund_value);
        tv_north_fund_value = rootView.findViewById(R.id.tv_north_fund_value);

        tv_main_fund.setOnClickListener(this);
        tv_north_fund.setOnClickListener(this);
        tv_main_fund_value.setOnClickListener(this);
        tv_north_fund_value.setOnClickListener(this);

        mHSJFlowView = rootView.findViewById(R.id.hsjflow);
        mHSJFlowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mHSJFlowView.setOnItemSelectListener(new HSJFlowView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                gotoZDP();
            }
        });

        mStatisticsView = rootView.findViewById(R.id.statisticsView);

        // Created here but only registered in start() and removed in stop().
        mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                start();
            }
        };
    }

    /**
     * Fixed payload for the 101 sub-request, all values constant. An exception from put is
     * swallowed, so the method returns whatever keys were added before it.
     */
    private String getRequestJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("market", 1);
            object.put("num", 1);
            object.put("start", 0);
            object.put("end", 0);
            object.put("cli", 1);
        } catch (Exception e) {

        }

        return object.toString();
    }

    /**
     * 设置标题文本内容
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // Null or empty titles are ignored and the current text stays.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    /**
     * 修改涨跌家数文本的字体大小
     */
    public void changeDzhFont() {
        // All eight labels use the font manager's scaled value for a 12sp base, so they keep one
        // size together.
        zt_tv.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
        sz_tv.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
        dt_tv.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
        xd_tv.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));

        zt_value.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
        sz_value.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
        dt_value.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
        xd_value.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
    }

    public void changeLookface(LookFace lookFace) {
        this.lookface = lookFace;
        mHSJFlowView.changeLookFace(lookface);
        // Only LookFace.WHITE takes the light colours; every other look face uses the dark branch.
        if (lookface == LookFace.WHITE) {
            zt_tv.setTextColor(0xFF999999);
            sz_tv.setTextColor(0xFF999999);
            dt_tv.setTextColor(0xFF999999);
            xd_tv.setTextColor(0xFF999999);

            tv_title.setTextColor(mContext.getResources().getColor(R.color.torvetor_market_tab_white));
            tv_more.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            layout_normal_top.setBackgroundColor(mContext.getResources().getColor(R.color.theme_3x_white_market_bg));
            tv_tip.setTextColor(mContext.getResources().getColor(R.color.torvetor_market_tab_white));

            tv_tip.setBackgroundResource(R.drawable.torvetor_shape_tip_up_and_down);
        } else {
            zt_tv.setTextColor(0xFFC9CBDC);
            sz_tv.setTextColor(0xFFC9CBDC);
            dt_tv.setTextColor(0xFFC9CBDC);
            xd_tv.setTextColor(0xFFC9CBDC);

            tv_title.setTextColor(mContext.getResources().getColor(R.color.torvetor_color_market_dark_tab));
            tv_more.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            layout_normal_top.setBackgroundColor(mContext.getResources().getColor(R.color.theme_3x_black_market_bg));
            tv_tip.setTextColor(mContext.getResources().getColor(R.color.torvetor_color_market_dark_tab));

            tv_tip.setBackgroundResource(R.drawable.torvetor_shape_tip_up_and_down_dark);
        }
    }

    //请求2955 属性数据
    private void request2955AttrData() {
        // A new request object is built on each call. After sending, MSG_2955 is queued with a
        // delay of getTimeKline() seconds converted to milliseconds, for example 5 gives 5000 ms.
        // This makes the method repeat through mRequestHandler; a value of 0 queues the next call
        // with no delay.
        mReq2955Attr = new NioRequest();
        mReq2955Attr.setWhatThis("mReq2955Attr");
        mReq2955Attr.setRequestType(NioRequest.NioRequestType.NO_SCREEN);

        Vector<String> vector = new Vector<>();
        vector.add("SH000001");
        WrapRequest wrapRequest = new WrapRequest(2955);
        // Body is two shorts followed by the code list, which holds the single code SH000001.
        wrapRequest.writeShort(0x6a);
        wrapRequest.writeShort(0x1140);
        wrapRequest.writeVector(vector);
        mReq2955Attr.addWrapRequest(wrapRequest);
        registRequestListener(mReq2955Attr);
        sendRequest(mReq2955Attr);
        int t = StockController.getInstance().getTimeKline() * 1000;
        mRequestHandler.sendEmptyMessageDelayed(MSG_2955, t);
    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread building
     * the view. Re-sends therefore run on that thread.
     */
    private final Handler mRequestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_2955:
                    request2955AttrData();
                    break;
                case MSG_2989:
                    sendHHReq();
                    break;
            }
        }
    };

    //解析2955 属性数据
    private void parse2955AttrData(byte[] bytes) {
        // The first three shorts of the reply are skipped and the fourth is the record count. Only
        // the first record is read, and only when the count is above zero.
        ParseResponse response = new ParseResponse(bytes);
        StockVo.Api2955_4416 st = new StockVo.Api2955_4416();
        response.readShort();
        response.readShort();
        response.readShort();
        int count = response.readShort();
        if (count > 0) {
            try {
                // Two strings come before the numeric fields and are read only to advance the
                // cursor. The fields must then be read in this exact order, since the numbered
                // markers are running byte offsets within the record.
                response.readString();
                response.readString();
                st.decLen = response.readByte();
                st.type = response.readByte();
                //8
                st.cp = response.readInt();
                st.kp = response.readInt();
                st.lp = response.readInt();
                st.up = response.readInt();
                st.dp = response.readInt();
                //28
                st.cje = response.readInt();
                //32
                st.wb = response.readShortWithSign();
                //34
                st.syl = response.readInt();
                st.sjl = response.readInt();
                //42
                st.zjlrDay = response.readInt();
                st.zjlcDay = response.readInt();
                //50
                st.zjlrDay5 = response.readInt();
                st.zjlcDay5 = response.readInt();
                st.zjcjeDay5 = response.readInt();
                //62
                st.zjlrDay30 = response.readInt();
                st.zjlcDay30 = response.readInt();
                st.zjcjeDay30 = response.readInt();
                //74

                long value = st.zjlrDay - st.zjlcDay;

                // A net of zero leaves the previous text and colour unchanged.
                if (value != 0L) {
                    String str = Functions.formatNumString2(value);
                    int color = Drawer.getColor3x(value);
                    if (value > 0) {
                        str = "+" + str;
                    }
                    tv_main_fund_value.setText(str);
                    tv_main_fund_value.setTextColor(color);
                }

            } catch (Exception e) {

            }

        }
        // Any read or format exception is swallowed inside the try, so close() is still reached.
        response.close();
    }


    private void parse2989Data(byte[] result) {
        ParseResponse parseResponse = new ParseResponse(result);

        // Records are taken as fixed 29-byte blocks, for example 116 bytes gives 4 records.
        // Leftover bytes below 29 are not decoded.
        int len = result.length;
        int count = len / 29;

        hgtVos = HHStkVo.decode(parseResponse, count);

        hgtVo0 = null;
        hgtVo1 = null;
        hgtVo2 = null;
        hgtVo3 = null;

        for (HHStkVo vo : hgtVos) {
            int type = vo.type;

            if (type == 0)
                hgtVo0 = vo;
            if (type == 1)
                hgtVo1 = vo;
            if (type == 2)
                hgtVo2 = vo;
            if (type == 3)
                hgtVo3 = vo;
        }

        parseResponse.close();

        // Northbound value is the sum of flowInData for types 1 and 2. If either type is missing,
        // the old text stays.
        if (hgtVo1 != null && hgtVo2 != null) {
            long hgt = hgtVo1.flowInData + hgtVo2.flowInData;
            String str = Functions.formatNumStringHK(hgt);
            // Colour follows the formatted string: a "--" placeholder gets the normal colour, a
            // leading "-" gets the down colour, and anything else gets a "+" prefix and the up
            // colour.
            if (str.startsWith("--")) {
                tv_north_fund_value.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            } else if (str.startsWith("-")) {
                tv_north_fund_value.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_down));
            } else {
                str = "+" + str;
                tv_north_fund_value.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_up));
            }
            tv_north_fund_value.setText(str);
        }
    }

    /**
     * Timeouts do nothing; the displayed values stay and the scheduled re-sends go on.
     */
    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Null or empty payloads are dropped before any parsing. Each remaining payload is routed
        // by protocolType: 3019 is parsed inline, and 2955 and 2989 go to their own parsers.
        if (response instanceof NioResponse) {
            NioResponse.ResponseData responseData = ((NioResponse) response).getData();
            byte[] result = responseData.data;
            if (result == null || result.length == 0) {
                return;
            }

            int protocolType = responseData.protocolType;
            if (protocolType == 3019) {
                ParseResponse parseResponse = new ParseResponse(result);
                try {
                    // 返回包头部（头部合成返回包）
                    int returnHeadType = parseResponse.readByte();  //返回包头部类型
                    if (returnHeadType == 2) {
                        int functionID = parseResponse.readShort();  // 101 合成功能ID
                        @SuppressWarnings("unused")
                        int sequenceID = parseResponse.readShort();
                        if (functionID == 101) {   //101 功能ID
                            String respons = parseResponse.readString();

                            JSONObject jsonObject = new JSONObject(respons);
                            // optInt gives 0 when errCode is absent, so a reply without the key is
                            // treated as success.
                            int errCode = jsonObject.optInt("errCode");
                            if (errCode == 0) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null) {
                                    List<MarketUpDownVo> lists = (List<MarketUpDownVo>) GsonUtils.getBean(jsonArray.toString(), new TypeToken<List<MarketUpDownVo>>() {
                                    }.getType());
                                    if (lists != null && lists.size() > 0) {
                                        MarketUpDownVo marketUpDownVo = lists.get(0);
                                        int[] big = marketUpDownVo.getBig();
                                        int[] medium = marketUpDownVo.getMedium();
                                        int[] small = marketUpDownVo.getSmall();
                                        int[] micro = marketUpDownVo.getMicro();

                                        // Eleven raw buckets, each the sum of the four size groups
                                        // at that index. The loop runs to big.length, so the other
                                        // three arrays must be at least as long. A longer array
                                        // throws before mData is touched, and the exception is
                                        // swallowed, leaving the old counts shown.
                                        int[] data = new int[11];

                                        for (int i = 0; i < big.length; i++) {
                                            data[i] = big[i] + medium[i] + small[i] + micro[i];
                                        }

                                        // 下跌区间（mData[0] 为跌停），mData[4] 为平盘
                                        mData[0] = data[0];
                                        mData[1] = data[1] + data[2];
                                        mData[2] = data[3];
                                        mData[3] = data[4];
                                        mData[4] = data[10];

                                        // 上涨区间（mData[8] 为涨停）
                                        mData[5] = data[5];
                                        mData[6] = data[6];
                                        mData[7] = data[7] + data[8];
                                        mData[8] = data[9];

                                    } else {
                                        // An empty or missing list resets every bucket to zero, so
                                        // the panel shows 0 instead of stale counts.
                                        mData = new int[9];
                                    }

                                    mHSJFlowView.setmData(mData);
                                    // Statistics get rising total (5..8), flat (4) and falling
                                    // total (0..3). With the example above these are 45, 12 and
                                    // 20.
                                    mStatisticsView.setData(mData[5] + mData[6] + mData[7] + mData[8],mData[4],mData[0] + mData[1] + mData[2] + mData[3]);

                                    updateView();

                                }

                            }
                        }
                    }
                } catch (Exception e) {

                }
                parseResponse.close();
            } else if (protocolType == 2955) {
                parse2955AttrData(result);
            } else if (protocolType == 2989) {
                parse2989Data(result);
            }


        }
    }


    /**
     * Nine buckets: 0..3 falling (0 is limit-down), 4 flat, 5..8 rising (8 is limit-up). Written
     * in place on a normal reply and replaced only when the list is empty.
     */
    private int[] mData = new int[9];


    /**
     * Limit-up shows mData[8] and limit-down shows mData[0]. Total rising sums 5..8 and total
     * falling sums 0..3. For mData [3,10,20,30,50,40,25,12,8] this shows 8, 85, 3 and 63.
     */
    private void updateView() {
        zt_value.setText(mData[8] + "家");
        sz_value.setText((mData[5] + mData[6] + mData[7] + mData[8]) + "家");
        dt_value.setText(mData[0] + "家");
        xd_value.setText((mData[0] + mData[1] + mData[2] + mData[3]) + "家");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // info is matched by reference, and the fund labels by view ID, so both a label and its
        // value open the same screen.
        if(info == v) {
            gotoZDP();
        } else if (i == R.id.tv_main_fund || i == R.id.tv_main_fund_value) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(mContext, NewSelfStockMoreListScreen.class);
            bundle.putInt("child_index", 1);
            intent.putExtras(bundle);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // it is added only in that case.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } else if (i == R.id.tv_north_fund || i == R.id.tv_north_fund_value) {
            Intent _intent = new Intent();
            Bundle _bundle = new Bundle();
            // BrowserActivity reads the page to open from the "nexturl" extra.
            _bundle.putString("nexturl", "https://share.example/north-fund/index.html#/");
            _intent.setClass(mContext, BrowserActivity.class);
            _intent.putExtras(_bundle);
            if (!(mContext instanceof Activity)) {
                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(_intent);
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

    public void setAutoRequestPeriod(long time) {
        requestAdapter.setAutoRequestPeriod(time);
    }

    public void setAutoRequest(IRequest request) {
        requestAdapter.setAutoRequest(request);
    }

    public void sendAutoRequest() {
        // A timeRank of 0 falls back to 5 seconds, and the period is passed in milliseconds, so 5
        // becomes 5000.
        int timeRank = StockController.getInstance().getTimeRank();
        if (timeRank == 0) {
            timeRank = 5;
        }
        setAutoRequestPeriod(timeRank * 1000);

        mAutoRequest = new NioRequest();
        // Outer 0x0bcb (3019) wrapper with header byte 2 carries a nested 0x0065 (101)
        // sub-request. The JSON is written without a length prefix, and handleResponse reads the
        // reply in this same layout.
        WrapRequest wrapRequest10 = new WrapRequest(0x0bcb);
        wrapRequest10.writeByte(2);
        wrapRequest10.setWhatThis("PROTOCOL_3019");
        WrapRequest wrapRequest101 = new WrapRequest(0x0065);
        wrapRequest101.setWhatThis("PROTOCOL_3019_101");
        wrapRequest101.writeStringWithoutLength(getRequestJson());
        wrapRequest10.write3019SubWrapRequest(wrapRequest101, 1);
        mAutoRequest.addWrapRequest(wrapRequest10);
        mAutoRequest.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        mAutoRequest.setWhatThis("3019_101 综合页股涨跌家数");
        // The request is registered, set as the auto request and its period started, then also
        // sent once at once, so the first counts need not wait a full period.
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        requestAdapter.startAutoRequestPeriod();
        sendRequest(mAutoRequest);
    }

    @Override
    public void sendRequest(IRequest request) {
        requestAdapter.sendRequest(request);
    }

    /**
     * Each call sends fresh requests and replaces any queued MSG_2955 and MSG_2989.
     * finishMarketDispatch calls this again after every market dispatch. stop() removes every
     * queued message.
     */
    public void start() {
        // Queued re-sends are removed before the new sends, because each sender queues its own
        // next message; removing afterwards would cancel the fresh schedule.
        mRequestHandler.removeMessages(MSG_2955);
        mRequestHandler.removeMessages(MSG_2989);
        sendAutoRequest();
        request2955AttrData();
        sendHHReq();
        NetworkManager.getInstance().addMarketDispatchListener(mMarketDispatchListener);
    }

    public void stop() {
        // Removing the listener first means a later market dispatch no longer calls start().
        // Removing both message codes ends the 2955 and 2989 cycles, and requestAdapter.stop() is
        // left to handle the auto request.
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        mRequestHandler.removeMessages(MSG_2955);
        mRequestHandler.removeMessages(MSG_2989);
        requestAdapter.stop();
    }

    /**
     * 请求2989 港股通额度等信息
     */
    public void sendHHReq() {
        // The whole body is the single byte 255. A new NioRequest is made per call, and MSG_2989
        // is then queued after getTimeKline() seconds to repeat, in the same way as
        // request2955AttrData.
        WrapRequest wrapRequest = new WrapRequest(2989);
        wrapRequest.setWhatThis("港股通行情数据底部港股通额度等信息");
        wrapRequest.writeByte(255);
        ggtReq = new NioRequest(wrapRequest);
        registRequestListener(ggtReq);
        sendRequest(ggtReq);
        int t = StockController.getInstance().getTimeKline() * 1000;
        mRequestHandler.sendEmptyMessageDelayed(MSG_2989, t);
    }


    private void gotoZDP() {
        // Uses the same page string as tv_more but passes "23911" as the third argument instead of
        // an empty string.
        LinkageJumpUtil.gotoPageAdv("dzh_browser_url&goto=0&screen=320&kind=3", mContext, "23911", null);
    }

    /**
     * Network exceptions do nothing; the last shown values stay and the timed re-sends continue.
     */
    @Override
    public void netException(IRequest request, Exception e) {

    }
}
