package com.drateto.core.network;

/**
 * Told of the data volume used: the bytes just added and the new total.
 */
public interface FlowListener {
    void tcpFlowConsumption(String flow, String total);

    void httpFlowConsumption(String flow, String total);
}
