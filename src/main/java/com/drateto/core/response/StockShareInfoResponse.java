/*
 * Wraps one StockShareInfo object along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.StockShareInfo;

public class StockShareInfoResponse extends Response {
    public StockShareInfo info;
}
