package com.android.dazhihui.model;

/**
 * One entry of an expandable menu group; its id is groupIndex * 100 + childIndex.
 */
public class MenuChild {
    private final String name;
    private final int id;

    public MenuChild(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
