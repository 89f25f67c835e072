/*
 * Measures the round-trip time of a GET to "/v1/service/ping" on a given host. It reports the host
 * and the elapsed milliseconds as a PingResponse, and request failures go to dispatchError.
 */
package com.drateto.core.request;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.PingResponse;

public class PingRequest extends Request {

    private final String tag = PingRequest.class.getSimpleName();

    public void send(final String ip, final IResponseCallback callback) {
        // Taken before get is called, so the time includes request setup and callback dispatch,
        // not just network time.
        final long startTime = System.currentTimeMillis();
        get(ip, "/v1/service/ping", null, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData response) {
                PingResponse pingResponse = new PingResponse();
                // An exception thrown by the caller's callback is logged and swallowed, and
                // nothing else is reported.
                try {
                    long time = System.currentTimeMillis() - startTime;
                    pingResponse.pingIp = ip;
                    pingResponse.time = time;
                    callback.callback(pingResponse);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        });
    }
}
