/*
 * A fragment that shows index quotes in collapsible groups, such as A-share indices, index
 * futures, Asia-Pacific, US and European indices, forex and options. The constructor picks the
 * groups and their codes from one of three sources: the new-style market menu, the global index
 * menu, or built-in default code arrays. It records them in stockCodeMap (title to codes) and
 * typeMap (title to tab index). While the page is visible, refreshHandler repeatedly builds one
 * NioRequest with one 3402 list request per group and sends it through CodesManager. Each response
 * is parsed into MarketStockVo rows, matched back to its group by its first code, and handed to
 * dataHandler.
 */
package com.torvetor.eldermarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.GlobalConfigManager;
import com.android.dazhihui.ui.model.stock.GlobalMenuVo;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.eldermarket.adapter.MarketElderListAdapter;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.utils.FunctionConst;
import com.torvetor.market.utils.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 股指Tab
 */
public class MarketElderIndexFragment extends MarketElderBaseFragment{

    /**
     * Set by onFragmentChanged; while true, refresh() starts no request loop.
     */
    private boolean hidePage;
    private NioRequest mManualRequest; // 单次刷新包
    /**
     * Only compared by identity in handleResponse, handleTimeout and netException, alongside
     * mManualRequest.
     */
    private NioRequest mAutoRequest;
    /**
     * Tab index of each group, or -1 until a configuration assigns it. Because these are static,
     * each constructor overwrites them, and a group missing from a later configuration keeps the
     * value an earlier instance set.
     */
    public static int INDEX_HS_TYPE_POSITION = -1;
    public static int INDEX_GUZHI_TYPE_POSITION = -1;   // 股指期货
    public  static int INDEX_YATAI_TYPE_POSITION = -1;   //亚太指数
    public  static int INDEX_MEIGUO_TYPE_POSITION = -1;
    public MergeAdapter mergeAdapter2 = null;
    public boolean autoRefresh = true;
    private List<String> defIndexCodeList = new ArrayList<>();
    private static final String TAG = "MarketIndexFragmentNew==>";
    /**
     * Milliseconds between automatic refreshes. It stays 0 until the first refresh message
     * computes it from the time rank.
     */
    public int refreshInterval = 0;

    public  static int INDEX_OUZHOU_TYPE_POSITION = -1;
    public  static int INDEX_WAIHUI_TYPE_POSITION = -1;//股指--> 外汇
    public GlobalMenuVo globalMenu;
    public static int INDEX_OTHER_TYPE_POSITION = -1;        //股指--> 其他
    public static int INDEX_OPTION_TYPE_POSITION = -1; //期权

    /**
     * Group titles for configuration ids 1 to 7, in id order. The same strings serve as keys of
     * stockCodeMap and typeMap and as the cases in initWithDefaultConfig.
     */
    private static String[] names_ = {"A股指数", "股指期货", "亚太指数", "美国市场", "欧洲市场", "外汇", "其它市场"};

    /**
     * Sub-items of the new-style market menu. Only the one whose funcid matches FUNCTION_2102
     * defines the index groups.
     */
    private List<MarketMenuVo.SubItem> mSubItemList;

    // 缓存
    private Vector<String> mIndexCode = new Vector<String>();

    /**
     * Built-in code lists that initWithDefaultConfig uses when no menu configuration is available.
     * initMenu(GlobalMenuVo) replaces these arrays with the configured codes.
     */
    private String[] INDEX_HS_TYPE_STOCK_CODE = {
             "SH000001", "SZ399001", "SZ399006", "SH000300", "SH000016", "SZ399005"
    };

    // 股指期货
    private String[] INDEX_GUZHI_TYPE_STOCK_CODE = {
              "SFIF0001", "SFIC0001", "SFIH0001","SMCNY0"
    };

    // 亚太指数
    private String[] INDEX_YATAI_TYPE_STOCK_CODE = {
              "HKHSI",  "IXN225", "IXXIN9"
    };

    //美国市场
    private String[] INDEX_MEIGUO_TYPE_STOCK_CODE = {
             "IXSPX", "IXDJIA", "IXNDX"
    };

