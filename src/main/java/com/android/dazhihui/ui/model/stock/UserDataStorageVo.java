/*
 * Holds a user's app settings as a tree of plain beans that both Java serialization and Gson can
 * write and read. The top level keeps display flags, the platform and version taken from
 * SettingManager, and five nested beans for chart, refresh, vip, push and short-line settings; the
 * chart bean in turn holds one bean per indicator. Every nested bean is created by a field
 * initializer, so a new instance has no null branch until a setter stores one.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.SettingManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 云存储-用户数据详情
 */
public class UserDataStorageVo implements Serializable {

	/**
	 * Fixed stream identifier; changing it makes objects serialized before the change fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8584392639069175039L;
	/**
	 * Every int setting starts at 0 on a new instance.
	 */
	private int isflash;// 白天还是黑夜（0白天，1黑夜）
	private int screenlighted;// 屏幕常亮（0关闭，1打开）
	private int isshowstockhistory;// 显示历史搜索股票（0关闭，1打开）
	/**
	 * These four ints have no documented range, and their setters store any value unchanged.
	 */
	private int tenaccelerate;
	private int wifishowheaderimage;
	private int selfstockhigh;
	private int shortline;
	private int skin;//皮肤
	/**
	 * Set from SettingManager on each construction, which also queries SettingManager. Java
	 * deserialization skips this initializer and keeps the stored value, while Gson, building the
	 * object through its no-argument constructor, keeps the current value unless the JSON supplies
	 * one.
	 */
	private String platform = SettingManager.getInstance().getPlatform();// 操作系统
	private String version = SettingManager.getInstance().getVersion();
	/**
	 * Created eagerly so the getters return non-null on a fresh instance; setters accept any
	 * reference, including null.
	 */
	private KlinesettingBean klinesetting = new KlinesettingBean();
	private RefreshsettingBean refreshsetting = new RefreshsettingBean();
	private VipsettingBean vipsetting = new VipsettingBean();
	private PushsettingBean pushsetting = new PushsettingBean();
	private ShortlinesettingBean shortlinesetting = new ShortlinesettingBean();

	public int getIsflash() {
		return isflash;
	}

	public void setIsflash(int isflash) {
		this.isflash = isflash;
	}

	public int getIsshowstockhistory() {
		return isshowstockhistory;
	}

	public void setIsshowstockhistory(int isshowstockhistory) {
		this.isshowstockhistory = isshowstockhistory;
	}

	public KlinesettingBean getKlinesetting() {
		return klinesetting;
	}

	public void setKlinesetting(KlinesettingBean klinesetting) {
		this.klinesetting = klinesetting;
	}

	public PushsettingBean getPushsetting() {
		return pushsetting;
	}

	public void setPushsetting(PushsettingBean pushsetting) {
		this.pushsetting = pushsetting;
	}

	public RefreshsettingBean getRefreshsetting() {
		return refreshsetting;
	}

	public void setRefreshsetting(RefreshsettingBean refreshsetting) {
		this.refreshsetting = refreshsetting;
	}

	public int getScreenlighted() {
		return screenlighted;
	}

	public void setScreenlighted(int screenlighted) {
		this.screenlighted = screenlighted;
	}

	public int getSelfstockhigh() {
		return selfstockhigh;
	}

	public void setSelfstockhigh(int selfstockhigh) {
		this.selfstockhigh = selfstockhigh;
	}

	public int getShortline() {
		return shortline;
	}

	public void setShortline(int shortline) {
		this.shortline = shortline;
	}

	public ShortlinesettingBean getShortlinesetting() {
		return shortlinesetting;
	}

	public void setShortlinesetting(ShortlinesettingBean shortlinesetting) {
		this.shortlinesetting = shortlinesetting;
	}

	public int getSkin() {
		return skin;
	}

	public void setSkin(int skin) {
		this.skin = skin;
	}

	public int getTenaccelerate() {
		return tenaccelerate;
	}

	public void setTenaccelerate(int tenaccelerate) {
		this.tenaccelerate = tenaccelerate;
	}

	public VipsettingBean getVipsetting() {
		return vipsetting;
	}

	public void setVipsetting(VipsettingBean vipsetting) {
		this.vipsetting = vipsetting;
	}

	public int getWifishowheaderimage() {
		return wifishowheaderimage;
	}

	public void setWifishowheaderimage(int wifishowheaderimage) {
		this.wifishowheaderimage = wifishowheaderimage;
	}

