/*
 * Runs a trade screen that lists records from a paged query and lets the user act on one record,
 * with the request type picked from the intent extras. init reads the category, the query mark and
 * the title, then picks the column headers and fields. It wires the table, lays out the form
 * through setup and sends the first page query; later pages come from the table's loading
 * listener. handleResponse routes each reply: query replies fill the table and, the first time
 * only, prefill the form from row 0, while action replies show the server message and reload the
 * table from offset 0. Each action button opens a confirmation dialog, and confirming sends the
 * request that matches mCategory, built from the clicked row and the form fields.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as its own header title creator, supplying the title text, and as the header click
 * listener, closing on the child whose tag is 0.
 */
public class CashBaoHandlerReservation extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener
{
	private DzhHeader mCustomTitle;
	
	/** 合约状态名称与取值 */
	public final String[][] StateTextValue = { {"\u6b63\u5e38", "0"}, {"\u6682\u505c", "1"}};
	
	private TableLayoutGroup mTableLayout;
	/**
	 * Row count sent under key 1277: 20 for the first page and for reloads, 10 for each later
	 * page.
	 */
	private int number = 20;
	/**
	 * Start offset sent under key 1206, and also the position that handleResponse passes to
	 * refreshData and refreshDataHolder.
	 */
	private int new_beginID = 0;
	private int old_beginID = 0;
	private byte turn = 1;
	public boolean mCanLoadMore = true;
	/** 本次返回的行数 */
	public int mRowCount = 0;
	public int mSelectedIndex = 0;
	/** 列表总条数 */
	public int mTotalCount = 0;
	
	/**
	 * Each request is kept so that handleResponse can identify a reply by reference. Every send
	 * replaces the stored instance, so a late reply to an older request of the same kind matches
	 * none of them and is ignored.
	 */
	private TradeNioRequest request_12300;
	private TradeNioRequest request_12296;
	private TradeNioRequest request_12294;
	private TradeNioRequest request_12304;
	private TradeNioRequest request_12306;
	private TradeNioRequest request_12312;
	private TradeNioRequest request_12318;
	private TradeNioRequest request_11104;
	/** 点击行的数据 */
	private TableLayoutGroup.TableLayoutData taladata;
	
	/** tablelayout数据源 */
	public String[][] data = null;
	/** 列表字体颜色数据源 */
	public int[][] colors = null;
	/** 点击的行 */
	private int mClickedRow;
	/** 是否首次查询列表默认选中行数据 */
	private boolean mIsFristSelectRowTradeData = false;
	
	/** 界面控件 */
	private EditText mRegiEdit;
	private EditText mAmountEdit;
	private EditText mCanEdit;
	private EditText mStockCodeEdit;
	private EditText mStockNameEdit;
	private TextView mDateText;
	private TextView mOperateText;
	private Spinner mStateSpinner;
	private Spinner mDateSpinner;
	private Button mBtn;
	private TableRow mAmountRow;
	private TableRow mDateRow;
	private TableRow mStateRow;
	private TableRow mCanRow;
	private TableRow mRegiRow;
	private ScrollView mScrollView;
	
	/** 预约取款日期 */
	private ArrayList<String> mResverDateList;
	/**
	 * The adapter is backed directly by mResverDateList, so updateReserveDate has to change that
	 * same list in place and then notify; assigning a new list would leave the spinner showing the
	 * old items.
	 */
	private ArrayAdapter<String> mResverDateAdapter;
	/** 交易类型 */
	private int mCategory;
	/**
	 * When this is 12318 and the category is 12312, list queries go through 12318 and the
	 * first-row prefill also fills mCanEdit and the date list.
	 */
	private int mQuery;
	/** 是否查询结束 */
	private boolean mIsQueryEnd;
	/** 标题 */
	private String mTitleString;
	
	// 日期相关变量
	public static final int DATE_DIALOG_ID = 1;
	/**
	 * Start date for the date picker dialog; onDateSet writes these fields.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * Parallel arrays from AWalkingDictionary: headers[m] titles column m, and fields[m] is the
	 * key read for that column in handleResponse.
	 */
	private String[] headers, fields;
	
