/*
 * Stand-in for com.hjq.shape.layout.ShapeLinearLayout (not served by any registry here): a LinearLayout
 * that draws its background shape (type, fill, stroke, corner radius) from the ShapeView
 * attributes (shape_*); getShapeDrawableBuilder() changes them.
 */
package com.hjq.shape.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.styleable.ShapeViewStyleable;

public class ShapeLinearLayout extends LinearLayout {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ShapeViewStyleable.ATTRS);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, a, ShapeViewStyleable.INSTANCE);
        a.recycle();
        if (mShapeDrawableBuilder.isFromXml()) {
            mShapeDrawableBuilder.intoBackground();
        }
    }
}
