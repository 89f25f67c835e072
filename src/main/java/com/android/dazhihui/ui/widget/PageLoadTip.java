package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page state over a list: loading (spinner), or a message that reloads on a tap; {@link #cancal()}
 * takes it away once the page has data.
 */
public class PageLoadTip extends FrameLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    public PageLoadTip(Context context) {
        this(context, null);
    }

    public PageLoadTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageLoadTip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        box.addView(mProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(0xFF999999);
        box.addView(mText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /** Shows the spinner. */
    public void setPageLoading() {
        setOnClickListener(null);
        setClickable(true);
        mProgress.setVisibility(VISIBLE);
        mText.setText("加载中...");
        setVisibility(VISIBLE);
    }

    /** Shows the message; a tap on the tip runs the reload. */
    public void setPageReLoad(String message, final View.OnClickListener reload) {
        mProgress.setVisibility(GONE);
        mText.setText(message);
        setVisibility(VISIBLE);
        setOnClickListener(reload);
    }

    /** Text size (sp) of the message and the tip's background colour resource. */
    public void setTextStyle(int textSizeSp, int backgroundColorRes) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (backgroundColorRes != 0) {
            setBackgroundResource(backgroundColorRes);
        }
    }

    /** Takes the tip away. */
    public void cancal() {
        setOnClickListener(null);
        setVisibility(GONE);
    }
}
