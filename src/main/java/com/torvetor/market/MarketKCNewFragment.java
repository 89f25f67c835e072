/*
 * Shows the 科创板 market page: a header of index widgets above a list whose tabs rank stocks by
 * gain, loss, five-minute speed, fund flow, turnover, volume ratio, turnover value and no-limit
 * status. refresh builds one NioRequest bundling several 3402 sub-requests (getRequest,
 * get2990Request), registers it as the periodic auto request and sends it. Each reply comes back
 * through handleResponse, which parses a header, decodes up to ten rows into MarketStockVo items
 * and posts them with showData under a LIST_* constant. The LIST_* values double as tab indexes
 * for createAdapter and changeToMore, so the tabNames order, those constants and the routing in
 * handleResponse must stay in step. Animated header widgets live in widgetList, which is paused on
 * stop and resumed on refresh.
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
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.market.MarketAdapterItmeOnClickListener;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.adapter.MarketNewListAdapter;
import com.torvetor.market.utils.ViewManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 科创版
 */
public class MarketKCNewFragment extends MarketNewBaseFragment{
    /**
     * Row limit shared by the requested count in getRequest and the decode loop in handleResponse;
     * rows beyond it in a reply are not decoded.
     */
    private static final int DISPLAY_2955_COUNT = 10;
    /**
     * Never set to true in this class, so getRequest builds nine sub-requests and createAdapter
     * takes its else branch.
     */
    private boolean isShowKcBank = false;//是否显示科创板板块
    /**
     * Used in onCreate to stamp mTime, which labels the auto-request packets.
     */
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Animated header widgets; filled by ViewManager.getTopLayout in initTopLayout and handed back
     * to ViewManager to pause, resume or restyle them.
     */
    private List<View> widgetList = new ArrayList<>();

    /**
     * Held so the same packet built by getRequest is both registered as the auto request and sent
     * at once.
     */
    private NioRequest mAutoRequest;//自动刷新包

    public MarketAdapterItmeOnClickListener adapterClickListener = new MarketAdapterItmeOnClickListener() {
        public void gotoMinute(int type, int site) {
        }
    };//点击列表item响应

    /**
     * Index codes sent in the type 107 sub-request, filled lazily by initIndexCode; position i
     * pairs with mGridItemNames[i] when missing rows are padded in handleResponse.
     */
    private Vector<String> mHKZSCode;
    private String[] mGridItemNames = new String[]{
            "上证指数",
            "深证指数",
            "创业板指"
    };

    private String mTime;

    /**
     * These are static and not final, so the constructor's reassignment changes them for every
     * instance; they serve both as tab indexes and as Message.what values in showData.
     */
    private static int LIST_BK = 0;//板块异动
    private static int LIST_ZF = 1;//涨幅榜
    private static int LIST_DF = 2;//跌幅榜
    private static int LIST_FIVEZDF = 3;//5分钟涨跌幅榜
    private static int LIST_WZDXZ = 4;//无涨跌限制
    private static int LIST_FUND_FLOW = 5;//资金流二级分类
    private static int LIST_HAND_OVER = 6;//换手率
    private static int LIST_LB = 7;//量比
    private static int LIST_CJE = 8;//成交额

    public MarketKCNewFragment() {
        // Without the board tab, every constant from LIST_ZF on moves down one to match its
        // position in tabNames, e.g. LIST_CJE becomes 7, the index of 成交额. LIST_BK stays 0 and so
        // equals LIST_ZF.
        tabNames = new String[]{"涨幅榜","跌幅榜", "5分钟涨幅榜", "无涨跌限制", "资金流", "换手率", "量比", "成交额"};
        LIST_ZF = 0;//涨幅榜
        LIST_DF = 1;//跌幅榜
        LIST_FIVEZDF = 2;//5分钟涨幅榜
        LIST_WZDXZ = 3;//无涨跌限制
        LIST_FUND_FLOW = 4;//资金流二级分类
        LIST_HAND_OVER = 5;//换手率
        LIST_LB = 6;//量比
        LIST_CJE = 7;//成交额
    }

