/*
 * Wraps one TradeDetail info object along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.TradeDetail;

public class TradeDetailResponse extends Response {
    public TradeDetail info;
}
