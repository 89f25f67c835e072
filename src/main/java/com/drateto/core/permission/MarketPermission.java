/*
 * Singleton that turns stock symbols and permission feature names into upper-case market
 * permission codes, and stores the level ("1" or "2") for each market. All state is inherited from
 * StockPermissionManager: the permissionLevels and shSzPermissions maps, the active Hong Kong
 * index list into allPermissionKeys, and the overseas and L2-plus sets for Shanghai and Shenzhen.
 * getPermission reads the part after the last dot of a symbol. It then hands off to the Hong Kong
 * lookup (active indices plus HkCodesStore), to the futures level, or to Shanghai/Shenzhen rules.
 * Those rules differ depending on AppInfo.overseaPermissionEnabled and isChinaIp(). The add,
 * remove and set methods change that shared state; only setLevel and setLevelOnlyCountryChanged
 * also call NetworkManager.changeLevel and post a ConnectEvent to TCPManager.
 */
package com.drateto.core.permission;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.ConnectEvent;
import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.model.HkCodesStore;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.sqlite.table.HkCodes;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MarketPermission extends StockPermissionManager {

    /**
     * Volatile so that the unlocked first check in getInstance never sees a half-built instance.
     */
    private static volatile MarketPermission instance;

    /**
     * Sets "1" for fe, gi, czce, dce, cff, shfe and ine, so getFuturesLevel and the get...Level
     * methods have a value before the server sends any levels.
     */
    private MarketPermission() {
        setSseLevel("1");
    }

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null, and
     * the second check stops two racing threads from building two instances.
     */
    public static MarketPermission getInstance() {
        if (instance == null) {
            synchronized (MarketPermission.class) {
                if (instance == null) {
                    instance = new MarketPermission();
                }
            }
        }
        return instance;
    }

    /**
     * For a G9N query, the result is the first active key that is not one of the four keys
     * initDefaultPermissions drops. Otherwise it is the first active key in hkazHkdzIndices order.
     */
    private String resolveHkIndexPermission(boolean isG9NQuery) {
        return isG9NQuery ? initDefaultPermissions() : getHkIndexPermission();
    }

    /**
     * Exact, case-sensitive match on the nine full symbols, so "hsi.hk" or a bare "HSI" is not
     * treated as an index here.
     */
    private boolean isHkIndexSymbol(String symbol) {
        return "HSP.hk".equals(symbol)
                || "HSC.hk".equals(symbol)
                || "HSCCI.hk".equals(symbol)
                || "HSF.hk".equals(symbol)
                || "HSCEI.hk".equals(symbol)
                || "HSU.hk".equals(symbol)
                || "HSI.hk".equals(symbol)
                || "CSCSHQ.hk".equals(symbol)
                || "CSCSZQ.hk".equals(symbol);
    }

    /**
     * Picks the overseas key that is held for a Shanghai or Shenzhen prefix. At level "2" the L2
     * key wins over L1: with prefix "SH" and only "olshl1" in the set, the result is "olshl1". At
     * level "1" only the L1 key counts, so a holder of only "olshl2" gets null. Any other prefix
     * is returned unchanged, and a level other than "1" or "2" gives null.
     */
    private String resolveOverseaPermission(String prefix, String level) {
        String permission = null;

        if ("2".equals(level)) {
            if ("sh".equalsIgnoreCase(prefix)) {
                if (shSzOverseaPermissions.contains("olshl2")) {
                    permission = "olshl2";
                } else if (shSzOverseaPermissions.contains("olshl1")) {
                    permission = "olshl1";
                }
            } else if ("sz".equalsIgnoreCase(prefix)) {
                if (shSzOverseaPermissions.contains("olszl2")) {
                    permission = "olszl2";
                } else if (shSzOverseaPermissions.contains("olszl1")) {
                    permission = "olszl1";
                }
            } else {
                permission = prefix;
            }
        } else if ("1".equals(level)) {
            if (prefix.equalsIgnoreCase("sh")) {
                if (shSzOverseaPermissions.contains("olshl1")) {
                    permission = "olshl1";
                }
            } else if (prefix.equalsIgnoreCase("sz")) {
                if (shSzOverseaPermissions.contains("olszl1")) {
                    permission = "olszl1";
                }
            } else {
                permission = prefix;
            }
        }

        return permission;
    }

    public String getDefaultPermission() {
        return "l1".toUpperCase();
    }

    /**
     * Reads the stored level for the exchange key. "dce" stored as "2" gives "DCE2"; any other
     * stored value, or none at all, gives "DCE1".
     */
    public String getFuturesLevel(String market) {
        String level;
        if ("2".equals(permissionLevels.get(market))) {
            level = market + "2";
        } else {
            level = market + "1";
        }
        return level.toUpperCase();
    }

    /**
     * The exchange key of the futures levels for a code suffix: "shf" gives "shfe" and "czc"
     * gives "czce"; the others (dce, ine, cff ...) are their own key.
     */
    public String toFuturesExchange(String market) {
        if (market == null) {
            return null;
        }
        // Lower-cased first, so "SHF" and "shf" both map to "shfe", which is the key setShfeLevel
        // writes.
        String m = market.toLowerCase();
        if (m.equals("shf")) {
            return "shfe";
        }
        if (m.equals("czc")) {
            return "czce";
        }
        return m;
    }

    /**
     * Reads the "shsz" level, which setLevel, setLevelOnlyCountryChanged and the overseas add and
     * remove methods write.
     */
    public String getInfoLevel() {
        return permissionLevels.get("shsz");
    }

    /**
     * Without the overseas setting, or when isChinaIp() is true, the answer is whether AppInfo's
     * info level is "1". On the overseas path, any uid containing "sh" or "sz" is cut down to that
     * prefix, so "sh600000" becomes "sh". The result is then true when the L1 key "olshl1" is
     * held, or else when the L2 key is held. A holder of L2 therefore also counts as level 1.
     */
    public boolean isLevel1(@NonNull String stkUid) {
        boolean result = true;
        if (!AppInfo.overseaPermissionEnabled || isChinaIp()){
            result = "1".equals(AppInfo.getInfoLevel());
        }else {
            // An empty uid gives false only on the overseas path; the domestic path never looks at
            // the uid.
            if (TextUtils.isEmpty(stkUid))
                return false;
            if (stkUid.contains("sh"))
                stkUid = "sh";
            if (stkUid.contains("sz"))
                stkUid = "sz";
            String tempPermission = "ol" + stkUid + "l2";
            if (!shSzOverseaPermissions.contains("ol" + stkUid + "l1")) {
                result = shSzOverseaPermissions.contains(tempPermission);
            }
        }
        return result;
    }

    /**
     * Same branching as isLevel1, but on the overseas path only the L2 key ("olshl2" or "olszl2")
     * makes it true.
     */
    public boolean isLevel2(@NonNull String stkUid) {
        boolean result = false;
        if (!AppInfo.overseaPermissionEnabled) {
            result = "2".equals(AppInfo.getInfoLevel());
        } else {
            if (isChinaIp()) {
                result = "2".equals(AppInfo.getInfoLevel());
            } else {
                if (TextUtils.isEmpty(stkUid))
                    return result;
                if (stkUid.contains("sh"))
                    stkUid = "sh";
                if (stkUid.contains("sz"))
                    stkUid = "sz";
                String tempPermission = "ol" + stkUid + "l2";
                result = shSzOverseaPermissions.contains(tempPermission);
            }
        }
        return result;
    }

    /**
     * The L2-plus key is built from the uid as passed in, not the cut-down prefix: "SH" checks
     * "shl2plus", while "sh600000" would check "sh600000l2plus".
     */
    public boolean isLevel2Plus(@NonNull String stkUid) {
        return isLevel2(stkUid) && shSzL2PlusPermissions.contains(stkUid.toLowerCase() + "l2plus");
    }

    /**
     * Any non-empty market other than "sh" (in any case) gives "SZL2PLUS".
     */
    public String getLevel2PlusPermission(String market) {
        if (TextUtils.isEmpty(market))
            return null;
        return ("sh".equalsIgnoreCase(market) ? "shl2plus" : "szl2plus").toUpperCase();
    }

    public String getLevel2PlusSiteType(String market) {
        if (TextUtils.isEmpty(market))
            return null;
        return "sh".equalsIgnoreCase(market) ? "shplus" : "szplus";
    }

    /**
     * Appends "shszv" and upper-cases the result, so "sh" gives "SHSHSZV" and a null market gives
     * "NULLSHSZV".
     */
    public String getAddValuePermission(String market) {
        return (market + "shszv").toUpperCase();
    }

    public String getDceLevel() {
        return permissionLevels.get("dce");
    }

    public String getShfeLevel() {
        return permissionLevels.get("shfe");
    }

    public String getCzceLevel() {
        return permissionLevels.get("czce");
    }

    /**
     * Keeps the text after the first dot, lower-cased, so "600000.SH" gives "sh"; a code with no
     * dot is returned whole. A null code throws.
     */
    public String getMarketByStockCode(String stockCode) {
        String market = stockCode.toLowerCase().trim();
        if (market.contains(".")) {
            market = market.substring(market.indexOf(".") + 1);
        }
        return market;
    }

    /**
     * Maps a permission feature back to a market key. The checks run in order, so the option,
     * "shindex" and "cff" suffixes are matched before ExchangeUtil.futuresCode is asked.
     */
    public String getMarket(String feature) {
        if (TextUtils.isEmpty(feature)) {
            return null;
        }

        String market = null;

        feature = feature.toLowerCase();
        // Any feature containing "hk" takes this branch, including ones like "szhk1"; a feature
        // that indexOfHkPermission does not find gives null.
        if (feature.contains("hk")) {
            int index = indexOfHkPermission(feature);
            if (index != -1) {
                market = allPermissionKeys[index];
            }
        } else {
            if (feature.equals("gb") || "l1".equals(feature) || "bk".equals(feature)) {
                market = "pb";
            } else if (feature.endsWith("shopt")) {
                market = "sh";
            } else if (feature.endsWith("szopt")) {
                market = "sz";
            } else if (feature.endsWith("shindex")) {
                market = "shl2";
            } else if (feature.equals("gi") || feature.equals("fe")) {
                market = "gf";
            } else if (feature.contains("cff")) {
                market = "cff";
            } else if (ExchangeUtil.futuresCode(feature)) {
                market = "cf";
            } else {
                if (feature.contains("csi")) {
                    market = "csi";
                } else {
                    // replace removes every "shszv" and every "ol" in the string, not just a
                    // prefix. For example, "olshl1" becomes "shl1", and then becomes "sh" when the
                    // info level is "1".
                    market = feature.replace("shszv", "").replace("ol", "");
                    if (AppInfo.getInfoLevel().equals("2")) {
                        // At info level "2" on the overseas path, "shl1" and "szl1" lose the "l1"
                        // suffix. Otherwise a plain "sh" or "sz" gains "l2", so "sh" becomes
                        // "shl2".
                        if (!isChinaIp() && AppInfo.overseaPermissionEnabled
                                && ("shl1".equals(market) || "szl1".equals(market))) {
                            market = market.replace("l1", "");
                        } else if (market.equalsIgnoreCase("sh") || market.equalsIgnoreCase("sz")) {
                            market = market + "l2";
                        }
                    } else if (AppInfo.getInfoLevel().equals("1")) {
                        if (market.endsWith("l1")) {
                            market = market.replace("l1", "");
                        }
                    }
                }
            }
        }
        return market;
    }

    /**
     * Uses the text after the last dot, while getMarketByStockCode uses the first dot. The result
     * stays "CSI" only when that text starts with "csi" and no earlier check matched.
     */
    public String getPermission(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return null;
        }

        String market = symbol.toLowerCase().trim();
        if (market.contains(".")) {
            market = market.substring(market.lastIndexOf(".") + 1);
        }

        String permission = "csi";
        if ("hk".equals(market)) {
            // Receives the full original symbol, not the lower-cased suffix, because the Hong Kong
            // lookup matches whole symbols.
            permission = getHkPermission(symbol);
        } else if (ExchangeUtil.futuresCode(market)) {
            // The suffix is turned into an exchange key first, so a futures suffix "shf" reads the
            // "shfe" level and gives "SHFE1" or "SHFE2".
            permission = getFuturesLevel(toFuturesExchange(market));
        } else {
            // A suffix of "uk", or one containing "dr", is treated as Shanghai from here on.
            if (market.equals("uk") || market.contains("dr")) {
                market = "sh";
            }
            // The option and Shanghai-index checks work on the full symbol through
            // StockCatagoryUtil, not on the suffix. On the overseas path they give null unless a
            // matching overseas key is held.
            if (StockCatagoryUtil.isHandleShOption(symbol)) {
                if (!isChinaIp() && AppInfo.overseaPermissionEnabled) {
                    permission = getOverseaOptionPermission("sh");
                } else {
                    permission = "shopt";
                }
            } else if (StockCatagoryUtil.isHandleSzOption(symbol)) {
                if (!isChinaIp() && AppInfo.overseaPermissionEnabled) {
                    permission = getOverseaOptionPermission("sz");
                } else {
                    permission = "szopt";
                }
            } else if (StockCatagoryUtil.isShIndex(symbol)) {
                if (!isChinaIp() && AppInfo.overseaPermissionEnabled) {
                    permission = publishPermissionChange();
                } else {
                    permission = "shindex";
                }
            } else if (market.startsWith("bk")) {
                if (!isChinaIp() && AppInfo.overseaPermissionEnabled) {
                    permission = getBkOverseaPermission();
                } else {
                    permission = "bk";
                }
            } else if (!market.startsWith("csi")) {
                // Example: "600000.sh" at info level "2" with the domestic rules gives "SHL2". The
                // same symbol on the overseas path with only "olshl1" held gives "OLSHL1". An info
                // level other than "1" or "2" gives null.
                if (AppInfo.getInfoLevel().equals("2")) {
                    if (isChinaIp() || !AppInfo.overseaPermissionEnabled) {
                        if (market.equalsIgnoreCase("sh") || market.equalsIgnoreCase("sz")) {
                            permission = market + "l2";
                        } else {
                            permission = market;
                        }
                    } else {
                        permission = resolveOverseaPermission(market, "2");
                    }
                } else if (AppInfo.getInfoLevel().equals("1")) {
                    if (isChinaIp() || !AppInfo.overseaPermissionEnabled) {
                        if (market.equalsIgnoreCase("sh") || market.equalsIgnoreCase("sz")) {
                            permission = market + "l1";
                        } else {
                            permission = market;
                        }
                    } else {
                        permission = resolveOverseaPermission(market, "1");
                    }
                } else {
                    permission = null;
                }
            }
        }
        return permission != null ? permission.toUpperCase() : null;
    }

    /**
     * The first add after the base class filled initialPermissionKeys removes those keys and nulls
     * the field. Later adds then only merge, and the defaults are never restored here.
     */
    public synchronized MarketPermission addHkPermission(String permission) {
        if (initialPermissionKeys != null) {
            for (String key : initialPermissionKeys) {
                removePermission(key);
            }
            initialPermissionKeys = null;
        }

        updatePermission(permission);
        return this;
    }

    /**
     * Unlike the add methods this is not synchronized on the instance, so a remove can interleave
     * with an add running on another thread.
     */
    public MarketPermission removeHkPermission(String permission) {
        removePermission(permission);
        return this;
    }

    /**
     * Null or empty input changes nothing. Each element goes through addHkPermission, and the lock
     * is re-entrant, so the nested synchronized call on the same instance does not block.
     */
    public synchronized MarketPermission addHkPermissions(String[] permissions) {
        if (permissions == null) {
            return this;
        }
        if (permissions.length == 0) {
            return this;
        }
        for (String permission : permissions) {
            addHkPermission(permission);
        }
        return this;
    }

    public MarketPermission clearHkPermission() {
        clearPermissions();
        return this;
    }

    /**
     * The first entry of the active index list; toUpperPermission receives null when the list is
     * empty.
     */
    public synchronized String getHkFirstPermission() {
        return toUpperPermission(activePermissionIndices.isEmpty() ? null : allPermissionKeys[activePermissionIndices.get(0)]);
    }

    /**
     * The order of hkazHkdzIndices decides which key wins when several are active. The result is
     * null when none of them is active.
     */
    public String getHkIndexPermission() {
        String permission = null;

        for (Integer hkIndex : hkazHkdzIndices) {
            if (activePermissionIndices.contains(hkIndex)) {
                permission = toUpperPermission(allPermissionKeys[hkIndex]);
                break;
            }
        }
        return permission;
    }

    public String getHKCatePermisson(String category) {
        return getHkPermission(category, true);
    }

    public String getHkPermission(String symbol) {
        return getHkPermission(symbol, false);
    }

    /**
     * Collects the active keys in active-list order and drops one copy each of the four listed
     * keys. It then strips every "sz" from the first key left, so a remaining "szhk10" gives
     * "hk10". The result is null when nothing is left.
     */
    private String initDefaultPermissions() {
        List<String> permissionList = new ArrayList<>();
        for (Integer activePermissionIndex : activePermissionIndices) {
            permissionList.add(allPermissionKeys[activePermissionIndex]);
        }
        permissionList.remove("hk1");
        permissionList.remove("szhk1");
        permissionList.remove("hkaz");
        permissionList.remove("hkdz");

        if (!permissionList.isEmpty()) {
            String permission = permissionList.get(0).replace("sz", "");
            return toUpperPermission(permission);
        }
        return null;
    }

    /**
     * Gives null for an empty symbol or when no Hong Kong permission is active. Dotted symbols go
     * through the fixed index list and then HkCodesStore. Symbols with no dot are case-sensitive
     * category names in the switch below. isG9NQuery only changes the index results.
     */
    public String getHkPermission(String symbol, boolean isG9NQuery) {
        if (TextUtils.isEmpty(symbol)) {
            return null;
        }

        if (activePermissionIndices.isEmpty()) {
            return null;
        }

        String permission = null;
        if (symbol.contains(".")) {

            if(isHkIndexSymbol(symbol)){
                permission = resolveHkIndexPermission(isG9NQuery);
            } else {
                // No stored record gives the plain Hong Kong key. Exactly one record is resolved
                // by its type. Two or more records fall to getHSHkPermisson.
                List<HkCodes> hkCodesList = HkCodesStore.getInstance().queryHkCodes(symbol);
                if (hkCodesList == null || hkCodesList.isEmpty()) {
                    permission = getPureHKPermission();
                } else {
                    if (hkCodesList.size() == 1) {
                        HkCodes hkCodes = hkCodesList.get(0);
                        if("HK_INDEX".equals(hkCodes.getType())){
                            permission = resolveHkIndexPermission(isG9NQuery);
                        }else if ("HK_1010".equals(hkCodes.getType())) {
                            permission = initDefaultPermissions();
                        }
                        else if ("SHHK".equals(hkCodes.getType())) {
                            permission = getHkPermissionKey();
                        }
                        else {
                            // Any other single-record type, including a null type, goes to
                            // getShSzPermissionKey.
                            permission = getShSzPermissionKey();
                        }
                    } else {
                        // 找到多条记录时，调用getHSHkPermisson()
                        permission = getHSHkPermisson();
                    }
                }
            }
        } else {
            switch (symbol) {
                case "HKHGT":
                case "HKSGT":
                    // These two categories always give "L1", whatever permissions are active.
                    permission = "l1";
                    break;
                case "SHHGT":
                case "HKGGT":
                case "SZSGT":
                    permission = getHSHkPermisson();
                    break;
                case "HK1010":
                case "HK1004":
                case "HK1000":
                case "HSI":
                    permission = initDefaultPermissions();
                    break;
                case "HKUA2301":
                case "HKTong":
                case "HKAHG":
                case "SZHK":
                    permission = getHSHkPermisson();
                    break;
                case "HK1400":
                    permission = getHkIndexPermission();
                    break;
                default:
                    permission = getPureHKPermission();
                    break;
            }
        }
        return permission != null ? permission.toUpperCase() : null;
    }

    /**
     * An active hk10Index short-cuts to "HK10". Otherwise the method takes the first active entry
     * in the hkQuoteIndices order and the first in the shSzQuoteIndices order, then keeps the
     * smaller position. For example, Hong Kong found at 5 and Shanghai/Shenzhen at 3 gives the key
     * at 3. No match on either side leaves allPermissionKeys.length, which returns null; position
     * 0 also returns null.
     */
    public String getHSHkPermisson() {
        String permission;

        if (!activePermissionIndices.contains(hk10Index)) {
            int index = allPermissionKeys.length;

            for (int i = 0; i < this.hkQuoteIndices.length; i++) {
                if (activePermissionIndices.contains(hkQuoteIndices[i])) {
                    index = hkQuoteIndices[i];
                    break;
                }
            }

            int szIndex = allPermissionKeys.length;
            for (int i = 0; i < this.shSzQuoteIndices.length; i++) {
                if (activePermissionIndices.contains(shSzQuoteIndices[i])) {
                    szIndex = shSzQuoteIndices[i];
                    break;
                }
            }

            index = Math.min(index, szIndex);

            if (index == 0 || index == allPermissionKeys.length) {
                return null;
            }
            permission = allPermissionKeys[index];
        } else {
            permission = "hk10";
        }

        return permission.toUpperCase();
    }

    /**
     * The order of coreIndices, not the active order, decides which active key is returned.
     */
    public String getPureHKPermission() {
        for (int i = 0; i < coreIndices.length; i++) {
            if (activePermissionIndices.contains(coreIndices[i])) {
                return toUpperPermission(allPermissionKeys[coreIndices[i]]);
            }
        }
        return null;
    }

    public String getIneLevel() {
        return permissionLevels.get("ine");
    }

    public String getCffLevel() {
        return permissionLevels.get("cff");
    }

    /**
     * Any value containing "1" is stored as "1", else one containing "2" as "2", so "L2" gives "2"
     * and "12" gives "1". Other non-empty values are stored exactly as given.
     */
    public MarketPermission setCffLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return this;
        }

        if (level.contains("1")) {
            permissionLevels.put("cff", "1");
        } else if (level.contains("2")) {
            permissionLevels.put("cff", "2");
        } else {
            permissionLevels.put("cff", level);
        }

        return this;
    }

    public MarketPermission setCzceLevel(String level) {
        setPermissionLevel("czce", level);
        return this;
    }

    public MarketPermission setDceLevel(String level) {
        setPermissionLevel("dce", level);
        return this;
    }

    public MarketPermission setFeLevel(String level) {
        setPermissionLevel("fe", level);
        return this;
    }

    public MarketPermission setGILevel(String level) {
        setPermissionLevel("gi", level);
        return this;
    }

    public MarketPermission setIneLevel(String level) {
        setPermissionLevel("ine", level);
        return this;
    }

    /**
     * Only "1" or "2" that differ from the current "shsz" level are accepted, because matches
     * needs the whole string to fit. On the overseas path only shSzPermissions is written.
     * permissionLevels stays as it was, so getInfoLevel does not change and a repeat call passes
     * the check again.
     */
    public MarketPermission setLevel(String level) {
        if (!TextUtils.isEmpty(level) && !level.equals(getInfoLevel())) {
            if (level.matches("[1-2]{1}")) {
                try {
                    if (!isChinaIp() && AppInfo.overseaPermissionEnabled){
                        shSzPermissions.put("shsz", level);
                    }else {
                        // Both maps are written before changeLevel and the event post, so if those
                        // throw, the levels are already changed; the catch only logs through L.
                        permissionLevels.put("shsz", level);
                        shSzPermissions.put("shsz", level);
                        NetworkManager.getInstance().changeLevel();
                        L.i("AppInfo", "AppInfo:setLevel: [level]=" + level);
                        EventBus.getInstance().post(new ConnectEvent(6, ""), TCPManager.class);
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }

            }
        }

        return this;
    }

    /**
     * Same as the domestic branch of setLevel, but runs whatever isChinaIp() and the overseas
     * setting say.
     */
    public MarketPermission setLevelOnlyCountryChanged(String level) {
        if (!TextUtils.isEmpty(level) && !level.equals(getInfoLevel())) {
            if (level.matches("[1-2]{1}")) {
                try {
                    permissionLevels.put("shsz", level);
                    shSzPermissions.put("shsz", level);
                    NetworkManager.getInstance().changeLevel();
                    L.i("AppInfo", "[setLevelOnlyCountryChanged]AppInfo:setLevel: [level]=" + level);
                    EventBus.getInstance().post(new ConnectEvent(6, ""), TCPManager.class);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }

            }
        }

        return this;
    }

    /**
     * The number is turned into a string, so 3 or 12 is rejected by the pattern check.
     */
    public MarketPermission setLevel(int level) {
        return setLevel(level + "");
    }

    public MarketPermission setShfeLevel(String level) {
        setPermissionLevel("shfe", level);
        return this;
    }

    /**
     * Writes one level to all seven futures-style keys. "shsz" is left alone, and any value other
     * than "1" or "2" is ignored.
     */
    public MarketPermission setSseLevel(String level) {
        if (!TextUtils.isEmpty(level) && level.matches("[1-2]{1}")) {
            permissionLevels.put("fe", level);
            permissionLevels.put("gi", level);
            permissionLevels.put("czce", level);
            permissionLevels.put("dce", level);
            permissionLevels.put("cff", level);
            permissionLevels.put("shfe", level);
            permissionLevels.put("ine", level);
        }

        return this;
    }

    /**
     * Returns the first active key that is not "hkd1". If every active key is "hkd1", the loop
     * ends on it and "HKD1" is returned.
     */
    public synchronized String takeHkFirstPermission() {
        if (activePermissionIndices.isEmpty()) {
            return null;
        }

        String permission = null;
        for (int i = 0; i < activePermissionIndices.size(); i++) {
            permission = allPermissionKeys[activePermissionIndices.get(i)];
            if (!"hkd1".equals(permission)) {
                break;
            }
        }

        return toUpperPermission(permission);
    }

    /**
     * Either level of the market's overseas key is enough: holding "olszl2" alone gives "olszopt";
     * holding neither gives null.
     */
    private String getOverseaOptionPermission(String prefix) {
        String tempPermission = "ol" + prefix + "l1";
        boolean result = shSzOverseaPermissions.contains(tempPermission);
        if (!result) {
            tempPermission = "ol" + prefix + "l2";
            result = shSzOverseaPermissions.contains(tempPermission);
        }
        return result ? ("ol" + prefix + "opt") : null;
    }

    /**
     * Needs both Shanghai and Shenzhen at the same level; "olshl1" together with "olszl2" gives
     * null.
     */
    private String getBkOverseaPermission(){
        boolean result = shSzOverseaPermissions.contains("olshl1") && shSzOverseaPermissions.contains("olszl1");
        boolean result2 = shSzOverseaPermissions.contains("olshl2") && shSzOverseaPermissions.contains("olszl2");
        return result || result2 ? "bk" : null;
    }

    /**
     * Only checks the set: either Shanghai overseas level gives "olshindex"; nothing is posted or
     * changed.
     */
    private String publishPermissionChange() {
        boolean result = shSzOverseaPermissions.contains("olshl1") || shSzOverseaPermissions.contains("olshl2");
        return result ? "olshindex" : null;
    }

    /**
     * 判断大陆SH SZ的权限是否有
     */
    public boolean containsShSzPermission() {
        // True at once on the domestic path. Otherwise both markets must be held at the same
        // level, the same rule getBkOverseaPermission uses.
        boolean containsPermission = isChinaIp() || !AppInfo.overseaPermissionEnabled;
        if (!containsPermission) {
            containsPermission = (shSzOverseaPermissions.contains("olshl1") && shSzOverseaPermissions.contains("olszl1"))
                    || (shSzOverseaPermissions.contains("olshl2") && shSzOverseaPermissions.contains("olszl2"));
        }
        return containsPermission;
    }

    /**
     * Nothing changes for empty input, when the overseas setting is off, or for strings other than
     * the three cases. "oll1" adds both L1 keys and sets "olshsz" to "1", but an existing "2" is
     * kept so L1 never lowers it. Either L2 key sets "olshsz" to "2", and also "shsz" when
     * isChinaIp() is false.
     */
    public MarketPermission addShSzOverseaPermission(String permission) {
        if (TextUtils.isEmpty(permission) || !AppInfo.overseaPermissionEnabled) {
            return this;
        }
        synchronized (shSzOverseaPermissions) {
            switch (permission) {
                case "oll1":
                    //一级合并权限
                    shSzOverseaPermissions.add("olshl1");
                    shSzOverseaPermissions.add("olszl1");
                    if ("2".equals(shSzPermissions.get("olshsz"))) {
                        return this;
                    }
                    shSzPermissions.put("olshsz", "1");

                    break;
                case "olshl2":
                case "olszl2":
                    shSzOverseaPermissions.add(permission);
                    shSzPermissions.put("olshsz", "2");
                    if(!isChinaIp()){
                        permissionLevels.put("shsz", "2");
                    }
                    break;
                default:
                    break;
            }
        }
        return this;
    }

    /**
     * Removing "oll1" drops both L1 keys but leaves the levels as they are. Removing an L2 key
     * lowers "olshsz", and "shsz" outside China IP, to "1" only once neither L2 key remains.
     */
    public MarketPermission removeShSzOverseaPermission(String permission) {
        if (TextUtils.isEmpty(permission) || !AppInfo.overseaPermissionEnabled) {
            return this;
        }
        synchronized (shSzOverseaPermissions) {
            switch (permission) {
                case "oll1":
                    //一级合并权限
                    shSzOverseaPermissions.remove("olshl1");
                    shSzOverseaPermissions.remove("olszl1");
                    break;
                case "olshl2":
                case "olszl2":
                    shSzOverseaPermissions.remove(permission);
                    if (!shSzOverseaPermissions.contains("olshl2") && !shSzOverseaPermissions.contains("olszl2")) {
                        shSzPermissions.put("olshsz", "1");
                        if(!isChinaIp()){
                            permissionLevels.put("shsz", "1");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return this;
    }

    /**
     * The local set is replaced as a whole by the server set under its own lock, so readers that
     * lock the set never see it half-filled.
     */
    public void updateShSzL2PlusPermission() {
        synchronized (shSzL2PlusPermissions) {
            Set<String> permissions = XmlModel.getInstance().getServerShSzL2PlusPermissions();
            shSzL2PlusPermissions.clear();
            shSzL2PlusPermissions.addAll(permissions);
        }
    }

    /**
     * Only removes local keys that the server set lacks; keys that exist only on the server are
     * not added. "olshsz" and "shsz" are not recomputed, so a dropped L2 key leaves the level at
     * "2" until removeShSzOverseaPermission runs.
     */
    public MarketPermission updateShSzOverseaPermission() {
        synchronized (shSzOverseaPermissions) {
            Set<String> permissions = XmlModel.getInstance().getServerShSzOverseaPermissions();
            Iterator<String> iterator = shSzOverseaPermissions.iterator();
            while (iterator.hasNext()) {
                if (!permissions.contains(iterator.next())) {
                    iterator.remove();
                }
            }
        }

        return this;
    }
}
