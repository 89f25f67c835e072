/*
 * Updates the locally stored code list from /service/stockHKT without passing any result to a
 * caller. send includes the stored HKT codes version as Param only when one exists, so a first
 * call sends just the token. A non-empty body is parsed into a JSONObject and handed to
 * HkCodesUpdater.saveHkCodes, and parse errors are only logged.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.DiskCacheLogger;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.HkCodesUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询港股通名单 请求
 */
public class HKTCodesRequest extends Request {

    public HKTCodesRequest() {

    }

    public void send() {
        IRequestInfoCallback callback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                // An empty body skips parsing, so nothing is saved for that response.
                if (!TextUtils.isEmpty(data.data)) {
                    try {
                        JSONObject dataObject = new JSONObject(data.data);
                        HkCodesUpdater.saveHkCodes(dataObject);
                    } catch (JSONException e) {
                        DiskCacheLogger.printStackTrace(e);
                    }
                }
            }

            // Network errors are dropped: nothing is stored and no one is notified.
            @Override
            public void exception(ErrorInfo errorInfo) {

            }
        };
        String version = XmlModel.getInstance().getHktCodesVersion();

        String[][] params;
        if (TextUtils.isEmpty(version)) {
            params = new String[][]{
                    {"Token", AppInfo.token}
            };
        } else {
            params = new String[][]{
                    {"Token", AppInfo.token},
                    {"Param", version},
            };
        }

        get("pb", "/service/stockHKT", params, callback, "v1");
    }

}
