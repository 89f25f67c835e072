package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line tip that scrolls (marquee) when it is longer than the view, without needing focus.
 */
public class MarqueenText extends TextView {

    public MarqueenText(Context context) {
        super(context);
        init();
    }

    public MarqueenText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueenText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    /** The marquee runs only on a focused (or selected) text; this one always counts as focused. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
