/*
 * Stand-in for com.hjq.shape.view.ShapeImageView (not served by any registry here): an ImageView
 * that draws its background shape (type, fill, stroke, corner radius) from the ShapeView
 * attributes (shape_*); getShapeDrawableBuilder() changes them.
 */
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.styleable.ShapeViewStyleable;

public class ShapeImageView extends ImageView {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ShapeViewStyleable.ATTRS);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, a, ShapeViewStyleable.INSTANCE);
        a.recycle();
        if (mShapeDrawableBuilder.isFromXml()) {
            mShapeDrawableBuilder.intoBackground();
        }
    }
}
