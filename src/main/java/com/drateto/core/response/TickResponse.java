/*
 * Holds TickItem rows, a headerParams string and the code they belong to.
 */
package com.drateto.core.response;

import com.drateto.core.bean.TickItem;

import java.util.ArrayList;

public class TickResponse extends Response {
    public String headerParams;
    public ArrayList<TickItem> tickItems;
    public String code;
}
