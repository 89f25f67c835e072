/*
 * Tracks which market-data permission keys are active, storing each one as its position in
 * allPermissionKeys inside activePermissionIndices. Keys arrive through updatePermission,
 * addPermission and removePermission. When isChinaIp is false, the three restrictable keys are
 * parked in pendingPermissions instead of becoming active, and initIpState later activates them or
 * parks them again. addPermission on a new key, removePermission on a known key, and
 * clearPermissions post an event to the EventBus. getHkPermissionKey and getShSzPermissionKey scan
 * fixed priority lists of indices and return the first active key in upper case.
 */
package com.drateto.core.permission;

import android.text.TextUtils;

import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.TCPManager;
import com.drateto.core.util.SseSerializable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StockPermissionManager implements SseSerializable {
    /**
     * The constructor applies these keys through updatePermission. Neither is in
     * restrictablePermissionKeys, so both become active whatever isChinaIp returns.
     */
    public String[] initialPermissionKeys = {"hk1", "szhk1"};

    //所有权限key
    public final String[] allPermissionKeys = {
            /* 清单 0*/"hk10",
            /* 清单 1*/"hk5",
            /* 清单 2*/"szhk5",
            /* 清单 3*/"hka1",
            /* 清单 4*/"hkd1",
            /* 清单 5*/"hk1",
            /* 清单 6*/"szhk1",
            /* 清单 7*/"hkaz",
            /* 清单 8*/"hkdz"
    };
    //非大陆IP时不直接生效、需挂起的权限key
    public final String[] restrictablePermissionKeys = {
            "hk10",
            "hk5",
            "szhk5"
    };

    public final Set<String> shSzOverseaPermissions = new HashSet<>();
    public final Set<String> shSzL2PlusPermissions = new HashSet<>();

    /**
     * Each field holds a key's position in allPermissionKeys and is filled in by the constructor.
     * With the current array order these are hk10 0, hk5 1, szhk5 2, hka1 3, hkd1 4, hk1 5, szhk1
     * 6, hkaz 7 and hkdz 8.
     */
    public int hk10Index;
    public int hk5Index;
    public int szhk5Index;
    public int hka1Index;
    public int hk1Index;
    public int hkd1Index;
    public int szhk1Index;
    public int hkazIndex;
    public int hkdzIndex;


    /**
     * Holds keys withheld while the IP is not treated as Chinese. Key and value are the same
     * string, so the map serves as a set.
     */
    private ConcurrentHashMap<String, String> pendingPermissions = new ConcurrentHashMap<>();
    private List<String> restrictablePermissionList = Arrays.asList(restrictablePermissionKeys);

    /**
     * These are priority-ordered index lists built in the constructor, and the getters return the
     * first active entry. With the order above, hkQuoteIndices is {0, 1, 3, 5, 4} and
     * shSzQuoteIndices is {0, 2, 3, 6, 4}.
     */
    public final Integer[] coreIndices; // hk10, hka1, hkd1
    public final Integer[] hkQuoteIndices; // hk10, hk5, hka1, hk1, hkd1
    public final Integer[] shSzQuoteIndices; // hk10, szhk5, hka1, szhk1, hkd1
    public final Integer[] hkazHkdzIndices; // hkaz, hkdz

    public PermisArrays<Integer> activePermissionIndices;

    /**
     * Stores a level per market permission, starting with shsz at 1. setPermissionLevel only ever
     * writes 1 or 2.
     */
    public Map<String, String> permissionLevels;


    public StockPermissionManager() {
        // 记录各权限key在allPermissionKeys中的位置
        for (int i = 0; i < allPermissionKeys.length; i++) {
            switch (allPermissionKeys[i]) {
                case "hk1":
                    hk1Index = i;
                    break;
                case "hk5":
                    hk5Index = i;
                    break;
                case "hk10":
                    hk10Index = i;
                    break;
                case "hka1":
                    hka1Index = i;
                    break;
                case "hkaz":
                    hkazIndex = i;
                    break;
                case "hkd1":
                    hkd1Index = i;
                    break;
                case "hkdz":
                    hkdzIndex = i;
                    break;
                case "szhk1":
                    szhk1Index = i;
                    break;
                case "szhk5":
                    szhk5Index = i;
                    break;
                default:
                    break;
            }
        }
        coreIndices = new Integer[]{hk10Index, hka1Index, hkd1Index};
        hkQuoteIndices = new Integer[]{hk10Index, hk5Index, hka1Index, hk1Index, hkd1Index};
        shSzQuoteIndices = new Integer[]{hk10Index, szhk5Index, hka1Index, szhk1Index, hkd1Index};
        hkazHkdzIndices = new Integer[]{hkazIndex, hkdzIndex};

        activePermissionIndices = new PermisArrays<>();
        permissionLevels = new HashMap<>();
        permissionLevels.put("shsz", "1");

        shSzPermissions = new HashMap<>(4);
        shSzPermissions.put("shsz", "1");

        // This runs last so that the index fields and collections above exist before
        // updatePermission uses them. Activating each default key posts a change event during
        // construction.
        initDefaultPermissions();

    }

    private void initDefaultPermissions() {
        // 默认具有hk1,szhk1权限
        for (String key : initialPermissionKeys) {
            updatePermission(key);
        }

    }

    private void publishPermissionChange() {
        EventBus.getInstance().post("", TCPManager.class);
    }

    /**
     * Outside a China IP, a restrictable key is parked in pendingPermissions and removed from the
     * active set without posting an event, and any other key goes through addPermission. For
     * example, with isChinaIp false, updatePermission on hk5 leaves index 1 inactive and records
     * hk5 as pending, while hk1 activates index 5.
     */
    public synchronized StockPermissionManager updatePermission(String permissionKey) {
        if (!isChinaIp() && restrictablePermissionList.contains(permissionKey)) {
            pendingPermissions.put(permissionKey, permissionKey);
            int index = indexOfPermission(permissionKey);
            if (index == -1) return this;

            activePermissionIndices.remove(Integer.valueOf(index));
        } else {
            addPermission(permissionKey);
        }
        return this;
    }

    /**
     * Moves each restrictable key that is currently active into pendingPermissions. A key is
     * recorded only when remove reports it was there, and no event is posted.
     */
    public void pendRestrictedPermissions() {
        for (String key : restrictablePermissionList) {
            int index = indexOfPermission(key);
            if (index != -1 && activePermissionIndices.remove(Integer.valueOf(index))) {
                pendingPermissions.put(key, key);
            }
        }
    }

    public void setPermissionLevel(String permission, String level) {
        // matches requires the whole string to be one character from 1 to 2. So only 1 or 2 is
        // stored, and a level of 3, 12, null or empty leaves the previous value.
        if (!TextUtils.isEmpty(level) && level.matches("[1-2]{1}")) {
            permissionLevels.put(permission, level);
        }
    }

    public synchronized StockPermissionManager clearPermissions() {
        pendingPermissions.clear();
        activePermissionIndices.clear();
        publishPermissionChange();
        return this;
    }

    /**
     * An unknown key, or one already active, returns without an event. Otherwise the index is
     * added, any pending entry is dropped and an event is posted. There is no IP check here, so a
     * direct call activates a restrictable key even outside a China IP.
     */
    public synchronized void addPermission(String permissionKey) {
        int index = indexOfPermission(permissionKey);
        if (index == -1) return;
        if (activePermissionIndices.contains(index)) return;
        activePermissionIndices.add(index);
        pendingPermissions.remove(permissionKey);
        publishPermissionChange();
    }

    /**
     * Removes the key from both the active and pending sets. An empty or unknown key is ignored,
     * while a known key posts an event even if it was not active.
     */
    public synchronized StockPermissionManager removePermission(String permissionKey) {
        if (TextUtils.isEmpty(permissionKey)) {
            return this;
        }
        int index = indexOfPermission(permissionKey);
        if (index == -1) {
            return this;
        }
        pendingPermissions.remove(permissionKey);
        activePermissionIndices.remove(Integer.valueOf(index));
        publishPermissionChange();
        return this;
    }


    /**
     * 获取港股权限代码
     *
     * @return 大写的权限代码，无权限时为null
     */
    public String getHkPermissionKey() {
        // Walks hkQuoteIndices in the order hk10, hk5, hka1, hk1, hkd1. With only the defaults
        // active the result is HK1, and once hk5 is also active it is HK5.
        for (int i = 0; i < hkQuoteIndices.length; i++) {
            if (activePermissionIndices.contains(hkQuoteIndices[i])) {
                return toUpperPermission(allPermissionKeys[hkQuoteIndices[i]]);
            }
        }
        return null;
    }

    public int indexOfHkPermission(String permissionKey) {
        // Every sz substring is removed before the lookup, so szhk5 maps to index 1 and szhk1 to
        // index 5. permissionKey must not be null.
        return indexOfPermission(permissionKey.replace("sz", ""));
    }

    public String toUpperPermission(String permissionKey) {
        return TextUtils.isEmpty(permissionKey) ? null : permissionKey.toUpperCase();
    }


    public Map<String, String> shSzPermissions;

    public Set<String> getShSzOverseaPermissions() {
        return shSzOverseaPermissions;
    }

    public Set<String> getShSzL2PlusPermissions() {
        return shSzL2PlusPermissions;
    }

    public Map<String, String> getShSzPermissions() {
        return shSzPermissions;
    }

    /**
     * 获取沪深权限优先代码
     *
     * @return 大写的权限代码，无权限时为null
     */
    public String getShSzPermissionKey() {
        // Uses the same scan over shSzQuoteIndices, where szhk5 and szhk1 take the places of hk5
        // and hk1. With only the defaults active the result is SZHK1.
        for (int i = 0; i < shSzQuoteIndices.length; i++) {
            if (activePermissionIndices.contains(shSzQuoteIndices[i])) {
                return toUpperPermission(allPermissionKeys[shSzQuoteIndices[i]]);
            }
        }
        return null;
    }

    /**
     * On a China IP, each pending key is activated through addPermission, which removes it from
     * the map being iterated; ConcurrentHashMap iterators tolerate that change. Otherwise every
     * active restrictable key is moved to pending.
     */
    public synchronized StockPermissionManager initIpState() {
        if (isChinaIp()) {
            for (Map.Entry<String, String> item : pendingPermissions.entrySet()) {
                addPermission(item.getKey());
            }
        } else {
            pendRestrictedPermissions();
        }
        return this;
    }

    public boolean isChinaIp() {
        // A stored flag of y, or a null or empty flag, counts as a China IP. Any other value makes
        // restrictable keys wait as pending.
        return "y".equals(XmlModel.getInstance().getIpIsc()) || TextUtils.isEmpty(XmlModel.getInstance().getIpIsc());
    }

    public int indexOfPermission(String permissionKey) {
        for (int i = 0; i < allPermissionKeys.length; i++) {
            if (permissionKey.equals(allPermissionKeys[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lower-cases the text before the first underscore, so HK10_ABC gives hk10. A key without an
     * underscore is returned whole in lower case.
     */
    public String extractPermissionPrefix(String permissionKey) {
        String[] parts = permissionKey.split("_");
        return parts[0].toLowerCase();
    }
}
