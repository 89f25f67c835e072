/*
 * Declares the ARouter provider for trade-side state and actions. It covers login status, SM trade
 * modes, dispatch capability flags, the trade protocol 1000 request, re-login and dispatch
 * requests, and resetting login status.
 */
package com.torvetor.network.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.DispatchAddr;

public interface TorvetorNetworkTradeApi extends IProvider {

    void showExitMobileDialog(String errMsg);

    /*
     * 最后一次登录账号密码是否正确
     */
    boolean isLoginStatusSuccessed();

    /*
     * 最后一次登录是否已经成功
     */
    boolean hasLogined();


    /*
     * SM 交易 国密交易
     */
    boolean isSMTrade();

    /*
     * SM 交易 国密交易
     */
    boolean isGeerSMTrade();

    /*
     * SM 交易 国密交易 XL证书
     */
    boolean isXiaoleiSMTrade();

    /*
     * SM 交易 国密交易 包含XL和Geer
     */
    boolean isSupportXlOrGeerSmTradeFlag();

    /*
     * 请求 交易包 失败或者加密失败
     */
    void requestDataEncodeError(String errMsg);

    /*
     * 是否已经通过网页开通C类
     */
    boolean isCheckCByWebOpening();

    /*
     * 是否支持http协议dispatch
     */
    boolean isSupportDispatchHttp();

    /*
     * 是否支持调度的固定协议
     */
    boolean isSupportDispatchFixAgreement();

    void netStatusChangeSendTradeLogin();

    /*
     * ssl连接失败处理
     */
    void dsslConnectFailed(String dispatchResult);

    /*
     * 获取交易1000协议请求
     */
    NioRequest getProtocol1000RequestForTrade(boolean need2FA);

    void reLoginAndResetDelegateDispatch();

    /**
     * The facade forwards its withAccount flag here only when this provider is present.
     */
    void requestDispatch(boolean withAccount);


    /**
     * The facade treats an absent provider as false.
     */
    boolean needSendTradeHeart();

    /*
     * 重置交易登录状态
     */
    void resetCurrentLoginStatus();

    DispatchAddr getRandomAddrByNetType();

    /**
     * When this provider is missing, the facade uses 7000L instead.
     */
    long getTradeTimeOutTime();

    /**
     * The facade calls this with no null check.
     */
    boolean isXlLoginIngStatus();

    String getQsflag();

}
