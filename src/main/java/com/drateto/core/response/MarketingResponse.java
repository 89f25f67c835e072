/*
 * Holds a list of MarketingItem entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.MarketingItem;

import java.util.ArrayList;

public class MarketingResponse extends Response {
    public ArrayList<MarketingItem> list;
}
