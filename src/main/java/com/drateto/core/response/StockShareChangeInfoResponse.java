/*
 * Holds a list of StockShareChangeInfo entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.StockShareChangeInfo;

import java.util.ArrayList;

public class StockShareChangeInfoResponse extends Response {
    public ArrayList<StockShareChangeInfo> list;
}
