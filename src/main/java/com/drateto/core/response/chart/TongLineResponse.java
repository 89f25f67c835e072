/*
 * Holds HKTItem entries as a List; the class extends Response, so it also carries status and
 * message.
 */
package com.drateto.core.response.chart;

import java.util.List;

import com.drateto.core.bean.HKTItem;

import java.util.ArrayList;

import com.drateto.core.response.Response;

public class TongLineResponse extends Response {
    public List<HKTItem> hktItems;
}
