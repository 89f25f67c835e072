/*
 * Keeps named stock groups in step between a server, a local database table and the in-memory
 * groupList, and keeps the flat self-stock list of SelfSelectedStockManager consistent with them.
 * Group commands are JSON bodies that send3003 wraps as protocol 3003 sub-requests. Replies come
 * back to handleResponse, which parses them and calls the SelfResponse stored first in the
 * request's extra data. A sync lists groups (201), downloads changed ones (207), may merge and
 * upload (206), then runs localSave to rewrite the table, the selected-group preferences and the
 * flat list. Most changes end in evaluateListFromLocal, which reloads groupList and broadcasts
 * ACTION_SELF_GROUP_CHANGED.
 */
package com.android.dazhihui.ui.screen.stock.selfgroup.model;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.SelfstockDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is the listener on every request it sends. handleResponse, handleTimeout and
 * netException therefore see trade, 2955, 2990 and 3003 replies alike, and tell them apart by
 * request class, reply protocol type and the type of the request's extra data.
 */
public class SelfGroupManager implements IRequestListener {

    private static final String TAG = "SelfGroupManager";
    /**
     * Written as the int that follows the sub-type short in each 2990 request that
     * requestSelfStock builds.
     */
    private static final int REQ_TYPE_MINESTOCK_2 = 536904185;
    /**
     * Preference key holding the selected group: a group id as a decimal string, or
     * SELF_GROUP_SELECTED_ID_CAPITAL for the holdings list. getCurSelfStockList treats an empty
     * value or "0" as the first group and stores that id back. localSave resets it to the first
     * group when the stored id is not among the saved groups.
     */
    public static final String SELF_GROUP_SELECTED_ID_TAG = "SELF_GROUP_SELECTED_ID_TAG";
    /**
     * Preference key read by getLastSelfName. localSave keeps its value only if a saved group has
     * that id, and otherwise writes the first group's id.
     */
    public static final String SELF_GROUP_SELECTED_SELF_ID_TAG = "SELF_GROUP_SELECTED_SELF_ID_TAG";
    /**
     * 持仓股自选标签
     */
    public static final String SELF_GROUP_SELECTED_ID_CAPITAL = "SELF_GROUP_SELECTED_ID_CAPITAL";
    /**
     * Cached reference used by the 2955, 2990 and browse-stock paths; the rest of the class calls
     * SelfSelectedStockManager.getInstance() inline.
     */
    private SelfSelectedStockManager mSelfMgr = SelfSelectedStockManager.getInstance();
    private StockController mStockController = StockController.getInstance();

    /**
     * Loaded groups in server order. This class only ever assigns a whole new list here, from
     * evaluateListFromLocal and the sync completion, and volatile publishes each new list to other
     * threads. The Group objects inside are still changed in place by the add, delete and merge
     * code. Readers such as exitSelfInGroup and getFirstSelfStockVector treat null or empty as
     * having no groups and fall back to the flat self-stock list.
     */
    private volatile List<SelfGroup.Group> groupList;
    /**
     * Last batch of 2990 requests built by requestSelfStock; set to null when there is neither a
     * self stock nor a browse record to ask for.
     */
    private NioRequest mSelfReq;
    /**
     * Turned true only by the success callback of the sync started in bootSyncSelfGroup, and back
     * to false by setHasBootSyncFalse.
     */
    private boolean hasBootSync = false;

    /**
     * When grouping is not supported nothing is loaded here. groupList stays null, so the
     * group-aware methods take their flat-list fallbacks.
     */
    private SelfGroupManager() {
        if (!DzhConstCustom.isSupportSelfGroup()) {
            return;
        }
        // Loading also fires the group-changed broadcast, so one goes out as soon as the singleton
        // is first created.
        evaluateListFromLocal();
    }

