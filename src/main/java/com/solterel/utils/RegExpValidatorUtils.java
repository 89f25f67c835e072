/*
 * Four tests, each true when the string holds at least one character of its class; null is always
 * false.
 */
package com.solterel.utils;

import java.util.regex.Pattern;

/**
 * 口令组成检查
 */
public class RegExpValidatorUtils {
    /**
     * matches() must cover the whole string, hence .* on both sides, and DOTALL lets it span line
     * breaks; the classes are ASCII only, so accented letters or full-width punctuation do not
     * count.
     */
    private static final Pattern DIGIT = Pattern.compile(".*\\d.*", Pattern.DOTALL);
    private static final Pattern LOWER = Pattern.compile(".*[a-z].*", Pattern.DOTALL);
    private static final Pattern UPPER = Pattern.compile(".*[A-Z].*", Pattern.DOTALL);
    private static final Pattern PUNCT = Pattern.compile(".*[\\p{Punct}].*", Pattern.DOTALL);

    public static boolean IsIncludeDigit(String str) {
        return str != null && DIGIT.matcher(str).matches();
    }

    public static boolean IsIncludeLowerCase(String str) {
        return str != null && LOWER.matcher(str).matches();
    }

    public static boolean IsIncludeUpCase(String str) {
        return str != null && UPPER.matcher(str).matches();
    }

    public static boolean IsIncludePunctuation(String str) {
        return str != null && PUNCT.matcher(str).matches();
    }
}
