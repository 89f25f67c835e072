/*
 * Holds OfferQuoteBean entries as a List, along with the inherited status and message.
 */
package com.drateto.core.response.offer;

import com.drateto.core.bean.offer.OfferQuoteBean;
import java.util.List;

import com.drateto.core.response.Response;

public class OfferQuoteResponse extends Response {
    public List<OfferQuoteBean> offerQuoteList;
}
