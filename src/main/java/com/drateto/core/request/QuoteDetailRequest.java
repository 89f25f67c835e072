/*
 * Routes one quote-detail request by the code's market suffix: futures codes go to
 * QuoteDetailFuturesRequest with column names, exchange codes to QuoteDetailExchangeRequest, plate
 * codes to PlateIndexQuoteRequest, and every other code to an HTTP get of /quotentrd5 or
 * /quotentrd10. The endpoint is chosen from the permission that MarketPermission stores for the
 * code, and the reply callback picks parseQuote or parseQuoteAlt by matching rules, so the parser
 * agrees with the depth requested. Each deprecated overload ignores its type argument and
 * delegates to the five-argument send. When the first parsed item is an option, send calls itself
 * for the underlying code and fills in the option's underlying fields and greeks before replying.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.QuoteFieldUtil;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteFuturesParser;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.parser.option.OptionGreeksCalculator;
import com.drateto.core.parser.option.OptionPricingModel;
import com.drateto.core.parser.quote2.PlateParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.plate.PlateIndexQuoteRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.ArrayList;

public class QuoteDetailRequest extends Request {
    /**
     * A null or empty field list becomes the single-entry array {-1}, the default every path
     * shares; otherwise the fields are mapped through the stock index table.
     */
    private int[] toIndexesOrDefault(final int[] quoteFields) {
        return (quoteFields == null || quoteFields.length == 0) ? new int[]{-1} : QuoteFieldUtil
                .toIndexes(quoteFields);
    }

    /**
     * Same default as toIndexesOrDefault, but it maps through the futures index table; it is used
     * for both futures and plate codes.
     */
    private int[] toFuturesIndexesOrDefault(final int[] quoteFields) {
        return (quoteFields == null || quoteFields.length == 0) ? new int[]{-1} : QuoteFieldUtil
                .toFuturesIndexes(quoteFields);
    }

    /**
     * A non-empty array is returned unchanged, so relatedTo keeps its own values and is only
     * defaulted when missing.
     */
    private int[] nonEmptyIndexes(final int[] indexes) {
        return (indexes == null || indexes.length == 0) ? new int[]{-1} : indexes;
    }

    /**
     * In every deprecated overload the type argument is dropped and never reaches the request.
     */
    @Deprecated
    public void send(String code, int type, final IResponseCallback callback) {
        send(code, (String) null, callback);
    }

    @Deprecated
    public void send(String code, int type, final String extraCode, final IResponseCallback callback) {
        send(code, extraCode, null, null, callback);
    }

    @Deprecated
    public void send(String code, int type, final String extraCode, final int[] quoteFields,
                     final int[] relatedTo, final IResponseCallback callback) {
        send(code, extraCode, quoteFields, relatedTo, callback);
    }

    @Deprecated
    public void send(String code, int type, final int[] quoteFields,
                     final int[] relatedTo, final IResponseCallback callback) {
        send(code, (String) null, quoteFields, relatedTo, callback);
    }

    public void send(final String code, final IResponseCallback callback) {
        send(code, (String) null, callback);
    }

    public void send(final String code, final String extraCode,
                     final IResponseCallback callback) {
        send(code, extraCode, null, null, callback);
    }

    public void send(final String code, final String extraCode, final int[] quoteFields,
                     final int[] relatedTo, final IResponseCallback callback) {
        // A code without a dot has no market suffix, so error -4 is reported and nothing is sent.
        if (TextUtils.isEmpty(code) || !code.contains(".")) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        // The market is everything after the first dot, for example "600000.sh" gives "sh" and
        // "a.b.c" gives "b.c".
        final String market = code.substring(code.indexOf(".") + 1);
        // Futures are tested first, so a futures code never reaches the exchange, plate or HTTP
        // branches below.
        if (StockCatagoryUtil.futuresCode(code)) {
            String[] columns = QuoteFuturesParser.getFuturesColumns(toFuturesIndexesOrDefault(quoteFields), 1);
            new QuoteDetailFuturesRequest().send(code, columns, callback);
            return;
        }
        if (ExchangeUtil.exchangeCode(code)) {
            new QuoteDetailExchangeRequest().send(code, callback);
        } else if (StockCatagoryUtil.isPlateCode(code)) {
            // 用指数介面來實現板塊指數
            int[] plateIndexFields = PlateParser.mergeColumns(
                    toFuturesIndexesOrDefault(quoteFields), nonEmptyIndexes(relatedTo));
            // Plate codes go through the index interface, with quote fields and related fields
            // merged into one column list.
            new PlateIndexQuoteRequest().send(code, plateIndexFields, callback);
        } else {
            final int[] indexes;
            final int[] relations;
            // The test uses contains, so any suffix holding "bj" or "gb" drops the caller's fields
            // and sends no relations.
            if (market.contains("bj") || market.contains("gb")) {
                indexes = new int[]{-1};
                relations = null;
            } else {
                indexes = toIndexesOrDefault(quoteFields);
                relations = nonEmptyIndexes(relatedTo);
            }
            // This callback runs when the HTTP reply arrives and parses it with the same indexes
            // and relations used to build the request parameter.
            IRequestInfoCallback quote_call_back = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {
                    final QuoteResponse response;
                    // For "hk" the permission is read from the reply itself, not from
                    // MarketPermission, and a null value ends with error -8.
                    if (market.equalsIgnoreCase("hk")) {
                        String permission = httpData.permission;
                        if (permission == null) {
                            notifyError(callback, -8, "抱歉,您无该股票类型权限");
                            return;
                        }
                        // These three permissions are the ones sent to /quotentrd10 below, so
                        // their replies go to parseQuoteAlt.
                        if ("hk10".equalsIgnoreCase(permission) || "hkaz".equalsIgnoreCase(permission)
                                || "hkdz".equalsIgnoreCase(permission)) {
                            response = QuoteResponseParser2.parseQuoteAlt(indexes, relations, httpData.data);
                        } else {
                            response = QuoteResponseParser2.parseQuote(indexes, relations, httpData.data);
                        }
                    } else {
                        // A Level-2 "bj", "gi", "fe" or "gb" quote is still parsed as five levels,
                        // which matches the /quotentrd5 request sent for them below.
                        if (MarketPermission.getInstance().isLevel2(market) && !market.equals("bj")
                                && !market.equalsIgnoreCase("gi") && !market.equalsIgnoreCase("fe")
                                && !"gb".equals(market)) {
                            response = QuoteResponseParser2.parseQuoteAlt(indexes, relations, httpData.data);
                        } else {
                            response = QuoteResponseParser2.parseQuote(indexes, relations, httpData.data);
                        }
                        ArrayList<QuoteItem> quotes = response.quoteItems;
                        // Only the first item is checked. If it is an option, the reply waits for
                        // a second quote of its underlying objectID, sent with the same extraCode,
                        // quote fields and related fields.
                        if (quotes != null && quotes.size() > 0 && StockCatagoryUtil.isOptionStock(response.quoteItems.get(0).id, response.quoteItems.get(0).subtype)) {
                            QuoteItem optionItem = response.quoteItems.get(0);
                            // 期權需再查標的股的行情
                            QuoteDetailRequest.this.send(optionItem.objectID, extraCode, quoteFields, relatedTo, new IResponseInfoCallback() {
                                @Override
                                public void callback(Response optionResponse) {
                                    // Without an underlying item, the option quote is returned as it is.
                                    QuoteItem optionItem = response.quoteItems.get(0);
                                    QuoteResponse underlying = (QuoteResponse) optionResponse;
                                    if (underlying == null || underlying.quoteItems == null || underlying.quoteItems.isEmpty()) {
                                        callback.callback(response);
                                        return;
                                    }
                                    // Only item 0 is enriched: the underlying's last price, name,
                                    // subtype and previous close are copied first, because
                                    // exePrice formatting and the greeks calculation read them.
                                    optionItem.stockLast = underlying.quoteItems.get(0).lastPrice;
                                    response.quoteItems.get(0).stockSymble = underlying.quoteItems.get(0).name;
                                    response.quoteItems.get(0).stockType = underlying.quoteItems.get(0).subtype;
                                    response.quoteItems.get(0).stockClose = underlying.quoteItems.get(0).preClosePrice;
                                    // The strike is formatted from raw field "44" together with
                                    // the market and both the option's and the underlying's
                                    // subtype.
                                    response.quoteItems.get(0).exePrice = (FormatUtility.formatOptionExePrice(response.quoteItems.get(0).getRawDataMap().get("44"), response.quoteItems.get(0).market, response.quoteItems.get(0).subtype, underlying.quoteItems.get(0).subtype));
                                    OptionGreeksCalculator greeksCalculator = new OptionGreeksCalculator(new OptionPricingModel());
                                    greeksCalculator.calculateOptionIndicators(response.quoteItems.get(0));
                                    callback.callback(response);
                                }

                                @Override
                                public void exception(ErrorInfo errorInfo) {
                                    // If the underlying request fails, the caller gets only the
                                    // error and the parsed option quote is dropped.
                                    dispatchError(callback, errorInfo);
                                }
                            });
                            // Returning here keeps the option reply from being delivered twice,
                            // once now and once from the inner callback.
                            return;
                        }
                    }
                    // Hong Kong replies and non-option replies are delivered here as parsed.
                    callback.callback(response);
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    dispatchError(callback, errorInfo);
                }
            };
            // detailCodes appends extraCode after a comma, so "600000.sh" with "601398.sh" becomes
            // "600000.sh,601398.sh" in the Symbol parameter.
            String requestParam = QuoteFieldUtil.buildParam(indexes, relations);
            String detailCodes = code;
            if (!TextUtils.isEmpty(extraCode)) {
                detailCodes += ("," + extraCode);
            }
            if (market.equalsIgnoreCase("hk")) {
                // Before sending, the stored permission for the code is checked, and an empty one
                // reports -8 without a request.
                String permission = MarketPermission.getInstance().getPermission(code);
                if (TextUtils.isEmpty(permission)) {
                    notifyError(callback, -8, "抱歉,您无该股票类型权限");
                    return;
                }
                String[][] parameters = {{"Token", AppInfo.token}, {"Symbol", detailCodes}, {
                        "permis",
                        permission
                }, {"Param", requestParam}};
                boolean hk10 = "hk10".equalsIgnoreCase(permission);
                boolean hkaz = "hkaz".equalsIgnoreCase(permission);
                boolean hkdz = "hkdz".equalsIgnoreCase(permission);
                // hkaz and hkdz are folded into hk10, so those three permissions use the ten-level
                // endpoint and any other use /quotentrd5.
                if (hkaz || hkdz) {
                    hk10 = true;
                }
                if (hk10 || hkaz || hkdz) {
                    get(MarketPermission.getInstance().getMarket(permission), "/quotentrd10", parameters, quote_call_back, "v3");
                } else {
                    get(MarketPermission.getInstance().getMarket(permission), "/quotentrd5", parameters, quote_call_back, "v3");
                }
            } else {
                // 以permission的市場來取EndPoint
                String permission = MarketPermission.getInstance().getPermission(code);
                if (TextUtils.isEmpty(permission)) {
                    notifyError(callback, 9999, "No Permission");
                    return;
                }
                String[][] parameters;
                // When buildParam returns null, the Param entry is left out rather than sent
                // empty.
                if (requestParam != null) {
                    parameters = new String[][]{{"Token", AppInfo.token}, {"Symbol", detailCodes}, {
                            "Param",
                            requestParam
                    }, {"permis", permission}};
                } else {
                    parameters = new String[][]{{"Token", AppInfo.token}, {"Symbol", detailCodes}, {
                            "permis",
                            permission
                    }};
                }
                // bj, gi, fe and gb always use /quotentrd5 whatever their level, which the
                // callback's parser choice mirrors.
                if (market.equalsIgnoreCase("bj")) {
                    get(MarketPermission.getInstance().getMarket(permission), "/quotentrd5", parameters, quote_call_back, "v3");
                } else if (market.equalsIgnoreCase("gi") || market.equalsIgnoreCase("fe")) {
                    get(MarketPermission.getInstance().getMarket(permission), "/quotentrd5", parameters, quote_call_back, "v3");
                } else if ("gb".equals(market)) {
                    get(MarketPermission.getInstance().getMarket(permission), "/quotentrd5", parameters, quote_call_back, "v3");
                } else {
                    // Level 2 is checked before Level 1, so a market holding both gets
                    // /quotentrd10, and a market with neither reports 9999.
                    if (MarketPermission.getInstance().isLevel2(market)) {
                        get(
                                MarketPermission.getInstance().getMarket(permission),
                                "/quotentrd10", parameters, quote_call_back,
                                "v3");
                    } else if (MarketPermission.getInstance().isLevel1(market)) {
                        get(MarketPermission.getInstance().getMarket(permission),
                                "/quotentrd5", parameters, quote_call_back,
                                "v3");
                    } else {
                        notifyError(callback, 9999, "No Permission");
                    }
                }
            }
        }
    }

    @Deprecated
    public void send(String code, final int[] quoteFields,
                     final int[] relatedTo, final IResponseCallback callback) {
        send(code, (String) null, quoteFields, relatedTo, callback);
    }

    @Deprecated
    public void sendCff(String code, String columns, final IResponseCallback callback) {
        // Columns arrive as one comma-separated string; an empty string passes null columns to the
        // futures request.
        if (TextUtils.isEmpty(code) || !code.contains(".")) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        String[] tokens = null;
        if (!TextUtils.isEmpty(columns)) {
            tokens = columns.split(",");
        }
        new QuoteDetailFuturesRequest().send(code, tokens, callback);
    }

    /**
     * Codes and columns are passed on as given, without the dot check that send applies.
     */
    public void sendFutures(String codes, String[] columns, final IResponseCallback callback) {
        new QuoteDetailFuturesRequest().send(codes, columns, callback);
    }
}
