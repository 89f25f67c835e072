/*
 * Keeps one shared copy of the market menu setup and answers lookups on it by market id. There are
 * two kinds of data: a market menu object, and a sub-menu plus bond configuration parsed from a
 * bundled JSON asset. loadMenuConfigByCache queues the cache and asset reads on a background
 * executor and hands the menu to StockController. loadMenuConfig also sends an HTTP request; when
 * the response's header error is "0", its menu replaces the controller's, is written back to the
 * file cache, and each registered listener is called once and then removed. Getters that find the
 * sub-menu configuration null start a reload and return an empty or null result for that call.
 */
package com.android.dazhihui.ui.model.stock;

import android.app.Activity;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.storage.file.FileCacheManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.GsonUtils;
import com.android.dazhihui.util.IOUtilities;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.util.thread.DefaultExecutorSupplier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IRequestListener so that handleResponse receives the answer to the menu request this
 * class sends itself.
 */
public class MarketSubMenuConfigManager implements IRequestListener {
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static MarketSubMenuConfigManager s_Instance = null;
    /**
     * Parsed by decode from the same asset text as mMarketConfigVo. While it is null, each cache
     * load reads and decodes the asset again.
     */
    private BondSubMenuConfigVo mBondSubMenuConfigVo;
    /**
     * Parsed sub-menu configuration read by every lookup getter. Null means it is not loaded yet
     * or the read or parse failed, and each getter then starts loadMenuConfig.
     */
    private MarketSubMenuConfigVo mMarketConfigVo;
    /**
     * The most recent request sent. handleResponse compares by identity, so a reply to an older
     * request is ignored.
     */
    private HttpRequest jsonRequest;
    /**
     * Menu from the cache, from the asset fallback or from the last accepted network reply;
     * getMarketMenu returns it.
     */
    private MarketMenuVo menuVo;
    /**
     * Created on the first add, so it stays null until some caller registers a listener.
     */
    private List<OnMenuConfigChangeListener> mOnMenuConfigChangeListeners;
    private static final String TAG = "MarketSubMenuConfigManager===>";

