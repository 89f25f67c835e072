/*
 * Drives one cash-management trade screen. It lists products from a paged query and submits one
 * action chosen by the "id_Mark" extra: open, change state, cancel, scheduled withdrawal,
 * redemption or subscription. init reads the extras, picks the table columns, lays out the form
 * through setup and sends the first list query. handleResponse fills the table, copies row 0 into
 * the form once through fristSelectRowTradeData, and reloads the list through refreshTable after
 * each trade reply. A button click calls isConfirm, whose confirm dialog calls handlerSendTrade;
 * opening and subscription may first pass ApproriatenessManager, which calls approriatenessSuccess
 * with an approval code. handleResponse tells replies apart by comparing the request against the
 * stored request fields by reference.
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class CashBaoHandler extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener {

	/**
	 * Trade function number from the "id_Mark" extra; setup, isConfirm, handlerSendTrade and
	 * goToMinute all branch on it, and it stays 0 when the intent has no extras.
	 */
	private int mCategory;// 判断此次请求类型
	/**
	 * List query selector from "query_Mark": 12318 and 12294 pick their own query and column set,
	 * and any other value falls back to the 12300 query.
	 */
	private int mQuery;// 判断此次的查询类型
	private EditText mStockCodeEdit; // 产品代码
	private EditText mStockNameEdit; // 产品名称
	private EditText mAmountEdit; // 金额
	private EditText mDateEdit; // 日期
	private EditText mRegiEdit; // 注册号
	private EditText mCanEdit; // 可用资金
	private Spinner mStateSpinner; // cash状态
	private TextView mOperateText, mDateText, mCanTv, mStateTv; // 操作文字、日期文字、可赎份，可用资金、状态
	private TableRow mAmountRow, mDateRow, mStateRow, mCanRow, mRegiRow;
	private Button mBtn; // 确定设置

	private String mTitleString; // 页面标题
	/**
	 * Each row pairs a spinner label with the value sent as "1026"; setupState fills the spinner
	 * in this order, so the spinner position indexes straight into this table.
	 */
	public final String StateTextValue[][] = {{"正常", "0"},{"暂停", "1"}};
	/**
	 * Label and value pairs for the redemption spinner; setup12492 loads the labels in order, so
	 * sendTrade12492 and prompt12492 can read a row by the spinner position.
	 */
	public final String ransomValue[][] = {{"巨额取消", "0"},{"巨额顺延", "1" }};
	/**
	 * Page size sent as "1277": 20 for the first load and for each refresh, and 10 for every
	 * further page that loadingDown asks for.
	 */
	private int number=20;
	/**
	 * Start offset sent as "1206"; handleResponse also passes it to refreshDataHolder and
	 * refreshData, so rows from a later page land after the rows already shown.
	 */
	private int new_beginID=0;
	private int old_beginID=0;
	private byte turn=1;
	public boolean isEnabled = true;
	/**
	 * Row count of the latest list reply; 0 with an empty table switches the table to the
	 * no-record background.
	 */
	public int rowCount = 0; // 当前加载的行数
	public int pageNo = 0;
	/**
	 * Total count reported by the server in "1289"; loadingDown compares the requested offset
	 * against it to stop paging.
	 */
	public int totalCount = 0; // 总数
	public String[][] data = null;
	public int colors[][] = null;
	private TableLayoutGroup mTableLayout;
	private TableLayoutGroup.TableLayoutData taladata;
	private ScrollView mScrollView;
	private String headers[], fields[];

	/**
	 * handleResponse matches replies by reference against these fields, and each send replaces its
	 * field, so only the reply to the latest request of each kind is routed.
	 */
	private TradeNioRequest request_12294, request_12300, request_12318, request_11104 ;
	public static final int DATE_DIALOG_ID = 1; // 日期
	private int mYear, mMonth, mDay;

	/**
	 * Index of the last clicked table row, 0 until a click; every trade builder reads row data
	 * through getmTradeData(mClickedRow).
	 */
	private int mClickedRow; // 行号
	private TradeNioRequest request_12306; // 解约
	private TradeNioRequest request_12312; // 预约取款
	private TradeNioRequest request_12304; // 修改设置
	private TradeNioRequest request_12296; // 开通
	private TradeNioRequest request_12492; // 赎回
	private TradeNioRequest request_22030 ; //申购
	private boolean mIsQueryEnd; // 是否查询结束

	/**
	 * Set in init so that the first list reply with rows fills the form from row 0;
	 * fristSelectRowTradeData clears it, so later pages and reloads leave the form alone.
	 */
	private boolean mIsFristSelectRowTradeData = false;
	private boolean isNeedHGJC = false;//从提示框前往办理后，返回时重新查询合格机构
	private TradeNioRequest request_12796 = null;//合格机构查询
	private TradeNioRequest request_11924 = null;//基金开户查询

	private DzhHeader mCustomTitle;

	/**
	 * Copies the held data of row 0 into the form once after the first successful list load.
	 * handleResponse calls it after refreshDataHolder, so getmTradeData(0) reads the reply that
	 * was just stored.
	 */
	private void fristSelectRowTradeData() {
		if (mIsFristSelectRowTradeData) {
			// The flag is cleared before any field is written, so a later page or reload that
			// reaches this method does nothing.
			mIsFristSelectRowTradeData = false;
			Hashtable<String, String> temp = getmTradeData(0);
			String code = Functions.nonNull(temp.get("1090")); // 产品代码
			String name = Functions.nonNull(temp.get("1091")); // 产品名称
			String state = Functions.nonNull(temp.get("1026")); // cash状态
			String regiNo = Functions.nonNull(temp.get("1089")); //注册号
			String amount = Functions.nonNull(temp.get("1098")); // 保留金额
			mStockCodeEdit.setText(code);
			mStockNameEdit.setText(name);
			mRegiEdit.setText(regiNo);
			// Cancel shows the retained amount "1098" in the amount field, which setupCancel made
			// non-focusable, so that value is the one shown for confirmation.
			if (mCategory == 12306) { // 解约
				mAmountEdit.setText(amount);
			} else if (mCategory == 12492) { // 赎回
				String cankeSell = Functions.nonNull(temp.get("1448")); // 可赎份额
				mCanEdit.setText(cankeSell);
			}else if (mCategory == 22030) { // 申购
				// Subscription asks the server for available funds; the 11104 reply writes "1079"
				// into mCanEdit.
				sendQuery11104();
				//清除之前接口多次发送时所保留的原始的值
				ApproriatenessManager.getInstance().clearData();
			}else if(mCategory == 12304) {
				// Under these two flag values the title decides the branch: the XJBZTWH title
				// queries available funds, and any other title shows the row's "1098" in mCanEdit.
				if(DzhConstCustom.getFlag() == 8659 || DzhConstCustom.getFlag() == 8675) {
					if(mTitleString.equals(getString(R.string.CashBaoMenu_XJBZTWH))) {
						sendQuery11104();
					} else {
						mCanEdit.setText(amount); // 修改时,这里的金额是可用份额
					}
				} else {
					mCanEdit.setText(amount); // 修改时,这里的金额是可用份额
				}
				
			}

			// 匹配状态显示
			if (mCategory == 12492) {
				// The loop checks every entry, so the last matching value wins; with distinct
				// values at most one matches, and no match leaves the spinner where it was.
				for (int i = 0; i < ransomValue.length; i++) {
					if (state.equals(ransomValue[i][1])) {
						mStateSpinner.setSelection(i);
					}
				}
			} else {
				for (int i = 0; i < StateTextValue.length; i++) {
					if (state.equals(StateTextValue[i][1])) {
						mStateSpinner.setSelection(i);
					}
				}
			}

			// For the scheduled-withdrawal list, mCanEdit shows the row's "1078" instead of the
			// value set above.
			if (mQuery == 12318) {
				String preMoney = Functions.nonNull(temp.get("1078")); // 预约金额
				mCanEdit.setText(preMoney);
				String preDate = Functions.nonNull(temp.get("1287")); // 预约日期
			}
		}
	}

	/**
	 * Runs from the confirm button of the isConfirm dialog and sends the request that mCategory
	 * names. Opening and subscription under the new appropriateness rules only start
	 * judgeApproriateness here; the trade goes out later from approriatenessSuccess with an
	 * approval code.
	 */
	private void handlerSendTrade() {
		if (mCategory == 12296) {
			if(DzhConstCustom.getFlag() == 8628) {
				// Under flag 8628 opening first checks qualification through 12796; the reply
				// branch in handleResponse goes on to appropriateness or 12296 only when both
				// checks pass.
				sendRequest12796();
			} else {					// 开通
				if(DzhConstCustom.isSupportNewAppropriateness()){	
					ApproriatenessManager.getInstance().judgeApproriateness(this, CashBaoHandler.this, mStockCodeEdit.getText().toString(), null, null,"8","3","2");
				}else{
					sendTrade12296(null);
					clearAmount();
				}
			}
		} else if (mCategory == 12304) { // 修改设置
			sendTrade12304();
			clearAmount();
		} else if (mCategory == 12306) { // 解约
			sendTrade12306();
			clearAmount();
		} else if (mCategory == 12312) { // 预约取款
			sendTrade12312();
			clearAmount();
		} else if (mCategory == 12492) { // 赎回
			sendTrade12492();
			clearAmount();
			// Redemption also empties the product fields, so the next redemption needs another row
			// click to refill them.
			clearData();
		} else if (mCategory == 22030) { // 申购
			if(DzhConstCustom.isSupportNewAppropriateness()){	//新版适当性
				ApproriatenessManager.getInstance().judgeApproriateness(this, CashBaoHandler.this, mStockCodeEdit.getText().toString(), null, null,"8","3","2");
			} else { //无适当性
				sendTrade22030(null);
				clearAmount();
				clearData();
			}
		}
	}

	// 点击之后即得到当前点击行就可以与相应的股票通讯了
	public void goToMinute() {
		// Clears the amount, then copies code and name of the clicked row into the form.
		// Redemption adds redeemable shares and registration number; subscription adds the
		// registration number and queries available funds again.
		clearAmount();
		Hashtable<String, String> temp = getmTradeData(mClickedRow);
		String code = Functions.nonNull(temp.get("1090")); // 产品代码
		String name = Functions.nonNull(temp.get("1091")); // 产品名称
		mStockCodeEdit.setText(code);
		mStockNameEdit.setText(name);
		if(mCategory == 12492){
			// 可用资金和注册号
			String cankeSell = Functions.nonNull(temp.get("1448")); // 可赎份额
			String regiNo = Functions.nonNull(temp.get("1089")); //注册号
			mCanEdit.setText(cankeSell);
			mRegiEdit.setText(regiNo);
		}else if(mCategory == 22030){
			//清除之前接口多次发送时所保留的原始的值
			ApproriatenessManager.getInstance().clearData();
			//注册号
			String regiNo = Functions.nonNull(temp.get("1089")); //注册号
			mRegiEdit.setText(regiNo);
			sendQuery11104();
		}
		if(this.mCategory == 12296){
			// Opening resets the appropriateness state on each row click, so checks from a
			// previously selected product do not carry over.
			ApproriatenessManager.getInstance().clearData();
		}

	}

	/** Reloads the table from the top with the query the screen opened with. */
	private void refreshTable() {
		// Empties the table model and resets offset 0 and page size 20, so the next reply fills
		// the table from the top instead of appending.
		mTableLayout.clearDataModel();
		mTableLayout.scrollTop();
		new_beginID = 0;
		number = 20;
		// Same query choice as init and loadingDown: category 12296 or query 12294 uses 12294,
		// query 12318 uses 12318, and anything else uses 12300.
		if (mCategory == 12296 || mQuery == 12294) {
			sendQuery12294();
		} else if (mQuery == 12318) {
			sendQuery12318();
		} else {
			sendQuery12300();
		}
	}

	/**
	 * Requests one page of openable products starting at new_beginID with number rows; the reply
	 * goes to the list branch of handleResponse.
	 */
	private void sendQuery12294() {
		int reqCode = 12294;
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(reqCode)).setInt("1206", new_beginID).setInt("1277", number);

		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_12294 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_12294);
		sendRequest(request_12294, true);
	}
	private void sendQuery11104() {
		int reqCode = 11104;
		// Sends "1028" empty and "1234" as "1"; the reply's "1079" becomes the available-funds
		// text.
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(reqCode)).setString("1028", "").setString("1234", "1");
		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_11104 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_11104);
		sendRequest(request_11104, true);
	}

	private void sendQuery12300() {
		int reqCode = 12300;
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(reqCode)).setInt("1206", new_beginID).setInt("1277", number);

		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_12300 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_12300);
		sendRequest(request_12300, true);
	}

	private void sendQuery12318() {
		int reqCode = 12318;
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(reqCode)).setInt("1206", new_beginID).setInt("1277", number);

		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_12318 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_12318);
		sendRequest(request_12318, true);
	}

	@Override
	public void init(Bundle bundle) {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mCategory = b.getInt("id_Mark");
			mQuery = b.getInt("query_Mark");
			mTitleString = b.getString("name_Mark");
		}
		// 准备表格数据
		String[][] list = AWalkingDictionary.getHeadersAndFields(String.valueOf(12301));
		if (mCategory == 12296) { // 现金宝签约管理（开通）
			list = AWalkingDictionary.getHeadersAndFields(String.valueOf(12295));
		}
		if (mQuery == 12318) {
			list = AWalkingDictionary.getHeadersAndFields(String.valueOf(12319));
		} else if (mQuery == 12294) { // 可开通的基金
			list = AWalkingDictionary.getHeadersAndFields(String.valueOf(12295));
		}
		headers = list[0];
		fields = list[1];
		setContentView(R.layout.trade_cashbao_handler);

		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);

		mStockCodeEdit = (EditText) findViewById(R.id.StockCodeEdit);
		mStockNameEdit = (EditText) findViewById(R.id.StockNameEdit);
		mAmountEdit = (EditText) findViewById(R.id.AmountEdit);
		mDateEdit = (EditText) findViewById(R.id.DateEdit);
		mStateSpinner = (Spinner) findViewById(R.id.StateEdit);
		mCanEdit = (EditText) findViewById(R.id.CanEdit);
		mOperateText = (TextView) findViewById(R.id.OperateText);
		mDateText = (TextView) findViewById(R.id.DateText);
		mCanTv = (TextView) findViewById(R.id.canTv);
		mStateTv = (TextView) findViewById(R.id.stateTv);
		mRegiEdit = (EditText) findViewById(R.id.RegiEdit);
		mAmountRow = (TableRow) findViewById(R.id.AmountRow);
		mDateRow = (TableRow) findViewById(R.id.DateRow);
		mStateRow = (TableRow) findViewById(R.id.StateRow);
		mCanRow = (TableRow) findViewById(R.id.CanRow);
		mRegiRow = (TableRow) findViewById(R.id.RegiRow);
		mBtn = (Button) findViewById(R.id.Button01);
		
		mScrollView = (ScrollView) findViewById(R.id.sv);
		// Posting defers the scroll until the view has been laid out; scrolling right away would
		// act on a view with no size yet.
		mScrollView.post(new Runnable() {
		    @Override
		    public void run() {
		    	mScrollView.scrollTo(0, 100);
		    }
		});
		
		mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
		mTableLayout.setHeaderColumn(headers);
		mTableLayout.setPullDownLoading(false);
		mTableLayout.setColumnClickable(null);		//设置后，点击表头无反应
		mTableLayout.setContinuousLoading(false);	//不允许连续加载数据
		mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setDrawHeaderSeparateLine(false);
		mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		mTableLayout.setLeftPadding(25);
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));

		mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

			@Override
			public void loadingDown(int newBeginID) {
				// Stops paging once the asked-for offset reaches the total: with totalCount 25,
				// offset 20 asks for 10 rows from 20, and offset 25 or more ends loading.
				if(newBeginID>=totalCount)
				{
					mTableLayout.finishLoading();		
					return;
				}
				number=10;
				new_beginID = newBeginID;
				if (mCategory == 12296 || mQuery == 12294) {
					sendQuery12294();
				} else if (mQuery == 12318) {
					sendQuery12318();
				} else {
					sendQuery12300();
				}
			}

			@Override
			public void loadingUp() {
				// Pulling up only resets the paging state and sends nothing; the next load then
				// starts from offset 0 with 20 rows.
				number=20;
				new_beginID=0;
			}
		});

		mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

			@Override
			public void onTableRowClick(final TableLayoutGroup.TableLayoutData dataModel, int rowIndex) {
				// The row index is stored before goToMinute runs, because goToMinute reads that
				// row through getmTradeData(mClickedRow).
				mClickedRow = rowIndex;
				taladata = dataModel;
				goToMinute();
			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {

			}

			@Override
			public void onTableHeaderClick(int columnIndex) {// 可以拿到表头的索引
			}

			@Override
			public void onTableColumnClick(final TableLayoutGroup.TableLayoutData dataModel, int rowIndex, int columnIndex) {
			}
		});

		// （第一次查询后，显示表格数据时）
		mIsFristSelectRowTradeData = true;

		// Lays out the form for the category before any reply can arrive and write into its
		// fields.
		setup(); // 根据不同的mCategory达到不同的特殊显示效果

		if (mCategory == 12296) {
			sendQuery12294();
		} else if (mQuery == 12318) {
			sendQuery12318();
		} else if (mQuery == 12294) {
			sendQuery12294();
		} else {
			sendQuery12300();
		}
	}

	// 判断此次交易的错误是否接收
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// The base class handles the reply first; this screen acts only when TradePack.existDB
		// accepts the pack.
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (TradePack.existDB(pack, this)) {

			// List replies: an error from the server is shown and the table is left as it is.
			if (request == request_12300 || request == request_12294 || request == request_12318) { // 报表请求
				DataHolder mCntx = DataHolder.getFrom(pack.getData());
				if (!mCntx.isOK()) {
					promptTrade(mCntx.getMessage());
					return;
				}

				mIsQueryEnd = true;
				totalCount = (mCntx.getInt("1289"));
				rowCount = mCntx.getRowCount();
				// 数据为空，做相应的提示
				if (rowCount == 0 && mTableLayout.getDataModel().size() <= 0) {
					mTableLayout.setBackgroundResource(R.drawable.norecord);
					return;
				}

				mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
				final List<TableLayoutGroup.TableLayoutData> list = new ArrayList<TableLayoutGroup.TableLayoutData>();
				if (rowCount > 0) {
					for (int i = 0; i < rowCount; i++) {
						TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
						String rowData[] = new String[headers.length];
						int[] rowColor = new int[headers.length];// 将每一行的颜色存到一个数组中
						for (int j = 0; j < headers.length; j++) {
							try {
								// A field the reply lacks becomes "-", and changeWithFields then
								// formats the cell according to its field id.
								rowData[j] = mCntx.getString(i, fields[j]).trim();
							} catch (Exception e) {
								rowData[j] = "-";
							}
							rowData[j] = TradeHelper.changeWithFields(fields[j], rowData[j]);
							rowColor[j] = getResources().getColor(R.color.list_header_text_color);
						}
						data.rowData = rowData;
						data.rowColor = rowColor;
						list.add(data);
					}
					// Stores the reply at the same offset as the table rows so that
					// getmTradeData(row) lines up with table indexes; it must run before
					// fristSelectRowTradeData.
					refreshDataHolder(mCntx, new_beginID);
					mTableLayout.refreshData(list, new_beginID);
					fristSelectRowTradeData();// 点击查询后就默认进行第一行的数据选中
				}
			} else if (request == request_12306 || request == request_12312 || request == request_12304
					|| request == request_12296 || request == request_12492) {// 发送交易，检测
				DataHolder mCntx = DataHolder.getFrom(pack.getData());
				if (!mCntx.isOK()) {
					promptTrade(mCntx.getMessage());
					return;
				}
				promptTrade(mCntx.getString(0, "1208"));
				refreshTable();
			}else if(request == request_11104 ){
				DataHolder cntx = DataHolder.getFrom(pack.getData());
				String can= "";
				// A failed funds query returns with no prompt and leaves mCanEdit unchanged.
				if (!cntx.isOK()) {
					return;
				}

				String result = cntx.getString(0, "1079"); // 返回可用
				if (result != null)
					can = result;
				// Written only when the funds field is shown; setup12312 and setupSetting hide its
				// row.
				if(mCanEdit.isShown()){
					mCanEdit.setText(can);
				}
			}else if(request == request_22030) {			//申购	
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				if (!dataHolder.isOK()) {
					promptTrade(dataHolder.getMessage());
					return;
				}

				promptTrade(dataHolder.getString(0, "1208"));
				refreshTable();
			}else if(request == request_12796) {			//合格机构查询	
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				if (!dataHolder.isOK()) {
					promptTrade(dataHolder.getMessage());
					return;
				}

				int rowCount = dataHolder.getRowCount();
				if(rowCount > 0) {
					String fundTradeAccount = dataHolder.getString(0, "6090", "");//基金交易帐号
					final String fundCompanyCode = dataHolder.getString(0, "1115", "");//基金公司代码
					// Both defaults are "1", so a missing field counts as satisfied and does not
					// trigger the prompt.
					String legalOrg = dataHolder.getString(0, "6041", "1");//合格机构(0不足)
					String dzqmjzh = dataHolder.getString(0, "6154", "1");//是否电子签名绑定
					
					String tipString=""; 
					final boolean isHgjg = legalOrg.trim().equals("0"); 		//0不足
					final boolean isDzjz = dzqmjzh.trim().equals("0"); 		//0不足
					
					// The prompt appears when either check is "0"; the nested branches pick a text
					// for both missing, only e-signature missing, or only the fund account
					// missing.
					if(isHgjg | isDzjz) {
						if(isHgjg && isDzjz) {			//2者都是不足
							tipString = "亲爱的用户，现金宝签约需先签署电子签名约定书和办理基金开户，当前您未签署电子签名约定书也未办理基金开户，您需要办理电子签名约定书 ";	//电子签名约定书
						} else if(isDzjz){
							tipString = "亲爱的用户，现金宝签约需先签署电子签名约定书和办理基金开户，当前您未签署电子签名约定书，您需要办理电子签名约定书 ";					//电子签名约定书
						} else if(isHgjg){
							tipString = "亲爱的用户，现金宝签约需先签署电子签名约定书和办理基金开户，当前您未办理基金开户，您需要办理未办理基金开户 ";				//办理基金开户
						}
						
						BaseDialog baseDialog = new BaseDialog();
						baseDialog.setTitle("温馨提示");
						baseDialog.setContent(tipString);
						baseDialog.setCancel("取消", new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								isNeedHGJC = false;		
							}
						});
						baseDialog.setConfirm("立即前往", new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								isNeedHGJC = true;
								// When both are missing, e-signature is handled first. isNeedHGJC
								// makes onResume run the qualification query again when the user
								// comes back.
								if(isDzjz) {			//电子签名约定书
									Bundle bundle = new Bundle();
									bundle.putInt("id_Mark", 12376);
									bundle.putString("name_Mark", getResources().getString(R.string.CashBaoMenu_DZQMHDS));
									bundle.putString("str1026", "0");
									startActivity(CashBaoQuirys.class, bundle);
								} else if (isHgjg) {	//办理基金开户
									// The fund-account path first looks up account data with the
									// company code "1115" taken from this reply.
									sendRequest11924(fundCompanyCode);
								}
							}
						});
						// Not cancelable, so the user has to pick one of the two buttons and
						// isNeedHGJC is always set.
						baseDialog.setCancelable(false);
						baseDialog.show(CashBaoHandler.this);
					} else {
						// Both checks passed, so opening continues the same way handlerSendTrade
						// does without this flag.
						if(DzhConstCustom.isSupportNewAppropriateness()){
							ApproriatenessManager.getInstance().judgeApproriateness(this, CashBaoHandler.this, mStockCodeEdit.getText().toString(), null, null,"8","3","2");
						}else{
							sendTrade12296(null);
							clearAmount();
						}
					}
				}
			} else if(request == request_11924) {			//基金开户查询
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				if (!dataHolder.isOK()) {
					promptTrade(dataHolder.getMessage());
					return;
				}

				int rowCount = dataHolder.getRowCount();
				// Row 0 of the fund-account reply supplies the two strings handed to TipActivity
				// in type 6 with directopen set.
				if(rowCount > 0) {
					String mTradeAccount = dataHolder.getString(0, "1115", "");//基金公司代码
					String mPassword  = dataHolder.getString(0, "1089", "");//注册号
					
					Bundle bundle = new Bundle();
					bundle.putInt("type", 6);	//基金开户
					bundle.putBoolean("directopen", true);
					bundle.putString("fundcompanycode", mTradeAccount);
					bundle.putString("fundcompanyname", mPassword);
					startActivity(TipActivity.class, bundle);
				}
			}
		}

	}
	/**
	 * Builds the open request. "1115" comes from the clicked row, the product code and "1737"
	 * amount come from the form, and "1026" is fixed to "1". approvalCode is added as "6225" only
	 * when appropriateness supplied one.
	 */
	private void sendTrade12296(String approvalCode) {
		String fundTradeAccount = Functions.nonNull(getmTradeData(mClickedRow).get("1115")); // 基金账号
		String productCode = mStockCodeEdit.getText().toString(); // 产品代码
		mDateEdit.getText().toString();
		String stockName = String.valueOf(12296); // 交易功能号
		String state = 1 + "";
		String amount = mAmountEdit.getText().toString();

		DataHolder holder = TradeHelper.getDataHolder(stockName).setString("1115", fundTradeAccount).setString("1090", productCode)
				.setString("1026", state).setString("1737", amount);
		if (approvalCode != null) {
			holder.setString("6225", approvalCode);
		}
		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_12296 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_12296);
		sendRequest(request_12296, true);
	}
	
	/**修改cash状态信息
	 */
	private void sendTrade12304() {
		// Changes the state of the clicked contract; the "1026" value comes from StateTextValue at
		// the spinner position, which matches the order setupState loaded.
		Hashtable<String, String> temp = getmTradeData(mClickedRow);
		String holderNum = Functions.nonNull(temp.get("1042")); // 交易所股东号
		String regNum = Functions.nonNull(temp.get("1800")); // 交易所股东号
		// stateText 和 value 一一对应
		String state = StateTextValue[mStateSpinner.getSelectedItemPosition()][1];
		String code = mStockCodeEdit.getText().toString();

		String stockName = String.valueOf(12304);
		DataHolder holder = TradeHelper.getDataHolder(stockName).setString("1042", holderNum).setString("1026", state)
				.setString("1800", regNum).setString("1090", code).setString("1737", mAmountEdit.getText().toString());
		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_12304 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_12304);
		sendRequest(request_12304, true);
	}

	/**发送请求
	 */
	private void sendTrade12306() {
		// Cancellation takes code, registration and holder number from the clicked row rather than
		// from the form.
		Hashtable<String, String> temp = getmTradeData(mClickedRow);
		String stockName = String.valueOf(12306);
		String code = Functions.nonNull(temp.get("1090")); // 产品代码
		String regNum = Functions.nonNull(temp.get("1800")); // 交易所股东号
		String shareholderNo = Functions.nonNull(temp.get("1042"));
		DataHolder holder = TradeHelper.getDataHolder(stockName).setString("1042", shareholderNo).setString("1090", code)
				.setString("1800", regNum);
		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_12306 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_12306);
		sendRequest(request_12306, true);

	}

	/**预约取款请求
	 */
	private void sendTrade12312() {
		// Amount, code and yyyyMMdd date come from the form, "1800" and "1186" from the clicked
		// row, and "1026" is sent empty.
		Hashtable<String, String> temp = getmTradeData(mClickedRow);
		String money = mAmountEdit.getText().toString();
		String code = mStockCodeEdit.getText().toString();
		String date = mDateEdit.getText().toString();
		String regNum = Functions.nonNull(temp.get("1800"));
		String fundeTradeAccount = Functions.nonNull(temp.get("1186"));
		String status = "";

		String funcName = String.valueOf(12312);
		DataHolder holder = TradeHelper.getDataHolder(funcName).setString("1192", money).setString("1287", date)
				.setString("1800", regNum).setString("1090", code).setString("1026", status)
				.setString("1186", fundeTradeAccount);
		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_12312 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_12312);
		sendRequest(request_12312, true);

	}

	/** 交易所赎回请求*/
	private void sendTrade12492() {
		// Redemption sends code and "1115" from the clicked row, the amount field as "1092" and
		// the spinner's value as "1583".
		Hashtable<String, String> temp = getmTradeData(mClickedRow);
		String funcName = String.valueOf(12492);
		String code = Functions.nonNull(temp.get("1090"));// 产品代码
		String tradingAccount = Functions.nonNull(temp.get("1115")); // 交易账号
		DataHolder holder = TradeHelper.getDataHolder(funcName).setString("1090", code).setString("1115", tradingAccount)
				.setString("1092", mAmountEdit.getText().toString()).setString("1583", ransomValue[mStateSpinner.getSelectedItemPosition()][1]);
		// Under flag 8626 the state row is hidden by setup12492, so "1583" is overwritten with "1"
		// instead of taking the spinner value.
		if (DzhConstCustom.getFlag() == 8626) {
			holder.setString("1583", "1");// 默认为1
		}
		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_12492 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_12492);
		sendRequest(request_12492, true);

	}

	/**
	 * 申购
	 */
	private void sendTrade22030(String approvalCode) {
		// Subscription sends code as "6002", the row's "1115" as "6003" and the amount field as
		// "1044"; "6225" is added only with an approval code.
		Hashtable<String, String> temp = getmTradeData(mClickedRow);
		String funcName = String.valueOf(22030);
		String code = Functions.nonNull(temp.get("1090"));// 产品代码
		String fundeTradeAccount = Functions.nonNull(temp.get("1115"));		// 基金交易帐号
		DataHolder holder = TradeHelper.getDataHolder(funcName).setString("6002", code).setString("6003", fundeTradeAccount).setString("1044", mAmountEdit.getText().toString());
		if (approvalCode != null) {
			holder.setString("6225", approvalCode);
		}
		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_22030 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_22030);
		sendRequest(request_22030, true);
	}

	// 清空金额
	private void clearAmount() {
		// The amount is kept when the title is CashBaoMenu_XJBJY; otherwise it is emptied after a
		// send or an appropriateness error.
		if (mAmountEdit != null && !mTitleString.equals(getString(R.string.CashBaoMenu_XJBJY))) {
			mAmountEdit.setText("");
		}
	}
	
	private void clearData() {
		mRegiEdit.setText("");
		mStockCodeEdit.setText("");
		mStockNameEdit.setText("");
		mCanEdit.setText("");
		mAmountEdit.setText("");
	}

	/**
	 * Shows and hides rows, sets labels and wires the button for mCategory; an unknown category
	 * leaves the layout as inflated with no button handler.
	 */
	private void setup() {
		if (mCategory == 12296) {
			setupSetting();
			ApproriatenessManager.getInstance().clearData();
		} else if (mCategory == 12304) {
			setupState();
		} else if (mCategory == 12306) {
			setupCancel();
		} else if (mCategory == 12312) {
			setup12312();
		} else if (mCategory == 12492) {
			setup12492();
		} else if (mCategory == 22030) {
			setup22030();
		}
	}

	// 12312预约取款
	private void setup12312() {
		mOperateText.setText("预约取款金额");

		// 日期
		mCanRow.setVisibility(View.GONE);
		mDateText.setText("预约取款日期");
		String currentDate = TradeHelper.getEndDate(); // 获取系统时间
		// dateAfter lets Calendar carry over into the next month or year, so the last day of a
		// month becomes the first of the next.
		currentDate = dateAfter(currentDate, 1); // 取得系统日期的后一天
		mDateEdit.setText(currentDate);
		mDateEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID); // 打开日历控件
			}
		});
		// Splits yyyyMMdd into year, zero-based month and day for DatePickerDialog; text that is
		// too short or not numeric keeps the previous values.
		try {
			mYear = Integer.valueOf(mDateEdit.getText().toString().substring(0, 4));
			mMonth = Integer.valueOf(mDateEdit.getText().toString().substring(4, 6)) - 1;
			mDay = Integer.valueOf(mDateEdit.getText().toString().substring(6, 8));
		} catch (Exception e) {

		}
		// 状态，注册，可用资金
		mStateRow.setVisibility(View.GONE);
		// 申请按钮
		Button done = findViewById(R.id.Button01);
		done.setText("申请");
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty amount is rejected before the confirm dialog is shown.
				if (TextUtils.isEmpty(mAmountEdit.getText().toString())) {
					promptTrade("预约取款金额未填写");
					return;
				}
				isConfirm();
			}
		});
	}

	// 12492赎回
	private void setup12492() {
		// Redemption relabels the funds row as redeemable shares and fills the state spinner with
		// the ransomValue labels.
		mRegiRow.setVisibility(View.VISIBLE);
		mDateRow.setVisibility(View.GONE);
		mCanTv.setText("可赎份额");
		mOperateText.setText("赎回份额");
		mStateTv.setText("巨额赎回");
		String[] items = new String[ransomValue.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = ransomValue[i][0];
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStateSpinner.setAdapter(adapter);

		// Under flag 8626 the large-redemption choice is hidden, and sendTrade12492 sends "1583"
		// as "1" for it.
		if (DzhConstCustom.getFlag() == 8626) {
			// 巨额赎回
			mStateRow.setVisibility(View.GONE);
		}

		mBtn.setText("赎回");
		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks confirmation while the table has no rows, since the send reads the
				// clicked row's data.
				if (mTableLayout.getDataModel().size() <= 0) {
					promptTrade("\t\t无数据！");
					return;
				}
				if (mAmountEdit.getText().toString().equals("")) {
					promptTrade("\t\t请输入赎回份额！");
					return;
				}
				isConfirm();
			}
		});
	}
	
	//申购
	private void setup22030() {
		// Subscription shows the registration row, hides date and state, and uses the funds row
		// for available money.
		mRegiRow.setVisibility(View.VISIBLE);
		mDateRow.setVisibility(View.GONE);
		mCanTv.setText("可用金额");
		mOperateText.setText("申购金额");
		mStateRow.setVisibility(View.GONE);
		
		mBtn.setText("申购");
		mBtn.setOnClickListener(new View.OnClickListener() {
		
		
			@Override
			public void onClick(View v) {
				// Both an empty table and an empty amount stop the click before the confirm
				// dialog.
				if (mTableLayout.getDataModel().size() <= 0) {
					promptTrade("\t\t无数据！");
					return;
				}
				if (mAmountEdit.getText().toString().equals("")) {
					promptTrade("\t\t请输入申购金额！");
					return;
				}
				isConfirm();
			}
		});
	}

	// 保留余额金额.12296
	private void setupSetting() {
		// Opening hides date, state and funds rows, and initDate still fills the hidden date with
		// today's date for the confirm list.
		mDateRow.setVisibility(View.GONE);
		mStateRow.setVisibility(View.GONE);
		mCanRow.setVisibility(View.GONE);
		initDate();
		if(DzhConstCustom.getFlag() == 8665){
			mBtn.setText("登记");
		}else{
			mBtn.setText("开通");
		}
		
		// Under flag 8628 the amount row is hidden and the click goes straight to confirmation
		// with no amount check.
		if(DzhConstCustom.getFlag()==8628){
			mAmountRow.setVisibility(View.GONE);
			mBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isConfirm();
				}
			});
		}else{
			mBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mAmountEdit.getText().toString().equals("")) {
						promptTrade("\t\t额度不能为空");
						return;
					}
					 isConfirm();
				}
			});
		}		
	}

	// 修改cash状态
	private void setupState() {

		// Fills the spinner from StateTextValue in its order, so the spinner position maps back to
		// the same row in sendTrade12304.
		mRegiRow.setVisibility(View.VISIBLE);
		mDateRow.setVisibility(View.GONE);
		String[] items = new String[StateTextValue.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = StateTextValue[i][0];
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStateSpinner.setAdapter(adapter);
		mBtn.setText("修改");
		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAmountEdit.getText().toString().equals("")) {
					promptTrade("\t\t保留金额不能为空");
					return;
				}
				 isConfirm();
			}
		});
	}

	// 解约，取消保留余额
	public void setupCancel() {
		// Cancellation shows only code, name and the non-focusable amount that
		// fristSelectRowTradeData fills from "1098".
		mRegiRow.setVisibility(View.VISIBLE);
		mDateRow.setVisibility(View.GONE);
		mCanRow.setVisibility(View.GONE);
		mStateRow.setVisibility(View.GONE);
		mAmountEdit.setFocusable(false);
		mOperateText.setText("产品份额");
		mBtn.setText("解约");
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isConfirm();
			}
		});
	}

	/**
	 * Builds the confirm dialog for mCategory. tableList holds label and value rows from the
	 * matching prompt method; content text is set only for opening and cancellation and stays null
	 * otherwise. Confirm calls handlerSendTrade, and cancel closes the dialog with no listener.
	 */
	private void isConfirm() {
		ArrayList<String[]> tableList = null;
		String content = null;
		if (mCategory == 12296) {
			if (DzhConstCustom.getFlag() == 8628) {
				tableList = prompt12296();
			} else {
				tableList = promptSetupList();
			}
			content = "是否确认设置？";
		} else if (mCategory == 12304) {
			tableList = promptStateList();
		} else if (mCategory == 12306) {
			tableList = promptCancelList();
			content = "分红日前解约当期只能享受活期利率。";
		} else if (mCategory == 12312) {
			tableList = prompt12312();
		} else if (mCategory == 12492) {
			tableList = prompt12492();
		} else if (mCategory == 22030) {
			tableList = prompt22030();
		} 
		
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(mTitleString);
		baseDialog.setTableContent(tableList);
		baseDialog.setContent(content);
		baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				handlerSendTrade();
			}
		});
		baseDialog.setCancel(getString(R.string.cancel), null);
		baseDialog.show(this);
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// A header child tagged 0 closes the screen; returning false in all cases.
		if ((Integer) v.getTag() == 0) {
			CashBaoHandler.this.finish();
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects info) {
		// The header title is the "name_Mark" extra read in init.
		String title = mTitleString;
		info.style = 40;
		info.mTitle = title;
		info.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		mCustomTitle = title;
	}
	@Override
	public void changeLookFace(LookFace currentLookFace) {
		super.changeLookFace(currentLookFace);
		mCustomTitle.changeLookFace();
	}

