/*
 * Application subclass that registers a redirect callback with RedirectService during startup and
 * supplies a Bugly app id.
 */
package com.android.dzh;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;

public class TradeApplication extends DzhApplication {

    /**
     * Redirects only requests whose target id is 5000, returning the Intent they carry; other ids
     * or a null request give null.
     */
    public RedirectService.RedirectInterface redirectInterface = new RedirectService.RedirectInterface() {
        @Override
        public Intent getRedirectTarget(RedirectServiceData redirectServiceData) {
            if (redirectServiceData != null) {
                int toID = redirectServiceData.getToID();
                if (toID == 5000) {
                    return redirectServiceData.getIntent();
                }
            }
            return null;
        }

        @Override
        public Fragment getRedirectFragment(RedirectServiceData redirectServiceData) {
            // Never supplies a fragment.
            return null;
        }
    };


    @Override
    public void onCreate() {
        // Registered before super.onCreate(), so the callback is already set when the parent's
        // startup runs.
        RedirectService.setRedirectService(redirectInterface);
        super.onCreate();
    }

    @Override
    public String getBuglyAppId() {
        return "YOUR_BUGLY_APP_ID";
    }
}
