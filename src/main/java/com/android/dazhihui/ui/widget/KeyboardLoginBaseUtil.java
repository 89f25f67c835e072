/*
 * Shows a custom on-screen keyboard in a bottom-anchored dialog and types into one bound EditText.
 * The caller must call setKeyboardContext before show(), because onCreateView builds the keyboards
 * from the activity, and showKeyboard reads the edit text. Each key press goes through
 * listener.onKey. It edits text at the cursor, flips letter case, switches between the symbol and
 * qwerty layouts, or hides the dialog. While the keyboard is showing, the scroll view may be moved
 * up by scrollOffset pixels, and hideKeyboard moves it back.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class KeyboardLoginBaseUtil extends DialogFragment {
	/**
	 * Holds the layout flag that setEditText saved before forcing the symbol layout;
	 * changeSelection restores the layout from it.
	 */
	private boolean preNum = true;
	private InputMethodManager imm;// 系统输入键盘的隐藏需要此进行辅助
	private FragmentActivity act;// Activity的Context 调用系统输入法以及其他相关的内容时需要此变量 该变量就是当前需要调用键盘的界面
	public boolean isKeyboardActive;// 自定义键盘是否已经开启 true 开启
	public boolean isSystemBoard;// 系统键盘是否开启 true开启
	/**
	 * True while symbolKeyboard is on screen and false while qwertyKeyboard is; it starts true
	 * because registerListeners and setEditText both set the symbol layout.
	 */
	public boolean isNum = true;
	/**
	 * True while the letter keys of qwertyKeyboard carry uppercase labels and codes; only
	 * changeKey flips it.
	 */
	public boolean iSupper = false;
	/**
	 * Read by the dialog's key handler when the search key is pressed, and by getOnKeyListener.
	 */
	private DialogListener mOnKeyListener;
	public static interface DialogListener{
		public void onListener();
	}
	/**
	 * 隐藏键盘 由于用户可能对其有操作,所以需通过接口对用户暴露处理
	 * 
	 * @param iface
	 *            用户点击完成键时为变量进行赋值以通知用户点击了完成键
	 */
	public void setKeyboardActionListener(
			KeyboardCompleteButtonOnClickListener iface) {
		mCompleteButtonOnClickListener = iface;
	}

	/**
	 * 用户点击完成键时的接口类
	 **/
	public static interface KeyboardCompleteButtonOnClickListener {
		public void onClickCompleteButton();
	}

	/**
	 * 隐藏键盘 当用户点击完成时键盘隐藏需要进行的处理
	 */
	private KeyboardCompleteButtonOnClickListener mCompleteButtonOnClickListener = null;
	/**
	 * Pixels the scroll view is currently shifted up; zero means it is not shifted. The delayed
	 * runnable in showKeyboard sets it, and hideKeyboard undoes the shift and resets it.
	 */
	public int scrollOffset = 0;
	private EditText editText;
	private KeyboardView keyboardView;
	private ImageView keyboardHide;
	private Keyboard qwertyKeyboard;
	private Keyboard symbolKeyboard;
	private View scrollView;
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = editText.getText();
			// Insertions and deletions happen at the selection start, so any selected range is not
			// replaced.
			final int start = editText.getSelectionStart();
			// When a completion listener is set, it replaces the default hide, and the keyboard
			// stays open unless that listener hides it.
			if (primaryCode == Keyboard.KEYCODE_DONE) {
				if (mCompleteButtonOnClickListener != null) {
					mCompleteButtonOnClickListener.onClickCompleteButton();
				} else {
					hideKeyboard();
				}
			} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						// Removes the single character before the cursor; with the cursor at 0,
						// nothing is deleted.
						editable.delete(start - 1, start);
					}
				}
			} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
				// changeKey rewrites the key labels and codes in place; setting qwertyKeyboard
				// again redraws its keys, and it also switches to the letter layout if symbols
				// were showing.
				changeKey();
				keyboardView.setKeyboard(qwertyKeyboard);
			} else if (primaryCode == -2) {// -2 为字母/数字键盘切换键
				// isNum false means qwerty is showing, so this switches to symbols, and the
				// reverse; each direction reports its own action id.
				if (!isNum) {
					isNum = true;
					keyboardView.setKeyboard(symbolKeyboard);
					Functions.statisticsUserAction("", 1178);

				} else {
					isNum = false;
					keyboardView.setKeyboard(qwertyKeyboard);
					Functions.statisticsUserAction("", 1069);
				}

			} else if (primaryCode == 10000) {// 切换系统键盘
				showSystemInputMethod();
			} else if (primaryCode == 57421) {// 光标右移
				if (start < editText.length()) {
					editText.setSelection(start + 1);
				}
			} else {
				// Any other code is inserted as the character with that value, so layout key codes
				// must be character codes, e.g. 97 inserts "a".
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}

		public void onPress(int arg0) {
		}

		public void onRelease(int primaryCode) {
		}

		public void onText(CharSequence text) {

		}

		public void swipeDown() {
		}

		public void swipeLeft() {
		}

		public void swipeRight() {
		}

		public void swipeUp() {
		}
	};

	private void findViews(View root) {
		qwertyKeyboard = new Keyboard(act, R.xml.dzh_qwerty);
		symbolKeyboard = new Keyboard(act, R.xml.symbols2);
		keyboardView = (KeyboardView) root.findViewById(R.id.keyboard_view);
		keyboardHide = (ImageView) root.findViewById(R.id.keyboard_login_hide);
	}

	// 大小写切换
	private void changeKey() {
		// Letters differ from their capitals by 32 in character code ('a' is 97, 'A' is 65), so
		// only codes[0] is shifted by 32 to keep the typed character in step with the label.
		List<Keyboard.Key> keylist = qwertyKeyboard.getKeys();
		if (iSupper) {
			iSupper = false;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					key.codes[0] += 32;
				}
			}
		} else {
			iSupper = true;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					key.label = key.label.toString().toUpperCase();
					key.codes[0] -= 32;
				}
			}
		}
	}

	/**
	 * Returns true when the lowercased text occurs in the alphabet string, e.g. "Q" becomes "q",
	 * found at index 16, so it returns true; "1" gives -1 and returns false.
	 */
	private boolean isword(String str) {
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		if (wordstr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * These static accessors expose private state; the runnable in showKeyboard reads the keyboard
	 * view, edit text and scroll view through them.
	 */
	public static DialogListener getOnKeyListener(KeyboardLoginBaseUtil egUtil) {
		return egUtil.mOnKeyListener;
	}

	public static KeyboardCompleteButtonOnClickListener getCompleteButtonOnClickListener(KeyboardLoginBaseUtil egUtil) {
		return egUtil.mCompleteButtonOnClickListener;
	}

	public static void switchKeyCase(KeyboardLoginBaseUtil egUtil) {
		egUtil.changeKey();
	}

	public static Keyboard getQwertyKeyboard(KeyboardLoginBaseUtil egUtil) {
		return egUtil.qwertyKeyboard;
	}

	public static Keyboard getSymbolKeyboard(KeyboardLoginBaseUtil egUtil) {
		return egUtil.symbolKeyboard;
	}

	public static KeyboardView getKeyboardView(KeyboardLoginBaseUtil egUtil) {
		return egUtil.keyboardView;
	}

	public static EditText getEditText(KeyboardLoginBaseUtil egUtil) {
		return egUtil.editText;
	}

	public static View getScrollView(KeyboardLoginBaseUtil egUtil) {
		return egUtil.scrollView;
	}

	private void registerListeners() {
		// Starts on the symbol layout to match the initial isNum, and turns key preview popups
		// off.
		keyboardView.setKeyboard(symbolKeyboard);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	public View inflateLayout(LayoutInflater inflater) {
		// The inflated layout must contain the keyboard_view and keyboard_login_hide ids that
		// findViews looks up.
		return inflater.inflate(R.layout.keyboard_login_layout, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// The listener returns true for every key, so the dialog consumes all hardware keys, back
		// included; only the search key reaches mOnKeyListener.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					if (mOnKeyListener != null) {
						mOnKeyListener.onListener();
					}
				}
				return true;
			}
		});
		// The order matters: findViews needs act, registerListeners needs keyboardView, and
		// showKeyboard needs both act and editText.
		View root = inflateLayout(inflater);
		findViews(root);
		registerListeners();
		showKeyboard();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stretches the window to full width at the bottom, with no dimming, so the content behind
		// it stays visible.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.dimAmount = 0f;
		window.setAttributes(lp);
	}

	/**
	 * 设置编辑框
	 * 
	 * @param editText
	 */
	public void setEditText(EditText editText) {
		// The view must already exist, because keyboardView is used here; the current layout flag
		// is saved in preNum and the symbol layout is forced.
		preNum = isNum;
		isNum = true;
		this.editText = editText;
		keyboardView.setKeyboard(symbolKeyboard);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	/**
	 * 设置获取光标点的坐标
	 * 
	 * @param widthX
	 */
	public void changeSelection(float widthX) {
		int offset = 0;
		if (editText.getText() != null
				&& !editText.getText().toString().equals("")) {
			int width = BaseFuction.stringWidthWithSize(editText.getText()
					.toString(), editText.getTextSize());
			// Converts a touch x to a character index, assuming all characters are equally wide: x
			// 110, padding 10, text width 200 and length 8 give 100/200*8 = 4. A touch left of the
			// padding gives a negative index, which is not applied.
			offset = (int) ((widthX - editText.getPaddingLeft()) / width * editText
					.getText().toString().length());
			if (offset > editText.getText().toString().length()) {
				offset = editText.getText().toString().length();
			}
			if (offset >= 0) {
				editText.setSelection(offset);
			}
			// Restores the layout that was showing before the last setEditText. This happens only
			// when the text is non-empty.
			if (preNum) {
				isNum = true;
				keyboardView.setKeyboard(symbolKeyboard);
				Functions.statisticsUserAction("", 1178);

			} else {
				isNum = false;
				keyboardView.setKeyboard(qwertyKeyboard);
				Functions.statisticsUserAction("", 1069);
			}
		}
	}

	/**
	 * 设置Activity的Context
	 * 
	 * 调用系统输入法以及其他相关的内容时需要此变量 该变量就是当前需要调用键盘的界面
	 * 
	 * @param editText
	 *            设定操作的编辑框对象
	 */
	public void setKeyboardContext(FragmentActivity activity, EditText editText,
			ScrollView scroll) {
		// This must run before show() and before the view is created, since show() returns early
		// without an activity.
		this.act = activity;
		this.editText = editText;
		this.scrollView = scroll;
		isKeyboardActive = false;// 当设置特定的编辑框时总是认为启动的不是系统键盘
		isSystemBoard = false;
	}
	public void setKeyboardContext(View mRootView,FragmentActivity activity, EditText editText,
			View scroll){
		this.act = activity;
		this.editText = editText;
		this.scrollView = scroll;
		isKeyboardActive = false;// 当设置特定的编辑框时总是认为启动的不是系统键盘
		isSystemBoard = false;
	}
	/**
	 * 显示软键盘
	 */
	public void show() {
		// Does nothing when there is no activity or it is finishing; the dialog is added with an
		// empty tag.
		if (act == null || act.isFinishing()) {
			return;
		}
		this.show(act.getSupportFragmentManager(), "");
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			// 状态已保存时改用允许丢失状态的提交
			FragmentTransaction transaction = manager.beginTransaction();
			// A dialog committed this way is not in the saved state, so it can be lost if the
			// activity is recreated.
			transaction.add(this, tag);
			transaction.commitAllowingStateLoss();

		}

	}

	public void showKeyboard() {
		// The system keyboard is hidden first so it does not cover or compete with this one.
		// Positioning runs only when the keyboard view was not already visible.
		hideSystemInputMethod();
		isKeyboardActive = true;
		int visibility = keyboardView.getVisibility();
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				public void run() {
					// This runs 100 ms after the keyboard is made visible. It skips the work if a
					// shift is already applied or the keyboard was hidden in the meantime.
					if (scrollOffset > 0 || keyboardView.getVisibility() != View.VISIBLE) {
						return;
					}
					int[] boardLoc = new int[2];
					getKeyboardView(KeyboardLoginBaseUtil.this).getLocationOnScreen(boardLoc);
					int[] inputLoc = new int[2];
					getEditText(KeyboardLoginBaseUtil.this).getLocationOnScreen(inputLoc);
					int inputHeight = getEditText(KeyboardLoginBaseUtil.this).getMeasuredHeight();
					// The shift is the edit text's bottom plus a 6-pixel gap minus the keyboard's
					// top. For example, input top 900, height 80 and keyboard top 950 give 36, so
					// the scroll view moves up 36 pixels. A result of zero or less means the input
					// is not covered, and nothing moves.
					scrollOffset = inputLoc[1] + inputHeight + 6 - boardLoc[1];

					if (scrollOffset > 0 && getScrollView(KeyboardLoginBaseUtil.this) != null) {
						getScrollView(KeyboardLoginBaseUtil.this).offsetTopAndBottom(-scrollOffset);
					}
				}
			}, 100L);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		int visibility = keyboardView.getVisibility();

		// The shift is undone before dismissing, so the scroll view returns to its place even
		// though the dialog closes.
		if (scrollOffset > 0 && scrollView != null) {
			scrollView.offsetTopAndBottom(scrollOffset);
			scrollOffset = 0;
		}
		if (visibility == View.VISIBLE) {
			keyboardView.setVisibility(View.INVISIBLE);
		}
		dismiss();
	}

	/**
	 * 切换到系统键盘
	 */
	public void showSystemInputMethod() {
		isSystemBoard = true;
		// Needs act and editText from setKeyboardContext; it sets the flag and asks the system
		// input method to show for the bound edit text.
		imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	/**
	 * 隐藏系统输入法
	 */

	public void hideSystemInputMethod() {
		isSystemBoard = false;

		imm = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS asks the input method to hide only if the user did not explicitly open
		// it.
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		imm = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 键盘是否显示 true显示
	 * 
	 * @return
	 */
	public boolean isShow() {
		// Reports the keyboard view's visibility, not whether the dialog itself is showing.
		int visibility = keyboardView.getVisibility();
		return visibility == View.VISIBLE;
	}
}
