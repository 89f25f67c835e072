/*
 * Drives the screen that removes an account's certificate from a bound device. dealBundle must run
 * first, because later calls read the account and device it stores. isConfirm checks the entered
 * PIN or trade password, builds a TradeLoginDataVo and opens the view's confirm dialog, and
 * deleteCert takes such an object. In Geer SM mode the removal goes straight through GeerManager.
 * Otherwise, an over-limit device count deletes directly with the trade password, and the normal
 * case first logs in through XlAuthRegisterLoginManager, whose success callback runs
 * deleteCertDevice.
 */
package com.torvetor.trade.xiaolei.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.geer.GeerInterfaceCallBack;
import com.torvetor.trade.geer.GeerManager;
import com.torvetor.trade.login.bean.AccountType;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.TradeLoginHelper;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlAuthRegisterLoginManager;
import com.torvetor.trade.xiaolei.XlSmConst;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.bean.XlCertDeviceInfo;
import com.torvetor.trade.xiaolei.view.XlAuthCertCancelView;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;
import com.torvetor.util.thread.AppExecutors;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.util.List;

/**
 * Implements the login callback so this presenter can listen to its own
 * XlAuthRegisterLoginManager.
 */
public class XlAuthCertCancelPresenter extends BasePresenter<XlAuthCertCancelView> implements XlAuthRegisterLoginManager.XiaoleiAuthCallBack {
    /**
     * Created by deleteCert on first use and then reused. Its extra data carries the
     * TradeLoginDataVo through the login so that success can pass it on.
     */
    private XlAuthRegisterLoginManager xAuthRegisterLoginManager;
    /**
     * The account chosen on the login screen. isConfirm, isDefaultPin and isCurrentLoginAccount
     * all dereference it.
     */
    private XlAuthAccount xlAuthAccountFromLoginScreen;

    /**
     * The device whose certificate is removed. Its device id is sent, and its model fills the
     * result messages.
     */
    private XlCertDeviceInfo xlCertDeviceInfo;

    /**
     * When true, a trade password is required instead of a PIN, and deleteCert skips the login
     * step.
     */
    private boolean isCertCountOverLimit;//认证设备数量是否超限
    /**
     * Only read back through isLocalCert; nothing in this presenter branches on it.
     */
    private boolean isLocalCert;//是否是认证设备

    /**
     * A missing object key leaves that field null, and a missing flag key defaults to false.
     */
    public void dealBundle(Bundle bundle) {
        xlAuthAccountFromLoginScreen = (XlAuthAccount) bundle.get("KEY_XLAUTHACCOUNT");
        xlCertDeviceInfo = (XlCertDeviceInfo) bundle.get("KEY_XLAUTH_CERT_INFO");
        isCertCountOverLimit = bundle.getBoolean("isCertCountOverLimit", false);
        isLocalCert = bundle.getBoolean("KEY_XLAUTH_ISLOCOAL_CERT", false);
    }

