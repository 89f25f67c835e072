/*
 * Builds the screen and request parameters for a family of trade table queries, where
 * NormalQueryObj.style selects the variant: plain lists, lists limited by a start/end date, lists
 * filtered by a typed code, fund or transfer history with three preset period tabs, and a
 * checkable list with a bottom action bar. initView inflates the layout for the style and wires
 * the listeners. User actions update shared state (sDate and eDate as eight-digit yyyyMMdd
 * strings, mCode, tabIndex), then reload through the inherited refreshTable or sendTableRequest.
 * handlerQueryCategory copies that state into each outgoing DataHolder. Subclasses plug in through
 * setQueryObj, handleQueryRequest, handleTableRowClick and confirmClick.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.bank.BankHelper;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 *普通查询页面
 */
public class TradeNormalQueryFragment extends TradeTableBaseFragment {

    /** 历史委托编号 */
    public static final int HISTORY_QUERY = 1;
    /** 直接查询编号 */
    public static final int DIRECT_QUERY = 2;
    /** 当日撤单编号 */
    public static final int CANCEL_QUERY = 3;
    /** 含代码输入框查询编号 */
    public static final int SUBJECT_TEXT_QUERY = 4;
    /** 历史委托编号含币种 */
    public static final int HISTORY_BZ_QUERY = 5;

    /** 含代码输入框查询编号(港股通) */
    public static final int SUBJECT_GGT_QUERY = 6;
    /**资金一卡通 权证行权*/
    public static final int SUBJECT_QKCX_QUERY = 7;
    /** 历史委托编号 */
    public static final int HISTORY_CANCEL_QUERY = 8;

    /**
     * Style whose layout shows the dates as 年月日 text and offers only a calendar icon; the icon
     * opens HistoryDateSelecteActivity to pick the range.
     */
    public static final int HISTORY_QUERY_NEW = 9;

    /** 基金交易历史委托编号 */
    public static final int FUND_HISTORY_QUERY = 16;

    /**
     * Fund history style that also shows the currency dropdown; changing the currency clears the
     * table and queries again at once.
     */
    public static final int FUND_HISTORY_BZ_QUERY = 17;
    /*转账历史查询 */
    public static final int TRANSFER_HISTORY_BZ_QUERY = 18;


    /**
     * Calendar icon of the fund history layout; like mImgCalendar, it opens the range picker
     * activity with request code 1.
     */
    private ImageView img_SelectDate;

    /* 基金交易新加 */
    private CustomTextView[] value_tv;
    /**
     * Built the first time gotoInfo runs and reused afterwards, so its key rows are fixed to the
     * header titles present at that first build.
     */
    private SelfPopwindow mPopupWindow;

    private LinearLayout mLlDateStart;
    private LinearLayout mLlDateEnd;
    private Button mBtnQuery;
    private Button mBtnCodeSearch;
    private TextView mTvDateStart;
    private TextView mTvDateEnd;
    /**
     * Row that holds the currency dropdown; it is visible only for HISTORY_BZ_QUERY and
     * FUND_HISTORY_BZ_QUERY and hidden for the other date styles.
     */
    private LinearLayout mLlBz;
    /**
     * Read-only dropdown with three currencies, first item selected. It is assigned only in the
     * currency styles, which are the only styles where handlerQueryCategory reads it.
     */
    private DropDownEditTextView mSpBz;
    /**
     * Container for the bank dropdown, shown only for TRANSFER_HISTORY_BZ_QUERY.
     */
    private LinearLayout mLlBank;//转账查询combox

    /**
     * Code input, created only for SUBJECT_TEXT_QUERY and SUBJECT_GGT_QUERY; the listeners and
     * clearSthElseBefRefresh use it only in those styles.
     */
    private EditText mEtCode;
    /**
     * Start date parts as displayed. The month is 1-based here, so it is reduced by one before
     * being given to DatePickerDialog and raised by one when the picker returns.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;

    /**
     * Bank dropdown for transfer history. Picking an entry clears the table and requeries, and
     * onFragmentChanged re-sets its list when the page is hidden.
     */
    public DropDownEditTextView mBankName_three;
    private RelativeLayout search_rl;

    /**
     * Assigned in initView from setQueryObj. Every style switch in this class reads it, so it must
     * not be used before initView.
     */
    public NormalQueryObj queryObj = null;
    /** 过滤文字（启动参数 "filter"），子页面按它筛选行 */
    public String extraText;
    /**
     * Calendar icon of the HISTORY_QUERY_NEW layout.
     */
    private ImageView mImgCalendar;

    /** 七日tab */
    private TextView tab_week;
    /** 一月tab */
    private TextView tab_one_month;
    /** 三月tab */
    private TextView tab_three_month;
    /** 显示选择的时间 */
    private TextView dateShowTv;
    /** 一周前、一个月前 */
    public static final int DATE_WEEK_BEFORE = -6;
    /**
     * Day offset given to TradeHelper.getDate for the default one-month start; the week tab uses
     * -6, so with today as the end the range covers seven days counting both ends.
     */
    public static final int DATE_MONTH_BEFORE = -30;
    /**
     * Strip showing the chosen range text; setDate and setDateShowInfo make it visible.
     */
    private LinearLayout ll_show_date;
    public View rootView;

    /** 一周 */
    public static final int DATE_WEEK_AFTER = 6;
    /** 一个月 */
    public static final int DATE_MONTH_AFTER = 30;
    /** 今日 */
    public static final int DATE_TODAY = 0;
    /** 起始时间 */
    private String sDate = "";
    /** 结束时间 */
    private String eDate = "";
    /**
     * Optional tab labels from setTabDate; a null or empty name keeps the text from the layout.
     */
    private String dateName1;

    private String dateName2;

    private String dateName3;

    /**
     * Optional start offsets for the three tabs from setTabDate; zero means the tab uses its
     * default of -6, -30 or -90 days.
     */
    private int day1 = 0;
    private int day2 = 0;
    private int day3 = 0;


