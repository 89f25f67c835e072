package com.drateto.core;

import com.drateto.core.util.SseSerializable;

/**
 * Money flow of a code: volumes and amounts bought and sold by order size, net inflows, and the
 * main force flow over 5, 10 and 20 days (ratios in percent).
 */
public class AddValueModel implements SseSerializable {
    public String ultraLargeNetInflow;
    public String largeNetInflow;
    public String mediumNetInflow;
    public String smallNetInflow;
    public String[] fundsInflows;
    public String[] fundsOutflows;
    public String netCapitalInflow;
    public String mainforceMoneyNetInflow5;
    public String mainforceMoneyNetInflow10;
    public String mainforceMoneyNetInflow20;
    public String ratioMainforceMoneyNetInflow5;
    public String ratioMainforceMoneyNetInflow10;
    public String ratioMainforceMoneyNetInflow20;
    public String ultraLargeBuyVolume;
    public String ultraLargeSellVolume;
    public String ultraLargeBuyAmount;
    public String ultraLargeSellAmount;
    public String largeBuyVolume;
    public String largeSellVolume;
    public String largeBuyAmount;
    public String largeSellAmount;
    public String mediumBuyVolume;
    public String mediumSellVolume;
    public String mediumBuyAmount;
    public String mediumSellAmount;
    public String smallBuyVolume;
    public String smallSellVolume;
    public String smallBuyAmount;
    public String smallSellAmount;

    /** The code the values belong to. */
    public String code;

    public String getCode() {
        return code;
    }
}
