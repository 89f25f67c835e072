/*
 * Methods of the certificate cancel screen: clearing and reading the PIN and password inputs,
 * confirming with the login data, and showing result and PIN error dialogs.
 */
package com.torvetor.trade.xiaolei.view;

import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.android.dazhihui.mvp.view.IView;

/**
 * 小蕾证书注销（删除终端证书）界面
 */
public interface XlAuthCertCancelView extends IView {

    void cleaInput();

    String getInputPin();

    String getInputPsw();

    void showConfirmDialog(TradeLoginDataVo tradeLoginDataVo);

    void showDeleteCertDeviceResultDialog(boolean isSuccess, String msg);

    void showPinErrorDialog(String msg);
}
