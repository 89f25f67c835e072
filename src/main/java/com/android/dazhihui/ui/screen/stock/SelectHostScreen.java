/*
 * Lets the user choose a dispatch host from the configured list, measures how quickly each host
 * answers, and moves the app's connection to the chosen host. On start and on the test button,
 * test() sends one protocol-1000 request per host, through DispatchHttp objects or
 * ConnectionHandler objects depending on DzhConstCustom.isSupportDispatchHttp(), and records each
 * start time in timeArray. Each answer, timeout or network error posts mHandler message 1 to
 * refresh one row's speed text. checkRequestReturn counts finished hosts in requstCount and closes
 * the loading dialog once all have reported. Picking a row runs changeHost, after a trade logout
 * if needed; on success the new address goes into ScrectScreen statics, and messages 2 and 3 move
 * the tick and redraw the masked market and trade addresses.
 */
package com.android.dazhihui.ui.screen.stock;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.ConnectResponseListener;
import com.android.dazhihui.network.ConnectionHandler;
import com.android.dazhihui.network.DispatchHttp;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.NetWorkUtil;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomCircleProgress;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.PermissionUtil;
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack;
import com.torvetor.trade.xiaolei.XlSmHelper;

import java.util.List;

/**
 * Registered as the request listener of every request built in test(), so the timeout, response
 * and exception callbacks below receive all of the speed-test requests.
 */
