/*
 * Shows a sortable table of ranked rows that loads in pages, using protocol 3402 requests for the
 * market passed in the fragment's arguments. init() reads the arguments and, for TYPE_HUSHEN,
 * picks the header names, the column-to-sort-id mapping and the numeric type (from the market
 * name), then wires the table's listeners. requestData() sends a one-shot request and registers a
 * periodic auto request with the same body. handleResponse() decodes the rows with Stock3402Vo and
 * hands them to the table at the begin position carried in the request's extra data. The
 * header-click listener changes sequenceID and sortType, which both request builders read, and a
 * draw callback paints cells containing "#" or "/" using the drawables and font sizes set in
 * init() and changeLookFace().
 */
package com.android.dazhihui.ui.screen.stock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.scroll.ScrollUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 资金流向二级页Fragment<br/>
 * <p/>
 * 1、页面ui结构初始化<br/>
 * 2、数据请求、解析<br/>
 */
public class ZiJinSecondFragment extends MarketBaseFragment {

    /**
     * Key of the int argument that init() reads; a value of 0, or a missing key, makes init()
     * return before any table setup.
     */
    public static String TYPE_MODE = "type_mode"; //页面类型标识的参数键
    /**
     * The only mode value that init() builds the table for.
     */
    public static int TYPE_HUSHEN = 1;
    public static int TYPE_HANGYE = 2;
    public static int TYPE_GAINIAN = 3;

    /**
     * Copied from the TYPE_MODE argument; it stays 0 when the fragment has no arguments.
     */
    private int type_mode = 0;

    /**
     * Sort field id written into every request body; it starts at 1, is replaced from the
     * "plate_list_sequence" argument in init(), and is changed by header clicks.
     */
    private int sequenceID = 1;
    /**
     * Sort direction byte sent with each request: it is reset to 0 when a different column is
     * chosen and toggled between 0 and 1 when the same column is clicked again.
     */
    private byte sortType = 0;

    /**
     * Parallel to headerNames: entry i is the sort id sent when header column i is clicked, and
     * several columns map to 0.
     */
    private int[] sSequenceIdArray; //表头排序字段id
    private String[] headerNames; //表头文字

    private TableLayoutGroup mTableLayout;
    private MarketVo mMarketVo;
    private View mRootView;
    /**
     * Page size: each request asks for 30 rows, and handleResponse() also uses it to judge whether
     * more rows remain.
     */
    private final int REQUEST_LENGTH = 30;
    /**
     * Background fills for "#" cells, chosen by the sign of the cell's third field; init() sets
     * black-theme colours and changeLookFace() may replace them.
     */
    private Drawable downNPD = null;
    private Drawable upNPD = null;
    private Drawable equalNPD = null;
    /**
     * 0：板块综合；1：行业板块；2：概念板块；3：沪深A股；4：沪深京
     */
    private byte type = 0;

    /**
     * Index into sSequenceIdArray; init() moves it to the column matching the passed sort id, and
     * the first successful page scrolls the table to it.
     */
    public int selectedColumnIndex = 1; // 默认选中的排序列

    /**
     * 是否根据传过来的选中列和排序字段 显示相应的表头的排序箭头和内容滚动
     */
    private boolean mFirst = true;
    /**
     * 资金分布单元格字体大小
     */
    private float mFontSize0;
    /**
     * 中部第一行（板块名称）字体大小
     */
    private float mFontSize1;
    /**
     * 中部第二行（涨跌幅）字体大小
     */
    private float mFontSize2;

    /**
     * 根据表头列索引获取对应的排序字段ID，越界时返回0
     */
    private int getSequenceIdByColumn(int column) {
        // Example: column 3 gives 17, while column -1 or 20 falls outside the 14-entry array and
        // gives 0.
        if (column >= 0 && column < sSequenceIdArray.length) {
            return sSequenceIdArray[column];
        }
        return 0;
    }

