/*
 * Keeps two ordered lists of option-setting names, one shown and one hidden, stored in
 * MarketDataBase under two keys, plus the full name list from resources. The constructor loads
 * them once, and if either stored list is missing both are reset from resource defaults and
 * written back. setmNames and resetParams update the in-memory arrays and the database together,
 * opening and closing the database for each write.
 */
package com.android.dazhihui;

import android.content.Context;

import com.android.dazhihui.storage.database.MarketDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionSettingParamManager {
    private static final String OPTION_PARAMS_DEL = "OPTION_PARAMS_DEL";
    private static final String OPTION_PARAMS_SET = "OPTION_PARAMS_SET";
    private static volatile OptionSettingParamManager s_Instance = null;
    /**
     * Fifteen fixed flags; getmAllNamesClick hands out this same array, so a change by one caller
     * is seen by all.
     */
    private final Boolean[] mAllNamesClick = new Boolean[]{Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false)};
    private String[] mAllNames;
    private Context mContext;
    private String[] mDelNames;
    private String[] mSetNames;

    public OptionSettingParamManager(Context context) {
        this.mContext = context;
        initParams();
    }

    public static OptionSettingParamManager getInstance() {
        if (s_Instance == null) {
            synchronized (OptionSettingParamManager.class) {
                if (s_Instance == null) {
                    // Built from the application context, so the singleton never keeps an activity
                    // alive.
                    s_Instance = new OptionSettingParamManager(DzhApplication.getAppInstance().getApplicationContext());
                }
            }
        }
        return s_Instance;
    }

    private void initParams() {
        MarketDataBase db = MarketDataBase.getInstance();
        this.mSetNames = db.getStringArray(OPTION_PARAMS_SET);
        this.mDelNames = db.getStringArray(OPTION_PARAMS_DEL);
        this.mAllNames = this.mContext.getResources().getStringArray(R.array.option_setting_all);
        db.close();
        // Both lists are reset together even when only one is missing, so the shown and hidden
        // lists always come from the same source.
        if (this.mSetNames == null || this.mDelNames == null) {
            resetParams();
        }
    }

    /**
     * Returns the resource array itself, not a copy.
     */
    public String[] getmAllNames() {
        return this.mAllNames;
    }

    public Boolean[] getmAllNamesClick() {
        return this.mAllNamesClick;
    }

    /**
     * Returns a new list each call, so callers may reorder or remove items without touching the
     * stored array; setmNames saves such changes.
     */
    public List<String> getmDelNames() {
        return new ArrayList<>(Arrays.asList(this.mDelNames));
    }

    public List<String> getmSetNames() {
        return new ArrayList<>(Arrays.asList(this.mSetNames));
    }

    public void resetParams() {
        this.mSetNames = this.mContext.getResources().getStringArray(R.array.option_setting_show);
        this.mDelNames = this.mContext.getResources().getStringArray(R.array.option_setting_hide);
        MarketDataBase db = MarketDataBase.getInstance();
        db.put(OPTION_PARAMS_SET, this.mSetNames);
        db.put(OPTION_PARAMS_DEL, this.mDelNames);
        db.close();
    }

    /**
     * Copies both lists into new arrays and overwrites the stored values; a null list throws
     * NullPointerException before anything is written.
     */
    public void setmNames(List<String> setData, List<String> delData) {
        this.mSetNames = setData.toArray(new String[setData.size()]);
        this.mDelNames = delData.toArray(new String[delData.size()]);
        MarketDataBase db = MarketDataBase.getInstance();
        db.put(OPTION_PARAMS_SET, this.mSetNames);
        db.put(OPTION_PARAMS_DEL, this.mDelNames);
        db.close();
    }
}
