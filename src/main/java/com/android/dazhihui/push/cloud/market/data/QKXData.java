/*
 * Extends MarketCloudData for the QKX cloud type with fixed display text, five golden-section
 * rates and a choose state. getLineText turns a price range into one label per rate. init moves
 * the state from prepare straight to watching.
 */
package com.android.dazhihui.push.cloud.market.data;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.Cloud;
import com.android.dazhihui.ui.model.stock.StockVo;

import java.text.DecimalFormat;

public class QKXData extends MarketCloudData {

	public void clear() {
		super.clear();
	}

	public QKXData(@NonNull StockVo stockVo) {
		super(stockVo, Cloud.Type.QKX);
	}
	
	private static final String[][] INIT = {
			{"点击「看乾坤」查看黄金分割比例及多空提示", ""}
	};
	private static final String[][] TITLE = {
			{"乾坤线", ""}
	};
	private static final float[] RATE = {0.762f, 0.618f, 0.5f, 0.382f, 0.236f};
	private static final String[] LINE = new String[RATE.length];

	public String[][] getInitText() {
		return INIT;
	}
	
	public String[][] getTitle(long min, long max){
		return TITLE;
	}
	
	public float[] getRates() {
		return RATE;
	}

	@NonNull
	private ChooseState state = ChooseState.prepare;

	public void init() {
		setState(ChooseState.watching);
	}
	
	public void setState(@NonNull ChooseState state) {
		this.state = state;
	}

	@NonNull
	public ChooseState getState() {
		return state;
	}

	public String[] getLineText(long min, long max) {
		DecimalFormat decimalFormat1 = new DecimalFormat("0.0%");
		DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
		for (int i = 0; i < RATE.length; i++) {
			// Each level is max + (min - max) * rate, scaled down by 10^decimalLen: min 1000, max
			// 2000, two decimals and rate 0.618 give 1382 / 100, shown as "61.8%  13.82". The
			// static LINE array is refilled on every call.
			LINE[i] = decimalFormat1.format(RATE[i]) + "  " + decimalFormat2.format((max + (min - max) * RATE[i]) / Math.pow(10, stockVo.getmDecimalLen()));
		}
		return LINE;
	}
	
	public enum ChooseState {
		prepare, choosing, watching
	}
}
