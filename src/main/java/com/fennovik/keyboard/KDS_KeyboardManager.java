/*
 * Drives an on-screen keyboard view in place of the system input method. Binding hooks touch-up
 * and focus on an EditText so each one calls attach, which remembers the field, hides the system
 * input, loads a layout through load when needed and shows the view. Every key then reaches
 * handleKeyCodeEvent, which first offers it to the intercept listener and then edits the
 * remembered field's text or switches layout. When no field is given the manager runs in H5 mode,
 * where keys go only to the caller's listener. All calls share the current field, layout id,
 * keyboard, shift flag and done-key state.
 */
package com.fennovik.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * 安全键盘管理：把输入框绑定到自绘键盘（不弹系统输入法），按输入框加载对应的键盘布局（XML），
 * 处理按键（删除、清空、确定、切换字母/数字/符号、快捷数字等）并写入输入框；
 * 也可不绑定输入框，按键只交给监听（网页键盘）。
 */
public class KDS_KeyboardManager {

	/** 删除 */
	public static final int KEYCODE_DELETE = -5;
	/** 确定 */
	public static final int KEYCODE_DONE = -4;
	/** 收起键盘 */
	public static final int KEYCODE_CANCEL = -3;
	/** 大小写 */
	public static final int KEYCODE_SHIFT = -1;
	/** 清空 */
	public static final int KEYCODE_EMPTY = -7;

	/**
	 * 键盘收起时的回调
	 */
	public interface OnCloseKeyboardListener {
		void onCloseKeyboard();
	}

	protected Activity mActivity;
	/** 页面内容（键盘显示时其余部分所在的视图） */
	protected View mLayoutContainerView;
	protected Kds_KeyBoardView mKeyboardView;
	/** 放键盘的容器 */
	protected View contentParent;
	protected Kds_KeyBoard mCurrentKeyboard;

	private EditText mEditText;
	/**
	 * Layout id of the last load; attach compares it with the wanted layout to decide whether to
	 * rebuild the keyboard.
	 */
	private int mKeyXmlId;
	/**
	 * Passed on as nextViewId to the intercept listener for every key typed into a bound field;
	 * only loadKeyboardAndShow sets it.
	 */
	private int mEdity;
	/**
	 * True when loadKeyboardAndShow was given no field, and cleared by attach; in this mode
	 * handleKeyCodeEvent never edits text, and initTypeKeyboard and switchKeyboard load with a
	 * null listener.
	 */
	private boolean isH5Keyboard;
	private boolean isH5Style;
	private boolean isRandomKey;
	/**
	 * Shift state, flipped by KEYCODE_SHIFT and reset on every attach; it decides the case of each
	 * letter inserted.
	 */
	private boolean isUpperCase;
	/**
	 * Last done-key state, kept even when no keyboard is loaded so initState can apply it to a
	 * newly loaded layout.
	 */
	private boolean enterEnable = true;
	private OnHandleKeyCodeEventListener onHandleKeyCodeEventListener;
	private OnCloseKeyboardListener onCloseKeyboardListener;
	private OnInputContentListener onInputContentListener;

	/** 绑定输入框时使用的按键处理 */
	private final OnClickKeyboardListener editTextKeyListener = new OnClickKeyboardListener() {
		@Override
		public void onKey(int primaryCode) {
			// The remembered field is read when the key arrives, so the text passed on belongs to
			// whichever field was attached last; flag is always 0 from here.
			handleKeyCodeEvent(primaryCode, mEditText == null ? null : mEditText.getText(), mEdity, 0);
		}
	};

	public KDS_KeyboardManager(Activity activity, View layoutContainerView, Kds_KeyBoardView keyboardView) {
		this.mActivity = activity;
		this.mLayoutContainerView = layoutContainerView;
		this.mKeyboardView = keyboardView;
		// Falls back to the keyboard view itself when its parent is not a View, so showKeyboard
		// always has a container to make visible.
		this.contentParent = keyboardView.getParent() instanceof View ? (View) keyboardView.getParent() : keyboardView;
		keyboardView.setOnClickHideButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
	}

