/*
 * Fetches market info from the /hkmarinfo v1 endpoint with only the token and delivers the result
 * of QuoteResponseParser2.parseHkMarketInfo to the callback, with transport errors going through
 * dispatchError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.response.HKMarInfoResponse;
import com.drateto.core.response.IResponseCallback;

@Deprecated
public class HKMarInfoRequest extends Request {

    public HKMarInfoRequest() {

    }

    @Override
    public void send(final IResponseCallback callback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                HKMarInfoResponse response;
                // A null or empty body skips the parser and calls the callback with null, so
                // callers must handle a null response as well as an error.
                if (data.data != null && data.data.length() > 0) {
                    response = QuoteResponseParser2.parseHkMarketInfo(data.data);
                    callback.callback(response);
                }else{
                    callback.callback(null);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        String[][] params = {
                {"Token", AppInfo.token},
        };
        get("pb", "/hkmarinfo", params, requestInfoCallback, "v1");
    }
}
