/*
 * Reads a code's static record from a ParseResponse in a fixed field order. It keeps the real
 * code, name, type, decimal count, rank type and transfer type, and it reads and discards the
 * other fields so the cursor stays aligned for the fields after them.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;

public class CodeStaticData {
	private int decimal;
	private String name;
	private int rankType;
	private String realCode; // 真实代码
	private int stockType;
	private int transferType;

	/**
	 * A null response leaves every field at its previous value.
	 */
	public void decode(ParseResponse response) {
		if (response != null) {
			realCode = response.readString();
			name = response.readString();          // 名字
			stockType = response.readByte();       // 证券类型
			decimal = response.readByte();         // 小数点位数
			response.readShort();                  // 单位
			response.readInt();                    // 昨收
			response.readInt();                    // 昨持
			response.readInt();                    // 昨开
			response.readInt();                    // 量单位
			response.readInt();                    // 总股
			response.readByte();                   // 排名类型
			response.readInt();                   // 跌涨停价格
			rankType = response.readByte();      // 涨跌停种类

			// The trailing fields are read inside a try. If reading them throws, the fields
			// already decoded are kept and transferType keeps its earlier value; the response is
			// closed in the finally either way.
			try {
				// 分红倍数
				response.readShort();
				// 配股价格
				response.readInt();
				// 配股名字
				response.readString();
				// 配股倍数
				response.readShort();
				// 转板种类
				transferType = response.readByte();
			} catch (Exception e) {
			} finally {
				response.close();
			}
		}

	}

	public int getDecimal() {
		return decimal;
	}

	public String getName() {
		return name;
	}

	public int getRankType() {
		return rankType;
	}

	public String getRealCode() {
		return realCode;
	}

	public int getStockType() {
		return stockType;
	}

	public int getTransferType() {
		return transferType;
	}

}
