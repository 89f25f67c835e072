/*
 * Shows a bond market page with three ranked lists (convertible bonds, pledged repo and cash
 * bonds) under a configurable top area, and each list has its own RecyclerView adapter. Section
 * titles and tabs come from the bond submenu config read in onCreate. initContentList copies the
 * list type and market of each section's first tab into fields that the 3359 requests use, while
 * convertibles use a 3328 request keyed by kzzSortId. sendAllRequest batches the wraps for the
 * chosen sections into one NioRequest. handleResponse routes replies by protocol type, and
 * setListData routes 3359 lists by their listType. A Handler re-sends and re-arms REQUEST_AUTO_MSG
 * on the StockController interval, and the cycle stops when the fragment is hidden or its view is
 * destroyed.
 */
package com.torvetor.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.indicator.ICommonTab;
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
import com.android.dazhihui.ui.widget.StickyScrollView;
import com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondBuyBackAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondCashAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondConvertibleAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.entities.BondSubTab;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.WrapUtil;
import com.torvetor.market.utils.ViewManager;
import com.torvetor.market.wight.CommonTopTitleLableNewLayout;
import com.torvetor.market.wight.MarketDivideLineView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 债券Fragment（新）
 */

public class BondMainNewFragment extends BaseFragment implements CommonTopTitleLableNewLayout.OnTabClickListener {

    private static final String TAG = "BondMainFragment==>";
    /**
     * Message code of the periodic refresh; the handler removes queued copies before scheduling
     * the next one, so at most one is pending.
     */
    private static final int REQUEST_AUTO_MSG = 54;

    /**
     * Keys passed to sendAllRequest and carried in msg.obj: REQUEST_ALL adds all three section
     * wraps, each other key adds only its own section.
     */
    private static final int REQUEST_ALL = 0; //请求所有
    private static final int REQUEST_KZZ = 1; //可转债
    private static final int REQUEST_ZYHG = 2; //质押回购
    private static final int REQUEST_ZQXQ = 3; //债券现券
    /**
     * Compared with Bond3359.listType in setListData; any other list type goes to the cash-bond
     * adapter, and parse3328Data stamps KZZ_TYPE so converted 3328 rows reach the convertible
     * adapter.
     */
    private static final int KZZ_TYPE = 0x02; //可转债
    private static final int ZYHG_TYPE = 0x0e; //质押回购

    private static final String DEF_VALUE = "--";

    /**
     * Set from the tab position in onTabSelect and passed to the convertible adapter's setType
     * each time convertible data arrives.
     */
    private int kzzType = 0; //可转债页签 0代表转债，1代表套利
    /**
     * Read by onTopTitleClick to pick the jump target of the repo tab currently selected.
     */
    private int zyhgType = 0; //质押回购页签

    /**
     * Filled by getRequestParam from a tab's first market entry; they stay 0 while the config is
     * missing or has fewer than three sections.
     */
    private int buyBackListType; //质押回购请求类型
    private int bondCashListType; //债券现券请求类型
    private int buyBackMarket; //质押回购market
    private int bondCashMarket; //债券现券market

    /**
     * Written as a byte into the 3328 request; onTabSelect switches it between 0x04 and 0x0a.
     */
    private int kzzSortId = 4; //可转债排序（默认转债）
    private int zyhgSortId = 0x01; //质押回购排序
    private int zqxqSortId = 0x08; //债券现券排序

    private View rootView;
    private StickyScrollView flinglayout;
    private LinearLayout mLlTop;

    //可转债
    private CommonTopTitleLableNewLayout convertibleHeader; //可转债tab
    /**
     * Column captions used both as header subtitles and as the field list given to
     * Stock3328Vo.getNewData, so parsed values follow this order.
     */
    private String[] convertibleSubHeader;
    private RecyclerView rvConvertible;
    private BondConvertibleAdapter bondConvertibleAdapter;

    //质押回购
    private CommonTopTitleLableNewLayout buyBackHeader;
    private RecyclerView rvBuyBack;
    private BondBuyBackAdapter bondBuyBackAdapter;

    //债券现券
    private CommonTopTitleLableNewLayout bondCashHeader;
    private RecyclerView rvBondCash;
    private BondCashAdapter bondCashAdapter;

