/*
 * Fetches the server IP data and carries the server version from one call to the next. send
 * chooses a three- or four-entry parameter set depending on whether a position is known, then
 * sendWithParams issues the GET with the path and version supplied by ServerIpManager. On response
 * the isc header is saved to XmlModel before parsing; a successful parse saves item.timestamp as
 * the new app server version and passes the item on, while a JSONException is logged and sent to
 * handleParseError.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.server.ServerIpManager;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.DiskCacheLogger;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AnnouncementParser;
import com.drateto.core.response.GetServerIPResponse;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 取得 Server IP 使用
 */
public class GetServerIPRequest extends Request {

    public GetServerIPRequest() {

    }


    @Override
    public void send(IResponseCallback callback) {
        // Symbol carries the timestamp saved by the previous successful response, since the
        // handler below overwrites it after each parse.
        String timestamp = XmlModel.getInstance().getAppServerVersion();

        String position = AppInfo.getPosition();
        String[][] params = null;
        // With no position the postion entry is left out entirely rather than sent empty.
        if (position == null) {
            params = new String[][]{
                    {"Token", AppInfo.token},
                    {"Param", "00663_" + AppInfo.platform + "_" + AppInfo.packageName},
                    {"Symbol", timestamp}
            };
        } else {
            params = new String[][]{
                    {"Token", AppInfo.token},
                    {"Param", "00663_" + AppInfo.platform + "_" + AppInfo.packageName},
                    {"Symbol", timestamp},
                    {"postion", position}
            };
        }
        sendWithParams(callback, params);
    }

    /**
     * 以指定參數發送請求
     */
    private void sendWithParams(IResponseCallback callback, String[][] params) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                // The isc header is stored before parsing, so it is kept even if the body then
                // fails to parse; a missing or empty header leaves the stored value unchanged.
                String isc = data.headers != null ? data.headers.get("isc") : null;

                if (data.headers != null && !TextUtils.isEmpty(isc)) {
                    XmlModel.getInstance().saveIpIsc(isc);
                }

                try {
                    GetServerIPResponse item = AnnouncementParser.parseServerIp(data.data, data.headers);
                    XmlModel.getInstance().putAppServerVersion(item.timestamp);

                    callback.callback(item);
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
        get("pb", ServerIpManager.getInstance().getServerIpPath(), params, requestInfoCallback,
                ServerIpManager.getInstance().getServerIpVersion());
    }

}
