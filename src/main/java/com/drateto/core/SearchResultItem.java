package com.drateto.core;

import com.drateto.core.util.SseSerializable;

/**
 * One stock found by a search (also the row kept in the code table).
 */
public class SearchResultItem implements SseSerializable {
    public String stockID;
    public String name;
    public String pinyin;
    public String market;
    public String subtype;
    public String stockType;
    public String hkType;
    public String st;

    public String getStockID() {
        return stockID;
    }

    public String getName() {
        return name;
    }
}
