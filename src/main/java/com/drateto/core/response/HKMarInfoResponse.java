/*
 * Holds initial quota, remaining quota and status strings, one set with the sh prefix and one with
 * the sz prefix.
 */
package com.drateto.core.response;

public class HKMarInfoResponse extends Response {
    public String shInitialQuota;
    public String shRemainQuota;
    public String shStatus;
    public String szInitialQuota;
    public String szRemainQuota;
    public String szStatus;
}
