package com.android.dazhihui.ui.widget.dragexpandgrid.model;

import java.io.Serializable;

/**
 * Sub item of a function in the expandable function grid: its id and its name.
 */
public class DargChildInfo implements Serializable {

    private int id;
    private String name;

    public DargChildInfo() {
    }

    public DargChildInfo(int id, String name) {
        this.id = id;
        this.name = name;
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
