package com.torvetor.market.wight;

import android.content.Context;
import android.util.AttributeSet;

import com.android.dazhihui.ui.widget.MinutePriceViewNew;

/**
 * Minute price chart of the STAR market index panel; drawn as {@link MinutePriceViewNew}.
 */
public class MinuteKCPriceView extends MinutePriceViewNew {

    public MinuteKCPriceView(Context context) {
        super(context);
    }

    public MinuteKCPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinuteKCPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
