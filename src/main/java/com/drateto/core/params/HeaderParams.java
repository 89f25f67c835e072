package com.drateto.core.params;

/**
 * Request parameters that are sent as headers, one {name, value} row each.
 */
public interface HeaderParams {
    String[][] toArray();
}
