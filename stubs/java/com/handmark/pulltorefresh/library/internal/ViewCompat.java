/*
 * Stand-in for handmark PullToRefresh's internal.ViewCompat (not served by any registry here): the
 * two helpers its callers use, handed on to the platform View methods.
 */
package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompat {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
