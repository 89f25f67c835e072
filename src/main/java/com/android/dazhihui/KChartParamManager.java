/*
 * Keeps the K-line chart's indicator settings in memory and in MarketDataBase. The constructor
 * runs once, through getInstance. It loads each indicator's periods, the order of the indicators
 * below the chart and whether each is shown, and uses the enum defaults where a stored value is
 * missing or does not fit. The setters replace the in-memory copy and write it to MarketDataBase
 * at once. The on/off switches are not cached: each read and each write opens MarketDataBase under
 * SWITCH_PREFIX plus the switch's name.
 */
package com.android.dazhihui;

import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.StockHelper;

/**
 * The K-line indicator settings: the parameters of each indicator, which indicators show, and
 * the chart's on/off switches. Everything is kept in MarketDataBase and read back on start.
 */
public class KChartParamManager {

    /** Default second W&amp;R period. */
    public static final int DEF_WR_VALUE = 6;

    /**
     * The indicators with integer parameters, each with its defaults and its MarketDataBase key.
     */
    public enum IntArrayParam {
        /**
         * Array lengths matter: the constructor checks a stored array against these lengths. For
         * example, a stored MACD array of two numbers is dropped in favour of {12, 26, 9}.
         */
        MA(new int[]{5, 10, 20, 30, 60}),
        VOL(new int[]{5, 10}),
        CJE(new int[]{5, 10}),
        MACD(new int[]{12, 26, 9}),
        KDJ(new int[]{9, 3, 3}),
        RSI(new int[]{6, 12, 24}),
        /**
         * The second W&R period shares its default with DEF_WR_VALUE, so both always agree.
         */
        WR(new int[]{10, DEF_WR_VALUE}),
        DMA(new int[]{10, 50, 10}),
        BIAS(new int[]{6, 12, 24}),
        CCI(new int[]{14}),
        BOLL(new int[]{20, 2});

        /**
         * Shared by every caller: reset hands it to set, which stores a clone, and the constructor
         * clones it too, so the defaults themselves are never changed.
         */
        public final int[] defaultParams;

        IntArrayParam(int[] defaultParams) {
            this.defaultParams = defaultParams;
        }

        /**
         * For example, MA is stored under "KCHART_PARAMS_MA", as an array of decimal strings.
         */
        String key() {
            return "KCHART_PARAMS_" + name();
        }
    }

    /** The indicators below the main chart, in their default order. */
    private static final String[] DEFAULT_PARAMS_NAMES = {"VOL", "MACD", "KDJ", "RSI", "W&R", "DMA", "BIAS", "CCI", "BOLL", "CJE"};
    /**
     * MarketDataBase keys for the order of the lower indicators and their shown flags.
     */
    private static final String PARAMS_NAMES = "KCHART_PARAMS_NAMES";
    private static final String PARAMS_STATES = "KCHART_PARAMS_STATES";
    /**
     * A switch named "MA" is stored under "KCHART_SWITCH_MA" as 1 or 0.
     */
    private static final String SWITCH_PREFIX = "KCHART_SWITCH_";

    private static KChartParamManager sInstance;

    /**
     * Indexed by IntArrayParam ordinal; each slot is filled in the constructor, so get never
     * returns null.
     */
    private final int[][] mParams = new int[IntArrayParam.values().length][];
    private String[] mParamsNames;
    /**
     * One byte per entry of mParamsNames, at the same index.
     */
    private byte[] mParamsStates;

    /**
     * Synchronized, so only one instance is built and the database is read only once.
     */
    public static synchronized KChartParamManager getInstance() {
        if (sInstance == null) {
            sInstance = new KChartParamManager();
        }
        return sInstance;
    }

