/*
 * Runs a fund order form in three modes chosen by the category argument: purchase, redemption and
 * subscription. When the code field holds six characters the fund is looked up. That reply selects
 * a matching account and may then query the limit or the redeemable share. Purchase and
 * subscription also load available capital once, at creation. Every reply arrives in
 * handleResponse, which tells requests apart by comparing them with the last request of each kind.
 * Confirming opens a summary dialog, then sends the order either directly or after an
 * appropriateness check that reports back through this class's listener callbacks.
 */
package com.android.dazhihui.ui.delegate.screen.tianfufund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.MessageVerifyController;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Implements the appropriateness listener so that a check started from the confirm dialog can
 * report its outcome here before the order is sent.
 */
public class TianfuFundEntrust extends DelegateBaseFragment implements ApproriatenessManager.ApproriatenessListener {
    private View mRootView;
    private DropDownEditTextView mSpAccount;
    private EditText mEtCode;
    private AppCompatTextView mTvName;
    private TableRow mTrAvaCount;
    private EditText mEtAvaCount;
    private TextView mTvAvaCount;
    private EditText mEtCount;
    private TextView mTvCount;
    private TextView mTvCan;
    private TextView mTvCanName;
    private Button mBtnAll;
    private Button mBtnConfirm;

    /**
     * Entrust type: TianfuFundHelper.TYPE_SG, TYPE_SH or TYPE_RG
     */
    private int mCategory;
    /**
     * Title used for the confirmation dialog
     */
    private String mTitleString;

    /**
     * Type of the selected stock account
     */
    private String account_type;
    /**
     * Number of the selected stock account
     */
    private String account;
    /**
     * Fund code passed in through the arguments
     */
    private String stockCode;

    private MessageVerifyController mMessageVerifyController;

