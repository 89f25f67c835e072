/*
 * Declares the ARouter provider for XL certificate authentication.
 */
package com.torvetor.network.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TorvetorNetworkTradeXlSslApi extends IProvider {

    /**
     * The facade passes its certId argument in as this userid.
     */
    String authGetCert(String userid);

    String authSignwithDigest(String userid);

    String getLastLoginedOrLoginingAccountNameFromXlauth();

    boolean isLoginedTradeAccountOrLogining();

    void resetXlAuthAdr();
}
