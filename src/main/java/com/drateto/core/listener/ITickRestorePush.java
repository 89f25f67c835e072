package com.drateto.core.listener;

import com.drateto.core.bean.TickRestoreData;

/**
 * Receives the restored tick-by-tick trades of a code.
 */
public interface ITickRestorePush extends BaseTcpIPush {
    void push(String code, TickRestoreData data);
}
