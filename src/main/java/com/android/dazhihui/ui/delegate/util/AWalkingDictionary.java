/*
 * Keeps a comma-separated id list under key "1325" of a DataHolder up to date, and looks up header
 * and field arrays for a function from the delegate database. Every add method takes the holder it
 * is given, reads the current count and tail from "1325", adds its own block of ids at the end,
 * writes the string back and returns the same holder. No state lives in the class, so calls can be
 * chained in any order. Each call builds on whatever the previous call stored, and the final id
 * order follows the call order.
 */
package com.android.dazhihui.ui.delegate.util;

import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

/**
 * Key "1325" holds a comma separated list whose first entry is the number of field ids that follow.
 * Each add method raises that count and appends its own field ids to the list.
 */
public class AWalkingDictionary {
    /**
     * Returns a two-row array: row 0 is split from the first stored string and row 1 from the
     * second. When the database returns null, each row is a one-element array holding an empty
     * string. Callers therefore always get two non-null rows and never need a null check.
     */
    public static String[][] getHeadersAndFields(String function) {
        // The lookup is keyed by the shared mode value from TradeHelper plus the function
        // argument. A non-null result is expected to hold at least two strings, or indexing the
        // second one throws ArrayIndexOutOfBoundsException.
        String[] sArr = DelegateDataBase.getInstance().fetchDynamicHeader(TradeHelper.awalking_mode, function);
        String[][] result = new String[2][];
        // The fallback matches what splitting an empty string yields, a single empty entry. The
        // null case and a stored empty string therefore look the same to callers.
        if (sArr == null) {
            result[0] = new String[]{""};
            result[1] = new String[]{""};
        } else {
            // String.split drops trailing empty entries, so "a,b," gives two items, not three. Row
            // lengths can differ if the two stored strings carry different numbers of commas.
            result[0] = sArr[0].split(",");
            result[1] = sArr[1].split(",");
        }
        return result;
    }

