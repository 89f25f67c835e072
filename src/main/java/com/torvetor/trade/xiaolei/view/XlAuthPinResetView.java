/*
 * Methods of the PIN reset screen: reading the PIN, its confirmation, the password and the
 * default-PIN choice, and showing success.
 */
package com.torvetor.trade.xiaolei.view;

import com.android.dazhihui.mvp.view.IView;

/**
 * 小蕾PIN码重置界面
 */
public interface XlAuthPinResetView extends IView {

    String getInputConfirmPin();

    String getInputPin();

    String getInputPsw();

    boolean isDefaultPin();

    void showPinResetSuccessDialog(String msg);
}
