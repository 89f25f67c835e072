/*
 * Shows two text tabs side by side and tracks which side (0 left, 1 right) is selected. Tapping a
 * tab goes through notifySideChange to notifyChange, which records the side, updates both tabs'
 * selected state and calls the listener. setSelectButton makes the same update without a callback.
 * Choosing side 1 also clears the shared TradeHelper.isFromSynchronous flag.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

public class TradeSwitchButton extends LinearLayout {
    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;
    private TextView mLeft;
    private String mLeftText = "A股";
    public OnButtonSwitched mListener;
    private TextView mRight;
    private String mRightText = "港美";
    private int mSideId;

    public interface OnButtonSwitched {
        void onSwitch(int sideId);
    }

    public TradeSwitchButton(Context context) {
        super(context);
        initComponents(context);
    }

    /**
     * Static entry point used by both click listeners. It forwards to the instance's notifyChange.
     */
    public static void notifySideChange(TradeSwitchButton switchButton, int sideId) {
        switchButton.notifyChange(sideId);
    }

    private void initComponents(Context context) {
        LayoutInflater.from(context).inflate(R.layout.trade_login_switch_button, this);
        setOrientation(LinearLayout.HORIZONTAL);
        this.mLeft = (TextView) findViewById(R.id.left_text);
        this.mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeSwitchButton.notifySideChange(TradeSwitchButton.this, 0);
            }
        });
        this.mRight = (TextView) findViewById(R.id.right_text);
        this.mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeSwitchButton.notifySideChange(TradeSwitchButton.this, 1);
            }
        });
        // Selects the left tab during construction. No listener can be set yet, so this initial
        // state produces no callback.
        notifyChange(0);
    }

    /**
     * A side id other than 0 or 1 is stored and passed to the listener, but leaves both tabs'
     * selection as it was.
     */
    private void notifyChange(int sideId) {
        this.mSideId = sideId;
        if (sideId != 0) {
            if (sideId == 1) {
                TradeHelper.isFromSynchronous = false;
                this.mLeft.setSelected(false);
                this.mRight.setSelected(true);
            }
        } else {
            this.mLeft.setSelected(true);
            this.mRight.setSelected(false);
        }
        OnButtonSwitched onButtonSwitched = this.mListener;
        if (onButtonSwitched != null) {
            onButtonSwitched.onSwitch(sideId);
        }
    }

    public int getSwitchSide() {
        return this.mSideId;
    }

    public void setButtonSwitchListener(OnButtonSwitched listener) {
        this.mListener = listener;
    }

    /**
     * Same selection update as notifyChange, but the listener is not called, so setting the side
     * from code does not echo back through onSwitch.
     */
    public void setSelectButton(int sideId) {
        this.mSideId = sideId;
        int i = this.mSideId;
        if (i != 0) {
            if (i == 1) {
                TradeHelper.isFromSynchronous = false;
                this.mLeft.setSelected(false);
                this.mRight.setSelected(true);
                return;
            }
            return;
        }
        this.mLeft.setSelected(true);
        this.mRight.setSelected(false);
    }

    public TradeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponents(context);
    }
}
