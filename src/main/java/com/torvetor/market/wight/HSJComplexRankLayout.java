/*
 * Shows a ten-row stock ranking with eight selectable tabs, such as gainers, losers, fund flow and
 * turnover, and keeps it refreshed from the market server. Selecting a tab leads to
 * send2955AutoRequest, which builds a 3402 request from that tab's entries in the parallel
 * parameter arrays and installs it as the periodic auto request. handleResponse decodes the reply
 * into formatted MarketStockVo rows and hands them to updateListView. start and stop attach and
 * detach the market-dispatch listener and the request adapter. A row tap opens the stock chart,
 * and the button opens a full list screen for the current tab.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.adapter.MarketHSRankListAdapter;
import com.torvetor.market.utils.DzhFontManager;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 描述：行情--综合排行
 */
public class HSJComplexRankLayout extends LinearLayout implements IRequestListener, IRequestAdapterListener, View.OnClickListener {

    /**
     * Used twice: as the row count asked of the server (setCount) and as the cap on rows decoded
     * in handleResponse, whatever count the reply claims.
     */
    private static final int DISPLAY_2955_COUNT = 10;

    //排行_综合_栏目
    private TextView tv_more;
    //栏目指示器
    private ComplexRankIndicatorLayout mIndicatorHeaderViewRank;

    //行情列表
    private NoScrollListView ranklistv;
    private View rl_empty;
    private ImageView img_nothing;
    private TextView tv_nothing;
    private ShapeButton btn_check;
    //数据
    private List<MarketStockVo> dataLists = new ArrayList<>();

    //对应的标题 选择对应的tab
    private String[] names = {"涨幅榜", "跌幅榜", "5分涨幅", "资金流", "换手率", "量比", "成交额", "触及涨停"};
    //标题栏显示切换
    private String[] titles = {"涨幅", "涨幅", "涨速", "净额", "换手", "量比", "金额", "涨幅"};

    //默认字段名称
    public static final int LIST_ZF = 0;     //涨幅榜
    /**
     * These index values match positions in names, titles and the four request arrays below, so
     * LIST_DF (1) selects "跌幅榜", header "涨幅", and entry 1 of each request array.
     */
    public static final int LIST_DF = 1;     //跌幅榜
    public static final int LIST_FIVEZDF = 2; //5分涨速
    public static final int LIST_FUND_FLOW = 3;  //资金流
    public static final int LIST_HAND_OVER = 4;  //换手率
    public static final int LIST_LB = 5;         //量比
    public static final int LIST_CJE = 6;       // 成交额
    public static final int LIST_CJZT = 7;      // 触及涨停

    //默认对应的不同条件的排序
    public int[] listFieldCodes = {536904184, 536904184, 536903840, 536908944, 536904185, 536904188, 536903809, 536870912};// 属性位
    /**
     * The four request arrays are parallel and indexed by tab. Example: tab 0 and tab 1 share
     * field code and sequence 1 but have turn 0 and 1, so only the sort direction differs. Tab 7
     * is the only one whose list type is not 0.
     */
    public int[] listTurns = {0, 1, 0, 0, 0, 0, 0,0};// 排序方式：1正序，0反序
    public int[] listSequences = {1, 1, 25, 17, 21, 20,3,1};// 排序指标
    public int[] listTypes = {0, 0, 0, 0, 0, 0,0,57};// 排行类型

    //----------  自动请求3402价格排名列表 ------------
    private NioRequest mAutoRequest;
    /**
     * Set from settings at construction and replaced by changeLookface. handleResponse reads the
     * look face from settings directly rather than from this field.
     */
    private LookFace lookface = SettingManager.getInstance().getLookFace();

    //----------  行情接口相关的东西 ------------
    private NetworkManager.MarketDispatchListener mMarketDispatchListener;
    /**
     * Bridges network callbacks back to this view's handlers. Every register, send and
     * auto-request call in this class is delegated to this adapter, and stop() shuts it down.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            HSJComplexRankLayout.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            HSJComplexRankLayout.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(IRequest request, Exception e) {
            HSJComplexRankLayout.this.netException(request, e);
        }
    };

    private Context mContext;
    /**
     * Built over dataLists itself, so updateListView must mutate that same list in place for the
     * adapter to see new rows.
     */
    private MarketHSRankListAdapter adapter;


