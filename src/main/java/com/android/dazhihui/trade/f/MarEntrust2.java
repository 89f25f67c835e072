/*
 * Runs an entry screen for one of two actions, picked by the integer marginMark passed in the
 * intent: 303 builds a repay-amount form and 306 builds a stock-code and quantity form, while any
 * other value builds no layout. initData must run first because it binds the views that every
 * other method reads. Three requests go out through sendRequest with ids 2 (code lookup), 3 (info
 * refresh) and 4 (submission), and onResponse branches on that id to fill the form or report the
 * result. Shared fields such as mode, contractNos, totalAmount and accountInfo carry state between
 * these calls. The static helpers take the instance as a parameter so listener objects can call
 * back into the screen.
 */
package com.android.dazhihui.trade.f;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.network.RequestTask;
import com.android.dazhihui.network.ResponseData;
import com.android.dazhihui.trade.protocol.PacketCodec;
import com.android.dazhihui.trade.protocol.TradePacket;
import com.android.dazhihui.trade.protocol.TradeResult;
import com.android.dazhihui.trade.protocol.TradeSessionState;
import com.android.dazhihui.widget.CustomTitle;
import com.bohaizq.dzh.R;

import java.util.Vector;

public class MarEntrust2 extends WindowsManager {

	/**
	 * Only 0 and 1 change anything: updateAmountFields branches on it, and when it is 1
	 * submitEntrust also sends contractNos.
	 */
	int mode = 0;
    /**
     * Read from the intent in initData, then consulted by every branch; only 303 and 306 have
     * handling, and for other values the form stays unbound.
     */
    int marginMark;
    String stockCode;
    String actionName;
    private String actionCode;
    private String account;
	private String amount;
	/**
	 * Comma-joined list written by fillContracts; it is null after a parse failure, and
	 * submitEntrust sends that as an empty string.
	 */
	String contractNos;
	private Spinner accountSpinner;
	Spinner currencySpinner;
	private Spinner repayTypeSpinner;
	private EditText needAmountEdit;
	private EditText availableFundsEdit;
	EditText repayAmountEdit;
	TextView stockNameView;
	TextView availableSharesView;
	TextView neededSharesView;
	EditText quantityEdit;
	Button selectContractButton;
	EditText stockCodeEdit;
	/**
	 * Holds the last "1568" value from an info response in 303 mode, so switching back to mode 0
	 * restores the shown amount without a new request.
	 */
	private String defaultAmount = "";
	/**
	 * Decimal text of the summed contract amounts, or empty when the sum is zero or parsing
	 * failed; mode 1 copies it into both amount fields.
	 */
	String totalAmount = "";
	/**
	 * Snapshot taken by requestStockInfo; showConfirmDialog reads element 1 in 306 mode, so an
	 * info request must have run before the dialog opens.
	 */
	String[] accountInfo;

    @Override
    public final void onTick(int id) {
    }

    @Override
    public final void onMenu(Menu menu) {
    }

    /**
     * Rows are String[] with the contract number in column 0 and the amount to sum in column
     * select + 1. A null vector does nothing. An empty vector or an unparsable amount clears
     * contractNos and totalAmount and refreshes the amount views.
     */
    public final void fillContracts(Vector vector, int select) {
        if (vector != null) {
            double amount;
            try {
                String s = ((String[]) vector.elementAt(0))[0];
                if (vector.size() > 1) {
                	// With two or more rows the button shows only the first number plus the
                	// suffix, e.g. "C1......" for rows C1 and C2.
                	s = (new StringBuilder(String.valueOf(s))).append("......").toString();
                }
                selectContractButton.setText(s);
                amount = 0.0D;
                contractNos = "";
                for (int i = 0; i < vector.size(); i++) {
					String[] row = (String[]) vector.elementAt(i);
					// Example with select 0 and rows {"C1","100.5"} and {"C2","50"}: amount
					// becomes 150.5 and contractNos becomes "C1,C2", with no comma after the last
					// entry.
					amount += Double.parseDouble(row[(select + 1)]);
					contractNos = (new StringBuilder(String.valueOf(contractNos))).append(row[0]).toString();
					if (i != vector.size() - 1) {
						contractNos = (new StringBuilder(String.valueOf(contractNos))).append(",").toString();
					}
				}
            } catch (Exception exception) {
                contractNos = null;
                totalAmount = "";
                updateByMark();
                return;
            }

			// A zero sum shows as empty rather than "0.0"; non-zero values use Java's double
			// formatting, so 100 becomes "100.0".
			if (amount != 0) {
				totalAmount = (new StringBuilder(String.valueOf(amount))).toString();
			} else {
				totalAmount = "";
			}
            updateByMark();
        }
    }

