/*
 * Runs the buy and sell order screen for stocks and bonds. A code picked in the fuzzy query view
 * sets mCode, and sendHqFromWt asks the presenter for the 11102 quote. handleHqFromWt then picks
 * the shareholder account, seeds the price box and calls sendHqFromHq, whose 2939 and 2940 replies
 * handleResponse parses into dw, stockType, curStkVo and the five-level quote. Per-stock fields
 * such as mCode, market, dw, str6203, ava_num and isFirst are shared by these handlers and reset
 * together by clean or clearDataWithoutCode. A PriceheartThread ticks every 500 ms and posts a
 * delayed available-count query after price edits and a quote refresh about every five seconds.
 * The entrust button runs isConfirm, whose dialog leads through an optional 22036 check or an
 * appropriateness check to sendEntrust, which hands the order to the ordinary presenter or a
 * lazily created three-trade presenter.
 */
package com.android.dazhihui.ui.delegate.screen.trade.entrust;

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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.MessageVerifyController;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.threetrade.presenter.ThreeTradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.StockHelper;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import android.graphics.Color;
import android.text.TextUtils;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.util.Functions;
import java.math.RoundingMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.TradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import android.view.MotionEvent;
import android.widget.AdapterView;
import com.android.dazhihui.ui.delegate.screen.specialstock.ZsUtils;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import android.text.Selection;
import com.android.dazhihui.ui.model.stock.SelfStock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import com.alibaba.fastjson.JSONObject;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.TransactionPriceFormulaUtils;
import com.android.dazhihui.util.WrapUtil;
import java.lang.reflect.Method;
import android.content.Context;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.ui.model.trade.Bean11110;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.model.trade.Bean22010;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.ui.model.trade.Bean22028;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.torvetor.home.set.TypeFaceManager;
import android.widget.Toast;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.util.TradingPopupRules;

/**
 * Order entry fragment for general trading. It serves as the view for both the regular entrust
 * presenter and a lazily created three-trade presenter, and it receives appropriateness results as
 * a listener.
 *
// This file holds a fragment of the general entrust screen class. It covers the trade-type toggle,
// the quick-count buttons, the self-stock list selection, and the price reset after static data.
// Members used here but declared elsewhere in the class:
//   private void updateQjView()
//   private void showUpperLowerPrice()
//   private void clearDataWithoutCode()
//   public void sendCount()
//   public void setMarketPrice()
//   private boolean isShanghaiMainBoard()
//   private boolean isTechnology()
//   private boolean isDebtRepoStock()
//   private boolean isNetPrice()
//   private boolean isThreeTrade()
 *
 * 交易下单界面
 *
 * Trade entry screen. It parses quote packets by protocol type and trade replies by which request
 * object they answer. It fills the price box once from the quote, and sets decimal places and the
 * limit/market button from the static stock data.
 *
 * Entrust screen that serves as the view for both the ordinary and the three-trade entrust
 * contracts.
 */
