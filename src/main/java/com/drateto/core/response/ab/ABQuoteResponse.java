/*
 * Wraps one ABQuoteItem along with the inherited status and message.
 */
package com.drateto.core.response.ab;

import com.drateto.core.bean.ab.ABQuoteItem;

import com.drateto.core.response.Response;

public class ABQuoteResponse extends Response {
    public ABQuoteItem abQuoteItem;
}
