/*
 * Shows a paged table of fund trade records for one of two query kinds chosen by the launching
 * intent: a history query bounded by start and end dates, or a same-day query that can also drive
 * order cancellation. config picks the column headers and field keys, initControl wires the
 * table's paging and row clicks, datedisplay prepares the date form, and sendconfig builds and
 * sends a TradeNioRequest whose reply lands in handleResponse, which turns rows into table data
 * placed at new_beginID. The paging state (number, new_beginID, totalCount, hasMoreData) is shared
 * between the table's loading listener and the response handler. Tapping a row either opens a text
 * detail screen or, in cancel mode, asks for confirmation and sends a cancel request, after which
 * the list reloads from the first row. The date fields hold eight-digit year, month and day
 * strings that date picker dialogs fill in.
 */
package com.android.dazhihui.ui.delegate.screen.tianfufund;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * 历史委托、当日成交
 */

public class TianfuFundQuiry extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    /**
     * 主键标示
     */
    private int mCategory;
    private String mTitle;
    private DzhHeader mCustomTitle;// 顶部bar
    private Spinner mCurrencyTypeSpinner;
    private TableLayoutGroup mTableLayout;
    private TableRow mSelectCurrencyRow;

    /**
     * flag
     */

    private int number = 20;// 查询的个数
    private int new_beginID = 0;// 下次查询的开始位置
    public boolean needsRefresh = true;// 是否需要整体刷新
    // 用于标识查询是否正确的返回了body
    private boolean mIsQueryEnd;
    private boolean isCancel; // 标志是查询还是撤单

    /**
     * 委托查询
     */
    private boolean hasMoreData;
    public int rowCount = 0;// 请求到的数据个数
    public int loadedCount = 0;// 已经读取的记录数
    public int totalCount = -1;// 总记录数
    public String[][] data = null;
    public int[][] colors = null;
    private int hitcount = 0; // 点击查询的次数


    /**
     * 控件
     */
    private Button mQuiryBtn;
    private LinearLayout mHistoryTL;
    public LinearLayout historyLayout;
    private EditText mStartDateEdt, mEndDateEdt;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mYear2;
    private int mMonth2;
    private int mDay2;
    private String sdate;
    private String edate;

    /**
     * 栏目
     */
    private TradeNioRequest queryRequest;
    private TradeNioRequest cancelRequest;

    /**
     * 当前栏目的标题
     */
    private String headers[];
    private String fields[];

    private int mClickedRow;

    private TableLayoutGroup.TableLayoutData taladata;

    /**
     * 参数配置
     */

    private void config() {
        // Reads the launch extras and must run before initControl, because the table's columns
        // come from headers. The history category 12346 looks up dictionary entry "12347" and the
        // same-day category 12344 looks up "12345", while sendconfig sends mCategory itself; any
        // other mark_id leaves headers and fields unset.
        Bundle bundle = getIntent().getExtras();
        mCategory = bundle.getInt("mark_id");
        mTitle = bundle.getString("mark_name");
        isCancel = bundle.getBoolean("mark_Cancel", false);
        switch (mCategory) {
            case 12346: {// 历史委托
                String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields("12347");
                headers = headersAndFields[0];
                fields = headersAndFields[1];
                break;
            }
            case 12344: {// 当日交易
                String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields("12345");
                headers = headersAndFields[0];
                fields = headersAndFields[1];
                break;
            }
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: the layout must be set before any findViewById, config before
        // initControl, and datedisplay before the first request so that sdate and edate are filled
        // for a history query.
        setContentView(R.layout.trade_tianfufund_query);
        config();
        initControl();
        datedisplay();
        sendconfig(true);
    }

    /**
     * 展示控件
     */
    private void initControl() {
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);

        historyLayout = (LinearLayout) findViewById(R.id.historysearch_layout01);
        mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout_h);
        // Column titles come from config; handleResponse builds each row with headers.length
        // cells, indexing fields in step.
        mTableLayout.setHeaderColumn(headers);
        mTableLayout.setPullDownLoading(false);
        mTableLayout.setColumnClickable(null);
        mTableLayout.setContinuousLoading(true);

        mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        mTableLayout.setDrawHeaderSeparateLine(false);
        mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        mTableLayout.setLeftPadding(25);
        mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));

        // loadingDown receives num and uses it as the next begin offset. With a known total, for
        // example totalCount 25: num 20 requests 10 rows from offset 20, while num 25 or more only
        // stops the loading indicator. With no total (-1), the decision falls back to hasMoreData
        // from the last reply.
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

            @Override
            public void loadingDown(int num) {
                if (totalCount == -1) {
                    if (hasMoreData) {
                        // Later pages ask for 10 rows; handleResponse compares the reply's row
                        // count against this value, so a reply of 10 keeps hasMoreData true and a
                        // reply of 7 makes it false.
                        number = 10;
                        setBeginID(num);
                        sendconfig(false);
                    } else {
                        mTableLayout.finishLoading();
                    }
                } else {
                    if (num >= totalCount) {
                        mTableLayout.finishLoading();
                    } else {
                        number = 10;
                        setBeginID(num);
                        sendconfig(false);
                    }
                }
            }

            @Override
            public void loadingUp() {
                // Pulling up reloads the first page of 20 rows from offset 0.
                number = 20;
                setBeginID(0);
                sendconfig(false);
            }
        });
        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {

                // The row index and its data are kept for isCofirm or gotoInfo, which both check
                // the index against the table's current model size before using them.
                mClickedRow = row;
                taladata = data;
                goToMinute();
            }

            @Override
            public void onTableHeaderClick(int column) {

            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {

            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int col) {

            }
        });
    }

    /**
     * new_beginID is read twice: by sendconfig when building the request and by handleResponse as
     * the offset where the reply's rows are placed, so the value at reply time is the one used.
     */
    public void setBeginID(int beginID) {
        this.new_beginID = beginID;
    }

    public void goToMinute() {
        // isCancel comes from the "mark_Cancel" extra and defaults to false, so without it a tap
        // only shows details.
        if (isCancel) {//委托撤单
            isCofirm();
        } else {// 查询详情
            gotoInfo();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only the header child tagged 0 does anything: it closes this screen. True is returned
        // for every tag.
        switch (((Integer) view.getTag()).intValue()) {
            case 0:
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void getTitle(DzhHeader mCustomTitle) {
        this.mCustomTitle = mCustomTitle;
    }

    /**
     * 撤单的确认弹框
     */
    private void isCofirm() {
        // Rejects an index outside 0..size-1; for example, with 5 rows in the model, row 5 returns
        // without a dialog.
        if (mClickedRow < 0 || mClickedRow > mTableLayout.getDataModel().size() - 1) {
            return;
        }
        String[] data = taladata.rowData;
        if (data == null) {
            return;
        }
        DialogModel dialogModel = DialogModel.create();
        // Lists one "header:" and value pair per field for the confirmation dialog, so data must
        // have at least fields.length cells.
        for (int i = 0, length = fields.length; i < length; i++) {
            dialogModel.add(headers[i] + ":", data[i]);
        }
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(mTitle);// 弹框标题
        baseDialog.setTableContent(dialogModel.getTableList());

        baseDialog.setContent("你确认吗？");
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Only the confirm button triggers the cancel request; the cancel button has no
                // listener.
                sendCancelEntrust();
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.setCancelable(false);
        baseDialog.show(this);
    }

    /**
     * 查询撤单的明细消息
     */
    private void gotoInfo() {
        // Same bounds check as isCofirm.
        if (mClickedRow < 0 || mClickedRow > mTableLayout.getDataModel().size() - 1) {
            return;
        }
        String[] data = taladata.rowData;
        // Builds one line per cell as "header: value", with a null cell shown as "-". Each line
        // starts with a newline, so headers {A, B} and data {"1", null} give "\nA: 1\nB: -", which
        // TradeText receives under the key "str".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            String getItem = data[i];
            if (getItem == null) {
                getItem = "-";
            }
            buffer.append("\n");
            buffer.append(headers[i]);
            buffer.append(": ");
            buffer.append(getItem);
        }
        Bundle bundle = new Bundle();
        bundle.putString("str", buffer.toString());
        startActivity(TradeText.class, bundle);
    }

    /**
     * 撤单
     */
    private void sendCancelEntrust() {
        // Without a login nothing is sent and no message is shown.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Copies the clicked row's record values into the cancel request under the same keys; any
        // key missing from the record is sent as an empty string.
        Hashtable data = getmTradeData(mClickedRow);
        String entrust_no = data.get("1036") == null ? "" : (String) data.get("1036"); // 委托编号
        String stock_code = data.get("1042") == null ? "" : (String) data.get("1042"); // 基金代码
        String exchange_type = data.get("1019") == null ? "" : (String) data.get("1019"); // 交易市场
        String entrust_op = data.get("1021") == null ? "" : (String) data.get("1021");
        String business_entrust_amount = data.get("1800") == null ? "" : (String) data.get("1800"); // 委托数量
        // ------------------------------------
        DataHolder holder = TradeHelper.getDataHolder("12348");
        // ------------------------------------
        holder.setString("1036", entrust_no == null ? "" : entrust_no)
                .setString("1042", stock_code == null ? "" : stock_code)
                .setString("1019", exchange_type == null ? "" : exchange_type)
                .setString("1021", entrust_op == null ? "" : entrust_op)
                .setString("1800", business_entrust_amount == null ? "" : business_entrust_amount);

        // ------------------------------------
        TradePack[] mTradePack = {new TradePack(holder.getData())};

        // The request is kept in cancelRequest so that handleResponse can tell its reply apart by
        // identity.
        cancelRequest = new TradeNioRequest(mTradePack);
        registRequestListener(cancelRequest);
        sendRequest(cancelRequest, true);
    }

    /**
     * 发送info消息
     *
     * @param Hitcount
     */
    private void sendconfig(boolean Hitcount) {
        // Without a login the method returns before any request is built.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder mOutContainer = null;
        switch (mCategory) {
            case 12346:// 历史委托
                // A history request carries the date range from sdate and edate, plus the begin
                // offset and page size from new_beginID and number under keys 1206 and 1277.
                mOutContainer = TradeHelper.getDataHolder(String.valueOf(mCategory));
                // ------------------------------------
                mOutContainer.setString("1022", sdate);// 委托开始日期
                mOutContainer.setString("1023", edate);
                mOutContainer.setInt("1206", new_beginID).setInt("1277", number);
                break;
            case 12344:// 当日交易 下次请求的开始位置
                mOutContainer = TradeHelper.getDataHolder(String.valueOf(mCategory));
                mOutContainer.setInt("1206", new_beginID).setInt("1277", number);
                // In cancel mode the same-day request also sets key 1214 to 1.
                if (isCancel) {// 当日委托，反查询
                    mOutContainer.setInt("1214", 1);
                }
                break;
        }

        // ------------------------------------
        TradePack[] mTradePack = {new TradePack(mOutContainer.getData())};
        // ------------------------------------
        queryRequest = new TradeNioRequest(mTradePack);
        // queryRequest is replaced on every call, so handleResponse's query branch only matches
        // the most recent query; a reply to an older one matches neither branch and is ignored.
        registRequestListener(queryRequest);
        sendRequest(queryRequest, Hitcount);
    }



    @Override
    public void changeLookFace(LookFace type) {
        super.changeLookFace(type);
        // The header is refreshed along with the base screen's look.
        mCustomTitle.changeLookFace();
    }

    public boolean clickSpecItem() {
        return false;
    }

    public void onCreateOptionMenu(Menu menu) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void LongPressControl(MotionEvent event) {
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        // Setting mListener to this routes header clicks into OnChildClick.
        titleObj.style = 40;
        titleObj.mTitle = mTitle;
        titleObj.mListener = this;
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // A query timeout re-enables the search button through mIsQueryEnd and stops the loading
        // indicator; the toast is shown only while this activity is the current one according to
        // PushManager.
        if (request == queryRequest) {
            mIsQueryEnd = true;
            mTableLayout.finishLoading();
        }
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(1);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        // Handled the same way as a timeout, with a different toast.
        if (request == queryRequest) {
            mIsQueryEnd = true;
            mTableLayout.finishLoading();
        }
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(9);
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradeNioResponse straightResponse = (TradeNioResponse) response;

        TradePack pack = straightResponse.getTradePack();
        // When existDB returns false the reply is dropped before either branch runs.
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        /**
         * 委托查询
         */
        if (request == queryRequest) {
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (!holder.isOK()) {
                // An error reply also sets mIsQueryEnd, so a failed query does not leave the
                // search button blocked.
                mIsQueryEnd = true;
                promptTrade(holder.getMessage());
                return;
            }
            // Any finished reply sets this, and successhit will not send a new history query until
            // it is true. Repeated taps are ignored while a query is outstanding.
            mIsQueryEnd = true;

            // rowCount is the number of rows in this page; the total comes from key 1289, and -1
            // marks it as absent.
            rowCount = holder.getRowCount();
            totalCount = holder.getInt("1289");// 总记录数
            if (totalCount == -1) {// 服务器没有返回总记录数
                // Equivalent to rowCount == number, and only updated when no total came back, so a
                // full page implies more may follow.
                hasMoreData = !(rowCount != number);// 判断是否还有更多数据
            }


            // The empty-state background appears only when the reply is empty and the table holds
            // nothing; an empty later page leaves the existing rows in place.
            if (rowCount == 0 && mTableLayout.getDataModel().size() <= 0) {
                mTableLayout.setBackgroundResource(R.drawable.norecord);
                return;
            } else {
                mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
            }

            /**
             * 判断查询状态,刷新列表
             */


            List<TableLayoutGroup.TableLayoutData> model = new ArrayList<TableLayoutGroup.TableLayoutData>();
            if (rowCount > 0) {
                for (int i = 0; i < rowCount; i++) {
                    TableLayoutGroup.TableLayoutData label = new TableLayoutGroup.TableLayoutData();
                    String[] row = new String[headers.length];
                    int[] rowColor = new int[headers.length];
                    for (int j = 0; j < headers.length; j++) {
                        try {
                            // Each cell is trimmed; any exception while reading a cell yields "-",
                            // and the value is then passed through changeWithFields with its field
                            // key. Every cell gets the same color.
                            row[j] = holder.getString(i, fields[j]).trim();
                        } catch (Exception e) {
                            row[j] = "-";
                        }
                        row[j] = TradeHelper.changeWithFields(fields[j], row[j]);
                        rowColor[j] = getResources().getColor(R.color.list_header_text_color);
                    }
                    label.rowData = row;
                    label.rowColor = rowColor;
                    model.add(label);
                }
                // Both the holder and the table rows are refreshed with the same begin offset, so
                // offset 0 stands for the first page and a larger offset for a page loaded further
                // down.
                refreshDataHolder(holder, new_beginID);
                mTableLayout.refreshData(model, new_beginID);
            }

        } else if (request == cancelRequest) {
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (!holder.isOK()) {// 用于处理报错
                promptTrade(holder.getMessage());
                return;
            }
            // Only row 0's key 1208 text is shown as the cancel result.
            rowCount = holder.getRowCount();
            BaseDialog dialog = new BaseDialog();
            String cancelState = holder.getString(0, "1208"); // 委托返回信息
            dialog.setContent(cancelState);
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // Confirming the result dialog resets to offset 0, clears the table and
                    // requeries from the first page; cancelling it does the same, and dismiss does
                    // nothing.
                    setBeginID(0);
                    mTableLayout.clearDataModel();
                    sendconfig(true);
                }
            });
            dialog.onCancel(new DialogInterface() {
                @Override
                public void dismiss() {

                }

                @Override
                public void cancel() {
                    setBeginID(0);
                    mTableLayout.clearDataModel();
                    sendconfig(true); // 撤单刷新
                }
            });
            dialog.show(this);
        }

    }

    /**
     * 处理全局退出键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key opens stock search, and the event still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("deprecation")
    public void successhit() {

        // mIsQueryEnd starts false and only a finished reply, timeout or network error sets it
        // true. Until the first query completes, taps on the search button do nothing.
        if (!mIsQueryEnd) {
            return;
        }
        new_beginID = 0;
        mTableLayout.clearDataModel();
        // The dates are read from the fields at tap time, so picker changes take effect only on
        // the next search.
        sdate = mStartDateEdt.getText().toString();
        edate = mEndDateEdt.getText().toString();
        sendconfig(true);

        // Cleared after sending, so further taps are ignored until the new query ends.
        mIsQueryEnd = false;
    }

    /*
     *
     * 设置日期
     */
    public void datedisplay() {


        mHistoryTL = (LinearLayout) findViewById(R.id.historysearch_layout01);
        mStartDateEdt = (EditText) findViewById(R.id.historysearch_et1);
        mEndDateEdt = (EditText) findViewById(R.id.historysearch_et2);
        mQuiryBtn = (Button) findViewById(R.id.historysearch_button1);
        // Only the history category shows the date form; every other category hides it.
        switch (mCategory) {

            case 12346: {
                mHistoryTL.setVisibility(View.VISIBLE);

                /*
                 * 给起始日期和结束日期赋初始值
                 */
                if (hitcount == 0) {
                    // hitcount is 0 until a valid search tap, so this branch fills both fields
                    // with the defaults from TradeHelper.
                    sdate = TradeHelper.getBeginWeekDate();
                    edate = TradeHelper.getEndDate();
                    mStartDateEdt.setText(sdate);
                    mEndDateEdt.setText(edate);
                } else {
                    sdate = mStartDateEdt.getText().toString();
                    edate = mEndDateEdt.getText().toString();
                }

                mStartDateEdt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showDialog(0);
                    }
                });

                mEndDateEdt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showDialog(1);
                    }
                });

                mQuiryBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Checks run in order: an empty field gives Prompt(0), a length other than
                        // 8 gives Prompt(1), and a start later than the end gives Prompt(2). For
                        // equal-length digit strings, string comparison matches calendar order.
                        if (mStartDateEdt.getText().toString().length() == 0 || mEndDateEdt.getText().toString().length() == 0) {
                            Prompt(0);
                            return;
                        } else if (mStartDateEdt.getText().toString().length() != 8 || mEndDateEdt.getText().toString().length() != 8) {
                            Prompt(1);
                            return;
                        } else if (mStartDateEdt.getText().toString().compareTo(mEndDateEdt.getText().toString()) > 0) {
                            Prompt(2);
                            return;
                        }
                        successhit();
                        // hitcount grows after every tap that passes validation, even when
                        // successhit returned early because a query was still running.
                        hitcount++;

                    }
                });


                // The start field is split into year, zero-based month and day as the start
                // picker's initial value; the minus 1 is needed because Calendar and DatePicker
                // count months from 0.
                mYear = Integer.valueOf(mStartDateEdt.getText().toString().substring(0, 4));
                mMonth = Integer.valueOf(mStartDateEdt.getText().toString().substring(4, 6)) - 1;
                mDay = Integer.valueOf(mStartDateEdt.getText().toString().substring(6, 8));

                // get the current date
                Calendar c1 = Calendar.getInstance();
                // The end picker starts at today's date, not at the value in the end field.
                mYear2 = c1.get(Calendar.YEAR);
                mMonth2 = c1.get(Calendar.MONTH);
                mDay2 = c1.get(Calendar.DAY_OF_MONTH);
                break;
            }

            default:
                mHistoryTL.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * Any sort other than 0 or 1 gives the date-order message.
     */
    public void Prompt(int sort) {

        if (sort == 0) {
            promptTrade("　　起始日期和结束日期都必须填写。");
        } else if (sort == 1) {
            promptTrade("　　起始日期、结束日期未填写完整。");
        } else {
            promptTrade("　　起始日期,不能比结束日期晚。");
        }

    }


    /**
     * Set the callback of Dateselector
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // The chosen start date is stored back into the fields that onCreateDialog reads and is
        // then written into the start text field.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    /**
     * Mirrors mDateSetListener for the end date and the end text field.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear2 = year;
            mMonth2 = monthOfYear;
            mDay2 = dayOfMonth;
            updateDisplay2();
        }
    };

    /*
     * onCreateDialog
     */
    @Override
    public Dialog onCreateDialog(int id) {
        // Activity.showDialog creates each id's dialog once and reuses it, so the initial values
        // here matter only for the first opening. Id 0 is the start picker, id 1 is the end
        // picker, and any other id returns null.
        switch (id) {
            case 0:
                DatePickerDialog dlg1 = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, mDateSetListener, mYear, mMonth, mDay);
                dlg1.setTitle("请选择开始日期");
                return dlg1;
            case 1:
                DatePickerDialog dlg2 = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, mDateSetListener2, mYear2, mMonth2, mDay2);
                dlg2.setTitle("请选择结束日期");
                return dlg2;
        }
        return null;
    }

    /**
     * Receive numeric input data (combined into a date string)
     */
    private void updateDisplay() {
        // Turns the zero-based month back to 1-based and pads each part, so month index 2 and day
        // 7 give "03" and "07" after the four-digit year, eight characters in all, as the search
        // check requires.
        mStartDateEdt.setText(
                new StringBuilder().append(pad(mYear)).append(pad(mMonth + 1))
                        .append(pad(mDay)));
    }

    private void updateDisplay2() {
        mEndDateEdt.setText(new StringBuilder().append(pad(mYear2)).append(pad(mMonth2 + 1)).append(pad(mDay2)));
    }

    /**
     *
     * 数字如果大于9,则直接输出数字,否则,填0
     *
     */
    private static String pad(int c) {
        // Values of 10 or more are returned unchanged, so a four-digit year passes through; 0 to 9
        // get a leading zero, for example 7 becomes "07".
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

}
