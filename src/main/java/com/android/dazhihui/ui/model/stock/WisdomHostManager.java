/*
 * Hands callers a hot-message config object through a callback. It prefers the copy held in
 * memory, then the one in the local cache, and goes to the network only when neither is usable or
 * the copy is more than six hours old. getConfig checks the candidate and calls back at once if it
 * is fresh. Otherwise it stores the stale candidate, or null, in the static field and calls
 * sendJsonRequest. On a parsed response, a parse failure, a timeout or a network error, the
 * listener calls back with that static field, so a caller may get the stale copy or null.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.ServerUrls;
import com.android.dazhihui.network.http.BaseRequest;
import com.android.dazhihui.network.http.ByteResponse;
import com.android.dazhihui.network.http.Request;
import com.android.dazhihui.network.http.Response;
import com.android.dazhihui.network.http.ResponseListener;
import com.android.dazhihui.util.storage.LocalCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.DzhApplication;

public class WisdomHostManager {

    /**
     * Shared by every caller; written by both getConfig and the response listener.
     */
    public static WisdomHostVo nnMenuConfigVo;

    public interface WisdomCallBack {
        void callBack(WisdomHostVo vo);
    }

    public static void getConfig(WisdomCallBack callBack) {
        WisdomHostVo vo = nnMenuConfigVo;
        if (vo == null) {
            vo = LocalCache.getInstance(DzhApplication.instance).get("WisdomHostVo", new TypeToken<WisdomHostVo>() {
            });
        }
        // A candidate with no header, no data, or a null or empty hot message list is dropped as
        // if nothing were cached.
        if (vo == null || vo.data == null || vo.data.getHotMsgs() == null || vo.data.getHotMsgs().size() == 0 || vo.header == null) {
            vo = null;
        }
        // Freshness comes from isSameDay, which is a six-hour window, not a calendar day.
        if (vo != null && vo.isSameDay()) {
            nnMenuConfigVo = vo;
            if (callBack != null) {
                callBack.callBack(vo);
                return;
            }
            return;
        }
        // Keeping the stale copy lets the failure paths below still return it; a rejected
        // candidate leaves this field null.
        nnMenuConfigVo = vo;
        sendJsonRequest(callBack);
    }

    public static void sendJsonRequest(final WisdomCallBack callBack) {
        Request request = new Request();
        request.url = ServerUrls.WISDOM_HOST_URL;
        request.setResponseListener(new ResponseListener() {
            @Override
            public void handleResponse(BaseRequest req, Response response) {

                try {
                    byte[] ds = ((ByteResponse) response).byteContent;
                    // Decoded with the platform default charset.
                    String responsse = new String(ds);
                    WisdomHostVo wisdomHostVo = new Gson().fromJson(responsse, WisdomHostVo.class);
                    if (wisdomHostVo != null) {
                        // Sets the fetch time so that later isSameDay checks measure age from this
                        // moment.
                        wisdomHostVo.time = System.currentTimeMillis();
                        LocalCache.getInstance(DzhApplication.instance).put("WisdomHostVo", (String) null, wisdomHostVo);
                        nnMenuConfigVo = wisdomHostVo;
                    }
                    if (callBack != null) {
                        // If Gson returned null, this passes on the earlier value rather than
                        // null.
                        callBack.callBack(nnMenuConfigVo);
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.callBack(nnMenuConfigVo);
                    }
                }
            }

            @Override
            public void handleTimeout(BaseRequest request) {
                if (callBack != null) {
                    callBack.callBack(nnMenuConfigVo);
                }
            }

            @Override
            public void netException(BaseRequest request, Exception e) {
                if (callBack != null) {
                    callBack.callBack(nnMenuConfigVo);
                }
            }
        });
        NetworkManager.getInstance().send(request);
    }
}
