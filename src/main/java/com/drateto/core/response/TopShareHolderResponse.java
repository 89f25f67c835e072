/*
 * Holds a list of TopShareHolder entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.TopShareHolder;

import java.util.ArrayList;

public class TopShareHolderResponse extends Response {
    public ArrayList<TopShareHolder> list;
}
