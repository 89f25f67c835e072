/*
 * Keeps one process-wide list of page callbacks behind a lazily created singleton, so every caller
 * of getInstance adds to and removes from the same list.
 */
package com.android.dazhihui.push;

import java.util.ArrayList;
import java.util.List;

/**
 * 云计算，云推送的管理策略
 * 页面需要显示云推送数据时，调用registerCallback
 * 不需要时，调用unregisterCallback
 */
public class CloudStrategyManager {

    private static CloudStrategyManager instance;

    public interface CallBack {
        void onChange();
    }

    private CloudStrategyManager() {

    }

    /**
     * Synchronized so that two threads hitting the first call together cannot each create an
     * instance; the list methods below have no such lock.
     */
    public static synchronized CloudStrategyManager getInstance() {
        if (instance == null) {
            instance = new CloudStrategyManager();
        }
        return instance;
    }

    private List<CallBack> list = new ArrayList<>();

    /**
     * 注册一个页面的监听，注册后立即回调一次
     */
    public void registerCallBack(CallBack callBack) {
        if (callBack == null) {
            return;
        }
        // The contains check uses equals and keeps each callback in the list at most once, but a
        // repeated registration still gets the immediate onChange call below.
        if (!list.contains(callBack)) {
            list.add(callBack);
        }
        callBack.onChange();
    }

    /**
     * 注销一个页面的监听
     */
    public void unRegisterCallBack(CallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (list.contains(callBack)) {
            list.remove(callBack);
        }
    }
}
