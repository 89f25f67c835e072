package com.fennovik.keyboard;

/**
 * 功能：dp sp/px 之间的转换
 */
public class DisplayUtil {

    /**
     * 根据手机的分辨率从 dp 的单位转成 px(像素)
     */
    public static int dip2px(float scale, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input, e.g.
        // 3dp at scale 1.5 gives 4.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素)的单位 转成为 dp
     */
    public static int px2dip(float pxValue, float scale) {
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素)的单位 转成为 sp
     */
    public static int px2sp(float pxValue, float fontScale) {
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(float fontScale, float spValue) {
        return (int) (spValue * fontScale + 0.5f);
    }
}
