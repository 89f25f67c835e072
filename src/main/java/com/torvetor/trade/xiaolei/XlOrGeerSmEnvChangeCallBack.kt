/*
 * Reports the success or failure of an SM environment change.
 */
package com.torvetor.trade.xiaolei

interface XlOrGeerSmEnvChangeCallBack {
    fun XlOrGeerSmEnvChangeSuccessed()
    fun XlOrGeerSmEnvChangeFailed()
}
