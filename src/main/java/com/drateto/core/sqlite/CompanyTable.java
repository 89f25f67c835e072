/*
 * Keeps a local SQLite table of securities and runs the app's symbol search against it.
 * saveBatchData writes rows in batches. For each item it builds a bare code, an upper-cased name
 * and a numeric sort key. Rows can be removed by market, by stockType or one item at a time. The
 * two search methods build an optional market filter and an exclusion filter, then run up to three
 * queries (exact, prefix, substring). Each query leaves out rows an earlier one already found, and
 * the rows are joined in that order and cut to the requested size. Searches open and close the
 * database through DbHelper around the whole query, while writes and counts hold DbHelper.acquire
 * and release; the search, save and delete methods are synchronized on the instance.
 */
package com.drateto.core.sqlite;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.drateto.core.SearchResultItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.Network;
import com.drateto.core.util.StockCatagoryUtil;
import com.drateto.core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CompanyTable {


    /**
     * Table name used by createTableSql and by the outer statements. The not-in subqueries in the
     * searches and in appendNotInClause write Company literally, so changing this field does not
     * reach them.
     */
    public static String tableName = "Company";
    /**
     * Log tag for L.i and L.e, set to the simple class name.
     */
    private final String tag = CompanyTable.class.getSimpleName();

    /**
     * Turns a row limit into the text passed as the query limit. A positive value becomes its
     * decimal string, e.g. 20 gives "20". Zero or a negative value gives null, which the searches
     * treat as no limit: every later stage runs and no final trim happens.
     */
    @Nullable
    private String toPositiveString(int targetNum) {
        return targetNum <= 0 ? null : "" + targetNum;
    }

    /**
     * Doubles each single quote so a value can sit inside a '...' SQL literal, e.g. a'b becomes
     * a''b. Null comes back as null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Applies escapeLiteral to each element and collects the results in a new list of the same
     * size and order. A null list gives null, and null elements stay null.
     */
    private static List<String> escapeLiterals(List<String> values) {
        if (values == null) return null;
        List<String> escaped = new ArrayList<String>(values.size());
        for (String value : values) {
            escaped.add(escapeLiteral(value));
        }
        return escaped;
    }

    /**
     * Calls DbHelper.getDatabase() and discards its return value; the instance keeps no database
     * handle of its own.
     */
    public CompanyTable() {
        DbHelper.getDatabase();//取得SQLDatabase物件
    }


    /**
     * Returns the DDL for the table. The eight columns up to SortOrder are NOT NULL, while
     * stockType, hkType and st may hold NULL. IF NOT EXISTS lets the statement run again on a
     * database that already has the table.
     */
    public static String createTableSql() {

        // SortOrder is TEXT, so the searches order by SortOrder+0 to compare it as a number, e.g.
        // 1012 after 202, where a text compare would put it before.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (StockID TEXT NOT NULL, StockName TEXT NOT NULL, StockID2 TEXT NOT NULL,StockName2 TEXT NOT NULL, PinYin TEXT NOT NULL, SubType TEXT NOT NULL, market TEXT NOT NULL, SortOrder TEXT NOT NULL, stockType TEXT, hkType TEXT, st TEXT);";

        return sql;
    }

    /**
     * First half of the sort key: a group number chosen from market and subType. Subtype 3002
     * gives 3 whatever the market; sh, sz and markets ending in csi give 1. The other markets are
     * tested top to bottom, and the order matters: shfe also ends in fe, so moving the fe test
     * above it would turn 8 into 11. Unlisted markets get 13. A null subType always throws; a null
     * market throws unless subType is 3002.
     */
    private static String getSortGroup(String market, String subType) {
        String sortGroup = "";
        if (subType.equals("3002")) {
            sortGroup = "3";
        } else if (!market.equals("sh") && !market.equals("sz") && !market.endsWith("csi")) {
            if (market.equals("bj")) {
                sortGroup = "2";
            } else if (market.equals("hk")) {
                sortGroup = "4";
            } else if (market.equals("cff")) {
                sortGroup = "5";
            } else if (market.equals("czce")) {
                sortGroup = "6";
            } else if (market.equals("dce")) {
                sortGroup = "7";
            } else if (market.endsWith("shfe")) {
                sortGroup = "8";
            } else if (market.endsWith("ine")) {
                sortGroup = "9";
            } else if (market.endsWith("gi")) {
                sortGroup = "10";
            } else if (market.endsWith("fe")) {
                sortGroup = "11";
            } else if (market.endsWith("bk")) {
                sortGroup = "12";
            } else {
                sortGroup = "13";
            }
        } else {
            sortGroup = "1";
        }

        return sortGroup;
    }

    /**
     * Builds the filter that drops rows whose st contains any of the given fragments, e.g.
     * {"X","Y"} gives " and( st not like '%X%' and st not like '%Y%' )". Null or empty input gives
     * an empty string, so nothing is added. NULL not like ... is not true in SQL, so rows with a
     * NULL st are left out whenever at least one fragment is given.
     */
    private String buildExcludeClause(String[] excludeStatements) {

        StringBuilder sqlStatement = new StringBuilder(" and(");
        if (excludeStatements == null || excludeStatements.length == 0) {
            sqlStatement = new StringBuilder();

        } else {

            int length = excludeStatements.length;

            for (String stockTypeStatement : excludeStatements) {
                sqlStatement.append(" st not like '%");
                sqlStatement.append(escapeLiteral(stockTypeStatement));
                sqlStatement.append("%' ");
                // Pre-decrementing length puts "and" between terms but not after the last one.
                if (--length > 0) {
                    sqlStatement.append("and");
                }
            }
            sqlStatement.append(")");
        }

        return sqlStatement.toString();
    }

    /**
     * Appends a test that keeps a row unless its StockID, its StockName2 and its PinYin all occur
     * among rows matching originalSqlStatement. The three not-in tests are joined with Or, so one
     * differing column is enough to keep the row. The subqueries use only the bare earlier
     * condition, so a row counts as already found even if it lies outside the market or exclusion
     * filter. Returns the same builder it was given.
     */
    private StringBuilder appendNotInClause(StringBuilder targetBuilder, String originalSqlStatement) {
        targetBuilder.append("And (");
        targetBuilder.append("StockID not in ( SELECT StockID FROM Company WHERE ");
        targetBuilder.append(originalSqlStatement);
        targetBuilder.append(")");
        targetBuilder.append(" Or ");
        targetBuilder.append("StockName2 not in ( SELECT StockName2 FROM Company WHERE ");
        targetBuilder.append(originalSqlStatement);
        targetBuilder.append(")");
        targetBuilder.append(" Or ");
        targetBuilder.append("PinYin not in ( SELECT PinYin FROM Company WHERE ");
        targetBuilder.append(originalSqlStatement);
        targetBuilder.append(")");
        targetBuilder.append(")");

        return targetBuilder;
    }

    /**
     * 判断是否港股
     */
    private boolean isHkMarket(String strStockType) {
        // Case-insensitive test for the codes hh, hz and hk; null or empty input gives false. The
        // searches use it to filter those entries on the stockType column instead of market.
        if (!TextUtils.isEmpty(strStockType)) {
            String tStockType = strStockType.toLowerCase();
            if ("hh".equals(tStockType) || "hz".equals(tStockType) || "hk".equals(tStockType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Second half of the sort key, always two digits, so joined after the getSortGroup result it
     * sorts by group first, e.g. sh with 1001 gives "1" + "02" = 102 and bj with 1001 gives "2" +
     * "02" = 202. Tests run top to bottom and the first match wins. The sh, sz and bj pairs are
     * checked before the subtype-only tests, and anything unmatched gets 12. A null market always
     * throws.
     */
    private static String getStockTypeCode(String market, String subType) {
        String sStockTypeCode = "07";

        if (market.equals("sh") && subType.equals("1001")) {
            sStockTypeCode = "02";
        } else if (market.equals("sh") && subType.equals("1002")) {
            sStockTypeCode = "04";
        } else if (market.equals("sz") && (subType.equals("1001") || subType.equals("1003") || subType.equals("1004"))) {
            sStockTypeCode = "03";
        } else if (market.equals("sz") && (subType.equals("1002"))) {
            sStockTypeCode = "05";
        } else if (market.equals("bj") && (subType.equals("1001"))) {
            sStockTypeCode = "02";
        } else if (market.equals("bj") && (subType.equals("1002"))) {
            sStockTypeCode = "03";
        } else if (market.equals("bj") && (subType.equals("1003"))) {
            sStockTypeCode = "04";
        } else if (market.equals("bj") && (subType.equals("1004"))) {
            sStockTypeCode = "05";
        } else if (market.equals("bj") && (subType.equals("1005"))) {
            sStockTypeCode = "06";
        } else if (market.equals("bj") && (subType.equals("1006"))) {
            sStockTypeCode = "07";
        } else if (StockCatagoryUtil.isIndex(subType)) {
            sStockTypeCode = "01";
        } else if (subType.equals("1100") || subType.equals("1131") || subType.equals("1132") || subType.equals("1120") || subType.equals("1110") || subType.equals("1140")) {
            sStockTypeCode = "06";
        } else if (subType.equals("1300")) {
            sStockTypeCode = "07";
        } else if (subType.equals("3002") || subType.equals("1010")) {
            sStockTypeCode = "02";
        } else if (subType.equals("1500")) {
            sStockTypeCode = "08";
        } else if (subType.equals("1501")) {
            sStockTypeCode = "09";
        } else if (subType.equals("1502")) {
            sStockTypeCode = "10";
        } else if (subType.equals("1503")) {
            sStockTypeCode = "11";
        } else {
            sStockTypeCode = "12";
        }

        return sStockTypeCode;
    }

    /**
     * 搜索匹配的股票
     *
     * @param Target     搜索内容
     * @param markets    筛选的类型
     * @param resultSize 返回条数
     */
    public synchronized ArrayList<SearchResultItem> searchStocks
    (String Target, HashMap<String, String> markets, int resultSize, String[] excludeStatements) {
        // Searches by code, name or pinyin with optional filtering: each markets key is a type or
        // market code and its value a subtype, where an empty value means any subtype. Results
        // come stage by stage, at most resultSize items when resultSize is positive. Any exception
        // inside the try is logged, and the list as built up to that point is returned.
        ArrayList<SearchResultItem> mSearchResultList = new ArrayList<SearchResultItem>();
        //将全形字改成半型
        Target = StringUtil.ToDBC(Target);
        //去除空白
        Target = Target.replace(" ", "");
        // 转成大写英文字母

        Target = Target.toUpperCase();
        // Target is spliced into every stage's LIKE literals, so quotes are doubled before any SQL
        // is built. The input gets the same ToDBC, space removal and upper-casing that
        // saveBatchData applies to StockName2, so the two compare equal.
        Target = escapeLiteral(Target);

        // strSize carries the limit for the next query and is lowered after each stage.
        String strSize = toPositiveString(resultSize);


        // Stage A, B and C rows in that order; a stage that never runs stays null and is skipped
        // when the list is built.
        ArrayList<Hashtable<String, String>> result = null;

        ArrayList<Hashtable<String, String>> lastResult = null;
        ArrayList<Hashtable<String, String>> mostLastResult = null;

        // Named as the ESCAPE character in every LIKE built below; SQLite accepts an ESCAPE value
        // only when it is a single character.
        final char DB_LIKE_SPECIAL_TOKEN = 0x03;

        StringBuilder sqlStatement = new StringBuilder();
        try {
            // Opened here and closed in the finally block, so the database is released even when
            // building or running a query throws.
            DbHelper.openDatabase(Network.context);
            // An empty map adds no market filter. A null map throws on size(), and the method then
            // returns an empty list.
            if (markets.size() > 0) {
                int count = 0;
                for (Iterator<Map.Entry<String, String>> it = markets.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, String> entries = it.next();
                    String stockType = escapeLiteral(entries.getKey());
                    String subType = escapeLiteral(entries.getValue());
                    // The first entry opens the group with " And ("; later entries add Or terms,
                    // and the group is closed after the loop. For example, {"sh": ""} alone gives
                    // " And (market Like 'sh' escape ... ) ".
                    if (count == 0) {
                        // startsWith is case-sensitive, so only keys beginning with upper-case BK
                        // take this branch; a key starting with lower-case bk falls through to the
                        // market test. These keys match anywhere inside st, keep their case, and
                        // any subtype given with them is ignored.
                        if (stockType.startsWith("bk".toUpperCase())) {
                            sqlStatement.append(" And (st Like '%");
                            sqlStatement.append(stockType);
                            sqlStatement.append("%' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                            sqlStatement.append("'");
                        } else if (isHkMarket(stockType)) { // 港股按stockType筛选
                            // With no subtype only stockType is tested. Otherwise stockType And
                            // SubType must both match, wrapped in their own parentheses so the And
                            // binds before the surrounding Or.
                            if (TextUtils.isEmpty(subType)) {
                                sqlStatement.append(" And (stockType Like '");
                                sqlStatement.append(stockType.toLowerCase());
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("'");
                            } else {
                                sqlStatement.append(" And (");
                                sqlStatement.append("( stockType Like '");
                                sqlStatement.append(stockType.toLowerCase());
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("'");
                                sqlStatement.append("And SubType Like '");
                                sqlStatement.append(subType);
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("')");
                            }
                        } else {
                            // Other keys filter the market column in lower case. A LIKE with no
                            // wildcard is an exact match, and in SQLite it ignores ASCII case.
                            if (TextUtils.isEmpty(subType)) {
                                sqlStatement.append(" And (market Like '");
                                sqlStatement.append(stockType.toLowerCase());
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("'");
                            } else {
                                sqlStatement.append(" And (");
                                sqlStatement.append("( market Like '");
                                sqlStatement.append(stockType.toLowerCase());
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("'");
                                sqlStatement.append("And SubType Like '");
                                sqlStatement.append(subType);
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("')");
                            }
                        }
                    } else {
                        // Terms are joined without a leading space, so each earlier term must keep
                        // its closing quote or parenthesis for SQLite to split the tokens.
                        if (stockType.startsWith("bk".toUpperCase())) {
                            sqlStatement.append("Or st Like '%");
                            sqlStatement.append(stockType);
                            sqlStatement.append("%' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                            sqlStatement.append("'");
                        } else if (isHkMarket(stockType)) { // 港股按stockType筛选
                            if (TextUtils.isEmpty(subType)) {
                                sqlStatement.append("Or stockType Like '");
                                sqlStatement.append(stockType.toLowerCase());
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("'");
                            } else {
                                sqlStatement.append("Or (stockType Like '");
                                sqlStatement.append(stockType.toLowerCase());
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("'");
                                sqlStatement.append("And SubType Like '");
                                sqlStatement.append(subType);
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("')");
                            }
                        } else {
                            if (TextUtils.isEmpty(subType)) {
                                sqlStatement.append("Or market Like '");
                                sqlStatement.append(stockType.toLowerCase());
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("'");
                            } else {
                                sqlStatement.append("Or (market Like '");
                                sqlStatement.append(stockType.toLowerCase());
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("'");
                                sqlStatement.append("And SubType Like '");
                                sqlStatement.append(subType);
                                sqlStatement.append("' escape '");
                                sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                                sqlStatement.append("')");
                            }
                        }
                    }
                    count++;
                }
                // Closes the group opened by the first entry.
                sqlStatement.append(") ");
            }
            // Logs only the market filter, before the exclusion clause is added.
            L.i(tag, sqlStatement.toString());
            // sqlStatement now holds the market filter followed by the exclusion filter, and each
            // stage appends it after its own condition.
            sqlStatement.append(buildExcludeClause(excludeStatements));

            //-----------------------判斷搜尋條件開始------------------------
            //搜尋條件
            StringBuilder basicSearchCondition = new StringBuilder(" ");
            // The B and C builders start with a space before their condition.
            StringBuilder searchForConditionB = new StringBuilder(" ");
            StringBuilder searchForConditionC = new StringBuilder(" ");
            //取得搜尋的資料
            if (Target.matches("[0-9]*")) {
                /**
                 *  =====================A=====================
                 *  搜尋條件_代碼符合輸入值
                 */
                basicSearchCondition.append("(StockID2 Like '");
                // Numeric input, including an empty string, which also matches [0-9]*. Stage A is
                // an exact StockID2 match, and StockID2 holds the code without its market suffix,
                // so 600000 finds 600000.sh and 600000.sz alike.
                basicSearchCondition.append(Target);
                basicSearchCondition.append("') ");
                // Saved before the filters are appended, so the next stage excludes by the bare
                // condition.
                String strBasicSearchCondition = basicSearchCondition.toString();
                //將搜尋條件轉成字串
                String strSearchConditionA = basicSearchCondition.append(sqlStatement).toString();

                // Ordered by numeric SortOrder, then StockID, so rows within a stage come grouped
                // by market and type.
                result = DbHelper.query
                        (tableName, strSearchConditionA, null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);

                // Remaining budget: resultSize 10 with 3 rows in A leaves 7 for B. Each stage
                // subtracts its own count from resultSize, not from the previous budget, so 4 rows
                // in B set C's limit to 6. The trim at the end keeps the total at 10.
                if (resultSize > 0 && result != null) {
                    if (result.size() <= resultSize) {
                        strSize = "" + (resultSize - result.size());
                    }
                }

                // An empty strSize means no limit, so B always runs then; otherwise B runs only
                // while budget remains.
                if (TextUtils.isEmpty(strSize) || Integer.parseInt(strSize) > 0) {
                    /**
                     * =====================B=====================
                     * 如果搜尋出來的A，沒有符合條件的資料出來，(不包含A)(代碼前面是輸入的值)
                     */
                    basicSearchCondition = new StringBuilder();
                    // Stage B: codes starting with the input, with A's exact-code rows removed by
                    // StockID.
                    basicSearchCondition.append("(StockID2 Like '");
                    basicSearchCondition.append(Target);
                    basicSearchCondition.append("%') ");
                    searchForConditionB.append(basicSearchCondition);
                    searchForConditionB.append(sqlStatement);
                    searchForConditionB.append(" And StockID not in ( SELECT StockID FROM Company WHERE ");
                    searchForConditionB.append(strBasicSearchCondition);
                    searchForConditionB.append(") ");

                    // From here the saved condition is B's prefix test, which also covers A's
                    // exact matches, so excluding it in C drops rows of both earlier stages.
                    strBasicSearchCondition = basicSearchCondition.toString();
                    lastResult = DbHelper.query(tableName, searchForConditionB.toString(), null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);

                    if (resultSize > 0 && lastResult != null) {
                        if (lastResult.size() <= resultSize) {
                            strSize = "" + (resultSize - lastResult.size());
                        }
                    }

                    /**
                     * 如果搜尋出來的B，沒有符合條件的資料出來，(不包含A && B)(代碼包含關鍵字)
                     */

                    if (TextUtils.isEmpty(strSize) || Integer.parseInt(strSize) > 0) {
                        basicSearchCondition = new StringBuilder();
                        // Stage C: the input anywhere in StockID, StockName2 or PinYin.
                        basicSearchCondition.append("(StockID Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append("Or StockName2 Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append("Or PinYin Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%') ");
                        basicSearchCondition.append(sqlStatement);
                        basicSearchCondition.append(" And StockID not in ( SELECT StockID FROM Company WHERE ");
                        basicSearchCondition.append(strBasicSearchCondition);
                        basicSearchCondition.append(") ");
                        mostLastResult = DbHelper.query(tableName, basicSearchCondition.toString(), null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);
                    }
                }/**=====================B-End=====================*/
            }/**=====================A-End=====================*/
            else {
                /**
                 *  =====================A=====================
                 *  搜尋條件_完全符合輸入值
                 */
                basicSearchCondition.append("(StockID2 Like '");
                // Non-numeric input: stage A wants an exact StockID2, StockName2 or PinYin match,
                // compared without regard to ASCII case.
                basicSearchCondition.append(Target);
                basicSearchCondition.append("' ");
                basicSearchCondition.append("or StockName2 Like '");
                basicSearchCondition.append(Target);
                basicSearchCondition.append("' ");
                basicSearchCondition.append("or PinYin Like '");
                basicSearchCondition.append(Target);
                basicSearchCondition.append("') ");

                // Bare condition kept for appendNotInClause in stage B.
                String strBasicSearchCondition = basicSearchCondition.toString();
                //將搜尋條件轉成字串

                String strSearchConditionA = basicSearchCondition.append(sqlStatement).toString();

                result = DbHelper.query(tableName, strSearchConditionA, null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);

                if (resultSize > 0 && result != null) {
                    if (result.size() <= resultSize) {
                        strSize = "" + (resultSize - result.size());
                    }
                }

                if (TextUtils.isEmpty(strSize) || Integer.parseInt(strSize) > 0) {
                    /**
                     *  =====================B=====================
                     *  如果搜尋出來的A，沒有符合條件的資料出來，(不包含A)(代碼前面是輸入的值)
                     */
                    basicSearchCondition = new StringBuilder();
                    // Stage B: prefix matches on the same three columns.
                    basicSearchCondition.append("(StockID2 Like '");
                    basicSearchCondition.append(Target);
                    basicSearchCondition.append("%' ");
                    basicSearchCondition.append("Or StockName2 Like '");
                    basicSearchCondition.append(Target);
                    basicSearchCondition.append("%' ");
                    basicSearchCondition.append("Or PinYin Like '");
                    basicSearchCondition.append(Target);
                    basicSearchCondition.append("%' ");
                    basicSearchCondition.append(") ");

                    searchForConditionB = searchForConditionB.append(basicSearchCondition).append(sqlStatement);
                    // Rows already found by A are removed by the three-column test in
                    // appendNotInClause, not by StockID alone as in the numeric path.
                    String strSearchConditionB = appendNotInClause(searchForConditionB, strBasicSearchCondition).toString();
                    // Replaced after use, so stage C excludes by B's prefix condition, which
                    // includes every exact match too.
                    strBasicSearchCondition = basicSearchCondition.toString();
                    lastResult = DbHelper.query(tableName, strSearchConditionB, null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);

                    if (resultSize > 0 && lastResult != null) {
                        if (lastResult.size() <= resultSize) {
                            strSize = "" + (resultSize - lastResult.size());
                        }
                    }

                    /**
                     *  =====================B-End=====================
                     *
                     */

                    if (TextUtils.isEmpty(strSize) || Integer.parseInt(strSize) > 0) {
                        /**
                         * =====================C=====================
                         *  如果搜尋出來的B，沒有符合條件的資料出來，(不包含A && B)(代碼包含關鍵字)
                         */
                        basicSearchCondition = new StringBuilder();
                        // Stage C: the input anywhere in the three columns.
                        basicSearchCondition.append("(StockID2 Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append("Or StockName2 Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append("Or PinYin Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append(")");

                        searchForConditionC = searchForConditionC.append(basicSearchCondition).append(sqlStatement);
                        String strSearchConditionC = appendNotInClause(searchForConditionC, strBasicSearchCondition).toString();
                        mostLastResult = DbHelper.query(tableName, strSearchConditionC, null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);
                    }
                }/**=====================B-End=====================*/
            }/**=====================A-End=====================*/
            //-----------------------判斷搜尋條件結束------------------------

            //將搜尋出來的分成ABC三類，再加上來
            //轉換資料
            if (result != null) {
                // Each row becomes one SearchResultItem. name comes from StockName, not the
                // normalised StockName2, and StockID2 and SortOrder are not carried over.
                for (int i = 0; i < result.size(); i++) {
                    Hashtable<String, String> stockData = result.get(i);
                    SearchResultItem item = new SearchResultItem();
                    item.stockID = stockData.get("StockID");
                    item.name = stockData.get("StockName");
                    item.pinyin = stockData.get("PinYin");
                    item.subtype = stockData.get("SubType");
                    item.market = stockData.get("market");
                    item.stockType = stockData.get("stockType");
                    item.hkType = stockData.get("hkType");
                    item.st = stockData.get("st");
                    mSearchResultList.add(item);
                }
            }

            // B rows follow A rows and C rows follow B, so stage order outranks SortOrder in the
            // final list.
            if (lastResult != null) {
                for (int k = 0; k < lastResult.size(); k++) {
                    Hashtable<String, String> stockData = lastResult.get(k);
                    SearchResultItem item = new SearchResultItem();
                    item.stockID = stockData.get("StockID");
                    item.name = stockData.get("StockName");
                    item.pinyin = stockData.get("PinYin");
                    item.subtype = stockData.get("SubType");
                    item.market = stockData.get("market");
                    item.stockType = stockData.get("stockType");
                    item.hkType = stockData.get("hkType");
                    item.st = stockData.get("st");
                    mSearchResultList.add(item);
                }
            }

            if (mostLastResult != null) {
                for (int m = 0; m < mostLastResult.size(); m++) {
                    Hashtable<String, String> stockData = mostLastResult.get(m);
                    SearchResultItem item = new SearchResultItem();
                    item.stockID = stockData.get("StockID");
                    item.name = stockData.get("StockName");
                    item.pinyin = stockData.get("PinYin");
                    item.subtype = stockData.get("SubType");
                    item.market = stockData.get("market");
                    item.stockType = stockData.get("stockType");
                    item.hkType = stockData.get("hkType");
                    item.st = stockData.get("st");
                    mSearchResultList.add(item);
                }
            }

            // Removing at index resultSize again and again drops the tail, e.g. 12 items with
            // resultSize 10 lose the items at 10 and 11. A non-positive resultSize keeps
            // everything.
            if (resultSize > 0) {
                while (mSearchResultList.size() > resultSize) {
                    mSearchResultList.remove(resultSize);
                }
            }
        } catch (Exception e) {
            // Errors are logged, not thrown; the caller gets whatever was added before the
            // failure.
            L.printStackTrace(e);
        } finally {
            //query 完畢，釋放資料庫
            DbHelper.closeDatabase();
        }

        return mSearchResultList;
    }


    /**
     * 根據類別搜索類別中的數據
     *
     * @param Target        搜索的內容
     * @param markets       類型數據
     * @param subTypes      子類別數據
     * @param resultSize    筛选条数
     * @param excludeStatements 筛选條件
     */
    public synchronized ArrayList<SearchResultItem> searchStocksByMarkets
    (String Target, List<String> markets, List<String> subTypes, int resultSize, String[] excludeStatements) {
        // Runs the same three-stage search as searchStocks, but builds the filter from two
        // parallel lists: markets.get(i) pairs with subTypes.get(i). When both lists are
        // non-empty, subTypes must be at least as long as markets, or get(i) throws and an empty
        // list is returned. No BK rule applies here.
        ArrayList<SearchResultItem> mSearchResultList = new ArrayList<SearchResultItem>();
        //將全形字改成半型
        Target = StringUtil.ToDBC(Target);
        //去除空白
        Target = Target.replace(" ", "");
        // 轉成大寫英文字母
        Target = Target.toUpperCase();
        Target = escapeLiteral(Target);
        // Both lists are replaced by escaped copies, so the caller's lists are not modified.
        markets = escapeLiterals(markets);
        subTypes = escapeLiterals(subTypes);

        String strSize = toPositiveString(resultSize);

        ArrayList<Hashtable<String, String>> result = null;

        ArrayList<Hashtable<String, String>> lastResult = null;
        ArrayList<Hashtable<String, String>> mostLastResult = null;

        final char DB_LIKE_SPECIAL_TOKEN = 0x03;


        StringBuilder sqlStatement = new StringBuilder();

        try {
            DbHelper.openDatabase(Network.context);
            // Both lists non-empty: each market is tested together with its paired subtype. If
            // markets is null or empty, no filter is added even when subtypes are given.
            if (markets != null && markets.size() > 0 && subTypes != null && subTypes.size() > 0) { // 有市场又有小类
                sqlStatement.append(" And (");
                for (int i = 0; i < markets.size(); i++) {
                    if (i == 0) {
                        // Index 0 is read directly, the same element markets.get(i) returns on
                        // this pass.
                        if (isHkMarket(markets.get(0))) {
                            sqlStatement.append("( stockType Like '");
                            sqlStatement.append(markets.get(i).toLowerCase());
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                            sqlStatement.append("'");
                            sqlStatement.append("And SubType Like '");
                            sqlStatement.append(subTypes.get(i));
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                        } else {
                            sqlStatement.append("( market Like '");
                            sqlStatement.append(markets.get(i).toLowerCase());
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                            sqlStatement.append("'");
                            sqlStatement.append("And SubType Like '");
                            sqlStatement.append(subTypes.get(i));
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                        }
                    } else {
                        if (isHkMarket(markets.get(i))) {
                            sqlStatement.append("Or (stockType Like '");
                            sqlStatement.append(markets.get(i).toLowerCase());
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                            sqlStatement.append("'");
                            sqlStatement.append("And SubType Like '");
                            sqlStatement.append(subTypes.get(i));
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                        } else {
                            sqlStatement.append("Or (market Like '");
                            sqlStatement.append(markets.get(i).toLowerCase());
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                            sqlStatement.append("'");
                            sqlStatement.append("And SubType Like '");
                            sqlStatement.append(subTypes.get(i));
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                        }
                    }
                    // Closes the SubType literal's quote and the pair's parenthesis for both
                    // branches above, which leave them open.
                    sqlStatement.append("')");
                }
                // Closes the outer group, e.g. markets {"sh"} with subTypes {"1001"} give " And ((
                // market Like 'sh' escape ...And SubType Like '1001' escape ...')) ".
                sqlStatement.append(") ");
            } else if (markets != null && markets.size() > 0) { // 仅有市场
                // Markets only: a row matches if any listed market, or HK code on stockType,
                // matches.
                for (int i = 0; i < markets.size(); i++) {
                    if (i == 0) {
                        if (isHkMarket(markets.get(0))) {
                            sqlStatement.append(" And (stockType Like '");
                            sqlStatement.append(markets.get(0).toLowerCase());
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                        } else {
                            sqlStatement.append(" And (market Like '");
                            sqlStatement.append(markets.get(0).toLowerCase());
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                        }
                    } else {
                        if (isHkMarket(markets.get(i))) {
                            sqlStatement.append("Or stockType Like '");
                            sqlStatement.append(markets.get(i).toLowerCase());
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                        } else {
                            sqlStatement.append("Or market Like '");
                            sqlStatement.append(markets.get(i).toLowerCase());
                            sqlStatement.append("' escape '");
                            sqlStatement.append(DB_LIKE_SPECIAL_TOKEN);
                        }
                    }
                    // Closes the escape literal of whichever branch ran.
                    sqlStatement.append("'");
                }
                sqlStatement.append(") ");
            }

            L.i(tag, sqlStatement.toString());
            // Exclusion filter follows the market filter, as in searchStocks.
            sqlStatement.append(buildExcludeClause(excludeStatements));

            //-----------------------判斷搜尋條件開始------------------------
            //搜尋條件
            StringBuilder basicSearchCondition = new StringBuilder(" ");
            StringBuilder searchForConditionB = new StringBuilder(" ");
            StringBuilder searchForConditionC = new StringBuilder(" ");
            //取得搜尋的資料
            if (Target.matches("[0-9]*")) {
                /**
                 *  =====================A=====================
                 *  搜尋條件_代碼符合輸入值
                 */
                basicSearchCondition.append("(StockID2 Like '");
                // Numeric stage A: exact match on the bare code in StockID2.
                basicSearchCondition.append(Target);
                basicSearchCondition.append("') ");
                // Bare condition kept for the exclusion in stage B.
                String strBasicSearchCondition = basicSearchCondition.toString();
                //將搜尋條件轉成字串
                String strSearchConditionA = basicSearchCondition.append(sqlStatement).toString();

                result = DbHelper.query
                        (tableName, strSearchConditionA, null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);

                // Budget for the next stage is resultSize minus this stage's rows, e.g. 5 with 5
                // found leaves "0" and skips B.
                if (resultSize > 0 && result != null) {
                    if (result.size() <= resultSize) {
                        strSize = "" + (resultSize - result.size());
                    }
                }

                if (TextUtils.isEmpty(strSize) || Integer.parseInt(strSize) > 0) {
                    /**
                     * =====================B=====================
                     * 如果搜尋出來的A，沒有符合條件的資料出來，(不包含A)(代碼前面是輸入的值)
                     */
                    basicSearchCondition = new StringBuilder();
                    // Stage B: codes starting with the input, excluding A's rows by StockID.
                    basicSearchCondition.append("(StockID2 Like '");
                    basicSearchCondition.append(Target);
                    basicSearchCondition.append("%') ");
                    searchForConditionB.append(basicSearchCondition);
                    searchForConditionB.append(sqlStatement);
                    searchForConditionB.append(" And StockID not in ( SELECT StockID FROM Company WHERE ");
                    searchForConditionB.append(strBasicSearchCondition);
                    searchForConditionB.append(") ");

                    // The prefix condition now stands in for A and B when C excludes rows.
                    strBasicSearchCondition = basicSearchCondition.toString();
                    lastResult = DbHelper.query(tableName, searchForConditionB.toString(), null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);

                    if (resultSize > 0 && lastResult != null) {
                        if (lastResult.size() <= resultSize) {
                            strSize = "" + (resultSize - lastResult.size());
                        }
                    }

                    /**
                     * 如果搜尋出來的B，沒有符合條件的資料出來，(不包含A && B)(代碼包含關鍵字)
                     */

                    if (TextUtils.isEmpty(strSize) || Integer.parseInt(strSize) > 0) {
                        basicSearchCondition = new StringBuilder();
                        // Stage C here searches StockID, which keeps the market suffix, plus
                        // StockName2 and PinYin.
                        basicSearchCondition.append("(StockID Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append("Or StockName2 Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append("Or PinYin Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%') ");
                        basicSearchCondition.append(sqlStatement);
                        basicSearchCondition.append(" And StockID not in ( SELECT StockID FROM Company WHERE ");
                        basicSearchCondition.append(strBasicSearchCondition);
                        basicSearchCondition.append(") ");
                        mostLastResult = DbHelper.query(tableName, basicSearchCondition.toString(), null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);
                    }
                }/**=====================B-End=====================*/
            }/**=====================A-End=====================*/
            else {
                /**
                 *  =====================A=====================
                 *  搜尋條件_完全符合輸入值
                 */
                basicSearchCondition.append("(StockID2 Like '");
                // Non-numeric stage A: exact match on code, normalised name or pinyin.
                basicSearchCondition.append(Target);
                basicSearchCondition.append("' ");
                basicSearchCondition.append("or StockName2 Like '");
                basicSearchCondition.append(Target);
                basicSearchCondition.append("' ");
                basicSearchCondition.append("or PinYin Like '");
                basicSearchCondition.append(Target);
                basicSearchCondition.append("') ");

                String strBasicSearchCondition = basicSearchCondition.toString();
                //將搜尋條件轉成字串

                String strSearchConditionA = basicSearchCondition.append(sqlStatement).toString();

                result = DbHelper.query(tableName, strSearchConditionA, null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);

                if (resultSize > 0 && result != null) {
                    if (result.size() <= resultSize) {
                        strSize = "" + (resultSize - result.size());
                    }
                }

                // B runs when there is no limit or some budget remains.
                if (TextUtils.isEmpty(strSize) || Integer.parseInt(strSize) > 0) {
                    /**
                     *  =====================B=====================
                     *  如果搜尋出來的A，沒有符合條件的資料出來，(不包含A)(代碼前面是輸入的值)
                     */
                    basicSearchCondition = new StringBuilder();
                    // Stage B: prefix matches on the same three columns.
                    basicSearchCondition.append("(StockID2 Like '");
                    basicSearchCondition.append(Target);
                    basicSearchCondition.append("%' ");
                    basicSearchCondition.append("Or StockName2 Like '");
                    basicSearchCondition.append(Target);
                    basicSearchCondition.append("%' ");
                    basicSearchCondition.append("Or PinYin Like '");
                    basicSearchCondition.append(Target);
                    basicSearchCondition.append("%' ");
                    basicSearchCondition.append(") ");

                    searchForConditionB = searchForConditionB.append(basicSearchCondition).append(sqlStatement);
                    // Excludes A's rows through the three-column not-in test.
                    String strSearchConditionB = appendNotInClause(searchForConditionB, strBasicSearchCondition).toString();
                    // C will exclude by this prefix condition, which covers A's matches as well.
                    strBasicSearchCondition = basicSearchCondition.toString();
                    lastResult = DbHelper.query(tableName, strSearchConditionB, null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);

                    if (resultSize > 0 && lastResult != null) {
                        if (lastResult.size() <= resultSize) {
                            strSize = "" + (resultSize - lastResult.size());
                        }
                    }

                    /**
                     *  =====================B-End=====================
                     *
                     */

                    if (TextUtils.isEmpty(strSize) || Integer.parseInt(strSize) > 0) {
                        /**
                         * =====================C=====================
                         *  如果搜尋出來的B，沒有符合條件的資料出來，(不包含A && B)(代碼包含關鍵字)
                         */
                        basicSearchCondition = new StringBuilder();
                        // Stage C: the input anywhere in the three columns.
                        basicSearchCondition.append("(StockID2 Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append("Or StockName2 Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append("Or PinYin Like '%");
                        basicSearchCondition.append(Target);
                        basicSearchCondition.append("%' ");
                        basicSearchCondition.append(")");

                        searchForConditionC = searchForConditionC.append(basicSearchCondition).append(sqlStatement);
                        String strSearchConditionC = appendNotInClause(searchForConditionC, strBasicSearchCondition).toString();
                        // Limited by the budget left after B.
                        mostLastResult = DbHelper.query(tableName, strSearchConditionC, null, null, null, " SortOrder+0 ASC,StockID ASC", strSize);
                    }
                }/**=====================B-End=====================*/
            }/**=====================A-End=====================*/
            //-----------------------判斷搜尋條件結束------------------------

            //將搜尋出來的分成ABC三類，再加上來
            //轉換資料
            if (result != null) {
                // Rows map to items exactly as in searchStocks, in stage order A, B, C.
                for (int i = 0; i < result.size(); i++) {
                    Hashtable<String, String> stockData = result.get(i);
                    SearchResultItem item = new SearchResultItem();
                    item.stockID = stockData.get("StockID");
                    item.name = stockData.get("StockName");
                    item.pinyin = stockData.get("PinYin");
                    item.subtype = stockData.get("SubType");
                    item.market = stockData.get("market");
                    item.stockType = stockData.get("stockType");
                    item.hkType = stockData.get("hkType");
                    item.st = stockData.get("st");
                    mSearchResultList.add(item);
                }
            }

            if (lastResult != null) {
                for (int k = 0; k < lastResult.size(); k++) {
                    Hashtable<String, String> stockData = lastResult.get(k);
                    SearchResultItem item = new SearchResultItem();
                    item.stockID = stockData.get("StockID");
                    item.name = stockData.get("StockName");
                    item.pinyin = stockData.get("PinYin");
                    item.subtype = stockData.get("SubType");
                    item.market = stockData.get("market");
                    item.stockType = stockData.get("stockType");
                    item.hkType = stockData.get("hkType");
                    item.st = stockData.get("st");
                    mSearchResultList.add(item);
                }
            }

            if (mostLastResult != null) {
                for (int m = 0; m < mostLastResult.size(); m++) {
                    Hashtable<String, String> stockData = mostLastResult.get(m);
                    SearchResultItem item = new SearchResultItem();
                    item.stockID = stockData.get("StockID");
                    item.name = stockData.get("StockName");
                    item.pinyin = stockData.get("PinYin");
                    item.subtype = stockData.get("SubType");
                    item.market = stockData.get("market");
                    item.stockType = stockData.get("stockType");
                    item.hkType = stockData.get("hkType");
                    item.st = stockData.get("st");
                    mSearchResultList.add(item);
                }
            }

            // Trims the joined list to resultSize when it is positive.
            if (resultSize > 0) {
                while (mSearchResultList.size() > resultSize) {
                    mSearchResultList.remove(resultSize);
                }
            }
        } catch (Exception e) {
            // Errors are logged; the list collected so far is returned.
            L.printStackTrace(e);
        } finally {
            //query 完畢，釋放資料庫
            DbHelper.closeDatabase();
        }

        return mSearchResultList;
    }

    /**
     * 批量保存
     */
    public synchronized boolean saveBatchData(ArrayList<SearchResultItem> arrItems, ConcurrentHashMap<String, String> baseSign) {
        // Writes all items in one DbHelper.insertBatch call and returns true only when that call
        // reports a positive result; any exception is logged and gives false. baseSign is passed
        // to insertBatch as given.
        long result = 0;
        // One slot per item. An item whose conversion throws is logged, and its slot is left null
        // or part-filled; the array still goes to insertBatch.
        ContentValues[] arrValues = new ContentValues[arrItems.size()];
        try {
            L.e(tag, "CompanyTable:saveBatchData: [111111]= ");
            for (int i = 0; i < arrItems.size(); i++) {
                SearchResultItem item = arrItems.get(i);
                try {
                    // 代碼無市場後綴時預設為.cff
                    if (!item.stockID.contains(".")) {
                        item.stockID = item.stockID + ".cff";
                    }
                    String strStockName2 = "";
                    if (!TextUtils.isEmpty(item.name)) {
                        // Same normalisation the searches apply to their input, so StockName2 and
                        // the search text compare equal.
                        strStockName2 = StringUtil.ToDBC(item.name);
                        strStockName2 = strStockName2.replace(" ", "");
                        strStockName2 = strStockName2.toUpperCase();
                    }

                    arrValues[i] = new ContentValues();
                    arrValues[i].put("StockID", item.stockID);
                    // The code before the first dot, e.g. 600000.sh gives 600000; numeric search
                    // input is matched against this column.
                    arrValues[i].put("StockID2", item.stockID.split("\\.")[0]);
                    arrValues[i].put("StockName", item.name);
                    arrValues[i].put("StockName2", strStockName2);
                    arrValues[i].put("PinYin", item.pinyin);
                    arrValues[i].put("SubType", item.subtype);
                    arrValues[i].put("market", item.market);
                    // Sort key = group + two-digit type code, e.g. market bj with subtype 1003
                    // gives "2" + "04" = "204".
                    arrValues[i].put("SortOrder", getSortGroup(item.market, item.subtype) + getStockTypeCode(item.market, item.subtype));
                    arrValues[i].put("stockType", item.stockType);
                    arrValues[i].put("hkType", item.hkType);
                    arrValues[i].put("st", item.st);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            // The lock is held only around the insert and released in finally even if insertBatch
            // throws.
            DbHelper.acquire();
            try {
                result = DbHelper.insertBatch(tableName, null, arrValues, baseSign);
            } finally {
                DbHelper.release();
            }

        } catch (Exception e) {
            L.printStackTrace(e);
        } finally {
            L.e(tag, "CompanyTable:saveBatchData: [222222]=");
        }
        return result > 0;
    }

    /**
     * 返回Company Table中的数据数量。
     */
    public int count2() {
        // Counts rows while holding DbHelper.acquire. The return inside the try still runs the
        // finally release. A failure is logged and gives 0, the same as an empty table.
        try {
            DbHelper.acquire();
            int count = DbHelper.queryCount("select count(*) from " + tableName);
            return count;
        } catch (Exception ex) {
            L.printStackTrace(ex);
        } finally {
            DbHelper.release();
        }

        return 0;
    }


    /**
     * 返回Company Table中的数据数量。
     */
    public int count() {
        // Plain delegate. Neither this nor count2 is synchronized; only DbHelper.acquire guards
        // the count.
        return count2();
    }

    /**
     * 根據市場刪除數據, e.g. {"sh", "sz"} removes the sh and sz rows.
     */
    public synchronized int deleteByMarketTypes(List<String> marketTypes) {
        // Null or empty input returns 0 without touching the database. Each market is deleted by
        // an exact, parameter-bound match, one statement per entry, and the counts from
        // DbHelper.delete are summed. A failure is logged and the sum so far is returned.
        if (marketTypes == null || marketTypes.isEmpty()) return 0;
        int result = 0;
        try {
            DbHelper.acquire();
            for (String market : marketTypes) {
                result += DbHelper.delete(tableName, "market = ?", new String[]{market});
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        } finally {
            DbHelper.release();
        }
        return result;
    }

    /**
     * 批量保存 (see saveBatchData).
     */
    public boolean insertAll(ArrayList<SearchResultItem> items, ConcurrentHashMap<String, String> baseSign) {
        // Null or empty input returns false before saveBatchData is reached.
        if (items == null || items.isEmpty()) return false;
        return saveBatchData(items, baseSign);
    }

    /**
     * 根據類別刪除類別數據
     */
    public synchronized int deleteByStockType(List<String> stockTypes) {
        // Null or empty input returns 0 at once. Otherwise one DELETE is built, only when the
        // table has rows, joining exact stockType tests with or. For example, {"hk","hz"} gives
        // "delete from Company where  stockType = 'hk' or  stockType = 'hz'".
        if (stockTypes == null || stockTypes.isEmpty()) return 0;
        try {

            DbHelper.acquire();
            int count = DbHelper.queryCount("select count(*) from " + tableName);
            if (count > 0) {
                int size = stockTypes.size();
                int length = size - 1;
                StringBuilder sqlStatement = new StringBuilder("delete from ");
                sqlStatement.append(tableName);
                sqlStatement.append(" where ");
                for (int i = 0; i < size; i++) {
                    String stockType = escapeLiteral(stockTypes.get(i));
                    // The last entry, at index size - 1, gets no trailing or.
                    if (length == i) {
                        sqlStatement.append(" stockType = '");
                        sqlStatement.append(stockType);
                        sqlStatement.append("'");
                    } else {
                        sqlStatement.append(" stockType = '");
                        sqlStatement.append(stockType);
                        sqlStatement.append("'");
                        sqlStatement.append(" or ");
                    }
                }

                String sql = sqlStatement.toString();
                L.i(tag, "CompanyTable:deleteCompanyByMarket: [markets]=" + sqlStatement.toString());
                // Runs while the DbHelper lock taken above is held; errors are logged.
                DbHelper.execute(sql);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        } finally {
            DbHelper.release();
        }
        return 0;
    }

    /**
     * 删除保存的股票
     *
     * @param items 需要删除的股票数组
     * @return 返回删除的数量
     */
    public synchronized int deleteStocks(List<SearchResultItem> items) {
        // Deletes each item's row by exact StockID, StockName and PinYin, one statement per item,
        // and sums what DbHelper.execute returns. Statements run only when the table already has
        // rows. Null or empty input returns 0.
        if (items == null || items.isEmpty()) return 0;
        int result = 0;
        String sql = "";
        try {
            DbHelper.acquire();
            //确定表中已有数据
            String strSqlTemp = "select count(*) from " + tableName;
            int count = DbHelper.queryCount(strSqlTemp);
            if (count > 0) {

                for (SearchResultItem item : items) {
                    String name = item.name;
                    // Quotes in the name are doubled with replaceAll, which gives the same text as
                    // escapeLiteral for a non-null name.
                    if (!TextUtils.isEmpty(name) && name.contains("'")) {
                        name = name.replaceAll("'", "''");
                    }
                    // Java concatenation writes a null field as the text null, so such an item
                    // matches only a row holding that text.
                    sql = "DELETE FROM " + tableName + " where StockID = '"
                            + escapeLiteral(item.stockID)
                            + "'and StockName = '"
                            + name
                            + "'and PinYin = '"
                            + escapeLiteral(item.pinyin)
                            + "'";

                    result += DbHelper.execute(sql);
                }
            }
        } catch (Exception ex) {
            // A failure is logged and the count so far is returned; later items are not tried.
            L.printStackTrace(ex);
        } finally {
            DbHelper.release();
        }
        return result;

    }
}
