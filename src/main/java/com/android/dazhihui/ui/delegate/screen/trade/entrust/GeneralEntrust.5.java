package com.android.dazhihui.ui.delegate.screen.trade.entrust;

import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;

// This file holds a fragment of the general entrust screen class. It covers the trade-type toggle,
// the quick-count buttons, the self-stock list selection, and the price reset after static data.
// Members used here but declared elsewhere in the class:
//   private void updateQjView()
//   private void showUpperLowerPrice()
//   private void clearDataWithoutCode()
//   public void sendCount()
//   public void setMarketPrice()
//   private boolean isShanghaiMainBoard()
//   private boolean isTechnology()
//   private boolean isDebtRepoStock()
//   private boolean isNetPrice()
//   private boolean isThreeTrade()
public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, TradeEntrustContract.View, ThreeTradeEntrustContract.View {
    private String ava_num;
    private Button btnTradeType;
    private BuySellFiveWidget buySellFiveWidget;
    private EditText mEtCount;
    private EditText mEtPrice;
    private KeyboardQuantityUtil mKeyboard;
    private LinearLayout mLlDt;
    private LinearLayout mLlZt;
    private String mMarketCode;
    private SelfStockAdapter mSelfStockAdapter;
    private DropDownEditTextView mSpWtfs;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private TextView mTvAvaNum;
    private TextView mTvDt;
    private TextView mTvToRmb;
    private TextView mTvZt;
    private String market;
    private TradeMinChartController minChartController;
    private TradeMinChartTreadPrice minChartTreadPrice;
    private RelativeLayout rlPrice;
    private int stockType;
    private int type;
    private boolean isFirst = true;
    private String limitOrderPrice = null;
    private boolean isMarketOnlyMarketServer = false;
    private boolean forceChangeEtPriceOnce;

    /**
     * Switches the order between limit ("限") and market ("市"). Going to market needs a stock code;
     * with an empty code field the label stays "限".
     */
    private void toggleTradeType(View view) {
        if ("限".equals(this.btnTradeType.getText().toString())) {
            if (!TextUtils.isEmpty(this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString())) {
                this.btnTradeType.setText("市");
                // Shanghai main board, technology-board and three-trade stocks keep the price row
                // and get a market price from setMarketPrice instead of the order-type dropdown.
                if (!isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                    // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN. The price row goes GONE (8) and the
                    // dropdown becomes VISIBLE (0).
                    getActivity().getWindow().setSoftInputMode(3);
                    this.rlPrice.setVisibility(8);
                    this.mSpWtfs.setVisibility(0);
                    this.mEtPrice.setEnabled(false);
                    // Only a buy (type 0) resets the available count, because it depends on the
                    // price that is being dropped. A sell keeps its count shown.
                    if (this.type == 0) {
                        this.ava_num = null;
                        this.mKeyboard.setAvailableNumber(0);
                        if (DzhConstCustom.isSupportMarketPriceGetCount()) {
                            priceChangeClearAvaNum();
                            sendCount();
                        } else {
                            // Without market-price count support there is no valid buy count, so
                            // the label is hidden (INVISIBLE keeps its space).
                            this.mTvAvaNum.setVisibility(4);
                        }
                    } else {
                        this.mTvAvaNum.setVisibility(0);
                    }
                    this.mLlDt.setEnabled(false);
                    this.mLlZt.setEnabled(false);
                    this.buySellFiveWidget.setEnable(false);
                } else {
                    setMarketPrice();
                }
                // The RMB conversion line is hidden in both market branches.
                this.mTvToRmb.setVisibility(4);
            }
        } else {
            getActivity().getWindow().setSoftInputMode(3);
            this.btnTradeType.setText("限");
            this.mEtPrice.setHint(this.type == 0 ? "买入价" : "卖出价");
            this.rlPrice.setVisibility(0);
            this.mSpWtfs.setVisibility(8);
            this.mTvAvaNum.setVisibility(0);
            this.mTvToRmb.setVisibility(0);
            this.mLlDt.setEnabled(true);
            this.mLlZt.setEnabled(true);
            this.mEtPrice.setEnabled(true);
            this.buySellFiveWidget.setEnable(true);
            // Only a sell (type 1) keeps its available count, since a sell's count does not depend
            // on price.
            if (this.type != 1) {
                this.ava_num = null;
                this.mKeyboard.setAvailableNumber(0);
                priceChangeClearAvaNum();
            }
            // A stored limitOrderPrice is restored. Otherwise the price is cleared and a new count
            // is requested.
            if (TextUtils.isEmpty(this.limitOrderPrice)) {
                this.mEtPrice.setText("");
                // When the custom flag is 8647, the count is requested only once isFirst is false.
                if (DzhConstCustom.getFlag() != 8647) {
                    sendCount();
                } else if (!this.isFirst) {
                    sendCount();
                }
            } else {
                this.mEtPrice.setText(this.limitOrderPrice);
            }
        }
        // Runs on every toggle, including the no-code case where nothing else changed.
        showUpperLowerPrice();
    }

    /**
     * ava_num == null means there is no count yet, so the count field is cleared. A parsed value
     * of 0 leaves the field unchanged. The keyboard's computing strategy turns the maximum into
     * the filled quantity.
     */
    private void fillFullCount(View view) {
        String s = this.ava_num;
        if (s == null) {
            this.mEtCount.setText("");
            return;
        }
        int max = Util.getSafeInteger(s);
        if (max != 0) {
            this.mEtCount.setText("" + this.mKeyboard.getCurComputingStrategy().full(max));
            // Moves the cursor to the end of the inserted number.
            Selection.setSelection(this.mEtCount.getText(), this.mEtCount.getText().length());
        }
    }

    private void fillHalfCount(View view) {
        String s = this.ava_num;
        if (s == null) {
            this.mEtCount.setText("");
            return;
        }
        int max = Util.getSafeInteger(s);
        if (max != 0) {
            this.mEtCount.setText("" + this.mKeyboard.getCurComputingStrategy().half(max));
            Selection.setSelection(this.mEtCount.getText(), this.mEtCount.getText().length());
        }
    }

    private void fillOneThirdCount(View view) {
        String s = this.ava_num;
        if (s == null) {
            this.mEtCount.setText("");
            return;
        }
        int max = Util.getSafeInteger(s);
        if (max != 0) {
            this.mEtCount.setText("" + this.mKeyboard.getCurComputingStrategy().oneThird(max));
            Selection.setSelection(this.mEtCount.getText(), this.mEtCount.getText().length());
        }
    }

    private void fillOneQuarterCount(View view) {
        String s = this.ava_num;
        if (s == null) {
            this.mEtCount.setText("");
            return;
        }
        int max = Util.getSafeInteger(s);
        if (max != 0) {
            this.mEtCount.setText("" + this.mKeyboard.getCurComputingStrategy().oneQuarter(max));
            Selection.setSelection(this.mEtCount.getText(), this.mEtCount.getText().length());
        }
    }

    private void onStockVoChanged(boolean hasFocus, StockVo stockVo) {
        this.minChartTreadPrice.setStockVo(stockVo);
    }

    /**
     * Stock codes carry a two-character market prefix, which becomes mMarketCode. A code shorter
     * than two characters makes substring throw.
     */
    private void onSelfStockClick(AdapterView parent, View view, int position, long id) {
        SelfStock selfStock = this.mSelfStockAdapter.getSelfStock(position);
        // Clears the old stock's data before the new code is set, so stale prices and counts are
        // not shown for it.
        clearDataWithoutCode();
        String stockCode = Functions.getRealCode(selfStock.code);
        this.mMarketCode = selfStock.code.substring(0, 2);
        if (stockCode != null) {
            if (this.minChartController != null) {
                this.minChartController.clearMinChartView();
            }
            // holdClick is skipped when isMarketOnlyMarketServer is set.
            if (!this.isMarketOnlyMarketServer) {
                this.mTradeStockFuzzyQueryView.holdClick();
            }
            this.mTradeStockFuzzyQueryView.setStockCode(stockCode);
            this.mTradeStockFuzzyQueryView.setHoldingStockName(selfStock.name);
        }
    }

    /**
     * Static accessors that let other classes reach private members of this fragment.
     */
    public static void accessUpdateQjView(GeneralEntrust entrust) {
        entrust.updateQjView();
    }

    public static boolean accessIsDebtRepoStock(GeneralEntrust entrust) {
        return entrust.isDebtRepoStock();
    }

    public static SelfStockAdapter accessSelfStockAdapter(GeneralEntrust entrust) {
        return entrust.mSelfStockAdapter;
    }

    public static EditText accessEtCount(GeneralEntrust entrust) {
        return entrust.mEtCount;
    }

    /**
     * Resets the available count to "none" and shows the label with an empty number.
     */
    private void priceChangeClearAvaNum() {
        this.ava_num = null;
        this.mTvAvaNum.setText("可买  股");
        this.mKeyboard.setAvailableNumber(0);
    }

    /**
     * Posts to the UI thread, so this can be called from a non-UI callback.
     */
    private void prmptExecption(final String exceptionStr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                GeneralEntrust.this.promptTrade(exceptionStr);
            }
        });
    }

    public static int accessStockType(GeneralEntrust entrust) {
        return entrust.stockType;
    }

    public static boolean accessIsNetPrice(GeneralEntrust entrust) {
        return entrust.isNetPrice();
    }

    /**
     * For stockType 3 (excluding Shanghai new bonds) and Shenzhen debt repos, when the new-bond
     * business is supported, the limit-up, limit-down and price fields are reformatted to 3
     * decimals. Empty, "--" and zero values are left as they are.
     */
    private void reSetPriceAfterStaticData() {
        if (((this.stockType == 3 && !StockHelper.isSHNewBond(this.stockType, this.market))
                || StockHelper.isSZDebtRepoStock(this.stockType, this.market)) && TradeHelper.isSuooprtNewBondBusiness()) {
            String strZT = this.mTvZt.getText().toString();
            if (!TextUtils.isEmpty(strZT) && !"--".equals(strZT) && Functions.parseFloat(strZT) != 0.0f) {
                this.mTvZt.setText(Functions.keepDataDec(strZT, 3));
            }
            String strDT = this.mTvDt.getText().toString();
            if (!TextUtils.isEmpty(strDT) && !"--".equals(strDT) && Functions.parseFloat(strDT) != 0.0f) {
                this.mTvDt.setText(Functions.keepDataDec(strDT, 3));
            }
            String strBJ = this.mEtPrice.getText().toString();
            if (!TextUtils.isEmpty(strBJ) && Functions.parseFloat(strBJ) != 0.0f) {
                this.mEtPrice.setText(Functions.keepDataDec(strBJ, 3));
            }
        }
        // Cleared whether or not any reformatting happened.
        this.forceChangeEtPriceOnce = false;
    }
}
