package com.android.dazhihui.trade;

/**
 * The user's fund risk evaluation as the login answer sends it: level (1350) and flag (1671).
 */
public class FundRiskEvaluation2 {
    public static int riskLevel;
    public static int riskFlag;
}
