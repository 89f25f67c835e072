package com.android.dazhihui.zip;

/**
 * The expanders for the packed minute, K-line, tick and history-minute bodies. Each one is
 * CBitStream.expand with the code tables of its protocol; see CBitStream for the packed layout
 * and the meaning of a code.
 */
public class CSimpleBitStream {

	/** A signed step: 0, then 4, 8, 16 bit steps, then a whole 32-bit value. */
	public static final Simplebitstream[] TABLE_DELTA = {
			new Simplebitstream((byte) 0, (byte) 1, (byte) 0, (byte) 'C', 0, 0),
			new Simplebitstream((byte) 2, (byte) 2, (byte) 4, (byte) 'B', 0, -8),
			new Simplebitstream((byte) 6, (byte) 3, (byte) 8, (byte) 'B', 0, -128),
			new Simplebitstream((byte) 14, (byte) 4, (byte) 16, (byte) 'B', 0, -32768),
			new Simplebitstream((byte) 15, (byte) 4, (byte) 32, (byte) 'D', 0, 0),
	};

	/** Minute times (HHMM): the next minute, a short jump, or a whole value. */
	public static final Simplebitstream[] TABLE_MINUTE_TIME = {
			new Simplebitstream((byte) 0, (byte) 1, (byte) 0, (byte) 'C', 1, 0),
			new Simplebitstream((byte) 2, (byte) 2, (byte) 8, (byte) 'B', 0, 0),
			new Simplebitstream((byte) 3, (byte) 2, (byte) 32, (byte) 'D', 0, 0),
	};

	/** Growing totals (volume, amount): steps in units of 1, then in units of 256. */
	public static final Simplebitstream[] TABLE_VOLUME = {
			new Simplebitstream((byte) 0, (byte) 1, (byte) 0, (byte) 'C', 0, 0),
			new Simplebitstream((byte) 2, (byte) 2, (byte) 12, (byte) 'B', 0, 0),
			new Simplebitstream((byte) 6, (byte) 3, (byte) 16, (byte) 'P', 8, 0),
			new Simplebitstream((byte) 7, (byte) 3, (byte) 32, (byte) 'D', 0, 0),
	};

	/** Dates (YYYYMMDD) and other values that stand alone. */
	public static final Simplebitstream[] TABLE_ORIGINAL = {
			new Simplebitstream((byte) 0, (byte) 1, (byte) 32, (byte) 'M', 0, 0),
	};

	/**
	 * The tables that a field spec's low four bits select: 0 step, 1 minute time, 2 total,
	 * 3 stand-alone value.
	 */
	public static final Simplebitstream[][] TABLES = {TABLE_DELTA, TABLE_MINUTE_TIME, TABLE_VOLUME, TABLE_ORIGINAL};

	/** Packed 2942 / 3358 minute body. */
	public static byte[] ExpandMinData(byte[] content) {
		return CBitStream.expand(content, TABLES);
	}

	/** Packed 2944 K-line body. */
	public static byte[] ExpandKLineData(byte[] content) {
		return CBitStream.expand(content, TABLES);
	}

	/** Packed 2933 tick (buy / sell detail) body. */
	public static byte[] ExpandBSData(byte[] content) {
		return CBitStream.expand(content, TABLES);
	}

	/** Packed 2985 history-minute body. */
	public static byte[] ExpandHisMin(byte[] content) {
		return CBitStream.expand(content, TABLES);
	}
}
