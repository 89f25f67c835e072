/*
 * Turns JSON text into a tree of Gson-mapped objects: a root with a data part and a header part,
 * each built from scalar fields, nested objects and lists of the small static classes below. Every
 * type offers the same four static entry points: parse the whole string as one object or as a
 * list, or open it with org.json, take the value under a key, and parse that text instead. Each
 * call builds its own Gson, so parsing shares no state and all state lives in the returned
 * objects. Keyed calls map org.json failures to null or an empty list, while Gson's own parse
 * errors still propagate.
 */
package com.android.dazhihui.ui.model.stock;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the tree. Gson fills it reflectively by field name, so the JSON it expects has the shape
 * {"data":{...},"header":{...}}. Either key may be missing, which leaves that field null, and any
 * other top-level key is skipped. Getters hand back the stored objects themselves, so changes made
 * through them are seen by every holder of this instance.
 */
public class ThreeMarketHeadVo {

    /**
     * Filled from the JSON key "data" because a default Gson matches keys to field names exactly
     * and case-sensitively. Renaming this field would stop it from being read and leave it null,
     * with no error.
     */
    private DataBean data;
    /**
     * Filled from the key "header". It is null when the key is absent or holds JSON null, so
     * callers must check it before reaching into header fields.
     */
    private HeaderBean header;

