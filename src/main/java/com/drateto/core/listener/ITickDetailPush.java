package com.drateto.core.listener;

import com.drateto.core.bean.TickDetailData;

/**
 * Receives the tick-by-tick trades of a code (the latest ones, kept by TickDetailPushCacheManager).
 */
public interface ITickDetailPush extends BaseTcpIPush {
    void pushTickDetail(String code, TickDetailData data);
}
