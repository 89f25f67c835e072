/*
 * A keyboard container that inflates a layout holding a header area, a hide button and a
 * Kds_KeyBoardInputView. loadKeyboard binds a keyboard and its manager to the input view and then
 * sets the key listener. The other methods expose the header container and the hide button and set
 * their visibility. Every touch that reaches this view is consumed.
 */
package com.fennovik.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;

/**
 * 键盘容器
 * 
 */
@Keep
public class Kds_KeyBoardView extends FrameLayout {

	private ImageView mHideButton;

	private ViewGroup mKeyboardHead;
	private Kds_KeyBoardInputView keyboardInputView;

	public Kds_KeyBoardView(Context context) {
		this(context, null);
	}

	public Kds_KeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Because the layout is attached to this view, the findViewById calls below can resolve
		// its children.
		inflater.inflate(R.layout.kds_keyboard_v2_view_layout, this, true);
		keyboardInputView = (Kds_KeyBoardInputView) findViewById(R.id.abs__keyboard_input_view);
		mHideButton = (ImageView) findViewById(R.id.abs__keyboard_hide);
		mKeyboardHead = (ViewGroup) findViewById(R.id.rl_keyboard_head);
	}
	
	/**
	 * Has no effect.
	 */
	public void setRoundKeyEnable(boolean enable) {
		// do nothing
	}

	/**
	 * 获取键盘头部显示布局容器<br>
	 * 键盘头部显示布局容器，可以在里面添加各种功能按钮
	 */
	public ViewGroup getHeaderContainer() {
		return mKeyboardHead;
	}
	
	/**
	 * setKeyboard runs first, so the workspace exists before the listener is attached to it.
	 */
	@SuppressLint("NewApi") 
	public void loadKeyboard(KDS_KeyboardManager keyboardManager, Kds_KeyBoard keyboard,
			OnClickKeyboardListener onkeyboardListener, boolean disableScreenShots) {
		setKeyboard(keyboardManager, keyboard,disableScreenShots);
		// 监听键盘事件
		keyboardInputView.setOnKeyboardClickListener(onkeyboardListener);
		
	}
	

	public void setHideButtonVisibility(int visibility) {
		mHideButton.setVisibility(visibility);
	}

	public void setKeyboard(Kds_KeyBoard keyboard) {
		keyboardInputView.setKeyboard(keyboard);
	}
	
	
	public void setKeyboardHeadVisibility(int visibility){
		mKeyboardHead.setVisibility(visibility);
	}
	

	public void setOnClickHideButtonListener(View.OnClickListener listener) {
		mHideButton.setOnClickListener(listener);
	}
	
	/**
	 * The order matters: the input view builds the workspace, then the workspace receives the
	 * manager, and only then is the manager's state initialised.
	 */
	public void setKeyboard(KDS_KeyboardManager keyboardManager, Kds_KeyBoard keyboard,boolean disableScreenShots) {
		keyboardInputView.setKeyboard(keyboard);
		keyboard.getWorkspace().setKeyBoardManager(keyboardManager);
		keyboardManager.initState();
	}
	
	

	/**
	 * Returning true consumes any touch that the children leave unhandled, so it does not reach
	 * views underneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

}
