package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.TextUtils;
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
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import java.util.ArrayList;

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {

    private EditText mEtPrice;
    private TextView mTvDt;
    private TextView mTvZt;
    private Button btnTradeType;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private DropDownEditTextView mSpAccount;

    private LinearLayout llZrfsCj;
    private RelativeLayout rlPrice;
    private boolean isFirst;
    private PriceheartThread mPriceheartThread;


    private String price_zs_for_delegate;
    private String account;
    private String account_type;
    private String market;
    private int stockType;
    private int type;



    private String sAccount;
    private String sPrice;
    private boolean isMarketOnlyMarketServer;//市价委托的时候只有市价服务器发来的数据进行显示
    private int mCurrAction;

    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // The loop wakes every 500 ms, so each counter advances by one per tick until the
            // price task is reported stopped.
            while (!MarginGeneralEntrust.isPriceTaskStopped(MarginGeneralEntrust.this)) {
                // This fires only on the tick where numcount equals 1, so it runs once after
                // numcount is reset and numgo is set, not on every tick.
                if (this.numgo && this.numcount == 1) {
                    MarginGeneralEntrust.this.sendCount();
                }
                // hqCount is reset to 0 at the end of handleHqFromWt, so this refresh fires once,
                // about ten ticks (5 s) later. After that the counter runs past 10 until the next
                // reset.
                if (this.hqgo && this.hqCount == 10) {
                    MarginGeneralEntrust.this.sendHqFromHq(false);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                this.numcount++;
                this.hqCount++;
            }
        }
    }

    @Override
    public void handleHqFromWt(Bean11102 bean11102) {
        // Nothing on screen is touched when this field is empty.
        if (TextUtils.isEmpty(bean11102.getStr1036())) {
            return;
        }
        String stockName = bean11102.getStr1037();
        boolean flag = false;
        if (stockName != null) {
            mTradeStockFuzzyQueryView.setStockName(stockName);
        }
        market = bean11102.getStr1021();
        if (isThreeTrade()) {
            llZrfsCj.setVisibility(View.VISIBLE);
        } else {
            llZrfsCj.setVisibility(View.GONE);
        }
        this.account_type = bean11102.getStr1021();

        if (TradeHelper.STOCK_ACCOUNTS != null) {
            // Scanning from the end, every match overwrites account and the scan stops at the
            // first match flagged "1". So the flagged entry nearest the end wins, otherwise the
            // match nearest the start.
            for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(this.account_type)) {
                    account = TradeHelper.STOCK_ACCOUNTS[i][1];
                    flag = true;
                    String data = TradeHelper.STOCK_ACCOUNTS[i][2];
                    if (data != null && data.equals("1")) {
                        break;
                    }
                }
            }
        }

        // An account preset in sAccount always overrides the looked-up one.
        if (sAccount != null) {
            account = sAccount;
        }

        ArrayList<String> list = mSpAccount.getDataList();
        // Selects the first dropdown entry whose text contains both the account and its type
        // label.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).contains(account) && list.get(i).contains(TradeHelper.getAccountType(this.account_type))) {
                mSpAccount.setDropDownListData(list, i, true);
                break;
            }
        }

        // Runs only when no account matched the quote's type. It repeats the same lookup and
        // selection with type "3".
        if (!flag &&  isTechnology()) {
            if (TradeHelper.STOCK_ACCOUNTS != null) {
                for (int i2 = TradeHelper.STOCK_ACCOUNTS.length - 1; i2 >= 0; i2--) {
                    if ("3".equals(TradeHelper.STOCK_ACCOUNTS[i2][0])) {
                        account = TradeHelper.STOCK_ACCOUNTS[i2][1];
                        String data2 = TradeHelper.STOCK_ACCOUNTS[i2][2];
                        if (data2 != null && data2.equals("1")) {
                            break;
                        }
                    }
                }
            }
            if (sAccount != null) {
                account = sAccount;
            }

            ArrayList<String> list2 = mSpAccount.getDataList();
            for (int i3 = 0; i3 < list2.size(); i3++) {
                if (list2.get(i3).contains(account) && list2.get(i3).contains(TradeHelper.getAccountType("3"))) {
                    mSpAccount.setDropDownListData(list2, i3, true);
                    break;
                }
            }
        }
        // In market-order mode only data from the market server may fill the fields, so this whole
        // price block is skipped.
        if (!this.isMarketOnlyMarketServer) {
            String rate = bean11102.getDataHolder().getValue("3801");
            String zs = TradeHelper.trimPriceIfNeed(bean11102.getStr1178(), rate);
            String buy = TradeHelper.trimPriceIfNeed(bean11102.getStr1181(), rate);
            String zhangting = TradeHelper.trimPriceIfNeed(bean11102.getStr1172(), rate);
            String dieting = TradeHelper.trimPriceIfNeed(bean11102.getStr1173(), rate);
            String zuixin = TradeHelper.trimPriceIfNeed(bean11102.getStr1156(), rate);
            String mairu5 = TradeHelper.trimPriceIfNeed(bean11102.getStr1167(), rate);
            if (isSupportNewBondRule()) {//深圳新债或债券要按照规则显示小数位数
                if (StockHelper.isSZNewBond(this.stockType, this.market) || StockHelper.isSZDebtRepoStock(this.stockType, this.market)) {
                    if (TradeHelper.isSuooprtNewBondBusiness()) {
                        zs = Functions.keepDataDec(zs, 3);
                        // price_zs_for_delegate is assigned only on this three-decimal path.
                        price_zs_for_delegate = zs;
                        buy = Functions.keepDataDec(buy, 3);
                        zhangting = Functions.keepDataDec(zhangting, 3);
                        dieting = Functions.keepDataDec(dieting, 3);
                        zuixin = Functions.keepDataDec(zuixin, 3);
                        mairu5 = Functions.keepDataDec(mairu5, 3);
                    }
                }
            }
            //涨停处理
            if (TradeHelper.isMarketMainboardTransformation()) {//涨停改版
                // With the board revision flag on, these exact strings and empty values are shown
                // as "--" instead of a price.
                if ("99999.99".equals(zhangting) || "9999.999".equals(zhangting)    || "99999.990".equals(zhangting) || TextUtils.isEmpty(zhangting)) {
                    this.mTvZt.setText("--");
                } else {
                    this.mTvZt.setText(zhangting);
                }

                if ("0.01".equals(dieting) || "0.001".equals(dieting) || "0.00".equals(dieting) || "0.000".equals(dieting) || TextUtils.isEmpty(dieting)) {
                    this.mTvDt.setText("--");
                } else {
                    this.mTvDt.setText(dieting);
                }
            } else {
                this.mTvZt.setText(zhangting);
                this.mTvDt.setText(dieting);
            }


            // A preset price is used at most once, and only when the field is editable and empty.
            // Clearing isFirst then stops the automatic fill below.
            if (sPrice != null) {
                if (mEtPrice.isEnabled() && mEtPrice.getText().toString().length() == 0) {
                    this.mEtPrice.setText(sPrice);
                }
                sPrice = null;
                isFirst = false;
            }
            // The automatic fill runs only while isFirst is set and the field is disabled, empty
            // or just ".".
            if (this.isFirst && (!this.mEtPrice.isEnabled() || this.mEtPrice.getText().toString().length() <= 0 || this.mEtPrice.getText().toString().equals("."))) {
                // For types other than 1 and 5, the order is bid price, then buy, then zs. Types 1
                // and 5 use the latest price instead of the bid. Stock type 3 and zero or empty
                // values skip a candidate. The buy and zs fallbacks are suppressed when
                // isGetPriceZxFrom3360 holds.
                if (this.type != 1 && this.type != 5) {
                    if ((this.stockType != 3 && mairu5 != null && !mairu5.equals("") && Functions.parseFloat(mairu5) != 0.0f) || (buy != null && !buy.equals("") && Functions.parseFloat(buy) != 0.0f)) {
                        if (this.stockType == 3 || mairu5 == null || mairu5.equals("") || Functions.parseFloat(mairu5) == 0.0f) {
                            if (!isGetPriceZxFrom3360(this.stockType, this.market)) {
                                this.mEtPrice.setText(buy == null ? "" : buy);
                            }
                        } else {
                            this.mEtPrice.setText(mairu5);
                        }
                    } else if (!isGetPriceZxFrom3360(this.stockType, this.market)) {
                        this.mEtPrice.setText(zs == null ? "" : zs);
                    }
                } else if ((this.stockType != 3 && zuixin != null && !zuixin.equals("") && Functions.parseFloat(zuixin) != 0.0f) || (buy != null && !buy.equals("") && Functions.parseFloat(buy) != 0.0f)) {
                    if (this.stockType == 3 || zuixin == null || zuixin.equals("") || Functions.parseFloat(zuixin) == 0.0f) {
                        if (!isGetPriceZxFrom3360(this.stockType, this.market)) {
                            this.mEtPrice.setText(buy == null ? "" : buy);
                        }
                    } else {
                        this.mEtPrice.setText(zuixin);
                    }
                } else if (!isGetPriceZxFrom3360(this.stockType, this.market)) {
                    this.mEtPrice.setText(zs == null ? "" : zs);
                }
            }
            String s9 = this.mEtPrice.getText().toString();
            // Once the field holds any text, later quotes no longer overwrite it.
            if (!TextUtils.isEmpty(s9)) {
                this.isFirst = false;
            }
        }
        // Sent even in market-only mode, so the quote refresh continues either way.
        sendHqFromHq(false);

        // Some broker builds fetch the reverse repo term
        if (DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8657) {
            if (type == 3) {
                sendGetReachDate();
            }
        }


        // Restarts the heartbeat countdown for the next refresh from this handler.
        mPriceheartThread.hqCount = 0;
        mPriceheartThread.hqgo = true;
        // Market-price mode is applied only while the trade-type button reads "市" and the price
        // row is hidden.
        if ((isShanghaiMainBoard() || isTechnology()|| isThreeTrade())
                && "市".equals(btnTradeType.getText().toString()) && rlPrice.getVisibility() == View.GONE)
            setMarketPrice();

    }



    @Override
    public void handleNetError() {
        getLoadingDialog().dismiss();
        // Only action 1 gets the timeout prompt. Resetting to -1 keeps later errors from repeating
        // it.
        if (this.mCurrAction == 1) prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        this.mCurrAction = -1;
    }


}
