/*
 * Holds what the quote screens know about one security: identity, static 2939 data, dynamic quote
 * fields, minute, K-line and five-day chart arrays, and a holder for each protocol reply. Protocol
 * handlers write through setters and the views read through getters. Many holders (the Stock3xxxVo
 * objects, BondVo, LocalMinParamBundle and others) are created on their first get and handed this
 * stock. setStockStatic spreads one static record over type, decimals, previous close, limits and
 * status, while cleanMinData, cleanKlineData and cleanData reset chart state when the day, period
 * or stock changes. Only identity, decimals, two prices and extended status cross a Parcel, and
 * equality uses the code alone.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockChartDetailsUtil;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * 一只证券的行情数据：分时、K 线、五日、明细、各协议应答和静态数据。
 * <p>
 * 价格均为整数，小数位数见 {@link #getmDecimalLen()}；成交量、金额为服务器给出的原值。
 * 各协议的处理者通过 setter 写入，界面通过 getter 读取。代码带两位市场前缀（如 SH600000），
 * 市场类别由前缀推出：沪深京为 1，港美等境外市场为 0，期货为 6。
 */
public class StockVo implements Parcelable {

	/** 复权方式：0 不复权，1 后复权，2 前复权。所有股票共用。 */
	private static int exRights;

	private String name;
	private String code;
	/**
	 * -1 means not yet known; getMarketType treats a Hong Kong code whose type is 0 or less as
	 * market 0.
	 */
	private int type = -1;
	private boolean loanable;
	/**
	 * Exchange id given by the server; while it is null, getMarket falls back to the code prefix.
	 */
	private String market;

	public boolean isKStock;
	public boolean isCyb;
	public int[][] keChuangPanHouFiveRange;
	public char resumptionType;
	public BondConst.BondDeal bondDeal;
	/**
	 * Final holders shared for the life of the stock; cleanMinData zeroes the double-volume fields
	 * in place rather than replacing the object.
	 */
	public final ApiDoubleVol mApiDoubleVol = new ApiDoubleVol();
	public final ZhuBiDataVo mZhuBiDataVo = new ZhuBiDataVo();

	// 静态数据（2939）
	private int[] mData2939;
	/**
	 * Assumed to be two decimals until static data or a market row gives the real count.
	 */
	private int mDecimalLen = 2;
	/**
	 * Shares per lot, assumed 100 until static data arrives; the static getUnit turns zero or less
	 * into 1.
	 */
	private int unit = 100;
	private int mStockStatus;
	private int mRatioAH;
	private String mCodeAH;
	private short mTraderNumber;
	private int transferWay;
	private int tradeNumForNewThreeMarket;
	private long stockExtendedStatus;
	private int stockExtendRank;
	private char stockDealState;
	private short delayMinutes;
	private short securitiesDelayTime;
	private byte transactionStatus;
	private String riseLimit;
	private String downLimit;
	private int issuePrice;
	private StockStatic stockStatic;
	private QuoteItem quoteItem;

	// 动态数据（2940 等）
	private int cp;
	private int reallyCp;
	private int zxj;
	private int mOp;
	private int mUp;
	private int mDp;
	private int mJj;
	private int mJs;
	private int mLb;
	private int mMaxVol;
	private int mCc;
	private int mZc;
	private int mXsVol;
	private int mTotalAmount;
	private long mVol;
	private long mNpVol;
	private int mWpVol;
	private int wb;
	private int hs;
	private int sjl;
	private int syl;
	private int zt;
	private int dt;
	private int ztTradeValue;
	private int dtTradeValue;
	private int cCTag;
	private long totalMarketValue;
	private long circulationValue;
	private long flowStockNum;
	private long flowStockValue;
	private long totalStock;
	private String currentValue;
	/**
	 * Together with currentValue and zfValue: preformatted texts that the getters return in place
	 * of computed ones while they are non-null.
	 */
	private String zf;
	private String zfValue;
	/** The three texts above are a list row's (the row constructor's): they give way to the first quote price. */
	private boolean rowValues;
	private boolean profit;
	private boolean voteDifference;
	private boolean needExRight;
	private String[] data2997;
	private String[] stockChartDetailLabels;

	// 分时
	private int[][] minData;
	private int minLength;
	/**
	 * The minute slots of the day; until a minute reply gives them, the A-share day's 241 (240
	 * minutes and the previous close, parse2942's fallback), so a stock with no minutes yet counts
	 * as short of its day and its first dynamic request asks for the full set (ticks, breadth...).
	 */
	private int minTotalPoint = 241;
	private int minIndex;
	private int minOffset;
	private int[] minTime;
	private int minFirstOpen;
	private int minLatestClose;
	private long[] minTradeVolum;
	private int[] mAveragePrice;
	private int[] currentData;
	private int[][] minFiveRange;
	private int[][] minLevel2Range;
	private int[][] minBSVol;
	private int[] minDDX;
	private int[] minDealChaLiang;
	private int[] hsZdNum;
	private int[] preIOPVArray;
	private int[] tradeVolum;
	/**
	 * Replaced by a new list on cleanMinData, so a list a caller obtained earlier keeps its old
	 * deals.
	 */
	private List<int[]> minDealData = new ArrayList<int[]>();
	/**
	 * Gate for saveMinDealData; while false, pushed deals are dropped.
	 */
	private boolean storeMinDealData;
	private int minChartMaxShowPrice;
	private int minChartMinShowPrice;
	private int keChuangPoint;
	private int[] dealsData2940;
	private boolean dealsDataFrom2940;
	private long cjl2978;
	private long nP2978;
	private boolean register2978Push;
	private int pushTime;
	private DealTime dealTime;
	private int sanBanIndex;
	/**
	 * Price map for the new third board; replaceable as a whole through its setter.
	 */
	private Map<Integer, Integer> sanBanReferencesPriceMap = new HashMap<Integer, Integer>();
	private Vector<ContributeItem> maxContrs;
	private Vector<ContributeItem> minContrs;
	/**
	 * Replaceable through its setter, unlike the final index list below, which callers fill in
	 * place.
	 */
	private List<TableLayoutData> plate2955Data = new ArrayList<TableLayoutData>();
	private final List<TableLayoutData> hsIndex2955Data = new ArrayList<TableLayoutData>();
	private final List<StockAttributeItem> mStockAttribute = new ArrayList<StockAttributeItem>();

	// K 线
	private int[][] kData;
	private long[] kVolData;
	private long[] kAmountData;
	private int[][] prototypeKData;
	private long[] prototypeKVolData;
	private int kLineOffset;
	private int kIndexDay;
	private int kNowDay;
	/**
	 * Starts on the daily period; setkLinePeriod ignores null.
	 */
	private int kLinePeriod = KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue();
	private int[][] kDDX;
	private int[][] kDDY;
	private int[][] kDDZ;
	private int[][] kSupl;
	private int kDDXIndexDay;
	private int kDDYIndexDay;
	private int kDDZIndexDay;
	private int kSuplIndexDay;
	private int kChartMaxShowPrice;
	private int kChartMinShowPrice;
	private int[][] bs;
	private int[][] bsTag;
	private boolean continueRequest;
	private int[] exRightsId;
	private int[] exRightsTime;
	private int[] exRightsAdd;
	private int[] exRightsMulti;
	private final List<Api3010Item> minChart3010Data = new ArrayList<Api3010Item>();
	private final List<Api3010Item> kChart3010Data = new ArrayList<Api3010Item>();

	// 五日 (one slot a day; the screens read slots 0..4, empty ones are null)
	private FiveDayData[] fiveDayDatas = new FiveDayData[5];

	// 2987 行权
	private int api2987ExecRightDay;
	private int api2987ExecPrice;
	private int api2987ExecDelen;