	/**
	 * 按键盘类型取布局：资源id直接使用，1到8为预置的各种键盘，其余为交易数字键盘
	 */
	protected int getKeyboardXml(int keyType) {
		// Values above 0xFFFF are taken as layout resource ids and passed through; anything else
		// picks a preset, e.g. 3 returns R.xml.kds_keyboard_number_for_switch_abc_or_symbol, while
		// 0, 1 or 9 all fall to R.xml.kds_keyboard_number_for_trade.
		if (keyType > 0xFFFF) {
			return keyType;
		}
		switch (keyType) {
		case 2:
			return R.xml.kds_keyboard_number_for_point;
		case 3:
			return R.xml.kds_keyboard_number_for_switch_abc_or_symbol;
		case 4:
			return R.xml.kds_stock_keyboard_number_for_trade_buysell;
		case 5:
			return R.xml.kds_stock_keyboard_number_for_switch_abc_system;
		case 6:
			return R.xml.kds_keyboard_seatch_number_for_switch_abc;
		case 7:
			return R.xml.kds_stock_keyboard_number_for_switch_abc_symbols;
		case 8:
			return R.xml.kds_keyboard_number_for_empty;
		case 1:
		default:
			return R.xml.kds_keyboard_number_for_trade;
		}
	}

	// ------------------------------------------------------------------ 绑定输入框