    //搜索
    private String mCode = "";
    /**
     * Clear button for the code box, visible only while the box has text.
     */
    private ImageView delIv;
    /**
     * Chooses the code box hint: 0 asks for a security code, 1 for a fund code, and any other
     * value (including the default -1) for a generic code.
     */
    private int codeType = -1;
    /**
     * Index of the highlighted preset tab (0 week, 1 month, 2 three months), or -1 for a custom
     * range or after a reset. A click on the tab that is already active is ignored, so callers
     * reset this to -1 to force a reload.
     */
    public int tabIndex = -1;

    /**
     * 重置历史查询的起止日期
     */
    public void resetHistoryDate(){
        // Only the history layouts create these text views; for other styles this returns without
        // touching any state.
        if(mTvDateStart==null){
            return;
        }
        // getDate turns the day offset into yyyyMMdd, and the fixed substrings split it. For
        // example "20170405" gives 2017, 4 and 5, shown as "2017-4-5" because parseInt drops the
        // leading zero.
        sDate = TradeHelper.getDate(queryObj.startDate);
        mStartYear = Integer.parseInt(sDate.substring(0, 4));
        mStartMonth = Integer.parseInt(sDate.substring(4, 6));
        mStartDay = Integer.parseInt(sDate.substring(6, 8));
        mTvDateStart.setText(mStartYear + "-" + mStartMonth + "-"
                + mStartDay);
        // The end date is parsed and shown the same way from queryObj.endDate.
        eDate = TradeHelper.getDate(queryObj.endDate);
        mEndYear = Integer.parseInt(eDate.substring(0, 4));
        mEndMonth = Integer.parseInt(eDate.substring(4, 6));
        mEndDay = Integer.parseInt(eDate.substring(6, 8));
        mTvDateEnd.setText(mEndYear + "-" + mEndMonth + "-"
                + mEndDay);
    }

    /**
     * Hook that hands back the object it receives; as written style stays 0 and both offsets stay
     * 0, so overriding it is where style and range are filled before initView reads them.
     */
    public NormalQueryObj setQueryObj(NormalQueryObj obj) {
        return obj;
    }

