/*
 * Converts dimension resources to whole pixels once, in the constructor, and keeps them in public
 * final fields for drawing code to read, so a change of density or dimens needs a new instance.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.Resources;

import com.android.dazhihui.R;

/**
 * Pixel sizes of the bond quote move detail (the buy/sell boxes and their texts), read once from
 * dimens like {@link BondDealMoveDetailViewSize}.
 */
public class BondQuoteMoveDetailViewSize {

    public final int textSize;
    public final int rectHeight;
    public final int rectLeft;
    public final int rectWidth;
    public final int rectRight;
    public final int radius;
    public final int textGap;
    public final int textSpace;

    public BondQuoteMoveDetailViewSize(Context context) {
        Resources res = context.getResources();
        // getDimensionPixelSize rounds the text size and keeps a non-zero dimen at least 1 px,
        // while the box and gap values below use getDimensionPixelOffset, which truncates toward
        // zero.
        this.textSize = res.getDimensionPixelSize(R.dimen.font13);
        this.rectHeight = res.getDimensionPixelOffset(R.dimen.dip16);
        this.rectLeft = res.getDimensionPixelOffset(R.dimen.dip5);
        this.rectWidth = res.getDimensionPixelOffset(R.dimen.dip16);
        this.rectRight = res.getDimensionPixelOffset(R.dimen.dip5);
        this.radius = res.getDimensionPixelOffset(R.dimen.dip2);
        this.textGap = res.getDimensionPixelOffset(R.dimen.dip3);
        this.textSpace = res.getDimensionPixelOffset(R.dimen.dip10);
    }
}
