/*
 * Shows vote records for a security code as either a pull-to-refresh card list or a paged table,
 * filtered by the shareholder account and, when the date area is visible, a start/end date range.
 * The first pre-draw pass runs initData once, and that sends the first query. After that, the text
 * watcher, the IME search action, the date tabs, the date pickers and the history-date result each
 * reset the paging state and call sendVoteInfo. sendVoteInfo builds a DataHolder from the account,
 * code, start index, row count and dates, then sends it as a TradeNioRequest. handleResponse turns
 * the returned rows into table rows and appends them to both views at new_beginID. The paging
 * fields (new_beginID, number, nextBeginId, totalCount, hasMoreData) and the eight-digit date
 * strings sDate/eDate are shared by every path, so resetTableLayout must run before any fresh
 * query.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.android.dazhihui.ui.delegate.screen.ggtnew.VoteDeclareNew;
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
 * Acts as both the header's title creator and its child-click listener, so the header built in
 * findViews calls back into this activity.
 */
public class VoteInfo extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener,DzhHeader.TitleCreator {

	/**
	 * Parallel to fields: fields[i] is the response key read for the column titled headers[i].
	 * Both come from the same dictionary entry in findViews.
	 */
	private String headers[];

	private EditText mCodeEt;
	private NewInfoAdapter infoAdapter;
	private DzhRefreshListView refreshListView;
	private ListView itemListView;
	private DzhHeader mCustomTitle;

	private String code;
	/**
	 * Start index of the next card-list page. It begins at 20 because the first request asks for
	 * 20 rows, and each pull-up moves it on by 10 before the request is sent.
	 */
	public int nextBeginId = 20;// 从该页面开始查
	/**
	 * Rows asked for per request: 20 for a first page or reload, 10 for each further page.
	 */
	private int number = 20;
	/**
	 * Start index sent with the request. handleResponse also uses it as the offset where the
	 * returned rows are placed.
	 */
	private int new_beginID = 0;
	private int old_beginID = 0;
	private int mClickedRow;
	private TableLayoutGroup.TableLayoutData taladata;
	public int rowCount;
	/**
	 * Total row count reported in the response. -1 means the server gave no total, and then
	 * hasMoreData alone decides whether further pages are fetched.
	 */
	public int totalCount = -1;
	/**
	 * Set only while totalCount is -1: true when the last page came back full (rowCount ==
	 * number).
	 */
	private boolean hasMoreData;
	private String fields[];

	public String[][] data = null;
	public int[][] colors = null;
	/**
	 * Makes the pre-draw listener call initData only on the first draw pass.
	 */
	private boolean hasMeasured = false;

	private TableLayoutGroup mTableLayout;
	private FrameLayout m_FrameLayout;
	private QueryStyle queryStyle = QueryStyle.ORIGINAL;
	
	// 日期选择区域的布局
	private LinearLayout timePickerLayout;
	// 基金的开始日期和结束日期
	private LinearLayout mLlDateStart;
	private LinearLayout mLlDateEnd;
	private TextView mTvDateStart;
	private TextView mTvDateEnd;
	private int mStartYear;
	private int mStartMonth;
	private int mStartDay;

	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	/**
	 * Day offsets passed to TradeHelper.getDate: 0 gives the end date, and -6 gives the default
	 * start of the one-week range.
	 */
	private final int DATE_TODAY = 0;
	private final int DATE_WEEK_BEFORE = -6;
	// 基金的按钮查询
	private Button mBtnQuery;

	private int totalNumber;
	private int totalPage;
	private int curPage;
	
