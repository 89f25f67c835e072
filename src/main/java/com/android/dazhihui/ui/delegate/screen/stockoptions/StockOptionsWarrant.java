/*
 * Runs a screen for submitting an exercise order on a stock-option contract, with a paged table of
 * holdings below the form. init lays out the views, starts a polling thread and asks for the first
 * page of holdings with request 12580. When the code field reaches eight characters, request 12566
 * fills in the contract name and price. A price change then asks for the available quantity with
 * request 12570, either at once or through the polling thread after a pause in typing. Confirm
 * checks the form, shows a dialog and sends request 12562. Every reply comes back through
 * handleResponse, which tells replies apart by comparing the request against the stored request
 * fields.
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
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;

import java.util.ArrayList;
import java.util.List;

public class StockOptionsWarrant extends DelegateBaseActivity implements
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	private EditText mCodeEt;
	private EditText mNameEt;
	private EditText mPriceEt;
	private EditText mCountEt;
	private TextView mAvaCountTv;
	private ImageView mCountSubtractImg;
	private ImageView mCountAddImg;
	private Button mClearBtn;
	private Button mConfirmBtn;
	private DzhHeader mCustomTitle;
	/**
	 * Read only while the server reports no total (totalCount -1); true when the last page held
	 * exactly as many rows as were asked for.
	 */
	private boolean hasMoreData;
	private TableLayoutGroup mTableLayout;
	/**
	 * Each field keeps only the latest request of its kind, and handleResponse matches by
	 * reference, so a reply to an older request of the same kind matches no branch.
	 */
	private TradeNioRequest request_12562;
	private TradeNioRequest request_12566;
	private TradeNioRequest request_12570;
	private TradeNioRequest request_12580;
	private String[] fields;
	private String[] headers;
	/**
	 * Page size for the next holdings request: 20 for the first load or a pull-down refresh, 10
	 * for each further page.
	 */
	private int number = 20;
	private int new_beginID = 0;
	private int old_beginID = 0;
	private int count = 0;
	/**
	 * Set from field 1289 of each holdings reply; -1 means no total was given, and paging then
	 * falls back to hasMoreData.
	 */
	private int totalCount = -1;
	private String[][] data = null;
	private int[][] colors = null;
	/**
	 * Holds the code only while the code field has exactly eight characters and is null otherwise;
	 * isConfirm and sendStockOptionQuery treat null as an incomplete code.
	 */
	private String mCode;
	private PriceheartThread priceheartThread;
	/**
	 * volatile so the polling thread sees the flag that onDestroy sets.
	 */
	private volatile boolean isStopPriceTask = false;
	/**
	 * True after the code changes or a row is picked, so the next price change asks for the
	 * available quantity at once; a 12570 reply clears it.
	 */
	private boolean isFirst;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.stockoptions_warrant);
		findViews();
		initData();
		registerListener();
		sendHoldingTable();
	}

	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCodeEt = (EditText) findViewById(R.id.et_code);
		mNameEt = (EditText) findViewById(R.id.et_name);
		mPriceEt = (EditText) findViewById(R.id.et_price);
		mAvaCountTv = (TextView) findViewById(R.id.tv_ava_count);
		mCountEt = (EditText) findViewById(R.id.et_count);
		mCountSubtractImg = (ImageView) findViewById(R.id.count_subtract_img);
		mCountAddImg = (ImageView) findViewById(R.id.count_add_img);
		mClearBtn = (Button) findViewById(R.id.btn_clear);
		mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
		mTableLayout = (TableLayoutGroup) findViewById(R.id.tableLayout_warrant);
	}

	private void initData() {
		mCustomTitle.create(this, StockOptionsWarrant.this);
		// The limit of eight matches the watcher, which only acts on a code of exactly eight
		// characters.
		mCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		priceheartThread = new PriceheartThread();
		// pricego starts false on a new thread, so the thread is started here.
		if (!priceheartThread.pricego)
			priceheartThread.start();
		headers = StockOptionsHelper.Headers12581;
		fields = StockOptionsHelper.fields12581;
		// handleResponse reads fields[j] for every header index j, so fields must be at least as
		// long as headers after this adjustment.
		StockOptionsHelper.adjustHeadersAndFields(headers, fields);
		mTableLayout.setHeaderColumn(headers);
		mTableLayout.setPullDownLoading(false);
		mTableLayout.setLoadingDown(false);
		mTableLayout.setColumnClickable(null);
		mTableLayout.setContinuousLoading(true);
		mTableLayout
				.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		mTableLayout.setDrawHeaderSeparateLine(false);
		mTableLayout
				.setHeaderTextColor(getResources().getColor(R.color.gray));
		mTableLayout.setHeaderFontSize(getResources().getDimension(
				R.dimen.font_smaller));
		mTableLayout.setHeaderHeight((int) getResources().getDimension(
				R.dimen.dip30));
		// Integer division runs first: a content height of 503 gives 503 / 5 = 100, then 100 * 4 =
		// 400.
		mTableLayout.setContentRowHeight(mTableLayout.getContentHeight() / 5
				* 4);
		mTableLayout.setLeftPadding(25);
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(
				R.drawable.list_trade_division));
		mTableLayout.setListDivideDrawable(getResources().getDrawable(
				R.drawable.list_trade_division));
		mTableLayout.setRowHighLightBackgroudDrawable(getResources()
				.getDrawable(R.drawable.highlight_pressed_trade));
		mTableLayout.setStockNameColor(getResources().getColor(
				R.color.list_header_text_color));
		mTableLayout.setFirstColumnColorDifferent(true);
		mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
			@Override
			public void loadingUp() {
				// Refresh starts again from offset 0 with a page of 20, and the reply replaces the
				// table contents.
				number = 20;
				new_beginID = 0;
				sendHoldingTable();
			}

			@Override
			public void loadingDown(int recordCount) {
				if (totalCount == -1) {
					if (hasMoreData) {
						number = 10;
						new_beginID = recordCount;
						sendHoldingTable();
					} else {
						mTableLayout.finishLoading();
					}
				} else {
					if (recordCount < totalCount) {
						number = 10;
						new_beginID = recordCount;
						sendHoldingTable();
					} else {
						mTableLayout.finishLoading();
					}
				}
			}
		});
		mTableLayout
				.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

					@Override
					public void onTablePlateClick(TableLayoutGroup.TableLayoutData t) {

					}

					@Override
					public void onTableHeaderClick(int column) {

					}

					@Override
					public void onTableColumnClick(TableLayoutGroup.TableLayoutData values,
							int row, int column) {
					}

					@Override
					public void onTableRowClick(TableLayoutGroup.TableLayoutData values, int row) {
						// Copies the cell whose field key is "2285", the key sendWarrant fills
						// with the contract code, into the code field, or an empty string if no
						// column has that key. The text watcher runs on setText and queries the
						// contract when the code has eight characters. isFirst is then set so the
						// price from the reply triggers an immediate quantity query.
						if(!(row>= 0 && row < mTableLayout.getDataModel().size())) return;
						String code ="";
						for(int i=0; i< fields.length; i++){
							if(fields[i].equals("2285")){
								code = values.rowData[i];
								break;
							}
						}
						mCodeEt.setText(code);
						isFirst = true;
					}
				});
	}

	private void registerListener() {
		mCodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only an exact length of eight counts as a full code. Any other length drops
				// mCode and clears the name, price and quantities, so a stale contract can't be
				// confirmed with a partial code.
				if (s.length() == 8) {
					mCode = s.toString();
					sendStockOptionQuery();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							mCodeEt.getWindowToken(), 0);
				} else {
					mCode = null;
					isFirst = true;
					clearDataExceptCode();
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

		mPriceEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty price stops the polling thread from sending.
				if (mPriceEt.getText().toString().length() == 0) {
					priceheartThread.pricecount = 0;
					priceheartThread.pricego = false;
				}
				// With a full code, the first price change goes out at once. Later edits reset the
				// counter and arm the thread, so the query fires about 2 s after typing stops.
				if (mCodeEt.getText().toString().length() == 8) {
					if (isFirst) {
						sendDealCount();
					} else {
						priceheartThread.pricecount = 0;
						priceheartThread.pricego = true;
					}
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
		mCountSubtractImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until a contract name is loaded; the count never drops below 0.
				if (mNameEt.getText().toString().equals("")
						|| mCountEt.getText().toString().equals(""))
					return;
				int count = BaseFuction.getTransStrToInt(mCountEt.getText()
						.toString());
				if (count >= 1) {
					count--;
					mCountEt.setText("" + count);
				}
			}
		});
		mCountAddImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mNameEt.getText().toString().equals(""))
					return;
				// An empty count steps straight to 1.
				if (mCountEt.getText().toString().equals("")) {
					mCountEt.setText("1");
				} else {
					int count = BaseFuction.getTransStrToInt(mCountEt.getText()
							.toString());
					count++;
					mCountEt.setText("" + count);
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

	/**
	 * Clearing the code field also fires its watcher, which sets mCode to null.
	 */
	private void clearData() {
		mCodeEt.setText("");
		mNameEt.setText("");
		mPriceEt.setText("");
		mAvaCountTv.setText("");
		mCountEt.setText("");
	}

	/**
	 * Checks run in order: an incomplete code, then a missing name (the contract query gave
	 * nothing yet), then any empty field. A count above the available quantity only adds a warning
	 * to the dialog; for example, 12 against 10 still lets the user confirm.
	 */
	private void isConfirm() {
		if (mCode == null) {
			showShortToast("  合约代码必须为完整的8位。");
			return;
		} else if (mCode != null && mNameEt.getText().toString().equals("")) {
			showShortToast("  请输入正确的合约编码。");
			return;
		} else if (mCodeEt.getText().toString().equals("")
				|| mPriceEt.getText().toString().equals("")
				|| mCountEt.getText().toString().equals("")) {
			showShortToast("  合约代码、价格、数量必须填写。");
			return;
		}
		DialogModel model = DialogModel.create();
		model.add("合约编号:", mCode);
		model.add("合约名称:", mNameEt.getText().toString());
		model.add("行权价格:", mPriceEt.getText().toString());
		model.add("委托数量:", mCountEt.getText().toString());
		String content = "";
		if (!mAvaCountTv.getText().toString().equals("")
				&& Float.parseFloat(mCountEt.getText().toString()) > Float
						.parseFloat(mAvaCountTv.getText().toString())) {
			content = content + "\t\t委托数量大于可行权量，交易可能不成功。";
		}
		content += "\t\t是否交易?";
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("交易确认");
		dialog.setTableContent(model.getTableList());
		dialog.setContent(content);
		dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						showShortToast("  委托请求提交中，请稍等……");
						// The order is sent only from the dialog's confirm button.
						sendWarrant();
					}
				});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(this);
	}

	private void sendWarrant() {
		// Takes the first account row, putting column 1 under 1019 and column 0 under 1021, the
		// same mapping sendDealCount uses.
		if (TradeHelper.STOCK_ACCOUNTS == null)
			return;
		DataHolder dataHolder = TradeHelper.getDataHolder("12562");
		dataHolder.setString("1019",
				TradeHelper.STOCK_ACCOUNTS[0][1]);
		dataHolder.setString("1021",
				TradeHelper.STOCK_ACCOUNTS[0][0]);
		dataHolder.setString("2285", mCode);
		dataHolder.setString("1041", mPriceEt.getText().toString());
		dataHolder.setString("1040", mCountEt.getText().toString());
		TradePack[] requestPack = { new TradePack(dataHolder.getData()) };
		request_12562 = new TradeNioRequest(requestPack);
		registRequestListener(request_12562);
		sendRequest(request_12562, true);
	}

	/**
	 * Debounce timer for price edits. Its public fields are written by the price watcher on the UI
	 * thread and read by this thread's loop.
	 */
	public class PriceheartThread extends Thread {
		public int pricecount = 0;
		public boolean pricego = false;
		public boolean pricesend = false;

		@Override
		public void run() {
			// Ticks every 500 ms until isStopPriceTask is set. pricesend is raised, and the available
			// quantity queried, only when the count hits exactly 4 while pricego is on, about 2 s
			// after the last reset to 0. Once raised, pricesend stays true.
			while (!isStopPriceTask) {
				if (pricego) {
					if (pricecount == 4) {
						pricesend = true;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Posted to the UI thread because sendDealCount reads the text
								// fields.
								sendDealCount();
							}
						});
					}
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.toString();
				}
				// Counts up on every tick whether armed or not, so the watcher must reset it to 0
				// when arming; a count already past 4 would never equal 4 again.
				pricecount++;
			}
		}
	}

	/**
	 * Its reply fills the name from field 1037 and the price from field 2294.
	 */
	public void sendStockOptionQuery() {
		if (TradeHelper.STOCK_ACCOUNTS == null)
			return;
		if (mCode == null)
			return;
		DataHolder data = TradeHelper.getDataHolder("12566");
		data.setString("2285", mCode);
		data.setString("1021",
				TradeHelper.STOCK_ACCOUNTS[0][0]);
		TradePack[] pack = { new TradePack(data.getData()) };
		request_12566 = new TradeNioRequest(pack);
		registRequestListener(request_12566);
		sendRequest(request_12566, true);
	}

	public void sendDealCount() {
		// Checked again here because the polling thread can fire after the code has been edited.
		if (mCodeEt.getText().toString().length() != 8)
			return;
		if (TradeHelper.STOCK_ACCOUNTS == null)
			return;
		DataHolder data = TradeHelper.getDataHolder("12570");
		data.setString("1026", "7");
		data.setString("1021",
				TradeHelper.STOCK_ACCOUNTS[0][0]);
		data.setString("1019",
				TradeHelper.STOCK_ACCOUNTS[0][1]);
		data.setString("2285", mCode);
		data.setString("1041", mPriceEt.getText().toString());
		data.setString("1213", "");
		data.setString("2287", "");
		TradePack[] pack = { new TradePack(data.getData()) };
		request_12570 = new TradeNioRequest(pack);
		registRequestListener(request_12570);
		sendRequest(request_12570, true);
	}

	/**
	 * Sent without an account check; the offset and page size come from new_beginID and number,
	 * which the loading callbacks set.
	 */
	public void sendHoldingTable() {

		DataHolder data = TradeHelper.getDataHolder("12580");
		data.setString("2285", "");
		data.setString("2286", "0");
		data.setInt("1206", new_beginID);
		data.setInt("1277", number);
		TradePack[] pack = { new TradePack(data.getData()) };
		request_12580 = new TradeNioRequest(pack);
		registRequestListener(request_12580);
		sendRequest(request_12580, true);
	}

	// 在UI线程中提示信息
	private void prmptExecption(final String inform) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(inform);
			}
		});
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack tradePack = ((TradeNioResponse) response).getTradePack();
		if (tradePack == null) {
			if (request == request_12562) {
				promptTrade("\u3000\u3000网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
			}
			return;
		}
		if (request == request_12580) {
			DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
			if (!dataHolder.isOK()) {
				Toast toast = Toast.makeText(this, dataHolder.getMessage(),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			int rowCount = dataHolder.getRowCount();
			// Example: with number 10, a page of 10 rows sets hasMoreData true and a page of 7
			// sets it false.
			totalCount = dataHolder.getInt("1289");
			if (totalCount == -1) {
				if (rowCount == number) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
			}
			// The no-record background appears only when the table is empty as well; an empty
			// later page returns without touching the table.
			if (rowCount == 0 && mTableLayout.getDataModel().size() == 0) {
				mTableLayout.setBackgroundResource(R.drawable.norecord);
				return;
			} else {
				mTableLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			}

			List<TableLayoutGroup.TableLayoutData> tableDataList = new ArrayList<TableLayoutGroup.TableLayoutData>();
			if (rowCount > 0) {
				for (int i = 0; i < rowCount; i++) {
					TableLayoutGroup.TableLayoutData tableData = new TableLayoutGroup.TableLayoutData();
					String[] result = new String[headers.length];
					int[] im = new int[headers.length];
					for (int j = 0; j < headers.length; j++) {
						try {
							result[j] = dataHolder.getString(i, fields[j])
									.trim();
						} catch (Exception e) {
							result[j] = "-";
						}
						result[j] = TradeHelper.changeWithFields(fields[j],
								result[j]);
						im[j] = getResources().getColor(
								R.color.list_header_text_color);
					}
					tableData.rowData = result;
					tableData.rowColor = im;
					tableDataList.add(tableData);
				}
			} else {
				return;
			}
			// new_beginID places the page at its offset, so offset 0 replaces the table and a
			// larger offset appends.
			refreshDataHolder(dataHolder, new_beginID);
			mTableLayout.refreshData(tableDataList, new_beginID);
		} else if (request == request_12570) {
			DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
				return;
			}
			// No rows means nothing is available to exercise, so 0 is shown.
			if (dataHolder.getRowCount() == 0) {
				mAvaCountTv.setText("0");
			} else
				mAvaCountTv.setText(dataHolder.getString(0, "1462"));
			// From now on, price edits wait for the polling thread.
			isFirst = false;
		} else if (request == request_12566) {
			DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
				return;
			}
			if (dataHolder.getRowCount() == 0)
				return;
			mNameEt.setText(dataHolder.getString(0, "1037"));
			mPriceEt.setText(dataHolder.getString(0, "2294"));
		} else if (request == request_12562) {
			DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
			// The form is cleared whether the order succeeded or failed.
			clearData();
			if (dataHolder.isOK()) {
				promptTrade("  委托请求提交成功，委托号为：" + dataHolder.getString(0, "1042"));
			} else {
				promptTrade(dataHolder.getMessage());
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		prmptExecption("请求异常，请检查网络。");
	}

	@Override
	public void onDestroy() {
		// The polling loop ends within one 500 ms tick of this flag being set.
		isStopPriceTask = true;
		super.onDestroy();
	}

	@Override
	public void getTitle(DzhHeader mCustomTitle) {
		this.mCustomTitle = mCustomTitle;
	}

	private void clearDataExceptCode() {
		mNameEt.setText("");
		mPriceEt.setText("");
		mAvaCountTv.setText("");
		mCountEt.setText("");
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
		titleObj.style = 40;
		titleObj.mTitle = "行权";
		titleObj.mListener = this;

	}

	@Override
	public boolean OnChildClick(View view) {
		// The header child tagged 0 closes the screen.
		if (((Integer) view.getTag()).intValue() == 0) {
			finish();
		}
		return false;
	}

}
