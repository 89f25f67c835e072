/*
 * Verifies a trade account's credentials and then opens the certificate apply screen with a
 * boolean flag. verify takes a TradeLoginDataVo from the view and checks its inputs with
 * isInputRight. It then asks GeerManager when TradeFlagHelper.isHuaan8657 holds, or XlAuthManager
 * on a background thread otherwise. The flag is true when the Geer response reports a missing or
 * expired certificate, or when the XlAuthManager checks find the account unregistered or its
 * certificate not right; it is false otherwise.
 */
package com.torvetor.trade.xiaolei.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.trade.geer.GeerInterfaceCallBack;
import com.torvetor.trade.geer.GeerManager;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.TradeLoginHelper;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.view.XlAuthTradeAccountVerifyView;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;
import com.torvetor.util.thread.AppExecutors;
import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

public class XlAuthTradeAccountVerifyPresenter extends BasePresenter<XlAuthTradeAccountVerifyView> {


    /**
     * Checks in order: account, then password, then the department name. The department check
     * applies only when the focus-trade request has returned and focus trade is off. The first
     * empty field shows its message and returns false.
     */
    private boolean isInputRight(TradeLoginDataVo tradeLoginDataVo) {
        if (view.getInputAccount().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip5));
            return false;
        } else if (view.getInputPsw().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip4));
            return false;
        } else if (TradeLoginHelper.INSTANCE.isFocusTradeRequestBack() && !TradeLoginHelper.INSTANCE.isFocusTrade() && tradeLoginDataVo.getDepartCNName().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip6));
            return false;
        }
        return true;
    }

    public void verify() {
        TradeLoginDataVo tradeLoginDataVo = view.getTradeLoginDataVo();

        if (!isInputRight(tradeLoginDataVo)) {
            return;
        }
        // Loading is shown only after validation passes; every completion path hides it unless the
        // view is detached.
        showLoading();
        if (TradeFlagHelper.isHuaan8657()) {
            GeerManager.Companion.get().geerVerifyAccount(tradeLoginDataVo,new GeerInterfaceCallBack() {
                @Override
                public void geerDealFail(@NonNull DelegateLoginManager.LoginErrorType errorType, @Nullable String errorStr) {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    view.showVerifyFail(errorStr);
                }

                @Override
                public void geerDealSuccess(@Nullable CertMgrResponse response) {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    // Only NOT_EXIST and EXPIRED statuses pass true; any other status passes
                    // false.
                    if (response.getCertStatus() == CertStatus.CERT_ST_NOT_EXIST || response.getCertStatus() == CertStatus.CERT_ST_EXPIRED) {
                        view.gotoXlAuthCertApplyScreen(true, tradeLoginDataVo);
                    }else {
                        view.gotoXlAuthCertApplyScreen(false, tradeLoginDataVo);
                    }
                }
            });
        } else {
            AppExecutors.getInstance().background().execute(() -> {
                XlAuthAPIGeneralResponse certRsp = XlAuthManager.getInstance().verifyAccountPsw(tradeLoginDataVo);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    // Error code 0 means the credentials were accepted. Its data is stored on the
                    // login data as the account name and is also passed to checkAccountNameEnv.
                    if (certRsp.getError_code() == 0) {
                        XlAuthAPIGeneralResponse certRsp22107 = XlAuthManager.getInstance().checkAccountNameEnv(certRsp.getData());

                        tradeLoginDataVo.setAccountNameFromXlauth(certRsp.getData());

                        // With flag 8638 and a certificate already judged right, a dialog is shown
                        // and no navigation happens.
                        if (DzhConstCustom.getFlag() == 8638 && XlAuthManager.getInstance().isXlAuthCertRight(certRsp22107)) {
                            view.displayDialog(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_apply_unsupport_repeat));
                        } else {
                            // Either case passes true: code 2003 with no registration, or support
                            // for a different PIN per device while the certificate is not right.
                            // Every other result passes false.
                            if (certRsp22107.getError_code() == 2003 && !XlAuthManager.getInstance().isXlAuthRegistered(certRsp22107)) {
                                view.gotoXlAuthCertApplyScreen(true, tradeLoginDataVo);
                            } else if (XlAuthManager.getInstance().isAuthServiceSupportDifferentDeviceDifferentPin() && !XlAuthManager.getInstance().isXlAuthCertRight(certRsp22107)) {
                                view.gotoXlAuthCertApplyScreen(true, tradeLoginDataVo);
                            } else {
                                view.gotoXlAuthCertApplyScreen(false, tradeLoginDataVo);
                            }
                        }

                    } else {
                        // Failed verification shows the server's error message through the view.
                        view.showVerifyFail(certRsp.getError_message());
                    }
                });
            });
        }


    }
}
