/*
 * Detail-panel helpers that ignore their IStockDetailData argument. Two of them return app-wide
 * objects: the LookFace from SettingManager and the application's Resources. formatWanValue
 * reformats a digit string, and fillDetailValues hands the arrays to StockChartDetailsUtil.
 */
package app.stock.detail.data;

import android.content.res.Resources;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.detail.IStockDetailData;
import com.android.dazhihui.util.StockChartDetailsUtil;

public final class StockDetailDataKt {

    public static LookFace getLookFace2(IStockDetailData stockDetailData) {
        return SettingManager.getInstance().getLookFace();
    }

    public static Resources getResources2(IStockDetailData stockDetailData) {
        return DzhApplication.getAppInstance().getResources();
    }

    /**
     * Drops the last four characters and adds a point and the two characters that followed the
     * kept part. "123456" becomes "12" + "." + "34" = "12.34", and "1234" becomes ".12". Strings
     * shorter than four give "--".
     */
    public static String formatWanValue(IStockDetailData stockDetailData, String value) {
        int len = value.length();
        StringBuffer sb = new StringBuffer(value);
        if (len - 4 < 0) {
            return "--";
        } else {
            sb.delete(len - 4, len);
            int vl = sb.length();
            return sb.append(".").append(value.substring(vl, vl + 2)).toString();
        }
    }

    public static void fillDetailValues(IStockDetailData stockDetailData, StockVo stock, String[] keys, String[] values, int[] valueColors) {
        // A null keys array returns at once, without calling StockChartDetailsUtil.
        if (keys == null) return;

        StockChartDetailsUtil.fillValueAndColor(stock, keys, values, valueColors);
    }
}
