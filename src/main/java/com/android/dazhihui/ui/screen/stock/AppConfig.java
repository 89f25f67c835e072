package com.android.dazhihui.ui.screen.stock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.util.DzhConst;

/**
 * What the hidden diagnostics screen (MaxNineScreen) shows, read afresh by each getInstance():
 * the market (dispatch) and trade server addresses in use, whether the trade address is locked
 * (a trade login is open), the user, device, platform, network, the channel (manifest meta-data
 * "channel") and the build (version code).
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public String dispatchAddress;
    public int dispatchPort;
    public String tradeServerIp;
    public int tradeServerPort;
    public boolean tradeLocked;
    public String userCode;
    public String deviceId;
    public String channelId;
    public int buildNumber;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        TorvetorAddrManager addr = TorvetorAddrManager.getInstance();
        INSTANCE.dispatchAddress = addr.getMarketAddr();
        INSTANCE.dispatchPort = addr.getMarketPort();
        INSTANCE.tradeServerIp = addr.getDelegateAddr();
        INSTANCE.tradeServerPort = addr.getDelegatePort();
        INSTANCE.tradeLocked = TradeHelper.hasLogined();
        INSTANCE.userCode = UserManager.getInstance().getUserName();
        INSTANCE.deviceId = SettingManager.getInstance().getDeviceId();
        DzhApplication app = DzhApplication.getAppInstance();
        if (app != null) {
            try {
                ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                INSTANCE.channelId = info.metaData == null ? null : String.valueOf(info.metaData.get(DzhConst.CHANNEL_ID));
                PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                INSTANCE.buildNumber = pi.versionCode;
            } catch (Exception e) {
            }
        }
        return INSTANCE;
    }

    public String getOSType() {
        return SettingManager.getInstance().getPlatform();
    }

    public NetworkManager.NetworkType getNetworkType() {
        return NetworkManager.getInstance().getNetworkType();
    }

    /**
     * A changed market (dispatch) address, already saved as "dispatch_address" by the caller (null:
     * back to the dispatched one): the address in use is dropped and the market connection closed,
     * so the next connection goes through dispatch again.
     */
    public void setDispatchAddress(String address) {
        TorvetorAddrManager.getInstance().setMarketAddr(null);
        TorvetorAddrManager.getInstance().setMarketPort(-1);
        NetworkManager.getInstance().closeMarketConnect();
    }
}
