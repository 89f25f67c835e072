/*
 * Fetches the holiday list from /service/holiday with only the token and passes
 * NewShareParser.parseHolidays output to the callback. A JSONException while parsing is logged and
 * reported through handleParseError, and transport errors go through dispatchError. No version
 * argument is passed to get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.DiskCacheLogger;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.NewShareParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class HolidayRequest extends Request {

    public HolidayRequest() {

    }

    @Override
    public void send(final IResponseCallback callback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(NewShareParser.parseHolidays(data.data));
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

        String param[][] = {
                {"Token", AppInfo.token}
        };

        get("pb", "/service/holiday", param, requestInfoCallback);
    }
}