    /**
     * Dispatches by request class first: a TradeNioRequest carries the holdings query from
     * syncCapital, and any other request's reply is routed by its protocol type. Parsed 3003
     * replies and all 2955 replies return early. A 2990 reply, a 3003 reply whose first byte is
     * not 2, and any reply with no data run on to the failure notice at the end. That notice only
     * fires for requests whose extra data is an Object[].
     */
    @Override
    public void handleResponse(final IRequest request, IResponse response) {
        if (request instanceof TradeNioRequest) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            // Holdings rows are read only after TradePack.existDB accepts the pack for the current
            // activity and the DataHolder reports OK; otherwise the holdings list is left as it
            // was.
            if (TradePack.existDB(pack, PushManager.getInstance().getCurrentActivity())) {
                DataHolder dao = DataHolder.getFrom(pack.getData());
                if (dao.isOK()) {
                    Vector<SelfStock> stocks = new Vector<>();
                    for (int i = 0; i < dao.getRowCount(); i++) {
                        // Each field is read by key from the row, and null becomes an empty
                        // string, so a row without a code is skipped by the isEmpty test below.
                        String stockCode = Functions.nonNull(dao.getString(i, "1036"));
                        //根据类型去判断是否为持仓股
                        String stockType = Functions.nonNull(dao.getString(i, "1021"));
                        String stockName = Functions.nonNull(dao.getString(i, "1037"));
                        String area = Functions.nonNull(dao.getString(i, "6740"));
                        if (!TextUtils.isEmpty(stockCode)) {
                            if (needAddCapital(stockType)) {
                                // The code is combined with a market prefix derived from the type
                                // and area. The stock is made with selfType 4, the same value the
                                // 2955 branch sets on a decoded holding.
                                SelfStock stock = new SelfStock(stockName, Functions.getCodeWithMarketCode(stockCode, stockType, area),
                                        4);
                                stocks.add(stock);
                            }
                        }
                    }
                    // Replaces the holdings list with this pass's rows, even when no row qualified
                    // and the Vector is empty.
                    SelfSelectedStockManager.getInstance().setLocalCapitalStockVectorAndPingTop(stocks);
                }
            }
        } else {
            NioResponse.ResponseData data = ((NioResponse) response).getData();
            if (data != null && data.protocolType == 3003) {
                // Extra data is {callback, extra} as built by send3003; extras[1] is the user name
                // for command 201 and the Group for command 207.
                Object[] extras = (Object[]) request.getExtraData();
                SelfResponse callback = null;
                if (extras != null) {
                    callback = (SelfResponse) extras[0];
                }
                //统一接受到响应数据进行判断
                ParseResponse parseResponse = new ParseResponse(data.data);
                // The leading byte must be 2, as send3003 writes it. For any other value this
                // block is skipped and the request ends in requestFail(null) below.
                if (parseResponse.readByte() == 2) {
                    int type = parseResponse.readShort();
                    int retCode = parseResponse.readShort();
                    String str = parseResponse.readString();
                    // With an empty payload no callback runs at all, and the method still returns,
                    // because the return sits after this test.
                    if (!TextUtils.isEmpty(str)) {
                        str = str.trim();
                        switch (type) {
                            //同步自选股
                            case 201:
                                String log = "自选股同步成功:" + str;
                                // A 201 reply holds only group order, id, name and version, so
                                // each group is stamped here with the user name that was sent with
                                // the request.
                                SelfGroup group = parse201Json(str);
                                if (group.getGroups() != null) {
                                    for (SelfGroup.Group item : group.getGroups()) {
                                        item.setUserName((String) extras[1]);
                                    }
                                }
                                if (callback != null) {
                                    callback.requestSuc(group);
                                }
                                break;
                            //添加分组
                            case 202:
                            //删除分组
                            case 203:
                            //修改分组名称
                            case 204:
                            //分组排序
                            case 205:
                            //上传分组
                            case 206:
                                // These commands receive a JSONObject, or null when the text is
                                // not valid JSON, in the handler that issued them; each handler
                                // reads its own Code.
                                if (callback != null) {
                                    callback.requestSuc(parse2JsonObj(str));
                                }
                                break;
                            case 207:
                                if (callback != null) {
                                    callback.requestSuc(parse207Json(str));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Returning here keeps a parsed 3003 reply away from the failure notice at the
                    // end of the method.
                    return;
                }
            } else if ((data != null && data.data != null) && data.protocolType == 2955) {
                // The reply opens with four shorts (type, return code, total, count), followed by
                // count entries. Each entry is decoded with type and return code, marked with
                // selfType 4 when decode reports success, and merged into the holdings through
                // updateCapitalStock.
                ParseResponse subParse = new ParseResponse(data.data);
                int type = subParse.readShort();
                int retCode = subParse.readShort();
                int total = subParse.readShort();
                int count = subParse.readShort();

                SelfStock stock = new SelfStock();
                for (int i = 0; i < count; i++) {
                    boolean result = stock.decode(subParse, type, retCode);
                    if (result) {
                        stock.setSelfType(4);
                    }
                    mSelfMgr.updateCapitalStock(stock);
                }
                return;
            } else if (data != null && data.protocolType == 2990) {
                // A 2990 reply opens with a type, an int that is passed to decode as uiVer, an
                // action id and an entry count. Type 0x6B is 107 and 0x6A is 106, the sub-types
                // requestSelfStock writes for self stocks and browse records.
                if (data.data != null) {
                    ParseResponse parse = new ParseResponse(data.data);
                    final int type = parse.readShort();
                    int uiVer = parse.readInt();
                    int actionId = parse.readShort();
                    int count = parse.readShort();

                    if (type == 0x6B) {
                        //更新自选股
                        for (int i = 0; i < count; i++) {
                            SelfStock stock = new SelfStock();
                            stock.decode(parse, uiVer);
                            mSelfMgr.updateSelfStock(stock);
                        }

                    } else if (type == 0x6A) {
                        //更新浏览股
                        boolean debug = SettingManager.getInstance().isDebug();
                        for (int i = 0; i < count; i++) {
                            SelfStock stock = new SelfStock();
                            stock.decode(parse, uiVer);
                            //更新和增加最新浏览
                            mSelfMgr.updateBrowseStock(stock);
                        }

                        //删除无效浏览股，(放在了for循环外面, 处理性能问题)
                        mSelfMgr.deleteInvalidBrowserStock();
                    }
                    parse.close();
                }
                // The flat list is written to storage after every 2990 reply, including one that
                // carries no data.
                SelfSelectedStockManager.getInstance().synchronizeSelfStockToDB();
            }
            // Requests from send3003 carry an Object[] and get requestFail(null) here.
            // request2955Protocol sets an Integer, which this test passes over.
            if (request.getExtraData() instanceof Object[]) {
                Object[] extras = (Object[]) request.getExtraData();
                if (extras != null) {
                    SelfResponse callback = (SelfResponse) extras[0];
                    if (callback != null) {
                        callback.requestFail(null);
                    }
                }
            }
        }
    }

    /**
     * Only requests from send3003, whose extra data is an Object[], are reported, and they get a
     * timeout message. The Integer extra of the 2955 holdings request leads to no action.
     */
    @Override
    public void handleTimeout(IRequest request) {
        Object obj = request.getExtraData();
        if (obj instanceof Object[]) {
            Object[] extras = (Object[]) request.getExtraData();
            SelfResponse callback = null;
            if (extras != null) {
                callback = (SelfResponse) extras[0];
            }
            if (callback != null) {
                callback.requestFail("网络超时！");
            }
        } else if (obj instanceof Integer) {
        }
    }

    /**
     * Mirrors handleTimeout with a network-error message; the Integer branch likewise does
     * nothing.
     */
    @Override
    public void netException(IRequest request, Exception e) {
        Object obj = request.getExtraData();
        if (obj instanceof Object[]) {
            Object[] extras = (Object[]) request.getExtraData();
            SelfResponse callback = null;
            if (extras != null) {
                callback = (SelfResponse) extras[0];
            }
            if (callback != null) {
                callback.requestFail("网络异常！");
            }
        } else if (obj instanceof Integer) {
        }
    }

    /**
     * 判断该类型的持仓是否加入持仓股
     */
    private boolean needAddCapital(String stockType) {
        return "2".equals(stockType) || "3".equals(stockType) || "4".equals(stockType) || "5".equals(stockType)
                || "9".equals(stockType) || "10".equals(stockType) || "17".equals(stockType)
                || "21".equals(stockType) || "22".equals(stockType) || "23".equals(stockType);
    }

    /**
     * Holder-class idiom: the JVM builds INSTANCE when SingletonHolder is first initialised, which
     * happens on the first call here. Class initialisation runs only once, even with several
     * threads.
     */
    public static SelfGroupManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns the first MOBILE_ACCOUNT entry as stored. It returns null unless the array exists,
     * has at least two entries and has a non-empty first entry. sendSelfGroup sends the result as
     * RawUname when phone encryption is on.
     */
    public String getRawUname() {

        if (DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.length < 2 || TextUtils.isEmpty(DelegateDataBase.MOBILE_ACCOUNT[0])) {
            return null;
        }
        return DelegateDataBase.MOBILE_ACCOUNT[0];
    }

    /**
     * Uses the same guard as getRawUname, but with phone encryption on the number is passed
     * through Functions.sha1. The result is the Uname in every 3003 body and the user name stamped
     * on groups from a 201 reply.
     */
    public String getUserName() {
        if (DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.length < 2 || TextUtils.isEmpty(DelegateDataBase.MOBILE_ACCOUNT[0])) {
            return null;
        }
        if (DzhConstCustom.isSupportEncryptPhone()) {
            return Functions.sha1(DelegateDataBase.MOBILE_ACCOUNT[0]);
        } else {
            return DelegateDataBase.MOBILE_ACCOUNT[0];
        }
    }

    /**
     * Applies the same account test and tells the callback through unregistered() when it fails.
     * Commands that need an account, such as sendSelfGroup, addGroup and deleteGroup, send nothing
     * when this returns false.
     */
    public boolean isRegistered(SelfResponse callback) {
        if (DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.length < 2 || TextUtils.isEmpty(DelegateDataBase.MOBILE_ACCOUNT[0])) {
            if (callback != null) {
                callback.unregistered();
            }
            return false;
        }
        return true;
    }

    /**
     * Clearing the flag lets the next bootSyncSelfGroup call sync again.
     */
    public void setHasBootSyncFalse() {
        hasBootSync = false;
    }

    /**
     * 开机同步一次自选股
     */
    public void bootSyncSelfGroup() {
        if (!DzhConstCustom.isSupportSelfGroup()) {
            return;
        }
        if (!hasBootSync) {
            syncSelfGroup(new SelfResponse() {
                @Override
                public void requestSuc(Object obj) {
                    hasBootSync = true;
                }
            });
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process that are registered
     * for ACTION_SELF_GROUP_CHANGED get it.
     */
    public void sendSelfGroupChangedBroadCast() {
        Intent intent = new Intent(ACTION_SELF_GROUP_CHANGED);
        LocalBroadcastManager.getInstance(DzhApplication.getAppInstance()).sendBroadcast(intent);
    }

    /**
     * Returns the live list itself, so callers see later in-place changes to its groups.
     */
    public List<SelfGroup.Group> getGroupList() {
        return groupList;
    }

    /**
     * Checks every loaded group; with no groups loaded it asks the flat self-stock list instead.
     */
    public boolean exitSelfInGroup(String stockCode) {
        if (groupList == null || groupList.isEmpty()) {
            //未登录或未同步, 从自选股里面查询
            return SelfSelectedStockManager.getInstance().exitSelfStock(stockCode);
        }
        for (SelfGroup.Group group : groupList) {
            if (group.getCodes() != null && group.getCodes().contains(stockCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the flat list when no groups are loaded. It also falls back when the stored
     * selection matches no group or that group has no code list; the holdings selection is one
     * such case.
     */
    public boolean exitSelfInCurGroup(String stockCode) {
        if (groupList == null || groupList.isEmpty()) {
            //未登录或未同步, 从自选股里面查询
            return SelfSelectedStockManager.getInstance().exitSelfStock(stockCode);
        }
        SelfGroup.Group curGroup = getCurGroup();
        if (curGroup == null || curGroup.getCodes() == null) {
            //未登录或未同步, 从自选股里面查询
            return SelfSelectedStockManager.getInstance().exitSelfStock(stockCode);
        }
        return curGroup.getCodes().contains(stockCode);
    }

    /**
     * 第一个分组为自选
     */
    public boolean showFirstMaxTip() {
        if (groupList != null && groupList.size() == 1) {
            SelfGroup.Group group = groupList.get(0);
            if (group.getCodes() != null && group.getCodes().size() >= SELF_GROUP_MAX) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds to the selected group, or to the first group when the stored selection matches none,
     * for example while holdings are selected. deleteOrAddSelfInGroup with type 0 then updates the
     * flat list, the table and, when an account is set, the server.
     */
    public void addSelfInCurGroup(String code, String name) {
        if (groupList == null || groupList.isEmpty()) {
            //未登录或未同步, 自选股操作
            SelfSelectedStockManager.getInstance().addSelfStock(code, name);
            return;
        }
        SelfGroup.Group curGroup = getCurGroup();
        if (curGroup == null) {
            curGroup = groupList.get(0);
        }
        deleteOrAddSelfInGroup(0, code, name, null, curGroup);
    }

    /**
     * Chooses the group the same way as addSelfInCurGroup and uses type 1. The name is read only
     * on add, so an empty string is passed.
     */
    public void deleteSelfInCurGroup(String code) {
        if (groupList == null || groupList.isEmpty()) {
            //未登录或未同步, 自选股操作
            SelfSelectedStockManager.getInstance().removeSelfStock(code);
            return;
        }
        SelfGroup.Group curGroup = getCurGroup();
        if (curGroup == null) {
            curGroup = groupList.get(0);
        }
        deleteOrAddSelfInGroup(1, code, "", null, curGroup);
    }

    /**
     * 自选股同步
     */
    public void syncSelfGroup(final SelfResponse callback) {
        syncSelfGroup(callback, DzhConstCustom.isSupportSelfStockSynchronization() ? 0 : 1);
    }

    /**
     * 自选股同步
     *
     * @param mergeType 0 直接使用服务端分组, 其它 合并本地与服务端分组
     */
    public void syncSelfGroup(final SelfResponse callback, final int mergeType) {
        sendSelfGroup(new SelfResponse<SelfGroup, String>() {
            @Override
            public void requestSuc(SelfGroup obj) {
                // Local groups are read once, before any download. This snapshot serves both the
                // version checks and the later merge.
                final List<SelfGroup.Group> groupsFromLocal = SelfstockDataBase.getInstance().querySelfGroup();
                final List<SelfGroup.Group> groupsNew = obj.getGroups();
                final List<SelfGroup.Group> groupsTemp = new ArrayList<>();

                if (obj.getCode() == 0 && groupsNew != null && !groupsNew.isEmpty()) {
                    // The countdown starts at the number of server groups and drops once per
                    // group. For example, with 3 groups of which 1 is unchanged, it goes from 3 to
                    // 2 in the loop, and the second download reply brings it to 0 and finishes the
                    // sync. Each sync keeps its own countdown.
                    final int[] remaining = {groupsNew.size()};

                    for (int i = 0; i < groupsNew.size(); i++) {
                        final SelfGroup.Group group = groupsNew.get(i);
                        final SelfGroup.Group group1 = getGroupByGroupId(groupsFromLocal, group.getGroupId());
                        final int index = i;

                        //不向下取分组
                        if (group1 != null && group1.getGroupVer() == group.getGroupVer()) {
                            remaining[0]--;
                            // A 201 reply carries no codes, so an unchanged group takes its codes
                            // from the local copy.
                            group.setCodes(group1.getCodes());
                            String log = "syncSelfGroup 分组未改变，跳过分组:" + group.getGroupName();
                            // This path finishes the sync when the last groups to settle are
                            // unchanged ones. When every group is unchanged, the loop itself
                            // completes the sync without sending any request.
                            if (remaining[0] == 0) {
                                //所有分组下载与合并完成
                                if (mergeType == 0) {
                                    groupList = groupsNew;
                                } else {
                                    //合并服务端数据与本地数据
                                    groupList = mergeAndUpload(groupsFromLocal, groupsNew, groupsTemp);
                                }
                                localSave(groupList);
                                if (callback != null) {
                                    callback.requestSuc(null);
                                }
                            }
                        } else {
                            //向服务端下载
                            group.setGroupVer(group1 == null ? 0 : group1.getGroupVer());
                            sendDownLoadSelfGroup(group, new SelfResponse<JSONObject, String>() {
                                @Override
                                public void requestSuc(JSONObject obj) {
                                    // A null object means the reply text was not valid JSON. It is
                                    // routed through requestFail so that the countdown still
                                    // moves.
                                    if (obj == null) {
                                        requestFail(null);
                                        return;
                                    }
                                    try {
                                        // Looked up by index so the change lands on the same
                                        // object in groupsNew that later becomes groupList.
                                        SelfGroup.Group tempGroup = groupsNew.get(index);
                                        remaining[0]--;
                                        int code = obj.getInt("Code");
                                        // 分组下载
                                        String.format("syncSelfGroup 分组下载成功:%s code:%d", tempGroup.getGroupName(), code);
                                        // Code 1 keeps the local codes but takes the server
                                        // version. Code 0 replaces the codes with the Stocks array
                                        // and takes the version. Any other code keeps both the
                                        // local codes and the local version.
                                        if (code == 1) {
                                            if (group1 != null) {
                                                tempGroup.setCodes(group1.getCodes());
                                            }
                                            tempGroup.setGroupVer(obj.getLong("GrpVer"));
                                        } else if (code == 0) {
                                            tempGroup.setCodes(convertCodeList(obj.getJSONArray("Stocks")));
                                            tempGroup.setGroupVer(obj.getLong("GrpVer"));
                                        } else {
                                            if (group1 != null) {
                                                tempGroup.setCodes(group1.getCodes());
                                            }
                                        }
                                        if (remaining[0] == 0) {
                                            if (mergeType == 0) {
                                                groupList = groupsNew;
                                            } else {
                                                //合并服务端数据与本地数据
                                                groupList = mergeAndUpload(groupsFromLocal, groupsNew, groupsTemp);
                                            }
                                            localSave(groupList);
                                            if (callback != null) {
                                                callback.requestSuc(null);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void requestFail(String obj) {
                                    // On failure the group keeps its local codes and the local
                                    // version set before the request, so mergeAndUpload will not
                                    // treat it as changed.
                                    if (group1 != null) {
                                        groupsNew.get(index).setCodes(group1.getCodes());
                                    }
                                    remaining[0]--;
                                    if (remaining[0] == 0) {
                                        if (mergeType == 0) {
                                            groupList = groupsNew;
                                        } else {
                                            //合并服务端数据与本地数据
                                            groupList = mergeAndUpload(groupsFromLocal, groupsNew, groupsTemp);
                                        }
                                        localSave(groupList);
                                        if (callback != null) {
                                            callback.requestSuc(null);
                                        }
                                    }
                                }
                            });
                        }
                    }
                } else {
                    //同步失败
                    if (callback != null) {
                        callback.requestFail(null);
                    }
                }
            }

            @Override
            public void requestFail(String obj) {
                String log = "自选股同步失败" + obj;
                if (callback != null) {
                    callback.requestFail(obj);
                }
            }
        });
    }

    /**
     * 同步持仓股
     */
    public void syncCapital() {
        // When trading is logged in, asks for holdings with a function id chosen by
        // TradeHelper.entrust_mode: 12130 for mode 1, 12580 for mode 2, and 11146 otherwise. The
        // query fields are sent empty, and the reply reaches the TradeNioRequest branch of
        // handleResponse. When logged out, the holdings list is cleared if the
        // system_set_holding_stocks preference is true, which is its default.
        if (TradeHelper.hasLogined() && DzhConstCustom.isSupportSelfGroup()) {
            int type = 11146;
            if (TradeHelper.entrust_mode == 1) {
                type = 12130;
            } else if (TradeHelper.entrust_mode == 2) {
                type = 12580;
            }
            DataHolder holder = TradeHelper.getDataHolder(String.valueOf(type))
                    .setString("1019", "")
                    //1036  股票代码
                    .setString("1036", "")
                    //1206  股票数量
                    .setString("1206", "")
                    //1277  可用数量
                    .setString("1277", "");
            AbstractRequest request = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
            request.setRequestListener(this);
            NetworkManager.getInstance().sendRequest(request);
        } else if (!TradeHelper.hasLogined() && DzhConstCustom.isSupportSelfGroup()
                && PreferencesManager.getInstance().getBoolean("system_set_holding_stocks", "system_set_holding_stocks", true)) {
            //注销后删除持仓
            SelfSelectedStockManager.getInstance().clearCapitalSelfStockVector();
        }
    }

    public String getCurName() {
        // Holdings take precedence over any group; with no matching group the default label is
        // returned.
        if (isCurCapital()) {
            return "持仓股";
        }
        SelfGroup.Group group = getCurGroup();
        if (group != null) {
            return group.getGroupName();
        }
        return "自选股";
    }

    public Vector<SelfStock> getCurSelfStockList() {
        // Resolves the stored selection first. Empty or "0" becomes the first group's id, which is
        // also saved, or stays "0" when no group is loaded. Holdings return the holdings vector,
        // and no groups return a copy of the flat list. Otherwise the matching group's codes are
        // mapped to flat-list stocks in two passes, pinned ones first and then the rest, both in
        // the group's code order. Codes with no stock in the flat list are dropped: for codes [A,
        // B, C] with only B pinned, the result is [B, A, C].
        String lastGroupId = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString(SELF_GROUP_SELECTED_ID_TAG);
        if (TextUtils.isEmpty(lastGroupId) || "0".equals(lastGroupId)) {
            if (groupList != null && !groupList.isEmpty()) {
                lastGroupId = String.valueOf(groupList.get(0).getGroupId());
                SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveString(SELF_GROUP_SELECTED_ID_TAG, lastGroupId);
            } else {
                lastGroupId = "0";
            }
        }
        if (SELF_GROUP_SELECTED_ID_CAPITAL.equals(lastGroupId)) {
            return SelfSelectedStockManager.getInstance().getCapitalStockVec();
        }
        if (groupList == null || groupList.isEmpty()) {
            return SelfSelectedStockManager.getInstance().getRealSelfStockVecByShallowCopy();
        }
        for (SelfGroup.Group group : groupList) {
            if (group.getGroupId() == Util.getSafeLong(lastGroupId)
                    || "0".equals(lastGroupId)) {
                // A matching group with no codes yields an empty list, not the flat list.
                if (group.getCodes() == null || group.getCodes().isEmpty()) {
                    return new Vector<>();
                }
                Vector<SelfStock> selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVec();
                Vector<SelfStock> array = new Vector<>();
                for (String code : group.getCodes()) {
                    for (SelfStock stock : selfStocks) {
                        // The pinned pass scans every stock for each code, while the second pass
                        // stops at the first match; contains() keeps a stock from being added
                        // twice.
                        if (code.equals(stock.getCode())) {
                            if (stock.getPingTop()) {
                                if (!array.contains(stock)) {
                                    array.add(stock);
                                }
                            }
                        }
                    }
                }
                for (String code : group.getCodes()) {
                    for (SelfStock stock : selfStocks) {
                        if (code.equals(stock.getCode())) {
                            if (!array.contains(stock)) {
                                array.add(stock);
                            }
                            break;
                        }
                    }
                }
                return array;
            }
        }
        // A stored id that matches no loaded group gives an empty list.
        return new Vector<>();
    }

    /**
     * 获取上一个自选列表的名称
     */
    public String getLastSelfName() {
        // Null, "0", no loaded groups or an id that matches no group all give the default label.
        String lastStockSelfId = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString(SELF_GROUP_SELECTED_SELF_ID_TAG);
        if (lastStockSelfId != null && !"0".equals(lastStockSelfId)) {
            if (groupList != null) {
                for (SelfGroup.Group group : groupList) {
                    if (lastStockSelfId.equals(String.valueOf(group.getGroupId()))) {
                        return group.getGroupName();
                    }
                }
            }
        }
        return "自选股";
    }

    public boolean isCurCapital() {
        // Compares the stored selection with the holdings tag; a missing preference gives false.
        String lastGroupId = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString(SELF_GROUP_SELECTED_ID_TAG);
        if (SELF_GROUP_SELECTED_ID_CAPITAL.equals(lastGroupId)) {
            return true;
        }
        return false;
    }

    public Vector<SelfStock> getSelfStockListByGroupId(long groupId) {
        // Uses the same pinned-first ordering as getCurSelfStockList, but for a given id, where 0
        // matches the first group in the list. groupList must be loaded before calling this, since
        // it is iterated without a null test.
        if (SELF_GROUP_SELECTED_ID_CAPITAL.equals(String.valueOf(groupId))) {
            return SelfSelectedStockManager.getInstance().getCapitalStockVec();
        }
        for (SelfGroup.Group group : groupList) {
            if (group.getGroupId() == groupId || 0 == groupId) {
                if (group.getCodes() == null || group.getCodes().isEmpty()) {
                    return new Vector<>();
                }
                Vector<SelfStock> selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVec();
                Vector<SelfStock> array = new Vector<>();
                //首先加置顶的
                for (String code : group.getCodes()) {
                    for (SelfStock stock : selfStocks) {
                        if (code.equals(stock.getCode())) {
                            if (stock.getPingTop()) {
                                if (!array.contains(stock)) {
                                    array.add(stock);
                                }
                            }
                        }
                    }
                }
                //添加其余的
                for (String code : group.getCodes()) {
                    for (SelfStock stock : selfStocks) {
                        if (code.equals(stock.getCode())) {
                            if (!array.contains(stock)) {
                                array.add(stock);
                            }
                            break;
                        }
                    }
                }
                return array;
            }
        }
        return new Vector<>();
    }

    public Vector<SelfStock> getFirstSelfStockVector() {
        // With no groups loaded, returns a copy of the flat list. Otherwise the first group's
        // stocks are listed pinned first, but here the pinned ones follow flat-list order while
        // the rest follow the group's code order. For a flat list [C, A, B] with C and A pinned
        // and group codes [A, B, C], the result is [C, A, B].
        if (groupList == null || groupList.isEmpty()) {
            //未登录或未同步, 获取全部
            return SelfSelectedStockManager.getInstance().getRealSelfStockVecByShallowCopy();
        }

        SelfGroup.Group firstGroup = groupList.get(0);
        if (firstGroup.getCodes() == null || firstGroup.getCodes().isEmpty()) {
            return new Vector<>();
        }
        Vector<SelfStock> selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVec();
        Vector<SelfStock> array = new Vector<>();
        for (SelfStock stock : selfStocks) {
            if (firstGroup.isContainStock(stock.getCode())) {
                //置顶
                if (stock.getPingTop()) {
                    if (!array.contains(stock)) {
                        array.add(stock);
                    }
                }
            }
        }
        for (String code : firstGroup.getCodes()) {
            for (SelfStock stock : selfStocks) {
                if (code.equals(stock.getCode())) {
                    //添加其余的
                    if (!array.contains(stock)) {
                        array.add(stock);
                    }
                    break;
                }
            }
        }
        return array;
    }

    /**
     * 获取当前分组, 未找到时返回 null
     *
     * @return 返回分组
     */
    public SelfGroup.Group getCurGroup() {
        // A missing preference becomes "0", which matches only a group whose id is 0. The holdings
        // tag never equals a numeric id, so it never matches a group.
        String lastGroupId = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString(SELF_GROUP_SELECTED_ID_TAG);
        if (lastGroupId == null) {
            lastGroupId = "0";
        }
        if (groupList != null) {
            for (SelfGroup.Group group : groupList) {
                if (lastGroupId.equals(String.valueOf(group.getGroupId()))) {
                    return group;
                }
            }
        }
        return null;
    }

    public boolean isOnlyOneGroup() {
        // A null list counts as one group, as does an empty list.
        if (groupList == null || groupList.size() <= 1) {
            return true;
        }
        return false;
    }

    public boolean hasGroupId(String groupId) {
        // Compares as decimal strings, so "012" does not match id 12; null or empty input gives
        // false.
        if (groupList == null || groupList.isEmpty() || TextUtils.isEmpty(groupId)) {
            return false;
        }
        for (SelfGroup.Group group : groupList) {
            if (groupId.equals(String.valueOf(group.getGroupId()))) {
                return true;
            }
        }
        return false;
    }

    public List<SelfGroup.Group> getLocalGroupList() {
        // Reads the table directly instead of groupList. When the table holds no groups, it
        // returns a one-element list with an unsaved placeholder of id 0 and the default name.
        List<SelfGroup.Group> groups = SelfstockDataBase.getInstance().querySelfGroup();
        if (groups == null || groups.isEmpty()) {
            groups = new ArrayList<>();
            SelfGroup.Group groupTemp = new SelfGroup.Group();
            groupTemp.setGroupId(0);
            groupTemp.setGroupName("自选股");
            groups.add(groupTemp);
        }
        return groups;
    }

    private void request2955Protocol(Vector<SelfStock> localCapitalStockVector) {
        // Stores the given holdings, then asks for their data in one NioRequest with a 2955 wrap
        // for each block of up to 50 codes. For 120 stocks, count goes 0, 50, 100, the blocks are
        // 0-49, 50-99 and 100-119, and count 150 ends the loop. The Integer extra keeps timeouts
        // and errors silent, and the group-changed broadcast goes out even when nothing is sent.
        SelfSelectedStockManager.getInstance().setLocalCapitalStockVectorAndPingTop(localCapitalStockVector);
        if (localCapitalStockVector.size() > 0) {
            NioRequest request = new NioRequest();
            int count = 0;
            int once = 50;
            do {
                WrapRequest mWrapRequest = new WrapRequest(2955);
                mWrapRequest.writeShort(107);
                mWrapRequest.writeShort(0);
                // Indices passed to getSubSelfStockVector are inclusive, so a full block ends at
                // count + once - 1.
                if (localCapitalStockVector.size() - count > once) {
                    mWrapRequest.writeVector(getSubSelfStockVector(localCapitalStockVector, count, count + once - 1));
                } else {
                    mWrapRequest.writeVector(getSubSelfStockVector(localCapitalStockVector, count, localCapitalStockVector.size() - 1));
                }
                request.addWrapRequest(mWrapRequest);
                count = count + once;
                if (count >= localCapitalStockVector.size()) {
                    break;
                }
            } while (true);
            request.setExtraData(2955);
            request.setRequestListener(this);
            NetworkManager.getInstance().sendRequest(request);
        }
        sendSelfGroupChangedBroadCast();
    }


    /**
     * 删除分组, 其它分组不包含的股票同时从本地自选删除
     *
     * @param callback 回调
     * @param group    删除的分组
     */
    public void deleteGroup(final SelfResponse callback, final SelfGroup.Group group) {
        // On Code 0, each code of the deleted group that no other loaded group holds is dropped
        // from the flat list; then the table row is deleted and groupList reloaded. The callback
        // is used without a null check, so a non-null one is required.
        if (isRegistered(callback)) {
            JSONObject jsonObject = getJsonObject();
            try {
                jsonObject.put("GrpID", group.getGroupId());
                send3003(203, jsonObject.toString(), new SelfResponse<JSONObject, String>() {
                    @Override
                    public void requestSuc(JSONObject obj) {
                        try {
                            int code = obj.getInt("Code");
                            if (code == 0) {
                                if (group.getCodes() != null) {
                                    for (String stockCode : group.getCodes()) {
                                        boolean exit = false;
                                        // groupList still contains the deleted group at this
                                        // point; it is skipped by id rather than removed first.
                                        for (SelfGroup.Group group1 : groupList) {
                                            if (group1.getGroupId() != group.getGroupId()) {
                                                //检测其他分组是否包含
                                                if (group1.getCodes() != null) {
                                                    if (group1.getCodes().contains(stockCode)) {
                                                        exit = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (!exit) {
                                            SelfSelectedStockManager.getInstance().removeSelfStockFromLocal(stockCode);
                                        }
                                    }
                                }
                                SelfstockDataBase.getInstance().deleteGroup(group.getGroupId());
                                evaluateListFromLocal();
                                callback.requestSuc("删除分组成功！");
                            } else {
                                callback.requestFail("删除分组失败!");
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void requestFail(String obj) {
                        callback.requestFail("请求失败！");
                    }
                }, null);

            } catch (JSONException e) {
            }
        }
    }

    /**
     * 修改分组名称
     */
    public void changeGroupName(final SelfResponse callback, final long groupId, final String groupName) {
        // The table and groupList change only on Code 0. Codes 3 and 4 map to their own messages,
        // and every other code maps to a general failure.
        if (isRegistered(callback)) {
            JSONObject jsonObject = getJsonObject();
            try {
                jsonObject.put("GrpID", groupId);
                jsonObject.put("NewGrpName", groupName);
                send3003(204, jsonObject.toString(), new SelfResponse<JSONObject, String>() {
                    @Override
                    public void requestSuc(JSONObject obj) {
                        try {
                            int code = obj.getInt("Code");
                            // 修改分组名称
                            if (code == 0) {
                                //修改本地
                                SelfstockDataBase.getInstance().updateGroupName(groupId, groupName);
                                //刷新存储
                                evaluateListFromLocal();
                                callback.requestSuc("修改分组名称成功！");
                            } else if (code == 3) {
                                callback.requestFail("分组名称不合法！");
                            } else if (code == 4) {
                                callback.requestFail("分组名称已存在！");
                            } else {
                                callback.requestFail("修改分组名称失败!");
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void requestFail(String obj) {
                        callback.requestFail("请求失败！");
                    }
                }, null);

            } catch (JSONException e) {
            }
        }
    }

    /**
     * 添加分组
     */
    public void addGroup(final SelfResponse callback, final String groupName) {
        // On Code 0 the new group is stored with the server's id and version and an empty user
        // name, groupList is reloaded, and the callback gets the server's Msg. Codes -1, 3 and 4
        // map to messages, and Code 5 is passed on as the string "5". Any other code calls neither
        // callback method.
        if (isRegistered(callback)) {
            JSONObject jsonObject = getJsonObject();
            try {
                jsonObject.put("GrpName", groupName);
                send3003(202, jsonObject.toString(), new SelfResponse<JSONObject, String>() {
                    @Override
                    public void requestSuc(JSONObject obj) {
                        try {
                            int code = obj.getInt("Code");
                            String msg = obj.getString("Msg");
                            // 创建分组
                            if (code == 0) {
                                //成功
                                SelfGroup.Group group = new SelfGroup.Group();
                                long groupId = obj.getLong("GrpID");
                                long grpVer = obj.getLong("GrpVer");
                                group.setGroupId(groupId);
                                group.setGroupVer(grpVer);
                                group.setGroupName(groupName);
                                group.setUserName("");
                                SelfstockDataBase.getInstance().insertSelfGroup(group);
                                evaluateListFromLocal();
                                callback.requestSuc(msg);
                            } else if (code == -1) {
                                //失败
                                callback.requestFail("添加分组失败!");
                            } else if (code == 3) {
                                //分组名称不合法
                                callback.requestFail("组名不合法!");
                            } else if (code == 4) {
                                //分组名称已存在
                                callback.requestFail("组名已存在!");
                            } else if (code == 5) {
                                callback.requestFail("5");
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void requestFail(String obj) {
                        callback.requestFail("请求失败！");
                    }
                }, null);

            } catch (JSONException e) {
            }
        }
    }


    /**
     * 同步自选股信息并跟新
     *
     * @param groupsFromLocal 本地分组
     * @param groupsNew       服务端分组
     * @param groupTempList   自定义合并的分组
     * @return 返回合并后的分组
     */
    private List<SelfGroup.Group> mergeAndUpload(List<SelfGroup.Group> groupsFromLocal, List<SelfGroup.Group> groupsNew, List<SelfGroup.Group> groupTempList) {
        // groupTempList starts empty, receives every server group, and is the list that is
        // returned. Without local groups, the flat list is folded into the first server group,
        // flat codes first. With local groups, each server group whose version differs from its
        // local copy gets the union of both code lists, local order first. Merged groups are
        // capped at SELF_GROUP_MAX codes and uploaded whole (action 2).
        groupTempList.addAll(groupsNew);
        if (groupsFromLocal == null || groupsFromLocal.isEmpty()) {
            //本地无分组时, 把自选股合并到第一个分组
            Vector<SelfStock> selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVec();
            // With neither local groups nor flat stocks there is nothing to merge, and the server
            // groups are returned unchanged without an upload.
            if (selfStocks == null || selfStocks.isEmpty()) {
                return groupTempList;
            }
            List<String> codes = new ArrayList<>();
            for (SelfStock stock : selfStocks) {
                codes.add(stock.getCode());
            }
            // Codes already in the flat list are removed from the server list before the rest are
            // appended. For flat [A, B] and server [B, C], the group becomes [A, B, C].
            SelfGroup.Group group = groupTempList.get(0);
            if (group.getCodes() != null) {
                group.getCodes().removeAll(codes);
                codes.addAll(group.getCodes());
            }
            group.setCodes(codes);
            if (group.getCodes().size() > SelfGroupManager.SELF_GROUP_MAX) {
                group.setCodes(group.getCodes().subList(0, SelfGroupManager.SELF_GROUP_MAX));
            }
            // The reply arrives after this method has returned. On Code 0 it sets the server's id
            // and version on the same Group object that groupList ends up holding, and writes that
            // group to the table.
            sendUploadSelfGroup(group, null, 2, new SelfResponse<JSONObject, String>() {
                @Override
                public void requestSuc(JSONObject obj) {
                    if (obj == null) {
                        return;
                    }
                    try {
                        int code = obj.getInt("Code");
                        if (code == 0) {
                            String log = "syncSelfGroup 分组上传成功：" + group.getGroupName();
                            //成功
                            long groupId = obj.getLong("GrpID");
                            long grpVer = obj.getLong("GrpVer");
                            group.setGroupId(groupId);
                            group.setGroupVer(grpVer);
                            SelfstockDataBase.getInstance().updateGroup(group);
                        }
                    } catch (JSONException e) {
                    }
                }
            });
        } else {
            //本地有分组时, 合并版本不一致的分组
            for (int i = 0; i < groupTempList.size(); i++) {
                SelfGroup.Group groupNew = groupTempList.get(i);
                SelfGroup.Group groupLocal = getGroupByGroupId(groupsFromLocal, groupNew.getGroupId());
                // Only groups whose download took a server version can differ here, since
                // unchanged, failed and other-code groups carry the local version. A server group
                // with no local copy is left as downloaded and is not uploaded.
                if (groupLocal != null && groupLocal.getGroupVer() != groupNew.getGroupVer()) {
                    String log = "syncSelfGroup 合并分组股票: " + groupNew.getGroupName();
                    if (groupNew.getCodes() == null) {
                        groupNew.setCodes(groupLocal.getCodes());
                    } else {
                        if (groupLocal.getCodes() != null) {
                            // Local codes keep their order and server-only codes are appended. For
                            // local [A, B] and server [B, C], the result is [A, B, C]; the local
                            // Group's list is changed in place along the way.
                            groupNew.getCodes().removeAll(groupLocal.getCodes());
                            groupLocal.getCodes().addAll(groupNew.getCodes());
                            groupNew.setCodes(groupLocal.getCodes());
                        }
                    }
                    //过滤最多
                    if (groupNew.getCodes().size() > SELF_GROUP_MAX) {
                        groupNew.setCodes(groupNew.getCodes().subList(0, SELF_GROUP_MAX));
                    }
                }
            }
            // The local list was changed but its version was not, so the same version test again
            // selects the groups merged above for upload.
            for (SelfGroup.Group groupNew : groupTempList) {
                SelfGroup.Group group = getGroupByGroupId(groupsFromLocal, groupNew.getGroupId());
                if (group != null && group.getGroupVer() != groupNew.getGroupVer()) {
                    sendUploadSelfGroup(groupNew, null, 2, new SelfResponse<JSONObject, String>() {
                        @Override
                        public void requestFail(String obj) {
                            super.requestFail(obj);
                        }

                        @Override
                        public void requestSuc(JSONObject obj) {
                            if (obj == null) {
                                return;
                            }
                            try {
                                int code = obj.getInt("Code");
                                if (code == 0) {
                                    String log = "syncSelfGroup 分组上传成功: " + groupNew.getGroupName();
                                    //成功
                                    long groupId = obj.getLong("GrpID");
                                    long grpVer = obj.getLong("GrpVer");
                                    groupNew.setGroupId(groupId);
                                    groupNew.setGroupVer(grpVer);
                                    SelfstockDataBase.getInstance().updateGroup(groupNew);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    });
                }
            }
        }
        // Both branches return the same list of server Group objects, some of them with merged
        // codes.
        return groupTempList;
    }

    private void deleteAllGroup() {
        // Empties the first group on the server with a whole-group upload, and deletes every other
        // group with deleteGroup. It works from the groupList loaded before clearAllGroup emptied
        // the table. deleteGroup calls its callback without a null check, and empty SelfResponse
        // objects fill that role.
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        for (int i = 0; i < groupList.size(); i++) {
            final SelfGroup.Group group = groupList.get(i);
            // 第一组是自选股，同步
            if (i == 0) {
                //清空第一组的股票
                group.setCodes(new ArrayList<String>());
                sendUploadSelfGroup(group, null, 2, new SelfResponse());
            } else {
                //删除其它的
                deleteGroup(new SelfResponse(), group);
            }
        }
    }

    public void clearAllGroup() {
        // Order matters here. The table and the selection are cleared first, then deleteAllGroup
        // works from the still-loaded groupList, and the final reload leaves groupList with
        // whatever the emptied table returns. Each later deleteGroup success reloads from the
        // table again.
        if (!DzhConstCustom.isSupportSelfGroup()) {
            return;
        }
        SelfstockDataBase.getInstance().deleteAllGroups();
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveString(SELF_GROUP_SELECTED_ID_TAG, String.valueOf(0));
        deleteAllGroup();
        evaluateListFromLocal();
    }

    /**
     * 从本地读取分组数据
     */
    public void evaluateListFromLocal() {
        // Replaces groupList with the table's contents and broadcasts the change. Most changes end
        // with this step, so that readers and receivers see the stored state.
        groupList = SelfstockDataBase.getInstance().querySelfGroup();
        sendSelfGroupChangedBroadCast();
    }
    //-----------------------------------------------------------------------------------解析

    private SelfGroup parse201Json(String str) {
        // Each entry of Groups is itself an array read by position: order, id, name, version.
        // Codes are not part of this reply. A non-zero Code leaves the group list unset, and empty
        // or invalid JSON gives null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jsObj = new JSONObject(str);
            SelfGroup selfGroup = new SelfGroup();
            selfGroup.setCode(jsObj.getInt("Code"));
            selfGroup.setMsg(jsObj.getString("Msg"));
            if (selfGroup.getCode() == 0) {
                JSONArray groups = jsObj.getJSONArray("Groups");
                List<SelfGroup.Group> groupList = new ArrayList<>();
                for (int i = 0; i < groups.length(); i++) {
                    JSONArray group = groups.getJSONArray(i);
                    SelfGroup.Group group2 = new SelfGroup.Group();
                    group2.setOrder(Util.getSafeInteger(group.get(0).toString()));
                    group2.setGroupId(Util.getSafeLong(group.get(1).toString()));
                    group2.setGroupName(group.get(2).toString());
                    group2.setGroupVer(Util.getSafeLong(group.get(3).toString()));

                    groupList.add(group2);
                }
                selfGroup.setGroups(groupList);
            }
            return selfGroup;
        } catch (JSONException e) {
        }
        return null;
    }

    private JSONObject parse207Json(String str) {
        // Returns the parsed object, or null for an empty or invalid string; parse2JsonObj does
        // the same.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jsObj = new JSONObject(str);
            return jsObj;
        } catch (JSONException e) {
        }
        return null;
    }


    private JSONObject parse2JsonObj(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jsObj = new JSONObject(str);
            return jsObj;
        } catch (JSONException e) {
        }
        return null;
    }


    private List<String> convertCodeList(JSONArray jsonArray) throws JSONException {
        // Each element becomes its toString(), so a number in the array turns into its decimal
        // text.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            strings.add(jsonArray.get(i).toString());
        }
        return strings;
    }
    //-----------------------------------------------------------------------------------网络

    /**
     * 获取分组列表
     */
    public void sendSelfGroup(SelfResponse callback) {
        // Sends command 201 with the user name as extra data, which handleResponse stamps on each
        // returned group. With phone encryption on, Uname holds getUserName() and RawUname the
        // stored number.
        if (isRegistered(callback)) {
            JSONObject jsonObject = getJsonObject();
            if (DzhConstCustom.isSupportEncryptPhone()) {
                try {
                    jsonObject.put("RawUname", getRawUname());
                } catch (JSONException e) {
                    // A failure to add RawUname is rethrown unchecked, instead of being ignored
                    // like the other JSON errors in this class.
                    throw new RuntimeException(e);
                }
            }
            send3003(201, jsonObject.toString(), callback, getUserName());
        }
    }

    /**
     * 上传分组自选股
     *
     * @param action 0 – 添加 1 – 删除 2 – 更新整个组
     */
    public void sendUploadSelfGroup(SelfGroup.Group group, String code, int action, SelfResponse callback) {
        // Action 0 or 1 with a non-null code sends just that code. Any other case, including 0 or
        // 1 with a null code, sends the whole code list, which is empty if the group has none. The
        // group's id and current version go along, and the reply reaches callback through the 206
        // case of handleResponse.
        JSONObject jsonObject = getJsonObject();
        try {
            JSONArray codes = new JSONArray();
            if ((action == 0 || action == 1) && code != null) {
                codes.put(code);
            } else {
                if (group.getCodes() != null) {
                    for (String s : group.getCodes()) {
                        codes.put(s);
                    }
                }
            }
            jsonObject.put("Action", action);
            jsonObject.put("GrpID", group.getGroupId());
            jsonObject.put("GrpVer", group.getGroupVer());
            jsonObject.put("Stocks", codes);
            send3003(206, jsonObject.toString(), callback, null);
        } catch (JSONException e) {
        }
    }

    /**
     * 下载分组信息
     */
    public void sendDownLoadSelfGroup(SelfGroup.Group group, SelfResponse callback) {
        // Sends the id and the version the client holds. The Group itself rides as extra data, and
        // the 207 reply is parsed into a JSONObject for the callback.
        try {
            JSONObject jsObj = getJsonObject();
            jsObj.put("GrpID", group.getGroupId());
            jsObj.put("GrpVer", group.getGroupVer());
            send3003(207, jsObj.toString(), callback, group);
        } catch (JSONException e) {
        }
    }

    /**
     * 创建并上传自选股
     */
    public void sendCreateAndUploadSelf(SelfGroup.Group group, SelfResponse callback) {
        // Sends the group name and its codes as command 208, with an empty array when the group
        // has no codes.
        try {
            JSONObject jsObj = getJsonObject();
            jsObj.put("GrpName", group.getGroupName());
            JSONArray jsArray = new JSONArray();
            if (group.getCodes() != null) {
                for (String s : group.getCodes()) {
                    jsArray.put(s);
                }
            }
            jsObj.put("Stocks", jsArray);
            send3003(208,
                    jsObj.toString(),
                    callback, null);
        } catch (JSONException e) {
        }

    }

    /**
     * 分组排序
     */
    public void sortGroup(final SelfResponse callback, final List<SelfGroup.Group> groups) {
        // GrpOrder lists the group ids in the order given. On Code 0 the same groups are written
        // to the table and groupList is reloaded. A non-null callback is required, since success
        // and failure both call it without a check.
        if (isRegistered(callback)) {
            JSONArray groupsTemp = new JSONArray();
            for (int i = 0; i < groups.size(); i++) {
                groupsTemp.put(groups.get(i).getGroupId());
            }
            final JSONObject jsonObject = getJsonObject();
            try {
                jsonObject.put("GrpOrder", groupsTemp);
                send3003(205, jsonObject.toString(), new SelfResponse<JSONObject, String>() {
                    @Override
                    public void requestSuc(JSONObject obj) {
                        try {
                            int code = obj.getInt("Code");
                            // 排序
                            if (code == 0) {
                                //成功
                                SelfstockDataBase.getInstance().updateGroups(groups);
                                evaluateListFromLocal();
                                callback.requestSuc("分组排序成功！");
                            } else {
                                callback.requestFail("分组排序失败!");
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void requestFail(String obj) {
                        callback.requestFail("请求失败！");
                    }
                }, null);

            } catch (JSONException e) {
            }
        }
    }

    //region 上传 3003 协议
    private void send3003(int request_type, String request_content, SelfResponse callback, Object extra) {
        // Wraps the JSON in a sub-request typed by request_type, inside an outer 3003 request that
        // starts with the byte 2, the value handleResponse checks on the reply. getBytes() uses
        // the platform default charset. The request is typed BEFRORE_LOGIN and carries {callback,
        // extra} for handleResponse, handleTimeout and netException.
        WrapRequest wrap1 = new WrapRequest(3003);
        wrap1.writeByte(2);
        WrapRequest wrap2 = new WrapRequest(request_type);
        wrap2.writeByteArray(request_content.getBytes());
        wrap1.writeSubWrapRequest(wrap2);
        NioRequest request = new NioRequest(wrap1);
        request.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
        request.setRequestListener(this);
        request.setExtraData(new Object[]{callback, extra});
        NetworkManager.getInstance().sendRequest(request);
    }
    //endregion

    //region 3003请求命令======================================================================

    private JSONObject getJsonObject() {
        // Base body of every 3003 command: Uname, which is empty when no account is set, and QsId
        // from DzhConstCustom.getFlag(). If building it throws, an empty object is returned.
        try {
            return new JSONObject()
                    .put("Uname", getUserName() == null ? "" : getUserName())
                    .put("QsId", DzhConstCustom.getFlag());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    //endregion

    public void requestSelfStock() {
        // Builds one NioRequest of 2990 wraps: sub-type 107 with the self-stock codes in pages of
        // 50, then one sub-type 106 wrap for browse records when any exist. With 120 self stocks,
        // start goes 0, 50, 100, and three pages go out before the browse wrap. With no self
        // stocks and no browse records, nothing is sent. Replies are handled in the 2990 branch of
        // handleResponse.
        int start = 0;
        //获取浏览记录
        Vector<String> browseVector = mSelfMgr.getBrowseStockCodeVector(start, 4);
        // The total is taken from a copy of the flat list, and each page asks
        // getRealSelfStockCodeVector for the range start to start + 49.
        int totalSize = SelfSelectedStockManager.getInstance().getRealSelfStockVecByShallowCopy().size();
        if (totalSize <= 0 && (browseVector == null || browseVector.size() <= 0)) {
            mSelfReq = null;
        } else {
            //如果 总数 <= 50 只发送一个请求, 否则分页 50 个发送
            List<WrapRequest> wrapRequestList = new ArrayList<>();
            if (totalSize > 0) {
                do {
                    WrapRequest wrapRequest = new WrapRequest(2990);
                    wrapRequest.writeShort(107);
                    wrapRequest.writeInt(REQ_TYPE_MINESTOCK_2);
                    wrapRequest.writeVector(mSelfMgr.getRealSelfStockCodeVector(start, start + 50 - 1));
                    wrapRequest.setWhatThis("2955-107-自选-我的自选-index=" + start + " total=" + totalSize);
                    wrapRequestList.add(wrapRequest);

                    start += 50;
                } while (start < totalSize);
            }

            if (browseVector != null && browseVector.size() > 0) {
                //如果浏览股有数据
                WrapRequest wrapRequestBrowse = new WrapRequest(2990);
                wrapRequestBrowse.writeShort(106);
                wrapRequestBrowse.writeInt(REQ_TYPE_MINESTOCK_2);
                wrapRequestBrowse.writeVector(browseVector);
                wrapRequestBrowse.setWhatThis("2955-106-自选-最新浏览-" + browseVector);
                wrapRequestList.add(wrapRequestBrowse);
            }

            mSelfReq = new NioRequest();
            mSelfReq.setWhatThis("2955--自选--自动包 NioRequest");
            mSelfReq.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
            mSelfReq.setRequestListener(this);
            mSelfReq.setWrapRequest(wrapRequestList);
            NetworkManager.getInstance().sendRequest(mSelfReq);
        }

    }

    private Vector<String> getSubSelfStockVector(Vector<SelfStock> selfStockVector, int start, int end) {
        // Collects codes from start to end inclusive, stopping early at the end of the vector;
        // start greater than end gives an empty vector.
        Vector<String> vector = new Vector<>();
        while (start <= end && start < selfStockVector.size()) {
            vector.add(selfStockVector.get(start).getCode());
            start++;
        }
        return vector;
    }

    private void localSave(List<SelfGroup.Group> groups) {
        // Rewrites the table with the given groups and rebuilds the flat list from the distinct
        // codes they hold. The stored selections survive only if a saved group has that id;
        // otherwise both fall back to the first group. With a null or empty list the table is only
        // cleared, and the flat list and selections are left as they were before the reload and
        // broadcast.
        SelfstockDataBase.getInstance().deleteAllGroups();
        if (groups != null && !groups.isEmpty()) {
            String tagId = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString(SELF_GROUP_SELECTED_ID_TAG);
            String lastSelfId = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString(SELF_GROUP_SELECTED_SELF_ID_TAG);
            String firstId = String.valueOf(groups.get(0).getGroupId());
            String firstSelfId = String.valueOf(groups.get(0).getGroupId());
            SelfstockDataBase.getInstance().insertSelfGroup(groups);
            // Collects the distinct codes across all groups, in group order and then code order;
            // groups [A, B] and [B, C] give [A, B, C].
            List<String> temp = new ArrayList<>();
            for (SelfGroup.Group group : groups) {
                if (String.valueOf(group.getGroupId()).equals(tagId)) {
                    firstId = tagId;
                }
                if (String.valueOf(group.getGroupId()).equals(lastSelfId)) {
                    firstSelfId = lastSelfId;
                }
                if (group.getCodes() != null) {
                    for (String code : group.getCodes()) {
                        if (!temp.contains(code)) {
                            temp.add(code);
                        }
                    }
                }
            }
            Vector<SelfStock> selfStocks = SelfSelectedStockManager.getInstance().getRealSelfStockVecByShallowCopy();
            Vector<SelfStock> array = new Vector<>();
            //首先获取置顶的自选
            for (SelfStock stock : selfStocks) {
                //首先保证是置顶
                if (stock.pingTop) {
                    if (temp.contains(stock.code)) {
                        array.add(stock);
                    }
                } else {
                    break;
                }
            }

            // Each collected code is removed from the browse list. Unpinned codes are appended,
            // using the existing SelfStock or a new one with an empty name and type 0. With flat
            // [B pinned, D] and codes [A, B, C], the new flat list is [B, A, C] and D is gone.
            for (String code : temp) {
                //从浏览记录删除
                SelfSelectedStockManager.getInstance().removeBrowseStock(code);
                SelfStock stockTemp = SelfSelectedStockManager.getInstance().getSelfStock(code);
                if (stockTemp == null) {
                    stockTemp = new SelfStock("", code, 0);
                }
                //去除置顶
                if (!stockTemp.pingTop) {
                    array.add(stockTemp);
                }
            }
            SelfSelectedStockManager.getInstance().setLocalSelfStockVector(array);
            SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance())
                    .saveString(SELF_GROUP_SELECTED_ID_TAG, firstId);
            SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance())
                    .saveString(SELF_GROUP_SELECTED_SELF_ID_TAG, firstSelfId);
        }
        // The flat-list manager reloads from storage after the save, and then the group-changed
        // broadcast goes out.
        SelfSelectedStockManager.getInstance().loadDataFromLocal();
        sendSelfGroupChangedBroadCast();
    }

    private SelfGroup.Group getGroupByGroupId(List<SelfGroup.Group> groups, long groupId) {
        // Returns the first group with that id, or null when the list is null or holds no such
        // group.
        if (groups == null) {
            return null;
        }
        for (SelfGroup.Group group : groups) {
            if (group.getGroupId() == groupId) {
                return group;
            }
        }
        return null;
    }

    public void manageSelfStock(final SelfResponse callback, final List<String> codeDelList, final SelfGroup.Group group) {
        //更新本地数据库
        SelfstockDataBase.getInstance().updateGroup(group);
        List<String> temp = new ArrayList<>();
        temp.addAll(codeDelList);
        // What remains are the codes actually removed; a code still in the group stays in the flat
        // list.
        temp.removeAll(group.getCodes());
        if (groupList != null) {
            for (String code : temp) {
                boolean exit = false;
                for (SelfGroup.Group group1 : groupList) {
                    if (group1.getGroupId() != group.getGroupId()) {
                        //检测其他分组是否包含
                        if (group1.getCodes() != null) {
                            if (group1.getCodes().contains(code)) {
                                exit = true;
                                break;
                            }
                        }
                    }
                }
                if (!exit) {
                    //从本地自选删除
                    SelfSelectedStockManager.getInstance().removeSelfStockFromLocal(code);
                }
            }
        }
        // The server is told only when an account is set; a non-null callback otherwise hears
        // unregistered().
        if (isRegistered(callback)) {
            sendUploadSelfGroup(group, null, 2, new SelfResponse<JSONObject, String>() {
                @Override
                public void requestFail(String obj) {
                    if (callback != null) {
                        callback.requestFail(obj);
                    }
                }

                @Override
                public void requestSuc(JSONObject obj) {
                    if (callback != null) {
                        callback.requestSuc(null);
                    }
                    if (obj == null) {
                        return;
                    }
                    try {
                        int code = obj.getInt("Code");
                        if (code == 0) {
                            long grpVer = obj.getLong("GrpVer");
                            group.setGroupVer(grpVer);
                            SelfstockDataBase.getInstance().updateGroup(group);
                        }
                        evaluateListFromLocal();
                    } catch (JSONException e) {
                    }
                }
            });
        } else {
            evaluateListFromLocal();
        }
    }

    public void deleteOrAddSelfInGroup(int type, final String code, final String name, SelfResponse callback, final SelfGroup.Group group) {
        // Type 0 puts the code at the front of the group if it is absent and adds it to the flat
        // list. Type 1 removes it from the group, and from the flat list unless another group
        // holds it. For type 1, groupList is iterated without a null check, so it must be loaded.
        // The group is then stored, uploaded with just this code when an account is set, and
        // reloaded.
        if (group.getCodes() == null) {
            group.setCodes(new ArrayList<String>());
        }
        if (type == 0) {
            if (!group.getCodes().contains(code)) {
                // Inserting at index 0 puts the newest code first in the group's order.
                group.getCodes().add(0, code);
            }
            //更新到数据库
            SelfSelectedStockManager.getInstance().addSelfStockToLocalForGroup(code, name);
            SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
        } else if (type == 1) {
            group.getCodes().remove(code);
            boolean canDel = true;
            for (SelfGroup.Group group1 : groupList) {
                if (group1.getGroupId() != group.getGroupId()) {
                    if (group1.getCodes() != null) {
                        if (group1.getCodes().contains(code)) {
                            canDel = false;
                            break;
                        }
                    }
                }
            }
            if (canDel) {
                SelfSelectedStockManager.getInstance().removeSelfStockFromLocal(code);
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
            }
        }
        //更新本地数据库
        SelfstockDataBase.getInstance().updateGroup(group);
        // With a null callback this only tests the account; a non-null one also hears
        // unregistered() when there is no account.
        if (isRegistered(callback)) {
            //上传服务端
            sendUploadSelfGroup(group, code, type, new SelfResponse<JSONObject, String>() {
                @Override
                public void requestFail(String obj) {
                    if (callback != null) {
                        callback.requestFail(obj);
                    }
                }

                @Override
                public void requestSuc(final JSONObject obj) {
                    if (obj == null) {
                        return;
                    }
                    try {
                        int resultCode = obj.getInt("Code");
                        // Code 0 stores the new version. Code 2 takes the server's Stocks when
                        // present, plus its version, then runs localSave over every stored group
                        // so that the flat list is rebuilt. The callback then receives the Integer
                        // result code rather than an object.
                        if (resultCode == 0) {
                            //成功
                            long grpVer = obj.getLong("GrpVer");
                            group.setGroupVer(grpVer);
                            SelfstockDataBase.getInstance().updateGroup(group);
                        } else if (resultCode == 2) {
                            long grpVer = obj.getLong("GrpVer");
                            if (obj.has("Stocks")) {
                                List<String> groupStock = convertCodeList(obj.getJSONArray("Stocks"));
                                group.setCodes(groupStock);
                            }
                            group.setGroupVer(grpVer);
                            SelfstockDataBase.getInstance().updateGroup(group);
                            List<SelfGroup.Group> groups = SelfstockDataBase.getInstance().querySelfGroup();
                            localSave(groups);
                        } else if (resultCode == 6) {
                            // After Code 6 the code is dropped from the group again, and from the
                            // flat list unless another group holds it. The table is updated with
                            // the currently loaded group.
                            SelfGroup.Group latest = getGroupByGroupId(groupList, group.getGroupId());
                            SelfGroup.Group target = latest != null ? latest : group;
                            if (target.getCodes() != null) {
                                target.getCodes().remove(code);
                            }
                            SelfstockDataBase.getInstance().updateGroup(target);
                            boolean canDel = true;
                            for (SelfGroup.Group group1 : groupList) {
                                if (group1.getGroupId() != group.getGroupId()) {
                                    if (group1.getCodes() != null) {
                                        if (group1.getCodes().contains(code)) {
                                            canDel = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (canDel) {
                                SelfSelectedStockManager.getInstance().removeSelfStockFromLocal(code);
                            }
                        }
                        if (callback != null) {
                            callback.requestSuc(resultCode);
                        }
                        evaluateListFromLocal();
                    } catch (JSONException e) {
                    }
                }
            });
        }
        //从本地重新查询数据
        evaluateListFromLocal();
    }

    /**
     * Intent action for the local broadcast sent by sendSelfGroupChangedBroadCast.
     */
    public static final String ACTION_SELF_GROUP_CHANGED = "com.android.dazhihui.action.SELF_GROUP_CHANGED";

    /**
     * Code cap applied when mergeAndUpload truncates a merged group, and the threshold that
     * showFirstMaxTip tests.
     */
    public static final int SELF_GROUP_MAX = 100;

    /**
     * 同步时尚未处理完的分组数
     */
    private int groupCountTemp;

    /**
     * Holds the single instance; the private SelfGroupManager constructor is invoked only from
     * this field initializer.
     */
    public static class SingletonHolder {
        private static final SelfGroupManager INSTANCE = new SelfGroupManager();

        private SingletonHolder() {
        }

        public static SelfGroupManager getInstance() {
            return INSTANCE;
        }
    }
}
