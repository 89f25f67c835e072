/*
 * Plain holder of three public text fields, with no methods or checks.
 */
package com.drateto.core;

public class BonusFinance {
    public String ExDiviDate;
    public String DiviScheme;
    public String NoticeDate;
}
