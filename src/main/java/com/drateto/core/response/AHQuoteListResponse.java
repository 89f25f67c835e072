/*
 * Holds AHQuoteItem rows with page and item totals as strings.
 */
package com.drateto.core.response;

import com.drateto.core.bean.AHQuoteItem;

import java.util.ArrayList;

public class AHQuoteListResponse extends Response {
    public ArrayList<AHQuoteItem> list;
    public String totalPage;
    public String totalNumber;
}
