/*
 * Null-tolerant equality, and a varargs hash computed by Arrays.hashCode over the given values.
 */
package com.android.dazhihui.util;

import java.util.Arrays;

public final class Objects {

    /**
     * 判断两个对象是否相等，允许为null
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * 根据多个对象计算hash值
     */
    public static int hash(Object... os) {
        return Arrays.hashCode(os);
    }

}
