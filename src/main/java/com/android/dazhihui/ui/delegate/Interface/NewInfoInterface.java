/*
 * Binds an InfoModel to a view and handles a click on it with an int argument.
 */
package com.android.dazhihui.ui.delegate.Interface;

import android.view.View;

import com.android.dazhihui.ui.delegate.model.InfoModel;

public interface NewInfoInterface {
    void initViews(View view , InfoModel info);

    void onClick(InfoModel info, int n);
}
