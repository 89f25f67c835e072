/*
 * Groups volume and number formatting behind one class: a singleton instance is created eagerly,
 * but every formatter is static and forwards to Drawer, KDealVolUtil, KChartParamView or
 * Functions.
 */
package com.android.dazhihui.util;

import com.android.dazhihui.ui.widget.stockchart.KChartParamView;

public class CybVolManager {
    
    private static final CybVolManager ourInstance = new CybVolManager();

    private CybVolManager() {
    }

    /**
     * Always returns the single instance built when the class loads.
     */
    public static CybVolManager getInstance() {
        return ourInstance;
    }

    /**
     * Formats with one decimal place.
     */
    public static String formatAverageVolume(float vol) {
        return Drawer.formatNumberWithDecimal(vol, 1);
    }

    public static String formatBigTradeVolume(int vol) {
        return String.valueOf(vol);
    }

    public static String formatDealQueueVol(long vol) {
        return KDealVolUtil.formatDealQueueVol(vol);
    }

    public static String formatLongNum(long vol) {
        return KChartParamView.formatLongNum(vol);
    }

    public static String formatMinChartSwitchDealVol(String pk) {
        return KDealVolUtil.formatMinChartSwitchDealVol(pk);
    }

    /**
     * Produces the same string as the one-argument overload.
     */
    public static String formatMinChartSwitchDealVol(String pk, boolean isMinute) {
        return KDealVolUtil.formatMinChartSwitchDealVol(pk);
    }
    
    public static String formatTotalVolumeNoRound(int volume, boolean showNoRound) {
        return Functions.formatTotalVol(volume);
    }

    public static String formatVolume(String value, boolean bool) {
        return Functions.formatVol(value);
    }

    public static String formatVolume2(String value, boolean bool) {
        return Functions.formatVol(value);
    }

    /**
     * Unlike formatVolume and formatVolume2, this passes false as the second argument of
     * Functions.formatVol.
     */
    public static String formatVolume3(String value, boolean y) {
        return Functions.formatVol(value, false);
    }
}
