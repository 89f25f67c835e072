/*
 * Gives one access point that forwards network-layer calls to provider implementations looked up
 * through ARouter. getInstance creates the single instance lazily, and its constructor injects all
 * eight provider fields by route path. Each public method forwards to exactly one provider. Calls
 * to optional providers check for null: getters then return a fixed default ("", null, false or
 * 7000L), and void methods do nothing. Most calls to the base provider, and two trade calls, have
 * no null check, so those providers must be present before they are used.
 */
package com.torvetor.network.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.model.DispatchAddr;

import java.util.List;

public class TorvetorNetworkApiImp {

    /**
     * The field is volatile so that a thread passing the unlocked check in getInstance sees a
     * fully constructed object, as double-checked locking requires.
     */
    private static volatile TorvetorNetworkApiImp s_Instance =null;

    /**
     * Set by ARouter.inject from the provider registered at this path. Every wrapper below except
     * initAppAfterDispatchFinish calls it without a null check.
     */
    @Autowired(name = "/app/TorvetorNetworkBaseApi")
    public TorvetorNetworkBaseApi torvetorNetworkBaseApi;

    /**
     * Wrappers guard this field against null, except isSupportXlOrGeerSmTradeFlag and
     * isXlLoginIngStatus.
     */
    @Autowired(name = "/app/TorvetorNetworkTradeApi")
    public TorvetorNetworkTradeApi torvetorNetworkTradeApi;

    @Autowired(name = "/app/TorvetorNetworkTradeXlSslApi")
    public TorvetorNetworkTradeXlSslApi torvetorNetworkTradeXlSslApi;

    @Autowired(name = "/app/TorvetorNetworkTradeSecurityPolicyApi")
    public TorvetorNetworkTradeSecurityPolicyApi torvetorNetworkTradeSecurityPolicyApi;

    /**
     * This and the next three module providers are always null-checked before use. If a module is
     * absent, callers get default values instead of an exception.
     */
    @Autowired(name = "/8677_Zhongxinjiantou/TorvetorNetwork8677Api")
    public TorvetorNetwork8677Api torvetorNetwork8677Api;

    @Autowired(name = "/8627_Xiangcai/TorvetorNetwork8627Api")
    public TorvetorNetwork8627Api torvetorNetwork8627Api;

    @Autowired(name = "/8646_Caida/TorvetorNetwork8646Api")
    public TorvetorNetwork8646Api torvetorNetwork8646Api;

    @Autowired(name = "/8671_Haitong/TorvetorNetwork8671Api")
    public TorvetorNetwork8671Api torvetorNetwork8671Api;

    /**
     * Private, so getInstance is the only way to create the object. Injection runs here, so every
     * provider field is filled before the instance is published.
     */
    private TorvetorNetworkApiImp(){
        //注入依赖
        ARouter.getInstance().inject(this);
    }

    /**
     * The first null check skips locking once the instance exists. The second check, made inside
     * the lock, stops two threads that both saw null from each building an instance.
     */
    public static TorvetorNetworkApiImp getInstance(){
        if(s_Instance == null){
            synchronized(TorvetorNetworkApiImp.class){
                if(s_Instance == null){
                    s_Instance =  new TorvetorNetworkApiImp();
                }
            }
        }
        return s_Instance;
    }


    /**-----------------------XLTrade模块暴露出去的接口定义-----------------------**********************/

    public String authGetCert(String certId) {
        // Returns an empty string, not null, when the XL SSL provider is absent. The certId
        // argument goes to the provider's parameter named userid.
        return this.torvetorNetworkTradeXlSslApi == null ? "" : this.torvetorNetworkTradeXlSslApi.authGetCert(certId);
    }


    public String authSignwithDigest(String userid) {
        return this.torvetorNetworkTradeXlSslApi == null ? "" : this.torvetorNetworkTradeXlSslApi.authSignwithDigest(userid);
    }


