/*
 * Shows a scrollable, sortable quote table for one futures market, chosen by the MarketVo passed
 * in the intent extra "market_vo". init builds the header and table through initFutures. Inside
 * it, setData fills requestID, titleName and titleNames before the header's createTitleObj reads
 * them, and the first page is sent last. Every request is a 2938 packet carrying the market id,
 * sort direction turn, sort field seqID, a begin row and a row count. The begin row is stored as
 * the request's extra data so handleResponse can place the parsed rows at that offset. Scrolling,
 * the refresh button, header sorting and the sub-market dropdown all reuse this one request shape
 * and the shared sort and paging fields.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import app.scroll.ScrollUtil;

import com.android.dazhihui.R;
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
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.PopupListAdpater;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.TitleObjects;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 期指的界面
 */
public class FuturesActivity extends BaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    /**
     * Market id written as the first short of every request; set by setData and replaced when a
     * sub-market is picked from the dropdown.
     */
    private int requestID;

    /**
     * Header texts loaded from resources; entry 0 is overwritten with tableName by resetTable, and
     * the isBoHai market swaps in a longer array.
     */
    public String[] tableHeader;
    /**
     * Only index 2 is true, so only that header column is marked clickable for sorting; the 13
     * entries match the standard row width built in handleResponse.
     */
    public boolean[] columnClickable = new boolean[]{false, false, true, false, false, false,
            false, false, false, false, false, false, false,};

    private TableLayoutGroup mTableLayout;// 期指的表格控件

    private String[] codes = null;

    /**
     * Sort field code written into each request; seqTable maps header columns to 4, 1 or 0.
     */
    private int seqID = 0;
    /**
     * Sort direction byte, flipped between 0 and 1 by seqTable; it starts at 1 and is set back to
     * 1 by resetTable.
     */
    private int turn = 1;
    /**
     * Rows asked for per request, taken from StockController's table length and re-read on every
     * reset.
     */
    private int number = StockController.getInstance().getRequestTableLength();

    /**
     * Begin row used by sendFutureTable and setAutoRefresh; every reset path puts it back to 0.
     */
    private int new_beginID = 0;
    private int old_beginID = 0;

    private String titleName = null;
    private String tableName = null;
    private String[] titleNames = null;
    private int[] ids = null;
    /**
     * Set by setData from the market type: true when the type is 7 or 8, false otherwise.
     */
    private boolean isFuture = true;

    private DzhHeader mTitle = null;
    private StockController mStockController = StockController.getInstance();

    /**
     * True when the market name matches the one checked in initFutures; it adds a trailing byte to
     * requests and two extra parsed columns to each row.
     */
    private boolean isBoHai = false;

    /**
     * Chooses the header and clickable columns before initTable applies them, so the market check
     * must come first. Without a market object the table is set up but left empty, and setData and
     * resetTable are skipped.
     */
    private void initFutures() {
        Bundle bundle = getIntent().getExtras();
        tableHeader = getResources().getStringArray(R.array.future_table_header);
        mTableLayout = (TableLayoutGroup) findViewById(R.id.table_tableLayout);
        MarketVo vo = (MarketVo) bundle.getParcelable("market_vo");
        if (vo != null) {
            if ("渤海商品".equals(vo.getName())) {
                tableHeader = getResources().getStringArray(R.array.future_table_header_bohai);
                columnClickable = new boolean[]{false, false, true, false, false, false, false,
                        false, false, false, false, false, false, false, false,};
                isBoHai = true;
            }
        }
        initTable();

        if (vo == null) {
            return;
        }
        // setData must run before resetTable, because resetTable copies tableName into header
        // column 0.
        setData();
        resetTable();
    }

    private void initTable() {

        mTableLayout.setHeaderColumn(tableHeader);
        mTableLayout.setColumnClickable(columnClickable);
        mTableLayout.setContinuousLoading(true);// 连续加载
        // 当向上滚动显示下一页内容时，会自动发出请求，获取数据。
        mTableLayout.setSelectedColumn(0, turn != 0);
        // Each vertical scroll asks for number rows starting at the first visible row, so pages
        // are fetched on demand as the user scrolls.
        mTableLayout
                .setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {

                    @Override
                    public void onScrollYChange(int firstItemPosition, int dy) {
                        sendFutureByRefresh(firstItemPosition, number, true);
                    }

                    @Override
                    public int resetFirstPosition(int position) {
                        return ScrollUtil.clampScrollOffset(this, position);
                    }
                });
        mTableLayout.setColumnClickable(columnClickable);
        mTableLayout
                .setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

                    @Override
                    public void onTablePlateClick(TableLayoutData data) {

                    }

                    @Override
                    public void onTableHeaderClick(int colIndex) {
                        // 表头排序 ，排序的请求
                        seqTable(colIndex);
                    }

                    // Rebuilds a StockVo list from every loaded row so the chart screen receives
                    // the whole list and the clicked position. The clicked row is found by
                    // reference equality, and index 0 is used if it is not found.
                    @Override
                    public void onTableRowClick(TableLayoutData data, int rowIndex) {
                        List<TableLayoutData> list = mTableLayout.getDataModel();
                        Vector<StockVo> dataModel = new Vector<StockVo>();
                        int selecltedRowIndex = 0;
                        for (int i = 0; i < list.size(); i++) {
                            TableLayoutData d = list.get(i);
                            if (d == data) {
                                selecltedRowIndex = i;
                            }
                            // Columns 0 to 3 of each row are passed into the StockVo together with
                            // its code, type and loannable flag.
                            dataModel.add(new StockVo(d.rowData[0], d.stockCode, d.stockType, d.loannable,
                                    d.rowData[1], d.rowData[2], d.rowData[3]));
                        }
                        StockVo vo = dataModel.get(selecltedRowIndex);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock_vo", vo);
                        LinkageJumpUtil.gotoStockChart(FuturesActivity.this, dataModel,
                                selecltedRowIndex, bundle);
                    }

                    @Override
                    public void onTableColumnClick(TableLayoutData data, int rowIndex, int colIndex) {

                    }
                });
    }

    /**
     * Refetches from the first visible row rather than from new_beginID, so the rows currently on
     * screen are the ones updated.
     */
    private void refresh() {
        sendFutureByRefresh(mTableLayout.getContentVisibleBeginPosition(), number, true);
    }

    /**
     * 重置table到初始状态
     */
    private void resetTable() {
        // Sort and paging return to field 0, direction 1 and begin row 0, the same state a freshly
        // opened screen has.
        seqID = 0;
        turn = 1;

        new_beginID = 0;
        old_beginID = 0;
        number = StockController.getInstance().getRequestTableLength();

        mTableLayout.clearDataModel();

        tableHeader[0] = tableName;
        mTableLayout.setHeaderColumn(tableHeader);
    }

    private void sendFutureByRefresh(int beginID, int number, boolean showPaletteRefresh) {
        WrapRequest responseData = new WrapRequest(2938);
        int protocol = requestID;

        // Keeps the low 16 bits of a negative id before it is written as a short; for example, -2
        // becomes 65534.
        if (protocol < 0) {
            protocol = protocol & 0xFFFF;
        }
        // Body layout: id short, direction byte, field byte, begin short, count short, and for
        // isBoHai one more byte of 1.
        responseData.writeShort(protocol);
        responseData.writeByte(turn);// 排序方向
        responseData.writeByte(seqID);// 排序字段
        responseData.writeShort(beginID);
        responseData.writeShort(number);
        if (isBoHai) {
            responseData.writeByte(1);
        }
        AbstractRequest request = new NioRequest(responseData);
        this.registRequestListener(request);
        // The begin row travels with the request so handleResponse knows where in the table the
        // returned rows belong.
        request.setExtraData(beginID);
        sendRequest(request);

        // Shows the header spinner; handleResponse, handleTimeout and netException each hide it
        // again.
        if (showPaletteRefresh && mTitle != null) {
            mTitle.setMoreRefresh(true);
            mTitle.showProgress();
        }
    }

    /**
     * 发送此页面相关的一般请求的数据表格 与 refresh() 唯一的区别就是 第一个参数传入的是new_beginID,而refresh传入的是
     * mTableLayout.getContentVisibleBeginPosition()
     * 
     * @param showPaletteRefresh 是否显示刷新进度
     */
    private void sendFutureTable(boolean showPaletteRefresh) {
        WrapRequest responseData = new WrapRequest(2938);
        int protocol = requestID;
        if (protocol < 0) {
            protocol = protocol & 0xFFFF;
        }

        responseData.writeShort(protocol);
        responseData.writeByte(turn);// 排序方向
        responseData.writeByte(seqID);// 排序字段
        // Starts at new_beginID, which every reset leaves at 0, so this loads the first page under
        // the current sort.
        responseData.writeShort(new_beginID);
        responseData.writeShort(number);
        if (isBoHai) {
            responseData.writeByte(1);
        }
        AbstractRequest request = new NioRequest(responseData);
        this.registRequestListener(request);
        request.setExtraData(new_beginID);
        sendRequest(request);

        if (showPaletteRefresh && mTitle != null) {
            mTitle.setMoreRefresh(true);
            mTitle.showProgress();
        }

    }

    /**
     * 发送自动更新的数据
     */
    private void setAutoRefresh() {
        // Builds the same body as sendFutureTable, but hands the request to setAutoRequest and
        // never touches the header spinner.
        WrapRequest responseData = new WrapRequest(2938);
        int protocol = requestID;
        if (protocol < 0) {
            protocol = protocol & 0xFFFF;
        }

        responseData.writeShort(protocol);
        responseData.writeByte(turn);// 排序方向
        responseData.writeByte(seqID);// 排序字段
        responseData.writeShort(new_beginID);
        responseData.writeShort(number);
        if (isBoHai) {
            responseData.writeByte(1);
        }
        AbstractRequest request = new NioRequest(responseData);
        request.setExtraData(new_beginID);
        this.registRequestListener(request);

        this.setAutoRequest(request);
        sendRequest(request);
    }

    /**
     * 跟据启动本activity时,所带的参数，为titleNames,ids,requestID赋值
     */
    private void setData() {
        // Clears the previous selection first, so a market without sub-markets leaves titleNames
        // and ids null.
        Bundle bundle = getIntent().getExtras();
        MarketVo vo = bundle.getParcelable("market_vo");
        if (vo == null) {
            return;
        }
        titleName = null;
        titleNames = null;
        ids = null;
        requestID = 0;
        ArrayList<MarketVo> list = null;
        // Only menu-type markets are expanded into their child list from MarketManager; other
        // markets keep list null.
        if (vo.isMenu()) {
            list = MarketManager.get().getChildList(vo.getName());
        }
        // 跟据是否有子市场列表，为后面所用的变量赋值
        if (list == null || list.size() == 0) {
            // Single market: the title, table name and request id all come from vo itself.
            titleName = vo.getName();
            requestID = vo.getId();
            tableName = titleName;
            if (vo.getType() == 7 || vo.getType() == 8) {
                isFuture = true;
            } else {
                isFuture = false;
            }
        } else {
            // With children, the title keeps the parent's name while the table and first request
            // use the first child. ids and titleNames stay index-aligned for the dropdown adapter.
            titleNames = new String[list.size()];
            ids = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                titleNames[i] = list.get(i).getName();
                ids[i] = list.get(i).getId();
            }
            titleName = vo.getName();
            tableName = titleNames[0];
            requestID = ids[0];
            if (list.get(0).getType() == 7 || list.get(0).getType() == 8) {
                isFuture = true;
            } else {
                isFuture = false;
            }
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        switch ((Integer) v.getTag()) {
            case 2:
                refresh();
                break;
            case 3:
                Intent intent = new Intent(this, SearchStockActivity.class);
                startActivity(intent);
                break;
            case 0:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // The null checks cover calls that arrive before init has found the views; only WHITE and
        // BLACK change the background and propagate the theme.
        if (face != null) {
            switch (face) {
                case WHITE:
                    if (mTableLayout != null) {
                        mTableLayout
                                .setBackgroundColor(getResources().getColor(
                                        R.color.theme_white_market_list_bg));
                        mTableLayout.changeLookFace(face);
                    }
                    if (mTitle != null) {
                        mTitle.changeLookFace();
                    }
                    break;
                case BLACK:
                    if (mTableLayout != null) {
                        mTableLayout
                                .setBackgroundColor(getResources().getColor(
                                        R.color.theme_black_market_list_bg));
                        mTableLayout.changeLookFace(face);
                    }
                    if (mTitle != null) {
                        mTitle.changeLookFace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, TitleObjects titleObj) {
        // A dropdown whose only entry repeats the title, or an empty list, is collapsed to null so
        // the plain title style is used instead of the popup style.
        if (titleNames != null && titleNames.length == 1 && titleNames[0].equals(titleName)) {
            titleNames = null;
        }

        if (titleNames != null && titleNames.length == 0) {
            titleNames = null;
        }
        if (titleNames == null) {
            titleObj.style = 8744;
            titleObj.mTitle = titleName;
            titleObj.isTitleChangedAuto = false;
        } else {
            titleObj.style = 8776;
            titleObj.mTitle = titleName;
            titleObj.isTitleChangedAuto = false;
            titleObj.mPopListAdapter = new PopupListAdpater(context, ids, titleNames);
            titleObj.mListListener = new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // requestID is switched first; the table is then renamed to the chosen child,
                    // reset to row 0 with the default sort, and reloaded.
                    requestID = ids[position];
                    if (titleNames != null && titleNames.length > position) {
                        tableName = titleNames[position];
                        resetTable();
                        sendFutureTable(true);
                    }
                }
            };
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Returns inside the try still run the finally block, so the spinner is hidden on every
        // path. A null response skips the try and hides it here.
        if (response == null) {
            if (mTitle != null) {
                mTitle.hideProgress();
            }
            return;
        }

        try {
            NioResponse nioResp = (NioResponse) response;
            NioResponse.ResponseData data = nioResp.getData();
            // Responses of any other packet type are ignored.
            if (data == null || data.protocolType != 2938) {
                return;
            }

            byte[] buffer = data.data;
            if (buffer == null) {
                return;
            } else {
                ParseResponse pdata = new ParseResponse(buffer);
                // The first short is skipped. The second is the row count, turned into a countdown
                // index so the loop runs exactly that many times; for example, 3 rows gives 2, 1,
                // 0, and a count of 0 sends an empty refresh.
                pdata.readShort();
                int stockNum = pdata.readShort() - 1;
                int request_beginID = (Integer) request.getExtraData();
                Vector<TableLayoutData> tableData = new Vector<TableLayoutData>();
                int sg_gold = 0;
                int fg_gold = 0;
                for (; stockNum >= 0; stockNum--) {
                    TableLayoutData d = new TableLayoutData();
                    sg_gold = 0;
                    fg_gold = 0;

                    String[] strings = null;
                    int[] colors = null;
                    // isBoHai rows need two extra slots for the columns inserted after the
                    // standard 13 are filled.
                    if (isBoHai) {
                        strings = new String[15];
                        colors = new int[15];
                    } else {
                        strings = new String[13];
                        colors = new int[13];
                    }

                    // Each row starts with the code, kept for navigation, and then the display
                    // name shown in column 0.
                    String stockCode = pdata.readString();// 代码
                    strings[0] = pdata.readString();
                    colors[0] = -25600;
                    int stockType;
                    int curPrice;
                    int preClosePrice;
                    int volume;
                    int topPrice;
                    int bottomPrice;
                    int openPrice;
                    int settlePrice;
                    int preSettlePrice;
                    int openInterest;
                    int lastOpenInterest;
                    try {
                        // Reads one fixed sequence of fields; the values read without being stored
                        // are not shown in this table.
                        stockType = pdata.readByte();
                        pdata.readShort();
                        curPrice = pdata.readInt();// 最新价
                        preClosePrice = pdata.readInt();
                        volume = pdata.readInt();
                        topPrice = pdata.readInt();
                        bottomPrice = pdata.readInt();
                        openPrice = pdata.readInt();
                        pdata.readInt();
                        settlePrice = pdata.readInt();
                        preSettlePrice = pdata.readInt();
                        openInterest = pdata.readInt();
                        lastOpenInterest = pdata.readInt();
                        // For isBoHai, a short count precedes int pairs, and only the first int of
                        // each pair is kept. fg_gold comes from the first pair and sg_gold from
                        // the last, so with one pair both are equal and with none both stay 0.
                        if (isBoHai) {
                            int sg_gold_num = pdata.readShort();
                            for (int j = 0; j < sg_gold_num; j++) {
                                int temp1 = pdata.readInt();
                                pdata.readInt();
                                if (j == 0) {
                                    fg_gold = temp1;
                                }
                                if (j + 1 == sg_gold_num) {
                                    sg_gold = temp1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 数据不完整时使用默认值
                        preSettlePrice = 0;
                        preClosePrice = 0;
                        topPrice = 0;
                        stockType = 2;
                        curPrice = 0;
                        volume = 0;
                        openInterest = 0;
                        lastOpenInterest = 0;
                        bottomPrice = 0;
                        openPrice = 0;
                        settlePrice = 0;
                    }

                    // 涨跌的参考价，无结算价时取收盘价
                    int basePrice;
                    if (preSettlePrice == 0) {
                        basePrice = preClosePrice;
                    } else {
                        basePrice = preSettlePrice;
                    }
                    strings[1] = Drawer.formatPrice(curPrice, stockType);
                    // Price, change rate and change share one colour, derived from curPrice
                    // against basePrice.
                    colors[1] = Drawer.getColor(curPrice, basePrice);

                    strings[2] = Drawer.formatRate4(curPrice, basePrice);
                    colors[2] = colors[1];

                    strings[3] = Drawer.formatDelta(curPrice, basePrice, stockType);
                    colors[3] = colors[1];

                    // Column 4 is the change in open interest, openInterest minus
                    // lastOpenInterest.
                    strings[4] = Drawer.format(openInterest - lastOpenInterest, 0);
                    colors[4] = -1;

                    strings[5] = Functions.formatNumString(Drawer.parseLong(volume));
                    colors[5] = -16711681;

                    strings[6] = Functions.formatNumString(String.valueOf(openInterest));
                    colors[6] = -256;

                    strings[7] = Drawer.formatPrice(settlePrice, stockType);
                    colors[7] = Drawer.getColor(settlePrice, basePrice);

                    strings[8] = Drawer.formatPrice(preSettlePrice, stockType);
                    colors[8] = Drawer.getColor(preSettlePrice, basePrice);

                    strings[9] = Drawer.formatPrice(openPrice, stockType);
                    colors[9] = -1;

                    strings[10] = Drawer.formatPrice(topPrice, stockType);
                    colors[10] = Drawer.getColor(topPrice, basePrice);

                    strings[11] = Drawer.formatPrice(bottomPrice, stockType);
                    colors[11] = Drawer.getColor(bottomPrice, basePrice);

                    strings[12] = Drawer.formatPrice(preClosePrice, stockType);
                    colors[12] = -1;

                    if (isBoHai) {
                        // 后移两列，空出第4、5列
                        for (int j = 12; j > 3; j--) {
                            strings[j + 2] = strings[j];
                            colors[j + 2] = colors[j];
                        }

                        // The freed columns 4 and 5 receive sg_gold and fg_gold, formatted with
                        // the row's parsed stock type.
                        strings[4] = Drawer.formatPrice(sg_gold, stockType);
                        colors[4] = -1;

                        strings[5] = Drawer.formatPrice(fg_gold, stockType);
                        colors[5] = -1;

                    }

                    d.rowData = strings;
                    d.rowColor = colors;
                    d.stockCode = stockCode;
                    // Every row is tagged with stock type 7 whatever type byte was parsed; the
                    // parsed type only feeds the price formatting above.
                    d.stockType = 7;
                    tableData.add(d);
                }
                // Rows are placed starting at the begin row that the request carried.
                mTableLayout.refreshData(tableData, request_beginID);
                pdata.close();
                pdata = null;

            }
        } catch (Exception e) {
            // 解析失败时只隐藏进度
        } finally {
            if (mTitle != null) {
                mTitle.hideProgress();
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Hides the spinner after the base timeout handling so a lost request does not leave it
        // running.
        super.handleTimeout(request);
        if (mTitle != null) {
            mTitle.hideProgress();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        this.setContentView(R.layout.market_tablelayout_activity);
        mTitle = (DzhHeader) findViewById(R.id.tablelayout_title);

        mTitle.setOnHeaderButtonClickListener(this);

        initFutures();
        // 刷小header的，title信息
        mTitle.create(this, this);

        // 调用发送表格请求方法
        sendFutureTable(true);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        // Hides the spinner after the base error handling so a failed request does not leave it
        // running.
        super.netException(request, e);
        if (mTitle != null) {
            mTitle.hideProgress();
        }
    }

    // 表头点击响应事件，向服务器请求数据情求
    public void seqTable(int column) {
        String message = "seqtable id = " + column;
        int id;
        // Header column 1 maps to sort field 4, column 2 to field 1, and any other column to 0.
        switch (column) {
            case 1:
                id = 4;
                break;
            case 2:
                id = 1;
                break;
            default:
                id = 0;
                break;
        }
        // Choosing a new field starts with direction 0, and clicking the current field flips it;
        // for example, with seqID 1 and turn 0, clicking column 2 again gives turn 1.
        if (id != seqID) {
            turn = 0;
        } else {
            turn = turn == 0 ? 1 : 0;
        }
        seqID = id;
        // Paging restarts at row 0 and loaded rows are cleared, because rows in the old order
        // cannot be merged with the new one.
        new_beginID = 0;
        old_beginID = 0;
        number = StockController.getInstance().getRequestTableLength();
        mTableLayout.clearDataModel();
        // The highlight is always put on column 2, with its direction taken from turn.
        mTableLayout.setSelectedColumn(2, turn != 0);
        sendFutureTable(true);
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    public void sendTable(int action) {

    }
}
