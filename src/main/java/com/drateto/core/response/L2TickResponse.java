/*
 * Holds tick rows as a raw two-dimensional string array.
 */
package com.drateto.core.response;

public class L2TickResponse extends Response {
    public String[][] tickItems;
}
