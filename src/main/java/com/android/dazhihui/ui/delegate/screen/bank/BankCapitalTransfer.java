/*
 * Lets the user move funds between linked bank accounts of a single currency. init builds the
 * views and sends query 12092. handleResponse sorts the returned rows into one bucket per currency
 * code and fills the currency drop-down, putting the master account's currency (or "0") first.
 * Choosing a currency swaps that bucket into mOperateAccounts/mOperateSprinnerStrs, and the two
 * popups set mOutIndex and mInIndex into those parallel lists. Confirm checks the input and shows
 * a dialog whose confirm button sends request 12094. mCurrAction records which request is pending,
 * for the back key.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.android.dazhihui.ui.delegate.util.PopOneHelper;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class BankCapitalTransfer extends DelegateBaseActivity implements DzhHeader.TitleCreator,DzhHeader.OnChildClickedListener {

	private DzhHeader mCustomTitle;
	private LinearLayout mLinearLayout;
	/**
	 * These four labels show the halves that dealAccount splits from a "bank(account)" string: the
	 * bank part with brackets and the bare account number.
	 */
	private TextView mTvAccountOut;
	private TextView mTvBankOut;
	private TextView mTvAccountIn;
	private TextView mTvBankIn;
	/** 当前可用金额 */
	private TextView mCanOperate;
	/** 全部转账 */
	private TextView mTransferAll;
	/** 转账金额 */
	private EditText mAmountOut;
	/** 资金密码 */
	private EditText mEdPass;
	/** 转出转出菜单点击触发区域 */
	private RelativeLayout mRlTransferOut;
	private RelativeLayout mRlTransferIn;
	/**
	 * Both popups list mOperateSprinnerStrs. The index each one reports back becomes mOutIndex or
	 * mInIndex, so it indexes mOperateAccounts directly.
	 */
	private PopOneHelper TransferOutHelper;
	private PopOneHelper TransferInHelper;
	/** 所有币种 */
	private DropDownEditTextView mDropEtMoneyType;
	/** 确认 */
	private Button mBtnConfirm;
	
	/** 当前可操作的账户列表 */
	private ArrayList<BankHelper.BankAccountInfo> mOperateAccounts;
	/**
	 * Parallel to mOperateAccounts: entry i is "bankName(account)" for account i, and this is what
	 * the popups and the confirm dialog show.
	 */
	private ArrayList<String> mOperateSprinnerStrs;
	
	/** 账户列表 */
	private ArrayList<BankHelper.BankAccountInfo> mBankActList;
	
	/**
	 * Per-currency buckets built in handleResponse: the mCN pair holds rows with currency code
	 * "0", mUS code "1" and mHK code "2". Each account list is parallel to its string list.
	 */
	private ArrayList<BankHelper.BankAccountInfo> mCNAccounts;
	private ArrayList<String> mCNSprinnerStrs;
	private ArrayList<BankHelper.BankAccountInfo> mUSAccounts;
	private ArrayList<String> mUSSprinnerStrs;
	private ArrayList<BankHelper.BankAccountInfo> mHKAccounts;
	private ArrayList<String> mHKSprinnerStrs;
	
	/** 所有持仓币种 */
	private HashSet<String> mHoldCurrencySet;
	/** 所有持仓币种集合 */
	private ArrayList<String> mHoldCurrencyList;
	/**
	 * Currency display names in drop-down order, parallel to mHoldCurrencyList, which holds the
	 * codes; a drop-down position indexes both.
	 */
	private ArrayList<String> mHoldCurrenStrList;
	
	/**
	 * Currency code of the selected drop-down item; sendTransferCap sends it as field 1028.
	 */
	private String mCurrCurrencyIndex;
	private String mCurrCurrencyStr;
	
	/**
	 * Kept so handleResponse can tell which reply arrived by comparing request identity.
	 */
	private TradeNioRequest request_12092;
	private TradeNioRequest request_12094;
	
	private static final int ACTION_QUIRYBANK = 12092;
	private static final int ACTION_TRANSFERCAP = 12094;
	private static final int ACTION_NONE = -1;
	
	/** 转出索引 */
	private int mOutIndex = 0;
	/** 转入索引 */
	private int mInIndex = 0;
	
	/**
	 * Set just before each request is sent and reset to ACTION_NONE when any response arrives;
	 * onKeyDown reads it to detect a transfer still waiting for its reply.
	 */
	private int mCurrAction = ACTION_NONE;
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.trade_capital_transfer);
		mLinearLayout = (LinearLayout) findViewById(R.id.linear_layout);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		// The header takes its title, style and click listener from createTitleObj and
		// OnChildClick on this activity.
		mCustomTitle.create(this, this);
		
		CustomClickListener ccl = new CustomClickListener();
		
		mRlTransferIn = (RelativeLayout) findViewById(R.id.rl_transfer_in);
		mRlTransferIn.setOnClickListener(ccl);
		
		mRlTransferOut = (RelativeLayout) findViewById(R.id.rl_transfer_out);
		mRlTransferOut.setOnClickListener(ccl);
		
		mDropEtMoneyType = (DropDownEditTextView) findViewById(R.id.spinner_money_type);
		mDropEtMoneyType.setEditable(false);
		mDropEtMoneyType.setNoFrame();
		
		mCanOperate = (TextView) findViewById(R.id.tv_valid_amount);
		
		/** 转出金额  */
		mAmountOut = (EditText) findViewById(R.id.et_out_amount);
		
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(ccl);
		
		mTransferAll = (TextView) findViewById(R.id.tv_transferAll);
		mTransferAll.setOnClickListener(ccl);
		
		mTvAccountOut = (TextView) findViewById(R.id.tv_account_out);
		mTvBankOut = (TextView) findViewById(R.id.tv_bank_out);
		mTvAccountIn = (TextView) findViewById(R.id.tv_account_in);
		mTvBankIn = (TextView) findViewById(R.id.tv_bank_in);
		
		mEdPass = (EditText) findViewById(R.id.et_pass);
		mEdPass.setVisibility(View.VISIBLE);
		
		
		// When no password is required the field cannot take focus and shows a hint, and isConfirm
		// skips the password check.
		if (!BankHelper.sIsNeedPass) {
			mEdPass.setFocusable(false);
			mEdPass.setHint("无需填写");
		}
		
		
		// The query goes out last because handleResponse writes into the lists that setup creates.
		initPopHelper();
		setup();
		
		sendQuiryBankInfo();
	}
	

	private void setup() {
		mOperateAccounts = new ArrayList<>();
		mOperateSprinnerStrs = new ArrayList<>();
		mBankActList = new ArrayList<>();
		mHoldCurrencySet = new HashSet<>();
		mHoldCurrencyList = new ArrayList<>();
		mHoldCurrenStrList = new ArrayList<>();
		
		mCNAccounts = new ArrayList<>();
		mCNSprinnerStrs = new ArrayList<>();
		mUSAccounts = new ArrayList<>();
		mUSSprinnerStrs = new ArrayList<>();
		mHKAccounts = new ArrayList<>();
		mHKSprinnerStrs = new ArrayList<>();
		
		// index is the drop-down position, so it reads the code and the name from the two parallel
		// lists. The bucket is chosen by comparing the name with getCurrencyName for "0", "1" and
		// "2"; any other name leaves the operate lists unchanged. The balance is then refreshed
		// and the amount and password are cleared.
		mDropEtMoneyType.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {

			@Override
			public void onItemChange(String textView, int index) {
				mCurrCurrencyIndex = mHoldCurrencyList.get(index);
				String currName = mHoldCurrenStrList.get(index);
				if(currName.equals(TradeHelper.getCurrencyName("0"))){
					holdCN();
				}else if(currName.equals(TradeHelper.getCurrencyName("1"))){
					holdUSA();
				}else if(currName.equals(TradeHelper.getCurrencyName("2"))){
					holdHK();
				}
				obationCanBalance();
				clearQuantity();
			}
		});
		
	}
	
	/**
	 * Replaces the operate lists with the "0" bucket and points both out and in at its first
	 * account, so the same account shows on both sides until the user picks. If the bucket is
	 * empty, the labels and indices keep their old values, and obationCanBalance and isConfirm
	 * return early because the indices are not below size 0.
	 */
	private void holdCN() {
		clearOperate();
		mOperateAccounts.addAll(mCNAccounts);
		mOperateSprinnerStrs.addAll(mCNSprinnerStrs);
		if (mOperateSprinnerStrs.size() > 0) {
			String[] accountArr = dealAccount(mOperateSprinnerStrs.get(0));
			if (null != accountArr) {			
				mTvAccountOut.setText(accountArr[1]);
				mTvBankOut.setText(accountArr[0]);
				mOutIndex = 0;
			}
			if (null != accountArr) {			
				mTvAccountIn.setText(accountArr[1]);
				mTvBankIn.setText(accountArr[0]);
				mInIndex = 0;
			}
		}
	}
	
	/**
	 * Same steps as holdCN, using the "2" bucket.
	 */
	private void holdHK() {
		clearOperate();
		mOperateAccounts.addAll(mHKAccounts);
		mOperateSprinnerStrs.addAll(mHKSprinnerStrs);
		if (mOperateSprinnerStrs.size() > 0) {
			String[] accountArr = dealAccount(mOperateSprinnerStrs.get(0));
			if (null != accountArr) {			
				mTvAccountOut.setText(accountArr[1]);
				mTvBankOut.setText(accountArr[0]);
				mOutIndex = 0;
			}
			if (null != accountArr) {			
				mTvAccountIn.setText(accountArr[1]);
				mTvBankIn.setText(accountArr[0]);
				mInIndex = 0;
			}
		}
	}
	
	/**
	 * Same steps as holdCN, using the "1" bucket.
	 */
	private void holdUSA() {
		clearOperate();
		mOperateAccounts.addAll(mUSAccounts);
		mOperateSprinnerStrs.addAll(mUSSprinnerStrs);
		if (mOperateSprinnerStrs.size() > 0) {
			String[] accountArr = dealAccount(mOperateSprinnerStrs.get(0));
			if (null != accountArr) {			
				mTvAccountOut.setText(accountArr[1]);
				mTvBankOut.setText(accountArr[0]);
				mOutIndex = 0;
			}
			if (null != accountArr) {			
				mTvAccountIn.setText(accountArr[1]);
				mTvBankIn.setText(accountArr[0]);
				mInIndex = 0;
			}
		}
	}
	
	private void clearAllData() {
		// removeAll with the list itself empties it. Clearing everything before a 12092 reply is
		// parsed keeps a repeated query from appending duplicate accounts.
		mBankActList.removeAll(mBankActList);
		mCNAccounts.removeAll(mCNAccounts);
		mCNSprinnerStrs.removeAll(mCNSprinnerStrs);
		mUSAccounts.removeAll(mUSAccounts);
		mUSSprinnerStrs.removeAll(mUSSprinnerStrs);
		mHKAccounts.removeAll(mHKAccounts);
		mHKSprinnerStrs.removeAll(mHKSprinnerStrs);
		mHoldCurrencySet.removeAll(mHoldCurrencySet);
		mHoldCurrencyList.removeAll(mHoldCurrencyList);
		mHoldCurrenStrList.removeAll(mHoldCurrenStrList);
		mOperateAccounts.removeAll(mOperateAccounts);
		mOperateSprinnerStrs.removeAll(mOperateSprinnerStrs);
	}
	
	private void clearOperate() {
		mOperateAccounts.removeAll(mOperateAccounts);
		mOperateSprinnerStrs.removeAll(mOperateSprinnerStrs);
	}
	
	/**
	 * 确定可操作的金额显示哪个(可取or可用)
	 */
	private void obationCanBalance() {
		
		// The out index can point past the list after a currency switch to a smaller or empty
		// bucket.
		if(mOutIndex >= mOperateAccounts.size()){
			return;
		}
		
		BankHelper.BankAccountInfo bankAct = mOperateAccounts.get(mOutIndex);
		// With flag 8650 the master account shows mJzBalance and every other account shows
		// mCanDoBalance. Otherwise sGetOrDoWithCapital 0 selects mCanGetBalance and 1 selects
		// mCanDoBalance; any other value leaves the old text. The transfer-all action copies
		// whatever this sets.
		int flag = DzhConstCustom.getFlag();
		if(flag == 8650){
			if(bankAct.isMaster()){
				mCanOperate.setText(bankAct.mJzBalance);
			}else{
				mCanOperate.setText(bankAct.mCanDoBalance);
			}
		}else{
			if (BankHelper.sGetOrDoWithCapital == 0) {
				mCanOperate.setText(bankAct.mCanGetBalance);
			} else if (BankHelper.sGetOrDoWithCapital == 1) {
				mCanOperate.setText(bankAct.mCanDoBalance);
			}
		}
	}

	private void btnConfirm() {
		isConfirm();
	}
	
	private void clearQuantity() {
		mAmountOut.setText("");
		mEdPass.setText("");
	}

	/**
	 * 将"银行名(账号)"拆分为[0]="(银行名)"、[1]="账号"
	 */
	private String[] dealAccount(String account) {
		// Example: "Bank(12345)" has its "(" at 4, so [0] = "(Bank)" and [1] = substring(5, 10) =
		// "12345", with the final character dropped. A null or empty input returns null, and
		// callers then change nothing.
		String[] accountArr = null;
		if (!TextUtils.isEmpty(account)) {
			accountArr = new String[2];
			int loc = account.indexOf("(");
			accountArr[0] = "(" + account.substring(0, loc) + ")";
			accountArr[1] = account.substring(loc+1, account.length() - 1);			
		}
		return accountArr;
	}

	/**
	 * 初始化转出、转入账户选择弹窗
	 */
	private void initPopHelper() {
		TransferOutHelper = new PopOneHelper(this);
		TransferOutHelper.setmTvCircle("转出账户");
		// Choosing an out account also refreshes the available amount, because that amount always
		// comes from the out account.
		TransferOutHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {

			@Override
			public void onClickOk(String string, int index) {
				String[] accountArr = dealAccount(string);
				if (null != accountArr) {			
					mTvAccountOut.setText(accountArr[1]);
					mTvBankOut.setText(accountArr[0]);
					mOutIndex = index;
					
					obationCanBalance();
				}
			}
		});

		TransferInHelper = new PopOneHelper(this);
		TransferInHelper.setmTvCircle("转入账户");
		// Choosing an in account only moves mInIndex; the balance shown does not depend on it.
		TransferInHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {

			@Override
			public void onClickOk(String string, int index) {
				String[] accountArr = dealAccount(string);
				if (null != accountArr) {		
					mTvAccountIn.setText(accountArr[1]);
					mTvBankIn.setText(accountArr[0]);
					mInIndex = index;
				}
			}
		});
	}
	
	/**
	 * 确认
	 */
	private void isConfirm() {
		// Both indices must be inside the current operate list, or nothing happens and no prompt
		// is shown.
		int actNum = mOperateSprinnerStrs.size();
		if (mOutIndex >= actNum) {
			return;
		} else if (mInIndex >= actNum) {
			return;
		}
		
		String edPass = mEdPass.getText().toString();
		if (BankHelper.sIsNeedPass) {
			// The password is required only when sIsNeedPass is set. The amount is checked only
			// for being non-empty; it is not parsed here.
			if (edPass.length() == 0) {
				promptTrade("　　请输入资金密码。");
				return;
			}
		}
		String amountOut = mAmountOut.getText().toString();
		if (amountOut.length() == 0) {
			promptTrade("　　请输入转出金额。");
			return;
		}
		
		/** 提示窗 */
		DialogModel model = DialogModel.create();
		// The currency name comes from the drop-down's current position in the name list.
		mCurrCurrencyStr = mHoldCurrenStrList.get(mDropEtMoneyType.getSelectedItemPosition());
		model.add("币种:", mCurrCurrencyStr);
		model.add("转出账号:", mOperateSprinnerStrs.get(mOutIndex));
		model.add("转入账号:", mOperateSprinnerStrs.get(mInIndex));
		model.add("转出金额:", mAmountOut.getText().toString());
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(getResources().getString(R.string.HZ_ZJDB));
		baseDialog.setTableContent(model.getTableList());
		// isNanjing8624 adds an extra statement and a confirm question to the dialog; the table
		// content is the same either way.
		if (TradeFlagHelper.isNanjing8624()){
			baseDialog.setMainContent("请您确认使用单客户多银行服务时，资金仅用于证券投资目的，本人承诺将遵守中国人民银行关于反洗钱的各项要求，不会利用该功能进行任何形式的洗钱或者违规交易。");
			baseDialog.setContent("是否确认资金调拨?");
			baseDialog.setContentGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		}
		// The transfer is sent only from this confirm callback; cancel simply closes the dialog.
		baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			
			@Override
			public void onListener() {
				sendTransferCap();
			}
		});
		baseDialog.setCancel(getResources().getString(R.string.cancel), null);
		baseDialog.show(this);
		
	}
	
	private void sendQuiryBankInfo() {
		// mCurrAction is set before the send so onKeyDown sees the state; the 12092 holder is sent
		// with no extra fields.
		mCurrAction = ACTION_QUIRYBANK;
		DataHolder authAccPack = TradeHelper.getDataHolder("12092");
		TradePack[] pack = {
				new TradePack(authAccPack.getData())
		};
		request_12092 = new TradeNioRequest(pack);
		// Registering routes the reply to handleResponse.
		registRequestListener(request_12092);
		sendRequest(request_12092, true);
	}

	/**
	 * 发送转资信息
	 */
	private void sendTransferCap() {
		// Repeats the index guard, this time against mOperateAccounts, which the account numbers
		// are read from.
		int actNum = mOperateAccounts.size();
		if (mOutIndex >= actNum) {
			return;
		} else if (mInIndex >= actNum) {
			return;
		}
		
		/** 货币类型 */
		mCurrCurrencyIndex = mHoldCurrencyList.get(mDropEtMoneyType.getSelectedItemPosition());
		
		/** 转出账号 */
		String actOut = mOperateAccounts.get(mOutIndex).mAccount;
		/** 转入账号 */
		String actIn = mOperateAccounts.get(mInIndex).mAccount;

		mCurrAction = ACTION_TRANSFERCAP;
		
		// Field map: 1405 out account, 1406 in account, 1028 currency code, 1192 amount text as
		// typed, 1031 password, which is empty when none is needed.
		DataHolder stringParams = TradeHelper.getDataHolder("12094").setString("1405", actOut).setString("1406", actIn)
				.setString("1028", mCurrCurrencyIndex).setString("1192", mAmountOut.getText().toString()).setString("1031", mEdPass.getText().toString());

		TradePack[] pack = {
				new TradePack(stringParams.getData())
		};
		request_12094 = new TradeNioRequest(pack);
		registRequestListener(request_12094);
		sendRequest(request_12094, true);
		
		// Amount and password are cleared right after sending, without waiting for the 12094
		// reply.
		clearQuantity();
		
	}
	
	/**
	 * One listener serves the two account areas, transfer-all and confirm, told apart by view id.
	 */
	public class CustomClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			case R.id.rl_transfer_out:
				// The list is handed over on each open, so the popup shows the bucket of the
				// currency selected now.
				TransferOutHelper.setListItem(mOperateSprinnerStrs);
				TransferOutHelper.show(mLinearLayout);
				break;
			case R.id.rl_transfer_in:
				TransferInHelper.setListItem(mOperateSprinnerStrs);
				TransferInHelper.show(mLinearLayout);
				break;
			case R.id.tv_transferAll:
				// Copies the displayed available amount verbatim and moves the cursor to its end;
				// an empty text leaves the selection alone.
				String text = mCanOperate.getText().toString();
				mAmountOut.setText(text);
				if(!TextUtils.isEmpty(text)){
					mAmountOut.setSelection(text.length());
				}
				break;
			case R.id.btn_confirm:
				btnConfirm();
				break;
			default:
				break;
			}
		}
		
	}


	@SuppressWarnings("unchecked")
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// Any reply clears the pending state, whichever request it answers.
		mCurrAction = ACTION_NONE;
		TradeNioResponse myRes = (TradeNioResponse) response;
		TradePack pack = myRes.getTradePack();
		if(pack == null){
			return;
		}
		// A failed 12092 reply is prompted and returns before clearAllData, so the previous
		// account data stays in place.
		if (request == request_12092) {
			DataHolder data = DataHolder.getFrom(pack.getData());
			if (!data.isOK()) {
				promptTrade(data.getMessage());
				return;
			}
			
			clearAllData();

			int rowNum = data.getRowCount();
			// Zero rows is prompted after the clear, leaving every list empty.
			if (rowNum == 0) {
				promptTrade("未取到资金账号", true);
				return;
			}
			
			for (int i = 0; i < rowNum; i++) {
				BankHelper.BankAccountInfo bankActInfo = new BankHelper.BankAccountInfo();
				bankActInfo.mAccount = data.getString(i, "1017");
				bankActInfo.mBalance = data.getString(i, "1077");
				bankActInfo.mJzBalance = Functions.nonNull(data.getString(i, "1564"));
				bankActInfo.mBankCode = data.getString(i, "1186");
				bankActInfo.mBankName = Functions.nonNull(data.getString(i, "1187")).trim();
				bankActInfo.mBankToSecPass = data.getString(i, "1303");
				bankActInfo.mCanGetBalance = data.getString(i, "1079");
				bankActInfo.mCanDoBalance = data.getString(i, "1078");
				bankActInfo.mCurrency = data.getString(i, "1028");
				bankActInfo.mLevel = data.getString(i, "1413");
				bankActInfo.mMaster = data.getString(i,"1415");
				bankActInfo.mQueryBankPass = data.getString(i, "1340");
				bankActInfo.mSecToBankPass = data.getString(i, "1339");
				
				mBankActList.add(bankActInfo);
				
				//进行分类
				if (bankActInfo.mCurrency.equals("0")) {
					mCNAccounts.add(bankActInfo);
					mCNSprinnerStrs.add(bankActInfo.mBankName + "(" + bankActInfo.mAccount + ")");
					mHoldCurrencySet.add(bankActInfo.mCurrency);
				}else if (bankActInfo.mCurrency.equals("1")) {
					mUSAccounts.add(bankActInfo);
					mUSSprinnerStrs.add(bankActInfo.mBankName + "(" + bankActInfo.mAccount + ")");
					mHoldCurrencySet.add(bankActInfo.mCurrency);
				}else if (bankActInfo.mCurrency.equals("2")) {
					mHKAccounts.add(bankActInfo);
					mHKSprinnerStrs.add(bankActInfo.mBankName + "(" + bankActInfo.mAccount + ")");
					mHoldCurrencySet.add(bankActInfo.mCurrency);
				}
			}
			
			
			
			/*
			 * 进行主帐户套打处理.
			 */
			int accountCount = mBankActList.size();
			// Finds the first master account and takes its currency; when there is none, isMaster
			// stays false and the "0" default is used below.
			boolean isMaster = false;
			String masterCurrency = "0";
			for (int i = 0; i < accountCount; i++) {
				BankHelper.BankAccountInfo info = mBankActList.get(i);
				if (info.isMaster()) {
					masterCurrency = info.mCurrency;
					isMaster = true;
					break;
				}
			}
			
			// HashSet order is not defined, so the code below swaps the preferred currency to
			// position 0 of both parallel lists.
			mHoldCurrencyList.addAll(mHoldCurrencySet);
			int len = mHoldCurrencyList.size();
			for (int i = 0; i < len; i++) {
				String currency = TradeHelper.getCurrencyName(mHoldCurrencyList.get(i));
				mHoldCurrenStrList.add(currency);
			}
			
			// Example: codes ["2","0"] with master "0" match at i = 1, and the swap gives
			// ["0","2"], with the names swapped to match. The operate lists are then taken from
			// the master currency's bucket.
			if (isMaster) {
				int len2 = mHoldCurrencyList.size();
				for (int i = 0; i < len2; i++) {
					String current = mHoldCurrencyList.get(i);
					if (current.equals(masterCurrency)) {
						String first = mHoldCurrencyList.get(0);
						mHoldCurrencyList.set(0, current);
						mHoldCurrencyList.set(i, first);
						
						String firstCurrencyStr = TradeHelper.getCurrencyName(current);
						String firstName = mHoldCurrenStrList.get(0);
						mHoldCurrenStrList.set(0, firstCurrencyStr);
						mHoldCurrenStrList.set(i, firstName);
					}
				}
				if (masterCurrency.equals("0")) {
					mOperateAccounts.addAll(mCNAccounts);
					mOperateSprinnerStrs.addAll(mCNSprinnerStrs);
				}else if (masterCurrency.equals("1")) {
					mOperateAccounts.addAll(mUSAccounts);
					mOperateSprinnerStrs.addAll(mUSSprinnerStrs);
				}else if (masterCurrency.equals("2")) {
					mOperateAccounts.addAll(mHKAccounts);
					mOperateSprinnerStrs.addAll(mHKSprinnerStrs);
				}
			}else {
				/*
				 * 默认使用CN
				 */
				int index = 0;
				int len3 = mHoldCurrencyList.size();
				for (int i = 0; i < len3; i++) {
					String current = mHoldCurrencyList.get(i);
					if (current.equals("0")) {
						index = i;
					}
				}
				String currentCurrency = mHoldCurrencyList.get(index);
				String first = mHoldCurrencyList.get(0);
				mHoldCurrencyList.set(0, currentCurrency);
				mHoldCurrencyList.set(index, first);
				
				String currentCurrencyStr = mHoldCurrenStrList.get(index);
				String first2 = mHoldCurrenStrList.get(0);
				mHoldCurrenStrList.set(0, currentCurrencyStr);
				mHoldCurrenStrList.set(index, first2);
				
				if (currentCurrency.equals("1")) {
					mOperateAccounts.addAll(mUSAccounts);
					mOperateSprinnerStrs.addAll(mUSSprinnerStrs);
				} else if (currentCurrency.equals("2")) {
					mOperateAccounts.addAll(mHKAccounts);
					mOperateSprinnerStrs.addAll(mHKSprinnerStrs);
				} else {
					mOperateAccounts.addAll(mCNAccounts);
					mOperateSprinnerStrs.addAll(mCNSprinnerStrs);
				}
				
			}
			
			// The drop-down is shown with position 0 selected, matching the operate lists just
			// filled from the first currency.
			mDropEtMoneyType.setDropDownListData(mHoldCurrenStrList, 0, true);
			/**
			 * 添加默认显示
			 */
			if (mOperateSprinnerStrs.size() > 0) {
				// Both sides default to the first account of the selected currency, as in holdCN.
				String[] accountArr = dealAccount(mOperateSprinnerStrs.get(0));
				if (null != accountArr) {			
					mTvAccountOut.setText(accountArr[1]);
					mTvBankOut.setText(accountArr[0]);
					mOutIndex = 0;
					mTvAccountIn.setText(accountArr[1]);
					mTvBankIn.setText(accountArr[0]);
					mInIndex = 0;
				}
			}
			
			/**
			 * 这里要确定可操作金额显示哪个
			 */
			obationCanBalance();
		
		}if (request == request_12094) {
			DataHolder data = DataHolder.getFrom(pack.getData());
			if (data.isOK()) {
				String confirm = data.getString(0, "1208");
				promptTrade(confirm, true);
			} else {
				promptTrade(data.getMessage());
			}
		}
		
	}


	/**
	 * Posts the prompt to the UI thread, so it can be called from a thread other than the UI
	 * thread.
	 */
	private void prmptExecption(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				promptTrade(message);
			}
		});
	}
	

	@Override
	public void getTitle(DzhHeader title) {
		// Stores the header instance the DzhHeader callback hands back.
		mCustomTitle = title;
	}

	@Override
	public void changeLookFace(LookFace face) {
		// Forwards the look-face change to the header after the base activity has handled it.
		super.changeLookFace(face);
		mCustomTitle.changeLookFace();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a transfer is sent and still has no reply, back shows a prompt to check the
		// transfer query and returns false instead of going to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCurrAction == ACTION_TRANSFERCAP) {
				promptTrade("委托请求已发送，请查看转账查询，确认是否成功提交", true);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onOptionMenuSelect(int item) {
	}


	@Override
	public boolean OnChildClick(View view) {
		// The header tag is cast to Integer; tag 0 closes the screen and other tags do nothing.
		Object tag = view.getTag();
		int t = (Integer) tag;
		switch (t) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void createTitleObj(Context c, DzhHeader.TitleObjects obj) {
		// The title uses the same string resource as the confirm dialog's title.
		String title = getString(R.string.HZ_ZJDB);
		obj.style = 40;
		obj.mTitle = title;
		obj.mListener = this;
	}
}
