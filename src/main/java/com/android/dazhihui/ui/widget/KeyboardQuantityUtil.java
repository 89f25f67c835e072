/*
 * Provides an on-screen quantity keyboard that stands in for the system input method on one
 * EditText, plus four shortcut buttons that fill the field with a full, half, one-third or
 * one-quarter share of an available quantity. The constructor finds the keyboard views under the
 * given root view, wires key presses and button clicks, and selects the default strategy. Each
 * share is computed by whichever ComputingStrategy is current, using the amount last passed to
 * setAvailableNumber. showKeyboard hides the system input method and, after a short delay, shifts
 * the scroll view up so the field stays above the keyboard. hideKeyboard cancels any pending shift
 * and moves the view back.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.dazhihui.R;

/**
 * 键盘的公用类 代替系统键盘
 */
public class KeyboardQuantityUtil {
    /**
     * Root view searched for every keyboard widget id; the layout under it must contain all of
     * them or the constructor fails on a null view.
     */
    private View act;
    private Context ctsx;
    private KeyboardView keyboardView;
    private Keyboard keyboard;
    private ImageView keyboardHide;
    private EditText ed;
    private InputMethodManager imm;

    private Button keyboardLeftButton1;
    private Button keyboardLeftButton2;
    private Button keyboardLeftButton3;
    private Button keyboardLeftButton4;
    private LinearLayout keyboardLinearLayout;

    /**
     * Mirrors the last value given to setIsSell; strategies keep their own copy of the flag.
     */
    private boolean isSell = false;

    public static final int KEYBOARD_TYPE_BUY = 0;
    public static final int KEYBOARD_TYPE_SELL = 1;

    private View scrollView;
    /**
     * Pixels the scroll view was moved up by the last delayed measurement; hideKeyboard moves it
     * back only when this is positive, then resets it to 0.
     */
    public int scrollOffset = 0;
    /**
     * Quantity the shortcut buttons divide; at 0 or below, with no listener set, the buttons clear
     * the field instead.
     */
    private int ava_num = 0;

    private KeyboardLeftButtonOnClickListener mLeftButtonOnClickListener = null;

    /**
     * Vertical position of the scroll view at construction, used by hideKeyboard to tell whether
     * the upward shift is still in effect.
     */
    private float mStartY = 0;

    /**
     * Runs the delayed scroll adjustment and lets hideKeyboard drop it if it has not run yet.
     */
    private final Handler mShowHandler = new Handler();

    public ComputingStrategy getCurComputingStrategy() {
        return curComputingStrategy;
    }

    /**
     * Strategy the four buttons call; the setters below swap it, and lazily built strategies are
     * reused, so their unit and sell flag persist between selections.
     */
    private ComputingStrategy curComputingStrategy;
    private ComputingStrategy defaultComputingStrategy;
    private BeijingNewBondComputingStrategy beijingNewBondComputingStrategy;
    private ConvertBondComputingStrategy convertBondComputingStrategy;
    private ComputingStrategy technologyComputingStrategy;
    private ComputingStrategy threeTradeBidComputingStrategy;
    private ComputingStrategy newBondComputingStrategy;
    private GgtComputingStrategy ggtComputingStrategy;

    /**
     * The flag reaches only the strategy current at the time of the call, and only the four types
     * checked here take it; a strategy selected later keeps the flag it last received.
     */
    public void setIsSell(boolean isSell) {
        this.isSell = isSell;
        if (curComputingStrategy instanceof DefaultComputingStrategy) {
            DefaultComputingStrategy tmp = (DefaultComputingStrategy) curComputingStrategy;
            tmp.setSell(isSell);
        } else if (curComputingStrategy instanceof NewBondComputingStrategy) {
            NewBondComputingStrategy tmp = (NewBondComputingStrategy) curComputingStrategy;
            tmp.setSell(isSell);
        } else if (curComputingStrategy instanceof GgtComputingStrategy) {
            GgtComputingStrategy tmp = (GgtComputingStrategy) curComputingStrategy;
            tmp.setSell(isSell);
        } else if (curComputingStrategy instanceof BeijingNewBondComputingStrategy) {
            BeijingNewBondComputingStrategy tmp = (BeijingNewBondComputingStrategy) curComputingStrategy;
            tmp.setSell(isSell);
        }
    }

