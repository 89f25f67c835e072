/*
 * Shows eight ranked stock lists for one board, fetched as a single batched NioRequest of eight
 * protocol-3402 sub-requests and resent on a timer. The constructor sets the tab titles and expand
 * flags, then init starts the first timed request. Each 3402 reply passes through handleResponse
 * to handle2990Response, which decodes the rows, builds display strings and colours, and posts the
 * list to dataHandler under a tab index. The LIST_ constants index tabTitles, the adapters and the
 * handler messages alike, so the title order must follow them. The gain and loss lists share one
 * field mask and are told apart only by their record count.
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
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.adapter.MarketElderListAdapter;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.utils.DzhFontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MarketElderCYBFragment extends MarketElderBaseFragment {

    /**
     * The batched request built by getRequest and registered as the auto request; sendAutoRequest
     * replaces it on every call.
     */
    private NioRequest mAutoRequest;
    private String mTime;
    private Map<Integer, ArrayList<MarketStockVo>> voMap = new HashMap<>();
    /**
     * Tab index constants: each one indexes tabTitles and the expand arrays, picks an adapter
     * layout in createAdapter and becomes the what of dataHandler messages. LIST_WZDXZ (3) lines
     * up with the title "上市初期".
     */
    private static int LIST_ZF = 0; //涨幅榜
    private static int LIST_DF = 1; //跌幅榜
    private static int LIST_FIVEZDF = 2; //5分钟涨跌
    private static int LIST_WZDXZ = 3; //无涨跌限制
    private static int LIST_FUND_FLOW = 4; //资金流
    private static int LIST_HAND_OVER = 5; //换手率榜
    private static int LIST_LB = 6; //量比榜
    private static int LIST_CJE = 7; //成交额
    /**
     * The gain list asks for this many rows and the loss list asks for one more (11), so the count
     * in a reply tells the two lists apart.
     */
    private static final int DISPLAY_2955_COUNT = 10;


    public boolean[] itemVisible = new boolean[]{true, true, true, true, true, true, true, true, true, true};
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * All four arrays hold eight entries in LIST_ constant order. init() then sends the first
     * request from inside the constructor.
     */
    public MarketElderCYBFragment() {
        super();
        tabTitles = new String[]{"涨幅榜", "跌幅榜", "5分钟涨幅榜", "上市初期", "资金流", "换手率", "量比", "成交额"};
        expandable = new boolean[]{true, true, true, true, true, true, true, true};
        expanded = new boolean[]{true, true, true, true, true, true, true, true};
        expandPending = new boolean[]{true, true, true, true, true, true, true, true};
        init();
    }

    public static MarketElderCYBFragment newInstance() {
        MarketElderCYBFragment instance = new MarketElderCYBFragment();
        return instance;
    }

    private void init() {
        mTime = FORMAT.format(new Date());
        sendAutoRequest();
    }

    /**
     * The period is the controller's time rank in seconds, with 0 falling back to 5. For example,
     * rank 0 gives 5 * 1000 = 5000 ms and rank 3 gives 3000 ms. The request is rebuilt on each
     * call, registered, set as the auto request and sent once at once, and the timer then repeats
     * it.
     */
    private void sendAutoRequest() {
        int timeRank = StockController.getInstance().getTimeRank();
        if (timeRank == 0) {
            timeRank = 5;
        }
        int period = timeRank * 1000;
        setAutoRequestPeriod(period);
        mAutoRequest = getRequest();
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();
        sendRequest(mAutoRequest);
    }

    /**
     * Each sub-request takes (mask, sortType, fieldType, displayNum). For example, the loss list
     * uses sortType 1, fieldType 1 and 11 rows, while the gain list uses sortType 0 and 10 rows.
     * Only the 上市初期 request uses market type 82 instead of the default 25. currentTime only labels
     * the requests.
     */
    private NioRequest getRequest() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        String currentTime = simpleDateFormat.format(new Date());

        List<WrapRequest> requestList = new ArrayList<>();
        WrapRequest r0 = get2990Request(getRequestValue(tabTitles[LIST_ZF]), 0, 1, 10);
        r0.setWhatThis("创业板-涨幅榜 TIME=" + currentTime);
        requestList.add(r0);
        WrapRequest r1 = get2990Request(getRequestValue(tabTitles[LIST_DF]), 1, 1, 11);
        r1.setWhatThis("创业板-跌幅榜 TIME=" + currentTime);
        requestList.add(r1);
        WrapRequest r2 = get2990Request(getRequestValue(tabTitles[LIST_FIVEZDF]), 0, 25, 10);
        r2.setWhatThis("创业板-5分钟涨跌幅 TIME=" + currentTime);
        requestList.add(r2);
        WrapRequest r3 = get2990Request(getRequestValue(tabTitles[LIST_FUND_FLOW]), 0, 17, 10);
        r3.setWhatThis("创业板-资金流入 TIME=" + currentTime);
        requestList.add(r3);
        WrapRequest r4 = get2990Request(getRequestValue(tabTitles[LIST_HAND_OVER]), 0, 21, 10);
        r4.setWhatThis("创业板-换手率榜 TIME=" + currentTime);
        requestList.add(r4);

        WrapRequest r5 = get2990Request(getRequestValue(tabTitles[LIST_LB]), 0, 20, 10);
        r5.setWhatThis("创业板-量比 TIME=" + currentTime);
        requestList.add(r5);

        WrapRequest r6 = get2990Request(getRequestValue(tabTitles[LIST_CJE]), 0, 3, 10);
        r6.setWhatThis("创业板-成交额 TIME=" + currentTime);
        requestList.add(r6);

        WrapRequest r7 = get2990Request(82, getRequestValue(tabTitles[LIST_WZDXZ]), 0, 1, 10);
        r7.setWhatThis("创业板-无涨跌限制 TIME=" + currentTime);
        requestList.add(r7);

        NioRequest request = new NioRequest();
        request.setWrapRequest(requestList);
        request.setWhatThis("创业板----自动包  NioRequest TIME=" + currentTime);
        return request;
    }

    // 按榜单名称组合请求字段位
    private long getRequestValue(@NonNull String about) {
        // Starts from the base bits of Functions.get2990RequestType(0) and ORs in the bits for
        // each list. 涨幅榜, 跌幅榜 and 上市初期 all get 33272, so the reply's mask alone cannot separate
        // them. handle2990Response compares reply masks with these values, so a change here also
        // changes how replies are routed.
        long l = Functions.get2990RequestType(0);
        switch (about) {
            case "涨幅榜":
                l = l | 33272L;
                break;
            case "跌幅榜":
                l = l | 33272L;
                break;
            case "上市初期":
                l = l | 33272L;
                break;
            case "换手率":
                l = l | 33273L;
                break;
            case "成交额":
                l = l | 32897L;
                break;
            case "量比":
                l = l | 8L;
                break;
            case "资金流":
                l = l | 38032L;
                break;
            case "5分钟涨幅榜":
                l = l | 32928L;
                break;
        }
        return l;
    }

    /**
     * Uses market type 25 for every list except 上市初期.
     */
    private WrapRequest get2990Request(long id, int sortType, int fieldType, int displayNum) {
        return get2990Request(25, id, sortType, fieldType, displayNum);
    }

    /**
     * Writes the body as short type, long mask, byte fieldType, byte sortType, a zero short and
     * short displayNum. fieldType goes out before sortType, although the parameters list them the
     * other way round. handle2990Response reads back a short, a long, a skipped short and a short
     * count.
     */
    private WrapRequest get2990Request(int type, long id, int sortType, int fieldType, int displayNum) {
        WrapRequest request = new WrapRequest(3402);
        request.writeShort(type);
        request.writeLong(id);
        request.writeByte(fieldType);
        request.writeByte(sortType);
        request.writeShort(0);
        request.writeShort(displayNum);
        return request;
    }

    /**
     * Only the WHITE and BLACK skins change the backgrounds; a null skin or any other skin leaves
     * them as they are. Each view is null-checked because this can run before the layout exists.
     */
    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        if (skin != null) {
            switch (skin) {
                case WHITE:
                    if (rootView != null) {
                        rootView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
                    }
                    if (refreshListView != null) {
                        refreshListView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
                    }
                    break;
                case BLACK:
                    if (rootView != null) {
                        rootView.setBackgroundResource(R.color.theme_3x_black_market_bg);
                    }
                    if (refreshListView != null) {
                        refreshListView.setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
                    }
                    break;
            }
        }
    }

    /**
     * 更改字体
     *
     */
    @Override
    public void changeDzhFont() {
        // Does nothing until the root view exists, since the adapters and headers are built
        // together with it.
        if (rootView == null) {
            return;
        }

        // ListAdapter
        if (listAdapters != null) {
            for (MarketElderListAdapter adapter : listAdapters) {
                adapter.changeDzhFont();
            }
        }
        // 头部
        if (headerLayouts != null) {
            for (RelativeLayout layout : headerLayouts) {
                // 标题的字体大小
                ((TextView) layout.findViewById(R.id.market_label_title)).setTextSize(
                        DzhFontManager.getInstance()
                                .getDzhFontSizeSpValue(14.0F));
            }
        }
    }

    /**
     * The third argument selects the row layout for each tab: gain/loss 0, five-minute 1, fund
     * flow 2, turnover 3, turnover amount 6, volume ratio 8, 上市初期 11. Any other position passes
     * the position itself.
     */
    @Override
    public MarketElderListAdapter createAdapter(int position) {
        if (position == LIST_ZF || position == LIST_DF) {
            return new MarketElderListAdapter(null, 0, 0, getActivity(), position);
        }
        if (position == LIST_FIVEZDF) {
            return new MarketElderListAdapter(null, 0, 1, getActivity(), position);
        }
        if (position == LIST_HAND_OVER) {
            return new MarketElderListAdapter(null, 0, 3, getActivity(), position);
        }
        if(position == LIST_WZDXZ){
            return new MarketElderListAdapter(null, 0, 11, getActivity(), position);

        }
        if (position == LIST_LB) {
            return new MarketElderListAdapter(null, 0, 8, getActivity(), position);
        }
        if(position == LIST_FUND_FLOW){
            return new MarketElderListAdapter(null,0,2, getActivity(), position);
        }
        if(position == LIST_CJE){
            return new MarketElderListAdapter(null,0,6, getActivity(), position);
        }

        return new MarketElderListAdapter(null, 0, position, getActivity(), position);
    }

    /**
     * Opens MarketNewListActivity with a MarketVo and extras chosen by tab. By default it uses the
     * "沪深市场" market with its current child set to the "创业板" entry. The sequenceID values (17, 21,
     * 20, 3) equal the fieldType values the same tabs use in getRequest. An unmatched position
     * clears the intent, so nothing is launched.
     */
    @Override
    public void changeToMore(int listPosition) {
        MarketManager manager = MarketManager.get();
        MarketVo newVo = manager.getMarketVo("沪深市场");
        newVo.setCurrentChild(findIndex("创业板", manager.getChildList(newVo.getName())));
        Intent intent = null;
        Bundle bundle = new Bundle();
        intent = new Intent(getActivity(), MarketNewListActivity.class);
        if(listPosition == LIST_ZF){
            bundle.putByte("SortType", (byte) 0);
        }else if(listPosition == LIST_DF){
            bundle.putByte("SortType", (byte) 1);
        }else if(listPosition == LIST_FIVEZDF){
            List<MarketVo> marketVos = manager.getChildList("决策");
            // Takes the fourth child of "决策", so that list must hold at least four entries or get
            // throws IndexOutOfBoundsException.
            newVo = marketVos.get(3);
            newVo.setCurrentChild(findIndex("创业板", manager.getChildList(newVo.getName())));
        }else if(listPosition == LIST_FUND_FLOW){
            newVo = new MarketVo("创业板个股资金", true, false, 25);
            bundle.putInt("sequenceID", 17);
        }else if(listPosition == LIST_HAND_OVER){
            bundle.putInt("sequenceID", 21);
        }else if(listPosition == LIST_LB){
            bundle.putInt("sequenceID", 20);
        }else if(listPosition == LIST_CJE){
            bundle.putInt("sequenceID", 3);
        }else if (listPosition == LIST_WZDXZ){
            newVo = new MarketVo("上市初期", false, false, 82);
        }else if(listPosition == -100){
            // Position -100 opens a whole child market instead of a ranked list; its index depends
            // on whether the BJ exchange is supported.
            if (DzhConstCustom.isSupportBJStockExchange()) {
                bundle.putInt("child_index", 2);
                newVo.setCurrentChild(2);
            } else {
                bundle.putInt("child_index", 1);
                newVo.setCurrentChild(1);
            }
        }else{
            intent = null;
        }


        if(intent != null){
            bundle.putParcelable("market_vo", newVo);
            intent.putExtras(bundle);
            startActivity(intent);
        }



    }

    /**
     * Returns the last index whose name matches, or 0 when nothing matches or the list is empty,
     * so no match looks the same as a match at index 0.
     */
    private int findIndex(@NonNull String about, ArrayList<MarketVo> list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (about.equals(list.get(i).getName())) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void refresh() {
        super.refresh();
        sendAutoRequest();
    }

    @Override
    public void show() {
        super.show();
        refresh();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The pull-to-refresh indicator stops first, even when the reply is empty or not of type
        // 3402.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
        NioResponse r = (NioResponse) response;
        if (r == null) {
            return;
        }
        NioResponse.ResponseData responseData = r.getData();
        if (responseData == null) {
            return;
        }
        if (responseData.protocolType == 3402) {
            handle2990Response(responseData);
        }
    }

    /**
     * The reply header is read as market short, mask long, one skipped short and a count short.
     * Market 107 rows go whole into stockListCache under key tabTitles.length (8), past every tab
     * index, and are not posted. Market 25 and 82 replies are formatted and posted. Other markets
     * are only closed.
     */
    private void handle2990Response(NioResponse.ResponseData data) {
        ParseResponse parseResponse = new ParseResponse(data.data);
        int market = parseResponse.readShort();
        long type = parseResponse.readLong();
        parseResponse.readShort();
        int count = parseResponse.readShort();
        Stock3402Vo vo = new Stock3402Vo();
        MarketStockVo stockVo = null;
        ArrayList<MarketStockVo> list = new ArrayList<>();
        if (market == 107) {
            for (int i = 0; i < count; i++) {
                stockVo = new MarketStockVo();
                // A single Stock3402Vo is decoded into for every row, and each row gets a new
                // MarketStockVo filled from it by update.
                vo.decode(parseResponse, market, type);
                stockVo.update(vo);
                stockVo.setLoanable(false);
                list.add(stockVo);
            }
            stockListCache.put(tabTitles.length, list);
        } else if (market == 25 || market == 82) {
            // At most 10 rows are kept. A loss-list reply with count 11 gives a 10-row list but is
            // still routed by its count of 11.
            for (int i = 0; i < count && i < 10; i++) {
                stockVo = new MarketStockVo();
                vo.decode(parseResponse, market, type);
                stockVo.update(vo);
                // "--" stays as it is, a negative value gets a "%", and anything else gets "+" and
                // "%". For example, "1.23" becomes "+1.23%" and "-0.50" becomes "-0.50%".
                String fiveZfStr = Drawer.formatIncreasedRate(vo.zsu, Drawer.formatPrice(vo.zx, vo.decLen));
                if (fiveZfStr.trim().equals("--")) {
                    stockVo.setFiveZf(fiveZfStr);
                } else if (fiveZfStr.contains("-")) {
                    stockVo.setFiveZf(fiveZfStr + "%");
                } else {
                    stockVo.setFiveZf("+" + fiveZfStr + "%");
                }
                stockVo.setLoanable(vo.isLoanable);
                // Offsets zsu by 10000 and passes 10000 as the second argument for the colour.
                stockVo.setFiveColor(Drawer.getFiveColor(vo.zsu + 10000, 10000));
                // Net fund flow is inflow minus outflow, formatted in wan units. A value with no
                // minus sign gets a leading "+", so zero shows as "+".
                String jeStr = Functions.formatNumStringWan(vo.drzjlr - vo.drzjlc);
                if (!jeStr.contains("-")) {
                    jeStr = "+" + jeStr;
                }
                stockVo.setJe(jeStr);
                stockVo.setJeColor(Drawer.getFiveColor(vo.drzjlr - vo.drzjlc));
                String hslStr = Drawer.formatRateHuge1000_2(vo.hs);
                if (hslStr.trim().equals("--")) {
                    stockVo.setHsl(hslStr);
                } else {
                    stockVo.setHsl(hslStr + "%");
                }
                // The turnover colour does not depend on the value; it is grey on the WHITE skin
                // and a light blue-grey otherwise.
                if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                    stockVo.setHslColor(0xff666666);
                } else {
                    stockVo.setHslColor(0xffa9b4c0);
                }
                list.add(stockVo);
            }
            parseResponse.close();

            // Market 82 always goes to 上市初期. For the shared gain/loss mask, only counts of exactly
            // 10 or 11 are shown, so a gain reply with fewer rows, such as 7, is dropped.
            if(market == 82){
                showData(LIST_WZDXZ,list);
            }else {
                if (type == getRequestValue(tabTitles[LIST_ZF])) {
                    // 涨幅榜与跌幅榜字段相同，按请求条数区分
                    if (count == DISPLAY_2955_COUNT) {
                        showData(LIST_ZF, list);
                    } else if (count == DISPLAY_2955_COUNT + 1) {
                        showData(LIST_DF, list);
                    }
                } else if (type == getRequestValue(tabTitles[LIST_FIVEZDF])) {
                    showData(LIST_FIVEZDF, list);
                } else if (type == getRequestValue(tabTitles[LIST_FUND_FLOW])) {
                    showData(LIST_FUND_FLOW, list);

                } else if (type == getRequestValue(tabTitles[LIST_HAND_OVER])) {
                    showData(LIST_HAND_OVER, list);
                } else if (type == getRequestValue(tabTitles[LIST_LB])) {
                    showData(LIST_LB, list);
                } else if (type == getRequestValue(tabTitles[LIST_CJE])) {
                    //成交额
                    showData(LIST_CJE, list);
                } else {
                    String tag = "requestType=" + type;
                }
            }
        } else {
            parseResponse.close();
        }
        // Runs for every 3402 reply, whatever its market.
        hideProgress();
    }

    private void showData(int position, ArrayList<MarketStockVo> list) {
        // The list travels as obj with the tab index as what, so dataHandler does the list update
        // on its own thread.
        Message msg = dataHandler.obtainMessage(position, list);
        dataHandler.sendMessage(msg);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        // As with timeouts, the base handling runs first and then the refresh indicator is
        // stopped.
        super.netException(request, e);
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onFragmentChanged(boolean isVisible) {
        super.onFragmentChanged(isVisible);
    }
}