    /**
     * 根据传过来的行参数集合创建此fragment对象
     */
    public static ZiJinSecondFragment newInstance(Bundle arguments) {
        ZiJinSecondFragment mFragment = new ZiJinSecondFragment();
        // The Bundle is read back in onCreate() for "market_vo" and in init() for TYPE_MODE and
        // "plate_list_sequence".
        mFragment.setArguments(arguments);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The market is taken only when none is set yet, so an existing value is not overwritten;
        // init() repeats the same lookup.
        Bundle arguments = getArguments();
        //获取市场信息
        if (arguments != null && mMarketVo == null) {
            mMarketVo = (MarketVo) arguments.getParcelable("market_vo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //页面初始化布局
        mRootView = inflater.inflate(R.layout.plate_fragment_tablelayout, null);
        init();
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 该fragment重新被显示，请求数据，
     */
    @Override
    public void onResume() {
        // Refreshes before super.onResume(), so the visible page is requested each time the
        // fragment resumes.
        refresh();
        super.onResume();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-fetches from the table's first visible row. Example: with row 45 at the top, rows
        // 45–74 are requested. Before init() creates the table, the request starts at 0.
        if (mTableLayout != null) {
            requestData(mTableLayout.getContentVisibleBeginPosition(), true);
        } else {
            requestData(0, true);
        }
    }

    @Override
    public void scrollTop(boolean refresh) {
        // Only the root scroll depends on the flag; refresh() runs in both cases.
        if (mRootView != null && refresh) {
            mRootView.scrollTo(0, 0);
        }
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void show() {
        refresh();
        super.show();
    }

    @Override
    public void changeSubMarketIndex(int subIndex) {
    }

    /**
     * 根据指数类型，或刷新时的滚动参数，请求数据
     */
    private void requestData(int beginPosition, boolean needShowProcess) {
        // Without a market, neither the one-shot request nor the auto request is built.
        if (mMarketVo == null) {
            return;
        }
        // Maps the type field to the rankType written first in the body; an unknown type keeps the
        // case-0 value.
        int rankType = 0x69;
        switch (type) {
            case 0:
                rankType = 0x69;
                break;
            case 1:
                rankType = 0x71;
                break;
            case 2:
                rankType = 0x72;
                break;
            case 3:
                rankType = 0x00;
                break;
            case 4:
                rankType = 0x00 + 0x2000;
                break;
            default:
                break;
        }
        // Body order is rankType (short), a fixed long, sequence byte, sort byte, begin (short),
        // count (short). handleResponse() reads back a short, a long, a total and a row count
        // before the rows.
        WrapRequest wrapRequest = new WrapRequest(3402);
        wrapRequest.writeShort(rankType);
        wrapRequest.writeLong(1610652816L);
        wrapRequest.writeByte(sequenceID);
        wrapRequest.writeByte(sortType);
        wrapRequest.writeShort(beginPosition);
        wrapRequest.writeShort(REQUEST_LENGTH);
        // The label joins the market name and begin position so the request can be told apart from
        // others.
        String back = "市场-板块-" + mMarketVo.getName() + "-begin=" + beginPosition;
        wrapRequest.setWhatThis(back);
        NioRequest nioRequest = new NioRequest(wrapRequest);
        // The begin position travels with the request, so handleResponse() knows where the rows go
        // and whether more remain.
        nioRequest.setExtraData(beginPosition);
        registRequestListener(nioRequest);
        sendRequest(nioRequest);
        // Every one-shot request also registers an auto request at the same begin position, so
        // periodic updates track the rows just fetched.
        sendRequestByAuto(beginPosition);

        // The paging callbacks pass false, so only refreshes and header clicks show progress.
        if (needShowProcess) {
            showProgress();
        }
    }

    /**
     * 发送自动请求包
     */
    private void sendRequestByAuto(int beginPosition) {
        if (mMarketVo == null)
            return;

        // Must stay in step with the mapping in requestData(), since both methods build the same
        // body.
        int rankType = 0x69;
        switch (type) {
            case 0:
                rankType = 0x69;
                break;
            case 1:
                rankType = 0x71;
                break;
            case 2:
                rankType = 0x72;
                break;
            case 3:
                rankType = 0x00;
                break;
            case 4:
                rankType = 0x00 + 0x2000;
                break;
            default:
                break;
        }
        WrapRequest wrapAutoRequest = new WrapRequest(3402);
        wrapAutoRequest.writeShort(rankType);
        wrapAutoRequest.writeLong(1610652816L);
        wrapAutoRequest.writeByte(sequenceID);
        wrapAutoRequest.writeByte(sortType);
        wrapAutoRequest.writeShort(beginPosition);
        wrapAutoRequest.writeShort(REQUEST_LENGTH);
        String back = "市场-自动包-板块-" + mMarketVo.getName() + "-begin=" + beginPosition;
        wrapAutoRequest.setWhatThis(back);
        NioRequest nioAutoRequest = new NioRequest(wrapAutoRequest);
        nioAutoRequest.setExtraData(beginPosition);
        registRequestListener(nioAutoRequest);
        int time = StockController.getInstance().getTimeRank();
        // The period comes from StockController in seconds, and 0 falls back to 5. Example: 0
        // gives 5000 ms, 3 gives 3000 ms.
        time = time == 0 ? 5 : time;
        setAutoRequestPeriod(time * 1000);
        setAutoRequest(nioAutoRequest);

    }

    /**
     * 改变皮肤
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            if (getActivity() != null) {
                // Only BLACK and WHITE change anything; other faces keep the current drawables and
                // colours.
                switch (lookFace) {
                    case BLACK:
                        // Replacing these drawables makes the next cell draw use the new theme's
                        // rise, fall and flat fills.
                        upNPD = new ColorDrawable(getResources().getColor(R.color.theme_black_selfstock_zhang));
                        downNPD = new ColorDrawable(getResources().getColor(R.color.theme_black_selfstock_die));
                        equalNPD = new ColorDrawable(getResources().getColor(R.color.theme_black_selfstock_zero));
                        if (mRootView != null) {
                            mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_plate_list_bg));
                        }
                        if (mTableLayout != null) {
                            mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                            mTableLayout.changeLookFace(lookFace);
                        }
                        break;
                    case WHITE:
                        upNPD = new ColorDrawable(getResources().getColor(R.color.theme_white_selfstock_zhang));
                        downNPD = new ColorDrawable(getResources().getColor(R.color.theme_white_selfstock_die));
                        equalNPD = new ColorDrawable(getResources().getColor(R.color.theme_white_selfstock_zero));
                        if (mRootView != null) {
                            mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_plate_list_bg));
                        }
                        if (mTableLayout != null) {
                            mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                            mTableLayout.changeLookFace(lookFace);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        try {
            NioResponse resp = (NioResponse) response;
            if (resp == null) {
                return;
            }
            NioResponse.ResponseData responseData = resp.getData();
            if (responseData == null) {
                return;
            }
            // Responses of any other protocol are ignored; the finally block still hides the
            // progress indicator.
            if (responseData.protocolType != 3402) {
                return;
            }
            byte[] data = responseData.data;
            if (data == null) {
                return;
            }
            // Responses that arrive before init() has built the table are dropped.
            if (mTableLayout == null) {
                return;
            }
            // The read order must match the request layout: rankType, a long, the total rank
            // count, the count of rows in this page, and then the rows.
            ParseResponse pr = new ParseResponse(data);
            int rankType = pr.readShort();
            long variety = pr.readLong();
            int rankCount = pr.readShort();
            int count = pr.readShort();
            boolean isEnd;
            // A request without extra data counts as the last page, and its rows are decoded but
            // not placed.
            if (request.getExtraData() == null) {
                isEnd = true;
            } else {
                // Example: start 0, count 30, total 100 gives not end; start 90, count 10 gives
                // 100 >= 100, so end; start 80, count 15 gives 95 < 100 and 110 >= 100, so end;
                // start 0, count 20 gives not end, because 0 + 30 < 100.
                isEnd = ((Integer) request.getExtraData()) + count >= rankCount || !(count >= REQUEST_LENGTH || ((Integer) request.getExtraData()) + REQUEST_LENGTH < rankCount);
            }
            mTableLayout.setLoadingDown(!isEnd);

            // One Stock3402Vo is reused, with decode() overwriting it for each row, while each row
            // gets fresh arrays and a fresh TableLayoutData.
            Stock3402Vo stockVo = new Stock3402Vo();
            List<TableLayoutGroup.TableLayoutData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Both arrays are sized by the header count so getData() fills one slot per
                // column.
                String[] rowData = new String[headerNames.length];
                int[] rowColor = new int[headerNames.length];
                // If any row fails to decode, the whole page is discarded: the parser is closed
                // and the method returns before refreshData().
                if (stockVo.decode(pr, rankType, variety)) {
                    stockVo.getData(headerNames, rowData, rowColor, 0);
                    TableLayoutGroup.TableLayoutData tableData = new TableLayoutGroup.TableLayoutData();
                    tableData.rowData = rowData;
                    tableData.rowColor = rowColor;
                    tableData.stockCode = Functions.getRealCode(stockVo.code);
                    tableData.drawStockCode = true;
                    // attachObj[0] holds the raw code that onTableRowClick() reads back when
                    // building StockVo objects.
                    tableData.attachObj = new Object[]{stockVo.code, stockVo.cfg};
                    tableData.updateTag(stockVo);
                    list.add(tableData);
                } else {
                    pr.close();
                    return;
                }
            }
            if (request.getExtraData() != null) {
                int start = (Integer) request.getExtraData();
                // Rows are placed at the begin offset the request carried; the scroll to the
                // selected column happens only after the first page that reaches here.
                mTableLayout.refreshData(list, start);
                if (mFirst) {
                    mTableLayout.scrollToColumn(selectedColumnIndex);
                }
                mFirst = false;
            }
            pr.close();
        } catch (final Exception e) {
            // 解析失败时忽略本次数据
        } finally {
            // Runs on every path, including the early returns and a swallowed exception, so
            // progress is always hidden.
            hideProgress();
        }
    }

    /**
     * Builds the table only when a view, an activity, a market and a non-zero TYPE_MODE are
     * present.
     */
    public void init() {
        FragmentActivity activity = getActivity();
        if (mRootView == null || activity == null) {
            return;
        }
        Bundle arguments = getArguments();
        //获取市场信息
        if (arguments != null && mMarketVo == null) {
            mMarketVo = (MarketVo) arguments.getParcelable("market_vo");
        }
        // Without a market the root is emptied and setup stops; requestData() returns early for
        // the same reason.
        if (mMarketVo == null) {
            ((ViewGroup) mRootView).removeAllViews();
            return;
        }
        // Intent 传过来的数据
        if (arguments != null) {
            // A TYPE_MODE of 0 returns here, leaving mTableLayout null, so later responses are
            // ignored.
            type_mode = arguments.getInt(TYPE_MODE, 0);
            if (type_mode == 0) {
                return;
            }
        }
        // The 14 sort ids below line up with the 14 header columns; entries of 0 sit on columns
        // whose headers are not clickable.
        if (type_mode == TYPE_HUSHEN) {
            /*--沪深A股--*/
            //字段显示标题
            headerNames = getResources().getStringArray(R.array.zijin_hushen_table_header);
            //标题请求排序ID
            sSequenceIdArray = new int[]{0, 4, 1, 17, 27, 28, 3, 0, 10, 11, 12, 15, 16, 21};

            mTableLayout = (TableLayoutGroup) mRootView.findViewById(R.id.tablelayout);
            mTableLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            //默认使用黑色主题下的颜色
            upNPD = new ColorDrawable(getResources().getColor(R.color.theme_black_selfstock_zhang));
            downNPD = new ColorDrawable(getResources().getColor(R.color.theme_black_selfstock_die));
            equalNPD = new ColorDrawable(getResources().getColor(R.color.theme_black_selfstock_zero));
            // mFontSize0 sizes "/" cells, while mFontSize1 and mFontSize2 size the two lines of
            // "#" cells.
            mFontSize0 = getResources().getDimension(R.dimen.dip17);
            mFontSize1 = getResources().getDimension(R.dimen.font_smaller);   //中间第一行字体大小
            mFontSize2 = getResources().getDimension(R.dimen.font_smallest);  //中间第二行字体大小

            //0：板块综合；1：行业板块；2：概念板块；3：沪深A股；4：沪深京
            if ("板块综合".equals(mMarketVo.getName())) {
                type = 0x00;
            } else if ("行业板块".equals(mMarketVo.getName())) {
                type = 0x01;
            } else if ("概念板块".equals(mMarketVo.getName())) {
                type = 0x02;
            } else if ("沪深A股".equals(mMarketVo.getName())) {
                type = 0x03;
            } else if ("沪深京".equals(mMarketVo.getName())) {
                type = 0x04;
            }
            // The first header becomes the market's own name, and the first three types also
            // record a statistics action.
            switch (type) {
                case 0x00:
                    headerNames[0] = "板块综合";
                    Functions.statisticsUserAction("", 1396);
                    break;
                case 0x01:
                    headerNames[0] = "行业板块";
                    Functions.statisticsUserAction("", 1397);
                    break;
                case 0x02:
                    headerNames[0] = "概念板块";
                    Functions.statisticsUserAction("", 1398);
                    break;
                case 0x03:
                    headerNames[0] = "沪深A股";
                    break;
                case 0x04:
                    headerNames[0] = "沪深京";
                    break;
                default:
                    break;
            }

            //排序字段，默认为1
            sequenceID = arguments.getInt("plate_list_sequence", 1);
            // arguments is non-null here, because a null Bundle leaves type_mode at 0. The search
            // starts at index 1 to skip the name column. Example: id 17 selects column 3; an id
            // not in the array keeps column 1.
            if (sequenceID != 0) {
                for (int i = 1; i < sSequenceIdArray.length; ++i) {
                    if (sequenceID == sSequenceIdArray[i]) {
                        selectedColumnIndex = i;
                        break;
                    }
                }
            }
            // Continuous loading relies on the loadingDown callback below to fetch the next page.
            mTableLayout.setContinuousLoading(true);
            mTableLayout.setFirstColumnAlign(Paint.Align.LEFT);
            mTableLayout.setColumnAlign(Paint.Align.CENTER);

            /*--列表点击和回调相关--*/
            if (type_mode == TYPE_HUSHEN) {
                // Fourteen flags parallel to the headers, with clickable columns matching the
                // non-zero sort ids.
                mTableLayout.setColumnClickable(new boolean[]{false, true, true, true, false, false, true,
                        false, true, true, true, true, true, true});
                mTableLayout.setColumnDrawable(new boolean[]{false, false, false, false, false, false, false,
                        false, false, false, false, false, false, false});
            }
            mTableLayout.setHeaderColumn(headerNames);
            // At this point sortType is still 0, so the arrow starts in the sortType-0 direction.
            mTableLayout.setSelectedColumn(selectedColumnIndex, sortType != 0);
            mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
                @Override
                public void loadingDown(int total) {
                    // total is the next start position, so the next 30 rows are appended without
                    // showing progress.
                    requestData(total, false);
                }

                @Override
                public void loadingUp() {
                    requestData(0, false);
                }
            });
            mTableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {

                @Override
                public int resetFirstPosition(int firstPosition) {
                    return ScrollUtil.clampScrollOffset(this, firstPosition);
                }

                @Override
                public void onScrollYChange(int beginPosition, int endPosition) {
                    // Scrolling moves only the auto request to the new begin position; no one-shot
                    // request is sent.
                    int newBeginPosition = resetFirstPosition(beginPosition);
                    sendRequestByAuto(newBeginPosition);
                }
            });
            mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

                @Override
                public void onTableHeaderClick(int column) {
                    // Columns 0 and 7 map to 0. Example: clicking column 3 while sequenceID is 17
                    // and sortType is 0 sets sortType to 1, while clicking column 1 sets
                    // sequenceID to 4 and sortType to 0.
                    int sequenceId = getSequenceIdByColumn(column);
                    if (sequenceID == sequenceId) {
                        sortType = (byte) (sortType == 0 ? 1 : 0);
                    } else {
                        sequenceID = sequenceId;
                        sortType = 0;
                    }
                    mTableLayout.setSelectedColumn(column, sortType != 0);
                    // The data model is cleared before reloading from row 0, so rows in the old
                    // order do not mix with the new.
                    mTableLayout.clearDataModel();
                    requestData(0, true);

                }

                @Override
                public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int positionIndex) {
                    // A StockVo is built for every loaded row so the chart screen can page through
                    // them; the clicked row is found by reference, and if it is not found rowIndex
                    // stays 0.
                    List<TableLayoutGroup.TableLayoutData> dataModel = mTableLayout.getDataModel();
                    Vector<StockVo> stockList = new Vector<StockVo>();
                    int rowIndex = 0;
                    for (int i = 0; i < dataModel.size(); i++) {
                        TableLayoutGroup.TableLayoutData tableData = dataModel.get(i);
                        if (tableData == rowData) {
                            rowIndex = i;
                        }
                        // The name comes from the first column and the code from attachObj[0],
                        // which handleResponse() stored.
                        StockVo stockVo = new StockVo(tableData.rowData[0], (String) tableData.attachObj[0], tableData.stockType, tableData.loannable);
                        stockList.add(stockVo);
                    }
                    Bundle bundle = new Bundle();
                    StockVo curStock = stockList.get(rowIndex);
                    bundle.putParcelable("stock_vo", curStock);
                    LinkageJumpUtil.gotoStockChart(getActivity(), stockList, rowIndex, bundle);
                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.TableLayoutData rowData) {

                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowData, int positionIndex, int column) {

                }
            });


