package com.android.dazhihui.ui.delegate.screen.margin;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockGetter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeMinChartController;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.TransactionPriceFormulaUtils;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Margin entrust screen. It keeps the entry form's price fields and the lower tabs (capital table,
 * self-selected or lending list, five-level quotes, minute chart) in step with the selected stock.
 */
public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, ApproriatenessManager.ApproriatenessListener {

    private View mRootView;
    private Vector<String[]> mData;
    private Vector<String[]> mDataShow;

    private String account;
    private int type;

    public String transactionStatus;

    public String mCode;

    private int price_zs;
    private String price_zs_for_delegate;
    private String price_zx;
    private int dw;

    private StockVo curStkVo;

    private boolean special_flag;


    private TextView mTvQj, mTvYjlx, mTvXx, mTvSx;
    private TextView mTvYjlxTitle;
    private TextView tv_limit, tv_limit2;
    private EditText mEtPrice;

    private TableLayoutGroup mOldTable;
    private RelativeLayout mRlZdt;
    private LinearLayout mLlZt;
    private RelativeLayout mRlUlp;
    private RelativeLayout mRlYjlx;
    private boolean isMarketOnlyMarketServer;

    private int stockType;
    private String stockExpansion;
    private String market;
    private String matchPrice;

    private LinearLayout llSelfMain;

    private int selectPosition;

    public String mCode_str6007;

    private String interestPerHundred;

    private String account_type;

    private boolean mIsRefinancing;

    private String[] LENDING_HEADERS_SHOW;
    private String[] LENDING_FIELDS_SHOW;

    private String str6842_from_22028;

    private TableLayoutGroup mLendingTable;
    private LinearLayout llLending;
    private TextView tvSelf, tvCapital, tvBuySell, tvMinChart;
    private int colorSelected, colorUnSelected;
    private View vSelf, vCapital, vBuySell, vMinChart;

    private boolean isLarge;
    private int curTab;

    private LinearLayout mLlTable;
    private FrameLayout flBuySell;
    private BuySellFiveWidget buySellFiveWidget;

    private SelfStockGetter mSelfStockGetter;
    private SelfStockAdapter mSelfStockAdapter;
    private RecyclerView rvSelf;
    private ImageView ivSelfNothing;

    private FrameLayout flMinChart;
    private TradeMinChartTreadPrice minChartTreadPrice;
    private Button btnTradeType;

    private boolean isFirst;

    /**
     * The static accessors hand out the fields themselves, not copies, so changes made through
     * them change this fragment's state.
     */
    public static Vector getData2(MarginGeneralEntrust marginEntrust) {
        return marginEntrust.mData;
    }

    public static Vector getDataShow(MarginGeneralEntrust marginEntrust) {
        return marginEntrust.mDataShow;
    }

    public static String getAccount(MarginGeneralEntrust entrust) {
        return entrust.account;
    }

    /**
     * This is an exact decimal sum with no float rounding, for example "10.01" + "0.02" gives
     * 10.03. A null argument throws NullPointerException, and text that is not a number throws
     * NumberFormatException.
     */
    public BigDecimal add(String prevClosePrice, String refTradeValue) {


        BigDecimal nowValue = new BigDecimal(prevClosePrice).add(new BigDecimal(refTradeValue));

        return nowValue;

    }

    public static String getAccountType(MarginGeneralEntrust entrust) {
        return entrust.account_type;
    }

    /**
     * Returns the value just assigned so the caller can chain it.
     */
    public static String setAccountType(MarginGeneralEntrust entrust, String accountType) {
        return entrust.account_type = accountType;
    }

    public static void sendQqcxFor(MarginGeneralEntrust entrust, boolean isShowDialog) {
        entrust.sendQqcx(isShowDialog);
    }

    public static TableLayoutGroup getLendingTable(MarginGeneralEntrust entrust) {
        return entrust.mLendingTable;
    }

    public static String[] getLendingFieldsShow(MarginGeneralEntrust entrust) {
        return entrust.LENDING_FIELDS_SHOW;
    }

    public static SelfStockAdapter getSelfStockAdapter(MarginGeneralEntrust entrust) {
        return entrust.mSelfStockAdapter;
    }

    public static ImageView getIvSelfNothing(MarginGeneralEntrust entrust) {
        return entrust.ivSelfNothing;
    }

    public static void sendSpecialHoldingStockFor(MarginGeneralEntrust entrust, boolean isShowDialog) {
        entrust.sendSpecialHoldingStock(isShowDialog);
    }

    public static void sendRefincingHoldingStockFor(MarginGeneralEntrust entrust, boolean isShowDialog) {
        entrust.sendRefincingHoldingStock(isShowDialog);
    }

    public static boolean isRefinancing(MarginGeneralEntrust entrust) {
        return entrust.mIsRefinancing;
    }

    /**
     * Returns the stored position.
     */
    public static int setRepaymentIndex(MarginGeneralEntrust fragment, int position) {
        return fragment.selectPosition = position;
    }

    /**
     * Fills the upper and lower price labels only when main-board transformation is on, type is
     * not 3, 4 or 5, and stockExpansion is one of the four listed boards. Otherwise the labels
     * keep their earlier text.
     */
    private void setUpperLowerPrice() {
        if (TradeHelper.isMarketMainboardTransformation()) {
            if (type != 4 && type != 5 && type != 3) {
                if (RegistrationSystemUtils.isShanghaiMainBoard(stockExpansion) || RegistrationSystemUtils.isScientificInnovationBoard(stockExpansion) || RegistrationSystemUtils.isShenzhenMainBoard(stockExpansion) || RegistrationSystemUtils.isGEM(stockExpansion)) {
                    // The tick follows dw: dw 4 gives "0.0001", dw 3 gives "0.001", and any other
                    // value gives "0.01".
                    String depositPrice = "0.01";
                    if (dw == 4) {
                        depositPrice = "0.0001";
                    } else if (dw == 3) {
                        depositPrice = "0.001";
                    }
                    // Types 0 and 2 take the lower bound straight from the quote and compute the
                    // upper bound. Type 1 does the reverse. The two branches pass the
                    // changeFiveStocks arguments in swapped order.
                    if (type == 0 || type == 2) {
                        if (curStkVo != null) {
                            // A down-limit value of 1 is treated as absent and shown as "--".
                            if (curStkVo.getDtTradeValue() == 1) {
                                mTvXx.setText("--");
                            } else {
                                mTvXx.setText(formatPrice(curStkVo.getDtTradeValue(), dw));
                            }
                            String result = TransactionPriceFormulaUtils.getCeilingPrice(stockExpansion, formatPrice(curStkVo.getZtTradeValue(), dw), TransactionPriceFormulaUtils.getUpperLowerLimitsPrice(TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 0, 4), TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 1, 0),
                                    price_zx, formatPrice(curStkVo.getCp(), dw)), depositPrice);
                            // An empty result from the ceiling formula is shown as "--" rather
                            // than left blank.
                            if (TextUtils.isEmpty(result)) {
                                mTvSx.setText("--");
                            } else {
                                mTvSx.setText(TransactionPriceFormulaUtils.processDecimalPoint(dw, result));
                            }
                        }
                    } else if (type == 1) {
                        if (curStkVo != null) {
                            // An up-limit value of 9999999 is treated as absent and shown as "--".
                            if (curStkVo.getZtTradeValue() == 9999999) {
                                mTvSx.setText("--");
                            } else {
                                mTvSx.setText(formatPrice(curStkVo.getZtTradeValue(), dw));
                            }
                            String result = TransactionPriceFormulaUtils.getFloorPrice(stockExpansion, formatPrice(curStkVo.getDtTradeValue(), dw), TransactionPriceFormulaUtils.getUpperLowerLimitsPrice(TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 1, 0), TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 0, 4),
                                    price_zx, formatPrice(curStkVo.getCp(), dw)), depositPrice);
                            if (TextUtils.isEmpty(result)) {
                                mTvXx.setText("--");
                            } else {
                                mTvXx.setText(TransactionPriceFormulaUtils.processDecimalPoint(dw, result));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With noFuture, the limit-up block sits centred between ll_dt and tv_limit, and tv_limit is
     * pinned right. Without it, the block takes the right edge and both limit labels are hidden.
     */
    private void setZDtView(boolean noFuture) {
        if (noFuture) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            params.addRule(RelativeLayout.RIGHT_OF, R.id.ll_dt);
            params.addRule(RelativeLayout.LEFT_OF, R.id.tv_limit);
            mLlZt.setLayoutParams(params);
            mLlZt.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsTv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tv_limit.setLayoutParams(paramsTv);
            tv_limit.setVisibility(View.VISIBLE);

            // Only the next statement is governed by this condition, so tv_limit2 appears only for
            // types 4 and 5.
            if (type == 4 || type == 5)
            tv_limit2.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsTv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLlZt.setLayoutParams(paramsTv);
            mLlZt.setGravity(Gravity.RIGHT);
            tv_limit.setVisibility(View.GONE);
            tv_limit2.setVisibility(View.GONE);

        }
    }
    /**
     * Built once. The mLendingTable null check also means sendRqqy(true) runs only on the first
     * call, and later calls do nothing.
     */
    private void showLending() {
        if (mLendingTable == null) {
            mLendingTable = (TableLayoutGroup) mRootView.findViewById(R.id.lending_table);
            String id = "12155";
            String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields(id);
            // If the dictionary has no entry, the header and field arrays keep whatever they held
            // before.
            if (headersAndFields != null) {
                LENDING_HEADERS_SHOW = headersAndFields[0];
                LENDING_FIELDS_SHOW = headersAndFields[1];
            }
            adjustLendingHeadersAndFields();

            mLendingTable.setHeaderColumn(LENDING_HEADERS_SHOW);
            mLendingTable.setPullDownLoading(false);
            mLendingTable.setLoadingDown(false);
            mLendingTable.setColumnClickable(null);
            mLendingTable.setContinuousLoading(true);
            mLendingTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
            mLendingTable.setDrawHeaderSeparateLine(false);
            mLendingTable.setHeaderTextColor(getResources().getColor(R.color.gray));
            mLendingTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
            mLendingTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
            // Rows are four fifths of the old table's row height. The division happens first and
            // is integer, so 52 gives 52 / 5 * 4 = 40.
            mLendingTable.setContentRowHeight(mOldTable.getContentHeight() / 5 * 4);
            mLendingTable.setLeftPadding(25);
            mLendingTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            mLendingTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            mLendingTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
            mLendingTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
            mLendingTable.setFirstColumnColorDifferent(true);
            mLendingTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableHeaderClick(int col) {
                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.TableLayoutData row, int col, int position) {
                }

                @Override
                public void onTableRowClick(TableLayoutGroup.TableLayoutData row, int position) {
                    // Clicks outside the current data model size are ignored.
                    int index = position;
                    if (index >= 0 && index < mLendingTable.getDataModel().size()) {
                        // The previous selection is cleared before the new row's values are
                        // applied.
                        if (mCode != null)
                            clearSelectedCode(MarginGeneralEntrust.this);
                        Hashtable<String, String> mTradeData = getmTradeData(index);
                        setStr6207(MarginGeneralEntrust.this, Functions.nonNull(mTradeData.get("6207")));
                        // Only for type 1 is the row price copied, taken from the column whose
                        // field id is "1019".
                        if (getType(MarginGeneralEntrust.this) == 1) {
                            for (int j = 0; j < getLendingFieldsShow(MarginGeneralEntrust.this).length; j++) {
                                if (getLendingFieldsShow(MarginGeneralEntrust.this)[j].equals("1019")) {
                                    setRowPrice(MarginGeneralEntrust.this, row.rowData[j]);
                                }
                            }
                        }
                        String stockCode = row.stockCode;
                        if (stockCode != null) {
                            if (getMinChartController(MarginGeneralEntrust.this) != null) {
                                getMinChartController(MarginGeneralEntrust.this).clearMinChartView();
                            }
                            // holdClick is issued before the code is set, and only when not
                            // already in holding mode.
                            if (!isHoldingMode(MarginGeneralEntrust.this)) {
                                getStockQueryView(MarginGeneralEntrust.this).holdClick();
                            }
                            getStockQueryView(MarginGeneralEntrust.this).setStockCode(stockCode);
                            getStockQueryView(MarginGeneralEntrust.this).setStockName(row.stockName);
                            // Puts the cursor after the stock code.
                            getStockQueryView(MarginGeneralEntrust.this).setEtSelection(stockCode.length());
                        }
                    }
                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.TableLayoutData row) {

                }
            });
            sendRqqy(true);
        }
    }

    /**
     * The getter and adapter are made once, but start() runs every time this tab is shown. Tab 0
     * stops the getter.
     */
    private void showSelf() {
        if (mSelfStockGetter == null) {
            mSelfStockGetter = new SelfStockGetter(new SelfStockGetter.SelfStockListener() {
                @Override
                public void onGetData() {
                    getRvSelf(MarginGeneralEntrust.this).setBackground(null);
                    getSelfStockAdapter(MarginGeneralEntrust.this).refresh();
                    getIvSelfNothing(MarginGeneralEntrust.this).setVisibility(View.GONE);
                }

                @Override
                public void noData() {
                    getIvSelfNothing(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                }
            });
        }
        if (mSelfStockAdapter == null) {
            mSelfStockAdapter = new SelfStockAdapter(getActivity());
            // The empty-state image starts from the adapter's initial data. The getter's callbacks
            // update it afterwards.
            if (mSelfStockAdapter.getSelfStockVector() == null || mSelfStockAdapter.getSelfStockVector().isEmpty()) {
                ivSelfNothing.setVisibility(View.VISIBLE);
            } else {
                ivSelfNothing.setVisibility(View.GONE);
            }
            rvSelf.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvSelf.setAdapter(mSelfStockAdapter);
            mSelfStockAdapter.setOnItemClickListener((adapterView,itemView,position,id) -> handleSelfItemClick(adapterView,itemView,position,id));
        }
        mSelfStockGetter.start();
    }

    private void showMinChart() {
        // An empty container marks the first visit. The chart, the controller and the data
        // listener are attached only then.
        if (flMinChart.getChildCount() == 0) {
            resetContentHeight(flMinChart);
            flMinChart.addView(minChartTreadPrice);
            setMinChartController(new TradeMinChartController() {
                @Override
                public void clearMinChartView() {
                    getMinChartTreadPrice(MarginGeneralEntrust.this).clear();
                }

                @Override
                public void onGetMinChartData(StockVo stockVo) {
                    getMinChartTreadPrice(MarginGeneralEntrust.this).getMinChartData(stockVo);
                }

                @Override
                public void getMinChartDataEmpty() {

                }

                @Override
                public void smoothHide() {

                }
            });
            minChartTreadPrice.setOnGetMinChartData((success, stockVo) -> handleMinChartData(success,stockVo));
            // Loads the chart at once if a stock was chosen before this tab was first opened.
            if (curStkVo != null) {
                minChartTreadPrice.getMinChartData(curStkVo);
            }
        }

    }

    private void showBuySell() {
        // An empty container marks the first visit. The widget is added only once.
        if (flBuySell.getChildCount() == 0) {
            resetContentHeight(flBuySell);
            flBuySell.addView(buySellFiveWidget);
        }

    }

    /**
     * Tabs 0 to 3 are capital, self-selected or lending, five-level quotes, and minute chart. Each
     * case hides the panels of the others. curTab is stored even for an index no case handles.
     */
    private void showTab(int index) {
        curTab = index;
        switch (index) {
            case 0:
                tvCapital.setTextColor(colorSelected);
                vCapital.setBackgroundColor(colorSelected);

                tvSelf.setTextColor(colorUnSelected);
                vSelf.setBackground(null);
                // Type 4, or type 3 with special_flag set, uses the old table. Every other type
                // uses mLlTable.
                if (type == 4 || (type == 3 && special_flag)) {
                    mOldTable.setVisibility(View.VISIBLE);
                } else {
                    mLlTable.setVisibility(View.VISIBLE);
                }


                // The quotes and chart tabs are reset only when isLarge is set.
                if (isLarge) {
                    tvBuySell.setTextColor(colorUnSelected);
                    vBuySell.setBackground(null);
                    tvMinChart.setTextColor(colorUnSelected);
                    vMinChart.setBackground(null);
                    flBuySell.setVisibility(View.GONE);
                    flMinChart.setVisibility(View.GONE);
                }
                llLending.setVisibility(View.GONE);
                llSelfMain.setVisibility(View.GONE);

                if (mSelfStockGetter != null) {
                    mSelfStockGetter.stop();
                }
                break;
            case 1:
                tvCapital.setTextColor(colorUnSelected);
                vCapital.setBackground(null);
                if (isLarge) {
                    tvBuySell.setTextColor(colorUnSelected);
                    vBuySell.setBackground(null);
                    tvMinChart.setTextColor(colorUnSelected);
                    vMinChart.setBackground(null);
                    flBuySell.setVisibility(View.GONE);
                    flMinChart.setVisibility(View.GONE);
                }

                tvSelf.setTextColor(colorSelected);
                vSelf.setBackgroundColor(colorSelected);

                mOldTable.setVisibility(View.GONE);
                mLlTable.setVisibility(View.GONE);
                // The lending list replaces the self-selected list only for type 3 with flag 8650.
                if (type == 3 && (DzhConstCustom.getFlag() == 8650)) {
                    llLending.setVisibility(View.VISIBLE);
                    showLending();
                } else {
                    llSelfMain.setVisibility(View.VISIBLE);
                    showSelf();
                }
                break;
            case 2:

                tvSelf.setTextColor(colorUnSelected);
                vSelf.setBackground(null);
                tvCapital.setTextColor(colorUnSelected);
                vCapital.setBackground(null);
                tvMinChart.setTextColor(colorUnSelected);
                vMinChart.setBackground(null);
                flMinChart.setVisibility(View.GONE);
                mLlTable.setVisibility(View.GONE);
                llLending.setVisibility(View.GONE);
                llSelfMain.setVisibility(View.GONE);

                mOldTable.setVisibility(View.GONE);

                tvBuySell.setTextColor(colorSelected);
                vBuySell.setBackgroundColor(colorSelected);
                flBuySell.setVisibility(View.VISIBLE);
                showBuySell();
                break;
            case 3:
                tvSelf.setTextColor(colorUnSelected);
                vSelf.setBackground(null);
                tvCapital.setTextColor(colorUnSelected);
                vCapital.setBackground(null);
                tvBuySell.setTextColor(colorUnSelected);
                vBuySell.setBackground(null);
                mLlTable.setVisibility(View.GONE);
                llLending.setVisibility(View.GONE);
                llSelfMain.setVisibility(View.GONE);
                flBuySell.setVisibility(View.GONE);

                mOldTable.setVisibility(View.GONE);

                flMinChart.setVisibility(View.VISIBLE);
                tvMinChart.setTextColor(colorSelected);
                vMinChart.setBackgroundColor(colorSelected);
                showMinChart();

                break;
            default:
                break;
        }
    }

    /**
     * Large layouts open on the five-level quotes tab. The others open on the capital tab.
     */
    private void showDefaultTab() {
        if (isLarge) {
            showTab(2);
        } else {
            showTab(0);
        }
    }

    /**
     * Swaps the limit-up/limit-down row for the upper/lower price row while status is "T" and the limit-price type is selected.
     */
    private void showUpperLowerPrice() {
        if ("T".equals(transactionStatus) && TextUtils.equals("\u9650", btnTradeType.getText())) {
            mRlZdt.setVisibility(View.GONE);
            mRlUlp.setVisibility(View.VISIBLE);
        } else if (mRlUlp.getVisibility() == View.VISIBLE) {
            mRlZdt.setVisibility(View.VISIBLE);
            mRlUlp.setVisibility(View.GONE);
        }
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().dismiss();
    }


    /**
     * Pre-fills the price only when the field is empty, so a price the user typed is never
     * overwritten.
     */
    private void updatePrice() {
        if (isGetPriceZxFrom3360(stockType, market)) {
            if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
                // The match price, kept to 3 decimals, wins unless it is empty or "--". Otherwise
                // the fallback is price_zs formatted by dw, or price_zs_for_delegate when the
                // market server is not the only source.
                if (!TextUtils.isEmpty(matchPrice) && !TextUtils.equals(matchPrice, "--")) {
                    mEtPrice.setText(Functions.keepDataDec(matchPrice, 3));
                } else {
                    String priceStr;
                    if (isMarketOnlyMarketServer) {
                        priceStr = formatPrice(price_zs, dw);
                    } else {
                        priceStr = (price_zs_for_delegate != null ? price_zs_for_delegate : "");
                    }

                    // A "--" placeholder becomes an empty field instead of a price.
                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                }
                // Cleared only when a pre-fill was attempted.
                isFirst = false;
            }
        }
    }

    /**
     * The full price is the entered price plus interestPerHundred, shown with 4 decimals. For
     * example, 100.5 plus 1.2345 gives 101.7345. An empty price field gives an empty full price.
     */
    private void updateQjView() {
        if (isGetQjFrom3360()) {
            mRlZdt.setVisibility(View.GONE);
            mRlYjlx.setVisibility(View.VISIBLE);

            String qj;
            if (!TextUtils.isEmpty(mEtPrice.getText().toString())) {
                if (TextUtils.isEmpty(interestPerHundred) || TextUtils.equals(interestPerHundred, "--")) {
                    qj = BaseFuction.getFormatString(mEtPrice.getText().toString(), "0.0000");
                } else {
                    // interestPerHundred is overwritten with its formatted form, so the interest
                    // label below shows that formatted value too.
                    interestPerHundred = formatInterestPerHundred();
                    qj = BaseFuction.getFormatString(Functions.add(mEtPrice.getText().toString(), interestPerHundred).toString(), "0.0000");
                }
            } else {
                qj = "";
            }
            mTvQj.setText(qj);
            // A non-empty str6842_from_22028 takes over both the title and the value of the
            // interest row.
            if (!TextUtils.isEmpty(str6842_from_22028)) {
                mTvYjlxTitle.setText("\u503a\u5238\u4f30\u503c");
                mTvYjlx.setText(str6842_from_22028);
            } else {
                mTvYjlxTitle.setText("\u5e94\u8ba1\u5229\u606f");
                mTvYjlx.setText(interestPerHundred);
            }
        }
    }

}
