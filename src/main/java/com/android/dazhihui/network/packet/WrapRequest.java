package com.android.dazhihui.network.packet;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The body of one protocol request inside a NioRequest packet. Every number is written
 * little-endian; a string is a u16 byte count followed by its UTF-8 bytes. NioRequest puts the
 * header (tag, protocol, option, length) in front of the bytes written here.
 */
public class WrapRequest {

	private int mProtocol;
	private String mWhatThis = "";
	private ByteArrayOutputStream mOut = new ByteArrayOutputStream();

	public WrapRequest() {
	}

	public WrapRequest(int protocol) {
		mProtocol = protocol;
	}

	public int getProtocol() {
		return mProtocol;
	}

	public String getWhatThis() {
		return mWhatThis;
	}

	public void setWhatThis(String whatThis) {
		mWhatThis = whatThis;
	}

	public byte[] getByteArray() {
		return mOut.toByteArray();
	}

	public void close() {
		mOut.reset();
	}

	public void writeByte(int value) {
		mOut.write(value & 0xFF);
	}

	public void writeShort(int value) {
		mOut.write(value & 0xFF);
		mOut.write((value >>> 8) & 0xFF);
	}

	public void writeInt(int value) {
		for (int i = 0; i < 4; i++) {
			mOut.write((value >>> (8 * i)) & 0xFF);
		}
	}

	public void writeLong(long value) {
		for (int i = 0; i < 8; i++) {
			mOut.write((int) (value >>> (8 * i)) & 0xFF);
		}
	}

	/**
	 * u16 byte count, then the UTF-8 bytes; null is written as an empty string.
	 */
	public void writeString(String value) {
		byte[] b = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
		writeShort(b.length);
		mOut.write(b, 0, b.length);
	}

	/**
	 * i32 byte count, then the UTF-8 bytes: for texts (JSON) that may pass 64 KB.
	 */
	public void writeStringTrade(String value) {
		byte[] b = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
		writeInt(b.length);
		mOut.write(b, 0, b.length);
	}

	/**
	 * The UTF-8 bytes alone; the enclosing sub request carries their length.
	 */
	public void writeStringWithoutLength(String value) {
		if (value != null) {
			byte[] b = value.getBytes(StandardCharsets.UTF_8);
			mOut.write(b, 0, b.length);
		}
	}

	/**
	 * u16 count, then each string as in writeString.
	 */
	public void writeVector(List<String> values) {
		if (values == null) {
			writeShort(0);
			return;
		}
		writeShort(values.size());
		for (String s : values) {
			writeString(s);
		}
	}

	/**
	 * u16 count, then count strings of values from start on.
	 */
	public void writeVector(List<String> values, int start, int count) {
		int end = values == null ? 0 : Math.min(values.size(), start + count);
		int n = Math.max(0, end - start);
		writeShort(n);
		for (int i = start; i < end; i++) {
			writeString(values.get(i));
		}
	}

	public void writeStringArray(String[] values) {
		if (values == null) {
			writeShort(0);
			return;
		}
		writeShort(values.length);
		for (String s : values) {
			writeString(s);
		}
	}

	/**
	 * u16 count, then each value as u16.
	 */
	public void writeShortArray(int[] values) {
		if (values == null) {
			writeShort(0);
			return;
		}
		writeShort(values.length);
		for (int v : values) {
			writeShort(v);
		}
	}

	/**
	 * The bytes as they are, without a length.
	 */
	public void writeByteArray(byte[] data) {
		if (data != null) {
			mOut.write(data, 0, data.length);
		}
	}

	/**
	 * The bytes with a length in front: lengthType 0 writes it as u16, 1 as i32.
	 */
	public void writeByteArray(byte[] data, int lengthType) {
		int len = data == null ? 0 : data.length;
		if (lengthType == 1) {
			writeInt(len);
		} else {
			writeShort(len);
		}
		writeByteArray(data);
	}

	public void writeSubWrapRequest(WrapRequest sub) {
		writeSubWrapRequest(sub, 0, 0);
	}

	public void writeSubWrapRequest(WrapRequest sub, int option) {
		writeSubWrapRequest(sub, option, 0);
	}

	/**
	 * A sub protocol inside this one: u16 sub protocol, u16 option, u16 length of what follows,
	 * then (when option bit 0 is set) the i32 extend value, then the sub request's bytes.
	 */
	public void writeSubWrapRequest(WrapRequest sub, int option, int extend) {
		byte[] body = sub.getByteArray();
		boolean hasExtend = (option & 1) == 1;
		writeShort(sub.getProtocol());
		writeShort(option);
		writeShort(body.length + (hasExtend ? 4 : 0));
		if (hasExtend) {
			writeInt(extend);
		}
		writeByteArray(body);
	}

	/**
	 * The 3019 form of a sub request: u16 function id, u16 sequence, then the sub request's bytes
	 * with a u16 length (read back by ParseResponse.readString).
	 */
	public void write3019SubWrapRequest(WrapRequest sub, int sequence) {
		byte[] body = sub.getByteArray();
		writeShort(sub.getProtocol());
		writeShort(sequence);
		writeByteArray(body, 0);
	}
}
