/*
 * Loads OHLC bars for one security and keeps them in CacheChartModel, so later calls only ask for
 * bars after the last cached one. send first looks the code up with QuoteDetailRequest, stores the
 * item as currentItem and hands it to fetchKLine. fetchKLine resolves the permission and market,
 * derives a cache key, and requests either the last N bars or the bars since the last cached time.
 * The reply is merged into the cached list by mergeHistory, written back to the cache and passed
 * to the callback. For one code, the setup and the reply handling lock on the same interned id
 * string.
 */
package com.drateto.core.request;

import android.text.TextUtils;
import android.util.Pair;

import com.drateto.core.AppInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.bean.param.KLineRequestParam;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.OhlcParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ChartTypeUtils;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseKLineRequest extends Request {
    /**
     * This array is passed unchanged as the field list of the QuoteDetailRequest that send issues
     * before the chart request.
     */
    public final int[] klineTypes = {3, 10, 8, 9, 7, 11, 13, 20, 73, 72, 51};

    /**
     * 最近一次行情详情查询得到的股票
     */
    private QuoteItem currentItem;

    private void fetchKLine(QuoteItem quoteItem, final String chartType, final int fqType, final int count, final IResponseCallback callback){
        // The request ends with -4 on a null item (which send passes when the lookup finds
        // nothing), on an id without "." or on an empty chartType.
        boolean valid =quoteItem != null && !TextUtils.isEmpty(quoteItem.id) && quoteItem.id.contains(".") && !TextUtils.isEmpty(chartType);

        if (valid == false) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        // The interned id is the shared lock, so the cache key and last cached time computed here
        // cannot interleave with the reply handler for the same code.
        synchronized (quoteItem.id.intern()){
            Pair<String,String> permissionPair=getPermissionPair(quoteItem.id);
            String defaultPermission = permissionPair.first;
            String market =permissionPair.second;
            // With no permission, items accepted by isShSz get 9999 and codes accepted by hkCode
            // get -8. Any other code returns without calling the callback.
            if(defaultPermission == null){
                //没有权限信息时,按沪深或港股给出提示
                if(StockCatagoryUtil.isShSz(quoteItem)) {
                    notifyError(callback, 9999, "No Permission");
                }else if(StockCatagoryUtil.hkCode(quoteItem.id)){
                    notifyError(callback, -8, "抱歉,您无该股票类型权限");
                }
                return;
            }
            final String defCacheKey = buildCacheKey(quoteItem.id,count,null,fqType);
            // For HKD1 or HKDZ permission on minute charts, the permission is added to the cache
            // key, so those bars are cached apart from defCacheKey. The last cached time read
            // through this key becomes Param for an incremental fetch.
            boolean isThreeCats = "hkd1".toUpperCase().equals(defaultPermission)||"hkdz".toUpperCase().equals(defaultPermission);
            final String hkCacheKey = isThreeCats && ChartTypeUtils.isMinuteK(chartType)? buildCacheKey(quoteItem.id,count,defaultPermission,fqType):defCacheKey;
            final String dateTime = getLastDateTime(chartType,hkCacheKey);
            IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {
                    synchronized (quoteItem.id.intern()) {
                        CopyOnWriteArrayList<OHLCItem> dataList = CacheChartModel.getInstance().getKLineCache(chartType, hkCacheKey);
                        BaseQuoteItem baseItem = quoteItem;
                        final OHLCResponse response = OhlcParser.parseOhlcByPeriod(chartType, httpData.data, baseItem.market, baseItem.subtype);
                        // Cached bars are used as they are when the reply has no history, and are
                        // merged otherwise. A still-null history becomes an empty list, and a copy
                        // is cached before the callback runs.
                        if (dataList != null && dataList.size() > 0) {
                            if (response.historyItems == null) {
                                response.historyItems = new CopyOnWriteArrayList<>(dataList);
                            } else {
                                mergeHistory(dataList, response, chartType);
                            }
                        }
                        if (response.historyItems == null) {
                            response.historyItems = new CopyOnWriteArrayList<>();
                        }

                        CacheChartModel.getInstance().putKLineCache(chartType, hkCacheKey, new CopyOnWriteArrayList<OHLCItem>(response.historyItems));
                        callback.callback(response);
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    dispatchError(callback, errorInfo);
                }
            };

            // Symbol "id,count" is used only on a first load (nothing cached), with count in
            // 1..300 and an id not ending in "gb". For example, A.sh with count 100 sends
            // "A.sh,100".
            boolean isQueryByCount = isValidCount(count)&&TextUtils.isEmpty(dateTime)&& !quoteItem.id.endsWith("gb");
            String symbol =
                    isQueryByCount ? (quoteItem.id +"," + count):
                    quoteItem.id;
            String[][] params = TextUtils.isEmpty(dateTime) ?
                    new String[][] {
                            {"Token", AppInfo.token},
                            {"Symbol", symbol},
                            {"permis", defaultPermission}}:
                    new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", symbol},
                    {"permis", defaultPermission},
                    {"Param", dateTime}
            };
            get(market, buildPath(fqType, chartType), params, infoCallback, "v3");
        }
    }
    /**
     * send calls this before requestKLine, so getItem reflects the latest lookup even when the
     * chart fetch then fails or returns early.
     */
    public static QuoteItem setItem(final BaseKLineRequest request,QuoteItem item){
        request.currentItem = item;
        return item;
    }
    public static void requestKLine(final BaseKLineRequest request,QuoteItem item,String chartType,int fqType, int count,IResponseCallback successCallback){
        request.fetchKLine(item,chartType, fqType, count,successCallback);
    }

    /**
     * Returns the last cached bar's datetime with its time appended directly, with no separator.
     * If time is null, only the datetime is returned. The result is null when the cache is empty
     * or the last bar is null.
     */
    public String getLastDateTime(String newKtype,String cacheKey){
        CopyOnWriteArrayList<OHLCItem> olddata = CacheChartModel.getInstance().getKLineCache(newKtype, cacheKey);
        String lastDateTime = null;
        if (olddata != null && olddata.size()>0) {
            OHLCItem lastItem =olddata.get(olddata.size() - 1);
            if(lastItem!=null){
                lastDateTime = lastItem.datetime;
                if(lastDateTime != null && lastItem.time !=null ) {
                    lastDateTime += lastItem.time;
                }
            }
        }
        return lastDateTime;
    }

    public boolean isValidCount(int count){
        return count > 0 && count <= 300;
    }

    public Pair<String,String> getPermissionPair(String code){
        String defaultPermission = MarketPermission.getInstance().getPermission(code);
        // Codes ending in "sh" or "sz" always use market "pb". Other codes use the market mapped
        // from the permission, and that permission may be null, which fetchKLine checks.
        String market = code.endsWith("sh") ||
                code.endsWith("sz") ?
                "pb" :
                MarketPermission.getInstance().getMarket(defaultPermission);
        return Pair.create(defaultPermission,market);
    }

    public QuoteItem getItem(){
        return currentItem;
    }

    /**
     * These are adjustment options for buildPath. Only the int constants are used at run time, and
     * any value other than FORWARD or BACKWARD, not only NO_FQ, selects the plain path.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FQType{
        int NO_FQ = -1;
        int FORWARD = 0;
        int BACKWARD = 1;
    }

    /**
     * Day, week, month and year types get "f" for FORWARD or "b" for BACKWARD before the final k.
     * For example, (0, "dayk") gives "/dayfk" and (1, "weekk") gives "/weekbk".
     */
    public String buildPath(int option,final String chartType){
        String path = null;
        //判断是否复权
        switch (option){
            case FQType.FORWARD:
                switch (chartType){
                    case "weekk":
                        path = "weekfk";
                        break;
                    case "dayk":
                        path = "dayfk";
                        break;
                    case "monthk":
                        path = "monthfk";
                        break;
                    case "yeark":
                        path = "yearfk";
                        break;
                }
                break;
            case FQType.BACKWARD:
                switch (chartType){
                    case "weekk":
                        path = "weekbk";
                        break;
                    case "dayk":
                        path = "daybk";
                        break;
                    case "monthk":
                        path = "monthbk";
                        break;
                    case "yeark":
                        path = "yearbk";
                        break;
                }
                break;
            default:
                switch (chartType){
                    case "weekk":
                        path = "weekk";
                        break;
                    case "dayk":
                        path = "dayk";
                        break;
                    case "monthk":
                        path = "monthk";
                        break;
                    case "yeark":
                        path = "yeark";
                        break;
                }
        }
        // Minute types m1 to m120 map to themselves whatever the option. A chartType matched by
        // neither switch leaves path null, and the result is "/null".
        switch (chartType){
            case "m1":
                path = "m1";
                break;
            case "m5":
                path = "m5";
                break;
            case "m15":
                path = "m15";
                break;
            case "m30":
                path = "m30";
                break;
            case "m60":
                path = "m60";
                break;
            case "m120":
                path = "m120";
                break;
        }
        return "/"+path;
    }

    /**
     * The key is code, then "_count" only for a valid count, then "_fqType", then "_tag" for a
     * non-empty tag. For example, ("A.sh", 100, null, 0) gives "A.sh_100_0", and ("A.sh", -1,
     * "HKD1", -1) gives "A.sh_-1_HKD1".
     */
    public String buildCacheKey(String code, int count, String tag, int fqType){
        StringBuilder sb = new StringBuilder(code);
        if(isValidCount(count)){
            sb.append("_");
            sb.append(count);
        }
        sb.append("_");
        sb.append(fqType);
        if(!TextUtils.isEmpty(tag)){
            sb.append("_").append(tag);
        }
        return sb.toString();
    }

    /**
     * Compares the last cached bar with the reply's first bar, using "-1" when a bar is missing;
     * the caller guarantees both lists are non-empty or non-null. On a merge, the last cached bar
     * is removed and every reply bar is appended, so a bar present in both is kept once, taken
     * from the reply. dataList itself is modified in place.
     */
    public void mergeHistory(CopyOnWriteArrayList<OHLCItem> dataList, OHLCResponse response, String chartType) {
        OHLCItem end = dataList.get(dataList.size() - 1);
        OHLCItem rEnd =response.historyItems.size()>0?response.historyItems.get(0):null;

        String endDateTime = end != null ? end.datetime : "-1";
        String rEndDateTime = rEnd != null?rEnd.datetime:"-1";
        CopyOnWriteArrayList<OHLCItem> mergeList;
        if (ChartTypeUtils.isMinuteK(chartType)) {
            String endTime = end != null ? end.time : "-1";
            String rEndTime =response.historyItems.size()>0 && rEnd != null?rEnd.time:"-1";

            // For minute charts, an earlier reply date keeps only the cache. The same date
            // compares times: cached 1030 against reply 1030 merges, and reply 1025 keeps the
            // cache. A later reply date returns early, leaving only the new bars, which the caller
            // then caches.
            if (FormatUtility.formatStringToLong(rEndDateTime) <FormatUtility.formatStringToLong(endDateTime)) {
                mergeList = new CopyOnWriteArrayList<>(dataList);
            } else if (FormatUtility.formatStringToLong(rEndDateTime) == FormatUtility.formatStringToLong(endDateTime)){
                if (FormatUtility.formatStringToInt(rEndTime) < FormatUtility.formatStringToInt(endTime)) {
                    mergeList = new CopyOnWriteArrayList<>(dataList);
                } else {
                    if(dataList.size() > 0) {
                        dataList.remove(dataList.size() - 1);
                    }
                    dataList.addAll(response.historyItems);
                    mergeList = new CopyOnWriteArrayList<>(dataList);
                }
            }else{
                return;
            }
        }else if(ChartTypeUtils.isDayK(chartType) || ChartTypeUtils.isWeekK(chartType) ||ChartTypeUtils.isMonthK(chartType) || ChartTypeUtils.isYearK(chartType)) {
            // Day, week, month and year charts merge whenever the reply's first date is equal to
            // or later than the last cached date. Any other chart type returns with the reply
            // unchanged.
            if (FormatUtility.formatStringToLong(rEndDateTime) < FormatUtility.formatStringToLong(endDateTime)) {
                mergeList = new CopyOnWriteArrayList<>(dataList);
            } else {
                if(dataList.size() > 0) {
                    dataList.remove(dataList.size() - 1);
                }
                dataList.addAll(response.historyItems);
                mergeList = new CopyOnWriteArrayList<>(dataList);
            }
        }else{
            return;
        }
        response.historyItems = mergeList;
    }

    /**
     * The param's sub becomes the adjustment type, and count is -1, which is invalid. The request
     * therefore never asks for a bar count, and the cache key has no count part.
     */
    public void send(KLineRequestParam param,final IResponseCallback callback){
        send(param.getCode(),param.getChartType(),param.getSub(),null,-1,callback);
    }

    public void send(String code,final String chartType, int sub, String aTyp,final int count, final IResponseCallback callback){
        boolean valid =!TextUtils.isEmpty(code) && code.contains(".") && !TextUtils.isEmpty(chartType);
        if (!valid) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        // The chart call waits for this lookup because fetchKLine needs the item's market, subtype
        // and category. A failed lookup goes to dispatchError, and no chart request is made.
        QuoteDetailRequest request =new QuoteDetailRequest();
        request.send(code, klineTypes,null, new IResponseInfoCallback(){

            @Override
            public void callback(Response response) {
                QuoteResponse infoResponse = (QuoteResponse)response;
                QuoteItem item = null;
                if(infoResponse.quoteItems != null && infoResponse.quoteItems.size() > 0){
                    item = infoResponse.quoteItems.get(0);
                }
                BaseKLineRequest.setItem(BaseKLineRequest.this,item);
                BaseKLineRequest.requestKLine(BaseKLineRequest.this,item, chartType,sub,count,callback);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback,errorInfo);
            }
        });
    }

}
