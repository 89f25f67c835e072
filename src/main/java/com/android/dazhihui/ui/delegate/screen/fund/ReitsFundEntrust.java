/*
 * Drives a REITs fund subscription screen: the user picks a shareholder account and enters or
 * selects a six-digit fund code, the screen fills in price, limit and funds from trade-server
 * replies, and then submits an order. Picking a code sends request 11102 to resolve the market and
 * account. Its reply chains to stock info (22028) and balance (11104), and the stock-info reply
 * sets the entrust type in str6001, which controls which rows show and whether the price can be
 * edited. For entrust type 4 on account type 2, a background heartbeat thread sends the limit
 * query (11110) again after price edits. Submitting goes through optional tip and confirm dialogs
 * and the appropriateness check, in an order chosen by DzhConstCustom.getFlag(), and ends in
 * sendEntrust (22146).
 */
package com.android.dazhihui.ui.delegate.screen.fund;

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
import android.widget.TableRow;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;

/**
 * @Explain REITs基金认购页面
 */
public class ReitsFundEntrust extends DelegateBaseFragment implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {
    /**
     * Shown for the price when the server has none; compared with str1063 to decide whether the
     * price box and the confirm line are used.
     */
    public final String placeholderPrice = "--";
    /**
     * Entrust-type values that str6001 is compared with; 2 selects the fund-details path and 4 the
     * priced path with the limit query.
     */
    public final int lofEntrustType = 2;
    public final int priceEntrustType = 4;
    private View mRootView;
    private DropDownEditTextView mSpAccount;
    private TextView mAvaMoney;
    private TextView mTvNeedMoney;
    private TableRow mTrRgsx, mTrPrice;
    private EditText mEtRgsx, mEtPrice;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private EditText mEtNum;
    private TextView mTvNum;
    private Button mBtn;
    private LinearLayout mLlNeedMoney;
    private View mLineRgsx, mLinePrice;

    /**
     * Entrust type parsed from field 6001 of the stock-info reply, 3 when missing, and reset to 0
     * whenever the code is cleared.
     */
    private int str6001;
    private String str1063;
    private String str1411;
    private String str6311;
    private String accountType;
    private String account;

