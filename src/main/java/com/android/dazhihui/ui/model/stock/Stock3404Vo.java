/*
 * Builds request packets with id 3404 for plate lists and plate members, and parses the replies
 * into plate rows. WrapBuilder writes a fixed header and, for three request types, a trailing
 * stock code. parse reads a reply header and then count Item records, handing the reply's property
 * mask to each Item. Item reads only the optional blocks whose mask bits are set, in ascending bit
 * order, so bit order must match the reply layout. getData then maps an Item onto table columns by
 * their title text.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块接口
 * 
 */
public class Stock3404Vo {

	public final static String TAG = "Stock3404Vo";
	/*
	 * 返回包类别
	 */
	public int type;
	/*
	 * 请求属性
	 */
	public long property;
	/**
	 * total comes from the reply header; count is the number of Item records in this reply and
	 * drives the parse loop.
	 */
	public int total;
	public int count;

	/**
	 * The chosen value is written as the first int of the request. Only STOCK_COMPONENT,
	 * PLATE_COMPONENT and PLATE_REKATED_PLATE also append a stock code in build.
	 */
	public static interface Type {

		/*
		 * 地域
		 */
		final static int REGION = 1;
		/*
		 * 行业
		 */
		final static int INDUSTRY = 2;
		/*
		 * 热点概念
		 */
		final static int HOT = 3;
		/*
		 * 非热点概念
		 */
		final static int NOT_HOT = 4;
		/*
		 * 科创板
		 */
		final static int KE_CHUANG = 5;
		/*
		 * 风格
		 */
		final static int STYLE = 6;
		/*
		 * 新板块
		 */
		final static int NEW = 7;
		/*
		 * 成分股的属于地域、行业、概念、风格板块
		 */
		final static int COMPONET = 4096;
		/*
		 * 只请求指定板块根据关联度排序的成分股
		 */
		final static int PLATE_COMPONENT = 4095;

		/*
		 * 请求所有板块的大、小5股或3股
		 */
		final static int PLATE_3_COMPONENT_5 = 1024;
		final static int PLATE_ALL_COMPONENT_5 = 1025;
		/*
		 * 请求个股根据关联度排序的所有板块(完整)
		 */
		final static int PLATE_REKATED_PLATE = 6095;
		/*
		 * 请求个股根据关联度排序的所有板块(简单)
		 */
		final static int REKATED_PLATE = 6096;
		/*
		 * 按板块分类
		 */
		final static int ALL = 0;
		/*
		 * 个股相关的板块
		 */
		final static int STOCK_COMPONENT = 4094;
	}

	/**
	 * 0x41 sets bits 0 and 6, so each Item reads the close/open/max/min block and the three type
	 * shorts.
	 */
	public static interface Property {

		/*
		 * 个股相关的板块
		 */
		final static long STOCK_RELATED_PLATE = 0x0000000000000041;
	}

	/*
	 * 构造器
	 */
	public static final class WrapBuilder {

		/**
		 * Fields left unset are sent as zero; code stays null unless setCode is called.
		 */
		public int type;
		public long property;
		public int start;
		public int count;
		public byte sort;
		public byte order;
		public String code;

		/**
		 * Instances come only from getWrapBuilder.
		 */
		private WrapBuilder() {
		}

		public WrapBuilder setType(int type) {
			this.type = type;
			return this;
		}

		public WrapBuilder setProperty(long property) {
			this.property = property;
			return this;
		}

		public WrapBuilder setStart(int start) {
			this.start = start;
			return this;
		}

		public WrapBuilder setCount(int count) {
			this.count = count;
			return this;
		}

		public WrapBuilder setSort(byte sort) {
			this.sort = sort;
			return this;
		}

		public WrapBuilder setOrder(byte order) {
			this.order = order;
			return this;
		}

		public WrapBuilder setCode(String code) {
			this.code = code;
			return this;
		}

