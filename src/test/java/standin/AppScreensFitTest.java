/*
 * Walks the app on a phone-sized screen from its first start and gathers every layout fault found
 * along the way into one list. The test binds a set-up DzhService, launches InitScreen, accepts
 * the consent dialog, waits until the main screen starts, then taps each bottom tab, a news row
 * with its font menu, and the sign-in entry. At each stop, check runs faults over the shown view
 * tree and adds the results to found. faults uses top, paints and within to tell a covered control
 * from one that is only nested.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.service.DzhService;
import com.android.dazhihui.ui.screen.InitScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the first start: each control or
 * text that a screen shows has a size, lies in the window and gets a tap at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppScreensFitTest extends StandInAppRun {

    /**
     * Each entry is prefixed with the name of the stop where it was found. The single comparison
     * with "" at the end prints every fault in one failure instead of stopping at the first.
     */
    private final List<String> found = new ArrayList<>();

    @Test
    public void walkFromTheStart() throws Exception {
        AppTestSupport.forgetSettingsStore();
        // Binding DzhService returns the binder of a Robolectric-built instance, and unbinding a
        // service that is not bound throws, as it does on a device.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DzhService.class), Robolectric.setupService(DzhService.class).onBind(null));
        StandInServers.pointQuoteLibrary();
        Robolectric.buildActivity(InitScreen.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        AppTestSupport.started();
        View consent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        check("consent", consent);
        AppTestSupport.tap(consent.findViewById(R.id.check_ll));
        AppTestSupport.tap(consent.findViewById(R.id.confirm));
        Activity shown = null;
        // shown starts as null, so the loop runs at least once. Any started activity that is not
        // the main screen, from the screens the agreement opens, is passed over.
        while (!(shown instanceof MainScreen)) { // (the screens the agreement starts, up to the main screen)
            shown = AppTestSupport.await(AppTestSupport::started);
        }
        MainScreen main = (MainScreen) shown;
        View root = main.getWindow().getDecorView();
        int[] tabs = {R.id.bottom_menu_button_1, R.id.bottom_menu_button_2, R.id.bottom_menu_button_3, R.id.bottom_menu_button_4, R.id.bottom_menu_button_5};
        for (int t = 0; t < tabs.length; t++) {
            AppTestSupport.tap(main.findViewById(tabs[t]));
            // Advances the main looper by three seconds so that delayed posts for the new tab run
            // before its tree is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            check("tab" + (t + 1), root);
        }
        // The news row is found by its text on the third tab, so the third tab is tapped again
        // after the loop left the fifth one showing.
        AppTestSupport.tap(main.findViewById(tabs[2])); // a news row, its detail and the detail's 字体 menu
        Activity news = AppTestSupport.startedBy(() -> AppTestSupport.tap(AppTestSupport.seen(root, "本地行情服务已启动")));
        check("news", news.getWindow().getDecorView());
        AppTestSupport.tap(news.findViewById(R.id.head_right));
        check("news-font", news.findViewById(R.id.fontPopupMenu));
        AppTestSupport.tap(main.findViewById(tabs[3]));
        // The permission is granted before 登录 is tapped. The label takes the class of whatever
        // activity starts, since the test does not fix which sign-in screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity phone = AppTestSupport.startedBy(() -> AppTestSupport.tap(AppTestSupport.seen(root, "登录")));
        check("signin-" + phone.getClass().getSimpleName(), phone.getWindow().getDecorView());
        assertEquals("", String.join("\n", found));
    }

    private void check(String name, View root) {
        AppTestSupport.pause();
        for (String f : faults(root)) {
            found.add(name + ": " + f);
        }
    }

    /** What a user can't see or tap under the root: each shown control or text that is 0 px, off the window or covered at its middle. */
    static List<String> faults(View root) {
        List<String> out = new ArrayList<>();
        faults(root, root, false, out);
        return out;
    }

    private static void faults(View v, View root, boolean scrolled, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views that draw something or have a click listener are measured; bare layouts are
        // skipped, but their children are still visited.
        if (shows(v) || v.hasOnClickListeners()) {
            Rect seen = new Rect();
            boolean on = v.getGlobalVisibleRect(seen);
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                out.add(describe(v) + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (!scrolled && (!on || seen.width() * 2 < v.getWidth() || seen.height() * 2 < v.getHeight())) {
                out.add(describe(v) + " off the window: " + v.getWidth() + "x" + v.getHeight() + " seen " + (on ? seen : "nowhere"));
            } else if (on && v.isClickable()) {
                View top = top(root, seen.centerX(), seen.centerY());
                // A hit that is the view itself, lies inside it, or is one of its ancestors does
                // not count as covering it.
                if (top != null && !within(top, v) && !within(v, top)) {
                    out.add(describe(v) + " covered at its middle by " + describe(top));
                }
            }
        }
        if (v instanceof ViewGroup) {
            // Once set, the flag passes to every descendant, so nested content inside any listed
            // scroller is exempt from the off-window test.
            boolean scrolls = scrolled || v instanceof AbsListView || v instanceof ScrollView || v instanceof HorizontalScrollView
                    || v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof androidx.viewpager.widget.ViewPager
                    || v instanceof androidx.core.widget.NestedScrollView;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                faults(((ViewGroup) v).getChildAt(i), root, scrolls, out);
            }
        }
    }

    /** Whether the view draws something of its own: a text, an image or a ground that is not clear. */
    private static boolean shows(View v) {
        // A TextView with empty text counts as showing nothing.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            return true;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        return false;
    }

    private static boolean paints(View v) {
        Drawable ground = v.getBackground();
        // && binds tighter than ||, so the background only counts when it is not a fully
        // transparent ColorDrawable.
        return shows(v) || v.isClickable() || ground != null && !(ground instanceof ColorDrawable && ((ColorDrawable) ground).getAlpha() == 0);
    }

    /** The last-drawn view that paints or takes taps at the window point. */
    private static View top(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        // Children are visited in index order and any later hit replaces the earlier one, so child
        // order stands for draw order and the deepest last hit wins.
        View found = paints(v) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = top(((ViewGroup) v).getChildAt(i), x, y);
                if (t != null) {
                    found = t;
                }
            }
        }
        return found;
    }

    private static boolean within(View v, View outer) {
        // The walk ends at the first parent that is not a View, such as the window's root.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    static String describe(View v) {
        String id = v.getId() == View.NO_ID ? "" : "#" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + id + text;
    }

    private static String idName(View v) {
        try {
            // Ids with no resource entry make this lookup throw, so the raw number is used
            // instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
