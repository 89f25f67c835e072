/*
 * Searches stock codes first in the local CompanyTable and, when that finds nothing, through the
 * /stocklist service; it can also download the full code list into HkCodesStore. The send
 * overloads validate input, turn the markets argument into the lists or the map the table expects,
 * and hand off to searchWithLists or searchLocalThenRemote. Their Runnables fall back to
 * requestStockList on an empty result. requestStockList picks one of three behaviours depending on
 * whether a callback is given and whether a download is asked for. The static accessors let the
 * callback classes of this package reach the private tag, counter and requestStockList.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.SearchResultItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.keys.MarketKeys;
import com.drateto.core.model.HkCodesStore;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.SearchResponse;
import com.drateto.core.sqlite.CompanyTable;
import com.drateto.core.util.CounterUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchRequest extends Request {

    private final String tag = SearchRequest.class.getSimpleName();

    /**
     * Exposed only through getCounter; the SearchRequest$1 callbacks consult its
     * isDecrementFinished on every success or failure to decide when to save and deliver the
     * merged results.
     */
    private CounterUtil counter = null;

    /**
     * With no callback and the download flag set, requestStockList takes its download branch and
     * stores the parsed list in HkCodesStore instead of returning it.
     */
    public void dowmLoadCodes(final String mid) {
        requestStockList(null, mid, true, null, 0, null);
    }

    @Deprecated
    public void dowmLoadCodes(final String mid, IResponseCallback responseCallback) {
        requestStockList(null, mid, true, null, 0, responseCallback);
    }

    /**
     * With no markets given, the table search runs over MarketKeys.ALL_MARKETS with no market
     * restriction.
     */
    public void send(final String keyword, final int topCount,
                     IResponseCallback responseCallback) {
        send(keyword, null, topCount, responseCallback);
    }

    @Deprecated
    public void send(final String keyword, final String moduleId,
                     final int topCount, boolean isDownloadCodes,
                     final IResponseCallback responseCallback) {
        // The download flag takes precedence: topCount is ignored, and the keyword and module id
        // go straight to requestStockList.
        if (isDownloadCodes) {
            requestStockList(keyword, moduleId, true, null, 0, responseCallback);
        } else {
            if (TextUtils.isEmpty(moduleId)) {
                send(keyword, null, topCount, responseCallback);
            } else {
                // A comma-separated module id, e.g. "sh1,sz2", becomes {"sh1", "sz2"} for the
                // overload below.
                String[] markets = moduleId.split(",");
                send(keyword, markets, topCount, responseCallback);
            }
        }
    }

    public void send(final String keyword, String[] markets,
                     final int topCount,
                     final IResponseCallback responseCallback) {
        send(keyword, markets, topCount, null, responseCallback);
    }

    public void send(final String keyword, String[] markets,
                     final int topCount,
                     final String[] filterMarkets,
                     final IResponseCallback responseCallback) {
        // The filtered list is built before the input check, so it is computed even when the call
        // is then rejected.
        String[] sendMarkets = filterMarkets(filterMarkets);
        L.i(tag, "SearchRequest:send: [kkkkkk]= " + keyword);
        // Rejects an empty keyword or a negative count with -4; a count of 0 is accepted.
        if (TextUtils.isEmpty(keyword) || topCount < 0) {
            if (responseCallback != null) {
                notifyError(responseCallback, -4, "参数有误");
            }
            return;
        }
        // No markets means the table search runs without letter or number lists, and the remote
        // fallback gets a null module id.
        if (markets == null || markets.length <= 0) {
            searchWithLists(keyword, null, null, null, topCount, sendMarkets, responseCallback);
        } else {
            List<String> lists = new ArrayList<String>();
            List<String> numbersList = new ArrayList<String>();
            StringBuilder codes = new StringBuilder();
            String code = markets[0];
            //以数字结尾的代号拆成字母前缀和数字两部分
            Pattern pattern = Pattern.compile("\\w*[0-9]+$");
            Matcher match = pattern.matcher(code);
            // Only the first entry decides the format for all entries: if it ends in digits every
            // entry is split, otherwise every entry is used whole.
            boolean isCode = match.matches();
            int length = markets.length;
            int index = length - 1;
            for (int i = 0; i < length; i++) {
                code = markets[i];
                if (isCode) {
                    // The number part keeps every digit and the letter part keeps only the leading
                    // letters, e.g. "sh1" gives "1" and "sh". An entry with no digits or no
                    // leading letter, such as "12", rejects the whole call with -4.
                    numbersList.add(Pattern.compile("[^0-9]").matcher(code).replaceAll(""));
                    lists.add(code.replaceAll("[^a-zA-Z].*$", ""));
                    if (TextUtils.isEmpty(Pattern.compile("[^0-9]").matcher(code).replaceAll(""))) {
                        if (responseCallback != null) {
                            notifyError(responseCallback, -4, "参数有误");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(code.replaceAll("[^a-zA-Z].*$", ""))) {
                        if (responseCallback != null) {
                            notifyError(responseCallback, -4, "参数有误");
                        }
                        return;
                    }
                } else {
                    lists.add(code);
                }
                // The entries are rejoined with commas, e.g. "sh1,sz2", and passed on as the
                // module id used if the table search finds nothing.
                codes.append(code);
                if (index != i) {
                    codes.append(",");
                }
            }
            searchWithLists(keyword, codes.toString(), lists, numbersList, topCount, sendMarkets, responseCallback);
        }
    }

    public void sendV2(final String keyword, String[] markets,
                       final int topCount,
                       final String[] filterMarkets,
                       final IResponseCallback responseCallback) {
        // Unlike send, validation here comes before filterMarkets is called.
        if (TextUtils.isEmpty(keyword) || topCount < 0) {
            if (responseCallback != null) {
                notifyError(responseCallback, -4, "参数有误");
            }
            return;
        }
        String[] sendMarkets = filterMarkets(filterMarkets);
        if (markets == null || markets.length <= 0) {
            searchWithLists(keyword, null, null, null, topCount, sendMarkets,
                    responseCallback);
        } else {
            HashMap<String, String> map = new HashMap<>();
            StringBuilder codes = new StringBuilder();
            int length = markets.length;
            int index = length - 1;
            String[] codess;
            for (int i = 0; i < length; i++) {
                String m = markets[i];
                // Each entry is split on underscores, and the first two parts become key and
                // value: "sh_600" maps sh to 600, and "hk" maps hk to an empty string. A repeated
                // key keeps the last value. An entry such as "_" that splits into nothing is left
                // out of the map but is still joined into the module id.
                codess = m.split("_");
                if (codess != null && codess.length > 0) {
                    if (codess.length > 1) {
                        map.put(codess[0], codess[1]);
                    } else {
                        map.put(codess[0], "");
                    }
                }
                codes.append(m);
                if (index != i) {
                    codes.append(",");
                }
            }
            searchLocalThenRemote(keyword, codes.toString(), map, topCount, sendMarkets, responseCallback);
        }
    }

    private void searchLocalThenRemote(final String keyword, final String moduleId,
                                       final HashMap<String, String> list, final int topCount, final String[] markets,
                                       final IResponseCallback responseCallback) {
        // The lookup and any fallback run inside a Runnable handed to ThreadPoolManager.execute,
        // so results reach responseCallback from within that Runnable and not from this call.
        ThreadPoolManager.execute(new Runnable() {

            @Override
            public void run() {
                CompanyTable table = new CompanyTable();
                SearchResponse searchResponse = new SearchResponse();
                searchResponse.keyword = keyword;
                ArrayList<SearchResultItem> modelList = table.searchStocks(keyword, list, topCount, markets);
                searchResponse.results = modelList;
                // Only an empty or null local result triggers the remote query. The query passes
                // the download flag as false, so requestStockList takes its callback branch, and
                // the filtered markets go to the parser.
                if (modelList == null || modelList.size() == 0) {
                    //台帐搜索
                    fallbackStockList(SearchRequest.this, keyword, moduleId, false, markets, topCount, responseCallback);
                } else {
                    responseCallback.callback(searchResponse);
                }
            }
        });
    }

    private void searchWithLists(final String keyword, final String moduleId,
                                 final List<String> lists, final List<String> numbersList, final int topCount, final String[] markets,
                                 final IResponseCallback responseCallback) {
        ThreadPoolManager.execute(new Runnable() {

            @Override
            public void run() {
                CompanyTable table = new CompanyTable();
                SearchResponse searchResponse = new SearchResponse();
                searchResponse.keyword = keyword;
                // Either list may be null when no markets were given, and numbersList stays empty
                // when the entries did not end in digits.
                searchResponse.results = table.searchStocksByMarkets(keyword, lists, numbersList, topCount, markets);
                L.i(tag, "SearchRequest:run: [tttttttt]= " + searchResponse.results);
                // results may be null here; the exception that causes is caught so that the null
                // check below still runs.
                try {
                    L.e("SearchRequest", "runssssssss= "
                            + searchResponse.results.size());
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
                if (searchResponse.results == null
                        || searchResponse.results.size() == 0) {
                    //台帐搜索
                    fallbackStockList(SearchRequest.this, keyword, moduleId, false, markets, topCount, responseCallback);
                } else {
                    responseCallback.callback(searchResponse);
                }
            }
        });
    }

    private void requestStockList(final String keyword, String mid,
                                  final boolean isDownloadCodes, final String[] markets, final int topCount, final IResponseCallback responseCallback) {
        // The module id is lowercased before it is used for download-time lookups and as the Param
        // value, e.g. "HK,SH" becomes "hk,sh".
        if (!TextUtils.isEmpty(mid)) {
            mid = mid.toLowerCase();
        }
        // There are three cases: with no callback and the download flag, the list is saved
        // locally; with any callback, it is queried and delivered; with no callback and no flag,
        // nothing is sent.
        if (responseCallback == null && isDownloadCodes) {
            // When the local store holds no codes, the recorded download time is cleared before
            // the Param values below are built from the stored times.
            if (HkCodesStore.getInstance().count() < 1) {
                XmlModel.getInstance().clearDownloadTime();
            }
            L.i(tag, "SearchRequest:callback: [555555]= begin");
            IRequestInfoCallback br = new IRequestInfoCallback() {

                @Override
                public void callback(HttpData httpData) {
                    try {
                        // The t header is passed to saveList together with the headers; a reply
                        // without headers throws here and is caught below, so nothing is saved.
                        String t = httpData.headers.get("t");

                        if (!TextUtils.isEmpty(httpData.data)) {
                            SearchResponse searchResponse = SearchParser
                                    .parseStockList(httpData.data, markets);
                            L.i(tag, "SearchRequest:callback: [tttt]=11111 " + t);
                            HkCodesStore.getInstance().saveList(httpData.headers, searchResponse.results, SearchResultItem.class, t);
                        }
                        L.i(tag, "SearchRequest:callback: [tttt]= " + t);
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }

                // Download failures are ignored; there is no callback to report them to.
                @Override
                public void exception(ErrorInfo errorInfo) {
                }
            };
            String[][] parameroup;
            if (TextUtils.isEmpty(keyword)) {//增量下载
                if (TextUtils.isEmpty(mid)) {//默认下所有的
                    String lastTime = XmlModel.getInstance().loadDownloadAllMarketTime();
                    if (TextUtils.isEmpty(lastTime)) {//如果没有下载过
                        parameroup = new String[][]{{"Token", AppInfo.token}};
                    } else {
                        parameroup = new String[][]{{"Token", AppInfo.token}, {"Param", lastTime}};
                    }
                } else {//下指定的市场
                    // Each market is sent with its own last download time. For example, with a
                    // stored time 123 for hk and none for sh, "hk,sh" becomes "hk,sh" →
                    // "hk_123,sh".
                    String[] ms = mid.split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String m : ms) {
                        String lastTime = XmlModel.getInstance().loadDownloadTime(m);
                        boolean isEmpty = TextUtils.isEmpty(lastTime);
                        sb.append(m);
                        if (!isEmpty) {
                            sb.append("_");
                            sb.append(lastTime);
                        }
                        sb.append(",");
                    }
                    String p = sb.toString();
                    // A module id made only of commas splits into no markets and leaves nothing to
                    // trim, so the id itself is sent.
                    if (p.endsWith(",")) {
                        p = p.substring(0, p.length() - 1);
                    } else {
                        p = mid;
                    }
                    parameroup = new String[][]{{"Token", AppInfo.token}, {"Param", p}};
                }
            } else {//搜索
                // In this branch the keyword is sent as is, without urlEncode, and Param may be
                // null when no module id was given.
                parameroup = new String[][]{{"Token", AppInfo.token}, {"Symbol", keyword}, {"Param", mid}};
            }
            get("pb", "/stocklist", parameroup, br, "v2");
        } else if (responseCallback != null) {
            // The two callback variants handle the reply the same way; they differ only in how
            // Symbol is built and whether Param is sent.
            if (mid == null) {
                IRequestInfoCallback br = new IRequestInfoCallback() {

                    @Override
                    public void callback(HttpData httpData) {
                        SearchResponse searchResponse = new SearchResponse();
                        searchResponse.keyword = keyword;
                        searchResponse.results = SearchParser.parseStockList(httpData.data,
                                markets).results;
                        responseCallback.callback(searchResponse);
                        // An IndexIResponseCallback also receives the raw body, after the parsed
                        // response.
                        if (responseCallback instanceof IndexIResponseCallback) {
                            ((IndexIResponseCallback) responseCallback)
                                    .httpData(httpData.data);
                        }
                    }

                    @Override
                    public void exception(ErrorInfo errorInfo) {
                        dispatchError(responseCallback, errorInfo);
                    }
                };
                String[][] parameroup;
                // Without a keyword only the token is sent and topCount is dropped. Otherwise a
                // positive count is appended, e.g. "abc" with 10 gives "abc,10" and with 0 gives
                // "abc".
                if (keyword == null) {
                    parameroup = new String[][]{{"Token", AppInfo.token}};
                } else {
                    String symbol = urlEncode(keyword);
                    if (topCount > 0) {
                        symbol += "," + topCount;
                    }
                    parameroup = new String[][]{{"Token", AppInfo.token},
                            {"Symbol", symbol}};
                }
                get("pb", "/stocklist", parameroup, br, "v2");
            } else {
                IRequestInfoCallback br = new IRequestInfoCallback() {

                    @Override
                    public void callback(HttpData httpData) {
                        SearchResponse searchResponse = new SearchResponse();
                        searchResponse.keyword = keyword;
                        searchResponse.results = SearchParser.parseStockList(httpData.data,
                                markets).results;
                        responseCallback.callback(searchResponse);
                        if (responseCallback instanceof IndexIResponseCallback) {
                            ((IndexIResponseCallback) responseCallback)
                                    .httpData(httpData.data);
                        }
                    }

                    @Override
                    public void exception(ErrorInfo errorInfo) {
                        dispatchError(responseCallback, errorInfo);
                    }
                };
                String symbol;
                if (keyword == null) {
                    // With a module id, a missing keyword is sent as "0", so a null keyword with
                    // topCount 5 and mid "hk" gives Symbol "0,5" and Param "hk".
                    symbol = "0";
                } else {
                    symbol = urlEncode(keyword);
                }
                if (topCount > 0) {
                    symbol += "," + topCount;
                }
                String[][] parameroup = {{"Token", AppInfo.token},
                        {"Symbol", symbol}, {"Param", mid}};
                get("pb", "/stocklist", parameroup, br, "v2");
            }
        }
    }

    private String[] filterMarkets(final String[] filterMarkets) {
        // With no filter, the ALL_MARKETS array itself is returned, not a copy.
        String[] markets = MarketKeys.ALL_MARKETS;
        if (filterMarkets == null || filterMarkets.length == 0)
            return markets;
        ArrayList<String> newArr = new ArrayList<String>();
        for (String string : markets) {
            boolean isAdd = true;
            // Empty filter entries are skipped, and matching is exact and case-sensitive. The
            // remaining markets keep the order of ALL_MARKETS, e.g. filtering {"hk", ""} removes
            // only hk.
            for (String s : filterMarkets) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.equals(string))
                        isAdd = false;
                }
            }
            if (isAdd)
                newArr.add(string);
        }
        markets = newArr.toArray(new String[newArr.size()]);
        return markets;
    }

    /**
     * Lets the SearchRequest$1 and SearchRequest$2 callbacks reach the private tag.
     */
    public static String getTag(SearchRequest searchRequest) {
        return searchRequest.tag;
    }

    /**
     * Lets the Runnables in searchWithLists and searchLocalThenRemote reach the private
     * requestStockList, with all arguments passed through unchanged.
     */
    public static void fallbackStockList(SearchRequest searchRequest, final String keyword, String mid,
                                         final boolean isDownloadCodes, final String[] markets, final int topCount, final IResponseCallback responseCallback) {
        searchRequest.requestStockList(keyword, mid, isDownloadCodes, markets, topCount, responseCallback);
    }

    public static CounterUtil getCounter(SearchRequest searchRequest) {
        return searchRequest.counter;
    }

    /**
     * Form-encodes in UTF-8, so a space becomes + and non-ASCII characters become percent escapes;
     * on the encoding exception the text is returned unchanged.
     */
    private String urlEncode(String content) {
        try {
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            L.printStackTrace(e);
        }
        return content;
    }
}
