/*
 * Checks that TemplateActivity, started with a fragment class name in its "name" extra, still
 * holds exactly one page after being recreated. It also checks that this page's view sits in the
 * new activity's window. setup drives the activity to resumed. recreate destroys it and builds a
 * new instance from its saved state, where both a restored fragment and one added again by the new
 * instance would appear in the fragment manager.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** The page host that shows the fragment named by its "name" extra. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class TemplateActivityTest {

    /** A page showing one text. */
    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }
    }

    @Test
    public void recreatedHostShowsItsPageOnce() {
        Utils.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class)
                .putExtra("name", Page.class.getName()).putExtra("templateTitle", "页面");
        ActivityController<TemplateActivity> controller = Robolectric.buildActivity(TemplateActivity.class, intent).setup();
        // A configuration change or a return after the process was ended recreates the host.
        controller.recreate();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, pages.size());
        // The page's root view must be the new activity's decor view; a view still attached to the
        // destroyed instance, or to no window, fails here.
        assertEquals(controller.get().getWindow().getDecorView(), pages.get(0).getView().getRootView());
    }
}
