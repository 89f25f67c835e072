package com.drateto.core.listener;

import com.drateto.core.response.OHLCResponse;

/**
 * Receives a K-line whose last bar was updated by a push.
 */
public interface KLinePush extends BaseTcpIPush {
    void pushKLine(OHLCResponse response, String code, int period, String chartType);
}
