/*
 * Holds one row of a self-selected, browsed, index or holding list together with its latest quote.
 * A row starts from a name and code or from a stored database row, and take() then overwrites the
 * quote fields from one QuoteListRecord decoded out of a 2955 or 2990 reply. Each update remembers
 * the previous latest price, so the row can flash once through getItemBgResId, which clears the
 * flash as it reads it. The display getters turn integer prices into text using decLen and show
 * "--" where a value is zero. equals and hashCode key on code plus selfType, so one code can
 * appear once in each list kind.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

/**
 * 自选股、浏览股、指数、持仓股列表中的一只股票及其行情。
 * <p>
 * selfType：0 自选股，1 浏览股，3 指数，4 持仓股。价格为整数，小数位数为 decLen。
 * 行情由 2955（{@link #decode(ParseResponse, int, int)}）或 2990（{@link #decode(ParseResponse, int)}）
 * 的记录更新，记录格式见 {@link QuoteListRecord}。
 */
public class SelfStock {

	/**
	 * Opaque ARGB colour that getColor3X returns when the latest price is above the previous
	 * close.
	 */
	public static final int UP_WHITE = 0xffe43a3a;
	/**
	 * Colour that getColor3X returns when the latest price is below the previous close.
	 */
	public static final int DOWN_WHITE = 0xff21a73a;

	public String name;
	public String code;
	public int type;
	public int decLen;
	public int closePrice;
	public int latestPrice;
	public int up;
	public int down;
	public int cje;
	/**
	 * Volume unit multiplier. take keeps the old value when a record brings zero or less, and the
	 * volume getters never multiply by less than 1.
	 */
	public int cjl_dw = 1;
	public int hs;
	public int lb;
	public int wb;
	public int zhangsu;
	public int sjl;
	public int syl;
	public int zgb;
	public int ltgb;
	public int selfType;
	public boolean pingTop;
	public boolean isKStock;
	public boolean isChuangYeZhuCe;
	public boolean isCDR;
	public boolean gdr;
	public boolean isBeijing;
	private boolean loan;
	private int bulletin;
	private int tradeVolumn;
	private int tradeNumbers;
	/**
	 * The latest price before the most recent take or setZxData; it is zero until a second price
	 * arrives.
	 */
	private int previousPrice;
	/**
	 * Direction of the last price move: 1 up, -1 down, 0 none. take sets it and getItemBgResId
	 * consumes it.
	 */
	private int flash;

	public SelfStock() {
	}

	public SelfStock(String name, String code, int selfType) {
		this.name = name;
		this.code = code;
		this.selfType = selfType;
	}

	/**
	 * A row as stored in the self-stock database.
	 */
	public SelfStock(String name, String code, int type, int decLen, int closePrice, int latestPrice, boolean loan,
			int bulletin, int selfType, int tradeVolumn, int tradeNumbers, boolean pingTop) {
		this.name = name;
		this.code = code;
		this.type = type;
		this.decLen = decLen;
		this.closePrice = closePrice;
		this.latestPrice = latestPrice;
		this.loan = loan;
		this.bulletin = bulletin;
		this.selfType = selfType;
		this.tradeVolumn = tradeVolumn;
		this.tradeNumbers = tradeNumbers;
		this.pingTop = pingTop;
	}

	/**
	 * Updates the quote from one 2955 record; funcNo is the field mask of the reply.
	 */
	public boolean decode(ParseResponse p, int funcId, int funcNo) {
		// Keeps only the low 16 bits, so a 16-bit mask that arrived sign-extended, e.g. -32768,
		// becomes 0x8000 with bit 15 set.
		return take(p, funcNo & 0xffff);
	}

	/**
	 * Updates the quote from one 2990 record; mask is the field mask of the reply.
	 */
	public boolean decode(ParseResponse p, int mask) {
		// Widens as unsigned: a mask of -1 becomes 0xffffffffL, not -1L, so bit 31 does not spill
		// into the higher bits.
		return take(p, mask & 0xffffffffL);
	}

