/*
 * Reports fixed capability strings and keeps an in-memory set of protect-mode numbers per
 * instance. The default and stored protect-mode lists come from AuthPreferences. modify() changes
 * only the in-memory set, and nothing here writes that set back to storage.
 */
package com.solterel.authhubservice.pahoclient;

import android.app.Activity;
import android.content.Context;

import com.solterel.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Capability {
    public static final int REMOVE = -1;
    public static final int ADD = 1;
    /**
     * Keyed by the mode's decimal string, with the same string as value; this set is what the
     * no-argument getProtectModes() reports.
     */
    private HashMap<String, String> mhmProtectModes = new HashMap<>();

    public Capability() {
    }

    /**
     * Always returns "0"; the activity is not consulted.
     */
    public String getSE(Activity activity) {
        String isSEEnable = "0";
        return isSEEnable;
    }

    public String getTEE(Activity activity) {
        String isTEEEnable = "0";
        return isTEEEnable;
    }

    public String getProtectMethod(Activity activity) {
        String iProtectMethod = "" + "1";
        LogUtils.i("getProtectMethod: " + iProtectMethod);
        return iProtectMethod;
    }

    public String getAuthType(Activity activity) {
        // 固定返回 "241"
        String iAuthType = "" + 2;
        iAuthType += "4";
        iAuthType += "1";
        return iAuthType;
    }

    /**
     * Returns null for an empty set, else the keys concatenated in HashMap order, which is
     * unspecified: after adding 1 and 3 the result may be "13" or "31", and multi-digit modes run
     * together.
     */
    public String getProtectModes() {
        if (mhmProtectModes.isEmpty()) {
            return null;
        }

        String ret = "";
        Iterator iter = mhmProtectModes.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ret += (String) entry.getKey();
        }
        return ret;
    }

    /**
     * True only for "3" or "2"; protectMode must be non-null since equals is called on it.
     */
    public boolean isBioProtectMode(String protectMode) {
        if (protectMode.equals("3")
                || protectMode.equals("2")) {
            return true;
        }
        return false;
    }

    public void setProtectModeAsDefault(Context context, String protectMode) {
        AuthPreferences sp = new AuthPreferences();
        sp.setDefaultProtectMode(context, protectMode);
    }

    /**
     * Adding an existing mode or removing an absent one changes nothing; operation values other
     * than ADD and REMOVE are ignored.
     */
    public void modify(int operation, int protectMode) {
        if (operation == ADD) {
            mhmProtectModes.put(protectMode + "", protectMode + "");
        } else if (operation == REMOVE && !mhmProtectModes.isEmpty()) {
            mhmProtectModes.remove(protectMode + "");
        }

        return;
    }

    public String getDefaultProtectMode(Context context) {
        AuthPreferences sp = new AuthPreferences();
        String defaultProtectMode = sp.getDefaultProtectMode(context);

        // Falls back to "1" only for null; an empty string from storage is returned unchanged.
        if (defaultProtectMode == null) {
            return "1";
        }

        return defaultProtectMode;
    }

    /**
     * Reads the persisted list, which can differ from the in-memory set.
     */
    public String getProtectModes(Context context) {
        AuthPreferences sp = new AuthPreferences();
        return sp.getProtectModes(context);
    }
}
