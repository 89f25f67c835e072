/*
 * Drives one KeyboardView and the system input method for a search editor, switching among three
 * keyboard types. The mode key and the system key go through showKeyboard, while close and done go
 * through hideKeyboardAndSystem. Both tell the listener the resulting type, and mType records the
 * type last shown so the mode key knows which way to switch. Typed keys are inserted at the
 * cursor. The search key only calls the listener, which is left to run the search itself.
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

/**
 * Keyboard of the stock search ("wizard"): type 0 the number keyboard, 1 the letter keyboard,
 * 2 the system keyboard for Chinese. The listener hears every change of type (-1 when hidden) and
 * the search key (code 10001).
 */
public class KeyboardWizardUtil {

    public static final int TYPE_HIDE = -1;
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_LETTER = 1;
    public static final int TYPE_SYSTEM = 2;
    private static final int KEYCODE_SEARCH = 10001;

    /** Type shown last (kept while hidden, so the page can show it again). */
    public int mType = TYPE_NUMBER;

    private final Context ctx;
    private EditText ed;
    private final KeyboardView keyboardView;
    private final Keyboard numberKeyboard;
    private final Keyboard letterKeyboard;
    private OnKeyboardChangeListener mListener;

    public KeyboardWizardUtil(Activity act, Context ctx, EditText ed, View root) {
        this.ctx = ctx;
        this.ed = ed;
        // The root's keyboard_view is used when it has one; otherwise the activity's is used.
        View view = root != null ? root.findViewById(R.id.keyboard_view) : null;
        if (view == null) {
            view = act.findViewById(R.id.keyboard_view);
        }
        keyboardView = (KeyboardView) view;
        numberKeyboard = new Keyboard(ctx, R.xml.symbols2);
        letterKeyboard = new Keyboard(ctx, R.xml.dzh_qwerty);
        keyboardView.setKeyboard(numberKeyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = ed.getText();
            int start = ed.getSelectionStart();
            // Close and done act alike: both the in-app keyboard and the system keyboard are
            // hidden.
            if (primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboardAndSystem();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // Numbers switch to letters, while letters and the system type both switch to
                // numbers.
                showKeyboard(mType == TYPE_NUMBER ? TYPE_LETTER : TYPE_NUMBER);
            } else if (primaryCode == 10000) {
                showKeyboard(TYPE_SYSTEM);
            } else if (primaryCode == KEYCODE_SEARCH) {
                if (mListener != null) {
                    mListener.gotoSearch();
                }
            } else if (primaryCode == 57421) {
                if (start < ed.length()) {
                    ed.setSelection(start + 1);
                }
            } else if (primaryCode > 0 && editable != null) {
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

    public void setEditText(EditText editText) {
        ed = editText;
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        mListener = listener;
    }

    /** Shows the keyboard of the given type (0 numbers, 1 letters, 2 system). */
    public void showKeyboard(int type) {
        mType = type;
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (type == TYPE_SYSTEM) {
            // The system keyboard takes the place of the in-app one, so the view is hidden and the
            // editor is focused for the input method.
            keyboardView.setVisibility(View.GONE);
            if (imm != null) {
                ed.requestFocus();
                imm.showSoftInput(ed, 0);
            }
        } else {
            if (imm != null) {
                // The system keyboard is dismissed before the in-app one appears.
                imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
            }
            keyboardView.setKeyboard(type == TYPE_LETTER ? letterKeyboard : numberKeyboard);
            keyboardView.setVisibility(View.VISIBLE);
        }
        if (mListener != null) {
            mListener.changeKeyboard(type);
        }
    }

    /** Hides the in-app and the system keyboard. */
    public void hideKeyboardAndSystem() {
        keyboardView.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
        }
        if (mListener != null) {
            mListener.changeKeyboard(TYPE_HIDE);
        }
    }

    /** Whether the in-app keyboard is on screen. */
    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public interface OnKeyboardChangeListener {
        void changeKeyboard(int type);

        /**
         * The default does nothing, so a listener needs to implement only changeKeyboard.
         */
        default void gotoSearch() {
        }
    }
}
