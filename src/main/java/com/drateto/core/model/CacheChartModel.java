/*
 * Each cache is its own concurrent map, so equal keys in different caches never collide. Lists and
 * maps are stored by reference: a getter returns the very object that was put, and later edits to
 * it are seen by every reader. Putting null removes the entry, so a later get returns null.
 * Entries are dropped only through the remove and clear methods, otherwise they last for the life
 * of the process.
 */
package com.drateto.core.model;

import com.drateto.core.OHLCItem;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.ChartSubResponse;
import com.drateto.core.response.chart.BidItem;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory chart caches of the process, each keyed by chart type (or period) and code: chart
 * points, K-lines, reference prices per day, average volumes, whole chart responses, sub-charts,
 * bid charts and after-hours points.
 */
public class CacheChartModel {
    /**
     * Lazy singleton with double-checked locking; volatile makes the built instance visible to
     * other threads.
     */
    private static volatile CacheChartModel instance;

    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> historyItems = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> lastCloseItems = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> chartCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> kLineCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> periodCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> cachedItems = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, String>> referencePrices = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, String>> referenceIOPVPrices = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Double> averageVolumes = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ChartResponse> charts = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ChartSubResponse> subCharts = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<BidItem>> bidItems = new ConcurrentHashMap<>();

    public static CacheChartModel getInstance() {
        if (instance == null) {
            synchronized (CacheChartModel.class) {
                if (instance == null) {
                    instance = new CacheChartModel();
                }
            }
        }
        return instance;
    }

    /**
     * Composite key type_code; type goes through string concatenation, so a null or numeric type
     * prints as its text. Example: key("day", "600000") gives "day_600000", and key(null, "x")
     * gives "null_x".
     */
    private static String key(Object type, String code) {
        return type + "_" + code;
    }

    /**
     * ConcurrentHashMap rejects null values, so a null value removes the key instead.
     */
    private static <V> void putOrRemove(ConcurrentHashMap<String, V> map, String key, V value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    // ---- chart points (ChartRequest, ChartDataParser)

    public CopyOnWriteArrayList<OHLCItem> getHistoryItems(String type, String code) {
        return historyItems.get(key(type, code));
    }

    public void putHistoryItems(String type, String code, CopyOnWriteArrayList<OHLCItem> items) {
        putOrRemove(historyItems, key(type, code), items);
    }

    /**
     * Same as putHistoryItems, including removal on null.
     */
    public void saveHistoryItems(String type, String code, CopyOnWriteArrayList<OHLCItem> items) {
        putHistoryItems(type, code, items);
    }

    /** Drops the points; the last ones are kept as the last-close items of the code. */
    public void clearHistoryItems(String type, String code) {
        // Removed first, then stored as last-close items, so the point map no longer holds the
        // list; an empty or absent list leaves any earlier last-close items in place.
        CopyOnWriteArrayList<OHLCItem> old = historyItems.remove(key(type, code));
        if (old != null && !old.isEmpty()) {
            lastCloseItems.put(key(type, code), old);
        }
    }

    /**
     * Filled only by clearHistoryItems; clearChartCache leaves these entries in place.
     */
    public CopyOnWriteArrayList<OHLCItem> getLastCloseItems(String type, String code) {
        return lastCloseItems.get(key(type, code));
    }

    // ---- reference prices per day (yyyyMMdd)

    /** Never null: an empty map is created and kept for a new chart. */
    public ConcurrentHashMap<String, String> getReferencePriceMap(String type, String code) {
        return mapOf(referencePrices, key(type, code));
    }

    /**
     * Replaces the whole day map; after a null, getReferencePriceMap creates a new empty one.
     */
    public void saveReferencePriceMap(String type, String code, ConcurrentHashMap<String, String> map) {
        putOrRemove(referencePrices, key(type, code), map);
    }

    public ConcurrentHashMap<String, String> getReferenceIOPVPriceMap(String type, String code) {
        return mapOf(referenceIOPVPrices, key(type, code));
    }

    public void saveReferenceIOPVPriceMap(String type, String code, ConcurrentHashMap<String, String> map) {
        putOrRemove(referenceIOPVPrices, key(type, code), map);
    }

    /**
     * Get, then putIfAbsent: when two threads create a map at once, the one that loses takes the
     * winner's map, so both write into the same one.
     */
    private static ConcurrentHashMap<String, String> mapOf(ConcurrentHashMap<String, ConcurrentHashMap<String, String>> maps, String key) {
        ConcurrentHashMap<String, String> map = maps.get(key);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            ConcurrentHashMap<String, String> old = maps.putIfAbsent(key, map);
            if (old != null) {
                map = old;
            }
        }
        return map;
    }

