/*
 * Holds OHLCSubR records in a copy-on-write list and a string s.
 */
package com.drateto.core.response;

import java.util.concurrent.CopyOnWriteArrayList;

public class OHLCSubResponse extends Response {
    public CopyOnWriteArrayList<OHLCSubR> fq;
    public String s;
}
