/*
 * Requests announcements from /service/announcement on pb. It sends the token and a Param joined
 * with underscores from a fixed prefix, AppInfo.platform and AppInfo.packageName, then passes the
 * AnnouncementParser result to the callback.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AnnouncementParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class AnnouncementRequest extends Request {
    //获取公告
    public void send(
            final IResponseCallback callback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // callback must be non-null, because it is dereferenced without a check.
                    callback.callback(AnnouncementParser.parseAnnouncement(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    // A JSONException is logged and routed to handleParseError instead of
                    // callback.
                    handleParseError(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Param", "00663_" + AppInfo.platform + "_" + AppInfo.packageName},
        };

        get("pb", "/service/announcement", params, requestInfoCallback);
    }
}
