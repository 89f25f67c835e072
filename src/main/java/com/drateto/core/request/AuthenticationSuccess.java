/*
 * Runs follow-up loads after authentication succeeds. When XmlModel's token status flag is set, it
 * clears the flag and refetches the HK participant list and the SH1400 search results. Otherwise
 * it rebuilds both from XML cached in XmlModel, requesting from the network only when the cache is
 * empty. Either way it then sends an HKTCodesRequest. Results land in ParticipantHolder and the
 * static NetworkManager.mSHINDEXStock map.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.ParticipantHolder;
import com.drateto.core.SearchResultItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.parser.HKParticipantParser;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.response.HKParticipantResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.response.SearchResponse;

import java.util.ArrayList;

public class AuthenticationSuccess {

    private final String logTag = AuthenticationSuccess.class.getSimpleName();

    /**
     * Copies each result's stock ID and name into the shared map. A null list is ignored.
     */
    private void cacheShIndexStocks(ArrayList<SearchResultItem> searchResultItems) {
        if(searchResultItems!=null){
            for (SearchResultItem item : searchResultItems) {
                NetworkManager.mSHINDEXStock.put(item.getStockID(), item.getName());
            }
        }
    }


    private void loadIndexData() {
        try {
            String xml = XmlModel.getInstance().getIndexData();
            if (TextUtils.isEmpty(xml)) {
                requestShIndexStocks();
            } else {

                // 仅在沪指尚未缓存时解析
                if (NetworkManager.mSHINDEXStock.isEmpty()) {
                    // The cast fixes the argument's type as String[], so the call resolves to that
                    // parameter type and passes a null array.
                    SearchResponse result = SearchParser.parse(xml, (String[]) null);
                    cacheShIndexStocks(result.results);
                }
            }
        } catch (Exception e) {
            // Any failure, including a parse error, is only logged, and the map is left as it was.
            L.printStackTrace(e);
        }
    }

    private void loadHkParticipants() {
        try {
            String xml = XmlModel.getInstance().getAllHkParticipant();
            if (TextUtils.isEmpty(xml)) {
                requestHkParticipants();
            } else {
                HKParticipantResponse result = HKParticipantParser.parseParticipants(xml);
                ParticipantHolder.setParticipantResponse(result);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    private void requestHkParticipants() {
        HKParticipantRequest request = new HKParticipantRequest();
        request.send(new IResponseCallback() {
            @Override
            public void callback(Response result) {
                try {
                    // The cast throws if the result is not an HKParticipantResponse. That
                    // exception is caught and logged.
                    HKParticipantResponse response = (HKParticipantResponse) result;
                    ParticipantHolder.setParticipantResponse(response);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }

            @Override
            public void exception(int code, String errorMessage) {
                L.i("getHkParticipant", "注册时获取经济席位失败---code：" + code + ";message:" + errorMessage);
            }
        });
    }

    private void requestShIndexStocks() {
        SearchRequest request = new SearchRequest();
        // Unlike the participant request, this callback also receives the raw body through
        // httpData. The body is stored so that loadIndexData can parse it on a later call without
        // a request.
        request.send(null, "SH1400", 0, true, new IndexIResponseCallback() {
            @Override
            public void callback(Response result) {
                SearchResponse response = (SearchResponse) result;
                cacheShIndexStocks(response.results);
            }

            @Override
            public void exception(int code, String errorMessage) {
                L.i(logTag, "RegisterRequest: 注册时获取上海指数商品失败---code：" + code + ";message:" + errorMessage);
            }

            @Override
            public void httpData(String data) {
                if (!TextUtils.isEmpty(data)) {
                    XmlModel.getInstance().putIndexData(data);
                }
            }
        });
    }

    public void onAuthenticationSuccess() {
        // token状态有变化时重新请求, 否则从本地缓存加载
        boolean isTokenStatus = XmlModel.getInstance().getTokenStatus();
        if (isTokenStatus) {
            // The flag is reset before the requests start, so only the first success after the
            // flag is set refetches.
            XmlModel.getInstance().putTokenStatus(false);
            // 重新请求经济席位
            requestHkParticipants();
            // 请求 上海指数商品
            requestShIndexStocks();
        } else {
            // 从本地缓存加载
            loadHkParticipants();
            loadIndexData();
        }
        // This request is sent on both paths, after the loads have started.
        new HKTCodesRequest().send();
    }
}
