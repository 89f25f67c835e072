package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;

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
            tintTabs();
        }
    }

    /** On the header (transparent) the selected tab reads white, the others light grey, on either face. */
    private void tintTabs() {
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, getResources().getColor(R.color.torvetor_color_market_dark_tab)});
        for (int i = 0; getTabView(i) != null; i++) {
            ((TextView) getTabView(i)).setTextColor(colors);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mTransparent) {
            tintTabs();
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
            tintTabs();
        }
    }
}
