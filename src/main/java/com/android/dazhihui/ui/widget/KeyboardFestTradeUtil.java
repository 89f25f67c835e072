/*
 * A custom trading keypad, built from buttons already in a layout, that stands in for the system
 * soft keyboard when typing into an EditText. The constructor finds the buttons under the given
 * root view and gives them all one click listener. Digit, dot, "000", close and delete presses
 * become key codes for a KeyboardView.OnKeyboardActionListener, which edits the current EditText
 * at its cursor. The position and order buttons go to a KeyboardButtonOnClickListener that the
 * caller sets. Whether the left button column is visible decides between pure-number and
 * shares/lots mode, and that mode changes what the shared "."/"000" key inserts.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.dazhihui.R;

public class KeyboardFestTradeUtil {
	public static final int KEYBOARD_TYPE_BUY = 0;
	public static final int KEYBOARD_TYPE_SELL = 1;

	/**
	 * Root view that the constructor searches for the keypad's buttons.
	 */
	private View act;
	private Context ctsx;
	private FrameLayout keyboardLinearLayout;

	/**
	 * The field that receives input. onKey reads it on every press, so input goes to whichever
	 * field showKeyboard was given most recently.
	 */
	private EditText et;
	/**
	 * Its visibility is the only state behind the pure-number/shares mode;
	 * setUsePureNumberKeyboard writes it and isShowingPureNumberKeyboard reads it.
	 */
	private LinearLayout keyboardLeftLl;

	private Button keyboardLeftButton1;
	private Button keyboardLeftButton2;
	private Button keyboardLeftButton3;
	private Button keyboardLeftButton4;
	private Button keyboardLeftButton5;
	private Button keyboardMiddleButton0;
	private Button keyboardMiddleButton1;
	private Button keyboardMiddleButton2;
	private Button keyboardMiddleButton3;
	private Button keyboardMiddleButton4;
	private Button keyboardMiddleButton5;
	private Button keyboardMiddleButton6;
	private Button keyboardMiddleButton7;
	private Button keyboardMiddleButton8;
	private Button keyboardMiddleButton9;
	private Button keyboardMiddleButton000;
	private ImageButton keyboardMiddleButtonClose;
	private ImageButton keyboardRightButton1;
	private Button keyboardRightButton2;

	/**
	 * Receives the non-text buttons and the close notification. While it is null, those presses do
	 * nothing, but text keys still work.
	 */
	private KeyboardButtonOnClickListener mButtonOnClickListener = null;


	/**
	 * Sorts clicks by view id. Text-editing keys are sent as key codes through listener.onKey, and
	 * the other buttons call the matching KeyboardButtonOnClickListener method.
	 */
	private View.OnClickListener onListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.keyboard_left_button_1:
				if (mButtonOnClickListener != null){
					mButtonOnClickListener.onClickQc();
				}
                break;
			case R.id.keyboard_left_button_2:
				if (mButtonOnClickListener != null){
					mButtonOnClickListener.onClick2c();
				}
				break;
			case R.id.keyboard_left_button_3:
				if (mButtonOnClickListener != null){
					mButtonOnClickListener.onClick3c();
				}
				break;
			case R.id.keyboard_left_button_4:
				if (mButtonOnClickListener != null){
					mButtonOnClickListener.onClick4c();
				}
				break;
			case R.id.keyboard_left_button_5:
				// Sends '.' as a plain character, so it goes to onKey's final branch and is
				// inserted at the cursor, unlike the middle "."/"000" key.
				if (listener != null){
					listener.onKey('.',null);
				}
				break;
			case R.id.keyboard_middle_button_0:
				if (listener != null){
					listener.onKey('0',null);
				}
				break;
			case R.id.keyboard_middle_button_1:
				if (listener != null){
					listener.onKey('1',null);
				}
				break;
			case R.id.keyboard_middle_button_2:
				if (listener != null){
					listener.onKey('2',null);
				}
				break;
			case R.id.keyboard_middle_button_3:
				if (listener != null){
					listener.onKey('3',null);
				}
				break;
			case R.id.keyboard_middle_button_4:
				if (listener != null){
					listener.onKey('4',null);
				}
				break;
			case R.id.keyboard_middle_button_5:
				if (listener != null){
					listener.onKey('5',null);
				}
				break;
			case R.id.keyboard_middle_button_6:
				if (listener != null){
					listener.onKey('6',null);
				}
				break;
			case R.id.keyboard_middle_button_7:
				if (listener != null){
					listener.onKey('7',null);
				}
				break;
			case R.id.keyboard_middle_button_8:
				if (listener != null){
					listener.onKey('8',null);
				}
				break;
			case R.id.keyboard_middle_button_9:
				if (listener != null){
					listener.onKey('9',null);
				}
				break;
			case R.id.keyboard_middle_button_000:
				if (listener != null){
					// 99000 is a private code that only the matching branch in onKey knows. What
					// it inserts depends on the mode at the moment of the press, not on the
					// button's label.
					listener.onKey(99000,null);
				}
				break;
			case R.id.keyboard_middle_button_close:
				if (listener != null){
					// KEYCODE_CANCEL leads to hideKeyboard, which also notifies
					// onClickKeyBoardClose.
					listener.onKey(Keyboard.KEYCODE_CANCEL,null);
				}
				break;
			case R.id.keyboard_right_button_1:
				if (listener != null){
					listener.onKey(Keyboard.KEYCODE_DELETE,null);
				}
				break;
			case R.id.keyboard_right_button_2:
				if (mButtonOnClickListener != null){
					mButtonOnClickListener.onClickEntrust();
				}
				break;
			}

		}
	};


	  /**
     * 键盘的监听器
     */
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
			// Both the text and the cursor are read from et at the time of the press.
			Editable editable = et.getText();
			int start = et.getSelectionStart();
			if(primaryCode == Keyboard.KEYCODE_CANCEL){
				hideKeyboard();
			} else if(primaryCode == Keyboard.KEYCODE_DELETE){
				// Removes the character just before the cursor. For example, with "123" and the
				// cursor at 2, delete(1, 2) leaves "13". With the cursor at 0 nothing is removed.
				if(editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else if(primaryCode == 99000){
				//点和000的按钮需自己处理
				if(et.getText() != null && !et.getText().toString().equals("")) {
					// With text present, the character is added at the end, not at the cursor. In
					// pure-number mode "12" becomes "12.", and in shares mode "5" becomes "5000".
					if(isShowingPureNumberKeyboard()){
						et.append(".");
					}else{
						et.append("000");
					}
				}else {
					// With an empty field, pure-number mode inserts nothing, so the value never
					// starts with "."; shares mode replaces the text with "000".
					if(!isShowingPureNumberKeyboard()) {
						et.setText("000");
					}
				}
			} else {
				// Any other code is turned into a char and inserted at the cursor. For example,
				// '7' pressed with "12" and the cursor at 1 gives "172".
				editable.insert(start, Character.toString((char) primaryCode));
			}
        }

        // The remaining callbacks are empty because onListener only ever calls onKey.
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
        public void swipeUp() {

        }

        @Override
        public void swipeDown() {

        }
    };
	/**
	 * Holds the manager fetched by the last hideSystemInputMethod call.
	 */
	private InputMethodManager imm;

	/**
	 * Each button id must exist under act, because every found view is used without a null check.
	 */
	public KeyboardFestTradeUtil(View act, Context ctsx, EditText et) {
		this.act = act;
		this.ctsx = ctsx;
		this.et = et;

		keyboardLinearLayout = (FrameLayout) act.findViewById(R.id.fl_keyboard);
		keyboardLeftLl = (LinearLayout) act.findViewById(R.id.keyboard_left_ll);
		keyboardLeftButton1 = (Button) act.findViewById(R.id.keyboard_left_button_1);
		keyboardLeftButton2 = (Button) act.findViewById(R.id.keyboard_left_button_2);
		keyboardLeftButton3 = (Button) act.findViewById(R.id.keyboard_left_button_3);
		keyboardLeftButton4 = (Button) act.findViewById(R.id.keyboard_left_button_4);
		keyboardLeftButton5 = (Button) act.findViewById(R.id.keyboard_left_button_5);

		keyboardMiddleButton0 = (Button) act.findViewById(R.id.keyboard_middle_button_0);
		keyboardMiddleButton1 = (Button) act.findViewById(R.id.keyboard_middle_button_1);
		keyboardMiddleButton2 = (Button) act.findViewById(R.id.keyboard_middle_button_2);
		keyboardMiddleButton3 = (Button) act.findViewById(R.id.keyboard_middle_button_3);
		keyboardMiddleButton4 = (Button) act.findViewById(R.id.keyboard_middle_button_4);
		keyboardMiddleButton5 = (Button) act.findViewById(R.id.keyboard_middle_button_5);
		keyboardMiddleButton6 = (Button) act.findViewById(R.id.keyboard_middle_button_6);
		keyboardMiddleButton7 = (Button) act.findViewById(R.id.keyboard_middle_button_7);
		keyboardMiddleButton8 = (Button) act.findViewById(R.id.keyboard_middle_button_8);
		keyboardMiddleButton9 = (Button) act.findViewById(R.id.keyboard_middle_button_9);
		keyboardMiddleButton000 = (Button) act.findViewById(R.id.keyboard_middle_button_000);
		keyboardMiddleButtonClose = (ImageButton) act.findViewById(R.id.keyboard_middle_button_close);
		keyboardRightButton1 = (ImageButton) act.findViewById(R.id.keyboard_right_button_1);
		keyboardRightButton2 = (Button) act.findViewById(R.id.keyboard_right_button_2);

		keyboardLeftButton1.setOnClickListener(onListener);
		keyboardLeftButton2.setOnClickListener(onListener);
		keyboardLeftButton3.setOnClickListener(onListener);
		keyboardLeftButton4.setOnClickListener(onListener);
		keyboardLeftButton5.setOnClickListener(onListener);

		keyboardMiddleButton0.setOnClickListener(onListener);
		keyboardMiddleButton1.setOnClickListener(onListener);
		keyboardMiddleButton2.setOnClickListener(onListener);
		keyboardMiddleButton3.setOnClickListener(onListener);
		keyboardMiddleButton4.setOnClickListener(onListener);
		keyboardMiddleButton5.setOnClickListener(onListener);
		keyboardMiddleButton6.setOnClickListener(onListener);
		keyboardMiddleButton7.setOnClickListener(onListener);
		keyboardMiddleButton8.setOnClickListener(onListener);
		keyboardMiddleButton9.setOnClickListener(onListener);
		keyboardMiddleButton000.setOnClickListener(onListener);
		keyboardMiddleButtonClose.setOnClickListener(onListener);
		keyboardRightButton1.setOnClickListener(onListener);
		keyboardRightButton2.setOnClickListener(onListener);
	}


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Hides the keypad only if it is visible, but still sends onClickKeyBoardClose on every
        // call, even when it was already hidden.
        if (keyboardLinearLayout.getVisibility() == View.VISIBLE) {
            keyboardLinearLayout.setVisibility(View.GONE);
        }
        if (mButtonOnClickListener != null) {
            mButtonOnClickListener.onClickKeyBoardClose();
        }
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSystemInputMethod() {

		//先后强制隐藏两次系统键盘
		InputMethodManager inputMethodManager = (InputMethodManager) ctsx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the current et's window token, so it must run after et has been set to the target
		// field.
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

		imm = (InputMethodManager) ctsx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 判断键盘是否显示
     */
    public boolean isShow() {
        // True only for VISIBLE; both INVISIBLE and GONE count as not shown.
        return keyboardLinearLayout.getVisibility() == View.VISIBLE;
    }

	/**
	 * 判断当前显示的是否是纯数字键盘
	 */
	public boolean isShowingPureNumberKeyboard() {
		//只有当显示左边的按钮的时候才是股/张键盘
		if (keyboardLeftLl != null && keyboardLeftLl.getVisibility() == View.GONE){
			// Only a left column that is present and GONE means pure-number mode. A missing column
			// or one that is INVISIBLE counts as shares mode.
			return true;
		}
		return false;
	}

	/**
	 * Actions for the keypad buttons that do not edit text, plus a notification when the keypad is
	 * closed through hideKeyboard.
	 */
	public interface KeyboardButtonOnClickListener {
		/*清仓*/
		void onClickQc();
		/*2成仓*/
		void onClick2c();
		/*3成仓*/
		void onClick3c();
		/*4成仓*/
		void onClick4c();
		//委托
		void onClickEntrust();
		//键盘关闭
		void onClickKeyBoardClose();
	}

	public void setButtonOnClickListener(KeyboardButtonOnClickListener listener) {
		mButtonOnClickListener = listener;
	}

	/**
	 * Sets the order button's label, background and text color from an order-type code. Codes 1, 9
	 * and 12 share the buy style, and 2, 10 and 13 share the sell style. 5 to 8 use buy or sell
	 * styling with their own labels, and any other code leaves the button as it is.
	 */
	public void setEntrustType(int entrustType) {
		switch (entrustType) {
		case 1:
		case 9:
		case 12:
			keyboardRightButton2.setText("买入");
			keyboardRightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
			keyboardRightButton2.setTextColor(ctsx.getResources().getColorStateList(R.color.wt_button_buy_text_color));
			break;
		case 2:
		case 10:
		case 13:
			keyboardRightButton2.setText("卖出");
			keyboardRightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
			keyboardRightButton2.setTextColor(ctsx.getResources().getColorStateList(R.color.wt_button_sell_text_color));
			break;
		case 7:
			keyboardRightButton2.setText("融资买入");
			keyboardRightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
			keyboardRightButton2.setTextColor(ctsx.getResources().getColorStateList(R.color.wt_button_buy_text_color));
			break;
		case 8:
			keyboardRightButton2.setText("融券卖出");
			keyboardRightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
			keyboardRightButton2.setTextColor(ctsx.getResources().getColorStateList(R.color.wt_button_sell_text_color));
			break;
		case 5:
			keyboardRightButton2.setText("担保买入");
			keyboardRightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
			keyboardRightButton2.setTextColor(ctsx.getResources().getColorStateList(R.color.wt_button_buy_text_color));
			break;
		case 6:
			keyboardRightButton2.setText("担保卖出");
			keyboardRightButton2.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
			keyboardRightButton2.setTextColor(ctsx.getResources().getColorStateList(R.color.wt_button_sell_text_color));
			break;
		}

	}

	/**
	 * 设置键盘是显示纯数字键盘还是股/张键盘
	 * @param usePureNumber true 纯数字键盘
	 *                      false 股/张键盘
	 */
	public void  setUsePureNumberKeyboard(boolean usePureNumber) {
		// Without the left column the mode cannot be stored, so the "."/"000" label is left
		// unchanged as well.
		if (keyboardLeftLl == null) {
			return;
		}

		//纯数字键盘隐藏左边按钮，股/张键盘显示左边按钮
		if(usePureNumber){
			// Hiding the column is what turns on pure-number mode for onKey, because
			// isShowingPureNumberKeyboard checks this visibility.
			keyboardLeftLl.setVisibility(View.GONE);
		}else{
			keyboardLeftLl.setVisibility(View.VISIBLE);
		}


		if(keyboardMiddleButton000 != null){
			//设置'.'或'000'键位
			if (usePureNumber) {
				// Changes only the label; the inserted text comes from onKey's 99000 branch
				// checking the visibility set above.
				keyboardMiddleButton000.setText(".");
			}else{
				keyboardMiddleButton000.setText("000");
			}
		}
	}

	/**
     * 显示键盘
     *
     * @param editText 接收输入的输入框
     */
    public void showKeyboard(EditText editText) {
		// Swaps the target field before anything else, so the system keyboard is hidden for this
		// field's window and later key presses edit it. Afterwards the cursor is moved to the end
		// of the text, so digits are added after the existing value.
		this.et = editText;
        hideSystemInputMethod();
        int yIndex = keyboardLinearLayout.getVisibility();
        // Shows the keypad from either hidden state, whether GONE or INVISIBLE.
        if (yIndex == View.GONE || yIndex == View.INVISIBLE) {
            keyboardLinearLayout.setVisibility(View.VISIBLE);
        }
        //默认将光标移动到文本最后
        Selection.setSelection(editText.getText(),editText
                .getText().length());
    }

}
