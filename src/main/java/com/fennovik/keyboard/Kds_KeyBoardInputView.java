/*
 * A FrameLayout that holds one keyboard's workspace view and keeps the click listener so it can be
 * re-applied whenever the keyboard is swapped.
 */
package com.fennovik.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Kds_KeyBoardInputView extends FrameLayout {

	private Kds_KeyBoard mKeyboard;
	private OnClickKeyboardListener onKeyboardClickListener;

	public Kds_KeyBoardInputView(Context context) {
		this(context, null);
	}

	public Kds_KeyBoardInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Kds_KeyBoardInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 加载键盘
	 * @param keyboard
	 */
	public void setKeyboard(Kds_KeyBoard keyboard) {
		// Building the view goes through getKeyBoardView, which parses the layout again; the
		// stored listener is then given to the new workspace.
		this.mKeyboard = keyboard;
		removeAllViews();
		addView(mKeyboard.getKeyBoardView());
		if (onKeyboardClickListener != null) {
			setOnKeyboardClickListener(onKeyboardClickListener);
		}
	}

	/**
	 * 设置键盘的按键监听事件
	 * @param listener
	 */
	public void setOnKeyboardClickListener(OnClickKeyboardListener listener) {
		// Needs setKeyboard to have run first, otherwise mKeyboard is null and this throws
		// NullPointerException.
		this.onKeyboardClickListener = listener;
		mKeyboard.getWorkspace().setOnKeyboardClickListener(onKeyboardClickListener);
	}
	

}
