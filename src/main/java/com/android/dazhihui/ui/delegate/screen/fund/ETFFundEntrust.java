/*
 * The page's kind is fixed once in initCategory from the label passed as name_Mark, and that
 * number drives both the wording built in onCreateView and field 1026 of every request, so
 * initCategory must run before the view is built. Typing a code runs the lookup, whose reply fills
 * the fund name and available quantity. Confirming shows a dialog before the order is sent. Both
 * replies reach handleResponse, which tells them apart by comparing the request with the two
 * stored requests, and each request carries the stock account selected in the dropdown at that
 * moment.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

import java.util.ArrayList;

/**
 * ETF creation and redemption order page (one page per kind, told apart by "name_Mark": single
 * market, cross market, cross border and currency ETFs, each buy (申购) or sell (赎回), and the
 * cash subscription). A full six-digit code asks the ETF functions of the trade (12433) for the
 * fund's name and the quantity the account may order; confirming sends the order (12427) with the
 * operation in field 1026, the stock account, code and quantity, and reports its contract number.
 */
public class ETFFundEntrust extends DelegateBaseFragment {
    /**
     * Function numbers of the trade: the lookup of fund name and available quantity, and the order
     * itself.
     */
    private static final String FUNC_QUERY = "12433";
    private static final String FUNC_ENTRUST = "12427";

    /**
     * 1 to 9 from operationOf, or 0 when the label matches no ETF kind; it is sent as field 1026
     * and tested by isBuy.
     */
    private int mOperation;
    private String mTitle = "";
    private DropDownEditTextView mSpAccount;
    private TextView mTvFundName;
    private TextView mTvCan;
    private EditText mCodeEdit;
    private EditText mAmountEdit;
    /**
     * Kept so handleResponse can tell the replies apart; each send replaces the stored request, so
     * a reply to an older request matches neither field and is ignored.
     */
    private TradeNioRequest mQueryRequest;
    private TradeNioRequest mEntrustRequest;