	// 各协议的数据
	private Api2206 api2206 = new Api2206();
	private Api2917 api2917 = new Api2917();
	private Api2930 api2930 = new Api2930();
	private Api2931 api2931 = new Api2931();
	private Api2955_4416 api2955_4416 = new Api2955_4416();
	private Api2973 api2973 = new Api2973();
	/**
	 * Holds the 2976 single-stock list in the same shape as the 3205 lists below.
	 */
	private Api2977 mApi2976 = new Api2977();
	private final Api2977 mApi3205DataAll = new Api2977();
	private final Api2977 mApi3205DataSelfStock = new Api2977();
	private final Api2990 api2990 = new Api2990();
	private final Api2994 api2994 = new Api2994();
	private Stock3017Vo stock3017Vo;
	private ArrayList<Stock3214Vo> stock3214List = new ArrayList<Stock3214Vo>();
	private Stock3216Vo mStock3216Vo;
	private Stock3217Vo stock3217Vo;
	private Stock3301Vo stock3301Vo;
	private Stock3302Vo stock3302Vo;
	private Stock3303Vo stock3303Vo;
	private Stock3304Vo stock3304Vo;
	private Stock3305Vo stock3305Vo;
	private Stock3311Vo stock3311Vo;
	private Stock3312Vo stock3312Vo;
	private Stock3313Vo stock3313Vo;
	private Stock3304Vo stock3314Vo;
	private Stock3315Vo stock3315Vo;
	private Stock3320Vo stock3320Vo;
	private Stock3329Vo stock3329Vo;
	private Stock3331Vo stock3331Vo;
	private Stock3333Vo stock3333Vo;
	private Stock3344Vo stock3344Vo;
	private Stock3345Vo stock3345Vo;
	private Stock3371Vo stock3371Vo;
	private Stock3404Vo stock3404Vo;
	private Stock3435Vo stock3435Vo;
	private BuySellPriceVolume buySellPriceVolume;
	private LocalMinParamBundle localMinParam;
	private BondVo bondVo;
	private StockHistoryDealDetailVo stockMinDealDetail;

	public StockVo(String name, String code, int type, boolean loanable) {
		this.name = name;
		this.code = code;
		this.type = type;
		this.loanable = loanable;
	}

	/**
	 * A stock opened from a list row whose price, rise rate and change are already formatted.
	 */
	public StockVo(String name, String code, int type, boolean loanable, String currentValue, String zf, String zfValue) {
		// Marks the three texts as row values, so setZxj drops them at the first non-zero price.
		this(name, code, type, loanable);
		this.currentValue = currentValue;
		this.zf = zf;
		this.zfValue = zfValue;
		this.rowValues = true;
	}

	public StockVo(String name, String code, boolean loanable) {
		// Type -1 marks the type as unknown.
		this(name, code, -1, loanable);
	}

	/**
	 * A stock taken from a market list row: name, code, type and the margin flag.
	 */
	public StockVo(MarketStockVo vo) {
		this(vo.getStockName(), vo.getStockCode(), vo.getType(), vo.isLoanable());
		// Carries the row's decimals, previous close and latest price, so the header can show a
		// price before any quote reply.
		mDecimalLen = vo.getDecl();
		cp = vo.getZs();
		zxj = vo.getZxData();
	}

