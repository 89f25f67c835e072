/*
 * Builds a full-screen popup in which a half-transparent layer fills the window and centres a
 * white rounded panel. The panel holds a title bar with a close mark, a divider and a scrolling
 * frame for the caller's content. setTitle, setTitleSize and setView fill the panel before or
 * after showPopupWindow, and setView replaces whatever content was there. Taps on the dim layer or
 * the close mark dismiss the window, while the panel swallows its own taps.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Window in the middle of the screen over a dimmed page: a title with a close mark and, under it,
 * the content view (e.g. a detail table). A tap outside or on the close mark closes it.
 */
public class SelfPopwindow extends PopupWindow {

    /**
     * Read only by dp, to reach the display metrics.
     */
    private final Context mContext;
    private final TextView mTitle;
    /**
     * Holder inside the ScrollView; setView keeps at most one child in it.
     */
    private final FrameLayout mContent;

    public SelfPopwindow(Context context) {
        super(context);
        mContext = context;
        FrameLayout dim = new FrameLayout(context);
        // Alpha 0x80 over black, so roughly half of the page below shows through.
        dim.setBackgroundColor(0x80000000);
        dim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Clickable so taps on the panel are consumed here and never reach the dim layer's dismiss
        // listener.
        panel.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(6));
        panel.setBackground(bg);

        FrameLayout titleBar = new FrameLayout(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF333333);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setGravity(Gravity.CENTER);
        titleBar.addView(mTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        close.setTextColor(0xFF999999);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A 48dp square pinned to the right over the full-width title, so the title stays centred
        // on the whole bar.
        titleBar.addView(close, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        panel.addView(titleBar);
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        ScrollView scroll = new ScrollView(context);
        mContent = new FrameLayout(context);
        scroll.addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(10);
        scroll.setPadding(0, pad, 0, pad);
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 30dp at the sides and 60dp above and below keep the panel off the screen edges; taller
        // content scrolls inside those bounds.
        int margin = dp(30);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.setMargins(margin, margin * 2, margin, margin * 2);
        dim.addView(panel, lp);

        setContentView(dim);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the window take key events such as back; the transparent drawable
        // gives it a background without colour, the dim layer doing the shading.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Converts dp to whole pixels by truncation: 10dp at density 2.75 is 27.5, returned as 27.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, mContext.getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleSize(float sp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Content of the window. */
    public void setView(View view) {
        // Only one content view at a time, so the old one goes first; view must be non-null.
        mContent.removeAllViews();
        // A view can have only one parent, so it is detached from an earlier one, or addView would
        // throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The detail layout (rows of names and values) shown as the content. */
    public void setCapitalRootView(LinearLayout rootView) {
        setView(rootView);
    }

    public void showPopupWindow(View parent) {
        // A second call while showing does nothing; otherwise it is shown centred, with no offset,
        // in parent's window.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }
}