    /**
     * Holds the most recent request of each kind. handleResponse compares by reference, so each
     * send replaces the field, and a late reply to an earlier request of the same kind matches
     * nothing.
     */
    private TradeNioRequest request_11102;
    private TradeNioRequest request_11104;
    private TradeNioRequest request_11146;
    private TradeNioRequest request_12124;
    private TradeNioRequest request_12342;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_tianfufund_entrust, null, false);
        // Views are looked up first, and listeners are attached before initData. initData may put
        // a preset code into the field, which fires the watcher and starts the fund lookup.
        findViews();
        registerListener();
        initData();
        // mCategory is only known once initData has read the arguments, so this capital query
        // check must come after it.
        if (mCategory == TianfuFundHelper.TYPE_SG || mCategory == TianfuFundHelper.TYPE_RG)
            sendQueryCapital();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a pending appropriateness check, but only when this fragment is the manager's
        // current listener.
        if (DzhConstCustom.isSupportNewAppropriateness()
                && ApproriatenessManager.getInstance().judgetListenerRight(this)
                && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
            ApproriatenessManager.getInstance().continueApproriateness();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Every reply handled here is cast to a trade response; a reply with no pack is ignored.
        final TradePack tradePack = ((TradeNioResponse)response).getTradePack();
        if (tradePack == null) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(tradePack.getData());
        // Fund lookup reply. Field 1021 of the first row gives an account type, and the dropdown
        // is moved to an account of that type.
        if (request == request_11102) {
            if (holder.isOK() && holder.getRowCount() > 0) {
                String accountTypeFromData = holder.getString(0, "1021");
                boolean isRight = false;
                // The dropdown prefers a matching row whose column 2 is "1". Example: rows
                // [A,x,"0"],[A,y,"1"] select 0, then 1 and stop. Rows [A,x,"0"],[A,z,"0"] end this
                // loop on 1.
                int n = TradeHelper.STOCK_ACCOUNTS.length;
                for (int i = 0; i < n; i++) {
                    if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(accountTypeFromData)) {
                        String accountIDType = TradeHelper.STOCK_ACCOUNTS[i][2];
                        if (accountIDType != null && accountIDType.equals("1")) {
                            isRight = true;
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                            break;
                        } else {
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                        }
                    }
                }
                // With no row flagged "1", the first matching row wins, so the second example
                // above ends on row 0.
                if (!isRight) {
                    for (int i = 0; i < n; i++) {
                        if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(accountTypeFromData)) {
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                            break;
                        }
                    }
                }
                // Field 1037 fills the name. The limit or share query is only sent after a
                // successful lookup.
                mTvName.setText(holder.getString(0, "1037"));
                sendQueryLimit();
            }
        } else if (request == request_12124) {
            if (holder.isOK() && holder.getRowCount() > 0) {
                mEtAvaCount.setText(Functions.nonNull(holder.getString(0, "1462")));
                // 1 is TYPE_SH. For redemption, field 1462 is shown both as the upper value and as
                // the redeemable amount. Other modes show field 1078 as the available amount.
                if (mCategory == 1) {
                    mTvCan.setText(Functions.nonNull(holder.getString(0, "1462")));
                } else {
                    mTvCan.setText(Functions.nonNull(holder.getString(0, "1078")));
                }
            }
        } else if (request == request_12342) {
            if (holder.isOK()) {
                // On success the message includes field 1042 of the first row; on failure the
                // server's message is shown.
                promptTrade("\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\u3002\u5408\u540c\u53f7\u4e3a\uff1a" + holder.getString(0, "1042"), false);
            } else {
                promptTrade(holder.getMessage());
            }
        } else if (request == request_11104) {
            // Picks the first row whose field 1415 is "1" and falls back to row 0. For example,
            // flags "0","1","1" select row 1. Field 1078 of that row becomes the available amount.
            int n = holder.getRowCount();
            int row = 0;
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    String ableExchFlag = holder.getString(i, "1415");
                    if (ableExchFlag != null && ableExchFlag.equals("1")) {
                        row = i;
                        break;
                    }
                }
            }
            if (holder.isOK() && holder.getRowCount() > 0) {
                mTvCan.setText(holder.getString(row, "1078"));
            }
        } else if (request == request_11146) {
            // Share reply: field 1061 of the first row fills the upper-value field.
            if (holder.isOK() && holder.getRowCount() > 0) {
                mEtAvaCount.setText(holder.getString(0, "1061"));
            }
        }
    }

    private void findViews() {
        mSpAccount = mRootView.findViewById(R.id.sp_account);
        mEtCode = mRootView.findViewById(R.id.et_code);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mTrAvaCount = mRootView.findViewById(R.id.tr_ava_count);
        mEtAvaCount = mRootView.findViewById(R.id.et_ava_count);
        mTvAvaCount = mRootView.findViewById(R.id.tv_ava_count);
        mEtCount = mRootView.findViewById(R.id.et_count);
        mTvCount = mRootView.findViewById(R.id.tv_count);
        mTvCan = mRootView.findViewById(R.id.tv_can);
        mTvCanName = mRootView.findViewById(R.id.tv_canName);
        mBtnAll = mRootView.findViewById(R.id.btn_allBack);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
    }

    private void setupView() {
        // A category outside the three values keeps the layout's own labels.
        if (mCategory == TianfuFundHelper.TYPE_SG) {
            setupPurchase();
        } else if (mCategory == TianfuFundHelper.TYPE_SH) {
            setupRansom();
        } else if (mCategory == TianfuFundHelper.TYPE_RG) {
            setupSubscription();
        }
    }

    private void registerListener() {
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly six characters start a lookup. Any other length, whether a deletion or a
                // seventh character, clears the fields tied to the previous fund.
                if (s.length() == 6) {
                    sendQueryPrice();
                } else {
                    clearDataWithInputCode();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mBtnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the displayed available amount into the count field. setupRansom is the
                // only setup method that shows this button.
                mEtCount.setText(mTvCan.getText().toString());
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects codes shorter than six characters, then an empty count with a
                // mode-specific prompt. Only then is the summary dialog shown.
                if (mEtCode.getText().toString().length() < 6) {
                    promptTrade("\u8bf7\u8f93\u5165\u5b8c\u6574\u4ee3\u7801");
                } else if (mEtCount.getText().toString().equals("")) {
                    if (mCategory == TianfuFundHelper.TYPE_SG) {
                        promptTrade("\u8bf7\u8f93\u5165\u7533\u8d2d\u91d1\u989d");
                    } else if (mCategory == TianfuFundHelper.TYPE_SH) {
                        promptTrade("\u8bf7\u8f93\u5165\u8d4e\u56de\u4efd\u989d");
                    } else if (mCategory == TianfuFundHelper.TYPE_RG) {
                        promptTrade("\u8bf7\u8f93\u5165\u8ba4\u8d2d\u91d1\u989d");
                    }
                } else {
                    isConfirm();
                }
            }
        });
    }

    private void initData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments mCategory stays 0, which equals TYPE_SG.
            mCategory = bundle.getInt(TianfuFundHelper.MARK_ID);
            mTitleString = bundle.getString(TianfuFundHelper.MARK_NAME);
            stockCode = bundle.getString("codes");
        }

        ArrayList<String> items = new ArrayList<String>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                // Each entry is the account type label, a space, then the account number from
                // column 1. The dropdown position therefore indexes STOCK_ACCOUNTS directly.
                items.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " "
                        + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        mSpAccount.setEditable(false);
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                // Ignores null text. Otherwise it records column 0 (type) and column 1 (number) of
                // the chosen row, which the confirm dialog later shows.
                if (text == null) {
                    return;
                }
                account_type = TradeHelper.STOCK_ACCOUNTS[position][0];
                account = TradeHelper.STOCK_ACCOUNTS[position][1];
            }
        });
        mSpAccount.setDropDownListData(items, 0, true);

        if (!TextUtils.isEmpty(stockCode)) {
            // Setting the code fires the watcher registered earlier, so a six-character preset
            // starts the lookup at once.
            mEtCode.setText(stockCode);
        }
        setupView();
    }

    /**
     * Clears the fund code input
     */
    private void clearCodeInput() {
        // Emptying the field fires the watcher, which runs clearDataWithInputCode, so one call
        // resets every field tied to the code.
        mEtCode.setText("");
    }

    /**
     * Resets the fields that depend on the entered code
     */
    private void clearDataWithInputCode() {
        // Drops appropriateness data gathered for the previous code.
        ApproriatenessManager.getInstance().clearData();
        mTvName.setText("\t\t\t\t");
        mEtAvaCount.setText("");
        mEtCount.setText("");
        // In purchase and subscription, mTvCan holds account capital that does not depend on the
        // fund, so it is kept. In redemption it holds the fund's share and is cleared.
        if (mCategory != TianfuFundHelper.TYPE_SG && mCategory != TianfuFundHelper.TYPE_RG) {
            mTvCan.setText("");
        }
    }

    private void sendQueryShare() {
        String code = mEtCode.getText().toString();
        if (code == null || code.length() == 0) {
            return;
        }
        String[] stockAccount = getStockAccount();
        // Sends the account number from column 1 with the code; the reply is handled under
        // request_11146.
        DataHolder holder = TradeHelper.getDataHolder("11146").setString("1019", stockAccount[1])
                .setString("1036", code).setString("1206", "0")
                .setString("1277", "1");

        TradePack[] pack = {new TradePack(holder.getData())};
        request_11146 = new TradeNioRequest(pack);
        registRequestListener(request_11146);
        sendRequest(request_11146, true);
    }

    /**
     * Queries the available capital
     */
    private void sendQueryCapital() {
        // Capital query with fixed field values; nothing depends on the form.
        DataHolder holder = TradeHelper.getDataHolder("11104").setString("1028", "0")
                .setString("1234", "0");

        TradePack[] pack = {new TradePack(holder.getData())};
        request_11104 = new TradeNioRequest(pack);
        registRequestListener(request_11104);
        sendRequest(request_11104, true);
    }

    /**
     * Queries the fund name and market for the entered code
     */
    private void sendQueryPrice() {
        String code = mEtCode.getText().toString();
        // Only the code varies. The reply drives account selection and the name.
        DataHolder holder = TradeHelper.getDataHolder("11102").setString("1003", "0")
                .setString("1036", code);

        TradePack[] pack = {new TradePack(holder.getData())};
        request_11102 = new TradeNioRequest(pack);
        registRequestListener(request_11102);
        sendRequest(request_11102, true);
    }

    /**
     * Returns the selected stock account entry
     *
     * @return the account row, or empty values when there are no accounts
     */
    private String[] getStockAccount() {
        // The selected dropdown position indexes STOCK_ACCOUNTS. With no accounts, three empty
        // strings are returned so callers can still read indexes 0 to 2.
        int index = mSpAccount.getSelectedItemPosition();
        String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
        if (accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return accounts[index];
    }

    /**
     * Queries the limit / redeemable amount for the current entrust type
     */
    private void sendQueryOperation() {
        String[] stockAccount = getStockAccount();
        String stockCode = mEtCode.getText().toString();
        // The op code follows the mode: 34 for purchase, 35 for redemption, 41 for subscription.
        // Any other category sends an empty op code.
        String opCode = "";
        if (mCategory == TianfuFundHelper.TYPE_SG) {
            opCode = "34";
        } else if (mCategory == TianfuFundHelper.TYPE_SH) {
            opCode = "35";
        } else if (mCategory == TianfuFundHelper.TYPE_RG) {
            opCode = "41";
        }
        // Sends the account type, the account number and the code; the other fields are fixed or
        // empty.
        DataHolder holder = TradeHelper.getDataHolder("12124").setString("1026", opCode)
                .setString("1021", stockAccount[0])
                .setString("1019", stockAccount[1])
                .setString("1036", stockCode)
                .setString("1041", "")
                .setString("1221", "")
                .setString("1028", "0")
                .setString("1906", "");

        TradePack[] pack = {new TradePack(holder.getData())};
        request_12124 = new TradeNioRequest(pack);
        registRequestListener(request_12124);
        sendRequest(request_12124, true);
    }

    private void sendQueryLimit() {
        // Redemption always queries. Purchase and subscription query only under flag 8659, the
        // same condition under which their setup methods show the limit row.
        if (mCategory == TianfuFundHelper.TYPE_SH) {
            sendQueryOperation();
        } else if (mCategory == TianfuFundHelper.TYPE_SG || mCategory == TianfuFundHelper.TYPE_RG) {
            if (DzhConstCustom.getFlag() == 8659) {
                sendQueryOperation();
            }
        }
    }

    /**
     * Sends the entrust request
     *
     * @param extra appropriateness result value, or null
     */
    private void sendEntrust(String extra) {
        String[] stockAccount = getStockAccount();
        String stockCode = mEtCode.getText().toString();
        // Field 1026 carries the category number itself, for example "2" for subscription.
        String most = Functions.nonNull(String.valueOf(mCategory));
        String total = mEtCount.getText().toString();
        String op = "1";
        // Field 1945 is "0" for purchase and "1" for the other two modes.
        if (mCategory == TianfuFundHelper.TYPE_SG) {
            op = "0";
        } else if (mCategory == TianfuFundHelper.TYPE_SH) {
            op = "1";
        } else if (mCategory == TianfuFundHelper.TYPE_RG) {
            op = "1";
        }
        DataHolder holder = TradeHelper.getDataHolder("12342").setString("1906", "1")
                .setString("1026", most)
                .setString("1021", stockAccount[0])
                .setString("1019", stockAccount[1])
                .setString("1036", stockCode)
                .setString("1040", total)
                .setString("1945", op);
        // Field 6225 is only added when the appropriateness check supplied a value.
        if (extra != null) {
            holder.setString("6225", extra);
        }
        TradePack[] pack = {new TradePack(holder.getData())};
        request_12342 = new TradeNioRequest(pack);
        registRequestListener(request_12342);
        sendRequest(request_12342, true);
    }

    private void setupPurchase() {
        // Shows the limit row only under flag 8659, matching the condition in sendQueryLimit. It
        // then sets purchase labels, hint and a red button, and hides the fill-all button.
        if (DzhConstCustom.getFlag() == 8659) {
            mTrAvaCount.setVisibility(View.VISIBLE);
        } else {
            mTrAvaCount.setVisibility(View.GONE);
        }
        mTvCount.setText("\u7533\u8d2d\u91d1\u989d");
        mTvAvaCount.setText("\u7533\u8d2d\u4e0a\u9650");
        mBtnConfirm.setText("\u7533\u8d2d");
        mEtCount.setHint("\u8bf7\u8f93\u5165\u7533\u8d2d\u91d1\u989d");
        mTvCanName.setText("\u53ef\u7528\u8d44\u91d1");
        mBtnConfirm.setBackgroundResource(R.drawable.btn_new_red_selector);
        mBtnAll.setVisibility(View.GONE);
    }

    private void setupRansom() {
        // Redemption has no limit row and shows the fill-all button, which copies the redeemable
        // share into the count.
        mTrAvaCount.setVisibility(View.GONE);
        mTvCount.setText("\u8d4e\u56de\u4efd\u989d");
        mBtnConfirm.setText("\u8d4e\u56de");
        mTvCanName.setText("\u53ef\u8d4e\u4efd\u989d");
        mEtCount.setHint("\u8bf7\u8f93\u5165\u8d4e\u56de\u4efd\u989d");
        mBtnConfirm.setBackgroundResource(R.drawable.btn_new_blue_selector);
        mBtnAll.setVisibility(View.VISIBLE);
    }

    private void setupSubscription() {
        // Same layout rules as purchase, with subscription labels.
        if (DzhConstCustom.getFlag() == 8659) {
            mTrAvaCount.setVisibility(View.VISIBLE);
        } else {
            mTrAvaCount.setVisibility(View.GONE);
        }
        mTvCount.setText("\u8ba4\u8d2d\u91d1\u989d");
        mTvAvaCount.setText("\u8ba4\u8d2d\u4e0a\u9650");
        mBtnConfirm.setText("\u8ba4\u8d2d");
        mEtCount.setHint("\u8bf7\u8f93\u5165\u8ba4\u8d2d\u91d1\u989d");
        mTvCanName.setText("\u53ef\u7528\u8d44\u91d1");
        mBtnConfirm.setBackgroundResource(R.drawable.btn_new_red_selector);
        mBtnAll.setVisibility(View.GONE);
    }

    private ArrayList<String[]> handlerPromptList() {
        // The dialog shows the account from the fields kept by the dropdown listener, while
        // sendEntrust reads the selected row through getStockAccount.
        String stockAccount = TradeHelper.getAccountType(account_type) + " " + account;
        String mstockCode = mEtCode.getText().toString();
        DialogModel model = DialogModel.create();
        model.add("\u80a1\u4e1c\u8d26\u53f7:", stockAccount);
        model.add("\u57fa\u91d1\u540d\u79f0:", mTvName.getText().toString());
        model.add("\u57fa\u91d1\u4ee3\u7801:", mstockCode);
        // Only the count row's label depends on the mode; its value is always the count field.
        if (mCategory == TianfuFundHelper.TYPE_SG) {
            model.add("\u7533\u8d2d\u91d1\u989d:", mEtCount.getText().toString());
        } else if (mCategory == TianfuFundHelper.TYPE_SH) {
            model.add("\u8d4e\u56de\u4efd\u989d:", mEtCount.getText().toString());
        } else if (mCategory == TianfuFundHelper.TYPE_RG) {
            model.add("\u8ba4\u8d2d\u91d1\u989d:", mEtCount.getText().toString());
        }
        return model.getTableList();
    }

    private void isConfirm() {
        ArrayList<String[]> promptList = handlerPromptList();
        BaseDialog dialog = new BaseDialog();
        // The title is the argument title followed by a fixed suffix.
        dialog.setTitle(mTitleString + "\u786e\u8ba4");
        dialog.setTableContent(promptList);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Redemption skips the check. For the other two modes the manager gets the code
                // and the selected account's type and number, and the mode argument is "3" for
                // purchase and "4" for subscription. The order is then sent from
                // approriatenessSuccess instead of here.
                if (DzhConstCustom.isSupportNewAppropriateness()
                        && mCategory != TianfuFundHelper.TYPE_SH) {
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), TianfuFundEntrust.this, mEtCode.getText().toString(),
                            getStockAccount()[0], getStockAccount()[1], "20", mCategory == TianfuFundHelper.TYPE_SG ? "3" : "4", "0");
                } else {
                    sendEntrust(null);
                    // Emptying the code after sending resets the form through the watcher.
                    clearCodeInput();
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    @Override
    public void approriatenessSuccess(String seno) {
        // The check's result goes into field 6225; the form is then reset through the code field.
        sendEntrust(seno);
        clearCodeInput();
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("\u7f51\u7edc\u6216\u63a5\u53e3\u5f02\u5e38\uff0c\u9002\u5f53\u6027\u68c0\u67e5\u4e2d\u65ad");
    }

    @Override
    public void approriatenessShowRequestDialog() {
        // Shows the base fragment's loading dialog while the manager's request runs; the matching
        // dismiss callback hides it.
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessFailByError(String errDesc) {
        // A null description shows nothing, but the form is still reset.
        if (errDesc != null) {
            promptTrade(errDesc);
        }
        clearCodeInput();
    }
}
