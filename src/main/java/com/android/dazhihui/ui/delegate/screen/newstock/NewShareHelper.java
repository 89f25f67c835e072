/*
 * Holds integer codes for new-share screens and categories, creates the one-key convertible bond
 * order fragment, and reads risk-tip text from a JSON string cached in shared preferences under
 * "TIP_JSON". Both readers expect an array whose first element has a "data" object mapping names
 * to arrays of tip objects, and both find a tip through getObjectByFlag by its "flag" or
 * "flag_id". getRqmcInfo returns only the tip's "info" text, or the empty string on any failure.
 * praseXgsgJson fills an XgsgTipsBean and retries with the built-in SGSG_JSON when the cached
 * string cannot yield the tip.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ConBondEntrustOneKey;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.blankj.utilcode.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShareHelper {
    public static final int CATEGORY_PSQY = 12556;
    public static final int CATEGORY_RGXX = 12926;
    public static final int CATEGORY_RILI = 12924;
    public static final int CATEGORY_TRADE_XGFQ = 12928;
    public static final int CATEGORY_MARGIN_RILI = 12938;
    public static final int CATEGORY_MARGIN_XGFQ = 12942;
    public static final int CATEGORY_MARGIN_PSQY = 12558;
    public static final int CATEGORY_XGPH = 11148;
    public static final int CATEGORY_MARGIN_XGPH = 12510;

    public static final int CATEGORY_ZQCX = 12024;
    public static final int CATEGORY_MARGIN_ZQCX = 12522;

    public static final int CATEGORY_PLSG = 18400;
    public static final int CATEGORY_YXJ = 18406;
    public static final int CATEGORY_DXMX = 18006;
    public static final int CATEGORY_MARGIN_PLSG = 18402;

    public static final int CATEGORY_MARGIN_YXJ = 18408;
    public static final int CATEGORY_QUERY_ZHCC = 22032;

    public static final int TYPE_CONVERTIBLE_BOND_MAIN_ACTIVITY = 4661;

    /**
     * 8192 is 0x2000, a single set bit.
     */
    public static final int TAG_CONVERTIBLE_BOND = 8192;

    public static final int TYPE_NEWSTOCK_MAIN_ACTIVITY = 4660;
    public static final int TYPE_ZQCX_NEW = 4662;
    public static final int TYPE_ZQCX = 4663;

    public static final int TYPE_KZZSG_PHCX = 4664;

    /**
     * 可转债一键下单
     */
    public static BaseFragment conBondNewInstance() {
        // Each call builds a new fragment; nothing is cached or reused.
        return new ConBondEntrustOneKey();
    }

    /**
     * 从本地缓存的提示json中取出key对应的提示信息，失败时返回空串
     */
    public static String getRqmcInfo(String key) {
        // A missing or malformed cached value is not checked here; it surfaces as an exception
        // below, which the catch turns into the empty string.
        String jsonStr = SharedPreferencesUtil.getInstance(Utils.getApp()).getString("TIP_JSON");
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            JSONObject object = jsonArray.getJSONObject(0);
            JSONObject data = object.getJSONObject("data");
            // The same key picks the array and the flag to match, so a tip is found only when an
            // entry's flag equals its array's name. For example, key "yjdxts" finds the entry
            // flagged "yjdxts" inside the "yjdxts" array.
            JSONArray array = data
                    .getJSONArray(key);

            JSONObject object2 = getObjectByFlag(array, key);
            // When no entry matches, object2 is null and this call throws, so the caller gets ""
            // rather than null.
            return object2.getString("info");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 根据flag（或flag_id）获取json对象
     */
    private static JSONObject getObjectByFlag(JSONArray array, String flag)
            throws JSONException {
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = array.getJSONObject(i);
            // "flag" wins over "flag_id". An entry with neither compares as "", so it matches only
            // an empty flag argument.
            String flag2 = object.has("flag") ? object.getString("flag")
                    : object.has("flag_id") ? object.getString("flag_id") : "";
            // TextUtils.equals is false for null against "", so a null flag never matches any
            // entry.
            if (TextUtils.equals(flag2, flag)) {
                // The first match wins; later entries with the same flag are ignored.
                return object;
            }

        }
        // Null means no match. Both callers rely on the following getString throwing, which their
        // catch blocks then handle.
        return null;
    }

    /**
     * The default tips have the same shape as the cached JSON: six entries under "yjdxts", flagged
     * yjdxts, drxgsgts, sgcxjs, zqfxjs, bjsxg and bjszq.
     */
    public static final String SGSG_JSON = "[{\"data\": {\"yjdxts\": [\n" + "    {\n"
            + "        \"value\": \"新股申购风险提示\",\n" + "        \"flag\": \"yjdxts\",\n"
            + "        \"info\": \"市场中不同板块不同公司采取的定价方式、定价程序等会存在较大差异，新股上市后会存在股价波动的风险，您在参与网上申购前应仔细阅读上市公司相关公告，关注投资风险，审慎研判发行定价的合理性，理性作出投资决策。\",\n"
            + "        \"lb\": \"0\",\n" + "        \"rb\": \"0\"\n" + "    },\n" + "    {\n"
            + "        \"value\": \"新股申购风险提示\",\n" + "        \"flag\": \"drxgsgts\",\n"
            + "        \"info\": \"市场中不同板块不同公司采取的定价方式、定价程序等会存在较大差异，新股上市后会存在股价波动的风险，您在参与网上申购前应仔细阅读上市公司相关公告，关注投资风险，审慎研判发行定价的合理性，理性作出投资决策。\",\n"
            + "        \"lb\": \"0\",\n" + "        \"rb\": \"0\"\n" + "    },\n" + "    {\n"
            + "        \"value\": \"中签缴款风险提示\",\n" + "        \"flag\": \"sgcxjs\",\n"
            + "        \"info\": \"请您确保账户可用资金足够缴款，避免缴款失败导致被动弃股，多次弃股可能影响后续申购。同时提示您关注新股上市后可能存在股价波动甚至破发的风险，请审慎抉择，理性参与\",\n"
            + "        \"lb\": \"0\",\n" + "        \"rb\": \"0\"\n" + "    },\n" + "    {\n"
            + "        \"value\": \"新股申购风险提示\",\n" + "        \"flag\": \"zqfxjs\",\n"
            + "        \"info\": \"市场中不同板块不同公司采取的定价方式、定价程序等会存在较大差异，新股上市后会存在股价波动的风险，您在参与网上申购前应仔细阅读上市公司相关公告，关注投资风险，审慎研判发行定价的合理性，理性作出投资决策。\",\n"
            + "        \"lb\": \"0\",\n" + "        \"rb\": \"0\"\n" + "    },\n" + "\t{ \n"
            + "\t\t \"value\":\"北交所新股申购提示\", \n"
            + "\t\t \"flag\":\"bjsxg\", \n"
            + "\t\t \"info\":\"1.T日(申购日)申购时需全额缴付申购资金。 \r\n2.T+1日日终确定配售结果，解冻剩余资金。\r\n3.T+2日，投资者解冻资金可用。\r\n4.交易规则提示：新股上市首日不设价格涨跌幅限制，自次日起涨跌幅限制为30%。\r\n5.风险提示：新股上市后，投资者应关注市场交易可能触发的异常波动和严重异常波动情形，审慎参与交易。\r\n6.特别提示：网上投资者因申购资金不足导致申购无效的，自结算参与人最近一次申报其无效申购信息的次日起六个月(按180 个自然日计算，含次日) 内，不得使用其名下任何一个证券账户参与股票公开发行网上申购。\", \n"
            + "\t\t \"lb\":\"0\", \n" + "\t\t \"rb\":\"0\" \n" + "   } ,\n" + "  { \n"
            + " \t    \"value\":\"中签风险提示\",\n" + " \t\t\"flag\":\"bjszq\",\n"
            + " \t\t\"info\":\"1.T日(申购日)申购时需全额缴付申购资金。 \r\n2.T+1日日终确定配售结果，解冻剩余资金。\r\n3.T+2日，投资者解冻资金可用。\r\n4.交易规则提示：新股上市首日不设价格涨跌幅限制，自次日起涨跌幅限制为30%。\r\n5.风险提示：新股上市后，投资者应关注市场交易可能触发的异常波动和严重异常波动情形，审慎参与交易。\r\n6.特别提示：网上投资者因申购资金不足导致申购无效的，自结算参与人最近一次申报其无效申购信息的次日起六个月(按180 个自然日计算，含次日) 内，不得使用其名下任何一个证券账户参与股票公开发行网上申购。\", \n"
            + " \t    \"lb\":\"0\",\n" + " \t    \"rb\":\"0\" \n" + " }\n" + "]}}]";

    /**
     * 解析申购风险提示json中flag对应的提示，解析失败时改用内置的默认提示json
     */
    public static XgsgTipsBean praseXgsgJson(String yjdxtsjson, String flag) {
        try {
            JSONArray jsonArray = new JSONArray(yjdxtsjson);
            JSONObject object = jsonArray.getJSONObject(0);
            JSONObject data = object.getJSONObject("data");
            // Only the "yjdxts" array is searched, whatever flag is asked for.
            JSONArray yjdxts = data.getJSONArray("yjdxts");
            JSONObject object2 = getObjectByFlag(yjdxts, flag);
            XgsgTipsBean bean = new XgsgTipsBean();
            bean.setFlag(object2.getString("flag"));
            bean.setInfo(object2.getString("info"));
            // The entry's "lb" field is not copied into the bean.
            bean.setRb(object2.getString("rb"));
            bean.setValue(object2.getString("value"));
            return bean;
        } catch (Exception e) {
            // Any failure, including a flag not found so that object2 is null, falls back to
            // parsing the built-in SGSG_JSON with the same flag, once; if that fails too, null.
            if (SGSG_JSON.equals(yjdxtsjson)) {
                // Example: with flag "abc", absent from both sources, the cached parse fails, the
                // recursive call on SGSG_JSON fails, and this branch ends the recursion with null.
                return null;
            }
            return praseXgsgJson(SGSG_JSON, flag);
        }
    }

    /**
     * 从本地缓存读取提示json并解析flag对应的申购风险提示
     */
    public static XgsgTipsBean praseXgsgJson(String flag) {
        // This reads the same preference key as getRqmcInfo, so both methods read one shared
        // cached string.
        String yjdxtsjson = SharedPreferencesUtil.getInstance(Utils.getApp()).getString("TIP_JSON");
        return praseXgsgJson(yjdxtsjson, flag);
    }

    /**
     * RESALE_ZG, RESALE_HS and RESAKE_REVOKE take the consecutive values 0, 1 and 2.
     */
    public static final int RESALE_ZG = 0;

    public static final int RESALE_HS = 1;

    public static final int RESAKE_REVOKE = 2;
}
