/*
 * Runs once under RobolectricTestRunner as a command. The servers started in startServers live for
 * the whole class, and start() drives the rest in a fixed order: restore, the two service
 * switches, application creation, the activity chain, the tabs, then the save. Every step writes
 * through log, which start opens first, and adds outcome lines to summary. Most steps catch their
 * own exceptions and report them through fault, so one failure leaves the later steps running. The
 * finally block saves the app data and writes summary.txt even when an exception escapes, so each
 * run leaves its outputs in build/start.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.service.DzhService;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.PrivateAgreementActivity;
import com.android.dazhihui.ui.screen.stock.MainContainer;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import standin.StandInServers;

/**
 * The start command (tools/start.sh), not a test: starts the app under Robolectric as Android would
 * from the manifest, with the stand-in servers on 127.0.0.1. Robolectric creates the manifest's
 * application (lazily, so the app's data kept in build/start/appdata from the last run is put into
 * its data dir before the application is created); the manifest's launcher activity is launched
 * and the activities it starts are followed, through the consent screen (accepted with its own
 * buttons) to MainScreen. There each of the five bottom tabs is opened with its bottom button and,
 * once the servers' replies are in, written to build/start/tabN.txt (the visible view tree) and
 * tabN.png (a screenshot); the market tab's 行情 page, opened with its own page button, goes to
 * tab2-market.txt/png and the consent dialog to consent.txt. The app's data is saved back to
 * build/start/appdata at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    /**
     * Output root, resolved against the working directory the command runs in; APPDATA under it
     * carries app data from one run to the next.
     */
    private static final File OUT = new File(System.getProperty("user.dir"), "build/start");
    private static final File APPDATA = new File(OUT, "appdata");
    /**
     * Only these subfolders of the data dir are restored and saved; anything else the app writes
     * there starts empty on each run.
     */
    private static final String[] DATA_DIRS = {"shared_prefs", "databases", "files"};
    /**
     * Ids of the five bottom buttons; index i gives the output name tab(i+1).
     */
    private static final int[] TAB_BUTTONS = {R.id.bottom_menu_button_1, R.id.bottom_menu_button_2,
            R.id.bottom_menu_button_3, R.id.bottom_menu_button_4, R.id.bottom_menu_button_5};
    private static final String MARKET_PAGE = "行情";
    /**
     * Timing for waitForContent: give up after 10 s, never stop before 4 s, and stop once the text
     * count has held for 2 s; STEP_MS is both the looper step and the real sleep of each poll.
     */
    private static final long TAB_WAIT_MS = 10_000, TAB_MIN_MS = 4_000, TAB_STABLE_MS = 2_000, STEP_MS = 100;

    /**
     * Opened at the start of start(); log and fault assume it is set.
     */
    private PrintWriter log;
    /**
     * Outcome lines collected during the run and written to summary.txt in start's finally block.
     */
    private final List<String> summary = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once before the single run and stopped after it, so the servers are up through
        // every step of start.
        StandInServers.startAll();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stopAll();
    }

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        // Opened before the try so the finally block can always close it; creating the writer
        // empties any previous run.log.
        log = new PrintWriter(new File(OUT, "run.log"), "UTF-8");
        File dataDir = null;
        try {
            StandInServers.pointQuoteLibrary();
            // The folder is derived from the manifest package and Robolectric's temp directory and
            // is filled before getApplication; the check after getApplication logs when the
            // application uses a different folder.
            dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(manifestPackage() + "-dataDir").toFile();
            boolean restored = restore(dataDir);
            // Both switches are set before getApplication, the call that creates the application
            // under lazy loading, so the application's start-up already sees them.
            unbindLikeAndroid();
            bindLikeAndroid(manifestPackage());
            Application app = RuntimeEnvironment.getApplication();
            log("application " + app.getClass().getName() + ", data dir " + app.getDataDir()
                    + (restored ? ", app data restored from " + APPDATA : ", no saved app data (first run)"));
            // A mismatch means the restored data is not what the app reads; the run continues and
            // the logged fault is the only sign.
            if (!dataDir.equals(app.getDataDir())) {
                log("FAULT: the application's data dir is not the one restored into: " + dataDir);
            }
            MainScreen main = launch(app, restored);
            // Tabs run only when MainScreen was reached; otherwise the reason is already in
            // summary.
            if (main != null) {
                tabs(main);
            }
        } finally {
            // Skipped when the data dir was never determined, so an early failure leaves the saved
            // copy untouched.
            if (dataDir != null) {
                save(dataDir);
            }
            try (PrintWriter out = new PrintWriter(new File(OUT, "summary.txt"), "UTF-8")) {
                for (String s : summary) {
                    out.println(s);
                }
            }
            log.close();
        }
    }

    /**
     * Android's unbindService throws IllegalArgumentException for a connection that is not bound
     * (the app's DzhApplication.startService unbinds before its first bind and catches that);
     * Robolectric's default instead posts onServiceDisconnected to the null connection. This sets
     * Robolectric's own switch for the Android behaviour before the application is created.
     */
    private void unbindLikeAndroid() {
        try {
            // The setter is not public on ShadowInstrumentation, so it is looked up by name, made
            // accessible and invoked on the shadow of the current Instrumentation; if that fails
            // the run goes on with Robolectric's default, logged as a fault.
            java.lang.reflect.Method m = org.robolectric.shadows.ShadowInstrumentation.class
                    .getDeclaredMethod("setUnbindServiceShouldThrowIllegalArgument", boolean.class);
            m.setAccessible(true);
            m.invoke(org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()), true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            fault("setting unbindService as on Android", e);
        }
    }

    /**
     * Binding the app's DzhService: on Android bindService creates the service and hands its
     * onBind binder to the app's connection (which then starts the connections and push handling
     * through it); Robolectric hands over the binder registered for the component. The one
     * registered here creates the service on its first use, once the application exists.
     */
    private void bindLikeAndroid(String pkg) {
        // The component the app's bind intent must name for Robolectric to hand over this binder.
        final ComponentName name = new ComponentName(pkg, DzhService.class.getName());
        IBinder binder = new Binder() {
            // Holds the service's binder once created; the synchronized getter keeps two callers
            // from creating two DzhService instances.
            private IBinder service;

            private synchronized IBinder service() {
                if (service == null) {
                    // setupService takes the service through its creation and onBind returns the
                    // binder that every later call is forwarded to.
                    service = Robolectric.setupService(DzhService.class)
                            .onBind(new Intent(DzhService.ACTION_START).setComponent(name));
                }
                return service;
            }

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Forwarding queryLocalInterface lets an in-process caller get the service's own
                // local interface, as a binder from the same process gives on Android.
                return service().queryLocalInterface(descriptor);
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Calls that do go through transact are passed to the service's binder unchanged.
                return service().transact(code, data, reply, flags);
            }
        };
        try {
            java.lang.reflect.Method m = org.robolectric.shadows.ShadowInstrumentation.class
                    .getDeclaredMethod("setComponentNameAndServiceForBindService", ComponentName.class, IBinder.class);
            m.setAccessible(true);
            m.invoke(org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()), name, binder);
        } catch (ReflectiveOperationException | RuntimeException e) {
            fault("binding the service as on Android", e);
        }
    }

    /** The launcher activity from the manifest, then the activities it starts, up to MainScreen. */
    private MainScreen launch(Application app, boolean restored) {
        // Built like a home-screen launch; the first match is used when several activities declare
        // MAIN/LAUNCHER.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            log("FAULT: no MAIN/LAUNCHER activity in the manifest");
            return null;
        }
        launcher.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        // NEW_TASK because the launch comes from the application, not from an activity.
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent next = launcher;
        ActivityController<? extends Activity> previous = null;
        boolean consentShown = false;
        List<String> started = new ArrayList<>();
        // At most 10 activities are followed, so activities that keep starting each other still
        // end the loop; next becomes null when an activity started nothing.
        for (int step = 0; step < 10 && next != null; step++) {
            Class<? extends Activity> cls = activityClass(app, next);
            if (cls == null) {
                log("FAULT: no activity for " + next);
                break;
            }
            log("activity started: " + cls.getName());
            started.add(cls.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next);
            try {
                // setup runs create, start, postCreate, resume and visible; an exception here is
                // one the app would crash on, so the chain stops.
                controller.setup();
            } catch (RuntimeException e) {
                fault("starting " + cls.getSimpleName() + " (the app would crash here)", e);
                summary.add("CRASH starting " + cls.getSimpleName() + ": " + rootCause(e));
                return null;
            }
            // 300 ms of looper time lets work the new activity posted run before the next started
            // activity is taken.
            idle(300);
            // The previous activity is stopped only after the new one is up, in the order Android
            // uses when one activity replaces another.
            finishPrevious(previous);
            previous = controller;
            Activity activity = controller.get();
            if (activity instanceof PrivateAgreementActivity) {
                consentShown = true;
                // Accepting happens before the MainScreen check and before next is read, so an
                // activity started by the agree click is picked up on the next step.
                accept();
            }
            if (activity instanceof MainScreen) {
                summary.add((restored ? "second run (app data restored): " : "first run: ")
                        + String.join(" -> ", started) + (consentShown ? " (consent accepted on the consent screen)"
                        : " (consent remembered, no consent screen)"));
                return (MainScreen) activity;
            }
            // Takes the next intent the application recorded as started; null when there is none.
            next = shadowOf(app).getNextStartedActivity();
        }
        log("FAULT: MainScreen not reached; activities: " + started);
        summary.add("MainScreen NOT reached; activities: " + String.join(" -> ", started));
        return null;
    }

    private static Class<? extends Activity> activityClass(Application app, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An intent without an explicit component is resolved through the package manager;
            // null means nothing in the manifest matches.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            // The class is loaded by name from the run's classpath; a missing class yields null.
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** An activity that finished (or was left) goes through pause, stop and destroy. */
    private void finishPrevious(ActivityController<? extends Activity> previous) {
        if (previous == null) {
            return;
        }
        try {
            // A finishing activity is destroyed as Android would do; one left in the back stack is
            // only paused and stopped and stays created.
            if (previous.get().isFinishing()) {
                previous.pause().stop().destroy();
            } else {
                previous.pause().stop();
            }
            // idle(0) runs what the lifecycle calls posted without moving the clock.
            idle(0);
        } catch (RuntimeException e) {
            fault("closing " + previous.get().getClass().getSimpleName(), e);
        }
    }

    /** Ticks the consent dialog's check box (when shown) and clicks its agree button. */
    private void accept() {
        // The most recent dialog Robolectric saw; it must still be showing to count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            log("FAULT: the consent screen shows no dialog");
            return;
        }
        View decor = dialog.getWindow().getDecorView();
        // The dialog's texts are recorded before any click changes them.
        consentText(decor);
        View check = decor.findViewById(R.id.check_ll);
        if (check != null && check.isShown()) {
            // The box is clicked only when shown, so a dialog without it goes straight to the
            // agree button.
            check.performClick();
            idle(100);
            log("consent: check box ticked");
        }
        View agree = decor.findViewById(R.id.confirm);
        if (agree == null || !agree.isShown()) {
            log("FAULT: the consent dialog has no agree button");
            return;
        }
        log("consent: clicking \"" + (agree instanceof TextView ? ((TextView) agree).getText() : "") + "\"");
        agree.performClick();
        // 300 ms of looper time lets the click's posted work, including any activity start, run.
        idle(300);
    }

    /**
     * Writes the consent dialog's view tree to build/start/consent.txt and tells which texts of
     * the bundled TIP_JSON.txt (its "value" and "info" strings) the dialog shows.
     */
    private void consentText(View decor) {
        StringBuilder tree = new StringBuilder();
        dump(decor, 0, tree);
        List<String> shown = new ArrayList<>();
        collectTexts(decor, shown);
        try {
            Files.write(new File(OUT, "consent.txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
            String tip;
            try (InputStream in = decor.getContext().getAssets().open("TIP_JSON.txt")) {
                tip = new String(readAll(in), StandardCharsets.UTF_8);
            }
            List<String> found = new ArrayList<>();
            // Matches each "value", "info" and "flag_id" string in the asset; a text counts once
            // when any shown text contains it, even if several TextViews show it.
            Matcher m = Pattern.compile("\"(value|info|flag_id)\":\"([^\"]+)\"").matcher(tip);
            while (m.find()) {
                String text = m.group(2);
                for (String s : shown) {
                    if (s.contains(text) && !found.contains(text)) {
                        found.add(text);
                    }
                }
            }
            // Only the first found text is quoted in the log, cut to 30 characters plus "...".
            String first = found.isEmpty() ? "" : found.get(0);
            log("consent: the dialog shows " + found.size() + " texts of assets/TIP_JSON.txt"
                    + (found.isEmpty() ? "" : ", e.g. \"" + (first.length() > 30 ? first.substring(0, 30) + "..." : first) + "\""));
            summary.add("consent screen: " + found.size() + " texts from assets/TIP_JSON.txt (consent.txt)");
        } catch (IOException | RuntimeException e) {
            fault("reading the consent text", e);
        }
    }

    private static void collectTexts(View view, List<String> out) {
        // INVISIBLE and GONE views end the walk for their whole subtree; any non-empty text is
        // kept, whitespace included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Opens each bottom tab, waits for its content and writes its view tree and screenshot. */
    private void tabs(MainScreen main) throws IOException {
        // A second of looper time before the first click lets MainScreen run its posted start-up
        // work.
        idle(1000);
        MainContainer container = main.getMainContainer();
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            int n = i + 1;
            // The bottom layout is looked up for each tab; when the container or its bottom layout
            // is missing, the whole window is searched instead.
            View bottom = container != null && container.getMBottomLayout() instanceof View
                    ? (View) container.getMBottomLayout() : main.getWindow().getDecorView();
            View button = bottom.findViewById(TAB_BUTTONS[i]);
            if (button == null || !button.isShown()) {
                log("tab " + n + ": FAULT: bottom button " + n + " not shown");
                summary.add("tab " + n + ": bottom button not shown");
                continue;
            }
            log("tab " + n + ": clicking bottom button " + n);
            try {
                // A click that throws is logged and the tab is still recorded, showing whatever
                // the click left on screen.
                button.performClick();
            } catch (RuntimeException e) {
                fault("tab " + n + " click", e);
            }
            record(main, container, "tab " + n, "tab" + n);
            // The market tab opens on its 自选 page (the watch list); its 行情 page (the market
            // overview with the indices and lists) is opened with the tab's own page button.
            View page = n == 2 && container != null && container.getCurrentFragment() != null
                    ? pageButton(container.getCurrentFragment().getView(), MARKET_PAGE) : null;
            // Null when the 行情 button is missing or already checked, in which case tab 2 gets only
            // one record.
            if (page != null) {
                log("tab " + n + ": clicking its page button \"" + MARKET_PAGE + "\"");
                try {
                    page.performClick();
                } catch (RuntimeException e) {
                    fault("tab " + n + " page click", e);
                }
                record(main, container, "tab " + n + " (" + MARKET_PAGE + " page)", "tab" + n + "-market");
            }
        }
    }

    /** Waits for the shown content and writes its view tree (NAME.txt) and screenshot (NAME.png). */
    private void record(MainScreen main, MainContainer container, String what, String name) throws IOException {
        // The wait comes first so the tree and screenshot show the content once the servers'
        // replies have been handled.
        int texts = waitForContent(container);
        BaseFragment shown = container != null ? container.getCurrentFragment() : null;
        View decor = main.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(decor, 0, tree);
        Files.write(new File(OUT, name + ".txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        int colours = screenshot(decor, new File(OUT, name + ".png"));
        String fragment = shown == null ? "none" : shown.getClass().getName();
        log(what + ": fragment " + fragment + ", " + texts + " TextViews with text in the tab, "
                + countTexts(decor) + " on screen, screenshot " + colours + " colours");
        // A screenshot with at most one colour, including the 0 returned when the screen is not
        // laid out, is flagged BLANK.
        summary.add(what + ": " + fragment + ", " + texts + " texts" + (colours <= 1 ? ", screenshot BLANK" : ""));
    }

    /** A shown, not yet checked page button (a CompoundButton) with the given text in view, or null. */
    private static View pageButton(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // CompoundButton extends TextView, so the cast holds; requiring it to be unchecked avoids
        // clicking the page already shown.
        if (view instanceof android.widget.CompoundButton && !((android.widget.CompoundButton) view).isChecked()
                && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // Depth-first, so the first match in child order wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = pageButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles and waits until the tab's text count stays the same for a while (bounded). */
    private int waitForContent(MainContainer container) {
        long start = System.currentTimeMillis();
        long changed = start;
        int last = -1;
        while (System.currentTimeMillis() - start < TAB_WAIT_MS) {
            // idle moves the looper's virtual clock, while sleep lets real time pass for work on
            // other threads, which the virtual clock does not drive.
            idle(STEP_MS);
            sleep(STEP_MS);
            // Only the current fragment's view is counted; no fragment or no view counts as zero
            // texts.
            View view = container != null && container.getCurrentFragment() != null ? container.getCurrentFragment().getView() : null;
            int count = view == null ? 0 : countTexts(view);
            long now = System.currentTimeMillis();
            if (count != last) {
                last = count;
                changed = now;
            } else if (now - start >= TAB_MIN_MS && now - changed >= TAB_STABLE_MS) {
                break;
            }
        }
        // last starts at -1 and is held at 0 in case no poll ran.
        return Math.max(last, 0);
    }

    /** Runs the main looper's due tasks and moves the clock on by ms. Exceptions are logged. */
    private void idle(long ms) {
        try {
            if (ms > 0) {
                // With the looper paused, idleFor runs every task due within ms while moving the
                // clock on; idle runs only the tasks already due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (RuntimeException e) {
            // A task that throws is logged and the run continues.
            fault("main looper", e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    private static int countTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // Unlike collectTexts, whitespace-only text is not counted.
        int count = view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0 ? 1 : 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += countTexts(group.getChildAt(i));
            }
        }
        return count;
    }

    /** The visible view tree: class, id name, text and size, indented by depth. */
    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        // Anonymous classes have an empty simple name, so their full name is written.
        out.append(view.getClass().getSimpleName().isEmpty() ? view.getClass().getName() : view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // Ids without a resource entry, such as ones made at runtime, are written in hex.
                name = Integer.toHexString(view.getId());
            }
            out.append(" #").append(name);
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Newlines become \n so each view stays on one line.
                out.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            }
        }
        out.append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Draws the decor view into a PNG; returns the number of distinct colours (1 = blank). */
    private int screenshot(View decor, File file) throws IOException {
        // A window that is not laid out gives no bitmap; 0 is returned, which record counts as
        // blank.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            log("FAULT: the screen is not laid out (" + decor.getWidth() + "x" + decor.getHeight() + ")");
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            // Settles state transitions (e.g. a radio button's check animation, which runs on the
            // render thread on a device and never advances here) so the picture shows the state.
            decor.jumpDrawablesToCurrentState();
            decor.draw(new Canvas(bitmap));
        } catch (RuntimeException e) {
            // A draw failure still writes the bitmap, with whatever was drawn before it.
            fault("drawing " + file.getName(), e);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        // Every eighth pixel in each direction is sampled: at 360dp by 640dp xhdpi (720 by 1280
        // px) that is 90 by 160, 14400 samples.
        for (int y = 0; y < bitmap.getHeight(); y += 8) {
            for (int x = 0; x < bitmap.getWidth(); x += 8) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        return colours.size();
    }

    /** The manifest's package, from the manifest that Robolectric reads (build/test-config). */
    private static String manifestPackage() throws IOException {
        Properties config = new Properties();
        // test_config.properties on the classpath gives the merged manifest path and the custom
        // package.
        try (InputStream in = AppStart.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        String manifest = new String(Files.readAllBytes(new File(config.getProperty("android_merged_manifest")).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"").matcher(manifest);
        // The package attribute of the manifest tag wins; the config's custom package is the
        // fallback when the attribute is absent.
        return m.find() ? m.group(1) : config.getProperty("android_custom_package");
    }

    /** Copies the saved app data into the (still empty) data dir; true when there was some. */
    private boolean restore(File dataDir) throws IOException {
        boolean any = false;
        for (String dir : DATA_DIRS) {
            File saved = new File(APPDATA, dir);
            // Each subfolder is copied only when a saved copy exists; any becomes true if at least
            // one is.
            if (saved.isDirectory()) {
                copyTree(saved.toPath(), new File(dataDir, dir).toPath());
                any = true;
            }
        }
        return any;
    }

    /** Saves the app's data dir (shared_prefs, databases, files) to build/start/appdata. */
    private void save(File dataDir) {
        try {
            // Pending apply() writes are awaited first so the copy holds the last preference
            // changes.
            waitForPendingWrites();
            // The old copy is deleted first so files the app removed do not come back on the next
            // run.
            deleteTree(APPDATA.toPath());
            for (String dir : DATA_DIRS) {
                File live = new File(dataDir, dir);
                if (live.isDirectory()) {
                    copyTree(live.toPath(), new File(APPDATA, dir).toPath());
                }
            }
            log("app data saved to " + APPDATA);
        } catch (IOException | RuntimeException e) {
            fault("saving the app data", e);
        }
    }

    /** SharedPreferences.apply() writes in the background; Android waits for it when an activity stops. */
    private static void waitForPendingWrites() {
        try {
            // QueuedWork is not public API, so it is reached by reflection; if that fails nothing
            // is awaited.
            Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                // The relative path is resolved as a string under to; the first path walked is
                // from itself, whose empty relative path maps to to.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(root)) {
            List<Path> all = new ArrayList<>();
            paths.forEach(all::add);
            for (int i = all.size() - 1; i >= 0; i--) {
                // Files.walk lists each directory before its contents, so deleting in reverse
                // order empties every directory before it is removed.
                Files.delete(all.get(i));
            }
        }
    }

    private static String rootCause(Throwable e) {
        // The loop also stops at a Throwable that names itself as its cause.
        while (e.getCause() != null && e.getCause() != e) {
            e = e.getCause();
        }
        // The deepest cause plus its top frame fits on one summary line.
        return e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : "");
    }

    private void fault(String where, Throwable e) {
        StringBuilder top = new StringBuilder("FAULT in " + where + ": " + e);
        StackTraceElement[] trace = e.getStackTrace();
        // At most 14 frames of the thrown exception, then the deepest cause with at most 6 frames;
        // an exception without a cause gets no root-cause part.
        for (int i = 0; i < Math.min(14, trace.length); i++) {
            top.append("\n    at ").append(trace[i]);
        }
        Throwable cause = e.getCause();
        while (cause != null && cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        if (cause != null) {
            top.append("\n  root cause: ").append(cause);
            StackTraceElement[] ct = cause.getStackTrace();
            for (int i = 0; i < Math.min(6, ct.length); i++) {
                top.append("\n    at ").append(ct[i]);
            }
        }
        log(top.toString());
    }

    private void log(String line) {
        System.out.println("start: " + line);
        log.println(line);
        // Flushed after each line so run.log is complete up to the last line even if the process
        // dies.
        log.flush();
    }
}
