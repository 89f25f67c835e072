package com.android.dazhihui.ui.widget.tipsview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Guide tip laid over the whole page until its sure button is pressed. Each kind of tip (its
 * {@link #getUniquekey()}) is shown only until the user has dismissed it once.
 */
public abstract class BaseTipsView extends LinearLayout {

    private static final String PREFS = "tips_view";

    protected OnSureListener sureListener;

    public BaseTipsView(Context context) {
        super(context);
    }

    public BaseTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Key under which it is remembered that this tip was seen. */
    public abstract String getUniquekey();

    /** Dimmed background that takes all touches, so the page under it is not used meanwhile. */
    protected void initBase() {
        setBackgroundColor(0x99000000);
        setClickable(true);
        setFocusable(true);
    }

    public void setOnSureListener(OnSureListener listener) {
        sureListener = listener;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the user has dismissed this kind of tip before. */
    public boolean hasShown() {
        return prefs().getBoolean(getUniquekey(), false);
    }

    /** Lays the tip over the activity's content, unless it was dismissed before or is up. */
    public void show(Activity activity) {
        if (activity == null || hasShown() || getParent() != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Takes the tip away and remembers it as seen. */
    public void dismiss(Activity activity) {
        prefs().edit().putBoolean(getUniquekey(), true).apply();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public interface OnSureListener {
        void onSure(BaseTipsView tipsView);
    }
}
