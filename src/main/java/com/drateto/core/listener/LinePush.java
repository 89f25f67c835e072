package com.drateto.core.listener;

import com.drateto.core.response.ChartResponse;

/**
 * Receives an intraday chart updated by a push.
 */
public interface LinePush extends BaseTcpIPush {
    void pushLine(ChartResponse response, String chartType, String code);
}
