/*
 * Holds its values as a raw two-dimensional string array.
 */
package com.drateto.core.response;

public class MoreVolumeResponse extends Response {
    public String[][] values;
}
