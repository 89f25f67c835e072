/*
 * Stand-in for com.hjq.shape's styleables (not served by any registry here): the one ShapeView
 * styleable (stubs/res/values/attrs.xml) that every shape view reads.
 */
package com.hjq.shape.styleable;

import com.android.dazhihui.R;

/**
 * The library has one styleable class per view type; here every view shares this one.
 */
public final class ShapeViewStyleable implements IShapeDrawableStyleable, ITextColorStyleable {

    public static final int[] ATTRS = R.styleable.ShapeView;
    public static final ShapeViewStyleable INSTANCE = new ShapeViewStyleable();

    @Override
    public int getShapeTypeStyleable() {
        return R.styleable.ShapeView_shape_type;
    }

    @Override
    public int getSolidColorStyleable() {
        return R.styleable.ShapeView_shape_solidColor;
    }

    @Override
    public int getStrokeColorStyleable() {
        return R.styleable.ShapeView_shape_strokeColor;
    }

    @Override
    public int getStrokeWidthStyleable() {
        return R.styleable.ShapeView_shape_strokeWidth;
    }

    @Override
    public int getRadiusStyleable() {
        return R.styleable.ShapeView_shape_radius;
    }

    @Override
    public int getTextColorStyleable() {
        return R.styleable.ShapeView_shape_textColor;
    }
}
