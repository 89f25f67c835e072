/*
 * Binds a KeyboardView found in the page to one EditText and turns its key codes into edits. Typed
 * codes are inserted at the cursor and the delete key removes the character before it, while the
 * other special keys switch keyboards, move the cursor, hide this keyboard or hand over to the
 * system one. The number and letter keyboards are built once and swapped on the same view. isNum
 * remembers which one to show when the editor is replaced, and isUpper tracks the letter case that
 * changeCase writes into the letter keys. showKeyboard and showSystemInputMethod each hide the
 * other keyboard before showing their own.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

/**
 * In-app keyboard for stock codes: the number keyboard (symbols2) with a switch to the letter
 * keyboard (dzh_qwerty), shown in the keyboard_view of the page instead of the system one.
 * Keys: -1 shift, -2 numbers/letters, -3 close, -4 done, -5 delete, 10000 system keyboard,
 * 57421 cursor right; any other code is typed.
 */
public class KeyboardUtil {

    private final Context ctx;
    private EditText ed;
    private final KeyboardView keyboardView;
    private final Keyboard numberKeyboard;
    private final Keyboard letterKeyboard;
    private boolean isNum = true;
    private boolean isUpper = true;
    private KeyboardCancelListener mCancelListener;

    public KeyboardUtil(Activity act, Context ctx, EditText ed) {
        this(ctx, ed, act.findViewById(R.id.keyboard_view));
    }

    /**
     * Uses the keyboard_view inside root when root has one, and otherwise the one in the activity.
     */
    public KeyboardUtil(Activity act, Context ctx, EditText ed, View root) {
        this(ctx, ed, root != null && root.findViewById(R.id.keyboard_view) != null
                ? root.findViewById(R.id.keyboard_view) : act.findViewById(R.id.keyboard_view));
    }

    public KeyboardUtil(View root, Context ctx, EditText ed) {
        this(ctx, ed, root.findViewById(R.id.keyboard_view));
    }

    /**
     * The view passed in must be a KeyboardView. The number keyboard is shown first, with key
     * previews turned off.
     */
    private KeyboardUtil(Context ctx, EditText ed, View keyboard) {
        this.ctx = ctx;
        this.ed = ed;
        this.keyboardView = (KeyboardView) keyboard;
        numberKeyboard = new Keyboard(ctx, R.xml.symbols2);
        letterKeyboard = new Keyboard(ctx, R.xml.dzh_qwerty);
        keyboardView.setKeyboard(numberKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = ed.getText();
            // getSelectionStart is -1 when the editor has no selection, hence the checks on start
            // below.
            int start = ed.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // When a cancel listener is set, closing is left to it and this keyboard is not
                // hidden here.
                if (mCancelListener != null) {
                    mCancelListener.close();
                } else {
                    hideKeyboard();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Nothing is deleted at the start of the text. For example, with the cursor at 3
                // in "600", the '0' at index 2 is removed.
                if (editable != null && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // Shift flips the case every time it is pressed and puts the letter keyboard up.
                changeCase();
                keyboardView.setKeyboard(letterKeyboard);
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                isNum = !isNum;
                keyboardView.setKeyboard(isNum ? numberKeyboard : letterKeyboard);
                // Recorded as a user action, with a different code for each keyboard now shown.
                Functions.statisticsUserAction("", isNum ? 1178 : 1069);
            } else if (primaryCode == 10000) {
                showSystemInputMethod();
            } else if (primaryCode == 57421) {
                // Moves the cursor one place to the right and stops at the end of the text.
                if (start < ed.length()) {
                    ed.setSelection(start + 1);
                }
            } else if (editable != null) {
                // max(start, 0) inserts at the front when the editor has no selection.
                editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /** Flips the letters between upper and lower case. */
    private void changeCase() {
        for (Keyboard.Key key : letterKeyboard.getKeys()) {
            // Only single-letter labels change. The key code is changed along with the label, so
            // the key types the case it shows.
            if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                char c = key.label.charAt(0);
                char n = isUpper ? Character.toLowerCase(c) : Character.toUpperCase(c);
                key.label = String.valueOf(n);
                key.codes[0] = n;
            }
        }
        isUpper = !isUpper;
    }

    public void setEditText(EditText editText) {
        this.ed = editText;
        // Restores the keyboard of the current mode and attaches the listener again for the new
        // editor.
        keyboardView.setKeyboard(isNum ? numberKeyboard : letterKeyboard);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void setCancelListener(KeyboardCancelListener listener) {
        mCancelListener = listener;
    }

    public void showKeyboard() {
        hideSystemInputMethod();
        if (keyboardView.getVisibility() != View.VISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void hideSystemInputMethod() {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSystemInputMethod() {
        // The in-app keyboard is hidden first. Focus is requested so that the system keyboard has
        // a target.
        hideKeyboard();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            ed.requestFocus();
            imm.showSoftInput(ed, 0);
        }
    }

    /** Told when the close key is pressed. */
    public interface KeyboardCancelListener {
        void close();
    }
}
