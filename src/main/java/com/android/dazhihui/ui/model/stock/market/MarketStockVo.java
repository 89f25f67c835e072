/*
 * Holds one quote-list row: raw integer prices and counts from a decoded record, plus display
 * strings and colours computed once when the record is taken. decode and update(Stock3402Vo) both
 * pass the record to take, which fills prices, flags, config texts, the five-day rate, net fund
 * flow and turnover text. update(Stock2998Vo) fills only the name, code, A price and H price.
 * After each fill, the self-selected flag is looked up in SelfSelectedStockManager. Getters format
 * the other raw numbers when called, mostly returning "--" for a zero value, and setters let pages
 * override display strings.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.QuoteListRecord;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.Stock2998Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

/**
 * 行情列表（涨幅榜、板块、指数等）中的一行：代码、名称、价格和各列的显示文字与颜色。
 * 列表页由列表记录（{@link QuoteListRecord}）填入，适配器读取显示文字。
 */
public class MarketStockVo {
	public String name;
	public String code;
	/**
	 * Raw latest price, formatted with decl decimals by Drawer.formatPrice. 0 shows as "--" in
	 * getZx.
	 */
	public int latestPrice;
	public int closePrice;
	public String bkZf;
	public String bkZfColor;
	public String ziJin;
	public String zhangSu;
	public String yd_time;
	public int ggss;
	public int labelType;
	public long stockExtendedStatus;
	public boolean isKStock;
	public boolean isChuangYe;
	public boolean isChuangYeZhuCe;
	public boolean isCDR;
	public boolean gdr;
	public boolean isBJStock;
	public boolean cybjj;
	public boolean isJiaoYiTuiShiFengXian;

	private int type;
	private int decl;
	private int cje;
	private int cjl;
	private int lb;
	private int ddx;
	private boolean loanable;
	private boolean selfStock;
	private String fiveZf;
	private int fiveColor;
	private String je;
	private int jeColor;
	private String hsl;
	private int hslColor;
	private int bkColor;
	private String moduleCode;
	private String moduleId;
	private String cfgName;
	private String cfgZx;
	private String cfgZf;
	private String zf;
	private String tradeName;
	private int zxA;
	private int zxH;
	/**
	 * Decimal count of the H price, 3 until a 2998 record sets it.
	 */
	private int decH = 3;

	public MarketStockVo() {
	}

	public MarketStockVo(String name, String code, int type) {
		this.name = name;
		this.code = code;
		this.type = type;
	}

	/**
	 * Reads one list record (see {@link QuoteListRecord}) into this row.
	 */
	public boolean decode(ParseResponse p, int listType, long mask) {
		QuoteListRecord r = new QuoteListRecord();
		// A failed record decode leaves every field of this row unchanged.
		if (!r.decode(p, listType, mask)) {
			return false;
		}
		take(r);
		return true;
	}

	/**
	 * Copies a decoded 3402 record.
	 */
	public void update(Stock3402Vo vo) {
		take(vo);
	}

	private void take(QuoteListRecord r) {
		name = r.name;
		code = r.code;
		type = r.type;
		decl = r.decLen;
		closePrice = r.zshou;
		latestPrice = r.zx;
		cje = r.cje;
		cjl = r.cjl;
		lb = r.lb;
		ddx = r.ddx;
		ggss = r.ggsm;
		loanable = r.isLoanable;
		stockExtendedStatus = r.stockExtendedStatus;
		isKStock = r.isKStock;
		isChuangYe = r.isChuangYe;
		isChuangYeZhuCe = r.isChuangYeZhuCe;
		isCDR = r.isCDR;
		gdr = r.gdr;
		isBJStock = r.isBJStock;
		cfgName = r.up_cfg_name;
		// A zero configured price gives a null text, and cfgZf is null when no configured name
		// came.
		cfgZx = r.up_cfg_zx == 0 ? null : Drawer.formatPrice(r.up_cfg_zx, r.up_cfg_decLen);
		cfgZf = r.up_cfg_name == null ? null : Drawer.formatRate(r.up_cfg_zf);
		moduleId = r.cfg;
		String rate = Drawer.formatIncreasedRate(r.zsu, Drawer.formatPrice(r.zx, r.decLen));
		// Adds a sign and percent unless the rate is "--". E.g. "3.21" becomes "+3.21%" and
		// "-1.05" becomes "-1.05%".
		fiveZf = rate.trim().equals("--") ? rate : (rate.contains("-") ? rate + "%" : "+" + rate + "%");
		fiveColor = Drawer.getFiveColor(r.zsu + 10000, 10000);
		// Net flow is inflow minus outflow; e.g. 500 in and 800 out give -300. Text without a
		// minus gets a leading "+", while ziJin below keeps the unsigned formatted form.
		int net = r.drzjlr - r.drzjlc;
		je = Functions.formatNumStringWan(net);
		if (!je.contains("-")) {
			je = "+" + je;
		}
		jeColor = Drawer.getFiveColor(net);
		String h = Drawer.formatRateHuge1000_2(r.hs);
		// "%" is appended only to real values, not to "--".
		hsl = h.trim().equals("--") ? h : h + "%";
		hslColor = getCjeColor();
		ziJin = Functions.formatNumStringWan(net);
		// The self-selected state is recomputed from the new code after each fill.
		checkIsSelfStock();
	}

