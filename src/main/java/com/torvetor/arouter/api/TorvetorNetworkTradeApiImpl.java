/*
 * Answers the network module's trade questions by forwarding them to DzhConstCustom, TradeHelper,
 * DelegateLoginManager, DelegateController and XlSmHelper. These questions cover the trade mode,
 * login state, timeout, dispatch address and heartbeat. Login-state checks compare the current
 * status code from DelegateLoginManager against fixed values. Failure callbacks queue coded
 * entries with ErrorInfoUploadUtils. The only instance state is the Context set by init, and
 * getTradeTimeOutTime reads resources through it, so that method throws a NullPointerException if
 * called before init.
 */
package com.torvetor.arouter.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.screen.stock.ScrectScreen2;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.network.api.TorvetorNetworkTradeApi;
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.util.thread.AppExecutors;

@Route(path = "/app/TorvetorNetworkTradeApi")
public class TorvetorNetworkTradeApiImpl implements TorvetorNetworkTradeApi {
    /**
     * Public and set by init, so getTradeTimeOutTime needs init to have run first.
     */
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean isGeerSMTrade() {
        return DzhConstCustom.isGeerSMTrade();
    }

    @Override
    public boolean isSMTrade() {
        return DzhConstCustom.isSMTrade();
    }

    @Override
    public void resetCurrentLoginStatus() {
        DelegateLoginManager.getInstance().resetCurrentLoginStatus();
    }

    @Override
    public boolean isXlLoginIngStatus() {
        // Returns true only when the status code equals 2, so any other code gives false,
        // including the 6 checked below.
        return DelegateLoginManager.getInstance().getCurrentLoginStatus() == 2;
    }

    /**
     * Returns true only for status code 6, so it and isXlLoginIngStatus can never both be true for
     * one status read.
     */
    @Override
    public boolean isLoginStatusSuccessed() {
        return DelegateLoginManager.getInstance().getCurrentLoginStatus() == 6;
    }

    @Override
    public boolean isSupportDispatchFixAgreement() {
        return DzhConstCustom.isSupportDispatchFixAgreement();
    }

    /**
     * The integer resource is multiplied by 1000 as an int and then widened to long. For example,
     * a resource value of 30 returns 30000.
     */
    @Override
    public long getTradeTimeOutTime() {
        return context.getResources().getInteger(R.integer.SocketDelegate_TimeoutTime) * 1000;
    }

    @Override
    public NioRequest getProtocol1000RequestForTrade(boolean isXlSM) {
        return DelegateController.getInstance().getProtocol1000Request(isXlSM);
    }


    /**
     * Queues code "10" with the SDK message appended, but only when error upload is supported.
     */
    @Override
    public void dsslConnectFailed(String sdkErrorMessage) {
        if (TradeHelper.isSupportErrorInfoUpload()){
            ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("10", "网关连接失败:"+sdkErrorMessage, null);
        }
    }

    @Override
    public String getQsflag() {
        return DzhConstCustom.getQsflag();
    }

    @Override
    public boolean hasLogined() {
        return TradeHelper.hasLogined();
    }

    @Override
    public DispatchAddr getRandomAddrByNetType() {
        return DelegateController.getInstance().getRandomAddrByNetType();
    }

    @Override
    public boolean isSupportXlOrGeerSmTradeFlag() {
        return XlSmHelper.getInstance().isSupportXlOrGeerSmTradeFlag();
    }

    /**
     * The mode switch is posted to the main thread, so this method returns before it runs. Both
     * callback bodies are empty, so the result is not passed back.
     */
    @Override
    public void requestDispatch(boolean xlSm) {
        AppExecutors.getInstance().mainThread().execute(() -> XlSmHelper.getInstance().doxlOrGeerSmEnvChange(xlSm, new XlOrGeerSmEnvChangeCallBack() {
            @Override
            public void XlOrGeerSmEnvChangeFailed() {
            }

            @Override
            public void XlOrGeerSmEnvChangeSuccessed() {
            }
        }));
    }

    @Override
    public boolean isSupportDispatchHttp() {
        return DzhConstCustom.isSupportDispatchHttp();
    }

    @Override
    public void reLoginAndResetDelegateDispatch() {
        DelegateLoginManager.getInstance().reLoginAndResetDelegateDispatch();
    }

    @Override
    public boolean isXiaoleiSMTrade() {
        return DzhConstCustom.isXiaoleiSMTrade();
    }

    @Override
    public void netStatusChangeSendTradeLogin() {
        DelegateLoginManager.getInstance().netStatusChangeSendTradeLogin();
    }

    @Override
    public void showExitMobileDialog(String message) {
        TradeHelper.showExitMobileDialog(message);
    }

    @Override
    public boolean isCheckCByWebOpening() {
        return ScrectScreen2.isCheckCByWebOpening();
    }

    /**
     * In SM trade mode only the canHeart flag decides, while in other modes the account must also
     * be logged in. For example, with canHeart true and no login, SM mode gives true and other
     * modes give false.
     */
    @Override
    public boolean needSendTradeHeart() {
        if (DzhConstCustom.isSMTrade()) {
            return TradeHelper.canHeart;
        } else {
            return TradeHelper.hasLogined() && TradeHelper.canHeart;
        }
    }

    /**
     * This queues code "17" without the isSupportErrorInfoUpload check that the other failure
     * callbacks make.
     */
    @Override
    public void requestDataEncodeError(String gbkEncodeErrorStr) {
        ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("17", "网络请求GBK编码失败:"+gbkEncodeErrorStr, null);
    }
}
