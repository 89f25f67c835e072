/*
 * Shows groups of market index quotes as one list per menu and keeps them current by polling. The
 * constructor builds the menu either from a server-provided item list or from a two-menu default,
 * filling stockCodeMap with each menu's codes and typeMap with the type value that later labels
 * that menu's data. While the fragment is visible, refreshHandler repeatedly builds one NioRequest
 * holding a 3402 list sub-request per menu, sends it through CodesManager and queues its next run;
 * viewStop ends that loop. handleResponse decodes each 3402 packet, finds the menu it belongs to
 * from its first code, and posts the rows to dataHandler.
 */
package com.torvetor.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.adapter.MarketNewListAdapter;
import com.torvetor.market.utils.FunctionConst;
import com.torvetor.market.utils.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MarketIndexFragmentNew extends MarketNewBaseFragment {
    /**
     * Type codes used by the default config and compared against in changeToMore; values 0 to 6
     * match the positions of the same labels in names_, which typeOfMenu relies on when it uses
     * indexOf.
     */
    public static int INDEX_HS_TYPE = 0;
    public static int INDEX_GUZHI_TYPE = 1;
    public static int INDEX_YATAI_TYPE = 2;
    public static int INDEX_MEIGUO_TYPE = 3;
    public static int INDEX_OUZHOU_TYPE = 4;
    public static int INDEX_WAIHUI_TYPE = 5;
    public static int INDEX_OTHER_TYPE = 6;
    public static int INDEX_QUANQIU_TYPE = 7;
    private static final String TAG = "MarketIndexFragmentNew==>";
    private NioRequest mAutoRequest;
    public MergeAdapter mergeAdapter = null;
    /**
     * Menu labels in server market-id order: initMenu gives ids 1 to 7 entries 0 to 6, and
     * typeOfMenu turns a label back into its INDEX_*_TYPE by its index here.
     */
    private static String[] names_ = {
            "A股指数",
            "股指期货",
            "亚太指数",
            "美国市场",
            "欧洲市场",
            "外汇",
            "其它市场"
    };
    /**
     * True when the server gave no item list; typeOfMenu then treats a menu position as its type
     * directly.
     */
    public boolean useDefaultConfig = true;
    private List<MarketMenuVo.MenuItem> mMenuConfig;
    private MarketMenuVo menuVo;
    private List<String> defIndexCodeList = new ArrayList<>();
    /**
     * Polling period in milliseconds; 0 means not yet computed, and refreshHandler sets it once
     * from the time rank on its first run.
     */
    public int refreshInterval = 0;
    /**
     * Shared buffer that getWrapRequest clears and refills for each menu's sub-request.
     */
    private Vector<String> mIndexCode = new Vector<>();
    /**
     * Fixed code lists read only by initWithDefaultConfig; the first code of each list is what
     * handleResponse matches to recognise a packet's menu.
     */
    private String[] INDEX_HS_TYPE_STOCK_CODE = {"SH000001", "SZ399001",
            "SZ399006", "SH000300", "SH000016", "SZ399005"};
    private String[] INDEX_GUZHI_TYPE_STOCK_CODE = {"SFIF0001", "SFIC0001", "SFIH0001", "SMCNY0"};
    private String[] INDEX_YATAI_TYPE_STOCK_CODE = {"HKHSI", "IXN225", "IXXIN9"};
    private String[] INDEX_MEIGUO_TYPE_STOCK_CODE = {"IXSPX", "IXDJIA", "IXNDX"};
    private String[] INDEX_OUZHOU_TYPE_STOCK_CODE = {"IXFTSE", "IXGDAXI", "IXFCHI", "IXSX5E", "IXAEX", "IXS30"};
    private String[] INDEX_WAIHUI_TYPE_STOCK_CODE = {"IBUSDCNYC", "IBHKDCNYC", "FXEURUSD", "FXGBPUSD", "FXUSDJPY", "FXUSDHKD"};
    private String[] INDEX_OTHER_TYPE_STOCK_CODE = {"IXUDI", "FXXAUUSD"};
    private String[] INDEX_A50_TYPE_STOCK_CODE = {"SMCNY0", "CBYMW0", "CMMESW0", "CMMNQW0"
            , "CMSPM0", "CMNIYW0"
    };

    /**
     * Menu name to the codes requested for that menu, filled by initMenu or initWithDefaultConfig.
     */
    private Map<String, List<String>> stockCodeMap = new HashMap<>();
    /**
     * Menu name to the type value posted with its data: the menu position under server config, an
     * INDEX_*_TYPE under the default, or -1 for an unknown default label.
     */
    private Map<String, Integer> typeMap = new HashMap<>();
    private NioRequest mManualRequest;
    /**
     * Listener that refreshHandler sends every request through, so callbacks reach this fragment's
     * handlers.
     */
    public CodesManager codesManager = new CodesManager();
    /**
     * Widgets created for the top header; paused, resumed and restyled together.
     */
    private List<View> widgetList = new ArrayList<>();
    /**
     * Server menu items for this page; null or empty selects the default config.
     */
    private List<MarketMenuVo.SubItem> mSubItemList;

    /**
     * Menus and both maps are built here, before any view exists, so the first request can be
     * built as soon as polling starts. Example: with no server items the menus are A股指数 and 股指期货,
     * typed 0 and 1, which equal their positions.
     */
    public MarketIndexFragmentNew() {
        marketType = 12;
        headerView = null;
        mSubItemList = ViewManager.Companion.getItemList(5, "1");
        if (mSubItemList != null && mSubItemList.size() > 0) {
            useDefaultConfig = false;
            initMenu();
        } else {
            useDefaultConfig = true;
            menuNames = new String[]{ "A股指数","股指期货" };
            menuEnabled = new boolean[]{ true,true};
            initWithDefaultConfig();
        }
    }

    /**
     * Forwards network callbacks to the outer fragment, which then filters them by request
     * identity.
     */
    public class CodesManager implements IRequestListener {
        private CodesManager() {
        }

        public void handleResponse(IRequest request, IResponse response) {
            MarketIndexFragmentNew.this.handleResponse(request, response);
        }

        public void handleTimeout(IRequest request) {
            MarketIndexFragmentNew.this.handleTimeout(request);
        }

        public void netException(IRequest request, Exception exception) {
            MarketIndexFragmentNew.this.netException(request, exception);
        }

        /**
         * Registers itself as listener before handing the request to the shared NetworkManager; a
         * null request is ignored.
         */
        public void sendRequest(NioRequest request) {
            if (request == null)
                return;
            request.setRequestListener(this);
            NetworkManager.getInstance().sendRequest(request);
        }
    }

    /**
     * Static accessors that refreshHandler uses to replace and read the current manual request;
     * the setter returns the request it stored.
     */
    public static NioRequest getManualRequest(MarketIndexFragmentNew fragment) {
        return fragment.mManualRequest;
    }

    public static NioRequest setManualRequest(MarketIndexFragmentNew fragment, NioRequest request) {
        fragment.mManualRequest = request;
        return request;
    }

    /**
     * Builds one 3402 list sub-request (list type 107, property 0) for the named menu's codes. The
     * shared mIndexCode buffer is cleared first, and a name with no entry in stockCodeMap gives an
     * empty code vector; the what-label ends with the menu name, for example 市场-股指-A股指数.
     */
    private WrapRequest getWrapRequest(String name) {
        Vector<String> indexCodes = mIndexCode;
        indexCodes.clear();
        List<String> stockCodeList = stockCodeMap.get(name);
        if (stockCodeList != null) {
            indexCodes.addAll(stockCodeList);
        }
        WrapRequest wrapRequest = Stock3402Wrap.getStockListWrapBuilder().setListType(107).setProperty(0).setVector(indexCodes).setWhat("市场-" + "股指" + "-" + name).buildWrap();
        return wrapRequest;
    }

    /**
     * Uses only the first sub item whose funcid equals function 2102, sizing menuNames and
     * menuEnabled to its market list. Each market id from 1 to 8 picks a label; id 7 is labelled
     * but disabled. Example: markets with ids 4 then 1 give menus 美国市场 then A股指数, typed 0 and 1.
     */
    private void initMenu() {
        for (int i = 0; i < mSubItemList.size(); i++) {
            MarketMenuVo.SubItem it = mSubItemList.get(i);
            if (FunctionConst.Companion.getFUNCTION_2102().equals(it.funcid)) {
                menuNames = new String[it.market.size()];
                menuEnabled = new boolean[it.market.size()];
                for (int j = 0; j < it.market.size(); j++) {
                    switch (it.market.get(j).id) {
                        case 1://a股
                            menuNames[j] = names_[0];
                            menuEnabled[j] = true;
                            break;
                        case 2://期货
                            menuNames[j] = names_[1];
                            menuEnabled[j] = true;
                            break;
                        case 3://亚太
                            menuNames[j] = names_[2];
                            menuEnabled[j] = true;
                            break;
                        case 4://美国
                            menuNames[j] = names_[3];
                            menuEnabled[j] = true;
                            break;
                        case 5://欧洲
                            menuNames[j] = names_[4];
                            menuEnabled[j] = true;
                            break;
                        case 6://外汇
                            menuNames[j] = names_[5];
                            menuEnabled[j] = true;
                            break;
                        case 7://其它市场
                            menuNames[j] = names_[6];
                            menuEnabled[j] = false;
                            break;
                        case 8://期权
                            menuNames[j] = "期权";
                            menuEnabled[j] = true;
                            break;
                        default:
                            break;
                    }
                    // type here is the position j, not an INDEX_*_TYPE constant, so showData sees a
                    // server-ordered menu by its position; changeToMore maps it back by name. An id
                    // not listed above leaves menuNames[j] null.
                    stockCodeMap.put(menuNames[j], it.market.get(j).codes);
                    typeMap.put(menuNames[j], j);
                }
                break;
            }
        }
    }

    /**
     * Pauses and drops the widgets of any earlier header before building a new one, so widgetList
     * only holds the current header's widgets; the header uses the same page id and key (5, "1")
     * as the constructor's item list.
     */
    private void initTopLayout() {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ViewManager.Companion.pauseAction(widgetList);
        widgetList.clear();
        LinearLayout ll2 = ViewManager.Companion.getTopLayout(getActivity(), widgetList,5,"1",ll);
        listView.addHeaderView(ll2);
    }

    /**
     * Maps each menu label to its fixed code list and INDEX_*_TYPE. Null labels are skipped; an
     * unknown label gets an empty list and type -1, and handleResponse skips empty lists, so such
     * a menu never receives data.
     */
    private void initWithDefaultConfig() {
        for (int i = 0; i < menuNames.length; i++) {
            if (menuNames[i] == null) {
                continue;
            }
            List<String> stockCodeList;
            int type;
            switch (menuNames[i]) {
                case "A股指数":
                    stockCodeList = Arrays.asList(INDEX_HS_TYPE_STOCK_CODE);
                    type = INDEX_HS_TYPE;
                    break;
                case "股指期货":
                    stockCodeList = Arrays.asList(INDEX_GUZHI_TYPE_STOCK_CODE);
                    type = INDEX_GUZHI_TYPE;
                    break;
                case "亚太指数":
                    stockCodeList = Arrays.asList(INDEX_YATAI_TYPE_STOCK_CODE);
                    type = INDEX_YATAI_TYPE;
                    break;
                case "美国市场":
                    stockCodeList = Arrays.asList(INDEX_MEIGUO_TYPE_STOCK_CODE);
                    type = INDEX_MEIGUO_TYPE;
                    break;
                case "欧洲市场":
                    stockCodeList = Arrays.asList(INDEX_OUZHOU_TYPE_STOCK_CODE);
                    type = INDEX_OUZHOU_TYPE;
                    break;
                case "外汇":
                    stockCodeList = Arrays.asList(INDEX_WAIHUI_TYPE_STOCK_CODE);
                    type = INDEX_WAIHUI_TYPE;
                    break;
                case "其它市场":
                    stockCodeList = Arrays.asList(INDEX_OTHER_TYPE_STOCK_CODE);
                    type = INDEX_OTHER_TYPE;
                    break;
                case "全球期指":
                    stockCodeList = Arrays.asList(INDEX_A50_TYPE_STOCK_CODE);
                    type = INDEX_QUANQIU_TYPE;
                    break;
                default:
                    stockCodeList = new ArrayList<>();
                    type = -1;
                    break;
            }
            stockCodeMap.put(menuNames[i], stockCodeList);
            typeMap.put(menuNames[i], type);
        }
    }

    /**
     * Attaches an empty argument bundle; all menu setup happens in the constructor.
     */
    public static MarketIndexFragmentNew newInstance() {
        Bundle bundle = new Bundle();
        MarketIndexFragmentNew fragment = new MarketIndexFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hands the parsed rows to dataHandler with the type as message what and the list as obj; the
     * handler applies them on its own thread, not the caller's.
     */
    private void showData(int type, ArrayList<MarketStockVo> stockList) {
        MarketIndexFragmentNew.this.dataHandler
                .obtainMessage(type, stockList).sendToTarget();
    }

    @Override
    public MarketNewListAdapter createListAdapter(int tag) {
        // tag is not used; every list gets the same adapter built with marketType 12.
        return new MarketNewListAdapter(null, marketType, 7, getActivity(), itemClickListener);
    }

    @Override
    public void changeDzhFont() {
        super.changeDzhFont();
    }

    @Override
    public void changeLookFace(LookFace tmpLookFace) {
        super.changeLookFace(tmpLookFace);
        // Header widgets are restyled only while the fragment is attached to an activity.
        if (tmpLookFace != null) {
            if (getActivity() != null) {
                ViewManager.Companion.changeLookFace(widgetList, tmpLookFace);
            }
        }
    }

    @Override
    public void changeToMore(int position) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        position = typeOfMenu(position);
        // position is mapped to and compared with the INDEX_*_TYPE constants; INDEX_OTHER_TYPE and
        // any unmatched value start no activity.
        if (position == INDEX_HS_TYPE) {
            MarketVo markerVo = MarketManager.get().getMarketVo("沪深市场");
            if (markerVo == null) return;
            bundle.putParcelable("market_vo", markerVo);
            // The 沪深市场 entry opens on child 2 when DzhConstCustom.isSupportBJStockExchange() is
            // true and on child 1 otherwise, set both in the bundle and on the MarketVo itself.
            if (DzhConstCustom.isSupportBJStockExchange()) {
                bundle.putInt("child_index", 2);
                markerVo.setCurrentChild(2);
            } else {
                bundle.putInt("child_index", 1);
                markerVo.setCurrentChild(1);
            }
            intent = Functions.getMarketListIntent(getActivity());
            MarketManager.get().setStatisticsUserAction("", "沪深指数");
        } else if (position == INDEX_GUZHI_TYPE) {
            // Uses the second child of 商品期货 when there are at least two, otherwise a new 股指期货
            // MarketVo.
            ArrayList<MarketVo> childList = MarketManager.get().getChildList("商品期货");
            MarketVo markerVo = childList.size() > 1 ? childList.get(1) : new MarketVo("股指期货", true, false, -100);
            if (markerVo == null) return;
            bundle.putParcelable("market_vo", markerVo);
            intent = Functions.getMarketListIntent(getActivity());
            MarketManager.get().setStatisticsUserAction("", "股指期货");
        } else if (position == INDEX_YATAI_TYPE || position == INDEX_MEIGUO_TYPE || position == INDEX_OUZHOU_TYPE) {
            MarketVo markerVo = MarketManager.get().getMarketVo("全球指数");
            if (markerVo == null) return;
            bundle.putParcelable("market_vo", markerVo);
            intent = Functions.getMarketListIntent(getActivity());
            MarketManager.get().setStatisticsUserAction("", "全球指数");
        } else if (position == INDEX_WAIHUI_TYPE) {
            MarketVo markerVo = MarketManager.get().getMarketVo("全球外汇");
            if (markerVo == null) return;
            bundle.putParcelable("market_vo", markerVo);
            intent = Functions.getMarketListIntent(getActivity());
            MarketManager.get().setStatisticsUserAction("", "全球外汇");
        } else if (position == INDEX_QUANQIU_TYPE) {
            // The 期权 entry is built locally, so this branch needs no registered market and records
            // no statistics action.
            MarketVo markerVo = new MarketVo("期权", true, false, -100);
            intent = Functions.getMarketListIntent(getActivity());
            bundle.putParcelable("market_vo", markerVo);
        }
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Turns a menu position into the INDEX_*_TYPE that changeToMore compares against. Default
     * config and out-of-range positions pass through unchanged; otherwise the label is looked up
     * in names_, with 期权 mapped to INDEX_QUANQIU_TYPE. Example: server menus [欧洲市场, 期权] give 4 for
     * position 0 and 7 for position 1; a null or unknown label gives -1.
     */
    private int typeOfMenu(int position) {
        if (useDefaultConfig || position < 0 || position >= menuNames.length) {
            return position;
        }
        String name = menuNames[position];
        if ("期权".equals(name)) {
            return INDEX_QUANQIU_TYPE;
        }
        return Arrays.asList(names_).indexOf(name);
    }

    /**
     * Bundles one sub-request per menu, in menu order, into a single NioRequest so one send
     * refreshes every list.
     */
    public NioRequest getRequest() {
        mIndexCode.clear();
        WrapRequest[] wraps = new WrapRequest[menuNames.length];
        for (int i = 0; i < menuNames.length; i++) {
            WrapRequest wrapRequest = getWrapRequest(menuNames[i]);
            wraps[i] = wrapRequest;
        }
        return new NioRequest(wraps);
    }

    /**
     * stockType indexes stockLists. The whole list is converted to StockVo so the chart screen
     * receives every row and starts at position.
     */
    @Override
    public void gotoMinute(int type, int stockType, int position) {
        if (stockType < 0 || stockType >= stockLists.size()) {
            return;
        }
        ArrayList<MarketStockVo> stocks = stockLists.get(stockType);
        if (stocks == null || position >= stocks.size()) {
            return;
        }
        Vector<StockVo> stockVoList = new Vector<StockVo>();
        for (int i = 0; i < stocks.size(); i++) {
            MarketStockVo currStock = stocks.get(i);
            StockVo tmp = new StockVo(currStock);
            stockVoList.add(tmp);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", stockVoList.get(position));
        LinkageJumpUtil.gotoStockChart(getActivity(), stockVoList, position, bundle);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        try {
            if (request == mAutoRequest || request == mManualRequest) {
                // Resets the flag that refreshHandler set to true when sending.
                request.setExtraData(false);
                NioResponse nioResponse = (NioResponse) response;
                if (nioResponse == null) return;
                NioResponse.ResponseData responseData = nioResponse.getData();
                if (responseData != null) {
                    int protocolType = responseData.protocolType;
                    switch (protocolType) {
                        case 3402:
                            // Fields are read at the current offset, so this order must match the
                            // packet exactly: a short, a long and a short are skipped, then a
                            // short row count, then per row code, name, two bytes and seven ints,
                            // of which the second, fourth and fifth ints are discarded.
                            ParseResponse data = new ParseResponse(responseData.data);
                            data.readShort();
                            data.readLong();
                            data.readShort();
                            int size = data.readShort();
                            ArrayList<MarketStockVo> stocks = new ArrayList<>();
                            int type = -1;
                            for (int i = 0; i < size; i++) {
                                MarketStockVo stockVo = new MarketStockVo();
                                String code = data.readString();
                                String name = data.readString();
                                String tmp = "code=" + code + " name=" + name;
                                // type stays -1 until a non-empty code matches; e.g. under the
                                // default config a packet whose first code is SH000001 matches the
                                // A股指数 list and takes type 0.
                                if (type == -1 && !TextUtils.isEmpty(code)) {
                                    // the first code of a menu decides which list the packet fills
                                    for (int j = 0; j < menuNames.length; j++) {
                                        // Menus with no code list are skipped. contains also
                                        // matches a returned code that embeds the configured code.
                                        List<String> menuCodes = stockCodeMap.get(menuNames[j]);
                                        if (menuCodes != null && !menuCodes.isEmpty()
                                                && code.contains(menuCodes.get(0))) {
                                            type = typeMap.get(menuNames[j]);
                                            break;
                                        }
                                    }
                                }

                                stockVo.setStockCode(code);
                                stockVo.checkIsSelfStock();
                                stockVo.setStockName(name);
                                stockVo.setDecl(data.readByte());
                                stockVo.setType(data.readByte());
                                stockVo.setZs(data.readInt());
                                data.readInt();
                                stockVo.setZxData(data.readInt());
                                data.readInt();
                                data.readInt();
                                stockVo.setCje(data.readInt()); // 成交金额
                                stockVo.setLoanable(false);
                                stocks.add(stockVo);
                            }
                            data.close();
                            // A packet whose codes match no menu is decoded but dropped.
                            if (type != -1) {
                                showData(type, stocks);
                            }
                            hideProgress();
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception ignored) {
            // Any exception while decoding is swallowed; only the progress indicator is hidden.
            hideProgress();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // After the base handling, only this fragment's own requests have their flag reset to
        // false, as after a response.
        super.handleTimeout(request);
        if (request == mAutoRequest || request == mManualRequest) {
            request.getExtraData();
            request.setExtraData(false);
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        // Runs the base setup first, then adds the header to listView.
        super.initView();
        initTopLayout();
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        // Same reset as on timeout, applied after the base error handling.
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
    public void onFragmentChanged(boolean hidden) {
        // Becoming visible and shown restarts polling through refresh; any other change stops
        // polling and pauses the header widgets.
        super.onFragmentChanged(hidden);
        if (!hidden && isFragmentIsShow()) {
            refresh();
        } else {
            viewStop();
        }
    }

    @Override
    public void refresh() {
        // Besides the base refresh, sends an immediate refresh message, which also restarts the
        // periodic loop.
        super.refresh();
        viewResume();
    }

    @Override
    public void scrollTop(boolean currTop) {
        // currTop is ignored; every call triggers a full refresh.
        refresh();
    }

    /**
     * Drives polling on the main thread; each message, whatever its what, sends a fresh request
     * and queues the next run. Example: a time rank of 0 is treated as 5, giving 5000 ms; rank 3
     * gives 3000 ms. The interval is fixed after the first run.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Removing queued messages first keeps repeated viewResume calls from stacking
            // parallel loops.
            removeCallbacksAndMessages(null);
            // A new request object is built each round; handleResponse compares by identity, so
            // only the latest one is accepted.
            setManualRequest(MarketIndexFragmentNew.this, getRequest());
            getManualRequest(MarketIndexFragmentNew.this).setExtraData(true);
            getManualRequest(MarketIndexFragmentNew.this).setWhatThis("市场-股指----单次包 NioRequest");
            codesManager.sendRequest(getManualRequest(MarketIndexFragmentNew.this));
            if (refreshInterval == 0) {
                int rank = StockController.getInstance().getTimeRank();
                if (rank == 0) {
                    rank = 5;
                }
                refreshInterval = 1000 * rank;
            }
            sendEmptyMessageDelayed(2000, refreshInterval);
        }
    };

    @Override
    public void show() {
        super.show();
    }


    /**
     * Sends message 2000 with no delay, so the first request goes out at once, and resumes the
     * header widgets.
     */
    public void viewResume() {
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(2000);
        }
        ViewManager.Companion.resumeAction(widgetList);
    }

    /**
     * Removing every callback and message ends the polling loop; only viewResume or refresh starts
     * it again.
     */
    public void viewStop() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        ViewManager.Companion.pauseAction(widgetList);
    }
}
