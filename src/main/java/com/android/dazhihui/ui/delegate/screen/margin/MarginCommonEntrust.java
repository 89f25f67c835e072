/*
 * Drives a margin-trading order screen in which the type argument picks one of six variants (0 to
 * 5) that set the labels, colours, list source and request fields. Choosing a stock in the fuzzy
 * query view starts a trade-side quote request; its reply fills the account, the limit prices and
 * a default price, then asks for market static data and five price levels, and that reply paints
 * the level panel. A background PriceheartThread wakes every 500 ms, resending the quote about
 * every 5 s and the quantity query about 2 s after a price edit. Holdings or debt lists load when
 * the view is created, and tapping a row fills the code. Confirming builds a dialog and sends the
 * order through the presenter, whose callbacks handle the replies. Static fields carry the preset
 * code, the due date and the chosen contract between instances.
 */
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
import android.content.Intent;
import android.os.Bundle;
import com.android.dazhihui.R;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.MarginCommonEntrustPresenter;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.util.Functions;
import java.util.Hashtable;
import android.view.MotionEvent;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.AdapterView;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradePack;
import java.lang.reflect.Method;
import java.util.HashMap;
import android.graphics.Color;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Util;
import android.view.Gravity;
import android.widget.Toast;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioResponse;
import java.util.Collections;
import android.view.ViewGroup;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import java.util.Enumeration;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.util.BaseFuction;

/**
 * Margin entrust screen. Handles the 还款/还券 type choice and opens the debt or securities list for
 * selection.
 *
 * 融资融券委托买卖
 *
 * 通用融资融券买卖页
 *
 * Margin entrust screen. The field type picks the variant: 0, 2 and 4 are buy-side and show the
 * hint "买入价"; 1, 3 and 5 are sell-side. Most listeners reach private state through the static
 * accessors of the form getX(MarginCommonEntrust).
 *
// Margin trading common entrust screen.
 *
 * 担保品竞价委托
 *
 * Order-entry fragment for margin trading. It keeps a quote panel, a price field with tick buttons
 * and a holdings list, and runs a background heartbeat that refreshes the quantity and the quote.
 */