    private MarketDivideLineView mDivideLineView2;
    private MarketDivideLineView mDivideLineView3;

    private Handler mHandler;
    private LoadAndRefreshView refreshView;
    /**
     * Read once in onCreate; a null value leaves titles, tabs and request parameters at their
     * defaults.
     */
    private BondSubMenuConfigVo mTabBean;// 栏目配置数据

    private List<MarketSubMenuConfigVo.SingleKind> listSingleKinds;

    /**
     * Views built for the top area by ViewManager; they are paused, resumed and restyled as one
     * group.
     */
    private List<View> widgetList = new ArrayList<>();

    /**
     * Reused by every 3328 parse: cleared, refilled, and the same list object assigned to
     * bond.items each time.
     */
    public List<BondDetailItem> detailItems = new ArrayList<>(); //请求返回的债券列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView needs the inflated tree, and rootView must be set before changeLookFace runs
        // inside initView.
        rootView = inflater.inflate(R.layout.torvetor_fragment_bond_main, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before the view exists, so initContentList can use it in onActivityCreated.
        mTabBean = MarketSubMenuConfigManager.getInstance().getBondSubMenuConfigVo();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the first request because it fills buyBackListType, buyBackMarket and
        // the cash equivalents; the first request is sent directly because mHandler is not created
        // until initAutoRequest.
        initContentList();
        sendAllRequest(REQUEST_ALL);
        startAutoRequestPeriod();
        initRefresh();
        // getData does nothing until this handler exists; the repeating cycle starts with the
        // first REQUEST_AUTO_MSG that getData posts.
        initAutoRequest();
    }