    @Override
    public MarketNewListAdapter createAdapter(int index) {
        // Maps a tab index to the adapter's second and third constructor arguments; with the board
        // tab the mapping is shifted by one compared with the else branch, e.g. 成交额 is index 8
        // here and 7 below, both getting 6, while index 0 alone gets second argument 1.
        if (isShowKcBank) {//显示板块
            switch (index) {
                case 0://板块异动
                    return new MarketNewListAdapter(null, 1, 0, getActivity(),
                            adapterClickListener);
                case 1:
                case 2:
                    return new MarketNewListAdapter(null, 0, 0, getActivity(),
                            adapterClickListener);
                case 3:
                    return new MarketNewListAdapter(null, 0, 1, getActivity(),
                            adapterClickListener);
                case 4:
                    return new MarketNewListAdapter(null, 0, 11, getActivity(),
                            adapterClickListener);
                case 5:
                    return new MarketNewListAdapter(null, 0, 2, getActivity(),
                            adapterClickListener);
                case 6:
                    return new MarketNewListAdapter(null, 0, 3, getActivity(),
                            adapterClickListener);
                case 7:
                    return new MarketNewListAdapter(null, 0, 8, getActivity(),
                            adapterClickListener);
                case 8:
                    return new MarketNewListAdapter(null, 0, 6, getActivity(),
                            adapterClickListener);
                default:
                    return new MarketNewListAdapter(null, 0, index, getActivity(),
                            adapterClickListener);
            }
        } else {//不显示板块
            // Indexes 0 (涨幅榜) and 1 (跌幅榜) share the same arguments; indexes outside 0–7 pass the
            // index itself as the third argument.
            switch (index) {
                case 0:
                case 1:
                    return new MarketNewListAdapter(null, 0, 0, getActivity(),
                            adapterClickListener);
                case 2:
                    return new MarketNewListAdapter(null, 0, 1, getActivity(),
                            adapterClickListener);
                case 3:
                    return new MarketNewListAdapter(null, 0, 11, getActivity(),
                            adapterClickListener);
                case 4:
                    return new MarketNewListAdapter(null, 0, 2, getActivity(),
                            adapterClickListener);
                case 5:
                    return new MarketNewListAdapter(null, 0, 3, getActivity(),
                            adapterClickListener);
                case 6:
                    return new MarketNewListAdapter(null, 0, 8, getActivity(),
                            adapterClickListener);
                case 7:
                    return new MarketNewListAdapter(null, 0, 6, getActivity(),
                            adapterClickListener);
                default:
                    return new MarketNewListAdapter(null, 0, index, getActivity(),
                            adapterClickListener);
            }
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Restyling the header widgets is skipped while detached from an activity or when no face
        // is given; the base call still runs.
        if (lookFace != null && getActivity() != null) {
            ViewManager.Companion.changeLookFace(widgetList, lookFace);
        }
    }

    @Override
    public void changeToMore(int which) {
        //跳转更多
        Bundle bundle = new Bundle();
        Intent intent = null;
        MarketManager.get().getChildList("决策");
        // Branch order matters because LIST_BK and LIST_ZF are both 0 after construction, so which
        // == 0 takes this 涨幅榜 branch. Each branch fills the bundle passed to
        // MarketNewListActivity; the 沪深市场 cases select the 科创板 child so the full list opens on
        // that board.
        if (which == LIST_ZF) {//涨幅榜

            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(findIndex("科创板", MarketManager.get().getChildList(marketVo.getName())));

            bundle.putParcelable("market_vo", marketVo);

            // SortType 0 here and 1 in the 跌幅榜 branch pick the direction; the rest of the setup is
            // the same.
            bundle.putByte("SortType", (byte) 0);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (which == LIST_DF) {//跌幅榜
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(findIndex("科创板", MarketManager.get().getChildList(marketVo.getName())));

            bundle.putParcelable("market_vo", marketVo);

            bundle.putByte("SortType", (byte) 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (which == LIST_FIVEZDF) {//5分钟涨幅榜
            // Takes the fourth child of the 决策 market instead of 沪深市场, then selects 科创板 inside
            // that child's own list; fewer than four children throws IndexOutOfBoundsException.
            MarketVo marketVo = MarketManager.get().getChildList("决策").get(3);
            marketVo.setCurrentChild(findIndex("科创板", MarketManager.get().getChildList(marketVo.getName())));

            bundle.putParcelable("market_vo", marketVo);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (which == LIST_FUND_FLOW) {//资金流二级分类
            bundle.putParcelable("market_vo", new MarketVo("科创板个股资金", true, false, 72));
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (which == LIST_HAND_OVER) {//换手率
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(findIndex("科创板", MarketManager.get().getChildList(marketVo.getName())));

            bundle.putParcelable("market_vo", marketVo);
            // The sequenceID values 21, 20 and 3 equal the sort-column bytes getRequest sends for
            // the same lists.
            bundle.putInt("sequenceID", 21);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (which == LIST_LB) {//量比
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(findIndex("科创板", MarketManager.get().getChildList(marketVo.getName())));

            bundle.putParcelable("market_vo", marketVo);
            bundle.putInt("sequenceID", 20);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (which == LIST_CJE) {//成交额
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(findIndex("科创板", MarketManager.get().getChildList(marketVo.getName())));

            bundle.putParcelable("market_vo", marketVo);
            bundle.putInt("sequenceID", 3);//成交额代码地址
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (which == LIST_WZDXZ) {//无涨跌限制
            // Built directly with id 74, the same data type the matching sub-request in getRequest
            // sends, instead of being looked up in MarketManager.
            MarketVo marketVo2 = new MarketVo("科创板无涨跌停", false,
                    false, 74);
            marketVo2.setCurrentChild(0);

            bundle.putParcelable("market_vo", marketVo2);
            bundle.putInt("sequenceID", 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);//"无涨跌限制列表"
        } else if (which == LIST_BK) {//板块异动
            bundle.putInt("child_index", 4);
            bundle.putParcelable("market_vo", new MarketVo("全部板块", true, false, -100));
            bundle.putInt("plate_list_sequence", 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        }

        // An unmatched which leaves intent null and nothing starts.
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Returns the index of the last entry whose name equals title, or 0 when none matches or the
     * list is empty, so an unknown board selects the first child; e.g. names [沪A, 科创板] give 1. A
     * null list throws NullPointerException.
     */
    private int findIndex(@NonNull String title, ArrayList<MarketVo> arrayList) {
        int select = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (title.equals(arrayList.get(i).getName())) {
                select = i;
            }
        }
        return select;
    }

    @Override
    public View getScroolView() {
        return listView;
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        // Completed before parsing so the pull-to-refresh ends even when the reply is empty or
        // fails to parse.
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete(); //通知下拉刷新控件刷新完成的方法
        }

        NioResponse response = (NioResponse) iResponse;
        //将response中的数据保存到一个MarketStockVo的集合中
        if (response == null) return;
        NioResponse.ResponseData data = response.getData();
        if (data == null) return;
        try {//解析
            // Reply header in read order: short data type, long list type, an ignored short, then
            // the short row count family.
            if (data.protocolType == 3402) {
                ParseResponse parse = new ParseResponse(data.data);
                int dataType = parse.readShort();
                long listType = parse.readLong();
                parse.readShort();
                int family = parse.readShort();
                // start is 0, and the loop stops at DISPLAY_2955_COUNT even when family is larger,
                // e.g. family 25 yields 10 rows.
                int start = 0;
                //解码
                ArrayList<MarketStockVo> marketStockVos = new ArrayList<>();
                if (dataType == 0 ||
                        dataType == 57 ||
                        dataType == 72 ||
                        dataType == 74) {
                    MarketStockVo msvo;
                    // One Stock3402Vo is reused: each decode refills it from the stream before
                    // that row's MarketStockVo is filled from it.
                    Stock3402Vo stock = new Stock3402Vo();
                    for (int i = start; i < family; i++) {
                        if (i >= DISPLAY_2955_COUNT) {//只关注前10条数据
                            break;
                        }
                        msvo = new MarketStockVo();
                        stock.decode(parse, dataType, listType);
                        msvo.update(stock);

                        String str = Drawer.formatIncreasedRate(stock.zsu, Drawer.formatPrice(stock.zx, stock.decLen));
                        //判断5分钟涨速的数据为特殊情况的显示规定
                        if (str.trim().equals("--")) {
                            msvo.setFiveZf(str);
                        } else if (str.contains("-")) {
                            msvo.setFiveZf(str + "%");
                        } else {
                            msvo.setFiveZf("+" + str + "%");
                        }
                        // Comparing zsu + 10000 with 10000 orders the same way as comparing zsu
                        // with zero.
                        msvo.setFiveColor(Drawer.getFiveColor(stock.zsu + 10000, 10000));
                        msvo.updateDealState(stock);

                        // Net inflow is drzjlr minus drzjlc, formatted by formatNumStringWan; text
                        // without a minus sign gets +, e.g. 300 in and 120 out give a positive 180
                        // before formatting.
                        String zjlr = Functions.formatNumStringWan(stock.drzjlr - stock.drzjlc);
                        if (!zjlr.contains("-")) zjlr = "+" + zjlr;
                        msvo.setJe(zjlr);
                        msvo.setJeColor(Drawer.getFiveColor(stock.drzjlr - stock.drzjlc));

                        String hsl = Drawer.formatRateHuge1000_2(stock.hs);
                        //判断换手率数据为特殊情况的显示规定
                        if (hsl.trim().equals("--")) {
                            msvo.setHsl(hsl);
                        } else {
                            msvo.setHsl(hsl + "%");
                        }

                        // Turnover colour is a fixed grey per look face rather than signed like
                        // the other columns.
                        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                            msvo.setHslColor(0xFF666666);
                        } else {
                            msvo.setHslColor(0xFFA9B4C0);
                        }
                        marketStockVos.add(msvo);
                    }
                    parse.close();
                    // Rows are routed by the header's list type: for type 72 it must equal the
                    // value getRequest sent for that tab, while type 74 goes to LIST_WZDXZ without
                    // a list-type check. Types 0 and 57, or a 72 with any other list type, are
                    // decoded and then dropped.
                    if (dataType == 72 && listType == Functions.addListType30(536904184)) {
                        showData(LIST_ZF, marketStockVos);
                    } else if (dataType == 72 && listType == Functions.addListType30(536904176)) {
                        showData(LIST_DF, marketStockVos);
                    } else if (dataType == 72 && listType == Functions.addListType30(536903840)) {
                        showData(LIST_FIVEZDF, marketStockVos);
                    } else if (dataType == 72 && listType == Functions.addListType30(536908944)) {
                        showData(LIST_FUND_FLOW, marketStockVos);
                    } else if (dataType == 72 && listType == Functions.addListType30(536904185)) {
                        showData(LIST_HAND_OVER, marketStockVos);
                    } else if (dataType == 72 && listType == Functions.addListType30(536870920)) {
                        showData(LIST_LB, marketStockVos);
                    } else if (dataType == 72 && listType == Functions.addListType30(536903809)) {
                        showData(LIST_CJE, marketStockVos);
                    } else if (dataType == 74) {
                        showData(LIST_WZDXZ, marketStockVos);
                    }
                    return;
                } else if (dataType == 107 && listType == 0) {//处理指数列表
                    try {
                        for (int i = 0; i < family; i++) {
                            MarketStockVo vo = new MarketStockVo();
                            String code = parse.readString();
                            String stockName = parse.readString();

                            vo.setStockCode(code);
                            vo.setStockName(stockName);

                            vo.setDecl(parse.readByte());
                            vo.setType(parse.readByte());
                            int zx = parse.readInt();
                            vo.setZs(zx);
                            parse.readInt();
                            vo.setZxData(parse.readInt());
                            parse.readInt();
                            parse.readInt();

                            vo.setCje(parse.readInt());
                            vo.setLoanable(false);
                            marketStockVos.add(vo);
                        }
                        //定义的指数值没有在返回时则手动添加，用于显示为--
                        if (marketStockVos.size() < mHKZSCode.size()) {
                            for (int i = 0; i < mHKZSCode.size(); i++) {
                                if (marketStockVos.size() <= i || !mHKZSCode.get(i).equals(marketStockVos.get(i).code)) {
                                    MarketStockVo vo = new MarketStockVo();
                                    String code = mHKZSCode.get(i);
                                    String stockName = mGridItemNames[i];
                                    vo.setStockCode(code);
                                    vo.setStockName(stockName);
                                    marketStockVos.add(i, vo);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } else if (dataType == 119) { //科创板版块
                    // Board rows: a failed decode ends handling at once and drops rows already
                    // built. Gain text and colour come from comparing zx with zshou, and the
                    // up_cfg fields fill the cfg name, price and rate.
                    Stock3402Vo stock = new Stock3402Vo();
                    for (int i = 0; i < family; i++) {
                        MarketStockVo vo = new MarketStockVo();
                        if (!stock.decode(parse, dataType, listType)) {
                            return;
                        }

                        vo.setModuleCode(stock.code);
                        vo.code = stock.code;
                        vo.checkModuleIsSelfStock();

                        vo.setStockName(stock.name);
                        vo.name = stock.name;

                        vo.setBkZf(Drawer.formatRate(stock.zx, stock.zshou));
                        vo.setBkColor(Drawer.getColor(stock.zx, stock.zshou));
                        vo.bkZfColor = Drawer.formatRate(stock.zx, stock.zshou);

                        vo.setModule_id(stock.cfg);
                        vo.setCfgName(stock.up_cfg_name);
                        vo.setCfgZx(Drawer.formatPrice(stock.up_cfg_zx, stock.up_cfg_decLen));
                        vo.setCfgZf(Drawer.formatRate(stock.up_cfg_zf));

                        marketStockVos.add(vo);
                    }
                    parse.close();
                    showData(LIST_BK, marketStockVos);
                    return;
                }
                parse.close();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void handleTimeout(IRequest iRequest) {
        super.handleTimeout(iRequest);
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }


    @Override
    public void initView() {
        super.initView();
        initTopLayout();
    }

    @Override
    public void netException(IRequest iRequest, Exception e) {
        super.netException(iRequest, e);
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stamped once per creation, so every auto-request label carries the same time until the
        // fragment is recreated.
        mTime = FORMAT.format(new Date());
    }

    @Override
    public void onFragmentChanged(boolean isStop) {
        super.onFragmentChanged(isStop);
        // Becoming visible triggers a full refresh, which rebuilds and resends the auto request;
        // stopping here only pauses header animations.
        if (!isStop) {
            refresh();
        } else {
            //暂停所有动画
            ViewManager.Companion.pauseAction(widgetList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void refresh() {
        super.refresh();
        // The base refresh runs first, then the auto request is rebuilt and sent and header
        // animations resume.
        sendAutoRequest();
        //继续所有动画
        ViewManager.Companion.resumeAction(widgetList);
    }

    private void sendAutoRequest() {
        int timeRank = StockController.getInstance().getTimeRank();
        // A time rank of 0 falls back to 5, giving a 5000 ms period; otherwise e.g. rank 3 gives
        // 3000 ms.
        if (timeRank == 0) {
            timeRank = 5;
        }
        setAutoRequestPeriod(timeRank * 1000);//后台刷新时间设置

        // A new packet is built on every refresh, so changes to mHKZSCode or isShowKcBank take
        // effect on the next call; it is registered and set as the auto request before the
        // immediate send.
        mAutoRequest = getRequest();
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();//开始自动刷新
        sendRequest(mAutoRequest);
    }

    /**
     * Builds a 3402 sub-request of type 72: long list type, byte sort column, byte direction (0
     * for the rising lists, 1 for 跌幅榜 in getRequest), short start fixed at 0 and short count.
     */
    private WrapRequest get2990Request(int listType, int sortType, int index,
                                       int count) {
        WrapRequest request = new WrapRequest(3402);
        request.writeShort(72);
        request.writeLong(listType);
        request.writeByte(index);//排序列
        request.writeByte(sortType);//排序, 涨 跌
        request.writeShort(0);//起始位
        request.writeShort(count);//请求数量
        return request;
    }

    private NioRequest getRequest() {
        // Slot order: 0–6 type 72 lists, 7 the no-limit list, 8 index quotes, 9 boards only when
        // isShowKcBank; the array size follows that flag so every slot gets filled.
        WrapRequest[] requests = new WrapRequest[10];
        if (!isShowKcBank) {
            requests = new WrapRequest[9];
        }
        //涨幅榜
        requests[0] = get2990Request(Functions.addListType30(536904184), 0, 1, DISPLAY_2955_COUNT);
        requests[0].setWhatThis("科创板-涨幅榜自动包 TIME=" + mTime);
        //跌幅榜
        requests[1] = get2990Request(Functions.addListType30(536904176), 1, 1, DISPLAY_2955_COUNT);
        requests[1].setWhatThis("科创板-跌幅榜自动包 TIME=" + mTime);
        // 5分钟涨幅榜
        requests[2] = get2990Request(Functions.addListType30(536903840), 0, 25, DISPLAY_2955_COUNT);
        requests[2].setWhatThis("科创板-5分钟涨跌幅自动包 TIME=" + mTime);
        // 资金流入
        requests[3] = get2990Request(Functions.addListType30(536908944), 0,
                17, DISPLAY_2955_COUNT);
        requests[3].setWhatThis("科创板-资金流入自动包 TIME=" + mTime);
        //换手率
        requests[4] = get2990Request(Functions.addListType30(536904185), 0,
                21, DISPLAY_2955_COUNT);
        requests[4].setWhatThis("科创板-换手率榜");
        //量比
        requests[5] = get2990Request(Functions.addListType30(536870920), 0,
                20, DISPLAY_2955_COUNT);
        requests[5].setWhatThis("科创板-量比");
        //成交额
        requests[6] = get2990Request(Functions.addListType30(536903809), 0,
                3, DISPLAY_2955_COUNT);
        requests[6].setWhatThis("科创板-成交额");
        //无涨跌限制
        requests[7] = new WrapRequest(3402);
        requests[7].writeShort(74);
        requests[7].writeLong(Functions.addListType30(536870912));
        requests[7].writeByte(1);
        requests[7].writeByte(0);
        requests[7].writeShort(0);
        requests[7].writeShort(DISPLAY_2955_COUNT);
        requests[7].setWhatThis("科创板-无涨跌限制自动包 TIME=" + mTime);
        //科创板指数
        if (mHKZSCode == null || mHKZSCode.size() == 0) {
            initIndexCode();
        }
        requests[8] = new WrapRequest(3402);
        requests[8].writeShort(107);
        requests[8].writeLong(Functions.addListType30(0));
        requests[8].writeVector(mHKZSCode);
        requests[8].setWhatThis("科创板-指数-列表自动包 TIME=" + mTime);
        //板块异动
        if (isShowKcBank) {
            // The board request asks for 5 rows, fewer than the other lists.
            requests[9] = new WrapRequest(3402);
            requests[9].writeShort(119);
            requests[9].writeLong(Functions.addListType30(1085945));
            requests[9].writeByte(1);
            requests[9].writeByte(0);
            requests[9].writeShort(0);
            requests[9].writeShort(5);
            requests[9].setWhatThis("科创板-板块-列表自动包 TIME=" + mTime);
        }
        return new NioRequest(requests);
    }

    /**
     * 初始化科创板指数代码
     */
    public void initIndexCode() {
        // Replaces the vector outright; codes come from the first menu item of config 1661, the
        // same id initTopLayout passes to ViewManager, and stay empty when the config has no item
        // or no codes.
        mHKZSCode = new Vector<>();
        List<MarketSubMenuConfigVo.IndexMarketMenuItem> list = MarketSubMenuConfigManager.getInstance().subMarketIndexMarketById(1661);
        List<String> indexCodes = null;
        if (list != null && list.size() > 0) {
            indexCodes = list.get(0).codes;
        }
        if (indexCodes != null) {
            mHKZSCode.addAll(indexCodes);
        }
    }

    private void showData(int what, ArrayList<MarketStockVo> data) {
        // Hands the rows to handler with what set to the LIST_* constant, so they are delivered
        // through the handler's message queue.
        Message m = handler.obtainMessage(what, data);
        handler.sendMessage(m);
    }

    private void initTopLayout() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Pauses and clears old widgets before building new ones, so re-running initView leaves no
        // animations running on widgets no longer shown.
        ViewManager.Companion.pauseAction(widgetList);
        widgetList.clear();
        LinearLayout topLayout = ViewManager.Companion.getTopLayout(getActivity(), widgetList, 1661, "1",
                linearLayout);
        topLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip15));

        // Added as a list header so it scrolls with the rows, with 15dip of bottom padding.
        listView.addHeaderView(topLayout);
    }

    public static MarketKCNewFragment newInstance() {
        MarketKCNewFragment fragment = new MarketKCNewFragment();
        return fragment;
    }

}