	/**
	 * When non-zero, these replace the default start offsets (-6, -30, -90) of the week, one-month
	 * and three-month tabs. Nothing in this class assigns them, so they stay 0.
	 */
	private int day1;
	private int day2;
	private int day3;
	private TextView tab_week;
	private TextView tab_one_month;
	private TextView tab_three_month;
	/**
	 * -1 means no tab is selected (a custom range came from the history screen); 0, 1 and 2 mean
	 * week, one month and three months. Clicking the tab that is already selected does nothing.
	 */
	public int selectedTab = -1;
	/**
	 * Both dates are eight-digit year-month-day strings. Because they have equal length,
	 * sendVoteInfo can order them with String.compareTo.
	 */
	private String sDate = "";
	private String eDate = "";

	private ImageView img_SelectDate; //历史日期按钮
	private LinearLayout ll_show_date;
	private TextView dateShowTv;

	/**
	 * Holds the most recently sent request. The response, timeout and exception callbacks compare
	 * against it by identity, so replies to older requests are ignored.
	 */
	private TradeNioRequest request_12814;
	private int type;
	private String accountType;
	private String accountCode;
	
	/**
	 * Only sets up the layout, views and listeners. Loading data waits for the first pre-draw pass
	 * in findViews.
	 */
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.hgt_voteinfo_layout);
		findViews();
		registerListeners();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		int flag = DzhConstCustom.getFlag();
		String name = "投票信息";
		// Flag 8615 gets a different title text; every other flag gets the default one.
		if(flag == 8615){
			name = "投票议案信息";
		}
		titleObjects.style = 40;
		titleObjects.mTitle = name;
		titleObjects.mListener = this;
	}
	
	@Override
	public void getTitle(DzhHeader title) {
		this.mCustomTitle = title;
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the screen and tag 2 switches between card and table display; other tags
		// fall through and return false.
		int tag = (Integer) v.getTag();
		if (tag == 0) {
			finish();
		} else if (tag == 2) {
			SettingManager manager=SettingManager.getInstance();
			// 1 - value maps 0 to 1 and 1 to 0. The style is then read back from SettingManager so
			// the local field matches what was stored.
			manager.setQueryStyle(1 - queryStyle.getValue());
			queryStyle=manager.getQueryStyle();
			if(queryStyle==QueryStyle.ORIGINAL){
				mCustomTitle.setMoreImage(getResources().getDrawable(R.drawable.card));
			}else{
				mCustomTitle.setMoreImage(getResources().getDrawable(R.drawable.list));
			}
			showTableOrListView(queryStyle);
		}
		return false;
	}
	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.voteinfo_mainmenu_upbar);
		mCustomTitle.create(this,this);
		mCodeEt = ((EditText) findViewById(R.id.voteInfo_inputCodeEdt));
		timePickerLayout = (LinearLayout) findViewById(R.id.timePickerLayout);
		
		// Every flag except 8664 shows the date area with the tab-style picker. sendVoteInfo
		// checks the date order only while this layout is visible.
		if(DzhConstCustom.getFlag() != 8664){
			timePickerLayout.setVisibility(View.VISIBLE);
			
			initTimePickerStyle2();
		}
		// Caps input at five characters, matching the length-5 checks in the text watcher,
		// initData and sendVoteInfo.
		mCodeEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(
				5) });
		mCodeEt.setHint("请输入证券代码");
		mCodeEt.setHintTextColor(Color.GRAY);
		refreshListView = (DzhRefreshListView) findViewById(R.id.cardlist_listview);
		mTableLayout = (TableLayoutGroup) findViewById(R.id.voteInfo_framelayout);
		// The default columns come from dictionary entry "12815". Flags 8646 and 8706 switch to
		// "12989", which matches their use of function "12988" in sendVoteInfo.
		headers = AWalkingDictionary.getHeadersAndFields("12815")[0];
		fields = AWalkingDictionary.getHeadersAndFields("12815")[1];
		if(DzhConstCustom.getFlag() == 8646
				|| DzhConstCustom.getFlag() == 8706){
			headers = AWalkingDictionary.getHeadersAndFields("12989")[0];
			fields = AWalkingDictionary.getHeadersAndFields("12989")[1];
		}
		mTableLayout.setHeaderColumn(headers);
		mTableLayout.setPullDownLoading(false);
		mTableLayout.setColumnClickable(null);// 需要设置某列可单击，注释此行；
		mTableLayout.setContinuousLoading(true);
		mTableLayout.setHeaderBackgroundColor(getResources().getColor(
				R.color.white));
		mTableLayout.setDrawHeaderSeparateLine(false);
		mTableLayout.setHeaderTextColor(getResources()
				.getColor(R.color.gray));
		mTableLayout.setHeaderFontSize(getResources().getDimension(
				R.dimen.font_smaller));
		mTableLayout.setHeaderHeight((int) getResources().getDimension(
				R.dimen.dip30));
		mTableLayout.setLeftPadding(25);
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(
				R.drawable.list_trade_division));
		mTableLayout.setListDivideDrawable(getResources().getDrawable(
				R.drawable.list_trade_division));
		mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

			@Override
			public void loadingDown(int firstRow) {
				// With no server total, another 10 rows are fetched only if the last page was
				// full; otherwise the loading state is closed.
				if(totalCount==-1){
					if(hasMoreData){
						number = 10;
						new_beginID = firstRow;
						sendVoteInfo();
					}else{
						mTableLayout.finishLoading();
					}
				}else if (firstRow >= totalCount) {
					mTableLayout.finishLoading();
				} else {
					number = 10;
					new_beginID = firstRow;
					sendVoteInfo();
				}
			}

			@Override
			public void loadingUp() {
				// Pulling down in the table reloads the first 20 rows from index 0.
				number=20;
				new_beginID=0;
				sendVoteInfo();
			}

		});
		mTableLayout
				.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

					@Override
					public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int rowIndex) {
						// Keeps the clicked row and its data, then hands goToMinute the table that
						// getmTradeData returns for that row index.
						mClickedRow = rowIndex;
						taladata = data;
						goToMinute(getmTradeData(mClickedRow));
					}

					@Override
					public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
					}

					@Override
					public void onTableHeaderClick(int columnIndex) {
					}

					@Override
					public void onTableColumnClick(TableLayoutGroup.TableLayoutData data,
							int rowIndex, int columnIndex) {
					}

				});
		// initData needs the laid-out views, so it runs from the first pre-draw callback.
		// Returning true lets the draw go ahead.
		mCodeEt.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						if (!hasMeasured) {
							@SuppressWarnings("unused")
							int height = mCodeEt.getMeasuredHeight();
							hasMeasured = true;
							initData();
						}
						return true;
					}
				});
		mCodeEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(
				5) });
		mCodeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reaching exactly five characters searches at once: the keyboard is hidden,
				// paging is reset, and a query is sent. Shorter text sends nothing.
				if (s.length() == 5) {
					code = s.toString();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCodeEt.getWindowToken(),0);
					resetTableLayout();
					sendVoteInfo();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 每次对接口数据的操作之前都必须要调用这个方法
	 */
	private void resetTableLayout() {
		// Brings back the first-page state (20 rows from index 0, next card page at 20, unknown
		// total) and empties both the table and the adapter, so the next response does not append
		// to old rows at stale offsets.
		mTableLayout.clearDataModel();
		infoAdapter.clearData();
		nextBeginId=20;
		new_beginID=0;
		old_beginID=0;
		number=20;
		totalCount=-1;
		hasMoreData=false;
		mTableLayout.postInvalidate();
	}

	private void initData() {
		// initRefreshListView must run before any query, because resetTableLayout and
		// handleResponse use the adapter and list view it creates.
		Bundle b = getIntent().getExtras();
		code = b.getString("code");
		type = b.getInt("sh_sz_type");
		accountType = b.getString("AccountType");
		accountCode = b.getString("AccountCode");
		initRefreshListView();
		showTableOrListView(QueryStyle.ORIGINAL);
		// A five-character code is put into the edit text, which fires the text watcher and so
		// sends the query. A null or shorter code is queried directly below. A code longer than
		// five characters takes neither branch.
		if (code != null && code.length() == 5) {
			mCodeEt.setText(code);
			mCodeEt.setSelection(mCodeEt.getText().length());
		}
		if (code == null || code.length() < 5) {
			sendVoteInfo();
		}
	}

	private void goToMinute(Hashtable<String, String> hashtable) {
		// Reads the code, proposal and announcement values from the record, with nonNull applied
		// to each.
		String num = Functions.nonNull(hashtable.get("1036"));
		String proposalCode = Functions.nonNull(hashtable.get("6020"));
		String announceCode = Functions.nonNull(hashtable.get("6021"));
		// With new-version support, VoteDeclareNew is opened with these values plus the market
		// type. Otherwise they go back to the caller with result code 100 and this screen closes.
		if (DzhConstCustom.isSupportNewVersionGgt()) {
			Bundle bundle = new Bundle();
			bundle.putString("code", num);
			bundle.putString("proposalCode", proposalCode);
			bundle.putString("announceCode", announceCode);
			bundle.putInt("sh_sz_type", type);
			startActivity(VoteDeclareNew.class, bundle);
		} else {
			Intent intent = new Intent();
			intent.putExtra("code", num);
			intent.putExtra("proposalCode", proposalCode);
			intent.putExtra("announceCode", announceCode);
			setResult(100, intent);
			finish();
		}
	}

	private void registerListeners() {
		// The IME search action runs confirm. Returning false lets the editor go on with its
		// default handling.
		mCodeEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5) });
		mCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					confirm();
				}
				return false;
			}
		});
	}

	/**
	 * Entry point used by the date tabs and the history-date result; all of them go through
	 * confirm's account checks.
	 */
	public void refreshTable() {
		confirm();
	}
	
	private void confirm(){
		// A missing account type or code stops the search with a toast, except under flag 8653,
		// where each missing value is replaced by an empty string.
		if (accountType == null  || accountCode == null) {
			if (8653 != DzhConstCustom.getFlag()) {
				// 系统无缓存则给一个提示
				this.showShortToast("没有股东账号，无法完成搜索。");
				return;
			} else {
				accountType = accountType == null ? "" : accountType;
				accountCode = accountCode == null ? "" : accountCode;
			}
		}
		
		// Account type "17" needs SH_AND_HK_ACCOUNT and "21" needs SZ_AND_HK_ACCOUNT to be
		// non-empty in GgtTradeMenu. Other types skip this check.
		if (accountType.equals("17")) {
			if (GgtTradeMenu.SH_AND_HK_ACCOUNT == null || GgtTradeMenu.SH_AND_HK_ACCOUNT.length == 0) {
				// 系统无缓存则给一个提示
				this.showShortToast("没有股东账号，无法完成搜索。");
				return;
			}
		} else if (accountType.equals("21")) {
			if (GgtTradeMenu.SZ_AND_HK_ACCOUNT == null || GgtTradeMenu.SZ_AND_HK_ACCOUNT.length == 0) {
				// 系统无缓存则给一个提示
				this.showShortToast("没有股东账号，无法完成搜索。");
				return;
			}
		}
		
		// Takes the code straight from the edit text, hides the keyboard and resets paging so the
		// query starts from the first page.
		code = mCodeEt.getText().toString();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
		resetTableLayout();
		
		sendVoteInfo();
	}

	private void sendVoteInfo() {
		// The account check is repeated here because the text watcher, the paging listeners and
		// initData call sendVoteInfo without going through confirm.
		if (accountType == null  || accountCode == null) {
			if (8653 != DzhConstCustom.getFlag()) {
				// 系统无缓存则给一个提示
				this.showShortToast("没有股东账号，无法完成搜索。");
				return;
			} else {
				accountType = accountType == null ? "" : accountType;
				accountCode = accountCode == null ? "" : accountCode;
			}
		}
		
		if (timePickerLayout.getVisibility() == View.VISIBLE) {
			// Both dates have eight digits, so comparing the strings orders them by date. A start
			// later than the end is rejected before any request is sent.
			if (sDate.compareTo(eDate) > 0) {
				promptTrade("　　起始日期不能比结束日期晚。");
				return;
			}
		}
		
		code = mCodeEt.getText().toString();
		// Any text that is not exactly five characters is sent as an empty code.
		if (code == null || code.length() != 5) {
			code = "";
		}

		int flag = DzhConstCustom.getFlag();
		String func = "12814";
		// Flags 8646 and 8706 use function "12988"; all others use "12814".
		if(flag == 8646
				|| flag == 8706){
			func = "12988";
		}
		DataHolder dataHolder = TradeHelper.getDataHolder(func);
		dataHolder.setString("1021", accountType);
		dataHolder.setString("1019", accountCode);
		dataHolder.setString( "1036", code); // 证券代码，5位
		// The start index and row count come from the paging fields, which the caller sets just
		// before this call.
		dataHolder.setInt( "1206", new_beginID); // 请求起始序号
		dataHolder.setInt("1277", number);// 请求的数据数量
		dataHolder.setString( "1022", sDate);
		dataHolder.setString( "1023", eDate);
		dataHolder.setString( "2315", "3");
		checkSgtData(type, dataHolder);
		TradePack tradePack = new TradePack(dataHolder.getData());
		// Kept in request_12814 so the response callbacks can tell this request apart from others.
		request_12814 = new TradeNioRequest(new TradePack[] { tradePack });
		registRequestListener(request_12814);
		sendRequest(request_12814);
	}

	private void initRefreshListView() {
		// 设置上啦加载模式
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		// PULL_FROM_END makes pulling up at the bottom of the card list load the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// For example, after the first 20 rows, nextBeginId is 20: this sends 10
						// rows from 20 and moves nextBeginId to 30. With no more data, the refresh
						// is closed 100 ms later through a Handler rather than inside this
						// callback.
						if(totalCount==-1){
							if(hasMoreData){
								number = 10;
								new_beginID = nextBeginId;
								nextBeginId += number;
								sendVoteInfo();
							}else{
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										refreshListView.onRefreshComplete(true);
									}
								}, 100);
							}
						}else if(nextBeginId<totalCount){
							number = 10;
							new_beginID = nextBeginId;
							nextBeginId += number;
							sendVoteInfo();
						}else{
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									refreshListView.onRefreshComplete(true);
								}
							}, 100);
						}
					}
				});
		itemListView = refreshListView.getRefreshableView();
		// The adapter shares the table's headers and fields. Tapping its right-hand image opens
		// the vote for that record through goToMinute.
		infoAdapter = new NewInfoAdapter(this);
		infoAdapter.setDictionary(headers, fields);
		infoAdapter.setShowType(9);
		infoAdapter.setRightDrawable(R.drawable.gotovote);
		itemListView.setAdapter(infoAdapter);
		infoAdapter
				.setRightDrawableClickListener(new NewInfoAdapter.RightDrawableClickListener() {
					@Override
					public void click(InfoModel mli, String[] title,
							String[] Field) {
						goToMinute(mli.getDataTable());
					}
				});
	}

	public void showTableOrListView(QueryStyle queryStyle) {
		// ORIGINAL shows the card list and any other style shows the table. The null checks let
		// this run before the views are found.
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

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		// Only the latest request closes the pull-to-refresh spinner; older requests are left to
		// the base class.
		if (request == request_12814) {
			refreshListView.onRefreshComplete(true);
		}
	}

	@Override
	public void netException(IRequest request, Exception exception) {
		super.netException(request, exception);
		if (request == request_12814) {
			refreshListView.onRefreshComplete(true);
		}
	}

	@Override
	public void handleResponse(IRequest request,IResponse baseResponse) {
		super.handleResponse(request, baseResponse);
		TradePack tradePack = ((TradeNioResponse) baseResponse).getTradePack();

		// The spinner is closed for every response before the result is checked, so it also closes
		// on error replies.
		refreshListView.onRefreshComplete(true);
		if (TradePack.existDB(tradePack, this)) {
			if (request == request_12814) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				// A failed reply shows its message and leaves the current rows as they are.
				if (!holder.isOK()) {
					promptTrade(holder.getMessage());
					return;
				}
				rowCount = holder.getRowCount();
				// An empty reply shows the no-record background only when the table holds no rows
				// yet. An empty later page leaves the existing rows visible.
				if (rowCount == 0 && mTableLayout.getDataModel().size() <= 0) {
					mTableLayout.setBackgroundResource(R.drawable.norecord);
					itemListView.setBackgroundResource(R.drawable.norecord);
				} else {
					mTableLayout
							.setBackgroundResource(R.drawable.white_shadow_bg);
					itemListView.setBackgroundColor(getResources().getColor(
							R.color.white));
					List<TableLayoutGroup.TableLayoutData> dataList = new ArrayList<TableLayoutGroup.TableLayoutData>();
					int[][] colors = new int[rowCount][];
					if(rowCount>0){
						// The total is read from key "1289". When it is -1, a full page (e.g. 10
						// of 10 asked) sets hasMoreData, and a short page (7 of 10) clears it.
						totalCount=holder.getInt("1289");
						if(totalCount==-1){
							if(rowCount == number){ 
								hasMoreData=true;
							}else{
								hasMoreData=false;
							}
						}
						for (int k = 0; k < rowCount; k++) {
							TableLayoutGroup.TableLayoutData tableLayoutData = new TableLayoutGroup.TableLayoutData();
							String[] data = new String[headers.length];
							int[] color = new int[headers.length];
							for (int i = 0; i < headers.length; i++) {
								try {
									// A value that fails to read becomes "-". Every value is then
									// reformatted for its field by TradeHelper.changeWithFields.
									data[i] = holder.getString(k, fields[i]).trim();
								} catch (Exception e) {
									data[i] = "-";
								}
								data[i] = TradeHelper.changeWithFields(
										fields[i], data[i]);
								color[i] = getResources().getColor(
										R.color.list_header_text_color);
							}
							tableLayoutData.rowData = data;
							tableLayoutData.rowColor = color;
							dataList.add(tableLayoutData);
							colors[k] = color;
						}
						// All three stores receive the rows at the same offset new_beginID, which
						// keeps the cached data, table and card list aligned for row clicks.
						refreshDataHolder(holder, new_beginID);
						mTableLayout.refreshData(dataList, new_beginID);
						infoAdapter.setColors(colors);
						infoAdapter.addDataList(holder, new_beginID);
					}
				}
			}
		}
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mCustomTitle.changeLookFace();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the activity.
		return true;
	}
	
	/**
	 * 查询日期的 onClickListener
	 */
	private View.OnClickListener oncLickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Handles the query button, the start and end date rows, and the history-date image.
			// Only the query button resets paging and sends a request.
			int vId = v.getId();
			switch (vId) {
			case R.id.btn_query:
				resetTableLayout();
				sendVoteInfo();
				break;
			case R.id.ll_start_date:
				// DatePickerDialog months start at 0, while the stored month starts at 1, hence
				// the -1 here.
				new DatePickerDialog(VoteInfo.this, DatePickerDialog.THEME_HOLO_LIGHT, mStartDateSetListener, mStartYear, mStartMonth-1, mStartDay).show();
				break;
			case R.id.ll_end_date:
				new DatePickerDialog(VoteInfo.this, DatePickerDialog.THEME_HOLO_LIGHT, mEndDateSetListener, mEndYear, mEndMonth-1, mEndDay).show();
				break;
			case R.id.img_date:
				Intent intent = new Intent();
				intent.setClass(VoteInfo.this, HistoryDateSelecteActivity.class);
				// Opens the history date screen with the current range. Its result is read in
				// onActivityResult.
				intent.putExtra("parm_sDate", Util.formatDate2(sDate));
				intent.putExtra("parm_eDate", Util.formatDate2(eDate));
				VoteInfo.this.startActivityForResult(intent, 1);
				break;
			}
		}
	};
	
	/**
	 * 开始时间的监听
	 */
	private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker picker, int year, int month, int day) {
			mStartYear = year;
			// The picker's 0-based month is converted to 1-based. For example, month index 2 with
			// day 5 gives mStartMonth 3, and sDate ends in "0305" through year*10000 + 305.
			mStartMonth = month+1;
			mStartDay = day;
			mTvDateStart.setText(mStartYear + "-" + mStartMonth + "-" + mStartDay);
			sDate = "" + (mStartYear * 10000 + mStartMonth * 100 + mStartDay);
		}
	};
	/**
	 * 结束时间的监听
	 */
	private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker picker, int year, int month, int day) {
			mEndYear = year;
			// Same conversion as the start listener; the new end date takes effect only on the
			// next query.
			mEndMonth = month+1;
			mEndDay = day;
			mTvDateEnd.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);
			eDate = "" + (mEndYear * 10000 + mEndMonth * 100 + mEndDay);
		}
	};
	
	/**
	 * Each tab sets a start offset and today as the end, shows the range, highlights itself,
	 * clears the other two tabs, and queries through refreshTable.
	 */
	public class TabOnClickListener implements View.OnClickListener {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.week:
				// A repeat click on the week tab is ignored; the other tabs do the same for 1 and
				// 2.
				if(selectedTab==0) return;
				if(day1!=0){
					sDate = TradeHelper.getDate(day1);
				}else{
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
				refreshTable();// 查询本周
				break;
			case R.id.one_month:
				if(selectedTab==1) return;
				if(day2!=0){
					sDate = TradeHelper.getDate(day2);
				}else{
					sDate = TradeHelper.getDate(-30);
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
				refreshTable();// 查询本月
				break;
			case R.id.three_month:
				if(selectedTab==2) return;
				if(day3!=0){
					sDate = TradeHelper.getDate(day3);
				}else{
					sDate = TradeHelper.getDate(-90);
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
				refreshTable();// 查询近3月
				break;
			}
		}
	}
	
	private void setDate() {
		ll_show_date.setVisibility(View.VISIBLE);
		// Slices the eight-digit strings into year, month and day. Integer.parseInt drops leading
		// zeros, so "03" is shown as 3.
		int startYear = Integer.parseInt(sDate.substring(0, 4));
		int startMonth = Integer.parseInt(sDate.substring(4, 6));
		int startDay = Integer.parseInt(sDate.substring(6, 8));
		int endYear = Integer.parseInt(eDate.substring(0, 4));
		int endMonth = Integer.parseInt(eDate.substring(4, 6));
		int endDay = Integer.parseInt(eDate.substring(6, 8));
		dateShowTv.setText(startYear+"年"+startMonth+"月"+startDay+"日——"
				+endYear+"年"+endMonth+"月"+endDay+"日");
	}
	
	/**
	 * 开始日期、结束日期加查询按钮的日期选择样式
	 */
	private void initTimePickerStyle1(){
		// Inflates the start-date, end-date and query-button layout into the date area. It starts
		// from a one-week range and stores 1-based months in the m*Month fields.
		View view = LayoutInflater.from(this).inflate(
				R.layout.trade_base_history_query_layout, timePickerLayout);
		mLlDateStart = (LinearLayout) view.findViewById(R.id.ll_start_date);
		mLlDateEnd = (LinearLayout) view.findViewById(R.id.ll_end_date);
		mTvDateStart = (TextView) view.findViewById(R.id.tv_start_date);
		mTvDateEnd = (TextView) view.findViewById(R.id.tv_end_date);
		mBtnQuery = (Button) view.findViewById(R.id.btn_query);

		sDate = TradeHelper.getDate(DATE_WEEK_BEFORE);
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
	 * 近一周、近一月、近三月标签加历史日期按钮的日期选择样式
	 */
	private void initTimePickerStyle2(){
		// Inflates the three-tab layout with the history-date image into the date area.
		View view = LayoutInflater.from(this).inflate(
				R.layout.fund_trade_search_layout, timePickerLayout);
		tab_week = (TextView) view.findViewById(R.id.week);
		tab_one_month = (TextView) view.findViewById(R.id.one_month);
		tab_three_month = (TextView) view.findViewById(R.id.three_month);
		TabOnClickListener tabOnClickListener = new TabOnClickListener();
		tab_week.setOnClickListener(tabOnClickListener);
		tab_one_month.setOnClickListener(tabOnClickListener);
		tab_three_month.setOnClickListener(tabOnClickListener);
		
		// 选择日期
		img_SelectDate = (ImageView) view.findViewById(R.id.img_date);
		img_SelectDate.setOnClickListener(oncLickListener);
		// 显示天数
		ll_show_date = (LinearLayout) view.findViewById(R.id.ll_date);
		dateShowTv = (TextView) view.findViewById(R.id.date_show_tv);

		// Defaults to the one-week range with the week tab selected. No query is sent here;
		// initData sends the first one.
		sDate = TradeHelper.getDate(DATE_WEEK_BEFORE);
		eDate = TradeHelper.getDate(DATE_TODAY);

		selectedTab = 0;
		tab_week.setBackgroundResource(R.drawable.card_item_history_date_selector);
		tab_week.setTextColor(Color.WHITE);
		setDate();
	}
	
	@SuppressLint("ResourceAsColor") 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries a range picked on the history screen. selectedTab is set to -1 so
		// that every tab can be clicked again.
		if(resultCode==1){
			selectedTab=-1;
			Bundle bundle = data.getExtras();
	        if(bundle != null){ 
	        	String startdate = bundle.getString("startdate");
	        	String enddate = bundle.getString("enddate");
	        	sDate = formatDate(startdate);
	        	eDate = formatDate(enddate);
	        	setDateShowInfo();
	        	refreshTable();
	        }
		}
	}
	
	private String formatDate(String str){
		String[] strArray = null;  
        // Turns "y-m-d" into the eight-digit form, e.g. year Y, "3", "5" gives Y*10000 + 305.
        // Input with fewer than three parts throws ArrayIndexOutOfBoundsException.
        strArray = str.split("-");
        int year = Functions.parseInt(strArray[0])*10000 + Functions.parseInt(strArray[1])*100 + Functions.parseInt(strArray[2]);
        return String.valueOf(year);
	}
	
	@SuppressLint("ResourceAsColor") 
	private void setDateShowInfo(){
		// Shows the custom range and removes the highlight from all three tabs, since the picked
		// range belongs to none of them.
		int startL = Integer.parseInt(sDate.substring(0, 4));
		int startR = Integer.parseInt(sDate.substring(4, 6));
		int startE = Integer.parseInt(sDate.substring(6, 8));
		int endL = Integer.parseInt(eDate.substring(0, 4));
		int endR = Integer.parseInt(eDate.substring(4, 6));
		int endE = Integer.parseInt(eDate.substring(6, 8));
		dateShowTv.setText(startL+"年"+startR+"月"+startE+"日——"
				+endL+"年"+endR+"月"+endE+"日");
		
		ll_show_date.setVisibility(View.VISIBLE);
		tab_week.setBackgroundResource(0);
		tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
		tab_one_month.setBackgroundResource(0);
		tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
		tab_three_month.setBackgroundResource(0);
		tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
	}
}