    //欧洲市场
    private String[] INDEX_OUZHOU_TYPE_STOCK_CODE = {
             "IXFTSE", "IXGDAXI", "IXFCHI", "IXSX5E", "IXAEX", "IXS30"
    };

    //股指--->外汇
    private String[] INDEX_WAIHUI_TYPE_STOCK_CODE = {
            "IBUSDCNYC", "IBHKDCNYC", "FXEURUSD", "FXGBPUSD", "FXUSDJPY", "FXUSDHKD"
    };


    //股指-->其他

    private String[] INDEX_OTHER_TYPE_STOCK_CODE = {
             "IXUDI", "FXXAUUSD"
    };

    //全球期指
    private String[] INDEX_A50_TYPE_STOCK_CODE = {
            "SMCNY0","CBYMW0","CMMESW0","CMMNQW0","CMSPM0","CMNIYW0"
    };
    //期权
    private String[] INDEX_QIQUAN_TYPE_STOCK_CODE = {
            "SH510050", "SH510300", "SZ159919"
    };

    /**
     * Group title to the codes requested for it. The first code of each list also identifies which
     * group a response belongs to.
     */
    private Map<String, List<String>> stockCodeMap = new HashMap<>();
    /**
     * Group title to its tab index, used as the message what when rows are posted to dataHandler.
     */
    private Map<String, Integer> typeMap = new HashMap<>();

    /**
     * Receives the network callbacks for the refresh requests and forwards them to this fragment.
     */
    public CodesManager codesManager=new CodesManager();

    /**
     * Runs on the main looper. Each message triggers one full request for every group and then
     * re-posts message 2000 to itself, so the refresh loop continues until viewStop clears the
     * queue.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Clearing every pending message first means that repeated refresh or viewResume calls
            // do not stack parallel timers; only one delayed message is left after each run.
            removeCallbacksAndMessages(null);

            setManualRequest(MarketElderIndexFragment.this, getRequest());
            // Marks the request as in flight. handleResponse, handleTimeout and netException set
            // the flag back to false.
            getManualRequest(MarketElderIndexFragment.this).setExtraData(true);
            getManualRequest(MarketElderIndexFragment.this).setWhatThis("市场-股指----单次包 NioRequest");
            codesManager.sendRequest(getManualRequest(MarketElderIndexFragment.this));

            // The interval is computed only once. A time rank of 3 gives 3000 ms, and a rank of 0
            // is treated as 5, which gives 5000 ms.
            if (refreshInterval == 0) {
                int rank = StockController.getInstance().getTimeRank();
                if (rank == 0) {
                    rank = 5;
                }
                refreshInterval = rank * 1000;
            }
            // Schedules the next refresh cycle.
            sendEmptyMessageDelayed(2000, refreshInterval);
        }
    };

    /**
     * Chooses the tab layout once, at construction: the new-style sub-item menu if that style is
     * supported, otherwise the global index menu, and falls back to two default groups when the
     * chosen source is empty or absent.
     */
    public MarketElderIndexFragment(){
        super();

        // Market type 12 is passed on to each list adapter created in createAdapter.
        marketType = 12;
        sortFields = null;
        globalMenu = GlobalConfigManager.getInstace().getGlobalMenu();



        if(DzhConstCustom.isSupportNewMarketStyle()){
            mSubItemList = ViewManager.Companion.getItemList(5, "1");
            if (mSubItemList != null && mSubItemList.size() > 0) {
                initMenu();
            } else {
                // Fallback layout. Positions 0 to 7 are fixed, but only the first two titles
                // become tabs, so only those two groups are requested.
                INDEX_HS_TYPE_POSITION = 0;
                INDEX_GUZHI_TYPE_POSITION = 1;
                INDEX_YATAI_TYPE_POSITION = 2;
                INDEX_MEIGUO_TYPE_POSITION = 3;

                INDEX_OUZHOU_TYPE_POSITION = 4;
                INDEX_WAIHUI_TYPE_POSITION = 5;
                INDEX_OTHER_TYPE_POSITION = 6;
                INDEX_OPTION_TYPE_POSITION = 7;

                // These five arrays are indexed by tab and must all have the same length as
                // tabTitles.
                tabTitles = new String[]{"A股指数", "股指期货"};
                visibleItems = new boolean[]{true, true};

                expandable = new boolean[]{true, true};
                expanded = new boolean[]{true,  true};
                expandPending = new boolean[]{true, true};
                initWithDefaultConfig();
            }
        } else {
            // Any missing level of the global menu (the menu itself, its data, or indexdb) selects
            // the default two-group layout.
            if (globalMenu == null || globalMenu.data == null || globalMenu.data.indexdb == null) {
                INDEX_HS_TYPE_POSITION = 0;
                INDEX_GUZHI_TYPE_POSITION = 1;
                INDEX_YATAI_TYPE_POSITION = 2;
                INDEX_MEIGUO_TYPE_POSITION = 3;

                INDEX_OUZHOU_TYPE_POSITION = 4;
                INDEX_WAIHUI_TYPE_POSITION = 5;
                INDEX_OTHER_TYPE_POSITION = 6;

                INDEX_OPTION_TYPE_POSITION = 7;

                tabTitles = new String[]{"A股指数", "股指期货"};
                visibleItems = new boolean[]{true, true};

                expandable = new boolean[]{true, true};
                expanded = new boolean[]{true,  true};
                expandPending = new boolean[]{true, true};
                initWithDefaultConfig();
            }else {
                initMenu(globalMenu);
            }
        }
    }

