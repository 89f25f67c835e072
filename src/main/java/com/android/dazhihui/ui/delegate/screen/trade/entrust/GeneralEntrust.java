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

public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter>
		implements
		ApproriatenessManager.ApproriatenessListener,
		TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
		TradeEntrustContract.View, ThreeTradeEntrustContract.View {

	private final static int ACTION_NONE = -1;
	private final static int ACTION_ENTRUST = 1;

	private boolean mIsSupportMarketPriceTrade = true;
	private int mCurrAction = ACTION_NONE;
	private NioRequest request;
	private TradeNioRequest request_count;

	private EditText mEtPrice, mEtCount;
	private Button btnClear, mBtnEntrust;
	private TextView mTvAvaNum, mTvToRmb;
	private ImageView mImgNothing;
	private MessageVerifyController mMessageVerifyController;
	private String mInputCode;
	private View mRootView;
	private String sPrice, interestPerHundred, sCode, sAccount, matchPrice;
	private String amount;
	private int type;
	private StockVo curStkVo;
	private int dw;//小数位数
	public String mCode;
	private String limitOrderPrice = null;
	private String zsTypeKey; // 指数类型Key
	private String account, realcode, realname;
	private String mMarketCode;
	private String stockExpansion;

	private String[] headers = { "名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本",
			"现价" };
	private String[] fields = { "1037", "1065", "1064", "1320", "1060", "1061",
			"1062", "1181" };
	private int index1065;
	private int price_zs;
	private RelativeLayout rlPrice;
	private BuySellFiveWidget buySellFiveWidget;
	private Button btnAll, btnHalf, btnThree, btnFour;
	private CapitalAdapter capitalAdapter;
	public TradeNioRequest tradeNioRequest;
	public String transactionStatus;
	private String market;
	private KeyboardQuantityUtil mKeyboard;
	private String ava_num;//可用
	private Bean11102 bean11102;
	private boolean isLarge;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;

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
	private String[] FIELDS = new String[] { "1036", "1065", "1019", "1021" };
	private LinearLayout llCode;
	private LinearLayout llTab;

	private String account_type;
	private boolean isFirst = true;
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

	private boolean forceChangeEtPriceOnce = true;
	private String convertStockStartDate = "--";

	private int mTradeType;
	private int stockType;
	private int priceDotNum = 3;
	private boolean isMarketOnlyMarketServer = false;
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
    private PriceheartThread mPriceheartThread;
	private TradeNioRequest request_22200;
	private final TradeNioRequest request_holding = null;
	private ImageView mImgPriceUp, mImgPriceDown;
	private boolean isStopPriceTask = true;
	private LinearLayout mLlUlpSX,mLlUlpXX;

	/**
	 * 定时刷新可用数量和行情的线程
	 */
	public class PriceheartThread extends Thread{
		public int numcount = 0;
		public boolean numgo = false;//定时刷新可用
		public int hqCount = 0;
		public boolean hqgo = false;//定时刷新行情
		@Override
		public void run() {
			Thread.currentThread().setName("PriceheartThread");
			// The loop polls every 500 ms until isStopPriceTask is true. Because the flag starts
			// as true, a thread started before it is cleared exits at once. An interrupt is caught
			// and swallowed, so it does not end the loop either.
			while (!isStopPriceTask) {
                // Each request fires only on the pass where its counter is exactly 1 or 10. Both
                // counters keep rising afterwards, so each send happens once per time its counter
                // is set back below that value. The quote refresh comes about 10 × 500 ms = 5 s
                // after hqCount is 0.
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
				numcount++;
				hqCount++;
			}
		}
	}

	public GeneralEntrust() {
	}
	
	private BigDecimal calculateRmb(String price, String count) {
		// This local dw shadows the field. The amount is kept to 2 decimals, except for Shanghai
		// new bonds when that business is supported, where the stock's own decimal count is used.
		int dw = 2 ;
		if (StockHelper.isSHNewBond(stockType, market)
				&& TradeHelper.isSuooprtNewBondBusiness()) {
			dw = this.dw;
		}

		// Both strings must be numeric; empty or non-numeric input makes the BigDecimal
		// constructor throw NumberFormatException.
		BigDecimal BDPrice = new BigDecimal(price);
		BigDecimal BDQuantity = new BigDecimal(count);
			// When the quantity unit is "手", the amount is scaled by 10. For example, price 100.5
			// and count 3 give 100.5 × 3 × 10 = 3015.00.
			if (str6203 != null && str6203.equals("手")) {
				return BDPrice.multiply(BDQuantity).multiply(new BigDecimal("10"))
						.setScale(dw, BigDecimal.ROUND_HALF_UP);
			} else {
				return BDPrice.multiply(BDQuantity).setScale(dw, BigDecimal.ROUND_HALF_UP);
			}
	}

	/**
	 * Sorts rows by the column at index1065 in descending order. The difference is cast to int, so
	 * values less than 1 apart compare as equal. For example, 1200.2 vs 1500.7 gives (int)300.5 =
	 * 300, which puts the 1500.7 row first.
	 */
	public Comparator<TableLayoutGroup.TableLayoutData> VECTOR_COMPARATOR2 = new Comparator<TableLayoutGroup.TableLayoutData>() {
		@Override
		public int compare(TableLayoutGroup.TableLayoutData dataO1, TableLayoutGroup.TableLayoutData dataO2) {
			String[] s1 = dataO1.rowData;
			String[] s2 = dataO2.rowData;
			if (s1 != null && s1.length >= index1065) {
				if (s2 != null && s2.length >= index1065) {
					// Double.valueOf throws on an empty or non-numeric cell.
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
	 * Rebuilds the account drop-down from TradeHelper.STOCK_ACCOUNTS as "type account" entries and
	 * selects the first one. If STOCK_ACCOUNTS is null, an empty list is set.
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
	 * Moves the name column (1037) to the front and drops the code column (1036). It does nothing
	 * unless both fields are present. headers and fields are treated as parallel arrays, so each
	 * removal uses the same index in both lists.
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
		// Removing the higher index first keeps the lower index pointing at the same column.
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
	 * Shows the limit-up/down panel again and hides the valuation panel, resetting the values that
	 * panel showed.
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
		if (mKeyboard != null) {
			mKeyboard.setAvailableNumber(0);
			mKeyboard.setDefaultComputingStrategy();
		}

		this.mCode = null;
		curStkVo = null;
		this.mMarketCode = null;

		this.limitOrderPrice = null;
		price_zx = null;
		// isFirst and forceChangeEtPriceOnce are set back to true so the next quote can fill the
		// price box again.
		isFirst = true;
		forceChangeEtPriceOnce = true;
		this.dw = 0;
		this.price_zs = 0;
		this.stockExtendedStatus = 0L;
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
		// The static holders in TradeHelper are cleared too, so stale bond data is not carried
		// into the next stock.
		TradeHelper.sShRateBondReasonable = "";
		TradeHelper.updateDataHolder6183();
		showLOFDetails = false;
		occupiedDays = "";
		mTvOccupiedDays.setVisibility(View.GONE);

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
		// When the Beijing exchange is supported but the account type does not come from the
		// server, the "京A" label in the rebuilt list is replaced with "股转A".
		if (DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
			this.mSpAccount.replaceDataListContent("京A", "股转A");
		}

		clearQjView();
		clearUpperLowerPrice();
	}

	/**
	 * Shows the limit-up/down panel and hides the upper/lower price panel, resetting both bounds
	 * to "--".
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
			// The market/limit toggle is made visible again only when market-price orders are
			// supported; otherwise its visibility is left unchanged.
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
}
