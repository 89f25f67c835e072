/*
 * Keeps four string tables on the DelegateDataBase singleton: FUND_OPEN_FLAG, whose rows built
 * here hold an id, a name and two flags, and FUND_PRODUCT_FLAG, OTC_PRODUCT_FLAG and
 * FINANCIAL_PRODUCT_FLAG, whose rows hold an id, a name and one flag. The list queries scan a
 * table and collect rows whose flag is "1", or in getMatchData rows whose id or name contains the
 * key; they return null when the table is unset. Save methods either overwrite the flags of the
 * row with an equal id and name or append a new row. Clear methods reset one flag column to "0" in
 * every row. Each save and clear method then calls save with a number specific to its table,
 * followed by close.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.history;

import com.android.dazhihui.storage.database.DelegateDataBase;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class SearchUtils {
    // Rows whose code or name contains the key
    public static List<String[]> getMatchData(String key) {
        // Each row is added at most once: it goes in when column 0 contains the key, and column 1
        // is tested only when column 0 misses. Example: with key "00", row {"000001","A",...}
        // matches by its code and row {"110","B00",...} matches by its name. The list holds the
        // table's own row arrays, so editing them changes the table. The method returns null when
        // FUND_OPEN_FLAG is unset and an empty list when no row matches.
        int i = 0;
        List<String[]> data = new ArrayList();
        DelegateDataBase instance;
        DelegateDataBase instance2 = DelegateDataBase.getInstance();
        if (instance2.FUND_OPEN_FLAG == null) {
            return null;
        }
        while (true) {
            instance = DelegateDataBase.getInstance();
            if (i >= instance.FUND_OPEN_FLAG.length) {
                return data;
            }
            instance = DelegateDataBase.getInstance();
            if (!instance.FUND_OPEN_FLAG[i][0].contains(key)) {
                instance = DelegateDataBase.getInstance();
                if (instance.FUND_OPEN_FLAG[i][1].contains(key)) {
                    instance = DelegateDataBase.getInstance();
                    data.add(instance.FUND_OPEN_FLAG[i]);
                }
            } else {
                instance = DelegateDataBase.getInstance();
                data.add(instance.FUND_OPEN_FLAG[i]);
            }
            i++;
        }
    }

    /**
     * Collects rows whose column 3 equals "1", in table order. Column 3 is the column saveData
     * writes as flag2 and clearData resets. The method returns null when the table is unset, and
     * the rows returned are the table's own arrays.
     */
    public static List<String[]> getHistoryData() {
        int i = 0;
        List<String[]> data = new ArrayList();
        DelegateDataBase instance2 = DelegateDataBase.getInstance();
        if (instance2.FUND_OPEN_FLAG == null) {
            return null;
        }
        while (true) {
            DelegateDataBase instance3 = DelegateDataBase.getInstance();
            if (i >= instance3.FUND_OPEN_FLAG.length) {
                return data;
            }
            instance3 = DelegateDataBase.getInstance();
            if (instance3.FUND_OPEN_FLAG[i][3].equals("1")) {
                instance3 = DelegateDataBase.getInstance();
                data.add(instance3.FUND_OPEN_FLAG[i]);
            }
            i++;
        }
    }

    /**
     * The scan stops at the first row whose column 0 equals id and whose column 1 equals name, and
     * reports whether that row's column 3 is "1". Any later row with the same pair is never
     * checked. A row with the right id but a different name does not stop the scan. The result is
     * false for an unset table or when no row matches.
     */
    public static boolean isHistoryData(String id, String name) {
        int i = 0;
        DelegateDataBase instance;
        DelegateDataBase instance2 = DelegateDataBase.getInstance();
        if (instance2.FUND_OPEN_FLAG == null) {
            return false;
        }
        while (true) {
            instance = DelegateDataBase.getInstance();
            if (i >= instance.FUND_OPEN_FLAG.length) {
                return false;
            }
            instance = DelegateDataBase.getInstance();
            if (instance.FUND_OPEN_FLAG[i][0].equals(id)) {
                instance = DelegateDataBase.getInstance();
                if (instance.FUND_OPEN_FLAG[i][1].equals(name)) {
                    instance = DelegateDataBase.getInstance();
                    if (instance.FUND_OPEN_FLAG[i][3].equals("1")) {
                        return true;
                    }
                    return false;
                }
            }
            i++;
        }
    }

    /**
     * Sets column 3 of every FUND_OPEN_FLAG row to "0" and leaves column 2 alone, so
     * getHistoryData afterwards returns an empty list while the rows themselves remain. The table
     * must already be set, because its length is read without a null check. The method then calls
     * save(56) and close, the same pair saveData ends with.
     */
    public static void clearData() {
        int i = 0;
        DelegateDataBase instance = DelegateDataBase.getInstance();
        while (true) {
            DelegateDataBase instance2 = DelegateDataBase.getInstance();
            if (i >= instance2.FUND_OPEN_FLAG.length) {
                break;
            }
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_OPEN_FLAG[i][3] = "0";
            i++;
        }
        instance.save(56);
        instance.close();
    }

    // Updates the matching row, or appends a new one when none matches
    public static void saveData(String id, String name, String flag1, String flag2) {
        // i ends as 1 when an existing row was updated and 0 when the scan ran off the end. i3
        // walks the rows.
        int i;
        int i2;
        int i3 = 0;
        DelegateDataBase instance = DelegateDataBase.getInstance();
        DelegateDataBase instance2 = DelegateDataBase.getInstance();
        if (instance2.FUND_OPEN_FLAG != null) {
            while (true) {
                instance2 = DelegateDataBase.getInstance();
                if (i3 >= instance2.FUND_OPEN_FLAG.length) {
                    i = 0;
                    break;
                }
                instance2 = DelegateDataBase.getInstance();
                // Only an exact match on both id and name counts. The same id paired with another
                // name leads to a new row.
                if (instance2.FUND_OPEN_FLAG[i3][0].equals(id)) {
                    instance2 = DelegateDataBase.getInstance();
                    if (instance2.FUND_OPEN_FLAG[i3][1].equals(name)) {
                        instance2 = DelegateDataBase.getInstance();
                        instance2.FUND_OPEN_FLAG[i3][2] = flag1;
                        instance2 = DelegateDataBase.getInstance();
                        instance2.FUND_OPEN_FLAG[i3][3] = flag2;
                        i = 1;
                        break;
                    }
                }
                i3++;
            }
            // No row matched, so the table grows by one. clone gives a new outer array that shares
            // the old rows. The field is then replaced by a fresh (n+1)-by-4 array, and the old
            // row references are copied into its first n slots, so only the last row is a new
            // array. Example: a 2-row table with no match becomes 3 rows, and row 2 is {id, name,
            // flag1, flag2}.
            if (i == 0) {
                instance2 = DelegateDataBase.getInstance();
                String[][] funds = (String[][]) instance2.FUND_OPEN_FLAG.clone();
                instance2 = DelegateDataBase.getInstance();
                instance2.FUND_OPEN_FLAG = (String[][]) Array.newInstance(String.class, new int[]{funds.length + 1, 4});
                i3 = 0;
                while (true) {
                    i2 = i3;
                    if (i2 >= funds.length) {
                        break;
                    }
                    instance2 = DelegateDataBase.getInstance();
                    instance2.FUND_OPEN_FLAG[i2] = funds[i2];
                    i3 = i2 + 1;
                }
                instance2 = DelegateDataBase.getInstance();
                instance2.FUND_OPEN_FLAG[funds.length][0] = id;
                instance2 = DelegateDataBase.getInstance();
                instance2.FUND_OPEN_FLAG[funds.length][1] = name;
                instance2 = DelegateDataBase.getInstance();
                instance2.FUND_OPEN_FLAG[funds.length][2] = flag1;
                instance2 = DelegateDataBase.getInstance();
                instance2.FUND_OPEN_FLAG[funds.length][3] = flag2;
            }
        } else {
            // An unset table becomes a single 1-by-4 table holding just the new entry.
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_OPEN_FLAG = (String[][]) Array.newInstance(String.class, new int[]{1, 4});
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_OPEN_FLAG[0][0] = id;
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_OPEN_FLAG[0][1] = name;
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_OPEN_FLAG[0][2] = flag1;
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_OPEN_FLAG[0][3] = flag2;
        }
        // save(56) and close run on every path, including the plain update of an existing row.
        instance.save(56);
        instance.close();
    }

    /**
     * Same selection as getHistoryData, but over FUND_PRODUCT_FLAG with the flag in column 2,
     * because these rows are three wide. The method returns null when the table is unset.
     */
    public static List<String[]> getHistoryData2() {
        int i = 0;
        List<String[]> data = new ArrayList();
        DelegateDataBase instance2 = DelegateDataBase.getInstance();
        if (instance2.FUND_PRODUCT_FLAG == null) {
            return null;
        }
        while (true) {
            DelegateDataBase instance3 = DelegateDataBase.getInstance();
            if (i >= instance3.FUND_PRODUCT_FLAG.length) {
                return data;
            }
            instance3 = DelegateDataBase.getInstance();
            if (instance3.FUND_PRODUCT_FLAG[i][2].equals("1")) {
                instance3 = DelegateDataBase.getInstance();
                data.add(instance3.FUND_PRODUCT_FLAG[i]);
            }
            i++;
        }
    }

    /**
     * Resets column 2 of every FUND_PRODUCT_FLAG row and then calls save(57) and close. As with
     * clearData, the table must already be set.
     */
    public static void clearData2() {
        int i = 0;
        DelegateDataBase instance = DelegateDataBase.getInstance();
        while (true) {
            DelegateDataBase instance2 = DelegateDataBase.getInstance();
            if (i >= instance2.FUND_PRODUCT_FLAG.length) {
                break;
            }
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_PRODUCT_FLAG[i][2] = "0";
            i++;
        }
        instance.save(57);
        instance.close();
    }

    /**
     * Counterpart of saveData for FUND_PRODUCT_FLAG: there is one flag in column 2, new rows are
     * three wide, and the method ends with save(57). Example: saving an id and name that are
     * already present changes only that row's column 2 and leaves the length unchanged.
     */
    public static void saveData2(String id, String name, String flag1) {
        int i;
        int i2;
        int i3 = 0;
        DelegateDataBase instance = DelegateDataBase.getInstance();
        DelegateDataBase instance2 = DelegateDataBase.getInstance();
        if (instance2.FUND_PRODUCT_FLAG != null) {
            while (true) {
                instance2 = DelegateDataBase.getInstance();
                if (i3 >= instance2.FUND_PRODUCT_FLAG.length) {
                    i = 0;
                    break;
                }
                instance2 = DelegateDataBase.getInstance();
                if (instance2.FUND_PRODUCT_FLAG[i3][0].equals(id)) {
                    instance2 = DelegateDataBase.getInstance();
                    if (instance2.FUND_PRODUCT_FLAG[i3][1].equals(name)) {
                        instance2 = DelegateDataBase.getInstance();
                        instance2.FUND_PRODUCT_FLAG[i3][2] = flag1;
                        i = 1;
                        break;
                    }
                }
                i3++;
            }
            // The append path copies row references into a new (n+1)-by-3 array and fills the last
            // slot, at index funds.length.
            if (i == 0) {
                instance2 = DelegateDataBase.getInstance();
                String[][] funds = (String[][]) instance2.FUND_PRODUCT_FLAG.clone();
                instance2 = DelegateDataBase.getInstance();
                instance2.FUND_PRODUCT_FLAG = (String[][]) Array.newInstance(String.class, new int[]{funds.length + 1, 3});
                i3 = 0;
                while (true) {
                    i2 = i3;
                    if (i2 >= funds.length) {
                        break;
                    }
                    instance2 = DelegateDataBase.getInstance();
                    instance2.FUND_PRODUCT_FLAG[i2] = funds[i2];
                    i3 = i2 + 1;
                }
                instance2 = DelegateDataBase.getInstance();
                instance2.FUND_PRODUCT_FLAG[funds.length][0] = id;
                instance2 = DelegateDataBase.getInstance();
                instance2.FUND_PRODUCT_FLAG[funds.length][1] = name;
                instance2 = DelegateDataBase.getInstance();
                instance2.FUND_PRODUCT_FLAG[funds.length][2] = flag1;
            }
        } else {
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_PRODUCT_FLAG = (String[][]) Array.newInstance(String.class, new int[]{1, 3});
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_PRODUCT_FLAG[0][0] = id;
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_PRODUCT_FLAG[0][1] = name;
            instance2 = DelegateDataBase.getInstance();
            instance2.FUND_PRODUCT_FLAG[0][2] = flag1;
        }
        instance.save(57);
        instance.close();
    }












    //=========理财=====开始===================
    //场外查询
    public static List<String[]> getHistoryOTCData() {
        // Reads OTC_PRODUCT_FLAG through the class name rather than an instance. Rows whose column
        // 2 is "1" are returned in order, and the result is null when the table is unset.
        int i = 0;
        List<String[]> data = new ArrayList();
        if (DelegateDataBase.OTC_PRODUCT_FLAG == null) {
            return null;
        }
        while (true) {
            if (i >= DelegateDataBase.OTC_PRODUCT_FLAG.length) {
                return data;
            }
            if (DelegateDataBase.OTC_PRODUCT_FLAG[i][2].equals("1")) {
                data.add(DelegateDataBase.OTC_PRODUCT_FLAG[i]);
            }
            i++;
        }
    }
    //场外清空
    public static void clearOTCData() {
        // Sets column 2 of each row to "0", then calls save(68) and close. The table must be set,
        // because its length is read first.
        DelegateDataBase instance = DelegateDataBase.getInstance();
        for (int i = 0; i < DelegateDataBase.OTC_PRODUCT_FLAG.length; i++) {
            DelegateDataBase.OTC_PRODUCT_FLAG[i][2]= "0";
        }
        instance.save(68);
        instance.close();
    }
    //场外保存
    public static void saveOTCData(String id, String name, String flag1) {
        // Here i is the scan index and i3 records whether a row was found, the reverse of
        // saveData. i3 also indexes the single row when the table is first created, which works
        // because it is still 0 on that path.
        DelegateDataBase instance = DelegateDataBase.getInstance();
        int i;
        int i2;
        int i3=0;
        if (DelegateDataBase.OTC_PRODUCT_FLAG != null) {
            i=0;
            while (true) {
                if (i >= DelegateDataBase.OTC_PRODUCT_FLAG.length) {
                    break;
                }
                // The first row matching both id and name gets the new flag, and the scan stops
                // there.
                if (DelegateDataBase.OTC_PRODUCT_FLAG[i][0].equals(id) && DelegateDataBase.OTC_PRODUCT_FLAG[i][1].equals(name)) {
                    DelegateDataBase.OTC_PRODUCT_FLAG[i][2]= flag1;
                    i3 = 1;
                    break;
                }
                i++;
            }
            // The append mirrors saveData2: a new (n+1)-by-3 array holds the old row references,
            // and the new entry goes at index tmps.length.
            if (i3 == 0) {
                String[][] tmps = (String[][]) DelegateDataBase.OTC_PRODUCT_FLAG.clone();
                DelegateDataBase.OTC_PRODUCT_FLAG = (String[][]) Array.newInstance(String.class, new int[]{tmps.length + 1, 3});
                for (i2 = 0; i2 < tmps.length; i2++) {
                    DelegateDataBase.OTC_PRODUCT_FLAG[i2] = tmps[i2];
                }
                DelegateDataBase.OTC_PRODUCT_FLAG[tmps.length][0] = id;
                DelegateDataBase.OTC_PRODUCT_FLAG[tmps.length][1] = name;
                DelegateDataBase.OTC_PRODUCT_FLAG[tmps.length][2] = flag1;
            }
        } else {
            DelegateDataBase.OTC_PRODUCT_FLAG = (String[][]) Array.newInstance(String.class, new int[]{1, 3});
            DelegateDataBase.OTC_PRODUCT_FLAG[i3][0] = id;
            DelegateDataBase.OTC_PRODUCT_FLAG[i3][1] = name;
            DelegateDataBase.OTC_PRODUCT_FLAG[i3][2] = flag1;
        }
        instance.save(68);
        instance.close();
    }
    //========理财 ======结束=======================










    //=========资管理财查询=====开始===================
    public static List<String[]> getHistoryFinancialData() {
        // Same selection as getHistoryOTCData applied to FINANCIAL_PRODUCT_FLAG: rows whose column
        // 2 equals "1", or null when the table is unset.
        int i = 0;
        List<String[]> data = new ArrayList();
        if (DelegateDataBase.FINANCIAL_PRODUCT_FLAG == null) {
            return null;
        }
        while (true) {
            if (i >= DelegateDataBase.FINANCIAL_PRODUCT_FLAG.length) {
                return data;
            }
            if (DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i][2].equals("1")) {
                data.add(DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i]);
            }
            i++;
        }
    }
    //资管理财清空
    public static void clearFinancialData() {
        // Resets column 2 in every row, then calls save(69) and close. The table must already be
        // set.
        DelegateDataBase instance = DelegateDataBase.getInstance();
        for (int i = 0; i < DelegateDataBase.FINANCIAL_PRODUCT_FLAG.length; i++) {
            DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i][2]= "0";
        }
        instance.save(69);
        instance.close();
    }
    //资管理财保存
    public static void savFinancialData(String id, String name, String flag1) {
        // Same upsert as saveOTCData, applied to FINANCIAL_PRODUCT_FLAG and ending with save(69).
        // i3 is both the found flag and the row index when the table is first created.
        DelegateDataBase instance = DelegateDataBase.getInstance();
        int i;
        int i2;
        int i3=0;
        if (DelegateDataBase.FINANCIAL_PRODUCT_FLAG != null) {
            i=0;
            while (true) {
                if (i >= DelegateDataBase.FINANCIAL_PRODUCT_FLAG.length) {
                    break;
                }
                if (DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i][0].equals(id) && DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i][1].equals(name)) {
                    DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i][2]= flag1;
                    i3 = 1;
                    break;
                }
                i++;
            }
            // Example: a 4-row table with no matching id and name becomes 5 rows, with the new
            // entry at index 4.
            if (i3 == 0) {
                String[][] tmps = (String[][]) DelegateDataBase.FINANCIAL_PRODUCT_FLAG.clone();
                DelegateDataBase.FINANCIAL_PRODUCT_FLAG = (String[][]) Array.newInstance(String.class, new int[]{tmps.length + 1, 3});
                for (i2 = 0; i2 < tmps.length; i2++) {
                    DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i2] = tmps[i2];
                }
                DelegateDataBase.FINANCIAL_PRODUCT_FLAG[tmps.length][0] = id;
                DelegateDataBase.FINANCIAL_PRODUCT_FLAG[tmps.length][1] = name;
                DelegateDataBase.FINANCIAL_PRODUCT_FLAG[tmps.length][2] = flag1;
            }
        } else {
            DelegateDataBase.FINANCIAL_PRODUCT_FLAG = (String[][]) Array.newInstance(String.class, new int[]{1, 3});
            DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i3][0] = id;
            DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i3][1] = name;
            DelegateDataBase.FINANCIAL_PRODUCT_FLAG[i3][2] = flag1;
        }
        instance.save(69);
        instance.close();
    }
    //========资管理财 ======结束=======================
}
