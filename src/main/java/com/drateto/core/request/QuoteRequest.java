/*
 * Fetches quotes for a list of symbols by sorting them into market groups, sending one request per
 * group, and merging the replies into a single QuoteResponse that is delivered once.
 * onGroupRequest builds the groups and sets counter to their number. dispatchByMarket routes each
 * group to a futures, exchange, plate or plain /quote request. Each group's completion lands in
 * mergeResponse or finishIfDone, which share the response accumulator and counter and call back
 * only when counter.isDecrementFinished() reports the last group. alignToSymbols then orders the
 * items to match the requested ids, and while counter is above zero the instance rejects new
 * batches.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AddValueModel;
import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CodeArrayUtils;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.parser.QuoteFuturesParser;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.parser.quote2.PlateParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.plate.PlateIndexQuoteRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.CounterUtil;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QuoteRequest extends Request {
    private final String tag2 = QuoteRequest.class.getSimpleName();
    /**
     * Accumulates group replies: the first reply becomes the accumulator and later ones are
     * appended into it. It is reset to null after each delivery so the instance can run another
     * batch.
     */
    private QuoteResponse response;
    /**
     * Version string passed to get() on the plain /quote path; it is public so callers can change
     * it before sending.
     */
    public String version = "v3";
    /**
     * Outstanding group count, set in onGroupRequest and checked by both completion paths; while
     * it is above zero, new batches fail with -7.
     */
    private final CounterUtil counter = new CounterUtil();

    @Deprecated
    public void send(String sId, String param, IResponseCallback iResponseCallback) {
        // The ids arrive comma-separated, so "a.sh,b.hk" becomes {"a.sh", "b.hk"}. An empty string
        // fails with -4 before anything is queued.
        if (TextUtils.isEmpty(sId)) {
            notifyError(iResponseCallback, -4, "参数有误");
            return;
        }
        // Early busy check on the caller's thread. onGroupRequest repeats it under the instance
        // lock, because the batch actually starts on a pool thread.
        if (counter.get() > 0) {
            notifyError(iResponseCallback, -7, "使用有误,该类正在请求其他数据,可重新创建对象使用");
            return;
        }
        String[] sIds = sId.split(",");
        send(sIds, iResponseCallback);
    }

    @Deprecated
    public void send(final String[] ids, final IResponseCallback callback) {
        // Null fields and groups fall back to defaults later, in buildColumns, buildSubColumns or
        // the futures and plate paths.
        send(ids, null, null, callback);
    }

    public void send(final String[] ids, final int[] fields, final int[] groups, final IResponseCallback callback) {
        // Grouping and dispatch run on the pool, so send returns at once and the callback fires on
        // whichever thread completes the last group.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                onGroupRequest( QuoteRequest.this,  ids,  fields,  groups,  callback);
            }
        });
    }
    /**
     * Locking on the request instance makes the busy check and counter.setCount one step, so two
     * batches racing on the same instance cannot both start.
     */
    public static void onGroupRequest(QuoteRequest quoteRequest, final String[] ids, final int[] fields, final int[] groups, final IResponseCallback callback) {
        //分组发送
        synchronized (quoteRequest) {
            if (ids == null || ids.length == 0) {
                //参数有误
                quoteRequest.notifyError(callback, -4, "参数有误");
                return;
            }
            if (quoteRequest.counter.get() <= 0) {
                Map<String, StringBuilder> map = new HashMap<>();
                for (String id : ids) {
                    //handle null pointer exception
                    String group = "none";
                    if (id != null && id.contains(".")) {
                        String _exchange = id.substring(id.lastIndexOf(".") + 1);
                        // The group is the text after the last dot with "uk" rewritten to "sh", so
                        // "x.uk" and "y.sh" share a group unless an option or index check below
                        // reassigns them.
                        group = _exchange.replace("uk", "sh");
                        if (group.contains("hk")) {
                            // Hong Kong ids are grouped by their permission string. An id without
                            // permission is left out of every group, yet it still gets a
                            // placeholder later because alignment uses the full ids array.
                            group = MarketPermission.getInstance().getPermission(id);
                            if (group == null) {
                                continue;

                            }
                        } else if (StockCatagoryUtil.isHandleShOption(id)) {
                            group = "shopt";    //上海期权
                        } else if (StockCatagoryUtil.isHandleSzOption(id)) {
                            group = "szopt";    //深圳期权
                        } else if (StockCatagoryUtil.isShIndex(id)) {
                            group = "shindex";  //上证指数
                        }
                    } else if (ExchangeUtil.futuresCode(id)) {
                        //对期货代码分开
                        group = MarketPermission.getInstance().getPermission(id);
                        if (group == null) {
                            continue;
                        }
                    }
                    StringBuilder sb = map.get(group);
                    if (sb == null) {
                        sb = new StringBuilder();
                    }
                    // Each group collects a list with a trailing comma, such as "a.sh,b.sh,"; the
                    // last comma is cut off before dispatch.
                    sb.append(id).append(",");
                    map.put(group, sb);
                }
                if (map.size() > 0) {
                    //设置分组数
                    quoteRequest.counter.setCount(map.size());
                    Iterator<Map.Entry<String, StringBuilder>> iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, StringBuilder> entry = iterator.next();
                        String sb = entry.getValue().toString();
                        String idGroup = sb.substring(0, sb.length() - 1);
                        //bj和gb使用默认字段
                        if (entry.getKey().equals("bj") || "gb".equals(entry.getKey())) {
                            quoteRequest.dispatchByMarket( ids, idGroup, entry.getKey(), new int[]{-1}, null, callback);
                        } else {
                            quoteRequest.dispatchByMarket( ids, idGroup, entry.getKey(), fields, groups, callback);
                        }

                    }
                } else {
                    // Reached only when every id was dropped for lacking permission, since ids
                    // with no dot still form the "none" group.
                    quoteRequest.notifyError(callback, -8, "抱歉,您无该股票类型权限");
                }
            } else {
                //使用有误,该类正在请求其他数据,可重新创建对象使用
                quoteRequest.notifyError(callback, -7, "使用有误,该类正在请求其他数据,可重新创建对象使用");
            }
        }
    }

    /**
     * Merges one group's reply: each non-empty list in it is appended to, or adopted as, the
     * matching accumulator list. A null reply adds nothing but still counts as a finished group.
     * On the last group, a missing accumulator becomes an empty QuoteResponse, and errors from
     * alignment or the callback are logged, not rethrown.
     */
    private synchronized void mergeResponse( String[] ids, QuoteResponse quoteResponse, IResponseCallback callback) {
        if (this.response == null) {
            this.response = quoteResponse;
        } else if (quoteResponse != null) {
            if (quoteResponse.BrokerInfoListBuy != null && !quoteResponse.BrokerInfoListBuy.isEmpty()) {
                if (this.response.BrokerInfoListBuy == null) {
                    this.response.BrokerInfoListBuy = quoteResponse.BrokerInfoListBuy;
                } else {
                    this.response.BrokerInfoListBuy.addAll(quoteResponse.BrokerInfoListBuy);
                }
            }
            if (quoteResponse.BrokerInfoListSell != null && !quoteResponse.BrokerInfoListSell.isEmpty()) {
                if (this.response.BrokerInfoListSell == null) {
                    this.response.BrokerInfoListSell = quoteResponse.BrokerInfoListSell;
                } else {
                    this.response.BrokerInfoListSell.addAll(quoteResponse.BrokerInfoListSell);
                }
            }
            if (quoteResponse.OrderQuantityBuyList != null && !quoteResponse.OrderQuantityBuyList.isEmpty()) {
                if (this.response.OrderQuantityBuyList == null) {
                    this.response.OrderQuantityBuyList = quoteResponse.OrderQuantityBuyList;
                } else {
                    this.response.OrderQuantityBuyList.addAll(quoteResponse.OrderQuantityBuyList);
                }
            }
            if (quoteResponse.OrderQuantityList != null && !quoteResponse.OrderQuantityList.isEmpty()) {
                if (this.response.OrderQuantityList == null) {
                    this.response.OrderQuantityList = quoteResponse.OrderQuantityList;
                } else {
                    this.response.OrderQuantityList.addAll(quoteResponse.OrderQuantityList);
                }
            }
            if (quoteResponse.OrderQuantitySellList != null && !quoteResponse.OrderQuantitySellList.isEmpty()) {
                if (this.response.OrderQuantitySellList == null) {
                    this.response.OrderQuantitySellList = quoteResponse.OrderQuantitySellList;
                } else {
                    this.response.OrderQuantitySellList.addAll(quoteResponse.OrderQuantitySellList);
                }
            }
            if (quoteResponse.quoteItems != null && !quoteResponse.quoteItems.isEmpty()) {
                if (this.response.quoteItems == null) {
                    this.response.quoteItems = quoteResponse.quoteItems;
                } else {
                    this.response.quoteItems.addAll(quoteResponse.quoteItems);
                }
            }
            if (quoteResponse.addValueModel != null && !quoteResponse.addValueModel.isEmpty()) {
                if (this.response.addValueModel == null) {
                    this.response.addValueModel = quoteResponse.addValueModel;
                } else {
                    this.response.addValueModel.addAll(quoteResponse.addValueModel);
                }
            }
        }
        L.i(tag2, "QuoteRequest:success: [sssss]= " + counter.get());
        if (counter.isDecrementFinished()) {
            if (this.response == null) {
                this.response = new QuoteResponse();
            }
            try {
                alignToSymbols(this.response, ids);
                callback.callback(this.response);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
            // Cleared after delivery so the next batch starts with an empty accumulator.
            this.response = null;
        }
    }

    /**
     * Routes one group, where codesStr is the group's ids joined by commas and market is the group
     * key. Each branch ends in one mergeResponse or finishIfDone call, either directly or through
     * its callback, which keeps counter in step with the groups.
     */
    private void dispatchByMarket(final String[] ids, String codesStr, String market,int[] fields, int[] groups, final IResponseCallback callback) {
        // Completion paths receive the full requested ids, not just this group's codes, so
        // alignment covers the whole batch.
        final String[] symbols = ids;
        if ("none".equals(market)) {
            // The "none" group needs no network; an empty reply marks it finished.
            QuoteResponse quoteResponse = new QuoteResponse();
            mergeResponse(symbols, quoteResponse, callback);
        } else if (StockCatagoryUtil.futuresCode(market)) {
            fields = CodeArrayUtils.withDefault(fields);
            // Futures requests take column names built from the defaulted field codes rather than
            // the codes themselves.
            String[] firstFields = QuoteFuturesParser.getFuturesColumns(fields, 0);
            new QuoteFuturesRequest().send(codesStr, firstFields, new IResponseInfoCallback<QuoteResponse>() {
                @Override
                public void callback(QuoteResponse content) {
                    onResponse(QuoteRequest.this, symbols, content, callback);
                }

                @Override
                public void exception(ErrorInfo error) {
                    onFailure(QuoteRequest.this, callback, error, symbols);
                }
            });
        } else if (ExchangeUtil.exchangeCode(market)) {
            new QuoteDetailExchangeRequest().send(codesStr, market, new IResponseInfoCallback<QuoteResponse>() {
                @Override
                public void callback(QuoteResponse content) {
                    onResponse(QuoteRequest.this, symbols, content, callback);
                }

                @Override
                public void exception(ErrorInfo error) {
                    onFailure(QuoteRequest.this, callback, error, symbols);
                }
            });
        } else if (StockCatagoryUtil.isPlateCode(market)) {
            //进行版块请求
            fields = CodeArrayUtils.withDefault(fields);
            groups = buildSubColumns(groups);
            // Plate requests send one merged column array built from the defaulted fields and the
            // normalized groups.
            int[] mergeCodes = PlateParser.mergeColumns(fields,groups);
            new PlateIndexQuoteRequest().send(codesStr, mergeCodes, new IResponseInfoCallback<QuoteResponse>() {
                @Override
                public void callback(QuoteResponse content) {
                    onResponse(QuoteRequest.this, symbols, content, callback);
                }

                @Override
                public void exception(ErrorInfo error) {
                    onFailure(QuoteRequest.this, callback, error, symbols);
                }
            });
        } else {
            final int[] mfields = buildColumns(fields);
            final int[] mgroups = buildSubColumns(groups);
            IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {
                    // Starts as null so that a parser exception still reaches onResponse, which
                    // counts the group as finished with no data.
                    QuoteResponse quoteResponse = null;
                    try {
                        String data = httpData.data;
                        // The raw body goes to the onRawData hook before parsing.
                        onRawData(data);
                        quoteResponse = QuoteResponseParser2.parseQuote(mfields, mgroups, httpData.data);
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    } finally {
                        // a failed parse is reported as a null response
                        onResponse(QuoteRequest.this, symbols, quoteResponse, callback);
                    }
                }

                @Override
                public void exception(ErrorInfo error) {
                    onFailure(QuoteRequest.this, callback, error, symbols);
                }
            };
            String permis;
            if (market.contains("hk")) {
                // For Hong Kong groups the upper-cased key serves as the permission. When no
                // market is known for the key, the group is closed with a null reply instead of an
                // error.
                permis = market.toUpperCase();
                if (TextUtils.isEmpty(MarketPermission.getInstance().getMarket(market))) {
                    mergeResponse(symbols, null, callback);
                    return;
                }
            } else if (codesStr.contains(",")) {
                String[] codes = codesStr.split(",");
                // Other groups use the permission of their first code for the whole group.
                permis = MarketPermission.getInstance().getPermission(codes[0]);
            } else {
                permis = MarketPermission.getInstance().getPermission(codesStr);
            }

            if (TextUtils.isEmpty(permis)) {
                // A group without permission closes through finishIfDone with error 9999. That
                // error surfaces only if this group finishes last and no group returned quote
                // items.
                finishIfDone(callback, new ErrorInfo(9999, "No Permission"), symbols);
                return;
            }
            // The header carries the token, the group's symbols, the joined field and group keys,
            // and the permission. The host is the market mapped from that permission.
            String param = CodeArrayUtils.joinKeys(mfields, mgroups);
            String[][] header = TextUtils.isEmpty(permis) ? new String[][]{
                    new String[]{"Token", AppInfo.token},
                    new String[]{"Symbol", codesStr},
                    new String[]{"Param", param}} : new String[][]{
                    new String[]{"Token", AppInfo.token},
                    new String[]{"Symbol", codesStr},
                    new String[]{"Param", param},
                    new String[]{"permis", permis}};
            String mark = MarketPermission.getInstance().getMarket(permis);
            get(mark, "/quote", header, requestCallback,version);
        }
    }

    /**
     * Null or empty fields default to code 2 before mapping through CodeArrayUtils.mapCodes.
     */
    private int[] buildColumns(int[] fields) {
        int[] mfields;
        if (fields == null || fields.length == 0) {
            mfields = CodeArrayUtils.mapCodes(new int[]{2});
        } else {
            mfields = CodeArrayUtils.mapCodes(fields);
        }
        return mfields;
    }

    /**
     * Null or empty groups default to {0}; otherwise distinctWithZero normalizes the caller's
     * groups.
     */
    private int[] buildSubColumns(int[] groups) {
        int[] mGroups;
        if (groups == null || groups.length == 0) {
            mGroups = new int[]{0};
        } else {
            mGroups = CodeArrayUtils.distinctWithZero(groups);
        }
        return mGroups;
    }

    /**
     * Empty hook that receives each raw /quote body before parsing; a subclass can override it to
     * see the payload. Only the plain /quote path calls it.
     */
    public void onRawData(String data) {

    }

    /**
     * Failure path for one group. On the last group, quote items gathered from other groups are
     * still delivered as success, with exceptions swallowed; otherwise the accumulator is dropped
     * and this error goes to dispatchError. Errors from groups that finish earlier are discarded.
     */
    private synchronized void finishIfDone( final IResponseCallback callback, ErrorInfo error, String[] ids) {
        if (counter.isDecrementFinished()) {
            if (response != null && response.quoteItems != null && response.quoteItems.size() > 0) {
                try {
                    alignToSymbols(response,ids);
                    callback.callback(response);
                } catch (Exception e) {

                }
                this.response = null;
            } else {
                this.response = null;
                dispatchError(callback,error);
            }
        }
    }

    /**
     * Rebuilds quoteItems and addValueModel so that position i matches ids[i], taking the first
     * item whose id, or model whose getCode(), equals it and filling gaps with blanks. For ids
     * {"A","B"} and items [B], the result is [blank, B]. A repeated id gets the same match twice,
     * and null or empty ids leave both lists empty.
     */
    private void alignToSymbols(QuoteResponse quoteResponse,String[] ids){
        ArrayList<QuoteItem> alignedItems = new ArrayList<>();
        ArrayList<AddValueModel> alignedModels = new ArrayList<>();
        if (ids != null && ids.length > 0) {
            for (int lpz = 0; lpz < ids.length; lpz++) {
                boolean finded = false;
                if(quoteResponse.quoteItems != null){
                    for(int j = 0; j < quoteResponse.quoteItems.size(); j++){
                        QuoteItem item = quoteResponse.quoteItems.get(j);
                        if(item != null && ids[lpz].equals(item.id)){
                            // Adding at index lpz simply appends, since exactly lpz entries exist
                            // at this point.
                            alignedItems.add(lpz, quoteResponse.quoteItems.get(j));
                            finded = true;
                            break;
                        }
                    }
                    if (!finded) {
                        alignedItems.add(lpz, new QuoteItem());
                    }
                }else{
                    alignedItems.add(lpz, new QuoteItem());
                }
                finded = false;
                if (quoteResponse.addValueModel != null) {
                    for (int j = 0; j < quoteResponse.addValueModel.size(); j++) {
                        AddValueModel model = quoteResponse.addValueModel.get(j);
                        if (model != null && ids[lpz].equals(quoteResponse.addValueModel.get(j).getCode())) {
                            alignedModels.add(lpz, quoteResponse.addValueModel.get(j));
                            finded = true;
                            break;
                        }
                    }

                    if (!finded) {
                        alignedModels.add(lpz, new AddValueModel());
                    }
                }else{
                    alignedModels.add(lpz, new AddValueModel());
                }
            }
        }
        quoteResponse.quoteItems = alignedItems;
        quoteResponse.addValueModel = alignedModels;
    }

    /**
     * Static bridges that let the request callbacks reach the instance's synchronized completion
     * methods.
     */
    public static void onFailure(QuoteRequest quoteRequest, IResponseCallback callback, ErrorInfo error, String[] ids) {
        quoteRequest.finishIfDone( callback, error, ids);
    }

    public static void onResponse(QuoteRequest quoteRequest, String[] ids, QuoteResponse quoteResponse, IResponseCallback callback) {
        quoteRequest.mergeResponse(ids, quoteResponse, callback);
    }
}
