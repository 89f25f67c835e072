package com.torvetor.market.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MinuteKCPriceView extends View {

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
