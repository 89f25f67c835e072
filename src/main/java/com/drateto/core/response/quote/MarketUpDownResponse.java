/*
 * Wraps one MarketUpDownItem along with the inherited status and message.
 */
package com.drateto.core.response.quote;

import com.drateto.core.bean.quote.MarketUpDownItem;

import com.drateto.core.response.Response;

public class MarketUpDownResponse extends Response {
    public MarketUpDownItem upDownItem;
}
