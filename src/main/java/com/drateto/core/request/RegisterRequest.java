/*
 * Runs the authentication handshake and reports its outcome to a single callback. send marks the
 * shared Network.authStatus as in progress and starts echo authentication. The resulting bus
 * events arrive in onDratetoEvent, which passes decrypt and auth data to AuthReceiver. On the
 * final success or failure event it settles the status, unregisters from the bus and calls the
 * callback. The authStatus values used here are 1 in progress, 0 success, 2 failure and -1 after a
 * forced reset.
 */
package com.drateto.core.request;

import android.content.Context;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.controller.AuthReceiver;
import com.drateto.core.controller.EchoController;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.BusEvent;
import com.drateto.core.mitakebus.ConnectEvent;
import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.mitakebus.Subscribe;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.server.ServerIpManager;

public class RegisterRequest {

    static {
        // Loads the native library behind TripleDES when the class is first initialized.
        System.loadLibrary("JNI_TripleDES");

    }

    /**
     * Native method from that library; its string result is handed to the AuthReceiver carried by
     * a type 3 event.
     */
    public static native String TripleDES(byte[] data);

    private final String tag = RegisterRequest.class.getSimpleName();
    public IResponseCallback callback;

    public RegisterRequest() {
        // Each instance receives bus events from creation until finishCallback or a failure event
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before calling back, and clears callback afterwards so the instance does not
     * notify twice.
     */
    private void finishCallback(RegisterResponse response) {
        EventBus.getDefault().unregister(this);
        callback.callback(response);
        callback = null;
    }

    @Deprecated
    public RegisterRequest addHkPermission(String perms) {
        MarketPermission.getInstance().addHkPermission(perms);
        return this;
    }

    @Deprecated
    public RegisterRequest setCffLevel(String cffLevel) {
        MarketPermission.getInstance().setCffLevel(cffLevel);
        return this;
    }

    public void send(IResponseCallback callback, boolean isForce) {
        // A forced run sets status to -1, clears stored XML data, drops the cached echo and auth
        // servers, and requests a fresh auth server address. The in-progress check in send then
        // passes even if a handshake was running.
        if (isForce) {
            L.d("RegisterRequest 强制认证方法执行...");
            Network.authStatus = -1;
            XmlModel.getInstance().clearAll();
            Network.getInstance().server.remove("echo");
            Network.getInstance().server.remove("auth");
            Network.getInstance().getAuthServerIP();
            send(callback);
        } else {
            send(callback);
        }
    }

    public void send(IResponseCallback callback) {
        // The class-level lock guards the static authStatus across all instances.
        synchronized (RegisterRequest.class) {
            if (Network.authStatus == 1) {
                //如果正在验证
                if (this.callback == null) {
                    this.callback = callback;
                }
                return;
            }
            this.callback = callback;
            Network.authStatus = 1;
            EchoController controller = new EchoController();
            controller.startEchoAuth();
            MarketPermission.getInstance();
        }
    }


    @Deprecated
    public void send(String appKey, String level, Context context, IResponseCallback callback) {
        // Same guard as send(IResponseCallback), plus app key, level, context and server setup
        // before echo authentication starts.
        synchronized (RegisterRequest.class) {
            if (Network.authStatus == 1) {
                if (this.callback == null) {
                    this.callback = callback;
                }
                return;
            }
            this.callback = callback;
            Network.authStatus = 1;
            //网络验证
            AppInfo.appKey = appKey;
            MarketPermission.getInstance().setLevel(level);
            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.initLevel();
            Network.getInstance().setContext(context);
            Network.getInstance().getAuthServerIP();
            AppInfo.build();
            ServerIpManager.getInstance();
            EchoController controller = new EchoController();
            controller.startEchoAuth();
            MarketPermission.getInstance();
        }
    }

    /**
     * 事件总线
     */
    @Subscribe
    public void onDratetoEvent(BusEvent dratetoEvent) {
        L.i(tag, "RegisterRequest:onDratetoEvent: [message]=" + dratetoEvent.type + " " + dratetoEvent.success);
        if (dratetoEvent.success) {
            // Success events of any type other than 3, 4 and 5 are ignored.
            switch (dratetoEvent.type) {
                case 3:
                    // Type 3 carries encrypted bytes. They are decrypted natively and passed to
                    // the target AuthReceiver, whose reference is then cleared; if there is no
                    // target, the case ends after decryption.
                    String tripleDES = TripleDES((byte[]) dratetoEvent.data);
                    AuthReceiver authReceiver3 = (AuthReceiver) dratetoEvent.target;
                    if (authReceiver3 == null) {
                        break;
                    }
                    authReceiver3.handleDecrypted(tripleDES);
                    dratetoEvent.target = null;
                    break;
                case 4:
                    // Type 4 carries auth data as a string for a new AuthReceiver.
                    AuthReceiver authReceiver = new AuthReceiver();
                    authReceiver.handleAuthData((String) dratetoEvent.data);
                    break;
                case 5:
                    L.i(tag, "RegisterRequest:onDratetoEvent: [0000000]=");
                    // Type 5 is the final success. Permissions are refreshed before the callback;
                    // then the network and TCP managers are notified, servers and level are
                    // refreshed, and a "china" or "other" message is posted.
                    Network.authStatus = 0;    //若验证成功,可将状态置为0
                    MarketPermission.getInstance().updateShSzOverseaPermission();
                    MarketPermission.getInstance().updateShSzL2PlusPermission();
                    finishCallback((RegisterResponse) dratetoEvent.data);
                    EventBus.getDefault().post(new ConnectEvent(7, ""), NetworkManager.class);
                    EventBus.getDefault().post(new ConnectEvent(6, ""), TCPManager.class);
                    AuthenticationSuccess authenticationSuccess = new AuthenticationSuccess();
                    authenticationSuccess.onAuthenticationSuccess();
                    ServerIpManager.getInstance().refresh();
                    NetworkManager.getInstance().changeLevel();
                    if (MarketPermission.getInstance().isChinaIp()) {
                        EventBus.getDefault().post("china", NetworkManager.class);
                    } else {
                        EventBus.getDefault().post("other", NetworkManager.class);
                    }

            }
        } else {
            switch (dratetoEvent.type) {
                case 3:
                case 4:
                case 5:
                    // A failure of type 3, 4 or 5 ends the handshake: status becomes 2, the token
                    // time is cleared and the instance unregisters. The error goes as an ErrorInfo
                    // to an IResponseInfoCallback or as a code and message otherwise, and event 8
                    // is then posted to NetworkManager.
                    Network.authStatus = 2;    //若验证失败,可将状态置为2
                    XmlModel.getInstance().clearTokenTime();
                    //取消事件订阅
                    EventBus.getDefault().unregister(this);
                    //返回结果

                    ErrorInfo errorInfo = dratetoEvent.errorInfo;
                    if (callback instanceof IResponseInfoCallback) {
                        ((IResponseInfoCallback) callback).exception(errorInfo);
                    } else {
                        callback.exception(errorInfo.getErr_code(), errorInfo.getMessage());
                    }
                    callback = null;

                    EventBus.getDefault().post(new ConnectEvent(8, errorInfo), NetworkManager.class);
            }

        }
    }
}
