package com.android.dazhihui.util;

import java.security.SecureRandom;

/**
 * Random digit strings: request nonces and the local picture verification code.
 */
public class RandomNum {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Four random digits. */
    public static String getrandom() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
