package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;

/**
 * 交易合规管理
 *
 */
public interface IComplianceModel {
    /**
     * 查询电子签名
     */
    void queryCompliance();

    /**
     * 响应回调
     */
    void httpCompleted(IRequest request, IResponse response);
}
