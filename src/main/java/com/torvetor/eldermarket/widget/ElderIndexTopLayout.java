/*
 * Shows a header with four index quote cards and a rise/flat/fall count bar, and keeps the counts
 * fresh by polling. The constructor inflates the layout, gives each card a fixed stock code and
 * wires the clicks. start() sends a periodic 3019/101 request through the shared requestAdapter,
 * registers a market-dispatch listener that calls start() again, and calls show() on every card.
 * Replies come back through the adapter into handleResponse, which sums the first data item's four
 * count arrays and passes falling, flat and rising totals to the StatisticsView. stop() and
 * destory() undo start() for the adapter, the listener and the cards.
 */
package com.torvetor.eldermarket.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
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
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.GsonUtils;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.model.MarketUpDownVo;
import com.torvetor.market.utils.CommonUtils;
import com.torvetor.market.wight.StatisticsView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  步骤
 *  1、发送请求 最新涨跌家数量
 *  2、接收结果 更新涨、家平、跌数量
 */
public class ElderIndexTopLayout extends LinearLayout implements IRequestListener, IRequestAdapterListener, View.OnClickListener {

    /**
     * Holds the four cards in the order they are bound, so that start(), stop() and destory() can
     * reach each one. It is filled in initViews(), which runs after this initializer because a
     * constructor body runs after the field initializers.
     */
    private List<View> widgetList = new ArrayList<>();
    private Context mContext;
    private Button mBtnCheckMore;
    private StatisticsView mStatisticsView;

    public ElderIndexTopLayout(Context context) {
        this(context, null);
    }

