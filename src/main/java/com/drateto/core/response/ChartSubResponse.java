/*
 * Holds a string table line, a date, a code and int begin and end values.
 */
package com.drateto.core.response;

public class ChartSubResponse extends Response {
    public String[][] line;
    public String date;
    public int begin;
    public String code;
    public int end;
}
