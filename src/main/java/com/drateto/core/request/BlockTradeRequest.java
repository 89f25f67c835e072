/*
 * Fetches /blocktrade data for one code from the "nf" market over API v2, sending the token, the
 * code and the caller's market as src. The body goes through JsonParser2.parseResponse to the
 * callback, and transport errors go to dispatchError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonParser2;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class BlockTradeRequest extends F10Request {
    public void send(String code,String market,IResponseCallback callback){
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // A JSONException is logged and passed to handleParseError along with the raw
                    // HttpData, instead of reaching the callback as a parsed result.
                    callback.callback(JsonParser2.parseResponse(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback,httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback,errorInfo);
            }
        };
        get("nf", "/blocktrade", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol",code},
                {"src", market}
        },infoCallback,"v2");
    }
}
