package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.model.stock.RTBAdvertResultVo;

import java.lang.ref.WeakReference;

/**
 * Told by AdvertLoader what the bidding ad service returned for the splash slot: the image bytes
 * and the click trackers, or nothing. Either way AppRestoreAdvertScreen gets the result.
 */
public class SplashAdCallback {
    public WeakReference<AppRestoreAdvertScreen> screenRef;
    public AdvertVo.AdvertData advData;

    public SplashAdCallback(AppRestoreAdvertScreen screen, AdvertVo.AdvertData advData) {
        this.screenRef = new WeakReference<AppRestoreAdvertScreen>(screen);
        this.advData = advData;
    }

    /** image == null means no advert; the screen then closes after its short delay. */
    public void onResult(byte[] image, AdvertVo.AdvItem item, RTBAdvertResultVo rtbInfo) {
        AppRestoreAdvertScreen screen = screenRef.get();
        if (screen == null || screen.screenClosed) {
            return;
        }
        AdvertVo.AdvertBitmap advert = image == null ? null : new AdvertVo.AdvertBitmap(image, advData, item);
        AppRestoreAdvertScreen.dispatchAdvert(screen, advert, rtbInfo);
    }
}
