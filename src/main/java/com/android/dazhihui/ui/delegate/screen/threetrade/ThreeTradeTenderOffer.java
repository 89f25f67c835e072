/*
 * Provides a form for entering a six-character offer code, looking up its details, and submitting
 * a presale or release entrust for that offer. Typing six characters sends a protocol 3333 quote
 * query. Its reply fills in the name, subject code, offer price and end date, re-selects the
 * shareholder account, and chains a protocol 2939 query for the subject's name and type. In
 * presale mode (curEntrustType 4099), choosing an account queries the available count. Confirm
 * opens a dialog whose callback sends the entrust. Clearing etCode triggers the text watcher,
 * which resets every derived field.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

//三板要约预售，三板要约解除
public class ThreeTradeTenderOffer extends DelegateBaseFragment implements View.OnClickListener {

    /**
     * Step used by the plus and minus buttons. The half and third buttons also round down to
     * multiples of 100.
     */
    private static final int COUNT_UNIT = 100;
    /**
     * 4099 selects the presale layout and direction "0". 4100 selects the release layout. Any
     * other value falls into the non-4100 layout and direction "1".
     */
    private int curEntrustType = 4099;
    /**
     * Each row is read as [0] account type code, [1] account number and [2] status, where "1"
     * marks the preferred row.
     */
    private String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
    /**
     * Holds the account sent in the entrust and in the available-count query. It is set by
     * initSpAccount, by the code-info reply and by the account dropdown.
     */
    private String account = "";
    private String accountType = "";
    /**
     * Retry budget for the subject-name query. It is reset to 2 before each new subject query, so
     * a failing query is sent at most three times.
     */
    private int tryTimes = 2;
    /**
     * Taken from the "bjs_type" argument. It hides the choose button in presale mode and allows
     * the account label to be switched between "股转A" and "京A".
     */
    private boolean mIsBjsScreen;
    private String str1821;
    private View mRootView;
    private EditText etCode;
    private EditText etPrice;
    private EditText etCount;
    private Button btnMinus;
    private Button btnPlus;
    private Button btnAll;
    private Button btnHalf;
    private Button btnThird;
    private Button btnConfirm;
    private Button btnChoose;
    private TextView tvCodeName;
    private TextView tvAvaCount;
    private DropDownEditTextView spAccount;
    private DropDownEditTextView spNature;
    //证券代码
    private TextView tvSubjectCode;
    //证券名称
    private TextView tvSubject;
    private TextView tvOfferPrice;
    private TextView tvEndData;
    private TextView tvNum;
    private TextView tvPrice;
    //委托价格
    private View llPrice;
    private View vPrice;
    /**
     * Each reply is matched to its request by reference, so these fields must hold the latest
     * request object sent.
     */
    private TradeNioRequest request_entrust = null;
    private TradeNioRequest request_ava_count = null;
    private TradeNioRequest request_codeInfo = null;
    /**
     * Kept so handleTimeout and netException can tell a failed subject-name query from other
     * requests and retry only that one.
     */
    private NioRequest requestSubjectName = null;
    private View flInfo;

    /**
     * Clearing the code fires the etCode watcher with length 0, which calls clearDataWithOutCode.
     * Every other field is reset that way.
     */
    private void clearAllData() {
        etCode.setText("");
    }

    /**
     * Resets everything derived from the current code, hides the offer info panel and restores the
     * nature dropdown to its first entry. It also undoes the "京A" relabel that the 2939 reply may
     * have applied, under the same conditions.
     */
    private void clearDataWithOutCode() {
        etPrice.setText("");
        etCount.setText("");
        tvAvaCount.setText("--");
        tvCodeName.setText("");
        tvEndData.setText("");
        tvOfferPrice.setText("");
        tvSubject.setText("");
        tvSubjectCode.setText("");
        flInfo.setVisibility(View.GONE);
        initSpNature();
        if (mIsBjsScreen && DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
            spAccount.replaceDataListContent("京A", "股转A");
        }
    }

    /**
     * Picks a default account of type "9" and selects it in the dropdown, building the dropdown
     * list from accounts when it is still empty. Scanning runs from the last row down. A type-9
     * row with status "1" wins and stops the loop. Otherwise each earlier type-9 row overwrites
     * account, so with type-9 rows at indices 1 and 3 and no status "1", index 1 is chosen. The
     * first row is used only when account is still empty after the scan.
     */
    private void initSpAccount() {
        String type = "9";
        if (accounts != null) {
            for (int i = accounts.length - 1; i >= 0; i--) {
                if (accounts[i][0].equals("9")) {
                    //找出状态为（accounts[i][2]）1的优先设置默认值
                    if (accounts[i][2] != null && accounts[i][2].equals("1")) {
                        account = accounts[i][1];
                        break;
                    } else {
                        account = accounts[i][1];
                    }
                }
            }

            // Fallback changes type as well, so the dropdown search below matches the first row's
            // type name instead of type 9's.
            if (TextUtils.isEmpty(account) && accounts.length > 0) {
                account = Functions.nonNull(accounts[0][1]);
                type = Functions.nonNull(accounts[0][0]);
            }
        }
        ArrayList<String> dataList = spAccount.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            dataList = new ArrayList<String>();
            if (accounts != null) {
                for (int i = 0; i < accounts.length; i++) {
                    dataList.add(TradeHelper.getAccountType(accounts[i][0])
                            + " " + accounts[i][1]);
                }
            }
        }
        // Selects the first entry containing both the account number and the type's display name.
        // If nothing matches, the selection is left unchanged.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).contains(account) && dataList.get(i).contains(
                    TradeHelper.getAccountType(type))) {
                spAccount.setDropDownListData(dataList, i, true);
                break;
            }
        }
    }

    /**
     * Rebuilds the nature list from ThreeTradeHelper.natureOfShares in array order. sendEntrust
     * relies on this, because it indexes natureOfSharesId by the selected position.
     */
    private void initSpNature() {
        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i < ThreeTradeHelper.natureOfShares.length; i++) {
            temp.add(ThreeTradeHelper.natureOfShares[i]);
        }
        spNature.setDropDownListData(temp, 0, false);
    }

    /**
     * Reads the arguments, binds the views, and adapts the labels and visible controls to the
     * entrust type and trade flag. It then resets the form and sets up both dropdowns. It runs
     * before registerListener, so clearDataWithOutCode here does not trigger the code watcher.
     */
    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            curEntrustType = bundle.getInt("type", 4099);
            mIsBjsScreen = bundle.getBoolean("bjs_type");
        }
        spAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
        etCode = (EditText) mRootView.findViewById(R.id.et_code);
        etPrice = (EditText) mRootView.findViewById(R.id.etPrice);
        etCount = (EditText) mRootView.findViewById(R.id.et_number);
        etCount.setFocusable(true);
        etCount.setFocusableInTouchMode(true);
        tvCodeName = (TextView) mRootView.findViewById(R.id.tv_name);
        tvAvaCount = (TextView) mRootView.findViewById(R.id.tv_ava_count);
        tvNum = (TextView) mRootView.findViewById(R.id.tv_number);
        tvPrice = (TextView) mRootView.findViewById(R.id.tvPrice);
        tvSubject = (TextView) mRootView.findViewById(R.id.tvSubject);
        tvSubjectCode = (TextView) mRootView.findViewById(R.id.tvSubjectCode);
        tvOfferPrice = (TextView) mRootView.findViewById(R.id.tvOfferPrice);
        tvEndData = (TextView) mRootView.findViewById(R.id.tvEndData);
        btnMinus = (Button) mRootView.findViewById(R.id.btn_minus);
        btnPlus = (Button) mRootView.findViewById(R.id.btn_plus);
        btnAll = (Button) mRootView.findViewById(R.id.btn_all);
        btnHalf = (Button) mRootView.findViewById(R.id.btn_half);
        btnThird = (Button) mRootView.findViewById(R.id.btn_third);
        btnConfirm = (Button) mRootView.findViewById(R.id.btn_confirm);
        btnChoose = (Button) mRootView.findViewById(R.id.btn_choose);
        spNature = (DropDownEditTextView) mRootView.findViewById(R.id.spNature);
        llPrice = mRootView.findViewById(R.id.ll_price);
        vPrice = mRootView.findViewById(R.id.v_price);
        flInfo = mRootView.findViewById(R.id.flInfo);
        // Release mode hides the bottom area and the choose button. The code must then be typed by
        // hand.
        if (curEntrustType == 4100) {
            etCount.setHint("请输入解除数量");
            tvNum.setText("解除数量");
            btnConfirm.setText("要约解除");
            mRootView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            btnChoose.setVisibility(View.INVISIBLE);
        } else {
            etCount.setHint("请输入预售数量");
            tvNum.setText("预售数量");
            btnConfirm.setText("要约申报");
            if (mIsBjsScreen) {
                btnChoose.setVisibility(View.INVISIBLE);
            }
        }
        // The price row appears only for trade flags 10 and 11. In every other case, no price is
        // validated or sent.
        if (DzhConstCustom.getTradeGtflag() == 10 || DzhConstCustom.getTradeGtflag() == 11) {
            llPrice.setVisibility(View.VISIBLE);
            vPrice.setVisibility(View.VISIBLE);
        } else {
            llPrice.setVisibility(View.GONE);
            vPrice.setVisibility(View.GONE);
        }
        clearDataWithOutCode();


        spAccount.setEditable(false);
        // The position is used directly as an index into accounts, so the dropdown order must
        // match the accounts order. This holds when initSpAccount builds the list from accounts.
        spAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String string, int position) {
                accountType = accounts[position][0];
                account = accounts[position][1];
                // Only presale mode shows an available count. The subject code from the 3333 reply
                // is used, not the typed offer code.
                if (curEntrustType == 4099) {
                    String code = tvSubjectCode.getText().toString();
                    sendQueryAvaCount(account, code);
                }
            }
        });
        initSpAccount();

        spNature.setEditable(false);
        initSpNature();
    }

    /**
     * Must run after initView, because it attaches listeners to views that initView finds.
     */
    private void registerListener() {
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly six characters triggers a lookup. Any other length, including a partial
                // edit of a valid code, wipes the derived fields, so stale offer data never stays
                // beside a changed code.
                if (s.length() == 6) {
                    sendQueryCodeInfo(s.toString());
                } else {
                    clearDataWithOutCode();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnHalf.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnChoose.setOnClickListener(this);

    }

    /**
     * Builds a 22088 trade packet from the current form and sends it. It returns silently when not
     * logged in. Field 2477 is taken from natureOfSharesId at the selected nature position.
     */
    private void sendEntrust() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("22088");
        dataHolder.setString("1021", accountType);
        dataHolder.setString("1019", account);
        dataHolder.setString("1036", etCode.getText().toString());
        dataHolder.setString("1040", etCount.getText().toString());
        dataHolder.setString("2477", ThreeTradeHelper.natureOfSharesId[spNature.getRealPosition()]);
        if (curEntrustType == 4099) {
            // 委托方向
            dataHolder.setString("1026", "0");
        } else {
            dataHolder.setString("1026", "1");
        }
        // Same visibility test as onClick, so a price is sent exactly when one was required.
        if (llPrice.getVisibility() == View.VISIBLE) {
            dataHolder.setString("1041", etPrice.getText().toString());
        }
        // 3.组成交易信息
        TradePack[] tps = {new TradePack(dataHolder.getData())};

        // 4.组成交易请求
        request_entrust = new TradeNioRequest(tps);
        request_entrust.setExtraData(dataHolder);
        registRequestListener(request_entrust);
        sendRequest(request_entrust, true);
        // The form is cleared right after sending, without waiting for the reply. The reply is
        // still matched through request_entrust.
        clearAllData();
    }

    /**
     * Sends a 22032 query for the count held in the given stock code under the given account.
     * Nothing is sent before login, or while the code or account is empty, for example when an
     * account is picked before any subject code has arrived.
     */
    private void sendQueryAvaCount(String account, String stockCode) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(account)) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("22032");
        dataHolder.setString("1026", "1");
        dataHolder.setString("1019", account);
        dataHolder.setString("1036", stockCode);
        dataHolder.setString("1206", "0");
        dataHolder.setString("1277", "1");
        dataHolder.setString("1972", "");
        // 3.组成交易信息
        TradePack[] tps = {new TradePack(dataHolder.getData())};

        // 4.组成交易请求
        request_ava_count = new TradeNioRequest(tps);
        request_ava_count.setExtraData(dataHolder);
        registRequestListener(request_ava_count);
        sendRequest(request_ava_count, true);
    }

    /**
     * Sends a protocol 3333 request for "SO" plus the code. Its reply is handled in the
     * NioResponse branch of handleResponse, not by request reference.
     */
    private void sendQueryCodeInfo(String stockCode) {
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }
        WrapRequest wrapRequest = new WrapRequest(3333);
        wrapRequest.writeString("SO" + stockCode);
        wrapRequest.writeLong(0x1ff);
        NioRequest nioRequest = new NioRequest(wrapRequest);
        registRequestListener(nioRequest);
        sendRequest(nioRequest, true);
    }

    /**
     * Uses a 5-second timeout and stores the code as extra data, so a retry can resend the same
     * code.
     */
    private void sendQuerySubjectName(String subjectCode) {
        if (TextUtils.isEmpty(subjectCode)) {
            return;
        }
        WrapRequest wrapRequest = new WrapRequest(2939);
        wrapRequest.writeString("SO" + subjectCode);
        requestSubjectName = new NioRequest(wrapRequest);
        requestSubjectName.setExtraData(subjectCode);
        requestSubjectName.setTimeout(5000L);
        registRequestListener(requestSubjectName);
        sendRequest(requestSubjectName);
    }

    /**
     * Converts a yyyyMMdd number into a yyyy/MM/dd string. Zero becomes "--", and text that cannot
     * be parsed is shown as the raw number.
     */
    public String getDate(long time) {
        if (time == 0) {
            return "--";
        }
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String result = "";
        try {
            Date date = format1.parse(String.valueOf(time));
            format1.applyLocalizedPattern("yyyy/MM/dd");
            result = format1.format(date);
        } catch (ParseException e) {
            result = String.valueOf(time);
        }
        return result;
    }

    /**
     * Trade replies are matched by request reference. Any other reply is treated as a NioResponse
     * and dispatched by protocolType.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (response instanceof TradeNioResponse) {
            TradeNioResponse tradeResponse = (TradeNioResponse) response;
            TradePack p = tradeResponse.getTradePack();
            boolean existDB = TradePack.existDB(p, getActivity());
            DataHolder d = DataHolder.getFrom(p.getData());
            // When TradePack.existDB rejects the pack, no trade reply is processed.
            if (!existDB) {
                return;
            }

            if (request == request_codeInfo) {
                if (!d.isOK()) {
                    tvCodeName.setText("");
                    showShortToast(d.getMessage());
                } else {
                    if (d.getRowCount() > 0) {
                        String code = d.getString(0, "1036");
                        if (TextUtils.isEmpty(code)) {
                            return;
                        }
                        // Same account-selection scan as initSpAccount, but restricted to the
                        // reply's account type field 1021.
                        accountType = Functions.nonNull(d.getString(0, "1021"));
                        if (accounts != null) {
                            for (int i = accounts.length - 1; i >= 0; i--) {
                                if (accounts[i][0].equals(accountType)) {
                                    //找出状态为（accounts[i][2]）1的优先设置默认值
                                    if (accounts[i][2] != null && accounts[i][2].equals("1")) {
                                        account = accounts[i][1];
                                        break;
                                    } else {
                                        account = accounts[i][1];
                                    }
                                }
                            }
                        }
                        ArrayList<String> dataList = spAccount.getDataList();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).contains(account)
                                    && dataList.get(i).contains(TradeHelper.getAccountType(accountType))) {
                                spAccount.setDropDownListData(spAccount.getDataList(), i, true);
                                break;
                            }
                        }

                        tvCodeName.setText(Functions.nonNull(d.getString(0, "1037")));
                    }
                }
            } else if (request == request_ava_count) {
                if (!d.isOK()) {
                    showShortToast(d.getMessage());
                } else {
                    if (d.getRowCount() > 0) {
                        // Count field 1061 is shown without its fractional part, so "1234.00"
                        // becomes "1234". An empty value shows "--", which the quick-fill buttons
                        // treat as zero.
                        String num = Functions.nonNull(d.getString(0, "1061"));
                        if (TextUtils.isEmpty(num)) {
                            num = "--";
                        }
                        if (num.contains(".")) {
                            num = num.substring(0, num.indexOf("."));
                        }
                        tvAvaCount.setText(num);
                    }
                }
            } else if (request == request_entrust) {
                if (!d.isOK()) {
                    promptTrade(d.getMessage());
                } else {
                    // On success, the contract number from field 1042 is shown.
                    promptTrade("委托请求提交成功。合同号为：" + d.getString(0, "1042"));
                }
            }
        } else {
            NioResponse rp = (NioResponse) response;
            NioResponse.ResponseData data = rp.getData();
            if (data != null) {
                if (data.protocolType == 3333) {
                    // Fields are read strictly in the server's order. Every unused value must
                    // still be read, or each later field would be taken from the wrong bytes.
                    if (data.data != null && data.data.length > 0) {
                        ParseResponse r = new ParseResponse(data.data);
                        // The first byte is the decimal count. Drawer.formatPrice uses it for both
                        // the offer price and the prefilled entrust price.
                        int decimal = r.readByte();
                        r.readByte();
                        r.readLong();
                        r.readString();
                        String name = r.readString();
                        // An empty name or "--" stops processing. The panel stays hidden and no
                        // subject query is sent.
                        if (TextUtils.isEmpty(name) || "--".equals(name)) {
                            return;
                        }
                        String subjectCode = r.readString();
                        r.readByte();
                        r.readLong();
                        int issue = r.readByte();
                        r.readIntToLong();
                        long endData = r.readIntToLong();

                        long price = r.readIntToLong();
                        long firstPrice = r.readIntToLong();
                        r.readIntToLong();
                        r.close();
                        tvCodeName.setText(name);
                        tvSubjectCode.setText(subjectCode);
                        // Re-running the default selection resets the account to the type-9
                        // default after the code reply.
                        initSpAccount();
                        // An issue byte of 1 selects the first price read. Any other value selects
                        // the second.
                        if (issue == 1) {
                            tvOfferPrice.setText(Drawer.formatPrice(price, decimal));
                            etPrice.setText(Drawer.formatPrice(price, decimal));
                        } else {
                            tvOfferPrice.setText(Drawer.formatPrice(firstPrice, decimal));
                            etPrice.setText(Drawer.formatPrice(firstPrice, decimal));
                        }
                        tvEndData.setText(getDate(endData));
                        flInfo.setVisibility(View.VISIBLE);
                        // Resets the retry budget before the chained subject query, so each new
                        // offer gets two retries.
                        tryTimes = 2;
                        sendQuerySubjectName(subjectCode);
                    }
                } else if (data.protocolType == 2939) {
                    if (data.data != null && data.data.length > 0) {
                        ParseResponse parseResponse = new ParseResponse(data.data);
                        //证券代码
                        parseResponse.readString();
                        //证券名称
                        String subjectName = parseResponse.readString();
                        parseResponse.readByte();
                        parseResponse.readByte();
                        parseResponse.readShort();
                        parseResponse.readInt();
                        parseResponse.readInt();
                        parseResponse.readInt();
                        parseResponse.readInt();
                        parseResponse.readInt();
                        parseResponse.readByte();
                        parseResponse.readInt();
                        //证券类型
                        int subjectType = parseResponse.readByte();
                        parseResponse.close();
                        if (!TextUtils.isEmpty(subjectName)) {
                            tvSubject.setText(subjectName);
                        }
                        // Type 3 renames the "股转A" entries to "京A", but only on the BJ screen,
                        // with BJ support on and the account type not supplied by the service.
                        // clearDataWithOutCode reverses this on the next reset.
                        if (subjectType == 3 && DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
                            if (mIsBjsScreen) {
                                spAccount.replaceDataListContent("股转A", "京A");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Only the subject-name query is retried, while budget remains. Every other timeout, and a
        // subject-name timeout after the budget runs out, shows the generic toast.
        if (requestSubjectName == request && tryTimes > 0) {
            tryTimes--;
            sendQuerySubjectName((String) request.getExtraData());
        } else {
            showShortToast("网络请求超时，请稍候再试。");
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        // Network errors share the timeout's retry budget. Two timeouts followed by an error leave
        // no retries.
        if (requestSubjectName == request && tryTimes > 0) {
            tryTimes--;
            sendQuerySubjectName((String) request.getExtraData());
        } else {
            showShortToast("网络请求异常，请稍候再试。");
        }
    }

    /**
     * Handles the stock picked from the market list opened by the choose button. The first two
     * characters of the code are dropped. Setting the text then fires the watcher, so a
     * six-character code starts a lookup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            StockVo vo = data.getParcelableExtra("stock_vo");
            if (vo != null) {
                clearAllData();
                etCode.setText(vo.getCode().substring(2));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_minus) {
            String countStr = etCount.getText().toString();
            if (TextUtils.isEmpty(countStr)) {
                return;
            }
            // Subtracts 100 and clamps at zero, so 50 becomes 0. An empty field is left untouched.
            long count = Long.parseLong(countStr) - COUNT_UNIT;
            if (count < 0) count = 0;
            etCount.setText(String.valueOf(count));
            etCount.requestFocus();
            etCount.setSelection(String.valueOf(count).length());
        } else if (v.getId() == R.id.btn_plus) {
            String countStr = etCount.getText().toString();
            // An empty field counts as 0, so the first tap gives 100.
            if (TextUtils.isEmpty(countStr)) countStr = "0";
            long count = Long.parseLong(countStr) + COUNT_UNIT;
            etCount.setText(String.valueOf(count));
            etCount.requestFocus();
            etCount.setSelection(String.valueOf(count).length());
        } else if (v.getId() == R.id.btn_all) {
            // Copies the shown available count. When none is known, the field is set to 0 with the
            // cursor after it.
            String countStr = tvAvaCount.getText().toString();
            etCount.requestFocus();
            if (countStr.isEmpty() || "--".equals(countStr)) {
                etCount.setText("0");
                etCount.setSelection(1);
            } else {
                etCount.setText(countStr);
                etCount.setSelection(countStr.length());
            }
        } else if (v.getId() == R.id.btn_half) {
            String countStr = tvAvaCount.getText().toString();
            etCount.requestFocus();
            if (countStr.isEmpty() || "--".equals(countStr)) {
                etCount.setText("0");
                etCount.setSelection(1);
            } else {
                long count = Long.parseLong(countStr);
                // Halves the count, then rounds down to a multiple of 100. For 1250: 1250 / 2 =
                // 625, then 625 / 100 * 100 = 600.
                long halfAll = (count / 2) / 100 * 100;
                etCount.setText(String.valueOf(halfAll));
                etCount.setSelection(String.valueOf(halfAll).length());
            }
        } else if (v.getId() == R.id.btn_third) {
            String countStr = tvAvaCount.getText().toString();
            etCount.requestFocus();
            if (countStr.isEmpty() || "--".equals(countStr)) {
                etCount.setText("0");
                etCount.setSelection(1);
            } else {
                long count = Long.parseLong(countStr);
                // A third, rounded down to hundreds. For 1250: 1250 / 3 = 416, then 416 / 100 *
                // 100 = 400.
                long thirdAll = (count / 3) / 100 * 100;
                etCount.setText(String.valueOf(thirdAll));
                etCount.setSelection(String.valueOf(thirdAll).length());
            }
        } else if (v.getId() == R.id.btn_confirm) {
            // Checks are made in order: code, price (only when the price row is shown), then
            // count. The first failure shows a toast and stops. No trade is sent until the dialog
            // is confirmed.
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showShortToast("请输入要约代码。");
                return;
            }
            String price = etPrice.getText().toString();
            if (llPrice.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(price)) {
                showShortToast("请输入委托价格。");
                return;
            }
            String countStr = etCount.getText().toString();
            if (TextUtils.isEmpty(countStr)) {
                if (curEntrustType == 4099) {
                    showShortToast("请输入预售数量");
                } else {
                    showShortToast("请输入解除数量");
                }
                return;
            }
            DialogModel model = DialogModel.create();
            model.add("股东账号:", account);
            model.add("要约代码:", code);
            model.add("要约名称:", tvCodeName.getText().toString());
            model.add("证券名称:", tvSubject.getText().toString());
            if (llPrice.getVisibility() == View.VISIBLE) {
                model.add("委托价格:", price);
            }
            // The label reuses tvNum's text, so it reads as presale or release quantity to match
            // the mode.
            model.add(tvNum.getText().toString() + ":", countStr);
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("确认" + (curEntrustType == 4099 ? "申报" : "解除"));
            dialog.setTableContent(model.getTableList());
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    sendEntrust();
                }
            });
            dialog.setCancel(getResources().getString(R.string.cancel), null);
            dialog.show(getActivity());
        } else if (v.getId() == R.id.btn_choose) {
            // Opens the market list for request code 0. The picked stock comes back through
            // onActivityResult under "stock_vo".
            MarketVo marketVo = new MarketVo("三板要约", true, false, 0);
            marketVo.setCurrentChild(0);
            Bundle bundle = new Bundle();
            bundle.putParcelable("market_vo", marketVo);
            bundle.putBoolean("isThreeTrade", true);
            Intent intent = Functions.getMarketListIntent(getActivity());
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Inflates the layout, then runs initView before registerListener, so setup-time resets happen
     * before the code watcher is attached.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.three_trade_tender_offer_entrust_layout, container, false);
        initView();
        registerListener();
        return mRootView;
    }
}
