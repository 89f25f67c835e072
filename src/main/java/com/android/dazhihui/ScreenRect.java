package com.android.dazhihui;

/**
 * A rectangle on the screen, in pixels: its top left corner and its size.
 */
public class ScreenRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public ScreenRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
