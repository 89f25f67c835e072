/*
 * Holds RoadShowItem entries and a count string, along with the inherited status and message.
 */
package com.drateto.core.response.roadshow;

import com.drateto.core.bean.roadshow.RoadShowItem;

import java.util.ArrayList;

import com.drateto.core.response.Response;

public class RoadShowResponse extends Response {
    public String count;
    public ArrayList<RoadShowItem> roadShowItems;
}
