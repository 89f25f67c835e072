/*
 * Runs one trade screen that moves money between a bank account and the securities account, or
 * queries a bank balance, depending on an integer extra read at start. init builds the views and
 * sends an 11130 request for the bank list. handleResponse decodes the first packet of each reply
 * and dispatches on its function id. Depending on that id, it fills bankList and the bank spinner,
 * caches the 11104 rows for queryAvailableAmount, writes a returned amount into the amount field,
 * or reports a transfer result. bankList and bankNames are appended together, so one bank spinner
 * position indexes both. Each outgoing request sets requestId, and every call to handleResponse
 * first resets it to -1.
 */
package com.android.dazhihui.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.RequestTask;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.trade.protocol.PacketCodec;
import com.android.dazhihui.trade.protocol.TradePacket;
import com.android.dazhihui.trade.protocol.TradeResult;
import com.android.dazhihui.trade.protocol.TradeSessionState;
import com.android.dazhihui.widget.CustomTitle;
import com.bohaizq.dzh.R;

import java.util.ArrayList;

public class Transfer2 extends WindowsManager {
	private CustomTitle titleBar;
	/**
	 * One BankAccount per row of a successful 11130/11131 reply, kept in reply order. Entries are
	 * only ever appended, and a bank spinner position is used directly as an index into this list.
	 */
	ArrayList bankList;
	/**
	 * Display labels that run parallel to bankList, each formed as the bank name followed by its
	 * currency name in parentheses. This list backs bankAdapter, so it is what the bank spinner
	 * shows.
	 */
	private ArrayList bankNames;
	private ArrayAdapter bankAdapter;
	private TextView balanceLabel;
	private TextView availableAmountLabel;
	private Button submitButton;
	private EditText availableAmountInput;
	Spinner currencySpinner;
	Spinner bankSpinner;
	EditText amountInput;
	/**
	 * Written only by requestTransferAmount, which stores the currency spinner position it used.
	 */
	int currencyIndex;
	/**
	 * Holds the last bank spinner position read by updateBankInputs or selectBankCurrency; it can
	 * be -1 when nothing is selected.
	 */
	int bankIndex;
	/**
	 * Holds the raw "screenId" extra: 0, 1 or 2. submitTransfer sends it as field 1193, and
	 * confirmTransfer uses it to pick the dialog title.
	 */
	int transferDirection;
	EditText pwdInput;
	EditText secondPwdInput;
	/**
	 * Caches the last successful 11104/11105 reply that had at least one row; null means
	 * queryAvailableAmount must send a new query.
	 */
	private TradeResult queryResult;
	/**
	 * The array order fixes the currency spinner positions. Currency codes are looked up by name
	 * through TradeSessionState.getCurrencyCode.
	 */
	public static final String[] currencies = { "人民币", "美元", "港币" };
	public final String logTag = "Transfer2";
	/**
	 * Function id of the request last sent, or -1 once any reply has been handled.
	 */
	private int requestId = -1;

	@Override
	public final void init() {
		// The launching intent must carry extras, because getExtras returns null when there are
		// none and the next line would then throw.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		transferDirection = extras.getInt("screenId");
		// 0: bank to securities (3074), 1: securities to bank (3075), 2: bank balance query (3100)
		if (transferDirection == 2) {
			screenId = 3100;
		} else {
			// For example, transferDirection 1 gives 3074 + 1 = 3075, the securities-to-bank
			// screen.
			screenId = 3074 + transferDirection;
		}
		setContentView(R.layout.trade_transfer);

		// The lists are created before the adapter because the adapter wraps bankNames directly.
		// Rows added later appear once notifyDataSetChanged runs in handleResponse.
		this.bankList = new ArrayList();
		this.bankNames = new ArrayList();
		this.bankAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, this.bankNames);

		if (screenId == 3100) {
			this.titleBar = (CustomTitle) findViewById(R.id.mainmenu_upbar);
			this.titleBar.setTitle("银行余额查询");
		}

