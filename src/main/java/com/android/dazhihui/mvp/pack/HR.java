/*
 * A RequestPack whose handleResponse is empty, so responses are dropped; its Builder meets
 * Recyclable with two empty methods.
 */
package com.android.dazhihui.mvp.pack;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;

public class HR extends RequestPack {





    @Override
    public void handleResponse(IRequest request, IResponse response) {

    }

    public static class Builder implements Recyclable {

        @Override
        public void onPauseRecycle() {

        }

        @Override
        public void recycle() {

        }
    }
}