public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View {
    /**
     * Values for mCurrAction, which the code compares with the literals 1 and -1. sendEntrust sets
     * 1 before sending. The order reply, its data error, a timeout, a network error and a network
     * exception each reset it to -1. Only while it is 1 do the three failure handlers warn that
     * the order may already have gone through.
     */
    private static final int ACTION_ENTRUST = 1;
    private static final int ACTION_NONE = -1;
    /**
     * Values for mAlsoState: -1 is the automatic repayment order set by alsoAutoState, and -2 is
     * the designated-contract mode set by alsoAssiState. The code tests the literals, so these
     * constants and the switch in hasAlsoType must agree.
     */
    public static final int ALSO_ASSI = -2;
    public static final int ALSO_AUTO = -1;
    /**
     * Item lists for the repayment-mode spinner in hasAlsoType: type 5 gets the 还款 pair and every
     * other type the 还券 pair. Index 0 selects the automatic mode and index 1 the
     * designated-contract mode, so the order inside each pair matters.
     */
    public static final String[] HZ_ALSO_K = {"自动顺序还款", "指定合约还款"};
    public static final String[] HZ_ALSO_Q = {"自动顺序还券", "指定合约还券"};
    public static final int QUE_QK = 515;
    public static final int QUE_QQ = 516;
    /**
     * Prompt shown on the contract button while nothing is chosen. isConfirm, getAlsoSerialNum and
     * the other checks compare the button text with this same literal to tell whether a contract
     * was picked, so changing one copy of the text without the others breaks that test.
     */
    public static final String ZDHY = "选择合约编号";
    /**
     * Shared by every instance: the chosen contract's number, serial and amount due. A type 4
     * table-row tap or the list-screen result with state 1 fills them. alsoAutoState and
     * clearZdhyData empty them. onResume writes them back to the button and to mTvXh.
     */
    public static String mAlsoAssiNeed;
    public static String mAlsoContractNum;
    public static String mAlsoSerialNum;
    /**
     * Also shared by every instance. sCode is a preset stock code from the host screen; after each
     * holdings or debt reply, a 6-character sCode is put into the code box. sDate is a due date,
     * shown in the confirm dialog under flag 8628, that handle12154 fills or show() carries in.
     */
    public static String sCode;
    public static String sDate;
    /**
     * Keeps send12154 from firing more than once per stock. handle12154, its error handler and
     * show() set it; clean and clearOtherDataWithoutCode clear it when the stock changes.
     */
    public static boolean hasSend12154 = false;
    private String account;
    private String account_type;
    private String ava_num;
    private KeyboardUtil codeKeyboard;
    /**
     * Price decimal places read from the static-data packet, or -1 after clearing. formatPrice
     * uses it as the scale. The value 3 selects the 0.001 tick in the price buttons and the second
     * set of arrow drawables.
     */
    private int dw;
    /**
     * Column of field 1065 in FIELDS_SHOW, found while building list-mode-0 holding rows and read
     * by VECTOR_COMPARATOR2. It is reset to -1 for each reply; -1 means the column is absent and
     * the rows keep server order.
     */
    private int index1065;
    /**
     * Set in onCreateView for type 5 under flags 8626 and 8651. It makes the contract button ask
     * for a multiple-choice list. It also makes isConfirm and sendEntrust use the joined values in
     * mOrder_number and str1990 instead of the single-contract fields.
     */
    private boolean isMultipleChoice;
    private Button mAlsoGoListBtn;
    private LinearLayout mAlsoLinear;
    private DropDownEditTextView3 mAlsoTypeSpinner;
    private Button mBtnEntrust;
    private String mCode;
    private View mContent1;
    /**
     * Parallel row stores for list mode 1, created only there in initData and null in mode 0.
     * mData holds each row laid out by FIELDS, mDataShow by FIELDS_SHOW, and mDataColor holds one
     * colour per row. MyAdapter reads mDataShow and mDataColor at the same position, so the
     * holdings reply fills both before notifying.
     */
    private Vector<String[]> mData;
    private Vector<Integer> mDataColor;
    private Vector<String[]> mDataShow;
    private EditText mEtCount;
    private EditText mEtPrice;
    /**
     * Set to true each time hasAlsoType builds the spinner, and cleared by the spinner's first
     * item change.
     */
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
    /**
     * Reference price from the static data, kept as a raw integer that formatPrice scales by dw.
     * Each quote level is coloured red, gray or green against it. It is also the last fallback for
     * the default price in market-only mode.
     */
    private int price_zs;
    /**
     * Last price from the level packet, formatted with dw; it is set and used only in market-only
     * mode.
     */
    private String price_zx;
    private String realcode;
    private String realname;
    private NioRequest request;
    /**
     * Preset account from the host screen or from a type 1 list row. When set, it overrides the
     * account that handleHqFromWt picks from STOCK_ACCOUNTS.
     */
    private String sAccount;
    /**
     * Preset price from the host screen. The first quote reply puts it into an empty, enabled
     * price box, then clears it and ends the first-price phase.
     */
    private String sPrice;
    private View scrollView;
    /**
     * Comes from the fragment arguments. When true, the debt query and the special holdings query
     * use other ids, and counts, xh counts and orders carry field 6207 set to "2".
     */
    private boolean special_flag;
    private int stockType;
    /**
     * Order variant from the arguments, 0 to 5. For any other value, sendCount returns without
     * sending, and sendEntrust sends only fields 1396 and 1515 plus 6207 when special_flag is set.
     */
    private int type;
    /**
     * Assigned only here. While true, the order-method spinner decides between a typed limit price
     * (position 0) and a market-price mode, for the types whose spinner initData shows.
     */
    private boolean mIsSupportMarketPriceTrade = true;
    private int mCurrAction = -1;
    private int mAlsoState = -1;
    /**
     * Total amount due from a multiple-choice selection, shown in mTvXh; it is emptied before the
     * list screen opens.
     */
    private String mNeedRepay = "";
    /**
     * Default display columns for list mode 1, paired by index. In list mode 0, initData replaces
     * both arrays from AWalkingDictionary and may merge the name columns through
     * adjustHeadersAndFields.
     */
    private String[] HEADERS_SHOW = {"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    private String[] FIELDS_SHOW = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    private String[] fields = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181", "1036", "1019", "1021"};
    /**
     * Column layout of each mData row. The list-row tap reads fixed positions 4 and 9, so FIELDS
     * must keep 1036 and 1019 at those positions.
     */
    private String[] HEADERS = {"证券名称", "市值", "最新市值", "证券数量", "证券代码", "成本价格", "当前价", "浮动盈亏", "盈亏比例", "股东代码"};
    private String[] FIELDS = {"1037", "1065", "1064", "1060", "1036", "1062", "1181", "1065", "1320", "1019"};
    /**
     * True until a default price has been placed for the current stock. While true, each price
     * edit requests the count at once; afterwards, edits only arm the heartbeat's delayed count.
     * Every clearing path sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * Set when the static-data packet arrives; from then on, sendHqFromHq requests only the level
     * packet. It is cleared along with the stock.
     */
    private boolean isGetStaticData = false;
    /**
     * Limit price remembered when the order method moves off position 0, and put back when it
     * returns there.
     */
    private String limitOrderPrice = null;
    /**
     * Order-method spinner position, which sendCount uses to index the market-price ids for the
     * account type.
     */
    private int mCurPosition = 0;
    /**
     * Set under flag 8661. Then the limit prices and the default price come from the market
     * packets in handleResponse, handleHqFromWt skips its price part, and a typed code does not
     * start the trade quote request.
     */
    private boolean isMarketOnlyMarketServer = false;
    /**
     * Comma-joined contract numbers and 1990 values from a multiple-choice selection, built in
     * onActivityResult.
     */
    private String mOrder_number = "";
    private String str1990 = "";
    private String str6203 = "";
    /**
     * Set by hasAlsoType. It makes the confirm dialog list the repayment mode and, in designated
     * mode, the contract.
     */
    private boolean supportDesignatedContract = false;
    /**
     * Each request is kept so that handleResponse can tell replies apart by identity. A new send
     * replaces the field, so a reply to an older request no longer matches any branch.
     */
    private TradeNioRequest request_special_holding = null;
    private TradeNioRequest request_holding = null;
    private TradeNioRequest request_qqcx = null;
    public static final Comparator<String[]> VECTOR_COMPARATOR = new Comparator<String[]>() {
        @Override
        public int compare(String[] o1, String[] o2) {
            // A null or short first row compares as smaller and a null or short second row as
            // larger, so such rows gather at the front.
            if (o1 == null || o1.length < 2) {
                return -1;
            }
            if (o2 == null || o2.length < 2) {
                return 1;
            }
            // Sorts rows in descending order of the second entry, parsed as a double. A null or
            // non-numeric entry counts as 0.
            return Double.compare(parseSortValue(o2[1]), parseSortValue(o1[1]));
        }
    };
    public Comparator<TableLayoutGroup.TableLayoutData> VECTOR_COMPARATOR2 = new Comparator<TableLayoutGroup.TableLayoutData>() {
        @Override
        public int compare(TableLayoutGroup.TableLayoutData o1, TableLayoutGroup.TableLayoutData o2) {
            // This comparator is an instance field because it reads index1065. A row with no data,
            // or one shorter than index1065, is put ahead in the same way as in VECTOR_COMPARATOR.
            if (o1.rowData == null || o1.rowData.length < MarginCommonEntrust.getIndex1065(MarginCommonEntrust.this)) {
                return -1;
            }
            if (o2.rowData == null || o2.rowData.length < MarginCommonEntrust.getIndex1065(MarginCommonEntrust.this)) {
                return 1;
            }
            // Same descending order on the column from getIndex1065. A value that does not parse,
            // such as "--", counts as 0.
            return Double.compare(parseSortValue(o2.rowData[MarginCommonEntrust.getIndex1065(MarginCommonEntrust.this)]), parseSortValue(o1.rowData[MarginCommonEntrust.getIndex1065(MarginCommonEntrust.this)]));
        }
    };

    private static double parseSortValue(String value) {
        // Any exception, including the one Double.parseDouble throws for null, yields 0. For
        // example, "1250.5" sorts as 1250.5 and "" as 0.
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * Written on the UI thread and read by the heartbeat loop. volatile makes the true set by
     * onDestroy visible to the loop, which then ends after at most one more 500 ms sleep.
     */
    private volatile boolean isStopPriceTask = true;

    /**
     * If FIELDS_SHOW holds both 1036 and 1037, this drops both columns with their headers and puts
     * 1037 under the header 名称 at the front. Example: fields {1065, 1036, 1037} give index1036 1
     * and index1037 2; removing 2 and then 1 leaves {1065}, and the insert makes {1037, 1065}. If
     * either field is missing, both arrays stay as they are. When a field appears twice, the last
     * index found is used.
     */
    private void adjustHeadersAndFields() {
        if (this.HEADERS_SHOW != null && this.FIELDS_SHOW != null) {
            int index1036 = -1;
            int index1037 = -1;
            int i = 0;
            while (true) {
                if (i >= this.FIELDS_SHOW.length) {
                    break;
                }
                if (this.FIELDS_SHOW[i].equals("1036")) {
                    index1036 = i;
                }
                if (this.FIELDS_SHOW[i].equals("1037")) {
                    index1037 = i;
                }
                i++;
            }
            if (!(index1037 == -1 || index1036 == -1)) {
                List<String> list = new ArrayList<>();
                for (String header : this.HEADERS_SHOW) {
                    list.add(header);
                }
                List<String> list2 = new ArrayList<>();
                for (String field : this.FIELDS_SHOW) {
                    list2.add(field);
                }
                // The larger index is removed first so that the smaller index still points at the
                // right element.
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
                // The same position is used in both lists so that headers and fields stay paired
                // by index.
                list.add(0, "名称");
                list2.add(0, "1037");
                this.HEADERS_SHOW = (String[]) list.toArray(new String[list.size()]);
                this.FIELDS_SHOW = (String[]) list2.toArray(new String[list2.size()]);
            }
        }
    }

    /**
     * Switches to designated-contract mode. The button shows the shared contract number, or the
     * prompt when there is none. Type 5 keeps the code box editable and focuses it. Other types
     * make the code box not focusable, so the code comes from a chosen contract row or a list
     * result instead of from typing.
     */
    private void alsoAssiState() {
        if (this.mAlsoGoListBtn != null) {
            this.mAlsoState = -2;
            this.mAlsoGoListBtn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mAlsoContractNum)) {
                this.mAlsoGoListBtn.setText(mAlsoContractNum);
            } else {
                this.mAlsoGoListBtn.setText("选择合约编号");
            }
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
     * Switches to automatic mode. It hides the button but keeps its space (INVISIBLE), makes the
     * code box editable and focused, and empties the shared contract fields. It then shows the
     * last max_xh_count_in_mqhk, or "--" before any xh reply.
     */
    private void alsoAutoState() {
        if (this.mAlsoGoListBtn != null) {
            this.mAlsoState = -1;
            this.mAlsoGoListBtn.setVisibility(View.INVISIBLE);
            this.mTradeStockFuzzyQueryView.setEtFocusable(true);
            this.mTradeStockFuzzyQueryView.setEtFocusableInTouchMode(true);
            this.mTradeStockFuzzyQueryView.setEtRequestFocus();
            mAlsoContractNum = "";
            mAlsoSerialNum = "";
            mAlsoAssiNeed = "";
            String maxCount = this.max_xh_count_in_mqhk;
            this.mTvXh.setText(maxCount == null ? "--" : maxCount);
        }
    }

    /**
     * Computes the amount for the price and quantity text. Both must be numbers BigDecimal can
     * parse; anything else throws NumberFormatException to the caller, and the watchers screen out
     * only empty text and a lone point. When str6203 is 手, the product is multiplied by 10.
     */
    private BigDecimal calculateRmb(String price, String quantity) {
        BigDecimal pBD = new BigDecimal(price);
        BigDecimal qBD = new BigDecimal(quantity);
        if (this.str6203 == null || !this.str6203.equals("手")) {
            // setScale rounds half up to two decimals: price 12.345 times 3 gives 37.035,
            // kept as 37.04.
            return pBD.multiply(qBD).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        // Example with 手: price 10.5 and quantity 3 give 31.5, and times 10 that is 315.00.
        return pBD.multiply(qBD).multiply(new BigDecimal("10")).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Resets everything tied to the current stock before a new fuzzy-query pick. Unlike
     * clearOtherDataWithoutCode, it keeps sPrice, sAccount, sCode and sDate, so a preset carried
     * in from the host screen survives the reset. isFirst goes back to true, so the next quote
     * reply places a default price again.
     */
    private void clean() {
        this.limitOrderPrice = null;
        this.ava_num = null;
        if (this.mKeyboard != null) {
            this.mKeyboard.setAvailableNumber(0);
        }
        this.str6203 = "";
        hasSend12154 = false;
        this.limitOrderPrice = null;
        this.mCode = null;
        this.mMarketCode = null;
        this.realname = null;
        this.price_zx = null;
        this.isFirst = true;
        this.dw = -1;
        this.price_zs = 0;
        // Stops the periodic quote refresh until handleHqFromWt arms it again for the new stock.
        this.mPriceheartThread.hqgo = false;
        this.market = null;
        this.isGetStaticData = false;
        this.mTvZt.setText("--");
        this.mTvDt.setText("--");
        this.mTvAvaNum.setText("");
        // GONE leaves the available-quantity text no space. INVISIBLE on the RMB text keeps its
        // space.
        this.mTvAvaNum.setVisibility(View.GONE);
        this.mTvToRmb.setText("");
        this.mTvToRmb.setVisibility(View.INVISIBLE);
        this.mEtPrice.setText("");
        this.mEtCount.setText("");
        this.mTvSellPrice5.setText("--");
        // Opaque black restores the colour of every price cell.
        this.mTvSellPrice5.setTextColor(Color.BLACK);
        this.mTvSellNum5.setText("--");
        this.mTvSellPrice4.setText("--");
        this.mTvSellPrice4.setTextColor(Color.BLACK);
        this.mTvSellNum4.setText("--");
        this.mTvSellPrice3.setText("--");
        this.mTvSellPrice3.setTextColor(Color.BLACK);
        this.mTvSellNum3.setText("--");
        this.mTvSellPrice2.setText("--");
        this.mTvSellPrice2.setTextColor(Color.BLACK);
        this.mTvSellNum2.setText("--");
        this.mTvSellPrice1.setText("--");
        this.mTvSellPrice1.setTextColor(Color.BLACK);
        this.mTvSellNum1.setText("--");
        this.mTvBuyPrice1.setText("--");
        this.mTvBuyPrice1.setTextColor(Color.BLACK);
        this.mTvBuyNum1.setText("--");
        this.mTvBuyPrice2.setText("--");
        this.mTvBuyPrice2.setTextColor(Color.BLACK);
        this.mTvBuyNum2.setText("--");
        this.mTvBuyPrice3.setText("--");
        this.mTvBuyPrice3.setTextColor(Color.BLACK);
        this.mTvBuyNum3.setText("--");
        this.mTvBuyPrice4.setText("--");
        this.mTvBuyPrice4.setTextColor(Color.BLACK);
        this.mTvBuyNum4.setText("--");
        this.mTvBuyPrice5.setText("--");
        this.mTvBuyPrice5.setTextColor(Color.BLACK);
        this.mTvBuyNum5.setText("--");
    }

    /**
     * Clears the stock state. Type 5 keeps mTvXh because there it shows the xh count or the
     * contract amount, neither of which depends on the code.
     */
    private void clearDataWithoutCode() {
        if (this.type != 5) {
            this.mTvXh.setText("--");
        }
        clearOtherDataWithoutCode();
    }

    /**
     * Full reset for a cleared code. It works like clean but also drops the presets sPrice and
     * sAccount and the shared sCode and sDate. Those two are static, so every instance sees them
     * cleared.
     */
    private void clearOtherDataWithoutCode() {
        this.limitOrderPrice = null;
        this.ava_num = null;
        if (this.mKeyboard != null) {
            this.mKeyboard.setAvailableNumber(0);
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
        this.mTvZt.setText("--");
        this.mTvDt.setText("--");
        this.mTvAvaNum.setText("");
        this.mTvAvaNum.setVisibility(View.GONE);
        this.mTvToRmb.setText("");
        this.mTvToRmb.setVisibility(View.INVISIBLE);
        this.mEtPrice.setText("");
        this.mEtCount.setText("");
        this.mTvSellPrice5.setText("--");
        this.mTvSellPrice5.setTextColor(Color.BLACK);
        this.mTvSellNum5.setText("--");
        this.mTvSellPrice4.setText("--");
        this.mTvSellPrice4.setTextColor(Color.BLACK);
        this.mTvSellNum4.setText("--");
        this.mTvSellPrice3.setText("--");
        this.mTvSellPrice3.setTextColor(Color.BLACK);
        this.mTvSellNum3.setText("--");
        this.mTvSellPrice2.setText("--");
        this.mTvSellPrice2.setTextColor(Color.BLACK);
        this.mTvSellNum2.setText("--");
        this.mTvSellPrice1.setText("--");
        this.mTvSellPrice1.setTextColor(Color.BLACK);
        this.mTvSellNum1.setText("--");
        this.mTvBuyPrice1.setText("--");
        this.mTvBuyPrice1.setTextColor(Color.BLACK);
        this.mTvBuyNum1.setText("--");
        this.mTvBuyPrice2.setText("--");
        this.mTvBuyPrice2.setTextColor(Color.BLACK);
        this.mTvBuyNum2.setText("--");
        this.mTvBuyPrice3.setText("--");
        this.mTvBuyPrice3.setTextColor(Color.BLACK);
        this.mTvBuyNum3.setText("--");
        this.mTvBuyPrice4.setText("--");
        this.mTvBuyPrice4.setTextColor(Color.BLACK);
        this.mTvBuyNum4.setText("--");
        this.mTvBuyPrice5.setText("--");
        this.mTvBuyPrice5.setTextColor(Color.BLACK);
        this.mTvBuyNum5.setText("--");
    }

    /**
     * Heartbeat loop in which both counters go up by one every 500 ms. A price edit sets numcount
     * to 0 and numgo to true, so sendCount runs on the pass where numcount is 4, about 2 s after
     * the last edit. The == test and sendCount clearing numgo make it fire once per edit. While
     * hqgo is true, the quote is resent when hqCount reaches 10, and sendHqFromHq resets hqCount,
     * so this repeats.
     */
    public class PriceheartThread extends Thread {
        public boolean hqgo = false;
        public int hqCount = 0;
        public boolean numgo = false;
        public int numcount = 0;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // Both sends run on this thread, not on the UI thread. The tests use ==, so a counter
            // that passes its target while its flag is off does not fire later until something
            // resets it.
            while (!MarginCommonEntrust.isStopPriceTask(MarginCommonEntrust.this)) {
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
     * Returns the value it stores, so callers can use the assignment as an expression.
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

    public static String setNeedRepay(MarginCommonEntrust marginCommonOrder, String needRepay) {
        marginCommonOrder.mNeedRepay = needRepay;
        return needRepay;
    }

    public static EditText getEtCount(MarginCommonEntrust marginCommonOrder) {
        return marginCommonOrder.mEtCount;
    }

    /**
     * Forwards to calculateRmb, so it throws the same NumberFormatException for text that cannot
     * be parsed.
     */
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

    /**
     * 初始化控件
     *
     */
    private void findViews() {
        // Binds every view field from mRootView. It must run after inflation and before
        // registerListener and initData, which use these fields without null checks. hasAlsoType
        // later looks up the spinner and the button again.
        mAlsoLinear = (LinearLayout) mRootView.findViewById(R.id.AlsoType);
        mAlsoTypeSpinner = (DropDownEditTextView3) mAlsoLinear.findViewById(R.id.spinner1);
        mAlsoGoListBtn = (Button) mAlsoLinear.findViewById(R.id.button1);

        mContent1 = mRootView.findViewById(R.id.content1);
        mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
        mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) mRootView.findViewById(R.id.tradestock_fuzzyquery);

        mLlDt = (LinearLayout) mRootView.findViewById(R.id.ll_dt);
        mLlZt = (LinearLayout) mRootView.findViewById(R.id.ll_zt);

        mTvZt = (TextView) mRootView.findViewById(R.id.tv_zt);
        mTvDt = (TextView) mRootView.findViewById(R.id.tv_dt);

        mRlZdt = (RelativeLayout) mRootView.findViewById(R.id.rl_zdt);
        mRlXh = (RelativeLayout) mRootView.findViewById(R.id.rl_xh);

        mTvXh = (TextView) mRootView.findViewById(R.id.tv_xh);
        mEtPrice = (EditText) mRootView.findViewById(R.id.et_price);
        mTvToRmb = (TextView) mRootView.findViewById(R.id.tv_tormb);// 换算人民币
        mImgPriceUp = (ImageView) mRootView.findViewById(R.id.img_price_up);
        mImgPriceDown = (ImageView) mRootView.findViewById(R.id.img_price_down);

        mEtCount = (EditText) mRootView.findViewById(R.id.et_num);

        mTvAvaNum = (TextView) mRootView.findViewById(R.id.tv_ava_num);

        mBtnEntrust = (Button) mRootView.findViewById(R.id.btn_entrust);
        mListView = (ListView) mRootView.findViewById(R.id.lv_cc);
        mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);

        mLlContent2 = (LinearLayout) mRootView.findViewById(R.id.five_buyorsell);
        mSpWtfs = (DropDownEditTextView) mRootView.findViewById(R.id.sp_wtsf);

        //卖5
        mLlSell5 = (LinearLayout) mRootView.findViewById(R.id.sall_5);
        mTvSellPrice5 = (TextView) mRootView.findViewById(R.id.tv_sell5_price);
        mTvSellNum5 = (TextView) mRootView.findViewById(R.id.tv_sell5_num);
        //卖4
        mLlSell4 = (LinearLayout) mRootView.findViewById(R.id.sall_4);
        mTvSellPrice4 = (TextView) mRootView.findViewById(R.id.tv_sell4_price);
        mTvSellNum4 = (TextView) mRootView.findViewById(R.id.tv_sell4_num);
        //卖3
        mLlSell3 = (LinearLayout) mRootView.findViewById(R.id.sall_3);
        mTvSellPrice3 = (TextView) mRootView.findViewById(R.id.tv_sell3_price);
        mTvSellNum3 = (TextView) mRootView.findViewById(R.id.tv_sell3_num);
        //卖2
        mLlSell2 = (LinearLayout) mRootView.findViewById(R.id.sall_2);
        mTvSellPrice2 = (TextView) mRootView.findViewById(R.id.tv_sell2_price);
        mTvSellNum2 = (TextView) mRootView.findViewById(R.id.tv_sell2_num);
        //卖1
        mLlSell1 = (LinearLayout) mRootView.findViewById(R.id.sall_1);
        mTvSellPrice1 = (TextView) mRootView.findViewById(R.id.tv_sell1_price);
        mTvSellNum1 = (TextView) mRootView.findViewById(R.id.tv_sell1_num);
        //买1
        mLlBuy1 = (LinearLayout) mRootView.findViewById(R.id.buy_1);
        mTvBuyPrice1 = (TextView) mRootView.findViewById(R.id.tv_buy1_price);
        mTvBuyNum1 = (TextView) mRootView.findViewById(R.id.tv_buy1_num);
        //买2
        mLlBuy2 = (LinearLayout) mRootView.findViewById(R.id.buy_2);
        mTvBuyPrice2 = (TextView) mRootView.findViewById(R.id.tv_buy2_price);
        mTvBuyNum2 = (TextView) mRootView.findViewById(R.id.tv_buy2_num);
        //买3
        mLlBuy3 = (LinearLayout) mRootView.findViewById(R.id.buy_3);
        mTvBuyPrice3 = (TextView) mRootView.findViewById(R.id.tv_buy3_price);
        mTvBuyNum3 = (TextView) mRootView.findViewById(R.id.tv_buy3_num);
        //买4
        mLlBuy4 = (LinearLayout) mRootView.findViewById(R.id.buy_4);
        mTvBuyPrice4 = (TextView) mRootView.findViewById(R.id.tv_buy4_price);
        mTvBuyNum4 = (TextView) mRootView.findViewById(R.id.tv_buy4_num);
        //买5
        mLlBuy5 = (LinearLayout) mRootView.findViewById(R.id.buy_5);
        mTvBuyPrice5 = (TextView) mRootView.findViewById(R.id.tv_buy5_price);
        mTvBuyNum5 = (TextView) mRootView.findViewById(R.id.tv_buy5_num);

        scrollView = mRootView.findViewById(R.id.ll_trade_entrust);
        mLlTable = (LinearLayout) mRootView.findViewById(R.id.ll_table);
        mOldTable = (TableLayoutGroup) mRootView.findViewById(R.id.ll_old_table);// 委托列表
    }

    public static TextView getTvXh(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTvXh;
    }

    public static TextView getTvBuyPrice2(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTvBuyPrice2;
    }

    public static TradeStockFuzzyQueryView getTradeStockFuzzyQueryView(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTradeStockFuzzyQueryView;
    }

    public static TextView getTvBuyPrice3(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTvBuyPrice3;
    }

    /**
     * 显示还款或还券类型选择，并按当前状态选中对应类型
     *
     */
    private void hasAlsoType() {
        // Marks the screen as offering repayment modes, so that isConfirm lists the chosen mode,
        // and shows the mode row that initData hid.
        supportDesignatedContract = true;
        mFirstInitAlso = true;
        mAlsoLinear.setVisibility(View.VISIBLE);
        mAlsoTypeSpinner = (DropDownEditTextView3) mAlsoLinear.findViewById(R.id.spinner1);

        // Type 5 offers the 还款 pair and any other type the 还券 pair. The listener below maps index
        // 0 to the automatic mode and index 1 to the designated mode.
        String[] alsoK = HZ_ALSO_K;
        int currentType = type;
        if (currentType != 5) {
            alsoK = HZ_ALSO_Q;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < alsoK.length; i++) {
            list.add(alsoK[i]);
        }
        // Any change of mode first empties the code box and the chosen contract, so a code or
        // contract picked under the old mode is not sent under the new one.
        mAlsoTypeSpinner.setOnItemChangeListener(new DropDownEditTextView3.OnItemChangeListener() {
            @Override
            public void onItemChange(String curStr, int index) {
                //清空数据
                clearAllData();
                clearZdhyData();
                switch (index) {
                    case 0:
                        resetAlsoAutoState(MarginCommonEntrust.this);
                        break;
                    case 1:
                        showAlsoAssiState(MarginCommonEntrust.this);
                        break;
                }

                if (isFirstInitAlso(MarginCommonEntrust.this)) {
                    setFirstInitAlso(MarginCommonEntrust.this, false);
                }
            }
        });
        // Loads the items. The switch below then moves to position 1 when the screen was already
        // in designated mode, so the choice survives a rebuild.
        mAlsoTypeSpinner.setDropDownListData(list, 0, true);
        mAlsoTypeSpinner.setEditable(false);

        mAlsoGoListBtn = (Button) mAlsoLinear.findViewById(R.id.button1);

        // Opens MarginQueryActivity with request code 0, and the chosen rows come back in
        // onActivityResult. Type 5 opens debt list 4, or list 12892 with CHOICE_TYPE set to true
        // in multiple-choice mode. Other types open the securities-debt list 12370. special_flag
        // is passed through in both cases.
        mAlsoGoListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //打开欠款或欠券列表
                Bundle bundle = new Bundle();
                if (getType(MarginCommonEntrust.this) == 5) {
                    // The shared selection and the shown total are reset before opening. If the
                    // list screen returns without a new selection, onActivityResult finds the list
                    // null or empty and leaves the button unchanged.
                    MarginDirectEntrust.chooseDataList = null;
                    setNeedRepay(MarginCommonEntrust.this, "");
                    int mId = 4;
                    String mName = "欠款查询";
                    if (isMultipleChoice(MarginCommonEntrust.this)) {
                        mId = 12892;
                        if (DzhConstCustom.getFlag() == 8626) {
                            mName = "未指定偿还负债订单明细";
                        }
                        bundle.putBoolean("CHOICE_TYPE", true);
                    }
                    bundle.putInt("id_Mark", mId);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", mName);
                    bundle.putInt("hk_type", 1);
                } else {
                    bundle.putInt("id_Mark", 12370);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", "欠券查询");
                    bundle.putInt("hk_type", 1);
                }
                bundle.putBoolean("special_flag", isSpecialFlag(MarginCommonEntrust.this));
                Intent intent = new Intent(getActivity(), MarginQueryActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        switch (mAlsoState) {
            case -1: // 初始状态，选中自动顺序
                mAlsoTypeSpinner.setCurrentPositon(0);
                break;
            case -2: // 指定合约状态
                mAlsoTypeSpinner.setCurrentPositon(1);
                break;
        }

        // In designated mode, the remembered contract's amount due is shown in place of the xh
        // count.
        if (isAlsoAssiState()) {
            mTvXh.setText(mAlsoAssiNeed);
        }
    }

    public static String[] getFieldsShow(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.FIELDS_SHOW;
    }

    public static TextView getTvBuyPrice4(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTvBuyPrice4;
    }

    /**
     * Sets up everything that does not depend on a reply: the presenter, the heartbeat thread,
     * cleared fields, presets from the host screen, field visibility, the account list, buy or
     * sell styling, the list widget and the repayment-mode row. It runs after findViews and
     * registerListener and before initKeyboard.
     */
    private void initData() {
        presenter = new MarginCommonEntrustPresenter();
        presenter.attachView(this);
        // mContent1 gets 4/7 of the screen width, with the division done first: a 1080-pixel
        // screen gives 1080 / 7 = 154, and times 4 that is 616 pixels.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(getScreenWidth() / 7 * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContent1.setLayoutParams(lp2);
        // The flag is cleared right before start, so the heartbeat thread is created and started
        // only while it was still true; a later view creation keeps the running thread.
        if (isStopPriceTask) {
            mPriceheartThread = new PriceheartThread();
            isStopPriceTask = false;
            mPriceheartThread.start();
        }
        // Starts from the cleared state. Clearing also empties the shared sCode and sDate, which
        // is why it runs before the preset code is read from the host below.
        clearDataWithoutCode();
        clearZdhyData();

        // Types 0 and 1 expect a MarginCommonScreen host and types 2 to 5 a MarginCommonScreen2;
        // any other host throws ClassCastException. The preset is copied and then nulled on the
        // host so that it is used only once.
        if (type == 0 || type == 1) {
            if (((MarginCommonScreen) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen) getActivity()).scode;
                sAccount = ((MarginCommonScreen) getActivity()).saccount;
                sPrice = ((MarginCommonScreen) getActivity()).sprice;
                ((MarginCommonScreen) getActivity()).scode = null;
                ((MarginCommonScreen) getActivity()).saccount = null;
                ((MarginCommonScreen) getActivity()).sprice = null;
            }
        } else if (type == 2 || type == 3||type==5||type==4) {
            if (((MarginCommonScreen2) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen2) getActivity()).scode;
                sAccount = ((MarginCommonScreen2) getActivity()).saccount;
                sPrice = ((MarginCommonScreen2) getActivity()).sprice;
                ((MarginCommonScreen2) getActivity()).scode = null;
                ((MarginCommonScreen2) getActivity()).saccount = null;
                ((MarginCommonScreen2) getActivity()).sprice = null;
            }
        }
        // Types 4 and 5 hide the limit-price row and show mRlXh, except type 4 under flag 8661,
        // where both rows are hidden. The other types show the limit prices and hide mRlXh.
        if (type==5||type==4){
            mRlZdt.setVisibility(View.GONE);
            if (type==4&&DzhConstCustom.getFlag()==8661){
                mRlXh.setVisibility(View.GONE);
            }else {
                mRlXh.setVisibility(View.VISIBLE);
            }
        }else {
            mRlZdt.setVisibility(View.VISIBLE);
            mRlXh.setVisibility(View.GONE);
        }
        // The order-method spinner is shown, read-only, only for types 0, 1 and 2; for every other
        // type it stays hidden.
        if (mIsSupportMarketPriceTrade){
            if (type==0||type==1||type==2){
                mSpWtfs.setVisibility(View.VISIBLE);
                mSpWtfs.setEditable(false);
                if (type==0||type==1){
                    mSpWtfs.setVisibility(View.VISIBLE);
                    mSpWtfs.setEditable(false);
                }
            }else {
                mSpWtfs.setVisibility(View.GONE);
            }
        }else {
            mSpWtfs.setVisibility(View.GONE);
        }
        // Each entry is the account type name, a space and the account, in STOCK_ACCOUNTS order. A
        // spinner position is therefore also a row index into STOCK_ACCOUNTS, which the account
        // listener relies on.
        mSpAccount.setEditable(false);
        ArrayList<String> account_list = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null)
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                account_list.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        mSpAccount.setDropDownListData(account_list, 0, true);

        // Red frames and drawables mark the buy side and blue ones the sell side. handleResponse
        // switches the arrow drawables again once dw is known.
        if (type == 0 || type == 2||type==4) {
            mEtPrice.setHint("买入价");
            mEtCount.setHint("买入量");
            mBtnEntrust.setText("买入");
            // 委托区背景
            mSpAccount.setBackgroundResource(R.drawable.wt_frame_red);
            mSpWtfs.setBackgroundResource(R.drawable.wt_frame_red);
            mLlContent2.setBackgroundResource(R.drawable.wt_frame_red);
            mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_red);
            mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
            mEtCount.setBackgroundResource(R.drawable.wt_et_frame_red);
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            // 持仓、买入
            mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
            // getResources needs the fragment attached, so the text colour is set only when
            // isAdded is true.
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }
            // 行情列表背景
            mLlDt.setBackgroundResource(R.drawable.xc_buy);
            mLlZt.setBackgroundResource(R.drawable.xc_buy);
            mLlSell5.setBackgroundResource(R.drawable.xc_buy);
            mLlSell4.setBackgroundResource(R.drawable.xc_buy);
            mLlSell3.setBackgroundResource(R.drawable.xc_buy);
            mLlSell2.setBackgroundResource(R.drawable.xc_buy);
            mLlSell1.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy1.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy2.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy3.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy4.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy5.setBackgroundResource(R.drawable.xc_buy);
        } else {
            mEtPrice.setHint("卖出价");
            mEtCount.setHint("卖出量");
            mBtnEntrust.setText("卖出");
            // 委托区背景
            mSpAccount.setBackgroundResource(R.drawable.wt_frame_blue);
            mSpWtfs.setBackgroundResource(R.drawable.wt_frame_blue);
            mLlContent2.setBackgroundResource(R.drawable.wt_frame_blue);
            mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
            mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
            mEtCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            // 持仓、卖出
            mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            // 行情列表背景
            mLlDt.setBackgroundResource(R.drawable.xc_sell);
            mLlZt.setBackgroundResource(R.drawable.xc_sell);
            mLlSell5.setBackgroundResource(R.drawable.xc_sell);
            mLlSell4.setBackgroundResource(R.drawable.xc_sell);
            mLlSell3.setBackgroundResource(R.drawable.xc_sell);
            mLlSell2.setBackgroundResource(R.drawable.xc_sell);
            mLlSell1.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy1.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy2.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy3.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy4.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy5.setBackgroundResource(R.drawable.xc_sell);
        }

        if (DzhConstCustom.getFlag()==8661) {
            isMarketOnlyMarketServer = true;
        }
        // List mode 0 uses the TableLayoutGroup with columns defined by the server; mode 1 uses
        // the ListView with MyAdapter and the default columns.
        if (DzhConstCustom.getListShowMode() == 0) {
            mLlTable.setVisibility(View.GONE);
            mOldTable.setVisibility(View.VISIBLE);

            String[][] result = null;
            // Column sets come from AWalkingDictionary: 12371 or 12029 for type 4 depending on
            // special_flag, 22017 for special type 3, and 12131 otherwise. A null result keeps the
            // defaults. Type 4 keeps its columns without the name merge.
            if (type == 4){
                if (special_flag) {
                    result = AWalkingDictionary.getHeadersAndFields("12371");
                } else {
                    result = AWalkingDictionary.getHeadersAndFields("12029");
                }
            } else if (type == 3 && special_flag) {
                result = AWalkingDictionary.getHeadersAndFields("22017");
            } else{
                result = AWalkingDictionary.getHeadersAndFields("12131");
            }
            if (result != null) {
                HEADERS_SHOW = result[0];
                FIELDS_SHOW = result[1];
            }
            if (type != 4) {
                adjustHeadersAndFields();
            }
            mOldTable.setHeaderColumn(HEADERS_SHOW);
            mOldTable.setPullDownLoading(false);
            mOldTable.setLoadingDown(false);
            mOldTable.setColumnClickable(null);
            mOldTable.setContinuousLoading(true);
            mOldTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
            mOldTable.setDrawHeaderSeparateLine(false);
            mOldTable.setHeaderTextColor(getResources().getColor(R.color.gray));
            mOldTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
            mOldTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
            // Row height is 4/5 of the content height, with the division done first: 100 gives 100
            // / 5 * 4 = 80.
            mOldTable.setContentRowHeight((mOldTable.getContentHeight() / 5 * 4));
            mOldTable.setLeftPadding(25);
            mOldTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            mOldTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            mOldTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
            mOldTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
            mOldTable.setFirstColumnColorDifferent(true);
            mOldTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableHeaderClick(int column) {

                }

                @Override
                public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {
                    if (row >= 0 && row < getOldTable(MarginCommonEntrust.this).getDataModel().size()) {
                        if (getCode(MarginCommonEntrust.this) != null){
                            clearDataWithoutCodeFor(MarginCommonEntrust.this);
                        }
                        if (getType(MarginCommonEntrust.this) == 4) {
                            //变量赋值要在设合约号
                            Hashtable<String, String> hashtable=    getmTradeData(row);
                           mAlsoContractNum  = Functions.nonNull(hashtable.get("1911"));
                            mAlsoSerialNum = Functions.nonNull(hashtable.get("1221"));
                            mAlsoAssiNeed = Functions.nonNull(hashtable.get("1463"));
                            String  contractCode = Functions.nonNull(hashtable.get("1036"));

                            if (checkAlsoAssiState(MarginCommonEntrust.this)){
                                getAlsoGoListBtn(MarginCommonEntrust.this).setText("合约号:" + mAlsoContractNum);
                                getTvXh(MarginCommonEntrust.this).setText(mAlsoAssiNeed);
                            }
                            getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setStockCode(contractCode);
                            getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setEtSelection(contractCode.length());
                        } else {
                            if (getType(MarginCommonEntrust.this) == 1){
                                for (int i = 0; i < getFieldsShow(MarginCommonEntrust.this).length; i++) {
                                    if (getFieldsShow(MarginCommonEntrust.this)[i].equals("1019")) {
                                        setAccount(MarginCommonEntrust.this,data.rowData[i]);
                                    }
                                }
                            }
                            String stock = data.stockCode;
                            if (stock != null) {
                                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).holdClick();
                                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setStockCode(stock);
                                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setHoldingStockName(data.stockName);
                                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setEtSelection(stock.length());
                            }
                        }
                    }
                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int col) {

                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {

                }
            });
        } else {
            mLlTable.setVisibility(View.VISIBLE);
            mOldTable.setVisibility(View.GONE);
            mDataColor = new Vector<Integer>();
            mDataShow = new Vector<String[]>();
            mData = new Vector<String[]>();
            mInflater = LayoutInflater.from(getActivity());
            myAdapter = new MyAdapter();
            mListView.setAdapter(myAdapter);
            mImgNothing.setVisibility(View.GONE);
        }

        // The mode row is shown only for types 4 and 5, and never under flags 8602 or 8654. When
        // the margin flag is neither 30 nor 10, only the listed flags qualify, with 8626 and 8651
        // limited to type 5. When it is 30 or 10, every flag qualifies except 8613, and except
        // 8621 for type 4.
        mAlsoLinear.setVisibility(View.GONE);
        if (DzhConstCustom.getFlag() != 8602 && DzhConstCustom.getFlag() != 8654 && (type == 5 || type == 4)){
            if (DzhConstCustom.getMarginGtflag() != 30&&DzhConstCustom.getMarginGtflag() != 10) {
                if (DzhConstCustom.getFlag()== 8623||DzhConstCustom.getFlag()== 8624||DzhConstCustom.getFlag()== 8627||DzhConstCustom.getFlag()== 8646||(DzhConstCustom.getFlag()== 8626&&type==5)||DzhConstCustom.getFlag()== 8660||DzhConstCustom.getFlag()== 8650||(DzhConstCustom.getFlag()== 8651&&type==5)){
                    hasAlsoType();
                }
            } else if ((type != 4 || DzhConstCustom.getFlag() != 8621) && DzhConstCustom.getFlag() != 8613) {
                hasAlsoType();
            }
        }

    }

    // -1: 自动状态
    private boolean isAlsoAutoState() {
        return mAlsoState == -1;
    }

    // -2: 辅助状态
    private boolean isAlsoAssiState() {
        return mAlsoState == -2;
    }

    /**
     * Needs findViews to have run first. The quantity keyboard is bound to mEtCount. The code
     * keyboard starts on the code box, and the price touch and focus handlers move it to the price
     * box. The listeners registered earlier check both keyboards for null, since they are created
     * only here.
     */
    private void initKeyboard() {
        mKeyboard = new KeyboardQuantityUtil(mRootView, getActivity(), mEtCount, scrollView);
        EditText etCode = mTradeStockFuzzyQueryView.getmEtCode();
        setInputType(etCode);
        codeKeyboard = new KeyboardUtil(mRootView, getActivity(), etCode);
    }

    //确定委托
    private void isConfirm() {
        // Checks the order and shows the confirm dialog; nothing is sent until the user confirms.
        // The first check applies only while the price box is enabled, so in a market mode an
        // empty price passes. The later checks catch a missing code, account or quantity, and, in
        // designated mode, a contract button still showing the prompt. The dialog lists the order
        // and adds non-blocking warnings.
        BaseDialog dialog;
        String tips = "";
        if (mEtPrice.isEnabled() && (mCode == null
                || mEtPrice.getText().toString().length() == 0
                || mEtPrice.getText().toString().equals(".")
                || mEtCount.getText().toString().length() == 0)) {
            showToast1(0);
            return;
        }

        if (mCode == null) {
            showToast1(1);
            return;
        }
        if (account == null) {
            showToast1(2);
            return;
        }
        if (this.mEtCount.getText().length() == 0) {
            showToast1(4);
            return;
        }

        if (mAlsoState == -2) {
            if (mAlsoGoListBtn.getText().toString().equals("选择合约编号")) {
                showToast1(5);
                return;
            }
        }

        // Rows appear in the dialog in the order they are added.
        DialogModel model = DialogModel.create();
        model.add("股东账号:", account);
        model.add("证券代码:", mCode);
        model.add("证券名称:", mTradeStockFuzzyQueryView.getStockName());
        if (supportDesignatedContract) {
            if (type == 5) {
                model.add("还款方式:", mAlsoTypeSpinner.getCurrentItem());
            } else if (type == 4) {
                model.add("还券方式:", mAlsoTypeSpinner.getCurrentItem());
            }

            if (mAlsoState == -2) {
                if(isMultipleChoice){
                    model.add("合  约  号:", mOrder_number);
                }else{
                    model.add("合  约  号:", mAlsoContractNum);
                }

            }
        }
        // Position 0 is the limit order and shows the typed price; other positions show the name
        // of the market mode.
        if (mIsSupportMarketPriceTrade) {
            if (mSpWtfs.getSelectedItemPosition() == 0) {
                model.add("委托价格:", mEtPrice.getText().toString());
            } else {
                model.add("委托价格:", mSpWtfs.getCurrentItem());
            }
        } else {
            model.add("委托价格:", mEtPrice.getText().toString());
        }
        model.add("委托数量:", this.mEtCount.getText().toString());
        if (DzhConstCustom.getFlag() == 8628 && !TextUtils.isEmpty(sDate)) {
            model.add("负债到期日期:", sDate);
        }

        //提示
        if (!mIsSupportMarketPriceTrade || mSpWtfs.getSelectedItemPosition() == 0) {
            if (!mTvZt.getText().toString().equals("") && !mTvZt.getText().toString().equals("--")
                    && Functions.parseFloat(mEtPrice.getText().toString()) > Functions.parseFloat(mTvZt.getText().toString())) {
                tips += (type == 0 || type == 2 || type == 4 ? "买入" : "卖出") + "的价格高于涨停价"
                        + ",交易可能不会成功!\n";
            }
            if (!mTvDt.getText().toString().equals("") && !mTvDt.getText().toString().equals("--")
                    && Functions.parseFloat(mEtPrice.getText().toString()) < Functions.parseFloat(mTvDt.getText().toString())) {
                tips += (type == 0 || type == 2 || type == 4 ? "买入" : "卖出") + "的价格低于跌停价"
                        + ",交易可能不会成功!\n";
            }
            if (ava_num != null && !ava_num.equals("")
                    && Functions.parseInt(this.mEtCount.getText().toString()) > (int) Functions.parseFloat(ava_num)) {
                tips += (type == 0 || type == 2 || type == 4 ? "买入" : "卖出") + "数量大于最大"
                        + (type == 0 || type == 2 || type == 4 ? "可买" : "可卖") + ",交易可能不会成功!\n";
            }

        }
        String title;

        if (type == 5 || type == 4) {
            title = "您确认委托么？";
        } else {
            title = type == 0 || type == 2 ? "您确认买入吗？" : "您确认卖出吗？";
        }

        dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.setTableContent(model.getTableList());
        dialog.setContent(tips);
        // On confirm, types 0, 2 and 3 go through the appropriateness check when it is supported,
        // and approriatenessSuccess sends the order later with the product code. Under flag 8661,
        // a type 5 designated order first shows a notice that must also be confirmed. All other
        // cases send at once. After a send, the code box is emptied and, in designated mode, the
        // contract is cleared.
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                //适当性判断 融资融券买入与卖券还款
                if (DzhConstCustom.isSupportNewAppropriateness() && getType(MarginCommonEntrust.this) == 0) {
                    //融资融券买入
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), MarginCommonEntrust.this,
                            getCode(MarginCommonEntrust.this), getAccountType(MarginCommonEntrust.this),
                            getAccount(MarginCommonEntrust.this), "22", "1", "0");
                } else if (DzhConstCustom.isSupportNewAppropriateness() &&
                        (getType(MarginCommonEntrust.this) == 2 || getType(MarginCommonEntrust.this) == 3)) {
                    //融资融券卖券还款
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), MarginCommonEntrust.this,
                            getCode(MarginCommonEntrust.this), getAccountType(MarginCommonEntrust.this),
                            getAccount(MarginCommonEntrust.this), "21",
                            (getType(MarginCommonEntrust.this) == 2 ? "10" : "11"), "0");
                } else if (DzhConstCustom.getFlag() == 8661 && getType(MarginCommonEntrust.this) == 5 && checkAlsoAssiState(MarginCommonEntrust.this)) {
                    BaseDialog alsoDialog = new BaseDialog();
                    alsoDialog.setTitle(getResources().getString(R.string.tishixinxi));
                    alsoDialog.setContent("尊敬的投资者：根据监管规定：“投资者卖出信用账户内融资买入尚未了结合约的证券所得价款，须先偿还该投资者的融资欠款”。您使用卖券还款指定合约方式归还负债后如有剩余资金，请继续使用现金还款方式偿还您的剩余融资负债，切实履行投资者义务。");
                    alsoDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            sendEntrust(null, null);
                            getTradeStockFuzzyQueryView(MarginCommonEntrust.this).clearEtCode();
                            if (checkAlsoAssiState(MarginCommonEntrust.this)) {
                                clearZdhyData();
                            }
                        }
                    });
                    alsoDialog.setCancel(getString(R.string.cancel), null);
                    alsoDialog.show(getActivity());
                } else {
                    sendEntrust(null, null);
                    getTradeStockFuzzyQueryView(MarginCommonEntrust.this).clearEtCode();
                    if (checkAlsoAssiState(MarginCommonEntrust.this)) {
                        clearZdhyData();
                    }
                }
            }
        });
        // Cancel does nothing, so the fields keep their values for another try.
        dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {

            }
        });
        dialog.show(getActivity());
    }

    public static String setSAccount(MarginCommonEntrust entrust, String sAccount) {
        entrust.sAccount = sAccount;
        return sAccount;
    }

    public static TextView getTvBuyPrice5(MarginCommonEntrust entrust) {
        return entrust.mTvBuyPrice5;
    }

    public static Vector getData(MarginCommonEntrust entrust) {
        return entrust.mData;
    }

    public static boolean isSpecialFlag(MarginCommonEntrust entrust) {
        return entrust.special_flag;
    }

    public static String getAccountType(MarginCommonEntrust entrust) {
        return entrust.account_type;
    }

    public static NioRequest getRequest(MarginCommonEntrust entrust) {
        return entrust.request;
    }

    /**
     * Moves the code keyboard onto the price box and shows it. Returning false lets the EditText
     * still handle the touch, for example to place the cursor.
     */
    private boolean onPriceTouch(View v, MotionEvent e) {
        if (codeKeyboard != null) {
            codeKeyboard.showKeyboard();
            codeKeyboard.setEditText(mEtPrice);
        }
        mEtPrice.requestFocus();
        return false;
    }

    /**
     * On focus, moves the code keyboard onto the price box. When the security-policy feature is
     * on, it reports both focus gain and focus loss to the manager.
     */
    private void onPriceFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (codeKeyboard != null) {
                codeKeyboard.setEditText(mEtPrice);
            }

            if (DzhConstCustom.isSupportSercrityPolicy()) {
                SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        } else {
            if (DzhConstCustom.isSupportSercrityPolicy()) {
                SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            }
        }
    }

    public static String setAccountType(MarginCommonEntrust entrust, String accountType) {
        entrust.account_type = accountType;
        return accountType;
    }

    public static Vector getDataColor(MarginCommonEntrust entrust) {
        return entrust.mDataColor;
    }

    public static String getAccount(MarginCommonEntrust entrust) {
        return entrust.account;
    }

    public static Vector getDataShow(MarginCommonEntrust entrust) {
        return entrust.mDataShow;
    }

    public static String setAccount(MarginCommonEntrust entrust, String account) {
        entrust.account = account;
        return account;
    }

    public static MyAdapter getMyAdapter(MarginCommonEntrust entrust) {
        return entrust.myAdapter;
    }

    public static boolean isSupportMarketPriceTrade(MarginCommonEntrust entrust) {
        return entrust.mIsSupportMarketPriceTrade;
    }

    public static void requestQqcx(MarginCommonEntrust entrust, boolean flag) {
        entrust.sendQqcx(flag);
    }

    //在主线程中提示
    private void prmptExecption(String message) {
        // Posts the prompt to the main thread so that this method can be called from any thread.
        // It needs the fragment attached, since it calls getActivity().
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTrade(message);
            }
        });
    }

    public static boolean isFirstInitAlso(MarginCommonEntrust entrust) {
        return entrust.mFirstInitAlso;
    }

    public static void requestHoldingStock(MarginCommonEntrust entrust, boolean first, boolean second) {
        entrust.sendHoldingStock(first, second);
    }

    public static DropDownEditTextView getSpWtfs(MarginCommonEntrust entrust) {
        return entrust.mSpWtfs;
    }

    public static int getIndex1065(MarginCommonEntrust entrust) {
        return entrust.index1065;
    }

    /**
     * Registers every listener. It runs before initData and initKeyboard, so the keyboard handlers
     * fetch the keyboards when an event fires rather than at registration. One MyOnClickListener
     * serves the entrust button, the tick buttons and the limit and level rows.
     */
    private void registerListener() {
        MyOnClickListener onClick = new MyOnClickListener();
        mBtnEntrust.setOnClickListener(onClick);
        mImgPriceUp.setOnClickListener(onClick);
        mImgPriceDown.setOnClickListener(onClick);
        mLlDt.setOnClickListener(onClick);
        mLlZt.setOnClickListener(onClick);
        mLlSell5.setOnClickListener(onClick);
        mLlSell4.setOnClickListener(onClick);
        mLlSell3.setOnClickListener(onClick);
        mLlSell2.setOnClickListener(onClick);
        mLlSell1.setOnClickListener(onClick);
        mLlBuy1.setOnClickListener(onClick);
        mLlBuy2.setOnClickListener(onClick);
        mLlBuy3.setOnClickListener(onClick);
        mLlBuy4.setOnClickListener(onClick);
        mLlBuy5.setOnClickListener(onClick);
        mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Column 4 of a stock-list row is the code, and only 6-character codes are
                // accepted. Column 9 holds the account (1019), read only for type 1.
                String code = ((String[]) getData(MarginCommonEntrust.this).get(position))[4];
                if (code != null && code.length() == 6) {
                    if(getCode(MarginCommonEntrust.this) != null){
                        clearDataWithoutCodeFor(MarginCommonEntrust.this);
                    }
                    if (getType(MarginCommonEntrust.this) == 1) {
                        setSAccount(MarginCommonEntrust.this, ((String[]) getData(MarginCommonEntrust.this).get(position))[9]);
                    }
                    getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setStockCode(code);
                    getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setEtSelection(code.length());
                }
            }
        });
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int position) {
                // A null value leaves the account type and account unchanged.
                if (value == null) {
                    return;
                }
                // Row position of STOCK_ACCOUNTS gives the account type at [0] and the account
                // at [1].
                setAccountType(MarginCommonEntrust.this, TradeHelper.STOCK_ACCOUNTS[position][0]);
                setAccount(MarginCommonEntrust.this, TradeHelper.STOCK_ACCOUNTS[position][1]);
                if (!isSupportMarketPriceTrade(MarginCommonEntrust.this)){
                    return;
                }
                // Changing the account refills the order-method list from TradeHelper for the new
                // account type.
                String[] names = TradeHelper.getMarketPriceNamesForAccountType(getAccountType(MarginCommonEntrust.this));
                ArrayList<String> array = new ArrayList<>();
                for (int i = 0; i < names.length; i++) {
                    array.add(names[i]);
                }
                getSpWtfs(MarginCommonEntrust.this).setDropDownListData(array, 0, true);
            }
        });
        mSpWtfs.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {

            // Position 0 is a limit order: the price box and price taps are enabled again, and the
            // saved limit price is put back, or the count is requested when none was saved. Other
            // positions are market modes: the typed price is saved, and the box is emptied and
            // disabled along with the taps. mCurPosition is stored even for a null value, so
            // sendCount sees the new position.
            @Override
            public void onItemChange(String value, int position) {
                setCurPosition(MarginCommonEntrust.this, position);
                if (value == null) {
                    return;
                }
                if (position == 0) {
                    getEtPrice(MarginCommonEntrust.this).setEnabled(true);
                    getEtPrice(MarginCommonEntrust.this).setHint(getType(MarginCommonEntrust.this) == 0 || getType(MarginCommonEntrust.this) == 2 || getType(MarginCommonEntrust.this) == 4 ? "买入价" : "卖出价");
                    getImgPriceUp(MarginCommonEntrust.this).setEnabled(true);
                    getImgPriceDown(MarginCommonEntrust.this).setEnabled(true);
                    getLlDt(MarginCommonEntrust.this).setEnabled(true);
                    getLlZt(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell5(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell4(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell3(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell2(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell1(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy1(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy2(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy3(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy4(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy5(MarginCommonEntrust.this).setEnabled(true);
                    // With no saved price, the count is requested now; under flag 8647, this
                    // happens only once isFirst is false.
                    if (getLimitOrderPrice(MarginCommonEntrust.this) == null) {
                        if (DzhConstCustom.getFlag() != 8647) {
                            sendCount();
                        } else if (!isFirst(MarginCommonEntrust.this)) {
                            sendCount();
                        }
                    } else {
                        getEtPrice(MarginCommonEntrust.this).setText(getLimitOrderPrice(MarginCommonEntrust.this));
                    }
                } else {
                    // Only a real price is remembered; "" and "--" keep the price saved earlier.
                    String limitOrderPrice = getEtPrice(MarginCommonEntrust.this).getText().toString();
                    if (limitOrderPrice != null && !limitOrderPrice.equals("") && !limitOrderPrice
                            .equals("--")) {
                        setLimitOrderPrice(MarginCommonEntrust.this, limitOrderPrice);
                    }
                    getEtPrice(MarginCommonEntrust.this).setEnabled(false);
                    getEtPrice(MarginCommonEntrust.this).setText("");
                    getEtPrice(MarginCommonEntrust.this).setHint("市价委托");
                    // Sell-side types 1, 3 and 5 keep the quantity shown. Buy-side types refresh
                    // it when counts are supported for market orders, and otherwise show "--".
                    if (getType(MarginCommonEntrust.this) == 3 || getType(MarginCommonEntrust.this) == 5 || getType(MarginCommonEntrust.this) == 1) {
                        // 卖出类委托不更新可用数量
                    } else if ((getType(MarginCommonEntrust.this) == 0 || getType(MarginCommonEntrust.this) == 2 || getType(MarginCommonEntrust.this) == 4)
                            && DzhConstCustom.isSupportMarketPriceGetCount()) {
                        sendCount();
                    } else {
                        getTvAvaNum(MarginCommonEntrust.this).setText("--");
                    }
                    getImgPriceUp(MarginCommonEntrust.this).setEnabled(false);
                    getImgPriceDown(MarginCommonEntrust.this).setEnabled(false);
                    getLlDt(MarginCommonEntrust.this).setEnabled(false);
                    getLlZt(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell5(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell4(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell3(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell2(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell1(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy1(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy2(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy3(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy4(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy5(MarginCommonEntrust.this).setEnabled(false);
                }
            }
        });
        setInputType(mTradeStockFuzzyQueryView.getmEtCode());
        // Shows the code keyboard and moves it back onto the code box. Returning false lets the
        // EditText still handle the touch.
        mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCodeKeyboard(MarginCommonEntrust.this) != null) {
                    getCodeKeyboard(MarginCommonEntrust.this).showKeyboard();
                    getCodeKeyboard(MarginCommonEntrust.this).setEditText(getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getmEtCode());
                }
                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getmEtCode().requestFocus();
                return false;
            }
        });
        mTradeStockFuzzyQueryView.getmEtCode().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getCodeKeyboard(MarginCommonEntrust.this) != null) {
                        getCodeKeyboard(MarginCommonEntrust.this).showKeyboard();
                        getCodeKeyboard(MarginCommonEntrust.this).setEditText(getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getmEtCode());
                    }
                }
            }

        });
        setInputType(mEtPrice);
        mEtPrice.setOnTouchListener((view, motionEvent) -> onPriceTouch(view, motionEvent));
        mEtPrice.setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChange(v, hasFocus));
        // Shows the amount when both boxes hold usable text. While isFirst is true, the count is
        // requested at once. Later edits on types 0, 2, 3, 4 and 5 only restart the heartbeat's
        // delay, so typing several digits sends one request. Type 1 does not re-request the count
        // after the first price.
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0 && !s.toString().equals(".") && getEtCount(MarginCommonEntrust.this).length() != 0) {
                    String result = calculateRmbFor(MarginCommonEntrust.this, s.toString(),
                            getEtCount(MarginCommonEntrust.this).getText().toString()).toString();
                    // 显示折合金额
                    getTvToRmb(MarginCommonEntrust.this).setVisibility(View.VISIBLE);
                    getTvToRmb(MarginCommonEntrust.this).setText("¥" + result);
                } else {
                    getTvToRmb(MarginCommonEntrust.this).setVisibility(View.INVISIBLE);
                }
                if (isFirst(MarginCommonEntrust.this)) {
                    sendCount();
                } else if (getType(MarginCommonEntrust.this) == 0 || getType(MarginCommonEntrust.this) == 2 || getType(MarginCommonEntrust.this) == 5 || getType(MarginCommonEntrust.this) == 4 || getType(MarginCommonEntrust.this) == 3) {
                    getPriceheartThread(MarginCommonEntrust.this).numcount = 0;
                    getPriceheartThread(MarginCommonEntrust.this).numgo = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the price watcher: with count 100 and price 10.5, "¥" plus the
                // result of calculateRmbFor is shown. Editing the count never sends a count request.
                if (s.length() != 0 && getEtPrice(MarginCommonEntrust.this).length() != 0 && !getEtPrice(MarginCommonEntrust.this).getText()
                        .toString().equals(".")) {
                    String result = calculateRmbFor(MarginCommonEntrust.this,
                            getEtPrice(MarginCommonEntrust.this).getText().toString(),
                            s.toString()).toString();
                    // 显示折合金额
                    getTvToRmb(MarginCommonEntrust.this).setVisibility(View.VISIBLE);
                    getTvToRmb(MarginCommonEntrust.this).setText("¥" + result);
                } else {
                    getTvToRmb(MarginCommonEntrust.this).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Returns true, consuming the touch so the EditText's own handling does not run; the
        // quantity keyboard is shown and focus is taken here instead.
        mEtCount.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getKeyboard(MarginCommonEntrust.this) != null) {
                    getKeyboard(MarginCommonEntrust.this).showKeyboard();
                }
                getEtCount(MarginCommonEntrust.this).requestFocus();
                return true;
            }
        });
        // Hides the code keyboard when the quantity box gains focus, so only one custom keyboard
        // is on screen at a time.
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getCodeKeyboard(MarginCommonEntrust.this) != null) {
                        getCodeKeyboard(MarginCommonEntrust.this).hideKeyboard();
                    }
                    if (getKeyboard(MarginCommonEntrust.this) != null) {
                        getKeyboard(MarginCommonEntrust.this).showKeyboard();
                    }
                } else {
                    if (getKeyboard(MarginCommonEntrust.this) != null) {
                        getKeyboard(MarginCommonEntrust.this).hideKeyboard();
                    }
                }
            }
        });
    }

    public static boolean setFirstInitAlso(MarginCommonEntrust entrust, boolean mFirstInitAlso) {
        entrust.mFirstInitAlso = mFirstInitAlso;
        return mFirstInitAlso;
    }

    public static boolean isStopPriceTask(MarginCommonEntrust entrust) {
        return entrust.isStopPriceTask;
    }

    /**
     * Asks for the due date of the current code, and handle12154 stores it in sDate. It is called
     * only under flag 8628 for type 3, while sDate is empty and hasSend12154 is false.
     */
    private void send12154() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1036", mCode);
        map.put("1206","0");
        map.put("1277", "1");
        presenter.send12154(map);
    }


    /**
     * 持仓查询
     */
    private void sendHoldingStock(boolean showDialog, boolean bool) {

        // Requests the holdings list with all filters blank; handleResponse matches the reply
        // through request_holding. After sending, bool is passed on to checkRefreshFrequency.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("12130")
                .setString("1019", "")
                .setString("1036", "")
                .setString("1206", "")
                .setString("1277", "");
        TradePack pack = new TradePack(holder.getData());
        request_holding = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_holding);
        sendRequest(request_holding, showDialog);

        checkRefreshFrequency(bool);
    }

    /**
     * 特殊持仓查询
     */
    private void sendSpecialHoldingStock(boolean showDialog) {

        // Works like sendHoldingStock but uses 22016 with 6207 set to "2", for special type 3. Its
        // reply shares a branch with the debt query in handleResponse.
        DataHolder holder = TradeHelper.getDataHolder("22016")
                .setString("6207", "2")
                .setString("2315", "0")
                .setString("9006", "")
                .setString("1972", "")
                .setString("1206", "")
                .setString("1277", "");
        TradePack pack = new TradePack(holder.getData());
        request_special_holding = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_special_holding);
        sendRequest(request_special_holding, showDialog);
    }

    /**
     * 按当前代码请求行情
     */
    private void sendHqFromWt() {
        // Starts the trade-side quote for the current code, passing the market prefix taken from
        // the fuzzy pick, or "" when there is none. The presenter replies through handleHqFromWt.
        String code = mCode;
        if (code == null) {
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }
        presenter.sendHqFromWt(Functions.nonNull(mMarketCode), code);
    }

    private void sendQqcx(boolean showDialog) {
        // Queries the securities-debt list: 12370 with 6207 set to "2" when special_flag is set,
        // and 12028 otherwise. The request_qqcx branch of handleResponse draws the reply.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder;
        if (special_flag) {
            holder = TradeHelper.getDataHolder("12370");
            holder.setString("6207", "2");
        } else {
            holder = TradeHelper.getDataHolder("12028");
            holder.setString("1019", "").setString("1036", "")
                    .setString("1026", "0");
        }
        TradePack pack = new TradePack(holder.getData());
        request_qqcx = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_qqcx);
        sendRequest(request_qqcx, showDialog);
    }

    /**
     * 显示可用数量
     */
    private void setAvailNumberQuantity() {
        // Draws the available-quantity label by type: 可卖 for types 1 and 3, 可买 for type 0 and 可融
        // for type 2. The unit is str6203, or 股 when that is empty, and _ replaces the number when
        // ava_num is null. Example: type 2, ava_num 300 and str6203 手 give 可融300手. Types 4 and 5
        // get their label in handleCount instead, so here only the label's visibility changes for
        // them.
        mTvAvaNum.setVisibility(View.VISIBLE);
        if (type == 1 || type == 3) {
            if (ava_num != null) {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可卖" + ava_num + str6203);
                } else {
                    mTvAvaNum.setText("可卖" + ava_num + "股");
                }
            } else {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可卖_" + str6203);
                } else {
                    mTvAvaNum.setText("可卖_股");
                }
            }
        } else if (type == 0) {
            if (ava_num != null) {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可买" + ava_num + str6203);
                } else {
                    mTvAvaNum.setText("可买" + ava_num + "股");
                }
            } else {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可买_" + str6203);
                } else {
                    mTvAvaNum.setText("可买_股");
                }
            }
        } else if (type == 2) {
            if (ava_num != null) {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可融" + ava_num + str6203);
                } else {
                    mTvAvaNum.setText("可融" + ava_num + "股");
                }
            } else {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可融_" + str6203);
                } else {
                    mTvAvaNum.setText("可融_股");
                }
            }
        }
    }

    private void setInputType(EditText et) {
        // Keeps the system keyboard away from an EditText that uses the custom keyboards. On API
        // 10 and below, the input type becomes TYPE_NULL. On later versions, the window's soft
        // input is hidden and setShowSoftInputOnFocus(false), or the older name
        // setSoftInputShownOnFocus, is found by reflection and called. If neither is found, or the
        // call fails, TYPE_NULL is used.
        if (Build.VERSION.SDK_INT <= 10) {
            et.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Method method = null;
            try {
                method = EditText.class.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
            } catch (Exception e) {
                try {
                    method = EditText.class.getMethod("setSoftInputShownOnFocus",
                            boolean.class);
                } catch (NoSuchMethodException e1) {
                }
            }

            if (method != null) {
                method.setAccessible(false);
                try {
                    method.invoke(et, false);
                } catch (Exception e) {
                    et.setInputType(InputType.TYPE_NULL);
                }
            } else {
                et.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    public static int setCurPosition(MarginCommonEntrust entrust, int mCurPosition) {
        entrust.mCurPosition = mCurPosition;
        return mCurPosition;
    }

    public static LayoutInflater getInflater(MarginCommonEntrust entrust) {
        return entrust.mInflater;
    }

    public static EditText getEtPrice(MarginCommonEntrust entrust) {
        return entrust.mEtPrice;
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        // Leaving the page drops a designated contract, so a later visit starts without a stale
        // selection.
        if(isAlsoAssiState()){
            clearZdhyData();
        }
    }

    /**
     * 适当性检查回调
     */
    @Override
    public void approriatenessSuccess(String productCode) {
        // A null DataHolder here, versus one of the order's fields on resend, separates a first
        // submission from a retry.
        sendEntrust(null, productCode);
        // The code box and the designated contract are cleared, just as after a direct send.
        mTradeStockFuzzyQueryView.clearEtCode();
        if(isAlsoAssiState()){
            clearZdhyData();
        }
    }

    /**
     * 适当性检查回调
     */
    @Override
    public void approriatenessFailByError(String error) {
        // The check failed, so no order is sent. The error is shown when present, and the entry is
        // cleared as after a send.
        if (error != null) {
            promptTrade(error);
        }
        mTradeStockFuzzyQueryView.clearEtCode();
        if(isAlsoAssiState()){
            clearZdhyData();
        }
    }

    /**
     * 适当性检查回调
     */
    @Override
    public void approriatenessFailByNetwork() {
        // Only prompts; the code box and the contract are kept, so the user can confirm again.
        promptTrade("网络或接口异常，适当性检查中断");
    }

    /**
     * 适当性检查回调
     */
    @Override
    public void approriatenessShowRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().show();
    }

    /**
     * Both loading-dialog callbacks cast the host to BaseActivity, so the host must be one.
     */
    @Override
    public void approriatenessDismissRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().dismiss();
    }

    /**
     * Exact decimal sum of two numeric strings; text that BigDecimal cannot parse throws
     * NumberFormatException. sub, further down, computes differences the same way.
     */
    public BigDecimal add(String v1, String v2) {
        BigDecimal aa = new BigDecimal(v1);
        BigDecimal bb = new BigDecimal(v2);
        return aa.add(bb);
    }

    public static TableLayoutGroup getOldTable(MarginCommonEntrust mct){
        return mct.mOldTable;
    }
    public static ImageView getImgPriceUp(MarginCommonEntrust mct){
        return mct.mImgPriceUp;
    }
    public static String getCode(MarginCommonEntrust mct){
        return mct.mCode;
    }
    public static ImageView getImgPriceDown(MarginCommonEntrust mct){
        return mct.mImgPriceDown;
    }
    public static void clearDataWithoutCodeFor(MarginCommonEntrust instance){
        instance.clearDataWithoutCode();
    }
    public static LinearLayout getLlDt(MarginCommonEntrust mct){
        return mct.mLlDt;
    }
    public static LinearLayout getLlZt(MarginCommonEntrust mct){
        return mct.mLlZt;
    }
    public static LinearLayout getLlSell5(MarginCommonEntrust mct){
        return mct.mLlSell5;
    }

    public String getAlsoSerialNum() {
        // Returns the chosen contract's serial, or "" while the button is missing or still shows
        // the prompt. sendEntrust sends it as field 1221.
        String serialno = "";
        if( (mAlsoGoListBtn !=null) && (!mAlsoGoListBtn.getText().toString().equals("选择合约编号"))){
            serialno = mAlsoSerialNum;
        }
        return serialno;
    }
    public void clearAllData() {
        // Empties only the code box.
        mTradeStockFuzzyQueryView.clearEtCode();
    }

    public void clearZdhyData() {
        // Drops the chosen contract. The button goes back to the prompt only in designated mode,
        // while mTvXh and the shared fields are reset in either mode.
        if(mAlsoGoListBtn != null && isAlsoAssiState()){
            mAlsoGoListBtn.setText("选择合约编号");
        }
        mTvXh.setText("--");
        mAlsoContractNum = "";
        mAlsoSerialNum = "";
        mAlsoAssiNeed = "";
    }

    @Override
    public void handleNetError() {
        // The three failure paths share these steps: dismiss the loading dialog, warn only if an
        // order was in flight, and reset mCurrAction.
        getLoadingDialog().dismiss();
        if (mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = -1;
    }

    @Override
    public void handleHqFromWt(Bean11102 bean) {
        if (TextUtils.isEmpty(bean.getStr1036())) {//股票代码在后台不存在
            return;
        }
        // Applies the trade-side quote. It sets the stock name, the market and the account type
        // (both taken from 1021) and the account. Outside market-only mode, it also sets the limit
        // prices and a default price. It then requests the market packets and arms the heartbeat's
        // quote refresh.
        String codename = bean.getStr1037();
        if (codename!=null) {
            mTradeStockFuzzyQueryView.setStockName(codename);
        }

        market = bean.getStr1021();
        account_type = bean.getStr1021();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            // Walks STOCK_ACCOUNTS from the end and takes a row of the same account type whose tag
            // is "1", stopping there. Without such a row, the earliest matching row wins, since
            // each match overwrites account. Example: rows A and B of this type, both with tag 0,
            // give A; a row C with tag 1 anywhere in the list gives C. sAccount then overrides the
            // choice.
            for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {//同一市场
                    String tag = TradeHelper.STOCK_ACCOUNTS[i][2];//获得Tag标识符
                    if (tag != null && tag.equals("1")) {//判断标识符为1：普通账户
                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        break;
                    } else {
                        account = TradeHelper.STOCK_ACCOUNTS[i][1];//记录账号
                    }
                }
            }
        }
        if (sAccount != null) {
            account = sAccount;
        }
        //获得账号下拉框
        ArrayList<String> accountList = mSpAccount.getDataList();
        for (int i = 0; i < accountList.size(); i++) {
            // Selects the first spinner entry whose text contains the account; if none matches,
            // the selection stays as it was.
            if (accountList.get(i).contains(account)) {//设置默认账号
                mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                break;
            }
        }

        if (!isMarketOnlyMarketServer) {

            DataHolder dataHolder = bean.getDataHolder();
            // Field 3801 gives the number of decimal places used to trim each price.
            String precision = dataHolder.getValue("3801");//保留位数

            String dy = TradeHelper.trimPriceIfNeed(bean.getStr1178(), precision);
            String zg = TradeHelper.trimPriceIfNeed(bean.getStr1181(), precision);
            String zt = TradeHelper.trimPriceIfNeed(bean.getStr1172(), precision);//涨停
            String dt = TradeHelper.trimPriceIfNeed(bean.getStr1173(), precision);//跌停
            String jk = TradeHelper.trimPriceIfNeed(bean.getStr1156(), precision);
            String zx = TradeHelper.trimPriceIfNeed(bean.getStr1167(), precision);
            mTvZt.setText(zt);
            mTvDt.setText(dt);

            // A preset price wins over the quote and ends the first-price phase, even when the box
            // already held text.
            if (sPrice != null) {
                //如果有预设价格，则采用该价格
                if (mEtPrice.isEnabled() && mEtPrice.getText().toString().length() == 0) {
                    mEtPrice.setText(sPrice);
                }
                sPrice = null;
                isFirst = false;
            }

            // The default price is placed only while isFirst is true and the box is disabled,
            // empty or holds a lone point. Sell types 1 and 5 take jk if it is non-zero, else zg
            // if non-zero, else dy. Other types take zx, else zg, else dy. Example: on a sell with
            // jk "0" and zg "10.2", the price becomes 10.2.
            if (isFirst && (!mEtPrice.isEnabled() || mEtPrice.getText().toString().length() <= 0 || mEtPrice.getText().toString().equals("."))) {
                if (type == 1 || type == 5) {
                    if ((jk == null || jk.equals("") || Functions.parseFloat(jk) == 0)
                            && (zg == null || zg.equals("") || Functions.parseFloat(zg) == 0)) {
                        mEtPrice.setText(dy == null ? "" : dy);
                    } else if (jk != null && !jk.equals("") && Functions.parseFloat(jk) != 0) {
                        mEtPrice.setText(jk);
                    } else {
                        mEtPrice.setText(zg == null ? "":zg);
                    }
                } else {
                    if ((zx == null || zx.equals("") || Functions.parseFloat(zx) == 0)
                            && (zg == null || zg.equals("") || Functions.parseFloat(zg) == 0)) {
                        mEtPrice.setText(dy == null ? "":dy);
                    } else if (zx != null && !zx.equals("") && Functions.parseFloat(zx) != 0) {
                        mEtPrice.setText(zx);
                    } else {
                        mEtPrice.setText(zg == null ? "":zg);
                    }
                }
            }
            // The first-price phase ends after any reply, even when the box already had text.
            isFirst = false;
        }
        // The market packets follow so the level panel fills, and hqgo arms the periodic refresh.
        sendHqFromHq(false);
        mPriceheartThread.hqCount = 0;
        mPriceheartThread.hqgo = true;
    }

    @Override
    public void doRefresh() {
        // Refreshes the list when canRefresh is true, and always for type 4. The current rows are
        // dropped first; then the debt list is queried for type 4 and the holdings for the other
        // types.
        if (canRefresh || type == 4) {
            if (DzhConstCustom.getListShowMode() == 0) {//旧样式刷新
                mOldTable.clearDataModel();
            } else {
                mDataColor.removeAllElements();
                mDataShow.removeAllElements();
                mData.removeAllElements();
                myAdapter.notifyDataSetChanged();
            }
            if (type == 4) {
                sendQqcx(true);
            } else {
                sendHoldingStock(true, true);
            }
        }
    }

    @Override
    public void handleEntrust(EntrustBean bean) {
        mCurrAction = -1;
        String messageInfo = bean.getStr1208();
        if (messageInfo != null) {//出错信息
            BaseDialog confirmDialog = new BaseDialog();
            confirmDialog.setTitle("提示信息");
            confirmDialog.setContent(messageInfo);
            confirmDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // Confirming resends the order's fields, which the reply carries as the map it
                    // was sent with, with a null product code. Cancel leaves everything as it is.
                    DataHolder holder = new DataHolder();
                    // The cast requires the reply's extra data to be a HashMap of strings.
                    holder.setHead(new Hashtable<>((HashMap<String, String>) bean.getExtraData()));
                    sendEntrust(holder, null);
                }
            });
            confirmDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {

                }
            });
            // Not cancelable, so the dialog closes only through its buttons.
            confirmDialog.setCancelable(false);
            confirmDialog.show(getActivity());
        } else {
            // On success, the contract number from 1042 is shown. Confirming empties the code box
            // and the list, then reloads: the debt list for type 4, the xh count for type 5 (whose
            // reply reloads the holdings), and the holdings otherwise.
            String contractCode = bean.getStr1042();
            BaseDialog promptDialog = new BaseDialog();
            promptDialog.setContent("委托请求提交成功。合同号为：" + contractCode);
            promptDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    clearAllData();
                    if (DzhConstCustom.getListShowMode() == 0) {//旧样式刷新
                        getOldTable(MarginCommonEntrust.this).clearDataModel();
                    } else {
                        getDataColor(MarginCommonEntrust.this).removeAllElements();
                        getDataShow(MarginCommonEntrust.this).removeAllElements();
                        getData(MarginCommonEntrust.this).removeAllElements();
                        getMyAdapter(MarginCommonEntrust.this).notifyDataSetChanged();
                    }
                    if (getType(MarginCommonEntrust.this) == 4) {
                        requestQqcx(MarginCommonEntrust.this,true);
                    } else if(getType(MarginCommonEntrust.this) == 5){
                        sendXhCount();
                    } else {
                        requestHoldingStock(MarginCommonEntrust.this,true, true);
                    }
                }
            });
            promptDialog.setCancelable(false);
            promptDialog.show(getActivity());
        }
    }


    @Override
    public void handleEntrustDataError(ErrorBean bean) {
        // A data error also ends the in-flight order, so later timeouts do not warn.
        mCurrAction = -1;
        showMessage(bean.getDetailMessage());

    }

    @Override
    public void handle12154(Bean12154 bean) {
        // An empty reply still counts as sent, so the date is not requested again for this stock,
        // and sDate stays empty.
        if (bean.getDataHolder().getRowCount() == 0) {
            hasSend12154 = true;
            return;
        }
        sDate = bean.getStr6187();//取业务日期
        hasSend12154 = true;
    }

    @Override
    public void handle12154Error(ErrorBean error) {
        // Marking it as sent on error too stops handleCount from retrying on every count reply.
        hasSend12154 = true;
    }

    @Override
    public void handleCount(Bean12124 bean) {
        // Applies the count reply. Types 0 to 3 also ask for the quantity unit, whose reply draws
        // the label. ava_num comes from 1061 for types 0 and 1 and from 1462 for types 2 to 5.
        // With a code set, the quantity keyboard gets the number through Util.getSafeInteger and
        // is put in sell mode for types 1, 4 and 5, and types 4 and 5 get their label here.
        if (type == 0 || type == 1 || type == 2 || type == 3) {
            sendAvailNumberQuantity();
        }
        if ((type == 0) || (type == 1)) {
            ava_num = bean.getStr1061();
        } else if ((type == 2) || (type == 3) || type == 5 || (type == 4)) {
            ava_num = bean.getStr1462();
        }
        if (ava_num != null && !(TextUtils.isEmpty(mCode))) {
            mTvAvaNum.setVisibility(View.VISIBLE);
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
            if((type == 1) || (type == 5) || (type == 4)){
                mKeyboard.setIsSell(true);
            } else {
                mKeyboard.setIsSell(false);
            }
            if(type == 5){
                mTvAvaNum.setText("可卖"+ava_num+"股" );
            } else if (type == 4){
                mTvAvaNum.setText("可买"+ava_num+"股" );
            }

        }
        // In automatic mode, type 4 shows 1463 in mTvXh, or "--" when it is missing; designated
        // mode keeps the contract amount there.
        if (type == 4) {
            if(!isAlsoAssiState()){
                String serial = bean.getStr1463();
                if (serial == null) {
                    serial = "--";
                }
                mTvXh.setText(serial);
            }
        }
        // Under flag 8628, type 3 requests the due date once per stock.
        if ((DzhConstCustom.getFlag() == 8628) && ( type == 3)
                && (TextUtils.isEmpty(MarginCommonEntrust.sDate)) && !hasSend12154) {
            send12154();
        }
    }

    @Override
    public void handleCountDataError(ErrorBean bean) {
        // Only error type 3 still follows up with the quantity unit and the due date; other errors
        // leave the label as it was.
        if (bean.getErrorType() == 3) {
            if (type == 0 || type == 1 || type == 2 || type == 3) {
                sendAvailNumberQuantity();
            }
            if ((DzhConstCustom.getFlag() == 8628) && (type == 3)
                    && (TextUtils.isEmpty(MarginCommonEntrust.sDate)) && !hasSend12154) {
                send12154();
            }
        }
    }

    @Override
    public void handleAvailNumberQuantity(Bean22028 bean) {
        // A missing unit becomes "", which setAvailNumberQuantity shows as 股.
        str6203 = Functions.nonNull(bean.getStr6203());
        setAvailNumberQuantity();
    }

    @Override
    public void handleAvailNumberQuantityDataError(ErrorBean bean) {
        // Draws the label with whatever unit was left from before.
        setAvailNumberQuantity();
    }

    public int handleColors(DataHolder holder, int row) {
        // Row colour from field 1026 of the given row: "0" gives red, any other value blue, and a
        // missing value black.
        int color = 0;
        String bsFlag = holder.getString(row, "1026");
        if (bsFlag == null) {
            color = Color.BLACK;
        } else if (bsFlag.equals("0")) {
            color = Color.RED;
        } else {
            color = getResources().getColor(R.color.bule_color);
        }
        return color;
    }

    public String formatPrice(int price, int scale) {
        // Turns a raw integer price into text with scale decimals, first padding zeros on the
        // left. Examples: 1234 with scale 2 gives 12.34; 5 with scale 3 pads to 0005 and gives
        // 0.005; scale 0 returns the plain digits. Zero becomes "--", and Math.abs drops the sign,
        // so -1234 also gives 12.34.
        if (price == 0) {
            return "--";
        }
        StringBuilder sb = new StringBuilder(String.valueOf(Math.abs(price)));
        while (sb.length() <= scale) {
            sb.insert(0, "0");
        }
        if (scale == 0) {
            return sb.toString();
        } else {
            return sb.substring(0, sb.length() - scale) + "."
                    + sb.substring(sb.length() - scale);
        }
    }

    public int getScreenWidth() {
        // Width in pixels of the default display, used to size mContent1.
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    @Override
    public void handleResponse(IRequest aRequest, IResponse aResponse) {
        // Handles raw network replies. Market packets 2939 and 2940 are recognised by protocol
        // type, and trade replies by comparing aRequest with the stored request fields. Replies
        // that arrive after the fragment is detached are dropped, since many steps need resources
        // and the activity.
        super.handleResponse(aRequest, aResponse);

        if (aResponse == null || !isAdded()) {
            return;
        }

        if (aResponse instanceof NioResponse){
            NioResponse.ResponseData data = ((NioResponse) aResponse).getData();

            if (data!=null) {
                switch(data.protocolType) {
                    case 2939: // 股票静态数据
                    {
                        // Fields must be read in packet order: code, name, a type byte, the dw
                        // byte, a skipped short, then the reference price and the two limit prices
                        // as raw integers.
                        byte[] _buff = data.data;

                        if (_buff != null && _buff.length > 0){
                            ParseResponse parseResponse = new ParseResponse(_buff);

                            realcode = parseResponse.readString();
                            realname = parseResponse.readString();
                            stockType = parseResponse.readByte();
                            dw = parseResponse.readByte();
                            parseResponse.readShort();
                            price_zs = parseResponse.readInt();
                            int zt = parseResponse.readInt();
                            int dt = parseResponse.readInt();


                            mTradeStockFuzzyQueryView.setStockName(realname);
                            // Limit prices are taken from here only in market-only mode; otherwise
                            // handleHqFromWt has already set them.
                            if (isMarketOnlyMarketServer) {
                                mTvZt.setText(formatPrice(zt, dw));
                                mTvDt.setText(formatPrice(dt, dw));
                            }

                            isGetStaticData = true;
                            // With dw 3, the arrows switch to the second drawable set, matching
                            // the 0.001 tick in MyOnClickListener.
                            if (type == 0 || type == 2 || type == 4) { // 买入
                                if (dw == 3) {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
                                } else {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
                                }
                            } else { // 卖出
                                if (dw == 3) {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                                } else {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
                                }
                            }

                            parseResponse.close();
                        }
                        break;
                    }

                    case 2940: // 五档买卖盘数据
                    {
                        byte[] _buff = data.data;

                        if (_buff != null && _buff.length > 0) {
                            ParseResponse parseResponse = new ParseResponse(_buff);

                            // dataType 1 adds three more ints, which are read only to keep the
                            // read position right for the level data.
                            int dataType = parseResponse.readByte();

                            int lastPrice = parseResponse.readInt();
                            int totNum = parseResponse.readInt();
                            int currNum = parseResponse.readInt();
                            int nTPValue = parseResponse.readInt();
                            int nTZValue = parseResponse.readInt();
                            int nTSValue = parseResponse.readInt();
                            int nTQValue = parseResponse.readInt();
                            int nTJValue = parseResponse.readInt();
                            int nTLBValue = parseResponse.readInt();

                            if (dataType == 1) {
                                int nTVOLRatio = parseResponse.readInt();
                                int nIn = parseResponse.readInt();
                                int nOut = parseResponse.readInt();
                            }

                            parseResponse.readShort();
                            // pricePosition is the number of price and volume pairs: the first
                            // half are sell levels, the second half buy levels. Example with 10:
                            // sell 1 is entry 4 and sell 5 entry 0, while buy 1 is entry 5 and buy
                            // 5 entry 9. Only five levels per side are drawn; any more are
                            // ignored.
                            int pricePosition = parseResponse.readShort();

                            String[] prices = new String[pricePosition];
                            String[] nums = new String[pricePosition];
                            int[] colors = new int[pricePosition];

                            for (int i = 0; i < pricePosition; i++) {
                                int price_temp = parseResponse.readInt();
                                int num_temp = parseResponse.readInt();
                                prices[i] = formatPrice(price_temp, dw);
                                nums[i] = num_temp + "";

                                // Each level is coloured against price_zs: red above it, gray at
                                // it and green below it.
                                if (price_temp > price_zs) {
                                    colors[i] = Color.RED;
                                } else if (price_temp == price_zs) {
                                    colors[i] = Color.GRAY;
                                } else {
                                    colors[i] = getResources().getColor(R.color.dzh_green);
                                }
                            }

                            // A reply that arrives after the code was cleared leaves the panel at
                            // "--".
                            if (mCode == null) {
                                return;
                            }
                            for (int i = 0; i < pricePosition / 2; i++) {
                                switch (i) {
                                    case 0:
                                        mTvSellPrice1.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum1.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice1.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice1.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum1.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice1.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                    case 1:
                                        mTvSellPrice2.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum2.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice2.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice2.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum2.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice2.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                    case 2:
                                        mTvSellPrice3.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum3.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice3.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice3.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum3.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice3.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                    case 3:
                                        mTvSellPrice4.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum4.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice4.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice4.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum4.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice4.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                    case 4:
                                        mTvSellPrice5.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum5.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice5.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice5.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum5.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice5.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                }
                            }

                            // Outside market-only mode, the default price comes from
                            // handleHqFromWt, so the rest of this branch applies only in
                            // market-only mode.
                            if (!isMarketOnlyMarketServer) {
                                parseResponse.close();
                                return;
                            }
                            price_zx = formatPrice(lastPrice, dw);

                            // Sets the default price in market-only mode, in this priority. A
                            // preset sPrice is used first. Nothing happens once the first price is
                            // set, or until static data has arrived (realname empty and dw -1). A
                            // price the user typed ends the phase. Otherwise, sells take buy 1 and
                            // buys take sell 1, falling back to the last price and then the
                            // reference price.
                            if (sPrice != null) {
                                if (mEtPrice.isEnabled() && mEtPrice.getText().toString().length() == 0) {
                                    mEtPrice.setText(sPrice);
                                }
                                sPrice = null;
                                isFirst = false;
                                parseResponse.close();
                                return;
                            } else if (!isFirst) {
                                parseResponse.close();
                                return;
                            } else if (TextUtils.isEmpty(realname) && dw == -1) {
                                parseResponse.close();
                                return;
                            } else if (mEtPrice.isEnabled() && mEtPrice.getText().toString().length() > 0 && !mEtPrice.getText().toString().equals(".")) {
                                isFirst = false;
                                parseResponse.close();
                                return;
                            }

                            if (type == 1 || type== 5) { // 卖出
                                if (mTvBuyPrice1.getText().toString().equals("--") && price_zx.equals("--")) {
                                    String priceStr = formatPrice(price_zs, dw);
                                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                                } else if (mTvBuyPrice1.getText().toString().equals("--")) {
                                    mEtPrice.setText(price_zx.equals("--") ? "" : price_zx);
                                } else {
                                    String priceStr = mTvBuyPrice1.getText().toString();
                                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                                }
                            } else { // 买入
                                if (mTvSellPrice1.getText().toString().equals("--") && price_zx.equals("--")) {
                                    String priceStr = formatPrice(price_zs, dw);
                                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                                    String s = "买入价格1"+priceStr;
                                } else if (mTvSellPrice1.getText().toString().equals("--")) {
                                    mEtPrice.setText(price_zx.equals("--") ? "" : price_zx);
                                    String s = "买入价格2"+price_zx;
                                } else {
                                    String priceStr = mTvSellPrice1.getText().toString();
                                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                                    String s = "买入价格3"+priceStr;
                                }
                            }
                            isFirst = false;

                            parseResponse.close();
                        }
                        break;
                    }
                }
            }
        }

        // Holdings reply. A server error is toasted and nothing changes. When there are no rows
        // and the list is empty, the no-record view shows and the preset-or-quote step runs before
        // returning. An empty reply on a table that already has rows keeps the old rows. Otherwise
        // rows are built and drawn, and the same step runs at the end.
        if (aRequest == request_holding) {
            TradeNioResponse result = (TradeNioResponse) aResponse;
            TradePack pack = result.getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                byte[] bytes = pack.getData();
                DataHolder response1 = DataHolder.getFrom(bytes);
                if (!response1.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), response1.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                int len = response1.getRowCount();
                // totalCount from 1289 is passed to the adapter in list mode 1.
                int totalCount = response1.getInt("1289");
                if (DzhConstCustom.getListShowMode() == 0) {
                    int rows = response1.getRowCount();
                    if (rows == 0 && mOldTable.getDataModel().size() == 0) {
                        mOldTable.setBackgroundResource(R.drawable.norecord);
                        if (sCode != null && sCode.length() == 6) {
                            mTradeStockFuzzyQueryView.setStockCode(sCode);
                            mTradeStockFuzzyQueryView.setEtSelection(6);
                        } else {
                            sendHqFromHq(true);
                        }
                        return;
                    } else {
                        mOldTable.setBackgroundColor(getResources().getColor(R.color.white));
                    }

                    if (rows > 0) {
                        index1065 = -1;
                        List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<>();
                        for (int i = 0; i < rows; i++) {
                            TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
                            String[] rowData = new String[HEADERS_SHOW.length];
                            int[] rowColor = new int[HEADERS_SHOW.length];
                            for (int j = 0; j < HEADERS_SHOW.length; j++) {
                                try {
                                    // Any failure to read or trim a field, such as a missing
                                    // value, shows "--". Each value is then formatted for its
                                    // field by TradeHelper.changeWithFields.
                                    rowData[j] = response1.getString(i, FIELDS_SHOW[j]).trim();
                                    if (rowData[j] == null) {
                                        rowData[j] = "--";
                                    }
                                } catch (Exception e) {
                                    rowData[j] = "--";
                                }

                                if (FIELDS_SHOW[j].equals("1065")) {
                                    index1065 = j;
                                }

                                // 从服务器获取“盈亏”字段，以判断显示颜色。
                                String del = response1.getString(i, "1064");
                                int color;
                                if (del != null && Double.parseDouble(del) > 0) {
                                    color = Color.RED;
                                } else if (del != null && Double.parseDouble(del) < 0) {
                                    color = getResources().getColor(R.color.bule_color);
                                } else {
                                    color = Color.BLACK;
                                }

                                rowData[j] = TradeHelper.changeWithFields(FIELDS_SHOW[j], rowData[j]);
                                rowColor[j] = color;
                            }

                            String stockCode = response1.getString(i, "1036");

                            data.rowData = rowData;
                            data.rowColor = rowColor;
                            data.stockCode = stockCode == null ? "" : stockCode;
                            data.stockName = response1.getString(i, "1037", "");
                            dataModel.add(data);
                        }

                        // Rows are sorted by 市值, descending, only when that column is shown.
                        if (index1065 != -1) {
                            Collections.sort(dataModel, VECTOR_COMPARATOR2);
                        }
                        mOldTable.refreshData(dataModel, 0);
                    }
                } else {
                    // List mode 1 appends to the existing vectors; doRefresh and the success
                    // dialog empty them before reloading.
                    myAdapter.setTotalCount(totalCount);
                    if (len == 0 && mDataShow.size() == 0) {
                        mImgNothing.setVisibility(View.VISIBLE);
                        if (sCode != null && sCode.length() == 6) {
                            mTradeStockFuzzyQueryView.setStockCode(sCode);
                            mTradeStockFuzzyQueryView.setEtSelection(6);
                        } else {
                            sendHqFromHq(true);
                        }
                        return;
                    } else {
                        mImgNothing.setVisibility(View.INVISIBLE);
                    }

                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            String[] mItemsShow = new String[FIELDS_SHOW.length];
                            String[] mItems = new String[FIELDS.length];

                            for (int j = 0; j < FIELDS_SHOW.length; j++) {
                                if (FIELDS_SHOW[j].equals("1320")) {
                                    // 1320 is shown with a % sign, and a missing field shows as
                                    // empty.
                                    mItemsShow[j] = response1.getString(i, FIELDS_SHOW[j]) == null ? "" : response1.getString(i, FIELDS_SHOW[j]) + "%"; // 收益率
                                } else {
                                    mItemsShow[j] = response1.getString(i, FIELDS_SHOW[j]) == null ? "" : response1.getString(i, FIELDS_SHOW[j]);
                                }
                            }

                            for (int k = 0; k < FIELDS.length; k++) {
                                mItems[k] = response1.getString(i, FIELDS[k]) == null ? "" : response1.getString(i, FIELDS[k]);
                            }

                            mData.add(mItems);
                            mDataShow.add(mItemsShow);
                        }

                        // Both vectors sort by column 1, which is 1065 in both FIELDS and the
                        // default FIELDS_SHOW. Collections.sort is stable, so rows with equal keys
                        // keep the same order and the two vectors stay paired.
                        Collections.sort(mData, VECTOR_COMPARATOR);
                        Collections.sort(mDataShow, VECTOR_COMPARATOR);

                        // The colour comes from display column 2, which is 1064 by default: "--"
                        // or a missing value counts as 0 and gives black, positive gives red and
                        // negative blue. The colours are appended in sorted order, so they line up
                        // with mDataShow.
                        for (int i = 0; i < mDataShow.size(); i++) { // 盈亏颜色处理
                            String en_temp = mDataShow.get(i)[2];
                            if (en_temp == null || en_temp.equals("--")) {
                                en_temp = "0";
                            }
                            double en = Double.parseDouble(en_temp);
                            int color;
                            if (en == 0) {
                                color = Color.BLACK;
                            } else if (en > 0) {
                                color = Color.RED;
                            } else {
                                color = getResources().getColor(R.color.bule_color);
                            }
                            mDataColor.add(new Integer(color));
                        }

                        myAdapter.notifyDataSetChanged();
                    }
                }

                // Afterwards, a 6-character preset code is put into the code box; otherwise the
                // quotes for the current code are refreshed, which does nothing when no code is
                // set.
                if (sCode != null && sCode.length() == 6) {
                    mTradeStockFuzzyQueryView.setStockCode(sCode);
                    mTradeStockFuzzyQueryView.setEtSelection(6);
                } else {
                    sendHqFromHq(true);
                }
            }
        } else if (aRequest == request_qqcx || aRequest == request_special_holding) {
            // Reply to the debt query or the special holdings query, drawn in mOldTable. Cells are
            // coloured by 1026, rows keep server order, and the reply is handed to
            // refreshDataHolder before the table is redrawn. Errors are shown with promptTrade
            // rather than a toast.
            TradeNioResponse result = (TradeNioResponse) aResponse;
            TradePack pack = result.getTradePack();
            byte[] bytes = pack.getData();
            DataHolder response = DataHolder.getFrom(bytes);
            if (response.isOK()) {
                int len = response.getRowCount();
                if (len == 0 && !(mOldTable.getDataModel().size() > 0)) {
                    mOldTable.setBackgroundResource(R.drawable.norecord);
                    if (sCode != null && sCode.length() == 6) {
                        mTradeStockFuzzyQueryView.setStockCode(sCode);
                        mTradeStockFuzzyQueryView.setEtSelection(6);
                    } else {
                        sendHqFromHq(true);
                    }
                    return;
                } else if (isAdded()) {
                    mOldTable.setBackgroundColor(getResources().getColor(R.color.white));
                }

                List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<>();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
                        String[] rowData = new String[HEADERS_SHOW.length];
                        int[] rowColor = new int[HEADERS_SHOW.length];
                        for (int j = 0; j < HEADERS_SHOW.length; j++) {
                            try {
                                rowData[j] = response.getString(i, FIELDS_SHOW[j]).trim();
                                if (rowData[j] == null) {
                                    rowData[j] = "--";
                                }
                            } catch (Exception e) {
                                rowData[j] = "--";
                            }

                            String temp = response.getString(i, "1026");
                            int color;
                            if (temp == null) {
                                color = Color.BLACK;
                            } else {
                                if (temp.equals("0")) {
                                    color = Color.RED;
                                } else {
                                    color = getResources().getColor(R.color.bule_color);
                                }
                            }

                            rowData[j] = TradeHelper.changeWithFields(FIELDS_SHOW[j], rowData[j]);
                            rowColor[j] = color;
                        }

                        data.rowData = rowData;
                        data.rowColor = rowColor;
                        data.stockCode = response.getString(i, "1036", "");
                        dataModel.add(data);
                    }

                    refreshDataHolder(response, 0);
                    mOldTable.refreshData(dataModel, 0);
                }

                if (sCode != null && sCode.length() == 6) {
                    mTradeStockFuzzyQueryView.setStockCode(sCode);
                    mTradeStockFuzzyQueryView.setEtSelection(6);
                } else {
                    sendHqFromHq(true);
                }
            } else {
                promptTrade(response.getMessage());
            }
        }
    }

    @Override
    public void handleTimeout(IRequest aRequest) {
        getLoadingDialog().dismiss();
        if (mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = -1;
    }

    public void sendCount() {
        // Requests the available quantity for the current code, account and price, and runs on
        // both the UI thread and the heartbeat thread. Nothing is sent when the user is not logged
        // in, when a market mode is chosen but counts are not supported for it, or without a
        // 6-character code and an account. Each type sets its own operation in 1026: none for 0,
        // "2" for 1 and 3, "1" for 2, "3" for 5 and "4" for 4.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mIsSupportMarketPriceTrade && !DzhConstCustom.isSupportMarketPriceGetCount() && mCurPosition != 0) {
            return;
        }
        PriceheartThread priceheartThread = mPriceheartThread;
        if (priceheartThread != null) {
            // numgo is cleared before the other checks, so a pending delayed count is cancelled
            // even when this call sends nothing.
            priceheartThread.numgo = false;
        }
        String market;
        if (mCode == null || mCode.length() != 6 || account == null || account_type == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // 市价委托时委托价格留空
        String entrustPrice = "";
        if (type == 0) {// 担保品买入
            String price = mEtPrice.getText().toString();
            String delegatePriceMode;
            // With market counts supported, the mode id at mCurPosition decides. An empty id means
            // a limit order, so the typed price goes in 1041; otherwise 1041 stays empty. Either
            // way, the id itself goes in 1213.
            if (DzhConstCustom.isSupportMarketPriceGetCount()) {
                delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mCurPosition];
                if (delegatePriceMode.equals(""))
                    entrustPrice = price;
            } else {
                entrustPrice = price;
                delegatePriceMode = null;
            }

            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            market = this.market;
            map.put("1003", market == null ? "0" : market);
            map.put("1036", mCode);
            //委托价格
            map.put("1041", entrustPrice);
            map.put("1078", "0");
            map.put("1247", "0");
            //查询委托方式
            if (delegatePriceMode != null) {
                map.put("1213", delegatePriceMode);
            }

        } else if (type == 1) {// 担保品卖出
            // Type 1 sends no price or account type: only the account, the code and fixed 1206 and
            // 1277 values.
            map.put("1552", "1");
            map.put("1019", account);
            map.put("1036", mCode);
            map.put("1206", "0");
            map.put("1277", "1");
            map.put("1026", "2");
        } else if (type == 2 || type == 3) {
            String price = mEtPrice.getText().toString();
            String marginBussiness = null;
            String delegatePriceMode;
            if (special_flag) marginBussiness = "2";
            if (DzhConstCustom.isSupportMarketPriceGetCount()) {// 市价申报
                delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mCurPosition];
                if (delegatePriceMode.equals(""))
                    entrustPrice = price;
            } else {
                entrustPrice = price;
                delegatePriceMode = null;
            }

            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1036", mCode);
            //委托价格
            map.put("1041", entrustPrice);
            if (type == 2) {
                // 买入
                map.put("1026", "1");
            } else if (type == 3) {
                // 卖出
                map.put("1026", "2");
            }
            if (marginBussiness != null) {
                map.put("6207", marginBussiness);
            }
            //查询委托方式
            if (delegatePriceMode != null) {
                map.put("1213", delegatePriceMode);
            }
        } else if (type == 5 || type == 4) {
            String delegatePriceMode;
            String price = mEtPrice.getText().toString();
            String marginBussiness = null;
            if (special_flag) marginBussiness = "2";
            // Types 4 and 5 use the mode id only under flag 8647; otherwise the typed price is
            // sent with no mode.
            if (DzhConstCustom.getFlag() == 8647) {
                delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mCurPosition];
                if (delegatePriceMode.equals(""))
                    entrustPrice = price;
            } else {
                entrustPrice = price;
                delegatePriceMode = null;
            }

            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1036", mCode);
            //委托价格
            map.put("1041", entrustPrice);
            //操作码
            if (type == 5) {
                map.put("1026", "3");
            } else if (type == 4) {
                map.put("1026", "4");
            }
            if (marginBussiness != null) {
                map.put("6207", marginBussiness);
            }
            //查询委托方式
            if (delegatePriceMode != null) {
                map.put("1213", delegatePriceMode);
            }
        } else {
            return;
        }
        ((MarginCommonEntrustContract.Presenter) presenter).sendCount(type, map);
    }

    @Override
    public void handleXhCount(Bean12124 bean) {
        //重新拿股份
        sendHoldingStock(true, true);

        DataHolder holder = bean.getDataHolder();
        if (0 == holder.getRowCount()) {
            return;
        }

        max_xh_count_in_mqhk = bean.getStr1568();
        if (!isAlsoAssiState()) {
            mTvXh.setText(max_xh_count_in_mqhk == null ? "--" : max_xh_count_in_mqhk);
        }
    }

    @Override
    public void handleXhCountDataError(ErrorBean bean) {
        // The holdings still reload before the error is shown.
        sendHoldingStock(true, true);

        promptTrade(bean.getDetailMessage());
    }

    /**
     * 担保品可卖数量查询
     */
    public void sendAvailNumberQuantity() {
        // Quantity-unit query for the current code. It needs the same code and account as
        // sendCount, and the reply goes to handleAvailNumberQuantity.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null || mCode.length() != 6 || account == null || account_type == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("1021", account_type);
        map.put("1036", mCode);
        map.put("1026", "1");
        map.put("9006", "");
        map.put("2315", "");

        ((MarginCommonEntrustContract.Presenter) presenter).sendAvailNumberQuantity(map);
    }

    @Override
    public void initCategory() {
        // Without arguments, type stays 0 and special_flag stays false.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", 0);
            special_flag = args.getBoolean("special_flag", false);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from MarginQueryActivity. State 0 is a multiple-choice selection read from the
        // shared MarginDirectEntrust.chooseDataList; state 1 is a single contract returned in the
        // extras. Any other result code, or missing extras, changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && data != null && data.getExtras() != null) {// 已选中合约
            Bundle reData = data.getExtras();
            int state = reData.getInt("also_assi_back_index");
            if (state == 0) {
                try {
                    List<Hashtable<String, String>> chooseDataList = MarginDirectEntrust.chooseDataList;
                    if (chooseDataList == null || chooseDataList.size() == 0)
                        return;
                    // The joined values are rebuilt from scratch for each result.
                    mOrder_number = "";
                    str1990 = "";
                    mAlsoGoListBtn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    mAlsoGoListBtn.setSingleLine(true);
                    String contractText = "合约号：";
                    //需还款合计
                    String totalRepay = "0";
                    int i = 0;
                    for (; ; ) {
                        if (i < chooseDataList.size()) {
                            // Each row adds its amount (1611 under flag 8613, else 1463) to the
                            // running total, which is rounded to two places after each step. It
                            // also adds its contract number (1911 under 8626, else 1042) and its
                            // 1990 value to the comma-joined strings. Example: amounts 100.5 and
                            // 20.255 give 100.50, then 120.755, rounded to 120.76.
                            String flag = DzhConstCustom.getFlag() == 8613 ? "1611" : "1463";
                            totalRepay = Functions.add(totalRepay, Functions.nonNull(chooseDataList.get(i).get(flag))).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            if (DzhConstCustom.getFlag() == 8626) {
                                contractText += Functions.nonNull(chooseDataList.get(i).get("1911"));
                                mOrder_number = mOrder_number + Functions.nonNull(chooseDataList.get(i).get("1911"));
                            } else {
                                contractText += Functions.nonNull(chooseDataList.get(i).get("1042"));
                                mOrder_number = mOrder_number + Functions.nonNull(chooseDataList.get(i).get("1042"));
                            }
                            str1990 = str1990 + Functions.nonNull(chooseDataList.get(i).get("1990"));
                            if (i != chooseDataList.size() - 1) {
                                mOrder_number = mOrder_number + ",";
                                str1990 = str1990 + ",";
                                contractText = contractText + ",";
                            }
                        } else break;
                        i++;
                    }
                    mAlsoGoListBtn.setText(contractText);
                    if (!totalRepay.equals("0")) {
                        mNeedRepay = totalRepay;
                    } else {
                        mNeedRepay = "";
                    }


                } catch (Exception e) {
                    // Any exception, such as an amount that cannot be parsed, returns before the
                    // button text and mTvXh are updated.
                    return;
                }
                mTvXh.setText(mNeedRepay);
            } else if (state == 1) {
                // The single contract's fields are stored and mCode is set directly, without
                // touching the code box; onResume then shows the contract on the button.
                mAlsoContractNum = reData.getString("alsocontractnum_repayment");
                mAlsoSerialNum = reData.getString("alsoserialnum_repayment");
                mAlsoAssiNeed = reData.getString("aslsosssineed_repayment");
                mCode = reData.getString("code_repayment");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //寻找view
        mRootView = inflater.inflate(R.layout.trade_entrust, container, false);
        // Views are found first, then listeners, data and keyboards are set up. The first query
        // is sent only after all of that.
        findViews();
        registerListener();
        initData();
        initKeyboard();
        // qqcx
        if (type == 4) {
            sendQqcx(true);
            //数量管家
        } else if (type == 5) {
            sendXhCount();
            if (DzhConstCustom.getFlag() == 8626 || DzhConstCustom.getFlag() == 8651) {
                isMultipleChoice = true;
            }
        } else {
            if (type == 3 && special_flag) {
                sendSpecialHoldingStock(true);
            } else {
                sendHoldingStock(true, true);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag stops the heartbeat, whose loop ends at its next check. Because
        // mPriceheartThread is nulled, sendCount and sendHqFromHq skip their counter updates
        // afterwards.
        isStopPriceTask = true;
        mPriceheartThread = null;
        System.gc();
    }

    @Override
    public void onResume() {
        // Puts the chosen contract back on the button, with a notice under flag 8621 for types 4
        // and 5. It then refills a type 4 preset code and restores the amount due. Finally, it
        // resumes an appropriateness check left waiting, when this fragment is the manager's
        // listener.
        super.onResume();
        //获取合约号
        if (mAlsoGoListBtn != null && !TextUtils.isEmpty(mAlsoContractNum)) {
            mAlsoGoListBtn.setText("合约号:" + mAlsoContractNum);
            if (DzhConstCustom.getFlag() == 8621) {
                if (type == 5) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您卖券所得款大于本笔合约的需还款额，偿还本笔合约后的剩余卖出款项将按系统默认顺序偿其他还未了结合约，请知晓！");
                } else if (type == 4) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您买入成交数量大于本笔合约的需还款额，偿还本笔合约后的剩余数量将按系统默认顺序偿其他还未了结合约，请知晓！");
                }
            }
        }
        if (sCode != null && !sCode.equals("") && type == 4) {
            mTradeStockFuzzyQueryView.setStockCode(sCode);
            mTradeStockFuzzyQueryView.setEtSelection(sCode.length());
        }

        if (!TextUtils.isEmpty(mAlsoAssiNeed)) {
            mTvXh.setText(mAlsoAssiNeed);
        }
        //投资者适当性
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
            if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                ApproriatenessManager.getInstance().continueApproriateness();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open custom keyboard; only when none is shown does it
        // finish the activity.
        if (mKeyboard != null && mKeyboard.isShow()) {
            mKeyboard.hideKeyboard();
            return;
        } else if (codeKeyboard != null && codeKeyboard.isShow()) {
            codeKeyboard.hideKeyboard();
            return;
        }
        getActivity().finish();
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo info, boolean consistent) {
        // Handles a pick from the fuzzy list; a consistent pick resets the old stock first.
        // Functions.getRealCode supplies the real code, and the first two characters of a longer
        // code are kept as the market prefix. The quote request follows, and the appropriateness
        // cache is cleared so the next check is for this stock.
        if (consistent)
            clean();
        mCode = Functions.getRealCode(info.getCode());
        if (info.getCode().length() > 2) {
            mMarketCode = info.getCode().substring(0, 2);
        }
        sendHqFromWt();

        //投资者适当性
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteDown(String code) {
        // A typed code is taken as it is and the market prefix is left unchanged. In market-only
        // mode, no trade quote request is sent here.
        mCode = code;
        if (!isMarketOnlyMarketServer)
            sendHqFromWt();

        //投资者适当性
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        //清空
        clearDataWithoutCode();

        //投资者适当性
        ApproriatenessManager.getInstance().clearData();
    }

    /**
     * Sends a standalone static-data request (2939) for the upper-cased code and keeps it in
     * request so the reply can be matched. It also shows the loading dialog; realcode is null
     * until the reply fills it.
     */
    public void send(String code) {
        realcode = null;
        WrapRequest request = new WrapRequest(2939);
        mInputCode = code.toUpperCase();
        request.writeString(mInputCode);
        this.request = new NioRequest(request);
        this.request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(this.request);
        getLoadingDialog().show();
    }

    /**
     * 发送委托；holder 不为空时按其表头字段重新提交
     */
    public void sendEntrust(DataHolder holder, String field6225) {
        // Builds and sends the order. With holder null it is a new order from the screen, which
        // needs a code, an account and an account type; with a holder it resends the fields of an
        // earlier order. mCurrAction becomes 1, so failures before a reply warn the user. New
        // orders set 1396 to "1" and 1515 to "0"; resends set them to "0" and "1".
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (holder == null && (mCode == null || account == null || account_type == null)) {
            return;
        }
        mCurrAction = 1;
        HashMap<String, String> map = new HashMap<>();
        if (holder == null) {
            String market;
            if (type == 0 || type == 1) {
                String operation = "";
                if (type == 0) {
                    operation = "0";
                } else if (type == 1) {
                    operation = "1";
                }
                // A market mode replaces the price with its mode id in 1213; position 0 sends the
                // typed price in 1041.
                if (mIsSupportMarketPriceTrade && mSpWtfs.getSelectedItemPosition() != 0) {
                    //市价委托方式
                    String delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mSpWtfs.getSelectedItemPosition()];
                    map.put("1026", operation);
                    map.put("1021", account_type);
                    map.put("1019", account);
                    market = this.market;
                    map.put("1003", market == null ? "0" : market);
                    map.put("1036", mCode);
                    map.put("1029", "1");
                    map.put("1040", mEtCount.getText().toString());
                    map.put("1213", delegatePriceMode);
                } else {
                    map.put("1026", operation);
                    map.put("1021", account_type);
                    map.put("1019", account);
                    market = this.market;
                    map.put("1003", market == null ? "0" : market);
                    map.put("1036", mCode);
                    map.put("1029", "1");
                    map.put("1040", mEtCount.getText().toString());
                    map.put("1041", mEtPrice.getText().toString());
                }
                if (field6225 != null) {
                    map.put("6225", field6225);
                }
            } else if (type == 2 || type == 3 || type == 5 || type == 4) {
                String operation;
                if (type == 2) {
                    operation = "1";
                } else if (type == 3) {
                    operation = "2";
                } else if (type == 5) {
                    operation = "3";
                } else if (type == 4) {
                    operation = "4";
                } else {
                    operation = "";
                }
                // Type 3 always sends the typed price, and initData hides its spinner. A chosen
                // contract's serial goes in 1221, which is empty in automatic mode.
                String serialNum = Functions.nonNull(getAlsoSerialNum());
                if (mIsSupportMarketPriceTrade && mSpWtfs.getSelectedItemPosition() != 0 && type != 3) {
                    //市价委托方式
                    String delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mSpWtfs.getSelectedItemPosition()];
                    map.put("1026", operation);
                    map.put("1021", account_type);
                    map.put("1019", account);
                    market = this.market;
                    map.put("1003", market == null ? "0" : market);
                    map.put("1036", mCode);
                    map.put("1040", mEtCount.getText().toString());
                    map.put("1213", delegatePriceMode);
                    map.put("1221", serialNum);
                } else {
                    map.put("1026", operation);
                    map.put("1021", account_type);
                    map.put("1019", account);
                    market = this.market;
                    map.put("1003", market == null ? "0" : market);
                    map.put("1036", mCode);
                    map.put("1040", mEtCount.getText().toString());
                    map.put("1041", mEtPrice.getText().toString());
                    map.put("1221", serialNum);
                    //多选合约
                    if (isMultipleChoice && mAlsoState == -2) {
                        List<Hashtable<String, String>> chooseDataList = MarginDirectEntrust.chooseDataList;
                        if (chooseDataList != null) {
                            if (chooseDataList.size() == 1) {
                                map.put("1221", str1990);
                            } else if (MarginDirectEntrust.chooseDataList.size() > 1) {
                                map.put("1990", str1990 + ",");
                                map.put("1221", "");
                            }
                        }
                    }
                }
                // The appropriateness product code is sent only for types 0 to 3.
                if (field6225 != null) {
                    if (type == 2 || type == 3) {
                        map.put("6225", field6225);
                    }
                }
            }
            if (special_flag) {
                map.put("6207", "2");
            }
            map.put("1396", "1");
            map.put("1515", "0");
        } else {
            // A resend copies every head field. Under flag 8627, field 1016 is skipped in the loop
            // and put back only when it is not empty.
            Hashtable head = holder.getHead();
            Enumeration keys = head.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (key.equals("1016") && DzhConstCustom.getFlag() == 8627) {
                    continue;
                }
                map.put(key, (String) head.get(key));
            }
            if (DzhConstCustom.getFlag() == 8627 && !TextUtils.isEmpty((String) head.get("1016"))) {
                map.put("1016", (String) head.get("1016"));
            }
            map.put("1396", "0");
            map.put("1515", "1");
        }
        ((MarginCommonEntrustContract.Presenter) presenter).sendEntrust(type, map);
    }

    /**
     * Holds the eight cell views of one list row and is stored as the row view's tag.
     */
    public class ViewHolder {
        public TextView cell1;
        public TextView cell2;
        public TextView cell3;
        public TextView cell4;
        public TextView cell5;
        public TextView cell6;
        public TextView cell7;
        public TextView cell8;

        private ViewHolder() {
        }
    }

    public void sendHqFromHq(boolean clearScreen) {
        // Requests the market packets for the current code with its market prefix: static data
        // plus levels until static data has arrived, then levels only. Both go in one NioRequest,
        // and the replies come to handleResponse.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        String mCode = this.mCode;
        if (mCode == null) {
            return;
        }
        String code = Functions.getCodeWithMarketCode(mCode, account_type);
        WrapRequest[] requests;
        if (!this.isGetStaticData) {
            requests = new WrapRequest[2];
            requests[0] = new WrapRequest(2939);
            requests[0].writeString(code);
            requests[1] = new WrapRequest(2940);
            requests[1].writeString(code);
        } else {
            requests = new WrapRequest[]{new WrapRequest(2940)};
            requests[0].writeString(code);
        }
        NioRequest nioRequest = new NioRequest(requests);
        registRequestListener(nioRequest);
        sendRequest(nioRequest, clearScreen);
        // mPriceheartThread may already be gone after destroy. Resetting the count here restarts
        // the 5 s wait even when the send was triggered by hand.
        PriceheartThread priceheartThread = this.mPriceheartThread;
        if (priceheartThread != null) {
            priceheartThread.hqCount = 0;
        }
    }

    public void sendXhCount() {
        // Asks for the xh count with blank filters and 1026 set to "5"; handleXhCount shows it and
        // reloads the holdings.
        if (TradeHelper.hasLogined()) {
            HashMap<String, String> paras = new HashMap<>();
            paras.put("1019", "");
            paras.put("1021", "");
            paras.put("1036", "");
            paras.put("1041", "0");
            paras.put("1026", "5");
            if (this.special_flag) {
                paras.put("6207", "2");
            }
            ((MarginCommonEntrustContract.Presenter) this.presenter).sendXhCount(paras);
        }
    }

    @Override
    public void show() {
        // Reloads the list when the page is shown. List mode 1 always reloads the holdings. Mode 0
        // picks by type as onCreateView does, except that type 5 in designated mode reloads the
        // holdings instead of the xh count. Then a preset from the host is consumed; types 2 and 3
        // also take the due date and mark it as already fetched, so send12154 does not overwrite
        // it.
        if (DzhConstCustom.getListShowMode() == 1 && this.mDataColor != null && this.mDataShow != null && this.mData != null) {
            this.mDataColor.removeAllElements();
            this.mDataShow.removeAllElements();
            this.mData.removeAllElements();
            this.myAdapter.notifyDataSetChanged();
            sendHoldingStock(true, true);
        } else if (DzhConstCustom.getListShowMode() == 0 && this.mOldTable != null) {
            this.mOldTable.clearDataModel();
            if (4 == this.type) {
                sendQqcx(true);
            } else if (5 == this.type) {
                if (this.mAlsoGoListBtn == null || !isAlsoAssiState()) {
                    sendXhCount();
                } else {
                    sendHoldingStock(true, true);
                }
            } else if (3 != this.type || !this.special_flag) {
                sendHoldingStock(true, true);
            } else {
                sendSpecialHoldingStock(true);
            }
        }
        if (!(this.type == 0 || this.type == 1)) {
            if ((this.type == 2 || this.type == 3) && this.mTradeStockFuzzyQueryView != null && ((MarginCommonScreen2) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen2) getActivity()).scode;
                sAccount = ((MarginCommonScreen2) getActivity()).saccount;
                sPrice = ((MarginCommonScreen2) getActivity()).sprice;
                sDate = ((MarginCommonScreen2) getActivity()).sdate;
                hasSend12154 = true;
                ((MarginCommonScreen2) getActivity()).scode = null;
                ((MarginCommonScreen2) getActivity()).saccount = null;
                ((MarginCommonScreen2) getActivity()).sprice = null;
                ((MarginCommonScreen2) getActivity()).sdate = null;
            }
        } else if (this.mTradeStockFuzzyQueryView != null && ((MarginCommonScreen) getActivity()).scode != null) {
            sCode = ((MarginCommonScreen) getActivity()).scode;
            sAccount = ((MarginCommonScreen) getActivity()).saccount;
            sPrice = ((MarginCommonScreen) getActivity()).sprice;
            ((MarginCommonScreen) getActivity()).scode = null;
            ((MarginCommonScreen) getActivity()).saccount = null;
            ((MarginCommonScreen) getActivity()).sprice = null;
        }
        if (this.codeKeyboard != null) {
            this.codeKeyboard.hideKeyboard();
        }
    }

    /**
     * Types 0 to 5 each have their own message. Any other value shows the "order being submitted"
     * message.
     */
    public void showToast1(int type) {
        // The parameter type hides the field of the same name, so these branches test the message
        // number, not the order kind.
        if (type == 0) {
            Toast toast = Toast.makeText(getActivity(), "　　股票代码、价格、数量都必须填写。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 1) {
            Toast toast = Toast.makeText(getActivity(), "　　股票代码须为完整 6 位。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 2) {
            Toast toast = Toast.makeText(getActivity(), "　　没有匹配的股东账号，无法交易。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 3) {
            Toast toast = Toast.makeText(getActivity(), "　　正在获取数据中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 4) {
            Toast toast = Toast.makeText(getActivity(), "　　请输入委托数量", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (type == 5) {
            Toast toast = Toast.makeText(getActivity(), "　　流水号不能为空。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(getActivity(), "　　委托请求提交中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public BigDecimal sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2));
    }

    /**
     * Adapter for list mode 1 over mDataShow, colouring every cell of a row with the mDataColor
     * entry at the same position. The footer view is inflated once at construction and handed out
     * by getFooterView. totalcount is stored by setTotalCount and returned by getTotalCount.
     */
    public class MyAdapter extends BaseAdapter {
        private ProgressBar pb;
        private int totalcount = 0;
        private View view;

        public MyAdapter() {
            this.view = MarginCommonEntrust.getInflater(MarginCommonEntrust.this).inflate(R.layout.trade_list_footer, null);
        }

        @Override
        public int getCount() {
            return MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).size();
        }

        @Override
        public Object getItem(int position) {
            return MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getFooterView() {
            return this.view;
        }

        public int getTotalCount() {
            return this.totalcount;
        }

        public void setTotalCount(int totalCount) {
            this.totalcount = totalCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView through its ViewHolder tag. Each row needs at least eight display
            // entries, which the default FIELDS_SHOW provides.
            ViewHolder holder;
            if (convertView == null) {
                convertView = MarginCommonEntrust.getInflater(MarginCommonEntrust.this).inflate(R.layout.trade_entrust_cc_item, null);
                holder = new ViewHolder();
                holder.cell1 = (TextView) convertView.findViewById(R.id.tv_1);
                holder.cell2 = (TextView) convertView.findViewById(R.id.tv_2);
                holder.cell3 = (TextView) convertView.findViewById(R.id.tv_3);
                holder.cell4 = (TextView) convertView.findViewById(R.id.tv_4);
                holder.cell5 = (TextView) convertView.findViewById(R.id.tv_5);
                holder.cell6 = (TextView) convertView.findViewById(R.id.tv_6);
                holder.cell7 = (TextView) convertView.findViewById(R.id.tv_7);
                holder.cell8 = (TextView) convertView.findViewById(R.id.tv_8);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.cell1.setText(((String[]) MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).get(position))[0]);
            holder.cell2.setText(((String[]) MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).get(position))[1]);
            holder.cell3.setText(((String[]) MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).get(position))[2]);
            holder.cell4.setText(((String[]) MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).get(position))[3]);
            holder.cell5.setText(((String[]) MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).get(position))[4]);
            holder.cell6.setText(((String[]) MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).get(position))[5]);
            holder.cell7.setText(((String[]) MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).get(position))[6]);
            holder.cell8.setText(((String[]) MarginCommonEntrust.getDataShow(MarginCommonEntrust.this).get(position))[7]);
            holder.cell1.setTextColor(((Integer) MarginCommonEntrust.getDataColor(MarginCommonEntrust.this).get(position)).intValue());
            holder.cell2.setTextColor(((Integer) MarginCommonEntrust.getDataColor(MarginCommonEntrust.this).get(position)).intValue());
            holder.cell3.setTextColor(((Integer) MarginCommonEntrust.getDataColor(MarginCommonEntrust.this).get(position)).intValue());
            holder.cell4.setTextColor(((Integer) MarginCommonEntrust.getDataColor(MarginCommonEntrust.this).get(position)).intValue());
            holder.cell5.setTextColor(((Integer) MarginCommonEntrust.getDataColor(MarginCommonEntrust.this).get(position)).intValue());
            holder.cell6.setTextColor(((Integer) MarginCommonEntrust.getDataColor(MarginCommonEntrust.this).get(position)).intValue());
            holder.cell7.setTextColor(((Integer) MarginCommonEntrust.getDataColor(MarginCommonEntrust.this).get(position)).intValue());
            holder.cell8.setTextColor(((Integer) MarginCommonEntrust.getDataColor(MarginCommonEntrust.this).get(position)).intValue());
            return convertView;
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One handler serves the entrust button, the price ticks and the tap-to-fill rows. A
            // row whose price shows "--" leaves the price box unchanged.
            int id = v.getId();
            if (id == R.id.btn_entrust) {
                // The quantity keyboard is hidden before the confirm dialog opens.
                if (MarginCommonEntrust.getKeyboard(MarginCommonEntrust.this).isShow()) {
                    MarginCommonEntrust.getKeyboard(MarginCommonEntrust.this).hideKeyboard();
                }
                MarginCommonEntrust.runConfirm(MarginCommonEntrust.this);
            } else if (id == R.id.img_price_down) {
                // Down tick, which acts only with a code, a resolved stock name and a non-empty
                // price. With dw 3 and a price above 0.001, it subtracts 0.001. Otherwise a price
                // at or below 0.01 becomes 0, and a larger one loses 0.01. Examples: 10.00 gives
                // 9.99, 0.01 gives 0, and with dw 3, 0.005 gives 0.004.
                if (MarginCommonEntrust.getCode(MarginCommonEntrust.this) != null) {
                    if (!MarginCommonEntrust.getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getStockName().equals("")) {
                        if (!(MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString() == null || MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString().equals(""))) {
                            double dp = BaseFuction.getTransStrToDouble(MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString());
                            if (dp > 0.001d && MarginCommonEntrust.getDw(MarginCommonEntrust.this) == 3) {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(BaseFuction.getFormatString(dp - 0.001d, "0.000"));
                            } else if (dp <= 0.01d) {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText("0");
                            } else {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(BaseFuction.getFormatString(dp - 0.01d, "0.00"));
                            }
                        }
                    }
                }
            } else if (id == R.id.img_price_up) {
                // Up tick: adds 0.001 with dw 3, or 0.01 otherwise, formatted to three or two
                // places; an empty box starts at 0.001 or 0.01. Example: 9.99 gives 10.00.
                if (MarginCommonEntrust.getCode(MarginCommonEntrust.this) != null) {
                    if (!MarginCommonEntrust.getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getStockName().equals("")) {
                        if (MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString() != null
                                && !MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString().equals("")) {
                            double dp2 = BaseFuction.getTransStrToDouble(MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString());
                            if (MarginCommonEntrust.getDw(MarginCommonEntrust.this) == 3) {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(BaseFuction.getFormatString(dp2 + 0.001d, "0.000"));
                            } else {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(BaseFuction.getFormatString(dp2 + 0.01d, "0.00"));
                            }
                        } else if (MarginCommonEntrust.getDw(MarginCommonEntrust.this) == 3) {
                            MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText("0.001");
                        } else {
                            MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText("0.01");
                        }
                    }
                }
            } else if (id == R.id.ll_zt) {
                // Tapping a limit or level row copies its shown price into the price box, which in
                // turn fires the price watcher.
                if (!MarginCommonEntrust.getTvZt(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvZt(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_dt) {
                if (!MarginCommonEntrust.getTvDt(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvDt(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_5) {
                if (!MarginCommonEntrust.getTvSellPrice5(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice5(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_4) {
                if (!MarginCommonEntrust.getTvSellPrice4(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice4(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_3) {
                if (!MarginCommonEntrust.getTvSellPrice3(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice3(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_2) {
                if (!MarginCommonEntrust.getTvSellPrice2(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice2(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_1) {
                if (!MarginCommonEntrust.getTvSellPrice1(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice1(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_1) {
                if (!MarginCommonEntrust.getTvBuyPrice1(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice1(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_2) {
                if (!MarginCommonEntrust.getTvBuyPrice2(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice2(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_3) {
                if (!MarginCommonEntrust.getTvBuyPrice3(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice3(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_4) {
                if (!MarginCommonEntrust.getTvBuyPrice4(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice4(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_5 && !MarginCommonEntrust.getTvBuyPrice5(MarginCommonEntrust.this).getText().toString().equals("--")) {
                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice5(MarginCommonEntrust.this).getText().toString());
            }
        }
    }

    @Override
    public void onContentChange(CharSequence content) {
    }

    @Override
    public void handle12254(Bean12254 bean) {
    }

    @Override
    public void handle12254Error(ErrorBean errorBean) {
    }
}
