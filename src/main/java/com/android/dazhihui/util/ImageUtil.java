/*
 * Static image helpers with no shared state. Two of them load a drawable resource, one tinted and
 * one with its colour filter cleared. One recolours a bitmap through a colour matrix into a new
 * ARGB_8888 copy, and one downloads and decodes a bitmap over HTTP, blocking on the connection and
 * stream.
 */
package com.android.dazhihui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtil {

    /**
     * mutate() gives this drawable its own state, so the SRC_IN filter does not tint other
     * drawables loaded from the same resource. SRC_IN paints every non-transparent pixel with
     * color.
     */
    public static Drawable getFilterDrawable(Context context, int resid, int color) {
        Drawable drawable = context.getResources().getDrawable(resid).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Unlike getFilterDrawable this does not call mutate(), so the clear acts on the drawable
     * exactly as the resources return it.
     */
    public static Drawable getOriginDrawable(Context context, int resid) {
        Drawable drawable = context.getResources().getDrawable(resid);
        drawable.clearColorFilter();
        return drawable;
    }

    public static Bitmap produceSpecifyColorBitmap(Bitmap bitmap, int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        // The red, green and blue rows ignore the source and output the constant channel of color,
        // while the alpha row copies source alpha. For example, color 0xFF3366CC turns a
        // half-transparent pixel into (0x33, 0x66, 0xCC) with alpha 128.
        float[] array = new float[]{0, 0, 0, 0, (float) Color.red(color), 0, 0, 0, 0, (float) Color.green(color), 0, 0, 0, 0, (float) Color.blue(color), 0, 0, 0, 1, 0};
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new ColorMatrix(array));
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return resultBitmap;
    }

    /**
     * Returns null when the URL is malformed, when any IOException occurs, or when BitmapFactory
     * cannot decode the stream.
     */
    public static Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
        }
        if (myFileUrl == null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            return bitmap;
        }
    }
}
