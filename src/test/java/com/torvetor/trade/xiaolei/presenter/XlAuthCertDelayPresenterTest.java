/*
 * Launches XlAuthCertDelayActivity with an account and a not-from-login flag, fills the password
 * and PIN fields and clicks the confirm button. It then waits until a dialog with text is shown
 * while the loading dialog is no longer showing. The check needs Geer SM trade mode off, which is
 * asserted first.
 */
package com.torvetor.trade.xiaolei.presenter;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.screen.XlAuthCertDelayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** Extending a certificate from its own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class XlAuthCertDelayPresenterTest {

    /** Outside Geer SM mode, confirming sends the extension and its answer replaces the loading. */
    @Test
    public void confirmingOutsideGeerGivesAnAnswer() throws Exception {
        // ARouter is set up on the test application before any screen is built.
        ARouter.init(RuntimeEnvironment.getApplication());
        assertFalse(DzhConstCustom.isGeerSMTrade());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XlAuthCertDelayActivity.class)
                .putExtra("KEY_XLAUTHACCOUNT", new XlAuthAccount(0, 0, "0001", "营业部", "80001234", "0", "张三"))
                .putExtra("KEY_XLAUTH_FROM_LOGIN", false);
        // setup() takes the activity through create, start and resume to visible, so its views can
        // be found and clicked.
        ActivityController<XlAuthCertDelayActivity> controller = Robolectric.buildActivity(XlAuthCertDelayActivity.class, intent).setup();
        XlAuthCertDelayActivity page = controller.get();
        ((EditText) page.findViewById(R.id.etPws)).setText("135790");
        ((EditText) page.findViewById(R.id.etInputPin)).setText("24680135");

        page.findViewById(R.id.btn).performClick();

        // All three conditions are read on each poll; a dialog alone is not enough, since the
        // loading dialog may still be up.
        Boolean answered = await(() -> {
            View shown = dialog();
            return shown != null && !page.getLoadingDialog().isShowing() && !texts(shown).isEmpty();
        });
        // On failure the message lists the texts of whatever dialog is shown, or null when none
        // is.
        assertTrue("no answer, the loading stays: " + (dialog() == null ? null : texts(dialog())), answered);
        // The activity is taken down through pause, stop and destroy after the check.
        controller.pause().stop().destroy();
    }
}
