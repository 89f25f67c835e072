/*
 * Splits a text into at most three rows and drops each row's last field. Each row is then split
 * into at most 24 cells, and every cell is rewritten with FormatUtility.formatVolumeRowData using
 * the given positions. Returns a three-row jagged array, or null for empty input.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.util.FormatUtility;

/**
 * 对返回结果进行解析
 */
public class RowDataParser {

    /**
     * Cuts at the last separator, so "a<sep>b<sep>c" becomes "a<sep>b". A row without a separator
     * is kept whole.
     */
    private static String stripLastSegment(String result) {
        int separatorIndex = result.lastIndexOf(ChartSeparators.FIELD_SEPARATOR);
        if (separatorIndex != -1) {
            result = result.substring(0, separatorIndex);
        }
        return result;
    }

    /**
     * Formats the array in place, so the caller's array ends up holding only formatted cells.
     */
    private static void formatRows(String[][] dataStr, String startingPosition, String endingPosition) {
        for (int i = 0; i < dataStr.length; i++) {
            for (int j = 0; j < dataStr[i].length; j++) {
                dataStr[i][j] = FormatUtility.formatVolumeRowData(dataStr[i][j], startingPosition, endingPosition);
            }
        }
    }

    public static String[][] parseRows(String result, String startingPosition, String endingPosition) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        // The limit of 3 keeps any further row separators inside the third element instead of
        // making more rows. Input with fewer than three rows throws below.
        String[] rawRows = result.split(ChartSeparators.ROW_SEPARATOR, 3);

        // 去掉每行最后一个分隔符之后的内容
        String rowShopping = stripLastSegment(rawRows[0]);
        String rowDepth = stripLastSegment(rawRows[1]);
        String rowShopping1 = stripLastSegment(rawRows[2]);

        // 格式化三行表格数据
        String[][] dataStr = new String[][]{
                rowShopping.split(ChartSeparators.FIELD_SEPARATOR, 24),
                rowDepth.split(ChartSeparators.FIELD_SEPARATOR, 24),
                rowShopping1.split(ChartSeparators.FIELD_SEPARATOR, 24),
        };

        formatRows(dataStr, startingPosition, endingPosition);

        return dataStr;
    }
}
