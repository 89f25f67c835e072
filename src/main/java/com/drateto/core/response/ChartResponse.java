package com.drateto.core.response;

import com.drateto.core.OHLCItem;
import com.drateto.core.bean.exchange.TimeZone;
import com.drateto.core.request.chart.AfterHoursChartResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An intraday (one-day or five-day) chart: its points, the days it covers, the reference price
 * per day (yyyyMMdd), the sessions per day and the ranges the chart is drawn in.
 */
public class ChartResponse extends Response {
    /** Server time of the data, yyyyMMddHHmmss. */
    public String mainTime;
    public CopyOnWriteArrayList<OHLCItem> historyItems;
    public ArrayList<String> dayList;
    public ConcurrentHashMap<String, String> referencePrice;
    public ConcurrentHashMap<String, String> referenceIOPVPrice;
    public Map<String, List<TimeZone>> tradingTime;
    /** Points a full chart has. */
    public int totalTimes;
    public String pointNumber;
    public String preSettlement;
    public float preCloceFloat;
    public float maxClosePrice;
    public float minClosePrice;
    public float maxVolume;
    public AfterHoursChartResponse afterHoursChartResponse;
    /** Chart of a second code drawn over this one. */
    public ChartResponse overLayChartResponse;
}