public class SelectHostScreen extends BaseActivity implements DzhHeader.TitleCreator, IRequestListener {
    private MyAdapter adapter;
    private Button btnLogin;
    private Button btn_test;
    /**
     * Stays -1 until getCurrentHostIndex finds a matching host. It is compared with list positions
     * to show the tick and to ignore clicks on the host already in use.
     */
    private int currentHostIndex = -1;
    private List<DispatchAddr> hostArray;
    private String[] hostCarrierArray;
    private String[] hostNameArray;
    /**
     * Set by checkNetState; while false, every row shows UN_RESPONE whatever the last test
     * measured.
     */
    private boolean isNetAvailable = true;
    /**
     * Slot i corresponds to dispatch address i. The array is reused across tests as long as the
     * number of hosts stays the same.
     */
    public ConnectionHandler[] connectionHandlers;
    public DispatchHttp[] dispatchHttpArray;
    /**
     * Used only for the change-host connection, never for the speed test.
     */
    public ConnectionHandler connectionHandler;
    public DispatchHttp dispatchHttp;
    private Dialog mLoadingDlg;
    private DzhHeader mTitleView;
    private NoScrollListView listView;
    private SettingManager mSettingMgr;
    private FrameLayout mFlStockChange;
    private CheckBox mCbStockSzy;
    /**
     * timeArray holds the start time in milliseconds of each host's test request, and
     * timeOrStatusArray holds its row text, such as "85ms" or UN_RESPONE. Both are reallocated at
     * the start of every test.
     */
    private long[] timeArray;
    private String[] timeOrStatusArray;
    private final String UN_RESPONE = "站点未响应";
    /**
     * Number of test requests that have finished in the current round; a nonzero value makes
     * test() return without starting another round.
     */
    private int requstCount;
    /**
     * Network callbacks come in on other threads, so they post here to touch views. Message 1
     * carries "index,text" for one row, message 2 moves the tick and redraws the list, and message
     * 3 redraws the address labels.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String s = (String) msg.obj;
                    // For example "2,85ms" splits into row 2 and text "85ms".
                    String[] temp = s.split(",");
                    adapter.refreshItem(Integer.valueOf(temp[0]), temp[1]);
                    break;
                case 2:
                    // The ScrectScreen statics were just replaced by a change-host success, so the
                    // current index is looked up again before the redraw.
                    getCurrentHostIndex();
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    setIp();
                    break;
                default:
                    break;
            }
        }
    };
    private TextView tvCurNetType;
    private FrameLayout flSmSwitcher;
    private CheckBox cbSm;
    private TextView tvCurMarketIp;
    private TextView tvCurTradeIp;
    private BroadcastReceiver mReceiver = null;

    @Override
    public void init(Bundle savedInstanceState) {
        // Views must be found before initData and checkNetState run, because both of them touch
        // the list, the login button and the labels.
        this.setContentView(R.layout.select_host_activity);

        btn_test = (Button) this.findViewById(R.id.btn_test);
        listView = (NoScrollListView) this.findViewById(R.id.listView);
        btnLogin = (Button) this.findViewById(R.id.btnLogin);
        mTitleView = (DzhHeader) this.findViewById(R.id.customHeader);
        mTitleView.create(this, this);
        tvCurNetType = (TextView) this.findViewById(R.id.tvCurNetType);
        tvCurMarketIp = (TextView) this.findViewById(R.id.tvMarketIp);
        tvCurTradeIp = (TextView) this.findViewById(R.id.tvTradeIp);
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetState();
            }
        });
        mFlStockChange = (FrameLayout) this.findViewById(R.id.fl_stock_change);
        // The szy market switch row is shown only when this resource flag is set; otherwise
        // mCbStockSzy stays null and is never used.
        boolean isSupportSuzhouboli = getResources().getBoolean(R.bool.isSupportSzy);
        if (isSupportSuzhouboli) {
            mFlStockChange.setVisibility(View.VISIBLE);
            mCbStockSzy = (CheckBox) findViewById(R.id.cb_stock_szy);
            // The stored value 0 means off, and any other value means on, both here and in setIp.
            int sw = MarketDataBase.getInstance().getInt("szy_switch", 0);
            if (sw == 0) {
                mCbStockSzy.setChecked(false);
            } else {
                mCbStockSzy.setChecked(true);
            }

            mCbStockSzy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        MarketDataBase.getInstance().put("szy_switch", 1);
                    } else {
                        MarketDataBase.getInstance().put("szy_switch", 0);
                    }
                    // Redraws the market label at once, switching it between the red notice and
                    // the masked address.
                    setIp();
                }
            });
        }
        // initData has to come first because it creates hostArray, mLoadingDlg, mSettingMgr and
        // the adapter, and checkNetState and test() rely on all of them.
        initData();
        checkNetState();
        setIp();
        // Keeps the network-type label current while the screen is open; the receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The label reads "无网络" only when both network infos exist and neither is
                // connected. If either info is null, the code falls through to getCurrentNetType.
                if ((gprs != null && !gprs.isConnected()) && (wifi != null && !wifi.isConnected())) {
                    tvCurNetType.setText("无网络");
                } else {
                    getCurrentNetType();
                }
            }
        };
        this.registerReceiver(mReceiver, intentFilter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks do nothing offline apart from a toast, so no change-host request is sent
                // without a network.
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    ToastMaker.makeToast(SelectHostScreen.this, "请检查您的网络");
                    return;
                }

                // Tapping the host that is already in use does not reconnect.
                if (currentHostIndex == position) {
                    return;
                }
                // A logged-in trade session is closed only after the user confirms in exitTrade.
                if (TradeHelper.hasLogined()) {
                    exitTrade(position);
                } else {
                    changeHost(position);
                }
            }
        });
        // initData shows this button only when there is exactly one host, so it always targets
        // index 0 and does nothing if that host is already current.
        btnLogin.setOnClickListener(v -> {
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                ToastMaker.makeToast(SelectHostScreen.this, "请检查您的网络");
                return;
            }
            if (currentHostIndex == 0) {
                return;
            }
            if (TradeHelper.hasLogined()) {
                exitTrade(0);
            } else {
                changeHost(0);
            }
        });
        // 国密交易支持代码
        if (XlSmHelper.getInstance().isNeedShowSMSwitch()) {
            flSmSwitcher = (FrameLayout) findViewById(R.id.fl_sm_switcher);
            flSmSwitcher.setVisibility(View.VISIBLE);
            cbSm = (CheckBox) findViewById(R.id.cb_sm);
            cbSm.setChecked(XlSmHelper.getInstance().getSMSwitchState());

            cbSm.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Calls to setChecked from code, such as the rollback in the failure callback
                // below, also fire this listener; the pressed check lets only a real tap start a
                // mode change.
                if (!buttonView.isPressed())
                    return;

                // 记录状态
                final boolean swithOn = !XlSmHelper.getInstance().getSMSwitchState();
                XlSmHelper.getInstance().setSmSwitchState(swithOn);
                if (!swithOn) {
                    XlSmHelper.getInstance().saveCloseSmSwitchTime();
                }

                XlOrGeerSmEnvChangeCallBack callBack = new XlOrGeerSmEnvChangeCallBack() {

                    @Override
                    public void XlOrGeerSmEnvChangeSuccessed() {
                        // 更新站点显示
                        initData();
                        test();
                    }

                    @Override
                    public void XlOrGeerSmEnvChangeFailed() {
                        // Undoes both the close time and the stored state, then resyncs the
                        // checkbox. That setChecked call reaches the listener with the view not
                        // pressed, so it does not start another change.
                        if (!swithOn) {
                            XlSmHelper.getInstance().clearCloseSmSwitchTime();
                        }
                        XlSmHelper.getInstance().setSmSwitchState(!swithOn);
                        cbSm.setChecked(XlSmHelper.getInstance().getSMSwitchState());
                    }
                };
                XlSmHelper.getInstance().xlOrGeerSmEnvChange(swithOn, callBack);
            });

        }
    }

    private String getHideIp(String addr) {
        if (TextUtils.isEmpty(addr)) {
            return "--";
        }
        String[] addrs = addr.split(":");
        //ipv6
        if (addrs.length > 3) {
            return "***.**.**.**.**.**." + addrs[addrs.length - 2] + "." + addrs[addrs.length - 1];
        } else {
            //ipv4
            String[] addrss = addrs[0].split("\\.");
            return "***.**." + addrss[2] + "." + addrss[3];
        }
    }

    /**
     * Shows the market and trade addresses currently in use. When the szy switch is on, the market
     * label shows a red notice instead of an address.
     */
    private void setIp() {
        String marketAddr = TorvetorAddrManager.getInstance().getMarketAddr();
        String tradeAddr = TorvetorAddrManager.getInstance().getDelegateAddr();
        int sw = MarketDataBase.getInstance().getInt("szy_switch", 0);
        if (sw == 0) {
            tvCurMarketIp.setTextColor(ContextCompat.getColor(this, R.color.gray));
            tvCurMarketIp.setText(TorvetorAddrManager.getInstance().getMarketName() + " " + getHideIp(marketAddr));
        } else {
            tvCurMarketIp.setTextColor(Color.RED);
            tvCurMarketIp.setText("当前已切换至财达&上证云行情站点");
        }
        tvCurTradeIp.setText(TorvetorAddrManager.getInstance().getDelegateName() + " " + getHideIp(tradeAddr));
    }