    /**
     * Refills the shared mIndexCode vector with the codes of one group and wraps them in a 3402
     * list request of type 107. A title with no map entry produces a request with an empty code
     * vector.
     */
    private WrapRequest getWrapRequest(String title) {
        mIndexCode.clear();

        if (stockCodeMap.get(title) != null) {
            mIndexCode.addAll(stockCodeMap.get(title));
        }

        // The what label carries the group title, so each sub-request can be identified in logs.
        WrapRequest wrapRequest = Stock3402Wrap.getStockListWrapBuilder()
                .setListType(107)
                .setProperty(0L)
                .setVector(mIndexCode)
                .setWhat("市场-股指-" + title)
                .buildWrap();
        return wrapRequest;
    }

    //初始化全球配置表
    private void initMenu() {

        // Builds the tabs from the sub-item whose funcid is FUNCTION_2102. Its market list gives
        // one tab per entry, and each entry's id fixes the title and the static position. Groups
        // start collapsed here.
        for (int ii = 0;  ii < mSubItemList.size(); ii++) {
            MarketMenuVo.SubItem subItem = mSubItemList.get(ii);
            // If several sub-items match, the last one wins, because each match reallocates all
            // the tab arrays.
            if (FunctionConst.Companion.getFUNCTION_2102().equals(subItem.funcid)) {
                tabTitles = new String[subItem.market.size()];
                expandable = new boolean[tabTitles.length];
                expanded = new boolean[tabTitles.length];
                expandPending = new boolean[tabTitles.length];
                for (int jj = 0; jj < tabTitles.length; jj++) {
                    expandable[jj] = true;
                    expanded[jj] = false;
                    expandPending[jj] = true;
                }
                visibleItems = new boolean[subItem.market.size()];

                // Tab k follows the order of the configuration, not the id. For example, markets
                // with ids 2 and 1 give 股指期货 at 0 and A股指数 at 1.
                for (int k = 0; k < subItem.market.size(); k++) {
                    List<String> codes = subItem.market.get(k).codes;
                    switch (subItem.market.get(k).id) {
                        case 1: {
                            INDEX_HS_TYPE_POSITION = k;
                            tabTitles[k] = names_[0];
                            visibleItems[k] = true;
                            break;
                        }
                        case 2: {
                            INDEX_GUZHI_TYPE_POSITION = k;
                            tabTitles[k] = names_[1];
                            visibleItems[k] = true;
                            break;
                        }
                        case 3: {
                            INDEX_YATAI_TYPE_POSITION = k;
                            tabTitles[k] = names_[2];
                            visibleItems[k] = true;
                            break;
                        }

                        case 4: {
                            INDEX_MEIGUO_TYPE_POSITION = k;
                            tabTitles[k] = names_[3];
                            visibleItems[k] = true;
                            break;
                        }

                        case 5: {
                            INDEX_OUZHOU_TYPE_POSITION = k;
                            tabTitles[k] = names_[4];
                            visibleItems[k] = true;
                            break;
                        }

                        case 6: {
                            INDEX_WAIHUI_TYPE_POSITION = k;
                            tabTitles[k] = names_[5];
                            visibleItems[k] = true;
                            break;
                        }

                        case 7: {
                            INDEX_OTHER_TYPE_POSITION = k;
                            tabTitles[k] = names_[6];
                            // Id 7 (其它市场) gets a tab slot and codes but is marked not visible. An
                            // id outside 1 to 8 leaves its title null and its visibility false.
                            visibleItems[k] = false;
                            break;
                        }
                        case 8:{
                            INDEX_OPTION_TYPE_POSITION = k;
                            tabTitles[k] = "期权";
                            visibleItems[k] = true;
                            break;
                        }
                    }
                    // Codes are taken straight from the configuration entry, so the built-in
                    // arrays play no part in this path.
                    stockCodeMap.put(tabTitles[k], codes);
                    typeMap.put(tabTitles[k], k);
                }
            }
        }
    }

