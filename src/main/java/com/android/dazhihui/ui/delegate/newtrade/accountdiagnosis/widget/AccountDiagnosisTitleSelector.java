/*
 * A three-button tab bar. It inflates its layout, finds the three buttons, styles the first one as
 * selected and routes each button's click back to itself. A click reports the tab index (0, 1 or
 * 2) to the registered TitleSelectListener, if there is one, and then restyles the buttons so that
 * only the clicked one is highlighted. The current selection is held only in the buttons' colors
 * and backgrounds; no index field stores it.
 */
package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.dazhihui.R;

/**
 * 账户体检选择器
 */
public class AccountDiagnosisTitleSelector extends LinearLayout implements View.OnClickListener {

    public Button positionButton;
    public Button stockButton;
    public Button actionButton;
    /**
     * Receives tab indices. It may stay null, in which case clicks only restyle the buttons; it is
     * set through setPositionDiagnosisTitleSelectorListener or by direct assignment to this public
     * field.
     */
    public TitleSelectListener listener;

    public interface TitleSelectListener{
        void onTabSelected(int position);
    }

    public AccountDiagnosisTitleSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root makes the buttons its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.accountdoagnosis_title_selector_layout, this);
        positionButton = (Button) findViewById(R.id.btn_positon);
        stockButton = (Button) findViewById(R.id.btn_stock);
        actionButton = (Button) findViewById(R.id.btn_action);
        // Tab 0 is styled as selected before the click listeners are attached, so no callback
        // fires for the initial state.
        setSelected(0);
        positionButton.setOnClickListener(this);
        stockButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * Gives the chosen button blue text and the bottom-line frame, and gives the other two gray
     * text on the plain background. Any index outside 0..2 leaves all styling unchanged.
     */
    private void setSelected(int whichOne){
        switch (whichOne){
            case 0:
                positionButton.setTextColor(getResources().getColor(R.color.captial_stock_blue));
                positionButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
                stockButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                stockButton.setBackgroundResource(R.color.captial_analysis_bg);
                actionButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                actionButton.setBackgroundResource(R.color.captial_analysis_bg);
                break;
            case 1:
                stockButton.setTextColor(getResources().getColor(R.color.captial_stock_blue));
                stockButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
                positionButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                positionButton.setBackgroundResource(R.color.captial_analysis_bg);
                actionButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                actionButton.setBackgroundResource(R.color.captial_analysis_bg);
                break;
            case 2:
                actionButton.setTextColor(getResources().getColor(R.color.captial_stock_blue));
                actionButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
                positionButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                positionButton.setBackgroundResource(R.color.captial_analysis_bg);
                stockButton.setTextColor(getResources().getColor(R.color.captial_stock_gray));
                stockButton.setBackgroundResource(R.color.captial_analysis_bg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener hears about the click before the buttons are restyled. A click on the tab
        // that is already highlighted reports its index again.
        if (id == R.id.btn_positon) {
            if (listener != null) {
                listener.onTabSelected(0);
            }
            setSelected(0);
        } else if (id == R.id.btn_stock) {
            if (listener != null) {
                listener.onTabSelected(1);
            }
            setSelected(1);
        } else if (id == R.id.btn_action) {
            if (listener != null) {
                listener.onTabSelected(2);
            }
            setSelected(2);
        }
    }

    public void setPositionDiagnosisTitleSelectorListener(TitleSelectListener listener) {
        this.listener = listener;
    }

}