    public boolean isLoginedTradeAccountOrLogining() {
        // Reports false when the XL SSL provider is absent.
        return this.torvetorNetworkTradeXlSslApi == null ? false : this.torvetorNetworkTradeXlSslApi.isLoginedTradeAccountOrLogining();
    }


    public String getLastLoginedOrLoginingAccountNameFromXlauth() {
        // Unlike the two auth methods above, this returns null rather than "" when the provider is
        // absent.
        return this.torvetorNetworkTradeXlSslApi == null ? null : this.torvetorNetworkTradeXlSslApi.getLastLoginedOrLoginingAccountNameFromXlauth();
    }

    public void connectDsslSuccessedConsuming(long time2) {
        // Has no null guard, so it needs the base provider to be injected.
        this.torvetorNetworkBaseApi.connectDsslSuccessedConsuming(time2);
    }

    
    public void connectRandomMarketAddr() {
        // Does nothing when the 8671 provider is absent, so no connection attempt is made.
        if(this.torvetorNetwork8671Api != null) {
            this.torvetorNetwork8671Api.connectRandomMarketAddr();
        }
    }

    
    public void connectRandomTradeAddr() {
        if(this.torvetorNetwork8671Api != null) {
            this.torvetorNetwork8671Api.connectRandomTradeAddr();
        }
    }

    
    public void dispatchConnectFail(String address) {
        this.torvetorNetworkBaseApi.dispatchConnectFail(address);
    }

    
    public void domainNameResolverFail(String address) {
        this.torvetorNetworkBaseApi.domainNameResolverFail(address);
    }

    
    public void domainNameResolverSuccess(String logs) {
        this.torvetorNetworkBaseApi.domainNameResolverSuccess(logs);
    }

    
    public void dsslConnectFailed(String log) {
        // When the trade provider is absent, the failure log is dropped.
        if(this.torvetorNetworkTradeApi != null) {
            this.torvetorNetworkTradeApi.dsslConnectFailed(log);
        }
    }

    
    public Context getContext() {
        return this.torvetorNetworkBaseApi.getContext();
    }

    
    /**
     * The base provider returns an Activity, which is widened to Context here.
     */
    public Context getCurrentActivity() {
        return this.torvetorNetworkBaseApi.getCurrentActivity();
    }

    
    public List<DispatchAddr> getDispatchAddress() {
        return this.torvetorNetworkBaseApi.getDispatchAddress();
    }

    
    public List<DispatchAddr> getDispatchAddressForSZLv2() {
        // Returns a null list, not an empty one, when the 8646 provider is absent.
        return this.torvetorNetwork8646Api == null ? null : this.torvetorNetwork8646Api.getDispatchAddressForSZLv2();
    }

    
    public String getIMSI() {
        return this.torvetorNetworkBaseApi.getIMSI();
    }

    
    public NioRequest getL2LoginRequest() {
        return this.torvetorNetwork8646Api == null ? null : this.torvetorNetwork8646Api.getL2LoginRequest();
    }

    
    public String getMarkInfoForZhongxinjiantou(String account) {
        // An absent 8677 provider gives "", whatever the account passed in.
        return this.torvetorNetwork8677Api == null ? "" : this.torvetorNetwork8677Api.getMarkInfoForZhongxinjiantou(account);
    }

    
    public String getOpStationForXiangcai() {
        // Returns "" when the 8627 provider is absent. getPhonenumForXiangcai below does the same.
        return this.torvetorNetwork8627Api == null ? "" : this.torvetorNetwork8627Api.getOpStationForXiangcai();

    }

    
    public String getPhonenumForXiangcai() {
        return this.torvetorNetwork8627Api == null ? "" : this.torvetorNetwork8627Api.getPhonenumForXiangcai();
    }

    
    public NioRequest getProtocol1000Request(DispatchAddr addr) {
        return this.torvetorNetworkBaseApi.getProtocol1000Request(addr);
    }

    
    public NioRequest getProtocol1000RequestForSZLv2(DispatchAddr address) {
        // Returns null when the 8646 provider is absent, so there is no level-2 protocol 1000
        // request to send.
        return this.torvetorNetwork8646Api == null ? null : this.torvetorNetwork8646Api.getProtocol1000RequestForSZLv2(address);
    }

    
    public NioRequest getProtocol1000RequestForTrade(boolean need2FA) {
        // Returns null when the trade provider is absent, whatever need2FA is.
        return this.torvetorNetworkTradeApi == null ? null : this.torvetorNetworkTradeApi.getProtocol1000RequestForTrade(need2FA);
    }

    
    public int getQsId() {
        return this.torvetorNetworkBaseApi.getQsId();
    }

    
    public String getQsflag() {
        // Returns null, not "", when the trade provider is absent.
        return this.torvetorNetworkTradeApi == null ? null : this.torvetorNetworkTradeApi.getQsflag();
    }

    
    public DispatchAddr getRandomAddrByNetType() {
        return this.torvetorNetworkTradeApi == null ? null : this.torvetorNetworkTradeApi.getRandomAddrByNetType();
    }

    
    public long getTradeTimeOutTime() {
        // Falls back to the fixed value 7000L when the trade provider is absent.
        return this.torvetorNetworkTradeApi == null ? 7000L : this.torvetorNetworkTradeApi.getTradeTimeOutTime();
    }

    
    public boolean hasLogined() {
        return this.torvetorNetworkTradeApi == null ? false : this.torvetorNetworkTradeApi.hasLogined();
    }

    
    public void initAppAfterDispatchFinish() {
        // This is the only base-provider wrapper that checks for null first.
        if(this.torvetorNetworkBaseApi != null){
            this.torvetorNetworkBaseApi.initAppAfterDispatchFinish();
        }
    }