	/**
	 * 绑定输入框：点击或获得焦点时显示该类型的键盘，不弹系统输入法
	 */
	public void bundingKdsKeyboard(final EditText editText, final int keyType, final View.OnClickListener listener) {
		if (editText == null) {
			return;
		}
		// Stops the system input method from opening when the field gains focus, so only this
		// keyboard appears.
		editText.setShowSoftInputOnFocus(false);
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Attach runs on finger-up, before the caller's click listener.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					attach(editText, keyType);
					if (listener != null) {
						listener.onClick(v);
					}
				}
				// Returning false leaves the event to the field, so it still moves its cursor and
				// takes focus.
				return false;
			}
		});
		// Focus gained without a touch also brings up the keyboard.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					attach(editText, keyType);
				}
			}
		});
	}

	public void bundingKdsKeyboardAndLoad(EditText editText, int keyType, View.OnClickListener listener) {
		bundingKdsKeyboard(editText, keyType, listener);
		// Attaches at once instead of waiting for a touch or focus.
		attach(editText, keyType);
	}

	/**
	 * showSecurity 为true时显示“安全键盘”标题栏
	 */
	public void bundingKdsKeyboardAndLoad(EditText editText, int keyType, boolean showSecurity, View.OnClickListener listener) {
		bundingKdsKeyboardAndLoad(editText, keyType, listener);
		setKdsKeyboardHeadVisibility(showSecurity ? View.VISIBLE : View.GONE);
	}

	private void attach(EditText editText, int keyType) {
		mEditText = editText;
		isH5Keyboard = false;
		isUpperCase = false;
		hideSystemInput(editText);
		int xml = getKeyboardXml(keyType);
		// Rebuilds only when nothing is loaded, the layout changes or the view is hidden;
		// otherwise the loaded keyboard is reused and simply shown.
		if (mCurrentKeyboard == null || mKeyXmlId != xml || mKeyboardView.getVisibility() != View.VISIBLE) {
			load(xml, editTextKeyListener);
		}
		showKeyboard();
	}

	private void hideSystemInput(View view) {
		if (mActivity == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// ------------------------------------------------------------------ 加载

	private void load(int xml, OnClickKeyboardListener listener) {
		mKeyXmlId = xml;
		// A new keyboard is built on every load, so setRandomKey only affects layouts loaded after
		// it is called.
		Kds_KeyBoard keyboard = new Kds_KeyBoard(mActivity, xml);
		keyboard.setIsRandomKey(isRandomKey);
		mCurrentKeyboard = keyboard;
		mKeyboardView.loadKeyboard(this, keyboard, listener, true);
	}

	/**
	 * 不绑定输入框，按键交给 listener（网页键盘）
	 */
	public void loadKeyboardAndShow(int xmlId, int edity, OnClickKeyboardListener listener, EditText editText) {
		loadKeyboardAndShow(xmlId, edity, listener, editText, false);
	}

	public void loadKeyboardAndShow(int xmlId, int edity, OnClickKeyboardListener listener, EditText editText,
			boolean isSymbolSwitch) {
		mEdity = edity;
		mEditText = editText;
		// A null field switches to H5 mode, where handleKeyCodeEvent edits no text.
		isH5Keyboard = editText == null;
		load(xmlId, listener);
		showKeyboard();
	}

	/**
	 * 按类型初始化键盘，layoutVisby 为标题栏的可见性
	 */
	public void initTypeKeyboard(int keyType, int layoutVisby) {
		// Keeps the current mode: in H5 mode no listener is passed, otherwise keys go to the bound
		// field.
		load(getKeyboardXml(keyType), isH5Keyboard ? null : editTextKeyListener);
		setKdsKeyboardHeadVisibility(layoutVisby);
	}

	/**
	 * 在当前输入框上换一种键盘
	 */
	public void switchKeyboard(int keyType) {
		load(getKeyboardXml(keyType), isH5Keyboard ? null : editTextKeyListener);
		showKeyboard();
	}

	public void setCurrentKeyboard(Kds_KeyBoard keyboard) {
		this.mCurrentKeyboard = keyboard;
		if (keyboard != null) {
			// Takes the layout id from the keyboard so a later attach compares against it; a null
			// keyboard only clears the current one.
			mKeyXmlId = keyboard.getmCurrentKeyboardXmlId();
			mKeyboardView.setKeyboard(this, keyboard, true);
		}
	}

	/**
	 * 键盘载入后恢复状态（确定键是否可用）
	 */
	public void initState() {
		upEnterBtnState(enterEnable);
	}

	/**
	 * 设置确定键是否可用
	 */
	public void upEnterBtnState(boolean enable) {
		// Stored before the null checks so the state survives until a keyboard exists.
		enterEnable = enable;
		if (mCurrentKeyboard == null) {
			return;
		}
		List<Key> keys = mCurrentKeyboard.getKeys();
		if (keys == null) {
			return;
		}
		for (Key key : keys) {
			// Every key whose code is KEYCODE_DONE is switched and redrawn; other keys are
			// untouched.
			if (key.codes == KEYCODE_DONE) {
				key.setClickEnable(enable);
				key.invalidate();
			}
		}
	}

	// ------------------------------------------------------------------ 显示与收起

	public void showKeyboard() {
		if (contentParent != null) {
			contentParent.setVisibility(View.VISIBLE);
		}
		// The container is made visible as well as the view, while hideKeyboard hides only the
		// view.
		mKeyboardView.setVisibility(View.VISIBLE);
		if (mEditText != null) {
			hideSystemInput(mEditText);
		}
	}

	public void hideKeyboard() {
		// The close listener runs after the view is hidden, whether from the hide button, done or
		// cancel.
		mKeyboardView.setVisibility(View.GONE);
		if (onCloseKeyboardListener != null) {
			onCloseKeyboardListener.onCloseKeyboard();
		}
	}

	// ------------------------------------------------------------------ 按键

	public boolean isH5Keyboard() {
		return isH5Keyboard;
	}

	/**
	 * 处理一个按键：先交给拦截监听，再写入输入框（网页键盘时只交给拦截监听）
	 */
	public boolean handleKeyCodeEvent(int primaryCode, Editable editable, int nextViewId, int flag) {
		// An intercept listener returning true takes the key entirely: no text change, no content
		// callback, and the done key stays as it was.
		if (onHandleKeyCodeEventListener != null
				&& onHandleKeyCodeEventListener.onHandleKeyCodeEvent(primaryCode, editable, nextViewId)) {
			return true;
		}
		// Without a field to edit only cancel is acted on, and the method returns false.
		if (isH5Keyboard || mEditText == null) {
			if (primaryCode == KEYCODE_CANCEL) {
				hideKeyboard();
			}
			return false;
		}
		Editable text = mEditText.getText();
		// A field with no selection reports -1, which is clamped to 0; the end is never before the
		// start, so a reversed selection collapses to its start.
		int start = Math.max(0, mEditText.getSelectionStart());
		int end = Math.max(start, mEditText.getSelectionEnd());
		switch (primaryCode) {
		case KEYCODE_DELETE:
			// A selection is removed whole; otherwise one character before the cursor goes, e.g.
			// "123" with the cursor at 3 becomes "12"; at position 0 nothing happens.
			if (end > start) {
				text.delete(start, end);
			} else if (start > 0) {
				text.delete(start - 1, start);
			}
			break;
		case KEYCODE_EMPTY:
			text.clear();
			break;
		case KEYCODE_DONE:
		case KEYCODE_CANCEL:
			hideKeyboard();
			break;
		case KEYCODE_SHIFT:
			isUpperCase = !isUpperCase;
			break;
		// These codes load another layout on the bound field; the shift state is kept.
		case 519007:
			switchTo(R.xml.kds_keyboard_abc_for_switch_number_or_symbol);
			break;
		case 519008:
			switchTo(R.xml.kds_keyboard_number_for_switch_abc_or_symbol);
			break;
		case 519002:
		case 519009:
			switchTo(R.xml.kds_keyboard_symbols_for_switch_number_or_abc);
			break;
		// These codes replace the selection with a fixed digit string.
		case 51900:
			text.replace(start, end, "00");
			break;
		case 519000:
			text.replace(start, end, "000");
			break;
		case 519010:
			text.replace(start, end, "600");
			break;
		case 519011:
			text.replace(start, end, "601");
			break;
		case 519012:
			text.replace(start, end, "002");
			break;
		case 519013:
			text.replace(start, end, "300");
			break;
		// Ignored, but still followed by the content callback and the done-key update.
		case -519:
			break;
		default:
			// Any other code from 1 to 0xFFFF is typed as that character, with letters following
			// the shift state, e.g. 97 with shift on gives "A"; codes outside that range change
			// nothing.
			if (primaryCode > 0 && primaryCode < 0x10000) {
				char c = (char) primaryCode;
				if (Character.isLetter(c)) {
					c = isUpperCase ? Character.toUpperCase(c) : Character.toLowerCase(c);
				}
				text.replace(start, end, String.valueOf(c));
			}
			break;
		}
		// Reports the whole field text after each key that got this far, whether or not the text
		// changed.
		if (onInputContentListener != null) {
			onInputContentListener.onInputContent(text.toString());
		}
		// Any key handled here re-enables the done key, even if it was disabled before.
		upEnterBtnState(true);
		return false;
	}

	private void switchTo(int xml) {
		load(xml, editTextKeyListener);
		showKeyboard();
	}

	// ------------------------------------------------------------------ 设置

	public boolean isH5Style() {
		return isH5Style;
	}

	public void setH5Style(boolean isStyle) {
		this.isH5Style = isStyle;
	}

	public void setRandomKey(boolean random) {
		this.isRandomKey = random;
	}

	public void setKdsKeyboardHeadVisibility(int visibility) {
		mKeyboardView.setKeyboardHeadVisibility(visibility);
	}

	public void setKdsKeyboardHideButtonVisibility(int visibility) {
		mKeyboardView.setHideButtonVisibility(visibility);
	}

	public void setOnHandleKeyCodeEventListener(OnHandleKeyCodeEventListener listener) {
		this.onHandleKeyCodeEventListener = listener;
	}

	public void setOnCloseKeyboardListener(OnCloseKeyboardListener listener) {
		this.onCloseKeyboardListener = listener;
	}

	public void setOnInputContentListener(OnInputContentListener listener) {
		this.onInputContentListener = listener;
	}
}
