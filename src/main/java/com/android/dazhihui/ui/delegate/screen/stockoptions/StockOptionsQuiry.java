/*
 * Drives a stock-options query screen. The screenId extra from the launching intent picks the
 * column headers, request fields and title, and the layout then shows a date-range bar, a
 * six-digit code search bar, or neither. init() builds the table and then calls datedisplay() and
 * sendconfig(); sendconfig() packs the query for the current screen with the start row new_beginID
 * and page size number, and handleResponse() turns each returned row into table data. Paging
 * follows the table's loading callbacks, while successhit() restarts from row zero only after the
 * previous query has answered, with mIsQueryEnd as the gate. On the cancel-query screen a row tap
 * opens a confirmation, and sendCancelEntrust() posts a cancel keyed by the value saved in
 * str1800, after which the list is reloaded.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockOptionsQuiry extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    public static final String ALL_CURRENCY = "0";
    public static final String SELECT_CURRENCY = "1";
    /**
     * Display labels for the currency spinner set up in init(); the spinner's selection listener
     * does nothing with the choice.
     */
    public static final String[] CURRENCY_STR = {"人民币", "美元", "港币"};
    /**
     * new_beginID is the row index sent as the start of each page; number is the page size, 20 for
     * the first or pulled-up page and 10 for each further page requested while scrolling down.
     */
    private int screenId, new_beginID = 0, old_beginID = 0, number = 20, selectedRow;
    /**
     * Set from a reply only when the server gives no total (totalCount == -1): true when that page
     * came back with as many rows as were requested.
     */
    private boolean hasMoreData;
    /**
     * False until a reply to request_query arrives; successhit() ignores new searches while it is
     * false and clears it again after sending.
     */
    private boolean mIsQueryEnd;
    private byte turn = 1;
    private String mTitle, sdate, edate, mCode;
    /**
     * Option type sent in field 2288 for the code query: 1 after the RGou button is chosen, 2
     * after the RGu button.
     */
    private int mStockOptionsType = 1;
    /**
     * Date picker state, the first three for the start date and the ...2 set for the end date;
     * months are zero-based as DatePicker reports them, so the text fields show month + 1.
     */
    private int mYear, mMonth, mDay, mYear2, mMonth2, mDay2;
    private LinearLayout mStockOptionsSearchLl;
    private EditText mStockOptionsSearchEt;
    private ImageView mStockOptionsSearchClearImg;
    private Button mStockOptionsRGouBtn;
    private Button mStockOptionsRGuBtn;
    /**
     * Search counter: the code search sets it to 1 on a full six-digit code so that a later edit
     * reruns the query once and sets it back to 0; the query button increments it, and
     * datedisplay() only fills default dates while it is 0.
     */
    private int hitcount = 0;
    private TableLayout mHistoryTL;
    private TextView mStartDateTxt;
    private TextView mEndDateTxt;
    private EditText mStartDateEdt;
    private EditText mEndDateEdt;
    private Button mQuiryBtn;
    /**
     * handleResponse() tells the list query and the cancel request apart by comparing the request
     * against these references, so each new send replaces the one it matches.
     */
    private TradeNioRequest request_query, request_cancel;
    private TableLayoutGroup mTableLayout;
    /**
     * Parallel arrays chosen by config(): headers[i] titles column i and fields[i] is the response
     * field read for it, so both must keep the same order and length.
     */
    private String[] headers, fields;
    private DzhHeader mCustomTitle;
    private Spinner mCurrencyTypeSpinner;
    private TableRow mSelectCurrencyRow;
    private String mCategory;
    public LinearLayout historySearchLayout;
    /**
     * 分页控制
     */
    public boolean initialFlag = true;
    public int selectionState = 0;
    public int spareCounter = 0;
    /**
     * Total row count from field 1289 of the last reply; -1 means no total, and paging then falls
     * back to hasMoreData.
     */
    public int totalCount = -1;
    public String[][] data = null;
    public int[][] colors = null;

    /**
     * 定义日期选择对话框中设置日期监听器(开始日期)
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Called by the start-date picker; stores the chosen date and rewrites the start field as
        // yyyyMMdd.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };
    /**
     * 更新开始日期显示
     */
    private void updateDisplay() {

        // Builds an eight-character string: the year, then the zero-based month plus one, then the
        // day, each padded to two digits, so month index 2 and day 5 add "0305" after the year.
        mStartDateEdt.setText(new StringBuilder().append(pad(mYear)).append(pad(mMonth+1)).append(pad(mDay)));
        // 月份是从0开始的

    }
    /**
     * 定义日期选择对话框中设置日期监听器(结束日期)
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
        // Called by the end-date picker; stores the chosen date and rewrites the end field in the
        // same yyyyMMdd form.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear2 = year;
            mMonth2 = monthOfYear;
            mDay2 = dayOfMonth;
            updateDisplay2();
        }
    };
    /**
     * 更新结束日期显示
     */
    private void updateDisplay2() {

        // Same yyyyMMdd layout as the start field, so the two strings order correctly when
        // compared as text in the query button's check.
        mEndDateEdt.setText(new StringBuilder().append(pad(mYear2)).append(pad(mMonth2+1)).append(pad(mDay2)));
        // 月份是从0开始的

    }
    /**
     * 补齐两位数
     */
    private static String pad(int i) {
        // Left-pads with one zero below 10, so 7 becomes "07" and 12 stays "12"; four-digit years
        // pass through unchanged.
        if (i >= 10) {
            return String.valueOf(i);
        } else {
            return "0" + String.valueOf(i);
        }
    }

    /**
     * 展示提示
     *
     * @param id 提示语句ID
     */
    public void Prompt(int id) {
        // 0 is used for an empty field, 1 for a field that is not eight characters long, and any
        // other id for a start date later than the end date.
        if (id == 0) {
            promptTrade("　　起始日期和结束日期都必须填写。");
        } else if (id == 1) {
            promptTrade("　　起始日期、结束日期未填写完整。");
        } else {
            promptTrade("　　起始日期,不能比结束日期晚。");
        }
    }

    /**
     * Value of field 1800 from the row chosen for cancelling; set by isCofirm(), sent by
     * sendCancelEntrust(), and set to null when the user declines or after the cancel result
     * dialog is closed.
     */
    private String str1800;

    /**
     * 弹出撤单确认对话框
     */
    private void isCofirm(String[] totalEntrustmsg) {
        String entrusttime = "", stockcode = "", stockname = "", entrustcount = "", entrustprice = "", entrustnumber = "", entrustdirction = "";
        // Picks each dialog value by matching the field codes in fields against the row, so the
        // row must follow the same order as fields; a code absent from fields leaves its value
        // empty and leaves str1800 as it was.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].equals("1039")) {//委托时间
                entrusttime = totalEntrustmsg[i];
            }
            if (fields[i].equals("2285")) {//合约代码
                stockcode = totalEntrustmsg[i];
            }

            if (fields[i].equals("2290")) {//合约名
                stockname = totalEntrustmsg[i];
            }
            if (fields[i].equals("1040")) {//委托数量
                entrustcount = totalEntrustmsg[i];
            }
            if (fields[i].equals("1041")) {//委托价格
                entrustprice = totalEntrustmsg[i];
            }
            if (fields[i].equals("1042")) {//委托编号
                entrustnumber = totalEntrustmsg[i];
            }
            if (fields[i].equals("1800")) {//委托编号
                str1800 = totalEntrustmsg[i];
            }
            if (fields[i].equals("1027")) {//委托方向
                entrustdirction = totalEntrustmsg[i];
            }
        }

        // Seven labelled values are shown; the 1800 value is kept aside for the cancel request
        // instead of being displayed.
        DialogModel dialog = DialogModel.create();
        dialog.add("委托时间:", entrusttime);
        dialog.add("合约代码:", stockcode);
        dialog.add("合约名称:", stockname);
        dialog.add("委托数量:", entrustcount);
        dialog.add("委托价格:", entrustprice);
        dialog.add("委托编号:", entrustnumber);
        dialog.add("委托方向:", entrustdirction);
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("交易确认");
        baseDialog.setTableContent(dialog.getTableList());
        baseDialog.setContent("是否撤出？");
        // Confirming sends the cancel using the saved str1800; declining sets it to null so that
        // value cannot be sent later.
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendCancelEntrust();
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                str1800 = null;
            }
        });
        baseDialog.show(this);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void onCreateOptionMenu(Menu menu) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false, so touch events reaching the activity are reported as not consumed here.
        return false;
    }

    public void LongPressControl(MotionEvent event) {

    }

    public boolean clickSpecItem() {
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader header) {
        mCustomTitle = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        // Style 40 header with this screen's title; clicks on its children are routed to
        // OnChildClick().
        objects.style = 40;
        objects.mTitle = mTitle;
        objects.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // A tag of 0 on the clicked header child closes the screen; any other tag is ignored, and
        // the click is reported as not consumed.
        Integer integer = (Integer) v.getTag();
        if (integer == 0) {
            this.finish();
        }
        return false;
    }

    @Override
    public void destroy() {

    }

    /**
     * Sets the start row for the next sendconfig(); the table's loading callback passes the index
     * it wants loaded next.
     */
    public void setBeginID(int id) {
        new_beginID = id;
    }

    /**
     * Binds the search widgets and picks which search bar to show from screenId: 12572, 12574 and
     * 12576 show no search area and return early, 12568 shows the code search, and the others show
     * the date range. Needs config() to have set screenId and init() to have found
     * historySearchLayout.
     */
    public void datedisplay() {
        mStockOptionsSearchLl = (LinearLayout) findViewById(R.id.ll_stockoption_search);
        mStockOptionsSearchEt = (EditText) findViewById(R.id.et_code_search);
        mStockOptionsSearchClearImg = (ImageView) findViewById(R.id.img_code_search_clear);
        mStockOptionsRGouBtn = (Button) findViewById(R.id.btn_type_rgou);
        mStockOptionsRGuBtn = (Button) findViewById(R.id.btn_type_rgu);
        // Marks the RGou button as selected to match the default mStockOptionsType of 1.
        mStockOptionsRGouBtn.setBackgroundResource(R.drawable.button_down);
        mHistoryTL = (TableLayout)findViewById(R.id.historysearch_tablelayout01);
        mStartDateTxt = (TextView)findViewById(R.id.sd_btn);
        mEndDateTxt = (TextView)findViewById(R.id.ed_btn);
        mStartDateEdt = (EditText)findViewById(R.id.historysearch_et1);
        mEndDateEdt = (EditText)findViewById(R.id.historysearch_et2);
        mQuiryBtn = (Button)findViewById(R.id.historysearch_button1);
        if (screenId == 12572 || screenId == 12576 || screenId == 12574) {
            historySearchLayout.setVisibility(View.GONE);
            return;
        } else {
            historySearchLayout.setVisibility(View.VISIBLE);
        }

        if (screenId == 12568) {
            mHistoryTL.setVisibility(View.GONE);
            mStockOptionsSearchLl.setVisibility(View.VISIBLE);
        } else {
            mHistoryTL.setVisibility(View.VISIBLE);
            mStockOptionsSearchLl.setVisibility(View.GONE);
        }

        // Code-search listeners are attached only when that bar is visible, which is the 12568
        // case.
        if (mStockOptionsSearchLl.getVisibility() == View.VISIBLE) {
            // Caps input at six characters, the length that triggers a search.
            mStockOptionsSearchEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mStockOptionsSearchEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // At exactly six characters the text becomes the code filter, the query is
                    // rerun and the keyboard hidden; the first edit away from a full code clears
                    // the filter and reruns the query once, then hitcount returns to 0 so later
                    // edits do not requery.
                    if (s.length() == 6) {
                        hitcount = 1;
                        mCode = s.toString();
                        successhit();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mStockOptionsSearchEt.getWindowToken(), 0);
                    } else {
                        mCode = null;
                        if (hitcount == 1) {
                            successhit();
                            hitcount = 0;
                        }
                    }
                    // The clear icon is shown only while the field holds text.
                    if (s.length() == 0) {
                        mStockOptionsSearchClearImg.setVisibility(View.GONE);
                    } else {
                        mStockOptionsSearchClearImg.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            mStockOptionsSearchClearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the text fires onTextChanged with length 0, which drops mCode and
                    // reruns the query if a full code had been searched.
                    mStockOptionsSearchEt.setText("");
                }
            });

            mStockOptionsRGouBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStockOptionsRGouBtn.setBackgroundResource(R.drawable.button_down);
                    mStockOptionsRGuBtn.setBackgroundResource(R.drawable.button_up);
                    // Requeries only when the type actually changes; tapping the already selected
                    // button just repaints the backgrounds.
                    if (mStockOptionsType != 1) {
                        mStockOptionsType = 1;
                        successhit();
                    }
                }
            });

            mStockOptionsRGuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStockOptionsRGuBtn.setBackgroundResource(R.drawable.button_down);
                    mStockOptionsRGouBtn.setBackgroundResource(R.drawable.button_up);
                    if (mStockOptionsType != 2) {
                        mStockOptionsType = 2;
                        successhit();
                    }
                }
            });


            // When the category extra is "备兑开仓" the RGu button is disabled, so type 1 stays in
            // effect.
            if ((mCategory != null && mCategory.equals("备兑开仓"))) {
                mStockOptionsRGuBtn.setEnabled(false);
            }
        }

        // The date setup below applies only when the date table is shown, which is every screen
        // other than 12568 that reaches this point.
        if (mHistoryTL.getVisibility() != View.VISIBLE) {
            return;
        }

        // Before any search, fills both fields with TradeHelper's default range; once a search has
        // run, keeps the text the user entered.
        if (hitcount == 0) {
            sdate = TradeHelper.getBeginDate();
            edate = TradeHelper.getEndDate();
            mStartDateEdt.setText(sdate);
            mEndDateEdt.setText(edate);
        } else {
            sdate = mStartDateEdt.getText().toString();
            edate = mEndDateEdt.getText().toString();
        }

        //起始日期
        mStartDateEdt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the start-date picker built by onCreateDialog(0).
                showDialog(0);
            }
        });

        mEndDateEdt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the end-date picker built by onCreateDialog(1).
                showDialog(1);
            }
        });

        //查询按钮
        mQuiryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Checks run in order: an empty field first, then a length other than 8, then a
                // start later than the end. Because both fields are yyyyMMdd digits, string
                // comparison orders them like dates: with the same year, month-day 0301 compares
                // greater than 0215, so Prompt(2) is shown.
                if(mStartDateEdt.getText().toString().length()==0 || mEndDateEdt.getText().toString().length()==0){
                    Prompt(0);
                }else{
                    /*判断日期是否合法*/
                    if (mStartDateEdt.getText().toString().length()!=8 || mEndDateEdt.getText().toString().length()!=8 ){
                        Prompt(1);
                    } else if ((mStartDateEdt.getText().toString().compareTo(mEndDateEdt.getText().toString()))>0){
                        Prompt(2);
                    } else{
                         // successhit() does nothing while a query is still pending, but hitcount
                         // still rises, which keeps datedisplay() from resetting the fields
                         // afterwards.
                         successhit();
                         hitcount++;
                    }
                }
            }
        });


        // Seeds the start picker from the start field text, which needs at least eight digit
        // characters here; the month is turned back into a zero-based index.
        mYear =Integer.valueOf(mStartDateEdt.getText().toString().substring(0, 4));
        // 月份是从0开始的
        mMonth = Integer.valueOf(mStartDateEdt.getText().toString().substring(4, 6)) - 1;
        mDay = Integer.valueOf(mStartDateEdt.getText().toString().substring(6, 8));

        // The end picker starts on the current day from Calendar, not on the end field's text.
        Calendar c = Calendar.getInstance();
        mYear2 = c.get(Calendar.YEAR);
        mMonth2 = c.get(Calendar.MONTH);
        mDay2 = c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * Sets up the screen in order: config() reads the intent extras, the layout is inflated, the
     * table is styled and given its loading and click listeners, then datedisplay() prepares the
     * search bar and sendconfig() sends the first query.
     */
    public void init() {
        // Must run first, since screenId, headers, fields and mTitle all come from it.
        config();
        setContentView(R.layout.trade_stockoption_history);
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.setTitle(mTitle);
        historySearchLayout = (LinearLayout)findViewById(R.id.historysearch_layout01);
        mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout_h);

        mSelectCurrencyRow = (TableRow) findViewById(R.id.selectCurrency);
        mCurrencyTypeSpinner = (Spinner) findViewById(R.id.currencySpinner);


        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, CURRENCY_STR);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCurrencyTypeSpinner.setAdapter(spinnerAdapter);

        // Selection changes here have no effect on any query.
        mCurrencyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The header and field arrays go through StockOptionsHelper before the header row is built
        // from headers.
        StockOptionsHelper.adjustHeadersAndFields(headers, fields);
        mTableLayout.setHeaderColumn(headers);
        mTableLayout.setPullDownLoading(false);
        mTableLayout.setLoadingDown(false);
        mTableLayout.setColumnClickable(null);
        mTableLayout.setContinuousLoading(true);
        mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        mTableLayout.setDrawHeaderSeparateLine(false);
        mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        mTableLayout.setLeftPadding(25);
        mTableLayout.setHeaderDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
        mTableLayout.setListDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
        mTableLayout.setRowHighLightBackgroudDrawable(this.getResources().getDrawable(R.drawable.highlight_pressed_trade));
        mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        mTableLayout.setFirstColumnColorDifferent(true);
        // Paging: with no server total, loading more depends on whether the last page was full;
        // with a total, loading stops once beginID reaches it. With totalCount 35 and 30 rows
        // shown, beginID 30 requests 10 more rows, while beginID 35 just ends the loading state.
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int beginID) {
                if (totalCount == -1) {
                    if (hasMoreData) {
                        number = 10;
                        setBeginID(beginID);
                        sendconfig();
                    } else {
                        mTableLayout.finishLoading();
                    }
                } else {
                    if (beginID >= totalCount) {
                        mTableLayout.finishLoading();
                    } else {
                        number = 10;
                        setBeginID(beginID);
                        sendconfig();
                    }
                }
            }

            @Override
            public void loadingUp() {
                // Pulling up reloads the first page of 20 rows from index 0.
                number = 20;
                setBeginID(0);
                sendconfig();
            }
        });

        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowData, int row, int column) {

            }

            @Override
            public void onTableHeaderClick(int column) {

            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int row) {//小纸条
                // Ignores taps whose index lies outside the rows currently loaded.
                if (row >= 0 && row < mTableLayout.getDataModel().size())
                    goToMinute(rowData, row);
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData header) {

            }
        });
        datedisplay();
        sendconfig();
    }

    public void successhit() {
        // Drops the request while the previous query is still unanswered, so a rapid second search
        // is lost rather than queued.
        if (!mIsQueryEnd) {
            return;
        }
        // Resets paging and empties the table so the reply is drawn from row 0, then rereads the
        // date fields in case the user changed them.
        new_beginID = 0;
        old_beginID = 0;
        mTableLayout.clearDataModel();
        mTableLayout.scrollTop();
        mTableLayout.postInvalidate();
        sdate = mStartDateEdt.getText().toString();
        edate = mEndDateEdt.getText().toString();
        sendconfig();
        // Cleared after sending; the next reply to request_query sets it true again.
        mIsQueryEnd = false;
    }


    /**
     * 显示提示信息
     */
    public void showToast1(int command) {
        // 0 shows a waiting message, 1 a timeout, 2 no data; any other value shows nothing.
        if (command == 0) {
            Toast toast = Toast.makeText(this, "正在查询请等待......", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        if (command == 1) {
            Toast toast = Toast.makeText(this, "  网络连接超时请重试......", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        if (command == 2) {
            Toast toast = Toast.makeText(this, "没有取到数据 ", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void clean() {

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Id 0 builds the start-date picker and 1 the end-date picker, each opened on the date
        // last stored for that side; any other id returns null.
        switch (id) {
            case 0:
                DatePickerDialog dateDialog = new DatePickerDialog(this, 3, mDateSetListener,mYear, mMonth, mDay);
                dateDialog.setTitle("请选择开始日期");
                return dateDialog;
            case 1:
                DatePickerDialog dateDialog2 = new DatePickerDialog(this, 3, mDateSetListener2,mYear2, mMonth2, mDay2);
                dateDialog2.setTitle("请选择结束日期");
                return dateDialog2;
            default:
                return null;
        }
    }

    private void config() {
        // screenId and category come from the launching intent's extras; a screenId not listed
        // below leaves headers, fields and mTitle unset.
        Bundle bundle = getIntent().getExtras();
        screenId = bundle.getInt("screenId");
        mCategory = bundle.getString("category");
        switch (screenId) {
            case 12568://期权代码查询
                headers = StockOptionsHelper.Headers12569;
                fields = StockOptionsHelper.fields12569;
                mTitle = "期权代码查询";
                break;
            case 12574://撤单查询
                headers = StockOptionsHelper.Headers12575;
                fields = StockOptionsHelper.fields12575;
                mTitle = "撤单查询";
                break;
            case 12572://当日委托查询
                headers = StockOptionsHelper.Headers12573;
                fields = StockOptionsHelper.fields12573;
                mTitle = "当日委托查询";
                break;
            case 12576://当日成交查询
                headers = StockOptionsHelper.Headers12577;
                fields = StockOptionsHelper.fields12577;
                mTitle = "当日成交查询";
                break;
            case 12588://历史委托查询
                headers = StockOptionsHelper.Headers12589;
                fields = StockOptionsHelper.fields12589;
                mTitle = "历史委托查询";
                break;
            case 12590://历史成交查询
                headers = StockOptionsHelper.Headers12591;
                fields = StockOptionsHelper.fields12591;
                mTitle = "历史成交查询";
                break;

        }

    }

    /**
     * Builds the query for the current screen: the history screens send the date range, the
     * same-day and cancel screens send empty filters, and the code query sends the typed code and
     * option type. Every case sends new_beginID in 1206 and number in 1277.
     */
    private void sendconfig() {
        DataHolder dataHolder = null;
        switch (screenId) {
            case 12588://历史委托查询
            case 12590://历史成交查询
                dataHolder = TradeHelper.getDataHolder(String.valueOf(screenId));
                dataHolder.setString("1022", sdate).setString("1023", edate).setInt("1206", new_beginID).setInt("1277",
                        number);
                break;
            case 12576://当日成交查询
            case 12574://撤单查询
                dataHolder = TradeHelper.getDataHolder(String.valueOf(screenId));
                dataHolder.setString("2285", "")
                        .setString("2287", "")
                        .setString("1026", "")
                        .setString("1042", "")
                        .setInt("1206", new_beginID)
                        .setInt("1277", number);
                break;

            case 12572: {//当日委托查询
                dataHolder = TradeHelper.getDataHolder(String.valueOf(screenId));

                // The same empty filters as the cancel query, plus 1214 set to "0".
                dataHolder.setString("1214", "0")
                        .setString("2285", "")
                        .setString("2287", "")
                        .setString("1026", "")
                        .setString("1042", "")
                        .setInt("1206", new_beginID)
                        .setInt("1277", number);

                break;
            }
            case 12568: {//期权代码查询
                dataHolder = TradeHelper.getDataHolder(String.valueOf(screenId));
                // mCode is null unless exactly six characters are typed, so otherwise an empty
                // string goes into 2287.
                dataHolder.setString("2285", "")
                        .setString("2287", mCode != null ? mCode : "")
                        .setInt("2288", mStockOptionsType)
                        .setInt("1206", new_beginID)
                        .setInt("1277", number);
                break;
            }

        }

        // Keeps the request in request_query so handleResponse() can recognise its reply.
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        request_query = new TradeNioRequest(tradePacks);
        registRequestListener(request_query);
        sendRequest(request_query, true);
    }

    /**
     * 处理表格行点击：期权代码查询返回委托，撤单查询弹出确认，其余显示明细
     *
     * @param tag 被点击的行数据
     */
    public void goToMinute(TableLayoutGroup.TableLayoutData tag, int selectedRow) {
        // The code query takes the tap as a pick and leaves the screen; the other screens only act
        // when selectionState is non-zero and the row index is not negative.
        if (screenId == 12568) {//期权代码查询
            gotoEntrust();
        } else {
            if (selectionState == 0 || selectedRow < 0) {
                return;
            }
            Bundle bundle;
            String[] totalEntrustmsg = tag.rowData;
            if (12574 == screenId) {//撤单查询
                // On the cancel screen the row goes to the confirmation dialog, which may lead to
                // sendCancelEntrust().
                isCofirm(totalEntrustmsg);

            } else {//当日委托查询\当日成交查询\历史委托查询\历史成交查询
                String msg = "";
                StringBuffer sb = new StringBuffer();
                // Builds one line per column as "label: value": column 0 is always labelled 合约编号
                // instead of headers[0], and null values show as "-". The text goes to TradeText
                // through the "str" extra.
                for (int i = 0; i < totalEntrustmsg.length; i++) {
                    msg = totalEntrustmsg[i];
                    if (msg == null) {
                        msg = "-";
                    }
                    if (i == 0) {
                        sb.append("\n").append("合约编号").append(": ").append(msg);
                    } else {
                        sb.append("\n").append(headers[i]).append(": ").append(msg);
                    }
                }
                bundle = new Bundle();
                bundle.putString("str", sb.toString());
                startActivity(TradeText.class, bundle);
            }
        }
    }

    public void gotoEntrust() {
        // With selectionState 0 the screen just closes; otherwise the chosen row's 2285 value is
        // stored in StockOptionsEntrust.sCode before closing.
        if (selectionState == 0) {
            this.finish();
        } else {
            StockOptionsEntrust.sCode = (String) getmTradeData(selectedRow).get("2285");
            finish();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Any reply to request_query, even one without a pack, lets successhit() run again.
        if (request == request_query) {
            mIsQueryEnd = true;
        }
        TradeNioResponse tradeNioResponse = (TradeNioResponse) response;
        TradePack tradePack = tradeNioResponse.getTradePack();
        // A missing pack is reported only for the cancel request, since whether the cancel went
        // through is then unknown.
        if (tradePack == null) {
            if (request == request_cancel) {
                promptTrade("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
            }
            return;
        }
        if (request == request_query) {
            DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
            if (dataHolder.isOK()) {
                int size = dataHolder.getRowCount();
                // 1289 carries the total rows; when it is -1 the full-page test sets hasMoreData,
                // so 10 rows back for number 10 means another page may exist, while 7 means the
                // end.
                totalCount = dataHolder.getInt("1289");

                if (totalCount == -1) {
                    if (size == this.number) {
                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                }

                // The no-record background appears only when this reply and the table are both
                // empty; an empty later page leaves the existing rows alone.
                if (size == 0 && mTableLayout.getDataModel().size() == 0) {
                    mTableLayout.setBackgroundResource(R.drawable.norecord);
                } else {
                    mTableLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<TableLayoutGroup.TableLayoutData>();
                    String[] dataR;
                    int[] colorR;
                    if (size > 0) {
                        for (int main = 0; main < size; main++) {
                            TableLayoutGroup.TableLayoutData model = new TableLayoutGroup.TableLayoutData();
                            dataR = new String[headers.length];
                            colorR = new int[headers.length];
                            // Each cell reads fields[sub] from row main; a read that throws
                            // becomes "-", and every value then passes through
                            // TradeHelper.changeWithFields for display.
                            for (int sub = 0; sub < headers.length; sub++) {
                                try {
                                    dataR[sub] = dataHolder.getString(main, fields[sub]).trim();
                                } catch (Exception e) {
                                    dataR[sub] = "-";
                                }
                                dataR[sub] = TradeHelper.changeWithFields(fields[sub], dataR[sub]);
                                colorR[sub] = getResources().getColor(R.color.list_header_text_color);
                            }
                            model.rowData = dataR;
                            model.rowColor = colorR;
                            dataModel.add(model);
                        }
                        // Both the activity's stored data and the table receive new_beginID as the
                        // offset of this page.
                        refreshDataHolder(dataHolder, new_beginID);
                        mTableLayout.refreshData(dataModel, new_beginID);
                    }
                }
            } else {
                Toast toast = Toast.makeText(this, dataHolder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (request == request_cancel) {
            // On a successful cancel, the text of field 1208 from the first row is shown;
            // confirming or cancelling that dialog both reset paging, reload from row 0 and set
            // str1800 to null.
            DataHolder holder = DataHolder.getFrom(tradePack.getData());
            if (holder.isOK()) {
                BaseDialog dialog = new BaseDialog();
                dialog.setContent(holder.getString(0, "1208"));
                dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        mTableLayout.clearDataModel();
                        new_beginID = 0;
                        old_beginID = 0;
                        mTableLayout.scrollTop();
                        mTableLayout.postInvalidate();
                        sendconfig();
                        str1800 = null;
                    }
                });
                dialog.onCancel(new DialogInterface() {
                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void cancel() {
                        mTableLayout.clearDataModel();
                        new_beginID = 0;
                        old_beginID = 0;
                        mTableLayout.scrollTop();
                        mTableLayout.postInvalidate();
                        sendconfig();
                        str1800 = null;
                    }
                });
                dialog.show(this);
            } else {
                // A failed cancel shows the server's message and keeps the current list.
                promptTrade(holder.getMessage());
            }
        }

    }


    /**
     * Sends the cancel for the row saved by isCofirm() and does nothing if str1800 is null. The
     * request is kept in request_cancel so its reply reaches the cancel branch of
     * handleResponse().
     */
    private void sendCancelEntrust() {
        if (str1800 == null) return;
        DataHolder holder = TradeHelper.getDataHolder("12564");
        holder.setString("1800", str1800);
        TradePack[] tradePacks = new TradePack[]{new TradePack(holder.getData())};
        request_cancel = new TradeNioRequest(tradePacks);
        registRequestListener(request_cancel);
        sendRequest(request_cancel, true);
    }

}
