package com.android.dazhihui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.dazhihui.adapter.MenuGridAdapter;
import com.android.dazhihui.menu.OptionMenu;
import com.android.dazhihui.net.Request;
import com.android.dazhihui.net.RequestPacket;
import com.android.dazhihui.net.RequestTask;
import com.android.dazhihui.net.Response;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.packet.TradeRequest;
import com.android.dazhihui.trade.session.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the old screens. It sends their RequestTasks through the network layer and hands the
 * answers back on the main thread, shows their progress, messages and popup menu, keeps the
 * stack of open screens and the screen geometry (GlobalState), and calls the screens' hooks.
 * <p>
 * The screens name the same hook in different ways; each overrides one name of a group, and the
 * base calls every name of the group at its point (the others are empty):
 * <ul>
 * <li>set up, from onCreate: initScreen, init, initViews, initData, onCreate()</li>
 * <li>an answer (or a failure, with no packets): handleResponse, onPacketReceived, onEvent,
 * httpCompleted, handleResponse(Response) for a Request, onResponse for a network.RequestTask</li>
 * <li>after each answer or timeout: updateScreen, process, onRefresh</li>
 * <li>a timeout: onRequestTimeout, handleTimeout, onTimeout; then refreshScreen</li>
 * <li>resume: refreshScreen, resumeScreen, onResumeScreen, onWindowResume</li>
 * <li>pause: pauseScreen, onPauseScreen, onWindowPause; stop: stopScreen</li>
 * <li>destroy: releaseResources, clearScreen, onDestroyScreen, onWindowDestroy, destroyScreen</li>
 * <li>options menu item (its id): handleMenuItem, onCommand, handleCommand, onMenuItemSelected,
 * onScreenEvent, handleAction, onTick</li>
 * <li>options menu preparation: prepareMenu, buildMenu, onPrepareMenu, onCreateMenu, onMenu,
 * createMenu</li>
 * <li>table paging (2 back, 3 forward): onPageScroll, handleScroll; table row detail: showDetail,
 * showRowDetail</li>
 * </ul>
 */
public abstract class WindowsManager extends Activity {

    /** How often an automatic request (setAutoRequest) is sent again, in milliseconds. */
    private static final long AUTO_REQUEST_INTERVAL = 10000;

    /** Id of the screen (set by the screen in its set-up hook). */
    protected int screenId;
    /** Id the screen gives its requests. */
    protected int requestId;
    /** Kind of progress shown while a request is pending (showProgress). */
    protected int progressType;
    protected int progressId;
    /** Screen that gets the answers of network.RequestTasks that name it; this screen. */
    protected Object responseHandler = this;
    /** The request that the screen repeats. */
    protected RequestTask currentRequest;
    /** 0 portrait, 1 landscape. */
    protected int orientation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<AbstractRequest, Sent> sent = new HashMap<>();
    private RequestTask autoRequest;
    private boolean resumed;
    private View fatherLayout;
    private View menuView;
    private int menuWidth;
    private int menuHeight;
    private PopupWindow menuWindow;
    private ProgressDialog progressDialog;

    private final Runnable autoRunner = new Runnable() {
        @Override
        public void run() {
            if (autoRequest != null && resumed && isAutoRefresh()) {
                send(autoRequest, 0, false, false);
            }
            if (autoRequest != null && resumed) {
                mainHandler.postDelayed(this, AUTO_REQUEST_INTERVAL);
            }
        }
    };

    /** A request on the wire: its task, its tag and the kind of answer it expects. */
    private static final class Sent {
        final RequestTask task;
        final int tag;
        final boolean modern;

        Sent(RequestTask task, int tag, boolean modern) {
            this.task = task;
            this.tag = tag;
            this.modern = modern;
        }
    }

