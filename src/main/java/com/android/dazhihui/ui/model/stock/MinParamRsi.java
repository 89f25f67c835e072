/*
 * Computes three RSI lines over a stock's minute data as integers from 0 to 1000. doParam fills
 * mPaintData with one row per minute and one column per period from KChartParamManager.
 * updateMaxMinAndDistance, setCurrentIndex and updateLabels then read those rows for the axis
 * range, the title text and the scale labels, so doParam has to run first.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.StockHelper;

import java.math.BigDecimal;

public class MinParamRsi extends LocalMinParamBase<int[][]> {

	private static final String[] PARAM_LABELS = { "RSI1:", "RSI2:", "RSI3:" };

	public MinParamRsi(StockVo stockVo) {
		super(stockVo);
	}

	/**
	 * Rounds half up through BigDecimal, so 874.5 becomes 875 instead of being cut to 874.
	 */
	private static int doubleToInt(double data) {
		BigDecimal bd = new BigDecimal(data).setScale(0, BigDecimal.ROUND_HALF_UP);
		return bd.intValue();
	}

	/**
	 * Builds the title prefix from the current periods: periods 6, 12 and 24 give "RSI(6,12,24)"
	 * followed by two spaces. It returns an empty string when no periods are set.
	 */
	private String getParamSettingText() {
		int[] params = KChartParamManager.getInstance().getRSIParams();
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			sb.append("RSI(");
			for (int i = 0; i < params.length; i++) {
				sb.append(params[i]);
				if (i < params.length - 1)
					sb.append(",");
			}
			sb.append(")").append("  ");
		}
		String paramsStr = sb.toString();
		return paramsStr;
	}

	@Override
	public void doParam() {

		// At least three periods are required. Column 1 of each minute row is used as the price,
		// and only the first getMinLength rows feed the averages.
		int params[] = KChartParamManager.getInstance().getRSIParams();
		int[][] data = stockVo.getMinData();
		int len = data.length;

		if (mPaintData == null || mPaintData.length != len)
			mPaintData = new int[len][3];

		int stopId = stockVo.getMinLength();

		// 三个参数时
		int N1 = params[0], N2 = params[1], N3 = params[2];

		double[] Ld = new double[data.length];
		double[] Lm = new double[data.length];
		double[] Sd = new double[data.length];
		double[] Sm = new double[data.length];
		double[] Ld2 = new double[data.length];
		double[] Sd2 = new double[data.length];

		// 累计的下跌和与上涨和
		double m = 0;
		// Both totals start at i = 1, so at i == N they cover exactly the first N price changes,
		// which is the window that each branch's seed average needs.
		double t = 0;
		for (int i = 1; i < stopId; i++) {
			// D=C-CLOSE(N,-1);
			int test = data[i][1];
			int close = data[i - 1][1];
			int D = test - close;

			if (D > 0) {
				t += D;
			} else {
				m += D;
			}

			// Dif=MAX(D,0);
			int Dif = D > 0 ? D : 0;
			int Dif2 = Math.abs(D);

			// 1. 第一周期起
			if (i < N1) {
				Ld[i] = 0.0;
				Sd[i] = 0.0;
			} else if (i == N1) {
				// Ld=SUM(Dif,N)/N;
				Ld[i] = t / N1;
				// Sd=SUM(ABS(D),N)/N;
				double tempd = Math.abs(m);
				// Example with N1 = 2 and changes of +3 and then -1: at i = 2, Ld = 3/2 = 1.5 and
				// Sd = (3 + 1)/2 = 2. A following change of +2 gives Ld = (2 + 1.5)/2 = 1.75 and
				// Sd = (2 + 2)/2 = 2.
				Sd[i] = (t + tempd) / N1;
			} else {
				// Ld=(Dif+(N-1)*LD(-1))/N;
				Ld[i] = ((double) Dif + (double) (N1 - 1) * Ld[i - 1]) / N1;
				// Sd=(ABS(D)+(N-1)*SD(-1))/N;
				Sd[i] = ((double) (Dif2) + (double) (N1 - 1) * Sd[i - 1]) / N1;
			}

			// 2. 第二周期起
			if (i < N2) {
				Lm[i] = 0.0;
				Sm[i] = 0.0;
			} else if (i == N2) {
				// Lm=SUM(Dif,N)/N;
				Lm[i] = t / N2;
				// Sm=SUM(ABS(D),N)/N;
				double tempsd = Math.abs(m);
				Sm[i] = (t + tempsd) / N2;
			} else {
				// Lm=(Dif+(N1-1)*LD(-1))/N1;
				Lm[i] = ((double) Dif + (double) (N2 - 1) * Lm[i - 1]) / N2;
				// Sm=(ABS(D2)+(N1-1)*SD2(-1))/N1;
				Sm[i] = ((double) (Dif2) + (double) (N2 - 1) * Sm[i - 1]) / N2;
			}

			// 3. 第三周期起
			if (i < N3) {
				Ld2[i] = 0.0;
				Sd2[i] = 0.0;
			} else if (i == N3) {
				// Ld=SUM(Dif,N)/N;
				Ld2[i] = t / N3;
				// Sd=SUM(ABS(D),N)/N;
				double tempsd = Math.abs(m);
				Sd2[i] = (t + tempsd) / N3;
			} else {
				// Ld=(Dif+(N-1)*LD(-1))/N;
				Ld2[i] = ((double) Dif + (double) (N3 - 1) * Ld2[i - 1]) / N3;
				// Sd=(ABS(D)+(N-1)*SD(-1))/N;
				Sd2[i] = ((double) (Dif2) + (double) (N3 - 1) * Sd2[i - 1]) / N3;
			}
		}
		// Covers every row, and rows beyond getMinLength keep zero averages, so their RSI is 0.
		// Dif never exceeds ABS(D), so Ld <= Sd and every value lies in 0..1000. In the example
		// above, 1.5/2 gives 750 and 1.75/2 gives 875.
		for (int i = 1; i < data.length; i++) {
			// {RSI1}RSI1:SUM(LD,N)/SUM(SD,N)*1000;
			if (i >= N1 && Sd[i] != 0)// 分母不要做0
				mPaintData[i][0] = doubleToInt(Ld[i] * 1000 / Sd[i]);
			else
				mPaintData[i][0] = 0;
			// {RSI2}RSI2:SUM(LM,N1)/SUM(SM,N1)*1000;
			if (i >= N2 && Sm[i] != 0)// 分母不要做0
				mPaintData[i][1] = doubleToInt(Lm[i] * 1000 / Sm[i]);
			else
				mPaintData[i][1] = 0;
			// {RSI3}RSI3:SUM(LD,N1)/SUM(SD,N1)*1000;
			if (i >= N3 && Sd2[i] != 0)// 分母不要做0
				mPaintData[i][2] = doubleToInt(Ld2[i] * 1000 / Sd2[i]);
			else
				mPaintData[i][2] = 0;
		}
	}

	@Override
	public void setCurrentIndex(int index) {
		if (mPaintData == null)
			return;
		// An index below 0 or past the loaded minutes falls back to the last loaded minute.
		if (index >= stockVo.getMinLength() || index < 0)
			index = stockVo.getMinLength() - 1;
		if (titleArray == null)
			titleArray = new String[4];
		titleArray[0] = getParamSettingText();
		for (int i = 0; i < 3; i++) {
			titleArray[1 + i] = PARAM_LABELS[i]
					+ StockChartUtility.formatPrice(mPaintData[index][i], 1);
		}
	}

	@Override
	public boolean support() {
		return StockHelper.isFuture(stockVo);
	}

	@Override
	public void updateLabels() {
		if (scaleLabels == null)
			scaleLabels = new String[3];
		// The scale is fixed at 1000, 500 and 0, which is the full range the computed values can
		// take.
		scaleLabels[0] = StockChartUtility.formatPrice(1000, 1);
		scaleLabels[1] = StockChartUtility.formatPrice(500, 1);
		scaleLabels[2] = StockChartUtility.format(0, 1);
	}

	@Override
	public void updateMaxMinAndDistance() {
		int stopId = stockVo.getMinLength();
		// Both bounds start at 0, so 0 is always in range. Because the values are never negative,
		// min stays 0 and distance ends up equal to the largest value.
		max = 0;
		min = 0;
		for (int i = 0; i < stopId; i++) {
			max = Math.max(Math.max(Math.max(mPaintData[i][0], mPaintData[i][1]), mPaintData[i][2]),
					max);
			min = Math.min(Math.min(Math.min(mPaintData[i][0], mPaintData[i][1]), mPaintData[i][2]),
					min);
		}
		distance = Math.abs(max) + Math.abs(min);
	}

}
