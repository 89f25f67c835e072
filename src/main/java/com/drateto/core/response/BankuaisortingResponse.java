/*
 * Holds Bankuaisorting rows with page and item totals as strings.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class BankuaisortingResponse extends Response {
    public ArrayList<Bankuaisorting> list;
    public String totalPage;
    public String totalNumber;
}
