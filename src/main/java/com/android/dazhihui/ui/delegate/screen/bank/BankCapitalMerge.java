/*
 * Screen that gathers money from a customer's secondary bank accounts into one target account. On
 * start, init wires the views and sends the 12092 bank information query. handleResponse parses
 * the returned rows and picks the master account, or the first collected row if none is flagged
 * master. It then sums the transferable balances of the other accounts in the same currency and
 * fills the form. The confirm button shows a summary dialog, and confirming sends the 12100 merge
 * request with the chosen account, its currency id and the typed password; mCurrAction records
 * which request is outstanding so the back key can warn while a merge is in flight.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.bank.BankHelper.BankAccountInfo;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class BankCapitalMerge extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	private DzhHeader mCustomTitle;
	/**资金归集委托*/
	private TradeNioRequest request_12100;
	/**银行信息查询*/
	private TradeNioRequest request_12092;

	/**当前处理的action*/
	private int mCurrAction = ACTION_NONE;
	/**
	 * The action codes equal the trade function numbers of the two requests, and ACTION_NONE means
	 * no request is outstanding.
	 */
	private static final int ACTION_NONE = -1;
	private static final int ACTION_MERGECAPITAL = 12100;
	private static final int ACTION_QUIRYBANK = 12092;
	
	/**从银行信息中用户的可用资金账号*/
	private ArrayList<BankAccountInfo> mBankActList;

	/**判断是否有主账号*/
	private boolean mIsHasMaterAccount = false;

	/**
	 * Sum of the other accounts' balances, re-rounded to two decimals after each addition; only
	 * handleResponse writes it.
	 */
	private double mTotalMoney;

	/**主账号名称*/
	private String mMasterAccount;
	/**主账号银行*/
	private String mMasterBank;
	/**主账号币种*/
	private String mMasterCurrencyStr;
	/**
	 * Raw currency code of the target account. It is sent with the merge request and matched
	 * against the other accounts' currency, while mMasterCurrencyStr holds its display name.
	 */
	private String mMasterCurrencyStrID;

	/**可用资金账号（包括银行名称）*/
	public EditText accountEdit;

	/**可转资金*/
	public EditText validAmountEdit;

	/**币种*/
	public DropDownEditTextView moneyTypeSpinner;

	/**明细*/
	public Button detailButton;

	/**确认*/
	public Button confirmButton;

	private ArrayList<String> mMoneyTypeList;

	public EditText passEdit;
	private KeyboardLoginUtil mKeyboard;

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.style = 40;
		obj.mTitle = "资金归集";
		obj.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		mCustomTitle = title;
	}

	@Override
	public boolean OnChildClick(View v) {
		// The header tags its child views with Integer values; tag 0 closes the screen, and every
		// tag returns false.
		switch ((Integer) v.getTag()) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.trade_capital_merge);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);

		accountEdit = (EditText) findViewById(R.id.et_account);
		validAmountEdit = (EditText) findViewById(R.id.et_valid_amount);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		detailButton = (Button) findViewById(R.id.btn_detail);
		moneyTypeSpinner = (DropDownEditTextView) findViewById(R.id.spinner_money_type);
		moneyTypeSpinner.setEditable(false);
		moneyTypeSpinner.setNoFrame();
		passEdit = (EditText) findViewById(R.id.et_valid_pass);

		confirmButton.setOnClickListener(new CustomClickListener());
		detailButton.setOnClickListener(new CustomClickListener());

		// When the bank needs no fund password, the field gets a hint and cannot take focus.
		// Otherwise, for two build flag values only, a randomised on-screen keyboard replaces the
		// system one.
		if (!BankHelper.sIsNeedPass) {
			passEdit.setHint("无需填写");
			passEdit.setFocusable(false);
		} else {
			if (DzhConstCustom.getFlag() == 8606
					|| DzhConstCustom.getFlag() == 8677) {
				mKeyboard = new KeyboardLoginUtil(this, this, passEdit, null);
				mKeyboard.setKeyRandomFlag(true);
				mKeyboard.hideKeyboard();
				// Touch is consumed so the system keyboard does not open; instead the custom
				// keyboard is shown and the caret is moved to the touch x position.
				passEdit.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mKeyboard.showKeyboard();
						mKeyboard.setEditText(passEdit);
						passEdit.requestFocus();
						mKeyboard.changeSelection(event.getX());
						return true;
					}
				});

				// Gaining focus shows the custom keyboard, which hides again when its complete
				// button is pressed; losing focus hides it.
				passEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							mKeyboard.setEditText(passEdit);
							mKeyboard.showKeyboard();
							mKeyboard.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {

								@Override
								public void onClickCompleteButton() {
									mKeyboard.hideKeyboard();
								}
							});
						}else{
							mKeyboard.hideKeyboard();
						}
					}
				});
			}
		}

		// Both lists start empty and are filled only by the 12092 response, so the form stays
		// blank until that response arrives.
		mMoneyTypeList = new ArrayList<String>();
		mBankActList = new ArrayList<BankHelper.BankAccountInfo>();

		//请求资金账户信息
		sendQuiryBankInfo();
	}

	public class CustomClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_detail:{
				startActivity(CapitalAccountDetail.class);
				break;
			}

			case R.id.btn_confirm:{
				isConfirm();
				break;
			}


			default:
				break;
			}
		}

	}

	/**
	 * Checks for a password only when BankHelper.sIsNeedPass is set, then shows a dialog listing
	 * the account, currency name and amount as displayed; nothing is sent until the user confirms.
	 */
	private void isConfirm(){

		String pass = passEdit.getText().toString();
		if (BankHelper.sIsNeedPass) {
			if (pass.length() == 0) {
				promptTrade("　　请输入资金密码。");
				return;
			}
		}
		DialogModel mModel = DialogModel.create();
		mModel.add("归集账号:", accountEdit.getText().toString());
		mModel.add("币种:", mMasterCurrencyStr);
		mModel.add("可转资金:", validAmountEdit.getText().toString());

		BaseDialog dialog=new BaseDialog();
		dialog.setTitle("资金归集");
		dialog.setTableContent(mModel.getTableList());

		// For one broker flag, an anti money laundering declaration and a centred confirmation
		// question appear above the table.
		if(TradeFlagHelper.isNanjing8624()){
			dialog.setMainContent("请您确认使用单客户多银行服务时，资金仅用于证券投资目的，本人承诺将遵守中国人民银行关于反洗钱的各项要求，不会利用该功能进行任何形式的洗钱或者违规交易。");
			dialog.setContent("是否确认资金归集?");
			dialog.setContentGravity(Gravity.CENTER);
		}

		dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

			@Override
			public void onListener() {
				// sendMergeCapital reads the password field before clearAllData empties it, so
				// this order has to stay.
				sendMergeCapital();
				clearAllData();
			}
		});
		dialog.setCancel(getResources().getString(R.string.cancel), null);
		dialog.show(this);
	}

	private void clearAllData(){
		passEdit.setText("");
	}

	/**
	 * Posts promptTrade onto the UI thread so callers on other threads can show a prompt.
	 */
	private void prmptExecption(final String message) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(message);
			}
		});
	}

	private void sendMergeCapital() {
		// Only a successful 12092 response with at least one collected row sets mMasterAccount, so
		// confirming before then sends nothing. Key 1406 carries the target account and 1031 the
		// fund password.
		if (mMasterAccount != null) {
			mCurrAction = ACTION_MERGECAPITAL;
			DataHolder dataHolder = TradeHelper.getDataHolder("12100");
			dataHolder.setString("1406", mMasterAccount);
			dataHolder.setString(BankAccountInfo.CURRENCY,mMasterCurrencyStrID);
			//资金密码
			dataHolder.setString("1031", passEdit.getText().toString());
			TradePack[] tradepacks = { new TradePack(dataHolder.getData()) };
			request_12100 = new TradeNioRequest(tradepacks);

			this.registRequestListener(request_12100);
			sendRequest(request_12100, true);
		}
	}

	private void sendQuiryBankInfo() {
		// The query carries no fields beyond those TradeHelper.getDataHolder sets up for 12092.
		mCurrAction = ACTION_QUIRYBANK;
		DataHolder dataHolder = TradeHelper.getDataHolder("12092");
		TradePack[] tradepacks = { new TradePack(dataHolder.getData()) };
		request_12092 = new TradeNioRequest(tradepacks);

		this.registRequestListener(request_12092);
		sendRequest(request_12092, true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// The action is reset before anything else, so the back-key warning stops as soon as any
		// response arrives, including an empty or failed one.
		mCurrAction = ACTION_NONE;
		TradePack response_pack = ((TradeNioResponse) response).getTradePack();
		if (response_pack == null)
			return;
		// Responses are routed by comparing object identity with the stored request instances.
		if (request == request_12092) {
			DataHolder respHolder = DataHolder.getFrom(response_pack.getData());
			if (respHolder.isOK()) {
				// 成功的业务处理代码
				int row = respHolder.getRowCount();
				if (row == 0) {
					promptTrade("未取到资金账号", true);
					return;
				}

				// Only rows whose currency field equals "0" are collected, each copied into a
				// BankAccountInfo with its bank name trimmed. If several collected rows are
				// flagged master, the last one becomes the target.
				for (int i = 0; i < row; i++) {
					if(respHolder.getString(i, BankAccountInfo.CURRENCY).equals("0")){
							BankAccountInfo act = new BankAccountInfo();
							act.mAccount = respHolder.getString(i, BankAccountInfo.ACCOUNT);
							act.mBalance = respHolder.getString(i, BankAccountInfo.BALANCE);
							act.mBankCode = respHolder.getString(i, BankAccountInfo.BANK_CODE);
							act.mBankName = respHolder.getString(i, BankAccountInfo.BANK_NAME);
							if(!TextUtils.isEmpty(act.mBankName)){
								act.mBankName = act.mBankName.trim();
							}
							act.mBankToSecPass = respHolder.getString(i, BankAccountInfo.BANK_TO_SEC_PASS);
							act.mCanGetBalance = respHolder.getString(i, BankAccountInfo.CAN_GET_BALANCE);
							act.mCanDoBalance = respHolder.getString(i, BankAccountInfo.CAN_DO_BALANCE);
							act.mCurrency = respHolder.getString(i, BankAccountInfo.CURRENCY);
							act.mLevel = respHolder.getString(i, BankAccountInfo.LEVEL);
							act.mMaster = respHolder.getString(i, BankAccountInfo.MASTER);
							act.mQueryBankPass = respHolder.getString(i, BankAccountInfo.QUERY_BANK_PASS);
							act.mSecToBankPass = respHolder.getString(i, BankAccountInfo.SEC_TO_BANK_PASS);
							mBankActList.add(act);
						if(act.isMaster()){
								mIsHasMaterAccount = true;
								mMasterAccount = act.mAccount;
								mMasterBank = act.mBankName;

								this.mMasterCurrencyStr = TradeHelper.getCurrencyName(act.mCurrency);
								this.mMasterCurrencyStrID = act.mCurrency;
						}

					}
				}

				// With a master, each other collected account in the same currency adds its
				// can-get balance when sGetOrDoWithCapital is 0, or its can-do balance when it is
				// 1; any other value adds nothing. Example: others holding 100.5 and 20.25 give
				// 120.75, shown as "120.75".
				if (mIsHasMaterAccount) {
					//如果含有主账号
					accountEdit.setText(mMasterAccount + "(" + mMasterBank + ")");

					mMoneyTypeList.add(mMasterCurrencyStr);
					moneyTypeSpinner.setDropDownListData(mMoneyTypeList, 0, true);
					moneyTypeSpinner.setClickable(false);

					// US symbols force a dot decimal separator, so the formatted text parses back
					// with Double.parseDouble. The pattern "###0.00" always gives two decimals,
					// for example 0 becomes "0.00".
					DecimalFormat decimalFormat = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));//格式化设置
					int size=mBankActList.size();

					for (int i = 0; i < size; i++) {
						BankAccountInfo sub = mBankActList.get(i);
						if(!sub.isMaster() && sub.mCurrency.equals(mMasterCurrencyStrID)){
							if(BankHelper.sGetOrDoWithCapital==0){
								double subMoney = Double.parseDouble(sub.mCanGetBalance);
								mTotalMoney+= subMoney;
								mTotalMoney = Double.parseDouble(decimalFormat.format(mTotalMoney));
							}else if(BankHelper.sGetOrDoWithCapital==1) {
								double subMoney = Double.parseDouble(sub.mCanDoBalance);
								mTotalMoney+= subMoney;
								mTotalMoney = Double.parseDouble(decimalFormat.format(mTotalMoney));
							}

						}
					}

					String temp = decimalFormat.format(mTotalMoney);
					validAmountEdit.setText(temp.toString());

				}else{
					//如果不含有主账号

					mTotalMoney = 0;
					// An empty list here means no row had currency "0", even though the query
					// returned rows.
					if (mBankActList.isEmpty()) {
						promptTrade("未取到资金账号", true);
						return;
					}
					// Without a master, the first collected row becomes the target, and the loop
					// below starts at index 1 so that row is left out of the sum.
					BankAccountInfo tempInfo = mBankActList.get(0);

					mMasterAccount = tempInfo.mAccount;
					mMasterBank = tempInfo.mBankName;

					accountEdit.setText(mMasterAccount + "(" + mMasterBank + ")");

					this.mMasterCurrencyStr = TradeHelper.getCurrencyName(tempInfo.mCurrency);
					this.mMasterCurrencyStrID = tempInfo.mCurrency;

					mMoneyTypeList.add(mMasterCurrencyStr);
					moneyTypeSpinner.setDropDownListData(mMoneyTypeList, 0, true);
					moneyTypeSpinner.setClickable(false);

					DecimalFormat decimalFormat = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));//格式化设置
					int size=mBankActList.size();

					for (int i = 1; i < size; i++) {
						BankAccountInfo sub = mBankActList.get(i);
						if(!sub.isMaster() && sub.mCurrency.equals(mMasterCurrencyStrID)){
							if(BankHelper.sGetOrDoWithCapital==0){
								double subMoney = Double.parseDouble(sub.mCanGetBalance);
								mTotalMoney+= subMoney;
								mTotalMoney = Double.parseDouble(decimalFormat.format(mTotalMoney));
							}else if(BankHelper.sGetOrDoWithCapital==1) {
								double subMoney = Double.parseDouble(sub.mCanDoBalance);
								mTotalMoney+= subMoney;
								mTotalMoney = Double.parseDouble(decimalFormat.format(mTotalMoney));
							}

						}
					}

					String temp = decimalFormat.format(mTotalMoney);
					validAmountEdit.setText(temp.toString());
				}
			}else{
				promptTrade(respHolder.getMessage());
				return ;
			}
		}


		// On success, the text in field 1208 of the first row is shown as the result message.
		if(request==request_12100){
			DataHolder respHolder = DataHolder.getFrom(response_pack.getData());
			if (respHolder.isOK()){
				final String message = respHolder.getString(0, "1208");
				promptTrade(message, true);
			}else{
				promptTrade(respHolder.getMessage());
				return ;
			}
		}
	}

	@Override
	public void onOptionMenuSelect(int id) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a merge is outstanding, the back key only shows a reminder to check the transfer
		// query and is not passed on to the superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCurrAction == ACTION_MERGECAPITAL) {
			promptTrade("委托请求已发送，请查看转账查询，确认是否成功提交", true);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
