package com.drateto.core.network;

import com.drateto.core.bean.log.ErrorInfo;

/**
 * A request callback that can also take the whole ErrorInfo of a failure.
 */
public abstract class HttpCallback implements IRequestCallback {

    public abstract void exception(ErrorInfo errorInfo);
}