    /**
     * Gives each current title its built-in codes. A title not listed in the switch maps to an
     * empty list, and a null title is skipped.
     */
    private void initWithDefaultConfig() {
        for (int k = 0 ; k < tabTitles.length; k++) {
            List<String> codes = new ArrayList<>();
            String title = tabTitles[k];
            if (title != null) {
                switch (title) {
                    case "A股指数": {
                        codes = Arrays.asList(INDEX_HS_TYPE_STOCK_CODE);
                        break;
                    }
                    case "股指期货": {
                        codes = Arrays.asList(INDEX_GUZHI_TYPE_STOCK_CODE);
                        break;
                    }

                    case "外汇": {
                        codes = Arrays.asList(INDEX_WAIHUI_TYPE_STOCK_CODE);
                        break;
                    }

                    case "亚太指数": {
                        codes = Arrays.asList(INDEX_YATAI_TYPE_STOCK_CODE);
                        break;
                    }

                    case "美国市场": {
                        codes = Arrays.asList(INDEX_MEIGUO_TYPE_STOCK_CODE);
                        break;
                    }
                    case "欧洲市场": {
                        codes = Arrays.asList(INDEX_OUZHOU_TYPE_STOCK_CODE);
                        break;
                    }
                    case "其它市场": {
                        codes = Arrays.asList(INDEX_OTHER_TYPE_STOCK_CODE);
                        break;
                    }


                    // Only used if a title 全球期指 is present; the constructor's default titles never
                    // include it.
                    case "全球期指":{
                        codes = Arrays.asList(INDEX_A50_TYPE_STOCK_CODE);
                        break;
                    }
                }
                // Later duplicate titles overwrite earlier ones in both maps, so typeMap ends up
                // holding the last index for a title.
                stockCodeMap.put(title, codes);
                typeMap.put(title, k);
            }
        }

    }

