/*
 * Activity screen that shows a capital summary for the selected currency and a paged holdings
 * table, both fetched from the trade server. init wires the three currency tabs and configures the
 * holdings table. It builds the label/value grid through setup and then calls sendCapital. The
 * 12578 reply fills the grid and, through update, triggers one holdings request (12580) per
 * capital request; sendCapital resets onlyone and the reply sets sendHolding to allow this.
 * Holdings pages arrive in handleResponse and are placed at new_beginID, while the table's loading
 * listener requests further pages. Tapping a row stores it in taladata and opens a text view of
 * that row.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as its own header title creator and header button listener; mCustomTitle.create(this, this)
 * in init registers it for both.
 */
public class StockOptionsPropertyHolding extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private TableLayoutGroup mTableLayout;
    /**
     * Page size sent as field 1277. It starts at the controller's table length, becomes 10 for
     * scroll-down loads and 20 for pull-up refreshes, and is compared with the returned row count
     * to decide hasMoreData.
     */
    private int number;
    /**
     * Start offset sent as field 1206, and also the position at which the returned rows are placed
     * in the table model.
     */
    private int new_beginID;
    /**
     * headers and fields are parallel: fields[k] is the data key for column headers[k], so fields
     * must be at least as long as headers.
     */
    private String[] headers;
    private String[] fields;
    /**
     * Row model of the most recently tapped holdings row; goToMinute_ex reads it.
     */
    private TableLayoutGroup.TableLayoutData taladata;
    /**
     * Only consulted while totalRows is -1, that is, when the server gave no total.
     */
    private boolean hasMoreData;
    private DzhHeader mCustomTitle;
    /**
     * mTableCount is the row count of the last holdings reply; mClickedRow is the index of the
     * last tapped row.
     */
    private int mTableCount, mClickedRow;
    private Button funkstock_rmb_button, funkstock_doller_button, funkstock_hk_button;
    private ImageView funkstock_rmb_indicator, funkstock_doller_indicator, funkstock_hk_indicator;
    private int select_color;
    private int unselect_color;
    private TableLayout mAutoTable; // 表格组件对象
    private TradeNioRequest request_12578;
    private TradeNioRequest request_12580;
    /**
     * Capital-grid labels, parallel to fields2; these defaults apply only when the helper's array
     * is null.
     */
    private String[] headers2 = StockOptionsHelper.Headers12579 == null ?
            new String[]{"现金资产", "可用资金", "可用保证金", "资金余额", "已用保证金"} :
            StockOptionsHelper.Headers12579;
    private String[] fields2 = StockOptionsHelper.fields12579 == null ?
            new String[]{"1642", "1078", "1474", "1077", "1834"} :
            StockOptionsHelper.fields12579;
    /**
     * fields2 without "1028", in the same order; entry i is shown by labelViews[i] and
     * valueViews[i].
     */
    public String[] visibleFields;
    public TextView[] labelViews;
    public TextView[] valueViews;
    public String[] visibleHeaders;
    public boolean initialized = true;
    /**
     * Rows in the last successful capital reply; goToMinute_ex and goToSell do nothing while it is
     * 0.
     */
    public int rowCount = 0;
    public int pageIndex = 0;
    /**
     * Total row count read from field 1289 of a holdings reply; -1 means unknown, and paging then
     * falls back to hasMoreData.
     */
    public int totalRows = -1;
    /**
     * Sign colour from getRawColor for the last parsed "1064" or "1233" value.
     */
    public int rowColor;
    /**
     * Index of the selected currency tab, 0, 1 or 2, sent as field 1028 by sendCapital.
     */
    private int mCurrency = 0;
    private boolean myStocksColorSetting = false;
    /**
     * Set by each capital reply; update consumes it together with onlyone so that holdings are
     * fetched once per sendCapital.
     */
    private boolean sendHolding = false;
    private int onlyone = 0;

    public StockOptionsPropertyHolding() {
        // Initial page size comes from the controller; the load listeners later replace it.
        number = StockController.getInstance().getRequestTableLength();
        new_beginID = 0;
        headers = StockOptionsHelper.Headers12581;
        fields = StockOptionsHelper.fields12581;
    }

    /**
     * Builds visibleFields and visibleHeaders, creates one label and one value view per visible
     * field, and spreads these pairs over two tables. Even indexes go to mAutoTable and odd
     * indexes to mAutoTable2. Values start as "--" until a capital reply arrives.
     */
    private void setup() {
        int fieldCount = fields2.length;
        // contains() counts "1028" at most once, so the arrays shrink by one slot at most.
        int hiddenCount = Arrays.asList(fields2).contains("1028") ? 1 : 0;
        visibleFields = new String[fieldCount - hiddenCount];
        visibleHeaders = new String[fieldCount - hiddenCount];
        // 不显示币别字段 "1028"
        int cutLimit = -1;
        int visibleIndex = 0;
        for (int i = 0; i < fieldCount; ++i) {
            // "1028" is skipped so the currency code is not shown in the grid; it is already
            // chosen through the tabs.
            if ("1028".equals(fields2[i])) {
                cutLimit = i;
            } else {
                visibleFields[visibleIndex] = fields2[i];
                visibleHeaders[visibleIndex] = headers2[i];
                ++visibleIndex;
            }
        }
        // Brings fieldCount to the visible length so the view arrays match visibleFields one to
        // one.
        if (cutLimit != -1) {
            fieldCount = fields2.length - 1;
        } else {
            fieldCount = fields2.length;
        }
        valueViews = new TextView[fieldCount];
        labelViews = new TextView[fieldCount];
        for (int i = 0; i < fieldCount; ++i) {
            TextView label = new TextView(this);
            label.setTextColor(Color.BLACK);
            label.setTextSize(14.0f);
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            label.setPadding(10, 5, 10, 5);
            labelViews[i] = label;
            TextView valueView = new TextView(this);
            valueView.setTextColor(Color.BLACK);
            valueView.setTextSize(14.0f);
            valueView.setGravity(Gravity.CENTER_HORIZONTAL);
            valueView.setPadding(10, 5, 10, 5);
            valueViews[i] = valueView;
        }

        TableRow[] tableRows = null;
        TableRow[] tableRows2 = null;
        int count = 0;
        // Each row pair holds two fields. With 5 visible fields, count is 3, tableRows has 3
        // entries and tableRows2 has 2; fields 0, 2, 4 go left and 1, 3 go right. With 4 fields,
        // both arrays have 2 entries.
        if (fieldCount % 2 == 0) {
            count = fieldCount / 2;
            tableRows = new TableRow[count];
            tableRows2 = new TableRow[count];
        } else {
            count = fieldCount / 2 + 1;
            tableRows = new TableRow[count];
            tableRows2 = new TableRow[count - 1];
        }
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < 2; j++) {
                if (j == 0) {
                    int tableColumnIndex = i * 2 + j;
                    if (tableColumnIndex >= fieldCount) {
                        break;
                    }
                    tableRows[i] = new TableRow(this);
                    TextView titleText1 = labelViews[tableColumnIndex];
                    titleText1.setPadding(10, 5, 10, 5);
                    titleText1.setGravity(Gravity.LEFT);
                    TextView contentText1 = valueViews[tableColumnIndex];
                    contentText1.setPadding(10, 5, 10, 5);
                    contentText1.setGravity(Gravity.LEFT);
                    tableRows[i].addView(titleText1);
                    titleText1.setText(visibleHeaders[tableColumnIndex]);
                    tableRows[i].addView(contentText1);
                    contentText1.setText("--");
                } else {
                    int tableColumnIndex = i * 2 + j;
                    // On an odd field count the last pass has no right-hand field, so the loop
                    // stops before indexing past labelViews.
                    if (tableColumnIndex >= fieldCount) {
                        break;
                    }
                    tableRows2[i] = new TableRow(this);
                    TextView titleText2 = labelViews[tableColumnIndex];
                    titleText2.setPadding(10, 5, 10, 5);
                    titleText2.setGravity(Gravity.LEFT);
                    TextView contentText2 = valueViews[tableColumnIndex];
                    contentText2.setPadding(10, 5, 10, 5);
                    contentText2.setGravity(Gravity.LEFT);
                    tableRows2[i].addView(titleText2);
                    titleText2.setText(visibleHeaders[tableColumnIndex]);
                    tableRows2[i].addView(contentText2);
                    contentText2.setText("--");
                }
            }
        }
        for (int i = 0; i < count; i++) {
            mAutoTable.addView(tableRows[i]);
            // tableRows2 can be one entry shorter than tableRows, hence the length and null check.
            if (i < tableRows2.length && tableRows2[i] != null) {
                mAutoTable2.addView(tableRows2[i]);
            }
        }
    }

    /**
     * Sends the first holdings page only on the first call after a capital reply. onlyone stays
     * above 0 until sendCapital resets it, so repeated capital replies without a new sendCapital
     * add no further holdings requests.
     */
    private void update() {
        if (onlyone == 0 && sendHolding) {
            sendHoldingTable(false);
            sendHolding = false;
            ++onlyone;
        }
        mTableLayout.postInvalidate();
    }

    @Override
    public boolean OnChildClick(View v) {
        // Header buttons carry an Integer tag; a null tag would fail on unboxing. Tag 0 closes the
        // screen, and the click is always reported as handled.
        final int ID = (Integer) v.getTag();
        if (ID == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        // Header style code 40 with a fixed title.
        titleObjects.style = 40;
        titleObjects.mTitle = "资金股份";
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {

    }

    /**
     * Row taps route here; the work is done in goToMinute_ex.
     */
    public void goToMinute() {
        goToMinute_ex();
    }

    public boolean clickSpecItem() {
        return false;
    }

    /**
     * 把所选行的数据拼成文本，跳转到 TradeText 显示
     */
    public void goToMinute_ex() {
        // Guards on the capital row count, not the holdings count.
        if (rowCount == 0) {
            return;
        }
        String[] datas = taladata.rowData;
        StringBuffer content = new StringBuffer("");
        for (int j = 0; j < datas.length; j++) {
            String tempText = datas[j];
            if (tempText == null) {
                tempText = "-";
            }
            // Each column becomes a "\nheader: value" line, with null shown as "-". Headers
            // {"A","B"} and row {"x", null} give "\nA: x\nB: -".
            content.append("\n").append(headers[j]).append(": ").append(tempText);
        }
        Bundle bundle = new Bundle();
        bundle.putString("str", content.toString());
        startActivity(TradeText.class, bundle);
    }

    public void goToSell() {
        if (rowCount == 0) {
            return;
        }
        // Looks up the stored trade data of the tapped row; "1036" and "1019" from it become the
        // code and account passed to the entrust screen.
        Hashtable data = getmTradeData(mClickedRow);   //根据当前选择的行得到对应的数据
        Bundle bundle = new Bundle();
        bundle.putInt("screenId", 1);
        bundle.putString("scode", Functions.nonNull((String) data.get("1036")));
        bundle.putString("saccount", Functions.nonNull((String) data.get("1019")));
        startActivity(StockOptionsEntrust.class, bundle);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        final TradeNioResponse response2 = (TradeNioResponse) response;
        final TradePack tradePack = response2.getTradePack();
        // Responses are processed only when TradePack.existDB accepts the pack for this activity.
        if (TradePack.existDB(tradePack, this)) {
            // Identity comparison with the latest request object, so replies to superseded
            // requests match neither branch.
            if (request == request_12578) {
                DataHolder holder = DataHolder.getFrom(tradePack.getData());
                if (!holder.isOK()) {
                    promptTrade(holder.getMessage());
                    // A failed capital reply clears the grid so stale figures from another
                    // currency are not left showing.
                    for (TextView t : valueViews) {
                        t.setText("--");
                    }
                    return;
                }
                rowCount = holder.getRowCount();
                if (rowCount > 0) {
                    int row = 0;
                    // Chooses the first row whose field 1415 is "1", otherwise row 0. Among three
                    // rows where only row 1 has "1", row 1 is shown.
                    for (int i = 0; i < rowCount; ++i) {
                        String tempStr;
                        tempStr = holder.getString(i, "1415");
                        if (tempStr != null && tempStr.equals("1")) {
                            row = i;
                            break;
                        }
                    }
                    int length = visibleFields.length;
                    for (int i = 0; i < length; ++i) {
                        String value = holder.getString(row, visibleFields[i]);
                        valueViews[i].setTextColor(Color.BLACK);
                        valueViews[i].setText(value);
                    }
                } else {
                    for (TextView t : valueViews) {
                        t.setText("--");
                    }
                }
                // Permits update to send the holdings request once for this capital reply.
                sendHolding = true;
                update();
            }
            if (request == request_12580) {
                DataHolder holder = DataHolder.getFrom(tradePack.getData());
                if (!holder.isOK()) {
                    promptTrade(holder.getMessage());
                    return;
                } else {
                    mTableCount = holder.getRowCount();
                    // The "no record" background appears only when nothing has been loaded before;
                    // an empty later page keeps the existing rows.
                    if (mTableCount == 0 && mTableLayout.getDataModel().size() == 0) {
                        mTableLayout.setBackgroundResource(R.drawable.norecord);
                        return;
                    } else {
                        mTableLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    if (mTableCount > 0) {
                        // When the server gives no total, a full page means more may follow. With
                        // number 10, a reply of 10 rows sets hasMoreData, while 7 rows clears it.
                        totalRows = holder.getInt("1289");
                        if (totalRows == -1) {
                            if (mTableCount == number) {
                                hasMoreData = true;
                            } else {
                                hasMoreData = false;
                            }
                        }
                        List<TableLayoutGroup.TableLayoutData> mDataModel = new ArrayList<>();
                        for (int i = 0; i < mTableCount; i++) {
                            TableLayoutGroup.TableLayoutData layoutItem = new TableLayoutGroup.TableLayoutData();
                            String[] content = new String[headers.length];
                            int[] color = new int[headers.length];
                            for (int k = 0; k < headers.length; k++) {
                                try {
                                    // A null value makes trim throw, and the catch turns it into
                                    // "--".
                                    content[k] = holder.getString(i, fields[k]).trim();
                                    if (content[k] == null) {
                                        content[k] = "--";
                                    }
                                } catch (Exception e) {
                                    content[k] = "--";
                                }
                                // Columns "1064" and "1233" are parsed as numbers to pick a sign
                                // colour; text that does not parse leaves rowColor unchanged.
                                if (fields[k].equals("1064") || fields[k].equals("1233")) {
                                    if (!content[k].equals("--")) {
                                        try {
                                            double val = Double.parseDouble(content[k]);
                                            rowColor = getRawColor(val);
                                            myStocksColorSetting = true;
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                }
                                // Formatting runs after the colour check, so parsing sees the raw
                                // value rather than the formatted text.
                                content[k] = TradeHelper.changeWithFields(fields[k], content[k]);
                            }
                            // Every column of a row gets the header text colour.
                            for (int k = 0; k < headers.length; k++) {
                                color[k] = getResources().getColor(R.color.list_header_text_color);
                            }
                            layoutItem.rowData = content;
                            layoutItem.rowColor = color;
                            layoutItem.stockCode = holder.getString(i, "2285");
                            mDataModel.add(layoutItem);
                        }
                        // Both the raw holder and the display rows are stored at new_beginID, so a
                        // page starting at 10 fills positions from 10 onward.
                        refreshDataHolder(holder, new_beginID);
                        mTableLayout.refreshData(mDataModel, new_beginID);
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Stops the table's loading state for a holdings request that timed out, so paging can
        // resume.
        if (request == request_12580) {
            mTableLayout.finishLoading();
        }
        // A toast appears only while this activity is the one PushManager reports as current.
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(1);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The title header must be created before the tabs and tables are wired.
        setContentView(R.layout.fundstock_layout);
        mCustomTitle = (DzhHeader) findViewById(R.id.addTitle);
        mCustomTitle.setOnHeaderButtonClickListener(this);
        mCustomTitle.create(this, this);
        // 币别
        funkstock_rmb_button = (Button) findViewById(R.id.funkstock_rmb_button);
        funkstock_rmb_indicator = (ImageView) findViewById(R.id.funkstock_rmb_indicator);
        funkstock_doller_button = (Button) findViewById(R.id.funkstock_doller_button);
        funkstock_doller_indicator = (ImageView) findViewById(R.id.funkstock_doller_indicator);
        funkstock_hk_button = (Button) findViewById(R.id.funkstock_hk_button);
        funkstock_hk_indicator = (ImageView) findViewById(R.id.funkstock_hk_indicator);
        select_color = this.getResources().getColor(
                R.color.sub_title_text_selected_color);
        unselect_color = this.getResources().getColor(
                R.color.sub_title_text_color);
        // 人民币
        funkstock_rmb_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab stores its currency index and re-requests capital. sendCapital resets
                // onlyone, so holdings are fetched again after the new reply.
                mCurrency = 0;
                sendCapital();
                funkstock_rmb_button.setTextColor(select_color);
                funkstock_rmb_indicator
                        .setBackgroundResource(R.drawable.text_bg_selected_title);
                funkstock_doller_button.setTextColor(unselect_color);
                funkstock_doller_indicator.setBackgroundColor(Color.WHITE);
                funkstock_hk_button.setTextColor(unselect_color);
                funkstock_hk_indicator.setBackgroundColor(Color.WHITE);
            }
        });
        // 美元
        funkstock_doller_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrency = 1;
                sendCapital();
                funkstock_doller_button.setTextColor(select_color);
                funkstock_rmb_button.setTextColor(unselect_color);
                funkstock_hk_button.setTextColor(unselect_color);
                funkstock_rmb_indicator.setBackgroundColor(Color.WHITE);
                funkstock_doller_indicator
                        .setBackgroundResource(R.drawable.text_bg_selected_title);
                funkstock_hk_indicator.setBackgroundColor(Color.WHITE);
            }
        });
        // 港币
        funkstock_hk_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrency = 2;
                sendCapital();
                funkstock_hk_button.setTextColor(select_color);
                funkstock_rmb_button.setTextColor(unselect_color);
                funkstock_doller_button.setTextColor(unselect_color);
                funkstock_rmb_indicator.setBackgroundColor(Color.WHITE);
                funkstock_doller_indicator.setBackgroundColor(Color.WHITE);
                funkstock_hk_indicator
                        .setBackgroundResource(R.drawable.text_bg_selected_title);
            }
        });
        /*---------------------------------------------列表设置-------------------------------------------------*/
        StockOptionsHelper.adjustHeadersAndFields(headers, fields);
        mTableLayout = (TableLayoutGroup) findViewById(R.id.funkstock_tableLayout);
        mTableLayout.setHeaderColumn(headers);
        mTableLayout.setPullDownLoading(false);
        mTableLayout.setColumnClickable(null);
        // Continuous loading without pull-down: loadingDown fetches further pages as the list
        // scrolls.
        mTableLayout.setContinuousLoading(true);
        mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.list_backgroud_color));
        mTableLayout.setDrawHeaderSeparateLine(false);
        mTableLayout.setHeaderTextColor(getResources().getColor(R.color.list_header_text_color));
        mTableLayout.setHeaderHeight(56);
        mTableLayout.setContentRowHeight(96);
        mTableLayout.setLeftPadding(25);
        mTableLayout.setListDivideDrawable(getResources().getDrawable(
                R.drawable.list_trade_division));
        mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(
                R.drawable.highlight_pressed_trade));
        mTableLayout.setStockNameColor(getResources().getColor(
                R.color.list_header_text_color));
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

            @Override
            public void loadingDown(int beginID) {
                // Without a total, hasMoreData decides whether to fetch; with a total, fetching
                // stops once beginID reaches it. With totalRows 25, beginID 30 ends loading, while
                // beginID 20 requests 10 more rows from 20.
                if (totalRows == -1) {
                    if (hasMoreData) {
                        number = 10;// 每次查满多少条
                        new_beginID = beginID;// 开始位置(默认从0开始)
                        sendHoldingTable(false);
                    } else {
                        mTableLayout.finishLoading();
                    }
                } else {
                    if (beginID >= totalRows) {
                        mTableLayout.finishLoading();
                    } else {
                        number = 10;// 每次查满多少条
                        new_beginID = beginID;// 开始位置(默认从0开始)
                        sendHoldingTable(false);
                    }
                }
            }

            @Override
            public void loadingUp() {
                // Refresh reloads from offset 0 with a page of 20.
                number = 20;// 每次查满多少条
                new_beginID = 0;// 开始位置(默认从0开始)
                sendHoldingTable(false);
            }
        });
        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData rowDataModel, int row) {
                // Remembers the tapped row before opening the detail text, since goToMinute_ex
                // reads taladata.
                taladata = rowDataModel;
                mClickedRow = row;
                goToMinute();
            }

            @Override
            public void onTableHeaderClick(int row) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData plateDataModel) {
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowDataModel,
                                           int uiColumn, int row) {
            }
        });
        // The initial tab styling matches mCurrency's default of 0.
        funkstock_rmb_button.setTextColor(select_color);
        funkstock_doller_button.setTextColor(unselect_color);
        funkstock_hk_button.setTextColor(unselect_color);
        funkstock_rmb_indicator.setBackgroundResource(R.drawable.text_bg_selected_title);
        funkstock_doller_indicator.setBackgroundColor(Color.WHITE);
        funkstock_hk_indicator.setBackgroundColor(Color.WHITE);
