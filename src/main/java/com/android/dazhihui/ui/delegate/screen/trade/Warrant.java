/*
 * Drives a trading screen that submits exercise orders in one of two modes, chosen by the TYPE
 * extra: 0 for warrants, and 2 for an independent variant that also shows a tax row. Typing a full
 * six-character code starts a chain of requests. A 11102 lookup picks the matching account, market
 * and name; then mode 0 asks 11110 for the available count and usually 12444 for the price, while
 * mode 2 asks 22008 for price, name and count. In mode 2, quantity edits trigger a delayed 22000
 * tax query through the handler. Confirming shows a summary dialog and sends 12020 or 22002, and
 * handleResponse tells every reply apart by comparing it with the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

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
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.List;

public class Warrant extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Action codes kept in mCurrAction while a request is pending; handleTimeout reacts only to
     * ACTION_WARRANT, and handleResponse resets the field to -1 on every reply.
     */
    private static final int ACTION_DEALCOUNT = 11110;
    private static final int ACTION_NONE = -1;
    private static final int ACTION_QUERYPRICE = 11102;
    private static final int ACTION_WARRANT = 12020;
    /**
     * Intent extra key read in init; any value other than 0 gives the independent title, but only
     * 0 and 2 lead to a request after the lookup or on confirm.
     */
    public static final String TYPE = "TYPE";
    public static final int TYPE_INDEPENDENT = 2;
    public static final int TYPE_WARRANT = 0;
    /**
     * Account row used by the last send; sendStockPrice reads it without refreshing it, so it
     * depends on sendDealCount having set it first.
     */
    private String[] account;
    /**
     * Six-character code captured by CodeWatcher; sendQueryPrice and sendDealCount send this value
     * rather than re-reading the field.
     */
    private String code = "";
    private TextView mCanNum;
    private DzhHeader mCustomTitle;
    private int mCurrAction = -1;
    /**
     * Built on the thread that constructs the activity; message 1 is the debounced tax query
     * posted by QuantityWatcher.
     */
    private Handler mHandler = new TaxQueryHandler();
    private DropDownEditTextView mSpAccount;
    private EditText mStockCode;
    private AppCompatTextView mStockName;
    private EditText mStockNum;
    private EditText mStockPrice;
    /**
     * Selectable account rows, in the same order as the drop-down list. Column 0 is shown through
     * TradeHelper.getAccountType and sent as 1021, column 1 is shown after it and sent as 1019,
     * and column 2 is compared with "1" when a lookup picks a row.
     */
    private String[][] mStockAccounts = null;
    private EditText mTaxNum;
    /**
     * Market from the 11102 lookup; null or empty is sent as "0", and CodeWatcher nulls it
     * whenever the code is not six characters long.
     */
    private String market;
    /**
     * Price cached from the 12444 reply and sent by sendDealCount; every code edit resets it, so
     * the deal-count query that follows a lookup sends an empty price.
     */
    private String price = "";
    /**
     * Last request of each kind; handleResponse matches replies by reference equality, so a newer
     * send replaces the older one and the data of a late reply to the old request is ignored.
     */
    private TradeNioRequest request_11102;
    private TradeNioRequest request_11110;
    private TradeNioRequest request_12020;
    private TradeNioRequest request_12444;
    private TradeNioRequest request_22000;
    private TradeNioRequest request_22002;
    private TradeNioRequest request_22008;
    private TableRow tableRow_tax;
    /**
     * Set once in init from the TYPE extra; 0 is warrant mode and 2 is independent mode.
     */
    private int type_current = 0;

    /**
     * Runs queryTax for message 1 and ignores any other message code.
     */
    class TaxQueryHandler extends Handler {
        TaxQueryHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Warrant.this.queryTax();
            }
        }
    }

    class AccountChangeListener implements DropDownEditTextView.OnItemChangeListener {
        AccountChangeListener() {
        }

        /**
         * Choosing another account sends no request; the new row is only read at the next send
         * through getSelectedItemPosition.
         */
        @Override
        public void onItemChange(String item, int position) {
        }
    }

    class ConfirmClickListener implements View.OnClickListener {
        ConfirmClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The checks run in order: an empty code or quantity is reported first, then a code
            // shorter than six, then a missing price. The confirmation dialog opens only when all
            // of them pass.
            if (Warrant.this.mStockCode.getText().length() == 0 || Warrant.this.mStockNum.getText().length() == 0) {
                Warrant.this.showShortToast("　　行权代码、数量都必须填写。");
            } else if (Warrant.this.mStockCode.getText().length() != 6) {
                Warrant.this.showShortToast("　　行权代码须为完整 6 位。");
            } else if (Warrant.this.mStockPrice.getText().length() == 0) {
                Warrant.this.showShortToast("　　请输入行权价格。");
            } else {
                Warrant.this.isConfirm();
            }
        }
    }

    class CodeWatcher implements TextWatcher {
        CodeWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit clears the cached price, so the deal-count query for a new code starts
            // without the previous code's price.
            Warrant.this.price = "";
            // The length filter caps input at six characters. Typing the sixth digit therefore
            // sends 11102, while deleting one digit clears the market and every dependent field.
            if (s.length() == 6) {
                Warrant.this.code = s.toString();
                Warrant.this.sendQueryPrice();
                return;
            }
            Warrant.this.market = null;
            Warrant.this.mStockPrice.setText("");
            Warrant.this.mStockName.setText("");
            Warrant.this.mCanNum.setText("");
            // mTaxNum is bound only in independent mode and stays null in warrant mode.
            if (Warrant.this.mTaxNum != null) {
                Warrant.this.mTaxNum.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class QuantityWatcher implements TextWatcher {
        QuantityWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String code = Warrant.this.mStockCode.getText().toString();
            // Schedules only with a complete code and a non-empty quantity. Because pending
            // messages are removed first, only the last quick edit fires: typing 1, 0, 0 quickly
            // sends one query, for 100.
            if (!(TextUtils.isEmpty(code) || code.length() != 6 || s.length() <= 0)) {
                // Query the tax two seconds after the last quantity change
                Warrant.this.mHandler.removeMessages(1);
                Warrant.this.mHandler.sendEmptyMessageDelayed(1, 2000);
            }
        }
    }

    public void onCreateOptionMenu(Menu menu) {
    }

    @Override
    public void onOptionMenuSelect(int index) {
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        titleObj.style = 40;
        // Mode 0 gets the warrant title, and any other value gets the independent one.
        titleObj.mTitle = getResources().getString(this.type_current == 0 ? R.string.TradeMenu_Warrant : R.string.TradeMenu_Independent);
        titleObj.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // A header child tagged 0 closes the screen; other tags do nothing, and the click is never
        // reported as consumed.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        // Repaints the header after the base class has applied the new look.
        this.mCustomTitle.changeLookFace();
    }

    public void clean() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void getTitle(DzhHeader dzh) {
        this.mCustomTitle = dzh;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.trade_warrant);
        // Without extras the screen stays in warrant mode (0).
        Bundle bundle2 = getIntent().getExtras();
        if (bundle2 != null) {
            this.type_current = bundle2.getInt("TYPE", 0);
        }
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle.create(this, this);
        // Under flag 8617, rows whose column 0 is 9, 10, 17 or 21 are left out and the rest keep
        // their order; otherwise the shared array is used as it is.
        if (DzhConstCustom.getFlag() == 8617) {
            List<Integer> local1394 = new ArrayList<>();
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                if (!("9".equals(TradeHelper.STOCK_ACCOUNTS[i][0]) || "10".equals(TradeHelper.STOCK_ACCOUNTS[i][0]) || "17".equals(TradeHelper.STOCK_ACCOUNTS[i][0]) || "21".equals(TradeHelper.STOCK_ACCOUNTS[i][0]))) {
                    local1394.add(Integer.valueOf(i));
                }
            }
            this.mStockAccounts = new String[local1394.size()][];
            for (int i = 0; i < local1394.size(); i++) {
                this.mStockAccounts[i] = TradeHelper.STOCK_ACCOUNTS[((Integer) local1394.get(i)).intValue()];
            }
        } else {
            this.mStockAccounts = TradeHelper.STOCK_ACCOUNTS;
        }
        // Each label is the account type text, a space, then column 1, so a list position can
        // index mStockAccounts directly.
        List<String> datas = new ArrayList<>();
        if (this.mStockAccounts != null) {
            for (int i2 = 0; i2 < this.mStockAccounts.length; i2++) {
                datas.add(TradeHelper.getAccountType(this.mStockAccounts[i2][0]) + " " + this.mStockAccounts[i2][1]);
            }
        }
        this.mSpAccount = (DropDownEditTextView) findViewById(R.id.sp_account);
        this.mSpAccount.setEditable(false);
        // Starts with the first account selected, and the field cannot be typed into.
        this.mSpAccount.setDropDownListData(datas, 0, true);
        this.mSpAccount.setOnItemChangeListener(new AccountChangeListener());
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new ConfirmClickListener());
        this.mStockCode = (EditText) findViewById(R.id.et_code);
        this.mStockPrice = (EditText) findViewById(R.id.et_price);
        this.mStockNum = (EditText) findViewById(R.id.et_ava_count);
        this.mStockName = (AppCompatTextView) findViewById(R.id.tv_name);
        this.mCanNum = (TextView) findViewById(R.id.tv_can);
        // Only independent mode shows the tax row and watches the quantity; in warrant mode
        // tableRow_tax and mTaxNum stay null.
        if (this.type_current == 2) {
            this.tableRow_tax = (TableRow) findViewById(R.id.tableRow_tax);
            this.mTaxNum = (EditText) findViewById(R.id.warrant_et6);
            this.tableRow_tax.setVisibility(View.VISIBLE);
            this.mStockNum.addTextChangedListener(new QuantityWatcher());
        }
        // The six-character cap makes reaching length six the only trigger for a lookup in
        // CodeWatcher.
        this.mStockCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.mStockCode.addTextChangedListener(new CodeWatcher());
    }

    public void setCode(String code) {
        // Setting the text fires CodeWatcher, so a six-character code starts the lookup chain at
        // once.
        this.mStockCode.setText(code);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Resetting on every reply means handleTimeout prompts only while an order submission is
        // still unanswered.
        this.mCurrAction = -1;
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // An empty pack is reported only for a warrant order, with a prompt to check today's
        // orders; for any other request it is dropped silently.
        if (pack == null) {
            if (request == this.request_12020) {
                promptTrade("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
                return;
            }
            return;
        }
        DataHolder data = DataHolder.getFrom(pack.getData());
        if (request == this.request_11102) {
            // The result of isOK is not used here, so only an empty result stops the chain.
            data.isOK();
            if (data.getRowCount() == 0) {
                return;
            }
            String account = data.getString(0, "1021");
            int len = this.mStockAccounts.length;
            // Every row whose column 0 equals the returned 1021 value is selected in turn, and a
            // match whose column 2 is "1" ends the scan. Example: matches at rows 1 and 3, with
            // column 2 of "0" and "1", leave row 3 selected; matches at rows 1 and 3 with column 2
            // "1" at row 1 leave row 1 selected.
            for (int i = 0; i < len; i++) {
                if (this.mStockAccounts[i][0].equals(account)) {
                    String str = this.mStockAccounts[i][2];
                    if (str == null || !str.equals("1")) {
                        this.mSpAccount.setDropDownListData(this.mSpAccount.getDataList(), i, true);
                    } else {
                        this.mSpAccount.setDropDownListData(this.mSpAccount.getDataList(), i, true);
                        break;
                    }
                }
            }
            this.market = data.getString(0, "1003");
            this.mStockName.setText(data.getString(0, "1037"));
            // The mode chooses the next request: 11110 for warrants, 22008 for independent mode.
            if (this.type_current == 0) {
                sendDealCount();
                return;
            } else if (this.type_current == 2) {
                queryIndependentMsg();
                return;
            } else {
                return;
            }
        } else if (request == this.request_22000) {
            // The tax reply fills the tax field from the first row; an error reply shows its
            // message instead.
            if (data.isOK()) {
                if (data.getRowCount() > 0) {
                    this.mTaxNum.setText(data.getString(0, "3249"));
                    return;
                }
                return;
            }
            promptTrade(data.getMessage());
        } else if (request == this.request_22002) {
            // The form is cleared before the result is checked, so it is emptied whether or not
            // the order succeeded; success shows field 1042 of the first row.
            clearAllData();
            if (data.isOK()) {
                promptTrade("委托请求提交成功。合同号为：" + data.getString(0, "1042"), true);
            } else {
                promptTrade(data.getMessage());
            }
        } else if (request == this.request_22008) {
            // The independent-mode reply fills price, name and available count from the first row.
            if (data.isOK()) {
                if (data.getRowCount() > 0) {
                    this.mStockPrice.setText(data.getString(0, "2294"));
                    this.mStockName.setText(data.getString(0, "1037"));
                    this.mCanNum.setText(data.getString(0, "1462"));
                    return;
                }
                return;
            }
            promptTrade(data.getMessage());
        } else if (request == this.request_11110) {
            // An empty deal-count reply blanks the count, but the price request below is still
            // sent.
            if (data.getRowCount() == 0) {
                this.mCanNum.setText("");
            } else {
                this.mCanNum.setText(data.getString(0, "1061"));
                String accountType = data.getString(0, "1019");
                // Under flag 8647 the price comes from this reply, and the separate 12444 request
                // below is skipped.
                if (DzhConstCustom.getFlag() == 8647) {
                    String price = data.getString(0, "2294");
                    TextView textView = this.mStockPrice;
                    if (price == null) {
                        price = "";
                    }
                    textView.setText(price);
                }
                // When the returned 1019 value differs from column 1 of the selected row, the
                // first row whose column 1 matches is selected; with no match the selection stays
                // as it is.
                if (accountType != null && this.mStockAccounts.length > 0 && !accountType.equals(this.mStockAccounts[this.mSpAccount.getSelectedItemPosition()][1])) {
                    for (int i2 = 0; i2 < this.mStockAccounts.length; i2++) {
                        if (accountType.equals(this.mStockAccounts[i2][1])) {
                            this.mSpAccount.setDropDownListData(this.mSpAccount.getDataList(), i2, true);
                            break;
                        }
                    }
                }
            }
            if (DzhConstCustom.getFlag() != 8647) {
                sendStockPrice();
            }
        } else if (request == this.request_12020) {
            // As with 22002, the form is cleared whatever the outcome.
            clearAllData();
            if (data.isOK()) {
                promptTrade("委托请求提交成功。合同号为：" + data.getString(0, "1042"), true);
            } else {
                promptTrade(data.getMessage());
            }
        } else if (request == this.request_12444) {
            if (data.isOK()) {
                // The price is cached for later deal-count queries as well as shown.
                this.price = data.getString(0, "1041");
                this.mStockPrice.setText(this.price);
            } else {
                promptTrade(data.getMessage());
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // The loading dialog is dismissed on every timeout; only an unanswered warrant order gets
        // a prompt, because its outcome is unknown.
        getLoadingDialog().dismiss();
        if (this.mCurrAction == ACTION_WARRANT) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
        }
        this.mCurrAction = -1;
    }

    private void prmptExecption(String msg) {
        // Posts the prompt through runOnUiThread, so it is shown on the UI thread whichever thread
        // calls this.
        final String txt = msg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Warrant.this.promptTrade(txt);
            }
        });
    }

    private void isConfirm() {
        DialogModel dm = DialogModel.create();
        // The summary rows use the current field text; the tax row appears only in independent
        // mode.
        dm.add("账号:", this.mSpAccount.getCurrentItem());
        dm.add("代码:", this.mStockCode.getText().toString());
        dm.add("名称:", this.mStockName.getText().toString());
        dm.add("价格:", this.mStockPrice.getText().toString());
        dm.add("数量:", this.mStockNum.getText().toString());
        if (this.type_current == 2) {
            dm.add("应缴税额:", this.mTaxNum.getText().toString());
        }
        BaseDialog dlg = new BaseDialog();
        dlg.setTitle("是否行权?");
        dlg.setTableContent(dm.getTableList());
        // Confirm sends the order for the current mode; for a mode other than 0 or 2 nothing is
        // sent.
        dlg.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (Warrant.this.type_current == 0) {
                    Warrant.this.sendWarrant();
                } else if (Warrant.this.type_current == 2) {
                    Warrant.this.sendIndependent();
                }
            }
        });
        // Cancel keeps the code and price but clears the quantity and tax, so the next confirm
        // needs a new quantity.
        dlg.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                Warrant.this.clearQuantity();
            }
        });
        dlg.show(this);
    }

    private void clearAllData() {
        this.mStockCode.setText("");
        this.mStockPrice.setText("");
        this.mStockNum.setText("");
        this.mStockName.setText("");
        this.mCanNum.setText("");
        if (this.mTaxNum != null) {
            this.mTaxNum.setText("");
        }
    }

    private void clearQuantity() {
        this.mStockNum.setText("");
        if (this.mTaxNum != null) {
            this.mTaxNum.setText("");
        }
    }

    /**
     * With no accounts it returns two empty strings, so callers can still read columns 0 and 1;
     * otherwise it returns the selected row array itself.
     */
    private String[] getStockAccount() {
        int position = this.mSpAccount.getSelectedItemPosition();
        if (this.mStockAccounts.length == 0) {
            return new String[]{"", ""};
        }
        return this.mStockAccounts[position];
    }

    public void sendWarrant() {
        // Marks the order as pending, so a timeout prompts the user to check the order list.
        this.mCurrAction = ACTION_WARRANT;
        this.account = getStockAccount();
        String warCodestr = this.mStockCode.getText().toString();
        String warCodeprice = this.mStockPrice.getText().toString();
        String warCodenum = this.mStockNum.getText().toString();
        // A null market is sent as "0"; code, price and quantity go out as typed, after the checks
        // in ConfirmClickListener.
        TradePack[] pack = new TradePack[]{new TradePack(TradeHelper.getDataHolder("12020").setString("1021", this.account[0]).setString("1019", this.account[1]).setString("1003", this.market == null ? "0" : this.market).setString("1036", warCodestr).setString("1041", warCodeprice).setString("1040", warCodenum).getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(pack);
        this.request_12020 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(tradeNioRequest, true);
    }

    /**
     * Unlike sendWarrant it leaves mCurrAction unchanged, so a timeout only dismisses the loading
     * dialog.
     */
    public void sendIndependent() {
        this.account = getStockAccount();
        String warCodestr = this.mStockCode.getText().toString();
        String warCodenum = this.mStockNum.getText().toString();
        String warCodeprice = this.mStockPrice.getText().toString();
        // An empty or null market is sent as "0"; 1552 and 9006 go out empty and 2315 as 0, as in
        // the other independent-mode requests.
        TradeNioRequest tradeNioRequest = new TradeNioRequest(new TradePack[]{new TradePack(TradeHelper.getDataHolder("22002").setString("1021", this.account[0]).setString("1019", this.account[1]).setString("1036", warCodestr).setString("1040", warCodenum).setString("1041", warCodeprice).setString("1552", "").setString("9006", "").setString("1003", TextUtils.isEmpty(this.market) ? "0" : this.market).setInt("2315", 0).getData())});
        this.request_22002 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(tradeNioRequest, true);
    }

    /**
     * Runs from the handler two seconds after the last quantity edit. It sends the code, column 0
     * of the account and the quantity, but not column 1 or the market.
     */
    public void queryTax() {
        this.account = getStockAccount();
        String warCodenum = this.mStockNum.getText().toString();
        String warCodestr = this.mStockCode.getText().toString();
        DataHolder dataHolder = TradeHelper.getDataHolder("22000");
        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.setString("1036", warCodestr).setString("1021", this.account[0]).setString("1040", warCodenum).setString("1552", "").setString("9006", "").setInt("2315", 0).getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(pack);
        this.request_22000 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(tradeNioRequest, false);
    }

    /**
     * Called from the lookup reply, after the account has been picked there, so it reads the
     * updated selection.
     */
    public void queryIndependentMsg() {
        this.account = getStockAccount();
        String code = this.mStockCode.getText().toString();
        TradeNioRequest tradeNioRequest = new TradeNioRequest(new TradePack[]{new TradePack(TradeHelper.getDataHolder("22008").setString("1021", this.account[0]).setString("1019", this.account[1]).setString("1036", code).setString("1552", "").setString("9006", "").setInt("2315", 0).getData())});
        this.request_22008 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(tradeNioRequest, true);
    }

    public void sendStockPrice() {
        // Uses the account cached by the preceding sendDealCount, not the current selection.
        TradePack[] pack = new TradePack[]{new TradePack(TradeHelper.getDataHolder("12444").setString("1021", this.account[0]).setString("1019", this.account[1]).setString("1036", this.mStockCode.getText().toString()).getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(pack);
        this.request_12444 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(tradeNioRequest, true);
    }

    public void sendDealCount() {
        this.mCurrAction = ACTION_DEALCOUNT;
        this.account = getStockAccount();
        // The code comes from the cached field; the price is usually empty at this point, because
        // each code edit clears it.
        TradePack[] pack = new TradePack[]{new TradePack(TradeHelper.getDataHolder("11110").setString("1021", this.account[0]).setString("1019", this.account[1]).setString("1003", this.market == null ? "0" : this.market).setString("1036", this.code).setString("1041", this.price == null ? "" : this.price).setString("1026", "12").setString("1078", "0").setString("1247", "0").getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(pack);
        this.request_11110 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(tradeNioRequest, true);
    }

    public void sendQueryPrice() {
        this.mCurrAction = ACTION_QUERYPRICE;
        // The market is sent as "0", and the actual market is read from the 1003 field of the
        // reply.
        TradeNioRequest tradeNioRequest = new TradeNioRequest(new TradePack[]{new TradePack(TradeHelper.getDataHolder("11102").setString("1003", "0").setString("1036", this.code).getData())});
        this.request_11102 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(tradeNioRequest, true);
    }
}
