/*
 * Holds a list of PlateIndexItem entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.bean.PlateIndexItem;

import java.util.ArrayList;

public class PlateIndexResponse extends Response {
    public ArrayList<PlateIndexItem> indexItems;
}
