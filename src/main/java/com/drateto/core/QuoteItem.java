/*
 * Holds one market quote as string fields, mostly display text beside the raw values kept in
 * BaseQuoteItem and rawDataMap, and carries it between Android components as a Parcelable. After
 * parsing, a caller runs filterColumnValue before formatColumnValue, which turns raw prices and
 * volumes into display text keyed by market and subtype. calculateColumnValue derives change,
 * ratios, market values, turnover and auction price ranges from the same raw fields. initQuoteItem
 * trims Hong Kong order-book depth to the level MarketPermission allows. The Parcel constructor
 * and writeToParcel must read and write fields in the same order, or every later field shifts.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.disklrucache.DiskCacheLogger;
import com.drateto.core.keys.KeysQuoteItem;
import com.drateto.core.parser.AddValueParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一笔报价，可能包括沪、深、港、美和债券等深市的股票，港市的股票，美市的股票和各市场的债券等
 */

public class QuoteItem extends BaseQuoteItem
		implements Parcelable, KeysQuoteItem {

	/**
	 * Required by Parcelable: createFromParcel hands the Parcel to the QuoteItem(Parcel)
	 * constructor, which consumes values in exactly the order writeToParcel produced them, and
	 * newArray only allocates an array of nulls.
	 */
	public static final Creator<QuoteItem> CREATOR = new Creator<QuoteItem>() {
		public QuoteItem createFromParcel(Parcel source) {
			return new QuoteItem(source);
		}

		public QuoteItem[] newArray(int size) {
			return new QuoteItem[size];
		}
	};

	
	/**
	 * Not part of the Parcel data: neither writeToParcel nor the Parcel constructor touches it, so
	 * an item rebuilt from a Parcel has it null.
	 */
	public String[][] tradeTick;
	/**
	 * A new item starts with 76 false flags; writeBooleanArray and createBooleanArray carry the
	 * length with the data, so a parcelled item gets back an array of whatever length was written.
	 */
	public boolean[] push = new boolean[76];

	/**
	 * status drives calculateAuctionRange: "01", "02" and "03" select the auction slots O, C and T
	 * in the pls data, and any other value clears both auction ranges.
	 */
	public String status, datetime, pinyin; // 状态／数据日期／股票名称拼音
	public String highPrice, lowPrice, openPrice, srcPreClosePrice; // 最高价／最低价／开盘价／原始昨收价
	/**
	 * volume, nowVolume and averageValue are rebuilt by formatColumnValue from volumeRaw,
	 * nowVolumeRaw and averageValueRaw, so values stored here before formatting are replaced.
	 */
	public String volume, nowVolume, turnoverRate, averageValue; // 成交量／现量／换手率／参考价(加权平均价)
	public String amount, volumeRatio, buyPrice, sellPrice; // 总金额／量比／委买价／委卖价
	/**
	 * totalValue, and HKTotalValue for Hong Kong ids, are produced by calculateMarketValue in
	 * calculateColumnValue; each becomes null when its share count or both prices are empty,
	 * replacing whatever was stored before.
	 */
	public String buyVolume, sellVolume, totalValue, HKTotalValue; // 委买量／委卖量／市值／港股市值
	/**
	 * pe and pe2 are recomputed in calculateColumnValue from receipts and pe2_unit, and flowValue
	 * is overwritten there from circulatingShares, so their earlier values do not survive that
	 * call.
	 */
	public String flowValue, netAsset, pe, pe2; // 流值／每股净值／市盈率(动)／市盈率(静)
	/**
	 * Kept only for the Parcel data and toString; nothing else reads this private field, but
	 * removing it would shift every later field in the Parcel order.
	 */
	@Deprecated
	private String roe;
	public String capitalization, circulatingShares; // 总股本／流通股本
	/**
	 * initQuoteItem trims this list for Hong Kong quotes by removing from the front, keeping the
	 * last entries; clone gives the copy its own list.
	 */
	public ArrayList<String> buySingleVolumes; // 五档买单个的量
	/**
	 * Trimmed by initQuoteItem from the end instead, keeping the first entries, so the two
	 * single-volume lists are cut from opposite sides.
	 */
	public ArrayList<String> sellSingleVolumes; // 五档卖单个的量
	public String amplitudeRate, receipts; // 振幅／每股收益
	
	/**
	 * Each flag is written to the Parcel as one byte, 1 for true and 0 for false, and read back as
	 * true for any nonzero byte.
	 */
	public boolean soundOn , hasSoundPlay;
	
	public String upCount, sameCount, downCount; // 上涨家数／平盘家数／下跌家数
	public String contractID, objectID, stockSymble, stockType; // 合约／标底／合约符号／合约种类
	public String stockUnit, exePrice, startDate, endDate; // 合约单位／履约价／首次挂出／最后一天交易
	public String exeDate, delDate, expDate, version; // 履约／交割／到期／版本
	public String presetPrice, setPrice, stockClose, stockLast;
	public String isLimit, marginUnit, roundLot, preInterest; // 对手限制／保证金／交易单位／前一交易Interet
	/**
	 * orderRatio is computed by calculateOrderRatio only for ids ending in "bj"; for other ids
	 * calculateColumnValue just reformats the stored value to two decimals.
	 */
	public String openInterest, tradePhase, remainDate, orderRatio, hk_paramStatus, fundType;
	public String sumBuy, sumSell, averageBuy, averageSell;
	public String zh, hh, st, bu, su, hs;
	/**
	 * hs is the share count that calculateColumnValue multiplies by price to produce HKTotalValue
	 * for Hong Kong ids.
	 */
	public String ac, qf, qc, rp, cd, hg, sg, fx, ts;
	public String ah, rpd, cdd;
	
	public String VCMFlag, CASFlag, POSFlag;
	/**
	 * These three are rebuilt by formatColumnValue from addOptionAvgPriceRaw, addOptionAvgPbRaw
	 * and addOptionAvgCloseRaw.
	 */
	public String add_option_avg_price, add_option_avg_pb, add_option_avg_close;
	/**
	 * pe2_unit is what calculateFormattedRatio divides the price by to produce pe2.
	 */
	public String pe2_unit, hk_volum_for_every_hand;
	
	/**
	 * Only buy_cancel_num and sell_cancel_num are rebuilt by formatColumnValue, from
	 * buyCancelNumRaw and sellCancelNumRaw; the count and amount fields keep their stored text.
	 */
	public String buy_cancel_count, buy_cancel_num, buy_cancel_amount;
	public String sell_cancel_count, sell_cancel_num, sell_cancel_amount;
	
	public String addValueStr;
	
	/**
	 * IOPV and preIOPV are the display forms that formatColumnValue produces from the raw iopv and
	 * preIopv fields declared further down.
	 */
	public String IOPV, preIOPV; //净值估计
	
	
	public String stateOfTransfer;
	public String exRighitDividend;
	//证券转型分类码
	public String typeOfTransfer;
	public String securityLevel;
	public String tradingDay, settlementGroupID, settlementID; //期权
	/**
	 * Still written to the Parcel and printed by toString despite the deprecation, so its slot in
	 * the Parcel order must stay.
	 */
	@Deprecated
	public String preSettlement;
	public String position_chg; //期权持仓变化
	public String close, settlement, preDelta, currDelta; //期权结算价信息 
	public String updateMillisec, entrustDiff, posDiff, currDiff; //期权
	/**
	 * These deprecated fields also keep their Parcel slots; deliveryDay is parcelled between
	 * underlyingLastPx and underlyingPreClose, not in declaration order.
	 */
	@Deprecated
	public String underlyingType, underlyingLastPx, underlyingPreClose, underlyingSymbol; //标的证券相关信息
	public String deliveryDay;
	public String underlyingchg; //标的证券涨跌幅(期权明细/富期权)
	
	public String profit;
	public String suffrageDiff;
	public String masukura;
	
	public String earningsPerShare;
	public String earningsPerShareReportingPeriod;
	
	public String change2;
	public String decimal; //小数位数 
	public String volumeUnit;
	public String hkTExchangeFlag; //行情交易类型
	public String zgConvertCodes; //港股正股代码
	public String vote; //代理投票  
	public String upf;

	//GDR相关
	public String DRCurrentShare,// 現時所屬股數
			DRPreviousClosingShare, // 昨收所屬股數
			DRConversionBase, // 存託憑證轉換比率
			DRDepositoryInstitutionCode, // 存託機構代碼
			DRDepositoryInstitutionName, // 存託機構
			DRSubjectClosingReferencePrice, // 標的昨收參考價
			GDR, // 全球存託憑證
			DR, // 存託憑證
			DRStockCode, // 股票代碼
			DRStockName, // 股票名稱
			DRSecuritiesConversionBase, // 新版證券轉換比率,
			DRListingDate, // 上市日期
			DRFlowStartDate, // 流通起始日期
			DRFlowEndDate; // 流通結束日期

	//涡轮、牛熊证相关信息
	public String changeBP; //变化BP点
	/**
	 * optionType and stockType must both be non-empty for formatColumnValue to rebuild exePrice;
	 * otherwise exePrice keeps its previous value.
	 */
	public String optionType; //认购认沽
	public String riskFreeInterestRate; //无风险利率
	public String riskIndicator; //风险指标
	public String intersectionNum; //交叉数量
	public String change1; //涨跌（非期权）

	//BS期权
	public String totalBid; // 合计买 市场深度
	public String totalAsk; // 合计卖 市场深度
	public String impliedVolatility; // 隐含波动
	public String delta; // Delta
	public String gramma; // Gamma
	public String theta; // Theta
	public String vega; // Vega
	public String rho; // Rho
	public String inValue; // 内在价值
	public String timeValue; // 时间价值
	public String realLeverage; // 实际杠杆
	public String theoreticalPrice; // 理论价格
	public String leverageRatio;
	public String premiumRate; //溢价比例 
	public String premiumRate4; //溢价比例4
	public String exerciseWay; //执行方式
	
	//現貨
	public String subscribeUpperLimit;//购入限额 
	public String subscribeLowerLimit;//购出限额 	
	
	//股票
	public String  afterHoursVolume; //盤後成交量 
	public String  afterHoursAmount; //盤後總額
	public String  afterHoursTransactionNumber; //盤後成交筆數
	public String  afterHoursWithdrawBuyCount; //盤後買入撤單筆數 
	public String  afterHoursWithdrawBuyVolume; //盤後買入撤單數
	public String  afterHoursWithdrawSellCount; //盤後賣出撤單筆數
	public String  afterHoursWithdrawSellVolume; //盤後賣出撤單數
	public String  afterHoursBuyVolume; //盤後內外行買入量 
	public String  afterHoursSellVolume; //盤後內外行賣出量
	// 盤後量的原始資料 (raw volumes of the after-hours fields above)
	public String afterHoursVolumeRaw, afterHoursWithdrawBuyVolumeRaw, afterHoursWithdrawSellVolumeRaw,
			afterHoursBuyVolumeRaw, afterHoursSellVolumeRaw;
	/**
	 * Raw sources for IOPV and preIOPV; both travel through the Parcel, and formatColumnValue
	 * derives the display pair from them.
	 */
	public String iopv, preIopv; // 净值估计的原始资料
	
	/** 已發行股本  */
	public String issuedCapital;
	public String limitPriceUpperLimit;
	public String limitPriceLowerLimit;
	public String longName;
	
	/**
	 * Both order-book lists are parcelled with OrderQuantityItem.CREATOR, and clone replaces them
	 * with new lists holding clones of each element, so a cloned quote's levels can be edited
	 * without touching the source.
	 */
	public ArrayList<OrderQuantityItem> orderItems; /* 五档買卖盤 */
	public ArrayList<OrderQuantityItem> bidItems; /* 擴展五檔買賣 */

	public String upDownLimitType; // 涨跌幅限制(港股)
	public String underlyingSecurity; // 基础证券
	public String listDate; // 上市日期
	public String valueDate;   //起息日期
	public String expiringDate;  //到期日
	public String serviceStatus; // 交易状态
	public String suspendedSymbol; // 停牌代码
	public String mbxl;// 每笔限量
	public String zxsbsl;// 最小申报数量
	
	public String blockChg;
	public String averageChg; // 行业均值涨跌幅
	public String indexChg5; // 五日涨跌幅
	public String indexChg10; // 十日涨跌幅
	public String listingType; // 上市类型

	/* 每月涨幅（上证、深证） */
	public String monthChangeRate;
	/* 当前年涨幅（上证、深证） */
	public String yearChangeRate;
	/* 近一个月涨幅（上证、深证） */
	public String recentMonthChangeRate;
	/* 近一年涨幅（上证、深证） */
	public String recentYearChangeRate;

	/**
	 * The quantity limits here and securityStatus are only carried through the Parcel; no
	 * calculation in this class reads them.
	 */
	public String buyQtyUpperLimit;  //限价买入数量上限
	public String sellQtyUpperLimit; //限价卖出数量上限
	public String marketBuyQtyUpperLimit; 
	public String marketSellQtyUpperLimit;
	public String securityStatus;

	public String reg;
	public String vie;
	public String mf;
	public String rslf;
	public String mmf;

	//集合竞价参数（JSON）
	public String pls;
	//买入集合竞价价格范围
	public String[] buyAuctionRange ;
	//卖出集合竞价价格范围
	public String[] sellAuctionRange;

	/**
	 * No method of this class reads these or the fields below them apart from the Parcel code.
	 */
	public String afterHoursBuyQtyUpperLimit;
	public String afterHoursSellQtyUpperLimit;

	public String marketMakerQty; //做市量

	public String issuePE; //发行市盈率
	public String unRestrictedShareCapital; //非限售股本
	
	public String abCode;

	/**
	 * Leaves every field at its default except push, which starts as 76 false flags.
	 */
	public QuoteItem() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: this class's fields first, then
	 * the BaseQuoteItem fields from id onward mixed with this class's later fields; a new field
	 * must be added at the same position in both methods.
	 */
	public QuoteItem(Parcel in) {
		push = in.createBooleanArray();
		status = in.readString();
		datetime = in.readString();
		pinyin = in.readString();
		highPrice = in.readString();
		lowPrice = in.readString();
		openPrice = in.readString();
		srcPreClosePrice = in.readString();
		volume = in.readString();
		nowVolume = in.readString();
		turnoverRate = in.readString();
		averageValue = in.readString();
		amount = in.readString();
		volumeRatio = in.readString();
		buyPrice = in.readString();
		sellPrice = in.readString();
		buyVolume = in.readString();
		sellVolume = in.readString();
		totalValue = in.readString();
		HKTotalValue = in.readString();
		flowValue = in.readString();
		netAsset = in.readString();
		pe = in.readString();
		pe2 = in.readString();
		roe = in.readString();
		capitalization = in.readString();
		circulatingShares = in.readString();
		buySingleVolumes = in.createStringArrayList();
		sellSingleVolumes = in.createStringArrayList();
		amplitudeRate = in.readString();
		receipts = in.readString();
		soundOn = in.readByte() != 0;
		hasSoundPlay = in.readByte() != 0;
		upCount = in.readString();
		sameCount = in.readString();
		downCount = in.readString();
		contractID = in.readString();
		objectID = in.readString();
		stockSymble = in.readString();
		stockType = in.readString();
		stockUnit = in.readString();
		exePrice = in.readString();
		startDate = in.readString();
		endDate = in.readString();
		exeDate = in.readString();
		delDate = in.readString();
		expDate = in.readString();
		version = in.readString();
		presetPrice = in.readString();
		setPrice = in.readString();
		stockClose = in.readString();
		stockLast = in.readString();
		isLimit = in.readString();
		marginUnit = in.readString();
		roundLot = in.readString();
		preInterest = in.readString();
		openInterest = in.readString();
		tradePhase = in.readString();
		remainDate = in.readString();
		orderRatio = in.readString();
		hk_paramStatus = in.readString();
		fundType = in.readString();
		sumBuy = in.readString();
		sumSell = in.readString();
		averageBuy = in.readString();
		averageSell = in.readString();
		zh = in.readString();
		hh = in.readString();
		st = in.readString();
		bu = in.readString();
		su = in.readString();
		hs = in.readString();
		ac = in.readString();
		qf = in.readString();
		qc = in.readString();
		rp = in.readString();
		cd = in.readString();
		hg = in.readString();
		sg = in.readString();
		fx = in.readString();
		ts = in.readString();
		ah = in.readString();
		rpd = in.readString();
		cdd = in.readString();
		VCMFlag = in.readString();
		CASFlag = in.readString();
		POSFlag = in.readString();
		add_option_avg_price = in.readString();
		add_option_avg_pb = in.readString();
		add_option_avg_close = in.readString();
		pe2_unit = in.readString();
		hk_volum_for_every_hand = in.readString();
		buy_cancel_count = in.readString();
		buy_cancel_num = in.readString();
		buy_cancel_amount = in.readString();
		sell_cancel_count = in.readString();
		sell_cancel_num = in.readString();
		sell_cancel_amount = in.readString();
		addValueStr = in.readString();
		IOPV = in.readString();
		preIOPV = in.readString();
		stateOfTransfer = in.readString();
		exRighitDividend = in.readString();
		typeOfTransfer = in.readString();
		securityLevel = in.readString();
		tradingDay = in.readString();
		settlementGroupID = in.readString();
		settlementID = in.readString();
		preSettlement = in.readString();
		position_chg = in.readString();
		close = in.readString();
		settlement = in.readString();
		preDelta = in.readString();
		currDelta = in.readString();
		updateMillisec = in.readString();
		entrustDiff = in.readString();
		posDiff = in.readString();
		currDiff = in.readString();
		underlyingType = in.readString();
		underlyingLastPx = in.readString();
		deliveryDay = in.readString();
		underlyingPreClose = in.readString();
		underlyingchg = in.readString();
		underlyingSymbol = in.readString();
		profit = in.readString();
		suffrageDiff = in.readString();
		masukura = in.readString();
		earningsPerShare = in.readString();
		earningsPerShareReportingPeriod = in.readString();
		change2 = in.readString();
		decimal = in.readString();
		volumeUnit = in.readString();
		hkTExchangeFlag = in.readString();
		zgConvertCodes = in.readString();
		vote = in.readString();
		upf = in.readString();
		DRCurrentShare = in.readString();
		DRPreviousClosingShare = in.readString();
		DRConversionBase = in.readString();
		DRDepositoryInstitutionCode = in.readString();
		DRDepositoryInstitutionName = in.readString();
		DRSubjectClosingReferencePrice = in.readString();
		GDR = in.readString();
		DR = in.readString();
		DRStockCode = in.readString();
		DRStockName = in.readString();
		DRSecuritiesConversionBase = in.readString();
		DRListingDate = in.readString();
		DRFlowStartDate = in.readString();
		DRFlowEndDate = in.readString();
		changeBP = in.readString();
		optionType = in.readString();
		riskFreeInterestRate = in.readString();
		riskIndicator = in.readString();
		intersectionNum = in.readString();
		change1 = in.readString();
		totalBid = in.readString();
		totalAsk = in.readString();
		impliedVolatility = in.readString();
		delta = in.readString();
		gramma = in.readString();
		theta = in.readString();
		vega = in.readString();
		rho = in.readString();
		inValue = in.readString();
		timeValue = in.readString();
		realLeverage = in.readString();
		theoreticalPrice = in.readString();
		leverageRatio = in.readString();
		premiumRate = in.readString();
		premiumRate4 = in.readString();
		exerciseWay = in.readString();
		subscribeUpperLimit = in.readString();
		subscribeLowerLimit = in.readString();
		afterHoursVolume = in.readString();
		afterHoursAmount = in.readString();
		afterHoursTransactionNumber = in.readString();
		afterHoursWithdrawBuyCount = in.readString();
		afterHoursWithdrawBuyVolume = in.readString();
		afterHoursWithdrawSellCount = in.readString();
		afterHoursWithdrawSellVolume = in.readString();
		afterHoursBuyVolume = in.readString();
		afterHoursSellVolume = in.readString();
		issuedCapital = in.readString();
		limitPriceUpperLimit = in.readString();
		limitPriceLowerLimit = in.readString();
		longName = in.readString();
		// createTypedArrayList restores the order-book levels through OrderQuantityItem.CREATOR,
		// matching writeTypedList in writeToParcel.
		orderItems = in.createTypedArrayList(OrderQuantityItem.CREATOR);
		bidItems = in.createTypedArrayList(OrderQuantityItem.CREATOR);
		upDownLimitType = in.readString();
		underlyingSecurity = in.readString();
		listDate = in.readString();
		valueDate = in.readString();
		expiringDate = in.readString();
		serviceStatus = in.readString();
		suspendedSymbol = in.readString();
		mbxl = in.readString();
		zxsbsl = in.readString();
		// From here on the values belong to BaseQuoteItem, interleaved with this class's later
		// fields.
		id = in.readString();
		name = in.readString();
		market = in.readString();
		subtype = in.readString();
		lastPrice = in.readString();
		preClosePrice = in.readString();
		limitUP = in.readString();
		limitDown = in.readString();
		change = in.readString();
		buyPrices = in.createStringArrayList();
		buyVolumes = in.createStringArrayList();
		sellPrices = in.createStringArrayList();
		sellVolumes = in.createStringArrayList();
		upDownFlag = in.readString();
		changeRate = in.readString();
		changeRaw = in.readString();
		lastPriceRaw = in.readString();
		highPriceRaw = in.readString();
		lowPriceRaw = in.readString();
		openPriceRaw = in.readString();
		preClosePriceRaw = in.readString();
		limitUPRaw = in.readString();
		limitDownRaw = in.readString();
		averageValueRaw = in.readString();
		buyPriceRaw = in.readString();
		sellPriceRaw = in.readString();
		buyPricesRaw = in.createStringArrayList();
		sellPricesRaw = in.createStringArrayList();
		netAssetRaw = in.readString();
		buyVolumeRaw = in.readString();
		sellVolumeRaw = in.readString();
		volumeRaw = in.readString();
		buyVolumesRaw = in.createStringArrayList();
		sellVolumesRaw = in.createStringArrayList();
		addOptionAvgPriceRaw = in.readString();
		addOptionAvgCloseRaw = in.readString();
		addOptionAvgPbRaw = in.readString();
		buyCancelNumRaw = in.readString();
		sellCancelNumRaw = in.readString();
		nowVolumeRaw = in.readString();
		entrustDiffRaw = in.readString();
		presetPriceRaw = in.readString();
		pricePosition = in.readString();
		quantityUnit = in.readString();
		afterHoursWithdrawBuyVolumeRaw = in.readString();
		afterHoursWithdrawSellVolumeRaw = in.readString();
		afterHoursVolumeRaw = in.readString();
		afterHoursBuyVolumeRaw = in.readString();
		afterHoursSellVolumeRaw = in.readString();
		iopv = in.readString();
		preIopv = in.readString();
		pb = in.readString();
		blockChg = in.readString();
		averageChg = in.readString();
		indexChg5 = in.readString();
		indexChg10 = in.readString();
		listingType = in.readString();
		en = in.readString();
		monthChangeRate = in.readString();
		yearChangeRate = in.readString();
		recentMonthChangeRate = in.readString();
		recentYearChangeRate = in.readString();
		// rawDataMap travels as a Serializable and is cast back; the object written must be a
		// ConcurrentHashMap, or this cast throws ClassCastException, while a null map comes back
		// as null.
		rawDataMap = (ConcurrentHashMap<String, String>)in.readSerializable();
		buyQtyUpperLimit = in.readString();
		sellQtyUpperLimit = in.readString();
		marketBuyQtyUpperLimit = in.readString();
		marketSellQtyUpperLimit = in.readString();
		securityStatus = in.readString();
		reg = in.readString();
		vie = in.readString();
		mf = in.readString();
		rslf = in.readString();
		mmf = in.readString();
		pls = in.readString();
		buyAuctionRange = in.createStringArray();
		sellAuctionRange = in.createStringArray();
		afterHoursBuyQtyUpperLimit = in.readString();
		afterHoursSellQtyUpperLimit = in.readString();
		marketMakerQty = in.readString();
		issuePE = in.readString();
		unRestrictedShareCapital = in.readString();
		abCode = in.readString();
	}
	
	/**
	 * flags are ignored; each value is written in the order the Parcel constructor reads it back,
	 * including the BaseQuoteItem fields from id onward.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBooleanArray(push);
		dest.writeString(status);
		dest.writeString(datetime);
		dest.writeString(pinyin);
		dest.writeString(highPrice);
		dest.writeString(lowPrice);
		dest.writeString(openPrice);
		dest.writeString(srcPreClosePrice);
		dest.writeString(volume);
		dest.writeString(nowVolume);
		dest.writeString(turnoverRate);
		dest.writeString(averageValue);
		dest.writeString(amount);
		dest.writeString(volumeRatio);
		dest.writeString(buyPrice);
		dest.writeString(sellPrice);
		dest.writeString(buyVolume);
		dest.writeString(sellVolume);
		dest.writeString(totalValue);
		dest.writeString(HKTotalValue);
		dest.writeString(flowValue);
		dest.writeString(netAsset);
		dest.writeString(pe);
		dest.writeString(pe2);
		dest.writeString(roe);
		dest.writeString(capitalization);
		dest.writeString(circulatingShares);
		dest.writeStringList(buySingleVolumes);
		dest.writeStringList(sellSingleVolumes);
		dest.writeString(amplitudeRate);
		dest.writeString(receipts);
		dest.writeByte(soundOn ? (byte) 1 : 0);
		dest.writeByte(hasSoundPlay ? (byte) 1 : 0);
		dest.writeString(upCount);
		dest.writeString(sameCount);
		dest.writeString(downCount);
		dest.writeString(contractID);
		dest.writeString(objectID);
		dest.writeString(stockSymble);
		dest.writeString(stockType);
		dest.writeString(stockUnit);
		dest.writeString(exePrice);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeString(exeDate);
		dest.writeString(delDate);
		dest.writeString(expDate);
		dest.writeString(version);
		dest.writeString(presetPrice);
		dest.writeString(setPrice);
		dest.writeString(stockClose);
		dest.writeString(stockLast);
		dest.writeString(isLimit);
		dest.writeString(marginUnit);
		dest.writeString(roundLot);
		dest.writeString(preInterest);
		dest.writeString(openInterest);
		dest.writeString(tradePhase);
		dest.writeString(remainDate);
		dest.writeString(orderRatio);
		dest.writeString(hk_paramStatus);
		dest.writeString(fundType);
		dest.writeString(sumBuy);
		dest.writeString(sumSell);
		dest.writeString(averageBuy);
		dest.writeString(averageSell);
		dest.writeString(zh);
		dest.writeString(hh);
		dest.writeString(st);
		dest.writeString(bu);
		dest.writeString(su);
		dest.writeString(hs);
		dest.writeString(ac);
		dest.writeString(qf);
		dest.writeString(qc);
		dest.writeString(rp);
		dest.writeString(cd);
		dest.writeString(hg);
		dest.writeString(sg);
		dest.writeString(fx);
		dest.writeString(ts);
		dest.writeString(ah);
		dest.writeString(rpd);
		dest.writeString(cdd);
		dest.writeString(VCMFlag);
		dest.writeString(CASFlag);
		dest.writeString(POSFlag);
		dest.writeString(add_option_avg_price);
		dest.writeString(add_option_avg_pb);
		dest.writeString(add_option_avg_close);
		dest.writeString(pe2_unit);
		dest.writeString(hk_volum_for_every_hand);
		dest.writeString(buy_cancel_count);
		dest.writeString(buy_cancel_num);
		dest.writeString(buy_cancel_amount);
		dest.writeString(sell_cancel_count);
		dest.writeString(sell_cancel_num);
		dest.writeString(sell_cancel_amount);
		dest.writeString(addValueStr);
		dest.writeString(IOPV);
		dest.writeString(preIOPV);
		dest.writeString(stateOfTransfer);
		dest.writeString(exRighitDividend);
		dest.writeString(typeOfTransfer);
		dest.writeString(securityLevel);
		dest.writeString(tradingDay);
		dest.writeString(settlementGroupID);
		dest.writeString(settlementID);
		dest.writeString(preSettlement);
		dest.writeString(position_chg);
		dest.writeString(close);
		dest.writeString(settlement);
		dest.writeString(preDelta);
		dest.writeString(currDelta);
		dest.writeString(updateMillisec);
		dest.writeString(entrustDiff);
		dest.writeString(posDiff);
		dest.writeString(currDiff);
		dest.writeString(underlyingType);
		dest.writeString(underlyingLastPx);
		dest.writeString(deliveryDay);
		dest.writeString(underlyingPreClose);
		dest.writeString(underlyingchg);
		dest.writeString(underlyingSymbol);
		dest.writeString(profit);
		dest.writeString(suffrageDiff);
		dest.writeString(masukura);
		dest.writeString(earningsPerShare);
		dest.writeString(earningsPerShareReportingPeriod);
		dest.writeString(change2);
		dest.writeString(decimal);
		dest.writeString(volumeUnit);
		dest.writeString(hkTExchangeFlag);
		dest.writeString(zgConvertCodes);
		dest.writeString(vote);
		dest.writeString(upf);
		dest.writeString(DRCurrentShare);
		dest.writeString(DRPreviousClosingShare);
		dest.writeString(DRConversionBase);
		dest.writeString(DRDepositoryInstitutionCode);
		dest.writeString(DRDepositoryInstitutionName);
		dest.writeString(DRSubjectClosingReferencePrice);
		dest.writeString(GDR);
		dest.writeString(DR);
		dest.writeString(DRStockCode);
		dest.writeString(DRStockName);
		dest.writeString(DRSecuritiesConversionBase);
		dest.writeString(DRListingDate);
		dest.writeString(DRFlowStartDate);
		dest.writeString(DRFlowEndDate);
		dest.writeString(changeBP);
		dest.writeString(optionType);
		dest.writeString(riskFreeInterestRate);
		dest.writeString(riskIndicator);
		dest.writeString(intersectionNum);
		dest.writeString(change1);
		dest.writeString(totalBid);
		dest.writeString(totalAsk);
		dest.writeString(impliedVolatility);
		dest.writeString(delta);
		dest.writeString(gramma);
		dest.writeString(theta);
		dest.writeString(vega);
		dest.writeString(rho);
		dest.writeString(inValue);
		dest.writeString(timeValue);
		dest.writeString(realLeverage);
		dest.writeString(theoreticalPrice);
		dest.writeString(leverageRatio);
		dest.writeString(premiumRate);
		dest.writeString(premiumRate4);
		dest.writeString(exerciseWay);
		dest.writeString(subscribeUpperLimit);
		dest.writeString(subscribeLowerLimit);
		dest.writeString(afterHoursVolume);
		dest.writeString(afterHoursAmount);
		dest.writeString(afterHoursTransactionNumber);
		dest.writeString(afterHoursWithdrawBuyCount);
		dest.writeString(afterHoursWithdrawBuyVolume);
		dest.writeString(afterHoursWithdrawSellCount);
		dest.writeString(afterHoursWithdrawSellVolume);
		dest.writeString(afterHoursBuyVolume);
		dest.writeString(afterHoursSellVolume);
		dest.writeString(issuedCapital);
		dest.writeString(limitPriceUpperLimit);
		dest.writeString(limitPriceLowerLimit);
		dest.writeString(longName);
		dest.writeTypedList(orderItems);
		dest.writeTypedList(bidItems);
		dest.writeString(upDownLimitType);
		dest.writeString(underlyingSecurity);
		dest.writeString(listDate);
		dest.writeString(valueDate);
		dest.writeString(expiringDate);
		dest.writeString(serviceStatus);
		dest.writeString(suspendedSymbol);
		dest.writeString(mbxl);
		dest.writeString(zxsbsl);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(market);
		dest.writeString(subtype);
		dest.writeString(lastPrice);
		dest.writeString(preClosePrice);
		dest.writeString(limitUP);
		dest.writeString(limitDown);
		dest.writeString(change);
		dest.writeStringList(buyPrices);
		dest.writeStringList(buyVolumes);
		dest.writeStringList(sellPrices);
		dest.writeStringList(sellVolumes);
		dest.writeString(upDownFlag);
		dest.writeString(changeRate);
		dest.writeString(changeRaw);
		dest.writeString(lastPriceRaw);
		dest.writeString(highPriceRaw);
		dest.writeString(lowPriceRaw);
		dest.writeString(openPriceRaw);
		dest.writeString(preClosePriceRaw);
		dest.writeString(limitUPRaw);
		dest.writeString(limitDownRaw);
		dest.writeString(averageValueRaw);
		dest.writeString(buyPriceRaw);
		dest.writeString(sellPriceRaw);
		dest.writeStringList(buyPricesRaw);
		dest.writeStringList(sellPricesRaw);
		dest.writeString(netAssetRaw);
		dest.writeString(buyVolumeRaw);
		dest.writeString(sellVolumeRaw);
		dest.writeString(volumeRaw);
		dest.writeStringList(buyVolumesRaw);
		dest.writeStringList(sellVolumesRaw);
		dest.writeString(addOptionAvgPriceRaw);
		dest.writeString(addOptionAvgCloseRaw);
		dest.writeString(addOptionAvgPbRaw);
		dest.writeString(buyCancelNumRaw);
		dest.writeString(sellCancelNumRaw);
		dest.writeString(nowVolumeRaw);
		dest.writeString(entrustDiffRaw);
		dest.writeString(presetPriceRaw);
		dest.writeString(pricePosition);
		dest.writeString(quantityUnit);
		dest.writeString(afterHoursWithdrawBuyVolumeRaw);
		dest.writeString(afterHoursWithdrawSellVolumeRaw);
		dest.writeString(afterHoursVolumeRaw);
		dest.writeString(afterHoursBuyVolumeRaw);
		dest.writeString(afterHoursSellVolumeRaw);
		dest.writeString(iopv);
		dest.writeString(preIopv);
		dest.writeString(pb);
		dest.writeString(blockChg);
		dest.writeString(averageChg);
		dest.writeString(indexChg5);
		dest.writeString(indexChg10);
		dest.writeString(listingType);
		dest.writeString(en);
		dest.writeString(monthChangeRate);
		dest.writeString(yearChangeRate);
		dest.writeString(recentMonthChangeRate);
		dest.writeString(recentYearChangeRate);
		// Written whole as a Serializable so the keys looked up later, such as "51" to "54" and
		// "mref", survive the round trip.
		dest.writeSerializable(rawDataMap);
		dest.writeString(buyQtyUpperLimit);
		dest.writeString(sellQtyUpperLimit);
		dest.writeString(marketBuyQtyUpperLimit);
		dest.writeString(marketSellQtyUpperLimit);
		dest.writeString(securityStatus);
		dest.writeString(reg);
		dest.writeString(vie);
		dest.writeString(mf);
		dest.writeString(rslf);
		dest.writeString(mmf);
		dest.writeString(pls);
		dest.writeStringArray(buyAuctionRange);
		dest.writeStringArray(sellAuctionRange);
		dest.writeString(afterHoursBuyQtyUpperLimit);
		dest.writeString(afterHoursSellQtyUpperLimit);
		dest.writeString(marketMakerQty);
		dest.writeString(issuePE);
		dest.writeString(unRestrictedShareCapital);
		dest.writeString(abCode);
	}
	//計算自己欄位數值，行情格式化除外

    /**
     * 以股本乘最新价（为空时用昨收价）计算市值，再除以市场对应的价格单位
     */
	private String calculateMarketValue(String flowValue , String lastPriceRaw , String preClosePriceRaw){
		// Stays null unless the share count and at least one of the two prices are non-empty; the
		// parameter named flowValue is the share count and shadows the field of the same name.
		String marketValue  = null;  //市值、港股市值计算
		if(true != AddValueParser.isEmptyValue(flowValue)
				&& (true != AddValueParser.isEmptyValue(lastPriceRaw)
				|| true != AddValueParser.isEmptyValue(preClosePriceRaw))){

			double tmpTotalValue = 0;

			// The last price wins when present and the previous close is only a fallback. Example:
			// shares "1000", last "1250" and a divisor of 100 give 1250 × 1000 / 100 = 12500,
			// returned as "12500".
			if(true != AddValueParser.isEmptyValue(lastPriceRaw)){//最新价不為空
				tmpTotalValue = Double.parseDouble(lastPriceRaw);
			}else{
				tmpTotalValue = Double.parseDouble(preClosePriceRaw);
			}
			tmpTotalValue *= Double.parseDouble(flowValue);
			// Cast to double so the division keeps fractions until Math.round rounds to a whole
			// number; text that Double.parseDouble cannot read throws NumberFormatException out of
			// this method.
			double denominator = (double)(AddValueParser.getPriceDivisor(market, subtype));
			tmpTotalValue = tmpTotalValue/ denominator;
			marketValue = ""+Math.round(tmpTotalValue);

		}
		return marketValue;
	}
	
	/**
	 * 计算市盈率、市净率
	 * @param numerator : receipts , pe2_unit, netAssetRaw
	 * @param lastPriceRaw 最新价
	 * @param preClosePriceRaw 昨收价，最新价为空时使用
	 * @param FormatUnit 保留小数位数
	 * @return
	 */
	private String calculateFormattedRatio(String numerator, String lastPriceRaw , String preClosePriceRaw , int FormatUnit){
		// Returns null unless numerator and at least one price are non-empty; numerator is what
		// the price is divided by, per the formula below.
		String result = null;
		if(true != AddValueParser.isEmptyValue(numerator)
				&& (true != AddValueParser.isEmptyValue(lastPriceRaw)
				|| true != AddValueParser.isEmptyValue(preClosePriceRaw))){
			
			double tmplastPriceRaw;
			if(true != AddValueParser.isEmptyValue(lastPriceRaw)){//最新价不為空
				tmplastPriceRaw = Double.parseDouble(lastPriceRaw);
			}else{
				tmplastPriceRaw = Double.parseDouble(preClosePriceRaw);
			}
			
			//比率=[最新价]/[分母字段]/[价格单位]
			double dReceipts = Double.parseDouble(numerator);
			double denominator = (double)(AddValueParser.getPriceDivisor(market, subtype));
			// Example: last price "1500", numerator "0.5" and a divisor of 100 give 1500 / 0.5 /
			// 100 = 30.0, which formatSuffixLen shapes to FormatUnit decimals; a numerator of "0"
			// yields Infinity rather than an exception.
			double resultx = tmplastPriceRaw / dReceipts / denominator;
			result = FormatUtility.formatSuffixLen(Double.toString(resultx) , FormatUnit);
		}
		return result;
	}
	
	
	/**
	 * 选取计算集合竞价范围所用的价格因子
	 * true 时先取卖出价再取买入价，false 时先取买入价再取卖出价，都为空时取最新价，最后取昨收价
	 * @param 
	 * @return 返回价格计算因子
	 */
	private String pickLatestPrice(boolean isPE) {
		// Returns null only when all four candidate prices are empty; calculateAuctionRange passes
		// true for the buy range's upper bound and false for the sell range's lower bound.
		String priceFactor = null; 
		
		// With isPE true the ask side is tried first, sellPriceRaw then buyPriceRaw; with false
		// the bid side comes first. Example: buy "990" and sell "1010" give "1010" for true and
		// "990" for false.
		if(isPE){
			if(true != TextUtils.isEmpty(sellPriceRaw)){
				//卖出价不為空
				priceFactor = sellPriceRaw;
				
			}else if(true != TextUtils.isEmpty(buyPriceRaw)){
				//卖出价為空，买入价不為空
				priceFactor = buyPriceRaw;
			}
		}else{
			if(true != TextUtils.isEmpty(buyPriceRaw)){
				//买入价不為空
				priceFactor = buyPriceRaw;
				
			}else{
				if(true != TextUtils.isEmpty(sellPriceRaw)){
				//买入价为空，卖出价不為空
				priceFactor = sellPriceRaw;
			}
				
		}
			
		}
		
		// No quote on either side: fall back to the last traded price, then the previous close,
		// which may itself be empty.
		if(true == TextUtils.isEmpty(priceFactor)){
			if(true != TextUtils.isEmpty(lastPriceRaw)){
				priceFactor = lastPriceRaw;
			}else{
				priceFactor = preClosePriceRaw;
			}
		}
		
		return priceFactor;
	}

    /**
     * 判断价格范围，是否可使用
     */
    private boolean isValidPriceRange(String[] priceRange) {
		//不滿足下面條件的話，無法計算
		if(true != TextUtils.isEmpty(priceRange[0])
			&& !"一".equals(priceRange[0])
			&& true != TextUtils.isEmpty(priceRange[1])
			&& !"一".equals(priceRange[1])
		){
			// A range counts as usable only when both of its first two slots are non-empty and
			// neither is the literal "一"; the array must hold at least two entries, which the
			// two-slot arrays passed in always do.
			return true;
		}else{
			return false;
		}
	}

    /**
     * 计算期权变化涨跌
     */
	
	private void calculateOptionChange(){
		// Takes the previous close from rawDataMap key "51", the same value formatColumnValue
		// formats into presetPrice, and records it as srcPreClosePrice before any check, even when
		// it is empty.
		String preClose = rawDataMap.get("51");
		srcPreClosePrice = preClose;

		// No last price: lastPrice is cleared and upDownFlag becomes "!", then control falls to
		// the end where changeRaw and changeRate are cleared as well.
		if (AddValueParser.isEmptyValue(lastPriceRaw)) {
			lastPrice = null;
			upDownFlag = "!";
		} else if (!AddValueParser.isEmptyValue(preClose)) {
			// Prices are subtracted as whole-number raw strings, so both must parse as long; a
			// decimal string throws NumberFormatException, which calculateColumnValue does not
			// catch.
			long lastPriceRaw1 = Long.parseLong(lastPriceRaw)
					- Long.parseLong(preClose);
			if (lastPriceRaw1 == 0) {
				upDownFlag = "="; // =
				changeRaw = "0";
			} else {
				if (lastPriceRaw1 > 0)
					upDownFlag = "+";
				else
					upDownFlag = "-";

				// A positive difference gets an explicit "+", while a negative one keeps the minus
				// from Long.toString. Example: last "1050" and close "1000" give changeRaw "+50"
				// and upDownFlag "+".
				changeRaw = Long
						.toString(lastPriceRaw1);

				if (lastPriceRaw1 > 0)
					changeRaw = "+" + changeRaw;
			}

			double changeFormatDouble = FormatUtility
					.formatStringToDouble(changeRaw);
			double preClosePriceFormatDouble = FormatUtility
					.formatStringToDouble(preClose);

			double changeRate1 = changeFormatDouble
					/ preClosePriceFormatDouble * 100;
			// changeRate is stored without sign because the direction already sits in upDownFlag;
			// in the example, 50 / 1000 × 100 = 5.0 is then formatted to two decimals.
			if (changeRate1 < 0) {
				changeRate1 = changeRate1 * -1;
			}
			changeRate = FormatUtility.formatSuffixLen(
					Double.toString(changeRate1), 2);
			// Returning here keeps the freshly computed change values from being cleared by the
			// lines after the if chain.
			return;
		} else {
			// Last price present but no previous close: presetPrice is cleared, the flag reads
			// "=", and the change fields are cleared below.
			presetPrice = null;
			upDownFlag = "=";
		}

		changeRaw = null;
		changeRate = null;
	}
	
/**
	 * 计算集合竞价价格范围
	 */
	private void calculateAuctionRange(){

		// Empty pls leaves buyAuctionRange and sellAuctionRange exactly as they were, including
		// ranges from an earlier call.
		if(true == TextUtils.isEmpty(this.pls)){
			//数据为空不处理
			return;
		}
		try {
			// pls is a JSON array of objects; this method reads "t" for the auction slot plus
			// "al", "ar" and "au" from the matching object.
			JSONArray base = new JSONArray(this.pls);
			JSONObject data = null;
			String time = null;

			// The slot letter chosen here is compared with each element's "t" value below, and
			// also decides which base price and which range type are allowed.
			if("01".equals(this.status)){
				time = "O";
			}else if("03".equals((this.status))){
				time = "T";
			}else if("02".equals(this.status)){
				time = "C";
			}else{
				//其他状态
				buyAuctionRange = sellAuctionRange = null;
				return;
			}


			// The first element whose "t" matches wins; a null element from optJSONObject would
			// throw NullPointerException, which the catch at the end logs.
			for(int i = 0 ; i < base.length() ; i++){
				JSONObject tmp = base.optJSONObject(i);
				if(tmp.optString("t").equals(time)){
					data = base.optJSONObject(i);
					break;
				}
			}

			// No matching element, or "al" other than 1 (optInt gives 0 when absent), keeps the
			// existing ranges instead of clearing them.
			if(null == data || 1 != data.optInt("al")){
				//不计算集合竞价，保留原有范围
				return;
			}

			// ar defaults to -1 when missing. Type 1 is accepted only in slots O and C, type 2
			// only in slot T; any other pairing, including -1, clears both ranges.
			int limitRange = data.optInt("ar",-1);
			if
			(
				!(
					(1 == limitRange && ("O".equals(time) || "C".equals(time)))
					|| (2 == limitRange && "T".equals(time))
				)
			){
				//范围类型与当前状态不匹配
				buyAuctionRange = null;
				sellAuctionRange = null;
				return;
			}

			// Both arrays are replaced before the branch, so a path that later nulls only one side
			// still discards the other side's old range.
			buyAuctionRange = new String[2];
			sellAuctionRange = new String[2];
			// au is applied as a fraction: bounds come from price × (1 − au) and price × (1 + au);
			// optString gives an empty string when the key is missing.
			String au = data.optString("au");

			if(1 == limitRange){
				// Type 1 builds one symmetric band around a single price: the previous close in
				// slot O, the last price otherwise. Example: base "1000" and au "0.1" give 900 and
				// 1100 before formatPrice turns them into display prices.
				String strs = lastPriceRaw;
				if(("O").equals(time)){
					strs = preClosePriceRaw;
				}

				buyAuctionRange[0] = FormatUtility.formatPrice(FormatUtility
						.multiply(
								strs
								,
								FormatUtility.subtract("1" , au)
						),
						market,
						subtype);

				buyAuctionRange[1] = FormatUtility.formatPrice(FormatUtility
						.multiply(
								strs
								,
								FormatUtility.add("1" , au)
						),
						market,
						subtype);

				// Type 1 shares one range between both sides, so an unusable buy range nulls both.
				if(true != isValidPriceRange(buyAuctionRange)){
					buyAuctionRange = null;
					sellAuctionRange = null;
				}else{
					// The band is clamped to the display limits limitDown and limitUP, and the
					// stored result is String.valueOf of a double, so it reads like "9.0" rather
					// than formatPrice text; sellAuctionRange then copies the same two strings.
					buyAuctionRange[0] =  String.valueOf(Math.max(FormatUtility.formatStringToDouble(buyAuctionRange[0]),
							FormatUtility.formatStringToDouble(limitDown)));
					buyAuctionRange[1] =  String.valueOf(Math.min(FormatUtility.formatStringToDouble(buyAuctionRange[1]),
							FormatUtility.formatStringToDouble(limitUP)));

					sellAuctionRange[0] = buyAuctionRange[0];
					sellAuctionRange[1] = buyAuctionRange[1];
				}

			}else{
				//買入
				buyAuctionRange[0] =  FormatUtility.formatPrice(limitDownRaw,
						market,
						subtype);

				// Type 2 builds each side separately: the buy range runs from the lower price
				// limit up to the ask-first price × (1 + au), capped at limitUP. Example: ask
				// "1010" and au "0.02" give 1030.2 before formatting.
				buyAuctionRange[1] = FormatUtility.formatPrice(FormatUtility
								.multiply(
										pickLatestPrice(true)
										,
										FormatUtility.add("1" , au)
								),
						market,
						subtype);
				// Each side is validated on its own here, so one side can end up null while the
				// other keeps a range.
				if(true != isValidPriceRange(buyAuctionRange)){
					buyAuctionRange = null;
				}else{
					buyAuctionRange[1] = String.valueOf(Math.min(FormatUtility.formatStringToDouble(buyAuctionRange[1]),
							FormatUtility.formatStringToDouble(limitUP)));
				}

				//賣出
				sellAuctionRange[0] =  FormatUtility.formatPrice(FormatUtility
								.multiply(
										pickLatestPrice(false)
										,
										FormatUtility.subtract("1" , au)
								),
						market,
						subtype);

				// The sell range runs from the bid-first price × (1 − au), floored at limitDown,
				// up to limitUPRaw.
				sellAuctionRange[1] = FormatUtility.formatPrice(limitUPRaw,
						market,
						subtype);
				// A sell range missing either end is dropped; otherwise its lower bound is raised
				// to limitDown when it falls below it.
				if(true != isValidPriceRange(sellAuctionRange)){
					sellAuctionRange = null;
				}else{
					sellAuctionRange[0] = String.valueOf(Math.max(FormatUtility.formatStringToDouble(sellAuctionRange[0]),
							FormatUtility.formatStringToDouble(limitDown)));
				}
			}

		} catch (Exception e) {
			// Any failure, from malformed JSON to unparsable numbers, is only logged; fields
			// assigned before the failure, such as freshly created two-slot arrays, keep those
			// values.
			DiskCacheLogger.printStackTrace(e);
		}
	}
	
	/**
	 * 如果有计算需要，在此处实现 调用方在做完数据解析之后调用
	 */	
	public void calculateColumnValue() {
		/**  
		 * 如為期權，期權涨跌在這邊計算
		 *  */
		if(true == StockCatagoryUtil.isOptionStock(id , subtype)){
			// Options take their change from rawDataMap and set srcPreClosePrice inside
			// calculateOptionChange; every other quote uses updateChange and then copies
			// preClosePriceRaw into srcPreClosePrice.
			calculateOptionChange();
		}else{
			updateChange();

			srcPreClosePrice = preClosePriceRaw;
		}
		
		//市值、港股市值计算
		if(ExchangeUtil.hkCode(id)){
			// Only ids that ExchangeUtil.hkCode accepts get HKTotalValue; for others the field
			// keeps whatever it held.
			HKTotalValue = calculateMarketValue(hs , lastPriceRaw , preClosePriceRaw);
		}
		
		//市盈率、市净率
        pe = calculateFormattedRatio(receipts , lastPriceRaw , preClosePriceRaw , 2);//當前市盈率(動)
		// All three ratios divide the same chosen price, the last price or the previous close when
		// last is empty; they are reassigned on every call, so missing inputs turn an earlier
		// value into null.
		pe2 = calculateFormattedRatio(pe2_unit , lastPriceRaw , preClosePriceRaw , 2);//當前市盈率(靜)
        // pb uses netAssetRaw, the same raw value formatColumnValue turns into netAsset.
        pb = calculateFormattedRatio(netAssetRaw , lastPriceRaw , preClosePriceRaw , 2);//當前市凈率
        
        //市值 (staticValue)
        totalValue = calculateMarketValue(capitalization , lastPriceRaw , preClosePriceRaw);

		//流值 （liquid）
		flowValue = calculateMarketValue(circulatingShares , lastPriceRaw , preClosePriceRaw);
        
		//换手率 turnover rate = 成交量/流通股本*100
		if(!TextUtils.isEmpty(id) && id.endsWith("bj")) {
			// Ids ending in "bj" get turnover, amplitude and order ratio computed here; others
			// only reformat stored values. Example turnover: volumeRaw "5000" and
			// circulatingShares "100000" give 5000 / 100000 × 100 = 5.0, then two decimals; either
			// input empty gives null.
			if(true == AddValueParser.isEmptyValue(volumeRaw)
					|| true == AddValueParser.isEmptyValue(circulatingShares)){
				turnoverRate = null;
			}else{
				turnoverRate = FormatUtility.formatSuffixLen(
						Double.toString((Double.parseDouble(volumeRaw) / Double.parseDouble(circulatingShares)) * 100) , 2);
			}

			// 振幅=|最高价-最低价|/昨收价*100
			if(true == AddValueParser.isEmptyValue(preClosePriceRaw)) {
				amplitudeRate = null;
			}else {
				//最高价、最低价或昨收价为空时，值为“—”
				if(highPriceRaw == null || lowPriceRaw == null || preClosePriceRaw == null
						|| highPriceRaw.equals("一") || lowPriceRaw.equals("一") || preClosePriceRaw.equals("一")){
					amplitudeRate = null;
				}else {
					// Example: high "1100", low "1000" and previous close "1000" give |100| / 1000
					// × 100 = 10.0, formatted to two decimals; a previous close of "0" would give
					// Infinity.
					double h = Double.parseDouble(highPriceRaw);
					double l = Double.parseDouble(lowPriceRaw);
					double pre = Double.parseDouble(preClosePriceRaw);
					//当最高价与最低价一致时，不显示
					double max = h - l;
					// Equal high and low mean no range, so amplitudeRate is null instead of a zero
					// value.
					if(max != 0) {
						amplitudeRate = Double.toString((Math.abs(max) / pre) * 100);
						amplitudeRate = FormatUtility.formatSuffixLen(amplitudeRate, 2);
					}else {
						amplitudeRate = null;
					}
				}
			}

			//委比=(委买量-委卖量)*100/(委买量+委卖量)
			orderRatio = calculateOrderRatio();

		}else {
			// For ids not ending in "bj" the stored turnover, amplitude and order ratio are only
			// cut to two decimals. After this branch the four period change rates come from
			// rawDataMap keys "mref", "yref", "lmref" and "lyref", and calculateAuctionRange runs
			// last so it sees the limits as they stand now.
			turnoverRate = FormatUtility.formatSuffixLen(turnoverRate, 2);
			amplitudeRate = FormatUtility.formatSuffixLen(amplitudeRate, 2);
			orderRatio = FormatUtility.formatSuffixLen(orderRatio, 2);
		}

		//每月涨幅（上证、深证）
		monthChangeRate = calculateShSzChangeRate(lastPriceRaw,  rawDataMap
				.get("mref"));

		//当前年涨幅（上证、深证）
		yearChangeRate = calculateShSzChangeRate(lastPriceRaw,  rawDataMap
				.get("yref"));

		// 近一个月涨幅（上证、深证）
		recentMonthChangeRate = calculateShSzChangeRate(lastPriceRaw,  rawDataMap
				.get("lmref"));

		// 近一年涨幅（上证、深证）
		recentYearChangeRate = calculateShSzChangeRate(lastPriceRaw,  rawDataMap
				.get("lyref"));

		//集合竞价范围計算
		calculateAuctionRange();


	}

    /**
     * 计算上证深证涨幅
     */
	public String calculateShSzChangeRate(	String lastPriceRaw ,  String dqz) {
		// Null unless both values are non-empty, and both must be whole-number strings for
		// Long.parseLong; unlike the option change the sign is kept. Example: last "1100" against
		// reference "1000" gives 10.0 and last "900" gives -10.0, each formatted to two decimals.
		// The local changeRate shadows the field, so no object state changes.
		String changeRate = null;
		if (true != AddValueParser.isEmptyValue(lastPriceRaw)
				&& true != AddValueParser.isEmptyValue(dqz)) {
			long lastPriceRaw1 = Long.parseLong(lastPriceRaw)
					- Long.parseLong(dqz);

			changeRate = FormatUtility.formatSuffixLen(Double.toString(
					FormatUtility.formatStringToDouble(lastPriceRaw1 == 0 ? "0"
							: Long.toString(lastPriceRaw1)) / FormatUtility.formatStringToDouble(dqz) * 100)
					, 2);
		}

		return changeRate;
	}


	
	@Override
	public Object clone(){
		QuoteItem qi = null;
		try {
			// super.clone makes the field-by-field copy; the lines below then give the copy its
			// own order-book lists and single-volume lists so edits to them do not reach the
			// original.
			qi = (QuoteItem) super.clone();
			if(qi.orderItems != null){
				ArrayList<OrderQuantityItem> orderItems = new ArrayList<OrderQuantityItem>();
				for(OrderQuantityItem oqi : qi.orderItems){
					// Each level is cloned as well, so the new list holds no element shared with
					// the source list.
					orderItems.add((OrderQuantityItem) oqi.clone());
				}
				qi.orderItems = orderItems;
			}

			if(qi.bidItems != null){
				ArrayList<OrderQuantityItem> bidItems = new ArrayList<OrderQuantityItem>();
				for(OrderQuantityItem oqi : qi.bidItems){
					bidItems.add((OrderQuantityItem) oqi.clone());
				}
				qi.bidItems = bidItems;
			}

			if (qi.buySingleVolumes != null) {
				// ArrayList.clone is shallow, which is enough for lists of immutable String
				// values.
				qi.buySingleVolumes = (ArrayList<String>) qi.buySingleVolumes.clone();
			}

			if (qi.sellSingleVolumes != null) {
				 qi.sellSingleVolumes = (ArrayList<String>) qi.sellSingleVolumes.clone();
			}
		} catch (CloneNotSupportedException e) {
			// If the copy fails, the exception is only logged and null is returned.
			DiskCacheLogger.printStackTrace(e);
		}
		return qi;
	}

	@Override
	public int describeContents() {
		// 0 means the Parcel carries no file descriptors.
		return 0;
	}

	/**
	 * 过滤数据复制等操作，如果数据不能直接使用，需要在这里进行处理，在调用formatColumnValue()之前<br>
	 * 比如恒生OTC数据，需要根据代码丢弃部份数据
	 */
	public void filterColumnValue() {
		//港股板块（subtype 1400）不显示成交量
		
		if(this.id != null && this.id.contains("hk")
				&& this.subtype != null && this.subtype.equals("1400")){
			// Matches any id containing "hk" with subtype "1400" and blanks volume to an empty
			// string, not null.
			volume = "";
		}
	}

	/**
	 * 格式化时间和数字显示
	 * 
	 * @return
	 */
	public QuoteItem formatColumnValue() {
		// formatFields, from the base class, runs first for the shared fields; the rest of this
		// block maps each raw field to its display field, with formatPrice for prices and
		// formatVolumeRowData for volumes, both keyed by market and subtype.
		try {
			//公共行情格式化于此处	
			formatFields();		
			
			// changeBP is filled only for subtype "1311" and only when changeRaw is set, as change
			// × 100 passed to FormatUtility.format.
			if("1311".equals(subtype)){
				if(changeRaw != null){
					changeBP = FormatUtility.format((float)(FormatUtility.formatStringToFloat(change)*100), 99);
				}
			}
			
			// The ratio, market value and amplitude calculations read the Raw fields, not these
			// display fields.
			highPrice = FormatUtility.formatPrice(highPriceRaw, market, subtype);
			lowPrice = FormatUtility.formatPrice(lowPriceRaw, market, subtype);
			openPrice = FormatUtility.formatPrice(openPriceRaw, market, subtype);
			//均价（averageValue）
			averageValue = FormatUtility.formatPrice(averageValueRaw, market, subtype);
			buyPrice = FormatUtility.formatPrice(buyPriceRaw, market, subtype); // 今买价
			sellPrice = FormatUtility.formatPrice(sellPriceRaw, market, subtype); // 今卖价

			// 每股净值（netAsset）
			netAsset = FormatUtility.formatSuffixLen(netAssetRaw, 2); 
			// 買量
			buyVolume = FormatUtility.formatVolumeRowData(buyVolumeRaw, market, subtype); 
			// 賣量
			sellVolume = FormatUtility.formatVolumeRowData(sellVolumeRaw, market, subtype); 

			//成交量（股）
			volume = FormatUtility.formatVolumeRowData(volumeRaw, market, subtype); 

			//现量
			nowVolume = FormatUtility.formatVolumeRowData(nowVolumeRaw, market, subtype); 
 
			//轧差
			entrustDiff = FormatUtility.formatVolumeRowData(entrustDiffRaw, market, subtype); 

			//add_option_avg_price
			add_option_avg_price = FormatUtility.formatPrice(addOptionAvgPriceRaw, market, subtype);
			//add_option_avg_close
			add_option_avg_close = FormatUtility.formatPrice(addOptionAvgCloseRaw, market, subtype);
			//add_option_avg_pb
			add_option_avg_pb = FormatUtility.formatPrice(addOptionAvgPbRaw, market, subtype);

			//买入撤单数（buy_cancel_num）
			buy_cancel_num = FormatUtility.formatVolumeRowData(buyCancelNumRaw, market, subtype);
			//卖出撤单数（sell_cancel_num）
			sell_cancel_num = FormatUtility.formatVolumeRowData(sellCancelNumRaw, market, subtype);

			//净值估计（IOPV）
			IOPV = FormatUtility.formatPrice(iopv, market, subtype);

			//PreIOPV
			preIOPV = FormatUtility.formatPrice(preIopv, market, subtype);

			// Formats change2 in place, so its input is whatever the field already holds; a second
			// call reformats the result of the first.
			change2 = FormatUtility.formatPrice(change2, market, subtype);

			//每股收益
			earningsPerShare = FormatUtility.format(earningsPerShare, FormatUtility.getSuffixRetainLen(market, subtype));

			//盤後內外行買入撤單數 	afterHoursWithdrawBuyVolume
			afterHoursWithdrawBuyVolume = FormatUtility.formatVolumeRowData(afterHoursWithdrawBuyVolumeRaw, market, subtype);
			//盤後內外行賣出撤單數 	afterHoursWithdrawSellVolume
			afterHoursWithdrawSellVolume = FormatUtility.formatVolumeRowData(afterHoursWithdrawSellVolumeRaw, market, subtype);
			//盤後成交量 			afterHoursVolume
			afterHoursVolume = FormatUtility.formatVolumeRowData(afterHoursVolumeRaw, market, subtype);
			//盤後內外行買入量 		afterHoursBuyVolume
			afterHoursBuyVolume = FormatUtility.formatVolumeRowData(afterHoursBuyVolumeRaw, market, subtype);
			//盤後內外行賣出量 		afterHoursSellVolume
			afterHoursSellVolume = FormatUtility.formatVolumeRowData(afterHoursSellVolumeRaw, market, subtype);

			//期权
			presetPrice = FormatUtility.formatPrice(rawDataMap.get("51"),
					market, subtype);
			// Option prices come from rawDataMap keys "51" to "54"; a missing key passes null to
			// formatPrice.
			setPrice = FormatUtility.formatPrice(rawDataMap.get("52"), market,
					subtype);
			/** 标的价格按标的类型格式化 */
			stockClose = FormatUtility.formatPrice(rawDataMap.get("53"),
					market, stockType);
			// The prices at keys "53" and "54" pass stockType in the subtype slot, so formatPrice
			// treats them by the underlying's type rather than this quote's subtype.
			stockLast = FormatUtility.formatPrice(rawDataMap.get("54"),
					market, stockType);
			/** 履约价格 */
			if (optionType != null && !optionType.equals("") && stockType != null && !stockType.equals("")) {
				// The strike price uses key "44" and a dedicated formatter that takes both subtype
				// and stockType.
				exePrice = FormatUtility.formatOptionExePrice(rawDataMap.get("44"), market,
						subtype ,stockType);
			}

			// The auction ranges are recomputed with the freshly formatted limits;
			// calculateColumnValue calls the same method, and whichever runs later wins.
			calculateAuctionRange();

		} catch (Exception e) {
			// An exception stops formatting midway and is only logged; fields after the failing
			// one keep their previous text, and this is still returned so calls can chain.
			DiskCacheLogger.printStackTrace(e);
		}
		return this;
	}

    /**
     * 委比
     */
    public String calculateOrderRatio(){
        // Sums every entry of both raw depth lists; a missing list counts as zero, while an entry
        // Double.parseDouble cannot read throws NumberFormatException.
        double sumbuy = 0D;
        double sumsell = 0D;
        String orderRatio = null;

        // With both raw depth lists null the method returns null without summing.
        if(buyVolumesRaw != null || sellVolumesRaw != null){
            if(buyVolumesRaw != null){
                for(int i=0;i<buyVolumesRaw.size();i++){
                    sumbuy+= Double.parseDouble(buyVolumesRaw.get(i));
                }
            }
            if(sellVolumesRaw != null){
                for(int i=0;i<sellVolumesRaw.size();i++){
                    sumsell+= Double.parseDouble(sellVolumesRaw.get(i));
                }
            }
            // Example: buy levels summing to 300 and sell levels to 100 give (300 − 100) / 400 ×
            // 100 = 50.0, rounded to two places; a zero total leaves the result null instead of
            // dividing by zero.
            double ratio = (sumbuy+sumsell);
            if(ratio!=0){
                orderRatio = Double.toString((sumbuy-sumsell)/ratio*100);
                orderRatio = FormatUtility.fourOutButFiveInWithPoint(orderRatio, 2).toString();
                orderRatio = ""+orderRatio;
            }
        }
        return orderRatio;
    }

	public QuoteItem initQuoteItem() {
		try {
			// Quotes without market or id are returned untouched; only market "hk", in any letter
			// case, is trimmed.
			if (TextUtils.isEmpty(market) || TextUtils.isEmpty(id)) {
				return this;
			} else if (market.equalsIgnoreCase("hk")) {
				int priceStatus = 10;// 默认为十档
				String permissionCode = null;

				MarketPermission mp = MarketPermission.getInstance();

				// A null permission code makes endsWith throw NullPointerException, which the
				// catch logs, leaving the depth untrimmed.
				permissionCode = mp.getPermission(id);

				// The code's last character picks the depth: "5" gives 5 levels, "1" gives 1,
				// anything else keeps the default 10.
				if (permissionCode.endsWith("5")) {
					priceStatus = 5;
				} else if (permissionCode.endsWith("1")) {
					priceStatus = 1;
				}

				// trimDepth from the base class is given the same depth before the single-volume
				// lists are cut here.
				trimDepth(priceStatus);
				
				// Example with 10 entries and depth 5: buy removes index 0 five times and keeps
				// the original entries 5 to 9, while sell removes index 5 repeatedly and keeps
				// entries 0 to 4.
				if (buySingleVolumes != null) {
					while (buySingleVolumes.size() > priceStatus)
						buySingleVolumes.remove(0);
				}

				if (sellSingleVolumes != null) {
					while (sellSingleVolumes.size() > priceStatus) {
						sellSingleVolumes.remove(priceStatus);
					}
				}
			}
		} catch (Exception e) {
			DiskCacheLogger.printStackTrace(e);
		}

		return this;
	}

	

	@Override
	public String toString() {
		// Lists a subset of the fields, including the private roe, for logging; the order-book
		// lists, raw values and many later fields are left out.
		return "QuoteItem{" +
				"status='" + status + '\'' +
				", id='" + id + '\'' +
				", name='" + name + '\'' +
				", datetime='" + datetime + '\'' +
				", pinyin='" + pinyin + '\'' +
				", market='" + market + '\'' +
				", subtype='" + subtype + '\'' +
				", lastPrice='" + lastPrice + '\'' +
				", highPrice='" + highPrice + '\'' +
				", lowPrice='" + lowPrice + '\'' +
				", openPrice='" + openPrice + '\'' +
				", preClosePrice='" + preClosePrice + '\'' +
				", srcPreClosePrice='" + srcPreClosePrice + '\'' +
				", changeRate='" + changeRate + '\'' +
				", volume='" + volume + '\'' +
				", nowVolume='" + nowVolume + '\'' +
				", turnoverRate='" + turnoverRate + '\'' +
				", limitUP='" + limitUP + '\'' +
				", limitDown='" + limitDown + '\'' +
				", averageValue='" + averageValue + '\'' +
				", change='" + change + '\'' +
				", amount='" + amount + '\'' +
				", volumeRatio='" + volumeRatio + '\'' +
				", buyPrice='" + buyPrice + '\'' +
				", sellPrice='" + sellPrice + '\'' +
				", buyVolume='" + buyVolume + '\'' +
				", sellVolume='" + sellVolume + '\'' +
				", totalValue='" + totalValue + '\'' +
				", flowValue='" + flowValue + '\'' +
				", netAsset='" + netAsset + '\'' +
				", pe='" + pe + '\'' +
				", pe2='" + pe2 + '\'' +
				", roe='" + roe + '\'' +
				", capitalization='" + capitalization + '\'' +
				", circulatingShares='" + circulatingShares + '\'' +
				", amplitudeRate='" + amplitudeRate + '\'' +
				", receipts='" + receipts + '\'' +
				", upDownFlag='" + upDownFlag + '\'' +
				", soundOn=" + soundOn +
				", hasSoundPlay=" + hasSoundPlay +
				", upCount='" + upCount + '\'' +
				", sameCount='" + sameCount + '\'' +
				", downCount='" + downCount + '\'' +
				", contractID='" + contractID + '\'' +
				", objectID='" + objectID + '\'' +
				", stockSymble='" + stockSymble + '\'' +
				", stockType='" + stockType + '\'' +
				", stockUnit='" + stockUnit + '\'' +
				", exePrice='" + exePrice + '\'' +
				", startDate='" + startDate + '\'' +
				", endDate='" + endDate + '\'' +
				", exeDate='" + exeDate + '\'' +
				", delDate='" + delDate + '\'' +
				", expDate='" + expDate + '\'' +
				", version='" + version + '\'' +
				", presetPrice='" + presetPrice + '\'' +
				", setPrice='" + setPrice + '\'' +
				", stockClose='" + stockClose + '\'' +
				", stockLast='" + stockLast + '\'' +
				", isLimit='" + isLimit + '\'' +
				", marginUnit='" + marginUnit + '\'' +
				", roundLot='" + roundLot + '\'' +
				", invalue='" + inValue + '\'' +
				", timeValue='" + timeValue + '\'' +
				", preInterest='" + preInterest + '\'' +
				", openInterest='" + openInterest + '\'' +
				", tradePhase='" + tradePhase + '\'' +
				", remainDate='" + remainDate + '\'' +
				", leverageRatio='" + leverageRatio + '\'' +
				", premiumRate='" + premiumRate + '\'' +
				", orderRatio='" + orderRatio + '\'' +
				", hk_paramStatus='" + hk_paramStatus + '\'' +
				", fundType='" + fundType + '\'' +
				", sumBuy='" + sumBuy + '\'' +
				", sumSell='" + sumSell + '\'' +
				", averageBuy='" + averageBuy + '\'' +
				", averageSell='" + averageSell + '\'' +
				", zh='" + zh + '\'' +
				", hh='" + hh + '\'' +
				", st='" + st + '\'' +
				", bu='" + bu + '\'' +
				", su='" + su + '\'' +
				", hs='" + hs + '\'' +
				", ac='" + ac + '\'' +
				", qf='" + qf + '\'' +
				", qc='" + qc + '\'' +
				", rp='" + rp + '\'' +
				", cd='" + cd + '\'' +
				", hg='" + hg + '\'' +
				", sg='" + sg + '\'' +
				", fx='" + fx + '\'' +
				", ts='" + ts + '\'' +
				", add_option_avg_price='" + add_option_avg_price + '\'' +
				", add_option_avg_pb='" + add_option_avg_pb + '\'' +
				", add_option_avg_close='" + add_option_avg_close + '\'' +
				", pe2_unit='" + pe2_unit + '\'' +
				", hk_volum_for_every_hand='" + hk_volum_for_every_hand + '\'' +
				", buy_cancel_count='" + buy_cancel_count + '\'' +
				", buy_cancel_num='" + buy_cancel_num + '\'' +
				", buy_cancel_amount='" + buy_cancel_amount + '\'' +
				", sell_cancel_count='" + sell_cancel_count + '\'' +
				", sell_cancel_num='" + sell_cancel_num + '\'' +
				", sell_cancel_amount='" + sell_cancel_amount + '\'' +
				", addValueStr='" + addValueStr + '\'' +
				", IOPV='" + IOPV + '\'' +
				", preIOPV='" + preIOPV + '\'' +
				", tradingDay='" + tradingDay + '\'' +
				", settlementGroupID='" + settlementGroupID + '\'' +
				", settlementID='" + settlementID + '\'' +
				", preSettlement='" + preSettlement + '\'' +
				", position_chg='" + position_chg + '\'' +
				", close='" + close + '\'' +
				", settlement='" + settlement + '\'' +
				", preDelta='" + preDelta + '\'' +
				", currDelta='" + currDelta + '\'' +
				", updateMillisec='" + updateMillisec + '\'' +
				", entrustDiff='" + entrustDiff + '\'' +
				", posDiff='" + posDiff + '\'' +
				", currDiff='" + currDiff + '\'' +
				", underlyingType='" + underlyingType + '\'' +
				", underlyingLastPx='" + underlyingLastPx + '\'' +
				", underlyingPreClose='" + underlyingPreClose + '\'' +
				", underlyingchg='" + underlyingchg + '\'' +
				", underlyingSymbol='" + underlyingSymbol + '\'' +
				'}';
	}

}
