/*
 * Runs the screen for a supplementary pledge order, using the agreement number and account type
 * held in public static fields that onResume reads once and then nulls. Typing a full
 * six-character code, or tapping a table row, sends a security-info request; its response fills
 * the name, picks the account index for that code's market and then asks for the pledgeable
 * quantity. The confirm button validates the input, shows a summary dialog and sends the order.
 * All responses come back through handleResponse and are told apart by identity against the last
 * request object of each kind; a successful order clears the inputs and reloads the table.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.Map;

/** 融资   补充质押 */
public class XwrEntrustBczy extends TradeTableBaseFragment {

	private Button mChooseBtn;// 选择按钮
	private EditText mAccountEt;// 股东帐号
	private EditText mCodeEt;// 质押担保证券代码
	private TextView mNameTv;// 证券名称
	private Spinner mBczyfsSp; // 补充质押方式
	private TextView mKzyslTv; // 可质押数量文本
	private EditText mKzyslEt; // 可质押数量
	private TextView mBczyslTv; // 补充质押数量文本
	private EditText mBczyslEt; // 补充质押数量
	private CustomTextView mXybhEt;// 协议编号
	private Button mOprateBtn;// 委托确认按钮
	private String mCode;// 标的证券代码
	public static String mPzCode;
	/**
	 * Index into TradeHelper.STOCK_ACCOUNTS for the market of the entered code, set from the
	 * security-info response; isConfirm compares it with indexXyAccount to refuse cross-market
	 * pledges.
	 */
	private int indexCodeAccount = 0;
	/**
	 * Index of the account matching xyType, set in onResume; sendEntrust sends this account's
	 * fields 1021 and 1019, and the account box shows it.
	 */
	private int indexXyAccount = 0;
	/** 请求委托 */
	private TradeNioRequest request_12746;
	/** 证券信息请求 */
	private TradeNioRequest request_12732;
	/** 请求可质押数量 */
	private TradeNioRequest request_12750;
	/**
	 * onResume applies xyType and mXybh once and then sets them to null; str1800 is only read and
	 * goes into every order.
	 */
	public static String xyType; // 协议对应的股东帐号类型
	public static String mXybh; // 传入的协议编号
	public static String str1800; // 产品代码

