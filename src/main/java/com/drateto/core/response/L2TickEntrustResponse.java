/*
 * Holds a list of TickEntrustItem entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.bean.TickEntrustItem;

import java.util.ArrayList;

public class L2TickEntrustResponse extends Response {
    public ArrayList<TickEntrustItem> tickEntrustItems;
}
