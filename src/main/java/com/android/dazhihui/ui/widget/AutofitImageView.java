/*
 * Measures itself to the width it is given and derives its height from the drawable's intrinsic
 * aspect ratio. Every constructor sets FIT_XY, so the picture is stretched to fill exactly the box
 * that onMeasure chose.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image as wide as its space whose height follows the picture's aspect ratio (advert pictures).
 */
public class AutofitImageView extends ImageView {

    public AutofitImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public AutofitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public AutofitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Example: a width of 1080 with a 640 by 200 drawable gives ceil(1080 * 200 / 640) =
     * ceil(337.5) = 338. An AT_MOST height caps the result, while an EXACTLY height is ignored.
     * Without a drawable, with a non-positive intrinsic width, or with an unspecified width, the
     * normal ImageView measuring is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (d != null && d.getIntrinsicWidth() > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
