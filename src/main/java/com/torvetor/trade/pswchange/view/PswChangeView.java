/*
 * Screen contract from which the presenter reads the password type and the three entered
 * passwords, and which it calls to close the screen.
 */
package com.torvetor.trade.pswchange.view;

import com.android.dazhihui.mvp.view.IView;

import torvetor.util.constant.TradeBussinessTypeEnum.PSW_CHANGE_TYPE;

public interface PswChangeView extends IView {

    PSW_CHANGE_TYPE getPswType();

    String getOldPsw();

    String getNewPsw();

    String getConfirmNewPsw();

    void closeActivity();

    void closeActivityGoLoginActivity();

}
