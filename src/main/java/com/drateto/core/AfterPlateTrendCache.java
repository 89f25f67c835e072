/*
 * Holds per-code lists of OHLC items for after-hours trend charts in one LRU cache, reached
 * through a shared instance built when the class loads.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

// 盘后走势图缓存类
public class AfterPlateTrendCache implements SseSerializable{
	private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

	private static AfterPlateTrendCache instance = new AfterPlateTrendCache();

	/**
	 * The constructor is public, so each new object gets its own empty cache that does not share
	 * entries with the getInstance one.
	 */
	public AfterPlateTrendCache() {

		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// LruCache counts each entry as 1 unless sizeOf is overridden, so this limit is an entry
		// count: a 256 MB heap gives 262144 / 10 = 26214 codes.
		final int cacheSize = maxMemory / 10;

		cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(cacheSize);

	}

	public static AfterPlateTrendCache getInstance() {
		return instance;
	}

	public void addToCache(String code, CopyOnWriteArrayList<OHLCItem> ohlcItemList) {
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
}
