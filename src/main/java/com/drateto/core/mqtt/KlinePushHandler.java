/*
 * Applies pushed quote packets to cached quote, trade and chart data. Packets of another package
 * type, and content equal to "clear=true", go to the next handler in the chain. A matching
 * packet's content becomes a key/value field map, and the code's cached QuoteItem is looked up
 * under several cache keys. If no QuoteItem is found, only the cached trade item is updated.
 * Otherwise, under a lock on the interned code string, the fields are merged into the item; quote
 * and trade snapshots are republished; minute OHLC items are built for the one-day and five-day
 * charts; and every k-line subscription for that code is refreshed. quoteCache comes from the base
 * handler, is reloaded on each matching push and is read by all these methods.
 */
package com.drateto.core.mqtt;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.bean.param.KLineRequestParam;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.network.TCPManager;
import com.drateto.core.parser.AddValueParser;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.parser.HkOrderQuantityParser;
import com.drateto.core.parser.OrderQuantityParser;
import com.drateto.core.parser.PushFieldParser;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.parser.option.OptionGreeksCalculator;
import com.drateto.core.parser.option.OptionPricingModel;
import com.drateto.core.request.BaseKLineRequest;
import com.drateto.core.request.ChartRequestV2;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.OhlcUtil;
import com.drateto.core.util.StockCatagoryUtil;
import com.drateto.util.Base93;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KlinePushHandler extends BasePushHandler {
    private static final String TAG = "g";

    /**
     * The type is handed to the base handler; onDataPush compares getPushType() with each packet's
     * package type to decide whether to handle the packet or forward it.
     */
    public KlinePushHandler(int type) {
        super(type);
    }

    @Override
    public void onDataPush(final String id, String content, int packageType) {
        // Both conditions must hold. A matching type with "clear=true" content falls through to
        // the next handler, just like a packet of another type.
        if (getPushType() == packageType && !"clear=true".equals(content)) {
            // The cache is reloaded before the empty-content check, so even an empty packet of
            // this type refreshes the quoteCache reference.
            quoteCache = loadQuoteCache();
            if (content == null || content.isEmpty()) {
                return;
            }
            // The raw content is split into fields first. PushFieldParser.parse then produces the
            // result whose fields, and whose code, the rest of the method uses. An empty result
            // ends processing.
            PushFieldParser.ParsedData parser = new PushFieldParser.ParsedData();
            parser.fields = parseFields(content);
            PushFieldParser.ParsedData parsed = PushFieldParser.parse(id, parser);
            if (parsed.fields == null || parsed.fields.size() <= 0) {
                return;
            }

            // Lookup order is the plain code, then the one-day "_line" entry, then the five-day
            // "_line5d" entry, then "_kLine". The first non-null item wins.
            QuoteItem item = (QuoteItem) quoteCache.get(id);
            QuoteItem line = (QuoteItem) quoteCache.get(id + "_line");
            QuoteItem line5d = (QuoteItem) quoteCache.get(id + "_line5d");
            if (item == null) {
                item = line != null ? line : line5d;
            }

            if (item == null) {
                item = (QuoteItem) quoteCache.get(id + "_kLine");
            }

            // With no cached item but a k-line subscription for this code, a bare QuoteItem
            // holding only the id is created so subscribers still get updated.
            // pushKlineToSubscribers later stores it under "_kLine", and the next push finds it at
            // the lookup above.
            if (item == null) {
                for (Map.Entry<KLineRequestParam, OHLCResponse> ohlcResponse : TCPManager.getInstance().getKlineResponses().entrySet()) {
                    if (ohlcResponse.getKey().getCode().equals(id)) {
                        item = new QuoteItem();
                        item.id = id;
                        break;
                    }
                }
            }

            // No quote item at all: only the cached trade item under id + "_trade" is updated, and
            // nothing reaches the chart or k-line paths.
            if (item == null) {
                pushTradeQuoteItem(id, parsed);
                return;
            }

            // Locking on the interned id makes every thread that handles the same code use one
            // monitor. requestChartData and buildLocalChart lock the same string, and Java
            // monitors are reentrant, so their nested locks on this thread do not block.
            synchronized (item.id.intern()) {
                updateQuoteItem(item, id, parsed);
                pushKlineToSubscribers(id, item);
            }
        } else if (getNextHandler() != null) {
            getNextHandler().onDataPush(id, content, packageType);
        }
    }

    /**
     * Works in passes. First, each field is routed into the item's raw map, item counters, a local
     * trade item, two OHLC items or a per-push secondary map. Next, the AddValueParser finishing
     * steps run on the item. Then the secondary values are formatted into the order OHLC item, and
     * the raw map is read back for buy/sell sums and order-book lists. Finally, snapshots are
     * published and charts dispatched.
     */
    public void updateQuoteItem(final QuoteItem item, final String id, final PushFieldParser.ParsedData parsedResult){
        TradeQuoteItem tradeQuoteItem = new TradeQuoteItem();
        OHLCItem newOhlcItem = new OHLCItem();
        OHLCItem orderOhlcItem = new OHLCItem();
        // itemValue is the item's own raw map, so values written here stay for later pushes.
        // secondaryMap lives only for this push.
        ConcurrentHashMap<String, String> itemValue = item.getRawDataMap();
        ConcurrentHashMap<String, String> secondaryMap = new ConcurrentHashMap<String, String>();
        String mainTime = null;
        Set<Map.Entry<String, String>> fields = parsedResult.fields.entrySet();
        for (Map.Entry<String, String> field : fields) {
            String key = field.getKey();
            String value = field.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Keys listed in AddValueParser.MAIN_KEYS or SECONDARY_KEYS are handled by
            // parseQuoteField, which may set fields on item as well as the raw map.
            if (isMainKey(key) || isSecondaryKey(key)) {
                AddValueParser.parseQuoteField(key, item, value, itemValue);
            } else if (key.equals("toq") || key.equals("tbq") || key.equals("abp") || key.equals("aop")) {
                // These four keys are stored Base93-decoded. The raw-map pass below turns them
                // into the item's buy/sell sums and averages.
                AddValueParser.putRawValue(itemValue, key, Base93.getDecodeNumber(value));
            } else if (key.equals("bs") || key.equals("os")) {
                AddValueParser.putRawValue(itemValue, key, value);
            } else if (key.equals("down")) {
                item.downCount = value;
            } else if (key.equals("equal")) {
                item.sameCount = value;
            } else if (key.equals("up")) {
                item.upCount = value;
            } else if (key.equals("stc") || key.equals("pt") || key.equals("qty")) {
                applyTradeField(tradeQuoteItem, key, value);
            } else if (key.equals("mkey")) {
                newOhlcItem.datetime = Base93.getDecodeNumber(value);
            } else if (key.equals("okey")) {
                orderOhlcItem.datetime = Base93.getDecodeNumber(value);
            } else if (key.equals("ovol") || key.equals("o18") || key.equals("o7") || key.equals("oir") || key.equals("oic")) {
                AddValueParser.putRawValue(secondaryMap, key, Base93.getDecodeNumber(value));
            } else if (key.equals("sb")) {
                mainTime = value;
            } else if (key.equals("mvol")) {
                secondaryMap.put(key, Base93.getDecodeNumber(value));
            } else if ("otooq".equals(key) || "otboq".equals(key)) {
                AddValueParser.putRawValue(secondaryMap, key, Base93.getDecodeNumber(value));
            }
        }

        // These steps run after all fields are applied, so each one sees this push's values. The
        // extra subtype step runs only when subtype is exactly "3002".
        QuoteResponseParser2.fillQuoteItem(item);
        AddValueParser.calcDerivedValues(item);
        AddValueParser.formatQuoteValues(item);
        if ("3002".equals(item.subtype)){
            AddValueParser.adjustSpecialSubtype(item);
        }
        AddValueParser.finishQuoteItem(item);

        long largeOrder = 0L, smallOrder = 0L;
        String mainVolume = null;
        long mainBuySumTemp = 0, mainSellSumTemp = 0;
        // Formatting here uses item.market and item.subtype after the finishing steps above. Only
        // values from this push are read.
        for (Map.Entry<String, String> field : secondaryMap.entrySet()) {
            String key = field.getKey();
            String value = field.getValue();
            if (key.equals("ovol")) {
                orderOhlcItem.tradeVolume = ChartDataParser.formatValueIfNonZero(value, item.market, item.subtype);
            } else if (key.equals("o18")) {
                orderOhlcItem.averagePrice = FormatUtility.formatAvePrice(value, item.market, item.subtype);
            } else if (key.equals("o7")) {
                orderOhlcItem.closePrice = FormatUtility.formatPrice(value, item.market, item.subtype);
            } else if (key.equals("oir")) {
                orderOhlcItem.iopvPre = FormatUtility.formatPrice(value, item.market, item.subtype);
            } else if (key.equals("oic")) {
                orderOhlcItem.iopv = FormatUtility.formatPrice(value, item.market, item.subtype);
            } else if (key.equals("mvol")) {
                mainVolume = ChartDataParser.formatValueIfNonZero(value, item.market, item.subtype);
            } else if ("otooq".equals(key)) {
                // A missing key leaves its long at 0. The difference computed below is otboq minus
                // otooq: for example, otboq 500 and otooq 200 give 300, and otboq alone at 500
                // gives 500.
                largeOrder = FormatUtility.formatStringToLong(value);
                orderOhlcItem.sellNum = ChartDataParser.formatValueIfNonZero(value, item.market, item.subtype);
            } else if ("otboq".equals(key)) {
                smallOrder = FormatUtility.formatStringToLong(value);
                orderOhlcItem.buyNum = ChartDataParser.formatValueIfNonZero(value, item.market, item.subtype);
            }
        }

        long formatDiff = smallOrder - largeOrder;
        orderOhlcItem.entrustDiff = ChartDataParser.formatVolume(formatDiff, item.market, item.subtype);

        // Unlike secondaryMap, this walks the whole stored raw map. Sums, averages and book lists
        // are therefore rebuilt from the latest stored values even when this push did not carry
        // them.
        for(Map.Entry<String, String> object : itemValue.entrySet()){
            String key = object.getKey();
            String value = object.getValue();
            switch (key) {
                case "tbq":
                    mainBuySumTemp = FormatUtility.formatStringToLong(value);
                    item.sumBuy = FormatUtility.formatVolumeRowData(value, item.market, item.subtype);
                    break;
                case "toq":
                    mainSellSumTemp = FormatUtility.formatStringToLong(value);
                    item.sumSell = FormatUtility.formatVolumeRowData(value, item.market, item.subtype);
                    break;
                case "abp":
                    item.averageBuy = FormatUtility.formatPrice(value, item.market, item.subtype);
                    break;
                case "aop":
                    item.averageSell = FormatUtility.formatPrice(value, item.market, item.subtype);
                    break;
                case "bs":
                    // parsedResult.code decides the parser. Codes ending in "hk" use
                    // HkOrderQuantityParser, and the others use OrderQuantityParser with market
                    // and subtype.
                    item.bidItems = parsedResult.code.endsWith("hk") ? HkOrderQuantityParser.parseItems(value) : OrderQuantityParser.parseBidItems(value, item.market, item.subtype);
                    break;
                case "os":
                    item.orderItems = parsedResult.code.endsWith("hk") ? HkOrderQuantityParser.parseItems(value) : OrderQuantityParser.parseOrderItems(value, item.market, item.subtype);
                    break;
            }
        }

        // A quote snapshot is pushed only when the item is cached under the plain code. Items
        // found through "_line", "_line5d" or "_kLine", or created for k-line subscribers, are not
        // pushed here.
        if (quoteCache.get(id) != null) {
            // Greeks are recalculated only when this push carries field "54" or "7".
            if (parsedResult.fields.containsKey("54") || parsedResult.fields.containsKey("7")) {
                OptionGreeksCalculator greeksCalculator = new OptionGreeksCalculator(new OptionPricingModel());
                greeksCalculator.calculateOptionIndicators(item);
            }

            // The pushed object is a clone of item. For "hk" codes whose suffix-map entry is
            // missing or does not end in "10", its order and bid lists are emptied before pushing.
            QuoteItem itemTemp = (QuoteItem) item.clone();
            if (!TextUtils.isEmpty(itemTemp.id) && itemTemp.id.endsWith("hk")) {
                // Any exception from the suffix lookup is logged, and the snapshot is still
                // pushed.
                try {
                    String type = getSuffixMap().get(itemTemp.id);
                    if (type == null || !type.endsWith("10")) {
                        if (itemTemp.orderItems != null) {
                            itemTemp.orderItems.clear();
                        }
                        if (itemTemp.bidItems != null) {
                            itemTemp.bidItems.clear();
                        }
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            pushQuoteItem(itemTemp, itemTemp.orderItems, itemTemp.bidItems);
        }

        TradeQuoteItem cacheTrade = (TradeQuoteItem) quoteCache.get(id + "_trade");
        if (cacheTrade != null) {
            cacheTrade.setTCPTradeQuoteItem(item);
            // Only values set by this push overwrite the cached trade item, so a push without stc,
            // pt or qty keeps the earlier ones. A clone is published.
            if (tradeQuoteItem.hkPriceDifferenceCategory != null) {
                cacheTrade.hkPriceDifferenceCategory = tradeQuoteItem.hkPriceDifferenceCategory;
            }
            if (tradeQuoteItem.pricePosition != null) {
                cacheTrade.pricePosition = tradeQuoteItem.pricePosition;
            }
            if (tradeQuoteItem.quantityUnitSell != null) {
                cacheTrade.quantityUnitSell = tradeQuoteItem.quantityUnitSell;
            }
            if (tradeQuoteItem.quantityUnitBuy != null) {
                cacheTrade.quantityUnitBuy = tradeQuoteItem.quantityUnitBuy;
            }
            publishTradeItem((TradeQuoteItem) cacheTrade.clone());
        }

        // The list is dispatched even when it stays empty. An empty list makes requestChartData
        // skip the local chart.
        CopyOnWriteArrayList<OHLCItem> items = new CopyOnWriteArrayList();
        if (mainTime != null && mainTime.length() >= 12) {
            // The main item takes price, average, reference, IOPV values and volume from the
            // current quote item. Its buy, sell and difference come from the stored tbq and toq
            // values; for example, tbq 800 and toq 300 give a difference of 500.
            newOhlcItem.closePrice = item.lastPrice;
            newOhlcItem.averagePrice = FormatUtility.formatAvePrice(item.getAverageValueRawData(), item.market, item.subtype);
            newOhlcItem.reference_price = item.preClosePrice;
            newOhlcItem.tradeVolume = mainVolume;
            newOhlcItem.iopv = item.IOPV;
            newOhlcItem.iopvPre = item.preIOPV;
            newOhlcItem.sellNum = ChartDataParser.formatVolume(mainSellSumTemp, item.market, item.subtype);
            newOhlcItem.buyNum = ChartDataParser.formatVolume(mainBuySumTemp, item.market, item.subtype);
            newOhlcItem.entrustDiff = ChartDataParser.formatVolume(mainBuySumTemp - mainSellSumTemp, item.market, item.subtype);
            orderOhlcItem.reference_price = item.preClosePrice;
            long orderItemTime = 0L;
            String timeTemp;
            // Each item is added only if its datetime has at least 12 characters and the same
            // first 8 characters as mainTime. The order item is added first, so the list order is
            // order item, then main item.
            if (orderOhlcItem.datetime != null && orderOhlcItem.datetime.length() >= 12 && mainTime.substring(0, 8).equals(orderOhlcItem.datetime.substring(0, 8))) {
                timeTemp = orderOhlcItem.datetime.substring(0, 12);
                orderItemTime = FormatUtility.formatStringToLong(timeTemp);
                items.add(orderOhlcItem);
            }
            long ohlcItemTime = 0L;
            if (newOhlcItem.datetime != null && newOhlcItem.datetime.length() >= 12 && mainTime.substring(0, 8).equals(newOhlcItem.datetime.substring(0, 8))) {
                timeTemp = newOhlcItem.datetime.substring(0, 12);
                ohlcItemTime = FormatUtility.formatStringToLong(timeTemp);
                items.add(newOhlcItem);
            }

            // Minutes between the two HHmm times; the items are kept only if they are exactly one minute apart
            long nMainTime = ohlcItemTime % 10000L;
            long nStatisticTime = orderItemTime % 10000L;
            // Subtracting 40 per hour step lets 60 minutes across an hour count as one. For
            // example, main 1000 and order 0959 give 1000 − 959 − (10 − 9)·40 = 1, so both are
            // kept. Main 1032 with order 1030 gives 2, and a skipped order item (time 0) with main
            // 1000 gives 1000 − 400 = 600; both cases clear the list.
            long nDiffMinuteDelay = nMainTime - nStatisticTime - ((nMainTime / 100L) - (nStatisticTime / 100L)) * 40L;
            if (nDiffMinuteDelay != 1L) {
                items.clear();
            }
        }

        // Charts are dispatched only for an item with a non-empty id, whatever the list holds.
        if (!TextUtils.isEmpty(item.id)) {
            dispatchCharts(item, items, id, mainTime);
        }
    }

    /**
     * The one-day chart is handled only when a "_line" item is cached, and the five-day chart only
     * when a "_line5d" item is cached. Both use the pushed item and its OHLC list.
     */
    public void dispatchCharts(final QuoteItem item, CopyOnWriteArrayList<OHLCItem> items, final String id, final String mainTime) {
        final QuoteItem lineQuoteItem = (QuoteItem) quoteCache.get(id + "_line");
        if (lineQuoteItem != null) {
            // Each after-hours branch applies only when the "_line" item's subtype supports after
            // hours. mainTime is then checked against trading time first and close time second.
            if (StockCatagoryUtil.isSupportAfterHours(lineQuoteItem.subtype) && MarketInfo.isAfterHoursTradeTime(mainTime, item.market, item.subtype)) {
                handleAfterHoursChart(lineQuoteItem, mainTime);
            } else if (StockCatagoryUtil.isSupportAfterHours(lineQuoteItem.subtype) && MarketInfo.isAfterHoursCloseTime(mainTime, item.market, item.subtype)) {
                // At close, the periodic after-hours task is stopped and one full one-day chart is
                // requested. The pushed OHLC list is not merged in this branch.
                ScheduleTaskExecutor.INSTANCE.stop();
                ChartRequestV2 chartRequest = new ChartRequestV2();
                chartRequest.send(lineQuoteItem, "ChartTypeOneDay", new IResponseCallback() {
                    @Override
                    public void callback(Response response) {
                        ChartResponse data = (ChartResponse) response;
                        pushChartResponse(data, lineQuoteItem.id, "ChartTypeOneDay");
                    }

                    @Override
                    public void exception(int code, String msg) {
                        L.i(TAG + "[parseTCPLine]", "ErrorInfo[code=" + code + ",msg=" + msg + "]");
                    }
                }, true);
            } else {
                // Outside after hours, the server chart is merged with the pushed OHLC list.
                // Errors from this path produce no chart for this push.
                this.requestChartData("ChartTypeOneDay", item, items, new IResponseInfoCallback() {
                    @Override
                    public void callback(Response response) {
                        ChartResponse data = (ChartResponse) response;
                        pushChartResponse(data, item.id, "ChartTypeOneDay");
                    }

                    @Override
                    public void exception(ErrorInfo errorInfo) {
                    }
                }, mainTime);
            }
        }

        QuoteItem line5dQuoteItem = (QuoteItem) quoteCache.get(id + "_line5d");
        if (line5dQuoteItem != null) {
            this.requestChartData("ChartTypeFiveDay", item, items, new IResponseInfoCallback() {
                @Override
                public void callback(Response response) {
                    ChartResponse data = (ChartResponse) response;
                    pushChartResponse(data, item.id, "ChartTypeFiveDay");
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                }
            }, mainTime);
        }
    }

    /**
     * The same routine serves both callers. updateQuoteItem passes only stc, pt and qty, while
     * pushTradeQuoteItem also reaches the after-hours and unit keys.
     */
    public void applyTradeField(TradeQuoteItem tq, String key, String value) {
        if (key.equals("stc")) {
            tq.hkPriceDifferenceCategory = value;
        } else if (key.equals("pt")) {
            tq.pricePosition = value;
        } else if (key.equals("qty")) {
            // "100|200" sets buy 100 and sell 200, and "100" sets both to 100. Any other part
            // count leaves both unchanged.
            String[] quantities = value.split("\\|");
            if (quantities.length == 2) {
                tq.quantityUnitBuy = quantities[0];
                tq.quantityUnitSell = quantities[1];
            } else if (quantities.length == 1) {
                tq.quantityUnitSell = quantities[0];
                tq.quantityUnitBuy = quantities[0];
            }
        } else if ("abqul".equals(key)) {
            tq.afterHoursBuyQtyUpperLimit = value;
        } else if ("asqul".equals(key)) {
            tq.afterHoursSellQtyUpperLimit = value;
        } else if ("mqty".equals(key)) {
            tq.setMarketBuySellUnit(value);
        } else if ("aqty".equals(key)) {
            tq.setAfterHoursBuySellUnit(value);
        }
    }

    /**
     * A linear scan with equals over the AddValueParser key array. Both key checks are run for
     * every field of every push.
     */
    private boolean isMainKey(String key) {
        for (int i = 0; i < AddValueParser.MAIN_KEYS.length; i++) {
            if (AddValueParser.MAIN_KEYS[i].equals(key)) {
                return true;
            }
        }

        return false;
    }

    private boolean isSecondaryKey(String key) {
        for (int i = 0; i < AddValueParser.SECONDARY_KEYS.length; i++) {
            if (AddValueParser.SECONDARY_KEYS[i].equals(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * At close time, the scheduler is stopped and no task is added. Otherwise the scheduler is
     * started and given a task whose one-day chart results are pushed under item.id.
     */
    private void handleAfterHoursChart(final QuoteItem item, String tcpLine) {
        if (MarketInfo.isAfterHoursCloseTime(tcpLine, item.market, item.subtype)) {
            ScheduleTaskExecutor.INSTANCE.stop();
            return;
        }
        ScheduleTaskExecutor.INSTANCE.start();
        ScheduleTaskExecutor.INSTANCE.putTask(new AfterHoursChartTask(item, new IResponseCallback() {
            @Override
            public void callback(Response content) {
                ChartResponse data = (ChartResponse) content;
                pushChartResponse(data, item.id, "ChartTypeOneDay");
            }

            @Override
            public void exception(int code, String msg) {
                L.e(TAG + "[handleAfterHoursChart]", "ErrorInfo[code=" + code + ",msg=" + msg + "]");
            }
        }));
    }

    /**
     * Rebuilds the day's k-line from the given response with OhlcUtil and pushes the result under
     * the subscription's code, sub and chart type. Failures are only logged.
     */
    private void mendTodayKline(final QuoteItem item, final KLineRequestParam param, final OHLCResponse response) {
        OhlcUtil.getOhlcHistory(item, response, param.getChartType(), param.getSub(), new IResponseInfoCallback() {
            @Override
            public void callback(Response response) {
                OHLCResponse mendKLine = (OHLCResponse) response;
                pushOhlcResponse(mendKLine, param.getCode(), param.getSub(), param.getChartType());
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                L.i("KlinePush", "mendTodayK: " + errorInfo.toString());
            }
        });
    }

    /**
     * Fallback chart built only from the pushed OHLC items, with no server data. The callback runs
     * while the code's lock is held.
     */
    public void buildLocalChart(String chartType, QuoteItem item, CopyOnWriteArrayList<OHLCItem> items, int decimal, String mainTime, IResponseInfoCallback callback) {
        synchronized (item.id.intern()) {
            ChartResponse localChart = ChartDataParser.buildChartResponse(items, item.market, item.subtype, chartType, item.id);
            localChart.mainTime = mainTime;
            ChartDataParser.processChartResponse(chartType, item, localChart, decimal, true);
            callback.callback(localChart);
        }
    }

    /**
     * The one-element array lets the anonymous callbacks change the flag. It starts true and is
     * false for a null or empty history. The flag is read at the call, passed to sendData, and
     * read again afterwards.
     */
    public void requestChartData(final String chartType, final QuoteItem item, final CopyOnWriteArrayList<OHLCItem> history, final IResponseInfoCallback callback, final String mainTime) {
        synchronized (item.id.intern()) {
            final boolean[] isSupportAfterHours = new boolean[]{true};
            if (history == null || history.size() == 0) {
                isSupportAfterHours[0] = false;
            }

            ChartRequestV2 chartRequest = new ChartRequestV2();
            // When sendData returns non-null and the flag is still true, a local chart is also
            // delivered at once. If the second callback runs before sendData returns, it clears
            // the flag and prevents that.
            if (chartRequest.sendData(item.id, chartType, new IRequestInfoCallback() {
                @Override
                public void callback(HttpData type) {
                    synchronized (item.id.intern()) {
                        ChartResponse merge = ChartDataParser.parseFormattedChart(type, item.id, chartType, item.market, item.subtype);
                        // Server history is merged with the pushed items, and mainTime replaces
                        // the server value only when non-empty.
                        merge.historyItems = ChartDataParser.mergeHistory(merge.historyItems, history);
                        if (!TextUtils.isEmpty(mainTime)) {
                            merge.mainTime = mainTime;
                        }
                        ChartDataParser.processChartResponse(chartType, item, merge, 1, true);
                        callback.callback(merge);
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    // A failed server request falls back to a local chart from the pushed items.
                    // The same fallback runs in the second callback's exception.
                    L.e("TCPManager", errorInfo.toString());
                    buildLocalChart(chartType, item, history, 1, mainTime, callback);
                }
            }, new IResponseInfoCallback() {
                @Override
                public void callback(Response content) {
                    isSupportAfterHours[0] = false;
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    L.e("TCPManager", errorInfo.toString());
                    buildLocalChart(chartType, item, history, 1, mainTime, callback);
                }
            }, isSupportAfterHours[0], mainTime) != null && isSupportAfterHours[0]) {
                buildLocalChart(chartType, item, history, 1, mainTime, callback);
            }
        }
    }

    /**
     * klineResponses is the shared TCPManager map keyed by subscription. Each subscription for
     * this code caches quoteItem under "_kLine". If the subscription has no history yet, the full
     * k-line is requested, stored back into the map, and mended with the request's item; otherwise
     * the existing response is mended with quoteItem.
     */
    private void pushKlineToSubscribers(final String code, final QuoteItem quoteItem) {
        final ConcurrentHashMap<KLineRequestParam, OHLCResponse> klineResponses = TCPManager.getInstance().getKlineResponses();
        for (final Map.Entry<KLineRequestParam, OHLCResponse> entry : klineResponses.entrySet()) {
            final KLineRequestParam param = entry.getKey();
            OHLCResponse tcpResponse = entry.getValue();
            if (param.getCode().equals(code)) {
                quoteCache.put(code + "_kLine", quoteItem);
                if (tcpResponse.historyItems == null) {
                    final BaseKLineRequest request = new BaseKLineRequest();
                    request.send(param, new IResponseInfoCallback() {
                        @Override
                        public void callback(Response content) {
                            OHLCResponse response = (OHLCResponse) content;
                            klineResponses.put(param, response);
                            mendTodayKline(request.getItem(), param, response);
                        }

                        @Override
                        public void exception(ErrorInfo errorInfo) {
                            L.i("KlinePush", errorInfo.toString());
                        }
                    });
                } else {
                    mendTodayKline(quoteItem, param, tcpResponse);
                }
            }
        }
    }

    /**
     * Used when no QuoteItem exists for the code. MAIN_KEYS go through parseTradeField and other
     * keys through applyTradeField. initQuoteItem then runs on the result, and a clone is
     * published. With no cached "_trade" item, nothing happens.
     */
    public void pushTradeQuoteItem(final String id, final PushFieldParser.ParsedData result) {
        L.i("BaseTcpManager", "pushTradeQuoteItem3333= ");
        TradeQuoteItem tradeQuoteItem = (TradeQuoteItem) this.quoteCache.get(id + "_trade");
        if (tradeQuoteItem == null) {
            return;
        }

        synchronized (tradeQuoteItem.id.intern()) {
            if (result.fields == null || result.fields.size() <= 0) {
                return;
            }
            for (Map.Entry<String, String> field : result.fields.entrySet()) {
                String key = field.getKey();
                String value = field.getValue();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (isMainKey(key)) {
                    AddValueParser.parseTradeField(key, tradeQuoteItem, value);
                } else {
                    applyTradeField(tradeQuoteItem, key, value);
                }
            }

            tradeQuoteItem.initQuoteItem();
            publishTradeItem((TradeQuoteItem) tradeQuoteItem.clone());
        }
    }
}
