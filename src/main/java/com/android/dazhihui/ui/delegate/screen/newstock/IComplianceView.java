/*
 * Lets the compliance manager hand a queried signing result to a screen.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

/**
 * 交易合规管理View接口
 *
 */
public interface IComplianceView {

    void setSignInfo(NewRobotComplianceManager.SignInfo signInfo);
}
