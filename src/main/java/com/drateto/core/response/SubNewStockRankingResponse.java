/*
 * Holds SubNewStockRankingModel rows with totalPages and totalCount strings; these names differ
 * from the totalPage and totalNumber used in other responses.
 */
package com.drateto.core.response;

import com.drateto.core.SubNewStockRankingModel;

import java.util.ArrayList;

public class SubNewStockRankingResponse extends Response {
    public ArrayList<SubNewStockRankingModel> list;
    public String totalPages;
    public String totalCount;
}
