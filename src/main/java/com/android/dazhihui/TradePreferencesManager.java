/*
 * Stores trade-related price settings as strings in the app's trade preference store, one key per
 * setting, each reached through SharedPreferencesUtil bound to the application instance. Each save
 * method writes the raw string under its key and the matching getter reads it back; until that key
 * has been saved, getters fall back to fixed defaults. The two flag getters turn the stored text
 * into a boolean, so callers must save the text "true" for them to report true.
 */
package com.android.dazhihui;

import com.android.dazhihui.util.SharedPreferencesUtil;

public class TradePreferencesManager {
    /**
     * These constants are also the stored preference names, so renaming one makes values already
     * saved under the old name unreachable.
     */
    public static final String INITIAL_STAGE = "INITIAL_STAGE";
    public static final String INITIAL_STAGE_BUY = "INITIAL_STAGE_BUY";
    public static final String INITIAL_STAGE_SELL = "INITIAL_STAGE_SELL";
    public static final String NO_INITIAL_STAGE = "NO_INITIAL_STAGE";
    public static final String NO_INITIAL_STAGE_BUY = "NO_INITIAL_STAGE_BUY";
    public static final String NO_INITIAL_STAGE_SELL = "NO_INITIAL_STAGE_SELL";

    /**
     * Stores the text as given; no check that it is a boolean string.
     */
    public static void saveInitialStage(String varleData) {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveTradeString(INITIAL_STAGE, varleData);
    }

    /**
     * Boolean.parseBoolean ignores case, so "TRUE" gives true, while any other text such as "1" or
     * "yes" gives false; an unsaved key reads as "false".
     */
    public static boolean isInitialStage() {
        return Boolean.parseBoolean(SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).
                getTradeString(INITIAL_STAGE, "false"));
    }

    public static void saveInitialStageBuy(String varleData) {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveTradeString(INITIAL_STAGE_BUY, varleData);
    }

    /**
     * Defaults to the text for ten minimum units when nothing is saved; callers get the raw
     * string, not a number.
     */
    public static String getInitialStageBuy() {
        return SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).
                getTradeString(INITIAL_STAGE_BUY, "十个最小单位");
    }

    /**
     * Writes the value that getInitialStageSell reads back.
     */
    public static void saveInitalSrageSell(String varleData) {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveTradeString(INITIAL_STAGE_SELL, varleData);
    }

    /**
     * Same default as the buy side, but kept under its own key, so buy and sell can differ.
     */
    public static String getInitialStageSell() {
        return SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).
                getTradeString(INITIAL_STAGE_SELL, "十个最小单位");
    }

    public static void saveNoInitialStage(String varleData) {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveTradeString(NO_INITIAL_STAGE, varleData);
    }

    /**
     * Parsed the same way as isInitialStage but on a separate key, so both flags can be true at
     * once.
     */
    public static boolean isNoInitialStage() {
        return Boolean.parseBoolean(SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).
                getTradeString(NO_INITIAL_STAGE, "false"));
    }

    public static void saveNoInitialStageBuy(String varleData) {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveTradeString(NO_INITIAL_STAGE_BUY, varleData);
    }

    /**
     * Defaults to the limit-up price label when no value is saved.
     */
    public static String getNoInitialStageBuy() {
        return SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).
                getTradeString(NO_INITIAL_STAGE_BUY, "涨停价");
    }

    public static void saveNoInitialStageSell(String varleData) {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveTradeString(NO_INITIAL_STAGE_SELL, varleData);
    }

    /**
     * Defaults to the limit-down price label, the counterpart of the buy default above.
     */
    public static String getNoInitialStageSell() {
        return SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).
                getTradeString(NO_INITIAL_STAGE_SELL, "跌停价");
    }
}