    // ---- average volume per minute of the previous days

    public void saveAverageVolume(String type, String code, double volume) {
        // Autoboxed to Double; an earlier value for the key is overwritten.
        averageVolumes.put(key(type, code), volume);
    }

    /** 0 when unknown. */
    public double getAverageVolume(String type, String code) {
        // An unknown key and a stored 0 look the same to callers.
        Double v = averageVolumes.get(key(type, code));
        return v == null ? 0 : v;
    }

    // ---- whole chart responses (exchange charts)

    public void putChart(String code, ChartResponse response, String type) {
        // Parameters come as code, response, type, but the key is still type_code, matching
        // getChart and removeChart.
        putOrRemove(charts, key(type, code), response);
    }

    public ChartResponse getChart(String code, String type) {
        return charts.get(key(type, code));
    }

    public void removeChart(String code, String type) {
        charts.remove(key(type, code));
    }

    // ---- chart points of plates and of the V2 chart request

    public CopyOnWriteArrayList<OHLCItem> getChartCache(String type, String code) {
        return chartCache.get(key(type, code));
    }

    public void putChartCache(String type, String code, CopyOnWriteArrayList<OHLCItem> items) {
        putOrRemove(chartCache, key(type, code), items);
    }

    public void removeChartCache(String type, String code) {
        chartCache.remove(key(type, code));
    }

    /** Drops every chart cache of the code for that type: points, reference prices, averages. */
    public void clearChartCache(String type, String code) {
        // One key string serves all six maps since they share the format; last-close, K-line,
        // period, sub-chart, bid and after-hours entries are not touched.
        String k = key(type, code);
        chartCache.remove(k);
        historyItems.remove(k);
        referencePrices.remove(k);
        referenceIOPVPrices.remove(k);
        averageVolumes.remove(k);
        charts.remove(k);
    }

    // ---- K-lines

    public CopyOnWriteArrayList<OHLCItem> getKLineCache(String type, String key) {
        // The second argument is joined to type just like a code would be.
        return kLineCache.get(key(type, key));
    }

    public void putKLineCache(String type, String key, CopyOnWriteArrayList<OHLCItem> items) {
        putOrRemove(kLineCache, key(type, key), items);
    }

    /**
     * A separate map from kLineCache, so the same period and key there do not see these items.
     */
    public CopyOnWriteArrayList<OHLCItem> getCache(String period, String key) {
        return periodCache.get(key(period, key));
    }

    public void putCache(String period, String key, CopyOnWriteArrayList<OHLCItem> items) {
        putOrRemove(periodCache, key(period, key), items);
    }

    // ---- sub-charts (indicator lines)

    public ChartSubResponse getCache(String key) {
        // The caller's key is used as is, with no type prefix.
        return subCharts.get(key);
    }

    public void putCache(String key, ChartSubResponse response) {
        putOrRemove(subCharts, key, response);
    }

    public void removeCache(String key) {
        subCharts.remove(key);
    }

    // ---- bid (auction) charts

    public CopyOnWriteArrayList<BidItem> getBidItems(String code) {
        // Keyed by code alone, with no type prefix.
        return bidItems.get(code);
    }

    public void putBidItems(String code, CopyOnWriteArrayList<BidItem> items) {
        putOrRemove(bidItems, code, items);
    }

    public void removeBidItems(String code) {
        bidItems.remove(code);
    }

    // ---- after-hours points

    public CopyOnWriteArrayList<OHLCItem> getCachedItems(String key) {
        // Raw key, with no type prefix.
        return cachedItems.get(key);
    }

    public void putCachedItems(String key, CopyOnWriteArrayList<OHLCItem> items) {
        putOrRemove(cachedItems, key, items);
    }

    public void removeCachedItems(String key) {
        cachedItems.remove(key);
    }

    public CopyOnWriteArrayList<OHLCItem> getAfterHoursItems(String code) {
        // Same map as getCachedItems with the code as key, so putCachedItems(code, list) is what
        // fills it.
        return getCachedItems(code);
    }
}
