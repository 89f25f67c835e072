/*
 * Holds a stock's static fields decoded from a 2939 reply. parse2939 reads them from one
 * ParseResponse in a fixed order that must match the packet, then passes the same reader to
 * parse2939EndPart for the remaining ints and an optional trailing byte. clean zeroes part of
 * those trailing fields.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.ParseResponse;

public class StockStatic {
	public String code;
	public String name;

	/**
	 * Eight raw values in read order: two bytes, one short, then five ints.
	 */
	public int[] data2939;

	public int rong;
	public int unit;

	public int rankType;

	public int stockStatus;
	public int ratioAH;
	public String codeAH;
	public int huiLv;

	public int meiGuJingZhiChan;// 每股净资产
	public int jingTaiMeiGuShouYi;
	public int dongTaiMeiGuShouYi;
	public int ttmMeiGuShouYi;// TTM_每股收益
	public int guXiTTM;
	public long zongShiZhi;// 总市值
	public long liuTongShiZhi;// 流通市值

    public byte JSBAttr;
    /**
     * True only when the trailing byte was present and read without error.
     */
    public boolean receivedJSBAttr;

	public short traderNumber;


	public char transferType;

	public long stockExtendedStatus;

	public short delay;

	public char state;

	public static StockStatic parse2939(@NonNull ParseResponse pr) {
		StockStatic stockStatic = new StockStatic();
		stockStatic.code = pr.readString();
		stockStatic.name = pr.readString();
		stockStatic.data2939 = new int[8];
		stockStatic.data2939[0] = pr.readByte();
		stockStatic.data2939[1] = pr.readByte();
		stockStatic.data2939[2] = pr.readShort();
		stockStatic.data2939[3] = pr.readInt();
		stockStatic.data2939[4] = pr.readInt();
		stockStatic.data2939[5] = pr.readInt();
		stockStatic.data2939[6] = pr.readInt();
		stockStatic.data2939[7] = pr.readInt();
		stockStatic.rong = pr.readByte();
		stockStatic.unit = pr.readInt();
		stockStatic.rankType = pr.readByte();
		stockStatic.stockStatus = pr.readShort();
		stockStatic.ratioAH = pr.readInt();
		stockStatic.codeAH = pr.readString();
		stockStatic.traderNumber = pr.readShort();
		// Single bytes are cast to char for transferType and state.
		stockStatic.transferType = (char) pr.readByte();
		stockStatic.stockExtendedStatus = pr.readLong();
		stockStatic.delay = pr.readShort();
		stockStatic.state = (char) pr.readByte();
		stockStatic.parse2939EndPart(pr);
		return stockStatic;
	}

	/**
	 * Zeroes only the fields from meiGuJingZhiChan through liuTongShiZhi; huiLv and the attribute
	 * byte keep their values.
	 */
	public void clean() {
		meiGuJingZhiChan = 0;
		jingTaiMeiGuShouYi = 0;
		dongTaiMeiGuShouYi = 0;
		ttmMeiGuShouYi = 0;
		guXiTTM = 0;
		zongShiZhi = 0;
		liuTongShiZhi = 0;
	}

	/**
	 * Reads five ints, then two ints widened to long, then huiLv. The extra byte is read only
	 * while bytes remain, and a failed read resets it to 0 and marks it as not received.
	 */
	public void parse2939EndPart(@NonNull ParseResponse pr) {
		meiGuJingZhiChan = pr.readInt();
		jingTaiMeiGuShouYi = pr.readInt();
		dongTaiMeiGuShouYi = pr.readInt();
		ttmMeiGuShouYi = pr.readInt();
		guXiTTM = pr.readInt();
		zongShiZhi = pr.readIntToLong();
		liuTongShiZhi = pr.readIntToLong();
		huiLv = pr.readInt();
        // the trailing attribute byte is optional
        if (pr.available() > 0) {
            try {
                JSBAttr = pr.readByte();
                receivedJSBAttr = true;
            } catch (Exception e) {
                JSBAttr = 0;
                receivedJSBAttr = false;
            }
        } else {
            receivedJSBAttr = false;
        }
	}
}
