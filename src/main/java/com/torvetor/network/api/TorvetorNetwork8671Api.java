/*
 * Declares an ARouter provider that connects to a random market or trade address.
 */
package com.torvetor.network.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TorvetorNetwork8671Api extends IProvider {
    void connectRandomMarketAddr();
    void connectRandomTradeAddr();
}
