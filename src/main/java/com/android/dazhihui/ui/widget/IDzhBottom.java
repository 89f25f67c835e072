/*
 * Contract for a bottom tab bar: set its click listener, show it, switch its theme, select a tab
 * and read back the current index.
 */
package com.android.dazhihui.ui.widget;

import android.view.View;

import com.android.dazhihui.ui.screen.LookFace;

public interface IDzhBottom {

    void setOnBottomClickListener(View.OnClickListener onBottomClickListener);

    void showDzhBottomTab();

    void changeLookFace(LookFace mLookFace);

    void selectedIndex(int index);

    int getCurrentIndex();
}
