package com.android.dazhihui.trade;

/**
 * One bank of the transfer screen, from a row of the 11130 answer. The password modes say which
 * passwords a transfer in, a transfer out and a balance query need: 3 both, 1 the first, 2 the
 * second, 0 none.
 */
public class BankAccount {
    /** 1017 */
    public String accountId;
    /** 1077 */
    public String field1077;
    /** 1186 */
    public String bankCode;
    /** 1187 */
    public String bankName;
    /** 1303 */
    public String transferInPwdMode;
    /** 1079 */
    public String availableAmount;
    /** 1078 */
    public String field1078;
    /** 1028 */
    public String currencyCode;
    /** 1413 */
    public String field1413;
    /** 1415 */
    public String field1415;
    /** 1340 */
    public String balanceQueryPwdMode;
    /** 1339 */
    public String transferOutPwdMode;
}
