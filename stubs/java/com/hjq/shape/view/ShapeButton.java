/*
 * Stand-in for com.hjq.shape.view.ShapeButton (not served by any registry here): a Button
 * that draws its background shape (type, fill, stroke, corner radius) from the ShapeView
 * attributes (shape_*) and its text colour from shape_textColor; getShapeDrawableBuilder() and
 * getTextColorBuilder() change them.
 */
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;
import com.hjq.shape.styleable.ShapeViewStyleable;

public class ShapeButton extends Button {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;
    private final TextColorBuilder mTextColorBuilder;

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public TextColorBuilder getTextColorBuilder() {
        return mTextColorBuilder;
    }
}
