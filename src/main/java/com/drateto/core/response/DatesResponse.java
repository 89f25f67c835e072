/*
 * Holds a list of NewShareDates entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.NewShareDates;

import java.util.ArrayList;

public class DatesResponse extends Response {
    public ArrayList<NewShareDates> infos;
}