	/**
	 * Chart settings: three int options, kechuang, and one bean per indicator. Indicator beans
	 * with an isshow flag also carry an index, except Ma.
	 */
	public static class KlinesettingBean implements Serializable {
		/**
		 * 异动开关 (0关闭，1打开)
		 */
		private int breach;
		/**
		 * 复权价（0不复权，1前复权，2后复权）
		 */
		private int adjprice;
		/**
		 * 分段数(0一日二段、1一日一段)
		 */
		private int section;
		/**
		 * The annotation fixes the JSON key as kechuang, whatever field-naming policy Gson is
		 * given.
		 */
		@SerializedName(value = "kechuang")
		public int kechuang = -1;
		/**
		 * Each indicator bean is created here, so a missing JSON object leaves a default bean in
		 * place.
		 */
		private Ma ma = new Ma();
		private VolBean vol = new VolBean();
		private MacdBean macd = new MacdBean();
		private KdjBean kdj = new KdjBean();
		private RsiBean rsi = new RsiBean();
		private BiasBean bias = new BiasBean();
		private CciBean cci = new CciBean();
		private WrBean wr = new WrBean();
		private BollBean boll = new BollBean();
		private DmaBean dma = new DmaBean();

		public int getAdjprice() {
			return adjprice;
		}

		public void setAdjprice(int adjprice) {
			this.adjprice = adjprice;
		}

		public BiasBean getBias() {
			return bias;
		}

		public void setBias(BiasBean bias) {
			this.bias = bias;
		}

		public BollBean getBoll() {
			return boll;
		}

		public void setBoll(BollBean boll) {
			this.boll = boll;
		}

		public int getBreach() {
			return breach;
		}

		public void setBreach(int breach) {
			this.breach = breach;
		}

		public CciBean getCci() {
			return cci;
		}

		public void setCci(CciBean cci) {
			this.cci = cci;
		}

		public DmaBean getDma() {
			return dma;
		}

		public void setDma(DmaBean dma) {
			this.dma = dma;
		}

		public KdjBean getKdj() {
			return kdj;
		}

		public void setKdj(KdjBean kdj) {
			this.kdj = kdj;
		}

		public Ma getMa() {
			return ma;
		}

		public void setMa(Ma ma) {
			this.ma = ma;
		}

		public MacdBean getMacd() {
			return macd;
		}

		public void setMacd(MacdBean macd) {
			this.macd = macd;
		}

		public RsiBean getRsi() {
			return rsi;
		}

		public void setRsi(RsiBean rsi) {
			this.rsi = rsi;
		}

		public int getSection() {
			return section;
		}

		public void setSection(int section) {
			this.section = section;
		}

		public VolBean getVol() {
			return vol;
		}

		public void setVol(VolBean vol) {
			this.vol = vol;
		}

		public WrBean getWr() {
			return wr;
		}

		public void setWr(WrBean wr) {
			this.wr = wr;
		}

		/**
		 * Line settings: an on/off flag and a list of string values kept in list order.
		 */
		public static class Ma implements Serializable {
			/**
			 * 显示均线开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * Starts empty; the strings are stored as given and are not converted to numbers here.
			 */
			public List<String> value = new ArrayList<String>();
		}

		/**
		 * Same layout as the other list-based indicator beans: string values, a show flag and an
		 * index.
		 */
		public static class VolBean implements Serializable {
			/**
			 * 均线(5，10，20)
			 */
			public List<String> value = new ArrayList<String>();
			/**
			 * 显示均线开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * 多空线指标索引
			 */
			public int index;
		}

		/**
		 * longX and shortX map to the JSON keys long and short, which are Java keywords and cannot
		 * be field names.
		 */
		public static class MacdBean implements Serializable {
			/**
			 * 移动日数（12，26）
			 */
			@SerializedName(value = "long")
			public String longX;
			/**
			 * 移动日数（12，26）
			 */
			@SerializedName(value = "short")
			public String shortX;
			/**
			 * 平滑线（面积线）
			 */
			public String mvalue;
			/**
			 * 显示平滑线开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * 多空线指标索引
			 */
			public int index;
		}

		/**
		 * The three lines are stored as strings in one list, in list order.
		 */
		public static class KdjBean implements Serializable {
			/**
			 * 3线（k,d,j）
			 */
			public List<String> value = new ArrayList<String>();
			/**
			 * 显示KDJ开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * 多空线指标索引
			 */
			public int index;
		}

		/**
		 * Same layout as BiasBean and KdjBean: a list of strings, a show flag and an index.
		 */
		public static class RsiBean implements Serializable {
			/**
			 * 多空线(5,10,20)
			 */
			public List<String> value = new ArrayList<String>();
			/**
			 * 显示多空线开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * 多空线指标索引
			 */
			public int index;
		}

		public static class BiasBean implements Serializable {
			/**
			 * 多空线(5,10,20)
			 */
			public List<String> value = new ArrayList<String>();
			/**
			 * 显示多空线开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * 多空线指标索引
			 */
			public int index;
		}

