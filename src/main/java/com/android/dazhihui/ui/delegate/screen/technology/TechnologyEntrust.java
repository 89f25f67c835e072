/*
 * Runs the order-entry screen for one trade direction, buy or sell. The user picks a stock by
 * typing it, by tapping a holding row or by tapping a watch-list row. The fragment then looks up
 * the stock's market and account, streams quote packets into a TechnologyMarketView, polls the
 * tradable quantity, and submits the order after a confirmation dialog. handleResponse handles
 * every reply: quote packets are told apart by protocol number (2939, 2940, 2941), trade packets
 * by comparing the incoming request with the stored request fields. A PriceheartThread re-sends
 * the count and quote requests on half-second ticks, driven by flags that the text watchers and
 * replies set. Per-stock state is wiped by clean or clearDataWithoutCode before a new stock loads,
 * and onCreateView fixes the setup order.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.MessageVerifyController;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.specialstock.ZsUtils;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockGetter;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * Implements two listeners. The appropriateness listener lets the buy-side suitability check call
 * back into the order flow. The fuzzy query listener lets picks and typing in the code box start
 * the quote lookup.
 */
public class TechnologyEntrust extends DelegateBaseFragment implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {
    /**
     * ACTION_ENTRUST marks mCurrAction while an order request is outstanding. handleTimeout and
     * netException read it to decide whether to warn the user to check if the order went through.
     * The entrust reply, the timeout and the network error all set it back to ACTION_NONE.
     */
    private static final int ACTION_ENTRUST = 1;
    private static final int ACTION_NONE = -1;
    /**
     * Shareholder account number sent in count, order and check requests. It is set from
     * STOCK_ACCOUNTS column 1 by initData, by the dropdown listener and by the quote-lookup reply.
     * It is then replaced by sAccount when a holding row was picked for a sell.
     */
    private String account;
    /**
     * Market type of the chosen account (STOCK_ACCOUNTS column 0), or field 1021 of the
     * quote-lookup reply. sendAvailNumberQuantity sends nothing while it is null, and sendEntrust
     * falls back to the selected dropdown row when it is empty.
     */
    private String account_type;
    /**
     * Custom quantity keyboard bound to mEtCount. Its computing strategy (technology or default)
     * and its available number drive the all, half, third and quarter buttons.
     */
    private KeyboardQuantityUtil mKeyboard;
    /**
     * Tradable quantity as an integer string taken from field 1061 of the count reply. It is "0"
     * when that reply has no rows and null after a reset. The fraction buttons, the confirm
     * warnings and the available-quantity label all read it.
     */
    private String ava_num;
    private Button btnAll;
    private Button btnFour;
    private Button btnHalf;
    private Button btnThree;
    /**
     * Tab title and underline colours, loaded in initData and applied by showTab.
     */
    private int colorSelected;
    private int colorUnSelected;
    /**
     * Request built by send for protocol 2939, carrying the upper-cased input code.
     */
    private NioRequest request;
    /**
     * 委托按钮
     */
    private Button mBtnEntrust;
    /**
     * 当前第几个tab（0：资金；1：自选）
     */
    private int curTab = 0;
    /**
     * Keyboard for the code box. The price field's touch and focus listeners retarget it to
     * mEtPrice, so one instance serves both fields.
     */
    private KeyboardUtil codeKeyboard;
    private int mCurrAction = ACTION_NONE;
    /**
     * Code of the stock being traded, with null meaning none is loaded. Every request builder
     * checks it. isConfirm, sendCount and sendAvailNumberQuantity also require exactly six
     * characters.
     */
    private String mCode;
    /**
     * Upper-cased code last sent by send.
     */
    private String mInputCode;
    private MessageVerifyController mMessageVerifyController;
    /**
     * 交易类型（0：买入；1：卖出）
     */
    private int type;
    /**
     * Read from the "typeKey" argument in initCategory. Together with the market it decides,
     * through ZsUtils, whether confirming first sends the 22036 check or submits directly.
     */
    private String zsTypeKey;
    /**
     * 资金数据
     */
    private Vector<String[]> mData;
    /**
     * 显示的资金数据
     */
    private Vector<String[]> mDataShow;
    /**
     * 资金颜色
     */
    private Vector<Integer> mDataColor;
    /**
     * 资金adapter
     */
    private CapitalAdapter capitalAdapter;
    /**
     * 输入框，价格与数量
     */
    private EditText mEtPrice, mEtCount;
    /**
     * 最大可买，最大可卖
     */
    private TextView mTvAvaNum;
    /**
     * 涨停
     */
    private TextView mTvZt;
    /**
     * 跌停
     */
    private TextView mTvDt;
    /**
     * 委托金额
     */
    private TextView mTvToRmb;
    /**
     * 占款天数
     */
    private TextView mTvOccupiedDays;
    private ImageView mImgPriceUp, mImgPriceDown, mImgNothing;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private ImageView ivNumUp;
    private ImageView ivNumDown;
    private LinearLayout mLlDt, mLlZt;
    private String price_zx;
    /**
     * Raw integer price read from the 2939 static packet and passed to setZs. 2940 order-book
     * prices are coloured against it: above is red, equal is gray, below is green.
     */
    private int price_zs;
    private LayoutInflater mInflater;

