/*
 * Keeps one chart sub-response per code for estimated values after close, in an LRU cache reached
 * only through the eagerly built singleton, since the constructor is private.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.response.ChartSubResponse;
import com.drateto.core.util.SseSerializable;

// 收盤後增加試算值緩存類
public class CacheAddValue implements SseSerializable{
	private LruCache<String, ChartSubResponse> cache;

	private static CacheAddValue instance = new CacheAddValue();

	private CacheAddValue() {
		// 取得App可使用的記憶體大小
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// 取app最大可使用記憶體
		final int cacheSize = maxMemory / 10;

		// LruCache counts each entry as 1 by default, so this heap-based limit caps the number of
		// codes, not bytes.
		cache = new LruCache<String, ChartSubResponse>(cacheSize);
	}

	public static CacheAddValue getInstance() {
		return instance;
	}

	public void addToCache(String code, ChartSubResponse response) {
		cache.put(code, response);
	}

	public ChartSubResponse getFromCache(String code) {
		return cache.get(code);
	}

	public void removeCache(String code) {
		cache.remove(code);
	}

	public void clearAll() {
		cache.evictAll();
	}
}
