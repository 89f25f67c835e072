package com.drateto.core.listener;

import com.drateto.core.bean.ThousandsData;

/**
 * Receives the full order book of a code.
 */
public interface IThousandsPush extends BaseTcpIPush {
    void push(String code, ThousandsData data);
}