    /**
     * 回调
     */
    private void callListeners() {
        // Null when no listener was ever added; there is then nothing to notify.
        if (mOnMenuConfigChangeListeners != null) {
            // 监听回调后即被移除，故遍历副本
            List<OnMenuConfigChangeListener> listeners = new ArrayList<>(mOnMenuConfigChangeListeners);
            // Size is taken from the copy, so removals from the real list during the loop cannot
            // shift the indices being walked.
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                OnMenuConfigChangeListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onMenuConfigChange();
                    // Listeners are one-shot. ArrayList.remove drops only the first equal entry,
                    // so a listener added twice is called twice and removed twice. A listener that
                    // adds itself again inside onMenuConfigChange leaves one entry behind and is
                    // called again on the next accepted response.
                    removeOnMenuConfigChangeListener(listener);
                }
            }
        }
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static MarketSubMenuConfigManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (s_Instance == null) {
            synchronized (MarketSubMenuConfigManager.class) {
                if (s_Instance == null) {
                    // Construction queues the background cache load, so the first getInstance call
                    // already starts filling menuVo and the sub-menu configuration.
                    s_Instance = new MarketSubMenuConfigManager();
                }
            }
        }
        return s_Instance;
    }

    /**
     * 构造函数
     */
    private MarketSubMenuConfigManager() {
        // Only queues work on the background executor; fields are filled later, when that task
        // runs.
        loadMenuConfigByCache();
    }

    private void loadMenuConfigByCache() {
        // The new market style reads the "Market3XMenu" cache key and falls back to a bundled
        // asset. The other style reads "MarketMenu" with no fallback. handleResponse writes to the
        // same key, chosen by the same check.
        if (DzhConstCustom.isSupportNewMarketStyle()) {
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            MarketMenuVo bean = DzhApplication.getAppInstance()
                                    .getInnerCacheMgr().deserializeObjectFromCache("Market3XMenu",
                                            new TypeToken<MarketMenuVo>() {
                                            });
                            // A cached object missing its data or header counts as absent, so the
                            // bundled asset is used in its place.
                            if (bean == null || bean.data == null || bean.header == null) {
                                try {
                                    // If the asset read or parse throws, the exception is
                                    // swallowed and bean keeps the cache result, which may be null
                                    // or partial.
                                    String s = IOUtilities.getFromAssets(DzhApplication.getAppInstance()
                                            .getAssets(), "marketConfig_3x.json");
                                    bean = GsonUtils.getBean(s, MarketMenuVo.class);
                                } catch (Exception e) {
                                }
                            }
                            // Assigned even when bean is null, so getMarketMenu can return null
                            // after this task runs.
                            menuVo = bean;
                            StockController.getInstance().setMarketMenuVo(bean);
                            // Once decode has set the bond configuration, later loads skip
                            // re-reading the asset. Setting it through setBondSubMenuConfigVo also
                            // prevents the asset read.
                            if (mBondSubMenuConfigVo == null) {
                                try {
                                    final String value = IOUtilities.getFromAssets(DzhApplication.getAppInstance()
                                            .getAssets(), "marketConfig.json");
                                    decode(value);
                                } catch (IOException e) {
                                    // Clearing the sub-menu configuration on an I/O failure keeps
                                    // the getters starting reloads on later calls.
                                    mMarketConfigVo = null;
                                }
                            }
                        }
                    });
        } else {
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            MarketMenuVo bean = DzhApplication.getAppInstance()
                                    .getInnerCacheMgr().deserializeObjectFromCache("MarketMenu",
                                            new TypeToken<MarketMenuVo>() {
                                            });
                            // No asset fallback on this path: a missing cache entry leaves menuVo
                            // and the controller's menu null until a network reply is accepted.
                            menuVo = bean;
                            StockController.getInstance().setMarketMenuVo(bean);
                            if (mBondSubMenuConfigVo == null) {
                                try {
                                    final String value = IOUtilities.getFromAssets(DzhApplication.getAppInstance()
                                            .getAssets(), "marketConfig.json");
                                    decode(value);
                                } catch (IOException e) {
                                    mMarketConfigVo = null;
                                }
                            }
                        }
                    });
        }

        // This runs on the calling thread right after the task is queued, so it passes whatever
        // menuVo held before this load. The cached or asset menu reaches menuVo, and the
        // controller, when the background task runs.
        StockController.getInstance().setMarketMenuVo(menuVo);
    }

    /**
     * A new request object each time replaces jsonRequest, so only the newest request's reply
     * passes the identity check in handleResponse.
     */
    private void sendJsonRequest() {
        jsonRequest = new HttpRequest();
        jsonRequest.setUrl(DzhConstCustom.getMARKET_MENU_URL());
        jsonRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(jsonRequest);
    }

    /**
     * 根据入口序号跳转到对应的行情页面
     *
     * @param activity
     * @param index
     */
    public void JumpUtilCallIndex(Activity activity, int index) {
        // Maps an entry index to a fixed link string handed to LinkageJumpUtil. Index 9 uses a
        // screen parameter, the others a type, kind and title. Any other index, for example 0,
        // does nothing.
        switch (index) {
            case 66:
                LinkageJumpUtil.goNextUrl(activity, null,
                        "dzh_browser_url&goto=0&type=2955&kind=102&title=\u5168\u7403\u5e02\u573a", null);
                break;
            case 67:
                LinkageJumpUtil.goNextUrl(activity, null,
                        "dzh_browser_url&goto=0&type=2955&kind=101&title=\u6caa\u6df1\u6307\u6570", null);
                break;
            case 9:
                LinkageJumpUtil.goNextUrl(activity, null, "dzh_browser_url&goto=0&screen=147", null);
                break;
            case 10:
                LinkageJumpUtil.goNextUrl(activity, null,
                        "dzh_browser_url&goto=0&type=2955&kind=3800&title=\u7f8e\u6d32\u5e02\u573a", null);
                break;
            case 11:
                LinkageJumpUtil.goNextUrl(activity, null,
                        "dzh_browser_url&goto=0&type=2955&kind=3801&title=\u6b27\u6d32\u5e02\u573a", null);
                break;
            case 12:
                LinkageJumpUtil.goNextUrl(activity, null,
                        "dzh_browser_url&goto=0&type=2955&kind=3802&title=\u4e9a\u592a\u6307\u6570", null);
                break;
            case 13:
                LinkageJumpUtil.goNextUrl(activity, null,
                        "dzh_browser_url&goto=0&type=2955&kind=104&title=\u5168\u7403\u5916\u6c47", null);
                break;
            case 14:
                LinkageJumpUtil.goNextUrl(activity, null,
                        "dzh_browser_url&goto=0&type=2955&kind=50003&title=\u5168\u7403\u671f\u6307", null);
                break;
            default:
                break;
        }
    }

    /**
     * 加载menu菜单
     */
    public void loadMenuConfig() {
        // Cache load runs first so local data can arrive quickly, then the network request is sent
        // for fresh data. Each getter that finds no configuration calls this, so repeated calls
        // send repeated requests.
        loadMenuConfigByCache();
        sendJsonRequest();
    }

    /**
     * 注册新增菜单监听
     *
     * @param listener
     */
    public void addOnMenuConfigChangeListener(OnMenuConfigChangeListener listener) {
        // The list is created here even when the listener passed in is null.
        if (mOnMenuConfigChangeListeners == null) {
            mOnMenuConfigChangeListeners = new ArrayList<>();
        }
        // Null listeners are ignored; the same listener may be added more than once and is then
        // stored once per call.
        if (listener != null) {
            mOnMenuConfigChangeListeners.add(listener);
        }
    }

    /**
     * 去除监听
     *
     * @param listener
     */
    public void removeOnMenuConfigChangeListener(OnMenuConfigChangeListener listener) {
        if (mOnMenuConfigChangeListeners != null) {
            // Removes a single occurrence; calling it with a listener never added, or with null,
            // leaves the list unchanged.
            mOnMenuConfigChangeListeners.remove(listener);
        }
    }

    /**
     * Called after an accepted network menu response, then unregistered by callListeners.
     */
    public interface OnMenuConfigChangeListener {
        void onMenuConfigChange();
    }

    /**
     * 函数说明：将json解析为行情子菜单配置和债券子菜单配置。
     * @param value
     */
    public void decode(String value) {
        // Both objects are parsed from the same JSON text; Gson fills each class only from the
        // fields it declares.
        try {
            Gson gson = new Gson();
            mMarketConfigVo = gson.fromJson(value, MarketSubMenuConfigVo.class);
            mBondSubMenuConfigVo = gson.fromJson(value, BondSubMenuConfigVo.class);
        } catch (Exception e) {
            // If the first parse throws, the bond configuration keeps its earlier value. If the
            // second throws, the market configuration just parsed is cleared, leaving the getters
            // to start reloads.
            mMarketConfigVo = null;
        }
    }

    /**
     * 返回一级菜单的所有子菜单
     *
     * @return
     */
    public List<MarketSubMenuConfigVo.TopSubMenuItem> getAllTopMenu() {
        // Returns a new list each call that flattens every top menu's sub-items in order. For
        // example, top menus with 2 and 3 sub-items give 5 entries.
        List<MarketSubMenuConfigVo.TopSubMenuItem> marketKinds = new ArrayList<MarketSubMenuConfigVo.TopSubMenuItem>();
        //若无配置数据，则重新加载并返回空列表
        if (mMarketConfigVo == null) {
            // A reload started here fills the configuration later; this call still returns the
            // empty list.
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.topMenu != null) {
            for (MarketSubMenuConfigVo.TopMenuItem item : mMarketConfigVo.data.topMenu) {
                if (item != null && item.menu != null) {
                    marketKinds.addAll(item.menu);
                }
            }
        }
        return marketKinds;
    }

    public BondSubMenuConfigVo getBondSubMenuConfigVo() {
        // Returns null when the bond configuration is missing; the reload it starts may set it in
        // a later call.
        if (mBondSubMenuConfigVo == null) {
            loadMenuConfig();
        }
        return this.mBondSubMenuConfigVo;
    }

    /**
     * A non-null value set here stops later cache loads from decoding the asset, which also means
     * the sub-menu configuration is not re-read.
     */
    public void setBondSubMenuConfigVo(BondSubMenuConfigVo mBondSubMenuConfigVo) {
        this.mBondSubMenuConfigVo = mBondSubMenuConfigVo;
    }

    /**
     * 函数说明：获取资金流向配置信息
     * @param capitaltype
     * @return MarketSubMenuConfigVo.MarketMenuItem
     */
    public MarketSubMenuConfigVo.MarketMenuItem getCapitalDirectionById(int capitaltype) {
        MarketSubMenuConfigVo.MarketMenuItem capitaldirection = null;
        // Starts a reload and returns null for this call when the configuration is not loaded.
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            // Scans the whole list, so when two markets share an id the later entry's capital
            // direction wins.
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == capitaltype)
                    capitaldirection = item.capitalDirection;
            }
        }
        return capitaldirection;
    }

    /**
     * 函数说明：topmenu配置.
     *
     * @return List<MarketSubMenuConfigVo.TopSubMenuItem>
     */
    public List<MarketSubMenuConfigVo.TopSubMenuItem> topMenuById(int topmenutype) {
        List<MarketSubMenuConfigVo.TopSubMenuItem> topmenu = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.topMenu != null) {
            for (MarketSubMenuConfigVo.TopMenuItem item : mMarketConfigVo.data.topMenu) {
                // Returns the first top menu with a matching id, even when its menu list is null.
                // This differs from the market getters below that keep the last match.
                if (item != null && item.id == topmenutype)
                    return item.menu;
            }
        }
        return topmenu;
    }

    /**
     * 函数说明：lhplates（龙虎榜）配置
     *
     * @return MarketSubMenuConfigVo.MarketMenuItem
     */
    public MarketSubMenuConfigVo.MarketMenuItem getLhplatesById(int lhplateType) {
        // Last matching market wins, as in getCapitalDirectionById; null when no id matches or a
        // reload was started.
        MarketSubMenuConfigVo.MarketMenuItem lhplateItems = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == lhplateType)
                    lhplateItems = item.lhplates;
            }
        }
        return lhplateItems;
    }

    /**
     * 函数说明：singleKinds 配置
     *
     * @return List<MarketSubMenuConfigVo.SingleKind>
     */
    public List<MarketSubMenuConfigVo.SingleKind> getListSingleKinds(int id) {
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                // Returns the first matching market's single kinds, which may itself be null.
                if (item != null && item.id == id)
                    return item.singleKinds;
            }
        }
        return null;
    }

    /**
     * 函数说明：plates（板块）配置.
     *
     * @return MarketSubMenuConfigVo.MarketMenuItem
     */
    public MarketSubMenuConfigVo.MarketMenuItem getPlatesById(int platetype) {
        // Last matching market's plates; null when nothing matches.
        MarketSubMenuConfigVo.MarketMenuItem plates = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == platetype)
                    plates = item.plates;
            }
        }
        return plates;
    }

    /**
     * 函数说明：bottomSequence（底部导航栏）配置
     *
     * @return List<String>
     */
    public List<String> getBottomSequenceById(int marketid) {
        // Last matching market's bottom sequence; null when nothing matches or a reload was
        // started.
        List<String> bottomSequenceItems = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == marketid)
                    bottomSequenceItems = item.bottomSequence;
            }
        }
        return bottomSequenceItems;
    }

    /**
     * 函数说明：marketStyle 配置
     *
     * @return MarketSubMenuConfigVo.MarketMenuItem
     */
    public MarketSubMenuConfigVo.MarketMenuItem getMarketStyleById(int marketstype) {
        // Same last-match scan, returning the market style.
        MarketSubMenuConfigVo.MarketMenuItem marketStyleItems = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == marketstype)
                    marketStyleItems = item.marketStyle;
            }
        }
        return marketStyleItems;
    }

    /**
     * 函数说明：
     * marketLink（查看更多）配置
     *
     * @return MarketSubMenuConfigVo.MarketMenuItem
     */
    public MarketSubMenuConfigVo.MarketMenuItem getMarketLinkById(int marketLinktype) {
        // Same last-match scan, returning the market link.
        MarketSubMenuConfigVo.MarketMenuItem marketLink = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == marketLinktype)
                    marketLink = item.marketLink;
            }
        }
        return marketLink;
    }

    /**
     * 函数说明：
     * marketValuation 配置
     *
     * @return MarketSubMenuConfigVo.MarketMenuItem
     */
    public MarketSubMenuConfigVo.MarketMenuItem getMarketValuationById(int marketValuationtype) {
        // Same last-match scan, returning the market valuation.
        MarketSubMenuConfigVo.MarketMenuItem marketValuation = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == marketValuationtype)
                    marketValuation = item.marketValuation;
            }
        }
        return marketValuation;
    }

    public MarketSubMenuConfigVo.MarketMenuItem getMarketydById(int marketydtype) {
        // Same last-match scan, returning the market's marketyd entry.
        MarketSubMenuConfigVo.MarketMenuItem marketyd = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == marketydtype)
                    marketyd = item.marketyd;
            }
        }
        return marketyd;
    }

    /**
     * 函数说明：sectionSequence（信息流）配置
     *
     * @return List<String>
     */
    public List<String> getSectionSequenceById(int sectiontype) {
        // Last matching market's section sequence; the show* methods below read the same list but
        // stop at the first match.
        List<String> sectionSequenceItems = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == sectiontype)
                    sectionSequenceItems = item.sectionSequence;
            }
        }
        return sectionSequenceItems;
    }

    /**
     * 函数说明：marketTab 配置
     *
     * @return List<MarketSubMenuConfigVo.MarketTabConfig>
     */
    public List<MarketSubMenuConfigVo.MarketTabConfig> getMarketTabConfig() {
        // Returns null both when a reload was started and when data is missing; marketTab itself
        // may also be null.
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null)
            return mMarketConfigVo.data.marketTab;
        return null;
    }

    /**
     * 函数说明：返回配置头中的 vs，无则返回空串
     */
    public String getVs() {
        // Returns the empty string only when the configuration or its header is absent; a present
        // header with a null vs yields null.
        String s = "";
        if (mMarketConfigVo != null && mMarketConfigVo.header != null) {
            return mMarketConfigVo.header.vs;
        }
        return s;
    }

    //函数说明：是否显示  行业，新闻，资金流向 模块
    private final static String INDUSTRY = "industry";   //"行业";
    /**
     * Section names searched for in a market's sectionSequence by the show* methods below.
     */
    private final static String NEWS = "news";   //"新闻";
    private final static String TYPE_CAPITAL = "capital";   //"资金流向";

    /**
     * Only the first market with this id is checked; the break stops the search even when that
     * market's list lacks "industry". For example, markets [id 1: news] and [id 1: industry] give
     * false for id 1.
     */
    public boolean showStockBlockById(int id) {
        boolean showStockItems = false;
        List<String> stockKinds;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == id) {
                    stockKinds = item.sectionSequence;
                    if (stockKinds != null && stockKinds.size() > 0 && stockKinds.contains(INDUSTRY)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return showStockItems;
    }

    /**
     * Same first-match check as showStockBlockById, for "news".
     */
    public boolean showStockNewsById(int id) {
        boolean showStockItems = false;
        List<String> stockKinds;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == id) {
                    stockKinds = item.sectionSequence;
                    if (stockKinds != null && stockKinds.size() > 0 && stockKinds.contains(NEWS)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return showStockItems;
    }

    /**
     * Same first-match check, for "capital".
     */
    public boolean showStockHSGTById(int id) {
        boolean showStockItems = false;
        List<String> stockKinds;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == id) {
                    stockKinds = item.sectionSequence;
                    if (stockKinds != null && stockKinds.size() > 0 && stockKinds.contains(TYPE_CAPITAL)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return showStockItems;
    }

    /**
     * General form of the three checks above, taking the section name from the caller: passing
     * NEWS gives the same result as showStockNewsById.
     */
    public boolean showStockOptionById(int id, final String Type) {
        boolean showStockItems = false;
        List<String> stockKinds;
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == id) {
                    stockKinds = item.sectionSequence;
                    if (stockKinds != null && stockKinds.size() > 0 && stockKinds.contains(Type)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return showStockItems;
    }

    /**
     * Returns the market list of the first kind of the first matching market. An empty or null
     * kinds list gives null and ends the search.
     */
    public List<MarketSubMenuConfigVo.MarketMenuItem> subMarketFirstKindsMarketById(int id) {
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == id) {
                    if (item.kinds != null && item.kinds.size() > 0) {
                        return item.kinds.get(0).market;
                    }
                    break;
                }
            }
        }
        return null;
    }

    public MarketSubMenuConfigVo.MarketMenuItem getHSJMarketMarketMenuItemByTabKey(String type) {
        return null;
    }

    /**
     * 根据市场ID，结果子菜单的功能模块
     *
     * @param marketKindType
     * @return
     */
    public List<LeftMenuConfigVo.LeftMenuItem> subMarketFuctionById(int marketKindType) {
        // First matching market's function list; null when no match or a reload was started.
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null
                && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == marketKindType)
                    return item.function;
            }
        }
        return null;
    }

    /**
     * 根据市场ID，结果子菜单的指数模块
     *
     * @param marketKindType
     * @return
     */
    public List<MarketSubMenuConfigVo.IndexMarketMenuItem> subMarketIndexMarketById(int marketKindType) {
        // Null-safe on the index block; first match returns even when the block is null.
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null
                && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == marketKindType)
                    return item.index == null ? null : item.index.market;
            }
        }
        return null;
    }

    // 根据市场ID，结果子菜单的扩展指数模块
    public List<MarketSubMenuConfigVo.IndexMarketMenuItem> subMarketIndexextendMarketById(int marketKindType) {
        // Same as subMarketIndexMarketById but for the extended index block.
        if (mMarketConfigVo == null) {
            loadMenuConfig();
        } else if (mMarketConfigVo.data != null
                && mMarketConfigVo.data.markets != null) {
            for (MarketSubMenuConfigVo.MarketItem item : mMarketConfigVo.data.markets) {
                if (item != null && item.id == marketKindType)
                    return item.indexextend == null ? null : item.indexextend.market;
            }
        }
        return null;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Identity check so replies to other requests, or to an older request replaced in
        // sendJsonRequest, are skipped.
        if (request == jsonRequest) {
            try {
                // A reply of another type throws here and is swallowed by the catch below.
                HttpResponse httpResponse = (HttpResponse) response;
                //消息体
                String html = new String(httpResponse.getContent());

                MarketMenuVo bean;
                // Gson parse; any parse failure falls into the empty catch and leaves all state
                // unchanged.
                bean = new Gson().fromJson(html, MarketMenuVo.class);
                bean.time = System.currentTimeMillis();

                if (bean != null && bean.header != null) {
                    // Only a header error of "0" is accepted; any other reply leaves the
                    // controller, the cache and the listeners untouched.
                    if ("0".equals(bean.header.error)) {
                        // The controller is updated before the cache write, so the new menu is
                        // visible even if serialization throws afterwards.
                        StockController.getInstance().setMarketMenuVo(bean);
                        //增加市场配置信息的本地缓存.

                        FileCacheManager cacheManager = DzhApplication.getAppInstance().getInnerCacheMgr();
                        // Same key choice as loadMenuConfigByCache, so the next cache load reads
                        // this reply.
                        if (DzhConstCustom.isSupportNewMarketStyle()) {
                            cacheManager.serializeObjectToCache("Market3XMenu", bean);
                        } else {
                            cacheManager.serializeObjectToCache("MarketMenu", bean);
                        }
                        // Reads the menu back from the controller rather than using bean, so
                        // menuVo matches what the controller holds.
                        menuVo = StockController.getInstance().getMarketMenuVo();
                        // Listeners are notified only after an accepted reply; each is then
                        // removed.
                        callListeners();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Nothing happens on timeout: state and registered listeners stay as they are until a later
     * reply is accepted.
     */
    @Override
    public void handleTimeout(IRequest request) {

    }

    /**
     * Network errors are not handled either; listeners stay registered.
     */
    @Override
    public void netException(IRequest request, Exception e) {

    }

    /**
     * Null until the background cache task or an accepted network reply has set menuVo.
     */
    public MarketMenuVo getMarketMenu() {
        return menuVo;
    }

}
