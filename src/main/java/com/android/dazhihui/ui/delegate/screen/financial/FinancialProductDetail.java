/*
 * Displays one wealth product received through the "product_detail" parcelable extra: its name,
 * formatted yearly income and net worth, four milestone dates with a progress bar, term, minimum
 * purchase and risk level. onCreate finds the views, wires the calculator and buy buttons, and
 * then initData reads the extra and fills the screen. The buy button and the calculator dialog's
 * confirm action both open FinancialEntrust with the same product, and the dialog also passes the
 * entered amount. While the amount is typed, the dialog shows a profit estimate from the product's
 * yearly income and its term in days.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.ui.delegate.screen.financial.util.FinancialUtils;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.fundKeyBoard.PayPassDialog;
import com.android.dazhihui.ui.widget.fundKeyBoard.PayPassView;
import com.blankj.utilcode.util.TimeUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class FinancialProductDetail extends DelegateBaseActivity implements View.OnClickListener, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    private View mRootView;
    private DzhHeader mDzhHeader;
    private TextView mTvProductName;
    private TextView mTvRate;
    private TextView mTvNetWorth;
    private TextView mTvDescribe1;
    private TextView mTvDate1;
    private TextView mTvDescribe2;
    private TextView mTvDate2;
    private TextView mTvDescribe3;
    private TextView mTvDate3;
    private TextView mTvDescribe4;
    private TextView mTvDate4;
    private ProgressBar mProgressBar;
    private TextView mTvProductTerm;
    private TextView mTvBuyStartPoint;
    private TextView mTvRiskLevel;
    private ImageButton mBtnCalculator;
    private Button mBtnBuy;
    /**
     * Set once in initData from the intent; the calculator listener reads it through
     * getProductInfo.
     */
    private FinancialProductInfo mProductInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.activity_finanial_product_detail, null);
        setContentView(mRootView);
        initView();
        registerListener();
        initData();
    }

    private void initView() {
        mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mTvProductName = (TextView) findViewById(R.id.tv_product_name);
        mTvRate = (TextView) findViewById(R.id.tv_year_rate);
        mTvNetWorth = (TextView) findViewById(R.id.tv_worth_net);
        mTvDescribe1 = (TextView) findViewById(R.id.tv_describe1);
        mTvDate1 = (TextView) findViewById(R.id.tv_date1);
        mTvDescribe2 = (TextView) findViewById(R.id.tv_describe2);
        mTvDate2 = (TextView) findViewById(R.id.tv_date2);
        mTvDescribe3 = (TextView) findViewById(R.id.tv_describe3);
        mTvDate3 = (TextView) findViewById(R.id.tv_date3);
        mTvDescribe4 = (TextView) findViewById(R.id.tv_describe4);
        mTvDate4 = (TextView) findViewById(R.id.tv_date4);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTvProductTerm = (TextView) findViewById(R.id.tv_product_term);
        mTvBuyStartPoint = (TextView) findViewById(R.id.tv_buy_start_point);
        mTvRiskLevel = (TextView) findViewById(R.id.tv_risk_level);
        mBtnCalculator = (ImageButton) findViewById(R.id.btn_calculator);
        mBtnBuy = (Button) findViewById(R.id.btn_buy);
    }

    private void registerListener() {
        mBtnCalculator.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
    }

    private void initData() {
        mDzhHeader.create(this, this);
        Intent intent = getIntent();
        mProductInfo = intent.getParcelableExtra("product_detail");
        // Without the extra the screen keeps its empty layout and no view is filled.
        if (mProductInfo == null) {
            return;
        }
        // The calculator needs both a term and a non-zero yearly income, so it is hidden when
        // either is missing. A non-numeric yearly income makes parseDouble throw here.
        if (TextUtils.isEmpty(mProductInfo.getProductTerm()) || TextUtils.equals(mProductInfo.getProductTerm(), "0")) {
            mBtnCalculator.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mProductInfo.getYearIncome()) || Double.parseDouble(mProductInfo.getYearIncome()) == (double) 0) {
            mBtnCalculator.setVisibility(View.GONE);
        }
        refreshData();
    }

    /**
     * Adds 25 for each milestone date already past (raise start, raise end, product start, product
     * end), giving 0 to 100. For example, with raising ended but the product not started the bar
     * shows 50.
     */
    private int calculatorProgress() {
        SimpleDateFormat simpleDateFormat = TimeUtils.getSafeDateFormat("yyyyMMdd");
        long raiseStartMillis = TimeUtils.string2Millis(mProductInfo.getRaiseStartDate(), simpleDateFormat);
        int progress = 0;
        // With a unit of 1 the span is the date minus now in milliseconds, so a negative value
        // means the date is past.
        if (TimeUtils.getTimeSpanByNow(raiseStartMillis, 1) < 0) {
            progress += 25;
        }
        long raiseEndMillis = TimeUtils.string2Millis(mProductInfo.getRaiseEndDate(), simpleDateFormat);
        if (TimeUtils.getTimeSpanByNow(raiseEndMillis, 1) < 0) {
            progress += 25;
        }
        long productStartMillis = TimeUtils.string2Millis(mProductInfo.getProductStartDate(), simpleDateFormat);
        if (TimeUtils.getTimeSpanByNow(productStartMillis, 1) < 0) {
            progress += 25;
        }
        long productEndMillis = TimeUtils.string2Millis(mProductInfo.getProductEndDate(), simpleDateFormat);
        if (TimeUtils.getTimeSpanByNow(productEndMillis, 1) < 0) {
            progress += 25;
        }
        return progress;
    }

    private void refreshData() {
        mTvProductName.setText(mProductInfo.getProductName());
        mTvRate.setText(FinancialUtils.formatYearIncome(mProductInfo.getYearIncome()));
        mTvNetWorth.setText(FinancialUtils.formatNetWorth(mProductInfo.getYesterdayNetWorth()));
        mTvDate1.setText(mProductInfo.getRaiseStartDate());
        mTvDate2.setText(mProductInfo.getRaiseEndDate());
        mTvDate3.setText(mProductInfo.getProductStartDate());
        mTvDate4.setText(mProductInfo.getProductEndDate());
        // The term is shown as a count of days.
        mTvProductTerm.setText(String.format("%s天", mProductInfo.getProductTerm()));
        mTvBuyStartPoint.setText(mProductInfo.getBuyFromAmount());
        mTvRiskLevel.setText(mProductInfo.getProductRiskLevel());
        mProgressBar.setProgress(calculatorProgress());
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header passes a child view tagged with an int; tag 0 finishes the screen, and every
        // other tag only returns false.
        int id = (int) v.getTag();
        if (id == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects objs) {
        objs.style = 40;
        objs.mTitle = "产品详情";
        objs.mListener = this;
    }

    /**
     * Left empty because initView already found the header.
     */
    @Override
    public void getTitle(DzhHeader mTitle) {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_calculator) {
            showCalculator();
        } else if (vId == R.id.btn_buy) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("product_detail", mProductInfo);
            // Buying without the calculator passes only the product; FinancialEntrust then gets no
            // amount extra.
            startActivity(FinancialEntrust.class, bundle);
        }
    }

    private void showCalculator() {
        PayPassDialog payPassDialog = new PayPassDialog(this);
        PayPassView payViewPass = payPassDialog.getPayViewPass();
        payViewPass.setTvTerm(String.format("%s天", mProductInfo.getProductTerm()));
        payViewPass.setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onChange(String value) {
                // The typed amount must parse as a decimal, because new BigDecimal throws
                // otherwise.
                BigDecimal buyAmount = new BigDecimal(value);
                Double yearIncome = Double.parseDouble(getProductInfo(FinancialProductDetail.this).getYearIncome());
                BigDecimal bigDecimal = new BigDecimal(yearIncome);
                BigDecimal decimal = buyAmount.multiply(bigDecimal);
                // divide with ROUND_HALF_UP keeps the dividend's scale rather
                // than a fixed one.
                BigDecimal decimal2 = decimal.divide(new BigDecimal(365), BigDecimal.ROUND_HALF_UP);
                decimal2 = decimal2.multiply(new BigDecimal(getProductInfo(FinancialProductDetail.this).getProductTerm()));
                // Example: amount 10000, yearly income 0.04, term 90 gives 400 / 365 = 1.0958…,
                // times 90 = 98.63 after rounding to two decimals.
                decimal2 = decimal2.setScale(2, BigDecimal.ROUND_HALF_UP);
                payViewPass.setTvProfit(String.valueOf(decimal2.doubleValue()));
                payViewPass.setTvProfitUnit("元");
            }

            @Override
            public void onPassFinish(String pass) {
                // An empty amount keeps the dialog open with a toast; otherwise the entrust screen
                // opens with the amount string as typed, and then the dialog closes.
                if (TextUtils.isEmpty(pass)) {
                    showShortToast("金额不能为空");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("product_detail", getProductInfo(FinancialProductDetail.this));
                bundle.putString("product_buy_amount", pass);
                startActivity(FinancialEntrust.class, bundle);
                payPassDialog.dismiss();
            }

            @Override
            public void onPayClose() {
                payPassDialog.dismiss();
            }
        });
    }

    /**
     * Static accessor that lets the calculator's anonymous listener read the product from the
     * activity instance.
     */
    public static FinancialProductInfo getProductInfo(FinancialProductDetail financialProductDetail) {
        return financialProductDetail.mProductInfo;
    }
}
