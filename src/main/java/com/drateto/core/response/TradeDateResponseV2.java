/*
 * Holds TradeDate lists grouped under string keys in a HashMap.
 */
package com.drateto.core.response;

import com.drateto.core.TradeDate;
import java.util.ArrayList;
import java.util.HashMap;

public class TradeDateResponseV2 extends Response {
    public HashMap<String, ArrayList<TradeDate>> tradeDatesMap;
}
