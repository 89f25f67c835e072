/*
 * Methods of the certificate manager screen: showing or hiding the account area and the apply
 * button, filling the device list, and reporting whether the account is hidden.
 */
package com.torvetor.trade.xiaolei.view;

import com.torvetor.trade.xiaolei.bean.XlCertDeviceInfo;
import java.util.ArrayList;
import com.android.dazhihui.mvp.view.IView;

/**
 * 小蕾证书管理界面
 */
public interface XlAuthCertManagerView extends IView {

    void updateAccountView();

    void dismissAccountView();

    void dismissCertAppltBtn();

    void updateCertDeviceListView(ArrayList<XlCertDeviceInfo> xlCertDeviceInfoList);

    boolean isHiddenAccount();
}
