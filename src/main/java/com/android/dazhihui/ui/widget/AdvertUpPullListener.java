/*
 * Declares two callbacks: a scale step that takes a float and returns a boolean, and a no-argument
 * view update.
 */
package com.android.dazhihui.ui.widget;

public interface AdvertUpPullListener {
    boolean animateScale(float f);

    void updateNextAdvertUpPullView();
}
