/*
 * Mutable pair of a display name and an integer id; the constructor takes the name before the id,
 * the reverse of the field order.
 */
package com.android.dazhihui.ui.delegate.model;

/**
 * 二级列表的子项（CustomOneItem 的子项）
 */
public class CustomTwoItem {
    private int id;
    private String name;

    public CustomTwoItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
