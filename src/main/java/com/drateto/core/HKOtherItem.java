/*
 * Plain holder of six public text fields, the row type of HKOthersInfo.list.
 */
package com.drateto.core;

public class HKOtherItem {
    public String DataTimestamp;
    public String OrderId;
    public String Price;
    public String OrderQty;
    public String BrokerID;
    public String Side;
}