    /**
     * Adds the 49-id margin login block to "1325". For example, "2,11105,11133" becomes
     * "51,11105,11133,12133,…,12075". The stored value must hold a number followed by a comma. A
     * value with no comma makes substring(0, -1) throw StringIndexOutOfBoundsException, and a null
     * value throws NullPointerException. Nothing checks for ids already present, so calling this
     * twice appends the block twice and raises the count by 98.
     */
    public static DataHolder addMarginCommonLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        // Only the text before the first comma is taken as the count. For "0," this is "0"; for
        // "12,a" it is "12".
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        // Each id is followed by a comma except the last, so the block can be appended directly
        // after a separator. The number of ids here must equal the 49 added to the count below.
        StringBuilder fields = new StringBuilder()
                .append("12133").append(",")
                .append("12131").append(",")
                .append("12139").append(",")
                .append("12143").append(",")
                .append("12123").append(",")
                .append("12127").append(",")
                .append("12029").append(",")
                .append("12141").append(",")
                .append("11125").append(",")
                .append("12155").append(",")
                .append("12153").append(",")
                .append("12145").append(",")
                .append("12051").append(",")
                .append("12147").append(",")
                .append("12149").append(",")
                .append("12093").append(",")
                .append("12097").append(",")
                .append("12099").append(",")
                .append("12181").append(",")
                .append("12253").append(",")
                .append("12327").append(",")
                .append("12323").append(",")
                .append("12325").append(",")
                .append("12321").append(",")
                .append("12353").append(",")
                .append("12243").append(",")
                .append("12255").append(",")
                .append("12369").append(",")
                .append("12371").append(",")
                .append("12423").append(",")
                .append("12953").append(",")
                .append("12959").append(",")
                .append("12413").append(",")
                .append("12351").append(",")
                .append("12973").append(",")
                .append("12975").append(",")
                .append("12241").append(",")
                .append("12535").append(",")
                .append("12417").append(",")
                .append("22017").append(",")
                .append("22019").append(",")
                .append("12893").append(",")
                .append("12887").append(",")
                .append("12473").append(",")
                .append("22033").append(",")
                .append("22125").append(",")
                .append("22127").append(",")
                .append("22097").append(",")
                .append("12075");
        // Integer.valueOf throws NumberFormatException for a non-numeric prefix such as an empty
        // string or one with spaces. The method then stops before the holder is changed.
        int count = Integer.valueOf(limit);
        // Everything after the first comma is kept unchanged as the existing id tail. For
        // "3,a,b,c" that is "a,b,c", and for "0," it is the empty string.
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // The new count is the old count plus the size of this block, so the leading number keeps
        // matching the number of ids that follow. For "3,a,b,c" this writes 52.
        type.append(count + 49);
        type.append(",");
        // An empty tail is skipped so no empty entry or doubled comma appears. "0," becomes
        // "49,12133,…" rather than "49,,12133,…".
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        // The new block always goes after the existing ids, so ids from earlier calls keep their
        // positions.
        type.append(fields);
        // The rebuilt string replaces the old value under the same key, which is what lets later
        // add calls see this count.
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds 14 ids the same way as the margin method. Starting from "0,", the result is
     * "14,11105,11133,…,11165"; starting from "49,x,…", the count becomes 63.
     */
    public static DataHolder addPutongCommonLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("11105").append(",")
                .append("11133").append(",")
                .append("11135").append(",")
                .append("11141").append(",")
                .append("11143").append(",")
                .append("11137").append(",")
                .append("11147").append(",")
                .append("11151").append(",")
                .append("11153").append(",")
                .append("12887").append(",")
                .append("22025").append(",")
                .append("22065").append(",")
                .append("22067").append(",")
                .append("11165");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // The 14 here equals the number of ids in the block above. Changing one without the other
        // breaks the leading count.
        type.append(count + 14);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds four ids. "5,a,b,c,d,e" becomes "9,a,b,c,d,e,11125,12093,12099,12097".
     */
    public static DataHolder addBankLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("11125").append(",")
                .append("12093").append(",")
                .append("12099").append(",")
                .append("12097");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Four matches the four appended ids.
        type.append(count + 4);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds a 24-id block. Because the increment counts every entry in the block, a repeated id in
     * it is counted once per occurrence. For "1,a" the count becomes 25.
     */
    public static DataHolder addBjhgLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12191").append(",")
                .append("12195").append(",")
                .append("12199").append(",")
                .append("12207").append(",")
                .append("12209").append(",")
                .append("12211").append(",")
                .append("12217").append(",")
                .append("12219").append(",")
                .append("12221").append(",")
                .append("12215").append(",")
                .append("12285").append(",")
                .append("12287").append(",")
                .append("12289").append(",")
                .append("12291").append(",")
                .append("12329").append(",")
                .append("12341").append(",")
                .append("12203").append(",")
                .append("12249").append(",")
                .append("12287").append(",")
                .append("12403").append(",")
                .append("12411").append(",")
                .append("12407").append(",")
                .append("12979").append(",")
                .append("12419");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // 24 is the count of appended entries, taken entry by entry from the list above.
        type.append(count + 24);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds eight ids, which raises "10,…" to "18,…". The old tail comes first and the eight new
     * ids follow.
     */
    public static DataHolder addFinancialLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12611").append(",")
                .append("12617").append(",")
                .append("12615").append(",")
                .append("12625").append(",")
                .append("12619").append(",")
                .append("12627").append(",")
                .append("12621").append(",")
                .append("12605");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Eight matches the eight appended entries.
        type.append(count + 8);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds 17 entries; as with every block here, the increment counts each appended entry,
     * including any that recur. For example, "0," becomes "17,12293,…,12299".
     */
    public static DataHolder addCashBaoLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12293").append(",")
                .append("12295").append(",")
                .append("12299").append(",")
                .append("12301").append(",")
                .append("12303").append(",")
                .append("12311").append(",")
                .append("12315").append(",")
                .append("12317").append(",")
                .append("12319").append(",")
                .append("12383").append(",")
                .append("12377").append(",")
                .append("12455").append(",")
                .append("12303").append(",")
                .append("12521").append(",")
                .append("12457").append(",")
                .append("12977").append(",")
                .append("12299");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // 17 equals the number of entries appended below.
        type.append(count + 17);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds 14 ids. "3,a,b,c" becomes "17,a,b,c,22043,…,22111".
     */
    public static DataHolder addMarginRefincingDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("22043").append(",")
                .append("22045").append(",")
                .append("22049").append(",")
                .append("22051").append(",")
                .append("22053").append(",")
                .append("22055").append(",")
                .append("22057").append(",")
                .append("22105").append(",")
                .append("22107").append(",")
                .append("22245").append(",")
                .append("22247").append(",")
                .append("22249").append(",")
                .append("22251").append(",")
                .append("22111");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // 14 matches the length of the block above.
        type.append(count + 14);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds three ids. "0," becomes "3,12437,12439,12441".
     */
    public static DataHolder addElecontLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12437").append(",")
                .append("12439").append(",")
                .append("12441");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Three matches the three appended ids.
        type.append(count + 3);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds a ten-entry block. Entries that occur twice in the block are each counted, so "2,a,b"
     * becomes "12,a,b,…" with ten more entries.
     */
    public static DataHolder addNewstockMarginLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12949").append(",")
                .append("12941").append(",")
                .append("12939").append(",")
                .append("12511").append(",")
                .append("12523").append(",")
                .append("12941").append(",")
                .append("12949").append(",")
                .append("18013").append(",")
                .append("12559").append(",")
                .append("18007");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Ten is the count of entries in the block, including repeats.
        type.append(count + 10);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds eight ids. "4,a,b,c,d" becomes "12,a,b,c,d,11149,…,18007".
     */
    public static DataHolder addNewstockPtLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("11149").append(",")
                .append("12025").append(",")
                .append("12935").append(",")
                .append("12927").append(",")
                .append("12925").append(",")
                .append("18013").append(",")
                .append("12557").append(",")
                .append("18007");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Eight matches the appended entries.
        type.append(count + 8);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds 20 ids. Starting from "0,", the count becomes 20; starting from "14,…", it becomes 34.
     */
    public static DataHolder addGgtLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();