    public void setAvailableNumber(int ava_num) {
        this.ava_num = ava_num;
    }

    public void setDefaultComputingStrategy() {
        curComputingStrategy = defaultComputingStrategy;
    }

    public void setNewBondComputingStrategy() {
        if (newBondComputingStrategy == null) {
            newBondComputingStrategy = new NewBondComputingStrategy();
        }
        curComputingStrategy = newBondComputingStrategy;
    }

    public void setTechnologyComputingStrategy() {
        if (technologyComputingStrategy == null) {
            technologyComputingStrategy = new TechnologyComputingStrategy();
        }
        curComputingStrategy = technologyComputingStrategy;
    }

    /**
     * The unit is re-applied on every call, so a reused instance picks up a changed suffix.
     */
    public void setConvertBondComputingStrategy(String unitSuffix) {
        if (convertBondComputingStrategy == null) {
            convertBondComputingStrategy = new ConvertBondComputingStrategy();
        }
        ConvertBondComputingStrategy.applyUnit(convertBondComputingStrategy, unitSuffix);
        curComputingStrategy = convertBondComputingStrategy;
    }

    public void setBeijingNewBondComputingStrategy(String unitSuffix) {
        if (beijingNewBondComputingStrategy == null) {
            beijingNewBondComputingStrategy = new BeijingNewBondComputingStrategy();
        }
        BeijingNewBondComputingStrategy.applyUnit(beijingNewBondComputingStrategy, unitSuffix);
        curComputingStrategy = beijingNewBondComputingStrategy;
    }

    public void setThreeTradeBidComputingStrategy() {
        if (threeTradeBidComputingStrategy == null) {
            threeTradeBidComputingStrategy = new ThreeTradeBidComputingStrategy();
        }
        curComputingStrategy = threeTradeBidComputingStrategy;
    }

    /**
     * The Ggt unit is overwritten on each selection; the sell flag is left as it was.
     */
    public void setGgtComputingStrategy(int unit) {
        if (ggtComputingStrategy == null) {
            ggtComputingStrategy = new GgtComputingStrategy();
        }
        ggtComputingStrategy.setUnit2(unit);
        curComputingStrategy = ggtComputingStrategy;
    }

    public void setLeftButtonOnClickListener(KeyboardLeftButtonOnClickListener listener) {
        this.mLeftButtonOnClickListener = listener;
    }

    /**
     * 构造方法
     *
     * @param act
     * @param ctsx
     * @param ed
     */
    public KeyboardQuantityUtil(View act, Context ctsx, EditText ed, View scrollView) {
        // scrollView must be non-null here because its Y position is read at once.
        this.act = act;
        this.ctsx = ctsx;
        this.ed = ed;
        this.scrollView = scrollView;
        this.mStartY = scrollView.getY();

        // 得到键盘事件的定义
        keyboard = new Keyboard(ctsx, R.xml.keyboard_quantity);
        keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_quantity_view);
        keyboardHide = (ImageView) act.findViewById(R.id.keyboard_quantity_hide);
        keyboardLinearLayout = (LinearLayout) act.findViewById(R.id.keyboard_ll);

        keyboardLeftButton1 = (Button) act.findViewById(R.id.keyboard_left_button_1);
        keyboardLeftButton2 = (Button) act.findViewById(R.id.keyboard_left_button_2);
        keyboardLeftButton3 = (Button) act.findViewById(R.id.keyboard_left_button_3);
        keyboardLeftButton4 = (Button) act.findViewById(R.id.keyboard_left_button_4);

