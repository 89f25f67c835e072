/*
 * Holds a list of ShareHolderHistoryInfo entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.ShareHolderHistoryInfo;

import java.util.ArrayList;

public class ShareHolderHistoryInfoResponse extends Response {
    public ArrayList<ShareHolderHistoryInfo> list;
}
