/*
 * Plain holder of two public string fields, an id and a name, with no logic.
 */
package com.drateto.core;

public class StockInfoItemBlock {
    public String id;
    public String name;
}
