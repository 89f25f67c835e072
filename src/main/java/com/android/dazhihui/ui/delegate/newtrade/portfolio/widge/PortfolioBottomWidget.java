/*
 * Shows a bar of four bottom menu buttons inflated from a layout, marks the tapped one as selected
 * and reports taps through an optional listener. initView wires every button to onClick, which
 * maps the clicked view's id to an index 0–3, moves the selected state with setCurrentIndex and
 * then notifies the listener. The first button is clicked during construction, before any listener
 * can be set, so the initial selection produces no callback.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;

public class PortfolioBottomWidget
        extends LinearLayout
        implements View.OnClickListener
{
    public View[] bottomButtons;
    /**
     * Index of the selected button; setCurrentIndex treats -1 and Integer.MAX_VALUE as no
     * selection. It starts at 0, so the first setCurrentIndex(0) deselects and then reselects
     * button 0.
     */
    public int currentIndex;
    public BottomMenuButtonChangeListener changeListener;

    public PortfolioBottomWidget(Context context) {
        super(context);
        initView(context);
    }

    public PortfolioBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.porfolio_main_bottom_layout, this);
        this.bottomButtons = new View[4];
        this.bottomButtons[0] = findViewById(R.id.bottom_menu_button_1);
        this.bottomButtons[1] = findViewById(R.id.bottom_menu_button_2);
        this.bottomButtons[2] = findViewById(R.id.bottom_menu_button_3);
        this.bottomButtons[3] = findViewById(R.id.bottom_menu_button_4);
        this.bottomButtons[0].setOnClickListener(this);
        this.bottomButtons[1].setOnClickListener(this);
        this.bottomButtons[2].setOnClickListener(this);
        this.bottomButtons[3].setOnClickListener(this);
        // Goes through onClick so button 0 starts selected; changeListener is still null here.
        this.bottomButtons[0].performClick();
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Ids other than the four buttons are ignored; the index is stored before the listener runs,
     * so getCurrentIndex already returns the new value inside onMenuSelected.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bottom_menu_button_1) {
            setCurrentIndex(0);
            if (this.changeListener != null) {
                this.changeListener.onMenuSelected(0);
            }
        } else if (id == R.id.bottom_menu_button_2) {
            setCurrentIndex(1);
            if (this.changeListener != null) {
                this.changeListener.onMenuSelected(1);
            }
        } else if (id == R.id.bottom_menu_button_3) {
            setCurrentIndex(2);
            if (this.changeListener != null) {
                this.changeListener.onMenuSelected(2);
            }
        } else if (id == R.id.bottom_menu_button_4) {
            setCurrentIndex(3);
            if (this.changeListener != null) {
                this.changeListener.onMenuSelected(3);
            }
        }
    }

    public void setBottomMenuButtonChangeedListener(BottomMenuButtonChangeListener Listener) {
        this.changeListener = Listener;
    }

    public void setCurrentIndex(int index) {
        // index must be 0–3 or Integer.MAX_VALUE, or the array access throws; MAX_VALUE clears the
        // selection, e.g. from 2 it deselects button 2 and stores MAX_VALUE.
        if ((this.currentIndex != -1) && (this.currentIndex != Integer.MAX_VALUE)) {
            this.bottomButtons[this.currentIndex].setSelected(false);
        }
        if (index != Integer.MAX_VALUE) {
            this.bottomButtons[index].setSelected(true);
        }
        this.currentIndex = index;
    }

    public static abstract interface BottomMenuButtonChangeListener {
        public abstract void onMenuSelected(int index);
    }
}
