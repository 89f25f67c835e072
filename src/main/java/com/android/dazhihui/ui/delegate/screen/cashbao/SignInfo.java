package com.android.dazhihui.ui.delegate.screen.cashbao;

import java.io.Serializable;

/**
 * The cash-management sign-up state of the account (reply of the compliance query): the fund
 * and its company, the call argument for the sign requests (1800), and whether each step is done:
 * TA account (1863), electronic contract (6040), electronic signature (6041), cash-bao
 * registration (6154), quick cash (6156) and field 1946. It travels to CashBaoOneKeySignActivity
 * in a Bundle, so it is Serializable.
 */
public class SignInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String fundCode;
    public final String fundCompany;
    public final String callBack;
    public final boolean isHTA;
    public final boolean isElecContract;
    public final boolean isElecSign;
    public final boolean isCashBaoRegister;
    public final boolean isQuickCash;
    public final boolean flag1946;

    public SignInfo(String fundCode, String fundCompany, String callBack, boolean isHTA,
            boolean isElecContract, boolean isElecSign, boolean isCashBaoRegister,
            boolean isQuickCash, boolean flag1946) {
        this.fundCode = fundCode;
        this.fundCompany = fundCompany;
        this.callBack = callBack;
        this.isHTA = isHTA;
        this.isElecContract = isElecContract;
        this.isElecSign = isElecSign;
        this.isCashBaoRegister = isCashBaoRegister;
        this.isQuickCash = isQuickCash;
        this.flag1946 = flag1946;
    }
}
