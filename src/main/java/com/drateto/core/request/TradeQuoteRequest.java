/*
 * Fetches a single symbol's trade quote, choosing a source by the kind of code. Futures codes are
 * delegated to QuoteDetailFuturesRequest. Codes matched by bjCode get a full quote from
 * QuoteDetailRequest, whose first item is converted into a TradeQuoteItem. All other codes go to
 * /tradingquote, on the market that MarketPermission maps from the symbol's permission, and the
 * body is parsed by AddValueParser.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AddValueParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.TradeQuoteResponse;
import com.drateto.core.util.ExchangeUtil;

import java.util.ArrayList;

public class TradeQuoteRequest extends Request {

    public void send(String symbol, final IResponseCallback responseCallback) {

        // Empty symbols and exchange-level codes are rejected with -4; when no callback is given,
        // the method just returns.
        if (TextUtils.isEmpty(symbol) || ExchangeUtil.exchangeCode(symbol)) {
            if (responseCallback == null) {
                return;
            }
            notifyError(responseCallback, -4, "参数有误");
            return;
        }

        // The order of these checks matters: a code matched by futuresCode never reaches the
        // bjCode or permission branches.
        if (ExchangeUtil.futuresCode(symbol)) {
            QuoteDetailFuturesRequest futuresRequest = new QuoteDetailFuturesRequest();
            futuresRequest.sendTradeQuote(symbol, responseCallback);
            return;
        }

        if (ExchangeUtil.bjCode(symbol)) {
            QuoteDetailRequest quoteDetailRequest = new QuoteDetailRequest();
            quoteDetailRequest.send(symbol, new IResponseInfoCallback<QuoteResponse>() {

                @Override
                public void callback(QuoteResponse response) {

                    ArrayList<QuoteItem> quoteItems = response.quoteItems;
                    // An empty or missing quote list still produces a success, carrying a
                    // TradeQuoteResponse with no items, rather than an error.
                    if (quoteItems == null || quoteItems.isEmpty()) {
                        dispatchResponse(responseCallback, new TradeQuoteResponse());
                        return;
                    }

                    TradeQuoteResponse quoteResponse = new TradeQuoteResponse();
                    quoteResponse.tradeQuoteItems = new ArrayList<TradeQuoteItem>();
                    TradeQuoteItem quoteItem = new TradeQuoteItem();
                    // Only the first QuoteItem is used; any further items in the response are
                    // dropped.
                    quoteItem.setTradeQuoteItem(response.quoteItems.get(0));
                    quoteResponse.tradeQuoteItems.add(quoteItem);
                    dispatchResponse(responseCallback, quoteResponse);
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    dispatchError(responseCallback, errorInfo);
                }
            });
            return;
        }

        IRequestInfoCallback callback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                TradeQuoteResponse response = AddValueParser.parseTradeQuote(data.data);
                dispatchResponse(responseCallback, response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(responseCallback, errorInfo);
            }
        };

        // The permission string picks both the host market and the "permis" parameter; if it is
        // empty, the call fails with 9999 and no request is made.
        String permis = MarketPermission.getInstance().getPermission(symbol);
        if (TextUtils.isEmpty(permis)) {
            notifyError(responseCallback, 9999, "No Permission");
            return;
        }
        get(MarketPermission.getInstance().getMarket(permis), "/tradingquote", new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}, {"permis", permis}}, callback, "v2");

    }
}
