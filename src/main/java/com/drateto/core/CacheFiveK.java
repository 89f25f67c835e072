/*
 * Keeps 5-minute K-line OHLC lists per code in one LRU cache, made on the first getInstance call,
 * with an entry limit taken from an eighth of the heap in KB.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

// 5K CacheALL
public class CacheFiveK implements SseSerializable{
	private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

	private static CacheFiveK instance;

	private CacheFiveK() {

		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// For a 256 MB heap, 262144 / 8 gives 32768 entries, since LruCache counts each entry as 1
		// by default.
		final int cacheSize = maxMemory / 8;
		cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(cacheSize);
	}

	public static CacheFiveK getInstance() {
		if (instance == null) {
			instance = new CacheFiveK();
		}
		return instance;
	}

	public void addToCache(String code, CopyOnWriteArrayList<OHLCItem> ohlcItemList) {
		// LruCache.put throws on a null list, since no null check is made here.
		cache.put(code, ohlcItemList);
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
		// Integer division before widening: 2047 bytes of text gives 1.0.
		return cache.snapshot().toString().getBytes().length / 1024;
	}
}