		/**
		 * Holds a single string value instead of a list, as WrBean does.
		 */
		public static class CciBean implements Serializable {
			/**
			 * 多空线(幅度:20)
			 */
			public String value;
			/**
			 * 显示多空线开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * 多空线指标索引
			 */
			public int index;
		}

		public static class WrBean implements Serializable {
			/**
			 * 多空线(幅度:14)
			 */
			public String value;
			/**
			 * 显示多空线开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * 多空线指标索引
			 */
			public int index;
		}

		/**
		 * Period and standarddev are kept as strings, with no parsing here.
		 */
		public static class BollBean implements Serializable {
			/**
			 * 移动日数
			 */
			public String width;
			/**
			 * No range is enforced; the text is stored as given.
			 */
			public String standarddev;
			/**
			 * 显示多空线开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * 多空线指标索引
			 */
			public int index;
		}

		/**
		 * Uses the same short and long key mapping as MacdBean.
		 */
		public static class DmaBean implements Serializable {
			/**
			 * 多空线短移动日数
			 */
			@SerializedName(value = "short")
			public String shortX;
			/**
			 * Mapped to the JSON key long, like MacdBean.longX.
			 */
			@SerializedName(value = "long")
			public String longX;
			/**
			 * 平滑日数
			 */
			public String mvalue;
			/**
			 * 显示多空线开关(0关闭，1打开)
			 */
			public int isshow;
			/**
			 * 多空线指标索引
			 */
			public int index;
		}

	}

	/**
	 * One int per page; nothing in this class turns them into time values.
	 */
	public static class RefreshsettingBean implements Serializable {
		/**
		 * 行情页刷新频率
		 */
		public int list;
		/**
		 * K线页刷新频率：同上
		 */
		public int kline;
		/**
		 * 我的页刷新频率：同上
		 */
		public int mine;
	}

	/**
	 * One int per feature, all 0 on a new instance.
	 */
	public static class VipsettingBean implements Serializable {
		/**
		 * 智能拆买资金追踪
		 */
		public int zlcmzz;
		/**
		 * 御他盘解读
		 */
		public int yttd;
		/**
		 * 短线辞海
		 */
		public int dxh;
		/**
		 * 选股宝短线布局
		 */
		public int bdw;
		/**
		 * 交易精灵
		 */
		public int jzjy;
		/**
		 * Has no documented meaning or range here and is serialized under its own name.
		 */
		public int stzf;
	}

	/**
	 * Each flag is 0, meaning off, on a new instance.
	 */
	public static class PushsettingBean implements Serializable {
		/**
		 * 个股提醒(0关闭，1打开)
		 */
		public int selfstock;
		/**
		 * 大盘异动(0关闭，1打开)
		 */
		public int pricealert;
		/**
		 * 资讯战略(0关闭，1打开)
		 */
		public int strategy;
		/**
		 * 一般咨询(0关闭，1打开)
		 */
		public int commonmsg;
	}

	/**
	 * Sixteen independent 0/1 flags, all off on a new instance; nothing here enforces the range.
	 */
	public static class ShortlinesettingBean implements Serializable {
		/**
		 * 开盘涨停(0关闭，1打开)
		 */
		public int openlimitup;
		/**
		 * 机构买入(0关闭，1打开)
		 */
		public int orgbuy;
		/**
		 * 机构卖出(0关闭，1打开)
		 */
		public int orgsell;
		/**
		 * 加速下跌(0关闭，1打开)
		 */
		public int acceleratefall;
		/**
		 * 火箭发射(0关闭，1打开)
		 */
		public int rocketlaunch;
		/**
		 * 大笔买入(0关闭，1打开)
		 */
		public int bigbuy;
		/**
		 * 大笔卖出(0关闭，1打开)
		 */
		public int bigsell;
		/**
		 * 大买档(0关闭，1打开)
		 */
		public int bigbuyorder;
		/**
		 * 大卖档(0关闭，1打开)
		 */
		public int bigsellorder;
		/**
		 * 封涨停板(0关闭，1打开)
		 */
		public int getlimitup;
		/**
		 * 买入档(0关闭，1打开)
		 */
		public int buyorderdiv;
		/**
		 * 卖出档(0关闭，1打开)
		 */
		public int sellorderdiv;
		/**
		 * 自选异动&预警 机构买(0关闭，1打开)
		 */
		public int mineorgbuy;
		/**
		 * 自选异动&预警 机构卖(0关闭，1打开)
		 */
		public int mineorgsell;
		/**
		 * 拉升临界点(0关闭，1打开)
		 */
		public int pullindex;
		/**
		 * 推升临界点 (0关闭，1打开)
		 */
		public int pushindex;
	}
}
