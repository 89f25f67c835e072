package com.drateto.core.listener;

import com.drateto.core.bean.TickEntrustData;

/**
 * Receives the tick-by-tick orders of a code.
 */
public interface ITickEntrustPush extends BaseTcpIPush {
    void push(String code, TickEntrustData data);
}
