/*
 * Called after each key that handleKeyCodeEvent applies to a bound field, with that field's full
 * text.
 */
package com.fennovik.keyboard;

/**
 * 键盘输入后输入框的内容
 */
public interface OnInputContentListener {
	void onInputContent(String content);
}
