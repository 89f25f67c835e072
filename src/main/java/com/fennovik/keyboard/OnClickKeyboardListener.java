/*
 * Callback passed with each layout load; bound fields route it into handleKeyCodeEvent.
 */
package com.fennovik.keyboard;

/**
 * 按键监听：按键抬起时收到按键码
 */
public interface OnClickKeyboardListener {
	void onKey(int primaryCode);
}