/*---------------------------------------------列表设置-------------------------------------------------*/
        mAutoTable = (TableLayout) findViewById(R.id.auto_table);   // 获取表格布局
        mAutoTable2 = (TableLayout) findViewById(R.id.auto_table2);
        // setup needs both tables found first, and it must run before sendCapital because the
        // reply writes into valueViews.
        setup();
        sendCapital();
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (request == request_12580) {
            mTableLayout.finishLoading();
        }
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(9);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key opens stock search and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void promptTrade(String message) {
        // A single-button warning dialog; the confirm button has no listener and only closes the
        // dialog.
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.setContent(message);
        dialog.setConfirm(getString(R.string.confirm), null);
        dialog.show(this);
    }

    /**
     * 资金股份
     */
    public void sendCapital() {
        // Without a login no request is sent, so the grid keeps showing "--".
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Re-arms update so the next capital reply fetches holdings once.
        onlyone = 0;
        // Field 1028 carries the currency tab index as text, for example "1" for the second tab.
        DataHolder dataHolder = TradeHelper.getDataHolder("12578").setString("1028", mCurrency + "");
        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        // Replacing the stored request makes handleResponse ignore replies to earlier capital
        // requests.
        request_12578 = new TradeNioRequest(pack);
        registRequestListener(request_12578);
        sendRequest(request_12578, true);
    }

    private TableLayout mAutoTable2;

    /**
     * 持仓表格
     */
    public void sendHoldingTable(boolean cache) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Fields 2285 and 2286 are sent empty. Fields 1206 and 1277 carry the start offset and
        // page size, so new_beginID and number must be set before this call.
        DataHolder dataHolder = TradeHelper.getDataHolder("12580").setString("2285", "").setString("2286", "").setInt(
                "1206", new_beginID).setInt("1277", number);
        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        request_12580 = new TradeNioRequest(pack);
        registRequestListener(request_12580);
        // update always calls this with cache false.
        sendRequest(request_12580, cache);
    }

    /**
     * 根据行情数据返回对应颜色
     *
     * @param num
     * @return color
     */
    private int getRawColor(double num) {
        // Positive values give red, negative give green, and zero or NaN fall through to grey
        // because both comparisons are false.
        int color = 0xFF7D7D7D;
        if (num > 0) {
            color = 0xFFFF2323;
        } else if (num < 0) {
            color = 0xFF3AA34E;
        }
        return color;
    }
}
