/*
 * Holds one record read from a ParseResponse, where a 32-bit property mask decides which fields
 * were sent. Fields are read in a fixed bit order. A field whose bit is clear keeps its previous
 * value, so a reused instance must be cleared between records. The four five-level order arrays
 * are allocated once and zeroed on later parses, so the same array objects survive reuse. toString
 * prints every field, arrays included.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.ParseResponse;

import java.util.Arrays;

public class Stock2978Item {
	public int property;
	public String code;
	public String name;
	public int type;
	public int decimal;
	public int unit;
	public int liuTongGuBen;
	public int zongGuBen;
	public int zuoShou;
	public int zhangTingJia;
	public int dieTingJia;
	public int zuoJieSuan;
	public int zuoChiCangLiang;
	public int time;
	public int open;
	public int max;
	public int min;
	public int latestPrice;
	public int average;
	public int volume;
	public int xianShou;
	public int chengJiaoE;
	public int neiPan;
	public int chiCangLiang;
	public int jieSuanJia;
	/**
	 * Each array holds five levels once parse has run. Prices at index n come from bit 20+2n and
	 * volumes from bit 21+2n; for example, level 2 uses bits 24 and 25.
	 */
	public int[] sellPrice;
	public int[] buyPrice;
	public int[] sellVolume;
	public int[] buyVolume;
	public int rong;
	public int messageCount;

	/**
	 * Resets every field for reuse. type and decimal go to -1 rather than 0. The arrays are
	 * dropped, so the next parse allocates fresh ones.
	 */
	public void clear() {
		property = 0;
		code = null;
		name = null;
		type = -1;
		decimal = -1;
		unit = 0;
		liuTongGuBen = 0;
		zongGuBen = 0;
		zuoShou = 0;
		zhangTingJia = 0;
		dieTingJia = 0;
		zuoJieSuan = 0;
		zuoChiCangLiang = 0;
		time = 0;
		open = 0;
		max = 0;
		min = 0;
		latestPrice = 0;
		average = 0;
		volume = 0;
		xianShou = 0;
		chengJiaoE = 0;
		neiPan = 0;
		chiCangLiang = 0;
		jieSuanJia = 0;
		sellPrice = null;
		buyPrice = null;
		sellVolume = null;
		buyVolume = null;
		rong = 0;
		messageCount = 0;
	}

	/**
	 * Reads code unconditionally, then tests bits 0 to 31 of property in ascending order and reads
	 * only the fields whose bit is set. The read order must match the stream exactly, because one
	 * skipped or swapped read shifts every later value. Example: property 0x1021 (bits 0, 5 and
	 * 12) reads code, name, zuoShou, then latestPrice.
	 */
	public void parse(@NonNull ParseResponse response, int property) {
		// Each bit of property tells whether the matching field is present in the stream.
		code = response.readString();
		this.property = property;
		if ((property & 0x1) != 0) {
			name = response.readString();
		}
		if (((property >>> 1) & 0x1) != 0) {
			// type and decimal share bit 1 and are each read with readByte.
			type = response.readByte();
			decimal = response.readByte();
		}
		if (((property >>> 2) & 0x1) != 0) {
			unit = response.readShort();
		}
		if (((property >>> 3) & 0x1) != 0) {
			liuTongGuBen = response.readInt();
		}
		if (((property >>> 4) & 0x1) != 0) {
			zongGuBen = response.readInt();
		}
		if (((property >>> 5) & 0x1) != 0) {
			zuoShou = response.readInt();
		}
		if (((property >>> 6) & 0x1) != 0) {
			// One bit covers two consecutive ints here; max/min and each order-book bit below are
			// paired the same way.
			zhangTingJia = response.readInt();
			dieTingJia = response.readInt();
		}
		if (((property >>> 7) & 0x1) != 0) {
			zuoJieSuan = response.readInt();
		}
		if (((property >>> 8) & 0x1) != 0) {
			zuoChiCangLiang = response.readInt();
		}
		if (((property >>> 9) & 0x1) != 0) {
			time = response.readInt();
		}
		if (((property >>> 10) & 0x1) != 0) {
			open = response.readInt();
		}
		if (((property >>> 11) & 0x1) != 0) {
			max = response.readInt();
			min = response.readInt();
		}
		if (((property >>> 12) & 0x1) != 0) {
			latestPrice = response.readInt();
		}
		if (((property >>> 13) & 0x1) != 0) {
			average = response.readInt();
		}
		if (((property >>> 14) & 0x1) != 0) {
			volume = response.readInt();
		}
		if (((property >>> 15) & 0x1) != 0) {
			xianShou = response.readInt();
		}
		if (((property >>> 16) & 0x1) != 0) {
			chengJiaoE = response.readInt();
		}
		if (((property >>> 17) & 0x1) != 0) {
			neiPan = response.readInt();
		}
		if (((property >>> 18) & 0x1) != 0) {
			chiCangLiang = response.readInt();
		}
		if (((property >>> 19) & 0x1) != 0) {
			jieSuanJia = response.readInt();
		}
		// The arrays are allocated on the first parse after construction or clear, and zeroed
		// otherwise, so a level whose bit is clear reads as 0 rather than a value left from the
		// previous record.
		if (sellPrice == null) {
			sellPrice = new int[5];
			buyPrice = new int[5];
			sellVolume = new int[5];
			buyVolume = new int[5];
		} else {
			Arrays.fill(sellPrice, 0);
			Arrays.fill(buyPrice, 0);
			Arrays.fill(sellVolume, 0);
			Arrays.fill(buyVolume, 0);
		}
		if (((property >>> 20) & 0x1) != 0) {
			// Within each pair the sell value precedes the buy value in the stream.
			sellPrice[0] = response.readInt();
			buyPrice[0] = response.readInt();
		}
		if (((property >>> 21) & 0x1) != 0) {
			sellVolume[0] = response.readInt();
			buyVolume[0] = response.readInt();
		}
		if (((property >>> 22) & 0x1) != 0) {
			sellPrice[1] = response.readInt();
			buyPrice[1] = response.readInt();
		}
		if (((property >>> 23) & 0x1) != 0) {
			sellVolume[1] = response.readInt();
			buyVolume[1] = response.readInt();
		}
		if (((property >>> 24) & 0x1) != 0) {
			sellPrice[2] = response.readInt();
			buyPrice[2] = response.readInt();
		}
		if (((property >>> 25) & 0x1) != 0) {
			sellVolume[2] = response.readInt();
			buyVolume[2] = response.readInt();
		}
		if (((property >>> 26) & 0x1) != 0) {
			sellPrice[3] = response.readInt();
			buyPrice[3] = response.readInt();
		}
		if (((property >>> 27) & 0x1) != 0) {
			sellVolume[3] = response.readInt();
			buyVolume[3] = response.readInt();
		}
		if (((property >>> 28) & 0x1) != 0) {
			sellPrice[4] = response.readInt();
			buyPrice[4] = response.readInt();
		}
		if (((property >>> 29) & 0x1) != 0) {
			sellVolume[4] = response.readInt();
			buyVolume[4] = response.readInt();
		}
		if (((property >>> 30) & 0x1) != 0) {
			// Bit 31 is the sign bit of property, so a mask that includes messageCount is negative
			// as an int.
			rong = response.readByte();
		}
		if (((property >>> 31) & 0x1) != 0) {
			messageCount = response.readInt();
		}
	}

	@Override
	public String toString() {
		// Arrays.toString lets null arrays, as left by clear, print as "null".
		return "Stock2978Item{" +
				"property=" + property +
				", code='" + code + '\'' +
				", name='" + name + '\'' +
				", type=" + type +
				", decimal=" + decimal +
				", unit=" + unit +
				", liuTongGuBen=" + liuTongGuBen +
				", zongGuBen=" + zongGuBen +
				", zuoShou=" + zuoShou +
				", zhangTingJia=" + zhangTingJia +
				", dieTingJia=" + dieTingJia +
				", zuoJieSuan=" + zuoJieSuan +
				", zuoChiCangLiang=" + zuoChiCangLiang +
				", time=" + time +
				", open=" + open +
				", max=" + max +
				", min=" + min +
				", latestPrice=" + latestPrice +
				", average=" + average +
				", volume=" + volume +
				", xianShou=" + xianShou +
				", chengJiaoE=" + chengJiaoE +
				", neiPan=" + neiPan +
				", chiCangLiang=" + chiCangLiang +
				", jieSuanJia=" + jieSuanJia +
				", sellPrice=" + Arrays.toString(sellPrice) +
				", buyPrice=" + Arrays.toString(buyPrice) +
				", sellVolume=" + Arrays.toString(sellVolume) +
				", buyVolume=" + Arrays.toString(buyVolume) +
				", rong=" + rong +
				", messageCount=" + messageCount +
				'}';
	}
}