    public void initAppAfterDispatchLevel2Finish() {
        // Skipped when the 8646 provider is absent, so level-2 setup does not run.
        if(this.torvetorNetwork8646Api != null) {
            this.torvetorNetwork8646Api.initAppAfterDispatchLevel2Finish();
        }
    }

    
    public boolean isAgreePrivateAgreement() {
        return this.torvetorNetworkBaseApi.isAgreePrivateAgreement();
    }

    
    public boolean isAppBackground() {
        return this.torvetorNetworkBaseApi.isAppBackground();
    }

    
    public boolean isCheckCByWebOpening() {
        // This and the similar boolean wrappers below return false when the trade provider is
        // absent.
        return this.torvetorNetworkTradeApi == null ? false : this.torvetorNetworkTradeApi.isCheckCByWebOpening();
    }

    
    public boolean isDisconnectIPV6DispatchVaule() {
        return this.torvetorNetworkBaseApi.isDisconnectIPV6DispatchVaule();
    }

    
    public boolean isGeerSMTrade() {
        return this.torvetorNetworkTradeApi == null ? false : this.torvetorNetworkTradeApi.isGeerSMTrade();
    }

    
    public boolean isLoginStatusSuccessed() {
        return this.torvetorNetworkTradeApi == null ? false : this.torvetorNetworkTradeApi.isLoginStatusSuccessed();
    }

    
    public boolean isSMTrade() {
        return this.torvetorNetworkTradeApi == null ? false : this.torvetorNetworkTradeApi.isSMTrade();
    }

    
    public boolean isSupportDispatchFixAgreement() {
        return this.torvetorNetworkTradeApi == null ? false : this.torvetorNetworkTradeApi.isSupportDispatchFixAgreement();
    }

    
    public boolean isSupportDispatchHttp() {
        return this.torvetorNetworkTradeApi == null ? false : this.torvetorNetworkTradeApi.isSupportDispatchHttp();
    }

    
    public boolean isSupportSercrityPolicy() {
        // Returns false when the security-policy provider is absent.
        return this.torvetorNetworkTradeSecurityPolicyApi == null ? false : this.torvetorNetworkTradeSecurityPolicyApi.isSupportSercrityPolicy();
    }

    
    public boolean isSupportXlOrGeerSmTradeFlag() {
        // Calls the trade provider with no null check, so it must be injected. isXlLoginIngStatus
        // below has the same requirement.
        return this.torvetorNetworkTradeApi.isSupportXlOrGeerSmTradeFlag();
    }

    
    public boolean isTest() {
        return this.torvetorNetworkBaseApi.isTest();
    }

    
    public boolean isXiaoleiSMTrade() {
        return this.torvetorNetworkTradeApi == null ? false : this.torvetorNetworkTradeApi.isXiaoleiSMTrade();
    }