    /**
     * Creates the fragment with an empty argument bundle; all of its setup happens in the
     * constructor.
     */
    public static MarketElderIndexFragment newInstance(){
        Bundle args = new Bundle();
        MarketElderIndexFragment fragment = new MarketElderIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Posts the parsed rows to dataHandler with the tab index as the message what, so the base
     * class can place them in the right group.
     */
    private void showData(int index,ArrayList<MarketStockVo> msVos) {
        Message msg = dataHandler.obtainMessage(index, msVos);
        dataHandler.sendMessage(msg);
    }

    @Override
    public void changeDzhFont() {
        super.changeDzhFont();
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
    }

    /**
     * Opens the full market list for a group. The tapped position is compared against the static
     * group positions. A position that matches none of them, such as the 其它市场 group, starts
     * nothing. Market lookups that return null also abort without navigation.
     */
    @Override
    public void changeToMore(int position) {
        MarketVo marketVo = null;
        Intent intent = null;
        Bundle bundle = new Bundle();
        if (position == INDEX_HS_TYPE_POSITION) {
            marketVo = MarketManager.get().getMarketVo("沪深市场");
            if (marketVo == null) {
                return;
            }
            bundle.putParcelable("market_vo", marketVo);
            // The child tab selected in the 沪深市场 list depends on whether Beijing exchange support
            // is on: child 2 if it is, otherwise child 1.
            if (DzhConstCustom.isSupportBJStockExchange()){
                bundle.putInt("child_index", 2);
                marketVo.setCurrentChild(2);
            }else{
                bundle.putInt("child_index", 1);
                marketVo.setCurrentChild(1);
            }
            intent = new Intent(getActivity(),MarketNewListActivity.class);
        } else if (position == INDEX_GUZHI_TYPE_POSITION) {
            ArrayList<MarketVo> childList = MarketManager.get().getChildList("商品期货");
            // Uses the second child of 商品期货 when there is one. Otherwise it builds a standalone
            // 股指期货 market object.
            if (childList.size() > 1) {
                marketVo = childList.get(1);
            } else {
                marketVo = new MarketVo("股指期货", true, false, -100);
            }
            if (marketVo == null) {
                return;
            }
            bundle.putParcelable("market_vo", marketVo);
            intent = new Intent(getActivity(),MarketNewListActivity.class);
        } else if (position == INDEX_YATAI_TYPE_POSITION || position == INDEX_MEIGUO_TYPE_POSITION || position == INDEX_OUZHOU_TYPE_POSITION) {
            marketVo = MarketManager.get().getMarketVo("全球指数");
            if (marketVo == null) {
                return;
            }
            bundle.putParcelable("market_vo", marketVo);
            intent = new Intent(getActivity(),MarketNewListActivity.class);
        } else if (position == INDEX_WAIHUI_TYPE_POSITION) {
            marketVo = MarketManager.get().getMarketVo("全球外汇");
            if (marketVo == null) {
                return;
            }
            bundle.putParcelable("market_vo", marketVo);
            intent = new Intent(getActivity(),MarketNewListActivity.class);
        }else if(position == INDEX_OPTION_TYPE_POSITION){
            marketVo = new MarketVo("期权", true, false, -100);
            intent = new Intent(getActivity(),MarketNewListActivity.class);
            bundle.putParcelable("market_vo", marketVo);
        }
        // The intent stays null only when the position matched no branch.
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public MarketElderListAdapter createAdapter(int tabIndex) {
        return new MarketElderListAdapter<>(
                null,
                marketType,
                7,
                getActivity(),
                tabIndex);
    }



    /**
     * Builds one combined request with a sub-request per tab title, in tab order. Because
     * getWrapRequest reuses mIndexCode, the builds run one after another on the same vector.
     */
    public NioRequest getRequest() {
        mIndexCode.clear();
        WrapRequest[] wrapRequests = new WrapRequest[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            WrapRequest request = getWrapRequest(tabTitles[i]);
            wrapRequests[i] = request;
        }

        return new NioRequest(wrapRequests);
    }

    @Override
    public void handleResponse(IRequest aRequest, IResponse aResponse) {
        try {
            // Responses to any other request are ignored.
            if (aRequest == mAutoRequest || aRequest == mManualRequest) {
                // Clears the in-flight mark set when the request was built.
                aRequest.setExtraData(false);
                NioResponse mNioRsp = (NioResponse) aResponse;
                if (mNioRsp == null)
                    return;
                NioResponse.ResponseData response = mNioRsp.getData();
                // Only protocol 3402 carries the list layout parsed below; any other payload is
                // dropped.
                if (response != null && response.protocolType == 3402) {
                    ParseResponse parser = new ParseResponse(response.data);
                    // The header fields must be read in this order, even when unused, to reach the
                    // rows.
                    int marketId = parser.readShort();
                    long serial = parser.readLong();
                    int listType = parser.readShort();
                    int count = parser.readShort();
                    ArrayList<MarketStockVo> msVos = new ArrayList<MarketStockVo>();
                    StringBuilder sb = new StringBuilder();

                    // Group index for this whole response. It is decided by the first non-empty
                    // code and then kept for all later rows.
                    int index = -1;
                    for (int i = 0; i < count; i++) {
                        MarketStockVo vo = new MarketStockVo();
                        String code = parser.readString();
                        String name = parser.readString();
                        sb.setLength(0);
                        sb.append("code=").append(code).append(" name=")
                                .append(name);

                        // A row matches group j when its code contains the first configured code
                        // of that group. For example, SH000001 contains the first A股指数 code and
                        // maps to that title's tab index. The first matching tab in order wins.
                        if (index == -1 && !TextUtils.isEmpty(code)) {
                            for (int j = 0; j < tabTitles.length; j++) {
                                if (code.contains(stockCodeMap.get(tabTitles[j]).get(0))) {
                                    index = typeMap.get(tabTitles[j]);
                                    break;
                                }
                            }
                        }

                        vo.setStockCode(code);
                        vo.checkIsSelfStock();
                        vo.setStockName(name);
                        // Every remaining field must be read in sequence, including the skipped
                        // ones, or the next row's code and name would be misread.
                        vo.setDecl(parser.readByte());// 小数位数
                        vo.setType(parser.readByte());// 类型
                        vo.setZs(parser.readInt());// 昨收
                        parser.readInt();// 今开
                        vo.setZxData(parser.readInt());// 最新
                        parser.readInt();// 涨跌
                        parser.readInt();// 涨跌幅
                        vo.setCje(parser.readInt());// 成交额
                        vo.setLoanable(false);
                        msVos.add(vo);
                    }
                    parser.close();

                    // Rows that match no group are discarded. The progress indicator is hidden
                    // either way.
                    if (index != -1) {
                        showData(index, msVos);
                    }
                    hideProgress();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * After the base handling, clears the in-flight mark only for this fragment's own requests.
     */
    @Override
    public void handleTimeout(IRequest aRequest) {
        super.handleTimeout(aRequest);
        if (aRequest == mAutoRequest || aRequest == mManualRequest) {
            aRequest.getExtraData();
            aRequest.setExtraData(false);
        }
    }

    @Override
    public void initView() {
        super.initView();
    }


    /**
     * Same as a timeout: base handling first, then the in-flight mark is cleared for this
     * fragment's requests.
     */
    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        if (request == mAutoRequest || request == mManualRequest) {
            request.getExtraData();
            request.setExtraData(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFragmentChanged(boolean hideValue) {
        super.onFragmentChanged(hideValue);
        hidePage = hideValue;
        if (!hideValue && isFragmentIsShow()) {
            viewResume();
        } else {
            viewStop();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (!hidePage) {
            if (refreshHandler != null) refreshHandler.sendEmptyMessage(2000);
        }
    }



    @Override
    public void scrollTop(boolean scrollTop) {
        this.refresh();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Message 2000 is handled at once and then keeps re-posting itself.
     */
    public void viewResume() {
        if (refreshHandler != null) refreshHandler.sendEmptyMessage(2000);
    }

    /**
     * Removing every pending message ends the periodic loop; a request already sent still
     * completes.
     */
    public void viewStop() {
        if (refreshHandler != null) refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the tabs from the global index menu in configuration order. It works like the
     * sub-item version, except groups start expanded and each group's built-in code array is
     * replaced with the configured codes.
     */
    private void initMenu(GlobalMenuVo vo) {

        tabTitles = new String[vo.data.indexdb.size()];
        expandable = new boolean[tabTitles.length];
        expanded = new boolean[tabTitles.length];
        expandPending = new boolean[tabTitles.length];
        for (int k = 0; k < tabTitles.length; k++) {
            expandable[k] = true;
            // Unlike the sub-item menu, which starts groups collapsed, every group here starts
            // expanded.
            expanded[k] = true;
            expandPending[k] = true;
        }
        visibleItems = new boolean[vo.data.indexdb.size()];

        for (int k = 0; k < vo.data.indexdb.size(); k++) {
            List<String> codes = vo.data.indexdb.get(k).codes;
            switch (vo.data.indexdb.get(k).id) {
                case 1: {
                    INDEX_HS_TYPE_POSITION = k;
                    tabTitles[k] = names_[0];
                    visibleItems[k] = true;
                    // The configured list is copied into an array sized to that list.
                    INDEX_HS_TYPE_STOCK_CODE = vo.data.indexdb.get(k).codes.toArray(new String[vo.data.indexdb.get(k).codes.size()]);
                    break;
                }
                case 2: {
                    INDEX_GUZHI_TYPE_POSITION = k;
                    tabTitles[k] = names_[1];
                    visibleItems[k] = true;
                    INDEX_GUZHI_TYPE_STOCK_CODE = vo.data.indexdb.get(k).codes.toArray(new String[vo.data.indexdb.get(k).codes.size()]);
                    break;
                }
                case 3: {
                    INDEX_YATAI_TYPE_POSITION = k;
                    tabTitles[k] = names_[2];
                    visibleItems[k] = true;
                    INDEX_YATAI_TYPE_STOCK_CODE = vo.data.indexdb.get(k).codes.toArray(new String[vo.data.indexdb.get(k).codes.size()]);
                    break;
                }

                case 4: {
                    INDEX_MEIGUO_TYPE_POSITION = k;
                    tabTitles[k] = names_[3];
                    visibleItems[k] = true;
                    INDEX_MEIGUO_TYPE_STOCK_CODE = vo.data.indexdb.get(k).codes.toArray(new String[vo.data.indexdb.get(k).codes.size()]);
                    break;
                }

                case 5: {
                    INDEX_OUZHOU_TYPE_POSITION = k;
                    tabTitles[k] = names_[4];
                    visibleItems[k] = true;
                    INDEX_OUZHOU_TYPE_STOCK_CODE = vo.data.indexdb.get(k).codes.toArray(new String[vo.data.indexdb.get(k).codes.size()]);
                    break;
                }

                case 6: {
                    INDEX_WAIHUI_TYPE_POSITION = k;
                    tabTitles[k] = names_[5];
                    visibleItems[k] = true;
                    INDEX_WAIHUI_TYPE_STOCK_CODE = vo.data.indexdb.get(k).codes.toArray(new String[vo.data.indexdb.get(k).codes.size()]);
                    break;
                }

                case 7: {
                    INDEX_OTHER_TYPE_POSITION = k;
                    tabTitles[k] = names_[6];
                    // 其它市场 keeps a tab slot and its codes but is not visible.
                    visibleItems[k] = false;
                    INDEX_OTHER_TYPE_STOCK_CODE = vo.data.indexdb.get(k).codes.toArray(new String[vo.data.indexdb.get(k).codes.size()]);
                    break;
                }
                case 8:{
                    INDEX_OPTION_TYPE_POSITION = k;
                    tabTitles[k] = "期权";
                    visibleItems[k] = true;
                    INDEX_QIQUAN_TYPE_STOCK_CODE = vo.data.indexdb.get(k).codes.toArray(new String[vo.data.indexdb.get(k).codes.size()]);
                    break;
                }
            }
            stockCodeMap.put(tabTitles[k], codes);
            typeMap.put(tabTitles[k], k);
        }
    }

    /**
     * Listener passed to NetworkManager. Each callback is forwarded to the matching method of the
     * enclosing fragment, which filters by request identity.
     */
    public class CodesManager implements IRequestListener {
        private CodesManager() {
        }

        /**
         * A null request is ignored. Otherwise this listener is attached before sending, so the
         * replies come back to the fragment.
         */
        public void sendRequest(NioRequest request) {
            if (request == null) {
                return;
            }
            request.setRequestListener(this);
            NetworkManager.getInstance().sendRequest(request);
        }

        @Override
        public void netException(IRequest aRequest, Exception aException) {
            MarketElderIndexFragment.this.netException(aRequest, aException);
        }

        @Override
        public void handleTimeout(IRequest aRequest) {
            MarketElderIndexFragment.this.handleTimeout(aRequest);
        }

        @Override
        public void handleResponse(IRequest aRequest, IResponse aResponse) {
            MarketElderIndexFragment.this.handleResponse(aRequest, aResponse);

        }

    }

    /**
     * Static accessor for the fragment's most recent manual request, used by refreshHandler.
     */
    public static NioRequest getManualRequest(MarketElderIndexFragment fragment) {
        return fragment.mManualRequest;
    }

    /**
     * Replaces the fragment's manual request and returns the same value it was given.
     */
    public static NioRequest setManualRequest(MarketElderIndexFragment fragment, NioRequest mManualRequest) {
        fragment.mManualRequest = mManualRequest;
        return mManualRequest;
    }
}
