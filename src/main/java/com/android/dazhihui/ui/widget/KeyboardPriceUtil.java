/*
 * Drives an on-screen KeyboardView with one price layout for an EditText: it hides itself, deletes
 * before the cursor, moves the cursor right, hands over to the system input method, or inserts the
 * key's character at the cursor. showKeyboard posts two delayed tasks on a shared Handler, one to
 * make the keyboard visible and one to measure the overlap and move the scroll view up.
 * hideKeyboard cancels any tasks still pending, then undoes the offset and hides the view.
 * setEditText points the same listener at another field.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.android.dazhihui.R;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Functions;

public class KeyboardPriceUtil {

	private EditText ed;
	private Activity act;
	private Context ctx;
	/**
	 * Pixels the scroll view was moved up. hideKeyboard moves it back and resets this to zero.
	 */
	public int scrollOffset = 0;
	private InputMethodManager inputMethodManager;
	public boolean keyboardShown;
	private ScrollView scrollView;
	private KeyboardView keyboardView;
	private Keyboard priceKeyboard;
	/**
	 * Created once so that hideKeyboard can cancel the tasks that showKeyboard posted on it.
	 */
	private Handler handler = new Handler();

	public KeyboardPriceUtil(final Activity act, Context ctx, EditText ed, ScrollView scrollView) {
		this.act = act;
		this.ctx = ctx;
		this.ed = ed;
		this.scrollView = scrollView;
		priceKeyboard = new Keyboard(ctx, R.xml.keyboard_price);
		keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(priceKeyboard);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);
		keyboardShown = false;
	}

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
			int start = ed.getSelectionStart();

			// There are no done or mode-change keys here. Every code not handled below is inserted
			// as a character.
			if (primaryCode == -3) { // 隐藏键盘
				hideKeyboard();
			} else if (primaryCode == -5) { // 回退
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else if (primaryCode == 10000) { // 调用手机自带输入法
				showSystemInputMethod();
			} else if (primaryCode == 57421) {// 右
				if (start < ed.length()) {
					ed.setSelection(start + 1);
				}
			} else {
				editable.insert(start, Character.toString((char) primaryCode));
			}

		}
	};

	/**
	 * Places the cursor in proportion to the tap across the text width, clamped to the text
	 * length. It then sets the price layout again and returns no result. An empty field is left
	 * untouched.
	 */
	public void changeSelection(float x) {
		if (ed.getText() == null || ed.getText().toString().equals(""))
			return;
		int w = BaseFuction.stringWidthWithSize(ed.getText().toString(), ed.getTextSize());
		int cursorIndex = (int) ((x - ed.getPaddingLeft()) / w * ed.getText().toString().length());
		if (cursorIndex > ed.getText().toString().length())
			cursorIndex = ed.getText().toString().length();
		if (cursorIndex >= 0) {
			ed.setSelection(cursorIndex);
		}
		keyboardView.setKeyboard(priceKeyboard);
		// 上传用户行为数字键盘点击
		Functions.statisticsUserAction("", 1178);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Cancels the pending show and measure tasks, so the keyboard cannot reappear or shift the
		// view after being hidden.
		handler.removeCallbacksAndMessages(null);
		int currentVisibility = keyboardView.getVisibility();
		if (scrollOffset > 0 && scrollView != null) {
			scrollView.offsetTopAndBottom(scrollOffset);
			scrollOffset = 0;
		}
		if (currentVisibility == View.VISIBLE) {
			keyboardView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏内置键盘
	 */
	public void hideSystemInputMethod() {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏

		inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
		this.ed = inputEd;
		keyboardView.setKeyboard(priceKeyboard);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		hideSystemInputMethod();
		keyboardShown = true;
		int currentVisibility = keyboardView.getVisibility();

		// Only acts when the keyboard is hidden. The measuring task runs 100 ms after the show
		// task, so it locates a keyboard that is already visible.
		if (currentVisibility == View.GONE || currentVisibility == View.INVISIBLE) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					keyboardView.setVisibility(View.VISIBLE);
				}
			}, 100);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int[] screenCoords = new int[2];
					keyboardView.getLocationOnScreen(screenCoords);
					int[] screenCoords2 = new int[2];
					ed.getLocationOnScreen(screenCoords2);
					int elementHeight = ed.getMeasuredHeight();
					// For a field top of 900, height 80 and keyboard top 950: 900+80+6-950 = 36 px
					// of upward move. A negative value leaves the view in place.
					scrollOffset = screenCoords2[1] + elementHeight + 6 - screenCoords[1];
					if (scrollOffset > 0) {
						if (scrollView != null)
							scrollView.offsetTopAndBottom(-scrollOffset);
					}

				}
			}, 200);
		}

	}

	/**
	 * Reached only through key code 10000 in the listener. It hides this keyboard and cancels its
	 * pending tasks before asking the system to show its soft keyboard.
	 */
	private void showSystemInputMethod() {
		hideKeyboard();

		inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(ed, 0);
	}

}
