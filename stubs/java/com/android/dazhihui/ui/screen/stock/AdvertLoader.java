/*
 * Stand-in for the third-party bidding ad service that fills splash slots of display type HY_DSY
 * (an ad service, not rebuilt): a request answers on the main thread with no advert.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;

public final class AdvertLoader {

    private AdvertLoader() {
    }

    public static void load(Activity activity, final int pcode, final SplashAdCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(null, null, null);
            }
        });
    }
}