    /**
     * 获取当前网络类型
     */
    public void getCurrentNetType() {
        // A Wi-Fi network that is still connecting also counts here. Any other case needs
        // READ_PHONE_STATE so that getProvider can read the IMSI.
        if (isWifi()) {
            tvCurNetType.setText("Wifi网络");
        } else {
            permissionUtil = new PermissionUtil(this, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionUtil.PermissionCallback() {
                @Override
                public void onRequestStart() {

                }

                @Override
                public void onGranted(boolean granted, int requestPermissionCode) {
                    String provider = getProvider(SelectHostScreen.this);
                    if (provider == null) {
                        provider = "未知网络";
                    }

                    tvCurNetType.setText(provider);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    // A denied permission still runs onGranted, so the label is always set, and it
                    // reads "未知网络" when the IMSI can't be read.
                    onGranted(true, permissionUtil.requestPermissionCode);
                }

                @Override
                public void onRequestCancled() {

                }
            });
            permissionUtil.check();
        }
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            NetworkInfo.State state = info.getState();
            // CONNECTING counts as Wi-Fi as well, so the label can show Wi-Fi before the link is
            // fully up.
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询网络供应商
     */
    private String getProvider(final Context context) {
        // Returns null when the IMSI matches none of the listed prefixes, or when reading or
        // checking it throws (a null IMSI throws on startsWith and is caught).
        String provider = null;
        try {
            String imsi = TradeHelper.getSystemIMSI();
            if (imsi.startsWith("46000") || // 中国移动
                    imsi.startsWith("46002") || // 中国移动
                    imsi.startsWith("46004") || // 中国移动
                    imsi.startsWith("46007") || // 中国移动
                    imsi.startsWith("46020")) { // 中国移动
                provider = "移动网络";
            } else if (imsi.startsWith("46001") || // 中国联通
                    imsi.startsWith("46006") || // 中国联通
                    imsi.startsWith("46009")) { // 中国联通
                provider = "联通网络";
            } else if (imsi.startsWith("46003") || // 中国电信
                    imsi.startsWith("46005") || // 中国电信
                    imsi.startsWith("46011")) { // 中国电信
                provider = "电信网络";
            }
        } catch (Exception e) {
            //ignore
        }
        return provider;
    }

    private void checkNetState() {
        // Offline, every row is redrawn as unresponsive and no test starts. Online, the current
        // index is refreshed before test() so the tick is correct while the timings arrive.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            isNetAvailable = false;
            adapter.notifyDataSetChanged();
            tvCurNetType.setText("无网络");
        } else {
            getCurrentHostIndex();
            isNetAvailable = true;
            test();
            getCurrentNetType();
        }
    }

