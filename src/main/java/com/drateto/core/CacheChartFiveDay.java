/*
 * Keeps four parallel LRU caches keyed by the same code for five-day minute charts: OHLC lists,
 * previous-close maps, IOPV reference maps and the latest ChartResponse. Callers fill each cache
 * separately. removeCache and clearAll act on all four, while removeChartResponse drops only the
 * live response. The instance is made on the first getInstance call.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.response.ChartResponse;
import com.drateto.core.util.SseSerializable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// 最新分時CacheALL
public class CacheChartFiveDay implements SseSerializable{
	private LruCache<String, CopyOnWriteArrayList<OHLCItem>> ohlcCache;
	// 昨收盤價
	private LruCache<String, ConcurrentHashMap<String, String>> refCache;
	// 參考IOPV
	private LruCache<String, ConcurrentHashMap<String, String>> refIopvCache;
	// 即時回傳資訊
	private LruCache<String, ChartResponse> chartResponseCache;

	private static CacheChartFiveDay instance;

	private CacheChartFiveDay() {
		// Each cache gets this same limit, and since LruCache counts entries rather than bytes by
		// default, each one can hold that many codes on its own.
		final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 10;
		ohlcCache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(cacheSize);
		refCache = new LruCache<String, ConcurrentHashMap<String, String>>(cacheSize);
		refIopvCache = new LruCache<String, ConcurrentHashMap<String, String>>(cacheSize);
		chartResponseCache = new LruCache<String, ChartResponse>(cacheSize);
	}

	/**
	 * 取得instance
	 */
	public static CacheChartFiveDay getInstance() {
		if (instance == null) {
			instance = new CacheChartFiveDay();
		}
		return instance;
	}

	/**
	 * 加入ohlcCache
	 *
	 * @param code
	 * @param ohlcItemList
	 */
	public void addToCache(String code, CopyOnWriteArrayList<OHLCItem> ohlcItemList) {
		// LruCache.put throws on a null value, so a null list is skipped and any earlier list for
		// the code stays; the other add methods have no such check.
		if (ohlcItemList != null)
			ohlcCache.put(code, ohlcItemList);
	}

	/**
	 * 加入refCache
	 *
	 * @param code
	 * @param refMap
	 */
	public void addToRefCache(String code, ConcurrentHashMap<String, String> refMap) {
		refCache.put(code, refMap);
	}

	/**
	 * 加入refIopvCache
	 *
	 * @param code
	 * @param refIOPVMap
	 */
	public void addToRefIOPVCache(String code, ConcurrentHashMap<String, String> refIOPVMap) {
		refIopvCache.put(code, refIOPVMap);
	}

	/**
	 * 清空所有ohlcCache，refCache & refIOPVCache
	 */
	public void clearAll() {
		ohlcCache.evictAll();
		refCache.evictAll();
		refIopvCache.evictAll();
		chartResponseCache.evictAll();
	}

	/**
	 * 從chartResponseCache取得即時訊息chartResponse
	 *
	 * @param code
	 * @return
	 */
	public ChartResponse getChartResponse(String code) {
		return chartResponseCache.get(code);
	}

	/**
	 * 從ohlcCache依據Code取得ohlcItemList
	 *
	 * @param code
	 * @return
	 */
	public CopyOnWriteArrayList<OHLCItem> getFromCache(String code) {
		return ohlcCache.get(code);
	}

	/**
	 * 從refCache依據Code取得昨收
	 *
	 * @param code
	 * @return
	 */
	public ConcurrentHashMap<String, String> getFromRefCache(String code) {
		return refCache.get(code);
	}

	/**
	 * 從refIopvCache依據Code取得IOPV
	 *
	 * @param code
	 * @return
	 */
	public ConcurrentHashMap<String, String> getFromRefIOPVCache(String code) {
		return refIopvCache.get(code);
	}

	/**
	 * 取得緩存檔案大小
	 */
	public double getSize() {
		// Each cache is rounded down to whole KB before summing, so four snapshots of 1500 bytes
		// give 1+1+1+1 = 4.0 rather than 5.
		return ohlcCache.snapshot().toString().getBytes().length / 1024 + refCache.snapshot().toString().getBytes().length / 1024
				+ refIopvCache.snapshot().toString().getBytes().length / 1024 + chartResponseCache.snapshot().toString().getBytes().length / 1024;
	}

	/**
	 * 將即時訊息存至ChartResponseCache
	 *
	 * @param code
	 * @param chartResponse
	 */
	public void putChartResponse(String code, ChartResponse chartResponse) {
		chartResponseCache.put(code, chartResponse);
	}

	/**
	 * 清空code內容
	 *
	 * @param code
	 */
	public void removeCache(String code) {
		// Clearing all four keeps the caches in step for this code, so no previous close or IOPV
		// map outlives its OHLC list.
		ohlcCache.remove(code);
		refCache.remove(code);
		refIopvCache.remove(code);
		chartResponseCache.remove(code);
	}

	/**
	 * 清空即時訊息
	 *
	 * @param code
	 */
	public void removeChartResponse(String code) {
		// Leaves the OHLC, previous-close and IOPV entries in place.
		chartResponseCache.remove(code);
	}

}
