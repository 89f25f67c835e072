/*
 * A market page fragment shows eight ranked stock lists, each under its own tab title, and
 * refreshes them together on a timer. sendAutoRequest builds one combined NioRequest of eight 3402
 * sub-requests through getRequest and get2990Request, registers it as the periodic auto request
 * and sends it once right away. handleResponse parses each 3402 reply into MarketStockVo rows and
 * picks the target list from the packet type and id. showData then passes each list to the base
 * class's dataHandler. changeToMore opens MarketNewListActivity with a Bundle chosen by list
 * index.
 */
package com.torvetor.eldermarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.adapter.MarketElderListAdapter;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.utils.DzhFontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MarketElderKCFragment extends MarketElderBaseFragment {

    /**
     * Row count written into every sub-request, and also the cap on rows read per reply in
     * handleResponse.
     */
    private static final int DISPLAY_2955_COUNT = 10;
    /**
     * Used only to stamp mTime. SimpleDateFormat is not thread-safe, and this instance is shared
     * by every fragment.
     */
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Set once in init at construction and never updated by refresh, so the sub-request labels
     * keep that first time.
     */
    private String mTime;

    /**
     * Keeps 0 because the instance initializer never reassigns it; it is the list id used for
     * packet type 119 replies.
     */
    private static int LIST_BK = 0;

    private static int LIST_ZF = 1;

    private static int LIST_DF = 2;

    private static int LIST_FIVEZDF = 3;

    private static int LIST_WZDXZ = 4;

    private static int LIST_FUND_FLOW = 5;

    private static int LIST_HAND_OVER = 6;

    private static int LIST_LB = 7;

    private static int LIST_CJE = 8;

    private Map<Integer, ArrayList<MarketStockVo>> voMap = new HashMap<>();

    /**
     * Replaced by a newly built request on each sendAutoRequest call.
     */
    private NioRequest mAutoRequest;

    // 每列是否可视
    public boolean[] columnVisible = {true, true, true, true, true, true, true, true, true, true};

    // 每个标题
    {
        // Each of the eight entries lines up by position with one tab title; the three flag arrays
        // are base-class fields and start all true.
        tabTitles = new String[] {"涨幅榜", "跌幅榜", "5分钟涨幅榜", "无涨跌限制", "资金流", "换手率", "量比", "成交额"};
        expandable = new boolean[]{true, true, true, true, true, true, true, true};
        expanded = new boolean[]{true, true, true, true, true, true, true, true};
        expandPending = new boolean[]{true, true, true, true, true, true, true, true};
        // 序号
        LIST_ZF = 0;
        // Chaining each constant from the one before gives LIST_ZF 0, LIST_DF 1, LIST_FIVEZDF 2,
        // LIST_WZDXZ 3, LIST_FUND_FLOW 4, LIST_HAND_OVER 5, LIST_LB 6 and LIST_CJE 7. These match
        // the positions in tabTitles. The fields are static, so every new instance writes the same
        // values again.
        LIST_DF = LIST_ZF;
        LIST_DF++;
        LIST_FIVEZDF = LIST_DF;
        LIST_FIVEZDF++;
        LIST_WZDXZ = LIST_FIVEZDF;
        LIST_WZDXZ++;
        LIST_FUND_FLOW = LIST_WZDXZ;
        LIST_FUND_FLOW++;
        LIST_HAND_OVER = LIST_FUND_FLOW;
        LIST_HAND_OVER++;
        LIST_LB = LIST_HAND_OVER;
        LIST_LB++;
        LIST_CJE = LIST_LB;
        LIST_CJE++;
        // Runs inside the instance initializer, so the first request is sent when the fragment
        // object is constructed, before onCreate or any view exists.
        init();
    }

    /**
     * Scans the whole list and keeps the last position whose name equals findStr. For names A, B,
     * A and findStr A it returns 2. With no match, or an empty list, it returns 0, so the caller
     * then selects the first child.
     */
    private int findIndex(@NonNull String findStr, ArrayList<MarketVo> list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            String tabStr = list.get(i).getName();
            if (findStr.equals(tabStr)) {
                index = i;
            }
        }
        return index;
    }

    private void init() {
        // Captured before sendAutoRequest because getRequest appends mTime to several sub-request
        // labels.
        mTime = FORMAT.format(new Date());
        sendAutoRequest();
    }

    public static MarketElderKCFragment newInstance() {
        MarketElderKCFragment fragment = new MarketElderKCFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFragmentChanged(boolean isVisibleToUser) {
        super.onFragmentChanged(isVisibleToUser);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // A null face or any face other than BLACK and WHITE leaves the backgrounds unchanged.
        if (lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    // Views may not be inflated yet when the theme changes, so each one is
                    // null-checked.
                    if (rootView != null) {
                        rootView.setBackgroundResource(R.color.theme_3x_black_market_bg);
                    }
                    if (refreshListView != null) {
                        refreshListView.setBackgroundColor(
                                getResources().getColor(R.color.theme_3x_black_market_bg));
                    }
                    break;
                case WHITE:
                    if (rootView != null) {
                        rootView.setBackgroundColor(
                                getResources().getColor(R.color.theme_3x_white_market_bg));
                    }
                    if (refreshListView != null) {
                        refreshListView.setBackgroundColor(
                                getResources().getColor(R.color.theme_3x_white_market_bg));
                    }
                    break;
            }
        }
    }

    @Override
    public void changeDzhFont() {
        // Without a root view the adapters and headers have nothing on screen to resize.
        if (rootView == null) {
            return;
        }
        if (this.listAdapters != null) {
            for (MarketElderListAdapter adapter : this.listAdapters) {
                adapter.changeDzhFont();
            }
        }
        if (this.headerLayouts != null) {
            for (RelativeLayout headerLayout : this.headerLayouts) {
                TextView titleView = headerLayout.findViewById(R.id.market_label_title);
                // Sets header titles to a base size of 14 sp, scaled through DzhFontManager so
                // they follow the app's font setting.
                titleView.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14f));
            }
        }
    }

    // 发请求刷新数据
    @Override
    public void refresh() {
        super.refresh();
        // Builds and registers a new auto request rather than resending the old one.
        sendAutoRequest();
    }
    private void sendAutoRequest() {
        // The refresh interval comes from StockController in seconds; 0 falls back to 5 seconds,
        // giving 5000 ms. A rank of 3 gives 3000 ms.
        int rank = StockController.getInstance().getTimeRank();
        if (rank == 0) {
            rank = 5;
        }
        setAutoRequestPeriod(rank * 1000);
        // The period is set before the request is registered and started, so the timer begins with
        // the new interval.
        mAutoRequest = getRequest();
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();
        // Sent once at once so the first data does not wait a full period.
        sendRequest(mAutoRequest);
    }

    @Override
    public void show() {
        super.show();
        // Showing the fragment always triggers a fresh request through refresh.
        refresh();
    }

    // 跳更多
    @Override
    public void changeToMore(int index) {
        Bundle in_b = new Bundle();
        MarketManager.get().getChildList("决策");
        // 创建Intent
        Intent intent = null;
        // Most branches select the "科创板" child of "沪深市场" through findIndex. They then differ only
        // in the sequenceID or SortType they add to the Bundle.
        if (index == LIST_CJE) {
            String findName = "科创板";
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            int listIndex = findIndex(findName, MarketManager.get().getChildList(vo.getName()));
            vo.setCurrentChild(listIndex);
            in_b.putParcelable("market_vo", vo);
            in_b.putInt("sequenceID", 3);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (index == LIST_LB) {
            String findName = "科创板";
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            int listIndex = findIndex(findName, MarketManager.get().getChildList(vo.getName()));
            vo.setCurrentChild(listIndex);
            in_b.putParcelable("market_vo", vo);
            in_b.putInt("sequenceID", 20);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (index == LIST_HAND_OVER) {
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            String findName = "科创板";
            int listIndex = findIndex(findName, MarketManager.get().getChildList(vo.getName()));
            vo.setCurrentChild(listIndex);
            in_b.putParcelable("market_vo", vo);
            in_b.putInt("sequenceID", 21);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (index == LIST_FIVEZDF) {
            // Takes the fourth child of the "决策" list by fixed position; get throws if that list
            // has fewer than four entries.
            ArrayList<MarketVo> list = MarketManager.get().getChildList("决策");
            MarketVo vo = list.get(3);
            String findName = "科创板";
            int listIndex = findIndex(findName, MarketManager.get().getChildList(vo.getName()));
            vo.setCurrentChild(listIndex);
            in_b.putParcelable("market_vo", vo);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (index == LIST_DF) {
            String findName = "科创板";
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            int listIndex = findIndex(findName, MarketManager.get().getChildList(vo.getName()));
            vo.setCurrentChild(listIndex);
            in_b.putParcelable("market_vo", vo);
            in_b.putByte("SortType", (byte) 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (index == LIST_ZF) {
            String findName = "科创板";
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            int listIndex = findIndex(findName, MarketManager.get().getChildList(vo.getName()));
            vo.setCurrentChild(listIndex);
            in_b.putParcelable("market_vo", vo);
            in_b.putByte("SortType", (byte) 0);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (index == LIST_FUND_FLOW) {
            // Fund-flow and no-limit lists pass a newly built MarketVo instead of looking one up
            // from MarketManager.
            in_b.putParcelable("market_vo", new MarketVo("科创板个股资金", true, false, 0x48));
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (index == LIST_WZDXZ) {
            MarketVo vo = new MarketVo("科创板无涨跌停", false, false, 0x4a);
            vo.setCurrentChild(0);
            in_b.putParcelable("market_vo", vo);
            in_b.putInt("sequenceID", 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (index == LIST_BK) {
            in_b.putInt("child_index", 4);
            in_b.putParcelable("market_vo",
                    new MarketVo("全部板块", true, false, -100));
            in_b.putInt("plate_list_sequence", 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        }

        // An index that matches no branch leaves intent null, so no activity starts.
        if (intent != null) {
            intent.putExtras(in_b);
            startActivity(intent);
        }
    }

    // 根据index获取亮条适配器
    @Override
    public MarketElderListAdapter createAdapter(int index) {
        MarketElderListAdapter adapter;
        // Maps a tab index to the adapter's third argument. Indices 0 and 1 both give 0, 2 gives
        // 1, 3 gives 11, 4 gives 2, 5 gives 3, 6 gives 8 and 7 gives 6. Any other index passes
        // itself through.
        switch (index) {
            case 0:
                adapter = new MarketElderListAdapter(null, 0, 0, getActivity(), index);
                break;
            case 1:
                adapter = new MarketElderListAdapter(null, 0, 0, getActivity(), index);
                break;
            case 2:
                adapter = new MarketElderListAdapter(null, 0, 1, getActivity(), index);
                break;
            case 3:
                adapter = new MarketElderListAdapter(null, 0, 11, getActivity(), index);
                break;
            case 4:
                adapter = new MarketElderListAdapter(null, 0, 2, getActivity(), index);
                break;
            case 5:
                adapter = new MarketElderListAdapter(null, 0, 3, getActivity(), index);
                break;
            case 6:
                adapter = new MarketElderListAdapter(null, 0, 8, getActivity(), index);
                break;
            case 7:
                adapter = new MarketElderListAdapter(null, 0, 6, getActivity(), index);
                break;
            default:
                adapter = new MarketElderListAdapter(null, 0, index, getActivity(), index);
                break;
        }
        return adapter;
    }

    // 组装打包请求
    private NioRequest getRequest() {
        NioRequest request;
        // Sub-request order differs from tab order. This does not affect display, because
        // handleResponse routes each reply by packet type and id, not by position.
        WrapRequest[] wrapRequest = new WrapRequest[8];
        wrapRequest[0] = get2990Request(Functions.addListType30(536904184), 0, 1, DISPLAY_2955_COUNT);
        wrapRequest[0].setWhatThis("科创板-涨幅榜自动包 TIME=" + mTime);
        wrapRequest[1] = get2990Request(Functions.addListType30(536904176), 1, 1, DISPLAY_2955_COUNT);
        wrapRequest[1].setWhatThis("科创板-跌幅榜自动包 TIME=" + mTime);
        wrapRequest[2] = get2990Request(Functions.addListType30(536903840), 0, 25, DISPLAY_2955_COUNT);
        wrapRequest[2].setWhatThis("科创板-5分钟涨跌幅自动包 TIME=" + mTime);
        wrapRequest[3] = get2990Request(Functions.addListType30(536908944), 0, 17, DISPLAY_2955_COUNT);
        wrapRequest[3].setWhatThis("科创板-资金流入自动包 TIME=" + mTime);
        wrapRequest[4] = get2990Request(Functions.addListType30(536904185), 0, 21, DISPLAY_2955_COUNT);
        wrapRequest[4].setWhatThis("科创板-换手率榜");
        wrapRequest[5] = get2990Request(Functions.addListType30(536870920), 0, 20, DISPLAY_2955_COUNT);
        wrapRequest[5].setWhatThis("科创板-量比");
        wrapRequest[6] = get2990Request(Functions.addListType30(536903809), 0, 3, DISPLAY_2955_COUNT);
        wrapRequest[6].setWhatThis("科创板-成交额");
        // The no-limit list is built inline with packet type 0x4a instead of 0x48. Its two sort
        // bytes are 1 then 0, followed by start 0 and DISPLAY_2955_COUNT rows.
        wrapRequest[7] = new WrapRequest(3402);
        wrapRequest[7].writeShort(0x4a);
        wrapRequest[7].writeLong(Functions.addListType30(536870912));
        wrapRequest[7].writeByte(1);
        wrapRequest[7].writeByte(0);
        wrapRequest[7].writeShort(0);
        wrapRequest[7].writeShort(DISPLAY_2955_COUNT);
        wrapRequest[7].setWhatThis("科创板-无涨跌限制自动包 TIME=" + mTime);
        // All eight sub-requests go out together as one NioRequest.
        request = new NioRequest(wrapRequest);
        return request;
    }

    /**
     * Writes packet type 0x48, the list id widened to a long, two sort bytes, a start position of
     * 0 and the row count. The first sort byte is sort_count and the second is sort_flag, the
     * reverse of the parameter order.
     */
    private WrapRequest get2990Request(int fundId, int sort_flag, int sort_count, int posCount) {
        WrapRequest wrapRequest;
        wrapRequest = new WrapRequest(3402);
        wrapRequest.writeShort(0x48);
        wrapRequest.writeLong(fundId);
        wrapRequest.writeByte(sort_count);
        wrapRequest.writeByte(sort_flag);
        wrapRequest.writeShort(0);
        wrapRequest.writeShort(posCount);
        return wrapRequest;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Ends the pull-to-refresh indicator before any checks, so it stops even when the reply is
        // empty or unparsable.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
        NioResponse nioResponse = (NioResponse) response;
        if (nioResponse == null) {
            return;
        }
        NioResponse.ResponseData orgResponseData = nioResponse.getData();
        if (orgResponseData == null) {
            return;
        }
        try {
            // Replies with other protocol types are ignored.
            if (orgResponseData.protocolType == 3402) {
                ParseResponse stockResponse = new ParseResponse(orgResponseData.data);
                int packetType = stockResponse.readShort();
                long id = stockResponse.readLong();
                // The short after the id is read only to move past it.
                stockResponse.readShort();
                int stockCount = stockResponse.readShort();
                ArrayList<MarketStockVo> list = new ArrayList<>();
                // Packet types 0, 57, 72 and 0x4a go to the ranked-list path below. 119 builds a
                // plate list, and any other type is dropped.
                if (packetType != 0 && packetType != 57 && packetType != 72 && packetType != 0x4a) {
                    if (packetType != 119) {
                        stockResponse.close();
                        return;
                    }
                    Stock3402Vo vo = new Stock3402Vo();
                    for (int i = 0; i < stockCount; i++) {
                        MarketStockVo marketStockVo = new MarketStockVo();
                        // A failed decode returns at once, so none of the rows parsed so far are
                        // shown.
                        if (!vo.decode(stockResponse, packetType, id)) {
                            return;
                        }
                        marketStockVo.setModuleCode(vo.code);
                        marketStockVo.code = vo.code;
                        marketStockVo.checkModuleIsSelfStock();
                        marketStockVo.setStockName(vo.name);
                        marketStockVo.name = vo.name;
                        marketStockVo.setBkZf(Drawer.formatRate(vo.zx, vo.zshou));
                        marketStockVo.setBkColor(Drawer.getColor(vo.zx, vo.zshou));
                        marketStockVo.bkZfColor = Drawer.formatRate(vo.zx, vo.zshou);
                        marketStockVo.setModule_id(vo.cfg);
                        marketStockVo.setCfgName(vo.up_cfg_name);
                        marketStockVo.setCfgZx(Drawer.formatPrice(vo.up_cfg_zx, vo.up_cfg_decLen));
                        marketStockVo.setCfgZf(Drawer.formatRate(vo.up_cfg_zf));
                        list.add(marketStockVo);
                    }
                    stockResponse.close();
                    showData(LIST_BK, list);
                    return;

                }
                Stock3402Vo stockVo = new Stock3402Vo();
                // Reads at most DISPLAY_2955_COUNT rows even if the reply reports more.
                for (int i = 0; i < stockCount && i < DISPLAY_2955_COUNT; i++) {
                    MarketStockVo marketStockVo = new MarketStockVo();
                    stockVo.decode(stockResponse, packetType, id);
                    marketStockVo.update(stockVo);
                    String fiveZf = Drawer.formatIncreasedRate(stockVo.zsu,
                            Drawer.formatPrice(stockVo.zx, stockVo.decLen));
                    // A "--" placeholder is kept as is. Otherwise a sign is ensured, so "1.23"
                    // becomes "+1.23%" and "-0.50" becomes "-0.50%".
                    if (fiveZf.trim().equals("--")) {
                        marketStockVo.setFiveZf(fiveZf);
                    } else {
                        if (fiveZf.contains("-")) {
                            marketStockVo.setFiveZf(fiveZf + "%");
                        } else {
                            marketStockVo.setFiveZf("+" + fiveZf + "%");
                        }
                    }
                    // Shifts zsu by 10000 against a reference of 10000, so a zsu of 0 passes two
                    // equal arguments.
                    marketStockVo.setFiveColor(Drawer.getFiveColor(stockVo.zsu + 10000, 10000));
                    marketStockVo.updateDealState(stockVo);
                    // Net fund flow is inflow minus outflow, formatted in units of ten thousand. A
                    // "+" is added unless the text already holds a minus sign.
                    String je = Functions.formatNumStringWan(stockVo.drzjlr - stockVo.drzjlc);
                    if (je.contains("-")) {
                        marketStockVo.setJe(je);
                    } else {
                        marketStockVo.setJe("+" + je);
                    }
                    marketStockVo.setJeColor(Drawer.getFiveColor(stockVo.drzjlr - stockVo.drzjlc));
                    String hsll = Drawer.formatRateHuge1000_2(stockVo.hs);
                    if (hsll.trim().equals("--")) {
                        marketStockVo.setHsl(hsll);
                    } else {
                        marketStockVo.setHsl(hsll + "%");
                    }
                    // The turnover text color depends on the current theme read at parse time, not
                    // on the face passed to changeLookFace.
                    if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                        marketStockVo.setHslColor(0xff666666);
                    } else {
                        marketStockVo.setHslColor(0xffa9b4c0);
                    }
                    list.add(marketStockVo);
                }
                stockResponse.close();
                // Each 0x48 reply is matched by comparing its id with the same addListType30
                // values written in getRequest. A 0x48 reply with an unknown id, or a reply of
                // type 0 or 57, is parsed but never shown.
                if (packetType == 0x48 && id == Functions.addListType30(536904184)) {
                    showData(LIST_ZF, list);
                } else if (packetType == 0x48 && id == Functions.addListType30(536904176)) {
                    showData(LIST_DF, list);
                } else if (packetType == 0x48 && id == Functions.addListType30(536903840)) {
                    showData(LIST_FIVEZDF, list);
                } else if (packetType == 0x48 && id == Functions.addListType30(536908944)) {
                    showData(LIST_FUND_FLOW, list);
                } else if (packetType == 0x48 && id == Functions.addListType30(536904185)) {
                    showData(LIST_HAND_OVER, list);
                } else if (packetType == 0x48 && id == Functions.addListType30(536870920)) {
                    showData(LIST_LB, list);
                } else if (packetType == 0x48 && id == Functions.addListType30(536903809)) {
                    showData(LIST_CJE, list);
                } else if (packetType == 0x4a) {
                    showData(LIST_WZDXZ, list);
                }
            }
        } catch (Exception e) {
            // Any parse error drops the whole reply silently, and the lists keep their previous
            // rows.
            return;
        }
    }

    private void showData(int listId, ArrayList<MarketStockVo> list) {
        // The list id becomes the Message's what field, so dataHandler updates the matching tab on
        // its own thread.
        Message message = dataHandler.obtainMessage(listId, list);
        dataHandler.sendMessage(message);
    }

    // 请求失败
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Timeouts also end the refresh indicator, so a failed request does not leave it spinning.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        // Same as for timeouts: network errors end the pull-to-refresh indicator.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
