/*
 * Serves the network module's Xl SSL calls, which cover resetting the auth SDK, reporting whether
 * a trade account is logged in or logging in, and producing certificates and digest signatures.
 * Login checks read the last logined holder from DelegateLoginManager, and that holder may be
 * null. Certificate requests go through XlAuthManager, while signing calls AuthAPI with the
 * application instance as its context.
 */
package com.torvetor.arouter.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.network.api.TorvetorNetworkTradeXlSslApi;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.solterel.authhubservice.AuthApi.AuthAPI;

@Route(path = "/app/TorvetorNetworkTradeXlSslApi")
public class TorvetorNetworkTradeXlSslApiImpl implements TorvetorNetworkTradeXlSslApi {

    @Override
    public void resetXlAuthAdr() {
        // Re-initialises the SDK only in Xiaolei SM trade mode, and does nothing in any other
        // mode.
        if (DzhConstCustom.isXiaoleiSMTrade()){
            XlAuthManager.getInstance().initXlAuthSdk();
        }
    }

    @Override
    public boolean isLoginedTradeAccountOrLogining() {
        // A holder that is present counts as logged in or logging in, so no separate status code
        // is checked.
        return DelegateLoginManager.getInstance().getLastLoginedHolder() != null;
    }

    @Override
    public String getLastLoginedOrLoginingAccountNameFromXlauth() {
        // Returns null when no holder exists, so the name lookup below is never made on null. The
        // holder is fetched again for that lookup.
        if (DelegateLoginManager.getInstance().getLastLoginedHolder() == null){
            return null;
        }
        return DelegateLoginManager.getInstance().getLastLoginedHolder().getAccountNameFromXlauth();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String authGetCert(String randomStr) {
        return XlAuthManager.getInstance().authGetCert(randomStr);
    }

    @Override
    public String authSignwithDigest(String signdata) {
        // Signs through the static AuthAPI call with the application instance, so no Context from
        // init is needed.
        return AuthAPI.AuthSignwithDigest(DzhApplication.getAppInstance(), signdata);
    }
}
