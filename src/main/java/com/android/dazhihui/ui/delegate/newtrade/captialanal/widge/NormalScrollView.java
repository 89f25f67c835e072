/*
 * A ScrollView that switches a CaptialAnalFragment between compact and normal display as the user
 * scrolls. The listener must be that fragment, because onScrollChanged casts it directly; the
 * ScrollViewListener interface declares no methods. dispatchTouchEvent only defers to ScrollView,
 * and setView ignores its argument.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.CaptialAnalMainScreen;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.CaptialAnalFragment;

public class NormalScrollView extends ScrollView {
    /**
     * At runtime this must be a CaptialAnalFragment or null; any other implementation makes
     * onScrollChanged throw ClassCastException.
     */
    public ScrollViewListener listener;

    public interface ScrollViewListener {
    }

    public NormalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NormalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NormalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalScrollView(Context context) {
        super(context);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (this.listener != null) {
            CaptialAnalFragment mCaptialAnalFragment = (CaptialAnalFragment) this.listener;
            // A hidden fragment is left untouched.
            if (!mCaptialAnalFragment.isHidden()) {
                // Compact mode needs three conditions: the offset is past 200dip, stockCode is
                // non-null with at least 8 characters, and the host activity is
                // CaptialAnalMainScreen. Otherwise, under that same host, compact is cleared. For
                // example, scrolling past 200dip with a 6-character code takes the else branch and
                // sets compact to false. refresh runs on every scroll change in either branch,
                // even when compact keeps its value.
                if (y > mCaptialAnalFragment.getResources().getDimensionPixelOffset(R.dimen.dip200) && mCaptialAnalFragment.stockCode != null && mCaptialAnalFragment.stockCode.length() >= 8) {
                    if (mCaptialAnalFragment.getActivity() instanceof CaptialAnalMainScreen) {
                        mCaptialAnalFragment.compact = true;
                        mCaptialAnalFragment.refresh();
                    }
                } else if (mCaptialAnalFragment.getActivity() instanceof CaptialAnalMainScreen) {
                    mCaptialAnalFragment.compact = false;
                    mCaptialAnalFragment.refresh();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setView(CaptialTrendChart mCaptialTrendChart) {
    }
}
