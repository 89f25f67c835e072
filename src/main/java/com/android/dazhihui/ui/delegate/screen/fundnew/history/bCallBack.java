/*
 * Single-method callback with no arguments and no result, invoked through BackAciton.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.history;

public interface bCallBack {
    void BackAciton();
}
