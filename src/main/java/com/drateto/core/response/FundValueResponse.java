/*
 * Wraps one FundValueInfo object along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.FundValueInfo;

public class FundValueResponse extends Response {
    public FundValueInfo info;
}
