/*
 * Write request: execute has the application's inner cache manager save the object field.
 */
package com.android.dazhihui.storage.file;

import com.android.dazhihui.DzhApplication;

public class CommandWrite<Void> extends Command<Void> {
	
	public CommandWrite( ) {
		super(CacheOperation.OP_WRITE);
	}
	
	@Override
	public void execute( ) {
		DzhApplication.getAppInstance().getInnerCacheMgr().saveToCache(this.object);
	}
}
