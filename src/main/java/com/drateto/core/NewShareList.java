/*
 * Holds a title, an array of subtitles and a list of NewShareItem rows, each set only through its
 * setter. The list and array are stored by reference, not copied, so later changes made by the
 * caller show through here.
 */
package com.drateto.core;

import java.util.ArrayList;

public class NewShareList {
    private ArrayList<NewShareItem> dataList;
    private String[] subTitles;
    private String title;

    public void setDataList(ArrayList<NewShareItem> dataList) {
        this.dataList = dataList;
    }

    public void setSubTitles(String[] subTitles) {
        this.subTitles = subTitles;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
