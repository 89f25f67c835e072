/*
 * Eagerly created singleton that stores the volume display unit and routes each volume formatter
 * either to a hand-based variant or to a plain one. changeUnit sets the unit, and every static
 * formatter checks shouldChangeToHand first. For flag 8671, shouldChangeToHand and
 * shouldChangeLable both return false, so the plain formatters are always used whatever unit is
 * stored.
 */
package com.android.dazhihui.util;

import com.android.dazhihui.ui.widget.stockchart.KChartParamView;

public class KCVolManager {
    private static final KCVolManager ourInstance = new KCVolManager();
    /**
     * Starts at 0 (HAND), so formatters produce hand-based output until changeUnit is called.
     */
    @UnitTypeValue
    private int unitType = 0;

    public @interface UnitTypeValue {
    }

    public interface UnitType {
        public static final int GU = 1;
        public static final int HAND = 0;
    }

    private KCVolManager() {
    }

    public static KCVolManager getInstance() {
        return ourInstance;
    }

    private void changeUnitType(@UnitTypeValue int type) {
        this.unitType = type;
    }

    /**
     * The string "1" selects HAND (0) and any other value selects GU (1).
     */
    public void changeUnit(String flag) {
        changeUnitType(flag.equals("1") ? 0 : 1);
    }

    /**
     * True only when the unit is GU, and never for flag 8671.
     */
    public static boolean shouldChangeLable() {
        if (DzhConstCustom.getFlag() == 8671) {
            return false;
        }
        return getInstance().unitType == 1;
    }

    public static boolean shouldChangeToHand() {
        if (DzhConstCustom.getFlag() == 8671) {
            return false;
        }
        return getInstance().unitType == 0;
    }

    /**
     * In hand mode the value goes to KDealVolUtil; otherwise it goes to the chart view's own
     * formatter.
     */
    public static String formatLongNum(long longVolume) {
        if (shouldChangeToHand()) {
            return KDealVolUtil.formatLongNumToHand(longVolume);
        }
        return KChartParamView.formatLongNum(longVolume);
    }

    public static String formatVolume(String volume, boolean insertDot) {
        if (shouldChangeToHand()) {
            return KDealVolUtil.formatVolumeToHand(volume, insertDot, true);
        }
        return Functions.formatVol(volume);
    }

    public static String formatMinChartSwitchDealVol(String volume) {
        if (shouldChangeToHand()) {
            return KDealVolUtil.formatVolumeToHand(volume, true, false);
        }
        return KDealVolUtil.formatMinChartDealVolume(volume);
    }

    public static String formatMinChartSwitchDealVol(String volume, boolean oneDecimal) {
        if (shouldChangeToHand()) {
            // The last argument differs from formatVolume3 (6 here, 5 there); both pass oneDecimal
            // through and false for the third flag.
            return KDealVolUtil.formatVolumeToHandWithDigits(volume, oneDecimal, false, 6);
        }
        return KDealVolUtil.formatMinChartDealVolume(volume);
    }

    public static String formatVolume3(String volume, boolean oneDecimal) {
        if (shouldChangeToHand()) {
            return KDealVolUtil.formatVolumeToHandWithDigits(volume, oneDecimal, false, 5);
        }
        return Functions.formatVol(volume, false);
    }

    public static String formatDealQueueVol(long volume) {
        if (shouldChangeToHand()) {
            return KDealVolUtil.formatDealQueueVolumeToHand(volume);
        }
        return KDealVolUtil.formatDealQueueVolume(volume);
    }

    public static String formatTotalVolumeNoRound(int volume, boolean showDec) {
        if (shouldChangeToHand()) {
            return KDealVolUtil.formatVolumeToHand(String.valueOf(volume), showDec, false);
        }
        return Functions.formatTotalVol(volume);
    }

    /**
     * In hand mode the volume is divided by 100 and shown with 2 decimals, so 250 becomes 2.5
     * before formatting. Zero short-circuits to "0". Otherwise the raw integer is printed.
     */
    public static String formatBigTradeVolume(int volume) {
        if (shouldChangeToHand()) {
            if (volume == 0) {
                return "0";
            }
            return Drawer.formatNumberWithDecimal(((float) volume) / 100.0f, 2);
        }
        return String.valueOf(volume);
    }

    /**
     * In hand mode the quantity is divided by 100 with 2 decimals; otherwise it is shown unchanged
     * with 1 decimal.
     */
    public static String formatAverageVolume(float averageTradeQty) {
        if (shouldChangeToHand()) {
            return Drawer.formatNumberWithDecimal(averageTradeQty / 100.0f, 2);
        }
        return Drawer.formatNumberWithDecimal(averageTradeQty, 1);
    }
}