    private KChartParamManager() {
        MarketDataBase db = MarketDataBase.getInstance();
        for (IntArrayParam p : IntArrayParam.values()) {
            // A missing key or any entry that is not an integer gives null here, and null falls
            // through to the defaults.
            int[] saved = toInts(db.getStringArray(p.key()));
            // MA and VOL keep two to six periods (their pages add rows), the others a fixed count.
            boolean fits = saved != null && (saved.length == p.defaultParams.length
                    || (p == IntArrayParam.MA || p == IntArrayParam.VOL) && saved.length >= 2 && saved.length <= 6);
            // For example, a stored MA of "5,10,20" (three entries) is kept, because MA and VOL
            // accept two to six. A stored RSI of three entries is kept, and any other RSI length
            // gives {6, 12, 24}.
            mParams[p.ordinal()] = fits ? saved : p.defaultParams.clone();
        }
        mParamsNames = db.getStringArray(PARAMS_NAMES);
        if (mParamsNames == null) {
            // Clone, so a later change through setParamsNames cannot alter the defaults.
            mParamsNames = DEFAULT_PARAMS_NAMES.clone();
        }
        byte[] states = db.getByteArray(PARAMS_STATES);
        // States are kept only when there is exactly one per name. For example, ten names with
        // nine stored states give a new ten-byte array.
        mParamsStates = states != null && states.length == mParamsNames.length ? states : new byte[mParamsNames.length];
        // Identity test: it is true only when the stored states were rejected. The new array then
        // starts all 1, so every indicator is shown.
        if (mParamsStates != states) {
            for (int i = 0; i < mParamsStates.length; i++) {
                mParamsStates[i] = 1;
            }
        }
        // Each use of MarketDataBase in this class opens it with getInstance and closes it before
        // returning.
        db.close();
    }

    private static int[] toInts(String[] values) {
        if (values == null) {
            return null;
        }
        try {
            int[] result = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                // Any single bad entry ends the loop, and the whole array is rejected.
                result[i] = Integer.parseInt(values[i]);
            }
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private int[] get(IntArrayParam p) {
        // Returns the live array, not a copy: writing into it changes what the chart uses but
        // stores nothing until set is called.
        return mParams[p.ordinal()];
    }

    /**
     * A null array is ignored, so the stored and in-memory values stay as they were.
     */
    private void set(IntArrayParam p, int[] values) {
        if (values == null) {
            return;
        }
        // Cloned, so later edits to the caller's array do not reach the stored settings.
        mParams[p.ordinal()] = values.clone();
        String[] text = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            text[i] = String.valueOf(values[i]);
        }
        MarketDataBase db = MarketDataBase.getInstance();
        db.put(p.key(), text);
        db.close();
    }

    private void reset(IntArrayParam p) {
        set(p, p.defaultParams);
    }

    public int[] getMAParams() { return get(IntArrayParam.MA); }
    public void setMAParams(int[] v) { set(IntArrayParam.MA, v); }
    public void resetMAParams() { reset(IntArrayParam.MA); }

    public int[] getVOLParams() { return get(IntArrayParam.VOL); }
    public void setVOLParams(int[] v) { set(IntArrayParam.VOL, v); }
    public void resetVOLParams() { reset(IntArrayParam.VOL); }

    public int[] getCJEParams() { return get(IntArrayParam.CJE); }

    public int[] getMACDParams() { return get(IntArrayParam.MACD); }
    public void setMACDParams(int[] v) { set(IntArrayParam.MACD, v); }
    public void resetMACDParams() { reset(IntArrayParam.MACD); }

    public int[] getKDJParams() { return get(IntArrayParam.KDJ); }
    public void setKDJParams(int[] v) { set(IntArrayParam.KDJ, v); }
    public void resetKDJParams() { reset(IntArrayParam.KDJ); }

    public int[] getRSIParams() { return get(IntArrayParam.RSI); }
    public void setRSIParams(int[] v) { set(IntArrayParam.RSI, v); }
    public void resetRSIParams() { reset(IntArrayParam.RSI); }

    public int[] getWRParams() { return get(IntArrayParam.WR); }
    public void setWRParams(int[] v) { set(IntArrayParam.WR, v); }
    public void resetWRParams() { reset(IntArrayParam.WR); }

    public int[] getDMAParams() { return get(IntArrayParam.DMA); }
    public void setDMAParams(int[] v) { set(IntArrayParam.DMA, v); }
    public void resetDMAParams() { reset(IntArrayParam.DMA); }

    public int[] getBIASParams() { return get(IntArrayParam.BIAS); }
    public void setBIASParams(int[] v) { set(IntArrayParam.BIAS, v); }
    public void resetBIASParams() { reset(IntArrayParam.BIAS); }

    public int[] getCCIParams() { return get(IntArrayParam.CCI); }
    public void setCCIParams(int[] v) { set(IntArrayParam.CCI, v); }
    public void resetCCIParams() { reset(IntArrayParam.CCI); }

