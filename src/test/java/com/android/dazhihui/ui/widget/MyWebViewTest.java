/*
 * Checks three rules MyWebView applies to its pages, running under Robolectric with the app's
 * first-start application. Mixed content runs in compatibility mode. A camera request is granted
 * only to the origin of the account-opening URL. A geolocation prompt is answered only after the
 * user confirms a dialog. Each test builds a bare activity and a fresh MyWebView on it, then
 * drives the chrome client that Robolectric's shadow records, so no page is ever loaded.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The app's web view: what its pages may load and be granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class MyWebViewTest {

    @Test
    public void securePagesLoadNoPlainHttpScripts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView web = new MyWebView(activity);
        // Compatibility mode, not always-allow, so the platform still blocks the riskiest
        // plain-HTTP content, such as scripts, on HTTPS pages.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    }

    @Test
    public void onlyTheAccountPageGetsTheCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView web = new MyWebView(activity);
        Uri account = Uri.parse(activity.getString(R.string.OpenAccountUrl));
        // The account URL is both the page the view was loaded with and the origin of the second
        // request below.
        web.setOriginalLoadUrl(account.toString());
        web.setNonVideoLayout(new RelativeLayout(activity));
        web.setVideoLayout(new RelativeLayout(activity));
        final List<String> granted = new ArrayList<>();
        for (final String origin : new String[]{"http://news.example/", account.getScheme() + "://" + account.getAuthority() + "/"}) {
            shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                @Override public Uri getOrigin() { return Uri.parse(origin); }
                @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
                // grant records the origin and deny records nothing, so the list ends up holding
                // just the origins that were let through.
                @Override public void grant(String[] resources) { granted.add(origin); }
                @Override public void deny() { }
            });
        }
        // Exactly one entry, the account origin, so the news site's request must have been denied.
        assertEquals("the camera for the account page's own requests only",
                "[" + account.getScheme() + "://" + account.getAuthority() + "/]", granted.toString());
    }

    @Test
    public void locationOnlyAfterTheUserAllowsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView web = new MyWebView(activity);
        final List<Boolean> answers = new ArrayList<>();
        // A loopback origin asks for location, and the answer must wait for a dialog.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080/",
                new GeolocationPermissions.Callback() {
                    @Override public void invoke(String origin, boolean allow, boolean retain) { answers.add(allow); }
                });
        // Idling the main looper runs any posted work first, so an answer sent through a handler
        // would already show up in the list here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("located without asking: " + answers, answers.isEmpty());
        ((BaseDialog) activity.getFragmentManager().findFragmentByTag("")).getConfirm().performClick();
        // Clicking confirm on the dialog found under the empty tag must give exactly one answer,
        // with allow set to true.
        assertEquals("[true]", answers.toString());
    }
}
