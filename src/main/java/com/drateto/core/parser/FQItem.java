/*
 * Holds one ex-dividend record as text. OHLCSub compares dateTime with bar dates as numbers and
 * feeds the other values into its price formula.
 */
package com.drateto.core.parser;

import com.drateto.core.util.SseSerializable;

public class FQItem implements SseSerializable {
    public String dateTime;
    public String bonusAmount;
    public String bonusProportion;
    public String increaseProportion;
    public String allotmentPrice;
    public String allotmentProportion;
    public String increasePrice;
    public String increaseVolume;
}
