/*
 * Process-wide singleton holding the server endpoints the network layer connects to: market,
 * Shenzhen market and delegate host/port pairs, separate host/port pairs for two-way SSL and NSSL,
 * and an SSL auth URL. Most setters only store values. The *Completed getters join host and port
 * into one string, using "/" for hosts containing a colon. setDelegateXlAuthAddress normalizes its
 * input into a scheme-prefixed URL and then asks the XL SSL API to reset, and setDelegateAddr
 * clears NetworkManager's delegate state before storing.
 */
package com.android.dazhihui.network;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.util.NetWorkUtil;
import com.torvetor.network.api.TorvetorNetworkApiImp;

public class TorvetorAddrManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static TorvetorAddrManager s_Instance;

    public static TorvetorAddrManager getInstance() {
        if (s_Instance == null) {
            synchronized (TorvetorAddrManager.class) {
                if (s_Instance == null) {
                    s_Instance = new TorvetorAddrManager();
                }
            }

        }
        return s_Instance;
    }

    /********************* SSL 地址 ***********************/
    public static String OriginXlAuthAddress = "";

    /**
     * 券商SSL地址
     */
    private String delegateXlAuthAdr;

    /**
     * 获取
     */
    public String getDelegateXlAuthAddress() {
        return delegateXlAuthAdr;
    }

    /**
     * 设置 > 结果格式 ：https://地址:端口 或 gmvpn://地址:端口<br/>
     */
    public void setDelegateXlAuthAddress(String addr) {
        // Null or empty input is ignored and the previous URL is kept.
        if (TextUtils.isEmpty(addr))
            return;
        OriginXlAuthAddress = addr;

        String[] adsPort = NetWorkUtil.getAdsPortIPV4AndIPV6(addr);
        String retAdrs = adsPort[0];
        if (retAdrs.contains(":")) {
            // IPV6
            retAdrs = "[" + retAdrs + "]:" + adsPort[1];
        } else {
            // IPV4
            retAdrs += ":" + adsPort[1];
        }

        String headStr = "https://";
        if(TorvetorNetworkApiImp.getInstance().isGeerSMTrade()) {
            headStr = "gmvpn://";
        }

        delegateXlAuthAdr = headStr + retAdrs;
        // Called only after delegateXlAuthAdr holds the new URL.
        TorvetorNetworkApiImp.getInstance().torvetorNetworkTradeXlSslApi.resetXlAuthAdr();
    }

    /**
     * 券商双向SSL地址
     */
    private String delegateDSslAddr;

    public String getDelegateDSslAddr() {
        return delegateDSslAddr;
    }

    public void setDelegateDSslAddr(String addr) {
        delegateDSslAddr = addr;
    }

    /**
     * 券商双向SSL端口
     */
    private int delegateDSslPort;

    public int getDelegateDSslPort() {
        return delegateDSslPort;
    }

    public void setDelegateDSslPort(int port) {
        delegateDSslPort = port;
    }

    public String getDelegateDSslAddrCompleted() {
        if (delegateDSslAddr == null) {
            return "";
        }
        String ret = delegateDSslAddr + (delegateDSslAddr.contains(":") ? "" : ":") + (delegateDSslAddr.contains(":") ? "/" : "") + getInstance().delegateDSslPort;
        return ret;
    }

    /********************* SSL 地址 End ***********************/

    /********************* 格尔SSL 地址 ***********************/
    /**
     * 券商NSSL地址
     */
    private String deletegateNSslAddr;

    public String getDelegateNSslAddr() {
        return deletegateNSslAddr;
    }

    public void setDelegateNSslAddr(String addr) {
        deletegateNSslAddr = addr;
    }

    /**
     * 券商NSSL端口
     */
    private int delegateNSslPort;

    public int getDelegateNSslPort() {
        return delegateNSslPort;
    }

    public void setDelegateNSslPort(int port) {
        delegateNSslPort = port;
    }

    /**
     * ipv6的话，返回 ipv6地址和端口号之间用“/”连接，ipv4的话，地址与端口号之间用:连接
     */
    public String getDelegateNSslAddrCompleted() {
        if (deletegateNSslAddr == null) {
            return "";
        }
        String ret = deletegateNSslAddr + (deletegateNSslAddr.contains(":") ? "" : ":") + (deletegateNSslAddr.contains(":") ? "/" : "") + getInstance().delegateNSslPort;
        return ret;
    }
    /********************* 格尔SSL 地址 End ***********************/


    public String marketName = null;
    public String marketAddr = null;
    public int marketPort = -1;

    public String delegateName = null;
    public String delegateAddr = null;
    public int delegatePort = -1;

    /**
     * Stays -1 until setDelegateAddrType is called.
     */
    public int delegateAddrType = -1;

    public String marketSzAddr = null;
    public int marketSzPort = -1;

    /**
     * Never returns null; an unset name reads as "".
     */
    public String getMarketName() {
        return marketName == null ? "" : marketName;
    }

    public void setMarketName(String name) {
        marketName = name;
    }

    public String getMarketAddr() {
        return marketAddr;
    }

    public void setMarketAddr(String addr) {
        marketAddr = addr;
    }

    public int getMarketPort() {
        return marketPort;
    }

    public void setMarketPort(int port) {
        marketPort = port;
    }

    public String getDelegateName() {
        return delegateName == null ? "" : delegateName;
    }

    public void setDelegateName(String name) {
        delegateName = name;
    }

    public String getDelegateAddr() {
        return delegateAddr;
    }

    public String getDelegateAddrCompleted() {
        if (delegateAddr == null) {
            return "";
        }
        String ret = delegateAddr + (delegateAddr.contains(":") ? "" : ":") + (delegateAddr.contains(":") ? "/" : "") + getInstance().delegatePort;
        return ret;
    }

    public void setDelegateAddr(String addr) {
        // NetworkManager's delegate state is cleared before the new address is stored.
        NetworkManager.getInstance().clearDelegate();
        delegateAddr = addr;
    }

    public int getDelegatePort() {
        return delegatePort;
    }

    public void setDelegatePort(int port) {
        delegatePort = port;
    }

    public int getDelegateAddrType() {
        return delegateAddrType;
    }

    public void setDelegateAddrType(int delegateAddrTyp) {
        this.delegateAddrType = delegateAddrTyp;
    }

    public String getMarketSzAddr() {
        return marketSzAddr;
    }

    public void setMarketSzAddr(String marketAddr) {
        this.marketSzAddr = marketAddr;
    }

    public int getMarketSzPort() {
        return marketSzPort;
    }

    public void setMarketSzPort(int marketPort) {
        this.marketSzPort = marketPort;
    }
}
