/*
 * Holds a list of HKOtherItem rows plus flat public text fields, none of them checked. The
 * vcm-prefixed and cas-prefixed groups each carry their own timestamp field, and the two
 * price-range arrays have no fixed length here.
 */
package com.drateto.core;

import java.util.ArrayList;

public class HKOthersInfo {
    public ArrayList<HKOtherItem> list;
    public String vcmDataTimestamp;
    public String vcmStartTime;
    public String vcmEndTime;
    public String vcmReffPrice;
    public String vcmLowerPrice;
    public String vcmUpperPrice;
    public String casDataTimestamp;
    public String casOrdImbDirection;
    public String casOrdImbQty;
    public String casReffPrice;
    public String casLowerPrice;
    public String casUpperPrice;
    public String callAuctionStatus;
    public String virtualReffPrice;
    public String virtualOrdImbQty;
    public String[] sellPriceRange;
    public String[] buyPriceRange;
}
