/*
 * Holds a list of TradeDateModel entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.model.TradeDateModel;
import java.util.ArrayList;

public class TradeDateResponse extends Response {
    public ArrayList<TradeDateModel> tradeDates;
}
