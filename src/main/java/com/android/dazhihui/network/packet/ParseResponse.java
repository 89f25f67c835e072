package com.android.dazhihui.network.packet;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads a response body in the order WrapRequest writes: little-endian numbers, strings as a u16
 * byte count and UTF-8 bytes. Reading past the end throws an ArrayIndexOutOfBoundsException,
 * which the callers catch.
 */
public class ParseResponse {

	private byte[] mData;
	private int mPos;

	public ParseResponse(byte[] data) {
		mData = data == null ? new byte[0] : data;
		mPos = 0;
	}

	private void need(int n) {
		if (n < 0 || mPos + n > mData.length) {
			throw new ArrayIndexOutOfBoundsException("need " + n + " bytes at " + mPos + " of " + mData.length);
		}
	}

	private long readLE(int n) {
		need(n);
		long v = 0;
		for (int i = 0; i < n; i++) {
			v |= ((long) (mData[mPos + i] & 0xFF)) << (8 * i);
		}
		mPos += n;
		return v;
	}

	public int available() {
		return mData.length - mPos;
	}

	public void close() {
		mData = new byte[0];
		mPos = 0;
	}

	/** The header of a sub-protocol reply: its type byte (2 for an answer), as the request's type is written. */
	public int readHeader() {
		return readByte();
	}

	public byte readByte() {
		need(1);
		return mData[mPos++];
	}

	public boolean readBoolean() {
		return readByte() != 0;
	}

	public short readShort() {
		return (short) readLE(2);
	}

	public int readShortWithSign() {
		return (short) readLE(2);
	}

	public int readUnsignedShort() {
		return (int) readLE(2);
	}

	public int readInt() {
		return (int) readLE(4);
	}

	public int readIntWithSign() {
		return (int) readLE(4);
	}

	public int readSignInt() {
		return (int) readLE(4);
	}

	/**
	 * Sign and magnitude: bit 31 is the sign, bits 0-30 the value.
	 */
	public int readSpecialSignInt() {
		int raw = (int) readLE(4);
		int value = raw & 0x7FFFFFFF;
		return (raw & 0x80000000) != 0 ? -value : value;
	}

	public long readIntToLong() {
		return readLE(4);
	}

	public long readUnsignedInt() {
		return readLE(4);
	}

	public long readDWORD() {
		return readLE(4);
	}

	/**
	 * A scaled 32-bit value: bits 30-31 are an exponent e, bits 0-29 the mantissa m; the value is
	 * m * 16^e.
	 */
	public long readMWORD() {
		long raw = readLE(4);
		int exp = (int) (raw >>> 30) & 3;
		long mantissa = raw & 0x3FFFFFFFL;
		return mantissa << (4 * exp);
	}

	public long readLong() {
		return readLE(8);
	}

	public float readFloat() {
		return Float.intBitsToFloat((int) readLE(4));
	}

	/**
	 * An int that may be missing: throws when fewer than four bytes are left.
	 */
	public int readIntValue() {
		return readInt();
	}

	public char readChar() {
		return (char) readLE(2);
	}

	/**
	 * The bytes left, or null when none are.
	 */
	public byte[] getOthers() {
		if (available() <= 0) {
			return null;
		}
		byte[] result = new byte[available()];
		System.arraycopy(mData, mPos, result, 0, result.length);
		mPos = mData.length;
		return result;
	}

	public String readString() {
		int len = (int) readLE(2);
		need(len);
		String s = new String(mData, mPos, len, StandardCharsets.UTF_8);
		mPos += len;
		return s;
	}

	public String[] readStrings() {
		int count = (int) readLE(2);
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			result[i] = readString();
		}
		return result;
	}

	public int[] readInts() {
		int count = (int) readLE(2);
		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = readInt();
		}
		return result;
	}

	/**
	 * u16 count, then that many signed u16 values.
	 */
	public int[] readShorts() {
		int count = (int) readLE(2);
		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = readShort();
		}
		return result;
	}

	public byte[] readBytesWithLength(int length) throws IOException {
		if (length < 0 || length > available()) {
			throw new IOException("length " + length + " exceeds the " + available() + " bytes left");
		}
		byte[] result = new byte[length];
		System.arraycopy(mData, mPos, result, 0, length);
		mPos += length;
		return result;
	}

	public void skipBytes(int n) {
		if (n > 0) {
			need(n);
			mPos += n;
		}
	}

	/**
	 * Returns the bytes left, placed after room for prefix bytes at the front.
	 */
	public byte[] readExSkipData(int prefix) {
		byte[] result = new byte[prefix + available()];
		System.arraycopy(mData, mPos, result, prefix, available());
		mPos = mData.length;
		return result;
	}

	/**
	 * Reads a packet length: type 0 (NioResponse.STRUCT_LENGTH_SHORT) is a u16, type 1
	 * (STRUCT_LENGTH_INT) an i32. Returns -1 when the length itself is not complete yet.
	 */
	public int getDataLengthByType(int type) {
		int size = type == 1 ? 4 : 2;
		if (available() < size) {
			return -1;
		}
		return (int) readLE(size);
	}
}
