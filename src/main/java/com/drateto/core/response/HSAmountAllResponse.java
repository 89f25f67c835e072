/*
 * Wraps one HKTQuotaItem along with the inherited status and message.
 */
package com.drateto.core.response;

import com.drateto.core.bean.HKTQuotaItem;

public class HSAmountAllResponse extends Response {
    public HKTQuotaItem hktQuotaItem;
}
