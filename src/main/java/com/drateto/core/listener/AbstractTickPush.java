package com.drateto.core.listener;

import com.drateto.core.bean.TickData;

/**
 * Receives the latest trades of a code.
 */
public abstract class AbstractTickPush implements BaseTcpIPush {

    public abstract void pushTick(String code, TickData data);
}
