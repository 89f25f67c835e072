/*
 * Picks one server address at random, optionally restricted to the device's IP family.
 * getRandomAddrFromAssets reads a JSON array from an asset file, collects each object's "address"
 * field and passes the result to getRandomAddrByNetType. getRandomTradeAddr chooses between the
 * test and production trade lists using DzhConstCustom's test flag.
 */
package com.android.dazhihui.util;

import com.android.dazhihui.network.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressUtils {

    public static String getRandomAddr(String[] strAddr) {
        // A null or empty array yields null rather than throwing.
        if (strAddr == null || strAddr.length <= 0) {
            return null;
        }
        Random rand = new Random();
        return strAddr[rand.nextInt(strAddr.length)];
    }

    public static String getRandomAddrByNetType(String[] strAddr) {
        List<String> ipList = new ArrayList<>();
        List<String> ipv6List = new ArrayList<>();
        for (String addr : strAddr) {
            // Entries are split by family: anything containing '/' counts as IPv6, and everything
            // else counts as IPv4.
            if (addr.contains("/")) {//IPV6地址，含有“/”符号。
                ipv6List.add(addr);
            } else {
                ipList.add(addr);
            }
        }
        String result = null;
        // 1: 仅ipv4, 2: 仅ipv6, 3: 双栈
        int ipType = ConnectionHandler.localIPFamily() & 3;
        // The family is masked to its low two bits, so only 0 to 3 are possible; 0 falls to the
        // last branch, which draws from IPv4 entries only.
        if (ipType == 1) {
            if (ipList.size() > 0) {
                Random rand = new Random();
                result = ipList.get(rand.nextInt(ipList.size()));
            }
        } else if (ipType == 2) {
            if (ipv6List.size() > 0) {
                Random rand = new Random();
                result = ipv6List.get(rand.nextInt(ipv6List.size()));
            }
        } else if (ipType == 3) {
            // 双栈模式下，该版本优先使用ipv6地址，没有时再用ipv4地址。
            if (DzhConstCustom.getFlag() == 8671) {
                Random rand = new Random();
                if (ipv6List.size() > 0) {
                    result = ipv6List.get(rand.nextInt(ipv6List.size()));
                } else if (ipList.size() > 0) {
                    result = ipList.get(rand.nextInt(ipList.size()));
                }
            } else if (strAddr.length > 0) {
                Random rand = new Random();
                // In dual-stack mode without that flag, any address of either family can be
                // chosen.
                result = strAddr[rand.nextInt(strAddr.length)];
            }
        } else {
            if (ipList.size() > 0) {
                Random rand = new Random();
                result = ipList.get(rand.nextInt(ipList.size()));
            }
        }
        // Null when the list for the detected family is empty, e.g. an IPv4-only device given only
        // addresses containing '/'.
        return result;
    }

    public static String getRandomAddrFromAssets(String fileName) {
        String tmpAddress = Util.loadDataFromAssets(fileName);
        String address = "";
        JSONArray addrArray = null;
        try {
            addrArray = new JSONArray(tmpAddress);
            int length = addrArray.length();
            String[] addrList = new String[length];
            for (int i = 0; i < length; i++) {
                // Each object needs "name", "address" and "line" keys. A missing key throws
                // JSONException, and the method then returns the empty string.
                JSONObject obj = addrArray.getJSONObject(i);
                String name = obj.getString("name");
                String addr = obj.getString("address");
                String line = obj.getString("line");
                addrList[i] = addr;
            }
            address = AddressUtils.getRandomAddrByNetType(addrList);
        } catch (JSONException e) {
        }
        return address;
    }

    public static String getRandomTradeAddr() {
        String tradeAddress = "";
        // The test flag selects the test server list; otherwise the production list is used.
        if (DzhConstCustom.getTest()) {
            tradeAddress = getRandomAddrFromAssets("tradeserver_list_test.txt");
        } else {
            tradeAddress = getRandomAddrFromAssets("tradeserver_list.txt");
        }
        return tradeAddress;
    }
}
