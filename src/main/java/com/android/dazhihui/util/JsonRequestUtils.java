/*
 * Lazily created singleton that loads two JSON configurations: a TipJson document and a market
 * configuration parsed as both CybAndSanBan and SanbanCfg. sendJsonRequest, gated by
 * DzhConstCustom flags, first loads any locally stored copy, then sends HTTP requests with this
 * object as the listener. handleResponse parses each reply, keeps the first list element and
 * persists the raw text: the file cache for tips, the "SANBAN_CYB" preference for the market data.
 * The menu getters re-parse that preference on every call. getSanbanCfg, getSanbanIndexId and
 * isSanbanIndex read the sanbanCfg field, so they see nothing until a stored or downloaded
 * configuration has been parsed.
 */
package com.android.dazhihui.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.storage.file.FileManager;
import com.android.dazhihui.ui.delegate.domain.CybAndSanBan;
import com.android.dazhihui.ui.delegate.domain.SanbanCfg;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.model.stock.IndexItem;
import com.android.dazhihui.ui.model.stock.TopMenuItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JsonRequestUtils implements IRequestListener {
    /**
     * Set once, in getInstance, to the application instance; used for cache file access and asset
     * reads.
     */
    private static Context mContext;
    private static JsonRequestUtils utils;

    private HttpRequest cybAndSanBanRequest;
    private HttpRequest ggtQxJsonTipRequest;
    private TipJson tipJson;
    private CybAndSanBan mCybAndSanBan;
    private List<TopMenuItem> cybMarketMenu;
    private List<IndexItem> cybMarketIndexMenu;
    private List<TopMenuItem> kcMarketMenu;
    private List<IndexItem> kcMarketIndexMenu;
    private List<TopMenuItem> xsbMarketMenu;
    private List<IndexItem> xsbMarketIndexMenu;
    private SanbanCfg sanbanCfg;

    private JsonRequestUtils() {
    }

    /**
     * The first call creates the instance and captures the application context, so mContext is
     * available to every later call.
     */
    public static JsonRequestUtils getInstance() {
        if (utils == null) {
            utils = new JsonRequestUtils();
            mContext = DzhApplication.getAppInstance();
        }
        return utils;
    }

    /**
     * A cached download takes priority; the bundled asset is read only when the cache is empty. In
     * both cases only element 0 of the parsed list is kept. An IOException leaves tipJson
     * unchanged.
     */
    private void readLocalDownLoadJsonTip() {
        String strJson = FileManager.getDataFromCache(mContext, "DOWNLOAD_JSON_TIP");
        if (!TextUtils.isEmpty(strJson)) {
            tipJson = (TipJson) ((List) new Gson().fromJson(strJson, new TypeToken<List<TipJson>>() {
            }.getType())).get(0);
            return;
        }
        try {
            String assetFileName;
            // These two flags use their own bundled tip file; every other flag uses the shared
            // default asset.
            if (DzhConstCustom.getFlag() == 8659 || DzhConstCustom.getFlag() == 8664) {
                assetFileName = "Ggt_Qxkt.txt";
            } else {
                assetFileName = "downloadJsonByName.txt";
            }
            tipJson = (TipJson) ((List) new Gson().fromJson(Functions.readInputSreamToString(mContext.getAssets().open(assetFileName)), new TypeToken<List<TipJson>>() {
            }.getType())).get(0);
        } catch (IOException e) {
        }
    }

    /**
     * Leaves sanbanCfg untouched when nothing has been stored yet, so it stays null on a first run
     * until a response arrives.
     */
    private void readLocalSanbanCfg() {
        String strJson = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(strJson)) {
            this.sanbanCfg = (SanbanCfg) ((List) new Gson().fromJson(strJson, new TypeToken<List<SanbanCfg>>() {
            }.getType())).get(0);
        }
    }

    private void requestCybAndSanBanRequest() {
        // The stored copy is loaded before sending, so the sanban lookups work while the request
        // is in flight; a successful response later replaces it.
        readLocalSanbanCfg();
        this.cybAndSanBanRequest = new HttpRequest();
        this.cybAndSanBanRequest.setUrl(DzhConstCustom.getSANBANCYB());
        this.cybAndSanBanRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(this.cybAndSanBanRequest);
    }

    private void requestGgtQxJsonTip() {
        readLocalDownLoadJsonTip();
        this.ggtQxJsonTipRequest = new HttpRequest();
        // The request path embeds the configured flag, so each flag fetches its own JSON file.
        this.ggtQxJsonTipRequest.setUrl("https://config.example:8413/api/downloadJsonByName/" + DzhConstCustom.getFlag() + ".json");
        this.ggtQxJsonTipRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(this.ggtQxJsonTipRequest);
    }

    /**
     * Rebuilds the list from the stored "SANBAN_CYB" text on every call. If nothing is stored, it
     * returns the previous list, which is null if never built.
     */
    public List<IndexItem> getCybMarketIndexMenu() {
        String strJson = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(strJson)) {
            this.mCybAndSanBan = (CybAndSanBan) ((List) new Gson().fromJson(strJson, new TypeToken<List<CybAndSanBan>>() {
            }.getType())).get(0);
            this.cybMarketIndexMenu = new ArrayList();
            List<CybAndSanBan.DetailData> cyblm = this.mCybAndSanBan.getData().getCybzs();
            if (cyblm != null) {
                for (CybAndSanBan.DetailData aCyblm : cyblm) {
                    IndexItem item = new IndexItem();
                    item.setIndexCode(aCyblm.getInfo());
                    this.cybMarketIndexMenu.add(item);
                }
            }
        }
        return this.cybMarketIndexMenu;
    }

    /**
     * Each info string is split at its first '&'. For example, "Name&page?id=1" gives menu name
     * "Name" and call URL "page?id=1".
     */
    public List<TopMenuItem> getCybMarketMenu() {
        String strJson = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(strJson)) {
            this.mCybAndSanBan = (CybAndSanBan) ((List) new Gson().fromJson(strJson, new TypeToken<List<CybAndSanBan>>() {
            }.getType())).get(0);
            this.cybMarketMenu = new ArrayList();
            List<CybAndSanBan.DetailData> cyblm = this.mCybAndSanBan.getData().getCyblm();
            if (cyblm != null) {
                for (CybAndSanBan.DetailData aCyblm : cyblm) {
                    String info = aCyblm.getInfo();
                    int count = info.indexOf("&");
                    TopMenuItem item = new TopMenuItem();
                    item.setMenuname(info.substring(0, count));
                    item.setCallurl(info.substring(count + 1));
                    item.setFlag_id(aCyblm.getFlag_id());
                    this.cybMarketMenu.add(item);
                }
            }
        }
        return this.cybMarketMenu;
    }

    /**
     * Parses the same stored text as SanbanCfg rather than CybAndSanBan, and as a side effect
     * refreshes the sanbanCfg field used by the sanban lookups.
     */
    public List<IndexItem> getKcMarketIndexMenu() {
        String strJson = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(strJson)) {
            List<SanbanCfg> baseAttrs = (List) new Gson().fromJson(strJson, new TypeToken<List<SanbanCfg>>() {
            }.getType());
            this.sanbanCfg = baseAttrs.get(0);
            this.kcMarketIndexMenu = new ArrayList();
            List<SanbanCfg.DetailData> cyblm = baseAttrs.get(0).getData().getKcbzs();
            if (cyblm != null) {
                for (SanbanCfg.DetailData aCyblm : cyblm) {
                    IndexItem item = new IndexItem();
                    item.setIndexCode(aCyblm.getInfo());
                    this.kcMarketIndexMenu.add(item);
                }
            }
        }
        return this.kcMarketIndexMenu;
    }

    /**
     * Same '&' split as getCybMarketMenu, applied to the kcblm entries. This also refreshes
     * sanbanCfg.
     */
    public List<TopMenuItem> getKcMarketMenu() {
        String strJson = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(strJson)) {
            this.sanbanCfg = (SanbanCfg) ((List) new Gson().fromJson(strJson, new TypeToken<List<SanbanCfg>>() {
            }.getType())).get(0);
            this.kcMarketMenu = new ArrayList();
            List<SanbanCfg.DetailData> cyblm = this.sanbanCfg.getData().getKcblm();
            if (cyblm != null) {
                for (SanbanCfg.DetailData aCyblm : cyblm) {
                    String info = aCyblm.getInfo();
                    int count = info.indexOf("&");
                    TopMenuItem item = new TopMenuItem();
                    item.setMenuname(info.substring(0, count));
                    item.setCallurl(info.substring(count + 1));
                    item.setFlag_id(aCyblm.getFlag_id());
                    this.kcMarketMenu.add(item);
                }
            }
        }
        return this.kcMarketMenu;
    }

    /**
     * Prefixes each sbcfg flag_id with "SO", so flag_id "899001" becomes "SO899001". Returns an
     * empty list when no configuration is loaded.
     */
    public List<String> getSanbanCfg() {
        List<String> ids = new ArrayList();
        if (this.sanbanCfg != null) {
            List<SanbanCfg.DetailData> info = this.sanbanCfg.getData().getSbcfg();
            if (info != null) {
                for (int i = 0; i < info.size(); i++) {
                    ids.add("SO" + info.get(i).getFlag_id());
                }
            }
        }
        return ids;
    }

    /**
     * When JSON-driven sanban data is off, the mapping is fixed: "SO899001" gives 139 and any
     * other id gives 138.
     */
    public int getSanbanIndexId(String sanbanId) {
        int indexId = -1;
        if (!DzhConstCustom.isSupportSanbanConstituentStocksFromJson()) {
            if ("SO899001".equals(sanbanId)) {
                return 139;
            }
            return 138;
        } else if (this.sanbanCfg == null) {
            return -1;
        } else {
            // Strips "SO" so the id matches the bare flag_id. For example, "SO899001" matches the
            // entry whose flag_id is "899001" and returns that entry's info parsed by
            // Functions.parseInt. If no entry matches, -1 is returned.
            sanbanId = sanbanId.replace("SO", "");
            List<SanbanCfg.DetailData> info = this.sanbanCfg.getData().getSbcfg();
            if (info == null) {
                return -1;
            }
            for (int i = 0; i < info.size(); i++) {
                if (sanbanId.equals(info.get(i).getFlag_id())) {
                    indexId = Functions.parseInt(info.get(i).getInfo());
                    break;
                }
            }
            return indexId;
        }
    }

    public TipJson getTipJson() {
        return this.tipJson;
    }

    /**
     * Same pattern as getCybMarketIndexMenu, using the xsbzs entries and keeping the previous list
     * when nothing is stored.
     */
    public List<IndexItem> getXsbMarketIndexMenu() {
        String strJson = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(strJson)) {
            this.mCybAndSanBan = (CybAndSanBan) ((List) new Gson().fromJson(strJson, new TypeToken<List<CybAndSanBan>>() {
            }.getType())).get(0);
            this.xsbMarketIndexMenu = new ArrayList();
            List<CybAndSanBan.DetailData> xsbzs = this.mCybAndSanBan.getData().getXsbzs();
            if (xsbzs != null) {
                for (CybAndSanBan.DetailData aCyblm : xsbzs) {
                    IndexItem item = new IndexItem();
                    item.setIndexCode(aCyblm.getInfo());
                    this.xsbMarketIndexMenu.add(item);
                }
            }
        }
        return this.xsbMarketIndexMenu;
    }

    /**
     * Same '&' split as getCybMarketMenu, applied to the xsblm entries.
     */
    public List<TopMenuItem> getXsbMarketMenu() {
        String strJson = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(strJson)) {
            this.mCybAndSanBan = (CybAndSanBan) ((List) new Gson().fromJson(strJson, new TypeToken<List<CybAndSanBan>>() {
            }.getType())).get(0);
            this.xsbMarketMenu = new ArrayList();
            List<CybAndSanBan.DetailData> xsblm = this.mCybAndSanBan.getData().getXsblm();
            if (xsblm != null) {
                for (CybAndSanBan.DetailData aCyblm : xsblm) {
                    String info = aCyblm.getInfo();
                    int count = info.indexOf("&");
                    TopMenuItem item = new TopMenuItem();
                    item.setMenuname(info.substring(0, count));
                    item.setCallurl(info.substring(count + 1));
                    item.setFlag_id(aCyblm.getFlag_id());
                    this.xsbMarketMenu.add(item);
                }
            }
        }
        return this.xsbMarketMenu;
    }

    /**
     * Timeouts are ignored, so the values loaded from local storage remain in use.
     */
    @Override
    public void handleTimeout(IRequest aRequest) {
    }

    @Override
    public void handleResponse(IRequest aRequest, IResponse aResponse) {
        Exception e;
        // Replies are matched by identity against the most recently created request objects; a
        // reply to a request that a later send has replaced matches neither branch.
        if (aRequest == this.ggtQxJsonTipRequest) {
            HttpResponse response = (HttpResponse) aResponse;
            if (response != null) {
                try {
                    String string = new String(response.getContent(), "UTF-8");
                    List<TipJson> list = (List) new Gson().fromJson(string, new TypeToken<List<TipJson>>() {
                    }.getType());
                    // An empty or null list is neither cached nor applied, so a bad download does
                    // not overwrite the last good tip data.
                    if (list != null && list.size() != 0) {
                        FileManager.saveDataToFile(mContext, "DOWNLOAD_JSON_TIP", string);
                        this.tipJson = list.get(0);
                    }
                } catch (Exception ex) {
                    e = ex;
                }
            }
        } else if (aRequest == this.cybAndSanBanRequest) {
            HttpResponse response = (HttpResponse) aResponse;
            if (response != null) {
                try {
                    String data = new String(response.getContent(), "UTF-8");
                    List<CybAndSanBan> cybList = (List) new Gson().fromJson(data, new TypeToken<List<CybAndSanBan>>() {
                    }.getType());
                    if (cybList != null && cybList.size() != 0) {
                        this.mCybAndSanBan = cybList.get(0);
                        if (this.mCybAndSanBan != null && this.mCybAndSanBan.getData() != null) {
                            // The same text is parsed a second time as SanbanCfg. It is persisted
                            // only when both parses give a non-empty list and the CybAndSanBan
                            // data is present, so the getters never read text that failed this
                            // check.
                            List<SanbanCfg> sanbanCfgs = (List) new Gson().fromJson(data, new TypeToken<List<SanbanCfg>>() {
                            }.getType());
                            if (sanbanCfgs != null && sanbanCfgs.size() != 0) {
                                this.sanbanCfg = sanbanCfgs.get(0);
                                SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveString("SANBAN_CYB", data);
                            }
                        }
                    }
                } catch (Exception ex) {
                    e = ex;
                }
            }
        }
    }

    /**
     * Network errors are ignored, like timeouts.
     */
    @Override
    public void netException(IRequest aRequest, Exception e) {
    }

    /**
     * In JSON mode, true only if indexId equals one of the parsed sbcfg info values, and false
     * while no configuration is loaded. Otherwise only 138 and 139 count, matching the fixed ids
     * returned by getSanbanIndexId.
     */
    public boolean isSanbanIndex(int indexId) {
        boolean result = false;
        if (DzhConstCustom.isSupportSanbanConstituentStocksFromJson()) {
            List<Integer> indexIds = new ArrayList();
            if (this.sanbanCfg != null) {
                List<SanbanCfg.DetailData> info = this.sanbanCfg.getData().getSbcfg();
                if (info != null) {
                    for (int i = 0; i < info.size(); i++) {
                        indexIds.add(Functions.parseInt(info.get(i).getInfo()));
                    }
                    if (indexIds.contains(indexId)) {
                        result = true;
                    }
                }
            }
            return result;
        } else if (indexId == 139 || indexId == 138) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The tip request is sent only for these three flags. The market configuration is requested
     * when any of the listed capability switches is on, and both requests may be sent.
     */
    public void sendJsonRequest() {
        if (DzhConstCustom.getFlag() == 8659 || DzhConstCustom.getFlag() == 8664 || DzhConstCustom.getFlag() == 8662) {
            requestGgtQxJsonTip();
        }
        if (DzhConstCustom.isSupportSanbanConstituentStocksFromJson() || DzhConstCustom.isSupportHqTechnology() || DzhConstCustom.isSupportThreeMarketStock20200107() || DzhConstCustom.isSupportChuanYeBanStock20200616() || DzhConstCustom.supportLOFFundDetails() || DzhConstCustom.isNeedRequestSmStage()) {
            requestCybAndSanBanRequest();
        }
    }
}