    /**
     * Parses str as a JSON array whose elements each have the root shape. Gson returns null, not
     * an empty list, when str is null or empty, so no input gives null while the text [] gives a
     * real list of size zero. Malformed text raises Gson's unchecked JsonSyntaxException, which
     * nothing here catches.
     */
    public static List<ThreeMarketHeadVo> arrayXinSanbanHeadVoFromData(String str) {

        // The anonymous TypeToken subclass keeps the full generic type
        // ArrayList<ThreeMarketHeadVo> at runtime. With ArrayList.class alone, Gson would fill the
        // list with its generic map objects instead of ThreeMarketHeadVo instances, and the
        // mismatch would only surface as a ClassCastException when an element is later read.
        Type listType = new TypeToken<ArrayList<ThreeMarketHeadVo>>(){}.getType();

        // A new Gson with default settings is created on each call. It has no naming policy, so
        // field names are the JSON keys, and keys with no matching field are skipped.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Parses str as a single root object. Example: {"header":{"refreshTime":5}} yields an instance
     * whose header has refreshTime 5 and every other header field at its default, while data stays
     * null.
     */
    public static ThreeMarketHeadVo objectFromData(String str) {

        // Null or empty str gives null. A JSON array where an object is expected makes Gson throw
        // JsonSyntaxException instead.
        return new Gson().fromJson(str, ThreeMarketHeadVo.class);
    }

    /**
     * Returns the stored DataBean itself, so edits through it change this root. It is null when
     * the parsed JSON had no "data" value.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Returns the stored HeaderBean itself, or null when the parsed JSON had no "header" value.
     */
    public HeaderBean getHeader() {
        return header;
    }

    /**
     * Gson does not call these setters while parsing. It writes the private fields directly, so
     * logic added to a setter would never run for parsed objects.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    /**
     * Two-step variant for JSON where the root sits under a key of an outer object. org.json
     * parses str and extracts the value under key as text, and Gson then parses that text.
     * Example: str {"cfg":{"data":{}}} with key "cfg" passes {"data":{}} to Gson and returns a
     * root whose data part has every field null. With key "other", getString throws and the method
     * returns null.
     */
    public static ThreeMarketHeadVo objectFromData(String str, String key) {

        try {
            // Throws JSONException when str is not a JSON object, for example when it is an array
            // or plain text. That exception lands in the catch below and yields null.
            JSONObject jsonObject = new JSONObject(str);

            // getString throws when key is absent. Otherwise Android's org.json coerces the value
            // to text, so a nested object or array comes back as its JSON text, and that text is
            // what Gson reparses here. If the value is a JSON string, its content must itself be
            // JSON, as with a string that holds escaped JSON.
            return new Gson().fromJson(jsonObject.getString(key), ThreeMarketHeadVo.class);

        } catch (JSONException e) {

            // Only org.json failures reach this branch: an unparseable str or a missing key. A
            // JsonSyntaxException from the Gson step is unchecked and is not a JSONException, so
            // it leaves the method instead of becoming null.
            return null;

        }

    }

    /**
     * List counterpart of the keyed parse. The value under key must be a JSON array of root-shaped
     * objects. Example: {"list":[{"header":{}},{}]} with key "list" gives two roots. The first has
     * a header with default fields, the second has a null header, and both have null data.
     */
    public static List<ThreeMarketHeadVo> arrayXinSanbanHeadVoFromData(String str, String key) {

        try {

            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<ThreeMarketHeadVo>>(){}.getType();

            // If the value under key is an object rather than an array, Gson raises
            // JsonSyntaxException here. It escapes the method because only JSONException is
            // caught.
            return new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {

            // On failure this returns a fresh, empty, raw-typed ArrayList rather than null, unlike
            // the single-object variant above, so callers can iterate without a null check. A
            // successful call can still return null if the value under key is an empty string,
            // because Gson yields null for empty text.
            return new ArrayList();

        }

    }

    /**
     * Header part of the root. Every field is read from the JSON key spelled exactly like the
     * field, including case. Whether a field is an int or a String decides what JSON its key
     * accepts. The four static parse methods repeat the root's pattern for this type on its own.
     */
    public static class HeaderBean {

        /**
         * String fields stay null when their key is missing. Gson's string adapter also accepts a
         * JSON number or boolean and stores its text, so {"level2Url":5} yields "5".
         */
        private String level2Url;
        private String diaUrl;
        private String aiIosRobot;
        private String shareCode;
        private String bdwPurchase;
        private String stPurchase;
        private String jzPurchase;
        /**
         * int fields stay 0 when their key is missing or holds JSON null, so a 0 cannot be told
         * apart from an absent value. Gson accepts a number or a numeric string such as "3". A
         * fraction like 1.5, or a value beyond the int range, makes the whole parse fail with
         * JsonSyntaxException.
         */
        private int isTable;
        private int showTable;
        private int isShowBird;
        private int wordLength;
        private int videoSize;
        private String transactionUrl;
        private int isHotStock;
        private String vs;
        private String aiIosJiuzhuan;
        private String iosMarketUrl;
        private int backDefTabMinute;
        /**
         * Int values such as this one are copied from JSON with no range check, so 0 or a negative
         * number reaches callers unchanged.
         */
        private int refreshTime;
        private String wpdnPurchase;
        private String aiIosShuangt;
        private int hysSeconds;
        private String vipUrl;
        private int lengthTime;
        private String simplDetailUrl;
        private String customer;
        /**
         * Kept as raw text with no time parsing, so any format the JSON carries is passed through
         * unchanged.
         */
        private String inTime;
        private int isKcBank;
        private int iskcbshou;
        /**
         * This String domainUrl is separate from the DomainUrlBean field of the same name in the
         * data part. Here the key must hold text, and a JSON object under it fails the parse.
         */
        private String domainUrl;
        private String showUrl;
        private String aiAndroidJiuzhuan;
        private String accountListUrl;
        private int backMinute;
        private String androidMarketUrl;
        private String aiAndroidShuangt;
        private String accountUrl;
        private int kjSeconds;
        private String detailUrl;
        private int period;
        private int exposureTime;
        private String huiYenDongUrl;
        private int isAuth;
        /**
         * Unlike isAuth above, which is an int, this field is a String. JSON 1 is therefore stored
         * as the text "1", and comparisons against it must be string comparisons.
         */
        private String isUpload;
        private String aiVipUrl;
        private String aiAndroidRobot;
        /**
         * List fields become ArrayList instances of the declared element class. A missing key
         * leaves them null rather than empty, and an empty JSON array gives an empty list.
         */
        private List<RightRmTopBean> rightRmTop;
        private List<ZdpMenuBean> zdpMenu;
        private int guqunMinuteT;
        /**
         * agreementMsg and imForbiddenTips use two separate element classes with identical fields.
         * Each list accepts only objects or nulls as elements, and missing keys inside an element
         * stay null.
         */
        private List<AgreementMsgBean> agreementMsg;
        private List<ImForbiddenTipsBean> imForbiddenTips;
        private int displayModul;
        private int displayModulNext;
        /**
         * hisData and scoreboard are plain Strings. A JSON object or array under either key fails
         * the parse, because Gson's string adapter rejects structured values.
         */
        private String hisData;
        private String scoreboard;
        private String scourUrl;

        /**
         * Parses str as a JSON array of header objects. Null or empty str gives null, and
         * malformed text fails with JsonSyntaxException.
         */
        public static List<HeaderBean> arrayHeaderBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<HeaderBean>>(){}.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Parses str as a header object on its own, without the root wrapper. If str is a whole
         * root document, its "data" and "header" keys match no field here, so every field is left
         * at its default.
         */
        public static HeaderBean objectFromData(String str) {

            return new Gson().fromJson(str, HeaderBean.class);
        }

        /**
         * Getters return fields exactly as Gson left them, with no defaults filled in, so any
         * String getter here can return null.
         */
        public String getLevel2Url() {
            return level2Url;
        }

        public String getDiaUrl() {
            return diaUrl;
        }

        public String getAiIosRobot() {
            return aiIosRobot;
        }

        public String getShareCode() {
            return shareCode;
        }

        public String getBdwPurchase() {
            return bdwPurchase;
        }

        public String getStPurchase() {
            return stPurchase;
        }

        public String getJzPurchase() {
            return jzPurchase;
        }

        /**
         * Int getters return 0 for a missing key. Nothing here interprets the value, so callers
         * decide what 0 means.
         */
        public int getIsTable() {
            return isTable;
        }

        public int getShowTable() {
            return showTable;
        }

        public int getIsShowBird() {
            return isShowBird;
        }

        public int getWordLength() {
            return wordLength;
        }

        public int getVideoSize() {
            return videoSize;
        }

        public String getTransactionUrl() {
            return transactionUrl;
        }

        public int getIsHotStock() {
            return isHotStock;
        }

        public String getVs() {
            return vs;
        }

        public String getAiIosJiuzhuan() {
            return aiIosJiuzhuan;
        }

        public String getIosMarketUrl() {
            return iosMarketUrl;
        }

        public int getBackDefTabMinute() {
            return backDefTabMinute;
        }

        public int getRefreshTime() {
            return refreshTime;
        }

        public String getWpdnPurchase() {
            return wpdnPurchase;
        }

        public String getAiIosShuangt() {
            return aiIosShuangt;
        }

        public int getHysSeconds() {
            return hysSeconds;
        }

        public String getVipUrl() {
            return vipUrl;
        }

        public int getLengthTime() {
            return lengthTime;
        }

        public String getSimplDetailUrl() {
            return simplDetailUrl;
        }

        public String getCustomer() {
            return customer;
        }

        public String getInTime() {
            return inTime;
        }

        public int getIsKcBank() {
            return isKcBank;
        }

        public int getIskcbshou() {
            return iskcbshou;
        }

        public String getDomainUrl() {
            return domainUrl;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public String getAiAndroidJiuzhuan() {
            return aiAndroidJiuzhuan;
        }

        public String getAccountListUrl() {
            return accountListUrl;
        }

        public int getBackMinute() {
            return backMinute;
        }

        public String getAndroidMarketUrl() {
            return androidMarketUrl;
        }

        public String getAiAndroidShuangt() {
            return aiAndroidShuangt;
        }

        public String getAccountUrl() {
            return accountUrl;
        }

        public int getKjSeconds() {
            return kjSeconds;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public int getPeriod() {
            return period;
        }

        public int getExposureTime() {
            return exposureTime;
        }

        public String getHuiYenDongUrl() {
            return huiYenDongUrl;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public String getIsUpload() {
            return isUpload;
        }

        public String getAiVipUrl() {
            return aiVipUrl;
        }

        public String getAiAndroidRobot() {
            return aiAndroidRobot;
        }

        /**
         * Returns the live list held by this header, so adding or removing entries through it
         * changes this object. It is null when the key was missing.
         */
        public List<RightRmTopBean> getRightRmTop() {
            return rightRmTop;
        }

        public List<ZdpMenuBean> getZdpMenu() {
            return zdpMenu;
        }

        /**
         * Setters replace the stored value outright and do no validation, so null strings, null
         * lists and negative ints are stored as given.
         */
        public void setLevel2Url(String level2Url) {
            this.level2Url = level2Url;
        }

        public void setDiaUrl(String diaUrl) {
            this.diaUrl = diaUrl;
        }

        public void setAiIosRobot(String aiIosRobot) {
            this.aiIosRobot = aiIosRobot;
        }

        public void setShareCode(String shareCode) {
            this.shareCode = shareCode;
        }

        public void setBdwPurchase(String bdwPurchase) {
            this.bdwPurchase = bdwPurchase;
        }

        public void setStPurchase(String stPurchase) {
            this.stPurchase = stPurchase;
        }

        public void setJzPurchase(String jzPurchase) {
            this.jzPurchase = jzPurchase;
        }

        public void setIsTable(int isTable) {
            this.isTable = isTable;
        }

        public void setShowTable(int showTable) {
            this.showTable = showTable;
        }

        public void setIsShowBird(int isShowBird) {
            this.isShowBird = isShowBird;
        }

        public void setWordLength(int wordLength) {
            this.wordLength = wordLength;
        }

        public void setVideoSize(int videoSize) {
            this.videoSize = videoSize;
        }

        public void setTransactionUrl(String transactionUrl) {
            this.transactionUrl = transactionUrl;
        }

        public void setIsHotStock(int isHotStock) {
            this.isHotStock = isHotStock;
        }

        public void setVs(String vs) {
            this.vs = vs;
        }

        public void setAiIosJiuzhuan(String aiIosJiuzhuan) {
            this.aiIosJiuzhuan = aiIosJiuzhuan;
        }

        public void setIosMarketUrl(String iosMarketUrl) {
            this.iosMarketUrl = iosMarketUrl;
        }

        public void setBackDefTabMinute(int backDefTabMinute) {
            this.backDefTabMinute = backDefTabMinute;
        }

        public void setRefreshTime(int refreshTime) {
            this.refreshTime = refreshTime;
        }

        public void setWpdnPurchase(String wpdnPurchase) {
            this.wpdnPurchase = wpdnPurchase;
        }

        public void setAiIosShuangt(String aiIosShuangt) {
            this.aiIosShuangt = aiIosShuangt;
        }

        public void setHysSeconds(int hysSeconds) {
            this.hysSeconds = hysSeconds;
        }

        public void setVipUrl(String vipUrl) {
            this.vipUrl = vipUrl;
        }

        public void setLengthTime(int lengthTime) {
            this.lengthTime = lengthTime;
        }

        public void setSimplDetailUrl(String simplDetailUrl) {
            this.simplDetailUrl = simplDetailUrl;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public void setInTime(String inTime) {
            this.inTime = inTime;
        }

        public void setIsKcBank(int isKcBank) {
            this.isKcBank = isKcBank;
        }

        public void setIskcbshou(int iskcbshou) {
            this.iskcbshou = iskcbshou;
        }

        public void setDomainUrl(String domainUrl) {
            this.domainUrl = domainUrl;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public void setAiAndroidJiuzhuan(String aiAndroidJiuzhuan) {
            this.aiAndroidJiuzhuan = aiAndroidJiuzhuan;
        }

        public void setAccountListUrl(String accountListUrl) {
            this.accountListUrl = accountListUrl;
        }

        public void setBackMinute(int backMinute) {
            this.backMinute = backMinute;
        }

        public void setAndroidMarketUrl(String androidMarketUrl) {
            this.androidMarketUrl = androidMarketUrl;
        }

        public void setAiAndroidShuangt(String aiAndroidShuangt) {
            this.aiAndroidShuangt = aiAndroidShuangt;
        }

        public void setAccountUrl(String accountUrl) {
            this.accountUrl = accountUrl;
        }

        public void setKjSeconds(int kjSeconds) {
            this.kjSeconds = kjSeconds;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setExposureTime(int exposureTime) {
            this.exposureTime = exposureTime;
        }

        public void setHuiYenDongUrl(String huiYenDongUrl) {
            this.huiYenDongUrl = huiYenDongUrl;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        public void setIsUpload(String isUpload) {
            this.isUpload = isUpload;
        }

        public void setAiVipUrl(String aiVipUrl) {
            this.aiVipUrl = aiVipUrl;
        }

        public void setAiAndroidRobot(String aiAndroidRobot) {
            this.aiAndroidRobot = aiAndroidRobot;
        }

        public void setRightRmTop(List<RightRmTopBean> rightRmTop) {
            this.rightRmTop = rightRmTop;
        }

        public void setZdpMenu(List<ZdpMenuBean> zdpMenu) {
            this.zdpMenu = zdpMenu;
        }

        public int getGuqunMinuteT() {
            return guqunMinuteT;
        }

        public void setGuqunMinuteT(int guqunMinuteT) {
            this.guqunMinuteT = guqunMinuteT;
        }

        public List<AgreementMsgBean> getAgreementMsg() {
            return agreementMsg;
        }

        public void setAgreementMsg(List<AgreementMsgBean> agreementMsg) {
            this.agreementMsg = agreementMsg;
        }

        /**
         * Returns the stored list as-is. Its elements may include null where the JSON array held
         * null.
         */
        public List<ImForbiddenTipsBean> getImForbiddenTips() {
            return imForbiddenTips;
        }

        public void setImForbiddenTips(List<ImForbiddenTipsBean> imForbiddenTips) {
            this.imForbiddenTips = imForbiddenTips;
        }

        public int getDisplayModul() {
            return displayModul;
        }

        public void setDisplayModul(int displayModul) {
            this.displayModul = displayModul;
        }

        public int getDisplayModulNext() {
            return displayModulNext;
        }

        public void setDisplayModulNext(int displayModulNext) {
            this.displayModulNext = displayModulNext;
        }

        public String getHisData() {
            return hisData;
        }

        public void setHisData(String hisData) {
            this.hisData = hisData;
        }

        public String getScoreboard() {
            return scoreboard;
        }

        public void setScoreboard(String scoreboard) {
            this.scoreboard = scoreboard;
        }

        public String getScourUrl() {
            return scourUrl;
        }

        public void setScourUrl(String scourUrl) {
            this.scourUrl = scourUrl;
        }

        /**
         * Keyed variant: str must be a JSON object whose value under key is a header object.
         * Example: {"header":{"isAuth":1}} with key "header" gives isAuth 1. A missing key or a
         * non-object str yields null, while a malformed header value throws from Gson.
         */
        public static HeaderBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                // The value under key is turned into text by getString and then parsed again by
                // Gson. The header is therefore serialised by org.json and read back, not
                // converted directly.
                return new Gson().fromJson(jsonObject.getString(key), HeaderBean.class);

            } catch (JSONException e) {

                // null here means org.json failed. Gson also returns null when the value under key
                // is an empty string, so callers cannot tell these cases apart from the result.
                return null;

            }
        }

        /**
         * Keyed list variant. The value under key must be a JSON array; any other value makes Gson
         * throw instead of reaching the empty list below.
         */
        public static List<HeaderBean> arrayHeaderBeanFromData(String str, String key) {

            try {

                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<HeaderBean>>(){}.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {

                // Each failed call gets its own new, mutable empty list, which callers may add to
                // without affecting other calls.
                return new ArrayList();

            }
        }

        /**
         * One record of the rightRmTop list. Other record classes in the data part read the same
         * five keys, but the classes are distinct, so a parsed RightRmTopBean cannot be passed
         * where one of those is expected.
         */
        public static class RightRmTopBean {

            /**
             * countid is an int while the other four fields are Strings. A missing countid reads
             * as 0, and a missing String field reads as null.
             */
            private int countid;
            private String menuname;
            private String type;
            private String callurl;
            private String imagepath;

            /**
             * Parses a bare JSON array of these records. Each element must be an object or JSON
             * null, and a null element stays as a null entry in the returned list.
             */
            public static List<RightRmTopBean> arrayRightRmTopBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<RightRmTopBean>>(){}.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Parses one record. Keys are matched case-sensitively, so a key spelled "CountId" is
             * skipped and countid stays 0.
             */
            public static RightRmTopBean objectFromData(String str) {

                return new Gson().fromJson(str, RightRmTopBean.class);
            }

            public int getCountid() {
                return countid;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getType() {
                return type;
            }

            public String getCallurl() {
                return callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            /**
             * Keyed single-record parse. Example: {"item":{"countid":2,"menuname":"a"}} with key
             * "item" gives countid 2, menuname "a" and null for the other three fields.
             */
            public static RightRmTopBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), RightRmTopBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            /**
             * Keyed list parse of these records. A missing key or a non-object str gives a new
             * empty list, while a non-array value under the key throws from Gson.
             */
            public static List<RightRmTopBean> arrayRightRmTopBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<RightRmTopBean>>(){}.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of the zdpMenu list. It has the same five JSON keys as RightRmTopBean but
         * is a separate class, so edits to one class do not carry over to the other.
         */
        public static class ZdpMenuBean {

            private int countid;
            private String menuname;
            private String type;
            private String callurl;
            private String imagepath;

            public static List<ZdpMenuBean> arrayZdpMenuBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ZdpMenuBean>>(){}.getType();

                return new Gson().fromJson(str, listType);
            }

            public static ZdpMenuBean objectFromData(String str) {

                return new Gson().fromJson(str, ZdpMenuBean.class);
            }

            public int getCountid() {
                return countid;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getType() {
                return type;
            }

            public String getCallurl() {
                return callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            /**
             * Setter order differs from field order. Order has no effect on Gson, which maps by
             * field name alone.
             */
            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Same keyed pattern: org.json extracts the value under key as text, and Gson parses
             * that text into one record. The result is null on an org.json failure.
             */
            public static ZdpMenuBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ZdpMenuBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            /**
             * Example: {"zdp":[{"countid":1},{"countid":2}]} with key "zdp" returns two records
             * whose countid values are 1 and 2, in array order.
             */
            public static List<ZdpMenuBean> arrayZdpMenuBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ZdpMenuBean>>(){}.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of agreementMsg, with two String keys, content and type, that are null when
         * absent. A numeric type such as 1 is kept as the text "1".
         */
        public static class AgreementMsgBean {

            private String content;
            private String type;

            public static List<AgreementMsgBean> arrayAgreementMsgBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<AgreementMsgBean>>(){}.getType();

                return new Gson().fromJson(str, listType);
            }

            public static AgreementMsgBean objectFromData(String str) {

                return new Gson().fromJson(str, AgreementMsgBean.class);
            }

            public String getContent() {
                return content;
            }

            public String getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Keyed single parse. An array under key makes Gson throw, because this class expects
             * an object.
             */
            public static AgreementMsgBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), AgreementMsgBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<AgreementMsgBean> arrayAgreementMsgBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<AgreementMsgBean>>(){}.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of imForbiddenTips. Its keys are the same as AgreementMsgBean's, so one
         * JSON object parses into either class with the same field values.
         */
        public static class ImForbiddenTipsBean {

            private String content;
            private String type;

            public static List<ImForbiddenTipsBean> arrayImForbiddenTipsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ImForbiddenTipsBean>>(){}.getType();

                return new Gson().fromJson(str, listType);
            }

            public static ImForbiddenTipsBean objectFromData(String str) {

                return new Gson().fromJson(str, ImForbiddenTipsBean.class);
            }

            public String getContent() {
                return content;
            }

            public String getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static ImForbiddenTipsBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ImForbiddenTipsBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            /**
             * Keyed list parse. The list elements are created fresh by Gson on each call and share
             * nothing with earlier results.
             */
            public static List<ImForbiddenTipsBean> arrayImForbiddenTipsBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ImForbiddenTipsBean>>(){}.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }
    }

    /**
     * Data part of the root. Alongside lists of record classes it holds lists of plain strings,
     * untyped lists and single nested objects, each read from the key named like its field.
     * Missing keys leave the fields null.
     */
    public static class DataBean {

        /**
         * Record lists deserialise into ArrayLists of the declared class. A JSON object in place
         * of the expected array fails the whole root parse, not just this field.
         */
        private List<AgTradeMenuBean> agTradeMenu;
        private List<ButtonConfBean> buttonConf;
        private List<ConfigBean> config;
        /**
         * Under the data part, "domainUrl" must be a JSON object. The header's field of the same
         * key is a String instead.
         */
        private DomainUrlBean domainUrl;
        /**
         * Lists of String: numeric elements become their text, while an object element fails the
         * parse.
         */
        private List<String> engIndexMark;
        private List<GmyTradeMenuBean> gmyTradeMenu;
        private List<GroupImBean> groupIm;
        private List<GroupMenuBean> groupMenu;
        private GubaModularBean gubaModular;
        private List<String> hjIndexMark;
        private List<HjMarketBean> hjMarket;
        private List<HsMarketBean> hsMarket;
        private HysModularBean hysModular;
        /**
         * List<?> has no concrete element type, so Gson picks one for each element: objects become
         * its generic map type, numbers become Double and arrays become lists. Example: [1,2]
         * reads back as 1.0 and 2.0, so casting an element to Integer fails.
         */
        private List<?> indexNum;
        private List<?> kcIndexMark;
        private List<KcMarketBean> kcMarket;
        private ListenCloudBean listenCloud;
        private List<NewPersonalBean> newPersonal;
        private List<OwnerUserBean> ownerUser;
        private List<PersonalMenuBean> personalMenu;
        private List<TopMenuBean> topMenu;
        private List<String> xsbIndexMark;
        private List<XsbMarketBean> xsbMarket;


        /**
         * Parses a bare JSON array of data parts. Null or empty input gives null.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Parses one data part directly, without the root wrapper. For text shaped like a whole
         * root, the "data" and "header" keys match no field here, so every field stays null.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public List<AgTradeMenuBean> getAgTradeMenu() {
            return agTradeMenu;
        }

        public void setAgTradeMenu(List<AgTradeMenuBean> agTradeMenu) {
            this.agTradeMenu = agTradeMenu;
        }

        public List<ButtonConfBean> getButtonConf() {
            return buttonConf;
        }

        public void setButtonConf(List<ButtonConfBean> buttonConf) {
            this.buttonConf = buttonConf;
        }

        public List<ConfigBean> getConfig() {
            return config;
        }

        public void setConfig(List<ConfigBean> config) {
            this.config = config;
        }

        /**
         * Null when the data part had no domainUrl object. Even when present, each of its fields
         * may still be null.
         */
        public DomainUrlBean getDomainUrl() {
            return domainUrl;
        }

        public void setDomainUrl(DomainUrlBean domainUrl) {
            this.domainUrl = domainUrl;
        }

        public List<String> getEngIndexMark() {
            return engIndexMark;
        }

        public void setEngIndexMark(List<String> engIndexMark) {
            this.engIndexMark = engIndexMark;
        }

        public List<GmyTradeMenuBean> getGmyTradeMenu() {
            return gmyTradeMenu;
        }

        public void setGmyTradeMenu(List<GmyTradeMenuBean> gmyTradeMenu) {
            this.gmyTradeMenu = gmyTradeMenu;
        }

        public List<GroupImBean> getGroupIm() {
            return groupIm;
        }

        public void setGroupIm(List<GroupImBean> groupIm) {
            this.groupIm = groupIm;
        }

        public List<GroupMenuBean> getGroupMenu() {
            return groupMenu;
        }

        public void setGroupMenu(List<GroupMenuBean> groupMenu) {
            this.groupMenu = groupMenu;
        }

        /**
         * Returns the single nested object, or null when its key was missing.
         */
        public GubaModularBean getGubaModular() {
            return gubaModular;
        }

        public void setGubaModular(GubaModularBean gubaModular) {
            this.gubaModular = gubaModular;
        }

        public List<String> getHjIndexMark() {
            return hjIndexMark;
        }

        public void setHjIndexMark(List<String> hjIndexMark) {
            this.hjIndexMark = hjIndexMark;
        }

        public List<HjMarketBean> getHjMarket() {
            return hjMarket;
        }

        public void setHjMarket(List<HjMarketBean> hjMarket) {
            this.hjMarket = hjMarket;
        }

        public List<HsMarketBean> getHsMarket() {
            return hsMarket;
        }

        public void setHsMarket(List<HsMarketBean> hsMarket) {
            this.hsMarket = hsMarket;
        }

        public HysModularBean getHysModular() {
            return hysModular;
        }

        public void setHysModular(HysModularBean hysModular) {
            this.hysModular = hysModular;
        }

        /**
         * Returns the untyped list as parsed. Check elements with instanceof before use, since
         * their runtime classes depend on the JSON.
         */
        public List<?> getIndexNum() {
            return indexNum;
        }

        public void setIndexNum(List<?> indexNum) {
            this.indexNum = indexNum;
        }

        public List<?> getKcIndexMark() {
            return kcIndexMark;
        }

        public void setKcIndexMark(List<?> kcIndexMark) {
            this.kcIndexMark = kcIndexMark;
        }

        public List<KcMarketBean> getKcMarket() {
            return kcMarket;
        }

        public void setKcMarket(List<KcMarketBean> kcMarket) {
            this.kcMarket = kcMarket;
        }

        /**
         * Null when "listenCloud" is absent. Inside it, switchX reads 0 when its "switch" key is
         * absent.
         */
        public ListenCloudBean getListenCloud() {
            return listenCloud;
        }

        public void setListenCloud(ListenCloudBean listenCloud) {
            this.listenCloud = listenCloud;
        }

        public List<NewPersonalBean> getNewPersonal() {
            return newPersonal;
        }

        public void setNewPersonal(List<NewPersonalBean> newPersonal) {
            this.newPersonal = newPersonal;
        }

        public List<OwnerUserBean> getOwnerUser() {
            return ownerUser;
        }

        public void setOwnerUser(List<OwnerUserBean> ownerUser) {
            this.ownerUser = ownerUser;
        }

        public List<PersonalMenuBean> getPersonalMenu() {
            return personalMenu;
        }

        public void setPersonalMenu(List<PersonalMenuBean> personalMenu) {
            this.personalMenu = personalMenu;
        }

        public List<TopMenuBean> getTopMenu() {
            return topMenu;
        }

        public void setTopMenu(List<TopMenuBean> topMenu) {
            this.topMenu = topMenu;
        }

        public List<String> getXsbIndexMark() {
            return xsbIndexMark;
        }

        public void setXsbIndexMark(List<String> xsbIndexMark) {
            this.xsbIndexMark = xsbIndexMark;
        }

        public List<XsbMarketBean> getXsbMarket() {
            return xsbMarket;
        }

        public void setXsbMarket(List<XsbMarketBean> xsbMarket) {
            this.xsbMarket = xsbMarket;
        }

        /**
         * Keyed variant. Example: given a whole root document and key "data", it extracts the data
         * object's text and parses it straight into this class, skipping the header.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);

            } catch (JSONException e) {

                return null;

            }
        }

        /**
         * Keyed list variant. If the value under key is a single object rather than an array, Gson
         * throws instead of wrapping it in a one-element list.
         */
        public static List<DataBean> arrayDataBeanFromData(String str, String key) {

            try {

                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {

                return new ArrayList();

            }
        }

        /**
         * Element type of newPersonal, with three keys. It reads an int id and has no countid
         * field, so a countid key in its JSON is skipped.
         */
        public static class NewPersonalBean {

            private String menuname;
            private String callurl;
            /**
             * id defaults to 0 when absent, which cannot be told apart from a real id of 0.
             */
            private int id;

            public static List<NewPersonalBean> arrayNewPersonalBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<NewPersonalBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static NewPersonalBean objectFromData(String str) {

                return new Gson().fromJson(str, NewPersonalBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public int getId() {
                return id;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public static NewPersonalBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), NewPersonalBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            /**
             * Keyed list parse for newPersonal-style arrays, with the shared contract: an empty
             * list on an org.json failure, and Gson errors passed through.
             */
            public static List<NewPersonalBean> arrayNewPersonalBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<NewPersonalBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of ownerUser, with the five keys countid, menuname, callurl, type and
         * imagepath.
         */
        public static class OwnerUserBean {

            private int countid;
            private String menuname;
            private String callurl;
            private String type;
            private String imagepath;

            public static List<OwnerUserBean> arrayOwnerUserBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<OwnerUserBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static OwnerUserBean objectFromData(String str) {

                return new Gson().fromJson(str, OwnerUserBean.class);
            }

            public int getCountid() {
                return countid;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public String getType() {
                return type;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public static OwnerUserBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), OwnerUserBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<OwnerUserBean> arrayOwnerUserBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<OwnerUserBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of xsbMarket, with the same five keys. Field declaration order does not
         * matter to Gson, which matches by name.
         */
        public static class XsbMarketBean {

            private String callurl;
            private int countid;
            private String menuname;
            private String type;
            private String imagepath;

            public static List<XsbMarketBean> arrayXsbMarketBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<XsbMarketBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static XsbMarketBean objectFromData(String str) {

                return new Gson().fromJson(str, XsbMarketBean.class);
            }

            public String getCallurl() {
                return callurl;
            }

            public int getCountid() {
                return countid;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getType() {
                return type;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            /**
             * Example: {"m":{"type":"x"}} with key "m" gives type "x", countid 0 and null for the
             * remaining strings.
             */
            public static XsbMarketBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), XsbMarketBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<XsbMarketBean> arrayXsbMarketBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<XsbMarketBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of topMenu, with the five-key layout. Extra keys in each element match no
         * field and are skipped.
         */
        public static class TopMenuBean {

            private int countid;
            private String menuname;
            private String callurl;
            private String type;
            private String imagepath;

            public static List<TopMenuBean> arrayTopMenuBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<TopMenuBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static TopMenuBean objectFromData(String str) {

                return new Gson().fromJson(str, TopMenuBean.class);
            }

            public int getCountid() {
                return countid;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public String getType() {
                return type;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public static TopMenuBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), TopMenuBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<TopMenuBean> arrayTopMenuBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<TopMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of personalMenu. It reads both countid and id, which come from separate
         * keys and are kept independently; neither is derived from the other.
         */
        public static class PersonalMenuBean {

            private int countid;
            private String menuname;
            private String callurl;
            private String type;
            private int id;

            public static List<PersonalMenuBean> arrayPersonalMenuBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<PersonalMenuBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static PersonalMenuBean objectFromData(String str) {

                return new Gson().fromJson(str, PersonalMenuBean.class);
            }

            public int getCountid() {
                return countid;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public String getType() {
                return type;
            }

            public int getId() {
                return id;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setId(int id) {
                this.id = id;
            }

            public static PersonalMenuBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), PersonalMenuBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<PersonalMenuBean> arrayPersonalMenuBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<PersonalMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of hsMarket, with the five-key layout and the same defaults: countid 0 and
         * null strings when keys are missing.
         */
        public static class HsMarketBean {

            private String callurl;
            private int countid;
            private String menuname;
            private String type;
            private String imagepath;

            public static List<HsMarketBean> arrayHsMarketBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<HsMarketBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static HsMarketBean objectFromData(String str) {

                return new Gson().fromJson(str, HsMarketBean.class);
            }

            public String getCallurl() {
                return callurl;
            }

            public int getCountid() {
                return countid;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getType() {
                return type;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public static HsMarketBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), HsMarketBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<HsMarketBean> arrayHsMarketBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<HsMarketBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of buttonConf. The JSON keys are "id", "bUrl" and "bName", spelled exactly
         * as the fields are. The getter names getBUrl and getBName play no part in parsing.
         */
        public static class ButtonConfBean {

            private int id;
            private String bUrl;
            private String bName;

            public static List<ButtonConfBean> arrayButtonConfBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ButtonConfBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static ButtonConfBean objectFromData(String str) {

                return new Gson().fromJson(str, ButtonConfBean.class);
            }

            public int getId() {
                return id;
            }

            public String getBUrl() {
                return bUrl;
            }

            public String getBName() {
                return bName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setBUrl(String bUrl) {
                this.bUrl = bUrl;
            }

            public void setBName(String bName) {
                this.bName = bName;
            }

            public static ButtonConfBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ButtonConfBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<ButtonConfBean> arrayButtonConfBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ButtonConfBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of groupIm: a String groupName and an int id. The id may arrive as a number
         * or as a numeric string.
         */
        public static class GroupImBean {

            private String groupName;
            private int id;

            public static List<GroupImBean> arrayGroupImBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<GroupImBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static GroupImBean objectFromData(String str) {

                return new Gson().fromJson(str, GroupImBean.class);
            }

            public String getGroupName() {
                return groupName;
            }

            public int getId() {
                return id;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public static GroupImBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), GroupImBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<GroupImBean> arrayGroupImBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<GroupImBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of gmyTradeMenu, with the five-key layout. Its fields are declared in
         * alphabetical order, which Gson ignores.
         */
        public static class GmyTradeMenuBean {

            private String callurl;
            private int countid;
            private String imagepath;
            private String menuname;
            private String type;

            public static List<GmyTradeMenuBean> arrayGmyTradeMenuBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<GmyTradeMenuBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static GmyTradeMenuBean objectFromData(String str) {

                return new Gson().fromJson(str, GmyTradeMenuBean.class);
            }

            public String getCallurl() {
                return callurl;
            }

            public int getCountid() {
                return countid;
            }

            public String getImagepath() {
                return imagepath;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getType() {
                return type;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static GmyTradeMenuBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), GmyTradeMenuBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<GmyTradeMenuBean> arrayGmyTradeMenuBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<GmyTradeMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of agTradeMenu, with the same keys and defaults as GmyTradeMenuBean but as
         * a separate class.
         */
        public static class AgTradeMenuBean {

            private String callurl;
            private int countid;
            private String imagepath;
            private String menuname;
            private String type;

            public static List<AgTradeMenuBean> arrayAgTradeMenuBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<AgTradeMenuBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static AgTradeMenuBean objectFromData(String str) {

                return new Gson().fromJson(str, AgTradeMenuBean.class);
            }

            public String getCallurl() {
                return callurl;
            }

            public int getCountid() {
                return countid;
            }

            public String getImagepath() {
                return imagepath;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getType() {
                return type;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static AgTradeMenuBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), AgTradeMenuBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<AgTradeMenuBean> arrayAgTradeMenuBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<AgTradeMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of groupMenu: the five-key layout plus dicType and menutype. Both are
         * separate keys from type and are not derived from it.
         */
        public static class GroupMenuBean {

            private String callurl;
            private int countid;
            private String dicType;
            private String imagepath;
            private String menuname;
            private String menutype;
            private String type;

            public static List<GroupMenuBean> arrayGroupMenuBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<GroupMenuBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static GroupMenuBean objectFromData(String str) {

                return new Gson().fromJson(str, GroupMenuBean.class);
            }

            public String getCallurl() {
                return callurl;
            }

            public int getCountid() {
                return countid;
            }

            public String getDicType() {
                return dicType;
            }

            public String getImagepath() {
                return imagepath;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getMenutype() {
                return menutype;
            }

            public String getType() {
                return type;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setDicType(String dicType) {
                this.dicType = dicType;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setMenutype(String menutype) {
                this.menutype = menutype;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static GroupMenuBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), GroupMenuBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<GroupMenuBean> arrayGroupMenuBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<GroupMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of hjMarket, with the five-key layout.
         */
        public static class HjMarketBean {

            private String callurl;
            private int countid;
            private String imagepath;
            private String menuname;
            private String type;

            public static List<HjMarketBean> arrayHjMarketBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<HjMarketBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static HjMarketBean objectFromData(String str) {

                return new Gson().fromJson(str, HjMarketBean.class);
            }

            public String getCallurl() {
                return callurl;
            }

            public int getCountid() {
                return countid;
            }

            public String getImagepath() {
                return imagepath;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getType() {
                return type;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static HjMarketBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), HjMarketBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<HjMarketBean> arrayHjMarketBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<HjMarketBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of kcMarket, with the five-key layout. It differs from kcIndexMark, an
         * untyped list whose elements Gson types one by one.
         */
        public static class KcMarketBean {

            private String callurl;
            private int countid;
            private String imagepath;
            private String menuname;
            private String type;

            public static List<KcMarketBean> arrayKcMarketBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<KcMarketBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static KcMarketBean objectFromData(String str) {

                return new Gson().fromJson(str, KcMarketBean.class);
            }

            public String getCallurl() {
                return callurl;
            }

            public int getCountid() {
                return countid;
            }

            public String getImagepath() {
                return imagepath;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getType() {
                return type;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static KcMarketBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), KcMarketBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<KcMarketBean> arrayKcMarketBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<KcMarketBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Element type of config: the five-key layout plus imageWhite, which is read from its own
         * key independently of imagepath.
         */
        public static class ConfigBean {

            private String callurl;
            private int countid;
            private String imageWhite;
            private String imagepath;
            private String menuname;
            private String type;

            public static List<ConfigBean> arrayConfigBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ConfigBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static ConfigBean objectFromData(String str) {

                return new Gson().fromJson(str, ConfigBean.class);
            }

            public String getCallurl() {
                return callurl;
            }

            public int getCountid() {
                return countid;
            }

            public String getImageWhite() {
                return imageWhite;
            }

            public String getImagepath() {
                return imagepath;
            }

            public String getMenuname() {
                return menuname;
            }

            public String getType() {
                return type;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public void setImageWhite(String imageWhite) {
                this.imageWhite = imageWhite;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static ConfigBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ConfigBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<ConfigBean> arrayConfigBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ConfigBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Type of the single listenCloud object. datetime is kept as raw text with no date
         * parsing, so any format in the JSON is passed through.
         */
        public static class ListenCloudBean {

            private String datetime;
            // JSON key "switch" is a Java keyword
            @SerializedName("switch")
            private int switchX;

            /**
             * Parses an array of these. The "switch" key in each element still maps to switchX
             * through the annotation.
             */
            public static List<ListenCloudBean> arrayListenCloudBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ListenCloudBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static ListenCloudBean objectFromData(String str) {

                return new Gson().fromJson(str, ListenCloudBean.class);
            }

            public String getDatetime() {
                return datetime;
            }

            /**
             * Getter and setter follow the Java field name switchX. Only the annotation links it
             * to the JSON key "switch"; without it the field would match no key and always read 0.
             */
            public int getSwitchX() {
                return switchX;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public void setSwitchX(int switchX) {
                this.switchX = switchX;
            }

            public static ListenCloudBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    // The fresh Gson made here reads the @SerializedName annotation as well, so
                    // keyed parsing maps "switch" the same way as the other entry points.
                    return new Gson().fromJson(jsonObject.getString(key), ListenCloudBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<ListenCloudBean> arrayListenCloudBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ListenCloudBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Type of the single domainUrl object inside the data part. Gson uses field names as keys,
         * so each upper-case field reads only the identically spelled upper-case key, and a
         * lower-case key in the JSON is skipped.
         */
        public static class DomainUrlBean {

            private String FUTURE_COMM_BASE_F10_URL;
            private String SEARCH_WEB_URL;
            private String SEARCH_SHOW_URL;
            private String PLATE_NEW_URL_CONFIG;
            private String PLATE_F10_BASE_URL;
            private String SEARCH_SUGGEST_URL;
            private String KLINE_URL_CONFIG_FUND;
            private String STOCK_US_NEWS_CONFIG;
            private String SEARCH_URL;
            private String STOCK_F10_BASE_URL;
            private String STOCK_FY_BASE_URL;
            private String KLINE_URL_CONFIG;
            private String STOCK_YT_BASE_URL;
            private String STOCK_US_F10_BASE_URL;
            private String STOCK_F10_URL_FUTURE;
            private String STOCK_GDR_F10_BASE_URL;
            private String SEARCH_LOG_URL;

            public static List<DomainUrlBean> arrayDomainUrlBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<DomainUrlBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static DomainUrlBean objectFromData(String str) {

                return new Gson().fromJson(str, DomainUrlBean.class);
            }

            /**
             * Getter names keep the upper-case field spelling. Gson does not use them, so renaming
             * a getter does not affect parsing, but renaming a field does.
             */
            public String getFUTURE_COMM_BASE_F10_URL() {
                return FUTURE_COMM_BASE_F10_URL;
            }

            public String getSEARCH_WEB_URL() {
                return SEARCH_WEB_URL;
            }

            public String getSEARCH_SHOW_URL() {
                return SEARCH_SHOW_URL;
            }

            public String getPLATE_NEW_URL_CONFIG() {
                return PLATE_NEW_URL_CONFIG;
            }

            public String getPLATE_F10_BASE_URL() {
                return PLATE_F10_BASE_URL;
            }

            public String getSEARCH_SUGGEST_URL() {
                return SEARCH_SUGGEST_URL;
            }

            public String getKLINE_URL_CONFIG_FUND() {
                return KLINE_URL_CONFIG_FUND;
            }

            public String getSTOCK_US_NEWS_CONFIG() {
                return STOCK_US_NEWS_CONFIG;
            }

            public String getSEARCH_URL() {
                return SEARCH_URL;
            }

            public String getSTOCK_F10_BASE_URL() {
                return STOCK_F10_BASE_URL;
            }

            public String getSTOCK_FY_BASE_URL() {
                return STOCK_FY_BASE_URL;
            }

            public String getKLINE_URL_CONFIG() {
                return KLINE_URL_CONFIG;
            }

            public String getSTOCK_YT_BASE_URL() {
                return STOCK_YT_BASE_URL;
            }

            public String getSTOCK_US_F10_BASE_URL() {
                return STOCK_US_F10_BASE_URL;
            }

            public String getSTOCK_F10_URL_FUTURE() {
                return STOCK_F10_URL_FUTURE;
            }

            public String getSTOCK_GDR_F10_BASE_URL() {
                return STOCK_GDR_F10_BASE_URL;
            }

            public String getSEARCH_LOG_URL() {
                return SEARCH_LOG_URL;
            }

            public void setFUTURE_COMM_BASE_F10_URL(String FUTURE_COMM_BASE_F10_URL) {
                this.FUTURE_COMM_BASE_F10_URL = FUTURE_COMM_BASE_F10_URL;
            }

            public void setSEARCH_WEB_URL(String SEARCH_WEB_URL) {
                this.SEARCH_WEB_URL = SEARCH_WEB_URL;
            }

            public void setSEARCH_SHOW_URL(String SEARCH_SHOW_URL) {
                this.SEARCH_SHOW_URL = SEARCH_SHOW_URL;
            }

            public void setPLATE_NEW_URL_CONFIG(String PLATE_NEW_URL_CONFIG) {
                this.PLATE_NEW_URL_CONFIG = PLATE_NEW_URL_CONFIG;
            }

            public void setPLATE_F10_BASE_URL(String PLATE_F10_BASE_URL) {
                this.PLATE_F10_BASE_URL = PLATE_F10_BASE_URL;
            }

            public void setSEARCH_SUGGEST_URL(String SEARCH_SUGGEST_URL) {
                this.SEARCH_SUGGEST_URL = SEARCH_SUGGEST_URL;
            }

            public void setKLINE_URL_CONFIG_FUND(String KLINE_URL_CONFIG_FUND) {
                this.KLINE_URL_CONFIG_FUND = KLINE_URL_CONFIG_FUND;
            }

            public void setSTOCK_US_NEWS_CONFIG(String STOCK_US_NEWS_CONFIG) {
                this.STOCK_US_NEWS_CONFIG = STOCK_US_NEWS_CONFIG;
            }

            public void setSEARCH_URL(String SEARCH_URL) {
                this.SEARCH_URL = SEARCH_URL;
            }

            public void setSTOCK_F10_BASE_URL(String STOCK_F10_BASE_URL) {
                this.STOCK_F10_BASE_URL = STOCK_F10_BASE_URL;
            }

            public void setSTOCK_FY_BASE_URL(String STOCK_FY_BASE_URL) {
                this.STOCK_FY_BASE_URL = STOCK_FY_BASE_URL;
            }

            public void setKLINE_URL_CONFIG(String KLINE_URL_CONFIG) {
                this.KLINE_URL_CONFIG = KLINE_URL_CONFIG;
            }

            public void setSTOCK_YT_BASE_URL(String STOCK_YT_BASE_URL) {
                this.STOCK_YT_BASE_URL = STOCK_YT_BASE_URL;
            }

            public void setSTOCK_US_F10_BASE_URL(String STOCK_US_F10_BASE_URL) {
                this.STOCK_US_F10_BASE_URL = STOCK_US_F10_BASE_URL;
            }

            public void setSTOCK_F10_URL_FUTURE(String STOCK_F10_URL_FUTURE) {
                this.STOCK_F10_URL_FUTURE = STOCK_F10_URL_FUTURE;
            }

            public void setSTOCK_GDR_F10_BASE_URL(String STOCK_GDR_F10_BASE_URL) {
                this.STOCK_GDR_F10_BASE_URL = STOCK_GDR_F10_BASE_URL;
            }

            public void setSEARCH_LOG_URL(String SEARCH_LOG_URL) {
                this.SEARCH_LOG_URL = SEARCH_LOG_URL;
            }

            /**
             * Keyed single parse of the domainUrl object. Example: a data part with key
             * "domainUrl" yields its URLs as strings, and any key not listed among the fields is
             * skipped.
             */
            public static DomainUrlBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), DomainUrlBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<DomainUrlBean> arrayDomainUrlBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<DomainUrlBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Type of the single hysModular object: a String hysName, an int isDisplay, and an untyped
         * excludeDisplay list whose elements come back as Gson's generic types, with numbers as
         * Double.
         */
        public static class HysModularBean {

            private List<?> excludeDisplay;
            private String hysName;
            private int isDisplay;

            public static List<HysModularBean> arrayHysModularBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<HysModularBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static HysModularBean objectFromData(String str) {

                return new Gson().fromJson(str, HysModularBean.class);
            }

            /**
             * Returns the untyped list unchanged. A JSON entry 3 appears here as the Double 3.0,
             * so equality checks against Integer values fail.
             */
            public List<?> getExcludeDisplay() {
                return excludeDisplay;
            }

            public String getHysName() {
                return hysName;
            }

            public int getIsDisplay() {
                return isDisplay;
            }

            public void setExcludeDisplay(List<?> excludeDisplay) {
                this.excludeDisplay = excludeDisplay;
            }

            public void setHysName(String hysName) {
                this.hysName = hysName;
            }

            public void setIsDisplay(int isDisplay) {
                this.isDisplay = isDisplay;
            }

            public static HysModularBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), HysModularBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            public static List<HysModularBean> arrayHysModularBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<HysModularBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }

        /**
         * Type of the single gubaModular object. stockDisplay and typeDisplay are untyped lists,
         * so [7] arrives as the Double 7.0, not as an int or a string.
         */
        public static class GubaModularBean {

            private int isDisplay;
            private List<?> stockDisplay;
            private List<?> typeDisplay;

            public static List<GubaModularBean> arrayGubaModularBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<GubaModularBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static GubaModularBean objectFromData(String str) {

                return new Gson().fromJson(str, GubaModularBean.class);
            }

            public int getIsDisplay() {
                return isDisplay;
            }

            public List<?> getStockDisplay() {
                return stockDisplay;
            }

            public List<?> getTypeDisplay() {
                return typeDisplay;
            }

            public void setIsDisplay(int isDisplay) {
                this.isDisplay = isDisplay;
            }

            public void setStockDisplay(List<?> stockDisplay) {
                this.stockDisplay = stockDisplay;
            }

            public void setTypeDisplay(List<?> typeDisplay) {
                this.typeDisplay = typeDisplay;
            }

            public static GubaModularBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    // Keyed single parse. A missing key or a non-object str returns null, and
                    // isDisplay stays 0 when its key is absent from the extracted object.
                    return new Gson().fromJson(jsonObject.getString(key), GubaModularBean.class);

                } catch (JSONException e) {

                    return null;

                }
            }

            /**
             * Keyed list parser with the shared contract: an empty list on an org.json failure,
             * Gson exceptions passed through, and null when the value under key is empty text.
             */
            public static List<GubaModularBean> arrayGubaModularBeanFromData(String str, String key) {

                try {

                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<GubaModularBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {

                    return new ArrayList();

                }
            }
        }
    }
}