        keyboardView.setKeyboard(keyboard);
        // 启用按键
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false); // 设置是否显示弹出的预览放大键

        // 绑定 KeyListener 键盘输入相应事件的监听
        keyboardView.setOnKeyboardActionListener(listener);

        keyboardHide.setOnClickListener(onListener);

        keyboardLeftButton1.setOnClickListener(onListener);
        keyboardLeftButton2.setOnClickListener(onListener);
        keyboardLeftButton3.setOnClickListener(onListener);
        keyboardLeftButton4.setOnClickListener(onListener);

        // The default strategy is built eagerly, so a strategy is always current before the first
        // click.
        this.defaultComputingStrategy = new DefaultComputingStrategy();
        this.setDefaultComputingStrategy();
    }

    /**
     * 点击隐藏图片事件
     */
    private View.OnClickListener onListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            //如果没有持仓，且没设置自定义点击事件，清空输入
            if (v.getId() != R.id.keyboard_quantity_hide && ava_num <= 0 && mLeftButtonOnClickListener == null) {
                ed.setText("");
                return;
            }

            int id = v.getId();
            if (id == R.id.keyboard_quantity_hide) {
                hideKeyboard();

            } else if (id == R.id.keyboard_left_button_1) {
                // The cursor is moved to the end after each fill, and the listener is called only
                // after the new text is set, so it sees the computed value.
                ed.setText("" + curComputingStrategy.full(ava_num));
                Selection.setSelection(ed.getText(), ed.getText().length());
                if (mLeftButtonOnClickListener != null) {
                    mLeftButtonOnClickListener.onClickLeftButton1();
                }
            } else if (id == R.id.keyboard_left_button_2) {
                ed.setText("" + curComputingStrategy.half(ava_num));
                Selection.setSelection(ed.getText(), ed.getText().length());
                if (mLeftButtonOnClickListener != null) {
                    mLeftButtonOnClickListener.onClickLeftButton2();
                }
            } else if (id == R.id.keyboard_left_button_3) {
                ed.setText("" + curComputingStrategy.oneThird(ava_num));
                Selection.setSelection(ed.getText(), ed.getText().length());
                if (mLeftButtonOnClickListener != null) {
                    mLeftButtonOnClickListener.onClickLeftButton3();
                }
            } else if (id == R.id.keyboard_left_button_4) {
                ed.setText("" + curComputingStrategy.oneQuarter(ava_num));
                Selection.setSelection(ed.getText(), ed.getText().length());
                if (mLeftButtonOnClickListener != null) {
                    mLeftButtonOnClickListener.onClickLeftButton4();
                }
            }

        }
    };

    // 键盘功能设置
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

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

        // Edits happen at the cursor position taken before the branch.
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = ed.getText();// 获取EditText的文字
            int start = ed.getSelectionStart(); // 起点
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 收起键盘
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        // Removes the one character before the cursor; with the cursor at 0
                        // nothing is deleted.
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == 99000) {
                if (ed.getText() != null && !ed.getText().equals("")) {
                    ed.append("000");
                } else {
                    ed.setText("000");
                }
            } else {// 用户按下用户自定义键盘
                // The key code is cast to a char, so a code of 48 inserts "0" at the cursor.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }
    };

    /**
     * 隐藏系统键盘
     */
    public void hideSystemInputMethod() {

        // 隐藏软键盘
        ((InputMethodManager) ctsx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ed.getWindowToken(), 2);
        //隐藏软件盘
        imm = (InputMethodManager) ctsx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 2);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {

        hideSystemInputMethod();

        int visibility = keyboardView.getVisibility();

        // Only a hidden keyboard is shown and measured, so repeated calls do not stack upward
        // shifts.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {

            keyboardView.setVisibility(View.VISIBLE);


            keyboardHide.setVisibility(View.VISIBLE);
            keyboardLinearLayout.setVisibility(View.VISIBLE);

            // Waits 100 ms so the newly visible views have screen positions before they are
            // measured.
            mShowHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    keyboardHide.getLocationOnScreen(location);

                    int[] location_ed = new int[2];
                    ed.getLocationOnScreen(location_ed);

                    int editHeight = ed.getMeasuredHeight();

                    // Overlap of the field's bottom edge past the top of the hide icon; for
                    // example, a field at y 900 with height 80 and an icon at y 850 gives 130, and
                    // the scroll view moves up by 130.
                    int offset = location_ed[1] + editHeight - location[1];
                    scrollOffset = offset;
                    if (offset > 0) {
                        if (scrollView != null) {
                            scrollView.offsetTopAndBottom(-offset);
                        }
                    }

                }
            }, 100);

        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {

        if (keyboardView.getVisibility() == View.VISIBLE) {
            // Dropping the pending runnable stops a shift from being applied after the keyboard is
            // already hidden.
            mShowHandler.removeCallbacksAndMessages(null);
            keyboardView.setVisibility(View.INVISIBLE);
            keyboardHide.setVisibility(View.INVISIBLE);
            keyboardLinearLayout.setVisibility(View.INVISIBLE);
            if (scrollOffset > 0) {
                if (scrollView != null) {
                    // Moves back only when the view is still off its starting Y, so the shift is
                    // not undone twice.
                    if (mStartY != scrollView.getY()) {
                        scrollView.offsetTopAndBottom(scrollOffset);
                    }

                    scrollOffset = 0;
                }
            }
        }
    }

    /**
     * 判断键盘是否显示
     */
    public boolean isShow() {
        // Only the key grid's visibility is checked, not the hide icon or button row.
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Rounds buy quantities down to whole units of 100 or 1000, picked by the unit suffix.
     */
    public static class BeijingNewBondComputingStrategy implements ComputingStrategy {
        public int unitInteger;
        private boolean isSell;

        public static void applyUnit(BeijingNewBondComputingStrategy obj, String unitSuffix) {
            obj.setUnit(unitSuffix);
        }

        private void setUnit(String unitSuffix) {
            //手100，张1000，其余100
            unitInteger = TextUtils.equals("手", unitSuffix) ? 100 :
                    TextUtils.equals("张", unitSuffix) ? 1000 : 100;
        }

        @Override
        public int full(int avaNum) {
            if (isSell) {
                return avaNum;
            }
            //一倍的情况，去除不足一个单位的部分
            return avaNum / unitInteger * unitInteger;
        }

        @Override
        public int half(int avaNum) {
            //一半的情况下
            return calPositionNumForConvertBond(avaNum, PositionType.HALF.getPosDivider(), unitInteger);
        }

        @Override
        public int oneQuarter(int avaNum) {
            return calPositionNumForConvertBond(avaNum, PositionType.ONE_QUARTER.getPosDivider(), unitInteger);
        }

        @Override
        public int oneThird(int avaNum) {
            return calPositionNumForConvertBond(avaNum, PositionType.ONE_THIRD.getPosDivider(), unitInteger);
        }

        public void setSell(boolean isSell) {
            this.isSell = isSell;
        }
    }

    /**
     * Full returns everything; the fractions are rounded to a unit of 1 for "手" and 10 otherwise.
     */
    public static class ConvertBondComputingStrategy implements ComputingStrategy {
        public int unitInteger;

        public static void applyUnit(ConvertBondComputingStrategy obj, String unitSuffix) {
            obj.setUnit(unitSuffix);
        }

        private void setUnit(String unitSuffix) {
            //手1，其余（张）10
            unitInteger = TextUtils.equals("手", unitSuffix) ? 1 : 10;
        }

        @Override
        public int full(int avaNum) {
            //一倍的情况，直接返回全部数目
            return avaNum;
        }

        @Override
        public int half(int avaNum) {
            //一半的情况下
            return calPositionNumForConvertBond(avaNum, PositionType.HALF.getPosDivider(), unitInteger);
        }

        @Override
        public int oneQuarter(int avaNum) {
            return calPositionNumForConvertBond(avaNum, PositionType.ONE_QUARTER.getPosDivider(), unitInteger);
        }

        @Override
        public int oneThird(int avaNum) {
            return calPositionNumForConvertBond(avaNum, PositionType.ONE_THIRD.getPosDivider(), unitInteger);
        }
    }

    /**
     * 仓位比例，posDivider 为可用数目的除数
     */
    public enum PositionType {
        /**
         * Each constant's divider is the denominator applied to the available amount.
         */
        FULL(1), HALF(2), ONE_THIRD(3), ONE_QUARTER(4);
        private int posDivider;

        PositionType(int posSharedDivider) {
            this.posDivider = posSharedDivider;
        }

        public int getPosDivider() {
            return posDivider;
        }
    }


    /**
     * 计算个股通中使用
     */
    public static int calPositionNumForGgt(boolean isSell, int avaNum, int posDivider, int unit) {
        //卖出一倍直接全部返回，其他比例最少一个单位
        if (isSell && posDivider == PositionType.FULL.getPosDivider()) {
            return avaNum;
        }
        // For example, avaNum 1250, divider 2 and unit 500 give 625, which rounds down to 500;
        // avaNum 0 also yields one unit because of the floor below.
        int posNum = avaNum / posDivider / unit * unit;
        return posNum <= unit ? unit : posNum;
    }

    /**
     * Uses the board-lot size given through setUnit2 and defers all arithmetic to
     * calPositionNumForGgt.
     */
    public static class GgtComputingStrategy implements ComputingStrategy {
        private int unit;
        private boolean isSell;

        public void setUnit2(int unit) {
            this.unit = unit;
        }

        @Override
        public int full(int avaNum) {
            return calPositionNumForGgt(isSell, avaNum, PositionType.FULL.getPosDivider(), unit);
        }

        @Override
        public int half(int avaNum) {
            return calPositionNumForGgt(isSell, avaNum, PositionType.HALF.getPosDivider(), unit);
        }

        @Override
        public int oneThird(int avaNum) {
            return calPositionNumForGgt(isSell, avaNum, PositionType.ONE_THIRD.getPosDivider(), unit);
        }

        @Override
        public int oneQuarter(int avaNum) {
            return calPositionNumForGgt(isSell, avaNum, PositionType.ONE_QUARTER.getPosDivider(), unit);
        }

        public void setSell(boolean sell) {
            isSell = sell;
        }
    }

    /**
     * If avaNum does not exceed the divider it comes back unchanged, for example 3 with divider 4
     * returns 3.
     */
    public static int calPositionNumForConvertBond(int avaNum, int posDivider, int unit) {
        if (avaNum > posDivider) {
            int posNum = avaNum / posDivider;
            // A share above one unit is rounded down to whole units, and a smaller share becomes
            // exactly one unit; for example 25 halved is 12, which becomes 10 with unit 10, while
            // 15 halved is 7, which also becomes 10.
            posNum = posNum > unit ? posNum / unit * unit : unit;
            avaNum = posNum;
        }
        return avaNum;
    }

    /**
     * 键盘的左边的点击事件四个按钮的回调函数
     */
    public interface KeyboardLeftButtonOnClickListener {
        /**
         * Called after the field is filled with the full share; setting any listener also lets the
         * buttons compute when the quantity is 0 or below.
         */
        void onClickLeftButton1();

        void onClickLeftButton2();

        void onClickLeftButton3();

        void onClickLeftButton4();
    }

    /**
     * Each method maps the available quantity to the number written into the field for one
     * shortcut button.
     */
    public interface ComputingStrategy {
        /**
         * 计算全仓
         */
        int full(int avaNum);

        /**
         * 计算半仓
         */
        int half(int avaNum);

        /**
         * 计算1/3仓
         */
        int oneThird(int avaNum);

        /**
         * 计算1/4仓
         */
        int oneQuarter(int avaNum);
    }

    /**
     * Amounts of 200 or less are returned whole; larger amounts are divided without rounding but
     * never drop below 200.
     */
    public static class TechnologyComputingStrategy implements ComputingStrategy {
        private final int unit = 200;
        @Override
        public int full(int avaNum) {
            return avaNum;
        }

        private int compute(int avaNum, int div) {
            if (avaNum <= unit) {
                return avaNum;
            } else {
                // For example, 700 halved gives 350, while 300 quartered gives 75 and is raised to
                // 200.
                int posNum = avaNum / div;
                posNum = posNum > unit ? posNum : unit;
                return posNum;
            }
        }

        @Override
        public int half(int avaNum) {
            return compute(avaNum, 2);
        }

        @Override
        public int oneThird(int avaNum) {
            return compute(avaNum, 3);
        }

        @Override
        public int oneQuarter(int avaNum) {
            return compute(avaNum, 4);
        }
    }

    /**
     * Same rule as the strategy above with a floor of 100 instead of 200.
     */
    public static class ThreeTradeBidComputingStrategy implements ComputingStrategy {
        private final int unit = 100;
        @Override
        public int full(int avaNum) {
            return avaNum;
        }
        private int compute(int avaNum, int div) {
            if (avaNum <= unit) {
                return avaNum;
            } else {
                // For example, 250 thirded gives 83 and is raised to 100; 900 quartered gives 225.
                int posNum = avaNum / div;
                posNum = posNum > unit ? posNum : unit;
                return posNum;
            }
        }
        @Override
        public int half(int avaNum) {
            return compute(avaNum, 2);
        }

        @Override
        public int oneThird(int avaNum) {
            return compute(avaNum, 3);
        }

        @Override
        public int oneQuarter(int avaNum) {
            return compute(avaNum, 4);
        }
    }

    /**
     * Works in lots of 100: buying in full drops any remainder under 100, and each fraction counts
     * the whole lots inside that share.
     */
    public static class DefaultComputingStrategy implements ComputingStrategy {
        private boolean isSell;

        @Override
        public int full(int avaNum) {
            //全仓的情况下
            if (isSell) {
                //卖出可以全仓，直接返回全仓数目
                return avaNum;
            } else {
                //买入全仓，去除不足100的部分
                return avaNum / 100 * 100;
            }
        }

        @Override
        public int half(int avaNum) {
            // For example, 1350 gives 6 lots of 100, so 600.
            return avaNum / 200 * 100;
        }

        @Override
        public int oneThird(int avaNum) {
            return avaNum / 300 * 100;
        }

        @Override
        public int oneQuarter(int avaNum) {
            return avaNum / 400 * 100;
        }

        public void setSell(boolean isSell) {
            this.isSell = isSell;
        }
    }

    /**
     * Same scheme as the default strategy with lots of 1000.
     */
    public static class NewBondComputingStrategy implements ComputingStrategy {
        private boolean isSell;

        @Override
        public int full(int avaNum) {
            if (isSell) {
                return avaNum;
            } else {
                // For example, 5500 when buying gives 5000; selling returns 5500.
                return avaNum / 1000 * 1000;
            }
        }

        @Override
        public int half(int avaNum) {
            // For example, 5500 gives 2 lots of 1000, so 2000.
            return avaNum / 2000 * 1000;
        }

        @Override
        public int oneThird(int avaNum) {
            return avaNum / 3000 * 1000;
        }

        @Override
        public int oneQuarter(int avaNum) {
            return avaNum / 4000 * 1000;
        }

        public void setSell(boolean isSell) {
            this.isSell = isSell;
        }
    }

}
