/*
 * Stand-in for com.meetsl.scardview.SCardView (not served by any registry here): its one caller
 * finds it in a layout and sets its card colour; the served androidx CardView draws the rounded,
 * shadowed card and reads the card attributes (cardBackgroundColor, cardCornerRadius, ...).
 */
package com.meetsl.scardview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SCardView extends CardView {

    public SCardView(Context context) {
        super(context);
    }

    public SCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