    private void initAutoRequest() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Sends the request for the key, then queues an empty message after getTimeRank
                // seconds (5 gives 5000 ms); that message has a null obj, so key stays 0 and every
                // later cycle requests all sections.
                switch (msg.what) {
                    case REQUEST_AUTO_MSG:
                        int key = 0;
                        if (msg.obj != null) {
                            key = (int) msg.obj;
                        }
                        sendAllRequest(key);
                        mHandler.removeMessages(REQUEST_AUTO_MSG);
                        mHandler.sendEmptyMessageDelayed(REQUEST_AUTO_MSG, StockController.getInstance().getTimeRank() * 1000);
                        break;
                }
                // Returning false lets the Handler fall through to its own handleMessage, which is
                // empty for a plain Handler.
                return false;
            }
        });
    }

    @Override
    public void onFragmentChanged(boolean isRealHide) {
        // Acts only once the handler exists: showing refreshes, which sends a request and restarts
        // the cycle, while hiding stops the cycle and pauses the top widgets.
        super.onFragmentChanged(isRealHide);
        if (mHandler != null) {
            if (!isRealHide) {
                refresh();
            } else {
                mHandler.removeMessages(REQUEST_AUTO_MSG);
                ViewManager.Companion.pauseAction(widgetList);
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        // Pull-to-refresh resumes the top widgets and posts an all-section request;
        // refreshComplete closes the header on a response, timeout or network error.
        refreshView.setOnHeaderRefreshListener(view -> {
            ViewManager.Companion.resumeAction(widgetList);
            getData(REQUEST_ALL);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // With pending messages removed and the handler nulled, getData and onFragmentChanged
            // do nothing once the view is gone.
            mHandler.removeMessages(REQUEST_AUTO_MSG);
            mHandler = null;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Goes through the handler so the periodic cycle is restarted along with the immediate
        // request.
        getData(REQUEST_ALL);
        ViewManager.Companion.resumeAction(widgetList);
    }

    private void initView(View view) {
        flinglayout = (StickyScrollView) view.findViewById(R.id.flinglayout);

        mLlTop = (LinearLayout) view.findViewById(R.id.ll_top);
        initTopLayout();

        refreshView = (LoadAndRefreshView) view.findViewById(R.id.pull_refresh);
        refreshView.setEnableRefreshingOrLoad(true, false);
        refreshView.changeLookFace(SettingManager.getInstance().getLookFace());

        mDivideLineView2 = (MarketDivideLineView) view.findViewById(R.id.div_line2);
        mDivideLineView3 = (MarketDivideLineView) view.findViewById(R.id.div_line3);

        //可转债
        convertibleHeader = (CommonTopTitleLableNewLayout) view.findViewById(R.id.convertible_header);
        convertibleHeader.setStickTag();
        rvConvertible = (RecyclerView) view.findViewById(R.id.rv_convertible);
        bondConvertibleAdapter = new BondConvertibleAdapter(getActivity());
        rvConvertible.setAdapter(bondConvertibleAdapter);
        // The whole adapter list is passed so the chart screen opens on the clicked row within all
        // rows.
        bondConvertibleAdapter.setOnItemClickListener((adapter, view1, position) -> {
            jumpStockChart(adapter.getData(), position);
        });

        //质押回购
        buyBackHeader = (CommonTopTitleLableNewLayout) view.findViewById(R.id.buy_back_header);
        buyBackHeader.setStickTag();
        rvBuyBack = (RecyclerView) view.findViewById(R.id.rv_buy_back);
        bondBuyBackAdapter = new BondBuyBackAdapter(getActivity());
        rvBuyBack.setAdapter(bondBuyBackAdapter);
        bondBuyBackAdapter.setOnItemClickListener((adapter, view1, position) -> {
            jumpStockChart(adapter.getData(), position);
        });

        //债券现券
        bondCashHeader = (CommonTopTitleLableNewLayout) view.findViewById(R.id.bond_cash_header);
        bondCashHeader.setStickTag();
        rvBondCash = (RecyclerView) view.findViewById(R.id.rv_bond_cash);
        bondCashAdapter = new BondCashAdapter(getActivity());
        rvBondCash.setAdapter(bondCashAdapter);
        bondCashAdapter.setOnItemClickListener((adapter, view1, position) -> {
            jumpStockChart(adapter.getData(), position);
        });

        convertibleHeader.setOnTabClickListener(this);
        buyBackHeader.setOnTabClickListener(this);
        bondCashHeader.setOnTabClickListener(this);
        // All views are assigned by now, and rootView is already set, so the restyle in
        // changeLookFace takes effect.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    private void initTopLayout() {
        // Old widgets are paused and dropped before ViewManager builds new ones into widgetList
        // for mLlTop.
        ViewManager.Companion.pauseAction(widgetList);
        widgetList.clear();
        ViewManager.Companion.getTopLayout(getActivity(), widgetList, 1691, "1", mLlTop);
    }

    public static BondMainNewFragment newInstance() {
        Bundle args = new Bundle();
        BondMainNewFragment fragment = new BondMainNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化各栏目页签数据
     */
    private void initContentList() {
        // Without config the headers keep their layout defaults and the 3359 requests use list
        // type and market 0.
        if (mTabBean == null) {
            return;
        }

        try {
            listSingleKinds = mTabBean.getSingleKinds();
            String s = "债券配置:" + listSingleKinds;
            // Needs at least three sections in the order convertible, repo, cash; any exception,
            // such as a tab list with no entries, is swallowed and stops the setup partway.
            if (listSingleKinds != null && listSingleKinds.size() > 2) {
                convertibleHeader.setTitle(listSingleKinds.get(0).fname);
                buyBackHeader.setTitle(listSingleKinds.get(1).fname);
                bondCashHeader.setTitle(listSingleKinds.get(2).fname);

                convertibleHeader.setTabData(listSingleKinds.get(0).kinds);

                List<MarketSubMenuConfigVo.KindMenuItem> kindList = listSingleKinds.get(1).kinds;
                // getRequestParam returns {listType, market}, so the first tab decides the first
                // repo request.
                buyBackListType = getRequestParam(kindList.get(0).market)[0];
                buyBackMarket = getRequestParam(kindList.get(0).market)[1];
                buyBackHeader.setTabData(kindList);

                List<MarketSubMenuConfigVo.KindMenuItem> kindList2 = listSingleKinds.get(2).kinds;
                bondCashListType = getRequestParam(kindList2.get(0).market)[0];
                bondCashMarket = getRequestParam(kindList2.get(0).market)[1];
                bondCashHeader.setTabData(kindList2);

                //设置各个子类头部
                convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai);
                convertibleHeader.setSubtitleData(createSubTitle(convertibleSubHeader));
                buyBackHeader.setSubtitleData(createSubTitle(getResources().getStringArray(R.array.arr_zhiyahuigou)));
                bondCashHeader.setSubtitleData(createSubTitle(getResources().getStringArray(R.array.arr_zhaiquanxianquan)));
            }
        } catch (Exception ignored) {
        }
    }

    /*
     * 获取跳转地址及统计id
     */
    private String[] getJumpUrl(int index, int subIndex) {
        // Returns {callurl, countid} from the first market entry of the given tab; an element
        // stays null when any level is missing or too short, so callers get nulls instead of an
        // exception.
        String[] s = new String[2];
        if (listSingleKinds != null && listSingleKinds.size() > index) {
            List<MarketSubMenuConfigVo.KindMenuItem> kindList = listSingleKinds.get(index).kinds;
            if (kindList != null && kindList.size() > subIndex) {
                List<MarketSubMenuConfigVo.MarketMenuItem> market = kindList.get(subIndex).market;
                if (market != null && market.size() > 0) {
                    MarketSubMenuConfigVo.MarketMenuItem marketMenuItem = market.get(0);
                    if (marketMenuItem != null) {
                        s[0] = marketMenuItem.callurl;
                        s[1] = String.valueOf(marketMenuItem.countid);
                    }
                }
            }
        }
        return s;
    }

    private void getData(int key) {
        if (mHandler != null) {
            // The key is boxed into msg.obj and unboxed by the handler.
            Message message = mHandler.obtainMessage(REQUEST_AUTO_MSG, key);
            mHandler.sendMessage(message);
        }
    }

    private void sendAllRequest(int key) {
        NioRequest request = new NioRequest();
        // Example: REQUEST_ZYHG adds only the repo 3359 wrap, while REQUEST_ALL adds the 3328 wrap
        // and both 3359 wraps; handleResponse tells replies apart by protocol type.
        if (key == REQUEST_KZZ || key == REQUEST_ALL) {
            request.addWrapRequest(obtain3328Wrap(kzzSortId));
        }
        if (key == REQUEST_ZYHG || key == REQUEST_ALL) {
            request.addWrapRequest(obtain3359Wrap(buyBackListType, buyBackMarket, zyhgSortId));
        }
        if (key == REQUEST_ZQXQ || key == REQUEST_ALL) {
            request.addWrapRequest(obtain3359Wrap(bondCashListType, bondCashMarket, zqxqSortId));
        }
        request.setWhatThis("债券列表-3359");
        // The fragment itself receives handleResponse, handleTimeout and netException.
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    @Override
    public View getScroolView() {
        return flinglayout;
    }

    @Override
    public void onTabSelect(int pos, int cId, int id, ICommonTab tab) {
        // Tab clicks are ignored until the config has been read in initContentList.
        if (listSingleKinds == null) {
            return;
        }
        if (id == R.id.convertible_header) { //可转债
            // Position 0 selects normal convertible columns with sort 0x04, and any other position
            // selects the arbitrage columns with sort 0x0a; later 3328 replies are parsed against
            // the new captions.
            if (pos == 0) {
                convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai);
                kzzSortId = 0x04;
            } else {
                convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai_taoli);
                kzzSortId = 0x0a;
            }
            convertibleHeader.setSubtitleData(createSubTitle(convertibleSubHeader));
            kzzType = pos;
            sendAllRequest(REQUEST_KZZ);
        } else if (id == R.id.buy_back_header) { //质押回购
            // Repo and cash tabs take the request parameters of the clicked tab's first market
            // entry; an out-of-range position sends nothing, though zyhgType is still updated.
            if (listSingleKinds != null && listSingleKinds.size() > 2) {
                List<MarketSubMenuConfigVo.KindMenuItem> kindList = listSingleKinds.get(1).kinds;
                if (kindList != null && kindList.size() > pos) {
                    buyBackListType = getRequestParam(kindList.get(pos).market)[0];
                    buyBackMarket = getRequestParam(kindList.get(pos).market)[1];
                    sendAllRequest(REQUEST_ZYHG);
                }
            }
            zyhgType = pos;
        } else if (id == R.id.bond_cash_header) { //债券现券
            if (listSingleKinds != null && listSingleKinds.size() > 2) {
                List<MarketSubMenuConfigVo.KindMenuItem> kindList = listSingleKinds.get(2).kinds;
                if (kindList != null && kindList.size() > pos) {
                    bondCashListType = getRequestParam(kindList.get(pos).market)[0];
                    bondCashMarket = getRequestParam(kindList.get(pos).market)[1];
                    sendAllRequest(REQUEST_ZQXQ);

                }
            }
        }
    }

    /**
     * Returns {hq.listType, hq.market} of the first entry, or {0, 0} for a null or empty list.
     */
    private int[] getRequestParam(List<MarketSubMenuConfigVo.MarketMenuItem> market) {
        int[] i = new int[2];
        if (market == null || market == null || market.size() <= 0) {
            return i;
        }
        MarketSubMenuConfigVo.MarketMenuItem marketMenuItem = market.get(0);
        i[0] = marketMenuItem.hq.listType;
        i[1] = marketMenuItem.hq.market;
        return i;
    }

    @Override
    public void onTopTitleClick(int id) {
        //icon大分类跳转
        if (id == R.id.convertible_header) {
            // The convertible title always goes to the first tab's target, repo follows the
            // selected repo tab, and cash builds a link from the current bondCashListType with the
            // first cash tab's statistics id.
            LinkageJumpUtil.gotoPageAdv(getJumpUrl(0, 0)[0], getActivity(), getJumpUrl(0, 0)[1], null);
        } else if (id == R.id.buy_back_header) {
            LinkageJumpUtil.gotoPageAdv(getJumpUrl(1, zyhgType)[0], getActivity(), getJumpUrl(1, zyhgType)[1], null);
        } else if (id == R.id.bond_cash_header) {
            LinkageJumpUtil.gotoPageAdv("dzh_browser_url&goto=0&screen=397&kind=" + bondCashListType, getActivity(), getJumpUrl(2, 0)[1], null);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // rootView is null before onCreateView, so restyling is skipped until views exist.
        if (rootView != null) {
            ViewManager.Companion.changeLookFace(widgetList, lookFace);
            refreshView.changeLookFace(SettingManager.getInstance().getLookFace());
            bondConvertibleAdapter.notifyDataSetChanged();
            bondBuyBackAdapter.notifyDataSetChanged();
            bondCashAdapter.notifyDataSetChanged();

            convertibleHeader.changeLookFace();
            buyBackHeader.changeLookFace();
            bondCashHeader.changeLookFace();

            mDivideLineView2.changeLookFace(SettingManager.getInstance().getLookFace());
            mDivideLineView3.changeLookFace(SettingManager.getInstance().getLookFace());
        }
    }

    /**
     * 获取3359请求串
     */
    private WrapRequest obtain3359Wrap(int listType, int market, int sortId) {
        // Market and list type are narrowed by the casts, so values outside the short or byte
        // range lose their high bits.
        return WrapUtil.create3359Wrap((short) market, 0, 5, (byte) listType, (byte) sortId, (byte) 1, 0x7ffL);
    }

    /**
     * 获取3328请求串
     *
     * @param sortId 指定排序类型
     */
    private WrapRequest obtain3328Wrap(int sortId) {
        // The write order below (two shorts, the sort byte, a byte and a long bitmap) defines the
        // packet layout.
        WrapRequest wrap = new WrapRequest(3328);
        //请求头
        wrap.writeShort(0);
        wrap.writeShort(5);
        wrap.writeByte(sortId);
        wrap.writeByte(1);
        wrap.writeLong(1112396775423L); //位图
        return wrap;
    }

    /**
     * 获取可转债的3359请求串
     */
    private WrapRequest obtainConvertible(int listType, int market) {
        return WrapUtil.create3359Wrap((short) market, 0, 5, (byte) listType, (byte) 0, (byte) 0, 0x7ffL);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // The refresh header is closed on every reply before it is parsed.
        refreshComplete();
        NioResponse nioResponse = (NioResponse) response;
        // 3359 replies become Bond3359 lists routed by listType; 3328 replies are converted in
        // parse3328Data.
        if (nioResponse.getData().protocolType == 3359) {
            Bond3359 bond = Bond3359.parse3359(nioResponse);
            setListData(bond);
            if (bond.items != null) {
                String s = "债券首页数据请求成功,数据大小:" + bond.items.size();
            }
        } else if (nioResponse.getData().protocolType == 3328) {
            parse3328Data(nioResponse.getData());
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        refreshComplete();
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        refreshComplete();
    }

    /**
     * 停止刷新界面
     */
    private void refreshComplete() {
        // Can run before initView has assigned refreshView, hence the null check.
        if (refreshView != null) {
            refreshView.onHeaderRefreshComplete(true);
        }
    }

    private void setListData(Bond3359 bond) {
        if (bond != null) {
            // Example: listType 0x0e goes to the repo adapter, and 0x02 goes to the convertible
            // adapter after kzzType is applied, so rows format for the current tab.
            switch (bond.listType) {
                case KZZ_TYPE:
                    bondConvertibleAdapter.setType(kzzType);
                    bondConvertibleAdapter.setNewData(bond.items);
                    break;
                case ZYHG_TYPE:
                    bondBuyBackAdapter.setNewData(bond.items);
                    break;
                default:
                    bondCashAdapter.setNewData(bond.items);
                    break;
            }
        }
    }

    //解析3328详情
    private void parse3328Data(NioResponse.ResponseData data) {
        // decodeHeader reads the record count, then each parseContent call reads the next record
        // from the same stream, so this order is required.
        Stock3328Vo vo = new Stock3328Vo("");
        byte[] buff = data.data;
        if (buff != null) {
            ParseResponse parseData = new ParseResponse(buff);
            vo.decodeHeader(parseData);//解析请求头
            int count = vo.getCount();//条目数
            detailItems.clear();
            Bond3359 bond = new Bond3359();
            bond.listType = KZZ_TYPE;
            // Falls back to the normal convertible columns when neither a tab click nor
            // initContentList has set captions.
            if (convertibleSubHeader == null) {
                convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai);
            }
            for (int i = 0; i < count; i++) {
                String[] dataDesc = convertibleSubHeader;
                // Values and colour indexes are sized to the caption count, and getNewData fills
                // them caption by caption.
                String[] values = new String[dataDesc.length];
                int[] colorIndexes = new int[dataDesc.length];
                vo.parseContent(parseData);
                vo.getNewData(convertibleSubHeader, values, colorIndexes);
                BondDetailItem item = new BondDetailItem();
                item.colors = colorIndexes;
                item.code = vo.getBondCode();
                item.stockCode = vo.getStockCode();
                item.stockName = vo.getStockName();
                try {
                    // Price columns may hold "price#ratio": "105.20#1.35" gives bondPrice 105.20
                    // and bondRatio 1.35, while text without '#' goes whole into the price and
                    // leaves the ratio unset.
                    item.name = values[0];
                    //拆分转债价格
                    String[] bondPriceParts = values[1].split("#");
                    if (bondPriceParts.length == 2) {
                        item.bondPrice = bondPriceParts[0];
                        item.bondRatio = bondPriceParts[1];
                    } else {
                        item.bondPrice = values[1];
                    }

                    //拆分正股价格
                    String[] stockPriceParts = values[2].split("#");
                    if (stockPriceParts.length == 2) {
                        item.stockPrice = stockPriceParts[0];
                        item.stockRatio = stockPriceParts[1];
                    } else {
                        item.stockPrice = values[2];
                    }
                } catch (Exception e) {
                }
                // The row is added even when the split failed, keeping whatever fields were set
                // before the exception.
                detailItems.add(item);
            }
            bond.items = detailItems;
            setListData(bond);
            // Closed only after all count records have been read.
            parseData.close();
        }
    }

    /**
     * One BondSubTab per caption, in array order; a null array gives an empty list.
     */
    private List<BondSubTab> createSubTitle(String[] headerArray) {
        List<BondSubTab> list = new ArrayList<>();
        if (headerArray != null) {
            for (int i = 0; i < headerArray.length; i++) {
                list.add(new BondSubTab(headerArray[i]));
            }
        }
        return list;
    }

    private void jumpStockChart(List<BondDetailItem> items, int positon) {
        // Each row becomes a StockVo built from its name and code, and the chart opens at the
        // clicked position; an empty list does nothing.
        if (items != null && items.size() > 0) {
            Vector<StockVo> vector = new Vector<>();
            for (int i = 0; i < items.size(); i++) {
                vector.add(new StockVo(items.get(i).name, items.get(i).code, 12, false));
            }
            LinkageJumpUtil.gotoStockChart(getActivity(), vector, positon, null);
        }
    }
}