	/**
	 * Keeps the previous mCategory when there are no arguments, and uses 0 when the key is absent.
	 */
	public void initCategory() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCategory = bundle.getInt("category", 0);
		}
	}

	/**
	 * Every view must be looked up before initData and registerListener run, since both use these
	 * fields.
	 */
	public void initView() {
		View view = mLayoutInflater.inflate(R.layout.trade_xwr_bczy, null);
		setTradeContentView(view);
		
		mXybhEt = (CustomTextView) view.findViewById(R.id.et_xybh);
		mChooseBtn = (Button) view.findViewById(R.id.btn_choose);
		mAccountEt = (EditText) view.findViewById(R.id.et_coount);
		mCodeEt = (EditText) view.findViewById(R.id.et_code);
		mNameTv = (TextView) view.findViewById(R.id.tv_name);
		mBczyfsSp = (Spinner) view.findViewById(R.id.sp_bczyfs);
		mKzyslTv = (TextView) view.findViewById(R.id.tv_kzysl);
		mBczyslTv = (TextView) view.findViewById(R.id.tv_bczysl);
		mKzyslEt = (EditText) view.findViewById(R.id.et_kzysl);
		mBczyslEt = (EditText) view.findViewById(R.id.et_bczysl);
		mOprateBtn = (Button) view.findViewById(R.id.btn_oprate);
		initData();
		registerListener();
	}

	/** 初始化数据 */
	private void initData() {
		// Runs before the watchers are attached, so clearing the code here sends no request.
		mCodeEt.setText("");
		clearDataWithoutCode();
		// Until onResume receives an xyType, the box shows the first account's type label followed
		// by its number.
		mAccountEt.setText(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[0][0]) + TradeHelper.STOCK_ACCOUNTS[0][1]);
		// The adapter holds a single mode entry, so the submitted summary always comes from
		// position 0.
		ArrayAdapter<String> bczyfsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, new String[] { "证券补充" });
		bczyfsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBczyfsSp.setAdapter(bczyfsAdapter);
	}

	/** 清空数据 */
	private void clearData() {
		mXybhEt.setText("");
		mCodeEt.setText("");
	}

	/** 清除证券名称、可质押数量、补充质押数量栏数据 */
	private void clearDataWithoutCode() {
		mNameTv.setText("");
		mKzyslEt.setText("");
		mBczyslEt.setText("");
	}

	/** 注册事件监听 */
	private void registerListener() {
		OnClickListener onClickListener = new OnClickListener();
		mOprateBtn.setOnClickListener(onClickListener);
		mChooseBtn.setOnClickListener(onClickListener);
		// The six-character cap means the watcher's length-6 test marks a complete code.
		mCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		mCodeEt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing the sixth digit stores mCode, queries the security and hides the
				// keyboard; deleting back to five clears the name and both quantities, but mCode
				// keeps the last full code.
				if (s.length() == 6) {
					mCode = s.toString();
					sendHq();
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
				} else {
					clearDataWithoutCode();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		
		mXybhEt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty agreement text asks for the pledgeable quantity; sendKzysl itself
				// returns until mCode holds six characters.
				if(s.length() != 0){
					sendKzysl();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		mBczyfsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Each mode sets its own labels and clears both values, so numbers from the other mode
			// do not stay on screen.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mKzyslTv.setText("可质押数量    ");
					mBczyslTv.setText("补充质押数量");
					mKzyslEt.setText("");
					mBczyslEt.setText("");
				}else if (position == 1) {
					mKzyslTv.setText("可用资金        ");
					mBczyslTv.setText("补充质押金额");
					mKzyslEt.setText("");
					mBczyslEt.setText("");
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/** 按钮事件 */
	public class OnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_choose:// 选择按钮
				Bundle bundle = new Bundle();
				bundle.putInt("id_Mark", 12738);
				bundle.putInt("mark_type", 1);
				bundle.putBoolean("gotoFlag", true);
				bundle.putString("name_Mark", getResources().getString(R.string.XWRMenu_RZHYCX));
				startActivity(XwrFragmentActivity.class, bundle);
				break;
			case R.id.btn_oprate:// 操作按钮
				// The order goes out only after validation passes and the user confirms the
				// dialog.
				boolean flag = isConfirm();
				if (flag) {
					StringBuilder sb = new StringBuilder();
					sb.append("协议编号：" + "\n\t" + mXybhEt.getText().toString() + "\n");
					sb.append("质押担保证券代码：" + mCodeEt.getText().toString() + "\n");
					sb.append("质押担保证券名称：" + mNameTv.getText().toString() + "\n");
					// The mode text follows the position: 0 gives securities supplement, any other
					// gives cash supplement.
					sb.append("补充质押方式：" + (mBczyfsSp.getSelectedItemPosition()==0?"证券补充":"现金补充") + "\n");
					sb.append("补充质押数量：" + mBczyslEt.getText().toString() + "\n");
					sb.append("\t\t是否确认补充？");
					promptTrade("委托确认", sb.toString(), "确认", "取消", new BaseDialog.DialogListener() {
						public void onListener() {
							sendEntrust();// 发送请求
							// sendEntrust has already read the quantity and mCode, so clearing the
							// fields now does not change the sent order; emptying the code also
							// fires the watcher, which clears name and quantities.
							clearData();
						}
					}, null, null);
				}
				break;
			}
		}
	}

	/** 检验输入是否合格 */
	private boolean isConfirm() {
		if (mXybhEt.getText().toString().length() == 0) {
			showShortToast("　　请先选择协议编号。");
			return false;
		}
		if (mCodeEt.getText().toString().length() != 6) {
			showShortToast("　　质押证券代码必须为完整的6位。");
			return false;
		}
		// The check above already ensures six characters, so the else branch is reached only when
		// the quantity is empty.
		if (mCodeEt.getText().toString().length() == 6 && mBczyslEt.getText().toString().length() != 0) {
			// Confirming this dialog clears the code, and the watcher then clears the dependent
			// fields.
			if (indexCodeAccount != indexXyAccount) {
				promptTrade("提示信息", "不支持跨市补充，请选择同一市场的证券进行补充！", "确定", null, new BaseDialog.DialogListener() {
					public void onListener() {
						mCodeEt.setText("");
					}
				}, null, null);
				return false;
			}
			try {
				// A quantity of 1500 against an available 1000 is rejected; an empty available
				// field skips the comparison; text such as "abc" throws NumberFormatException and
				// shows the format toast.
				if (mKzyslEt.getText().toString().length() != 0  && Double.valueOf(mBczyslEt.getText().toString()) > Double.valueOf(mKzyslEt.getText().toString())) {
					showShortToast("　　质押数量不能大于可质押数量。");
					return false;
				}
			} catch (NumberFormatException e) {
				showShortToast("　　请输入正确的补充质押数量。");
				return false;
			}
			return true;
		} else {
			showShortToast("　　质押证券代码、可质押数量必须填写。");
			return false;
		}
	}

	// 发送请求

	/** 委托请求 */
	private void sendEntrust() {
		// Uses mCode, the last complete code, rather than re-reading the code field.
		DataHolder entrustRequest = TradeHelper.getDataHolder("12746");
		entrustRequest.setString("1021", TradeHelper.STOCK_ACCOUNTS[indexXyAccount][0]);
		entrustRequest.setString("1019", TradeHelper.STOCK_ACCOUNTS[indexXyAccount][1]);
		entrustRequest.setString("1036", mCode);// 证券代码
		entrustRequest.setString("1730", ""); // 委托属性
		entrustRequest.setString("2431", mBczyslEt.getText().toString()); // 委托数量
		entrustRequest.setString("2432", ""); // 委托价格
		entrustRequest.setString("2436", ""); // 补充质押日期
		entrustRequest.setString("1026", "1"); // 执行标志
		// A missing product code is sent as an empty string.
		entrustRequest.setString("1800", str1800 != null ? str1800 : ""); // 产品代码
		entrustRequest.setString("1552", "0");// 请求行数
		entrustRequest.setString("2315", "0");// 位置
		TradePack[] array = new TradePack[] { new TradePack(entrustRequest.getData()) };
		request_12746 = new TradeNioRequest(array);
		// The request must be registered before sending so its response reaches handleResponse,
		// where it is matched against this field.
		registRequestListener(request_12746);
		sendRequest(request_12746, true);
	}

	/** 证券信息请求 */
	private void sendHq() {
		// Returns without sending unless mCode holds a six-character code.
		if (mCode == null || mCode.length() != 6) {
			return;
		}
		DataHolder hqRequest = TradeHelper.getDataHolder("12732");
		hqRequest.setString("1021", "");
		hqRequest.setString("1036", mCode);
		hqRequest.setString("2427", "");
		hqRequest.setString("2428", "");
		hqRequest.setString("1552", "0");// 请求行数
		hqRequest.setInt("2315", 0);// 位置
		TradePack[] array = new TradePack[] { new TradePack(hqRequest.getData()) };
		request_12732 = new TradeNioRequest(array);
		registRequestListener(request_12732);
		sendRequest(request_12732, false);
	}
	
	/** 发送可质押数量请求 */
	public void sendKzysl() {
		if (mCode == null || mCode.length() != 6) {
			return;
		}
		DataHolder sendKzyslRequest = TradeHelper.getDataHolder("12750");
		sendKzyslRequest.setInt("1026", 2); 
		sendKzyslRequest.setString("1021",  ""); 
		sendKzyslRequest.setString("1036", mCode); 
		sendKzyslRequest.setString("1878", ""); 
		sendKzyslRequest.setString("1730", ""); 
		sendKzyslRequest.setString("1887", ""); 
		sendKzyslRequest.setString("2427", ""); 
		sendKzyslRequest.setString("1800", ""); 
		sendKzyslRequest.setInt("1552", 0);// 行数 
		sendKzyslRequest.setString("2315", "0");// 位置 
		TradePack[] array = new TradePack[] { new TradePack(sendKzyslRequest.getData()) };
		request_12750 = new TradeNioRequest(array);
		registRequestListener(request_12750);
		sendRequest(request_12750, false);
	}

	/** 请求处理 */
	public void handleResponse(IRequest request, IResponse response) {
		// A response whose pack fails TradePack.existDB is dropped before any matching.
		super.handleResponse(request, response);
		TradeNioResponse tradeResponse = (TradeNioResponse) response;
		TradePack tradePack = tradeResponse.getTradePack();
		if (!TradePack.existDB(tradePack, getActivity())) {
			return;
		}
		// Each send replaces the request field, so a late response to an older request of the same
		// kind matches no branch and is ignored.
		if (request == request_12732) {// 获取证券名称
			DataHolder dataHolders = DataHolder.getFrom(tradePack.getData());
			// An invalid code clears the code field, and the watcher then clears the name and
			// quantities.
			if (!dataHolders.isOK() || dataHolders.getRowCount() == 0) {
				promptTrade("您输入的证券不在标的证券范围内，请重新输入!");
				mCodeEt.setText("");
				return;
			}
			String name = "";
			if (dataHolders.getString(0, "1037") != null) {
				name = dataHolders.getString(0, "1037");
			}
			mNameTv.setText(name);
			
			String stockAccount = dataHolders.getString(0, "1021");
			// Scans from last to first: a matching account of type "1" wins and stops the loop;
			// otherwise the lowest-index match stays. With matches at 1 and 3 and neither of type
			// "1", the index ends at 1; if index 3 is type "1", it ends at 3. With no match the
			// old index is kept.
			for(int i = TradeHelper.STOCK_ACCOUNTS.length - 1;i >= 0; i --){
				if(TradeHelper.STOCK_ACCOUNTS[i][0].equals(stockAccount)){
					String type = TradeHelper.STOCK_ACCOUNTS[i][2];
					if(type!=null&&type.equals("1")){
						indexCodeAccount = i;
						break;
					}else{
						indexCodeAccount = i;
					}
				}
			}
			// The quantity is requested only in securities mode, position 0.
			if(mBczyfsSp.getSelectedItemPosition()==0){
				sendKzysl();
			}
		} else if(request == request_12750){ // 请求可质押数量
			DataHolder dataHolders = DataHolder.getFrom(tradePack.getData());
			if(!dataHolders.isOK()){
				return;
			}
			// Reads the value from row 0; a null value leaves the previous text in place.
			String kzysl = dataHolders.getString(0, "1040");
			if (kzysl != null) {
				mKzyslEt.setText(kzysl);
			} 
			
		} else if (request == request_12746) {
			DataHolder dataHolders = DataHolder.getFrom(tradePack.getData());
			if (!dataHolders.isOK()) {
				String errorNo = dataHolders.getMessage();
				promptTrade(errorNo);
				return;
			}
			promptTrade("\t补充质押委托成功");
			// Clearing the code fires the watcher, which empties the name and quantities before
			// the table reloads from scratch.
			mXybhEt.setText("");
			mCodeEt.setText("");
			tableLayout.clearDataModel();
			sendTableRequest(true);
		}
	}

	/** 发送表格数据请求 */
	public void sendFirstRequest() {
		sendTableRequest(true);
	}

	/** 恢复时填入传入的协议编号，并按传入的帐号类型选定股东帐号 */
	public void onResume() {
		super.onResume();
		// The passed agreement number is applied once; setting the text fires the watcher, which
		// requests the quantity.
		if (mXybh != null) {
			mXybhEt.setText(mXybh);
			mXybh = null;
		}
		
		if(xyType != null){
			// Uses the same account selection rule as the security-info response, so both indexes
			// compare like with like.
			for(int i = TradeHelper.STOCK_ACCOUNTS.length - 1;i >= 0; i --){
				if(TradeHelper.STOCK_ACCOUNTS[i][0].equals(xyType)){
					String type = TradeHelper.STOCK_ACCOUNTS[i][2];
					if(type!=null&&type.equals("1")){
						indexXyAccount = i;
						break;
					}else{
						indexXyAccount = i;
					}
				}
			}
			mAccountEt.setText(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[indexXyAccount][0]) + TradeHelper.STOCK_ACCOUNTS[indexXyAccount][1]);
			xyType = null;
		}
		
	}

	public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row, String[] showKeys, String[] sortKeys) {
		// A non-empty row code goes into the code field, and a six-character code then triggers
		// the security query through the watcher.
		Map<String, String> items = getmTradeData(row);
		String code = items.get("1036");// 证券代码
		if (!TextUtils.isEmpty(code)) {
			mCodeEt.setText(code);
		}
	}

	public void onDestroy() {
		// Clears the passed agreement number so it is not applied by a later instance; xyType is
		// cleared only in onResume.
		mXybh = null;
		super.onDestroy();
	}

}
