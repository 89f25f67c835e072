/*
 * Provides price info, answering from the copy stored in XmlModel when it parses to a non-empty
 * map and downloading otherwise. The download uses the first HK permission both as permis and to
 * choose the market, and its handler stores the raw body only when it parses to a non-empty map,
 * so the next send can answer without a request. In either path the callback receives an
 * HkPriceInfoResponse.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.bean.quote.HkPriceInfoItem;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.quote.HkPriceInfoParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.quote.HkPriceInfoResponse;

import java.util.List;
import java.util.Map;

public class HkPriceInfoRequest extends Request {

    public HkPriceInfoRequest() {
    }

    @Override
    public void send(IResponseCallback callback) {
        final IResponseCallback responseCallback = callback;
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                HkPriceInfoParser parser = new HkPriceInfoParser();
                HkPriceInfoResponse response = parser.parse(data.data);
                Map<String, List<HkPriceInfoItem>> map = response.hkPriceInfo;
                // An empty result is still delivered but not stored, so the next call downloads
                // again.
                if (map != null && !map.isEmpty()) {
                    XmlModel.getInstance().putHkPriceInfo(data.data);
                }
                responseCallback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(responseCallback, errorInfo);
            }
        };

        String xmlData = XmlModel.getInstance().getHkPriceInfo();
        HkPriceInfoParser parser = new HkPriceInfoParser();
        // The stored string is parsed again on every call; no parsed result is kept in memory
        // between calls.
        HkPriceInfoResponse response = parser.parse(xmlData);
        Map<String, List<HkPriceInfoItem>> map = response.hkPriceInfo;
        if (map == null || map.isEmpty()) {
            //從網路下載
            String permis = MarketPermission.getInstance().takeHkFirstPermission();
            String param[][] = {
                    {"Token", AppInfo.token},
                    {"permis", permis}
            };
            String market = MarketPermission.getInstance().getMarket(permis);
            get(market, "/service/hkpriceinfo", param, requestInfoCallback, "v1");
        } else {
            responseCallback.callback(response);
        }

    }
}
