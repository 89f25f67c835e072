/*
 * Process-wide holder for the server-reported CRCs and cached payloads of the dictionary and the
 * branch list. The CRC setters must be called before the matching isNeed check, because an empty
 * CRC always forces a server fetch. When a check finds a matching stored CRC and a non-empty
 * stored payload in SharedPreferences, it loads that payload into the field, which getStrDic or
 * getStrRegion then return.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade;

import android.content.Context;
import android.text.TextUtils;

import com.android.dazhihui.util.SharedPreferencesUtil;

public class SMTradeHelper {
    
    /**
     * SharedPreferences keys for the stored payloads and the CRC each payload was saved with.
     */
    public static final String SMTRADE_DIC_TAG = "smTrade_dic_tag";
    public static final String SMTRADE_DIC_CRC_TAG = "smTrade_dic_crc_tag";
    public static final String SMTRADE_REGION_TAG = "smTrade_region_tag";
    public static final String SMTRADE_REGION_CRC_TAG = "smTrade_region_crc_tag";

    private String strDic;
    private String strDicCrc;
    private String strRegion;
    private String strRegionCrc;

    public static SMTradeHelper getInstance() {
        return SMTradeHelperHolder.getInstance2();
    }

    /**
     * Holder idiom: the single instance is created when this class is first loaded through
     * getInstance.
     */
    public static class SMTradeHelperHolder {
        private static final SMTradeHelper instance = new SMTradeHelper();
        private SMTradeHelperHolder() {
        }
        public static SMTradeHelper getInstance2() {
            return instance;
        }
    }

    private SMTradeHelper() {

    }

    /**
     * 判断保存的数据是否与服务器请求的数据一致
     */
    public boolean isNeedGetDicFromServer(Context context) {
        // False only if the server CRC equals the stored CRC and the stored dictionary is
        // non-empty; for example server "X", stored "X" and a stored payload give false, and
        // strDic is filled from the cache as a side effect.
        if (TextUtils.isEmpty(strDicCrc)) {
            return true; // 服务器crc出错，需要重新获取字段
        }

        String savedCrc = SharedPreferencesUtil.getInstance(context)
                .getString(SMTRADE_DIC_CRC_TAG);
        String savedDic = SharedPreferencesUtil.getInstance(context)
                .getString(SMTRADE_DIC_TAG);
        if (!TextUtils.isEmpty(savedDic) && strDicCrc.equals(savedCrc)) {
            strDic = savedDic; // 使用缓存的数据
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断保存的营业部数据是否与服务器请求的数据一致
     */
    public boolean isNeedGetRegionFromServer(Context context) {
        // Same rule for branches; on false, strRegion is filled so the cache branch of
        // SMTradeRegionManager.getRegions can parse it.
        if (TextUtils.isEmpty(strRegionCrc)) {
            return true; // 服务器crc出错，需要重新获取字段
        }

        String savedCrc = SharedPreferencesUtil.getInstance(context)
                .getString(SMTRADE_REGION_CRC_TAG);
        String savedDic = SharedPreferencesUtil.getInstance(context)
                .getString(SMTRADE_REGION_TAG);
        // The name savedDic here holds the stored branch payload, not the dictionary.
        if (!TextUtils.isEmpty(savedDic) && strRegionCrc.equals(savedCrc)) {
            strRegion = savedDic; // 使用缓存的数据
            return false;
        } else {
            return true;
        }
    }

    public String getStrDic() {
        return strDic;
    }

    public void setStrDic(String strDic) {
        this.strDic = strDic;
    }

    public String getStrDicCrc() {
        return strDicCrc;
    }

    public void setStrDicCrc(String strDicCrc) {
        this.strDicCrc = strDicCrc;
    }

    public String getStrRegion() {
        return strRegion;
    }

    public void setStrRegion(String strRegion) {
        this.strRegion = strRegion;
    }

    public String getStrRegionCrc() {
        return strRegionCrc;
    }

    public void setStrRegionCrc(String strRegionCrc) {
        this.strRegionCrc = strRegionCrc;
    }

}