            /*--内容区域绘制的相关回调--*/
            mTableLayout.setOnDrawContentCellCallBack(new TableLayoutGroup.OnDrawContentCellCallBack() {
                @Override
                public void onDrawContentCell(Canvas canvas, Paint paint, Rect rect, String content, int f_or_c_Id) {
                    // save() and restore() bracket the drawing so canvas state does not leak into
                    // other cells.
                    canvas.save();
                    // The cell is split on "#" into a name, a second field and a third field.
                    // Example: "X#1.20%#-0.50%" gives the name X, the line "1.20% -0.50%" and a
                    // fall fill, because "-0.50%" contains "-".
                    if (content.contains("#")) {
                        String[] split = content.split("#");
                        String name = split[0];
                        String jingE = split[2];
                        String zhangFu = split[1] + " " + split[2];
                        // centerX is taken before the 10-pixel inset, and the passed Rect is
                        // changed in place.
                        int centerX = rect.left + rect.width() / 2;
                        rect.left = rect.left + 10;
                        rect.top = rect.top + 10;
                        rect.right = rect.right - 10;
                        rect.bottom = rect.bottom - 10;
                        // "-" and "0.00%" use the flat fill; any other value containing "-" uses
                        // the fall fill, and the rest use the rise fill.
                        if (jingE.equals("-") || jingE.equals("0.00%")) {
                            equalNPD.setBounds(rect);
                            equalNPD.draw(canvas);
                        } else if (jingE.contains("-")) {
                            downNPD.setBounds(rect);
                            downNPD.draw(canvas);
                        } else {
                            upNPD.setBounds(rect);
                            upNPD.draw(canvas);

                        }
                        paint.setFakeBoldText(false);
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(mFontSize1);
                        // Free height is split into three equal gaps. Example: height 100 with
                        // fonts 30 and 20 gives 16, so the name is drawn at top+16 and the second
                        // line at top+62.
                        int _y = (int) (rect.height() - mFontSize1 - mFontSize2) / 3;
                        // 板块名称
                        mTableLayout.drawString(
                                name, centerX
                                , rect.top + _y
                                , Paint.Align.CENTER, canvas, paint);

                        // 涨跌幅
                        paint.setTextSize(mFontSize2);
                        mTableLayout.drawString(zhangFu, centerX
                                , rect.top + _y * 2 + (int) mFontSize1
                                , Paint.Align.CENTER, canvas, paint);
                    } else if (content.contains("/")) {
                        // The cell is split on "/" into three parts and the slashes are put back
                        // around the middle part. Example: "12/3/5" gives "12", "/3/" and "5".
                        String[] split = content.split("/");
                        String zuoliu = split[0];
                        String fenHao = "/" + split[1] + "/";
                        String youliu = split[2];
                        //按三段分别着色，整体水平居中绘制

                        paint.setFakeBoldText(false);
                        paint.setTextSize(mFontSize0);
                        // The whole string's width equals the sum of the three parts, so drawing
                        // them one after another stays centred.
                        int x = rect.left + (rect.width() - BaseFuction.stringWidthWithPaint(content, paint)) / 2;
                        int y = rect.top + (int) (rect.height() - mFontSize0) / 2;

                        // The three parts are coloured by Drawer.getColor with 1, 0 and -1 in
                        // turn, with x advanced by each part's measured width.
                        paint.setColor(Drawer.getColor(1));
                        mTableLayout.drawString(zuoliu, x, y, Paint.Align.LEFT, canvas, paint);

                        x += BaseFuction.stringWidthWithPaint(zuoliu, paint);
                        paint.setColor(Drawer.getColor(0));
                        mTableLayout.drawString(fenHao, x, y, Paint.Align.LEFT, canvas, paint);

                        x += BaseFuction.stringWidthWithPaint(fenHao, paint);
                        paint.setColor(Drawer.getColor(-1));
                        mTableLayout.drawString(youliu, x, y, Paint.Align.LEFT, canvas, paint);
                    }
                    canvas.restore();
                }
            });

            //切换皮肤
            changeLookFace(mLookFace);
        }
    }
}
