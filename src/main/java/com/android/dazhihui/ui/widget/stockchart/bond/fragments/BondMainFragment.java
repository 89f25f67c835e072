/*
 * Shows a bond market page: an index strip on top, then three lists, each with a tab header and a
 * RecyclerView, built from groups 0, 1 and 2 of the bond sub-menu configuration read in onCreate.
 * After the activity is created, the headers are filled and requests are sent. The first list uses
 * a protocol 3328 request and the other two use protocol 3359, all sent through NetworkManager
 * with this fragment as listener. handleResponse hands the parsed rows to setListData, which
 * chooses the adapter by list type. A Handler posting what code 54 repeats the requests at the
 * StockController time rank and stops when the fragment is hidden or its view is destroyed. A tab
 * tap changes the list type, market or sort fields and resends only that list.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.baseAdapters.BaseQuickAdapter;
import com.android.dazhihui.common.indicator.ICommonTab;
import com.android.dazhihui.common.widget.CommonMarketIndexLayout;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.BondSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.Stock3328Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.HSNewTopLayout;
import com.android.dazhihui.ui.widget.StickyScrollView;
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;
import com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView;
import com.android.dazhihui.ui.widget.stockchart.bond.CommonTopTitleLableLayout;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondBuyBackAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondCashAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondConvertibleAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.entities.BondSubTab;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.WrapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BondMainFragment extends BaseFragment implements CommonTopTitleLableLayout.OnTabClickListener {
    private static final String DEF_VALUE = "--";
    /**
     * KZZ_TYPE and ZYHG_TYPE hold the list types 2 and 14 that setListData branches on.
     * REQUEST_ALL to REQUEST_ZQXQ hold the selector values 0 to 3 that sendAllRequest checks.
     * REQUEST_AUTO_MSG holds the what code 54 used by the handler.
     */
    private static final int KZZ_TYPE = 2;
    private static final int REQUEST_ALL = 0;
    private static final int REQUEST_AUTO_MSG = 54;
    private static final int REQUEST_KZZ = 1;
    private static final int REQUEST_ZQXQ = 3;
    private static final int REQUEST_ZYHG = 2;
    private static final String TAG = "BondMainFragment==>";
    private static final int ZYHG_TYPE = 14;
    private BondBuyBackAdapter bondBuyBackAdapter;
    private BondCashAdapter bondCashAdapter;
    private CommonTopTitleLableLayout bondCashHeader;
    /**
     * Set from the first kind of group 2 in initContentList and replaced when a tab is chosen;
     * used both for requests and for the URL built in onTopTitleClick.
     */
    private int bondCashListType;
    private int bondCashMarket;
    private BondConvertibleAdapter bondConvertibleAdapter;
    private CommonTopTitleLableLayout buyBackHeader;
    private int buyBackListType;
    private int buyBackMarket;
    private CommonMarketIndexLayout commonTopIndex;
    private CommonTopTitleLableLayout convertibleHeader;
    private String[] convertibleSubHeader;
    private StickyScrollView flinglayout;
    private HSNewTopLayout gridTopLayout;
    private List<MarketSubMenuConfigVo.SingleKind> listSingleKinds;
    private Handler mHandler;
    private BondSubMenuConfigVo mTabBean;
    private LoadAndRefreshView refreshView;
    private View rootView;
    private RecyclerView rvBondCash;
    private RecyclerView rvBuyBack;
    private RecyclerView rvConvertible;
    /**
     * Tab index of the first list. It is passed to the adapter through setType each time that
     * list's data is set.
     */
    private int kzzType = 0;
    /**
     * Tab index of the second list. onTopTitleClick uses it to pick the kind whose jump URL is
     * opened.
     */
    private int zyhgType = 0;
    /**
     * kzzSortId switches between 4 and 10 in onTabSelect. zyhgSortId and zqxqSortId keep these
     * defaults in this class.
     */
    private int kzzSortId = 4;
    private int zyhgSortId = 1;
    private int zqxqSortId = 8;
    /**
     * Cleared and refilled by every 3328 response, then assigned as the items of the Bond3359
     * shown in the first list.
     */
    public List<BondDetailItem> dataList = new ArrayList();

    /**
     * Makes one BondSubTab per title, in array order; a null array gives an empty list.
     */
    private List<BondSubTab> createSubTitle(String[] titles) {
        ArrayList arrayList = new ArrayList();
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                arrayList.add(new BondSubTab(titles[i]));
            }
        }
        return arrayList;
    }

    /**
     * Posts what 54 with the selector as obj. It does nothing while mHandler is null, that is,
     * before initAutoRequest or after onDestroyView.
     */
    private void getData(int i) {
        Handler handler = this.mHandler;
        if (handler != null) {
            Message obtainMessage = handler.obtainMessage(54, Integer.valueOf(i));
            this.mHandler.sendMessage(obtainMessage);
        }
    }

    /**
     * Returns {callurl, countid as text} from the first market of kind kindIndex in group
     * groupIndex. Both entries stay null when any level is missing or too short.
     */
    private String[] getJumpUrl(int groupIndex, int kindIndex) {
        String[] target = new String[2];
        List<MarketSubMenuConfigVo.SingleKind> list = this.listSingleKinds;
        if (list != null && list.size() > groupIndex) {
            List<MarketSubMenuConfigVo.KindMenuItem> kinds = this.listSingleKinds.get(groupIndex).kinds;
            if (kinds != null && kinds.size() > kindIndex) {
                List<MarketSubMenuConfigVo.MarketMenuItem> markets = kinds.get(kindIndex).market;
                if (markets != null && markets.size() > 0) {
                    MarketSubMenuConfigVo.MarketMenuItem marketMenuItem = markets.get(0);
                    if (marketMenuItem != null) {
                        target[0] = marketMenuItem.callurl;
                        target[1] = String.valueOf(marketMenuItem.countid);
                    }
                }
            }
        }
        return target;
    }

    /**
     * Returns {listType, market} from the hq of the first market item, or {0, 0} for a null or
     * empty list. For example, a first item with listType 14 and market 1 gives {14, 1}.
     */
    private int[] getRequestParam(List<MarketSubMenuConfigVo.MarketMenuItem> list) {
        int[] requestParam = new int[2];
        if (list != null && list != null && list.size() > 0) {
            requestParam[0] = list.get(0).hq.listType;
            requestParam[1] = list.get(0).hq.market;
        }
        return requestParam;
    }

    private void initAutoRequest() {
        // The callback sends every message to onAutoRequestMessage, which is where the periodic
        // request cycle runs.
        this.mHandler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                return BondMainFragment.this.onAutoRequestMessage(message);
            }
        });
    }

    private void initContentList() {
        if (this.mTabBean == null) {
            return;
        }
        // Any exception, such as an empty kinds list in group 1, is caught. Headers set before it
        // keep their values and later steps are skipped.
        try {
            this.listSingleKinds = this.mTabBean.getSingleKinds();
            String str = "债券配置:" + this.listSingleKinds;
            // Needs at least three groups: index 0 feeds the first header, 1 the second and 2 the
            // third.
            if (this.listSingleKinds != null && this.listSingleKinds.size() > 2) {
                this.convertibleHeader.setTitle(this.listSingleKinds.get(0).fname);
                this.buyBackHeader.setTitle(this.listSingleKinds.get(1).fname);
                this.bondCashHeader.setTitle(this.listSingleKinds.get(2).fname);
                this.convertibleHeader.setTabData(this.listSingleKinds.get(0).kinds);
                List<MarketSubMenuConfigVo.KindMenuItem> buyBackKinds = this.listSingleKinds.get(1).kinds;
                this.buyBackListType = getRequestParam(buyBackKinds.get(0).market)[0];
                this.buyBackMarket = getRequestParam(buyBackKinds.get(0).market)[1];
                this.buyBackHeader.setTabData(buyBackKinds);
                List<MarketSubMenuConfigVo.KindMenuItem> bondCashKinds = this.listSingleKinds.get(2).kinds;
                this.bondCashListType = getRequestParam(bondCashKinds.get(0).market)[0];
                this.bondCashMarket = getRequestParam(bondCashKinds.get(0).market)[1];
                this.bondCashHeader.setTabData(bondCashKinds);
                // Resets the first list's columns to the tab-0 array, which matches the default
                // kzzSortId of 4. parse3328Data sizes each row by this array.
                this.convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai);
                this.convertibleHeader.setSubtitleData(createSubTitle(this.convertibleSubHeader));
                this.buyBackHeader.setSubtitleData(createSubTitle(getResources().getStringArray(R.array.arr_zhiyahuigou)));
                this.bondCashHeader.setSubtitleData(createSubTitle(getResources().getStringArray(R.array.arr_zhaiquanxianquan)));
            }
        } catch (Exception unused) {
        }
    }

    private void initIndex() {
        if (this.mTabBean == null) {
            return;
        }
        // Only the codes of the first index market are shown. The look face is applied even when
        // there are no codes.
        List<MarketSubMenuConfigVo.IndexMarketMenuItem> list = this.mTabBean.getMarketIndexItem().market;
        if (list != null && list.size() > 0) {
            List<String> codes = list.get(0).codes;
            if (codes != null && codes.size() > 0) {
                Vector<String> vector = new Vector<>();
                for (String code : codes) {
                    vector.add(code);
                }
                this.commonTopIndex.setStockVoList(vector);
                this.commonTopIndex.start(15000);
            }
        }
        this.commonTopIndex.changeLookFace();
    }

    private void initRefresh() {
        // A pull asks for all three lists. The spinner is stopped by refreshComplete when a
        // response, timeout or network exception arrives.
        this.refreshView.setOnHeaderRefreshListener(view -> onHeaderRefresh(view));
    }

    private void initTopGrid() {
    }

    private void initView(View view) {
        this.flinglayout = (StickyScrollView) view.findViewById(R.id.flinglayout);
        this.gridTopLayout = (HSNewTopLayout) view.findViewById(R.id.grid_top_layout);
        this.commonTopIndex = (CommonMarketIndexLayout) view.findViewById(R.id.common_index);
        this.refreshView = (LoadAndRefreshView) view.findViewById(R.id.pull_refresh);
        this.refreshView.setEnableRefreshingOrLoad(true, false);
        this.refreshView.changeLookFace(SettingManager.getInstance().getLookFace());
        // Each of the three sections follows the same steps: a sticky header, a RecyclerView with
        // its adapter, and an item click that opens the stock chart for that adapter's rows.
        this.convertibleHeader = (CommonTopTitleLableLayout) view.findViewById(R.id.convertible_header);
        this.convertibleHeader.setStickTag();
        this.rvConvertible = (RecyclerView) view.findViewById(R.id.rv_convertible);
        this.bondConvertibleAdapter = new BondConvertibleAdapter(getActivity());
        this.rvConvertible.setAdapter(this.bondConvertibleAdapter);
        this.bondConvertibleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                BondMainFragment.this.onConvertibleItemClick(adapter, itemView, position);
            }
        });
        this.buyBackHeader = (CommonTopTitleLableLayout) view.findViewById(R.id.buy_back_header);
        this.buyBackHeader.setStickTag();
        this.rvBuyBack = (RecyclerView) view.findViewById(R.id.rv_buy_back);
        this.bondBuyBackAdapter = new BondBuyBackAdapter(getActivity());
        this.rvBuyBack.setAdapter(this.bondBuyBackAdapter);
        this.bondBuyBackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                BondMainFragment.this.onBuyBackItemClick(adapter, itemView, position);
            }
        });
        this.bondCashHeader = (CommonTopTitleLableLayout) view.findViewById(R.id.bond_cash_header);
        this.bondCashHeader.setStickTag();
        this.rvBondCash = (RecyclerView) view.findViewById(R.id.rv_bond_cash);
        this.bondCashAdapter = new BondCashAdapter(getActivity());
        this.rvBondCash.setAdapter(this.bondCashAdapter);
        this.bondCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                BondMainFragment.this.onBondCashItemClick(adapter, itemView, position);
            }
        });
        this.gridTopLayout.changeLookface(SettingManager.getInstance().getLookFace());
        // One listener serves all three headers; onTabSelect and onTopTitleClick tell them apart
        // by the header's view id.
        this.convertibleHeader.setOnTabClickListener(this);
        this.buyBackHeader.setOnTabClickListener(this);
        this.bondCashHeader.setOnTabClickListener(this);
        // Black look face uses the sort-menu background color and any other uses white;
        // changeLookFace applies the same rule.
        view.setBackgroundColor(getResources().getColor(SettingManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.theme_black_sortmenu_bg_color : R.color.white));
    }

    /**
     * A null or empty list opens nothing.
     */
    private void jumpStockChart(List<BondDetailItem> list, int position) {
        if (list != null && list.size() > 0) {
            Vector<StockVo> vector = new Vector<>();
            // Every row is passed along with the start position, so the chart opens on the
            // tapped item within the whole list.
            for (int i = 0; i < list.size(); i++) {
                vector.add(new StockVo(list.get(i).name, list.get(i).code, 12, false));
            }
            LinkageJumpUtil.gotoStockChart(getActivity(), vector, position, null);
        }
    }

    public static BondMainFragment newInstance() {
        Bundle bundle = new Bundle();
        BondMainFragment bondMainFragment = new BondMainFragment();
        bondMainFragment.setArguments(bundle);
        return bondMainFragment;
    }

    private WrapRequest obtain3328Wrap(int i) {
        // Builds the protocol 3328 request for the first list. The byte i is the only field that
        // varies, and it receives kzzSortId, which is 4 or 10.
        WrapRequest wrapRequest = new WrapRequest(3328);
        wrapRequest.writeShort(0);
        wrapRequest.writeShort(5);
        wrapRequest.writeByte(i);
        wrapRequest.writeByte(1);
        wrapRequest.writeLong(1112396775423L);
        return wrapRequest;
    }

    private WrapRequest obtain3359Wrap(int listType, int market, int sortId) {
        // The casts narrow market to short and listType and sortId to byte, so only their low bits
        // reach the request.
        return WrapUtil.create3359Wrap((short) market, 0, 5, (byte) listType, (byte) sortId, (byte) 1, 2047L);
    }

    private WrapRequest obtainConvertible(int listType, int market) {
        // Same call as obtain3359Wrap, except that 0 is passed for the sort id and for the byte
        // after it.
        return WrapUtil.create3359Wrap((short) market, 0, 5, (byte) listType, (byte) 0, (byte) 0, 2047L);
    }

    /**
     * Decodes a 3328 response into BondDetailItem rows for the first list. Rows are read one after
     * another from a single ParseResponse, which is closed once the list has been handed over.
     */
    private void parse3328Data(NioResponse.ResponseData responseData) {
        Stock3328Vo stock3328Vo = new Stock3328Vo("");
        byte[] data = responseData.data;
        if (data != null) {
            ParseResponse parseResponse = new ParseResponse(data);
            // The header must be decoded first, since it supplies the row count used by the loop.
            stock3328Vo.decodeHeader(parseResponse);
            int count = stock3328Vo.getCount();
            this.dataList.clear();
            Bond3359 bond3359 = new Bond3359();
            // Forcing listType 2 makes setListData route these rows to the first list's adapter.
            bond3359.listType = 2;
            for (int i = 0; i < count; i++) {
                String[] subHeader = this.convertibleSubHeader;
                String[] rowCells = new String[subHeader.length];
                int[] cellColors = new int[subHeader.length];
                // parseContent moves to the next row in the stream, so it runs once per row and in
                // order.
                stock3328Vo.parseContent(parseResponse);
                // rowCells and cellColors have one slot per current column title. Cells 0, 1 and 2
                // are read as name, bond price and stock price.
                stock3328Vo.getData(this.convertibleSubHeader, rowCells, cellColors);
                BondDetailItem bondDetailItem = new BondDetailItem();
                bondDetailItem.colors = cellColors;
                bondDetailItem.code = stock3328Vo.getBondCode();
                bondDetailItem.stockCode = stock3328Vo.getStockCode();
                bondDetailItem.stockName = stock3328Vo.getStockName();
                // If there are fewer than three cells, or a cell is null, the exception is caught.
                // The item is still added with the fields set before the failure.
                try {
                    bondDetailItem.name = rowCells[0];
                    // Price cells may hold "price#ratio". Exactly two parts fill both fields, e.g.
                    // "105.2#1.3" gives price "105.2" and ratio "1.3". Any other bondParts keeps the
                    // whole cell as the price and leaves the ratio unset.
                    String[] bondParts = rowCells[1].split("#");
                    if (bondParts.length == 2) {
                        bondDetailItem.bondPrice = bondParts[0];
                        bondDetailItem.bondRatio = bondParts[1];
                    } else {
                        bondDetailItem.bondPrice = rowCells[1];
                    }
                    String[] stockParts = rowCells[2].split("#");
                    if (stockParts.length == 2) {
                        bondDetailItem.stockPrice = stockParts[0];
                        bondDetailItem.stockRatio = stockParts[1];
                    } else {
                        bondDetailItem.stockPrice = rowCells[2];
                    }
                } catch (Exception unused) {
                }
                this.dataList.add(bondDetailItem);
            }
            bond3359.items = this.dataList;
            setListData(bond3359);
            parseResponse.close();
        }
    }

    /**
     * Null-safe so it can run from callbacks that arrive before or after the view exists.
     */
    private void refreshComplete() {
        LoadAndRefreshView loadAndRefreshView = this.refreshView;
        if (loadAndRefreshView != null) {
            loadAndRefreshView.onHeaderRefreshComplete(true);
        }
    }

    /**
     * Selector 1 adds the 3328 request, 2 the second list's 3359 request, 3 the third list's, and
     * 0 all three in one NioRequest. Any other value adds no wrap, but the request is still sent.
     */
    private void sendAllRequest(int i) {
        NioRequest nioRequest = new NioRequest();
        if (i == 1 || i == 0) {
            nioRequest.addWrapRequest(obtain3328Wrap(this.kzzSortId));
        }
        if (i == 2 || i == 0) {
            nioRequest.addWrapRequest(obtain3359Wrap(this.buyBackListType, this.buyBackMarket, this.zyhgSortId));
        }
        if (i == 3 || i == 0) {
            nioRequest.addWrapRequest(obtain3359Wrap(this.bondCashListType, this.bondCashMarket, this.zqxqSortId));
        }
        nioRequest.setWhatThis("债券列表-3359");
        // Results return through this fragment's handleResponse, handleTimeout and netException
        // overrides.
        nioRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(nioRequest);
    }

    /**
     * List type 2 goes to the first adapter together with kzzType, 14 goes to the second, and
     * every other type goes to the third. A null result changes nothing.
     */
    private void setListData(Bond3359 bond3359) {
        if (bond3359 != null) {
            byte listType = bond3359.listType;
            if (listType != 2) {
                if (listType != 14) {
                    this.bondCashAdapter.setNewData(bond3359.items);
                } else {
                    this.bondBuyBackAdapter.setNewData(bond3359.items);
                }
            } else {
                this.bondConvertibleAdapter.setType(this.kzzType);
                this.bondConvertibleAdapter.setNewData(bond3359.items);
            }
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // rootView is null until onCreateView runs, so look-face changes before then skip all view
        // updates.
        View view = this.rootView;
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(SettingManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.theme_black_sortmenu_bg_color : R.color.white));
            this.commonTopIndex.changeLookFace();
            this.refreshView.changeLookFace(SettingManager.getInstance().getLookFace());
            this.bondConvertibleAdapter.notifyDataSetChanged();
            this.bondBuyBackAdapter.notifyDataSetChanged();
            this.bondCashAdapter.notifyDataSetChanged();
            this.convertibleHeader.changeLookFace();
            this.buyBackHeader.changeLookFace();
            this.bondCashHeader.changeLookFace();
            this.gridTopLayout.changeLookface(SettingManager.getInstance().getLookFace());
        }
    }

    @Override
    public View getScroolView() {
        return this.flinglayout;
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        // The refresh spinner is stopped first, whatever the protocol turns out to be.
        refreshComplete();
        NioResponse nioResponse = (NioResponse) iResponse;
        // Only protocols 3359 and 3328 are handled; any other response is ignored after the
        // spinner stops.
        if (nioResponse.getData().protocolType == 3359) {
            // The parsed listType, not the request that was sent, decides which list these rows
            // fill.
            Bond3359 bond3359 = Bond3359.parse3359(nioResponse);
            setListData(bond3359);
            if (bond3359.items != null) {
                String str = "债券首页数据请求成功,数据大小:" + bond3359.items.size();
            }
        } else if (nioResponse.getData().protocolType == 3328) {
            parse3328Data(nioResponse.getData());
        }
    }

    @Override
    public void handleTimeout(IRequest iRequest) {
        super.handleTimeout(iRequest);
        refreshComplete();
    }

    // Sends the requested lists and schedules the next periodic refresh.
    private boolean onAutoRequestMessage(Message message) {
        // A null obj counts as selector 0. The rescheduled message is empty, so every later tick
        // asks for all lists. For example, getData(2) first sends only the second list, and the
        // next tick sends all three.
        if (message.what == 54) {
            Object selector = message.obj;
            sendAllRequest(selector == null ? 0 : ((Integer) selector).intValue());
            // Clearing pending ticks before scheduling keeps only one tick queued, even when
            // getData is called several times. A time rank of 5 gives a delay of 5000 ms.
            this.mHandler.removeMessages(54);
            this.mHandler.sendEmptyMessageDelayed(54, StockController.getInstance().getTimeRank() * 1000);
            return false;
        }
        return false;
    }

    /**
     * The pulled view is not used; the refresh always requests every list.
     */
    private void onHeaderRefresh(BaseRefreshView view) {
        getData(0);
    }

    /**
     * All three click handlers pass the adapter's current rows and the tapped position to
     * jumpStockChart.
     */
    private void onConvertibleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        jumpStockChart(baseQuickAdapter.getData(), i);
    }

    private void onBuyBackItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        jumpStockChart(baseQuickAdapter.getData(), i);
    }

    private void onBondCashItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        jumpStockChart(baseQuickAdapter.getData(), i);
    }

    @Override
    public void netException(IRequest iRequest, Exception exc) {
        super.netException(iRequest, exc);
        refreshComplete();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // The default column titles are loaded before the request below, so a 3328 response has
        // titles to size its rows even when initContentList returns early.
        this.convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai);
        initIndex();
        initContentList();
        // This sends all lists at once without the handler. The getData(0) call at the end, made
        // after initAutoRequest has created the handler, starts the repeating cycle.
        sendAllRequest(0);
        startAutoRequestPeriod();
        initRefresh();
        initAutoRequest();
        getData(0);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Configuration is read before any view exists. initIndex and initContentList return early
        // if it is null.
        this.mTabBean = MarketSubMenuConfigManager.getInstance().getBondSubMenuConfigVo();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Kept so changeLookFace can tell whether the views have been created.
        this.rootView = layoutInflater.inflate(R.layout.fragment_bond_main, viewGroup, false);
        initView(this.rootView);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the pending tick and nulling the handler stops the cycle, and getData and
        // onFragmentChanged do nothing afterwards.
        super.onDestroyView();
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeMessages(54);
            this.mHandler = null;
        }
    }

    @Override
    public void onFragmentChanged(boolean hidden) {
        super.onFragmentChanged(hidden);
        // Hiding removes the pending tick. Showing again requests all lists and restarts the
        // cycle, but only while the handler exists.
        if (this.mHandler != null) {
            if (!hidden) {
                getData(0);
            } else {
                this.mHandler.removeMessages(54);
            }
        }
    }

    @Override
    public void onTabSelect(int newSelectPosition, int oldSelectPosition, int topLayoutId, ICommonTab bean) {
        List<MarketSubMenuConfigVo.SingleKind> list = this.listSingleKinds;
        if (list != null) {
            // newSelectPosition is the tab index within the header whose view id is topLayoutId.
            if (topLayoutId == R.id.convertible_header) {
                if (newSelectPosition == 0) {
                    this.convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai);
                    this.kzzSortId = 4;
                } else {
                    this.convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai_taoli);
                    this.kzzSortId = 10;
                }
                this.convertibleHeader.setSubtitleData(createSubTitle(this.convertibleSubHeader));
                this.kzzType = newSelectPosition;
                sendAllRequest(1);
            } else if (topLayoutId == R.id.buy_back_header) {
                // The second header needs at least three groups and a kind at the chosen index
                // before the list is requested. zyhgType is updated even when that check fails.
                if (this.listSingleKinds != null && this.listSingleKinds.size() > 2) {
                    List<MarketSubMenuConfigVo.KindMenuItem> kinds = this.listSingleKinds.get(1).kinds;
                    if (kinds != null && kinds.size() > newSelectPosition) {
                        this.buyBackListType = getRequestParam(kinds.get(newSelectPosition).market)[0];
                        this.buyBackMarket = getRequestParam(kinds.get(newSelectPosition).market)[1];
                        sendAllRequest(2);
                    }
                }
                this.zyhgType = newSelectPosition;
            } else if (topLayoutId == R.id.bond_cash_header && this.listSingleKinds != null && this.listSingleKinds.size() > 2) {
                List<MarketSubMenuConfigVo.KindMenuItem> kinds = this.listSingleKinds.get(2).kinds;
                if (kinds != null && kinds.size() > newSelectPosition) {
                    this.bondCashListType = getRequestParam(kinds.get(newSelectPosition).market)[0];
                    this.bondCashMarket = getRequestParam(kinds.get(newSelectPosition).market)[1];
                    sendAllRequest(3);
                }
            }
        }
    }

    @Override
    public void onTopTitleClick(int topLayoutId) {
        if (topLayoutId == R.id.convertible_header) {
            LinkageJumpUtil.gotoPageAdv(getJumpUrl(0, 0)[0], getActivity(), getJumpUrl(0, 0)[1], null);
        } else if (topLayoutId == R.id.buy_back_header) {
            LinkageJumpUtil.gotoPageAdv(getJumpUrl(1, this.zyhgType)[0], getActivity(), getJumpUrl(1, this.zyhgType)[1], null);
        } else if (topLayoutId == R.id.bond_cash_header) {
            LinkageJumpUtil.gotoPageAdv("dzh_browser_url&goto=0&screen=397&kind=" + this.bondCashListType + "&market=" + this.bondCashMarket, getActivity(), getJumpUrl(2, 0)[1], null);
        }
    }
}
