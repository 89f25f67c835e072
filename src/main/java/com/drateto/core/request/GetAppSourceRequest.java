/*
 * Fetches the app source information and hands the parsed result to the caller's callback. send
 * builds a Param key from the platform and package name and issues a GET on the "pb" market. The
 * response handler delivers the output of AnnouncementParser.parseAppSource, or on a JSONException
 * logs it and routes to handleParseError, while transport errors go to dispatchError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.DiskCacheLogger;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AnnouncementParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class GetAppSourceRequest extends Request {

    public GetAppSourceRequest() {

    }

    /**
     * 獲取 App 地区相关信息
     */
    @Override
    public void send(final IResponseCallback callback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(AnnouncementParser.parseAppSource(data.data));
                } catch (JSONException e) {
                    DiskCacheLogger.printStackTrace(e);
                    handleParseError(callback, data);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        // The key joins the fixed prefix, the platform and the package name with underscores, e.g.
        // platform P and package Q give 00663_P_Q.
        String key = "00663_" + AppInfo.platform + "_" + AppInfo.packageName;
        String param[][] = {
                {"Token", AppInfo.token},
                {"Param", key}
        };

        get("pb", "/service/getAppSource", param, requestInfoCallback);
    }

}
