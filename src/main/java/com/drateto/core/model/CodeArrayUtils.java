/*
 * Normalises integer code arrays and builds one key string from them. A one-element array holding
 * -1 is a marker: isSentinel detects it, mapCodes and withDefault return it unchanged, and
 * joinKeys writes it as "-1". mapCodes and withDefault seed a LinkedHashSet with the fixed default
 * codes and then append the caller's codes. Their output therefore starts with the defaults, keeps
 * first-seen order and holds no duplicates.
 */
package com.drateto.core.model;

import com.drateto.core.parser.AddValueParser;

import java.util.LinkedHashSet;

public class CodeArrayUtils {
    public static String joinKeys(int[] codes, int[] marketCodes) {

        // Codes keep their order and repeats, while market codes are de-duplicated; e.g. {3,4}
        // with {2,2,-1,5} gives "3,4|2,5", and null markets give "3,4|".
        return joinCodes(codes) + "|" + joinDistinct(marketCodes);
    }

    /**
     * A fresh set on each call, so callers can add to it without changing later results.
     */
    private static LinkedHashSet<Integer> defaultCodes(){
        LinkedHashSet<Integer> defaultCodes = new LinkedHashSet<>();

        defaultCodes.add(1);
        defaultCodes.add(5);
        defaultCodes.add(6);
        defaultCodes.add(11);
        defaultCodes.add(68);
        defaultCodes.add(7);

        return defaultCodes;
    }

    public static int[] mapCodes(int[] codes) {
        if(codes.length == 1 && (codes[0] == -1)) return codes;

        LinkedHashSet<Integer> defaultsCodes = defaultCodes();

        // Codes -1, -1001, -3 and 19 are dropped, as is anything at or above FIELDS.length. Codes
        // -42, -5, 30, 26 and 27 become 42, 38, 28, 31 and 32. With more than 30 FIELDS, {30,5,19}
        // gives [1,5,6,11,68,7,28], because 5 is already a default.
        for(int code : codes) {
            if(code == -1) continue;
            if (code >= AddValueParser.FIELDS.length || code == -1001) continue;
            if( code == -42 ) {
                code = 42;
            }else if( code == -5 ) {
                code = 38;
            }else if( -3 == code || 19 == code) {
                continue;
            } else if( code == 30 ){
                code = 28;
            } else if ( code == 26 ) {
                code = 31;
            } else if ( code == 27 ) {
                code = 32;
            }
            defaultsCodes.add(code);
        }

        int[] mappedCodes = new int[defaultsCodes.size()];
        int i=0;
        for(int code : defaultsCodes) {
            mappedCodes[i++] = code;
        }
        return mappedCodes;
    }

    public static int[] distinctWithZero(int[] codes) {
        if(isSentinel(codes)) return codes;

        // 0 always leads the output. -1 entries are skipped and repeats collapse, so {3,0,-1,3}
        // gives [0,3].
        LinkedHashSet<Integer> uniqueCodes = new LinkedHashSet<>();
        uniqueCodes.add(0);

        for(int code : codes) {
            if(code == -1) continue;
            uniqueCodes.add(code);
        }

        int[] result = new int[uniqueCodes.size()];
        int  i=0;
        for(Integer code : uniqueCodes) {
            result[i++] = code;
        }

        return result;
    }


    public static int[] withDefault(int[] codes) {
        // Null or empty input falls back to code 2 after the defaults, giving [1,5,6,11,68,7,2].
        if(codes == null || codes.length == 0) return mergeWithDefaults(new int[]{2});
        return mergeWithDefaults(codes);
    }

    public static boolean isSentinel(int[] codes) {
        return codes != null && codes.length == 1 && codes[0] == -1;
    }

    private static  String joinCodes(int[] codes) {
        if(isSentinel(codes)) return String.valueOf(-1);
        StringBuilder sb = new StringBuilder();
        for(int code : codes) {
            sb.append(code);
            sb.append(",");
        }

        return sb.substring(0, sb.length()-1);
    }

    private static  String joinDistinct(int[] marketCodes) {

        // An array made only of -1 entries that is not the one-element marker shrinks to nothing
        // in distinct and is also written as "-1".
        if(marketCodes == null || marketCodes.length == 0) return "";

        if(isSentinel(marketCodes)) return String.valueOf(-1);
        marketCodes = distinct(marketCodes);
        if(marketCodes.length == 0) return String.valueOf(-1);

        StringBuilder sb = new StringBuilder();
        for(int code : marketCodes) {
            sb.append(code);
            sb.append(",");
        }

        return sb.substring(0, sb.length()-1);
    }

    private static int[] mergeWithDefaults(int[] added) {
        if(added.length == 1 && (added[0] == -1)) return added;

        LinkedHashSet<Integer> defaultsCodes = defaultCodes();

        if (added.length > 0) {
            for(int code : added) {
                defaultsCodes.add(code);
            }
        }

        int[] mergedCodes = new int[defaultsCodes.size()];
        int i=0;
        for(int code : defaultsCodes) {
            mergedCodes[i++] = code;
        }
        return mergedCodes;
    }

    private static int[] distinct(int[] codes) {
        LinkedHashSet<Integer> uniqueCodes = new LinkedHashSet<>();
        for(int code : codes) {
            if(code == -1) continue;
            uniqueCodes.add(code);
        }

        int[] result = new int[uniqueCodes.size()];
        int  i=0;
        for(Integer code : uniqueCodes) {
            result[i++] = code;
        }

        return result;
    }
}
