/*
 * Base for queued cache requests: holds a read-or-write tag fixed at construction plus public
 * type, object and callback fields that execute consumes.
 */
package com.android.dazhihui.storage.file;

public abstract class Command<T> {
	
	public static enum CacheOperation {
		OP_WRITE, OP_READ
	}
	
	private CacheOperation operation;
	
	public Class type;
	public Object object;
	public ICacheCallback<T> callbak;
	
	public Command(CacheOperation action) {
		this.operation = action;
	}
	
	public CacheOperation getOperation() {
		return operation;
	}
	
	public abstract void execute();
}