    public HSJComplexRankLayout(Context context) {
        this(context, null);
    }

    public HSJComplexRankLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initData, because initData wires listeners and the adapter onto
     * views that initView looks up. mContext must be set first, since both use it.
     */
    public HSJComplexRankLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData();
    }

    /**
     * @param countId 统计点ID，对应到栏目名称
     */
    private int findIndexByCountId(int countId) {
        // Maps a statistics id to its tab label, then finds that label in names. Example: 23919
        // gives "量比", found at index 5. Ids not listed match no label, so the result stays -1.
        String flag = "";
        switch (countId) {
            case 23912:
                flag = "涨幅榜";
                break;
            case 23913:
                flag = "跌幅榜";
                break;
            case 23914:
                flag = "5分涨幅";
                break;
            case 23915:
                flag = "资金流";
                break;
            case 23916:
                flag = "换手率";
                break;
            case 23919:
                flag = "量比";
                break;
            case 23920:
                flag = "成交额";
                break;
            case 23921:
                flag = "触及涨停";
                break;
            default:
                //其它无用
                break;

        }
        int index = -1;
        for (int i = 0, length = names.length; i < length; i++) {
            if (names[i].equals(flag)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void initData() {
        // When a market dispatch finishes, the current tab's request is resent. This listener is
        // only registered between start() and stop().
        mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                HSJComplexRankLayout.this.refresh();
            }
        };
        btn_check.setOnClickListener(this);
        if (names != null) {
            mIndicatorHeaderViewRank.setChilds(names);//栏目名字 设置
            // On a tab tap: record the statistic for that label, switch the indicator's column
            // header to the matching titles entry, then request data for the indicator's selected
            // position.
            mIndicatorHeaderViewRank.setIndexInter(new ComplexRankIndicatorLayout.IndicatorIndexInter() {
                @Override
                public void indicatorIndex(int index) {
                    statisticsAction(names[index]);
                    //更新顶部的标题
                    mIndicatorHeaderViewRank.setZfTvString(titles[index]);
                    send2955AutoRequest(mIndicatorHeaderViewRank.getSelectedPosition());
                }
            });
        }
        adapter = new MarketHSRankListAdapter(mContext, dataLists);
        ranklistv.setAdapter(adapter);

        // Rows map one-to-one to dataLists, so the list position can be used directly as the
        // index.
        ranklistv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                goMinute(position);
            }
        });
    }

    private RelativeLayout layout_normal_top;
    private TextView tv_title;

    private void initView() {
        setOrientation(VERTICAL);

        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search this view's own children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_hsj_complex_rank, this);

        layout_normal_top = rootView.findViewById(R.id.layout_normal_top);
        layout_normal_top.setTag("sticky");
        tv_title = layout_normal_top.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.torvetor_hsj_rank));
        tv_more = layout_normal_top.findViewById(R.id.tv_more);
        // The "more" text link is hidden, so btn_check (see onClick) is the only way to reach the
        // full list.
        tv_more.setVisibility(View.GONE);

        mIndicatorHeaderViewRank = rootView.findViewById(R.id.stock_indicator);
        mIndicatorHeaderViewRank.setType(0);//排行-综合

        ranklistv = rootView.findViewById(R.id.ranklistv);
        rl_empty = rootView.findViewById(R.id.rl_empty);
        // The ListView shows rl_empty instead of rows while the adapter has no data.
        ranklistv.setEmptyView(rl_empty);
        img_nothing = rootView.findViewById(R.id.img_nothing);
        tv_nothing = rootView.findViewById(R.id.tv_nothing);
        btn_check = rootView.findViewById(R.id.btn_check);
    }


    /**
     * The range check means an unset or out-of-range selection (for example -1) sends nothing. The
     * period comes from the controller's time rank in seconds, with 0 treated as 5: a rank of 3
     * gives 3000 ms, a rank of 0 gives 5000 ms. Each call replaces the auto request with a new one
     * for rows 0 to 9.
     */
    private void send2955AutoRequest(int index) {
        if (index >= 0 && index < listFieldCodes.length) {
            int timeRank = StockController.getInstance().getTimeRank();
            if (timeRank == 0) {
                timeRank = 5;
            }
            long period = 1000 * timeRank; // 单位是毫秒。
            setAutoRequestPeriod(period);
            // The tab's field code is passed through addListType30 and then addListType34 before
            // use as the property bits, so the order of these two calls is kept.
            long fieldBit = Functions.addListType30(listFieldCodes[index]);
            fieldBit = Functions.addListType34(fieldBit);
            WrapRequest request = Stock3402Wrap.getMarketListWrapBuilder()
                    .setListType(listTypes[index])
                    .setProperty(fieldBit)
                    .setSequence(listSequences[index])
                    .setTurn(listTurns[index])
                    .setStart(0).setCount(DISPLAY_2955_COUNT)
                    .setWhat("3402 综合页股票排行列表").buildWrap();
            mAutoRequest = new NioRequest(request);
            // The tab index travels with the request, so handleResponse can drop replies for a tab
            // that is no longer selected.
            mAutoRequest.setExtraData(index);
            mAutoRequest.setWhatThis("3402 综合页股票排行列表");
            // Register the listener before installing the auto request and starting its timer,
            // then send once at once so the list fills without waiting a full period.
            registRequestListener(mAutoRequest);
            setAutoRequest(mAutoRequest);
            requestAdapter.startAutoRequestPeriod();
            sendRequest(mAutoRequest);
        }
    }


    /**
     * The reverse of findIndexByCountId's table. A name outside the eight labels records nothing.
     */
    private void statisticsAction(String name) {
        if ("涨幅榜".equals(name)) {
            //涨幅榜
            Functions.statisticsUserAction("", 23912);
        } else if ("跌幅榜".equals(name)) {
            //跌幅榜
            Functions.statisticsUserAction("", 23913);
        } else if ("5分涨幅".equals(name)) {
            //	5分涨幅榜
            Functions.statisticsUserAction("", 23914);
        } else if ("资金流".equals(name)) {
            // 资金流
            Functions.statisticsUserAction("", 23915);
        } else if ("换手率".equals(name)) {
            //换手率
            Functions.statisticsUserAction("", 23916);
        } else if ("量比".equals(name)) {
            //量比
            Functions.statisticsUserAction("", 23919);
        } else if ("成交额".equals(name)) {
            //成交额
            Functions.statisticsUserAction("", 23920);
        }else if ("触及涨停".equals(name)) {
            //触及涨停
            Functions.statisticsUserAction("", 23921);
        }
    }

    /**
     * 改变字体大小
     */
    public void changeDzhFont() {
        // Sizes are the base sp values 16 for the title and 15 for the button, passed through
        // DzhFontManager. The indicator and the list rows rescale themselves.
        tv_title.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(16));
        btn_check.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(15));
        mIndicatorHeaderViewRank.changeDzhFont();
        adapter.changeDzhFont();
    }

    /**
     * 切换皮肤
     *
     * @param style
     */
    public void changeLookface(LookFace style) {
        // The style is stored before it is passed to the adapter. WHITE gets the light palette,
        // and every other style falls to the dark branch. The check button's text takes the market
        // background colour of each theme.
        this.lookface = style;
        mIndicatorHeaderViewRank.changeLookFace(style);
        adapter.changeLookFace(lookface);
        if (lookface == LookFace.WHITE) {
            layout_normal_top.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            tv_title.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            img_nothing.setImageResource(R.drawable.icon_home_empty_hint);
            tv_nothing.setTextColor(getResources().getColor(R.color.gray88));
            btn_check.setTextColor(mContext.getResources().getColor((R.color.theme_3x_white_market_bg)));
        } else {
            layout_normal_top.setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
            tv_title.setTextColor(getResources().getColor(R.color.white));
            img_nothing.setImageResource(R.drawable.icon_home_empty_hint_black);
            tv_nothing.setTextColor(getResources().getColor(R.color.black_style_text_gray2));
            btn_check.setTextColor(mContext.getResources().getColor((R.color.theme_3x_black_market_bg)));
        }
    }

    /**
     * Chooses the market and sort to open by tab index. Tabs 0 and 1 open the "沪深市场" market's
     * first child with SortType 0 or 1. Tabs 2 and 3 open entries 3 and 1 of the "决策" child list.
     * Tabs 4 to 6 pass sequenceID 21, 20 and 3, the same values as listSequences for those tabs.
     * Tab 7 opens the "触及涨停" market with sequence 1. Any other index leaves intent null, so
     * nothing starts.
     */
    public void changeToMore(int tabIndex) {
        Bundle bundle = new Bundle();
        ArrayList<MarketVo> list = MarketManager.get().getChildList("决策");

        Intent intent = null;
        if (tabIndex == 0) {//涨幅榜
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(0);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putByte("SortType", (byte) 0);
            intent = new Intent(mContext, MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23922);
        } else if (tabIndex == 1) {//跌幅榜
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(0);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putByte("SortType", (byte) 1);
            intent = new Intent(mContext, MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23924);
        } else if (tabIndex == 2) {//5分涨幅
            bundle.putParcelable("market_vo", list.get(3));
            intent = new Intent(mContext, MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23925);
        } else if (tabIndex == 3) {//资金流
            bundle.putParcelable("market_vo", list.get(1));
            intent = new Intent(mContext, MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23926);
        } else if (tabIndex == 4) {//换手率
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(0);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putInt("sequenceID", 21);
            intent = new Intent(mContext, MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23927);
        } else if (tabIndex == 5) {//量比
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(0);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putInt("sequenceID", 20);
            intent = new Intent(mContext, MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23928);
        } else if (tabIndex == 6) {// 成交额
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(0);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putInt("sequenceID", 3);
            intent = new Intent(mContext, MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23929);
        }else if (tabIndex == 7) {// 触及涨停
            MarketVo marketVo = MarketManager.get().getMarketVo("触及涨停");
            marketVo.setCurrentChild(0);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putInt("sequenceID", 1);
            intent = new Intent(mContext, MarketNewListActivity.class);
        }
        if (intent != null) {
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转到个股分时走势
     *
     * @param position 位置
     */
    public void goMinute(int position) {
        // Copies every row into a Vector, stopping at the first null entry, and also keeps a
        // separate copy of the tapped row. The chart receives the whole list plus the position,
        // along with the tapped stock in the bundle.
        if (position >= 0 && position < dataLists.size()) {
            StockVo stock = null;
            Vector<StockVo> list = new Vector<>();
            for (int i = 0; i < dataLists.size(); i++) {
                if (dataLists.get(i) == null)
                    break;
                list.add(new StockVo(dataLists.get(i)));
                if (position == i) {
                    stock = new StockVo(dataLists.get(i));
                }
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_vo", stock);
            LinkageJumpUtil.gotoStockChart(mContext, list, position, bundle);
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        //---------------------------------3402请求-----------------------------------
        if (response == null) {
            return;
        }
        // Only non-empty payloads of protocol 3402 are handled. A reply whose tag differs from the
        // currently selected tab is discarded, so a slow reply for an old tab cannot overwrite the
        // new one.
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data != null && data.data != null && data.data.length > 0) {
            try {
                if (data.protocolType != 3402) {
                    return;
                }
                //排行类型
                int labelType = (Integer) request.getExtraData();
                if (mIndicatorHeaderViewRank.getSelectedPosition() != labelType) {
                    return;
                }
                //解析数据
                ParseResponse prs = new ParseResponse(data.data);
                // Header layout read in order: a short error id, a long request id, one short that
                // is skipped, then a short row count. The rows follow directly, so these reads
                // must stay in this order.
                int errId = prs.readShort();
                long requestId = prs.readLong();
                prs.readShort();
                int dataCount = prs.readShort();
                ArrayList<MarketStockVo> list = new ArrayList<>();//排行数据
                // Only error ids 0 and 57 produce rows. Any other id leaves the previous rows on
                // screen. A single Stock3402Vo is reused: each decode overwrites it, and update
                // copies it into a fresh MarketStockVo.
                if (errId == 0 || errId == 57) {
                    Stock3402Vo data3402 = new Stock3402Vo();
                    for (int i = 0; i < dataCount && i < DISPLAY_2955_COUNT; i++) {
                        MarketStockVo stockVo = new MarketStockVo();
                        data3402.decode(prs, errId, requestId);
                        stockVo.update(data3402);
                        int decLen = data3402.decLen;
                        int value = data3402.zsu;
                        int value1 = data3402.zx;
                        // The five-minute rate string is finished by sign: "--" is kept as it is,
                        // "-0.50" becomes "-0.50%", and "1.23" becomes "+1.23%".
                        String valueStr = Drawer.formatIncreasedRate(value, Drawer.formatPrice(value1, decLen));
                        stockVo.updateDealState(data3402);
                        if (valueStr.trim().equals("--")) {
                            stockVo.setFiveZf(valueStr);
                        } else if (valueStr.contains("-")) {
                            stockVo.setFiveZf(valueStr + "%");
                        } else {
                            stockVo.setFiveZf("+" + valueStr + "%");
                        }
                        //融资融券标识
                        stockVo.setLoanable(data3402.isLoanable);
                        // The colour is computed from zsu shifted by 10000 against a reference of
                        // 10000.
                        stockVo.setFiveColor(Drawer.getColor3x(data3402.zsu + 10000, 10000));    //取zsu

                        // The net amount is inflow minus outflow. Any result without a minus sign
                        // gets a "+", so zero shows with a plus.
                        String je = Functions.formatNumStringWan(data3402.drzjlr - data3402.drzjlc);
                        if (!je.contains("-")) {
                            je = "+" + je;
                        }
                        stockVo.setJe(je);
                        stockVo.setJeColor(Drawer.getColor3x(data3402.drzjlr - data3402.drzjlc));   //取data3402.drzjlr - data3402.drzjlc

                        // Turnover gets a "%" unless the formatter returned "--". Its colour is
                        // fixed by the current settings look face, not by the value.
                        String hsl = Drawer.formatRateHuge1000_2(data3402.hs);
                        if (hsl.trim().equals("--")) {
                            stockVo.setHsl(hsl);
                        } else {
                            stockVo.setHsl(hsl + "%");
                        }
                        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                            stockVo.setHslColor(0xFF666666);
                        } else {
                            stockVo.setHslColor(0xFFA9B4C0);
                        }
                        // Each row records the tab it was fetched for.
                        stockVo.labelType = labelType;
                        list.add(stockVo);
                    }
                    updateListView(list);
                }
                // An exception while parsing ends the handler before updateListView, so the list
                // keeps its previous rows.
                prs.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Timeouts and network errors change nothing, so the last rows stay visible.
     */
    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    @Override
    public void onClick(View view) {
        // Opens the full list for whichever tab is selected when the button is pressed.
        if (view == btn_check) {
            changeToMore(mIndicatorHeaderViewRank.getSelectedPosition());
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Reissues the selected tab's request, which also restarts its auto-refresh period.
        send2955AutoRequest(mIndicatorHeaderViewRank.getSelectedPosition());
    }

    @Override
    public void registRequestListener(IRequest request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(IRequest request) {
        requestAdapter.removeRequest(request);
    }

    /**
     * 选择对应的tab
     * 名字与颜色同时改变
     *
     * @param position 位置
     */
    public void selectedPosition(int position) {
        // Unlike a tab tap, this records no statistic. position must be 0 to 7, because titles is
        // indexed with it directly.
        mIndicatorHeaderViewRank.setSelected(position);
        mIndicatorHeaderViewRank.setZfTvString(titles[position]);
        send2955AutoRequest(mIndicatorHeaderViewRank.getSelectedPosition());
    }

    /**
     * @param countId 统计点ID
     */
    public void selectedPositionByCountId(int countId) {
        // 0 and -1 mean no id was given. An id that maps to no tab is ignored as well.
        if (countId == 0 || countId == -1) {
            return;
        }
        int index = findIndexByCountId(countId);
        if (index >= 0) {
            selectedPosition(index);
        }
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
    public void setAutoRequestPeriod(long millisecond) {
        requestAdapter.setAutoRequestPeriod(millisecond);
    }

    public void setTitle(String title) {
        // A null or empty title keeps the default title set in initView.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    public void start() {
        // The request is sent before the dispatch listener is added. stop() undoes both, and
        // calling start() again sends a fresh request.
        send2955AutoRequest(mIndicatorHeaderViewRank.getSelectedPosition());
        NetworkManager.getInstance().addMarketDispatchListener(mMarketDispatchListener);
    }

    public void stop() {
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.stop();
    }

    /**
     * 更新列表数据
     */
    public void updateListView(ArrayList<MarketStockVo> arr) {
        // Clears and refills the adapter's own list instead of replacing the reference. Because
        // the rows are copied in, later changes to arr do not reach the list.
        dataLists.clear();
        dataLists.addAll(arr);
        adapter.notifyDataSetChanged();
    }
}
