/*
 * Stores bid item lists per code in one LRU cache, shared through a singleton made on the first
 * getInstance call, and reports a rough size of the contents.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.response.chart.BidItem;
import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheBidChart implements SseSerializable {
	private LruCache<String, CopyOnWriteArrayList<BidItem>> cache;

	private static CacheBidChart instance;

	private CacheBidChart() {

		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		final int cacheSize = maxMemory / 10;

		// The limit is an entry count, since LruCache sizes each entry as 1 by default.
		cache = new LruCache<String, CopyOnWriteArrayList<BidItem>>(cacheSize);

	}

	public static CacheBidChart getInstance() {
		if (instance == null) {
			instance = new CacheBidChart();
		}
		return instance;
	}

	public void addToCache(String code, CopyOnWriteArrayList<BidItem> ohlcItemList) {
		cache.put(code, ohlcItemList);
	}

	public CopyOnWriteArrayList<BidItem> getFromCache(String code) {
		return cache.get(code);
	}

	public void removeCache(String code) {
		cache.remove(code);
	}

	public void clearAll() {
		cache.evictAll();
	}

	public double getSize() {
		// The byte length of the snapshot's toString text is divided by 1024 in integer math
		// before widening, so 2047 bytes gives 1.0 and anything under 1024 gives 0.0.
		return cache.snapshot().toString().getBytes().length / 1024;
	}
}