	private boolean take(ParseResponse p, long mask) {
		QuoteListRecord r = new QuoteListRecord();
		// Decoding into a fresh record first means that a record which fails leaves this row
		// unchanged.
		if (!r.decode(p, 0, mask)) {
			return false;
		}
		code = r.code;
		name = r.name;
		type = r.type;
		decLen = r.decLen;
		closePrice = r.zshou;
		// Must run before latestPrice is overwritten, since the flash step below compares the two.
		previousPrice = latestPrice;
		latestPrice = r.zx;
		up = r.zg;
		down = r.zd;
		cje = r.cje;
		tradeVolumn = r.cjl;
		if (r.cjl_dw > 0) {
			cjl_dw = r.cjl_dw;
		}
		hs = r.hs;
		lb = r.lb;
		wb = r.wb;
		zhangsu = r.zsu;
		syl = r.syl;
		sjl = r.sjl;
		zgb = r.zgb;
		ltgb = r.ltgb;
		// Only bit 0 of the record's flag is kept, so bulletin is always 0 or 1 after an update.
		bulletin = r.ggsm & 1;
		// The margin flag changes only when the mask has bit 15 set; otherwise the flag loaded
		// from the database row is kept.
		if ((mask >>> 15 & 1) != 0) {
			loan = r.isLoanable;
		}
		isKStock = r.isKStock;
		isChuangYeZhuCe = r.isChuangYeZhuCe;
		isCDR = r.isCDR;
		gdr = r.gdr;
		isBeijing = r.isBJStock;
		// No flash on the first price (previousPrice 0) or on an unchanged one. A previous 1000
		// and a latest 1010 give 1; a latest 990 gives -1.
		flash = previousPrice == 0 || latestPrice == previousPrice ? 0 : (latestPrice > previousPrice ? 1 : -1);
		return true;
	}

	public String getName() {
		return name;
	}

	public String getStockName() {
		return name;
	}

	public void setStockName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getStockCode() {
		return code;
	}

