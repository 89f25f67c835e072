/*
 * Turns JSON response text into the typed response objects of com.drateto.core, with one static
 * parse method per response kind that copies named keys into public String fields. Each method
 * first checks for null or an empty sentinel string and then returns a bare response. Otherwise it
 * parses the text in one of four ways: as a top-level array of items, as one object, as an object
 * holding a "List" array plus paging keys, or, in the two financial-statement methods, as either
 * an object or an array. Those two methods share the private to-converters. JSONException from the
 * org.json calls is passed to the caller rather than caught.
 */
package com.drateto.core.parser;

import com.drateto.core.BonusFinance;
import com.drateto.core.CateType1;
import com.drateto.core.CoreBusiness;
import com.drateto.core.ForecastRating;
import com.drateto.core.ForecastRatingItem;
import com.drateto.core.Forecastyear;
import com.drateto.core.FundShareHolderInfo;
import com.drateto.core.FundShareHolderInfoItem;
import com.drateto.core.FundValueInfo;
import com.drateto.core.FundValueInfoItem;
import com.drateto.core.Importantnotice;
import com.drateto.core.MainFinaDataNas;
import com.drateto.core.MainFinaIndexHas;
import com.drateto.core.NewIndex;
import com.drateto.core.NewsDetailItem;
import com.drateto.core.NewsList;
import com.drateto.core.ShareHolderHistoryInfo;
import com.drateto.core.StockBulletinDetailItem;
import com.drateto.core.StockBulletinItem;
import com.drateto.core.StockNewsDetailItem;
import com.drateto.core.StockNewsItem;
import com.drateto.core.StockReportDetailItem;
import com.drateto.core.StockReportItem;
import com.drateto.core.StockShareChangeInfo;
import com.drateto.core.StockShareInfo;
import com.drateto.core.TopLiquidShareHolder;
import com.drateto.core.TopShareHolder;
import com.drateto.core.TradeDetail;
import com.drateto.core.response.BonusFinanceResponse;
import com.drateto.core.response.CateTypeResponse;
import com.drateto.core.response.CoreBusinessResponse;
import com.drateto.core.response.ForecastRatingResponse;
import com.drateto.core.response.ForecastyearResponse;
import com.drateto.core.response.FundShareHolderInfoResponse;
import com.drateto.core.response.FundValueResponse;
import com.drateto.core.response.ImportantnoticeResponse;
import com.drateto.core.response.MainFinaDataNasResponse;
import com.drateto.core.response.MainFinaIndexNasResponse;
import com.drateto.core.response.NewIndexResponse;
import com.drateto.core.response.NewsListResponse;
import com.drateto.core.response.NewsResponse;
import com.drateto.core.response.ShareHolderHistoryInfoResponse;
import com.drateto.core.response.StockBulletinListResponse;
import com.drateto.core.response.StockBulletinResponse;
import com.drateto.core.response.StockNewsListResponse;
import com.drateto.core.response.StockNewsResponse;
import com.drateto.core.response.StockReportListResponse;
import com.drateto.core.response.StockReportResponse;
import com.drateto.core.response.StockShareChangeInfoResponse;
import com.drateto.core.response.StockShareInfoResponse;
import com.drateto.core.response.TopLiquidShareHolderResponse;
import com.drateto.core.response.TopShareHolderResponse;
import com.drateto.core.response.TradeDetailResponse;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static methods and no fields, so callers need no instance and no call leaves state
 * behind for the next one.
 */
public class JsonResponseParser extends ParserBase {
    /**
     * Copies the financial-index keys of one JSON object into a new MainFinaIndexHas, and is
     * shared by the object and array branches of parseMainFinaIndexNas. Each lookup uses optString
     * with a null fallback, so an absent key leaves its field null instead of throwing. A
     * non-string value is stored as its text, so a numeric 12 becomes "12". Keys are matched
     * case-sensitively in upper case.
     */
    private static MainFinaIndexHas toMainFinaIndexHas(JSONObject jo) {

        MainFinaIndexHas item = new MainFinaIndexHas();

        // The field names mix suffix and camel styles, but each one pairs with the upper-case key
        // on its own line, so a new field needs both a field here and a key that matches the
        // payload exactly.
        item.REPORTTITLE_ = jo.optString("REPORTTITLE", null);
        item.BasicEPS = jo.optString("BASICEPS", null);
        item.RESERVEPS_ = jo.optString("RESERVEPS", null);
        item.BVPS_ = jo.optString("BVPS", null);

        item.TotalOperIncomePS = jo.optString("TOTALOPERINCOMEPS", null);
        item.EBITPS_ = jo.optString("EBITPS", null);
        item.RetainedEarningPS = jo.optString("RETAINEDEARNINGPS", null);
        item.NetCashFlowOperPS = jo.optString("NETCASHFLOWOPERPS", null);

        item.NETCASHFLOWPS_ = jo.optString("NETCASHFLOWPS", null);
        item.WEIGHTEDROE_ = jo.optString("WEIGHTEDROE", null);
        // The key here is ROA_EBIT, while toMainFinaDataNas reads a plain ROA key, so the two
        // converters are not interchangeable for this metric.
        item.ROA_EBIT_ = jo.optString("ROA_EBIT", null);
        item.GROSSPROFITMARGIN_ = jo.optString("GROSSPROFITMARGIN", null);

        item.PROFITMARGIN_ = jo.optString("PROFITMARGIN", null);
        item.TLToTA_ = jo.optString("TLTOTA", null);
        item.TAToSHE_ = jo.optString("TATOSHE", null);
        item.CurrentRatio = jo.optString("CURRENTRATIO", null);

        item.QuickRatio = jo.optString("QUICKRATIO", null);
        item.EBITToIE_ = jo.optString("EBITTOIE", null);
        item.InventoryTurnover = jo.optString("INVENTORYTURNOVER", null);
        item.ACCOUNTRECTURNOVER_ = jo.optString("ACCOUNTRECTURNOVER", null);

        item.FixedAssetTurnover = jo.optString("FIXEDASSETTURNOVER", null);
        item.TotalAssetTurnover = jo.optString("TOTALASSETTURNOVER", null);
        item.OperRevenueYOY = jo.optString("OPERREVENUEYOY", null);
        item.OperProfitYOY = jo.optString("OPERPROFITYOY", null);

        item.NETPROFITPARENTCOMYOY_ = jo.optString("NETPROFITPARENTCOMYOY", null);
        item.NetCashFlowOperYOY = jo.optString("NETCASHFLOWOPERYOY", null);
        item.ROEYOY_ = jo.optString("ROEYOY", null);
        item.NetAssetYOY = jo.optString("NETASSETYOY", null);

        item.TotalAssetYOY = jo.optString("TOTALASSETYOY", null);

        // The item is returned even when no key matched, so an object with unrelated keys yields a
        // MainFinaIndexHas with every field null rather than null itself.
        return item;
    }

