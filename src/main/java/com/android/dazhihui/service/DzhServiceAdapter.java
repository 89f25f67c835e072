package com.android.dazhihui.service;

import android.os.RemoteException;

/**
 * The app's handle on the bound DzhService; a service that has gone away is ignored.
 */
public class DzhServiceAdapter {

    private final IDzhServiceCallback mCallback;

    public DzhServiceAdapter(IDzhServiceCallback callback) {
        mCallback = callback;
    }

    public void startConnection() {
        if (mCallback != null) {
            try {
                mCallback.startConnection();
            } catch (RemoteException ignored) {
            }
        }
    }

    public void stopConnection() {
        if (mCallback != null) {
            try {
                mCallback.stopConnection();
            } catch (RemoteException ignored) {
            }
        }
    }
}
