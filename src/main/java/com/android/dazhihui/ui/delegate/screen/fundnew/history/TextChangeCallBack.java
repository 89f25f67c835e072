/*
 * Single-method callback that receives the changed text along with start, before and count values.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.history;

public interface TextChangeCallBack {
    void TextChange(CharSequence s, int start, int before, int count);
}
