package com.android.dazhihui.ui.delegate.screen.trade.entrust;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.threetrade.presenter.ThreeTradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import java.math.RoundingMode;

/**
 * Order entry fragment for general trading. It serves as the view for both the regular entrust
 * presenter and a lazily created three-trade presenter, and it receives appropriateness results as
 * a listener.
 */
public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
        TradeEntrustContract.View, ThreeTradeEntrustContract.View {
    private String account;
    private String account_type;
    private String ava_num;
    private Button btnAll;
    private Button btnClear;
    private Button btnFour;
    private Button btnHalf;
    private Button btnThree;
    private Button btnTradeType;
    private BuySellFiveWidget buySellFiveWidget;
    private KeyboardUtil codeKeyboard;
    private FrameLayout flBuySell;
    private FrameLayout flMinChart;
    public TradeNioRequest tradeNioRequest;
    private String interestPerHundred;
    private boolean isLarge;
    private ImageView ivNumDown;
    private ImageView ivNumUp;
    private ImageView ivSelfNothing;
    private ImageView iv_trade_help;
    private View lTab;
    private View largeLayout;
    private LinearLayout llBuySell;
    private LinearLayout llCapital;
    private LinearLayout llCode;
    private LinearLayout llMinChart;
    private LinearLayout llSelf;
    private LinearLayout llSelfMain;
    private LinearLayout llTab;
    private LinearLayout llZrfsCj;
    private Button mBtnEntrust;
    public String mCode;
    private View mContent1;
    private EditText mEtCount;
    private EditText mEtPrice;
    private ImageView mImgNothing;
    private ImageView mImgPriceDown;
    private ImageView mImgPriceUp;
    private LinearLayout mLlDt;
    private LinearLayout mLlTable;
    private LinearLayout mLlUlpSX;
    private LinearLayout mLlUlpXX;
    private LinearLayout mLlZt;
    private TableLayoutGroup mOldTable;
    private RelativeLayout mRlUlp;
    private RelativeLayout mRlYjlx;
    private RelativeLayout mRlZdt;
    private View mRootView;
    private DropDownEditTextView mSpAccount;
    private DropDownEditTextView mSpWtfs;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private int mTradeType;
    private TextView mTvAvaNum;
    private TextView mTvDt;
    private TextView mTvOccupiedDays;
    private TextView mTvQj;
    private TextView mTvSx;
    private TextView mTvToRmb;
    private TextView mTvXx;
    private TextView mTvYjlx;
    private TextView mTvYjlxTitle;
    private TextView mTvZt;
    private TradeMinChartController minChartController;
    private TradeMinChartTreadPrice minChartTreadPrice;
    private String occupiedDays;
    private RelativeLayout rlPrice;
    private RecyclerView rvCapital;
    private RecyclerView rvSelf;
    private View scrollView;
    private int stockType;
    private String str6842_from_22028;
    private ThreeTradeEntrustPresenter threeTradeEntrustPresenter;
    private View tradeContent;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tvBuySell;
    private TextView tvCapital;
    private TextView tvCj;
    private TextView tvMinChart;
    private TextView tvSelf;
    private TextView tvZrfs;
    private TextView tv_limit;
    private int type;
    private View vBuySell;
    private View vCapital;
    private View vMinChart;
    private View vSelf;
    /**
     * Number of price decimals, 3 until something changes it. Other classes read it through
     * getPriceDotNum.
     */
    private int priceDotNum = 3;

    /**
     * These static accessors let code outside the fragment read private state. Most of the
     * returned views are only assigned once findViews has run.
     */
    public static TradeMinChartController getMinChartController(GeneralEntrust entrust) {
        return entrust.minChartController;
    }

    public static KeyboardUtil getCodeKeyboard(GeneralEntrust entrust) {
        return entrust.codeKeyboard;
    }

    /**
     * Sends the order directly or starts an appropriateness check first. On the check paths
     * sendEntrust is not called here; this fragment is handed over as the listener, and mark10 is
     * stored on the manager afterwards.
     */
    private void entrust(final String mark10) {

        // With mTradeType 1, only Shanghai rate bonds go through the check, and only when the new
        // appropriateness flow is supported. Type 0 maps to "1", any other type to "2".
        if (mTradeType == 1) {
            if (isSHRateBonds() && DzhConstCustom.isSupportNewAppropriateness()) {
                // If account_type is empty, the account type falls back to the row of the selected
                // account in the dropdown. That position must be a valid index into
                // STOCK_ACCOUNTS, or the lookup throws.
                ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mCode,
                        TextUtils.isEmpty(account_type)
                                ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0]
                                : account_type, account, "37",
                        type == 0 ? "1" : "2", "0", null, mEtPrice.getText().toString(), str6842_from_22028);
                ApproriatenessManager.getInstance().setMark1010(mark10);
            } else {
                sendEntrust(null, null, null, null);
                // Under flag 8678 the stock code is kept after sending. Every other flag clears
                // it.
                if (DzhConstCustom.getFlag() != 8678) {
                    mTradeStockFuzzyQueryView.setStockCode("");
                }
            }
        } else {
            // With type 0 and flag 8677, the appropriateness check is skipped entirely. The code
            // field is emptied with clearEtCode rather than setStockCode("").
            if (type == 0 && DzhConstCustom.getFlag() == 8677) {
                sendEntrust(null, null, null, null);
                mTradeStockFuzzyQueryView.clearEtCode();
            } else if (type == 0 && DzhConstCustom.isSupportNewAppropriateness()) {
                // Only mark10 "1" together with flag 8646 uses the short overload with "12". That
                // overload passes no price and no str6842_from_22028.
                if ("1".equals(mark10) && DzhConstCustom.getFlag() == 8646) {
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mCode,
                            TextUtils.isEmpty(account_type)
                                    ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0]
                                    : account_type, account, "12", "1", "0");
                } else if (isThreeTrade()) {
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mCode,
                            TextUtils.isEmpty(account_type)
                                    ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0]
                                    : account_type, account, "11", "21", "0");
                } else {
                    // Precedence is technology convertible ("32"), then Shanghai rate bond ("37"),
                    // then "1". A code matching both of the first two gets "32".
                    String typeAppr = isTechnologyKzz() ? "32" : (isSHRateBonds() ? "37" : "1");
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mCode,
                            TextUtils.isEmpty(account_type)
                                    ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0]
                                    : account_type, account, typeAppr, "1", "0", null, mEtPrice.getText().toString(),
                            str6842_from_22028);
                }

                ApproriatenessManager.getInstance().setMark1010(mark10);
            } else if (isSHRateBonds() && type == 1 && DzhConstCustom.isSupportNewAppropriateness()) {
                ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mCode,
                        TextUtils.isEmpty(account_type)
                                ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0]
                                : account_type, account, "37", "2", "0",
                        null, mEtPrice.getText().toString(), str6842_from_22028);
                ApproriatenessManager.getInstance().setMark1010(mark10);
            } else {
                sendEntrust(null, null, null, null);
                if (DzhConstCustom.getFlag() != 8678) {
                    mTradeStockFuzzyQueryView.setStockCode("");
                }
            }
        }
    }

    public static int getPriceDotNum(GeneralEntrust entrust) {
        return entrust.priceDotNum;
    }

    /**
     * Binds views from one of two parallel id sets. The "_large" ids are used only when isLarge is
     * set and mTradeType is not 1; the visible container is toggled to match.
     */
    private void findViews() {
        largeLayout = mRootView.findViewById(R.id.trade_large_layout);
        tradeContent = mRootView.findViewById(R.id.trade_content);

        if (isLarge && mTradeType != 1) {
            largeLayout.setVisibility(View.VISIBLE);
            tradeContent.setVisibility(View.GONE);
            mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account_large);
            mSpAccount.setLarge();
            mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) mRootView
                    .findViewById(R.id.tradestock_fuzzyquery_large);
            mTradeStockFuzzyQueryView.getmEtCode().setBackgroundColor(Color.TRANSPARENT);
            mTradeStockFuzzyQueryView.setLarge();
            llCode = (LinearLayout) mRootView.findViewById(R.id.llCode_large);
            mTradeStockFuzzyQueryView.setAnchorView(llCode);
            mLlDt = (LinearLayout) mRootView.findViewById(R.id.ll_dt_large);
            mRlZdt = (RelativeLayout) mRootView.findViewById(R.id.rl_zdt_large);
            mRlUlp = (RelativeLayout) mRootView.findViewById(R.id.rl_ulp_large);
            mRlYjlx = (RelativeLayout) mRootView.findViewById(R.id.rl_yjlx_large);
            mLlZt = (LinearLayout) mRootView.findViewById(R.id.ll_zt_large);
            mLlUlpXX = (LinearLayout) mRootView.findViewById(R.id.ll_ulp_xx_large);
            mLlUlpSX = (LinearLayout) mRootView.findViewById(R.id.ll_ulp_sx_large);
            mTvQj = (TextView) mRootView.findViewById(R.id.tv_qj_large);
            mTvYjlx = (TextView) mRootView.findViewById(R.id.tv_yjlx_large);
            mTvYjlxTitle = (TextView) mRootView.findViewById(R.id.tv_yjlx_large_title);
            mTvZt = (TextView) mRootView.findViewById(R.id.tv_zt_large);
            mTvDt = (TextView) mRootView.findViewById(R.id.tv_dt_large);
            mTvXx = (TextView) mRootView.findViewById(R.id.tv_xx_large);
            mTvSx = (TextView) mRootView.findViewById(R.id.tv_sx_large);
            tv_limit = (TextView) mRootView.findViewById(R.id.tv_limit_large);
            iv_trade_help = (ImageView) mRootView.findViewById(R.id.trade_help_large);
            mEtPrice = (EditText) mRootView.findViewById(R.id.et_price_large);
            mTvToRmb = (TextView) mRootView.findViewById(R.id.tv_tormb_large);
            mTvOccupiedDays = (TextView) mRootView.findViewById(R.id.tv_Occupied_days_large);
            mImgPriceUp = (ImageView) mRootView.findViewById(R.id.img_price_up_large);
            mImgPriceDown = (ImageView) mRootView.findViewById(R.id.img_price_down_large);
            ivNumUp = (ImageView) mRootView.findViewById(R.id.iv_num_up_large);
            ivNumDown = (ImageView) mRootView.findViewById(R.id.iv_num_down_large);
            mEtCount = (EditText) mRootView.findViewById(R.id.et_num_large);
            mTvAvaNum = (TextView) mRootView.findViewById(R.id.tv_ava_num_large);
            mBtnEntrust = (Button) mRootView.findViewById(R.id.btn_entrust_large);
            // In large mode the five-level widget and the trend-price view are constructed here,
            // not found in the layout. flBuySell, flMinChart, the tab views and btnClear are
            // assigned only in this branch, so they stay null in normal mode.
            buySellFiveWidget = new BuySellFiveWidget(getActivity(), true);
            minChartTreadPrice = new TradeMinChartTreadPrice(getActivity());
            mSpWtfs = (DropDownEditTextView) mRootView.findViewById(R.id.sp_wtsf_large);
            mSpWtfs.setLarge();
            btnTradeType = (Button) mRootView.findViewById(R.id.btnTradeType_large);
            rlPrice = (RelativeLayout) mRootView.findViewById(R.id.rlPrice_large);
            btnAll = (Button) mRootView.findViewById(R.id.btnAll_large);
            btnHalf = (Button) mRootView.findViewById(R.id.btnHalf_large);
            btnThree = (Button) mRootView.findViewById(R.id.btnThree_large);
            btnFour = (Button) mRootView.findViewById(R.id.btnFour_large);
            flBuySell = (FrameLayout) mRootView.findViewById(R.id.flBuySellContent);
            flMinChart = (FrameLayout) mRootView.findViewById(R.id.flMinChartContent);
            llBuySell = (LinearLayout) mRootView.findViewById(R.id.llBuySellTab);
            llMinChart = (LinearLayout) mRootView.findViewById(R.id.llMinChartTab);
            tvBuySell = (TextView) mRootView.findViewById(R.id.tvBuySell);
            tvMinChart = (TextView) mRootView.findViewById(R.id.tvMinChart);
            vBuySell = mRootView.findViewById(R.id.vBuySell);
            vMinChart = mRootView.findViewById(R.id.vMinChart);
            btnClear = (Button) mRootView.findViewById(R.id.btnClear);
            llZrfsCj = (LinearLayout) mRootView.findViewById(R.id.ll_zrfs_cj_large);
            tvZrfs = (TextView) mRootView.findViewById(R.id.tv_zrfs_large);
            tvCj = (TextView) mRootView.findViewById(R.id.tv_cj_large);

        } else {
            largeLayout.setVisibility(View.GONE);
            tradeContent.setVisibility(View.VISIBLE);

            // mContent1 is assigned only in normal mode. It stays null in large mode.
            mContent1 = mRootView.findViewById(R.id.content1);
            mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
            mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) mRootView
                    .findViewById(R.id.tradestock_fuzzyquery);
            llCode = (LinearLayout) mRootView.findViewById(R.id.llCode);
            mTradeStockFuzzyQueryView.setAnchorView(llCode);
            mLlDt = (LinearLayout) mRootView.findViewById(R.id.ll_dt);
            mRlZdt = (RelativeLayout) mRootView.findViewById(R.id.rl_zdt);
            mRlUlp = (RelativeLayout) mRootView.findViewById(R.id.rl_ulp);
            mRlYjlx = (RelativeLayout) mRootView.findViewById(R.id.rl_yjlx);
            mLlZt = (LinearLayout) mRootView.findViewById(R.id.ll_zt);
            mLlUlpXX = (LinearLayout) mRootView.findViewById(R.id.ll_ulp_xx);
            mLlUlpSX = (LinearLayout) mRootView.findViewById(R.id.ll_ulp_sx);
            mTvZt = (TextView) mRootView.findViewById(R.id.tv_zt);
            mTvQj = (TextView) mRootView.findViewById(R.id.tv_qj);
            mTvYjlx = (TextView) mRootView.findViewById(R.id.tv_yjlx);
            mTvYjlxTitle = (TextView) mRootView.findViewById(R.id.tv_yjlx_title);
            mTvDt = (TextView) mRootView.findViewById(R.id.tv_dt);
            mTvXx = (TextView) mRootView.findViewById(R.id.tv_xx);
            mTvSx = (TextView) mRootView.findViewById(R.id.tv_sx);
            tv_limit = (TextView) mRootView.findViewById(R.id.tv_limit);
            iv_trade_help = (ImageView) mRootView.findViewById(R.id.trade_help);
            mEtPrice = (EditText) mRootView.findViewById(R.id.et_price);
            mTvToRmb = (TextView) mRootView.findViewById(R.id.tv_tormb);
            mTvOccupiedDays = (TextView) mRootView.findViewById(R.id.tv_Occupied_days);
            mImgPriceUp = (ImageView) mRootView.findViewById(R.id.img_price_up);
            mImgPriceDown = (ImageView) mRootView.findViewById(R.id.img_price_down);
            ivNumUp = (ImageView) mRootView.findViewById(R.id.iv_num_up);
            ivNumDown = (ImageView) mRootView.findViewById(R.id.iv_num_down);
            mEtCount = (EditText) mRootView.findViewById(R.id.et_num);
            mTvAvaNum = (TextView) mRootView.findViewById(R.id.tv_ava_num);
            mBtnEntrust = (Button) mRootView.findViewById(R.id.btn_entrust);
            // In normal mode the five-level widget comes from the layout, and minChartTreadPrice
            // is not created.
            buySellFiveWidget = (BuySellFiveWidget) mRootView.findViewById(R.id.bsfw);
            mSpWtfs = (DropDownEditTextView) mRootView.findViewById(R.id.sp_wtsf);
            btnTradeType = (Button) mRootView.findViewById(R.id.btnTradeType);
            rlPrice = (RelativeLayout) mRootView.findViewById(R.id.rlPrice);
            btnAll = (Button) mRootView.findViewById(R.id.btnAll);
            btnHalf = (Button) mRootView.findViewById(R.id.btnHalf);
            btnThree = (Button) mRootView.findViewById(R.id.btnThree);
            btnFour = (Button) mRootView.findViewById(R.id.btnFour);
            llZrfsCj = (LinearLayout) mRootView.findViewById(R.id.ll_zrfs_cj);
            tvZrfs = (TextView) mRootView.findViewById(R.id.tv_zrfs);
            tvCj = (TextView) mRootView.findViewById(R.id.tv_cj);
        }

        // Views shared by both layouts are bound the same way whatever the mode.
        mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);
        scrollView = mRootView.findViewById(R.id.ll_trade_entrust);
        llTab = (LinearLayout) mRootView.findViewById(R.id.ll_tab);
        llCapital = (LinearLayout) mRootView.findViewById(R.id.llCapitalTab);
        llSelf = (LinearLayout) mRootView.findViewById(R.id.llSelfTab);
        llSelfMain = (LinearLayout) mRootView.findViewById(R.id.llSelfMain);
        tvCapital = (TextView) mRootView.findViewById(R.id.tvCapital);
        tvSelf = (TextView) mRootView.findViewById(R.id.tvSelf);
        tv1 = (TextView) mRootView.findViewById(R.id.tv_1);
        tv2 = (TextView) mRootView.findViewById(R.id.tv_2);
        tv3 = (TextView) mRootView.findViewById(R.id.tv_3);
        tv4 = (TextView) mRootView.findViewById(R.id.tv_4);
        vCapital = mRootView.findViewById(R.id.vCapital);
        vSelf = mRootView.findViewById(R.id.vSelf);
        ivSelfNothing = (ImageView) mRootView.findViewById(R.id.ivSelfNothing);
        rvSelf = (RecyclerView) mRootView.findViewById(R.id.rv);
        rvCapital = (RecyclerView) mRootView.findViewById(R.id.rvCc);
        mLlTable = (LinearLayout) mRootView.findViewById(R.id.ll_table);
        lTab = mRootView.findViewById(R.id.lTab);
        mOldTable = (TableLayoutGroup) mRootView.findViewById(R.id.ll_old_table);
    }

    /**
     * Adds 0.00009 and then truncates to 4 places. Any remainder of at least 0.00001 beyond the
     * fourth decimal therefore rounds up. Example: "0.01231" gives 0.01240, shown as 0.0124.
     * "0.0123" gives 0.01239, which stays 0.0123.
     */
    private String formatInterestPerHundred() {
        return Functions.add("0.00009", interestPerHundred).setScale(4, RoundingMode.DOWN).toString();
    }

    /**
     * Handles the available-quantity reply. A failed reply is ignored silently. A reply with no
     * rows changes nothing, so ava_num keeps its previous value.
     */
    private void handleCount(DataHolder holder) {
        if (!holder.isOK()) {
            return;
        }
        Bean12124 bean = null;
        if (holder.getRowCount() > 0) {
            // Field "1462" falls back to "0" when absent. The value reaches the buy/sell display
            // through a Bean12124 holding only that field.
            ava_num = holder.getString(0, "1462", "0");
            bean = new Bean12124();
            bean.setStr1462(ava_num);
            handleBuySellAvaCount(bean);
            // Occupied days apply only when type is 1, mTradeType is not 1, national debt is
            // supported and the stock is a debt repo. Field "6208" has no default.
            if (type == 1 && mTradeType != 1 && DzhConstCustom.supportNationDebt()
                    && StockHelper.isDebtRepoStock(stockType)) {
                occupiedDays = holder.getString(0, "6208");
                // The label is only ever shown here, never hidden. A later empty value leaves the
                // earlier text visible.
                if (!TextUtils.isEmpty(occupiedDays)) {
                    mTvOccupiedDays.setVisibility(View.VISIBLE);
                    mTvOccupiedDays.setText(String.format("实际占款天数：%s天", occupiedDays));
                }
            }
        }
    }

    private String getCommissionPrice() {
        // A market order sends an empty price, except on the technology board.
        if (isMarketOrder()) {
            if (isTechnology()) {//科创板市价委托仍取输入价格
                return mEtPrice.getText().toString();
            }
            return "";
        }
        return mEtPrice.getText().toString();
    }

    /**
     * Returns whatever text the full-price view currently shows, unparsed.
     */
    private String getFullPrice() {
        return mTvQj.getText().toString();
    }

    /**
     * Created on first use and attached to this fragment exactly once. Later calls return the same
     * instance.
     */
    private ThreeTradeEntrustPresenter getThreeTradeEntrustPresenter() {
        if (threeTradeEntrustPresenter == null) {
            threeTradeEntrustPresenter = new ThreeTradeEntrustPresenter();
            threeTradeEntrustPresenter.attachView(this);
        }
        return threeTradeEntrustPresenter;
    }

    public static TradeStockFuzzyQueryView getTradeStockFuzzyQueryView(GeneralEntrust entrust) {
        return entrust.mTradeStockFuzzyQueryView;
    }

}
