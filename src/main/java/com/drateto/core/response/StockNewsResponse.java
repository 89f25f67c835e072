/*
 * Wraps one StockNewsDetailItem along with the inherited status and message.
 */
package com.drateto.core.response;

import com.drateto.core.StockNewsDetailItem;

public class StockNewsResponse extends Response {
    public StockNewsDetailItem info;
}
