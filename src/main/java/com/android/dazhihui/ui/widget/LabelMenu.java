/*
 * A two-label toggle bar: the constructor builds two equally weighted text labels that share one
 * click listener. A tap stores the label's index, repaints the highlight through updateSelected,
 * then reports the index to the optional OnChangeListener. Selection starts on the second label,
 * and changeLookFace recolors both labels' text for the BLACK or WHITE theme.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class LabelMenu
        extends LinearLayout {
    /**
     * Chains through the two-argument constructor to the three-argument one, with no attributes
     * and a default style of 0.
     */
    public LabelMenu
            (Context context) {
        this(context, null);
    }

    private LabelMenu.OnChangeListener listener;
    private OnClickListener mClickListener = new OnClickListener() {
        public void onClick(View v) {
            // A tap selects the tapped label, so tapping the highlighted label keeps it selected.
            if (v == LabelMenu.this.mTextView[0]) {
                LabelMenu.this.mSelectedIndex = 0;
            } else {
                LabelMenu.this.mSelectedIndex = 1;
            }
            LabelMenu.this.updateSelected();
            if (LabelMenu.this.listener != null) {
                LabelMenu.this.listener.changed(LabelMenu.this.mSelectedIndex);
            }
        }
    };

    /**
     * Starts at 1, so the second label is highlighted once the constructor calls updateSelected.
     */
    private int mSelectedIndex = 1;
    private TextView[] mTextView = new TextView[2];

    public LabelMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mTextView[0] = new TextView(getContext());
        this.mTextView[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        this.mTextView[0].setGravity(Gravity.CENTER);
        this.mTextView[0].setTextColor(-1);
        this.mTextView[0].setText(R.string.mineStock);
        this.mTextView[1] = new TextView(getContext());
        this.mTextView[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        this.mTextView[1].setGravity(Gravity.CENTER);
        this.mTextView[1].setTextColor(-1);
        this.mTextView[1].setText(R.string.zxll);
        for (int i = 0; i < this.mTextView.length; i++) {
            this.mTextView[i].setClickable(true);
            this.mTextView[i].setOnClickListener(this.mClickListener);
        }
        // Both labels share these params; with weight 1 each, they split the bar's width in half.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0F;
        addView(this.mTextView[0], params);
        addView(this.mTextView[1], params);
        updateSelected();
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace != null) {
            // A null theme does nothing. Themes other than BLACK and WHITE hit the default and
            // return, leaving the colors unchanged. WHITE breaks out to the loop below.
            switch (lookFace) {
                default:
                    return;
                case BLACK:
                    for (int i = 0; i < this.mTextView.length; i++) {
                        this.mTextView[i].setTextColor(-1);
                    }
                    return;
                case WHITE:
                    break;
            }
            for (int i = 0; i < this.mTextView.length; i++) {
                this.mTextView[i].setTextColor(-14540254);
            }
        }
    }

    public void setOnChangeListener(LabelMenu.OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the selected label the highlight drawable and every other label a transparent
     * ColorDrawable(0), which clears any earlier highlight. It does not notify the listener.
     */
    public void updateSelected() {
        for (int i = 0; i < this.mTextView.length; i++) {
            if (i == this.mSelectedIndex) {
                this.mTextView[i].setBackgroundResource(R.drawable.search_selectd);
            } else {
                this.mTextView[i].setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    /**
     * The callback receives 0 for the first label or 1 for the second.
     */
    public abstract interface OnChangeListener {
        public abstract void changed(int selectedIndex);
    }
}
