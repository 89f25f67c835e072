/*
 * Holds tick detail data: the string tables trdItems and tickItems, a list of Data entries, a
 * headerParams string, and page and item totals.
 */
package com.drateto.core.response;

import com.drateto.core.request.Data;

import java.util.ArrayList;

public class TickDetailResponse extends Response {
    public String totalPage;
    public String totalNumber;
    public String headerParams;
    public String[][] trdItems;
    public String[][] tickItems;
    public ArrayList<Data> datas;
}
