/*
 * Runs a form that places a lock or unlock order on a security, beside a paged table of holdings
 * filled by request 12586. The intent's "category" extra picks which of the two it is. Typing a
 * full six-character code, or tapping a table row, sends a 11102 query; its reply fills the name
 * and then sends a 12570 query that fills the available quantity. Confirming the order opens a
 * dialog, then sends a 12582 request, and a successful reply clears the form and reloads the table
 * from row 0. Every reply goes through handleResponse, which matches it against the request last
 * stored in each field, while str1026, str1755 and str2321 carry values from setup and the table
 * query into later requests.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;

import java.util.ArrayList;
import java.util.List;

public class StockOptionsWithStocksEntrust extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	/**
	 * Parallel arrays: table column j shows server field fields[j] under the title headers[j], so
	 * both must keep the same order and length.
	 */
	private String[] headers;
	private String[] fields;
	private String mCategory;
	private String mCode;
	
	private TradeNioRequest request_12586;
	private TradeNioRequest request_11102;
	private TradeNioRequest request_12566;
	private TradeNioRequest request_12570;
	private TradeNioRequest request_12582;
	
	/**
	 * Set only by sendHoldingTable in its second-login branch; sendEntrust and sendDealCount add
	 * them to their requests only when both are non-null.
	 */
	private String str1755;
	private String str2321;

	/**
	 * "1" for the lock category and "2" for unlock, sent as field 1026 by both the table query and
	 * the order.
	 */
	private String str1026;

	private DzhHeader mCustomTitle;
	private EditText mCodeEt;
	private EditText mNameEt;
	private TextView mAvaNumTv;
	private EditText mAvaCountEt;
	private TextView mNumTv;
	private EditText mCountEt;
	private ImageView mCountSubtractImg;
	private ImageView mCountAddImg;
	private Button mClearBtn;
	private Button mConfirmBtn;
	private TableLayoutGroup mTableLayout;

	/**
	 * number is the page size asked for (20 on a fresh load, 10 per further page) and new_beginID
	 * the starting row offset sent as 1206; both are read when sendHoldingTable builds the
	 * request.
	 */
	private int number = 20;
	private int new_beginID = 0;
	private int count = 0;
	/**
	 * Total from the last table reply; -1 means the server gave no total, and loadingDown then
	 * relies on hasMoreData instead.
	 */
	private int totalCount = -1;
	private String [][] data = null;
	private int [][] colors = null;
	private boolean hasMoreData;

	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCodeEt = (EditText) findViewById(R.id.et_code);
		mNameEt = (EditText) findViewById(R.id.et_name);
		mAvaNumTv = (TextView) findViewById(R.id.tv_ava_num);
		mAvaCountEt = (EditText) findViewById(R.id.et_ava_count);
		mNumTv = (TextView) findViewById(R.id.tv_num);
		mCountEt = (EditText) findViewById(R.id.et_count);
		mCountSubtractImg = (ImageView) findViewById(R.id.count_subtract_img);
		mCountAddImg = (ImageView)findViewById(R.id.count_add_img);
		mClearBtn = (Button) findViewById(R.id.btn_clear);
		mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
		mTableLayout = (TableLayoutGroup) findViewById(R.id.tableLayout);
	}

	private void initData() {
		// A missing category becomes "" so the equals checks below cannot fail on null; it then
		// falls to the else branch and the activity finishes.
		mCategory = getIntent().getExtras().getString("category");
		mCategory = mCategory == null ? "" : mCategory;
		mCustomTitle.create(this, this);

		// The category strings must match exactly; they also decide the labels here and the 1026
		// value sent by sendDealCount.
		if (mCategory.equals("证券锁定")) {
			str1026 = "1";
			mAvaNumTv.setText("可锁定数");
			mNumTv.setText("锁定数量");
		} else if (mCategory.equals("证券解锁")) {
			str1026 = "2";
			mAvaNumTv.setText("可解锁数");
			mNumTv.setText("解锁数量");
		}else{
			finish();
		}
		
		mCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		headers = StockOptionsHelper.Headers12587;
		fields = StockOptionsHelper.fields12587;
		// headers and fields are handed over together so they stay aligned before the header row
		// is drawn from headers.
		StockOptionsHelper.adjustHeadersAndFields(headers, fields);
		mTableLayout.setHeaderColumn(headers);
		mTableLayout.setPullDownLoading(false);// 设置下拉刷新，上拉加载
		mTableLayout.setLoadingDown(false);
	    mTableLayout.setColumnClickable(null);
		mTableLayout.setContinuousLoading(true);// 设置是否可以滚动加载
		mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
  		mTableLayout.setDrawHeaderSeparateLine(false);
  		mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
  		mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
  		mTableLayout.setHeaderHeight((int)getResources().getDimension(R.dimen.dip30));
  		// The cast applies before the integer division, so the remainder is dropped first: a
  		// content height of 103 gives 103/5 = 20, times 4 = 80.
  		mTableLayout.setContentRowHeight((int)mTableLayout.getContentHeight()/5*4);
		mTableLayout.setLeftPadding(25);
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		mTableLayout.setFirstColumnColorDifferent(true);
		mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

			@Override
			public void loadingUp() {
				// Pulling down restarts from row 0 with a full page of 20; the reply is drawn at
				// offset 0.
				number = 20;
				new_beginID = 0;
				sendHoldingTable();

			}

			@Override
			public void loadingDown(int newID) {
				// Without a server total, a further page is asked for only if the last reply was
				// full. For example, 10 rows for a page of 10 sets hasMoreData, but 7 rows stops
				// loading. With a total, newID must still be below it.
				if(totalCount == -1){
					if(hasMoreData){
						number = 10;
						new_beginID = newID;
						sendHoldingTable();
					}else{
						mTableLayout.finishLoading();
					}
				}else{
					if(newID < totalCount){
						number = 10;
						new_beginID = newID;
						sendHoldingTable();			
					}else{
						mTableLayout.finishLoading();
					}			
				}
					
			}

		});
		mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

			@Override
			public void onTableHeaderClick(int col) {
			}
 
			@Override
			public void onTableColumnClick(TableLayoutGroup.TableLayoutData data , int rowIndex, int col) {
			}

			@Override
			public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int row_index) {
				// Ignores indexes outside the loaded rows, such as a tap on a header or footer
				// area.
				if (row_index >= 0 && row_index < mTableLayout.getDataModel().size()) {
					String code = "";
					// Finds the column holding field 2287; if no column has it, code stays "" and
					// the form is cleared.
					for (int i = 0; i < fields.length; ++i) {
						if (fields[i].equals("2287")) {
							code = tableLayoutData.rowData[i];
							break;
						}
					}
					// Setting the text fires the code watcher, so a six-character value starts the
					// same name and quantity queries as typing it.
					mCodeEt.setText(code);
				}
			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
				
			}

		});
	}

	private void registerListener() {
		mCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		mCodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only exactly six characters count as a code: it is stored, the name query goes
				// out and the keyboard is hidden. Any other length drops mCode and empties the
				// dependent fields, so a stale name or quantity never stays beside a partial code.
				if (s.length() == 6) {
					mCode = s.toString();
					sendStockQuery();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
				} else {
					mCode = null;
					clearDataExceptCode();
				}
			}
		});
		mCountSubtractImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Quantity stepping works only after a name has been filled in, that is, after the
				// code query succeeded.
				if(!mNameEt.getText().toString().equals("")){
					if (!mCountEt.getText().toString().equals("")) {
						int temp = BaseFuction.getTransStrToInt(mCountEt.getText().toString());
						// Steps down by 100 only when at least 100 remains, so 150 becomes 50 but
						// 80 stays 80 and the count never goes below zero.
						if (temp >= 100) {
							mCountEt.setText(temp - 100+"");
						}
					}
				}
			}
		});
		mCountAddImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!mNameEt.getText().toString().equals("")){					
					// An empty quantity starts at 100; otherwise 100 is added, so 250 becomes 350.
					if (!mCountEt.getText().toString().equals("")) {
						int temp = BaseFuction.getTransStrToInt(mCountEt.getText().toString());
							mCountEt.setText(temp + 100+"");
					}else{
						mCountEt.setText("100");
					}
				}
			}
		});
		mClearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearData();
			}
		});
		
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isConfirm();
			}
		});	
		
	}
	private void clearData(){		
		mCodeEt.setText("");
		mNameEt.setText("");
		mAvaCountEt.setText("");
		mCountEt.setText("");		
	}
	private void clearDataExceptCode() {
		mNameEt.setText("");
		mAvaCountEt.setText("");
		mCountEt.setText("");
	}
	private void isConfirm(){
		// Checks run in order: a complete code first, then a resolved name, then non-empty code
		// and quantity. Only the first failing check shows its message.
		if (mCode == null) {
			showShortToast("  股票代码必须为完整的6位。");
			return;
		} else if (mCode != null && mNameEt.getText().toString().equals("")) {
			showShortToast("  请输入正确的股票代码。");
			return;
		} else if (mCodeEt.getText().toString().equals("") || mCountEt.getText().toString().equals("")) {
			showShortToast("  股票代码、数量必须填写。");
			return;
		}
		DialogModel model = DialogModel.create();
		model.add("证券标的:", mCode);
		model.add("证券名称:", mNameEt.getText().toString());
		model.add("委托数量:", mCountEt.getText().toString());
		
		String note = "";
		// The warning is added only when an available quantity is shown and the entered quantity
		// exceeds it; for example 500 against 300 adds the note, but the order can still be
		// confirmed.
		if (!mAvaCountEt.getText().toString().equals("")
				&& Float.parseFloat(mCountEt.getText().toString()) > Float.parseFloat(mAvaCountEt.getText().toString())) {
			note = note + "\t\t委托数量大于最大委托，交易可能不成功。";
		}
		note = note + "\t\t是否交易?";

		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("交易确认");
		dialog.setTableContent(model.getTableList());
		dialog.setContent(note);
		// The order request goes out only from this confirm callback; cancel just closes the
		// dialog.
		dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				showShortToast("  委托请求提交中，请稍等……");
				sendEntrust();
			}
		});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(this);
	}
	
	// 锁定解锁委托
	private void sendEntrust() {		
		// The order uses the first row of STOCK_ACCOUNTS: column 0 is sent as 1021 and column 1 as
		// 1019, the same pair used by the table and quantity queries.
		if(TradeHelper.STOCK_ACCOUNTS == null)return;
		DataHolder dataHolder = TradeHelper.getDataHolder("12582")
				 .setString("1026", str1026)
				 .setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
				 .setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])
				 .setString("2287", mCode)
				 .setString("1040",mCountEt.getText().toString());
		
		 if (str1755 != null && str2321 != null) {
   		dataHolder.setString("1755", str1755).setString("2321", str2321);
   		}
		TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };		
		request_12582 = new TradeNioRequest(pack);
		registRequestListener(request_12582);
		sendRequest(request_12582, true);
	}

	// 查询股票代码可委托数目
		public void sendDealCount() {
			String code = mCodeEt.getText().toString();
			if (code.length() != 6 || TradeHelper.STOCK_ACCOUNTS == null)
				return;
			// The 1026 value here is "8" for lock and "9" for unlock, which differs from the
			// "1"/"2" in str1026 sent by the order and table query.
			DataHolder dataHolder = TradeHelper.getDataHolder("12570")
					.setString("1026",mCategory.equals("证券锁定") ? "8" : "9")
					.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
					.setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])					
					.setString("2285", "")
					.setString("1041","")
					.setString("1213","")
					.setString("2287", code);
			if (str1755 != null && str2321 != null) {
	    		dataHolder.setString("1755", str1755).setString("2321", str2321);
	    		}
			TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
			request_12570 = new TradeNioRequest(pack);
			registRequestListener(request_12570);
			sendRequest(request_12570, true);
		}
		
		// 查询可锁定或解锁的证券列表
		public void sendHoldingTable() {		
			if(TradeHelper.STOCK_ACCOUNTS == null)return;
			DataHolder dataHolder = TradeHelper.getDataHolder("12586")
					.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
					.setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])
					.setString("2287", "")
					.setString("1026", str1026)
					.setInt("1206", new_beginID)
					.setInt("1277", number);
			// The holder fields are attached only after a second login with a loaded holder list,
			// and they are cached in str1755/str2321 for the later order and quantity queries.
			if (StockOptionsHelper.secondLoginFlag.equals("1") && StockOptionsHelper.sCollateHolder != null) {
				String ac = TradeHelper.STOCK_ACCOUNTS[0][0];
				int index = -1;
				int index2 = -1;
				// Choose the holder entry for the first stock account. Prefer the first entry for
				// that account whose mIsMain is "1", then the first entry for that account, then entry
				// 0. The 2321 value comes from the same entry.
				for (int i = 0, j = StockOptionsHelper.sCollateHolder.size(); i < j; ++i) {
					StockOptionsHelper.CollateHolder ch = StockOptionsHelper.sCollateHolder.get(i);
					if (ac.equals(ch.mAccountType)) {
						if (ch.mIsMain != null && ch.mIsMain.equals("1")) {
							index = i;
							break;
						}
						if (index2 == -1) {
							index2 = i;
						}
					}
				}
				// Example: for entries [A, A main, B] with account A, index becomes 1. If no entry
				// is marked main, the first A entry (index2) is used. If no entry matches A at
				// all, entry 0 is used.
				if (index != -1) {
					index2 = index;
				}else if (index2 == -1) {
					index2 = 0;
				}
				str1755 = StockOptionsHelper.sCollateHolder.get(index2).mCode;
				str2321 = StockOptionsHelper.sCollateHolder.get(index2).mAccount;
				dataHolder.setString("1755", str1755);
				dataHolder.setString("2321", str2321);
			}
			TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
			request_12586 = new TradeNioRequest(pack);
			registRequestListener(request_12586);
			sendRequest(request_12586, true);
		}

	private void prmptExecption(final String message) {
		// Posts the prompt to the UI thread so it can be called from a thread that may not touch
		// views.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(message);
			}
		});
	}

	public void sendStockQuery() {
		if (mCode == null || TradeHelper.STOCK_ACCOUNTS == null) {
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("11102").setString("1003", "0").
				setString("1036", mCode).setString("2315", "");
		TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
		request_11102 = new TradeNioRequest(pack);
		registRequestListener(request_11102);
		sendRequest(request_11102,  true);
	}
//查询证券期权标的信息
	public void sendStockOptionQuery(){
		if (mCode == null || TradeHelper.STOCK_ACCOUNTS == null) {
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("12566").setString("2285", mCode).
				setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]);
		TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
		request_12566 = new TradeNioRequest(pack);
		registRequestListener(request_12566);
		sendRequest(request_12566,  true);
	}
	

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
		// The title text follows the category, so it reads either lock or unlock.
		title.style = 40;
		title.mTitle = mCategory;

	}

	@Override
	public boolean OnChildClick(View child) {
		// Only the child tagged 0 closes the screen; the method returns true for every child, so
		// no child click is passed on.
		if ((Integer) child.getTag() == 0) {
			finish();
		}
		return true;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// The base class handles the response first, and replies that fail the existDB check stop
		// here before any request-specific handling.
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (!TradePack.existDB(pack, this)) {
			return;
		}
		
		// Requests are matched by identity, so a late reply to a query that has since been
		// replaced by a newer one of the same kind matches no branch and is dropped.
		if (request == request_12586) {
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (!dataHolder.isOK()) {
				Toast toast = Toast.makeText(this, dataHolder.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			int rowCount = dataHolder.getRowCount();
			// A total sent by the server replaces -1 and switches loadingDown to comparing
			// offsets. hasMoreData is only recomputed when no total came back.
			totalCount = dataHolder.getInt("1289");
			if (totalCount == -1) {
				if (rowCount == number) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
			}
			// An empty reply shows the no-record background only if the table is also empty; an
			// empty later page leaves the loaded rows in place.
			if (rowCount == 0 && mTableLayout.getDataModel().size() == 0) {
				mTableLayout.setBackgroundResource(R.drawable.norecord);
				return;
			} else {
				mTableLayout.setBackgroundColor(getResources().getColor(R.color.white));
			}

			List<TableLayoutGroup.TableLayoutData> minuteModels = new ArrayList<TableLayoutGroup.TableLayoutData>();
			if (rowCount > 0) {
				for (int i = 0; i < rowCount; ++i) {
					TableLayoutGroup.TableLayoutData minuteModel = new TableLayoutGroup.TableLayoutData();
					
					String[] rowData = new String[headers.length];
					int[] rowColors = new int[headers.length];
					for (int j = 0; j < headers.length; ++j) {
						try {
							// A field the reply lacks, or an exception while reading it, shows as
							// "-" before changeWithFields formats it for its column.
							rowData[j] = dataHolder.getString(i, fields[j]).trim();
						} catch (Exception e) {
							rowData[j] = "-";
						}
						rowData[j] = TradeHelper.changeWithFields(fields[j], rowData[j]);
						rowColors[j] = getResources().getColor(R.color.list_header_text_color);
					}
					minuteModel.rowData = rowData;
					minuteModel.rowColor = rowColors;
					minuteModel.stockCode = dataHolder.getString(i, "2287");
					minuteModels.add(minuteModel);
				}
				// Rows are merged at new_beginID, the offset this request was sent with, so a page
				// of 10 from offset 20 fills rows 20 to 29.
				refreshDataHolder(dataHolder, new_beginID);
				mTableLayout.refreshData(minuteModels, new_beginID);
			}
		}
		
		if (request == request_11102) {
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (!dataHolder.isOK()) {
				return;
			}
			if (dataHolder.getRowCount() == 0) {
				return;
			}
			// A name is filled only on a successful reply with rows. The quantity query follows
			// only then, so an unknown code leaves the name empty and isConfirm rejects it.
			mNameEt.setText(dataHolder.getString(0, "1037"));
			sendDealCount();
		}

		if (request == request_12566) {
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
				return;
			}
			if (dataHolder.getRowCount() == 0) {
				return;
			}
			mNameEt.setText(dataHolder.getString(0, "1037"));
		}
		
		if (request == request_12570) {
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
				return;
			}
			if (dataHolder.getRowCount() == 0) {
				// A successful reply with no rows shows 0 available rather than leaving the field
				// empty, so the over-quantity warning can still apply.
				mAvaCountEt.setText("0");
				return;
			}
			mAvaCountEt.setText(dataHolder.getString(0, "1462"));
		}
		
		if (request == request_12582) {
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			// The form is cleared on both success and failure, so the user must enter the code
			// again after any order reply.
			clearData();
			if (dataHolder.isOK()) {
				promptTrade("  委托请求提交成功，委托号为："+dataHolder.getString(0, "1042"));
           // 完成后重新刷新列表
				mTableLayout.clearDataModel();
				new_beginID = 0;
				mTableLayout.scrollTop();
				this.mTableLayout.postInvalidate();
				sendHoldingTable();
			} else {
				promptTrade(dataHolder.getMessage());
				
			}

		}
	}

	@Override
	public void getTitle(DzhHeader header) {
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void onOptionMenuSelect(int itemId) {
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Order matters: views must be found before initData uses them, and initData sets str1026
		// and the table listeners before registerListener and the first table query run.
		setContentView(R.layout.stockoptions_stocks_entrust);
		findViews();
		initData();
		registerListener();
		sendHoldingTable();
	}

}
