package com.android.dazhihui.ui.delegate.newtrade.captialanal;

/**
 * One trade of an emptied position as EmptyStockMsgActivity lists it.
 */
public class EmptyPosItem {
    public String businessName;
    public String tradeDate;
    public String tradePrice;
    public String tradeNum;
    public String holdNum;
    public String fee;
    public String tradeVolume;
    public String tip = "";
}
