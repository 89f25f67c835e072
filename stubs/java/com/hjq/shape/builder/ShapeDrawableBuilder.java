/*
 * Stand-in for com.hjq.shape's ShapeDrawableBuilder (not served by any registry here), written
 * from the callers' chains (getShapeDrawableBuilder().setSolidColor(..).intoBackground()): holds a
 * view's shape, fill, stroke and corner radius, first from its XML attributes, and draws them as
 * the view's background.
 */
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.hjq.shape.styleable.IShapeDrawableStyleable;

public final class ShapeDrawableBuilder {

    private final View mView;
    private int mShape = GradientDrawable.RECTANGLE;
    private int mSolidColor = Color.TRANSPARENT;
    private int mStrokeColor = Color.TRANSPARENT;
    private int mStrokeWidth;
    private float mRadius;
    private final boolean mFromXml;

    /**
     * Only the shape type, fill, stroke colour and width, and one radius are read; the library's
     * builder also reads state colours, gradients, per-corner radii, dashes and shadows.
     */
    public ShapeDrawableBuilder(View view, TypedArray a, IShapeDrawableStyleable styleable) {
        mView = view;
        mFromXml = a.hasValue(styleable.getShapeTypeStyleable()) || a.hasValue(styleable.getSolidColorStyleable())
                || a.hasValue(styleable.getStrokeColorStyleable()) || a.hasValue(styleable.getRadiusStyleable());
        mShape = a.getInt(styleable.getShapeTypeStyleable(), mShape);
        mSolidColor = a.getColor(styleable.getSolidColorStyleable(), mSolidColor);
        mStrokeColor = a.getColor(styleable.getStrokeColorStyleable(), mStrokeColor);
        mStrokeWidth = a.getDimensionPixelSize(styleable.getStrokeWidthStyleable(), mStrokeWidth);
        mRadius = a.getDimension(styleable.getRadiusStyleable(), mRadius);
    }

    /** True when the view's XML gave any shape attribute. */
    public boolean isFromXml() {
        return mFromXml;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        mRadius = radius;
        return this;
    }

    public GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape);
        drawable.setColor(mSolidColor);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        if (mShape == GradientDrawable.RECTANGLE) {
            drawable.setCornerRadius(mRadius);
        }
        return drawable;
    }

    public void intoBackground() {
        mView.setBackground(buildBackgroundDrawable());
    }
}
