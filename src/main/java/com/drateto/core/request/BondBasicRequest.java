/*
 * Fetches /bndbasicinfo data for one symbol from the "nf" market over API v2. Both send overloads
 * build the same Token/Symbol/src query and handle replies the same way. The body is parsed by
 * JsonParser2.parseResponse and delivered to the callback; a JSONException is logged and passed to
 * handleParseError, and transport errors go to dispatchError.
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

public class BondBasicRequest extends F10Request {
    /**
     * This overload takes src from the inherited SRC field.
     */
    public void send(String symbol,IResponseCallback callback){
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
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
        get("nf", "/bndbasicinfo", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol",symbol},
                {"src", SRC}
        },infoCallback,"v2");
    }

    /**
     * This overload sends the caller's src value instead of SRC and is otherwise identical.
     */
    public void send(String symbol,String src,IResponseCallback callback){
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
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
        get("nf", "/bndbasicinfo", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol",symbol},
                {"src", src}
        },infoCallback,"v2");
    }
}
