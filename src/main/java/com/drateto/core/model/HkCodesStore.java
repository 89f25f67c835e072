/*
 * Saves downloaded code lists into SQLite tables and reads them back, through one lazily created
 * shared instance. saveList picks the table from the class token. HkCodes lists replace all of
 * HkCodesTable. Other lists replace only the CompanyTable rows of the market types named in
 * param[0].
 */
package com.drateto.core.model;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.sqlite.CompanyTable;
import com.drateto.core.sqlite.HkCodesTable;
import com.drateto.core.sqlite.table.HkCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HkCodesStore {
    private static HkCodesStore instance;
    private final String tag = HkCodesStore.class.getSimpleName();

    public static HkCodesStore getInstance() {
        if (instance == null) {
            synchronized (HkCodesStore.class) {
                if (instance == null) {
                    instance = new HkCodesStore();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so two saves on the instance cannot interleave their delete and insert steps.
     * Any exception is logged through L and swallowed. This includes a missing param[0], or a
     * non-ArrayList list in the company branch.
     */
    public synchronized <T> void saveList(ConcurrentHashMap<String, String> data, List<T> list, Class<T> clazz, String... param) {
        try {
            if (clazz.isAssignableFrom(HkCodes.class)) {
                HkCodesTable table = new HkCodesTable();
                table.deleteAll();

                table.insertAll((List) list);
            } else {
                CompanyTable companyTable = new CompanyTable();

                if (!TextUtils.isEmpty(param[0])) {
                    // Each comma item keeps only the text before its first underscore, so
                    // "A_1,B_2" deletes types A and B. An empty param[0] skips the delete, and
                    // rows are only added.
                    String[] params = param[0].split(",");

                    List<String> marketTypeLst = new ArrayList<String>();

                    for (String str : params) {
                        String[] strs = str.split("_");
                        marketTypeLst.add(strs[0]);
                    }
                    companyTable.deleteByMarketTypes(marketTypeLst);
                }

                companyTable.insertAll((ArrayList) list, data);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    public int count() {
        CompanyTable companyTable = new CompanyTable();

        int numberOfCount = companyTable.count();

        return numberOfCount;
    }

    public List<HkCodes> queryHkCodes(String type) {
        HkCodesTable table = new HkCodesTable();

        List<HkCodes> list = table.queryByType(type);

        return list;
    }
}