        StringBuilder fields = new StringBuilder()
                .append("12655").append(",")
                .append("12657").append(",")
                .append("12667").append(",")
                .append("12659").append(",")
                .append("12661").append(",")
                .append("12663").append(",")
                .append("12665").append(",")
                .append("12677").append(",")
                .append("12775").append(",")
                .append("12777").append(",")
                .append("12779").append(",")
                .append("12815").append(",")
                .append("12817").append(",")
                .append("12819").append(",")
                .append("12821").append(",")
                .append("12823").append(",")
                .append("12987").append(",")
                .append("12989").append(",")
                .append("12995").append(",")
                .append("22221");

        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // 20 equals the number of ids in the block.
        type.append(count + 20);
        type.append(",");

        // Skipping an empty tail avoids writing ",," between the count and the first new id.
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds the single id 22269. "2,a,b" becomes "3,a,b,22269".
     */
    public static DataHolder addElectronicAgreement(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("22269");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // One matches the single appended id.
        type.append(count + 1);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds 13 ids. For "1,a" the result is "14,a,12693,…,12997".
     */
    public static DataHolder addOTCLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12693").append(",")
                .append("12699").append(",")
                .append("12703").append(",")
                .append("12705").append(",")
                .append("12709").append(",")
                .append("12707").append(",")
                .append("12697").append(",")
                .append("12711").append(",")
                .append("12899").append(",")
                .append("12715").append(",")
                .append("12719").append(",")
                .append("12721").append(",")
                .append("12997");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // 13 matches the length of the block.
        type.append(count + 13);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds two ids. "0," becomes "2,12345,12347".
     */
    public static DataHolder addTianfuLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12345").append(",")
                .append("12347") ;
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Two matches the two appended ids.
        type.append(count + 2);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds two ids. "3,a,b,c" becomes "5,a,b,c,22241,22243".
     */
    public static DataHolder addAdvancePaymentWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("22241").append(",")
                .append("22243") ;
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Two matches the block length.
        type.append(count + 2);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds nine ids. For "2,a,b" the count becomes 11 and the nine ids follow b.
     */
    public static DataHolder addFundLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("11917").append(",")
                .append("11909").append(",")
                .append("11913").append(",")
                .append("11907").append(",")
                .append("11165").append(",")
                .append("11927").append(",")
                .append("12087").append(",")
                .append("11119").append(",")
                .append("12375");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Nine matches the number of appended ids.
        type.append(count + 9);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds nine ids. "0," becomes "9,12729,…,12771".
     */
    public static DataHolder addXwrLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12729").append(",")
                .append("12731").append(",")
                .append("12733").append(",")
                .append("12735").append(",")
                .append("12737").append(",")
                .append("12739").append(",")
                .append("12741").append(",")
                .append("12743").append(",")
                .append("12771");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Nine equals the block length.
        type.append(count + 9);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds the single id 12459. "4,a,b,c,d" becomes "5,a,b,c,d,12459".
     */
    public static DataHolder addBondBusinessLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12459");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // One matches the single appended id.
        type.append(count + 1);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);

        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds two ids. "1,a" becomes "3,a,22065,22067".
     */
    public static DataHolder addMarginChuangPanhouQueryDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("22065").append(",")
                .append("22067");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Two matches the two ids in the block.
        type.append(count + 2);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds the single id 22267. "0," becomes "1,22267".
     */
    public static DataHolder addRestrictedShareholderReductionLimit(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("22267");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // One matches the single appended id.
        type.append(count + 1);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds seven ids. "2,a,b" becomes "9,a,b,18011,…,12917".
     */
    public static DataHolder addStructuredFundDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("18011").append(",")
                .append("12915").append(",")
                .append("12913").append(",")
                .append("12921").append(",")
                .append("12919").append(",")
                .append("12903").append(",")
                .append("12917");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Seven matches the block length.
        type.append(count + 7);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds six ids. For "3,a,b,c" the count becomes 9.
     */
    public static DataHolder addYdghLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));

        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12389").append(",")
                .append("12391").append(",")
                .append("12395").append(",")
                .append("12397").append(",")
                .append("12399").append(",")
                .append("12401");

        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Six matches the six appended ids.
        type.append(count + 6);
        type.append(",");

        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }

        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds four ids. "0," becomes "4,12427,12433,12801,12435".
     */
    public static DataHolder addETFLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));

        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12427").append(",")
                .append("12433").append(",")
                .append("12801").append(",")
                .append("12435");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Four equals the number of ids in the block.
        type.append(count + 4);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds the single id 22263. "2,a,b" becomes "3,a,b,22263".
     */
    public static DataHolder addTreasuryBondReverseRepurchase(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("22263");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // One matches the single appended id.
        type.append(count + 1);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);

        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds eleven ids, split across two builders that are joined at the end. "0," becomes
     * "11,22185,…,22217,22193,…,22201".
     */
    public static DataHolder addNewBondWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        // This first block ends with a comma, so joining it to the second block leaves exactly one
        // separator between 22217 and 22193.
        StringBuilder fields1 = new StringBuilder()
                .append("22185").append(",")
                .append("22187").append(",")
                .append("22189").append(",")
                .append("22191").append(",")
                .append("22215").append(",")
                .append("22217").append(",");
        StringBuilder fields2 = new StringBuilder()
                .append("22193").append(",")
                .append("22195").append(",")
                .append("22197").append(",")
                .append("22199").append(",")
                .append("22201");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // Eleven is six ids from the first builder plus five from the second.
        type.append(count + 11);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        // The first block is appended before the second, so its six ids come first in the stored
        // list.
        type.append(fields1).append(fields2);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds the single id 12339. "5,a,b,c,d,e" becomes "6,a,b,c,d,e,12339".
     */
    public static DataHolder addTenderOfferLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12339");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // One matches the single appended id.
        type.append(count + 1);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Adds 14 ids. For "2,a,b" the count becomes 16 and the fourteen ids follow b.
     */
    public static DataHolder addNewthreeLoginWalkDictionary(DataHolder holder) {
        String countTemp = holder.getString("1325");
        String limit = countTemp.substring(0, countTemp.indexOf(","));
        StringBuilder type = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12519").append(",")
                .append("12599").append(",")
                .append("12601").append(",")
                .append("12623").append(",")
                .append("22027").append(",")
                .append("22077").append(",")
                .append("22079").append(",")
                .append("22085").append(",")
                .append("22087").append(",")
                .append("22091").append(",")
                .append("22093").append(",")
                .append("22095").append(",")
                .append("22097").append(",")
                .append("22033");
        int count = Integer.valueOf(limit);
        String otherType = countTemp.substring(countTemp.indexOf(",") + 1, countTemp.length());
        // 14 equals the number of entries appended.
        type.append(count + 14);
        type.append(",");
        if (otherType != null && otherType.length() > 0) {
            type.append(otherType);
            type.append(",");
        }
        type.append(fields);
        holder.setString("1325", type.toString());
        return holder;
    }

    /**
     * Uses the same parse-and-rebuild steps as the other add methods under different local names.
     * Here the count prefix is held in type and the rebuilt string in sBuilder. It adds six ids,
     * so "0," becomes "6,12849,…,12859".
     */
    public static DataHolder addSetPlanDictionary(DataHolder holder) {
        String loginType = holder.getString("1325");
        String type = loginType.substring(0, loginType.indexOf(","));
        StringBuilder sBuilder = new StringBuilder();
        StringBuilder fields = new StringBuilder()
                .append("12849")
                .append(",")
                .append("12861")
                .append(",")
                .append("12863")
                .append(",")
                .append("12865")
                .append(",")
                .append("12855")
                .append(",")
                .append("12859");
        // k is the existing count. Parsing it throws NumberFormatException if the prefix is not a
        // plain integer.
        int k = Integer.valueOf(type);
        String otherType = loginType.substring(loginType.indexOf(",") + 1, loginType.length());
        // Six matches the six ids in the block above.
        sBuilder.append(k + 6);
        sBuilder.append(",");
        if (otherType != null && otherType.length() > 0) {
            sBuilder.append(otherType);
            sBuilder.append(",");
        }
        sBuilder.append(fields);

        // Overwrites "1325" with the rebuilt string, so any later add call starts from this new
        // count.
        holder.setString("1325", sBuilder.toString());
        return holder;
    }
}
