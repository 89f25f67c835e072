/*
 * Asks the pb service at /service/chkVersion for version information and delivers it as a
 * CheckVersionResponse. The Param header joins a fixed prefix, the platform and the package name
 * with underscores.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.CheckVersion;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.CheckVersionResponse;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionRequest extends Request {
    public void send(final IResponseCallback callback) {
        IRequestInfoCallback callbackWrapper = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData res) {
                try {
                    CheckVersionResponse response = new CheckVersionResponse();
                    response.info = new CheckVersion();
                    // A null or empty body still reaches the callback, with a CheckVersion whose
                    // fields keep their defaults.
                    if (res.data != null && res.data.length() > 0) {
                        JSONObject json = new JSONObject(res.data);
                        // getJSONObject throws when versioninfo is missing, and that goes to
                        // handleParseError. optString gives an empty string for any absent key
                        // instead of throwing.
                        JSONObject versioninfo = json.getJSONObject("versioninfo");
                        response.info.desc = versioninfo.optString("desc");
                        response.info.download = versioninfo.optString("download");
                        response.info.ver = versioninfo.optString("ver");
                        response.info.status = versioninfo.optString("status");
                    }
                    callback.callback(response);
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, res);
                }
            }

            @Override
            public void exception(ErrorInfo error) {
                // Transport failures go to dispatchError without any parsing.
                dispatchError(callback, error);
            }
        };
        get("pb", "/service/chkVersion", new String[][]{{"Token", AppInfo.token}, {"Param", "00663_" + AppInfo.platform + "_" + AppInfo.packageName}}, callbackWrapper);
    }
}