		if (this.transferDirection == 0) {
			this.titleBar = (CustomTitle) findViewById(R.id.mainmenu_upbar);
			this.titleBar.setTitle("银行转证券");
		} else if (this.transferDirection == 1) {
			this.titleBar = (CustomTitle) findViewById(R.id.mainmenu_upbar);
			this.titleBar.setTitle("证券转银行");
			// The available-amount label and field are assigned only here, so on the other two
			// screens availableAmountInput stays null.
			this.availableAmountLabel = ((TextView) findViewById(R.id.tf_kqje));
			this.availableAmountLabel.setVisibility(View.VISIBLE);
			this.availableAmountInput = ((EditText) findViewById(R.id.tf_kqjetx));
			this.availableAmountInput.setVisibility(View.VISIBLE);
		}
		this.titleBar = (CustomTitle) findViewById(R.id.mainmenu_upbar);
		this.currencySpinner = ((Spinner) findViewById(R.id.tf_spinner1));
		this.currencySpinner.setPrompt("请选择币种类别");
		ArrayAdapter currencyAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, currencies);
		currencyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.currencySpinner.setAdapter(currencyAdapter);
		this.currencySpinner
				.setOnItemSelectedListener(new CurrencySelectListener(this));
		this.bankSpinner = ((Spinner) findViewById(R.id.tf_spinner2));
		this.bankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.bankSpinner.setAdapter(this.bankAdapter);
		this.bankSpinner.setPrompt("银行名称");
		this.bankSpinner
				.setOnItemSelectedListener(new BankSelectListener(this));
		this.amountInput = ((EditText) findViewById(R.id.tf_tx3));
		// On the balance-query screen the amount field cannot take focus.
		if (screenId == 3100) {
			this.amountInput.setFocusable(false);
		}

		this.pwdInput = ((EditText) findViewById(R.id.tf_tx4));
		this.secondPwdInput = ((EditText) findViewById(R.id.tf_tx5));
		this.balanceLabel = ((TextView) findViewById(R.id.tf_name3));
		this.submitButton = ((Button) findViewById(R.id.tf_btn));
		if (screenId == 3100) {
			this.submitButton.setText("查询");
			this.submitButton.setFocusable(false);
			this.balanceLabel.setText("银行余额");
		}

		this.submitButton.setOnClickListener(new SubmitClickListener(this));

		// Bank list request. Request code 2 is what handleResponse checks to show the bank-list
		// failure alert when a reply has no packets.
		this.requestId = 11130;
		TradeResult request = TradeSessionState.createRequest("11130");

		TradePacket[] packets = new TradePacket[1];
		packets[0] = new TradePacket(request.toBytes());
		sendRequest(new RequestTask(packets, 21000, screenId), 2);
	}

	@Override
	public final void refreshScreen() {
	}

	@Override
	public final void pauseScreen() {
	}

	@Override
	public final void resumeScreen() {
	}

	@Override
	public final void handleCommand(int commandId) {
	}

	@Override
	public final void onPrepareMenu(Menu menu) {
	}

	// Password mode of the selected bank: 3 = both fields, 1 = first only, 2 = second only, 0 = none
	final void updateBankInputs() {
		// Spinner reports -1 when it has no selection, for example before any bank rows arrive,
		// and the guard then leaves all fields untouched.
		bankIndex = this.bankSpinner.getSelectedItemPosition();
		if (bankIndex >= 0) {
			BankAccount bankAccount = (BankAccount) bankList.get(bankIndex);
			// Each screen reads its own mode field, which handleResponse defaults when the reply
			// leaves it empty: "1" for transfer in and for balance query, "2" for transfer out. So
			// a blank 1339 on screen 3075 enables only the second password. A mode outside 0–3
			// leaves the fields as they were.
			if (screenId == 3074) {
				if (bankAccount.transferInPwdMode.equals("3")) {
					this.pwdInput.setHint("");
					this.pwdInput.setFocusable(true);
					this.pwdInput.setFocusableInTouchMode(true);
					this.secondPwdInput.setHint("");
					this.secondPwdInput.setFocusable(true);
					this.secondPwdInput.setFocusableInTouchMode(true);
					this.amountInput.requestFocus();
				} else if (bankAccount.transferInPwdMode.equals("1")) {
					this.pwdInput.setHint("");
					this.pwdInput.setFocusable(true);
					this.pwdInput.setFocusableInTouchMode(true);
					this.secondPwdInput.setFocusable(false);
					this.secondPwdInput.setHint("无需填写");
					this.amountInput.requestFocus();
				} else if (bankAccount.transferInPwdMode.equals("2")) {
					this.pwdInput.setFocusable(false);
					this.pwdInput.setHint("无需填写");
					this.secondPwdInput.setHint("");
					this.secondPwdInput.setFocusable(true);
					this.secondPwdInput.setFocusableInTouchMode(true);
					this.amountInput.requestFocus();
				} else if (bankAccount.transferInPwdMode.equals("0")) {
					this.pwdInput.setFocusable(false);
					this.pwdInput.setHint("无需填写");
					this.secondPwdInput.setFocusable(false);
					this.secondPwdInput.setHint("无需填写");
				}
			} else if (screenId == 3075) {
				if (bankAccount.transferOutPwdMode.equals("3")) {
					this.pwdInput.setHint("");
					this.pwdInput.setFocusable(true);
					this.pwdInput.setFocusableInTouchMode(true);
					this.secondPwdInput.setHint("");
					this.secondPwdInput.setFocusable(true);
					this.secondPwdInput.setFocusableInTouchMode(true);
					this.amountInput.requestFocus();
				} else if (bankAccount.transferOutPwdMode.equals("1")) {
					this.pwdInput.setHint("");
					this.pwdInput.setFocusable(true);
					this.pwdInput.setFocusableInTouchMode(true);
					this.secondPwdInput.setFocusable(false);
					this.secondPwdInput.setHint("无需填写");
					this.amountInput.requestFocus();
				} else if (bankAccount.transferOutPwdMode.equals("2")) {
					this.pwdInput.setFocusable(false);
					this.pwdInput.setHint("无需填写");
					this.secondPwdInput.setHint("");
					this.secondPwdInput.setFocusable(true);
					this.secondPwdInput.setFocusableInTouchMode(true);
					this.amountInput.requestFocus();
				} else if (bankAccount.transferOutPwdMode.equals("0")) {
					this.pwdInput.setFocusable(false);
					this.pwdInput.setHint("无需填写");
					this.secondPwdInput.setFocusable(false);
					this.secondPwdInput.setHint("无需填写");
				}
			} else if (screenId == 3100) {
				if (bankAccount.balanceQueryPwdMode.equals("3")) {
					this.pwdInput.setHint("");
					this.pwdInput.setFocusable(true);
					this.pwdInput.setFocusableInTouchMode(true);
					this.secondPwdInput.setHint("");
					this.secondPwdInput.setFocusable(true);
					this.secondPwdInput.setFocusableInTouchMode(true);
					this.amountInput.requestFocus();
				} else if (bankAccount.balanceQueryPwdMode.equals("1")) {
					this.pwdInput.setHint("");
					this.pwdInput.setFocusable(true);
					this.pwdInput.setFocusableInTouchMode(true);
					this.secondPwdInput.setFocusable(false);
					this.secondPwdInput.setHint("无需填写");
					this.amountInput.requestFocus();
				} else if (bankAccount.balanceQueryPwdMode.equals("2")) {
					this.pwdInput.setFocusable(false);
					this.pwdInput.setHint("无需填写");
					this.secondPwdInput.setHint("");
					this.secondPwdInput.setFocusable(true);
					this.secondPwdInput.setFocusableInTouchMode(true);
					this.amountInput.requestFocus();
				} else if (bankAccount.balanceQueryPwdMode.equals("0")) {
					this.pwdInput.setFocusable(false);
					this.pwdInput.setHint("无需填写");
					this.secondPwdInput.setFocusable(false);
					this.secondPwdInput.setHint("无需填写");
				}
			}
		}
	}

	/**
	 * Password fields are cleared only when focusable, that is, when the current bank's mode asks
	 * for them.
	 */
	final void clearInputs() {
		this.amountInput.setText("");
		if (this.secondPwdInput.isFocusable()) {
			this.secondPwdInput.setText("");
		}
		if (this.pwdInput.isFocusable()) {
			this.pwdInput.setText("");
		}
	}

	// Selects the currency that belongs to the chosen bank
	static void selectBankCurrency(Transfer2 transfer) {
		// Assumes a valid selection, because a position of -1 would make bankList.get throw.
		transfer.bankIndex = transfer.bankSpinner.getSelectedItemPosition();
		String currencyName = TradeSessionState
				.getCurrencyName(((BankAccount) transfer.bankList.get(transfer.bankIndex)).currencyCode);
		// For example, a currency name of 美元 selects position 1. A name matching no entry leaves
		// the currency spinner unchanged.
		for (int n = 0; n < currencies.length; n++) {
			if (currencyName.equals(currencies[n])) {
				transfer.currencySpinner.setSelection(n);
			}
		}
	}

	static void confirmTransfer(Transfer2 transfer) {
		// Does nothing at all when no bank is selected or the position lies outside bankList.
		int selectedBank = transfer.bankSpinner.getSelectedItemPosition();
		int bankCount = transfer.bankList.size();
		if (selectedBank >= 0 && selectedBank < bankCount) {
			// Only checks for an empty amount; the text is not parsed or range-checked before the
			// dialog.
			if (transfer.amountInput.getText().toString().length() == 0) {
				transfer.showAlert("　　请输入转帐金额。");
			} else {
				BankAccount bankAccount = (BankAccount) transfer.bankList.get(selectedBank);
				// Direction 0 gets the bank-to-securities title, and any other value gets
				// securities-to-bank.
				String title = transfer.transferDirection == 0 ? "银行转证券\n" : "证券转银行\n";
				String bankLine = "银行名称：" + bankAccount.bankName + "\n";
				int selectedCurrency = transfer.currencySpinner.getSelectedItemPosition();
				String currencyLine = "币种：" + currencies[selectedCurrency] + "\n";
				String amountLine = "转帐金额：" + transfer.amountInput.getText().toString() + "\n";
				StringBuffer message = new StringBuffer().append(bankLine).append(currencyLine).append(amountLine);
				// The dialog has only a confirm button, and dismissing it sends nothing.
				new AlertDialog.Builder(transfer).setTitle(title).setMessage(message)
						.setPositiveButton("确定", new TransferConfirmListener(transfer)).show();
			}
		}
	}

	public final void submitTransfer() {
		try {
			// The reply comes back through handleResponse under function id 11122/11123 with
			// request code 3.
			this.requestId = 11122;
			int currencyPos = this.currencySpinner.getSelectedItemPosition();
			int currencyCode = TradeSessionState.getCurrencyCode(currencies[currencyPos]);
			int bankPos = this.bankSpinner.getSelectedItemPosition();
			BankAccount bankAccount = (BankAccount) this.bankList.get(bankPos);
			String secondPwd = this.secondPwdInput.getText().toString();
			String pwd = this.pwdInput.getText().toString();
			String amount = this.amountInput.getText().toString();
			// Fields: 1193 direction, 1186 bank code, 1031 second password, 1189 first password,
			// 1192 amount, 1028 currency code. Unused password fields are sent as whatever text
			// they hold.
			TradeResult request = TradeSessionState.createRequest("11122")
					.put("1193", this.transferDirection + "")
					.put("1186", bankAccount.bankCode).put("1031", secondPwd)
					.put("1189", pwd).put("1192", amount).put("1028", currencyCode + "");

			TradePacket[] packets = new TradePacket[1];
			packets[0] = new TradePacket(request.toBytes());
			sendRequest(new RequestTask(packets, 21000, screenId), 3);
		} catch (Exception e) {
			Log.e(this.logTag, e.toString());
		}
	}

	public final void requestTransferAmount() {
		try {
			// Builds the same request as submitTransfer but without direction and amount. Request
			// code 4; handleResponse writes field 1194 of the reply into amountInput.
			this.requestId = 11126;
			this.currencyIndex = this.currencySpinner.getSelectedItemPosition();
			int currencyCode = TradeSessionState.getCurrencyCode(currencies[this.currencyIndex]);
			int bankPos = this.bankSpinner.getSelectedItemPosition();
			BankAccount bankAccount = (BankAccount) this.bankList.get(bankPos);
			String secondPwd = this.secondPwdInput.getText().toString();
			String pwd = this.pwdInput.getText().toString();
			String amount = this.amountInput.getText().toString();
			TradeResult request = TradeSessionState.createRequest("11126")
					.put("1186", bankAccount.bankCode).put("1031", secondPwd)
					.put("1189", pwd).put("1028", currencyCode + "");

			TradePacket[] packets = new TradePacket[1];
			packets[0] = new TradePacket(request.toBytes());
			sendRequest(new RequestTask(packets, 21000, screenId), 4);
		} catch (Exception e) {
			Log.e(this.logTag, e.toString());
		}
	}

	/**
	 * Only valid where availableAmountInput exists, that is on the securities-to-bank screen. The
	 * first call sends an 11104 query with request code 5. Its successful reply is cached in
	 * queryResult and this method runs again, taking the else branch. The cache is cleared after a
	 * successful transfer; until then later calls reuse those rows.
	 */
	public final void queryAvailableAmount() {
		// Cleared first so that a stale amount is not shown when no cached row matches.
		this.availableAmountInput.setText("");
		if (this.queryResult == null) {
			int currencyPos = this.currencySpinner.getSelectedItemPosition();
			int currencyCode = TradeSessionState.getCurrencyCode(currencies[currencyPos]);
			this.requestId = 11130;
			TradeResult request = TradeSessionState.createRequest("11104")
					.put("1026", "1").put("1028", "").put("1234", "1");

			TradePacket[] packets = new TradePacket[1];
			packets[0] = new TradePacket(request.toBytes());
			// Request code 5. handleResponse caches the reply and calls back into this method.
			sendRequest(new RequestTask(packets, 21000, screenId), 5);
		} else {
			int rowCount = this.queryResult.getRowCount();
			int bankPos = this.bankSpinner.getSelectedItemPosition();
			int bankCount = this.bankList.size();
			if (bankPos < 0 || bankPos >= bankCount) {
				return;
			}
			int currencyPos = this.currencySpinner.getSelectedItemPosition();
			if (currencyPos < 0 || currencyPos >= currencies.length) {
				return;
			}
			// Compared as a string because row values are strings.
			String currencyCode = "" + TradeSessionState.getCurrencyCode(currencies[currencyPos]);
			String accountId = ((BankAccount) this.bankList.get(bankPos)).accountId;
			if (accountId == null) {
				return;
			}
			// Takes the first row whose 1017 equals the bank's accountId and whose 1028 equals the
			// currency code. For example, with the cached rows, the selected bank and the chosen
			// currency, the first such row's 1079 value is shown. An empty 1079 in that row stops
			// the search and leaves the field blank.
			for (int n = 0;; n++) {
				if (n >= rowCount) {
					break;
				}
				String rowAccount = this.queryResult.getValue(n, "1017");
				String rowCurrency = this.queryResult.getValue(n, "1028");
				if (rowAccount == null || rowCurrency == null
						|| (!rowAccount.equals(accountId)) || (!rowCurrency.equals(currencyCode))) {
					continue;

				}
				String available = this.queryResult.getValue(n, "1079");
				if (available == null || available.equals("")) {
					break;
				}
				this.availableAmountInput.setText(available);
				break;
			}
		}
	}

	@Override
	public final void handleResponse(ResponseData response) {
		// Used only as the row counter in the bank-list case.
		int i = 0;
		// Reset before any early return, so every reply clears it.
		this.requestId = -1;
		TradePacket[] packets = response.getPackets();
		// Replies with this request code are ignored entirely.
		if (response.getRequestCode() == -1369) {
			return;
		}
		BankAccount bankAccount;
		if (packets == null) {
			// Without packets, only request code 2 gets the bank-list message; all other codes get
			// the transfer network message.
			if (response.getRequestCode() == 2) {
				showAlert("　　获取可转帐银行列表失败，请返回重试。");
			} else {
				showAlert("　　网络连接异常，未收到转账请求的返回信息。");
			}
		} else {
			// Only the first packet is decoded. Integer.parseInt throws if the function id is not
			// numeric, and ids not listed below are ignored.
			TradeResult result = TradeResult.parse(PacketCodec
					.decode(packets[0].getData()));
			switch (Integer.parseInt(result.getFunctionId())) {
			case 11104:
			case 11105:
				// A failed or empty reply is dropped silently, so the available-amount field stays
				// as queryAvailableAmount cleared it.
				if (!result.isSuccess())
					return;
				if (result.getRowCount() <= 0)
					return;
				this.queryResult = result;
				// queryResult is now non-null, so this call takes the matching branch rather than
				// sending another query.
				queryAvailableAmount();
				break;
			case 11122:
			case 11123:
				// Inputs are cleared whether the transfer succeeded or failed.
				clearInputs();
				if (result.isSuccess()) {
					// Dropping the cache makes the next available-amount query fetch fresh rows
					// after money has moved.
					this.queryResult = null;
					String notice = result.getValue(0, "1208");
					showNotice(notice);
				} else {
					showAlert(result.getMessage());
				}
				break;
			case 11126:
			case 11127:
				if (result.isSuccess()) {
					String amount = result.getValue(0, "1194");
					// An empty amount leaves the current field text unchanged.
					if (amount == null || amount.equals(""))
						return;
					this.amountInput.setText(amount);
				} else {
					showAlert(result.getMessage());
				}
				break;
			case 11130:
			case 11131:
				if (!result.isSuccess()) {
					showAlert(result.getMessage());
				} else {
					int rowCount = result.getRowCount();
					// Builds one BankAccount per row, defaulting empty password modes to "1" for
					// transfer in and balance query and to "2" for transfer out.
					while (i < rowCount) {
						bankAccount = new BankAccount();
						bankAccount.accountId = result.getValue(i, "1017");
						bankAccount.field1077 = result.getValue(i, "1077");
						bankAccount.bankCode = result.getValue(i, "1186");
						bankAccount.bankName = result.getValue(i, "1187");
						bankAccount.transferInPwdMode = result.getValue(i, "1303");
						if (bankAccount.transferInPwdMode == null
								|| bankAccount.transferInPwdMode.equals("")) {
							bankAccount.transferInPwdMode = "1";
						}
						bankAccount.availableAmount = result.getValue(i, "1079");
						bankAccount.field1078 = result.getValue(i, "1078");
						bankAccount.currencyCode = result.getValue(i, "1028");
						bankAccount.field1413 = result.getValue(i, "1413");
						bankAccount.field1415 = result.getValue(i, "1415");
						bankAccount.balanceQueryPwdMode = result.getValue(i, "1340");
						if (bankAccount.balanceQueryPwdMode == null
								|| bankAccount.balanceQueryPwdMode.equals("")) {
							bankAccount.balanceQueryPwdMode = "1";
						}
						bankAccount.transferOutPwdMode = result.getValue(i, "1339");
						if (bankAccount.transferOutPwdMode == null
								|| bankAccount.transferOutPwdMode.equals("")) {
							bankAccount.transferOutPwdMode = "2";
						}
						this.bankList.add(bankAccount);
						String currencyName = TradeSessionState
								.getCurrencyName(bankAccount.currencyCode);
						// Added in the same iteration as bankList, which keeps both lists
						// index-aligned.
						this.bankNames.add(bankAccount.bankName + "(" + currencyName + ")");
						i++;
					}
					// Notified once after all rows are added. updateBankInputs then applies the
					// mode for whatever position the spinner reports, doing nothing if that is
					// still -1.
					this.bankAdapter.notifyDataSetChanged();
					updateBankInputs();
					break;
				}
			}
		}
	}
}
