/*
 * Holds a list of TopLiquidShareHolder entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.TopLiquidShareHolder;

import java.util.ArrayList;

public class TopLiquidShareHolderResponse extends Response {
    public ArrayList<TopLiquidShareHolder> list;
}
