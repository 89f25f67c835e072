/*
 * Keeps a lazily created list of Recyclable objects without duplicates and calls onPauseRecycle or
 * recycle on each in insertion order. recycle also empties the list, releasing the objects.
 */
package com.android.dazhihui.mvp.pack;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收器集合，统一触发所收集回收器的暂停回收与回收
 */

public class Collector {
    private List<Recyclable> recyclableList;

    public void collect(Recyclable recyclable) {
        // Null is ignored, and contains uses equals to reject duplicates.
        if (recyclable == null) {
            return;
        }

        if(recyclableList == null) {
            recyclableList = new ArrayList<Recyclable>();
        }

        if(!recyclableList.contains(recyclable)) {
            recyclableList.add(recyclable);
        }
    }

    public void onPauseRecycle(){
        if(recyclableList != null && !recyclableList.isEmpty()) {
            for(int i = 0; i < recyclableList.size(); i++) {
                recyclableList.get(i).onPauseRecycle();
            }
        }
    }
    public void recycle() {
        if(recyclableList != null && !recyclableList.isEmpty()) {
            for(int i = 0; i < recyclableList.size(); i++) {
                recyclableList.get(i).recycle();
            }
            // Removing the list from itself clears every entry, so a second recycle does nothing
            // until new objects are collected.
            recyclableList.removeAll(recyclableList);
        }
    }


}
