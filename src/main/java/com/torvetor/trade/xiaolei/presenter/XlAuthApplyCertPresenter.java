/*
 * Drives the certificate-application screen. dealBundle loads the account and flags, then
 * applyCert checks the PIN the user chose and sends the request either to the Geer certificate
 * manager or to the Xiaolei registration manager. Both paths call back into this presenter:
 * success, fail, geerDealSuccess or geerDealFail then hide the loading state and pick which dialog
 * the view shows. The account object is shared and changed along the way: applyCert sets its PIN
 * and the success callbacks set its display name before a snapshot XlAuthAccount is handed to the
 * success dialog. The default-PIN helpers read and write a per-account setting keyed by trade
 * mode, account and account type.
 */
package com.torvetor.trade.xiaolei.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.geer.GeerInterfaceCallBack;
import com.torvetor.trade.geer.GeerManager;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlAuthRegisterLoginManager;
import com.torvetor.trade.xiaolei.XlSmConst;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.view.XlAuthApplyCertView;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;
import com.torvetor.util.thread.AppExecutors;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

/**
 * 小雷证书申请界面中控类
 */
public class XlAuthApplyCertPresenter extends BasePresenter<XlAuthApplyCertView>
        implements XlAuthRegisterLoginManager.XiaoleiAuthCallBack, GeerInterfaceCallBack {

    /**
     * Set only by dealBundle, which must run before applyCert or any callback dereferences it.
     */
    private TradeLoginDataVo xlAuthAccount;
    /**
     * Created on the first non-Geer apply and reused, with this presenter as its callback.
     */
    private XlAuthRegisterLoginManager mXlAuthRegisterLoginManager;
    private boolean isFromLogin = false; //是否login界面跳过来的
    private boolean isNerverApply = true; //是否nerver_apply

    /************************************生命周期************************************/
    public void dealBundle(Bundle bundle) {
        // A missing boolean keeps the defaults: never-applied is true and from-login is false.
        xlAuthAccount = (TradeLoginDataVo)bundle.get("KEY_XLAUTHACCOUNT");
        isNerverApply = bundle.getBoolean("KEY_XLAUTH_NERVER_APPLY_CERT_FLAG",true);
        isFromLogin = bundle.getBoolean("KEY_XLAUTH_FROM_LOGIN",false);
    }

    /************************************回调结果处理************************************/
    @Override
    public void success( String userName,  String smSm2Cs) {
        // Callbacks may arrive after the view detaches, so each one returns early without touching
        // the UI.
        if(view == null) {
            return;
        }
        hideLoading();
        xlAuthAccount.setAccountNameFromXlauth(userName);
        String pinEcho = String.format(DzhApplication.getAppInstance().getResources().
                getString(R.string.xlauth_pin_echo), xlAuthAccount.getPin());
        // Snapshot built after the display name is updated, so the dialog receives the name just
        // returned.
        XlAuthAccount xlAuthAccount1 = new XlAuthAccount(DzhConstCustom.getFlag(),xlAuthAccount.getTradeMode(),
                xlAuthAccount.getDepart(),xlAuthAccount.getDepartCNName(),xlAuthAccount.getAccount(),
                xlAuthAccount.getAccountType(),xlAuthAccount.getAccountNameFromXlauth());

        // With a default PIN the user gets a fixed success text instead of a message that echoes
        // the PIN.
        String succedMessage = view.isChooseDefaultPin()?
                DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_apply_default_pin_successed)
                :pinEcho;
        view.showCertApplySuccessDialog(succedMessage,xlAuthAccount1);
    }

    @Override
    public void fail(XlSmConst.XlAuthFailState failState,  String message) {
        if(view == null) {
            return;
        }
        hideLoading();

        if(XlSmConst.XlAuthFailState.PIN_ERROR == failState) {
            // Only for flag 8638 outside test mode does a PIN error show the message as it is; all
            // other cases append the shared apply-failed text and use the wrong-PIN dialog.
            if (DzhConstCustom.getFlag() == 8638 && !DzhConstCustom.getTest()) {
                view.showCertApplyFailedDialog(message);
            } else {
                view.showCertApplyFailedByInputErrorPinDialog(message + DzhApplication.getAppInstance().getResources().
                        getString(R.string.xlauth_cert_apply_fail));
            }
        } else if(XlSmConst.XlAuthFailState.CERT_COUNT_OVER_LIMIT == failState) {
            // An empty over-limit message triggers a password check in the background to fetch the
            // detail text.
            if(TextUtils.isEmpty(message)) {
                AppExecutors.getInstance().background().execute(() -> {
                    XlAuthAPIGeneralResponse generalResponse =
                            XlAuthManager.getInstance().verifyAccountPsw(xlAuthAccount);
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        // Checked again on the main thread because the view can detach while the
                        // background call runs.
                        if(view == null) {
                            return;
                        }
                        // A null response gives the generic failure, error code 0 shows the
                        // returned data as the over-limit text, and any other code shows the
                        // server's error message.
                        if(generalResponse == null) {
                            view.showCertApplyFailedDialog(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_cert_apply_fail));
                        } else if(generalResponse.getError_code() == 0) {
                            view.showCertCountOverLimitDialog(generalResponse.getData());
                        } else {
                            view.showCertApplyFailedDialog(generalResponse.getError_message());
                        }
                    });
                });

            } else  {
                view.showCertCountOverLimitDialog(message);
            }
        } else {
            // Every other failure state shows the message in the plain failure dialog.
            view.showCertApplyFailedDialog(message);
        }
    }

    /******************************* geer申请证书回调 *******************************/
    @Override
    public void geerDealSuccess(@NonNull CertMgrResponse certMgrResponse) {
        if(view == null) {
            return;
        }
        hideLoading();
        // The Geer path has no name from the server, so the account number doubles as the display
        // name.
        xlAuthAccount.setAccountNameFromXlauth(xlAuthAccount.getAccount());
        String pinEcho = String.format(DzhApplication.getAppInstance().getResources().
                getString(R.string.xlauth_pin_echo), xlAuthAccount.getPin());
        XlAuthAccount xlAuthAccount1 = new XlAuthAccount(DzhConstCustom.getFlag(),xlAuthAccount.getTradeMode(),
                xlAuthAccount.getDepart(),xlAuthAccount.getDepartCNName(),xlAuthAccount.getAccount(),
                xlAuthAccount.getAccountType(),xlAuthAccount.getAccountNameFromXlauth());
        // Unlike success, this always echoes the PIN, whether or not the default PIN was chosen.
        view.showCertApplySuccessDialog(pinEcho,xlAuthAccount1);
    }

    @Override
    public void geerDealFail(@NonNull DelegateLoginManager.LoginErrorType errorType, @Nullable String errorMessage) {
        if(view == null) {
            return;
        }
        hideLoading();
        // Locked certificate and wrong PIN have their own dialogs; every other error type falls
        // back to the plain failure dialog.
        if (errorType == DelegateLoginManager.LoginErrorType.GEER_CERT_LOCKED) {
            view.showCertLockedDialog(errorMessage);
        } else if (errorType == DelegateLoginManager.LoginErrorType.GEER_PIN_ERROR) {
            view.showCertApplyFailedByInputErrorPinDialog(errorMessage);
        } else {
            view.showCertApplyFailedDialog(errorMessage);
        }
    }

    /***************************** 动作处理 *****************************/
    /**
     * 申请证书
     */
    public void applyCert() {
        // Reads from the view without a null check, so this expects the screen to be attached.
        if(view.isChooseDefaultPin()) {
            if(DzhConstCustom.isXiaoleiSMTrade()){
                // The default PIN is derived from the server-side account name in Xiaolei SM mode
                // and from the account number otherwise.
                xlAuthAccount.setPin(XlSmHelper.getDefaultRandomPin(xlAuthAccount.getAccountNameFromXlauth()));
            }else {
                xlAuthAccount.setPin(XlSmHelper.getDefaultRandomPin(xlAuthAccount.getAccount()));
            }

        } else {
            // A first application needs the PIN entered twice, and both entries must be non-empty
            // and equal; a repeat application takes a single PIN entry.
            if(isNerverApply) {
                if(view.getSetPinPartPin().length() == 0) {
                    view.showMsg(DzhApplication.getAppInstance().getResources().
                            getString(R.string.xlauth_entrust_confirm_error_tip1));
                    return;
                }
                if(view.getSetPinPartPinAgain().length() == 0) {
                    view.showMsg(DzhApplication.getAppInstance().getResources().
                            getString(R.string.xlauth_entrust_confirm_error_tip2));
                    return;
                }
                // Each failed check shows a tip and returns before loading starts, so no request
                // is sent.
                if(!view.getSetPinPartPin().equals(view.getSetPinPartPinAgain())) {
                    view.showMsg(DzhApplication.getAppInstance().getResources().
                            getString(R.string.xlauth_entrust_confirm_error_tip3));
                    return;
                }
                xlAuthAccount.setPin(view.getSetPinPartPin());
            } else {
                if(view.getInputPartPin().length() == 0) {
                    view.showMsg(DzhApplication.getAppInstance().getResources().
                            getString(R.string.xlauth_entrust_confirm_error_tip1));
                    return;
                }
                xlAuthAccount.setPin(view.getInputPartPin());
            }
        }

        // Loading stays up until one of the four callbacks hides it.
        showLoading();
        // Geer mode takes priority; only when it is off does the request go through the Xiaolei
        // registration manager.
        if (DzhConstCustom.isGeerSMTrade()){//gear申请证书
            GeerManager.Companion.get().geerCertMgrCertApply(xlAuthAccount, this);
        }else {
            if(mXlAuthRegisterLoginManager == null) {
                mXlAuthRegisterLoginManager = new XlAuthRegisterLoginManager();
                mXlAuthRegisterLoginManager.setXlAuthCallBack(this);
            }
            mXlAuthRegisterLoginManager.xlAuthRegister(xlAuthAccount);
        }

    }


    public TradeLoginDataVo getXlAuthAccount() {
        return xlAuthAccount;
    }

    public boolean isNerverApply(){
        return isNerverApply;
    }

    public boolean isFromLogin() {
        return isFromLogin;
    }

    /***********************************默认PIN相关处理***********************************/

    /**
     * 查看该账号是否保存了默认PIN
     */
    public boolean isSavedDefaultPin (){
        // False when the helper does not support default PINs, without checking the saved setting.
        return XlSmHelper.getInstance().isSupportDefaultPin() &&
                XlAuthManager.getInstance().isAccountDefaultPin(xlAuthAccount.getTradeMode(),
                xlAuthAccount.getAccount(),
                xlAuthAccount.getAccountType());
    }

    /**
     * 保存该账号的默认PIN
     * @param value
     */
    public void saveThisAccountDefaultPinSet(boolean value) {
        // Stored per trade mode, account and account type, matching the lookup in
        // isSavedDefaultPin.
        XlAuthManager.getInstance().saveAccountDefaultPin(xlAuthAccount.getTradeMode(),
                xlAuthAccount.getAccount(),
                xlAuthAccount.getAccountType(),
                value);
    }

}
