/*
 * Requests /bankuaisorting data for one symbol and passes the parsed BankuaisortingResponse to the
 * callback. send validates its input, chooses API v1 or v2 from a trailing "#" on type, picks a
 * permission and market, builds the query with buildParams and issues the inherited get. sendV2
 * turns an index range in type into a page size and then calls send with the "#" marker, so it
 * always goes to v2.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.BankuaiSortingParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.response.IResponseCallback;

public class BankuaisortingRequest extends Request{
    /**
     * Param is added only for a non-empty type, and permis only for the HK case. send rejects an
     * empty type first, so its calls always carry Param.
     */
    private String[][] buildParams(String type,String symbol,String permission,boolean isHK) {
        String [][] params;
        if (TextUtils.isEmpty(type)) {
            if (isHK) {
                params = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"permis",permission}
                };
            } else {
                params = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                };
            }
        } else {
            if (isHK) {
                params = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"Param", type},
                        {"permis",permission}
                };
            } else {
                params = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"Param", type}
                };
            }
        }
        return params;
    }

    public void send(String symbol,String type,final IResponseCallback callback) {
        // If either value is empty, the method ends here with error -4 and sends no request.
        if(TextUtils.isEmpty(symbol) || TextUtils.isEmpty(type)){
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                String json = httpData.data;
                // A null or empty body still yields a response, with list set to null. Only a
                // non-empty body is parsed, and only that response gets totalPage and totalNumber
                // from the "pages" and "totalcount" headers.
                if (json != null && json.length() > 0) {
                    BankuaisortingResponse response = BankuaiSortingParser.parse(httpData.data);
                    response.totalPage = httpData.headers.get("pages");
                    response.totalNumber = httpData.headers.get("totalcount");
                    callback.callback(response);
                }else {
                    BankuaisortingResponse response = new BankuaisortingResponse();
                    response.list = null;
                    callback.callback(response);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        boolean isHK=false;
        String permission=null;
        String apiVersion="v1";
        // 以"#"结尾的参数走v2接口
        if(type.endsWith("#")){
            // replace strips every "#", not only the last one. For example "0,20,a,b#" becomes
            // "0,20,a,b" and the call goes to v2.
            type=type.replace("#","");
            apiVersion="v2";
        }
        // Only the exact symbol "HKTrade" takes the HK path, which uses the pure HK permission.
        // Any other symbol needs containsShSzPermission to be true, or it fails with 9999 before
        // any request is made.
        if("HKTrade".equals(symbol)){
            isHK=true;
            permission =MarketPermission.getInstance().getPureHKPermission();

        }else{
            if(MarketPermission.getInstance().containsShSzPermission()){
                permission=MarketPermission.getInstance().getDefaultPermission();;
            }else{
                notifyError(callback, 9999, "No Permission");
                return;
            }
        }

        String [][] params =buildParams(type,symbol,permission,isHK);
        String market = MarketPermission.getInstance().getMarket(permission);
        get(market, "/bankuaisorting", params, infoCallback,apiVersion);
    }

    public void sendV2(String symbol,String type,final IResponseCallback callback) {
        if(TextUtils.isEmpty(symbol) || TextUtils.isEmpty(type)){
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        // type needs at least four comma-separated fields, the first two being a start and an end
        // index. The second field is replaced by the inclusive count end - start + 1, so
        // "0,19,a,b" is sent on as "0,20,a,b#". Fewer fields or an empty index gives -4, and a
        // non-numeric index makes parseInt throw.
        String [] typeArray = type.split(",");
        if(typeArray.length >= 4 && !TextUtils.isEmpty(typeArray[0]) && !TextUtils.isEmpty(typeArray[1])){
            int startIndex = Integer.parseInt(typeArray[0]);
            int endIndex = Integer.parseInt(typeArray[1]);
            int realPageSize = endIndex - startIndex + 1;
            typeArray[1] = realPageSize +"";
            StringBuilder queryParamsBuilder = new StringBuilder();
            for(int i = 0; i < typeArray.length; i++){
                queryParamsBuilder.append(typeArray[i]);
                if(i < typeArray.length - 1){
                    queryParamsBuilder.append(",");
                }
            }
            send(symbol, queryParamsBuilder.toString()+"#", callback);
        } else {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
        }
    }
}