    @Override
    public void initCategory() {
        // Without arguments or a label, the title stays empty and the operation comes out as 0.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("name_Mark") != null) {
            mTitle = bundle.getString("name_Mark");
        }
        mOperation = operationOf(mTitle);
    }

    /** The operation of the page: its place among the ETF kinds (1 to 9), 0 when unknown. */
    private int operationOf(String name) {
        // These labels are in the same order as the ENTRUSTS table of ETFFundMenu, so the
        // operation equals the id_Mark there: the cross-market sell label, at index 5, yields
        // operation 6.
        int[] labels = {R.string.ETFFundMenu_SingleMarketBuy, R.string.ETFFundMenu_SingleMarketSell,
                R.string.ETFFundMenu_CurrencyBuy, R.string.ETFFundMenu_CurrencySell,
                R.string.ETFFundMenu_CrossMarketBuy, R.string.ETFFundMenu_CrossMarketSell,
                R.string.ETFFundMenu_CrossBorderBuy, R.string.ETFFundMenu_CrossBorderSell,
                R.string.ETFFundMenu_CashRG};
        for (int i = 0; i < labels.length; i++) {
            if (getString(labels[i]).equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Buy kinds (and the cash subscription) are odd; sell kinds are even. */
    private boolean isBuy() {
        // Operation 0, from an unknown label, is even, so such a page shows the redemption
        // wording.
        return mOperation % 2 == 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_loffund_entrust, container, false);
        mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
        mTvFundName = (TextView) mRootView.findViewById(R.id.tv_fundName);
        mCodeEdit = (EditText) mRootView.findViewById(R.id.if_tx2);
        mTvCan = (TextView) mRootView.findViewById(R.id.tv_can);
        mAmountEdit = (EditText) mRootView.findViewById(R.id.if_tx3);
        TextView operateText = (TextView) mRootView.findViewById(R.id.if_name3);
        Button confirm = (Button) mRootView.findViewById(R.id.if_btn);
        // The all-amount button of the shared layout is hidden; the limit label, quantity label,
        // hint, button text and button color all follow isBuy.
        mRootView.findViewById(R.id.btn_allBack).setVisibility(View.GONE);
        ((TextView) mRootView.findViewById(R.id.limitText)).setText(isBuy() ? "可申购" : "可赎回");
        operateText.setText(isBuy() ? "申购数量" : "赎回数量");
        mAmountEdit.setHint(isBuy() ? "请输入申购数量" : "请输入赎回数量");
        confirm.setText(mTitle);
        confirm.setBackgroundResource(isBuy() ? R.drawable.btn_new_red_selector : R.drawable.btn_new_blue_selector);

        // Each entry shows the account type name and the account number, in the order of
        // STOCK_ACCOUNTS, so a dropdown position is also an index into that array, which
        // getStockAccount relies on.
        ArrayList<String> accounts = new ArrayList<String>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (String[] account : TradeHelper.STOCK_ACCOUNTS) {
                accounts.add(TradeHelper.getAccountType(account[0]) + " " + account[1]);
            }
        }
        mSpAccount.setEditable(false);
        mSpAccount.setDropDownListData(accounts, 0, true);
        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the previous lookup result, and the query runs only when the
                // code is exactly six characters long; at any other length the two fields stay
                // blank.
                mTvFundName.setText("");
                mTvCan.setText("");
                if (s.length() == 6) {
                    sendQuery();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmEntrust();
            }
        });
        // The code is set after the watcher is attached, so a preset six-character code runs the
        // lookup at once.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("codes") != null) {
            mCodeEdit.setText(bundle.getString("codes"));
        }
        return mRootView;
    }

    /**
     * Returns the type and number of the selected account, or two empty strings when there are no
     * accounts or the position is out of range, so requests still go out with blank account
     * fields.
     */
    private String[] getStockAccount() {
        int index = mSpAccount.getSelectedItemPosition();
        if (TradeHelper.STOCK_ACCOUNTS == null || index < 0 || index >= TradeHelper.STOCK_ACCOUNTS.length) {
            return new String[]{"", ""};
        }
        return TradeHelper.STOCK_ACCOUNTS[index];
    }

    private void sendQuery() {
        // Does nothing without a login; otherwise it sends the operation, account type (1021),
        // account number (1019) and code (1036).
        if (!TradeHelper.hasLogined()) {
            return;
        }
        String[] account = getStockAccount();
        DataHolder holder = TradeHelper.getDataHolder(FUNC_QUERY)
                .setString("1026", String.valueOf(mOperation))
                .setString("1021", account[0])
                .setString("1019", account[1])
                .setString("1036", mCodeEdit.getText().toString());
        mQueryRequest = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
        registRequestListener(mQueryRequest);
        sendRequest(mQueryRequest, true);
    }

    private void confirmEntrust() {
        final String code = mCodeEdit.getText().toString();
        final String amount = mAmountEdit.getText().toString();
        // Only lengths are checked: any code of six or more characters passes, and the amount is
        // sent exactly as typed.
        if (code.length() < 6) {
            promptTrade("请输入完整代码");
            return;
        }
        if (amount.length() == 0) {
            promptTrade(isBuy() ? "请输入申购数量" : "请输入赎回数量");
            return;
        }
        // The account is read when the dialog is built and captured for the confirm callback, so
        // changing the dropdown while the dialog is open does not change the order.
        final String[] account = getStockAccount();
        ArrayList<String[]> content = new ArrayList<String[]>();
        content.add(new String[]{"股东账号", account[1]});
        content.add(new String[]{"基金代码", code});
        // Shows whatever the lookup put in the name field, which is blank if the reply has not
        // arrived or had no rows.
        content.add(new String[]{"基金名称", mTvFundName.getText().toString()});
        content.add(new String[]{isBuy() ? "申购数量" : "赎回数量", amount});
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(mTitle + "确认");
        dialog.setTableContent(content);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrust(account, code, amount);
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    private void sendEntrust(String[] account, String code, String amount) {
        // Login is checked again at send time; without it, the confirmed order is dropped with no
        // message.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder(FUNC_ENTRUST)
                .setString("1026", String.valueOf(mOperation))
                .setString("1021", account[0])
                .setString("1019", account[1])
                .setString("1036", code)
                .setString("1040", amount);
        mEntrustRequest = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
        registRequestListener(mEntrustRequest);
        sendRequest(mEntrustRequest, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (!(response instanceof TradeNioResponse)) {
            return;
        }
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Replies whose pack fails TradePack.existDB are dropped before either branch below.
        if (!TradePack.existDB(pack, getActivity())) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(pack.getData());
        if (request == mQueryRequest) {
            // A successful lookup with no rows leaves the name and quantity blank without a
            // message; only a failed reply is shown to the user.
            if (holder.isOK() && holder.getRowCount() > 0) {
                mTvFundName.setText(holder.getString(0, "1037"));
                mTvCan.setText(holder.getString(0, "1078"));
            } else if (!holder.isOK()) {
                promptTrade(holder.getMessage());
            }
        } else if (request == mEntrustRequest) {
            if (holder.isOK()) {
                // Clearing the code also fires the watcher, which blanks the name and available
                // quantity, so the whole form is reset for the next order.
                mCodeEdit.setText("");
                mAmountEdit.setText("");
                // The contract number is read from field 1042 of the first row.
                promptTrade("委托请求提交成功。合同号为：" + holder.getString(0, "1042"));
            } else {
                promptTrade(holder.getMessage());
            }
        }
    }
}
