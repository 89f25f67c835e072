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
	 * Fills 17 cells (0 to 16) for bonds and convertibles. Text goes to paramArrayOfString2 and
	 * colors to paramArrayOfInt.
	 */
	@Override
	public void fillDetailValue(@NonNull @NotNull StockVo stock, @Nullable @org.jetbrains.annotations.Nullable  String[] paramArrayOfString1, @NonNull @NotNull  String[] paramArrayOfString2, @NonNull @NotNull  int[] paramArrayOfInt) {
		// Type 12 and new-style bonds return early through the shared filler, so nothing below
		// runs for them.
		if(stock.getType() == 12){
			StockDetailDataKt.fillDetailValues(this,stock,paramArrayOfString1,paramArrayOfString2,paramArrayOfInt);
			return;
		}

		if (StockHelper.isBondNewStyle(stock)){
			StockDetailDataKt.fillDetailValues(this,stock,paramArrayOfString1,paramArrayOfString2,paramArrayOfInt);
			return;
		}

		// Indexes 2, 4, 5, 6 and 7 are read, so the array must hold at least 8 entries.
		int arrayOfInt[] = stock.getmData2939();
		StockChartUtility.parseLong(arrayOfInt[6]);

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

		String StrV = StockChartUtility.formatPrice(arrayOfInt[4], decimalLen);
		paramArrayOfString2[0] = StrV;
		paramArrayOfInt[0] = StockChartUtility.getFiveColor(arrayOfInt[4], cp);

		paramArrayOfString2[1] = StockChartUtility.formatPercent2(mUp - mDp , cp);
		paramArrayOfInt[1] = 0xFFD7E3EC;

		paramArrayOfString2[2] = Drawer.formatPrice(stock2955Sub.wb, 2);
		paramArrayOfInt[2] = Drawer.getFiveColor(stock2955Sub.wb);

		String StrVol = StockChartUtility.formatVolumn(mVol);
		paramArrayOfString2[3] = StrVol.length() >= 5 ? Functions.formatVol(StrVol) : StrVol;
		paramArrayOfInt[3] = 0xFF52FFFF;

		String StrAe = StockChartUtility.formatVolumn(StockChartUtility.parseLong(nAe));
		// 5 or more characters go through StringToBill with 亿 added. Shorter text gets 万 added.
		paramArrayOfString2[4] = StrAe.length() >= 5 ? StringToBill(StrAe) + "亿" : StrAe + "万";
		paramArrayOfInt[4] = 0xFFD6CE23;

		// Cells 5 and 6 are arrayOfInt[6] and arrayOfInt[7], each times arrayOfInt[2]. parseLong
		// makes these products long.
		StrVol = Drawer.formatVolumn(StockChartUtility.parseLong(arrayOfInt[6]) * arrayOfInt[2]);
		paramArrayOfString2[5] = StrVol.length() >= 5 ? Functions.formatVol(StrVol) : StrVol;
		paramArrayOfInt[5] = 0xFFD6CE23;

		StrVol = StockChartUtility.formatVolumn(StockChartUtility.parseLong(arrayOfInt[7]) * arrayOfInt[2]);
		paramArrayOfString2[6] = StrVol.length() >= 5 ? Functions.formatVol(StrVol) : StrVol;
		paramArrayOfInt[6] = 0xFFD6CE23;

		paramArrayOfString2[7] = stock2955Sub.syl == 0 ? Drawer.formatPrice(stock2955Sub.syl, 2) : Drawer.formatPrice(stock2955Sub.syl, 2);
		paramArrayOfInt[7] = 0xFFD7E3EC;

		//投资者类别
		int test = mStockStatus & 0xe;
		if (test == 0) {
			paramArrayOfString2[8] = "社会公众";
		} else if (test == 2) {
			paramArrayOfString2[8] = "合格投资者";
		} else if (test == 4) {
			paramArrayOfString2[8] = "合格机构";
		} else {
			paramArrayOfString2[8] = "";
		}
		paramArrayOfInt[8] = 0xFFD7E3EC;

		paramArrayOfString2[9] = StockChartUtility.formatPrice(arrayOfInt[5], decimalLen);
		paramArrayOfInt[9] = StockChartUtility.getFiveColor(arrayOfInt[5], cp);

		paramArrayOfString2[10] = StockChartUtility.formatPrice(mJj, decimalLen);
		paramArrayOfInt[10] = 0xFFD7E3EC;

		paramArrayOfString2[11] = StockChartUtility.formatPrice(mOp, decimalLen);
		paramArrayOfInt[11] = StockChartUtility.getFiveColor(mOp, cp);

		paramArrayOfString2[12] = StockChartUtility.formatVolumn(mVol - mNpVol);
		paramArrayOfInt[12] = 0xffff0000;

		paramArrayOfString2[13] = Drawer.formatVolumn(mNpVol);
		paramArrayOfInt[13] = 0xFF4CA92A;

		//流通市值
		paramArrayOfString2[14] = closeableequity;
		paramArrayOfInt[14] =  0xFFD6CE23;

		//总市值
		paramArrayOfString2[15] = totalStockEquity;
		paramArrayOfInt[15] =  0xFFD6CE23;

		paramArrayOfString2[16] = stock2955Sub.sjl == 0 ? Drawer.formatPrice(stock2955Sub.sjl, 2) : Drawer.formatPrice(stock2955Sub.sjl, 2);
		paramArrayOfInt[16] = 0xFFD7E3EC;

		//白色皮肤
		if (getLookFace() == LookFace.WHITE){
			paramArrayOfInt[1] = 0xFF222222;
			paramArrayOfInt[3] = 0xFF222222;
			paramArrayOfInt[4] = 0xFF222222;
			paramArrayOfInt[5] = 0xFF222222;
			paramArrayOfInt[6] = 0xFF222222;
			paramArrayOfInt[7] = 0xFF222222;
			paramArrayOfInt[8] = 0xFF222222;
			paramArrayOfInt[10] = 0xFF222222;
			paramArrayOfInt[14] = 0xFF222222;
			paramArrayOfInt[15] = 0xFF222222;
			paramArrayOfInt[16] = 0xFF222222;
		}
	}

	@Override
	public String StringToBill(String arg0) {
		return StockDetailDataKt.formatWanValue(this, arg0);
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