	/**
	 * Copies an AH price-parity record (2998): the A-share and H-share prices.
	 */
	public void update(Stock2998Vo vo) {
		// Type, decoded counts and the 3402-derived texts keep their earlier values here.
		name = vo.name;
		code = vo.codeA;
		decl = vo.decLenA;
		latestPrice = vo.zxA;
		closePrice = vo.zshouA;
		loanable = vo.isLoanable;
		zxA = vo.zxA;
		zxH = vo.zxH;
		decH = vo.decLenH;
		checkIsSelfStock();
	}

	/**
	 * Keeps the trading state of a 3402 record (for suspended or delisting-risk marks).
	 */
	public void updateDealState(Stock3402Vo vo) {
		// Tests bit 14 of the extended status. The unsigned shift makes the sign of the long
		// irrelevant; e.g. a status of 0x4000 sets the flag.
		isJiaoYiTuiShiFengXian = (vo.stockExtendedStatus >>> 14 & 1) != 0;
	}

	/** 标出创业板上市初期（不设涨跌幅）的标签。 */
	public static void updateLabelTextForCybjj(BgTextView view, Context context) {
		view.setDisplayText("创");
		view.setVisibility(View.VISIBLE);
		view.setBorderColor(context.getResources().getColor(R.color.categoey_bg_color));
	}

	public void checkIsSelfStock() {
		selfStock = SelfSelectedStockManager.getInstance().exitSelfStock(code);
	}

	public void checkModuleIsSelfStock() {
		// Uses the module code when one was set, otherwise the row's own code.
		selfStock = SelfSelectedStockManager.getInstance().exitSelfStock(moduleCode != null ? moduleCode : code);
	}

