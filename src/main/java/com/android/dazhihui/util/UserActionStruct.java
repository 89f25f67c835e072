package com.android.dazhihui.util;

import java.util.Objects;

/**
 * One counted user action: the countid of a screen, button or advert, for a stock or advert code.
 * Two structs are the same action when code and id match (StockController keeps them unique).
 */
public class UserActionStruct {
    public String stockCode;
    public int id;
    public int count;

    public UserActionStruct(String stockCode, int id) {
        this.stockCode = stockCode;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserActionStruct)) {
            return false;
        }
        UserActionStruct other = (UserActionStruct) o;
        return id == other.id && Objects.equals(stockCode, other.stockCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stockCode, id);
    }
}
