/*
 * Shows corporate-action records for a shareholder account, either as a pull-to-refresh card list
 * or as a scrolling table, and lets the user open a follow-up screen for a chosen record. Four
 * radio buttons set the business state held in butState. "H63" goes out as request 12816 with the
 * 12817 columns, and every other state goes out as request 12818 with the 12819 columns and the
 * state in field 1738. Each query reads the code field, the paging pair new_beginID/number and the
 * date range sDate/eDate. handleResponse inserts the returned rows into both the table and the
 * list adapter at new_beginID. The first query waits for the first pre-draw, because it needs the
 * list view and adapter that initData creates in a fixed order.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.ggtnew.BehaviorDeclareNew;
import com.android.dazhihui.ui.delegate.screen.ggtnew.SerMap;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Activity holding all query and paging state. The table callbacks, the list pull callback and the
 * network callbacks all read and change the same counters, so they must be changed together.
 */
public class BehaviorInfo extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private RadioButton cashBut;
    private ListView itemListView;
    private DzhRefreshListView refreshListView;
    private View line;
    private NewInfoAdapter infoAdapter;
    private DzhHeader mCustomTitle;
    private TableLayoutGroup mTableLayout;
    /**
     * Starts as ORIGINAL, which shows the card list. The header button flips it and stores the new
     * value through SettingManager.
     */
    private QueryStyle queryStyle = QueryStyle.ORIGINAL;

    private EditText mCodeEt;
    private RadioButton purchaseBut;
    private RadioButton exerciseBut;
    private RadioButton prospectusBut;
    private String[] headers;
    private String[] fields;
    private String code;
    private String accountType;
    private String accountCode;
    /**
     * Each field holds the latest request of its kind. handleResponse compares by identity, so a
     * reply to an earlier, replaced request is ignored.
     */
    private TradeNioRequest request_12816;
    private TradeNioRequest request_12818;
    /**
     * Business state of the checked radio button, "H66" after initData. "H63" switches requests
     * and columns to the 12816/12817 pair, and any other value uses 12818/12819. The state is also
     * attached to each request as extra data.
     */
    private String butState;
    private LinearLayout timePickerLayout;
    private Button mBtnQuery;
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private TextView mTvDateStart;
    private TextView mTvDateEnd;
    private LinearLayout mLlDateStart;
    private LinearLayout mLlDateEnd;
    private TextView tab_week;
    private TextView tab_one_month;
    private TextView tab_three_month;
    private ImageView img_SelectDate;
    private LinearLayout ll_show_date;

    private TextView dateShowTv;

    /**
     * Sent as field 1277: 20 for a fresh query or a top reload, 10 for each load-more.
     */
    private int number = 20; //默认每页请求数量为20
    /**
     * Row offset the card list asks for next. It is advanced before the reply arrives and is
     * rolled back to new_beginID on a timeout or a network error.
     */
    public int loadedCount = 20;//已经加载了的条目
    private int curPage;
    private int totalPage;
    private int totalNumber;
    /**
     * Only used while totalCount is -1. It is true when a reply returns exactly number rows, e.g.
     * 20 of 20, and false for a short page such as 13 of 20.
     */
    private boolean hasMoreData;    // 是否还有更多数据可加载

    /**
     * Start offset sent as field 1206, and the position at which returned rows are inserted into
     * the table and the adapter.
     */
    private int new_beginID = 0; //起始ID
    private int old_beginID = 0;
    private int type;

    private final int DATE_TODAY = 0;    // 今日
    /**
     * Day offsets passed to TradeHelper.getDate. Today plus an offset of -6 gives the default week
     * range.
     */
    private final int DATE_WEEK_BEFORE = -6;    // 一周前
    /**
     * Range bounds in yyyyMMdd form. They stay empty when no date controls are inflated. compareTo
     * orders them as dates only because both have eight digits.
     */
    private String sDate = "", eDate = "";
    public int rowCount = 0;
    // 服务器返回的总条数，-1表示总数未知
    public int totalCount = -1;

    private String[][] data = null;
    private int[][] colors = null;
    /**
     * Last tapped table row and its data, recorded by the row click listener.
     */
    private int mClickedRow;
    private TableLayoutGroup.TableLayoutData taladata;

    /**
     * Optional day offsets for the three range tabs. While an offset is zero, its tab falls back
     * to -6, -30 or -90.
     */
    private int day1;
    private int day2;
    private int day3;
    /**
     * Highlighted range tab: 0 for the week, 1 for one month, 2 for three months, or -1 after a
     * custom range. Tapping the tab that is already selected does nothing.
     */
    public int selectedTab = -1;

    /**
     * Guards the pre-draw listener so that initData runs once, even though the listener stays
     * registered.
     */
    private boolean hasMeasured = false;

    @Override
    public void init(Bundle savedInstanceState) {
        // Views are looked up before listeners are attached. The first query is deferred to the
        // first pre-draw.
        setContentView(R.layout.hgt_behaviorinfo_layout);
        findViews();
        registerListeners();
    }

    @Override
    public void getTitle(DzhHeader title) {
        mCustomTitle = title;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Consumes every touch event that reaches the activity itself.
        return true;
    }

    @Override
    public void onOptionMenuSelect(int item) {
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void createTitleObj(Context con, DzhHeader.TitleObjects obj) {
        // Flag 8615 selects the alternative title text. All other flags share the default title.
        String desc =  DzhConstCustom.getFlag() == 8615 ? "公司通知信息" : "公司行为信息";
        obj.style = 40;
        obj.mTitle = desc;
        obj.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes the screen and tag 2 switches between the card list and the table. Other
        // tags do nothing.
        int nType = (Integer) v.getTag();
        if (nType == 0) {
            this.finish();
        } else if (nType == 2) {
            // 1 - value turns 0 into 1 and 1 into 0. The style is then read back from
            // SettingManager, so the field and the stored setting agree.
            SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
            queryStyle = SettingManager.getInstance().getQueryStyle();
            if (queryStyle == QueryStyle.ORIGINAL) {
                // ORIGINAL, which shows the list, gets the card icon. The table style gets the
                // list icon.
                mCustomTitle.setMoreImage(this.getResources().getDrawable(R.drawable.card));
            } else {
                mCustomTitle.setMoreImage(this.getResources().getDrawable(R.drawable.list));
            }
            showTableOrListView(queryStyle);
        }
        return false;
    }

    /**
     * Exactly one of the two views is visible after this call. ORIGINAL shows the pull-to-refresh
     * list and any other style shows the table. The null checks skip a view that has not been
     * looked up.
     */
    public void showTableOrListView(QueryStyle queryStyle) {
        if (queryStyle == QueryStyle.ORIGINAL) {
            if (mTableLayout != null) {
                mTableLayout.setVisibility(View.GONE);
            }
            if (refreshListView != null) {
                refreshListView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTableLayout != null) {
                mTableLayout.setVisibility(View.VISIBLE);
            }
            if (refreshListView != null) {
                refreshListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 控件初始化
     */
    private void findViews() {
        mCustomTitle = (DzhHeader) this.findViewById(R.id.behaviorInfo_mainmenu_upbar);
        // The header is created with this activity as both title creator and click listener.
        mCustomTitle.create(this, this);
        cashBut = (RadioButton) findViewById(R.id.behavior_bt1);
        purchaseBut = (RadioButton) findViewById(R.id.behavior_bt2);
        exerciseBut = (RadioButton) findViewById(R.id.behavior_bt3);
        prospectusBut = (RadioButton) findViewById(R.id.behavior_bt4);
        line = findViewById(R.id.behaviorInfo_line);
        line.setVisibility(View.VISIBLE);
        mCodeEt = (EditText) findViewById(R.id.behaviorInfo_inputCodeEdt);
        timePickerLayout = (LinearLayout) findViewById(R.id.timePickerLayout);
        // Date controls depend on the build flag. 8615 gets start and end date pickers. 8661,
        // 8677, 8606 and 8646 get the week/month/three-month tabs. Other flags inflate neither, so
        // sDate and eDate stay empty and are sent empty.
        if(DzhConstCustom.getFlag() == 8661){
            timePickerLayout.setVisibility(View.VISIBLE);
            initTimePickerStyle2();
        }else if(DzhConstCustom.getFlag() == 8615){
            timePickerLayout.setVisibility(View.VISIBLE);
            initTimePickerStyle1();
            // 隐藏查询按钮
            mBtnQuery.setVisibility(View.GONE);
        }else if(DzhConstCustom.getFlag() == 8677
                || DzhConstCustom.getFlag() == 8606
                || DzhConstCustom.getFlag() == 8646) {
            timePickerLayout.setVisibility(View.VISIBLE);
            initTimePickerStyle2();
        }
        mTableLayout = (TableLayoutGroup) findViewById(R.id.behaviorInfo_framelayout);
        refreshListView = (DzhRefreshListView)findViewById(R.id.cardlist_listview);
        // headers has not been assigned yet at this point. The visible columns come from
        // setHeader12817 or setHeader12819 once initData runs.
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
        mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));;
        mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));

        // Table paging: pulling down reloads from the top, and pulling up loads ten more rows from
        // the row index the table passes in.
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            public void loadingUp() {
                // A top reload asks for 20 rows from offset 0. handleResponse inserts the reply at
                // 0.
                number = 20;

                // 下拉表格而得到的新数据，实际上是上方的
                new_beginID = 0;
                // The request type follows butState, so a reload keeps the columns of the current
                // button.
                if(butState.equals("H63")){
                    sendBehaviorInfo();
                }else{
                    sendBehaviorInfoWithState();
                }
            }

            public void loadingDown(int startRow) {
                if (totalCount == -1) { // 总数未知时按hasMoreData判断
                    if (hasMoreData == true) {
                        number = 10;

                        // 上拉表格得到的新数据，实际上是下边的
                        new_beginID = startRow;
                        if(butState.equals("H63")){
                            sendBehaviorInfo();
                        }else{
                            sendBehaviorInfoWithState();
                        }
                    } else {
                        mTableLayout.finishLoading();
                    }
                } else if (startRow >= totalCount) {
                    mTableLayout.finishLoading();
                } else {
                    number = 10;
                    new_beginID = startRow;
                    if(butState.equals("H63")){
                        sendBehaviorInfo();
                    }else{
                        sendBehaviorInfoWithState();
                    }
                }
            }
        });

        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData tableData) {
            }

            @Override
            public void onTableHeaderClick(int columnIndex) {
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableData, int rowIndex, int columnIndex) {
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData tableData, int rowIndex) {
                // The tap is only remembered here. It starts no query and no navigation.
                mClickedRow = rowIndex;
                taladata = tableData;
            }
        });

        // The first query is sent from the first pre-draw of line rather than from init, so it
        // runs after the layout has been inflated and laid out.
        line.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    number = 20;
                    hasMeasured = true;
                    initData();
                }

                // Returning true lets every draw proceed. The hasMeasured flag, not removal of the
                // listener, limits initData to one call.
                return true;
            }
        });
        // Codes are capped at five characters, the only length the senders pass on. Any other
        // length is sent as an empty code.
        mCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        mCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action takes the same path as the query button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    confirm();
                }
                return false;
            }
        });

        mCodeEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching five characters queries at once. The keyboard is hidden, old rows are
                // cleared and the column set for the current butState is reloaded before sending.
                // This also fires when initData puts a code into the field.
                if (s.length() == 5) {
                    code = s.toString();
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
                    resetTableLayout();
                    if(butState.equals("H63")){
                        setHeader12817();
                        sendBehaviorInfo();
                    }else{
                        setHeader12819();
                        sendBehaviorInfoWithState();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // The pull indicator is ended before any check, so it stops even when the reply is
        // rejected below.
        refreshListView.onRefreshComplete(true);
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        // Identity comparison: only replies to the most recent 12816 or 12818 request are handled.
        if (request == request_12816 || request == request_12818) {

            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (!dataHolder.isOK()) {
                // The server message is shown and no rows are added.
                promptTrade(dataHolder.getMessage());
                return;
            }
            // The extra data is the state the request was sent for. If the user has switched
            // buttons since then, the reply is dropped instead of filling the new tab with rows of
            // the old one.
            Object str = request.getExtraData();
            if(!str.toString().equals(butState)){
                return;
            }
            rowCount = dataHolder.getRowCount();

            // The no-record background is used only when the reply is empty and nothing is loaded
            // yet. An empty load-more page keeps the existing rows and adds nothing.
            if (rowCount == 0 && mTableLayout.getDataModel().size() <= 0) {
                mTableLayout.setBackgroundResource(R.drawable.norecord);
                itemListView.setBackgroundResource(R.drawable.norecord);
                return;
            } else {
                mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
                itemListView.setBackgroundColor(getResources().getColor(R.color.white));
                
            	List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<TableLayoutGroup.TableLayoutData>();
                int[][] rowColors = new int[rowCount][];
                if (rowCount > 0) {
                    // totalCount is refreshed from field 1289 on every non-empty reply. When that
                    // yields -1, more pages are assumed exactly when a full page of number rows
                    // came back.
                    if ((totalCount = dataHolder.getInt("1289")) == -1) {
                        if (rowCount == number) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                    }
                    
                    for (int i = 0; i < rowCount; i++) { // 一条数据
                        TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
                        // Each row gets one value per column, read through fields[j]. headers and
                        // fields must therefore be the parallel pair set by the same setHeader
                        // call.
                        String[] values = new String[headers.length];// 行数据
                        int[] stockHeaderColors = new int[headers.length];// 单元格颜色数组
                        for (int j = 0; j < headers.length; j++) {// 列数
                            try {
                                // A missing or unreadable field becomes "-" instead of failing the
                                // whole row.
                                values[j] = dataHolder.getString(i, fields[j]).trim();
                            } catch (Exception e) {
                                values[j] = "-";
                            }
                            // Every value, including the "-" placeholder, is passed through
                            // TradeHelper.changeWithFields with its field key.
                            values[j] = TradeHelper.changeWithFields(fields[j], values[j]);
                            stockHeaderColors[j] = this.getResources().getColor(R.color.list_header_text_color);
                        }
                        data.rowData = values;
                        data.rowColor = stockHeaderColors;
                        dataModel.add(data);
                        rowColors[i] = stockHeaderColors;
                    }
                    // The table and the list adapter receive the same rows at the same offset
                    // new_beginID, so both views stay in step whichever one is visible.
                    refreshDataHolder(dataHolder, new_beginID);
                    mTableLayout.refreshData(dataModel, new_beginID);
                    infoAdapter.setColors(rowColors);
                    infoAdapter.addDataList(dataHolder, new_beginID);
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // A failed load-more rolls loadedCount back to the offset it requested, so the next pull
        // asks for the same page. For example, a pull that moved loadedCount from 20 to 30 with
        // new_beginID 20 returns it to 20.
        if (request == request_12816 || request == request_12818) {
            if (refreshListView.isRefreshing()) {
                loadedCount = new_beginID;
            }
            refreshListView.onRefreshComplete(true);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        // Same rollback as handleTimeout, for a network failure.
        if (request == request_12816 || request == request_12818) {
            if (refreshListView.isRefreshing()) {
                loadedCount = new_beginID;
            }
            refreshListView.onRefreshComplete(true);
        }
    }

    private void initData() {
        // The launching intent must carry extras. sh_sz_type, AccountType, AccountCode and code
        // are read from them.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        type = bundle.getInt("sh_sz_type");

        accountType = bundle.getString("AccountType");
        accountCode = bundle.getString("AccountCode");
        // Type 1 relabels the buttons. exerciseBut stays visible only when the trade flag is 10 or
        // 11; otherwise three choices remain.
        if(type == 1){
            if(DzhConstCustom.getTradeGtflag() != 10 && DzhConstCustom.getTradeGtflag() != 11){
                exerciseBut.setVisibility(View.GONE);
                cashBut.setText("红利选择权");
                purchaseBut.setText("收购保管");
                prospectusBut.setText("配股认购");
            }else{
                cashBut.setText("红利选择权");
                purchaseBut.setText("收购保管");
                exerciseBut.setText("供股申报");
                prospectusBut.setText("公开配售");
            }
        }
        // H66 is the state of cashBut (behavior_bt1), the button the first query is made for.
        butState = "H66";

        code = bundle.getString("code");
        // initRefreshListView must run before setHeader12819. initInfoAdapter attaches its adapter
        // to itemListView, which only exists after that call.
        initRefreshListView();
        showTableOrListView(QueryStyle.ORIGINAL);
        setHeader12819();

        // A five-character code is put into the field, and the text watcher sends the first query.
        // setSelection only moves the cursor to the end.
        if (code != null && code.length() == 5) {
            mCodeEt.setText(code);
            mCodeEt.setSelection(mCodeEt.getText().length());
        }

        // Otherwise the query goes out directly. butState was just set to H66, so the 12819 branch
        // is the one taken here.
        if (code == null || code.length() < 5) {
        	if(butState.equals("H63")){
        	    setHeader12817();
        		sendBehaviorInfo();
        	}else{
        	    setHeader12819();
        		sendBehaviorInfoWithState();
        	}
        }
    }

    private void registerListeners() {
        // Same five-character cap as in findViews. One listener instance serves all four buttons.
        mCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        mCodeEt.setHint("请输入证券代码");
        mCodeEt.setHintTextColor(Color.GRAY);
        cashBut.setOnCheckedChangeListener(chceckListener);
        purchaseBut.setOnCheckedChangeListener(chceckListener);
        exerciseBut.setOnCheckedChangeListener(chceckListener);
        prospectusBut.setOnCheckedChangeListener(chceckListener);
    }

    private CompoundButton.OnCheckedChangeListener chceckListener = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // Only the newly checked button acts. The button losing its check also fires with
            // false, which is ignored, so one switch sends one query.
            if (arg1) {
                resetTableLayout();
                // Every state starts from the 12819 columns. Only behavior_bt2 (H63) swaps in the
                // 12817 columns before sending.
                setHeader12819();
                switch (arg0.getId()) {
                    case R.id.behavior_bt1:
                        butState = "H66";
                        sendBehaviorInfoWithState();
                        break;
                    case R.id.behavior_bt2:
                        butState = "H63";
                        setHeader12817();
                        sendBehaviorInfo();
                        break;
                    case R.id.behavior_bt3:
                        butState = "H65";
                        sendBehaviorInfoWithState();
                        break;
                    case R.id.behavior_bt4:
                        butState = "H64";
                        sendBehaviorInfoWithState();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 重置表格和列表数据
     */
    private void resetTableLayout() {
        // Restores first-page paging: offset 0, 20 rows, and loadedCount matching that page. The
        // next reply then fills the cleared views from the top.
        infoAdapter.clearData();
        mTableLayout.clearDataModel();
        new_beginID = 0;
        old_beginID = 0;
        number = 20;
        loadedCount = 20;
        mTableLayout.postInvalidate();
    }

    private void setHeader12817(){
        // The dictionary returns two rows: display headers in row 0 and the matching response
        // field keys in row 1.
        String[][] allHeaders = AWalkingDictionary.getHeadersAndFields("12817");
        headers = allHeaders[0];
        fields = allHeaders[1];
        mTableLayout.setHeaderColumn(headers);
        mTableLayout.postInvalidate();
        // A fresh adapter is built so its dictionary matches the new columns. Rows held by the
        // previous adapter are dropped with it.
        initInfoAdapter();
    }

    private void setHeader12819(){
        String[][] allHeaders = AWalkingDictionary.getHeadersAndFields("12819");
        headers = allHeaders[0];
        fields = allHeaders[1];
        mTableLayout.setHeaderColumn(headers);
        mTableLayout.postInvalidate();
        initInfoAdapter();
    }

    private void initInfoAdapter(){
        // Called on every column change. The right-hand button of each card passes that card's
        // model to goToMinute.
        infoAdapter = new NewInfoAdapter(this);
        infoAdapter.setDictionary(headers, fields);
        infoAdapter.setShowType(10);
        infoAdapter.setRightDrawable(R.drawable.btn_shenbao);
        itemListView.setAdapter(infoAdapter);

        infoAdapter.setRightDrawableClickListener(new NewInfoAdapter.RightDrawableClickListener() {
            @Override
            public void click(InfoModel model, String[] data, String[] fields) {
                goToMinute(model);
            }
        });
    }

    private void initRefreshListView(){
        //允许刷新时滚动
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling from the end is enabled, so the list can load more rows but never reloads
        // from the top.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            //上拉加载更多时回调该方法，此处设置每次加载十条
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (totalCount == -1) { // 总数未知时按hasMoreData判断
                    if (hasMoreData == true) {
                        number = 10;
                        // 上拉表格得到的新数据，实际上是下边的
                        new_beginID = loadedCount;
                        // loadedCount is advanced before the reply. From 20, the pull sends offset
                        // 20 for 10 rows and loadedCount becomes 30; handleTimeout and
                        // netException undo this on failure.
                        loadedCount+=number;
                        if(butState.equals("H63")){
                            sendBehaviorInfo();
                        }else{
                            sendBehaviorInfoWithState();
                        }
                    } else {
                        // With nothing more to load, completion is posted 100 ms later rather than
                        // called inside this callback. The pull indicator is therefore closed
                        // after the callback has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }
                } else if (loadedCount < totalCount) {
                    number = 10;
                    new_beginID = loadedCount;
                    loadedCount+=number;
                    if(butState.equals("H63")){
                        sendBehaviorInfo();
                    }else{
                        sendBehaviorInfoWithState();
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete(true);
                        }
                    }, 100);
                }
            }
        });
        // itemListView is the inner ListView that adapters are attached to. It stays null until
        // this line runs.
        itemListView = refreshListView.getRefreshableView();
    }

    public void goToMinute(InfoModel model) {
        // Values come from the record's data table, keyed by response field. Missing keys become
        // empty strings through Functions.nonNull.
        Hashtable<String, String> values = model.getDataTable();
        String code = Functions.nonNull(values.get("1036"));
        String name = Functions.nonNull(values.get("1037"));
        String behaviorCode = Functions.nonNull(values.get("6034"));
        String bussType = Functions.nonNull(values.get("1738"));
        String str1800 = Functions.nonNull(model.getStr1800());
        // A record without its own state in 1738 falls back to the current button state.
        if(bussType.equals("")){
            bussType = butState;
        }
        // With the newer flow, BehaviorDeclareNew opens with the whole record and the current
        // column pair. Otherwise code, behaviorCode and bussType are returned to the caller with
        // result code 100 and this screen closes.
        if(DzhConstCustom.isSupportNewVersionGgt()){
            Bundle bundle = new Bundle();
            bundle.putInt("sh_sz_type", type);
            bundle.putString("code", code);
            bundle.putString("name", name);
            bundle.putString("behaviorCode", behaviorCode);
            bundle.putString("bussType", bussType);
            bundle.putString("str1800", str1800);
            SerMap sermap = new SerMap();
            //向Bundle中put数据
            sermap.setMap(values);
            bundle.putSerializable("keymap",sermap);
            bundle.putStringArray("headers", headers);
            bundle.putStringArray("fields", fields);
            this.startActivity(BehaviorDeclareNew.class, bundle);
        }else {
            Intent intent = new Intent();
            intent.putExtra("code", code);
            intent.putExtra("behaviorCode", behaviorCode);
            intent.putExtra("bussType", bussType);
            setResult(100, intent);
            finish();
        }
    }

    /**
     * Shared by the search key, the query button and range changes. It clears both views and
     * resends for the current butState without changing the columns.
     */
    private void confirm() {
    	code = mCodeEt.getText().toString();
    	InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
        resetTableLayout();
        if(butState.equals("H63")){
            sendBehaviorInfo();
        }else{
            sendBehaviorInfoWithState();
        }
    }

    private void sendBehaviorInfo() {
        // Without an account pair, flag 8653 continues with empty strings, and every other flag
        // stops with a toast.
        if (this.accountType == null || this.accountCode == null) {
            if (8653 != DzhConstCustom.getFlag()) {
                showShortToast("没有股东账号，无法完成搜索。");
                return;
            }
            accountType = accountType == null ? "" : accountType;
            accountCode = accountCode == null ? "" : accountCode;
        }

        // The order check runs only while the date controls are shown. The eight-digit strings
        // compare as text in date order.
        if(timePickerLayout.getVisibility() == View.VISIBLE){
            if (sDate.compareTo(eDate) > 0) {
                promptTrade("　　起始日期不能比结束日期晚。");
                return;
            }
        }

        // The code is reread from the field here. Anything other than exactly five characters is
        // sent as an empty code.
        code = mCodeEt.getText().toString();
        if (code == null || code.length() != 5) {
            code = "";
        }
        // Field 1206 carries the start offset and 1277 the page size. 1022 and 1023 carry the
        // range, which is empty when there are no date controls.
        DataHolder holder = TradeHelper.getDataHolder("12816")
                .setString("1021", accountType)
                .setString("1019", accountCode)
                .setString("1036", code)
                .setInt("1206", new_beginID)
                .setInt("1277", number)
                .setString("1022", sDate)
                .setString("1023", eDate)
                .setString("2315", "3");
        // checkSgtData gets 1 for account type "21" and 0 for every other type.
        checkSgtData(accountType.equals("21") ? 1 : 0, holder);
        TradePack[] pack = new TradePack[]{new TradePack(holder.getData())};
        // Replacing the field makes any earlier 12816 request unmatched in handleResponse. The
        // extra data "H63" is compared there with butState.
        request_12816 = new TradeNioRequest(pack);
        request_12816.setExtraData("H63");
        registRequestListener(request_12816);
        sendRequest(request_12816);
    }

    private void sendBehaviorInfoWithState() {
        if (this.accountType == null || this.accountCode == null) {
            if (8653 != DzhConstCustom.getFlag()) {
                showShortToast("没有股东账号，无法完成搜索。");
                return;
            }
            accountType = accountType == null ? "" : accountType;
            accountCode = accountCode == null ? "" : accountCode;
        }

        if(timePickerLayout.getVisibility() == View.VISIBLE){
            if (sDate.compareTo(eDate) > 0) {
                promptTrade("　　起始日期不能比结束日期晚。");
                return;
            }
        }

        code = mCodeEt.getText().toString();
        if (code == null || code.length() != 5) {
            code = "";
        }
        // Same fields as the 12816 request, plus the current state in 1738.
        DataHolder holder = TradeHelper.getDataHolder("12818")
                .setString("1021", accountType)
                .setString("1019", accountCode)
                .setString("1036", code)
                .setInt("1206", new_beginID)
                .setInt("1277", number)
                .setString("1022", sDate)
                .setString("1023", eDate)
                .setString("1738", butState)
                .setString("2315", "3");
        checkSgtData(accountType.equals("21") ? 1 : 0, holder);
        TradePack[] pack = new TradePack[]{new TradePack(holder.getData())};
        request_12818 = new TradeNioRequest(pack);
        // Tagged with the state it was sent for, so handleResponse can drop it if the user
        // switches buttons before it returns.
        request_12818.setExtraData(butState);
        registRequestListener(request_12818);
        sendRequest(request_12818,true);
    }

    /**
     * Inflates the start and end date rows into timePickerLayout and seeds both bounds with the
     * last week. The yyyyMMdd strings go into sDate/eDate, and their split parts go into the m*
     * fields used by the dialogs.
     */
    private void initTimePickerStyle1(){
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.trade_base_history_query_layout, timePickerLayout);
        mLlDateStart = (LinearLayout) view.findViewById(R.id.ll_start_date);
        mLlDateEnd = (LinearLayout) view.findViewById(R.id.ll_end_date);
        mTvDateStart = (TextView) view.findViewById(R.id.tv_start_date);
        mTvDateEnd = (TextView) view.findViewById(R.id.tv_end_date);
        mBtnQuery = (Button) view.findViewById(R.id.btn_query);

        // 默认查询最近一周
        sDate = TradeHelper.getDate(DATE_WEEK_BEFORE);
        // sDate must have at least eight characters: 0-3 are the year, 4-5 the month and 6-7 the
        // day. parseInt drops leading zeros, so the label shows month 3 rather than 03.
        mStartYear = Integer.parseInt(sDate.substring(0, 4));
        mStartMonth = Integer.parseInt(sDate.substring(4, 6));
        mStartDay = Integer.parseInt(sDate.substring(6, 8));
        mTvDateStart.setText(mStartYear + "-" + mStartMonth + "-" + mStartDay);

        eDate = TradeHelper.getDate(DATE_TODAY);
        mEndYear = Integer.parseInt(eDate.substring(0, 4));
        mEndMonth = Integer.parseInt(eDate.substring(4, 6));
        mEndDay = Integer.parseInt(eDate.substring(6, 8));
        mTvDateEnd.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);

        mBtnQuery.setOnClickListener(oncLickListener);
        mLlDateStart.setOnClickListener(oncLickListener);
        mLlDateEnd.setOnClickListener(oncLickListener);

    }


    /**
     * Inflates the three range tabs and a date icon. The week tab starts highlighted with
     * selectedTab 0, so its first tap is ignored.
     */
    private void initTimePickerStyle2(){
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.fund_trade_search_layout, timePickerLayout);
        tab_week = (TextView) view.findViewById(R.id.week);
        tab_one_month = (TextView) view.findViewById(R.id.one_month);
        tab_three_month = (TextView) view.findViewById(R.id.three_month);
        TabOnClickListener tabOnClickListener = new TabOnClickListener();
        tab_week.setOnClickListener(tabOnClickListener);
        tab_one_month.setOnClickListener(tabOnClickListener);
        tab_three_month.setOnClickListener(tabOnClickListener);

        img_SelectDate = (ImageView) view.findViewById(R.id.img_date);
        img_SelectDate.setOnClickListener(oncLickListener);
        ll_show_date = (LinearLayout) view.findViewById(R.id.ll_date);
        dateShowTv = (TextView) view.findViewById(R.id.date_show_tv);
        // 周

        sDate = TradeHelper.getDate(DATE_WEEK_BEFORE);
        eDate = TradeHelper.getDate(DATE_TODAY);
        selectedTab = 0;
        tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
        tab_week.setTextColor(Color.WHITE);
        setDate();
    }

    private View.OnClickListener oncLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_query: // 按选定的起止日期查询并刷新列表
                    confirm();
                    break;
                case R.id.ll_start_date: // 日期选择器
                    // DatePickerDialog takes a zero-based month, hence mStartMonth - 1. The set
                    // listeners add the 1 back.
                    new DatePickerDialog(BehaviorInfo.this, DatePickerDialog.THEME_HOLO_LIGHT, mStartDateSetListener, mStartYear, mStartMonth - 1, mStartDay).show();
                    break;
                case R.id.ll_end_date: // 日期选择器
                    new DatePickerDialog(BehaviorInfo.this, DatePickerDialog.THEME_HOLO_LIGHT, mEndDateSetListener, mEndYear, mEndMonth - 1, mEndDay).show();
                    break;
                case R.id.img_date:
                    Intent intent = new Intent();
                    intent.setClass(BehaviorInfo.this, HistoryDateSelecteActivity.class);
                    // The current range is passed to the range screen under request code 1. Its
                    // result is handled in onActivityResult.
                    intent.putExtra("parm_sDate", Util.formatDate2(sDate));
                    intent.putExtra("parm_eDate",Util.formatDate2(eDate));
                    startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }
        }
    };

    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // 记录选择的日期
            mStartYear = year;
            mStartMonth = month + 1;
            mStartDay = day;
            mTvDateStart.setText(mStartYear + "-" + mStartMonth + "-" + mStartDay);
            // year*10000 + month*100 + day rebuilds the yyyyMMdd form; month 3 and day 7 end in
            // 0307. Only the label and sDate change here, and no query is sent.
            sDate = "" + (mStartYear * 10000 + mStartMonth * 100 + mStartDay);
        }
    };

    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // 记录选择的日期
            mEndYear = year;
            mEndMonth = month + 1;
            mEndDay = day;

            mTvDateEnd.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);
            // Built the same way as sDate. Its order against sDate is only checked when a query is
            // sent.
            eDate = "" + (mEndYear * 10000 + mEndMonth * 100 + mEndDay);
        }
    };

    /**
     * Each tab sets sDate to today plus a day offset and eDate to today, highlights itself, clears
     * the other two tabs and requeries through refreshTable.
     */
    public class TabOnClickListener implements View.OnClickListener {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.week:
                    // 周
                    if (selectedTab == 0) {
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
                    tab_one_month.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    tab_three_month.setBackgroundResource(0);
                    tab_three_month.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    selectedTab = 0;
                    refreshTable();
                    break;
                case R.id.one_month:
                    // 1个月
                    if (selectedTab == 1) {
                        return;
                    }
                    if (day2 != 0) {
                        sDate = TradeHelper.getDate(day2);
                    } else {
                        // -6 * 5 = -30 days. The three-month tab below uses -6 * 15 = -90.
                        sDate = TradeHelper.getDate(-6 * 5);// 一个月
                    }
                    eDate = TradeHelper.getDate(DATE_TODAY);
                    setDate();
                    tab_one_month.setBackgroundResource(R.drawable.card_item_history_date_selector);
                    tab_one_month.setTextColor(Color.WHITE);
                    tab_week.setBackgroundResource(0);
                    tab_week.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    tab_three_month.setBackgroundResource(0);
                    tab_three_month.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    selectedTab = 1;
                    refreshTable();
                    break;
                case R.id.three_month:
                    // 3个月
                    if (selectedTab == 2) {
                        return;
                    }
                    if (day3 != 0) {
                        sDate = TradeHelper.getDate(day3);
                    } else {
                        sDate = TradeHelper.getDate(-6 * 15);
                    }
                    eDate = TradeHelper.getDate(DATE_TODAY);
                    setDate();
                    tab_three_month.setBackgroundResource(R.drawable.card_item_history_date_right);
                    tab_three_month.setTextColor(Color.WHITE);
                    tab_week.setBackgroundResource(0);
                    tab_week.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    tab_one_month.setBackgroundResource(0);
                    tab_one_month.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                    selectedTab = 2;
                    refreshTable();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the range label in year/month/day form and makes its row visible. Both strings must be
     * in yyyyMMdd form.
     */
    private void setDate() {
        ll_show_date.setVisibility(View.VISIBLE);
        int mStartYear = Integer.parseInt(sDate.substring(0, 4));
        int mStartMonth = Integer.parseInt(sDate.substring(4, 6));
        int mStartDay = Integer.parseInt(sDate.substring(6, 8));
        int mEndYear = Integer.parseInt(eDate.substring(0, 4));
        int mEndMonth = Integer.parseInt(eDate.substring(4, 6));
        int mEndDay = Integer.parseInt(eDate.substring(6, 8));
        dateShowTv.setText(mStartYear + "年" + mStartMonth + "月"
                + mStartDay + "日——" + mEndYear + "年" + mEndMonth + "月"
                + mEndDay + "日");
    }

    /**
     * Used for a custom range. It shows the same label as setDate but unhighlights all three tabs,
     * because the range matches none of them.
     */
    @SuppressLint("ResourceAsColor")
    private void setDateShowInfo() {
        int mStartYear = Integer.parseInt(sDate.substring(0, 4));
        int mStartMonth = Integer.parseInt(sDate.substring(4, 6));
        int mStartDay = Integer.parseInt(sDate.substring(6, 8));
        int mEndYear = Integer.parseInt(eDate.substring(0, 4));
        int mEndMonth = Integer.parseInt(eDate.substring(4, 6));
        int mEndDay = Integer.parseInt(eDate.substring(6, 8));
        dateShowTv.setText(mStartYear + "年" + mStartMonth + "月"
                + mStartDay + "日——" + mEndYear + "年" + mEndMonth + "月" + mEndDay
                + "日");

        ll_show_date.setVisibility(View.VISIBLE);
        tab_week.setBackgroundResource(0);
        tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        tab_one_month.setBackgroundResource(0);
        tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        tab_three_month.setBackgroundResource(0);
        tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
    }

    /**
     * Turns a dash-separated year-month-day string into yyyyMMdd digits, and the input must have
     * three parts. Month 3 and day 7 end in 0307, while month 11 contributes 1100 before the day
     * is added.
     */
    private String formatDate(String defaultDate) {
        String[] tempDate = defaultDate.split("-");
        int year = Functions.parseInt(tempDate[0]);
        int month = Functions.parseInt(tempDate[1]);
        int day = Functions.parseInt(tempDate[2]);
        int Date = year * 10000 + month * 100 + day;
        return String.valueOf(Date);
    }

    // 按当前条件重新查询
    public void refreshTable() {
        confirm();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int arg0, int resultCode, Intent data) {
        super.onActivityResult(arg0, resultCode, data);
        // Only result code 1 is handled. Its extras must carry startdate and enddate in the dash
        // form that formatDate expects.
        if (resultCode == 1) {
            // -1 matches no tab, so any tab tap after a custom range requeries.
            selectedTab = -1;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String startdate = bundle.getString("startdate");
                String enddate = bundle.getString("enddate");

                // 将得到的日期格式化
                sDate = formatDate(startdate);
                eDate = formatDate(enddate);
                setDateShowInfo();
                refreshTable();
            }
        }
    }

}
