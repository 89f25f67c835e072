package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

/**
 * 行情列表（2955、2990、3402）中的一条记录。字段按位掩码（2955 为 short，2990 为 int，
 * 3402 为 long）出现，按位序读取，整数为小端：
 * <pre>
 * 固定部分   code(String) name(String) decLen(byte) type(byte)
 *            zshou(int) kp(int) zx(int) zg(int) zd(int) cje(int)
 * bit 0      cjl_dw(short) cjl(int)              成交量单位、总成交量
 * bit 3      lb(short)                           量比
 * bit 4      hs(short)                           换手率（千分比×10）
 * bit 5      zsu(short)                          5 分钟涨速（有符号）
 * bit 6      wb(short)                           委比（有符号）
 * bit 7      ggsm(byte)                          个股标记
 * bit 8      drzjlr(int) drzjlc(int)             当日主力流入、流出（有符号）
 * bit 10     syl(int) sjl(int) zgb(int) ltgb(int) 市盈率、市净率、总股本、流通股本
 * bit 11     ddx(short) ddy(short) ddz(int) ddx5(int) ddx10(int) ddxUp(byte) ddxRed(byte)
 * bit 12     8 × int                             大单买卖（特大、大、中、小）；没有 bit 8 时
 *                                                主力流入、流出取特大与大单的买、卖之和
 * bit 15     loan(byte)                          bit0 为可融资融券
 * bit 20     cfg(String) up_cfg_name(String) up_cfg_zx(int) up_cfg_decLen(byte) up_cfg_zf(short)
 *                                                板块代码与领涨股
 * bit 22     actual_occupy_day(int)              回购实际占款天数（国债逆回购品种只问此位）
 * bit 23     jqjj(int) jqjjbp(int) jqzs(int) kqr(int) kyr(int) sjzyts(int)
 *                                                回购、债券字段（回购行情另问 22+23）
 * bit 25     ttmsyl(int) slbsy(int)              滚动市盈率、每股收益
 * bit 26     avg_price_updown_bp(int)            均价涨跌基点（个股行情问 22、23、25、26）
 * bit 29     stockExtendedStatus(long)           扩展状态
 * </pre>
 */
public class QuoteListRecord {
	public String code;
	public String name;
	public int decLen;
	public int type;
	public int zshou;
	public int kp;
	public int zx;
	public int zg;
	public int zd;
	public int cje;
	public int cjl_dw;
	public int cjl;
	public int lb;
	public int hs;
	public int zsu;
	public int wb;
	public int ggsm;
	public int drzjlr;
	public int drzjlc;
	public int syl;
	public int sjl;
	public int zgb;
	public int ltgb;
	public int ddx;
	public int ddy;
	public int ddz;
	public int[] bigOrders;
	public String cfg;
	public String up_cfg_name;
	public int up_cfg_zx;
	public int up_cfg_decLen;
	public int up_cfg_zf;
	public int ttmsyl;
	public int slbsy;
	public boolean isLoanable;
	public int jqjj;
	public int jqjjbp;
	public int jqzs;
	public int kqr;
	public int kyr;
	public int sjzyts;
	public int actual_occupy_day;
	public int avg_price_updown_bp;
	public long stockExtendedStatus;
	public boolean isKStock;
	public boolean isChuangYe;
	public boolean isChuangYeZhuCe;
	public boolean isCDR;
	public boolean gdr;
	public boolean isBJStock;

	private static boolean has(long mask, int bit) {
		return (mask >>> bit & 1) != 0;
	}

