package com.drateto.core.util;

import java.util.Collection;

public class CollectionUtil {

    /** Initial HashMap capacity that holds the given number of entries without rehashing. */
    public static int mapCapacity(int expectedSize) {
        return (int) (expectedSize / 0.75f) + 1;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
