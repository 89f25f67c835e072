/*
 * Wraps one HSAmountItem along with the inherited status and message.
 */
package com.drateto.core.response;

import com.drateto.core.bean.HSAmountItem;

public class HSAmountResponse extends Response {
    public HSAmountItem mHSAmountItem;
}
