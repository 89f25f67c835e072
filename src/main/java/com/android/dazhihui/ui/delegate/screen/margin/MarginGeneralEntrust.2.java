package com.android.dazhihui.ui.delegate.screen.margin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeMinChartController;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.StockHelper;
import java.math.BigDecimal;

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
    /**
     * Static, so it is shared by every instance and both reset paths set it back to false.
     */
    public static boolean hasSend12154 = false;
    public static String sCode;
    public static String sDate;
    private String ava_num;
    private String amount;
    private Button btnTradeType;
    private BuySellFiveWidget buySellFiveWidget;
    private String convertStockStartDate;
    private StockVo curStkVo;
    private int dw;
    public String entrustText;
    private boolean isFirst;
    private boolean isGetStaticData;
    private String limitOrderPrice;
    private String matchPrice;
    public String mCode;
    private EditText mEtCount;
    private EditText mEtPrice;
    private KeyboardQuantityUtil mKeyboard;
    private LinearLayout llZrfsCj;
    private LinearLayout mLlDt;
    private LinearLayout mLlZt;
    private String mMarketCode;
    private TableLayoutGroup mOldTable;
    private PriceheartThread mPriceheartThread;
    private RelativeLayout mRlUlp;
    private RelativeLayout mRlYjlx;
    private RelativeLayout mRlZdt;
    private DropDownEditTextView mSpAccount;
    private DropDownEditTextView mSpWtfs;
    private String mStr6207;
    private TextView mTvAvaNum;
    private TextView mTvDt;
    private TextView mTvSx;
    private TextView mTvToRmb;
    private TextView mTvXh;
    private TextView mTvXx;
    private TextView mTvZt;
    private String market;
    private TradeMinChartController minChartController;
    private String price_zx;
    private String realname;
    private RelativeLayout rlPrice;
    private String sAccount;
    private String sPrice;
    private TextView tvCj;
    private TextView tvZrfs;
    private int type;
    private int stockType;
    public String transactionStatus;
    private int transferType;
    private String valuationMode;
    private int price_zs = 0;
    private String interestPerHundred;
    private long stockExtendedStatus;
    private String str6203;
    private String str6001_from_22028, str6843_from_22028, str6842_from_22028;
    private String stockExpansion;

    /**
     * Amount as s × s1. It uses scale dw only for Shanghai new bonds when that business is
     * supported, otherwise 2 places, rounding half up. Non-numeric or empty input makes new
     * BigDecimal throw NumberFormatException.
     */
    private BigDecimal calculateRmb(String s, String s1) {
        int scale;
        if (StockHelper.isSHNewBond(stockType, market) && TradeHelper.isSuooprtNewBondBusiness()) {
            scale = this.dw;
        } else {
            scale = 2;
        }
        BigDecimal decimal = new BigDecimal(s);
        BigDecimal decimal1 = new BigDecimal(s1);
        // quantity given in lots ("手") counts ten units each
        if (this.str6203 != null && this.str6203.equals("手")) {
            // Example with "手": s="1.5", s1="3" gives 1.5 × 3 × 10 = 45.00 at scale 2.
            return decimal.multiply(decimal1).multiply(new BigDecimal("10")).setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        return decimal.multiply(decimal1).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Resets per-stock state when the stock changes. It keeps sPrice, amount, sAccount, mStr6207,
     * mTvXh, the static sCode/sDate and convertStockStartDate, and skips setZDtView(false). These
     * are exactly what clearOtherDataWithoutCode clears in addition. mKeyboard and
     * minChartController may be null, but every view and mPriceheartThread must already exist.
     */
    private void clean() {
        this.limitOrderPrice = null;
        this.ava_num = null;
        if (this.mKeyboard != null) {
            this.mKeyboard.setAvailableNumber(0);
            this.mKeyboard.setDefaultComputingStrategy();
        }
        this.str6203 = "";
        this.str6001_from_22028 = null;
        this.str6842_from_22028 = null;
        this.str6843_from_22028 = null;
        TradeHelper.sShRateBondReasonable = "";
        TradeHelper.updateDataHolder6183();
        hasSend12154 = false;
        this.limitOrderPrice = null;
        this.curStkVo = null;
        this.mCode = null;
        this.mMarketCode = null;
        this.realname = null;
        this.price_zx = null;
        this.isFirst = true;
        // dw goes back to -1 and isFirst to true so the next stock's data is taken as a first
        // load.
        this.dw = -1;
        this.price_zs = 0;
        this.mPriceheartThread.hqgo = false;
        this.stockExtendedStatus = 0;
        this.market = null;
        this.stockExpansion = null;
        this.isGetStaticData = false;
        this.mTvZt.setText("--");
        this.mTvDt.setText("--");
        // Types 1, 3 and 5 show a sellable count, type 2 a borrowable count, and every other type
        // a buyable count.
        if (this.type == 1 || this.type == 3 || this.type == 5) {
            this.mTvAvaNum.setText("可卖--股");
        } else if (this.type == 2) {
            this.mTvAvaNum.setText("可融--股");
        } else {
            this.mTvAvaNum.setText("可买--股");
        }
        this.mTvAvaNum.setVisibility(View.VISIBLE);
        this.mTvToRmb.setText("");
        this.mTvToRmb.setVisibility(View.INVISIBLE);
        this.mEtPrice.setText("");
        this.mEtCount.setText("");
        this.btnTradeType.setText("限");
        this.rlPrice.setVisibility(View.VISIBLE);
        this.mSpWtfs.setVisibility(View.GONE);
        this.buySellFiveWidget.clearData();
        this.mLlDt.setEnabled(true);
        this.mLlZt.setEnabled(true);
        this.mEtPrice.setEnabled(true);
        EditText editText = this.mEtPrice;
        int i = this.type;
        // Types 0, 2 and 4 get the buy-price hint and all others the sell-price hint. Type 2
        // therefore shows a borrowable count with a buy hint.
        editText.setHint((i == 0 || i == 2 || i == 4) ? "买入价" : "卖出价");
        this.buySellFiveWidget.setEnable(true);
        if (this.minChartController != null) {
            this.minChartController.clearMinChartView();
        }
        this.entrustText = "";
        this.llZrfsCj.setVisibility(View.GONE);
        this.tvCj.setText("");
        this.tvZrfs.setText("");
        this.transferType = 0;
        accountReset();
        // Done after accountReset(), so the "京A" entry of the reset account list is shown as "股转A"
        // when the server gives no Beijing market type.
        if (DzhConstCustom.isSupportMarginBJ() && !TradeHelper.isResponseBjsTypeByService()) {
            this.mSpAccount.replaceDataListContent("京A", "股转A");
        }
        resetSjwt();
        clearQjView();
        clearUpperLowerPrice();
    }

    private void clearDataWithoutCode() {
        // Type 5 keeps its mTvXh text when the code is cleared.
        if (this.type != 5) {
            this.mTvXh.setText("--");
        }
        clearOtherDataWithoutCode();
    }

    /**
     * Full reset used when no code is present. It clears everything clean() does plus the retained
     * inputs, account and static sCode/sDate, so any change to one reset list usually belongs in
     * the other too.
     */
    private void clearOtherDataWithoutCode() {
        this.limitOrderPrice = null;
        this.ava_num = null;
        if (this.mKeyboard != null) {
            this.mKeyboard.setAvailableNumber(0);
            this.mKeyboard.setDefaultComputingStrategy();
        }
        this.sPrice = null;
        this.curStkVo = null;
        this.amount = null;
        sCode = null;
        sDate = null;
        this.str6203 = "";
        this.str6001_from_22028 = null;
        this.str6842_from_22028 = null;
        this.str6843_from_22028 = null;
        TradeHelper.sShRateBondReasonable = "";
        TradeHelper.updateDataHolder6183();
        hasSend12154 = false;
        this.limitOrderPrice = null;
        stockExtendedStatus = 0;
        this.sAccount = null;
        this.mCode = null;
        this.mMarketCode = null;
        this.realname = null;
        this.price_zx = null;
        this.mStr6207 = null;
        this.isFirst = true;
        this.dw = -1;
        this.price_zs = 0;
        this.mPriceheartThread.hqgo = false;
        this.market = null;
        this.stockExpansion = null;
        this.isGetStaticData = false;
        this.mTvZt.setText("--");
        this.mTvDt.setText("--");
        setZDtView(false);
        if (this.type == 1 || this.type == 3 || this.type == 5) {
            this.mTvAvaNum.setText("可卖--股");
        } else if (this.type == 2) {
            this.mTvAvaNum.setText("可融--股");
        } else {
            this.mTvAvaNum.setText("可买--股");
        }
        this.mTvAvaNum.setVisibility(View.VISIBLE);
        this.mTvToRmb.setText("");
        this.mTvToRmb.setVisibility(View.INVISIBLE);
        this.mEtPrice.setText("");
        this.mEtCount.setText("");
        this.btnTradeType.setText("限");
        this.rlPrice.setVisibility(View.VISIBLE);
        this.mSpWtfs.setVisibility(View.GONE);
        this.buySellFiveWidget.clearData();
        this.mLlDt.setEnabled(true);
        this.mLlZt.setEnabled(true);
        this.mEtPrice.setEnabled(true);
        EditText editText = this.mEtPrice;
        int i = this.type;
        editText.setHint((i == 0 || i == 2 || i == 4) ? "买入价" : "卖出价");
        this.buySellFiveWidget.setEnable(true);
        if (this.minChartController != null) {
            this.minChartController.clearMinChartView();
        }
        this.llZrfsCj.setVisibility(View.GONE);
        this.tvCj.setText("");
        this.tvZrfs.setText("");
        this.transferType = 0;
        this.entrustText = "";
        accountReset();
        if (DzhConstCustom.isSupportMarginBJ() && !TradeHelper.isResponseBjsTypeByService()) {
            this.mSpAccount.replaceDataListContent("京A", "股转A");
        }
        resetSjwt();
        clearQjView();
        clearUpperLowerPrice();
        // Unlike the other fields, this one is reset to a "--" placeholder rather than null.
        convertStockStartDate = "--";
    }

    private void clearQjView() {
        // valuationMode and interestPerHundred are only cleared when QJ is supported. Otherwise
        // they keep their values.
        if (isSupportQJ()) {
            mRlZdt.setVisibility(View.VISIBLE);
            mRlYjlx.setVisibility(View.GONE);
            valuationMode = "";
            interestPerHundred = "";
        }
        // matchPrice is only reset when the latest price comes from 3360.
        if (isSupportGetPriceZxFrom3360()) {
            matchPrice = "";
        }
    }

    private void clearUpperLowerPrice() {
        // Only types 0, 1 and 2 use the upper/lower price row. For other types these views and
        // transactionStatus are left untouched.
        if (type == 0
                || type == 2
                || type == 1) {

            mRlZdt.setVisibility(View.VISIBLE);
            mRlUlp.setVisibility(View.GONE);
            transactionStatus = null;
            mTvXx.setText("--");
            mTvSx.setText("--");
        }
    }

    // Static accessors for inner and callback classes
    public static void accessAlsoAssiState(MarginGeneralEntrust entrust) {
        entrust.alsoAssiState();
    }

    public static TextView accessTvZt(MarginGeneralEntrust entrust) {
        return entrust.mTvZt;
    }

    public static TableLayoutGroup accessOldTable(MarginGeneralEntrust entrust) {
        return entrust.mOldTable;
    }

    public static TextView accessTvDt(MarginGeneralEntrust entrust) {
        return entrust.mTvDt;
    }

    public static void accessClearDataWithoutCode(MarginGeneralEntrust entrust) {
        entrust.clearDataWithoutCode();
    }

    public static TextView accessTvSx(MarginGeneralEntrust entrust) {
        return entrust.mTvSx;
    }
}
