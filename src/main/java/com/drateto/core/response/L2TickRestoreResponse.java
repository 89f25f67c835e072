/*
 * Holds TickDetailItem rows and a headerParams string from the reply.
 */
package com.drateto.core.response;

import com.drateto.core.bean.TickDetailItem;

import java.util.ArrayList;

public class L2TickRestoreResponse extends Response {
    public String headerParams;
    public ArrayList<TickDetailItem> tickDetailItems;
}
