package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.threetrade.presenter.ThreeTradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 融资融券 - 普通委托
 */
public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener,
        TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View,
        ThreeTradeEntrustContract.View {

    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * one. hasAlsoType writes it back into mTvXh when the designated-contract state is active.
     */
    public static String mAlsoAssiNeed;
    // 还款方式
    public static final String[] HZ_ALSO_K = {"自动顺序还款", "指定合约还款"};
    // 还券方式
    public static final String[] HZ_ALSO_Q = {"自动顺序还券", "指定合约还券"};

    /**
     * 普通委托类型
     */
    private int type;
    private Button mBtnEntrust;
    private DropDownEditTextView mSpWtfs;
    private DropDownEditTextView mSpAccount;
    private ImageView mImgNothing;
    private DropDownEditTextView3 mAlsoTypeSpinner;
    private LinearLayout mAlsoLinear;
    private Button mAlsoGoListBtn;
    private boolean mFirstInitAlso;// 是否第一次初始化还款方式

    //一键查询 start
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private LinearLayout llCode;//输入代码layout
    //一键查询 end
    private TableLayoutGroup mOldTable;
    private View lTab;
    private LinearLayout mLlRqmcTips;
    private LinearLayout ll_qydqtip, mLlTable;
    private TextView tvQydq;
    private TextView tvRqmc;

    //buy
    private FrameLayout flBuySell, flMinChart;
    private LinearLayout llBuySell, llMinChart;
    private TextView tvBuySell, tvMinChart;
    private LinearLayout mLlDt, mLlZt, mLlUlpXX, mLlUlpSX;
    private TextView mTvZt, mTvDt, mTvQj, mTvXx, mTvSx, mTvYjlx, mTvYjlxTitle, mTvXh, tv_limit2, tv_limit;
    private TextView mTvAvaNum, mTvToRmb, tvCapital, tvSelf, tv1, tv2, tv3, tv4;
    private View mRootView;
    private View vCapital, vSelf, vBuySell, vMinChart;
    private EditText mEtPrice, mEtCount;
    private ImageView mImgPriceUp, mImgPriceDown, ivSelfNothing, ivNumUp, ivNumDown, iv_trade_help;
    private RelativeLayout mRlZdt, mRlUlp, mRlYjlx, mRlXh;
    private BuySellFiveWidget buySellFiveWidget;
    private TradeMinChartTreadPrice minChartTreadPrice;
    private Button btnTradeType, btnAll, btnHalf, btnThree, btnFour, btnClear;
    private RelativeLayout rlPrice;
    private View tradeContent, largeLayout, scrollView;
    private boolean isLarge;

    //查询 start
    private RecyclerView rvSelf, rvCapital;
    //查询 end

    //还款方式
    private LinearLayout repaymentMethodLayout;
    private DropDownEditTextView repaymentMethodDropDown;

    private String mStr6207;

    private boolean supportDesignatedContract;//是否支持指定合约

    //更多
    private LinearLayout llZrfsCj;
    private TextView tvZrfs, tvCj;

    //tab切换
    private LinearLayout llCapital, llSelf, llSelfMain, llLending;

    private View mContent1;
    public String entrustText;


    private ThreeTradeEntrustPresenter threeTradeEntrustPresenter;

    /**
     * Only -1 and -2 change the spinner in hasAlsoType. Any other value leaves it at the default
     * position 0.
     */
    private int mAlsoState;//-1: 自动顺序, -2: 指定合约
    private String interestPerHundred;


    /**
     * Depends on type and isLarge, which must already be set. isLarge decides whether each shared
     * field is bound to the "_large" ids or the normal ids.
     */
    private void findViews() {
        largeLayout = mRootView.findViewById(R.id.trade_large_layout);
        tradeContent = mRootView.findViewById(R.id.trade_content);

        //还款方式
        repaymentMethodLayout = (LinearLayout) mRootView.findViewById(R.id.marginDirectEntrust_RepaymentMethodLayout);
        repaymentMethodDropDown = (DropDownEditTextView) mRootView.findViewById(R.id.marginDirectEntrust_RepaymentMethodDropDown);

        ll_qydqtip = (LinearLayout) mRootView.findViewById(R.id.ll_qydqtip);
        tvQydq = (TextView) mRootView.findViewById(R.id.tv_qydq_hint);

        tvRqmc = (TextView) mRootView.findViewById(R.id.tv_rqmc_tip);
        mLlRqmcTips = (LinearLayout) mRootView.findViewById(R.id.ll_rqmc_tips);
        // Only made visible here, never hidden, so the tip stays shown for the life of the view
        // once the flag and type match.
        if (DzhConstCustom.getFlag() == 8657 && type == 3) {
            ll_qydqtip.setVisibility(View.VISIBLE);
        }
        // Tips need both a type of 3 or 5 and the 8638 check. Type 3 reads the "RQMC" text and
        // type 5 the "MQHK" text.
        if (type == 3 || type == 5) {
            if (TradeFlagHelper.isYinhe8638()) {
                mLlRqmcTips.setVisibility(View.VISIBLE);
                if (type == 3) {
                    tvRqmc.setText(NewShareHelper.getRqmcInfo("RQMC"));
                } else if (type == 5) {
                    tvRqmc.setText(NewShareHelper.getRqmcInfo("MQHK"));
                }
            }
        }

        // Large mode hides the normal content and shows the large layout. The other branch does
        // the reverse, so exactly one of the two is visible.
        if (isLarge) {
            largeLayout.setVisibility(View.VISIBLE);
            tradeContent.setVisibility(View.GONE);

            mAlsoLinear = (LinearLayout) mRootView.findViewById(R.id.AlsoType_large);
            mAlsoTypeSpinner = (DropDownEditTextView3) mAlsoLinear.findViewById(R.id.spinner1_large);
            mAlsoTypeSpinner.setLarge();
            mAlsoTypeSpinner.setBackground(null);

            mAlsoGoListBtn = (Button) mAlsoLinear.findViewById(R.id.button1_large);
            llCode = (LinearLayout) mRootView.findViewById(R.id.llCode_large);
            mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account_large);
            mSpAccount.setLarge();
            mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) mRootView.findViewById(R.id.tradestock_fuzzyquery_large);
            mTradeStockFuzzyQueryView.setAnchorView(llCode);
            // Colour 0 is fully transparent, which removes the code field's background in large
            // mode.
            mTradeStockFuzzyQueryView.getmEtCode().setBackgroundColor(0);
            mTradeStockFuzzyQueryView.setLarge();
            mLlDt = (LinearLayout) mRootView.findViewById(R.id.ll_dt_large);
            mLlZt = (LinearLayout) mRootView.findViewById(R.id.ll_zt_large);
            mLlUlpXX = (LinearLayout) mRootView.findViewById(R.id.ll_ulp_xx_large);
            mLlUlpSX = (LinearLayout) mRootView.findViewById(R.id.ll_ulp_sx_large);
            mTvZt = (TextView) mRootView.findViewById(R.id.tv_zt_large);
            mTvDt = (TextView) mRootView.findViewById(R.id.tv_dt_large);
            mTvXx = (TextView) mRootView.findViewById(R.id.tv_xx_large);
            mTvSx = (TextView) mRootView.findViewById(R.id.tv_sx_large);
            mTvQj = (TextView) mRootView.findViewById(R.id.tv_qj_large);
            mTvYjlx = (TextView) mRootView.findViewById(R.id.tv_yjlx_large);
            mTvYjlxTitle = (TextView) mRootView.findViewById(R.id.tv_yjlx_large_title);
            tv_limit = (TextView) mRootView.findViewById(R.id.tv_limit_large);
            iv_trade_help = (ImageView) mRootView.findViewById(R.id.trade_help_large);
            mRlZdt = (RelativeLayout) mRootView.findViewById(R.id.rl_zdt_large);
            mRlUlp = (RelativeLayout) mRootView.findViewById(R.id.rl_ulp_large);
            mRlYjlx = (RelativeLayout) mRootView.findViewById(R.id.rl_yjlx_large);
            mRlXh = (RelativeLayout) mRootView.findViewById(R.id.rl_xh_large);
            mTvXh = (TextView) mRootView.findViewById(R.id.tv_xh_large);
            tv_limit2 = (TextView) mRootView.findViewById(R.id.tv_limit_large2);
            mEtPrice = (EditText) mRootView.findViewById(R.id.et_price_large);
            mTvToRmb = (TextView) mRootView.findViewById(R.id.tv_tormb_large);
            mImgPriceUp = (ImageView) mRootView.findViewById(R.id.img_price_up_large);
            mImgPriceDown = (ImageView) mRootView.findViewById(R.id.img_price_down_large);
            mEtCount = (EditText) mRootView.findViewById(R.id.et_num_large);
            mTvAvaNum = (TextView) mRootView.findViewById(R.id.tv_ava_num_large);

            mBtnEntrust = (Button) mRootView.findViewById(R.id.btn_entrust_large);
            mSpWtfs = (DropDownEditTextView) mRootView.findViewById(R.id.sp_wtsf_large);
            mSpWtfs.setLarge();
            // In large mode these two widgets are built in code rather than found in the layout.
            // minChartTreadPrice is only created here, so it stays null in normal mode.
            buySellFiveWidget = new BuySellFiveWidget(getActivity(), true);
            minChartTreadPrice = new TradeMinChartTreadPrice(getActivity());
            ivNumUp = (ImageView) mRootView.findViewById(R.id.iv_num_up_large);
            ivNumDown = (ImageView) mRootView.findViewById(R.id.iv_num_down_large);
            btnTradeType = (Button) mRootView.findViewById(R.id.btnTradeType_large);
            rlPrice = (RelativeLayout) mRootView.findViewById(R.id.rlPrice_large);
            btnAll = (Button) mRootView.findViewById(R.id.btnAll_large);
            btnHalf = (Button) mRootView.findViewById(R.id.btnHalf_large);
            btnThree = (Button) mRootView.findViewById(R.id.btnThree_large);
            btnFour = (Button) mRootView.findViewById(R.id.btnFour_large);

            // flBuySell through btnClear are bound only in large mode and stay null in normal
            // mode.
            flBuySell = (FrameLayout) mRootView.findViewById(R.id.flBuySellContent);
            flMinChart = (FrameLayout) mRootView.findViewById(R.id.flMinChartContent);
            llBuySell = (LinearLayout) mRootView.findViewById(R.id.llBuySellTab);
            llMinChart = (LinearLayout) mRootView.findViewById(R.id.llMinChartTab);
            tvBuySell = (TextView) mRootView.findViewById(R.id.tvBuySell);
            tvMinChart = (TextView) mRootView.findViewById(R.id.tvMinChart);
            vBuySell = mRootView.findViewById(R.id.vBuySell);
            vMinChart = mRootView.findViewById(R.id.vMinChart);
            btnClear = (Button) mRootView.findViewById(R.id.btnClear);
            // 更多
            llZrfsCj = (LinearLayout) mRootView.findViewById(R.id.ll_zrfs_cj_large);
            tvZrfs = (TextView) mRootView.findViewById(R.id.tv_zrfs_large);
            tvCj = (TextView) mRootView.findViewById(R.id.tv_cj_large);
        } else {
            // mContent1 is bound only in this branch and stays null in large mode.
            largeLayout.setVisibility(View.GONE);
            tradeContent.setVisibility(View.VISIBLE);
            mAlsoLinear = (LinearLayout) mRootView.findViewById(R.id.AlsoType);
            mAlsoTypeSpinner = (DropDownEditTextView3) mAlsoLinear.findViewById(R.id.spinner1);
            mAlsoGoListBtn = (Button) mAlsoLinear.findViewById(R.id.button1);
            llCode = (LinearLayout) mRootView.findViewById(R.id.llCode);
            mContent1 = mRootView.findViewById(R.id.content1);
            mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
            mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) mRootView.findViewById(R.id.tradestock_fuzzyquery);
            mTradeStockFuzzyQueryView.setAnchorView(llCode);

            mLlDt = (LinearLayout) mRootView.findViewById(R.id.ll_dt);
            mLlZt = (LinearLayout) mRootView.findViewById(R.id.ll_zt);
            mLlUlpXX = (LinearLayout) mRootView.findViewById(R.id.ll_ulp_xx);
            mLlUlpSX = (LinearLayout) mRootView.findViewById(R.id.ll_ulp_sx);
            mTvZt = (TextView) mRootView.findViewById(R.id.tv_zt);
            mTvDt = (TextView) mRootView.findViewById(R.id.tv_dt);
            mTvXx = (TextView) mRootView.findViewById(R.id.tv_xx);
            mTvSx = (TextView) mRootView.findViewById(R.id.tv_sx);
            mTvQj = (TextView) mRootView.findViewById(R.id.tv_qj);
            mTvYjlx = (TextView) mRootView.findViewById(R.id.tv_yjlx);
            mTvYjlxTitle = (TextView) mRootView.findViewById(R.id.tv_yjlx_title);
            tv_limit = (TextView) mRootView.findViewById(R.id.tv_limit);
            iv_trade_help = (ImageView) mRootView.findViewById(R.id.trade_help);
            mRlZdt = (RelativeLayout) mRootView.findViewById(R.id.rl_zdt);
            mRlUlp = (RelativeLayout) mRootView.findViewById(R.id.rl_ulp);
            mRlYjlx = (RelativeLayout) mRootView.findViewById(R.id.rl_yjlx);
            mRlXh = (RelativeLayout) mRootView.findViewById(R.id.rl_xh);
            mTvXh = (TextView) mRootView.findViewById(R.id.tv_xh);
            tv_limit2 = (TextView) mRootView.findViewById(R.id.tv_limit2);
            mEtPrice = (EditText) mRootView.findViewById(R.id.et_price);
            mTvToRmb = (TextView) mRootView.findViewById(R.id.tv_tormb);
            mImgPriceUp = (ImageView) mRootView.findViewById(R.id.img_price_up);
            mImgPriceDown = (ImageView) mRootView.findViewById(R.id.img_price_down);
            mEtCount = (EditText) mRootView.findViewById(R.id.et_num);
            mTvAvaNum = (TextView) mRootView.findViewById(R.id.tv_ava_num);

            mBtnEntrust = (Button) mRootView.findViewById(R.id.btn_entrust);
            mSpWtfs = (DropDownEditTextView) mRootView.findViewById(R.id.sp_wtsf);
            buySellFiveWidget = (BuySellFiveWidget) mRootView.findViewById(R.id.bsfw);
            ivNumUp = (ImageView) mRootView.findViewById(R.id.iv_num_up);
            ivNumDown = (ImageView) mRootView.findViewById(R.id.iv_num_down);
            btnTradeType = (Button) mRootView.findViewById(R.id.btnTradeType);
            rlPrice = (RelativeLayout) mRootView.findViewById(R.id.rlPrice);
            btnAll = (Button) mRootView.findViewById(R.id.btnAll);
            btnHalf = (Button) mRootView.findViewById(R.id.btnHalf);
            btnThree = (Button) mRootView.findViewById(R.id.btnThree);
            btnFour = (Button) mRootView.findViewById(R.id.btnFour);
            // 更多
            llZrfsCj = (LinearLayout) mRootView.findViewById(R.id.ll_zrfs_cj);
            tvZrfs = (TextView) mRootView.findViewById(R.id.tv_zrfs);
            tvCj = (TextView) mRootView.findViewById(R.id.tv_cj);
        }

        // The views from here on are bound the same way in both modes.
        mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);
        scrollView = mRootView.findViewById(R.id.ll_trade_entrust);

        // 汇总
        llCapital = (LinearLayout) mRootView.findViewById(R.id.llCapitalTab);
        llSelf = (LinearLayout) mRootView.findViewById(R.id.llSelfTab);
        llSelfMain = (LinearLayout) mRootView.findViewById(R.id.llSelfMain);
        llLending = (LinearLayout) mRootView.findViewById(R.id.ll_lending);
        tvCapital = (TextView) mRootView.findViewById(R.id.tvCapital);
        tvSelf = (TextView) mRootView.findViewById(R.id.tvSelf);
        tv1 = (TextView) mRootView.findViewById(R.id.tv_1);
        tv2 = (TextView) mRootView.findViewById(R.id.tv_2);
        tv3 = (TextView) mRootView.findViewById(R.id.tv_3);
        tv4 = (TextView) mRootView.findViewById(R.id.tv_4);
        vCapital = mRootView.findViewById(R.id.vCapital);
        ivSelfNothing = (ImageView) mRootView.findViewById(R.id.ivSelfNothing);
        vSelf = mRootView.findViewById(R.id.vSelf);

        rvSelf = (RecyclerView) mRootView.findViewById(R.id.rv);
        rvCapital = (RecyclerView) mRootView.findViewById(R.id.rvCc);
        lTab = mRootView.findViewById(R.id.lTab);
        mLlTable = (LinearLayout) mRootView.findViewById(R.id.ll_table);
        mOldTable = (TableLayoutGroup) mRootView.findViewById(R.id.ll_old_table);
    }

    /**
     * Add 0.00009, then cut (not round) to four decimals. This lifts the fourth decimal whenever
     * the fifth is 1 to 9: "0.12341" gives 0.12350, which becomes 0.1235. "0.1234" gives 0.12349,
     * which becomes 0.1234, so a value already at four places is unchanged.
     */
    private String formatInterestPerHundred(){
        return Functions.add("0.00009",interestPerHundred).setScale(4, RoundingMode.DOWN).toString();
    }

    /**
     * Static setter so other classes can reach the private field. It returns the stored value so
     * it can be used inline. A null fragment throws NullPointerException, as with the other static
     * accessors below.
     */
    public static String setStr6207(MarginGeneralEntrust marginGeneralEntrust, String b) {
        marginGeneralEntrust.mStr6207 = b;
        return b;
    }

    public static TextView getTvXx(MarginGeneralEntrust marginGeneralEntrust) {
        return marginGeneralEntrust.mTvXx;
    }

    private String getFullPrice() {
        return mTvQj.getText().toString();
    }

    /**
     * Created on first use and attached to this fragment once. Later calls return the same
     * presenter.
     */
    private ThreeTradeEntrustPresenter getThreeTradeEntrustPresenter() {
        if (threeTradeEntrustPresenter == null) {
            threeTradeEntrustPresenter = new ThreeTradeEntrustPresenter();
            threeTradeEntrustPresenter.attachView(this);
        }
        return threeTradeEntrustPresenter;
    }

    public static boolean checkAlsoAssiState(MarginGeneralEntrust marginGeneralEntrust) {
        return marginGeneralEntrust.isAlsoAssiState();
    }

    public static void switchTab(MarginGeneralEntrust marginGeneralEntrust, int a) {
        marginGeneralEntrust.showTab(a);
    }

    /**
     * Shows the repayment-method row and marks that designated contracts are supported.
     * supportDesignatedContract is only ever set to true here.
     */
    private void hasAlsoType() {
        supportDesignatedContract = true;
        mFirstInitAlso = true;
        mAlsoLinear.setVisibility(View.VISIBLE);

        String[] alsoContact = null;
        // Type 5 offers the repayment options (还款). Every other type gets the securities-return
        // options (还券).
        if (type == 5) {
            alsoContact = HZ_ALSO_K;
        } else {
            alsoContact = HZ_ALSO_Q;
        }
        ArrayList<String> typeArray = new ArrayList<String>();
        for (int i = 0; i < alsoContact.length; i++) {
            typeArray.add(alsoContact[i]); //还款方式
        }
        mAlsoTypeSpinner.setOnItemChangeListener(new DropDownEditTextView3.OnItemChangeListener() {
            @Override
            public void onItemChange(String string, int index) {
                // Previous entries and designated-contract data are cleared before switching, so
                // values from the other method never carry over.
                clearAllData();
                clearZdhyData();

                switch (index) {
                    case 0: //自动顺序还款
                        callAlsoAutoState(MarginGeneralEntrust.this);
                        break;
                    case 1: //指定合约
                        runAlsoAssiState(MarginGeneralEntrust.this);
                        break;
                    default:
                        break;
                }

                // mFirstInitAlso was set to true just above. The first item change resets it to
                // false, and later changes leave it false.
                if (isFirstInitAlso(MarginGeneralEntrust.this)) {
                    setFirstInitAlso(MarginGeneralEntrust.this, false);
                }
            }
        });
        // Fills the two options with position 0 (automatic order) as the initial selection. The
        // spinner is then made non-editable, so only the list values can be chosen.
        mAlsoTypeSpinner.setDropDownListData(typeArray, 0, true);
        mAlsoTypeSpinner.setEditable(false);

        mAlsoGoListBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // For type 5, the earlier repayment selection and the need-repay text are cleared
                // before the query opens. A new pick therefore never merges with stale ones.
                if (getType(MarginGeneralEntrust.this) == 5) {
                    //清空原先选中的还款数据
                    MarginDirectEntrust.chooseDataList = null;
                    setNeedRepay(MarginGeneralEntrust.this, "");
                    // Query id 4 by default. Multiple choice switches to 12892 and sets
                    // CHOICE_TYPE. The title changes only under flag 8626, and only in multiple
                    // choice.
                    int markName = 4;
                    String nameName = "欠款查询";
                    if (isMultipleChoice(MarginGeneralEntrust.this)) {
                        markName = 12892;
                        if (DzhConstCustom.getFlag() == 8626) {
                            nameName = "未指定偿还负债订单明细";
                        }
                        bundle.putBoolean("CHOICE_TYPE", true);
                    }
                    bundle.putInt("id_Mark", markName);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", nameName);
                    bundle.putInt("hk_type", 1);
                } else {
                    // Non-5 types always open the securities-owed query (12370), with no
                    // multiple-choice variant.
                    bundle.putInt("id_Mark", 12370);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", "欠券查询");
                    bundle.putInt("hk_type", 1);
                }
                // special_flag is passed for both query kinds.
                bundle.putBoolean("special_flag", isSpecialFlag(MarginGeneralEntrust.this));
                Intent intent = new Intent(getActivity(), MarginQueryActivity.class);
                intent.putExtras(bundle);
                // Request code 0; the picked data comes back under this code.
                startActivityForResult(intent, 0);
            }
        });

            // Restores the saved repayment state after the spinner has been filled. -2 selects the
            // designated contract (index 1) and -1 the automatic order (index 0).
            if (mAlsoState == -2) {
                mAlsoTypeSpinner.setCurrentPositon(1);
            }else if(mAlsoState == -1){
                mAlsoTypeSpinner.setCurrentPositon(0);
            }
        // In the designated-contract state, the shared static value is shown again in mTvXh.
        if(isAlsoAssiState()){
            mTvXh.setText(mAlsoAssiNeed);
        }
    }

    public static Button getAlsoContractView(MarginGeneralEntrust marginGeneralEntrust) {
        return marginGeneralEntrust.mAlsoGoListBtn;
    }

    public static boolean checkTechnology(MarginGeneralEntrust marginGeneralEntrust) {
        return marginGeneralEntrust.isTechnology();
    }
}
