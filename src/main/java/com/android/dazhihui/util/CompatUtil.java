/*
 * Static wrappers that resolve colors and drawables by resource id through ResourcesCompat, with
 * overloads that take an optional theme.
 */
package com.android.dazhihui.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

public class CompatUtil {

    @ColorInt
    public static int getColor(@NonNull Resources res, @ColorRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getColor(res, id, theme);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Resources res, @DrawableRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(res, id, theme);
    }

    /**
     * Same as the three-argument form called with a null theme.
     */
    @ColorInt
    public static int getColor(@NonNull Resources res, @ColorRes int id) {
        return ResourcesCompat.getColor(res, id, null);
    }

    /**
     * Passes a null theme; the result may be null, as the annotation states.
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Resources res, @DrawableRes int id) {
        return ResourcesCompat.getDrawable(res, id, null);
    }

}
