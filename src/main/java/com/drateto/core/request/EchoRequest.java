/*
 * Sends a GET to the echo path of the given server with the hid and appKey headers, and turns the
 * reply's "timestamp" into an EchoResponse tagged with the server address. A failure in the
 * network or in reading the reply reaches the callback through the exception path, with the server
 * address attached as the query.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.EchoResponse;
import com.drateto.core.response.IResponseInfoCallback;

import org.json.JSONObject;

/**
 * Asks one echo server for its time ({"timestamp": "..."}), the start of the authentication. A
 * failure carries the server address as its query.
 */
public class EchoRequest extends Request {

    public void send(final String echoServer, final IResponseInfoCallback callback) {
        String[][] headers = new String[][]{{"hid", AppInfo.hid}, {"appKey", AppInfo.appKey}};
        get(echoServer, "/v1/service/echo", headers, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    EchoResponse response = new EchoResponse();
                    response.ip = echoServer;
                    response.info = new EchoResponse.Info();
                    // getString throws when "timestamp" is missing, so such a reply is reported as
                    // error -1003 and never as a response with no time.
                    response.info.timestamp = new JSONObject(httpData.data).getString("timestamp");
                    callback.callback(response);
                } catch (Exception e) {
                    // Routed through exception so that this error also carries the server address
                    // as its query.
                    exception(new ErrorInfo(-1003, "应答信息处理失败"));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                errorInfo.setQuery(echoServer);
                dispatchError(callback, errorInfo);
            }
        });
    }
}