    /**
     * Expects a top-level JSON array of business-segment objects and returns one CoreBusiness per
     * element, in array order.
     */
    public static CoreBusinessResponse parseCoreBusiness(String jsonStr) throws JSONException {
        CoreBusinessResponse response = new CoreBusinessResponse();
        // Only the exact text "{}" is treated as empty; "{ }" with a space gets past this test and
        // then fails in the JSONArray constructor. On this early return the list field is left as
        // the response object gives it.
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        // The JSONArray constructor throws JSONException unless the text starts an array, so a
        // non-empty object payload ends the call here.
        JSONArray jsonArray = new JSONArray(jsonStr);
        response.list = new ArrayList<CoreBusiness>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws if an element is not an object, so one bad element aborts the
            // whole parse instead of being skipped.
            JSONObject tempJsonObject = jsonArray.getJSONObject(i);
            CoreBusiness item = new CoreBusiness();
            item.BUSSINESSNATURE_ = tempJsonObject.optString("BUSSINESSNATURE", null);
            item.OperCost = tempJsonObject.optString("OPERCOST", null);
            item.OPERREVENUETOTOR_ = tempJsonObject.optString("OPERREVENUETOTOR", null);
            item.OperProfit = tempJsonObject.optString("OPERPROFIT", null);
            item.OperRevenue = tempJsonObject.optString("OPERREVENUE", null);
            item.ENDDATE_ = tempJsonObject.optString("ENDDATE", null);
            // The list is created just before the loop, so "[]" gives an empty list while "{}"
            // leaves it unassigned; callers can tell the two apart.
            response.list.add(item);

        }
        return response;
    }

    /**
     * Like toMainFinaIndexHas, this reads one object's keys with a null fallback, here for
     * statement totals and cash-flow figures, and it serves both branches of parseMainFinaDataNas.
     */
    private static MainFinaDataNas toMainFinaDataNas(JSONObject jo) {
        MainFinaDataNas item = new MainFinaDataNas();
        item.REPORTTITLE_ = jo.optString("REPORTTITLE", null);
        item.BasicEPS = jo.optString("BASICEPS", null);
        item.RESERVEPS_ = jo.optString("RESERVEPS", null);
        item.BVPS_ = jo.optString("BVPS", null);
        item.NETCASHFLOWOPERPS_ = jo.optString("NETCASHFLOWOPERPS", null);
        item.WEIGHTEDROE_ = jo.optString("WEIGHTEDROE", null);
        item.ROA_ = jo.optString("ROA", null);
        item.TotalOperRevenue = jo.optString("TOTALOPERREVENUE", null);
        item.OperProfit = jo.optString("OPERPROFIT", null);
        item.NetProfit = jo.optString("NETPROFIT", null);
        item.TotalAsset = jo.optString("TOTALASSET", null);
        item.TotalLiab = jo.optString("TOTALLIAB", null);
        item.TotalSHEquity = jo.optString("TOTALSHEQUITY", null);
        item.NetCashFlowOper = jo.optString("NETCASHFLOWOPER", null);
        item.NetCashFlowInv = jo.optString("NETCASHFLOWINV", null);
        item.NetCashFlowFina = jo.optString("NETCASHFLOWFINA", null);
        item.CashEquiNetIncr = jo.optString("CASHEQUINETINCR", null);
        // BASICEPS and EPSBASIC are read into separate fields with no fallback between them, so a
        // payload that has only one of them leaves the other field null.
        item.EPSBASIC = jo.optString("EPSBASIC", null);
        item.MOM = jo.optString("MOM", null);
        item.ENDDATE = jo.optString("ENDDATE", null);
        return item;
    }

    /**
     * Parses one JSON object of headline indicators into response.info; unlike the list parsers
     * there is no loop, and a top-level array makes the JSONObject constructor throw.
     */
    public static NewIndexResponse parseNewIndex(String jsonStr) throws JSONException {
        NewIndexResponse response = new NewIndexResponse();
        // On this early return info stays unassigned. Any other object, including one with none of
        // the keys below, produces a NewIndex whose fields are all null.
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);

        response.info = new NewIndex();
        response.info.netProfitCutParentComYOY = jsonObject.optString("NETPROFITCUTPARENTCOMYOY", null);
        response.info.netProfitCutParentCom = jsonObject.optString("NETPROFITCUTPARENTCOM", null);
        response.info.cutBasicEPS = jsonObject.optString("CUTBASICEPS", null);
        response.info.annuROE = jsonObject.optString("ANNUROE", null);

        response.info.netProfitParentCom = jsonObject.optString("NETPROFITPARENTCOM", null);
        response.info.basicEPS = jsonObject.optString("BASICEPS", null);
        response.info.totalShare = jsonObject.optString("TOTALSHARE", null);
        response.info.BVPS_ = jsonObject.optString("BVPS", null);

        response.info.totalShareL = jsonObject.optString("TOTALSHAREL", null);
        response.info.reservePS = jsonObject.optString("RESERVEPS", null);
        // This method reads the title from REPTITLE, not the REPORTTITLE key used by the statement
        // converters.
        response.info.REPTITLE_ = jsonObject.optString("REPTITLE", null);
        response.info.netCashFlowOperPS = jsonObject.optString("NETCASHFLOWOPERPS", null);

        response.info.grossProfitMargin = jsonObject.optString("GROSSPROFITMARGIN", null);
        response.info.netProfitParentComYOY = jsonObject.optString("NETPROFITPARENTCOMYOY", null);
        response.info.retainedEarningPS = jsonObject.optString("RETAINEDEARNINGPS", null);
        response.info.operRevenueYOY = jsonObject.optString("OPERREVENUEYOY", null);
        response.info.operRevenue = jsonObject.optString("OPERREVENUE", null);
        return response;
    }

    /**
     * Parses an array of notices into a list, keeping only the DIVISCHEME and PUBDATE keys of each
     * element.
     */
    public static ImportantnoticeResponse parseImportantnotice(String jsonStr) throws JSONException {
        ImportantnoticeResponse response = new ImportantnoticeResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        // Each element must be a JSON object; keys other than the two read below are ignored.
        JSONArray jsonArray = new JSONArray(jsonStr);
        response.list = new ArrayList<Importantnotice>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tempJsonObject = jsonArray.getJSONObject(i);
            Importantnotice item = new Importantnotice();
            item.diviScheme = tempJsonObject.optString("DIVISCHEME", null);
            item.PUBDATE_ = tempJsonObject.optString("PUBDATE", null);
            response.list.add(item);

        }
        return response;
    }

    /**
     * Same array-to-list pattern as parseImportantnotice, with three keys per element; the element
     * order of the payload is kept in the list.
     */
    public static BonusFinanceResponse parseBonusFinance(String jsonStr) throws JSONException {
        BonusFinanceResponse response = new BonusFinanceResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        JSONArray jsonArray = new JSONArray(jsonStr);
        response.list = new ArrayList<BonusFinance>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tempJsonObject = jsonArray.getJSONObject(i);
            BonusFinance item = new BonusFinance();
            item.ExDiviDate = tempJsonObject.optString("EXDIVIDATE", null);
            item.DiviScheme = tempJsonObject.optString("DIVISCHEME", null);
            item.NoticeDate = tempJsonObject.optString("NOTICEDATE", null);
            response.list.add(item);

        }
        return response;
    }

    /**
     * Parses one object of share-structure counts and ratios into response.info. Every value stays
     * as text, so the ratios are not checked against the counts here.
     */
    public static StockShareInfoResponse parseStockShareInfo(String jsonStr) throws JSONException {
        StockShareInfoResponse response = new StockShareInfoResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        // A top-level array throws here. Only the "{}" sentinel skips parsing.
        JSONObject jsonObject = new JSONObject(jsonStr);
        response.info = new StockShareInfo();
        response.info.totalShareUL = jsonObject.optString("TOTALSHAREUL", null);
        response.info.HRatio = jsonObject.optString("HRATIO", null);
        response.info.ARatio = jsonObject.optString("ARATIO", null);
        response.info.AListedShare = jsonObject.optString("ALISTEDSHARE", null);

        response.info.BListedShare = jsonObject.optString("BLISTEDSHARE", null);
        response.info.BRatio = jsonObject.optString("BRATIO", null);
        response.info.totalShareUR = jsonObject.optString("TOTALSHAREUR", null);
        response.info.URRatio = jsonObject.optString("URRATIO", null);

        response.info.totalShare = jsonObject.optString("TOTALSHARE", null);
        response.info.totalShareL = jsonObject.optString("TOTALSHAREL", null);
        response.info.LRatio = jsonObject.optString("LRATIO", null);
        response.info.ULRatio = jsonObject.optString("ULRATIO", null);

        response.info.HTotalShare = jsonObject.optString("HTOTALSHARE", null);

        return response;
    }

    /**
     * Turns an array of share-change records into a list. Both the change amount and its direction
     * are stored as text, so any signed arithmetic is left to the caller.
     */
    public static StockShareChangeInfoResponse parseStockShareChangeInfo(String jsonStr) throws JSONException {
        StockShareChangeInfoResponse response = new StockShareChangeInfoResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        JSONArray jsonArray = new JSONArray(jsonStr);
        response.list = new ArrayList<StockShareChangeInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tempJsonObject = jsonArray.getJSONObject(i);
            StockShareChangeInfo item = new StockShareChangeInfo();
            item.totalShare = tempJsonObject.optString("TOTALSHARE", null);
            item.CONSTDESC_ = tempJsonObject.optString("CONSTDESC", null);
            item.aListedShare = tempJsonObject.optString("ALISTEDSHARE", null);
            item.lastChangeDate = tempJsonObject.optString("LASTCHANGEDATE", null);

            // The change amount and direction come from separate keys, CHANGEAMT and CHANGEDIRE,
            // and are not combined here.
            item.changeamt = tempJsonObject.optString("CHANGEAMT", null);
            item.changedire = tempJsonObject.optString("CHANGEDIRE", null);
            response.list.add(item);

        }
        return response;
    }

    /**
     * Parses one object of financing and stock-lending trade figures for a trading day into
     * response.info.
     */
    public static TradeDetailResponse parseTradeDetail(String jsonStr) throws JSONException {
        TradeDetailResponse response = new TradeDetailResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        response.info = new TradeDetail();
        // The payload keys are abbreviated, for example PAYVOLSTOCK feeds payVolumeStock, so a
        // payload with the expanded names would leave these fields null.
        response.info.payVolumeStock = jsonObject.optString("PAYVOLSTOCK", null);
        response.info.amountFinance = jsonObject.optString("AMOUNTFINA", null);
        response.info.payAmountFinance = jsonObject.optString("PAYAMOUNTFINA", null);
        response.info.buyAmountFinance = jsonObject.optString("BUYAMOUNTFINA", null);

        response.info.sellVolumeStock = jsonObject.optString("SELLVOLSTOCK", null);
        response.info.amountStock = jsonObject.optString("AMOUNTSTOCK", null);
        response.info.tradingDay = jsonObject.optString("TRADINGDAY", null);

        return response;
    }

    /**
     * Reads one analyst-forecast summary object into response.info. FORECASTYEAR and FORECASTYYYY
     * are distinct keys stored in separate fields.
     */
    public static ForecastyearResponse parseForecastyear(String jsonStr) throws JSONException {
        ForecastyearResponse response = new ForecastyearResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        response.info = new Forecastyear();
        response.info.NETEPS_ = jsonObject.optString("NETEPS", null);
        response.info.AVGCOREREVENUE_ = jsonObject.optString("AVGCOREREVENUE", null);
        response.info.FORECASTYEAR_ = jsonObject.optString("FORECASTYEAR", null);
        response.info.STATISTICDATE_ = jsonObject.optString("STATISTICDATE", null);
        response.info.AVGPROFIT_ = jsonObject.optString("AVGPROFIT", null);
        response.info.ForecastYYYY = jsonObject.optString("FORECASTYYYY", null);
        response.info.FORECASTCOUNT_ = jsonObject.optString("FORECASTCOUNT", null);
        return response;
    }

    /**
     * Reads rating header fields from the top-level object and, when a "list" key is present, a
     * nested array of per-report rating items into info.list.
     */
    public static ForecastRatingResponse parseForecastRating(String jsonStr) throws JSONException {
        ForecastRatingResponse response = new ForecastRatingResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        response.info = new ForecastRating();
        // These three header fields are read before the key scan, so they are filled even when the
        // object has no "list" key.
        response.info.RatingFlag = jsonObject.optString("RATINGFLAG", null);
        response.info.RatingDec = jsonObject.optString("RATINGDEC", null);
        response.info.DATETITLE_ = jsonObject.optString("DATETITLE", null);
        // Scanning every key for "list" decides only whether info.list gets created. When no key
        // equals "list" exactly, info.list is never assigned and stays as the ForecastRating
        // object gives it.
        Iterator key = jsonObject.keys();
        while (key.hasNext()) {
            String tempKey = (String) key.next();
            if (tempKey.equals("list")) {
                // The list is created as soon as the key is found, so a "list" whose value is not
                // an array still yields an empty list rather than an unassigned one.
                response.info.list = new ArrayList<ForecastRatingItem>();
                // optJSONArray returns null when the value is not an array; the loop test checks
                // for that null before reading length.
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                // Unlike the top-level list parsers, a non-object element here still throws
                // through getJSONObject.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    ForecastRatingItem item = new ForecastRatingItem();
                    item.CHINAMEABBR_ = tempJsonObject.optString("CHINAMEABBR", null);
                    item.WRITINGDATE_ = tempJsonObject.optString("WRITINGDATE", null);
                    item.LAST_INVRATINGDESC_ = tempJsonObject.optString("LAST_INVRATINGDESC", null);
                    item.INVRATINGDESC_ = tempJsonObject.optString("INVRATINGDESC", null);
                    response.info.list.add(item);
                }
            }
        }
        return response;
    }

    /**
     * Parses an array of periodic shareholder-count records into a list, one
     * ShareHolderHistoryInfo per element in payload order.
     */
    public static ShareHolderHistoryInfoResponse parseShareHolderHistoryInfo(String jsonStr) throws JSONException {
        ShareHolderHistoryInfoResponse response = new ShareHolderHistoryInfoResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        // Only "{}" is caught above, so an empty string reaches this constructor and throws
        // JSONException.
        JSONArray jsonArray = new JSONArray(jsonStr);
        response.list = new ArrayList<ShareHolderHistoryInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tempJsonObject = jsonArray.getJSONObject(i);
            ShareHolderHistoryInfo item = new ShareHolderHistoryInfo();
            item.AVGSHAREM_ = tempJsonObject.optString("AVGSHAREM", null);
            item.CLOSINGPRICE_ = tempJsonObject.optString("CLOSINGPRICE", null);
            item.AVGSHARE_ = tempJsonObject.optString("AVGSHARE", null);
            item.PCTOFTOTALSH_ = tempJsonObject.optString("PCTOFTOTALSH", null);

            item.TOTALSH_ = tempJsonObject.optString("TOTALSH", null);
            item.ENDDATE_ = tempJsonObject.optString("ENDDATE", null);
            response.list.add(item);

        }
        return response;
    }

    /**
     * Reads the same seven keys as parseTopShareHolder, only into TopLiquidShareHolder objects, so
     * a key change made here usually has to be made there as well.
     */
    public static TopLiquidShareHolderResponse parseTopLiquidShareHolder(String jsonStr) throws JSONException {
        TopLiquidShareHolderResponse response = new TopLiquidShareHolderResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        JSONArray jsonArray = new JSONArray(jsonStr);
        response.list = new ArrayList<TopLiquidShareHolder>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tempJsonObject = jsonArray.getJSONObject(i);
            TopLiquidShareHolder item = new TopLiquidShareHolder();
            // SHNO is stored as text and the list keeps the payload order; the list is not sorted
            // by it.
            item.SHNO_ = tempJsonObject.optString("SHNO", null);
            item.SHNAME_ = tempJsonObject.optString("SHNAME", null);
            item.SHCODE_ = tempJsonObject.optString("SHCODE", null);
            item.PCTTOTALSHAREUR_ = tempJsonObject.optString("PCTTOTALSHAREUR", null);

            item.DIFF_ = tempJsonObject.optString("DIFF", null);
            item.HOLDASHAREUR_ = tempJsonObject.optString("HOLDASHAREUR", null);
            item.ENDDATE_ = tempJsonObject.optString("ENDDATE", null);
            response.list.add(item);

        }
        return response;
    }

    /**
     * Same key set and array pattern as parseTopLiquidShareHolder, with each element turned into a
     * TopShareHolder.
     */
    public static TopShareHolderResponse parseTopShareHolder(String jsonStr) throws JSONException {
        TopShareHolderResponse response = new TopShareHolderResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        JSONArray jsonArray = new JSONArray(jsonStr);
        response.list = new ArrayList<TopShareHolder>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tempJsonObject = jsonArray.getJSONObject(i);
            TopShareHolder item = new TopShareHolder();
            item.SHNO_ = tempJsonObject.optString("SHNO", null);
            item.SHNAME_ = tempJsonObject.optString("SHNAME", null);
            item.SHCODE_ = tempJsonObject.optString("SHCODE", null);
            item.PCTTOTALSHAREUR_ = tempJsonObject.optString("PCTTOTALSHAREUR", null);

            item.DIFF_ = tempJsonObject.optString("DIFF", null);
            item.HOLDASHAREUR_ = tempJsonObject.optString("HOLDASHAREUR", null);
            item.ENDDATE_ = tempJsonObject.optString("ENDDATE", null);
            response.list.add(item);

        }
        return response;
    }

    /**
     * Reads a fund-holder summary, COUNT and ENDDATE, from one object, plus an optional nested
     * "list" array of fund holdings. The nested array is handled the same way as in
     * parseForecastRating.
     */
    public static FundShareHolderInfoResponse parseFundShareHolderInfo(String jsonStr) throws JSONException {
        FundShareHolderInfoResponse response = new FundShareHolderInfoResponse();
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        response.info = new FundShareHolderInfo();
        // COUNT is kept as text and is not compared with the number of entries parsed into list.
        response.info.COUNT_ = jsonObject.optString("COUNT", null);
        response.info.ENDDATE_ = jsonObject.optString("ENDDATE", null);

        // If no key is exactly "list", info.list is left unassigned, while info itself and its two
        // summary fields are still set.
        Iterator key = jsonObject.keys();
        while (key.hasNext()) {
            String tempKey = (String) key.next();
            if (tempKey.equals("list")) {
                response.info.list = new ArrayList<FundShareHolderInfoItem>();
                // A "list" value that is not an array gives null here, and the guard in the loop
                // test then leaves an empty list.
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    FundShareHolderInfoItem item = new FundShareHolderInfoItem();
                    item.CHINAMEABBR_ = tempJsonObject.optString("CHINAMEABBR", null);
                    item.PCTTOTALESHARE_ = tempJsonObject.optString("PCTTOTALESHARE", null);
                    item.HOLDINGVOL_ = tempJsonObject.optString("HOLDINGVOL", null);
                    response.info.list.add(item);
                }
            }
        }

        return response;
    }

    /**
     * Expects a top-level array of net-asset-value points and wraps the parsed items in a
     * FundValueInfo, not directly in the response.
     */
    public static FundValueResponse parseFundValue(String jsonStr) throws JSONException {
        FundValueResponse response = new FundValueResponse();
        // On the sentinel, response.info is not created, so callers must allow for a null info as
        // well as an empty list.
        if (jsonStr == null || jsonStr.equals("{}")) {
            return response;
        }
        // info and its list are created before the array is parsed, but a JSONException thrown
        // below still escapes the method, so the caller never receives this partial response.
        response.info = new FundValueInfo();
        response.info.list = new ArrayList<FundValueInfoItem>();
        JSONArray jsonArray = new JSONArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tempJsonObject = jsonArray.getJSONObject(i);
            FundValueInfoItem item = new FundValueInfoItem();
            // This key is read as mixed-case UnitNAV, unlike the upper-case keys elsewhere, and
            // lookups are case-sensitive.
            item.UNITNAV = tempJsonObject.optString("UnitNAV", null);
            // The date comes from the ENDDATE key and is stored in the NAVDATE field.
            item.NAVDATE = tempJsonObject.optString("ENDDATE", null);
            response.info.list.add(item);

        }
        return response;
    }

    /**
     * Parses a paged news list: an object whose "List" array holds the items, plus OverPage and
     * Cnt paging values copied onto the response.
     */
    public static NewsListResponse parseNewsList(String jsonStr) throws JSONException {
        NewsListResponse response = new NewsListResponse();
        // This parser treats only the empty string as empty. "{}" gets past this test and then
        // throws at getJSONArray because it has no "List" key.
        if (jsonStr == null || jsonStr.equals("")) {
            return response;
        }
        response.list = new ArrayList<NewsList>();
        // The list is created before parsing, so the response is only returned with a non-null
        // list; if parsing throws, nothing is returned.
        JSONObject jsonObject0 = new JSONObject(jsonStr);
        // This empty array is replaced on the next line; the value that matters comes from
        // getJSONArray.
        JSONArray jsonArray = new JSONArray();
        // getJSONArray throws JSONException when "List" is missing or not an array, so the paging
        // keys alone are not enough for a result.
        jsonArray = jsonObject0.getJSONArray("List");
        // pageInfo holds OverPage and Cnt only for the moment and is never added to the list; its
        // two values are copied to the response after the loop.
        NewsList pageInfo = new NewsList();
        pageInfo.OVERPAGE_ = jsonObject0.optString("OverPage", null);
        pageInfo.COUNT_ = jsonObject0.optString("Cnt", null);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            NewsList item = new NewsList();
            item.ID_ = jsonObject.optString("ID", null);
            item.INIPUBDATE_ = jsonObject.optString("INIPUBDATE", null);
            item.REPORTTITLE_ = jsonObject.optString("REPORTTITLE", null);
            item.MEDIANAME_ = jsonObject.optString("MEDIANAME", null);
            item.ABSTRACTFORMAT_ = jsonObject.optString("ABSTRACTFORMAT", null);
            response.list.add(item);
        }
        // Both paging values stay as text and are null when their keys are absent; Cnt is not
        // checked against the number of items.
        response.overPage = pageInfo.OVERPAGE_;
        response.count = pageInfo.COUNT_;
        return response;
    }

    /**
     * Parses one news-detail object into response.info; there is no list here, and a top-level
     * array throws.
     */
    public static NewsResponse parseNews(String jsonStr) throws JSONException {
        NewsResponse response = new NewsResponse();
        // Only the empty string returns early. "{}" parses fine and gives an info whose fields are
        // all null.
        if (jsonStr == null || jsonStr.equals("")) {
            return response;
        }
        // The result holds both ABSTRACT and ABSTRACTFORMAT, and the code does not choose between
        // them.
        JSONObject jsonObject = new JSONObject(jsonStr);
        response.info = new NewsDetailItem();
        response.info.ABSTRACT_ = jsonObject.optString("ABSTRACT", null);
        response.info.INIPUBDATE_ = jsonObject.optString("INIPUBDATE", null);
        response.info.MEDIANAME_ = jsonObject.optString("MEDIANAME", null);
        response.info.ABSTRACTFORMAT_ = jsonObject.optString("ABSTRACTFORMAT", null);

        return response;
    }

    /**
     * Same paged shape as parseNewsList: items come from the "List" array and paging comes from
     * OverPage and Cnt on the outer object.
     */
    public static StockBulletinListResponse parseStockBulletinList(String jsonStr) throws JSONException {
        StockBulletinListResponse response = new StockBulletinListResponse();
        // The outer object must have a "List" array. An object without it, "{}" included, makes
        // getJSONArray throw.
        if (jsonStr == null || jsonStr.equals("")) {
            return response;
        }
        response.list = new ArrayList<StockBulletinItem>();
        JSONObject mainObject = new JSONObject(jsonStr);
        JSONArray jsonArray = new JSONArray();
        // The array read here replaces the empty one created above, and each element must be an
        // object.
        jsonArray = mainObject.getJSONArray("List");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            StockBulletinItem item = new StockBulletinItem();
            item.PUBDATE_ = jsonObject.optString("PUBDATE", null);
            item.ISPDF_ = jsonObject.optString("ISPDF", null);
            item.ID_ = jsonObject.optString("ID", null);
            item.TITLE_ = jsonObject.optString("TITLE", null);
            // The key string DATASOUCE is matched exactly, spelling and case included; the other
            // bulletin and report methods use the same string.
            item.dataSource = jsonObject.optString("DATASOUCE", null);
            item.STOCKNAME_ = jsonObject.optString("STOCKNAME", null);
            item.ENTRYDATE = jsonObject.optString("ENTRYDATE", null);
            item.ENTRYTIME = jsonObject.optString("ENTRYTIME", null);
            response.list.add(item);

        }
        // The paging values are read straight from the outer object, here without the temporary
        // holder used in parseNewsList.
        response.overPage = mainObject.optString("OverPage", null);
        response.count = mainObject.optString("Cnt", null);
        return response;
    }

    /**
     * Parses one bulletin-detail object into response.info, including the PURL link text and the
     * CONTENT body.
     */
    public static StockBulletinResponse parseStockBulletin(String jsonStr) throws JSONException {
        StockBulletinResponse response = new StockBulletinResponse();
        if (jsonStr == null || jsonStr.equals("")) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        response.info = new StockBulletinDetailItem();
        // PURL and CONTENT are independent keys, and either may be null in the result when absent.
        response.info.PURL_ = jsonObject.optString("PURL", null);
        response.info.PUBDATE_ = jsonObject.optString("PUBDATE", null);
        response.info.ID_ = jsonObject.optString("ID", null);
        response.info.title = jsonObject.optString("TITLE", null);
        response.info.Content = jsonObject.optString("CONTENT", null);
        response.info.dataSource = jsonObject.optString("DATASOUCE", null);
        response.info.CONTENTFORMAT_ = jsonObject.optString("CONTENTFORMAT", null);
        return response;
    }

    //STOCKNEWS
    public static StockNewsListResponse parseStockNewsList(String jsonStr) throws JSONException {
        // Same paged "List" plus OverPage and Cnt layout as the bulletin list, with news-specific
        // keys such as REPORTLEVEL and MEDIANAME on each item.
        StockNewsListResponse response = new StockNewsListResponse();
        if (jsonStr == null || jsonStr.equals("")) {
            return response;
        }
        // The list exists before parsing starts, so "{}" gets past the guard, and then
        // getJSONArray throws on the missing "List" key.
        response.list = new ArrayList<StockNewsItem>();
        JSONObject jsonObject0 = new JSONObject(jsonStr);
        JSONArray jsonArray = new JSONArray();
        // The empty JSONArray from the line above is dropped here in favour of the payload's
        // "List" array.
        jsonArray = jsonObject0.getJSONArray("List");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            StockNewsItem item = new StockNewsItem();
            item.INIPUBDATE_ = jsonObject.optString("INIPUBDATE", null);
            item.ISPDF_ = jsonObject.optString("ISPDF", null);
            item.ID_ = jsonObject.optString("ID", null);
            item.REPORTTITLE_ = jsonObject.optString("REPORTTITLE", null);
            item.REPORTLEVEL_ = jsonObject.optString("REPORTLEVEL", null);
            item.MEDIANAME_ = jsonObject.optString("MEDIANAME", null);
            item.STOCKNAME_ = jsonObject.optString("STOCKNAME", null);
            item.ENTRYDATE = jsonObject.optString("ENTRYDATE", null);
            item.ENTRYTIME = jsonObject.optString("ENTRYTIME", null);
            response.list.add(item);

        }
        // OverPage and Cnt are optional; their absence leaves these two fields null without
        // affecting the parsed items.
        response.overPage = jsonObject0.optString("OverPage", null);
        response.count = jsonObject0.optString("Cnt", null);
        return response;
    }

    /**
     * Parses one stock-news detail object into response.info; a top-level array throws in the
     * JSONObject constructor.
     */
    public static StockNewsResponse parseStockNews(String jsonStr) throws JSONException {
        StockNewsResponse response = new StockNewsResponse();
        if (jsonStr == null || jsonStr.equals("")) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        response.info = new StockNewsDetailItem();
        response.info.INIPUBDATE_ = jsonObject.optString("INIPUBDATE", null);
        response.info.PURL_ = jsonObject.optString("PURL", null);
        response.info.ID_ = jsonObject.optString("ID", null);
        response.info.reportTitle = jsonObject.optString("REPORTTITLE", null);
        response.info.ABSTRACT_ = jsonObject.optString("ABSTRACT", null);
        response.info.ABSTRACTFORMAT_ = jsonObject.optString("ABSTRACTFORMAT", null);
        response.info.MEDIANAME_ = jsonObject.optString("MEDIANAME", null);
        return response;
    }

    /**
     * Paged research-report list: items come from "List", paging from OverPage and Cnt, and each
     * item takes ten keys.
     */
    public static StockReportListResponse parseStockReportList(String jsonStr) throws JSONException {
        StockReportListResponse response = new StockReportListResponse();
        if (jsonStr == null || jsonStr.equals("")) {
            return response;
        }
        response.list = new ArrayList<StockReportItem>();
        JSONObject jsonObject0 = new JSONObject(jsonStr);
        JSONArray jsonArray = new JSONArray();
        jsonArray = jsonObject0.getJSONArray("List");
        // The length is read once before the loop; the array is not changed during the loop, so
        // the result is the same as reading it on each pass.
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            StockReportItem item = new StockReportItem();
            item.PUBDATE_ = jsonObject.optString("PUBDATE", null);
            item.ID_ = jsonObject.optString("ID", null);
            item.ReportTitle = jsonObject.optString("REPORTTITLE", null);
            item.dataSource = jsonObject.optString("DATASOUCE", null);
            item.REPORTLEVEL_ = jsonObject.optString("REPORTLEVEL", null);
            item.ComName = jsonObject.optString("COMNAME", null);
            item.STOCKNAME_ = jsonObject.optString("STOCKNAME", null);
            item.ISPDF_ = jsonObject.optString("ISPDF", null);
            item.ENTRYDATE = jsonObject.optString("ENTRYDATE", null);
            item.ENTRYTIME = jsonObject.optString("ENTRYTIME", null);
            response.list.add(item);

        }
        // The paging fields are set only after every item has parsed, so a bad element leaves
        // neither the list nor the paging returned.
        response.overPage = jsonObject0.optString("OverPage", null);
        response.count = jsonObject0.optString("Cnt", null);
        return response;
    }

    /**
     * Parses one report-detail object into response.info, reading the same DATASOUCE key spelling
     * as the report list.
     */
    public static StockReportResponse parseStockReport(String jsonStr) throws JSONException {
        StockReportResponse response = new StockReportResponse();
        if (jsonStr == null || jsonStr.equals("")) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        response.info = new StockReportDetailItem();
        response.info.PUBDATE_ = jsonObject.optString("PUBDATE", null);
        response.info.PURL_ = jsonObject.optString("PURL", null);
        response.info.ID_ = jsonObject.optString("ID", null);
        response.info.reportTitle = jsonObject.optString("REPORTTITLE", null);
        response.info.dataSource = jsonObject.optString("DATASOUCE", null);
        response.info.ABSTRACT_ = jsonObject.optString("ABSTRACT", null);
        response.info.ABSTRACTFORMAT_ = jsonObject.optString("ABSTRACTFORMAT", null);
        response.info.ComName = jsonObject.optString("COMNAME", null);
        return response;
    }


    /**
     * 主要财务指标
     */
    public static MainFinaIndexNasResponse parseMainFinaIndexNas(String response) throws JSONException {
        // Accepts either a single JSON object or an array of objects, and always fills
        // mMainFinaIndexHasList when parsing happens. For a single object, info also points at
        // that same item.
        MainFinaIndexNasResponse mMainFinaIndexNasResponse = new MainFinaIndexNasResponse();
        // Unlike the other parsers, both "{}" and "[]" count as empty here, and in that case
        // neither the list nor info is assigned.
        if (response == null || response.equals("{}") || response.equals("[]")) {
            return mMainFinaIndexNasResponse;
        }
        // The tokener reads just the first JSON value to find out whether the text is an object or
        // an array. The full text is then parsed again in the matching branch.
        JSONTokener jsonParser = new JSONTokener(response);
        // For text such as "[{...},{...}]", nextValue returns a JSONArray and the else-branch
        // runs. For "{...}" it returns a JSONObject.
        Object responseObj = jsonParser.nextValue();
        mMainFinaIndexNasResponse.mMainFinaIndexHasList = new ArrayList<>();
        // If the first value is neither an object nor an array, for example a bare string or
        // number, neither branch runs and the result is an empty list with info unset.
        if (responseObj instanceof JSONObject) {
            // The text is parsed a second time from the start instead of casting responseObj; both
            // give the same keys for a single object.
            JSONObject jsonObject = new JSONObject(response);
            // info and the list's only element are one shared instance, so a change to one shows
            // through the other.
            MainFinaIndexHas mainFinaIndexHas = mMainFinaIndexNasResponse.info = toMainFinaIndexHas(jsonObject);
            mMainFinaIndexNasResponse.mMainFinaIndexHasList.add(mainFinaIndexHas);
        } else if (responseObj instanceof JSONArray) {
            JSONArray jsonArray = new JSONArray(response);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // optJSONObject, unlike getJSONObject, returns null for a non-object element
                // instead of throwing, and that null is passed straight to the converter.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                MainFinaIndexHas mainFinaIndexHas = toMainFinaIndexHas(jsonObject);
                mMainFinaIndexNasResponse.mMainFinaIndexHasList.add(mainFinaIndexHas);
            }
        }
        return mMainFinaIndexNasResponse;
    }

    /**
     * 财务报表 response
     */
    public static MainFinaDataNasResponse parseMainFinaDataNas(String response) throws JSONException {
        // Mirrors parseMainFinaIndexNas for statement data, and the result depends on the same
        // first-value check by JSONTokener.
        MainFinaDataNasResponse mMainFinaDataNasResponse = new MainFinaDataNasResponse();
        if (response == null || response.equals("{}") || response.equals("[]")) {
            return mMainFinaDataNasResponse;
        }
        JSONTokener jsonParser = new JSONTokener(response);
        // Only the type of the first parsed value picks the branch below; the rest of the text is
        // parsed again there.
        Object responseObj = jsonParser.nextValue();
        mMainFinaDataNasResponse.mMainFinaDataNasList = new ArrayList<>();
        if (responseObj instanceof JSONObject) {
            JSONObject jsonObject = new JSONObject(response);
            // For a single object, info and the list's one element are the same MainFinaDataNas
            // instance, while an array leaves info unassigned.
            MainFinaDataNas mainFinaDataNas = mMainFinaDataNasResponse.info = toMainFinaDataNas(jsonObject);
            mMainFinaDataNasResponse.mMainFinaDataNasList.add(mainFinaDataNas);
        } else if (responseObj instanceof JSONArray) {
            JSONArray jsonArray = new JSONArray(response);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                MainFinaDataNas mainFinaDataNas = toMainFinaDataNas(jsonObject);
                mMainFinaDataNasResponse.mMainFinaDataNasList.add(mainFinaDataNas);
            }
        }
        return mMainFinaDataNasResponse;
    }

    //Parse JSONArray of Category
    public static CateTypeResponse parseCateType(String jsonStr) throws JSONException {

        // Items are gathered in this local list and attached to the response only once the whole
        // array has parsed.
        ArrayList<CateType1> cateType1 = new ArrayList<CateType1>();

        CateTypeResponse response = new CateTypeResponse();

        // On an empty string setList is never called, so the response's list is left as
        // CateTypeResponse gives it. "{}" is not caught and throws in the JSONArray constructor.
        if (jsonStr == null || jsonStr.equals("")) {
            return response;
        }

        // The payload must be a top-level array of objects. An object payload throws here.
        JSONArray jsonArray = new JSONArray(jsonStr);

        for (int i = 0; i < jsonArray.length(); i++) {

            CateType1 item = new CateType1();

            // getJSONObject throws for a non-object element, which ends the whole parse.
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // get throws JSONException when "m" or "n" is missing, so both keys are required, and
            // toString turns a number such as 3 into "3".
            item.setM(jsonObject.get("m").toString());
            item.setN(jsonObject.get("n").toString());

            // A missing or failing "t" is caught by the broad Exception catch, so the item is
            // still added and its T value keeps its default.
            try {
                item.setT(jsonObject.get("t").toString());

            } catch (Exception e) {
                // "t" is optional
            }
            // Items keep the payload order, and duplicate m or n values are added as separate
            // entries without any check.
            cateType1.add(item);
        }

        // The list is attached only after every element has parsed, so a JSONException partway
        // through leaves no partial list on a returned response.
        response.setList(cateType1);

        return response;
    }

}
