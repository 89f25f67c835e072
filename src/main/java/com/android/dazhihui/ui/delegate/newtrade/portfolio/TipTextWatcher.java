package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the note of a configuration change within MAX_LENGTH characters: longer input is cut
 * back and the cursor put at its end.
 */
public class TipTextWatcher implements TextWatcher {
    public static final int MAX_LENGTH = 100;
    public final ChangePosScreen screen;

    public TipTextWatcher(ChangePosScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
            screen.etTip.setSelection(s.length());
        }
    }
}
