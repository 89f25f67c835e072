/*
 * Holds the screen only through a WeakReference, so a pending download does not keep a closed
 * screen in memory. When the image arrives, its bytes are wrapped in an AdvertBitmap together with
 * the advert data and item they belong to, and passed to dispatchAdvert.
 */
package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.widget.image.DzhLruCache;

import java.lang.ref.WeakReference;

/**
 * Hands a downloaded splash advert image to AppRestoreAdvertScreen, unless the screen is gone.
 */
public class ImageAdCallback implements DzhLruCache.ImageLoadListener {
    public WeakReference<AppRestoreAdvertScreen> screenRef;
    public AdvertVo.AdvertData advData;
    public AdvertVo.AdvItem advItem;

    public ImageAdCallback(AppRestoreAdvertScreen screen, AdvertVo.AdvertData advData, AdvertVo.AdvItem advItem) {
        this.screenRef = new WeakReference<AppRestoreAdvertScreen>(screen);
        this.advData = advData;
        this.advItem = advItem;
    }

    @Override
    public void loadOver(String data, byte[] value) {
        AppRestoreAdvertScreen screen = screenRef.get();
        // A collected or closed screen, or a load that returned no bytes, drops the image.
        if (screen == null || screen.screenClosed || value == null) {
            return;
        }
        AppRestoreAdvertScreen.dispatchAdvert(screen, new AdvertVo.AdvertBitmap(value, advData, advItem), null);
    }
}
