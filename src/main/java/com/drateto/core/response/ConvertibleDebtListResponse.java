/*
 * Holds a list of ConvertibleDebtItem entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.bean.ConvertibleDebtItem;

import java.util.ArrayList;

public class ConvertibleDebtListResponse extends Response {
    public ArrayList<ConvertibleDebtItem> list;
}
