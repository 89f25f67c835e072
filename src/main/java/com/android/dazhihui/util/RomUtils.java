package com.android.dazhihui.util;

import android.os.Build;

import java.util.Locale;

/**
 * Device ROM checks.
 */
public class RomUtils {
    private static final String[] SPECIAL_MANUFACTURERS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu"};

    /**
     * Domestic ROMs that keep their own overlay permission besides the system one, so the
     * app-ops state has to be asked for.
     */
    public static boolean isDomesticSpecialRom() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String name : SPECIAL_MANUFACTURERS) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
