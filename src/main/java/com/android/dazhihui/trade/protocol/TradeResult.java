package com.android.dazhihui.trade.protocol;

import com.android.dazhihui.ui.delegate.model.DataHolder;

/**
 * A trade request built by the old query screens, or the answer they read back. Requests chain
 * put calls and end with encode/toBytes/build; answers come from parse.
 */
public class TradeResult extends TradeData {

    public TradeResult(String function) {
        super(function);
    }

    protected TradeResult(DataHolder holder) {
        super(holder);
    }

    public static TradeResult parse(String text) {
        return new TradeResult(DataHolder.getFrom(text == null ? "" : text));
    }

    public TradeResult put(String key, String value) {
        holder.setString(key, value);
        return this;
    }

    public TradeResult putString(String key, String value) {
        return put(key, value);
    }

    public TradeResult putInt(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public byte[] encode() {
        return getBytes();
    }

    public byte[] toBytes() {
        return getBytes();
    }

    public byte[] build() {
        return getBytes();
    }

    public boolean isSuccess() {
        return isOk();
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public int getRecordCount() {
        return getRowCount();
    }

    /**
     * The function number the answer carries.
     */
    public String getFunctionId() {
        return holder.getFunc();
    }

    /**
     * A header field (or, when the header lacks it, the first row's) as an int; -1 when absent.
     */
    public int getInt(String key) {
        return holder.getInt(key);
    }

    public String getValue(int row, String key) {
        return getString(row, key);
    }
}
