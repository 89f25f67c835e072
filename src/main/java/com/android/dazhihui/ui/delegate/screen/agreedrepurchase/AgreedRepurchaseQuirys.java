/*
 * Shows a paged table of trade records for one query kind, picked by an int from the launch
 * Intent, with an optional start and end date range. init runs config to read the extras and
 * choose column titles and field keys, then initControl to set up the table and its paging
 * listener, then datedisplay to set up the date inputs, then the first sendQuery. sendQuery goes
 * to sendNormal or sendHistoryQuery by isHistoryMode. Both send the begin index new_beginID and
 * the page size number, and handleResponse places the returned rows at that begin index. Tapping a
 * row fills a reused popup with every column of that row, and mIsQueryEnd holds back a new date
 * query until a response to the last one has arrived.
 */
package com.android.dazhihui.ui.delegate.screen.agreedrepurchase;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class AgreedRepurchaseQuirys extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener {
	/**
	 * 每一页记录条数
	 */
	private int number = 20;
	/**
	 * Row index at which the next request starts; it is sent with each request and used as the
	 * table offset for the rows that come back. Refresh and new date queries reset it to 0.
	 */
	private int new_beginID = 0;

	private DzhHeader mCustomTitle;
	private String mTitleString;
	/**
	 * headers and fields are parallel: headers[j] is a column title and fields[j] the key read
	 * from each row. handleResponse and gotoInfo loop to headers.length and index fields with the
	 * same j, so fields must be at least as long as headers.
	 */
	private String[] headers = null;
	private String[] fields = null;
	public boolean isEnabled = true;
	public int recordCount = 0;
	/**
	 * markId selects both the request packet and the column set; every branch on the query kind
	 * tests it.
	 */
	public int markId, selectedIndex = 0, tradeType;
	/**
	 * Total from the server's key 1289; -1 means no total was given, so loadingDown relies on
	 * hasMoreData instead.
	 */
	public int totalCount = -1;
	public String[][] data = null;
	public int[][] colors = null;
	/**
	 * Counts query-button presses that passed validation; datedisplay fills default dates only
	 * while it is 0.
	 */
	private int hitcount = 0;

	public boolean isHistoryMode = false;
	public boolean hasBottomBar = false;// 是否显示下方带按钮的bar
	public boolean isDateEditable = false;
	public boolean isCancelable = false;
	/**
	 * Row index from the last table click, passed to getmTradeData in gotoInfo.
	 */
	private int mClickedRow;
	public String startDate;
	public String endDate;
	/**
	 * Updated only when totalCount is -1: true when the last page came back full.
	 */
	private boolean hasMoreData;
	private TableLayoutGroup.TableLayoutData taladata;
	private Button mQuiryBtn;
	private EditText mStartDateEdt;
	private EditText mEndDateEdt;
	private LinearLayout mHistoryTL;
	/**
	 * False while a request is awaiting its response; successhit does nothing until handleResponse
	 * sets it back to true.
	 */
	private boolean mIsQueryEnd;
	// 表格布局layout
	private TableLayoutGroup mTableLayout;
	/**
	 * The last request of each kind is kept so handleResponse can recognise its own responses by
	 * identity.
	 */
	private TradeNioRequest request_sendNormal;
	private TradeNioRequest request_sendHistoryQuery;

	/** 当前的 年、月、日 */
	private int mYear;
	/**
	 * Months are zero-based, as Calendar and DatePicker use them; mYear, mMonth and mDay seed the
	 * start picker, and the fields ending in 2 seed the end picker.
	 */
	private int mMonth;
	private int mDay;
	private int mYear2;
	private int mMonth2;
	private int mDay2;

	// 弹出window
	private SelfPopwindow mPopupWindow;
	// 详情
	private CustomTextView[] value_tv;

	/** 日期控件的事件 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the chosen start date and writes it into the start field as yyyyMMdd through
		// updateDisplay.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/** 日期控件2的事件 */
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		// Same as the start listener, but for the end date and the end field.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplay2();
		}
	};

	/**
	 * Without extras markId stays 0, which matches no case, so headers and fields fall back to
	 * their one default column.
	 */
	private void config() {
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			markId = extras.getInt("mark_id");
			mTitleString = extras.getString("mark_name");
			isHistoryMode = extras.getBoolean("mark_history", false);
			hasBottomBar = extras.getBoolean("mark_has_bottom", false);
			isDateEditable = extras.getBoolean("mark_date_edit", false);
			isCancelable = extras.getBoolean("mark_Cancel", false);
			tradeType = extras.getInt("mark_trade");
		}
		// Must run before initControl, which passes headers to setHeaderColumn.
		headers = handlerCurrHeaders(markId);
		fields = handlerCurrFields(markId);
	}

	private void initControl() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		// 找DataGroup
		mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout_h);
		// 设置标题
		mTableLayout.setHeaderColumn(headers);
		// 关闭下拉刷新
		mTableLayout.setPullDownLoading(false);
		mTableLayout.setColumnClickable(null);
		// 连续加载
		mTableLayout.setContinuousLoading(true);
		mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.list_background_gray));
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setDrawHeaderSeparateLine(false);
		mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		mTableLayout.setLeftPadding(25);
		mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		mTableLayout.setFirstColumnColorDifferent(true);
		mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
			@Override
			public void loadingUp() {
				// Pull to refresh starts over with a first page of 20 rows from index 0, with no
				// progress dialog.
				number = 20;
				new_beginID = 0;
				sendQuery(false);
			}

			@Override
			public void loadingDown(int data) {
				// data becomes the next begin index. With totalCount 45 and data 20, this asks for
				// 10 rows from 20; at data 45 it only ends the loading state. Without a total, it
				// asks again only if the last page was full.
				if(totalCount == -1) {
					if(hasMoreData) {
						number = 10;// 显示条数
						new_beginID = data;// 起始位置
						sendQuery(false);
					} else {
						mTableLayout.finishLoading();
					}
				} else {
					if(data >= totalCount) {
						// 不需要加载
						mTableLayout.finishLoading();
					} else {
						number = 10;// 显示条数
						new_beginID = data;// 起始位置
						sendQuery(false);
					}
				}
			}
		});

		mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
			@Override
			public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int rowIndex) {
				// Row and its data are stored before gotoInfo, which reads mClickedRow.
				mClickedRow = rowIndex;
				taladata = tableLayoutData;
				gotoInfo();
			}

			@Override
			public void onTableHeaderClick(int columnIndex) {
				// 当表头被点击的时候
			}

			@Override
			public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableLayoutData, int columnIndex,
										   int rowIndex) {
			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.TableLayoutData tableLayoutData) {
				// 板块点击事件
			}
		});
	}

	/**
	 * 历史查询的布局和事件
	 */
	public void datedisplay() {

		mHistoryTL = (LinearLayout) findViewById(R.id.historysearch_layout01);
		mStartDateEdt = (EditText) findViewById(R.id.historysearch_et1);
		mEndDateEdt = (EditText) findViewById(R.id.historysearch_et2);
		mQuiryBtn = (Button) findViewById(R.id.historysearch_button1);

		if(isHistoryMode) {
			mHistoryTL.setVisibility(View.VISIBLE);

			// First display: markId 12390 starts at getEndDate and ends at getDate(7), while other
			// kinds use getBeginDate to getEndDate.
			if(hitcount == 0) {
				if(markId == 12390) {
					startDate = TradeHelper.getEndDate();
					endDate = TradeHelper.getDate(7);
				} else {
					startDate = TradeHelper.getBeginDate();
					endDate = TradeHelper.getEndDate();
				}

				mStartDateEdt.setText(startDate);
				mEndDateEdt.setText(endDate);
			} else {
				// After an accepted query, the dates already typed are kept as the range.
				startDate = mStartDateEdt.getText().toString();
				endDate = mEndDateEdt.getText().toString();
			}

			mStartDateEdt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDialog(0);
				}
			});

			mEndDateEdt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDialog(1);
				}
			});

			mQuiryBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order: either field empty gives prompt 0, either not 8
					// characters gives 1, start after end gives 2. Plain string comparison works
					// because both are 8-digit strings, which sort in the same order as their
					// numeric values.
					if(mStartDateEdt.getText().toString().length() == 0
							|| mEndDateEdt.getText().toString().length() == 0) {
						Prompt(0);
					} else if(mStartDateEdt.getText().toString().length() != 8
							|| mEndDateEdt.getText().toString().length() != 8) {
						Prompt(1);
					} else if(mStartDateEdt.getText().toString().compareTo(mEndDateEdt.getText().toString()) > 0) {
						Prompt(2);
					} else {
						successhit();
						// Counted after successhit is called, whether or not successhit sent a
						// request.
						hitcount++;
					}
				}
			});

			/** 从输入框解析日期 */
			mYear = Integer.valueOf(mStartDateEdt.getText().toString().substring(0, 4));
			// Seeds the pickers from the yyyyMMdd text: characters 0-4 are the year, 4-6 the month
			// less one for zero-based months, 6-8 the day. This needs at least 8 digits in the
			// field.
			mMonth = Integer.valueOf(mStartDateEdt.getText().toString().substring(4, 6)) - 1;
			mDay = Integer.valueOf(mStartDateEdt.getText().toString().substring(6, 8));
			// Only kind 12390 seeds the end picker from the end field; the others seed it with
			// today from Calendar.
			if(markId == 12390) {
				mYear2 = Integer.valueOf(mEndDateEdt.getText().toString().substring(0, 4));
				mMonth2 = Integer.valueOf(mEndDateEdt.getText().toString().substring(4, 6)) - 1;
				mDay2 = Integer.valueOf(mEndDateEdt.getText().toString().substring(6, 8));
			} else {
				Calendar ca = Calendar.getInstance();
				mYear2 = ca.get(Calendar.YEAR);
				mMonth2 = ca.get(Calendar.MONTH);
				mDay2 = ca.get(Calendar.DAY_OF_MONTH);
			}
		} else {
			mHistoryTL.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a new date-range query: begin index 0 and a cleared table make the response fill from
	 * the top, and the dialog is shown. mIsQueryEnd then stays false until the response arrives.
	 */
	public void successhit() {
		if(!mIsQueryEnd)
			return;
		new_beginID = 0;
		// 清空之前的数据
		mTableLayout.clearDataModel();
		startDate = mStartDateEdt.getText().toString();
		endDate = mEndDateEdt.getText().toString();
		sendQuery(true);
		mIsQueryEnd = false;
	}

	/**
	 * Shows one of three fixed messages: type 0 and type 1 each have one, and any other value gets
	 * the third.
	 */
	public void Prompt(int type) {
		if(type == 0) {
			promptTrade("\u3000\u3000\u8d77\u59cb\u65e5\u671f\u548c\u7ed3\u675f\u65e5\u671f\u90fd\u5fc5\u987b\u586b\u5199\u3002");
		} else if(type == 1) {
			promptTrade("\u3000\u3000\u8d77\u59cb\u65e5\u671f\u3001\u7ed3\u675f\u65e5\u671f\u672a\u586b\u5199\u5b8c\u6574\u3002");
		} else {
			promptTrade("\u3000\u3000\u8d77\u59cb\u65e5\u671f,\u4e0d\u80fd\u6bd4\u7ed3\u675f\u65e5\u671f\u665a\u3002");
		}
	}

	/**
	 * Falls back to the single key 1036 when markId has no mapping, matching the one-title
	 * fallback in handlerCurrHeaders so both arrays have length 1.
	 */
	public String[] handlerCurrFields(int markId) {
		String[] fields;
		String[] fiel = getCurrFields(markId);
		if(fiel == null) {
			// 当为空，给默认值
			fields = new String[]{"1036"};
		} else {
			fields = fiel;
		}
		return fields;
	}

	public String[] handlerCurrHeaders(int markId) {
		String[] heades;
		String[] hee = getCurrHeaders(markId);
		if(hee == null) {
			// 当为空，给默认值
			heades = new String[]{"\u8bc1\u5238\u4ee3\u7801*"};
		} else {
			heades = hee;
		}
		return heades;
	}

	/**
	 * Each supported markId maps to the AWalkingDictionary entry keyed by markId plus one as a
	 * string, for example 12390 to "12391"; element 0 holds titles. Any other id gives null.
	 */
	public String[] getCurrHeaders(int markId) {
		String[] header = null;
		switch(markId) {
		case 12388:
			header = AWalkingDictionary.getHeadersAndFields("12389")[0];
			break;
		case 12390:
			header = AWalkingDictionary.getHeadersAndFields("12391")[0];
			break;
		case 12394:
			header = AWalkingDictionary.getHeadersAndFields("12395")[0];
			break;
		case 12396:
			header = AWalkingDictionary.getHeadersAndFields("12397")[0];
			break;
		case 12398:
			header = AWalkingDictionary.getHeadersAndFields("12399")[0];
			break;
		case 12400:
			header = AWalkingDictionary.getHeadersAndFields("12401")[0];
			break;
		}
		return header;
	}

	/**
	 * Same mapping as getCurrHeaders but takes element 1, the field keys; the local named headers
	 * holds fields. Both switches must list the same ids.
	 */
	public String[] getCurrFields(int markId) {
		String[] headers = null;
		switch(markId) {
		case 12388:
			headers = AWalkingDictionary.getHeadersAndFields("12389")[1];
			break;
		case 12390:
			headers = AWalkingDictionary.getHeadersAndFields("12391")[1];
			break;
		case 12394:
			headers = AWalkingDictionary.getHeadersAndFields("12395")[1];
			break;
		case 12396:
			headers = AWalkingDictionary.getHeadersAndFields("12397")[1];
			break;
		case 12398:
			headers = AWalkingDictionary.getHeadersAndFields("12399")[1];
			break;
		case 12400:
			headers = AWalkingDictionary.getHeadersAndFields("12401")[1];
			break;
		}
		return headers;
	}

	@Override
	public void getTitle(DzhHeader mCustomTitle) {
		this.mCustomTitle = mCustomTitle;
	}

	@Override
	public void createTitleObj(Context ct, DzhHeader.TitleObjects btns) {
		btns.style = 40;
		// Title text comes from the mark_name extra, and header clicks go to OnChildClick.
		btns.mTitle = mTitleString;
		btns.mListener = this;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Order matters: config supplies headers for initControl, and datedisplay fills the date
		// fields before the first sendQuery reads them.
		setContentView(R.layout.trade_tianfufund_query);
		config();
		initControl();
		datedisplay();
		sendQuery(true);
	}

	/**
	 * showDlg is true for the first load and for new date queries, false for paging.
	 */
	public void sendQuery(boolean showDlg) {
		if(isHistoryMode) {
			sendHistoryQuery(showDlg);
		} else {
			sendNormal(showDlg);
		}
	}

	private void sendNormal(boolean showDlg) {
		// Does nothing when not logged in, so no response comes and mIsQueryEnd stays as it was.
		if(!TradeHelper.hasLogined())
			return;
		// The packet kind comes from markId; the begin index goes under 1206 and the page size
		// under 1277.
		DataHolder getPacket = TradeHelper.getDataHolder(String.valueOf(markId))
				.setInt("1206", new_beginID).setInt("1277", number);
		TradePack[] packs = {new TradePack(getPacket.getData())};
		TradeNioRequest request2 = new TradeNioRequest(packs);
		request_sendNormal = request2;
		registRequestListener(request_sendNormal);
		sendRequest(request_sendNormal, showDlg);
	}

	private void sendHistoryQuery(boolean initData) {
		if(!TradeHelper.hasLogined())
			return;
		// The dates are re-read from the fields only for a new query. Paging keeps the dates in
		// force when the query was started.
		if(initData) {
			startDate = mStartDateEdt.getText().toString();
			endDate = mEndDateEdt.getText().toString();
		}

		// Adds the start and end dates under 1022 and 1023. initData also decides whether the
		// progress dialog shows.
		DataHolder getPacket = TradeHelper.getDataHolder(String.valueOf(markId))
				.setString("1022", startDate).setString("1023", endDate)
				.setInt("1206", new_beginID).setInt("1277", number);
		TradePack[] packs = {new TradePack(getPacket.getData())};
		TradeNioRequest request2 = new TradeNioRequest(packs);
		request_sendHistoryQuery = request2;
		registRequestListener(request_sendHistoryQuery);
		sendRequest(request_sendHistoryQuery, initData);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		// Ends here when existDB rejects the pack.
		if(!TradePack.existDB(pack, this))
			return;
		if(request == request_sendNormal || request == request_sendHistoryQuery) {
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			// Set on any matching response, successful or not, so the query button works again.
			mIsQueryEnd = true;
			if(dataHolder.isOK()) {
				totalCount = dataHolder.getInt("1289");
				recordCount = dataHolder.getRowCount();
				if(totalCount == -1) {
					// A full page means more may follow: with number 10, 10 rows set hasMoreData
					// true and 7 set it false.
					if(recordCount == number) {
						hasMoreData = true;
					} else {
						hasMoreData = false;
					}
				}
				// The no-record background shows only when this response and the table are both
				// empty; an empty later page keeps the existing rows.
				if(recordCount == 0&&mTableLayout.getDataModel().size()<=0) {
					mTableLayout.setBackgroundResource(R.drawable.norecord);
					return;
				} else {
					mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
				}

				List<TableLayoutGroup.TableLayoutData> gridData = new ArrayList<TableLayoutGroup.TableLayoutData>();
				if(recordCount > 0) {
					for(int i = 0; i < recordCount; i++) {
						TableLayoutGroup.TableLayoutData model = new TableLayoutGroup.TableLayoutData();
						String[] displayData = new String[headers.length];
						int[] displayColor = new int[headers.length];
						for(int j = 0; j < headers.length; j++) {
							// A missing or failing field shows "-", and every value is then
							// formatted by changeWithFields for its key.
							try {
								displayData[j] = dataHolder.getString(i, fields[j]).trim();
							} catch(Exception e) {
								displayData[j] = "-";
							}
							displayData[j] = TradeHelper.changeWithFields(fields[j], displayData[j]);
							displayColor[j] = getResources().getColor(R.color.list_header_text_color);
						}
						model.rowData = displayData;
						model.rowColor = displayColor;
						gridData.add(model);
					}
					// Both calls get the same begin index, so a page lands at the offset it was
					// requested from.
					refreshDataHolder(dataHolder, new_beginID);
					mTableLayout.refreshData(gridData, new_beginID);
				}
			} else {
				// On an error the server message is shown and the table is left as it was.
				promptTrade(dataHolder.getMessage());
			}
		}

	}

	// 详情
	public void gotoInfo() {
		String[] headers = this.headers;
		String[] fields = this.fields;
		// Returns without a popup when the clicked row has no stored data.
		Hashtable<String, String> hashtable = getmTradeData(mClickedRow);
		if(null == hashtable || hashtable.size() <= 0) {
			return;
		}
		int size = headers.length;

		// The popup is built once, with one title and value row per header. Later clicks only
		// rewrite value_tv, so headers must not change length.
		if(mPopupWindow == null) {
			LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fund_detail_popwin, null);
			TableLayout table_layout = (TableLayout) root.findViewById(R.id.auto_table);

			TableRow[] field_row = new TableRow[size];
			CustomTextView[] field_tv = new CustomTextView[size];
			value_tv = new CustomTextView[size];

			for(int i = 0; i < headers.length; i++) {
				field_row[i] = new TableRow(this);
				field_row[i].setGravity(Gravity.CENTER);

				field_tv[i] = new CustomTextView(this);
				field_tv[i].setWidth(0);
				field_tv[i].setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
				field_tv[i].setTextColor(0xff6478b5);
				field_tv[i].setGravity(Gravity.LEFT);
				field_tv[i].setMaxSize(16);
				field_tv[i].setPadding(50, 5, 10, 5);

				field_row[i].addView(field_tv[i]);
				field_tv[i].setText(headers[i]);

				value_tv[i] = new CustomTextView(this);
				value_tv[i].setWidth(0);
				value_tv[i].setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
				value_tv[i].setTextColor(getResources().getColor(R.color.black));
				value_tv[i].setGravity(Gravity.LEFT);
				value_tv[i].setMaxSize(16);
				value_tv[i].setPadding(50, 5, 50, 5);

				field_row[i].addView(value_tv[i]);
				value_tv[i].setText("--");

				table_layout.addView(field_row[i]);
			}
			mPopupWindow = new SelfPopwindow(this);
			mPopupWindow.setCapitalRootView(root);
			mPopupWindow.setTitle("\u8be6\u60c5");
		}
		for(int i = 0; i < size; i++) {
			// Values that are blank after trimming show "--"; others are formatted by
			// changeWithFields.
			if(!TextUtils.isEmpty(Functions.nonNull(hashtable.get(fields[i])).trim())) {
				value_tv[i].setText(TradeHelper.changeWithFields(fields[i], hashtable.get(fields[i])));
			} else {
				value_tv[i].setText("--");
			}
		}
		mPopupWindow.showPopupWindow(getWindow()
				.getDecorView());
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Activity calls this only the first time each id is shown, so the seed dates apply to
		// that first opening only. Id 0 is the start picker, id 1 the end picker, and any other id
		// gets no dialog.
		switch(id) {
		case 0:
			/* 使用DatePickerDialog弹出日期选择框 */
			dialog = new DatePickerDialog(this, 3, mDateSetListener, mYear, mMonth, mDay);
			((DatePickerDialog) dialog).setTitle("\u8bf7\u9009\u62e9\u5f00\u59cb\u65e5\u671f");
			break;
		case 1:
			/* 使用DatePickerDialog弹出日期选择框 */
			dialog = new DatePickerDialog(this, 3, mDateSetListener2, mYear2, mMonth2, mDay2);
			((DatePickerDialog) dialog).setTitle("\u8bf7\u9009\u62e9\u7ed3\u675f\u65e5\u671f");
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	private static String pad(int c) {
		// Gives two digits for values below 10, so 3 becomes "03"; 12 and four-digit years are
		// returned as they are.
		if(c >= 10) {
			return String.valueOf(c);
		} else {
			return "0" + String.valueOf(c);
		}
	}

	/** 更新日期 */
	private void updateDisplay() {
		// Adds 1 back to the zero-based month, so a month index of 0 and day 5 give "0105" after
		// the year.
		mStartDateEdt.setText(new StringBuilder().append(pad(mYear)).append(pad(mMonth + 1)).append(pad(mDay)));
	}

	/** 更新日期 */
	private void updateDisplay2() {
		mEndDateEdt.setText(new StringBuilder().append(pad(mYear2)).append(pad(mMonth2 + 1)).append(pad(mDay2)));
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mCustomTitle.changeLookFace();
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the screen; other tags are ignored but still reported as handled.
		switch((Integer)v.getTag()) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return true;
	}
}