	/**
	 * Reads one record whose optional fields are given by mask. Fields of absent blocks are
	 * reset, so a reused object never keeps a value of the previous row.
	 */
	void read(ParseResponse p, long mask) {
		code = p.readString();
		name = p.readString();
		decLen = p.readByte();
		type = p.readByte();
		zshou = p.readInt();
		kp = p.readInt();
		zx = p.readInt();
		zg = p.readInt();
		zd = p.readInt();
		cje = p.readInt();
		cjl_dw = has(mask, 0) ? p.readUnsignedShort() : 0;
		cjl = has(mask, 0) ? p.readInt() : 0;
		lb = has(mask, 3) ? p.readUnsignedShort() : 0;
		hs = has(mask, 4) ? p.readUnsignedShort() : 0;
		zsu = has(mask, 5) ? p.readShortWithSign() : 0;
		wb = has(mask, 6) ? p.readShortWithSign() : 0;
		ggsm = has(mask, 7) ? p.readByte() : 0;
		if (has(mask, 8)) {
			drzjlr = p.readIntWithSign();
			drzjlc = p.readIntWithSign();
		} else {
			drzjlr = 0;
			drzjlc = 0;
		}
		if (has(mask, 10)) {
			syl = p.readInt();
			sjl = p.readInt();
			zgb = p.readInt();
			ltgb = p.readInt();
		} else {
			syl = sjl = zgb = ltgb = 0;
		}
		if (has(mask, 11)) {
			ddx = p.readShortWithSign();
			ddy = p.readShortWithSign();
			ddz = p.readIntWithSign();
			p.readIntWithSign();
			p.readIntWithSign();
			p.readByte();
			p.readByte();
		} else {
			ddx = ddy = ddz = 0;
		}
		if (has(mask, 12)) {
			bigOrders = new int[8];
			for (int i = 0; i < 8; i++) {
				bigOrders[i] = p.readIntWithSign();
			}
			if (!has(mask, 8)) {
				drzjlr = bigOrders[0] + bigOrders[2];
				drzjlc = bigOrders[1] + bigOrders[3];
			}
		} else {
			bigOrders = null;
		}
		isLoanable = has(mask, 15) && (p.readByte() & 1) == 1;
		if (has(mask, 20)) {
			cfg = p.readString();
			up_cfg_name = p.readString();
			up_cfg_zx = p.readInt();
			up_cfg_decLen = p.readByte();
			up_cfg_zf = p.readShortWithSign();
		} else {
			cfg = null;
			up_cfg_name = null;
			up_cfg_zx = up_cfg_decLen = up_cfg_zf = 0;
		}
		actual_occupy_day = has(mask, 22) ? p.readInt() : 0;
		if (has(mask, 23)) {
			jqjj = p.readInt();
			jqjjbp = p.readIntWithSign();
			jqzs = p.readInt();
			kqr = p.readInt();
			kyr = p.readInt();
			sjzyts = p.readInt();
		} else {
			jqjj = jqjjbp = jqzs = kqr = kyr = sjzyts = 0;
		}
		if (has(mask, 25)) {
			ttmsyl = p.readIntWithSign();
			slbsy = p.readIntWithSign();
		} else {
			ttmsyl = slbsy = 0;
		}
		avg_price_updown_bp = has(mask, 26) ? p.readIntWithSign() : 0;
		stockExtendedStatus = has(mask, 29) ? p.readLong() : 0;
		isKStock = (stockExtendedStatus >>> 5 & 1) != 0;
		isChuangYe = (stockExtendedStatus >>> 19 & 1) != 0;
		isChuangYeZhuCe = isChuangYe && StockHelper.isZhuCe(stockExtendedStatus);
		isCDR = StockHelper.isCDR(stockExtendedStatus);
		gdr = (stockExtendedStatus >>> 12 & 1) != 0;
		isBJStock = StockHelper.isBjsStock(stockExtendedStatus);
	}

	/**
	 * Reads one record; false when the data runs out.
	 */
	public boolean decode(ParseResponse p, int listType, long mask) {
		try {
			read(p, mask);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Fills one table row: for each column from offset on, the value and colour named by the
	 * column title (名称、最新、涨幅、涨跌、成交额、换手、量比、净额、占成交额、流入、流出、DDX、
	 * 市盈率、领涨股). Unknown titles give "--".
	 */
	public void getData(String[] titles, String[] datas, int[] colors, int offset) {
		int even = Drawer.getColor(0, 0);
		int net = drzjlr - drzjlc;
		for (int i = offset; i < titles.length && i < datas.length; i++) {
			String t = titles[i] == null ? "" : titles[i];
			String value = "--";
			int color = even;
			if (i == offset && (t.contains("名称") || t.contains("最近"))) {
				value = name;
			} else if (t.contains("领涨")) {
				value = up_cfg_name == null ? "--" : up_cfg_name;
				color = Drawer.getColor(up_cfg_zf);
			} else if (t.contains("最新") || t.contains("现价")) {
				value = zx == 0 ? "--" : Drawer.formatPrice(zx, decLen);
				color = Drawer.getColor(zx, zshou);
			} else if (t.contains("涨幅")) {
				value = zx == 0 || zshou == 0 ? "--" : Drawer.formatRate(zx, zshou);
				color = Drawer.getColor(zx, zshou);
			} else if (t.contains("涨跌")) {
				value = zx == 0 ? "--" : Drawer.formatPrice(zx - zshou, decLen);
				color = Drawer.getColor(zx, zshou);
			} else if (t.contains("涨速")) {
				value = Drawer.formatPrice(zsu, 2);
				color = Drawer.getColor(zsu);
			} else if (t.contains("占成交额")) {
				value = cje == 0 ? "--" : String.format(java.util.Locale.US, "%.2f", net * 100f / cje);
				color = Drawer.getColor(net);
			} else if (t.contains("净额") || t.contains("净流入")) {
				value = Functions.formatNumStringWan(net);
				color = Drawer.getColor(net);
			} else if (t.contains("流入")) {
				value = Functions.formatNumStringWan(drzjlr);
			} else if (t.contains("流出")) {
				value = Functions.formatNumStringWan(drzjlc);
			} else if (t.contains("成交额") || t.contains("金额")) {
				value = Functions.formatNumStringWan(cje);
			} else if (t.contains("换手")) {
				value = Drawer.formatRateHuge1000_2(hs);
			} else if (t.contains("量比")) {
				value = Drawer.formatPrice(lb, 2);
			} else if (t.toUpperCase(java.util.Locale.US).contains("DDX")) {
				value = Drawer.formatPrice(ddx, 3);
				color = Drawer.getColor(ddx);
			} else if (t.contains("市盈")) {
				value = Drawer.formatPrice(syl, 2);
			}
			datas[i] = value;
			if (colors != null && i < colors.length) {
				colors[i] = color;
			}
		}
	}
}
