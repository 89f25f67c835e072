package com.drateto.core.model;

/**
 * Field codes of the quote detail request (see CodeArrayUtils for the code lists).
 */
public class QuoteFieldUtil {

    /** Stock fields: the default fields first, then the given ones remapped. */
    public static int[] toIndexes(int[] fields) {
        return CodeArrayUtils.mapCodes(fields);
    }

    /** Futures and plate fields: the default fields first, then the given ones as they are. */
    public static int[] toFuturesIndexes(int[] fields) {
        return CodeArrayUtils.withDefault(fields);
    }

    /**
     * The Param of the request, "fields|groups"; null when every field is asked for ({-1}) and
     * no group, so that Param is left out.
     */
    public static String buildParam(int[] indexes, int[] relations) {
        if (CodeArrayUtils.isSentinel(indexes) && (relations == null || CodeArrayUtils.isSentinel(relations))) {
            return null;
        }
        return CodeArrayUtils.joinKeys(indexes, relations);
    }
}
