package com.android.dazhihui.storage.file;

/*
 * 从缓存加载数据的回调接口
 */
public interface ICacheCallback<T> {
	/**
	 * 从缓存加载的实体数据参数
	 * 
	 * @param data
	 */
	public abstract void onCacheLoaded(T data);
}
