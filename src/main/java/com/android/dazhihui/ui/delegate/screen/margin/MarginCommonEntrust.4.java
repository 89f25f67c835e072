package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import java.util.Vector;

/**
 * 通用融资融券买卖页
 */
public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener,
        TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View {
    private boolean special_flag;
    private String ava_num;
    private String mCode;
    private int type;
    private MyAdapter myAdapter;
    private int index1065;
    private String account;
    //市场类型
    private String account_type;
    private NioRequest request;
    private String sAccount;
    private TextView mTvBuyPrice5;
    private EditText mEtPrice;
    private EditText mEtCount;
    private boolean mIsSupportMarketPriceTrade = true;//是否支持市价委托
    private Vector<String[]> mData;
    private Vector<String[]> mDataShow;
    private Vector<Integer> mDataColor;
    private DropDownEditTextView mSpWtfs;//委托方式
    private KeyboardUtil codeKeyboard;
    private TextView mTvZt;//涨停
    private TextView mTvDt;//跌停
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    //-----------还券还款指定合约信息
    private DropDownEditTextView3 mAlsoTypeSpinner;//指定合约方式
    private Button mAlsoGoListBtn;//选择合约编号按钮
    private int mAlsoState = -1;//-1表示不填写指定合约 -2表示填写指定合约
    public static String sDate;
    private String mOrder_number = "";
    private boolean mFirstInitAlso;
    public static String mAlsoContractNum;
    private boolean supportDesignatedContract = false;//是否支持指定合约
    private boolean isMultipleChoice;//是否多选合约

    //确定委托
    private void isConfirm() {
        BaseDialog dialog;
        String tips = "";
        // Only applies when the price box is enabled; with it disabled, the code and count are
        // still checked below, but an empty price is allowed.
        if (mEtPrice.isEnabled() && (mCode == null
                || mEtPrice.getText().toString().length() == 0
                || mEtPrice.getText().toString().equals(".")
                || mEtCount.getText().toString().length() == 0)) {
            showToast1(0);
            return;
        }

        if (mCode == null) {
            showToast1(1);
            return;
        }
        if (account == null) {
            showToast1(2);
            return;
        }
        if (this.mEtCount.getText().length() == 0) {
            showToast1(4);
            return;
        }

        if (mAlsoState == -2) {
            // The button keeps this default label until a contract is picked, so an unchanged
            // label means no contract was chosen.
            if (mAlsoGoListBtn.getText().toString().equals("选择合约编号")) {
                showToast1(5);
                return;
            }
        }

        DialogModel model = DialogModel.create();
        model.add("股东账号:", account);
        model.add("证券代码:", mCode);
        model.add("证券名称:", mTradeStockFuzzyQueryView.getStockName());
        if (supportDesignatedContract) {
            if (type == 5) {
                model.add("还款方式:", mAlsoTypeSpinner.getCurrentItem());
            } else if (type == 4) {
                model.add("还券方式:", mAlsoTypeSpinner.getCurrentItem());
            }

            if (mAlsoState == -2) {
                // Multiple selection shows the joined order numbers; single selection shows the
                // shared static contract number.
                if(isMultipleChoice){
                    model.add("合  约  号:", mOrder_number);
                }else{
                    model.add("合  约  号:", mAlsoContractNum);
                }

            }
        }
        // With market-price trading, any item other than the first is a market method, so its
        // label is shown instead of the typed price.
        if (mIsSupportMarketPriceTrade) {
            if (mSpWtfs.getSelectedItemPosition() == 0) {
                model.add("委托价格:", mEtPrice.getText().toString());
            } else {
                model.add("委托价格:", mSpWtfs.getCurrentItem());
            }
        } else {
            model.add("委托价格:", mEtPrice.getText().toString());
        }
        model.add("委托数量:", this.mEtCount.getText().toString());
        // Debt due date is listed only for this build flag, and only once a date has been set.
        if (DzhConstCustom.getFlag() == 8628 && !TextUtils.isEmpty(sDate)) {
            model.add("负债到期日期:", sDate);
        }

        //提示
        if (!mIsSupportMarketPriceTrade || mSpWtfs.getSelectedItemPosition() == 0) {
            // Empty or "--" means no limit-up price is known, so the comparison is skipped.
            if (!mTvZt.getText().toString().equals("") && !mTvZt.getText().toString().equals("--")
                    && Functions.parseFloat(mEtPrice.getText().toString()) > Functions.parseFloat(mTvZt.getText().toString())) {
                // Types 0, 2 and 4 are worded as buys; every other type as a sell.
                tips += (type == 0 || type == 2 || type == 4 ? "买入" : "卖出") + "的价格高于涨停价"
                        + ",交易可能不会成功!\n";
            }
            if (!mTvDt.getText().toString().equals("") && !mTvDt.getText().toString().equals("--")
                    && Functions.parseFloat(mEtPrice.getText().toString()) < Functions.parseFloat(mTvDt.getText().toString())) {
                tips += (type == 0 || type == 2 || type == 4 ? "买入" : "卖出") + "的价格低于跌停价"
                        + ",交易可能不会成功!\n";
            }
            // Available amount may come as a decimal string; it is truncated, e.g. "1000.00" gives
            // 1000, and a count of 1001 triggers the warning.
            if (ava_num != null && !ava_num.equals("")
                    && Functions.parseInt(this.mEtCount.getText().toString()) > (int) Functions.parseFloat(ava_num)) {
                tips += (type == 0 || type == 2 || type == 4 ? "买入" : "卖出") + "数量大于最大"
                        + (type == 0 || type == 2 || type == 4 ? "可买" : "可卖") + ",交易可能不会成功!\n";
            }

        }
        String title;

        // Types 4 and 5 get a neutral title; they are not phrased as a plain buy or sell.
        if (type == 5 || type == 4) {
            title = "您确认委托么？";
        } else {
            title = type == 0 || type == 2 ? "您确认买入吗？" : "您确认卖出吗？";
        }

        dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.setTableContent(model.getTableList());
        dialog.setContent(tips);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                //适当性判断 融资融券买入与卖券还款
                if (DzhConstCustom.isSupportNewAppropriateness() && getType(MarginCommonEntrust.this) == 0) {
                    //融资融券买入
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), MarginCommonEntrust.this,
                            getCode(MarginCommonEntrust.this), getAccountType(MarginCommonEntrust.this),
                            getAccount(MarginCommonEntrust.this), "22", "1", "0");
                } else if (DzhConstCustom.isSupportNewAppropriateness() &&
                        (getType(MarginCommonEntrust.this) == 2 || getType(MarginCommonEntrust.this) == 3)) {
                    //融资融券卖券还款
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), MarginCommonEntrust.this,
                            getCode(MarginCommonEntrust.this), getAccountType(MarginCommonEntrust.this),
                            getAccount(MarginCommonEntrust.this), "21",
                            (getType(MarginCommonEntrust.this) == 2 ? "10" : "11"), "0");
                } else if (DzhConstCustom.getFlag() == 8661 && getType(MarginCommonEntrust.this) == 5 && checkAlsoAssiState(MarginCommonEntrust.this)) {
                    BaseDialog alsoDialog = new BaseDialog();
                    alsoDialog.setTitle(getResources().getString(R.string.tishixinxi));
                    alsoDialog.setContent("尊敬的投资者：根据监管规定：“投资者卖出信用账户内融资买入尚未了结合约的证券所得价款，须先偿还该投资者的融资欠款”。您使用卖券还款指定合约方式归还负债后如有剩余资金，请继续使用现金还款方式偿还您的剩余融资负债，切实履行投资者义务。");
                    alsoDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // Sending, then clearing the code field, then clearing contract data
                            // keeps the sent order built from the current inputs.
                            sendEntrust(null, null);
                            getTradeStockFuzzyQueryView(MarginCommonEntrust.this).clearEtCode();
                            if (checkAlsoAssiState(MarginCommonEntrust.this)) {
                                clearZdhyData();
                            }
                        }
                    });
                    alsoDialog.setCancel(getString(R.string.cancel), null);
                    alsoDialog.show(getActivity());
                } else {
                    sendEntrust(null, null);
                    getTradeStockFuzzyQueryView(MarginCommonEntrust.this).clearEtCode();
                    if (checkAlsoAssiState(MarginCommonEntrust.this)) {
                        clearZdhyData();
                    }
                }
            }
        });
        // Cancel only closes the dialog; no state is reset.
        dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {

            }
        });
        dialog.show(getActivity());
    }

    /**
     * Static accessors let code outside this instance read or set its private state; setters
     * return the value they were given.
     */
    public static String setSAccount(MarginCommonEntrust entrust, String sAccount) {
        entrust.sAccount = sAccount;
        return sAccount;
    }

    public static TextView getTvBuyPrice5(MarginCommonEntrust entrust) {
        return entrust.mTvBuyPrice5;
    }

    public static Vector getData(MarginCommonEntrust entrust) {
        return entrust.mData;
    }

    public static boolean isSpecialFlag(MarginCommonEntrust entrust) {
        return entrust.special_flag;
    }

    public static String getAccountType(MarginCommonEntrust entrust) {
        return entrust.account_type;
    }

    public static NioRequest getRequest(MarginCommonEntrust entrust) {
        return entrust.request;
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still handles it as usual
     * (cursor, focus).
     */
    private boolean onPriceTouch(View v, MotionEvent e) {
        if (codeKeyboard != null) {
            codeKeyboard.showKeyboard();
            codeKeyboard.setEditText(mEtPrice);
        }
        mEtPrice.requestFocus();
        return false;
    }

    /**
     * Focus gain binds the custom keyboard to the price box; with the security policy on, gain and
     * loss are both reported so the policy can track this field.
     */
    private void onPriceFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (codeKeyboard != null) {
                codeKeyboard.setEditText(mEtPrice);
            }

            if (DzhConstCustom.isSupportSercrityPolicy()) {
                SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        } else {
            if (DzhConstCustom.isSupportSercrityPolicy()) {
                SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        }
    }

    public static String setAccountType(MarginCommonEntrust entrust, String accountType) {
        entrust.account_type = accountType;
        return accountType;
    }

    public static Vector getDataColor(MarginCommonEntrust entrust) {
        return entrust.mDataColor;
    }

    public static String getAccount(MarginCommonEntrust entrust) {
        return entrust.account;
    }

    public static Vector getDataShow(MarginCommonEntrust entrust) {
        return entrust.mDataShow;
    }

    public static String setAccount(MarginCommonEntrust entrust, String account) {
        entrust.account = account;
        return account;
    }

    public static MyAdapter getMyAdapter(MarginCommonEntrust entrust) {
        return entrust.myAdapter;
    }

    public static boolean isSupportMarketPriceTrade(MarginCommonEntrust entrust) {
        return entrust.mIsSupportMarketPriceTrade;
    }

    public static void requestQqcx(MarginCommonEntrust entrust, boolean flag) {
        entrust.sendQqcx(flag);
    }

    //在主线程中提示
    private void prmptExecption(String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTrade(message);
            }
        });
    }

    public static boolean isFirstInitAlso(MarginCommonEntrust entrust) {
        return entrust.mFirstInitAlso;
    }

    public static void requestHoldingStock(MarginCommonEntrust entrust, boolean first, boolean second) {
        entrust.sendHoldingStock(first, second);
    }

    public static DropDownEditTextView getSpWtfs(MarginCommonEntrust entrust) {
        return entrust.mSpWtfs;
    }

    public static int getIndex1065(MarginCommonEntrust entrust) {
        return entrust.index1065;
    }


}
