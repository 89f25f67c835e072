package com.android.dazhihui.richscan.camera;

/**
 * Whether auto-focus requests are made; switched off while the camera is being released.
 */
public final class AutoFocusManager {
    private static volatile boolean sEnabled = true;

    private AutoFocusManager() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
