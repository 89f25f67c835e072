/*
 * Keeps the global menu configuration fetched from GLOBAL_CONFIG_URL and stores it in the app's
 * inner cache under the key "GlobalMenuConfigVo". getGlobalMenu returns the whole GlobalMenuVo
 * when its data is present; otherwise it calls loadGlobalMenuConfig and returns null. That load
 * restores a valid cached copy, then sends an HTTP request on every call whatever isSameDay says.
 * handleResponse parses the reply with Gson, stamps header.time and caches it.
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

public class GlobalConfigManager implements IRequestListener {

    private HttpRequest globalMenuConfigRequest;
    private GlobalMenuVo mGlobalMenuVo;
    public static GlobalConfigManager s_Instance;

    public static GlobalConfigManager getInstace() {

        if (s_Instance == null) {
            s_Instance = new GlobalConfigManager();
        }
        return s_Instance;

    }

    public GlobalMenuVo getGlobalMenu() {
        if (mGlobalMenuVo != null) {
            if (mGlobalMenuVo.data != null) {

                return mGlobalMenuVo;
            }
        }
        // The return is null even if the load has just restored a cached copy; the menu is
        // returned on the next call.
        loadGlobalMenuConfig();
        return null;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Only the latest request's reply is used, because sendGlobalMenuConfigRequest replaces
        // this field each time.
        if (request == globalMenuConfigRequest) {
            try {
                HttpResponse httpResponse = (HttpResponse) response;
                String content = new String(httpResponse.getContent());
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Gson gson = new Gson();
                // The held menu is replaced even without a header, but only a menu with a header
                // is cached, in line with the header and data check in loadGlobalMenuConfig.
                // Exceptions from the cast or parsing are swallowed and the previous menu stays in
                // place.
                mGlobalMenuVo = gson.fromJson(content, GlobalMenuVo.class);
                if (mGlobalMenuVo != null) {
                    if (mGlobalMenuVo.header != null) {
                        mGlobalMenuVo.header.time = System.currentTimeMillis();
                        DzhApplication.getAppInstance().getInnerCacheMgr().serializeObjectToCache("GlobalMenuConfigVo", mGlobalMenuVo);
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

    public void loadGlobalMenuConfig() {
        GlobalMenuVo globalMenuVo = DzhApplication.getAppInstance().getInnerCacheMgr().deserializeObjectFromCache("GlobalMenuConfigVo", new TypeToken<GlobalMenuVo>() {
        });
        if (globalMenuVo == null || globalMenuVo.header == null || globalMenuVo.data == null) {
            mGlobalMenuVo = null;
        } else {
            mGlobalMenuVo = globalMenuVo;
        }
        // Both branches send the request, so a same-day cached copy is only used until the refresh
        // reply arrives.
        if (mGlobalMenuVo == null || !mGlobalMenuVo.isSameDay()) {//为空或不是同一天，发起请求
            sendGlobalMenuConfigRequest();
        } else {//同一天也继续在后台获取
            sendGlobalMenuConfigRequest();
        }
    }

    public void sendGlobalMenuConfigRequest() {
        globalMenuConfigRequest = new HttpRequest();
        globalMenuConfigRequest.setUrl(NetSettingConst.GLOBAL_CONFIG_URL);
        globalMenuConfigRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(globalMenuConfigRequest);
    }


}
