/*
 * Drives a trading form for entering or releasing a tender-offer order: the user types a six-digit
 * code, picks a shareholder account and a quantity, then confirms. Typing six digits sends a
 * code-info query (12338). Its reply sets the account type, selects the matching account in the
 * drop-down, fills the name and the price or purchaser code, and may start an available-quantity
 * query (11146). If that reply has no rows, a fuzzy lookup (3346) and a quote request (11102) are
 * used instead. All replies come back through handleResponse, which tells them apart by comparing
 * the request against the stored request fields. Confirming sends 12336 directly, or first sends
 * 22036 and sends 12336 only when the 22036 reply is OK.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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

import com.alibaba.fastjson.JSONObject;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.specialstock.ZsUtils;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 要约申购/解除委托
 *
 */
public class TenderOfferEntrust extends DelegateBaseFragment implements View.OnClickListener {

    /**
     * Step used by the plus and minus buttons, and the multiple that the half and third buttons
     * round down to.
     */
    private static final int COUNT_UNIT = 100;

    /**
     * 4097 is handled as the acceptance (预受) entry. Any other value, such as 4098 from the
     * arguments, is handled as release (解除), which also hides the bottom quick-quantity row.
     */
    private int curEntrustType = 4097;
    private Button btnAll;
    private Button btnConfirm;
    private Button btnhalf;
    private Button btnMinus;
    private Button btnPlus;
    private Button btnThird;
    private DropDownEditTextView spAccount;
    private EditText etCode;
    private EditText etCount;
    private EditText etUserCode;
    private EditText etPurchaseCode;
    private LinearLayout llPurchaseCode;
    private View vPurchaseCode;
    /**
     * Each row is read as {type, account, flag}. Index 0 and index 1 are used everywhere, and
     * index 2 is compared with "1" when an account is picked for a type. initView filters this
     * array so its indices line up with the drop-down labels.
     */
    private String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
    /**
     * Shareholder account and account type that are sent with every order. They are changed by the
     * drop-down, by the code-info reply and by the quote reply.
     */
    private String account = "";
    private String accountType = "";
    private TextView tvAvaCount;
    private TextView tvCodeName;
    private TextView tvNum;
    private TextView tvUserCode;
    private String str1821;
    public NioRequest fuzzyRequest;
    private TradeNioRequest request_hq = null;
    private TradeNioRequest request_entrust = null;
    public TradeNioRequest request22036;
    private TradeNioRequest request_ava_count = null;
    private TradeNioRequest request_codeInfo = null;
    private String zsTypeKey;
    private View mRootView;


    /**
     * initView must run before registerListener, because the listeners are attached to views that
     * initView looks up. Without that order, the view fields would still be null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_tender_offer_entrust, container, false);
        initView();
        registerListener();
        return mRootView;
    }

    /**
     * For a Shanghai type, the user-code field becomes a decimal price input, and the
     * purchase-code row is shown unless the flag is 8661. For a Shenzhen type, the field becomes a
     * numeric purchaser-code input and the row is hidden. Any other type leaves the views
     * unchanged. Whether that row is visible later decides which text box supplies the security
     * code in both order requests.
     */
    private void changeViewByType(String accountType) {
        if (TenderOfferHelper.isSHAccount(accountType)) {
            if(DzhConstCustom.getFlag() == 8661){
                vPurchaseCode.setVisibility(View.GONE);
                llPurchaseCode.setVisibility(View.GONE);
            }else{
                vPurchaseCode.setVisibility(View.VISIBLE);
                llPurchaseCode.setVisibility(View.VISIBLE);
            }
            tvUserCode.setText("要约申购价格");
            etUserCode.setHint("请输入要约申购价格");
            etUserCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (curEntrustType == 4097) {
                etCount.setHint("请输入预受数量");
            } else {
                etCount.setHint("请输入解除数量");
            }
        } else if (TenderOfferHelper.isSZAccount(accountType)) {
            vPurchaseCode.setVisibility(View.GONE);
            llPurchaseCode.setVisibility(View.GONE);
            tvUserCode.setText("收购人代码");
            etUserCode.setHint("请输入收购人代码");
            etUserCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (curEntrustType == 4097) {
                etCount.setHint("请输入预受数量");
            } else {
                etCount.setHint("请输入解除数量");
            }
        }
    }

