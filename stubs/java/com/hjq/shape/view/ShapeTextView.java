/*
 * Stand-in for com.hjq.shape.view.ShapeTextView (not served by any registry here): a TextView
 * that draws its background shape (type, fill, stroke, corner radius) from the ShapeView
 * attributes (shape_*) and its text colour from shape_textColor; getShapeDrawableBuilder() and
 * getTextColorBuilder() change them.
 */
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;
import com.hjq.shape.styleable.ShapeViewStyleable;

public class ShapeTextView extends TextView {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;
    private final TextColorBuilder mTextColorBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ShapeViewStyleable.ATTRS);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, a, ShapeViewStyleable.INSTANCE);
        mTextColorBuilder = new TextColorBuilder(this, a, ShapeViewStyleable.INSTANCE);
        a.recycle();
        if (mShapeDrawableBuilder.isFromXml()) {
            mShapeDrawableBuilder.intoBackground();
        }
        mTextColorBuilder.intoTextColor();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