		/**
		 * Write order is int type, long property, int start, int count, byte sort, byte order, and
		 * then, for three types only, the code string. The reply is parsed against this layout, so
		 * the order must not change.
		 */
		public WrapRequest build() {
			final WrapRequest req = new WrapRequest(3404);
			req.writeInt(type);
			req.writeLong(property);
			req.writeInt(start);
			req.writeInt(count);
			req.writeByte(sort);
			req.writeByte(order);
			switch (type) {
			case Type.STOCK_COMPONENT:
			case Type.PLATE_COMPONENT:
			case Type.PLATE_REKATED_PLATE:
				req.writeString(code);
				break;
			default:
				break;
			}
			return req;
		}
	}

	// 请求个股相关的所有板块
	public static WrapRequest getStockRelatedPlateWrap(String code) {
		// start, sort and order keep their default zero, so this asks for up to 50 rows from the
		// first position.
		return getWrapBuilder()
				.setProperty(Property.STOCK_RELATED_PLATE).setType(Type.STOCK_COMPONENT)
				.setCode(code).setCount(50).build();
	}

	// 请求个股相关的板块，只取一条
	public static WrapRequest getStockRelatedPlateWrap2(String code) {
		// Same request as the one above, but with count 1, so at most one row comes back.
		return getWrapBuilder().setProperty(Property.STOCK_RELATED_PLATE).setType(Type.STOCK_COMPONENT)
				.setCode(code).setCount(1).build();
	}

	public static WrapBuilder getWrapBuilder() {
		return new WrapBuilder();
	}
	/*
	 * 返回包类别
	 */
	public int getType() {
		return type;
	}

	/*
	 * 是否解析成功
	 */
	public boolean parse(byte[] data) {
		// Reads type, property, total and count in that order, then count Item records.
		final ParseResponse parser = new ParseResponse(data);
		try {
			type = parser.readInt();
			property = parser.readLong();
			total = parser.readInt();
			count = parser.readInt();
			// When count is zero or less, the list is not cleared and keeps the items from an
			// earlier parse.
			if (count > 0) {
				list.clear();
				for (int i = 0; i < count; i++) {
					// Every Item gets the same property mask, so all rows in one reply carry the
					// same optional blocks.
					list.add(new Item(parser, property));
				}
			}
		} catch (Exception e) {
			// Any read failure returns false. Header fields and items read before the failure stay
			// set, and the finally block still closes the parser.
			return false;
		} finally {
			parser.close();
		}
		return true;
	}

	/**
	 * Filled by parse; the same list object is reused across parses.
	 */
	public final List<Item> list = new ArrayList<Item>();

	/**
	 * One plate or stock row from a 3404 reply. Optional fields stay zero or null unless their
	 * mask bit was set.
	 */
	public static class Item {

		public String code;
		public String name;
		/*
		 * 单位(计价单位)
		 */
		public short unit;
		/*
		 * 小数位
		 */
		public byte decimal;
		/*
		 * 股票属性位图
		 */
		public byte stockType;
		/*
		 * 价格
		 */
		public int price;

		/*
		 * ************************************* BASE、COLLECT基础属性
		 */
		/*
		 * 昨收
		 */
		public int close;
		/*
		 * 今开
		 */
		public int open;
		/*
		 * 最高
		 */
		public int max;
		/*
		 * 最低
		 */
		public int min;

		/*
		 * ************************************* INFO基础属性
		 */
		/*
		 * 组件类型
		 */
		public short plateComponentType;
		// 关联度类型
		public short relatedPlateType;
		// 板块类型
		public short plateType;

		/*
		 * ************************************* DISPERSED涨跌分布属性
		 */
		/*
		 * 上涨
		 */
		public short up;
		/*
		 * 下跌
		 */
		public short down;
		/*
		 * 平盘
		 */
		public short equal;
		/*
		 * 涨停
		 */
		public short upLimit;

		/*
		 * ************************************* INFLOW资金流属性
		 */
		/*
		 * createTime:创建时间坐标
		 */
		public int createTime;
		/*
		 * 资金净额(正:资金净流入;负:资金净流出)
		 */
		public long inflow;
		/*
		 * 涨速(正:快速上涨;负:急速下跌)
		 */
		public short speed;
		/*
		 * 量比
		 */
		public short volumeRatio;

