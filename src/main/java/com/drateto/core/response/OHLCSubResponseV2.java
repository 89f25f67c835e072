/*
 * Holds FQItem records in a copy-on-write list and GBItem records in an ArrayList, tagged with the
 * stockCode they belong to.
 */
package com.drateto.core.response;

import com.drateto.core.parser.FQItem;
import com.drateto.core.parser.GBItem;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class OHLCSubResponseV2 extends Response {
    public CopyOnWriteArrayList<FQItem> fq;
    public ArrayList<GBItem> gb;
    public String stockCode;
}
