/*
 * Drives the screen that extends an account's certificate. dealBundle stores the account.
 * isConfirm checks the trade password and PIN, builds a TradeLoginDataVo and passes it straight to
 * delayCert, with no confirm dialog in between. delayCert then extends either through GeerManager
 * or through XlAuthManager on a background thread, and reports through a success dialog or a
 * message dialog.
 */
package com.torvetor.trade.xiaolei.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.geer.GeerInterfaceCallBack;
import com.torvetor.trade.geer.GeerManager;
import com.torvetor.trade.login.bean.AccountType;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.TradeLoginHelper;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.view.XlAuthCertDelayView;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;
import com.torvetor.util.thread.AppExecutors;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.util.List;

public class XlAuthCertDelayPresenter extends BasePresenter<XlAuthCertDelayView> {
    /**
     * Set only by dealBundle. isConfirm and isDefaultPin dereference it, and the non-Geer delay
     * sends its account name.
     */
    private XlAuthAccount mXlAuthAccountFromLoginScreen;


    public void dealBundle(Bundle bundle) {
        // Left null if the Bundle has no such key.
        mXlAuthAccountFromLoginScreen = (XlAuthAccount) bundle.get("KEY_XLAUTHACCOUNT");
    }



    /**
     * Geer SM mode extends through GeerManager, the other modes through the Xiaolei SDK. Each
     * result hides the loading and is ignored once the view has detached.
     */
    public void delayCert(TradeLoginDataVo tradeLoginDataVo) {
        // Shown before either branch starts, so every result callback has to hide it.
        showLoading();
        if (DzhConstCustom.isGeerSMTrade()) {
            GeerManager.Companion.get().geerCertMgrCertDelay(tradeLoginDataVo, new GeerInterfaceCallBack() {
                @Override
                public void geerDealFail(@NonNull DelegateLoginManager.LoginErrorType loginErrorType, @Nullable String text) {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    // The Geer failure text is shown as given, and its annotation allows it to be
                    // null.
                    view.displayDialog(text);
                }

                @Override
                public void geerDealSuccess(@Nullable CertMgrResponse response) {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    // Success is reported with an empty message.
                    view.showCertDelaySuccessDialog("");
                }
            });
        } else {
            // The other modes extend through the Xiaolei SDK for the screen's account, off the
            // main thread, as the certificate manager does.
            AppExecutors.getInstance().background().execute(() -> {
                // The view is read on the background thread. If it has already detached, the task
                // stops before calling the SDK.
                XlAuthCertDelayView currentView = view;
                if (currentView == null) {
                    return;
                }
                XlAuthAPIGeneralResponse response = XlAuthManager.getInstance().delayCert(currentView.getActivity(), mXlAuthAccountFromLoginScreen.getAccountName());
                AppExecutors.getInstance().mainThread().execute(() -> {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    // A null response shows the generic delay failure text. A nonzero error_code
                    // shows the server's message, and zero counts as success.
                    if (response == null) {
                        view.displayDialog(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_cert_delay_fail_tip));
                        return;
                    }
                    if (response.getError_code() != 0) {
                        view.displayDialog(response.getError_message());
                        return;
                    }
                    view.showCertDelaySuccessDialog("");
                });
            });
        }
    }


    /**
     * A password is always required here, unlike on the cancel screen. For example, a default-PIN
     * account with an empty PIN field but a typed password passes both checks and starts the
     * delay.
     */
    public void isConfirm() {
        if (view.getInputPsw().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip4));
            return;
        }
        // The view decides whether the default PIN applies, and only then may the PIN field be
        // empty.
        if (!view.isDefaultPin() && view.getInputPin().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip1));
            return;
        }

        TradeLoginDataVo tradeLoginDataVo = new TradeLoginDataVo();
        tradeLoginDataVo.setMobilePhone(DelegateDataBase.MOBILE_ACCOUNT[0]);
        tradeLoginDataVo.setMobilePassword(DelegateDataBase.MOBILE_ACCOUNT[1]);
        tradeLoginDataVo.setAccount(mXlAuthAccountFromLoginScreen.getAccount());
        tradeLoginDataVo.setAccountPassword(view.getInputPsw());
        tradeLoginDataVo.setDepart(mXlAuthAccountFromLoginScreen.getDepartId());
        tradeLoginDataVo.setDepartCNName(mXlAuthAccountFromLoginScreen.getDepartName());
        tradeLoginDataVo.setAccountType(mXlAuthAccountFromLoginScreen.getAccountType());
        tradeLoginDataVo.setAccountTypeCNName(getAccountNameByAccountId(mXlAuthAccountFromLoginScreen.getMode(), mXlAuthAccountFromLoginScreen.getAccountType()));
        tradeLoginDataVo.setTradeMode(mXlAuthAccountFromLoginScreen.getMode());
        tradeLoginDataVo.setEntrustName(DzhConstCustom.getQsname());
        // The default PIN is derived from the account name in Xiaolei SM mode, or from the account
        // number otherwise.
        if (view.isDefaultPin()) {
            if (DzhConstCustom.isXiaoleiSMTrade()) {
                tradeLoginDataVo.setPin(XlSmHelper.getDefaultRandomPin(mXlAuthAccountFromLoginScreen.getAccountName()));
            } else {
                tradeLoginDataVo.setPin(XlSmHelper.getDefaultRandomPin(mXlAuthAccountFromLoginScreen.getAccount()));
            }
        } else {
            tradeLoginDataVo.setPin(view.getInputPin());
        }
        delayCert(tradeLoginDataVo);
    }

    /**
     * Scans the mode's account types for an id equal to allId and returns its getTypeHz, or empty
     * when none matches.
     */
    public String getAccountNameByAccountId(int mode, String allId) {
        List<AccountType> accountTypeList = TradeLoginHelper.INSTANCE.getAccountTypeByTradeMode(mode);
        for (AccountType item : accountTypeList) {
            if (item.getTypeId().equals(allId)) {
                return item.getTypeHz();
            }
        }
        return "";
    }

    /**
     * True only when the SDK supports default PINs and the account is flagged as using one.
     * isConfirm consults the view's isDefaultPin rather than this method.
     */
    public boolean isDefaultPin() {
        return XlSmHelper.getInstance().isSupportDefaultPin() && XlAuthManager.getInstance().isAccountDefaultPin(mXlAuthAccountFromLoginScreen.getMode(), mXlAuthAccountFromLoginScreen.getAccount(), mXlAuthAccountFromLoginScreen.getAccountType());
    }

    public XlAuthAccount getXlAuthAccountFromLoginScreen() {
        return mXlAuthAccountFromLoginScreen;
    }
}
