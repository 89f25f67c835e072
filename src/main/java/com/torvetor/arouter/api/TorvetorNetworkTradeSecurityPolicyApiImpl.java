/*
 * Handles security-policy calls from the network module by reading the support flag from
 * DzhConstCustom and passing each challenge string to the SecurityPolicyManager singleton. init
 * stores nothing. The route path is the same one used by the trade API implementation.
 */
package com.torvetor.arouter.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.network.api.TorvetorNetworkTradeSecurityPolicyApi;

@Route(path = "/app/TorvetorNetworkTradeApi")
public class TorvetorNetworkTradeSecurityPolicyApiImpl implements TorvetorNetworkTradeSecurityPolicyApi {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isSupportSercrityPolicy() {
        return DzhConstCustom.isSupportSercrityPolicy();
    }

    @Override
    public void judgeChallenge(String challenge) {
        SecurityPolicyManager.getInstance().judgeChallenge(challenge);
    }
}
