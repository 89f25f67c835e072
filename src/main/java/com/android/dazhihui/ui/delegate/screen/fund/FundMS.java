/*
 * Provides a screen for splitting or merging fund shares, with the mode set by the "mark"
 * argument: 71 gives merge wording and any other value gives split wording. Entering or picking a
 * fund code sends protocol 11102, whose reply chooses a shareholder account for the returned
 * market and names the fund, then chains protocol 11110 to fill in the available shares. The
 * confirm button validates the form, shows a summary dialog and, on confirmation, sends protocol
 * 11116. The fields account, account_type and market carry state between these steps, and
 * mCurrAction records the request in flight so the back key can warn while an entrust is pending.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.pack.trade.TR;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean11110;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;

public class FundMS extends DelegateBaseFragment implements TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {
    /**
     * Action ids double as the protocol numbers passed to TR.Builder.protocol, and mCurrAction
     * holds one of them while a request runs, or -1 when idle.
     */
    private static final int ACTION_DEALCOUNT = 11110;
    private static final int ACTION_ENTRUST = 11116;
    private static final int ACTION_NONE = -1;
    private static final int ACTION_QUERYPRICE = 11102;
    /**
     * mCategory is compared with the literal 71 throughout: 71 selects merge wording, while any
     * other value, including SPIN and the default 0 when no arguments arrive, selects split
     * wording.
     */
    public static final int MARGER = 71;
    public static final String MARK = "mark";
    public static final int SPIN = 70;
    /**
     * account_type takes column 0 and account takes column 1 of a STOCK_ACCOUNTS row; the dropdown
     * listener sets both, the 11102 reply sets only account, and they are sent as params 1021 and
     * 1019.
     */
    private String account;
    private String account_type;
    private boolean boolentrust;
    private Button mBtnConfirm;
    private EditText mEtAmount;
    private DropDownEditTextView mSpAccount;
    private TextView mTvCan;
    private TextView mTvShare;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private TradeNioRequest request_11116;
    /**
     * Set before each request and reset to -1 by that request's last callback; onKeyDown reads it
     * to warn on back while ACTION_ENTRUST is pending.
     */
    private int mCurrAction = -1;
    private int mCategory;
    private String mTitle;
    private String mCode;
    /**
     * Null means unknown and is sent as "0" in param 1003; it is replaced by the 11102 reply's
     * str1021 and cleared when the code field is emptied or after an entrust.
     */
    private String market;
    private DzhHeader mCustomTitle;
    private View mRootView;
    private String price;

    public FundMS() {
        this.boolentrust = false;
    }

    private void initData() {
        // One display entry per STOCK_ACCOUNTS row, built as account type text, a space and the
        // account number, so each list position equals its row index; a null STOCK_ACCOUNTS yields
        // an empty list.
        ArrayList arrayList = new ArrayList();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            int next = 0;
            while (true) {
                int i = next;
                if (i >= TradeHelper.STOCK_ACCOUNTS.length) {
                    break;
                }
                arrayList.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
                next = i + 1;
            }
        }
        this.mSpAccount.setEditable(false);
        this.mSpAccount.setDropDownListData(arrayList, 0, true);
        // The listener relies on that position-to-row match to copy columns 0 and 1 back; a null
        // item leaves both fields unchanged.
        this.mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String currentItem, int position) {
                if (currentItem != null) {
                    FundMS.this.account_type = TradeHelper.STOCK_ACCOUNTS[position][0];
                    FundMS.this.account = TradeHelper.STOCK_ACCOUNTS[position][1];
                }
            }
        });
    }

    @Override
    public void onContentChange(CharSequence charSequence) {
    }

    /**
     * Posts showMessage to the UI thread for use from the entrust error callback; getActivity()
     * must be non-null, so the fragment must still be attached.
     */
    private void prmptExecption(final String message) {
        getActivity().runOnUiThread(() -> showMessage(message));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.mRootView = layoutInflater.inflate(R.layout.trade_fundms, null, false);
        // findViews has to run first, because dealBundle and initData both write to the views it
        // looks up.
        findViews();
        dealBundle();
        initData();
        return this.mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        this.mSpAccount = (DropDownEditTextView) this.mRootView.findViewById(R.id.sp_account);
        this.mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) this.mRootView.findViewById(R.id.if_tx2);
        this.mTradeStockFuzzyQueryView.getmEtCode().setBackground(null);
        this.mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        this.mEtAmount = (EditText) this.mRootView.findViewById(R.id.if_tx3);
        this.mTvCan = (TextView) this.mRootView.findViewById(R.id.tv_canBuyBack);
        this.mTvShare = (TextView) this.mRootView.findViewById(R.id.if_name3);
        this.mBtnConfirm = (Button) this.mRootView.findViewById(R.id.if_btn);
        this.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: both fields filled, code exactly six characters, then at
                // least one shareholder account; the first failure shows a toast and stops before
                // any dialog. For example, code "16001" with amount "100" fails only the length
                // check.
                final String code = FundMS.this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
                String amount = FundMS.this.mEtAmount.getText().toString();
                if (code.length() == 0 || amount.length() == 0) {
                    FundMS.this.showShortToast("　　基金代码和" + (FundMS.this.mCategory == 71 ? "合并" : "拆分") + "份额都必须填写。");
                    return;
                }
                if (code.length() != 6) {
                    FundMS.this.showShortToast("　　基金代码必须为完整的6位。");
                    return;
                }
                if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length == 0) {
                    FundMS.this.showShortToast("　　没有匹配的股东账号，无法交易。");
                    return;
                }
                // The title defaults by category, but a non-empty name_Mark argument replaces it.
                String title = FundMS.this.mCategory == 71 ? "场内合并" : "场内拆分";
                if (!TextUtils.isEmpty(FundMS.this.mTitle)) {
                    title = FundMS.this.mTitle;
                }
                DialogModel dialogModelCreate = DialogModel.create();
                dialogModelCreate.add("基金名称:", FundMS.this.mTradeStockFuzzyQueryView.getStockName());
                dialogModelCreate.add("基金代码:", code);
                dialogModelCreate.add("可用份额:", FundMS.this.mTvCan.getText().toString());
                dialogModelCreate.add(FundMS.this.mCategory == 71 ? "合并份额：" : "拆分份额：", FundMS.this.mEtAmount.getText().toString());
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle(title);
                baseDialog.setTableContent(dialogModelCreate.getTableList());
                baseDialog.setContent("是否确定交易？");
                // Only the confirm button sends the entrust; the cancel button has a null listener
                // and sends nothing.
                baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        FundMS.this.sendEntrust();
                    }
                });
                baseDialog.setCancel("取消", null);
                baseDialog.show(FundMS.this.getActivity());
            }
        });
    }

    private void dealBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments mCategory stays 0, which the check below treats as split.
            this.mCategory = arguments.getInt("mark");
            this.mTitle = arguments.getString("name_Mark");
        }
        if (this.mCategory == 71) {
            this.mBtnConfirm.setText("合并");
            this.mTvShare.setText("合并份额");
            this.mEtAmount.setHint("请输入合并份额");
        } else {
            this.mBtnConfirm.setText("拆分");
            this.mTvShare.setText("拆分份额");
            this.mEtAmount.setHint("请输入拆分份额");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchStockActivity.class);
            startActivity(intent);
        }
        // KEYCODE_BACK while an entrust is in flight shows a warning and returns false.
        // KEYCODE_SEARCH opens stock search and still falls through to the checks below.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mCurrAction == ACTION_ENTRUST) {
            showMessageQuit("委托请求已发送，请查看委托查询，确认是否成功提交 ");
            return false;
        }
        // Any other key, and back while no entrust is pending, returns true.
        return true;
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockInfo, boolean isChangeFocus) {
        // The stored code goes through Functions.getRealCode, while market takes the first two
        // characters of the raw code only when it is longer than two; otherwise the previous
        // market is kept.
        this.mCode = Functions.getRealCode(stockInfo.getCode());
        if (stockInfo.getCode().length() > 2) {
            this.market = stockInfo.getCode().substring(0, 2);
        }
        sendQueryPrice();
    }

    @Override
    public void onTradeStockFuzzyWriteDown(String stockCode) {
        // market is not touched here, so the lookup carries whatever market the last selection or
        // reply left, or "0" if none.
        this.mCode = stockCode;
        sendQueryPrice();
    }

    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        // Emptying the code resets market and both share fields, so the next lookup starts from
        // market "0".
        this.market = null;
        this.mTvCan.setText("");
        this.mEtAmount.setText("");
    }

    public void sendDealCount() {
        if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length == 0) {
            return;
        }
        this.mCurrAction = ACTION_QUERYPRICE;
        // Returns early when there are no accounts. The code sent in 1036 is read from the field
        // text, not from mCode, and mCategory goes in 1026.
        TR.Builder builderRegister = new TR.Builder<>().with(this).type(Bean11110.class).showLoading(true).protocol(ACTION_DEALCOUNT).putParam("1021", this.account_type).putParam("1019", this.account);
        String market = this.market;
        collect(builderRegister.putParam("1003", market == null ? "0" : market).putParam("1036", this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString()).putParam("1041", "1").putParam("1078", "0").putParam("1247", "0").putParam("1026", this.mCategory).putParam("1750", 2).putParam("1552", 0).listener(bean -> {
            // On success the available shares come from str1061; an error of type 4 shows "0"
            // instead, and other error types leave the text unchanged.
            this.mTvCan.setText(((Bean11110) bean).getStr1061());
        }, (ErrorBean errorBean) -> {
            if (errorBean.getErrorType() == 4) {
                this.mTvCan.setText("0");
            } else {
                errorBean.getErrorType();
            }
        }, (ErrorBean errorBean) -> {
            // Error types other than 2 refresh the network state from NetworkManager; type 2 is
            // ignored here.
            if (errorBean.getErrorType() != 2) {
                onNetStatusChange(NetworkManager.getInstance().isNetworkAvailable());
            }
        }, () -> {
            // The last callback returns mCurrAction to idle.
            this.mCurrAction = -1;
        }).commit());
    }

    public void sendEntrust() {
        if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length == 0) {
            return;
        }
        this.mCurrAction = ACTION_ENTRUST;
        // Code and amount are read into locals before the request is built, so clearAllData at the
        // end of this method empties the fields without changing what is sent.
        final String code = this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
        final String amount = this.mEtAmount.getText().toString();
        TR.Builder builderCollect = new TR.Builder<>().with(this).type(EntrustBean.class).showLoading(true).dataErrorPrompt(true).protocol(ACTION_ENTRUST).putParam("1026", this.mCategory).putParam("1021", this.account_type).putParam("1019", this.account);
        String market = this.market;
        collect(builderCollect.putParam("1003", market == null ? "0" : market).putParam("1036", code).putParam("1041", "").putParam("1029", "1").putParam("1040", amount).listener(bean -> {
            // Success reports the contract number from str1042 through showMessageQuit.
            showMessageQuit("委托请求提交成功。合同号为：" + ((EntrustBean) bean).getStr1042());
        }, null, (ErrorBean errorBean) -> {
            // A type 2 error prompts the user to check the entrust query, since submission is
            // unconfirmed; other types refresh the network state.
            if (errorBean.getErrorType() == 2) {
                prmptExecption("请求超时，请查看委托查询，确认是否成功提交  ");
            } else {
                onNetStatusChange(NetworkManager.getInstance().isNetworkAvailable());
            }
        }, () -> {
            this.mCurrAction = -1;
        }).commit());
        // Clearing runs once commit returns, outside the callbacks, so the form is emptied whether
        // the entrust later succeeds or fails.
        clearAllData();
    }

    public void sendQueryPrice() {
        // Unlike the other two requests, this one is sent even with no accounts; the account
        // search below is then skipped.
        this.mCurrAction = ACTION_QUERYPRICE;
        TR.Builder builderListener = new TR.Builder<>().with(this).type(Bean11102.class).showLoading(true).protocol(ACTION_QUERYPRICE);
        String market = this.market;
        collect(builderListener.putParam("1003", market == null ? "0" : market).putParam("1036", this.mCode).listener(result -> {
            Bean11102 bean = (Bean11102) result;
            String str1021 = bean.getStr1021();
            String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
            if (accounts != null && accounts.length > 0) {
                // pick the account of the returned market, preferring the one flagged "1"
                for (int i = accounts.length - 1; i >= 0; i--) {
                    if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(str1021)) {
                        String flag = TradeHelper.STOCK_ACCOUNTS[i][2];
                        this.account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        if (flag != null && flag.equals("1")) {
                            break;
                        }
                    }
                }
                // When no row matches, account keeps any earlier value; the dropdown then moves to
                // the first entry whose text contains it.
                if (this.account != null) {
                    ArrayList<String> dataList = this.mSpAccount.getDataList();
                    for (int i1 = 0; i1 < dataList.size(); i1++) {
                        if (dataList.get(i1).contains(this.account)) {
                            this.mSpAccount.setDropDownListData(this.mSpAccount.getDataList(), i1, true);
                            break;
                        }
                    }
                }
            }
            this.mTradeStockFuzzyQueryView.setStockName(bean.getStr1037());
            // market takes the reply's str1021, and sendDealCount is chained only after this reply
            // so it uses the resolved account and market.
            this.market = bean.getStr1021();
            this.boolentrust = true;
            sendDealCount();
        }, null, (ErrorBean errorBean) -> {
            if (errorBean.getErrorType() != 2) {
                onNetStatusChange(NetworkManager.getInstance().isNetworkAvailable());
            }
        }, () -> {
            this.mCurrAction = -1;
        }).commit());
    }

    private void clearAllData() {
        // The account selection and mCode are kept; only the code field, market and both share
        // fields are reset.
        this.mTradeStockFuzzyQueryView.getmEtCode().setText("");
        this.market = null;
        this.mTvCan.setText("");
        this.mEtAmount.setText("");
    }
}
