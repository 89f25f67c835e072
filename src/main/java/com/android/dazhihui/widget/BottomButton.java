/*
 * Builds a horizontal bar of three equal-width buttons: main menu, menu and back. Each click
 * checks the bar's context at that moment and calls the matching WindowsManager method, chosen by
 * the action code 0, 1 or 2.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.dazhihui.WindowsManager;

/**
 * The bottom bar of the old screens: main menu, menu and back.
 */
public class BottomButton extends LinearLayout {

    public BottomButton(Context context) {
        this(context, null);
    }

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addButton(context, "主菜单", 0);
        addButton(context, "菜单", 1);
        addButton(context, "返回", 2);
    }

    private void addButton(Context context, String text, final int action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Inside a context that is not a WindowsManager, for example a wrapping context, the
            // buttons do nothing.
            if (!(getContext() instanceof WindowsManager)) {
                return;
            }
            WindowsManager screen = (WindowsManager) getContext();
            if (action == 0) {
                screen.backToMainMenu();
            } else if (action == 1) {
                screen.showMenu();
            } else {
                // Any code other than 0 and 1 acts as back.
                screen.onBackPressed();
            }
        });
        // A width of 0 with weight 1 gives each of the three buttons a third of the row.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
