/*
 * Runs the margin interest-and-fee repayment screen: on start it sends query 12472, and its reply
 * fills the account, the repayable amount and the three totals, builds the repayment-type
 * drop-down and, in list show mode 0, fills the table. The confirm button checks the typed amount,
 * asks for confirmation and sends request 12026; that reply shows the result and sends 12472 again
 * so the totals refresh. mPayValueArr is written only by the 12472 reply and read by the drop-down
 * and the confirm check, while mPayType is set by the drop-down and read when the repayment is
 * sent. Views must be bound before the first query, since the reply writes into them.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.TitleObjects;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.TableLayoutGroup.OnLoadingListener;
import com.android.dazhihui.ui.widget.TableLayoutGroup.OnTableLayoutClickListener;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/** 还款息费 */
public class PayMarginInterest extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	private DzhHeader mTitleView;
	// 应还金额标题
	private TextView mPayTitleText;
	// 列表右边所有textview
	private TextView mListValueText1;
	private TextView mListValueText2;
	private TextView mListValueText3;
	private TextView mListValueText4;
	// 资金账号
	private EditText mAccountEdit;
	// 还款金额
	private EditText mPayNumEdit;
	//应还利息
	private EditText mInterestEdit;
	// 可还款金额
	private EditText mCanNumEdit;
	// 确认操作
	private Button mConfirmBtn;
	// 清空操作
	private Button mCancelBtn;
	//还款类型
	private DropDownEditTextView mTypeSpinner;
	/**
	 * Index order is shared with mPayTitleArr, mPayValueArr and the type-code switch in
	 * sendMargin, so all four must change together.
	 */
	private final String[] mPayTypeArr = { "全部归还", "仅还利息", "仅还费用" };
	/**
	 * Index of the chosen drop-down item; it stays 0 until the user picks another entry.
	 */
	private int mPayType;
	private final String[] mPayTitleArr = {"息费总额:\t", "应还利息:\t", "应还费用:\t"};
	/**
	 * Holds total, interest and fee in the same order as mPayTypeArr; it stays null until the
	 * first good 12472 reply, and the confirm button refuses to proceed while it is null.
	 */
	private String[] mPayValueArr;
	/**
	 * The last request objects sent are kept so handleResponse can tell the replies apart by
	 * reference; each send replaces the stored one.
	 */
	private TradeNioRequest request_12026;
	private TradeNioRequest request_12472;
	/** 表格控件 */
	private TableLayoutGroup mTableLayout;
	/** 头字段 */
	private String[] HEADERS_SHOW, FIELDS_SHOW;
	public int number = 20;
	// 选中的Item
	private int mClickedRow;
	private TableLayoutData taladata;
	/**
	 * Never reassigned in this class, so every table refresh starts at row 0.
	 */
	private int new_beginID = 0;

	@Override
	public void createTitleObj(Context context, TitleObjects to) {
		// The listener is set to this activity so header button taps reach OnChildClick.
		to.style = 40;
		to.mListener = this;
		to.mTitle = getResources().getString(R.string.MarginMenuMain_GHRQLX);
	}
	
	@Override
	public boolean OnChildClick(View tag) {
		// The tag must be an Integer; only position 0 closes the screen, and false is returned in
		// every case.
		int position = (Integer) tag.getTag();
		if (0 == position) {
			finish();
		}
		return false;
	}

	@Override
	public void getTitle(DzhHeader view) {
		this.mTitleView = view;
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		// mTitleView is bound in initViews before any look change can be applied.
		mTitleView.changeLookFace();
	}

	@Override
	public void handleResponse(IRequest aRequest, IResponse aResponse) {
		super.handleResponse(aRequest, aResponse);
		TradeNioResponse response = (TradeNioResponse) aResponse;
		TradePack pack = response.getTradePack();
		// Stops here when TradePack.existDB rejects the pack, so neither branch below runs.
		if (! TradePack.existDB(pack, this)) {
			return;
		}
		if ((aRequest == request_12472)) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			// A failed reply shows the server message, and an empty one shows a generic error; in
			// both cases the fields keep their old values.
			if (!holder.isOK()) {
				promptTrade(holder.getMessage());
			}else if (holder.getRowCount() == 0) {
				promptTrade("数据异常");
			} else if (holder.getRowCount() != 0) {
				// Only row 0 feeds the summary fields, and nonNull keeps them from receiving null.
				String gdzh = Functions.nonNull(holder.getString(0, "1017"));//股东账号
				String kghkje = Functions.nonNull(holder.getString(0, "1078"));//可还款金额
				String lxze = Functions.nonNull(holder.getString(0, "1986"));//利息总额
				String yhlx = Functions.nonNull(holder.getString(0, "1987"));//应还利息
				String yhfy = Functions.nonNull(holder.getString(0, "1988"));//应还费用
				mPayValueArr = new String[]{lxze, yhlx, yhfy};
				mListValueText1.setText(gdzh);
				mAccountEdit.setText(gdzh);
				mCanNumEdit.setText(kghkje);
				mListValueText2.setText(lxze);
				mListValueText3.setText(yhlx);
				mListValueText4.setText(yhfy);
				//初始化下拉框
				initSpinner();
				// The table is filled only when the list show mode is 0; otherwise only the
				// summary fields update.
				if (DzhConstCustom.getListShowMode() == 0)	{
					int count = holder.getRowCount();
					if (count == 0 && mTableLayout.getDataModel().size() == 0) {
						mTableLayout.setBackgroundResource(R.drawable.norecord);
					}else {
						mTableLayout.setBackgroundColor(getResources().getColor(R.color.white));
					}
					if (count>0) {
						List<TableLayoutData> datas = new ArrayList<TableLayoutData>();
						for (int i = 0; i < count; i++) {
							TableLayoutData data = new TableLayoutData();
							String[] rowData = new String[HEADERS_SHOW.length];
							int[] rowColor = new int[HEADERS_SHOW.length];
							for (int j = 0; j < HEADERS_SHOW.length; j++) {
								try {
									// Any exception while reading a cell, such as a missing field
									// code, turns that cell into "--".
									rowData[j] = holder.getString(i, FIELDS_SHOW[j]).trim();
									if (rowData[j] == null) {
										rowData[j] = "--";
									}
								} catch (Exception e) {
									rowData[j] = "--";
								}
								// 设置成交和委托的颜色
								String bs = holder.getString(i, "1026");
								int color = Color.BLACK;
								if (bs == null) {
									color = Color.BLACK;
								}
								else if (bs.equals("0")) {
									color = Color.RED;
								}else{
									color = getResources().getColor(R.color.bule_color);
								}
								// Each cell is passed through TradeHelper.changeWithFields with
								// its field code before display.
								rowData[j] =TradeHelper.changeWithFields(FIELDS_SHOW[j], rowData[j]);
								rowColor[j] = color;
							}
							data.rowData = rowData;
							data.rowColor = rowColor;
							datas.add(data);
						}
						// The raw holder and the display rows are both handed over with the same
						// start index.
						refreshDataHolder(holder, new_beginID);
						mTableLayout.refreshData(datas, new_beginID);
					}
				}
			}
		}else if (aRequest == request_12026) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (!holder.isOK()) {
				promptTrade(holder.getMessage());
				return;
			}
			if (holder.getRowCount() == 0) {
				promptTrade("数据异常");
				return;
			}
			// After a result is shown, the account query is sent again so the summary shows the
			// new totals.
			String result = holder.getString(0, "1042");
			promptTrade("操作结果：" + result);
			sendAccountDetial();
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The order is layout, views, listeners, then query; the query goes last because its reply
		// writes into views bound in initViews.
		super.init(savedInstanceState);
		setContentView(R.layout.paymargininterest_layout);
		initViews();
		registerListener();
		sendAccountDetial();
	}
	
	/**
	 * 初始化界面组件
	 */
	private void initViews() {
		this.mTitleView = (DzhHeader) findViewById(R.id.trade_header);
		this.mTitleView.setVisibility(View.VISIBLE);
		this.mTitleView.create(this, this);
		mPayTitleText = (TextView) findViewById(R.id.TextView4);
		mListValueText1 = (TextView) findViewById(R.id.list_value1);
		mListValueText2 = (TextView) findViewById(R.id.list_value2);
		mListValueText3 = (TextView) findViewById(R.id.list_value3);
		mListValueText4 = (TextView) findViewById(R.id.list_value4);
		mAccountEdit = (EditText) findViewById(R.id.EditText1);
		mPayNumEdit = (EditText) findViewById(R.id.EditText3);
		mInterestEdit = (EditText) findViewById(R.id.EditText4);
		mCanNumEdit = (EditText) findViewById(R.id.EditText5);
		mConfirmBtn = (Button) findViewById(R.id.sure);
		mCancelBtn = (Button) findViewById(R.id.cancel);
		mTypeSpinner = (DropDownEditTextView) findViewById(R.id.Spinner2);
		mTypeSpinner.setEditable(false);
		// Headers and field codes come as parallel arrays from the dictionary entry "12473".
		String[][] tips = AWalkingDictionary.getHeadersAndFields("12473");
		HEADERS_SHOW = tips[0];
		FIELDS_SHOW = tips[1];
		
		// If either array is missing, both fall back to one empty column so the header and the row
		// loops still have something to index.
		if (HEADERS_SHOW == null || FIELDS_SHOW == null) {
			HEADERS_SHOW= new String[]{""};
			FIELDS_SHOW= new String[]{""};
		}
		//表格
		mTableLayout = (TableLayoutGroup) findViewById(R.id.tableLayout);
		mTableLayout.setHeaderColumn(HEADERS_SHOW);
		// Pull-down and continuous loading are both turned off, which is why the loading listener
		// below does nothing.
		mTableLayout.setPullDownLoading(false);
		mTableLayout.setColumnClickable(null);
		mTableLayout.setContinuousLoading(false);
		mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setDrawHeaderSeparateLine(false);
		mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		// 字体设置
		mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		mTableLayout.setLeftPadding(25);
		mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		mTableLayout.setFirstColumnColorDifferent(true);
		mTableLayout.setOnTableLayoutClickListener(new OnTableLayoutClickListener() {
			@Override
			public void onTableRowClick(TableLayoutData data, int column) {
				// The clicked index and row data are stored before gotoInfo reads them.
				mClickedRow = column;
				taladata = data;
				PayMarginInterest.this.gotoInfo();
			}
			
			@Override
			public void onTablePlateClick(TableLayoutData data) {
				
			}
			
			@Override
			public void onTableHeaderClick(int column) {
			}
			
			@Override
			public void onTableColumnClick(TableLayoutData data, int column, int column2) {
				
			}
		});
		mTableLayout.setOnLoadingListener(new OnLoadingListener() {
			
			@Override
			public void loadingUp() {
				
			}
			
			@Override
			public void loadingDown(int beginID) {

			}
		});
	}
	
	/**
	 * The list order follows mPayTypeArr, so the index passed to onItemChange selects the matching
	 * title, value and type code.
	 */
	private void initSpinner() {
		ArrayList<String> types = new ArrayList<String>();
		for (int i = 0; i < mPayTypeArr.length; i++) {
			types.add(mPayTypeArr[i]);
		}
		mTypeSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String type, int index) {
				// Changing the type updates the label, the stored type and the interest field,
				// then empties the amount so it is not sent under a different type.
				mPayTitleText.setText(mPayTitleArr[index]);
				mPayType = index;
				// Before the first reply, or when a value is null, the interest field keeps its
				// previous text.
				if (mPayValueArr != null && mPayValueArr[index] != null) {
					mInterestEdit.setText(mPayValueArr[index]);
				}
				clearData();
			}
		});
		mTypeSpinner.setDropDownListData(types, 0, true);
	}
	
	/** 显示选中行详情 */
	private void gotoInfo() {
		// The check rejects negative indexes and any index greater than the number of rows in the
		// table model.
		if (mClickedRow < 0 || mClickedRow > mTableLayout.getDataModel().size()) {
			return;
		}
		
		String[] info = taladata.rowData;
		StringBuffer buffer = new StringBuffer();
		// Each column adds a line of "\nheader: value", with null shown as "-". For example,
		// headers {"A","B"} with values {"1", null} give "\nA: 1\nB: -".
		for (int index = 0; index < info.length; index++) {
			String text = info[index];
			text = text == null ? "-" : text;
			buffer.append("\n");
			buffer.append(HEADERS_SHOW[index]);
			buffer.append(": ");
			buffer.append(text);
		}
		Bundle bundle = new Bundle();
		// TradeText receives the whole text under the key "str".
		bundle.putString("str", buffer.toString());
		startActivity(TradeText.class, bundle);
	}
	
	private void registerListener() {
		// 清空数据的点击事件
		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearData();
			}
		});

		mConfirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: missing repayment info, empty amount, unparsable amount,
				// then zero. For example, "0.00" parses to 0.0 and is rejected, and "abc" fails
				// parsing. Only input that passes all four opens the dialog.
				if (mPayValueArr == null) {
					promptTrade("  未取得应还款信息！");
					return;
				}
				if (mPayNumEdit.getText().toString().length() == 0) {
					promptTrade("  请输入还款金额！");
					return;
				}
				double payValue;
				try {
					payValue = Double.valueOf(mPayNumEdit.getText().toString());
				} catch (NumberFormatException e) {
					promptTrade("  请输入正确的还款金额！");
					return;
				}
				if (payValue == 0) {
					promptTrade("  输入金额不能为0！");
					return;
				}
				isConfirm();
			}
		});
	}
	
	/** 清空数据 */
	private void clearData() {
		mPayNumEdit.setText("");
	}
	
	public void isConfirm() {
		// The dialog shows the account, the type text and the raw amount string exactly as they
		// will be sent.
		DialogModel dialog = DialogModel.create();
		dialog.add("资金账号:", mAccountEdit.getText().toString());
		dialog.add("还款类型:", mTypeSpinner.getCurrentItem());
		dialog.add("还款金额:", mPayNumEdit.getText().toString());
		BaseDialog dialogs = new BaseDialog();
		dialogs.setTitle("您确认付款吗？");
		dialogs.setTableContent(dialog.getTableList());
		dialogs.setContent("是否交易?");
		dialogs.setConfirm("确定", new BaseDialog.DialogListener() {

			@Override
			public void onListener() {
				// sendMargin must run before clearData because it reads the amount from
				// mPayNumEdit, which clearData empties.
				sendMargin();
				clearData();
			}

		});
		// A null listener on cancel just closes the dialog without sending anything.
		dialogs.setCancel("取消", null);
		dialogs.show(this);
	}

	/** 还款申请
	 * 1026-7
	* */
	private void sendMargin() {
		int payValue = 0;
		// The drop-down index maps to a type code: 0 gives 0, 1 (仅还利息) gives 2, and 2 (仅还费用) gives
		// 1. For example, choosing interest only sends 2 in field 1558.
		switch (mPayType) {
		case 0:
			payValue = 0;
			break;
		case 1:
			payValue = 2;
			break;
		case 2:
			payValue = 1;
			break;
		}
		//金额
		String amount = mPayNumEdit.getText().toString();
		DataHolder dataHolder = TradeHelper.getDataHolder("12026");
		// Only the operation field 1026, the amount field 1041 and the type field 1558 carry
		// values; the other listed fields are sent empty.
		dataHolder.setString("1026", "7");
		dataHolder.setString("1019", "");
		dataHolder.setString("1021", "");
		dataHolder.setString("1036", "");
		dataHolder.setString("1041", amount);
		dataHolder.setString("1040", "");
		dataHolder.setInt("1558", payValue);//类型
		TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
		// Stored so handleResponse can recognise the reply to this request.
		request_12026 = new TradeNioRequest(pack);
		registRequestListener(request_12026);
		sendRequest(request_12026, true);
	}
	
	/**12472-1
	 * 查询账户明细
	 * **/
	private void sendAccountDetial() {
		// Called at start and after each repayment result, with field 1552 set to "1".
		DataHolder dataHolder = TradeHelper.getDataHolder("12472");
		dataHolder.setString("1552","1");
		TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
		request_12472 = new TradeNioRequest(pack);
		registRequestListener(request_12472);
		sendRequest(request_12472, true);
	}
	
}