/*****************************适当性*****************************************/
	
	/*** 适当性是否全部已经完成 */
	@Override
	public void approriatenessSuccess(String approvalCode) {
	
		// Called by ApproriatenessManager after all checks pass; the approval code is forwarded to
		// the same send methods handlerSendTrade uses, which put it in "6225".
		if(mCategory == 12296 ) {			//开通
			sendTrade12296(approvalCode);
			clearAmount();
		} else if(this.mCategory == 22030){	//申购
			sendTrade22030(approvalCode);
			clearAmount();
			clearData();
		}
	}
	/** 适当性错误，错误信息为具体的信息 */
	@Override
	public void approriatenessFailByError(String errorMsg) {
		// A null message skips the prompt, but the amount is cleared either way.
		if (errorMsg != null) { 
			promptTrade(errorMsg);
		}
		clearAmount();
	}
	/** 适当性错误，错误类型为网络发送失败。 */
	@Override
	public void approriatenessFailByNetwork() {
		promptTrade("网络或接口异常，适当性检查中断");
	}
	/** 适当性过程请求dialog出现 */
	@Override
	public void approriatenessShowRequestDialog() {
		getLoadingDialog().show();
	}
	/** 适当性过程请求dialog消失 */
	@Override
	public void approriatenessDismissRequestDialog() {
		getLoadingDialog().dismiss();
	}
	
