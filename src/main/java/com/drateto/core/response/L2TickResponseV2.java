/*
 * Holds TickItem rows and a headerParams string from the reply.
 */
package com.drateto.core.response;

import com.drateto.core.bean.TickItem;

import java.util.ArrayList;

public class L2TickResponseV2 extends Response {
    public String headerParams;
    public ArrayList<TickItem> tickItems;
}
