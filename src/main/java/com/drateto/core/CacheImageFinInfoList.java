/*
 * Keeps byte arrays under string keys in one shared LRU map built on the first getInstance call,
 * bounded by total array size rather than by entry count.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

public class CacheImageFinInfoList implements SseSerializable {
	private static CacheImageFinInfoList inatance = null;
	private LruCache<String, byte[]> cache ;
	private CacheImageFinInfoList(){
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		
		// One eighth of the maximum heap, in KiB.
		final int cacheSize = maxMemory / 8;
		
		// Each byte array counts as its length in KiB, so this caps bytes, not entries.
		cache = new LruCache<String, byte[]>(cacheSize) {
			@Override
			protected int sizeOf(String key, byte[] value) {
				// Rounds down, then adds one, so an empty array weighs 1 and a 1500-byte array
				// weighs 2.
				return value.length / 1024 + 1;
			}
		};
	}
	
	public static CacheImageFinInfoList getInstance(){
		if(inatance == null)
			inatance = new CacheImageFinInfoList();
		return inatance;
	}
	
	public void addToCache(String key , byte[] data){
		cache.put(key, data);
	}
	
	public void clearAll(){
		cache.evictAll();
	}
	
	public byte[] getFromCache(String key){
		return cache.get(key);
	}
	
	public void removeCache(String key) {
		cache.remove(key);
	}
}
