/*
 * Keeps the menu configuration fetched from GGT_CONFIG_URL and stores it in the app's inner cache
 * under the key "GGTMenuVo". getGlobalMenu returns the hgtIndex list when one is held. Otherwise
 * it calls loadGGTMenuConfig, which restores a cached copy and sends an HTTP request only when
 * there is none or isSameDay is false. handleResponse parses the reply with Gson, stamps
 * header.time and writes it back to the cache for the next load.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GGTConfigManager implements IRequestListener {

    private HttpRequest mGGTMenuConfigRequest;
    private GGTMenuVo mGGTMenuVo;
    public static GGTConfigManager s_Instance;

    public static GGTConfigManager getInstace() {

        if (s_Instance == null) {
            s_Instance = new GGTConfigManager();
        }
        return s_Instance;

    }

    public List<GGTMenuVo.MenuItem> getGlobalMenu() {
        if (mGGTMenuVo != null) {
            if (mGGTMenuVo.data != null) {
                if (mGGTMenuVo.data.hgtIndex != null) {
                    return mGGTMenuVo.data.hgtIndex;
                }
            }
        }
        // This call returns null even when the load restores a cached copy or starts a request;
        // callers get the list only on a later call.
        loadGGTMenuConfig();
        return null;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Matching by identity ignores replies to any earlier request that
        // sendGGTMenuConfigRequest has since replaced.
        if (request == mGGTMenuConfigRequest) {
            try {
                HttpResponse httpResponse = (HttpResponse) response;
                String content = new String(httpResponse.getContent());
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Gson gson = new Gson();
                // The held config is replaced even when header is missing, but only a config with
                // a header is cached, because loadGGTMenuConfig rejects cached copies without
                // header or data. A cast or parse exception is swallowed and the previous config
                // is kept.
                mGGTMenuVo = gson.fromJson(content, GGTMenuVo.class);
                if (mGGTMenuVo != null) {
                    if (mGGTMenuVo.header != null) {
                        mGGTMenuVo.header.time = System.currentTimeMillis();
                        DzhApplication.getAppInstance().getInnerCacheMgr().serializeObjectToCache("GGTMenuVo", mGGTMenuVo);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
    }

    @Override
    public void netException(IRequest request, Exception exception) {
    }

    public void loadGGTMenuConfig() {
        GGTMenuVo ggtMenuVo = DzhApplication.getAppInstance().getInnerCacheMgr().deserializeObjectFromCache("GGTMenuVo", new TypeToken<GGTMenuVo>() {
        });
        if (ggtMenuVo == null || ggtMenuVo.header == null || ggtMenuVo.data == null) {
            mGGTMenuVo = null;
        } else {
            mGGTMenuVo = ggtMenuVo;
        }
        if (mGGTMenuVo == null || !mGGTMenuVo.isSameDay()) {//为空或不是同一天，发起请求
            sendGGTMenuConfigRequest();
        }
    }

    public void sendGGTMenuConfigRequest() {
        mGGTMenuConfigRequest = new HttpRequest();
        mGGTMenuConfigRequest.setUrl(NetSettingConst.GGT_CONFIG_URL);
        mGGTMenuConfigRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(mGGTMenuConfigRequest);
    }


}
