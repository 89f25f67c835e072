/*
 * Wraps one FundShareHolderInfo object along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.FundShareHolderInfo;

public class FundShareHolderInfoResponse extends Response {
    public FundShareHolderInfo info;
}
