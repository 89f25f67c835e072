/*
 * Fills the detail grid for bonds and convertible bonds. Stocks of type 12 and bonds that
 * StockHelper reports as new-style are handed entirely to the shared StockDetailDataKt fill. Every
 * other stock gets this class's own layout of values and colors. In that layout, bits of the stock
 * status choose the investor-category text, and on the WHITE look face the neutral colors are
 * turned dark gray.
 */
package com.android.dazhihui.ui.screen.stock.detail;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.stock.detail.data.StockDetailDataKt;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

import org.jetbrains.annotations.NotNull;

/**
 * 债券或可转债明细
 */
public class DebtOrCovBondDetail implements IStockDetailData {

	/**
	 * Fills 17 cells (0 to 16) for bonds and convertibles. Text goes to values and
	 * colors to colors.
	 */
	@Override
	public void fillDetailValue(@NonNull @NotNull StockVo stock, @Nullable @org.jetbrains.annotations.Nullable  String[] labels, @NonNull @NotNull  String[] values, @NonNull @NotNull  int[] colors) {
		// Type 12 stocks take the shared Kotlin layout, which also fills labels; nothing below
		// runs for them.
		if(stock.getType() == 12){
			StockDetailDataKt.fillDetailValues(this,stock,labels,values,colors);
			return;
		}

		// New-style bonds also use the shared layout and return early.
		if (StockHelper.isBondNewStyle(stock)){
			StockDetailDataKt.fillDetailValues(this,stock,labels,values,colors);
			return;
		}

		int data2939[] = stock.getmData2939();
		StockChartUtility.parseLong(data2939[6]);

		int decimalLen = stock.getmDecimalLen();
		int cp = stock.getCp();
		stock.getmLb();
		long mVol = stock.getmVol();
		long mNpVol = stock.getmNpVol();
		stock.getmXsVol();
		int mUp = stock.getmUp();
		int mDp = stock.getmDp();
		int mJj = stock.getmJj();
		int mOp = stock.getmOp();
		stock.getTtmsyl();
		stock.getJtsyl();
		stock.getZxj();
		int nAe = stock.getmTotalAmount();
		StockVo.Api2955_4416 stock2955Sub = stock.getApi2955_4416Data();
		// This reads getmStockStatus, the int status, which supplies the investor-category bits
		// for cell 8.
		int mStockStatus = stock.getmStockStatus();
		stock.getTransferWay();
		stock.getStockExtendRank();
		stock.getTradeNumForNewThreeMarket();
		stock.getStockExtendedStatus();
		stock.getmStock3216Vo();
		stock.getStock3217Vo();

		stock.getApi2206Data();
		stock.getApi2994Data();
		stock.getApi2990Data();
		String totalStockEquity = stock.getTotalMarketValue();
		String closeableequity = stock.getCirculationValue();

		// Unlike the CDR template, no formatted price is swapped for "--" here.
		String StrV = StockChartUtility.formatPrice(data2939[4], decimalLen);
		values[0] = StrV;
		colors[0] = StockChartUtility.getFiveColor(data2939[4], cp);

		values[1] = StockChartUtility.formatPercent2(mUp - mDp , cp);
		colors[1] = 0xFFD7E3EC;

		values[2] = Drawer.formatPrice(stock2955Sub.wb, 2);
		colors[2] = Drawer.getFiveColor(stock2955Sub.wb);

		String StrVol = StockChartUtility.formatVolumn(mVol);
		values[3] = StrVol.length() >= 5 ? Functions.formatVol(StrVol) : StrVol;
		colors[3] = 0xFF52FFFF;

		// A short result gets 万 appended; one of five or more characters goes through StringToBill
		// and gets 亿.
		String StrAe = StockChartUtility.formatVolumn(StockChartUtility.parseLong(nAe));
		values[4] = StrAe.length() >= 5 ? StringToBill(StrAe) + "亿" : StrAe + "万";
		colors[4] = 0xFFD6CE23;

		// Cells 5 and 6 are data2939[6] and data2939[7], each times data2939[2]. parseLong
		// makes these products long.
		StrVol = Drawer.formatVolumn(StockChartUtility.parseLong(data2939[6]) * data2939[2]);
		values[5] = StrVol.length() >= 5 ? Functions.formatVol(StrVol) : StrVol;
		colors[5] = 0xFFD6CE23;

		StrVol = StockChartUtility.formatVolumn(StockChartUtility.parseLong(data2939[7]) * data2939[2]);
		values[6] = StrVol.length() >= 5 ? Functions.formatVol(StrVol) : StrVol;
		colors[6] = 0xFFD6CE23;

		// syl is formatted with 2 decimals in both branches.
		values[7] = stock2955Sub.syl == 0 ? Drawer.formatPrice(stock2955Sub.syl, 2) : Drawer.formatPrice(stock2955Sub.syl, 2);
		colors[7] = 0xFFD7E3EC;

		//投资者类别
		int test = mStockStatus & 0xe;
		if (test == 0) {
			values[8] = "社会公众";
		} else if (test == 2) {
			values[8] = "合格投资者";
		} else if (test == 4) {
			values[8] = "合格机构";
		} else {
			values[8] = "";
		}
		colors[8] = 0xFFD7E3EC;

		// Cell 9 formats data2939[5] and colors it against cp, with no "--" substitution.
		values[9] = StockChartUtility.formatPrice(data2939[5], decimalLen);
		colors[9] = StockChartUtility.getFiveColor(data2939[5], cp);

		values[10] = StockChartUtility.formatPrice(mJj, decimalLen);
		colors[10] = 0xFFD7E3EC;

		values[11] = StockChartUtility.formatPrice(mOp, decimalLen);
		colors[11] = StockChartUtility.getFiveColor(mOp, cp);

		// The outer volume, mVol minus mNpVol, is shown in red, and mNpVol in green in cell 13.
		values[12] = StockChartUtility.formatVolumn(mVol - mNpVol);
		colors[12] = 0xffff0000;

		values[13] = Drawer.formatVolumn(mNpVol);
		colors[13] = 0xFF4CA92A;

		//流通市值
		values[14] = closeableequity;
		colors[14] =  0xFFD6CE23;

		//总市值
		values[15] = totalStockEquity;
		colors[15] =  0xFFD6CE23;

		// sjl is formatted with 2 decimals whichever branch is taken.
		values[16] = stock2955Sub.sjl == 0 ? Drawer.formatPrice(stock2955Sub.sjl, 2) : Drawer.formatPrice(stock2955Sub.sjl, 2);
		colors[16] = 0xFFD7E3EC;

		//白色皮肤
		if (getLookFace() == LookFace.WHITE){
			// Cells 0, 2, 9, 11, 12 and 13 keep their price-relative, red or green colors.
			colors[1] = 0xFF222222;
			colors[3] = 0xFF222222;
			colors[4] = 0xFF222222;
			colors[5] = 0xFF222222;
			colors[6] = 0xFF222222;
			colors[7] = 0xFF222222;
			colors[8] = 0xFF222222;
			colors[10] = 0xFF222222;
			colors[14] = 0xFF222222;
			colors[15] = 0xFF222222;
			colors[16] = 0xFF222222;
		}
	}

	/**
	 * Delegates to StockDetailDataKt.formatWanValue; cell 4 appends 亿 to its result.
	 */
	@Override
	public String StringToBill(String value) {
		return StockDetailDataKt.formatWanValue(this, value);
	}

	@Override
	public LookFace getLookFace() {
		return StockDetailDataKt.getLookFace2(this);
	}

	@Override
	public Resources getResources() {
		return StockDetailDataKt.getResources2(this);
	}
}