    /**
     * 账户
     */
    private DropDownEditTextView mSpAccount;
    /**
     * Timer thread, created in initData only while isStopPriceTask is true. clean,
     * clearDataWithoutCode, sendCount, sendHqFromHq and the reply handler all write its fields
     * without a null check, so initData must run before any of them.
     */
    private PriceheartThread mPriceheartThread;
    /**
     * Column titles and request field ids, paired by position. adjustHeadersAndFields is the only
     * code that reassigns them.
     */
    private String[] HEADERS_SHOW = new String[]{"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    private String[] FIELDS_SHOW = new String[]{"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    private TableLayoutGroup mOldTable;

    /**
     * Decimal string of one byte from the 2939 packet. The & 0xFF keeps a byte above 127 positive:
     * a raw byte of -124 becomes "132", which is the value isTechnology tests for.
     */
    private String stockExpansion;
    /**
     * Long read from the optional tail of the 2939 packet and passed to StockHelper.isKeChuang.
     * When the tail is missing it keeps the value from the last reset, which is 0.
     */
    private long stockExtendedStatus;
    private View scrollView;

    private LinearLayout mLlTable, mLlContent2;
    private TechnologyMarketView marketView;
    private View mRootView;
    /**
     * Observable whose notifyObservers override calls setChanged first. Without that,
     * java.util.Observable would skip the notification, because nothing else marks it changed.
     * marketView is its observer.
     */
    private Observable marketObservable;
    private View mContent1;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    /**
     * Holds the 22036 special-stock check. Its OK reply continues with submitEntrust, and a
     * timeout on it shows the special-stock timeout tip.
     */
    public TradeNioRequest entrustRequest;
    /**
     * SH is "3". It is compared with STOCK_ACCOUNTS column 0 to choose a default account, and with
     * market in getUnitCount.
     */
    private final String SH = "3";
    private final String SZ = "2";
    /**
     * Field 6001 of the sell-side count reply. The value "1" changes price handling in several
     * places: the price watcher stops updating the money estimate, the count watcher uses the
     * per-unit amount, and sells get different price steps, decimals and labels when
     * supportNationDebt is on.
     */
    private String str6001;
    /**
     * Field 6001 of the 22028 reply. isTechnologyKzz tests it for "3" to decide whether a buy
     * confirmation carries the extra tip.
     */
    private String str6001_from_22028;
    /**
     * Field 6208 of the sell-side count reply. It is shown under the form and added to the sell
     * confirmation text.
     */
    private String occupiedDays;

    /**
     * Latest request of each trade kind. Replies are matched by reference against these fields.
     * When a newer request of the same kind replaces one, a late reply to the older one matches
     * nothing and is dropped.
     */
    private TradeNioRequest request_hq = null, request_count = null, request_Quantity = null, request_entrust = null, request_holding = null;
    /**
     * True until a price has been auto-filled for the current stock. While true, the first usable
     * quote goes into mEtPrice: either the 2940 current price or field 1181 of the lookup reply.
     * Also while true, a price edit sends the count request at once instead of after the heartbeat
     * delay.
     */
    private boolean isFirst = true;
    private int index1065;
    /**
     * Field 1021 of the quote-lookup reply, null after a reset. It is sent as 1003 in count and
     * order requests ("0" when null), compared with "22" in isTechnology, and compared with "3" in
     * the price-step logic.
     */
    private String market;
    /**
     * Unit label from field 6203 of the 22028 reply, empty by default. calculateRmb multiplies by
     * 10 or 1000 when it is "手", and the available label appends it.
     */
    private String str6203 = "";
    /**
     * Set once a 2939 packet has been parsed. sendHqFromHq then asks only for 2940 and 2941, and
     * resets clear it so the next stock fetches its static data again.
     */
    private boolean isGetStaticData = false;
    /**
     * priceDecimals holds the price decimals from the 2939 packet or field 3801. priceDotNum is
     * the decimal limit that the 8678 price filter enforces, set to 3 or 2 alongside the arrow
     * drawables.
     */
    private int priceDecimals;
    private int priceDotNum = 3;
    private LinearLayout llCapital;
    private LinearLayout llSelf;
    private TextView tvCapital;
    private TextView tvSelf;
    private View vCapital;
    private View vSelf;
    private ImageView ivSelfNothing;
    /**
     * rvSelf lists the watch list on tab 1, and rvCapital lists holdings on tab 0.
     */
    private RecyclerView rvSelf;
    private RecyclerView rvCapital;
    private LinearLayout llSelfMain;
    /**
     * 自选
     */
    private SelfStockAdapter mSelfStockAdapter;
    private SelfStockGetter mSelfStockGetter;
    private View lTab;
    /**
     * True only for flag 8661. It then skips three things: the lookup when a code is typed, the
     * holdClick call when a row is picked, and the price fill from field 1181.
     */
    private boolean isMarketOnlyMarketServer = false;
    /**
     * Two-character prefix taken from a picked code, or derived from a holding row's field 1021.
     * When set, quote and lookup requests use it directly instead of deriving a prefix from the
     * account type.
     */
    private String mMarketCode;
    private String realcode;
    private String realname;
    private int stockType;
    /**
     * Stop flag for PriceheartThread, declared volatile because the UI thread writes it and the
     * timer thread reads it on every loop. true means either no thread runs or the running one
     * should exit at its next check.
     */
    private volatile boolean isStopPriceTask = true;
    /**
     * sAccount is set from a holding row when selling, and it overrides the account chosen in the
     * lookup reply. sCode is checked in the holdings reply. clearDataWithoutCode nulls all three.
     */
    private String sCode;
    private String sPrice;
    private String sAccount;

    /**
     * Orders table rows by the value at index1065, larger first. A row that is null or whose
     * length is below index1065 sorts before the row it is compared with.
     */
    public Comparator<TableLayoutGroup.TableLayoutData> VECTOR_COMPARATOR2 = new Comparator<TableLayoutGroup.TableLayoutData>() {
        @Override
        public int compare(TableLayoutGroup.TableLayoutData lhs, TableLayoutGroup.TableLayoutData rhs) {
            if (lhs.rowData == null || lhs.rowData.length < index1065) {
                return -1;
            }
            if (rhs.rowData == null || rhs.rowData.length < index1065) {
                return 1;
            }
            return (int) (Double.valueOf(rhs.rowData[index1065]) - Double.valueOf(lhs.rowData[index1065]));
        }
    };

    /**
     * Binds the shared entrust layout. It hides the parts this screen does not use, pushes the
     * form down 10dp, and puts a fresh TechnologyMarketView in content2. It must run before
     * anything else reads the view fields.
     */
    private void findViews() {
        mRootView.findViewById(R.id.trade_large_layout).setVisibility(View.GONE);
        mRootView.findViewById(R.id.trade_content).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.btnTradeType).setVisibility(View.GONE);
        mRootView.findViewById(R.id.bsfw).setVisibility(View.GONE);
        mContent1 = mRootView.findViewById(R.id.content1);
        mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
        mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) mRootView.findViewById(R.id.tradestock_fuzzyquery);
        // Flag 8639 switches the fuzzy query view into its after-hours mode.
        if (DzhConstCustom.getFlag() == 8639) {
            mTradeStockFuzzyQueryView.isAfterHours(true);
        }
        mLlDt = (LinearLayout) mRootView.findViewById(R.id.ll_dt);
        mLlZt = (LinearLayout) mRootView.findViewById(R.id.ll_zt);
        mTvZt = (TextView) mRootView.findViewById(R.id.tv_zt);
        mTvDt = (TextView) mRootView.findViewById(R.id.tv_dt);
        mEtPrice = (EditText) mRootView.findViewById(R.id.et_price);
        mTvToRmb = (TextView) mRootView.findViewById(R.id.tv_tormb);
        mTvOccupiedDays = (TextView) mRootView.findViewById(R.id.tv_Occupied_days);
        mImgPriceUp = (ImageView) mRootView.findViewById(R.id.img_price_up);
        mImgPriceDown = (ImageView) mRootView.findViewById(R.id.img_price_down);
        mEtCount = (EditText) mRootView.findViewById(R.id.et_num);
        mTvAvaNum = (TextView) mRootView.findViewById(R.id.tv_ava_num);
        mBtnEntrust = (Button) mRootView.findViewById(R.id.btn_entrust);
        mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);
        mLlContent2 = (LinearLayout) mRootView.findViewById(R.id.content2);
        ivNumUp = (ImageView) mRootView.findViewById(R.id.iv_num_up);
        ivNumDown = (ImageView) mRootView.findViewById(R.id.iv_num_down);
        scrollView = mRootView.findViewById(R.id.ll_trade_entrust);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, Functions.dip2px(getContext(), 10.0F), 0, 0);
        scrollView.setLayoutParams(params);
        mLlTable = (LinearLayout) mRootView.findViewById(R.id.ll_table);
        mOldTable = (TableLayoutGroup) mRootView.findViewById(R.id.ll_old_table);
        btnAll = (Button) mRootView.findViewById(R.id.btnAll);
        btnHalf = (Button) mRootView.findViewById(R.id.btnHalf);
        btnThree = (Button) mRootView.findViewById(R.id.btnThree);
        btnFour = (Button) mRootView.findViewById(R.id.btnFour);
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
        lTab = mRootView.findViewById(R.id.lTab);
        // content2 is emptied first so that the market view is its only child.
        mLlContent2.removeAllViews();
        marketView = new TechnologyMarketView(getActivity());
        TableLayout.LayoutParams marketParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.MATCH_PARENT);
        marketView.setLayoutParams(marketParams);
        mLlContent2.addView(marketView);
    }

    /**
     * Sets up everything that depends on the arguments and the account data. onCreateView and
     * onConfigurationChanged both call it, so each step must tolerate running again over an
     * already filled screen.
     */
    private void initData() {
        marketObservable = new Observable() {
            @Override
            public void notifyObservers(Object arg) {
                setChanged();
                super.notifyObservers(arg);
            }
        };
        marketObservable.addObserver(marketView);
        // Gives content1 four sevenths of the screen width using integer division. A 1080-pixel
        // display gives 1080 / 7 = 154, then 154 * 4 = 616 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth() / 7 * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContent1.setLayoutParams(params);
        String key = "";
        // The dictionary key follows entrust_mode. The returned list holds field ids at index 0
        // and titles at index 1. A null result leaves the default arrays in place.
        if (TradeHelper.entrust_mode == 1) {
            key = "12131";
        } else {
            key = "11147";
        }
        List<String[]> data = JsonAWalkingDictionary.getInstance().getJsonDictionary(key);
        if (data != null) {
            fields = data.get(0);
            headers = data.get(1);
        }
        // These flag-specific renames index headers up to position 6, so the dictionary must
        // supply at least seven titles.
        if (DzhConstCustom.getFlag() == 8657) {
            headers[1]="参考市值";
            headers[2]="参考盈亏";
            headers[6]="参考成本";
        }
        if (DzhConstCustom.getFlag() == 8639) {
            headers[2]="参考盈亏";
        }
        if (DzhConstCustom.getFlag() == 8635) {
            headers[6]="盈亏成本价";
        }
        // The four header labels show titles in pairs, 0/1, 2/3, 4/5 and 6/7, and are set only
        // when exactly eight titles exist.
        if (headers.length == 8) {
            tv1.setText(headers[0]+"/"+headers[1]);
            tv2.setText(headers[2]+"/"+headers[3]);
            tv3.setText(headers[4]+"/"+headers[5]);
            tv4.setText(headers[6]+"/"+headers[7]);
        }
        colorSelected = getResources().getColor(R.color.bule_color);
        colorUnSelected = getResources().getColor(R.color.textColor);
        // The thread is created and started only while isStopPriceTask is true. Clearing the flag
        // before the start keeps its loop running.
        if (isStopPriceTask) {
            mPriceheartThread = new PriceheartThread();
            isStopPriceTask = false;
            mPriceheartThread.start();
        }
        // Also run on rotation: an order being entered (its stock found) is kept, so only a form
        // without a stock is cleared.
        if (mCode == null) {
            priceDotNum = 3;
            clearDataWithoutCode();
        }
        // Each list entry is the account-type label, a space, then the account number. The reply
        // handler later finds entries by checking that the text contains both parts.
        mSpAccount.setEditable(false);
        ArrayList<String> accountList = new ArrayList<String>();
        String[][] stockAccounts = TradeHelper.STOCK_ACCOUNTS;
        if (stockAccounts != null) {
            int len = stockAccounts.length;
            for (int i = 0; i < len; i++) {
                accountList.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
            // 优先选择上海市场中标记为"1"的账户，否则取最前面的上海账户
            for (int i = len - 1; i >= 0; i--) {
                if (SH.equals(TradeHelper.STOCK_ACCOUNTS[i][0])) {
                    String item = TradeHelper.STOCK_ACCOUNTS[i][2];
                    if (item != null && item.equals("1")) {
                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        break;
                    }
                    account = TradeHelper.STOCK_ACCOUNTS[i][1];
                }
            }
        }
        if (!TextUtils.isEmpty(account)) {
            // Selects the first entry containing the chosen account and the SH type label. If the
            // last index is reached without a match, index 0 is selected instead.
            for (int i = 0; i < accountList.size(); i++) {
                if (accountList.get(i).contains(account) && accountList.get(i).contains(TradeHelper.getAccountType(SH))) {
                    mSpAccount.setDropDownListData(accountList, i, true);
                    break;
                }
                if (i == accountList.size() - 1) {
                    mSpAccount.setDropDownListData(accountList, 0, true);
                }
            }
        } else if (accountList.size() > 0) {
            mSpAccount.setDropDownListData(accountList, 0, true);
        }
        marketView.initCurPrice(type, mEtPrice);
        // type 0 styles the form for buying with red frames; any other type uses the blue selling
        // set.
        if (type == 0) {
            mEtPrice.setHint("买入价");
            mEtCount.setHint("买入量");
            mBtnEntrust.setText("买入");

            mSpAccount.setBackgroundResource(R.drawable.wt_frame_red);
            mLlContent2.setBackgroundResource(R.drawable.wt_frame_red);
            mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_red);
            mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
            mEtCount.setBackgroundResource(R.drawable.wt_et_frame_red);
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_red);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_red);
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }
            mLlDt.setBackgroundResource(R.drawable.xc_buy);
            mLlZt.setBackgroundResource(R.drawable.xc_buy);
        } else {
            mEtPrice.setHint("卖出价");
            mEtCount.setHint("卖出量");
            mBtnEntrust.setText("卖出");

            mSpAccount.setBackgroundResource(R.drawable.wt_frame_blue);
            mLlContent2.setBackgroundResource(R.drawable.wt_frame_blue);
            mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
            mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
            mEtCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_blue);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_blue);
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            mLlDt.setBackgroundResource(R.drawable.xc_sell);
            mLlZt.setBackgroundResource(R.drawable.xc_sell);
        }
        if (DzhConstCustom.getFlag() == 8661) {
            isMarketOnlyMarketServer = true;
        }
        mLlTable.setVisibility(View.VISIBLE);
        mOldTable.setVisibility(View.GONE);
        // Fresh vectors are made on every run, including after rotation, and handed to a new
        // adapter. The holdings reply and the row click therefore always share these same
        // instances.
        mDataColor = new Vector<Integer>();
        mDataShow = new Vector<String[]>();
        mData = new Vector<String[]>();
        capitalAdapter = new CapitalAdapter(getActivity());
        capitalAdapter.refreshData(mDataShow, mDataColor);
        rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCapital.setAdapter(capitalAdapter);
        // position indexes mData, which the holdings reply sorts into the same order as the
        // displayed rows. Column 0 (field 1036) must have six characters. Column 3 (field 1021) is
        // parsed to an int for getMarketCode, and column 2 (field 1019) becomes sAccount on sells.
        capitalAdapter.setOnItemClickListener((parent, view, position, id) -> {
            String code = mData.get(position)[0];
            if (code == null || code.length() != 6) {
                return;
            }
            // Clearing comes first because clearDataWithoutCode nulls mMarketCode and sAccount,
            // which are assigned right after.
            clearDataWithoutCode();

            mMarketCode = TradeHelper.getMarketCode(Functions.parseInt(mData.get(position)[3]));
            if (type == 1) {
                sAccount = mData.get(position)[2];
            }
            if (!isMarketOnlyMarketServer) {
                mTradeStockFuzzyQueryView.holdClick();
            }
            mTradeStockFuzzyQueryView.setStockCode(code);
            mTradeStockFuzzyQueryView.setHoldingStockName(Functions.nonNull(mDataShow.get(position)[0]));
            mTradeStockFuzzyQueryView.setEtSelection(code.length());
        });
        mImgNothing.setVisibility(View.GONE);
        // Sells hide the tab bar, so only the holdings tab is reachable; buys can also switch to
        // the watch list.
        if (type == 1) {
            lTab.setVisibility(View.GONE);
        } else {
            lTab.setVisibility(View.VISIBLE);
        }
        showTab(0);
    }

    /**
     * Creates new keyboard objects on every call, so settings held by the old quantity keyboard
     * are lost. onConfigurationChanged restores the available number afterwards.
     */
    private void initKeyboard() {
        codeKeyboard = new KeyboardUtil(mRootView, getActivity(), mTradeStockFuzzyQueryView.getmEtCode());
        mKeyboard = new KeyboardQuantityUtil(mRootView, getActivity(), mEtCount, scrollView);
    }

    /**
     * Checks run in order and stop at the first failure, showing showToast1 with a model number.
     * Model 0 means a missing code, price or count, and is checked only while the price field is
     * enabled. Model 1 means a code that is not six characters, 2 means no account, and 4 means an
     * empty count. After that the warnings only add text: the order can still be confirmed.
     */
    private void isConfirm() {
        if (mEtPrice.isEnabled() && (mCode == null || mEtPrice.getText().length() == 0 || mEtPrice.getText().toString().equals(".") || mEtCount.getText().length() == 0)) {
            showToast1(0);
            return;
        }
        if (mCode == null || mCode.length() != 6) {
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
        }
        String content = "";
        DialogModel createModel = DialogModel.create();
        createModel.add("股东账号:", account);
        createModel.add("证券代码:", mCode);
        createModel.add("证券名称:", mTradeStockFuzzyQueryView.getStockName());
        // When str6001 is "1" the price row is labelled as an annualised yield rather than a
        // price.
        if (!TextUtils.isEmpty(str6001) && str6001.equals("1")) {
            createModel.add("年化收益率:", new BigDecimal(mEtPrice.getText().toString()).toString().trim());
        } else {
            createModel.add("委托价格:", new BigDecimal(mEtPrice.getText().toString()).toString().trim());
        }
        createModel.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString());
        // The limit-up check is skipped while the label is empty or "--". For example, price 10.50
        // against a limit-up of 10.45 adds the above-limit warning.
        if (!mTvZt.getText().toString().equals("") && !mTvZt.getText().toString().equals("--") && Functions.parseFloat(mEtPrice.getText().toString()) > Functions.parseFloat(mTvZt.getText().toString())) {
            content += (type == 0 ? "买入" : "卖出") + "的价格高于涨停价,交易可能不会成功!\n";
        }
        if (!mTvDt.getText().toString().equals("") && !mTvDt.getText().toString().equals("--") && Functions.parseFloat(mEtPrice.getText().toString()) < Functions.parseFloat(mTvDt.getText().toString())) {
            content += (type == 0 ? "买入" : "卖出") + "的价格低于跌停价,交易可能不会成功!\n";
        }
        // Compares the count with the truncated available quantity. With ava_num "300", a count of
        // 400 adds the over-maximum warning.
        if (ava_num != null && !ava_num.equals("") && Functions.parseInt(mEtCount.getText().toString()) > (int) Functions.parseFloat(ava_num)) {
            content += (type == 0 ? "买入" : "卖出") + "数量大于最大" + (type == 0 ? "可买" : "可卖") + ",交易可能不会成功!\n";
        }
        if (type == 1 && !TextUtils.isEmpty(occupiedDays)) {
            content += "实际占款天数：" + occupiedDays + "天\n";
        }
        // For technology stocks: a sell with fewer than 200 available warns when the count is
        // below that available amount. Any other case warns outside 200 to 1000000, so a buy of
        // 150 warns.
        if (isTechnology()) {
            BigDecimal countValue = new BigDecimal(mEtCount.getText().toString());
            if (type == 1 && !TextUtils.isEmpty(ava_num) && Util.getSafeDouble(ava_num) < 200) {
                if (countValue.compareTo(new BigDecimal(ava_num)) == -1) {
                    content += "低于200股，需一次性卖出!\n";
                }
            } else {
                if (countValue.compareTo(new BigDecimal(200)) == -1 || countValue.compareTo(new BigDecimal(1000000)) == 1) {
                    content += "超过委托数量上限/下限!\n";
                }
            }
        }
        BaseDialog baseDialog = new BaseDialog();
        Object extra = null;
        // For a technology convertible buy, the tip is either a String appended to the text or a
        // four-item array. The array becomes a protocol checkbox, and items 2 and 3 equal to "1"
        // turn its two options on.
        if (type == 0 && isTechnologyKzz()) {
            extra = TradeHelper.getTechnologyZzTip(getActivity());
            if (extra instanceof String && !TextUtils.isEmpty((String) extra)) {
                content += "\n" + extra + "\n";
            } else if (extra instanceof String[]) {
                String[] protoclItems = (String[]) extra;
                if (protoclItems.length == 4) {
                    baseDialog.setSingleProtocolItem(protoclItems[0], protoclItems[1], protoclItems[2].equals("1"), protoclItems[3].equals("1"));
                }
            }
        }
        baseDialog.setTitle(type == 0 ? "您确认买入吗？" : "您确认卖出吗？");
        baseDialog.setTableContent(createModel.getTableList());
        baseDialog.setContent(content);
        baseDialog.setWarnFlag(true);
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // 特殊类型的沪深证券先做校验
                if (ZsUtils.isZsSpecial(zsTypeKey) && ZsUtils.isHuOrShen(market)) {
                    send22036();
                } else {
                    submitEntrust();
                }
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
            }
        });
        baseDialog.show(getActivity());
    }

    /**
     * True for market "22" or expansion "132". It drives the 200-share minimum, the step of 1, the
     * keyboard strategy and the SH account fallback.
     */
    private boolean isTechnology() {
        return "22".equals(market)
                || "132".equals(stockExpansion);
    }

    /**
     * True only when the tip feature is on and field 6001 of the 22028 reply is "3".
     */
    private boolean isTechnologyKzz() {
        return DzhConstCustom.isSupportKcbkzzTip()
                && Functions.nonNull(str6001_from_22028).equals("3");
    }

    /**
     * Posts promptTrade to the UI thread, so timeout and network-error callbacks can call it from
     * any thread.
     */
    private void prmptExecption(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTrade(msg);
            }
        });
    }

    /**
     * Wires all input handling. The listeners read mKeyboard and mPriceheartThread only when an
     * event fires, which happens after initData and initKeyboard have created them.
     */
    private void registerListener() {
        MyOnClickListener onClickListener = new MyOnClickListener();
        mBtnEntrust.setOnClickListener(onClickListener);
        mImgPriceUp.setOnClickListener(onClickListener);
        mImgPriceDown.setOnClickListener(onClickListener);
        ivNumUp.setOnClickListener(onClickListener);
        ivNumDown.setOnClickListener(onClickListener);
        mLlDt.setOnClickListener(onClickListener);
        mLlZt.setOnClickListener(onClickListener);
        llCapital.setOnClickListener(onClickListener);
        llSelf.setOnClickListener(onClickListener);
        mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        // The dropdown list was built in STOCK_ACCOUNTS order, so the item index doubles as the
        // row index into that array.
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int index) {
                if (text == null)
                    return;
                account_type = TradeHelper.STOCK_ACCOUNTS[index][0];
                account = TradeHelper.STOCK_ACCOUNTS[index][1];
            }
        });
        // The code box, price box and, for flag 8678, count box suppress the system keyboard so
        // that the custom keyboards are the only input.
        setInputType(mTradeStockFuzzyQueryView.getmEtCode());
        mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (codeKeyboard != null) {
                    codeKeyboard.showKeyboard();
                    codeKeyboard.setEditText(mTradeStockFuzzyQueryView.getmEtCode());
                }
                mTradeStockFuzzyQueryView.getmEtCode().requestFocus();
                return false;
            }
        });
        if (DzhConstCustom.getFlag() == 8678) {
            // Returning "" rejects an edit and returning null accepts it. With no dot, a character
            // at position 5 is accepted only if it is ".", so "12345" can be followed only by a
            // dot. With a dot at index 5 or later, edits before position 5 are rejected. An edit
            // at position 5 or later is rejected once the decimals reach priceDotNum: "123.45"
            // with a limit of 2 gives 6 - 3 = 3 >= 3.
            mEtPrice.setFilters(new InputFilter[]{new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {
                    String contents = dest.toString();
                    int index = contents.indexOf(".");
                    if (index >= 0) {
                        if (dstart < 5) {
                            if (index >= 5) {
                                return "";
                            }
                        } else if (dstart >= 5) {
                            if (dest.length() - index >= priceDotNum + 1) {
                                return "";
                            }
                        }

                    } else {
                        if (dstart == 5) {
                            if (!source.equals(".")) {
                                return "";
                            }
                        }
                    }
                    return null;
                }
            }});
        }
        setInputType(mEtPrice);
        mEtPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (codeKeyboard != null) {
                    codeKeyboard.showKeyboard();
                    codeKeyboard.setEditText(mEtPrice);
                }
                mEtPrice.requestFocus();
                return false;
            }
        });
        mEtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (codeKeyboard != null) {
                        codeKeyboard.setEditText(mEtPrice);
                    }
                }
            }
        });
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When str6001 is "1" the count watcher computes the amount alone, so the price
                // watcher leaves the label unchanged.
                if (TextUtils.isEmpty(str6001) || !str6001.equals("1")) {
                    if (s.length() == 0 || s.toString().equals(".") || mEtCount.length() == 0) {
                        mTvToRmb.setVisibility(View.INVISIBLE);
                    } else {
                        BigDecimal bigDecimal = calculateRmb(s.toString(), mEtCount.getText().toString());
                        String result = bigDecimal.toString();
                        mTvToRmb.setVisibility(View.VISIBLE);
                        mTvToRmb.setText("\u00A5" + result);
                    }
                }
                // Before any price has been auto-filled, the count is queried at once. Afterwards
                // a buy-price edit resets the heartbeat so sendCount runs about two seconds after
                // the last keystroke, and sells do not re-query on price edits.
                if (isFirst) {
                    sendCount();
                } else {
                    if (type == 0) {
                        // 买入价变化后重新获取可买数量
                        mPriceheartThread.numcount = 0;
                        mPriceheartThread.numgo = true;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Price 10.50 and count 300 show ¥3150.00. When str6001 is "1", the amount comes from the
        // count and unit alone.
        mEtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || mEtPrice.length() == 0 || mEtPrice.getText().toString().equals(".")) {
                    mTvToRmb.setVisibility(View.INVISIBLE);
                } else {
                    String result = "";
                    if (!TextUtils.isEmpty(str6001) && str6001.equals("1")) {
                        BigDecimal bigDecimal = calculateRmb(s.toString());
                        result = bigDecimal.toString();
                    } else {
                        BigDecimal bigDecimal = calculateRmb(mEtPrice.getText().toString(),
                                s.toString());
                        result = bigDecimal.toString();
                    }
                    mTvToRmb.setVisibility(View.VISIBLE);
                    mTvToRmb.setText("\u00A5" + result);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // For flag 8678 the touch listener returns false, so the EditText still handles the touch,
        // for example to place the cursor. Otherwise it returns true and consumes the touch, so
        // only the custom keyboard appears.
        if (DzhConstCustom.getFlag() == 8678) {
            setInputType(mEtCount);
            mEtCount.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mKeyboard.showKeyboard();
                    mEtCount.requestFocus();
                    return false;
                }
            });
        } else {
            mEtCount.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mKeyboard.showKeyboard();
                    mEtCount.requestFocus();
                    return true;
                }
            });
        }
        // Gaining focus swaps the code keyboard for the quantity keyboard, and losing focus hides
        // the quantity keyboard.
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (codeKeyboard != null) {
                        codeKeyboard.hideKeyboard();
                    }
                    mKeyboard.showKeyboard();
                } else {
                    mKeyboard.hideKeyboard();
                }

            }
        });

        // Each fraction button applies the current strategy to the available quantity, then moves
        // the cursor to the end. A zero or unparsable ava_num does nothing.
        btnAll.setOnClickListener((View v) -> {
            int ava_num = Util.getSafeInteger(TechnologyEntrust.this.ava_num);
            if (ava_num == 0)
                return;
            mEtCount.setText(mKeyboard.getCurComputingStrategy().full(ava_num) + "");
            Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
        });
        btnHalf.setOnClickListener((View v) -> {
            int ava_num = Util.getSafeInteger(TechnologyEntrust.this.ava_num);
            if (ava_num == 0)
                return;
            mEtCount.setText(mKeyboard.getCurComputingStrategy().half(ava_num) + "");
            Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
        });
        btnThree.setOnClickListener((View v) -> {
            int ava_num = Util.getSafeInteger(TechnologyEntrust.this.ava_num);
            if (ava_num == 0)
                return;
            mEtCount.setText(mKeyboard.getCurComputingStrategy().oneThird(ava_num) + "");
            Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
        });
        btnFour.setOnClickListener((View v) -> {
            int ava_num = Util.getSafeInteger(TechnologyEntrust.this.ava_num);
            if (ava_num == 0)
                return;
            mEtCount.setText(mKeyboard.getCurComputingStrategy().oneQuarter(ava_num) + "");
            Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
        });
    }

    /**
     * Sends the 22036 check with the order details as a JSON string in field 1867. Its reply is
     * matched as entrustRequest, so this step only gates the real order placed by submitEntrust.
     */
    private void send22036() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("shareholderAccount", account);
        String fundAccount = TradeLoginUtil.accout1016;
        object.put("fundAccount", fundAccount == null ? "" : fundAccount);
        object.put("personId",
                !TextUtils.isEmpty(EarmarkedEitor.standardCustomerID) ? EarmarkedEitor.standardCustomerID : "");
        object.put("secCode", mCode);
        object.put("marketCode", ZsUtils.getZsMarketCode(market));
        object.put("typeKEY", "1");
        object.put("opDate", ZsUtils.getOpDate());
        object.put("buyOrSale", type == 0 ? "0" : "1");
        object.put("sysName", "zszhn");
        object.put("isTry", "0");
        object.put("opAmount", mEtCount.getText().toString());
        object.put("commissionPrice", mEtPrice.getText().toString());
        object.put("isFilter", "1");
        DataHolder holder = TradeHelper.getDataHolder("22036").setString("1867", object.toString());
        TradePack[] packs = {new TradePack(holder.getData())};
        entrustRequest = new TradeNioRequest(packs);
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, false);
    }

    /**
     * Flags 8635, 8638 and 8704 query holdings with 22032. Every other flag uses 12130 or 11146
     * depending on entrust_mode. The reply fills the holdings table and then either sets sCode or
     * refreshes quotes.
     */
    private void sendHoldingStock(boolean isShowDialog, boolean isCheckFrequency) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (8635 != DzhConstCustom.getFlag() && 8638 != DzhConstCustom.getFlag() && 8704 != DzhConstCustom.getFlag()) {
            DataHolder holder = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "12130" : "11146")
                    .setString("1019", "").setString("1036", "").setString("1206", "").setString("1277", "");
            TradePack[] packs = {new TradePack(holder.getData())};
            request_holding = new TradeNioRequest(packs);
        } else {
            DataHolder holder = TradeHelper.getDataHolder("22032").setString("1026", "4").setString("1019", "")
                    .setString("1036", "").setString("1972", "").setString("1206", "").setString("1277", "");
            TradePack[] packs = {new TradePack(holder.getData())};
            request_holding = new TradeNioRequest(packs);
        }
        registRequestListener(request_holding);
        sendRequest(request_holding, isShowDialog);
        checkRefreshFrequency(isCheckFrequency);
    }

    /**
     * Sends the 11102 lookup for mCode. Its reply sets the name, market, account and decimals,
     * then starts the quote stream.
     */
    private void sendHqFromWt() {
        if (mCode == null) {
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("11102")
                .setString("1003", TextUtils.isEmpty(mMarketCode) ? "" : mMarketCode).setString("1036", mCode);
        TradePack[] packs = {new TradePack(holder.getData())};
        request_hq = new TradeNioRequest(packs);
        registRequestListener(request_hq);
        sendRequest(request_hq, true);
    }

    /**
     * For buys with the new suitability check, judgeApproriateness runs first, and the order is
     * sent later from approriatenessSuccess. Flag 8654 passes "33" where other flags pass "1".
     * Otherwise the order is sent at once and, except for flag 8678, the code box is cleared.
     */
    public void submitEntrust() {
        if (type == 0 && DzhConstCustom.isSupportNewAppropriateness()) {
            if (DzhConstCustom.getFlag() == 8654) {
                ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mCode,
                        TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0], account,
                        TradeHelper.entrust_mode == 1 ? "22" : "1", "33", "0");
            } else {
                ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mCode,
                        TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0], account,
                        TradeHelper.entrust_mode == 1 ? "22" : "1", "1", "0");
            }
        } else {
            sendEntrust(null, null);
            if (DzhConstCustom.getFlag() != 8678) {
                mTradeStockFuzzyQueryView.setStockCode("");
            }
        }
    }

    /**
     * Both helpers parse their arguments with new BigDecimal, so a non-numeric string throws
     * NumberFormatException.
     */
    public BigDecimal add(String value1, String value2) {
        return new BigDecimal(value1).add(new BigDecimal(value2));
    }

    public BigDecimal sub(String value1, String value2) {
        return new BigDecimal(value1).subtract(new BigDecimal(value2));
    }

    /**
     * 按价格和数量计算委托金额
     */
    private BigDecimal calculateRmb(String price, String count) {
        // Price 1.000 and count 5 give 5.000, which becomes 5.00. When the unit is "手" it becomes
        // 50.00.
        BigDecimal priceValue = new BigDecimal(price.trim());
        BigDecimal countValue = new BigDecimal(count.trim());
        if (str6203 != null && str6203.equals("手")) {
            return priceValue.multiply(countValue).multiply(new BigDecimal("10")).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return priceValue.multiply(countValue).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 按数量和交易单位计算委托金额
     */
    private BigDecimal calculateRmb(String count) {
        // When the unit is "手", count 5 gives 5000.00. For "张" and any other unit it gives 500.00.
        // str6203 must not be null here.
        BigDecimal countValue = new BigDecimal(count.trim());
        if (str6203.equals("手")) {
            return countValue.multiply(new BigDecimal("1000")).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        if (str6203.equals("张")) {
            return countValue.multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return countValue.multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // Width in pixels of the default display, used by initData to size content1.
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    /**
     * For SDK 10 and below, input type TYPE_NULL blocks the system keyboard. Newer versions hide
     * it at the window level and call setShowSoftInputOnFocus(false) by reflection. If that method
     * is missing it tries setSoftInputShownOnFocus, and if neither works it falls back to
     * TYPE_NULL.
     */
    private void setInputType(EditText editText) {
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", Boolean.TYPE);
            } catch (Exception e) {
                setShowSoftInputOnFocus = null;
                try {
                    setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                } catch (NoSuchMethodException e1) {
                    setShowSoftInputOnFocus = null;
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


    @Override
    public void approriatenessDismissRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().dismiss();
    }

    /**
     * Shows the error if one is given and, except for flag 8678, clears the code box so the
     * rejected stock is not kept.
     */
    @Override
    public void approriatenessFailByError(String errorMsg) {
        if (errorMsg != null) {
            promptTrade(errorMsg);
        }
        if (DzhConstCustom.getFlag() != 8678) {
            mTradeStockFuzzyQueryView.clearEtCode();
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
     * The counter number from the suitability check is sent with the order as field 6225.
     */
    @Override
    public void approriatenessSuccess(String counterNo) {
        sendEntrust(null, counterNo);
        if (DzhConstCustom.getFlag() != 8678) {
            mTradeStockFuzzyQueryView.clearEtCode();
        }
    }

    /**
     * The holdings tab refreshes only while canRefresh is set, clearing the table first. The
     * watch-list tab restarts its getter.
     */
    @Override
    public void doRefresh() {
        switch (curTab) {
            case 0:
                if (!canRefresh) {
                    return;
                }
                mDataColor.removeAllElements();
                mDataShow.removeAllElements();
                mData.removeAllElements();
                capitalAdapter.refreshData(mDataShow, mDataColor);
                sendHoldingStock(true, false);
                break;
            case 1:
                mSelfStockGetter.start();
                break;
        }
    }

    /**
     * Formats the absolute value of a raw integer price with decimal places, and 0 gives "--". For
     * (1234, 2) the result is "12.34". For (5, 3) the string is padded to "0005" and gives
     * "0.005".
     */
    public String formatPrice(int price, int decimal) {
        if (price == 0) {
            return "--";
        }
        String s = String.valueOf(Math.abs(price));
        while (s.length() <= decimal) {
            s = "0" + s;
        }
        if (decimal == 0) {
            return s;
        }
        return s.substring(0, s.length() - decimal) + "." + s.substring(s.length() - decimal);
    }


    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Quote packets are handled first by protocol number. Trade replies are then matched by
        // request identity further down.
        if (response == null) {
            return;
        }
        if (response instanceof NioResponse) {
            NioResponse.ResponseData data = ((NioResponse) response).getData();

            if (data != null) {
                TechnologyMarket technologyMarket = marketView.getTechnologyMarket();
                switch (data.protocolType) {
                    // The fields are read strictly in packet order, and every skipped read keeps
                    // the parser aligned. Removing one would shift every later value.
                    case 2939:
                        byte[] staticdata = data.data;
                        if (staticdata == null || staticdata.length <= 0) {
                            break;
                        }
                        ParseResponse responseParser = new ParseResponse(staticdata);
                        realcode = responseParser.readString();
                        realname = responseParser.readString();
                        stockType = responseParser.readByte();
                        priceDecimals = responseParser.readByte();
                        responseParser.readShort();
                        price_zs = responseParser.readInt();
                        int price_zt = responseParser.readInt();
                        int price_dt = responseParser.readInt();
                        responseParser.readInt();
                        responseParser.readInt();
                        responseParser.readByte();
                        responseParser.readInt();
                        stockExpansion = String.valueOf(responseParser.readByte() & 0xFF);
                        // The tail holding the extended status is optional, and a read failure
                        // here only closes the parser.
                        try {
                            responseParser.readShort();
                            responseParser.readInt();
                            responseParser.readString();
                            responseParser.readShort();
                            responseParser.readByte();
                            stockExtendedStatus = responseParser.readLong();
                        } catch (Exception e) {
                            responseParser.close();
                        }
                        mTradeStockFuzzyQueryView.setStockName(realname);
                        isGetStaticData = true;
                        // Buys pick 3 or 2 allowed decimals from priceDecimals. Sells with
                        // supportNationDebt and str6001 "1" pick them by market instead.
                        if (type == 0) {
                            if (priceDecimals == 3) {
                                priceDotNum = 3;
                                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
                            } else {
                                priceDotNum = 2;
                                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
                            }
                        } else {
                            if (DzhConstCustom.supportNationDebt() && !TextUtils.isEmpty(str6001) && str6001.equals("1")) {
                                if (this.market.equals("3")) {
                                    priceDotNum = 3;
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
                                } else {
                                    priceDotNum = 2;
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                                }
                            } else {
                                if (priceDecimals == 3) {
                                    priceDotNum = 3;
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                                } else {
                                    priceDotNum = 2;
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
                                }
                            }
                        }
                        responseParser.close();
                        TechnologyMarket dzhMarket = new TechnologyMarket();
                        dzhMarket.setDw(priceDecimals);
                        dzhMarket.setZt(price_zt);
                        dzhMarket.setDt(price_dt);
                        // getZt and getDt return strings, and these exact values are shown as "--"
                        // rather than as a limit.
                        String zt = dzhMarket.getZt();
                        if ("99999.99".equals(zt) || "9999.999".equals(zt)) {
                            zt = "--";
                        }
                        mTvZt.setText(zt);
                        String dt = dzhMarket.getDt();
                        if ("0.01".equals(dt) || "0.001".equals(dt)) {
                            dt = "--";
                        }
                        mTvDt.setText(dt);
                        dzhMarket.setZs(price_zs);
                        dzhMarket.setTechnology(StockHelper.isKeChuang(stockExtendedStatus));
                        // A new market object goes to the view. The 2940 and 2941 branches then
                        // update the view's current object in place.
                        marketObservable.notifyObservers(dzhMarket);
                        break;

                    case 2940:
                        byte[] instantdata = data.data;
                        if (instantdata == null || instantdata.length <= 0) {
                            break;
                        }
                        ParseResponse responseParser1 = new ParseResponse(instantdata);
                        // packageCount 1 means three extra ints follow the first nine, and they
                        // are skipped.
                        int packageCount = responseParser1.readByte();
                        int curPrice = responseParser1.readInt();
                        responseParser1.readInt();
                        responseParser1.readInt();
                        responseParser1.readInt();
                        responseParser1.readInt();
                        responseParser1.readInt();
                        responseParser1.readInt();
                        responseParser1.readInt();
                        responseParser1.readInt();
                        if (packageCount == 1) {
                            responseParser1.readInt();
                            responseParser1.readInt();
                            responseParser1.readInt();
                        }
                        responseParser1.readShort();

                        // columnCount price/volume pairs follow. Each price is formatted with
                        // priceDecimals and coloured against price_zs.
                        int columnCount = responseParser1.readShort();

                        String[] bsPriceString = new String[columnCount];
                        String[] bsVolumeString = new String[columnCount];
                        int[] bsPriceColorResIds = new int[columnCount];
                        int bsPrice = 0;
                        int bsVolume = 0;
                        for (int i = 0; i < columnCount; i++) {
                            bsPrice = responseParser1.readInt();
                            bsVolume = responseParser1.readInt();
                            bsPriceString[i] = formatPrice(bsPrice, priceDecimals);
                            bsVolumeString[i] = bsVolume + "";
                            if (bsPrice > price_zs) {
                                bsPriceColorResIds[i] = Color.RED;
                            } else if (bsPrice == price_zs) {
                                bsPriceColorResIds[i] = Color.GRAY;
                            } else {
                                if (isAdded()) {
                                    bsPriceColorResIds[i] = getResources().getColor(R.color.dzh_green);
                                }
                            }
                        }
                        responseParser1.close();
                        // Parsing finishes before this check, so the parser is closed even when
                        // the stock was cleared while the packet was in flight.
                        if (mCode == null) {
                            return;
                        }
                        TechnologyMarket dzhMarket1 = technologyMarket;
                        // The packet is applied only when the view holds a market object with a
                        // nonzero dw.
                        if (dzhMarket1 == null || dzhMarket1.getDw() == 0) {
                            return;
                        }
                        dzhMarket1.setCurPrice(curPrice);
                        // With 10 columns, mid is 5: the sell count comes from index 4 and the buy
                        // count from index 5. Fewer than two columns would index below zero.
                        int mid = columnCount / 2;
                        dzhMarket1.setSellCount(bsVolumeString[mid - 1]);
                        dzhMarket1.setBuyCount(bsVolumeString[mid]);
                        if (isFirst) {
                            if (!"--".equals(dzhMarket1.getCurPrice())) {
                                mEtPrice.setText(dzhMarket1.getCurPrice());
                                isFirst = false;
                            }
                        }
                        dzhMarket1.setTechnology(StockHelper.isKeChuang(stockExtendedStatus));
                        marketObservable.notifyObservers(dzhMarket1);
                        break;

                    case 2941:
                        byte[] detaildata = data.data;
                        if (detaildata == null || detaildata.length <= 0) {
                            break;
                        }
                        ParseResponse responseParser2 = new ParseResponse(detaildata);
                        // flag 1 means each record carries a fourth int, which is skipped. count
                        // is the number of records.
                        int flag = responseParser2.readByte();
                        responseParser2.readInt();
                        int count = responseParser2.readShort();

                        TechnologyMarket dzhMarket2 = technologyMarket;
                        if (dzhMarket2 == null || dzhMarket2.getDw() == 0) {
                            return;
                        }
                        List<int[]> dealData = dzhMarket2.getDealData();
                        if (dealData == null) {
                            dealData = new ArrayList<int[]>();
                        } else {
                            dealData.clear();
                        }
                        for (int i = 0; i < count; i++) {
                            int[] detail = new int[3];
                            int t = responseParser2.readInt();
                            int p_bs = responseParser2.readInt();
                            // An arithmetic shift by 31 keeps only the sign: -5 becomes -1 and
                            // 1234 becomes 0. Each stored detail is {t, s, sign}.
                            p_bs = p_bs >> 31;
                            int s = responseParser2.readInt();
                            if (flag == 1) {
                                responseParser2.readInt();
                            }
                            detail[0] = t;
                            detail[1] = s;
                            detail[2] = p_bs;
                            dealData.add(detail);
                        }
                        responseParser2.close();
                        if (mCode == null) {
                            return;
                        }
                        dzhMarket2.setDealData(dealData);
                        dzhMarket2.setTechnology(StockHelper.isKeChuang(stockExtendedStatus));
                        marketObservable.notifyObservers(dzhMarket2);
                        break;
                }
            }
        }
        if (request == request_hq) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, getActivity())) {
                return;
            }

            DataHolder rowsInfo = DataHolder.getFrom(pack.getData());
            String rawData = DataBuffer.decodeString(pack.getData());

            // A failed or codeless lookup still starts the quote stream and the five-second quote
            // heartbeat.
            if (!rowsInfo.isOK()) {
                sendHqFromHq(false);
                mPriceheartThread.hqCount = 0;
                mPriceheartThread.hqgo = true;
                return;
            }

            if (TextUtils.isEmpty(rowsInfo.getString(0, "1036"))) {
                sendHqFromHq(false);
                mPriceheartThread.hqCount = 0;
                mPriceheartThread.hqgo = true;
                return;
            }

            String name = rowsInfo.getString(0, "1037");
            if (!TextUtils.isEmpty(name)) {
                mTradeStockFuzzyQueryView.setStockName(name);
            }
            // 根据市场选中对应的股东账户
            boolean isChangeStockAccounts = false;
            // The account scan runs backwards, and a row flagged "1" stops it. For example, with
            // rows 0 and 3 of this type flagged "" and "1", row 3 wins. If no row is flagged, the
            // last assignment is row 0, so the lowest-index match wins.
            market = rowsInfo.getString(0, "1021");
            account_type = rowsInfo.getString(0, "1021");
            if (TradeHelper.STOCK_ACCOUNTS != null) {
                int len = TradeHelper.STOCK_ACCOUNTS.length;
                for (int i = len - 1; i >= 0; i--) {
                    if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                        String item = TradeHelper.STOCK_ACCOUNTS[i][2];
                        if (item != null && item.equals("1")) {
                            account = TradeHelper.STOCK_ACCOUNTS[i][1];
                            isChangeStockAccounts = true;
                            break;
                        }
                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        isChangeStockAccounts = true;
                    }
                }
            }

            // A holding row picked for a sell overrides the scan with that row's own account.
            if (sAccount != null) {
                account = sAccount;
            }

            // Selects the first dropdown entry containing both the account and this type's label.
            // With no match the selection stays as it was.
            ArrayList<String> list = mSpAccount.getDataList();
            if (!TextUtils.isEmpty(account)) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).contains(account) && list.get(i).contains(TradeHelper.getAccountType(account_type))) {
                        mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                        break;
                    }
                }
            }
            // A technology stock with no account of its type falls back to the SH accounts, using
            // the same backward scan.
            if (!isChangeStockAccounts && isTechnology()) {
                if (TradeHelper.STOCK_ACCOUNTS != null) {
                    int len = TradeHelper.STOCK_ACCOUNTS.length;
                    for (int i = len - 1; i >= 0; i--) {
                        if (SH.equals(TradeHelper.STOCK_ACCOUNTS[i][0])) {
                            String item = TradeHelper.STOCK_ACCOUNTS[i][2];
                            if (item != null && item.equals("1")) {
                                account = TradeHelper.STOCK_ACCOUNTS[i][1];
                                isChangeStockAccounts = true;
                                break;
                            }
                            account = TradeHelper.STOCK_ACCOUNTS[i][1];
                            isChangeStockAccounts = true;
                        }
                    }
                }
                if (sAccount != null) {
                    account = sAccount;
                }
                list = mSpAccount.getDataList();
                if (!TextUtils.isEmpty(account)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).contains(account) && list.get(i).contains(TradeHelper.getAccountType(SH))) {
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                            break;
                        }
                    }
                }
            }
            // Flag 8704 tells the user when no account of the stock's market was found.
            if (8704 == DzhConstCustom.getFlag() && !isChangeStockAccounts) {
                promptTrade("未开立相应市场股东账户");
            }

            // Decimals come from field 3801 of the raw reply and set priceDotNum and the arrows in
            // the same way as the 2939 branch.
            priceDecimals = Functions.parseInt(rowsInfo.getValue(rawData, "3801"));
            if (type == 0) {
                if (priceDecimals == 3) {
                    priceDotNum = 3;
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
                } else {
                    priceDotNum = 2;
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
                }
            } else {
                if (DzhConstCustom.supportNationDebt() && !TextUtils.isEmpty(str6001) && str6001.equals("1")) {
                    if (this.market.equals("3")) {
                        priceDotNum = 3;
                        mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
                        mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
                    } else {
                        priceDotNum = 2;
                        mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                        mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                    }
                } else {
                    if (priceDecimals == 3) {
                        priceDotNum = 3;
                        mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                        mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                    } else {
                        priceDotNum = 2;
                        mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                        mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
                    }
                }
            }
            // Field 1181 is trimmed to the decimals and filled in only while isFirst, and only
            // when the value is positive.
            if (!isMarketOnlyMarketServer) {
                String m1 = rowsInfo.getValue(rawData, "3801");
                String v1 = rowsInfo.getString(0, "1181");
                v1 = TradeHelper.trimPriceIfNeed(v1, m1);
                if (isFirst) {
                    if (!TextUtils.isEmpty(v1) && !"--".equals(v1)
                            && Util.doubleCompare(Util.getSafeDouble(v1), 0.0) == 1) {
                        mEtPrice.setText(v1);
                        isFirst = false;
                    }
                }
            }
            // Starts the quote stream and sets hqgo, so the heartbeat repeats it about every five
            // seconds.
            sendHqFromHq(false);
            mPriceheartThread.hqCount = 0;
            mPriceheartThread.hqgo = true;
        }

        if (request == request_count) {
            // 直接开始下一次可委托数据获取
            sendAvailNumberQuantity();

            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, getActivity())) {
                return;
            }

            DataHolder rowsInfo = DataHolder.getFrom(pack.getData());

            if (!rowsInfo.isOK()) {
                return;
            }

            // A reply with no rows means nothing can be traded, so ava_num becomes "0" and the
            // keyboard and sell fields are left unchanged.
            if (rowsInfo.getRowCount() == 0) {
                ava_num = 0 + "";
                return;
            }

            // The keyboard strategy follows isTechnology and receives the new maximum for its
            // fraction calculations.
            ava_num = Util.getSafeInteger(rowsInfo.getString(0, "1061")) + "";
            if (ava_num != null) {
                if (isTechnology()) {
                    mKeyboard.setTechnologyComputingStrategy();
                } else {
                    mKeyboard.setDefaultComputingStrategy();
                }
                mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
            }
            if (type == 1) {
                mKeyboard.setIsSell(true);
                str6001 = Functions.nonNull(rowsInfo.getString(0, "6001"));
                if (DzhConstCustom.supportNationDebt() && !TextUtils.isEmpty(str6001) && str6001.equals("1")) {
                    if (this.market.equals("3")) {
                        priceDotNum = 3;
                        mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
                        mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
                    } else {
                        priceDotNum = 3;
                        mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                        mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                    }
                }
                // occupiedDays is assigned inside the condition, so it changes only when
                // supportNationDebt is on.
                if (DzhConstCustom.supportNationDebt() && !TextUtils.isEmpty(occupiedDays = rowsInfo.getString(0, "6208"))) {
                    mTvOccupiedDays.setVisibility(View.VISIBLE);
                    mTvOccupiedDays.setText("实际占款天数：" + occupiedDays + "天");
                }
            } else {
                mKeyboard.setIsSell(false);
            }

        } else if (request == request_Quantity) {
            // This reply sets the unit and kind fields and rewrites the available label from
            // ava_num. The label shows "--" when ava_num is null. It uses the 6203 unit when
            // present; otherwise sells with str6001 "1" use "张", and everything else uses "股".
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, getActivity())) {
                return;
            }

            DataHolder rowsInfo = DataHolder.getFrom(pack.getData());
            str6203 = Functions.nonNull(rowsInfo.getString(0, "6203"));
            str6001_from_22028 = Functions.nonNull(rowsInfo.getString(0, "6001"));
            mTvAvaNum.setVisibility(View.VISIBLE);
            if (type == 1) {
                if (ava_num != null) {
                    if (!TextUtils.isEmpty(str6203)) {
                        if (DzhConstCustom.getFlag() == 8601) {
                            mTvAvaNum.setText("可卖" + Util.getSafeInteger(ava_num) + str6203);
                        } else {
                            mTvAvaNum.setText("可卖" + Util.getSafeInteger(ava_num) + str6203);
                        }
                    } else {
                        if (!TextUtils.isEmpty(str6001) && str6001.equals("1")) {
                            if (DzhConstCustom.getFlag() == 8601) {
                                mTvAvaNum.setText("可卖" + Util.getSafeInteger(ava_num) + "张");
                            } else {
                                mTvAvaNum.setText("可卖" + Util.getSafeInteger(ava_num) + "张");
                            }
                        } else {
                            if (DzhConstCustom.getFlag() == 8601) {
                                mTvAvaNum.setText("可卖" + Util.getSafeInteger(ava_num) + "股");
                            } else {
                                mTvAvaNum.setText("可卖" + Util.getSafeInteger(ava_num) + "股");
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(str6203)) {
                        mTvAvaNum.setText("可卖--" + str6203);
                    } else {
                        if (!TextUtils.isEmpty(str6001) && str6001.equals("1")) {
                            mTvAvaNum.setText("可卖--张");
                        } else {
                            mTvAvaNum.setText("可卖--股");
                        }
                    }
                }
            } else {
                if (ava_num != null) {
                    if (!TextUtils.isEmpty(str6203)) {
                        if (DzhConstCustom.getFlag() == 8601) {
                            mTvAvaNum.setText("可买" + Util.getSafeInteger(ava_num) + str6203);
                        } else {
                            mTvAvaNum.setText("可买" + Util.getSafeInteger(ava_num) + str6203);
                        }
                    } else {
                        if (DzhConstCustom.getFlag() == 8601) {
                            mTvAvaNum.setText("可买" + Util.getSafeInteger(ava_num) + "股");
                        } else {
                            mTvAvaNum.setText("可买" + Util.getSafeInteger(ava_num) + "股");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(str6203)) {
                        mTvAvaNum.setText("可买--" + str6203);
                    } else {
                        mTvAvaNum.setText("可买--股");
                    }
                }
            }
        }

        if (request == request_entrust) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, getActivity())) {
                return;
            }

            // Any entrust reply ends the in-flight state, so a later timeout no longer warns about
            // the order.
            mCurrAction = ACTION_NONE;
            DataHolder rowsInfo = DataHolder.getFrom(pack.getData());

            if (rowsInfo.isOK()) {
                final String mserror = rowsInfo.getString(0, "1208");

                // Field 1208 carries a message that needs confirming. Confirming re-sends the same
                // holder stored as extra data, with 1396 and 1515 switched in sendEntrust.
                if (mserror != null) {
                    BaseDialog enturetDialog = new BaseDialog();
                    enturetDialog.setTitle("提示信息");
                    enturetDialog.setContent(mserror);
                    enturetDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            sendEntrust((DataHolder) request.getExtraData(), null);
                        }
                    });
                    enturetDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                        }
                    });
                    enturetDialog.setCancelable(false);
                    enturetDialog.show(getActivity());
                } else {
                    // Success shows a fixed message with field 1042 appended. Its confirm clears
                    // the code box and reloads holdings.
                    String entrustCode = rowsInfo.getString(0, "1042");
                    BaseDialog enturetDialog = new BaseDialog();
                    enturetDialog.setContent("\u59D4\u6258\u8BF7\u6C42\u63D0\u4EA4\u6210\u529F\u3002\u5408\u540C\u53F7\u4E3A\uFF1A" + entrustCode);
                    enturetDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                        @Override
                        public void onListener() {
                            clearAllData();
                            mDataColor.removeAllElements();
                            mDataShow.removeAllElements();
                            mData.removeAllElements();
                            capitalAdapter.refreshData(mDataShow, mDataColor);
                            sendHoldingStock(true, true);
                        }
                    });
                    enturetDialog.setCancelable(false);
                    enturetDialog.show(getActivity());
                }
            } else {
                // For flag 8678 the form is cleared but the typed code is set again, so the stock
                // is looked up anew. TradeHelper.handleEntrust handles the failure using field
                // 6274.
                if (DzhConstCustom.getFlag() == 8678) {
                    clearDataWithoutCode();
                    mTradeStockFuzzyQueryView.setStockCode(mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
                }
                TradeHelper.handleEntrust(rowsInfo.getString("6274"), getActivity(),
                        rowsInfo);
            }
        }

        if (request == request_holding) {

            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, getActivity())) {
                return;
            }

            DataHolder rowinfo = DataHolder.getFrom(pack.getData());

            // A failed holdings query shows the server message and leaves the table and the
            // follow-up quote refresh untouched.
            if (!rowinfo.isOK()) {
                Toast toast = Toast.makeText(getActivity(), rowinfo.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            int hold_counts = rowinfo.getRowCount();

            if (hold_counts > 0) {
                mImgNothing.setVisibility(View.INVISIBLE);
                mDataColor.removeAllElements();
                mDataShow.removeAllElements();
                mData.removeAllElements();

                // Each row is built twice: display columns from fields, and the id, value, account
                // and market from FIELDS, both at the same index.
                for (int i = 0; i < hold_counts; i++) {
                    String[] rowDataShow = new String[fields.length];
                    String[] rowData = new String[FIELDS.length];
                    for (int j = 0; j < fields.length; j++) {
                        // Field 1320 gets a "%" suffix. Missing values become an empty string
                        // without a suffix.
                        if (fields[j].equals("1320")) {
                            rowDataShow[j] = rowinfo.getString(i, fields[j]) == null ? "" : rowinfo.getString(i, fields[j]) + "%";
                        } else {
                            rowDataShow[j] = rowinfo.getString(i, fields[j]) == null ? "" : rowinfo.getString(i, fields[j]);
                        }
                    }
                    for (int j = 0; j < rowData.length; j++) {
                        rowData[j] = rowinfo.getString(i, FIELDS[j]) == null ? "" : rowinfo.getString(i, FIELDS[j]);
                    }
                    mData.add(rowData);
                    mDataShow.add(rowDataShow);
                }

                // mData is ordered by its column 1 (field 1065 in FIELDS), largest first.
                // mDataShow gets the same order, row for row, by the matching mData value.
                final List<String[]> unsortedData = new ArrayList<String[]>(mData);
                Collections.sort(mData, (String[] lhs, String[] rhs) -> {
                    if (lhs == null || lhs.length < 2) {
                        return -1;
                    }
                    if (rhs == null || rhs.length < 2) {
                        return 1;
                    }
                    return Double.compare(Util.getSafeDouble(rhs[1]), Util.getSafeDouble(lhs[1]));
                });

                // For example, unsorted column-1 values 50, 300 and 120 sort mData to 300, 120,
                // 50. The display row at unsorted index 1 moves first, because
                // unsortedShow.indexOf finds it at 1 and unsortedData[1] holds 300. Arrays use
                // identity equality, so each row finds its own slot.
                final List<String[]> unsortedShow = new ArrayList<String[]>(mDataShow);
                Collections.sort(mDataShow, (String[] lhs, String[] rhs) -> {
                    if (lhs == null || lhs.length < 2) {
                        return -1;
                    }
                    if (rhs == null || rhs.length < 2) {
                        return 1;
                    }
                    return Double.compare(Util.getSafeDouble(unsortedData.get(unsortedShow.indexOf(rhs))[1]),
                            Util.getSafeDouble(unsortedData.get(unsortedShow.indexOf(lhs))[1]));
                });

                // 盈亏所在列，找不到时默认第三列
                int indexShow = 2;
                for (int i = 0; i < fields.length; i++) {
                    if ("1064".equals(fields[i])) {
                        indexShow = i;
                        break;
                    }
                }
                // Text colour follows the profit column: 0 is black, positive is red, negative is
                // market_down_color. Empty values and "--" count as 0.
                for (int i = 0; i < mDataShow.size(); i++) {
                    String value = mDataShow.get(i)[indexShow];
                    if (TextUtils.isEmpty(value) || value.equals("--")) {
                        value = "0";
                    }
                    double profit = Util.getSafeDouble(value);
                    int fontColor = Color.BLACK;
                    if (profit == 0) {
                        fontColor = Color.BLACK;
                    } else if (profit > 0) {
                        fontColor = Color.RED;
                    } else {
                        fontColor = getResources().getColor(R.color.market_down_color);
                    }

                    mDataColor.add(new Integer(fontColor));
                }

                capitalAdapter.refreshData(mDataShow, mDataColor);

            } else {
                mImgNothing.setVisibility(View.VISIBLE);
            }
            // A six-character sCode is put into the code box. Otherwise the quote stream for the
            // current stock is refreshed.
            if (sCode != null && sCode.length() == 6) {
                mTradeStockFuzzyQueryView.setStockCode(sCode);
            } else {
                sendHqFromHq(true);
            }
        }
        else if (request == entrustRequest) {
            // The 22036 check reply continues to submitEntrust when OK, and otherwise shows the
            // server message.
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, getActivity())) {
                return;
            }
            DataHolder holder = DataHolder.getFrom(pack.getData());

            if (holder.isOK()) {
                submitEntrust();
            } else {
                promptTrade(holder.getMessage());
            }
        }
    }

    /**
     * Sends a standalone 2939 request for the upper-cased code and shows the loading dialog. Its
     * reply goes through the 2939 branch of handleResponse.
     */
    public void send(String code) {
        realcode = null;
        WrapRequest wrap = new WrapRequest(0x0b73 /* 2939 */);
        mInputCode = code.toUpperCase();
        wrap.writeString(mInputCode);
        request = new NioRequest(wrap);
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
        getLoadingDialog().show();
    }

    /**
     * Sends 22028 for the current code and account type. Its reply sets the unit label, the
     * str6001_from_22028 field and the available text. The count reply calls this directly.
     */
    public void sendAvailNumberQuantity() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode != null && mCode.length() == 6 && account != null && account_type != null) {
            DataHolder holder = TradeHelper.getDataHolder("22028").setString("1021", account_type)
                    .setString("1036", mCode).setString("1026", "1").setString("2315", "");
            TradePack[] packs = {new TradePack(holder.getData())};
            request_Quantity = new TradeNioRequest(packs);
            registRequestListener(request_Quantity);
            sendRequest(request_Quantity, false);
        }
    }

    /**
     * Clearing numgo first stops the heartbeat from re-sending, so one edit leads to one query.
     * Buys send 11110 with 1026 "109". Sells send 11110 with "110" when isYinhe8638 is true, and a
     * holdings query filtered by code otherwise.
     */
    public void sendCount() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        mPriceheartThread.numgo = false;
        if (mCode != null && mCode.length() == 6 && account != null) {
            DataHolder holder;
            if (type == 0) {
                holder = TradeHelper.getDataHolder("11110")
                        .setString("1021", TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0])
                        .setString("1019", account)
                        .setString("1003", market == null ? "0" : market).setString("1036", mCode)
                        .setString("1041", mEtPrice.getText().toString()).setString("1078", "0").setString("1247", "0")
                        .setString("1026", "109");
            } else if (type == 1 && TradeFlagHelper.isYinhe8638()) {
                holder = TradeHelper.getDataHolder("11110")
                        .setString("1021", TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0])
                        .setString("1019", account)
                        .setString("1003", market == null ? "0" : market).setString("1036", mCode)
                        .setString("1041", mEtPrice.getText().toString()).setString("1078", "0").setString("1247", "0")
                        .setString("1026", "110");
            } else {
                holder = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "12130" : "11146")
                        .setString("1019", account).setString("1036", mCode).setString("1206", "0")
                        .setString("1277", "1");
            }
            TradePack[] packs = {new TradePack(holder.getData())};
            request_count = new TradeNioRequest(packs);
            registRequestListener(request_count);
            sendRequest(request_count, false);
        }
    }

    /**
     * A null holder builds a fresh 22038 order from the form. A non-null holder is the one stored
     * from a 1208 reply and is re-sent with 1396 "0" and 1515 "1". The holder is attached as extra
     * data so that the reply handler can re-send it.
     */
    public void sendEntrust(DataHolder holder, String counterNo) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (holder == null && (mCode == null || account == null)) {
            return;
        }
        mCurrAction = ACTION_ENTRUST;
        if (holder == null) {
            holder = TradeHelper.getDataHolder("22038").setString("1026", String.valueOf(type))
                    .setString("1021", TextUtils.isEmpty(account_type)
                            ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type)
                    .setString("1019", account)
                    .setString("1003", market == null ? "0" : market).setString("1036", mCode)
                    .setString("1041", mEtPrice.getText().toString()).setString("1029", "1")
                    .setString("1040", mEtCount.getText().toString()).setString("1396", "1").setString("1515", "0");
            if (counterNo != null) {
                holder.setString("6225", counterNo);
            }
        } else {
            holder.setString("1396", "0").setString("1515", "1");
        }
        TradePack[] packs = {new TradePack(holder.getData())};
        request_entrust = new TradeNioRequest(packs);
        request_entrust.setExtraData(holder);
        registRequestListener(request_entrust);
        sendRequest(request_entrust, true);
    }

    /**
     * Builds the market-prefixed code and sends the quote packets, then resets hqCount so the next
     * heartbeat send comes about five seconds later.
     */
    public void sendHqFromHq(boolean isShowDialog) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null) {
            return;
        }
        String codeWithMarketCode;
        if (TextUtils.isEmpty(mMarketCode)) {
            // Without a picked prefix, the code is combined with "3" when market is empty, and
            // with account_type otherwise.
            codeWithMarketCode = Functions.getCodeWithMarketCode(mCode, TextUtils.isEmpty(market) ? "3" : account_type);
        } else {
            codeWithMarketCode = mMarketCode + mCode;
        }
        WrapRequest[] requests;
        // The first request for a stock also asks for 2939 static data and sends the view a null
        // notification. After the static data has arrived only 2940 and 2941 are sent. 2941
        // carries an int 0 and a short 5.
        if (!isGetStaticData) {
            requests = new WrapRequest[3];
            requests[0] = new WrapRequest(2939);
            requests[0].writeString(codeWithMarketCode);
            requests[1] = new WrapRequest(2940);
            requests[1].writeString(codeWithMarketCode);
            requests[2] = new WrapRequest(2941);
            requests[2].writeString(codeWithMarketCode);
            requests[2].writeInt(0);
            requests[2].writeShort(5);
            marketObservable.notifyObservers(null);
        } else {
            requests = new WrapRequest[2];
            requests[0] = new WrapRequest(2940);
            requests[0].writeString(codeWithMarketCode);
            requests[1] = new WrapRequest(2941);
            requests[1].writeString(codeWithMarketCode);
            requests[1].writeInt(0);
            requests[1].writeShort(5);
        }
        NioRequest hqRequest = new NioRequest(requests);
        registRequestListener(hqRequest);
        sendRequest(hqRequest, isShowDialog);
        mPriceheartThread.hqCount = 0;
    }

    /**
     * A timeout on the 22036 check shows its own tip. A timeout while an order is outstanding also
     * tells the user to check the order query.
     */
    @Override
    public void handleTimeout(IRequest request) {
        if (request == entrustRequest) {
            promptTrade(getResources().getString(R.string.zs_special_time_out_tip));
        }
        getLoadingDialog().dismiss();
        if (mCurrAction == ACTION_ENTRUST) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = ACTION_NONE;
    }

    /**
     * 获取数据之前清理数据
     */
    private void clean() {
        // Used when a fuzzy-query item is picked, before the new code is set. Unlike
        // clearDataWithoutCode it keeps sCode, sPrice and sAccount and leaves the available label
        // visible with empty text.
        ava_num = null;
        if (mKeyboard != null) {
            mKeyboard.setAvailableNumber(0);
            mKeyboard.setDefaultComputingStrategy();
        }
        mCode = null;
        mMarketCode = null;
        price_zx = null;
        isFirst = true;
        priceDecimals = 0;
        price_zs = 0;
        // hqgo false stops the quote heartbeat until the next lookup reply sets it again.
        mPriceheartThread.hqgo = false;
        market = null;
        isGetStaticData = false;
        mTvZt.setText("--");
        mTvDt.setText("--");
        mTvAvaNum.setText("");
        mTvToRmb.setText("");
        // 设置委托金额不可见
        mTvToRmb.setVisibility(View.INVISIBLE);
        mEtPrice.setText("");
        mEtCount.setText("");
        str6001 = null;
        str6001_from_22028 = null;
        str6203 = "";
        occupiedDays = "";
        mTvOccupiedDays.setVisibility(View.GONE);
        marketView.clearView();
        stockExtendedStatus = 0;
        stockExpansion = "";
    }

    @Override
    public void initCategory() {
        // type defaults to 0 (buy) when the argument is missing. typeKey stays null, and
        // isZsSpecial then decides the confirm path.
        Bundle data = this.getArguments();
        if (data != null) {
            type = data.getInt("type", 0);
            zsTypeKey = data.getString("typeKey");
        }
    }

    /**
     * 显示提示信息
     */
    public void showToast1(int model) {
        // Each model shows one fixed, centred short toast. Model 1 uses different text for flag
        // 8684. Any model outside 0 to 4 falls to the last message.
        if (model == 0) {
            Toast toast = Toast.makeText(getActivity(),
                    "\u3000\u3000\u80A1\u7968\u4EE3\u7801\u3001\u4EF7\u683C\u3001\u6570\u91CF\u90FD\u5FC5\u987B\u586B\u5199\u3002", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (model == 1) {
            String text = "\u3000\u3000\u80A1\u7968\u4EE3\u7801\u987B\u4E3A\u5B8C\u6574 6 \u4F4D\u3002";
            if (DzhConstCustom.getFlag() == 8684) {
                text = "您的输入股票代码格式错误，请重新输入！";
            }
            Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (model == 2) {
            Toast toast = Toast.makeText(getActivity(),
                    "\u3000\u3000\u6CA1\u6709\u5339\u914D\u7684\u80A1\u4E1C\u8D26\u53F7\uFF0C\u65E0\u6CD5\u4EA4\u6613\u3002", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (model == 3) {
            Toast toast = Toast.makeText(
                    getActivity(),
                    "\u3000\u3000\u6B63\u5728\u83B7\u53D6\u6570\u636E\u4E2D\uFF0C\u8BF7\u7A0D\u5019\u2026\u2026",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (model == 4)

        {
            Toast toast = Toast.makeText(
                    getActivity(),
                    "\u3000\u3000\u8BF7\u8F93\u5165\u59D4\u6258\u6570\u91CF", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(
                    getActivity(),
                    "\u3000\u3000\u59D4\u6258\u8BF7\u6C42\u63D0\u4EA4\u4E2D\uFF0C\u8BF7\u7A0D\u5019\u2026\u2026",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        // Same handling as a timeout, but without the special-stock tip.
        getLoadingDialog().dismiss();
        if (mCurrAction == ACTION_ENTRUST) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = ACTION_NONE;
    }

    @Override
    public void onBackPressed() {
        // Back closes the quantity keyboard first, then the code keyboard, and finishes the
        // activity only when neither is showing.
        if (mKeyboard != null && mKeyboard.isShow()) {
            mKeyboard.hideKeyboard();
        } else if (codeKeyboard != null && codeKeyboard.isShow()) {
            codeKeyboard.hideKeyboard();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-runs setup for the new layout. initKeyboard makes new keyboards, so the available
        // number is put back when a stock and ava_num remain.
        super.onConfigurationChanged(newConfig);
        doRefresh();
        this.initData();
        this.initKeyboard();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. findViews binds views, registerListener attaches handlers, initData
        // starts the heartbeat thread and fills the form, and initKeyboard must follow initData
        // because both text fields already exist by then. Holdings load last, and their reply
        // triggers the first quote refresh.
        mRootView = inflater.inflate(R.layout.trade_entrust_layout, container, false);
        findViews();
        adjustHeadersAndFields();
        registerListener();
        initData();
        initKeyboard();
        sendHoldingStock(true, true);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Setting the flag ends the heartbeat loop at its next check, within about half a second.
        super.onDestroy();
        isStopPriceTask = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a suitability check interrupted while the screen was hidden, provided this
        // fragment is the listener registered with the manager.
        if (DzhConstCustom.isSupportNewAppropriateness()
                && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
            if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                ApproriatenessManager.getInstance().continueApproriateness();
            }
        }
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(
            TradeFuzzyQueryStockInfo stockInfo, boolean isSelected) {
        // clean runs only for an actual pick. The code keeps only the real code, and a code longer
        // than two characters gives up its first two as the market prefix.
        if (isSelected) {
            clean();
        }
        mCode = Functions.getRealCode(stockInfo.getCode());
        if (stockInfo.getCode().length() > 2) {
            mMarketCode = stockInfo.getCode().substring(0, 2);
        }
        sendHqFromWt();
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteDown(String text) {
        // A typed code is looked up at once unless only the market server is used.
        mCode = text;
        if (!isMarketOnlyMarketServer) {
            sendHqFromWt();
        }
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        // Clearing the typed code empties the whole form and the suitability state.
        clearDataWithoutCode();
        ApproriatenessManager.getInstance().clearData();
    }

    /**
     * 清除除股票代码输入框以外的数据
     */
    private void clearDataWithoutCode() {
        // Used when the code box is cleared or another holding or watch-list row is picked. It
        // also drops sCode, sPrice and sAccount and hides the available label.
        ava_num = null;
        if (mKeyboard != null) {
            mKeyboard.setAvailableNumber(0);
            mKeyboard.setDefaultComputingStrategy();
        }
        sPrice = null;
        sCode = null;
        sAccount = null;
        mCode = null;
        mMarketCode = null;
        price_zx = null;
        isFirst = true;
        priceDecimals = 0;
        price_zs = 0;
        mPriceheartThread.hqgo = false;
        market = null;
        isGetStaticData = false;
        mTvZt.setText("--");
        mTvDt.setText("--");
        mTvAvaNum.setText("");
        mTvAvaNum.setVisibility(View.GONE);
        mTvToRmb.setText("");
        // 设置委托金额不可见
        mTvToRmb.setVisibility(View.INVISIBLE);
        mEtPrice.setText("");
        mEtCount.setText("");
        str6001 = null;
        str6001_from_22028 = null;
        str6203 = "";
        occupiedDays = "";
        mTvOccupiedDays.setVisibility(View.GONE);
        marketView.clearView();
        stockExtendedStatus = 0;
        stockExpansion = "";
    }

    /**
     * Handles the entrust button, the price and count arrows, the limit labels and the two tabs.
     * The ids of the large count arrows share the normal handlers.
     */
    public class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_entrust:
                    if (mKeyboard.isShow()) {
                        mKeyboard.hideKeyboard();
                    }
                    isConfirm();
                    break;
                case R.id.img_price_up:
                    // Steps are 0.001 for three decimals and 0.01 otherwise. Sells with
                    // supportNationDebt and str6001 "1" step by 0.005 on market "3" and 0.001
                    // elsewhere. An empty field starts at one step. A click needs either a code
                    // with flag 8663 or a shown stock name.
                    if ((mCode != null && DzhConstCustom.getFlag() == 8663) || !mTradeStockFuzzyQueryView.getStockName().equals("")) {
                        if (mEtPrice.getText().toString() != null && !mEtPrice.getText().toString().equals("")) {
                            double present = BaseFuction.getTransStrToDouble(mEtPrice.getText().toString());
                            if (DzhConstCustom.supportNationDebt() && !TextUtils.isEmpty(str6001) && str6001.equals("1") && type == 1) {
                                if (market.equals("3")) {
                                    mEtPrice.setText(BaseFuction.getFormatString(present + 0.005, "0.000"));
                                } else {
                                    mEtPrice.setText(BaseFuction.getFormatString(present + 0.001, "0.000"));
                                }
                            } else {
                                if (priceDecimals == 3) {
                                    mEtPrice.setText(BaseFuction.getFormatString(present + 0.001, "0.000"));
                                } else {
                                    mEtPrice.setText(BaseFuction.getFormatString(present + 0.01, "0.00"));
                                }
                            }
                        } else {
                            if (DzhConstCustom.supportNationDebt() && !TextUtils.isEmpty(str6001) && str6001.equals("1") && type == 1) {
                                if (market.equals("3")) {
                                    mEtPrice.setText("0.005");
                                } else {
                                    mEtPrice.setText("0.001");
                                }
                            } else {
                                if (priceDecimals == 3) {
                                    mEtPrice.setText("0.001");
                                } else {
                                    mEtPrice.setText("0.01");
                                }
                            }
                        }
                    }
                    break;
                case R.id.img_price_down:
                    if ((mCode != null && DzhConstCustom.getFlag() == 8663) || !mTradeStockFuzzyQueryView.getStockName().equals("")) {
                        if (mEtPrice.getText().toString() != null && !mEtPrice.getText().toString().equals("")) {
                            double present = BaseFuction.getTransStrToDouble(mEtPrice.getText().toString());
                            if (DzhConstCustom.supportNationDebt() && !TextUtils.isEmpty(str6001) && str6001.equals("1") && type == 1) {
                                if (present > 0) {
                                    if (market.equals("3")) {
                                        // Parsing back to float trims trailing zeros, so 0.105 -
                                        // 0.005 shows "0.1". Results at or below zero show "0".
                                        float sellPrice = Functions.parseFloat(BaseFuction.getFormatString(present - 0.005, "0.000"));
                                        mEtPrice.setText(sellPrice <= 0 ? "0" : sellPrice + "");
                                    } else {
                                        float sellPrice = Functions.parseFloat(BaseFuction.getFormatString(present - 0.001, "0.000"));
                                        mEtPrice.setText(sellPrice <= 0 ? "0" : sellPrice + "");
                                    }
                                } else {
                                    mEtPrice.setText("0");
                                }
                            } else {
                                // 10.00 with two decimals becomes 9.99. A price at or below one
                                // step becomes "0".
                                if (present > 0.001 && priceDecimals == 3) {
                                    mEtPrice.setText(BaseFuction.getFormatString(present - 0.001, "0.000"));
                                } else if (present > 0.01 && priceDecimals == 2) {
                                    mEtPrice.setText(BaseFuction.getFormatString(present - 0.01, "0.00"));
                                } else {
                                    mEtPrice.setText("0");
                                }
                            }
                        }
                    }
                    break;
                case R.id.iv_num_up:
                case R.id.iv_num_up_large:
                    // With the technology rule a count below 200 jumps to 200, so 150 becomes 200
                    // and 250 becomes 251. Otherwise the unit is added, so 300 becomes 400.
                    if (mCode != null && !mTradeStockFuzzyQueryView.getStockName().equals("")) {
                        int multiple = getUnitCount();
                        if (mEtCount.getText().toString() != null && !mEtCount.getText().toString().equals("")) {
                            double num = BaseFuction.getTransStrToDouble(mEtCount.getText().toString());
                            if (isTechnology() && num < 200) {
                                mEtCount.setText("200");
                            } else {
                                mEtCount.setText(BaseFuction.getFormatString(num + multiple, "0"));
                            }
                        } else {
                            if (isTechnology()) {
                                mEtCount.setText("200");
                            } else {
                                mEtCount.setText(multiple + "");
                            }
                        }
                        mEtCount.setSelection(mEtCount.getText().toString().length());// 让光标在最后一位
                    }
                    break;
                case R.id.iv_num_down:
                case R.id.iv_num_down_large:
                    if (mCode != null && !mTradeStockFuzzyQueryView.getStockName().equals("")) {
                        if (mEtCount.getText().toString() != null && !mEtCount.getText().toString().equals("")) {
                            double num = BaseFuction.getTransStrToDouble(mEtCount.getText().toString());
                            double multiple = getUnitCount();
                            // A count at or below one unit becomes 0, so 100 becomes 0. A
                            // technology count at or below 200 also becomes 0. Otherwise the unit
                            // is subtracted, so 500 becomes 400.
                            if (num > multiple) {
                                if (isTechnology() && num <= 200) {
                                    mEtCount.setText("0");
                                } else {
                                    mEtCount.setText(BaseFuction.getFormatString(num - multiple, "0"));
                                }
                            } else {
                                mEtCount.setText("0");
                            }
                            mEtCount.setSelection(mEtCount.getText().toString().length());// 让光标在最后一位
                        }
                    }
                    break;
                case R.id.ll_zt:
                    // Tapping a limit label copies it into the price unless it shows "--".
                    if (!mTvZt.getText().toString().equals("--")) {
                        mEtPrice.setText(mTvZt.getText().toString());
                    }
                    break;
                case R.id.ll_dt:
                    if (!mTvDt.getText().toString().equals("--")) {
                        mEtPrice.setText(mTvDt.getText().toString());
                    }
                    break;
                case R.id.llCapitalTab:
                    showTab(0);
                    break;
                case R.id.llSelfTab:
                    showTab(1);
                    break;
            }
        }
    }

    /**
     * 获取数量增减的单位
     */
    public int getUnitCount() {
        // Technology stocks step by 1. Sells with supportNationDebt and str6001 "1" step by 1000
        // on market SH and by 10 elsewhere. All other cases step by 100.
        if (isTechnology()) {
            return 1;
        } else if (DzhConstCustom.supportNationDebt() && !TextUtils.isEmpty(str6001) && str6001.equals("1") && type == 1) {
            if (market.equals(SH)) {
                return 1000;
            }
            return 10;
        }
        return 100;
    }

    /**
     * BaseAdapter over mDataShow and mDataColor. Each row shows eight columns in one colour, so
     * every display row needs at least eight entries.
     */
    public class MyAdapter extends BaseAdapter {

        private final View view;
        private ProgressBar pb;
        private int totalcount = 0;

        /**
         * Inflates the footer layout with mInflater at construction, and getFooterView returns it.
         */
        public MyAdapter() {
            view = (View) mInflater.inflate(R.layout.trade_list_footer, null);
        }

        public void setTotalCount(int total) {
            this.totalcount = total;
        }

        public int getTotalCount() {
            return this.totalcount;
        }

        public View getFooterView() {
            return this.view;
        }

        @Override
        public int getCount() {
            return mDataShow.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataShow.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its ViewHolder tag, so the eight findViewById calls run only
         * once per created row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 重用convertView
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.trade_entrust_cc_item,
                        null);
                holder = new ViewHolder();
                holder.tvColumn1 = (TextView) convertView.findViewById(R.id.tv_1);
                holder.tvColumn2 = (TextView) convertView.findViewById(R.id.tv_2);
                holder.tvColumn3 = (TextView) convertView.findViewById(R.id.tv_3);
                holder.tvColumn4 = (TextView) convertView.findViewById(R.id.tv_4);
                holder.tvColumn5 = (TextView) convertView.findViewById(R.id.tv_5);
                holder.tvColumn6 = (TextView) convertView.findViewById(R.id.tv_6);
                holder.tvColumn7 = (TextView) convertView.findViewById(R.id.tv_7);
                holder.tvColumn8 = (TextView) convertView.findViewById(R.id.tv_8);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 绑定数据
            holder.tvColumn1.setText(mDataShow.get(position)[0]);
            holder.tvColumn2.setText(mDataShow.get(position)[1]);
            holder.tvColumn3.setText(mDataShow.get(position)[2]);
            holder.tvColumn4.setText(mDataShow.get(position)[3]);
            holder.tvColumn5.setText(mDataShow.get(position)[4]);
            holder.tvColumn6.setText(mDataShow.get(position)[5]);
            holder.tvColumn7.setText(mDataShow.get(position)[6]);
            holder.tvColumn8.setText(mDataShow.get(position)[7]);
            holder.tvColumn1.setTextColor(mDataColor.get(position));
            holder.tvColumn2.setTextColor(mDataColor.get(position));
            holder.tvColumn3.setTextColor(mDataColor.get(position));
            holder.tvColumn4.setTextColor(mDataColor.get(position));
            holder.tvColumn5.setTextColor(mDataColor.get(position));
            holder.tvColumn6.setTextColor(mDataColor.get(position));
            holder.tvColumn7.setTextColor(mDataColor.get(position));
            holder.tvColumn8.setTextColor(mDataColor.get(position));
            return convertView;
        }

    }

    /**
     * Caches the eight column views of one row for getView.
     */
    public class ViewHolder {
        public TextView tvColumn1;
        public TextView tvColumn2;
        public TextView tvColumn3;
        public TextView tvColumn4;
        public TextView tvColumn5;
        public TextView tvColumn6;
        public TextView tvColumn7;
        public TextView tvColumn8;

        private ViewHolder() {
        }
    }

    /**
     * 定时刷新可委托数量和行情数据
     */
    public class PriceheartThread extends Thread {

        /**
         * numcount and numgo drive the count re-query; hqCount and hqgo drive the quote refresh.
         * The UI thread resets them and this thread increments them.
         */
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        /**
         * Every 500 ms the loop checks both timers and then increments them. A count reset to 0
         * reaches 4 after about two seconds, and sendCount then clears numgo. The quote counter
         * reaches 10 after about five seconds, and sendHqFromHq resets it, so quotes repeat while
         * hqgo stays true.
         */
        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!isStopPriceTask) {

                if (numgo && numcount == 4) {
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
                numcount++;
                hqCount++;
            }
        }

    }

    /**
     * Default titles and fields for the holdings display, which initData may replace from the
     * dictionary. FIELDS fixes the hidden per-row layout: 1036, 1065, 1019, 1021.
     */
    private String[] headers = {"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    private String[] fields = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    private final String[] FIELDS = {"1036", "1065", "1019", "1021"};

    /**
     * Orders string rows by column 1, larger first, using the truncated difference rhs minus lhs.
     * A null or one-element row sorts ahead.
     */
    public static final Comparator<String[]> VECTOR_COMPARATOR = new Comparator<String[]>() {
        @Override
        public int compare(String[] lhs, String[] rhs) {
            if (lhs == null || lhs.length < 2) {
                return -1;
            }
            if (rhs == null || rhs.length < 2) {
                return 1;
            }
            return (int) (Double.valueOf(rhs[1]) - Double.valueOf(lhs[1]));
        }
    };

    /**
     * When FIELDS_SHOW holds both 1036 and 1037, both columns are removed and "名称"/1037 is placed
     * first. The higher index is removed first so that the lower one stays valid. The initial
     * arrays hold no 1036, so they remain as declared.
     */
    private void adjustHeadersAndFields() {
        if (HEADERS_SHOW != null && FIELDS_SHOW != null) {
            int indexName1 = -1;
            int indexMarket1 = -1;
            for (int i = 0; i < FIELDS_SHOW.length; i++) {
                if (FIELDS_SHOW[i].equals("1036")) {
                    indexMarket1 = i;
                }
                if (FIELDS_SHOW[i].equals("1037")) {
                    indexName1 = i;
                }
            }
            if (indexName1 != -1 && indexMarket1 != -1) {
                List<String> showList = new ArrayList<String>();
                for (String s : HEADERS_SHOW) {
                    showList.add(s);
                }
                List<String> fieldList = new ArrayList<String>();
                for (String s : FIELDS_SHOW) {
                    fieldList.add(s);
                }
                if (indexName1 > indexMarket1) {
                    showList.remove(indexName1);
                    fieldList.remove(indexName1);
                    showList.remove(indexMarket1);
                    fieldList.remove(indexMarket1);
                } else {
                    showList.remove(indexMarket1);
                    fieldList.remove(indexMarket1);
                    showList.remove(indexName1);
                    fieldList.remove(indexName1);
                }

                showList.add(0, "名称");
                fieldList.add(0, "1037");

                HEADERS_SHOW = showList.toArray(new String[showList.size()]);
                FIELDS_SHOW = fieldList.toArray(new String[fieldList.size()]);
            }
        }
    }

    /**
     * Clearing the code box in the fuzzy query view starts that view's own clearing callback.
     */
    public void clearAllData() {
        mTradeStockFuzzyQueryView.clearEtCode();
    }

    @Override
    public void show() {
        // The vectors exist only after initData, so the holdings reload is skipped before the view
        // is set up.
        if (mDataColor != null && mDataShow != null && mData != null) {
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mData.removeAllElements();
            capitalAdapter.refreshData(mDataShow, mDataColor);
            sendHoldingStock(true, true);
        }
        if (codeKeyboard != null) {
            codeKeyboard.hideKeyboard();
        }
    }

    /**
     * Tab 0 shows holdings and stops the watch-list getter. Tab 1 shows the watch list and starts
     * it through showSelf.
     */
    private void showTab(int index) {
        curTab = index;
        switch (index) {
            case 0://资金数据
                tvCapital.setTextColor(colorSelected);
                vCapital.setBackgroundColor(colorSelected);
                tvSelf.setTextColor(colorUnSelected);
                vSelf.setBackground(null);
                mLlTable.setVisibility(View.VISIBLE);
                llSelfMain.setVisibility(View.GONE);
                SelfStockGetter getter = mSelfStockGetter;
                if (getter != null) {
                    getter.stop();
                }
                break;
            case 1://自选
                tvCapital.setTextColor(colorUnSelected);
                vCapital.setBackground(null);
                tvSelf.setTextColor(colorSelected);
                vSelf.setBackgroundColor(colorSelected);
                mLlTable.setVisibility(View.GONE);
                llSelfMain.setVisibility(View.VISIBLE);
                showSelf();
                break;
        }
    }

    /**
     * Creates the getter and adapter once and restarts the getter on each call. The getter's
     * callbacks refresh the adapter and toggle the empty image.
     */
    private void showSelf() {
        if (mSelfStockGetter == null) {
            mSelfStockGetter = new SelfStockGetter(new SelfStockGetter.SelfStockListener() {

                @Override
                public void onGetData() {
                    rvSelf.setBackground(null);
                    mSelfStockAdapter.refresh();
                    ivSelfNothing.setVisibility(View.GONE);
                }

                @Override
                public void noData() {
                    ivSelfNothing.setVisibility(View.VISIBLE);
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
            // Picking a watch-list row clears the form, then puts the real code and its first two
            // characters as prefix into the code box. Unless only the market server is used,
            // holdClick is called first.
            mSelfStockAdapter.setOnItemClickListener((parent, view, position, id) -> {
                SelfStock selfStock = mSelfStockAdapter.getSelfStock(position);
                clearDataWithoutCode();
                String currCode = Functions.getRealCode(selfStock.code);
                mMarketCode = selfStock.code.substring(0, 2);
                if (currCode != null) {
                    if (!isMarketOnlyMarketServer) {
                        mTradeStockFuzzyQueryView.holdClick();
                    }
                    mTradeStockFuzzyQueryView.setStockCode(currCode);
                    mTradeStockFuzzyQueryView.setHoldingStockName(selfStock.name);
                }
            });
        }
        mSelfStockGetter.start();
    }

    /**
     * The fuzzy query view calls this on content changes. This screen ignores it and reacts
     * through the pick, write-down and clear callbacks.
     */
    @Override
    public void onContentChange(CharSequence content) {

    }
}
