/*
 * startWithList rebuilds the flipper from scratch: it copies the notices, stops flipping, drops
 * the old text views, adds one single-line TextView per notice, colours them and flips only when
 * there are two or more. ViewFlipper's own timer does the flipping with the interval and slide
 * animations set in init. changeLookFace can be called again later to recolour the current views.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notices that scroll up one after another (home bulletins); a tap tells the
 * {@link ItemClick} listener which notice it was.
 */
public class VerticalMarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private final List<String> mNotices = new ArrayList<>();
    private ItemClick mItemClick;

    public VerticalMarqueeView(Context context) {
        super(context);
        init();
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 3000 ms between flips, each with 500 ms slide animations.
        setFlipInterval(INTERVAL);
        // The new notice slides up from one own height below, and the old one leaves upwards by
        // one height.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Shows the notices and starts scrolling when there is more than one. */
    public void startWithList(List<String> notices) {
        mNotices.clear();
        // A null list is treated as empty: old views are removed and nothing is shown.
        if (notices != null) {
            mNotices.addAll(notices);
        }
        // Flipping stops before the children are removed, so the timer does not act on the old
        // views.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < mNotices.size(); i++) {
            // The index is copied into a final local so each listener reports its own notice's
            // position.
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(mNotices.get(i));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClick != null) {
                        mItemClick.click(position, tv);
                    }
                }
            });
            addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // New views get the colour for the current look face at once.
        changeLookFace();
        // A single notice stays still, since flipping would only replay it.
        if (mNotices.size() > 1) {
            startFlipping();
        }
    }

    public List<String> getNotices() {
        // Returns the list object itself, holding the notices of the last startWithList.
        return mNotices;
    }

    public void setOnItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    public void changeLookFace() {
        // The WHITE look face gets the darker text colour and any other face the lighter one.
        int color = SettingManager.getInstance().getLookFace() == LookFace.WHITE ? 0xFF333333 : 0xFFCCCCCC;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /** A tap on the notice at position. */
    public interface ItemClick {
        void click(int position, TextView text);
    }
}
