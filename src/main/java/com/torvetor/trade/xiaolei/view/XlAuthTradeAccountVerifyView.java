/*
 * Methods of the screen that checks a trade account before certificate application: reading
 * account, password and login data, showing a failure, and moving to the apply screen.
 */
package com.torvetor.trade.xiaolei.view;

import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.android.dazhihui.mvp.view.IView;

/**
 * 小蕾证书申请前的交易账户验证界面
 */
public interface XlAuthTradeAccountVerifyView extends IView {

    void gotoXlAuthCertApplyScreen(boolean isServerApply, TradeLoginDataVo tradeLoginDataVo);

    String getInputAccount();

    String getInputPsw();

    TradeLoginDataVo getTradeLoginDataVo();

    void showVerifyFail(String message);
}
