/*
 * Fetches a server-side list of functions over HTTP, parses it into two groups and looks up one
 * item by its id. getFunctionItemInfoById returns an Observable that searches the cached groups
 * when they exist; otherwise it chains getFunctionList and stores the parsed groups in
 * columnInitLists before searching. getFunctionList shows a loading dialog as soon as it is
 * called, sends the request on subscription, and dismisses the dialog on a response, a network
 * error or a timeout. parsingDate turns the response's "data" object into one list per group,
 * keeping only items whose id Functions.isHomeFunctionSupport accepts.
 */
package com.android.dazhihui.ui.screen.stock.manage;

import android.app.Activity;
import android.app.Dialog;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.delegate.model.observe.IRequestSubscribe;
import com.android.dazhihui.ui.delegate.model.observe.Observable;
import com.android.dazhihui.ui.delegate.util.EjectUtils;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionListManager {
    /**
     * Cached groups, written only inside the map step of getFunctionItemInfoById; null until the
     * first fetch is mapped.
     */
    private List<List<FunctionItemInfo>> columnInitLists = null;

    /**
     * Holder idiom: the single instance is built when this nested class is first loaded, which
     * happens on the first call to get().
     */
    public static class FunctionListManagerHolder {
        private static final FunctionListManager instance = new FunctionListManager();

        private FunctionListManagerHolder() {}

        public static FunctionListManager getInstance() {
            return instance;
        }
    }

    public static FunctionListManager get() {
        return FunctionListManagerHolder.getInstance();
    }

    public Observable<FunctionItemInfo> getFunctionItemInfoById(final String funId, Activity activity) {
        // An empty cached list counts as not loaded, so a fetch that parsed no groups leads to
        // another fetch on the next lookup.
        if (columnInitLists != null && !columnInitLists.isEmpty()) {
            return Observable.create(new Observable.OnSubscribe<FunctionItemInfo>() {
                @Override
                public void call(IRequestSubscribe<FunctionItemInfo> subscribe) {
                    // The emitted item is null when no entry matches funId.
                    subscribe.handleResponse(getFunctionItemInfoById(funId, columnInitLists));
                }
            });
        }

        // 列表未缓存时先请求列表，缓存后再查找
        return getFunctionList(activity).map(new Observable.Transformer<List<List<FunctionItemInfo>>, FunctionItemInfo>() {
            @Override
            public FunctionItemInfo call(List<List<FunctionItemInfo>> list) {

                // The fetched groups replace the cache before the search runs, so later lookups
                // skip the network.
                columnInitLists = list;
                return getFunctionItemInfoById(funId, list);
            }
        });
    }

    public Observable<List<List<FunctionItemInfo>>> getFunctionList(Activity activity) {
        // The dialog appears when this method is called, before anyone subscribes, and only the
        // three listener callbacks dismiss it.
        final Dialog dialog = EjectUtils.showLoadingDialog(activity);
        return Observable.create(new Observable.OnSubscribe<List<List<FunctionItemInfo>>>() {
            @Override
            public void call(final IRequestSubscribe<List<List<FunctionItemInfo>>> subscribe) {
                HttpRequest request = new HttpRequest();
                request.setUrl(DzhConstCustom.getFUNCTIONAL_APP_LIST_URL());
                request.setRequestListener(new IRequestListener() {
                    @Override
                    public void handleResponse(IRequest request, IResponse response) {
                        dialog.dismiss();
                        HttpResponse httpResponse = (HttpResponse) response;
                        // The dialog is already dismissed here; a null response gives the
                        // subscriber no callback at all.
                        if (httpResponse == null) {
                            return;
                        }

                        try {
                            byte[] bytes = httpResponse.getContent();
                            String jsonStr = new String(bytes, "utf-8");
                            // Text before the first "[" is dropped so the body parses as a JSON
                            // array; with no "[" indexOf gives -1, substring throws, and the catch
                            // reports it as a network exception.
                            String jsonResponse = jsonStr.substring(jsonStr.indexOf("["));
                            JSONArray jsonArray = new JSONArray(jsonResponse);
                            JSONObject json = jsonArray.getJSONObject(0);
                            JSONObject head = json.getJSONObject("header");
                            // The header values are discarded; getString throws when "error" or
                            // "vs" is missing, which sends the response to netException.
                            head.getString("error");
                            head.getString("vs");
                            JSONObject data = json.getJSONObject("data");
                            subscribe.handleResponse(parsingDate(data));
                        } catch (Exception e) {
                            subscribe.netException(request, e);
                        }
                    }

                    @Override
                    public void netException(IRequest request, Exception e) {
                        subscribe.netException(request, e);
                        dialog.dismiss();
                    }

                    @Override
                    public void handleTimeout(IRequest request) {
                        subscribe.handleTimeout(request);
                        dialog.dismiss();
                    }
                });

                NetworkManager.getInstance().sendRequest(request);
            }
        });

    }

    /**
     * Searches the groups in order and returns the first item whose id equals funId, skipping null
     * items; funId must be non-null because equals is called on it.
     */
    private FunctionItemInfo getFunctionItemInfoById(String funId, List<List<FunctionItemInfo>> list) {
        for (List<FunctionItemInfo> tempList : list) {
            for (FunctionItemInfo item : tempList) {
                if (item != null && funId.equals(item.getFunid())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Group titles double as JSON keys, and index i addresses both titles and childList. Each
     * group's list is added before its items are read, so the indexes stay aligned. Any failure
     * breaks the loop: earlier groups are kept, the failing group keeps the items added so far,
     * and later groups are absent. For example, if the first key is missing, getJSONArray throws
     * before any add and the result is empty.
     */
    private List<List<FunctionItemInfo>> parsingDate(JSONObject data) {
        String[] titles = {"行情资讯", "交易功能"};

        List<List<FunctionItemInfo>> childList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            try {
                JSONArray moudleArray = data.getJSONArray(titles[i]);
                childList.add(new ArrayList<>());
                for (int m = 0; m < moudleArray.length(); m++) {
                    JSONObject object = moudleArray.getJSONObject(m);
                    FunctionItemInfo itemInfo = new FunctionItemInfo();
                    itemInfo.setCompversion(object.getString("compversion"));
                    itemInfo.setSgamer(object.getString("sgamer"));
                    itemInfo.setFunname(object.getString("funname"));
                    itemInfo.setLinkurl(object.getString("linkurl"));
                    itemInfo.setImgurl(object.getString("imgurl"));
                    itemInfo.setLinktype(object.getString("linktype"));
                    itemInfo.setFunid(object.getString("funid"));
                    // Items whose id the app does not support are parsed but left out of the
                    // group.
                    if (Functions.isHomeFunctionSupport(itemInfo.getFunid())) {
                        childList.get(i).add(itemInfo);
                    }
                }
            } catch (Throwable e) {
                break;
            }
        }
        return childList;
    }


    /**
     * Private, so the holder's instance is the only one.
     */
    private FunctionListManager() {
    }

}
