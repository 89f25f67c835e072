/*
 * Exposes many small named preference stores through one lazily created shared instance. Each
 * getter and setter opens a PreferenceHelper on Network.context for a store and key, and the
 * instance holds no other state. A few methods link stores together. saveIpIsc compares the new
 * value against getIpIsc, and only on a change re-initialises MarketPermission and posts EventBus
 * events. putTokenStatus(true) blanks two other stores, and clearAll wipes a fixed set of fourteen
 * stores.
 */
package com.drateto.core.model;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.util.PreferenceHelper;
import com.drateto.core.util.SseSerializable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class XmlModel implements SseSerializable {
    private static XmlModel instance;
    private final String tag = XmlModel.class.getSimpleName();

    /**
     * Double-checked creation: once the instance exists, the outer check skips the lock.
     */
    public static XmlModel getInstance() {
        if (instance == null) {
            synchronized (XmlModel.class) {
                if (instance == null) {
                    instance = new XmlModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private XmlModel() {

    }

    public void putHkPriceInfo(String val) {
        new PreferenceHelper(Network.context, "HkPriceInfo").saveString("HkPriceInfo", val);
    }

    public String getHkPriceInfo() {
        // Defaults to null, unlike most getters here, so an unsaved value comes back as null.
        // After putTokenStatus(true) it returns an empty string instead.
        String val = new PreferenceHelper(Network.context, "HkPriceInfo").getString("HkPriceInfo", null);
        return val;
    }

    /**
     * The caller picks the key, so this store holds one trade date per key. Unknown keys read back
     * as an empty string. putTradeDateVersion uses the same layout in its own store.
     */
    public void putTradeDate(String key, String val) {
        new PreferenceHelper(Network.context, "trade_date").saveString(key, val);
    }

    public String getTradeDate(String key) {
        String val = new PreferenceHelper(Network.context, "trade_date").getString(key, "");
        return val;
    }

    public void putTradeDateVersion(String key, String val) {
        new PreferenceHelper(Network.context, "trade_date_version").saveString(key, val);
    }

    public String getTradeDateVersion(String key) {
        String val = new PreferenceHelper(Network.context, "trade_date_version").getString(key, "");
        return val;
    }

    /**
     * 儲存所有市場類別的下載時間
     */
    public void saveDownloadTime(ConcurrentHashMap<String, String> data) {
        if (data == null)
            return;

        // The "t" entry is a comma list of key_time pairs, each saved as its own preference. For
        // example, "A_100,B" saves A=100 and skips B because it has no underscore, and "C_1_2"
        // saves C=1. Keys not named keep their earlier value.
        String dataStr = data.get("t");

        if (TextUtils.isEmpty(dataStr))
            return;

        PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context,
                "codesTime");

        String[] params = dataStr.split(",");

        String param = null;
        for (String str : params) {
            param = str;

            String[] temp = param.split("_");

            if (temp.length > 1)
                preferenceHelper.saveString(temp[0], temp[1]);
        }
    }

    public String loadDownloadTime(String param){
        PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context,
                "codesTime");
        return preferenceHelper.getString(param, "");
    }

    /**
     * Rebuilds the key_time comma list from every stored entry, skipping empty keys or values.
     * A=100 and B=200 give "A_100,B_200", in whatever order getAll's map iterates. With nothing
     * stored it returns an empty string.
     */
    public String loadDownloadAllMarketTime(){
        PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context,
                "codesTime");
        Map<String, String> datas = preferenceHelper.getAll();

        StringBuffer str = new StringBuffer();
        if(datas!=null && datas.size()>0){
            for (Map.Entry<String, String> entry : datas.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                    str.append(key);
                    str.append("_");
                    str.append(val);
                    str.append(",");
                }
            }
        }

        String allData = str.toString();
        if(allData.endsWith(",")){
            allData = allData.substring(0, allData.length()-1);
        }
        L.i(tag, "XmlModel:loadDownloadAllMarketTime: []="+ allData);
        return allData;
    }

    public void clearDownloadTime(){
        PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context, "codesTime");
        // After this, loadDownloadTime returns an empty string for every key.
        preferenceHelper.clear();
    }

    /**
     * 儲存是哪種連線方式，目前有 國內與國外。
     *
     * @param val => y : 國內，其他值 : 國外
     */
    public void saveIpIsc(String val) {
        if (TextUtils.isEmpty(val)) {     //回傳 isc 是空值，則預設給國內[y]
            val = "y";
        }

        // The old value is read before saving, so both the comparison and the TCPManager event use
        // the previous setting. With nothing stored this reads "y", so a first call with "y" or an
        // empty value saves and posts nothing.
        String bfIscValue = getIpIsc();
        if (!bfIscValue.equals(val)) {
            // 有isc 更動才需要發 EB
            PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context, "isc");
            preferenceHelper.saveString("isc", val);

            MarketPermission.getInstance().initIpState();

            // NetworkManager receives "china" for y and "other" for anything else, while
            // TCPManager receives the old isc value.
            EventBus.getInstance().post( ("y".equals(val)) ? "china" : "other", NetworkManager.class);

            EventBus.getInstance().post(bfIscValue, TCPManager.class);

        }
    }

    /**
     * 取得是哪種連線方式，目前有 國內與國外。
     */
    public String getIpIsc() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context, "isc");
        return preferenceHelper.getString("isc", "y");
    }

    public String getSdkVersion() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context, "Version");
        // SdkVersion and AppVersion share the Version store under separate keys.
        String val = preferenceHelper.getString("SdkVersion", "");
        return val;
    }

    public void putSdkVersion(String val) {
        new PreferenceHelper(Network.context, "Version").saveString("SdkVersion", val);
    }

    public String getAppVersion() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context, "Version");
        String val = preferenceHelper.getString("AppVersion", "");
        return val;
    }

    public void putAppVersion(String val) {
        // Null or empty values are ignored, so a stored app version is not replaced by a blank.
        // putSdkVersion has no such guard.
        if(TextUtils.isEmpty(val)) return;
        new PreferenceHelper(Network.context, "Version").saveString("AppVersion", val);
    }

    /**
     * 香港代碼更新另外記錄version
     */
    public void putHktCodesVersion(String val) {
        // Only null is rejected. putTokenStatus passes an empty string, which is stored and reads
        // back the same as an unset version.
        if (val == null) return;
        new PreferenceHelper(Network.context, "HktCodesVersion").saveString("HktCodesVersion", val);
    }

    /**
     * 香港代碼更新另外記錄version
     */
    public String getHktCodesVersion() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context, "HktCodesVersion");
        String val = preferenceHelper.getString("HktCodesVersion", "");
        return val;
    }

    /**
     * 記錄伺服器版本。
     */
    public void putAppServerVersion(String val) {

        if(TextUtils.isEmpty(val)) return;

        new PreferenceHelper(Network.context, "AppServerVersion").saveString("AppServerVersion", val);
    }

    /**
     * 取得伺服器版本。
     */
    public String getAppServerVersion() {
        String val = new PreferenceHelper(Network.context, "AppServerVersion").getString("AppServerVersion", "");
        return val;
    }
    /**
     * 依 orderId 記錄 optionLevel 值。
     */
    public void putOptionLevel(String val, String orderId) {
        // The store is keyed by orderId and holds the level as its value, so the arguments run
        // value first, key second.
        new PreferenceHelper(Network.context, "optionLevel").saveString(orderId, val);
    }

    /**
     * 依 orderId 取得 optionLevel 值，未記錄時回傳 null。
     */
    public String getOptionLevel(String orderId) {
        String val = new PreferenceHelper(Network.context, "optionLevel").getString(orderId, null);
        return val;
    }

    /**
     * 記錄是否為 SDK release 版本。
     */
    public void putSDKRelease(boolean val) {
        new PreferenceHelper(Network.context, "SDKRelease").saveBoolean("SDKRelease", val);
    }

    /**
     * 取得是否為 SDK release 版本，未記錄時回傳 defaultVal。
     */
    public boolean isSDKRelease(boolean defaultVal) {
        return new PreferenceHelper(Network.context, "SDKRelease").getBoolean("SDKRelease", defaultVal);
    }

    /**
     * 記錄伺服器 AllServerIP。
     */
    public void putAllServerIp(String val) {
        L.e(tag, "putAllServerIp: [context, ipsquote===]="+val);
        new PreferenceHelper(Network.context, "All_ServerIP").saveString("All_ServerIP", val);
    }

    /**
     * 取得伺服器 AllServerIP。
     */
    public String getAllServerIp() {
        String val = new PreferenceHelper(Network.context, "All_ServerIP").getString("All_ServerIP", "");
        return val;
    }

    /**
     * 記錄 市場代碼資訊。
     */
    public void putMarketInfo(String val) {
        new PreferenceHelper(Network.context, "All_MarketInfo").saveString("All_MarketInfo", val);
    }

    /**
     * 取得 市場代碼資訊。
     */
    public String getMarketInfo() {
        String val = new PreferenceHelper(Network.context, "All_MarketInfo").getString("All_MarketInfo", "");
        return val;
    }

    /**
     * 記錄香港參與者資料。
     */
    public void putAllHkParticipant(String val) {
        new PreferenceHelper(Network.context, "All_HK_Participant").saveString("All_HK_Participant", val);
    }

    /**
     * 取得香港參與者資料。
     */
    public String getAllHkParticipant() {
        String val = new PreferenceHelper(Network.context, "All_HK_Participant").getString("All_HK_Participant", "");
        return val;
    }

    /**
     * 記錄auth，重登或手動登入暫存 auth 值。
     */
    public void putAuth(String auth) {
        new PreferenceHelper(Network.context, "auth").saveString("auth", auth);
    }

    /**
     * 取得auth，重登或手動登入暫存 auth 值。
     */
    public String getAuth() {
        return new PreferenceHelper(Network.context, "auth").getString("auth", "");
    }

    /**
     * 取得 伺服器 olshl1,olszl1,olshl2,olszl2的權限。
     */
    public Set<String> getServerShSzOverseaPermissions() {
        // A key is included only if its stored value equals its own name. After
        // putServerShSzOverseaPermissions(true, false, true), the set is {olshl1, olszl1, olszl2}.
        PreferenceHelper sharedPreferenceHelper = new PreferenceHelper(Network.context, "ServerShSzOverseaPermissions");
        String olshl1 = sharedPreferenceHelper.getString("olshl1", "");
        String olszl1 = sharedPreferenceHelper.getString("olszl1", "");
        String olshl2 = sharedPreferenceHelper.getString("olshl2", "");
        String olszl2 = sharedPreferenceHelper.getString("olszl2", "");
        Set<String> datas = new HashSet<>();
        if ("olshl1".equals(olshl1)) {
            datas.add(olshl1);
        }
        if ("olszl1".equals(olszl1)) {
            datas.add(olszl1);
        }
        if ("olshl2".equals(olshl2)) {
            datas.add(olshl2);
        }
        if ("olszl2".equals(olszl2)) {
            datas.add(olszl2);
        }
        return datas;
    }

    /**
     * 記錄 伺服器 olshl1,olszl1,olshl2,olszl2的權限。
     *
     * @param olshl1 同時決定 olshl1 與 olszl1
     */
    public void putServerShSzOverseaPermissions(boolean olshl1, boolean olshl2, boolean olszl2) {
        // All four keys are written on every call, so a false flag clears an earlier grant instead
        // of leaving it in place.
        PreferenceHelper sharedPreferenceHelper = new PreferenceHelper(Network.context, "ServerShSzOverseaPermissions");

        if (olshl1) {
            sharedPreferenceHelper.saveString("olshl1", "olshl1");
            sharedPreferenceHelper.saveString("olszl1", "olszl1");
        } else {
            sharedPreferenceHelper.saveString("olshl1", "");
            sharedPreferenceHelper.saveString("olszl1", "");
        }

        if (olshl2) {
            sharedPreferenceHelper.saveString("olshl2", "olshl2");
        } else {
            sharedPreferenceHelper.saveString("olshl2", "");
        }

        if (olszl2) {
            sharedPreferenceHelper.saveString("olszl2", "olszl2");
        } else {
            sharedPreferenceHelper.saveString("olszl2", "");
        }
    }

    /**
     * 取得 伺服器 shl2plus,szl2plus的權限。
     */
    public Set<String> getServerShSzL2PlusPermissions() {
        // Uses the same name-equals-value rule. After putShSzL2PlusPermissions(false, true), the
        // set is {szl2plus}.
        PreferenceHelper sharedPreferenceHelper = new PreferenceHelper(Network.context, "ShSzL2Plus");
        String shl2plus = sharedPreferenceHelper.getString("shl2plus", "");
        String szl2plus = sharedPreferenceHelper.getString("szl2plus", "");
        Set<String> datas = new HashSet<>();
        if ("shl2plus".equals(shl2plus)) {
            datas.add(shl2plus);
        }
        if ("szl2plus".equals(szl2plus)) {
            datas.add(szl2plus);
        }
        return datas;
    }

    /**
     * 記錄 伺服器 shl2plus,szl2plus的權限。
     */
    public void putShSzL2PlusPermissions(boolean shl2plus, boolean szl2plus) {
        PreferenceHelper sharedPreferenceHelper = new PreferenceHelper(Network.context, "ShSzL2Plus");

        if (shl2plus) {
            sharedPreferenceHelper.saveString("shl2plus", "shl2plus");
        } else {
            sharedPreferenceHelper.saveString("shl2plus", "");
        }

        if (szl2plus) {
            sharedPreferenceHelper.saveString("szl2plus", "szl2plus");
        } else {
            sharedPreferenceHelper.saveString("szl2plus", "");
        }

    }

    /**
     * 記錄token，登入取得 Token 值。
     */
    public void putToken(String token) {
        new PreferenceHelper(Network.context, "Token").saveString("Token", token);
    }

    /**
     * 取得token，登入取得 Token 值。
     */
    public String getToken() {
        return new PreferenceHelper(Network.context, "Token").getString("Token", "");
    }

    /**
     * 記錄重登與手動登入取得的 token 狀態值。
     */
    public void putTokenStatus(boolean status) {
        new PreferenceHelper(Network.context, "TokenStatus").saveBoolean("TokenStatus", status);

        // getHktCodesVersion then returns the same empty string as when nothing was saved, and
        // getHkPriceInfo returns an empty string rather than null. A false status leaves both
        // untouched.
        if (status) {
            // 香港代碼、港股價資訊重新抓取。
            putHktCodesVersion("");
            putHkPriceInfo("");
        }
    }

    /**
     * 取得重登與手動登入取得的 token 狀態值。預設 true。
     */
    public boolean getTokenStatus() {
        return new PreferenceHelper(Network.context, "TokenStatus").getBoolean("TokenStatus", true);
    }

    /**
     * 記錄登入時取得的 Token 值到期時間。
     */
    public void putTokenTime(String time) {
        new PreferenceHelper(Network.context, "tokentime").saveString("tokentime", time);
    }

    /**
     * 取得登入時取得的 Token 值到期時間。
     */
    public String getTokenTime() {
        return new PreferenceHelper(Network.context, "tokentime").getString("tokentime", "");

    }


    /**
     * Clears only the tokentime store, leaving Token and TokenStatus as they are.
     */
    public void clearTokenTime() {
        new PreferenceHelper(Network.context, "tokentime").clear();
    }

    public void putTcpFlow(String tcpFlow) {
        L.e(tag, "putTcpFlow: [context, ipsquote===]=");
        new PreferenceHelper(Network.context, "tcpflow").saveString("tcpflow", tcpFlow);
    }

    public String getTcpFlow() {
        L.e(tag, "putTcpFlow: [context, ipsquote===]=");
        // tcpflow and httpflow share the tcpflow store under separate keys and both default to
        // "0", so clearFlow resets both together.
        String tcpFlow = new PreferenceHelper(Network.context, "tcpflow").getString("tcpflow", "0");

        return tcpFlow;
    }

    public void putHttpFlow(String httpFlow) {
        L.e(tag, "putTcpFlow: [context, ipsquote===]=");
        new PreferenceHelper(Network.context, "tcpflow").saveString("httpflow", httpFlow);
    }

    public String getHttpFlow() {
        L.e(tag, "putTcpFlow: [context, ipsquote===]=");
        String httpFlow = new PreferenceHelper(Network.context, "tcpflow").getString("httpflow", "0");

        return httpFlow;
    }

    public void clearFlow() {
        L.e(tag, "clearFlow: [context, clearFlow===]=");
        new PreferenceHelper(Network.context, "tcpflow").clear();
    }
    /**
     * 清除 preference 資料
     */
    public void clearAll() {
        // Clears fourteen stores. Because isc is among them, getIpIsc falls back to "y" without
        // the events saveIpIsc would post, and getTokenStatus returns to true. Version,
        // optionLevel, SDKRelease, All_MarketInfo, both permission stores and the tcpflow store
        // are left intact.
        PreferenceHelper preferenceHelper = new PreferenceHelper(Network.context, "HkPriceInfo");
        PreferenceHelper preferenceHelper2 = new PreferenceHelper(Network.context, "trade_date_version");
        PreferenceHelper preferenceHelper3 = new PreferenceHelper(Network.context, "trade_date");
        PreferenceHelper preferenceHelper4 = new PreferenceHelper(Network.context, "HktCodesVersion");
        PreferenceHelper preferenceHelper5 = new PreferenceHelper(Network.context, "INDEX");
        PreferenceHelper preferenceHelper6 = new PreferenceHelper(Network.context, "isc");
        PreferenceHelper preferenceHelper7 = new PreferenceHelper(Network.context, "codesTime");
        PreferenceHelper preferenceHelper8 = new PreferenceHelper(Network.context, "auth");
        PreferenceHelper preferenceHelper9 = new PreferenceHelper(Network.context, "All_HK_Participant");
        PreferenceHelper preferenceHelper10 = new PreferenceHelper(Network.context, "All_ServerIP");
        PreferenceHelper preferenceHelper11 = new PreferenceHelper(Network.context, "AppServerVersion");
        PreferenceHelper preferenceHelper12 = new PreferenceHelper(Network.context, "tokentime");
        PreferenceHelper preferenceHelper13 = new PreferenceHelper(Network.context, "Token");
        PreferenceHelper preferenceHelper14 = new PreferenceHelper(Network.context, "TokenStatus");

        preferenceHelper.clear();
        preferenceHelper2.clear();
        preferenceHelper3.clear();
        preferenceHelper4.clear();
        preferenceHelper5.clear();
        preferenceHelper6.clear();
        preferenceHelper7.clear();
        preferenceHelper8.clear();
        preferenceHelper9.clear();
        preferenceHelper10.clear();
        preferenceHelper11.clear();
        preferenceHelper12.clear();
        preferenceHelper13.clear();
        preferenceHelper14.clear();
    }

    public String getIndexData() {
        // clearAll also empties the INDEX store, after which this returns an empty string.
        return new PreferenceHelper(Network.context, "INDEX").getString("INDEX", "");
    }

    public void putIndexData(String index) {
        new PreferenceHelper(Network.context, "INDEX").saveString("INDEX", index);
    }

}
