package com.drateto.core.response;

import com.drateto.core.AddValueModel;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;

/**
 * Quotes of the requested codes, with their money-flow values (addValueModel) and, where sent,
 * the order queues (buy/sell levels) and broker queues of the first code.
 */
public class QuoteResponse extends Response {
    public ArrayList<QuoteItem> quoteItems;
    public ArrayList<AddValueModel> addValueModel;
    public ArrayList<OrderQuantityItem> OrderQuantityList;
    public ArrayList<OrderQuantityItem> OrderQuantityBuyList;
    public ArrayList<OrderQuantityItem> OrderQuantitySellList;
    public ArrayList<String> BrokerInfoListBuy;
    public ArrayList<String> BrokerInfoListSell;
}
