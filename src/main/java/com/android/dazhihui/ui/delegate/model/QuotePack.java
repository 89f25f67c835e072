/*
 * Wraps a type code and a byte payload. decode puts the whole input array into one pack, with type
 * left at 0, and returns it as a one-element array. The public constructor builds a pack from a
 * given type and payload.
 */
package com.android.dazhihui.ui.delegate.model;

import java.util.Vector;

/**
 * <p>
 * 深圳的发送和接收数据都用这个类。该类对将要发送的数据进行封装。接收方，收到服务器返回的数据，用此类解码。
 * </p>
 */
public class QuotePack {
	/**
	 * 深圳专用的帧头标志
	 */
	private static final byte HEAD_FLAG = 0x7B;
	/**
	 * 深圳专用的帧尾标志
	 */
	private static final byte FOOT_FLAG = 0x7D;
	/**
	 * 深圳专用的分隔标志
	 */
	private static final byte BODY_FLAG = 0x3A;

	private int type;
	private byte[] data;

	private QuotePack() {
	}

	/**
	 * The input array is stored, not copied, so later writes to bs show through getData.
	 */
	public static QuotePack[] decode(byte bs[]) {
		new DataBuffer(bs);
		Vector<QuotePack> vec = new Vector<QuotePack>(1);
		QuotePack unit = new QuotePack();
		unit.data = bs;
		vec.addElement(unit);
		int cnt = vec.size();
		QuotePack[] ret = new QuotePack[cnt];
		for (int i = 0; i < cnt; i++) {
			ret[i] = vec.elementAt(i);
		}
		return ret;
	}

	public byte[] getData() {
		return data;
	}

	public int getType() {
		return type;
	}

	public QuotePack(int type, byte[] data) {
		this.type = type;
		this.data = data;
	}
}
