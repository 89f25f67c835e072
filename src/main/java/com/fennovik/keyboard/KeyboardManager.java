/*
 * Passes its constructor arguments up and reads the keyboard height from the current keyboard's
 * freshly built view.
 */
package com.fennovik.keyboard;

import android.app.Activity;
import android.view.View;

public class KeyboardManager extends KDS_KeyboardManager{

	public KeyboardManager(Activity activity, View keyboardInputContainer, Kds_KeyBoardView keyboardView) {
		super(activity, keyboardInputContainer, keyboardView);
	}
	
	public int getKeyboardHeight(){
		// getKeyBoardView parses the layout again and reinitialises the workspace before the
		// height is read.
		return mCurrentKeyboard.getKeyBoardView().getKeyboardHeight();
	}

}
