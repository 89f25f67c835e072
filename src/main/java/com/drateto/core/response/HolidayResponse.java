/*
 * Holds a list of strings named info along with status and message.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class HolidayResponse extends Response {
    public ArrayList<String> info;
}
