/*
 * Stores code lists from a JSON config on a background task. It first records the version and the
 * two option levels. It then builds HkCodes entries tagged SZHK, SHHK, HK_INDEX or HK_1010 from
 * comma-separated lists and saves them all in one saveList call. The caller returns at once. Any
 * exception on the background thread is logged and drops the rest of the update.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.HkCodesStore;
import com.drateto.core.model.XmlModel;
import com.drateto.core.sqlite.table.HkCodes;
import com.drateto.core.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class HkCodesUpdater {

    /**
     * json is read later on the background thread, so changes made to it after this call may be
     * picked up.
     */
    public static void saveHkCodes(final JSONObject json) {

        AppUtils.getInstance().postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String hktVersion = json.optString("v");
                    // The version is stored before any codes are saved, so a failure later in the
                    // task still leaves the new version recorded.
                    XmlModel.getInstance().putHktCodesVersion(hktVersion);

                    // The null fallback means a missing key passes null rather than an empty
                    // string.
                    AppInfo.setOptionLevel(json.optString("shopt", null), "shopt");
                    AppInfo.setOptionLevel(json.optString("szopt", null), "szopt");

                    /*
                     * hz，港股-深圳
                     * hh，港股-上海
                     * hki，港股-指数
                     * hk1010，港股代码（补上.hk后缀）
                     */
                    List<HkCodes> updateCodes = new ArrayList<>();
                    // Collects the hz and hh codes so that hk1010 codes already listed there are
                    // not added twice. hki codes are not added to this set.
                    Set<String> refreshCodes = new HashSet<>();

                    String szhk = json.optString("hz");
                    if (!TextUtils.isEmpty(szhk)) {
                        String[] split = szhk.split(",");
                        for (String s : split) {
                            // A code listed in both hz and hh gets two entries, one for each tag.
                            updateCodes.add(new HkCodes(s, "SZHK"));
                            refreshCodes.add(s);
                        }
                    }

                    String shhk = json.optString("hh");
                    if (!TextUtils.isEmpty(shhk)) {
                        String[] split = shhk.split(",");
                        for (String s : split) {
                            updateCodes.add(new HkCodes(s, "SHHK"));
                            refreshCodes.add(s);
                        }
                    }

                    String hki = json.optString("hki");
                    if (!TextUtils.isEmpty(hki)) {
                        String[] split = hki.split(",");
                        for (String s : split) {
                            updateCodes.add(new HkCodes(s, "HK_INDEX"));
                        }
                    }

                    String hk1010 = json.optString("hk1010");
                    if (!TextUtils.isEmpty(hk1010)) {
                        String[] split = hk1010.split(",");
                        for (String s : split) {
                            // The suffix is added before the lookup, so a hk1010 code "700" is
                            // skipped only if hz or hh listed "700.hk".
                            s = s + ".hk";
                            if (!refreshCodes.contains(s)) {
                                updateCodes.add(new HkCodes(s, "HK_1010"));
                            }
                        }
                    }

                    // Runs once, after every list is read. A missing or empty list simply adds no
                    // entries.
                    HkCodesStore.getInstance().saveList(null, updateCodes, HkCodes.class);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
        });

    }

}
