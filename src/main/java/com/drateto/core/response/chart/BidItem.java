/*
 * One point of a bid chart: time, buy1, buy2, sell1, sell2, closePrice and referencePrice, all as
 * strings; extending Response also gives each point status and message.
 */
package com.drateto.core.response.chart;

import com.drateto.core.response.Response;

public class BidItem extends Response {
    public String time;
    public String buy1;
    public String buy2;
    public String closePrice;
    public String referencePrice;
    public String sell1;
    public String sell2;
}
