package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.MarginCommonEntrustPresenter;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 *
 * 融资融券下单界面
 */

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View{

    /**
     * The order of this array defines the positions reported by the repayment drop-down.
     */
    public static final String[] REPAYMENT_METHODS = {"还款总额", "还款利息"};//还款方式

    public String mCode;
    //融资融券合约
    public static String mAlsoContractNum,mAlsoAssiNeed,mAlsoSerialNum;
    public static String sCode;
    private String sAccount, sPrice;
    private String amount;
    private boolean isLarge;
    private int colorUnSelected;
    private int colorSelected;

    private PriceheartThread mPriceheartThread;

    private int type;

    private String[] FIELDS_SHOW, HEADERS_SHOW;

    private TableLayoutGroup mOldTable;
    private Vector<Integer> mDataColor;
    private Vector<String[]> mData, mDataShow;

    private EditText mEtCount, mEtPrice;

    private ImageView ivNumDown, ivNumUp;

    private LinearLayout llMinChart;
    private LinearLayout llBuySell;
    private BuySellFiveWidget buySellFiveWidget;

    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;

    private ImageView mImgPriceUp, mImgPriceDown, mImgNothing;

    private View mContent1, lTab;

    private RelativeLayout mRlZdt, mRlXh;

    private Button mBtnEntrust;
    private Button mAlsoGoListBtn;
    private LinearLayout mLlDt, mLlZt, mAlsoLinear;
    private LinearLayout mLlTable;

    private LinearLayout llSelf;
    private TextView tvSelf;

    private boolean special_flag;
    private boolean isMarketOnlyMarketServer;

    private RecyclerView rvCapital;
    private CapitalAdapter capitalAdapter;

    private LinearLayout repaymentMethodLayout;
    private DropDownEditTextView repaymentMethodDropDown;

    private TextView tv1, tv2, tv3, tv4;
    private boolean mIsRefinancing;
    private boolean isStopPriceTask;
    private DropDownEditTextView mSpAccount;
    private DropDownEditTextView mSpWtfs;
    public String entrustText;

    private Button btnTradeType;

    private void initData() {
        presenter = new MarginCommonEntrustPresenter();
        presenter.attachView(this);

        if (type == 3 && special_flag) {
            List<String[]> mlJsonDictionary = JsonAWalkingDictionary.getInstance().getJsonDictionary("22017");
            if (mlJsonDictionary != null) {
                // Entry 0 of the JSON dictionary holds the field ids and entry 1 the headers. If
                // the lookup returns null, both arrays keep whatever they held before.
                FIELDS_SHOW = mlJsonDictionary.get(0);
                HEADERS_SHOW = mlJsonDictionary.get(1);
            }
        } else {
            List<String[]> mlJsonDictionary = JsonAWalkingDictionary.getInstance().getJsonDictionary("12131");
            if (mlJsonDictionary != null) {
                FIELDS_SHOW = mlJsonDictionary.get(0);
                HEADERS_SHOW = mlJsonDictionary.get(1);
            }
        }

        //根据标志改文字
        if (DzhConstCustom.getFlag()==8657){
            // These index writes assume HEADERS_SHOW was already filled with at least seven
            // entries by the dictionary lookup above.
            HEADERS_SHOW[1] = "参考市值";
            HEADERS_SHOW[2] = "参考盈亏";
            HEADERS_SHOW[6] = "参考成本";
        }
        if (DzhConstCustom.getFlag()==8639){
            HEADERS_SHOW[2] = "参考盈亏";
        }
        if (DzhConstCustom.getFlag()==8635){
            HEADERS_SHOW[6] = "盈亏成本价";
        }
        // Four headers are paired two per label only when there are exactly eight. With any other
        // count, tv1 to tv4 keep their previous text.
        if(HEADERS_SHOW.length==8){
            tv1.setText(HEADERS_SHOW[0]+"/"+HEADERS_SHOW[1]);
            tv2.setText(HEADERS_SHOW[2]+"/"+HEADERS_SHOW[3]);
            tv3.setText(HEADERS_SHOW[4]+"/"+HEADERS_SHOW[5]);
            tv4.setText(HEADERS_SHOW[6]+"/"+HEADERS_SHOW[7]);
        }

        // color
        colorSelected = getResources().getColor(R.color.bule_color);
        colorUnSelected = getResources().getColor(R.color.textColor);

        // 宽度
        if (!isLarge) {
            // Integer division runs first. For a 1080 px screen, 1080 / 7 = 154 and 154 * 4 = 616,
            // slightly under the exact 4/7 width of 617.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth() / 7 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            mContent1.setLayoutParams(params);
        }

        // 刷新数据
        mPriceheartThread = new PriceheartThread();
        // A new thread object is built on every call, but it is started only when the stop flag
        // was set. The flag is then cleared so the next check in the loop lets it run.
        if (isStopPriceTask) {
            mPriceheartThread.start();
            isStopPriceTask = false; // 任务线程初始化成功
        }

        clearDataWithoutCode();
        clearZdhyData();

        if (type == 0 || type == 1) {
            // The values handed over by the screen are read once and then nulled, so a later
            // initData does not apply them again. Only this screen passes an amount.
            if (getActivity() instanceof MarginCommonScreen && ((MarginCommonScreen) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen) getActivity()).scode;
                sAccount = ((MarginCommonScreen) getActivity()).saccount;
                sPrice = ((MarginCommonScreen) getActivity()).sprice;
                amount = ((MarginCommonScreen) getActivity()).amount;

                ((MarginCommonScreen) getActivity()).scode = null;
                ((MarginCommonScreen) getActivity()).saccount = null;
                ((MarginCommonScreen) getActivity()).sprice = null;
                ((MarginCommonScreen) getActivity()).amount = null;
                if (amount!=null) {
                    mEtCount.setText(amount);
                }

            }
        } else if (type == 2 || type == 3 || type == 5 || type == 4) {
            if (getActivity() instanceof MarginCommonScreen2 && ((MarginCommonScreen2) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen2) getActivity()).scode;
                sAccount = ((MarginCommonScreen2) getActivity()).saccount;
                sPrice = ((MarginCommonScreen2) getActivity()).sprice;
                ((MarginCommonScreen2) getActivity()).scode = null;
                ((MarginCommonScreen2) getActivity()).saccount = null;
                ((MarginCommonScreen2) getActivity()).sprice = null;
            }
        }
        resetSjwt();

        // Types 4 and 5 swap one row for the other. Type 4 under flag 8661 hides both.
        if (type == 5 || type == 4) {
            mRlZdt.setVisibility(View.GONE);
            if (type == 4 && DzhConstCustom.getFlag() == 8661) {
                mRlXh.setVisibility(View.GONE);
            } else {
                mRlXh.setVisibility(View.VISIBLE);
            }
        } else {
            mRlZdt.setVisibility(View.VISIBLE);
            mRlXh.setVisibility(View.GONE);
        }

        //还款方式下拉框
        if (type == 5 && DzhConstCustom.getFlag() == 8626){
            ArrayList<String> data = new ArrayList<>();
            data.addAll(Arrays.asList(REPAYMENT_METHODS));
            repaymentMethodLayout.setVisibility(View.VISIBLE);
            repaymentMethodDropDown.setDropDownListData(data,0,true);
            repaymentMethodDropDown.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
                @Override
                public void onItemChange(String content, int position) {
                    // The index is stored before either branch runs, so sendXhCount and
                    // applyRepaymentMethod both see the new choice.
                    MarginGeneralEntrust.setRepaymentIndex(MarginGeneralEntrust.this, position);
                    if(MarginGeneralEntrust.callIsAlsoAutoState(MarginGeneralEntrust.this)) {
                        MarginGeneralEntrust.this.sendXhCount();
                    } else {
                        MarginGeneralEntrust.applyRepaymentMethod(MarginGeneralEntrust.this, position);
                    }
                }
            });
        }

        mSpAccount.setEditable(false);
        // The account field is made read-only before accountReset fills it.
        accountReset();

        buySellFiveWidget.setBuySellType(type);
        // Types 0, 2 and 4 get buy styling and every other type gets sell styling.
        // buySellFiveWidget receives the same type just before this.
        if (type == 0 || type == 2 || type == 4) {
            mEtPrice.setHint("买入价");
            mEtCount.setHint("买入量");
            mBtnEntrust.setText("买入");
            mSpWtfs.getEditText().setTextColor(getResources().getColor(R.color.trade_buy_color));
            if (!isLarge) {
                mAlsoGoListBtn.setBackgroundResource(R.drawable.trade_margin_also_shape_red);
                mAlsoGoListBtn.setTextColor(getResources().getColor(R.color.color_e83030));
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_red);
                mSpWtfs.setBackgroundResource(R.drawable.wt_frame_red);
                mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_red);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
            } else {
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy_large);
            }
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_red);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_red);
            btnTradeType.setBackgroundColor(getResources().getColor(R.color.trade_buy_color));
            // The colour state list is loaded only while the fragment is attached.
            if (isAdded())
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            mLlDt.setBackgroundResource(R.drawable.xc_buy);
            mLlZt.setBackgroundResource(R.drawable.xc_buy);

        } else {
            mEtPrice.setHint("卖出价");
            mEtCount.setHint("卖出量");
            // Only type 3 uses its own label on the entrust button.
            if(type==3){
                mBtnEntrust.setText("融券卖出");
            }else{
                mBtnEntrust.setText("卖出");
            }
            if (!isLarge) {
                mAlsoGoListBtn.setBackgroundResource(R.drawable.trade_margin_also_shape);
                mAlsoGoListBtn.setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));
                mSpWtfs.setBackgroundResource(R.drawable.wt_frame_blue);
                mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
            } else {
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell_large);
            }
            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_blue);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_blue);
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            mSpWtfs.getEditText().setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));
            if (isAdded()) mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            btnTradeType.setBackgroundColor(getResources().getColor(R.color.single_stock_diagosis_blue));
            mLlDt.setBackgroundResource(R.drawable.xc_sell);
            mLlZt.setBackgroundResource(R.drawable.xc_sell);
        }

        // This is only ever set to true here and is never reset in this method.
        if (DzhConstCustom.getFlag() == 8661){
            isMarketOnlyMarketServer = true;
        }

        //表格初始化
        if (type == 4 || (type == 3 && special_flag)){
            mLlTable.setVisibility(View.GONE);
            mOldTable.setVisibility(View.VISIBLE);
            String[][] str = null;
            if (type == 4) {
                str = (DzhConstCustom.getFlag()==8650 || special_flag)?AWalkingDictionary.getHeadersAndFields("12371") : AWalkingDictionary.getHeadersAndFields("12029");
            } else if (type == 3 && special_flag) {
                if (mIsRefinancing) {
                    str = TradeFlagHelper.isZhongtian8642() ? AWalkingDictionary.getHeadersAndFields("22249") : AWalkingDictionary.getHeadersAndFields("22055");
                } else {
                    str = AWalkingDictionary.getHeadersAndFields("22017");
                }
            }
            if (str != null) {
                // The order here is the reverse of the JSON dictionary: str[0] holds the headers
                // and str[1] the fields. If str is null, the arrays loaded at the top of this
                // method stay in place.
                HEADERS_SHOW = str[0];
                FIELDS_SHOW = str[1];
            }

            //  根据哪个商家进行表格修改
            if (type != 4 || (type == 4 && DzhConstCustom.getFlag()==8650) || (type == 4 && DzhConstCustom.getFlag()==8642)) {
                adjustHeadersAndFields();
            }
            // headers
            mOldTable.setHeaderColumn(HEADERS_SHOW);
            mOldTable.setPullDownLoading(false);
            mOldTable.setLoadingDown(false);
            mOldTable.setColumnClickable(null);
            mOldTable.setContinuousLoading(true);
            // 设置头的背景色
            mOldTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
            // 设置是否绘制表头分割线
            mOldTable.setDrawHeaderSeparateLine(false);
            // 设置表头字体颜色
            mOldTable.setHeaderTextColor(getResources().getColor(R.color.gray));
            // 设置表头字体大小
            mOldTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
            // 设置表头高
            mOldTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
            // 设置内容行高
            mOldTable.setContentRowHeight((mOldTable.getContentHeight() / 5 * 4));
            // 左边距
            mOldTable.setLeftPadding(25);
            // 设置表头分割线Drawable
            mOldTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            // 设置列的分割线Drawable
            mOldTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            // 设置行高亮背景Drawable
            mOldTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
            // 设置股票名称字体颜色
            mOldTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
            // 首列文字颜色不一样
            mOldTable.setFirstColumnColorDifferent(true);
            // 设置点击监听器
            mOldTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int position) {
                    // Clicks outside the current data model are ignored, including any index left
                    // over after the table shrank.
                    if (position < 0 || position >= MarginGeneralEntrust.getOldTable(MarginGeneralEntrust.this).getDataModel().size()) {
                        return;
                    }
                    if (MarginGeneralEntrust.this.mCode != null) {
                        MarginGeneralEntrust.resetTab(MarginGeneralEntrust.this);
                    }
                    if (MarginGeneralEntrust.getType(MarginGeneralEntrust.this) == 4){
                        Hashtable<String, String> data = MarginGeneralEntrust.this.getmTradeData(position);
                        mAlsoContractNum = Functions.nonNull(data.get("1911"));
                        mAlsoSerialNum = Functions.nonNull(data.get("1221"));
                        mAlsoAssiNeed = Functions.nonNull(data.get("1463"));
                        MarginGeneralEntrust.setStr6207(MarginGeneralEntrust.this, Functions.nonNull(data.get("6207")));
                        // Field 1469 is used only when 1463 came back empty.
                        if (TextUtils.isEmpty(mAlsoAssiNeed)) {
                            mAlsoAssiNeed = Functions.nonNull(data.get("1469"));
                        }
                        // This local variable shadows the field mCode, so the field is not changed
                        // by this click.
                        String mCode = Functions.nonNull(data.get("1036"));
                        if (MarginGeneralEntrust.checkAlsoAssiState(MarginGeneralEntrust.this)){
                            MarginGeneralEntrust.getAlsoContractView(MarginGeneralEntrust.this).setText("合约号:" + mAlsoContractNum);
                            MarginGeneralEntrust.getAlsoAssiView(MarginGeneralEntrust.this).setText(mAlsoAssiNeed);
                        }
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setStockCode(mCode);
                        // The cursor is placed after the last character of the code just set.
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setEtSelection(mCode.length());
                    }else{
                        if (MarginGeneralEntrust.getType(MarginGeneralEntrust.this) == 1) {
                            // There is no break, so if several columns carry field 1019, the last
                            // one supplies the price.
                            for (int i = 0; i < MarginGeneralEntrust.getFieldsShow(MarginGeneralEntrust.this).length; i++) {
                                if (MarginGeneralEntrust.getFieldsShow(MarginGeneralEntrust.this)[i].equals("1019")) {
                                    MarginGeneralEntrust.setRowPrice(MarginGeneralEntrust.this, rowData.rowData[i]);
                                }
                            }
                        }
                        // 点击股票时，先记录股票代码
                        String code = rowData.stockCode;
                        // Rows without a stock code stop here, leaving the chart and the query
                        // view untouched.
                        if (code == null) {
                            return;
                        }
                        // 点击股票时，清除分时线
                        if (MarginGeneralEntrust.getMinChartController(MarginGeneralEntrust.this) != null) {
                            MarginGeneralEntrust.getMinChartController(MarginGeneralEntrust.this).clearMinChartView();
                        }
                        // The query view is switched into holding mode before the code and name
                        // are set on it.
                        if (!MarginGeneralEntrust.isHoldingMode(MarginGeneralEntrust.this)) {
                            MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).holdClick();
                        }
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setStockCode(code);
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setHoldingStockName(rowData.stockName);
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setEtSelection(code.length());
                    }
                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableLayoutData,
                                               int i, int j) {

                }

                @Override
                public void onTableHeaderClick(int index) {

                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.TableLayoutData rowData) {

                }

            });
        }else{
            mLlTable.setVisibility(View.VISIBLE);
            mOldTable.setVisibility(View.GONE);
            // Fresh vectors are created on each init, and the adapter is bound to these instances.
            mDataColor = new Vector<>();
            mDataShow = new Vector<>();
            mData = new Vector<>();
            // 初始化适配器
            capitalAdapter = new CapitalAdapter(getActivity());
            capitalAdapter.refreshData(mDataShow,mDataColor);
            rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvCapital.setAdapter(capitalAdapter);
            capitalAdapter.setOnItemClickListener((parent, view, position, id) -> onCapitalItemClick(parent, view, position, id));
            mImgNothing.setVisibility(View.GONE);
        }

        // The panel starts hidden on every init, before the repayment checks below run.
        mAlsoLinear.setVisibility(View.GONE);

        //还款情况判定
        if (DzhConstCustom.getFlag() != 8602 && DzhConstCustom.getFlag() != 8654) {
            if ((type == 5 || type == 4)){
                // When the margin flag is neither 30 nor 10, only the listed flags qualify. When
                // it is 30 or 10, every flag qualifies except 8613, and type 4 is also excluded
                // under 8621.
                if (DzhConstCustom.getMarginGtflag() != 30 && DzhConstCustom.getMarginGtflag() != 10){
                    if (DzhConstCustom.getFlag() == 8623
                            || DzhConstCustom.getFlag() == 8624
                            || DzhConstCustom.getFlag() == 8627
                            || DzhConstCustom.getFlag() == 8646
                            || (DzhConstCustom.getFlag() == 8626 && type == 5)
                            || DzhConstCustom.getFlag() == 8660
                            || DzhConstCustom.getFlag() == 8650
                            || (DzhConstCustom.getFlag() == 8651 && type == 5)
                            || DzhConstCustom.getFlag() == 8653
                            || DzhConstCustom.getFlag() == 8612
                    ) {
                        hasAlsoType();
                    }
                }else if ((type != 4 || DzhConstCustom.getFlag() != 8621) && DzhConstCustom.getFlag() != 8613){
                    hasAlsoType();
                }

            }
        }

        //根据连屏与否，使得交易的五档和分时图总是显示
        if (isLarge) {
            llBuySell.setVisibility(View.VISIBLE);
            llMinChart.setVisibility(View.VISIBLE);
            if (type == 5 || type == 4 || type == 1 || type == 3) {
                llSelf.setVisibility(View.GONE);
            }
        } else {
            if (type == 5 || type == 4 || type == 1 || type == 3) {
                lTab.setVisibility(View.GONE);
            } else {
                lTab.setVisibility(View.VISIBLE);
            }
            // This re-shows the tab that was hidden just above for type 3, and gives it its own
            // label under flag 8650.
            if (type == 3 && DzhConstCustom.getFlag() == 8650){
                lTab.setVisibility(View.VISIBLE);
                tvSelf.setText("融券头寸");
            }
        }

        // 初始化
        showDefaultTab();
    }

    /*
    *   PriceheartThread 线程
    *   */
    public class PriceheartThread extends Thread {
        /**
         * Each loop pass sleeps 500 ms and then increments both counters. sendCount fires only on
         * the pass where numcount is exactly 1, so setting numcount to 0 schedules one send about
         * 500 ms later. hqCount at 10 fires sendHqFromHq once after about 10 × 500 = 5000 ms. Past
         * that value, neither fires again until a counter is set back.
         */
        public int numcount = 0, hqCount = 0;
        public boolean numgo = false, hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // The stop flag is checked once per pass, so a stop takes effect within one 500 ms
            // sleep.
            while (!isPriceTaskStopped(MarginGeneralEntrust.this)) {
                if (numgo) {
                    if (numcount == 1) {
                        sendCount();
                    }
                }
                if (hqgo) {
                    if (hqCount == 10) {
                        sendHqFromHq(false);
                    }
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // An interrupt does not end this thread. The loop keeps running and the
                    // counters keep advancing until isPriceTaskStopped returns true.
                    e.toString();
                }
                numcount++;
                hqCount++;
            }
        }
    }

}
