package com.android.dazhihui.common.baseAdapters.util;

/**
 * <pre>
 *     desc   : Exception for ItemProvider，抛出给开发人员
 * </pre>
 */
public class ItemProviderException extends NullPointerException {
    /**
     * Extends NullPointerException, so catch blocks for NullPointerException also catch it.
     */
    public ItemProviderException(String s) {
        super(s);
    }
}
