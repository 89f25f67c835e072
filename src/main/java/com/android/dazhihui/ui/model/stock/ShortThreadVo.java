/*
 * Holds one short-line alert read from a ParseResponse. The three decode methods differ only in
 * whether code and name are read before the shared time, type and volume body.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;

/**
 * 短线精灵的一条异动：证券代码、名称、时间、异动类型和数量。
 * 记录格式（小端）：2977、3205 为 code(String) name(String) time(int, HHMMSS) type(short) vol(int)，
 * 2976（单只股票）为 time(int) type(short) vol(int)，代码与名称由调用者填入。
 */
public class ShortThreadVo {
	public String code;
	public String name;
	public String time;
	public int type;
	public long vol;

	public void decode2977(ParseResponse p) {
		code = p.readString();
		name = p.readString();
		readBody(p);
	}

	public void decode3205(ParseResponse p) {
		code = p.readString();
		name = p.readString();
		readBody(p);
	}

	public void decode2976(ParseResponse p) {
		readBody(p);
	}

	private void readBody(ParseResponse p) {
		int t = p.readInt();
		// The HHMMSS int is cut to hours and minutes: 93512 gives "09:35".
		time = String.format(java.util.Locale.US, "%02d:%02d", t / 10000, t / 100 % 100);
		type = p.readShort();
		// Masking reads the int as unsigned, so -1 becomes 4294967295.
		vol = p.readInt() & 0xffffffffL;
	}
}
