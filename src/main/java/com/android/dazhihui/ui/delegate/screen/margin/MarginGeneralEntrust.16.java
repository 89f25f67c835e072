package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradingPopupRules;

/**
 * This fragment acts as the view for both the margin common entrust contract and the three-trade
 * entrust contract. It also receives appropriateness and fuzzy stock query callbacks.
 */
public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements
        ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
        MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
    private Button btnClear;

    public enum AppointDW {
        DW01, DW001, DW005, DW0001
    }


    /**
     * mCode must be non-null before any price or count step button does anything.
     */
    public String mCode;

    /**
     * One listener serves both the normal and the "_large" ids of each control, so the two layouts
     * behave the same.
     */
    public class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_entrust || id == R.id.btn_entrust_large) {
                // The soft keyboard is hidden before the confirm step so it is not still open over
                // whatever that step shows.
                if (getKeyboard(MarginGeneralEntrust.this).isShow()) {
                    getKeyboard(MarginGeneralEntrust.this).hideKeyboard();
                }
                callIsConfirm(MarginGeneralEntrust.this);
                // The security policy focus dismissal runs only after the confirm call, and only
                // when the build supports the security policy.
                if (DzhConstCustom.isSupportSercrityPolicy()) {
                    SecurityPolicyManager.getInstance().lastEditTextFocusDismissed();
                }
            } else if (id == R.id.img_price_down || id == R.id.img_price_down_large) {
                // The bond-aware stepping is used only when callIsSupportNewBondRule holds.
                // Otherwise the plain two- or three-digit rules below apply.
                if (callIsSupportNewBondRule(MarginGeneralEntrust.this)) {
                    // All stepping buttons do nothing until a code is set and the query view holds
                    // a non-empty stock name.
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        // An empty price field is left untouched by the down button. Only the up
                        // button seeds a value.
                        if (getEtPrice(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtPrice(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double data = BaseFuction.getTransStrToDouble(getEtPrice(MarginGeneralEntrust.this).getText().toString());
                            if (DzhConstCustom.supportNationDebt()&&StockHelper.isDebtRepoStock(getStockType(MarginGeneralEntrust.this))) {
                                if (TradeHelper.isSuooprtNewBondBusiness()) {
                                    if (data > 0) {
                                        // The price is stepped down by 0.005, rounded to three
                                        // places and read back as a float. For example 0.012 gives
                                        // 0.007, while 0.004 gives -0.001, which is not above
                                        // zero, so the field shows 0. The float is printed as it
                                        // stands, so trailing zeros are not kept.
                                        float mData = Functions.parseFloat(BaseFuction.getFormatString(data - 0.005, "0.000"));
                                        if (mData > 0) {
                                            getEtPrice(MarginGeneralEntrust.this).setText(mData + "");
                                        } else {
                                            getEtPrice(MarginGeneralEntrust.this).setText("0");
                                        }
                                    } else {
                                        getEtPrice(MarginGeneralEntrust.this).setText("0");
                                    }
                                } else if(getType(MarginGeneralEntrust.this) == 1) {
                                    if (data > 0) {
                                        // Market "3" steps by 0.005 and every other market steps
                                        // by 0.001. The up button in this branch uses the same
                                        // split.
                                        if (getMarket(MarginGeneralEntrust.this)!=null && getMarket(MarginGeneralEntrust.this).equals("3")) {
                                            float mData = Functions.parseFloat(BaseFuction.getFormatString(data - 0.005, "0.000"));
                                            if (mData > 0) {
                                                getEtPrice(MarginGeneralEntrust.this).setText(mData + "");
                                            } else {
                                                getEtPrice(MarginGeneralEntrust.this).setText("0");
                                            }
                                        }else{
                                            float mData = Functions.parseFloat(BaseFuction.getFormatString(data - 0.001, "0.000"));
                                            if (mData > 0) {
                                                getEtPrice(MarginGeneralEntrust.this).setText(mData + "");
                                            } else {
                                                getEtPrice(MarginGeneralEntrust.this).setText("0");
                                            }
                                        }
                                    } else {
                                        getEtPrice(MarginGeneralEntrust.this).setText("0");
                                    }
                                }else{
                                    // The guard only lets the price step down while it is above
                                    // one step. For example, with three digits, 0.001 or less
                                    // becomes 0, so the field never goes negative.
                                    if (data > 0.001 && getDecimalDigits(MarginGeneralEntrust.this) == 3) {
                                        getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.001, "0.000"));
                                    } else if (data > 0.01 && getDecimalDigits(MarginGeneralEntrust.this) == 2) {
                                        getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.01, "0.00"));
                                    } else {
                                        getEtPrice(MarginGeneralEntrust.this).setText("0");
                                    }
                                }
                            } else if (StockHelper.isSZNewBond(getStockType(MarginGeneralEntrust.this),getMarket(MarginGeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                                if (data > 0) {
                                    float mData = Functions.parseFloat(BaseFuction.getFormatString(data - 0.001, "0.000"));
                                    if (mData > 0) {
                                        getEtPrice(MarginGeneralEntrust.this).setText(Functions.keepDataDec(mData + "", 3));
                                    } else {
                                        getEtPrice(MarginGeneralEntrust.this).setText(Functions.keepDataDec("0", 3));
                                    }
                                } else {
                                    getEtPrice(MarginGeneralEntrust.this).setText("0");
                                }
                            } else if (data > 0.001 && getDecimalDigits(MarginGeneralEntrust.this) == 4) {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.0001, "0.0000"));
                            } else if (data > 0.001 && getDecimalDigits(MarginGeneralEntrust.this) == 3) {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.001, "0.000"));
                            } else if (data > 0.01 && getDecimalDigits(MarginGeneralEntrust.this) == 2) {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.01, "0.00"));
                            } else {
                                getEtPrice(MarginGeneralEntrust.this).setText("0");
                            }
                        }
                    }

                } else {
                    // Without the new bond rule, only two- and three-digit stepping exists. Any
                    // other digit count drops the price to 0 when stepped down.
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        if (getEtPrice(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtPrice(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double data = BaseFuction.getTransStrToDouble(getEtPrice(MarginGeneralEntrust.this).getText().toString());
                            if (data > 0.001 && getDecimalDigits(MarginGeneralEntrust.this) == 3) {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.001, "0.000"));
                            } else if (data > 0.01 && getDecimalDigits(MarginGeneralEntrust.this) == 2) {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.01, "0.00"));
                            } else {
                                getEtPrice(MarginGeneralEntrust.this).setText("0");
                            }
                        }
                    }
                }
            } else if (id == R.id.img_price_up || id == R.id.img_price_up_large) {
                if (callIsSupportNewBondRule(MarginGeneralEntrust.this)) {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        if (getEtPrice(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtPrice(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double data = BaseFuction.getTransStrToDouble(getEtPrice(MarginGeneralEntrust.this).getText().toString());
                            if(DzhConstCustom.supportNationDebt()&&StockHelper.isDebtRepoStock(getStockType(MarginGeneralEntrust.this))){
                                if (TradeHelper.isSuooprtNewBondBusiness()) {
                                    // Stepping up has no upper bound. The value is only re-rounded
                                    // to the case's number of decimal places.
                                    getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.005, "0.000"));
                                } else if(getType(MarginGeneralEntrust.this) == 1) {
                                    if (getMarket(MarginGeneralEntrust.this)!=null && getMarket(MarginGeneralEntrust.this).equals("3")) {
                                        getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.005, "0.000"));
                                    }else{
                                        getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.001, "0.000"));
                                    }
                                }else{
                                    if (getDecimalDigits(MarginGeneralEntrust.this) == 3) {
                                        getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.001, "0.000"));
                                    } else {
                                        getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.01, "0.00"));
                                    }
                                }
                            } else if (StockHelper.isSZNewBond(getStockType(MarginGeneralEntrust.this),getMarket(MarginGeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                                getEtPrice(MarginGeneralEntrust.this).setText(Functions.keepDataDec(BaseFuction.getFormatString(data + 0.001, "0.000") , 3));
                            } else if (getDecimalDigits(MarginGeneralEntrust.this) == 4) {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.0001, "0.0000"));
                            } else if (getDecimalDigits(MarginGeneralEntrust.this) == 3) {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.001, "0.000"));
                            } else {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.01, "0.00"));
                            }
                        } else {
                            if(DzhConstCustom.supportNationDebt()&&StockHelper.isDebtRepoStock(getStockType(MarginGeneralEntrust.this))){
                                if (TradeHelper.isSuooprtNewBondBusiness()) {
                                    getEtPrice(MarginGeneralEntrust.this).setText("0.005");
                                } else  if(getType(MarginGeneralEntrust.this) == 1) {
                                    if (getMarket(MarginGeneralEntrust.this)!=null && getMarket(MarginGeneralEntrust.this).equals("3")) {
                                        getEtPrice(MarginGeneralEntrust.this).setText("0.005");
                                    }else{
                                        getEtPrice(MarginGeneralEntrust.this).setText("0.001");
                                    }
                                }else{
                                    if (getDecimalDigits(MarginGeneralEntrust.this) == 3) {
                                        getEtPrice(MarginGeneralEntrust.this).setText("0.001");
                                    } else {
                                        getEtPrice(MarginGeneralEntrust.this).setText("0.01");
                                    }
                                }
                            } else if (StockHelper.isSZNewBond(getStockType(MarginGeneralEntrust.this),getMarket(MarginGeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                                getEtPrice(MarginGeneralEntrust.this).setText("0.001");
                            } else if (getDecimalDigits(MarginGeneralEntrust.this) == 4) {
                                getEtPrice(MarginGeneralEntrust.this).setText("0.0001");
                            } else if (getDecimalDigits(MarginGeneralEntrust.this) == 3) {
                                getEtPrice(MarginGeneralEntrust.this).setText("0.001");
                            } else {
                                getEtPrice(MarginGeneralEntrust.this).setText("0.01");
                            }
                        }
                    }
                } else {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        if (getEtPrice(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtPrice(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double data = BaseFuction.getTransStrToDouble(getEtPrice(MarginGeneralEntrust.this).getText().toString());
                            // Any digit count other than 3 steps by 0.01 with two decimals. This
                            // includes a four-digit count.
                            if (getDecimalDigits(MarginGeneralEntrust.this) == 3) {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.001, "0.000"));
                            } else {
                                getEtPrice(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.01, "0.00"));
                            }
                        } else {
                            if (getDecimalDigits(MarginGeneralEntrust.this) == 3) {
                                getEtPrice(MarginGeneralEntrust.this).setText("0.001");
                            } else {
                                getEtPrice(MarginGeneralEntrust.this).setText("0.01");
                            }
                        }
                    }
                }
            } else if (id == R.id.ll_zt || id == R.id.ll_zt_large) {
                // "--" is treated as "no value", so tapping an empty quote leaves the price as it
                // is. Any other text is copied into the price unchanged.
                if (!getTvZt(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getEtPrice(MarginGeneralEntrust.this).setText(getTvZt(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_dt || id == R.id.ll_dt_large) {
                if (!getTvDt(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getEtPrice(MarginGeneralEntrust.this).setText(getTvDt(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_ulp_sx || id == R.id.ll_ulp_sx_large) {
                if (!getTvSx(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getEtPrice(MarginGeneralEntrust.this).setText(getTvSx(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_ulp_xx || id == R.id.ll_ulp_xx_large) {
                if (!getTvXx(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getEtPrice(MarginGeneralEntrust.this).setText(getTvXx(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.trade_help || id == R.id.trade_help_large) {
                TradingPopupRules.showUpDownDescription(getActivity());
            } else if (id == R.id.llCapitalTab) {
                switchTab(MarginGeneralEntrust.this, 0);
            } else if (id == R.id.llSelfTab) {
                switchTab(MarginGeneralEntrust.this, 1);
            } else if (id == R.id.iv_num_down || id == R.id.iv_num_down_large) {
                if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                    if (getEtCount(MarginGeneralEntrust.this).getText().toString() != null
                            && !getEtCount(MarginGeneralEntrust.this).getText().toString().equals("")) {
                        double countData = BaseFuction.getTransStrToDouble(getEtCount(MarginGeneralEntrust.this).getText().toString());
                        int unit = getUnitCount();
                        // A count at or below one unit becomes 0, so the count never goes
                        // negative. For example, with unit 100, a count of 300 gives 200, 150
                        // gives 50 when no floor applies, and 100 gives 0.
                        if (countData > unit) {
                            // The count is cleared rather than stepped once it is at or below the
                            // per-case floor: 200 when checkTechnology holds, 100 for the other
                            // two cases. For example, with checkTechnology true and a count of
                            // 180, the result is 0, not 180 - unit.
                            if (checkTechnology(MarginGeneralEntrust.this)&&countData<=200) {
                                getEtCount(MarginGeneralEntrust.this).setText("0");
                            }else if(isBJStockOf(MarginGeneralEntrust.this) && countData<=100){
                                getEtCount(MarginGeneralEntrust.this).setText("0");
                            } else if(isThreeTradeOf(MarginGeneralEntrust.this) && StockHelper.isThreeTradeBidOrCallAuction(getTransferType(MarginGeneralEntrust.this)) && countData<=100){
                                getEtCount(MarginGeneralEntrust.this).setText("0");
                            }else {
                                getEtCount(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(countData - unit, "0"));
                            }
                        } else {
                            getEtCount(MarginGeneralEntrust.this).setText("0");
                        }
                        // Calling setText puts the cursor at the start, so it is moved to the end
                        // so that further typing appends to the new count.
                        getEtCount(MarginGeneralEntrust.this).setSelection(getEtCount(MarginGeneralEntrust.this).getText().toString().length());
                    }
                }
            } else if (id == R.id.iv_num_up || id == R.id.iv_num_up_large) {
                if (callIsSupportNewBondRule(MarginGeneralEntrust.this)) {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        int unit = getUnitCount();
                        if (getEtCount(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtCount(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double countData = BaseFuction.getTransStrToDouble(getEtCount(MarginGeneralEntrust.this).getText().toString());
                            // A count below the case's floor jumps straight to that floor (200 or
                            // 100). At or above it, one unit is added, so 50 becomes 200 when
                            // checkTechnology holds.
                            if (checkTechnology(MarginGeneralEntrust.this)&&countData<200) {
                                getEtCount(MarginGeneralEntrust.this).setText("200");
                            }else if(isBJStockOf(MarginGeneralEntrust.this) && countData<100){
                                getEtCount(MarginGeneralEntrust.this).setText("100");
                            } else if(isThreeTradeOf(MarginGeneralEntrust.this) && StockHelper.isThreeTradeBidOrCallAuction(getTransferType(MarginGeneralEntrust.this))
                                    && countData<100){
                                getEtCount(MarginGeneralEntrust.this).setText("100");
                            } else {
                                getEtCount(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(countData + unit, "0"));
                            }
                        } else {
                            // An empty count field is seeded with the floor for the case, or with
                            // one unit when no floor applies.
                            if (checkTechnology(MarginGeneralEntrust.this)) {
                                getEtCount(MarginGeneralEntrust.this).setText("200");
                            }else if(isBJStockOf(MarginGeneralEntrust.this)) {
                                getEtCount(MarginGeneralEntrust.this).setText("100");
                            } else if(isThreeTradeOf(MarginGeneralEntrust.this) && StockHelper.isThreeTradeBidOrCallAuction(getTransferType(MarginGeneralEntrust.this))) {
                                getEtCount(MarginGeneralEntrust.this).setText("100");
                            } else {
                                getEtCount(MarginGeneralEntrust.this).setText(unit + "");
                            }
                        }
                        getEtCount(MarginGeneralEntrust.this).setSelection(getEtCount(MarginGeneralEntrust.this).getText().toString().length());
                    }
                } else {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        // Without the new bond rule, the step is a fixed 100, or 1 when
                        // checkTechnology holds. In that case the count first jumps to 200 and
                        // then grows one at a time, for example 200 to 201.
                        int unit = 100;
                        if (checkTechnology(MarginGeneralEntrust.this)) {
                            unit = 1;
                        }
                        if (getEtCount(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtCount(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double countData = BaseFuction.getTransStrToDouble(getEtCount(MarginGeneralEntrust.this).getText().toString());
                            if (checkTechnology(MarginGeneralEntrust.this)&&countData<200) {
                                getEtCount(MarginGeneralEntrust.this).setText("200");
                            } else {
                                getEtCount(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(countData + unit, "0"));
                            }
                        } else {
                            if (checkTechnology(MarginGeneralEntrust.this)) {
                                getEtCount(MarginGeneralEntrust.this).setText("200");
                            } else {
                                getEtCount(MarginGeneralEntrust.this).setText(unit + "");
                            }
                        }
                        getEtCount(MarginGeneralEntrust.this).setSelection(getEtCount(MarginGeneralEntrust.this).getText().toString().length());
                    }
                }
            } else if (id == R.id.llBuySellTab) {
                switchTab(MarginGeneralEntrust.this, 2);
            } else if (id == R.id.llMinChartTab) {
                switchTab(MarginGeneralEntrust.this, 3);
            } else if (id == R.id.btnClear) {
                clearAllData();
            } else if (id == R.id.tv_qydq_hint) {
                // The full-screen dialog reads its type, title and content from the extras bundle,
                // with the type passed as the string "0".
                Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                bundle.putString("title", getResources().getString(R.string.rqmc_qydq_title));
                bundle.putString("content", getResources().getString(R.string.rqmc_qydq_tip));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else if (id == R.id.ll_rqmc_tips) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.warn));
                // The warning dialog shows whatever text getTvRqmc currently holds at the moment
                // of the tap.
                dialog.setContent(getTvRqmc(MarginGeneralEntrust.this).getText().toString());
                dialog.setConfirm(getResources().getString(R.string.confirm), null);
                dialog.show(getActivity());
            }
        }
    }
}
