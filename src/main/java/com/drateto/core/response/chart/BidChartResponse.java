/*
 * Holds BidItem points in a copy-on-write list and a mainTime string for the chart.
 */
package com.drateto.core.response.chart;

import java.util.concurrent.CopyOnWriteArrayList;

import com.drateto.core.response.Response;

public class BidChartResponse extends Response {
    public CopyOnWriteArrayList<BidItem> bidItems;
    public String mainTime;
}
