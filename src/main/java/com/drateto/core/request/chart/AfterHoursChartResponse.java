/*
 * Holds an after-hours chart: time strings, OHLCItem points in a copy-on-write list, and the
 * maximum volume and price.
 */
package com.drateto.core.request.chart;

import com.drateto.core.OHLCItem;
import com.drateto.core.response.Response;

import java.util.concurrent.CopyOnWriteArrayList;

public class AfterHoursChartResponse extends Response {
    public String mainTime;
    public String tradeTimes;
    public CopyOnWriteArrayList<OHLCItem> historyItems;
    public float maxVolume;
    public float maxPrice;
}
