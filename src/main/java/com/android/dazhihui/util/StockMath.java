package com.android.dazhihui.util;

/**
 * Arithmetic of the old self-stock list, whose prices are ints scaled by 10^decimals and whose
 * volumes arrive packed (see unpackNumber).
 */
public class StockMath {

    /** The value compared against a base, scaled by 10000 for sorting (value * 10000 / base). */
    public static long scaleValue(int value, int base) {
        if (base == 0) {
            return 0;
        }
        return value * 10000L / base;
    }

    public static String formatPrice(int price, int decimals) {
        if (price == 0) {
            return "--";
        }
        return Drawer.format(price, decimals);
    }

    /** Red above the previous close, green below, grey equal or unknown. */
    public static int getColor(int value, int base) {
        return Drawer.getColor(value, base);
    }

    /** (price - close) / close as "+1.23%". */
    public static String formatChangeRate(int price, int close) {
        if (price == 0 || close == 0) {
            return "--";
        }
        return signed((price - close) * 10000L / close) + "%";
    }

    public static String formatChange(int price, int close, int decimals) {
        if (price == 0 || close == 0) {
            return "--";
        }
        String text = Drawer.format(price - close, decimals);
        return price > close ? "+" + text : text;
    }

    /** (high - low) / close as "1.23%". */
    public static String formatAmplitude(int range, int close) {
        if (close == 0) {
            return "--";
        }
        return Drawer.format(range * 10000L / close, 2) + "%";
    }

    /** A value in hundredths as "1.23". */
    public static String formatFixed(int value) {
        return Drawer.format(value, 2);
    }

    /**
     * Packed volumes: the top two bits give the multiplier (1, 100, 10000 or 1000000) of the
     * 30-bit value below them.
     */
    public static long unpackNumber(int packed) {
        long value = packed & 0x3FFFFFFF;
        switch ((packed >>> 30) & 3) {
            case 1:
                return value * 100L;
            case 2:
                return value * 10000L;
            case 3:
                return value * 1000000L;
            default:
                return value;
        }
    }

    private static String signed(long hundredths) {
        String text = Drawer.format(hundredths, 2);
        return hundredths > 0 ? "+" + text : text;
    }
}