    // ------------------------------------------------------------------ life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        GlobalState.screenStack.push(this);
        initScreenSize();
        initLayoutRect();
        initScreen();
        init();
        initViews();
        initData();
        onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        refreshScreen();
        resumeScreen();
        onResumeScreen();
        onWindowResume();
        if (autoRequest != null) {
            mainHandler.removeCallbacks(autoRunner);
            mainHandler.postDelayed(autoRunner, AUTO_REQUEST_INTERVAL);
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        mainHandler.removeCallbacks(autoRunner);
        pauseScreen();
        onPauseScreen();
        onWindowPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        stopScreen();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        clearScreen();
        onDestroyScreen();
        onWindowDestroy();
        destroyScreen();
        mainHandler.removeCallbacksAndMessages(null);
        autoRequest = null;
        for (AbstractRequest request : new ArrayList<>(sent.keySet())) {
            forget(request);
            request.undoSendRequest();
            request.release();
        }
        hideProgress();
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        GlobalState.screenStack.remove(this);
        super.onDestroy();
    }

    // ------------------------------------------------------------------ hooks (see the class comment)

    public void initScreen() {
    }

    public void init() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void onCreate() {
    }

    public void handleResponse(ResponseData response) {
    }

    public void handleResponse(Response response) {
    }

    public void onPacketReceived(ResponseData response) {
    }

    public void onEvent(ResponseData response) {
    }

    public void httpCompleted(ResponseData response) {
    }

    public void onResponse(com.android.dazhihui.network.ResponseData response) {
    }

    public void updateScreen() {
    }

    public void process() {
    }

    public void onRefresh() {
    }

    public void onRequestTimeout() {
    }

    public void handleTimeout() {
    }

    public void onTimeout() {
    }

    public void refreshScreen() {
    }

    public void resumeScreen() {
    }

    public void onResumeScreen() {
    }

    public void onWindowResume() {
    }

    public void pauseScreen() {
    }

    public void onPauseScreen() {
    }

    public void onWindowPause() {
    }

    public void stopScreen() {
    }

    public void releaseResources() {
    }

    public void clearScreen() {
    }

    public void onDestroyScreen() {
    }

    public void onWindowDestroy() {
    }

    public void destroyScreen() {
    }

    public void handleMenuItem(int id) {
    }

    public void onCommand(int id) {
    }

    public void handleCommand(int id) {
    }

    public void onMenuItemSelected(int id) {
    }

    public void onScreenEvent(int id) {
    }

    public void handleAction(int id) {
    }

    public void onTick(int id) {
    }

    public void prepareMenu(Menu menu) {
    }

    public void buildMenu(Menu menu) {
    }

    public void onPrepareMenu(Menu menu) {
    }

    public void onCreateMenu(Menu menu) {
    }

    public void onMenu(Menu menu) {
    }

    public void createMenu(Menu menu) {
    }

    /** Table paging: 2 a page back, 3 a page forward. */
    public void onPageScroll(int direction) {
    }

    public void handleScroll(int direction) {
    }

    /** The selected table row was opened. */
    public void showDetail() {
    }

    public void showRowDetail() {
    }

    /** A row of the quote table was tapped. */
    public void onRowClicked() {
    }

    /** A header of the quote table was tapped: sort by that column. */
    public void sortTable(int column) {
    }

    /** An item of the task bar was tapped. */
    public void navigate(int index) {
    }

    /** An item of the popup menu was tapped. */
    public void menuSelected(int index) {
    }

    /** A touch on the screen, before the views get it. */
    public void handleTouch(MotionEvent event) {
    }

    /** Whether the request set with setAutoRequest is repeated. */
    public boolean isAutoRefresh() {
        return true;
    }

    /** Whether the screen keeps the back key to itself (it then stays open). */
    public boolean interceptsBackKey() {
        return false;
    }

    /** The main menu button of the bottom bar: closes this screen. */
    public void backToMainMenu() {
        finish();
    }

    /**
     * Computes GlobalState.tableRect, the area of the screen's table: below the title and above
     * the bottom bar.
     */
    public void initLayoutRect() {
        int bottom = orientation == 0 ? GlobalState.bottomHeight : 0;
        GlobalState.tableRect = new ScreenRect(0, GlobalState.titleHeight, GlobalState.screenWidth,
                Math.max(0, GlobalState.screenHeight - GlobalState.titleHeight - bottom));
    }

    // ------------------------------------------------------------------ dispatch from the widgets

    /** Called by the trade table when it is paged (2 back, 3 forward). */
    public final void dispatchPageScroll(int direction) {
        onPageScroll(direction);
        handleScroll(direction);
    }