		/*
		 * ************************************* 板块成分股
		 */
		public List<ItemStock> stocks_1_day = new ArrayList<ItemStock>();
		/**
		 * Each list is filled only when its bit (16 to 21) is set and the length read is above
		 * zero; otherwise it stays empty.
		 */
		public List<ItemStock> stocks_7_day = new ArrayList<ItemStock>();
		public List<ItemStock> stocks_14_day = new ArrayList<ItemStock>();
		public List<ItemStock> stocks_30_day = new ArrayList<ItemStock>();
		public List<ItemStock> stocks_60_day = new ArrayList<ItemStock>();
		public List<ItemStock> stocks_90_day = new ArrayList<ItemStock>();

		/*
		 * ************************************* 领涨股
		 */
		public TopStock today;
		/**
		 * Each leader is null unless its bit (7 to 12) is set. getData checks only today for null.
		 */
		public TopStock last7Days;
		public TopStock last14Days;
		public TopStock last30Days;
		public TopStock last60Days;
		public TopStock last90Days;

		/**
		 * Leaves every field at its default, including zf as null.
		 */
		public Item() {
		}

		/**
		 * @return 时间坐标
		 */
		public int getCreateTime() {
			return createTime;
		}

		/**
		 * @return 得到板块类别
		 */
		public int getPlateType() {
			return plateType;
		}

		/**
		 * Reads code, name, unit, decimal, stockType and price, then one block per set bit from 0
		 * to 22. For example, with mask 0x41 it reads the six fixed fields, then
		 * close/open/max/min, then the three type shorts.
		 */
		public Item(ParseResponse parser, long property) {
			code = parser.readString();
			name = parser.readString();
			unit = parser.readShort();
			decimal = parser.readByte();
			stockType = parser.readByte();
			price = parser.readInt();
			// 0 基础
			if ((property & 0x1) != 0) {
				close = parser.readInt();
				open = parser.readInt();
				max = parser.readInt();
				min = parser.readInt();
			}
			// 1 集合
			if (((property >> 1) & 0x1) != 0) {
				// Bits 1 to 5 each add one int holding an earlier close. getData uses only close7,
				// which stays zero when bit 1 is clear.
				close7 = parser.readInt();
			}
			if (((property >> 2) & 0x1) != 0) {
				close14 = parser.readInt();
			}
			if (((property >> 3) & 0x1) != 0) {
				close30 = parser.readInt();
			}
			if (((property >> 4) & 0x1) != 0) {
				close60 = parser.readInt();
			}
			if (((property >> 5) & 0x1) != 0) {
				close90 = parser.readInt();
			}
			// 组件类型、关联度类型、板块类型
			if (((property >> 6) & 0x1) != 0) {
				plateComponentType = parser.readShort();
				relatedPlateType = parser.readShort();
				plateType = parser.readShort();
			}
			if (((property >> 7) & 0x1) != 0) {
				today = new TopStock(parser);
			}
			if (((property >> 8) & 0x1) != 0) {
				last7Days = new TopStock(parser);
			}
			if (((property >> 9) & 0x1) != 0) {
				last14Days = new TopStock(parser);
			}
			if (((property >> 10) & 0x1) != 0) {
				last30Days = new TopStock(parser);
			}
			if (((property >> 11) & 0x1) != 0) {
				last60Days = new TopStock(parser);
			}
			if (((property >> 12) & 0x1) != 0) {
				last90Days = new TopStock(parser);
			}
			if (((property >> 13) & 0x1) != 0) {
				up = parser.readShort();
				down = parser.readShort();
				equal = parser.readShort();
				upLimit = parser.readShort();
			}
			if (((property >> 14) & 0x1) != 0) {
				createTime = parser.readInt();
			}
			if (((property >> 15) & 0x1) != 0) {
				inflow = parser.readLong();
				speed = parser.readShort();
				volumeRatio = parser.readShort();
			}
			// 板块成分股
			if (((property >> 16) & 0x1) != 0) {
				// The length is a short, so one list holds at most 32767 members.
				int length = parser.readShort();
				if (length > 0) {
					stocks_1_day.clear();
					for (int i = 0; i < length; i++) {
						stocks_1_day.add(new ItemStock(parser));
					}
				}
			}
			if (((property >> 17) & 0x1) != 0) {
				int length = parser.readShort();
				if (length > 0) {
					stocks_7_day.clear();
					for (int i = 0; i < length; i++) {
						stocks_7_day.add(new ItemStock(parser));
					}
				}
			}
			if (((property >> 18) & 0x1) != 0) {
				int length = parser.readShort();
				if (length > 0) {
					stocks_14_day.clear();
					for (int i = 0; i < length; i++) {
						stocks_14_day.add(new ItemStock(parser));
					}
				}
			}

			if (((property >> 19) & 0x1) != 0) {
				int length = parser.readShort();
				if (length > 0) {
					stocks_30_day.clear();
					for (int i = 0; i < length; i++) {
						stocks_30_day.add(new ItemStock(parser));
					}
				}
			}

			if (((property >> 20) & 0x1) != 0) {
				int length = parser.readShort();
				if (length > 0) {
					stocks_60_day.clear();
					for (int i = 0; i < length; i++) {
						stocks_60_day.add(new ItemStock(parser));
					}
				}
			}

			if (((property >> 21) & 0x1) != 0) {
				int length = parser.readShort();
				if (length > 0) {
					stocks_90_day.clear();
					for (int i = 0; i < length; i++) {
						stocks_90_day.add(new ItemStock(parser));
					}
				}
			}

			// Bit 22 adds two single bytes.
			if (((property >> 22) & 0x1) != 0) {
				isNew = parser.readByte();
				hasRelate = parser.readByte();
			}

			// zf is "--" when formatRate4 returns that. Text containing "-" or equal to "0.00"
			// only gets "%" appended; anything else gets "+" in front as well. For example, "1.23"
			// becomes "+1.23%" and "-0.50" becomes "-0.50%". When bit 0 is clear, close is zero.
			zf = StockChartUtility.formatRate4(price, close);
			if (!zf.equals("--")) {
				if (zf.contains("-") || zf.equals("0.00")) {
					zf = zf + "%";
				} else if (!zf.equals("-")) {
					zf = "+" + zf + "%";
				}
			}
			String debugStr = "name:" + name + ",code:" + code
					+ ",plateType:" + plateType + ",zf:" + zf;
		}

