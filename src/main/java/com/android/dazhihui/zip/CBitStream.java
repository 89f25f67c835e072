package com.android.dazhihui.zip;

import java.io.ByteArrayOutputStream;

/**
 * Reads a bit stream (most significant bit of each byte first) and the packed quote records
 * built on it.
 * <p>
 * A packed body (the content of a response whose option has the zip bit 0x0002) is:
 * <pre>
 * u16 headLen, head bytes   copied to the output unchanged
 * u16 recordCount
 * u8  fieldCount
 * u8  spec per field        bits 0-3: code table of the expander; bits 4-5: 0 the value stands
 *                           alone, 1 it adds to the same field of the record before (0 for the
 *                           first record), 2 it adds to field 1 of the same record
 * bits                      per record, per field, one code of the field's table
 * tail bytes                from the byte after the last bit, copied to the output unchanged
 * </pre>
 * The output is the head followed by every field of every record as a little-endian i32, then
 * the tail, which is the layout the response handlers read when the body is not packed.
 * <p>
 * A code is matched by reading bits until they equal the m_wCodeBits of an entry whose
 * m_nCodeLen is that many bits; then m_nDataLen data bits follow (unsigned). The entry's m_cCode
 * gives the value: 'C' the constant m_dwCodeData added to the base; 'D' or 'M' (original data) data + m_dwDataBias,
 * not added to any base; 'P' (bit position) (data + m_dwDataBias) shifted left by m_dwCodeData
 * bits and added to the base; any other letter data + m_dwDataBias added to the base.
 */
public class CBitStream {

	/** Code tables for the 3320 (auction) records. */
	public static final Simplebitstream[][] TABLES_3320 = {
			// 0: times in seconds or minutes, mostly small steps
			{new Simplebitstream((byte) 0, (byte) 1, (byte) 0, (byte) 'C', 1, 0),
					new Simplebitstream((byte) 2, (byte) 2, (byte) 8, (byte) 'B', 0, 0),
					new Simplebitstream((byte) 3, (byte) 2, (byte) 32, (byte) 'D', 0, 0)},
			// 1: prices and volumes
			CSimpleBitStream.TABLE_DELTA,
	};

	private final byte[] mData;
	private int mBitPos;

	public CBitStream(byte[] data) {
		mData = data == null ? new byte[0] : data;
		mBitPos = 0;
	}

	public CBitStream(byte[] data, int byteOffset) {
		this(data);
		mBitPos = byteOffset * 8;
	}

	public int bitsLeft() {
		return mData.length * 8 - mBitPos;
	}

	/**
	 * Reads count bits (0 to 32), the first bit read being the highest.
	 */
	public long getBits(int count) {
		if (count < 0 || count > 32 || count > bitsLeft()) {
			throw new IllegalStateException("bit stream ends at " + mBitPos);
		}
		long value = 0;
		for (int i = 0; i < count; i++) {
			int b = mData[mBitPos >> 3] >> (7 - (mBitPos & 7)) & 1;
			value = (value << 1) | b;
			mBitPos++;
		}
		return value;
	}

	/**
	 * Reads one code of the table and returns its value, base being the value it is relative to.
	 */
	public long decode(Simplebitstream[] table, long base) {
		int code = 0;
		int len = 0;
		while (len < 32) {
			code = (code << 1) | (int) getBits(1);
			len++;
			for (Simplebitstream s : table) {
				if ((s.m_nCodeLen & 0xFF) == len && (s.m_wCodeBits & 0xFF) == code) {
					long data = getBits(s.m_nDataLen & 0xFF);
					if (s.m_cCode == 'C') {
						return base + s.m_dwCodeData;
					} else if (s.IsOriginalData()) {
						return data + s.m_dwDataBias;
					} else if (s.IsBitPos()) {
						return base + ((data + s.m_dwDataBias) << s.m_dwCodeData);
					}
					return base + data + s.m_dwDataBias;
				}
			}
		}
		throw new IllegalStateException("no code matches at bit " + mBitPos);
	}

	/**
	 * Expands a packed body (see the class comment) with the given code tables.
	 */
	public static byte[] expand(byte[] content, Simplebitstream[][] tables) {
		int pos = 0;
		int headLen = (content[pos] & 0xFF) | (content[pos + 1] & 0xFF) << 8;
		pos += 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(content, pos, headLen);
		pos += headLen;
		int count = (content[pos] & 0xFF) | (content[pos + 1] & 0xFF) << 8;
		pos += 2;
		int fields = content[pos++] & 0xFF;
		int[] spec = new int[fields];
		for (int i = 0; i < fields; i++) {
			spec[i] = content[pos++] & 0xFF;
		}
		CBitStream bits = new CBitStream(content, pos);
		long[] prev = new long[fields];
		long[] cur = new long[fields];
		for (int r = 0; r < count; r++) {
			for (int f = 0; f < fields; f++) {
				Simplebitstream[] table = tables[spec[f] & 0x0F];
				int relation = (spec[f] >> 4) & 3;
				long base = relation == 1 ? prev[f] : (relation == 2 && f > 1 ? cur[1] : 0);
				cur[f] = bits.decode(table, base);
				int v = (int) cur[f];
				out.write(v & 0xFF);
				out.write((v >>> 8) & 0xFF);
				out.write((v >>> 16) & 0xFF);
				out.write((v >>> 24) & 0xFF);
			}
			System.arraycopy(cur, 0, prev, 0, fields);
		}
		int tail = (bits.mBitPos + 7) >> 3;
		out.write(content, tail, content.length - tail);
		return out.toByteArray();
	}

	/**
	 * Expands a packed 3320 (call auction) body.
	 */
	public static byte[] Expend3320Data(byte[] content) {
		return expand(content, TABLES_3320);
	}
}