    /** Called by the trade table when its selected row is opened. */
    public final void dispatchRowDetail() {
        showDetail();
        showRowDetail();
    }

    // ------------------------------------------------------------------ Activity events

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        prepareMenu(menu);
        buildMenu(menu);
        onPrepareMenu(menu);
        onCreateMenu(menu);
        onMenu(menu);
        createMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        handleMenuItem(id);
        onCommand(id);
        handleCommand(id);
        onMenuItemSelected(id);
        onScreenEvent(id);
        handleAction(id);
        onTick(id);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && interceptsBackKey()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU && menuView != null) {
            showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialog 0 asks whether to leave the program; confirming closes every open old screen.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            return new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出吗？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        for (Activity screen : new ArrayList<>(GlobalState.screenStack)) {
                            screen.finish();
                        }
                    }).setNegativeButton("取消", null).create();
        }
        return super.onCreateDialog(id);
    }

    // ------------------------------------------------------------------ screens

    public void startScreen(Class<?> screen) {
        startScreen(screen, null);
    }

    public void startScreen(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(this, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openScreen(Class<?> screen) {
        startScreen(screen, null);
    }

    public void openScreenWithData(Class<?> screen, Bundle extras) {
        startScreen(screen, extras);
    }

    public void changeTo(Class<?> screen) {
        startScreen(screen, null);
    }

    public void changeTo(Class<?> screen, Bundle extras) {
        startScreen(screen, extras);
    }

    public void startScreenWithExtras(Class<?> screen, Bundle extras) {
        startScreen(screen, extras);
    }

    public void startScreenWithBundle(Class<?> screen, Bundle extras) {
        startScreen(screen, extras);
    }

    /**
     * Closes the other open screens with the given id.
     */
    public void closeScreen(int id) {
        for (Activity screen : new ArrayList<>(GlobalState.screenStack)) {
            if (screen != this && screen instanceof WindowsManager && ((WindowsManager) screen).screenId == id) {
                screen.finish();
            }
        }
    }

    /**
     * Leaves this screen: it is taken off the screen stack at once and closed.
     */
    public void exitScreen() {
        GlobalState.screenStack.remove(this);
        finish();
    }

    /**
     * This screen gives way to the next one: its repeated request stops and it closes.
     */
    public void leaveScreen() {
        removeRequest(autoRequest);
        finish();
    }

    // ------------------------------------------------------------------ views

    public View inflateView(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    /** The root view of the screen; the popup menu opens at its bottom. */
    public void setFatherLayout(View view) {
        fatherLayout = view;
    }

    /**
     * Reads the display size into GlobalState: screen size, scale, the title and bottom bar
     * heights (40 and 50 pixels at scale 1).
     */
    public void initScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        GlobalState.screenWidth = dm.widthPixels;
        GlobalState.screenHeight = dm.heightPixels;
        GlobalState.scale = dm.density;
        GlobalState.titleHeight = Math.round(40 * dm.density);
        GlobalState.bottomHeight = Math.round(50 * dm.density);
    }

    /** Lays the screen out again after the sizes in GlobalState changed. */
    public void applyScreenSize() {
        View root = fatherLayout != null ? fatherLayout : getWindow().getDecorView();
        root.requestLayout();
    }

    // ------------------------------------------------------------------ popup menu

    /**
     * Prepares the popup menu: the adapter's items in a grid of the given size.
     */
    public void setupMenu(int width, int height, MenuGridAdapter adapter) {
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(menuClick);
        menuView = grid;
        menuWidth = width;
        menuHeight = height;
    }

    /**
     * Prepares the popup menu from an option menu (the items are its labels), full width and of
     * the given height.
     */
    public void showPopupMenu(String[] items, int height, OptionMenu menu) {
        menu.setOnItemClickListener(menuClick);
        menuView = menu.createView();
        menuWidth = GlobalState.screenWidth > 0 ? GlobalState.screenWidth : getResources().getDisplayMetrics().widthPixels;
        menuHeight = height;
    }

    private final AdapterView.OnItemClickListener menuClick = (parent, view, position, id) -> {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        menuSelected(position);
    };

    /**
     * Shows the prepared popup menu at the bottom of the screen, or hides it when it is shown.
     */
    public void showMenu() {
        if (menuView == null || isFinishing()) {
            return;
        }
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
            return;
        }
        if (menuWindow == null || menuWindow.getContentView() != menuView) {
            menuWindow = new PopupWindow(menuView, menuWidth, menuHeight, true);
            menuWindow.setBackgroundDrawable(new ColorDrawable(0xE0202020));
            menuWindow.setOutsideTouchable(true);
        }
        View anchor = fatherLayout != null ? fatherLayout : getWindow().getDecorView();
        if (anchor.getWindowToken() != null) {
            menuWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // ------------------------------------------------------------------ messages

    public void showMessage(String message) {
        alert(null, message);
    }

    public void showAlert(String message) {
        alert(null, message);
    }

    public void showError(String message) {
        alert(null, message);
    }

    public void showErrorMessage(String message) {
        alert(null, message);
    }

    public void processTip(String message) {
        alert(null, message);
    }

    public void showNotice(String message) {
        alert("提示", message);
    }

    private void alert(String title, String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    /**
     * Shows a progress dialog until the next answer or timeout; kind 1 says that a query runs.
     */
    public void showProgress(int kind) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(kind == 1 ? "正在查询，请稍候……" : "正在加载，请稍候……");
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ------------------------------------------------------------------ requests

    protected void sendRequest(RequestTask task, int tag) {
        send(task, tag, false, false);
    }

    protected void sendRequest(boolean showProgress, RequestTask task, int tag) {
        send(task, tag, showProgress, false);
    }

    protected void sendRequest(RequestTask task, boolean showProgress) {
        send(task, 0, showProgress, false);
    }

    /** Sends typed requests; the answer's getRequestType is the given type. */
    protected void sendTypedRequest(RequestTask task, int type) {
        send(task, type, false, false);
    }

    /**
     * Sends a trade request of the network package; its answer comes to onResponse of the screen
     * it names as handler (normally this one), with the tag as request id.
     */
    protected void sendRequest(com.android.dazhihui.network.RequestTask task, int tag) {
        RequestTask old = new RequestTask(task.getPackets(), task.getTimeout(), screenId);
        WindowsManager target = task.getHandler() instanceof WindowsManager ? (WindowsManager) task.getHandler() : this;
        target.send(old, tag, false, true);
    }

    /** The task is sent again every few seconds while the screen is shown (see isAutoRefresh). */
    protected void setAutoRequest(RequestTask task) {
        autoRequest = task;
        mainHandler.removeCallbacks(autoRunner);
        if (task != null && resumed) {
            mainHandler.postDelayed(autoRunner, AUTO_REQUEST_INTERVAL);
        }
    }

    /** Stops repeating the task and withdraws its requests still on the wire. */
    protected void removeRequest(RequestTask task) {
        if (task == null) {
            return;
        }
        if (autoRequest == task) {
            autoRequest = null;
            mainHandler.removeCallbacks(autoRunner);
        }
        for (Map.Entry<AbstractRequest, Sent> e : new ArrayList<>(sent.entrySet())) {
            if (e.getValue().task == task) {
                forget(e.getKey());
                sent.remove(e.getKey());
                e.getKey().undoSendRequest();
                e.getKey().release();
            }
        }
    }

    private void send(RequestTask task, int tag, boolean showProgress, boolean modern) {
        if (task == null) {
            return;
        }
        AbstractRequest request = toNetworkRequest(task);
        if (request == null) {
            return;
        }
        request.setTimeout(task.getTimeout());
        request.setRequestListener(listener);
        sent.put(request, new Sent(task, tag, modern));
        if (request instanceof TradeNioRequest) {
            TradeManager.getInstance().add(request);
        }
        if (showProgress) {
            showProgress(progressType);
        }
        try {
            NetworkManager.getInstance().sendRequest(request);
        } catch (RuntimeException e) {
            // the network layer could not take the request: the screen hears of it as a failure
            final AbstractRequest failed = request;
            mainHandler.post(() -> listener.netException(failed, e));
        }
    }

    /**
     * Trade packets go to the trade server as one TradeNioRequest; quote packets and typed
     * requests to the quote server as one NioRequest (copies, since the network layer clears the
     * bodies it has sent and the screens send the same packets again).
     */
    private static AbstractRequest toNetworkRequest(RequestTask task) {
        if (task.getTradePackets() != null) {
            return new TradeNioRequest((TradePack[]) task.getTradePackets());
        }
        List<WrapRequest> wraps = new ArrayList<>();
        if (task.getQuotePackets() != null) {
            for (RequestPacket p : task.getQuotePackets()) {
                if (p != null) {
                    WrapRequest copy = new WrapRequest(p.getProtocol());
                    copy.writeByteArray(p.getByteArray());
                    wraps.add(copy);
                }
            }
        }
        if (task.getTypedRequests() != null) {
            for (TradeRequest r : task.getTypedRequests()) {
                if (r != null) {
                    WrapRequest wrap = new WrapRequest(r.getCommand());
                    wrap.writeByteArray(r.getData());
                    wraps.add(wrap);
                }
            }
        }
        if (wraps.isEmpty()) {
            return null;
        }
        return new NioRequest(wraps.toArray(new WrapRequest[0]));
    }

    private Sent forget(IRequest request) {
        Sent s = sent.get(request);
        if (s == null) {
            return null;
        }
        if (!(request instanceof NioRequest) || !((NioRequest) request).waitResponse()) {
            sent.remove(request);
            if (request instanceof AbstractRequest) {
                TradeManager.getInstance().remove((AbstractRequest) request);
            }
        }
        return s;
    }

    private final IRequestListener listener = new IRequestListener() {
        @Override
        public void handleResponse(IRequest request, IResponse response) {
            Sent s = forget(request);
            if (s != null) {
                deliver(s, toResponseData(s, response));
            }
        }

        @Override
        public void handleTimeout(IRequest request) {
            Sent s = sent.remove(request);
            if (s == null) {
                return;
            }
            if (request instanceof AbstractRequest) {
                TradeManager.getInstance().remove((AbstractRequest) request);
            }
            hideProgress();
            onRequestTimeout();
            WindowsManager.this.handleTimeout();
            onTimeout();
            refreshScreen();
            afterEvent();
        }

        @Override
        public void netException(IRequest request, Exception exception) {
            Sent s = sent.remove(request);
            if (s == null) {
                return;
            }
            if (request instanceof AbstractRequest) {
                TradeManager.getInstance().remove((AbstractRequest) request);
            }
            deliver(s, s.task instanceof Request ? new Response(s.tag, s.task.getId(), null)
                    : new ResponseData(s.tag, s.task.getId(), null, null, null));
        }
    };

    private static ResponseData toResponseData(Sent s, IResponse response) {
        TradePacket[] packets = null;
        Map<Integer, byte[]> datas = new HashMap<>();
        TradeRequest[] typed = null;
        if (response instanceof TradeNioResponse) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (pack != null) {
                packets = new TradePacket[]{new TradePacket(pack.getType(), pack.getData())};
            }
        } else if (response instanceof NioResponse && ((NioResponse) response).getData() != null) {
            NioResponse.ResponseData d = ((NioResponse) response).getData();
            if (s.task.getTypedRequests() != null) {
                typed = new TradeRequest[]{new TradeRequest(d.protocolType, d.data)};
            } else {
                datas.put(d.protocolType, d.data);
            }
        }
        if (s.task instanceof Request) {
            return new Response(s.tag, s.task.getId(), packets);
        }
        return new ResponseData(s.tag, s.task.getId(), packets, datas, typed);
    }

    private void deliver(Sent s, ResponseData data) {
        hideProgress();
        if (isFinishing()) {
            return;
        }
        if (s.modern) {
            onResponse(new com.android.dazhihui.network.ResponseData(data.getPackets(), data.getTag()));
        } else {
            handleResponse(data);
            if (data instanceof Response) {
                handleResponse((Response) data);
            }
            onPacketReceived(data);
            onEvent(data);
            httpCompleted(data);
        }
        afterEvent();
    }

    private void afterEvent() {
        updateScreen();
        process();
        onRefresh();
    }
}
