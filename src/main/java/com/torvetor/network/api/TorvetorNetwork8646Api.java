/*
 * Declares an ARouter provider for the 8646 module's level-2 dispatch. It lists addresses, records
 * the chosen one, builds protocol 1000 and login requests, and finishes app setup.
 */
package com.torvetor.network.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.DispatchAddr;

import java.util.List;

public interface TorvetorNetwork8646Api extends IProvider {
    List<DispatchAddr> getDispatchAddressForSZLv2();
    void setCurrentSzLv2Dispatch(String address);
    void initAppAfterDispatchLevel2Finish();
    NioRequest getProtocol1000RequestForSZLv2(DispatchAddr addr);
    NioRequest getL2LoginRequest();
}
