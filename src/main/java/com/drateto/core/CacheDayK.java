/*
 * Keeps daily K-line OHLC lists per code in one LRU cache, made on the first getInstance call,
 * with a limit of one eighth of the heap in KB instead of the one tenth used by the minute-chart
 * caches.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

// 日K CacheALL
public class CacheDayK implements SseSerializable{
	private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

	private static CacheDayK instance;

	private CacheDayK() {
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// For a 256 MB heap, 262144 / 8 = 32768, which LruCache treats as an entry count by
		// default.
		final int cacheSize = maxMemory / 8;
		cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(cacheSize);
	}

	public static CacheDayK getInstance() {
		if (instance == null) {
			instance = new CacheDayK();
		}
		return instance;
	}

	public void addToCache(String code, CopyOnWriteArrayList<OHLCItem> ohlcItemList) {
		// Only put is wrapped in a lock on the cache object; reads and removals rely on LruCache's
		// own synchronization.
		synchronized (cache) {
			cache.put(code, ohlcItemList);
		}
	}

	public CopyOnWriteArrayList<OHLCItem> getFromCache(String code) {
		return cache.get(code);
	}

	public void removeCache(String code) {
		cache.remove(code);
	}

	public void clearAll() {
		cache.evictAll();
	}

	public double getSize() {
		// Integer division before widening: 3000 bytes of snapshot text gives 2.0.
		return cache.snapshot().toString().getBytes().length / 1024;
	}

}
