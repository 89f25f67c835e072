/*
 * Drives a margin-trading order form whose behaviour depends on the integer trade type read from
 * the fragment arguments (0 to 5): types 0, 2 and 4 use buy wording and 1, 3 and 5 sell wording.
 * onCreateView binds views, registers listeners, runs initData and builds keyboards, then sends
 * the first table query for the type. A chosen code flows through a trade-side quote, then 2939
 * and 2940 quote packets, which fill price, limits, five-level data and curStkVo. Count, repayment
 * and order requests go through the presenter, and PriceheartThread re-sends count and quote
 * requests on timers.
 */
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
import com.android.dazhihui.util.StockHelper;
import android.content.Intent;
import android.os.Bundle;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.util.Functions;
import java.math.RoundingMode;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.MarginCommonEntrustPresenter;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import java.util.Arrays;
import java.util.Hashtable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.Util;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.Build;
import android.text.InputType;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.WrapUtil;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import android.view.Gravity;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.TransactionPriceFormulaUtils;
import android.content.Context;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.android.dazhihui.ui.model.trade.Bean11102;
import android.graphics.Color;
import android.widget.Toast;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import java.util.Collections;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.torvetor.home.set.TypeFaceManager;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.util.TradingPopupRules;

/**
 * 融资融券 - 普通委托
 *
 * 融资融券下单界面
 *
 * @title 融资融券交易委托面版
 *
 * 融资融券委托
 *
 * Margin entrust screen. It keeps the entry form's price fields and the lower tabs (capital table,
 * self-selected or lending list, five-level quotes, minute chart) in step with the selected stock.
 *
 * 融资融券普通交易输入界面
 *
 * 融资融券委托界面
 *
 * This fragment acts as the view for both the margin common entrust contract and the three-trade
 * entrust contract. It also receives appropriateness and fuzzy stock query callbacks.
 */
