/*
 * Methods of the certificate extension screen: reading PIN, password and the default-PIN choice,
 * and showing success.
 */
package com.torvetor.trade.xiaolei.view;

import com.android.dazhihui.mvp.view.IView;

/**
 * 小蕾证书延期界面
 */
public interface XlAuthCertDelayView extends IView {

    String getInputPin();

    String getInputPsw();

    boolean isDefaultPin();

    void showCertDelaySuccessDialog(String message);
}
