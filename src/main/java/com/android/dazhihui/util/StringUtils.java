package com.android.dazhihui.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {

    /** "--" for null, empty or blank text. */
    public static String replaceEmptyWithDefault(String text) {
        return isBlank(text) ? "--" : text;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[0-9]+");
    }

    /** Only ASCII letters and digits (a fund code rather than its pinyin or name). */
    public static boolean isAlphaNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[A-Za-z0-9]+");
    }

    /** Whether the text holds an ASCII letter. */
    public static boolean judgeContainsLetterStr(String text) {
        return text != null && text.matches(".*[A-Za-z].*");
    }

    /** The scheme, host and path up to the last "/" of a URL ("http://h/a/b.html?x" -> "http://h/a/"). */
    public static String GetURLBase(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int end = url.indexOf('?');
        String path = end >= 0 ? url.substring(0, end) : url;
        int hash = path.indexOf('#');
        if (hash >= 0) {
            path = path.substring(0, hash);
        }
        int slash = path.lastIndexOf('/');
        int schemeEnd = path.indexOf("://");
        if (slash < 0 || (schemeEnd >= 0 && slash < schemeEnd + 3)) {
            return path + "/";
        }
        return path.substring(0, slash + 1);
    }

    /** The number of characters of an HTML text without its tags and entities. */
    public static int lengthWithoutHtml(String html) {
        if (html == null) {
            return 0;
        }
        String text = html.replaceAll("(?s)<script.*?</script>", "")
                .replaceAll("(?s)<style.*?</style>", "")
                .replaceAll("<[^>]*>", "")
                .replaceAll("&[a-zA-Z#0-9]+;", " ")
                .replaceAll("\\s+", "");
        return text.length();
    }

    public static List<String> strings2Array(String[] strings) {
        return strings == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(strings));
    }

    /** A copy without the element at index (the same array when index is out of range). */
    public static String[] deleteIndex(String[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return array;
        }
        String[] out = new String[array.length - 1];
        System.arraycopy(array, 0, out, 0, index);
        System.arraycopy(array, index + 1, out, index, array.length - index - 1);
        return out;
    }

    public static int[] deleteIndex(int[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return array;
        }
        int[] out = new int[array.length - 1];
        System.arraycopy(array, 0, out, 0, index);
        System.arraycopy(array, index + 1, out, index, array.length - index - 1);
        return out;
    }
}
