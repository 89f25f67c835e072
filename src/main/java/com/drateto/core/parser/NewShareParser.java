/*
 * Turns server JSON about newly issued shares into response objects: listing dates, a sectioned
 * list of new issues, one issue's detail, holiday dates, and two column layouts of a ranking
 * table. Each public method is a static entry point that creates a fresh response. When the input
 * is null or exactly "{}", the method returns that response with its collection left unassigned.
 * Otherwise it fills the response straight from the parsed JSON. The two ranking parsers read each
 * row as a positional array and share three private helpers that derive a price change, a
 * price-to-ratio figure and a scaled value from raw prices through AddValueParser and
 * FormatUtility. The class declares no fields, so calls do not depend on one another.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.NewShareDates;
import com.drateto.core.NewShareDetail;
import com.drateto.core.NewShareItem;
import com.drateto.core.NewShareList;
import com.drateto.core.SubNewStockRankingModel;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.response.DatesResponse;
import com.drateto.core.response.HolidayResponse;
import com.drateto.core.response.NewShareDetailResponse;
import com.drateto.core.response.NewShareListResponse;
import com.drateto.core.response.SubNewStockRankingResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields, so each result depends only on the
 * argument passed in.
 */
public class NewShareParser extends ParserBase {
    /**
     * Expects a JSON array of objects; each object becomes one NewShareDates with six keys copied
     * as strings, and optString turns a missing key into "" so every entry has all six fields set.
     */
    public static DatesResponse parseDates(final String json) throws JSONException {
        DatesResponse response = new DatesResponse();
        // Only null and the literal text "{}" count as no data and leave infos unassigned; "[]"
        // gives an empty list, while "" or any object text makes the JSONArray constructor throw
        // JSONException.
        if (json != null && !json.equals("{}")) {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject tJSONObject;
            response.infos = new ArrayList<NewShareDates>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // aborts the whole parse instead of skipping that entry.
                tJSONObject = jsonArray.getJSONObject(i);
                NewShareDates newShareDates = new NewShareDates();
                newShareDates.setNormalDay(tJSONObject.optString("NORMALDAY"));
                newShareDates.setSg(tJSONObject.optString("sg"));
                newShareDates.setSs(tJSONObject.optString("ss"));
                newShareDates.setWss(tJSONObject.optString("wss"));
                newShareDates.setJjfx(tJSONObject.optString("jjfx"));
                newShareDates.setZq(tJSONObject.optString("zq"));
                response.infos.add(newShareDates);
            }
        }
        return response;
    }

    /**
     * Reads one ranking page from httpData.data: an array of rows, each itself an array whose
     * positions have fixed meanings (0 code, 1 name, 2 original price, 3 latest price, 4 original
     * data, 5 continuous limited days, 6 subType, 7 previous close, then optional cells 8 to 16).
     * Paging counts come from the response headers, not the body.
     */
    public static SubNewStockRankingResponse parseRanking(final HttpData httpData) throws JSONException {
        String json = httpData.data;
        SubNewStockRankingResponse response = new SubNewStockRankingResponse();
        // Rows and headers are both read only inside this check, so a null or "{}" body also
        // leaves totalPages and totalCount untouched.
        if (json != null && !json.equals("{}")) {
            response.list = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each row is re-parsed from its own string form, so every element must itself
                    // be a JSON array; a scalar element throws JSONException.
                    JSONArray jsonArray2 = new JSONArray(jsonArray.get(i).toString());
                    // Every cell is flattened with toString, so a numeric cell such as 1050
                    // becomes "1050" and the helpers below always receive text.
                    String[] stockSplit = new String[jsonArray2.length()];
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        stockSplit[j] = jsonArray2.get(j).toString();
                    }

                    // Positions 0 through 7 are read without a length check, so each row needs at
                    // least eight cells or an ArrayIndexOutOfBoundsException leaves the method.
                    String stockCode   = stockSplit[0];
                    // marketType is whatever follows the first dot: for "ABC.X" indexOf gives 3,
                    // the substring starts at 4 and yields "X"; with no dot indexOf gives -1, the
                    // start becomes 0 and the whole code is used.
                    String marketType  = stockCode.substring(stockCode.indexOf(".") + 1);
                    String subType     = stockSplit[6];
                    // lastPrice and prevClose keep the raw cell text because computeChange,
                    // computePe and computeTotalValue work from raw values, while the model stores
                    // the copies passed through FormatUtility.formatPrice.
                    String lastPrice   = stockSplit[3];
                    String prevClose   = stockSplit[7];

                    SubNewStockRankingModel model = new SubNewStockRankingModel();
                    model.setCode(stockCode);
                    model.setName(stockSplit[1]);
                    // The original price is converted to a float and rendered with the number of
                    // decimals FormatUtility.getSuffixRetainLen chooses for this market and
                    // subType.
                    model.setOriginalPrice(FormatUtility.format(FormatUtility.formatStringToFloat(stockSplit[2]), FormatUtility.getSuffixRetainLen(marketType, subType)));
                    String formattedLastPrice = FormatUtility.formatPrice(stockSplit[3], marketType, subType);
                    model.setLastestPrice(formattedLastPrice);
                    model.setOriginalData(stockSplit[4]);
                    model.setContinuousLimitedDays(stockSplit[5]);
                    model.setSubType(subType);
                    String formattedPrevClose = FormatUtility.formatPrice(stockSplit[7], marketType, subType);
                    model.setPreClosePrice(formattedPrevClose);

                    // The character "一" is the placeholder for a value that cannot be computed;
                    // when the formatted latest price is null, "-" or already that placeholder,
                    // both rate and allRate get it, though allRate may still be replaced below
                    // when cell 8 is present.
                    if (formattedLastPrice == null || formattedLastPrice.equals("-") || formattedLastPrice.equals("一")) {
                        model.setRate("一");
                        model.setAllRate("一");
                    } else {
                        // An empty latest price, or one that FormatUtility.formatStringToDouble
                        // reads as 0.0, also leaves the rate as the placeholder.
                        if (formattedLastPrice.equals("")
                                || formattedLastPrice.equals("-")
                                || FormatUtility.formatStringToDouble(formattedLastPrice) == 0.0) {
                            model.setRate("一");
                        } else {
                            // The previous close is the divisor of the rate, so null, empty, "-"
                            // and zero values are all caught here before dividing.
                            if (formattedPrevClose == null || formattedPrevClose.equals("") || formattedPrevClose.equals("-") || FormatUtility.formatStringToDouble(formattedPrevClose) == 0.0) {
                                model.setRate("一");
                            } else {
                                // The rate is the percentage move from the previous close, stored
                                // as the raw double string: last 11.0 and close 10.0 give (11.0 -
                                // 10.0) / 10.0 * 100 = 10.0, stored as "10.0", whereas
                                // parseRankingAlt passes the same figure through formatSuffixLen.
                                model.setRate((FormatUtility.formatStringToDouble(formattedLastPrice) - FormatUtility.formatStringToDouble(formattedPrevClose)) / FormatUtility.formatStringToDouble(formattedPrevClose) * 100 + "");
                            }
                        }
                    }

                    // Cells from 8 on are optional and each is read only when the row is long
                    // enough, so shorter rows simply leave those model fields unset.
                    if (stockSplit.length > 8) {
                        // A cumulative rate that reads as 0.0 is shown as the placeholder; any
                        // other value is stored exactly as sent, without formatting.
                        if (FormatUtility.formatStringToDouble(stockSplit[8]) == 0.0) {
                            model.setAllRate("一");
                        } else {
                            model.setAllRate(stockSplit[8]);
                        }
                    }
                    // The change is derived from cells 3 and 7, not read from cell 9, which only
                    // acts as the width check; computeChange returns null when either price is
                    // empty, and that null is what formatPrice then receives.
                    if (stockSplit.length > 9) {
                        model.setChange(FormatUtility.formatPrice(computeChange(lastPrice, prevClose), marketType, subType));
                    }
                    if (stockSplit.length > 10) {
                        // Turnover is passed to formatSuffixLen with a length of 2, the same
                        // length parseRankingAlt uses for its rate.
                        model.setTurnoverRate(FormatUtility.formatSuffixLen(stockSplit[10], 2));
                    }
                    if (stockSplit.length > 11) {
                        model.setAmount(stockSplit[11]);
                    }
                    if (stockSplit.length > 12) {
                        model.setMainforceMoneyNetInflow(stockSplit[12]);
                    }
                    if (stockSplit.length > 13) {
                        // Cell 13 is the divisor for computePe; the price used is the latest one,
                        // or the previous close when the latest is empty.
                        model.setPe(computePe(stockSplit[13], lastPrice, prevClose, marketType, subType));
                    }
                    if (stockSplit.length > 14) {
                        // Cells 14 and 15 both go through computeTotalValue, so total value and
                        // flow value share the same price choice and unit scaling.
                        model.setTotalValue(computeTotalValue(stockSplit[14], lastPrice, prevClose, marketType, subType));
                    }
                    if (stockSplit.length > 15) {
                        model.setFlowValue(computeTotalValue(stockSplit[15], lastPrice, prevClose, marketType, subType));
                    }
                    if (stockSplit.length > 16) {
                        try {
                            // Cell 16 holds a nested JSON object in string form whose bu and su
                            // keys are copied, with "" for a missing key; malformed text is logged
                            // through L.printStackTrace, and the row is still added with bu and su
                            // unset.
                            JSONObject balanceJSONObject = new JSONObject(stockSplit[16]);
                            model.setBu(balanceJSONObject.optString("bu"));
                            model.setSu(balanceJSONObject.optString("su"));
                        } catch (JSONException ex) {
                            L.printStackTrace(ex);
                        }
                    }

                    response.list.add(model);
                }
            }

            // Paging headers are copied only when present, and they are read even when the array
            // was empty, so an empty page can still carry totals; containsKey is called on headers
            // directly, so headers has to be non-null here.
            if (httpData.headers.containsKey("Pages")) {
                response.totalPages = httpData.headers.get("Pages");
            }
            if (httpData.headers.containsKey("TotalCount")) {
                response.totalCount = httpData.headers.get("TotalCount");
            }
        }
        return response;
    }

    // Signed difference between the raw latest price and the raw previous close
    private static String computeChange(final String lastPrice, final String prevClose) {
        // Returns null unless AddValueParser.isEmpty reports both prices as non-empty.
        String change = null;
        if (!AddValueParser.isEmpty(lastPrice) && !AddValueParser.isEmpty(prevClose)) {
            // Long.parseLong requires whole-number text, so a value such as "10.5" throws
            // NumberFormatException, which is unchecked and passes through the parsers'
            // JSONException clause.
            long lastPriceRaw = Long.parseLong(lastPrice);
            long prevCloseRaw = Long.parseLong(prevClose);
            long diff = lastPriceRaw - prevCloseRaw;
            // Zero is returned as "0" without a sign, rises get a leading "+", and falls keep the
            // minus from Long.toString: 1050 against 1000 gives "+50", 970 against 1000 gives
            // "-30".
            if (diff == 0) {
                change = "0";
            } else {
                change = Long.toString(diff);
                if (diff > 0) {
                    change = "+" + change;
                }
            }
        }
        return change;
    }


    // Price divided by the given ratio and the market's price unit; falls back to the previous close
    private static String computePe(final String epsRatio, final String lastPrice, final String prevClose, final String marketType, final String subType) {
        String result = null;

        // A value is produced only when the ratio is present and at least one price is; otherwise
        // null is returned and setPe stores null.
        if (!AddValueParser.isEmpty(epsRatio) && (!AddValueParser.isEmpty(lastPrice) || !AddValueParser.isEmpty(prevClose))) {
            // dw comes from AddValueParser.getUnit for this market and subType, and the chosen
            // price is divided by both the ratio and dw.
            double dw = AddValueParser.getUnit(marketType, subType);
            // Example: latest price "2500", ratio "5" and a unit of 100 give 2500 / 5 / 100 = 5.0,
            // then formatSuffixLen("5.0", 2). Double division does not throw, so a ratio of "0"
            // yields Infinity rather than an exception, while non-numeric text throws
            // NumberFormatException.
            result = FormatUtility.formatSuffixLen(Double.toString((AddValueParser.isEmpty(lastPrice) ? Double.parseDouble(prevClose) : Double.parseDouble(lastPrice)) / Double.parseDouble(epsRatio) / dw), 2);
        }

        return result;
    }

    /**
     * Expects a JSON object holding up to five arrays under sglist, zqlist, sslist, wsslist and
     * jjfxlist; each non-empty array becomes one NewShareList with a fixed title and four column
     * headings, appended in that key order.
     */
    public static NewShareListResponse parseNewShareList(final String json) throws JSONException {
        NewShareListResponse response = new NewShareListResponse();
        if (json != null && !json.equals("{}")) {
            JSONObject tJSONObject = new JSONObject(json);
            JSONArray jsonArray = null;
            // Sections are added only for arrays that are present and non-empty, so infos holds
            // between zero and five entries and a section's position shifts whenever an earlier
            // one is absent.
            response.infos = new ArrayList<NewShareList>();

            //今日申购
            jsonArray = tJSONObject.optJSONArray("sglist");
            // optJSONArray returns null both for a missing key and for a value that is not an
            // array, and either case skips the section just as an empty array does.
            if (jsonArray != null && jsonArray.length() > 0) {
                NewShareList newShareList = new NewShareList();
                newShareList.setTitle("今日申购");
                newShareList.setSubTitles(new String[]{"股票", "发行价", "市盈率", "中签公布"});
                ArrayList<NewShareItem> dataList = new ArrayList<NewShareItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Items in all five sections are read with the same key set; keys read with
                    // plain optString default to "", while the seven flag keys read with a null
                    // fallback stay null when absent, so a missing flag can be told apart from an
                    // empty value.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NewShareItem newShareItem = new NewShareItem();
                    newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                    newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                    newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));
                    newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                    newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                    newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                    newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                    newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                    newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                    newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));
                    newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                    newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                    newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                    newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                    newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));
                    newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                    newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                    newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                    newShareItem.setKeyCode(jsonObject.optString("KEYCODE"));
                    newShareItem.setProfit(jsonObject.optString("ISPROFIT", null));
                    newShareItem.setVote(jsonObject.optString("ISDIFFVOTE", null));
                    newShareItem.setRie(jsonObject.optString("ISVIEFRAME", null));
                    newShareItem.setIssuanceSystem(jsonObject.optString("ISSSYSTEM", null));
                    newShareItem.setSetype(jsonObject.optString("SETYPE", null));
                    newShareItem.setStockcbx(jsonObject.optString("STOCKCBX", null));
                    newShareItem.setCdrcby(jsonObject.optString("CDRCBY", null));
                    dataList.add(newShareItem);
                }
                newShareList.setDataList(dataList);
                // A section is added only after every item in it has been parsed, so a non-object
                // element throws JSONException and discards the whole response, not just that
                // section.
                response.infos.add(newShareList);
            }

            //今日中签
            jsonArray = tJSONObject.optJSONArray("zqlist");
            // zqlist uses the identical item mapping; only the title and the third and fourth
            // headings differ from the sglist section.
            if (jsonArray != null && jsonArray.length() > 0) {
                NewShareList newShareList = new NewShareList();
                newShareList.setTitle("今日中签");
                newShareList.setSubTitles(new String[]{"股票", "发行价", "中签率", "上市日期"});
                ArrayList<NewShareItem> dataList = new ArrayList<NewShareItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NewShareItem newShareItem = new NewShareItem();
                    newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                    newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                    newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));
                    newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                    newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                    newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                    newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                    newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                    newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                    newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));
                    newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                    newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                    newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                    newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                    newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));
                    newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                    newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                    newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                    newShareItem.setKeyCode(jsonObject.optString("KEYCODE"));
                    newShareItem.setProfit(jsonObject.optString("ISPROFIT", null));
                    newShareItem.setVote(jsonObject.optString("ISDIFFVOTE", null));
                    newShareItem.setRie(jsonObject.optString("ISVIEFRAME", null));
                    newShareItem.setIssuanceSystem(jsonObject.optString("ISSSYSTEM", null));
                    newShareItem.setSetype(jsonObject.optString("SETYPE", null));
                    newShareItem.setStockcbx(jsonObject.optString("STOCKCBX", null));
                    newShareItem.setCdrcby(jsonObject.optString("CDRCBY", null));
                    dataList.add(newShareItem);
                }
                newShareList.setDataList(dataList);
                response.infos.add(newShareList);
            }

            //今日上市
            jsonArray = tJSONObject.optJSONArray("sslist");
            // sslist keeps sglist's third heading and puts the zqlist third heading last; the item
            // mapping is unchanged.
            if (jsonArray != null && jsonArray.length() > 0) {
                NewShareList newShareList = new NewShareList();
                newShareList.setTitle("今日上市");
                newShareList.setSubTitles(new String[]{"股票", "发行价", "市盈率", "中签率"});
                ArrayList<NewShareItem> dataList = new ArrayList<NewShareItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NewShareItem newShareItem = new NewShareItem();
                    newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                    newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                    newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));
                    newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                    newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                    newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                    newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                    newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                    newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                    newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));
                    newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                    newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                    newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                    newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                    newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));
                    newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                    newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                    newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                    newShareItem.setKeyCode(jsonObject.optString("KEYCODE"));
                    newShareItem.setProfit(jsonObject.optString("ISPROFIT", null));
                    newShareItem.setVote(jsonObject.optString("ISDIFFVOTE", null));
                    newShareItem.setRie(jsonObject.optString("ISVIEFRAME", null));
                    newShareItem.setIssuanceSystem(jsonObject.optString("ISSSYSTEM", null));
                    newShareItem.setSetype(jsonObject.optString("SETYPE", null));
                    newShareItem.setStockcbx(jsonObject.optString("STOCKCBX", null));
                    newShareItem.setCdrcby(jsonObject.optString("CDRCBY", null));
                    dataList.add(newShareItem);
                }
                newShareList.setDataList(dataList);
                response.infos.add(newShareList);
            }

            //未上市
            jsonArray = tJSONObject.optJSONArray("wsslist");
            // wsslist uses the same four headings as the zqlist section with its own title and the
            // same item mapping.
            if (jsonArray != null && jsonArray.length() > 0) {
                NewShareList newShareList = new NewShareList();
                newShareList.setTitle("未上市");
                newShareList.setSubTitles(new String[]{"股票", "发行价", "中签率", "上市日期"});
                ArrayList<NewShareItem> dataList = new ArrayList<NewShareItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NewShareItem newShareItem = new NewShareItem();
                    newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                    newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                    newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));
                    newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                    newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                    newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                    newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                    newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                    newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                    newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));
                    newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                    newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                    newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                    newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                    newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));
                    newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                    newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                    newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                    newShareItem.setKeyCode(jsonObject.optString("KEYCODE"));
                    newShareItem.setProfit(jsonObject.optString("ISPROFIT", null));
                    newShareItem.setVote(jsonObject.optString("ISDIFFVOTE", null));
                    newShareItem.setRie(jsonObject.optString("ISVIEFRAME", null));
                    newShareItem.setIssuanceSystem(jsonObject.optString("ISSSYSTEM", null));
                    newShareItem.setSetype(jsonObject.optString("SETYPE", null));
                    newShareItem.setStockcbx(jsonObject.optString("STOCKCBX", null));
                    newShareItem.setCdrcby(jsonObject.optString("CDRCBY", null));
                    dataList.add(newShareItem);
                }
                newShareList.setDataList(dataList);
                response.infos.add(newShareList);
            }

            //即将发行
            jsonArray = tJSONObject.optJSONArray("jjfxlist");
            // jjfxlist shares the first three headings of sglist and has its own fourth heading;
            // items are read exactly as in the other sections.
            if (jsonArray != null && jsonArray.length() > 0) {
                NewShareList newShareList = new NewShareList();
                newShareList.setTitle("即将发行");
                newShareList.setSubTitles(new String[]{"股票", "发行价", "市盈率", "申购日期"});
                ArrayList<NewShareItem> dataList = new ArrayList<NewShareItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NewShareItem newShareItem = new NewShareItem();
                    newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                    newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                    newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));
                    newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                    newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                    newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                    newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                    newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                    newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                    newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));
                    newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                    newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                    newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                    newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                    newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));
                    newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                    newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                    newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                    newShareItem.setKeyCode(jsonObject.optString("KEYCODE"));
                    newShareItem.setProfit(jsonObject.optString("ISPROFIT", null));
                    newShareItem.setVote(jsonObject.optString("ISDIFFVOTE", null));
                    newShareItem.setRie(jsonObject.optString("ISVIEFRAME", null));
                    newShareItem.setIssuanceSystem(jsonObject.optString("ISSSYSTEM", null));
                    newShareItem.setSetype(jsonObject.optString("SETYPE", null));
                    newShareItem.setStockcbx(jsonObject.optString("STOCKCBX", null));
                    newShareItem.setCdrcby(jsonObject.optString("CDRCBY", null));
                    dataList.add(newShareItem);
                }
                newShareList.setDataList(dataList);
                response.infos.add(newShareList);
            }
        }
        return response;
    }

    /**
     * Same row handling as parseRanking for a layout without the continuous-limited-days cell, so
     * positions from 5 on sit one lower (5 subType, 6 previous close, 7 cumulative rate, 8 change
     * width check, 9 turnover, 10 amount, 11 net inflow, 12 ratio, 13 and 14 values, 15 balance
     * object). Rows need at least seven cells, and setContinuousLimitedDays is not called here.
     */
    public static SubNewStockRankingResponse parseRankingAlt(final HttpData httpData) throws JSONException {
        String json = httpData.data;
        SubNewStockRankingResponse response = new SubNewStockRankingResponse();
        if (json != null && !json.equals("{}")) {
            response.list = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray jsonArray2 = new JSONArray(jsonArray.get(i).toString());
                    String[] stockSplit = new String[jsonArray2.length()];
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        stockSplit[j] = jsonArray2.get(j).toString();
                    }

                    String stockCode   = stockSplit[0];
                    String marketType  = stockCode.substring(stockCode.indexOf(".") + 1);
                    // subType and previous close come from cells 5 and 6 here, against 6 and 7 in
                    // parseRanking; feeding one layout to the other parser would misread every
                    // later cell.
                    String subType     = stockSplit[5];
                    String lastPrice   = stockSplit[3];
                    String prevClose   = stockSplit[6];

                    SubNewStockRankingModel model = new SubNewStockRankingModel();
                    model.setCode(stockCode);
                    model.setName(stockSplit[1]);
                    model.setOriginalPrice(FormatUtility.format(FormatUtility.formatStringToFloat(stockSplit[2]), FormatUtility.getSuffixRetainLen(marketType, subType)));
                    String formattedLastPrice = FormatUtility.formatPrice(stockSplit[3], marketType, subType);
                    model.setLastestPrice(formattedLastPrice);
                    model.setOriginalData(stockSplit[4]);
                    model.setSubType(subType);
                    String formattedPrevClose = FormatUtility.formatPrice(stockSplit[6], marketType, subType);
                    model.setPreClosePrice(formattedPrevClose);

                    if (formattedLastPrice == null || formattedLastPrice.equals("-") || formattedLastPrice.equals("一")) {
                        model.setRate("一");
                        model.setAllRate("一");
                    } else {
                        if (formattedLastPrice.equals("")
                                || formattedLastPrice.equals("-")
                                || FormatUtility.formatStringToDouble(formattedLastPrice) == 0.0) {
                            model.setRate("一");
                        } else {
                            if (formattedPrevClose == null || formattedPrevClose.equals("") || formattedPrevClose.equals("-") || FormatUtility.formatStringToDouble(formattedPrevClose) == 0.0) {
                                model.setRate("一");
                            } else {
                                // Unlike parseRanking, the percentage goes through formatSuffixLen
                                // with 2: last 11.0 and close 10.0 give Double.toString(10.0),
                                // which is "10.0", before that formatting.
                                model.setRate(FormatUtility.formatSuffixLen(Double.toString((FormatUtility.formatStringToDouble(formattedLastPrice) - FormatUtility.formatStringToDouble(formattedPrevClose)) / FormatUtility.formatStringToDouble(formattedPrevClose) * 100), 2) + "");
                            }
                        }
                    }

                    if (stockSplit.length > 7) {
                        // A 0.0 reading becomes the placeholder and anything else keeps the raw
                        // text; this overwrites any placeholder set above for a missing latest
                        // price.
                        model.setAllRate(FormatUtility.formatStringToDouble(stockSplit[7]) == 0.0 ? "一" : stockSplit[7]);
                    }
                    if (stockSplit.length > 8) {
                        // Cell 8 only gates the change; the value is still computed from the raw
                        // latest price and previous close.
                        model.setChange(FormatUtility.formatPrice(computeChange(lastPrice, prevClose), marketType, subType));
                    }
                    if (stockSplit.length > 9) {
                        model.setTurnoverRate(FormatUtility.formatSuffixLen(stockSplit[9], 2));
                    }
                    if (stockSplit.length > 10) {
                        model.setAmount(stockSplit[10]);
                    }
                    if (stockSplit.length > 11) {
                        model.setMainforceMoneyNetInflow(stockSplit[11]);
                    }
                    if (stockSplit.length > 12) {
                        model.setPe(computePe(stockSplit[12], lastPrice, prevClose, marketType, subType));
                    }
                    if (stockSplit.length > 13) {
                        model.setTotalValue(computeTotalValue(stockSplit[13], lastPrice, prevClose, marketType, subType));
                    }
                    if (stockSplit.length > 14) {
                        model.setFlowValue(computeTotalValue(stockSplit[14], lastPrice, prevClose, marketType, subType));
                    }
                    if (stockSplit.length > 15) {
                        try {
                            // Cell 15 carries the balance object; a parse failure is logged and
                            // the row is kept without bu and su.
                            JSONObject balanceJSONObject = new JSONObject(stockSplit[15]);
                            model.setBu(balanceJSONObject.optString("bu"));
                            model.setSu(balanceJSONObject.optString("su"));
                        } catch (JSONException ex) {
                            L.printStackTrace(ex);
                        }
                    }

                    response.list.add(model);
                }
            }

            // Header paging values follow the same rule as in parseRanking and are read even for
            // an empty row array.
            if (httpData.headers.containsKey("Pages")) {
                response.totalPages = httpData.headers.get("Pages");
            }
            if (httpData.headers.containsKey("TotalCount")) {
                response.totalCount = httpData.headers.get("TotalCount");
            }
        }
        return response;
    }

    // Share count times price, divided by the market's price unit and rounded
    private static String computeTotalValue(final String strCap, final String lastPrice, final String prevClose, final String marketType, final String subType) {
        String result = null;

        // Returns null when the share count is empty or when both prices are empty.
        if (!AddValueParser.isEmpty(strCap) && (!AddValueParser.isEmpty(lastPrice) || !AddValueParser.isEmpty(prevClose))) {
            double dw = AddValueParser.getUnit(marketType, subType);

            // Uses the latest price, or the previous close when the latest is empty, and
            // Math.round gives the nearest long: 1000000 shares at raw price 2500 with a unit of
            // 100 give 1000000 * 2500 / 100 = 25000000, returned as "25000000". Non-numeric text
            // throws NumberFormatException.
            result = Math.round(Double.parseDouble(strCap) * (AddValueParser.isEmpty(lastPrice) ? Double.parseDouble(prevClose) : Double.parseDouble(lastPrice)) / dw) + "";
        }

        return result;
    }

    /**
     * Parses one JSON object describing a single issue into NewShareDetail; unlike the other
     * parsers it checks with TextUtils.isEmpty, so an empty string also returns the response with
     * info unassigned instead of throwing.
     */
    public static NewShareDetailResponse parseNewShareDetail(final String json) throws JSONException {
        NewShareDetailResponse response = new NewShareDetailResponse();
        if (!TextUtils.isEmpty(json) && !json.equals("{}")) {
            response.info = new NewShareDetail();
            JSONObject tJSONObject = new JSONObject(json);

            // Plain fields default to "" for a missing key; body text that is not an object throws
            // JSONException before any field is set.
            response.info.setSecuabbr(tJSONObject.optString("SECUABBR"));
            response.info.setTradingCode(tJSONObject.optString("TRADINGCODE"));
            response.info.setApplyCode(tJSONObject.optString("APPLYCODE"));
            response.info.setBookStartDateOn(tJSONObject.optString("BOOKSTARTDATEON"));
            response.info.setSuccResultNoticeDate(tJSONObject.optString("SUCCRESULTNOTICEDATE"));
            response.info.setAllotrateon(tJSONObject.optString("ALLOTRATEON"));
            response.info.setListingDate(tJSONObject.optString("LISTINGDATE"));
            response.info.setIssuePrice(tJSONObject.optString("ISSUEPRICE"));
            response.info.setPeaIssue(tJSONObject.optString("PEAISSUE"));
            // Setter names do not always match their keys: CISSUESHAREPLAN feeds setIssueSharePlan
            // and BOARDNAME feeds setBoradName.
            response.info.setIssueSharePlan(tJSONObject.optString("CISSUESHAREPLAN"));
            response.info.setIssueShareOnPlan(tJSONObject.optString("ISSUESHAREONPLAN"));
            response.info.setIssueShare(tJSONObject.optString("ISSUESHARE"));
            response.info.setIssueShareOn(tJSONObject.optString("ISSUESHAREON"));
            response.info.setCapplyShare(tJSONObject.optString("CAPPLYSHARE"));
            response.info.setCapplyPrice(tJSONObject.optString("CAPPLYPRICE"));
            response.info.setBoradName(tJSONObject.optString("BOARDNAME"));
            response.info.setComProfile(tJSONObject.optString("COMPROFILE"));
            response.info.setBusinessScope(tJSONObject.optString("BUSINESSSCOPE"));
            response.info.setRefundDateOn(tJSONObject.optString("REFUNDDATEON"));
            response.info.setIssueAllotnOn(tJSONObject.optString("ISSUEALLOTNOON"));
            response.info.setLeadUnderwriter(tJSONObject.optString("LEADUNDERWRITER"));
            response.info.setIssuePrice(tJSONObject.optString("ISSUEPRICE"));
            response.info.setCapplyPricePlan(tJSONObject.optString("CAPPLYPRICEPLAN"));
            response.info.setCapplySharePlan(tJSONObject.optString("CAPPLYSHAREPLAN"));
            response.info.setNewNetRaiseAmt(tJSONObject.optString("NEWNETRAISEAMT"));
            response.info.setNewTotRaiseAmt(tJSONObject.optString("NEWTOTRAISEAMT"));
            response.info.setKeyCode(tJSONObject.optString("KEYCODE"));


            // The seven flags use the same null fallback as parseNewShareList, so absent keys
            // leave them null rather than "".
            response.info.setProfit(tJSONObject.optString("ISPROFIT", null));
            response.info.setVote(tJSONObject.optString("ISDIFFVOTE", null));
            response.info.setRie(tJSONObject.optString("ISVIEFRAME", null));
            response.info.setIssuanceSystem(tJSONObject.optString("ISSSYSTEM", null));
            response.info.setSetype(tJSONObject.optString("SETYPE", null));
            response.info.setStockcbx(tJSONObject.optString("STOCKCBX", null));
            response.info.setCdrcby(tJSONObject.optString("CDRCBY", null));


            // TYPE is copied only by this detail parser; the list parsers above do not read it.
            response.info.setType(tJSONObject.optString("TYPE"));
        }
        return response;
    }

    /**
     * Expects an object with an "sh" array of objects each carrying a "date"; each entry adds its
     * date string in array order, and other keys of the outer object are ignored.
     */
    public static HolidayResponse parseHolidays(final String json) throws JSONException {
        HolidayResponse response = new HolidayResponse();
        if (json != null && !json.equals("{}")) {
            // info is assigned before the lookup, so a body without "sh" gives an empty list,
            // while null or "{}" leaves info unassigned.
            response.info = new ArrayList<String>();
            JSONArray jsonArray = null;
            JSONObject tJSONObject = new JSONObject(json);
            jsonArray = tJSONObject.optJSONArray("sh");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing date adds "" instead of skipping the entry, which keeps the list
                    // as long as the array; duplicate dates are kept as they come.
                    String date = jsonObject.optString("date", "");
                    response.info.add(date);
                }
            }
        }
        return response;
    }
}
