package com.drateto.core.response;

import com.drateto.core.bean.log.ErrorInfo;

/**
 * A response callback that gets the whole ErrorInfo of a failure; a bare code and message are
 * wrapped into one.
 */
public abstract class IResponseInfoCallback<T extends Response> implements IResponseCallback<T> {

    @Override
    public abstract void callback(T response);

    public abstract void exception(ErrorInfo errorInfo);

    @Override
    public void exception(int errorCode, String message) {
        exception(new ErrorInfo(errorCode, message));
    }
}
