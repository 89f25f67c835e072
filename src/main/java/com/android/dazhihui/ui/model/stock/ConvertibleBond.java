/*
 * Holds one convertible-bond quote record and turns its raw integers into display text and colors.
 * The caller sets sign, rateDecimal and priceDecimal, then calls parseData, which reads from a
 * ParseResponse stream only the blocks whose bits are set in sign. getData, getColor and
 * getNewColor then look up a Chinese column label and format the matching field, using
 * priceDecimal for prices and rateDecimal for rates and ratios. All fields are public and mutable,
 * and parseData leaves fields whose bit is clear untouched, so a reused instance keeps old values
 * unless clear is called first.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConvertibleBond {
	/**
	 * Column labels used as switch keys by getData, getColor and getNewColor; several labels are
	 * aliases that select the same field (STOCK_NAME and STOCK_NAME2, or the three premium-rate
	 * labels), and the trailing comments give the display format each one yields.
	 */
	public static interface Name {
		public static final String STOCK_INFO = "正股报价";// 字符串“现价#涨幅%”
		public static final String BOND_INFO = "转债报价";// 字符串“现价#涨幅%”
		public static final String STOCK_CODE = "正股代码";// 字符串
		public static final String STOCK_NAME = "正股简称";// 字符串
		public static final String STOCK_NAME2 = "正股名称";// 字符串
		public static final String STOCK_PRICE = "正股价格";// 普通价格格式
		public static final String STOCK_PRICE2 = "正股价";// 普通价格格式
		public static final String STOCK_ZHANG_FU = "正股涨幅";// 字符串（带百分号）
		public static final String BOND_CODE = "转债代码";// 字符串
		public static final String BOND_NAME = "转债简称";// 字符串
		public static final String BOND_PRICE = "转债价格";// 普通价格格式
		public static final String BOND_PRICE2 = "最新";// 普通价格格式
		public static final String BOND_ZHANG_FU = "转债涨幅";// 字符串（带百分号）
		public static final String BOND_ZHANG_FU2 = "涨幅";// 字符串（带百分号）
		public static final String BOND_ZHANG_LIANGBI = "量比";
		public static final String BOND_ZHANG_CJE = "成交额";
		public static final String ZUI_XIN_ZHUAN_GU_JIA = "最新转股价";// 普通价格格式
		public static final String ZUI_XIN_ZHUAN_GU_JIA2 = "转股价";// 普通价格格式
		public static final String ZHUAN_GU_JIA_ZHI = "转股价值";// 普通价格格式
		public static final String ZHUAN_GU_YI_JIA_BI_LI = "转股溢价比例";// 百分比格式
		public static final String ZHUAN_GU_YI_JIA_BI_LI2 = "溢价率";// 百分比格式
		public static final String ZHUAN_GU_YI_JIA_BI_LI3 = "转股溢价率";// 百分比格式
		public static final String CHUN_ZHAI_JIA_ZHI = "纯债价值";// 普通价格格式
		public static final String TAO_LI_KONG_JIAN_LI_LV = "套利空间利率";
		public static final String TAO_LI_KONG_JIAN_LI_LV2 = "套利空间";
		public static final String DAO_QI_RI_QI = "到期日期";// 时间格式yyyy/MM/dd
		public static final String DAO_QI_RI_QI2 = "到期日";// 时间格式yyyy/MM/dd
		public static final String DAO_QI_SHOU_YI_LV = "到期收益率";// 百分比格式
		public static final String DAO_QI_SHOU_YI_LV2 = "税前收益";// 百分比格式
		public static final String DAO_QI_SHOU_YI_LV3 = "到期税前收益";// 百分比格式
		public static final String ZHAI_XIANG_PING_JI = "债项评级";// 字符串
		public static final String ZHU_TI_PING_JI = "主体评级";// 字符串
		public static final String SHI_FOU_BAO_HAN_LI_XI = "是否包含利息";// 字符串(是/否)
		public static final String DAO_QI_SHU_HUI_JIA = "到期赎回价";// 价格格式
		public static final String LIU_TONG_YU_E = "流通余额";// 规模性质格式
		public static final String LIU_TONG_YU_E2 = "余额";// 规模性质格式
		public static final String LIU_TONG_YU_E3 = "债券余额";// 规模性质格式
		public static final String XIA_YI_FU_XI_RI = "下一付息日";// 时间格式yyyy/MM/dd
		public static final String XIA_YI_HUI_SHOU_RI = "下一回售日";// 时间格式yyyy/MM/dd
		public static final String XIA_YI_SHU_HUI_RI = "下一赎回日";// 时间格式yyyy/MM/dd
		public static final String ZHUAN_GU_QI_SHI_RI = "转股起始日";// 时间格式yyyy/MM/dd
		public static final String HUI_SHOU_QI_SHI_RI = "回售起始日";// 时间格式yyyy/MM/dd
		public static final String SHU_HUI_QI_SHI_RI = "赎回起始日";// 时间格式yyyy/MM/dd
		public static final String ZHUAN_GU_MAN_ZU_TIAN_SHU = "转股满足天数";// 时长格式
																		// 单位:天
		public static final String HUI_SHOU_MAN_ZU_TIAN_SHU = "回售满足天数";// 时长格式
																		// 单位:天
		public static final String SHU_HUI_MAN_ZU_TIAN_SHU = "赎回满足天数";// 时长格式
																		// 单位:天
		public static final String ZHUAN_GU_JI_SUAN_TIAN_SHU = "转股计算天数";// 时长格式
																		// 单位:天
		public static final String HUI_SHOU_JI_SUAN_TIAN_SHU = "回售计算天数";// 时长格式
																		// 单位:天
		public static final String SHU_HUI_JI_SUA_NTIAN_SHU = "赎回计算天数";// 时长格式
																			// 单位:天
		public static final String ZHUAN_GU_CHU_FA_JIN_DU = "转股触发进度";// 百分比格式
		/**
		 * Alias of ZHUAN_GU_CHU_FA_JIN_DU: getData and the field it reads are shared, so both
		 * labels show zhuanGuChuFaJinDu.
		 */
		public static final String ZHUAN_GU_CHU_FA_JIN_DU2 = "修正触发进度";// 百分比格式
		public static final String HUI_SHOU_CHU_FA_JIN_DU = "回售触发进度";// 百分比格式
		public static final String SHU_HUI_CHU_FA_JIN_DU = "赎回触发进度";// 百分比格式
		public static final String ZHUAN_GU_CHU_FA_JIA = "转股触发价";// 价格格式
		public static final String ZHUAN_GU_CHU_FA_JIA2 = "修正触发价";// 价格格式
		public static final String HUI_SHOU_CHU_FA_JIA = "回售触发价";// 价格格式
		public static final String SHU_HUI_CHU_FA_JIA = "赎回触发价";// 价格格式
	}

	/**
	 * Bit mask telling parseData which blocks are present in the stream; it must be set before
	 * parseData runs, and clear does not reset it.
	 */
	public long sign;
	public String stockCode;
	public String stockName;
	/**
	 * Prices are scaled integers; getData divides them by priceDecimal decimal places through
	 * Drawer.formatPrice.
	 */
	public long stockPrice;
	public String bondCode;
	public String bondName;
	public long bondPrice;
	public long zuiXinZhuanGuJia;
	public long zhuanGuJiaZhi;
	/**
	 * Read in the same block as zhuanGuJiaZhi (bit 0x80) as a signed int, so it can be negative;
	 * getPercent scales it by rateDecimal - 2.
	 */
	public long zhuanGuYiJiaBiLi;
	public long chunZhaiJiaZhi;
	public int taoLiKongJianLiLv;
	/**
	 * Date fields hold a yyyyMMdd number as decoded by getTime; 0 means absent and shows as "--".
	 */
	public long daoQiRiQi;
	public int daoQiShouYiLv;
	public String zhaiXiangPingJi;
	public String zhuTiPingJi;
	/**
	 * Tri-state: -1 until bit 0x4000 supplies a byte; getData shows "--" for any value other than
	 * 0 or 1.
	 */
	public int shiFouBaoHanLiXi = -1;// 0否1是
	public long daoQiShuHuiJia;
	/**
	 * Shown after multiplying by 10000 and passing through Functions.StringToWanYi; 0 stays "--".
	 */
	public long liuTongYuE;
	public long xiaYiFuXiRi;
	public long xiaYiHuiShouRi;
	public long xiaYiShuHuiRi;
	public long zhuanGuQiShiRi;
	public long huiShouQiShiRi;
	public long shuHuiQiShiRi;
	/**
	 * Day counts arrive as shorts and are widened to int; getDuaration shows 0 as "--".
	 */
	public int zhuanGuManZuTianShu;
	public int huiShouManZuTianShu;
	public int shuHuiManZuTianShu;
	public int zhuanGuJiSuanTianShu;
	public int huiShouJiSuanTianShu;
	public int shuHuiJiSuanTianShu;
	/**
	 * Trigger progress values; getData caps anything above 10^rateDecimal at "100.00%".
	 */
	public long zhuanGuChuFaJinDu;
	public long huiShouChuFaJinDu;
	public long shuHuiChuFaJinDu;
	public long zhuanGuChuFaJia;
	public long huiShouChuFaJia;
	public long shuHuiChuFaJia;
	/**
	 * Signed change values; besides being shown as percents, their sign picks the color in
	 * getColor and getNewColor.
	 */
	public int stockZhangFu;
	public int bondZhangFu;
	public int zhuanGuDaBiaoTianShu;
	public int huiShouDaBiaoTianShu;
	public int shuHuiDaBiaoTianShu;
	/**
	 * Trigger ratios, divided by 10^rateDecimal when getData builds the trigger-condition strings.
	 */
	public int zhuanGuChuaFaBiLi;
	public int huiShouChuaFaBiLi;
	public int shuHuiChuaFaBiLi;
	public int liangBi;// 量比
	/**
	 * Multiplied by 10000 in long arithmetic before Functions.formatNumStringBase formats it.
	 */
	public long chengJiaoE;// 成交额

	/**
	 * Implied decimal digits for rate and ratio fields; priceDecimal plays the same role for
	 * prices. Both default to 0, must be set by the caller, and survive clear.
	 */
	public int rateDecimal;
	public int priceDecimal;
	/** 是否可回售 / 是否可转股 / 是否可赎回: 1 yes, 0 no, -1 unknown (bit 0x200000000000). */
	public int canResale = -1;
	public int canConvert = -1;
	public int isRansom = -1;
	/** 转股截止日 (bit 0x400000000000). */
	public long zhuanGuJieZhiRi;

	/**
	 * Restores every parsed field to its default (-1 for the tri-state flags, null for strings, 0
	 * for numbers) but keeps sign, rateDecimal and priceDecimal, so an instance can be refilled by
	 * a new parseData call.
	 */
	public void clear() {
		canResale = -1;
		canConvert = -1;
		isRansom = -1;
		zhuanGuJieZhiRi = 0;
		stockCode = null;
		stockName = null;
		stockPrice = 0;
		bondCode = null;
		bondName = null;
		bondPrice = 0;
		zuiXinZhuanGuJia = 0;
		zhuanGuJiaZhi = 0;
		zhuanGuYiJiaBiLi = 0;
		chunZhaiJiaZhi = 0;
		taoLiKongJianLiLv = 0;
		daoQiRiQi = 0;
		daoQiShouYiLv = 0;
		zhaiXiangPingJi = null;
		zhuTiPingJi = null;
		shiFouBaoHanLiXi = -1;
		daoQiShuHuiJia = 0;
		liuTongYuE = 0;
		xiaYiFuXiRi = 0;
		xiaYiHuiShouRi = 0;
		xiaYiShuHuiRi = 0;
		zhuanGuQiShiRi = 0;
		huiShouQiShiRi = 0;
		shuHuiQiShiRi = 0;
		zhuanGuManZuTianShu = 0;
		huiShouManZuTianShu = 0;
		shuHuiManZuTianShu = 0;
		zhuanGuJiSuanTianShu = 0;
		huiShouJiSuanTianShu = 0;
		shuHuiJiSuanTianShu = 0;
		zhuanGuChuFaJinDu = 0;
		huiShouChuFaJinDu = 0;
		shuHuiChuFaJinDu = 0;
		zhuanGuChuFaJia = 0;
		huiShouChuFaJia = 0;
		shuHuiChuFaJia = 0;
		stockZhangFu = 0;
		bondZhangFu = 0;
		liangBi = 0;
		chengJiaoE = 0;
		zhuanGuDaBiaoTianShu = 0;
		huiShouDaBiaoTianShu = 0;
		shuHuiDaBiaoTianShu = 0;
		zhuanGuChuaFaBiLi = 0;
		huiShouChuaFaBiLi = 0;
		shuHuiChuaFaBiLi = 0;
	}

	/**
	 * Reads blocks in ascending bit order, and each set bit consumes a fixed sequence of values;
	 * reordering, dropping or changing the width of any read misaligns every field after it. A
	 * block whose bit is clear consumes nothing, and its field keeps whatever it held before.
	 */
	public void parseData(ParseResponse mParser) {
		if ((sign & 0x1) != 0) {
			stockCode = mParser.readString();
		}
		if ((sign & 0x2) != 0) {
			stockName = mParser.readString();
		}
		if ((sign & 0x4) != 0) {
			stockPrice = mParser.readIntToLong();
		}
		if ((sign & 0x8) != 0) {
			bondCode = mParser.readString();
		}
		if ((sign & 0x10) != 0) {
			bondName = mParser.readString();
		}
		if ((sign & 0x20) != 0) {
			bondPrice = mParser.readIntToLong();
		}
		if ((sign & 0x40) != 0) {
			zuiXinZhuanGuJia = mParser.readIntToLong();
		}
		if ((sign & 0x80) != 0) {
			zhuanGuJiaZhi = mParser.readIntToLong();
			// Shares bit 0x80 with the line above, so the two reads must stay together and in this
			// order.
			zhuanGuYiJiaBiLi = mParser.readInt();
		}
		if ((sign & 0x100) != 0) {
			chunZhaiJiaZhi = mParser.readIntToLong();
		}
		if ((sign & 0x200) != 0) {
			taoLiKongJianLiLv = mParser.readInt();
		}
		if ((sign & 0x400) != 0) {
			daoQiRiQi = mParser.readIntToLong();
		}
		if ((sign & 0x800) != 0) {
			daoQiShouYiLv = mParser.readInt();
		}
		if ((sign & 0x1000) != 0) {
			zhaiXiangPingJi = mParser.readString();
		}
		if ((sign & 0x2000) != 0) {
			zhuTiPingJi = mParser.readString();
		}
		if ((sign & 0x4000) != 0) {
			// Bit 0x4000 carries a one-byte flag followed by a price; both reads belong to the
			// same block.
			shiFouBaoHanLiXi = mParser.readByte();
			daoQiShuHuiJia = mParser.readIntToLong();
		}
		if ((sign & 0x8000) != 0) {
			liuTongYuE = mParser.readIntToLong();
		}
		if ((sign & 0x10000) != 0) {
			// Bit 0x10000 carries three dates in a row: next interest, put and call dates.
			xiaYiFuXiRi = mParser.readIntToLong();
			xiaYiHuiShouRi = mParser.readIntToLong();
			xiaYiShuHuiRi = mParser.readIntToLong();
		}
		if ((sign & 0x20000) != 0) {
			zhuanGuQiShiRi = mParser.readIntToLong();
		}
		if ((sign & 0x40000) != 0) {
			huiShouQiShiRi = mParser.readIntToLong();
		}
		if ((sign & 0x80000) != 0) {
			shuHuiQiShiRi = mParser.readIntToLong();
		}
		if ((sign & 0x100000) != 0) {
			// Day-count fields are read as shorts, two bytes each, unlike the int-sized values
			// around them.
			zhuanGuManZuTianShu = mParser.readShort();
		}
		if ((sign & 0x200000) != 0) {
			huiShouManZuTianShu = mParser.readShort();
		}
		if ((sign & 0x400000) != 0) {
			shuHuiManZuTianShu = mParser.readShort();
		}
		if ((sign & 0x800000) != 0) {
			zhuanGuJiSuanTianShu = mParser.readShort();
		}
		if ((sign & 0x1000000) != 0) {
			huiShouJiSuanTianShu = mParser.readShort();
		}
		if ((sign & 0x2000000) != 0) {
			shuHuiJiSuanTianShu = mParser.readShort();
		}
		if ((sign & 0x4000000) != 0) {
			zhuanGuChuFaJinDu = mParser.readIntToLong();
		}
		if ((sign & 0x8000000) != 0) {
			huiShouChuFaJinDu = mParser.readIntToLong();
		}
		if ((sign & 0x10000000) != 0) {
			shuHuiChuFaJinDu = mParser.readIntToLong();
		}
		if ((sign & 0x20000000) != 0) {
			zhuanGuChuFaJia = mParser.readIntToLong();
		}
		if ((sign & 0x40000000) != 0) {
			huiShouChuFaJia = mParser.readIntToLong();
		}
		// The L suffix matters from here on: an int literal 0x80000000 is negative and would widen
		// to a long with bits 31 to 63 all set, so the test would pass for any higher bit as well.
		if ((sign & 0x80000000L) != 0) {
			shuHuiChuFaJia = mParser.readIntToLong();
		}
		if ((sign & 0x100000000L) != 0) {
			stockZhangFu = mParser.readInt();
		}
		if ((sign & 0x200000000L) != 0) {
			bondZhangFu = mParser.readInt();
		}
		if ((sign & 0x400000000L) != 0) {
			zhuanGuDaBiaoTianShu = mParser.readShort();
		}
		if ((sign & 0x800000000L) != 0) {
			huiShouDaBiaoTianShu = mParser.readShort();
		}
		if ((sign & 0x1000000000L) != 0) {
			shuHuiDaBiaoTianShu = mParser.readShort();
		}
		if ((sign & 0x2000000000L) != 0) {
			zhuanGuChuaFaBiLi = mParser.readInt();
		}
		if ((sign & 0x4000000000L) != 0) {
			huiShouChuaFaBiLi = mParser.readInt();
		}
		if ((sign & 0x8000000000L) != 0) {
			shuHuiChuaFaBiLi = mParser.readInt();
		}
		if ((sign & 0x10000000000L) != 0) {
			liangBi = mParser.readShort();
			// Bit 0x10000000000 carries a short volume ratio followed by turnover; both must be
			// read for the later blocks to line up.
			chengJiaoE = mParser.readIntToLong();
		}
		// The later blocks as the trade copy of this record reads them
		// (ui.delegate.screen.newstock.convertiblebond.ConvertibleBond); the unused ones are read
		// only to keep the fields after them aligned.
		if ((sign & 0x20000000000L) != 0) {
			for (int i = 0; i < 4; i++) {
				mParser.readIntToLong();
			}
		}
		if ((sign & 0x40000000000L) != 0) {
			for (int i = 0; i < 6; i++) {
				mParser.readIntToLong();
			}
		}
		// This block mixes widths (int, long, int, char); each call must keep its exact width for
		// bits 0x100000000000 and above to be read correctly.
		if ((sign & 0x80000000000L) != 0) {
			mParser.readIntToLong();
			mParser.readIntToLong();
			mParser.readIntToLong();
			mParser.readIntToLong();
			mParser.readLong();
			mParser.readLong();
			mParser.readIntToLong();
			mParser.readInt();
			mParser.readChar();
			mParser.readIntToLong();
		}
		if ((sign & 0x100000000000L) != 0) {
			mParser.readByte();
			mParser.readByte();
		}
		if ((sign & 0x200000000000L) != 0) {
			// Three flag bytes are kept; the fourth byte and the trailing int are consumed and
			// discarded.
			canResale = mParser.readByte();
			canConvert = mParser.readByte();
			isRansom = mParser.readByte();
			mParser.readByte();
			mParser.readIntToLong();
		}
		if ((sign & 0x400000000000L) != 0) {
			zhuanGuJieZhiRi = mParser.readIntToLong();
		}
	}

	/** Whether the bond can be converted now (是否可转股 is 1). */
	public boolean canConvert() {
		// Unknown (-1) and 0 both give false, so false does not tell a missing field apart from an
		// explicit no.
		return canConvert == 1;
	}

	/** Whether the bond can be sold back now (是否可回售 is 1). */
	public boolean canResale() {
		return canResale == 1;
	}

	/**
	 * Divides by 10^rateDecimal and formats with 3 decimals; with rateDecimal 4, a value of 12345
	 * becomes 1.2345 before formatting. The float cast limits precision for large values.
	 */
	private String getDecimal(long value, boolean keepZero) {
		if (value == 0 && !keepZero) {
			return "--";
		}
		return Drawer.formatNumberWithDecimal((float) (value / Math.pow(10, rateDecimal)), 3);
	}

	/**
	 * Zero is shown as "--" through this overload; callers that need a literal zero use the
	 * keepZero form.
	 */
	private String getPercent(long value) {
		return getPercent(value, false);
	}

	/**
	 * Dividing by 10^(rateDecimal - 2) scales and converts to percent in one step: with
	 * rateDecimal 4, a value of 1234 gives 12.34, shown with 2 decimals and a "%".
	 */
	private String getPercent(long value, boolean keepZero) {
		if (value == 0 && !keepZero) {
			return "--";
		}
		return Drawer.formatNumberWithDecimal((float) (value / Math.pow(10, rateDecimal - 2)), 2) + "%";
	}

	/**
	 * Unlike getPercent, this divides by the full 10^rateDecimal, so the stored value is already
	 * in percent units: with rateDecimal 2, 345 gives 3.45, then "%".
	 */
	private String getPercent2(long value, boolean keepZero) {
		if (value == 0 && !keepZero) {
			return "--";
		}
		return Drawer.formatNumberWithDecimal((float) (value / Math.pow(10, rateDecimal)), 2) + "%";
	}

	// 获取时长格式
	public String getDuaration(long value) {
		// Only zero is hidden; any other value, negative included, is printed as a plain integer.
		if (value == 0) {
			return "--";
		}
		return String.valueOf(value);
	}

	/**
	 * Reads the number's decimal digits as yyyyMMdd and rewrites them as yyyy/MM/dd.
	 * SimpleDateFormat is lenient by default, so out-of-range parts may roll over instead of
	 * failing; text that does not parse at all falls back to the raw number. A new formatter is
	 * built on every call, so no formatter state is shared between calls.
	 */
	public String getTime(long time) {
		if (time == 0) {
			return "--";
		}
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			Date date = df.parse(String.valueOf(time));
			df.applyLocalizedPattern("yyyy/MM/dd");
			return df.format(date);
		} catch (ParseException e) {
			return String.valueOf(time);
		}
	}

	/**
	 * Returns the raw stock code, whereas getData(Name.STOCK_CODE) passes it through
	 * Functions.getRealCode first.
	 */
	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	/**
	 * Starts from "--", so conditional cases that skip their assignment still yield "--"; an
	 * unknown label yields "没有解析的字段", and a null or empty result is turned back into "--" at the
	 * end.
	 */
	public String getData(String name) {
		String value = "--";
		if (name == null)
			return value;
		switch (name) {
		case Name.STOCK_CODE:
			value = Functions.getRealCode(stockCode);
			break;
		case Name.STOCK_NAME:
		case Name.STOCK_NAME2:
			value = stockName;
			break;
		case Name.STOCK_PRICE:
		case Name.STOCK_PRICE2:
			// Stock prices use 2 display decimals, while bond prices and the other bond-side
			// prices below use 3.
			value = Drawer.formatPrice(stockPrice, priceDecimal, 2);
			break;
		case Name.STOCK_INFO:
			// Joins price and change with '#', as the STOCK_INFO label's comment describes; a zero
			// change shows as "--" after the '#'.
			value = Drawer.formatPrice(stockPrice, priceDecimal, 2) + "#" + getPercent(stockZhangFu);
			break;
		case Name.STOCK_ZHANG_FU:
			value = getPercent(stockZhangFu);
			break;
		case Name.BOND_CODE:
			value = bondCode;
			break;
		case Name.BOND_NAME:
			value = bondName;
			break;
		case Name.BOND_PRICE:
		case Name.BOND_PRICE2:
			value = Drawer.formatPrice(bondPrice, priceDecimal, 3);
			break;
		case Name.BOND_INFO:
			value = Drawer.formatPrice(bondPrice, priceDecimal, 3) + "#" + getPercent(bondZhangFu);
			break;
		case Name.BOND_ZHANG_FU:
		case Name.BOND_ZHANG_FU2:
			value = getPercent(bondZhangFu);
			break;
		case Name.BOND_ZHANG_LIANGBI:
			value = StockChartUtility.formatPrice(liangBi, 2);
			break;
		case Name.BOND_ZHANG_CJE:
			value = Functions.formatNumStringBase(chengJiaoE * 10000L);
			break;
		case Name.ZUI_XIN_ZHUAN_GU_JIA:
		case Name.ZUI_XIN_ZHUAN_GU_JIA2:
			value = Drawer.formatPrice(zuiXinZhuanGuJia, priceDecimal, 3);
			break;
		case Name.ZHUAN_GU_JIA_ZHI:
			value = Drawer.formatPrice(zhuanGuJiaZhi, priceDecimal, 3);
			break;
		case Name.ZHUAN_GU_YI_JIA_BI_LI:
		case Name.ZHUAN_GU_YI_JIA_BI_LI2:
		case Name.ZHUAN_GU_YI_JIA_BI_LI3:
			// keepZero is true here, so a zero premium is formatted as a number rather than
			// hidden.
			value = getPercent(zhuanGuYiJiaBiLi, true);
			break;
		case Name.CHUN_ZHAI_JIA_ZHI:
			value = Drawer.formatPrice(chunZhaiJiaZhi, priceDecimal, 3);
			break;
		case Name.TAO_LI_KONG_JIAN_LI_LV:
		case Name.TAO_LI_KONG_JIAN_LI_LV2:
			// Formatted with getDecimal, giving 3 decimals and no percent sign.
			value = getDecimal(taoLiKongJianLiLv, true);
			break;
		case Name.DAO_QI_RI_QI:
		case Name.DAO_QI_RI_QI2:
			value = getTime(daoQiRiQi);
			break;
		case Name.DAO_QI_SHOU_YI_LV:
		case Name.DAO_QI_SHOU_YI_LV2:
		case Name.DAO_QI_SHOU_YI_LV3:
			// Uses getPercent2 because this field is stored already in percent units.
			value = getPercent2(daoQiShouYiLv, true);
			break;
		case Name.ZHAI_XIANG_PING_JI:
			if (!TextUtils.isEmpty(zhaiXiangPingJi)) {
				value = zhaiXiangPingJi;
			}
			break;
		case Name.ZHU_TI_PING_JI:
			if (!TextUtils.isEmpty(zhuTiPingJi)) {
				value = zhuTiPingJi;
			}
			break;
		case Name.SHI_FOU_BAO_HAN_LI_XI:
			if (shiFouBaoHanLiXi == 0) {
				value = "否";
			} else if (shiFouBaoHanLiXi == 1) {
				value = "是";
			}
			break;
		case Name.DAO_QI_SHU_HUI_JIA:
			value = Drawer.formatPrice(daoQiShuHuiJia, priceDecimal, 3);
			break;
		case "到期赎回溢价率":
			// Both prices share priceDecimal, so the scale cancels; redemption 110000 over bond
			// price 100000 gives 110 - 100 = 10, shown as "10.00%". The zero checks avoid dividing
			// by zero and skip missing data.
			if (daoQiShuHuiJia != 0 && bondPrice != 0) {
				value = Drawer.formatNumberWithDecimal(daoQiShuHuiJia * 100.0F / bondPrice - 100.0F, 2) + "%";
			}
			break;
		case Name.LIU_TONG_YU_E:
		case Name.LIU_TONG_YU_E2:
		case Name.LIU_TONG_YU_E3:
			if (liuTongYuE != 0) {
				value = Functions.StringToWanYi(String.valueOf(liuTongYuE * 10000));
			}
			break;
		case Name.XIA_YI_FU_XI_RI:
			value = getTime(xiaYiFuXiRi);
			break;
		case Name.XIA_YI_HUI_SHOU_RI:
			value = getTime(xiaYiHuiShouRi);
			break;
		case Name.XIA_YI_SHU_HUI_RI:
			value = getTime(xiaYiShuHuiRi);
			break;
		case Name.ZHUAN_GU_QI_SHI_RI:
			value = getTime(zhuanGuQiShiRi);
			break;
		case Name.HUI_SHOU_QI_SHI_RI:
			value = getTime(huiShouQiShiRi);
			break;
		case Name.SHU_HUI_QI_SHI_RI:
			value = getTime(shuHuiQiShiRi);
			break;
		case Name.ZHUAN_GU_MAN_ZU_TIAN_SHU:
			value = getDuaration(zhuanGuManZuTianShu);
			break;
		case Name.HUI_SHOU_MAN_ZU_TIAN_SHU:
			value = getDuaration(huiShouManZuTianShu);
			break;
		case Name.SHU_HUI_MAN_ZU_TIAN_SHU:
			value = getDuaration(shuHuiManZuTianShu);
			break;
		case Name.ZHUAN_GU_JI_SUAN_TIAN_SHU:
			value = getDuaration(zhuanGuJiSuanTianShu);
			break;
		case Name.HUI_SHOU_JI_SUAN_TIAN_SHU:
			value = getDuaration(huiShouJiSuanTianShu);
			break;
		case Name.SHU_HUI_JI_SUA_NTIAN_SHU:
			value = getDuaration(shuHuiJiSuanTianShu);
			break;
		case Name.ZHUAN_GU_CHU_FA_JIN_DU:
		case Name.ZHUAN_GU_CHU_FA_JIN_DU2:
			// In getPercent's scaling, 10^rateDecimal is exactly 100%: with rateDecimal 4, 10001
			// is capped to "100.00%", while 10000 goes through getPercent and gives 100. A zero
			// value still shows "--".
			if (zhuanGuChuFaJinDu > Math.pow(10, rateDecimal)) {
				value = "100.00%";
			} else {
				value = getPercent(zhuanGuChuFaJinDu);
			}
			break;
		case Name.HUI_SHOU_CHU_FA_JIN_DU:
			if (huiShouChuFaJinDu > Math.pow(10, rateDecimal)) {
				value = "100.00%";
			} else {
				value = getPercent(huiShouChuFaJinDu);
			}
			break;
		case Name.SHU_HUI_CHU_FA_JIN_DU:
			if (shuHuiChuFaJinDu > Math.pow(10, rateDecimal)) {
				value = "100.00%";
			} else {
				value = getPercent(shuHuiChuFaJinDu);
			}
			break;
		case Name.ZHUAN_GU_CHU_FA_JIA:
		case Name.ZHUAN_GU_CHU_FA_JIA2:
			value = Drawer.formatPrice(zhuanGuChuFaJia, priceDecimal, 3);
			break;
		case Name.HUI_SHOU_CHU_FA_JIA:
			value = Drawer.formatPrice(huiShouChuFaJia, priceDecimal, 3);
			break;
		case Name.SHU_HUI_CHU_FA_JIA:
			value = Drawer.formatPrice(shuHuiChuFaJia, priceDecimal, 3);
			break;
		case "提前回售已满足天数":
			value = getDuaration(huiShouDaBiaoTianShu);
			break;
		case "提前回售触发条件":
			// 计算天数[满足天数]<触发比例
			if (huiShouJiSuanTianShu != 0 && huiShouManZuTianShu != 0 && huiShouChuaFaBiLi != 0) {
				value = huiShouJiSuanTianShu + "[" + huiShouManZuTianShu + "]<"
						+ Drawer.formatNumber(huiShouChuaFaBiLi / Math.pow(10, rateDecimal), 2);
			}
			break;
		case "提前赎回已满足天数":
			value = getDuaration(shuHuiDaBiaoTianShu);
			break;
		case "提前赎回触发条件":
			if (shuHuiJiSuanTianShu != 0 && shuHuiManZuTianShu != 0 && shuHuiChuaFaBiLi != 0) {
				value = shuHuiJiSuanTianShu + "[" + shuHuiManZuTianShu + "]<"
						+ Drawer.formatNumber(shuHuiChuaFaBiLi / Math.pow(10, rateDecimal), 2);
			}
			break;
		case "向下修正已满足天数":
			value = getDuaration(zhuanGuDaBiaoTianShu);
			break;
		case "转股价修正触发条件":
			if (zhuanGuJiSuanTianShu != 0 && zhuanGuManZuTianShu != 0 && zhuanGuChuaFaBiLi != 0) {
				value = zhuanGuJiSuanTianShu + "[" + zhuanGuManZuTianShu + "]<"
						+ Drawer.formatNumber(zhuanGuChuaFaBiLi / Math.pow(10, rateDecimal), 2);
			}
			break;
		case "达到回售触发价需下跌":
			if (stockPrice != 0) {
				// Percent distance from the current stock price to the trigger price, both scaled
				// by priceDecimal: price 1000 and trigger 700 give 70 - 100 = -30, shown as
				// "-30.00%"; a trigger above the price gives a positive value.
				value = Drawer.formatNumberWithDecimal(huiShouChuFaJia * 100.0F / stockPrice - 100.0F, 2)+"%";
			} else {
				value = "--";
			}
			break;
		case "达到修正触发价需下跌":
			if (stockPrice != 0) {
				value = Drawer.formatNumberWithDecimal(zhuanGuChuFaJia * 100.0F / stockPrice - 100.0F, 2)+"%";
			} else {
				value = "--";
			}
			break;
		case "达到赎回触发价需上涨":
			if (stockPrice != 0) {
				value = Drawer.formatNumberWithDecimal(shuHuiChuFaJia * 100.0F / stockPrice - 100.0F, 2)+"%";
			} else {
				value = "--";
			}
			break;
		case "是否可回售":
			// Shows the tri-state flag as 是, 否, or "--" for -1 and any other value.
			value = canResale == 1 ? "是" : canResale == 0 ? "否" : "--";
			break;
		case "是否可转股":
			value = canConvert == 1 ? "是" : canConvert == 0 ? "否" : "--";
			break;
		default:
			// Labels not handled above get this marker text instead of "--", which makes an
			// unmatched label visible.
			value = "没有解析的字段";
			break;
		}
		// Also covers fields copied straight from parsed strings, such as a null stockName or
		// bondName.
		if (TextUtils.isEmpty(value)) {
			value = "--";
		}
		return value;
	}

	/**
	 * Labels not listed keep opaque white (0xFFFFFFFF); price and info labels are colored by the
	 * matching change field rather than by the price itself.
	 */
	public int getNewColor(String name) {
		int color = 0xFFFFFFFF;
		if (name == null)
			return color;
		switch (name) {
		case Name.STOCK_PRICE:
		case Name.STOCK_PRICE2:
		case Name.STOCK_INFO:
		case Name.STOCK_ZHANG_FU:
			color = Drawer.getColor3x(stockZhangFu);
			break;
		case Name.BOND_PRICE:
		case Name.BOND_PRICE2:
		case Name.BOND_INFO:
		case Name.BOND_ZHANG_FU:
		case Name.BOND_ZHANG_FU2:
			color = Drawer.getColor3x(bondZhangFu);
			break;
		case Name.ZHUAN_GU_YI_JIA_BI_LI:
		case Name.ZHUAN_GU_YI_JIA_BI_LI2:
		case Name.ZHUAN_GU_YI_JIA_BI_LI3:
			color = Drawer.getColor3x(zhuanGuYiJiaBiLi);
			break;
		case Name.TAO_LI_KONG_JIAN_LI_LV:
		case Name.TAO_LI_KONG_JIAN_LI_LV2:
			color = Drawer.getColor3x(taoLiKongJianLiLv);
			break;
		}
		return color;
	}

	/**
	 * Same label-to-field mapping as getNewColor, but the color comes from Drawer.getColor instead
	 * of Drawer.getColor3x.
	 */
	public int getColor(String name) {
		int color = 0xFFFFFFFF;
		if (name == null) {
			return color;
		}
		switch (name) {
		case Name.STOCK_PRICE:
		case Name.STOCK_PRICE2:
		case Name.STOCK_INFO:
		case Name.STOCK_ZHANG_FU:
			color = Drawer.getColor(stockZhangFu);
			break;
		case Name.BOND_PRICE:
		case Name.BOND_PRICE2:
		case Name.BOND_INFO:
		case Name.BOND_ZHANG_FU:
		case Name.BOND_ZHANG_FU2:
			color = Drawer.getColor(bondZhangFu);
			break;
		case Name.ZHUAN_GU_YI_JIA_BI_LI:
		case Name.ZHUAN_GU_YI_JIA_BI_LI2:
		case Name.ZHUAN_GU_YI_JIA_BI_LI3:
			color = Drawer.getColor(zhuanGuYiJiaBiLi);
			break;
		case Name.TAO_LI_KONG_JIAN_LI_LV:
		case Name.TAO_LI_KONG_JIAN_LI_LV2:
			color = Drawer.getColor(taoLiKongJianLiLv);
			break;
		}
		return color;
	}

	/**
	 * Returns the raw bond code exactly as parsed, or null if bit 0x8 has not supplied one.
	 */
	public String getBondCode() {
		return bondCode;
	}
}