    @Override
    public final void onWindowDestroy() {
    }

    @Override
    public final void onWindowResume() {
    }

    @Override
    public final void onWindowPause() {
    }
    
	/**
	 * In mode 0 the repay amount is editable and blank, and the needed amount goes back to
	 * defaultAmount; in mode 1 both fields are locked to totalAmount. Other modes leave the fields
	 * untouched.
	 */
	final void updateAmountFields() {
		switch (mode) {
		case 0:
			repayAmountEdit.setEnabled(true);
            repayAmountEdit.setText("");
            needAmountEdit.setText(defaultAmount);
			break;

		case 1:
			repayAmountEdit.setText(totalAmount);
			repayAmountEdit.setEnabled(false);
            needAmountEdit.setText(totalAmount);
			break;
		}
	}

	final void clearFields() {
		stockNameView.setText("");
		quantityEdit.setText("");
		availableSharesView.setText("");
		neededSharesView.setText("");
		stockCodeEdit.setText("");
	}

	/**
	 * Uses the spinner's item id as an index into TradeSessionState.accounts, which matches
	 * because setupStockView fills the spinner in that same order. Element 0 goes out under "1021"
	 * and element 1 under "1019". Two empty strings come back when the spinner is unbound, which
	 * is always so in 303 mode, or when there are no accounts.
	 */
	final String[] getSelectedAccount() {
		String[] account;
		if (accountSpinner == null) {
			account = new String[]{"",""};
		} else {
			int i = (int) accountSpinner.getSelectedItemId();
			account = TradeSessionState.accounts.length == 0 ? new String[]{"",""} : TradeSessionState.accounts[i];
		}
		return account;
	}

	/**
	 * Returns empty in 303 mode, where stockCodeEdit is never bound, so 303 requests carry an
	 * empty "1036".
	 */
	final String getStockCodeText() {
		String text = "";
		if (this.stockCodeEdit != null) {
			text = this.stockCodeEdit.getText().toString();
		}

		return text;
	}

	/**
	 * Called after contracts change. 303 recomputes the amount fields, 306 wipes the stock form,
	 * and other marks do nothing.
	 */
	final void updateByMark() {
		switch (marginMark) {
		case 303:
			updateAmountFields();
			break;

		case 306:
			clearFields();
			break;
		}
	}

	/**
	 * Builds the message from escaped label text plus the current field values, and puts
	 * actionName into the title. 303 shows currency and repay amount; 306 shows account, code,
	 * name and quantity. Both buttons get the instance so their listeners can act on it.
	 */
	static void showConfirmDialog(MarEntrust2 entrust) {
		String message = null;
		if (entrust.marginMark == 303) {
			String currency = "\u5e01\u79cd\uff1a" + entrust.currencySpinner.getSelectedItem().toString() + "\n";
			String repay = "\u8fd8\u6b3e\u91d1\u989d\uff1a" + entrust.repayAmountEdit.getText().toString() + "\n";
			message = currency + repay;
		} else if (entrust.marginMark == 306) {
			String holder = "\u80a1\u4e1c\u5e10\u53f7\uff1a" + entrust.accountInfo[1] + "\n";
			String code = "\u80a1\u7968\u4ee3\u7801\uff1a" + entrust.stockCodeEdit.getText().toString() + "\n";
			String name = "\u80a1\u7968\u540d\u79f0\uff1a" + entrust.stockNameView.getText().toString() + "\n";
			String quantity = new StringBuilder(String.valueOf(entrust.actionName)).append("\u6570\u91cf\uff1a")
					.append(entrust.quantityEdit.getText().toString()).toString();
			message = new StringBuffer().append(holder).append(code).append(name).append(quantity).toString();
		}
		new AlertDialog.Builder(entrust).setTitle("\u60a8\u786e\u8ba4" + entrust.actionName + "\u5417\uff1f")
				.setMessage(message.toString()).setPositiveButton(R.string.confirm, new ConfirmClickListener(entrust))
				.setNegativeButton(R.string.cancel, new CancelClickListener(entrust)).show();
	}

