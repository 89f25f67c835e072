/*
 * Wraps a single list of FundValueInfoItem rows, which stays null until it is assigned.
 */
package com.drateto.core;

import java.util.ArrayList;

public class FundValueInfo {
    public ArrayList<FundValueInfoItem> list;
}
