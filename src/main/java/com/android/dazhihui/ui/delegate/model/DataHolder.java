/*
 * Builds trade request text and parses reply text in the same object. For a request, func and
 * header fields are set (setString keeps insertion order), optionally with a body array or a
 * hand-built multi-dataset buffer. getData or getMultiData then joins them as key=value text and
 * encodes it through DataBuffer. For a reply, getFrom splits the text into header fields and rows
 * and keeps the raw text in strBody. The getters look in the header first, then in row 0, and
 * getValue finally scans the raw text.
 */
package com.android.dazhihui.ui.delegate.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易功能的请求与应答。
 * <p>
 * 文本格式：每个字段写作 key=value，后跟 (char) 1。请求先写功能号 21004=功能号，再写各字段；
 * 应答同样先写头字段（21004 功能号、21008 返回码、21009 返回信息及其他头字段），
 * 行数据放在数据集中：21000=集内行数，每行以 21002=行号 开始、21003=行号 结束，数据集以 21001=行数 结束。
 * 一个应答可含多个数据集，各数据集的行按顺序连成一张表（第一个数据集的第0行是表的第0行）。
 * 返回码小于0表示出错，此时 21009 是出错信息。文本按 {@link DataBuffer#encodeString(String)} 转为字节。
 * </p>
 */
public class DataHolder {
	public static final char SEPARATOR = (char) 1;
	public static final String KEY_FUNC = "21004";
	public static final String KEY_RETURN_CODE = "21008";
	public static final String KEY_MESSAGE = "21009";
	public static final String KEY_SET_BEGIN = "21000";
	public static final String KEY_SET_END = "21001";
	public static final String KEY_ROW_BEGIN = "21002";
	public static final String KEY_ROW_END = "21003";

	private String func;
	/** 头字段（请求的参数），按写入顺序编码 */
	private final LinkedHashMap<String, String> headOrder = new LinkedHashMap<String, String>();
	/**
	 * Rows from every dataset of a reply, in arrival order; null until getFrom or setBody fills
	 * it.
	 */
	private Hashtable<String, String>[] body;
	private String extraData;
	private StringBuffer multiDatasetBuffer;
	private String strBody;

	public DataHolder() {
	}

	public DataHolder(String func) {
		this.func = func;
	}

	public String getFunc() {
		return func;
	}

	public DataHolder setFunc(String func) {
		this.func = func;
		return this;
	}

	/**
	 * 21004 is kept apart in func so that buildHeadText always writes it first. Null values become
	 * "" so that getHead can copy them into a Hashtable, which rejects null. A repeated key
	 * overwrites its value but keeps its first position.
	 */
	public DataHolder setString(String key, String value) {
		if (key != null) {
			if (KEY_FUNC.equals(key)) {
				func = value;
			} else {
				headOrder.put(key, value == null ? "" : value);
			}
		}
		return this;
	}

	public DataHolder setInt(String key, int value) {
		return setString(key, String.valueOf(value));
	}

	/**
	 * 头字段的值；头中没有时取第0行的值
	 */
	public String getString(String key) {
		if (key == null) {
			return null;
		}
		if (KEY_FUNC.equals(key)) {
			return func;
		}
		String v = headOrder.get(key);
		if (v == null && body != null && body.length > 0 && body[0] != null) {
			v = body[0].get(key);
		}
		return v;
	}

	public String getValue(String key) {
		String v = getString(key);
		return v != null ? v : getValue(strBody, key);
	}

	/**
	 * 从封包文本中取字段值（第一次出现的）；没有时返回null
	 */
	public String getValue(String text, String key) {
		if (text == null || key == null) {
			return null;
		}
		String tag = key + "=";
		// The key must start the text or follow a separator; otherwise a search for "1008=" would
		// also hit inside "21008=" and return the wrong field.
		int start = text.startsWith(tag) ? 0 : -1;
		if (start < 0) {
			int i = text.indexOf(SEPARATOR + tag);
			start = i < 0 ? -1 : i + 1;
		}
		if (start < 0) {
			return null;
		}
		start += tag.length();
		int end = text.indexOf(SEPARATOR, start);
		// The last field may have no trailing separator, in which case the value runs to the end
		// of the text.
		return end < 0 ? text.substring(start) : text.substring(start, end);
	}

	public String getString(int row, String key) {
		if (body == null || row < 0 || row >= body.length || body[row] == null || key == null) {
			return null;
		}
		return body[row].get(key);
	}

	public String getString(int row, String key, String defValue) {
		String v = getString(row, key);
		return v == null ? defValue : v;
	}

	/**
	 * 整数值；字段不存在或不是整数时返回-1
	 */
	public int getInt(String key) {
		return parseInt(getString(key));
	}

	public int getInt(int row, String key) {
		return parseInt(getString(row, key));
	}

	/**
	 * A missing value and a non-numeric value both give -1, so a stored -1 looks the same as
	 * either; " 12 " parses as 12.
	 */
	private static int parseInt(String v) {
		if (v == null) {
			return -1;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 返回码不小于0（或没有返回码）即成功
	 */
	public boolean isOK() {
		// Only the header is checked, so a 21008 inside a row is ignored. A non-numeric code
		// counts as failure: "abc" and "-1" give false, "0" gives true.
		String code = headOrder.get(KEY_RETURN_CODE);
		if (code == null || code.trim().length() == 0) {
			return true;
		}
		try {
			return Integer.parseInt(code.trim()) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String getMessage() {
		String msg = headOrder.get(KEY_MESSAGE);
		return msg == null ? "" : msg;
	}

	public int getRowCount() {
		return body == null ? 0 : body.length;
	}

	public Hashtable[] getBody() {
		return body;
	}

	@SuppressWarnings("unchecked")
	public void setBody(Hashtable[] rows) {
		this.body = rows;
	}

	/**
	 * 头字段，可直接修改
	 */
	public Hashtable getHead() {
		// Built anew on each call from headOrder plus func under 21004, so edits to the result
		// change nothing until the map is passed back to setHead.
		Hashtable<String, String> head = new Hashtable<String, String>();
		for (Map.Entry<String, String> e : headOrder.entrySet()) {
			head.put(e.getKey(), e.getValue());
		}
		if (func != null) {
			head.put(KEY_FUNC, func);
		}
		return head;
	}

	public void setHead(Hashtable<String, String> head) {
		// func survives the clear and changes only if head holds 21004. The entries come back in
		// Hashtable order, so the header order written later need not match the order of the
		// original request.
		headOrder.clear();
		if (head != null) {
			Enumeration<String> keys = head.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				setString(key, head.get(key));
			}
		}
	}

	public String[] getKeys(int row) {
		if (body == null || row < 0 || row >= body.length || body[row] == null) {
			return new String[0];
		}
		return body[row].keySet().toArray(new String[0]);
	}

	/**
	 * 登录提示信息：每行 {1292 提示内容, 1799 提示类型}，没有时返回null
	 */
	public String[][] getProperManagerMsg() {
		List<String[]> list = new ArrayList<String[]>();
		// Rows with no text in 1292 are skipped, and when no row qualifies the result is null
		// rather than an empty array.
		for (int i = 0; i < getRowCount(); i++) {
			String msg = getString(i, "1292");
			if (msg != null && msg.length() > 0) {
				list.add(new String[] { msg, getString(i, "1799", "") });
			}
		}
		return list.isEmpty() ? null : list.toArray(new String[0][]);
	}

	/**
	 * 原样追加到封包文本末尾的内容（如签名字段、自组的数据集）
	 */
	public void setExtraData(String extra) {
		this.extraData = extra;
	}

	public String getStrBody() {
		return strBody;
	}

	public void setStrBody(String strBody) {
		this.strBody = strBody;
	}

	// ------------------------------------------------------------------ 多数据集请求

	public void multiDataBegin(int count) {
		multiDatasetBuffer = new StringBuffer();
		appendField(multiDatasetBuffer, KEY_SET_BEGIN, String.valueOf(count));
	}

	public void multiDataEnd(int count) {
		appendField(ensureMulti(), KEY_SET_END, String.valueOf(count));
	}

	public void multiDataItemBegin(int index) {
		appendField(ensureMulti(), KEY_ROW_BEGIN, String.valueOf(index));
	}

	public void multiDataItemEnd(int index) {
		appendField(ensureMulti(), KEY_ROW_END, String.valueOf(index));
	}

	public DataHolder setMultiDataItemString(String key, String value) {
		appendField(ensureMulti(), key, value == null ? "" : value);
		return this;
	}

	public void setMultiDatasetBuffer(StringBuffer buffer) {
		this.multiDatasetBuffer = buffer;
	}

	private StringBuffer ensureMulti() {
		if (multiDatasetBuffer == null) {
			multiDatasetBuffer = new StringBuffer();
		}
		return multiDatasetBuffer;
	}

	/**
	 * 带数据集的请求字节
	 */
	public byte[] getMultiData() {
		// Unlike toString, this does not write body; the multi-dataset buffer takes its place.
		StringBuffer sb = buildHeadText();
		if (multiDatasetBuffer != null) {
			sb.append(multiDatasetBuffer);
		}
		if (extraData != null) {
			sb.append(extraData);
		}
		return DataBuffer.encodeString(sb.toString());
	}

	// ------------------------------------------------------------------ 编码与解析

	/**
	 * 请求字节：功能号、头字段、附加内容
	 */
	public byte[] getData() {
		return DataBuffer.encodeString(toString());
	}

	@Override
	public String toString() {
		StringBuffer sb = buildHeadText();
		if (body != null) {
			appendBody(sb);
		}
		if (extraData != null) {
			sb.append(extraData);
		}
		return sb.toString();
	}

	private StringBuffer buildHeadText() {
		StringBuffer sb = new StringBuffer();
		if (func != null) {
			appendField(sb, KEY_FUNC, func);
		}
		for (Map.Entry<String, String> e : headOrder.entrySet()) {
			appendField(sb, e.getKey(), e.getValue());
		}
		return sb;
	}

	private void appendBody(StringBuffer sb) {
		// Writes a single dataset whose rows are numbered from 0 in the 21002/21003 markers. The
		// fields within a row follow Hashtable order, and a null row still gets its two markers.
		appendField(sb, KEY_SET_BEGIN, String.valueOf(body.length));
		for (int i = 0; i < body.length; i++) {
			appendField(sb, KEY_ROW_BEGIN, String.valueOf(i));
			if (body[i] != null) {
				for (Map.Entry<String, String> e : body[i].entrySet()) {
					appendField(sb, e.getKey(), e.getValue());
				}
			}
			appendField(sb, KEY_ROW_END, String.valueOf(i));
		}
		appendField(sb, KEY_SET_END, String.valueOf(body.length));
	}

	private static void appendField(StringBuffer sb, String key, String value) {
		sb.append(key).append('=').append(value == null ? "" : value).append(SEPARATOR);
	}

	public static DataHolder getFrom(byte[] data) {
		if (data == null) {
			return null;
		}
		return getFrom(DataBuffer.decodeString(data));
	}

	/**
	 * 解析封包文本；text为null时返回null
	 */
	@SuppressWarnings("unchecked")
	public static DataHolder getFrom(String text) {
		if (text == null) {
			return null;
		}
		DataHolder holder = new DataHolder();
		holder.strBody = text;
		List<Hashtable<String, String>> rows = new ArrayList<Hashtable<String, String>>();
		Hashtable<String, String> row = null;
		int start = 0;
		int len = text.length();
		while (start < len) {
			int end = text.indexOf(SEPARATOR, start);
			if (end < 0) {
				end = len;
			}
			String field = text.substring(start, end);
			start = end + 1;
			int eq = field.indexOf('=');
			// Empty fields, fields with no '=', and fields starting with '=' (which have no key)
			// are dropped.
			if (eq <= 0) {
				continue;
			}
			String key = field.substring(0, eq).trim();
			String value = field.substring(eq + 1);
			// Rows are collected in the order their begin markers appear, and the index after
			// 21002 is ignored; this is how several datasets join into one table.
			if (KEY_ROW_BEGIN.equals(key)) {
				row = new Hashtable<String, String>();
				rows.add(row);
			} else if (KEY_ROW_END.equals(key)) {
				row = null;
			} else if (KEY_SET_BEGIN.equals(key) || KEY_SET_END.equals(key)) {
				row = null;
			} else if (row != null) {
				row.put(key, value);
			} else {
				// Going through setString means 21004 becomes func and a repeated header key
				// overwrites the earlier value.
				holder.setString(key, value);
			}
		}
		holder.body = rows.toArray(new Hashtable[0]);
		return holder;
	}
}
