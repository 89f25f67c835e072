/*
 * Holds a list of StockInfoListItem entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.StockInfoListItem;
import java.util.ArrayList;

public class StockInfoResponse extends Response {
    public ArrayList<StockInfoListItem> list;
}
