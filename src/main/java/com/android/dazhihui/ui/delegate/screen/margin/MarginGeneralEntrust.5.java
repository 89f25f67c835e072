package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeMinChartController;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import java.util.Vector;

/**
 * @title 融资融券交易委托面版
 */

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements
        ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
        MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {

    private View scrollView;
    // 交易类别
    private int type;
    public String mCode;
    // 输入股票的实际代码
    private String realcode;

    private String[] FIELDS_SHOW;

    private KeyboardUtil codeKeyboard;

    // 输入框
    private EditText mEtPrice;
    private EditText mEtCount;
    private KeyboardQuantityUtil mKeyboard;
    // 限价/市价切换
    private Button btnTradeType;
    // 限
    private RelativeLayout rlPrice;
    // 市
    private DropDownEditTextView mSpWtfs;
    private LinearLayout mLlDt;
    private LinearLayout mLlZt;
    private TextView mTvZt;
    private TextView mTvDt;
    private TextView mTvXh;
    private TextView tvRqmc;
    private Vector<String[]> mData;
    private Vector<String[]> mDataShow;
    private SelfStockAdapter mSelfStockAdapter;
    private CapitalAdapter capitalAdapter;
    private TradeMinChartController minChartController;
    private BuySellFiveWidget buySellFiveWidget;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private String sAccount;
    private String account;
    private String account_type;
    private String ava_num;
    private TextView mTvAvaNum;
    private TextView mTvToRmb;
    private TradeMinChartTreadPrice minChartTreadPrice;
    // 限价单价
    private String limitOrderPrice;
    private boolean isFirst;
    private int transferType;
    // 市场代码
    private String mMarketCode;
    private String market;
    private boolean special_flag;
    /**
     * Defaults to true, so market orders are allowed until something turns this off.
     */
    private boolean mIsSupportMarketPriceTrade = true;// 是否支持市价交易
    private boolean isMarketOnlyMarketServer;
    private boolean forceChangeEtPriceOnce;
    private String valuationMode;

    private String str6842_from_22028;
    private String str6843_from_22028;
    private String stockExpansion;
    private long stockExtendedStatus;
    private int stockType;
    private String str6001_from_22028;

    private View mRootView;
    private Button mAlsoGoListBtn;
    private int mAlsoState;
    private boolean mFirstInitAlso;

    private void initKeyboard() {
        mKeyboard = new KeyboardQuantityUtil(mRootView, getActivity(), mEtCount, scrollView);
        EditText et = mTradeStockFuzzyQueryView.getmEtCode();
        setInputType(et);
        codeKeyboard = new KeyboardUtil(mRootView, getActivity(), et);
    }

    /**
     * Market mode is read from the dropdown's visibility, so that visibility must change together
     * with the 限/市 button text.
     */
    private boolean isMarketOrder() {//市价
        return mSpWtfs.getVisibility() == View.VISIBLE;
    }

    private boolean isThreeTrade() {//是否是三板市场证券
        if (DzhConstCustom.isSupportMarginBJ() && DzhConstCustom.isSupportThreeTradeConvenient()) {
            // market is used whenever it is set; account_type is used only when market is null.
            String tempValue = market == null ? account_type : market;
            return StockHelper.isThreeMarketStockByAccountType(tempValue);
        } else {
            return false;
        }
    }

    private boolean isNetPrice() {
        return TextUtils.equals(valuationMode, "净价");

    }

    private boolean isSupportQJ() {
        return type == 0 || type == 1 || type == 2 || type == 3;
    }

    private boolean isSupportGetPriceZxFrom3360(){
        return type == 0 || type == 1 || type == 2 || type == 3 || type==4 || type==5;
    }

    /**
     * Applies only to types 0 to 3, and only when the valuation mode is "净价".
     */
    private boolean isGetQjFrom3360() {//从3360获取全价
        return isSupportQJ() && isNetPrice();
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and stops. The
     * order therefore decides which message the user sees. Only when every check passes does
     * showDialogModel run.
     */
    private void isConfirm() {
        // A market order with an empty price is rejected with toast 6 for Shanghai main board and
        // technology stocks. For other stocks this happens only when the stock is three-board.
        if (isShanghaiMainBoard() || isTechnology()) {
            if (mIsSupportMarketPriceTrade && isMarketOrder() && mEtPrice.getText().length() == 0) {
                showToast1(6);
                return;
            }
        } else {
            if (isThreeTrade() && mIsSupportMarketPriceTrade && isMarketOrder() && mEtPrice.getText().length() == 0) {
                showToast1(6);
                return;
            }
        }
        // This is skipped while the price field is disabled, which the market-order switch does. A
        // market order is not rejected here for having no price.
        if (mEtPrice.isEnabled()) {
            if (mCode == null || mEtPrice.getText().toString().length() == 0 ||
                    (mEtPrice.getText().toString().equals(".")) ||
                    mEtCount.getText().toString().length() == 0) {
                showToast1(0);
                return;
            }
        }
        if (mCode == null) {
            showToast1(1);
            return;
        }
        if (account == null) {
            showToast1(2);
            return;
        }
        if (mEtCount.getText().length() == 0) {
            showToast1(4);
            return;
        }else if(isAlsoAssiState() && mAlsoGoListBtn.getText().toString().equals("选择合约编号")){
            showToast1(5);
            return;
        }
        // With flag 8639 and type 5, a zero in mTvXh ("0", "0.00" or "0.000") first asks whether
        // to go on. Confirming leads to the same dialog as a normal pass.
        if (DzhConstCustom.getFlag() == 8639 && type == 5) {
            if ((mTvXh.getText().toString().equals("0.00"))
                    || (mTvXh.getText().toString().equals("0"))
                    || (mTvXh.getText().toString().equals("0.000"))) {
                BaseDialog mBaseDialog = new BaseDialog();
                mBaseDialog.setTitle(getResources().getString(R.string.warn));
                mBaseDialog.setContent("该客户没有融资负债和现金负债！无需进行卖券还款！\n是否继续？");
                mBaseDialog.setCancel(getResources().getString(R.string.cancel), null);
                mBaseDialog.setConfirm(getResources().getString(R.string.confirm), () -> onNoDebtDialogConfirm(mBaseDialog));
                mBaseDialog.show(getActivity());
                return;
            }
        }
        showDialogModel();
    }

    /**
     * True only when stockType is 1 and either the real code starts with "BJ" or bit 28 of the
     * extended status is set. For example, a status of 0x10000000 gives (0x10000000 >> 28) & 0x01
     * = 1.
     */
    private boolean isBJStock() {
        return (!TextUtils.isEmpty(realcode) && realcode.startsWith("BJ") ||
                (((stockExtendedStatus >> 28) & 0x01) > 0)) && stockType == 1;
    }

    private boolean isTechnology() {
        return "22".equals(market) || "132".equals(stockExpansion);
    }

    private boolean isTechnologyKzz() {
        return DzhConstCustom.isSupportKcbkzzTip() && Functions.nonNull(str6001_from_22028).equals("3");
    }

    private boolean isShanghaiMainBoard() {//是沪市主板标的
        return TradeHelper.isMarketMainboardTransformation() && TextUtils.equals("SH", mMarketCode);
    }

    /**
     * mAlsoState uses -1 for auto mode and -2 for assign mode.
     */
    private boolean isAlsoAutoState() {//自动模式
        return mAlsoState == -1;
    }

    private boolean isAlsoAssiState() {//指定模式
        return mAlsoState == -2;
    }

    // 支持新债规则买入
    private boolean isSupportNewBondRuleBuy() {
        // Types 0, 2 and 4 are buy-side, matching the "买入价" hint; types 1, 3 and 5 are sell-side.
        return type == 0 || type == 2|| type==4;
    }

    private boolean isSupportConvertBondRule() {//是否支持可转债规则
        return (type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 5)
                && DzhConstCustom.isSupportConvertibleBondNewRule();
    }

    // 支持新债规则卖出
    private boolean isSupportNewBondRuleSell() {
        return type == 1 || type == 3|| type==5;
    }

    // 支持新债规则
    private boolean isSupportNewBondRule() {
        return isSupportNewBondRuleBuy() || isSupportNewBondRuleSell();
    }

    private boolean isGetPriceZxFrom3360(int type, String code) {
        return TradeHelper.isSuooprtNewBondBusiness() && isSupportGetPriceZxFrom3360()  && StockHelper.isSZNewBond(type, code);
    }

    // 是否沪A国债
    private boolean isSHRateBonds() {
        return TextUtils.equals(str6843_from_22028, "1");
    }

    /**
     * These static accessors let other classes read and set this fragment's private state.
     */
    public static TextView getAlsoAssiView(MarginGeneralEntrust entrust){
        return entrust.mTvXh;
    }

    public static boolean isSpecialFlag(MarginGeneralEntrust entrust){
        return entrust.special_flag;
    }

    public static TradeStockFuzzyQueryView getStockQueryView(MarginGeneralEntrust entrust){
        return entrust.mTradeStockFuzzyQueryView;
    }

    public static boolean isBJStockOf(MarginGeneralEntrust entrust){
        return entrust.isBJStock();
    }
    public static String[] getFieldsShow(MarginGeneralEntrust entrust){
        return entrust.FIELDS_SHOW;
    }

    public static boolean isThreeTradeOf(MarginGeneralEntrust entrust){
        return entrust.isThreeTrade();
    }

    /**
     * Rows whose first column is not a six-character code are ignored. Column 3 holds the market
     * number. Column 2 gives the account, for type 1 only. The name shown comes from mDataShow at
     * the same position.
     */
    private void onDataItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code = mData.get(position)[0];
        if (code == null || code.length() != 6) {
            return;
        }
        // Old data is cleared before the new code and market are set.
        clearDataWithoutCode();
        mMarketCode = TradeHelper.getMarketCode(Functions.parseInt(mData.get(position)[3]));
        if (type == 1) {// 卖出
            sAccount = mData.get(position)[2];
        }
        // Skipped when isMarketOnlyMarketServer is set.
        if (!isMarketOnlyMarketServer) {
            mTradeStockFuzzyQueryView.holdClick();
        }
        mTradeStockFuzzyQueryView.setStockCode(code);
        mTradeStockFuzzyQueryView.setHoldingStockName(Functions.nonNull(mDataShow.get(position)[0]));
        mTradeStockFuzzyQueryView.setEtSelection(code.length());

    }

    private void onNoDebtDialogConfirm(BaseDialog dialog) {
        dialog.dismiss();
        showDialogModel();
    }

    /**
     * Points the shared code keyboard at the price field. Returning false lets the EditText still
     * handle the touch itself.
     */
    private boolean onEditPriceTouch(View v, MotionEvent event) {
        if (codeKeyboard != null) {
            codeKeyboard.showKeyboard();
            codeKeyboard.setEditText(mEtPrice);
        }
        mEtPrice.requestFocus();

        return false;
    }

    private void onEditPriceFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (codeKeyboard != null) {
                codeKeyboard.setEditText(mEtPrice);
            }
            if (DzhConstCustom.isSupportSercrityPolicy()) {
                SecurityPolicyManager.getInstance().
                        editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        } else {
            if (DzhConstCustom.isSupportSercrityPolicy()) {
                SecurityPolicyManager.getInstance().
                        editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.
                                ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        }
    }

    /**
     * The clicked view's tag holds the price TextView. The text "--" means no price, and the field
     * is left unchanged.
     */
    private void onPriceTagClick(View tView) {
        TextView tv = (TextView) tView.getTag();
        if (!"--".equals(tv.getText())) {
            mEtPrice.setText(tv.getText().toString());
        }
    }

    /**
     * Switching to market needs an entered stock code; without one, only the upper and lower
     * prices are refreshed.
     */
    private void onTradeTypeClick(View v) {
        if ("限".equals(btnTradeType.getText().toString())) {// 切换为市价
            if (!TextUtils.isEmpty(mTradeStockFuzzyQueryView.getmEtCode().getText().toString())) {
                btnTradeType.setText("市");
                // These markets go through setMarketPrice. Others hide the price row, show the
                // dropdown and disable every price input.
                if (isShanghaiMainBoard() || isTechnology() || isThreeTrade()) {
                    setMarketPrice();
                } else {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    rlPrice.setVisibility(View.GONE);
                    mSpWtfs.setVisibility(View.VISIBLE);
                    // For buy-side types the available quantity is reset. It is re-queried only
                    // when market-price count queries are supported; otherwise it is hidden.
                    if (type == 0 || type == 2 || type == 4) {// 买入 融资买入
                        ava_num = null;
                        mKeyboard.setAvailableNumber(0);
                        if (DzhConstCustom.isSupportMarketPriceGetCount()) {
                            priceChangeClearAvaNum();
                            sendCount();
                        } else {
                            mTvAvaNum.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mTvAvaNum.setVisibility(View.VISIBLE);
                    }
                    mLlDt.setEnabled(false);
                    mLlZt.setEnabled(false);
                    buySellFiveWidget.setEnable(false);
                    mEtPrice.setEnabled(false);
                }
                mTvToRmb.setVisibility(View.INVISIBLE);
            }
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            btnTradeType.setText("限");
            mEtPrice.setHint(type == 0 || type == 2 || type == 4 ? "买入价" : "卖出价");
            rlPrice.setVisibility(View.VISIBLE);
            mSpWtfs.setVisibility(View.GONE);
            mTvAvaNum.setVisibility(View.VISIBLE);
            mTvToRmb.setVisibility(View.VISIBLE);
            mLlDt.setEnabled(true);
            mLlZt.setEnabled(true);
            mEtPrice.setEnabled(true);
            buySellFiveWidget.setEnable(true);
            if (type == 1) {//卖

            } else if (type == 3 || type == 5) {//卖
                mTvAvaNum.setText("可卖--股");
            } else if (type == 2) {
                priceChangeClearAvaNum();
            }  else {
                priceChangeClearAvaNum();
            }
            // Going back to limit restores the saved limit price if there is one. Otherwise the
            // field is cleared and a count is requested. Under flag 8647 the request is skipped
            // while isFirst is set.
            if (TextUtils.isEmpty(limitOrderPrice)) {
                mEtPrice.setText("");
                if (DzhConstCustom.getFlag() != 8647) {
                    sendCount();
                } else {
                    if (!isFirst) {
                        sendCount();
                    }
                }
            } else {
                mEtPrice.setText(limitOrderPrice);
            }
        }
        showUpperLowerPrice();
    }

    /**
     * A null ava_num makes the full, half, third and quarter buttons clear the count field.
     */
    private void priceChangeClearAvaNum() {
        ava_num = null;
        if (type == 3) {
            mTvAvaNum.setText("可卖--股");
        } else if (type == 2) {
            mTvAvaNum.setText("可融  股");
        } else {
            mTvAvaNum.setText("可买  股");
        }
        mKeyboard.setAvailableNumber(0);
    }

    private void onSelfItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelfStock stock = mSelfStockAdapter.getSelfStock(position);
        clearDataWithoutCode();
        String code = Functions.getRealCode(stock.code);
        // The first two characters of the self-stock code are taken as the market code.
        mMarketCode = stock.code.substring(0, 2);
        // When the real code is null nothing is filled in, although old data has already been
        // cleared.
        if (code != null) {
            if (minChartController != null) {
                minChartController.clearMinChartView();
            }
            if (!isMarketOnlyMarketServer) {
                mTradeStockFuzzyQueryView.holdClick();
            }
            mTradeStockFuzzyQueryView.setStockCode(code);
            mTradeStockFuzzyQueryView.setStockName(stock.name);
        }
    }

    /**
     * A null ava_num clears the count field, and zero leaves it unchanged. Otherwise the current
     * strategy computes the quantity, and the cursor is moved to the end of the new text.
     */
    private void onFullCountClick(View v) {
        if (ava_num == null) {
            mEtCount.setText("");
            return;
        }
        int count = Util.getSafeInteger(ava_num);
        if (count == 0) {
            return;
        }
        mEtCount.setText(mKeyboard.getCurComputingStrategy().full(count) + "");
        Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
    }

    /**
     * Same rules as the full button, using the half strategy.
     */
    private void onHalfCountClick(View v) {
        if (ava_num == null) {
            mEtCount.setText("");
            return;
        }
        int count = Util.getSafeInteger(ava_num);
        if (count == 0) {
            return;
        }
        mEtCount.setText(mKeyboard.getCurComputingStrategy().half(count) + "");
        Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
    }

    /**
     * Same rules as the full button, using the one-third strategy.
     */
    private void onOneThirdCountClick(View v) {
        if (ava_num == null) {
            mEtCount.setText("");
            return;
        }
        int count = Util.getSafeInteger(ava_num);
        if (count == 0) {
            return;
        }
        mEtCount.setText(mKeyboard.getCurComputingStrategy().oneThird(count) + "");
        Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
    }

    /**
     * Same rules as the full button, using the one-quarter strategy.
     */
    private void onOneQuarterCountClick(View v) {
        if (ava_num == null) {
            mEtCount.setText("");
            return;
        }
        int count = Util.getSafeInteger(ava_num);
        if (count == 0) {
            return;
        }
        mEtCount.setText(mKeyboard.getCurComputingStrategy().oneQuarter(count) + "");
        Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
    }

    private void onStockVoLoaded(boolean success, StockVo vo) {
        minChartTreadPrice.setStockVo(vo);
    }

    /**
     * Runs on the UI thread. The message is dropped when the activity reports its state as not
     * enabled.
     */
    private void prmptExecption(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (((BaseActivity) getActivity()).isStateEnable()) {
                    promptTrade(message);
                }
            }
        });
    }

    /**
     * Stores the account on the fragment and returns the same value.
     */
    public static String setRowPrice(MarginGeneralEntrust entrust, String sAccount) {
        entrust.sAccount = sAccount;
        return sAccount;
    }

    public static int getTransferType(MarginGeneralEntrust entrust){
        return entrust.transferType;
    }

    public static TradeMinChartController getMinChartController(MarginGeneralEntrust entrust) {
        return entrust.minChartController;
    }

    public static TextView getTvRqmc(MarginGeneralEntrust entrust){
        return entrust.tvRqmc;
    }

    public static boolean isFirstInitAlso(MarginGeneralEntrust entrust){
        return entrust.mFirstInitAlso;
    }

    public static boolean isTechnologyKzzOf(MarginGeneralEntrust entrust){
        return entrust.isTechnologyKzz();
    }

    public static boolean isHoldingMode(MarginGeneralEntrust entrust){
        return entrust.isMarketOnlyMarketServer;
    }

    public static boolean isSHRateBondsOf(MarginGeneralEntrust entrust) {
        return  entrust.isSHRateBonds();
    }

    public static boolean setFirstInitAlso(MarginGeneralEntrust entrust, boolean is) {
        entrust.mFirstInitAlso = is;
        return is;
    }

    public static String getStr6842(MarginGeneralEntrust entrust){
        return entrust.str6842_from_22028;
    }

    public static TradeMinChartTreadPrice getMinChartTreadPrice(MarginGeneralEntrust entrust) {
        return entrust.minChartTreadPrice;
    }

    public static CapitalAdapter getCapitalAdapter(MarginGeneralEntrust entrust){
        return entrust.capitalAdapter;
    }

    /**
     * Only for Shenzhen new bonds and repo stocks, and only with new-bond business enabled.
     * Limit-up, limit-down and price values are then kept to three decimals. Empty, "--" and zero
     * values are left as they are.
     */
    private void reSetPriceAfterStaticData(){ // 深市新债及回购价格保留三位小数
        if (StockHelper.isSZNewBond(stockType, market) || StockHelper.isSZDebtRepoStock(stockType, market)) {
            if (TradeHelper.isSuooprtNewBondBusiness()) {
                String text = mTvZt.getText().toString();
                if (!TextUtils.isEmpty(text) && !"--".equals(text) && Functions.parseFloat(text) != 0) {
                    mTvZt.setText(Functions.keepDataDec(text, 3));
                }

                text = mTvDt.getText().toString();
                if (!TextUtils.isEmpty(text) && !"--".equals(text) && Functions.parseFloat(text) != 0) {
                    mTvDt.setText(Functions.keepDataDec(text, 3));
                }

                text = mEtPrice.getText().toString();
                if (!TextUtils.isEmpty(text) && Functions.parseFloat(text) != 0) {
                    mEtPrice.setText(Functions.keepDataDec(text, 3));
                }
            }
        }
        // Cleared on every call, even when nothing was reformatted.
        forceChangeEtPriceOnce = false;
    }
}
