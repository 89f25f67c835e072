/*
 * Cleanup hook that Collector calls in bulk through onPauseRecycle and recycle.
 */
package com.android.dazhihui.mvp.pack;

/**
 *  在activity中的需要整体回收的对象实现此接口来回收最外层或者最本质的对象
 */

public interface Recyclable {
    void onPauseRecycle();

    void recycle();

}
