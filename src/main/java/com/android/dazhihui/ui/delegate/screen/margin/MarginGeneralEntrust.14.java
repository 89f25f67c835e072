package com.android.dazhihui.ui.delegate.screen.margin;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import java.math.BigDecimal;

/**
 * 融资融券委托界面
 */

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener,
        TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View,
        ThreeTradeEntrustContract.View {
    /**
     * Static, so this value is shared by every instance of the fragment, not held per screen.
     */
    public static String mAlsoContractNum;
    public String mCode;
    public static String sDate;
    private Button btnTradeType;

    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;

    private EditText mEtPrice;

    private EditText mEtCount;

    public String entrustText;

    private StockVo curStkVo;

    private boolean mIsSupportMarketPriceTrade = true;

    private boolean isMultipleChoice;
    private DropDownEditTextView3 mAlsoTypeSpinner;
    private DropDownEditTextView mSpWtfs;
    private TextView mTvDt;
    private TextView mTvToRmb;
    private TextView mTvZt;
    private DropDownEditTextView repaymentMethodDropDown;

    private String account, stockExpansion;
    private long stockExtendedStatus;
    private int stockType;

    private int type;
    private boolean supportDesignatedContract;
    private String ava_num;
    private int mAlsoState;
    private String mOrder_number;
    private String str6203;
    private String convertStockStartDate;

    public void showDialogModel() {
        BaseDialog dialog = new BaseDialog();
        DialogModel model = DialogModel.create();
        String warnContent = "";
        model.add("股东账号:", account);
        model.add("证券代码:", mCode);
        model.add("证券名称:", mTradeStockFuzzyQueryView.getStockName());
        if (DzhConstCustom.getFlag() == 8626){
            if (type == 5){
                model.add("还款类别:", repaymentMethodDropDown.getCurrentItem());
            }
        }
        if ((DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8657)
                && !TextUtils.isEmpty(entrustText)) {
            if (type == 3) {
                model.add("最长可使用天数:", entrustText);
                dialog.setSpecialKey("最长可使用天数:");
            }
        }
        if (supportDesignatedContract) {
            if (type == 5) {
                model.add("还款方式:", mAlsoTypeSpinner.getCurrentItem());
            } else if (type == 4) {
                model.add("还券方式:", mAlsoTypeSpinner.getCurrentItem());
            }
            // A contract number row is shown only when mAlsoState is -2. Multiple choice uses
            // mOrder_number, and single choice uses the static mAlsoContractNum.
            if (mAlsoState == -2) {
                if (isMultipleChoice) {
                    model.add("合  约  号:", mOrder_number);
                } else {
                    model.add("合  约  号:", mAlsoContractNum);
                }
            }
        }
        // For a market order the selected market-price option is shown as the price instead of the
        // price field.
        if (mIsSupportMarketPriceTrade && isMarketOrder() ) {
            model.add("委托价格:", mSpWtfs.getCurrentItem());
        } else {
            model.add("委托价格:", mEtPrice.getText().toString());
        }
        if (TradeFlagHelper.isGuorong8639()) {
            String unit = "";
            // The unit suffix stays empty when str6203 is neither "张" nor "手", so the count is
            // shown bare.
            if (TextUtils.equals("张", str6203)) {
                unit = "百面额";
            } else if (TextUtils.equals("手", str6203)) {
                unit = "千面额";
            }
            if (((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness())) {
                // The count field must hold a parseable decimal here, or BigDecimal throws
                // NumberFormatException. toString keeps the typed scale, so "100" stays "100".
                model.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString() + unit);
                if (!isMarketOrder()) {
                    model.add("总金额:", mTvToRmb.getText().toString());
                }
            } else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
                    && TradeHelper.isSuooprtConvertBondTransUnit()) {
                model.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString() + unit);
                if (!isMarketOrder()) {
                    model.add("总金额:", mTvToRmb.getText().toString());
                }
            } else {
                model.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString());
            }
        } else {
            model.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString());
        }
        if (DzhConstCustom.getFlag() == 8628) {
            if (!TextUtils.isEmpty(sDate)) {
                model.add("负债到期日期:", sDate);
            }
        }

        if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
            model.add("转股起始日:",convertStockStartDate);
            dialog.setLayoutWeight(3.5f, 5f);
        }

        // Double negation reads as "market pricing is supported and this is a market order". In
        // that case the price field holds the protective limit rather than the order price.
        if (!(!mIsSupportMarketPriceTrade || !isMarketOrder())) {
            if (isShanghaiMainBoard() || isTechnology()) {
                model.add("保护限价:", new BigDecimal(mEtPrice.getText().toString()).toString());
                if (isTechnology()) {
                    BigDecimal wtCountBigDecimal = new BigDecimal(mEtCount.getText().toString());
                    // For a sell (type 1) with fewer than 200 available, the only warning is for
                    // selling less than the whole balance. For example, with ava_num 150, a count
                    // of 100 warns and 150 does not.
                    if (type == 1 && !TextUtils.isEmpty(ava_num) && Util.getSafeDouble(ava_num) < 200) {
                        // compareTo returning -1 means the count is strictly less than the other
                        // value.
                        if (wtCountBigDecimal.compareTo(new BigDecimal(ava_num)) == -1) {
                            warnContent += "低于200股，需一次性卖出!\n";
                        }
                    } else {
                        // A market order on this board must fall within 200 to 50000 inclusive.
                        // The limit-order branch below allows up to 100000 instead.
                        if (wtCountBigDecimal.compareTo(new BigDecimal(200)) == -1 || wtCountBigDecimal.compareTo(new BigDecimal(50000)) == 1) {
                            warnContent += "超过委托数量上限/下限!\n";
                        }
                    }
                }
            } else if(isThreeTrade()){
                model.add("保护限价:", new BigDecimal(mEtPrice.getText().toString()).toString());
            }
        } else {
            // Warns only when the limit-up text is non-empty, not "--", non-zero, and below the
            // entered price. For example, with limit-up 10.00 a price of 10.50 warns and 9.80 does
            // not; "--" never warns.
            if (!(mTvZt.getText().toString().equals("")
                    || mTvZt.getText().toString().equals("--")
                    || Util.isZero(Util.getSafeFloat(mTvZt.getText().toString()))
                    || Functions.parseFloat(mEtPrice.getText().toString()) <= Functions.parseFloat(mTvZt.getText().toString()))) {
                // Types 0, 2 and 4 are worded as buy and all other types as sell.
                warnContent += ((type == 0 || type == 2 || type == 4) ? "买入" : "卖出") + "的价格高于涨停价,交易可能不会成功!\n";
            }

            if (!(mTvDt.getText().toString().equals("")
                    || mTvDt.getText().toString().equals("--")
                    || Util.isZero(Util.getSafeFloat(mTvDt.getText().toString()))
                    || Functions.parseFloat(mEtPrice.getText().toString()) >= Functions.parseFloat(mTvDt.getText().toString()))) {
                warnContent += ((type == 0 || type == 2 || type == 4) ? "买入" : "卖出") + "的价格低于跌停价,交易可能不会成功!\n";
            }

            // The count is compared against ava_num truncated to an int. For example, ava_num
            // "300.9" allows up to 300, so 301 warns. A null or empty ava_num skips the check.
            if (!(ava_num == null
                    || ava_num.equals("")
                    || Functions.parseInt(mEtCount.getText().toString()) <= (int) Functions.parseFloat(ava_num))) {
                // Type 2 names the limit "可融", other buy types "可买", and sell types "可卖".
                warnContent += ((type == 0 || type == 2 || type == 4) ? "买入" : "卖出") + "数量大于最大"
                        + ((type == 0 || type == 2 || type == 4) ? (type == 2 ? "可融" : "可买")
                        : "可卖") + ",交易可能不会成功!\n";
            }
            if (isTechnology()) {
                BigDecimal wtCountBigDecimal = new BigDecimal(mEtCount.getText().toString());
                if (type == 1 && !TextUtils.isEmpty(ava_num) && Util.getSafeDouble(ava_num) < 200) {
                    if (wtCountBigDecimal.compareTo(new BigDecimal(ava_num)) == -1) {
                        warnContent += "低于200股，需一次性卖出!\n";
                    }
                } else {
                    if (wtCountBigDecimal.compareTo(new BigDecimal(200)) == -1 || wtCountBigDecimal.compareTo(new BigDecimal(100000)) == 1) {
                        warnContent += "超过委托数量上限/下限!\n";
                    }
                }
            }
        }
        if (isTechnology()) {
            String tip = TradeHelper.getTechnologyTip(getActivity(), type);
            if (!TextUtils.isEmpty(tip)) {
                warnContent += tip + "\n";
            }
        }
        // 创业板及主板改造相关提示
        if (TradeHelper.isMarketMainboardTransformation() && (((stockExtendedStatus >>> 19) & 1) == 1
                || "128".equals(stockExpansion) || "129".equals(stockExpansion) || "131".equals(stockExpansion)
                || "138".equals(stockExpansion) || "139".equals(stockExpansion))) {
            String tip = TradeHelper.getSHSZGEM(getActivity(), type);
            if (!TextUtils.isEmpty(tip)) {
                warnContent += tip + "\n";
            }
        } else if (((stockExtendedStatus >>> 19) & 1) == 1) {
            String tip = TradeHelper.getChuangTip(getActivity(), type);
            if (!TextUtils.isEmpty(tip)) {
                warnContent += tip + "\n";
            }
        }
        if (type == 0 || type == 2) {
            if (isTechnologyKzz()) {
                Object object = TradeHelper.getTechnologyZzTip(getActivity());
                if (object instanceof String) {
                    String tip = (String) object;
                    if (!TextUtils.isEmpty(tip)) {
                        warnContent += "\n" + tip + "\n";
                    }
                } else if (object instanceof String[]) {
                    String[] strings = (String[]) object;
                    // Only a four-element array is used. The third and fourth elements become
                    // booleans, true only when they equal "1"; any other length adds nothing.
                    if (strings.length == 4) {
                        dialog.setSingleProtocolItem(strings[0], strings[1], strings[2].equals("1"), strings[3].equals("1"));
                    }
                }
            }
        }
        if ((type == 0 || type == 2 || type == 3) && DzhConstCustom.isSupportConvertibleBondNewRule()) {
            // Only a trimmed stock name starting with "Z" triggers the last-trading-day warning,
            // and only for buy types 0 and 2 and type 3.
            if (StockHelper.isSHOrSZConvertibleBond(curStkVo) && mTradeStockFuzzyQueryView.getStockName().trim().startsWith("Z")) {
                warnContent += String.format("%s为最后交易日，请注意风险。\n", mTradeStockFuzzyQueryView.getStockName().trim());
            }
        }
        if (DzhConstCustom.getFlag() == 8677 && ((type == 0 || type == 1 || type == 2) && btnTradeType.getVisibility() == View.VISIBLE && "市".equals(btnTradeType.getText().toString())
        ) && StockHelper.isZhuCe(stockExtendedStatus)){
            // Integer.parseInt throws on a count that is not a plain integer, such as "100.5",
            // unlike the Functions.parseInt call used above.
            if (StockHelper.isKeChuang(stockExtendedStatus)
                    && Integer.parseInt(mEtCount.getText().toString()) > 50000) {
                warnContent += "注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n";
            } else if (((stockExtendedStatus >> 19) & 1) > 0
                    && Integer.parseInt(mEtCount.getText().toString()) > 150000) {
                warnContent += "注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n";
            }
        }
        // Types 4 and 5 get a neutral title, 0 and 2 a buy title, and every other type a sell
        // title.
        dialog.setTitle(type == 5 || type == 4 ? "您确认委托么？"
                : type == 0 || type == 2 ? "您确认买入吗？" : "您确认卖出吗？");
        dialog.setTableContent(model.getTableList());
        dialog.setContent(warnContent);
        dialog.setWarnFlag(true);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // When the security policy check fails, the listener returns before any
                // appropriateness check or entrust is sent.
                if (DzhConstCustom.isSupportSercrityPolicy()) {
                    if (!SecurityPolicyManager.getInstance().judgeEntrustSecurity()) {
                        return;
                    }
                }
                // Type 0 defaults to risk type "22". It is replaced by "32" or "37" depending on
                // the stock, and the "32" check wins when both apply.
                if (DzhConstCustom.isSupportNewAppropriateness() && getType(MarginGeneralEntrust.this) == 0) {
                    String type_risk = "22";
                    if (isTechnologyKzzOf(MarginGeneralEntrust.this)) {
                        type_risk = "32";
                    } else if (isSHRateBondsOf(MarginGeneralEntrust.this)) {
                        type_risk = "37";
                    }
                    ApproriatenessManager.getInstance().
                            judgeApproriateness(getActivity(), MarginGeneralEntrust.this,
                                    mCode, getAccountType(MarginGeneralEntrust.this),
                                    getAccount(MarginGeneralEntrust.this),
                                    type_risk, "1", "0",
                                    null, getEtPrice(MarginGeneralEntrust.this).getText().toString(), getStr6842(MarginGeneralEntrust.this));
                } else if (DzhConstCustom.isSupportNewAppropriateness() && (getType(MarginGeneralEntrust.this) == 2 || getType(MarginGeneralEntrust.this) == 3)) {
                    ApproriatenessManager.getInstance().
                            judgeApproriateness(getActivity(), MarginGeneralEntrust.this,
                                    mCode, getAccountType(MarginGeneralEntrust.this),
                                    getAccount(MarginGeneralEntrust.this),
                                    "21", getType(MarginGeneralEntrust.this) == 2 ? "10" : "11",
                                    "0");
                } else if (isSHRateBondsOf(MarginGeneralEntrust.this) && DzhConstCustom.isSupportNewAppropriateness() && getType(MarginGeneralEntrust.this) == 1) {
                    ApproriatenessManager.getInstance().
                            judgeApproriateness(getActivity(), MarginGeneralEntrust.this,
                                    mCode, getAccountType(MarginGeneralEntrust.this),
                                    getAccount(MarginGeneralEntrust.this),
                                    "37", "2", "0",
                                    null, getEtPrice(MarginGeneralEntrust.this).getText().toString(), getStr6842(MarginGeneralEntrust.this));
                } else if (DzhConstCustom.getFlag() == 8661 &&
                        getType(MarginGeneralEntrust.this) == 5) {
                    // Under flag 8661 with type 5, a second confirmation is shown first when
                    // checkAlsoAssiState holds. Otherwise the entrust is sent directly.
                    if (checkAlsoAssiState(MarginGeneralEntrust.this)) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getResources().getString(R.string.tishixinxi));
                        dialog.setContent("尊敬的投资者：根据监管规定：“投资者卖出信用账户内融资买入尚未了结合约的证券所得价款，须先偿还该投资者的融资欠款”。您使用卖券还款指定合约方式归还负债后如有剩余资金，请继续使用现金还款方式偿还您的剩余融资负债，切实履行投资者义务。");
                        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // The order is fixed: send the entrust, clear the code field, then
                                // clear the designated-contract data only if checkAlsoAssiState
                                // still holds.
                                sendEntrust(null, null);
                                getStockQueryView(MarginGeneralEntrust.this).clearEtCode();
                                if (checkAlsoAssiState(MarginGeneralEntrust.this)) {
                                    clearZdhyData();
                                }
                            }
                        });
                        dialog.setCancel(getString(R.string.cancel), null);
                        dialog.show(getActivity());
                    } else {
                        sendEntrust(null, null);
                        getStockQueryView(MarginGeneralEntrust.this).clearEtCode();
                        if (checkAlsoAssiState(MarginGeneralEntrust.this)) {
                            clearZdhyData();
                        }
                    }
                } else {
                    sendEntrust(null, null);
                    getStockQueryView(MarginGeneralEntrust.this).clearEtCode();
                    if (checkAlsoAssiState(MarginGeneralEntrust.this)) {
                        clearZdhyData();
                    }
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        // Not cancelable, so the dialog closes only through its confirm or cancel buttons.
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

}
