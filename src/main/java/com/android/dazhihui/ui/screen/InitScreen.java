package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;

/**
 * The launcher. Until the privacy agreement was accepted (no "YSXY_VERSION" stored) it hands over
 * to PrivateAgreementActivity, which comes back here once the user agreed. Otherwise it makes sure
 * the app is initialised (the quote service, and with it the dispatch and the server connection,
 * starts in DzhApplication.init) and opens the main screen with the launch extras (tab, push
 * target ...). A launcher tap while the app is already running just brings it to the front.
 */
public class InitScreen extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getIntent();
        if (!isTaskRoot() && launch != null && launch.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(launch.getAction())) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(MarketDataBase.getInstance().getString("YSXY_VERSION"))) {
            Intent agreement = new Intent(this, PrivateAgreementActivity.class);
            if (launch != null && launch.getExtras() != null) {
                agreement.putExtras(launch.getExtras());
            }
            startActivity(agreement);
            finish();
            return;
        }
        DzhApplication app = DzhApplication.getAppInstance();
        if (!app.isAppHasInit()) {
            app.init();
        } else {
            app.startConnection();
        }
        // The dispatch server's list (DISPATCH_URL): its quote servers take the place of the
        // resources' ones, its notice and update news are shown by the main screen.
        DispatchManager.getInstance().sendDispatchRequest();
        Intent main = RedirectService.getIntent(new RedirectServiceData(this, new Intent(), RedirectService.SCREEN_MAIN));
        if (launch != null && launch.getExtras() != null) {
            main.putExtras(launch.getExtras());
        }
        startActivity(main);
        finish();
    }
}
