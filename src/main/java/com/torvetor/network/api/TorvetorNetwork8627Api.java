/*
 * Declares an ARouter provider that supplies two strings for the 8627 module.
 */
package com.torvetor.network.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TorvetorNetwork8627Api extends IProvider{
    String getOpStationForXiangcai();
    String getPhonenumForXiangcai();
}
