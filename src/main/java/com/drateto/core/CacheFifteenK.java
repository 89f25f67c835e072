/*
 * Keeps 15-minute K-line OHLC lists per code in one LRU cache, made on the first getInstance call,
 * with an entry limit taken from an eighth of the heap in KB.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

// 15K CacheALL
public class CacheFifteenK implements SseSerializable{
	private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

	private static CacheFifteenK instance;

	private CacheFifteenK() {
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// For a 256 MB heap, 262144 / 8 gives room for 32768 codes, since LruCache counts each
		// entry as 1 by default.
		final int cacheSize = maxMemory / 8;
		cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(cacheSize);
	}

	public static CacheFifteenK getInstance() {
		if (instance == null) {
			instance = new CacheFifteenK();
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

	/**
	 * 取得緩存檔案大小
	 */
	public double getSize() {
		// The result is whole KB rounded down, so 1023 bytes of text gives 0.0.
		return cache.snapshot().toString().getBytes().length / 1024;
	}
}
