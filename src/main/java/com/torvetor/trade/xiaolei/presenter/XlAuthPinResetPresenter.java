/*
 * Drives a PIN reset screen for a stored authentication account. dealBundle keeps the account and
 * default-PIN flag handed over in a Bundle. isConfirm checks the view's inputs, builds a
 * TradeLoginDataVo and passes it to resetPin. resetPin sends it through GeerManager or, on a
 * background thread, through XlAuthManager. On success the matching local record gets the new PIN
 * through updateXlAuthDataShaPin, its remembered PIN is replaced or cleared, and a success dialog
 * is shown. dealBundle must run before isDefaultPin, saveThisAccountDefaultPinSet or isConfirm,
 * because they read the stored account's fields.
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
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.geer.GeerInterfaceCallBack;
import com.torvetor.trade.geer.GeerManager;
import com.torvetor.trade.login.bean.AccountType;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.TradeLoginHelper;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.database.XlAuthDateBase;
import com.torvetor.trade.xiaolei.view.XlAuthPinResetView;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;
import com.torvetor.util.thread.AppExecutors;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

public class XlAuthPinResetPresenter extends BasePresenter<XlAuthPinResetView> {

    /**
     * Account passed in from the login screen; stays null until dealBundle runs.
     */
    private XlAuthAccount mXlAuthAccountFromLoginScreen;
    /**
     * Read from the bundle; getBoolean yields false when the key is absent.
     */
    private boolean isAssignDefaultPin = false;


    public void dealBundle(Bundle bundle) {
        // A missing key gives null from bundle.get, so the cast leaves the field null.
        mXlAuthAccountFromLoginScreen = (XlAuthAccount) bundle.get("KEY_XLAUTHACCOUNT");
        isAssignDefaultPin = bundle.getBoolean("KEY_ASSIGN_DEFAULTPIN");
    }

    /**
     * Scans the account types for the trade mode and returns the display name of the first type
     * whose id equals accountId, or an empty string when none matches.
     */
    public String getAccountNameByAccountId(int tradeMode, String accountId) {
        for (AccountType type : TradeLoginHelper.INSTANCE.getAccountTypeByTradeMode(tradeMode)) {
            if (type.getTypeId().equals(accountId)) {
                return type.getTypeHz();
            }
        }
        return "";
    }

    public XlAuthAccount getXlAuthAccountFromLoginScreen() {
        return mXlAuthAccountFromLoginScreen;
    }

    public boolean isAssignDefaultPin() {
        return isAssignDefaultPin;
    }

    /**
     * Short-circuits: the per-account flag is looked up by mode, account and type only when
     * default-PIN support is on.
     */
    public boolean isDefaultPin() {
        return XlSmHelper.getInstance().isSupportDefaultPin() && XlAuthManager.getInstance().isAccountDefaultPin(mXlAuthAccountFromLoginScreen.getMode(),
                mXlAuthAccountFromLoginScreen.getAccount(),
                mXlAuthAccountFromLoginScreen.getAccountType());
    }

    public void resetPin(TradeLoginDataVo tradeLoginDataVo) {
        // Loading is shown before either branch; each completion path hides it unless the view has
        // already been detached.
        showLoading();
        // The Geer route reports through a callback; the other route makes a blocking call off the
        // main thread and posts the result back.
        if (DzhConstCustom.isGeerSMTrade()) {
            GeerManager.Companion.get().geerResetPin(tradeLoginDataVo, new GeerInterfaceCallBack() {
                @Override
                public void geerDealFail(@NonNull DelegateLoginManager.LoginErrorType errorType, @Nullable String errorStr) {
                    // A null view means the presenter was detached, so the result is dropped
                    // without touching UI or storage.
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    view.displayDialog(errorStr);
                }

                @Override
                public void geerDealSuccess(@Nullable CertMgrResponse response) {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    // The stored record is looked up by trade mode, account and type; when none
                    // exists, nothing is saved but the success dialog still appears.
                    XlAuthAccount account = XlAuthDateBase.getInstance().getXlAuthData(tradeLoginDataVo.getTradeMode(),
                            tradeLoginDataVo.getAccount(),
                            tradeLoginDataVo.getAccountType());
                    if (account != null) {
                        XlAuthDateBase.getInstance().updateXlAuthDataShaPin(account, tradeLoginDataVo.getPin());
                        // A remembered PIN is overwritten only when one is already stored, so
                        // remember-PIN on with stored "1234" and new "5678" stores "5678", while
                        // an empty stored PIN ends up as "". Without remember-PIN support, a
                        // non-empty PIN is also kept when default-PIN support is on and the view
                        // is not in default-PIN mode; every other case clears it.
                        if (XlSmHelper.getInstance().isSupportRememberPin() && !TextUtils.isEmpty(account.getPin())) {
                            account.setPin(tradeLoginDataVo.getPin());
                        } else {
                            if (XlSmHelper.getInstance().isSupportDefaultPin() && !view.isDefaultPin() && !TextUtils.isEmpty(account.getPin())) {
                                account.setPin(tradeLoginDataVo.getPin());
                            } else {
                                account.setPin("");
                            }
                        }
                        // Persists the PIN chosen above, including the cleared value.
                        XlAuthDateBase.getInstance().updateXlAuthDataRememberPin(account);
                    }
                    // The resource string is a format pattern that receives the new PIN.
                    String msg = DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_pin_echo);
                    view.showPinResetSuccessDialog(String.format(msg, tradeLoginDataVo.getPin()));
                }
            });
        } else {
            AppExecutors.getInstance().background().execute(() -> {
                XlAuthAPIGeneralResponse certRsp = XlAuthManager.getInstance().resetPin(view.getActivity(), tradeLoginDataVo.getPin(),
                        XlAuthManager.getInstance().get22108RequestData(tradeLoginDataVo));
                AppExecutors.getInstance().mainThread().execute(() -> {
                    if (view == null) {
                        return;
                    }
                    hideLoading();
                    // Only error code 0 counts as success; any other code shows the server's error
                    // message instead.
                    if (certRsp.getError_code() == 0) {
                        XlAuthAccount account = XlAuthDateBase.getInstance().getXlAuthData(tradeLoginDataVo.getTradeMode(),
                                tradeLoginDataVo.getAccount(),
                                tradeLoginDataVo.getAccountType());
                        if (account != null) {
                            XlAuthDateBase.getInstance().updateXlAuthDataShaPin(account, tradeLoginDataVo.getPin());
                            if (XlSmHelper.getInstance().isSupportRememberPin() && !TextUtils.isEmpty(account.getPin())) {
                                account.setPin(tradeLoginDataVo.getPin());
                            } else {
                                if (XlSmHelper.getInstance().isSupportDefaultPin() && !view.isDefaultPin() && !TextUtils.isEmpty(account.getPin())) {
                                    account.setPin(tradeLoginDataVo.getPin());
                                } else {
                                    account.setPin("");
                                }
                            }
                            XlAuthDateBase.getInstance().updateXlAuthDataRememberPin(account);
                        }
                        String msg;
                        String msgstr = DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_pin_echo);
                        msg = String.format(msgstr, tradeLoginDataVo.getPin());

                        // In default-PIN mode the echo message is replaced by a fixed text, so the
                        // generated PIN is not shown.
                        if (view.isDefaultPin()) {
                            msg = DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_reset_default_pin_successed);
                        }
                        view.showPinResetSuccessDialog(msg);
                    } else {
                        view.displayDialog(certRsp.getError_message());
                    }
                });
            });
        }
    }

    /**
     * Saves the default-PIN flag keyed by the login-screen account's mode, number and type.
     */
    public void saveThisAccountDefaultPinSet(boolean flag) {
        XlAuthManager.getInstance().saveAccountDefaultPin(mXlAuthAccountFromLoginScreen.getMode(),
                mXlAuthAccountFromLoginScreen.getAccount(),
                mXlAuthAccountFromLoginScreen.getAccountType(),
                flag);

    }


    /**
     * Checks run in order and stop at the first failure with its message: password, then PIN,
     * confirmation and match. The three PIN checks are skipped in default-PIN mode because the PIN
     * is generated.
     */
    public void isConfirm() {
        if (view.getInputPsw().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip4));
            return;
        }
        if (!view.isDefaultPin() && view.getInputPin().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip1));
            return;
        }
        if (!view.isDefaultPin() && view.getInputConfirmPin().length() == 0) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip2));
            return;
        }
        if (!view.isDefaultPin() && !view.getInputPin().equals(view.getInputConfirmPin())) {
            view.showMsg(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip3));
            return;
        }

        TradeLoginDataVo tradeLoginDataVo = new TradeLoginDataVo();

        // Index 0 of MOBILE_ACCOUNT supplies the phone and index 1 the password.
        tradeLoginDataVo.setMobilePhone(DelegateDataBase.MOBILE_ACCOUNT[0]);
        tradeLoginDataVo.setMobilePassword(DelegateDataBase.MOBILE_ACCOUNT[1]);

        tradeLoginDataVo.setAccount(mXlAuthAccountFromLoginScreen.getAccount());
        tradeLoginDataVo.setAccountPassword(view.getInputPsw());
        tradeLoginDataVo.setDepart(mXlAuthAccountFromLoginScreen.getDepartId());
        tradeLoginDataVo.setDepartCNName(mXlAuthAccountFromLoginScreen.getDepartName());
        tradeLoginDataVo.setAccountType(mXlAuthAccountFromLoginScreen.getAccountType());
        // The type's display name comes from the trade mode's account types, or is an empty string
        // when no type matches.
        tradeLoginDataVo.setAccountTypeCNName(getAccountNameByAccountId(mXlAuthAccountFromLoginScreen.getMode(), mXlAuthAccountFromLoginScreen.getAccountType()));
        tradeLoginDataVo.setTradeMode(mXlAuthAccountFromLoginScreen.getMode());
        tradeLoginDataVo.setEntrustName(DzhConstCustom.getQsname());

        // A default PIN is derived from the account name when isXiaoleiSMTrade is set, otherwise
        // from the account number.
        if (view.isDefaultPin()) {
            if (DzhConstCustom.isXiaoleiSMTrade()) {
                tradeLoginDataVo.setPin(XlSmHelper.getDefaultRandomPin(mXlAuthAccountFromLoginScreen.getAccountName()));
            } else {
                tradeLoginDataVo.setPin(XlSmHelper.getDefaultRandomPin(mXlAuthAccountFromLoginScreen.getAccount()));
            }
        } else {
            tradeLoginDataVo.setPin(view.getInputPin());
        }

        resetPin(tradeLoginDataVo);
    }

}