    public ElderIndexTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors funnel here. Inflation must come before initViews(), because
     * every findViewById call there needs the inflated children. requestAdapter and widgetList are
     * already set, since instance field initializers run right after super().
     */
    public ElderIndexTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.torvetor_elder_index_top_layout, this);
        initViews();

    }


    private void initViews() {
        ElderIndexWidget minuteWidget1 = (ElderIndexWidget) findViewById(R.id.minute_widget_1);
        ElderIndexWidget minuteWidget2 = (ElderIndexWidget) findViewById(R.id.minute_widget_2);
        ElderIndexWidget minuteWidget3 = (ElderIndexWidget) findViewById(R.id.minute_widget_3);
        ElderIndexWidget minuteWidget4 = (ElderIndexWidget) findViewById(R.id.minute_widget_4);
        // Each card gets a code with an empty name and type 0. setSotckInfo only stores these
        // values and blanks the text; the quote itself is requested later, when start() calls
        // show().
        minuteWidget1.setSotckInfo("SH000001", "", 0);
        widgetList.add(minuteWidget1);
        minuteWidget2.setSotckInfo("SZ399001", "", 0);
        widgetList.add(minuteWidget2);
        minuteWidget3.setSotckInfo("SZ399006", "", 0);
        widgetList.add(minuteWidget3);
        //科创板
        minuteWidget4.setSotckInfo("SH000688", "", 0);
        widgetList.add(minuteWidget4);
        // All four cards share this view as their click listener, and onClick tells them apart by
        // view id.
        minuteWidget1.setOnClickListener(this);
        minuteWidget2.setOnClickListener(this);
        minuteWidget3.setOnClickListener(this);
        minuteWidget4.setOnClickListener(this);

        mStatisticsView = findViewById(R.id.statisticsView);
        mBtnCheckMore = findViewById(R.id.btn_check_more);
        mBtnCheckMore.setOnClickListener(this);

        // When the network layer finishes a market dispatch, the whole header restarts. A new 3019
        // request replaces the auto request, and each card is shown again; a card that is already
        // showing returns early from show().
        mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                start();
            }
        };
    }

    /**
     * Builds and sends the count request and makes it the adapter's auto request. The period comes
     * from the controller's time rank in seconds, with 0 treated as 5. So a rank of 0 gives 5000
     * ms, and a rank of 3 gives 3000 ms.
     */
    public void sendAutoRequest() {
        StockController stockController = StockController.getInstance();
        int timeRank = stockController.getTimeRank();
        if (timeRank == 0) {
            timeRank = 5;
        }
        setAutoRequestPeriod(1000 * timeRank);

        mAutoRequest = new NioRequest();
        // The outer 3019 packet carries a leading byte 2 and one sub-request of type 101. That
        // sub-request's body is the JSON from getRequestJson(), written without a length prefix.
        // handleResponse expects the same 2 / 101 layout in the reply.
        WrapRequest wrap3019_101 = new WrapRequest(3019);
        wrap3019_101.writeByte(2);
        wrap3019_101.setWhatThis("PROTOCOL_3019");
        WrapRequest sub3019_101 = new WrapRequest(101);
        sub3019_101.setWhatThis("PROTOCOL_3019_101");
        String postText = getRequestJson();
        sub3019_101.writeStringWithoutLength(postText);
        wrap3019_101.write3019SubWrapRequest(sub3019_101, 1);

        mAutoRequest.addWrapRequest(wrap3019_101);
        mAutoRequest.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        mAutoRequest.setWhatThis("3019_101 综合页股涨跌家数");
        // The listener is registered and the auto request set before the period starts and the
        // first send is made. This way both the immediate reply and every periodic reply reach
        // handleResponse.
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        requestAdapter.startAutoRequestPeriod();
        sendRequest(mAutoRequest);

    }

    /**
     * Unlike stop(), this calls destory() on the adapter and on each card, and each card's
     * destory() also removes its foreground listener.
     */
    public void destory() {
        requestAdapter.destory();
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        for (View view : widgetList) {
            if (view instanceof ElderIndexWidget) {
                ((ElderIndexWidget) view).destory();
            }
        }
    }

    /**
     * Each call builds a new NioRequest and makes it the auto request. Calling start() again, as
     * the dispatch listener does, therefore replaces the earlier request.
     */
    public void start() {
        sendAutoRequest();
        NetworkManager.getInstance().addMarketDispatchListener(mMarketDispatchListener);
        for (View view : widgetList) {
            if (view instanceof ElderIndexWidget) {
                ((ElderIndexWidget) view).show();
            }
        }
    }

    /**
     * Stops polling and removes the dispatch listener but does not destroy the adapter. Each card
     * is stopped the same way.
     */
    public void stop() {
        requestAdapter.stop();
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        for (View view : widgetList) {
            if (view instanceof ElderIndexWidget) {
                ((ElderIndexWidget) view).stop();
            }
        }
    }


    /**
     * Holds the nine counts fed to the view, in the slot order built by handleResponse, where slot
     * 4 is the flat count. It is replaced by a fresh zero array when a reply has an empty data
     * list.
     */
    private int[] mData = new int[9];// 0——大盘股涨，1——中盘股涨，2——小盘股涨，3——微盘股涨，4——平，5——大盘股跌，6——中盘股跌，7——小盘股跌，8——微盘股跌
    private NioRequest mAutoRequest;

    /**
     * Receives the network callbacks and forwards each one to the matching method of this view.
     * The IRequestAdapterListener methods below delegate to it, so every request this view sends
     * goes through this one adapter.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void netExceptionEx(IRequest request, Exception ex) {
            ElderIndexTopLayout.this.netException(request, ex);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            ElderIndexTopLayout.this.handleTimeout(request);
        }

        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            ElderIndexTopLayout.this.handleResponse(request, response);
        }
    };

    private NetworkManager.MarketDispatchListener mMarketDispatchListener;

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

    @Override
    public void netException(IRequest request, Exception ex) {

    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    /**
     * Only a NioResponse of protocol 3019 with a non-empty body is read. The body is a byte that
     * must be 2, then a short sub-type, a short packet index and, for sub-type 101, a JSON string.
     * Any parse or JSON failure lands in the catch and leaves the view as it was.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response == null) {
            return;
        }

        if (response instanceof NioResponse) {
            NioResponse.ResponseData responseData = ((NioResponse) response).getData();
            byte[] responseText = responseData.data;
            if (responseText == null || responseText.length == 0) {
                return;
            }
            int protocolType = responseData.protocolType;

            if (protocolType == 3019) {
                ParseResponse parseResponse = new ParseResponse(responseText);
                try {
                    int resType = parseResponse.readByte();
                    if (resType == 2) {
                        int type = parseResponse.readShort();
                        int packetIndex = parseResponse.readShort();
                        switch (type) {
                            case 101://结果
                                String result = parseResponse.readString();
                                JSONObject jsonResult = new JSONObject(result);
                                // optInt returns 0 when errCode is absent, so a reply without it
                                // counts as success. A missing data array means no update at all.
                                int errorCode = jsonResult.optInt("errCode");
                                if (errorCode == 0) {
                                    JSONArray jsonArray = jsonResult.optJSONArray("data");
                                    if (jsonArray != null) {
                                        List<MarketUpDownVo> marketUpDownVos = GsonUtils.getBean(jsonArray.toString(),new TypeToken<List<MarketUpDownVo>>(){}.getType());
                                        if (marketUpDownVos != null && marketUpDownVos.size() > 0) {
                                            MarketUpDownVo vo = marketUpDownVos.get(0);
                                            int[] bigData = vo.getBig();
                                            int[] mediumData = vo.getMedium();
                                            int[] smallData = vo.getSmall();
                                            int[] microData = vo.getMicro();
                                            // Adds the four size groups slot by slot, with the
                                            // loop running over bigData's length. Slot 10 holds
                                            // the flat count.
                                            int[] allData = new int[11];
                                            for (int i = 0; i < bigData.length; i++) {
                                                allData[i] = bigData[i]+mediumData[i]+smallData[i]+microData[i];
                                            }
                                            // Folds the eleven slots into mData. Slots 0, 3, 4 and
                                            // 9 pass through as mData 0, 2, 3 and 8. Slots 1+2 and
                                            // 7+8 merge into mData 1 and 7, slots 5 and 6 stay as
                                            // 5 and 6, and slot 10 becomes mData 4. For example,
                                            // allData = [10,20,30,40,50,5,6,7,8,9,100] gives mData
                                            // = [10,50,40,50,100,5,6,15,9].
                                            mData[0] = allData[0];
                                            mData[1] = allData[1]+allData[2];
                                            mData[2] = allData[3];
                                            mData[3] = allData[4];

                                            mData[4] = allData[10];// 平

                                            mData[5] = allData[5];
                                            mData[6] = allData[6];
                                            mData[7] = allData[7]+allData[8];
                                            mData[8] = allData[9];
                                        } else {
                                            // An empty list zeroes every count, so the view below
                                            // is set to 0, 0, 0 instead of keeping the last
                                            // figures.
                                            mData = new int[9];
                                        }
                                        // The arguments are the falling total, the flat count and
                                        // the rising total. With the example above, they are
                                        // 5+6+15+9 = 35, then 100, then 10+50+40+50 = 150.
                                        mStatisticsView.setData(mData[5]+mData[6]+mData[7]+mData[8], mData[4], mData[0]+mData[1]+mData[2]+mData[3]);
                                    }
                                }
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Sets market and num to 1, start and end to 0, and cli to 1. The content is the same on every
     * call.
     */
    private String getRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("market", 1);
            jsonObject.put("num", 1);
            jsonObject.put("start",0);
            jsonObject.put("end",0);
            jsonObject.put("cli",1);
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.minute_widget_1:
            case R.id.minute_widget_2:
            case R.id.minute_widget_3:
            case R.id.minute_widget_4:
                // Rapid repeat taps are dropped before any navigation happens.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Finds the card with the tapped id and reads its code. The StockVo carries only
                // that code, with an empty name, and is also put in the bundle under the key
                // stock_vo.
                ElderIndexWidget indexWidget = findViewById(view.getId());
                String code = indexWidget.getCode();
                StockVo stockVo = new StockVo("", code,0,false);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockVo);
                LinkageJumpUtil.gotoStockChart(mContext, stockVo,bundle);
                break;
            case R.id.btn_check_more:
                // Opens the list screen with a MarketVo titled 沪深指数 and the fixed values 101 and
                // 9, passed under the key market_vo.
                MarketVo marketVo = new MarketVo("沪深指数",false, false, 101, 9);
                Bundle bundleMarket = new Bundle();
                bundleMarket.putParcelable("market_vo", marketVo);
                Intent intent = new Intent(mContext, MarketNewListActivity.class);
                intent.putExtras(bundleMarket);
                mContext.startActivity(intent);
                break;
        }
    }
}