    /**
     * Each request is kept so handleResponse can match replies by identity; only the most recent
     * request of each kind is recognised, and replies to earlier ones go unhandled.
     */
    private TradeNioRequest request_max_num;
    private TradeNioRequest request_11102;
    private TradeNioRequest request_stockinfo;
    private TradeNioRequest request_11104;
    private TradeNioRequest request_entrust;
    private String market;
    private String code = "";
    /**
     * Starts true, so initData starts exactly one heartbeat thread; onDestroy sets it back to
     * true, which ends that thread's loop.
     */
    private volatile boolean isStopPriceTask = true;
    private PriceheartThread mPriceheartThread;
    /**
     * Stays true until stock info reports type 4 on account type 2, and while true, price edits do
     * not arm the heartbeat.
     */
    public boolean isRgsxLocked = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only ends the heartbeat loop; the thread finishes after its current 500 ms sleep and
        // does not send another query.
        isStopPriceTask = true;
    }

    /**
     * Debounces price edits: the price watcher sets numcount to 0 and numgo to true, and the loop
     * fires sendRGSX once numcount reaches 3.
     */
    public class PriceheartThread extends Thread {
        public volatile int numcount = 0;
        public volatile boolean numgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!isStopPriceTask) {
                // Fires only when numcount is exactly 3, so each arming sends one query. Trace:
                // after arming, the checks see 0, 1 and 2 with a 500 ms sleep after each, then 3,
                // so the query goes out about 1.5 s after the last price change. sendRGSX clears
                // numgo, so the query is not repeated.
                if (numgo && numcount == 3) {
                    sendRGSX();
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                // Synchronised on the thread object, the same lock the price watcher takes when it
                // resets the counter.
                synchronized (this) {
                    numcount++;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before findViews, and initData must run before
        // registerListener because the price watcher locks on the heartbeat thread that initData
        // creates.
        mRootView = inflater.inflate(R.layout.trade_reits_entrust, null, false);
        findViews();
        initData();
        registerListener();
        return mRootView;
    }

    private void findViews() {
        mSpAccount = mRootView.findViewById(R.id.sp_account);
        mAvaMoney = mRootView.findViewById(R.id.tv_kyzj);
        mTvNeedMoney = mRootView.findViewById(R.id.tv_zyzj);
        mLlNeedMoney = mRootView.findViewById(R.id.ll_zyzj);
        mTrRgsx = mRootView.findViewById(R.id.tr_rgsx);
        mTrPrice = mRootView.findViewById(R.id.tr_price);
        mEtRgsx = mRootView.findViewById(R.id.et_rgsx);
        mLineRgsx = mRootView.findViewById(R.id.divide_line_rgsx);
        mLinePrice = mRootView.findViewById(R.id.divide_line_price);
        mEtPrice = mRootView.findViewById(R.id.et_price);
        mTvNum = mRootView.findViewById(R.id.tv_num);
        mTradeStockFuzzyQueryView = mRootView.findViewById(R.id.fuzzy_query_code);
        // The fuzzy-query view reports selection, manual entry and clearing back through this
        // fragment's listener methods.
        mTradeStockFuzzyQueryView.getmEtCode().setBackground(null);
        mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        mEtNum = mRootView.findViewById(R.id.et_num);
        mBtn = mRootView.findViewById(R.id.btn);
    }

    private void initData() {
        ArrayList<String> list = new ArrayList<>();
        // Dropdown entries are built as account-type label plus account number. handleResponse
        // later finds an entry by checking that both parts are contained in it.
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                list.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        mSpAccount.setEditable(false);
        // The listener indexes STOCK_ACCOUNTS with the dropdown position, so the list has to stay
        // in the same order as that array.
        mSpAccount.setOnItemChangeListener((s, position) -> {
            if (s == null) {
                return;
            }
            accountType = TradeHelper.STOCK_ACCOUNTS[position][0];
            account = TradeHelper.STOCK_ACCOUNTS[position][1];
            updateView();
            // A new account changes the limit for priced funds, so the limit is queried again
            // straight away instead of waiting for the heartbeat.
            if (str6001 == priceEntrustType) {
                // 刷新认购上限
                sendRGSX();
            }
        });
        // Preselects the first account.
        mSpAccount.setDropDownListData(list, 0, true);
        // Guarded so that recreating the view does not start a second heartbeat thread while one
        // is still running.
        if (isStopPriceTask) {
            mPriceheartThread = new PriceheartThread();
            isStopPriceTask = false;
            mPriceheartThread.start();
        }
    }

    /**
     * 注册输入与点击监听
     */
    private void registerListener() {
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Funds needed are recomputed only when both price and quantity are non-empty, so
                // clearing either one leaves the last figure shown.
                if (s.toString().length() > 0 && mEtNum.getText().toString().length() > 0) {
                    // 计算所需资金
                    calculateNeedMoney();
                }
                // 价格变动后由心跳线程延迟刷新认购上限
                if (!isRgsxLocked && Functions.nonNull(accountType).equals("2")) {
                    if (Functions.parseDouble(s.toString()) > 0) {
                        // Arms the heartbeat only for a positive price on account type 2 after the
                        // lock is lifted; each keystroke resets the counter, which delays the
                        // query until typing pauses.
                        synchronized (mPriceheartThread) {
                            mPriceheartThread.numcount = 0;
                            mPriceheartThread.numgo = true;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && mEtPrice.getText().toString().length() > 0) {
                    // 计算所需资金
                    calculateNeedMoney();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String regsCode = mTradeStockFuzzyQueryView.getmEtCode().getText().toString();// 基金代码
                String regsNum = mEtNum.getText().toString();// 基金数量
                String regsPrice = mEtPrice.getText().toString();// 基金价格
                // The price is required only when its row is visible and editable; a fixed or
                // hidden price does not block submission.
                if ((regsCode.length() == 0 || regsNum.length() == 0) || (mTrPrice.getVisibility() == View.VISIBLE && mEtPrice.isEnabled() && regsPrice.length() == 0)) {
                    showShortToast("　　基金代码、基金价格跟" + mTvNum.getText().toString() + "都必须填写。");
                    return;
                }
                if (regsCode.length() == 0 || regsNum.length() == 0) {
                    showShortToast("　　基金代码跟" + mTvNum.getText().toString() + "都必须填写。");
                    return;
                }
                // The code must be exactly 6 characters; it is read from the edit box, not from
                // the code field set on selection.
                if (regsCode.length() != 6) {
                    showShortToast("　　基金代码必须为完整的6位。");
                    return;
                }
                if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length == 0) {
                    showShortToast("　　没有匹配的股东账号，无法交易。");
                    return;
                }
                // The flag picks the path: 8661 shows a tip dialog before the confirm dialog; 8642
                // records the appropriateness mark and starts the check first, then confirms in
                // approriatenessSuccess; any other flag confirms first.
                if (DzhConstCustom.getFlag() == 8661) {// 交易前显示警告提示信息
                    showEntrustTip();
                }else if(DzhConstCustom.getFlag() == 8642) {
                    // 设置适当性标记后直接进入委托
                    ApproriatenessManager.getInstance().setMark(mTradeStockFuzzyQueryView.getmEtCode().getText().toString(), mTradeStockFuzzyQueryView.getStockName(),
                            "12", "4", accountType,
                            TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
                    entrust("1");
                }else {
                    isConfirm(null);
                }
            }
        });

    }

    /**
     * Clears everything tied to the previous code except the code text. Price and limit rows are
     * hidden and the lock is set again, so the heartbeat cannot fire until fresh stock info
     * arrives.
     */
    private void clearDataWithoutCode() {
        mEtNum.setText("");
        mAvaMoney.setText("");
        mTvNeedMoney.setText("");
        mEtPrice.setText("");
        mEtPrice.setEnabled(true);
        str1063 = null;
        str1411 = null;

        str6001 = 0;
        updateRgsxView(false);
        updatePriceView(false);
        isRgsxLocked = true;
    }

    private void clearAllData() {
        // Only the code box is cleared here; the rest of the inputs are reset in
        // clearDataWithoutCode.
        mTradeStockFuzzyQueryView.clearEtCode();
    }

    private void updateView() {
        // Price state is applied only for type 4; other types leave the price box as it was.
        if (str6001 == priceEntrustType) {
            mEtPrice.setText(Functions.nonNull(str1063));
            // Rules in this order: a "--" price with 1411 "0" is locked; a price that parses to 0
            // is editable; a non-zero price with 1411 "0" is locked; anything else is editable.
            // For example, price "1.000" with 1411 "0" gives a fixed, locked price.
            if (placeholderPrice.equals(str1063) && Functions.nonNull(str1411).equals("0")) {// 价格为"--"且1411为0时，价格框不可编辑
                mEtPrice.setEnabled(false);
            }else if(Functions.parseDouble(str1063) == 0){
                mEtPrice.setEnabled(true);
            }else if (Functions.nonNull(str1411).equals("0")) {// 价格不为0且1411为0时，价格框不可编辑
                mEtPrice.setEnabled(false);
            }else {
                mEtPrice.setEnabled(true);
            }
            // A value of "1" in field 6311 hides the price row and the funds-needed row.
            if (Functions.nonNull(str6311).equals("1")) {
                updatePriceView(false);
            } else {
                updatePriceView(true);
            }
        }
        // 按账户类型显示"认购份额"或"认购金额"
        if (Functions.nonNull(accountType).equals("2")) {
            mEtNum.setHint("请输入认购份额");
            mTvNum.setText("认购份额");
        } else {
            mEtNum.setHint("请输入认购金额");
            mTvNum.setText("认购金额");
            // Accounts other than type 2 enter an amount, so funds needed is never shown for them,
            // even when the price row is visible.
            mLlNeedMoney.setVisibility(View.GONE);
        }
    }

    private void updateRgsxView(boolean isShowRGSX) {
        if (isShowRGSX) {
            mTrRgsx.setVisibility(View.VISIBLE);
            mLineRgsx.setVisibility(View.VISIBLE);
        } else {
            mTrRgsx.setVisibility(View.GONE);
            mLineRgsx.setVisibility(View.GONE);
        }
    }

    /**
     * Funds needed is shown only with a visible price and account type 2, which enters shares that
     * must be multiplied by the price.
     */
    private void updatePriceView(boolean isPrice) {
        if (isPrice) {// 显示委托价格信息
            mTrPrice.setVisibility(View.VISIBLE);
            mLinePrice.setVisibility(View.VISIBLE);
            if (Functions.nonNull(accountType).equals("2")) {
                mLlNeedMoney.setVisibility(View.VISIBLE);
            }
        } else {
            mTrPrice.setVisibility(View.GONE);
            mLinePrice.setVisibility(View.GONE);
            mLlNeedMoney.setVisibility(View.GONE);
        }
    }

    /**
     * @param errorMsg
     * @Explain 在主线程提示异常信息
     */
    private void prmptExecption(final String errorMsg) {
        // Network callbacks such as handleTimeout may arrive off the UI thread, so the prompt is
        // posted to the activity's UI thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                promptTrade(errorMsg);
            }
        });
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessFailByError(String message) {
        // A failed check also clears the code, and through the code view this can reset the rest
        // of the order.
        if (message != null) {
            promptTrade(message);
        }
        clearAllData();
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessSuccess(String mark) {
        // Under flag 8642 the check runs before the confirm dialog, so success opens that dialog.
        // On every other path the user has already confirmed, so the order is sent at once.
        if (DzhConstCustom.getFlag() == 8642) {
            isConfirm(mark);
        } else {
            sendEntrust(null, mark);
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // A reply with no pack is reported to the user only for an order, because then it is
        // unknown whether the order reached the server.
        if (pack == null) {
            if (request == request_entrust) {
                promptTrade("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
            }

            return;
        }
        // After resolving the code, the balance query is always sent, whether or not a row came
        // back, so available funds still refresh for an unknown code.
        if (request == request_11102) {
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (holder.isOK() && holder.getRowCount() > 0) {
                // 按股东账户
                String account_type = holder.getString(0, "1021");
                // Scans accounts from last to first for the reply's account type, stopping at the
                // first that is allowed to trade (column 2 is "1"). If none is allowed, the
                // lowest-index match is kept. Example: matches at 0 (no), 1 (yes) and 2 (no) give
                // index 1.
                for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                    if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                        String canEntrust = TradeHelper.STOCK_ACCOUNTS[i][2];
                        if (canEntrust != null && canEntrust.equals("1")) {
                            // 可以交易
                            accountType = TradeHelper.STOCK_ACCOUNTS[i][0];
                            account = TradeHelper.STOCK_ACCOUNTS[i][1];
                            break;
                        } else {
                            accountType = TradeHelper.STOCK_ACCOUNTS[i][0];
                            account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        }
                    }
                }
                // Selects the dropdown entry for the resolved account so the display follows the
                // account that orders will use.
                ArrayList<String> dataList = mSpAccount.getDataList();
                for (int i = 0; i < dataList.size(); i++) {
                    String result = dataList.get(i);
                    if (result.contains(account) && result.contains(TradeHelper.getAccountType(accountType))) {
                        mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                        break;
                    }
                }
                // The market from this reply replaces any market taken from the fuzzy selection
                // and is used by later queries.
                market = holder.getString(0, "1003");
                mTradeStockFuzzyQueryView.setStockName(holder.getString(0, "1037", ""));
                sendStockInfo();
            }
            // 查询资金信息
            sendBalance();
        } else if (request == request_stockinfo) {
            // 查询可申购信息
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (holder.isOK()) {
                // Field values are read only for type 4, so for other types str1063, str1411 and
                // str6311 keep their earlier values.
                str6001 = Functions.parseInt(holder.getString(0, "6001", "3"));
                if (str6001 == priceEntrustType) {
                    str1063 = holder.getString(0, "1063", "");
                    str1411 = holder.getString(0, "1411", "");
                    str6311 = holder.getString(0, "6311", "");
                }
                updateView();
                // Lifts the lock and queries the limit at once, so the limit row fills without
                // waiting for a price edit.
                if (str6001 == priceEntrustType && Functions.nonNull(accountType).equals("2")) {
                    isRgsxLocked = false;
                    sendRGSX();
                }
            }
        } else if (request == request_max_num) {
            // 最大可申购数量
            DataHolder holder = DataHolder.getFrom(pack.getData());
            // An empty field 1061 leaves the row as it was, while a failed reply hides it.
            if (holder.isOK()) {
                String rgsx = holder.getString(0, "1061", "");
                if (!TextUtils.isEmpty(rgsx)) {
                    updateRgsxView(true);
                    mEtRgsx.setText(rgsx);
                }
            } else {
                updateRgsxView(false);
            }
        } else if (request == request_11104) {
            // 查询资金信息
            DataHolder holder = DataHolder.getFrom(pack.getData());
            // Uses the first row whose field 1415 is "1", otherwise row 0. Example: if rows 0 to 2
            // have 1415 values "0", "1", "1", row 1 supplies field 1078.
            int count = holder.getRowCount();
            int position = 0;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    String check = holder.getString(i, "1415");
                    if (check != null && check.equals("1")) {
                        position = i;
                        break;
                    }
                }
            }
            if (holder.isOK() && holder.getRowCount() > 0) {
                String str = holder.getString(position, "1078");
                mAvaMoney.setText(Util.caculateValue(str));
            }

        } else if (request == request_entrust) {
            // 委托的返回
            DataHolder holder = DataHolder.getFrom(pack.getData());
            // A non-empty field 1208 in a successful reply asks the user whether to resend; in
            // that case the form is not cleared and the method returns.
            if (holder.isOK()) {
                try {
                    String msg = holder.getString(0, "1208");
                    String contractId = holder.getString(0, "1042");
                    if (!TextUtils.isEmpty(msg)) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("提示信息");
                        dialog.setContent(msg);
                        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                            @Override
                            public void onListener() {
                                // Resends the same holder saved as extra data; sendEntrust then
                                // sets its 1396 and 1515 fields for a second submission.
                                sendEntrust((DataHolder) request.getExtraData(), null);
                            }
                        });
                        dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {

                            @Override
                            public void onListener() {
                            }
                        });
                        dialog.setCancelListener(new BaseDialog.DialogListener() {

                            @Override
                            public void onListener() {

                            }
                        });
                        dialog.show(getActivity());
                        return;
                    }
                    // With no message, success is reported only when a contract number came back.
                    // Any exception while reading the reply is ignored and the form is still
                    // cleared.
                    if (contractId != null) {
                        promptTrade("委托请求提交成功。合同号为：" + contractId, false);
                    }
                } catch (Exception e) {
                }
                clearAllData();
            } else {
                // Failed orders are passed to TradeHelper.handleEntrust with field 6274 and the
                // full holder.
                TradeHelper.handleEntrust(holder.getString("6274"), getActivity(), holder);
                clearAllData();
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        getLoadingDialog().dismiss();
        // The loading dialog is always dismissed, but only an order timeout is reported, because
        // its result is unknown.
        if (request == request_entrust) {
            prmptExecption("请求超时，请查看转账查询，确认是否成功提交 ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes an appropriateness check that was left pending, but only when this fragment is
        // the manager's current listener.
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this) && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
            ApproriatenessManager.getInstance().continueApproriateness();
        }
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockInfo, boolean isStarted) {
        // The real code is kept for the limit query, while the other requests read the edit box.
        code = Functions.getRealCode(stockInfo.getCode());
        // For codes longer than two characters, the first two are taken as the market; otherwise
        // the previous market is kept.
        if (stockInfo.getCode().length() > 2) {
            market = stockInfo.getCode().substring(0, 2);
        }
        sendQueryMarket();
    }

    @Override
    public void onTradeStockFuzzyWriteDown(String stockCode) {
        // Manually entered codes do not change the market, so the 11102 query uses whatever market
        // was set before, or "0".
        code = stockCode;
        sendQueryMarket();
    }

    @Override
    public void onContentChange(CharSequence conetnt) {

    }

    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        // Called when the code becomes incomplete, so the old fund's data and appropriateness
        // state do not carry over to the next code.
        clearDataWithoutCode();
        // 清除上一代码数据
        ApproriatenessManager.getInstance().clearData();
    }

    public void sendQueryMarket() {
        DataHolder holder = TradeHelper.getDataHolder("11102");
        // With no market known yet, "0" is sent and the reply supplies the real market.
        holder.setString("1003", market != null ? market : "0");
        holder.setString("1036", code);
        TradePack[] pack = new TradePack[] { new TradePack(holder.getData()) };
        request_11102 = new TradeNioRequest(pack);
        registRequestListener(request_11102);
        sendRequest(request_11102, true);
    }

    public void sendStockInfo() {
        DataHolder holder = TradeHelper.getDataHolder("22028");
        holder.setString("1021", Functions.nonNull(accountType));
        // Sends the account type resolved by the 11102 reply, and the code from the edit box.
        holder.setString("1036", mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
        holder.setString("1026", "1");
        holder.setString("2315", "");
        TradePack[] pack = new TradePack[] { new TradePack(holder.getData()) };
        request_stockinfo = new TradeNioRequest(pack);
        registRequestListener(request_stockinfo);
        sendRequest(request_stockinfo, true);
    }

    public void sendRGSX() {
        // Also called from the heartbeat thread, so it must do nothing when not logged in, because
        // the thread keeps running after logout.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Reads the field into a local once, so clearing numgo cannot hit a reference that changes
        // between the null check and the write.
        PriceheartThread thread = mPriceheartThread;
        if (thread != null) {
            thread.numgo = false;
        }
        DataHolder holder = TradeHelper.getDataHolder("11110");
        holder.setString("1021", Functions.nonNull(accountType));
        holder.setString("1019", Functions.nonNull(account));
        // Sends the current price box text, even when it is empty or "--".
        holder.setString("1003", market != null ? market : "0");
        holder.setString("1036", Functions.nonNull(code));
        holder.setString("1041", mEtPrice.getText().toString());
        holder.setString("1078", "0");
        holder.setString("1247", "0");
        holder.setString("1026", "5");

        TradePack[] pack = new TradePack[] { new TradePack(holder.getData()) };
        request_max_num = new TradeNioRequest(pack);
        registRequestListener(request_max_num);
        sendRequest(request_max_num, false);
    }

    /**
     * @Explain 查询资金信息
     */
    public void sendBalance() {
        // Funds are shown only for a logged-in session; otherwise the balance text stays as
        // cleared.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("11104");
        holder.setString("1028", "0");
        holder.setString("1234", "1");// 查询币种
        TradePack[] pack = new TradePack[] { new TradePack(holder.getData()) };
        request_11104 = new TradeNioRequest(pack);
        registRequestListener(request_11104);
        sendRequest(request_11104, false);
    }

    /**
     * @param holder 二次委托时复用的holder
     * @param mark 操作标志(适当性的检测参数)
     * @Explain发送委托
     */
    public void sendEntrust(DataHolder holder, String mark) {
        // Nothing is sent and nothing is cleared when there are no accounts or no login.
        if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length == 0) {
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (holder == null) {
            // A null holder builds a new order from the current inputs; a non-null holder is a
            // resend from the message dialog.
            holder = TradeHelper.getDataHolder("22146");
            holder.setInt("1026", 1);
            holder.setString("1021", accountType);
            holder.setString("1019", account);

            holder.setString("1003", market != null ? market : "0");// 市场
            holder.setString("1036", mTradeStockFuzzyQueryView.getmEtCode().getText().toString());// 代码
            // Field 1565 is "1" for account type 2 (shares) and "2" otherwise (amount), matching
            // how updateView labels the quantity box.
            holder.setString("1565", Functions.nonNull(accountType).equals("2") ? "1" : "2");
            holder.setString("1029", "1");
            holder.setString("1041", mEtPrice.getText().toString());// 价格
            holder.setString("1040", mEtNum.getText().toString());// 认购数量
            holder.setString("1396", "1");
            holder.setString("1515", "0");

            if (mark != null) {
                // 发送适当性的操作标识
                holder.setString("6225", mark);
            }
        } else {
            // On a resend under flag 8647, 1396 goes up by one each time, so a first "1" becomes
            // "2". Under other flags, 1396 is set to "0" and 1515 to "1".
            if (DzhConstCustom.getFlag() == 8647) {
                int n = Integer.parseInt(holder.getString("1396"));
                n++;
                holder.setString("1396", "" + (n));
            } else {
                holder.setString("1396", "0");
                holder.setString("1515", "1");
            }
        }
        TradePack[] pack = new TradePack[] { new TradePack(holder.getData()) };
        request_entrust = new TradeNioRequest(pack);
        // The holder is attached to the request so a reply that asks for confirmation can resend
        // it unchanged.
        request_entrust.setExtraData(holder);
        registRequestListener(request_entrust);
        sendRequest(request_entrust, true);

        // 委托提交完以后，清除一些必须的数据
        clearAllData();
    }

    /**
     * @param mark 操作标志(适当性的检测参数)
     * @Explain委托前二次确认
     */
    private void isConfirm(final String mark) {
        DialogModel model = DialogModel.create();
        model.add("基金代码:", mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
        model.add("基金名称:", mTradeStockFuzzyQueryView.getStockName());
        // 有价格提示价格
        if ((mEtPrice.isEnabled() || !placeholderPrice.equals(str1063)) && mTrPrice.getVisibility() != View.GONE) {
            // Shows the price only when its row is visible and the box is editable or holds a real
            // price, not "--".
            model.add("基金价格:", mEtPrice.getText().toString());
        }
        if (Functions.nonNull(accountType).equals("2")) {
            model.add("认购份额:", mEtNum.getText().toString());
        } else {
            model.add("认购金额:", mEtNum.getText().toString());
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("REITs认购");
        dialog.setTableContent(model.getTableList());
        dialog.setContent("是否确定认购？");
        // The dialog cannot be dismissed by touching outside it, so the user must choose confirm
        // or cancel.
        dialog.setCancelable(false);
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {

                // Under flag 8642 the check has already passed and mark is the manager's result,
                // so the order goes out directly.
                if (DzhConstCustom.getFlag() == 8642) {
                    sendEntrust(null, mark);
                } else {
                    // && binds tighter than ||, so this is (details supported and type 2) or (flag
                    // 8606 and type 4). The details dialog then leads to entrust("1").
                    if (DzhConstCustom.supportLOFFundDetails() && str6001 == lofEntrustType || DzhConstCustom.getFlag() == 8606 && str6001 == priceEntrustType) {
                        // 基金详情
                        showFundDetailDialog();
                    } else {
                        entrust(null);
                    }
                }
            }
        });
        dialog.setCancel("取消", null);
        dialog.show(getActivity());
    }

    /**
     * @param mark 操作标志(适当性的检测参数)
     * @Explain 委托前的准备工作
     */
    private void entrust(String mark) {
        if (DzhConstCustom.isSupportNewAppropriateness()) {
            // 按业务类型和账户类型选择适当性服务种类
            String operationType = "12";
            // Under flag 8650, a type 2 entrust uses service type 29 on account type 2 and 27 on
            // account type 3. Type 4 then always overrides to 33, so a priced fund sends 33
            // whatever the flag.
            if (DzhConstCustom.getFlag() == 8650 && str6001 == lofEntrustType) {
                if (accountType.equals("2")) {
                    operationType = "29";
                } else if (accountType.equals("3")) {
                    operationType = "27";
                }
            }
            if (str6001 == priceEntrustType) {
                operationType = "33";
            }

            /**
             * 如果支持新的股票适当性框架
             */
            ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mTradeStockFuzzyQueryView.getmEtCode().getText().toString(), accountType, account, operationType, priceEntrustType + "", "0");
            // Sets the 1010 mark after the check is started; when the check passes, the manager
            // reports back through approriatenessSuccess.
            ApproriatenessManager.getInstance().setMark1010(mark);
        } else {
            sendEntrust(null, null);
        }
    }

    /**
     * 基金详情弹框
     */
    private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;

    private void showFundDetailDialog() {
        // Created once and reused.
        if (lofFundDetailsDialogUtil == null) {
            lofFundDetailsDialogUtil = new LOFFundDetailsDialogUtil(getActivity());
        }
        // Confirming the details records the appropriateness mark and then starts the check with
        // mark "1", the same as the flag 8642 button path.
        lofFundDetailsDialogUtil.showDetailsDialog(mTradeStockFuzzyQueryView.getStockName(), mTradeStockFuzzyQueryView.getmEtCode().getText().toString(), () -> {
            ApproriatenessManager.getInstance().setMark(mTradeStockFuzzyQueryView.getmEtCode().getText().toString(), mTradeStockFuzzyQueryView.getStockName(),
                    "12", "4", accountType,
                    TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
            entrust("1");
        });
    }

    private void showEntrustTip() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getResources().getString(R.string.tishixinxi));
        // Only reached under flag 8661; confirming the tip opens the normal confirm dialog with no
        // mark.
        dialog.setContent("购买产品前，请您通过星河金融官网阅读基金合同、招募说明书、风险揭示书、产品公告等文件，"
                + "并确认知悉产品的资料概要及存在的风险。");
        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                isConfirm(null);
            }
        });
        dialog.show(getActivity());
    }

    private void calculateNeedMoney() {
        try {
            String num = mEtNum.getText().toString();
            // Multiplies quantity by price; any exception, such as text that is not a number,
            // leaves the previous figure in place.
            mTvNeedMoney.setText(Functions.multiply(num, mEtPrice.getText().toString()).toString());
        } catch (Exception e) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Dismisses the fuzzy-query popup when the page is hidden. The null check is needed
        // because this can be called before onCreateView.
        if (!getUserVisibleHint()) {
            if (mTradeStockFuzzyQueryView != null) {
                mTradeStockFuzzyQueryView.dismissFuzzyPopWin();
            }

        }
    }
}