	public boolean isSelfStock() {
		return selfStock;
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

	public int getDecl() {
		return decl;
	}

	public void setDecl(int decl) {
		this.decl = decl;
	}

	public int getZs() {
		return closePrice;
	}

	public void setZs(int zs) {
		this.closePrice = zs;
	}

	public int getClosePrice() {
		return closePrice;
	}

	public int getZxData() {
		return latestPrice;
	}

	public void setZxData(int zx) {
		this.latestPrice = zx;
	}

	public int getLatestPrice() {
		return latestPrice;
	}

	public boolean isLoanable() {
		return loanable;
	}

	public void setLoanable(boolean loanable) {
		this.loanable = loanable;
	}

	/** 最新价文字。 */
	public String getZx() {
		return latestPrice == 0 ? "--" : Drawer.formatPrice(latestPrice, decl);
	}

	/** 涨跌幅文字：已设置时取设置值，否则由最新价与昨收算出，涨带 "+"（"+3.33%"、"-1.20%"、"0.00%"），各视图按符号着色。 */
	public String getZf() {
		if (zf != null) {
			return zf;
		}
		// A preset text wins. Otherwise either price being 0 gives "--".
		return latestPrice == 0 || closePrice == 0 ? "--" : Drawer.formatRate2(latestPrice, closePrice);
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	/** 涨跌额文字。 */
	public String getZd() {
		// Latest minus close, formatted with the price decimals, so a fall stays negative.
		return latestPrice == 0 ? "--" : Drawer.formatPrice(latestPrice - closePrice, decl);
	}

	public int getColor() {
		return Drawer.getColor(latestPrice, closePrice);
	}

	/** 新样式列表中涨跌幅的颜色。 */
	public int getNewColor() {
		return Drawer.getColor3(latestPrice, closePrice);
	}

	/** 指数卡片左侧色条：涨红、跌绿、平灰。 */
	public int getResForMarketIndexIndicator() {
		// No trade and an unchanged price both give grey.
		if (latestPrice == 0 || latestPrice == closePrice) {
			return android.R.color.darker_gray;
		}
		return latestPrice > closePrice ? android.R.color.holo_red_light : android.R.color.holo_green_light;
	}

	public void setCje(int cje) {
		this.cje = cje;
	}

	public String getCje() {
		return cje == 0 ? "--" : Functions.formatNumStringWan(cje);
	}

	public int getCjeColor() {
		// Drawer's colour for equal values, used as the neutral colour of volume-like columns.
		return Drawer.getColor(0, 0);
	}

	public int getCjeColor(LookFace lookFace) {
		// Fixed greys: a darker one on the white face and a lighter one on the dark face.
		return lookFace == LookFace.WHITE ? 0xff666666 : 0xffa9b4c0;
	}

	public String getCjl() {
		return cjl == 0 ? "--" : Functions.formatNumStringWan(cjl);
	}

	public int getCjlColor() {
		return getCjeColor();
	}

	public int getCjlColor(LookFace lookFace) {
		return getCjeColor(lookFace);
	}

	public void setLb(int lb) {
		this.lb = lb;
	}

	public String getLb() {
		// The volume ratio is shown with two decimals.
		return lb == 0 ? "--" : Drawer.formatPrice(lb, 2);
	}

	public int getLbColor() {
		return getCjeColor();
	}

	/** DDX already formatted by the page (e.g. SelfStockMoneyListFragment); shown as given. */
	private String ddxText;

	public void setDDX(String ddx) {
		this.ddxText = ddx;
	}

	public String getDDX() {
		// Page-supplied text takes precedence over the decoded ddx, which is otherwise formatted
		// with three decimals.
		if (ddxText != null) {
			return ddxText;
		}
		return Drawer.formatPrice(ddx, 3);
	}

	public int getDDXColor() {
		return Drawer.getColor(ddx);
	}

	public int getDDXColor(LookFace lookFace) {
		// A zero DDX takes the neutral grey of the look face instead of Drawer's colour.
		return ddx == 0 ? getCjeColor(lookFace) : Drawer.getColor(ddx);
	}

	public String getFiveZf() {
		return fiveZf == null ? "--" : fiveZf;
	}

	public void setFiveZf(String fiveZf) {
		this.fiveZf = fiveZf;
	}

	public int getFiveColor() {
		return fiveColor;
	}

	public void setFiveColor(int fiveColor) {
		this.fiveColor = fiveColor;
	}

	public String getJe() {
		return je == null ? "--" : je;
	}

	public void setJe(String je) {
		this.je = je;
	}

	public int getJeColor() {
		return jeColor;
	}

	public void setJeColor(int jeColor) {
		this.jeColor = jeColor;
	}

	public String getHsl() {
		return hsl == null ? "--" : hsl;
	}

	public void setHsl(String hsl) {
		this.hsl = hsl;
	}

	public int getHslColor() {
		return hslColor;
	}

	public void setHslColor(int hslColor) {
		this.hslColor = hslColor;
	}

	public String getBkZf() {
		return bkZf;
	}

	public void setBkZf(String bkZf) {
		this.bkZf = bkZf;
		// The colour field gets the same text as the rate.
		this.bkZfColor = bkZf;
	}

	public int getBkColor() {
		return bkColor;
	}

	public void setBkColor(int bkColor) {
		this.bkColor = bkColor;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	/** 板块行的板块代码（由 3402 记录的 cfg 给出）。 */
	public void setModule_id(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getCfgName() {
		return TextUtils.isEmpty(cfgName) ? "--" : cfgName;
	}

	public void setCfgName(String cfgName) {
		this.cfgName = cfgName;
	}

	public void setCfgZx(String cfgZx) {
		this.cfgZx = cfgZx;
	}

	public String getCfgZf() {
		return TextUtils.isEmpty(cfgZf) ? "--" : cfgZf;
	}

	public void setCfgZf(String cfgZf) {
		this.cfgZf = cfgZf;
	}

	/** 所属行业（板块名）。 */
	public String getTradeName() {
		// Falls back to cfgName, then to "--".
		return TextUtils.isEmpty(tradeName) ? (TextUtils.isEmpty(cfgName) ? "--" : cfgName) : tradeName;
	}

	public String getZxA() {
		return zxA == 0 ? "--" : Drawer.formatPrice(zxA, decl);
	}

	public int getZxAColor() {
		return getColor();
	}

	public String getZxH() {
		// The H price uses its own decimals decH, while the A price uses decl.
		return zxH == 0 ? "--" : Drawer.formatPrice(zxH, decH);
	}

	public int getZxHColor() {
		return getCjeColor();
	}
}