	public void setStockCode(String code) {
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDecLen() {
		return decLen;
	}

	public void setDecl(int decLen) {
		this.decLen = decLen;
	}

	public int getClosePrice() {
		return closePrice;
	}

	public void setZs(int closePrice) {
		this.closePrice = closePrice;
	}

	public int getLatestPrice() {
		return latestPrice;
	}

	public void setZxData(int latestPrice) {
		// Shifts the previous price as take does, but leaves flash as it was.
		previousPrice = this.latestPrice;
		this.latestPrice = latestPrice;
	}

	public void setCje(int cje) {
		this.cje = cje;
	}

	public boolean isLoan() {
		return loan;
	}

	public boolean isLoanable() {
		return loan;
	}

	public void setLoanable(boolean loan) {
		this.loan = loan;
	}

	public int getBulletin() {
		return bulletin;
	}

	public int getSelfType() {
		return selfType;
	}

	public void setSelfType(int selfType) {
		this.selfType = selfType;
	}

	public int getTradeVolumn() {
		return tradeVolumn;
	}

	public int getTradeNumbers() {
		return tradeNumbers;
	}

	public boolean getPingTop() {
		return pingTop;
	}

	public void setPingTop(boolean pingTop) {
		this.pingTop = pingTop;
	}

	// ------------------------------------------------------------------ 显示

	/** 价格按小数位换算为浮点数。 */
	public double getDouble(int value, int decimal) {
		// Divides by 10 to the power of the decimals, with a negative count treated as 0: 12345
		// with 2 gives 123.45.
		return value / Math.pow(10, Math.max(decimal, 0));
	}

	/** 最新价相对昨收：大于为 1，相等为 0，小于为 -1。 */
	public int compareCloseAndLatestPrice() {
		return Integer.compare(latestPrice, closePrice);
	}

	public int getColor() {
		return Drawer.getColor(latestPrice, closePrice);
	}

	/** 白色主题下的涨跌颜色。 */
	public int getColor3X() {
		int c = compareCloseAndLatestPrice();
		// Returns the neutral colour when there is no latest price or it equals the previous
		// close.
		return latestPrice == 0 || c == 0 ? Drawer.getColor(0, 0) : (c > 0 ? UP_WHITE : DOWN_WHITE);
	}

	private String price(int value) {
		return value == 0 ? "--" : Drawer.formatPrice(value, decLen);
	}

	public String getZx() {
		return price(latestPrice);
	}

	public String getUp() {
		return price(up);
	}

	public String getDown() {
		return price(down);
	}

	/** 涨跌幅文字。 */
	public String getZf() {
		return latestPrice == 0 || closePrice == 0 ? "--" : Drawer.formatRate(latestPrice, closePrice);
	}

	/** 涨跌幅（用于排序），无数据时为 0。 */
	public double getZF() {
		// A fraction, not a percent: a latest of 1100 over a close of 1000 gives 0.1. Rows without
		// a price or close sort as 0.
		return latestPrice == 0 || closePrice == 0 ? 0 : (latestPrice - closePrice) * 1.0 / closePrice;
	}

	/** 涨跌额（用于排序）。 */
	public double getZdDouble() {
		// Scaled difference: latest 1050, close 1000 and 2 decimals give 0.5.
		return latestPrice == 0 ? 0 : getDouble(latestPrice - closePrice, decLen);
	}

	public String getSelfLatestPrice() {
		return getZx();
	}

	public String getSelfGrowthRate() {
		String zf = getZf();
		// Adds a percent sign only when the formatted rate lacks one, so "--" passes through
		// untouched.
		return zf.equals("--") || zf.endsWith("%") ? zf : zf + "%";
	}

	public String getSelfUpDown() {
		return latestPrice == 0 ? "--" : Drawer.formatPrice(latestPrice - closePrice, decLen);
	}

	public String getIndexLatestPrice() {
		return getZx();
	}

	public String getIndexGrowthRate() {
		return getSelfGrowthRate();
	}

	public String getIndexUpDown() {
		return getSelfUpDown();
	}

	/** 成交量（按成交量单位换算为股后用于排序）。 */
	public int getSelfAggregrateInt() {
		// The product is built as a long and clamped, so 30,000,000 times a unit of 100
		// (3,000,000,000) becomes Integer.MAX_VALUE instead of wrapping negative.
		return (int) Math.min((long) tradeVolumn * Math.max(cjl_dw, 1), Integer.MAX_VALUE);
	}

	public String getSelfAggregrateValue() {
		return tradeVolumn == 0 ? "--" : Functions.formatNumStringWan((long) tradeVolumn * Math.max(cjl_dw, 1));
	}

	public String getFormatTradeVolumn() {
		return getSelfAggregrateValue();
	}

	public String getCje() {
		return cje == 0 ? "--" : Functions.formatNumStringWan(cje);
	}

	public String getHs() {
		return Drawer.formatRateHuge1000_2(hs);
	}

	public String getLb() {
		// These ratios are read as integers with two decimals, whatever decLen is.
		return Drawer.formatPrice(lb, 2);
	}

	public String getWb() {
		return Drawer.formatPrice(wb, 2) + "%";
	}

	public String getZhangsu() {
		return Drawer.formatPrice(zhangsu, 2) + "%";
	}

	public String getSjl() {
		return Drawer.formatPrice(sjl, 2);
	}

	public String getSyl() {
		return Drawer.formatPrice(syl, 2);
	}

	/** 振幅：(最高 - 最低) / 昨收。 */
	public String getZhenFu() {
		// High, low and close share one scale, so the decimals cancel: high 1100, low 1000 and
		// close 1000 give "10.00%".
		if (closePrice == 0 || up == 0) {
			return "--";
		}
		return String.format(java.util.Locale.US, "%.2f%%", (up - down) * 100.0 / closePrice);
	}

	/** 总市值 = 总股本 × 最新价。 */
	public String getZSZ() {
		// Shares times the decimal price, truncated to a long: 1,000,000 shares at 1234 with 2
		// decimals give 12,340,000.
		return zgb == 0 || latestPrice == 0 ? "--" : Functions.formatNumStringWan((long) (zgb * getDouble(latestPrice, decLen)));
	}

	/** 流通市值 = 流通股本 × 最新价。 */
	public String getLTSZ() {
		return ltgb == 0 || latestPrice == 0 ? "--" : Functions.formatNumStringWan((long) (ltgb * getDouble(latestPrice, decLen)));
	}

	/**
	 * The background of a row whose price just moved: red when it rose since the previous update,
	 * green when it fell, transparent otherwise. Each move is reported once.
	 */
	public int getItemBgResId() {
		// Reading resets flash, so the next call returns transparent until another price move.
		int f = flash;
		flash = 0;
		if (f > 0) {
			return android.R.color.holo_red_light;
		} else if (f < 0) {
			return android.R.color.holo_green_light;
		}
		return android.R.color.transparent;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SelfStock)) {
			return false;
		}
		SelfStock other = (SelfStock) o;
		// A null code makes the stock equal only to itself, and the same code under a different
		// selfType is a different row.
		return code != null && code.equals(other.code) && selfType == other.selfType;
	}

	@Override
	public int hashCode() {
		return (code == null ? 0 : code.hashCode()) * 31 + selfType;
	}
}
