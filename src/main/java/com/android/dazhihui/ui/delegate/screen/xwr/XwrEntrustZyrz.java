/*
 * Handles a pledge-financing order screen on the trade-table base fragment. Typing a full
 * six-digit code starts a chain of requests: 11102 fills the name and selects the account, 12750
 * (type 3) fills the financeable amount, then 12732 fills mZsjEt. Two polling threads debounce
 * edits to the financing amount, so a pause of about two seconds sends a 12750 (type 1) query that
 * fills the minimum pledge quantity. A 12730 query on the product code fills a six-row info table,
 * whose financing mode and dates go into the 12748 order. handleResponse routes every reply by
 * comparing the request against these fields.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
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
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

public class XwrEntrustZyrz extends TradeTableBaseFragment{

	/**
	 * Each field is replaced on every send, so handleResponse only matches a reply against the
	 * latest request of each kind.
	 */
	private TradeNioRequest request_12748;
	private TradeNioRequest request_11102;
	private TradeNioRequest request_12730;// 查询融资信息
	private TradeNioRequest request_12750;
	private TradeNioRequest request_12750_min;
	private TradeNioRequest request_12732;

	private Spinner mAccountSp;
	private EditText mCodeEt;
	private TextView mNameTv;
	private EditText mZsjEt;
	private EditText mKrjeEt;
	private EditText mRzjeEt;
	private EditText mZyslEt;
	private Button mOprateBtn;
	private Button mRzxxBtn;
	private Button mGfxxBtn;
	/**
	 * Static flag read in onResume: 1 resends the order with the stored rzfs, 2 clears the code,
	 * and anything else does nothing; it is reset to 0 once used.
	 */
	public static int isAgree;
	private TableLayout mRzxxTableLayout;
	private ScrollView sv;

	private String mCode;
	private String rzfs;// 融资方式
	private String pzmc;// 品种名称
	private String pzts;// 期限天数
	private String dqll;// 融资利率
	private String tqghlv;
	private String csjyrq;// 初始交易日期
	private String mPzCode;
	
	private String[] headers2 = new String[] { "融资方式", "产品天数", "融资利率",
			"初始交易日","购回交易日", "授信系数" };
	/**
	 * Built by setup, one pair per entry of headers2; valueViews indexes 0 to 5 are filled in that
	 * order by the 12730 reply.
	 */
	public TextView[] labelViews;
	public TextView[] valueViews;
	/**
	 * Set from the last minimum-quantity reply and checked by isConfirm; it stays 0 until a reply
	 * arrives, so any quantity passes before then.
	 */
	private int minZysl = 0;
	private PriceheartThread priceheartThread;
	private UpdateThread updateThread;
	/**
	 * Shared stop flag for PriceheartThread's loop, set in onDestroy.
	 */
	private volatile boolean isStopPriceTask = false;

	@Override
	public void initCategory() {
		// Without arguments mPzCode stays null, and sendRzxx then sends nothing.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCategory = bundle.getInt("category", 0);
			mPzCode = bundle.getString("code");
		}
	}

	@Override
	public void initView() {
		// The form goes into the trade content area and the info table into the custom table area,
		// which starts visible.
		View rootView = mLayoutInflater.inflate(R.layout.trade_xwr_zyrz, null);
		View view = mLayoutInflater.inflate(R.layout.rzxx_table, null);

		mAccountSp = (Spinner) rootView.findViewById(R.id.sp_coount);
		mCodeEt = (EditText) rootView.findViewById(R.id.et_code);
		mNameTv = (TextView) rootView.findViewById(R.id.tv_name);
		mZsjEt = (EditText) rootView.findViewById(R.id.et_zsj);
		mKrjeEt = (EditText) rootView.findViewById(R.id.et_krje);
		mRzjeEt = (EditText) rootView.findViewById(R.id.et_rzje);
		mZyslEt = (EditText) rootView.findViewById(R.id.et_zysl);
		mOprateBtn = (Button) rootView.findViewById(R.id.btn_oprate);
		mRzxxBtn = (Button) rootView.findViewById(R.id.btn_rzxx);
		mGfxxBtn = (Button) rootView.findViewById(R.id.btn_gfxx);
		mRzxxTableLayout = (TableLayout) view.findViewById(R.id.tl_rzxx);
		sv = (ScrollView) view.findViewById(R.id.sv);

		// initData clears the fields before the watchers exist, so those clears trigger no
		// lookups. It must also run before the financing-amount watcher is added, because that
		// watcher dereferences priceheartThread, which is created only at the end of
		// registerListener.
		initData();
		registerListener();

		setTradeContentView(rootView);
		setCustomTableLayoutView(view);
		flCustomTableLayout.setVisibility(View.VISIBLE);
	}

	private void initData() {
		mCodeEt.setText("");
		clearDataWithoutCode();
		initSpinner();
		// 初始化融资信息表格
		mRzxxBtn.setBackgroundResource(R.drawable.button_middle_pressed);
		mGfxxBtn.setBackgroundResource(R.drawable.button_middle_normal);
		sv.setVisibility(View.VISIBLE);
		mRzxxTableLayout.setVisibility(View.VISIBLE);
		setup();
		//价格轮询监控线程
		updateThread = new UpdateThread();
		updateThread.isUpdate=true;
		updateThread.start();
	}

	private void clearDataWithoutCode() {
		mNameTv.setText("");
		mKrjeEt.setText("");
		mRzjeEt.setText("");
		mZyslEt.setText("");
		mZsjEt.setText("");
	}

	private void clearRzxx() {
		if (valueViews == null) {
			return;
		}
		for (int i = 0; i < valueViews.length; i++) {
			valueViews[i].setText("--");
		}
	}

	@SuppressWarnings("deprecation")
	private void registerListener() {
		OnClickListener listener = new OnClickListener();
		mOprateBtn.setOnClickListener(listener);
		mRzxxBtn.setOnClickListener(listener);
		mGfxxBtn.setOnClickListener(listener);
		// Caps the code at six characters, so the watcher's length check of 6 means a complete
		// code.
		mCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		mCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// A complete code saves mCode and starts the 11102 lookup. Clearing the amount and
				// quantity also fires the amount watcher, which disarms any pending
				// minimum-quantity query.
				if (s.length() == 6) {
					mCode = s.toString();
					sendHq();
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
					mRzjeEt.setText("");
					mZyslEt.setText("");

				} else {
					// Shorter input clears the dependent fields but keeps the previous mCode, so
					// isConfirm checks the edit text's length as well.
					clearDataWithoutCode();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mRzjeEt.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit resets the debounce counter. A non-empty amount arms the query and an
				// empty one disarms it.
				if(mRzjeEt.getText().toString().length()==0){
					priceheartThread.pricecount=0;
					priceheartThread.pricego=false;
				}else{
					priceheartThread.pricecount=0;
					priceheartThread.pricego=true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
			
		});
		//启动查找最小质押数量
		priceheartThread = new PriceheartThread();
		// A freshly built thread has pricego false, so this check passes and the thread starts.
		if (priceheartThread.pricego == false) {
			priceheartThread.start();
		}
	}

	// 线程控制最小质押数量
	public class PriceheartThread extends Thread {
		/**
		 * Incremented once per 500 ms sleep and reset to 0 on each amount edit. pricesend is
		 * raised when the loop sees the count at 4 while armed, that is about 2 s after the last
		 * edit. If the thread is not armed, the count just keeps rising until the next edit resets
		 * it.
		 */
		public volatile int pricecount = 0;// 写计数的变量
		public volatile boolean pricego = false;
		public volatile boolean pricesend = false;
			@Override
			public void run() {
				// pricesend is only raised here. update() clears it along with pricego, so one
				// pause sends one query.
				while (!isStopPriceTask) {
					if (pricego == true) {
						if (pricecount == 4) {
							pricesend = true;
						}
					}
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.toString();
					}
					pricecount = pricecount + 1;
				}
			}
	}

	/**
	 * Polls update() every 100 ms until isUpdate is cleared in onDestroy, so a raised pricesend is
	 * acted on within about 100 ms.
	 */
	public class UpdateThread extends Thread {
		public volatile boolean isUpdate = true;

		@Override
		public void run() {
			while (isUpdate) {
				update();
				try {
					sleep(100);
				} catch (InterruptedException e) {
				}
			}
			super.run();
		}
	}

	// 由 UpdateThread 周期调用
	public void update() {
		//查询最小质押数量
		PriceheartThread heart = priceheartThread;
		// Reads the field once into a local, because onDestroy may null it while this thread is
		// running.
		if (heart != null && heart.pricesend) {
			sendMinzysl();
			// Resetting and disarming after the send means a new query needs a new edit of the
			// amount.
			heart.pricecount = 0;
			heart.pricego = false;
			heart.pricesend = false;
		}
	}
	
	// 查询最小质押数量
	public void sendMinzysl() {
		// Skips the query until a complete code has been entered.
		if (mCode == null || mCode.length() != 6) {
			return;
		}
		// Unlike sendKrje, this sends the amount the user typed and leaves 2427 empty; the reply's
		// 1040 value becomes minZysl.
		DataHolder dh = TradeHelper.getDataHolder("12750")
				.setInt("1026", 1)
				.setString("1021", TradeHelper.STOCK_ACCOUNTS[mAccountSp.getSelectedItemPosition()][0])
				.setString("1036", mCode)
				.setString("1878", mPzCode)
				.setString("1730", mRzjeEt.getText().toString())
				.setString("1887", "")
				.setString("2427", "")
				.setString("1800", "")
				.setInt("1552", 0).setString("2315", "0");
		TradePack[] packs = { new TradePack(dh.getData()) };
		request_12750_min = new TradeNioRequest(packs);
		registRequestListener(request_12750_min);
		sendRequest(request_12750_min, false);
	}
	
	// 查询最大可融资金额
	private void sendKrje() {
		if (mCode == null && mCode.length() != 6) {
			return;
		}
		// Sends 1026 as 3 with rzfs from the 12730 reply and an empty amount; the reply's 1730
		// value fills mKrjeEt.
		DataHolder dh = TradeHelper.getDataHolder("12750")
				.setInt("1026", 3)
				.setString("1021", TradeHelper.STOCK_ACCOUNTS[mAccountSp.getSelectedItemPosition()][0])
				.setString("1036", mCode)
				.setString("1878", mPzCode)
				.setString("1730", "")
				.setString("1887", "")
				.setString("2427", rzfs)
				.setString("1800", "")
				.setInt("1552", 0).setString("2315", "0");
		TradePack[] packs = { new TradePack(dh.getData()) };
		request_12750 = new TradeNioRequest(packs);
		registRequestListener(request_12750);
		sendRequest(request_12750, false);
	}
	
	private void sendZsj() {
		// Needs rzfs, so nothing is sent until a 12730 reply has set it.
		if (mCode == null || mCode.length() != 6 || rzfs == null) {
			return;
		}
		DataHolder dh = TradeHelper.getDataHolder("12732")
				.setString("1021", TradeHelper.STOCK_ACCOUNTS[mAccountSp.getSelectedItemPosition()][0])
				.setString("1036", mCode)
				.setString("2427", rzfs)
				.setString("2428", "")
				.setInt("1552", 0)
				.setString("2315", "0");
		TradePack[] packs = { new TradePack(dh.getData()) };
		request_12732 = new TradeNioRequest(packs);
		registRequestListener(request_12732);
		sendRequest(request_12732, false);
	}
	
	private void initSpinner() {
		// Spinner positions match STOCK_ACCOUNTS rows, so getSelectedItemPosition indexes the
		// account code in column 0 and the second column elsewhere.
		int listSize = TradeHelper.STOCK_ACCOUNTS.length;
		String[] spinnerItems = new String[listSize];
		for (int i = 0; i < listSize; i++) {
			spinnerItems[i] = TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " "
					+ TradeHelper.STOCK_ACCOUNTS[i][1];
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
				spinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mAccountSp.setAdapter(adapter);
	}

	private void setup() {
		// Builds one label/value row per header, with each value showing "--" until a 12730 reply
		// arrives.
		labelViews = new TextView[headers2.length];
		valueViews = new TextView[headers2.length];

		for (int i = 0; i < headers2.length; i++) {// 初始化col列数组
			TextView label = new TextView(getActivity());
			label.setTextColor(getActivity().getResources().getColor(R.color.black));
			label.setTextSize(18);
			label.setGravity(Gravity.RIGHT);
			label.setPadding(10, 5, 10, 5);
			labelViews[i] = label;

			TextView value = new TextView(getActivity());
			value.setTextColor(getActivity().getResources().getColor(R.color.black));
			value.setTextSize(18);
			value.setGravity(Gravity.LEFT);
			value.setPadding(10, 5, 10, 5);
			valueViews[i] = value;
		}

		TableRow[] rows = new TableRow[headers2.length];
		for (int i = 0; i < rows.length; i++) {
			TableRow row = new TableRow(getActivity());
			row.setGravity(Gravity.LEFT);
			rows[i] = row;
			TextView label = labelViews[i];
			TextView value = valueViews[i];
			if (label != null) {
				rows[i].addView(label);
				label.setText(headers2[i] + ":");
			}
			if (value != null) {
				rows[i].addView(value);
				value.setText("--");
			}
		}

		for (int i = 0; i < rows.length; i++) {
			// 将每一行添加到表格中
			mRzxxTableLayout.addView(rows[i]);
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradeNioResponse tdResp = (TradeNioResponse) response;
		TradePack tradePack = tdResp.getTradePack();
		// Replies are only handled when TradePack.existDB accepts the pack.
		if (TradePack.existDB(tradePack, getActivity())) {
			if (request == request_11102) {
				DataHolder dh = DataHolder.getFrom(tradePack.getData());
				if (dh.isOK()) {
					String name = "";
					String code = "";
					if (dh.getString(0, "1037") != null) {
						name = dh.getString(0, "1037");
					}
					mNameTv.setText(name);

					code = dh.getString(0, "1021");
					// Walks the accounts from last to first and selects each match, so without a
					// favoured one the lowest-index match wins. A match whose column 2 is "1" is
					// selected and stops the walk. With rows [X, Y, X(flag 1)], index 2 is chosen.
					// Then the maximum amount is queried.
					for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
						// 是否默认账号
						if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(code)) {
							// 有默认的选默认的,否则选第一个匹配的账号
							boolean isFavour = false;
							String isFavourStr = TradeHelper.STOCK_ACCOUNTS[i][2];// 是否是默认账号
							if (isFavourStr != null && "".equals(isFavourStr) == false) {
								if (isFavourStr.equals("1")) {
									isFavour = true;
								}
							}
							if (isFavour) {
								mAccountSp.setSelection(i);
								break;
							}
							mAccountSp.setSelection(i);
						}
					}
					// 查询最大融资金额
					sendKrje();
				}
			} else if (request == request_12750) {
				String maxkrrzje;
				DataHolder dh = DataHolder.getFrom(tradePack.getData());
				if (dh.isOK()) {
					maxkrrzje = dh.getString(0, "1730");// 最大融资金额
					if (maxkrrzje != null) {
						mKrjeEt.setText(maxkrrzje);
					}
					// Continues the chain: the maximum amount comes first, then the 12732 query
					// that fills mZsjEt.
					sendZsj();
				}
			} else if (request == request_12732) {
				DataHolder dh = DataHolder.getFrom(tradePack.getData());
				if (dh.isOK()) {
					String prjString = "";
					if (dh.getString(0, "2444") != null) {
						prjString = dh.getString(0, "2444");
					}
					mZsjEt.setText(prjString);
				}
			}else if (request == request_12750_min) {
				DataHolder dh = DataHolder.getFrom(tradePack.getData());
				if (dh.isOK()) {
					String safeMinzysl = Functions.nonNull(dh.getString(0, "1040"));//将最小质押数量判断是否为空
					// A missing 1040 becomes an empty string before conversion, and the result is
					// echoed back into the quantity field.
					minZysl = Util.getSafeInteger(safeMinzysl);
					mZyslEt.setText("" + minZysl);
				}
			} else if (request == request_12730) {
				DataHolder dh = DataHolder.getFrom(tradePack.getData());
				if (dh.isOK() == false) {
					promptTrade(dh.getMessage());
					// On failure every value row goes back to the "--" placeholder.
					for (TextView valueView : valueViews) {
						valueView.setText("--");
					}
					return;
				}
				int rowCount = dh.getRowCount();

				if (rowCount > 0) {
					// Only row 0 is read, and missing fields become empty strings. rzfs set here
					// is what sendKrje, sendZsj and onResume later send.
					rzfs = dh.getString(0, "2427") == null ? "" : dh.getString(0, "2427");
					pzmc = dh.getString(0, "1879") == null ? "" : dh.getString(0, "1879");
					pzts = dh.getString(0, "1880") == null ? "" : dh.getString(0, "1880");
					// The percent sign is appended only when 1683 is present, so a missing rate
					// shows as empty rather than "%".
					dqll = dh.getString(0, "1683") == null ? "" : dh.getString(0, "1683") + "%";
					tqghlv = dh.getString(0, "1684") == null ? "" : dh.getString(0, "1684");
					csjyrq = dh.getString(0, "2432") == null ? "" : dh.getString(0, "2432");
					String sxxs = "";
					if (dh.getString(0, "2440") != null) {
						sxxs = dh.getString(0, "2440");
					}
					valueViews[0].setText(XwrHelper.getRzfs2427(rzfs));
					valueViews[1].setText(pzts);
					valueViews[2].setText(dqll);
					valueViews[3].setText(csjyrq);
					// Row 4 is derived by XwrHelper from the start date and day count; sendEntrust
					// later sends this displayed text as field 2434.
					valueViews[4].setText(XwrHelper.getEndDate(csjyrq, pzts));
					valueViews[5].setText(sxxs);

				} else {
					for (TextView label : valueViews) {
						label.setText("--");
					}
				}
			} else if (request == request_12748) {
				DataHolder dh = DataHolder.getFrom(tradePack.getData());
				if (dh.isOK() == false) {
					promptTrade(dh.getMessage());
					mCodeEt.setText("");
					return;
				}

				String entrustNo = dh.getString(0, "1042");
				if (entrustNo != null) {
					promptTrade("　　质押融资委托成功");
					mCodeEt.setText("");
					// The holdings table is only reloaded when it is on screen; otherwise it is
					// refreshed the next time its tab is pressed.
					if (tableLayout.getVisibility() == View.VISIBLE) {
						tableLayout.clearDataModel();
						sendTableRequest(true);
					}

				} else {
					// A successful reply without 1042 opens XwrJyxys with the 1208 and 1867
					// strings, empty when missing.
					String str1208 = "";
					String str1867 = "";

					if (dh.getString(0, "1208") == null) {
					} else {
						str1208 = dh.getString(0, "1208");
					}
					if (dh.getString(0, "1867") != null) {
						str1867 = dh.getString(0, "1867");
					}

					Bundle bundle = new Bundle();
					bundle.putString("str1208", str1208);
					bundle.putString("str1867", str1867);
					startActivity(XwrJyxys.class, bundle);
				}
			}
		}
	}

	// 开始查询
	@Override
	public void sendFirstRequest() {
		// Loads the info table for mPzCode and starts on the info tab with the holdings table
		// hidden.
		sendRzxx(true);
		tableLayout.setVisibility(View.GONE);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Skips the flag handling if the view was never built.
		if (mRootView == null) {
			return;
		}
		if (isAgree == 1) {
			sendEntrust(rzfs);
			isAgree = 0;
		} else if(isAgree == 2){
			mCodeEt.setText("");
			isAgree=0;
		}
	}

	// ======================================================= 业务相关
	// 发送委托交易
	private void sendEntrust(String rzfs) {
		// Account code and second column come from the selected spinner row. Fields 2432 and 2434
		// come from the last 12730 reply and the displayed row 4, and the call shows progress.
		DataHolder dh = TradeHelper.getDataHolder("12748")
				.setString("1021", TradeHelper.STOCK_ACCOUNTS[mAccountSp.getSelectedItemPosition()][0])
				.setString("1019", TradeHelper.STOCK_ACCOUNTS[mAccountSp.getSelectedItemPosition()][1])
				.setString("1036", mCode)  // 证券代码
				.setString("1878", mPzCode)   // 品种代码
				.setString("1730", mRzjeEt.getText().toString())       // 融资金额
				.setString("2431", mZyslEt.getText().toString())      // 质押数量
				.setString("2432", csjyrq)      // 初始交易日期
				.setString("2434", valueViews[4].getText().toString())      // 购回交易日期
				.setString("2435", "")
				.setString("2436", rzfs)            // 融资方式
				.setInt("1552", 0)
				.setString("2315", "0");
		TradePack[] packs = { new TradePack(dh.getData()) };
		request_12748 = new TradeNioRequest(packs);
		registRequestListener(request_12748);
		sendRequest(request_12748, true);
	}

	private void sendHq() {
		// Guard against an incomplete code; the reply continues in the 11102 branch of
		// handleResponse.
		if (mCode != null && mCode.length() == 6) {
			DataHolder dh = TradeHelper.getDataHolder("11102")
					.setString("1003", "0")
					.setString("1036", mCode);
			TradePack[] packs = { new TradePack(dh.getData()) };
			request_11102 = new TradeNioRequest(packs);
			registRequestListener(request_11102);
			sendRequest(request_11102, false);
		}
	}

	// 查询融资信息
	public void sendRzxx(boolean showProgress) {
		// Without a product code from the arguments, no info query is made.
		if (mPzCode == null) {
			return;
		}
		DataHolder dh = TradeHelper.getDataHolder("12730")
				.setString("1878", mPzCode)
				.setInt("1552", 0)
				.setString("2315", "0");
		TradePack[] packs = { new TradePack(dh.getData()) };
		request_12730 = new TradeNioRequest(packs);
		registRequestListener(request_12730);
		sendRequest(request_12730, showProgress);
	}

	private boolean isConfirm() {
		// The amount and quantity must be non-empty. For example, with minZysl 1000 an entry of
		// 500 is rejected, while 1000 passes.
		if (mCode == null || mCodeEt.getText().length() != 6) {
			showShortToast("　　股票代码须为完整 6 位。");
			return false;
		}
		if (mRzjeEt.getText().toString().equals("")
				|| mZyslEt.getText().toString().equals("")) {
			showShortToast("　　股票代码、融资金额、质押数量都必须填写。");
			return false;
		}
		int zysl = Util.getSafeInteger(mZyslEt.getText().toString());
		if (zysl < minZysl) {
			showShortToast("　　质押数量不得小于最小质押数量。");
			return false;
		}
		return true;
	}

	public class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_oprate:
					if (isConfirm()){
						// The button path sends the literal "4" as the financing mode, whereas
						// onResume sends the rzfs from the info reply.
						sendEntrust("4");
					}
					break;
				case R.id.btn_rzxx:
					mRzxxBtn.setBackgroundResource(R.drawable.button_middle_pressed);
					mGfxxBtn.setBackgroundResource(R.drawable.button_middle_normal);
					flCustomTableLayout.setVisibility(View.VISIBLE);
					tableLayout.setVisibility(View.GONE);
					break;
				case R.id.btn_gfxx:
					mRzxxBtn.setBackgroundResource(R.drawable.button_middle_normal);
					mGfxxBtn.setBackgroundResource(R.drawable.button_middle_pressed);
					flCustomTableLayout.setVisibility(View.GONE);
					tableLayout.setVisibility(View.VISIBLE);
					// Switching to the holdings tab always clears the table and reloads it with
					// progress shown.
					tableLayout.clearDataModel();
					sendTableRequest(true);
					break;
			}
		}
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row, String[] ids, String[] values) {
		// Setting the code text fires the code watcher, so a six-character code starts the whole
		// lookup chain.
		String code = (String) getmTradeData(row).get("1036");
		if (!TextUtils.isEmpty(code)) {
			mCodeEt.setText(code);
		}
	}

	@Override
	public void onDestroy() {
		// Clearing both flags ends each thread's loop after its current sleep, at most 500 ms or
		// 100 ms.
		isStopPriceTask = true;
		priceheartThread = null;
		updateThread.isUpdate = false;
		updateThread = null;
		System.gc();
		super.onDestroy();
	}
}
