/*
 * Horizontal row of segments built by setData, each a FrameLayout with a centred title and a red
 * badge at its top right. mItems, mTitles and mBadges hold one entry per segment at the same
 * index, so they are cleared and refilled together. The chosen segment is filled with mColor and
 * its title turns blue, while the others are only outlined. A tap selects the segment before it
 * calls the listener. upgradeRedLot refreshes the badges from static counts in TradeHelper and can
 * be called again whenever those counts change.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.TradeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Segmented switch in the middle of the new-stock header: one segment per item, the chosen one
 * filled, and a red count of today's new issues on a segment that has some.
 */
public class TorveTorSwitchButton extends LinearLayout {

    private final List<TorveTorSwitchButtonItem> mItems = new ArrayList<>();
    private final List<TextView> mTitles = new ArrayList<>();
    private final List<TextView> mBadges = new ArrayList<>();
    /**
     * Index of the chosen segment, kept across setData calls.
     */
    private int mSelected;
    private OnTorveTorSwitchButtonClickListener mListener;
    /**
     * Outline and fill colour of every segment, and the title colour of segments not chosen.
     */
    private int mColor = Color.WHITE;

    public TorveTorSwitchButton(Context context) {
        super(context);
        init();
    }

    public TorveTorSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TorveTorSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setData(List<TorveTorSwitchButtonItem> items) {
        mItems.clear();
        mTitles.clear();
        mBadges.clear();
        // Old views and all three lists go together so their indices stay aligned.
        removeAllViews();
        if (items != null) {
            mItems.addAll(items);
        }
        for (int i = 0; i < mItems.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(mItems.get(i).title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setGravity(Gravity.CENTER);
            title.setPadding(dp(10), dp(4), dp(10), dp(4));
            cell.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView badge = new TextView(getContext());
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setTextColor(Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setColor(0xFFEF3939);
            dot.setCornerRadius(dp(7));
            badge.setBackground(dot);
            badge.setMinWidth(dp(14));
            badge.setPadding(dp(3), 0, dp(3), 0);
            // 14dp tall with 7dp corners: a round dot for one digit, a pill for more.
            cell.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(14), Gravity.TOP | Gravity.RIGHT));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is drawn before the listener runs, so the listener sees the new
                    // state.
                    setTorveTorSwitchButtonItemBackground(position);
                    if (mListener != null) {
                        mListener.onClick(position);
                    }
                }
            });
            mTitles.add(title);
            mBadges.add(badge);
            addView(cell, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        upgradeRedLot();
        // Keeps the earlier choice within range: mSelected 3 with two items picks 1, and an empty
        // list picks 0.
        setTorveTorSwitchButtonItemBackground(Math.min(mSelected, Math.max(0, mItems.size() - 1)));
    }

    /** Marks the segment at position as chosen. */
    public void setTorveTorSwitchButtonItemBackground(int position) {
        mSelected = position;
        for (int i = 0; i < mTitles.size(); i++) {
            TextView title = mTitles.get(i);
            // Each title gets its own fresh drawable, since fill and colours differ by segment.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(3));
            bg.setStroke(dp(1), mColor);
            // A position outside the range leaves every segment outlined.
            if (i == position) {
                bg.setColor(mColor);
                title.setTextColor(0xFF3D77F0);
            } else {
                bg.setColor(Color.TRANSPARENT);
                title.setTextColor(mColor);
            }
            title.setBackground(bg);
        }
    }

    /** Re-reads the new-issue counts of the segments and shows them. */
    public void upgradeRedLot() {
        for (int i = 0; i < mItems.size() && i < mBadges.size(); i++) {
            TorveTorSwitchButtonItem item = mItems.get(i);
            // A count of -1 leaves the newStockNumber set by the caller in place.
            int current = currentCount(item.tag);
            if (current >= 0) {
                item.newStockNumber = current;
            }
            TextView badge = mBadges.get(i);
            // Zero or negative hides the badge.
            if (item.newStockNumber > 0) {
                badge.setText(String.valueOf(item.newStockNumber));
                badge.setVisibility(VISIBLE);
            } else {
                badge.setVisibility(GONE);
            }
        }
    }

    /** Count kept by the trade module for the segment's tag; -1 when unknown. */
    private static int currentCount(String tag) {
        // Null or empty tags have no count.
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        // Only these three tags map to counts; any other tag returns -1.
        switch (tag) {
            case "SHSZNewStock":
                return TradeHelper.newStockNum;
            case "BJNewStock":
                return TradeHelper.newBjsStockNum;
            case "NewDebt":
                return TradeHelper.conBondNum;
            default:
                return -1;
        }
    }

    public void setOnTorveTorSwitchButtonClickListener(OnTorveTorSwitchButtonClickListener listener) {
        mListener = listener;
    }

    public interface OnTorveTorSwitchButtonClickListener {
        void onClick(int position);
    }

    /** One segment: its title, the tag the screen keys its page by, and its count. */
    public static class TorveTorSwitchButtonItem {
        public String title;
        /**
         * Matched in currentCount to pick the trade module's count.
         */
        public String tag;
        /**
         * Shown in the badge; overwritten by upgradeRedLot when the tag has a known count.
         */
        public int newStockNumber;
    }
}
