/*
 * Called first for every key by handleKeyCodeEvent; returning true stops all further handling,
 * including text edits.
 */
package com.fennovik.keyboard;

import android.text.Editable;

/**
 * 按键处理前的拦截：返回true表示已处理，键盘不再处理该键。
 * primaryCode 为按键码，editable 为当前输入框内容（H5键盘时为null），nextViewId 为当前输入框标识
 */
public interface OnHandleKeyCodeEventListener {
	boolean onHandleKeyCodeEvent(int primaryCode, Editable editable, int nextViewId);
}
