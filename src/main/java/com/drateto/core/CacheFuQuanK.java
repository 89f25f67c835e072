/*
 * Keeps one shared LRU map from string keys to FQItem lists, created on the first getInstance
 * call; callers store, read, drop or clear lists by key.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.parser.FQItem;
import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheFuQuanK implements SseSerializable {
	private static CacheFuQuanK instance = null;
	private LruCache<String, CopyOnWriteArrayList<FQItem>> cache;
	private CacheFuQuanK() {
		
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		
		// With no sizeOf override each entry counts 1, so this caps the number of lists: a 262144
		// KiB heap allows 32768 lists.
		final int cacheSize = maxMemory / 8;
		
		cache = new LruCache<>(cacheSize);
	}
	
	public static CacheFuQuanK getInstance() {
		if(instance == null) 
			instance = new CacheFuQuanK();
		return instance;
	}
	
	public void addToCache(String key, CopyOnWriteArrayList<FQItem> data) {
		cache.put(key, data);
	}
	
	public void clearAll(){
		cache.evictAll();
	}
	
	public CopyOnWriteArrayList<FQItem> getFromCache(String key) {
		return cache.get(key);
	}
	
	public double getSize(){
		// Measures the snapshot's text form; integer division truncates first, so 2047 bytes gives
		// 1.0.
		return cache.snapshot().toString().getBytes().length/1024;
	}
	
	public void removeCache(String key) {
		cache.remove(key);
	}
}
