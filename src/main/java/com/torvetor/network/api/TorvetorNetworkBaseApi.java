/*
 * Declares the ARouter provider that the network facade relies on for app-level state. It covers
 * device and id values, the context and current activity, the dispatch address list and the
 * current dispatch, resolver and connection outcomes, push-response handling and network-state
 * changes. The facade calls most of these methods without checking for null.
 */
package com.torvetor.network.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.model.DispatchAddr;

import java.util.List;

public interface TorvetorNetworkBaseApi  extends IProvider{


    String getIMSI();

    int getQsId();

    Context getContext();

    boolean isTest();

    boolean isDisconnectIPV6DispatchVaule();

    boolean isAgreePrivateAgreement();

    void dispatchConnectFail(String msg);

    void setCurrentDispatch(String dispatch);

    void setCurrentDispatchDomainName(String dispatchDomainName);

    void initAppAfterDispatchFinish();

    boolean isAppBackground();

    void onNetStateChange(boolean netChanged);

    void preProcessPushResponse(NioResponse response);

    void processPushResponse( NioResponse response);

    void domainNameResolverSuccess(String ip);

    void domainNameResolverFail(String dispatchAddr);

    List<DispatchAddr> getDispatchAddress();


    /**
     * The facade passes its time2 argument through here unchanged.
     */
    void connectDsslSuccessedConsuming(long timeMillis);

    NioRequest getProtocol1000Request(DispatchAddr address);


    /**
     * Declared to return Activity; the facade exposes it as Context.
     */
    Activity getCurrentActivity();
}