    private void initData() {
        // The size of this list sets the row count, the size of the test arrays and the completion
        // target used in checkRequestReturn.
        hostArray = SettingManager.getInstance().getDispatchAddress();
        if (hostArray.size() == 1) {
            btnLogin.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setVisibility(View.GONE);
        }
        // The SM name and carrier lists are used only when SM trading is supported and the list is
        // not empty; otherwise the market lists are used.
        if (XlSmHelper.getInstance().isSupportXlOrGeerSmTradeFlag() && DzhConstCustom.getDISPATCH_SM_SERVER_NAME().length > 0) {
            hostNameArray = DzhConstCustom.getDISPATCH_SM_SERVER_NAME();
        } else {
            hostNameArray = DzhConstCustom.getMARKET_SERVER_NAME();
        }

        if (XlSmHelper.getInstance().isSupportXlOrGeerSmTradeFlag() && DzhConstCustom.getDISPATCH_SM_SERVER_CARRIER().length > 0) {
            hostCarrierArray = DzhConstCustom.getDISPATCH_SM_SERVER_CARRIER();
        } else {
            hostCarrierArray = DzhConstCustom.getMARKET_SERVER_CARRIER();
        }
        // The dialog and the adapter are rebuilt each time this runs, including after an SM mode
        // change, so the list always reads the fresh arrays.
        mLoadingDlg = CustomCircleProgress.createDialog(this, CustomCircleProgress.ProgressStyle.COMMON);
        mLoadingDlg.setCanceledOnTouchOutside(false);
        getCurrentHostIndex();
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        mSettingMgr = SettingManager.getInstance();
    }

    /**
     * A domain-name match on a host is tried before an address match on its trimmed host, and the
     * first host that matches either wins. When nothing matches, currentHostIndex keeps its
     * previous value.
     */
    private void getCurrentHostIndex() {
        for (int i = 0; i < hostArray.size(); i++) {
            if (!TextUtils.isEmpty(ScrectScreen.curren_diaodu_domain_name) && ScrectScreen.curren_diaodu_domain_name.equals(hostArray.get(i).host)) {
                currentHostIndex = i;
                break;
            } else if (ScrectScreen.curren_diaodu_address != null && ScrectScreen.curren_diaodu_address.equals(hostArray.get(i).host.trim())) {
                currentHostIndex = i;
                break;
            }
        }
    }

