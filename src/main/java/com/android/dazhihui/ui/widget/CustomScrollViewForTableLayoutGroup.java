package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView around a page that holds a {@link TableLayoutGroup}: a drag that starts on the table
 * is left to the table (which scrolls its rows and hands back at its edges), any other drag
 * scrolls the page.
 */
public class CustomScrollViewForTableLayoutGroup extends ScrollView {

    private final Rect mRect = new Rect();

    public CustomScrollViewForTableLayoutGroup(Context context) {
        super(context);
    }

    public CustomScrollViewForTableLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewForTableLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            TableLayoutGroup table = findTable(this);
            if (table != null && table.getVisibility() == VISIBLE && table.getGlobalVisibleRect(mRect)
                    && mRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                super.onInterceptTouchEvent(ev);
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static TableLayoutGroup findTable(View view) {
        if (view instanceof TableLayoutGroup) {
            return (TableLayoutGroup) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TableLayoutGroup t = findTable(group.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
