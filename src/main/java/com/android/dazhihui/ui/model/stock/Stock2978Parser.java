/*
 * Decodes a buffer whose header is an int property mask and two shorts, total and count, followed
 * by count records that share that mask. A single Stock2978Item is filled, passed to the callback
 * with its index, then cleared, so a callback must copy what it keeps.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.ParseResponse;

public class Stock2978Parser {
	public int property;
	public int total;
	public int count;
	private Stock2978Item item;

	private final Callback callback;

	public Stock2978Parser(Callback callback) {
		this.callback = callback;
	}

	private void clear() {
		property = 0;
		total = 0;
		count = 0;
		if (item != null) {
			item.clear();
		}
	}

	public void parse(byte[] bytes) {
		ParseResponse response = new ParseResponse(bytes);
		try {
			parse(response);
		} catch (Exception e) {
			// Any failure is rethrown unchecked with its cause, and finally closes the response
			// either way.
			throw new RuntimeException("Stock2978Vo parse error", e);
		} finally {
			response.close();
		}
	}

	private void parse(@NonNull ParseResponse response) {
		clear();
		property = response.readInt();
		total = response.readShort();
		count = response.readShort();
		if (item == null) {
			item = new Stock2978Item();
		}
		for (int i = 0; i < count; ++i) {
			item.parse(response, property);
			if (callback != null) {
				callback.onCallback(item, i, this);
			}
			item.clear();
		}
	}

	public interface Callback {
		void onCallback(Stock2978Item item, int index, Stock2978Parser parser);
	}
}
