/*
 * Holds a string table strs and a headerParams string.
 */
package com.drateto.core.response;

public class MorePriceResponse extends Response {
    public String[][] strs;
    public String headerParams;
}
