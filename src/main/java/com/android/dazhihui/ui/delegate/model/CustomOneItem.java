/*
 * Groups a title and an id with an ordered list of CustomTwoItem children. The constructor starts
 * that list empty, and addCustomTwoItem appends items in call order.
 */
package com.android.dazhihui.ui.delegate.model;

import java.util.ArrayList;
import java.util.List;

public class CustomOneItem {
    private int id;
    private String title;
    private List<CustomTwoItem> mCustomTwoItems;

    public CustomOneItem(String title,int id){
        this.title = title;
        this.id = id;
        mCustomTwoItems = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list, so changes made through it affect this item.
     */
    public List<CustomTwoItem> getmCustomTwoItems() {
        return mCustomTwoItems;
    }

    public void setmCustomTwoItems(List<CustomTwoItem> mCustomTwoItems) {
        this.mCustomTwoItems = mCustomTwoItems;
    }

    public void addCustomTwoItem(CustomTwoItem t){
        mCustomTwoItems.add(t);
    }

    /**
     * The position must be between 0 and getTwoCount()-1.
     */
    public CustomTwoItem getCustomTwoItem(int position){
        return mCustomTwoItems.get(position);
    }

    /**
     * Returns 0 when the list has been set to null; the add and get methods have no such check and
     * need a non-null list.
     */
    public int getTwoCount(){
        int count = 0;
        if(mCustomTwoItems != null)
            count = mCustomTwoItems.size();
        return count;
    }
}