	/**
	 * Binds the 306 layout and sets its labels. Listeners on the buttons, the account spinner and
	 * the code field receive this instance.
	 */
	private void setupStockView(String title) {
		setContentView(R.layout.trade_marentrust2_2);
		((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText(title);
		TextView label = (TextView) this.findViewById(R.id.TextView01);
		label.setText("\u80A1\u4E1C\u5E10\u53F7:\t");
		this.accountSpinner = (Spinner) this.findViewById(R.id.Spinner01);
		label = (TextView) this.findViewById(R.id.TextView02_1);
		label.setText("\u8BC1\u5238\u4EE3\u7801:\t");
		this.stockCodeEdit = (EditText) this.findViewById(R.id.EditText02);
		this.stockNameView = (TextView) this.findViewById(R.id.TextView02_2);
		label = (TextView) this.findViewById(R.id.TextView03_1);
		label.setText("\u53EF\u7528:\t");
		this.availableSharesView = (TextView) this.findViewById(R.id.TextView03_2);
		label = (TextView) this.findViewById(R.id.TextView03_3);
		label.setText("\u9700\u8FD8:\t");
		this.neededSharesView = (TextView) this.findViewById(R.id.TextView03_4);
		label = (TextView) this.findViewById(R.id.TextView04);
		label.setText("\u8FD8\u5238\u6570\u91CF:\t");
		this.quantityEdit = (EditText) this.findViewById(R.id.EditText04);
		Button operateButton = (Button) this.findViewById(R.id.operate_btn);
		operateButton.setOnClickListener(new ReturnStockOperateClickListener(this));
		Button clearButton = (Button) this.findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new ReturnStockClearClickListener(this));
		// Spinner labels are column 1 of each account row, kept in array order so a spinner
		// position is also the index into TradeSessionState.accounts.
		String[] accounts = new String[TradeSessionState.accounts.length];
		int i = 0;

		while (i < accounts.length) {
			accounts[i] = TradeSessionState.accounts[i][1];
			++i;
		}

		ArrayAdapter adapter = new ArrayAdapter(this, 17367048, accounts);
		adapter.setDropDownViewResource(17367049);
		this.accountSpinner.setVisibility(1);
		this.accountSpinner.setAdapter(adapter);
		this.accountSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));
		this.stockCodeEdit.addTextChangedListener(new StockCodeWatcher(this));
	}

	/**
	 * Clears only the three looked-up display fields; unlike clearFields it keeps the typed code
	 * and quantity.
	 */
	static void clearStockInfo(MarEntrust2 entrust) {
		entrust.stockNameView.setText("");
		entrust.availableSharesView.setText("");
		entrust.neededSharesView.setText("");
	}

	/**
	 * Reads the account fresh from the spinner instead of using accountInfo. Both branches send
	 * "12026" with the same account and code keys. 303 sends "1026"="5" with the typed repay
	 * amount in "1041"; 306 sends "1026"="6" with "1041"="0" and the quantity in "1040". Request
	 * id 4 routes the reply to the contract-number message in onResponse.
	 */
	static void submitEntrust(MarEntrust2 entrust) {
		TradeResult request = null;
		String[] selected = entrust.getSelectedAccount();
		entrust.stockCode = entrust.getStockCodeText();
		switch (entrust.marginMark) {
		case 303: {
			String repay = entrust.repayAmountEdit.getText().toString();
			request = TradeSessionState.newRequest("12026").put("1026", "5").put("1019", selected[1])
					.put("1021", selected[0]).put("1003", "").put("1036", entrust.stockCode).put("1041", repay)
					.put("1040", "").putInt("1028", 0).putInt("1558", 0);
			// repaying by contract sends the chosen contract numbers
			if (entrust.mode == 1) {
				request.put("1990", entrust.contractNos == null ? "" : entrust.contractNos);
			}
			break;
		}
		case 306: {
			String quantity = entrust.quantityEdit.getText().toString();
			request = TradeSessionState.newRequest("12026").put("1026", "6").put("1019", selected[1])
					.put("1021", selected[0]).put("1003", "").put("1036", entrust.stockCode).put("1041", "0")
					.put("1040", quantity).putInt("1558", 0);
			break;
		}
		default:
			break;
		}
		TradePacket[] packets = {new TradePacket(request.build())};
		entrust.sendRequest(new RequestTask(packets, 21000, entrust.responseHandler), 4);
	}

    @Override
    public final void initData() {
        // The extras supply the mark, an optional stock code and an optional account; onResponse
        // later uses the account to preselect the spinner.
        Bundle bundle = getIntent().getExtras();
        marginMark = bundle.getInt("margin_trading_mark");
        stockCode = bundle.getString("scode");
        account = bundle.getString("saccount");
        String title = MarginTradeInfo.getTitle(marginMark);
        String actionNames[] = MarginTradeInfo.getActionNames(marginMark);
        // Element 0 appears in the dialog title and quantity label; element 1 is kept in
        // actionCode.
        actionName = actionNames[0];
        actionCode = actionNames[1];
        // The 303 form has a one-entry currency spinner and a two-entry repay-type spinner. Its
        // needed-amount and available-funds fields are disabled, so only onResponse and
        // updateAmountFields write them.
        if (marginMark == 303) {
            setContentView(R.layout.trade_marentrust2_1);
            ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText(title);
            TextView textview = (TextView) findViewById(R.id.TextView01);
            textview.setText("\u5E01\u79CD");
            currencySpinner = (Spinner) findViewById(R.id.Spinner01);
            String as[] = {"\u4EBA\u6C11\u5E01"};
            ArrayAdapter arrayadapter = new ArrayAdapter(this, 0x1090008, as);
            arrayadapter.setDropDownViewResource(0x1090009);
            currencySpinner.setAdapter(arrayadapter);
            currencySpinner.setOnItemSelectedListener(new CurrencySelectedListener(this));
            ((TableRow) findViewById(R.id.tablerow_type)).setVisibility(View.VISIBLE);
            repayTypeSpinner = (Spinner) findViewById(R.id.Spinner02);
            String as1[] = {"\u6309\u91D1\u989D\u8FD8\u6B3E", "\u6309\u7B14\u8FD8\u6B3E"};
            LinearLayout linearlayout = (LinearLayout) findViewById(R.id.layout_selecttype);
            ArrayAdapter arrayadapter1 = new ArrayAdapter(this, 0x1090008, as1);
            arrayadapter1.setDropDownViewResource(0x1090009);
            repayTypeSpinner.setAdapter(arrayadapter1);
            repayTypeSpinner.setOnItemSelectedListener(new RepayTypeSelectedListener(this, linearlayout));
            selectContractButton = (Button) findViewById(R.id.select_contract);
            selectContractButton.setOnClickListener(new SelectContractClickListener(this));
            TextView textview1 = (TextView) findViewById(R.id.TextView02);
            textview1.setText("\u9700\u8FD8\u91D1\u989D:\t");
            needAmountEdit = (EditText) findViewById(R.id.EditeText02);
            needAmountEdit.setEnabled(false);
            TextView textview2 = (TextView) findViewById(R.id.TextView03);
            textview2.setText("\u53EF\u7528\u8D44\u91D1:\t");
            availableFundsEdit = (EditText) findViewById(R.id.EditeText03);
            availableFundsEdit.setEnabled(false);
            TextView textview3 = (TextView) findViewById(R.id.TextView04);
            textview3.setText("\u8FD8\u6B3E\u91D1\u989D:\t");
            repayAmountEdit = (EditText) findViewById(R.id.EditeText04);
            Button button = (Button) findViewById(R.id.operate_btn);
            button.setOnClickListener(new RepayOperateClickListener(this));
            Button button1 = (Button) findViewById(R.id.clear_btn);
            button1.setOnClickListener(new RepayClearClickListener(this));
        } else if (marginMark == 306) {
            setupStockView(title);
        }
    }

	/**
	 * Sends a "12124" query with id 3 and refreshes accountInfo and stockCode first, so the
	 * confirm dialog and the reply match what was queried. The 303 and 306 branches differ only in
	 * "1026" ("5" versus "6").
	 */
	public final void requestStockInfo() {
		accountInfo = getSelectedAccount();
		TradeResult tradeResult = null;
		stockCode = getStockCodeText();
        // Nulls become an empty string so the request always carries a "1041" value.
        amount = amount == null ? "" : amount;
        switch (marginMark) {
        case 303:
        	tradeResult = TradeSessionState.newRequest("12124")
			.put("1019", accountInfo[1]).put("1021", accountInfo[0]).put("1036", stockCode)
			.put("1041", amount).put("1026", "5");
        	break;
        case 306:
        	// Reads the edit directly; in 306 mode stockCodeEdit is bound, so this matches
        	// getStockCodeText.
        	stockCode = stockCodeEdit.getText().toString();
        	tradeResult = TradeSessionState.newRequest("12124")
			.put("1019", accountInfo[1]).put("1021", accountInfo[0]).put("1036", stockCode)
			.put("1041", amount).put("1026", "6");
        	break;
        }
        TradePacket[] packets = new TradePacket[]{
                new TradePacket(tradeResult.build())};
        this.sendRequest(new RequestTask(packets, 21000, responseHandler), 3);
    }

    @Override
    public final void onResponse(ResponseData response) {
        // Responses with id -1369 or without packets are ignored. Otherwise only the first packet
        // is decoded.
        TradePacket[] packets = response.getPackets();
        if (response.getRequestId() != -1369 && packets != null) {
        	TradeResult result = TradeResult.parse(PacketCodec.decode(packets[0].getData()));
        	// 2: stock lookup, 3: stock info, 4: entrust submission
        	if (response.getRequestId() == 2) {
        		if (!result.isSuccess()) {
        			showError(result.getMessage());
        			return;
        		}

        		if (result.getRowCount() == 0) {
        			return;
        		}

        		// Example: accounts [["A","x","0"],["B","y","0"],["B","z","1"]] with type "B"
        		// select index 1 and then index 2, and the loop stops at 2 because its flag is
        		// "1". With no flagged row, the last row of that type stays selected.
        		String accountType = result.getValue(0, "1021");
        		int count = TradeSessionState.accounts.length;

        		// among accounts of the matching type, one flagged "1" wins
        		for (int i = 0; i < count; i++) {
        			if (TradeSessionState.accounts[i][0].equals(accountType)) {
        				String flag = TradeSessionState.accounts[i][2];
        				if (flag != null && flag.equals("1")) {
        					this.accountSpinner.setSelection(i);
        					break;
        				}

        				this.accountSpinner.setSelection(i);
        			}
        		}

        		// An account passed in the intent overrides the type match when its number equals
        		// column 1 of some row; if none matches, the type-based choice stands.
        		if (this.account != null && !this.account.equals("")) {
        			for (int i = 0; i < TradeSessionState.accounts.length; i++) {
        				if (this.account.equals(TradeSessionState.accounts[i][1])) {
        					this.accountSpinner.setSelection(i);
        					break;
        				}
        			}
        		}

        		// In 306 mode a successful lookup goes straight into an info request, so the
        		// available and needed counts follow the account chosen above.
        		this.stockNameView.setText(result.getValue(0, "1037"));
        		if (this.marginMark == 306) {
        			this.requestStockInfo();
        		}
        		return;
        	} else if (response.getRequestId() == 3) {
        		if (!result.isSuccess()) {
        			this.showError(result.getMessage());
        			return;
        		}

        		String value;
        		String needed;
        		switch (this.marginMark) {
        			case 303:
        				// In 303 mode the reply fills available funds from "1462" and the needed
        				// amount from "1568", and also saves that amount as defaultAmount.
        				value = result.getValue(0, "1462");
        				this.availableFundsEdit.setText(value);
        				value = result.getValue(0, "1568");
        				this.needAmountEdit.setText(value);
        				this.defaultAmount = value;
        				break;
        			case 306:
        				value = result.getValue(0, "1462");
        				this.availableSharesView.setText(value);
        				value = result.getValue(0, "1463");
        				needed = value;
        				// In 306 mode the needed count comes from "1463" and falls back to "1568"
        				// when the reply has no "1463" value.
        				if (value == null) {
        					needed = result.getValue(0, "1568");
        				}

        				this.neededSharesView.setText(needed);
        		}
        	} else if (response.getRequestId() == 4) {
        		if (!result.isSuccess()) {
        			this.showError(result.getMessage());
        			return;
        		}

        		// A successful submission shows the "1042" value from the first row inside the
        		// fixed message text.
        		String contractNo = result.getValue(0, "1042");
        		this.showMessage("\u3000\u3000\u59D4\u6258\u8BF7\u6C42\u63D0\u4EA4\u6210\u529F\u3002\u5408\u540C\u53F7\u4E3A\uFF1A" + contractNo);
        	}
        }
    }

	/**
	 * Sends the code lookup "11102" with id 2; onResponse uses the reply to pick the account and
	 * show the stock name.
	 */
	public final void queryStockCode(String code) {
		TradeResult request = TradeSessionState.newRequest("11102").put("1003", "0").put("1036", code)
				.put("1552", "1");
		TradePacket[] packets = {new TradePacket(request.build())};
		sendRequest(new RequestTask(packets, 21000, responseHandler), 2);
	}

}
