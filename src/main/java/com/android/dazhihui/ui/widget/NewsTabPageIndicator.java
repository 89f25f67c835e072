package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torvetor.market.wight.MarketTabPageIndicator;

/**
 * Tab strip of the news pages ({@link MarketTabPageIndicator}); it can leave out the sliding
 * indicator and lie on a transparent background.
 */
public class NewsTabPageIndicator extends MarketTabPageIndicator {

    private boolean mTransparent;

    public NewsTabPageIndicator(Context context) {
        super(context);
    }

    public NewsTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the sliding indicator under the current tab is drawn. */
    public void setDrawForegroudBitmap(boolean draw) {
        drawIndicator = draw;
        invalidate();
    }

    public void setTransparent(boolean transparent) {
        mTransparent = transparent;
        if (transparent) {
            setBackgroundColor(0);
        }
    }

    /** Text sizes (sp) of the selected and the other tabs. */
    public void setTextSize(int selectedSize, int normalSize) {
        setTabTextSize(selectedSize, normalSize);
    }

    public View getTabView(int index) {
        return getItemViewByIndex(index);
    }

    @Override
    public void setLookFace() {
        super.setLookFace();
        if (mTransparent) {
            setBackgroundColor(0);
        }
    }
}
