/*
 * Declares the ARouter provider for the security policy: a support flag, plus a challenge check on
 * a dispatch result.
 */
package com.torvetor.network.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TorvetorNetworkTradeSecurityPolicyApi  extends IProvider {
    /**
     * 是否支持安全策略
     */
    boolean isSupportSercrityPolicy();

    void judgeChallenge(String dispatchResult);

}
