package com.android.dazhihui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.service.DzhService;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.screen.MobileLogin;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.InitScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.DzhDrawerPager;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.RandomCodeView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dzh.TradeApplication;
import com.torvetor.trade.login.TradeLoginActivity;
import com.torvetor.trade.login.util.TradeLoginHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServers;
import standin.TradeStandIn;

/** What several tests of the app's screens share: the app's start, its views. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * The app on its first start on this device: its settings store is opened anew for this
     * test (a store left open by an earlier test of the run would hold that test's accepted
     * privacy agreement, and the app would start its service for real).
     */
    public static class FirstStartApp extends TradeApplication {
        @Override
        public void onCreate() {
            forgetSettingsStore();
            super.onCreate();
        }
    }

    /** Drops the settings store that MarketDataBase keeps, so the next use opens it anew. */
    public static void forgetSettingsStore() {
        try {
            Field store = MarketDataBase.class.getDeclaredField("sInstance");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock going with the real one, until the value is there (up to 10 s). */
    /**
     * Counts the app's asks for one request (its WrapRequest's getWhatThis) while time passes, until
     * the second: asked again each period, and no more than once a period.
     */
    public static void assertAskedEachPeriod(String what, String name, long period) throws Exception {
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.android.dazhihui.network.ISendPacketListener sends = r -> {
            if (r instanceof com.android.dazhihui.network.packet.NioRequest) {
                ((com.android.dazhihui.network.packet.NioRequest) r).getWrapRequestList().forEach(w -> asked.add(w.getWhatThis()));
            }
        };
        NetworkManager.getInstance().addSendPacketListener(sends);
        long from = android.os.SystemClock.uptimeMillis();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return java.util.Collections.frequency(asked, what) >= 2;
        });
        NetworkManager.getInstance().removeSendPacketListener(sends);
        int asks = java.util.Collections.frequency(asked, what);
        long waited = android.os.SystemClock.uptimeMillis() - from;
        assertTrue(name + " asked " + asks + " times in " + waited + " ms", asks >= 2 && asks <= waited / period + 1);
    }

    public static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T v = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(50);
        }
        return v;
    }

    /** The activity the app asked to start last, created and shown. */
    public static <A extends Activity> A next(Class<A> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the shown text: its view, or the first clickable view that holds it, or its row in a list. */
    public static void clickText(View root, String text) {
        for (TextView t : views(root, TextView.class)) {
            if (text.contentEquals(t.getText()) && t.isShown()) {
                View v = t;
                while (!v.isClickable() && v.getParent() instanceof View) {
                    if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                        return;
                    }
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on screen: " + texts(root));
    }

    /** The views of the type in the tree under the view (itself included), in order. */
    public static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The texts of the visible views under the view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /**
     * The app (its manifest's application) started as Android starts it from the launcher, with
     * the consent given before: the service binding that Android makes, then InitScreen. The
     * stand-in servers must be running.
     */
    public static void startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        mainScreen = null;
        StandInServers.pointQuoteLibrary();
        shadowOf(Looper.getMainLooper()).idle();
        MarketDataBase db = MarketDataBase.getInstance();
        db.put("YSXY_VERSION", "1");
        db.setPrivateAgreementAgree(true);
        db.close();
        // As on a device: unbinding a connection that is not bound throws (the app catches it).
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DzhService.class), Robolectric.setupService(DzhService.class).onBind(null));
        Robolectric.buildActivity(InitScreen.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** The app started from the launcher up to its main screen, once it is connected to the quote server it was dispatched to. */
    public static ActivityController<MainScreen> startToMainScreen() throws Exception {
        startFromLauncher();
        if (!Boolean.TRUE.equals(await(() -> NetworkManager.getInstance().judgeMarketConnect()))) {
            throw new AssertionError("not connected to the dispatched quote server");
        }
        Intent main = await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && MainScreen.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        if (main == null) {
            throw new AssertionError("MainScreen not started");
        }
        mainScreen = Robolectric.buildActivity(MainScreen.class, main).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return mainScreen;
    }

    /** The main screen that startToMainScreen started; the app's later starts of MainScreen go to it. */
    private static ActivityController<MainScreen> mainScreen;

    /**
     * A start of MainScreen by the app, handed to the running main screen as Android hands it a
     * start of this single-task screen (CLEAR_TOP | SINGLE_TOP): a new intent (onNewIntent), then
     * the screen comes to the front (restarted and resumed when it was under another).
     */
    public static ActivityController<MainScreen> toMainScreen(Intent intent) {
        assertEquals(MainScreen.class.getName(), intent.getComponent().getClassName());
        mainScreen.newIntent(intent);
        Lifecycle.State state = mainScreen.get().getLifecycle().getCurrentState();
        if (!state.isAtLeast(Lifecycle.State.STARTED)) {
            mainScreen.restart();
        }
        if (!state.isAtLeast(Lifecycle.State.RESUMED)) {
            mainScreen.resume();
        }
        pause();
        return mainScreen;
    }

    /** The screen the app started over the running main screen, created and shown; the main screen goes under it (paused, stopped). */
    public static Activity startedOverMain() throws ClassNotFoundException {
        mainScreen.pause();
        Activity next = started();
        mainScreen.stop();
        return next;
    }

    /** The screen the app asked to start last, created and shown; null when it started none. */
    public static Activity started() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the tap starts, once started (the screens started before it are passed over). */
    public static Activity startedBy(Runnable tap) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        tap.run();
        Activity next = await(() -> started());
        assertNotNull("nothing started", next);
        return next;
    }

    /** Taps the menu's entry (numbered "N.name"), in its list whether or not it is laid out. */
    public static void entry(Activity menu, String name) {
        for (ListView l : views(menu.getWindow().getDecorView(), ListView.class)) {
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                View row = l.getAdapter().getView(i, null, l);
                if (texts(row).toString().matches("\\[\\d+\\." + name + "\\]")) {
                    l.performItemClick(row, i, l.getItemIdAtPosition(i));
                    return;
                }
            }
        }
        throw new AssertionError("no " + name + " in " + rows(menu.getWindow().getDecorView()));
    }

    /**
     * Taps an entry of the main screen's drawer menu, opened as a user opens it: with the home
     * bar's 菜单. Until then the drawer is hidden: the content frame lies unmoved over it and
     * is opaque, so no drawer row shows through a page.
     */
    public static void drawer(Activity main, String entry) {
        DzhDrawerPager pager = main.findViewById(R.id.dzh_drager_layout);
        View content = main.findViewById(R.id.main_container);
        assertEquals("the drawer is closed", DzhDrawerPager.MAIN_PAGE, pager.getCurrentPage());
        assertEquals("the content frame covers the drawer", 0, ((View) content.getParent()).getScrollX());
        assertTrue("the content frame hides the drawer", content.getBackground() != null
                && content.getBackground().getOpacity() == PixelFormat.OPAQUE);
        if (homeBar(main) == null) {
            main.findViewById(R.id.bottom_menu_button_1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        homeBar(main).getChildAt(0).performClick(); // the bar's first part, its 菜单
        assertEquals("菜单 opens the drawer", DzhDrawerPager.LEFT_MENU_PAGE, pager.getCurrentPage());
        ListView menu = main.findViewById(R.id.listview_func);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(entry)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the drawer: " + texts(menu));
    }

    /** The shown home bar of the main screen, or null. */
    private static DzhMainHeader homeBar(Activity main) {
        for (DzhMainHeader bar : views(main.getWindow().getDecorView(), DzhMainHeader.class)) {
            if (bar.isShown() && bar.getType() == DzhMainHeader.TYPE_HOME) {
                return bar;
            }
        }
        return null;
    }

    /** The texts of each row of the shown lists under the view, one string a row. */
    public static List<String> rows(View v) {
        List<String> rows = new ArrayList<>();
        for (ListView list : views(v, ListView.class)) {
            for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                rows.add(texts(list.getAdapter().getView(i, null, list)).toString());
            }
        }
        return rows;
    }

    /** The notification in the tray whose text contains the given text, or null. */
    public static Notification notification(String text) {
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(tray).getAllNotifications()) {
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                return n;
            }
        }
        return null;
    }

    /** The moment a user takes to look at a screen before the next tap: the app's delayed tasks run. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A stock's chart screen, opened over the screen under it (paused and stopped) as the app's rows open it. */
    public static ActivityController<StockChartScreen> openChart(ActivityController<? extends Activity> under, String code) {
        under.pause();
        LinkageJumpUtil.gotoStockChart(under.get(), code);
        ActivityController<StockChartScreen> chart = Robolectric.buildActivity(StockChartScreen.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        chart.setup();
        under.stop();
        pause();
        return chart;
    }

    /** Back: the top screen closes and the one under it comes to the front again. */
    public static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> under) {
        top.get().finish();
        top.pause().stop().destroy();
        under.restart().resume();
        pause();
    }

    /**
     * Trade login as a new user (mode 0 common, 1 margin, 2 options) on the running main screen:
     * the trade tab's 登录 sends the user to verify the phone 13800000000 first (verifyPhone),
     * after which the trade tab, back in front, opens the trade login; there the mode's tab, the
     * stand-in's account 100000001 / 111111 and one tap of 登录, after which the app returns to
     * the trade tab. Returns the login screen.
     */
    public static TradeLoginActivity signInTrade(int mode) throws Exception {
        return signInTrade(mode, "登录");
    }

    /** signInTrade, from the trade tab's entry (登录, or one that asks for the login first). */
    public static TradeLoginActivity signInTrade(int mode, String entry) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the test started before
        }
        MainScreen main = mainScreen.get();
        main.findViewById(R.id.bottom_menu_button_4).performClick();
        clickText(main.getMainContainer().getCurrentFragment().getView(), entry);
        Activity next = startedOverMain();
        if (next instanceof MobileLogin) {
            toMainScreen(verifyPhone((MobileLogin) next));
            assertTrue("one 切换到长辈版 at most", ShadowDialog.getShownDialogs().stream().distinct()
                    .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("切换到长辈版")).count() <= 1);
            next = startedOverMain();
        }
        assertTrue("the trade login opens, once: " + next, next instanceof TradeLoginActivity
                && shadowOf(app).peekNextStartedActivity() == null);
        TradeLoginActivity login = (TradeLoginActivity) next;
        await(() -> TradeLoginHelper.INSTANCE.isRequestedAccountType());
        if (mode > 0) {
            clickText(login.getWindow().getDecorView(), mode == 1 ? "融资融券" : "股票期权");
        }
        ((DropDownEditTextView2) login.findViewById(R.id.etAccount)).mEditText.setText("100000001");
        ((EditText) login.findViewById(R.id.etPasswords)).setText("111111");
        login.findViewById(R.id.btnLogin).performClick();
        await(login::isFinishing);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertNotNull("the login returns to nothing", back);
        toMainScreen(back);
        return login;
    }

    /**
     * The phone verification screen: 13800000000, the picture code it draws, 获取验证码, the key of
     * the SMS that the trade stand-in sent, 登录. Returns the screen the app goes to next (its trade tab).
     */
    public static Intent verifyPhone(MobileLogin phone) throws Exception {
        await(() -> TorvetorAddrManager.getInstance().getDelegateAddr());
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText("13800000000");
        ((EditText) phone.findViewById(R.id.et_randomcode)).setText(((RandomCodeView) phone.findViewById(R.id.randomcodeview)).getRandomCode());
        phone.findViewById(R.id.btn_getyzm).performClick();
        String sms = await(() -> TradeStandIn.sms("13800000000"));
        assertNotNull("no SMS: " + ShadowToast.getTextOfLatestToast(), sms);
        ((EditText) phone.findViewById(R.id.et_password)).setText(sms.replaceAll("\\D", ""));
        phone.findViewById(R.id.btn).performClick();
        return await(() -> phone.isFinishing() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null);
    }

    /** The window of the dialog shown last, or null; a spinner that came and went over it leaves it in front. */
    public static View dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing()) {
                return d.getWindow().getDecorView();
            }
            if (!(d instanceof com.android.dazhihui.ui.widget.CustomCircleProgress)) {
                return null;
            }
        }
        return null;
    }

    /** The rows of the tables (TableLayoutGroup) of the activity, one line each. */
    public static String tableRows(android.app.Activity page) {
        StringBuilder sb = new StringBuilder();
        for (TableLayoutGroup t : views(page.getWindow().getDecorView(), TableLayoutGroup.class)) {
            for (TableLayoutGroup.TableLayoutData d : t.getDataModel()) {
                sb.append(java.util.Arrays.toString(d.rowData)).append('\n');
            }
        }
        return sb.toString();
    }

    /** The shown edit box of the activity with that id name. */
    public static EditText field(android.app.Activity a, String id) {
        for (EditText e : views(a.getWindow().getDecorView(), EditText.class)) {
            if (e.isShown() && e.getId() > 0 && id.equals(a.getResources().getResourceEntryName(e.getId()))) {
                return e;
            }
        }
        throw new AssertionError("no " + id + " on " + texts(a.getWindow().getDecorView()));
    }

    /**
     * The texts that a draw of the view draws (its drawText calls, in order), of the parts that
     * a scroll or clip keeps out of sight too.
     */
    public static String drawn(View v) {
        StringBuilder d = new StringBuilder();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 300), Math.max(v.getHeight(), 200), Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean quickReject(float left, float top, float right, float bottom) {
                return false;
            }

            @Override
            public boolean getClipBounds(android.graphics.Rect bounds) {
                bounds.set(-100000, -100000, 100000, 100000);
                return true;
            }

            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                d.append(text).append(' ');
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, android.graphics.Paint paint) {
                d.append(text, start, end).append(' ');
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, android.graphics.Paint paint) {
                d.append(text, start, end).append(' ');
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, android.graphics.Paint paint) {
                d.append(text, index, count).append(' ');
            }
        };
        v.draw(canvas);
        return d.toString();
    }

    /**
     * The texts that a draw of the view's window shows within the view in too little contrast
     * (below 2:1) to what they are drawn on: "text #colour on #colour" each (not those that the views they are in
     * clip away). The window is drawn once without its texts; each text's ground is the colour most of its box has there.
     */
    public static List<String> unreadable(View v) {
        return unreadable(v, 2.0);
    }

    /** As {@link #unreadable(View)}, with the least contrast the texts must have (4.5 for WCAG's AA). */
    public static List<String> unreadable(View v, double least) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        android.graphics.Rect within = new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        Bitmap ground = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        List<Object[]> texts = new ArrayList<>();
        Canvas canvas = new Canvas(ground) {
            private void text(CharSequence text, float x, float y, android.graphics.Paint paint) {
                if (text.toString().trim().isEmpty()) {
                    return;
                }
                android.graphics.Paint.FontMetrics m = paint.getFontMetrics();
                float w = paint.measureText(text.toString());
                float left = paint.getTextAlign() == android.graphics.Paint.Align.CENTER ? x - w / 2
                        : paint.getTextAlign() == android.graphics.Paint.Align.RIGHT ? x - w : x;
                android.graphics.RectF box = new android.graphics.RectF(left, y + m.ascent, left + w, y + m.descent);
                if (quickReject(box)) {
                    return; // clipped away by the views it is in: not shown
                }
                getMatrix().mapRect(box);
                texts.add(new Object[] {text.toString(), paint.getColor(), box});
            }

            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                text(text, x, y, paint);
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, android.graphics.Paint paint) {
                text(text.substring(start, end), x, y, paint);
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, android.graphics.Paint paint) {
                text(text.subSequence(start, end), x, y, paint);
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, android.graphics.Paint paint) {
                text(new String(text, index, count), x, y, paint);
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y,
                    boolean isRtl, android.graphics.Paint paint) {
                text(text.subSequence(start, end), x, y, paint);
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y,
                    boolean isRtl, android.graphics.Paint paint) {
                text(new String(text, index, count), x, y, paint);
            }
        };
        root.draw(canvas);
        List<String> unreadable = new ArrayList<>();
        for (Object[] t : texts) {
            android.graphics.RectF box = (android.graphics.RectF) t[2];
            android.graphics.Rect r = new android.graphics.Rect();
            box.round(r);
            if (!within.contains(r.centerX(), r.centerY()) || !r.intersect(0, 0, ground.getWidth(), ground.getHeight())) {
                continue;
            }
            java.util.Map<Integer, Integer> count = new java.util.HashMap<>();
            for (int y = r.top; y < r.bottom; y++) {
                for (int x = r.left; x < r.right; x++) {
                    count.merge(ground.getPixel(x, y), 1, Integer::sum);
                }
            }
            int back = java.util.Collections.max(count.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
            int fore = (Integer) t[1];
            double alpha = android.graphics.Color.alpha(fore) / 255.0;
            int shown = android.graphics.Color.rgb(mix(fore >> 16, back >> 16, alpha), mix(fore >> 8, back >> 8, alpha), mix(fore, back, alpha));
            double a = luminance(shown) + 0.05;
            double b = luminance(back) + 0.05;
            if (Math.max(a, b) / Math.min(a, b) < least) {
                unreadable.add(String.format("%s #%08x on #%08x", t[0], fore, back));
            }
        }
        return unreadable;
    }

    private static int mix(int fore, int back, double alpha) {
        return (int) Math.round((fore & 0xff) * alpha + (back & 0xff) * (1 - alpha));
    }

    private static double luminance(int colour) {
        double l = 0;
        int[] shift = {16, 8, 0};
        double[] weight = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = ((colour >> shift[i]) & 0xff) / 255.0;
            l += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** The view that shows the text on screen at a size a user sees (not clipped to 0 px by the views it is in). */
    public static TextView seen(View root, String text) {
        TextView found = null;
        for (TextView t : views(root, TextView.class)) {
            if (text.contentEquals(t.getText()) && t.isShown()) {
                if (t.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return seen(t);
                }
                found = t;
            }
        }
        if (found != null) {
            return seen(found);
        }
        throw new AssertionError("no " + text + " on screen: " + texts(root));
    }

    /** The view, checked to be on screen at a size a user sees (not clipped to 0 px by the views it is in). */
    public static <V extends View> V seen(V v) {
        android.graphics.Rect r = new android.graphics.Rect();
        boolean shown = v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0;
        assertTrue(v + " is " + v.getWidth() + "x" + v.getHeight() + ", on screen " + r, shown);
        return v;
    }

    /** A finger's tap at the middle of the view (seen on screen), sent to its window: what is on top there gets it. */
    public static void tap(View v) {
        int[] at = new int[2];
        seen(v).getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        pause();
    }

    /** Taps the view (drawn, not made of child views) where it draws the text. */
    public static void tap(View v, String text) {
        float[] at = {-1, -1};
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String t, float x, float y, android.graphics.Paint paint) {
                if (at[1] < 0 && t.equals(text)) {
                    at[0] = x + 2;
                    at[1] = y - 4;
                }
            }
        });
        assertNotNull(text + " in " + drawn(v), at[1] < 0 ? null : at);
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
