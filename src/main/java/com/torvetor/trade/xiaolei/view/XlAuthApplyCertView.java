/*
 * Methods a certificate application screen provides: reads of the default-PIN choice and the typed
 * PIN fields, and dialogs for success, failure, a wrong PIN, a locked certificate and too many
 * certificates.
 */
package com.torvetor.trade.xiaolei.view;

import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.android.dazhihui.mvp.view.IView;

/**
 * 小蕾证书申请界面
 */
public interface XlAuthApplyCertView extends IView {

    boolean isChooseDefaultPin();

    String getInputPartPin();

    String getSetPinPartPin();

    String getSetPinPartPinAgain();

    void showCertApplyFailedDialog(String msg);

    void showCertApplyFailedByInputErrorPinDialog(String msg);

    void showCertApplySuccessDialog(String accountName, XlAuthAccount xlAuthAccount);

    void showCertLockedDialog(String msg);

    void showCertCountOverLimitDialog(String accountName);
}
