package com.android.dazhihui.trade.protocol;

import com.android.dazhihui.ui.delegate.model.DataHolder;

/**
 * A trade request or answer of the old screens: a function number and key=value fields, with the
 * answer's rows. It is a thin face on the trade part's DataHolder, which does the encoding and
 * the parsing.
 */
public class TradeData {

    protected final DataHolder holder;

    public TradeData(String function) {
        this(new DataHolder(function));
    }

    protected TradeData(DataHolder holder) {
        this.holder = holder == null ? new DataHolder() : holder;
    }

    public static TradeData parse(String text) {
        return new TradeData(DataHolder.getFrom(text == null ? "" : text));
    }

    public TradeData set(String key, String value) {
        holder.setString(key, value);
        return this;
    }

    public byte[] getBytes() {
        return holder.getData();
    }

    public boolean isOk() {
        return holder.isOK();
    }

    public String getMessage() {
        return holder.getMessage();
    }

    public int getRowCount() {
        return holder.getRowCount();
    }

    public String getString(int row, String key) {
        return holder.getString(row, key);
    }

    public int getInt(int row, String key) {
        return holder.getInt(row, key);
    }

    /**
     * The header fields (function number excluded), e.g. to copy the login fields into a request.
     */
    java.util.Hashtable fields() {
        java.util.Hashtable head = holder.getHead();
        head.remove(DataHolder.KEY_FUNC);
        return head;
    }

    @Override
    public String toString() {
        return holder.toString();
    }
}
