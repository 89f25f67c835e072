/*
 * Shows one over-the-counter product that arrives in the intent under "product_detail", and offers
 * a yield calculator and a buy button that both lead to OtcEntrustV2. onCreate inflates the
 * layout, binds the views, attaches the click listeners, and then calls initData. initData reads
 * the product and calls refreshData, which fills the labels and computes the timeline progress.
 * RiskEvaluationNew.sAccountProperty decides whether personal or institutional minimum amounts are
 * shown. mProductInfo is the state that every later step reads, including the calculator dialog
 * through the static getProductInfo accessor.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.util.FinancialUtils;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.fundKeyBoard.PayPassDialog;
import com.android.dazhihui.ui.widget.fundKeyBoard.PayPassView;
import com.blankj.utilcode.util.TimeUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Comments: 场外基金产偶详情
 */

public class OtcProductDetail extends DelegateBaseActivity implements View.OnClickListener, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private View mRootView;
    private DzhHeader mDzhHeader;
    private TextView mTvProductName;
    private TextView mTvRate;
    private TextView mTvDescribe;//收益率描述
    private TextView mTvProductDes;
    private TextView mTvProductStatus;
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
     * Stays null when the intent has no "product_detail" extra; initData then returns before
     * refreshData, so the labels keep their layout defaults.
     */
    private OtcProductInfo mProductInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.activity_otc_product_detail,null);
        setContentView(mRootView);
        // Views must be bound before listeners are attached and before initData writes into them,
        // so these three calls must stay in this order.
        initView();
        registerListener();
        initData();
    }

    private void initView() {
        mDzhHeader = findViewById(R.id.mainmenu_upbar);
        mTvProductName = findViewById(R.id.tv_product_name);
        mTvRate = findViewById(R.id.tv_rate);
        mTvDescribe = findViewById(R.id.tv_describe);
        mTvProductDes = findViewById(R.id.tv_product_des);
        mTvProductStatus = findViewById(R.id.tv_product_status);
        mTvDescribe1 = findViewById(R.id.tv_describe1);
        mTvDate1 = findViewById(R.id.tv_date1);
        mTvDescribe2 = findViewById(R.id.tv_describe2);
        mTvDate2 = findViewById(R.id.tv_date2);
        mTvDescribe3 = findViewById(R.id.tv_describe3);
        mTvDate3 = findViewById(R.id.tv_date3);
        mTvDescribe4 = findViewById(R.id.tv_describe4);
        mTvDate4 = findViewById(R.id.tv_date4);
        mProgressBar = findViewById(R.id.progressBar);
        mTvProductTerm = findViewById(R.id.tv_product_term);
        mTvBuyStartPoint = findViewById(R.id.tv_buy_start_point);
        mTvRiskLevel = findViewById(R.id.tv_risk_level);
        mBtnCalculator = findViewById(R.id.btn_calculator);
        mBtnBuy = findViewById(R.id.btn_buy);
    }

    private void initData() {
        // The header is created before the null check, so the title and back button still work
        // when no product was passed.
        mDzhHeader.create(this, this);
        mProductInfo = getIntent().getParcelableExtra("product_detail");
        if (mProductInfo == null) {
            return;
        }
        // The calculator needs both a term in days and a yearly rate. A term that is empty or "0"
        // hides it, and so does a rate that is empty or exactly "0.00%"; either check alone is
        // enough.
        if (TextUtils.isEmpty(mProductInfo.getProductTerm()) || TextUtils.equals(mProductInfo.getProductTerm(), "0")) {
            mBtnCalculator.setVisibility(View.GONE);// 按钮的显示和隐藏
        }
        if (TextUtils.isEmpty(mProductInfo.getYearIncome()) || TextUtils.equals(mProductInfo.getYearIncome(), "0.00%")) {
            mBtnCalculator.setVisibility(View.GONE);// 按钮的显示和隐藏
        }
        refreshData();
    }

    private void registerListener() {
        mBtnCalculator.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
    }

    private void refreshData() {
        mTvProductName.setText(mProductInfo.getProductName());
        mTvRate.setText(mProductInfo.getYearIncome());
        mTvDescribe.setText("预计年化收益率");// 收益描述
        mTvProductStatus.setText(mProductInfo.getProductStatus());
        mTvDate1.setText(mProductInfo.getRaiseStartDate());
        mTvDate2.setText(mProductInfo.getRaiseEndDate());
        mTvDate3.setText(mProductInfo.getProductStartDate());
        mTvDate4.setText(mProductInfo.getProductEndDate());
        // The term is shown in days, so "90" becomes "90天".
        mTvProductTerm.setText(String.format("%s天", mProductInfo.getProductTerm()));
        mTvBuyStartPoint.setText(mProductInfo.getBuyFromAmount());
        mTvRiskLevel.setText(mProductInfo.getProductRiskLevel());
        // Gives 0, 25, 50, 75 or 100, depending on how many of the four timeline dates have
        // passed.
        mProgressBar.setProgress(calculatorProgress());
        // 0=个人账户，其它=机构账户
        String companyFirstLowest;
        if (RiskEvaluationNew.sAccountProperty == 0) {
            companyFirstLowest = mProductInfo.getPersonFirstLowest();
        } else {
            companyFirstLowest = mProductInfo.getCompanyFirstLowest();
        }
        // Each of these four amounts uses the personal getter when sAccountProperty is 0 and the
        // institutional getter otherwise, the same choice as for the first minimum just above.
        String lowestAmount = RiskEvaluationNew.sAccountProperty == 0 ? mProductInfo.getPersonalLowestAmount(): mProductInfo.getCompanyLowestAmount();// 认购
        String addAmount = RiskEvaluationNew.sAccountProperty == 0 ? mProductInfo.getPersonalAddAmount() : mProductInfo.getCompanyAddAmount();// 认购
        String companyShengou = RiskEvaluationNew.sAccountProperty == 0 ? mProductInfo.getPersonLowestShengouAmout() : mProductInfo.getCompanyLowestShengouAmount();// 申购
        String companyAddShengou = RiskEvaluationNew.sAccountProperty == 0 ? mProductInfo.getPersonAddShengouAmout() : mProductInfo.getCompanyAddShengouAmount();// 申购
        // The description is set only when the status maps to 认购 (using the 认购 minimums) or 申购
        // (using the 申购 minimums); any other status leaves the text unchanged.
        if (FinancialUtils.getProductStatus(mProductInfo.getProductStatus()).equals("认购")) {
            mTvProductDes.setText(String.format("首次最低金额%s元，最低购买金额%s元，每次追加最低金额为%s元", companyFirstLowest, lowestAmount, addAmount));
        } else if (FinancialUtils.getProductStatus(mProductInfo.getProductStatus()).equals("申购")) {
            mTvProductDes.setText(String.format("首次最低金额%s元，最低购买金额%s元，每次追加最低金额为%s元", companyFirstLowest, companyShengou, companyAddShengou));
        }
    }

    /**
     * 计算进度
     *
     * @return 进度
     */
    private int calculatorProgress() {
        // Dates are parsed as yyyyMMdd. For each of the four dates, a span to now below zero means
        // the date lies before the current time and adds 25. Example: raise start and raise end
        // have passed but product start is still ahead, so the result is 50.
        SimpleDateFormat format = TimeUtils.getSafeDateFormat("yyyyMMdd");
        // 每个已经过去的日期增加25
        int reward = 0;
        if (TimeUtils.getTimeSpanByNow(TimeUtils.string2Millis(mProductInfo.getRaiseStartDate(), format), 1) < 0) {
            reward += 25;
        }
        if (TimeUtils.getTimeSpanByNow(TimeUtils.string2Millis(mProductInfo.getRaiseEndDate(), format), 1) < 0) {
            reward += 25;
        }
        if (TimeUtils.getTimeSpanByNow(TimeUtils.string2Millis(mProductInfo.getProductStartDate(), format), 1) < 0) {
            reward += 25;
        }
        if (TimeUtils.getTimeSpanByNow(TimeUtils.string2Millis(mProductInfo.getProductEndDate(), format), 1) < 0) {
            reward += 25;
        }
        return reward;
    }

    private void showCalculator() {
        // The dialog's PayPassView reports typed amounts through onChange, the confirm action
        // through onPassFinish and closing through onPayClose.
        final PayPassDialog dialog = new PayPassDialog(this);
        final PayPassView payView = dialog.getPayViewPass();
        payView.setTvTerm(String.format("%s天", mProductInfo.getProductTerm()));// 天数
        payView.setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onChange(String text) {
                // 收益计算器
                BigDecimal allTotalMoney = new BigDecimal(text);
                // The rate text is parsed as a percentage, so "4.50%" becomes 0.045. Profit is
                // amount × rate ÷ 365 × term days, rounded half-up to two places: 10000 × 0.045 =
                // 450, ÷ 365 ≈ 1.2329, × 90 ≈ 110.96 yuan. The division keeps the large scale of
                // the exact rate, so rounding happens only at the end. If the rate text fails to
                // parse, the profit text is left as it was.
                try {
                    Double rate = (Double) NumberFormat.getPercentInstance().parse(mProductInfo.getYearIncome());
                    BigDecimal totalProfit = allTotalMoney.multiply(new BigDecimal(rate)).divide(new BigDecimal(365), BigDecimal.ROUND_HALF_UP ).multiply(new BigDecimal(mProductInfo.getProductTerm())).setScale(2, BigDecimal.ROUND_HALF_UP);
                    payView.setTvProfit(String.valueOf(totalProfit.doubleValue()));
                    payView.setTvProfitUnit("元");
                } catch (ParseException e) {
                }
            }

            @Override
            public void onPassFinish(String s) {
                // 下一步
                Bundle bundle = new Bundle();
                // An empty amount opens the entrust screen with only the product; otherwise the
                // typed amount is also passed as "product_buy_amount". Both paths dismiss the
                // dialog afterwards.
                if (TextUtils.isEmpty(s)) {
                    bundle.putParcelable("product_detail", getProductInfo(OtcProductDetail.this));
                    startActivity(OtcEntrustV2.class, bundle);
                } else {
                    bundle.putParcelable("product_detail", getProductInfo(OtcProductDetail.this));
                    bundle.putString("product_buy_amount", s);
                    startActivity(OtcEntrustV2.class, bundle);
                }
                dialog.dismiss();
            }

            @Override
            public void onPayClose() {
                // 关闭
                dialog.dismiss();
            }
        });
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {

    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = "产品详情";
        // Routes header child clicks to OnChildClick below.
        titleObjects.mListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Header children carry an Integer tag, and tag 0 closes this screen. The method returns
        // false for every tag.
        int id = (Integer) view.getTag();
        // 0 为返回按钮
        if (id == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_calculator) {// 收益计算器
            showCalculator();

        } else if (i == R.id.btn_buy) {// 立即购买
            // Buy opens the entrust screen with the product and no preset amount, unlike the
            // calculator path, which can add one.
            Bundle bundle = new Bundle();
            bundle.putParcelable("product_detail", mProductInfo);
            startActivity(OtcEntrustV2.class, bundle);
        }
    }

    /**
     * Static accessor that the calculator's anonymous listener uses to read this activity's
     * product.
     */
    public static OtcProductInfo getProductInfo(OtcProductDetail activity) {
        return activity.mProductInfo;
    }
}
