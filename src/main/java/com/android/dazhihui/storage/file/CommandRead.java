/*
 * Read request: execute has the application's inner cache manager load type and hand the result to
 * callbak.
 */
package com.android.dazhihui.storage.file;

import com.android.dazhihui.DzhApplication;

public class CommandRead<T> extends Command<T> {

    public CommandRead() {
        super(CacheOperation.OP_READ);
    }

    @Override
    public void execute() {
        DzhApplication.getAppInstance().getInnerCacheMgr().loadFromCache(type, callbak);
    }
}
