/*
 * Lazy singleton whose requestServerIp ends in ServerIpManager.loadAllServerIp on both the reply
 * path and the failure path. A non-empty reply is saved to XmlModel before loading; a null
 * response, empty list or request failure loads whatever XmlModel holds instead.
 */
package com.drateto.core.controller;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.request.GetServerIPRequest;
import com.drateto.core.response.GetServerIPResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.server.ServerIpManager;

/**
 * Fetches the server list after authentication. A new list is stored and loaded; when the server
 * has nothing newer the stored list is loaded again.
 */
public class GetServerIpController {
    private static final String TAG = "GetServerIpController";
    private static volatile GetServerIpController instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static GetServerIpController getInstance() {
        if (instance == null) {
            synchronized (GetServerIpController.class) {
                if (instance == null) {
                    instance = new GetServerIpController();
                }
            }
        }
        return instance;
    }

    public void requestServerIp() {
        new GetServerIPRequest().send(new IResponseCallback() {
            @Override
            public void callback(Response response) {
                GetServerIPResponse result = (GetServerIPResponse) response;
                // A null response is handled like an empty list, so the stored list is used.
                String ips = result == null ? null : result.ips;
                // TextUtils.isEmpty is true for both null and an empty string.
                if (!TextUtils.isEmpty(ips)) {
                    XmlModel.getInstance().putAllServerIp(ips);
                } else {
                    ips = XmlModel.getInstance().getAllServerIp();
                }
                ServerIpManager.getInstance().loadAllServerIp(ips);
            }

            @Override
            public void exception(int code, String message) {
                L.e(TAG, "server list failed: " + code + " " + message);
                // Same fallback as an empty reply, so a failed request still loads the stored
                // list.
                ServerIpManager.getInstance().loadAllServerIp(XmlModel.getInstance().getAllServerIp());
            }
        });
    }
}
