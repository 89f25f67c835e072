/*
 * A fragment that holds the order form for one of four bond operations, chosen by the "type"
 * argument: financing, inbound transfer, outbound transfer or securities lending. Entering a
 * six-character code sends a quote request. Its response picks the shareholder account, fills in
 * the name and price, and then asks for the available quantity, which fills the maximum-count
 * field. Confirm shows a prompt and then sends either request 11116 or request 12462.
 * handleResponse tells replies apart by comparing them with the request fields, so only the most
 * recent request of each kind is recognised.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class BondEntrust extends DelegateBaseFragment implements
        View.OnClickListener {

    /**
     * Lot size for the fraction buttons: a divided quantity is rounded down to a multiple of 100.
     */
    private static final int COUNT_UNIT = 100;

    private DropDownEditTextView spAccount;

    private EditText etCode;
    private EditText etCount;
    private EditText etPrice;

    private Button btnConfirm;
    private Button btnCancel;

    private TextView tvAvaCount;
    private TextView tvCodeName;

    private TextView tvPrice;
    private TextView tvNum;

    private Button btnAll, btnhalf, btnThird, btnFourth;

    private String market;

    private String account = "";
    private String accountType = "";
    /**
     * Account rows are read as [type, account number, default flag]. The array reference is taken
     * once, when the fragment is created.
     */
    private String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
    // 当前委托方式
    private int curEntrustType = 0;
    /**
     * Chooses which quote price key getPrice tries first. Only type 2 (outbound) sets it to false.
     */
    private boolean isBuy;

    private TextView tvCount;
    /**
     * Sent with the available-quantity query under key 1026. It stays null if the type is not 0 to
     * 3.
     */
    private String bizType1026;

    private TextView tvDay;

    /**
     * Each request field keeps the last request sent of its kind. handleResponse matches replies
     * by identity against these, so a reply to an older request of the same kind is ignored.
     */
    private TradeNioRequest request_hq = null;
    private TradeNioRequest request_ava_count = null;
    private TradeNioRequest request_11116 = null;
    private TradeNioRequest request_12462 = null;

    private View mRootView;
    private LinearLayout ll_days;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout must be inflated before initView and registerListener, because both look up
        // views through mRootView.
        mRootView = inflater.inflate(R.layout.trade_bond_entrust, container,
                false);
        initView();
        registerListener();
        return mRootView;
    }

    /**
     * Reads the entrust type from the arguments (0 if absent), binds the views, sets the labels
     * for the type and fills the account dropdown.
     */
    private void initView() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            curEntrustType = bundle.getInt("type", 0);
        }

        spAccount = (DropDownEditTextView) mRootView
                .findViewById(R.id.sp_account);

        etCode = (EditText) mRootView.findViewById(R.id.et_code);
        etCount = (EditText) mRootView.findViewById(R.id.et_num);
        etPrice = (EditText) mRootView.findViewById(R.id.et_price);

        tvAvaCount = (TextView) mRootView.findViewById(R.id.tv_ava_count);
        tvPrice = (TextView) mRootView.findViewById(R.id.tv_price);
        tvNum = (TextView) mRootView.findViewById(R.id.tv_num);
        tvCount = (TextView) mRootView.findViewById(R.id.tv_count);
        tvCodeName = (TextView) mRootView.findViewById(R.id.tv_name);

        btnAll = (Button) mRootView.findViewById(R.id.btn_all);
        btnhalf = (Button) mRootView.findViewById(R.id.btn_half);
        btnThird = (Button) mRootView.findViewById(R.id.btn_third);
        btnFourth = (Button) mRootView.findViewById(R.id.btn_fourth);

        btnConfirm = (Button) mRootView.findViewById(R.id.btn_confirm);
        btnCancel = (Button) mRootView.findViewById(R.id.btn_cancel);
        ll_days = (LinearLayout) mRootView.findViewById(R.id.ll_days);
        tvDay = (TextView) mRootView.findViewById(R.id.tv_day);


        // Types 0 to 3 each set isBuy, the business code for the quantity query and the field
        // captions. Any other value leaves isBuy false, bizType1026 null and the layout's captions
        // unchanged.
        if (curEntrustType == 0) {
            isBuy = true;
            bizType1026 = "80";
            // 融资
            tvPrice.setText("融资价格");
            tvNum.setText("融资数量");
            tvAvaCount.setText("最大可融");
        } else if (curEntrustType == 3) {
            isBuy = true;
            bizType1026 = "81";
            // 融券
            tvPrice.setText("融券价格");
            tvNum.setText("融券数量");
            tvAvaCount.setText("最大可融");
        } else if (curEntrustType == 2) {
            isBuy = false;
            bizType1026 = "39";
            // 出库
            tvPrice.setText("出库价格");
            tvNum.setText("出库数量");
            tvAvaCount.setText("最大可出");

        } else if (curEntrustType == 1) {
            isBuy = true;
            bizType1026 = "38";
            // 入库
            tvPrice.setText("入库价格");
            tvNum.setText("入库数量");
            tvAvaCount.setText("最大可入");
        }

        // The account field can only be chosen from the list, not typed into.
        spAccount.setEditable(false);
        spAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String label, int position) {
                // A null label is ignored. Otherwise the account and type are taken from the row
                // at the same position in TradeHelper.STOCK_ACCOUNTS.
                if (label == null) {
                    return;
                }
                /* 切换账号 */
                account = TradeHelper.STOCK_ACCOUNTS[position][1];
                accountType = TradeHelper.STOCK_ACCOUNTS[position][0];
            }
        });

        // Each dropdown label is the readable account type name, a space, then the account number.
        // handleResponse later searches for these two parts to select the matching row.
        List<String> items = new ArrayList<String>();
        if (accounts != null) {
            for (int i = 0; i < accounts.length; i++) {
                items.add(TradeHelper.getAccountType(accounts[i][0]) + " "
                        + accounts[i][1]);
            }
        }
        // The first account is shown as selected. An empty array gives an empty list.
        spAccount.setDropDownListData(items, 0, true);
    }

    private void registerListener() {
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A quote is requested only when the code is exactly six characters long. Any
                // other length, including the empty text set by clearAllData, clears the
                // quote-derived fields and hides the days row. This is how a submit or cancel also
                // resets the form.
                if (s.length() == 6) {
                    requestHqForCode(BondEntrust.this, s.toString());
                } else {
                    clearEntrustData(BondEntrust.this);
                    getLlDays(BondEntrust.this).setVisibility(View.GONE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnAll.setOnClickListener(this);
        btnhalf.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btnFourth.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Only the code is cleared here. The code watcher then clears everything else.
     */
    private void clearAllData() {
        etCode.setText("");
    }

    /**
     * Besides the inputs, this resets account, accountType and market. A new quote response has to
     * set them again before an order carries a real account.
     */
    private void clearDataWithOutCode() {
        etCount.setText("");
        etPrice.setText("");
        tvCount.setText("--");
        this.account = "";
        this.market = null;
        this.accountType = "";

        tvCodeName.setText("");
    }

    /**
     * Returns the first non-empty price from row 0, trying key 1167 (when isBuy) or key 1156 (when
     * not), then 1181, then 1178. It returns "0" if none is set. Example: with isBuy, an empty
     * 1167 and a 1181 of "99.5", the result is "99.5".
     */
    private String getPrice(DataHolder holder) {
        List<String> priceList = new ArrayList<>();
        priceList.add(isBuy ? "1167" : "1156");
        priceList.add("1181");
        priceList.add("1178");
        for (int i = 0; i < priceList.size(); i++) {
            String price = holder.getString(0, priceList.get(i));
            if (!TextUtils.isEmpty(price)) {
                return price;
            }
        }
        return "0";
    }

    /**
     * 提交委托
     */
    private void sendEntrust() {
        // Financing and lending share request 11116, with side values 2 and 3. Inbound and
        // outbound share request 12462, with values 0 and 1. Any other type sends nothing.
        switch (curEntrustType) {
            case 0:
                // 融资
                sendEntrust_11116(2);
                break;
            case 1:
                //入库
                sendEntrust_12462(0);
                break;
            case 2:
                //出库
                sendEntrust_12462(1);
                break;
            case 3:
                // 融券
                sendEntrust_11116(3);
                break;
            default:
                break;
        }
    }

    /**
     * 委托请求
     */
    private void sendEntrust_11116(int type) {
        // The order is built from the current field values and account state. A null market is
        // sent as "0", and empty inputs are sent as empty strings.
        DataHolder holder = TradeHelper.getDataHolder("11116");
        holder.setInt("1026", type)
                .setString("1021", accountType)
                .setString("1019", account)
                .setString("1003", market == null ? "0" : market)
                .setString("1036", Functions.nonNull(etCode.getText().toString()))
                .setString("1041", Functions.nonNull(etPrice.getText().toString()))
                .setString("1029", "1")
                .setString("1040", Functions.nonNull(etCount.getText().toString()));

        TradePack[] reqs = {new TradePack(holder.getData())};
        request_11116 = new TradeNioRequest(reqs);
        registRequestListener(request_11116);
        sendRequest(request_11116, true);

        // The form is cleared right after sending, before the reply comes back. The result is
        // reported only through handleResponse.
        clearAllData();
    }


    /**
     * 入库出库请求
     */
    private void sendEntrust_12462(int type) {
        // Same pattern as sendEntrust_11116, but without the market and the key 1029 field.
        DataHolder holder = TradeHelper.getDataHolder("12462");
        holder.setInt("1026", type)
                .setString("1021", accountType)
                .setString("1019", account)
                .setString("1036", Functions.nonNull(etCode.getText().toString()))
                .setString("1041", Functions.nonNull(etPrice.getText().toString()))
                .setString("1040", Functions.nonNull(etCount.getText().toString()));

        TradePack[] reqs = {new TradePack(holder.getData())};
        request_12462 = new TradeNioRequest(reqs);
        registRequestListener(request_12462);
        sendRequest(request_12462, true);

        clearAllData();
    }

    /**
     * 从委托页面获取行情
     */
    private void sendHqFromWt(String str) {
        // Does nothing for a null code or when not logged in, so no quote reply and no quantity
        // query follow.
        if (str == null) {
            return;
        }
        if (!TradeHelper.hasLogined()) { // 还没登录
            return;
        }
        // The quote request always sends market "0" and relies on the reply to return the account
        // type.
        DataHolder holder = TradeHelper.getDataHolder("11102");
        holder.setString("1003", "0")
                .setString("1036", str);
        TradePack[] reqs = new TradePack[]{new TradePack(holder.getData())};
        this.request_hq = new TradeNioRequest(reqs);
        this.registRequestListener(this.request_hq);
        this.sendRequest(this.request_hq, true);
    }

    private void sendQueryAvaCount(String account, String code, String price) {
        if (!TradeHelper.hasLogined()) { // 还没登录
            return;
        }
        // The query is skipped if the code or account is empty. This happens when the quote reply
        // found no account of the returned type.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(account)) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("12124");
        holder.setString("1021", accountType)
                .setString("1019", account)
                .setString("1036", code)
                .setString("1041", price) //价格
                .setString("1026", bizType1026)
                .setString("1221", "")
                .setString("1028", "");
        TradePack[] reqs = {new TradePack(holder.getData())};
        request_ava_count = new TradeNioRequest(reqs);
        // The request holder is attached to the request as extra data.
        request_ava_count.setExtraData(holder);
        registRequestListener(request_ava_count);
        sendRequest(request_ava_count, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class handles the response first. Then only non-null responses for which
        // TradePack.existDB reports success are processed.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        TradeNioResponse r = (TradeNioResponse) response;
        TradePack pack = r.getTradePack();
        boolean success = TradePack.existDB(pack, getActivity());
        DataHolder holder = DataHolder.getFrom(pack.getData());
        if (success) {
            // Quote reply: fill in the account, name and price, then chain the available-quantity
            // query.
            if (request == request_hq) {
                // 行情响应
                if (!holder.isOK()) {
                    showShortToast(holder.getMessage());
                } else {
                    if (holder.getRowCount() > 0) {
                        accountType = Functions.nonNull(holder.getString(0,
                                "1021"));
                        if (accounts != null) {
                            // The scan runs from the last account to the first. It stops at a
                            // matching-type account whose default flag is "1". Otherwise it keeps
                            // the lowest-index match. Example: if rows 1 and 3 match and neither
                            // is default, the account comes from row 1. If row 3 is default, it
                            // comes from row 3.
                            for (int i = accounts.length - 1; i >= 0; i--) {
                                if (accounts[i][0].equals(accountType)) {
                                    String def = accounts[i][2];
                                    if (def != null && def.equals("1")) {
                                        account = accounts[i][1];
                                        break;
                                    } else {
                                        account = accounts[i][1];
                                    }
                                }
                            }
                        }
                    }

                    // Selects the first dropdown label that contains both the chosen account
                    // number and the type name. If none matches, the selection does not change.
                    ArrayList<String> dataList = spAccount.getDataList();
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).contains(account) && dataList.get(i).contains(TradeHelper.getAccountType(accountType))) {
                            spAccount.setDropDownListData(spAccount.getDataList(), i, true);
                            break;
                        }
                    }
                    tvCodeName.setText(Functions.nonNull(holder.getString(0, "1037")));
                    market = holder.getString(0, "1021");

                    // Both calls read the same holder, so the price shown and the price used in
                    // the quantity query are the same.
                    etPrice.setText(Functions.nonNull(getPrice(holder)));
                    sendQueryAvaCount(account, etCode.getText().toString(), getPrice(holder));
                }
            } else if (request == request_ava_count) {
                // The quantity reply sets the maximum count that the fraction buttons use. Only
                // lending (type 3) also shows the days row with the value under key 6208.
                if (holder.isOK()) {
                    if (holder.getRowCount() > 0) {
                        tvCount.setText(Functions.nonNull(holder.getString(0, "1462")));
                        if (this.curEntrustType == 3) {
                            ll_days.setVisibility(View.VISIBLE);
                            tvDay.setText(Functions.nonNull(holder.getString(0, "6208")));
                        }
                    }
                }

            } else if (request == request_11116 || request == request_12462) {
                // Both order requests are reported the same way. On success the contract number
                // from key 1042 is shown. Otherwise the server message is shown.
                if (holder.isOK()) {
                    showMessageQuit("委托请求提交成功。合同号为："
                            + holder.getString(0, "1042"));
                } else {
                    showMessage(holder.getMessage());
                }
            }
        }
    }

    /**
     * Static entry points that forward to the private methods. The text watcher and dialog
     * callbacks call through these.
     */
    public static void submitEntrust(BondEntrust frag) {
        frag.sendEntrust();
    }

    /**
     * 请求代码对应的行情
     */
    public static void requestHqForCode(BondEntrust frag, String code) {
        frag.sendHqFromWt(code);
    }

    public static void clearEntrustData(BondEntrust frag) {
        frag.clearDataWithOutCode();
    }

    @Override
    public void onClick(View v) {
        // With no known maximum ("--" or empty), every fraction button puts "0" in the quantity
        // field and places the cursor after it. Otherwise the cursor goes to the end of the new
        // text.
        if (v.getId() == R.id.btn_all) {
            String count = tvCount.getText().toString();
            etCount.requestFocus();
            if (count.isEmpty() || "--".equals(count)) {
                etCount.setText("0");
                etCount.setSelection(1);
                return;
            }
            etCount.setText(count);
            etCount.setSelection(count.length());
        } else if (v.getId() == R.id.btn_half) {
            String count = tvCount.getText().toString();
            etCount.requestFocus();
            if (count.isEmpty() || "--".equals(count)) {
                etCount.setText("0");
                etCount.setSelection(1);
                return;
            }
            // Integer division rounds down to a whole lot. Example: a maximum of 1250 gives 1250 /
            // 2 = 625, then 625 / 100 = 6, then 6 × 100 = 600.
            long num = Long.parseLong(count) / 2 / COUNT_UNIT * COUNT_UNIT;
            etCount.setText(String.valueOf(num));
            etCount.setSelection(String.valueOf(num).length());
        } else if (v.getId() == R.id.btn_third) {
            String count = tvCount.getText().toString();
            etCount.requestFocus();
            if (count.isEmpty() || "--".equals(count)) {
                etCount.setText("0");
                etCount.setSelection(1);
                return;
            }
            // Example: 1000 / 3 = 333, which rounds down to 300. A maximum under 300 gives 0.
            long num = Long.parseLong(count) / 3 / COUNT_UNIT * COUNT_UNIT;
            etCount.setText(String.valueOf(num));
            etCount.setSelection(String.valueOf(num).length());
        } else if (v.getId() == R.id.btn_fourth) {
            String count = tvCount.getText().toString();
            etCount.requestFocus();
            if (count.isEmpty() || "--".equals(count)) {
                etCount.setText("0");
                etCount.setSelection(1);
                return;
            }
            long num = Long.parseLong(count) / 4 / COUNT_UNIT * COUNT_UNIT;
            etCount.setText(String.valueOf(num));
            etCount.setSelection(String.valueOf(num).length());
        } else if (v.getId() == R.id.btn_confirm) {
            // Only the code and the quantity are required. An empty price is still allowed and is
            // sent as an empty string.
            final String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showShortToast("请输入证券代码。");
                return;
            }
            String num = etCount.getText().toString();

            if (TextUtils.isEmpty(num)) {
                showShortToast("请输入数量。");
                return;
            }

            // The summary uses the captions set for the current type, so the labels match the
            // chosen operation.
            String stockInfo = "股东账号:" + spAccount.getCurrentItem() + "\n"
                    + "证券代码:" + code + "\n" + tvPrice.getText() + ":"
                    + etPrice.getText().toString() + "\n" + tvNum.getText() + ":" + num + "\n";

            // The order is sent only when the dialog's confirm button is pressed. Cancel sends
            // nothing.
            promptTrade("确认", stockInfo, getString(R.string.confirm), getString(R.string.cancel),
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            submitEntrust(BondEntrust.this);
                        }
                    }, null, null);
        } else if (v.getId() == R.id.btn_cancel) {
            // Clearing the code starts the watcher, which resets the remaining fields.
            clearAllData();
        }
    }

    /**
     * Static accessor used by the code watcher to hide the days row.
     */
    public static LinearLayout getLlDays(BondEntrust frag) {
        return frag.ll_days;
    }

}
