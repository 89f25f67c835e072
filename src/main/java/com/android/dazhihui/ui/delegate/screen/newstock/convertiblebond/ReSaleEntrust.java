/*
 * Screen for convertible-bond conversion, resale or resale cancellation, picked by the "type"
 * argument kept in curEntrustType (0, 1 or 2), placed above a trade table run by
 * TradeTableBaseFragment. Typing a six-character code, or choosing an account, sends a code-info
 * query. Its reply fills the name, may auto-pick the account matching the returned market type,
 * and then asks for the available quantity unless the type is 2. Confirm checks the inputs and
 * shows a dialog, then either submits the entrust directly or first sends a 22036 pre-check whose
 * success chains into the entrust. Every request returns to handleResponse, which tells replies
 * apart by comparing them with the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.specialstock.ZsUtils;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.util.MoneyValueFilter;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class ReSaleEntrust extends TradeTableBaseFragment implements View.OnClickListener {

    /**
     * Rounding step for the half and third shortcuts, e.g. 1250 available gives 625, rounded down
     * to 600.
     */
    private static final int COUNT_UNIT = 100;//可交易数量的单位

    /**
     * 0 is conversion, 1 resale, 2 resale cancellation (see the dialog titles in onClick); it also
     * selects query codes, labels and which rows are shown.
     */
    private int curEntrustType = 0;
    /**
     * Share-nature choices; the selected position plus one is sent as field 2477 in sendEntrust.
     */
    private final String[] gfxzStrs = {"无限售流通股", "首发后限售股"};
    /**
     * Reference to the account table taken when the fragment is created; rows are read as [0]
     * market type, [1] account number, [2] preference flag.
     */
    private String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
    /**
     * Empty means no account is resolved yet; sendEntrust then falls back to the dropdown
     * selection.
     */
    private String account = "";
    private String accountType = "";
    /**
     * Kept so handleResponse can match each reply to its request by identity.
     */
    private TradeNioRequest request_entrust = null, request_ava_count = null, request_codeInfo = null;
    /**
     * Null means the user has not picked an account, so the code-info reply picks one from the
     * returned market type; a non-null value keeps the user's choice.
     */
    private String mMarketCode;
    /** 特别提醒 */
    private TextView tvTips;
    /** 指南 */
    private TextView tvGuide;
    /**股东账户*/
    private DropDownEditTextView mSpAccount;
    /**股份性质*/
    private LinearLayout llGfxz;
    private DropDownEditTextView spinnerGfxz;
    private EditText mEtCode, etCount;
    private AppCompatTextView tvName;
    private TextView tvAvaCount, tvAvaName;
    /**可用数量*/
    private RelativeLayout rltNum;
    /** 回售价格 */
    private LinearLayout llResalePrice;
    private EditText edtResalePrice;
    private View vResalePrice;

    private ImageView imgAll, imgHalf, imgThird, imgAdd, imgDecrease;
    private Button btnConfirm;
    /**
     * Built lazily by updateGfxzView on first use.
     */
    private ArrayList<String> gfxz_list;
    public TradeNioRequest transferRequest;
    /**
     * Passed to ZsUtils.isZsSpecial to decide whether confirm goes through the 22036 pre-check.
     */
    private String zsTypeKey;
    /**
     * 是否来自列表点击
     */
    public boolean fromTableRow = false;

    /**
     * Builds one label per account row as "type name + space + account", in the same order as
     * STOCK_ACCOUNTS, and selects the first. Positions and label text are later used to map back
     * to rows.
     */
    private void accountReset() {
        ArrayList<String> accountStrs = new ArrayList<String>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                accountStrs.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        mSpAccount.setDropDownListData(accountStrs, 0, true);
    }

    /**
     * Clearing the code fires the code watcher with length 0, which runs clearDataWithOutCode, so
     * every dependent field resets too.
     */
    private void clearAllData() {
        mEtCode.setText("");
    }

    /**
     * Resets everything except the code. With accountType set to "", updateGfxzView hides the
     * share-nature row and updateResalePrice hides and empties the price. It also ends the
     * row-click mode.
     */
    private void clearDataWithOutCode() {
        fromTableRow = false;
        etCount.setText("");
        mMarketCode = null;
        tvName.setText("");
        account = "";
        accountType = "";
        tvAvaCount.setText("--");
        updateGfxzView();
        updateResalePrice();
    }

    /**
     * True only when both the code and the quantity have text; content is not validated.
     */
    private boolean isAllFilled() {
        return mEtCode.getText().toString().length() != 0 && etCount.getText().toString().length() != 0;
    }

    private void registerListener() {
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters count as a complete code. Any other length, including each
                // partial keystroke, clears the dependent fields.
                if (s.toString().length() == 6) {
                    // A row click already fills name, account and count, so no query is sent for
                    // it.
                    if (!fromTableRow) {
                        sendQueryCodeInfo(s.toString());
                    }
                } else {
                    clearDataWithOutCode();
                }
            }
        });

        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String str, int position) {
                // A null item is ignored, leaving the account fields unchanged.
                if (str == null) {
                    return;
                }
                // The position indexes STOCK_ACCOUNTS directly, which relies on accountReset
                // having built the list in the same order.
                accountType = TradeHelper.STOCK_ACCOUNTS[position][0];
                account = TradeHelper.STOCK_ACCOUNTS[position][1];
                updateGfxzView();
                updateResalePrice();
                // Setting the market code marks the account as user-chosen, so the following
                // code-info reply does not override it.
                mMarketCode = TradeHelper.getMarketCode(accountType);
                sendQueryCodeInfo(mEtCode.getText().toString());
            }
        });
        imgAll.setOnClickListener(this);
        imgHalf.setOnClickListener(this);
        imgThird.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvGuide.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgDecrease.setOnClickListener(this);
    }

    /**
     * Pre-check request: packs the trade details as a JSON string into field 1867 of function
     * 22036. On success handleResponse calls sendEntrust; on failure or timeout only a prompt is
     * shown. It returns without sending when not logged in.
     */
    private void send22036() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        //股东代码
        jsonObject.put("shareholderAccount", account);

        // A null fund account is sent as an empty string.
        String fundAccount = TradeLoginUtil.accout1016;
        //资金账户
        jsonObject.put("fundAccount", fundAccount == null ? "" : fundAccount);

        //客户号
        String personId = "";
        // An empty customer ID is sent as "".
        if (!TextUtils.isEmpty(EarmarkedEitor.standardCustomerID)) {
            personId = EarmarkedEitor.standardCustomerID;
        }
        jsonObject.put("personId", personId);
        //证券代码
        jsonObject.put("secCode", mEtCode.getText().toString());
        //市场代码
        jsonObject.put("marketCode", ZsUtils.getZsMarketCode(accountType));
        jsonObject.put("typeKEY", "17");
        jsonObject.put("opDate", ZsUtils.getOpDate());
        //买卖标志
        jsonObject.put("buyOrSale", "1");
        jsonObject.put("sysName", "zszhn");
        jsonObject.put("isTry", "0");
        //委托数量
        jsonObject.put("opAmount", etCount.getText().toString());
        //回售价格
        jsonObject.put("commissionPrice", edtResalePrice.getText().toString());
        jsonObject.put("isFilter", "1");

        DataHolder dataHolder = TradeHelper.getDataHolder("22036").setString("1867", jsonObject.toString());

        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] pack = {tradePack};
        this.transferRequest = new TradeNioRequest(pack);
        this.registRequestListener(this.transferRequest);
        sendRequest(this.transferRequest, false);

    }

    /**
     * Submits function 12174. If the account fields are empty, they are taken from the row at the
     * dropdown's selected position. The form is then cleared right after sending, before any reply
     * arrives.
     */
    private void sendEntrust() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        if (TradeHelper.STOCK_ACCOUNTS != null && TradeHelper.STOCK_ACCOUNTS.length > 0) {
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accountType)) {
                accountType = TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0];
                account = TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][1];
            }
        }
        // curEntrustType 0, 1 and 2 map to the same digit; any other value sends "0".
        String entrustType = "0";
        if (curEntrustType == 0) {
            entrustType = "0";
        } else if (curEntrustType == 1) {
            entrustType = "1";
        } else if (curEntrustType == 2) {
            entrustType = "2";
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("12174")
                .setString("1026", entrustType)
                .setString("1021", accountType)
                .setString("1019", account)
                .setString("2477", "" + (spinnerGfxz.getSelectedItemPosition() + 1))
                .setString("1036", mEtCode.getText().toString())
                .setString("1041", edtResalePrice.getText().toString())
                .setString("1040", etCount.getText().toString());
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] pack = {tradePack};
        this.request_entrust = new TradeNioRequest(pack);
        this.registRequestListener(this.request_entrust);
        sendRequest(this.request_entrust, true);

        // Clearing the code cascades through the watcher to reset the rest of the form.
        clearAllData();
    }

    /**
     * Sent only when logged in and both code and account are non-empty. Type 0 sends "30" and
     * every other type "31"; the reply's field 1462 fills the available count.
     */
    private void sendQueryAvaCount(String dmAcc, String code) {
        if (TradeHelper.hasLogined() && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(dmAcc)) {
            String entrustType = curEntrustType == 0 ? "30" : "31";
            DataHolder dataHolder = TradeHelper.getDataHolder("12124")
                    .setString("1026", entrustType)
                    .setString("1021", accountType)//市场类别
                    .setString("1019", dmAcc)
                    .setString("1036", code)//证券代码
                    .setString("1041", "");
            TradePack tradePack = new TradePack(dataHolder.getData());
            TradePack[] pack = {tradePack};
            this.request_ava_count = new TradeNioRequest(pack);
            this.registRequestListener(this.request_ava_count);
            sendRequest(this.request_ava_count, true);
        }
    }

    /**
     * Runs only when logged in with a non-empty code; a null market code is sent as "".
     */
    private void sendQueryCodeInfo(String code) {
        if (TradeHelper.hasLogined() && !TextUtils.isEmpty(code)) {
            DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                    .setString("1003", mMarketCode == null ? "" : mMarketCode)
                    .setString("1036", code);
            TradePack tradePack = new TradePack(dataHolder.getData());
            TradePack[] pack = {tradePack};
            this.request_codeInfo = new TradeNioRequest(pack);
            this.registRequestListener(this.request_codeInfo);
            sendRequest(this.request_codeInfo, true);
        }
    }


    /**
     * table表的查询参数
     */
    @Override
    public DataHolder handlerQueryCategory(DataHolder dataHolder) {
        // Table query uses getQueryCategoryType for field 1026 and empty values for the other
        // filters.
        dataHolder.setString("1019", "")
                .setString("1026", getQueryCategoryType())
                .setString("1206", "")
                .setString("1277", "");
        return dataHolder;
    }


    @Override
    public void initView() {
        // The arguments are read before the views are set up, because curEntrustType decides the
        // tip, the count label and whether the count row shows.
        View view = mLayoutInflater.inflate(R.layout.trade_resale_entrust, null);
        setTradeContentView(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            curEntrustType = bundle.getInt("type", 0);
            zsTypeKey = bundle.getString("typeKey");
        }

        mSpAccount = (DropDownEditTextView) view.findViewById(R.id.sp_account);
        mSpAccount.setEditable(false);
        accountReset();
        llGfxz = (LinearLayout) view.findViewById(R.id.ll_gfxz);
        spinnerGfxz = (DropDownEditTextView) view.findViewById(R.id.spinner_gfxz);
        mEtCode = (EditText) view.findViewById(R.id.et_code);
        tvName = (AppCompatTextView) view.findViewById(R.id.tv_name);
        etCount = (EditText) view.findViewById(R.id.et_number);
        etCount.setFocusable(true);
        etCount.setFocusableInTouchMode(true);
        tvAvaName = (TextView) view.findViewById(R.id.tv_ava_name);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        // The special tip shows only in conversion mode under this entrust mode and build flag.
        if (TradeHelper.entrust_mode == 1 && 8635 == DzhConstCustom.getFlag() && curEntrustType == 0) {
            tvTips.setVisibility(View.VISIBLE);
        }

        //可用数量相关信息
        rltNum = (RelativeLayout) view.findViewById(R.id.rltNum);
        tvAvaCount = (TextView) view.findViewById(R.id.tv_ava_count);
        imgAll = (ImageView) view.findViewById(R.id.btn_all);
        imgHalf = (ImageView) view.findViewById(R.id.btn_half);
        imgThird = (ImageView) view.findViewById(R.id.btn_third);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgDecrease = (ImageView) view.findViewById(R.id.img_decrease);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        //回售价格
        llResalePrice = (LinearLayout) view.findViewById(R.id.ll_resale_price);
        edtResalePrice = (EditText) view.findViewById(R.id.edt_resale_price);
        // Limits the resale price to three decimal places.
        edtResalePrice.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(3)});//小数点后三位
        vResalePrice = view.findViewById(R.id.v_resale_price);

        if (curEntrustType == 1) {
            tvAvaName.setText("可售");
        }

        // Cancellation has no quantity limit to show; handleResponse also skips the count query
        // for this type.
        if (curEntrustType == 2) {
            rltNum.setVisibility(View.GONE);
        }

        registerListener();
        // Sets the initial "--" count and hides the optional rows before any code is entered.
        clearDataWithOutCode();
    }

    @Override
    public void sendFirstRequest() {
        sendTableRequest(true);
    }


    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class handles the reply first; this method then reads it only if
        // TradePack.existDB accepts it, so dataHolder is non-null inside the valid branch.
        super.handleResponse(request, response);
        if (response == null) return;
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        boolean valid = TradePack.existDB(tradePack, getActivity());
        DataHolder dataHolder = valid ? DataHolder.getFrom(tradePack.getData()) : null;

        if (valid) {
            if (request == request_codeInfo) {
                if (!dataHolder.isOK()) {
                    showShortToast(dataHolder.getMessage());
                    return;
                }
                if (dataHolder.getRowCount() > 0) {
                    // No user-chosen account: take the market type from field 1021 and find an
                    // account for it.
                    if (mMarketCode == null) {
                        accountType = Functions.nonNull(dataHolder.getString(0, "1021"));
                        //回售价格
                        updateResalePrice();
                        updateGfxzView();
                        if (accounts != null) {
                            // Scans from last to first. A row flagged "1" wins and stops the scan;
                            // without one, the lowest-index match is kept. E.g. matches at 0 and
                            // 2, unflagged, give index 0; if row 2 is flagged, index 2.
                            for (int i = accounts.length - 1; i >= 0; i--) {
                                if (accounts[i][0].equals(accountType)) {
                                    //标记为"1"的账户优先选用
                                    String accountFlag = accounts[i][2];
                                    if (accountFlag != null && accountFlag.equals("1")) {
                                        account = accounts[i][1];
                                        break;
                                    }
                                    account = accounts[i][1];
                                }
                            }
                        }
                        //切换显示账户
                        ArrayList<String> accountStrs = mSpAccount.getDataList();
                        // Selects the dropdown label containing both the account number and the
                        // market type name, matching the format from accountReset.
                        for (int i = 0; i < accountStrs.size(); i++) {
                            if (accountStrs.get(i).contains(account) && accountStrs.get(i).contains(TradeHelper.getAccountType(accountType))) {
                                mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, false);
                                break;
                            }
                        }

                    }
                    tvName.setText(Functions.nonNull(dataHolder.getString(0, "1037")));
                    //查询可用数量
                    if (curEntrustType != 2) {
                        sendQueryAvaCount(account, mEtCode.getText().toString());
                    }
                }

            } else if (request == request_ava_count) {
                if (!dataHolder.isOK()) {
                    showShortToast(dataHolder.getMessage());
                    return;
                }
                if (dataHolder.getRowCount() > 0) {
                    // An empty count shows "--", which the quantity shortcuts treat as no count.
                    String count = Functions.nonNull(dataHolder.getString(0, "1462"));
                    if (TextUtils.isEmpty(count)) {
                        count = "--";
                    }
                    tvAvaCount.setText(count);
                }
            } else if (request == request_entrust) {
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }
                // The contract number comes from field 1042 of the first row.
                promptTrade("委托请求提交成功。合同号为：" + dataHolder.getString(0, "1042"));
            } else if (request == transferRequest) {
                // Only a successful pre-check goes on to the real entrust.
                if (dataHolder.isOK()) {
                    sendEntrust();
                } else {
                    promptTrade(dataHolder.getMessage());
                }
            }
        }
    }

    /**
     * Shows the resale-price row only for resale (type 1) on market types "23" or "9", when the
     * build flag, login setting and bond support allow it. Otherwise it hides the row and clears
     * the price, so sendEntrust then sends an empty price.
     */
    public void updateResalePrice() {
        if (!(8650 == DzhConstCustom.getFlag()) && TradeLogin.isBjsResalePrice == 1
                && DzhConstCustom.isSupportBJSOConvertibleBond()
                && ("23".equals(accountType) || "9".equals(accountType)) && curEntrustType == 1) {
            llResalePrice.setVisibility(View.VISIBLE);
            vResalePrice.setVisibility(View.VISIBLE);
        } else {
            llResalePrice.setVisibility(View.GONE);
            vResalePrice.setVisibility(View.GONE);
            edtResalePrice.setText("");
        }
    }


    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Pre-check timeouts get a dialog with a dedicated tip; other timeouts get a toast.
        if (request == transferRequest) {
            promptTrade(this.getResources().getString(R.string.zs_special_time_out_tip));
        } else {
            showShortToast("网络请求超时，请稍候再试。");
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        showShortToast("网络请求异常，请稍候再试。");
    }

    @Override
    public void show() {
        // Clearing the code resets the form through the watcher before the table is reloaded.
        super.show();
        if (mEtCode != null) {
            mEtCode.setText("");
        }
        sendFirstRequest();
    }

    @Override
    public void setTableFlag() {
        // Tells the base class to use its special-table handling.
        isSpecialTable = true;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int position, String[] forShow, String[] name) {
        // Runs before fromTableRow is set, because the clear goes through clearDataWithOutCode,
        // which resets fromTableRow and the account fields. They are filled again below.
        mEtCode.setText("");
        fromTableRow = true;
        Hashtable<String, String> info = getmTradeData(position);
        final String code = (info.get("1036"));
        String productName = info.get("1037");
        account = info.get("1019");
        accountType = info.get("1021");
        TradeHelper.getMarketCode(Functions.parseInt(info.get("1021")));
        // The row's field 1061 supplies the available count directly, so no count query is sent
        // for row clicks.
        String ableCount = info.get("1061");
        ArrayList<String> accountStrs = mSpAccount.getDataList();
        for (int i = 0; i < accountStrs.size(); i++) {
            if (accountStrs.get(i).contains(account) && accountStrs.get(i).contains(TradeHelper.getAccountType(accountType))) {
                mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, false);
                break;
            }
        }
        if (!TextUtils.isEmpty(code)) {
            // With fromTableRow now true, a six-character code does not trigger a code-info query.
            mEtCode.setText(code);
        }
        if (!TextUtils.isEmpty(productName)) {
            tvName.setText(productName);
        }

        //回售价格
        updateResalePrice();

        updateGfxzView();

        // An empty count shows "--", matching the query path.
        ableCount = TextUtils.isEmpty(ableCount) ? "--" : ableCount;
        tvAvaCount.setText(ableCount);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_all) {
            // Fills the full available count, parsed as a double and cut to a whole number, e.g.
            // "1250.00" gives 1250. No rounding to COUNT_UNIT is applied.
            String strMaxCount = tvAvaCount.getText().toString();
            etCount.requestFocus();
            if (!strMaxCount.isEmpty() && !"--".equals(strMaxCount)) {
                long maxCount = Double.valueOf(strMaxCount).longValue();
                etCount.setText(String.valueOf(maxCount));
                etCount.setSelection(String.valueOf(maxCount).length());
            } else {
                // With no count ("" or "--"), each shortcut fills 0.
                etCount.setText("0");
                etCount.setSelection(1);
            }
        } else if (v.getId() == R.id.btn_half) {
            String strMaxCount = tvAvaCount.getText().toString();
            etCount.requestFocus();
            if (!strMaxCount.isEmpty() && !"--".equals(strMaxCount)) {
                // Integer division, then rounding down to the unit: 1250 / 2 = 625, which becomes
                // 600.
                long maxCount = (Double.valueOf(strMaxCount).longValue() / 2) / COUNT_UNIT * COUNT_UNIT;
                etCount.setText(String.valueOf(maxCount));
                etCount.setSelection(String.valueOf(maxCount).length());
            } else {
                etCount.setText("0");
                etCount.setSelection(1);
            }
        } else if (v.getId() == R.id.btn_third) {
            String strMaxCount = tvAvaCount.getText().toString();
            etCount.requestFocus();
            if (!strMaxCount.isEmpty() && !"--".equals(strMaxCount)) {
                // 1250 / 3 = 416, which becomes 400.
                long maxCount = (Double.valueOf(strMaxCount).longValue() / 3) / COUNT_UNIT * COUNT_UNIT;
                etCount.setText(String.valueOf(maxCount));
                etCount.setSelection(String.valueOf(maxCount).length());
            } else {
                etCount.setText("0");
                etCount.setSelection(1);
            }
        } else if (v.getId() == R.id.btn_confirm) {
            final String code = mEtCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showShortToast("请输入证券代码。");
                return;
            }
            final String count = etCount.getText().toString();
            if (TextUtils.isEmpty(count)) {
                showShortToast("请输入数量。");
                return;
            }

            // The price is required only while its row is visible.
            if (llResalePrice.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edtResalePrice.getText().toString())) {
                showShortToast("请输入回售价格。");
                return;
            }

            StringBuilder message = new StringBuilder();
            message.append("证券名称:").append(tvName.getText().toString()).append("\n");
            message.append("证券代码:").append(code).append("\n");
            message.append("委托数量:").append(count).append("\n");
            if (llResalePrice.getVisibility() == View.VISIBLE) {
                message.append("回售价格:").append(edtResalePrice.getText().toString()).append("\n");
            }

            String title = "回售";
            if (curEntrustType == 0) {
                title = "转股";
            } else if (curEntrustType == 2) {
                title = "回售撤销";
            }
            promptTrade(title + "确认", message.toString(), getString(R.string.confirm), getString(R.string.cancel), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    // Special business types on those markets go through the 22036 pre-check,
                    // whose success sends the entrust; all others submit directly.
                    if (ZsUtils.isZsSpecial(zsTypeKey)
                            && ZsUtils.isHuOrShen(accountType)) {
                        send22036();
                    } else {
                        sendEntrust();
                    }
                }
            }, null, null);
        } else if (v.getId() == R.id.tv_guide) {//指南
            // Opens the guide page in BrowserActivity, passing the page address under "nexturl".
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", "http://guide.example:8901/zg/index.html");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.img_add) {
            // An empty quantity counts as 0. The step is 1 on market types "23" or "9" with bond
            // support, otherwise 10; the result is formatted with pattern "0".
            double number = BaseFuction.getTransStrToDouble(TextUtils.isEmpty(etCount.getText().toString()) ? "0" : etCount.getText().toString());
            String formatString = "";
            if (DzhConstCustom.isSupportBJSOConvertibleBond() && ("23".equals(accountType) || "9".equals(accountType))) {
                formatString = BaseFuction.getFormatString(number + 1, "0");
            } else {
                formatString = BaseFuction.getFormatString(number + 10, "0");

            }
            etCount.setText(formatString);
            etCount.setSelection(formatString.length());
        } else if (v.getId() == R.id.img_decrease) {
            // Uses the same step rule as add, but never goes below 0, e.g. 7 minus a step of 10
            // gives 0.
            double number = BaseFuction.getTransStrToDouble(TextUtils.isEmpty(etCount.getText().toString()) ? "0" : etCount.getText().toString());
            if (DzhConstCustom.isSupportBJSOConvertibleBond() && ("23".equals(accountType) || "9".equals(accountType))) {
                if (number >= 1) {
                    String s = BaseFuction.getFormatString(number - 1, "0");
                    etCount.setText(s);
                    etCount.setSelection(s.length());
                } else {
                    etCount.setText("0");
                    etCount.setSelection(1);
                }
            } else {
                if (number >= 10) {
                    String s = BaseFuction.getFormatString(number - 10, "0");
                    etCount.setText(s);
                    etCount.setSelection(s.length());
                } else {
                    etCount.setText("0");
                    etCount.setSelection(1);
                }
            }
        }
    }

    /**
     * 更新股份性质相关的view
     */
    private void updateGfxzView() {
        // The share-nature choice shows only for market type "2" outside cancellation. Each call
        // resets the selection to the first option.
        if (accountType.equals("2") && curEntrustType != 2) {
            if (gfxz_list == null) {
                gfxz_list = new ArrayList<String>();
                gfxz_list.add(gfxzStrs[0]);
                gfxz_list.add(gfxzStrs[1]);
                spinnerGfxz.setEditable(false);
            }
            spinnerGfxz.setDropDownListData(gfxz_list, 0, false);
            llGfxz.setVisibility(View.VISIBLE);
        } else {
            llGfxz.setVisibility(View.GONE);
        }
    }

    public String getQueryCategoryType() {
        // Build flag 8680 uses "6" for conversion and "7" for the other types; any other flag uses
        // "3".
        return DzhConstCustom.getFlag() == 8680 ? curEntrustType == 0 ? "6" : "7" : "3";
    }
}