    /**
     * 清空所有数据，包括代码
     */
    private void clearAllData() {
        // Only the code box is cleared here. The resulting length of 0 makes the code TextWatcher
        // call clearDataWithOutCode, so the other fields are emptied too, once registerListener
        // has run.
        etCode.setText("");
    }

    /**
     * 清空数据，清空除证券代码外所有数据，准备用于输入新的代码进行委托
     */
    private void clearDataWithOutCode() {
        // The available quantity is reset to "--", which the all, half and third buttons treat the
        // same as no balance and turn into 0.
        etUserCode.setText("");
        etCount.setText("");
        tvAvaCount.setText("--");
        tvCodeName.setText("");
        etPurchaseCode.setText("");

    }

    private void initView() {

        // Without arguments, the defaults stay in place: the entry type is 4097 and zsTypeKey is
        // null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            curEntrustType = arguments.getInt("type", 4097);
            zsTypeKey = arguments.getString("typeKey");
        }
        spAccount = mRootView.findViewById(R.id.sp_account);
        etCode = mRootView.findViewById(R.id.et_code);
        etUserCode = mRootView.findViewById(R.id.et_user_code);
        etCount = mRootView.findViewById(R.id.et_number);
        etCount.setFocusable(true);
        etCount.setFocusableInTouchMode(true);
        etPurchaseCode = mRootView.findViewById(R.id.et_purchase_code);
        tvCodeName = mRootView.findViewById(R.id.tv_name);
        tvAvaCount = mRootView.findViewById(R.id.tv_ava_count);
        tvNum = mRootView.findViewById(R.id.tv_number);
        tvUserCode = mRootView.findViewById(R.id.tv_user_code);
        btnMinus = mRootView.findViewById(R.id.btn_minus);
        btnPlus = mRootView.findViewById(R.id.btn_plus);
        btnAll = mRootView.findViewById(R.id.btn_all);
        btnhalf = mRootView.findViewById(R.id.btn_half);
        btnThird = mRootView.findViewById(R.id.btn_third);
        btnConfirm = mRootView.findViewById(R.id.btn_confirm);
        llPurchaseCode = mRootView.findViewById(R.id.ll_purchase_code);
        vPurchaseCode = mRootView.findViewById(R.id.v_purchase_code);
        // For a release (4098), the bottom row is hidden and the quantity label is renamed. The
        // confirm dialog reads that label back for its row caption.
        if (curEntrustType == 4098) {
            mRootView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            tvNum.setText("解除数量");
        }
        clearDataWithOutCode();
        // Support type 3 shows the Shanghai-style layout and keeps account types 2 and 4. Support
        // type 2 shows the Shenzhen-style layout and keeps types 3 and 5. Any other value keeps
        // the default STOCK_ACCOUNTS.
        if (DzhConstCustom.getTenderOfferSupportType() == 3) {
            changeViewByType("2");
            accounts = TradeHelper.getAccountByTypes("2", "4");
        } else if (DzhConstCustom.getTenderOfferSupportType() == 2) {
            changeViewByType("3");
            accounts = TradeHelper.getAccountByTypes("3", "5");
        }
        spAccount.setEditable(false);
        // pos indexes both the drop-down list and accounts. This relies on accounts being rebuilt
        // from the same filtered rows that produced the labels.
        spAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(final String text, final int pos) {
                final String accountType = accounts[pos][0];
                setAccountType(TenderOfferEntrust.this, accountType);
                account = accounts[pos][1];
                applyViewByType(TenderOfferEntrust.this, accountType);
            }
        });
        // Each label is the type name, a space, then the account. The code-info and quote replies
        // later find an entry by checking that a label contains both parts.
        final ArrayList<String> list = new ArrayList<String>();
        if (accounts != null) {
            final ArrayList<String[]> arrays = new ArrayList<String[]>();
            for (String[] account : accounts) {
                // Only account types 2 to 5 are kept. A row with a null type would throw here.
                if ("2".equals(account[0]) || "3".equals(account[0]) || "4".equals(account[0]) || "5".equals(account[0])) {
                    list.add(TradeHelper.getAccountType(account[0]) + " " + account[1]);
                    arrays.add(account);
                }
            }
            // accounts is replaced with the filtered rows, so that accounts[pos] matches label
            // pos. If accounts was null, the list stays empty.
            accounts = arrays.toArray(new String[0][]);
        }
        // The first entry is selected initially. Whether that fires onItemChange, and so sets
        // account and accountType, depends on DropDownEditTextView.
        spAccount.setDropDownListData(list, 0, true);
    }

    private void registerListener() {
        // Only onTextChanged is used.
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code of exactly six characters triggers the 12338 code-info query. Any other
                // length, including 0 after clearAllData, wipes every field except the code.
                // Typing "60000" therefore clears the fields, and adding a sixth digit sends the
                // query.
                if (s.length() == 6) {
                    sendQueryCodeInfo(s.toString());
                } else {
                    clearDataWithOutCode();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnhalf.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * 发送要约收购委托申请(22036)
     */
    private void send22036() {
        // Pre-step for special brokers. Its reply is handled in handleResponse, which calls
        // sendEntrust only when holder.isOK(). An error reply is shown instead, and no 12336 order
        // is sent.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // The JSON is built from the current form and the login state. Empty fund and person ids
        // are sent as "" rather than being left out.
        JSONObject js = new JSONObject();
        js.put("shareholderAccount", account);
        js.put("fundAccount", TextUtils.isEmpty(TradeLoginUtil.accout1016)?"":TradeLoginUtil.accout1016);
        js.put("personId", TextUtils.isEmpty(EarmarkedEitor.standardCustomerID)?"": EarmarkedEitor.standardCustomerID);
        // When the purchase-code row is visible, the purchase code replaces the typed code as
        // secCode, matching the same swap in sendEntrust.
        if (llPurchaseCode.getVisibility() == View.VISIBLE) {
            js.put("secCode", etPurchaseCode.getText().toString());
        } else {
            js.put("secCode", etCode.getText().toString());
        }
        js.put("marketCode", ZsUtils.getZsMarketCode(accountType));
        js.put("typeKEY","50");
        js.put("opDate", ZsUtils.getOpDate());
        js.put("buyOrSale", "1");
        js.put("sysName", "zszhn");
        js.put("isTry", "0");
        js.put("opAmount", etCount.getText().toString());
        js.put("commissionPrice", etUserCode.getText().toString());
        js.put("isFilter", "1");

        // The whole JSON travels as one string in field 1867 of a 22036 pack.
        DataHolder holder = TradeHelper.getDataHolder("22036")
                .setString("1867", js.toString());
        TradePack[] packs = {new TradePack(holder.getData())};
        request22036 = new TradeNioRequest(packs);
        registRequestListener(request22036);
        sendRequest(request22036, false);
    }

    /**
     * 发送要约收购委托申请(12336)
     */
    private void sendEntrust() {
        // Quietly does nothing when not logged in. The confirm dialog has already closed by then,
        // so nothing is shown.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Field 1036 first gets the typed code and the fields are filled from the form. Field 1026
        // is "0" for 4097 and "1" for any other type.
        DataHolder holder = TradeHelper.getDataHolder("12336")
                .setString("1021", accountType)
                .setString("1019", account)
                .setString("1036", etCode.getText().toString())
                .setString("1040", etCount.getText().toString())
                .setString("1821", etUserCode.getText().toString());
        if (curEntrustType == 4097) {
            holder.setString("1026", "0");
        } else {
            holder.setString("1026", "1");
        }
        // This overwrites 1036 with the purchase code when its row is visible. It must come after
        // the chain above, which set 1036 from etCode.
        if (llPurchaseCode.getVisibility() == View.VISIBLE) {
            holder.setString("1036", etPurchaseCode.getText().toString());
        }
        TradePack[] packs = {new TradePack(holder.getData())};
        request_entrust = new TradeNioRequest(packs);
        request_entrust.setExtraData(holder);
        registRequestListener(request_entrust);
        // The holder is kept as extra data, and handleResponse picks up the reply by comparing it
        // with request_entrust.
        sendRequest(request_entrust, true);
        // The form is cleared after the pack is built, so the values sent are the ones the user
        // confirmed. Clearing the code also clears the other fields through the TextWatcher.
        clearAllData();
    }

    private void sendFuzzyQuery(String bond) {
        // Market lookup 3346 carries the trimmed, upper-cased code. Its reply is parsed in the
        // fuzzyRequest branch of handleResponse.
        WrapRequest wrapRequest = new WrapRequest(3346);
        wrapRequest.writeString(bond.trim().toUpperCase());
        fuzzyRequest = new NioRequest(wrapRequest);
        fuzzyRequest.setExtraData(bond.trim());
        this.registRequestListener(fuzzyRequest);
        this.sendRequest(fuzzyRequest);
    }

    private void sendHqFromWt(String string, String accountType) {
        // Sends 11102, with the given type in 1003 and the code in 1036. Here the type is the
        // two-character prefix that the fuzzy reply cut off the returned code. The reply updates
        // accountType and the account selection in the request_hq branch.
        if (string == null) {
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("11102")
                .setString("1003", accountType)
                .setString("1036", string);
        TradePack[] packs = {new TradePack(holder.getData())};
        request_hq = new TradeNioRequest(packs);
        registRequestListener(request_hq);
        sendRequest(request_hq, false);
    }

    /**
     * 获取代码可用余额
     */
    private void sendQueryAvaCount(String shareHolderCode, String stockCode) {
        // The call is skipped unless both the account and the code are non-empty. The 1060 value
        // in the reply becomes the available quantity, with any decimal part dropped.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(shareHolderCode)) {
            return;
        }
        // Fields 1206 and 1277 are sent as fixed values. Only the account and the code vary.
        DataHolder holder = TradeHelper.getDataHolder("11146")
                .setString("1019", shareHolderCode)
                .setString("1036", stockCode)
                .setString("1206", "0")
                .setString("1277", "1");
        TradePack[] packs = {new TradePack(holder.getData())};
        request_ava_count = new TradeNioRequest(packs);
        request_ava_count.setExtraData(holder);
        registRequestListener(request_ava_count);
        sendRequest(request_ava_count, true);
    }

    /**
     * 发送查询收购人代码
     *
     * @param code 标的证券代码
     */
    private void sendQueryCodeInfo(String code) {
        //请求收购人代码
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // An empty code sends nothing. In practice the TextWatcher only calls this with six
        // characters.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The reply comes back in the request_codeInfo branch. There, field 1021 becomes
        // accountType and 1037 the name, and 1821 or 1823 fills the user-code box.
        DataHolder holder = TradeHelper.getDataHolder("12338")
                .setString("1036", code);
        TradePack[] packs = {new TradePack(holder.getData())};
        request_codeInfo = new TradeNioRequest(packs);
        request_codeInfo.setExtraData(holder);
        registRequestListener(request_codeInfo);
        sendRequest(request_codeInfo, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class handles the reply first. A null response then stops here, before any
        // branch casts it.
        super.handleResponse(request, response);

        if (null == response) {
            return;
        }

        // Requests are matched by identity with the stored fields. A newer request of the same
        // kind replaces the field, so a late reply to an older request matches no branch.
        if (request == fuzzyRequest) {
            NioResponse.ResponseData data = ((NioResponse) response).getData();
            if (data != null && data.protocolType == 3346) {
                byte[] data1 = data.data;
                if (data1 == null || data1.length <= 0) {
                    return;
                }
                ParseResponse parse = new ParseResponse(data1);
                // Each record is read in a fixed order: a code, a name, a type byte, then one
                // byte, two ints and one long that are read only to skip them. The order must
                // match the reply layout, or every later record is misread.
                int num = parse.readShort();
                for (int i = 0; i < num; ++i) {
                    final String stockCode = parse.readString();
                    final String stockName = parse.readString();
                    final int byteStock = parse.readByte();
                    parse.readByte();
                    parse.readInt();
                    parse.readInt();
                    parse.readLong();
                    // The first record whose type byte is not in the listed set and whose code
                    // does not start with "OF" wins. It sets the name, sends a quote request split
                    // into the code and its two-character prefix, and stops the loop.
                    if (byteStock != 0 && byteStock != 5 && byteStock != 6 && byteStock != 7 && byteStock != 8 && byteStock != 13 && byteStock != 17 && byteStock != 19 && byteStock != 21
                            && (stockCode == null || (!stockCode.startsWith("OF")))) {
                        tvCodeName.setText(Functions.nonNull(stockName));
                        if (stockCode.length() > 2) {
                            this.sendHqFromWt(Functions.getRealCode(stockCode), stockCode.substring(0, 2));
                        }
                        break;
                    }
                }
                // The parser is closed whether or not a record matched.
                parse.close();
            }
        } else {
            // Every other request gets a trade-pack reply. Nothing is processed unless existDB
            // reports true for it.
            final TradePack pack = ((TradeNioResponse) response).getTradePack();
            boolean existDB = TradePack.existDB(pack, getActivity());
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (existDB) {
                if (request == request_codeInfo) {
                    if (holder.isOK()) { //发送查询可用余额
                        if (holder.getRowCount() > 0) {
                            // The type comes from the first row of the reply. It is then checked
                            // against the support type, so that securities of an unsupported
                            // exchange clear the form with a toast.
                            accountType = Functions.nonNull(holder.getString(0, "1021"));
                            if (DzhConstCustom.getTenderOfferSupportType() == 3 && TenderOfferHelper.isSHAccount(accountType)) {
                                showShortToast("暂不支持上海交易所的证券");
                                clearAllData();
                                return;
                            }
                            if (DzhConstCustom.getTenderOfferSupportType() == 2 && TenderOfferHelper.isSZAccount(accountType)) {
                                showShortToast("暂不支持深圳交易所的证券");
                                clearAllData();
                                return;
                            }
                            if (accounts != null) {
                                // The loop scans from the end. It stops at the first row of this
                                // type flagged "1", and otherwise each match overwrites account,
                                // so the lowest-index match wins. For matches at indices 0 and 2
                                // with no flag, the result is index 0. If only index 2 is flagged,
                                // the result is index 2.
                                for (int i = accounts.length - 1; i >= 0; i--) {
                                    if (accounts[i][0].equals(accountType)) {
                                        final String supportFundMode = accounts[i][2];
                                        if (supportFundMode != null && supportFundMode.equals("1")) {
                                            account = accounts[i][1];
                                            break;
                                        }
                                        account = accounts[i][1];
                                    }
                                }
                            }
                            // The drop-down entry is chosen by the label containing both the
                            // account and the type name. If no label matches, the selection stays
                            // as it was.
                            final ArrayList<String> dataList2 = spAccount.getDataList();
                            for (int j = 0; j < dataList2.size(); ++j) {
                                if (dataList2.get(j).contains(account) && dataList2.get(j).contains(TradeHelper.getAccountType(accountType))) {
                                    spAccount.setDropDownListData(spAccount.getDataList(), j, true);
                                    break;
                                }
                            }
                            tvCodeName.setText(Functions.nonNull(holder.getString(0, "1037")));
                            // With flag 8661, a Shenzhen code gets its purchaser code from 1821. A
                            // Shanghai code gets its price from 1823 whatever the flag. Otherwise
                            // the user-code box is left for manual input.
                            if(DzhConstCustom.getFlag()==8661 && TenderOfferHelper.isSZAccount(accountType)){
                                etUserCode.setText(Functions.nonNull(holder.getString(0, "1821")));
                            }else if (TenderOfferHelper.isSHAccount(accountType)) {
                                etUserCode.setText(Functions.nonNull(holder.getString(0, "1823")));
                            }
                        } else {
                            // With no rows, the code is looked up by market instead. That path
                            // reaches the quote request, which sets the account later.
                            sendFuzzyQuery(etCode.getText().toString());
                        }
                        // The quantity lookup runs for acceptance only. When the reply had no
                        // rows, it uses whatever account was selected before.
                        if (curEntrustType == 4097) {
                            sendQueryAvaCount(account, etCode.getText().toString());
                        }
                    } else {
                        showShortToast(holder.getMessage());
                    }
                } else if (request == request_ava_count) { // 请求可用余额
                    if (holder.isOK()) {
                        if (holder.getRowCount() > 0) {
                            // For example, "1234.00" becomes "1234" and an empty value becomes
                            // "--". The quick-quantity buttons parse this text as a long.
                            String avaCount = Functions.nonNull(holder.getString(0, "1060"));
                            if (TextUtils.isEmpty(avaCount)) {
                                avaCount = "--";
                            }
                            if (avaCount.contains(".")) {
                                avaCount = avaCount.substring(0, avaCount.indexOf("."));
                            }
                            tvAvaCount.setText(avaCount);
                        }
                    } else {
                        showShortToast(holder.getMessage());
                    }
                } else if (request == request_entrust) { // 委托提交
                    if (holder.isOK()) {
                        // On success, the contract number is read from field 1042 of the first
                        // row.
                        promptTrade("委托请求提交成功。合同号为：" + holder.getString(0, "1042"));
                    } else {
                        promptTrade(holder.getMessage());
                    }
                } else if (request == request_hq) { // 行情
                    // A quote with an empty 1036 is ignored. Otherwise 1021 sets accountType and
                    // the account is picked by the same last-flagged-else-first rule used for code
                    // info.
                    if (!TextUtils.isEmpty(holder.getString(0, "1036"))) {
                        accountType = holder.getString(0, "1021");
                        if (accounts != null) {
                            for (int i = accounts.length - 1; i >= 0; i--) {
                                if (accounts[i][0].equals(accountType)) {
                                    final String supportFundMode = accounts[i][2];
                                    if (supportFundMode != null && supportFundMode.equals("1")) {
                                        account = accounts[i][1];
                                        break;
                                    }
                                    account = accounts[i][1];
                                }
                            }
                        }
                        // The drop-down is synced the same way as in the code-info branch, so that
                        // the confirm dialog shows the account that will be sent.
                        final ArrayList<String> dataList2 = spAccount.getDataList();
                        for (int j = 0; j < dataList2.size(); ++j) {
                            if (dataList2.get(j).contains(account)
                                    && dataList2.get(j).contains(TradeHelper.getAccountType(accountType))) {
                                spAccount.setDropDownListData(spAccount.getDataList(), j, true);
                                break;
                            }
                        }
                    }
                }else if (request == request22036) { // 要约收购委托申请
                    // Only an OK reply to the pre-step leads on to the real order. Any other reply
                    // shows its message and stops there.
                    if (holder.isOK()) {
                        sendEntrust();
                    } else {
                        promptTrade(holder.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Timeouts and network errors from any request share one generic toast. No request is
        // retried.
        showShortToast("网络请求超时，请稍候再试。");
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        showShortToast("网络请求异常，请稍候再试。");
    }

    @Override
    public void onClick(View v) {
        // Minus ignores an empty box and floors at 0. For example, 50 minus 100 gives -50, which
        // is clamped to 0. Each button also puts the cursor at the end of the new text.
        if(  v.getId() == R.id.btn_minus){
            String s0 = etCount.getText().toString();
            if (TextUtils.isEmpty(s0)) {
                return;
            }
            long num = Long.parseLong(s0);
            num -= COUNT_UNIT;
            if (num < 0) {
                num = 0;
            }
            etCount.setText(String.valueOf(num));
            etCount.requestFocus();
            etCount.setSelection(String.valueOf(num).length());
        } else if (v.getId() == R.id.btn_plus) {
            String s0 = etCount.getText().toString();
            // Plus treats an empty box as 0, so the first tap gives 100.
            if (TextUtils.isEmpty(s0)) {
                s0 = "0";
            }
            long num = Long.parseLong(s0);
            num += COUNT_UNIT;
            etCount.setText(String.valueOf(num));
            etCount.requestFocus();
            etCount.setSelection(String.valueOf(num).length());
        } else if (v.getId() == R.id.btn_all) {
            String s1 = tvAvaCount.getText().toString();
            etCount.requestFocus();
            // All copies the available quantity as it is. With no quantity, meaning "" or "--", it
            // writes 0.
            if (!s1.isEmpty() && !"--".equals(s1)) {
                etCount.setText(s1);
                etCount.setSelection(s1.length());
            } else {
                etCount.setText("0");
                etCount.setSelection("0".length());
            }
        } else if (v.getId() == R.id.btn_half) {
            String s1 = tvAvaCount.getText().toString();
            etCount.requestFocus();
            if (!s1.isEmpty() && !"--".equals(s1)) {
                // Half rounds down to a multiple of 100. For example, 1250 gives 1250/2 = 625,
                // then 625/100 = 6, and 6*100 = 600.
                long l = Long.parseLong(s1) / 2 / COUNT_UNIT * COUNT_UNIT;
                etCount.setText(String.valueOf(l));
                etCount.setSelection(String.valueOf(l).length());
            } else {
                etCount.setText("0");
                etCount.setSelection("0".length());
            }
        } else if (v.getId() == R.id.btn_third) {
            String s1 = tvAvaCount.getText().toString();
            etCount.requestFocus();
            if (!s1.isEmpty() && !"--".equals(s1)) {
                // Third uses the same rounding. For example, 1250 gives 1250/3 = 416, then 4, and
                // 4*100 = 400.
                long l = Long.parseLong(s1) / 3 / COUNT_UNIT * COUNT_UNIT;
                etCount.setText(String.valueOf(l));
                etCount.setSelection(String.valueOf(l).length());
            } else {
                etCount.setText("0");
                etCount.setSelection("0".length());
            }
        } else if (v.getId() == R.id.btn_confirm) {
            // Checks run in order: code, then user code, then quantity, then purchase code. The
            // first missing one shows a toast and stops the confirm. For an account type that is
            // neither Shanghai nor Shenzhen, an empty user code stops the confirm without a toast.
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showShortToast("请输入证券代码。");
                return;
            }
            String userCode = etUserCode.getText().toString();
            if (TextUtils.isEmpty(userCode)) {
                if (TenderOfferHelper.isSHAccount(accountType)) {
                    showShortToast("请输入要约申购价格。");
                } else if (TenderOfferHelper.isSZAccount(accountType)) {
                    showShortToast("请输入收购人代码。");
                }
                return;
            }
            String s1 = etCount.getText().toString();
            if (TextUtils.isEmpty(s1)) {
                if (curEntrustType == 4097) {
                    showShortToast("请输入预受数量");
                } else {
                    showShortToast("请输入解除数量");
                }
                return;
            }
            String purchaseCode = etPurchaseCode.getText().toString();
            // The purchase code is required only while its row is visible. That row's visibility
            // was set by changeViewByType.
            if (llPurchaseCode.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(purchaseCode)) {
                    showShortToast("请输入申购编码。");
                    return;
                }
            }
            // The summary rows use the current labels, so the user-code and quantity captions
            // follow the layout chosen for the account type and the entry type.
            final DialogModel model = DialogModel.create();
            model.add("股东账号:", spAccount.getCurrentItem());
            if (!TextUtils.isEmpty(tvCodeName.getText().toString())) {
                model.add("证券名称:", tvCodeName.getText().toString());
            }
            model.add("证券代码:", code);
            model.add(tvUserCode.getText().toString() + ":", userCode);
            if (llPurchaseCode.getVisibility() == View.VISIBLE) {
                model.add("申购编码:", purchaseCode);
            }
            model.add(tvNum.getText().toString() + ":", s1);
            final BaseDialog dialog = new BaseDialog();
            dialog.setTitle("确认" + (curEntrustType == 4097 ? "申报" : "解除"));
            dialog.setTableContent(model.getTableList());
            dialog.setConfirm(getString(R.string.confirm), () -> {
                // 特殊券商的沪深账户先发送22036请求
                if (ZsUtils.isZsSpecial(zsTypeKey)&&ZsUtils.isHuOrShen(accountType)) {
                    // The 12336 order is then sent from the 22036 reply handler, and only when
                    // that reply is OK.
                    send22036();
                } else { // 其他情况直接委托
                    sendEntrust();
                }
            });
            dialog.setCancel(getResources().getString(R.string.cancel), null);
            dialog.show(getActivity());
        }
    }

    /**
     * These static helpers call private members for code outside the instance. The two setters
     * return the value they assign.
     */
    public static void queryCodeInfo(TenderOfferEntrust fragment, String string) {
        fragment.sendQueryCodeInfo(string);
    }

    public static void clearFieldsWithoutCode(TenderOfferEntrust fragment) {
        fragment.clearDataWithOutCode();
    }

    public static String[][] getAccounts(final TenderOfferEntrust fragment) {
        return fragment.accounts;
    }

    public static String setAccountType(TenderOfferEntrust fragment, final String accountType) {
        return fragment.accountType = accountType;
    }

    public static String setAccount(TenderOfferEntrust fragment, final String account) {
        return fragment.account = account;
    }

    /**
     * Relayouts the form for a type without changing accountType. Call setAccountType as well if
     * orders should use the new type.
     */
    public static void applyViewByType(final TenderOfferEntrust fragment, final String accountType) {
        fragment.changeViewByType(accountType);
    }

}
