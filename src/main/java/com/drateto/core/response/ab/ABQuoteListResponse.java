/*
 * Holds ABQuoteListItem rows; the class extends Response, so it also carries status and message.
 */
package com.drateto.core.response.ab;

import com.drateto.core.bean.ab.ABQuoteListItem;

import java.util.ArrayList;

import com.drateto.core.response.Response;

public class ABQuoteListResponse extends Response {
    public ArrayList<ABQuoteListItem> abQuoteListItems;
}