	private void updateDate()
	{
	}
	
	private void initDate()
	{
	}
	
	/**
	 * 清除金额
	 */
	private void clearAmount()
	{
		// The amount is kept when the screen title equals the CashBaoMenu_XJBJY string, so on that
		// screen the entered amount survives row clicks and sends.
		if (mAmountEdit != null && !mTitleString.equals(getString(R.string.CashBaoMenu_XJBJY)))
		{
			mAmountEdit.setText("");
		}
	}
	
	@Override
	public void init(Bundle savedInstanceState)
	{
		// Without extras, mCategory and mQuery stay 0, and every dispatch below falls through to
		// the 12300 query.
		Bundle b = getIntent().getExtras();
		mResverDateList = new ArrayList<String>();
		// Seeds one empty entry so the date spinner always has a selected item. An empty selection
		// is what the 12312 button check rejects.
		mResverDateList.add("");
		if (b != null)
		{
			mCategory = b.getInt("id_Mark");
			mQuery = b.getInt("query_Mark");
			mTitleString = b.getString("name_Mark");
		}
		
		// The default column set is "12301"; category 12296 switches it to "12295" and query 12318
		// to "12319". The checks run in that order, so 12318 wins if both apply.
		String[][] str = AWalkingDictionary.getHeadersAndFields("12301");
		if (mCategory == 12296)
		{
			str = AWalkingDictionary.getHeadersAndFields("12295");
		}
		if (mQuery == 12318)
		{
			str = AWalkingDictionary.getHeadersAndFields("12319");
		}
		headers = str[0];
		fields = str[1];
		
		setContentView(R.layout.trade_cashbao_handler_reservation);
		mCustomTitle = (DzhHeader)findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		
		mStockCodeEdit = (EditText)findViewById(R.id.StockCodeEdit);
		mStockNameEdit = (EditText)findViewById(R.id.StockNameEdit);
		mAmountEdit = (EditText)findViewById(R.id.AmountEdit);
		mDateSpinner = (Spinner)findViewById(R.id.DateSpinner);
		mStateSpinner = (Spinner)findViewById(R.id.StateEdit);
		mCanEdit = (EditText)findViewById(R.id.CanEdit);
		mOperateText = (TextView)findViewById(R.id.OperateText);
		mDateText = (TextView)findViewById(R.id.DateText);
		mRegiEdit = (EditText)findViewById(R.id.RegiEdit);
		mAmountRow = (TableRow)findViewById(R.id.AmountRow);
		mDateRow = (TableRow)findViewById(R.id.DateRow);
		mStateRow = (TableRow)findViewById(R.id.StateRow);
		mCanRow = (TableRow)findViewById(R.id.CanRow);
		mRegiRow = (TableRow)findViewById(R.id.RegiRow);
		mBtn = (Button)findViewById(R.id.Button01);
		mScrollView = (ScrollView)findViewById(R.id.sv);
		// Posted to the view's queue so the scroll happens after init returns rather than on views
		// that are still being set up.
		mScrollView.post(new Runnable()
		{
			@Override
			public void run()
			{
				mScrollView.scrollTo(0, 100);
			}
		});
		mTableLayout = (TableLayoutGroup)findViewById(R.id.entrustable_tableLayout);
		mTableLayout.setHeaderColumn(headers);
		mTableLayout.setPullDownLoading(false);
		mTableLayout.setColumnClickable(null);
		mTableLayout.setContinuousLoading(false);
		mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		mTableLayout.setDrawHeaderSeparateLine(false);
		mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		mTableLayout.setHeaderHeight((int)getResources().getDimension(R.dimen.dip30));
		mTableLayout.setLeftPadding(25);
		
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		// Both callbacks use the same category and query dispatch as init and refreshTable, so a
		// new category must be added in all four places.
		mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
			@Override
			public void loadingUp() {
				// A pull-up restarts from offset 0 with a full page of 20.
				number = 20;
				new_beginID = 0;
				
				if(mCategory == 12296)
				{
					sendQuery12294();
				}
				else if (mCategory == 12312)
				{
					if (mQuery == 12318)
					{
						sendQuery12318();
					}
					else
					{
						sendQuery12300();
					}
				}
				else
				{
					sendQuery12300();
				}
			}
			
			@Override
			public void loadingDown(int beginID)
			{
				// Stops once the next offset reaches the server total. For example, with
				// mTotalCount 25, loadingDown(20) requests 10 rows from 20, and a later
				// loadingDown(30) just finishes loading.
				if (beginID >= mTotalCount)
				{
					mTableLayout.finishLoading();
				}
				else
				{
					number = 10;
					new_beginID = beginID;
					if(mCategory == 12296)
					{
						sendQuery12294();
					}
					else if (mCategory == 12312)
					{
						if (mQuery == 12318)
						{
							sendQuery12318();
						}
						else
						{
							sendQuery12300();
						}
					}
					else
					{
						sendQuery12300();
					}
				}
			}
		});
		mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
			
			@Override
			public void onTablePlateClick(TableLayoutGroup.TableLayoutData rowData)
			{
			}
			
			@Override
			public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int rowIndex)
			{
				// Row index and data are stored before goToMinute, and the send methods read the
				// same index later to look up that row's values.
				mClickedRow = rowIndex;
				taladata = rowData;
				goToMinute();
			}
			
			@Override
			public void onTableHeaderClick(int columnIndex)
			{
			}
			
			@Override
			public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowData, int rowIndex, int columnIndex)
			{
				
			}
		});
		
		// Arms the one-time prefill that fristSelectRowTradeData does on the first query reply.
		mIsFristSelectRowTradeData = true;
		
		// 预约取款日期
		mResverDateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mResverDateList);
		mResverDateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDateSpinner.setAdapter(mResverDateAdapter);
		
		// setup runs before the first query, so the state spinner adapter and the row visibility
		// are in place when the reply prefills the form.
		setup();
		if(mCategory == 12296)
		{
			sendQuery12294();
		}
		else if (mCategory == 12312)
		{
			if (mQuery == 12318)
			{
				sendQuery12318();
			}
			else
			{
				sendQuery12300();
			}
		}
		else
		{
			sendQuery12300();
		}
	}
	
	// 显示点击行的交易数据
	public void goToMinute()
	{
		// Clears the amount, then fills the code and name from the clicked row, and replaces the
		// reserve date choices with that row's key 1287 value split by parseDate.
		clearAmount();
		Hashtable hq = getmTradeData(mClickedRow);
		String stockID = Functions.nonNull((String) hq.get("1090"));
		String stockName = Functions.nonNull((String) hq.get("1091"));
		mStockCodeEdit.setText(stockID);
		mStockNameEdit.setText(stockName);
		
		String resverDate = Functions.nonNull((String) hq.get("1287"));
		updateReserveDate(resverDate);
	}
	
	@Override
	public void handleResponse(IRequest request, IResponse response)
	{
		// Base handling runs first, and a pack that fails TradePack.existDB is dropped before any
		// routing.
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse)response).getTradePack();
		if (!TradePack.existDB(pack, this))
		{
			return;
		}
		// List query replies: on error the message is shown and the table is left as it was.
		if (request == request_12300 || request == request_12294 || request == request_12318)
		{
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (!holder.isOK())
			{
				promptTrade(holder.getMessage());
				return;
			}
			// 已查询完成
			mIsQueryEnd = true;
			
			// Server total under key 1289; loadingDown compares each new offset against it.
			mTotalCount = holder.getInt("1289");
			mRowCount = holder.getRowCount();
			// A reply with zero rows while the table already holds rows changes nothing. The
			// empty-list background appears only when both the reply and the table are empty.
			if (mRowCount != 0 || mTableLayout.getDataModel().size() > 0)
			{
				mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
				List<TableLayoutGroup.TableLayoutData> tdata = new ArrayList<TableLayoutGroup.TableLayoutData>();
				if (mRowCount > 0)
				{
					for (int k = 0; k < mRowCount; k++)
					{
						TableLayoutGroup.TableLayoutData stockTableLayout = new TableLayoutGroup.TableLayoutData();
						String[] data1 = new String[headers.length];
						int[] color1 = new int[headers.length];
						for (int m = 0; m < headers.length; m++)
						{
							try
							{
								// A missing field or a failed lookup shows "-", which is still
								// passed through changeWithFields like any other value.
								data1[m] = holder.getString(k, fields[m]).trim();
							}
							catch (Exception e)
							{
								data1[m] = "-";
							}
							data1[m] = TradeHelper.changeWithFields(fields[m], data1[m]);
							color1[m] = getResources().getColor(R.color.list_header_text_color);

						}
						stockTableLayout.rowData = data1;
						stockTableLayout.rowColor = color1;

						tdata.add(stockTableLayout);
					}
					// Holder and table are refreshed at the same offset, and the first-row prefill
					// runs only after both, so the row 0 lookup sees this reply.
					refreshDataHolder(holder, new_beginID);
					mTableLayout.refreshData(tdata, new_beginID);
					fristSelectRowTradeData();
				}
			}
			else
			{
				mTableLayout.setBackgroundResource(R.drawable.norecord);
			}
		}
		else if (request == request_12296 || request == request_12304 || request == request_12306 || request == request_12312)
		{
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (!holder.isOK())
			{
				promptTrade(holder.getMessage());
			}
			else
			{
				promptTrade(holder.getString(0, "1208"));
				refreshTable();
			}
		}
		else if (request == request_11104)
		{
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (!holder.isOK())
			{
				return;
			}
			String some = holder.getString(0, "1079");
			if (some == null)
			{
				some = "";
			}
			if (mCanEdit.isShown())
			{
				mCanEdit.setText(some);
			}
		}
	}
	
	/**
	 * 查询后默认选中首行交易数据显示
	 */
	private void fristSelectRowTradeData()
	{
		// Clearing the flag first makes this run for the first query reply only; later reloads
		// after an action do not refill the form.
		if (mIsFristSelectRowTradeData)
		{
			mIsFristSelectRowTradeData = false;
			
			Hashtable data = getmTradeData(0);
			String stockCode = Functions.nonNull((String) data.get("1090"));
			String stockName = Functions.nonNull((String) data.get("1091"));
			String state = Functions.nonNull((String) data.get("1026"));
			String regi = Functions.nonNull((String) data.get("1089"));
			String balance = Functions.nonNull((String) data.get("1098"));
			mStockCodeEdit.setText(stockCode);
			mStockNameEdit.setText(stockName);
			mRegiEdit.setText(regi);
			// Category 12306 shows the row balance in the amount field. Category 12304 shows it in
			// mCanEdit, except when flag 8659 and the CashBaoMenu_XJBZTWH title both hold: then
			// 11104 is queried and its reply fills mCanEdit later.
			if (mCategory == 12306)
			{
				mAmountEdit.setText(balance);
			}
			else if(mCategory == 12304)
			{
				if(DzhConstCustom.getFlag() == 8659)
				{
					if (mTitleString.equals(getString(R.string.CashBaoMenu_XJBZTWH)))
					{
						sendQuery11104();
					}
					else
					{
						mCanEdit.setText(balance);
					}
				}
				else
				{
					mCanEdit.setText(balance);
				}
			}
			// Selects the spinner position whose value matches the row's key 1026 state. If
			// nothing matches, the spinner keeps its current selection.
			int length = StateTextValue.length;
			for(int i = 0; i < length; i++)
			{
				if (state.equals(StateTextValue[i][1]))
				{
					mStateSpinner.setSelection(i);
				}
			}
			// With query 12318, key 1078 fills mCanEdit and key 1287 replaces the reserve date
			// choices.
			if (mQuery == 12318)
			{
				String some = Functions.nonNull((String) data.get("1078"));
				mCanEdit.setText(some);
				String dres = Functions.nonNull((String) data.get("1287"));
				updateReserveDate(dres);
			}
		}
	}
	
	/**
	 * 设置页面
	 */
	private void setup()
	{
		// Any other category keeps the layout's default rows and leaves the button without a click
		// listener.
		if (mCategory == 12296)
		{
			setupSetting();
		}
		else if (mCategory == 12304)
		{
			setupState();
		}
		else if (mCategory == 12306)
		{
			setupCancel();
		}
		else if (mCategory == 12312)
		{
			setup12312();
		}
	}
	
	private void setup12312()
	{
		mOperateText.setText("\u9884\u7ea6\u53d6\u6b3e\u91d1\u989d");
		mCanRow.setVisibility(View.GONE);
		mDateText.setText("\u9884\u7ea6\u53d6\u6b3e\u65e5\u671f");
		mStateRow.setVisibility(View.GONE);
		// This is the same view as mBtn, looked up again here.
		Button btn = findViewById(R.id.Button01);
		btn.setText("\u7533\u8bf7");
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Amount is checked before date. The date is empty while the spinner still shows
				// the seeded blank entry, that is, until a row supplies dates.
				if (TextUtils.isEmpty(mAmountEdit.getText().toString()))
				{
					promptTrade("\u9884\u7ea6\u53d6\u6b3e\u91d1\u989d\u672a\u586b\u5199");
				}
				else if (TextUtils.isEmpty(mDateSpinner.getSelectedItem().toString()))
				{
					promptTrade("\u9884\u7ea6\u53d6\u6b3e\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a");
				}
				else
				{
					isConfirm();
				}
			}
		});
	}
	
	/**
	 * 解约
	 */
	public void setupCancel()
	{
		// The amount field is made read-only because fristSelectRowTradeData fills it from the row
		// balance for this category.
		mRegiRow.setVisibility(View.VISIBLE);
		mDateRow.setVisibility(View.GONE);
		mCanRow.setVisibility(View.GONE);
		mStateRow.setVisibility(View.GONE);
		mAmountEdit.setFocusable(false);
		mOperateText.setText("\u4ea7\u54c1\u4efd\u989d");
		mBtn.setText("\u89e3\u7ea6");
		mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				isConfirm();
			}
		});
	}
	
	/**
	 * 现金宝保留限额值设置
	 */
	private void setupSetting()
	{
		mDateRow.setVisibility(View.GONE);
		mStateRow.setVisibility(View.GONE);
		mCanRow.setVisibility(View.GONE);
		
		initDate();
		
		// 开通确认按钮
		mBtn.setText("\u5f00\u901a");
		mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{			
				// Only an empty amount is rejected; any other text goes to the dialog and is sent
				// as typed.
				if(mAmountEdit.getText().toString().equals(""))
				{
					promptTrade("\t\t\u989d\u5ea6\u4e0d\u80fd\u4e3a\u7a7a");
				}
				else
				{
					isConfirm();
				}
			}
		});
	}
	
	/**
	 * 合约状态更改
	 */
	private void setupState()
	{
		mRegiRow.setVisibility(View.VISIBLE);
		mDateRow.setVisibility(View.GONE);
		
		// Spinner labels are taken from StateTextValue in order, so position i maps back to
		// StateTextValue[i][1].
		String[] str = new String[StateTextValue.length];
		int len = StateTextValue.length;
		for (int i = 0; i < len; i++)
		{
			str[i] = StateTextValue[i][0];
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, str);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStateSpinner.setAdapter(adapter);
		
		// 修改确认按钮
		mBtn.setText("\u4fee\u6539");
		mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Same empty-amount check as setupSetting, using a different prompt text.
				if(mAmountEdit.getText().toString().equals(""))
				{
					promptTrade("\t\t\u4fdd\u7559\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a");
				}
				else
				{
					isConfirm();
				}
			}
		});
	}
	
	/**
	 * Categories 12304 and 12312 leave content null, so their dialog shows only the table rows.
	 * Cancel has no listener and just closes the dialog.
	 */
	private void isConfirm()
	{
		ArrayList<String[]> list = null;
		String content = null;
		if(mCategory == 12296)
		{
			list = promptSetupList();
			content = "\u662f\u5426\u786e\u8ba4\u8bbe\u7f6e\uff1f";
		}
		else if(mCategory == 12304)
		{
			list = promptStateList();
		}
		else if(mCategory == 12306)
		{
			list = promptCancelList();
			content = "\u5206\u7ea2\u65e5\u524d\u89e3\u7ea6\u5f53\u671f\u53ea\u80fd\u4eab\u53d7\u6d3b\u671f\u5229\u7387\u3002";
		}
		else if (mCategory == 12312)
		{
			list = prompt12312();
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(mTitleString);
		dialog.setTableContent(list);
		dialog.setContent(content);
		
		dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				handlerSendTrade();
			}
		});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(this);
	}
	
	/**
	 * Each send method reads mAmountEdit before clearAmount runs, so clearing the field does not
	 * change the request just built.
	 */
	private void handlerSendTrade()
	{
		if(mCategory == 12296)
		{
			sendTrade12296();
			clearAmount();
		}
		else if(mCategory == 12304)
		{
			sendTrade12304();
			clearAmount();
		}
		else if(mCategory == 12306)
		{
			sendTrade12306();
			clearAmount();
		}
		else if (mCategory == 12312)
		{
			sendTrade12312();
			clearAmount();
		}
	}
	
	private void sendQuery12300()
	{
		// Offset and page size come from new_beginID and number. The listener is registered before
		// sending so the reply reaches handleResponse.
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12300)).setInt("1206", new_beginID).setInt("1277", number);
		TradePack pack12300 = new TradePack(dataHolder.getData());
		
		request_12300 = new TradeNioRequest(new TradePack[] { pack12300 });
		registRequestListener(request_12300);
		sendRequest(request_12300, true);
	}
	
	private void sendQuery12294()
	{
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12294)).setInt("1206", new_beginID).setInt("1277", number);
		TradePack pack12294 = new TradePack(dataHolder.getData());
		
		request_12294 = new TradeNioRequest(new TradePack[] { pack12294 });
		registRequestListener(request_12294);
		sendRequest(request_12294, true);
	}
	
	private void sendQuery12318()
	{
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12318)).setInt("1206", new_beginID).setInt("1277", number);
		TradePack pack12318 = new TradePack(dataHolder.getData());
		
		request_12318 = new TradeNioRequest(new TradePack[] { pack12318 });
		registRequestListener(request_12318);
		sendRequest(request_12318, true);
	}
	
	private void sendTrade12306()
	{
		// mClickedRow starts at 0, so without a click this acts on the first row, the same row the
		// prefill showed.
		Hashtable data = getmTradeData(mClickedRow);
		String category = String.valueOf(12306);
		String stockCode = Functions.nonNull((String) data.get("1090"));
		String stockName = Functions.nonNull((String) data.get("1800"));
		String entrustNo = Functions.nonNull((String) data.get("1042"));
		DataHolder dataHolder = TradeHelper.getDataHolder(category).setString("1042", entrustNo).setString("1090", stockCode).setString("1800", stockName);
		TradePack pack12306 = new TradePack(dataHolder.getData());

		request_12306 = new TradeNioRequest(new TradePack[] { pack12306 });
		registRequestListener(request_12306);
		sendRequest(request_12306, true);
	}
	
	private void sendTrade12304()
	{
		Hashtable data = getmTradeData(mClickedRow);
		String entrustNo = Functions.nonNull((String) data.get("1042"));
		String stateName = Functions.nonNull((String) data.get("1800"));
		// The state value comes from the spinner position, looked up through StateTextValue.
		String state = StateTextValue[mStateSpinner.getSelectedItemPosition()][1];
		String stockCode = mStockCodeEdit.getText().toString();
		
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12304)).setString("1042", entrustNo).setString("1026", state).setString("1800", stateName).setString("1090", stockCode);
		// Only under flag 8659 is the amount field added under key 1737.
		if (DzhConstCustom.getFlag() == 8659)
		{
			dataHolder.setString("1737", mAmountEdit.getText().toString());
		}
		TradePack pack12304 = new TradePack(dataHolder.getData());
		
		request_12304 = new TradeNioRequest(new TradePack[] { pack12304 });
		registRequestListener(request_12304);
		sendRequest(request_12304, true);
	}
	
	private void sendTrade12296()
	{
		Hashtable data = getmTradeData(mClickedRow);
		String entrustNo = Functions.nonNull((String) data.get("1115"));
		String stockCode = mStockCodeEdit.getText().toString();
		String requestNo = String.valueOf(12296);
		String amount = mAmountEdit.getText().toString();
		// Key 1026 is always sent as "1" here, and the amount goes under key 1737 as typed.
		DataHolder dataHolder = TradeHelper.getDataHolder(requestNo).setString("1115", entrustNo).setString("1090", stockCode).setString("1026", "1").setString("1737", amount);
		TradePack pack12296 = new TradePack(dataHolder.getData());
		
		request_12296 = new TradeNioRequest(new TradePack[] { pack12296 });
		registRequestListener(request_12296);
		sendRequest(request_12296, true);
	}
	
	private void sendTrade12312()
	{
		Hashtable data = getmTradeData(mClickedRow);
		String amount = mAmountEdit.getText().toString();
		String stockCode = mStockCodeEdit.getText().toString();
		String date = mDateSpinner.getSelectedItem().toString();
		String transNO = Functions.nonNull((String) data.get("1800"));
		String limit = Functions.nonNull((String) data.get("1186"));
		// The date is the spinner's current text, which the button check has already required to
		// be non-empty.
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12312)).setString("1192", amount).setString("1287", date).setString("1800", transNO).setString("1090", stockCode).setString("1026", "").setString("1186", limit);
		TradePack pack12312 = new TradePack(dataHolder.getData());
		
		request_12312 = new TradeNioRequest(new TradePack[] { pack12312 });
		registRequestListener(request_12312);
		sendRequest(request_12312, true);
	}
	
	private void sendQuery11104()
	{
		// Sends fixed values only; its reply is handled in the 11104 branch of handleResponse.
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(11104)).setString("1028", "").setString("1234", "1");
		TradePack pack11104 = new TradePack(dataHolder.getData());
		
		request_11104 = new TradeNioRequest(new TradePack[] { pack11104 });
		registRequestListener(request_11104);
		sendRequest(request_11104, true);
	}
	
	public ArrayList<String[]> promptSetupList()
	{
		DialogModel model = DialogModel.create();
		model.add("\u4ea7\u54c1\u4ee3\u7801:", mStockCodeEdit.getText().toString());
		model.add("\u4ea7\u54c1\u540d\u79f0:", mStockNameEdit.getText().toString());
		model.add("\u4fdd\u7559\u989d\u5ea6:", mAmountEdit.getText().toString());
		// The date row is hidden for this category, but the spinner still holds at least its
		// seeded entry, so getSelectedItem returns a value to show.
		model.add("\u4fdd\u7559\u65e5\u671f:", mDateSpinner.getSelectedItem().toString());
		
		return model.getTableList();
	}
	
	public ArrayList<String[]> promptStateList()
	{
		DialogModel model = DialogModel.create();
		model.add("\u4ea7\u54c1\u4ee3\u7801:", mStockCodeEdit.getText().toString());
		model.add("\u4ea7\u54c1\u540d\u79f0:", mStockNameEdit.getText().toString());
		model.add("\u5408\u7ea6\u72b6\u6001:", StateTextValue[mStateSpinner.getSelectedItemPosition()][0]);
		
		return model.getTableList();
	}
	
	public ArrayList<String[]> promptCancelList()
	{
		DialogModel model = DialogModel.create();
		model.add("\u4ea7\u54c1\u4ee3\u7801:", mStockCodeEdit.getText().toString());
		model.add("\u4ea7\u54c1\u540d\u79f0:", mStockNameEdit.getText().toString());
		model.add("\u4ea7\u54c1\u4efd\u989d:", mAmountEdit.getText().toString());
		
		return model.getTableList();
	}
	
	public ArrayList<String[]> prompt12312()
	{
		DialogModel model = DialogModel.create();
		model.add("\u4ea7\u54c1\u4ee3\u7801:", mStockCodeEdit.getText().toString());
		model.add("\u4ea7\u54c1\u540d\u79f0:", mStockNameEdit.getText().toString());
		model.add("\u9884\u7ea6\u53d6\u6b3e\u91d1\u989d:", mAmountEdit.getText().toString());
		model.add("\u9884\u7ea6\u53d6\u6b3e\u65e5\u671f:", mDateSpinner.getSelectedItem().toString());
		
		return model.getTableList();
	}
	
	@Override
	public boolean OnChildClick(View v)
	{
		// Only the header child tagged 0 closes the screen, and false is returned in every case.
		if ((Integer)v.getTag() == 0)
		{
			finish();
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id)
	{
		// Under flag 8659 on API 11 or later, where DatePicker.setMinDate exists, dates before the
		// TradeHelper.getCalendar time cannot be picked.
		switch (id)
		{
			case DATE_DIALOG_ID:
				DatePickerDialog dateDlg =
						new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, mDateSetListener, mYear, mMonth, mDay);
				if (DzhConstCustom.getFlag() == 8659)
				{
					if (Build.VERSION.SDK_INT >= 11)
					{
						Calendar cal = TradeHelper.getCalendar();
						Date date = cal.getTime();
						long l = date.getTime();
						dateDlg.getDatePicker().setMinDate(l);
					}
				}
				dateDlg.setTitle("\u8bf7\u9009\u62e9 \u4fdd\u7559\u65e5\u671f");
				return dateDlg;
		}
		return null;
	}
	
	/** 日期选择监听 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			// DatePicker reports months from 0, so a month reported as 0 is stored here as 1.
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			updateDate();
		}
	};
	
	/**
	 * Parses yyyyMMdd, adds the given number of days through Calendar and formats the result back,
	 * so month ends roll over: day 30 of a 31-day month plus 2 gives day 1 of the next month. A
	 * parse failure returns "".
	 */
	public static String dateAfter(String currentDate, int day)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String result = "";
		try
		{
			Date date = sdf.parse(currentDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// 添加天数
			calendar.add(Calendar.DATE, day);
			// 获得添加后的日期
			result = sdf.format(calendar.getTime());
		}
		catch (Exception e)
		{
		}
		return result;
	}
	
	private static String[] parseDate(String data)
	{
		// Dates arrive joined by the character with code 2. "A", char 2, "B" splits into ["A",
		// "B"], while an empty string yields a single empty entry.
		String str = String.valueOf((char)2);
		return data.split(str);
	}
	
	/** 更新预约取款日期列表 */
	private void updateReserveDate(String date)
	{
		String[] str = parseDate(date);
		if (str != null)
		{
			List<String> list = Arrays.asList(str);
			// Removing the list's own elements empties it, which keeps the list object the adapter
			// holds.
			mResverDateList.removeAll(mResverDateList);
			mResverDateList.addAll(list);
			mResverDateAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void changeLookFace(LookFace lookFace)
	{
		super.changeLookFace(lookFace);
		// The header is restyled separately after the base class applies the new look.
		mCustomTitle.changeLookFace();
	}
	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleItems)
	{
		String title = mTitleString;
		titleItems.style = 40;
		titleItems.mTitle = title;
		titleItems.mListener = this;	
	}
	@Override
	public void getTitle(DzhHeader header)
	{
		// Keeps the header that the header itself passes back, replacing the reference set in
		// init.
		mCustomTitle = header;
	}		
	private void refreshTable()
	{
		// Clears the rows first so the reload, fetched at offset 0 with 20 rows, starts from an
		// empty table. The form is not prefilled again because the first-row flag is already
		// cleared.
		mTableLayout.clearDataModel();
		mTableLayout.scrollTop();
		mTableLayout.postInvalidate();
		new_beginID = 0;
		number = 20;
		if(mCategory == 12296)
		{
			sendQuery12294();
		}
		else if (mCategory == 12312)
		{
			if (mQuery == 12318)
			{
				sendQuery12318();
			}
			else
			{
				sendQuery12300();
			}
		}
		else
		{
			sendQuery12300();
		}
	}
}
