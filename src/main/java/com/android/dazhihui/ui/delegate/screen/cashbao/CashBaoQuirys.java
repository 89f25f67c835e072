/*
 * Shows a paged table of trade records for the category passed in the intent extras, and turns a
 * row tap into a detail popup, a confirmation dialog or a jump to another screen. init runs config
 * first, which reads the extras and picks the headers and fields arrays, then builds the table and
 * the history date bar. onResume and each reload go through refreshTable and sendconfig.
 * handleResponse matches a reply to the stored request by identity: a query reply fills the table,
 * and an action reply shows its message and reloads. The paging values, the clicked row and the
 * date range are fields shared by all of these steps.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessListenerImpl;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcManager;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.BaseDialog.DialogListener;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.OnChildClickedListener;
import com.android.dazhihui.ui.widget.DzhHeader.TitleCreator;
import com.android.dazhihui.ui.widget.DzhHeader.TitleObjects;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.TableLayoutGroup.OnLoadingListener;
import com.android.dazhihui.ui.widget.TableLayoutGroup.OnTableLayoutClickListener;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * 委托查询
 */
public class CashBaoQuirys extends DelegateBaseActivity implements TitleCreator,
		OnChildClickedListener{
	/**
	 * Holds the latest table query, so handleResponse, handleTimeout and netException can tell its
	 * replies from action replies by reference.
	 */
	private TradeNioRequest queryRequest;
	/**
	 * Parallel to fields: headers[i] titles the column whose values are read under key fields[i].
	 * Both stay null when config matches no category case.
	 */
	private String[] headers;
	private String[] fields;

	private DzhHeader mCustomTitle;
	
	private TableLayoutGroup mTableLayout;

	/**
	 * Row data from the last row click. isCofirm reads its already formatted rowData for the
	 * confirmation dialog.
	 */
	private TableLayoutData taladata;

	private Button mAddReserveButton;

	private SelfPopwindow mPopupWindow;
	private CustomTextView[] value_tv;

	/**
	 * Read from "id_Mark". It chooses the column set, the query holder and the action taken on a
	 * row tap.
	 */
	private int mCategory;

	/**
	 * A value of 1 enables the reserve button and menu for category 12314, and the confirm path
	 * instead of the detail popup for 12300.
	 */
	private int mOperateType;

	/**
	 * When this is 12316, row taps and confirmed actions take the 12316 path, whatever mCategory
	 * is.
	 */
	private int mTrade;
	
	/**
	 * Row index set on each row click. Most handlers check it against the table model size before
	 * they read that row.
	 */
	private int mClickedRow;

	private boolean isCancel;

	private boolean isHitory;

	/**
	 * Page size sent as field 1277. It is 20 for a first page and 10 for each further page.
	 */
	private int number=20;

	/**
	 * Offset of the first row requested, sent as field 1206 and also used as the table position
	 * for the rows that come back.
	 */
	private int new_beginID=0;

	/**
	 * Used only when the server reports no total. It is true when the last page came back full.
	 */
	private boolean hasMoreData;

	public int rowCount=0;
	public int currentIndex=0;
	/**
	 * Total row count from reply field 1289. A value of -1 means the server gave no total, so
	 * paging falls back to hasMoreData.
	 */
	public int totalCount = -1;
	
	public LinearLayout historyLayout;
	public  boolean isSupportingQuery =true; 

	private TradeNioRequest request_12306;

	private String mTitle;

	private boolean isCodeQuery;
	private EditText mEtCode;
	private Button mBtnCodeSearch;

	private int mDay;
	private int mMonth;
	private int mYear;
	private EditText mStartDateEdt;

	private int mDay2;
	private int mMonth2;
	private int mYear2;
	private EditText mEndDateEdt;

	private Button mQuiryBtn;

	/**
	 * Set when a query reply succeeds and cleared when successhit sends a query, so a second
	 * history query cannot start before the first one answers.
	 */
	private boolean mIsQueryEnd;

	private LinearLayout mHistoryTL;

	/**
	 * Counts history queries. While it is 0, datedisplay writes the default dates into the edit
	 * fields instead of reading them back.
	 */
	private int hitcount=0;

	private String mCode="";

	// 货币类型选择界面
	private Spinner mCurrencyTypeSpinner;
	private TableRow mSelectCurrencyRow;

	/**
	 * Start and end of the history range as yyyyMMdd strings, sent as fields 1022 and 1023 for
	 * categories 12454, 12456 and 12976.
	 */
	private String sdate;

	private String edate;

	private TradeNioRequest request_12312;

	private TradeNioRequest request_12316;

	private String mOTCCode;

	private String mOTCType;
	
	public String[][] data=null;
	public int[][] colors=null;
	private boolean misGgtOpen;
	private int mGgtType;
	/**
	 * When non-blank, this replaces whatever field 1026 was set to in the 12376 and 12382 queries.
	 */
	private String str1026=null;
	private TradeNioRequest request_12008;
	private int mProtocolType;
	private boolean misXwrSign;
	private boolean otcSign;
	private String mApproriatenessCode;

	/**
	 * The order matters: config must fill headers before initControl hands them to the table, and
	 * the views must exist before datedisplay and codeQuery bind them.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.trade_tianfufund_query);
		config();
		initControl();
		datedisplay();
		codeQuery();
	}
	
	/**
	 * Applies only when "Code_query_Mark" was set. The search button stores the typed code in
	 * mCode and reloads the table, and only a 12382 query sends that code, as field 6002.
	 */
	private void codeQuery(){
		if (!isCodeQuery) {
			return;
		}
		findViewById(R.id.rl_codesearch).setVisibility(View.VISIBLE);

		mEtCode = (EditText) findViewById(R.id.et_code);
		mBtnCodeSearch = (Button) findViewById(R.id.btn_codesearch);
		mBtnCodeSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCode = mEtCode.getText().toString();
				refreshTable(true);
			}

		});
	}
	
	/**
	 * Pads to two digits for the date text: 7 gives "07" and 12 gives "12". Values of 10 or more
	 * are returned as they are, so a four-digit year is unchanged.
	 */
	private static String pad(int c) {
	    if (c >= 10)
	        return String.valueOf(c);
	    else
	        return "0" + String.valueOf(c);
	}

	/**
	 * Sets the date range used by history queries and, in history mode, shows the date bar and
	 * wires its pickers and query button.
	 */
	public void datedisplay() {
		mHistoryTL=(LinearLayout)findViewById(R.id.historysearch_layout01);
		mStartDateEdt = (EditText) findViewById(R.id.historysearch_et1);
		mEndDateEdt = (EditText) findViewById(R.id.historysearch_et2);
		
		mQuiryBtn = (Button) findViewById(R.id.historysearch_button1);		
		 
		// Both ends default to TradeHelper.getEndDate(). Only history mode moves the start back,
		// to getBeginDate().
		sdate=TradeHelper.getEndDate();
		edate=TradeHelper.getEndDate();

		if (isHitory) {

			sdate=TradeHelper.getBeginDate();
			
			mHistoryTL.setVisibility(View.VISIBLE);
			// On the first pass the defaults are shown. After a query, the user's typed dates are
			// kept and read back instead.
			if (hitcount==0) {
				mStartDateEdt.setText(sdate);
				mEndDateEdt.setText(edate);
			} else {
				sdate=mStartDateEdt.getText().toString();
				edate=mEndDateEdt.getText().toString();
			}									
			mStartDateEdt.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {					
					showDialog(0);				
				}
			});
				
			mEndDateEdt.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {					
					showDialog(1);				
				}
			});
					      	
			mQuiryBtn.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {					
				    // Checks run in this order: both dates present, then both exactly 8
				    // characters, then start not after end. Each failure shows the matching Prompt
				    // message.
				    if (!(mStartDateEdt.getText().toString().length()==0||mEndDateEdt.getText().toString().length()==0))
					{
					    if(!(mStartDateEdt.getText().toString().length()!=8||mEndDateEdt.getText().toString().length()!=8))
					    {
							// For two equal-length yyyyMMdd digit strings, string comparison
							// orders them the same way as the dates, so a result above 0 means the
							// start is later than the end.
							if (mStartDateEdt.getText().toString().compareTo(mEndDateEdt.getText().toString())>0) {
								Prompt(2);
							} else {			
								successhit();
								hitcount++;
							}
					     } else {					     
							Prompt(1);}	
					} else {				
						Prompt(0);				
					}
				}			
			});
			
			// Seeds the start picker from the edit text, which must hold 8 digits at this point.
			// DatePickerDialog months are zero-based, so 1 is subtracted from the month digits.
			mYear = Integer.valueOf(mStartDateEdt.getText().toString().substring(0, 4));
			mMonth = Integer.valueOf(mStartDateEdt.getText().toString().substring(4,6))-1;
			mDay = Integer.valueOf(mStartDateEdt.getText().toString().substring(6,8));
			
			// The end picker starts at today's date, not at edate.
			final Calendar c = Calendar.getInstance();
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
						
		} else {
			mHistoryTL.setVisibility(View.GONE);
		}	     
	}

	/**
	 * Reads every screen option from the intent extras. It assumes extras are present, since
	 * getExtras() is used without a null check.
	 */
	private void config() {
		final Bundle bundle = getIntent().getExtras();

		mCategory = bundle.getInt("id_Mark");
		mTitle = bundle.getString("name_Mark");	
		mOTCType = bundle.getString("id_type");
		// A missing type or code becomes "0" or "", so later equals() calls on these two fields do
		// not need null checks.
		if (mOTCType == null) {
			mOTCType = "0";
		}
		
		mOTCCode = bundle.getString("code_mark");	
		if (mOTCCode == null) {
			mOTCCode = "";
		}
		mApproriatenessCode = bundle.getString("approriateness_code_mark");
		
		isCancel = bundle.getBoolean("cancel_Mark", false);
		isHitory = bundle.getBoolean("History_Mark", false);
		isCodeQuery = bundle.getBoolean("Code_query_Mark", false);
		mOperateType = bundle.getInt("mark_type", 0);
		mTrade = bundle.getInt("trade_trade");
		misGgtOpen = bundle.getBoolean("isggtopen",false);
		mGgtType = bundle.getInt("sh_sz_type");
		mProtocolType = bundle.getInt("protocoltype");
		misXwrSign = bundle.getBoolean("isxwrsign",false);
		str1026 = bundle.getString("str1026");
		otcSign =  bundle.getBoolean("otc_sign", false);
		String[][] headersAndFields;
		// Each category maps to the dictionary key one above it; for example, 12294 loads the
		// columns for "12295". Both 12314 and 12316 share "12315".
		switch (mCategory) {
		case 12294:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12295");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12298:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12299");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12300:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12301");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12302:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12303");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12310:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12311");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12314:
		case 12316:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12315");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12376:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12377");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12382:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12383");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12454:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12455");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12456:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12457");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12520:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12521");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		case 12976:
			headersAndFields = AWalkingDictionary.getHeadersAndFields("12977");
			headers = headersAndFields[0];
			fields = headersAndFields[1];
			break;
		default:
			break;
		}

	}
	
	/**
	 * Sets up the header bar and the table style, and wires paging and row clicks. It needs
	 * headers from config.
	 */
	private void initControl() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		if (mCategory == 12382) {
			mCustomTitle.enableSupportLongTitle();
		}
		mCustomTitle.create(this, this);

		historyLayout = (LinearLayout)findViewById(R.id.historysearch_layout01);

		mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout_h);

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
		mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));

		mTableLayout.setOnLoadingListener(new OnLoadingListener() {

			// Pulling to the top reloads from offset 0 with a page of 20. It does not clear the
			// table as refreshTable does.
			@Override
			public void loadingUp() {
				number = 20;
				new_beginID = 0;
				sendconfig(false);

			}

			// With a known total, a further page is requested only while the last visible row is
			// before it. For example, with totalCount 35, position 30 asks for 10 rows from 30,
			// and position 35 stops loading. With no total, hasMoreData decides.
			@Override
			public void loadingDown(int lastVisiblePosition) {
				if (totalCount == -1) {
					if (hasMoreData) {
						number=10;
						new_beginID=lastVisiblePosition;
						sendconfig(false);
					} else {
						mTableLayout.finishLoading();
					}
				} else {
					if(lastVisiblePosition >= totalCount){
						mTableLayout.finishLoading();
					}else{
						number=10;
						new_beginID=lastVisiblePosition;
						sendconfig(false);
					}
				}
			}

		});

		mTableLayout.setOnTableLayoutClickListener(new OnTableLayoutClickListener() {

			@Override
			public void onTablePlateClick(TableLayoutData talaData) {
			}

			@Override
			public void onTableRowClick(TableLayoutData talaData, int row) {
				// Stores the row and its data before goToMinute, because every action path later
				// reads mClickedRow or taladata.
				mClickedRow = row;
				taladata = talaData;
				goToMinute();
			}

			@Override
			public void onTableHeaderClick(int clickColumn) {
			}

			@Override
			public void onTableColumnClick(TableLayoutData talaData, int row, int clickColumn) {

			}
		});
		
		isHasButton();

	}

	/**
	 * 是否有此按钮
	 */
	private void isHasButton() {
		mAddReserveButton=(Button)findViewById(R.id.Button01);		
		if (mCategory==12314&&mOperateType==1) {
			mAddReserveButton.setVisibility(View.VISIBLE);
			mAddReserveButton.setText("新增预约");
			mAddReserveButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoReserveAdd();
				}
			});
		}
		
	}

	private String getBottonConfirmText() {
		switch (mCategory) {
		case 12300:
			return mTitle;
		case 12314:
			return "撤销";
		case 12376:
		case 12382:
			return "签署";
		default:
			return getResources().getString(R.string.confirm);
		}
	}

	/**
	 * 转跳到新增预约取款
	 */
	private void gotoReserveAdd() {
		Bundle mBundle = new Bundle();		
		mBundle.putInt("id_Mark", 0);	
		mBundle.putString("name_Mark", "新增预约取款");

		startActivity(CashBaoReserve.class, mBundle);
	}
	
	/**
	 * 转跳到金额修改
	 */
	private void gotoReserveModify() {		
		Hashtable<String, String> data = getmTradeData(mClickedRow);
		
		String mOtheraccount=Functions.nonNull(data.get("1287"));				
		String mEntrust=Functions.nonNull(data.get("1800"));
		String mCode = Functions.nonNull(data.get("1090"));
		String mDefine =Functions.nonNull(data.get("1186"));
		
		Bundle mBundle = new Bundle();	
		mBundle.putString("id_callARG", mEntrust);
		mBundle.putString("id_fundcode", mCode);
		mBundle.putString("id_DATE", mOtheraccount);		
		mBundle.putInt("id_Mark", 1);	
		mBundle.putString("name_Mark", "修改金额");

		startActivity(CashBaoReserve.class, mBundle);
	}
	
	/**
	 * 预约取款的金额改变和预约的取消
	 */
	private void showReserveDialog() {
		if (mClickedRow < 0 || mClickedRow > mTableLayout.getDataModel().size() - 1) {
			return;
		}
		Hashtable<String, String> data = getmTradeData(mClickedRow);		
		if (data == null) {
			return;
		}
		final DialogModel model =  DialogModel.create();
		for (int i = 0; i < fields.length; i++) {
			model.add(headers[i] + ":",TradeHelper.changeWithFields(fields[i], data.get(fields[i])));
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(mTitle);
		dialog.setTableContent(model.getTableList());
		dialog.setStyle(2);
		dialog.setConfirm("撤销",new DialogListener() {
			
			@Override
			public void onListener() {
				gotoReserveCancel();
			}
		});
		dialog.setConfirm2("修改金额", new DialogListener() {
			
			@Override
			public void onListener() {
				gotoReserveModify();
				
			}
		});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(this);
	}
	/**
	 * 预约的取消
	 */
	private void gotoReserveCancel() {
		isCofirm();
	}
	
	/**
	 * 提醒窗口
	 */
	private void isCofirm() {
		if (mClickedRow < 0 || mClickedRow > mTableLayout.getDataModel().size() - 1) {
			return;
		}
		Hashtable<String, String> data = getmTradeData(mClickedRow);		
		if (data == null) { 
			return;
		}
		
		String signFlag=Functions.nonNull(data.get("1863"));	//电子签名标志
		if (signFlag.equals("1")) {
			if (mOTCType.equals("1")) {
				OtcManager.str1863="1";
			}
			promptTrade("\t\t已签署");
			return;
		}	
		
		String[] rowsData = taladata == null ? null : taladata.rowData;
		if (rowsData == null) {
			return;
		}
		final DialogModel model =  DialogModel.create();
		for (int i = 0; i < fields.length; i++) {
			model.add(headers[i] + ":",rowsData[i]);
		}
		BaseDialog confirmDialog = new BaseDialog();
		confirmDialog.setTitle(mTitle);
		confirmDialog.setTableContent(model.getTableList());
		confirmDialog.setContent("你确认吗？");
		confirmDialog.setCancelable(false);
		confirmDialog.setConfirm(getString(R.string.confirm), new DialogListener() {		
			@Override
			public void onListener() {
				handleTrade();
			}
		});			
		confirmDialog.setCancel(getString(R.string.cancel), null);
			
		// For flag 8660 and category 12382, the confirm dialog appears only after
		// judgeApproriateness succeeds for the row's code (field 1090). A failure shows its
		// message only when the message is non-empty.
		if (TradeFlagHelper.isHongxin8660()&&mCategory==12382) { 
			//适当性测试
			final BaseDialog dialog = confirmDialog;
			ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), new ApproriatenessListenerImpl() {
				@Override
				public void approriatenessSuccess(String grade) {
					dialog.show(CashBaoQuirys.this);
				}
				@Override
				public void approriatenessFailByError(String errorMsg) {
					if (!TextUtils.isEmpty(errorMsg)) {
						BaseDialog mdialog = new BaseDialog();
						mdialog.setTitle("温馨提示");
						mdialog.setContent(errorMsg);						
						mdialog.setConfirm("确认", null);
						mdialog.show(CashBaoQuirys.this);
					}
				}
			}, (String)data.get("1090"),
			null, null,
			"36", "1",
			"");
		}else{
			confirmDialog.show(this);
		}

	}
	
	/**
	 * 理财产品协议签署
	 */
	
	private void financialConfirm() {
		Hashtable<String, String> data = getmTradeData(mClickedRow);		
		if (data == null) {
			return;
		}
		
		String signFlag=Functions.nonNull(data.get("1863"));	//电子签名标志
		
		if (signFlag.equals("1")) {
			if (mOTCType.equals("1")) {
				OtcManager.str1863="1";
			}
			promptTrade("\t\t已签署");
			return;
		}	
		
		BaseDialog confirmDialog = new BaseDialog();
		confirmDialog.setTitle(getString(R.string.warn));
		confirmDialog.setContent("您确定签署"+data.get("1090")+"协议吗？");
		confirmDialog.setCancelable(false);
		confirmDialog.setConfirm(getString(R.string.confirm), new DialogListener() {		
			@Override
			public void onListener() {
				handleTrade();					
			}
		});			
		confirmDialog.setCancel(getString(R.string.cancel), null);
		confirmDialog.show(this);	
	}
	
	/**
	 * Runs the action confirmed in a dialog. mTrade 12316 takes priority, and categories without a
	 * case here do nothing.
	 */
	private void handleTrade() {
		if (mTrade==12316) {
			sendTrade12316();
		} else {
			switch (mCategory) {
			case 12300:
				sendTrade12306();						
				break;
			case 12314:
				sendTrade12312();						
				break;
			case 12316:
				sendTrade12316();
				break;						
			case 12376:
			case 12382:
				handleSign();	//协议电子签署
				break;
			case 12520:
				sendTrade12008();
				break;
			default:
				break;
			}
		}
	}
	

	/**
	 * 查询数据
	 */
	private void sendconfig(boolean cache) {
		
		if (!TradeHelper.hasLogined()) { 
			return;	//在委托未登入之前，登陆查询不执行此步
		}
		DataHolder dataHolder = null;
		
		switch (mCategory) {
		case 12294:
		case 12298:
		case 12300:
		case 12302:
		case 12310:
		case 12314:
		case 12520:
			dataHolder = TradeHelper.getDataHolder(String.valueOf(mCategory));
			break;
			
		// Category 12316 queries with the 12314 holder, so both list the same records.
		case 12316:
			dataHolder = TradeHelper.getDataHolder("12314");
			break;
			
		// Field 1026 is chosen in layers: the ggt-open settings, then the xwr flag, then the build
		// flag from DzhConstCustom. A non-blank str1026 finally overrides all of them. With ggt
		// open and protocol type 1, a ggt type other than 0 or 1 leaves the field unset.
		case 12376:
			dataHolder = TradeHelper.getDataHolder(String.valueOf(mCategory));
			if (misGgtOpen) {
				if (mProtocolType==0) {
					dataHolder.setString("1026", "0");
				}else{
					if (mGgtType == 0) {
						dataHolder.setString("1026", "4"); 
					}else if (mGgtType == 1) {
						dataHolder.setString("1026", "9");
					}
				}
			}else if(misXwrSign){
				dataHolder.setString("1026", "5");
			}
			else {
				int flag = DzhConstCustom.getFlag();
				switch (flag) {
				case 8606:
				case 8621:
					dataHolder.setString("1026", "0"); 
					break;
				case 8626:
					dataHolder.setString("1026", "6"); 
					break;
				case 8657:
					dataHolder.setString("1026", "0"); 
					break;
				case 8665:
					if (mProtocolType==0) {
						dataHolder.setString("1026", "0"); 
					}else {
						dataHolder.setString("1026", ""); 
					}					
					break;
				case 8661:
				case 8662:
					dataHolder.setString("1026", "0"); 
					break;
				default:
					dataHolder.setString("1026", "");
					break;
				}
			}			
			if (str1026!=null&&str1026.trim().length()>0) {
				dataHolder.setString("1026", str1026);				
			}
			break;
			
		// Later assignments win here. Code query or OTC settings come first, then str1026, then
		// otcSign forces 1026 to "4" and 2315 to "2", and a non-null appropriateness code replaces
		// 6002 last.
		case 12382: 
			dataHolder = TradeHelper.getDataHolder(String.valueOf(mCategory));
			if (isCodeQuery) {
				dataHolder.setString("6002", mCode); 
			} else {
				if (DzhConstCustom.isSupportGuoShengOTC()) {
					
					if (mOTCType.equals("2")) {
						dataHolder.setString("1026", "4");
						dataHolder.setString("6002", mOTCCode);
					}
				}else {
					int flag = DzhConstCustom.getFlag();
					switch (flag) {
					case 8606:
						dataHolder.setString("1026", "4");
						break;
					}
				}
			}
			
			if (str1026!=null&&str1026.trim().length()>0) {
				dataHolder.setString("1026", str1026);				
			}
			if (otcSign) {
				dataHolder.setString("1026", "4");
				dataHolder.setString("2315", "2");
			}
			if (mApproriatenessCode!=null) {
				dataHolder.setString("6002", mApproriatenessCode); 
			}		
			break;
			
		// These categories send the history range and the paging window. Only 12454 also sends an
		// empty field 1214.
		case 12454:
			dataHolder = TradeHelper.getDataHolder(String.valueOf(mCategory));
			dataHolder.setString("1022", sdate);							
			dataHolder.setString("1023", edate);
			dataHolder.setInt("1206", new_beginID);
			dataHolder.setInt("1277", number);
			dataHolder.setString("1214", "");
			break;				
		case 12456:
		case 12976:
			dataHolder = TradeHelper.getDataHolder(String.valueOf(mCategory));
			dataHolder.setString("1022", sdate);							
			dataHolder.setString("1023", edate);
			dataHolder.setInt("1206", new_beginID);
			dataHolder.setInt("1277", number);
			break;
		default:
			break;
		}
		
		// The request is kept in queryRequest before sending, so its reply can be recognised. The
		// cache flag is passed through unchanged.
		TradePack[] packs = {new TradePack(dataHolder.getData())};
		queryRequest = new TradeNioRequest(packs);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, cache);
	}

	/**
	 * Handles every reply that belongs to this screen. Replies that fail the existDB check are
	 * dropped before any matching.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradeNioResponse mwResponse = (TradeNioResponse) response;
		TradePack tradePack = mwResponse.getTradePack();
		if (!TradePack.existDB(tradePack, this)) {
			return;
		}
		if (request == queryRequest) {
			DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
				return;
			}else {
				// Marks the query as answered, which allows the next history query in successhit.
				mIsQueryEnd = true;
			}
			totalCount = dataHolder.getInt("1289");
			rowCount = dataHolder.getRowCount();
		
			if (totalCount == -1) {
				// With no total, a page that returns exactly the requested count is taken to mean
				// more rows exist. For example, 10 of 10 keeps loading, while 7 of 10 stops.
				if(rowCount == number){
					hasMoreData = true;
				}else{
					hasMoreData = false;
				} 
			}
			
			// Counts as empty only when the reply has no rows and the table already holds none. An
			// empty later page keeps the existing rows.
			if (rowCount == 0&&mTableLayout.getDataModel().size() <=0) {
				if (mCategory == 12382) {
					// For 12382, the "no contract found" dialog closes the screen when confirmed.
					// Any exception while showing it is swallowed, so the no-record background is
					// still set.
					try {
						final BaseDialog baseDialog = new BaseDialog();
						baseDialog.setTitle("提示信息");
						baseDialog.setContent("未查询到该产品的电子合同");
						baseDialog.setConfirm("确认", new DialogListener() {
							
							@Override
							public void onListener() {
								finish();
							}
						});
						baseDialog.show(getActivity());
					} catch (Exception e) {
					}
				}
				mTableLayout.setBackgroundResource(R.drawable.norecord);
				return;
			}
			mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
			List<TableLayoutData> list = new ArrayList<TableLayoutData>();

			if (rowCount>0) {
				for (int row = 0; row < rowCount; row++) {
					TableLayoutData data = new TableLayoutData();
					String[] rowData = new String[headers.length];
					int[] rowColor = new int[headers.length];
					for (int i = 0; i < headers.length; i++) {
						// A field the row lacks becomes "-" before formatting, so one missing
						// column does not drop the whole row.
						try {
							rowData[i] = dataHolder.getString(row,fields[i]).trim();
						} catch (Exception e) {
							rowData[i] = "-";
						}
						rowData[i] = TradeHelper.changeWithFields(fields[i],rowData[i]);
						rowColor[i] = getResources().getColor(R.color.list_header_text_color);
					}
					data.rowData = rowData;
					data.rowColor = rowColor;
					list.add(data);
				}
				// Passes the raw holder and the table rows with the same offset, so a row index
				// shown in the table lines up with its record.
				refreshDataHolder(dataHolder, new_beginID);
				mTableLayout.refreshData(list, new_beginID);
			}
			// A single-row result in OTC type "2" or ggt mode goes straight to signing, without
			// waiting for a tap.
			if (rowCount == 1&&(mOTCType.equals("2")||misGgtOpen)) {
				handleSign();						
				return;
			}
			// For 12382, signing starts at once when the first row's code matches the
			// appropriateness code passed in.
			if (rowCount>0&&mCategory==12382
					&&Functions.nonNull(mApproriatenessCode).equals(Functions.nonNull(dataHolder.getString(0, "1090")))) {
				handleSign();	
			}
		} else if (   request == request_12306 || request == request_12316								
				|| request==request_12312
				|| request == request_12008) {
			
			DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
			if(!dataHolder.isOK()){
				promptTrade(dataHolder.getMessage());
				return;
			}
			// An action reply shows its message from field 1208, then reloads the table so the
			// changed record shows its new state.
			promptTrade(dataHolder.getString(0, "1208"));
			refreshTable(false);
		} 
	}

	/**
	 * Stops the table's loading state only for the query. The toast appears only while this
	 * activity is the current one known to PushManager.
	 */
	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		if (request == queryRequest) {
			mTableLayout.finishLoading();
		}
		if (this == PushManager.getInstance()
				.getCurrentActivity()) {
			showToast(1);
		}
	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		if (request == queryRequest) {
			this.mTableLayout.finishLoading();
		}
		if (this == PushManager.getInstance()
				.getCurrentActivity()) {
			showToast(9);
		}
	}

		
	/**
	 * Full reload: empties the table and returns to the first page of 20 before querying.
	 */
	private void refreshTable(boolean cache) {
		mTableLayout.clearDataModel();		
		mTableLayout.scrollTop();
		mTableLayout.postInvalidate();
		new_beginID=0;
		number=20;
		sendconfig(cache);
	}

	/**
	 * Reloads on every resume, so returning from the reserve or sign screens shows fresh rows.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshTable(true);
	}

	public void setBeginID(int mBeginID) {
		new_beginID = mBeginID;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mCustomTitle.changeLookFace();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			startActivity(SearchStockActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void LongPressControl(MotionEvent event) {
	}

	/**
	 * Provides a menu only for category 12314 in operate mode 1. Otherwise it returns false and no
	 * menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = false;
		MenuInflater inflater = getMenuInflater();
		switch (mCategory) {
		case 12314:
			if (mOperateType == 1) {
				inflater.inflate(R.menu.trade_cashbao_reserve, menu);
				result = true;
			}
			break;

		default:
			break;
		}
		return result;
	}


	@Override
	public void onOptionMenuSelect(int id) {
		if (mCategory == 12314) {
			if (id == R.id.menu_modify) {
				gotoReserveModify();
			} else if (id == R.id.menu_cancel) {
				gotoReserveCancel();
			}
		}
	}

	/**
	 * Android creates a managed dialog only on the first showDialog call for each id, so a picker
	 * opens later with the date it had last rather than with a fresh seed.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 0: {
			DatePickerDialog dialog = new DatePickerDialog(this,mDateSetListener, mYear, mMonth, mDay);
			dialog.setTitle("请选择开始日期");
			return dialog;
		}
		case 1: {
			DatePickerDialog dialog = new DatePickerDialog(this,mDateSetListener2, mYear2, mMonth2, mDay2);
			dialog.setTitle("请选择结束日期");
			return dialog;
		}

		default:
			break;
		}
		return null;
	}
	
	/**
	 * Stores the picked start date and writes it back into the start field as yyyyMMdd.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year,  int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();		

		}
	};
	
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year,  int monthOfYear, int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplay2();		

		}
	};
	
	
	/**
	 * Converts the zero-based picker month back to 1-based before padding. For example, month
	 * index 0 becomes "01".
	 */
	private void updateDisplay() {
		mStartDateEdt.setText(
	            new StringBuilder()					        
						.append(pad(mYear))
						.append(pad(mMonth + 1))
	            		.append(pad(mDay))
	        );
	}
	private void updateDisplay2() {
		mEndDateEdt.setText(
	            new StringBuilder()					        
						.append(pad(mYear2))
						.append(pad(mMonth2 + 1))
	            		.append(pad(mDay2))
	        );
	}
	

	@Override
	public void createTitleObj(Context context, TitleObjects titleObj) {
		titleObj.style =40;
		titleObj.mTitle=mTitle;
		titleObj.mListener=this;
	}

	/**
	 * Keeps the header instance the bar hands back, so changeLookFace updates that instance.
	 */
	@Override
	public void getTitle(DzhHeader title) {
		mCustomTitle=title;
	}

	/**
	 * Runs a history query with the dates currently typed. It is ignored while an earlier query is
	 * still unanswered, and it clears the table and resets the offset to 0 first.
	 */
	public void successhit() {
		if (!mIsQueryEnd) {
			return;
		}
		new_beginID=0;
		mTableLayout.clearDataModel();
		sdate=mStartDateEdt.getText().toString();
		edate=mEndDateEdt.getText().toString();
		sendconfig(true);
		mIsQueryEnd = false;
	}

	/**
	 * 0 means a date is empty, 1 means a date is not 8 characters long, and any other value means
	 * the start is after the end.
	 */
	public void Prompt(int num) {
		if (num == 0) {
			promptTrade("　　起始日期和结束日期都必须填写。");
		} else if (num == 1) {
			promptTrade("　　起始日期、结束日期未填写完整。");
		} else {
			promptTrade("　　起始日期,不能比结束日期晚。");
		}
	}

	
	/**
	 * Sends the action for the clicked row with field 1026 fixed at "2", copying the row's
	 * account, market, code, field 1186 and entrust number.
	 */
	private void sendTrade12312() {
		String mTrade=String.valueOf(12312);
		Hashtable<String, String> data = getmTradeData(mClickedRow);
		
		String mMarket=Functions.nonNull(data.get("1192"));
		String mCode = Functions.nonNull(data.get("1090"));
		String mEntrust=Functions.nonNull(data.get("1800"));
		String mOtherAccount=Functions.nonNull(data.get("1287"));
		String mDefine = Functions.nonNull(data.get("1186"));
		
		DataHolder datahodler = TradeHelper.getDataHolder(mTrade)								
								.setString("1026", "2")								
								.setString("1287", mOtherAccount)
								.setString("1192", mMarket)
								.setString("1090", mCode)								
								.setString("1186", mDefine)
								.setString("1800", mEntrust);
		
		TradePack[] packs = {new TradePack(datahodler.getData())};
		request_12312 = new TradeNioRequest(packs); 
		registRequestListener(request_12312);
		sendRequest(request_12312, true);
	}
	
	/**
	 * Sends the row's account (1042), code (1090) and field 1800.
	 */
	private void sendTrade12306() {
		String mTrade=String.valueOf(12306);
		Hashtable<String, String> data = getmTradeData(mClickedRow);
		String mCode = Functions.nonNull(data.get("1090"));
		String mOtherAccount=Functions.nonNull(data.get("1800"));		
		String mAccount=Functions.nonNull(data.get("1042"));
		
		DataHolder datahodler = TradeHelper.getDataHolder(mTrade)
											.setString("1042",mAccount)
											.setString("1090", mCode)
											.setString("1800", mOtherAccount);
		TradePack[] packs = {new TradePack(datahodler.getData())};
		request_12306 = new TradeNioRequest(packs); 
		registRequestListener(request_12306);
		sendRequest(request_12306, true);
	}
	
	/**
	 * Sends the row's company (1115), code (1090) and field 1800.
	 */
	private void sendTrade12316() {
		String mTrade=String.valueOf(12316);
		Hashtable<String, String> data = getmTradeData(mClickedRow);
		String mCode = Functions.nonNull(data.get("1090"));
		String mOtherAccount=Functions.nonNull(data.get("1800"));		
		String mCompany=Functions.nonNull(data.get("1115"));
		
		DataHolder datahodler = TradeHelper.getDataHolder(mTrade)
											.setString("1115",mCompany)
											.setString("1090", mCode)
											.setString("1800", mOtherAccount);
		TradePack[] packs = {new TradePack(datahodler.getData())};
		request_12316 = new TradeNioRequest(packs); 
		registRequestListener(request_12316);
		sendRequest(request_12316, true);
	}
	
	/**
	 * Decides what a row tap does from mTrade, mCategory and mOperateType. Categories without a
	 * case open the detail popup.
	 */
	public void goToMinute() {
		if (mTrade == 12316) {
			isCofirm();
		} else {
			switch (mCategory) {	
			case 12382:
				// With build flag 8661 and the financial agreement title, the short sign
				// confirmation is used instead of the column table.
				if (DzhConstCustom.getFlag() == 8661
						&& mTitle.equals(getResources().getString(R.string.TradeMenu_FinancialAgreement))) {
					financialConfirm();
				} else {
					isCofirm();
				}
				break;			
			
			case 12316:
			case 12376:
				isCofirm();
				break;
			case 12520:
				goToSend12008();
				break;
			case 12314:
				if (mOperateType == 1) {
					showReserveDialog();
				} else {
					gotoInfo();
				}
				break;								
				
			case 12300:
				if (mOperateType == 1) 
					isCofirm();
				else
					gotoInfo();
				break;
			default:
				gotoInfo();
				break;
			}
		}

	}
	
	
	/**
	 * 协议电子签署
	 */
	private void handleSign() {
		Hashtable<String, String> data = getmTradeData(mClickedRow);
		
		String signFlag=Functions.nonNull(data.get("1871"));
		if (signFlag.equals("0")) {	
			promptTrade("不允许签约");
			return;
		}
		String mAccountType = Functions.nonNull(data.get("1021"));
		String mCapitalType=Functions.nonNull(data.get("1862"));
		String mBranch = Functions.nonNull(data.get("1043"));
		String signType = Functions.nonNull(data.get("1819"));
		String mCode = Functions.nonNull(data.get("1090"));
		String mCompany = Functions.nonNull(data.get("1115"));
		String mProtocol = Functions.nonNull(data.get("1864"));//协议
		String mPromptText = Functions.nonNull(data.get("1865"));//提示内容
		String url = Functions.nonNull(data.get("1866"));
		String document = Functions.nonNull(data.get("1867"));//协议文档名称
		String mEntrust = Functions.nonNull(data.get("1800"));
		
		Bundle mBundle = new Bundle();	
		mBundle.putInt("id_Mark", mCategory);
		mBundle.putString("id_fundcode", mCode);
		mBundle.putString("id_fundcompany", mCompany);	
		mBundle.putString("id_document", document);
		mBundle.putString("id_callARG", mEntrust);
		
		mBundle.putString("id_protocol", mProtocol); //协议
		mBundle.putString("id_prompttext", mPromptText);//提示内容
		mBundle.putString("id_signtype", signType); 
		mBundle.putString("id_accounttype", mAccountType); 
		
		mBundle.putString("id_type", mOTCType); 
		mBundle.putBoolean("otc_sign", otcSign); 
		if (misGgtOpen) {
			mBundle.putInt("sh_sz_type", mGgtType);
			mBundle.putString("name_Mark", mTitle);
			mBundle.putBoolean("isggtopen", true);
		}else if (misXwrSign) {
			mBundle.putString("name_Mark", mTitle);
			mBundle.putBoolean("isxwrsign", misXwrSign);
		} else if (mTitle.equals(getResources().getString(R.string.CashBaoMenu_JHZCGLJHDZHT))) {
			mBundle.putBoolean("isjhzcgljhdzht", true);
		} else if (mTitle.equals(getResources().getString(R.string.TradeMenu_FinancialAgreement))) {
			mBundle.putString("name_Mark", mTitle);
		}
		
	
		// This screen stays open only for the financial agreement title, so the user returns to
		// the list afterwards. In every other case it closes after the sign screen starts.
		startActivity(CashBaoElectronSign.class, mBundle);
		if (!mTitle.equals(getResources().getString(R.string.TradeMenu_FinancialAgreement))) {
			finish();
		}
		
	}
		
	/**
	 * Shows every column of the clicked row in a popup. Empty values show as "--", and others are
	 * formatted through changeWithFields.
	 */
	public void gotoInfo() {
		if (mClickedRow < 0 || mClickedRow > mTableLayout.getDataModel().size() - 1) {
			return;
		}
		String[] headers = this.headers;
		String[] fields = this.fields;
		Hashtable<String, String> infoData = getmTradeData(mClickedRow);
		if (infoData == null || (!(infoData.size() > 0))) {
			return;
		}
		int len = headers.length;
		// The popup and its value views are built once and reused. This is valid because headers
		// does not change for the life of the activity, so the row count stays the same.
		if (mPopupWindow == null) {
			
			LinearLayout popupContent = (LinearLayout) LayoutInflater.from(
					CashBaoQuirys.this).inflate(
					R.layout.fund_detail_popwin, null);
			TableLayout autotable = (TableLayout) popupContent
					.findViewById(R.id.auto_table);
			
			TableRow[] rows = new TableRow[len];
			CustomTextView[] varname_tv1 = new CustomTextView[len];
			value_tv = new CustomTextView[len];
			for (int i = 0; i < headers.length; i++) {
				rows[i] = new TableRow(CashBaoQuirys.this);
				rows[i].setGravity(Gravity.CENTER);
				varname_tv1[i] = new CustomTextView(CashBaoQuirys.this);
				varname_tv1[i].setWidth(0);
				varname_tv1[i].setLayoutParams(new TableRow.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				varname_tv1[i].setTextColor(0xff6478b5);
				varname_tv1[i].setGravity(Gravity.LEFT);
				varname_tv1[i].setMaxSize(16);
				varname_tv1[i].setPadding(50, 5, 10, 5);
				rows[i].addView(varname_tv1[i]);
				varname_tv1[i].setText(headers[i]);
				
				value_tv[i] = new CustomTextView(CashBaoQuirys.this);
				value_tv[i].setWidth(0);
				value_tv[i].setLayoutParams(new TableRow.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				value_tv[i].setTextColor(getResources().getColor(R.color.black));
				value_tv[i].setGravity(Gravity.LEFT);
				value_tv[i].setMaxSize(16);
				value_tv[i].setPadding(50, 5, 50, 5);
				
				rows[i].addView(value_tv[i]);
				value_tv[i].setText("--");
				autotable.addView(rows[i]);
			}
			

			mPopupWindow = new SelfPopwindow(CashBaoQuirys.this);

			mPopupWindow.setCapitalRootView(popupContent);

			mPopupWindow.setTitle("详情");
		}
		
		for (int i = 0; i < len; i++) {
			String fieldValue = Functions.nonNull(infoData.get(fields[i])).trim();	
			if (!TextUtils.isEmpty(fieldValue)) {
				value_tv[i].setText(TradeHelper.changeWithFields(fields[i],infoData.get(fields[i])));
			} else {
				value_tv[i].setText("--");
			}

		}
		mPopupWindow.showPopupWindow(getWindow().getDecorView());
	}

	public boolean clickSpecItem() {
		return false;
	}
	
	/**
	 * The tag on the clicked header item must be an Integer. Tag 0 closes the screen, and any
	 * other tag is consumed without action.
	 */
	@Override
	public boolean OnChildClick(View item) {
		int id = (Integer) item.getTag();
		switch (id) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Sends only the row's field 1800.
	 */
	private void sendTrade12008() {
		String mTrade= String.valueOf(12008);
		Hashtable<String, String> data = getmTradeData(mClickedRow);
		
		String mEntrust=Functions.nonNull(data.get("1800"));
		DataHolder datahodler = TradeHelper.getDataHolder(mTrade).setString("1800",mEntrust);
										
		TradePack[] packs = {new TradePack(datahodler.getData())};
		request_12008 = new TradeNioRequest(packs); 
		registRequestListener(request_12008);
		sendRequest(request_12008, true);
	}
	
	/**
	 * Shows the clicked row's date, time, product and two further fields in a dialog. Confirming
	 * goes through handleTrade, which for 12520 sends the 12008 request.
	 */
	public void goToSend12008() {
		if (mClickedRow < 0 || mClickedRow > mTableLayout.getDataModel().size() - 1) {
			return;
		}
		
		Hashtable<String, String> data = getmTradeData(mClickedRow);
		
		if (data == null) { 
			return;
		}
		
		String mDateD=Functions.nonNull(data.get("1038"));
		String mTimeD=Functions.nonNull(data.get("1039"));
		
		String mCategoryD=Functions.nonNull(data.get("1090"));
		String mMktCodeD =Functions.nonNull(data.get("1091"));
		String mEntrustNumD=Functions.nonNull(data.get("1111"));
		String mEntrustNumD2=Functions.nonNull(data.get("1027"));
		/**
		 * 展示信息		
		 */
		final DialogModel model =  DialogModel.create();
		model.add("委托日期:", mDateD);		
		model.add("委托时间:", mTimeD);
		model.add("委托产品:", mCategoryD + mMktCodeD);	
		model.add("巨额赎回:", mEntrustNumD);
		model.add("巨额赎回:", mEntrustNumD2);
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(mTitle);
		dialog.setTableContent(model.getTableList());	
		dialog.setCancelable(false);
		dialog.setConfirm(getString(R.string.confirm), new DialogListener() {					
			@Override
			public void onListener() {
				handleTrade();					
			}
		});
					
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(this);
	}
}
