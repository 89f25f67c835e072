/*
 * Password transformation that shows each character as a bullet from the moment it is typed.
 * getTransformation wraps the text in a CharSequence that keeps the source's length but answers
 * every charAt and toString with the dot.
 */
package com.torvetor.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Masks a password field at once: every character shows as a dot, the last typed one included
 * (the platform's method shows it for a moment).
 */
public class MPasswordTransformationMethod extends PasswordTransformationMethod {
    private static final char DOT = '\u2022';
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static MPasswordTransformationMethod sInstance;

    public static MPasswordTransformationMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MPasswordTransformationMethod();
        }
        return sInstance;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Returns a new wrapper on each call. Its length is read from the source every time, so
        // edits to the source change the masked length.
        return new Masked(source);
    }

    private static final class Masked implements CharSequence {
        private final CharSequence source;

        Masked(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            // The index is not used to read the source, so no real character is ever returned.
            return DOT;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Sub-ranges are wrapped too, so no slice exposes the source characters.
            return new Masked(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // For example, source "abc" gives a string of three bullets.
            char[] chars = new char[length()];
            java.util.Arrays.fill(chars, DOT);
            return new String(chars);
        }
    }
}
