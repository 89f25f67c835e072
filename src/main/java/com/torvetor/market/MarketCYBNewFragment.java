/*
 * Shows eight ranking lists for one board, ordered as in titles (涨幅榜 through 成交额), below a header
 * of market widgets in a pull-to-refresh list. refresh builds one NioRequest that bundles eight
 * protocol-3402 sub-requests, makes it the periodic auto request and sends it at once. Each 3402
 * reply is decoded in handle2990Response, matched to its list by market code, type flags and row
 * count, and posted to the base handler through showData, using the list index as the message
 * code. The header widgets in widgetList are paused when the fragment is hidden and resumed on
 * every refresh. changeToMore starts a market-list screen, choosing the tab and sort extras by
 * list index.
 */
package com.torvetor.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.market.MarketAdapterItmeOnClickListener;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.adapter.MarketNewListAdapter;
import com.torvetor.market.utils.ViewManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarketCYBNewFragment extends MarketNewBaseFragment {

    /**
     * Rows kept per list. The loser request asks for one extra row (11) only so that its reply
     * count differs, and decoding still stops at 10.
     */
    private static final int DISPLAY_2955_COUNT = 10;//只显示前10条

    /**
     * List indices. Each must equal the position of its title in the titles array set by the
     * constructor, because getRequest looks titles up by these values and showData posts them as
     * message codes.
     */
    private static int LIST_ZF = 0;
    private static int LIST_DF = 1;
    private static int LIST_FIVEZDF = 2;
    private static int LIST_WZDXZ = 3;
    private static int LIST_FUND_FLOW = 4;
    private static int LIST_HAND_OVER = 5;
    private static int LIST_LB = 6;
    private static int LIST_CJE = 7;
    /**
     * Views that ViewManager builds for the header, which are paused and resumed as one group.
     */
    private List<View> widgetList = new ArrayList<>();
    /**
     * The bundled request last set as the auto request, reassigned on every refresh.
     */
    private NioRequest mAutoRequest;

    public MarketCYBNewFragment() {
        titles = new String[]{"涨幅榜", "跌幅榜", "5分钟涨幅榜", "上市初期", "资金流", "换手率", "量比", "成交额"};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onFragmentChanged(boolean hidden) {
        super.onFragmentChanged(hidden);
        // When the fragment becomes visible, refresh re-sends the bundle and resumes the header
        // widgets. When it is hidden, only the widgets are paused.
        if (!hidden) {
            refresh();
        } else {
            ViewManager.Companion.pauseAction(widgetList);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Each call builds and sends a new bundled request and reassigns mAutoRequest.
        sendAutoRequest();
        ViewManager.Companion.resumeAction(widgetList);
    }

    @Override
    public void initView() {
        super.initView();
        initTopLayout();
    }

    private void initTopLayout() {
        LinearLayout vLayout = new LinearLayout(getActivity());
        vLayout.setOrientation(LinearLayout.VERTICAL);
        String group_id = "1";
        // Pauses and drops widgets from an earlier call, so that only the new header's widgets
        // stay in widgetList.
        ViewManager.Companion.pauseAction(widgetList);
        widgetList.clear();
        // ViewManager adds the views it creates to widgetList while it builds the header.
        LinearLayout marketListWidget = ViewManager.Companion.getTopLayout(getActivity(), widgetList, 1566, group_id, vLayout);
        marketListWidget.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip15));
        listView.addHeaderView(marketListWidget);
    }

    @Override
    public MarketNewListAdapter createListAdapter(final int index) {
        // Picks the adapter's third argument per list: 0 for gainers and losers, 1 for
        // five-minute, 2 for fund flow, 3 for turnover rate, 6 for turnover value, 8 for volume
        // ratio and 11 for newly listed. Any other index is passed through unchanged.
        if (index == LIST_ZF
                || index == LIST_DF) {
            return new MarketNewListAdapter(null, 0, 0, getActivity(), itemClickListener);
        } else if (index == LIST_FIVEZDF) {
            return new MarketNewListAdapter(null, 0, 1, getActivity(), itemClickListener);
        } else if (index == LIST_HAND_OVER) {
            return new MarketNewListAdapter(null, 0, 3, getActivity(), itemClickListener);
        } else if (index == LIST_WZDXZ) {
            return new MarketNewListAdapter(null, 0, 11, getActivity(), itemClickListener);
        } else if (index == LIST_LB) {
            return new MarketNewListAdapter(null, 0, 8, getActivity(), itemClickListener);
        } else if (index == LIST_FUND_FLOW) {
            return new MarketNewListAdapter(null, 0, 2, getActivity(), itemClickListener);
        } else if (index == LIST_CJE) {
            return new MarketNewListAdapter(null, 0, 6, getActivity(), itemClickListener);
        } else {
            return new MarketNewListAdapter(null, 0, index, getActivity(), itemClickListener);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Restyles the widgets only when a look face is given and an activity is attached.
        if (lookFace != null && getActivity() != null) {
            ViewManager.Companion.changeLookFace(widgetList, lookFace);
        }
    }

    @Override
    public View getScroolView() {
        return listView;
    }

    @Override
    public void changeToMore(int index) {

        MarketManager marketManager = MarketManager.get();

        // The default target is the 沪深市场 tab with its 创业板 child selected. The branches below add
        // sort extras or swap the tab.
        MarketVo addTab = marketManager.getMarketVo("沪深市场");
        addTab.setCurrentChild(findIndex("创业板", marketManager.getChildList(addTab.getName())));

        Bundle bundle = new Bundle();
        Intent intent = Functions.getMarketListIntent(getActivity());
        // SortType 0 and 1 match the sortType bytes that getRequest sends for gainers and losers.
        // The sequenceID values 17, 21, 20 and 3 match the sort-field bytes of the fund-flow,
        // turnover-rate, volume-ratio and turnover-value requests.
        if (index == LIST_ZF) {
            bundle.putByte("SortType", (byte) 0);
        } else if (index == LIST_DF) {
            bundle.putByte("SortType", (byte) 1);
        } else if (index == LIST_FIVEZDF) {
            // Uses the fourth child of 决策 and selects its own 创业板 child.
            addTab = marketManager.getChildList("决策").get(3);
            addTab.setCurrentChild(findIndex("创业板", marketManager.getChildList(addTab.getName())));
        } else if (index == LIST_FUND_FLOW) {
            addTab = new MarketVo("创业板个股资金", true, false, 25);
            bundle.putInt("sequenceID", 17);
        } else if (index == LIST_HAND_OVER) {
            bundle.putInt("sequenceID", 21);
        } else if (index == LIST_LB) {
            bundle.putInt("sequenceID", 20);
        } else if (index == LIST_CJE) {
            bundle.putInt("sequenceID", 3);
        } else if (index == LIST_WZDXZ) {
            addTab = new MarketVo("上市初期", false, false, 82);
        } else if (index == -100) {
            if (DzhConstCustom.isSupportBJStockExchange()) {
                bundle.putInt("child_index", 2);
                addTab.setCurrentChild(2);
            } else {
                bundle.putInt("child_index", 1);
                addTab.setCurrentChild(1);
            }
        } else {
            // An unmatched index clears the intent, so no screen is started.
            intent = null;
        }

        if (intent != null) {
            // The chosen tab is passed as market_vo together with whatever extras the branch set.
            bundle.putParcelable("market_vo", addTab);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Scans the whole list and keeps the last name match. It returns 0 when nothing matches or the
     * list is empty, so names [A, 创业板, B] give 1.
     */
    private int findIndex(@NonNull String typeName, ArrayList<MarketVo> list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (typeName.equals(list.get(i).getName())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Writes one 3402 request body: market short, type-flag long, two bytes, start offset 0 and
     * row count. The first byte comes from sortDir, which callers fill with the sort field (1, 25,
     * 17, 21, 20 or 3). sortType, which is 0 or 1, follows it.
     */
    private WrapRequest get2990Request(int srcCode, long typeValue, int sortType, int sortDir, int row) {
        WrapRequest request = new WrapRequest(3402);
        request.writeShort(srcCode);// 市场代码
        request.writeLong(typeValue);// 类型标志
        request.writeByte(sortDir);// 排序的字段
        request.writeByte(sortType);// 排序方式
        request.writeShort(0);// 开始位置
        request.writeShort(row);// 请求数量
        return request;
    }

    /**
     * Fixes the market at 25, which every list except the newly listed one queries.
     */
    private WrapRequest get2990Request(long typeValue, int sortType, int sortDir, int row) {
        return get2990Request(25, typeValue, sortType, sortDir, row);
    }

    // 根据榜单标题计算请求类型标志
    private long getRequestValue(@NonNull String selectedTab) {
        // Starts from the base flags for code 0 and ORs in one constant per title. An unknown
        // title returns the base unchanged.
        long typeValue = Functions.get2990RequestType((short) 0);
        switch (selectedTab) {
            // 涨幅榜, 跌幅榜 and 上市初期 all produce the same value, so their replies cannot be told apart
            // by type alone. handle2990Response therefore also checks market code and row count.
            case "涨幅榜":
                typeValue |= 33272L;
                break;
            case "跌幅榜":
                typeValue |= 33272L;
                break;
            case "5分钟涨幅榜":
                typeValue |= 32928L;
                break;
            case "量比":
                typeValue |= 8L;
                break;
            case "换手率":
                typeValue |= 33273L;
                break;
            case "资金流":
                typeValue |= 38032L;
                break;
            case "上市初期":
                typeValue |= 33272L;
                break;
            case "成交额":
                typeValue |= 32897L;
                break;
        }
        return typeValue;
    }

    private NioRequest getRequest() {
        List<WrapRequest> list = new ArrayList<>();
        // The timestamp only labels the requests through setWhatThis.
        String bjTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
        // Gainers use sortType 0 with sort field 1.
        WrapRequest request2955 = get2990Request(getRequestValue(titles[LIST_ZF]), 0, 1, DISPLAY_2955_COUNT);
        request2955.setWhatThis("创业板-涨幅榜 TIME=" + bjTime);
        list.add(request2955);
        // Losers use the same flags and field but sortType 1 and 11 rows. The extra row is what
        // lets the reply be identified.
        WrapRequest request2955DF = get2990Request(getRequestValue(titles[LIST_DF]), 1, 1, DISPLAY_2955_COUNT + 1);
        request2955DF.setWhatThis("创业板-跌幅榜 TIME=" + bjTime);
        list.add(request2955DF);

        WrapRequest request5Min = get2990Request(getRequestValue(titles[LIST_FIVEZDF]), 0, 25, DISPLAY_2955_COUNT);
        request5Min.setWhatThis("创业板-5分钟涨跌幅 TIME=" + bjTime);
        list.add(request5Min);

        WrapRequest request21408 = get2990Request(getRequestValue(titles[LIST_FUND_FLOW]), 0, 17, DISPLAY_2955_COUNT);
        request21408.setWhatThis("创业板-资金流入 TIME=" + bjTime);
        list.add(request21408);

        WrapRequest request = get2990Request(getRequestValue(titles[LIST_HAND_OVER]), 0, 21, DISPLAY_2955_COUNT);
        request.setWhatThis("创业板-换手率榜 TIME=" + bjTime);
        list.add(request);

        WrapRequest request22355 = get2990Request(getRequestValue(titles[LIST_LB]), 0, 20, DISPLAY_2955_COUNT);
        request22355.setWhatThis("创业板-量比 TIME=" + bjTime);
        list.add(request22355);

        WrapRequest request22351 = get2990Request(getRequestValue(titles[LIST_CJE]), 0, 3, DISPLAY_2955_COUNT);
        request22351.setWhatThis("创业板-成交额 TIME=" + bjTime);
        list.add(request22351);

        // Only this request targets market 82, which routes its reply straight to LIST_WZDXZ.
        WrapRequest requestWzdxz = get2990Request(82, getRequestValue(titles[LIST_WZDXZ]), 0, 1, DISPLAY_2955_COUNT);
        requestWzdxz.setWhatThis("创业板-无涨跌限制 TIME=" + bjTime);
        list.add(requestWzdxz);

        NioRequest nioRequest = new NioRequest();
        nioRequest.setWrapRequest(list);
        nioRequest.setWhatThis("创业板----自动包  NioRequest TIME=" + bjTime);
        return nioRequest;
    }

    private void sendAutoRequest() {
        // Takes the refresh period in seconds from StockController and defaults to 5 when it is 0.
        // For example, 3 gives a 3000 ms period.
        int timeRank = StockController.getInstance().getTimeRank();
        if (timeRank == 0)
            timeRank = 5;
        this.setAutoRequestPeriod(timeRank * 1000);
        mAutoRequest = getRequest();
        // Registers this fragment for the request's replies, makes the request periodic and starts
        // the timer, then sends it once right away instead of waiting a full period.
        this.registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);// 自动刷新
        startAutoRequestPeriod();
        sendRequest(mAutoRequest);
    }


    @Override
    public void netException(IRequest request, Exception e) {
        // Ends the pull-to-refresh animation on failure too.
        super.netException(request, e);
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Ends the pull-to-refresh animation when the request times out.
        super.handleTimeout(request);
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Ends the refresh indicator before any checks, so even an empty or non-3402 reply stops
        // it.
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        NioResponse nioResponse = (NioResponse) response;
        if (nioResponse == null) {
            return;
        }
        NioResponse.ResponseData data = nioResponse.getData();
        if (data == null) {
            return;
        }

        if (data.protocolType == 3402) {// 2990数据包
            handle2990Response(data);
        }
    }

    private void handle2990Response(NioResponse.ResponseData data) {
        // The reply header holds a market short, a type-flag long, a skipped short and then the
        // row count.
        ParseResponse parseResponse = new ParseResponse(data.data);
        int marketRequested = parseResponse.readShort();// 读取请求的市场
        long requestType = parseResponse.readLong();// 请求的类型
        parseResponse.readShort();// 排序字段
        int number = parseResponse.readShort();// 个数
        ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();

        // For market 107, every row is decoded with no 10-row cap. The rows are stored in dataMap
        // under titles.length, one past the last list index, and no handler message is sent.
        if (marketRequested == 107) {
            Stock3402Vo vo = new Stock3402Vo();
            for (int i = 0; i < number; i++) {
                MarketStockVo stockVo = new MarketStockVo();
                // One decoder object is reused for every row, while each row gets a new
                // MarketStockVo.
                vo.decode(parseResponse, marketRequested, requestType);
                stockVo.update(vo);
                stockVo.setLoanable(false);
                list.add(stockVo);
            }
            dataMap.put(titles.length, list);
            hideProgress();
        } else {
            // Replies for any market other than 25 or 82 are dropped.
            if (marketRequested != 25
                    && marketRequested != 82
            ) {
                parseResponse.close();
                hideProgress();
                return;
            }

            Stock3402Vo vo = new Stock3402Vo();
            // At most 10 rows are decoded, so the 11-row loser reply still shows 10.
            for (int i = 0; i < number && i < DISPLAY_2955_COUNT; i++) {
                MarketStockVo stockVo = new MarketStockVo();
                vo.decode(parseResponse, marketRequested, requestType);
                stockVo.update(vo);

                // '--' is kept as is, a text containing '-' only gets '%' appended, and anything
                // else also gets a leading '+'. For example, 1.25 becomes +1.25% and -0.40 becomes
                // -0.40%.
                String increasedRate = Drawer.formatIncreasedRate(vo.zsu, Drawer.formatPrice(vo.zx, vo.decLen));
                if (increasedRate.trim().equals("--")) {
                    stockVo.setFiveZf(increasedRate);// 5分钟涨幅
                } else if (increasedRate.contains("-")) {
                    stockVo.setFiveZf(increasedRate + "%");// 5分钟涨幅
                } else {
                    stockVo.setFiveZf("+" + increasedRate + "%");// 5分钟涨幅
                }

                stockVo.setLoanable(vo.isLoanable);

                stockVo.setFiveColor(Drawer.getFiveColor(vo.zsu + 10000, 10000));// 5分钟颜色

                // Net flow is inflow minus outflow. Any formatted text without '-' is given a '+'
                // prefix.
                String je = Functions.formatNumStringWan(vo.drzjlr - vo.drzjlc);
                if (!je.contains("-")) {
                    je = "+" + je;
                }
                stockVo.setJe(je);// 流入额
                stockVo.setJeColor(Drawer.getFiveColor(vo.drzjlr - vo.drzjlc));// 流入额颜色

                String hsl = Drawer.formatRateHuge1000_2(vo.hs);
                if (hsl.trim().equals("--")) {
                    stockVo.setHsl(hsl);// 换手率
                } else {
                    stockVo.setHsl(hsl + "%");// 换手率
                }
                // The turnover color follows the look face stored in SettingManager at parse time,
                // so a theme change shows up with the next reply.
                if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {// 换手率颜色
                    stockVo.setHslColor(-10066330);
                } else {
                    stockVo.setHslColor(-5655360);
                }

                list.add(stockVo);
            }

            parseResponse.close();
            // Market 82 is checked first because its flags equal those of the gainer list.
            if (marketRequested == 82) {// 无涨跌限制新股一览数据
                showData(LIST_WZDXZ, list);
            } else {
                // Gainers and losers share flags, so the row count picks the list: 10 means
                // gainers and 11 means losers. Any other count posts nothing.
                if (requestType == getRequestValue(titles[LIST_ZF])) {
                    //此处分别给涨幅跌幅的榜单赋值
                    if (number == 10) {
                        showData(LIST_ZF, list);
                    } else if (number == 11) {
                        showData(LIST_DF, list);
                    }
                } else if (requestType == getRequestValue(titles[LIST_FIVEZDF])) {
                    showData(LIST_FIVEZDF, list);
                } else if (requestType == getRequestValue(titles[LIST_FUND_FLOW])) {
                    showData(LIST_FUND_FLOW, list);
                } else if (requestType == getRequestValue(titles[LIST_HAND_OVER])) {
                    //换手榜
                    showData(LIST_HAND_OVER, list);
                } else if (requestType == getRequestValue(titles[LIST_LB])) {
                    //量比榜
                    showData(LIST_LB, list);
                } else if (requestType == getRequestValue(titles[LIST_CJE])) {
                    //成交额榜
                    showData(LIST_CJE, list);
                } else {
                    String unmatched = "requestType=" + requestType;
                }
            }
            // Progress is hidden after every reply for market 25 or 82, whether or not a list
            // matched.
            hideProgress();
        }
    }

    private void showData(int what, ArrayList<MarketStockVo> list) {
        // Posts the rows to the base fragment's handler, with the list index as what and the rows
        // as obj.
        Message msg = handler.obtainMessage(what, list);
        handler.sendMessage(msg);
    }

    public MarketAdapterItmeOnClickListener itemClickListener = new MarketAdapterItmeOnClickListener() {
        @Override
        public void gotoMinute(int index, int srcCode) {
        }
    };
}