    /**
     * Every branch removes the same xlCertDeviceInfo device. Only the non-Geer, not-over-limit
     * case needs a login first, and that path continues in success.
     */
    public void deleteCert(TradeLoginDataVo tradeLoginDataVo) {
        if (DzhConstCustom.isGeerSMTrade()) {
            GeerManager.Companion.get().geerCertMgrCertRemove(xlCertDeviceInfo.getDeviceId(), tradeLoginDataVo, new GeerInterfaceCallBack() {
                @Override
                public void geerDealFail(@NonNull DelegateLoginManager.LoginErrorType loginErrorType, @Nullable String text) {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    view.cleaInput();
                    view.showDeleteCertDeviceResultDialog(false, text);
                }

                @Override
                public void geerDealSuccess(@Nullable CertMgrResponse response) {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    view.cleaInput();
                    // The success text is the resource format string filled with the device's
                    // model.
                    view.showDeleteCertDeviceResultDialog(true, String.format(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_cert_cancel_success_tip), getXlCertDeviceInfo().getDeviceBandModel()));
                }
            });
        } else {
            // Over the limit, no login is done. deleteCertDevice shows its own loading and sends
            // the typed trade password instead.
            if (isCertCountOverLimit) {
                deleteCertDevice(tradeLoginDataVo);
                return;
            }
            if (xAuthRegisterLoginManager == null) {
                xAuthRegisterLoginManager = new XlAuthRegisterLoginManager();
                xAuthRegisterLoginManager.setXlAuthCallBack(XlAuthCertCancelPresenter.this);
            }
            // Stored before login so that success can read the same object back from the manager.
            xAuthRegisterLoginManager.setExtraData(tradeLoginDataVo);
            xAuthRegisterLoginManager.xlAuthLogin(tradeLoginDataVo, xlAuthAccountFromLoginScreen);
        }
        // Not reached on the over-limit branch, which returns after deleteCertDevice has already
        // shown loading.
        showLoading();
    }
    /**
     * Does the actual removal once any login step is done. It does nothing if the view has already
     * detached.
     */
    private void deleteCertDevice(TradeLoginDataVo tradeLoginDataVo) {
        if (view == null) {
            return;
        }
        showLoading();
        if (DzhConstCustom.isGeerSMTrade()) {
            // This path sends the last logged-in holder's data rather than the argument.
            GeerManager.Companion.get().geerCertMgrCertRemove(xlCertDeviceInfo.getDeviceId(), DelegateLoginManager.getInstance().getLastLoginedHolder(), new GeerInterfaceCallBack() {
                @Override
                public void geerDealFail(@NonNull DelegateLoginManager.LoginErrorType loginErrorType, @Nullable String text) {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    view.showDeleteCertDeviceResultDialog(false, text);
                }

                @Override
                public void geerDealSuccess(@Nullable CertMgrResponse response) {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    view.showDeleteCertDeviceResultDialog(true, String.format(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_cert_cancel_success_tip), getXlCertDeviceInfo().getDeviceBandModel()));
                }
            });
        } else {
            if (isCertCountOverLimit) {
                // Over the limit, the password typed on screen goes into the data that
                // get22108RequestData builds the request from.
                tradeLoginDataVo.setAccountPassword(view.getInputPsw());
            }
            // Captured on the main thread, so the background task uses the view that was attached
            // when the task was queued.
            XlAuthCertCancelView cancelView = view;
            // The XlAuthManager call runs on the background executor, and the result is posted
            // back to the main thread for UI work.
            AppExecutors.getInstance().background().execute(() -> {
                XlAuthAPIGeneralResponse deviceResult = null;
                if (isCertCountOverLimit) {
                    deviceResult = XlAuthManager.getInstance().deleteCertDeviceByCertCountOverLimit(cancelView.getActivity(), XlAuthManager.getInstance().get22108RequestData(tradeLoginDataVo), xlCertDeviceInfo.getDeviceId());
                } else {//如果未超限
                    deviceResult = XlAuthManager.getInstance().deleteCertDevice(cancelView.getActivity(), xlAuthAccountFromLoginScreen.getAccountName(), xlCertDeviceInfo.getDeviceId());
                }
                // An effectively final copy, needed because the main-thread lambda captures it.
                XlAuthAPIGeneralResponse finalDeviceResult = deviceResult;
                AppExecutors.getInstance().mainThread().execute(() -> {
                    // The screen may have detached while the request was running.
                    if (view == null) {
                        return;
                    }
                    XlAuthCertCancelPresenter.this.view.hideLoading();
                    view.cleaInput();
                    // A null result shows the generic failure text with the device model. A
                    // nonzero error_code shows the server's message, and zero counts as success.
                    if (finalDeviceResult == null) {
                        view.showDeleteCertDeviceResultDialog(false, String.format(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_cert_cancel_fail_tip), getXlCertDeviceInfo().getDeviceBandModel()));
                    } else if (finalDeviceResult.getError_code() != 0) {
                        view.showDeleteCertDeviceResultDialog(false, finalDeviceResult.getError_message());
                    } else {
                        view.showDeleteCertDeviceResultDialog(true, String.format(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_cert_cancel_success_tip), getXlCertDeviceInfo().getDeviceBandModel()));
                    }
                });
            });
        }
    }

    @Override
    public void success(String accessToken, String uniqueIdentifyCode) {
        // The access token and code are not used. The data set in deleteCert is taken back from
        // the manager's extra data.
        deleteCertDevice((TradeLoginDataVo) xAuthRegisterLoginManager.getExtraData());
    }

    @Override
    public void fail(XlSmConst.XlAuthFailState state, String msg) {
        if (view == null) {
            return;
        }
        XlAuthCertCancelPresenter.this.view.hideLoading();
        view.cleaInput();
        // A PIN_ERROR failure gets its own dialog; every other state shows a plain message dialog.
        if (state == XlSmConst.XlAuthFailState.PIN_ERROR) {
            view.showPinErrorDialog(msg);
        } else {
            view.displayDialog(msg);
        }
    }

    /**
     * Only validates input and prepares the request data; nothing is sent from here. For example,
     * when over the limit with the password empty, the tip4 message is shown and no dialog opens.
     */
    public void isConfirm() {
        String pin = "";
        pin = view.getInputPin();
        // For a default-PIN account, the typed PIN is replaced by one derived from the account
        // name in Xiaolei SM mode, or from the account number otherwise.
        if (isDefaultPin()) {
            if (DzhConstCustom.isXiaoleiSMTrade()) {
                pin = XlSmHelper.getDefaultRandomPin(getXlAuthAccountFromLoginScreen().getAccountName());
            } else {
                pin = XlSmHelper.getDefaultRandomPin(getXlAuthAccountFromLoginScreen().getAccount());
            }
        }

        // Only the not-over-limit case needs a PIN. Over the limit, an empty PIN passes this check
        // and the password is checked next.
        if (!isCertCountOverLimit && TextUtils.isEmpty(pin)) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip1));
            return;
        }

        if (isCertCountOverLimit && view.getInputPsw().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip4));
            return;
        }

        // In Geer SM mode a password is also needed, unless this is the account already logged in,
        // whose stored password is reused below.
        if (!isCurrentLoginAccount() && DzhConstCustom.isGeerSMTrade() && view.getInputPsw().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip4));
            return;
        }

        TradeLoginDataVo tradeLoginDataVo = new TradeLoginDataVo();
        // The mobile credentials come from the first two entries of
        // DelegateDataBase.MOBILE_ACCOUNT.
        tradeLoginDataVo.setMobilePhone(DelegateDataBase.MOBILE_ACCOUNT[0]);
        tradeLoginDataVo.setMobilePassword(DelegateDataBase.MOBILE_ACCOUNT[1]);
        tradeLoginDataVo.setAccount(xlAuthAccountFromLoginScreen.getAccount());
        tradeLoginDataVo.setDepart(xlAuthAccountFromLoginScreen.getDepartId());
        tradeLoginDataVo.setDepartCNName(xlAuthAccountFromLoginScreen.getDepartName());
        tradeLoginDataVo.setAccountType(xlAuthAccountFromLoginScreen.getAccountType());
        tradeLoginDataVo.setAccountTypeCNName(getAccountNameByAccountId());
        tradeLoginDataVo.setTradeMode(xlAuthAccountFromLoginScreen.getMode());
        tradeLoginDataVo.setEntrustName(DzhConstCustom.getQsname());
        tradeLoginDataVo.setPin(pin);
        tradeLoginDataVo.setAccountNameFromXlauth(xlAuthAccountFromLoginScreen.getAccountName());
        // Only Geer SM mode sets a password here. In other modes, deleteCertDevice fills it in
        // when the count is over the limit.
        if (DzhConstCustom.isGeerSMTrade()) {
            if (isCurrentLoginAccount()) {
                tradeLoginDataVo.setAccountPassword(DelegateLoginManager.getInstance().getLastLoginedHolder().getAccountPassword());
            } else {
                tradeLoginDataVo.setAccountPassword(view.getInputPsw());
            }
        }
        view.showConfirmDialog(tradeLoginDataVo);
    }

    /**
     * Returns getTypeHz of the first type in the account's trade mode whose id equals the account
     * type. Returns empty when there is no account or no match.
     */
    public String getAccountNameByAccountId() {
        if (xlAuthAccountFromLoginScreen == null) {
            return "";
        }
        String allId = xlAuthAccountFromLoginScreen.getAccountType();
        List<AccountType> accountTypeList = TradeLoginHelper.INSTANCE.getAccountTypeByTradeMode(xlAuthAccountFromLoginScreen.getMode());
        for (AccountType item : accountTypeList) {
            if (item.getTypeId().equals(allId)) {
                return item.getTypeHz();
            }
        }
        return "";
    }

    /**
     * Asks XlAuthManager using the account's mode, number and type, so the account from dealBundle
     * must be set.
     */
    public boolean isDefaultPin() {
        XlAuthAccount xlAuthAccount = xlAuthAccountFromLoginScreen;
        return XlAuthManager.getInstance().isAccountDefaultPin(xlAuthAccount.getMode(), xlAuthAccount.getAccount(), xlAuthAccount.getAccountType());
    }
    /**
     * Returns false when no trade login exists. Otherwise it compares account numbers with the
     * last logged-in holder, and TextUtils.equals treats two nulls as equal.
     */
    public boolean isCurrentLoginAccount() {
        if (!TradeHelper.hasLogined()) {
            return false;
        }
        TradeLoginDataVo lastLoginedHolder = DelegateLoginManager.getInstance().getLastLoginedHolder();
        return TextUtils.equals(xlAuthAccountFromLoginScreen.getAccount(), lastLoginedHolder.getAccount());
    }


    public XlAuthAccount getXlAuthAccountFromLoginScreen() {
        return xlAuthAccountFromLoginScreen;
    }

    public XlCertDeviceInfo getXlCertDeviceInfo() {
        return xlCertDeviceInfo;
    }

    public boolean isCertCountOverLimit() {
        return isCertCountOverLimit;
    }

    public boolean isLocalCert() {
        return isLocalCert;
    }
}