public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
    /**
     * Public mirrors of the two values mAlsoState holds: -2 while a designated contract is used
     * for repayment and -1 for automatic order. Code in this class compares mAlsoState with the
     * literals rather than these names, so a change to one must be repeated in the other.
     */
    public static final int ALSO_ASSI = -2;
    public static final int ALSO_AUTO = -1;
    /**
     * Values of mCurrAction. sendEntrust sets it to 1 before handing the order to the presenter,
     * and the entrust handlers, timeouts and network errors put it back to -1. A timeout or
     * network error seen while it is 1 produces the notice that the order may or may not have gone
     * through.
     */
    private static final int ACTION_NONE = -1;
    private static final int ACTION_ENTRUST = 1;
    /**
     * Placeholder text of the contract button. isConfirm, clearZdhyData and getAlsoSerialNum
     * compare the button text with this same literal to tell whether a contract has been picked,
     * so the placeholder and those comparisons must stay identical.
     */
    public static final String ZDHY = "选择合约编号";
    public static final int QUE_QK = 515;
    public static final int QUE_QQ = 516;
    /**
     * Labels for the repayment-mode spinner built in hasAlsoType: the K array for type 5 and the Q
     * array otherwise. Index 0 maps to alsoAutoState and index 1 to alsoAssiState in the spinner
     * listener, so the order of the entries matters.
     */
    public static final String[] HZ_ALSO_K = {"自动顺序还款", "指定合约还款"};
    public static final String[] HZ_ALSO_Q = {"自动顺序还券", "指定合约还券"};
    /**
     * Entries of the repayment-method dropdown shown for type 5 under flag 8626. sendEntrust and
     * sendXhCount turn the selected position into the 1558 value, position 0 sending 0 and
     * position 1 sending 2, and setAlsoAssiNeedBack uses the same position to show the total or
     * the interest figure.
     */
    public static final String[] REPAYMENT_METHODS = {"还款总额", "还款利息"};
    private final String SH = "3";
    private final String SZ = "2";

    /**
     * Header and field arrays of the lending table, parallel by index. They stay null until
     * showLending loads dictionary 12155 and merges the name and code columns; the 12154 reply
     * handler reads them by index when it builds rows.
     */
    private String[] LENDING_HEADERS_SHOW;
    private String[] LENDING_FIELDS_SHOW;
    private TableLayoutGroup mLendingTable;

    /**
     * Static, so the values survive fragment recreation and are shared by instances. sCode is
     * taken from the hosting screen in initData and show, and the table reply handlers push it
     * into the code field when it has six characters; clearOtherDataWithoutCode resets it. sDate
     * comes from the 12154 reply or the host and appears in the confirmation dialog under flag
     * 8628.
     */
    public static String sCode;
    public static String sDate;

    /**
     * Upper-cased code last passed to send, which issues a lone 2939 request for it.
     */
    private String mInputCode;
    private TradeMinChartController minChartController;
    //分时图
    private LinearLayout llMinChart;
    private View lTab;
    private View tradeContent;
    /**
     * Chosen in onCreateView from the TypeFaceManager font setting. It decides which of the two
     * view sets findViews binds, whether the five-level and minute-chart tabs exist and get
     * listeners, and which tab showDefaultTab opens.
     */
    private boolean isLarge;
    private View largeLayout;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    private Button btnTradeType;
    private BuySellFiveWidget buySellFiveWidget;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    /**
     * Nothing in this class assigns it after its initial true, so every branch guarded by it is
     * taken for each instance of this class.
     */
    private boolean mIsSupportMarketPriceTrade = true;

    // 代码键盘
    private KeyboardUtil codeKeyboard;
    private int colorSelected;
    private int colorUnSelected;
    /**
     * Latest matched price from a 3360 reply. updatePrice uses it, at three decimals, to prefill
     * an empty price field for SZ new bonds; clearQjView empties it when the stock changes.
     */
    private String matchPrice;

    // 转股开始日期
    private String convertStockStartDate = "--";
    /**
     * Copy of the price field kept while the form is in limit mode, set by the price watcher and
     * null when the field is empty or "--". onTradeTypeClick restores it when leaving market mode,
     * and net-price bond previews multiply it instead of the raw field text.
     */
    private String limitOrderPrice = null;
    /**
     * Set once a 2939 reply has been parsed for the current stock. While it is true sendHqFromHq
     * asks only for 2940 data; every clear resets it so the next stock gets its static data again.
     */
    private boolean isGetStaticData = false;
    private int mCurrAction = -1;
    /**
     * Six-digit code without market prefix, or null when no stock is selected. Count, quote and
     * entrust requests return early unless it holds exactly six characters; the market prefix is
     * kept separately in mMarketCode.
     */
    public String mCode;

    /**
     * Transfer-mode byte read from the 2939 reply. The display code compares it with the
     * characters T, M, B, C and 0, and the isThreeTrade rules pass it to StockHelper to decide
     * bid-auction quantity steps and keyboard strategy.
     */
    private int transferType = 0;
    /**
     * Values from the last 22028 reply. 6001 equal to "3" with a config switch makes
     * isTechnologyKzz true, 6842 is shown in the interest row and passed to the appropriateness
     * check, and 6843 equal to "1" makes isSHRateBonds true. All three are cleared with the stock.
     */
    private String str6001_from_22028;
    private String str6842_from_22028;
    private String str6843_from_22028;

    private RecyclerView rvSelf;
    private SelfStockAdapter mSelfStockAdapter;
    private SelfStockGetter mSelfStockGetter;
    private ImageView ivSelfNothing;
    private LinearLayout llSelfMain;
    private TradeMinChartTreadPrice minChartTreadPrice;
    /**
     * Background poller started by initData; see PriceheartThread for the tick counts. It becomes
     * null in onDestroy, which is why sendCount and sendHqFromHq copy it to a local and test for
     * null before touching it.
     */
    private PriceheartThread mPriceheartThread;
    private View mContent1;

    /**
     * Quantity keyboard bound to the count field. It holds the available number and the computing
     * strategy that the all, half, third and quarter buttons apply; handleCount and
     * setAvailNumberQuantity choose that strategy per stock kind.
     */
    private KeyboardQuantityUtil mKeyboard;

    /**
     * Parallel header and field arrays of the holdings table. initData replaces them from a
     * dictionary, and for the old table from AWalkingDictionary, may rename entries 1, 2 and 6,
     * and, when there are exactly eight headers, pairs them into four summary titles.
     * handleResponse uses FIELDS_SHOW to pick each shown column.
     */
    private String[] HEADERS_SHOW = {"名称","市值","盈亏","收益率","持仓","可用","成本","现价"};
    private String[] FIELDS_SHOW = {"1037","1065","1064","1320","1060","1061","1062","1181"};
    /**
     * Hidden columns kept per holding row in mData. onDataItemClick reads entry 0 as the six-digit
     * code, entry 2 as the account and entry 3 as the market id, and both holdings sorts use entry
     * 1 as the descending key.
     */
    private String[] FIELDS = {"1036","1065","1019","1021"};
    /**
     * True until the price field has been filled for the current stock. While true, quote replies
     * may prefill the price and the price watcher asks for the count at once; after that, edits
     * arm PriceheartThread instead. Every clear sets it back to true.
     */
    private boolean isFirst = true;
    private LinearLayout llSelf;
    private LinearLayout llCapital;

    /**
     * Tab last opened by showTab: 0 holdings, 1 self-selected or lending list, 2 five-level
     * quotes, 3 minute chart. doRefresh acts only on 0 and 1.
     */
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

    /**
     * Previous close as a scaled integer from the 2939 reply; formatPrice inserts dw decimal
     * places, so 1234 with dw 2 reads 12.34. Zero marks a cleared stock and formats as "--".
     */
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

    /**
     * Available quantity as text, or null while unknown. The fraction buttons clear the count
     * field when it is null, and showDialogModel compares the entered count against it for its
     * warnings.
     */
    private String ava_num;
    //可用数量
    private TextView mTvAvaNum;
    private ImageView mImgNothing;
    private TableLayoutGroup mOldTable;
    /**
     * Parallel lists behind the capital adapter: mData keeps FIELDS columns, mDataShow the
     * FIELDS_SHOW columns and mDataColor one colour per row. initData creates them only when the
     * capital list is used, so they stay null for type 4 and special type 3, where the old table
     * shows data instead.
     */
    private Vector<String[]> mData;
    private Vector<String[]> mDataShow;
    private Vector<Integer> mDataColor;

    private int index1065;
    /**
     * Static guard so the 12154 query is sent at most once per stock for type 3 under flag 8628.
     * Its reply, its error and host-supplied dates set it; clean and clearOtherDataWithoutCode
     * reset it for the next stock.
     */
    public static boolean hasSend12154 = false;
    //是否是转融通
    private boolean mIsRefinancing;

    //排序比较器
    public static final Comparator<String[]> VECTOR_COMPARATOR = new Comparator<String[]>() {
        @Override
        public int compare(String[] o1, String[] o2) {
            // Null rows and rows with fewer than two fields sort ahead of valid rows. Valid rows
            // sort by column 1 in descending order; a non-numeric column 1 counts as 0.
            if (o1 == null || o1.length < 2)
                return -1;
            else if (o2 == null || o2.length < 2)
                return 1;
            else
                return Double.compare(Util.getSafeDouble(o2[1]), Util.getSafeDouble(o1[1]));
        }
    };

    //按 index1065 列降序排列的比较器
    public Comparator<TableLayoutGroup.TableLayoutData> VECTOR_COMPARATOR2 = new Comparator<TableLayoutGroup.TableLayoutData>() {
        @Override
        public int compare(TableLayoutGroup.TableLayoutData o1, TableLayoutGroup.TableLayoutData o2) {
            // index1065 is read on every call, so it must hold the column position before a sort
            // starts. Rows too short to reach that column go first. The rest sort by that column
            // in descending order.
            if (o1.rowData == null || o1.rowData.length <= index1065)
                return -1;
            else if (o2.rowData == null || o2.rowData.length <= index1065)
                return 1;
            else
                return Double.compare(Util.getSafeDouble(o2.rowData[index1065]), Util.getSafeDouble(o1.rowData[index1065]));
        }
    };

    /**
     * Amount due summed over chosen contracts in onActivityResult; empty when the sum is "0".
     */
    private String mNeedRepay = "";

    private LinearLayout mLlUlpXX;
    private LinearLayout mLlUlpSX;
    private LinearLayout mLlZt;
    private TextView mTvSx;

    /**
     * Shareholder account sent as 1019 in requests; set by the quote reply's account scan, the
     * account dropdown, or the host-supplied sAccount, which wins over the scan.
     */
    private String account;
    /**
     * Account type sent as 1021 in requests, set from the 1021 value of the trade-side quote reply
     * or from the chosen STOCK_ACCOUNTS row; also used as the market fallback when building
     * prefixed codes.
     */
    private String account_type;
    private String amount;
    /**
     * Stock snapshot rebuilt on each 2939 reply with prices, limits, decimals and type; 2940 adds
     * order-book data and 3329 decodes into it. Null when no stock is selected, which the bond and
     * price checks test before use.
     */
    private StockVo curStkVo;
    /**
     * Decimal places of the stock's prices, read from the 2939 reply; -1 means no static data yet.
     * It drives formatPrice, price tick sizes and the price-button icon sets.
     */
    private int dw;
    private Button mAlsoGoListBtn;
    private LinearLayout mAlsoLinear;
    private DropDownEditTextView3 mAlsoTypeSpinner;
    private boolean mFirstInitAlso;
    private String mInterestRepayment;
    private String mPrincipalRepayment;
    private String mTotalRepayment;
    private String mStr6207;
    /**
     * Market id from the trade-side quote reply, null until then. isThreeTrade falls back to
     * account_type while it is null, and requests send "0" for 1003 in that case.
     */
    private String market;
    /**
     * Previous close at three decimals for SZ new bonds and debt-repo stocks, written only by
     * handleHqFromWt and used by updatePrice as a fallback prefill outside market-only mode.
     */
    private String price_zs_for_delegate;
    /**
     * Latest price formatted from the 2940 reply, or "--" when the integer was zero; used as the
     * default price fallback and in the protection and bound formulas.
     */
    private String price_zx;
    private String realcode;
    private String realname;
    private DropDownEditTextView repaymentMethodDropDown;
    private LinearLayout repaymentMethodLayout;
    private NioRequest request;
    private String sAccount;
    private String sPrice;
    private View scrollView;
    /**
     * Position chosen in the repayment-method dropdown; sendXhCount maps it to the 1558 value.
     */
    private int selectPosition;
    /**
     * From the special_flag argument. It picks the 22017 tables and the 22016 holdings request for
     * type 3, adds 6207 = 2 to count, repay and entrust requests, and switches the debt query to
     * 12370.
     */
    private boolean special_flag;
    /**
     * Bit flags from the 2939 reply. The code tests bits 16 and 19 to force limit orders, bit 20
     * for the limit-tips layout, bit 19 for board tips and bit 28 inside isBJStock; StockHelper
     * also reads it.
     */
    private long stockExtendedStatus;
    private int stockType;
    private ThreeTradeEntrustPresenter threeTradeEntrustPresenter;
    /**
     * Trade type from the arguments, 0 to 5. sendEntrust sends 1026 as 0, 1, 1, 2, 4 and 3 for
     * types 0 to 5. Type 4 shows the debt table and type 5 the repayable amount, and both can
     * offer repayment modes.
     */
    private int type;
    /**
     * True only under flag 8661. In this mode prices and limits come from the quote-server packets
     * rather than the trade-side quote, holdClick is skipped on row taps, and typing a full code
     * does not send the trade-side quote.
     */
    private boolean isMarketOnlyMarketServer = false;
    private String mOrder_number = "";
    private boolean supportDesignatedContract = false;
    /**
     * Loop condition of PriceheartThread, read on that thread and written on the UI thread, hence
     * volatile. It starts true, initData clears it when starting a thread, and onDestroy sets it
     * to end the loop.
     */
    private volatile boolean isStopPriceTask = true;

    /**
     * 轮询线程：每 500ms 计数一次，到点时请求可用数量和行情
     */
    public class PriceheartThread extends Thread {

        /**
         * Tick counters for the poller. The price watcher sets numcount to 0 and numgo; the next
         * increment makes numcount 1 and the loop calls sendCount, which clears numgo, so a count
         * request follows an edit within about one 500 ms tick. handleHqFromWt sets hqgo, and
         * sendHqFromHq zeroes hqCount on each send, so quotes refresh roughly every ten ticks,
         * about five seconds.
         */
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!isStopPriceTask) {
                // sendCount and sendHqFromHq run here on the poller thread, not the UI thread.
                if (numgo && numcount == 1) {
                    sendCount();
                }
                if (hqgo && hqCount == 10) {
                    sendHqFromHq(false);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                // Only equality is tested, so each counter fires once after reset and then keeps
                // growing until something sets it back to 0.
                numcount++;
                hqCount++;
            }

        }
    }

    public MarginGeneralEntrust() {
    }

    // 供内部类和匿名类使用的静态访问方法
    public static String setAccountOf(MarginGeneralEntrust entrust, String account) {
        entrust.account = account;
        return account;
    }

    public static void sendHoldingStockOf(MarginGeneralEntrust entrust, boolean shouldLockScreen, boolean showDialog) {
        entrust.sendHoldingStock(shouldLockScreen, showDialog);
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

    public static BigDecimal calculateRmbOf(MarginGeneralEntrust entrust, String price, String count) {
        return entrust.calculateRmb(price, count);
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

    /**
     * Fills the account dropdown with one entry per STOCK_ACCOUNTS row, the type name, a space and
     * the account, and selects the first. The account listener indexes STOCK_ACCOUNTS by dropdown
     * position, and handleHqFromWt finds entries by substring, so entries must keep this order and
     * format. A null array gives an empty list.
     */
    private void accountReset() {
        ArrayList<String> list = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                list.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " "
                        + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        mSpAccount.setDropDownListData(list, 0, true);
    }

    /**
     * Merges the code and name columns of the holdings table into one leading name column.
     * Example: fields 1036, 1037, 1060 become 1060 after both removals and 1037, 1060 after the
     * insert. Nothing changes unless both fields are present; with duplicates the last occurrence
     * of each is used.
     */
    private void adjustHeadersAndFields() {
        if (HEADERS_SHOW != null && FIELDS_SHOW != null) {
            int nameIndex = -1;
            int codeIndex = -1;
            // 找出代码(1036)和名称(1037)两列的位置
            for (int i = 0; i < FIELDS_SHOW.length; i++) {
                if (FIELDS_SHOW[i].equals("1036")) {
                    codeIndex = i;
                }
                if (FIELDS_SHOW[i].equals("1037")) {
                    nameIndex = i;
                }
            }
            if (nameIndex != -1 && codeIndex != -1) {
                List<String> headers = new ArrayList<String>();
                for (String header : HEADERS_SHOW) {
                    headers.add(header);
                }
                List<String> fields = new ArrayList<String>();
                for (String field : FIELDS_SHOW) {
                    fields.add(field);
                }
                // The larger index is removed first so the smaller one still points at the same
                // column; removing the smaller one first would shift the other entry left by one
                // and drop the wrong column.
                if (nameIndex > codeIndex) {
                    headers.remove(nameIndex);
                    fields.remove(nameIndex);
                    headers.remove(codeIndex);
                    fields.remove(codeIndex);
                } else {
                    headers.remove(codeIndex);
                    fields.remove(codeIndex);
                    headers.remove(nameIndex);
                    fields.remove(nameIndex);
                }

                // Type 4 under flag 8650 and types 3 or 4 under a TradeFlagHelper check get the
                // combined name-and-code header; every other case shows the name header alone.
                if (type == 4 && DzhConstCustom.getFlag() == 8650 || type == 4 && TradeFlagHelper.isZhongtian8642()
                        || type == 3 && TradeFlagHelper.isZhongtian8642()) {
                    headers.add(0, "名称/代码");
                } else {
                    headers.add(0, "名称");
                }

                fields.add(0, "1037");

                HEADERS_SHOW = headers.toArray(new String[headers.size()]);
                FIELDS_SHOW = fields.toArray(new String[fields.size()]);
            }
        }
    }

    /**
     * Same merge as adjustHeadersAndFields for the lending table, always with the combined
     * name-and-code header.
     */
    private void adjustLendingHeadersAndFields() {
        if (LENDING_HEADERS_SHOW != null && LENDING_FIELDS_SHOW != null) {
            int nameIndex = -1;
            int codeIndex = -1;
            // 找出代码(1036)和名称(1037)两列的位置
            for (int i = 0; i < LENDING_FIELDS_SHOW.length; i++) {
                if (LENDING_FIELDS_SHOW[i].equals("1036")) {
                    codeIndex = i;
                }
                if (LENDING_FIELDS_SHOW[i].equals("1037")) {
                    nameIndex = i;
                }
            }
            if (nameIndex != -1 && codeIndex != -1) {
                List<String> headers = new ArrayList<String>();
                for (String header : LENDING_HEADERS_SHOW) {
                    headers.add(header);
                }
                List<String> fields = new ArrayList<String>();
                for (String field : LENDING_FIELDS_SHOW) {
                    fields.add(field);
                }
                if (nameIndex > codeIndex) {
                    headers.remove(nameIndex);
                    fields.remove(nameIndex);
                    headers.remove(codeIndex);
                    fields.remove(codeIndex);
                } else {
                    headers.remove(codeIndex);
                    fields.remove(codeIndex);
                    headers.remove(nameIndex);
                    fields.remove(nameIndex);
                }

                 headers.add(0, "名称/代码");


                fields.add(0, "1037");

                LENDING_HEADERS_SHOW = headers.toArray(new String[headers.size()]);
                LENDING_FIELDS_SHOW = fields.toArray(new String[fields.size()]);
            }
        }
    }


    /**
     * Day count from the 12254 reply, listed in the confirmation dialog for type 3 under flags
     * 8627 and 8657; empty when unknown or when the start date has passed.
     */
    public String entrustText = "";

    /**
     * Static contract selection shared with the query-screen round trip. The debt-table row click
     * and onActivityResult fill it; alsoAutoState and clearZdhyData empty it, and onResume shows
     * it again on the button and the repay row.
     */
    public static String mAlsoContractNum;//选择的合约编号
    public static String mAlsoSerialNum;//选择的委托序号
    public static String mAlsoAssiNeed;//选择的指定合约是否需要序号

    //记录还款方式状态:
    //-1:自动顺序还款
    //-2:指定合约还款
    private int mAlsoState = -1;

    // 指定合约还款
    private void alsoAssiState() {
        // Switches to designated-contract repayment and shows the contract button with the chosen
        // number or the placeholder. For type 5 the code field stays editable; for other types it
        // is made unfocusable, since type 4 takes its code from a debt-table row. Nothing happens
        // before hasAlsoType has bound the button.
        if(mAlsoGoListBtn != null) {
            mAlsoState = -2;
            mAlsoGoListBtn.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mAlsoContractNum)) {
                mAlsoGoListBtn.setText(mAlsoContractNum);
            } else {
                mAlsoGoListBtn.setText(ZDHY);
            }

            // 选择股票
            if(type == 5) {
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
            if(isLarge) {
                mAlsoGoListBtn.setVisibility(View.GONE);
            }else {
                // The large layout removes the button entirely, while the normal layout hides it
                // but keeps its space.
                mAlsoGoListBtn.setVisibility(View.INVISIBLE);
            }
            // 选择股票
            mTradeStockFuzzyQueryView.setEtFocusable(true);
            mTradeStockFuzzyQueryView.setEtFocusableInTouchMode(true);
            mTradeStockFuzzyQueryView.setEtRequestFocus();

            // Leaving designated mode drops the chosen contract, so later orders send an empty
            // serial, and the repay row falls back to the maximum from the last type-5 reply.
            mAlsoContractNum = "";
            mAlsoSerialNum = "";
            mAlsoAssiNeed = "";

            mTvXh.setText(max_xh_count_in_mqhk == null ? "--" : max_xh_count_in_mqhk);
        }
    }


    /**
     * Quantity unit from the 22028 reply: "手" and "张" change conversions, labels and step sizes,
     * and empty means none. str1990 holds the 1990 values of chosen contracts joined with commas
     * for multi-select orders.
     */
    private String str6203 = "";
    private String str1990 = "";

    /**
     * Index into the market-price id list used by sendCount. The account listener resets it to 0
     * because it rebuilds that list, and the price-mode listener sets it. sendEntrust reads the
     * dropdown's own selected position instead.
     */
    private int mCurPosition = 0;

    /**
     * valuationMode comes from the 3360 reply, and the value "净价" makes isNetPrice true.
     * stockExpansion is the unsigned extension byte of the 2939 reply as a decimal string,
     * compared with fixed codes by the board checks.
     */
    private String valuationMode;
    private String stockExpansion;

    /**
     * Accrued interest per hundred from the 3360 reply. forceChangeEtPriceOnce starts true and
     * reSetPriceAfterStaticData sets it false; nothing sets it back, so the three-decimal reformat
     * in the 2940 handler happens once per fragment instance.
     */
    private String interestPerHundred;
    private boolean forceChangeEtPriceOnce = true;

    /**
     * Maximum repayable amount from the last type-5 repay reply, restored into the repay row when
     * returning to automatic mode.
     */
    private String max_xh_count_in_mqhk;

    /**
     * Set in onCreateView for type 5 under flags 8626 and 8651. It switches the contract list to
     * multiple selection and makes sendEntrust send joined 1990 values instead of a single serial.
     */
    private boolean isMultipleChoice;

    /**
     * Request objects kept so handleResponse can tell replies apart by identity. Each send
     * replaces its field, so a late reply to an older request of the same kind matches no branch
     * and is ignored.
     */
    private TradeNioRequest request_special_holding;
    private TradeNioRequest request_refincing_holding;

    private TradeNioRequest request_holding;

    private TradeNioRequest request_qqcx;

    private TradeNioRequest request_12154;

    /**
     * Amount as price × count. It uses scale dw only for Shanghai new bonds when that business is
     * supported, otherwise 2 places, rounding half up. Non-numeric or empty input makes new
     * BigDecimal throw NumberFormatException.
     */
    private BigDecimal calculateRmb(String price, String count) {
        int scale;
        if (StockHelper.isSHNewBond(stockType, market) && TradeHelper.isSuooprtNewBondBusiness()) {
            scale = this.dw;
        } else {
            scale = 2;
        }
        BigDecimal priceDecimal = new BigDecimal(price);
        BigDecimal countDecimal = new BigDecimal(count);
        // quantity given in lots ("手") counts ten units each
        if (this.str6203 != null && this.str6203.equals("手")) {
            // Example with "手": price="1.5", count="3" gives 1.5 × 3 × 10 = 45.00 at scale 2.
            return priceDecimal.multiply(countDecimal).multiply(new BigDecimal("10")).setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        // Without "手": price "10.005" and count "100" give 1000.500, which becomes 1000.50 at
        // scale 2.
        return priceDecimal.multiply(countDecimal).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Resets the form before a stock picked from the fuzzy list is loaded. Unlike
     * clearOtherDataWithoutCode it keeps sPrice, sAccount, amount, sCode, sDate, mStr6207 and the
     * conversion date and leaves the limit-tips layout alone, so values handed in by the host
     * survive the pick.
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
        // dw -1 and price_zs 0 mark missing static data; the 2940 handler skips its price prefill
        // while realname is empty and dw is -1.
        this.dw = -1;
        this.price_zs = 0;
        // Stops periodic quote refresh until the next trade-side quote reply sets hqgo again. This
        // dereferences the thread directly, so it expects initData to have started one.
        this.mPriceheartThread.hqgo = false;
        this.stockExtendedStatus = 0;
        this.market = null;
        this.stockExpansion = null;
        this.isGetStaticData = false;
        this.mTvZt.setText("--");
        this.mTvDt.setText("--");
        // Placeholder for the available-quantity label: sell wording for types 1, 3 and 5,
        // financing wording for type 2 and buy wording for 0 and 4.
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
        int entrustType = this.type;
        editText.setHint((entrustType == 0 || entrustType == 2 || entrustType == 4) ? "买入价" : "卖出价");
        this.buySellFiveWidget.setEnable(true);
        if (this.minChartController != null) {
            this.minChartController.clearMinChartView();
        }
        this.entrustText = "";
        this.llZrfsCj.setVisibility(View.GONE);
        this.tvCj.setText("");
        this.tvZrfs.setText("");
        this.transferType = 0;
        // Rebuilding the list undoes relabelling done for the previous stock: with margin BJ
        // support and no service-reported type, the 2939 handler may have replaced "股转A" by "京A",
        // and this swaps it back.
        accountReset();
        if (DzhConstCustom.isSupportMarginBJ() && !TradeHelper.isResponseBjsTypeByService()) {
            this.mSpAccount.replaceDataListContent("京A", "股转A");
        }
        resetSjwt();
        clearQjView();
        clearUpperLowerPrice();
    }

    /**
     * Clears the stock while keeping the repay row for type 5, which shows the account-wide
     * repayable figure rather than a per-stock one.
     */
    private void clearDataWithoutCode() {
        if (this.type != 5) {
            this.mTvXh.setText("--");
        }
        clearOtherDataWithoutCode();
    }

    /**
     * Full reset used when the code field empties, a table row is tapped, or the host passes a new
     * code. It also clears the static sCode and sDate, the host's sAccount and sPrice, the 6207
     * override and the conversion date, and restores the normal limit-tips layout.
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
        int entrustType = this.type;
        editText.setHint((entrustType == 0 || entrustType == 2 || entrustType == 4) ? "买入价" : "卖出价");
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
        convertStockStartDate = "--";
    }

    /**
     * For types 0 to 3, brings back the limit-up/down row in place of the interest row and forgets
     * the 3360 bond data; for all six types it also forgets the matched price.
     */
    private void clearQjView() {
        if (isSupportQJ()) {
            mRlZdt.setVisibility(View.VISIBLE);
            mRlYjlx.setVisibility(View.GONE);
            valuationMode = "";
            interestPerHundred = "";
        }
        if (isSupportGetPriceZxFrom3360()) {
            matchPrice = "";
        }
    }

    /**
     * For types 0, 1 and 2, hides the upper/lower price row, forgets the trading status from 3344
     * and blanks both bounds, so showUpperLowerPrice starts again from the limit row.
     */
    private void clearUpperLowerPrice() {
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

    /**
     * Binds one of two parallel view sets by isLarge. Only the large set binds the five-level and
     * minute-chart tabs, their frames and the clear button, and there buySellFiveWidget and
     * minChartTreadPrice are created in code and later added to frames. The normal set takes
     * buySellFiveWidget from the layout and binds mContent1; each use of large-only views is
     * guarded by isLarge or reached only from large-only listeners.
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
        // Notice rows depend on flag and type: the term hint for type 3 under 8657, and the tip
        // text for types 3 and 5 under a TradeFlagHelper check, with different text per type.
        if (DzhConstCustom.getFlag() == 8657 && type == 3) {
            ll_qydqtip.setVisibility(View.VISIBLE);
        }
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

        // The views below exist in both layouts and are bound the same way.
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
     * Adds 0.00009 and truncates to four places, which lifts a fifth decimal of 1 or more to the
     * next 0.0001. Examples: "1.23451" becomes 1.2346 and "1.2345" stays 1.2345; applying it again
     * to 1.2346 leaves 1.2346, so repeated calls from updateQjView are stable.
     */
    private String formatInterestPerHundred(){
        return Functions.add("0.00009",interestPerHundred).setScale(4, RoundingMode.DOWN).toString();
    }

    public static String setStr6207(MarginGeneralEntrust marginGeneralEntrust, String b) {
        marginGeneralEntrust.mStr6207 = b;
        return b;
    }

    public static TextView getTvXx(MarginGeneralEntrust marginGeneralEntrust) {
        return marginGeneralEntrust.mTvXx;
    }

    /**
     * Full-price text as last written by updateQjView.
     */
    private String getFullPrice() {
        return mTvQj.getText().toString();
    }

    /**
     * Created on first use and attached to this view; onPause forwards to it only after it exists.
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
     * Turns on the repayment-mode controls. initData calls it only for types 4 and 5 under its
     * flag rules; it sets supportDesignatedContract so the confirmation dialog lists the mode and
     * contract.
     */
    private void hasAlsoType() {
        supportDesignatedContract = true;
        mFirstInitAlso = true;
        mAlsoLinear.setVisibility(View.VISIBLE);

        String[] alsoContact = null;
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
            public void onItemChange(String value, int index) {
                // A mode change discards the typed code and the contract selection before
                // switching, so an order cannot combine a stock from one mode with a contract from
                // the other.
                clearAllData();
                clearZdhyData();

                switch (index) {
                    case 0: //自动顺序还款
                        alsoAutoStateOf(MarginGeneralEntrust.this);
                        break;
                    case 1: //指定合约
                        accessAlsoAssiState(MarginGeneralEntrust.this);
                        break;
                    default:
                        break;
                }

                if (isFirstInitAlso(MarginGeneralEntrust.this)) {
                    setFirstInitAlso(MarginGeneralEntrust.this, false);
                }
            }
        });
        mAlsoTypeSpinner.setDropDownListData(typeArray, 0, true);
        mAlsoTypeSpinner.setEditable(false);

        mAlsoGoListBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens MarginQueryActivity with a bundle chosen by type; the screen returns
                // through onActivityResult with result code 1. Type 5 asks for debt rows, using id
                // 12892 and CHOICE_TYPE for multiple selection, and type 4 asks for owed-security
                // rows with id 12370.
                Bundle bundle = new Bundle();
                if (getTypeOf(MarginGeneralEntrust.this) == 5) {
                    //清空原先选中的还款数据
                    MarginDirectEntrust.chooseDataList = null;
                    setNeedRepayOf(MarginGeneralEntrust.this, "");
                    int markName = 4;
                    String nameName = "欠款查询";
                    if (isMultipleChoiceOf(MarginGeneralEntrust.this)) {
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
                    bundle.putInt("id_Mark", 12370);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", "欠券查询");
                    bundle.putInt("hk_type", 1);
                }
                bundle.putBoolean("special_flag", isSpecialFlag(MarginGeneralEntrust.this));
                Intent intent = new Intent(getActivity(), MarginQueryActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

            // Keeps the spinner in step with mAlsoState when initData runs again after a
            // configuration change.
            if (mAlsoState == -2) {
                mAlsoTypeSpinner.setCurrentPositon(1);
            }else if(mAlsoState == -1){
                mAlsoTypeSpinner.setCurrentPositon(0);
            }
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

    /**
     * Builds presenter, tables and styles for the current type and starts the poller. It runs from
     * onCreateView and again from onConfigurationChanged, so its steps are written to repeat: the
     * thread starts only when stopped, and the form is cleared only when no stock is held.
     */
    private void initData() {
        // A new presenter is created on every call, so replies after a rerun arrive through the
        // new instance.
        presenter = new MarginCommonEntrustPresenter();
        presenter.attachView(this);

        if (type == 3 && special_flag) {
            // Entry 0 of the JSON dictionary is the field list and entry 1 the headers; when the
            // dictionary is missing, the defaults declared on the fields stay in place.
            List<String[]> mlJsonDictionary = JsonAWalkingDictionary.getInstance().getJsonDictionary("22017");
            if (mlJsonDictionary != null) {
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
            // These renames write positions 1, 2 and 6, so they need a header array of at least
            // seven entries.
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
        // Each summary title pairs two neighbouring headers, so only an eight-column layout is
        // shown in the summary row.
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
            // Integer arithmetic: a 1080-pixel screen gives 1080 / 7 = 154, times 4 = 616 pixels
            // for the form column.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth() / 7 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            mContent1.setLayoutParams(params);
        }

        // 刷新数据
        // A new thread object is built and started only when the stop flag was set, so a running
        // thread is kept. The flag is cleared first so the check in the loop lets it run.
        if (isStopPriceTask) {
            isStopPriceTask = false; // 任务线程初始化成功
            mPriceheartThread = new PriceheartThread();
            mPriceheartThread.start();
        }

        // Also run on rotation: an order being entered (its stock found) is kept, so only a form
        // without a stock is cleared and its account reset.
        if (mCode == null) {
            clearDataWithoutCode();
            clearZdhyData();
        }

        if (type == 0 || type == 1) {
            // A code, account, price and amount handed over by the host activity are taken once
            // and cleared on the activity, so reopening the fragment does not apply them again;
            // the table replies later feed sCode into the code field.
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

        // Types 4 and 5 replace the limit row with the repayable row, except that flag 8661 hides
        // it for type 4.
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
                    // setAlsoAssiNeedBackOf both see the new choice.
                    MarginGeneralEntrust.setRepaymentIndex(MarginGeneralEntrust.this, position);
                    if(MarginGeneralEntrust.isAlsoAutoStateOf(MarginGeneralEntrust.this)) {
                        MarginGeneralEntrust.this.sendXhCount();
                    } else {
                        MarginGeneralEntrust.setAlsoAssiNeedBackOf(MarginGeneralEntrust.this, position);
                    }
                }
            });
        }

        mSpAccount.setEditable(false);
        if (mCode == null) {
            accountReset();
        }

        buySellFiveWidget.setBuySellType(type);
        // Buy types get red assets and sell types blue; the normal layout also restyles the framed
        // inputs and contract button, which the large layout leaves as they are.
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
            if (isAdded())
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            mLlDt.setBackgroundResource(R.drawable.xc_buy);
            mLlZt.setBackgroundResource(R.drawable.xc_buy);

        } else {
            mEtPrice.setHint("卖出价");
            mEtCount.setHint("卖出量");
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

        if (DzhConstCustom.getFlag() == 8661){
            isMarketOnlyMarketServer = true;
        }

        //表格初始化
        if (type == 4 || (type == 3 && special_flag)){
            // Type 4 and special type 3 use the old TableLayoutGroup, whose row clicks read the
            // DataHolder stored by refreshDataHolder; the other types use the capital RecyclerView
            // backed by the three vectors.
            mLlTable.setVisibility(View.GONE);
            mOldTable.setVisibility(View.VISIBLE);
            String[][] headersAndFields = null;
            if (type == 4) {
                headersAndFields = (DzhConstCustom.getFlag()==8650 || special_flag)?AWalkingDictionary.getHeadersAndFields("12371") : AWalkingDictionary.getHeadersAndFields("12029");
            } else if (type == 3 && special_flag) {
                if (mIsRefinancing) {
                    headersAndFields = TradeFlagHelper.isZhongtian8642() ? AWalkingDictionary.getHeadersAndFields("22249") : AWalkingDictionary.getHeadersAndFields("22055");
                } else {
                    headersAndFields = AWalkingDictionary.getHeadersAndFields("22017");
                }
            }
            if (headersAndFields != null) {
                // The order here is the reverse of the JSON dictionary: headersAndFields[0] holds
                // the headers and headersAndFields[1] the fields. If headersAndFields is null, the
                // arrays loaded at the top of this method stay in place.
                HEADERS_SHOW = headersAndFields[0];
                FIELDS_SHOW = headersAndFields[1];
            }

            //  根据哪个商家进行表格修改
            if (type != 4 || (type == 4 && DzhConstCustom.getFlag()==8650) || (type == 4 && DzhConstCustom.getFlag()==8642)) {
                // The name-and-code merge runs for every type except 4, and for type 4 only under
                // flags 8650 and 8642.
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
                    // Positions outside the current model are ignored, and a previously loaded
                    // stock is cleared before the row's stock is applied.
                    if (position < 0 || position >= MarginGeneralEntrust.accessOldTable(MarginGeneralEntrust.this).getDataModel().size()) {
                        return;
                    }
                    if (MarginGeneralEntrust.this.mCode != null) {
                        MarginGeneralEntrust.accessClearDataWithoutCode(MarginGeneralEntrust.this);
                    }
                    if (MarginGeneralEntrust.getTypeOf(MarginGeneralEntrust.this) == 4){
                        // For type 4 the row fills the static contract fields, preferring 1463 and
                        // falling back to 1469 for the amount due, stores 6207, and writes the
                        // row's code into the code view.
                        Hashtable<String, String> data = MarginGeneralEntrust.this.getmTradeData(position);
                        mAlsoContractNum = Functions.nonNull(data.get("1911"));
                        mAlsoSerialNum = Functions.nonNull(data.get("1221"));
                        mAlsoAssiNeed = Functions.nonNull(data.get("1463"));
                        MarginGeneralEntrust.setStr6207(MarginGeneralEntrust.this, Functions.nonNull(data.get("6207")));
                        if (TextUtils.isEmpty(mAlsoAssiNeed)) {
                            mAlsoAssiNeed = Functions.nonNull(data.get("1469"));
                        }
                        String mCode = Functions.nonNull(data.get("1036"));
                        if (MarginGeneralEntrust.checkAlsoAssiState(MarginGeneralEntrust.this)){
                            MarginGeneralEntrust.getAlsoContractView(MarginGeneralEntrust.this).setText("合约号:" + mAlsoContractNum);
                            MarginGeneralEntrust.getAlsoAssiView(MarginGeneralEntrust.this).setText(mAlsoAssiNeed);
                        }
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setStockCode(mCode);
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setEtSelection(mCode.length());
                    }else{
                        // For type 1 the value of the 1019 column goes through setRowPrice, which
                        // stores it in sAccount, so the account for the row wins over the quote
                        // reply's account scan.
                        if (MarginGeneralEntrust.getTypeOf(MarginGeneralEntrust.this) == 1) {
                            for (int i = 0; i < MarginGeneralEntrust.getFieldsShow(MarginGeneralEntrust.this).length; i++) {
                                if (MarginGeneralEntrust.getFieldsShow(MarginGeneralEntrust.this)[i].equals("1019")) {
                                    MarginGeneralEntrust.setRowPrice(MarginGeneralEntrust.this, rowData.rowData[i]);
                                }
                            }
                        }
                        // 点击股票时，先记录股票代码
                        String code = rowData.stockCode;
                        if (code == null) {
                            return;
                        }
                        // 点击股票时，清除分时线
                        if (MarginGeneralEntrust.getMinChartController(MarginGeneralEntrust.this) != null) {
                            MarginGeneralEntrust.getMinChartController(MarginGeneralEntrust.this).clearMinChartView();
                        }
                        // holdClick is skipped in market-only mode, matching the capital-list tap
                        // in onDataItemClick.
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
            mDataColor = new Vector<>();
            mDataShow = new Vector<>();
            mData = new Vector<>();
            // 初始化适配器
            capitalAdapter = new CapitalAdapter(getActivity());
            capitalAdapter.refreshData(mDataShow,mDataColor);
            rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvCapital.setAdapter(capitalAdapter);
            // Row taps go to onDataItemClick, which reads the hidden columns of mData at the
            // tapped position.
            capitalAdapter.setOnItemClickListener((parent, view, position, id) -> onDataItemClick(parent, view, position, id));
            mImgNothing.setVisibility(View.GONE);
        }

        mAlsoLinear.setVisibility(View.GONE);

        //还款情况判定
        if (DzhConstCustom.getFlag() != 8602 && DzhConstCustom.getFlag() != 8654) {
            // Repayment modes are offered only for types 4 and 5 and not under flags 8602 or 8654.
            // With margin flag 10 or 30 they are offered unless the type is 4 under 8621 or the
            // flag is 8613; otherwise only the listed flags get them, 8626 and 8651 for type 5
            // alone.
            if ((type == 5 || type == 4)){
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
            // In the large layout the five-level and minute-chart tabs are shown and the
            // self-selected tab is hidden for types 1, 3, 4 and 5. The normal layout hides the
            // whole tab bar for those types, except type 3 under 8650, whose second tab becomes
            // the lending list.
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
            if (type == 3 && DzhConstCustom.getFlag() == 8650){
                lTab.setVisibility(View.VISIBLE);
                tvSelf.setText("融券头寸");
            }
        }

        // 初始化
        showDefaultTab();
    }

    /**
     * Both keyboards attach to the root view. codeKeyboard starts on the code field and is moved
     * to the price field by the price field's touch and focus handlers, so one digit keyboard
     * serves both fields.
     */
    private void initKeyboard() {
        mKeyboard = new KeyboardQuantityUtil(mRootView, getActivity(), mEtCount, scrollView);
        EditText et = mTradeStockFuzzyQueryView.getmEtCode();
        setInputType(et);
        codeKeyboard = new KeyboardUtil(mRootView, getActivity(), et);
    }

    /**
     * Market mode is read from the visibility of the market-price dropdown, so any code that shows
     * or hides mSpWtfs also switches the mode seen by count, entrust and dialog logic.
     */
    private boolean isMarketOrder() {//市价
        return mSpWtfs.getVisibility() == View.VISIBLE;
    }

    /**
     * Needs two config switches; it tests market, falling back to account_type before the
     * trade-side quote reply has set market.
     */
    private boolean isThreeTrade() {//是否是三板市场证券
        if (DzhConstCustom.isSupportMarginBJ() && DzhConstCustom.isSupportThreeTradeConvenient()) {
            String tempValue = market == null ? account_type : market;
            return StockHelper.isThreeMarketStockByAccountType(tempValue);
        } else {
            return false;
        }
    }

    private boolean isNetPrice() {
        return TextUtils.equals(valuationMode, "净价");

    }

    /**
     * Full-price handling applies to types 0 to 3, and the 3360 price lookup to all six types.
     */
    private boolean isSupportQJ() {
        return type == 0 || type == 1 || type == 2 || type == 3;
    }

    private boolean isSupportGetPriceZxFrom3360(){
        return type == 0 || type == 1 || type == 2 || type == 3 || type==4 || type==5;
    }

    /**
     * True only for types 0 to 3 when the 3360 reply marked the bond as quoted net; then the full
     * price, net plus accrued interest, is shown and previews use limitOrderPrice.
     */
    private boolean isGetQjFrom3360() {//从3360获取全价
        return isSupportQJ() && isNetPrice();
    }

    /**
     * Validates in a fixed order and shows the first failing toast: protection price for market
     * orders, then code, price and count, account, count, and contract choice. Flag 8639 type 5
     * with a zero repay amount asks for confirmation before the order dialog opens.
     */
    private void isConfirm() {
        if (isShanghaiMainBoard() || isTechnology()) {
            if (mIsSupportMarketPriceTrade && isMarketOrder() && mEtPrice.getText().length() == 0) {
                showToast1(6);
                return;
            }
        } else {
            if (isThreeTrade() && mIsSupportMarketPriceTrade && isMarketOrder() && mEtPrice.getText().length() == 0) {
                showToast1(6);
                return;
            }
        }
        // These checks run only while the price field is enabled; with it disabled in market mode,
        // a missing code is caught by the next check instead.
        if (mEtPrice.isEnabled()) {
            if (mCode == null || mEtPrice.getText().toString().length() == 0 ||
                    (mEtPrice.getText().toString().equals(".")) ||
                    mEtCount.getText().toString().length() == 0) {
                showToast1(0);
                return;
            }
        }
        if (mCode == null) {
            showToast1(1);
            return;
        }
        if (account == null) {
            showToast1(2);
            return;
        }
        if (mEtCount.getText().length() == 0) {
            showToast1(4);
            return;
        }else if(isAlsoAssiState() && mAlsoGoListBtn.getText().toString().equals("选择合约编号")){
            showToast1(5);
            return;
        }
        if (DzhConstCustom.getFlag() == 8639 && type == 5) {
            // Three spellings of zero are compared because the repay amount is server text whose
            // decimals vary.
            if ((mTvXh.getText().toString().equals("0.00"))
                    || (mTvXh.getText().toString().equals("0"))
                    || (mTvXh.getText().toString().equals("0.000"))) {
                BaseDialog mBaseDialog = new BaseDialog();
                mBaseDialog.setTitle(getResources().getString(R.string.warn));
                mBaseDialog.setContent("该客户没有融资负债和现金负债！无需进行卖券还款！\n是否继续？");
                mBaseDialog.setCancel(getResources().getString(R.string.cancel), null);
                mBaseDialog.setConfirm(getResources().getString(R.string.confirm), () -> onNoDebtDialogConfirm(mBaseDialog));
                mBaseDialog.show(getActivity());
                return;
            }
        }
        showDialogModel();
    }

    /**
     * The grouping makes either the BJ code prefix or bit 28 enough, but only for stock type 1.
     */
    private boolean isBJStock() {
        return (!TextUtils.isEmpty(realcode) && realcode.startsWith("BJ") ||
                (((stockExtendedStatus >> 28) & 0x01) > 0)) && stockType == 1;
    }

    private boolean isTechnology() {
        return "22".equals(market) || "132".equals(stockExpansion);
    }

    private boolean isTechnologyKzz() {
        return DzhConstCustom.isSupportKcbkzzTip() && Functions.nonNull(str6001_from_22028).equals("3");
    }

    private boolean isShanghaiMainBoard() {//是沪市主板标的
        return TradeHelper.isMarketMainboardTransformation() && TextUtils.equals("SH", mMarketCode);
    }

    private boolean isAlsoAutoState() {//自动模式
        return mAlsoState == -1;
    }

    private boolean isAlsoAssiState() {//指定模式
        return mAlsoState == -2;
    }

    // 支持新债规则买入
    private boolean isSupportNewBondRuleBuy() {
        return type == 0 || type == 2|| type==4;
    }

    private boolean isSupportConvertBondRule() {//是否支持可转债规则
        return (type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 5)
                && DzhConstCustom.isSupportConvertibleBondNewRule();
    }

    // 支持新债规则卖出
    private boolean isSupportNewBondRuleSell() {
        return type == 1 || type == 3|| type==5;
    }

    // 支持新债规则
    private boolean isSupportNewBondRule() {
        return isSupportNewBondRuleBuy() || isSupportNewBondRuleSell();
    }

    /**
     * The first argument is a stock type; callers pass stockType, not the trade type field of the
     * same name.
     */
    private boolean isGetPriceZxFrom3360(int type, String code) {
        return TradeHelper.isSuooprtNewBondBusiness() && isSupportGetPriceZxFrom3360()  && StockHelper.isSZNewBond(type, code);
    }

    // 是否沪A国债
    private boolean isSHRateBonds() {
        return TextUtils.equals(str6843_from_22028, "1");
    }

    public static TextView getAlsoAssiView(MarginGeneralEntrust entrust){
        return entrust.mTvXh;
    }

    public static boolean isSpecialFlag(MarginGeneralEntrust entrust){
        return entrust.special_flag;
    }

    public static TradeStockFuzzyQueryView getStockQueryView(MarginGeneralEntrust entrust){
        return entrust.mTradeStockFuzzyQueryView;
    }

    public static boolean isBJStockOf(MarginGeneralEntrust entrust){
        return entrust.isBJStock();
    }
    public static String[] getFieldsShow(MarginGeneralEntrust entrust){
        return entrust.FIELDS_SHOW;
    }

    public static boolean isThreeTradeOf(MarginGeneralEntrust entrust){
        return entrust.isThreeTrade();
    }

    /**
     * Handles a capital-list tap. Codes that are null or not six characters are ignored. The
     * market prefix comes from column 3 and, for type 1, the account from column 2, and then the
     * code and the shown name go into the fuzzy view.
     */
    private void onDataItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code = mData.get(position)[0];
        if (code == null || code.length() != 6) {
            return;
        }
        clearDataWithoutCode();
        mMarketCode = TradeHelper.getMarketCode(Functions.parseInt(mData.get(position)[3]));
        if (type == 1) {// 卖出
            sAccount = mData.get(position)[2];
        }
        if (!isMarketOnlyMarketServer) {
            mTradeStockFuzzyQueryView.holdClick();
        }
        mTradeStockFuzzyQueryView.setStockCode(code);
        mTradeStockFuzzyQueryView.setHoldingStockName(Functions.nonNull(mDataShow.get(position)[0]));
        mTradeStockFuzzyQueryView.setEtSelection(code.length());

    }

    private void onNoDebtDialogConfirm(BaseDialog dialog) {
        dialog.dismiss();
        showDialogModel();
    }

    /**
     * Shows the digit keyboard on the price field and returns false so the EditText still handles
     * the touch itself.
     */
    private boolean onEditPriceTouch(View v, MotionEvent event) {
        if (codeKeyboard != null) {
            codeKeyboard.showKeyboard();
            codeKeyboard.setEditText(mEtPrice);
        }
        mEtPrice.requestFocus();

        return false;
    }

    private void onEditPriceFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (codeKeyboard != null) {
                codeKeyboard.setEditText(mEtPrice);
            }
            if (DzhConstCustom.isSupportSercrityPolicy()) {
                SecurityPolicyManager.getInstance().
                        editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        } else {
            if (DzhConstCustom.isSupportSercrityPolicy()) {
                SecurityPolicyManager.getInstance().
                        editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.
                                ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        }
    }

    /**
     * Five-level taps carry the price TextView as the view tag; a "--" price is ignored.
     */
    private void onPriceTagClick(View tView) {
        TextView tv = (TextView) tView.getTag();
        if (!"--".equals(tv.getText())) {
            mEtPrice.setText(tv.getText().toString());
        }
    }

    /**
     * Toggles between limit ("限") and market ("市"). Market mode needs a code in the field. SH
     * main-board, isTechnology and isThreeTrade stocks keep a protection-price field via
     * setMarketPrice; others hide the price row, show the market-price dropdown, disable the price
     * controls and, for buy types, drop the stale count and re-query only when market-price
     * counting is supported.
     */
    private void onTradeTypeClick(View v) {
        if ("限".equals(btnTradeType.getText().toString())) {// 切换为市价
            if (!TextUtils.isEmpty(mTradeStockFuzzyQueryView.getmEtCode().getText().toString())) {
                btnTradeType.setText("市");
                if (isShanghaiMainBoard() || isTechnology() || isThreeTrade()) {
                    setMarketPrice();
                } else {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    rlPrice.setVisibility(View.GONE);
                    mSpWtfs.setVisibility(View.VISIBLE);
                    if (type == 0 || type == 2 || type == 4) {// 买入 融资买入
                        ava_num = null;
                        mKeyboard.setAvailableNumber(0);
                        if (DzhConstCustom.isSupportMarketPriceGetCount()) {
                            priceChangeClearAvaNum();
                            sendCount();
                        } else {
                            mTvAvaNum.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mTvAvaNum.setVisibility(View.VISIBLE);
                    }
                    mLlDt.setEnabled(false);
                    mLlZt.setEnabled(false);
                    buySellFiveWidget.setEnable(false);
                    mEtPrice.setEnabled(false);
                }
                mTvToRmb.setVisibility(View.INVISIBLE);
            }
        } else {
            // Back to limit: restore the price controls, reset the count label by type, and either
            // restore the saved limit price or clear it and ask for a count. Under flag 8647 that
            // request waits until a first price has been set.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            btnTradeType.setText("限");
            mEtPrice.setHint(type == 0 || type == 2 || type == 4 ? "买入价" : "卖出价");
            rlPrice.setVisibility(View.VISIBLE);
            mSpWtfs.setVisibility(View.GONE);
            mTvAvaNum.setVisibility(View.VISIBLE);
            mTvToRmb.setVisibility(View.VISIBLE);
            mLlDt.setEnabled(true);
            mLlZt.setEnabled(true);
            mEtPrice.setEnabled(true);
            buySellFiveWidget.setEnable(true);
            if (type == 1) {//卖

            } else if (type == 3 || type == 5) {//卖
                mTvAvaNum.setText("可卖--股");
            } else if (type == 2) {
                priceChangeClearAvaNum();
            }  else {
                priceChangeClearAvaNum();
            }
            if (TextUtils.isEmpty(limitOrderPrice)) {
                mEtPrice.setText("");
                if (DzhConstCustom.getFlag() != 8647) {
                    sendCount();
                } else {
                    if (!isFirst) {
                        sendCount();
                    }
                }
            } else {
                mEtPrice.setText(limitOrderPrice);
            }
        }
        showUpperLowerPrice();
    }

    /**
     * Forgets the count so the fraction buttons and the dialog do not use a figure computed for
     * another price or mode.
     */
    private void priceChangeClearAvaNum() {
        ava_num = null;
        if (type == 3 || type == 5) {
            mTvAvaNum.setText("可卖--股");
        } else if (type == 2) {
            mTvAvaNum.setText("可融  股");
        } else {
            mTvAvaNum.setText("可买  股");
        }
        mKeyboard.setAvailableNumber(0);
    }

    /**
     * Self-selected codes carry a two-character market prefix, split off here into mMarketCode
     * before the code is applied.
     */
    private void onSelfItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelfStock stock = mSelfStockAdapter.getSelfStock(position);
        clearDataWithoutCode();
        String code = Functions.getRealCode(stock.code);
        mMarketCode = stock.code.substring(0, 2);
        if (code != null) {
            if (minChartController != null) {
                minChartController.clearMinChartView();
            }
            if (!isMarketOnlyMarketServer) {
                mTradeStockFuzzyQueryView.holdClick();
            }
            mTradeStockFuzzyQueryView.setStockCode(code);
            mTradeStockFuzzyQueryView.setStockName(stock.name);
        }
    }

    /**
     * The four fraction handlers share one rule: a null count clears the field, zero leaves it,
     * and otherwise the keyboard's current strategy computes the share, so the lot rules chosen
     * per stock apply.
     */
    private void onFullCountClick(View v) {
        if (ava_num == null) {
            mEtCount.setText("");
            return;
        }
        int count = Util.getSafeInteger(ava_num);
        if (count == 0) {
            return;
        }
        mEtCount.setText(mKeyboard.getCurComputingStrategy().full(count) + "");
        Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
    }

    private void onHalfCountClick(View v) {
        if (ava_num == null) {
            mEtCount.setText("");
            return;
        }
        int count = Util.getSafeInteger(ava_num);
        if (count == 0) {
            return;
        }
        mEtCount.setText(mKeyboard.getCurComputingStrategy().half(count) + "");
        Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
    }

    private void onOneThirdCountClick(View v) {
        if (ava_num == null) {
            mEtCount.setText("");
            return;
        }
        int count = Util.getSafeInteger(ava_num);
        if (count == 0) {
            return;
        }
        mEtCount.setText(mKeyboard.getCurComputingStrategy().oneThird(count) + "");
        Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
    }

    private void onOneQuarterCountClick(View v) {
        if (ava_num == null) {
            mEtCount.setText("");
            return;
        }
        int count = Util.getSafeInteger(ava_num);
        if (count == 0) {
            return;
        }
        mEtCount.setText(mKeyboard.getCurComputingStrategy().oneQuarter(count) + "");
        Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
    }

    private void onStockVoLoaded(boolean success, StockVo vo) {
        minChartTreadPrice.setStockVo(vo);
    }

    /**
     * Posts to the UI thread so it can be called from network callbacks, and shows the prompt only
     * while the activity reports an enabled state.
     */
    private void prmptExecption(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (((BaseActivity) getActivity()).isStateEnable()) {
                    promptTrade(message);
                }
            }
        });
    }

    /**
     * Despite its name it stores the value in sAccount; both row-tap handlers pass the value of
     * the 1019 column.
     */
    public static String setRowPrice(MarginGeneralEntrust entrust, String sAccount) {
        entrust.sAccount = sAccount;
        return sAccount;
    }

    public static int getTransferType(MarginGeneralEntrust entrust){
        return entrust.transferType;
    }

    public static TradeMinChartController getMinChartController(MarginGeneralEntrust entrust) {
        return entrust.minChartController;
    }

    public static TextView getTvRqmc(MarginGeneralEntrust entrust){
        return entrust.tvRqmc;
    }

    public static boolean isFirstInitAlso(MarginGeneralEntrust entrust){
        return entrust.mFirstInitAlso;
    }

    public static boolean isTechnologyKzzOf(MarginGeneralEntrust entrust){
        return entrust.isTechnologyKzz();
    }

    public static boolean isHoldingMode(MarginGeneralEntrust entrust){
        return entrust.isMarketOnlyMarketServer;
    }

    public static boolean isSHRateBondsOf(MarginGeneralEntrust entrust) {
        return  entrust.isSHRateBonds();
    }

    public static boolean setFirstInitAlso(MarginGeneralEntrust entrust, boolean is) {
        entrust.mFirstInitAlso = is;
        return is;
    }

    public static String getStr6842(MarginGeneralEntrust entrust){
        return entrust.str6842_from_22028;
    }

    public static TradeMinChartTreadPrice getMinChartTreadPrice(MarginGeneralEntrust entrust) {
        return entrust.minChartTreadPrice;
    }

    public static CapitalAdapter getCapitalAdapter(MarginGeneralEntrust entrust){
        return entrust.capitalAdapter;
    }

    /**
     * For SZ new bonds and debt-repo stocks with the new-bond business on, rewrites limit-up,
     * limit-down and price at three decimals, skipping empty, "--" or zero values. The flag is
     * cleared either way, so the 2940 handler calls this once.
     */
    private void reSetPriceAfterStaticData(){ // 深市新债及回购价格保留三位小数
        if (StockHelper.isSZNewBond(stockType, market) || StockHelper.isSZDebtRepoStock(stockType, market)) {
            if (TradeHelper.isSuooprtNewBondBusiness()) {
                String text = mTvZt.getText().toString();
                if (!TextUtils.isEmpty(text) && !"--".equals(text) && Functions.parseFloat(text) != 0) {
                    mTvZt.setText(Functions.keepDataDec(text, 3));
                }

                text = mTvDt.getText().toString();
                if (!TextUtils.isEmpty(text) && !"--".equals(text) && Functions.parseFloat(text) != 0) {
                    mTvDt.setText(Functions.keepDataDec(text, 3));
                }

                text = mEtPrice.getText().toString();
                if (!TextUtils.isEmpty(text) && Functions.parseFloat(text) != 0) {
                    mEtPrice.setText(Functions.keepDataDec(text, 3));
                }
            }
        }
        forceChangeEtPriceOnce = false;
    }

    /**
     * 注册点击事件监听
     */
    private void registerListener() {
        MyOnClickListener listener = new MyOnClickListener();
        /******************************** 公共监听 **********************************/
        tvQydq.setOnClickListener(listener);
        mLlRqmcTips.setOnClickListener(listener);
        mBtnEntrust.setOnClickListener(listener);
        mImgPriceUp.setOnClickListener(listener);
        mImgPriceDown.setOnClickListener(listener);
        ivNumUp.setOnClickListener(listener);
        ivNumDown.setOnClickListener(listener);

        llCapital.setOnClickListener(listener);
        llSelf.setOnClickListener(listener);

        if (isLarge) {
            llBuySell.setOnClickListener(listener);
            llMinChart.setOnClickListener(listener);
            btnClear.setOnClickListener(listener);
        }
        mLlDt.setOnClickListener(listener);
        mLlZt.setOnClickListener(listener);
        mLlUlpXX.setOnClickListener(listener);
        mLlUlpSX.setOnClickListener(listener);
        iv_trade_help.setOnClickListener(listener);

        // 五档选择监听
        buySellFiveWidget.setClickListener(view -> onPriceTagClick(view));
        // 代码输入事件监听
        mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        // 可交易品种选择监听
        btnTradeType.setOnClickListener(view -> onTradeTypeClick(view));
        // 全部点击
        btnAll.setOnClickListener(view -> onFullCountClick(view));
        // 50%点击
        btnHalf.setOnClickListener(view -> onHalfCountClick(view));
        btnThree.setOnClickListener(view -> onOneThirdCountClick(view));
        btnFour.setOnClickListener(view -> onOneQuarterCountClick(view));
        // 帐号部分选中改变
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int position) {
                if (value == null) {
                    return;
                }
                // STOCK_ACCOUNTS is indexed by the dropdown position, which lines up because
                // accountReset builds the list in array order.
                MarginGeneralEntrust.setAccountType(MarginGeneralEntrust.this, TradeHelper.STOCK_ACCOUNTS[position][0]);
                MarginGeneralEntrust.setAccountOf(MarginGeneralEntrust.this, TradeHelper.STOCK_ACCOUNTS[position][1]);
                // 市价委托方式跟帐户类型和市场有关
                if (!MarginGeneralEntrust.isSupportMarketPriceTradeOf(MarginGeneralEntrust.this)) {
                    return;
                }
                // The market-price names depend on account type and market, so the dropdown is
                // rebuilt and the index reset to keep sendCount inside the new list.
                String[] msgs = TradeHelper.getMarketPriceNamesExceptXianForAccountType(
                        MarginGeneralEntrust.getAccountType(MarginGeneralEntrust.this),
                        MarginGeneralEntrust.getMarketOf(MarginGeneralEntrust.this));
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < msgs.length; i++) {
                    list.add(msgs[i]);
                }
                MarginGeneralEntrust.getSpWtfsOf(MarginGeneralEntrust.this).setDropDownListData(list, 0, false);
                // 重置当前委托方式
                MarginGeneralEntrust.setCurPositionOf(MarginGeneralEntrust.this, 0);
            }
        });
        mSpWtfs.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int position) {
                // The position is stored before the null check. The condition below reduces to
                // types 0, 2 and 4 with market-price counting supported, and those re-query the
                // count for the new price mode.
                MarginGeneralEntrust.setCurPositionOf(MarginGeneralEntrust.this, position);
                if (value == null) {
                    return;
                }
                // 部分交易类型下切换委托方式后需要重新获取可委托数量
                if (MarginGeneralEntrust.getTypeOf(MarginGeneralEntrust.this) != 3 &&
                        MarginGeneralEntrust.getTypeOf(MarginGeneralEntrust.this) != 5 &&
                        MarginGeneralEntrust.getTypeOf(MarginGeneralEntrust.this) != 1 &&
                        (MarginGeneralEntrust.getTypeOf(MarginGeneralEntrust.this) == 0
                                || MarginGeneralEntrust.getTypeOf(MarginGeneralEntrust.this) == 2
                                || MarginGeneralEntrust.getTypeOf(MarginGeneralEntrust.this) == 4) &&
                        DzhConstCustom.isSupportMarketPriceGetCount()) {
                    MarginGeneralEntrust.priceChangeClearAvaNumOf(MarginGeneralEntrust.this);
                    sendCount();
                }
            }
        });
        setInputType(mTradeStockFuzzyQueryView.getmEtCode());
        // Touching the code field hides the minute chart, moves the digit keyboard to the code
        // field and returns false so default touch handling still runs.
        mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != getMinChartController(MarginGeneralEntrust.this)) {
                    getMinChartController(MarginGeneralEntrust.this).smoothHide();
                }
                if (getCodeKeyboardOf(MarginGeneralEntrust.this) != null) {
                    getCodeKeyboardOf(MarginGeneralEntrust.this).showKeyboard();
                    getCodeKeyboardOf(MarginGeneralEntrust.this).setEditText(getStockQueryView(MarginGeneralEntrust.this).getmEtCode());
                }
                getStockQueryView(MarginGeneralEntrust.this).getmEtCode().requestFocus();
                return false;
            }
        });
        mTradeStockFuzzyQueryView.getmEtCode().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getCodeKeyboardOf(MarginGeneralEntrust.this) != null) {
                        getCodeKeyboardOf(MarginGeneralEntrust.this).setEditText(getStockQueryView(MarginGeneralEntrust.this).getmEtCode());
                    }
                    if (null != getMinChartController(MarginGeneralEntrust.this)) {
                        getMinChartController(MarginGeneralEntrust.this).smoothHide();
                    }
                    // 安全控件
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                } else {
                    // 安全控件
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                }
            }
        });
        setInputType(mEtPrice);
        mEtPrice.setOnTouchListener((v, event) -> onEditPriceTouch(v, event));
        mEtPrice.setOnFocusChangeListener((v, hasFocus) -> onEditPriceFocusChange(v, hasFocus));
        // 价格输入框编辑状态改变监听
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In limit mode the typed price is saved as limitOrderPrice; market mode leaves
                // the saved value alone so it can be restored later.
                if (!isMarketOrderOf(MarginGeneralEntrust.this)) {
                    String tempPrice = getEtPriceOf(MarginGeneralEntrust.this).getText().toString();
                    if (TextUtils.isEmpty(tempPrice) || tempPrice.equals("--")) {
                        setLimitOrderPriceOf(MarginGeneralEntrust.this, null);
                    } else {
                        setLimitOrderPriceOf(MarginGeneralEntrust.this, tempPrice);
                    }
                }
                // 如果支持3360新债逻辑
                if (MarginGeneralEntrust.isSupportNewBondRuleOf(MarginGeneralEntrust.this)) {

                    // 更新起息日显示view
                    updateQjViewOf(MarginGeneralEntrust.this);

                    // 股票类型
                    int stockType = getStockTypeOf(MarginGeneralEntrust.this);
                    // For debt-repo stocks with the new-bond business on, the preview is left to
                    // the count watcher, which shows face value instead of money.
                    if (StockHelper.isDebtRepoStock(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
                    } else {
                        if (s.length() == 0 || s.toString().equals(".")
                                || MarginGeneralEntrust.getEtCountOf(MarginGeneralEntrust.this).length() == 0) {
                            MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                        } else {
                            String rmb;
                            // 新债
                            if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
                                // For net-price bonds the preview multiplies limitOrderPrice
                                // rather than s; keepDataDec with 0 then rounds the amount text to
                                // whole units.
                                if (MarginGeneralEntrust.isGetQjFrom3360Of(MarginGeneralEntrust.this)) {
                                    rmb = Functions.keepDataDec(MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this,
                                            limitOrderPrice,
                                            MarginGeneralEntrust.getEtCountOf(MarginGeneralEntrust.this).getText().toString()).toString(),0);
                                } else {
                                    rmb = Functions.keepDataDec(MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this, s.toString(),
                                            MarginGeneralEntrust.getEtCountOf(MarginGeneralEntrust.this).getText().toString()).toString(),0);
                                }
                            } else {
                                rmb = MarginGeneralEntrust.isSupportConvertBondRuleOf(MarginGeneralEntrust.this) &&
                                        StockHelper.isSHOrSZConvertibleBond(MarginGeneralEntrust.getCurStkVoOf(MarginGeneralEntrust.this)) ?
                                        //转换债的交易
                                        MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this, s.toString(),
                                                MarginGeneralEntrust.getEtCountOf(MarginGeneralEntrust.this).getText().toString()).toString() :
                                        MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this, s.toString(),
                                                MarginGeneralEntrust.getEtCountOf(MarginGeneralEntrust.this).getText().toString()).toString();
                            }
                            MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                            MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setText("¥" + rmb);
                        }
                    }
                } else {
                    if (s.length() == 0 || s.toString().equals(".")
                            || MarginGeneralEntrust.getEtCountOf(MarginGeneralEntrust.this).length() == 0) {
                        MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {
                        String rmb = MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this, s.toString(),
                                MarginGeneralEntrust.getEtCountOf(MarginGeneralEntrust.this).getText().toString()).toString();
                        MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                        MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setText("¥" + rmb);
                    }
                }

                // 市价交易隐藏约合人民币文字
                if (MarginGeneralEntrust.isMarketOrderOf(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                }

                // 安全控件
                if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(s.toString()) && !s.toString().equals("--")) {
                    SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
                }

                // 发送查询最大可买数量消息
                if (MarginGeneralEntrust.isFirstOf(MarginGeneralEntrust.this)) {
                    // The first price for a stock asks for the count at once.
                    sendCount();
                } else {
                    // 部分交易类型下价格改变后重新获取可委托数量
                    if (getTypeOf(MarginGeneralEntrust.this) == 0 ||
                            getTypeOf(MarginGeneralEntrust.this) == 2 ||
                            getTypeOf(MarginGeneralEntrust.this) == 5 ||
                            getTypeOf(MarginGeneralEntrust.this) == 4 ||
                            getTypeOf(MarginGeneralEntrust.this) == 3) {
                        // Later edits in types 0, 2, 3, 4 and 5 clear the count and, for a
                        // non-zero price, arm the poller rather than querying on every keystroke;
                        // type 1 is not re-queried here.
                        priceChangeClearAvaNumOf(MarginGeneralEntrust.this);
                        String mPrice = s.toString();
                        double pri = Functions.parseDouble(mPrice);

                        if (pri == 0) {
                            getKeyboardOf(MarginGeneralEntrust.this).setAvailableNumber(0);
                        } else {
                            MarginGeneralEntrust.getPriceheartThreadOf(MarginGeneralEntrust.this).numcount = 0;
                            MarginGeneralEntrust.getPriceheartThreadOf(MarginGeneralEntrust.this).numgo = true;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (MarginGeneralEntrust.isSupportNewBondRuleOf(MarginGeneralEntrust.this)) {
                    // 根据输入数量，价格计算面额
                    if (s.length() == 0 || MarginGeneralEntrust.getEtPriceOf(MarginGeneralEntrust.this).length() == 0
                            || MarginGeneralEntrust.getEtPriceOf(MarginGeneralEntrust.this).getText().toString().equals(".")) {
                        MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {

                        String rmb;
                        // 股票类型
                        int stockType = getStockTypeOf(MarginGeneralEntrust.this);
                        // Debt-repo quantities show as face value: 5 in "手" gives 5000, in other
                        // units 500.
                        if (StockHelper.isDebtRepoStock(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
                            // s 数量就是面额
                            rmb = MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this, s.toString()).toString() + "元面额";
                        } else {
                            if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
                                if (MarginGeneralEntrust.isGetQjFrom3360Of(MarginGeneralEntrust.this)) {
                                    rmb = Functions.keepDataDec(MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this,
                                            limitOrderPrice,
                                            MarginGeneralEntrust.getEtCountOf(MarginGeneralEntrust.this).getText().toString()).toString(),0);
                                } else {
                                    rmb = Functions.keepDataDec(MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this,
                                            MarginGeneralEntrust.getEtPriceOf(MarginGeneralEntrust.this).getText().toString(),
                                            s.toString()).toString(),0);
                                }
                            } else {
                                rmb = MarginGeneralEntrust.isSupportConvertBondRuleOf(MarginGeneralEntrust.this) &&
                                        StockHelper.isSHOrSZConvertibleBond(MarginGeneralEntrust.getCurStkVoOf(MarginGeneralEntrust.this)) ?
                                        //转换债的交易
                                        MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this,
                                                MarginGeneralEntrust.getEtPriceOf(MarginGeneralEntrust.this).getText().toString(),
                                                s.toString()
                                        ).toString() :
                                        MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this,
                                                MarginGeneralEntrust.getEtPriceOf(MarginGeneralEntrust.this).getText().toString(),
                                                s.toString()
                                        ).toString();
                            }

                        }


                        MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                        MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setText("¥" + rmb);
                    }
                } else {
                    if (s.length() == 0 || MarginGeneralEntrust.getEtPriceOf(MarginGeneralEntrust.this).length() == 0
                            || MarginGeneralEntrust.getEtPriceOf(MarginGeneralEntrust.this).getText().toString().equals(".")) {
                        MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {
                        String rmb = MarginGeneralEntrust.calculateRmbOf(MarginGeneralEntrust.this,
                                MarginGeneralEntrust.getEtPriceOf(MarginGeneralEntrust.this).getText().toString(),
                                s.toString()
                        ).toString();
                        MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                        MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setText("¥" + rmb);
                    }
                }
                // 市价交易隐藏约合人民币文字
                if (MarginGeneralEntrust.isMarketOrderOf(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.getTvToRmbOf(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                }
                // 安全控件
                if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(s.toString())) {
                    SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Returns true to consume the touch, so the EditText's default touch handling does not
        // run; focus is requested by hand and the quantity keyboard shown.
        mEtCount.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != getMinChartController(MarginGeneralEntrust.this)) {
                    getMinChartController(MarginGeneralEntrust.this).smoothHide();
                }
                if (getKeyboardOf(MarginGeneralEntrust.this) != null) {
                    // 显示软键盘,隐藏系统键盘
                    getKeyboardOf(MarginGeneralEntrust.this).showKeyboard();
                }
                getEtCountOf(MarginGeneralEntrust.this).requestFocus();
                return true;
            }
        });
        // Count focus swaps keyboards: the digit keyboard hides and the quantity keyboard shows,
        // and losing focus hides the quantity keyboard again.
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getCodeKeyboardOf(MarginGeneralEntrust.this) != null) {
                        getCodeKeyboardOf(MarginGeneralEntrust.this).hideKeyboard();
                    }
                    if (getKeyboardOf(MarginGeneralEntrust.this) != null) {
                        getKeyboardOf(MarginGeneralEntrust.this).showKeyboard();
                    }
                    // 安全控件
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                } else {
                    // 隐藏软键盘
                    if (getKeyboardOf(MarginGeneralEntrust.this) != null) {
                        getKeyboardOf(MarginGeneralEntrust.this).hideKeyboard();
                    }
                    // 安全控件，控件释放
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                }
            }
        });
    }

    // 高度超过宽度的 10/17 时，将高度限制为宽度的 10/17
    private void resetContentHeight(final ViewGroup layout) {
        // Posted so the layout has been measured. Example: width 340 and height 250 give 250 / 340
        // ≈ 0.735 > 10/17, so height becomes 340 / 17 * 10 = 200.
        layout.post(() -> {
            if (layout.getWidth() > 0 && (float)layout.getHeight() / layout.getWidth() > 0.5882352941176471F) {
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = (int) (layout.getWidth() / 17F * 10F);
                layout.setLayoutParams(params);
            }
        });
    }

	/**
	 * Asks for 12154 data of the current code with paging values 0 and 1; its reply sets sDate and
	 * hasSend12154.
	 */
	private void send12154(){
		if(!TradeHelper.hasLogined()){
			return;
		}
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("1036", mCode);
		hashMap.put("1206", "0");
		hashMap.put("1277", "1");
		presenter.send12154(hashMap);
	}

	public enum AppointDW{
		DW01,DW001,DW005,DW0001;
	}
	/**
	 * Four icon variants for the price buttons; the red set is used for buy types 0, 2 and 4 and
	 * the blue set otherwise.
	 */
	private void resetPricePicByAppointDw(AppointDW type){
		if(isSupportNewBondRuleBuy()){
			switch(type){
				case DW005:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red3);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red3);
					break;
				case DW01:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
					break;
				case DW001:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
					break;
				case DW0001:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
					break;
			}
		}else{
			switch(type){
				case DW005:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
					break;
				case DW01:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
					break;
				case DW001:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
					break;
				case DW0001:
					mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
					mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
					break;
			}
		}
	}
	/**
	 * Picks price-button icons from dw: 4 and 3 have their own sets and any other value uses the
	 * default set; red for buy types, blue otherwise.
	 */
	private void resetPricePicByDw(){
		if(isSupportNewBondRuleBuy()){
			if(dw ==4){
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
			}else if(dw==3){
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
			}else{
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
			}
		}else{
			if(dw ==4){
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
			}else if(dw==3){
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
			}else{
				mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
				mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
			}
		}
	}


	/**
	 * Shows the limit/market toggle for types 0, 1 and 2 when market-price trading is on, and for
	 * types 4 and 5 under the listed flags. The dropdown is made non-editable wherever the toggle
	 * shows, so a price mode must be picked from the list.
	 */
	private void resetSjwt(){
		if(mIsSupportMarketPriceTrade){
			if (type == 0 || type == 1 || type == 2) {
				mSpWtfs.setEditable(false);
				btnTradeType.setVisibility(View.VISIBLE);
				if (type == 0 || type == 1 ) {
					btnTradeType.setVisibility(View.VISIBLE);
					mSpWtfs.setEditable(false);
				}
			} else {
				btnTradeType.setVisibility(View.GONE);
			}
		}else{
			btnTradeType.setVisibility(View.GONE);
		}
		//部分券商在类型4、5下也显示报价设置
		if (DzhConstCustom.getFlag() == 8618 || DzhConstCustom.getFlag() == 8624|| DzhConstCustom.getFlag() == 8627||
				DzhConstCustom.getFlag() ==8654 || DzhConstCustom.getFlag() ==8659 || DzhConstCustom.getFlag() ==8660) {
			if(type==5||type==4){
				btnTradeType.setVisibility(View.VISIBLE);
				mSpWtfs.setEditable(false);
			}
		}
	}

	public static RecyclerView getRvSelf(MarginGeneralEntrust fragment) {
		return fragment.rvSelf;
	}

	public static Vector getDataColor(MarginGeneralEntrust fragment){
		return fragment.mDataColor;
	}

	/**
	 * Only SH or SZ convertible bonds with the rule switch on need 3329 data; its reply decodes
	 * into curStkVo and sets the conversion start date.
	 */
	private void send3329HqForConvBond() {
		if (!isSupportConvertBondRule() || !StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
			return;
		}
		WrapRequest request3329 = Stock3329Vo.getWrap(curStkVo);
		NioRequest request = new NioRequest(request3329);
		request.setWhatThis("3329 可转债或可转债正股数据请求");
		registRequestListener(request);
		sendRequest(request);
	}

	/**
	 * 3344 is asked only with the mainboard transformation switch on, for types 0, 1 and 2 and the
	 * four board kinds RegistrationSystemUtils recognises. The code gets its prefix from
	 * mMarketCode or the account type, and the reply's trading status drives showUpperLowerPrice.
	 */
	private void send3344HqFromHq() {
		if(TradeHelper.isMarketMainboardTransformation()){
			if(	type!= 4 && type != 5 &&type!= 3 &&
					(RegistrationSystemUtils.isShanghaiMainBoard(stockExpansion) || RegistrationSystemUtils.isScientificInnovationBoard(stockExpansion) || RegistrationSystemUtils.isShenzhenMainBoard(stockExpansion) ||RegistrationSystemUtils.isGEM(stockExpansion))){
				String stockCode = mCode;
				if(!TextUtils.isEmpty(mMarketCode)){
					stockCode = mMarketCode+mCode;
				}else{
					stockCode = Functions.getCodeWithMarketCode(stockCode,account_type);
				}
				WrapRequest[] requests = {new WrapRequest(3344)};
				requests[0].writeString(stockCode);
				requests[0].writeInt(63);
				NioRequest request = new NioRequest(requests);
				registRequestListener(request);
				sendRequest(request, false);
			}
		}
	}
	/*请求3360行情 */
	private void send3360HqFromHq(){
		// 3360 is asked only for new bonds with the business switch on; its reply fills valuation
		// mode, accrued interest and matched price, then updateQjView and updatePrice run.
		String stockCode = mCode;
		boolean should3360 = (isSupportQJ() || isSupportGetPriceZxFrom3360())? true:  false;

		if(!StockHelper.isNewBond(stockType)||!TradeHelper.isSuooprtNewBondBusiness()||!should3360){
			return ;
		}
		if (stockCode ==null) {
			return;
		}
		if(!TextUtils.isEmpty(mMarketCode)){
			stockCode = mMarketCode+mCode;
		}else{
			stockCode = Functions.getCodeWithMarketCode(stockCode,account_type);
		}
		WrapRequest[] wrapList = new WrapRequest[1];
		WrapRequest request3360 = WrapUtil.create3360Wrap(stockCode, 3071L);
		wrapList[0] = request3360;
		NioRequest request = new NioRequest(wrapList);
		registRequestListener(request);
		sendRequest(request, false);
	}

	/**
	 * Loads the debt or owed-security table for the old table: 12370 with 6207 = 2 in special mode
	 * or under flag 8650, otherwise 12028 with blank filters. The reply is matched through
	 * request_qqcx.
	 */
	private void sendQqcx(boolean shouldLockScreen) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder;
		if (special_flag||DzhConstCustom.getFlag() == 8650) {
			holder = TradeHelper.getDataHolder("12370");
			holder.setString("6207", "2");
		}else {
			holder = TradeHelper.getDataHolder("12028");
			holder.setString("1019", "")
					.setString("1036", "")
					.setString("1026", "0");
		}
		request_qqcx = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_qqcx);
		sendRequest(request_qqcx, shouldLockScreen);
	}




	/**
	 * Trade-side quote for a six-digit code; its reply reaches handleHqFromWt, which continues
	 * with the market quote.
	 */
	private void sendHqFromWt() {
		if (mCode == null || mCode.length() != 6) {
			return;
		}
		if (!TradeHelper.hasLogined()) {
			return;
		}
		presenter.sendHqFromWt(Functions.nonNull(mMarketCode),mCode);
	}
	/**
	 * Holdings query 12130 for the capital list; the reply is matched through request_holding.
	 * checkRefreshFrequency belongs to the base class and receives showDialog.
	 */
	private void sendHoldingStock(boolean shouldLockScreen, boolean showDialog) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder = TradeHelper.getDataHolder("12130");
		holder.setString("1019", "")
				.setString("1036", "")
				.setString("1206", "")
				.setString("1277", "");
		request_holding = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_holding);
		sendRequest(request_holding, shouldLockScreen);
		checkRefreshFrequency(showDialog);
	}
	/**
	 * 发送22016持仓查询
	 */
	private void sendSpecialHoldingStock(boolean shouldLockScreen) {
		// Special holdings for the old table; the reply shares the request_qqcx branch of
		// handleResponse.
		DataHolder holder = TradeHelper.getDataHolder("22016");
		holder.setString("6207", "2")
				.setString("2315", "0")
				.setString("9006", "")
				.setString("1972", "")
				.setString("1206", "")
				.setString("1277", "");
		request_special_holding = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_special_holding);
		sendRequest(request_special_holding, shouldLockScreen);
	}
	/**
	 * 发送融资持仓查询(22248或22054)
	 */
	private void sendRefincingHoldingStock(boolean shouldLockScreen) {
		// Refinancing holdings, 22248 under a TradeFlagHelper check and 22054 otherwise; the reply
		// also goes through the request_qqcx branch.
		DataHolder holder;
		if(TradeFlagHelper.isZhongtian8642()) {
			holder = TradeHelper.getDataHolder("22248");
		}else {
			holder = TradeHelper.getDataHolder("22054");
		}
		holder.setString("2315", "0")
				.setString("1022", "")
				.setString("1023", "")
				.setString("1972", "")
				.setString("1206", "")
				.setString("1277", "");
		request_refincing_holding = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_refincing_holding);
		sendRequest(request_refincing_holding, shouldLockScreen);
	}



	/**
	 * 发送12154查询
	 */
	private void sendRqqy(boolean shouldLockScreen) {
		// Lending-list query; the reply is matched through request_12154 and fills mLendingTable.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder = TradeHelper.getDataHolder("12154");
		holder.setString("1036","")
				.setString("1206", "")
				.setString("1277", "");
		request_12154 = new TradeNioRequest(new TradePack(holder.getData()));
		registRequestListener(request_12154);
		sendRequest(request_12154, shouldLockScreen);
	}

	/**
	 * 按类型显示需还金额
	 */
	private void setAlsoAssiNeedBack(int flagFanxi) {
		// Case 0 shows the total and case 1 the interest, matching the two repayment-method
		// entries; case 2 shows principal. A sum not yet computed shows empty text.
		switch (flagFanxi) {
		case 0://应还总额
			mTvXh.setText(mTotalRepayment ==null? "" : mTotalRepayment);
			break;
		case 1://利息需还
			mTvXh.setText(mInterestRepayment ==null? "" : mInterestRepayment);
			break;
		case 2://本金需还
			mTvXh.setText(mPrincipalRepayment ==null? "" : mPrincipalRepayment);
			break;
		}
	}

	/**
	 * Writes the available-quantity label and picks the keyboard strategy. Units are chosen in
	 * order: face-value units for new bonds and debt-repo stocks, then for convertible bonds with
	 * the transfer-unit switch, then str6203, then "张" for repos and "股" otherwise. Example:
	 * selling a new bond with ava_num "1500" and str6203 "张" reads 可卖1500百面额.
	 */
	private void setAvailNumberQuantity() {
		mTvAvaNum.setVisibility(View.VISIBLE);
		String danWeiStr = "";
		if (TextUtils.equals("张", str6203)) {
			danWeiStr = "百面额";
		} else if (TextUtils.equals("手", str6203)) {
			danWeiStr = "千面额";
		}
		if (isSupportNewBondRuleSell()) {
			if (ava_num == null) {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可卖--%s", danWeiStr));
				} else if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo) && TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可卖--%s", danWeiStr));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可卖--%s", str6203));
				} else if (StockHelper.isDebtRepoStock(stockType)) {
					mTvAvaNum.setText("可卖--张");
				} else {
					mTvAvaNum.setText("可卖--股");
				}
			} else {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num), danWeiStr));
				} else if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo) && TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num), danWeiStr));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num), str6203));
				} else if (StockHelper.isDebtRepoStock(stockType)) {
					mTvAvaNum.setText(String.format("可卖%s张", Util.getSafeInteger(ava_num)));
				} else {
					mTvAvaNum.setText(String.format("可卖%s股", Util.getSafeInteger(ava_num)));
				}
			}

		} else if (isSupportNewBondRuleBuy()) {
			String prefix = "可买";
			if (type == 2) {
				prefix = "可融";
			}
			if (ava_num == null) {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("%s--%s", prefix, danWeiStr));
				} else if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo) && TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("%s--%s", prefix, danWeiStr));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("%s--%s", prefix, str6203));
				} else {
					mTvAvaNum.setText(prefix + "--股");
				}
			} else {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("%s%s%s", prefix, Util.getSafeInteger(ava_num), danWeiStr));
				} else if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo) && TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("%s%s%s", prefix, Util.getSafeInteger(ava_num), danWeiStr));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("%s%s%s", prefix, Util.getSafeInteger(ava_num), str6203));
				} else {
					mTvAvaNum.setText(String.format("%s%s股", prefix, Util.getSafeInteger(ava_num)));
				}
			}
		}

		// This runs after the 22028 reply, which follows handleCount, so its choice, the only one
		// covering convertible bonds, is the strategy that stays.
		if (isTechnology()) {
			mKeyboard.setTechnologyComputingStrategy();
		} else {
			if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
				mKeyboard.setConvertBondComputingStrategy(str6203);
			} else if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
				mKeyboard.setThreeTradeBidComputingStrategy();
			} else {
				mKeyboard.setDefaultComputingStrategy();
			}
		}
	}

	/**
	 * 设置输入框，屏蔽系统软键盘
	 */
	private void setInputType(EditText editText) {
		// Keeps the system keyboard away from fields the custom keyboards serve. Very old platform
		// versions get TYPE_NULL; newer ones call setShowSoftInputOnFocus(false) by reflection,
		// trying the older method name next, and fall back to TYPE_NULL when neither works.
		if (Build.VERSION.SDK_INT <= 10) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			Method setShowSoftInputOnFocus = null;
			try {
				setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			} catch (Exception e) {
				try {
					setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
				} catch (NoSuchMethodException e1) {
				}
			}
			if (setShowSoftInputOnFocus != null) {
				setShowSoftInputOnFocus.setAccessible(false);
				try {
					setShowSoftInputOnFocus.invoke(editText, false);
				} catch (Exception e) {
					editText.setInputType(InputType.TYPE_NULL);
				}
			} else {
				editText.setInputType(InputType.TYPE_NULL);
			}
		}
	}

    public String mCode_str6007;

    public static Vector getData2(MarginGeneralEntrust marginEntrust) {
        return marginEntrust.mData;
    }

    public static Vector getDataShow(MarginGeneralEntrust marginEntrust) {
        return marginEntrust.mDataShow;
    }

    public static String getAccount(MarginGeneralEntrust entrust) {
        return entrust.account;
    }

    public BigDecimal add(String prevClosePrice, String refTradeValue) {


        BigDecimal nowValue = new BigDecimal(prevClosePrice).add(new BigDecimal(refTradeValue));

        return nowValue;

    }

    public static String getAccountType(MarginGeneralEntrust entrust) {
        return entrust.account_type;
    }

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
     * Stores the repayment-method position that sendXhCount maps to 1558.
     */
    public static int setRepaymentIndex(MarginGeneralEntrust fragment, int position) {
        return fragment.selectPosition = position;
    }

    /**
     * Fills the upper and lower bounds for types 0, 1 and 2 on the boards the transformation
     * covers. Buy types show limit-down as lower bound and derive the upper bound with the formula
     * helpers; sell types mirror this. The step passed in follows dw: 0.0001 for 4, 0.001 for 3,
     * 0.01 otherwise.
     */
    private void setUpperLowerPrice() {
        if (TradeHelper.isMarketMainboardTransformation()) {
            if (type != 4 && type != 5 && type != 3) {
                if (RegistrationSystemUtils.isShanghaiMainBoard(stockExpansion) || RegistrationSystemUtils.isScientificInnovationBoard(stockExpansion) || RegistrationSystemUtils.isShenzhenMainBoard(stockExpansion) || RegistrationSystemUtils.isGEM(stockExpansion)) {
                    String depositPrice = "0.01";
                    if (dw == 4) {
                        depositPrice = "0.0001";
                    } else if (dw == 3) {
                        depositPrice = "0.001";
                    }
                    if (type == 0 || type == 2) {
                        if (curStkVo != null) {
                            // A limit-down integer of 1, like a limit-up of 9999999 below, is
                            // shown as "--"; the 2939 handler tests the same pair to hide the
                            // toggle for SZ stocks.
                            if (curStkVo.getDtTradeValue() == 1) {
                                mTvXx.setText("--");
                            } else {
                                mTvXx.setText(formatPrice(curStkVo.getDtTradeValue(), dw));
                            }
                            String result = TransactionPriceFormulaUtils.getCeilingPrice(stockExpansion, formatPrice(curStkVo.getZtTradeValue(), dw), TransactionPriceFormulaUtils.getUpperLowerLimitsPrice(TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 0, 4), TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 1, 0),
                                    price_zx, formatPrice(curStkVo.getCp(), dw)), depositPrice);
                            if (TextUtils.isEmpty(result)) {
                                mTvSx.setText("--");
                            } else {
                                mTvSx.setText(TransactionPriceFormulaUtils.processDecimalPoint(dw, result));
                            }
                        }
                    } else if (type == 1) {
                        if (curStkVo != null) {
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
     * true places limit-up between limit-down and the tip view, which is shown, plus the second
     * tip for types 4 and 5; false aligns limit-up right and hides both tips. The 2939 handler
     * calls false first and true when bit 20 is set under the switch.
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
     * Builds the lending table once, on the first visit to tab 1, and asks for its data; later
     * reloads come from doRefresh.
     */
    private void showLending() {
        if (mLendingTable == null) {
            mLendingTable = (TableLayoutGroup) mRootView.findViewById(R.id.lending_table);
            String id = "12155";
            String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields(id);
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
            // Row height follows the old table's content height, four fifths in integers: 250
            // gives 250 / 5 * 4 = 200.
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

                // Same flow as the old table's row tap: clear the previous stock, store 6207, for
                // type 1 store the 1019 column as sAccount, then put the row's code and name in
                // the code view.
                @Override
                public void onTableRowClick(TableLayoutGroup.TableLayoutData row, int position) {
                    int index = position;
                    if (index >= 0 && index < mLendingTable.getDataModel().size()) {
                        if (mCode != null)
                            accessClearDataWithoutCode(MarginGeneralEntrust.this);
                        Hashtable<String, String> mTradeData = getmTradeData(index);
                        setStr6207(MarginGeneralEntrust.this, Functions.nonNull(mTradeData.get("6207")));
                        if (getTypeOf(MarginGeneralEntrust.this) == 1) {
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
                            if (!isHoldingMode(MarginGeneralEntrust.this)) {
                                getStockQueryView(MarginGeneralEntrust.this).holdClick();
                            }
                            getStockQueryView(MarginGeneralEntrust.this).setStockCode(stockCode);
                            getStockQueryView(MarginGeneralEntrust.this).setStockName(row.stockName);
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
     * Creates the getter and adapter once and starts loading each time the tab opens; showTab(0)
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
            if (mSelfStockAdapter.getSelfStockVector() == null || mSelfStockAdapter.getSelfStockVector().isEmpty()) {
                ivSelfNothing.setVisibility(View.VISIBLE);
            } else {
                ivSelfNothing.setVisibility(View.GONE);
            }
            rvSelf.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvSelf.setAdapter(mSelfStockAdapter);
            mSelfStockAdapter.setOnItemClickListener((adapterView,itemView,position,id) -> onSelfItemClick(adapterView,itemView,position,id));
        }
        mSelfStockGetter.start();
    }

    /**
     * Adds the chart view and its controller only the first time; afterwards the controller
     * receives curStkVo from each 2939 reply and clears the chart on stock changes.
     */
    private void showMinChart() {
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
            minChartTreadPrice.setOnGetMinChartData((success, stockVo) -> onStockVoLoaded(success,stockVo));
            if (curStkVo != null) {
                minChartTreadPrice.getMinChartData(curStkVo);
            }
        }

    }

    private void showBuySell() {
        if (flBuySell.getChildCount() == 0) {
            resetContentHeight(flBuySell);
            flBuySell.addView(buySellFiveWidget);
        }

    }

    /**
     * Switches the lower area and stores the index in curTab. Tabs 2 and 3 touch views bound only
     * in the large layout, which is the only layout whose listeners or default tab open them.
     */
    private void showTab(int index) {
        curTab = index;
        switch (index) {
            case 0:
                tvCapital.setTextColor(colorSelected);
                vCapital.setBackgroundColor(colorSelected);

                tvSelf.setTextColor(colorUnSelected);
                vSelf.setBackground(null);
                // Holdings show in the old table for type 4 and special type 3 and in the capital
                // list otherwise.
                if (type == 4 || (type == 3 && special_flag)) {
                    mOldTable.setVisibility(View.VISIBLE);
                } else {
                    mLlTable.setVisibility(View.VISIBLE);
                }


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
                // Tab 1 is the lending list for type 3 under flag 8650 and the self-selected list
                // otherwise.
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
     * Prefills an empty price for SZ new bonds after the 3360 reply: the matched price at three
     * decimals, else the previous close, from 2939 in market-only mode or from the trade-side
     * quote otherwise. isFirst becomes false even when the result is empty.
     */
    private void updatePrice() {
        if (isGetPriceZxFrom3360(stockType, market)) {
            if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
                if (!TextUtils.isEmpty(matchPrice) && !TextUtils.equals(matchPrice, "--")) {
                    mEtPrice.setText(Functions.keepDataDec(matchPrice, 3));
                } else {
                    String priceStr;
                    if (isMarketOnlyMarketServer) {
                        priceStr = formatPrice(price_zs, dw);
                    } else {
                        priceStr = (price_zs_for_delegate != null ? price_zs_for_delegate : "");
                    }

                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                }
                isFirst = false;
            }
        }
    }

    /**
     * For net-price bonds shows full price as price plus accrued interest per hundred at four
     * decimals. Example: price 100.5 with interest "1.23451" gives 1.2346 and a full price of
     * 101.7346. The interest row shows the 6842 value when present, else the interest.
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
                    interestPerHundred = formatInterestPerHundred();
                    qj = BaseFuction.getFormatString(Functions.add(mEtPrice.getText().toString(), interestPerHundred).toString(), "0.0000");
                }
            } else {
                qj = "";
            }
            mTvQj.setText(qj);
            if (!TextUtils.isEmpty(str6842_from_22028)) {
                mTvYjlxTitle.setText("\u503a\u5238\u4f30\u503c");
                mTvYjlx.setText(str6842_from_22028);
            } else {
                mTvYjlxTitle.setText("\u5e94\u8ba1\u5229\u606f");
                mTvYjlx.setText(interestPerHundred);
            }
        }
    }

	/**
	 * A failed appropriateness check discards the typed code and any chosen contract.
	 */
	@Override
	public void approriatenessFailByError(String s) {
		if (s != null) {
			promptTrade(s);
		}
		mTradeStockFuzzyQueryView.clearEtCode();
		if (isAlsoAssiState()) {
			clearZdhyData();
		}
	}

	@Override
	public void approriatenessFailByNetwork() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	@Override
	public void approriatenessShowRequestDialog() {
		((BaseActivity) getActivity()).getLoadingDialog().show();
	}

	/**
	 * The passed string goes out as 6225 on a freshly built order; the code and contract are then
	 * cleared as after a normal submit.
	 */
	@Override
	public void approriatenessSuccess(String mCode) {
		sendEntrust(null, mCode);
		mTradeStockFuzzyQueryView.clearEtCode();
		if (isAlsoAssiState()) {
			clearZdhyData();
		}
	}

	@Override
	public void beforeHidden() {
		super.beforeHidden();
		if (isAlsoAssiState()) {
			clearZdhyData();
		}
	}

	/**
	 * Clears the code field and returns the lower area to its default tab.
	 */
	public void clearAllData() {
		mTradeStockFuzzyQueryView.clearEtCode();
		showDefaultTab();
	}

	/**
	 * Clears the contract choice and the repay row; the button text goes back to the placeholder
	 * only in designated mode.
	 */
	public void clearZdhyData() {
		if (mAlsoGoListBtn != null && isAlsoAssiState()) {
			mAlsoGoListBtn.setText("选择合约编号");
		}
		mTvXh.setText("--");
		mAlsoContractNum = "";
		mAlsoSerialNum = "";
		mAlsoAssiNeed = "";
	}

	/**
	 * Refresh for the visible tab. Tab 0 clears and reloads the holdings source for the type, but
	 * only when the base-class canRefresh allows it or for type 4; tab 1 reloads the lending or
	 * self-selected data.
	 */
	@Override
	public void doRefresh() {
		switch (curTab) {
			case 0:
				if (canRefresh || type == 4) {
					if (capitalAdapter != null) {
						mDataColor.removeAllElements();
						mDataShow.removeAllElements();
						mData.removeAllElements();
						capitalAdapter.refreshData(mDataShow, mDataColor);
					} else {
						mOldTable.clearDataModel();
					}
				} else {
					break;
				}
				if (type == 4) {
					sendQqcx(true);
				} else if (type == 5) {
					sendXhCount();
				} else {
					if (type == 3 && special_flag) {
						if (mIsRefinancing) {
							sendRefincingHoldingStock(true);
						} else {
							sendSpecialHoldingStock(true);
						}
					} else {
						sendHoldingStock(true, true);
					}
				}
				break;
			case 1:
				if (type == 3 && DzhConstCustom.getFlag() == 8650) {
					sendRqqy(true);
				} else
					mSelfStockGetter.start();
				break;
			default:
				break;
		}
	}

	/**
	 * Turns a scaled integer into text with dec decimals, dropping the sign. 1234 with 2 gives
	 * "12.34"; 5 with 3 is padded to "0005" and gives "0.005"; 0 gives "--". Under the new-bond
	 * rule, SZ new bonds and debt-repo stocks are then held to three decimals.
	 */
	public String formatPrice(int price, int dec) {
		if (price == 0) {
			return "--";
		}
		String text = String.valueOf(Math.abs(price));
		// Padding until the length exceeds dec leaves at least one digit before the point.
		while (text.length() <= dec) {
			text = "0" + text;
		}
		if (isSupportNewBondRule()) {
			if (dec != 0) {
				text = text.substring(0, text.length() - dec) + "." + text.substring(text.length() - dec);
			}
			if ((StockHelper.isSZNewBond(stockType, market) || StockHelper.isSZDebtRepoStock(stockType, market)) && TradeHelper.isSuooprtNewBondBusiness()) {
				text = Functions.keepDataDec(text, 3);
			}
		} else {
			if (dec == 0) {
				return text;
			}
			text = text.substring(0, text.length() - dec) + "." + text.substring(text.length() - dec);
		}
		return text;
	}

	/**
	 * Returns the chosen serial only while the button shows a contract, else empty text.
	 */
	public String getAlsoSerialNum() {
		if (mAlsoGoListBtn != null && !mAlsoGoListBtn.getText().toString().equals("选择合约编号")) {
			return mAlsoSerialNum;
		}
		return "";
	}

	public int getScreenWidth() {
		return ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

	}

	/**
	 * Step used by the count buttons. isTechnology, BJ and bid-mode isThreeTrade stocks step by 1;
	 * debt-repo stocks by 1 or 10 by unit with the business on, else 1000 for type 1 on market 3,
	 * 10 for type 1, 100 otherwise; new bonds 100 for "手" else 1000; convertible bonds 1 for "手"
	 * else 10; all others 100.
	 */
	public int getUnitCount() {
		if (isTechnology()) {
			return 1;
		}
		if (isBJStock()) {
			return 1;
		}
		// 新三板竞价或集合竞价时输入单位为1股
		if (isThreeTrade() && ("1".equals(stockExpansion) || "2".equals(stockExpansion) || "3".equals(stockExpansion)) && StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
			return 1;
		}

		if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(stockType)) {
			if (TradeHelper.isSuooprtNewBondBusiness()) {
				if (TextUtils.equals("手", str6203)) {
					return 1;
				} else if (TextUtils.equals("张", str6203)) {
					return 10;
				} else {
					return 10;
				}
			} else {
				if (type == 1) {
					if (market != null && market.equals("3")) {
						return 1000;
					}
					return 10;
				} else {
					return 100;
				}
			}
		}

		if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness()) { // 依赖于是否新债交易开关
			if (TextUtils.equals("手", str6203)) {
				return 100;
			} else if (TextUtils.equals("张", str6203)) {
				return 1000;
			} else {
				return 1000;
			}
		}

		// 关于可转债申购相关规则 //依赖于可转债申购开关
		if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
			if (TextUtils.equals("手", str6203)) {
				return 1;
			} else if (TextUtils.equals("张", str6203)) {
				return 10;
			} else {
				return 10;
			}
		}
		return 100;
	}

	/**
	 * An empty reply still marks the query done, so it is not repeated for this stock.
	 */
	@Override
	public void handle12154(Bean12154 response) {
		if (response.getDataHolder().getRowCount() == 0) {
			hasSend12154 = true;
			return;
		}
		sDate = response.getStr6187();
		hasSend12154 = true;
	}

	@Override
	public void handle12154Error(ErrorBean response) {
		hasSend12154 = true;
	}

	/**
	 * Turns the start date into a day count. Both dates are parsed at midnight, so the rounded
	 * difference is whole days; a start two days after today gives entrustText "3". A past or
	 * unparsable date leaves it empty.
	 */
	@Override
	public void handle12254(Bean12254 response) {
		String startDate = response.getStr1598();
		if (!TextUtils.isEmpty(startDate)) {
			int result = -1;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String curDate = dateFormat.format(new Date());
			try {
				result = (int) Math.round((dateFormat.parse(startDate).getTime() - dateFormat.parse(curDate).getTime()) / (24.0 * 60 * 60 * 1000));
			} catch (ParseException e) {
			}
			if (result >= 0) {
				entrustText = "" + (result + 1);
			} else {
				entrustText = "";
			}
		} else {
			entrustText = "";
		}
	}

	@Override
	public void handleAvaCountDataError(ErrorBean response) {
		ava_num = null;
		sendAvailNumberQuantity();
	}

	/**
	 * Handles the 22028 reply: stores the unit and flags, refreshes the interest row when the
	 * rate-bond switch is on, then rewrites the available label and keyboard strategy.
	 */
	@Override
	public void handleAvailNumberQuantity(Bean22028 response) {
		str6203 = Functions.nonNull(response.getStr6203());
		str6001_from_22028 = Functions.nonNull(response.getStr6001());
		if (DzhConstCustom.isSupportSHRateBondRebuild()) {
			str6842_from_22028 = Functions.nonNull(response.getStr6842());
			str6843_from_22028 = Functions.nonNull(response.getStr6843());
			updateQjView();
		}
		setAvailNumberQuantity();
	}

	@Override
	public void handleAvailNumberQuantityDataError(ErrorBean response) {
		setAvailNumberQuantity();
	}

	@Override
	public void handleBuySellAvaCount(Bean12124 response) {
		handleCount(response);
	}

	/**
	 * Row colour by the 1026 value: null black, "0" red, anything else the blue theme colour.
	 */
	public int handleColors(DataHolder comStockData, int index) {
		int color;
		String bsflag = comStockData.getString(index, "1026");
		if (bsflag == null) {
			color = 0xFF000000;
		} else if (bsflag.equals("0")) {
			color = 0xFFFF0000;
		} else {
			color = getResources().getColor(R.color.bule_color);
		}
		return color;
	}

	/**
	 * Handles the count reply. It first asks for 22028 so the label and strategy are rebuilt
	 * later, then reads the count from 1061 for types 0 and 1 (1462 for type 1 under a
	 * TradeFlagHelper check) or from 1462 for the margin types, and feeds it to the keyboard with
	 * the sell flag for types 1, 4 and 5.
	 */
	@Override
	public void handleCount(Bean12124 response) {
		sendAvailNumberQuantity();
		if (type == 0 || type == 1) {
			ava_num = String.valueOf(Util.getSafeInteger(response.getStr1061()));
			if (type == 1 && TradeFlagHelper.isYinhe8638()) {
				ava_num = String.valueOf(Util.getSafeInteger(response.getStr1462()));
			}
		} else if (type == 2 || type == 3 || type == 5 || type == 4) {
			ava_num = String.valueOf(Util.getSafeInteger(response.getStr1462()));
		}
		if (ava_num != null && !TextUtils.isEmpty(mCode)) {
			mTvAvaNum.setVisibility(View.VISIBLE);
			// 处理科创板模式
			if (isTechnology()) {
				mKeyboard.setTechnologyComputingStrategy();
			} else if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
				mKeyboard.setThreeTradeBidComputingStrategy();
			} else {
				mKeyboard.setDefaultComputingStrategy();
			}
			mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
			if (type == 1 || type == 5 || type == 4) {
				mKeyboard.setIsSell(true);
			} else {
				mKeyboard.setIsSell(false);
			}
			if (type == 5) {
				mTvAvaNum.setText("可卖" + ava_num + "股");
			} else if (type == 4) {
				mTvAvaNum.setText("可买" + ava_num + "股");
			}
		}
		// For type 4 in automatic mode the repay row shows the reply's 1463 value.
		if (type == 4 && !isAlsoAssiState()) {
			String data1463 = response.getStr1463();
			mTvXh.setText(data1463 == null ? "--" : data1463);
		}
		// Under flag 8628, type 3 also needs the 12154 date, once per stock.
		if (DzhConstCustom.getFlag() == 8628 && type == 3 && TextUtils.isEmpty(sDate) && !hasSend12154) {
			send12154();
		}
	}

	@Override
	public void handleCountDataError(ErrorBean response) {
		sendAvailNumberQuantity();
		if (response.getErrorType() == 3 && DzhConstCustom.getFlag() == 8628 && type == 3 && TextUtils.isEmpty(sDate) && !hasSend12154) {
			send12154();
		}
	}

	/**
	 * A 1208 text means the server wants a second confirmation: confirming resends the reply's
	 * extra data, with sendEntrust flipping 1396 and 1515. Otherwise the contract number is shown
	 * and, on confirm, the form and table are cleared and reloaded for the type.
	 */
	@Override
	public void handleEntrust(final EntrustBean bean) {
		mCurrAction = -1;
		String data1208 = bean.getStr1208();
		if (data1208 != null) {
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle("提示信息");
			dialog.setContent(data1208);
			dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onListener() {
					sendEntrust((HashMap<String, String>) bean.getExtraData(), null);
				}
			});
			dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
				}
			});
			dialog.setCancelable(false);
			dialog.show(getActivity());
		} else {
			String data1042 = bean.getStr1042();
			BaseDialog dialog = new BaseDialog();
			dialog.setContent("委托请求提交成功。" + "合同号为：" + data1042);
			dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					clearAllData();
					if (getCapitalAdapter(MarginGeneralEntrust.this) == null) {
						accessOldTable(MarginGeneralEntrust.this).clearDataModel();
					} else {
						getDataColor(MarginGeneralEntrust.this).removeAllElements();
						getDataShow(MarginGeneralEntrust.this).removeAllElements();
						getData2(MarginGeneralEntrust.this).removeAllElements();
						getCapitalAdapter(MarginGeneralEntrust.this).refreshData(getDataShow(MarginGeneralEntrust.this), getDataColor(MarginGeneralEntrust.this));
					}
					if (getTypeOf(MarginGeneralEntrust.this) == 4) {
						sendQqcxFor(MarginGeneralEntrust.this, true);
					} else if (getTypeOf(MarginGeneralEntrust.this) == 5) {
						sendXhCount();
					} else {
						if (getTypeOf(MarginGeneralEntrust.this) == 3 && isSpecialFlag(MarginGeneralEntrust.this)) {
							if (isRefinancing(MarginGeneralEntrust.this)) {
								sendRefincingHoldingStockFor(MarginGeneralEntrust.this, true);
							} else {
								sendSpecialHoldingStockFor(MarginGeneralEntrust.this, true);
							}
						} else {
							sendHoldingStockOf(MarginGeneralEntrust.this, true, true);
						}
					}
				}
			});
			dialog.setCancelable(false);
			dialog.show(getActivity());
		}
	}

	/**
	 * Clears the in-flight flag and passes the 6274 value and the reply data to
	 * TradeHelper.handleEntrust.
	 */
	@Override
	public void handleEntrustDataError(ErrorBean response) {
		mCurrAction = -1;
		TradeHelper.handleEntrust(response.getDataHolder().getString("6274"), getActivity(), response.getDataHolder());
	}

	@Override
	public void handleEntrustError(ErrorBean response) {
		handleEntrustDataError(response);
	}

    /**
     * Trade-side quote reply. It names the stock, picks market and account, fills limits and a
     * first price outside market-only mode, then asks for the market quote and, for some flags,
     * the term, arms periodic refresh and reapplies the protection price if market mode is on.
     */
    @Override
    public void handleHqFromWt(Bean11102 bean11102) {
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

        // Scans from the last account row down: each match of the account type overwrites account,
        // and a match whose third column is "1" stops the scan. So the highest such row wins, else
        // the lowest matching row.
        if (TradeHelper.STOCK_ACCOUNTS != null) {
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

        // An account handed in by the host or a table row takes precedence over the scan.
        if (sAccount != null) {
            account = sAccount;
        }

        ArrayList<String> list = mSpAccount.getDataList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).contains(account) && list.get(i).contains(TradeHelper.getAccountType(this.account_type))) {
                mSpAccount.setDropDownListData(list, i, true);
                break;
            }
        }

        // An isTechnology stock whose account type matched no row falls back to account type "3"
        // with the same scan rule and dropdown selection.
        if (!flag &&  isTechnology()) {
            if (TradeHelper.STOCK_ACCOUNTS != null) {
                for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                    if ("3".equals(TradeHelper.STOCK_ACCOUNTS[i][0])) {
                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        String data = TradeHelper.STOCK_ACCOUNTS[i][2];
                        if (data != null && data.equals("1")) {
                            break;
                        }
                    }
                }
            }
            if (sAccount != null) {
                account = sAccount;
            }

            ArrayList<String> dropDownList = mSpAccount.getDataList();
            for (int i = 0; i < dropDownList.size(); i++) {
                if (dropDownList.get(i).contains(account) && dropDownList.get(i).contains(TradeHelper.getAccountType("3"))) {
                    mSpAccount.setDropDownListData(dropDownList, i, true);
                    break;
                }
            }
        }
        if (!this.isMarketOnlyMarketServer) {
            String rate = bean11102.getDataHolder().getValue("3801");
            String zs = TradeHelper.trimPriceIfNeed(bean11102.getStr1178(), rate);
            String buy = TradeHelper.trimPriceIfNeed(bean11102.getStr1181(), rate);
            String zhangting = TradeHelper.trimPriceIfNeed(bean11102.getStr1172(), rate);
            String dieting = TradeHelper.trimPriceIfNeed(bean11102.getStr1173(), rate);
            String zuixin = TradeHelper.trimPriceIfNeed(bean11102.getStr1156(), rate);
            String mairu5 = TradeHelper.trimPriceIfNeed(bean11102.getStr1167(), rate);
            // SZ new bonds and debt-repo stocks show three decimals; price_zs_for_delegate is set
            // only here, for updatePrice.
            if (isSupportNewBondRule()) {//深圳新债或债券要按照规则显示小数位数
                if (StockHelper.isSZNewBond(this.stockType, this.market) || StockHelper.isSZDebtRepoStock(this.stockType, this.market)) {
                    if (TradeHelper.isSuooprtNewBondBusiness()) {
                        zs = Functions.keepDataDec(zs, 3);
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
                // With the mainboard transformation switch on, the extreme values sent for no
                // limit show as "--".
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


            // A host-supplied price fills an empty enabled field once and ends first-price
            // handling.
            if (sPrice != null) {
                if (mEtPrice.isEnabled() && mEtPrice.getText().toString().length() == 0) {
                    this.mEtPrice.setText(sPrice);
                }
                sPrice = null;
                isFirst = false;
            }
            // First-price rule for buy types: the 1167 price when valid and the stock type is not
            // 3, else the 1181 price, else the previous close; sell types use the 1156 price the
            // same way. SZ new bonds resolved through 3360 skip the fallbacks, leaving updatePrice
            // to fill the field.
            if (this.isFirst && (!this.mEtPrice.isEnabled() || this.mEtPrice.getText().toString().length() <= 0 || this.mEtPrice.getText().toString().equals("."))) {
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
            String priceText = this.mEtPrice.getText().toString();
            if (!TextUtils.isEmpty(priceText)) {
                this.isFirst = false;
            }
        }
        sendHqFromHq(false);

        // Some broker builds fetch the reverse repo term
        if (DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8657) {
            if (type == 3) {
                sendGetReachDate();
            }
        }


        // Arms the poller's quote refresh now that a stock is loaded; clean and the clear methods
        // disarm it.
        mPriceheartThread.hqCount = 0;
        mPriceheartThread.hqgo = true;
        if ((isShanghaiMainBoard() || isTechnology()|| isThreeTrade())
                && "市".equals(btnTradeType.getText().toString()) && rlPrice.getVisibility() == View.GONE)
            setMarketPrice();

    }



    /**
     * Network errors and timeouts during an order in flight warn that its result is unknown;
     * otherwise they only close the loading dialog.
     */
    @Override
    public void handleNetError() {
        getLoadingDialog().dismiss();
        if (this.mCurrAction == 1) prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        this.mCurrAction = -1;
    }

    /**
     * Dispatches quote packets by protocol type, then table replies by request identity. Replies
     * arriving while the fragment is not added are dropped.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        if (response == null || !isAdded()) {
            return;
        }
        if (response instanceof NioResponse) {
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData responseData = nioResponse.getData();
            if (responseData != null) {
                // 2939 static data. Fields are read strictly in wire order, and skipped values
                // must still be read to reach later ones, so this sequence has to match the packet
                // layout exactly.
                if (responseData.protocolType == 2939) {
                    byte[] data = responseData.data;
                    if (data != null && data.length > 0) {
                        ParseResponse parse = new ParseResponse(data);
                        realcode = parse.readString(); // 2
                        realname = parse.readString(); // 3
                        stockType = parse.readByte(); // 4
                        dw = parse.readByte(); // 5
                        parse.readShort(); // 6
                        price_zs = parse.readInt(); // 7
                        int ztTradeValue = parse.readInt(); // 8
                        int dtTradeValue = parse.readInt(); // 9
                        // An SZ stock with the pair 9999999 and 1 hides the limit/market toggle
                        // when the transformation switch and market-price trading are on.
                        if (TradeHelper.isMarketMainboardTransformation()
                                && mIsSupportMarketPriceTrade
                                && TextUtils.equals("SZ", mMarketCode)
                                && (ztTradeValue == 9999999 && dtTradeValue == 1)) {
                            btnTradeType.setVisibility(View.GONE);
                        }
                        parse.readInt(); // 10
                        parse.readInt(); // 11
                        parse.readByte(); // 12
                        parse.readInt(); // 13
                        int stock_b = parse.readByte() & 0xFF;
                        stockExpansion = String.valueOf(stock_b);
                        // Later fields are read inside a try block; if parsing fails partway, the
                        // parser is closed and the rest keep their earlier values, while curStkVo
                        // is still built below.
                        try {
                            parse.readShort(); // 14
                            parse.readInt(); // 15
                            parse.readString(); // 16
                            parse.readShort(); // 17
                            transferType = parse.readByte(); // 18

                            if (DzhConstCustom.isSupportMarginBJ()
                                    && (isThreeTrade() || realcode.startsWith("BJ"))) {
                                if (stock_b == 1) {
                                    tvCj.setText("基础层");
                                } else if (stock_b == 2) {
                                    tvCj.setText("创新层");
                                } else if (stock_b == 3 || realcode.startsWith("BJ")) {
                                    if (DzhConstCustom.isSupportBJStockExchange()) {
                                        tvCj.setText("北交所");
                                        if (!TradeHelper.isResponseBjsTypeByService()) {
                                            mSpAccount.replaceDataListContent("股转A", "京A");
                                        }
                                    } else {
                                        tvCj.setText("精选层");
                                    }
                                }
                                // transferType holds a character code, so it is compared with char
                                // literals; the toggle stays enabled only when StockHelper treats
                                // the mode as bid trading.
                                if (transferType == 'T') {
                                    tvZrfs.setText("协议");
                                } else if (transferType == 'M') {
                                    tvZrfs.setText("做市");
                                } else if (transferType == 'B') {
                                    tvZrfs.setText("集合竞价+连续竞价");
                                } else if (transferType == 'C') {
                                    tvZrfs.setText("集合竞价");
                                } else if (transferType == '0') {
                                    tvZrfs.setText("其他");
                                }
                                btnTradeType.setEnabled(StockHelper.isThreeTradeBid(transferType));
                            }

                            setZDtView(false);

                            stockExtendedStatus = parse.readLong(); // 19
                            // With either switch on, bits 19 and 16 both set force limit orders by
                            // resetting the toggle text and hiding the toggle and dropdown.
                            if (DzhConstCustom.isSupportHqTechnology() || DzhConstCustom.isSupportChuanYeBanStock20200616()) {
                                if (((stockExtendedStatus >>> 19) & 0x01) == 1
                                        && ((stockExtendedStatus >>> 16) & 0x01) == 1
                                        && mIsSupportMarketPriceTrade) {
                                    btnTradeType.setText("限");
                                    btnTradeType.setVisibility(View.GONE);
                                    mSpWtfs.setVisibility(View.GONE);
                                }
                                if (DzhConstCustom.isSupportChuanYeBanStock20200616()) {
                                    if (((stockExtendedStatus >> 20) & 0x01) > 0) {
                                        setZDtView(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            parse.close();
                        }
                        if (TextUtils.isEmpty(mTradeStockFuzzyQueryView.getStockName())
                                || isMarketOnlyMarketServer)
                            mTradeStockFuzzyQueryView.setStockName(realname);

                        //-------------------------------
                        curStkVo = new StockVo(realname, realcode, 0x01, false);
                        // A new StockVo replaces the old one on each reply, so order-book data
                        // from earlier 2940 replies is not carried over; the minute chart receives
                        // the new object.
                        curStkVo.setCp(price_zs);
                        curStkVo.setUnit(dw);
                        curStkVo.setMarket(market);
                        curStkVo.setmDecimalLen(dw);
                        curStkVo.setZtTradeValue(ztTradeValue);
                        curStkVo.setDtTradeValue(dtTradeValue);
                        curStkVo.setType(stockType);
                        if (minChartController != null) {
                            minChartController.onGetMinChartData(curStkVo);
                        }
                        // Market-only mode shows limits from this packet, applying the same
                        // no-limit checks with the transformation switch on.
                        if (isMarketOnlyMarketServer) {
                            if (TradeHelper.isMarketMainboardTransformation()) {
                                // 转板
                                if (!"99999.99".equals(formatPrice(ztTradeValue, dw))
                                        && !"9999.999".equals(formatPrice(ztTradeValue, dw))) {
                                    mTvZt.setText(formatPrice(ztTradeValue, dw));
                                } else {
                                    mTvZt.setText("--");
                                }
                                if (!"0.01".equals(formatPrice(dtTradeValue, dw))
                                        && !"0.001".equals(formatPrice(dtTradeValue, dw))) {
                                    mTvDt.setText(formatPrice(dtTradeValue, dw));
                                } else {
                                    mTvDt.setText("--");
                                }
                            } else {
                                // 老版
                                mTvZt.setText(formatPrice(ztTradeValue, dw));
                                mTvDt.setText(formatPrice(dtTradeValue, dw));
                            }
                        }
                        isGetStaticData = true;

                        // Chooses price-button icons to match the tick the click handlers use for
                        // this stock kind.
                        if (isSupportNewBondRule()) {
                            if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(stockType)) {
                                if (TradeHelper.isSuooprtNewBondBusiness()) {
                                    resetPricePicByAppointDw(AppointDW.DW005);
                                } else {
                                    if (isSupportNewBondRuleBuy()) {
                                        resetPricePicByDw();
                                    } else {
                                        if (market != null && market.equals("3")) {
                                            resetPricePicByAppointDw(AppointDW.DW005);
                                        } else {
                                            resetPricePicByAppointDw(AppointDW.DW001);
                                        }
                                    }
                                }
                            } else if (StockHelper.isSZNewBond(stockType, market) && TradeHelper.isSuooprtNewBondBusiness()) {
                                resetPricePicByAppointDw(AppointDW.DW001);
                            } else {
                                resetPricePicByDw();
                            }
                        } else {
                            if (type == 2 || type == 4) {
                                if (dw == 3) {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
                                } else {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
                                }
                            } else {
                                if (dw == 3) {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                                } else {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
                                }
                            }
                        }
                        parse.close();

                        // These follow-up requests go out only after curStkVo is rebuilt above,
                        // because the 3329 handler decodes into curStkVo.
                        send3360HqFromHq();
                        send3329HqForConvBond();
                    } else {
                        if (minChartController != null) {
                            minChartController.getMinChartDataEmpty();
                        }
                    }
                } else if (responseData.protocolType == 2940) {

                    // 2940 dynamic data: a flag byte, the latest price, eight skipped ints, three
                    // more when the flag is 1, a skipped short, then count pairs of price and
                    // volume for the order book. Example: count 5 reads ten ints.
                    byte[] data = responseData.data;
                    if (data != null && data.length > 0) {
                        ParseResponse parse = new ParseResponse(data);
                        int b = parse.readByte();
                        int price = parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        if (b == 1) {
                            parse.readInt();
                            parse.readInt();
                            parse.readInt();
                        }
                        parse.readShort();
                        int count = parse.readShort();
                        int[] buysaleValue = new int[count * 2];
                        for (int j = 0; j < count; j++) {
                            //价格在前，数量在后
                            buysaleValue[j * 2] = parse.readInt();
                            buysaleValue[j * 2 + 1] = parse.readInt();
                        }
                        // The latest price is formatted with dw from the 2939 reply.
                        price_zx = formatPrice(price, dw);

                        // A 3344 request follows each 2940 reply, so the trading status refreshes
                        // with the quote.
                        send3344HqFromHq();

                        if (mCode == null) {
                            return;
                        }

                        if (curStkVo != null) {
                            curStkVo.set2940DealsData(buysaleValue);
                            buySellFiveWidget.setTechnology(StockHelper.isKeChuang(stockExtendedStatus));
                            buySellFiveWidget.showData(curStkVo);
                        }
                        setUpperLowerPrice();
                        // Outside market-only mode the price came from the trade-side quote, so
                        // this reply only reformats SZ bond prices once and returns; the prefill
                        // below runs only in market-only mode.
                        if (!isMarketOnlyMarketServer) {
                            if (isSupportNewBondRule()) {
                                if ((StockHelper.isSZNewBond(stockType, market)
                                        || (StockHelper.isSZDebtRepoStock(stockType, market)))
                                        && TradeHelper.isSuooprtNewBondBusiness()
                                        && forceChangeEtPriceOnce) {
                                    reSetPriceAfterStaticData();
                                }
                            }
                            parse.close();
                            return;
                        }
                        if (sPrice != null) {
                            if (mEtPrice.isEnabled()
                                    && mEtPrice.getText().toString().length() == 0) {
                                mEtPrice.setText(sPrice);
                            }
                            sPrice = null;
                            isFirst = false;
                            parse.close();
                            return;
                        }
                        if (!isFirst) {
                            parse.close();
                            return;
                        } else if (TextUtils.isEmpty(realname) && dw == -1) {
                            parse.close();
                            return;
                        }
                        if (mEtPrice.isEnabled()
                                && mEtPrice.getText().toString().length() > 0
                                && !mEtPrice.getText().toString().equals(".")) {
                            isFirst = false;
                            parse.close();
                            return;
                        }
                        // 默认价格取买一或卖一，没有时取最新价或昨收价
                        if (type == 1 || type == 5) {
                            // Default price: sell types take buy one, else the latest price, else
                            // previous close; buy types take sell one the same way. Book prices
                            // are skipped for stock type 3, and SZ new bonds resolved through 3360
                            // skip the latest and close fallbacks.
                            if ((stockType != 3 && !buySellFiveWidget.getBuyPriceOne().equals("--")) || !price_zx.equals("--")) {
                                if (stockType != 3 && !buySellFiveWidget.getBuyPriceOne().equals("--")) {
                                    String price_mr = buySellFiveWidget.getBuyPriceOne();
                                    mEtPrice.setText(price_mr.equals("--") ? "" : price_mr);
                                } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                    mEtPrice.setText(price_zx.equals("--") ? "" : price_zx);
                                }
                            } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                String price_mr = formatPrice(price_zs, dw);
                                mEtPrice.setText(price_mr.equals("--") ? "" : price_mr);
                            }
                        } else {
                            if ((stockType != 3 && !buySellFiveWidget.getSellPriceOne().equals("--")) || !price_zx.equals("--")) {
                                if (stockType != 3 && !buySellFiveWidget.getSellPriceOne().equals("--")) {
                                    String price_mr = buySellFiveWidget.getSellPriceOne();
                                    mEtPrice.setText(price_mr.equals("--") ? "" : price_mr);
                                    String s = "买入价格3" + price_mr;
                                } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                    mEtPrice.setText(price_zx.equals("--") ? "" : price_zx);
                                    String s = "买入价格2" + price_zx;
                                }
                            } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                String price_mr = formatPrice(price_zs, dw);
                                mEtPrice.setText(price_mr.equals("--") ? "" : price_mr);
                                String s = "买入价格1" + price_mr;
                            }
                        }
                        if (!TextUtils.isEmpty(mEtPrice.getText().toString())) {
                            isFirst = false;
                        }
                        parse.close();
                    }
                } else if (responseData.protocolType == 3344) {
                    byte[] data = responseData.data;
                    if (data != null && data.length > 0) {
                        try {
                            ParseResponse parse = new ParseResponse(data);
                            // Optional fields follow a bitmap: bit 0x01 marks a string to skip and
                            // bit 0x02 the trading-status byte, read as a character. Parse errors
                            // are ignored and leave the status as it was.
                            int bitmap = parse.readInt();
                            if ((bitmap & 0x01) != 0) {
                                parse.readString();
                            }
                            if ((bitmap & 0x02) != 0) {
                                // 交易状态
                                transactionStatus = String.valueOf((char) parse.readByte());
                            }
                            showUpperLowerPrice();
                        } catch (Exception e) {
                            // 解析失败时忽略
                        }
                    }
                } else if (responseData.protocolType == 3360) {
                    Bond3360 bond3360 = Bond3360.parse3360(nioResponse);
                    if (bond3360 != null) {
                        valuationMode = bond3360.item.getDetail("计价方式");
                        interestPerHundred = bond3360.item.getDetail("每百元应计利息");
                        matchPrice = bond3360.item.getDetail("匹配最新价");
                    }
                    updateQjView();
                    updatePrice();
                } else if (responseData.protocolType == 3329) {
                    // An empty 3329 body or a missing curStkVo ends handling here.
                    responseData = nioResponse.getData();
                    if (responseData != null) {
                        byte[] result = responseData.data;
                        if (result != null) {
                            if (result.length == 0 || curStkVo == null) {
                                return;
                            }
                            ParseResponse parse = new ParseResponse(result);
                            curStkVo.getApi3329Data().decode(parse);
                            convertStockStartDate = curStkVo.getApi3329Data().getData("转股起始日");
                        }
                    }
                }
            }
        }

        // Holdings reply for the capital list. Errors show as a toast. An empty reply with an
        // empty list shows the placeholder; otherwise rows are rebuilt, sorted descending by the
        // 1065 value and coloured by profit sign. Either way a six-character host code is applied,
        // or else the current stock is re-quoted.
        if (request == request_holding) {
            TradeNioResponse mResponse = (TradeNioResponse) response;
            TradePack pack = mResponse.getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder help = DataHolder.getFrom(pack
                        .getData());
                if (!help.isOK()) {
                    Toast mToast = Toast.makeText(getActivity(), help.getMessage(),
                            Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                    return;
                }
                int rowCount = help.getRowCount();
                help.getInt("1289");

                // An empty reply while rows are already listed keeps those rows.
                if (rowCount == 0 && mDataShow.size() == 0) {
                    mImgNothing.setVisibility(View.VISIBLE);
                    String code = sCode;
                    if (code != null && code.length() == 6) {
                        mTradeStockFuzzyQueryView.setStockCode(sCode);
                        mTradeStockFuzzyQueryView.setEtSelection(6);
                    } else {
                        sendHqFromHq(true);
                    }
                    return;
                } else {
                    mImgNothing.setVisibility(View.INVISIBLE);
                }

                if (rowCount > 0) {
                    mDataColor.removeAllElements();
                    mDataShow.removeAllElements();
                    mData.removeAllElements();
                    final Map<String[], String[]> showToData = new IdentityHashMap<String[], String[]>();
                    for (int i = 0; i < rowCount; i++) {

                        String[] datas = new String[FIELDS_SHOW.length];
                        String[] datasOld = new String[FIELDS.length];
                        for (int j = 0; j < FIELDS_SHOW.length; j++) {
                            // 1320 values get a percent sign appended.
                            if (FIELDS_SHOW[j].equals("1320")) {
                                datas[j] = help.getString(i, FIELDS_SHOW[j]) == null ? "" : help.getString(i, FIELDS_SHOW[j]) + "%";
                            } else {
                                datas[j] = help.getString(i, FIELDS_SHOW[j]) == null ? "" : help.getString(i, FIELDS_SHOW[j]);
                            }
                        }

                        for (int j = 0; j < FIELDS.length; j++) {
                            datasOld[j] = help.getString(i, FIELDS[j]) == null ? "" : help.getString(i, FIELDS[j]);
                        }
                        mData.add(datasOld);
                        mDataShow.add(datas);
                        // showToData links each shown row to its hidden row by identity, so both
                        // lists can be sorted by the same hidden key.
                        showToData.put(datas, datasOld);
                    }
                    if (request == request_holding) {
                        int sortIndex = 1;
                        for (int i = 0; i < FIELDS_SHOW.length; i++) {
                            if ("1065".equals(FIELDS_SHOW[i])) {
                                sortIndex = i;
                                break;
                            }
                        }
                        // Both sorts use the hidden entry 1, the 1065 column of FIELDS, and
                        // Collections.sort is stable, so mData and mDataShow end in the same order
                        // and positions stay aligned for onDataItemClick.
                        final int sortColumn = sortIndex;

                        // 按数值降序排序
                        Collections.sort(mData, (s1, s2) -> {
                            if (s1 == null || s1.length < 2) {
                                return -1;
                            } else if (s2 == null || s2.length < 2) {
                                return 1;
                            } else {
                                return Double.compare(Util.getSafeDouble(s2[1]), Util.getSafeDouble(s1[1]));
                            }
                        });
                        Collections.sort(mDataShow, (s1, s2) -> {
                            if (s1 == null || s1.length < 2) {
                                return -1;
                            } else if (s2 == null || s2.length < 2) {
                                return 1;
                            } else {
                                return Double.compare(Util.getSafeDouble(showToData.get(s2)[1]), Util.getSafeDouble(showToData.get(s1)[1]));
                            }
                        });

                        // 计算盈亏的颜色
                        int field_lossRate = 2;
                        // Colour comes from the 1064 column, index 2 when absent: zero or blank
                        // black, positive red, negative the market-down colour.
                        for (int i = 0; i < FIELDS_SHOW.length; i++) {
                            if ("1064".equals(FIELDS_SHOW[i])) {
                                field_lossRate = i;
                                break;
                            }
                        }

                        for (int i = 0; i < mDataShow.size(); i++) {
                            String s = mDataShow.get(i)[field_lossRate];
                            if (TextUtils.isEmpty(s) || s.equals("--")) {
                                s = "0";
                            }
                            double d = Util.getSafeDouble(s);
                            int color;
                            if (d == 0) {
                                color = Color.BLACK;
                            } else if (d > 0) {
                                color = Color.RED;
                            } else {
                                color = getResources().getColor(R.color.market_down_color);
                            }
                            mDataColor.add(new Integer(color));
                        }
                    }
                    capitalAdapter.refreshData(mDataShow, mDataColor);
                }
                String code = sCode;
                if (code != null && code.length() == 6) {
                    mTradeStockFuzzyQueryView.setStockCode(sCode);
                    mTradeStockFuzzyQueryView.setEtSelection(6);
                } else {
                    sendHqFromHq(true);
                }
            }
        } else if (request == request_qqcx
                || request == request_special_holding
                || request == request_refincing_holding) {
            // Old-table reply. Each cell is trimmed, converted by TradeHelper.changeWithFields and
            // coloured by the row's 1026 value. The DataHolder is stored through refreshDataHolder
            // so row taps can read fields not shown. Empty handling and the follow-up match the
            // holdings branch.
            TradeNioResponse mResponse = (TradeNioResponse) response;
            TradePack pack = mResponse.getTradePack();
            DataHolder help = DataHolder.getFrom(pack.getData());
            if (!help.isOK()) {
                promptTrade(help.getMessage());
                return;
            }
            int rowCount = help.getRowCount();
            if (rowCount == 0 && mOldTable.getDataModel().size() <= 0) {
                mOldTable.setBackgroundResource(R.drawable.norecord);
                String code = sCode;
                if (code != null && code.length() == 6) {
                    mTradeStockFuzzyQueryView.setStockCode(sCode);
                    mTradeStockFuzzyQueryView.setEtSelection(6);
                } else {
                    sendHqFromHq(true);
                }
                return;
            } else {
                if (isAdded()) {
                    mOldTable.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
            List<TableLayoutGroup.TableLayoutData> models = new ArrayList<>();
            if (rowCount > 0) {
                for (int i = 0; i < rowCount; i++) {
                    TableLayoutGroup.TableLayoutData model = new TableLayoutGroup.TableLayoutData();
                    String[] datas = new String[HEADERS_SHOW.length];
                    int[] color = new int[HEADERS_SHOW.length];
                    for (int j = 0; j < HEADERS_SHOW.length; j++) {
                        try {
                            datas[j] = help.getString(i, FIELDS_SHOW[j]).trim();
                            if (datas[j] == null) {
                                datas[j] = "--";
                            }
                        } catch (Exception e) {
                            datas[j] = "--";
                        }
                        String scolor = help.getString(i, "1026");
                        int iColor;
                        if (scolor == null) {
                            iColor = Color.BLACK;
                        } else if (scolor.equals("0")) {
                            iColor = Color.RED;
                        } else {
                            iColor = getResources().getColor(R.color.bule_color);
                        }
                        datas[j] = TradeHelper.changeWithFields(FIELDS_SHOW[j], datas[j]);
                        color[j] = iColor;
                    }
                    model.rowData = datas;
                    model.rowColor = color;
                    // For debt rows stockCode is set only under flags 8650 and 8642; the other two
                    // requests set it from 1036.
                    if (request == request_qqcx) {
                        if (DzhConstCustom.getFlag() == 8650) {
                            model.stockCode = help.getString(i, "1036", "");
                        } else if (DzhConstCustom.getFlag() == 8642) {
                            model.stockCode = help.getString(i, "1036", "");
                        }
                    } else {
                        model.stockCode = help.getString(i, "1036", "");
                    }
                    model.stockName = help.getString(i, "1037", "");
                    models.add(model);
                }
                refreshDataHolder(help, 0);
                mOldTable.refreshData(models, 0);
            }
            String code = sCode;
            if (code != null && code.length() == 6) {
                mTradeStockFuzzyQueryView.setStockCode(sCode);
                mTradeStockFuzzyQueryView.setEtSelection(6);
            } else {
                sendHqFromHq(true);
            }
        } else if (request == request_12154) {
            TradeNioResponse mResponse = (TradeNioResponse) response;
            TradePack pack = mResponse.getTradePack();
            DataHolder help = DataHolder.getFrom(pack.getData());
            if (!help.isOK()) {
                promptTrade(help.getMessage());
                return;
            }
            int rowCount = help.getRowCount();
            if (rowCount == 0 && mLendingTable.getDataModel().size() <= 0) {
                mLendingTable.setBackgroundResource(R.drawable.norecord);
                return;
            } else {
                if (isAdded()) {
                    mLendingTable.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
            List<TableLayoutGroup.TableLayoutData> models = new ArrayList<>();
            if (rowCount > 0) {
                for (int i = 0; i < rowCount; i++) {
                    TableLayoutGroup.TableLayoutData model = new TableLayoutGroup.TableLayoutData();
                    String[] datas = new String[LENDING_HEADERS_SHOW.length];
                    int[] color = new int[LENDING_HEADERS_SHOW.length];
                    for (int j = 0; j < LENDING_HEADERS_SHOW.length; j++) {
                        try {
                            datas[j] = help.getString(i, LENDING_FIELDS_SHOW[j]).trim();
                            if (datas[j] == null) {
                                datas[j] = "--";
                            }
                        } catch (Exception e) {
                            datas[j] = "--";
                        }
                        String scolor = help.getString(i, "1026");
                        int iColor;
                        if (scolor == null) {
                            iColor = Color.BLACK;
                        } else if (scolor.equals("0")) {
                            iColor = Color.RED;
                        } else {
                            iColor = getResources().getColor(R.color.bule_color);
                        }
                        datas[j] = TradeHelper.changeWithFields(LENDING_FIELDS_SHOW[j], datas[j]);
                        color[j] = iColor;
                    }
                    model.rowData = datas;
                    model.rowColor = color;
                    model.stockCode = help.getString(i, "1036", "");
                    model.stockName = help.getString(i, "1037", "");

                    models.add(model);
                }
                refreshDataHolder(help, 0);
                mLendingTable.refreshData(models, 0);
            }
        }
    }

    /**
     * Type-5 repay reply: reloads holdings, then stores 1568 as the maximum repayable amount and
     * shows it unless a contract is chosen.
     */
    @Override
    public void handleXhCount(Bean12124 bean) {
        sendHoldingStock(true, true);
        if (bean.getDataHolder().getRowCount() == 0) {
            return;
        }
        max_xh_count_in_mqhk = bean.getStr1568();
        if (!isAlsoAssiState()) {
            mTvXh.setText(max_xh_count_in_mqhk == null ? "--" : max_xh_count_in_mqhk);
        }
    }

    @Override
    public void handleXhCountDataError(ErrorBean bean) {
        sendHoldingStock(true, true);
        promptTrade(bean.getDetailMessage());
    }

    /**
     * Reads type, refinancing and special flags from the arguments; without arguments type stays
     * 0.
     */
    @Override
    public void initCategory() {
        Bundle args = getArguments();
        if(args != null){
            type = args.getInt("type", 0);
            mIsRefinancing = args.getBoolean("CHOICE_TYPE", false);
            special_flag = args.getBoolean("special_flag", false);
        }
    }

    /**
     * Order matters: views must be bound before listeners and initData, and initKeyboard needs the
     * code view. Then the type's first table is requested: debts for 4, repay amount for 5, which
     * also enables multi-select under two flags, special or refinancing holdings for special type
     * 3, and holdings otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_entrust_layout, container, false);
        if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
            isLarge = true;
        } else {
            isLarge = false;
        }
        findViews();
        registerListener();
        initData();
        initKeyboard();

        switch (type) {
            case 4:
                sendQqcx(true);
                break;
            case 5:
                sendXhCount();
                if (DzhConstCustom.getFlag() == 8626 || DzhConstCustom.getFlag() == 8651) {//可多选
                    isMultipleChoice = true;
                }
                break;
            default:
                if (type == 3 && special_flag) {
                    if (mIsRefinancing) {
                        sendRefincingHoldingStock(true);
                    } else {
                        sendSpecialHoldingStock(true);
                    }
                } else {
                    sendHoldingStock(true, true);
                }
                break;
        }
        return mRootView;
    }


    /**
     * The stop flag ends the poller after its current sleep; the field is dropped so later callers
     * see null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isStopPriceTask = true;
        mPriceheartThread = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (threeTradeEntrustPresenter != null) {
            threeTradeEntrustPresenter.onPause();
        }
    }

    /**
     * A code handed in by the host replaces the loaded stock, except for type 5. The chosen
     * contract is restored on the button, with a notice under flag 8621; type 4 also reloads the
     * handed-in code. A paused appropriateness check resumes when this fragment is its listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        String backCode = "";
        if(sCode != null && !sCode.equals("")) {
            backCode = sCode;
            if(mCode != null && type != 5) {
                clearDataWithoutCode();
            }
        }
        if (mAlsoGoListBtn != null && !TextUtils.isEmpty(mAlsoContractNum)) {
            mAlsoGoListBtn.setText("合约号:" + mAlsoContractNum);
            if(DzhConstCustom.getFlag() == 8621) {
                if (type == 5) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您卖券所得款大于本笔合约的需还款额，偿还本笔合约后的剩余卖出款项将按系统默认顺序偿其他还未了结合约，请知晓！");
                } else if (type == 4) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您买入成交数量大于本笔合约的需还款额，偿还本笔合约后的剩余数量将按系统默认顺序偿其他还未了结合约，请知晓！");
                }
            }
        }
        if(backCode!=null&&!backCode.equals("")&&type==4){
            mEtPrice.setText("");
            isFirst = true;
            mTradeStockFuzzyQueryView.setStockCode(backCode);
            mTradeStockFuzzyQueryView.setEtSelection(backCode.length());
        }
        if( !TextUtils.isEmpty(mAlsoAssiNeed)){
            mTvXh.setText(mAlsoAssiNeed);
        }
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
            if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                ApproriatenessManager.getInstance().continueApproriateness();
            }
        }
    }

    /**
     * Result code 1 from the debt query. Index 0 is multi-select: principal (1830), interest
     * (1921) and amount due (1463, or 1611 under 8613) are summed at two decimals over
     * chooseDataList, and contract ids are joined with commas; rows with principal 100.5 and 20
     * give 120.50. Index 1 is one contract, stored in the statics with its code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            Bundle bs = data.getExtras();
            switch (bs.getInt("also_assi_back_index")) {
                case 0:
                    mTotalRepayment = "0";
                    mPrincipalRepayment = "0";
                    mInterestRepayment = "0";
                    String total = "0";
                    try {
                        if (MarginDirectEntrust.chooseDataList == null || MarginDirectEntrust.chooseDataList.size() == 0) {
                            return;
                        }
                        mOrder_number = "";
                        str1990 = "";
                        mAlsoGoListBtn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        mAlsoGoListBtn.setSingleLine(true);
                        String strGoList = "合约号：";
                        List<Hashtable<String, String>> dataList = MarginDirectEntrust.chooseDataList;
                        for (int i = 0; i < dataList.size(); i++) {
                            String capital = Functions.nonNull(dataList.get(i).get("1830"));
                            String interest = Functions.nonNull(dataList.get(i).get("1921"));
                            capital = (capital.isEmpty()) ? "0" : capital;
                            interest = (interest.isEmpty()) ? "0" : interest;
                            mPrincipalRepayment = Functions.add(mPrincipalRepayment, capital).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            mInterestRepayment = Functions.add(mInterestRepayment, interest).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            String xh_key = DzhConstCustom.getFlag() == 8613 ? "1611" : "1463";
                            total = Functions.add(total, Functions.nonNull(dataList.get(i).get(xh_key))).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            if(DzhConstCustom.getFlag()==8626){
                                strGoList += Functions.nonNull(dataList.get(i).get("1911"));//“1911”为委托编号
                                mOrder_number += Functions.nonNull(dataList.get(i).get("1911"));
                            }else {
                                strGoList += Functions.nonNull(dataList.get(i).get("1042"));//"1042"为合约号
                                mOrder_number += Functions.nonNull(dataList.get(i).get("1042"));
                            }
                            str1990 += Functions.nonNull(dataList.get(i).get("1990"));
                            if (i != dataList.size() - 1) {
                                mOrder_number += ",";
                                str1990 += ",";
                                strGoList += ",";
                            }
                        }
                        mAlsoGoListBtn.setText(strGoList);
                    } catch (Exception e) {
                        // An exception while summing ends the handler, leaving partial sums set
                        // and the button text unchanged.
                        return;
                    }
                    mTotalRepayment = total;
                    if (!mTotalRepayment.equals("0")) {
                        mNeedRepay = mTotalRepayment;
                    } else {
                        mNeedRepay = "";
                    }
                    repaymentMethodDropDown.setCurrentItem(0);
                    mTvXh.setText(mNeedRepay);
                    break;
                case 1:
                    mAlsoContractNum = bs.getString("principal_repayment");
                    mAlsoSerialNum = bs.getString("alsoserialnum_repayment");
                    mAlsoAssiNeed = bs.getString("aslsosssineed_repayment");
                    mCode = bs.getString("code_repayment");
                    // Under 8626 the repay row then shows the figure for the current repayment
                    // method.
                    if(isAlsoAssiState() && DzhConstCustom.getFlag()==8626){
                        setAlsoAssiNeedBack(repaymentMethodDropDown.getSelectedItemPosition());
                    }

                    break;
            }
        }
    }

    /**
     * Back hides an open keyboard first and finishes the activity only when no keyboard is shown.
     */
    @Override
    public void onBackPressed() {
        if (mKeyboard != null && mKeyboard.isShow()) {
            mKeyboard.hideKeyboard();
        } else if (codeKeyboard != null && codeKeyboard.isShow()) {
            codeKeyboard.hideKeyboard();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Rotation reloads the visible table, reruns initData and rebuilds both keyboards, then gives
     * the new quantity keyboard the known available count.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doRefresh();
        //重新设置数据
        initData();
        //重新设置键盘
        initKeyboard();
        //恢复键盘显示
        if (mKeyboard.isShow()) {
            mKeyboard.showKeyboard();
        } else if (codeKeyboard.isShow()) {
            codeKeyboard.showKeyboard();
        }
        if (!TextUtils.isEmpty(ava_num) && !TextUtils.isEmpty(mCode)) {
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        getLoadingDialog().dismiss();
        if (mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = -1;

    }

    @Override
    public void handleTimeout(IRequest request) {
        getLoadingDialog().dismiss();
        if (mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = -1;
    }

    /**
     * Sends only a 2939 request for the upper-cased code and shows the loading dialog; realcode
     * stays null until the reply.
     */
    public void send(String s) {//有效代码请求
        realcode = null;
        WrapRequest request = new WrapRequest(2939);
        mInputCode = s.toUpperCase();
        request.writeString(mInputCode);
        this.request = new NioRequest(request);
        this.request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(this.request);
        getLoadingDialog().show();
    }

    @Override
    public void onContentChange(CharSequence content) {
        if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(content.toString())) {
            //控件内容变化
            SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
        }
    }

    /**
     * clean runs only when the pick came from the fuzzy view itself. The code is stripped of its
     * market prefix, the first two characters become mMarketCode when the raw code is longer than
     * two, and the trade-side quote is requested.
     */
    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo tradeStockInfo, boolean isFromTradeFuzzyQueryView) {
        if(isFromTradeFuzzyQueryView){
            clean();
        }
       mCode = Functions.getRealCode(tradeStockInfo.getCode());
       if(tradeStockInfo.getCode().length()>2){
          mMarketCode = tradeStockInfo.getCode().substring(0,2);
       }
        stockType = tradeStockInfo.getType();
        sendHqFromWt();
        ApproriatenessManager.getInstance().clearData();
    }

    /**
     * A fully typed code is loaded through the trade-side quote, except in market-only mode.
     */
    @Override
    public void onTradeStockFuzzyWriteDown(String stockCode) {
        mCode = stockCode;
        if (!isMarketOnlyMarketServer) {
            sendHqFromWt();
        }
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        clearDataWithoutCode();
        ApproriatenessManager.getInstance().clearData();

    }

    /**
     * 22028 query for unit and bond flags; it needs login, a six-digit code, account and account
     * type. Its reply or error rewrites the available label.
     */
    public void sendAvailNumberQuantity() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        if (mCode == null || mCode.length() != 6 || account == null || account_type == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("1021", account_type);
        params.put("1036", mCode);
        params.put("1026", "1");
        params.put("9006", "");
        params.put("2315", "");

        presenter.sendAvailNumberQuantity(params);
    }

    /**
     * Market quote for the current code with its prefix: 2939 plus 2940 until static data has
     * arrived, then 2940 alone. The poller's quote counter restarts from 0 on each send.
     */
    public void sendHqFromHq(boolean pushAlways) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        String code = mCode;
        if (code == null) {
            return;
        }
        WrapRequest[] requests;
        String market = TextUtils.isEmpty(mMarketCode) ? Functions.getCodeWithMarketCode(code, account_type) : mMarketCode + code;
        if (!isGetStaticData) {
            requests = new WrapRequest[2];
            requests[0] = new WrapRequest(2939);
            requests[0].writeString(market);
            requests[1] = new WrapRequest(2940);
            requests[1].writeString(market);

        }
        else {
            requests = new WrapRequest[1];
            requests[0] = new WrapRequest(2940);
            requests[0].writeString(market);
        }
        NioRequest request = new NioRequest(requests);
        registRequestListener(request);
        sendRequest(request, pushAlways);
        // mPriceheartThread may already be gone after destroy.
        PriceheartThread priceheartThread = mPriceheartThread;
        if (priceheartThread != null) {
            priceheartThread.hqCount = 0;
        }
    }

    public void setMinChartController(TradeMinChartController minChartController) {
        this.minChartController = minChartController;
    }

    /**
     * Asks for the maximum quantity through the presenter; the reply reaches handleCount. numgo is
     * cleared before validation so an armed poller does not fire again; market orders return
     * unless market-price counting is supported, and a six-digit code, account and account type
     * are required.
     */
    public void sendCount() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mIsSupportMarketPriceTrade) {
            if (!DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                return;
            }
        }
        PriceheartThread priceheartThread = mPriceheartThread;
        if (priceheartThread != null) {
            priceheartThread.numgo = false;
        }
        if (mCode == null || mCode.length() != 6)  {
            return;
        }
        if (account == null || account_type == null) {
            return ;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        String value1041 = mEtPrice.getText().toString();
        String value1213 = null;
        if (type == 0){


            // For market orders the price-mode id is taken from the list for the account and
            // market at mCurPosition, and the price is sent empty unless the stock keeps a
            // protection price.
            if (DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mCurPosition];
                if (!value1213.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                    value1041 = "";
                }
            }
            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1003", (market == null) ? "0" : market);
            map.put("1036", mCode);
            map.put("1041", value1041);
            map.put("1078", "0");
            map.put("1247", "0");
            if (value1213 != null) {
                map.put("1213", value1213);
            }
            presenter.sendCount(type, map);
        }
        else if (type == 1) {
            // Type 1 under a TradeFlagHelper check asks like a buy with 1026 = 40; otherwise it
            // sends 1026 = 2 with paging values 0 and 1 and no price.
            if (TradeFlagHelper.isYinhe8638()) {

                if (DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                    value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mCurPosition];
                    if (!value1213.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                        value1041 = "";
                    }
                }
                map.put("1552", "1");
                map.put("1021", account_type);
                map.put("1019", account);
                map.put("1036", mCode);
                map.put("1041", value1041);
                map.put("1026", "40");
                if (value1213 != null) {
                    map.put("1213", value1213);
                }
            } else {
                map.put("1552", "1");
                map.put("1019", account);
                map.put("1036", mCode);
                map.put("1206", "0");
                map.put("1277", "1");
                map.put("1026", "2");
            }
            presenter.sendCount(type, map);


        }
        else if (type == 2 || type == 3) {
            // 6207 is 2 in special mode; under flag 8650, type 3 uses the stored row value,
            // defaulting to 2.
            String value6207 = special_flag ? "2" : null;
            if (DzhConstCustom.getFlag() == 8650 && type == 3) {
                if (!TextUtils.isEmpty(mStr6207)) {
                    value6207 = mStr6207;
                } else {
                    value6207 = "2";
                }
            }
            if (DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mCurPosition];
                if (!value1213.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                    value1041 = "";
                }
            }
            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1036", mCode);
            map.put("1041", value1041);
            if (type == 2) {
                map.put("1026", "1");
            } else if (type == 3) {
                map.put("1026", "2");
            }
            if (value6207 != null) {
                map.put("6207", value6207);
            }
            if (value1213 != null) {
                map.put("1213", value1213);
            }
            presenter.sendCount(type, map);
        } else if (type == 5 || type == 4) {
            String value6207 = special_flag ? "2" : null;
            if (DzhConstCustom.getFlag() == 8650 && type == 4) {
                if (!TextUtils.isEmpty(mStr6207)) {
                    value6207 = mStr6207;
                } else {
                    value6207 = "2";
                }
            }
            // Types 4 and 5 send a market-price id only under flag 8647.
            if (DzhConstCustom.getFlag() == 8647 && isMarketOrder()) {
                value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mCurPosition];
                if (!value1213.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                    value1041 = "";
                }
            }
            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1036", mCode);
            map.put("1041", value1041);
            if (type == 5) {
                map.put("1026", "3");
            } else if (type == 4) {
                map.put("1026", "4");
            }
            if (value6207 != null) {
                map.put("6207", value6207);
            }
            if (value1213 != null) {
                map.put("1213", value1213);
            }
            presenter.sendCount(type, map);
        }
    }

    /**
     * Submits an order. With map null the body is built from the form; with a map, a
     * server-requested resend, the map goes out with 1396 = 0 and 1515 = 1 instead of 1 and 0.
     * mCurrAction is set to 1 first so timeouts warn of an unknown outcome.
     */
    public void sendEntrust(HashMap<String, String> map, final String value6225) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (map == null) {
            if (mCode == null) {
                return;
            }
            if (account == null) {
                return;
            }
            if (account_type == null) {
                return;
            }
        }
        mCurrAction = 1;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (map == null) {
            if (type == 0 || type == 1) {
                String sign = "";
                if (type == 0) {
                    sign = "0";
                } else if (type == 1) {
                    sign = "1";
                }
                // Market orders send the price-mode id from the dropdown's selected position, plus
                // the protection price for the stocks that keep one.
                if (mIsSupportMarketPriceTrade && isMarketOrder()) {
                    String value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mSpWtfs.getSelectedItemPosition()];
                    hashMap.put("1026", sign);
                    hashMap.put("1021", account_type);
                    hashMap.put("1019", account);
                    hashMap.put("1003", (market == null) ? "0" : market);
                    hashMap.put("1036", mCode);
                    hashMap.put("1029", "1");
                    hashMap.put("1040", mEtCount.getText().toString());
                    hashMap.put("1213", value1213);
                    if (isShanghaiMainBoard() || isTechnology() || isThreeTrade()) {
                        hashMap.put("1041", mEtPrice.getText().toString());
                    }
                } else {
                    hashMap.put("1026", sign);
                    hashMap.put("1021", account_type);
                    hashMap.put("1019", account);
                    hashMap.put("1003", (market == null) ? "0" : market);
                    hashMap.put("1036", mCode);
                    hashMap.put("1029", "1");
                    hashMap.put("1040", mEtCount.getText().toString());
                    hashMap.put("1041", mEtPrice.getText().toString());
                }
                if (value6225 != null) {
                    hashMap.put("6225", value6225);
                }
            } else if (type == 2
                    || type == 3
                    || type == 5
                    || type == 4) {
                String sign = "";
                if (type == 2) {
                    sign = "1";
                } else if (type == 3) {
                    sign = "2";
                } else if (type == 5) {
                    sign = "3";
                } else if (type == 4) {
                    sign = "4";
                }
                // 1221 carries the chosen contract serial, empty in automatic mode.
                String value1221 = Functions.nonNull(getAlsoSerialNum());
                // Type 3 never takes the market path here and sends the typed price.
                if (mIsSupportMarketPriceTrade && isMarketOrder() && type != 3) {
                    String value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mSpWtfs.getSelectedItemPosition()];
                    hashMap.put("1026", sign);
                    hashMap.put("1021", account_type);
                    hashMap.put("1019", account);
                    hashMap.put("1003", (market == null) ? "0" : market);
                    hashMap.put("1036", mCode);
                    hashMap.put("1040", mEtCount.getText().toString());
                    hashMap.put("1213", value1213);
                    hashMap.put("1221", value1221);
                    if (isShanghaiMainBoard() || isTechnology() || isThreeTrade()) {
                        hashMap.put("1041", mEtPrice.getText().toString());
                    }
                } else {
                    hashMap.put("1026", sign);
                    hashMap.put("1021", account_type);
                    hashMap.put("1019", account);
                    hashMap.put("1003", (market == null) ? "0" : market);
                    hashMap.put("1036", mCode);
                    hashMap.put("1040", mEtCount.getText().toString());
                    hashMap.put("1041", mEtPrice.getText().toString());
                    hashMap.put("1221", value1221);
                    // Multi-select designated repayment: one chosen contract sends its 1990 value
                    // as 1221; several send the joined values plus a trailing comma as 1990, with
                    // 1221 empty.
                    if (isMultipleChoice) {
                        if (mAlsoState == -2) {
                            if (MarginDirectEntrust.chooseDataList != null) {
                                if (MarginDirectEntrust.chooseDataList.size() == 1) {
                                    hashMap.put("1221", str1990);
                                } else if (MarginDirectEntrust.chooseDataList.size() > 1) {
                                    hashMap.put("1990", str1990 + ",");
                                    hashMap.put("1221", "");
                                }
                            }
                        }
                    }
                    // Repayment-method position maps to 1558: 0 to 0, 1 to 2, 2 to 1.
                    if (DzhConstCustom.getFlag() == 8626 && type == 5) {
                        // dropdown position -> repayment method code
                        int methodIndex = repaymentMethodDropDown.getSelectedItemPosition();
                        int method = 0;
                        switch (methodIndex) {
                            case 0:
                                method = 0;
                                break;
                            case 1:
                                method = 2;
                                break;
                            case 2:
                                method = 1;
                                break;
                            default:
                                break;
                        }
                        hashMap.put("1558", String.valueOf(method));
                    }

                }

                // 6225 from the appropriateness check is added here only for types 2 and 3; types
                // 0 and 1 added it above.
                if (value6225 != null) {
                    if (type == 2 || type == 3) {
                        hashMap.put("6225", value6225);
                    }
                }
            }
            if (special_flag) {
                hashMap.put("6207", "2");
            }
            // Under 8650, types 3 and 4 override 6207 with the stored row value, defaulting to 2.
            if (DzhConstCustom.getFlag() == 8650 && (type == 3 || type == 4)) {
                if (!TextUtils.isEmpty(mStr6207)) {
                    hashMap.put("6207", mStr6207);
                } else {
                    hashMap.put("6207", "2");
                }
            }

            hashMap.put("1396", "1");
            hashMap.put("1515", "0");

        } else {
            map.put("1396", "0");
            map.put("1515", "1");
        }
        presenter.sendEntrust(type, map == null?hashMap:map);
    }

    /**
     * Asks for 12254 data of the code; the reply sets entrustText.
     */
    public void sendGetReachDate() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null || mCode.length() != 6)  {
            return;
        }
        if (account == null || account_type == null) {
            return ;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1036", mCode);
        map.put("1206", "0");
        map.put("1277", "1");
        presenter.send12254(map);
    }

    /**
     * Repay-amount query with 1026 = 5 and blank filters; under 8626 the repayment method maps to
     * 1558 as 0 to 0, 1 to 2, 2 to 1. The reply reaches handleXhCount, which also reloads
     * holdings.
     */
    public void sendXhCount() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("1019", "");
        map.put("1021", "");
        map.put("1036", "");
        map.put("1041", "0");
        map.put("1026", "5");
        if (special_flag) {
            map.put("6207", "2");
        }
        if (DzhConstCustom.getFlag() == 8626) {
            switch (selectPosition) {
                case 0:
                    map.put("1558", "0");
                    break;
                case 1:
                    map.put("1558", "2");
                    break;
                case 2:
                    map.put("1558", "1");
                    break;
            }
        }
        presenter.sendXhCount(map);
    }

    /**
     * Market mode with a protection price. isThreeTrade stocks leave the field empty; with the
     * transformation switch on, others get a price from TransactionPriceFormulaUtils using the
     * step for dw and bit 16. Buy types then drop the count and rebuild or hide the label. The
     * price field takes focus and the digit keyboard.
     */
    public void setMarketPrice() {
        mSpWtfs.setVisibility(View.VISIBLE);
        mEtPrice.setEnabled(true);
        mEtPrice.setHint("保护限价");
        mEtPrice.setText("");

        if (isThreeTrade()) {
            rlPrice.setVisibility(View.VISIBLE);
        } else {
            //市场主板改造
            if (TradeHelper.isMarketMainboardTransformation()) {
                try {
                    String step = "0.01";
                    if (dw == 4) {
                        step = "0.0001";
                    } else if (dw == 3) {
                        step = "0.001";
                    }
                    if (curStkVo != null) {
                        String priceStr = TransactionPriceFormulaUtils.getProtectionPriceLimit(curStkVo, type, ((stockExtendedStatus >>> 16) & 1L) == 1L, price_zx, step, formatPrice(curStkVo.getZtTradeValue(), dw),
                                formatPrice(curStkVo.getDtTradeValue(), dw));
                        mEtPrice.setText(priceStr);
                    }
                } catch (Exception e) {

                }
            }
            rlPrice.setVisibility(View.VISIBLE);
        }

        if (type == 3 || type == 5 || type == 1) {
            mTvAvaNum.setVisibility(View.VISIBLE);
        } else {
            ava_num = null;
            mKeyboard.setAvailableNumber(0);
            if (DzhConstCustom.isSupportMarketPriceGetCount()) {
                setAvailNumberQuantity();
            } else {
                mTvAvaNum.setVisibility(View.INVISIBLE);
            }
        }
        mLlDt.setEnabled(true);
        mLlZt.setEnabled(true);

        buySellFiveWidget.setEnable(true);

        mEtPrice.setFocusable(true);
        mEtPrice.setFocusableInTouchMode(true);
        mEtPrice.requestFocus();
        if (codeKeyboard != null) {
            codeKeyboard.setEditText(mEtPrice);
        }
    }
    /**
     * Reloads the holdings source for the type when shown, then takes any code, account, price
     * and, for types 2, 3 and 5, date handed over by the host, marking the 12154 query as done
     * since the date is already known.
     */
    @Override
    public void show() {
        if (capitalAdapter != null && mDataColor != null && mDataShow != null && mData != null) {
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mData.removeAllElements();
            capitalAdapter.refreshData(mDataShow, mDataColor);
            if (type == 5) {
                if (mAlsoGoListBtn != null && isAlsoAssiState()) {
                    sendHoldingStock(true, true);
                } else {
                    sendXhCount();
                }
            } else if (type == 3 && special_flag) {
                sendSpecialHoldingStock(true);
            } else {
                sendHoldingStock(true, true);
            }
        } else if (mOldTable != null) {
            mOldTable.clearDataModel();
            if (type == 4) {
                sendQqcx(true);
            } else if (type == 5) {
                if (mAlsoGoListBtn != null && isAlsoAssiState()) {
                    sendHoldingStock(true, true);
                } else {
                    sendXhCount();
                }
            } else if (type == 3 && special_flag) {
                if (mIsRefinancing) {
                    sendRefincingHoldingStock(true);
                } else {
                    sendSpecialHoldingStock(true);
                }
            } else {
                sendHoldingStock(true, true);
            }

        }
        if (type == 0 || type == 1) {
            if (mTradeStockFuzzyQueryView != null && getActivity() instanceof MarginCommonScreen && ((MarginCommonScreen) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen) getActivity()).scode;
                sAccount = ((MarginCommonScreen) getActivity()).saccount;
                sPrice = ((MarginCommonScreen) getActivity()).sprice;
                ((MarginCommonScreen) getActivity()).scode = null;
                ((MarginCommonScreen) getActivity()).saccount = null;
                ((MarginCommonScreen) getActivity()).sprice = null;
            }
        } else if (type == 2
                || type == 3
                || type == 5) {
            if (mTradeStockFuzzyQueryView != null && getActivity() instanceof MarginCommonScreen2 && ((MarginCommonScreen2) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen2) getActivity()).scode;
                sAccount = ((MarginCommonScreen2) getActivity()).saccount;
                sPrice = ((MarginCommonScreen2) getActivity()).sprice;
                sDate= ((MarginCommonScreen2) getActivity()).sdate;
                hasSend12154 = true;
                ((MarginCommonScreen2) getActivity()).scode = null;
                ((MarginCommonScreen2) getActivity()).saccount = null;
                ((MarginCommonScreen2) getActivity()).sprice = null;
                ((MarginCommonScreen2) getActivity()).sdate= null;
            }
        }
        if (codeKeyboard != null) {
            codeKeyboard.hideKeyboard();
        }
    }

    /**
     * Builds the confirmation table and warnings. Rows cover account, code, name, flag-specific
     * items, repayment mode and contract, price (the mode name for market orders), count and bond
     * dates; warnings cover limits, available count and board rules. Confirm runs the security
     * check, then an appropriateness check for some types, else submits directly.
     */
    public void showDialogModel() {
        BaseDialog dialog = new BaseDialog();
        DialogModel model = DialogModel.create();
        String warnContent = "";
        model.add("股东账号:", account);
        model.add("证券代码:", mCode);
        model.add("证券名称:", mTradeStockFuzzyQueryView.getStockName());
        if (DzhConstCustom.getFlag() == 8626){
            if (type == 5){
                model.add("还款类别:", repaymentMethodDropDown.getCurrentItem());
            }
        }
        if ((DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8657)
                && !TextUtils.isEmpty(entrustText)) {
            if (type == 3) {
                model.add("最长可使用天数:", entrustText);
                dialog.setSpecialKey("最长可使用天数:");
            }
        }
        if (supportDesignatedContract) {
            if (type == 5) {
                model.add("还款方式:", mAlsoTypeSpinner.getCurrentItem());
            } else if (type == 4) {
                model.add("还券方式:", mAlsoTypeSpinner.getCurrentItem());
            }
            if (mAlsoState == -2) {
                if (isMultipleChoice) {
                    model.add("合  约  号:", mOrder_number);
                } else {
                    model.add("合  约  号:", mAlsoContractNum);
                }
            }
        }
        if (mIsSupportMarketPriceTrade && isMarketOrder() ) {
            model.add("委托价格:", mSpWtfs.getCurrentItem());
        } else {
            model.add("委托价格:", mEtPrice.getText().toString());
        }
        if (TradeFlagHelper.isGuorong8639()) {
            String unit = "";
            if (TextUtils.equals("张", str6203)) {
                unit = "百面额";
            } else if (TextUtils.equals("手", str6203)) {
                unit = "千面额";
            }
            if (((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness())) {
                // new BigDecimal normalises the count text, so "0100" shows as 100.
                model.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString() + unit);
                if (!isMarketOrder()) {
                    model.add("总金额:", mTvToRmb.getText().toString());
                }
            } else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
                    && TradeHelper.isSuooprtConvertBondTransUnit()) {
                model.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString() + unit);
                if (!isMarketOrder()) {
                    model.add("总金额:", mTvToRmb.getText().toString());
                }
            } else {
                model.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString());
            }
        } else {
            model.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString());
        }
        if (DzhConstCustom.getFlag() == 8628) {
            if (!TextUtils.isEmpty(sDate)) {
                model.add("负债到期日期:", sDate);
            }
        }

        if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
            model.add("转股起始日:",convertStockStartDate);
            dialog.setLayoutWeight(3.5f, 5f);
        }

        // The double negation reads as: market-price trading is on and the order is a market
        // order.
        if (!(!mIsSupportMarketPriceTrade || !isMarketOrder())) {
            if (isShanghaiMainBoard() || isTechnology()) {
                model.add("保护限价:", new BigDecimal(mEtPrice.getText().toString()).toString());
                // isTechnology market-order limits: a sale of a holding under 200 warns when it is
                // not sold in full; other counts warn below 200 or above 50000.
                if (isTechnology()) {
                    BigDecimal wtCountBigDecimal = new BigDecimal(mEtCount.getText().toString());
                    if (type == 1 && !TextUtils.isEmpty(ava_num) && Util.getSafeDouble(ava_num) < 200) {
                        if (wtCountBigDecimal.compareTo(new BigDecimal(ava_num)) == -1) {
                            warnContent += "低于200股，需一次性卖出!\n";
                        }
                    } else {
                        if (wtCountBigDecimal.compareTo(new BigDecimal(200)) == -1 || wtCountBigDecimal.compareTo(new BigDecimal(50000)) == 1) {
                            warnContent += "超过委托数量上限/下限!\n";
                        }
                    }
                }
            } else if(isThreeTrade()){
                model.add("保护限价:", new BigDecimal(mEtPrice.getText().toString()).toString());
            }
        } else {
            // Each limit warning is skipped when the bound is blank, "--" or zero; otherwise a
            // price above limit-up or below limit-down is flagged.
            if (!(mTvZt.getText().toString().equals("")
                    || mTvZt.getText().toString().equals("--")
                    || Util.isZero(Util.getSafeFloat(mTvZt.getText().toString()))
                    || Functions.parseFloat(mEtPrice.getText().toString()) <= Functions.parseFloat(mTvZt.getText().toString()))) {
                warnContent += ((type == 0 || type == 2 || type == 4) ? "买入" : "卖出") + "的价格高于涨停价,交易可能不会成功!\n";
            }

            if (!(mTvDt.getText().toString().equals("")
                    || mTvDt.getText().toString().equals("--")
                    || Util.isZero(Util.getSafeFloat(mTvDt.getText().toString()))
                    || Functions.parseFloat(mEtPrice.getText().toString()) >= Functions.parseFloat(mTvDt.getText().toString()))) {
                warnContent += ((type == 0 || type == 2 || type == 4) ? "买入" : "卖出") + "的价格低于跌停价,交易可能不会成功!\n";
            }

            // A count above the available quantity is flagged with buy, financing or sell wording.
            if (!(ava_num == null
                    || ava_num.equals("")
                    || Functions.parseInt(mEtCount.getText().toString()) <= (int) Functions.parseFloat(ava_num))) {
                warnContent += ((type == 0 || type == 2 || type == 4) ? "买入" : "卖出") + "数量大于最大"
                        + ((type == 0 || type == 2 || type == 4) ? (type == 2 ? "可融" : "可买")
                        : "可卖") + ",交易可能不会成功!\n";
            }
            // Limit orders use the same isTechnology rule with an upper bound of 100000 instead of
            // 50000.
            if (isTechnology()) {
                BigDecimal wtCountBigDecimal = new BigDecimal(mEtCount.getText().toString());
                if (type == 1 && !TextUtils.isEmpty(ava_num) && Util.getSafeDouble(ava_num) < 200) {
                    if (wtCountBigDecimal.compareTo(new BigDecimal(ava_num)) == -1) {
                        warnContent += "低于200股，需一次性卖出!\n";
                    }
                } else {
                    if (wtCountBigDecimal.compareTo(new BigDecimal(200)) == -1 || wtCountBigDecimal.compareTo(new BigDecimal(100000)) == 1) {
                        warnContent += "超过委托数量上限/下限!\n";
                    }
                }
            }
        }
        if (isTechnology()) {
            String tip = TradeHelper.getTechnologyTip(getActivity(), type);
            if (!TextUtils.isEmpty(tip)) {
                warnContent += tip + "\n";
            }
        }
        // 创业板及主板改造相关提示
        if (TradeHelper.isMarketMainboardTransformation() && (((stockExtendedStatus >>> 19) & 1) == 1
                || "128".equals(stockExpansion) || "129".equals(stockExpansion) || "131".equals(stockExpansion)
                || "138".equals(stockExpansion) || "139".equals(stockExpansion))) {
            // Stocks with bit 19 or one of the listed extension codes get the getSHSZGEM tip when
            // the transformation switch is on; otherwise bit 19 alone gets the getChuangTip text.
            String tip = TradeHelper.getSHSZGEM(getActivity(), type);
            if (!TextUtils.isEmpty(tip)) {
                warnContent += tip + "\n";
            }
        } else if (((stockExtendedStatus >>> 19) & 1) == 1) {
            String tip = TradeHelper.getChuangTip(getActivity(), type);
            if (!TextUtils.isEmpty(tip)) {
                warnContent += tip + "\n";
            }
        }
        if (type == 0 || type == 2) {
            if (isTechnologyKzz()) {
                Object object = TradeHelper.getTechnologyZzTip(getActivity());
                if (object instanceof String) {
                    String tip = (String) object;
                    if (!TextUtils.isEmpty(tip)) {
                        warnContent += "\n" + tip + "\n";
                    }
                } else if (object instanceof String[]) {
                    String[] strings = (String[]) object;
                    if (strings.length == 4) {
                        dialog.setSingleProtocolItem(strings[0], strings[1], strings[2].equals("1"), strings[3].equals("1"));
                    }
                }
            }
        }
        if ((type == 0 || type == 2 || type == 3) && DzhConstCustom.isSupportConvertibleBondNewRule()) {
            if (StockHelper.isSHOrSZConvertibleBond(curStkVo) && mTradeStockFuzzyQueryView.getStockName().trim().startsWith("Z")) {
                warnContent += String.format("%s为最后交易日，请注意风险。\n", mTradeStockFuzzyQueryView.getStockName().trim());
            }
        }
        // Under 8677, market orders on stocks StockHelper reports as registration-based warn above
        // 50000 for isKeChuang stocks and above 150000 for bit-19 stocks.
        if (DzhConstCustom.getFlag() == 8677 && ((type == 0 || type == 1 || type == 2) && btnTradeType.getVisibility() == View.VISIBLE && "市".equals(btnTradeType.getText().toString())
        ) && StockHelper.isZhuCe(stockExtendedStatus)){
            if (StockHelper.isKeChuang(stockExtendedStatus)
                    && Integer.parseInt(mEtCount.getText().toString()) > 50000) {
                warnContent += "注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n";
            } else if (((stockExtendedStatus >> 19) & 1) > 0
                    && Integer.parseInt(mEtCount.getText().toString()) > 150000) {
                warnContent += "注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n";
            }
        }
        dialog.setTitle(type == 5 || type == 4 ? "您确认委托么？"
                : type == 0 || type == 2 ? "您确认买入吗？" : "您确认卖出吗？");
        dialog.setTableContent(model.getTableList());
        dialog.setContent(warnContent);
        dialog.setWarnFlag(true);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (DzhConstCustom.isSupportSercrityPolicy()) {
                    if (!SecurityPolicyManager.getInstance().judgeEntrustSecurity()) {
                        return;
                    }
                }
                // Types 0, 2 and 3, and type 1 for isSHRateBonds, go through the appropriateness
                // manager, whose approriatenessSuccess callback submits; for type 0 the risk code
                // depends on isTechnologyKzz and isSHRateBonds.
                if (DzhConstCustom.isSupportNewAppropriateness() && getTypeOf(MarginGeneralEntrust.this) == 0) {
                    String type_risk = "22";
                    if (isTechnologyKzzOf(MarginGeneralEntrust.this)) {
                        type_risk = "32";
                    } else if (isSHRateBondsOf(MarginGeneralEntrust.this)) {
                        type_risk = "37";
                    }
                    ApproriatenessManager.getInstance().
                            judgeApproriateness(getActivity(), MarginGeneralEntrust.this,
                                    mCode, getAccountType(MarginGeneralEntrust.this),
                                    getAccount(MarginGeneralEntrust.this),
                                    type_risk, "1", "0",
                                    null, getEtPriceOf(MarginGeneralEntrust.this).getText().toString(), getStr6842(MarginGeneralEntrust.this));
                } else if (DzhConstCustom.isSupportNewAppropriateness() && (getTypeOf(MarginGeneralEntrust.this) == 2 || getTypeOf(MarginGeneralEntrust.this) == 3)) {
                    ApproriatenessManager.getInstance().
                            judgeApproriateness(getActivity(), MarginGeneralEntrust.this,
                                    mCode, getAccountType(MarginGeneralEntrust.this),
                                    getAccount(MarginGeneralEntrust.this),
                                    "21", getTypeOf(MarginGeneralEntrust.this) == 2 ? "10" : "11",
                                    "0");
                } else if (isSHRateBondsOf(MarginGeneralEntrust.this) && DzhConstCustom.isSupportNewAppropriateness() && getTypeOf(MarginGeneralEntrust.this) == 1) {
                    ApproriatenessManager.getInstance().
                            judgeApproriateness(getActivity(), MarginGeneralEntrust.this,
                                    mCode, getAccountType(MarginGeneralEntrust.this),
                                    getAccount(MarginGeneralEntrust.this),
                                    "37", "2", "0",
                                    null, getEtPriceOf(MarginGeneralEntrust.this).getText().toString(), getStr6842(MarginGeneralEntrust.this));
                } else if (DzhConstCustom.getFlag() == 8661 &&
                        getTypeOf(MarginGeneralEntrust.this) == 5) {
                    // Flag 8661 type 5 in designated mode shows an extra notice before submitting.
                    if (checkAlsoAssiState(MarginGeneralEntrust.this)) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getResources().getString(R.string.tishixinxi));
                        dialog.setContent("尊敬的投资者：根据监管规定：“投资者卖出信用账户内融资买入尚未了结合约的证券所得价款，须先偿还该投资者的融资欠款”。您使用卖券还款指定合约方式归还负债后如有剩余资金，请继续使用现金还款方式偿还您的剩余融资负债，切实履行投资者义务。");
                        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                sendEntrust(null, null);
                                getStockQueryView(MarginGeneralEntrust.this).clearEtCode();
                                if (checkAlsoAssiState(MarginGeneralEntrust.this)) {
                                    clearZdhyData();
                                }
                            }
                        });
                        dialog.setCancel(getString(R.string.cancel), null);
                        dialog.show(getActivity());
                    } else {
                        sendEntrust(null, null);
                        getStockQueryView(MarginGeneralEntrust.this).clearEtCode();
                        if (checkAlsoAssiState(MarginGeneralEntrust.this)) {
                            clearZdhyData();
                        }
                    }
                } else {
                    sendEntrust(null, null);
                    getStockQueryView(MarginGeneralEntrust.this).clearEtCode();
                    if (checkAlsoAssiState(MarginGeneralEntrust.this)) {
                        clearZdhyData();
                    }
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    public BigDecimal sub(String src, String dst) {
        BigDecimal decimal = new BigDecimal(src);
        BigDecimal decimal2 = new BigDecimal(dst);
        return decimal.subtract(decimal2);
    }

    private BigDecimal calculateRmb(String CountSTR) {
        BigDecimal countBigDecimal = new BigDecimal(CountSTR);
        if (this.str6203.equals("手")) {
            // Rounds half up to whole units. For example "2.5" in 手 gives 2500, while "2.5" in
            // 张 or any other unit gives 250. str6203 must be set before this call, and CountSTR
            // must parse as a decimal.
            return countBigDecimal.multiply(new BigDecimal("1000")).setScale(0, BigDecimal.ROUND_HALF_UP);
        }
        if (this.str6203.equals("张")) {
            return countBigDecimal.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP);
        }
        return countBigDecimal.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Toast text by id: 0 missing field, 1 code, 2 account, 3 loading, 4 count, 5 serial, 6
     * protection price with shorter text for extensions 128 and 129.
     */
    public void showToast1(int type) {
        Toast toast;
        if (type == 0) {
            toast = Toast.makeText(getActivity(), "　　股票代码、价格、数量都必须填写。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 1) {
            toast = Toast.makeText(getActivity(), "　　股票代码须为完整 6 位。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 2) {
            toast = Toast.makeText(getActivity(), "　　没有匹配的股东账号，无法交易。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 3) {
            toast = Toast.makeText(getActivity(), "　　正在获取数据中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 4) {
            toast = Toast.makeText(getActivity(), "　　请输入委托数量", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 5) {
            toast = Toast.makeText(getActivity(), "　　流水号不能为空。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 6) {
            if ("128".equals(this.stockExpansion) || "129".equals(this.stockExpansion)) {
                toast = Toast.makeText(getActivity(), "请先填写保护限价", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(getActivity(), "请先填写保护限价， 价格区间大于0小于1万", Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Any type outside 0 to 6 shows this submitting message.
            toast = Toast.makeText(getActivity(), "　　委托请求提交中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void handle12254Error(ErrorBean dBean) {
    }

    /**
     * Dispatches taps by view id; each pair covers the normal and large layout ids of the same
     * control.
     */
    public class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_entrust || id == R.id.btn_entrust_large) {
                if (getKeyboardOf(MarginGeneralEntrust.this).isShow()) {
                    getKeyboardOf(MarginGeneralEntrust.this).hideKeyboard();
                }
                isConfirmOf(MarginGeneralEntrust.this);
                if (DzhConstCustom.isSupportSercrityPolicy()) {
                    SecurityPolicyManager.getInstance().lastEditTextFocusDismissed();
                }
            } else if (id == R.id.img_price_down || id == R.id.img_price_down_large) {
                // The bond-aware stepping is used only when isSupportNewBondRuleOf holds.
                // Otherwise the plain two- or three-digit rules below apply.
                if (isSupportNewBondRuleOf(MarginGeneralEntrust.this)) {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        if (getEtPriceOf(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtPriceOf(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            // Price steps down by the stock's tick and never below "0". Example
                            // with dw 2: 10.00 becomes 9.99, while 0.01 becomes 0 because only
                            // values above one tick are reduced.
                            double data = BaseFuction.getTransStrToDouble(getEtPriceOf(MarginGeneralEntrust.this).getText().toString());
                            // Debt-repo stocks with the business on step by 0.005 at three
                            // decimals; type 1 debt-repo stocks otherwise step 0.005 on market 3
                            // and 0.001 elsewhere; the rest follow dw.
                            if (DzhConstCustom.supportNationDebt()&&StockHelper.isDebtRepoStock(getStockTypeOf(MarginGeneralEntrust.this))) {
                                if (TradeHelper.isSuooprtNewBondBusiness()) {
                                    if (data > 0) {
                                        float mData = Functions.parseFloat(BaseFuction.getFormatString(data - 0.005, "0.000"));
                                        if (mData > 0) {
                                            getEtPriceOf(MarginGeneralEntrust.this).setText(mData + "");
                                        } else {
                                            getEtPriceOf(MarginGeneralEntrust.this).setText("0");
                                        }
                                    } else {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText("0");
                                    }
                                } else if(getTypeOf(MarginGeneralEntrust.this) == 1) {
                                    if (data > 0) {
                                        if (getMarketOf(MarginGeneralEntrust.this)!=null && getMarketOf(MarginGeneralEntrust.this).equals("3")) {
                                            float mData = Functions.parseFloat(BaseFuction.getFormatString(data - 0.005, "0.000"));
                                            if (mData > 0) {
                                                getEtPriceOf(MarginGeneralEntrust.this).setText(mData + "");
                                            } else {
                                                getEtPriceOf(MarginGeneralEntrust.this).setText("0");
                                            }
                                        }else{
                                            float mData = Functions.parseFloat(BaseFuction.getFormatString(data - 0.001, "0.000"));
                                            if (mData > 0) {
                                                getEtPriceOf(MarginGeneralEntrust.this).setText(mData + "");
                                            } else {
                                                getEtPriceOf(MarginGeneralEntrust.this).setText("0");
                                            }
                                        }
                                    } else {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText("0");
                                    }
                                }else{
                                    if (data > 0.001 && getDwOf(MarginGeneralEntrust.this) == 3) {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.001, "0.000"));
                                    } else if (data > 0.01 && getDwOf(MarginGeneralEntrust.this) == 2) {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.01, "0.00"));
                                    } else {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText("0");
                                    }
                                }
                            } else if (StockHelper.isSZNewBond(getStockTypeOf(MarginGeneralEntrust.this),getMarketOf(MarginGeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                                if (data > 0) {
                                    float mData = Functions.parseFloat(BaseFuction.getFormatString(data - 0.001, "0.000"));
                                    if (mData > 0) {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText(Functions.keepDataDec(mData + "", 3));
                                    } else {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText(Functions.keepDataDec("0", 3));
                                    }
                                } else {
                                    getEtPriceOf(MarginGeneralEntrust.this).setText("0");
                                }
                            } else if (data > 0.001 && getDwOf(MarginGeneralEntrust.this) == 4) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.0001, "0.0000"));
                            } else if (data > 0.001 && getDwOf(MarginGeneralEntrust.this) == 3) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.001, "0.000"));
                            } else if (data > 0.01 && getDwOf(MarginGeneralEntrust.this) == 2) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.01, "0.00"));
                            } else {
                                getEtPriceOf(MarginGeneralEntrust.this).setText("0");
                            }
                        }
                    }

                } else {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        if (getEtPriceOf(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtPriceOf(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double data = BaseFuction.getTransStrToDouble(getEtPriceOf(MarginGeneralEntrust.this).getText().toString());
                            if (data > 0.001 && getDwOf(MarginGeneralEntrust.this) == 3) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.001, "0.000"));
                            } else if (data > 0.01 && getDwOf(MarginGeneralEntrust.this) == 2) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data - 0.01, "0.00"));
                            } else {
                                getEtPriceOf(MarginGeneralEntrust.this).setText("0");
                            }
                        }
                    }
                }
            } else if (id == R.id.img_price_up || id == R.id.img_price_up_large) {
                if (isSupportNewBondRuleOf(MarginGeneralEntrust.this)) {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        if (getEtPriceOf(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtPriceOf(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            // Up steps mirror the down steps with no upper cap.
                            double data = BaseFuction.getTransStrToDouble(getEtPriceOf(MarginGeneralEntrust.this).getText().toString());
                            if(DzhConstCustom.supportNationDebt()&&StockHelper.isDebtRepoStock(getStockTypeOf(MarginGeneralEntrust.this))){
                                if (TradeHelper.isSuooprtNewBondBusiness()) {
                                    getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.005, "0.000"));
                                } else if(getTypeOf(MarginGeneralEntrust.this) == 1) {
                                    if (getMarketOf(MarginGeneralEntrust.this)!=null && getMarketOf(MarginGeneralEntrust.this).equals("3")) {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.005, "0.000"));
                                    }else{
                                        getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.001, "0.000"));
                                    }
                                }else{
                                    if (getDwOf(MarginGeneralEntrust.this) == 3) {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.001, "0.000"));
                                    } else {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.01, "0.00"));
                                    }
                                }
                            } else if (StockHelper.isSZNewBond(getStockTypeOf(MarginGeneralEntrust.this),getMarketOf(MarginGeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(Functions.keepDataDec(BaseFuction.getFormatString(data + 0.001, "0.000") , 3));
                            } else if (getDwOf(MarginGeneralEntrust.this) == 4) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.0001, "0.0000"));
                            } else if (getDwOf(MarginGeneralEntrust.this) == 3) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.001, "0.000"));
                            } else {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.01, "0.00"));
                            }
                        } else {
                            // An empty field starts at one tick, for example 0.005 for debt-repo
                            // stocks with the business on.
                            if(DzhConstCustom.supportNationDebt()&&StockHelper.isDebtRepoStock(getStockTypeOf(MarginGeneralEntrust.this))){
                                if (TradeHelper.isSuooprtNewBondBusiness()) {
                                    getEtPriceOf(MarginGeneralEntrust.this).setText("0.005");
                                } else  if(getTypeOf(MarginGeneralEntrust.this) == 1) {
                                    if (getMarketOf(MarginGeneralEntrust.this)!=null && getMarketOf(MarginGeneralEntrust.this).equals("3")) {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText("0.005");
                                    }else{
                                        getEtPriceOf(MarginGeneralEntrust.this).setText("0.001");
                                    }
                                }else{
                                    if (getDwOf(MarginGeneralEntrust.this) == 3) {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText("0.001");
                                    } else {
                                        getEtPriceOf(MarginGeneralEntrust.this).setText("0.01");
                                    }
                                }
                            } else if (StockHelper.isSZNewBond(getStockTypeOf(MarginGeneralEntrust.this),getMarketOf(MarginGeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText("0.001");
                            } else if (getDwOf(MarginGeneralEntrust.this) == 4) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText("0.0001");
                            } else if (getDwOf(MarginGeneralEntrust.this) == 3) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText("0.001");
                            } else {
                                getEtPriceOf(MarginGeneralEntrust.this).setText("0.01");
                            }
                        }
                    }
                } else {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        if (getEtPriceOf(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtPriceOf(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double data = BaseFuction.getTransStrToDouble(getEtPriceOf(MarginGeneralEntrust.this).getText().toString());
                            if (getDwOf(MarginGeneralEntrust.this) == 3) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.001, "0.000"));
                            } else {
                                getEtPriceOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(data + 0.01, "0.00"));
                            }
                        } else {
                            if (getDwOf(MarginGeneralEntrust.this) == 3) {
                                getEtPriceOf(MarginGeneralEntrust.this).setText("0.001");
                            } else {
                                getEtPriceOf(MarginGeneralEntrust.this).setText("0.01");
                            }
                        }
                    }
                }
            } else if (id == R.id.ll_zt || id == R.id.ll_zt_large) {
                if (!accessTvZt(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getEtPriceOf(MarginGeneralEntrust.this).setText(accessTvZt(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_dt || id == R.id.ll_dt_large) {
                if (!accessTvDt(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getEtPriceOf(MarginGeneralEntrust.this).setText(accessTvDt(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_ulp_sx || id == R.id.ll_ulp_sx_large) {
                if (!accessTvSx(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getEtPriceOf(MarginGeneralEntrust.this).setText(accessTvSx(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_ulp_xx || id == R.id.ll_ulp_xx_large) {
                if (!getTvXx(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getEtPriceOf(MarginGeneralEntrust.this).setText(getTvXx(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.trade_help || id == R.id.trade_help_large) {
                TradingPopupRules.showUpDownDescription(getActivity());
            } else if (id == R.id.llCapitalTab) {
                switchTab(MarginGeneralEntrust.this, 0);
            } else if (id == R.id.llSelfTab) {
                switchTab(MarginGeneralEntrust.this, 1);
            } else if (id == R.id.iv_num_down || id == R.id.iv_num_down_large) {
                // Count steps down by getUnitCount and stops at 0. isTechnology counts at or below
                // 200, and BJ or bid-mode isThreeTrade counts at or below 100, drop straight to 0.
                // Example with unit 100: 300 becomes 200 and 100 becomes 0.
                if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                    if (getEtCountOf(MarginGeneralEntrust.this).getText().toString() != null
                            && !getEtCountOf(MarginGeneralEntrust.this).getText().toString().equals("")) {
                        double countData = BaseFuction.getTransStrToDouble(getEtCountOf(MarginGeneralEntrust.this).getText().toString());
                        int unit = getUnitCount();
                        if (countData > unit) {
                            if (checkTechnology(MarginGeneralEntrust.this)&&countData<=200) {
                                getEtCountOf(MarginGeneralEntrust.this).setText("0");
                            }else if(isBJStockOf(MarginGeneralEntrust.this) && countData<=100){
                                getEtCountOf(MarginGeneralEntrust.this).setText("0");
                            } else if(isThreeTradeOf(MarginGeneralEntrust.this) && StockHelper.isThreeTradeBidOrCallAuction(getTransferType(MarginGeneralEntrust.this)) && countData<=100){
                                getEtCountOf(MarginGeneralEntrust.this).setText("0");
                            }else {
                                getEtCountOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(countData - unit, "0"));
                            }
                        } else {
                            getEtCountOf(MarginGeneralEntrust.this).setText("0");
                        }
                        getEtCountOf(MarginGeneralEntrust.this).setSelection(getEtCountOf(MarginGeneralEntrust.this).getText().toString().length());
                    }
                }
            } else if (id == R.id.iv_num_up || id == R.id.iv_num_up_large) {
                // Count steps up by getUnitCount, but isTechnology counts below 200 jump to 200
                // and BJ or bid-mode isThreeTrade counts below 100 jump to 100; an empty field
                // starts at those minimums or at one unit.
                if (isSupportNewBondRuleOf(MarginGeneralEntrust.this)) {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        int unit = getUnitCount();
                        if (getEtCountOf(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtCountOf(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double countData = BaseFuction.getTransStrToDouble(getEtCountOf(MarginGeneralEntrust.this).getText().toString());
                            if (checkTechnology(MarginGeneralEntrust.this)&&countData<200) {
                                getEtCountOf(MarginGeneralEntrust.this).setText("200");
                            }else if(isBJStockOf(MarginGeneralEntrust.this) && countData<100){
                                getEtCountOf(MarginGeneralEntrust.this).setText("100");
                            } else if(isThreeTradeOf(MarginGeneralEntrust.this) && StockHelper.isThreeTradeBidOrCallAuction(getTransferType(MarginGeneralEntrust.this))
                                    && countData<100){
                                getEtCountOf(MarginGeneralEntrust.this).setText("100");
                            } else {
                                getEtCountOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(countData + unit, "0"));
                            }
                        } else {
                            if (checkTechnology(MarginGeneralEntrust.this)) {
                                getEtCountOf(MarginGeneralEntrust.this).setText("200");
                            }else if(isBJStockOf(MarginGeneralEntrust.this)) {
                                getEtCountOf(MarginGeneralEntrust.this).setText("100");
                            } else if(isThreeTradeOf(MarginGeneralEntrust.this) && StockHelper.isThreeTradeBidOrCallAuction(getTransferType(MarginGeneralEntrust.this))) {
                                getEtCountOf(MarginGeneralEntrust.this).setText("100");
                            } else {
                                getEtCountOf(MarginGeneralEntrust.this).setText(unit + "");
                            }
                        }
                        getEtCountOf(MarginGeneralEntrust.this).setSelection(getEtCountOf(MarginGeneralEntrust.this).getText().toString().length());
                    }
                } else {
                    if (mCode != null && !getStockQueryView(MarginGeneralEntrust.this).getStockName().equals("")) {
                        // Without the new-bond rule the step is 100, or 1 for isTechnology stocks,
                        // which still start at 200.
                        int unit = 100;
                        if (checkTechnology(MarginGeneralEntrust.this)) {
                            unit = 1;
                        }
                        if (getEtCountOf(MarginGeneralEntrust.this).getText().toString() != null
                                && !getEtCountOf(MarginGeneralEntrust.this).getText().toString().equals("")) {
                            double countData = BaseFuction.getTransStrToDouble(getEtCountOf(MarginGeneralEntrust.this).getText().toString());
                            if (checkTechnology(MarginGeneralEntrust.this)&&countData<200) {
                                getEtCountOf(MarginGeneralEntrust.this).setText("200");
                            } else {
                                getEtCountOf(MarginGeneralEntrust.this).setText(BaseFuction.getFormatString(countData + unit, "0"));
                            }
                        } else {
                            if (checkTechnology(MarginGeneralEntrust.this)) {
                                getEtCountOf(MarginGeneralEntrust.this).setText("200");
                            } else {
                                getEtCountOf(MarginGeneralEntrust.this).setText(unit + "");
                            }
                        }
                        getEtCountOf(MarginGeneralEntrust.this).setSelection(getEtCountOf(MarginGeneralEntrust.this).getText().toString().length());
                    }
                }
            } else if (id == R.id.llBuySellTab) {
                switchTab(MarginGeneralEntrust.this, 2);
            } else if (id == R.id.llMinChartTab) {
                switchTab(MarginGeneralEntrust.this, 3);
            } else if (id == R.id.btnClear) {
                clearAllData();
            } else if (id == R.id.tv_qydq_hint) {
                // Opens the full-screen term notice with title and text from resources.
                Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                bundle.putString("title", getResources().getString(R.string.rqmc_qydq_title));
                bundle.putString("content", getResources().getString(R.string.rqmc_qydq_tip));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else if (id == R.id.ll_rqmc_tips) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.warn));
                dialog.setContent(getTvRqmc(MarginGeneralEntrust.this).getText().toString());
                dialog.setConfirm(getResources().getString(R.string.confirm), null);
                dialog.show(getActivity());
            }
        }
    }
}
