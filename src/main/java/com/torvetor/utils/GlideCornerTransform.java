/*
 * Glide transformation that centre-crops a bitmap to the target size, then draws it through a
 * rounded-rectangle path, leaving the chosen corners square. The radius and the four corner flags
 * form its identity for Glide: equals compares them, and hashCode and updateDiskCacheKey hash the
 * same key string. Transforms with different settings therefore cache separately.
 */
package com.torvetor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the image and rounds its corners by a radius in pixels,
 * except the corners named in setExceptCorner, which stay square.
 */
public class GlideCornerTransform extends BitmapTransformation {
    private static final String ID = "com.torvetor.utils.GlideCornerTransform";

    /**
     * Radius in pixels, applied to every corner whose except flag is false.
     */
    private final float radius;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public GlideCornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /** Corners given true stay square. */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A pooled bitmap the size of the cropped source, ARGB_8888 with alpha on, so that the
        // area outside the path stays transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP maps source pixels one to one, because the path covers exactly the source bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A square corner gets radius 0. For example, radius 12 with only exceptLeftTop set gives
        // radii 0, 12, 12, 12.
        float lt = exceptLeftTop ? 0 : radius;
        float rt = exceptRightTop ? 0 : radius;
        float rb = exceptRightBottom ? 0 : radius;
        float lb = exceptLeftBottom ? 0 : radius;
        Path path = new Path();
        // addRoundRect takes x,y radius pairs clockwise from the top left: top left, top right,
        // bottom right, bottom left. That is why rb comes before lb.
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCornerTransform)) {
            return false;
        }
        GlideCornerTransform other = (GlideCornerTransform) o;
        // Compares the same five values that key() prints, so equal objects also have equal hash
        // codes and cache keys.
        return radius == other.radius && exceptLeftTop == other.exceptLeftTop && exceptRightTop == other.exceptRightTop
                && exceptLeftBottom == other.exceptLeftBottom && exceptRightBottom == other.exceptRightBottom;
    }

    @Override
    public int hashCode() {
        return (ID + key()).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + key()).getBytes(StandardCharsets.UTF_8));
    }

    private String key() {
        // Radius 12 with no corner excepted gives "12.0:falsefalsefalsefalse". The flags need no
        // separator because each one prints as exactly true or false.
        return radius + ":" + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }
}
