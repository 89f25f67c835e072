package com.drateto.core.listener;

import com.drateto.core.bean.ThousandsQueueData;

/**
 * Receives the order queue at one price of a code.
 */
public interface IThousandsQueuePush extends BaseTcpIPush {
    void push(String code, String price, ThousandsQueueData data);
}
