/*
 * Shows a sortable, paged table of bond rows for one market, optionally one child of a menu
 * market, and requests data only when that market is named "条款跟踪" or "综合分析". init resolves the
 * market from arguments or intent extras, picks a table config, and fills headers, sort column,
 * the sub-market popup and every table listener. refresh and requestData send a protocol 3328
 * packet carrying a start offset, page length, sort id, sort order and a long request type, and
 * register the same packet as a periodic auto request. handleResponse hands 3328 replies to
 * parse3328Data, which turns them into rows placed at the request's start offset. init must run
 * before any request, because it sets requestID, requestLength, sequenceID, sortType and
 * requestTypeLong, which every packet reads.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3328Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen;
import com.android.dazhihui.ui.widget.MarketVoListAdapter;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.TableLayoutUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MarketZHFXListFragment extends MarketBaseFragment {
    public PopupWindow popupWindow;
    /**
     * Text size of the upper line in cells drawn as two lines; mFontSize2 is the size of the lower
     * line.
     */
    private float mFontSize1;
    private float mFontSize2;
    private int type;
    private TableLayoutGroup mTableLayout;

    private String firstHeaderName;
    /**
     * Copied from the config's headers, with index 0 then replaced by the market or sub-market
     * title; its length is the cell count of every parsed row.
     */
    private String[] headerNames;
    private boolean[] contentColumnClickArray;
    /**
     * Header clickability per column, copied from the config; index 0 is set true only when the
     * sub-market popup is built.
     */
    private boolean[] columnClickArray;
    /**
     * Overwritten from the config in init; handleResponse tests bit 12 of it.
     */
    private int requestType = 0x8211;
    /**
     * Sent as the final 8-byte field of every 3328 packet.
     */
    private long requestTypeLong;

    /**
     * Child markets of a menu market, looked up again by name each time they are needed.
     */
    private ArrayList<MarketVo> list;
    public BaseAdapter popupAdapter = null;
    public ListView popupListView;
    private TableLayoutUtils.TableLayoutConfig config;
    public ImageView arrowView;

    private MarketVo mMarketVo;
    private View mRootView;
    /**
     * 当前选中的子市场
     */
    private MarketVo childMarketVo;
    /**
     * Selected sub-market index; it is also the key in array that records whether that sub-market
     * has scrolled to its sort column yet.
     */
    private int childIndex = 0;
    /**
     * Rows asked for per page; init caps it at 20 for HK-limited markets when the user lacks the
     * login or permission bit.
     */
    private int requestLength = 0;
    /**
     * 请求ID
     */
    private int requestID = 0;
    /**
     * 排序列ID。
     */
    private int sequenceID = 0;
    /**
     * 排序列ID的数组
     */
    private int[] sequenceIdArray;

    /**
     * 根据列，获取对应的列ID；
     *
     * @return 列对应的排序ID，无对应时为0
     */
    private int getSequenceIdByColumn(int column) {
        // Out-of-range columns and a missing sort-id array both give 0, e.g. column 5 with a
        // three-entry array returns 0.
        if (sequenceIdArray != null && column >= 0 && column < sequenceIdArray.length) {
            return sequenceIdArray[column];
        }
        return 0;
    }

    /**
     * 排序方式
     */
    private byte sortType = 0;
    /**
     * 请求Flag
     */
    private int requestFlag = 1;
    /**
     * 默认选中的列。
     */
    public int sortColumnIndex = 0;
    /**
     * 请求列表是否自带股票代码
     */
    private boolean isRequestListHasStockCodes = false;
    /**
     * Last request sent by requestStockList; its extra data holds the start offset.
     */
    public NioRequest request;
    private Vector<String> mStockCodes;
    /**
     * When true, header 0 reads "股债联动" and every row or column click opens StockBondLinkageScreen.
     */
    private boolean clickGoStockBondLinkageScreen;
    /**
     * Read from arguments; when true, init builds no sub-market popup.
     */
    public boolean notShowMenuPopup = false;
    /**
     * Arguments are read later in onCreate, so callers pass "market_vo" and the optional sort,
     * child and flag keys here.
     */
    public static MarketZHFXListFragment newInstance(Bundle args) {
        MarketZHFXListFragment marketListFragment = new MarketZHFXListFragment();
        marketListFragment.setArguments(args);
        return marketListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Values are taken only while mMarketVo is still null, so a market that is already set is
        // not overwritten.
        if (args != null) {
            if (mMarketVo == null) {
                mMarketVo = args.getParcelable("market_vo");
                sequenceID = args.getInt("sequenceID", 0);
                sortType = args.getByte("SortType", (byte) 0);
                requestFlag = args.getInt("requestFlag", 1);
                childIndex = args.getInt("child_index", 0);
                clickGoStockBondLinkageScreen = args.getBoolean("clickGoStockBondLinkageScreen", false);
                notShowMenuPopup = args.getBoolean("isNotShowMenuPopupWindow", false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private static final int PROTOCOL_3328 = 3328;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, then init fills it at once; init needs both this
        // root and an attached activity.
        mRootView = inflater.inflate(R.layout.market_tablelayout_fragment, null);
        init();
        return mRootView;
    }

    /**
     * Can run more than once, for example from changeSubMarketIndex; each run rebuilds config,
     * headers, popup and all table listeners from the current market and childIndex.
     */
    public void init() {
        FragmentActivity activity = getActivity();
        if (mRootView == null || activity == null) {
            return;
        }

        // Intent extras are only a fallback when no arguments gave a market; the linkage flag here
        // is read under the key "clickGoStockBond", not the key used in onCreate.
        Intent intent = getActivity().getIntent();
        Bundle extra = intent.getExtras();
        if (extra != null) {
            if (mMarketVo == null) {
                mMarketVo = extra.getParcelable("market_vo");
                sequenceID = extra.getInt("sequenceID", 0);
                sortType = extra.getByte("SortType", (byte) 0);
                requestFlag = extra.getInt("requestFlag", 1);
                childIndex = extra.getInt("child_index", 0);
                clickGoStockBondLinkageScreen = extra.getBoolean("clickGoStockBond", false);
            }
        }
        // With no market from either source the table is removed and nothing else is set up.
        if (mMarketVo == null) {
            ((ViewGroup) mRootView).removeAllViews();
            return;
        }
        mFontSize1 = getResources().getDimension(R.dimen.dip15);
        mFontSize2 = getResources().getDimension(R.dimen.font_smallest);
        mTableLayout = (TableLayoutGroup) mRootView.findViewById(R.id.table_tableLayout);
        // The table draws with a software layer type.
        mTableLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        MarketManager marketManager = MarketManager.get();
        MarketVo vo = mMarketVo;

        // 如果是带子菜单的条目，则默认加载第一个子菜单
        if (mMarketVo.isMenu()) {
            // A childIndex above 0 is applied only when it lies inside the child list, e.g. 2 of 5
            // children selects child 2 while 7 is ignored and the market keeps its stored child.
            list = marketManager.getChildList(mMarketVo.getName());
            if (childIndex > 0 && list != null && childIndex < list.size()) {
                mMarketVo.setCurrentChild(childIndex);
            }
            int pindex = mMarketVo.getCurrentChild();
            if (list != null && pindex < list.size()) {
                vo = list.get(pindex);
                childMarketVo = vo;
            }
        }

        // 带股票列表的市场，取出其股票代码
        if (vo.hasStockList()) {
            mStockCodes = new Vector<String>();
            ArrayList<String> stockCodeList = marketManager.getStockCodeList(vo.getName());
            if (stockCodeList != null) {
                mStockCodes.addAll(stockCodeList);
            }
            isRequestListHasStockCodes = true;
        } else {
            isRequestListHasStockCodes = false;
            mStockCodes = null;
        }
        // For a menu market this is the chosen child's id, not the parent's.
        requestID = vo.getId();
        requestLength = StockController.getInstance().getRequestTableLength();
        // `>>> 19 & 1` isolates bit 19 of the limit right, because >>> binds tighter than &; e.g.
        // 0x80000 gives 1 and keeps the full page length.
        if (MarketManager.isHKLimit(requestID)) {
            if (!UserManager.getInstance().isLogin()
                    || (UserManager.getInstance().getLimitRight() >>> 19 & 1) != 1) {
                requestLength = 20;
            }
        }
        // Lookup order: "条款跟踪" tries parent+child name, then child name; "分级基金" uses the child
        // name; any other market uses its own name. The parent+child name, the id-based names and
        // the default config follow if nothing matched.
        if ("条款跟踪".equals(mMarketVo.getName())) {
            config = TableLayoutUtils.getConfig(mMarketVo.getName() + vo.getName());
            if (config == null){
                config = TableLayoutUtils.getConfig(vo.getName());
            }
        } else if("分级基金".equals(mMarketVo.getName())){
            config = TableLayoutUtils.getConfig(vo.getName());
        }else {
            config = TableLayoutUtils.getConfig(mMarketVo.getName());
        }
        if (config == null) {
            config = TableLayoutUtils.getConfig(mMarketVo.getName() + vo.getName());
        }
        if (config == null) {
            String configName = "";
            // Only ids 135 and 136 map to a config name; any other id looks up an empty name.
            switch (vo.getId()) {
                case 135:// 首日挂牌
                    configName = "首日挂牌";
                    break;
                case 136:// 新增股票挂牌
                    configName = "新增股票挂牌";
                    break;

            }
            config = TableLayoutUtils.getConfig(configName);
        }
        if (config == null) {
            config = TableLayoutUtils.getDefaultConfig();
        }

        // The headers and click flags are copied into new arrays, so the later writes to index 0
        // change these copies and not the arrays the config returned.
        if (config != null) {
            requestType = config.getRequestType();
            requestTypeLong = config.getLongRequestType();
            type = config.getType();
            String[] headers = config.getHeaders();
            headerNames = new String[headers.length];
            for (int i = 0; i < headers.length; i++) {
                headerNames[i] = headers[i];
            }
            boolean[] cs = config.getCanClick();
            columnClickArray = new boolean[cs.length];
            for (int i = 0; i < cs.length; i++) {
                columnClickArray[i] = cs[i];
            }

            // A sequenceID from the arguments wins if it is in the config's sort ids, e.g. ids {0,
            // 5, 9} with sequenceID 9 select column 2. A sequenceID of 7 falls back to the
            // config's sort index and that column's id.
            boolean sortIdSelected = false;
            sequenceIdArray = config.getSortId();
            if (sequenceIdArray != null && sequenceID != 0) {
                for (int i = 0; i < sequenceIdArray.length; ++i) {
                    if (sequenceID == sequenceIdArray[i]) {
                        sortColumnIndex = i;
                        sortIdSelected = true;
                        break;
                    }
                }
            }
            if (!sortIdSelected) {
                sortColumnIndex = config.getSortIndex();
                sequenceID = getSequenceIdByColumn(sortColumnIndex);
            }
        }

        // 如果是带子菜单的条目，则默认加载第一个子菜单
        if (mMarketVo.isMenu()) {
            int pindex = mMarketVo.getCurrentChild();
            list = marketManager.getChildList(mMarketVo.getName());
            if (list != null && pindex < list.size()) {
                String title = list.get(pindex).getName();
                headerNames[0] = title;
                firstHeaderName = headerNames[0];

                if (activity instanceof MainScreen && !notShowMenuPopup) {
                    columnClickArray[0] = true;
                    // 设置是否可以点击栏目列表
                    popupAdapter = new MarketVoListAdapter(getActivity(), list);

                    popupWindow = new PopupWindow(getActivity());
                    popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Fully transparent background, so only the inflated popup layout is visible.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);

                    LinearLayout popuplayout = (LinearLayout) LayoutInflater.from(
                            getActivity()).inflate(R.layout.ui_popup_list, null);
                    arrowView = (ImageView) popuplayout.findViewById(R.id.lv_arrow);
                    popupListView = (ListView) popuplayout.findViewById(R.id.lv_popup);

                    popupListView.setAdapter(popupAdapter);
                    // 超过6项时，列表高度限制为6项
                    if (popupAdapter != null && popupAdapter.getCount() > 6) {
                        // measure(0, 0) passes unspecified specs, so the first item reports its
                        // natural height.
                        View item = popupAdapter.getView(0, null, popupListView);
                        item.measure(0, 0);
                        int listViewHeight = item.getMeasuredHeight()
                                * 6;
                        ViewGroup.LayoutParams params = popupListView.getLayoutParams();
                        params.height = listViewHeight + popupListView.getDividerHeight() * 6 + 20;
                        popupListView.setLayoutParams(params);
                    }
                    // Picking a child closes the popup and hands the index to
                    // changeSubMarketIndex, which re-runs init and refreshes.
                    popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            popupWindow.dismiss();
                            changeSubMarketIndex(position);
                        }
                    });

                    popuplayout.setGravity(Gravity.CENTER_HORIZONTAL);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView
                            .getLayoutParams();
                    params.rightMargin = 0;

                    popuplayout.requestLayout();
                    popupWindow.setContentView(popuplayout);
                } else {
                    columnClickArray[0] = false;
                }
            }
        } else {
            // Non-menu markets use their own name as header 0, except "财务", which shows "沪深A股".
            if (!TextUtils.isEmpty(mMarketVo.getName())) {
                if (mMarketVo.getName().equals("财务")) {
                    headerNames[0] = "沪深A股";
                } else {
                    headerNames[0] = mMarketVo.getName();
                }
            }
        }

        // The linkage title overrides whatever header 0 was given above.
        if (clickGoStockBondLinkageScreen) {
            headerNames[0] = "股债联动";
        }
        mTableLayout.resetTableLayout();
        // Paging by scrolling is enabled only for lists without their own stock codes.
        if (!isRequestListHasStockCodes) {// 非版块成分股 栏目列表是否可以加载
            mTableLayout.setContinuousLoading(true);
        } else {
            mTableLayout.setContinuousLoading(false);
        }

        // Thirteen flags with only columns 2, 11 and 12 clickable, the same columns
        // onTableColumnClick routes to the stock chart.
        contentColumnClickArray = new boolean[]{false, false, true, false,
                false, false, false, false, false, false, false, true, true};
        mTableLayout.setFirstColomnMaxWidth(0.4f);
        mTableLayout.setColumnClickable(columnClickArray);
        mTableLayout.setmContentColumnClickArray(contentColumnClickArray);
        mTableLayout.setColumnDrawable(new boolean[]{false, true, true});
        mTableLayout.setHeaderColumn(headerNames);
        mTableLayout.setColumnAlign(Paint.Align.CENTER);
        mTableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        // Highlights the sort column, with the second argument true whenever sortType is not 0.
        mTableLayout.setSelectedColumn(sortColumnIndex, sortType != 0);
        mTableLayout.setOnDrawContentCellCallBack(new TableLayoutGroup.OnDrawContentCellCallBack() {
            @Override
            public void onDrawContentCell(Canvas canvas, Paint paint, Rect cellRect, String data, int color) {
                // Only cells containing "#" are drawn here: the text before it goes on an upper
                // line and the text after it on a smaller lower line. Both are right-aligned at
                // three quarters of the cell's original width.
                canvas.save();
                // 含"#"的单元格分上下两行绘制
                if (data.contains("#")) {
                    String[] dataArray = data.split("#");
                    String upperStr = dataArray[0];
                    String lowerStr = dataArray[1];
                    int rightPos = cellRect.left + cellRect.width() * 3 / 4;
                    // The cell is inset by 10px on each side before the line positions are worked
                    // out.
                    cellRect.left += 10;
                    cellRect.top += 10;
                    cellRect.right -= 10;
                    cellRect.bottom -= 10;
                    // The free height is split into three gaps, e.g. an inset height of 100 with
                    // sizes 30 and 20 gives 16. The upper line is placed at top+16 and the lower
                    // at top+16*2+30 = top+62.
                    int subHeight = (int) (cellRect.height() - mFontSize1 - mFontSize2) / 3;
                    paint.setFakeBoldText(false);
                    paint.setColor(color);
                    paint.setTextSize(mFontSize1);
                    mTableLayout.drawString(upperStr, rightPos, cellRect.top + subHeight, Paint.Align.RIGHT, canvas, paint);
                    paint.setTextSize(mFontSize2);
                    mTableLayout.drawString(lowerStr, rightPos, cellRect.top + subHeight * 2 + (int) mFontSize1, Paint.Align.RIGHT, canvas, paint);
                }
                canvas.restore();
            }
        });
        // Scrolling down asks for rows from the current row count, and scrolling up reloads from
        // offset 0.
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

            @Override
            public void loadingDown(int currentCount) {
                if (!isRequestListHasStockCodes) {
                    requestStockList(currentCount, false);
                } else {
                    mTableLayout.finishLoading();
                }
            }

            @Override
            public void loadingUp() {
                requestStockList(0, false);
            }
        });
        // The scroll position, turned by resetFirstPosition, becomes the start offset of the
        // periodic request, so auto refresh follows the visible rows.
        mTableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
            @Override
            public void onScrollYChange(int newY, int position) {
                setAutoRefresh(resetFirstPosition(newY));
            }
        });

        // 设置每一列点击监听listener
        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
                Vector<StockVo> stockList = new Vector<StockVo>();
                stockList.add(new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, false));
                List<TableLayoutGroup.TableLayoutData> arr = mTableLayout
                        .getDataModel();
                for (TableLayoutGroup.TableLayoutData t : arr) {
                    stockList.add(new StockVo((String) t.rowData[0], (String) t.attachObj[0], t.stockType, t.loannable));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockList.get(0));
                LinkageJumpUtil.gotoStockChart(
                        MarketZHFXListFragment.this.getActivity(), stockList, 0, bundle);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data,
                                           int row, int column) {
                // 股债联动
                if (clickGoStockBondLinkageScreen) {
                    jumpStockBondLinkageScreen(data);
                    return;
                }
                if (column == 2 || column == 11 || column == 12) {
                    List<TableLayoutGroup.TableLayoutData> arr = mTableLayout
                            .getDataModel();
                    Vector<StockVo> stockList = new Vector<StockVo>();
                    int pos = 0;
                    // Rows are matched by reference; if the clicked row is not in the model, pos
                    // stays 0.
                    for (int i = 0; i < arr.size(); ++i) {
                        TableLayoutGroup.TableLayoutData d = arr.get(i);
                        if (d == data) {
                            pos = i;
                        }
                        stockList.add(new StockVo(d.rowData[12],
                                (String) d.attachObj[1], d.stockType, d.loannable));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", stockList.get(pos));
                    LinkageJumpUtil.gotoStockChart(MarketZHFXListFragment.this.getActivity(), stockList, pos,
                            bundle);
                    return;
                }
                onTableRowClick(data, row);
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {
                // 股债联动
                if (clickGoStockBondLinkageScreen) {
                    jumpStockBondLinkageScreen(data);
                    return;
                }
                List<TableLayoutGroup.TableLayoutData> arr = mTableLayout.getDataModel();
                Vector<StockVo> stockList = new Vector<StockVo>();
                int pos = 0;
                for (int i = 0; i < arr.size(); ++i) {
                    TableLayoutGroup.TableLayoutData d = arr.get(i);
                    if (d == data) {
                        pos = i;
                    }
                    stockList.add(new StockVo((String) d.rowData[0],
                            (String) d.attachObj[0], d.stockType, d.loannable));
                }
                Bundle bundle = new Bundle();

                StockVo stockVo = stockList.get(pos);
                if (!TextUtils.isEmpty(stockVo.getCode()) && stockVo.getCode().startsWith("BI")) {
                    MarketVo marketVo = new MarketVo(stockVo.getName(), false, false, -1);
                    Functions.goToPlateScreen(getActivity(), marketVo, stockVo.getCode());
                } else {
                    bundle.putParcelable("stock_vo", stockVo);
                    LinkageJumpUtil.gotoStockChart(
                            MarketZHFXListFragment.this.getActivity(), stockList, pos, bundle);
                }
            }

            @Override
            public void onTableHeaderClick(int column) {
                if (column == 0) {
                    // 带子菜单时，点击首列表头弹出子市场列表
                    if (mMarketVo != null && mMarketVo.isMenu() && getActivity() != null && getActivity() instanceof MainScreen) {
                        int pindex = mMarketVo.getCurrentChild();
                        list = MarketManager.get().getChildList(mMarketVo.getName());
                        if (list != null && pindex < list.size()) {
                            if(popupWindow.isShowing()){
                                popupWindow.dismiss();
                            }
                            int[] viewArr = new int[2];
                            mTableLayout.getLocationOnScreen(viewArr);
                            int height = (int) getResources().getDimension(R.dimen.dip35);
                            popupWindow.showAtLocation(mRootView, Gravity.LEFT|Gravity.TOP, 0, viewArr[1] + height);
                        }
                    }
                    return;
                }

                // Clicking the current sort id flips sortType, and a new id starts at 0, e.g.
                // sequenceID 5 with sortType 0 clicked again becomes 1. The model is then cleared
                // so the refresh loads from fresh data.
                int sid = getSequenceIdByColumn(column);
                if (sequenceID == sid) {
                    sortType = (byte) (sortType == 0 ? 1 : 0);
                } else {
                    sequenceID = sid;
                    sortType = 0;
                }
                mTableLayout.setSelectedColumn(column, sortType != 0);
                mTableLayout.clearDataModel();
                refresh();
            }
        });
        // Applies theme colours once the table and any popup views exist.
        changeLookFace(mLookFace);
    }

    @Override
    public void handleResponse(IRequest aRequest, IResponse aResponse) {
        try {
            int marketId = 0;
            boolean isChengFenGuFlag = false;
            if (((requestType >>> 12) & 1) != 0) {
                marketId = mMarketVo.getCurrentChild();
                isChengFenGuFlag = "成分股资金".equals(mMarketVo.getName());
            }
            NioResponse response = (NioResponse) aResponse;
            if (response == null) {
                return;
            }

            NioResponse.ResponseData data = (NioResponse.ResponseData) response
                    .getData();
            if (data.protocolType == PROTOCOL_3328){
                parse3328Data(aRequest, data);
            }
            hideProgress();
        } catch (Exception e) {
            hideProgress();
        }
    }
    /**
     * Reads a header giving the row count and the total, then reads count rows in sequence, each
     * parseContent call advancing the shared parser.
     */
    private void parse3328Data(IRequest aRequest, NioResponse.ResponseData data) {

        Stock3328Vo jrzjListVo = new Stock3328Vo(childMarketVo != null ? childMarketVo.getName() : null);

        byte[] packet = data.data;
        if (packet == null || mTableLayout == null) {
            return;
        }

        ParseResponse parse = new ParseResponse(packet);

        jrzjListVo.decodeHeader(parse);

        int count = jrzjListVo.getCount();
        int total = jrzjListVo.getTotal();
        // Paging stays on while start plus count is below total, e.g. start 40, count 20, total 75
        // gives 60 < 75 and stays on. Start 60 with count 15 reaches 75 and turns it off.
        if (!isRequestListHasStockCodes) {
            // 设置tablelayout 是否是分页状态
            boolean isContinuous = ((aRequest.getExtraData() != null) && (((Integer) aRequest
                    .getExtraData()) + count) < total);
            mTableLayout.setLoadingDown(isContinuous);
        }
        List<TableLayoutGroup.TableLayoutData> dataNew = new ArrayList<TableLayoutGroup.TableLayoutData>();
        int[] tableColors = null;
        for (int i = 0; i < count; ++i) {
            String[] tableData = new String[headerNames.length];
            tableColors = new int[headerNames.length];
            jrzjListVo.parseContent(parse);
            // Cells are filled by header name, so the header order decides which value lands in
            // which column.
            jrzjListVo.getData(headerNames, tableData, tableColors);
            TableLayoutGroup.TableLayoutData tableLayoutData = new TableLayoutGroup.TableLayoutData();
            tableLayoutData.rowData = tableData;
            tableLayoutData.rowColor = tableColors;
            // Each row is tagged with stock type 12 and the real code of the bond code. attachObj
            // keeps {bond code, stock code}, which the click handlers read by index 0 and 1.
            tableLayoutData.stockType = 12;
            tableLayoutData.stockCode = Functions.getRealCode(jrzjListVo.getBondCode());
            tableLayoutData.attachObj = new Object[]{jrzjListVo.getBondCode(), jrzjListVo.getStockCode()};
            dataNew.add(tableLayoutData);
        }
        parse.close();

        // The start offset carried on the request places these rows in the table, so a page loaded
        // at 40 replaces rows from 40 onward.
        int startCount = 0;
        if (aRequest.getExtraData() != null) {
            startCount = (Integer) aRequest.getExtraData();
        }
        mTableLayout.refreshData(dataNew, startCount);

        moveTableLayout();

    }

    /**
     * 滚动TableLayout；
     *
     * @param bForce (是否强制：有些页面‘强制’滚动TableLayout)
     */
    private void moveTableLayout(boolean bForce) {
        if (!isKeZhuanZhai() && !bForce) {
            // 仅首次滚动到选中列
            if (mFirst && sequenceIdArray != null && mTableLayout != null) {
                mTableLayout.scrollToColumn(sortColumnIndex);
            }
            mFirst = false;
        } else {
            // 每个子市场仅首次滚动到选中列
            if ((array.get(childIndex, true)) && sequenceIdArray != null && mTableLayout != null) {
                mTableLayout.scrollToExactColumn(sortColumnIndex);
            }
            array.put(childIndex, false);
        }
    }



    /**
     * 滚动TableLayout；
     */
    private void moveTableLayout() {
        moveTableLayout(false);
    }

    /**
     * Per sub-market flag of whether the first scroll is still pending; keys are childIndex
     * values.
     */
    private SparseBooleanArray array = new SparseBooleanArray();


    /**
     * The auto-repeat period comes from the time rank in seconds, with 0 or less becoming 5, i.e.
     * 5000 ms. Both the one-off request and the auto request start at the same offset.
     */
    public void requestData(int start, boolean showDialog) {
        int requestPeriod = StockController.getInstance().getTimeRank();
        if (requestPeriod <= 0) {
            requestPeriod = 5;
        }
        setAutoRequestPeriod(requestPeriod * 1000);
        requestStockList(start, showDialog);
        setAutoRefresh(start);


    }
    /**
     * Builds the same 3328 packet as requestStockList but registers it as the repeating auto
     * request instead of sending it once; ids 106 and 107 and other markets get none.
     */
    private void setAutoRefresh(int start) {
        if (mMarketVo == null) {
            return;
        }
        if (requestID == 106 || requestID == 107) {
            return;
        }
        if(!isKeZhuanZhai()){
            return;
        }
        try {
            WrapRequest request = new WrapRequest(3328);
            // Field order is start (short), page length (short), sort id (byte), order byte (1
            // when sortType is 0), then requestTypeLong.
            request.writeShort(start);
            request.writeShort(requestLength);
            request.writeByte(sequenceID);
            request.writeByte(sortType == 0?1:0);
            request.writeLong(requestTypeLong);
            request.setWhatThis("市场-自动包-子市场名=" + mMarketVo.getName() + "PROTOCOL_3328 ");
            AbstractRequest autoRequest = new NioRequest(request);
            // The start offset rides on the request so parse3328Data can place the rows and judge
            // paging.
            autoRequest.setExtraData(start);
            autoRequest.setRequestListener(this);
            setAutoRequest(autoRequest);
            startAutoRequestPeriod();
        } catch (Exception e) {
        }
    }

    /**
     * Sends one 3328 page request; ids 106 and 107, markets other than "条款跟踪"/"综合分析", and a
     * missing market send nothing.
     */
    public void requestStockList(int start, boolean showDialog) {
        if (requestID == 106 || requestID == 107 ) {
            return;
        }
        if (!isKeZhuanZhai()){
            return;
        }
        if (mMarketVo == null) {
            return;
        }
        try {
            WrapRequest request = new WrapRequest(3328);
            request.writeShort(start);
            request.writeShort(requestLength);
            request.writeByte(sequenceID);
            request.writeByte(sortType == 0?1:0);
            request.writeLong(requestTypeLong);
            request.setWhatThis("市场-子市场名=" + mMarketVo.getName() + "PROTOCOL_3328 ");
            this.request = new NioRequest(request);
            // The start offset travels with the request and comes back in handleResponse as the
            // row offset.
            this.request.setExtraData(start);
            this.request.setRequestListener(this);
            sendRequest(this.request);
            // Progress is shown only after the request has been handed to sendRequest.
            if (showDialog) {
                showProgress();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True until the first moveTableLayout call in its non-forced branch.
     */
    private boolean mFirst = true;

    /**
     * True only when the parent market's name is "条款跟踪" or "综合分析"; the child market's name is not
     * checked.
     */
    private boolean isKeZhuanZhai(){
        String name = null;
        if (mMarketVo != null){
            name= mMarketVo.getName();
        }
        return name != null && (name.equals("条款跟踪") || name.equals("综合分析"));
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mTableLayout != null) {
            requestData(mTableLayout.getContentVisibleBeginPosition(), true);
        } else {
            requestData(0, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 根据主题更新表格及弹出列表的颜色
     *
     * @param lookFace
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (lookFace) {
            case BLACK:
                if (mTableLayout != null) {
                    mTableLayout.setHeaderSeparatorColorRes(0);
                    mTableLayout.setHeaderResId(0);
                    mTableLayout.setBackgroundColor(activity.getResources().getColor(R.color.theme_black_market_list_bg));
                    mTableLayout.changeLookFace(lookFace);
                }
                if (popupListView != null && arrowView != null) {
                    popupListView.setBackgroundResource(R.drawable.bg_popup_grid_front);
                    popupListView.setDivider(new ColorDrawable(0xff000000));
                    popupListView.setDividerHeight(2);
                    arrowView.setImageResource(R.drawable.icon_popup_arrow);
                }
                break;
            case WHITE:
                if (mTableLayout != null) {
                    mTableLayout.setHeaderSeparatorColorRes(0);
                    mTableLayout.setBackgroundColor(activity.getResources().getColor(R.color.theme_white_market_list_bg));
                    mTableLayout.setHeaderResId(0);
                    mTableLayout.changeLookFace(lookFace);
                }
                if (popupListView != null && arrowView != null) {
                    popupListView.setBackgroundResource(R.drawable.theme_white_dzhheader_poplist_bg);
                    popupListView.setDivider(new ColorDrawable(0xffd6d6d6));
                    popupListView.setDividerHeight(2);
                    arrowView.setImageResource(R.drawable.icon_popup_arrow_white_style);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View getScroolView() {
        return mTableLayout;
    }

    /**
     * 变更当前子页面的显示。
     */
    @Override
    public void changeSubMarketIndex(int subMarketIndex) {
        if (mMarketVo != null) {
            mMarketVo.setCurrentChild(subMarketIndex);
            childIndex = subMarketIndex;
            init();
            refresh();
        }
    }

    /**
     * A null context shows nothing.
     */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void show() {
        refresh();
        super.show();
    }

    @Override
    public void scrollTop(boolean immediate) {
        if (mRootView != null && immediate) {
            mRootView.scrollTo(0, 0);
        }
        refresh();
    }

    /**
     * Collects attachObj[0] and attachObj[1] from every row into two parallel lists and opens the
     * linkage screen at the clicked row's index, or 0 if it is not found.
     */
    private void jumpStockBondLinkageScreen(TableLayoutGroup.TableLayoutData data) {
        List<TableLayoutGroup.TableLayoutData> arr = mTableLayout.getDataModel();
        ArrayList<String> cBGPDMList = new ArrayList<String>();
        ArrayList<String> zQGPDMList = new ArrayList<String>();
        int pos = 0;
        for (int i = 0; i < arr.size(); i++) {
            TableLayoutGroup.TableLayoutData d = arr.get(i);
            if (d == data) {
                pos = i;
            }
            cBGPDMList.add((String) d.attachObj[0]);
            zQGPDMList.add((String) d.attachObj[1]);
        }
        StockBondLinkageScreen.start(getActivity(), cBGPDMList,
                zQGPDMList, pos);
    }
}
