/*
 * Supplies Android InputFilters for text fields. One filter removes surrogate characters and
 * OTHER_SYMBOL characters such as emoji, and the other removes the ASCII and full-width
 * punctuation in SPECIAL_CHARS. Each filter returns null when nothing was removed, which tells the
 * framework to keep the input as typed.
 */
package com.android.dazhihui.ui.delegate.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤：表情符号、特殊字符
 */
public class EtFilterUtils {
    /**
     * A regex character class; the backslashes escape the brackets and the backslash itself.
     */
    private static final String SPECIAL_CHARS = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]";

    /**
     * 去掉表情等补充平面字符和符号类字符
     */
    public static InputFilter getEmojiFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // sb stays null until the first removed character; it then copies the kept
                // characters before it and appends later kept ones, so "a😀b" becomes "ab".
                StringBuilder sb = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    // Both halves of a surrogate pair are dropped, so a supplementary character
                    // goes away whole.
                    boolean emoji = Character.isSurrogate(c) || type == Character.OTHER_SYMBOL;
                    if (emoji) {
                        if (sb == null) {
                            sb = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (sb != null) {
                        sb.append(c);
                    }
                }
                return sb == null ? null : sb.toString();
            }
        };
    }

    /**
     * 去掉标点等特殊字符
     */
    public static InputFilter getSpecialFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted span is checked; returning the shorter string replaces that
                // span.
                String s = source.subSequence(start, end).toString();
                String filtered = s.replaceAll(SPECIAL_CHARS, "");
                return filtered.equals(s) ? null : filtered;
            }
        };
    }
}
