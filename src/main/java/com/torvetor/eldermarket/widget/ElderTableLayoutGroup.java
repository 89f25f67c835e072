package com.torvetor.eldermarket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.torvetor.home.set.TypeFaceManager;

/**
 * The quote table of the market pages. In the elder (large print) type face its header, rows and
 * text are larger; otherwise it is the plain {@link TableLayoutGroup}.
 */
public class ElderTableLayoutGroup extends TableLayoutGroup {

    public ElderTableLayoutGroup(Context context) {
        super(context);
        applyTypeFace();
    }

    public ElderTableLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeFace();
    }

    public ElderTableLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeFace();
    }

    private void applyTypeFace() {
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            setHeaderHeight(dip(40));
            setContentRowHeight(dip(64));
            setHeaderFontSize(sp(17));
            setContentFontSize(sp(21));
            setCodeFontSize(sp(15));
        }
    }

    private int dip(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