    public boolean isXlLoginIngStatus() {
        return this.torvetorNetworkTradeApi.isXlLoginIngStatus();
    }

    
    public void judgeChallenge(String dispatchResult) {
        // The dispatch result goes unchecked when the security-policy provider is absent.
        if(this.torvetorNetworkTradeSecurityPolicyApi != null) {
            this.torvetorNetworkTradeSecurityPolicyApi.judgeChallenge(dispatchResult);
        }
    }

    
    public boolean needSendTradeHeart() {
        return this.torvetorNetworkTradeApi == null ? false : this.torvetorNetworkTradeApi.needSendTradeHeart();
    }

    
    public void netStatusChangeSendTradeLogin() {
        if(this.torvetorNetworkTradeApi != null) {
            this.torvetorNetworkTradeApi.netStatusChangeSendTradeLogin();
        }
    }

    
    public void onNetStateChange(boolean netChanged) {
        // Has no null guard, and neither do the two push-response wrappers below. They need the
        // base provider.
        this.torvetorNetworkBaseApi.onNetStateChange(netChanged);
    }

    
    public void preProcessPushResponse(NioResponse response) {
        this.torvetorNetworkBaseApi.preProcessPushResponse(response);
    }

    
    public void processPushResponse(NioResponse response) {
        this.torvetorNetworkBaseApi.processPushResponse(response);
    }

    
    public void reLoginAndResetDelegateDispatch() {
        if(this.torvetorNetworkTradeApi != null) {
            this.torvetorNetworkTradeApi.reLoginAndResetDelegateDispatch();
        }
    }

    
    public void requestDataEncodeError(String errMsg) {
        if(this.torvetorNetworkTradeApi != null) {
            this.torvetorNetworkTradeApi.requestDataEncodeError(errMsg);
        }
    }

    
    public void requestDispatch(boolean withAccount) {
        // Skipped when the trade provider is absent, whatever withAccount is.
        if(this.torvetorNetworkTradeApi != null) {
            this.torvetorNetworkTradeApi.requestDispatch(withAccount);
        }
    }

    
    public void resetCurrentLoginStatus() {
        if(this.torvetorNetworkTradeApi != null) {
            this.torvetorNetworkTradeApi.resetCurrentLoginStatus();
        }
    }

    
    public void setCurrentDispatch(String dispatch) {
        this.torvetorNetworkBaseApi.setCurrentDispatch(dispatch);
    }

    
    public void setCurrentDispatchDomainName(String dispatchDomainName) {
        this.torvetorNetworkBaseApi.setCurrentDispatchDomainName(dispatchDomainName);
    }

    
    public void setCurrentSzLv2Dispatch(String address) {
        // Does not record the address when the 8646 provider is absent.
        if(this.torvetorNetwork8646Api != null) {
            this.torvetorNetwork8646Api.setCurrentSzLv2Dispatch(address);
        }
    }

    
    public void showExitMobileDialog(String errMsg) {
        // The error message is not shown when the trade provider is absent.
        if(this.torvetorNetworkTradeApi != null) {
            this.torvetorNetworkTradeApi.showExitMobileDialog(errMsg);
        }
    }
}
