/*
 * Holds StockNewsItem entries with overPage and count kept as strings.
 */
package com.drateto.core.response;

import com.drateto.core.StockNewsItem;

import java.util.ArrayList;

public class StockNewsListResponse extends Response {
    public ArrayList<StockNewsItem> list;
    public String overPage;
    public String count;
}
