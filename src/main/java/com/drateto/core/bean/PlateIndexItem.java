/*
 * Holds one sector index row as public string fields, mostly filled from outside, plus two methods
 * that change some of them in place. caculateOptionChangeRate compares blockIndex with
 * preCloseBlockIndex to set upDownFlag and fills upsDowns and indexChg only when they are empty.
 * formatColumnValue rewrites the index prices and totalTrdVolume, so calling it first means the
 * rate is computed from the already rounded text.
 */
package com.drateto.core.bean;

import android.text.TextUtils;

import com.drateto.core.parser.AddValueParser;
import com.drateto.core.util.FormatUtility;

/**
 * One plate (sector) index with its statistics and money flow, as the plate index reply gives it.
 */
public class PlateIndexItem {
    public String blockID;
    public String upsDowns;
    public String dateTime;
    public String blockIndex;
    public String turnoverRate;
    public String[] ratioUpDown;
    public String indexChg;
    public String totalTrdMoney;
    public String blockFAMC;
    public String totalMarketValue;
    public String totalTrdVolume;
    public String committee;
    public String deviation;
    public String buyNum;
    public String sellNum;
    public String ttm;
    public String lyr;
    public String marketRate;
    public String blockName;
    public String preCloseBlockIndex;
    public String openBlockIndex;
    public String lowBlockIndex;
    public String closeBlockIndex;
    public String highBlockIndex;
    public String upDownFlag;
    public String amplitude;
    public String blockChg;
    public String averageChg;
    public String indexChg5;
    public String indexChg10;
    public String largeMoneyNetInflow;
    public String bigMoneyNetInflow;
    public String midMoneyNetInflow;
    public String smallMoneyNetInflow;
    public String mainforceMoneyInflow;
    public String mainforceMoneyOutflow;
    public String mainforceMoneyNetInflow;
    public String mainforceMoneyNetInflow5;
    public String mainforceMoneyNetInflow10;
    public String mainforceMoneyNetInflow20;
    public String ratioMainforceMoneyNetInflow5;
    public String ratioMainforceMoneyNetInflow10;
    public String ratioMainforceMoneyNetInflow20;
    public String largeVolumeB;
    public String largeVolumeS;
    public String largeMoneyB;
    public String largeMoneyS;
    public String bigVolumeB;
    public String bigVolumeS;
    public String bigMoneyB;
    public String bigMoneyS;
    public String midVolumeB;
    public String midVolumeS;
    public String midMoneyB;
    public String midMoneyS;
    public String smallVolumeB;
    public String smallVolumeS;
    public String smallMoneyB;
    public String smallMoneyS;

    /**
     * Change (upsDowns), change rate (indexChg, when not sent) and flag from the index and its
     * previous close.
     */
    public void caculateOptionChangeRate() {
        // When either index is invalid, no change is computed: the flag becomes "!" if the current
        // index is the invalid one, otherwise "=", and upsDowns and indexChg keep their values.
        if (AddValueParser.isInvalidValue(blockIndex) || AddValueParser.isInvalidValue(preCloseBlockIndex)) {
            upDownFlag = AddValueParser.isInvalidValue(blockIndex) ? "!" : "=";
            return;
        }
        double last = FormatUtility.formatStringToDouble(blockIndex);
        double pre = FormatUtility.formatStringToDouble(preCloseBlockIndex);
        double diff = last - pre;
        // Example: blockIndex 3050 and preCloseBlockIndex 3000 give diff 50 and flag "+"; upsDowns
        // then comes from 50 and indexChg from 50 / 3000 * 100 = 1.666..., each formatted with the
        // argument 2.
        upDownFlag = diff > 0 ? "+" : diff < 0 ? "-" : "=";
        // Values the reply already sent are kept; only empty or null ones are derived here.
        if (TextUtils.isEmpty(upsDowns)) {
            upsDowns = FormatUtility.format(diff, 2);
        }
        if (TextUtils.isEmpty(indexChg)) {
            indexChg = FormatUtility.format(diff / pre * 100, 2);
        }
    }

    /** Index values with two decimals, volumes in the volume style. */
    public void formatColumnValue() {
        // Each index field goes through twoDecimals, so values that fail the validity check pass
        // through unchanged.
        blockIndex = twoDecimals(blockIndex);
        preCloseBlockIndex = twoDecimals(preCloseBlockIndex);
        openBlockIndex = twoDecimals(openBlockIndex);
        highBlockIndex = twoDecimals(highBlockIndex);
        lowBlockIndex = twoDecimals(lowBlockIndex);
        closeBlockIndex = twoDecimals(closeBlockIndex);
        // An empty or null volume is left as it was.
        if (!TextUtils.isEmpty(totalTrdVolume)) {
            totalTrdVolume = FormatUtility.formatVolume(totalTrdVolume);
        }
    }

    private static String twoDecimals(String value) {
        // The check here is AddValueParser.isInvalid, a different method from the isInvalidValue
        // used above, so the two methods may judge a value differently.
        return AddValueParser.isInvalid(value) ? value : FormatUtility.formatSuffixLen(value, 2);
    }
}
