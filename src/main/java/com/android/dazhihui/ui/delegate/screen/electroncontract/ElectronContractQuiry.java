/*
 * Shows a paged table of records fetched from the trade server for one of three categories chosen
 * by the launching intent. Tapping a row shows its details or, in cancel mode, asks for
 * confirmation and sends a cancel request for that row. init reads the extras, builds the table
 * and the optional date-range bar, then sends the first query. sendconfig builds every query from
 * the shared offset new_beginID and page size number, which the loading listener, the search
 * button and the post-cancel reload reset before calling it. handleResponse tells replies apart by
 * comparing the request with queryRequest or cancelRequest, and turns query rows into table rows
 * using the parallel headers and fields arrays.
 */
package com.android.dazhihui.ui.delegate.screen.electroncontract;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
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
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as its own header title creator and header click listener; see createTitleObj and
 * OnChildClick.
 */
public class ElectronContractQuiry extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    public boolean isActive=true;
    public String[][] data=null;
    public int rowCount=0;
    public int[][] colors=null;
    public int pageIndex=0;
    /**
     * Total record count read from key 1289 of each query reply; -1 is treated as an unknown
     * total, and paging then relies on hasMoreData instead.
     */
    public int totalCount=-1;
    private boolean isCancel = false;
    /**
     * Rows requested per query: 20 for a fresh load from the start, 10 for each further page when
     * scrolling down.
     */
    private int number=20;
    /**
     * Offset of the first row requested; it is also the position handleResponse passes to the
     * table with the returned rows.
     */
    private int new_beginID=0;
    /**
     * Kept so handleResponse, netException and handleTimeout can tell a query reply from a cancel
     * reply by reference comparison; each new send replaces it, so replies to older requests no
     * longer match.
     */
    private TradeNioRequest queryRequest;
    private TradeNioRequest cancelRequest;
    public LinearLayout historySearchLayout;
    private DzhHeader mCustomTitle;
    private String mTitle;
    /**
     * Category id from the intent extras; it selects the column set in config, the request built
     * in sendconfig, and whether datedisplay shows the date bar.
     */
    private int mCategory;

    private TableLayoutGroup mTableLayout;
    private TableLayoutGroup.TableLayoutData taladata;
    /**
     * Column titles and their matching field codes; index i of one pairs with index i of the other
     * in every loop that builds rows or dialogs.
     */
    private String[] headers;
    private String[] fields;
    /**
     * Index of the last tapped row, set together with taladata before goToMinute runs.
     */
    private int mClickedRow;

    /**
     * 日期输入框
     */
    private EditText mStartDateEdt;
    private EditText mEndDateEdt;
    /**
     * 布局
     */
    private LinearLayout mHistoryTL;
    /**
     * mYear/mMonth/mDay seed the start date picker and mYear2/mMonth2/mDay2 the end picker; months
     * are 0-based as in Calendar and DatePicker.
     */
    private int mDay; // 日期
    private int mYear;
    private int mMonth;
    private int mDay2; // 日期
    private int mYear2;
    private int mMonth2;
    /**
     * Set by handleResponse, netException and handleTimeout for the query request, and cleared by
     * successhit after it sends.
     */
    private boolean mIsQueryEnd;
    private String sdate;
    private String edate;
    /**
     * Used only when totalCount is -1: true when the last query filled the whole page, taken as a
     * sign that more rows may follow.
     */
    private boolean hasMoreData;
    private Button mQuiryBtn;
    private TableRow mSelectCurrencyRow;
    private Spinner mCurrencyTypeSpinner;

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: config must fill headers and fields before initControl hands them to the
        // table, and datedisplay must set sdate and edate before sendconfig sends them for
        // category 12438.
        setContentView(R.layout.trade_tianfufund_query);
        config();
        initControl();
        datedisplay();
        sendconfig(true);
    }

    private void config() {
        Bundle bundle = getIntent().getExtras();
        mCategory = bundle.getInt("id_Mark");
        mTitle = bundle.getString("name_Mark");
        // The cancel flag defaults to false, which gives the details-only mode.
        isCancel = bundle.getBoolean("cancel_Mark", false);
        // Each supported category loads its column titles ([0]) and field codes ([1]) from a
        // different dictionary key.
        switch (mCategory){
            case 12436:
                String[][] dayHeaders = AWalkingDictionary.getHeadersAndFields("12437");
                headers = dayHeaders[0];
                fields = dayHeaders[1];
                 break;
            case 12438:
                String[][] buCHeaders = AWalkingDictionary.getHeadersAndFields("12439");
                headers = buCHeaders[0];
                fields = buCHeaders[1];
                break;
            case 12440:
                String[][] yuanQiHeaders = AWalkingDictionary.getHeadersAndFields("12441");
                headers = yuanQiHeaders[0];
                fields = yuanQiHeaders[1];
                break;
            default:

                break;
        }
    }
    private void initControl() {
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        historySearchLayout = (LinearLayout) findViewById(R.id.historysearch_layout01);
        mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout_h);
        mTableLayout.setHeaderColumn(headers);
        mTableLayout.setPullDownLoading(false);
        mTableLayout.setColumnClickable(null);
        mTableLayout.setContinuousLoading(true);// 设置连续加载
        mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        mTableLayout.setDrawHeaderSeparateLine(false);// 不画表头分隔线
        mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        mTableLayout.setLeftPadding(25);
        mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        // Pull-up reloads the first 20 rows. Pull-down asks for the next 10 from the current row
        // count when the server total, or hasMoreData when no total was sent, says rows remain;
        // otherwise it just ends the loading indicator.
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingUp() {
                number = 20;
                new_beginID = 0;
                sendconfig(false);
            }
            @Override
            public void loadingDown(int from) {
                // For example, with totalCount 45, loading at from 40 asks for rows from 40
                // onward, while from 45 only finishes loading.
                if(totalCount==-1){
                    if(hasMoreData){
                        number=10;
                        new_beginID=from;
                        sendconfig(false);
                    }else{
                        mTableLayout.finishLoading();
                    }
                }else if(from<totalCount){
                    number=10;
                    new_beginID = from;
                    sendconfig(false);
                }else{
                    mTableLayout.finishLoading();
                }
            }
        });
        // A row tap records the row and its data, then goToMinute picks the cancel-confirm or the
        // details dialog.
        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {
                mClickedRow = row;
                taladata = data;
                goToMinute();
            }
            @Override
            public void onTableHeaderClick(int columnIndex) {
            }
            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int col) {
            }
            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
            }
        });
    }
    /**
     * 显示详细信息
     */
    private void gotoInfo() {
        if( mClickedRow<0){
            return;
        }
        // The tapped row's values are looked up by field code, and missing ones are shown as empty
        // strings so every header still gets a line.
        Hashtable<String, String> hashtable = getmTradeData(mClickedRow);
        String stockinfo;
        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < fields.length; i++) {
            stockinfo = hashtable.get(fields[i]) == null ? "" : hashtable.get(fields[i]);
            dialogModel.add(headers[i], stockinfo);
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("详细信息");
        dialog.setTableContent(dialogModel.getTableList());
        dialog.setConfirm("确定", null);
        dialog.show(ElectronContractQuiry.this);
    }
    /**
     * 选择确认对话框
     */
    private void isCofirm() {
        // Only a row index within the table's current data is accepted.
        if(mClickedRow < 0 || mClickedRow > mTableLayout.getDataModel().size() - 1) {
            return;
        }
        // The confirm dialog shows the row's displayed cell text from taladata, whereas gotoInfo
        // reads values through getmTradeData.
        final String[] rowDatas = taladata.rowData;
        if(rowDatas == null) {
            return;
        }
        DialogModel dialogModel = DialogModel.create();
        String stockinfo;
        for (int i = 0; i < fields.length; i++) {
            stockinfo = rowDatas[i];
            dialogModel.add(headers[i] + ":", stockinfo);
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(mTitle);
        dialog.setTableContent(dialogModel.getTableList());
        dialog.setContent("你确认吗？");
        dialog.setCancelable(false);
        // Only the confirm button sends the cancel; the cancel button just closes the dialog.
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendCancelEntrust();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(this);
    }

    @Override
    public boolean OnChildClick(View v) {
        // A header click with tag 0 closes the screen; every click is reported as handled.
        if ((Integer) v.getTag() == 0) {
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
    public void createTitleObj(Context ctx, DzhHeader.TitleObjects oTitleObjects) {
        oTitleObjects.style = 40;
        // The header shows the intent's title and routes its clicks back to OnChildClick.
        oTitleObjects.mTitle = mTitle;
        oTitleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader title) {
        mCustomTitle = title;
    }

    public void datedisplay() {
        mHistoryTL = (LinearLayout) findViewById(R.id.historysearch_layout01);
        mStartDateEdt = (EditText) findViewById(R.id.historysearch_et1);
        mEndDateEdt = (EditText) findViewById(R.id.historysearch_et2);
        mQuiryBtn = (Button) findViewById(R.id.historysearch_button1);//查询
        // Only category 12438 uses a date range; other categories hide the bar and send no dates.
        if (12438 == mCategory) {
            mHistoryTL.setVisibility(View.VISIBLE);
            // Before the first accepted search the fields are filled with TradeHelper's default
            // range; afterwards the typed values are kept.
            if (0 == hitcount) {
                sdate = TradeHelper.getBeginDate();
                edate = TradeHelper.getEndDate();
                mStartDateEdt.setText(sdate);
                mEndDateEdt.setText(edate);
            } else {
                sdate = mStartDateEdt.getText().toString();
                edate = mEndDateEdt.getText().toString();
            }

            mStartDateEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(0);
                }
            });
            mEndDateEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(1);
                }
            });
            mQuiryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: an empty field gives prompt 0, two 8-character fields
                    // go on, and any other length gives prompt 1.
                    if (mStartDateEdt.getText().toString().length() == 0 || mEndDateEdt.getText().toString().length() == 0) {
                        Prompt(0);
                    } else if (mStartDateEdt.getText().toString().length() == 8 && mEndDateEdt.getText().toString().length() == 8) {

                        // Plain string comparison orders yyyyMMdd dates correctly because both
                        // have 8 digits; a later start gives prompt 2.
                        if (mStartDateEdt.getText().toString().compareTo(mEndDateEdt.getText().toString()) > 0) {
                            Prompt(2);
                        } else {
                            successhit();
                            hitcount++;
                        }
                    } else {
                        Prompt(1);
                    }
                }
            });
            // Seeds the start picker from the start text, which must be in yyyyMMdd form here; the
            // month is converted to 0-based.
            mYear = Integer.valueOf(mStartDateEdt.getText().toString().substring(0, 4));
            mMonth = Integer.valueOf(mStartDateEdt.getText().toString().substring(4, 6)) - 1;
            mDay = Integer.valueOf(mStartDateEdt.getText().toString().substring(6, 8));

            // 初始化日期
            final Calendar calendar = Calendar.getInstance();
            mYear2 = calendar.get(Calendar.YEAR);
            mMonth2 = calendar.get(Calendar.MONTH);
            mDay2 = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            mHistoryTL.setVisibility(View.GONE);
        }
    }
    /**
     * Counts search presses that passed validation; datedisplay only checks whether it is zero.
     */
    private int hitcount = 0;

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Keeps the chosen date as picker state and writes it back into the start field.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear2 = year;
            mMonth2 = monthOfYear;
            mDay2 = dayOfMonth;
            updateDisplay2();
        }
    };

    /**
     * 不足两位时前面补0
     */
    private static String pad(int number) {
        // For example, pad(7) gives "07" and pad(12) gives "12", so month and day always take two
        // digits.
        if (number >= 10) {
            return String.valueOf(number);
        } else {
            return "0" + String.valueOf(number);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Ids 0 and 1 match the showDialog calls from the start and end fields; any other id gets
        // no dialog. Activity caches each dialog after first creation, so the seeded values count
        // only the first time.
        switch (id) {
            case 0:
                DatePickerDialog startDialog = new DatePickerDialog(this, 3, mDateSetListener, mYear, mMonth, mDay);
                startDialog.setTitle("请选择开始日期");
                return startDialog;
            case 1:
                DatePickerDialog endDialog = new DatePickerDialog(this, 3, mDateSetListener2, mYear2, mMonth2, mDay2);
                endDialog.setTitle("请选择结束日期");
                return endDialog;
        }
        return null;
    }

    /**
     * 日期格式为：yyyyMMdd
     */

    private void updateDisplay() {
        // mMonth is 0-based, so 1 is added; for example, month 0 and day 5 append "01" and "05".
        mStartDateEdt.setText(new StringBuilder().append(pad(mYear)).append(pad(mMonth + 1)).append(pad(mDay)));
    }

    private void updateDisplay2() {
        mEndDateEdt.setText(new StringBuilder().append(pad(mYear2)).append(pad(mMonth2 + 1)).append(pad(mDay2)));
    }

    public void successhit() {
        // mIsQueryEnd becomes true once a query reply, error or timeout arrives, so a search is
        // ignored until the first query ends and while another query is pending.
        if (!mIsQueryEnd) {
            return;
        }
        // A new search restarts from offset 0 with a 20-row page and empties the table, so old
        // rows do not mix with the new range.
        new_beginID = 0;
        number = 20;
        mTableLayout.clearDataModel();
        sdate = mStartDateEdt.getText().toString();
        edate = mEndDateEdt.getText().toString();
        sendconfig(true);
        mIsQueryEnd = false;
    }

    /**
     * 日期输入错误提示
     */
    public void Prompt(int t) {
        // 0 means a field is empty, 1 means a field is not 8 characters, and any other value means
        // the start is after the end.
        if (t == 0) {
            promptTrade("　　起始日期和结束日期都必须填写。");
        } else if (t == 1) {
            promptTrade("　　起始日期、结束日期未填写完整。");
        } else {
            promptTrade("　　起始日期,不能比结束日期晚。");
        }
    }

    private void sendconfig(boolean isProgress) {
        // Nothing is sent while no trade login exists.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = null;
        // All three categories send the offset under 1206 and the row count under 1277; only 12438
        // adds the date range under 1022 and 1023 plus two empty strings.
        switch (mCategory) {
            case 12436:
                dataHolder = TradeHelper.getDataHolder(String.valueOf(mCategory)).setInt("1206", new_beginID).setInt("1277", number);
                break;
            case 12438:
                dataHolder = TradeHelper.getDataHolder(String.valueOf(mCategory)).setString("1022", sdate).setString("1023", edate)
                        .setInt("1206", new_beginID).setInt("1277", number).setString("1090", "").setString("1026", "");
                break;
            case 12440:
                dataHolder = TradeHelper.getDataHolder(String.valueOf(mCategory)).setInt("1206", new_beginID).setInt("1277", number);
                break;
        }
        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        queryRequest = new TradeNioRequest(pack);
        registRequestListener(queryRequest);
        // isProgress is true for the first load, for searches and for reloads after a cancel, and
        // false for table scroll loading.
        sendRequest(queryRequest, isProgress);
    }

    public void goToMinute() {
        // The isCancel flag from the intent chooses between confirming a cancel and showing
        // details.
        if (isCancel) {
            isCofirm();
        } else {
            gotoInfo();
        }
    }

    public void onCreateOptionMenu(Menu menu) {
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        // Only a failed query ends the loading state; a failed cancel just falls through to the
        // toast.
        if (request == queryRequest) {
            mIsQueryEnd = true;
            mTableLayout.finishLoading();
        }
        // The toast shows only while this screen is the one PushManager reports as current.
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(9);
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Replies that fail TradePack.existDB are dropped before any request matching.
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        if (request == queryRequest) {
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            // An error reply still marks the query as ended, so the search button works again, and
            // shows the server message; the loading indicator is not finished here.
            if (!dataHolder.isOK()) {
                mIsQueryEnd = true;
                promptTrade(dataHolder.getMessage());
                return;
            }
            mIsQueryEnd = true;
            rowCount = dataHolder.getRowCount();
            totalCount = dataHolder.getInt("1289");
            // Example: with number 10 and 10 rows returned, hasMoreData becomes true; with 7 rows
            // it becomes false.
            if(totalCount==-1){
                hasMoreData=(rowCount==number) ? true : false;
            }
            // No rows and an empty table show the no-record background and skip row building; when
            // rows are already shown, the normal background stays.
            if ((rowCount == 0) && (mTableLayout.getDataModel().size() <= 0)) {
                mTableLayout.setBackgroundResource(R.drawable.norecord);
                return;
            } else {
                mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
            }
            List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<TableLayoutGroup.TableLayoutData>();
            if(rowCount > 0){
                for (int i = 0; i < rowCount; i++) {
                    TableLayoutGroup.TableLayoutData rowData = new TableLayoutGroup.TableLayoutData();
                    String[] rowDatas = new String[headers.length];
                    int[] rowColor = new int[headers.length];
                    for (int j = 0; j < headers.length; j++) {
                        try {
                            // A missing or failing cell becomes "-" before formatting, so one bad
                            // field does not drop the row.
                            rowDatas[j] = dataHolder.getString(i, fields[j]).trim();
                        } catch (Exception e) {
                            rowDatas[j] = "-";
                        }
                        rowDatas[j] = TradeHelper.changeWithFields(fields[j], rowDatas[j]);
                        rowColor[j] = getResources().getColor(R.color.list_header_text_color);
                    }
                    rowData.rowData = rowDatas;
                    rowData.rowColor = rowColor;
                    dataModel.add(rowData);
                }
                // refreshDataHolder and the table both receive the same offset new_beginID.
                refreshDataHolder(dataHolder, new_beginID);
                mTableLayout.refreshData(dataModel, new_beginID);
            } else {
                // Zero rows while rows are already shown means the end was reached, so only the
                // indicator stops.
                mTableLayout.finishLoading();
            }
        } else if (request == cancelRequest) {
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (!dh.isOK()) {
                promptTrade(dh.getMessage());
                return;
            }
            rowCount = dh.getRowCount();
            BaseDialog dialog = new BaseDialog();
            // The result text is read from key 1208 of the first row.
            dialog.setContent(dh.getString(0, "1208"));
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // After acknowledgement the table is cleared and the list requested again.
                    new_beginID = 0;
                    number = 20;
                    mTableLayout.clearDataModel();
                    sendconfig(true);
                }
            });
            dialog.show(this);
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (request == queryRequest) {
            mIsQueryEnd = true;
            mTableLayout.finishLoading();
        }
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(1);
        }
    }

    private void sendCancelEntrust() {
        if (!TradeHelper.hasLogined()){return;}
        Hashtable<String, String> hashtable = getmTradeData(mClickedRow);
        // Values under keys 1042 and 1800 of the tapped row are copied into the cancel request,
        // and are empty when absent.
        String weiTuoId = hashtable.get("1042") == null ? "" : hashtable.get("1042");
        String weiTuoState = hashtable.get("1800") == null ? "" : hashtable.get("1800");
        DataHolder dataHolder;
        // The request type depends on DzhConstCustom.getFlag(): two flag values use 12442 and all
        // others use 12348.
        if(DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8628){
            dataHolder = TradeHelper.getDataHolder("12442");
        }else{
            dataHolder = TradeHelper.getDataHolder("12348");
        }
        dataHolder.setString("1042", weiTuoId == null ? "" : weiTuoId)
                .setString("1800", (weiTuoState != null) ? weiTuoState : "");
        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        cancelRequest = new TradeNioRequest(pack);
        registRequestListener(cancelRequest);
        sendRequest(cancelRequest, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key opens stock search and is still passed to the base handler.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean clickSpecItem() {
        return false;
    }

    public void setBeginID(int beginID) {
        // Sets the offset used by the next sendconfig.
        new_beginID = beginID;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity are reported as not consumed.
        return false;
    }

    public void LongPressControl(MotionEvent event) {

    }
}
