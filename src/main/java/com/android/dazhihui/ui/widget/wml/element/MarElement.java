package com.android.dazhihui.ui.widget.wml.element;

/**
 * One text run of a marquee (mar) block of a page: its text, colour (-1 the default), scroll speed
 * and type (0 plain, otherwise the run is split as it is given).
 */
public class MarElement {

    public int color;
    public int speed;
    public int type;
    public String name;

    public MarElement(int color, int speed, int type) {
        this.color = color;
        this.speed = speed;
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
