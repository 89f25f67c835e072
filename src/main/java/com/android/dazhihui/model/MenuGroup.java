/*
 * Holds one expandable menu group's name and id, with its entries kept in the order addChild
 * received them.
 */
package com.android.dazhihui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of an expandable menu and its entries.
 */
public class MenuGroup {
    private final String name;
    private final int id;
    private final List<MenuChild> children = new ArrayList<>();

    public MenuGroup(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Duplicates and null are appended as given; nothing is checked.
     */
    public void addChild(MenuChild child) {
        children.add(child);
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * Index must lie in 0 to getChildCount() - 1, else the list throws IndexOutOfBoundsException.
     */
    public MenuChild getChild(int index) {
        return children.get(index);
    }
}
