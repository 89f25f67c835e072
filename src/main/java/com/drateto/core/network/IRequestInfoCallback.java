/*
 * Turns the code-and-message error into an ErrorInfo, so subclasses implement only
 * callback(HttpData) and exception(ErrorInfo).
 */
package com.drateto.core.network;

import com.drateto.core.bean.log.ErrorInfo;

public abstract class IRequestInfoCallback extends HttpCallback {
  @Override
  public abstract void callback(HttpData value);

  @Override
  public final void exception(int errorCode, String message) {
    ErrorInfo errorInfo = new ErrorInfo();
    errorInfo.setErr_code(errorCode).setMessage(message);
    exception(errorInfo);
  }

  @Override
  public abstract void exception(ErrorInfo errorInfo);
}
