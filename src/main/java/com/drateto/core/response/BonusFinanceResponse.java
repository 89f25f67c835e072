/*
 * Holds a list of BonusFinance entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.BonusFinance;

import java.util.ArrayList;

public class BonusFinanceResponse extends Response {
    public ArrayList<BonusFinance> list;
}
