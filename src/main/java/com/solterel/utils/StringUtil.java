/*
 * Generates random UUID strings and computes the distinct strings shared by two arrays. main
 * prints the intersection of two sample arrays.
 */
package com.solterel.utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

public class StringUtil {
    public static String genUUID() {
        // randomUUID yields a version 4 UUID, whose toString is 36 characters including hyphens.
        UUID u = UUID.randomUUID();
        return u.toString();
    }

    //只是字面量上的包含。
    public static String[] intersect(String[] strArr1, String[] strArr2) {
        // Keys record each distinct string from strArr1, and a value flips to TRUE when strArr2
        // also holds that string. Duplicates therefore appear once, and the output follows HashMap
        // order, not input order; the arrays in main give 4 and 5.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        LinkedList<String> list = new LinkedList<String>();
        for (String str : strArr1) {
            if (!map.containsKey(str))
                map.put(str, Boolean.FALSE);
        }
        for (String str : strArr2) {
            if (map.containsKey(str)) {
                map.put(str, Boolean.TRUE);
            }
        }
        for (Map.Entry<String, Boolean> e : map.entrySet()) {
            if (e.getValue().equals(Boolean.TRUE)) {
                list.add(e.getKey());
            }
        }
        return list.toArray(new String[0]);
    }

    public static void main(String[] args) {
        String[] a = {"1", "2", "4", "5"};
        String[] b = {"3", "4", "5"};
        String[] c = StringUtil.intersect(a, b);
        for (String e : c) {
            System.out.println(e);
        }
    }


}
