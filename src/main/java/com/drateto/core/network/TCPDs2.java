/*
 * Tracks the codes subscribed on one TCP line, which is identified by a market and an address held
 * in Ds2 together with subscribeCodes and confirmedCodes. Every method that changes subscribeCodes
 * or the address then calls syncCodes, which rebuilds codeIds, codesParam and lineTag so they stay
 * in step. getAllMarketOnThisLine turns the code list into the set of market names the line
 * carries, and adds OPTION and INDEX suffixes for Shanghai/Shenzhen options and indexes. reset,
 * release and countryIpChanged combine connection calls from Ds2 with clearing and resyncing the
 * codes.
 */
package com.drateto.core.network;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.util.CounterUtil;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类是负载均衡服务器Ds2的实体类，包含Ds2的IP地址、Ds2上包含的报价字串列表及数量
 */
public class TCPDs2 extends Ds2 {

    /**
     * Created lazily by getmCountUtil as CounterUtil(1); both setters replace it.
     */
    private CounterUtil counter = null;

    /**
     * The codes on this line, kept in step with subscribeCodes: as a list, comma-joined, and the
     * line's name for the logs.
     */
    public List<String> codeIds = new ArrayList<>();
    public String codesParam = "";
    public String lineTag = "";

    public TCPDs2(String tcpAddress, String market) {
        super(tcpAddress, market);
    }

    /**
     * Codes [600000.sh, 00700.hk] on market "sh" give codesParam "600000.sh,00700.hk" and lineTag
     * "sh@" plus the address; codeIds is a fresh ArrayList copy.
     */
    private void syncCodes() {
        codeIds = new ArrayList<>(subscribeCodes);
        codesParam = TextUtils.join(",", subscribeCodes);
        lineTag = market + "@" + tcpAddress;
    }

    /**
     * Builds a new client for the current address after a disconnect; the codes stay.
     */
    public void reset() {
        // Reconnects first, then resyncs the derived fields.
        reconnect();
        syncCodes();
    }

    /**
     * Drops the client and every code; the line is not used again.
     */
    public void release() {
        // Closes the connection, empties both code lists and resyncs before the final close.
        closeConnection(true);
        subscribeCodes.clear();
        confirmedCodes.clear();
        syncCodes();
        close();
    }

    public void addCode(String code) {
        subscribeCodes.add(code);
        syncCodes();
    }

    /**
     * Skips codes already present, including repeats within the array itself; addCode does not
     * make this check.
     */
    public void addCodes(String[] codes) {
        for (String code : codes) {
            if (!subscribeCodes.contains(code)) {
                subscribeCodes.add(code);
            }
        }
        syncCodes();
    }

    public boolean containsCode(String code) {
        return subscribeCodes.contains(code);
    }

    /**
     * Clears the connection and codes like release, but does not call close.
     */
    public void countryIpChanged() {
        closeConnection(true);
        confirmedCodes.clear();
        subscribeCodes.clear();
        syncCodes();
    }

    /**
     * Returns the live list, so changes made through it bypass syncCodes.
     */
    public List<String> getAllCodeList() {
        return subscribeCodes;
    }

    /**
     * 获取当前线路订阅的所有的商品代码
     */
    public String[] getAllCodes() {
        String[] codes = new String[subscribeCodes.size()];
        subscribeCodes.toArray(codes);
        return codes;
    }

    /**
     * 获取当前线路上市场
     */
    public Map<String, String> getAllMarketOnThisLine() {
        // Keys equal values, so the map works as a set of market names and always contains the
        // line's own market.
        Map<String, String> marketlist = new HashMap<>();

        //默认包含自己对应的市场
        marketlist.put(market, market);

        //遍历
        for (String symdlKey : subscribeCodes) {
            // "hk" is used whenever the Hong Kong permission map is null.
            String currentMarket = "hk";

            // symdl is the part before the first underscore, so "00700.hk_bs" gives "00700.hk".
            String[] symdlKeyArray = symdlKey.split("_");
            String symdl = symdlKeyArray[0];
            if (symdl.contains("hk")) {    //港股
                try {
                    if (TCPManager.getInstance().getSubscribeHkPermissions() != null) {
                        // The permission is looked up by the full key. If this block throws, the
                        // exception is logged and the code adds no market.
                        String perm = TCPManager.getInstance().getSubscribeHkPermissions().get(symdlKey);
                        currentMarket = MarketPermission.getInstance().getMarket(perm);
                    }

                    marketlist.put(currentMarket, currentMarket);
                } catch (Exception ex) {
                    L.printStackTrace(ex);
                }
            } else {
                // Takes the text after the first dot, so "600000.sh" gives "sh"; with no dot,
                // indexOf returns -1 and the whole symbol is kept.
                currentMarket = symdl.substring(symdl.indexOf(".") + 1, symdl.length());
                if (!TextUtils.isEmpty(currentMarket) && (currentMarket.contains("sh") || currentMarket.contains("sz"))) {
                    //订阅期权 暂时看做期权市场
                    if (StockCatagoryUtil.isHandleShOption(symdl) || StockCatagoryUtil.isHandleSzOption(symdl)) {
                        marketlist.put(currentMarket + "OPTION", currentMarket + "OPTION");

                        continue;
                    }

                    //订阅沪深指数
                    if (StockCatagoryUtil.isShIndex(symdl)) {
                        marketlist.put(currentMarket + "INDEX", currentMarket + "INDEX");

                        continue;
                    }
                }

                marketlist.put(currentMarket, currentMarket);
            }
        }

        return marketlist;
    }

    public List<String> getCodesByMarket(String market) {
        List<String> codes = new ArrayList<String>();

        for (String code : subscribeCodes) {
            // Substring match, so "sh" selects every code containing those letters anywhere.
            if (code.contains(market)) {
                codes.add(code);
            }
        }
        return codes;
    }

    public CounterUtil getmCountUtil() {
        if (counter == null) {
            counter = new CounterUtil(1);
        }

        return counter;
    }

    public void removeCode(String code) {
        subscribeCodes.remove(code);
        syncCodes();
    }

    public void removeCodes(List<String> codes) {
        subscribeCodes.removeAll(codes);
        syncCodes();
    }

    /**
     * Moves every subscribed code into the returned list and leaves the line empty.
     */
    public List<String> removeOtherMarketCodes() {
        // 获取切换后市场其他资源，
        List<String> otherCodes = new ArrayList<>();
        otherCodes.addAll(subscribeCodes);
        subscribeCodes.clear();
        syncCodes();
        return otherCodes;
    }

    /**
     * Only updates the address and lineTag; no reconnect happens here.
     */
    public void setTCPAddress(String tcpAddress) {
        this.tcpAddress = tcpAddress;
        syncCodes();
    }

    public void setmCountUtil() {
        this.counter = new CounterUtil(1);
    }

    public void setmCountUtil(CounterUtil counter) {
        this.counter = counter;
    }
}
