package com.torvetor.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Mourning mode shows a page in grey. It is on when the build's bool resource "is_mourning_mode"
 * is true.
 */
public class MourningModeUtils {

    public static boolean isMourningMode(Context context) {
        int id = context.getResources().getIdentifier("is_mourning_mode", "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }

    /** Draws the view (and everything in it) without colour while mourning mode is on. */
    public static void setMourningMode(View view) {
        if (view == null || !isMourningMode(view.getContext())) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
