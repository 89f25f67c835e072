/*
 * Loads the left-menu configuration from the bundled asset left_menu.json and parses it with
 * GsonUtils into a LeftMenuConfigVo. It then answers lookups of "new personal" page items by id. A
 * single shared instance is created lazily, and its constructor performs the load.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;
import com.android.dazhihui.util.GsonUtils;
import com.android.dazhihui.util.IOUtilities;

import java.io.IOException;
import java.util.List;

public class LeftMenuConfigManager {
    public static LeftMenuConfigManager s_Instance = null;

    /**
     * The first call constructs the instance, so the asset read and parse happen at that moment.
     */
    public static LeftMenuConfigManager getInstace() {
        if (null == s_Instance) {
            s_Instance = new LeftMenuConfigManager();
        }

        return s_Instance;
    }


    private LeftMenuConfigVo mLeftMenuConfigVo;

    private String jsonContent = "";

    /**
     * Returns the first item in data.newPersonal whose id equals the argument. It returns null
     * when the config, its data or the list is missing or when nothing matches. A null id throws
     * NullPointerException.
     */
    public LeftMenuConfigVo.PageItem getNewPersonalById(String id) {
        if (mLeftMenuConfigVo != null) {
            LeftMenuConfigVo.Data info = mLeftMenuConfigVo.data;
            if (info != null) {
                List<LeftMenuConfigVo.PageItem> newPersonalList = info.newPersonal;
                if (newPersonalList != null && newPersonalList.size() > 0) {
                    for (LeftMenuConfigVo.PageItem value : newPersonalList) {
                        if (id.equals(value.id)) {
                            return value;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void loadLeftMenuConfig() {
        // Raw text is cached, so the asset is read only while the cache is empty. An IOException
        // leaves it empty, and the next call tries again.
        if (TextUtils.isEmpty(jsonContent)) {
            try {
                jsonContent = IOUtilities.getFromAssets(DzhApplication.getAppInstance().getAssets(), "left_menu.json");
            } catch (IOException e) {
            }
        }

        // The cached text is re-parsed on every call, replacing the previous config object.
        mLeftMenuConfigVo = GsonUtils.getBean(jsonContent, LeftMenuConfigVo.class);
    }

    /**
     * Being public, the constructor lets other code build extra instances that are separate from
     * the shared one, and each of them loads the asset itself.
     */
    public LeftMenuConfigManager() {
        loadLeftMenuConfig();
    }
}