    /**
     * Starts one timed request per host, unless a round is still running. Its results come back
     * through the connect listeners and through the IRequestListener callbacks below.
     */
    public void test() {
        if (requstCount != 0) {
            //正在测试中，不重复请求
            return;
        }
        mLoadingDlg.show();
        List<DispatchAddr> address = mSettingMgr.getDispatchAddress();
        timeArray = new long[address.size()];
        timeOrStatusArray = new String[address.size()];


        if (DzhConstCustom.isSupportDispatchHttp()) {
            // Objects and their listeners are built only when none exist yet or the host count has
            // changed; otherwise the existing ones are reused with new requests.
            if (dispatchHttpArray == null || dispatchHttpArray.length != address.size()) {
                dispatchHttpArray = new DispatchHttp[address.size()];

                for (int i = 0; i < address.size(); i++) {
                    dispatchHttpArray[i] = new DispatchHttp();
                    dispatchHttpArray[i].setConnectResponseListener(new ConnectResponseListener() {
                        @Override
                        public boolean onConnectResponse(@Nullable String host, int port, @Nullable String domainName) {
                            if (isFinishing())
                                return false;

                            for (int index = 0; index < dispatchHttpArray.length; index++) {
                                DispatchHttp dispatchHttp = dispatchHttpArray[index];
                                // The responding object is found by domain name, and its slot
                                // gives the elapsed time. For example, a start time of 1000 and an
                                // answer at 1085 give "85ms".
                                if (!TextUtils.isEmpty(domainName) && TextUtils.equals(domainName, dispatchHttp.getDomainName())) {
                                    timeOrStatusArray[index] = System.currentTimeMillis() - timeArray[index] + "ms";
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = index + "," + timeOrStatusArray[index];
                                    mHandler.sendMessage(msg);
                                    break;
                                }
                            }
                            return true;
                        }

                        @Override
                        public void onConnectException(@NonNull Exception e) {

                        }
                    });
                }
            }

            for (int index = 0; index < address.size(); index++) {
                NioRequest request = mSettingMgr.getProtocol1000Request(address.get(index));
                request.setRequestListener(this);
                // The trimmed host is stored on the request so that refreshUnResponeItem can find
                // its row when it times out or fails.
                request.setExtraData(address.get(index).host.trim());
                dispatchHttpArray[index].setNioRequest(request);
                dispatchHttpArray[index].setDispatchAddress(address.get(index));
            }
            for (int i = 0; i < address.size(); i++) {
                dispatchHttpArray[i].start();
                // The start time is taken right after start(), so every row's time runs from its
                // own request's launch.
                timeArray[i] = System.currentTimeMillis();
            }

        } else {
            if (connectionHandlers == null || connectionHandlers.length != address.size()) {
                connectionHandlers = new ConnectionHandler[address.size()];

                for (int i = 0; i < address.size(); i++) {
                    connectionHandlers[i] = new ConnectionHandler(this) {
                        @Override
                        public void notifyHandleException(Exception exception) {
                            super.notifyHandleException(exception);
                        }
                    };
                    connectionHandlers[i].setmConnectedAndResponsedListener((host, port, domainName) -> {
                        if (isFinishing())
                            return false;
                        for (int j = 0; j < connectionHandlers.length; j++) {
                            ConnectionHandler handler = connectionHandlers[j];
                            // Matching relies on the domain name given to each handler in
                            // setDomainName below.
                            if (!TextUtils.isEmpty(domainName) && domainName.equals(handler.domainName)) {
                                timeOrStatusArray[j] = System.currentTimeMillis() - timeArray[j] + "ms";
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = j + "," + timeOrStatusArray[j];
                                mHandler.sendMessage(msg);
                                break;
                            }
                        }
                        return true;
                    });
                }
            }
            for (int i = 0; i < address.size(); i++) {
                NioRequest request = mSettingMgr.getProtocol1000Request(address.get(i));
                request.setRequestListener(this);
                request.setExtraData(address.get(i).host.trim());
                // Sets the name that the connect listener above matches against to find this
                // handler's slot.
                connectionHandlers[i].setDomainName(address.get(i).host);
                connectionHandlers[i].setRequest(request);
            }
            for (int i = 0; i < address.size(); i++) {
                // The helper returns the host at [0] and the port at [1]; both are trimmed before
                // use.
                String[] parms = NetWorkUtil.getAdsPortIPV4AndIPV6(address.get(i));
                connectionHandlers[i].setConnectionAddress(parms[0].trim(), Integer.parseInt(parms[1].trim()));
                connectionHandlers[i].start();
                timeArray[i] = System.currentTimeMillis();
            }
        }
    }


    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
        // Back navigation is wired here: a header child tagged 0 closes the screen.
        obj.style = 4392;
        obj.mTitle = "站点选择";
        obj.mListener = new DzhHeader.OnChildClickedListener() {
            @Override
            public boolean OnChildClick(View child) {
                if ((Integer) child.getTag() == 0) {
                    finish();
                }
                return true;
            }
        };
    }

    private String formatAddress(String host, int port) {
        return host + (host.contains(":") ? "/" : ":") + port;
    }

    private void sendMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    private void sendMessageDelayed(int what, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Schedules the request's own timeout message before connecting. The single connectionHandler
     * is created on first use and then reused with the new domain name, request and address.
     */
    private void handleConnectionHandler(final DispatchAddr addr, NioRequest request) {
        Message msg = Message.obtain();
        msg.what = 0;
        request.sendTimeoutMessageDelayed(msg, request.getTimeout());
        if (connectionHandler == null) {
            connectionHandler = new ConnectionHandler(SelectHostScreen.this) {
                @Override
                public void notifyHandleException(Exception ex) {
                    super.notifyHandleException(ex);
                }
            };
            connectionHandler.setmConnectedAndResponsedListener(new ConnectionHandler.ConnectedAndResponsedListener() {
                @Override
                public boolean doConnectedAndResponsed(String host, int port, String domainName) {
                    if (isFinishing())
                        return false;
                    // A successful change-host connection records the new address and domain name,
                    // moves the tick at once, and redraws the address labels 300 ms later.
                    ScrectScreen.curren_diaodu_address = formatAddress(host, port);
                    ScrectScreen.curren_diaodu_domain_name = domainName;
                    sendMessage(2);
                    sendMessageDelayed(3, 300);
                    return true;
                }
            });
        }
        connectionHandler.setDomainName(addr.host);
        connectionHandler.setRequest(request);
        try {
            String[] parms = NetWorkUtil.getAdsPortIPV4AndIPV6(addr);
            connectionHandler.setConnectionAddress(parms[0].trim(), Integer.parseInt(parms[1].trim()));
        } catch (NumberFormatException ex) {
        }
        connectionHandler.start();
    }

    private void handleDispatchHttp(final DispatchAddr addr, NioRequest request) {
        // Any earlier change-host request is cancelled first, so that at most one DispatchHttp
        // started here is running.
        if (dispatchHttp != null) {
            dispatchHttp.cancel();
        }

        dispatchHttp = new DispatchHttp();
        dispatchHttp.setConnectResponseListener(new ConnectResponseListener() {
            @Override
            public boolean onConnectResponse(@Nullable String host, int port, @Nullable String domainName) {
                if (isFinishing())
                    return false;

                ScrectScreen.curren_diaodu_address = formatAddress(host, port);
                ScrectScreen.curren_diaodu_domain_name = domainName;
                sendMessage(2);
                sendMessageDelayed(3, 300);
                return true;
            }

            @Override
            public void onConnectException(@NonNull Exception e) {

            }
        });
        dispatchHttp.setNioRequest(request);
        dispatchHttp.setDispatchAddress(addr);
        dispatchHttp.start();
    }

    /**
     * Confirming logs out the trade account and clears the saved login data before switching;
     * cancelling leaves everything unchanged.
     */
    private void exitTrade(final int postion) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.setContent("您已登录交易，切换站点会退出交易，确认切换站点？");
        dialog.setConfirm(getString(R.string.confirm),
                new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        TradeHelper.logoutCurrentAccount();
                        DelegateLoginManager.getInstance().clearLoginData();
                        changeHost(postion);
                    }
                });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(this);
    }

    private void  changeHost(int postion) {
        //开始请求连接，查询调度
        final DispatchAddr addr = hostArray.get(postion);
        String carrier = "";
        // The carrier is taken from the same position when the carrier list is long enough;
        // otherwise it is an empty string.
        if (hostCarrierArray != null && hostCarrierArray.length > postion) {
            carrier = hostCarrierArray[postion];
        }
        // Connection arguments are reset before the request is built, so the new request does not
        // carry state from the old host.
        mSettingMgr.resetConnectArgument();
        NioRequest request = mSettingMgr.getProtocol1000Request(addr, carrier);
        // This tag marks the request as a host change rather than a speed test, where the extra
        // data holds the host.
        request.setExtraData("change_host");
        if (DzhConstCustom.isSupportDispatchHttp()) {
            handleDispatchHttp(addr, request);
        } else {
            handleConnectionHandler(addr, request);
        }
        // Both labels show "--" until message 3 from a successful connection redraws them with
        // setIp.
        clearIp();
    }

    private void clearIp() {
        tvCurMarketIp.setText("--");
        tvCurTradeIp.setText("--");
    }

    /**
     * Timeouts, responses and exceptions all count toward requstCount, so the loading dialog
     * closes after every host has reported in one of these ways.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (isFinishing())
            return;
        // A timed-out request has its row marked unresponsive before it is counted.
        refreshUnResponeItem(request);
        checkRequestReturn();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (isFinishing())
            return;
        // A response marks no row, because the connect listeners in test() already wrote its
        // timing.
        checkRequestReturn();
    }

    @Override
    public void netException(IRequest request, Exception ex) {
        super.netException(request, ex);
        if (isFinishing())
            return;
        refreshUnResponeItem(request);
        checkRequestReturn();
    }

    /**
     * With three hosts, the third callback brings the count to 3; the dialog is closed and the
     * counter reset, which lets the next test() start.
     */
    private void checkRequestReturn() {
        requstCount++;
        if (requstCount == hostArray.size()) {
            if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                mLoadingDlg.dismiss();
                requstCount = 0;
            }
        }
    }

    /**
     * Finds the row of a failed request through the extra data set in test() and marks it
     * UN_RESPONE.
     */
    private void refreshUnResponeItem(IRequest request) {
        if (DzhConstCustom.isSupportDispatchHttp()) {
            for (int index = 0; index < dispatchHttpArray.length; index++) {
                DispatchHttp dispatchHttp = dispatchHttpArray[index];
                String extraData = request.getExtraData().toString();
                // In the HTTP branch the extra data, the trimmed host, is compared with each
                // DispatchHttp's host.
                if (TextUtils.equals(dispatchHttp.getHost(), extraData)) {
                    timeOrStatusArray[index] = UN_RESPONE;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = index + "," + timeOrStatusArray[index];
                    mHandler.sendMessage(msg);
                    break;
                }
            }
        } else {
            String extraData = request.getExtraData().toString();
            String[] temp = extraData.split(":");
            for (int i = 0; i < connectionHandlers.length; i++) {
                ConnectionHandler handler = connectionHandlers[i];
                if (handler.mHost.equals(temp[0]) && handler.mPort == Integer.valueOf(temp[1])) {
                    timeOrStatusArray[i] = UN_RESPONE;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = i + "," + timeOrStatusArray[i];
                    mHandler.sendMessage(msg);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so that its window does not outlive the activity, and
        // removes the connectivity receiver registered in init.
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Draws one row per dispatch address. Rows are identified by position alone, so getItem and
     * getItemId return placeholders.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return hostArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.select_host_item, null);
                holder.hostName = (TextView) convertView.findViewById(R.id.tv_host);
                holder.speed = (TextView) convertView.findViewById(R.id.tv_speed);
                holder.stateIcon = (ImageView) convertView.findViewById(R.id.img_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Names are used only when there is exactly one per host; otherwise rows are numbered
            // from 1, so position 0 reads "主站1".
            if (hostNameArray != null && hostNameArray.length == hostArray.size()) {
                holder.hostName.setText(hostNameArray[position].trim());
            } else {
                holder.hostName.setText("主站" + (position + 1));
            }
            if (isNetAvailable) {
                // A row shows its timing only when the network is up and the test has produced a
                // value for it; in every other case it reads UN_RESPONE.
                if (timeOrStatusArray != null && timeOrStatusArray.length > 0) {
                    if (TextUtils.isEmpty(timeOrStatusArray[position])) {
                        holder.speed.setText(UN_RESPONE);
                    } else {
                        holder.speed.setText(timeOrStatusArray[position]);
                    }
                } else {
                    holder.speed.setText(UN_RESPONE);
                }
            } else {
                holder.speed.setText(UN_RESPONE);
            }
            // The tick marks only the row whose position equals currentHostIndex.
            if (position == currentHostIndex) {
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.stateIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Updates one visible row in place rather than redrawing the whole list. For example, with
         * the first visible row at 2, position 4 is child 2. Rows that are off screen are skipped
         * and pick up their text from timeOrStatusArray in getView.
         */
        public void refreshItem(int position, String text) {
            int first = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            if (position < first || position > end) {
                return;
            }
            View convertView = listView.getChildAt(position - first);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.speed.setText(text);
        }
    }

    /**
     * Stores a row's three views in its tag, so that a recycled row does not look them up again.
     */
    public class ViewHolder {
        public TextView hostName;
        public TextView speed;
        public ImageView stateIcon;

        private ViewHolder() {
        }
    }
}