/*****************************************************************************/
	/** 合格机构信息查询 */
	public void sendRequest12796() {
		// Qualification query for the product in the code field, with "1026" as "1" and "2315" as
		// "2"; the reply is handled in the 12796 branch of handleResponse.
		DataHolder holder = TradeHelper.getDataHolder("12796");
		holder.setString("1026", "1").setString("1090", mStockCodeEdit.getText().toString()).setString("2315","2");
		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_12796 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_12796);
		sendRequest(request_12796, true);
	}
	
	/** 基金开户信息查询 */
	public void sendRequest11924(String fundCompanyCode) {
		// Looks up fund-account data for a company code, with "1011" sent empty; the reply opens
		// TipActivity.
		DataHolder holder = TradeHelper.getDataHolder("11924");
		holder.setString("1115", fundCompanyCode).setString("1011", "");
		TradePack[] tradePackArray = new TradePack[] { new TradePack(holder.getData()) };
		request_11924 = new TradeNioRequest(tradePackArray);
		registRequestListener(request_11924);
		sendRequest(request_11924, true);
	}
	
	/**
	 * Sets the date field to TradeHelper.getEndDate, unlike setup12312 which adds one day, and
	 * seeds the picker values from it.
	 */
	private void initDate() {
		String currentDate = TradeHelper.getEndDate(); // 获取系统时间
		mDateEdit.setText(currentDate);
		
		mDateEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		try {
			mYear = Integer.valueOf(mDateEdit.getText().toString().substring(0, 4));
			mMonth = Integer.valueOf(mDateEdit.getText().toString().substring(4, 6)) - 1;
			mDay = Integer.valueOf(mDateEdit.getText().toString().substring(6, 8));
		} catch (Exception e) {

		}
	}

 	/**
 	 * Stores the picked date and rewrites the field through updateDate.
 	 */
 	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			updateDate();
		}
	};

	private void updateDate() {

		// The padded year, month and day are joined with no separators in the same yyyyMMdd shape
		// that sendTrade12312 sends.
		String strYear = TradeHelper.pad(mYear);
		String strMonth = TradeHelper.pad(mMonth);
		String strDay = TradeHelper.pad(mDay);
		mDateEdit.setText(strYear + strMonth + strDay);
	}
   
	  
	/**
	 * Confirm rows for opening under flag 8628: only code and name, because setupSetting hides the
	 * amount row there.
	 */
	public ArrayList<String[]> prompt12296() {
		DialogModel dm = DialogModel.create();
		dm.add("产品代码:", mStockCodeEdit.getText().toString());
		dm.add("产品名称:", mStockNameEdit.getText().toString());
		return dm.getTableList();
	}

	public ArrayList<String[]> prompt12312() {
		DialogModel dm = DialogModel.create();
		dm.add("产品代码:", mStockCodeEdit.getText().toString());
		dm.add("产品名称:", mStockNameEdit.getText().toString());
		dm.add("预约取款金额:", mAmountEdit.getText().toString());
		dm.add("预约取款日期:", mDateEdit.getText().toString());
		return dm.getTableList();
	}

	public ArrayList<String[]> promptCancelList() {
		DialogModel dm = DialogModel.create();
		dm.add("产品代码:", mStockCodeEdit.getText().toString());
		dm.add("产品名称:", mStockNameEdit.getText().toString());
		dm.add("产品份额:", mAmountEdit.getText().toString());
		return dm.getTableList();
	}

	public ArrayList<String[]> promptSetupList() {
		DialogModel dm = DialogModel.create();
		dm.add("产品代码:", mStockCodeEdit.getText().toString());
		dm.add("产品名称:", mStockNameEdit.getText().toString());
		dm.add("保留额度:", mAmountEdit.getText().toString());
		dm.add("保留日期:", mDateEdit.getText().toString());
		return dm.getTableList();
	}

	/**修改基金状态
	 */
	public ArrayList<String[]> promptStateList() {
		DialogModel dm = DialogModel.create();
		dm.add("产品代码:", mStockCodeEdit.getText().toString());
		dm.add("产品名称:", mStockNameEdit.getText().toString());
		// The state label is taken from StateTextValue at the spinner position, the same index
		// sendTrade12304 uses for the value.
		dm.add("合约状态:", StateTextValue[mStateSpinner.getSelectedItemPosition()][0]);
		return dm.getTableList();
	}

	private ArrayList<String[]> prompt12492() {
		DialogModel dm = DialogModel.create();
		// Code and name share one row, separated by a space.
		dm.add("产品代码:", mStockCodeEdit.getText().toString()+" "+mStockNameEdit.getText().toString());
		dm.add("可赎份额:", mCanEdit.getText().toString());
		dm.add("赎回份额:", mAmountEdit.getText().toString());
		dm.add("巨额赎回:", ransomValue[mStateSpinner.getSelectedItemPosition()][0]);
		return dm.getTableList();
	}
	
	//申购
	private ArrayList<String[]> prompt22030() {
		DialogModel dm = DialogModel.create();
		dm.add("产品代码:", mStockCodeEdit.getText().toString());
		dm.add("产品名称:", mStockNameEdit.getText().toString());
		dm.add("可用资金:", mCanEdit.getText().toString());
		dm.add("申购金额:", mAmountEdit.getText().toString());
		return dm.getTableList();
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			DatePickerDialog mDatePicker = new DatePickerDialog(this, 3, mDateSetListener, mYear, mMonth, mDay);
			if(DzhConstCustom.getFlag() == 8659 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				long currentTimeMillis = TradeHelper.getCalendar().getTime().getTime();
				mDatePicker.getDatePicker().setMinDate(currentTimeMillis);
			}
			mDatePicker.setTitle("请选择 保留日期");
			return mDatePicker;
		}
		return null;
	}
	
	/**
	 * Parses yyyyMMdd, adds day days through Calendar and formats back to yyyyMMdd; a string that
	 * does not parse returns "" instead of throwing.
	 */
	public static String dateAfter(String strDate, int day) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date strtodate = null;
		String dateString = "";

		try {
			strtodate = formatter.parse(strDate);
			Calendar c = Calendar.getInstance();
			c.setTime(strtodate);
			c.add(Calendar.DATE, day);
			strtodate = c.getTime();
			dateString = formatter.format(strtodate);
		} catch (Exception e) {
		}

		return dateString;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// After the user returns from the e-signature or fund-account screen, qualification is
		// queried again. The flag is cleared here and set again only if the user picks 立即前往 once more.
		if(isNeedHGJC){		//合格机构+基金开户与电子签名约定书查询【立即前往】时候
			isNeedHGJC = false;
			sendRequest12796();
		}
		
		// For opening under the new appropriateness rules, an interrupted check resumes only when
		// this activity is still the manager's listener and the manager reports it needs to
		// continue.
		if(mCategory == 12296) {	//开通
			if (DzhConstCustom.isSupportNewAppropriateness()) {		
				if (ApproriatenessManager.getInstance().judgetListenerRight(this)) {
					if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
						ApproriatenessManager.getInstance().continueApproriateness();
					}
				}
			 }
		}
	}
	
}