		/**
		 * @param colors 板块的数据颜色
		 * @param titles 表格标题
		 * @param cells 表格数据内容
		 */
		public void getData(String[] titles, String[] cells, int[] colors,
				int type) {
			// Column 0 always shows the name. Every other column is chosen by its title text, and
			// each cell gets a color, where -1 marks a neutral cell. The arrays must be at least
			// as long as titles.
			for (int i = 0; i < titles.length; i++) {
				if (i == 0) {
					cells[i] = name;// 板块名称
					colors[i] = -1;
				}
				else if (titles[i].equals("涨幅%") && i <= 2) {// 板块涨幅
					cells[i] = Drawer.formatRate4(price, close);
					colors[i] = Drawer.getColor(price, close);
				} else if (titles[i].equals("涨幅%") && i > 2) {// 领涨股涨幅
					if (today != null) {
						cells[i] = Drawer
								.formatRate4(today.price, today.close);
						colors[i] = Drawer.getColor(today.price, today.close);
					} else {
						cells[i] = Drawer.formatRate4(price, close);
						colors[i] = Drawer.getColor(price, close);
					}
				} else if (titles[i].equals("最新价")) {// 领涨股最新价
					if (today != null) {
						cells[i] = Drawer.formatPrice(today.price,
								today.decimal);
						colors[i] = Drawer.getColor(today.price, today.close);
					} else {
						cells[i] = Drawer.formatRate4(price, close);
						colors[i] = Drawer.getColor(price, close);
					}
				} else if (titles[i].equals("领涨股")) {// 领涨股
					if (today != null) {
						cells[i] = today.name;
						colors[i] = -1;
					} else {
						cells[i] = "";
						colors[i] = -1;
					}
				} else if (titles[i].equals("涨跌分布")) {// 涨跌分布
					// Shown as up/equal/down/upLimit. All are zero unless bit 13 was set.
					cells[i] = String.valueOf(up) + "/" + String.valueOf(equal)
							+ "/" + String.valueOf(down) + "/"
							+ String.valueOf(upLimit);
					colors[i] = -1;
				} else if (titles[i].equals("资金净额") || titles[i].equals("净额")) {// 资金净额
					// inflow is zero unless bit 15 was set.
					cells[i] = Functions.formatNumStringWan(inflow);
					colors[i] = Drawer.getColor(inflow);
				} else if (titles[i].equals("五日涨幅%") || titles[i].equals("5日涨幅%")) {// 5日涨幅
					// The color follows the sign of price minus close7.
					cells[i] = Drawer.formatRate4(price, close7);
					colors[i] = Drawer.getColor(price - close7);
				} else if (titles[i].equals("涨速%")) {// 涨速
					cells[i] = Drawer.formatIncreasedRate(speed,
							Drawer.formatPrice(price, decimal));
					colors[i] = Drawer.getColor(speed);
				} else if (titles[i].equals("量比")) {// 量比
					cells[i] = Drawer.formatPrice(volumeRatio, 2);
					colors[i] = -1;
				} else {
					// Titles that match no branch get this placeholder text with a neutral color.
					cells[i] = "没有解析的字段";
					colors[i] = -1;
				}
			}
		}

