/*
 * Holds RankingItem rows with page and item totals as strings.
 */
package com.drateto.core.response;

import com.drateto.core.RankingItem;

import java.util.ArrayList;

public class BankuaiRankingResponse extends Response {
    public ArrayList<RankingItem> list;
    public String totalPage;
    public String totalNumber;
}