public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter>
		implements
		ApproriatenessManager.ApproriatenessListener,
		TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
		TradeEntrustContract.View, ThreeTradeEntrustContract.View {

	/**
	 * Values for mCurrAction. sendEntrust sets it to 1 while an order is in flight, and the reply,
	 * error and timeout handlers set it back to -1. handleTimeout warns the user to check the
	 * order list only when it is still 1, so a timeout on any other request gives no such warning.
	 */
	private final static int ACTION_NONE = -1;
	private final static int ACTION_ENTRUST = 1;

	/**
	 * Whether the limit/market toggle and the market-price dropdown are offered at all. initData
	 * sets it false only when mTradeType is 1. The 2939 parse can hide the toggle button for a
	 * single stock while this flag stays set, and clearDataWithoutCode shows the button again only
	 * while the flag is true.
	 */
	private boolean mIsSupportMarketPriceTrade = true;
	private int mCurrAction = ACTION_NONE;
	/**
	 * The 2939 request built by send(). Unlike the other requests it gets this fragment as its
	 * listener directly instead of going through registRequestListener.
	 */
	private NioRequest request;
	/**
	 * The 22202 count request that sendCount sends when mTradeType is 1. handleResponse recognises
	 * its reply by comparing request objects by identity, so each new send replaces the object a
	 * reply is matched against.
	 */
	private TradeNioRequest request_count;

	private EditText mEtPrice, mEtCount;
	private Button btnClear, mBtnEntrust;
	private TextView mTvAvaNum, mTvToRmb;
	private ImageView mImgNothing;
	private MessageVerifyController mMessageVerifyController;
	private String mInputCode;
	private View mRootView;
	/**
	 * sPrice, sCode and sAccount hold values handed over by the TradeCommonStock activity.
	 * initData and show copy them in and clear the activity's fields, so each handover is taken
	 * only once. The quote handlers set sPrice back to null after filling the price box with it.
	 */
	private String sPrice, interestPerHundred, sCode, sAccount, matchPrice;
	private String amount;
	/**
	 * 0 means buy and 1 means sell. initCategory reads it from the 'type' argument, and most
	 * hints, colours, labels and request parameters branch on it.
	 */
	private int type;
	private StockVo curStkVo;
	/**
	 * Number of price decimals read from the 2939 reply. formatPrice, the price step buttons,
	 * setUpperLowerPrice and setMarketPrice all scale by it, and both reset methods set it back to
	 * 0.
	 */
	private int dw;//小数位数
	public String mCode;
	/**
	 * Last price typed while in limit mode, recorded by the price text watcher. toggleTradeType
	 * writes it back into the price box when the user switches from market back to limit, so a
	 * typed price survives the round trip.
	 */
	private String limitOrderPrice = null;
	private String zsTypeKey; // 指数类型Key
	private String account, realcode, realname;
	private String mMarketCode;
	private String stockExpansion;

	/**
	 * Column titles paired by index with the field codes in fields, e.g. '名称' with '1037' and '现价'
	 * with '1181'. initData replaces both arrays with the dictionary entry when one exists, and
	 * handleHoldingStock reads one cell per field code.
	 */
	private String[] headers = { "名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本",
			"现价" };
	private String[] fields = { "1037", "1065", "1064", "1320", "1060", "1061",
			"1062", "1181" };
	private int index1065;
	/**
	 * Integer close price from the 2939 reply, in units of one tick for dw decimals. formatPrice
	 * turns 12345 with dw 2 into '123.45'. It also becomes curStkVo's previous close and is the
	 * last fallback for the default price.
	 */
	private int price_zs;
	private RelativeLayout rlPrice;
	private BuySellFiveWidget buySellFiveWidget;
	private Button btnAll, btnHalf, btnThree, btnFour;
	private CapitalAdapter capitalAdapter;
	public TradeNioRequest tradeNioRequest;
	/**
	 * One-character status from the 3344 reply. showUpperLowerPrice swaps the limit-up/limit-down
	 * row for the upper/lower price row only when this is 'T' and the toggle reads '限'.
	 */
	public String transactionStatus;
	private String market;
	private KeyboardQuantityUtil mKeyboard;
	/**
	 * Available quantity as a decimal string, or null while unknown. The quick-count buttons, the
	 * over-quantity warning in isConfirm and the quantity keyboard limit all read it, and price
	 * edits in buy mode set it back to null until a new count reply arrives.
	 */
	private String ava_num;//可用
	private Bean11102 bean11102;
	private boolean isLarge;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;

	/**
	 * Bit flags read as a long near the end of the 2939 reply. Bits 16, 19 and 20 decide whether
	 * the market toggle and the limit tag are shown, bit 19 also picks the risk tip in isConfirm,
	 * and bit 28 marks a stock for isBJStock.
	 */
	private long stockExtendedStatus; // 证券的扩展状态

	private TextView tv4;
	private ImageView ivSelfNothing;
	private RecyclerView rvCapital;
	private TextView tv_limit;
	private TextView tvBuySell, tvZrfs, tvMinChart, tvCapital, tvSelf;
	private TextView tvCj;
	private View vBuySell;
	private View vMinChart;
	private View vCapital;
	private View vSelf;
	private LinearLayout llBuySell, llCapital, llSelf, llMinChart;
	private FrameLayout flBuySell, flMinChart;
	private View scrollView;
	private View largeLayout;
	private RecyclerView rvSelf;
	private View mContent1;
	private View lTab;
	/**
	 * Raw codes kept per holding row in mData at fixed positions: index 0 is the code read by
	 * onHoldItemClick, index 1 is the sort key, index 2 the account used for sells and index 3 the
	 * market number passed to TradeHelper.getMarketCode.
	 */
	private String[] FIELDS = new String[] { "1036", "1065", "1019", "1021" };
	private LinearLayout llCode;
	private LinearLayout llTab;

	private String account_type;
	/**
	 * True until the price box has been filled once for the current stock. The quote handlers fill
	 * the box only while it is set, and while it is set the price watcher sends the count query at
	 * once instead of arming the heartbeat.
	 */
	private boolean isFirst = true;
	/**
	 * Unit string from the 22028 reply, compared against '手' and '张'. It picks the unit label, the
	 * quantity step in getUnitCount and the multiplier in both calculateRmb overloads; the reset
	 * methods set it to an empty string, not null, because calculateRmb(String) calls equals on
	 * it.
	 */
	private String str6203 = "";
	private SelfStockGetter mSelfStockGetter;
	private LinearLayout llSelfMain;
	private KeyboardUtil codeKeyboard;
	private ImageView ivNumUp, ivNumDown;
	private ImageView iv_trade_help;

	private View tradeContent;

	private TextView mTvYjlx, mTvQj, mTvYjlxTitle;
	private boolean showLOFDetails = false;
	private RelativeLayout mRlZdt, mRlYjlx, mRlUlp;

	/**
	 * Set once the 2939 static reply for the current stock has been parsed; from then on
	 * sendHqFromHq asks only for 2940. The reset methods clear it so a newly picked stock gets its
	 * static data again.
	 */
	private boolean isGetStaticData = false;

	private String str6001;
	private String str6001_from_22028;
	private String str6843_from_22028;
	private String str6842_from_22028;
	private String valuationMode;
	private String price_zs_for_delegate;
	private String occupiedDays;
	private TextView mTvOccupiedDays;
	private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;

	private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
	private ThreeTradeEntrustPresenter threeTradeEntrustPresenter;
	private int transferType;
	private DropDownEditTextView mSpAccount;
	private DropDownEditTextView mSpWtfs;
	private final String SH = "3";
	private final String SZ = "2";

	/**
	 * Lets reSetPriceAfterStaticData reformat the bond prices only once per stock. The 2940
	 * handler calls it only while this is true, the method clears it, and the reset methods set it
	 * again.
	 */
	private boolean forceChangeEtPriceOnce = true;
	/**
	 * Start date shown in the confirmation dialog for convertible bonds; it stays '--' until a
	 * 3329 reply fills it, and clearDataWithoutCode puts '--' back.
	 */
	private String convertStockStartDate = "--";

	private int mTradeType;
	private int stockType;
	/**
	 * Digits allowed after the dot by the flag-8678 price input filter. resetPricePicByDw and
	 * resetPricePicByAppointDw set it together with the step icons, and initData starts it at 3
	 * when no stock is loaded.
	 */
	private int priceDotNum = 3;
	/**
	 * Set under flag 8661. In this mode handleHqFromWt skips all of its price handling, the 2940
	 * reply fills the price box instead, the 2939 reply supplies the name and limit prices, and
	 * typing a full code does not request the 11102 quote.
	 */
	private boolean isMarketOnlyMarketServer = false;
	/**
	 * Selected tab: 0 holdings, 1 self stocks, 2 five-level quote, 3 minute chart. doRefresh uses
	 * it to decide what to reload.
	 */
	private int curTab = 0;
	private int colorSelected;
	private int colorUnSelected;
	private boolean isFromTechnologyMenu;
	private boolean isShowTecTip = false;
	private boolean isShowAccountTip = false;

	private String price_zx;
    private TradeMinChartController minChartController;
	private TradeMinChartTreadPrice minChartTreadPrice;

	private LinearLayout llZrfsCj;

	private TextView mTvZt, mTvDt, mTvSx, mTvXx;
	private LinearLayout mLlDt, mLlZt;
	private Button btnTradeType;
	private LinearLayout mLlTable;
	private TableLayoutGroup mOldTable;
	private Vector<String[]> mDataShow;
    private Vector<String[]> mData;
	private Vector<Integer> mDataColor;
	private SelfStockAdapter mSelfStockAdapter;
    /**
     * The running heartbeat thread. It is volatile because onDestroy sets it to null from the main
     * thread while runnables posted by the worker compare it with their own thread, so ticks from
     * a stopped or replaced thread do nothing.
     */
    private volatile PriceheartThread mPriceheartThread;
	private TradeNioRequest request_22200;
	private final TradeNioRequest request_holding = null;
	private ImageView mImgPriceUp, mImgPriceDown;
	/**
	 * Loop flag for PriceheartThread. It starts true so the first initData creates and starts a
	 * thread and clears it; onDestroy sets it back to true, which ends the loop after the current
	 * sleep.
	 */
	private volatile boolean isStopPriceTask = true;
	private LinearLayout mLlUlpSX,mLlUlpXX;

	/**
	 * 定时刷新可用数量和行情的线程
	 */
	public class PriceheartThread extends Thread{
		/**
		 * Ticks since the price box last changed. The price watcher resets it to 0 and sets numgo,
		 * and it is written by two threads, hence volatile.
		 */
		public volatile int numcount = 0;
		public volatile boolean numgo = false;//定时刷新可用
		/**
		 * Ticks since the last quote request. sendHqFromHq resets it to 0 and handleHqFromWt sets
		 * hqgo after the first quote of a stock.
		 */
		public volatile int hqCount = 0;
		public volatile boolean hqgo = false;//定时刷新行情
		@Override
		public void run() {
			Thread.currentThread().setName("PriceheartThread");
			// Each pass checks both triggers, sleeps 500 ms and then advances both counters, so a
			// counter the main thread resets to 0 reaches 1 at the end of the sleep in progress.
			while (!isStopPriceTask) {
                // Fires once per reset: numcount passes 1 and keeps growing until the price
                // watcher sets it back to 0, and sendCount clears numgo. Because every edit resets
                // the counter, quick typing usually leads to a single count query shortly after
                // the last change instead of one per keystroke.
                if (numgo && numcount == 1) {
					// sendCount touches views, so the call is posted to the root view's thread
					// rather than made here.
					mRootView.post(() -> { if (mPriceheartThread == PriceheartThread.this) sendCount(); });
				}
				// At 500 ms per tick, 10 ticks is about five seconds. The posted sendHqFromHq puts
				// hqCount back to 0, so while hqgo stays set the quote refreshes about every five
				// seconds; the reset methods clear hqgo to stop it.
				if (hqgo && hqCount == 10) {
					mRootView.post(() -> { if (mPriceheartThread == PriceheartThread.this) sendHqFromHq(false); });
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupt only ends the current sleep early; the loop keeps running until
					// isStopPriceTask is set.
					e.toString();
				}
				numcount++;
				hqCount++;
			}
		}
	}

	public GeneralEntrust() {
	}
	
	/**
	 * Order amount for price and count texts. The scale is 2 decimals, or the stock's dw for
	 * Shanghai new bonds when the bond business is supported; unit '手' multiplies by a further 10.
	 * Example: price 100.123, count 3, unit '手' gives 100.123 × 3 × 10 = 3003.69. new BigDecimal
	 * throws on '' or '.', which the text watchers rule out before calling.
	 */
	private BigDecimal calculateRmb(String price, String count) {
		int dw = 2 ;
		if (StockHelper.isSHNewBond(stockType, market)
				&& TradeHelper.isSuooprtNewBondBusiness()) {
			dw = this.dw;
		}

		BigDecimal BDPrice = new BigDecimal(price);
		BigDecimal BDQuantity = new BigDecimal(count);
			if (str6203 != null && str6203.equals("手")) {
				return BDPrice.multiply(BDQuantity).multiply(new BigDecimal("10"))
						.setScale(dw, BigDecimal.ROUND_HALF_UP);
			} else {
				return BDPrice.multiply(BDQuantity).setScale(dw, BigDecimal.ROUND_HALF_UP);
			}
	}

	/**
	 * Orders table rows by the number in column index1065, larger first. The difference is cast to
	 * int, so values less than 1 apart compare equal, e.g. 5.9 and 5.2. A row that is null or too
	 * short sorts before the other row.
	 */
	public Comparator<TableLayoutGroup.TableLayoutData> VECTOR_COMPARATOR2 = new Comparator<TableLayoutGroup.TableLayoutData>() {
		@Override
		public int compare(TableLayoutGroup.TableLayoutData dataO1, TableLayoutGroup.TableLayoutData dataO2) {
			String[] s1 = dataO1.rowData;
			String[] s2 = dataO2.rowData;
			if (s1 != null && s1.length >= index1065) {
				if (s2 != null && s2.length >= index1065) {
					return (int) (Double.valueOf(s2[index1065])
							- Double.valueOf(s1[index1065]));
				} else {
					return 1;
				}
			} else {
				return -1;
			}
		}
	};

	/**
	 * Fills the account dropdown with one entry per row of TradeHelper.STOCK_ACCOUNTS, shown as
	 * the type label for column 0 plus the account in column 1, and selects the first entry. With
	 * no account table the dropdown gets an empty list.
	 */
	private void accountReset() {
		ArrayList<String> accountList = new ArrayList<String>();

		if (TradeHelper.STOCK_ACCOUNTS != null) {
			for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
				accountList.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " "
						+ TradeHelper.STOCK_ACCOUNTS[i][1]);
			}
		}
		mSpAccount.setDropDownListData(accountList,0,true);
	}

	/**
	 * Moves the name column (1037) to the front and drops the code column (1036). When either code
	 * is missing both arrays stay unchanged, which is what happens with the default fields above
	 * since they hold no '1036'.
	 */
	private void adjustHeadersAndFields() {
		if (headers == null || fields == null) {
			return;
		}

		int code = -1; // 代码.
		int name = -1; // 名称.
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].equals("1036")) {
				code = i;
			}
			if (fields[i].equals("1037")) {
				name = i;
			}
		}
		if (name == -1 || code == -1){
			return;
		}

		List<String> headerList = new ArrayList<String>();
		for (String header : headers) {
			headerList.add(header);
		}
		List<String> fieldList = new ArrayList<String>();
		for (String field : fields) {
			fieldList.add(field);
		}
		// The larger index is removed first so the smaller one still points at the same column.
		// Example: fields [1036, 1037, 1065] have code 0 and name 1; removing index 1 and then 0
		// leaves [1065], and inserting 1037 at the front gives [1037, 1065].
		if (name > code) {
			headerList.remove(name);
			fieldList.remove(name);
			headerList.remove(code);
			fieldList.remove(code);
		} else {
			headerList.remove(code);
			fieldList.remove(code);
			headerList.remove(name);
			fieldList.remove(name);
		}

		headerList.add(0,"名称");
		fieldList.add(0,"1037");

		headers = headerList.toArray(new String[headerList.size()]);
		fields = fieldList.toArray(new String[fieldList.size()]);
	}

	/**
	 * Returns the price area to the limit-up/limit-down row and forgets the bond details from the
	 * 3360 reply, so isNetPrice is false and updateQjView shows nothing until a new reply arrives.
	 */
	private void clearQjView(){
		mRlZdt.setVisibility(View.VISIBLE);
		mRlYjlx.setVisibility(View.GONE);
		this.valuationMode = "";
		this.interestPerHundred = "";
		this.matchPrice = "";
	}
	/**
	 * 清除点击某只股时的数据
	 */
	private void clean() {
		this.limitOrderPrice = null;
		ava_num = null;
		// The quantity keyboard is created in initKeyboard, after the first initData, so it may
		// still be null here.
		if (mKeyboard != null) {
			mKeyboard.setAvailableNumber(0);
			mKeyboard.setDefaultComputingStrategy();
		}

		this.mCode = null;
		curStkVo = null;
		this.mMarketCode = null;

		this.limitOrderPrice = null;
		price_zx = null;
		// Re-arms the one-time fill of the price box and the one-time 3-decimal reformat for the
		// next stock.
		isFirst = true;
		forceChangeEtPriceOnce = true;
		this.dw = 0;
		this.price_zs = 0;
		this.stockExtendedStatus = 0L;
		// Stops the five-second quote refresh. This needs the heartbeat thread that initData
		// creates, so the method must not run before initData.
		mPriceheartThread.hqgo = false;
		this.market = null;// 股票市场缓存
		this.stockExpansion = null;
		isGetStaticData = false;

		mTvZt.setText("--");
		mTvDt.setText("--");
		if (type == 1) {
			mTvAvaNum.setText(("可卖" + "--" + "股"));
		} else {
			mTvAvaNum.setText(("可买" + "--" + "股"));
		}
		mTvAvaNum.setVisibility(View.VISIBLE);
		mTvToRmb.setText("");
		mTvToRmb.setVisibility(View.INVISIBLE);
		mEtPrice.setText("");
		mEtCount.setText("");
		buySellFiveWidget.clearData();
		this.str6001 = null;
		this.str6203 = "";
		this.str6001_from_22028 = null;
		this.str6843_from_22028 = null;
		this.str6842_from_22028 = null;
		// Clears shared TradeHelper state tied to the previous stock as well as this fragment's
		// own fields.
		TradeHelper.sShRateBondReasonable = "";
		TradeHelper.updateDataHolder6183();
		showLOFDetails = false;
		occupiedDays = "";
		mTvOccupiedDays.setVisibility(View.GONE);

			// Returns to limit mode: toggle text '限', price box shown and enabled, market dropdown
			// hidden, limit price shortcuts and the five-level widget clickable again.
			btnTradeType.setText("限");
			btnTradeType.setEnabled(true);
		rlPrice.setVisibility(View.VISIBLE);
		this.mSpWtfs.setVisibility(View.GONE);
		mLlDt.setEnabled(true);
		mLlZt.setEnabled(true);
		mEtPrice.setEnabled(true);
		mEtPrice.setHint(type == 0 ? "买入价" : "卖出价");
		buySellFiveWidget.setEnable(true);
		if (minChartController != null) {
			minChartController.clearMinChartView();
		}
		llZrfsCj.setVisibility(View.GONE);
		tvCj.setText("");
		tvZrfs.setText("");
		this.transferType = 0;
		accountReset();
		// Puts the '股转A' label back where the 2939 parse replaced it with '京A', when Beijing
		// trading is supported but the account type labels are not supplied by the service.
		if (DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
			this.mSpAccount.replaceDataListContent("京A", "股转A");
		}

		clearQjView();
		clearUpperLowerPrice();
	}

	/**
	 * Shows the limit-up/limit-down row again, hides the upper/lower row and drops the 3344 status
	 * that selected it.
	 */
	private void clearUpperLowerPrice() {
		mRlZdt.setVisibility(View.VISIBLE);
		mRlUlp.setVisibility(View.GONE);
		transactionStatus = null;
		mTvXx.setText("--");
		mTvSx.setText("--");
	}

	/**
	 * 清除点击某只股时的数据
	 */
	private void clearDataWithoutCode() {
		this.limitOrderPrice = null;
		ava_num = null;
		if (mKeyboard != null) {
			mKeyboard.setAvailableNumber(0);
			mKeyboard.setDefaultComputingStrategy();
		}

		this.interestPerHundred = null;
		this.sPrice = null;
		this.amount = null;
		this.sCode = null;
		this.amount = null;
		curStkVo = null;
		this.sAccount = null;
		this.mCode = null;
		this.mMarketCode = null;

		this.limitOrderPrice = null;
		price_zx = null;
		this.stockExtendedStatus = 0L;
		isFirst = true;
		forceChangeEtPriceOnce = true;
		this.dw = 0;
		this.price_zs = 0;
		mPriceheartThread.hqgo = false;
		this.market = null;// 股票市场缓存
		this.stockExpansion = null;
		isGetStaticData = false;

		mTvZt.setText("--");
		mTvDt.setText("--");

		// Hides the limit tag and puts the limit-up block back at the right edge.
		setZDtView(false);
		if (type == 1) {
			mTvAvaNum.setText(("可卖" + "--" + "股"));
		} else {
			mTvAvaNum.setText(("可买" + "--" + "股"));
		}
		mTvAvaNum.setVisibility(View.VISIBLE);
		mTvToRmb.setText("");
		mTvToRmb.setVisibility(View.INVISIBLE);
		mEtPrice.setText("");
		mEtCount.setText("");
		buySellFiveWidget.clearData();

		this.str6001 = null;
		this.str6203 = "";
		this.str6001_from_22028 = null;
		this.str6843_from_22028 = null;
		this.str6842_from_22028 = null;
		TradeHelper.sShRateBondReasonable = "";
		TradeHelper.updateDataHolder6183();
		showLOFDetails = false;
		occupiedDays = "";
		mTvOccupiedDays.setVisibility(View.GONE);
			// The 2939 parse may have hidden the toggle for the previous stock; it comes back only
			// when market orders are supported at all.
			if (mIsSupportMarketPriceTrade) {
				btnTradeType.setVisibility(View.VISIBLE);
			}
			btnTradeType.setText("限");
			btnTradeType.setEnabled(true);
			rlPrice.setVisibility(View.VISIBLE);

		this.mSpWtfs.setVisibility(View.GONE);
		mLlDt.setEnabled(true);
		mLlZt.setEnabled(true);
		mEtPrice.setEnabled(true);
		mEtPrice.setHint(type == 0 ? "买入价" : "卖出价");
		buySellFiveWidget.setEnable(true);
		if (minChartController != null) {
			minChartController.clearMinChartView();
		}
		llZrfsCj.setVisibility(View.GONE);
		tvCj.setText("");
		tvZrfs.setText("");
		this.transferType = 0;
		accountReset();
		if (DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
			this.mSpAccount.replaceDataListContent("京A", "股转A");
		}

		clearQjView();
		clearUpperLowerPrice();
		//转股起始日期默认值
		convertStockStartDate = "--";
	}

    /**
     * Static accessors such as this one let the anonymous listeners below reach private members
     * through the fragment instance.
     */
    public static TradeMinChartController getMinChartController(GeneralEntrust entrust) {
        return entrust.minChartController;
    }

    public static KeyboardUtil getCodeKeyboard(GeneralEntrust entrust) {
        return entrust.codeKeyboard;
    }

    /**
     * Chooses between sending the order at once and running the appropriateness check first. When
     * a check runs, the order is sent later from approriatenessSuccess, and the mark10 value is
     * stored with setMark1010 after the check call. The account type falls back to column 0 of the
     * selected STOCK_ACCOUNTS row when account_type is empty.
     */
    private void entrust(final String mark10) {

        // In mTradeType 1 only Shanghai rate bonds are checked, with business '37' and direction
        // '1' for buy or '2' for sell; all other orders go straight out.
        if (mTradeType == 1) {
            if (isSHRateBonds() && DzhConstCustom.isSupportNewAppropriateness()) {
                ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mCode,
                        TextUtils.isEmpty(account_type)
                                ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0]
                                : account_type, account, "37",
                        type == 0 ? "1" : "2", "0", null, mEtPrice.getText().toString(), str6842_from_22028);
                ApproriatenessManager.getInstance().setMark1010(mark10);
            } else {
                sendEntrust(null, null, null, null);
                // Except under flag 8678 the code box is emptied right after a direct send.
                if (DzhConstCustom.getFlag() != 8678) {
                    mTradeStockFuzzyQueryView.setStockCode("");
                }
            }
        } else {
            // Buy orders under flag 8677 skip the check; their replies are handled by
            // handEntrustSpecialZhongxinjiantou.
            if (type == 0 && DzhConstCustom.getFlag() == 8677) {
                sendEntrust(null, null, null, null);
                mTradeStockFuzzyQueryView.clearEtCode();
            } else if (type == 0 && DzhConstCustom.isSupportNewAppropriateness()) {
                // Business code for the buy check: '12' when mark10 is '1' under flag 8646, '11'
                // with '21' for three-trade stocks, and otherwise '32' for technology-board
                // convertible bonds, '37' for Shanghai rate bonds or '1' for everything else.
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
     * Binds the view fields to either the large-type layout or the standard one, chosen by isLarge
     * and mTradeType 1. The large layout builds the five-level widget and the minute chart in
     * code, and they are attached only when their tab is first shown.
     */
    private void findViews() {
        largeLayout = mRootView.findViewById(R.id.trade_large_layout);
        tradeContent = mRootView.findViewById(R.id.trade_content);

        // Fields such as btnClear, flBuySell and llMinChart are bound only in this branch, so
        // every other use of them sits behind the same isLarge and mTradeType test.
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
            // mContent1 exists only in the standard layout; initData sizes it under the matching
            // condition.
            largeLayout.setVisibility(View.GONE);
            tradeContent.setVisibility(View.VISIBLE);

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

        // The views below exist in both layouts.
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
     * Adds 0.00009 and truncates to 4 decimals, so any nonzero fifth or later decimal raises the
     * fourth digit by one. Example: '1.23456' becomes 1.23465 and then 1.2346; '1.2' becomes
     * 1.20009 and then 1.2000. A value with at most 4 decimals comes back unchanged, so repeated
     * calls are stable.
     */
    private String formatInterestPerHundred() {
        return Functions.add("0.00009", interestPerHundred).setScale(4, RoundingMode.DOWN).toString();
    }

    /**
     * Handles the 22202 count reply of mTradeType 1. Field 1462 of the first row, default '0',
     * becomes ava_num and is passed through handleBuySellAvaCount for the label and keyboard; a
     * failed or empty reply leaves the previous value.
     */
    private void handleCount(DataHolder holder) {
        if (!holder.isOK()) {
            return;
        }
        Bean12124 bean = null;
        if (holder.getRowCount() > 0) {
            ava_num = holder.getString(0, "1462", "0");
            bean = new Bean12124();
            bean.setStr1462(ava_num);
            handleBuySellAvaCount(bean);
            // For debt-repo sells outside mTradeType 1, field 6208 gives the occupied days shown
            // below the price.
            if (type == 1 && mTradeType != 1 && DzhConstCustom.supportNationDebt()
                    && StockHelper.isDebtRepoStock(stockType)) {
                occupiedDays = holder.getString(0, "6208");
                if (!TextUtils.isEmpty(occupiedDays)) {
                    mTvOccupiedDays.setVisibility(View.VISIBLE);
                    mTvOccupiedDays.setText(String.format("实际占款天数：%s天", occupiedDays));
                }
            }
        }
    }

    /**
     * Price sent with the 22036 check: the price box in limit mode, an empty string in market
     * mode, except on the technology board where the box holds the protection price.
     */
    private String getCommissionPrice() {
        if (isMarketOrder()) {
            if (isTechnology()) {//科创板市价委托仍取输入价格
                return mEtPrice.getText().toString();
            }
            return "";
        }
        return mEtPrice.getText().toString();
    }

    /**
     * Full price text from the net-price row that updateQjView fills.
     */
    private String getFullPrice() {
        return mTvQj.getText().toString();
    }

    /**
     * Created and attached on first use; onPause and onDestroy forward to it only when it exists.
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

    /**
     * Sets up columns, styling, tables and the heartbeat thread. It runs from onCreateView and
     * again from onConfigurationChanged, so each step must survive a second run: the presenter and
     * the table vectors are rebuilt, while the running thread and a loaded stock are kept.
     */
    private void initData() {
        if (mTradeType != 1) {
            mIsSupportMarketPriceTrade = true;
        } else {
            mIsSupportMarketPriceTrade = false;
            llTab.setVisibility(View.GONE);
        }

        presenter = new TradeEntrustPresenter();
        presenter.attachView(this);
        //按委托类型读取表格字段和表头
        List<String[]> dict = mTradeType == 1 ? JsonAWalkingDictionary.getInstance().getJsonDictionary("22201") : JsonAWalkingDictionary.getInstance().getJsonDictionary("11147");
        if (dict != null) {
            fields = dict.get(0);
            headers = dict.get(1);
        }

        // Flag-specific title overrides index the array directly, so they need at least 7 titles.
        if (DzhConstCustom.getFlag() == 8657) {
            headers[1] = "参考市值";
            headers[2] = "参考盈亏";
            headers[6] = "参考成本";
        }
        if (DzhConstCustom.getFlag() == 8639) {
            headers[2] = "参考盈亏";
        }
        if (DzhConstCustom.getFlag() == 8635) {
            headers[6] = "盈亏成本价";
        }
        // Each of the four header cells shows two titles joined by '/', which needs exactly 8
        // titles; other counts leave the cells as they are.
        if (headers.length == 8){
            tv1.setText(headers[0] + "/" + headers[1]);
            tv2.setText(headers[2] + "/" + headers[3]);
            tv3.setText(headers[4] + "/" + headers[5]);
            tv4.setText(headers[6] + "/" + headers[7]);
        }

        colorSelected = getResources().getColor(R.color.bule_color);
        colorUnSelected = getResources().getColor(R.color.textColor);

        // In the standard layout the left content takes 4/7 of the screen width with integer
        // division first, e.g. 1080 px gives 1080 / 7 = 154 and 154 × 4 = 616 px.
        if (!isLarge || (mTradeType == 1)) {
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(getScreenWidth()/7*4, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mContent1.setLayoutParams(contentParams);
        }
        // A heartbeat thread is made and started only when isStopPriceTask is set; the flag is
        // cleared before the start, and a later call keeps the running thread.
        if (isStopPriceTask ){
            mPriceheartThread = new PriceheartThread();
            isStopPriceTask = false;
            mPriceheartThread.start();
        }
        // Also run on rotation: an order being entered (its stock found) is kept, so only a form
        // without a stock is cleared and its account reset.
        if (mCode == null) {
            priceDotNum = 3;
            clearDataWithoutCode();
        }
        // Takes over code, account, price and amount from the activity and clears them there, so a
        // later show() does not load them again. The cast requires the host to be a
        // TradeCommonStock.
        if (((TradeCommonStock) getActivity()).scode != null) {
            sCode = ((TradeCommonStock) getActivity()).scode;
            sAccount = ((TradeCommonStock) getActivity()).saccount;
            sPrice = ((TradeCommonStock) getActivity()).sprice;
            amount = ((TradeCommonStock) getActivity()).amount;

            ((TradeCommonStock) getActivity()).scode = null;
            ((TradeCommonStock) getActivity()).saccount = null;
            ((TradeCommonStock) getActivity()).sprice = null;
            ((TradeCommonStock) getActivity()).amount = null;
        }
        // A handed-over amount is written into the count box once and then dropped.
        if (amount != null) {
            mEtCount.setText(amount);
            amount = null;
        }
        if (mIsSupportMarketPriceTrade) {
            mSpWtfs.setEditable(false);
            btnTradeType.setVisibility(View.VISIBLE);
        } else {//不支持市价
            btnTradeType.setVisibility(View.GONE);
        }
        // The account dropdown is select-only; typing into it is turned off.
        mSpAccount.setEditable(false);//账户下拉
        if (mCode == null) {
            accountReset();
        }
        // Buy uses the red set of hints, frames and step icons and sell the blue set; in the large
        // layout only the entrust button background changes.
        buySellFiveWidget.setBuySellType(type);
        if (type == 0) {
            mEtPrice.setHint("买入价");
            mEtCount.setHint("买入量");
            mBtnEntrust.setText("买入");
            mSpWtfs.getEditText().setTextColor(getResources().getColor(R.color.trade_buy_color));//红
            if (isLarge && mTradeType != 1) {
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy_large);
            } else {
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_red);
                mSpWtfs.setBackgroundResource(R.drawable.wt_frame_red);
                mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_red);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
            }
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_red);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_red);
            btnTradeType.setBackgroundColor(getResources().getColor(R.color.trade_buy_color));

            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }
            mLlDt.setBackgroundResource(R.drawable.xc_buy);
            mLlZt.setBackgroundResource(R.drawable.xc_buy);

        } else {//委卖
            mEtPrice.setHint("卖出价");
            mEtCount.setHint("卖出量");
            mBtnEntrust.setText("卖出");
            if (isLarge && mTradeType != 1) {
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell_large);
            } else {
                mSpWtfs.setBackgroundResource(R.drawable.wt_frame_blue);
                mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
            }
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_blue);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_blue);
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            mLlDt.setBackgroundResource(R.drawable.xc_sell);
            mLlZt.setBackgroundResource(R.drawable.xc_sell);
            mSpWtfs.getEditText().setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));//蓝
            btnTradeType.setBackgroundColor(getResources().getColor(R.color.single_stock_diagosis_blue));
        }
        if (DzhConstCustom.getFlag() == 8661) {
            isMarketOnlyMarketServer = true;
        }

        mLlTable.setVisibility(View.VISIBLE);
        mOldTable.setVisibility(View.GONE);
        // The table vectors and adapter are recreated here; a holdings reply arriving after this
        // point fills these new vectors through handleHoldingStock.
        mDataColor = new Vector<Integer>();
        mDataShow = new Vector<String[]>();
        mData = new Vector<String[]>();
        capitalAdapter = new CapitalAdapter(getActivity());
        capitalAdapter.refreshData(mDataShow, mDataColor);
        rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCapital.setAdapter(capitalAdapter);
        // Tapping a holding row loads that stock through onHoldItemClick.
        capitalAdapter.setOnItemClickListener((parent, view, position, id) -> onHoldItemClick(parent, view, position, id));
        //初始暂无挂单,隐藏
        mImgNothing.setVisibility(View.GONE);

        // Sell screens hide the self-stock tab: in the large layout by hiding its tab, otherwise
        // by hiding the whole tab strip.
        if (isLarge && mTradeType != 1) {
            llBuySell.setVisibility(View.VISIBLE);
            llMinChart.setVisibility(View.VISIBLE);
            if (type == 1) {
                llSelf.setVisibility(View.GONE);
            } 
        } else {
            if (type == 1) {
                lTab.setVisibility(View.GONE);
            } else {
                lTab.setVisibility(View.VISIBLE);
            }
        }
        showDefaultTab();

    }


    /**
     * Replaces the system keyboard with the app's own: codeKeyboard starts on the code box and is
     * later pointed at the price box, while mKeyboard edits the count box.
     */
    private void initKeyboard() {
        //股票键盘
        codeKeyboard = new KeyboardUtil(mRootView, getActivity(),mTradeStockFuzzyQueryView.getmEtCode());
        //数量键盘
        mKeyboard = new KeyboardQuantityUtil(mRootView, getActivity(), mEtCount, scrollView); 
    }

    //是否是北交所股票
    private boolean isBJStock() {
        // True for stockType 1 when the code starts with 'BJ' or bit 28 of stockExtendedStatus is
        // set. It gives the 1-share step in getUnitCount and the 100-share minimum of the count
        // buttons.
        return (!TextUtils.isEmpty(realcode) && realcode.startsWith("BJ") ||  ((stockExtendedStatus >> 28) & 0x01) > 0) && stockType == 1;
    }

	/**
	 * Needs both the mainboard transformation switch and the market code 'SH' taken from the
	 * picked item.
	 */
	private boolean isShanghaiMainBoard() {
		return TradeHelper.isMarketMainboardTransformation() && TextUtils.equals("SH",mMarketCode);
	}

	/**
	 * Field 6843 from the 22028 reply equal to '1'. The reset methods set it to null, so this
	 * stays false until a reply arrives.
	 */
	private boolean isSHRateBonds() {
		return TextUtils.equals(str6843_from_22028,"1");
	}


	/**
	 * 确认输入
	 */
	private void isConfirm() {
		StringBuilder sb = new StringBuilder();
		/* 市价委托未填写价格时提示*/
		if (!isShanghaiMainBoard() && !isTechnology()) {
			if (isThreeTrade() && mIsSupportMarketPriceTrade && isMarketOrder() && mEtPrice.getText().length() == 0) {
				showToast1(6);
				return;
			}
		} else if (mIsSupportMarketPriceTrade && isMarketOrder() && mEtPrice.getText().length() == 0) {
			if ("128".equals(stockExpansion) || "129".equals(stockExpansion)) {
				showToast1(6);
			} else {
				showToast1(5);
			}
			return;
		}
		// With the price box enabled every field must be filled and the price may not be a lone
		// '.'. In market mode with the box disabled the later checks still require a code, an
		// account and a count.
		if ((mEtPrice.isEnabled() && (mCode == null || mEtPrice.getText().length() == 0 || mEtPrice.getText().toString().equals(".") || mEtCount.getText().length() == 0))) {
			 /* 信息填写不完整*/
			showToast1(0);
			return;
		} else if (mCode == null) {
			 /* 请输入股票代码*/
			showToast1(1);
			return;
		} else if (account == null) {
			/* 请选择股东帐号*/
			showToast1(2);
			return;
		} else if (mEtCount.getText().length() == 0) {
			 /* 请输入委托数量*/
			showToast1(4);
			return;
		}
		DialogModel dialogModel = DialogModel.create();
		dialogModel.add("股东账号:",account);
		dialogModel.add("证券代码:",mCode);
		dialogModel.add("证券名称:",mTradeStockFuzzyQueryView.getStockName().trim());
		if(mIsSupportMarketPriceTrade && isMarketOrder()){
			// When str6001 is '1' the price entry is shown as an annualized yield with a '%'
			// suffix.
			if(!TextUtils.isEmpty(str6001) && str6001.equals("1")){
				dialogModel.add("年化收益率:",mSpWtfs.getCurrentItem()+"%");
			}else {
				dialogModel.add("委托价格:",mSpWtfs.getCurrentItem());
			}
		}else{
			if (!TextUtils.isEmpty(str6001) && str6001.equals("1")){
				// Passing through BigDecimal drops leading zeros, e.g. '010.5' shows as '10.5'.
				dialogModel.add("年化收益率:",(new BigDecimal(mEtPrice.getText().toString()).toString())+"%");
			}else {
				dialogModel.add("委托价格:",new BigDecimal(mEtPrice.getText().toString()).toString());
			}
		}

		// Under this flag bond quantities carry a face-value unit: '张' shows '百面额', '手' shows
		// '千面额', anything else no unit; the total amount row appears only for limit orders.
		if(TradeFlagHelper.isGuorong8639()) {
			String strGuoRongUnit = "";
			if(TextUtils.equals("张",str6203))
				strGuoRongUnit = "百面额";
			else if (TextUtils.equals("手",str6203))
				strGuoRongUnit = "千面额";
			if ((StockHelper.isNewBond(stockType)||StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
				dialogModel.add("委托数量:",(new BigDecimal(mEtCount.getText().toString()).toString()) + strGuoRongUnit);
				if (!isMarketOrder()) {
					dialogModel.add("总金额:", mTvToRmb.getText().toString());
				}
			}
			else if(DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
					&& TradeHelper.isSuooprtConvertBondTransUnit()){
				dialogModel.add("委托数量:", new BigDecimal(mEtCount.getText().toString()).toString() + strGuoRongUnit);
				if (!isMarketOrder()){
					dialogModel.add("总金额:", mTvToRmb.getText().toString());
				}
			}
			else {
				dialogModel.add("委托数量:",new BigDecimal(mEtCount.getText().toString()).toString());
			}
		}else {
			dialogModel.add("委托数量:",new BigDecimal(mEtCount.getText().toString()).toString());
		}

		// Convertible bonds under the new rule also show the conversion start date from the 3329
		// reply, '--' until it arrives.
		if(DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)){
			dialogModel.add("转股起始日:", convertStockStartDate);
		}

		// Market orders: three-trade stocks, Shanghai main board and technology board show the
		// protection price. Technology-board market orders must be 200 to 50000 shares, except a
		// sell with fewer than 200 available, which must sell all of them.
		if(mIsSupportMarketPriceTrade && isMarketOrder()) {
			if(!isShanghaiMainBoard() && !isTechnology()){
				if(isThreeTrade()) {
					dialogModel.add("保护限价:", new BigDecimal(mEtPrice.getText().toString()).toString());
				}
			}else {
				dialogModel.add("保护限价:", new BigDecimal(mEtPrice.getText().toString()).toString());
				if(isTechnology()) {
					BigDecimal bigNum = new BigDecimal(mEtCount.getText().toString());
					// Example: with 150 available, entering 100 adds the sell-all warning and
					// entering 150 adds nothing.
					if(type == 1 && !TextUtils.isEmpty(ava_num) && Util.getSafeDouble(ava_num)<200){
						if(bigNum.compareTo(new BigDecimal(ava_num))==-1){
							sb.append("低于200股，需一次性卖出!\n");
						}
					}else{
						if((bigNum.compareTo(new BigDecimal(200))==-1) || (bigNum.compareTo(new BigDecimal(50000))==1)){
							sb.append("超过委托数量上限/下限!\n");
						}
					}
				}
			}
		} else {
			/* 涨停价警告*/
			if (!mTvZt.getText().toString().equals("") && !mTvZt.getText().toString().equals("--") && !Util.isZero(Util.getSafeFloat(mTvZt.getText().toString())) &&
					Functions.parseFloat(mEtPrice.getText().toString()) > Functions.parseFloat(mTvZt.getText().toString())) {
				sb.append((type == 0) ? "买入" : "卖出").append("的价格高于涨停价,交易可能不会成功!\n");
			}

			/* 跌停价警告，替换此前的提示*/
			if (!mTvDt.getText().toString().equals("") && !mTvDt.getText().toString().equals("--") && !Util.isZero(Util.getSafeFloat(mTvDt.getText().toString())) &&
					Functions.parseFloat(mEtPrice.getText().toString()) < Functions.parseFloat(mTvDt.getText().toString())) {
				// A price below limit-down replaces any earlier warning text rather than adding to
				// it.
				sb.setLength(0);
				sb.append((type == 0) ? "买入" : "卖出").append("的价格低于跌停价,交易可能不会成功!\n");
			}

			/* 委托数量大于最大可买*/
			if (ava_num != null && !ava_num.equals("") && (Functions.parseInt(mEtCount.getText().toString())) > (int) (Functions.parseFloat(ava_num))) {
				sb.append("\n").append((type == 0) ? "买入" : "卖出").append("数量大于最大" + (type == 0 ? "可买" : "可卖")).append(",交易可能不会成功!\n");
			}

			//卖出时添加实际占款天数
			if(type == 1 && !TextUtils.isEmpty(occupiedDays) && DzhConstCustom.supportNationDebt()){
				dialogModel.add("实际占款天数:",occupiedDays+""+"天");
			}

			// Technology-board limit orders allow 200 to 100000 shares, with the same sell-all
			// rule when fewer than 200 are available.
			if(isTechnology()) {
				BigDecimal bigNum = new BigDecimal(mEtCount.getText().toString());
				if(type == 1 && !TextUtils.isEmpty(ava_num) && Util.getSafeDouble(ava_num)<200){
					if(bigNum.compareTo(new BigDecimal(ava_num))==-1){
						sb.append("低于200股，需一次性卖出!\n");
					}
				}else{
					if((bigNum.compareTo(new BigDecimal(200))==-1) || (bigNum.compareTo(new BigDecimal(100000))==1)){
						sb.append("超过委托数量上限/下限!\n");
					}
				}
			}
		}

		// 科创板
		if(isTechnology()) {
			String strTip= TradeHelper.getTechnologyTip(getActivity(), type);
			if(!TextUtils.isEmpty(strTip)) {
				sb.append(strTip + "\n");
			}
		}

		// 扩展属性第19位为创业板标志
		if(TradeHelper.isMarketMainboardTransformation() && (( stockExtendedStatus>>>19&1)==1|| "128".equals(stockExpansion)||"129".equals(stockExpansion) || "131".equals(stockExpansion) || "138".equals(stockExpansion) || "139".equals(stockExpansion))) {
			String strTip= TradeHelper.getSHSZGEM(getActivity(), type);
			if(!TextUtils.isEmpty(strTip)) {
				sb.append(strTip + "\n");
			}
		} else if ((( stockExtendedStatus>>>19)&1) == 1) {
			//创业板风险提示
			String strTip= TradeHelper.getChuangTip(getActivity(), type);
			if(!TextUtils.isEmpty(strTip)) {
				sb.append(strTip + "\n");
			}
		}

		// Buying a convertible bond whose name starts with 'Z' adds a last-trading-day notice
		// naming the bond.
		if(type == 0  && DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
				&&mTradeStockFuzzyQueryView.getStockName().trim().startsWith("Z")){
			sb.append(String.format("%s为最后交易日，请注意风险。\n",mTradeStockFuzzyQueryView.getStockName().trim()));
		}

		// Under flag 8677, registration-system market orders warn above 50000 shares on the
		// technology board and above 150000 shares when bit 19 is set.
		if(DzhConstCustom.getFlag() == 8677 && btnTradeType.getVisibility() == View.VISIBLE && "市".equals(btnTradeType.getText().toString())){
			if(StockHelper.isZhuCe(stockExtendedStatus)){
				if(StockHelper.isKeChuang(stockExtendedStatus) && Integer.parseInt(mEtCount.getText().toString())>50000){
					sb.append("注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n");
				} else if(((stockExtendedStatus>>19)&1)>0 && Integer.parseInt(mEtCount.getText().toString())>150000){
					sb.append("注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n");
				}
			}

		}

		BaseDialog bd = new BaseDialog();
		// The technology-board convertible-bond tip is either plain text appended to the content
		// or a four-item array that becomes a protocol checkbox row, where items 2 and 3 are
		// '1'/'0' switches.
		if (type == 0 && isTechnologyKzz()) {

			Object data = TradeHelper.getTechnologyZzTip(getActivity());
			if (data instanceof String && !TextUtils.isEmpty((String) data)) {
				sb.append("\n" + (String) data + "\n");
			} else if (data instanceof String[]) {
				String[] strArray = (String[]) data;
				if (strArray.length == 4) {
					bd.setSingleProtocolItem(strArray[0], strArray[1], strArray[2].equals("1"), strArray[3].equals("1"));
				}
			}

		}


		bd.setTitle(type == 0 ? "您确认买入吗？" : "您确认卖出吗？");
		bd.setTableContent(dialogModel.getTableList());
		bd.setContent(sb.toString());
		if(DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)){
			bd.setLayoutWeight(3.5f, 5f);
		}
		// Cancel does nothing and the dialog cannot be dismissed any other way, so the user must
		// choose.
		bd.setWarnFlag(true);
		bd.setConfirm(getString(R.string.confirm), () -> onEntrustConfirmed());
		bd.setCancel(getString(R.string.cancel), null);
		bd.setCancelable(false);
		bd.show(getActivity());
	}








	/**
	 * 科创板添加可转债kzz风险提示（适当性管理）
	 *
	 * @return
	 */
	private boolean isTechnologyKzz() {
		// Field 6001 from the 22028 reply equal to '3', only while the tip switch is on.
		return DzhConstCustom.isSupportKcbkzzTip()&&Functions.nonNull(str6001_from_22028).equals("3");
	}



	/**
	 * 是否为科创板
	 *
	 * @return
	 */
	private boolean isTechnology() {
		// Technology board is detected by market '22' or stockExpansion '132'.
		return "22".equals(market) || "132".equals(stockExpansion);
	}


	/**
	 * 是否是三板交易
	 * @return
	 */
	private boolean isThreeTrade() {
		// Falls back to the account type when the 11102 reply has not set market yet.
		if(DzhConstCustom.isSupportThreeTradeConvenient()){
			if(StockHelper.isThreeMarketStockByAccountType(market == null?account_type:market)){
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否为市价委托
	 * @return
	 */
	private boolean isMarketOrder() {
		// Market mode is read from the dropdown's visibility, so every place that switches modes
		// must keep that visibility in step.
		return (mSpWtfs.getVisibility() == View.VISIBLE);
	}

	/**
	 *  判断是否是债券净价购买
	 * @return
	 */
	private boolean isNetPrice(){
		// valuationMode comes from the 3360 bond reply and is cleared by clearQjView.
		return TextUtils.equals(valuationMode,"净价");
	}

	/**
	 * True for bonds whose default price comes from the 3360 reply through updatePrice; the quote
	 * handlers then leave the price box to it. Callers pass market as the second argument.
	 */
	private boolean isGetPriceZxFrom3360(int marketType,String code){

		return TradeHelper.isSuooprtNewBondBusiness()&&(StockHelper.isSZNewBond(marketType,code)||(DzhConstCustom.isSupportBjsNewBondEntrust() && marketType==3 && !StockHelper.isSHNewBond(marketType,code)));
	}

	/**
	 * A str6001 of '1' marks the stock as debt repo whatever its type; otherwise stockType
	 * decides.
	 */
	private boolean isDebtRepoStock(){
		return TextUtils.isEmpty(str6001)||!str6001.equals("1") ? StockHelper.isDebtRepoStock(stockType) : true;
	}


	/**
	 * Accessors used by the text watchers; setLimitOrderPrice returns the value it stored.
	 */
	public static EditText getPriceEditText(GeneralEntrust generalEntrust) {

		return generalEntrust.mEtPrice;

	}

	public static boolean isMarketOrderOf(GeneralEntrust generalEntrust) {

		return generalEntrust.isMarketOrder();
	}

	public static String setLimitOrderPrice(GeneralEntrust generalEntrust,String s) {

		generalEntrust.limitOrderPrice =s;

		return s;
	}



	/**
	 * Confirm action of the technology-menu tip: clears the code and lets the tip show again for
	 * the next wrong code.
	 */
	private void clearAllAndResetTecTip() {
		clearAllData();
		isShowTecTip = false;
	}

	private void hideAccountTip() {
		isShowAccountTip = false;
	}

	private void hideAccountTipAgain() {
		isShowAccountTip = false;
	}

	/** 持仓查询点击事件 */
	private void onHoldItemClick(AdapterView<?> parent, View view, int position, long id) {
		String code = mData.get(position)[0];

		// Only six-character codes are loaded.
		if (code == null || code.length() != 6) {
			return;
		}
		clearDataWithoutCode();

		mMarketCode = TradeHelper.getMarketCode(Functions.parseInt((mData.get(position)[3])));
		// For sells the holding's own account is kept in sAccount so handleHqFromWt selects that
		// account.
		if(type==1){
			sAccount = mData.get(position)[2];
		}

		if(!isMarketOnlyMarketServer){
			mTradeStockFuzzyQueryView.holdClick();
		}
		mTradeStockFuzzyQueryView.setStockCode(code);
		mTradeStockFuzzyQueryView.setHoldingStockName(Functions.nonNull(mDataShow.get(position)[0]));
		mTradeStockFuzzyQueryView.setEtSelection(mTradeStockFuzzyQueryView.getmEtCode().getText().length());
	}

	/** 确认委托后发送请求 */
	private void onEntrustConfirmed() {
		if(ZsUtils.isZsSpecial(zsTypeKey) && ZsUtils.isHuOrShen(market)){
			send22036();
		} else {
			confirmEntrust();
		}
	}

	/** 价格TOUCH事件 */
	private boolean onPriceTouch(View v, MotionEvent m) {
		if (codeKeyboard != null) {
			codeKeyboard.showKeyboard();
			codeKeyboard.setEditText(mEtPrice);
		}
		mEtPrice.requestFocus();
		return false;
	}

	/** 价格FOCUS事件 */
	private void onPriceFocusChange(View v, boolean hasFocus) {
		//普通交易价格获取焦点
		if (hasFocus) {
			if (codeKeyboard != null) {
				codeKeyboard.setEditText(mEtPrice);
			}
			// 安全策略的函数调用
			if (DzhConstCustom.isSupportSercrityPolicy()) {
				SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
			}
		} else {
			if (DzhConstCustom.isSupportSercrityPolicy()) {
				SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
			}
		}
	}

	/**
	 * Each price cell of the five-level widget carries its TextView as tag; '--' means no price
	 * and is ignored.
	 */
	private void onPriceTagClick(View view) {
		TextView tv = (TextView) view.getTag();
		if (!"--".equals(tv.getText())) {
			mEtPrice.setText(tv.getText().toString());
		}
	}

    /**
     * Switches between limit ('限') and market ('市'). Going to market needs text in the code box.
     * Soft-input mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, keeping the system keyboard closed.
     */
    private void toggleTradeType(View view) {
        if ("限".equals(this.btnTradeType.getText().toString())) {
            if (!TextUtils.isEmpty(this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString())) {
                this.btnTradeType.setText("市");
                // Ordinary market orders hide the price box and show the price-type dropdown;
                // Shanghai main board, technology board and three-trade stocks keep the box as a
                // protection price through setMarketPrice.
                if (!isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                    getActivity().getWindow().setSoftInputMode(3);
                    this.rlPrice.setVisibility(View.GONE);
                    this.mSpWtfs.setVisibility(View.VISIBLE);
                    this.mEtPrice.setEnabled(false);
                    // A buy quantity depends on the price, so it is cleared and requeried when
                    // market-price counts are supported, or the label is hidden otherwise.
                    if (this.type == 0) {
                        this.ava_num = null;
                        this.mKeyboard.setAvailableNumber(0);
                        if (DzhConstCustom.isSupportMarketPriceGetCount()) {
                            priceChangeClearAvaNum();
                            sendCount();
                        } else {
                            this.mTvAvaNum.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        this.mTvAvaNum.setVisibility(View.VISIBLE);
                    }
                    this.mLlDt.setEnabled(false);
                    this.mLlZt.setEnabled(false);
                    this.buySellFiveWidget.setEnable(false);
                } else {
                    setMarketPrice();
                }
                this.mTvToRmb.setVisibility(View.INVISIBLE);
            }
        } else {
            getActivity().getWindow().setSoftInputMode(3);
            this.btnTradeType.setText("限");
            this.mEtPrice.setHint(this.type == 0 ? "买入价" : "卖出价");
            this.rlPrice.setVisibility(View.VISIBLE);
            this.mSpWtfs.setVisibility(View.GONE);
            this.mTvAvaNum.setVisibility(View.VISIBLE);
            this.mTvToRmb.setVisibility(View.VISIBLE);
            this.mLlDt.setEnabled(true);
            this.mLlZt.setEnabled(true);
            this.mEtPrice.setEnabled(true);
            this.buySellFiveWidget.setEnable(true);
            // Back in limit mode the buy quantity is cleared because it was computed for a market
            // price.
            if (this.type != 1) {
                this.ava_num = null;
                this.mKeyboard.setAvailableNumber(0);
                priceChangeClearAvaNum();
            }
            // A remembered limit price is restored; otherwise the box is emptied and the count
            // requeried, which under flag 8647 waits until the first price fill has happened.
            if (TextUtils.isEmpty(this.limitOrderPrice)) {
                this.mEtPrice.setText("");
                if (DzhConstCustom.getFlag() != 8647) {
                    sendCount();
                } else if (!this.isFirst) {
                    sendCount();
                }
            } else {
                this.mEtPrice.setText(this.limitOrderPrice);
            }
        }
        showUpperLowerPrice();
    }

    /**
     * The four quick-count buttons share one pattern: with no available quantity the box is
     * cleared, with 0 it is left alone, and otherwise the keyboard's current strategy turns the
     * maximum into the full, half, third or quarter count and the cursor moves to the end.
     */
    private void fillFullCount(View view) {
        String s = this.ava_num;
        if (s == null) {
            this.mEtCount.setText("");
            return;
        }
        int max = Util.getSafeInteger(s);
        if (max != 0) {
            this.mEtCount.setText("" + this.mKeyboard.getCurComputingStrategy().full(max));
            Selection.setSelection(this.mEtCount.getText(), this.mEtCount.getText().length());
        }
    }

    private void fillHalfCount(View view) {
        String s = this.ava_num;
        if (s == null) {
            this.mEtCount.setText("");
            return;
        }
        int max = Util.getSafeInteger(s);
        if (max != 0) {
            this.mEtCount.setText("" + this.mKeyboard.getCurComputingStrategy().half(max));
            Selection.setSelection(this.mEtCount.getText(), this.mEtCount.getText().length());
        }
    }

    private void fillOneThirdCount(View view) {
        String s = this.ava_num;
        if (s == null) {
            this.mEtCount.setText("");
            return;
        }
        int max = Util.getSafeInteger(s);
        if (max != 0) {
            this.mEtCount.setText("" + this.mKeyboard.getCurComputingStrategy().oneThird(max));
            Selection.setSelection(this.mEtCount.getText(), this.mEtCount.getText().length());
        }
    }

    private void fillOneQuarterCount(View view) {
        String s = this.ava_num;
        if (s == null) {
            this.mEtCount.setText("");
            return;
        }
        int max = Util.getSafeInteger(s);
        if (max != 0) {
            this.mEtCount.setText("" + this.mKeyboard.getCurComputingStrategy().oneQuarter(max));
            Selection.setSelection(this.mEtCount.getText(), this.mEtCount.getText().length());
        }
    }

    /**
     * Passes the chart's latest stock object to the chart view; the boolean argument is not used.
     */
    private void onStockVoChanged(boolean hasFocus, StockVo stockVo) {
        this.minChartTreadPrice.setStockVo(stockVo);
    }

    /**
     * Loads a tapped self stock. The first two characters of its code become mMarketCode, and
     * Functions.getRealCode gives the code passed to the fuzzy query view.
     */
    private void onSelfStockClick(AdapterView parent, View view, int position, long id) {
        SelfStock selfStock = this.mSelfStockAdapter.getSelfStock(position);
        clearDataWithoutCode();
        String stockCode = Functions.getRealCode(selfStock.code);
        this.mMarketCode = selfStock.code.substring(0, 2);
        if (stockCode != null) {
            if (this.minChartController != null) {
                this.minChartController.clearMinChartView();
            }
            if (!this.isMarketOnlyMarketServer) {
                this.mTradeStockFuzzyQueryView.holdClick();
            }
            this.mTradeStockFuzzyQueryView.setStockCode(stockCode);
            this.mTradeStockFuzzyQueryView.setHoldingStockName(selfStock.name);
        }
    }

    public static void accessUpdateQjView(GeneralEntrust entrust) {
        entrust.updateQjView();
    }

    public static boolean accessIsDebtRepoStock(GeneralEntrust entrust) {
        return entrust.isDebtRepoStock();
    }

    public static SelfStockAdapter accessSelfStockAdapter(GeneralEntrust entrust) {
        return entrust.mSelfStockAdapter;
    }

    public static EditText accessEtCount(GeneralEntrust entrust) {
        return entrust.mEtCount;
    }

    /**
     * Blanks the buy quantity label and the keyboard limit until a new count reply arrives.
     */
    private void priceChangeClearAvaNum() {
        this.ava_num = null;
        this.mTvAvaNum.setText("可买  股");
        this.mKeyboard.setAvailableNumber(0);
    }

    /**
     * Posts the prompt to the UI thread before showing it.
     */
    private void prmptExecption(final String exceptionStr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                GeneralEntrust.this.promptTrade(exceptionStr);
            }
        });
    }

    public static int accessStockType(GeneralEntrust entrust) {
        return entrust.stockType;
    }

    public static boolean accessIsNetPrice(GeneralEntrust entrust) {
        return entrust.isNetPrice();
    }

    /**
     * For stockType 3 outside Shanghai new bonds and for Shenzhen debt repo under the new bond
     * business, rewrites limit-up, limit-down and the price with 3 decimals. It clears
     * forceChangeEtPriceOnce in every case, so it runs once per stock.
     */
    private void reSetPriceAfterStaticData() {
        if (((this.stockType == 3 && !StockHelper.isSHNewBond(this.stockType, this.market))
                || StockHelper.isSZDebtRepoStock(this.stockType, this.market)) && TradeHelper.isSuooprtNewBondBusiness()) {
            String strZT = this.mTvZt.getText().toString();
            if (!TextUtils.isEmpty(strZT) && !"--".equals(strZT) && Functions.parseFloat(strZT) != 0.0f) {
                this.mTvZt.setText(Functions.keepDataDec(strZT, 3));
            }
            String strDT = this.mTvDt.getText().toString();
            if (!TextUtils.isEmpty(strDT) && !"--".equals(strDT) && Functions.parseFloat(strDT) != 0.0f) {
                this.mTvDt.setText(Functions.keepDataDec(strDT, 3));
            }
            String strBJ = this.mEtPrice.getText().toString();
            if (!TextUtils.isEmpty(strBJ) && Functions.parseFloat(strBJ) != 0.0f) {
                this.mEtPrice.setText(Functions.keepDataDec(strBJ, 3));
            }
        }
        this.forceChangeEtPriceOnce = false;
    }

    /**
     * Selects which set of step icons resetPricePicByAppointDw shows; the step value itself is
     * chosen in the click listener.
     */
    public enum AppointDW {
        DW01, DW001, DW005, DW0001
    }

    /**
     * Wires all listeners. It runs after findViews and before initData, so the text changes made
     * by initData already reach the watchers.
     */
    private void registerListener() {
        MyOnClickListener clickListener = new MyOnClickListener();

        mBtnEntrust.setOnClickListener(clickListener);
        mImgPriceUp.setOnClickListener(clickListener);
        ivNumUp.setOnClickListener(clickListener);
        ivNumDown.setOnClickListener(clickListener);
        llCapital.setOnClickListener(clickListener);
        llSelf.setOnClickListener(clickListener);
        if (isLarge && mTradeType != 1) {
            llBuySell.setOnClickListener(clickListener);
            llMinChart.setOnClickListener(clickListener);
            btnClear.setOnClickListener(clickListener);
        }

        mImgPriceDown.setOnClickListener(clickListener);
        mLlDt.setOnClickListener(clickListener);
        mLlZt.setOnClickListener(clickListener);
        mLlUlpXX.setOnClickListener(clickListener);
        mLlUlpSX.setOnClickListener(clickListener);
        iv_trade_help.setOnClickListener(clickListener);

        buySellFiveWidget.setClickListener(v -> onPriceTagClick(v));
        mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);

        btnTradeType.setOnClickListener(v -> toggleTradeType(v));
        btnAll.setOnClickListener(v -> fillFullCount(v));
        btnHalf.setOnClickListener(v -> fillHalfCount(v));
        btnThree.setOnClickListener(v -> fillOneThirdCount(v));
        btnFour.setOnClickListener(v -> fillOneQuarterCount(v));
        // Choosing an account copies type and number from the STOCK_ACCOUNTS row at that index,
        // requeries the unit info and rebuilds the market-price list for that account type and
        // market.
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String title, int newIndex) {
                if (title == null) {
                    return;
                }
                account_type = TradeHelper.STOCK_ACCOUNTS[newIndex][0];
                account = TradeHelper.STOCK_ACCOUNTS[newIndex][1];
                sendAvailNumberQuantity();
                if (mIsSupportMarketPriceTrade) {

                    String[] tempFuncNames = TradeHelper.getMarketPriceNamesExceptXianForAccountType(account_type, market);
                    ArrayList<String> listMarketPrice = new ArrayList<>();
                    for (int i = 0; i < tempFuncNames.length; i++) {
                        listMarketPrice.add(tempFuncNames[i]);
                    }
                    mSpWtfs.setDropDownListData(listMarketPrice, 0, false);
                }
            }
        });
        // Changing the market price type changes the buy quantity, so it is cleared and requeried.
        mSpWtfs.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String title, int newIndex) {
                if (title == null) {
                    return;
                }
                if (type == 0) {
                    priceChangeClearAvaNum();
                    sendCount();
                }
            }
        });
        // Stops the system keyboard from opening on the code box; the app keyboard is shown from
        // the touch listener instead.
        setInputType(mTradeStockFuzzyQueryView.getmEtCode());
        mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getMinChartController(GeneralEntrust.this) != null) {
                    getMinChartController(GeneralEntrust.this).smoothHide();
                }
                if (getCodeKeyboard(GeneralEntrust.this) != null) {
                    getCodeKeyboard(GeneralEntrust.this).showKeyboard();
                    getCodeKeyboard(GeneralEntrust.this).setEditText(getTradeStockFuzzyQueryView(GeneralEntrust.this).getmEtCode());
                }
                getTradeStockFuzzyQueryView(GeneralEntrust.this).getmEtCode().requestFocus();
                return false;
            }
        });
        mTradeStockFuzzyQueryView.getmEtCode().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getCodeKeyboard(GeneralEntrust.this) != null) {
                        getCodeKeyboard(GeneralEntrust.this).setEditText(getTradeStockFuzzyQueryView(GeneralEntrust.this).getmEtCode());
                    }
                    if (getMinChartController(GeneralEntrust.this) != null) {
                        getMinChartController(GeneralEntrust.this).smoothHide();
                    }
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                } else {
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                }
            }
        });

        // Under flag 8678 the price box accepts at most five digits before the dot and priceDotNum
        // after it. Returning '' drops the typed text and null keeps it.
        if (DzhConstCustom.getFlag() == 8678) {
            // Price input: at most five digits before the dot and the allowed number of decimals after it
            mEtPrice.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    int dotPosition = dest.toString().indexOf(".");
                    // With a dot present, inserts before index 5 are refused when the dot already
                    // sits at 5 or later; at index 5 or later the insert is refused once the
                    // decimals reach priceDotNum, e.g. with 3 allowed, '12345.678' refuses another
                    // digit at the end.
                    if (dotPosition >= 0) {
                        if (dstart < 5) {
                            if (dotPosition >= 5) {
                                return "";
                            }
                        } else {
                            if (dstart >= 5) {
                                if ((dest.length() - dotPosition) >= (getPriceDotNum(GeneralEntrust.this) + 1)) {
                                    return "";
                                }
                            }

                        }
                    } else {
                        // Without a dot the sixth character may only be '.', so '12345' accepts
                        // '.' but not '6'.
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
        mEtPrice.setOnTouchListener((v, event) -> onPriceTouch(v, event));
        mEtPrice.setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChange(v, hasFocus));
        // Price watcher: keeps limitOrderPrice in limit mode, refreshes the net-price row,
        // recomputes the amount label and schedules the count query. setText calls made by the
        // code also trigger it.
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isMarketOrderOf(GeneralEntrust.this)) {
                    String strPrice = getPriceEditText(GeneralEntrust.this).getText().toString();
                    if (TextUtils.isEmpty(strPrice) || strPrice.equals("--")) {
                        setLimitOrderPrice(GeneralEntrust.this, null);
                    } else {
                        setLimitOrderPrice(GeneralEntrust.this, strPrice);
                    }
                }
                accessUpdateQjView(GeneralEntrust.this);
                // Debt-repo stocks under the new bond business keep the face-value amount that the
                // count watcher writes.
                if (!accessIsDebtRepoStock(GeneralEntrust.this) || !TradeHelper.isSuooprtNewBondBusiness()) {
                    if (s.length() == 0 || s.toString().equals(".") || accessEtCount(GeneralEntrust.this).length() == 0) {
                        getTvToRmb(GeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {
                        String rmbText = null;
                        // Net-priced new bonds take the amount from the full price in the
                        // net-price row (price plus accrued interest), not from the typed price.
                        if (StockHelper.isNewBond(accessStockType(GeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                            if (accessIsNetPrice(GeneralEntrust.this)) {
                                rmbText = Functions.keepDataDec(calculateRmbOf(GeneralEntrust.this, fullPriceOf(GeneralEntrust.this), accessEtCount(GeneralEntrust.this).getText().toString()).toString(), 0);
                            } else {
                                rmbText = Functions.keepDataDec(calculateRmbOf(GeneralEntrust.this, s.toString(), accessEtCount(GeneralEntrust.this).getText().toString()).toString(), 0);
                            }
                        } else {
                            if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(getCurStkVo(GeneralEntrust.this))) {
                                rmbText = calculateRmbOf(GeneralEntrust.this, s.toString(), accessEtCount(GeneralEntrust.this).getText().toString()).toString();
                            } else {
                                rmbText = calculateRmbOf(GeneralEntrust.this, s.toString(), accessEtCount(GeneralEntrust.this).getText().toString()).toString();
                            }
                        }
                        getTvToRmb(GeneralEntrust.this).setVisibility(View.VISIBLE);
                        getTvToRmb(GeneralEntrust.this).setText("¥" + rmbText);
                    }
                }
                if (DzhConstCustom.isSupportSercrityPolicy()) {
                    if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals("--")) {
                        SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
                    }
                }

                // Before the first fill the count is queried at once; after it, buy edits clear
                // the quantity and arm the heartbeat, which sends the query shortly after typing
                // stops.
                if (isFirstUpdate(GeneralEntrust.this)) {
                    sendCount();
                } else {
                    if (type == 0) {
                        priceChangeClearAvaNum();
                        // A zero price cannot give a buy quantity, so no query is scheduled.
                        if (Functions.parseDouble(s.toString()) == 0) {
                            getKeyboard(GeneralEntrust.this).setAvailableNumber(0);
                            return;
                        }
                        getPriceheartThread(GeneralEntrust.this).numcount = 0;
                        getPriceheartThread(GeneralEntrust.this).numgo = true;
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

        // Count watcher: recomputes the amount label from the count and the price box; an empty
        // count or a price that is empty or '.' hides it.
        mEtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || getPriceEditText(GeneralEntrust.this).length() == 0 || getPriceEditText(GeneralEntrust.this).getText().toString().equals(".")) {
                    getTvToRmb(GeneralEntrust.this).setVisibility(View.INVISIBLE);
                } else {
                    String rmbText = null;
                    // Debt-repo stocks show the face value from calculateRmb(count), e.g. 5 with
                    // unit '手' shows '5000元面额' under the new bond business.
                    if(accessIsDebtRepoStock(GeneralEntrust.this)) {
                        if (TradeHelper.isSuooprtNewBondBusiness()) {
                            rmbText = calculateRmb(s.toString()).toString() + "元面额";
                        } else {
                            rmbText = calculateRmb(s.toString()).toString();
                        }
                    } else {
                        if (StockHelper.isNewBond(accessStockType(GeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                            if(accessIsNetPrice(GeneralEntrust.this)){
                                rmbText = Functions.keepDataDec(calculateRmbOf(GeneralEntrust.this,fullPriceOf(GeneralEntrust.this),accessEtCount(GeneralEntrust.this).getText().toString()).toString(),0);
                            }else {
                                rmbText = Functions.keepDataDec(calculateRmbOf(GeneralEntrust.this,getPriceEditText(GeneralEntrust.this).getText().toString(),s.toString()).toString(), 0);
                            }
                        } else {
                            if(DzhConstCustom.isSupportConvertibleBondNewRule()&&StockHelper.isSHOrSZConvertibleBond(getCurStkVo(GeneralEntrust.this))){
                                rmbText = calculateRmbOf(GeneralEntrust.this,getPriceEditText(GeneralEntrust.this).getText().toString(),s.toString()).toString();
                            }else {
                                rmbText = calculateRmbOf(GeneralEntrust.this,getPriceEditText(GeneralEntrust.this).getText().toString(),s.toString()).toString();
                            }
                        }
                    }
                    getTvToRmb(GeneralEntrust.this).setVisibility(View.VISIBLE);
                    getTvToRmb(GeneralEntrust.this).setText("¥" + rmbText);

                }
                // Market orders have no amount to show, so the label is hidden whatever was
                // computed above.
                if (isMarketOrderOf(GeneralEntrust.this)) {
                    getTvToRmb(GeneralEntrust.this).setVisibility(View.INVISIBLE);
                }
                if (DzhConstCustom.isSupportSercrityPolicy()) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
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
        // Both branches show the quantity keyboard on touch; under flag 8678 the touch is not
        // consumed so the EditText still handles it, otherwise it is consumed.
        if (DzhConstCustom.getFlag() == 8678) {
            setInputType(mEtCount);
            mEtCount.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (getMinChartController(GeneralEntrust.this) != null) {
                        getMinChartController(GeneralEntrust.this).smoothHide();
                    }
                    getKeyboard(GeneralEntrust.this).showKeyboard();
                    accessEtCount(GeneralEntrust.this).requestFocus();
                    return false;
                }
            });
        } else {
            mEtCount.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (getMinChartController(GeneralEntrust.this) != null) {
                        getMinChartController(GeneralEntrust.this).smoothHide();
                    }
                    getKeyboard(GeneralEntrust.this).showKeyboard();
                    accessEtCount(GeneralEntrust.this).requestFocus();
                    return true;
                }
            });
        }
        // Focus hands over between the two custom keyboards: the code keyboard hides when the
        // count box gains focus.
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getCodeKeyboard(GeneralEntrust.this) != null) {
                        getCodeKeyboard(GeneralEntrust.this).hideKeyboard();
                    }
                    getKeyboard(GeneralEntrust.this).showKeyboard();
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                } else {
                    getKeyboard(GeneralEntrust.this).hideKeyboard();
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                }
            }
        });
    }

    // Keeps the content no taller than 10/17 of its width
    private void resetContentHeight(ViewGroup viewGroup) {
        // Posted so the size is read after layout. Example: width 340 and height 300 give 0.88,
        // above 10/17 ≈ 0.588, so the height becomes 340 / 17 × 10 = 200.
        viewGroup.post(() -> {
            int width = viewGroup.getWidth();
            if (width > 0) {
                float percent = (float) viewGroup.getHeight() / viewGroup.getWidth();
                if (percent > 10f / 17f) {
                    ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                    params.height = (int) (viewGroup.getWidth() / 17f * 10);
                    viewGroup.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Sets priceDotNum and the step icons for a fixed step set, red for buy and blue for sell.
     */
    private void resetPricePicByAppointDw(AppointDW appointDW, int priceDotNum) {
        this.priceDotNum = priceDotNum;
        if (type == 0) {
            switch (appointDW) {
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
        } else {
            switch (appointDW) {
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
     * Chooses icons from dw: 4 or 3 decimals allow 3 digits after the dot in the filter, any other
     * value allows 2.
     */
    private void resetPricePicByDw() {
        if (type == 0) {
            if(dw==4){
                priceDotNum = 3;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
            }else if(dw==3){
                priceDotNum = 3;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
            }else {
                priceDotNum = 2;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            }
        } else {
            if(dw==4){
                priceDotNum = 3;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
            }else if(dw==3){
                priceDotNum = 3;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
            }else {
                priceDotNum = 2;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            }
        }
    }

	public static String fullPriceOf(GeneralEntrust entrust) {
		return entrust.getFullPrice();
	}

	/**
	 * Sends the 22036 check as JSON in field 1867. typeKEY is '101' for new bonds and '1'
	 * otherwise, buyOrSale is '0' for buy and '1' for sell. The request is kept in tradeNioRequest
	 * so handleResponse and handleTimeout can recognise it.
	 */
	private void send22036() {
		if(!TradeHelper.hasLogined())return;
		JSONObject jsob = new JSONObject();
		jsob.put("shareholderAccount", account);
		String fund_account = TradeLoginUtil.accout1016;
		// A missing fund account or customer id is sent as an empty string.
		if (fund_account == null) {
			fund_account = "";
		}
		jsob.put("fundAccount", fund_account);
		String customerID = "";
		if (!TextUtils.isEmpty(EarmarkedEitor.standardCustomerID)) {
			customerID = EarmarkedEitor.standardCustomerID;
		}
		jsob.put("personId", customerID);
		jsob.put("secCode", mCode);
		jsob.put("marketCode", ZsUtils.getZsMarketCode(market));
		// 查询新债时typeKEY=101
		String typeKey = "";
		if (StockHelper.isNewBond(stockType)) {
			typeKey = "101";
		} else {
			typeKey = "1";
		}
		jsob.put("typeKEY", typeKey);
		jsob.put("opDate", ZsUtils.getOpDate());
		String buySell = "0";
		if (type != 0) {
			buySell = "1";
		}
		jsob.put("buyOrSale", buySell);
		jsob.put("sysName", "zszhn");
		jsob.put("isTry", "0");
		jsob.put("opAmount", mEtCount.getText().toString());
		jsob.put("commissionPrice", getCommissionPrice());
		jsob.put("isFilter", "1");
		DataHolder dataHolder_22036 = TradeHelper.getDataHolder("22036").setString("1867", jsob.toString());
		TradePack[] tradePacks = {new TradePack(dataHolder_22036.getData())};
		this.tradeNioRequest = new TradeNioRequest(tradePacks);
		registRequestListener(tradeNioRequest);
		sendRequest(tradeNioRequest, false);
	}

    /**
     * Asks for 3329 data only for Shanghai or Shenzhen convertible bonds under the new rule; the
     * reply sets convertStockStartDate.
     */
    private void send3329HqForConvBond() {
        // 在支持可转债新规下单的情况下才发
        if ((DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo))){
            WrapRequest wrap = Stock3329Vo.getWrap(curStkVo);
            NioRequest nioRequest = new NioRequest(wrap);
            nioRequest.setWhatThis("3329 可转债或可转债正股数据请求");
            registRequestListener(nioRequest);
            sendRequest(nioRequest);
        }
    }

	/**
	 * Requests the 3344 status for the four registration boards when the transformation switch is
	 * on and mTradeType is 0; the reply sets transactionStatus. The code gets its market prefix
	 * from mMarketCode, or from the account type when that is empty.
	 */
	private void send3344HqFromHq() {
		if (TradeHelper.isMarketMainboardTransformation() && mTradeType == 0) {
			if (RegistrationSystemUtils.isShanghaiMainBoard(stockExpansion)
					|| RegistrationSystemUtils.isScientificInnovationBoard(stockExpansion)
					|| RegistrationSystemUtils.isShenzhenMainBoard(stockExpansion)
					|| RegistrationSystemUtils.isGEM(stockExpansion)) {
				String code = mCode;
				if (TextUtils.isEmpty(mMarketCode)) {
					code = Functions.getCodeWithMarketCode(code, account_type);
				} else {
					code = mMarketCode + code;
				}
				WrapRequest[] requests = new WrapRequest[1];
				requests[0] = new WrapRequest(3344);
				requests[0].writeString(code);
				requests[0].writeInt(63);
				NioRequest request = new NioRequest(requests);
				registRequestListener(request);
				sendRequest(request, false);
			}
		}
	}

	/**
	 * Requests 3360 bond details for new bonds under the new bond business; the reply sets
	 * valuationMode, the interest and the match price, then calls updateQjView and updatePrice.
	 */
	private void send3360HqFromHq() {
		boolean isBuyOrSell = false;
		// isBuyOrSell is true for type 0 or 1.
		if (0 == type || 1 == type) {
			isBuyOrSell = true;
		}
		if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness() && isBuyOrSell) {
			String code = mCode;
			if (code == null) {
				return;
			}
			if (TextUtils.isEmpty(mMarketCode)) {
				code = Functions.getCodeWithMarketCode(code, account_type);
			} else {
				code = mMarketCode + code;
			}
			WrapRequest[] requests = new WrapRequest[1];
			requests[0] = WrapUtil.create3360Wrap(code, 3071L);
			NioRequest request = new NioRequest(requests);
			registRequestListener(request);
			sendRequest(request, false);
		}
	}

	/**
	 * 请求适当性匹配状态
	 */
	private void sendApproriatenessMarkForZhongxinjiantou(String keyCode, EntrustBean entrustBean) {
		// Skipped when not logged in; the reply returns through
		// handleApproriatenessMarkForZhongxinjiantou.
		if(!TradeHelper.hasLogined())return;
		presenter.sendApproriatenessMarkForZhongxinjiantou(keyCode, entrustBean);
	}

	/**
	 * 持仓查询
	 *
	 */
	private void sendHoldingStock(boolean isShowProgress, boolean isRealWi) {
		// mTradeType 1 queries holdings with 22200 through this fragment; other modes go through
		// the presenter and then checkRefreshFrequency.
		if(!TradeHelper.hasLogined())return;
		if (mTradeType == 1) {
			sendNewBondHoldingStock(isShowProgress);
		}else {
			presenter.sendHoldingStock(isShowProgress);
			checkRefreshFrequency(isRealWi);
		}
	}


	/**
	 * 请求当前股票的行情
	 */
	private void sendHqFromWt() {
		// Needs a six-character code and a login; the 11102 reply comes back to handleHqFromWt.
		String code = mCode;
		if (code == null || code.length() != 6) {
			return;
		}
		if(!TradeHelper.hasLogined())return;
		presenter.sendHqFromWt(Functions.nonNull(mMarketCode), code);
	}


	// 新债申购时的持仓查询
	private void sendNewBondHoldingStock(boolean isShowProgress) {
		// All filter fields are empty strings.
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(22200))
				.setString("1019", "")
				.setString("1036", "")
				.setString("1972", "")
				.setString("1206", "")
				.setString("1277", "");
		TradePack[] tradePacks = {new TradePack(dataHolder.getData())};
		this.request_22200 = new TradeNioRequest(tradePacks);
		registRequestListener(request_22200);
		sendRequest(request_22200, isShowProgress);
	}

	/**
	 * 显示可买/可卖数量，并设置数量键盘的计算方式
	 */
	private void setAvailNumberQuantity() {
		// Example: sell, ava_num '1500', unit '张', a new bond with the business supported gives
		// '可卖1500百面额'; with no unit a plain stock gives '可卖1500股'. A null ava_num shows '--' in
		// place of the number.
		mTvAvaNum.setVisibility(View.VISIBLE);
		String unit = "";
		if(TextUtils.equals("张", str6203)) {
			unit = "百面额";
		} else if(TextUtils.equals("手", str6203)) {
			unit = "千面额";
		}
		if (type == 1) {
			// 可卖
			if (ava_num != null) {
				if ((StockHelper.isNewBond(stockType)|| StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num),unit));
				} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
						&& TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num),unit));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num),str6203));
				} else {
					if (StockHelper.isDebtRepoStock(stockType)) {
						mTvAvaNum.setText(String.format("可卖%s张", Util.getSafeInteger(ava_num)));
					} else {
						mTvAvaNum.setText(String.format("可卖%s股", Util.getSafeInteger(ava_num)));
					}
				}
			} else {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可卖--%s", unit));
				} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
						&& TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可卖--%s", unit));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可卖--%s", str6203));
				} else {
					if (StockHelper.isDebtRepoStock(stockType)) {
						mTvAvaNum.setText(String.format("可卖--张"));
					} else {
						mTvAvaNum.setText(String.format("可卖--股"));
					}
				}
			}
		} else {
			// 可买
			if (ava_num != null) {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可买%s%s", Util.getSafeInteger(ava_num), unit));
				} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
						&& TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可买%s%s", Util.getSafeInteger(ava_num),unit));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可买%s%s", Util.getSafeInteger(ava_num),str6203));
				} else {
					mTvAvaNum.setText(String.format("可买%s股", Util.getSafeInteger(ava_num)));
				}
			} else {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可买--%s", unit));
				} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
						&& TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可买--%s", unit));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可买--%s", str6203));
				} else {
					mTvAvaNum.setText(String.format("可买--股"));
				}
			}
		}
		// The first matching case wins: three-trade bidding, convertible bond, Beijing new bond
		// (code prefix 'JZ'), mTradeType 1, technology board, else the default strategy.
		if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType)){
			mKeyboard.setThreeTradeBidComputingStrategy();
		} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
			mKeyboard.setConvertBondComputingStrategy(str6203);
		} else if (DzhConstCustom.isSupportBjsNewBondEntrust() && stockType == 3 && !TextUtils.isEmpty(realcode)
				&& realcode.startsWith("JZ")) {  // 此时只有可能是北交所的新债
			mKeyboard.setBeijingNewBondComputingStrategy(str6203);
			boolean isSellFlag =false;
			if(type == 1) {
				isSellFlag = true;
			}
			mKeyboard.setIsSell(isSellFlag);
		} else if (mTradeType == 1) {
			// 如果是新债申购
			mKeyboard.setNewBondComputingStrategy();
		} else if (isTechnology()) {
			mKeyboard.setTechnologyComputingStrategy();
		} else {
			mKeyboard.setDefaultComputingStrategy();
		}
	}

	/**
	 * Keeps the system keyboard away from a box. Up to API 10 the input type is cleared; later
	 * versions hide the window's soft input and call setShowSoftInputOnFocus(false) by reflection,
	 * trying setSoftInputShownOnFocus when that name is not found, and fall back to TYPE_NULL when
	 * neither works.
	 */
	private void setInputType(EditText mEditText) {
		if (Build.VERSION.SDK_INT <= 10) {
			mEditText.setInputType(InputType.TYPE_NULL);
		} else {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			} catch (Exception e) {
				try {
					setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				} catch (NoSuchMethodException e1) {
					setShowSoftInputOnFocus = null;
				}
			}
			if(setShowSoftInputOnFocus != null) {
				setShowSoftInputOnFocus.setAccessible(false);
				try {
					setShowSoftInputOnFocus.invoke(mEditText, false);
				} catch (Exception e) {
					mEditText.setInputType(InputType.TYPE_NULL);
				}
			} else {
				mEditText.setInputType(InputType.TYPE_NULL);
			}
		}
	}

	/**
	 * 根据买入或者卖出价格规则显示相应涨停或者跌停价格
	 */
	private void setUpperLowerPrice() {
		// Runs only for the four registration boards with the transformation switch on and
		// mTradeType 0. minPlus is one price tick for dw: 0.0001, 0.001 or 0.01.
		if (TradeHelper.isMarketMainboardTransformation() && mTradeType == 0) {
			if (!RegistrationSystemUtils.isShanghaiMainBoard(stockExpansion)
					&& !RegistrationSystemUtils.isScientificInnovationBoard(stockExpansion)
					&& !RegistrationSystemUtils.isShenzhenMainBoard(stockExpansion)
					&& !RegistrationSystemUtils.isGEM(stockExpansion)) {
				return;
			}
		} else {
			return;
		}
		String minPlus = "0";
		if (dw == 4) {
			minPlus = "0.0001";
		} else if (dw == 3) {
			minPlus = "0.001";
		} else {
			minPlus = "0.01";
		}
		// Buy: the lower price is limit-down (a raw value of 1 shows '--'); the upper price comes
		// from getCeilingPrice using limit-up, a reference price built from five-level data, the
		// latest price and the previous close, and the tick.
		if (type == 0) {
			if (curStkVo != null) {
				// 跌停
				if (curStkVo.getDtTradeValue() == 1) {
					mTvXx.setText("--");
				} else {
					mTvXx.setText(formatPrice(curStkVo.getDtTradeValue(), dw));
				}
				// 涨停
				String offsetValue = formatPrice(curStkVo.getZtTradeValue(), dw);// 涨停值
				String nowPriceVolm = TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 0, 4);
				String sellPriceVolm = TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 1, 0);
				String upperLowerPirce = //涨跌停价
									TransactionPriceFormulaUtils.getUpperLowerLimitsPrice(nowPriceVolm, sellPriceVolm,
											price_zx,formatPrice(curStkVo.getCp(), dw));
				String ceilingPrice = //涨停价
									TransactionPriceFormulaUtils.getCeilingPrice(
											stockExpansion,
											offsetValue,
											upperLowerPirce,
											minPlus);
				if (TextUtils.isEmpty(ceilingPrice)) {
					mTvSx.setText("--");
				} else {
					mTvSx.setText(TransactionPriceFormulaUtils.
							processDecimalPoint(dw,ceilingPrice));
				}
			}

		} else if (type == 1) {
			// Sell mirrors it: the upper price is limit-up (a raw 9999999 shows '--') and the
			// lower price comes from getFloorPrice.
			if (curStkVo != null) {
				// 涨停
				if (curStkVo.getZtTradeValue() == 9999999) {
					mTvSx.setText("--");
				} else {
					mTvSx.setText(formatPrice(curStkVo.getZtTradeValue(), dw));
				}
				// 跌停
				String offsetValue = formatPrice(curStkVo.getDtTradeValue(), dw);
				String buyPriceVolm = TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 1, 0);
				String nowPriceVolm = TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 0, 4);
				String upperLowerPirce = TransactionPriceFormulaUtils.
						getUpperLowerLimitsPrice(buyPriceVolm, nowPriceVolm, price_zx,
								formatPrice(curStkVo.getCp(), dw));
				String floorPrice =
						TransactionPriceFormulaUtils.getFloorPrice(stockExpansion, offsetValue,
								upperLowerPirce, minPlus);
				if (TextUtils.isEmpty(floorPrice)) {
					mTvXx.setText("--");
				} else {
					mTvXx.setText(TransactionPriceFormulaUtils.processDecimalPoint(dw,
							floorPrice));
				}
			}
		}
	}

	/**
	 * true centres the limit-up block between limit-down and the limit tag and shows the tag;
	 * false right-aligns the block and hides the tag. The rules name the standard layout ids.
	 */
	private void setZDtView(boolean flag){
		if(flag){
			RelativeLayout.LayoutParams ztParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ztParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			ztParams.addRule(RelativeLayout.RIGHT_OF,R.id.ll_dt);
			ztParams.addRule(RelativeLayout.LEFT_OF,R.id.tv_limit);
			mLlZt.setLayoutParams(ztParams);
			mLlZt.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams limitParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			limitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv_limit.setLayoutParams(limitParams);
			tv_limit.setVisibility(View.VISIBLE);
		}else {
			RelativeLayout.LayoutParams ztParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ztParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mLlZt.setLayoutParams(ztParams);
			mLlZt.setGravity(Gravity.RIGHT);
			tv_limit.setVisibility(View.GONE);
		}
	}
	private void showBuySell(){
		// The five-level widget is attached on first show only, after resetting the container
		// height.
		if (flBuySell.getChildCount() == 0) {
			resetContentHeight(flBuySell);
			flBuySell.addView(buySellFiveWidget);
		}
	}

    private void showDefaultTab(){
        // 大屏且不是新债申购时默认显示tab 2，否则显示tab 0
	    if(isLarge && mTradeType != 1){
	        showTab(2);
	    }else {
	        showTab(0);
	    }
    }

	private void showMinChart() {
		// On first show attaches the chart and installs the controller; until then
		// minChartController is null and chart updates from the 2939 reply are skipped, which is
		// why the current stock is loaded here.
		if (flMinChart.getChildCount() == 0) {
			resetContentHeight(flMinChart);
			flMinChart.addView(minChartTreadPrice);
			setMinChartController(new TradeMinChartController() {
				@Override
				public void clearMinChartView() {
					minChartTreadPrice.clear();
				}

				@Override
				public void onGetMinChartData(StockVo stk) {
					minChartTreadPrice.getMinChartData(stk);
				}

				@Override
				public void getMinChartDataEmpty() {
				}

				@Override
				public void smoothHide() {
				}
			});
			minChartTreadPrice.setOnGetMinChartData((isNotNull, stockVo) -> onStockVoChanged(isNotNull, stockVo));
			if (curStkVo != null) {
				minChartTreadPrice.getMinChartData(curStkVo);
			}
		}
	}

    private void showSelf() {
        // Creates the self-stock getter and adapter once, then starts the getter on each show;
        // showTab(0) stops it.
        if (mSelfStockGetter == null) {
            mSelfStockGetter = new SelfStockGetter(new SelfStockGetter.SelfStockListener() {
                @Override
                public void noData() {
                    ivSelfNothing.setVisibility(View.VISIBLE);
                }

                @Override
                public void onGetData() {
                    rvSelf.setBackground(null);
                    mSelfStockAdapter.refresh();
                    ivSelfNothing.setVisibility(View.GONE);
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
            mSelfStockAdapter.setOnItemClickListener((adapterView, view, i, l) -> {
                onSelfStockClick(adapterView, view, i, l);
            });
        }
        mSelfStockGetter.start();
    }

    @Override
    public void handleApproriatenessMarkForZhongxinjiantou(Bean22010 bean22010) {
        // Resends the prepared order after the mark request; the request id is the reply's
        // function number minus 1.
        sendEntrust(((EntrustBean) bean22010.getExtraData()).getExtraData(), Functions.sub(bean22010.getDataHolder().getFunc(), "1").toString(), bean22010.getStr6225(), ((EntrustBean) bean22010.getExtraData()).getStr1396());
    }

    @Override
    public void handleApproriatenessMarkErrorForZhongxinjiantou(ErrorBean errorBean) {
        mCurrAction = -1;
        // Error type 3 carries a server message in field 6274; any other error is reported as a
        // possible timeout.
        if (errorBean.getErrorType() == 3) {
            TradeHelper.handleEntrust(errorBean.getDataHolder().getString("6274"), getActivity(), errorBean.getDataHolder());
        } else {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
    }

    @Override
    public void handleAvaBuyCount(Bean11110 bean) {

        // Buy count reply. String.valueOf never returns null, so the block always runs and field
        // 1061 becomes ava_num. sendAvailNumberQuantity goes out first, and its later reply writes
        // the label with this new value.
        sendAvailNumberQuantity();
        if ((ava_num = String.valueOf(Util.getSafeInteger(bean.getStr1061()))) != null) {
            if (isTechnology()) {
                mKeyboard.setTechnologyComputingStrategy();
            } else {
                mKeyboard.setDefaultComputingStrategy();
            }
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
        }
        mKeyboard.setIsSell(false);
    }

    @Override
    public void handleAvaSellCount(Bean11146_12130 bean) {
        // Sell count reply: same as the buy case, and for sells it also stores str6001 and sets
        // the debt-repo step icons.
        sendAvailNumberQuantity();
        if ((ava_num = String.valueOf(Util.getSafeInteger(bean.getStr1061()))) != null) {
            if (isTechnology()) {
                mKeyboard.setTechnologyComputingStrategy();
            } else {
                mKeyboard.setDefaultComputingStrategy();
            }
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
        }
        mKeyboard.setIsSell(true);
        if (type == 1) {
            str6001 = Functions.nonNull(bean.getStr6001());
            if (DzhConstCustom.supportNationDebt() && isDebtRepoStock()) {
                if (TradeHelper.isSuooprtNewBondBusiness()) {
                    resetPricePicByAppointDw(AppointDW.DW005, 3);
                } else {
                    if (market != null && market.equals("3")) {
                        resetPricePicByAppointDw(AppointDW.DW005, 3);
                    } else {
                        resetPricePicByAppointDw(AppointDW.DW001, 3);
                    }
                }
            }
            // The assignment inside the condition updates occupiedDays even when the new value
            // turns out empty.
            if (type == 1 && mTradeType != 1 && DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(stockType) && !TextUtils.isEmpty(occupiedDays = bean.getStr6208())) {
                mTvOccupiedDays.setVisibility(View.VISIBLE);
                mTvOccupiedDays.setText("实际占款天数：" + occupiedDays + "天");
            }
        }
    }

    @Override
    public void handleAvaCountDataError(ErrorBean errorBean) {
        // With the count unknown, the 22028 reply then writes '--' into the label.
        ava_num = null;
        sendAvailNumberQuantity();

    }

    public void handEntrustSpecialZhongxinjiantou(final EntrustBean bean) {
        // Reply handling under flag 8677. Field 6220 holds a notice: 6224 '1' loads it as a URL,
        // '2' as HTML, anything else as plain text. Otherwise field 1208 holds a prompt to
        // confirm, and with neither the order succeeded with contract number 1042.
        if (!TextUtils.isEmpty(bean.getStr6220())) {
            String str6224 = bean.getStr6224();
            final String str6220 = bean.getStr6220();
            ProtocolBaseDialog dialog = new ProtocolBaseDialog();
            dialog.setShowCheckLayout(false);
            if (str6224.equals("1") || str6224.equals("2")) {
                LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_webview, null);
                MyWebVeiw veiw = (MyWebVeiw) layout.findViewById(R.id.webview);
                if (str6224.equals("2")) {
                    veiw.loadDataWithBaseURL(null, str6220, "text/html", "utf-8", null);
                } else {
                    veiw.loadUrl(str6220);
                }
                dialog.setContentView(layout);
            } else {
                dialog.setContent(str6220);
            }
            dialog.setTitle(getResources().getString(R.string.tishixinxi));
            dialog.setConfirm("确定", new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    // Flag 6221 values 1 to 5 send the mark request with key codes 3, 4, 5, 7 and
                    // 9; any other value resends the order with the reply's function number minus
                    // 1.
                    String flag = Functions.nonNull(bean.getStr6221());
                    if (flag.equals("1")) {
                        sendApproriatenessMarkForZhongxinjiantou("3", bean);
                    } else if (flag.equals("2")) {
                        sendApproriatenessMarkForZhongxinjiantou("4", bean);
                    } else if (flag.equals("3")) {
                        sendApproriatenessMarkForZhongxinjiantou("5", bean);
                    } else if (flag.equals("4")) {
                        sendApproriatenessMarkForZhongxinjiantou("7", bean);
                    } else if ("5".equals(flag)) {
                        sendApproriatenessMarkForZhongxinjiantou("9", bean);
                    } else {
                        sendEntrust(bean.getExtraData(), Functions.sub(bean.getDataHolder().getFunc(), "1").toString(), null, bean.getStr1396());
                    }
                }
            });
            dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                }
            });
            dialog.setCancelable(false);
            dialog.show(getActivity());
        } else if (!TextUtils.isEmpty(bean.getStr1208())) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.tishixinxi));
            dialog.setContent(bean.getStr1208());
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    sendEntrust(bean.getExtraData(), Functions.sub(bean.getDataHolder().getFunc(), "1").toString(), null, bean.getStr1396());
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
            String str1042 = bean.getStr1042();
            BaseDialog dialog = new BaseDialog();
            dialog.setContent("委托请求提交成功。合同号为：" + str1042);
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // After success the form and the holdings table are cleared and the holdings
                    // requeried.
                    clearAllData();
                    mDataColor.removeAllElements();
                    mDataShow.removeAllElements();
                    mData.removeAllElements();
                    capitalAdapter.refreshData(mDataShow, mDataColor);
                    sendHoldingStock(true, true);
                }
            });
            dialog.setCancelable(false);
            dialog.show(getActivity());
        }
    }

    /**
     * Step for the count buttons, default 100. Technology board, Beijing stocks and three-trade
     * bidding with stockExpansion 1 to 3 use 1. Debt repo under the new business: '手' 1, else 10;
     * otherwise sells 1000 on market '3' or 10, buys 100. New bonds: '手' 100, else 1000.
     * Convertible bonds: '手' 1, else 10.
     */
    public int getUnitCount() {
        int unit = 100;
        if (isTechnology()) {// 科创板
            unit = 1;
            return unit;
        } else if (isBJStock()) {
            unit = 1;
            return unit;
        } else if (isThreeTrade() && ("3".equals(stockExpansion) || "1".equals(stockExpansion) || "2".equals(stockExpansion))) {//三板
            if (StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
                unit = 1;
                return unit;
            }
        }
        if (DzhConstCustom.supportNationDebt() && isDebtRepoStock()) {
            if (TradeHelper.isSuooprtNewBondBusiness()) {
                if (TextUtils.equals("手", str6203)) {
                    unit = 1;
                } else if (TextUtils.equals("张", str6203)) {
                    unit = 10;
                } else {
                    unit = 10;
                }
            } else if (type == 1) {
                if (market != null && market.equals("3")) {
                    unit = 1000;
                } else {
                    unit = 10;
                }
            } else {
                unit = 100;
            }
        } else if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
            if (TextUtils.equals("手", str6203)) {
                unit = 100;
            } else if (TextUtils.equals("张", str6203)) {
                unit = 1000;
            } else {
                unit = 1000;
            }
        } else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
            if (TextUtils.equals("手", str6203)) {
                unit = 1;
            } else if (TextUtils.equals("张", str6203)) {
                unit = 10;
            } else {
                unit = 10;
            }
        }
        return unit;
    }

    private void updatePrice() {
        // Fills an empty price box for bonds priced from 3360: the match price to 3 decimals when
        // present, else the formatted close on the market-only server, or price_zs_for_delegate
        // from the 11102 reply.
        if (isGetPriceZxFrom3360(stockType, market) && TextUtils.isEmpty(mEtPrice.getText().toString())) {
            if (TextUtils.isEmpty(matchPrice) || TextUtils.equals(matchPrice, "--")) {
                String value;
                if (isMarketOnlyMarketServer) {
                    value = formatPrice(price_zs, dw);
                } else {
                    value = price_zs_for_delegate != null ? price_zs_for_delegate : "";
                }
                mEtPrice.setText(value.equals("--") ? "" : value);

            } else {
                mEtPrice.setText(Functions.keepDataDec(matchPrice, 3));
            }
            isFirst = false;
        }
    }

    public static BigDecimal calculateRmbOf(GeneralEntrust generalEntrust, String value, String other) {
        return generalEntrust.calculateRmb(value, other);
    }

    public static StockVo getCurStkVo(GeneralEntrust generalEntrust) {
        return generalEntrust.curStkVo;
    }

    public static TextView getTvToRmb(GeneralEntrust generalEntrust) {
        return generalEntrust.mTvToRmb;
    }

    public static boolean isFirstUpdate(GeneralEntrust generalEntrust) {
        return generalEntrust.isFirst;
    }

    public static KeyboardQuantityUtil getKeyboard(GeneralEntrust generalEntrust) {
        return generalEntrust.mKeyboard;
    }

    public static PriceheartThread getPriceheartThread(GeneralEntrust generalEntrust) {
        return generalEntrust.mPriceheartThread;
    }

    public static ImageView getIvSelfNothing(GeneralEntrust generalEntrust) {
        return generalEntrust.ivSelfNothing;
    }

    private void updateQjView() {
        // Shows the net-price row for net-priced bonds only. Example: price 100.5 and interest
        // '1.23456' give interest 1.2346 and full price 101.7346; without interest the full price
        // is the typed price to 4 decimals.
        if (!isNetPrice()) return;
        mRlZdt.setVisibility(View.GONE);
        mRlYjlx.setVisibility(View.VISIBLE);
        // 期间
        String qj = "";
        if (!TextUtils.isEmpty(mEtPrice.getText().toString())) {
            if (TextUtils.isEmpty(interestPerHundred) || TextUtils.equals(interestPerHundred, "--")) {
                qj = BaseFuction.getFormatString(mEtPrice.getText().toString(), "0.0000");
            } else {
                // The formatted value is written back to interestPerHundred, and a second call
                // returns the same 4 decimals.
                interestPerHundred = formatInterestPerHundred();
                qj = BaseFuction.getFormatString(Functions.add(mEtPrice.getText().toString(), interestPerHundred).toString(), "0.0000");
            }
        }
        mTvQj.setText(qj);
        // Field 6842, when present, is shown under the title '债券估值'; otherwise the accrued
        // interest is shown.
        if (!TextUtils.isEmpty(str6842_from_22028)) {
            mTvYjlxTitle.setText("债券估值");
            mTvYjlx.setText(str6842_from_22028);
        } else {
            mTvYjlxTitle.setText("应计利息");
            mTvYjlx.setText(interestPerHundred);
        }
    }

    // 可交易状态为T且为限价时显示上下限价，否则恢复跌涨停
    private void showUpperLowerPrice() {
        if ("T".equals(transactionStatus) && TextUtils.equals("限", btnTradeType.getText())) {
            mRlZdt.setVisibility(View.GONE);
            mRlUlp.setVisibility(View.VISIBLE);
        } else if (mRlUlp.getVisibility() == View.VISIBLE) {
            mRlZdt.setVisibility(View.VISIBLE);
            mRlUlp.setVisibility(View.GONE);
        }
    }

    public int getScreenWidth() {
        // Uses the default display width in pixels.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public BigDecimal add(String value, String other) {
        // 两数相加
        return new BigDecimal(value).add(new BigDecimal(other));
    }

    @Override
    public void approriatenessFailByError(String errorContent) {
        // Error prompt, then the code box is cleared except under flag 8678.
        if (errorContent != null) promptTrade(errorContent);
        if (DzhConstCustom.getFlag() != 8678) mTradeStockFuzzyQueryView.clearEtCode();
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessSuccess(String str1396) {
        // A passed check sends the order with the returned 1396 value as mark.
        sendEntrust(null, null, str1396, null);
        if (DzhConstCustom.getFlag() != 8678) mTradeStockFuzzyQueryView.clearEtCode();
    }

    @Override
    public void approriatenessShowRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().dismiss();
    }

    public void clearAllData() {
        // Clears the code box and returns to the default tab.
        mTradeStockFuzzyQueryView.clearEtCode();
        showDefaultTab();
    }

    // 0 持仓, 1 自选, 2 买卖, 3 分时
    private void showTab(int curTab) {
        // Applies colours and visibility for one tab. The buy/sell and chart containers exist only
        // in the large layout, so tabs 2 and 3 are only reachable there.
        this.curTab = curTab;
        if (curTab == 0) {
            tvCapital.setTextColor(colorSelected);
            vCapital.setBackgroundColor(colorSelected);
            tvSelf.setTextColor(colorUnSelected);
            vSelf.setBackground(null);
            if (isLarge && mTradeType != 1) {
                tvBuySell.setTextColor(colorUnSelected);
                vBuySell.setBackground(null);
                tvMinChart.setTextColor(colorUnSelected);
                vMinChart.setBackground(null);
                flBuySell.setVisibility(View.GONE);
                flMinChart.setVisibility(View.GONE);
            }
            mLlTable.setVisibility(View.VISIBLE);
            llSelfMain.setVisibility(View.GONE);
            if (mSelfStockGetter != null) {
                mSelfStockGetter.stop();
            }
        } else if (curTab == 1) {
            tvCapital.setTextColor(colorUnSelected);
            vCapital.setBackground(null);
            tvSelf.setTextColor(colorSelected);
            vSelf.setBackgroundColor(colorSelected);
            if (isLarge && mTradeType != 1) {
                tvBuySell.setTextColor(colorUnSelected);
                vBuySell.setBackground(null);
                tvMinChart.setTextColor(colorUnSelected);
                vMinChart.setBackground(null);
                flBuySell.setVisibility(View.GONE);
                flMinChart.setVisibility(View.GONE);
            }
            mLlTable.setVisibility(View.GONE);
            llSelfMain.setVisibility(View.VISIBLE);
            showSelf();
        } else if (curTab == 2) {
            tvSelf.setTextColor(colorUnSelected);
            vSelf.setBackground(null);
            tvCapital.setTextColor(colorUnSelected);
            vCapital.setBackground(null);
            tvMinChart.setTextColor(colorUnSelected);
            vMinChart.setBackground(null);
            flMinChart.setVisibility(View.GONE);
            mLlTable.setVisibility(View.GONE);
            llSelfMain.setVisibility(View.GONE);
            tvBuySell.setTextColor(colorSelected);
            vBuySell.setBackgroundColor(colorSelected);
            flBuySell.setVisibility(View.VISIBLE);
            showBuySell();
        } else if (curTab == 3) {
            tvSelf.setTextColor(colorUnSelected);
            vSelf.setBackground(null);
            tvCapital.setTextColor(colorUnSelected);
            vCapital.setBackground(null);
            tvBuySell.setTextColor(colorUnSelected);
            vBuySell.setBackground(null);
            mLlTable.setVisibility(View.GONE);
            llSelfMain.setVisibility(View.GONE);
            flBuySell.setVisibility(View.GONE);
            flMinChart.setVisibility(View.VISIBLE);
            tvMinChart.setTextColor(colorSelected);
            vMinChart.setBackgroundColor(colorSelected);
            showMinChart();
        }
    }

    @Override
    public void doRefresh() {
        // Holdings tab honours canRefresh, clears the table and requeries; the self tab restarts
        // the getter.
        if (curTab == 0) {
            if (!canRefresh) {
                return;
            }
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mData.removeAllElements();
            capitalAdapter.refreshData(mDataShow, mDataColor);
            sendHoldingStock(true, false);
        } else if (curTab == 1) {
            mSelfStockGetter.start();
        }
    }

    public String formatPrice(int priceZS, int priceDecimals) {
        // Formats a raw integer price with priceDecimals decimals. Examples: 12345 with 2 gives
        // '123.45'; 5 with 3 is padded to '0005' and gives '0.005'; 0 gives '--'. Math.abs drops
        // the sign. stockType 3 outside Shanghai new bonds and Shenzhen debt repo get 3 decimals.
        if (priceZS == 0) {
            return "--";
        } else {
            String temp = String.valueOf(Math.abs(priceZS));
            while (temp.length() <= priceDecimals) {
                temp = "0" + temp;
            }
            if (priceDecimals != 0) {
                temp = temp.substring(0, temp.length() - priceDecimals) + "." + temp.substring(temp.length() - priceDecimals, temp.length());
            }
            if ((stockType == 3 && !StockHelper.isSHNewBond(stockType, market) || StockHelper.isSZDebtRepoStock(stockType, market))
                    && TradeHelper.isSuooprtNewBondBusiness()) {
                temp = Functions.keepDataDec(temp, 3);
            }
            return temp;
        }
    }

    @Override
    public void handleAvailNumberQuantity(Bean22028 bean) {
        // 22028 reply: unit string, field 6001 and the Shanghai rate-bond fields, then the label.
        // For buys, 6001 '2' with 1123 '1' turns on the LOF details dialog in confirmEntrust.
        str6203 = Functions.nonNull(bean.getStr6203());
        str6001_from_22028 = Functions.nonNull(bean.getStr6001());

        if (DzhConstCustom.isSupportSHRateBondRebuild()) {
            str6842_from_22028 = Functions.nonNull(bean.getStr6842());
            str6843_from_22028 = Functions.nonNull(bean.getStr6843());
            updateQjView();
        }
        setAvailNumberQuantity();
        //展示份额确认说明。
        if (type == 0) {
            String regOrFundAuth = Functions.nonNull(bean.getStr6001());
            String bizFlag = Functions.nonNull(bean.getStr1123());
            showLOFDetails = "2".equals(regOrFundAuth) && "1".equals(bizFlag) ? true : false;
        }
    }

    @Override
    public void handleAvailNumberQuantityDataError(ErrorBean bean) {
        setAvailNumberQuantity();
    }

    @Override
    public void handleBuySellAvaCount(Bean12124 bean) {
        // Count reply for mTradeType 1 and three-trade. As in the other count handlers, ava_num is
        // never null here.
        sendAvailNumberQuantity();
        ava_num = String.valueOf(Util.getSafeInteger(bean.getStr1462()));
        if (ava_num != null) {
            if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
                mKeyboard.setThreeTradeBidComputingStrategy();
            } else if (mTradeType == 1) {
                mKeyboard.setNewBondComputingStrategy();
            } else {
                mKeyboard.setDefaultComputingStrategy();
            }
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
        }
        boolean isSell = type == 1;
        mKeyboard.setIsSell(isSell);
    }


    @Override
    public void handleEntrust(EntrustBean bean) {
        // Order reply. Field 1208 is a prompt that needs confirmation, and confirming resends the
        // prepared data with the function number minus 1; without it the order is reported with
        // contract number 1042.
        mCurrAction = -1;
        if (DzhConstCustom.getFlag() == 8677) {
            handEntrustSpecialZhongxinjiantou(bean);
            return;
        }
        String adv = bean.getStr1208();
        if (adv != null) {
            BaseDialog builder = new BaseDialog();
            builder.setTitle("提示信息");
            builder.setContent(adv);
            builder.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    String f = Functions.sub(bean.getDataHolder().getFunc(), "1").toString();
                    sendEntrust(bean.getExtraData(), f, null, null);
                }

            });
            builder.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                }
            });
            builder.setCancelable(false);
            builder.show(getActivity());
            return;
        }

        String sh = bean.getStr1042();

        BaseDialog builder = new BaseDialog();
        builder.setContent("委托请求提交成功。合同号为：" + sh);
        builder.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                clearAllData();
                mDataColor.removeAllElements();
                mDataShow.removeAllElements();
                mData.removeAllElements();
                capitalAdapter
                        .refreshData(mDataShow, mDataColor);
                sendHoldingStock(true, true);
            }
        });
        builder.setCancelable(false);
        builder.show(getActivity());
    }

    @Override
    public void handleEntrustError(ErrorBean bean) {
        mCurrAction = -1;
        // Type 3 errors show the server message; under flag 8678 the form is cleared and the code
        // set again so the stock reloads.
        if (bean.getErrorType() == 3) {
            if (DzhConstCustom.getFlag() == 8678) {
                clearDataWithoutCode();
                mTradeStockFuzzyQueryView.setStockCode(mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
            }
            TradeHelper.handleEntrust(bean.getDataHolder().getString("6274"), getActivity(), bean.getDataHolder());
        } else {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }

    }

    @Override
    public void handleHoldingNoData() {
        // Empty holdings: shows the placeholder and loads a handed-over code or refreshes the
        // current quote.
        if (mDataShow.size() == 0) {
            mImgNothing.setVisibility(View.VISIBLE);
            if (sCode != null && sCode.length() == 6) {
                mTradeStockFuzzyQueryView.setStockCode(sCode);
            } else {
                sendHqFromHq(true);
            }
        }
    }

    @Override
    public void handleHoldingStock(Bean11146_12130 bean) {

        // Builds one display row (fields) and one raw row (FIELDS) per holding, sorts both by
        // field 1065 descending and colours each row by the sign of its 1064 value.
        int rownum = bean.getDataHolder().getRowCount();
        int poss = 0;
        // Identity map from each display row to its raw row, so the display sort can use the raw
        // key.
        final Map<String[], String[]> showToData = new IdentityHashMap<String[], String[]>();
        mDataColor.removeAllElements();
        mDataShow.removeAllElements();
        mData.removeAllElements();
        for (int i = 0; i < rownum; i++) {
            String[] sa = new String[fields.length];
            String[] fa = new String[FIELDS.length];

            for (int j = 0; j < fields.length; j++) {
                // Field 1320 gets a '%' suffix; missing values become empty strings.
                if (fields[j].equals("1320")) {
                    sa[j] = bean.getDataHolder().getString(i, fields[j]) == null ? ""
                            : bean.getDataHolder().getString(i, fields[j]) + "%";
                } else {
                    sa[j] = bean.getDataHolder().getString(i, fields[j]) == null ? ""
                            : bean.getDataHolder().getString(i, fields[j]);
                }
            }
            for (int j = 0; j < FIELDS.length; j++) {
                fa[j] = bean.getDataHolder().getString(i, FIELDS[j]) == null ? "" : bean.getDataHolder().getString(i,
                        FIELDS[j]);
            }


            mData.add(fa);
            mDataShow.add(sa);
            showToData.put(sa, fa);
        }
        if (mDataShow.size() == 0) {
            mImgNothing.setVisibility(View.VISIBLE);
        } else {
            mImgNothing.setVisibility(View.INVISIBLE);
        }
        for (; poss < fields.length; poss++) {
            if ("1065".equals(fields[poss])) {
                break;
            }
        }
        // Index of "1065" in fields, which is 1 here. It falls back to 1 if the code is absent.
        // Display rows are sorted by the key of their matching mData row.
        poss = poss == fields.length ? 1 : poss;
        Collections.sort(mData, new Comparator<String[]>() {
            @Override
            public int compare(String[] pre, String[] back) {
                if (pre == null || pre.length < 2) {
                    return -1;
                }
                if (back == null || back.length < 2) {
                    return 1;
                }
                // Sorts descending by column 1 ("1065"). Empty or non-numeric values count as 0,
                // and equal values keep their order.
                return Double.compare(Util.getSafeDouble(back[1]), Util.getSafeDouble(pre[1]));
            }
        });
        final int sortPoss = poss;
        Collections.sort(mDataShow, new Comparator<String[]>() {
            @Override
            public int compare(String[] pre, String[] back) {
                if (pre == null || pre.length < 2) {
                    return -1;
                }
                if (back == null || back.length < 2) {
                    return 1;
                }
                return Double.compare(Util.getSafeDouble(showToData.get(back)[1]),
                        Util.getSafeDouble(showToData.get(pre)[1]));
            }
        });
        //设置涨跌色,后台只会传回判断涨跌的数据，而不会传绿色的颜色的意思，所以必须判断
        poss = 2;
        // Colour column: index of '1064', or 2 when absent. Zero is black, positive red, negative
        // the market-down colour; empty or '--' counts as zero.
        for (int i = 0; i < fields.length; i++) {
            if ("1064".equals(fields[i])) {
                poss = i;
                break;
            }
        }
        String vs = "0";
        for (int i = 0; i < mDataShow.size(); i++) {
            vs = mDataShow.get(i)[poss];
            if (TextUtils.isEmpty(vs) || vs.equals("--")) {
                vs = "0";
            }
            double vss = Util.getSafeDouble(vs);

            int color;
            if (vss == 0) {
                color = Color.BLACK;
            } else if (vss > 0) {
                color = Color.RED;
            } else {
                color = this.getResources().getColor(R.color.market_down_color);
            }

            mDataColor.add(new Integer(color));
        }
        capitalAdapter.refreshData(mDataShow, mDataColor);
        if (sCode != null && sCode.length() == 6) {
            //要用TradeFuzzyQueryStock引起onStockFuzzyQueryResult方法的回调，从而调用sendhqFromHq方法
            mTradeStockFuzzyQueryView.setStockCode(sCode);
        } else {
            sendHqFromHq(true);
        }
    }


    @Override
    public void handleHqFromWt(Bean11102 bean11102) {
        // Handles the 11102 quote: sets market and name, picks the shareholder account, fills
        // limit prices and the default price, then starts the quote refresh.
        this.bean11102 = bean11102;
        String code = bean11102.getStr1036();
        if (code.equals("")) {
            return;
        }
        final String name = bean11102.getStr1037();
        if (name != null) {
            if (TextUtils.isEmpty(mTradeStockFuzzyQueryView.getStockName())) {
                mTradeStockFuzzyQueryView.setStockName(name);
            }
        }
        market = bean11102.getStr1021();
        if (isThreeTrade()) {
            llZrfsCj.setVisibility(View.VISIBLE);
        } else {
            llZrfsCj.setVisibility(View.GONE);
        }
        // On the technology menu a non-technology code shows one tip and stops here.
        if (!isTechnology() && isFromTechnologyMenu) { //科创板委托界面，如果不是科创板股票，提示用户重输
            if (!isShowTecTip) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("提示信息");
                dialog.setContent("该界面仅支持委托科创板股票代码，请慎重！");
                dialog.setConfirm(getString(R.string.confirm), () -> clearAllAndResetTecTip());
                dialog.setCancelable(false);
                dialog.show(getActivity());
                isShowTecTip = true;
            }
            return;
        }

        // 选择股东账号
        account_type = bean11102.getStr1021();
        // Picks an account of the matching type, scanning from the last row. A row marked '1' in
        // column 2 wins at once; otherwise the last match scanned, the one with the lowest index,
        // stays. A handed-over sAccount then overrides.
        boolean isShownStock = false; //是否找到对应市场的股东账户
        {
            if (TradeHelper.STOCK_ACCOUNTS != null)
                for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                    if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {

                        String mark = TradeHelper.STOCK_ACCOUNTS[i][2];
                        if (mark != null && mark.equals("1")) {
                            account = TradeHelper.STOCK_ACCOUNTS[i][1];
                            isShownStock = true;
                            break;
                        }

                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        isShownStock = true;
                    }
                }
        }
        if (sAccount != null) {
            account = sAccount;
        }
        // Selects the dropdown entry whose text contains both the account and the type label.
        ArrayList<String> list = mSpAccount.getDataList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).contains(account) && list.get(i).contains(TradeHelper.getAccountType(account_type))) {
                mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                break;
            }
        }


        // A technology stock with no matching account falls back to type '3' accounts.
        if (!isShownStock && isTechnology()) {
            if (TradeHelper.STOCK_ACCOUNTS != null)
                for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                    if ("3".equals(TradeHelper.STOCK_ACCOUNTS[i][0])) {

                        String mark = TradeHelper.STOCK_ACCOUNTS[i][2];
                        if (mark != null && mark.equals("1")) {
                            account = TradeHelper.STOCK_ACCOUNTS[i][1];
                            isShownStock = true;
                            break;
                        }

                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        isShownStock = true;
                    }
                }
            if (sAccount != null) {
                account = sAccount;
            }
            ArrayList<String> umbrella_code = mSpAccount.getDataList();
            for (int i = 0; i < umbrella_code.size(); i++) {
                if (umbrella_code.get(i).contains(account) && umbrella_code.get(i).contains(TradeHelper.getAccountType("3"))) {
                    mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                    break;
                }
            }
        }
        // Flags 8704 and 8628 warn once until the dialog closes.
        if (!isShownStock
                && (8704 == DzhConstCustom.getFlag() || 8628 == DzhConstCustom.getFlag())
                && !isShowAccountTip) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.warn));
            String mess = "";
            if (8704 == DzhConstCustom.getFlag()) {
                mess = "未开立相应市场股东账户";
            } else if (8628 == DzhConstCustom.getFlag()) {
                mess = "您尚未开通该股东账户！";
            }
            dialog.setContent(mess);
            dialog.setConfirm(getString(R.string.confirm), () -> hideAccountTip());
            dialog.setCancelListener(() -> hideAccountTipAgain());
            dialog.show(getActivity());
            isShowAccountTip = true;
        }

        if (!isMarketOnlyMarketServer) {
            // Field 3801 is passed to trimPriceIfNeed with each price.
            String priceType = bean11102.getDataHolder().getValue("3801");
            String cur = TradeHelper.trimPriceIfNeed(bean11102.getStr1178(), priceType);
            String bidp = TradeHelper.trimPriceIfNeed(bean11102.getStr1181(), priceType);
            String ztp = TradeHelper.trimPriceIfNeed(bean11102.getStr1172(), priceType);
            String dtp = TradeHelper.trimPriceIfNeed(bean11102.getStr1173(), priceType);
            String buyp = TradeHelper.trimPriceIfNeed(bean11102.getStr1156(), priceType);
            String sellp = TradeHelper.trimPriceIfNeed(bean11102.getStr1167(), priceType);
            // Bond prices get 3 decimals; cur is also kept as price_zs_for_delegate for
            // updatePrice.
            if ((stockType == 3 && !StockHelper.isSHNewBond(stockType, market)) || StockHelper.isSZDebtRepoStock(stockType, market)) {
                if (TradeHelper.isSuooprtNewBondBusiness()) {
                    cur = Functions.keepDataDec(cur, 3);
                    price_zs_for_delegate = cur;
                    bidp = Functions.keepDataDec(bidp, 3);
                    ztp = Functions.keepDataDec(ztp, 3);
                    dtp = Functions.keepDataDec(dtp, 3);
                    buyp = Functions.keepDataDec(buyp, 3);
                    sellp = Functions.keepDataDec(sellp, 3);
                }
            }

            boolean isMarketMainboardTransformation = TradeHelper.isMarketMainboardTransformation();
            if (isMarketMainboardTransformation) {
                // With the switch on, these values show '--' instead of a limit price.
                if (("99999.99".equals(ztp)) || ("9999.999".equals(ztp)) || ("99999.990".equals(ztp)) || (TextUtils.isEmpty(ztp))) {
                    mTvZt.setText("--");
                } else {
                    mTvZt.setText(ztp);
                }
                if (("0.01".equals(dtp)) || ("0.001".equals(dtp)) || ("0.00".equals(dtp)) || ("0.000".equals(dtp)) || (TextUtils.isEmpty(dtp))) {
                    mTvDt.setText("--");
                } else {
                    mTvDt.setText(dtp);
                }
            } else {
                mTvZt.setText(ztp);
                mTvDt.setText(dtp);
            }

            // 有传入价格时，直接填入价格。
            if (sPrice != null) {
                if (mEtPrice.isEnabled()) {
                    if (mEtPrice.getText().toString().length() == 0) {
                        mEtPrice.setText(sPrice);
                    }
                }
                sPrice = null;
                isFirst = false;
            }

            // 价格项默认使用买卖字段，如果买卖无数据，使用现价。如果有价格就不用再填了。
            if (isFirst) {
                // Default price on first fill: a sell takes field 1156 (not for stockType 3), else
                // 1181, else 1178; a buy takes 1167 first. Bonds priced from 3360 are left to
                // updatePrice.
                if (!mEtPrice.isEnabled() || mEtPrice.getText().toString().length() <= 0 || mEtPrice.getText().toString().equals(".")) {
                    if (type == 1) {
                        if ((stockType != 3 && buyp != null && !buyp.equals("") && Functions.parseFloat(buyp) != 0)
                                || (bidp != null && !bidp.equals("") && Functions.parseFloat(bidp) != 0)) {
                            if (stockType != 3 && buyp != null && !buyp.equals("") && Functions.parseFloat(buyp) != 0) {
                                mEtPrice.setText(buyp);
                            } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                mEtPrice.setText(bidp != null ? bidp : "");
                            }
                        } else if (!isGetPriceZxFrom3360(stockType, market)) {
                            mEtPrice.setText(cur != null ? cur : "");
                        }
                    } else {
                        if ((stockType != 3 && sellp != null && !sellp.equals("") && Functions.parseFloat(sellp) != 0)
                                || (bidp != null && !bidp.equals("") && Functions.parseFloat(bidp) != 0)) {
                            if (stockType != 3 && sellp != null && !sellp.equals("") && Functions.parseFloat(sellp) != 0) {
                                mEtPrice.setText(sellp);
                            } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                mEtPrice.setText(bidp != null ? bidp : "");
                            }
                        } else if (!isGetPriceZxFrom3360(stockType, market)) {
                            mEtPrice.setText(cur != null ? cur : "");
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(mEtPrice.getText().toString())) {
                isFirst = false;
            }
        }

        // 刷新行情
        sendHqFromHq(false);

        // Starts the five-second refresh; the reply to the request just sent fills the rest.
        mPriceheartThread.hqCount = 0;
        mPriceheartThread.hqgo = true;
        // Re-applies market-mode settings for stocks that keep a protection price when market mode
        // is on with the price box hidden.
        if ((isShanghaiMainBoard()
                || isTechnology()
                || isThreeTrade())
                && "市".equals(btnTradeType.getText().toString())
                && rlPrice.getVisibility() == View.GONE) {
            setMarketPrice();
        }
    }

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// Parses replies by protocol: 2939 static data, 2940 quote, 3344 status, 3360 bond
		// details, 3329 convertible data; trade packs are routed by which request object they
		// answer.
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}

		if (response instanceof NioResponse) {
			NioResponse nioResponse = (NioResponse) response;
			NioResponse.ResponseData data = nioResponse.getData();
			if (data != null) {
				if (data.protocolType == 2939) {
					byte[] resultData = data.data;
					if (resultData == null || resultData.length <= 0) {
						if (minChartController != null) {
							minChartController.getMinChartDataEmpty();
						}
					} else {
						ParseResponse pr = new ParseResponse(resultData);
						// Reads the 2939 fields in order; skipped reads keep the position for
						// later fields, so the read order must match the packet.
						realcode = pr.readString();
						realname = pr.readString();
						stockType = pr.readByte();
						dw = pr.readByte();
						pr.readShort();

						price_zs = pr.readInt();
						int ztValue = pr.readInt(); //涨停
						int dtValue = pr.readInt(); //跌停
						if (TradeHelper.isMarketMainboardTransformation() && mIsSupportMarketPriceTrade) {
							// A Shenzhen stock with both raw limits at these values loses the
							// market toggle.
							if (TextUtils.equals("SZ", mMarketCode) && ztValue == 9999999 && dtValue == 1) {
								btnTradeType.setVisibility(View.GONE);
							}
						}

						pr.readInt();
						pr.readInt();
						pr.readByte();
						pr.readInt();

						// Masked to read the byte as unsigned.
						int gzbjSuport = pr.readByte() & 0xff;
						stockExpansion = String.valueOf(gzbjSuport);

						// Trailing fields are read in a try; a parse failure closes the parser and
						// skips the rest of this block, while the code after it still runs.
						try {
							pr.readShort();
							pr.readInt();
							pr.readString();
							pr.readShort();
							transferType = pr.readByte();
							// Sets the level text from gzbjSuport 1, 2, or 3 or a 'BJ' code, and
							// the transfer text from transferType as the inline notes map it.
							if (isThreeTrade() || realcode.startsWith("BJ") || (DzhConstCustom.isSupportBjsNewBondEntrust() && realcode.startsWith("JZ"))) {
								// 所属层次
								if (gzbjSuport == 1) {
									tvCj.setText("基础层");
								} else if (gzbjSuport == 2) {
									tvCj.setText("创新层");
								} else if (gzbjSuport == 3 || realcode.startsWith("BJ")) {
									if (DzhConstCustom.isSupportBJStockExchange()) {
										tvCj.setText("北交所");
										if (!TradeHelper.isResponseBjsTypeByService()) {
											mSpAccount.replaceDataListContent("股转A", "京A");
										}
									} else {
										tvCj.setText("精选层");
									}
								} else if (DzhConstCustom.isSupportBjsNewBondEntrust() && realcode.startsWith("JZ")
									&& DzhConstCustom.isSupportBJStockExchange()) {
									llZrfsCj.setVisibility(View.GONE);
									if (!TradeHelper.isResponseBjsTypeByService()) {
										mSpAccount.replaceDataListContent("股转A", "京A");
									}
								}

								// 转让方式
								if (transferType == 84) { //T 协议
									tvZrfs.setText("协议");
								} else if (transferType == 77) { //M 做市
									tvZrfs.setText("做市");
								} else if (transferType == 66) { //B
									tvZrfs.setText("集合竞价+连续竞价");
								} else if (transferType == 67) { //C
									tvZrfs.setText("集合竞价");
								} else if (transferType == 48) { //其他
									tvZrfs.setText("其他");
								}
								// The toggle is enabled only for three-trade bidding types.
								btnTradeType.setEnabled(StockHelper.isThreeTradeBid(transferType));
							}
							if (mTradeType == 1) {
								btnTradeType.setEnabled(false);
							}
							setZDtView(false);
							//品种扩充状态
							stockExtendedStatus = pr.readLong();

							// Bits 19 and 16 together hide market ordering for the stock; bit 20
							// shows the limit tag.
							if (DzhConstCustom.isSupportHqTechnology()
								|| DzhConstCustom.isSupportChuanYeBanStock20200616()) {
								if (((stockExtendedStatus >>> 19) & 0x01) == 0x01) {
									if (((stockExtendedStatus >>> 16) & 0x01) == 0x01) {
										if (mIsSupportMarketPriceTrade) {
											btnTradeType.setText("限");
											btnTradeType.setVisibility(View.GONE);
											mSpWtfs.setVisibility(View.GONE);
										}
									}
								}

								if (DzhConstCustom.isSupportChuanYeBanStock20200616()) {
									if (((stockExtendedStatus >> 20) & 0x01) > 0) {
										setZDtView(true);
									}
								}
							}
						} catch (Exception e) {
							pr.close();
						}

						if (TextUtils.isEmpty(mTradeStockFuzzyQueryView.getStockName()) ||
							isMarketOnlyMarketServer) {
							mTradeStockFuzzyQueryView.setStockName(realname);
						}

						// curStkVo collects the static data for the widgets and the limit
						// calculations.
						curStkVo = new StockVo(realname, realcode, 1, false);
						curStkVo.setCp(price_zs);
						curStkVo.setUnit(dw);
						curStkVo.setmDecimalLen(dw);
						curStkVo.setMarket(market);
						//储存涨停价和跌停价
						curStkVo.setZtTradeValue(ztValue);
						curStkVo.setDtTradeValue(dtValue);
						curStkVo.setType(stockType);
						if (minChartController != null) {
							minChartController.onGetMinChartData(curStkVo);
						}

						// The market-only server takes limit prices from here instead of the 11102
						// reply.
						if (isMarketOnlyMarketServer) {
							if (TradeHelper.isMarketMainboardTransformation()) {
								if ("99999.99".equals(formatPrice(ztValue, dw))
									|| "9999.999".equals(formatPrice(ztValue, dw))) {
									mTvZt.setText("--");
								} else {
									mTvZt.setText(formatPrice(ztValue, dw));
								}
								if ("0.01".equals(formatPrice(dtValue, dw))
									|| "0.001".equals(formatPrice(dtValue, dw))) {
									mTvDt.setText("--");
								} else {
									mTvDt.setText(formatPrice(dtValue, dw));
								}
							} else {
								mTvZt.setText(formatPrice(ztValue, dw));
								mTvDt.setText(formatPrice(dtValue, dw));
							}
						}
						//判断是否为国债特殊品种根据类型重置对应的小数位数
						isGetStaticData = true;
						// Chooses price step icons and decimals by stock kind now that dw is
						// known.
						if (DzhConstCustom.supportNationDebt() && isDebtRepoStock()) {
							if (TradeHelper.isSuooprtNewBondBusiness()) {
								resetPricePicByAppointDw(AppointDW.DW005, 3);
							} else {
								if (type == 0) {
									resetPricePicByDw();
								} else {
									if (market != null && market.equals("3")) {
										resetPricePicByAppointDw(AppointDW.DW005, 3);
									} else {
										resetPricePicByAppointDw(AppointDW.DW001, 2);
									}
								}
							}
						} else {
							if (stockType == 3 && TradeHelper.isSuooprtNewBondBusiness()) {
								if (StockHelper.isSHNewBond(stockType, market)) {
									resetPricePicByDw();
								} else {
									resetPricePicByAppointDw(AppointDW.DW001, 3);
								}
							} else {
								resetPricePicByDw();
							}
						}
						// Follow-up requests that need stockType, market and curStkVo from this
						// reply.
						send3360HqFromHq();
						send3329HqForConvBond();
						pr.close();
					}
				} else if (data.protocolType == 2940) {
					// 2940: latest price and five-level data. extendedFlag 1 adds three ints; then
					// a count and that many price/volume pairs.
					byte[] resultData = data.data;
					if (resultData != null && resultData.length > 0) {
						ParseResponse pr = new ParseResponse(resultData);
						int extendedFlag = pr.readByte();
						int latestPrice = pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();

						if (extendedFlag == 1) {
							pr.readInt();
							pr.readInt();
							pr.readInt();
						}
						pr.readShort();
						int sellNum = pr.readShort();
						int[] sellPrice = new int[sellNum * 2];
						for (int i = 0; i < sellNum; i++) {
							sellPrice[i * 2] = pr.readInt();
							sellPrice[i * 2 + 1] = pr.readInt();
						}
						// A reply for a stock cleared in the meantime is dropped.
						if (mCode == null) {
							return;
						}
						if (curStkVo != null) {
							curStkVo.set2940DealsData(sellPrice);
							buySellFiveWidget.setTechnology(StockHelper.isKeChuang(stockExtendedStatus));
							buySellFiveWidget.showData(curStkVo);
						}
						send3344HqFromHq();
						// price_zx feeds setUpperLowerPrice and the market protection price.
						price_zx = formatPrice(latestPrice, dw);
						setUpperLowerPrice();
						// Only the market-only server fills the price here; others just reformat
						// bond prices once and return.
						if (!isMarketOnlyMarketServer) {
							pr.close();
							if (((stockType == 3 && !StockHelper.isSHNewBond(stockType, this.market))
								|| StockHelper.isSZDebtRepoStock(stockType, this.market))
								&& TradeHelper.isSuooprtNewBondBusiness()) {
								if (forceChangeEtPriceOnce) {
									reSetPriceAfterStaticData();
								}
							}
							return;
						}
						if (sPrice != null) {
							if (mEtPrice.isEnabled()) {
								if (mEtPrice.getText().toString().length() == 0) {
									mEtPrice.setText(sPrice);
								}
							}

							sPrice = null;// 加个重置，否则老是显示第一次sPrice的值
							isFirst = false;
							pr.close();
							return;
						}
						// Same first-fill rule as handleHqFromWt, using the widget's first buy or
						// sell level, then the latest price, then the close.
						if (!isFirst) {// 非首次询价时不改变价格
							pr.close();
							return;
						}
						String realPrice = "--";

						if (mEtPrice.isEnabled()
							&& (mEtPrice.getText().toString().length() > 0)
							&& !(mEtPrice.getText().toString().equals("."))) {// 已手动输入价格
							isFirst = false;
							pr.close();
							return;
						}
						if (type == 1) {// 卖出
							if ((stockType != 3 && !buySellFiveWidget.getBuyPriceOne().equals("--"))
								|| !price_zx.equals("--")) {
								if (stockType != 3 && !buySellFiveWidget.getBuyPriceOne().equals("--")) {
									realPrice = buySellFiveWidget.getBuyPriceOne();
									if (realPrice.equals("--")) {
										realPrice = "";
									}
									mEtPrice.setText(realPrice);
								} else if (!isGetPriceZxFrom3360(stockType, market)) {
									realPrice = price_zx;
									if (realPrice.equals("--")) {
										realPrice = "";
									}
									mEtPrice.setText(realPrice);
								}
							} else if (!isGetPriceZxFrom3360(stockType, market)) {
								realPrice = formatPrice(price_zs,
									dw);
								if (realPrice.equals("--")) {
									realPrice = "";
								}
								mEtPrice.setText(realPrice);
							}
						} else {// 买入
							if ((stockType != 3 && !buySellFiveWidget.getSellPriceOne().equals("--"))
								|| !price_zx.equals("--")) {
								if (stockType != 3 && !buySellFiveWidget.getSellPriceOne().equals("--")) {
									realPrice = buySellFiveWidget.getSellPriceOne();
									if (realPrice.equals("--")) {
										realPrice = "";
									}
									mEtPrice.setText(realPrice);
									String result = "买入价格3" + realPrice;
								} else {
									if (!isGetPriceZxFrom3360(stockType, market)) {
										realPrice = price_zx;
										if (realPrice.equals("--")) {
											realPrice = "";
										}
										mEtPrice.setText(realPrice);
									}
									String result = "买入价格2" + price_zx;
								}
							} else if (!isGetPriceZxFrom3360(stockType, market)) {
								String closePrice = formatPrice(price_zs,
									dw);
								realPrice = closePrice;
								if (realPrice.equals("--")) {
									realPrice = "";
								}
								mEtPrice.setText(realPrice);
								String result = "买入价格1" + closePrice;
							}
						}
						if (!TextUtils.isEmpty(mEtPrice.getText().toString())) {// 添加如果价格不为空时，把标志位改为false，第二次进来就不会再走这里了
							isFirst = false;
						}

						pr.close();
					}
				} else if (data.protocolType == 3344) {
					// 3344: bit 1 carries a string that is skipped, bit 2 the status character.
					byte[] arr = data.data;
					if (arr != null && arr.length > 0) {
						try {
							ParseResponse parse = new ParseResponse(arr);
							int mask = parse.readInt();
							if ((mask & 1) != 0) {
								parse.readString();
							}
							if ((mask & 2) != 0) {
								transactionStatus = String.valueOf((char) parse
										.readByte());
							}
							showUpperLowerPrice();
						} catch (Exception e) {
						}
					}
				} else if (data.protocolType == 3360) {
					// 3360 details are looked up by their Chinese labels.
					Bond3360 bond = Bond3360.parse3360(nioResponse);
					if (bond != null) {
						valuationMode = bond.item.getDetail("计价方式");
						interestPerHundred = bond.item.getDetail("每百元应计利息");
						matchPrice = bond.item.getDetail("匹配最新价");
					}
					updateQjView();
					updatePrice();
				} else if (data.protocolType == 3329) {
					// Decodes into curStkVo, which the 2939 reply set before this request was
					// sent.
					NioResponse.ResponseData convertData = nioResponse.getData();
					if (convertData != null && convertData.data != null) {
						byte[] convertBytes = convertData.data;
						if (convertBytes.length == 0) {
							return;
						}
						ParseResponse convertParse = new ParseResponse(convertBytes);
						curStkVo.getApi3329Data().decode(convertParse);
						convertStockStartDate = curStkVo.getApi3329Data().getData("转股起始日");
					}
				}
			}
		}

		if (response instanceof TradeNioResponse) {
			// Trade replies are matched by request identity.
			TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, getContext())) {
				DataHolder dh = DataHolder.getFrom(tradePack.getData());
				if (request == request_22200) {
					Bean11146_12130 bean = new Bean11146_12130();
					bean.setDataHolder(dh);
					handleHoldingStock(bean);
				} else if (request == request_count) {
					handleCount(dh);
				} else if (request == tradeNioRequest) {
					if (dh.isOK()) {
						confirmEntrust();
					} else {
						promptTrade(dh.getMessage());
					}
				}
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		// A timed-out 22036 check gets its own prompt; a timed-out order warns to check the order
		// list.
		if (request == tradeNioRequest) {
			promptTrade(getResources().getString(R.string.zs_special_time_out_tip));
		}
		getLoadingDialog().dismiss();
		if (mCurrAction == 1) {
			prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
		}
		mCurrAction = -1;
	}

	@Override
	public void initCategory() {
		// Reads type, technology menu flag, trade type and type key from the arguments; without
		// arguments the defaults stay.
		Bundle arguments = getArguments();
		if (arguments != null) {
			type = arguments.getInt("type", 0);
			isFromTechnologyMenu = arguments.getBoolean("isFromTechnologyMenu", false);
			mTradeType = arguments.getInt("trade_type", 0);
			zsTypeKey = arguments.getString("typeKey");
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the open custom keyboard first; only with none open does it finish the
		// activity.
		if (mKeyboard != null && mKeyboard.isShow()) {
			mKeyboard.hideKeyboard();
		} else if (codeKeyboard != null && codeKeyboard.isShow()) {
			codeKeyboard.hideKeyboard();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// Rebuilds after a configuration change: refresh, initData (keeps the running thread), new
		// keyboards, then restores the available quantity for a loaded stock.
		super.onConfigurationChanged(configuration);
		doRefresh();
		initData();
		initKeyboard();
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
	public void onContentChange(CharSequence sequence) {
		if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(sequence.toString())) {
			SecurityPolicyManager.getInstance()
					.editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		// findViews must run first since every later step uses the views. initData runs before
		// initKeyboard, so its reset sees mKeyboard null and skips it.
		mRootView = inflater.inflate(R.layout.trade_entrust_layout, group, false);
		isLarge = TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace();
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
		// Setting the flag ends the thread loop after its current sleep; nulling the field makes
		// already posted ticks do nothing.
		super.onDestroy();
		if (threeTradeEntrustPresenter != null) {
			threeTradeEntrustPresenter.detachView();
		}
		// 停止价格刷新线程
		isStopPriceTask = true;
		mPriceheartThread = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (threeTradeEntrustPresenter != null) {
			threeTradeEntrustPresenter.onPause();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a pending appropriateness check when this fragment is the manager's listener.
        if (DzhConstCustom.isSupportNewAppropriateness()) {
            if (ApproriatenessManager.getInstance().judgetListenerRight(this)) {
                if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                    ApproriatenessManager.getInstance().continueApproriateness();
                }
            }
        }
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo info, boolean transmitValuesOnly) {
        // A picked stock: optionally resets old state, takes the code, the two-letter market
        // prefix and the type, requests the 11102 quote and drops cached appropriateness data.
        if (transmitValuesOnly) {
            clean();
        }
        mCode = Functions.getRealCode(info.getCode());
        if (info.getCode().length() > 2) {
            mMarketCode = info.getCode().substring(0, 2);
        }
        stockType = info.getType();
        sendHqFromWt();
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteDown(String stockCode) {
        // A typed full code: requests the quote unless on the market-only server.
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

    public void confirmEntrust() {
        // The security policy may block the order; with LOF details enabled the order goes through
        // the details dialog, which sets the mark and calls entrust('1').
        if (DzhConstCustom.isSupportSercrityPolicy()) {
            if (!SecurityPolicyManager.getInstance().judgeEntrustSecurity()) {
                return;
            }
        }
        if (DzhConstCustom.supportLOFFundDetails() && DzhConstCustom.supportGeneralEntrustLOFFundDetails() && showLOFDetails) {
            if (lofFundDetailsDialogUtil == null) {
                lofFundDetailsDialogUtil = new LOFFundDetailsDialogUtil(getActivity());
            }
            lofFundDetailsDialogUtil.showDetailsDialog(mTradeStockFuzzyQueryView.getStockName(), mCode, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    ApproriatenessManager.getInstance().setMark(mCode, mTradeStockFuzzyQueryView.getStockName(), "1", "1", TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0], TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
                    entrust("1");
                }
            });
        } else {
            entrust(null);
        }
    }

    public void send(String inputCode) {
        // Sends a 2939 request for the upper-cased code; realcode is cleared until the reply.
        realcode = null;
        WrapRequest reqData = new WrapRequest(2939);
        mInputCode = inputCode.toUpperCase();
        reqData.writeString(mInputCode);
        request = new NioRequest(reqData);
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
        getLoadingDialog().show();
    }


    public void sendAvailNumberQuantity() {
        // Requests the 22028 unit info for a six-character code once account and type are known.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode != null && mCode.length() == 6 && account != null && account_type != null) {
            presenter.sendAvailNumberQuantity(account_type, mCode);
        }
    }

    public void sendCount() {

        // Queries the available quantity. Market orders skip unless market-price counts are
        // supported. numgo is cleared so a pending heartbeat trigger does not repeat.
        if (!TradeHelper.hasLogined()) {
            return;
        }

        if (mIsSupportMarketPriceTrade && !DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
            return;
        }

        mPriceheartThread.numgo = false;
        if (mCode != null && mCode.length() == 6 && account != null) {
            // mTradeType 1 uses 22202 with 1026 = 1 for buy and 2 for sell.
            if (mTradeType == 1) {
                mPriceheartThread.numgo = false;
                DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(22202)).setInt("1026", type == 0 ? 1 : 2).setString("1021", account_type).setString("1019", account).setString("1036", mCode).setString("1041", mEtPrice.getText().toString());
                TradePack[] packets = {new TradePack(dataHolder.getData())};
                request_count = new TradeNioRequest(packets);
                registRequestListener(request_count);
                sendRequest(request_count, false);
            } else {
                if (type == 0) {
                    String priceId = null;
                    String price = mEtPrice.getText().toString();
                    // For supported market buys the price-type id comes from the dropdown position
                    // and the price is blanked, except where the box holds a protection price.
                    if (DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                        priceId = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mSpWtfs.getRealPosition()];
                        if (!priceId.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                            price = "";
                        }
                    }
                    // Three-trade uses '44' for buy and '45' for sell.
                    if (isThreeTrade()) {
                        getThreeTradeEntrustPresenter().sendAvaCount("44", TradeHelper.STOCK_ACCOUNTS[mSpAccount.getRealPosition()][0], account, mCode, price, priceId);
                    } else {
                        presenter.sendAvaBuyCount(TradeHelper.STOCK_ACCOUNTS[mSpAccount.getRealPosition()][0], account, Functions.nonNull(market), mCode, price, priceId);
                    }
                } else {
                    if (isThreeTrade()) {
                        getThreeTradeEntrustPresenter().sendAvaCount("45", TradeHelper.STOCK_ACCOUNTS[mSpAccount.getRealPosition()][0], account, mCode, mEtPrice.getText().toString(), null);
                    } else {
                        presenter.sendAvaSellCount(account, mCode);
                    }
                }
            }
        }
    }

    public void sendEntrust(Object preparedData, String requestId, String mark, String remark) {
        // Sends the order. Non-null preparedData resends data prepared by an earlier reply with
        // the given requestId; otherwise the form values are used. mCurrAction becomes 1 until a
        // reply, error or timeout.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (preparedData == null && (mCode == null || account == null)) {
            return;
        }
        mCurrAction = 1;
        // mTradeType 1 uses 22166 in both cases.
        if (mTradeType == 1) {
            if (preparedData != null) {
                presenter.sendEntrust(22166, null, null, null, null, null, null, null, null, null, remark, preparedData);
            } else {
                presenter.sendEntrust(22166, String.valueOf(type), TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), mEtPrice.getText().toString(), null, mark, remark, preparedData);
            }
            return;
        }
        if (preparedData != null) {
            presenter.sendEntrust(Functions.parseInt(requestId), null, null, null, null, null, null, null, null, null, remark, preparedData);
            return;
        }
        // Market orders: three-trade via 22080 with the price; others via 12014 with the
        // price-type id from the dropdown.
        if (mIsSupportMarketPriceTrade && isMarketOrder()) {
            String priceId = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mSpWtfs.getSelectedItemPosition()];
            if (isThreeTrade()) {
                getThreeTradeEntrustPresenter().sendEntrust(22080, String.valueOf(type), TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), mEtPrice.getText().toString(), priceId, mark);
            } else if (preparedData != null) {
                presenter.sendEntrust(12014, null, null, null, null, null, null, null, null, null, remark, preparedData);
            } else {
                // only Shanghai main board and technology board market orders carry the protection price
                presenter.sendEntrust(12014, String.valueOf(type), TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), !isShanghaiMainBoard() && !isTechnology() ? null : mEtPrice.getText().toString(), priceId, mark, remark, preparedData);
            }
        } else if (isThreeTrade()) {
            // Three-trade limit orders use 12526 with '81' for buy and '82' for sell.
            getThreeTradeEntrustPresenter().sendEntrust(12526, type == 0 ? "81" : "82", TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), mEtPrice.getText().toString(), null, mark);
        } else if (preparedData != null) {
            presenter.sendEntrust(11116, null, null, null, null, null, null, null, null, null, remark, preparedData);
        } else {
            presenter.sendEntrust(11116, String.valueOf(type), TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), mEtPrice.getText().toString(), null, mark, remark, preparedData);
        }
    }

    public void sendHqFromHq(boolean showDialog) {
        // Requests the quote with the market prefix; sends 2939 with 2940 until static data is in,
        // then 2940 only. Resets the refresh counter.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null) {
            return;
        }
        String codeWithMarketCode;
        if (TextUtils.isEmpty(mMarketCode)) {
            codeWithMarketCode = Functions.getCodeWithMarketCode(mCode, account_type);
        } else {
            codeWithMarketCode = mMarketCode + mCode;
        }
        WrapRequest[] requests;
        if (!isGetStaticData) {
            requests = new WrapRequest[2];
            requests[0] = new WrapRequest(2939);
            requests[0].writeString(codeWithMarketCode);
            requests[1] = new WrapRequest(2940);
            requests[1].writeString(codeWithMarketCode);
        } else {
            requests = new WrapRequest[]{new WrapRequest(2940)};
            requests[0].writeString(codeWithMarketCode);
        }
        NioRequest hqRequest = new NioRequest(requests);
        registRequestListener(hqRequest);
        sendRequest(hqRequest, showDialog);
        mPriceheartThread.hqCount = 0;
    }

    public void setMarketPrice() {
        // Market mode that keeps a protection price in the box. The price is computed when not
        // three-trade and the switch is on; any exception leaves the box empty.
        mSpWtfs.setVisibility(View.VISIBLE);
        mEtPrice.setEnabled(true);
        mEtPrice.setHint("保护限价");
        mEtPrice.setText("");
        if (!isThreeTrade() && TradeHelper.isMarketMainboardTransformation()) {
            try {
                // smallest price step for the current number of decimals
                String priceTick = "0.01";
                if (dw == 4) {
                    priceTick = "0.0001";
                } else if (dw == 3) {
                    priceTick = "0.001";
                }
                if (curStkVo != null) {
                    String protectionPriceLimit = TransactionPriceFormulaUtils.getProtectionPriceLimit(curStkVo, type, (stockExtendedStatus >>> 16 & 1L) == 1L, price_zx, priceTick, formatPrice(curStkVo.getZtTradeValue(), dw), formatPrice(curStkVo.getDtTradeValue(), dw));
                    mEtPrice.setText(protectionPriceLimit);
                }
            } catch (Exception e) {
            }
        }
        rlPrice.setVisibility(View.VISIBLE);
        mLlDt.setEnabled(true);
        mLlZt.setEnabled(true);
        buySellFiveWidget.setEnable(true);
        if (type == 1) {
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
        mEtPrice.setFocusable(true);
        mEtPrice.setFocusableInTouchMode(true);
        mEtPrice.requestFocus();
        if (codeKeyboard != null) {
            codeKeyboard.setEditText(mEtPrice);
        }
    }

    public void setMinChartController(TradeMinChartController minChartController) {
        this.minChartController = minChartController;
    }

    @Override
    public void show() {
        // Called when the screen shows again: reloads holdings and takes over any new handover
        // from the activity.
        if (mDataColor != null && mDataShow != null && mData != null) {
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mData.removeAllElements();
            capitalAdapter.refreshData(mDataShow, mDataColor);

            sendHoldingStock(true, true);

        }

        if (mTradeStockFuzzyQueryView != null && ((TradeCommonStock) getActivity()).scode != null) {
            sCode = ((TradeCommonStock) getActivity()).scode;
            sAccount = ((TradeCommonStock) getActivity()).saccount;
            sPrice = ((TradeCommonStock) getActivity()).sprice;
            amount = ((TradeCommonStock) getActivity()).amount;
            ((TradeCommonStock) getActivity()).scode = null;
            ((TradeCommonStock) getActivity()).saccount = null;
            ((TradeCommonStock) getActivity()).sprice = null;
            ((TradeCommonStock) getActivity()).amount = null;
        }

        if (amount != null) {
            mEtCount.setText(amount);
            amount = null;
        }

        if (codeKeyboard != null) {
            codeKeyboard.hideKeyboard();
        }
    }

    public void showToast1(int i) {
        Toast toast;
        // Centred toast for a message code: 0 incomplete, 1 code, 2 account, 3 loading, 4 count, 5
        // and 6 protection price, any other value submitting.
        if (i == 0) {
            toast = Toast.makeText(getActivity(),
                    "　　股票代码、价格、数量都必须填写。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 1) {
            toast = Toast.makeText(getActivity(),
                    "　　股票代码须为完整 6 位。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 2) {
            toast = Toast.makeText(getActivity(),
                    "　　没有匹配的股东账号，无法交易。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 3) {
            toast = Toast.makeText(getActivity(),
                    "　　正在获取数据中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 4) {
            toast = Toast.makeText(getActivity(),
                    "　　请输入委托数量", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 5) {
            toast = Toast.makeText(getActivity(),
                    "请先填写保护限价， 价格区间大于0小于1万",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 6) {
            toast = Toast.makeText(getActivity(),
                    "请先填写保护限价",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast = Toast.makeText(getActivity(),
                    "　　委托请求提交中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public BigDecimal sub(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2);
    }

    private BigDecimal calculateRmb(String price) {
        // Face value for a debt-repo count: '手' × 1000, else × 100, rounded to a whole number.
        // Example: 5 with '张' gives 500.
        BigDecimal num = new BigDecimal(price);
        if (str6203.equals("手")) {
            return num.multiply(new BigDecimal(1000)).setScale(0, BigDecimal.ROUND_HALF_UP);
        } else if (str6203.equals("张")) {
            return num.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
        } else {
            return num.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
        }
    }

	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Handles the step buttons, the limit-price shortcuts, the tabs and the entrust
			// button.
			switch (v.getId()) {
				// 委托
				case R.id.btn_entrust:
				case R.id.btn_entrust_large:
					if (getKeyboard(GeneralEntrust.this).isShow()) {
						getKeyboard(GeneralEntrust.this).hideKeyboard();
					}
					isConfirm();
					if (DzhConstCustom.isSupportSercrityPolicy()) {
						SecurityPolicyManager.getInstance().lastEditTextFocusDismissed();
					}
					break;
				case R.id.img_price_down:// 减
				case R.id.img_price_down_large:
					// Price down by one tick for the stock kind; below one tick the box becomes
					// '0'. Example: dw 2 and 10.00 gives 9.99, while 0.01 gives '0'.
					if (mCode == null || getTradeStockFuzzyQueryView(GeneralEntrust.this).getStockName().equals("")) {
						break;
					}
					if (getPriceEditText(GeneralEntrust.this).getText().toString() == null
							|| getPriceEditText(GeneralEntrust.this).getText().toString().equals("")) {
						break;
					}
					double price_low = BaseFuction.getTransStrToDouble(getPriceEditText(GeneralEntrust.this).getText().toString());
					double low_dw;

					if (DzhConstCustom.supportNationDebt()
							&& accessIsDebtRepoStock(GeneralEntrust.this)) {
						if (TradeHelper.isSuooprtNewBondBusiness()) {
							if (price_low > 0.0) {
								low_dw = 0.005;
								price_low = price_low - low_dw;
								float data = Functions.parseFloat(
										BaseFuction.getFormatString(price_low, "0.000"));
								if (data <= 0) {
									getPriceEditText(GeneralEntrust.this).setText("0");
								} else {
									getPriceEditText(GeneralEntrust.this).setText("" + data);
								}
							} else {
								getPriceEditText(GeneralEntrust.this).setText("0");
							}
						} else if (type == 1) {
							// Outside the new business, debt-repo sells step by 0.005 on market
							// '3' and 0.001 elsewhere.
							if (price_low > 0.0) {
								// The null check comes first because market may be null.
								// Market "3" steps by 0.005 here, every other market by 0.001.
								if (market != null && market.equals("3")) {
									low_dw = 0.005;
									price_low = price_low - low_dw;
									float data = Functions.parseFloat(
											BaseFuction.getFormatString(price_low, "0.000"));
									if (data <= 0) {
										getPriceEditText(GeneralEntrust.this).setText("0");
									} else {
										getPriceEditText(GeneralEntrust.this).setText("" + data);
									}
								} else {
									low_dw = 0.001;
									price_low = price_low - low_dw;
									float data = Functions.parseFloat(
											BaseFuction.getFormatString(price_low, "0.000"));
									if (data <= 0) {
										getPriceEditText(GeneralEntrust.this).setText("0");
									} else {
										getPriceEditText(GeneralEntrust.this).setText("" + data);
									}
								}
							} else {
								getPriceEditText(GeneralEntrust.this).setText("0");
							}
						} else if (price_low > 0.001 && dw == 3) {
							low_dw = 0.001;
							price_low = price_low - low_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_low, "0.000"));
						} else if (price_low > 0.01 && dw == 2) {
							low_dw = 0.01;
							price_low = price_low - low_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_low, "0.00"));
						} else {
							getPriceEditText(GeneralEntrust.this).setText("0");
						}
					} else if (accessStockType(GeneralEntrust.this) == 3 && !StockHelper.isSHNewBond(accessStockType(GeneralEntrust.this), market) && TradeHelper.isSuooprtNewBondBusiness()) {
						if (price_low > 0.0) {
							low_dw = 0.001;
							price_low = price_low - low_dw;

							float data = Functions.parseFloat(
									BaseFuction.getFormatString(price_low, "0.000"));
							if (data <= 0) {
								getPriceEditText(GeneralEntrust.this).setText(Functions.keepDataDec("0", 3));
							} else {
								getPriceEditText(GeneralEntrust.this).setText(Functions.keepDataDec("" + data, 3));
							}
						} else {
							getPriceEditText(GeneralEntrust.this).setText("0");
						}
					} else if (price_low > 0.001 && dw == 4) {
						low_dw = 0.0001;
						price_low = price_low - low_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_low, "0.0000"));
					} else if (price_low > 0.001 && dw == 3) {
						low_dw = 0.001;
						price_low = price_low - low_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_low, "0.000"));
					} else if (price_low > 0.01 && dw == 2) {
						low_dw = 0.01;
						price_low = price_low - low_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_low, "0.00"));
					} else {
						getPriceEditText(GeneralEntrust.this).setText("0");
					}
					break;
				case R.id.img_price_up:// 加
				case R.id.img_price_up_large:
					if (mCode == null || getTradeStockFuzzyQueryView(GeneralEntrust.this).getStockName().equals("")) {
						break;
					}

					// An empty box starts at one tick; for dw 4 the text written is '1.0E-4'.
					if (getPriceEditText(GeneralEntrust.this).getText().toString() == null
							|| getPriceEditText(GeneralEntrust.this).getText().toString().equals("")) {
						if (DzhConstCustom.supportNationDebt()
								&& accessIsDebtRepoStock(GeneralEntrust.this)) {
							if (TradeHelper.isSuooprtNewBondBusiness()) {
								getPriceEditText(GeneralEntrust.this).setText("0.005");
							} else if (type == 1) {
								if (market != null && market.equals("3")) {
									getPriceEditText(GeneralEntrust.this).setText("0.005");
								} else {
									getPriceEditText(GeneralEntrust.this).setText("0.001");
								}
							} else if (dw == 3) {
								getPriceEditText(GeneralEntrust.this).setText("0.001");
							} else {
								getPriceEditText(GeneralEntrust.this).setText("0.01");
							}
						} else if (accessStockType(GeneralEntrust.this) == 3 && !StockHelper.isSHNewBond(accessStockType(GeneralEntrust.this), market) && TradeHelper.isSuooprtNewBondBusiness()) {
							getPriceEditText(GeneralEntrust.this).setText("0.001");
						} else if (dw == 4) {
							getPriceEditText(GeneralEntrust.this).setText("1.0E-4");
						} else if (dw == 3) {
							getPriceEditText(GeneralEntrust.this).setText("0.001");
						} else {
							getPriceEditText(GeneralEntrust.this).setText("0.01");
						}
						break;
					}
					double price_h = BaseFuction.getTransStrToDouble(getPriceEditText(GeneralEntrust.this).getText()
							.toString());
					double h_dw;
					if (DzhConstCustom.supportNationDebt()
							&& accessIsDebtRepoStock(GeneralEntrust.this)) {
						if (TradeHelper.isSuooprtNewBondBusiness()) {
							h_dw = 0.005;
							price_h = price_h + h_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_h, "0.000"));
						} else if (type == 1) {
							if (market != null && market.equals("3")) {
								h_dw = 0.005;
								price_h = price_h + h_dw;
								getPriceEditText(GeneralEntrust.this).setText(
										BaseFuction.getFormatString(price_h, "0.000"));
							} else {
								h_dw = 0.001;
								price_h = price_h + h_dw;
								getPriceEditText(GeneralEntrust.this).setText(
										BaseFuction.getFormatString(price_h, "0.000"));
							}
						} else if (dw == 3) {
							h_dw = 0.001;
							price_h = price_h + h_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_h, "0.000"));
						} else {
							h_dw = 0.01;
							price_h = price_h + h_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_h, "0.00"));
						}
					} else if (accessStockType(GeneralEntrust.this) == 3 && !StockHelper.isSHNewBond(accessStockType(GeneralEntrust.this), market) && TradeHelper.isSuooprtNewBondBusiness()) {
						h_dw = 0.001;
						price_h = price_h + h_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								Functions.keepDataDec(BaseFuction.getFormatString(price_h, "0.000"), 3));
					} else if (dw == 4) {
						h_dw = 0.0001;
						price_h = price_h + h_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_h, "0.0000"));
					} else if (dw == 3) {
						h_dw = 0.001;
						price_h = price_h + h_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_h, "0.000"));
					} else {
						h_dw = 0.01;
						price_h = price_h + h_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_h, "0.00"));
					}
					break;

				case R.id.ll_zt:
				case R.id.ll_zt_large:
					// Tapping a limit or upper/lower price copies it into the price box unless it
					// is '--'.
					if (!mTvZt.getText().toString().equals("--")) {
						getPriceEditText(GeneralEntrust.this).setText(mTvZt.getText().toString());
					}
					break;
				case R.id.ll_dt:
				case R.id.ll_dt_large:
					if (!mTvDt.getText().toString().equals("--")) {
						getPriceEditText(GeneralEntrust.this).setText(mTvDt.getText().toString());
					}
					break;
				case R.id.ll_ulp_sx:
				case R.id.ll_ulp_sx_large:
					if (!mTvSx.getText().toString().equals("--")) {
						getPriceEditText(GeneralEntrust.this).setText(mTvSx.getText().toString());
					}
					break;
				case R.id.ll_ulp_xx:
				case R.id.ll_ulp_xx_large:
					if (!mTvXx.getText().toString().equals("--")) {
						getPriceEditText(GeneralEntrust.this).setText(mTvXx.getText().toString());
					}
					break;

				case R.id.trade_help:
				case R.id.trade_help_large:
					TradingPopupRules.showUpDownDescription(getActivity());
					break;

				case R.id.llCapitalTab:
					showTab(0);
					break;
				case R.id.llSelfTab:
					showTab(1);
					break;
				case R.id.iv_num_down:
				case R.id.iv_num_down_large:
					// Count down by getUnitCount; technology at 200 or less, and Beijing or
					// three-trade bidding at 100 or less, drop to '0'. Example: 500 with step 100
					// gives 400.
					if (mCode == null || getTradeStockFuzzyQueryView(GeneralEntrust.this).getStockName().equals("")
							|| accessEtCount(GeneralEntrust.this).getText().toString() == null || accessEtCount(GeneralEntrust.this).getText().toString().equals("")) {
						break;
					}
					int deault = getUnitCount();
					double l_wt = BaseFuction.getTransStrToDouble(accessEtCount(GeneralEntrust.this).getText()
							.toString());
					if (l_wt > deault) {
						if (isTechnology() && l_wt <= 200) {
							accessEtCount(GeneralEntrust.this).setText("0");
						} else if (isBJStock() && l_wt <= 100) {
							accessEtCount(GeneralEntrust.this).setText("0");
						} else if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType) && l_wt <= 100) {
							accessEtCount(GeneralEntrust.this).setText("0");
						} else {
							accessEtCount(GeneralEntrust.this).setText(BaseFuction.getFormatString(l_wt - deault, "0"));
						}

					} else {
						accessEtCount(GeneralEntrust.this).setText("0");
					}
					accessEtCount(GeneralEntrust.this).setSelection(accessEtCount(GeneralEntrust.this).getText().toString().length());
					break;
				case R.id.iv_num_up:
				case R.id.iv_num_up_large:
					// Count up: an empty box starts at the minimum lot; technology below 200 jumps
					// to 200, Beijing and three-trade bidding below 100 to 100; otherwise the step
					// is added.
					if (mCode == null || getTradeStockFuzzyQueryView(GeneralEntrust.this).getStockName().equals("")) {
						break;
					}
					double r_wt;
					int default_wt = getUnitCount();
					if (accessEtCount(GeneralEntrust.this).getText().toString() == null
							|| accessEtCount(GeneralEntrust.this).getText().toString().equals("")) {
						if (isTechnology()) {
							accessEtCount(GeneralEntrust.this).setText("200");
						} else if (isBJStock()) {
							accessEtCount(GeneralEntrust.this).setText("100");
						} else if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
							accessEtCount(GeneralEntrust.this).setText("100");
						} else {
							accessEtCount(GeneralEntrust.this).setText("" + default_wt);
						}

					} else {
						r_wt = BaseFuction.getTransStrToDouble(accessEtCount(GeneralEntrust.this).getText().toString());
						if (isTechnology() && r_wt < 200) {
							accessEtCount(GeneralEntrust.this).setText("200");
						} else if (isBJStock() && r_wt < 100) {
							accessEtCount(GeneralEntrust.this).setText("100");
						} else if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType) && r_wt < 100) {
							accessEtCount(GeneralEntrust.this).setText("100");
						} else {
							accessEtCount(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(r_wt + default_wt, "0"));
						}
					}

					accessEtCount(GeneralEntrust.this).setSelection(accessEtCount(GeneralEntrust.this).getText().toString().length());
					break;
				case R.id.llBuySellTab:
					showTab(2);
					break;
				case R.id.llMinChartTab:
					showTab(3);
					break;
				case R.id.btnClear:
					clearAllData();
					break;
				default:
					break;
			}
		}
	}
}
