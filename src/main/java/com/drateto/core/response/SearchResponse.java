/*
 * Holds the keyword and its SearchResultItem results; the list starts empty, not null.
 */
package com.drateto.core.response;

import com.drateto.core.SearchResultItem;

import java.util.ArrayList;

public class SearchResponse extends Response {
    public String keyword;
    public ArrayList<SearchResultItem> results = new ArrayList<>();
}
