/*
 * Gives the network module access to app-side dispatch settings, login timing, push handling and
 * app state through an ARouter service. Most methods forward to the singletons SettingManager,
 * PushManager, PrivateAgreementHelper and DzhApplication, or to static DzhConstCustom and
 * TradeHelper calls. The dispatch and domain setters write static fields on ScrectScreen rather
 * than instance state. The only instance state is the Context stored by init, so getContext
 * returns null until init has run.
 */
package com.torvetor.arouter.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.screen.stock.ScrectScreen;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.PrivateAgreementHelper;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.network.api.TorvetorNetworkBaseApi;
import com.torvetor.trade.login.util.TradeLoginConsumingHelper;

import java.util.List;

@Route(path = "/app/TorvetorNetworkBaseApi")
public class TorvetorNetworkBaseApiImpl implements TorvetorNetworkBaseApi {
    /**
     * Assigned only in init and returned unchanged by getContext.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void initAppAfterDispatchFinish() {
        SettingManager.getInstance().initAppAfterDispatchFinish();
    }

    @Override
    public List<DispatchAddr> getDispatchAddress() {
        return SettingManager.getInstance().getDispatchAddress();
    }

    @Override
    public NioRequest getProtocol1000Request(DispatchAddr dispatchAddr) {
        return SettingManager.getInstance().getProtocol1000Request(dispatchAddr);
    }

    @Override
    public void dispatchConnectFail(String ipPort) {
    }

    @Override
    public int getQsId() {
        return DzhConstCustom.getFlag();
    }

    @Override
    public boolean isTest() {
        return DzhConstCustom.getTest();
    }

    /**
     * Overwrites a static field, so each call replaces the address left by the previous one.
     */
    @Override
    public void setCurrentDispatch(String ip) {
        ScrectScreen.curren_diaodu_address = ip;
    }

    @Override
    public void setCurrentDispatchDomainName(String dispatchdomainName) {
        ScrectScreen.curren_diaodu_domain_name = dispatchdomainName;
    }

    /**
     * Hands the measured connect time to the shared TradeLoginConsumingHelper instance.
     */
    @Override
    public void connectDsslSuccessedConsuming(long consuming) {
        TradeLoginConsumingHelper.INSTANCE.setConsumingDsslConnect(consuming);
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public Activity getCurrentActivity() {
        return PushManager.getInstance().getCurrentActivity();
    }

    @Override
    public boolean isAppBackground() {
        return DzhApplication.getAppInstance().getAPPBackground();
    }

    @Override
    public boolean isAgreePrivateAgreement() {
        return PrivateAgreementHelper.getInstance().isAgree();
    }

    /**
     * The pre-process and process steps both go to the PushManager singleton with the same
     * response object, and the caller chooses when each runs.
     */
    @Override
    public void preProcessPushResponse(NioResponse nioResponse) {
        PushManager.getInstance().preProcessPushResponse(nioResponse);
    }

    @Override
    public void processPushResponse(NioResponse nioResponse) {
        PushManager.getInstance().processPushResponse(nioResponse);
    }

    @Override
    public void onNetStateChange(boolean state) {
    }

    @Override
    public String getIMSI() {
        return TradeHelper.getSystemIMSI();
    }

    @Override
    public boolean isDisconnectIPV6DispatchVaule() {
        return TradeHelper.isDisconnectIPV6DispatchVaule();
    }

    /**
     * An entry is queued only when TradeHelper reports that error upload is supported. Code "12"
     * is used, and the failed ip:port is appended to the message text.
     */
    @Override
    public void domainNameResolverFail(String ipPort) {
        if (TradeHelper.isSupportErrorInfoUpload()){
            ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("12", "域名解析失败: "+ipPort, null);
        }
    }

    /**
     * Replaces the static resolved address on each success, with no check of the value.
     */
    @Override
    public void domainNameResolverSuccess(String domain2Ip_address) {
        ScrectScreen.domain2Ip_address = domain2Ip_address;
    }
}
