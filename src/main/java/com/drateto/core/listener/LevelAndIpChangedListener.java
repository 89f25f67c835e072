package com.drateto.core.listener;

import com.drateto.core.network.NetworkManager;

/**
 * An info level listener that is also told when the network region changes ("china" or "other").
 */
public interface LevelAndIpChangedListener extends NetworkManager.IInfoLevelListener {
    void ipChanged(String ipType);
}
