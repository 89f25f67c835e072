/*
 * Fetches quota and trade amount figures from /hsamountall and turns them into an
 * HSAmountAllResponse holding one HKTQuotaItem. send issues the GET, and its handler passes the
 * body through parseResponse to parseQuota before dispatchResponse delivers the result. parseQuota
 * reads each numeric field through decodeQuotaField, which Base93-decodes non-empty values, while
 * the two status fields are copied as plain strings. Parsing problems never reach the caller as an
 * error: a response object is still returned, only without a quota item.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.HKTQuotaItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.DiskCacheLogger;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.HSAmountAllResponse;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.util.Base93;

import org.json.JSONException;
import org.json.JSONObject;

public class HSAmountAllRequest extends Request {

    public HSAmountAllRequest() {

    }

    private HSAmountAllResponse parseQuota(String data) {
        HSAmountAllResponse response = new HSAmountAllResponse();
        // A null or empty body returns a response whose hktQuotaItem is never set.
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        HKTQuotaItem quotaItem;
        try {
            // A malformed body throws in the JSONObject constructor, so the catch below returns
            // the response without a quota item.
            JSONObject response_off = new JSONObject(data);
            quotaItem = new HKTQuotaItem();

            // The S fields come from the _sh keys and hev, hov, hps, the N fields from the
            // h-prefixed keys hta to hcv; the sgt fields mirror this with _sz and z-prefixed keys.
            quotaItem.hgtInitialQuotaS = decodeQuotaField("ta_sh", response_off);
            quotaItem.hgtRemainingQuotaS = decodeQuotaField("pa_sh", response_off);
            // Status fields use a null fallback and are not decoded, so a missing key leaves them
            // null.
            quotaItem.hgtQuotaStatusS = response_off.optString("as_sh", null);
            quotaItem.hgtTotalBuyAmountS = decodeQuotaField("hev", response_off);
            quotaItem.hgtTotalSellAmountS = decodeQuotaField("hov", response_off);
            quotaItem.hgtBuySellTotalAmountS = decodeQuotaField("hps", response_off);

            quotaItem.hgtInitialQuotaN = decodeQuotaField("hta", response_off);
            quotaItem.hgtRemainingQuotaN = decodeQuotaField("hpa", response_off);
            quotaItem.hgtTotalBuyAmountN = decodeQuotaField("hlv", response_off);
            quotaItem.hgtTotalSellAmountN = decodeQuotaField("hit", response_off);
            quotaItem.hgtBuySellTotalAmountN = decodeQuotaField("hcv", response_off);

            quotaItem.sgtInitialQuotaS = decodeQuotaField("ta_sz", response_off);
            quotaItem.sgtRemainingQuotaS = decodeQuotaField("pa_sz", response_off);
            quotaItem.sgtQuotaStatusS = response_off.optString("as_sz", null);
            quotaItem.sgtTotalBuyAmountS = decodeQuotaField("zev", response_off);
            quotaItem.sgtTotalSellAmountS = decodeQuotaField("zov", response_off);
            quotaItem.sgtBuySellTotalAmountS = decodeQuotaField("zps", response_off);

            quotaItem.sgtInitialQuotaN = decodeQuotaField("zta", response_off);
            quotaItem.sgtRemainingQuotaN = decodeQuotaField("zpa", response_off);
            quotaItem.sgtTotalBuyAmountN = decodeQuotaField("zlv", response_off);
            quotaItem.sgtTotalSellAmountN = decodeQuotaField("zit", response_off);
            quotaItem.sgtBuySellTotalAmountN = decodeQuotaField("zcv", response_off);

            response.hktQuotaItem = quotaItem;
        } catch (JSONException e) {
            DiskCacheLogger.printStackTrace(e);
        }
        return response;
    }

    // 字段值为 Base93 编码的数字
    private String decodeQuotaField(String key, JSONObject json) {
        // A missing key yields null through the fallback; null or empty values are returned as
        // they are instead of decoded, so missing figures stay null or empty.
        String encoded = json.optString(key, null);
        if (TextUtils.isEmpty(encoded)) {
            return encoded;
        } else {
            return Base93.getDecodeNumber(encoded);
        }
    }

    /**
     * Static wrapper over the instance's parseQuota; the response handler calls it with
     * HSAmountAllRequest.this.
     */
    public static HSAmountAllResponse parseResponse(HSAmountAllRequest request, String data) {
        return request.parseQuota(data);
    }

    public void send(final IResponseInfoCallback<HSAmountAllResponse> callback) {
        IRequestInfoCallback callback2 = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                HSAmountAllResponse response = parseResponse(HSAmountAllRequest.this, data.data);
                dispatchResponse(callback, response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        String[][] params = {
                {"Token", AppInfo.token}
        };
        String uri = "/hsamountall";
        get("pb", uri, params, callback2, "v1");
    }

}
