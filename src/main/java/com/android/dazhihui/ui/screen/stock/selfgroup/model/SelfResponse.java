/*
 * Callback base class whose three hooks do nothing unless overridden.
 */
package com.android.dazhihui.ui.screen.stock.selfgroup.model;

public class SelfResponse<T, F> {
    public void requestSuc(T t) {

    }

    public void requestFail(F f) {

    }

    public void unregistered() {

    }
}
