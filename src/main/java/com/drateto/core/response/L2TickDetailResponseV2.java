/*
 * Holds a list of TickDetailItem entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.bean.TickDetailItem;

import java.util.ArrayList;

public class L2TickDetailResponseV2 extends Response {
    public ArrayList<TickDetailItem> tickDetailItems;
}
