/*
 * Holds one stock's quote and valuation snapshot, decoded from a binary response, and turns it
 * into display text and colors for a configurable list of columns. The caller sets listType first.
 * decodeItem then reads a fixed header, followed by one optional block per set bit, in bit order.
 * getData later reads those same fields by column name and shows "--" for a few columns whose
 * block was not requested. Item carries a trimmed set of the same quote fields for one row of the
 * list.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Stock3408Vo {
	public String stockCode;
	public String stockName;
	public short volumeUnit;
	/**
	 * Number of decimal places in the integer prices; getData passes it to the price formatters
	 * and uses it to scale Hong Kong market values.
	 */
	public byte decimal;
	public byte stockType;
	public int newPrice;
	public int lastClose;
	public int openPrice;
	public int upPrice;
	public int lowPrice;
	public int nowHand;
	public long totalVolume;
	public long totalAmount;
	/**量比*/
	public int stockLB;
	/**换手*/
	public int stockChange;
	public int higherSpeed;
	public int stockWB;
	
	public int dynamicPE;
	public int priceToBook;
	public long circulationEquity;
	public long totalEquity;
	
	/**
	 * Shift step between flags; with 1, the block for flag n is tested at bit n of listType.
	 */
	private static final int BIT=1;
	/**
	 * Bitmask of optional blocks present in the stream. It must be set before decodeItem, which
	 * only reads it. Bit 0 is quote detail, 1 PE/PB and equity, 2 DDX and flows, 3 remark flags, 4
	 * past prices, 5 yearly yields, 6 to 10 the period statistics, 11 PE/PB history, 12 fund and
	 * date, 13 percent, 14 PE/PB bands, 15 ETF attributes and 16 the ETF manager name.
	 */
	public long listType;
	public int listScope;
	public int count;
	public int totalCount;
	public int dayDDX;
	public int dayDDY;
	public int dayDDZ;
	public long dayInflows;
	public long dayOutflows;
	public int tenDDX;
	
	public boolean isKeChuange;
	public boolean isTZero;
	private long checkSelfStockTime;
	private boolean isSelfStock;
	
	public int beforeTradePrice7Days;
	public int beforeTradePrice30Days;
	public int beforeTradePrice90Days;
	public int beforeTradePriceYear;
	
	/**
	 * One row per year entry: [0] is the year, read as a short, and [1] is its value. getData
	 * matches [0] against recent years.
	 */
	public int[][] yield;
	
	/**
	 * Four ints per period, or null when that period's flag was clear in the last decode. They
	 * stay all zeros when the status byte was not 1. getData reads [0] for Sharpe, [1] for
	 * volatility and [2] for annualized columns.
	 */
	public int[] data1Year;
	public int[] data3Year;
	public int[] data5Year;
	public int[] data10Year;
	public int[] dataAllYear;
	
	public int peTTM;
	public int peAverage;
	public int pePercent;
    public int peReduce;
    public int peIncrease;
	public int peAboveAverageDays;
	public int peBelowAverageDays;

	public int pbTTM;
	public int pbAverage;
	public int pbPercent;
	public int lastDayFund;
	public int latestDate;
	public int percent;
	public int peLowestPercent;
	public int peMiddleLowPercent;
	public int peFitPercent;
	public int peMiddleHighPercent;
	public int peHighestPercent;
	public int pbLowestPercent;
	public int pbMiddleLowPercent;
	public int pbFitPercent;
	public int pbMiddleHighPercent;
	public int pbHighestPercent;
	
	//基金属性
	public char etfProperty;
	public char etfStyle;
	public int etfAnnouceDate;
	public int etfMarketDate;
	public int etfColletStartTime;
	public int etfColletEndTime;
	public long etfUnit;
	public char etfBaseMarker;
	
	//ETF基金公司
	public String etfManagerName;

	/**
	 * Final, so the same list instance is kept for the object's lifetime; callers change its
	 * contents rather than replacing it.
	 */
	public final List<Item> list = new ArrayList<>();

    /**
     * Both code and name come from the header of decodeItem, so an object that was never decoded,
     * or was decoded from null, reports invalid.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(stockName) || TextUtils.isEmpty(stockCode)) {
            return false;
        }else{
            return true;
        }
    }

	public boolean isHoldStock(){
		return false;
	}
	
	/**
	 * Row record for a single stock in a list, with its own price scale (decimal) and unit.
	 */
	public static class Item extends IStockSign{
		public String code;
		public String name;
		public short unit;
		public byte decimal;
		public byte stockType;
		public int price;
		public int lastClose;
		public int openPrice;
		public int upPrice;
		public int lowPrice;
		public int nowHand;
		public long totalVolume;
		public long totalAmount;
		/**换手*/
		public int stockChange;
		public int higherSpeed;
		private long checkSelfStockTime;
		private boolean isSelfStock;
		
		public char etfBaseMarker;
		public int etfMarketDate;
		public int etfColletStartTime;
		public int etfColletEndTime;
		
		//ETF基金公司
		public String etfManagerName;
		
		@Override
		public boolean isHoldStock() {
			
			return false;
		}
	}

	/**
	 * Reads fields strictly in stream order. Each optional block is consumed only when its
	 * listType bit is set, so listType must match what the server actually sent, or every later
	 * read lands on the wrong bytes. A null response leaves all fields untouched.
	 */
	public void decodeItem(ParseResponse data) {
        if (data == null) {
            return;
        }

        // The header is present whatever listType holds.
        stockCode = data.readString();
        stockName = data.readString();

		volumeUnit = data.readShort();
		decimal = data.readByte();
		stockType = data.readByte();
		newPrice = data.readInt();

		// Example: listType 3 (binary 11) reads this block and the valuation block, then skips the
		// rest.
		if (((listType>>(0*BIT))&1) != 0){
			lastClose = data.readInt();
			openPrice = data.readInt();
			upPrice = data.readInt();
			lowPrice = data.readInt();
			nowHand = data.readInt();
			
			totalVolume = data.readMWORD();
			totalAmount = data.readMWORD();
			stockLB = data.readShort();
			stockChange = data.readShort();
			higherSpeed = data.readShortWithSign();
			stockWB = data.readShortWithSign();
		}
		
		if (((listType>>(1*BIT))&1) != 0) {
			dynamicPE = data.readIntWithSign();
			priceToBook = data.readIntWithSign();
			circulationEquity = data.readMWORD();
			totalEquity = data.readMWORD();
		}
		
		if (((listType>>(2*BIT))&1) != 0){
			dayDDX = data.readShortWithSign();
			dayDDY = data.readShortWithSign();
			dayDDZ = data.readIntWithSign();
			dayInflows = data.readMWORD();
			dayOutflows = data.readMWORD();
			tenDDX = data.readByte();
		}
		
		// Shift binds tighter than &, so this tests bit 3 like the other blocks. One long carries
		// several flags, and StockHelper derives both booleans from it.
		if ((listType>>(3*BIT)&1) != 0) {
			long remark = data.readLong();
			isKeChuange = StockHelper.isKeChuang(remark);
			isTZero = StockHelper.isTZero(remark);
		}
		
		if (((listType>>(4*BIT))&1) != 0){
			beforeTradePrice7Days = data.readInt();
			beforeTradePrice30Days = data.readInt();
			beforeTradePrice90Days = data.readInt();
			beforeTradePriceYear = data.readInt();
		}
		
		// The count comes first, then count pairs of short year and int value. A count of 0 yields
		// an empty array, so getData's scan finds nothing. Unlike the arrays below, yield is not
		// reset when the bit is clear and keeps its earlier value.
		if (((listType>>(5*BIT))&1) != 0){
			int count = data.readShort();
			yield = (int[][]) Array.newInstance(int.class, new int[]{count, 2});
			if (count > 0) {
				for (int i=0; i<count; i++) {
					yield[i][0] = data.readShort();
					yield[i][1] = data.readInt();
				}
			}
		}

		// Cleared first so that a period absent from this response does not keep values from a
		// previous decode.
		data1Year = null;
		if (((listType>>(6*BIT))&1) != 0){
			// The status byte is always read when the block is flagged. Only status 1 is followed
			// by four ints; otherwise the array is left as zeros and nothing more is consumed.
			int status = data.readByte();
			data1Year = new int[4];
			if (status == 1){
				data1Year[0] = data.readInt();
				data1Year[1] = data.readInt();
				data1Year[2] = data.readInt();
				data1Year[3] = data.readInt();
			}
		}

		data3Year = null;
		if (((listType>>(7*BIT))&1) != 0){
			int status = data.readByte();
			data3Year = new int[4];
			if (status == 1){
				data3Year[0] = data.readInt();
				data3Year[1] = data.readInt();
				data3Year[2] = data.readInt();
				data3Year[3] = data.readInt();
			}
		}

		data5Year = null;
		if (((listType>>(8*BIT))&1) != 0){
			int status = data.readByte();
			data5Year = new int[4];
			if (status == 1){
				data5Year[0] = data.readInt();
				data5Year[1] = data.readInt();
				data5Year[2] = data.readInt();
				data5Year[3] = data.readInt();
			}
		}

		data10Year = null;
		if (((listType>>(9*BIT))&1) != 0){
			int status = data.readByte();
			data10Year = new int[4];
			if (status == 1){
				data10Year[0] = data.readInt();
				data10Year[1] = data.readInt();
				data10Year[2] = data.readInt();
				data10Year[3] = data.readInt();
			}
		}

		dataAllYear = null;
		if (((listType>>(10*BIT))&1) != 0){
			int status = data.readByte();
			dataAllYear = new int[4];
			if (status == 1){
				dataAllYear[0] = data.readInt();
				dataAllYear[1] = data.readInt();
				dataAllYear[2] = data.readInt();
				dataAllYear[3] = data.readInt();
			}
		}

		if (((listType>>(11*BIT))&1) != 0){
			peTTM = data.readInt();
			peAverage = data.readInt();
			pePercent = data.readInt();
            peReduce = data.readInt();
            peIncrease = data.readInt();
			peAboveAverageDays = data.readInt();
			peBelowAverageDays = data.readInt();
			pbTTM = data.readInt();
			pbAverage = data.readInt();
			pbPercent = data.readInt();
		}

		if (((listType>>(12*BIT))&1) != 0){
			lastDayFund = data.readInt();
			latestDate = data.readInt();
		}

		if (((listType>>(13*BIT))&1) != 0){
			percent = data.readInt();
		}

		if (((listType>>(14*BIT))&1) != 0){
			peLowestPercent = data.readInt();
			peMiddleLowPercent = data.readInt();
			peFitPercent = data.readInt();
			peMiddleHighPercent = data.readInt();
			peHighestPercent = data.readInt();
			pbLowestPercent = data.readInt();
			pbMiddleLowPercent = data.readInt();
			pbFitPercent = data.readInt();
			pbMiddleHighPercent = data.readInt();
			pbHighestPercent = data.readInt();
		}
		
		if (((listType>>(15*BIT))&1) != 0){
			etfProperty = (char) data.readByte();
			etfStyle = (char) data.readByte();
			etfAnnouceDate = data.readInt();
			etfMarketDate = data.readInt();
			etfColletStartTime = data.readInt();
			etfColletEndTime = data.readInt();
			etfUnit = data.readLong();
			etfBaseMarker = (char) data.readByte();
		}
		if (((listType>>(16*BIT))&1) != 0){
			etfManagerName = data.readString();
		}
	}

	public boolean isHKStock(String code){
		return StockHelper.isHKStock(code);
	}

	/**
	 * Divides by 10^dec to drop the price scale from a product of equity and price. Example: l =
	 * 12345, dec = 2 gives n = 100 and a result of 123. A negative dec makes the pow below 1, so
	 * the cast gives 0, which is replaced by 1 to avoid dividing by zero.
	 */
	public long formatHKValue(long l,int dec){
		int n=(int)(Math.pow(10,dec));
		if(n<=0){
			n=1;
		}
		return l/n;
	}
	
	/**
	 * 按列名填充显示文本和颜色，第0列为股票名称
	 */
	public void getData(List<String> listNames, String[] values, int[] colorValue) {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i=0; i<listNames.size(); i++) {
			// Each column starts with the theme's neutral color; cases that carry a sign override
			// it.
			colorValue[i] = SettingManager.getInstance().getLookFace() == LookFace.BLACK ? 0xffb4bdce : 0xff666666;
			if (i == 0) {
				values[i] = stockName;
			} else {
				switch (listNames.get(i)) {
					case "最新":
						values[i] = Drawer.formatPrice(newPrice, decimal);
						colorValue[i] = Drawer.getColor(newPrice, lastClose);
						break;
					case "涨幅":
					case "涨幅%":
						values[i] = Drawer.formatRate(newPrice, lastClose);
						colorValue[i] = Drawer.getColor(newPrice, lastClose);
						break;
					case "昨收":
						// Shown as "--" when bit 0 was clear, since lastClose was not read in that
						// decode.
						if ((listType & (1 << 0)) != 0) {
							values[i] = Drawer.formatPrice(lastClose, decimal);
						} else {
							values[i] = "--";
						}
						break;
					case "成交量":
					case "总手":
						// Example: totalVolume 123400 with isKeChuange set is passed as 1234.
						values[i] = Functions.formatNumStringBase(isKeChuange ? totalVolume / 100 : totalVolume);
						colorValue[i] = 0xffffff00;
						break;
					case "成交额":
					case "金额":
						// totalAmount is scaled by 10000 before formatting, so 56 becomes 560000.
						values[i] = Functions.formatNumStringBase(totalAmount * 10000);
						colorValue[i] = 0xff00ffff;
						break;
					case "涨跌":
						values[i] = Drawer.formatDelta2(newPrice, lastClose, decimal);
						colorValue[i] = Drawer.getColor(newPrice, lastClose);
						break;
					case "最高":
						if ((listType & (1 << 0)) != 0) {
							values[i] = Drawer.formatPrice(upPrice, decimal);
						} else {
							values[i] = "--";
						}
						break;
					case "振幅":
					case "振幅%":
						// Range of high minus low, taken relative to the previous close.
						values[i] = Drawer.formatPercent3(upPrice - lowPrice, lastClose);
						break;
					case "最低":
						if ((listType & (1 << 0)) != 0) {
							values[i] = Drawer.formatPrice(lowPrice, decimal);
						} else {
							values[i] = "--";
						}
						break;
					case "涨速":
					case "涨速%":
						values[i] = Drawer.formatPrice(higherSpeed, 2);
						colorValue[i] = Drawer.getColor(higherSpeed);
						break;
					case "委比":
					case "委比%":
						if ((listType & (1 << 0)) != 0) {
							// stockWB is read as a signed short; 2534 is passed as 25.34 and -150
							// as -1.5, and the sign picks the color.
							values[i] = Drawer.formatNumberWithDecimal(stockWB / 100f, 2) ;
							colorValue[i] = Drawer.getColor(stockWB);
						} else {
							values[i] = "--";
						}
						break;
					case "总市值":
						// For Hong Kong codes the product is divided by 10^decimal. Example:
						// equity 1000, price 1234, decimal 2 gives 1234000 / 100 = 12340. Other
						// markets use the raw product, after dividing equity by 100 for
						// isKeChuange.
						if (isHKStock(stockCode)) {
							values[i] = Functions.formatNumStringBase(formatHKValue(totalEquity * newPrice, decimal));
						} else {
							values[i] = Functions.formatNumStringBase((isKeChuange ? totalEquity / 100 : totalEquity) * newPrice);
						}
						break;
					case "换手":
					case "换手%":
						values[i] = Drawer.formatRateHuge1000_2(stockChange);
						break;
					case "流通市值":
						if (isHKStock(stockCode)) {
							values[i] = Functions.formatNumStringBase(formatHKValue(circulationEquity * newPrice, decimal));
						} else {
							values[i] = Functions.formatNumStringBase((isKeChuange ? circulationEquity / 100 : circulationEquity) * newPrice);
						}
						break;
					case "现手":
						// Same divide-by-100 rule as volume; integer division drops the remainder,
						// so 250 becomes 2.
						values[i] = String.valueOf(isKeChuange ? nowHand / 100 : nowHand);
						break;
					case "量比":
						values[i] = Drawer.formatPrice(stockLB, 2);
						break;
					case "市盈(动)":
						values[i] = Drawer.formatRateHuge1000_2(dynamicPE);
						break;
					case "市盈(TTM)":
						values[i] = Drawer.formatPrice(peTTM, 2);
						break;
					case "市净率":
						values[i] = Drawer.formatRateHuge1000_2(priceToBook);
						break;
					case "市净(TTM)":
						values[i] = Drawer.formatPrice(pbTTM, 2);
						break;

					case "DDX":
						values[i] = Drawer.formatPrice(dayDDX, 3);
						break;

					case "周涨幅":
						values[i] = Drawer.formatRate(newPrice, beforeTradePrice7Days);
						colorValue[i] = Drawer.getColor(newPrice,beforeTradePrice7Days);
						break;
					case "1个月涨幅":
						values[i] = Drawer.formatRate(newPrice, beforeTradePrice30Days);
						colorValue[i] = Drawer.getColor(newPrice,beforeTradePrice30Days);
						break;
					case "3个月涨幅":
						values[i] = Drawer.formatRate(newPrice, beforeTradePrice90Days);
						colorValue[i] = Drawer.getColor(newPrice,beforeTradePrice90Days);
						break;
					case "年初至今涨幅":
						values[i] = Drawer.formatRate(newPrice, beforeTradePriceYear);
						colorValue[i] = Drawer.getColor(newPrice,beforeTradePriceYear);
						break;

					case "上市以来年化":
						// These cases index the period arrays directly, so they rely on the
						// matching bit (6 to 10) having been set in the last decode.
						values[i] = Drawer.formatPercent(dataAllYear[2]*100);
						colorValue[i] = Drawer.getColor(dataAllYear[2]);
						break;
					case "1年年化":
						values[i] = Drawer.formatPercent(data1Year[2]*100);
						colorValue[i] = Drawer.getColor(data1Year[2]);
						break;
					case "3年年化":
						values[i] = Drawer.formatPercent(data3Year[2]*100);
						colorValue[i] = Drawer.getColor(data3Year[2]);
						break;
					case "5年年化":
						values[i] = Drawer.formatPercent(data5Year[2]*100);
						colorValue[i] = Drawer.getColor(data5Year[2]);
						break;
					case "10年年化":
						values[i] = Drawer.formatPercent(data10Year[2]*100);
						colorValue[i] = Drawer.getColor(data10Year[2]);
						break;

					case "上市以来年化波动":
						values[i] = Drawer.formatPercent(dataAllYear[1]*100);
						break;
					case "1年年化波动":
						values[i] = Drawer.formatPercent(data1Year[1]*100);
						break;
					case "3年年化波动":
						values[i] = Drawer.formatPercent(data3Year[1]*100);
						break;
					case "5年年化波动":
						values[i] = Drawer.formatPercent(data5Year[1]*100);
						break;
					case "10年年化波动":
						values[i] = Drawer.formatPercent(data10Year[1]*100);
						break;

					case "PE（TTM）":
						// peTTM is held as hundredths, so 1234 becomes "12.34".
						values[i] = String.format("%.2f",peTTM/100f);
						break;
					case "PE（TTM）中位值":
						values[i] = Drawer.formatPercent(peFitPercent);
						// Formatted as a percent, then the percent sign is stripped, leaving a
						// bare number. The color comes from the same raw value.
						values[i] = Drawer.removePercent(values[i]);
						colorValue[i] = getPEPBPercentColor(peFitPercent);
						break;
					case "PE（TTM）30分位值":
						values[i] = Drawer.formatPercent(peMiddleLowPercent);
						values[i] = Drawer.removePercent(values[i]);
						colorValue[i] = getPEPBPercentColor(peMiddleLowPercent);
						break;
					case "PE（TTM）70分位值":
						values[i] = Drawer.formatPercent(peMiddleHighPercent);
						values[i] = Drawer.removePercent(values[i]);
						colorValue[i] = getPEPBPercentColor(peMiddleHighPercent);
						break;
					case "PE（TTM）历史均值":
						values[i] = String.format("%.2f", peAverage/100f);
						break;
					case "PE（TTM）百分位":
						values[i] = Drawer.formatPercent(pePercent);
						colorValue[i] = getPEPBPercentColor(pePercent);
						break;
					case "距离PE历史顶需涨":
						// Ten-thousandths: 2500 becomes "0.25".
						values[i] = String.format("%.2f", peIncrease/10000f);
						break;
					case "距离PE历史底需跌":
						values[i] = String.format("%.2f", peReduce/10000f);
						break;
					case "当前PE上历史平均停留天数":
						// Hundredths of a day, rounded to a whole number: 1260 becomes "13".
						values[i] = String.format("%.0f", peAboveAverageDays/100f);
						break;
					case "当前PE下历史平均停留天数":
						values[i] = String.format("%.0f", peBelowAverageDays/100f);
						break;

					case "PB（TTM）":
						values[i] = String.format("%.2f",pbTTM/100f);
						break;
					case "PB（TTM）中位值":
						values[i] = Drawer.formatPercent(pbFitPercent);
						values[i] = Drawer.removePercent(values[i]);
						colorValue[i] = getPEPBPercentColor(pbFitPercent);
						break;
					case "PB（TTM）30分位值":
						values[i] = Drawer.formatPercent(pbMiddleLowPercent);
						values[i] = Drawer.removePercent(values[i]);
						colorValue[i] = getPEPBPercentColor(pbMiddleLowPercent);
						break;
					case "PB（TTM）70分位值":
						values[i] = Drawer.formatPercent(pbMiddleHighPercent);
						values[i] = Drawer.removePercent(values[i]);
						colorValue[i] = getPEPBPercentColor(pbMiddleHighPercent);
						break;
					case "PB（TTM）历史均值":
						values[i] = String.format("%.2f",pbAverage/100f);
						break;
					case "PB（TTM）百分位":
						values[i] = Drawer.formatPercent(pbPercent);
						colorValue[i] = getPEPBPercentColor(pbPercent);
						break;
					case "PB百分位":
						// Shift binds before &, so this tests bit 11, the block that carries
						// pePercent and pbPercent.
						if ((listType >> 11 & 1) != 0) {
							values[i] = Drawer.formatPercent(pbPercent);
						} else {
							values[i] = "--";
						}
						break;
					case "PE百分位":
						if ((listType >> 11 & 1) != 0) {
							values[i] = Drawer.formatPercent(pePercent);
						} else {
							values[i] = "--";
						}
						break;
					case "夏普比率上市以来":
						values[i] = String.format("%.2f",dataAllYear[0]/10000f);
						colorValue[i] = Drawer.getColor(dataAllYear[0]);
						break;
					case "夏普比率1年":
						values[i] = String.format("%.2f",data1Year[0]/10000f);
						colorValue[i] = Drawer.getColor(data1Year[0]);
						break;
					case "夏普比率3年":
						values[i] = String.format("%.2f",data3Year[0]/10000f);
						colorValue[i] = Drawer.getColor(data3Year[0]);
						break;
					case "夏普比率5年":
						values[i] = String.format("%.2f",data5Year[0]/10000f);
						colorValue[i] = Drawer.getColor(data5Year[0]);
						break;
					case "夏普比率10年":
						values[i] = String.format("%.2f",data10Year[0]/10000f);
						colorValue[i] = Drawer.getColor(data10Year[0]);
						break;

					// For current year Y, the columns "Y-1年" through "Y-4年" are looked up in yield
					// by year. Any unknown column name, or a year with no row in yield, shows
					// "--".
					default:
						// 近4年的年度收益，列名形如"2020年"
						boolean flag = false;
						for (int j=1; j<=4; j++) {
							if (listNames.get(i).equals((currentYear - j)+ "年")) {
								for (int k=0; k<yield.length; k++) {
									if (currentYear - j == yield[k][0]) {
										values[i] = Drawer.formatPercent(yield[k][1]*100);
										colorValue[i] = Drawer.getColor(yield[k][1]);
										flag = true;
										break;
									}
								}
								// Stops after the first column name that matches, whether or not a
								// yield row was found.
								break;
							}
						}
						if (!flag) {
							values[i] = "--";
						}
						break;
				}
			}
		}
	}

	/**
	 * Three bands of the raw percentile: above 700000 gives the first color and below 300000 the
	 * second. Everything from 300000 to 700000 inclusive, for example 500000, gives the third.
	 */
	public static int getPEPBPercentColor(int PEPBPercent){
		if (PEPBPercent > 700000){
			return 0xffef3939;
		}else if (PEPBPercent< 300000){
			return 0xff4ca92a;
		}else {
			return 0xff7c8794;
		}
	}
}