    @Override
    public void initView() {
        queryObj = setQueryObj(new NormalQueryObj());
        // A style of 0 or any value not listed reaches default and inflates no layout here.
        switch (queryObj.style) {

            case HISTORY_QUERY:
            case HISTORY_BZ_QUERY:
            case HISTORY_CANCEL_QUERY:
                createHistoryQueryView();
                break;

            case DIRECT_QUERY:
            case CANCEL_QUERY:
                createDirectQueryView();
                break;

            case SUBJECT_TEXT_QUERY:
            case SUBJECT_GGT_QUERY:
                createSubjectQueryView();
                break;
            case SUBJECT_QKCX_QUERY:
                // The warrant-exercise variant reuses the direct layout and adds the
                // select/confirm bar at the bottom.
                createDirectBottomView();
                break;
            case HISTORY_QUERY_NEW:
                createNewHistoryQueryView();
                break;
            case FUND_HISTORY_QUERY:
            case FUND_HISTORY_BZ_QUERY:
            case TRANSFER_HISTORY_BZ_QUERY:
                createFundHistoryQueryView();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the start/end date picker layout, adds the currency row for HISTORY_BZ_QUERY, and
     * seeds both dates from the queryObj day offsets.
     */
    private void createHistoryQueryView() {
        RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.trade_base_history_query_layout, null);
        setTradeContentView(parent);

        mLlBz = (LinearLayout) parent.findViewById(R.id.ll_bz);
        // Only HISTORY_BZ_QUERY shows the currency row; the other history styles hide it and never
        // assign mSpBz.
        if (queryObj.style == HISTORY_BZ_QUERY) {
            mSpBz = (DropDownEditTextView) parent.findViewById(R.id.sp_bz);
            mLlBz.setVisibility(View.VISIBLE);
            mSpBz.setEditable(false);
            ArrayList<String> list = new ArrayList<String>();
            list.add("人民币");
            list.add("美元");
            list.add("港币");
            // Index 0 selects the first currency as the default.
            mSpBz.setDropDownListData(list, 0, false);
        } else {
            mLlBz.setVisibility(View.GONE);
        }

        mLlDateStart = (LinearLayout) parent.findViewById(R.id.ll_start_date);
        mLlDateEnd = (LinearLayout) parent.findViewById(R.id.ll_end_date);
        mBtnQuery = (Button) parent.findViewById(R.id.btn_query);
        mTvDateStart = (TextView) parent.findViewById(R.id.tv_start_date);
        mTvDateEnd = (TextView) parent.findViewById(R.id.tv_end_date);

        // The date fields start from the offsets in queryObj, so a query sent before the user
        // picks any date still carries a valid range.
        sDate = TradeHelper.getDate(queryObj.startDate);
        mStartYear = Integer.parseInt(sDate.substring(0, 4));
        mStartMonth = Integer.parseInt(sDate.substring(4, 6));
        mStartDay = Integer.parseInt(sDate.substring(6, 8));
        mTvDateStart.setText(mStartYear + "-" + mStartMonth + "-"
                + mStartDay);

        eDate = TradeHelper.getDate(queryObj.endDate);
        mEndYear = Integer.parseInt(eDate.substring(0, 4));
        mEndMonth = Integer.parseInt(eDate.substring(4, 6));
        mEndDay = Integer.parseInt(eDate.substring(6, 8));
        mTvDateEnd.setText(mEndYear + "-" + mEndMonth + "-"
                + mEndDay);

        // All three views share one listener, which branches on the view id; the query button
        // checks the range before it reloads.
        mBtnQuery.setOnClickListener(oncLickListener);
        mLlDateStart.setOnClickListener(oncLickListener);
        mLlDateEnd.setOnClickListener(oncLickListener);
    }

    /**
     * 基金交易历史查询 公用
     */
    private void createFundHistoryQueryView() {
        // Sets up the fund and transfer history header: currency or bank dropdown, the three
        // period tabs, the calendar icon and the range strip.
        RelativeLayout mParent = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fund_trade_search_layout, null);
        setTradeContentView(mParent);

        mLlBz = (LinearLayout) mParent.findViewById(R.id.ll_bz);
        if (queryObj.style == FUND_HISTORY_BZ_QUERY) {
            mSpBz = (DropDownEditTextView) mParent.findViewById(R.id.sp_bz);
            mLlBz.setVisibility(View.VISIBLE);
            mSpBz.setEditable(false);
            ArrayList<String> list = new ArrayList<String>();
            list.add("人民币");
            list.add("美元");
            list.add("港币");
            mSpBz.setDropDownListData(list, 0, false);
            // A currency change resets the code state, empties the table and sends a fresh
            // request.
            mSpBz.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
                @Override
                public void onItemChange(String text, int position) {
                    clearSthElseBefRefresh();
                    clearTable();
                    sendTableRequest(true);
                }
            });
        } else if (queryObj.style == TRANSFER_HISTORY_BZ_QUERY) {
            mLlBank = (LinearLayout) mParent.findViewById(R.id.page_two_ll);
            mLlBank.setVisibility(View.VISIBLE);
            //是否需要需要日期选择
            RelativeLayout rlDate=(RelativeLayout) mParent.findViewById(R.id.rl_selectDate);
            // BankHelper.sIsNeedDate equal to "1" shows the date chooser; any other value hides
            // it, and sendFirstRequest then queries with a single end date.
            if (BankHelper.sIsNeedDate.equals("1")) {
                rlDate.setVisibility(View.VISIBLE);
            }else {
                rlDate.setVisibility(View.GONE);
            }
            mBankName_three = (DropDownEditTextView) mParent.findViewById(R.id.page_three_bankname);
            mBankName_three.setEditable(false);//设置成不可编辑模式
            mBankName_three.setNoFrame();

            mBankName_three.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
                @Override
                public void onItemChange(String text, int position) {
                    // The chosen position is saved in the dropdown before the table is cleared and
                    // reloaded.
                    mBankName_three.setCurrentPositon(position);
                    clearTable();
                    sendTableRequest(true);
                }
            });

        } else {
            mLlBz.setVisibility(View.GONE);
        }

        //一周 一月 三月 tab设置
        tab_week = (TextView) mParent.findViewById(R.id.week);
        tab_one_month = (TextView) mParent.findViewById(R.id.one_month);
        tab_three_month = (TextView) mParent.findViewById(R.id.three_month);
        // One listener instance serves the three tabs and branches on the view id.
        TabOnClickListener tabOnClickListener = new TabOnClickListener();
        tab_week.setOnClickListener(tabOnClickListener);
        tab_one_month.setOnClickListener(tabOnClickListener);
        tab_three_month.setOnClickListener(tabOnClickListener);
        //选择时间设置
        img_SelectDate = (ImageView) mParent.findViewById(R.id.img_date);
        img_SelectDate.setOnClickListener(oncLickListener);
        //展示选择期的时间
        ll_show_date = (LinearLayout) mParent.findViewById(R.id.ll_date);
        dateShowTv = (TextView) mParent.findViewById(R.id.date_show_tv);
        //设置默认查询为七天的时间
        sDate = TradeHelper.getDate(DATE_WEEK_BEFORE);
        eDate = TradeHelper.getDate(DATE_TODAY);
        //设置7日为默认
        tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
        tab_week.setTextColor(Color.WHITE);
        //转账查询不需要日期时隐藏日期相关选项
        if (queryObj.style == TRANSFER_HISTORY_BZ_QUERY && !BankHelper.sIsNeedDate.equals("1")) {
            ll_show_date.setVisibility(View.GONE);
        } else {
            setDate();
        }
        // This runs after the tab views exist, so setTabDate must be called before initView for
        // the custom names to appear.
        refreshDateName(dateName1, tab_week);
        refreshDateName(dateName2, tab_one_month);
        refreshDateName(dateName3, tab_three_month);
    }

    /**
     * 设置 tab 的日期名称
     * @param mDateName 日期名称
     * @param mDateTv tab填充日期
     */
    private void refreshDateName(String mDateName, TextView mDateTv) {
        // An empty or null name leaves the label from the layout in place.
        if (!TextUtils.isEmpty(mDateName)) {
            mDateTv.setText(mDateName);
        }
    }



    /**
     * Simplified history header: two date text views and a calendar icon, with dates written as
     * 年月日.
     */
    private void createNewHistoryQueryView() {
        LinearLayout mParent = (LinearLayout) mLayoutInflater.inflate(
                R.layout.fund_auto_historic_investment, null);
        setTradeContentView(mParent);

        mTvDateStart = (TextView) mParent.findViewById(R.id.tv_startDate);
        mTvDateEnd = (TextView) mParent.findViewById(R.id.tv_endDate);

        sDate = TradeHelper.getDate(queryObj.startDate);
        mStartYear = Integer.parseInt(sDate.substring(0, 4));
        mStartMonth = Integer.parseInt(sDate.substring(4, 6));
        mStartDay = Integer.parseInt(sDate.substring(6, 8));
        mTvDateStart.setText(mStartYear + "年" + mStartMonth + "月" + mStartDay + "日");

        eDate = TradeHelper.getDate(queryObj.endDate);
        mEndYear = Integer.parseInt(eDate.substring(0, 4));
        mEndMonth = Integer.parseInt(eDate.substring(4, 6));
        mEndDay = Integer.parseInt(eDate.substring(6, 8));
        mTvDateEnd.setText(mEndYear + "年" + mEndMonth + "月" + mEndDay + "日");

        mImgCalendar = (ImageView) mParent.findViewById(R.id.img_calendar);
        mImgCalendar.setOnClickListener(oncLickListener);
    }

    /**权证行权页面专属 */
    private void createDirectBottomView() {
        // Inflates the direct list and adds a bar whose buttons check all rows, uncheck all rows,
        // or call confirmClick.
        createDirectQueryView();
        LinearLayout mLayoutchoic = (LinearLayout) mLayoutInflater.inflate(R.layout.margin_contract_choice, null);
        setParrentBottomView(mLayoutchoic);//添加布局文件到主布局
        mLayoutchoic.findViewById(R.id.chooseAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tableLayout is the inherited table; row checkboxes exist only because
                // tableLayoutSetAgain enables checking for this style.
                tableLayout.setAllChecked(true);
            }
        });
        mLayoutchoic.findViewById(R.id.reverseAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tableLayout.setAllChecked(false);
            }
        });
        mLayoutchoic.findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClick();
            }
        });
    }
    /**
     * 转换日期格式为20170425样式
     */
    private String formatDate(String mDate){
        // Expects year-month-day separated by "-". The result is built with arithmetic, so
        // "2017-4-5" becomes 2017*10000 + 4*100 + 5 = 20170405, with zero padding applied
        // automatically.
        String date[]=mDate.split("-");
        int temDate = Functions.parseInt(date[0]) * 10000
                + Functions.parseInt(date[1]) * 100
                + Functions.parseInt(date[2]);
        return String.valueOf(temDate);
    }

    /**
     * Inflates a layout with no input controls; the table is filled by sendFirstRequest.
     */
    private void createDirectQueryView() {
        RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.trade_base_direct_query_layout, null);
        setTradeContentView(parent);

    }

    /**
     * Builds the code search header. The style decides the length limit and input type, and
     * codeType decides the hint.
     */
    private void createSubjectQueryView() {
        RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.trade_base_subject_query_layout, null);
        setTradeContentView(parent);
        search_rl = (RelativeLayout) parent.findViewById(R.id.search_rl);
        mEtCode = (EditText) parent.findViewById(R.id.et_code);
        delIv = (ImageView) parent.findViewById(R.id.del_iv);
        mBtnCodeSearch = (Button) parent.findViewById(R.id.btn_codesearch);
        delIv.setOnClickListener(oncLickListener);
        mBtnCodeSearch.setOnClickListener(oncLickListener);
        // The IME and text listeners are attached before the filters below; they read
        // queryObj.style on each event, not at attach time.
        initEditTextWatch();
        if (queryObj.style == SUBJECT_GGT_QUERY) {
            // Hong Kong connect codes are capped at five digits by both the filter and the numeric
            // keypad; the text style has no cap, but a search needs six characters.
            InputFilter[] filters = {new InputFilter.LengthFilter(5)};
            mEtCode.setFilters(filters);
            mEtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (queryObj.style == SUBJECT_TEXT_QUERY) {
            mEtCode.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // codeType must be set through setCodeType before this view is built, or the generic hint
        // is shown.
        if (codeType == 0) {
            mEtCode.setHint("请输入证券代码");
        } else if (codeType == 1) {
            mEtCode.setHint("请输入基金代码");
        } else {
            mEtCode.setHint("请输入代码");
        }
    }

    /**
     * Wires two paths into a search: the keyboard search key, and typing that reaches the exact
     * full code length. Both set mCode, reset the inherited number to 1, clear the table and
     * request again.
     */
    private void initEditTextWatch() {
        mEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false in every case lets the
                // keyboard carry out its default action too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box means no filter: mCode is cleared and the full list is
                    // requested with false.
                    if (mEtCode.getText().toString().length() == 0) {
                        clearTable();
                        mCode = "";
                        sendTableRequest(false);
                        return false;
                    }
                    // Partial codes are refused with a toast and send no request: fewer than 5
                    // characters for Hong Kong connect, fewer than 6 otherwise.
                    if (queryObj.style == SUBJECT_GGT_QUERY) {
                        if (mEtCode.getText().toString().length() < 5) {
                            showChildToast(1);
                            return false;
                        }
                    } else {
                        if (mEtCode.getText().toString().length() < 6) {
                            showChildToast(0);
                            return false;
                        }
                    }
                    clearTable();
                    mCode = mEtCode.getText().toString();
                    number = 1;
                    sendTableRequest(true);
                }
                return false;
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps the clear button in step with the text while it is being edited.
                if (TextUtils.isEmpty(s)) {
                    delIv.setVisibility(View.GONE);
                } else {
                    delIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Emptying the box, by typing or by the clear button, reloads the unfiltered list.
                if (str.length() > 0) {
                    delIv.setVisibility(View.VISIBLE);
                } else {
                    delIv.setVisibility(View.GONE);
                    clearTable();
                    mCode = "";
                    sendTableRequest(false);
                }
                // Reaching exactly the full length triggers the search without pressing a key. For
                // the text style a seventh character does not query again, because only length 6
                // matches.
                if (queryObj.style == SUBJECT_GGT_QUERY) {
                    if (str.length() == 5) {
                        clearTable();
                        mCode = str;
                        number = 1;
                        sendTableRequest(true);
                    }
                } else {
                    if (str.length() == 6) {
                        clearTable();
                        mCode = str;
                        number = 1;
                        sendTableRequest(true);
                    }
                }

            }
        });
    }

    /**
     * Single click handler for the date rows, query button, code search button, calendar icons and
     * clear button, chosen by view id.
     */
    private View.OnClickListener oncLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_start_date) {
                // The stored month is 1-based while DatePickerDialog wants 0-based, hence the
                // minus one; 3 is passed as the dialog theme.
                new DatePickerDialog(getActivity(), 3, mStartDateSetListener,
                        mStartYear, mStartMonth - 1, mStartDay).show();
            } else if (id == R.id.ll_end_date) {
                new DatePickerDialog(getActivity(), 3, mEndDateSetListener, mEndYear,
                        mEndMonth - 1, mEndDay).show();
            } else if (id == R.id.btn_query) {
                // Both strings are eight-digit yyyyMMdd, so plain string order matches date order:
                // "20170501".compareTo("20170430") is positive.
                if (sDate.compareTo(eDate) > 0) {
                    promptTrade("　　起始日期不能比结束日期晚。");
                    return;
                }

                //查询有时间限制，时间跨度大于32天时提示不可查询
                if (DzhConstCustom.getFlag() == 8678) {
                    if ((mCategory == 11148 || mCategory == 12510 || mCategory == 12024 || mCategory == 12522 || mCategory == 1)
                            && Functions.daysBetween(sDate, eDate) > 32) {
                        showMessage("查询的日期间隔不能超过32天");
                        return;
                    }
                }
                // With flag 8625 a warning dialog appears instead of a rejection. Confirming runs
                // refreshTable and cancelling does nothing. An early start date shows only the
                // first warning, even when the span also exceeds 100 days.
                if (DzhConstCustom.getFlag() == 8625) {
                    if (sDate.compareTo("20070101") < 0) {
                        promptTrade("提示", "查询起始时间过早，记录不存在可能导致查询不成功！", getString(R.string.confirm), getString(R.string.cancel), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                refreshTable();
                            }
                        }, null, null);
                        return;
                    }
                    // 时间间隔大于100天的特殊提示
                    if (Functions.daysBetween(sDate, eDate) > 100) {
                        promptTrade("提示", "查询的日期间隔超过100天，结果可能显示不全！", getString(R.string.confirm), getString(R.string.cancel), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                refreshTable();
                            }
                        }, null, null);
                        return;
                    }
                }
                // Reached only when no flag rule stopped the query.
                refreshTable();
            } else if (id == R.id.btn_codesearch) {
                // The same length rules as the keyboard search, so a partial code never reaches
                // sendTableRequest.
                if (queryObj.style == SUBJECT_GGT_QUERY) {
                    if (mEtCode.getText().toString().length() < 5) {
                        showChildToast(1);
                        return;
                    }
                } else {
                    if (mEtCode.getText().toString().length() < 6) {
                        showChildToast(0);
                        return;
                    }
                }
                clearTable();
                mCode = mEtCode.getText().toString();
                number = 1;
                sendTableRequest(true);
            } else if (id == R.id.img_calendar) {
                // Sends the current range, formatted by Util.formatDate2, to the picker activity;
                // the answer comes back in onActivityResult with request code 1.
                Intent in = new Intent();
                in.putExtra("parm_sDate", Util.formatDate2(sDate));
                in.putExtra("parm_eDate", Util.formatDate2(eDate));
                in.setClass(getActivity(), HistoryDateSelecteActivity.class);
                startActivityForResult(in, 1);
            } else if (id == R.id.img_date) {
                //选择日期
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), HistoryDateSelecteActivity.class);
                mIntent.putExtra("parm_sDate", Util.formatDate2(sDate));
                mIntent.putExtra("parm_eDate", Util.formatDate2(eDate));
                startActivityForResult(mIntent, 1);
            } else if (id == R.id.del_iv) {
                //清空输入并收起键盘
                mEtCode.setText("");
                // The setText above already fires afterTextChanged, which reloads the unfiltered
                // list; these lines move focus to the search row so the keyboard can close.
                mEtCode.clearFocus();
                search_rl.setFocusable(true);
                search_rl.setFocusableInTouchMode(true);
                delIv.setVisibility(View.GONE);
                // Hides the soft keyboard for the whole window, using the decor view token.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    };

    /**
     * Stores the picked start date without querying; the query button applies it. For example,
     * year 2017, month index 3 and day 25 give month 4 and sDate "20170425".
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int syear, int smonthOfYear, int sdayOfMonth) {
            mStartYear = syear;
            mStartMonth = smonthOfYear + 1;
            mStartDay = sdayOfMonth;
            mTvDateStart.setText(mStartYear + "-" + mStartMonth + "-" + mStartDay);
            sDate = (mStartYear * 10000 + mStartMonth * 100 + mStartDay) + "";
        }
    };

    /**
     * Mirror of the start listener for the end date; eDate is built the same way as sDate.
     */
    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int eyear, int emonthOfYear, int edayOfMonth) {
            mEndYear = eyear;
            mEndMonth = emonthOfYear + 1;
            mEndDay = edayOfMonth;
            mTvDateEnd.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);
            eDate = (mEndYear * 10000 + mEndMonth * 100 + mEndDay) + "";
        }
    };

    /**
     * Adds this page's state to the outgoing request: the date range under "1022"/"1023" for the
     * date styles, the code, the currency id under "1028", and blank "1206"/"1277" for the warrant
     * style. The result then passes through the handleQueryRequest hook.
     */
    @Override
    public DataHolder handlerQueryCategory(DataHolder data) {
        switch (queryObj.style) {
            case HISTORY_BZ_QUERY:
            case HISTORY_QUERY:
            case HISTORY_QUERY_NEW:
            case HISTORY_CANCEL_QUERY:
            case FUND_HISTORY_QUERY:
            case FUND_HISTORY_BZ_QUERY:
            case TRANSFER_HISTORY_BZ_QUERY:
                data.setString("1022", sDate)
                        .setString("1023", eDate);
                break;
            default:
                break;
        }

        //设置请求参数中的代码
        if (queryObj.style == SUBJECT_TEXT_QUERY || queryObj.style == SUBJECT_GGT_QUERY) {
            // The function id is compared as a string; function 11916 takes the code under "1090",
            // and every other function takes it under "1036".
            if (data.getFunc().equals(String.valueOf(11916))) {
                data.setString("1090", mCode);
            } else {
                data.setString("1036", mCode);
            }
        }

        // mSpBz is assigned only in these two styles, so this read is limited to them.
        if (queryObj.style == HISTORY_BZ_QUERY || queryObj.style == FUND_HISTORY_BZ_QUERY) {
            data.setInt("1028", TradeHelper.getCurrenceId(mSpBz.getCurrentItem()));
        }

        if(queryObj.style == SUBJECT_QKCX_QUERY){
            data.setString("1206", "").setString("1277", "");
        }

        return handleQueryRequest(data);
    }

    /**
     * Last step of handlerQueryCategory; as written it returns the request unchanged.
     */
    public DataHolder handleQueryRequest(DataHolder data) {
        return data;
    }

    /**
     * 刷新前清除代码查询的专用数据
     */
    @Override
    public void clearSthElseBefRefresh() {
        // Only the code search styles keep extra filter state, so the other styles have nothing to
        // reset.
        if (queryObj.style == SUBJECT_TEXT_QUERY || queryObj.style == SUBJECT_GGT_QUERY) {
            mEtCode.setText("");
            mCode = "";
        }
    }

    @Override
    public void sendFirstRequest() {
        // Plain and code styles load at once; the fund and transfer styles first restore a range
        // from a tab or from the saved dates.
        switch (queryObj.style) {
            case HISTORY_QUERY:
            case DIRECT_QUERY:
            case CANCEL_QUERY:
            case HISTORY_BZ_QUERY:
            case SUBJECT_TEXT_QUERY:
            case SUBJECT_GGT_QUERY:
            case HISTORY_CANCEL_QUERY:
            case SUBJECT_QKCX_QUERY:
                sendTableRequest(true);
                break;
            case FUND_HISTORY_QUERY:
            case FUND_HISTORY_BZ_QUERY:
            case TRANSFER_HISTORY_BZ_QUERY:
                //转账查询不需要时间选择时，直接以结束日期查询
                if (queryObj.style == TRANSFER_HISTORY_BZ_QUERY && !BankHelper.sIsNeedDate.equals("1")) {
                    // Without date selection the transfer query uses TradeHelper.getEndDate as
                    // both the start and the end.
                    sDate = TradeHelper.getEndDate();
                    eDate = TradeHelper.getEndDate();
                    setDateShowInfo();
                    refreshTable();
                    break;
                }
                // Resetting tabIndex keeps the same-tab guard in TabOnClickListener from
                // swallowing the replayed click.
                tabIndex = -1;//重置index 为tab选择
                // The inherited mTabPostion replays tab 0, 1 or 2, or -1 restores the inherited
                // query_sdate/query_edate range; any other value sends no request.
                if (mTabPostion == 0) {
                    tab_week.callOnClick();
                } else if (mTabPostion == 1) {
                    tab_one_month.callOnClick();
                } else if (mTabPostion == 2) {
                    tab_three_month.callOnClick();
                } else if (mTabPostion == -1) {
                    sDate = query_sdate;
                    eDate = query_edate;
                    setDateShowInfo();//展示选择期的时间
                    refreshTable();
                }
                break;

            default:
                sendTableRequest(true);
                break;
        }
    }

    /**
     * Shows a fixed message by code: DIRECT_QUERY's value 2 means the start is later than the end,
     * 1 means incomplete dates, 0 means both dates are required, and any other value shows
     * nothing.
     */
    public void Prompt(int i) {
        switch (i) {
            case DIRECT_QUERY:
                promptTrade("　　起始日期,不能比结束日期晚。");
                break;
            case 1:
                promptTrade("　　起始日期、结束日期未填写完整。");
                break;
            case 0:
                promptTrade("　　起始日期和结束日期都必须填写。");
                break;
            default:
                break;
        }
    }

    /**
     * Takes effect only if called before createSubjectQueryView sets the hint.
     */
    public void setCodeType(int type) {
        codeType = type;
    }

    public NormalQueryObj getNormalQueryObj() {
        return queryObj;
    }

    /**
     * Current start date as an eight-digit yyyyMMdd string.
     */
    public String getsDate() {
        return sDate;
    }

    public String geteDate() {
        return eDate;
    }

    /**
     * Settings read by initView and the request builders. A new object has style 0, which matches
     * no style constant.
     */
    public static class NormalQueryObj {
        /**
         * 查询类型编号
         */
        public int style;

        /**
         * 起止日期，以相对今天的天数记录
         */
        public int startDate = 0;
        /**
         * Day offset from today, converted by TradeHelper.getDate; 0 means today and -6 means six
         * days ago.
         */
        public int endDate = 0;

    }

    /**
     * Called by the confirm button of the warrant-exercise bar; it does nothing here.
     */
    public void confirmClick() {

    }

    /**
     * 设置选择时间后的展示效果
     */
    @SuppressLint("ResourceAsColor")
    private void setDateShowInfo() {
        // Unlike setDate, this also clears all three tab highlights, because a custom range
        // matches no preset. "20170425" and "20170501" display as "2017年4月25日——2017年5月1日".
        int mStartYear1 = Integer.parseInt(sDate.substring(0, 4));
        int mStartMonth1 = Integer.parseInt(sDate.substring(4, 6));
        int mStartDay1 = Integer.parseInt(sDate.substring(6, 8));
        int mEndYear1 = Integer.parseInt(eDate.substring(0, 4));
        int mEndMonth1 = Integer.parseInt(eDate.substring(4, 6));
        int mEndDay1 = Integer.parseInt(eDate.substring(6, 8));
        dateShowTv.setText(mStartYear1 + "年" + mStartMonth1 + "月" + mStartDay1 + "日——" + mEndYear1 + "年" + mEndMonth1 + "月" + mEndDay1 + "日");
        ll_show_date.setVisibility(View.VISIBLE);
        tab_week.setBackgroundResource(0);
        // Needs the fragment to be attached, since colors are read through getActivity().
        tab_week.setTextColor(getActivity().getResources().getColor(R.color.fundtxtcolor));
        tab_one_month.setBackgroundResource(0);
        tab_one_month.setTextColor(getActivity().getResources().getColor(R.color.fundtxtcolor));
        tab_three_month.setBackgroundResource(0);
        tab_three_month.setTextColor(getActivity().getResources().getColor(R.color.fundtxtcolor));
        // Saving mTabIndex -1 together with the dates tells FundNewFragmentActivity that the last
        // choice was a custom range and not a tab.
        if (getActivity() instanceof FundNewFragmentActivity) {
            ((FundNewFragmentActivity) getActivity()).mTabIndex = -1;
            //记录选择的时间 下次进入需要使用
            ((FundNewFragmentActivity) getActivity()).mStartDate = sDate;
            ((FundNewFragmentActivity) getActivity()).mEndDate = eDate;
        }
    }

    /**
     * Reacts only to resultCode 1, whatever the requestCode. It expects "startdate" and "enddate"
     * extras written as year-month-day joined by "-".
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            tabIndex = -1;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // These locals hide the fields; the fields are assigned further down through
                // this.sDate and this.eDate after formatDate.
                String sDate = bundle.getString("startdate");
                String eDate = bundle.getString("enddate");

                // 分解出日期：
                String[] sDates = sDate.split("-");
                String[] eDates = eDate.split("-");
                // Styles with their own date text views update them here; the fund and transfer
                // styles show the range through setDateShowInfo after the reload.
                if (queryObj.style != FUND_HISTORY_QUERY && queryObj.style != FUND_HISTORY_BZ_QUERY && queryObj.style != TRANSFER_HISTORY_BZ_QUERY) {
                    mTvDateStart.setText(sDates[0] + "年" + sDates[1] + "月"
                            + sDates[2] + "日");
                    mTvDateEnd.setText(eDates[0] + "年" + eDates[1] + "月"
                            + eDates[2] + "日");
                }
                this.sDate = formatDate(sDate);
                this.eDate = formatDate(eDate);
                //设置 PushManager
                if (getActivity() != null && getActivity() instanceof BaseActivity)
                    PushManager.getInstance().setCurrentActivity((BaseActivity) getActivity());
                // The reload uses the new range before the date strip is redrawn.
                refreshTable();
                //基金 和 具有关联银行的 日期 展示
                if (queryObj.style == FUND_HISTORY_QUERY || queryObj.style == FUND_HISTORY_BZ_QUERY || queryObj.style == TRANSFER_HISTORY_BZ_QUERY) {
                    setDateShowInfo();
                }
            }
        }
    }

    /**
     * Type 0 asks for a full 6-digit code and type 1 for a full 5-digit code; any other type
     * returns without showing the toast.
     */
    public void showChildToast(int type) {
        Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        switch (type) {
            case 0:
                toast.setText("请输入完整的6位代码！");
                break;
            case 1:
                toast.setText("请输入完整的5位代码！");
                break;
            default:
                return;
        }
        toast.show();
    }

    /**
     * Enables row checkboxes only for the warrant-exercise style, acting on the inherited table
     * field rather than the parameter.
     */
    @Override
    public void tableLayoutSetAgain(TableLayoutGroup tableLayout) {
        if (queryObj.style == SUBJECT_QKCX_QUERY) {
            this.tableLayout.setCanCheck(true);
        }
    }


    /**
     * Routes a row tap by style, either to the handleTableRowClick hook or to the gotoInfo detail
     * popup.
     */
    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int rowIndex, String[] Titles, String[] mStrIdxArray) {

        switch (queryObj.style) {
            case HISTORY_QUERY:
            case DIRECT_QUERY:
            case SUBJECT_TEXT_QUERY:
            case HISTORY_BZ_QUERY:
            case FUND_HISTORY_BZ_QUERY:
                // Category 6 goes to the subclass hook instead of the generic popup.
                if (mCategory == 6) {
                    handleTableRowClick(tableLayoutData, rowIndex, Titles, mStrIdxArray);
                }else {
                    gotoInfo(tableLayoutData, rowIndex, Titles, mStrIdxArray);
                }
                break;

            case CANCEL_QUERY:
            case HISTORY_CANCEL_QUERY:
            case HISTORY_QUERY_NEW:
                handleTableRowClick(tableLayoutData, rowIndex, Titles, mStrIdxArray);
                break;
            case SUBJECT_GGT_QUERY:
                // DzhConstCustom.isSupportNewVersionGgt picks between the hook and the generic
                // popup.
                if (DzhConstCustom.isSupportNewVersionGgt()) {
                    handleTableRowClick(tableLayoutData, rowIndex, Titles, mStrIdxArray);
                } else {
                    gotoInfo(tableLayoutData, rowIndex, Titles, mStrIdxArray);
                }
                break;
            // Rows in this style are chosen with checkboxes, so a tap does nothing.
            case SUBJECT_QKCX_QUERY:
                break;
            case FUND_HISTORY_QUERY:
                handleTableRowClick(tableLayoutData, rowIndex, Titles, mStrIdxArray);
                break;
            default:
                gotoInfo(tableLayoutData, rowIndex, Titles, mStrIdxArray);
                break;
        }
    }

    /**
     * Shows the tapped row as key/value pairs. It uses the inherited headers for labels and fields
     * for keys, which are parallel arrays. An empty or missing row shows nothing.
     */
    public void gotoInfo(TableLayoutGroup.TableLayoutData tableLayoutData, int rowIndex,
                          String[] Titles, String[] mStrIdxArray) {

        final String[] dictHead = headers;
        final String dict[] = fields;//字段排序

        Hashtable<String, String> data = getmTradeData(rowIndex);
        // The popup is rebuilt only when it does not exist; on later taps only the values below
        // are refilled.
        if (data != null && data.size() > 0) {
            int mDictNum = dictHead.length;
            if (mPopupWindow == null) {
                View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fund_detail_popwin, null);
                LinearLayout mLayout = (LinearLayout) mView;
                TableLayout table_layout = (TableLayout) mLayout.findViewById(R.id.auto_table);
                TableRow[] childRow = new TableRow[mDictNum];
                CustomTextView[] key_tv = new CustomTextView[mDictNum];
                value_tv = new CustomTextView[mDictNum];
                for (int i = 0; i < dictHead.length; i++) {
                    childRow[i] = new TableRow(getActivity());
                    childRow[i].setGravity(Gravity.CENTER);
                    key_tv[i] = new CustomTextView(getActivity());
                    // Width 0 with weight 1 on both cells splits each row evenly between key and
                    // value.
                    key_tv[i].setWidth(0);
                    TableRow.LayoutParams param = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
                    key_tv[i].setLayoutParams(param);
                    key_tv[i].setTextColor(0xff6478b5);
                    key_tv[i].setGravity(Gravity.LEFT);
                    key_tv[i].setMaxSize(16);
                    key_tv[i].setPadding(50, 5, 10, 5);
                    childRow[i].addView(key_tv[i]);
                    key_tv[i].setText(dictHead[i]);

                    value_tv[i] = new CustomTextView(getActivity());
                    value_tv[i].setWidth(0);
                    TableRow.LayoutParams param2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
                    value_tv[i].setLayoutParams(param2);
                    value_tv[i].setTextColor(getActivity().getResources().getColor(R.color.black));
                    value_tv[i].setGravity(Gravity.LEFT);
                    value_tv[i].setMaxSize(16);
                    value_tv[i].setPadding(50, 5, 50, 5);
                    childRow[i].addView(value_tv[i]);
                    value_tv[i].setText("--");

                    table_layout.addView(childRow[i]);
                }
                mPopupWindow = new SelfPopwindow(getActivity());
                mPopupWindow.setCapitalRootView(mLayout);
                mPopupWindow.setTitle("详情");
            }

            // Values that are null or blank after trim show "--"; other values are formatted per
            // field by TradeHelper.changeWithFields.
            for (int i = 0; i < mDictNum; i++) {
                if (!TextUtils.isEmpty(Functions.nonNull(data.get(dict[i])).trim())) {
                    value_tv[i].setText(TradeHelper.changeWithFields(dict[i], data.get(dict[i])));
                } else {
                    value_tv[i].setText("--");
                }
            }
            mPopupWindow.showPopupWindow(getActivity().getWindow().getDecorView());
        }
    }

    /**
     * Hook for styles that handle row taps themselves; it does nothing here.
     */
    public void handleTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int rowIndex, String[] Titles, String[] mStrIdxArray) {
    }


    /**
     * Each preset tab sets the end to today and the start to its override offset, or else to -6,
     * -30 or -90 days. It then redraws the strip, highlights itself, records tabIndex and reloads.
     * Tapping the active tab returns at once with no reload.
     */
    public class TabOnClickListener implements View.OnClickListener {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.week) {
                if (tabIndex == 0) {
                    return;
                }
                if (day1 != 0) {
                    sDate = TradeHelper.getDate(day1);
                } else {
                    sDate = TradeHelper.getDate(DATE_WEEK_BEFORE);
                }
                eDate = TradeHelper.getDate(DATE_TODAY);
                setDate();
                tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
                tab_week.setTextColor(Color.WHITE);
                tab_one_month.setBackgroundResource(0);
                tab_one_month.setTextColor(getActivity().getResources().getColor(R.color.card_item_date_bg));
                tab_three_month.setBackgroundResource(0);
                tab_three_month.setTextColor(getActivity().getResources().getColor(R.color.card_item_date_bg));
                tabIndex = 0;
                refreshTable();
            } else if (id == R.id.one_month) {
                if (tabIndex == 1) {
                    return;
                }
                if (day2 != 0) {
                    sDate = TradeHelper.getDate(day2);
                } else {
                    sDate = TradeHelper.getDate(DATE_MONTH_BEFORE);
                }
                eDate = TradeHelper.getDate(DATE_TODAY);
                setDate();
                tab_one_month.setBackgroundResource(R.drawable.card_item_history_date_selector);
                tab_one_month.setTextColor(Color.WHITE);
                tab_week.setBackgroundResource(0);
                tab_week.setTextColor(getActivity().getResources().getColor(R.color.card_item_date_bg));
                tab_three_month.setBackgroundResource(0);
                tab_three_month.setTextColor(getActivity().getResources().getColor(R.color.card_item_date_bg));
                tabIndex = 1;
                refreshTable();
            } else if (id == R.id.three_month) {
                if (tabIndex == 2) {
                    return;
                }
                if (day3 != 0) {
                    sDate = TradeHelper.getDate(day3);
                } else {
                    // Default three-month start offset, used when day3 is 0.
                    sDate = TradeHelper.getDate(-90);
                }
                eDate = TradeHelper.getDate(DATE_TODAY);
                setDate();
                tab_three_month
                        .setBackgroundResource(R.drawable.card_item_history_date_right);
                tab_three_month.setTextColor(Color.WHITE);
                tab_week.setBackgroundResource(0);
                tab_week.setTextColor(getActivity().getResources().getColor(R.color.card_item_date_bg));
                tab_one_month.setBackgroundResource(0);
                tab_one_month.setTextColor(getActivity().getResources().getColor(R.color.card_item_date_bg));
                tabIndex = 2;
                refreshTable();
            }
            // Reached only after a tab actually switched, because the same-tab guards return
            // before this point.
            if (getActivity() instanceof FundNewFragmentActivity) {
                //记录转账Tab选择
                ((FundNewFragmentActivity) getActivity()).mTabIndex = tabIndex;
            }
        }
    }

    /**
     * 设置默认时间
     */
    public void setTabDate(String mDateName1, String mDateName2, String mDateName3, int mDay1, int mDay2, int mDay3) {
        // Names are applied once when the fund header is built, while the offsets are read on
        // every tab click.
        this.dateName1 = mDateName1;
        this.dateName2 = mDateName2;
        this.dateName3 = mDateName3;
        this.day1 = mDay1;
        this.day2 = mDay2;
        this.day3 = mDay3;
    }

    /**
     * Redraws only the range text and shows the strip, leaving tab styling to the caller. This
     * differs from setDateShowInfo, which also clears highlights.
     */
    private void setDate() {
        int mStartYear1 = Integer.parseInt(sDate.substring(0, 4));
        int mStartMonth1 = Integer.parseInt(sDate.substring(4, 6));
        int mStartDay1 = Integer.parseInt(sDate.substring(6, 8));

        int mEndYear1 = Integer.parseInt(eDate.substring(0, 4));
        int mEndMonth1 = Integer.parseInt(eDate.substring(4, 6));
        int mEndDay1 = Integer.parseInt(eDate.substring(6, 8));
        dateShowTv.setText(mStartYear1 + "年" + mStartMonth1 + "月" + mStartDay1 + "日——" + mEndYear1 + "年" + mEndMonth1 + "月" + mEndDay1 + "日");
        ll_show_date.setVisibility(View.VISIBLE);
    }


    /**
     * 更新编辑控件的内容
     */
    public final Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Re-sets the bank list with the current selection so the dropdown redraws with the
            // same item chosen.
            if (mBankName_three != null) {
                mBankName_three.setDropDownListData(mBankName_three.getDataList(),
                        mBankName_three.getSelectedItemPosition(), false);
            }
        }
    };

    /**
     * When the page is hidden and a bank dropdown exists, the list is refreshed 500 ms later
     * through messageHandler; message code 0 is not checked by the handler.
     */
    @Override
    public void onFragmentChanged(boolean show) {
        super.onFragmentChanged(show);
        if (!show) {
            if (null != mBankName_three) {
                messageHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }
}
