/*
 * Holds a list of NewShareList entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.NewShareList;

import java.util.ArrayList;

public class NewShareListResponse extends Response {
    public ArrayList<NewShareList> infos;
}
