package com.android.dazhihui.ui.delegate.screen.margin;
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

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.threetrade.presenter.ThreeTradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockGetter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeMinChartController;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
    public static final int ALSO_ASSI = -2;
    public static final int ALSO_AUTO = -1;
    private static final int ACTION_NONE = -1;
    private static final int ACTION_ENTRUST = 1;
    public static final String ZDHY = "选择合约编号";
    public static final int QUE_QK = 515;
    public static final int QUE_QQ = 516;
    public static final String[] HZ_ALSO_K = {"自动顺序还款", "指定合约还款"};
    public static final String[] HZ_ALSO_Q = {"自动顺序还券", "指定合约还券"};
    public static final String[] REPAYMENT_METHODS = {"还款总额", "还款利息"};
    private final String SH = "3";
    private final String SZ = "2";

    private String[] LENDING_HEADERS_SHOW;
    private String[] LENDING_FIELDS_SHOW;
    private TableLayoutGroup mLendingTable;

    public static String sCode;
    public static String sDate;

    private String mInputCode;
    private TradeMinChartController minChartController;
    //分时图
    private LinearLayout llMinChart;
    private View lTab;
    private View tradeContent;
    private boolean isLarge;
    private View largeLayout;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    private Button btnTradeType;
    private BuySellFiveWidget buySellFiveWidget;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private boolean mIsSupportMarketPriceTrade = true;

    // 代码键盘
    private KeyboardUtil codeKeyboard;
    private int colorSelected;
    private int colorUnSelected;
    private String matchPrice;

    // 转股开始日期
    private String convertStockStartDate = "--";
    private String limitOrderPrice = null;
    private boolean isGetStaticData = false;
    /**
     * Starts at the same value as ACTION_NONE.
     */
    private int mCurrAction = -1;
    public String mCode;

    private int transferType = 0;
    private String str6001_from_22028;
    private String str6842_from_22028;
    private String str6843_from_22028;

    private RecyclerView rvSelf;
    private SelfStockAdapter mSelfStockAdapter;
    private SelfStockGetter mSelfStockGetter;
    private ImageView ivSelfNothing;
    private LinearLayout llSelfMain;
    private TradeMinChartTreadPrice minChartTreadPrice;
    private PriceheartThread mPriceheartThread;
    private View mContent1;

    private KeyboardQuantityUtil mKeyboard;

    /**
     * HEADERS_SHOW and FIELDS_SHOW are parallel: header i labels field i, so both must keep the
     * same length and order.
     */
    private String[] HEADERS_SHOW = {"名称","市值","盈亏","收益率","持仓","可用","成本","现价"};
    private String[] FIELDS_SHOW = {"1037","1065","1064","1320","1060","1061","1062","1181"};
    private String[] FIELDS = {"1036","1065","1019","1021"};
    private boolean isFirst = true;
    private LinearLayout llSelf;
    private LinearLayout llCapital;

    private int curTab = 0;

    private EditText mEtPrice;
    private EditText mEtCount;
    private RelativeLayout mRlUlp;
    private RelativeLayout mRlZdt;
    private RelativeLayout mRlXh;
    private RelativeLayout mRlYjlx;
    private RecyclerView rvCapital;
    private CapitalAdapter capitalAdapter;
    private ImageView ivNumDown;
    private ImageView ivNumUp;
    private ImageView iv_trade_help;
    private LinearLayout ll_qydqtip;
    private DropDownEditTextView mSpAccount;
    /**
     * 委托方式
     */
    private DropDownEditTextView mSpWtfs;

    private TextView mTvZt;

    private TextView mTvDt;



    private TextView tv_limit, tv_limit2;
    private LinearLayout llZrfsCj;
    private TextView tvSelf, tvCapital,tvMinChart,tvBuySell;
    private TextView tvCj, tvZrfs;
    private String mMarketCode;
    private LinearLayout llBuySell;
    private FrameLayout flBuySell;
    private FrameLayout flMinChart;
    public String transactionStatus;


    private LinearLayout llLending;
    private LinearLayout llCode;
    private View mRootView;

    private View vSelf;
    private View vCapital;
    private View vBuySell;
    private View vMinChart;
    private TextView tvRqmc;
    private TextView tvQydq;

    private int price_zs;
    private TextView mTvQj;
    private TextView mTvXh;
    private TextView mTvXx;
    private RelativeLayout rlPrice;
    private LinearLayout mLlRqmcTips;
    private TextView mTvYjlx;
    private TextView mTvYjlxTitle;
    private Button btnAll, btnHalf, btnThree, btnFour, btnClear;
    private TextView mTvToRmb;


    private LinearLayout mLlTable;
    //委托按钮
    private Button mBtnEntrust;
    private ImageView mImgPriceDown, mImgPriceUp;
    private LinearLayout mLlDt;

    private String ava_num;
    //可用数量
    private TextView mTvAvaNum;
    private ImageView mImgNothing;
    private TableLayoutGroup mOldTable;
    private Vector<String[]> mData;
    private Vector<String[]> mDataShow;
    private Vector<Integer> mDataColor;

    private int index1065;
    public static boolean hasSend12154 = false;
    //是否是转融通
    private boolean mIsRefinancing;

    //排序比较器
    public static final Comparator<String[]> VECTOR_COMPARATOR = new Comparator<String[]>() {
        @Override
        public int compare(String[] o1, String[] o2) {
            // Null rows and rows with fewer than two fields sort ahead of valid rows. Valid rows
            // sort by column 1 in descending order. The double difference is cast to int, so
            // values less than 1 apart compare as equal: 3.7 against 3.2 gives (int) -0.5 = 0. A
            // non-numeric column 1 makes Double.valueOf throw NumberFormatException.
            if (o1 == null || o1.length < 2)
                return -1;
            else if (o2 == null || o2.length < 2)
                return 1;
            else
                return (int) (Double.valueOf(o2[1]) - Double.valueOf(o1[1]));
        }
    };

    //按 index1065 列降序排列的比较器
    public Comparator<TableLayoutGroup.TableLayoutData> VECTOR_COMPARATOR2 = new Comparator<TableLayoutGroup.TableLayoutData>() {
        @Override
        public int compare(TableLayoutGroup.TableLayoutData o1, TableLayoutGroup.TableLayoutData o2) {
            // index1065 is read on every call, so it must hold the column position before a sort
            // starts. Rows too short to reach that column go first. The rest sort by that column
            // in descending order, with the same int truncation: 10.9 against 10.1 compares as
            // equal.
            if (o1.rowData == null || o1.rowData.length <= index1065)
                return -1;
            else if (o2.rowData == null || o2.rowData.length <= index1065)
                return 1;
            else
                return (int) (Double.valueOf(o2.rowData[index1065]) - Double.valueOf(o1.rowData[index1065]));
        }
    };

    private String mNeedRepay = "";

    private LinearLayout mLlUlpXX;
    private LinearLayout mLlUlpSX;
    private LinearLayout mLlZt;
    private TextView mTvSx;

    private String account;
    private String account_type;
    private String amount;
    private StockVo curStkVo;
    private int dw;
    private Button mAlsoGoListBtn;
    private LinearLayout mAlsoLinear;
    private DropDownEditTextView3 mAlsoTypeSpinner;
    private boolean mFirstInitAlso;
    private String mInterestRepayment;
    private String mPrincipalRepayment;
    private String mTotalRepayment;
    private String mStr6207;
    private String market;
    private String price_zs_for_delegate;
    private String price_zx;
    private String realcode;
    private String realname;
    private DropDownEditTextView repaymentMethodDropDown;
    private LinearLayout repaymentMethodLayout;
    private NioRequest request;
    private String sAccount;
    private String sPrice;
    private View scrollView;
    private int selectPosition;
    private boolean special_flag;
    private long stockExtendedStatus;
    private int stockType;
    private ThreeTradeEntrustPresenter threeTradeEntrustPresenter;
    private int type;
    private boolean isMarketOnlyMarketServer = false;
    private String mOrder_number = "";
    private boolean supportDesignatedContract = false;
    private boolean isStopPriceTask = true;

    /**
     * 轮询线程：每 500ms 计数一次，到点时请求可用数量和行情
     */
    public class PriceheartThread extends Thread {

        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // isStopPriceTask starts as true, so the loop body never runs unless the flag is
            // cleared before start(). Setting it back to true ends the thread after at most one
            // more 500 ms sleep.
            while (!isStopPriceTask) {
                // numcount equals 1 for only one tick after it is set to 0. The count request
                // therefore goes out once, about 500 ms after a reset, and not again until the
                // counter is reset.
                if (numgo && numcount == 1) {
                    sendCount();
                }
                // hqCount reaches 10 after ten 500 ms ticks, so the quote request fires once,
                // about 5 seconds after hqCount is set to 0.
                if (hqgo && hqCount == 10) {
                    sendHqFromHq(false);
                }
                // An interrupt does not end the loop; only isStopPriceTask stops it.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                // Both counters grow on every tick, even after their trigger value has passed, so
                // each request fires only on the exact tick it matches.
                numcount++;
                hqCount++;
            }

        }
    }

    public MarginGeneralEntrust() {
    }

    // 供内部类和匿名类使用的静态访问方法
    public static String setAccountOf(MarginGeneralEntrust entrust, String account) {
        // Like the other set...Of helpers, this returns the value it stores, so a caller can
        // assign and use it in one expression.
        entrust.account = account;
        return account;
    }

    public static void sendHoldingStockOf(MarginGeneralEntrust entrust, boolean z, boolean z1) {
        entrust.sendHoldingStock(z, z1);
    }

    public static boolean isSupportMarketPriceTradeOf(MarginGeneralEntrust entrust) {
        return entrust.mIsSupportMarketPriceTrade;
    }

    public static int getIndex1065Of(MarginGeneralEntrust entrust) {
        return entrust.index1065;
    }

    public static int getTypeOf(MarginGeneralEntrust entrust) {
        return entrust.type;
    }

    public static boolean isStopPriceTaskOf(MarginGeneralEntrust entrust) {
        return entrust.isStopPriceTask;
    }

    public static String getMarketOf(MarginGeneralEntrust entrust) {
        return entrust.market;
    }

    public static boolean isAlsoAutoStateOf(MarginGeneralEntrust entrust) {
        return entrust.isAlsoAutoState();
    }

    public static DropDownEditTextView getSpWtfsOf(MarginGeneralEntrust entrust) {
        return entrust.mSpWtfs;
    }

    public static void setAlsoAssiNeedBackOf(MarginGeneralEntrust entrust, int i) {
        entrust.setAlsoAssiNeedBack(i);
    }

    public static int setCurPositionOf(MarginGeneralEntrust entrust, int mCurPosition) {
        entrust.mCurPosition = mCurPosition;
        return mCurPosition;
    }

    public static void priceChangeClearAvaNumOf(MarginGeneralEntrust entrust) {
        entrust.priceChangeClearAvaNum();
    }

    public static KeyboardUtil getCodeKeyboardOf(MarginGeneralEntrust entrust) {
        return entrust.codeKeyboard;
    }

    public static boolean isMarketOrderOf(MarginGeneralEntrust entrust) {
        return entrust.isMarketOrder();
    }

    public static EditText getEtPriceOf(MarginGeneralEntrust entrust) {
        return entrust.mEtPrice;
    }

    public static String setLimitOrderPriceOf(MarginGeneralEntrust entrust, String limitOrderPrice) {
        entrust.limitOrderPrice = limitOrderPrice;
        return limitOrderPrice;
    }

    public static boolean isSupportNewBondRuleOf(MarginGeneralEntrust entrust) {
        return entrust.isSupportNewBondRule();
    }

    public static void updateQjViewOf(MarginGeneralEntrust entrust) {
        entrust.updateQjView();
    }

    public static int getStockTypeOf(MarginGeneralEntrust entrust) {
        return entrust.stockType;
    }

    public static String setNeedRepayOf(MarginGeneralEntrust entrust, String mNeedRepay) {
        entrust.mNeedRepay = mNeedRepay;
        return mNeedRepay;
    }

    public static EditText getEtCountOf(MarginGeneralEntrust entrust) {
        return entrust.mEtCount;
    }

    public static boolean isGetQjFrom3360Of(MarginGeneralEntrust entrust) {
        return entrust.isGetQjFrom3360();
    }

    public static String getFullPriceOf(MarginGeneralEntrust entrust) {
        return entrust.getFullPrice();
    }

    public static BigDecimal calculateRmbOf(MarginGeneralEntrust entrust, String s, String s1) {
        return entrust.calculateRmb(s, s1);
    }

    public static boolean isSupportConvertBondRuleOf(MarginGeneralEntrust entrust) {
        return entrust.isSupportConvertBondRule();
    }

    public static StockVo getCurStkVoOf(MarginGeneralEntrust entrust) {
        return entrust.curStkVo;
    }

    public static TextView getTvToRmbOf(MarginGeneralEntrust entrust) {
        return entrust.mTvToRmb;
    }

    public static boolean isFirstOf(MarginGeneralEntrust entrust) {
        return entrust.isFirst;
    }

    public static KeyboardQuantityUtil getKeyboardOf(MarginGeneralEntrust entrust) {
        return entrust.mKeyboard;
    }

    public static boolean isMultipleChoiceOf(MarginGeneralEntrust entrust) {
        return entrust.isMultipleChoice;
    }

    public static PriceheartThread getPriceheartThreadOf(MarginGeneralEntrust entrust) {
        return entrust.mPriceheartThread;
    }

    public static BigDecimal calculateRmbOf(MarginGeneralEntrust entrust, String s) {
        return entrust.calculateRmb(s);
    }

    public static void isConfirmOf(MarginGeneralEntrust entrust) {
        entrust.isConfirm();
    }

    public static void alsoAutoStateOf(MarginGeneralEntrust entrust) {
        entrust.alsoAutoState();
    }

    public static int getDwOf(MarginGeneralEntrust entrust) {
        return entrust.dw;
    }

    private void accountReset() {
        ArrayList<String> list = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                list.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " "
                        + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        // Each entry is the account type, a space, then the account value, and position 0 is
        // preselected. A null TradeHelper.STOCK_ACCOUNTS leaves the list empty.
        mSpAccount.setDropDownListData(list, 0, true);
    }

    private void adjustHeadersAndFields() {
        if (HEADERS_SHOW != null && FIELDS_SHOW != null) {
            int index1 = -1;
            int index2 = -1;
            // 找出代码(1036)和名称(1037)两列的位置
            for (int i = 0; i < FIELDS_SHOW.length; i++) {
                if (FIELDS_SHOW[i].equals("1036")) {
                    index2 = i;
                }
                if (FIELDS_SHOW[i].equals("1037")) {
                    index1 = i;
                }
            }
            // Nothing changes unless both the 1036 and 1037 columns are present. The default
            // FIELDS_SHOW has no 1036, so it is left as it is.
            if (index1 != -1 && index2 != -1) {
                List<String> headers = new ArrayList<String>();
                for (String header : HEADERS_SHOW) {
                    headers.add(header);
                }
                List<String> fields = new ArrayList<String>();
                for (String field : FIELDS_SHOW) {
                    fields.add(field);
                }
                // The higher index is removed first so the lower index still points at the same
                // element; removing the lower one first would shift the other column left by one.
                // For 1037 at 0 and 1036 at 3, position 3 goes, then position 0. These remove(int)
                // calls work by position, and headers and fields must lose the same positions to
                // stay paired.
                if (index1 > index2) {
                    headers.remove(index1);
                    fields.remove(index1);
                    headers.remove(index2);
                    fields.remove(index2);
                } else {
                    headers.remove(index2);
                    fields.remove(index2);
                    headers.remove(index1);
                    fields.remove(index1);
                }

                // The merged column is labelled "名称/代码" only for these type and flag pairings;
                // every other case gets "名称".
                if (type == 4 && DzhConstCustom.getFlag() == 8650 || type == 4 && TradeFlagHelper.isZhongtian8642()
                        || type == 3 && TradeFlagHelper.isZhongtian8642()) {
                    headers.add(0, "名称/代码");
                } else {
                    headers.add(0, "名称");
                }

                // The merged column keeps field 1037 at position 0, aligned with the header just
                // inserted.
                fields.add(0, "1037");

                HEADERS_SHOW = headers.toArray(new String[headers.size()]);
                FIELDS_SHOW = fields.toArray(new String[fields.size()]);
            }
        }
    }

    private void adjustLendingHeadersAndFields() {
        if (LENDING_HEADERS_SHOW != null && LENDING_FIELDS_SHOW != null) {
            int index1 = -1;
            int index2 = -1;
            // 找出代码(1036)和名称(1037)两列的位置
            for (int i = 0; i < LENDING_FIELDS_SHOW.length; i++) {
                if (LENDING_FIELDS_SHOW[i].equals("1036")) {
                    index2 = i;
                }
                if (LENDING_FIELDS_SHOW[i].equals("1037")) {
                    index1 = i;
                }
            }
            if (index1 != -1 && index2 != -1) {
                List<String> headers = new ArrayList<String>();
                for (String header : LENDING_HEADERS_SHOW) {
                    headers.add(header);
                }
                List<String> fields = new ArrayList<String>();
                for (String field : LENDING_FIELDS_SHOW) {
                    fields.add(field);
                }
                if (index1 > index2) {
                    headers.remove(index1);
                    fields.remove(index1);
                    headers.remove(index2);
                    fields.remove(index2);
                } else {
                    headers.remove(index2);
                    fields.remove(index2);
                    headers.remove(index1);
                    fields.remove(index1);
                }

                 // Unlike the holding table, the lending table always labels the merged column
                 // "名称/代码".
                 headers.add(0, "名称/代码");


                fields.add(0, "1037");

                LENDING_HEADERS_SHOW = headers.toArray(new String[headers.size()]);
                LENDING_FIELDS_SHOW = fields.toArray(new String[fields.size()]);
            }
        }
    }


    public String entrustText = "";

    public static String mAlsoContractNum;//选择的合约编号
    public static String mAlsoSerialNum;//选择的委托序号
    public static String mAlsoAssiNeed;//选择的指定合约是否需要序号

    //记录还款方式状态:
    //-1:自动顺序还款
    //-2:指定合约还款
    private int mAlsoState = -1;

    // 指定合约还款
    private void alsoAssiState() {
        if(mAlsoGoListBtn != null) {
            // -2 matches ALSO_ASSI; alsoAutoState sets -1, which matches ALSO_AUTO.
            mAlsoState = -2;
            mAlsoGoListBtn.setVisibility(View.VISIBLE);

            // The button shows the chosen contract number, or the prompt text while none is
            // chosen.
            if (!TextUtils.isEmpty(mAlsoContractNum)) {
                mAlsoGoListBtn.setText(mAlsoContractNum);
            } else {
                mAlsoGoListBtn.setText(ZDHY);
            }

            // 选择股票
            if(type == 5) {
                // In designated-contract mode only type 5 keeps the stock code field editable and
                // focused; every other type makes it non-focusable.
                mTradeStockFuzzyQueryView.setEtFocusable(true);
                mTradeStockFuzzyQueryView.setEtFocusableInTouchMode(true);
                mTradeStockFuzzyQueryView.setEtRequestFocus();
            }else {
                mTradeStockFuzzyQueryView.setEtFocusable(false);
            }
        }
    }

    /**
     * 自动顺序还款
     */
    private void alsoAutoState() {
        if(mAlsoGoListBtn != null) {
            mAlsoState = -1;
            // The large layout uses GONE so the button frees its space. The normal layout uses
            // INVISIBLE so the row keeps its width.
            if(isLarge) {
                mAlsoGoListBtn.setVisibility(View.GONE);
            }else {
                mAlsoGoListBtn.setVisibility(View.INVISIBLE);
            }
            // 选择股票
            mTradeStockFuzzyQueryView.setEtFocusable(true);
            mTradeStockFuzzyQueryView.setEtFocusableInTouchMode(true);
            mTradeStockFuzzyQueryView.setEtRequestFocus();

            // These selections are static and shared by every instance, so returning to automatic
            // order clears them for all screens.
            mAlsoContractNum = "";
            mAlsoSerialNum = "";
            mAlsoAssiNeed = "";

            // Shows "--" until max_xh_count_in_mqhk has a value.
            mTvXh.setText(max_xh_count_in_mqhk == null ? "--" : max_xh_count_in_mqhk);
        }
    }


    private String str6203 = "";
    private String str1990 = "";

    private int mCurPosition = 0;

    private String valuationMode;
    private String stockExpansion;

    private String interestPerHundred;
    private boolean forceChangeEtPriceOnce = true;

    private String max_xh_count_in_mqhk;

    private boolean isMultipleChoice;

    private TradeNioRequest request_special_holding;
    private TradeNioRequest request_refincing_holding;

    private TradeNioRequest request_holding;

    private TradeNioRequest request_qqcx;

    private TradeNioRequest request_12154;

}
