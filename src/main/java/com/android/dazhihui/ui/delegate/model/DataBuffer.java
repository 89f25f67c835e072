/*
 * Works in one of two modes, chosen by the constructor: the no-argument form appends to a growing
 * byte stream, and the array form reads forward from a cursor. Integers go out and come back low
 * byte first, and text passes through GBK via the static helpers that DataHolder uses.
 */
package com.android.dazhihui.ui.delegate.model;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 交易封包的字节缓冲：写入时按顺序追加，读取时按顺序取出。
 * 多字节整数一律低字节在前（与行情封包的长度字段相同），文本按GBK编码。
 */
public class DataBuffer {
	/** 交易文本（DataHolder的 key=value 串）使用的字符集 */
	public static final String CHARSET = "GBK";

	/**
	 * Only one of out and in is set, so the put methods need a write buffer, and a write buffer
	 * reports 0 bytes available to the get methods.
	 */
	private ByteArrayOutputStream out;
	private byte[] in;
	private int pos;

	/**
	 * 写缓冲
	 */
	public DataBuffer() {
		out = new ByteArrayOutputStream();
	}

	/**
	 * 读缓冲，从data的开头读起
	 */
	public DataBuffer(byte[] data) {
		in = data == null ? new byte[0] : data;
		pos = 0;
	}

	public void put(byte[] bs) {
		if (bs != null) {
			out.write(bs, 0, bs.length);
		}
	}

	public void putByte(int b) {
		out.write(b & 0xFF);
	}

	public void putShort(int s) {
		// Little-endian: putShort(0x1234) writes 0x34 then 0x12, and any bits above 16 are
		// dropped.
		out.write(s & 0xFF);
		out.write((s >>> 8) & 0xFF);
	}

	public void putInt(int v) {
		out.write(v & 0xFF);
		out.write((v >>> 8) & 0xFF);
		out.write((v >>> 16) & 0xFF);
		out.write((v >>> 24) & 0xFF);
	}

	/**
	 * 写缓冲返回已写入的字节；读缓冲返回全部原始字节
	 */
	public byte[] getData() {
		if (out != null) {
			return out.toByteArray();
		}
		return in;
	}

	/**
	 * 读缓冲中尚未读取的字节数
	 */
	public int available() {
		return in == null ? 0 : in.length - pos;
	}

	/**
	 * 取n个字节；不足时只取剩余部分
	 */
	public byte[] get(int n) {
		// Clamped to 0..available(): a negative n gives an empty array, and a short buffer gives
		// only what is left without moving past the end.
		int len = Math.max(0, Math.min(n, available()));
		byte[] ret = new byte[len];
		if (len > 0) {
			System.arraycopy(in, pos, ret, 0, len);
			pos += len;
		}
		return ret;
	}

	public int getByte() {
		if (available() < 1) {
			// Reading past the end yields 0 instead of throwing, so getShort and getInt on a
			// truncated buffer fill the missing high bytes with zero.
			return 0;
		}
		return in[pos++] & 0xFF;
	}

	public boolean getBoolean() {
		return getByte() != 0;
	}

	public int getShort() {
		int lo = getByte();
		int hi = getByte();
		return (hi << 8) | lo;
	}

	public int getInt() {
		int b0 = getByte();
		int b1 = getByte();
		int b2 = getByte();
		int b3 = getByte();
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	/**
	 * 文本转为封包字节
	 */
	public static byte[] encodeString(String text) {
		if (text == null) {
			return new byte[0];
		}
		try {
			return text.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	/**
	 * 封包字节还原为文本
	 */
	public static String decodeString(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}
}
