/*
 * Tab-like item that inflates stockchart_ui_bottom_item into a RelativeLayout and forwards text,
 * colour and image calls to its two child views. Each of the three constructors runs init, so the
 * child views are looked up before any setter can be used.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

public class IndexStockChartBottomItem extends RelativeLayout {

    private TextView mTextView;

    private ImageView mImageView;

    /**
     * Returns the current text as a String, or null when reading it throws, for example if
     * mTextView is null.
     */
    public String getText() {
        try {
            return mTextView.getText().toString();
        } catch (Exception e) {

        }
        return null;
    }

    public void setImage(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Resources.getText returns a CharSequence, so any styling in the string resource is kept.
     */
    public void setText(int resId) {
        mTextView.setText(this.getResources().getText(resId));
    }

    /**
     * Accepts a ColorStateList so the text colour can follow view states such as pressed or
     * selected.
     */
    public void setTextColor(ColorStateList colors) {
        mTextView.setTextColor(colors);
    }

    public IndexStockChartBottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexStockChartBottomItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public IndexStockChartBottomItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout directly, which is why findViewById finds
     * the children here.
     */
    private void init(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.stockchart_ui_bottom_item, this);
        mTextView = (TextView) findViewById(R.id.tab_text);
        mImageView = (ImageView) findViewById(R.id.tab_image);
    }
}
