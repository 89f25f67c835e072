/*
 * Turns an on-screen KeyboardView into a custom input pad for an EditText: it switches between a
 * symbol/digit layout and a letter layout and writes each key press into the field at the cursor.
 * Both constructors load the two layouts, start on the symbol layout and attach one key listener.
 * setEditText points that listener at another field and records the current layout in preNum,
 * which changeSelection later reapplies. When keyRandomFlag is set, showKeyboard and the layout
 * toggle shuffle the letter and digit keys in place; a snapshot taken before the first shuffle
 * lets showKeyboard put the original order back later. showKeyboard also moves the scroll
 * container up so the field stays above the keyboard, hideKeyboard undoes that move, and showing
 * this keyboard or the system input method hides the other.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.android.dazhihui.R;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Functions;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class KeyboardLoginUtil {

    private EditText ed;
    private Activity act;
    private Context ctx;
    /**
     * True while the symbol layout is on screen; the mode-change key flips it, and setEditText
     * resets it to true.
     */
    public boolean isNum = true;
    private KeyboardCompleteButtonOnClickListener mCompleteButtonOnClickListener = null;
    /**
     * Pixels the scroll view was moved up by showKeyboard. A positive value means a move is still
     * pending to be undone; hideKeyboard moves the view back and resets this to zero.
     */
    public int scrollOffset = 0;
    /**
     * Whether the letter keys currently show uppercase; only changeKey flips it.
     */
    public boolean iSupper = false;
    /**
     * Original code/label pairs of the letter and digit keys, in layout order. saveInitKeys fills
     * this once; it stays null until the first shuffle.
     */
    private ArrayList<KeyModel> qwertyKeysInitial;
    public boolean keyRandomFlag = false;
    private ArrayList<KeyModel> symbolKeysInitial;
    private InputMethodManager inputMethodManager;
    public boolean keyboardShown,isSystemBoard;
    private View scrollView;
    private KeyboardView keyboardView;
    private Keyboard qwertyKeyboard, symbolKeyboard;
    private ImageView keyboardHide;

    /**
     * Matches one decimal digit only: "7" passes, while "10" and "" fail the length check.
     */
    private boolean isNumber(String str) {
        return str != null && str.length() == 1 && "0123456789".indexOf(str) > -1;
    }

    /**
     * Accepts any run of consecutive alphabet letters, so "a" or "cd" passes but "x1" does not.
     * Callers check for a null label first because toLowerCase would throw on null.
     */
    private boolean isword(String str) {
        String wordStr = "abcdefghijklmnopqrstuvwxyz";
        if (wordStr.indexOf(str.toLowerCase()) > -1) {
            return true;
        }
        return false;
    }

    /**
     * Finds the keyboard and its hide button inside the given container view, so act stays null
     * here. scrollview may be null, since the show and hide paths check it before moving it.
     */
    public KeyboardLoginUtil(View view, Context ctx, EditText inputEd,
                             View scrollview) {
        this.ctx = ctx;
        this.ed = inputEd;
        this.scrollView = scrollview;
        qwertyKeyboard = new Keyboard(ctx, R.xml.dzh_qwerty);
        symbolKeyboard = new Keyboard(ctx, R.xml.symbols2);
        keyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);
        keyboardHide = (ImageView) view.findViewById(R.id.keyboard_login_hide);
        keyboardView.setKeyboard(symbolKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
        keyboardShown = false;
        isSystemBoard = false;
    }

    /**
     * Same setup as the other constructor, but the views are looked up in the activity.
     */
    public KeyboardLoginUtil(final Activity act, Context ctx, EditText ed, ScrollView view) {
        this.act = act;
        this.ctx = ctx;
        this.ed = ed;
        this.scrollView = view;
        qwertyKeyboard = new Keyboard(ctx, R.xml.dzh_qwerty);
        symbolKeyboard = new Keyboard(ctx, R.xml.symbols2);
        keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
        keyboardHide = (ImageView) act.findViewById(R.id.keyboard_login_hide);
        keyboardView.setKeyboard(symbolKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);

        keyboardView.setOnKeyboardActionListener(listener);
        keyboardShown = false;
        isSystemBoard = false;
    }

    /**
     * Once this is set, the done key calls it instead of hiding the keyboard.
     */
    public void setKeyboardActionListener(KeyboardCompleteButtonOnClickListener listener) {
        mCompleteButtonOnClickListener = listener;

    }

    /**
     * Only onKey does any work. Every other callback is left empty, so swipes and presses have no
     * effect.
     */
    private OnKeyboardActionListener listener = new OnKeyboardActionListener() {

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = ed.getText();
            // Every branch below edits or moves relative to this cursor position, which is read
            // before any change is made.
            int start = ed.getSelectionStart();

            if (primaryCode == -4) { // 完成
                if (mCompleteButtonOnClickListener != null)
                    mCompleteButtonOnClickListener.onClickCompleteButton();
                else {
                    hideKeyboard();
                }
            } else if (primaryCode == -3) { // 隐藏键盘
                hideKeyboard();
            } else if (primaryCode == -5) { // 回退
                // Deletes the single character before the cursor. When the cursor is at position
                // 0, nothing is removed.
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == -1) { // 大小写切换(字母状态切换)
                changeKey();
                // Setting the letter layout again makes the view draw the labels that changeKey
                // just altered.
                keyboardView.setKeyboard(qwertyKeyboard);
            } else if (primaryCode == -2) { // 数字（数字符号）转换
                // isNum being true means symbols are showing, so this branch moves to letters.
                if (isNum) {
                    isNum = false;
                    keyboardView.setKeyboard(qwertyKeyboard);
                    // The shuffle runs on every toggle while the flag is set, so each switch gives
                    // a new key order.
                    if (keyRandomFlag) {
                        //随机键盘
                        randomKeys(qwertyKeyboard);
                    }
                    // 上传用户行为中英文点击
                    Functions.statisticsUserAction("", 1069);
                } else {
                    isNum = true;
                    keyboardView.setKeyboard(symbolKeyboard);
                    //随机键盘
                    if (keyRandomFlag) {
                        randomKeys(symbolKeyboard);
                    }
                    // 上传用户行为数字键盘点击
                    Functions.statisticsUserAction("", 1178);
                }
            } else if (primaryCode == 10000) { // 调用手机自带输入法
                showSystemInputMethod();
            } else if (primaryCode == 57421) {// 右
                // Moves the cursor one step right and stops at the end of the text.
                if (start < ed.length()) {
                    ed.setSelection(start + 1);
                }
            } else {
                // Any other code is inserted as a character at the cursor, so key code 97 inserts
                // "a".
                editable.insert(start, Character.toString((char) primaryCode));
            }

        }
    };

    /**
     * Flips case by editing each letter key's label and first code in place. ASCII upper and lower
     * case differ by 32, so 'a' (97) becomes 'A' (65). Digits and function keys fail isword and
     * are left as they are. Because code and label change together, keys that have been shuffled
     * still type what they show.
     */
    private void changeKey() {
        // 大小写切换
        List<Key> keylist = qwertyKeyboard.getKeys();
        if (iSupper) {// 大写切换小写
            iSupper = false;
            for (Key key : keylist) {
                if (key.label != null && isword(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
            }
        } else {// 小写切换大写
            iSupper = true;
            for (Key key : keylist) {
                if (key.label != null && isword(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
            }
        }
    }

    // 键盘随机位置，随机顺序等操作 keyboard 键盘
    private void randomKeys(Keyboard keyboard) {
        if (keyboard == null)
            return;

        // The snapshot must be taken before the first change, or the saved "original" order would
        // already be shuffled.
        saveInitKeys();
        // 键盘需要随机的数字，字母键位
        List<Key> keyList = keyboard.getKeys();
        List<Key> keyserList = new ArrayList<Keyboard.Key>();
        int count = keyList.size();
        for (int i = 0; i < count; i++) {
            Key key = keyList.get(i);
            if (key.label != null && (isword(key.label.toString()) || isNumber(key.label.toString()))) {
                keyserList.add(key);
            }
        }
        int length = keyserList.size();
        List<KeyModel> randomKeys = new ArrayList<KeyModel>();
        List<KeyModel> traversalKeys = new LinkedList<KeyModel>();
        for (int i = 0; i < length; i++) {
            // Values are copied into detached KeyModel objects, because the Key objects are
            // overwritten below while the draw is still reading.
            traversalKeys.add(new KeyModel(keyserList.get(i).codes[0], keyserList.get(i).label.toString()));
        }
        Random random = new SecureRandom();
        for (int j = 0; j < length; j++) {
            // The bound shrinks as entries are removed, so every index stays valid, and the last
            // draw is always index 0. When there are no matching keys, the loop does not run.
            int randNum = random.nextInt(length - j);
            KeyModel traverlObj = traversalKeys.get(randNum);
            randomKeys.add(new KeyModel(traverlObj.getCode(), traverlObj.getLable()));

            traversalKeys.remove(randNum);
        }
        int keycount = keyserList.size();
        for (int i = 0; i < keycount; i++) {
            Key key = keyserList.get(i);
            KeyModel keymodel = randomKeys.get(i);
            key.label = keymodel.getLable();
            key.codes[0] = keymodel.getCode();
        }
    }

    /***
     * 恢复键盘的状态
     */
    private void rebackKeys(Keyboard keyboard) {
        if (keyboard == null)
            return;

        List<Key> keyList = qwertyKeyboard.getKeys();
        List<Key> keyserList = new ArrayList<Keyboard.Key>();
        int count = keyList.size();
        for (int i = 0; i < count; i++) {
            Key key = keyList.get(i);
            if (key.label != null
                    && (isword(key.label.toString()) || isNumber(key.label.toString()))) {
                keyserList.add(key);
            }
        }
        int length = keyserList.size();
        for (int i = 0; i < length; i++) {
            Key key = keyserList.get(i);
            KeyModel keymodel = qwertyKeysInitial.get(i);
            key.label = keymodel.getLable();
            key.codes[0] = keymodel.getCode();
        }

        List<Key> symbollist = symbolKeyboard.getKeys();
        List<Key> symbolSerlist = new ArrayList<Keyboard.Key>();
        int symbolcount = symbollist.size();
        for (int i = 0; i < symbolcount; i++) {
            Key key = symbollist.get(i);
            if (key.label != null
                    && (isword(key.label.toString()) || isNumber(key.label.toString()))) {
                symbolSerlist.add(key);
            }
        }
        int symlength = symbolSerlist.size();
        for (int i = 0; i < symlength; i++) {
            Key key = symbolSerlist.get(i);
            KeyModel keymodel = symbolKeysInitial.get(i);
            key.label = keymodel.getLable();
            key.codes[0] = keymodel.getCode();
        }

    }

    /***
     * 保存两个界面 键盘的初始位置
     */
    private void saveInitKeys() {
        if (qwertyKeysInitial != null || symbolKeysInitial != null) {
            return;
        }
        List<Key> keyList = qwertyKeyboard.getKeys();
        qwertyKeysInitial = new ArrayList<KeyModel>();
        int count = keyList.size();
        for (int i = 0; i < count; i++) {
            Key key = keyList.get(i);
            if (key.label != null
                    && (isword(key.label.toString()) || isNumber(key.label.toString()))) {
                qwertyKeysInitial.add(new KeyModel(keyList.get(i).codes[0], keyList.get(i).label
                        .toString()));
            }
        }
        List<Key> symbollist = symbolKeyboard.getKeys();
        symbolKeysInitial = new ArrayList<KeyModel>();
        for (int i = 0; i < symbollist.size(); i++) {
            Key key = symbollist.get(i);
            if (key.label != null
                    && (isword(key.label.toString()) || isNumber(key.label.toString()))) {
                symbolKeysInitial.add(new KeyModel(symbollist.get(i).codes[0], symbollist.get(i).label
                        .toString()));
            }
        }
    }

    /**
     * Takes effect at the next showKeyboard or layout toggle. Clearing it makes showKeyboard
     * restore the saved order if a snapshot exists.
     */
    public void setKeyRandomFlag(boolean flag) {
        this.keyRandomFlag = flag;
    }

    @SuppressWarnings("unused")
    public class KeyModel {
        private Integer code;
        private String label;

        public KeyModel(Integer code, String label) {
            this.code = code;
            this.label = label;
        }

        public Integer getCode() {
            return code;
        }

        public String getLable() {
            return label;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * The layout that was active before the last setEditText, which changeSelection reapplies. It
     * starts as true, meaning the symbol layout.
     */
    private boolean preNum = true;

    /**
     * Places the cursor in proportion to the tap position. For example, x = 110, padding 10, text
     * width 200, length 8 gives (100 / 200) * 8 = 4. The division is float, and the result is
     * clamped to the text length. Returns false for an empty field (the touch is left to it) and
     * true once the cursor is placed (the touch is consumed).
     */
    public boolean changeSelection(float x) {
        if (ed.getText() == null || ed.getText().toString().equals(""))
            return false;
        int w = BaseFuction.stringWidthWithSize(ed.getText().toString(), ed
                .getTextSize());
        int cursorIndex = (int) ((x - ed.getPaddingLeft())
                / w * ed.getText().toString().length());
        if (cursorIndex > ed.getText().toString().length())
            cursorIndex = ed.getText().toString().length();
        if (cursorIndex >= 0) {
            ed.setSelection(cursorIndex);
        }
        // Reapplies the layout recorded by the last setEditText, so tapping into a field brings
        // back the layout used before the field switch.
        if (preNum) {
            isNum = true;
            keyboardView.setKeyboard(symbolKeyboard);

            // 上传用户行为数字键盘点击
            Functions.statisticsUserAction("", 1178);
        } else {
            isNum = false;
            keyboardView.setKeyboard(qwertyKeyboard);

            // 上传用户行为中英文点击
            Functions.statisticsUserAction("", 1069);
        }
        return true;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        int currentVisibility = keyboardView.getVisibility();
        // The offset is undone even when the keyboard is already hidden. A second call finds it
        // zero and moves nothing.
        if (scrollOffset > 0 && scrollView != null) {
            scrollView.offsetTopAndBottom(scrollOffset);
            scrollOffset = 0;
        }
        if (currentVisibility == View.VISIBLE) {
            // INVISIBLE hides the keyboard but keeps its layout space, so surrounding views do not
            // shift.
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏内置键盘
     */
    public void hideSystemInputMethod() {
        // Clears the system-keyboard flag and asks the input method service to hide the soft
        // keyboard for this field's window.
        isSystemBoard = false;
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏

        inputMethodManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(ed.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 键盘是否显示
     */
    public boolean isShow() {
        int visibility = keyboardView.getVisibility();
        return visibility == View.VISIBLE;
    }

    /**
     * 加载输入的EditText
     */
    public void setEditText(EditText inputEd) {

        // Records the outgoing layout before resetting to symbols for the new field. The listener
        // is attached again because it reads ed at each key press.
        preNum = isNum;
        isNum = true;
        this.ed = inputEd;

        keyboardView.setKeyboard(symbolKeyboard);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Undoing any earlier scroll offset first lets a fresh offset be measured from the view's
        // resting position.
        hideKeyboard();
        hideSystemInputMethod();
        keyboardShown = true;
        int currentVisibility = keyboardView.getVisibility();

        // Only the layout currently set on the view is shuffled; the other one changes when it is
        // next toggled. The restore runs only if a snapshot exists, which means a shuffle happened
        // earlier.
        if (keyRandomFlag) {
            randomKeys(keyboardView.getKeyboard());
        } else {
            if (qwertyKeysInitial != null && symbolKeysInitial != null) {
                rebackKeys(keyboardView.getKeyboard());
            }
        }

        if (currentVisibility == View.GONE
                || currentVisibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
            // The Handler is bound to the calling thread's looper, so the measurement runs 100 ms
            // later on that thread rather than inside this call.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the measurement if an offset is already applied or if the keyboard was
                    // hidden during the delay.
                    if (scrollOffset > 0 || keyboardView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    int[] screenCoords = new int[2];
                    keyboardView.getLocationOnScreen(screenCoords);
                    int[] screenCoords2 = new int[2];
                    ed.getLocationOnScreen(screenCoords2);
                    int elementHeight = ed.getMeasuredHeight();
                    // Overlap is the field's bottom plus a 6 px margin minus the keyboard's top.
                    // For a field top of 900, height 80 and keyboard top 950, that is 900+80+6-950
                    // = 36, so the view moves up 36 px. If the keyboard sits below the field the
                    // result is negative and nothing moves.
                    scrollOffset = screenCoords2[1] + elementHeight
                            + 6 - screenCoords[1];
                    if (scrollOffset > 0) {
                        if (scrollView != null)
                            scrollView.offsetTopAndBottom(-scrollOffset);
                    }
                }
            }, 100);
        }
    }

    /**
     * Hides the custom keyboard, which also undoes any scroll offset, then asks the system to show
     * its soft keyboard for the current field.
     */
    public void showSystemInputMethod() {
        isSystemBoard = true;
        // 隐藏自定义键盘
        hideKeyboard();
        inputMethodManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(ed, 0);
    }

    public interface KeyboardCompleteButtonOnClickListener {
        public void onClickCompleteButton();
    }

}
