/*
 * Plain mutable value holder. The four public fields are read and written directly or through the
 * setters, and getRight and getBottom give the exclusive edges that contains also uses.
 */
package com.android.dazhihui.ui.widget;

/**
 * Rectangle given by its top-left corner and its size, in pixels.
 */
public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle() {
    }

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the four fields, so later changes to rect do not affect this rectangle.
     */
    public void setRect(Rectangle rect) {
        this.x = rect.x;
        this.y = rect.y;
        this.width = rect.width;
        this.height = rect.height;
    }

    public void setRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Whether the point lies inside; the right and bottom edges are outside. */
    public boolean contains(int px, int py) {
        // Bounds are half-open: with x 10 and width 5, px 10 to 14 are inside and 15 is not.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    @Override
    public String toString() {
        return "Rectangle(" + x + ", " + y + ", " + width + ", " + height + ")";
    }
}
