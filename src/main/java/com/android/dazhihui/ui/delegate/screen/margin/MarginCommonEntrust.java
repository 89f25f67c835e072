package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View {
    private static final int ACTION_ENTRUST = 1;
    private static final int ACTION_NONE = -1;
    public static final int ALSO_ASSI = -2;
    public static final int ALSO_AUTO = -1;
    /**
     * Index 0 is the automatic-order option and index 1 the designated-contract option, in the
     * same order for both arrays.
     */
    public static final String[] HZ_ALSO_K = {"自动顺序还款", "指定合约还款"};
    public static final String[] HZ_ALSO_Q = {"自动顺序还券", "指定合约还券"};
    public static final int QUE_QK = 515;
    public static final int QUE_QQ = 516;
    /**
     * Same text as the prompt set literally in alsoAssiState; keep the two equal.
     */
    public static final String ZDHY = "选择合约编号";
    /**
     * These static contract fields are shared across instances and cleared together by
     * alsoAutoState.
     */
    public static String mAlsoAssiNeed;
    public static String mAlsoContractNum;
    public static String mAlsoSerialNum;
    public static String sCode;
    public static String sDate;
    /**
     * Static, so the flag is shared by all instances. clean and clearOtherDataWithoutCode reset it
     * to false.
     */
    public static boolean hasSend12154 = false;
    private String account;
    private String account_type;
    private String ava_num;
    private KeyboardUtil codeKeyboard;
    private int dw;
    private int index1065;
    private boolean isMultipleChoice;
    private Button mAlsoGoListBtn;
    private LinearLayout mAlsoLinear;
    private DropDownEditTextView3 mAlsoTypeSpinner;
    private Button mBtnEntrust;
    private String mCode;
    private View mContent1;
    private Vector<String[]> mData;
    private Vector<Integer> mDataColor;
    private Vector<String[]> mDataShow;
    private EditText mEtCount;
    private EditText mEtPrice;
    private boolean mFirstInitAlso;
    private ImageView mImgNothing;
    private ImageView mImgPriceDown;
    private ImageView mImgPriceUp;
    private LayoutInflater mInflater;
    private String mInputCode;
    private String mInterestRepayment;
    private KeyboardQuantityUtil mKeyboard;
    private ListView mListView;
    private LinearLayout mLlBuy1;
    private LinearLayout mLlBuy2;
    private LinearLayout mLlBuy3;
    private LinearLayout mLlBuy4;
    private LinearLayout mLlBuy5;
    private LinearLayout mLlContent2;
    private LinearLayout mLlDt;
    private LinearLayout mLlSell1;
    private LinearLayout mLlSell2;
    private LinearLayout mLlSell3;
    private LinearLayout mLlSell4;
    private LinearLayout mLlSell5;
    private LinearLayout mLlTable;
    private LinearLayout mLlZt;
    private String mMarketCode;
    private TableLayoutGroup mOldTable;
    private PriceheartThread mPriceheartThread;
    private String mPrincipalRepayment;
    private RelativeLayout mRlXh;
    private RelativeLayout mRlZdt;
    private View mRootView;
    private DropDownEditTextView mSpAccount;
    private DropDownEditTextView mSpWtfs;
    private String mTotalRepayment;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private TextView mTvAvaNum;
    private TextView mTvBuyNum1;
    private TextView mTvBuyNum2;
    private TextView mTvBuyNum3;
    private TextView mTvBuyNum4;
    private TextView mTvBuyNum5;
    private TextView mTvBuyPrice1;
    private TextView mTvBuyPrice2;
    private TextView mTvBuyPrice3;
    private TextView mTvBuyPrice4;
    private TextView mTvBuyPrice5;
    private TextView mTvDt;
    private TextView mTvSellNum1;
    private TextView mTvSellNum2;
    private TextView mTvSellNum3;
    private TextView mTvSellNum4;
    private TextView mTvSellNum5;
    private TextView mTvSellPrice1;
    private TextView mTvSellPrice2;
    private TextView mTvSellPrice3;
    private TextView mTvSellPrice4;
    private TextView mTvSellPrice5;
    private TextView mTvToRmb;
    private TextView mTvXh;
    private TextView mTvZt;
    private String market;
    private String max_xh_count_in_mqhk;
    private MyAdapter myAdapter;
    private int price_zs;
    private String price_zx;
    private String realcode;
    private String realname;
    private NioRequest request;
    private String sAccount;
    private String sPrice;
    private View scrollView;
    private boolean special_flag;
    private int stockType;
    private int type;
    private boolean mIsSupportMarketPriceTrade = true;
    /**
     * -1 matches ACTION_NONE, and the -1 in mAlsoState matches ALSO_AUTO.
     */
    private int mCurrAction = -1;
    private int mAlsoState = -1;
    private String mNeedRepay = "";
    /**
     * HEADERS_SHOW and FIELDS_SHOW are parallel: header i labels field i, so edit both together.
     */
    private String[] HEADERS_SHOW = {"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    private String[] FIELDS_SHOW = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    /**
     * Same fields as FIELDS_SHOW, plus 1036, 1019 and 1021 at the end.
     */
    private String[] fields = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181", "1036", "1019", "1021"};
    /**
     * HEADERS and FIELDS are parallel. Field 1065 appears twice, under two different headers.
     */
    private String[] HEADERS = {"证券名称", "市值", "最新市值", "证券数量", "证券代码", "成本价格", "当前价", "浮动盈亏", "盈亏比例", "股东代码"};
    private String[] FIELDS = {"1037", "1065", "1064", "1060", "1036", "1062", "1181", "1065", "1320", "1019"};
    private boolean isFirst = true;
    private boolean isGetStaticData = false;
    private String limitOrderPrice = null;
    private int mCurPosition = 0;
    private boolean isMarketOnlyMarketServer = false;
    private String mOrder_number = "";
    private String str1990 = "";
    private String str6203 = "";
    private boolean supportDesignatedContract = false;
    private TradeNioRequest request_special_holding = null;
    private TradeNioRequest request_holding = null;
    private TradeNioRequest request_qqcx = null;
    /**
     * Comparator for String[] rows keyed on index 1.
     */
    public static final Comparator<String[]> VECTOR_COMPARATOR = new Comparator<String[]>() {
        @Override
        public int compare(String[] o1, String[] o2) {
            // A null or short left row is checked first, so it sorts ahead of the other row even
            // when that row is short too.
            if (o1 == null || o1.length < 2) {
                return -1;
            }
            if (o2 == null || o2.length < 2) {
                return 1;
            }
            // Sorts rows in descending order of the second entry, parsed as a double. The
            // difference is cut to int, so values less than 1 apart compare equal: 5.7 against 5.2
            // gives (int) -0.5 = 0. A null or non-numeric entry throws from Double.valueOf.
            return (int) (Double.valueOf(o2[1]).doubleValue() - Double.valueOf(o1[1]).doubleValue());
        }
    };
    public Comparator<TableLayoutGroup.TableLayoutData> VECTOR_COMPARATOR2 = new Comparator<TableLayoutGroup.TableLayoutData>() {
        @Override
        public int compare(TableLayoutGroup.TableLayoutData o1, TableLayoutGroup.TableLayoutData o2) {
            if (o1.rowData == null || o1.rowData.length < MarginCommonEntrust.getPriceColumn(MarginCommonEntrust.this)) {
                return -1;
            }
            if (o2.rowData == null || o2.rowData.length < MarginCommonEntrust.getPriceColumn(MarginCommonEntrust.this)) {
                return 1;
            }
            // Same descending order on the column from getPriceColumn, with the same cut to int:
            // 10.9 and 10.1 count as equal.
            return (int) (Double.valueOf(o2.rowData[MarginCommonEntrust.getPriceColumn(MarginCommonEntrust.this)]).doubleValue() - Double.valueOf(o1.rowData[MarginCommonEntrust.getPriceColumn(MarginCommonEntrust.this)]).doubleValue());
        }
    };
    /**
     * Starts true, so a PriceheartThread started before this is cleared exits its loop at once.
     */
    private boolean isStopPriceTask = true;

    /**
     * Drops the 1036 and 1037 columns from the shown header and field arrays and puts the name
     * column first. If a field occurs twice, the last match is the one removed.
     */
    private void adjustHeadersAndFields() {
        if (this.HEADERS_SHOW != null && this.FIELDS_SHOW != null) {
            int index1036 = -1;
            int index1037 = -1;
            int i = 0;
            while (true) {
                String[] strArr = this.FIELDS_SHOW;
                if (i >= strArr.length) {
                    break;
                }
                if (strArr[i].equals("1036")) {
                    index1036 = i;
                }
                if (this.FIELDS_SHOW[i].equals("1037")) {
                    index1037 = i;
                }
                i++;
            }
            // Runs only when both 1036 and 1037 are in FIELDS_SHOW. With the default arrays 1036
            // is absent, so nothing changes.
            if (!(index1037 == -1 || index1036 == -1)) {
                List<String> list = new ArrayList<>();
                for (String str : this.HEADERS_SHOW) {
                    list.add(str);
                }
                List<String> list2 = new ArrayList<>();
                for (String str2 : this.FIELDS_SHOW) {
                    list2.add(str2);
                }
                // The higher index is removed first so the lower one still points at the same
                // element. Removing in the other order would shift it by one.
                if (index1037 > index1036) {
                    list.remove(index1037);
                    list2.remove(index1037);
                    list.remove(index1036);
                    list2.remove(index1036);
                } else {
                    list.remove(index1036);
                    list2.remove(index1036);
                    list.remove(index1037);
                    list2.remove(index1037);
                }
                // The name header and field 1037 go back at position 0, so the two arrays stay
                // parallel and the name column leads.
                list.add(0, "名称");
                list2.add(0, "1037");
                this.HEADERS_SHOW = (String[]) list.toArray(new String[list.size()]);
                this.FIELDS_SHOW = (String[]) list2.toArray(new String[list2.size()]);
            }
        }
    }

    /**
     * Designated-contract mode: mAlsoState becomes ALSO_ASSI, and the contract button shows the
     * chosen contract number, or the ZDHY prompt when none is chosen.
     */
    private void alsoAssiState() {
        if (this.mAlsoGoListBtn != null) {
            this.mAlsoState = -2;
            this.mAlsoGoListBtn.setVisibility(0);
            if (!TextUtils.isEmpty(mAlsoContractNum)) {
                this.mAlsoGoListBtn.setText(mAlsoContractNum);
            } else {
                this.mAlsoGoListBtn.setText("选择合约编号");
            }
            // Only type 5 keeps the code input editable and focused here; every other type makes
            // it unfocusable.
            if (this.type == 5) {
                this.mTradeStockFuzzyQueryView.setEtFocusable(true);
                this.mTradeStockFuzzyQueryView.setEtFocusableInTouchMode(true);
                this.mTradeStockFuzzyQueryView.setEtRequestFocus();
            } else {
                this.mTradeStockFuzzyQueryView.setEtFocusable(false);
            }
        }
    }

    /**
     * Automatic mode: mAlsoState becomes ALSO_AUTO, and the button is hidden with INVISIBLE, which
     * keeps its layout space.
     */
    private void alsoAutoState() {
        if (this.mAlsoGoListBtn != null) {
            this.mAlsoState = -1;
            this.mAlsoGoListBtn.setVisibility(4);
            this.mTradeStockFuzzyQueryView.setEtFocusable(true);
            this.mTradeStockFuzzyQueryView.setEtFocusableInTouchMode(true);
            this.mTradeStockFuzzyQueryView.setEtRequestFocus();
            // These contract fields are static, so clearing them here clears them for every
            // instance of this screen.
            String str = "";
            mAlsoContractNum = str;
            mAlsoSerialNum = str;
            mAlsoAssiNeed = str;
            TextView textView = this.mTvXh;
            String str2 = this.max_xh_count_in_mqhk;
            // Falls back to "--" while max_xh_count_in_mqhk is null.
            textView.setText(str2 == null ? "--" : str2);
        }
    }

    private BigDecimal calculateRmb(String price, String quantity) {
        BigDecimal pBD = new BigDecimal(price);
        BigDecimal qBD = new BigDecimal(quantity);
        // When str6203 is "手", the product is also multiplied by 10, so 12.345 times 3 becomes
        // 370.35. An empty or non-numeric price or quantity throws NumberFormatException from
        // BigDecimal.
        if (this.str6203 == null || !this.str6203.equals("手")) {
            // setScale(2, 4) rounds half up to two decimals: price 12.345 times 3 gives 37.035,
            // kept as 37.04.
            return pBD.multiply(qBD).setScale(2, 4);
        }
        return pBD.multiply(qBD).multiply(new BigDecimal("10")).setScale(2, 4);
    }

    /**
     * Resets quote, price and quantity state. Unlike clearOtherDataWithoutCode, it keeps sPrice,
     * sAccount and the static sCode and sDate. mPriceheartThread must already exist, or this
     * throws.
     */
    private void clean() {
        this.limitOrderPrice = null;
        this.ava_num = null;
        KeyboardQuantityUtil keyboardQuantityUtil = this.mKeyboard;
        if (keyboardQuantityUtil != null) {
            keyboardQuantityUtil.setAvailableNumber(0);
        }
        this.str6203 = "";
        hasSend12154 = false;
        this.limitOrderPrice = null;
        String str = "--";
        this.mCode = null;
        this.mMarketCode = null;
        this.realname = null;
        this.price_zx = null;
        this.isFirst = true;
        this.dw = -1;
        this.price_zs = 0;
        // Stops quote polling in PriceheartThread.
        this.mPriceheartThread.hqgo = false;
        this.market = null;
        this.isGetStaticData = false;
        TextView textView = this.mTvZt;
        textView.setText(str);
        TextView textView2 = this.mTvDt;
        textView2.setText(str);
        this.mTvAvaNum.setText("");
        // 8 is GONE, so the available-quantity text takes no space. The 4 on the RMB text is
        // INVISIBLE, which keeps its space.
        this.mTvAvaNum.setVisibility(8);
        this.mTvToRmb.setText("");
        this.mTvToRmb.setVisibility(4);
        this.mEtPrice.setText("");
        this.mEtCount.setText("");
        this.mTvSellPrice5.setText(str);
        // -16777216 is 0xFF000000, opaque black, which restores the colour of every price cell.
        this.mTvSellPrice5.setTextColor(-16777216);
        this.mTvSellNum5.setText(str);
        this.mTvSellPrice4.setText(str);
        this.mTvSellPrice4.setTextColor(-16777216);
        this.mTvSellNum4.setText(str);
        this.mTvSellPrice3.setText(str);
        this.mTvSellPrice3.setTextColor(-16777216);
        this.mTvSellNum3.setText(str);
        this.mTvSellPrice2.setText(str);
        this.mTvSellPrice2.setTextColor(-16777216);
        this.mTvSellNum2.setText(str);
        this.mTvSellPrice1.setText(str);
        this.mTvSellPrice1.setTextColor(-16777216);
        this.mTvSellNum1.setText(str);
        this.mTvBuyPrice1.setText(str);
        this.mTvBuyPrice1.setTextColor(-16777216);
        this.mTvBuyNum1.setText(str);
        this.mTvBuyPrice2.setText(str);
        this.mTvBuyPrice2.setTextColor(-16777216);
        this.mTvBuyNum2.setText(str);
        this.mTvBuyPrice3.setText(str);
        this.mTvBuyPrice3.setTextColor(-16777216);
        this.mTvBuyNum3.setText(str);
        this.mTvBuyPrice4.setText(str);
        this.mTvBuyPrice4.setTextColor(-16777216);
        this.mTvBuyNum4.setText(str);
        this.mTvBuyPrice5.setText(str);
        this.mTvBuyPrice5.setTextColor(-16777216);
        this.mTvBuyNum5.setText(str);
    }

    /**
     * Type 5 keeps the mTvXh value; every other type shows "--" before the shared reset.
     */
    private void clearDataWithoutCode() {
        if (this.type != 5) {
            this.mTvXh.setText("--");
        }
        clearOtherDataWithoutCode();
    }

    /**
     * Full reset that also drops sPrice, sAccount and the static sCode and sDate, on top of
     * everything clean resets.
     */
    private void clearOtherDataWithoutCode() {
        this.limitOrderPrice = null;
        this.ava_num = null;
        KeyboardQuantityUtil keyboardQuantityUtil = this.mKeyboard;
        if (keyboardQuantityUtil != null) {
            keyboardQuantityUtil.setAvailableNumber(0);
        }
        this.sPrice = null;
        sCode = null;
        sDate = null;
        this.str6203 = "";
        hasSend12154 = false;
        this.limitOrderPrice = null;
        this.sAccount = null;
        this.mCode = null;
        this.mMarketCode = null;
        this.realname = null;
        this.price_zx = null;
        this.isFirst = true;
        this.dw = -1;
        this.price_zs = 0;
        this.mPriceheartThread.hqgo = false;
        this.market = null;
        this.isGetStaticData = false;
        TextView textView = this.mTvZt;
        textView.setText("--");
        TextView textView2 = this.mTvDt;
        textView2.setText("--");
        this.mTvAvaNum.setText("");
        this.mTvAvaNum.setVisibility(8);
        this.mTvToRmb.setText("");
        this.mTvToRmb.setVisibility(4);
        this.mEtPrice.setText("");
        this.mEtCount.setText("");
        this.mTvSellPrice5.setText("--");
        this.mTvSellPrice5.setTextColor(-16777216);
        this.mTvSellNum5.setText("--");
        this.mTvSellPrice4.setText("--");
        this.mTvSellPrice4.setTextColor(-16777216);
        this.mTvSellNum4.setText("--");
        this.mTvSellPrice3.setText("--");
        this.mTvSellPrice3.setTextColor(-16777216);
        this.mTvSellNum3.setText("--");
        this.mTvSellPrice2.setText("--");
        this.mTvSellPrice2.setTextColor(-16777216);
        this.mTvSellNum2.setText("--");
        this.mTvSellPrice1.setText("--");
        this.mTvSellPrice1.setTextColor(-16777216);
        this.mTvSellNum1.setText("--");
        this.mTvBuyPrice1.setText("--");
        this.mTvBuyPrice1.setTextColor(-16777216);
        this.mTvBuyNum1.setText("--");
        this.mTvBuyPrice2.setText("--");
        this.mTvBuyPrice2.setTextColor(-16777216);
        this.mTvBuyNum2.setText("--");
        this.mTvBuyPrice3.setText("--");
        this.mTvBuyPrice3.setTextColor(-16777216);
        this.mTvBuyNum3.setText("--");
        this.mTvBuyPrice4.setText("--");
        this.mTvBuyPrice4.setTextColor(-16777216);
        this.mTvBuyNum4.setText("--");
        this.mTvBuyPrice5.setText("--");
        this.mTvBuyPrice5.setTextColor(-16777216);
        this.mTvBuyNum5.setText("--");
    }

    /**
     * Polls on its own thread. hqgo and numgo gate the two requests, and clean and
     * clearOtherDataWithoutCode turn quote polling off by clearing hqgo.
     */
    public class PriceheartThread extends Thread {
        public boolean hqgo = false;
        public int hqCount = 0;
        public boolean numgo = false;
        public int numcount = 0;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // Only isStopPriceTask ends the loop. An interrupt during sleep is swallowed and the
            // next tick runs.
            while (!MarginCommonEntrust.isStopPriceTask(MarginCommonEntrust.this)) {
                // Each tick is 500 ms. The counters only grow here, so sendCount fires once when
                // numcount reaches exactly 4 (about 2 s) and the quote refresh fires once at
                // hqCount 10 (about 5 s). To fire again, a counter has to be set back to at most
                // its trigger value from outside.
                if (this.numgo && this.numcount == 4) {
                    MarginCommonEntrust.this.sendCount();
                }
                if (this.hqgo && this.hqCount == 10) {
                    MarginCommonEntrust.this.sendHqFromHq(false);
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

    /**
     * These static accessors let code outside this instance reach its private fields and methods.
     * They read or write the field directly, with no checks.
     */
    public static LinearLayout getLlSell4(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mLlSell4;
    }

    public static LinearLayout getLlSell3(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mLlSell3;
    }

    public static int getType(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.type;
    }

    public static LinearLayout getLlSell2(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mLlSell2;
    }

    public static LinearLayout getLlSell1(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mLlSell1;
    }

    public static LinearLayout getLlBuy1(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mLlBuy1;
    }

    public static LinearLayout getLlBuy2(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mLlBuy2;
    }

    public static LinearLayout getLlBuy3(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mLlBuy3;
    }

    public static LinearLayout getLlBuy4(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mLlBuy4;
    }

    public static LinearLayout getLlBuy5(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mLlBuy5;
    }

    public static String getLimitOrderPrice(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.limitOrderPrice;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     */
    public static String setLimitOrderPrice(MarginCommonEntrust marginCommonOrder, String limitOrderPrice2) {
        marginCommonOrder.limitOrderPrice = limitOrderPrice2;
        return limitOrderPrice2;
    }

    public static boolean isFirst(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.isFirst;
    }

    public static TextView getTvAvaNum(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvAvaNum;
    }

    public static KeyboardUtil getCodeKeyboard(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.codeKeyboard;
    }

    public static String setNeedRepay(MarginCommonEntrust marginCommonOrder, String str) {
        marginCommonOrder.mNeedRepay = str;
        return str;
    }

    public static EditText getEtCount(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mEtCount;
    }

    public static BigDecimal calculateRmbFor(MarginCommonEntrust marginCommonOrder, String price, String quantity) {
        return marginCommonOrder.calculateRmb(price, quantity);
    }

    public static TextView getTvToRmb(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvToRmb;
    }

    public static PriceheartThread getPriceheartThread(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mPriceheartThread;
    }

    public static KeyboardQuantityUtil getKeyboard(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mKeyboard;
    }

    public static void runConfirm(MarginCommonEntrust marginCommonOrder) {
        marginCommonOrder.isConfirm();
    }

    public static int getDw(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.dw;
    }

    public static TextView getTvZt(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvZt;
    }

    public static TextView getTvDt(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvDt;
    }

    public static boolean isMultipleChoice(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.isMultipleChoice;
    }

    public static TextView getTvSellPrice5(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvSellPrice5;
    }

    public static TextView getTvSellPrice4(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvSellPrice4;
    }

    public static void resetAlsoAutoState(MarginCommonEntrust marginCommonOrder) {
        marginCommonOrder.alsoAutoState();
    }

    public static TextView getTvSellPrice3(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvSellPrice3;
    }

    public static void showAlsoAssiState(MarginCommonEntrust marginCommonOrder) {
        marginCommonOrder.alsoAssiState();
    }

    public static TextView getTvSellPrice2(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvSellPrice2;
    }

    public static boolean checkAlsoAssiState(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.isAlsoAssiState();
    }

    public static TextView getTvSellPrice1(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvSellPrice1;
    }

    public static Button getAlsoGoListBtn(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mAlsoGoListBtn;
    }

    public static TextView getTvBuyPrice1(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mTvBuyPrice1;
    }
}
