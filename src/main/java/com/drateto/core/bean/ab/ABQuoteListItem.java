/*
 * Plain record of twenty public string fields: seven each with the suffixes A and B, two premium
 * fields, and a change and change rate for each side, all as text.
 */
package com.drateto.core.bean.ab;

public class ABQuoteListItem {
    public String codeA;
    public String marketA;
    public String nameA;
    public String subtypeA;
    public String lastPriceA;
    public String preClosePriceA;
    public String datetimeA;
    public String codeB;
    public String marketB;
    public String nameB;
    public String subtypeB;
    public String lastPriceB;
    public String preClosePriceB;
    public String datetimeB;
    public String premiumAB;
    public String premiumBA;
    public String changeA;
    public String changeRateA;
    public String changeB;
    public String changeRateB;
}