    /** [0] the standard deviation period, [1] the band width. */
    public int[] getBOLLParams() { return get(IntArrayParam.BOLL); }
    public void setBOLLParams(int[] v) { set(IntArrayParam.BOLL, v); }
    public void resetBOLLParams() { reset(IntArrayParam.BOLL); }

    /**
     * The indicators below the main chart, in display order (MA is on the main chart, so not
     * among them).
     */
    public String[] getParamsNamesWithOutMA() {
        // The live array: the caller must not resize it without also passing matching states to
        // setParamsStates.
        return mParamsNames;
    }

    /** Per indicator of getParamsNamesWithOutMA: 1 shown, 0 hidden. */
    public byte[] getParamsState() {
        return mParamsStates;
    }

    public void setParamsNames(String[] names) {
        if (names != null) {
            // Held by reference and written as given; the states array is not resized to match.
            mParamsNames = names;
            MarketDataBase db = MarketDataBase.getInstance();
            db.put(PARAMS_NAMES, names);
            db.close();
        }
    }

    public void setParamsStates(byte[] states) {
        if (states != null) {
            mParamsStates = states;
            MarketDataBase db = MarketDataBase.getInstance();
            db.put(PARAMS_STATES, states);
            db.close();
        }
    }

    // ---- chart switches

    private boolean isOn(String name, boolean def) {
        MarketDataBase db = MarketDataBase.getInstance();
        // The default is passed as 1 or 0, so a switch never written reads as its default.
        boolean on = db.getInt(SWITCH_PREFIX + name, def ? 1 : 0) == 1;
        db.close();
        return on;
    }

    /**
     * @return true when the switch changed
     */
    private boolean setOn(String name, boolean def, boolean on) {
        // Reads the old value before writing. For example, KECHUANG never set reads true, so
        // setOn("KECHUANG", true, false) writes 0 and returns true.
        boolean changed = isOn(name, def) != on;
        MarketDataBase db = MarketDataBase.getInstance();
        db.put(SWITCH_PREFIX + name, on ? 1 : 0);
        db.close();
        return changed;
    }

    public boolean getIsACEOn() { return isOn("ACE", false); }

    public boolean getIsChengBenOn() { return isOn("CHENGBEN", false); }
    public boolean setChengBenOn(boolean on) { return setOn("CHENGBEN", false, on); }

    public boolean getIsNROn() { return isOn("NR", false); }
    public void setNROn(boolean on) { setOn("NR", false, on); }

    public boolean getIsShuangTuOn() { return isOn("SHUANGTU", false); }
    public void setShuangTuOn(boolean on) { setOn("SHUANGTU", false, on); }

    /** Pre-trade (盘前) data of STAR and ChiNext stocks. */
    public boolean getKeChuangOn() { return isOn("KECHUANG", true); }
    public void setKeChuangOn(boolean on) { setOn("KECHUANG", true, on); }

    public boolean getMAOn() { return isOn("MA", true); }
    public void setMAOn(boolean on) { setOn("MA", true, on); }

    public boolean getPSOn() { return isOn("PS", false); }
    public void setPSOn(boolean on) { setOn("PS", false, on); }

    public void setDSignalOn(boolean on) { setOn("DSIGNAL", false, on); }

    public void setBDWOn(boolean on) { setOn("BDW", false, on); }

    public void setGCOn(boolean on) { setOn("GC", false, on); }

    public void setQKOn(boolean on) { setOn("QK", false, on); }

    /**
     * Whether the pre-trade columns show for the stock: a STAR or ChiNext stock with the switch on.
     */
    public boolean needShow(StockVo stockVo, boolean landscape) {
        // All three must hold: a stock, the switch on (it defaults to on), and either of the two
        // board checks. The landscape argument does not affect the result.
        return stockVo != null && getKeChuangOn()
                && (StockHelper.isKeChuang(stockVo.getStockExtendedStatus()) || StockHelper.isChuangYeBan(stockVo));
    }

    /**
     * Whether the call auction data (3320) is to be asked for with a quote refresh.
     */
    public boolean needRequest(StockVo stockVo, boolean nowDeal) {
        // Only during dealing, and only when needShow would show the columns.
        return nowDeal && needShow(stockVo, false);
    }
}