	/**
	 * Copies the identity and the static data of another stock; chart data is not copied.
	 */
	public StockVo(StockVo other) {
		// Copies identity, decimals, unit, prices and static status. The 2939 array reference is
		// shared, not duplicated, and chart data and protocol holders start fresh.
		this(other.name, other.code, other.type, other.loanable);
		market = other.market;
		mDecimalLen = other.mDecimalLen;
		unit = other.unit;
		cp = other.cp;
		reallyCp = other.reallyCp;
		zxj = other.zxj;
		mData2939 = other.mData2939;
		stockExtendedStatus = other.stockExtendedStatus;
		stockExtendRank = other.stockExtendRank;
		mStockStatus = other.mStockStatus;
		transferWay = other.transferWay;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: name, code, type, margin flag as int,
	 * decimals, previous close, latest price, extended status. A field added to one side must be
	 * added to the other at the same position.
	 */
	protected StockVo(Parcel in) {
		name = in.readString();
		code = in.readString();
		type = in.readInt();
		loanable = in.readInt() != 0;
		mDecimalLen = in.readInt();
		cp = in.readInt();
		zxj = in.readInt();
		stockExtendedStatus = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
		dest.writeInt(type);
		// The boolean crosses the Parcel as 1 or 0.
		dest.writeInt(loanable ? 1 : 0);
		dest.writeInt(mDecimalLen);
		dest.writeInt(cp);
		dest.writeInt(zxj);
		dest.writeLong(stockExtendedStatus);
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * Creator required by the Parcelable contract; newArray lets Android build typed arrays of
	 * stocks.
	 */
	public static final Creator<StockVo> CREATOR = new Creator<StockVo>() {
		@Override
		public StockVo createFromParcel(Parcel in) {
			return new StockVo(in);
		}

		@Override
		public StockVo[] newArray(int size) {
			return new StockVo[size];
		}
	};

	// ------------------------------------------------------------------ 身份

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean getLoanable() {
		return loanable;
	}

	public void setLoanable(boolean loanable) {
		this.loanable = loanable;
	}

	/**
	 * 市场类别，与 Functions.getMarket 相同：沪 0，深 1，港股 2（港股指数类型 0 及类型未知时仍为 0），板块（BI）4，
	 * 新三板（SO）11，北交所（BJ）19；期货（SF/DC/ZC/SC/IF）为 6，其余（美股、国际指数）为 0。
	 */
	public int getMarketType() {
		// -1 for a null code or one shorter than the two-letter prefix.
		if (code == null || code.length() < 2) {
			return -1;
		}
		// Upper-cased, so "sh600000" maps the same as "SH600000".
		String prefix = code.substring(0, 2).toUpperCase(Locale.US);
		switch (prefix) {
		case "SH":
			return 0;
		case "SZ":
			return 1;
		case "HK":
			// A Hong Kong stock with type 1 gives 2; type 0 (index) or -1 (unknown) gives 0.
			return type > 0 ? 2 : 0;
		case "SO":
			return 11;
		case "BJ":
			return 19;
		case "BI":
			return 4;
		case "SF":
		case "DC":
		case "ZC":
		case "SC":
		case "IF":
			return 6;
		default:
			return 0;
		}
	}

	/**
	 * 交易所标识，由服务器给出（{@link #setMarket(String)}），未给出时取代码前缀。
	 */
	public String getMarket() {
		if (market != null) {
			return market;
		}
		// "SZ000001" gives "SZ"; a code shorter than two characters gives "".
		return code != null && code.length() >= 2 ? code.substring(0, 2).toUpperCase(Locale.US) : "";
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public boolean isHS() {
		// True when Functions.getMarket gives 0, 1 or 19 for the code.
		return Functions.getMarket(code) == 0 || Functions.getMarket(code) == 1 || Functions.getMarket(code) == 19;
	}

	/** 新三板（代码前缀 SO）或北交所（BJ）。 */
	public boolean isNewMarket() {
		// Case-sensitive, unlike getMarketType, so a lower-case "so" prefix is not matched here.
		return code != null && (code.startsWith("SO") || code.startsWith("BJ"));
	}

	/** 自编指数：类型 0 且不是沪深指数代码段。 */
	public boolean isSelfIndex() {
		// Excludes any code beginning with SH000 or SZ399, and needs type 0 and an A-share market.
		return type == 0 && isHS() && code != null && !code.startsWith("SH000") && !code.startsWith("SZ399");
	}

	// ------------------------------------------------------------------ 静态数据

	public int[] getmData2939() {
		return mData2939;
	}

	public void setmData2939(int[] data) {
		this.mData2939 = data;
	}

	/**
	 * Takes the static reply (2939): name, type, decimal length, unit, previous close, limits
	 * and the status fields.
	 */
	public void setStockStatic(StockStatic stockStatic) {
		this.stockStatic = stockStatic;
		// Null stores null and leaves every other field as it was.
		if (stockStatic == null) {
			return;
		}
		// An empty name keeps the name the stock already had.
		if (!TextUtils.isEmpty(stockStatic.name)) {
			name = stockStatic.name;
		}
		int[] d = stockStatic.data2939;
		// With fewer than six entries, type, decimals, closes and limits are skipped. Entry 0 is
		// the type, 1 the decimals, 3 the previous close, and 4 and 5 the two limits; entry 2 is
		// not read here.
		if (d != null && d.length >= 6) {
			mData2939 = d;
			type = d[0];
			mDecimalLen = d[1];
			reallyCp = d[3];
			// Only a zero display close takes the static one, so a value already set by a row or a
			// quote stays.
			if (cp == 0) {
				cp = d[3];
			}
			// Formatted after mDecimalLen is updated, so the limits use the decimals from this
			// same record.
			riseLimit = StockChartUtility.formatPrice(d[4], mDecimalLen);
			downLimit = StockChartUtility.formatPrice(d[5], mDecimalLen);
		}
		// Taken even when the 2939 array is short or missing; loanable is true only when rong is
		// exactly 1.
		unit = stockStatic.unit;
		loanable = stockStatic.rong == 1;
		mStockStatus = stockStatic.stockStatus;
		stockExtendRank = stockStatic.rankType;
		stockExtendedStatus = stockStatic.stockExtendedStatus;
	}

	public StockStatic getStockStatic() {
		return stockStatic;
	}

	/**
	 * The static record being parsed; created empty when none has arrived yet.
	 */
	public StockStatic getStockStaticForParse() {
		// Created empty so a parser can fill it. It then also becomes what getStockStatic returns,
		// without setStockStatic's spreading into the other fields.
		if (stockStatic == null) {
			stockStatic = new StockStatic();
		}
		return stockStatic;
	}

	public int getmDecimalLen() {
		return mDecimalLen;
	}

	public void setmDecimalLen(int len) {
		this.mDecimalLen = len;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	/** 每手股数，stockVo 为 null 时为 1。 */
	public static int getUnit(StockVo stockVo) {
		// Null or a unit of 0 or less gives 1, so callers that divide by it never divide by zero.
		return stockVo == null || stockVo.unit <= 0 ? 1 : stockVo.unit;
	}

	public int getmStockStatus() {
		return mStockStatus;
	}

	public void setmStockStatus(int status) {
		this.mStockStatus = status;
	}

	public int getmRatioAH() {
		return mRatioAH;
	}

	public void setmRatioAH(int ratio) {
		this.mRatioAH = ratio;
	}

	public String getmCodeAH() {
		return mCodeAH;
	}

	public void setmCodeAH(String codeAH) {
		this.mCodeAH = codeAH;
	}

	public void setmTraderNumber(short number) {
		this.mTraderNumber = number;
	}

	public int getTransferWay() {
		return transferWay;
	}

	public void setTransferWay(int way) {
		this.transferWay = way;
	}

	public void setTransferWay(char way) {
		// Stores the character's code, which getmTransferType casts back to the same char.
		this.transferWay = way;
	}

	/** 转让方式字符（如 'C' 竞价、'M' 做市）。 */
	public char getmTransferType() {
		return (char) transferWay;
	}

	public int getTradeNumForNewThreeMarket() {
		return tradeNumForNewThreeMarket;
	}

	public void setTradeNumForNewThreeMarket(int num) {
		this.tradeNumForNewThreeMarket = num;
	}

	public long getStockExtendedStatus() {
		return stockExtendedStatus;
	}

	public void setStockExtendedStatus(long status) {
		this.stockExtendedStatus = status;
	}

	public int getStockExtendRank() {
		return stockExtendRank;
	}

	public void setStockExtendRank(int rank) {
		this.stockExtendRank = rank;
	}

	public char getStockDealState() {
		return stockDealState;
	}

	public void setStockDealState(char state) {
		this.stockDealState = state;
	}

	/** 临时停牌：交易状态为 'S'。 */
	public boolean isTemporarySuspension() {
		// True when either the deal state or the transaction status byte is 'S'.
		return stockDealState == 'S' || transactionStatus == 'S';
	}

	public void setDelayMinutes(short minutes) {
		this.delayMinutes = minutes;
	}

	public void setSecuritiesDelayTime(short time) {
		this.securitiesDelayTime = time;
	}

	public void setTransactionStatus(byte status) {
		this.transactionStatus = status;
	}

	/** 交易状态字符，未知时为空串。 */
	public String getTransactionStatus() {
		// A zero byte gives ""; any other byte is shown as its character.
		return transactionStatus == 0 ? "" : String.valueOf((char) transactionStatus);
	}

	public String getRiseLimit() {
		return riseLimit;
	}

	public void setRiseLimit(String riseLimit) {
		this.riseLimit = riseLimit;
	}

	public String getDownLimit() {
		return downLimit;
	}

	public void setDownLimit(String downLimit) {
		this.downLimit = downLimit;
	}

	public int getIssuePrice() {
		return issuePrice;
	}

	public void setIssuePrice(int price) {
		this.issuePrice = price;
	}

	public QuoteItem getQuoteItem() {
		return quoteItem;
	}

	public void setQuoteItem(QuoteItem item) {
		this.quoteItem = item;
	}

	public String[] getStockChartDetailLabels() {
		return stockChartDetailLabels;
	}

	public void setStockChartDetailLabels(String[] labels) {
		this.stockChartDetailLabels = labels;
	}

	public List<StockAttributeItem> getmStockAttribute() {
		return mStockAttribute;
	}

	// ------------------------------------------------------------------ 动态数据

	public int getCp() {
		return cp;
	}

	public void setCp(int cp) {
		this.cp = cp;
	}

	public int getReallyCp() {
		return reallyCp;
	}

	public void setReallyCp(int cp) {
		this.reallyCp = cp;
	}

	public int getZxj() {
		return zxj;
	}

	public void setZxj(int zxj) {
		this.zxj = zxj;
		// The first non-zero latest price discards the list row's texts, so the getters compute
		// from live values from then on; a zero price keeps them.
		if (rowValues && zxj != 0) {
			currentValue = zf = zfValue = null;
			rowValues = false;
		}
	}

	public int getmOp() {
		return mOp;
	}

	public void setmOp(int op) {
		this.mOp = op;
	}

	public int getmUp() {
		return mUp;
	}

	public void setmUp(int up) {
		this.mUp = up;
	}

	public int getmDp() {
		return mDp;
	}

	public void setmDp(int dp) {
		this.mDp = dp;
	}

	public int getmJj() {
		return mJj;
	}

	public void setmJj(int jj) {
		this.mJj = jj;
	}

	public int getmJs() {
		return mJs;
	}

	public void setmJs(int js) {
		this.mJs = js;
	}

	public int getmLb() {
		return mLb;
	}

	public void setmLb(int lb) {
		this.mLb = lb;
	}

	public int getmMaxVol() {
		return mMaxVol;
	}

	public void setmMaxVol(int maxVol) {
		this.mMaxVol = maxVol;
	}

	public int getmCc() {
		return mCc;
	}

	public void setmCc(int cc) {
		this.mCc = cc;
	}

	public int getmZc() {
		return mZc;
	}

	public void setmZc(int zc) {
		this.mZc = zc;
	}

	public int getmXsVol() {
		return mXsVol;
	}

	public void setmXsVol(int xsVol) {
		this.mXsVol = xsVol;
	}

	/** 科创板、创业板按股显示的现手。 */
	public int getKeChuangXsVol() {
		// Reads the same field as getmXsVol and getLastVol; no per-share conversion is made here.
		return mXsVol;
	}

	/** 最近一笔成交量（现手）。 */
	public int getLastVol() {
		return mXsVol;
	}

	public int getmTotalAmount() {
		return mTotalAmount;
	}

	public void setmTotalAmount(int amount) {
		this.mTotalAmount = amount;
	}

	public long getmVol() {
		return mVol;
	}

	public void setmVol(long vol) {
		this.mVol = vol;
	}

	public long getmNpVol() {
		return mNpVol;
	}

	public void setmNpVol(long npVol) {
		this.mNpVol = npVol;
	}

	public void setmWpVol(int wpVol) {
		this.mWpVol = wpVol;
	}

	public int getmWb() {
		return wb;
	}

	public void setWb(int wb) {
		this.wb = wb;
	}

	public int getmHs() {
		return hs;
	}

	public void setHs(int hs) {
		this.hs = hs;
	}

	public int getmSjl() {
		return sjl;
	}

	public void setSjl(int sjl) {
		this.sjl = sjl;
	}

	public int getmSyl() {
		return syl;
	}

	public void setSyl(int syl) {
		this.syl = syl;
	}

	public int getmZt() {
		return zt;
	}

	public void setZt(int zt) {
		this.zt = zt;
	}

	public int getmDt() {
		return dt;
	}

	public void setDt(int dt) {
		this.dt = dt;
	}

	public int getZtTradeValue() {
		return ztTradeValue;
	}

	public void setZtTradeValue(int value) {
		this.ztTradeValue = value;
	}

	public int getDtTradeValue() {
		return dtTradeValue;
	}

	public void setDtTradeValue(int value) {
		this.dtTradeValue = value;
	}

	public int getCCTag() {
		return cCTag;
	}

	public void setCCTag(int tag) {
		this.cCTag = tag;
	}

	public void setTotalMarketValue(long value) {
		this.totalMarketValue = value;
	}

	/** 总市值的显示文字（万、亿；值以万元计），无数据时为 "--"。 */
	public String getTotalMarketValue() {
		// The stored value is in units of 10,000 yuan and is multiplied back before formatting:
		// 123456 becomes 1,234,560,000.
		return totalMarketValue == 0 ? "--" : Functions.formatNumStringBase(totalMarketValue * 10000);
	}

	public long getTotalMarketValue02() {
		return totalMarketValue;
	}

	/** The total market value of 2940's tail (10,000 yuan), the one the getters read. */
	public void setPlateTotalMarketValue(long value) {
		// Writes the same field as setTotalMarketValue.
		this.totalMarketValue = value;
	}

	public void setCirculationValue(long value) {
		this.circulationValue = value;
	}

	/** 流通市值的显示文字（万、亿；值以万元计），无数据时为 "--"。 */
	public String getCirculationValue() {
		return circulationValue == 0 ? "--" : Functions.formatNumStringBase(circulationValue * 10000);
	}

	public long getCirculationValue02() {
		return circulationValue;
	}

	public void setFlowStockNum(long num) {
		this.flowStockNum = num;
	}

	public void setFlowStockNum(int num) {
		this.flowStockNum = num;
	}

	public long getmFlowStockNum() {
		return flowStockNum;
	}

	public void setFlowStockValue(long value) {
		this.flowStockValue = value;
	}

	public void setFlowStockValue(int value) {
		this.flowStockValue = value;
	}

	public void setTotalStock(long num) {
		this.totalStock = num;
	}

	public void setTotalStock(int num) {
		this.totalStock = num;
	}

	public long getmTotalStock() {
		return totalStock;
	}

	/** 最新价的显示文字：已设置时取设置值，否则按最新价和小数位格式化。 */
	public String getCurrentValue() {
		if (currentValue != null) {
			return currentValue;
		}
		// Formats the latest price with the stock's decimals; zero prints "--".
		return zxj == 0 ? "--" : StockChartUtility.formatPrice(zxj, mDecimalLen);
	}

	public void setCurrentValue(String value) {
		this.currentValue = value;
		// An explicit text ends row mode, so a later setZxj no longer clears zf and zfValue.
		rowValues = false;
	}

	/** 涨跌幅文字（如 "1.23%"）：已设置时取设置值，否则由最新价和昨收算出。 */
	public String getZf() {
		if (zf != null) {
			return zf;
		}
		// No rate without both a latest price and a previous close.
		if (zxj == 0 || cp == 0) {
			return "--";
		}
		return Drawer.formatRate(zxj, cp);
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	/** 涨跌额文字：已设置时取设置值，否则为最新价减昨收。 */
	/** 涨跌值文字，不带正号（价格视图自己加上）：行情库给出的 "+0.24" 取 "0.24"。 */
	public String getZfValue() {
		if (zfValue != null) {
			// Only a leading plus sign is removed: "+0.24" gives "0.24" and "-0.24" stays as it
			// is.
			return zfValue.startsWith("+") ? zfValue.substring(1) : zfValue;
		}
		if (zxj == 0 || cp == 0) {
			return "--";
		}
		// Signed difference in the stock's decimals; a fall keeps its minus sign.
		return StockChartUtility.formatPrice(zxj - cp, mDecimalLen);
	}

	public void setZfValue(String zfValue) {
		this.zfValue = zfValue;
	}

	/** 带符号的涨幅文字（如 "+1.23%"、"-0.45%"），符号取自涨跌值（列表带来的或行情的，与价格视图显示的同源），无涨跌值时取自最新价与昨收；无数据时为 "-"。 */
	public String getZfSymbol() {
		String rate = getZf();
		if (rate == null || rate.equals("--") || rate.equals("-")) {
			return "-";
		}
		// Both signs are stripped so the sign is rebuilt once below and never doubled.
		rate = rate.replace("+", "").replace("-", "");
		float change = Functions.parseFloat(getZfValue());
		// The sign follows the change value, e.g. rate "1.23%" with change "0.24" gives "+1.23%".
		// With a change of 0 it falls back to the latest price against the close, and a bare
		// "1.23" gains a percent sign.
		return (change > 0 || change == 0 && zxj > cp ? "+" : change < 0 || change == 0 && zxj < cp ? "-" : "") + rate + (rate.endsWith("%") ? "" : "%");
	}

	/** 静态市盈率文字。 */
	public String getJtsyl() {
		float v = api2990.jtsyl;
		// Zero and NaN both mean no value; otherwise the ratio gets two decimals in US format.
		if (v == 0 || Float.isNaN(v)) {
			return "--";
		}
		return String.format(Locale.US, "%.2f", v);
	}

	/** 滚动市盈率文字。 */
	public String getTtmsyl() {
		// The TTM ratio is an integer with two implied decimals.
		return api2990.ttmsyl == 0 ? "--" : StockChartUtility.formatPrice(api2990.ttmsyl, 2);
	}

	public boolean isProfit() {
		return profit;
	}

	public void setProfit(boolean profit) {
		this.profit = profit;
	}

	public boolean isVoteDifference() {
		return voteDifference;
	}

	public void setVoteDifference(boolean voteDifference) {
		this.voteDifference = voteDifference;
	}

	public boolean needExRight() {
		return needExRight;
	}

	public void setNeedExRight(boolean need) {
		this.needExRight = need;
	}

	public String[] get2997Data() {
		return data2997;
	}

	public void set2997Data(String[] data) {
		this.data2997 = data;
	}

	public void setApi2987ExecRightDay(int day) {
		this.api2987ExecRightDay = day;
	}

	public void setApi2987ExecPrice(int price) {
		this.api2987ExecPrice = price;
	}

	public void setApi2987ExecDelen(int delen) {
		this.api2987ExecDelen = delen;
	}

	// ------------------------------------------------------------------ 盘口明细

	/**
	 * Rebuilds the empty detail arrays; called when the stock type changes.
	 */
	public void resetDetailData(int type) {
		this.type = type;
	}

	/**
	 * 盘口明细：今开、最高、最低、均价、成交量、成交额、换手、量比、内盘、外盘、涨停、跌停、昨收、流通股、总股本
	 * (成交量, 成交额, 换手 and the shares as the chart's top details give them, 内盘 and 外盘 in the units of
	 * their 总手, 外盘 the volume less 内盘); with labels set by {@link #setStockChartDetailLabels} each label's value
	 * as the chart's details give it ({@link StockChartDetailsUtil#fillValueAndColor}).
	 */
	public String[] getDetailData() {
		// In label mode each label's value comes from the chart details helper; the colour array
		// filled alongside is discarded.
		if (stockChartDetailLabels != null) {
			String[] values = new String[stockChartDetailLabels.length];
			StockChartDetailsUtil.fillValueAndColor(this, stockChartDetailLabels, values, new int[values.length]);
			return values;
		}
		// Fifteen entries in a fixed order that getDetailDataColor mirrors position by position.
		int d = mDecimalLen;
		// The outer-disc volume is the total less the inner disc: 10,000 total and 4,000 inner
		// show 6,000 before unit formatting.
		return new String[]{
				price(mOp, d), price(mUp, d), price(mDp, d), price(mJj, d),
				mVol == 0 ? "--" : StockChartDetailsUtil.getTopValue(this, "总手"),
				mTotalAmount == 0 ? "--" : StockChartDetailsUtil.getTopValue(this, "金额"),
				StockChartDetailsUtil.getTopValue(this, "换手"),
				mLb == 0 ? "--" : StockChartUtility.formatPrice(mLb, 2),
				mNpVol == 0 ? "--" : Functions.formatVol(StockChartUtility.formatVolumn(mNpVol)),
				mVol == 0 ? "--" : Functions.formatVol(StockChartUtility.formatVolumn(mVol - mNpVol)),
				riseLimit == null ? "--" : riseLimit,
				downLimit == null ? "--" : downLimit,
				price(cp, d),
				StockChartDetailsUtil.getTopValue(this, "流通股"),
				StockChartDetailsUtil.getTopValue(this, "总股本")};
	}

	/** 与 {@link #getDetailData()} 对应的颜色。 */
	public int[] getDetailDataColor() {
		if (stockChartDetailLabels != null) {
			int[] colors = new int[stockChartDetailLabels.length];
			// The value array filled alongside is discarded; only the colours are returned.
			StockChartDetailsUtil.fillValueAndColor(this, stockChartDetailLabels, new String[colors.length], colors);
			return colors;
		}
		// Fixed colours for the non-price entries: the inner disc and lower limit use the fall
		// colour, the outer disc and upper limit the rise colour, the rest neutral.
		int up = Drawer.getColor(1, 0);
		int down = Drawer.getColor(0, 1);
		int even = Drawer.getColor(0, 0);
		// The four price entries are coloured against the previous close, like the prices they sit
		// beside.
		return new int[]{
				Drawer.getColor(mOp, cp), Drawer.getColor(mUp, cp), Drawer.getColor(mDp, cp), Drawer.getColor(mJj, cp),
				even, even, even, even, down, up, up, down, even, even, even};
	}

	/** 港股的盘口明细，与沪深相同的排列。 */
	public String[] getHkDetailData() {
		return getDetailData();
	}

	/** 新三板的盘口明细，与沪深相同的排列。 */
	public String[] getXinSanBanDetailData() {
		return getDetailData();
	}

	/**
	 * Zero prices print "--" rather than a formatted zero.
	 */
	private static String price(int value, int decimal) {
		return value == 0 ? "--" : StockChartUtility.formatPrice(value, decimal);
	}

	// ------------------------------------------------------------------ 分时

	public int[][] getMinData() {
		return minData;
	}

	public void setMinData(int[][] minData) {
		this.minData = minData;
		// Only a bundle already created is told; this never creates one.
		if (localMinParam != null) {
			localMinParam.onMinDataChange();
		}
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int len) {
		this.minLength = len;
	}

	public int getMinTotalPoint() {
		return minTotalPoint;
	}

	/** The minute slots of the day; the per-minute DDX, deal difference, buy/sell volume and up/down count rows get that many. */
	public void setMinTotalPoint(int point) {
		// The four per-minute rows are reallocated only when the count changes; setting the same
		// count keeps existing arrays and their data.
		if (minDDX == null || minDDX.length != point) {
			minDDX = new int[point];
			minDealChaLiang = new int[point];
			// Two columns per minute slot, one for buy and one for sell volume.
			minBSVol = new int[point][2];
			hsZdNum = new int[point];
		}
		this.minTotalPoint = point;
	}

	public int getMinIndex() {
		return minIndex;
	}

	public void setMinIndex(int index) {
		this.minIndex = index;
	}

	public int getMinOffset() {
		return minOffset;
	}

	public void setMinOffset(int offset) {
		this.minOffset = offset;
	}

	public int[] getMinTime() {
		return minTime;
	}

	public void setMinTime(int[] time) {
		this.minTime = time;
	}

	public int getMinFirstOpen() {
		return minFirstOpen;
	}

	public void setMinFirstOpen(int open) {
		this.minFirstOpen = open;
	}

	public int getMinLatestColse() {
		return minLatestClose;
	}

	public void setLatestColse(int close) {
		this.minLatestClose = close;
	}

	public long[] getMinTradeVolum() {
		return minTradeVolum;
	}

	public void setMinTradeVolum(long[] volum) {
		this.minTradeVolum = volum;
	}

	public int[] getmAveragePrice() {
		return mAveragePrice;
	}

	public void setmAveragePrice(int[] prices) {
		this.mAveragePrice = prices;
	}

	public int[] getCurrentData() {
		return currentData;
	}

	public void setCurrentData(int[] data) {
		this.currentData = data;
	}

	public int[][] getMinFiveRange() {
		return minFiveRange;
	}

	public void setMinFiveRange(int[][] range) {
		this.minFiveRange = range;
	}

	public int[][] getMinLevel2Range() {
		return minLevel2Range;
	}

	public void setMinLevel2Range(int[][] range) {
		this.minLevel2Range = range;
	}

	public int[][] getMinBSVol() {
		return minBSVol;
	}

	public void setMinBSVol(int[][] vol) {
		this.minBSVol = vol;
	}

	public int[] getMinDDX() {
		return minDDX;
	}

	public void setMinDDX(int[] ddx) {
		this.minDDX = ddx;
	}

	public int[] getMinDealChaLiang() {
		return minDealChaLiang;
	}

	public void setMinDealChaLiang(int[] data) {
		this.minDealChaLiang = data;
	}

	public int[] getHsZdNum() {
		return hsZdNum;
	}

	public void setHsZdNum(int[] num) {
		this.hsZdNum = num;
	}

	public int[] getPreIOPVArray() {
		return preIOPVArray;
	}

	public void setPreIOPVArray(int[] array) {
		this.preIOPVArray = array;
	}

	public int[] getTradeVolum() {
		return tradeVolum;
	}

	public void setTradeVolum(int[] volum) {
		this.tradeVolum = volum;
	}

	public List<int[]> getMinDealData() {
		return minDealData;
	}

	@SuppressWarnings("unchecked")
	public void setMinDealData(List deals) {
		// Null becomes a new empty list; the raw list is assumed to hold int[] deals.
		this.minDealData = deals == null ? new ArrayList<int[]>() : (List<int[]>) deals;
	}

	/** 期权的逐笔成交，与分时成交同一份数据。 */
	public List<int[]> getOptionMinDealData() {
		// Returns the same list object as getMinDealData.
		return minDealData;
	}

	/**
	 * Appends one pushed deal when deals are being stored.
	 */
	public void saveMinDealData(int[] deal) {
		// A null deal or a disabled store is ignored silently.
		if (storeMinDealData && deal != null) {
			minDealData.add(deal);
		}
	}

	public void setStoreMinDealData(boolean store) {
		this.storeMinDealData = store;
	}

	public void setStockDrawMaxMin(int max, int min) {
		this.minChartMaxShowPrice = max;
		this.minChartMinShowPrice = min;
	}

	public int getMinChartMaxShowPrice() {
		return minChartMaxShowPrice;
	}

	public int getMinChartMinShowPrice() {
		return minChartMinShowPrice;
	}

	/**
	 * Recomputes the extra minute points of after-hours fixed-price trading (科创板、创业板盘后)
	 * from the 3302 reply.
	 */
	public void setKeChuangPoint() {
		// Reads the field, not the lazy getter, so the count is 0 until the 3302 holder has been
		// created.
		keChuangPoint = stock3302Vo == null ? 0 : stock3302Vo.getTotal();
	}

	public int getKeChuangPoint() {
		return keChuangPoint;
	}

	public int[] get2940DealsData() {
		return dealsData2940;
	}

	public void set2940DealsData(int[] deals) {
		this.dealsData2940 = deals;
		// The one-argument form treats any non-null array as 2940-ordered.
		this.dealsDataFrom2940 = deals != null;
	}

	/**
	 * Keeps the levels with the request they came from: 2940 gives 卖五..卖一 then 买一..买五, the
	 * 2978 push 卖一..卖五 then 买一..买五.
	 */
	public void set2940DealsData(int[] deals, int from) {
		this.dealsData2940 = deals;
		// Any other source, such as the 2978 push, marks the levels as not 2940-ordered.
		this.dealsDataFrom2940 = deals != null && from == 2940;
	}

	public boolean isDealsDataFrom2940() {
		return dealsDataFrom2940;
	}

	public long getCjl2978() {
		return cjl2978;
	}

	public void setCjl2978(long cjl) {
		this.cjl2978 = cjl;
	}

	public void setCjl2978(int cjl) {
		this.cjl2978 = cjl;
	}

	public long getNP2978() {
		return nP2978;
	}

	public void setNP2978(long np) {
		this.nP2978 = np;
	}

	public boolean getRegister2978Push() {
		return register2978Push;
	}

	public void setRegister2978Push(boolean register) {
		this.register2978Push = register;
	}

	public int getPushTime() {
		return pushTime;
	}

	public void savePushTime(int time) {
		this.pushTime = time;
	}

	/**
	 * Keeps one pushed pre-market auction record (time, price, matched and unmatched volume,
	 * index) in the 3320 data.
	 */
	public void saveBeforeTradeData(long[] data) {
		// Creates the 3320 holder on demand if no reply has made it yet.
		getStock3320Vo().addPushData(data);
	}

	public DealTime getDealTime() {
		return dealTime;
	}

	public void setDealTime(DealTime dealTime) {
		this.dealTime = dealTime;
	}

	public int getSanBanIndex() {
		return sanBanIndex;
	}

	public void setSanBanIndex(int index) {
		this.sanBanIndex = index;
	}

	public Map<Integer, Integer> getSanBanReferencesPriceMap() {
		return sanBanReferencesPriceMap;
	}

	public void setSanBanReferencesPriceMap(Map<Integer, Integer> map) {
		this.sanBanReferencesPriceMap = map;
	}

	public Vector<ContributeItem> getMaxContrs() {
		return maxContrs;
	}

	public void setMaxContrs(Vector<ContributeItem> contrs) {
		this.maxContrs = contrs;
	}

	public Vector<ContributeItem> getMinContrs() {
		return minContrs;
	}

	public void setMinContrs(Vector<ContributeItem> contrs) {
		this.minContrs = contrs;
	}

	public List<TableLayoutData> getPlate2955Data() {
		return plate2955Data;
	}

	public void setPlate2955Data(List<TableLayoutData> data) {
		this.plate2955Data = data;
	}

	public List<TableLayoutData> getHsIndex2955Data() {
		return hsIndex2955Data;
	}

	/**
	 * Clears all minute data (on a new trading day or a stock switch).
	 */
	public void cleanMinData() {
		// The slot count, minute times, first open and latest close are not touched here.
		minData = null;
		minLength = 0;
		minIndex = 0;
		minOffset = 0;
		minTradeVolum = null;
		mAveragePrice = null;
		currentData = null;
		minDDX = null;
		minBSVol = null;
		minDealChaLiang = null;
		// A new list rather than clear(), so a list handed out before keeps its contents.
		minDealData = new ArrayList<int[]>();
		tradeVolum = null;
		hsZdNum = null;
		preIOPVArray = null;
		// The 3010 list is final, so it is emptied in place.
		minChart3010Data.clear();
		mApiDoubleVol.dayHight = 0;
		mApiDoubleVol.firstTpPosition = 0;
		mApiDoubleVol.secondTpPosition = 0;
		// Tells an existing bundle after the arrays are gone, so it sees the empty state.
		if (localMinParam != null) {
			localMinParam.onMinDataChange();
		}
	}

	// ------------------------------------------------------------------ K 线

	public int[][] getKData() {
		return kData;
	}

	public void setKData(int[][] data) {
		this.kData = data;
	}

	public long[] getKVolData() {
		return kVolData;
	}

	public void setKVolData(long[] data) {
		this.kVolData = data;
	}

	public long[] getKAmountData() {
		return kAmountData;
	}

	public void setKAmountData(long[] data) {
		this.kAmountData = data;
	}

	public int[][] getPrototypeKData() {
		return prototypeKData;
	}

	public void setPrototypeKData(int[][] data) {
		this.prototypeKData = data;
	}

	public long[] getPrototypeKVolData() {
		return prototypeKVolData;
	}

	public void setPrototypeKVolData(long[] data) {
		this.prototypeKVolData = data;
	}

	public int getKLineOffset() {
		return kLineOffset;
	}

	public void setKLineOffset(int offset) {
		this.kLineOffset = offset;
	}

	public int getKIndexDay() {
		return kIndexDay;
	}

	public void setKIndexDay(int day) {
		this.kIndexDay = day;
	}

	public int getKNowDay() {
		return kNowDay;
	}

	public void setKNowDay(int day) {
		this.kNowDay = day;
	}

	/** 当前 K 线周期的取值（1 分钟为 1 … 日线为 7）。 */
	public int getkLinePeriod() {
		return kLinePeriod;
	}

	public void setkLinePeriod(KChartMiddleLayout.KLinePeriod period) {
		// A null period leaves the current one.
		if (period != null) {
			this.kLinePeriod = period.getValue();
		}
	}

	public void setPeriod(KChartMiddleLayout.KLinePeriod period) {
		setkLinePeriod(period);
	}

	public int[][] getKDDX() {
		return kDDX;
	}

	public void setKDDX(int[][] data) {
		this.kDDX = data;
	}

	public int getKDDXIndexDay() {
		return kDDXIndexDay;
	}

	public void setKDDXIndexDay(int day) {
		this.kDDXIndexDay = day;
	}

	public int[][] getKDDY() {
		return kDDY;
	}

	public void setKDDY(int[][] data) {
		this.kDDY = data;
	}

	public int getKDDYIndexDay() {
		return kDDYIndexDay;
	}

	public void setKDDYIndexDay(int day) {
		this.kDDYIndexDay = day;
	}

	public int[][] getKDDZ() {
		return kDDZ;
	}

	public void setKDDZ(int[][] data) {
		this.kDDZ = data;
	}

	public int getKDDZIndexDay() {
		return kDDZIndexDay;
	}

	public void setKDDZIndexDay(int day) {
		this.kDDZIndexDay = day;
	}

	public int[][] getKSupl() {
		return kSupl;
	}

	public void setKSupl(int[][] data) {
		this.kSupl = data;
	}

	public int getKSuplIndexDay() {
		return kSuplIndexDay;
	}

	public void setKSuplIndexDay(int day) {
		this.kSuplIndexDay = day;
	}

	public void setKChartStockDrawMaxMin(int max, int min) {
		this.kChartMaxShowPrice = max;
		this.kChartMinShowPrice = min;
	}

	public int getKChartMaxShowPrice() {
		return kChartMaxShowPrice;
	}

	public int getKChartMinShowPrice() {
		return kChartMinShowPrice;
	}

	public int[][] getBs() {
		return bs;
	}

	public void setBs(int[][] bs) {
		this.bs = bs;
	}

	public int[][] getBsTag() {
		return bsTag;
	}

	public void setBsTag(int[][] tag) {
		this.bsTag = tag;
	}

	public boolean getCountinueRequest() {
		return continueRequest;
	}

	public void setContinueRequest(boolean request) {
		this.continueRequest = request;
	}

	/**
	 * Static, so one adjustment mode is shared by every stock.
	 */
	public static int getExRights() {
		return exRights;
	}

	public static void setExRights(int rights) {
		exRights = rights;
	}

	public int[] getExRightsId() {
		return exRightsId;
	}

	public void setExRightsId(int[] ids) {
		this.exRightsId = ids;
	}

	public int[] getExRightsTime() {
		return exRightsTime;
	}

	public void setExRightsTime(int[] time) {
		this.exRightsTime = time;
	}

	public void setExRightsAdd(int[] add) {
		this.exRightsAdd = add;
	}

	public void setExRightsMulti(int[] multi) {
		this.exRightsMulti = multi;
	}

	/**
	 * Clears the cached K-line data so that it is requested again (period, ex-right or indicator
	 * change).
	 */
	public void cleanKlineData(int changeEvent) {
		// Period, ex-right arrays and the static adjustment mode survive; only loaded bars and
		// indicators go.
		kData = null;
		kVolData = null;
		kAmountData = null;
		prototypeKData = null;
		prototypeKVolData = null;
		kLineOffset = 0;
		kIndexDay = 0;
		kNowDay = 0;
		kDDX = null;
		kDDY = null;
		kDDZ = null;
		kSupl = null;
		kDDXIndexDay = 0;
		kDDYIndexDay = 0;
		kDDZIndexDay = 0;
		kSuplIndexDay = 0;
		bs = null;
		bsTag = null;
		// Emptied in place, since the list is final.
		kChart3010Data.clear();
	}

	public void refreshMinChart3010Data(List<Api3010Item> items) {
		// Cleared first, so null leaves the list empty; the items are copied, so later changes to
		// the passed list do not show here.
		minChart3010Data.clear();
		if (items != null) {
			minChart3010Data.addAll(items);
		}
	}

	public void refreshKChart3010Data(List<Api3010Item> items) {
		kChart3010Data.clear();
		if (items != null) {
			kChart3010Data.addAll(items);
		}
	}

	/** 分时筹码：时间为 time 的一项，没有时为 null。 */
	public Api3010Item getMinChart3010Item(int time) {
		return find3010(minChart3010Data, time);
	}

	/** K 线筹码：日期为 date 的一项，没有时为 null。 */
	public Api3010Item getKChart3010Item(int date) {
		return find3010(kChart3010Data, date);
	}

	private static Api3010Item find3010(List<Api3010Item> list, int time) {
		// Linear scan returning the first item whose time equals the argument, or null.
		for (Api3010Item item : list) {
			if (item.time == time) {
				return item;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ 五日

	/** Whether the five-day minute data has been received. */
	public boolean getHasFiveDayData() {
		// True only once slot 0, the earliest day, is filled.
		return fiveDayDatas != null && fiveDayDatas.length > 0 && fiveDayDatas[0] != null;
	}

	public FiveDayData[] getFiveDayDatas() {
		return fiveDayDatas;
	}

	public void clearFiveDayDatas() {
		// A fresh array of five null slots; arrays handed out before keep their old days.
		fiveDayDatas = new FiveDayData[5];
	}

	/** 五日图的基准价：最早一天的昨收，没有五日数据时为昨收。 */
	public int getFiveCp() {
		// The earliest day's close, if it is non-zero, anchors the five-day chart; otherwise the
		// display close is used.
		if (fiveDayDatas.length > 0 && fiveDayDatas[0] != null && fiveDayDatas[0].closePrice != 0) {
			return fiveDayDatas[0].closePrice;
		}
		return cp;
	}

	/**
	 * Drops every piece of chart data (the stock is being left or switched).
	 */
	public void cleanData() {
		// Minute data first, then K-line, five-day, order-book levels and level ranges; identity
		// and quote fields stay.
		cleanMinData();
		cleanKlineData(0);
		clearFiveDayDatas();
		dealsData2940 = null;
		dealsDataFrom2940 = false;
		minFiveRange = null;
		minLevel2Range = null;
	}

	// ------------------------------------------------------------------ 各协议数据

	public Api2206 getApi2206Data() {
		return api2206;
	}

	public Api2917 getApi2917Data() {
		return api2917;
	}

	public Api2930 getApi2930() {
		return api2930;
	}

	public void setApi2930(Api2930 api) {
		this.api2930 = api;
	}

	public Api2931 getApi2931() {
		return api2931;
	}

	public void setApi2931(Api2931 api) {
		this.api2931 = api;
	}

	public Api2955_4416 getApi2955_4416Data() {
		return api2955_4416;
	}

	public Api2973 getApi2973() {
		return api2973;
	}

	public void setApi2973(Api2973 api) {
		this.api2973 = api;
	}

	public Api2977 getmApi2976() {
		return mApi2976;
	}

	public void setmApi2976(Api2977 api) {
		this.mApi2976 = api;
	}

	public Api2977 getmApi3205DataAll() {
		return mApi3205DataAll;
	}

	public Api2977 getmApi3205DataSelfStock() {
		return mApi3205DataSelfStock;
	}

	public Api2990 getApi2990Data() {
		return api2990;
	}

	public Api2994 getApi2994Data() {
		return api2994;
	}

	/**
	 * 可转债数据（3329）：与 {@link #getStock3329Vo()} 是同一对象（正股页为对应转债，转债页为正股）。
	 */
	public Stock3329Vo getApi3329Data() {
		// The same lazily created object as getStock3329Vo.
		return getStock3329Vo();
	}

	public Stock3017Vo getStock3017Vo() {
		if (stock3017Vo == null) {
			// Created on first use with this stock, and the same object is returned afterwards.
			stock3017Vo = new Stock3017Vo(this);
		}
		return stock3017Vo;
	}

	public ArrayList<Stock3214Vo> getStock3214List() {
		return stock3214List;
	}

	public void setStock3214List(ArrayList<Stock3214Vo> list) {
		this.stock3214List = list;
	}

	public Stock3216Vo getmStock3216Vo() {
		return mStock3216Vo;
	}

	public void setmStock3216Vo(Stock3216Vo vo) {
		this.mStock3216Vo = vo;
	}

	public Stock3217Vo getStock3217Vo() {
		return stock3217Vo;
	}

	public void setStock3217Vo(Stock3217Vo vo) {
		this.stock3217Vo = vo;
	}

	public Stock3301Vo getStock3301Vo() {
		if (stock3301Vo == null) {
			stock3301Vo = new Stock3301Vo(this);
		}
		return stock3301Vo;
	}

	public Stock3302Vo getStock3302Vo() {
		if (stock3302Vo == null) {
			stock3302Vo = new Stock3302Vo(this);
		}
		return stock3302Vo;
	}

	public Stock3303Vo getStock3303Vo() {
		if (stock3303Vo == null) {
			stock3303Vo = new Stock3303Vo(this);
		}
		return stock3303Vo;
	}

	public Stock3304Vo getStock3304Vo() {
		if (stock3304Vo == null) {
			// Made without a stock reference, unlike most holders here.
			stock3304Vo = new Stock3304Vo();
		}
		return stock3304Vo;
	}

	public Stock3305Vo getStock3305Vo() {
		if (stock3305Vo == null) {
			stock3305Vo = new Stock3305Vo();
		}
		return stock3305Vo;
	}

	public Stock3311Vo getStock3311Vo() {
		if (stock3311Vo == null) {
			stock3311Vo = new Stock3311Vo(this);
		}
		return stock3311Vo;
	}

	public Stock3312Vo getStock3312Vo() {
		if (stock3312Vo == null) {
			stock3312Vo = new Stock3312Vo(this);
		}
		return stock3312Vo;
	}

	public Stock3313Vo getStock3313Vo() {
		if (stock3313Vo == null) {
			stock3313Vo = new Stock3313Vo(this);
		}
		return stock3313Vo;
	}

	/** 创业板盘后数据（3314），与科创板 3304 同构。 */
	public Stock3304Vo getStock3314Vo() {
		if (stock3314Vo == null) {
			// A separate Stock3304Vo instance from the one getStock3304Vo keeps.
			stock3314Vo = new Stock3304Vo();
		}
		return stock3314Vo;
	}

	public Stock3315Vo getStock3315Vo() {
		if (stock3315Vo == null) {
			stock3315Vo = new Stock3315Vo();
		}
		return stock3315Vo;
	}

	public Stock3320Vo getStock3320Vo() {
		if (stock3320Vo == null) {
			stock3320Vo = new Stock3320Vo(this);
		}
		return stock3320Vo;
	}

	public Stock3329Vo getStock3329Vo() {
		if (stock3329Vo == null) {
			stock3329Vo = new Stock3329Vo(this);
		}
		return stock3329Vo;
	}

	public Stock3331Vo getStock3331Vo() {
		if (stock3331Vo == null) {
			stock3331Vo = new Stock3331Vo(this);
		}
		return stock3331Vo;
	}

	public Stock3333Vo getStock3333Vo() {
		if (stock3333Vo == null) {
			stock3333Vo = new Stock3333Vo(this);
		}
		return stock3333Vo;
	}

	public Stock3344Vo getStock3344Vo() {
		if (stock3344Vo == null) {
			stock3344Vo = new Stock3344Vo(this);
		}
		return stock3344Vo;
	}

	public Stock3345Vo getStock3345Vo() {
		if (stock3345Vo == null) {
			stock3345Vo = new Stock3345Vo(this);
		}
		return stock3345Vo;
	}

	public Stock3371Vo getStock3371Vo() {
		if (stock3371Vo == null) {
			stock3371Vo = new Stock3371Vo(this);
		}
		return stock3371Vo;
	}

	public Stock3404Vo getStock3404Vo() {
		// Not created lazily; null until setStock3404Vo stores one.
		return stock3404Vo;
	}

	public void setStock3404Vo(Stock3404Vo vo) {
		this.stock3404Vo = vo;
	}

	public Stock3435Vo getStock3435Vo() {
		if (stock3435Vo == null) {
			stock3435Vo = new Stock3435Vo(this);
		}
		return stock3435Vo;
	}

	public BuySellPriceVolume getBuySellPriceVolume() {
		if (buySellPriceVolume == null) {
			buySellPriceVolume = new BuySellPriceVolume(this);
		}
		return buySellPriceVolume;
	}

	public LocalMinParamBundle getLocalMinParam() {
		if (localMinParam == null) {
			localMinParam = new LocalMinParamBundle(this);
		}
		return localMinParam;
	}

	public BondVo getBondVo() {
		if (bondVo == null) {
			bondVo = new BondVo(this);
		}
		return bondVo;
	}

	public StockHistoryDealDetailVo getStockMinDealDetail() {
		if (stockMinDealDetail == null) {
			stockMinDealDetail = new StockHistoryDealDetailVo(this);
		}
		return stockMinDealDetail;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof StockVo)) {
			return false;
		}
		// Code only, unlike SelfStock, so two objects for one code are equal whatever their data;
		// a null code is equal only to itself.
		return code != null && code.equals(((StockVo) o).code);
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing the code alone.
		return code == null ? 0 : code.hashCode();
	}

	// ------------------------------------------------------------------ 协议数据结构

	/** 涨跌家数与平均股价（2206）。 */
	public static class Api2206 {
		public int riseNum;
		public int equalNum;
		public int downNum;
		public int avgPrice;
		public int weightAvgPrice;
		public int sumCirculationValue;
		public int sumValue;
	}

	/** 买卖队列（2917）：队列编号、档数和两侧的委托。 */
	public static class Api2917 {
		public int queueId;
		public int queueTypeDes;
		public String[] selldata;
		public String[] sellList;
		public String[] buydata;
		public String[] buyList;
	}

	/** 大单统计（2930）。 */
	public static class Api2930 {
		public int totalSell;
		public int sellAvgPrice;
		public int totalBuy;
		public int buyAvgPrice;
		public int ddx;
		public int orderNumCha;
		public int buyOrder4BBig;
		public int sellOrder4BBig;
		public int buyOrder4Big;
		public int sellOrder4Big;
		public int buyOrder4Middle;
		public int sellOrder4Middle;
		public int buyOrder4Small;
		public int sellOrder4Small;
	}

	/** 大单明细（2931）：各档买卖占比、笔数和逐条大单。 */
	public static class Api2931 {
		public int position;
		public int buyBBigRate;
		public int sellBBigRate;
		public int buyBigRate;
		public int sellBigRate;
		public int buyMiddleRate;
		public int sellMiddleRate;
		public int buyNum4Large;
		public int sellNum4Large;
		public int buyNum4Middle;
		public int sellNum4Middle;
		public int buyNum4Small;
		public int sellNum4Small;
		public int OrgBuyNum;
		public int OrgSellNum;
		/**
		 * Big orders in arrival order; the Vector is created with the holder.
		 */
		public Vector<Api2931Item> items = new Vector<Api2931Item>();
	}

	/** 一条大单：时间、成交量文字和类型（买/卖）。 */
	public static class Api2931Item {
		public String time;
		public String vol;
		public int type;
	}

	/** 个股属性（2955，字段 0x1140）：基本行情、委比、市盈率、市净率和资金流向。 */
	public static class Api2955_4416 {
		public byte decLen;
		public byte type;
		public int cp;
		public int kp;
		public int lp;
		public int up;
		public int dp;
		public int cje;
		public int wb;
		public int syl;
		public int sjl;
		public int zjlrDay;
		public int zjlcDay;
		public int zjlrDay5;
		public int zjlcDay5;
		public int zjcjeDay5;
		public int zjlrDay30;
		public int zjlcDay30;
		public int zjcjeDay30;
	}

	/** 当日大单资金净流入（2973），单位万元。 */
	public static class Api2973 {
		public long bigDayCapitalInflows;
	}

	/** 短线精灵列表（2976、3205）。 */
	public static class Api2977 {
		public final List<ShortThreadVo> items = new ArrayList<ShortThreadVo>();
	}

	/** 扩展行情（2990）：市盈率、回购、债券相关字段。 */
	public static class Api2990 {
		public float jtsyl;
		public int ttmsyl;
		public String ghj;
		public int jqjj;
		public int jqjjbp;
		public int jqzs;
		public int kqr;
		public int kyr;
		public int sjzyts;
		public int zdbp;
		public int zdjjbp;
		public int zsjj;
	}

	/** 分级基金（2994）。 */
	public static class Api2994 {
		public int fundType;
		/**
		 * These three texts show "--" until the 2994 reply fills them.
		 */
		public String premiumPrice = "--";
		public String priceLeverage = "--";
		public String hideProfit = "--";
		public String montherFundRealTimeValue;
		public String upMontherFundRise;
		public String downMontherFundDown;
	}

	/** 筹码分布（3010）的一个时间点。 */
	public class Api3010Item {
		/**
		 * Api3010Item is a non-static inner class, so each instance is created through a StockVo
		 * (stockVo.new Api3010Item()).
		 */
		public int time;
		public int delen;
		public int result;
		public int avPrice;
		public long amount;
		public int vol;
		public int profit_rate;
		public String averageCost;
		public String bigAverageCost;
		public String nineLowLimite;
		public String nineUpLimite;
		public String senvenLowLimite;
		public String senvenUpLimite;
		/**
		 * The price levels of this time point, in the order they were added.
		 */
		public ArrayList<Api3010PriceItem> priceList = new ArrayList<Api3010PriceItem>();
	}

	/** 筹码分布中一个价位的成交量与大单成交量。 */
	public class Api3010PriceItem {
		/**
		 * Also an inner class, created through a StockVo like Api3010Item.
		 */
		public int price;
		public int vol;
		public int bigVol;
	}

	/** 五日分时中的一天。 */
	public static class FiveDayData {
		public int dateTime;
		public int closePrice;
		public int minLen;
		/**
		 * Minute rows of this day; minLen tells how many are filled.
		 */
		public int[][] mMinData;
		public int[] mMinVol;
	}

	/** 双成交量图的转折点与当日最高量位置。 */
	public static class ApiDoubleVol {
		/**
		 * Zeroed by cleanMinData along with the two turning-point positions.
		 */
		public int dayHight;
		public int firstTpPosition;
		public int secondTpPosition;
	}

	/** 逐笔资金（多空）数据：每分钟 {累计资金, 多空差}，单位亿元。 */
	public static class ZhuBiDataVo {
		public float[][] mDKZH;
		public float maxZiJinLeiJi;
		public float minZiJinLeiJi;
		public float maxDuoKong;
		public float minDuoKong;
	}
}
