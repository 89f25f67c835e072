/*
 * Holds one quote's raw integer prices and turns them into display strings. dw is the
 * decimal-place count passed to StockChartUtility when formatting. A zero price means the value is
 * missing, and each formatter returns "--" when a price it needs is zero. upOrDown, gain and ratio
 * compare the current price with the previous close zs.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.text.TextUtils;

import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;

import java.util.List;

public class TechnologyMarket {
	private int zs;// 昨收
	private int dw;// 单位
	private int curPrice;// 现价
	private int zt;// 涨停
	private int dt;// 跌停
	private boolean isTechnology;

	private List<int[]> dealData;

	private String buyCount;
	private String sellCount;

	public int getZs() {
		return zs;
	}

	public void setZs(int zs) {
		this.zs = zs;
	}

	public int getDw() {
		return dw;
	}

	public void setDw(int dw) {
		this.dw = dw;
	}

	public void setCurPrice(int curPrice) {
		this.curPrice = curPrice;
	}

	public void setZt(int zt) {
		this.zt = zt;
	}

	public void setDt(int dt) {
		this.dt = dt;
	}

	public List<int[]> getDealData() {
		return dealData;
	}

	public void setDealData(List<int[]> dealData) {
		this.dealData = dealData;
	}

	public boolean isTechnology() {
		return isTechnology;
	}

	public void setTechnology(boolean isTechnology) {
		this.isTechnology = isTechnology;
	}

	public String getBuyCount() {
		// An empty or null count is shown as "--".
		return TextUtils.isEmpty(buyCount) ? "--" : buyCount;
	}

	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}

	public String getSellCount() {
		return TextUtils.isEmpty(sellCount) ? "--" : sellCount;
	}

	public void setSellCount(String sellCount) {
		this.sellCount = sellCount;
	}

	/** 返回0代表相等，返回-1代表跌，返回1代表涨 */
	public int upOrDown() {
		// A missing close or price counts as unchanged.
		if (getZs() == 0 || curPrice == 0) {
			return 0;
		}
		// Example: curPrice 1050 and zs 1000 give dif 50, which is reduced to 1.
		int dif = curPrice - getZs();
		if (dif < 0) {
			dif = -1;
		} else if (dif > 0) {
			dif = 1;
		}
		return dif;
	}
	
	public String gain(){
		int zs = getZs();
		int curPrice = this.curPrice;
		if (zs == 0 || curPrice == 0) {
			return "--";
		}
		String value;
		// Equal prices build a zero string with dw decimals: dw 2 appends two zeros to "0.",
		// giving "0.00".
		if (zs == curPrice) {
			int pos = dw;
			StringBuilder sb = new StringBuilder("0.");
			while (pos-- > 0) {
				sb.append("0");
			}
			value = sb.toString();
		} else {
			value = StockChartUtility.formatDelta2(curPrice, zs, dw);
		}
		if (!TextUtils.isEmpty(value)) {
			try {
				// Only a positive value gets a leading "+". Zero and negative values stay as they
				// are, and text that does not parse becomes "--".
				double parseDouble = Double.valueOf(Double.parseDouble(value));
				if (parseDouble > 0) {
					value = "+" + value;
				}
			} catch (Exception e) {
				value = "--";
			}
		} else {
			value = "--";
		}
		return value;
	}
	public String ratio(){
		int zs = getZs();
		int curPrice = this.curPrice;
		if (zs == 0 || curPrice == 0) {
			return "--";
		}
		// Example: "1.25" becomes "+1.25%". A value containing a minus sign or equal to "0.00"
		// only gets "%", and "--" is returned unchanged.
		String value = StockChartUtility.formatRate4(curPrice, zs);
		if (!value.equals("--")) {
			if (value.contains("-") || value.equals("0.00") || "0.00".equals(value)) {
				value += "%";
			} else if (!value.equals("-")){
				value = "+" + value + "%";
			}
		}
		return value;
	}
	public String getCurPrice() {
		// The stored integer is formatted with dw decimals, while a zero price shows as "--".
		return curPrice == 0 ? "--" : StockChartUtility.formatPrice(curPrice, getDw());
	}
	public String getDt() {
		return dt == 0 ? "--" : StockChartUtility.formatPrice(dt, getDw());
	}
	public String getZt() {
		return zt == 0 ? "--" : StockChartUtility.formatPrice(zt, getDw());
	}
}
