/*
 * Runs a trading screen that lists rows from a paged query and lets the user either set an amount
 * and date on a selected row (category 12308) or change a selected row's state (category 12304),
 * chosen by the "id_Mark" extra. The init method builds the table and sends the first query;
 * handleResponse fills the table and preselects a row, and row clicks copy that row into the edit
 * fields. The Button01 click validates input, isConfirm shows a summary dialog, and on confirm the
 * matching request is sent built from the selected row. A successful reply clears the table and
 * reloads it from offset 0.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class CashBaoEntrust extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    public static final int DATE_DIALOG_ID = 1;
    private String[] fields;
    private String[] headers;
    private EditText mAmountEdit;
    private TableRow mAmountRow;
    private int mCategory;
    private int mClickedRow;
    private DzhHeader mCustomTitle;
    private EditText mDateEdit;
    private TableRow mDateRow;
    private TextView mDateText;
    private int mDay;
    private boolean mIsFristSelectRowTradeData;
    private boolean mIsQueryEnd;
    private int mMonth;
    private TableRow mStateRow;
    private Spinner mStateSpinner;
    private EditText mStockCodeEdit;
    private EditText mStockNameEdit;
    private TableLayoutGroup mTableLayout;
    private String mTitleString;
    private int mYear;
    private TradeNioRequest request_12300;
    private TradeNioRequest request_12304;
    private TradeNioRequest request_12308;
    private String stockCode;
    private TableLayoutGroup.TableLayoutData taladata;
    /**
     * Pairs of display label and state code; the spinner is filled with the labels in this order,
     * so a spinner position indexes directly into this array for both the label and the code sent.
     */
    public final String[][] StateTextValue;
    /**
     * Number of rows asked for per query: 20 for the first or a reloaded page, 10 for each page
     * added when scrolling down.
     */
    private int number;
    /**
     * Row offset sent with the next query and passed to the table and data holder when its reply
     * arrives.
     */
    private int new_beginID;
    private int old_beginID;
    private byte turn;
    public boolean autoRefresh;
    public int rowCount;
    public int pageIndex;
    public int totalCount;
    public String[][] data;
    public int[][] colors;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    public CashBaoEntrust() {
        this.StateTextValue = new String[][]{{"\u6b63\u5e38", "0"}, {"\u6682\u505c", "1"}};
        this.number = 20;
        this.new_beginID = 0;
        this.old_beginID = 0;
        this.turn = 1;
        this.autoRefresh = true;
        this.rowCount = 0;
        this.pageIndex = 0;
        this.totalCount = 0;
        this.data = null;
        this.colors = null;
        // Stays false until init sets it just before the first query, so only the first reply may
        // select row 0 by default.
        this.mIsFristSelectRowTradeData = false;
        // DatePickerDialog reports a zero-based month, so one is added before updateDate writes
        // the text; the picker itself is first opened with the zero-based month that initDate or
        // initStateDate parsed.
        this.mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                CashBaoEntrust.this.mMonth = monthOfYear + 1;
                mDay = dayOfMonth;
                updateDate();
            }
        };
    }

    /**
     * Only the header child tagged 0 is handled, and it closes the screen; false is returned in
     * every case.
     */
    public boolean OnChildClick(View v) {
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.mCustomTitle.changeLookFace();
    }

    /**
     * Header style 40 with the title taken from the "name_Mark" extra in init; this screen
     * receives the header's child clicks.
     */
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        String mTitle = this.mTitleString;
        titleObj.style = 40;
        titleObj.mTitle = mTitle;
        titleObj.mListener = this;
    }

    public void getTitle(DzhHeader mCustomTitle) {
        this.mCustomTitle = mCustomTitle;
    }

    /**
     * Called on a table row click after mClickedRow is set: clears any typed amount and fills the
     * code and name fields from the clicked row. Only with flag 8628 in state mode is the spinner
     * moved to the row's current state.
     */
    public void goToMinute() {
        clearAmount();
        Hashtable<String, String> zbTable = (Hashtable) getmTradeData(this.mClickedRow);
        String stockCode = Functions.nonNull((String) zbTable.get("1090"));
        String stockName = Functions.nonNull((String) zbTable.get("1091"));
        this.mStockCodeEdit.setText(stockCode);
        this.mStockNameEdit.setText(stockName);
        if (DzhConstCustom.getFlag() == 8628 && this.mCategory == 12304) {
            String curState = Functions.nonNull((String) zbTable.get("1026"));
            // No break, so if two entries shared a code the last one would win; with the two
            // distinct codes at most one matches.
            for (int i = 0; i < this.StateTextValue.length; i++) {
                if (curState.equals(this.StateTextValue[i][1])) {
                    this.mStateSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Replies are matched to the requests that sent them by object identity, so the fields must
     * hold the latest request sent. Replies that fail TradePack.existDB are ignored.
     */
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (TradePack.existDB(pack, this)) {
            if (request == this.request_12300) {
                DataHolder holder = DataHolder.getFrom(pack.getData());
                if (holder.isOK()) {
                    // Field "1289" gives the total row count, which loadingDown compares with the
                    // last visible position to stop paging.
                    this.mIsQueryEnd = true;
                    this.totalCount = holder.getInt("1289");
                    this.rowCount = holder.getRowCount();
                    // The "no record" background shows only when this reply is empty and nothing
                    // was loaded before; an empty later page keeps the rows already shown.
                    if (this.rowCount == 0 && this.mTableLayout.getDataModel().size() <= 0) {
                        this.mTableLayout.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    this.mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
                    List<TableLayoutGroup.TableLayoutData> qDModel = new ArrayList();
                    if (this.rowCount > 0) {
                        for (int x = 0; x < this.rowCount; x++) {
                            TableLayoutGroup.TableLayoutData qData = new TableLayoutGroup.TableLayoutData();
                            String[] stockRow = new String[this.headers.length];
                            int[] colorRow = new int[this.headers.length];
                            // Cells are read using the key at the same index in fields, so headers
                            // and fields must stay parallel arrays of equal length.
                            for (int y = 0; y < this.headers.length; y++) {
                                try {
                                    stockRow[y] = holder.getString(x, this.fields[y]).trim();
                                } catch (Exception e) {
                                    // A missing or unreadable cell shows as "-" rather than
                                    // dropping the row.
                                    stockRow[y] = "-";
                                }
                                stockRow[y] = TradeHelper.changeWithFields(this.fields[y], stockRow[y]);
                                colorRow[y] = getResources().getColor(R.color.list_header_text_color);
                            }
                            qData.rowData = stockRow;
                            qData.rowColor = colorRow;
                            qDModel.add(qData);
                        }
                        // The holder and its page offset go to the base class before the table is
                        // refreshed at the same offset; selectDefultRowTradeData then reads rows
                        // through getmTradeData, so this order matters.
                        refreshDataHolder(holder, this.new_beginID);
                        this.mTableLayout.refreshData(qDModel, this.new_beginID);
                        selectDefultRowTradeData();
                        return;
                    }
                    return;
                }
                promptTrade(holder.getMessage());
            } else if (request == this.request_12308 || request == this.request_12304) {
                DataHolder holder = DataHolder.getFrom(pack.getData());
                if (holder.isOK()) {
                    promptTrade(holder.getString(0, "1208"));
                    refreshTable();
                    return;
                }
                promptTrade(holder.getMessage());
            }
        }
    }

    /**
     * Screen setup: read the extras, fetch parallel column labels and field keys for "12301", bind
     * the views, configure the table's look and listeners, then set up the chosen mode and send
     * the first query.
     */
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mCategory = extras.getInt("id_Mark");
            this.mTitleString = extras.getString("name_Mark");
            // When given, this code makes selectDefultRowTradeData select the matching row instead
            // of row 0.
            this.stockCode = extras.getString("codes");
        }
        String[][] items = AWalkingDictionary.getHeadersAndFields("12301");
        this.headers = items[0];
        this.fields = items[1];
        setContentView(R.layout.trade_cashbao_entrust);
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle.create(this, this);
        this.mStockCodeEdit = (EditText) findViewById(R.id.StockCodeEdit);
        this.mStockNameEdit = (EditText) findViewById(R.id.StockNameEdit);
        this.mAmountEdit = (EditText) findViewById(R.id.AmountEdit);
        this.mDateEdit = (EditText) findViewById(R.id.DateEdit);
        this.mStateSpinner = (Spinner) findViewById(R.id.StateEdit);
        this.mDateText = (TextView) findViewById(R.id.DateText);
        this.mAmountRow = (TableRow) findViewById(R.id.AmountRow);
        this.mDateRow = (TableRow) findViewById(R.id.DateRow);
        this.mStateRow = (TableRow) findViewById(R.id.StateRow);
        this.mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
        this.mTableLayout.setHeaderColumn(this.headers);
        this.mTableLayout.setPullDownLoading(false);
        this.mTableLayout.setColumnClickable(null);
        this.mTableLayout.setContinuousLoading(true);
        this.mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        this.mTableLayout.setDrawHeaderSeparateLine(false);
        this.mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        this.mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        this.mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        this.mTableLayout.setLeftPadding(25);
        this.mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        this.mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        // Paging: scrolling down asks for 10 more rows starting at the last visible position until
        // that position reaches totalCount. With totalCount 25 and 20 rows loaded, position 20
        // requests rows from 20; at position 25 loading just finishes.
        this.mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            public void loadingDown(int lastVisiblePosition) {
                if (lastVisiblePosition >= CashBaoEntrust.this.totalCount) {
                    CashBaoEntrust.this.mTableLayout.finishLoading();
                    return;
                }
                CashBaoEntrust.this.number = 10;
                CashBaoEntrust.this.new_beginID = lastVisiblePosition;
                CashBaoEntrust.this.sendQuery12300();
            }

            // Pulling up reloads the first page of 20 rows from offset 0.
            public void loadingUp() {
                CashBaoEntrust.this.number = 20;
                CashBaoEntrust.this.new_beginID = 0;
                CashBaoEntrust.this.sendQuery12300();
            }
        });
        this.mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData tableData) {
            }

            public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableData, int clickSortColumn, int state) {
            }

            public void onTableHeaderClick(int columns) {
            }

            public void onTableRowClick(TableLayoutGroup.TableLayoutData tableData, int position) {
                CashBaoEntrust.this.mClickedRow = position;
                CashBaoEntrust.this.taladata = tableData;
                CashBaoEntrust.this.goToMinute();
            }
        });
        // Set before setup and the first query so the first reply preselects row 0 when no code
        // was passed.
        this.mIsFristSelectRowTradeData = true;
        setup();
        sendQuery12300();
    }

    /**
     * Only DATE_DIALOG_ID (1) creates a dialog, built with theme 3 and the current mYear, mMonth
     * and mDay; other ids return null.
     */
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                DatePickerDialog _date = new DatePickerDialog(this, 3, this.mDateSetListener, this.mYear, this.mMonth, this.mDay);
                _date.setTitle("\u8bf7\u9009\u62e9 \u4fdd\u7559\u65e5\u671f");
                if (DzhConstCustom.getFlag() == 8647 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8628) {
                    // earliest selectable date is one day from now
                    Date curDate = new Date();
                    // Whole seconds are kept, so milliseconds are dropped before a day is added:
                    // 1,000,000,500 ms becomes 1,000,000 s, plus 86,400 gives 1,086,400,000 ms.
                    curDate.setTime(((curDate.getTime() / 1000) + 86400) * 1000);
                    _date.getDatePicker().setMinDate(curDate.getTime());
                }
                return _date;
            default:
                return null;
        }
    }

    /**
     * Rows for the confirm dialog in setting mode: code, name, amount and date exactly as typed.
     */
    public ArrayList<String[]> promptSetupList() {
        DialogModel promptList = DialogModel.create();
        promptList.add("\u4ea7\u54c1\u4ee3\u7801:", this.mStockCodeEdit.getText().toString());
        promptList.add("\u4ea7\u54c1\u540d\u79f0:", this.mStockNameEdit.getText().toString());
        promptList.add("\u4fdd\u7559\u989d\u5ea6:", this.mAmountEdit.getText().toString());
        promptList.add("\u4fdd\u7559\u65e5\u671f:", this.mDateEdit.getText().toString());
        return promptList.getTableList();
    }

    /**
     * Rows for the confirm dialog in state mode; the date row is added only for flags 8661 and
     * 8662, the same flags for which setupState keeps the date row visible.
     */
    public ArrayList<String[]> promptStateList() {
        DialogModel promptList = DialogModel.create();
        promptList.add("\u4ea7\u54c1\u4ee3\u7801:", this.mStockCodeEdit.getText().toString());
        promptList.add("\u4ea7\u54c1\u540d\u79f0:", this.mStockNameEdit.getText().toString());
        if (DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8662) {
            promptList.add("\u9884\u7ea6\u53d6\u6b3e\u65e5\u671f:", this.mDateEdit.getText().toString());
        }
        // The state label comes from the spinner position, relying on the spinner order matching
        // StateTextValue.
        promptList.add("\u5408\u7ea6\u72b6\u6001:", this.StateTextValue[this.mStateSpinner.getSelectedItemPosition()][0]);
        return promptList.getTableList();
    }

    /**
     * Null check lets goToMinute and handlerSendTrade call this in any mode.
     */
    private void clearAmount() {
        if (this.mAmountEdit != null) {
            this.mAmountEdit.setText("");
        }
    }

    /**
     * Runs from the confirm button of the dialog built in isConfirm. In setting mode the typed
     * amount is cleared right after sending, before any reply arrives.
     */
    private void handlerSendTrade() {
        if (this.mCategory == 12308) {
            sendTrade12308();
            clearAmount();
        } else if (this.mCategory == 12304) {
            sendTrade12304();
        }
    }

    /**
     * Chooses the starting date for setting mode by flag: flag 8624 fixes the date text and hides
     * its row, three flags start from TradeHelper.getNewDate, and the rest from
     * TradeHelper.getEndDate; every case except 8624 opens the date picker when the field is
     * tapped.
     */
    private void initDate() {
        String dateStr;
        if (DzhConstCustom.getFlag() == 8624) {
            this.mDateEdit.setText("20500101");
            this.mDateRow.setVisibility(View.GONE);
        } else if (DzhConstCustom.getFlag() == 8647 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8628) {
            dateStr = TradeHelper.getNewDate();
            this.mDateEdit.setText(dateStr);
            this.mDateEdit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CashBaoEntrust.this.showDialog(CashBaoEntrust.DATE_DIALOG_ID);
                }
            });
        } else {
            dateStr = TradeHelper.getEndDate();
            this.mDateEdit.setText(dateStr);
            this.mDateEdit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CashBaoEntrust.this.showDialog(CashBaoEntrust.DATE_DIALOG_ID);
                }
            });
        }
        // The text is read as yyyyMMdd: characters 0-4 give the year, 4-6 the month (minus one
        // because the picker counts months from zero) and 6-8 the day. On a parse error the fields
        // keep their earlier values.
        try {
            this.mYear = Integer.valueOf(this.mDateEdit.getText().toString().substring(0, 4)).intValue();
            this.mMonth = Integer.valueOf(this.mDateEdit.getText().toString().substring(4, 6)).intValue() - 1;
            this.mDay = Integer.valueOf(this.mDateEdit.getText().toString().substring(6, 8)).intValue();
        } catch (Exception e) {
        }
    }

    /**
     * Starting date for state mode under flags 8661 and 8662: one day after
     * TradeHelper.getEndDate, parsed into the picker fields the same way as in initDate.
     */
    private void initStateDate() {
        String dateStr = Util.dateAfter(TradeHelper.getEndDate(), 1);
        this.mDateEdit.setText(dateStr);
        this.mDateEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CashBaoEntrust.this.showDialog(CashBaoEntrust.DATE_DIALOG_ID);
            }
        });
        try {
            this.mYear = Integer.valueOf(this.mDateEdit.getText().toString().substring(0, 4)).intValue();
            this.mMonth = Integer.valueOf(this.mDateEdit.getText().toString().substring(4, 6)).intValue() - 1;
            this.mDay = Integer.valueOf(this.mDateEdit.getText().toString().substring(6, 8)).intValue();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the confirm dialog for the current mode. Setting mode adds a question text; state
     * mode first requires a code and shows no question text.
     */
    private void isConfirm() {
        ArrayList _list = null;
        String _warming = null;
        if (this.mCategory == 12308) {
            _list = promptSetupList();
            _warming = "\u662f\u5426\u786e\u8ba4\u8bbe\u7f6e\uff1f";
        } else if (this.mCategory == 12304) {
            if (TextUtils.isEmpty(this.mStockCodeEdit.getText().toString())) {
                promptTrade("\t\t\u8bf7\u9009\u62e9\u5408\u7ea6");
                return;
            }
            _list = promptStateList();
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(this.mTitleString);
        dialog.setTableContent(_list);
        dialog.setContent(_warming);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            public void onListener() {
                CashBaoEntrust.this.handlerSendTrade();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(this);
    }

    /**
     * Resets the table and paging state to the first page of 20 rows before querying, so the next
     * reply refreshes at offset 0 instead of appending.
     */
    private void refreshTable() {
        this.mTableLayout.clearDataModel();
        this.mTableLayout.scrollTop();
        this.mTableLayout.postInvalidate();
        this.new_beginID = 0;
        this.number = 20;
        sendQuery12300();
    }

    /**
     * After each list reply, picks a row to show: the first row matching the passed "codes" extra
     * on field "1090", or row 0 only on the first reply when no code was passed. The chosen row
     * sets mClickedRow, the code and name fields and the spinner state.
     */
    private void selectDefultRowTradeData() {
        int tradeDataSize;
        int i;
        int selectRow = -1;
        String _name = null;
        String _code = null;
        if (TextUtils.isEmpty(this.stockCode)) {
            if (this.mIsFristSelectRowTradeData) {
                this.mIsFristSelectRowTradeData = false;
                selectRow = 0;
            }
        } else {
            // The passed code is shown even if no loaded row matches it yet.
            this.mStockCodeEdit.setText(this.stockCode);
            tradeDataSize = getTradeDataCount();
            for (i = 0; i < tradeDataSize; i++) {
                String _code1 = (String) getmTradeData(i).get("1090");
                if (_code1 != null && _code1.equals(this.stockCode)) {
                    selectRow = i;
                    break;
                }
            }
        }
        if (selectRow >= 0) {
            this.mClickedRow = selectRow;
            Hashtable<String, String> zbTable = (Hashtable) getmTradeData(selectRow);
            _code = Functions.nonNull((String) zbTable.get("1090"));
            _name = Functions.nonNull((String) zbTable.get("1091"));
            String curState = Functions.nonNull((String) zbTable.get("1026"));
            this.mStockCodeEdit.setText(_code);
            this.mStockNameEdit.setText(_name);
            tradeDataSize = this.StateTextValue.length;
            for (i = 0; i < tradeDataSize; i++) {
                if (curState.equals(this.StateTextValue[i][1])) {
                    this.mStateSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Sends the list query with field "1206" set to new_beginID and "1277" to number; the request
     * is kept in request_12300 so handleResponse can recognise its reply.
     */
    private void sendQuery12300() {
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(12300)).setInt("1206", this.new_beginID).setInt("1277", this.number);
        registRequestListener(this.request_12300 = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())}));
        sendRequest(this.request_12300, true);
    }

    private void sendTrade12304() {
        // Uses the row index from the last row click or default selection, which stays 0 until a
        // row is selected.
        Hashtable<String, String> zbTable = (Hashtable) getmTradeData(this.mClickedRow);
        // The row's "1042" and "1800" values are sent back with the spinner's state code and the
        // code field's text.
        String sqbh = Functions.nonNull((String) zbTable.get("1042"));
        String khbh = Functions.nonNull((String) zbTable.get("1800"));
        String state = this.StateTextValue[this.mStateSpinner.getSelectedItemPosition()][1];
        String spzh = this.mStockCodeEdit.getText().toString();
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(12304)).setString("1042", sqbh).setString("1026", state).setString("1800", khbh).setString("1090", spzh);
        // 0 is View.VISIBLE; the date row stays visible in state mode only for flags 8661 and
        // 8662, so only then is the date sent as "1023".
        if (this.mDateRow.getVisibility() == 0) {
            holder.setString("1023", this.mDateEdit.getText().toString());
        }
        registRequestListener(this.request_12304 = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())}));
        sendRequest(this.request_12304, true);
    }

    /**
     * Builds the setting request from the selected row's "1042" and "1800" values plus the code,
     * amount and date fields, and keeps it in request_12308 for matching the reply.
     */
    private void sendTrade12308() {
        Hashtable<String, String> zbTable = (Hashtable) getmTradeData(this.mClickedRow);
        String sqbh = Functions.nonNull((String) zbTable.get("1042"));
        String khbh = Functions.nonNull((String) zbTable.get("1800"));
        String spzh = this.mStockCodeEdit.getText().toString();
        String price = this.mAmountEdit.getText().toString();
        String date = this.mDateEdit.getText().toString();
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(12308)).setString("1042", sqbh).setString("1598", date).setString("1737", price).setString("1800", khbh).setString("1090", spzh);
        registRequestListener(this.request_12308 = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())}));
        sendRequest(this.request_12308, true);
    }

    /**
     * Any category other than 12308 or 12304 sets up neither mode, so Button01 gets no listener.
     */
    private void setup() {
        if (this.mCategory == 12308) {
            setupSetting();
        } else if (this.mCategory == 12304) {
            setupState();
        }
    }

    /**
     * Setting mode hides the state spinner row; an empty amount is rejected with a prompt before
     * the confirm dialog.
     */
    private void setupSetting() {
        this.mStateRow.setVisibility(View.GONE);
        initDate();
        ((Button) findViewById(R.id.Button01)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CashBaoEntrust.this.mAmountEdit.getText().toString().equals("")) {
                    CashBaoEntrust.this.promptTrade("\t\t\u989d\u5ea6\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    CashBaoEntrust.this.isConfirm();
                }
            }
        });
    }

    /**
     * State mode hides the amount row and fills the spinner from the labels in StateTextValue;
     * flag 8662 also changes the button text.
     */
    private void setupState() {
        this.mAmountRow.setVisibility(View.GONE);
        if (DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8662) {
            this.mDateText.setText("\u9884\u7ea6\u53d6\u6b3e\u65e5\u671f");
            initStateDate();
        } else {
            // With the date row hidden, sendTrade12304 leaves the date out of the request.
            this.mDateRow.setVisibility(View.GONE);
        }
        if (DzhConstCustom.getFlag() == 8662) {
            ((Button) findViewById(R.id.Button01)).setText("\u4fee\u6539");
        }
        String[] stateText = new String[this.StateTextValue.length];
        for (int i = 0; i < stateText.length; i++) {
            stateText[i] = this.StateTextValue[i][0];
        }
        ArrayAdapter<String> _adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, stateText);
        _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.mStateSpinner.setAdapter(_adapter);
        ((Button) findViewById(R.id.Button01)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CashBaoEntrust.this.isConfirm();
            }
        });
    }

    /**
     * Writes the picked date back as year, month and day joined through TradeHelper.pad; mMonth
     * here is the one-based value set by the date listener.
     */
    private void updateDate() {
        this.mDateEdit.setText(TradeHelper.pad(this.mYear) + TradeHelper.pad(this.mMonth) + TradeHelper.pad(this.mDay));
    }
}
