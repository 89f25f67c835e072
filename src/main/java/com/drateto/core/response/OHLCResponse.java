package com.drateto.core.response;

import com.drateto.core.OHLCItem;
import com.drateto.core.parser.FQItem;
import com.drateto.core.parser.GBItem;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A K-line: its bars, oldest first, and the adjustment (fq) and share capital (gb) records that
 * belong to it.
 */
public class OHLCResponse extends Response {
    public String code;
    public int total;
    public long begin;
    public long end;
    public CopyOnWriteArrayList<OHLCItem> historyItems;
    public CopyOnWriteArrayList<FQItem> fq;
    public ArrayList<GBItem> gb;
}