		// 涨幅
		public String zf;
		/*
		 * 是否是新建板块
		 */
		public int isNew;
		/*
		 * 是否存在关联板块
		 */
		public int hasRelate;
		/*
		 * ************************************* COLLECT基础属性
		 */
		/*
		 * 5前收盘
		 */
		public int close7;
		/*
		 * 14前收盘
		 */
		public int close14;
		/*
		 * 30前收盘
		 */
		public int close30;
		/*
		 * 60前收盘
		 */
		public int close60;
		/*
		 * 90前收盘
		 */
		public int close90;
	}

	/**
	 * A member stock read in the order code, name, decimal, latest price, previous close.
	 */
	public static class ItemStock {

		public ItemStock(ParseResponse parser) {
			code = parser.readString();
			name = parser.readString();
			decimal = parser.readByte();
			zx = parser.readInt();
			zs = parser.readInt();
			// zf gets the same sign and percent formatting as Item.zf. zf_l is the value returned
			// by getRate for the same two prices.
			zf = StockChartUtility.formatRate4(zx, zs);
			zf_l = StockChartUtility.getRate(zx, zs);
			if (!zf.equals("--")) {
				if (zf.contains("-")
						|| zf.equals("0.00")) {
					zf = zf + "%";
				} else if (!zf.equals("-")) {
					zf = "+" + zf + "%";
				}
			}

		}

		public String code;
		public String name;
		public byte decimal;
		// 最新价
		public int zx;
		// 昨收
		public int zs;
		// 涨幅
		public String zf;
		public long zf_l;

	}

	/*
	 * 领涨股票
	 */
	public static class TopStock {

		/**
		 * A leading stock read in the order code, name, decimal, price, close. Its zf is built the
		 * same way as Item.zf.
		 */
		public TopStock(ParseResponse parser) {
			code = parser.readString();
			name = parser.readString();
			decimal = parser.readByte();
			price = parser.readInt();
			close = parser.readInt();
			zf = StockChartUtility.formatRate4(price, close);
			if (!zf.equals("--")) {
				if (zf.contains("-")
						|| zf.equals("0.00")) {
					zf = zf + "%";
				} else if (!zf.equals("-")) {
					zf = "+" + zf + "%";
				}
			}
		}

		public String code;
		public String name;
		public byte decimal;
		// 最新价
		public int price;
		// 昨收
		public int close;
		// 涨幅
		public String zf;

	}

}
