/*
 * Helpers for the K-line chart. They build the text for an indicator's parameter list and the 3371
 * request for K data, and turn yyyyMMdd ints into display dates. They also decide which
 * third-party indicators a chart period supports, check whether those series cover every K bar,
 * and give the ex-rights flag. Two date methods share one static SimpleDateFormat and switch its
 * pattern during the call. The public supportDDEModel filters by indicator and sends one group on
 * to the private period check.
 */
package com.android.dazhihui.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.Api3371Param;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamType;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * K线图工具类
 */
@SuppressWarnings("WeakerAccess")
public class KChartUtil {

    /**
     * Shared by getTextTime(int, KChartContainer) and getTextTime2, which both overwrite its
     * pattern, so on entry it holds whatever pattern the last call left.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);


    /**
     * 从参数中读取当前参数设置
     */
    public static String getCurrentParamSettings(String param) {
        StringBuffer sb = new StringBuffer();
        int[] para = null;
        // Each known indicator name takes its parameter array from the KChartParamManager
        // singleton; any other name leaves para null and yields an empty string.
        if ("成交额".equals(param)) {
            para = KChartParamManager.getInstance().getCJEParams();
        } else if ("VOL".equals(param)) {
            para = KChartParamManager.getInstance().getVOLParams();
        } else if ("MACD".equals(param)) {
            para = KChartParamManager.getInstance().getMACDParams();
        } else if ("KDJ".equals(param)) {
            para = KChartParamManager.getInstance().getKDJParams();
        } else if ("RSI".equals(param)) {
            para = KChartParamManager.getInstance().getRSIParams();
        } else if ("BIAS".equals(param)) {
            para = KChartParamManager.getInstance().getBIASParams();
        } else if ("CCI".equals(param)) {
            para = KChartParamManager.getInstance().getCCIParams();
        } else if ("W&R".equals(param)) {
            para = KChartParamManager.getInstance().getWRParams();
        } else if ("BOLL".equals(param)) {
            para = KChartParamManager.getInstance().getBOLLParams();
        } else if ("DMA".equals(param)) {
            para = KChartParamManager.getInstance().getDMAParams();
        } else if ("MA".equals(param)) {
            para = KChartParamManager.getInstance().getMAParams();
        }
        if (para != null) {
            sb.append("(");
            for (int value : para) {
                // After "(" the buffer length is 1, so no comma comes before the first value: an
                // array {12, 26, 9} gives "(12,26,9)" and an empty array gives "()".
                if (sb.length() != 1) {
                    sb.append(",");
                }
                sb.append(value);
            }
            sb.append(")");
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * 构建获取K线图数据请求包
     */
    @NonNull
    public static WrapRequest create3371Wrap(@NonNull Api3371Param param) {
        String description = "KChartUtil create3371Wrap param= " + param;
        // Request type 3371 carries, in write order, the stock code, the end date, the fixed short
        // 150 and the ex-rights byte.
        WrapRequest request = new WrapRequest(3371);
        request.writeString(param.code);
        request.writeInt(param.endDate);
        request.writeShort(150);
        request.writeByte(param.exRight);//复权标志
        return request;
    }

    /**
     * 获取文本时间
     *
     * @param date int yyyyMMdd
     */
    public static String getTextTime(int date, @NonNull KChartContainer chartContainer) {
        String textTime = "";
        // Periods whose value is 5 or less are formatted by Functions.getDay; larger ones get the
        // full date as yyyy/MM/dd, and any parse failure leaves the empty string.
        if (chartContainer.getKLinePeriodValue() <= 5) {
            textTime = Functions.getDay(date);
        } else {
            try {
                // The pattern is reset first because the shared formatter may still hold
                // yyyy/MM/dd or yyyy-MM-dd from an earlier call.
                dateFormat.applyPattern("yyyyMMdd");
                Date d = dateFormat.parse(String.valueOf(date));
                if (d != null) {
                    dateFormat.applyPattern("yyyy/MM/dd");
                    textTime = dateFormat.format(d);
                }
            } catch (Exception e) {
            }
        }
        return textTime;
    }

    /**
     * 获取文本时间
     *
     * @param date int yyyyMMdd
     */
    public static String getTextTime(int date) {
        String textTime = "";
        try {
            // A local formatter, so this overload leaves the shared one alone; SimpleDateFormat is
            // lenient by default, so an out-of-range field such as month 13 rolls over instead of
            // throwing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            Date d = sdf.parse(String.valueOf(date));
            sdf.applyPattern("yyyy/MM/dd");
            textTime = sdf.format(d);
        } catch (ParseException e) {
        }
        return textTime;
    }

    /**
     * 获取文本时间，格式为yyyy-MM-dd
     *
     * @param date int yyyyMMdd
     */
    public static String getTextTime2(int date) {
        String textTime = "";
        try {
            // Same reset as in getTextTime; only the output pattern differs, giving dashes instead
            // of slashes.
            dateFormat.applyPattern("yyyyMMdd");
            Date d = dateFormat.parse(String.valueOf(date));
            if (d != null) {
                dateFormat.applyPattern("yyyy-MM-dd");
                textTime = dateFormat.format(d);
            }
        } catch (Exception e) {
        }
        return textTime;
    }

    /**
     * 该K线周期是否支持大单动向指标
     */
    private static boolean supportDDEModel(KChartMiddleLayout.KLinePeriod kLinePeriod) {
        // Null and any period not listed return false.
        if (kLinePeriod != null) {
            switch (kLinePeriod) {
                case PERIOD_DAY:
                case PERIOD_WEEK:
                case PERIOD_MONTH:
                case PERIOD_QUARTER:
                case PERIOD_YEAR_HALF:
                case PERIOD_YEAR:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 该K线周期下是否支持该第三方指标
     */
    public static boolean supportDDEModel(@NonNull KChartMiddleLayout.KLinePeriod kLinePeriod,
                                          @NonNull KParam kParam) {
        // Only THIRD_INDEX indicators can qualify. Of those, the first group is allowed only on
        // daily K lines, DDX, DDY, DDZ and SUPL on any period from day to year, and all others on
        // none.
        if (kParam.type != KParamType.THIRD_INDEX) {
            return false;
        }
        switch (kParam) {
            case BS:
            case QCXF:
            case XSDF:
            case JJVOL:
            case ZLMC:
            case QXZD:
            case ZLJME:
            case ZLLC:
            case DZJYJD:
                return kLinePeriod == KChartMiddleLayout.KLinePeriod.PERIOD_DAY;
            case DDX:
            case DDY:
            case DDZ:
            case SUPL:
                return supportDDEModel(kLinePeriod);
            default:
                return false;
        }
    }

    /**
     * 根据行情属性是否展示大单动向标题
     */
    public static boolean showDDE(@Nullable StockVo stockVo) {
        // With no stock yet the title is shown by default; otherwise it is shown only when
        // StockHelper classes the stock as an Hs stock for its market, or as a fund.
        if (stockVo == null) {
            return true;
        }
        return StockHelper.isHsStock(stockVo.getType(), Functions.getMarket(stockVo.getCode()))
                || StockHelper.isFundStock(stockVo.getType());
    }

    /**
     * 检查大单动向的值
     */
    public static boolean checkDDEData(KParam checkPram, StockVo stockVo) {
        // Each series must exist and have at least as many rows as the K data, so that every bar
        // has a value: 120 DDY rows against 100 bars passes and 90 fails. Any other parameter
        // returns false.
        if (stockVo == null) {
            return false;
        }
        if (checkPram == KParam.DDX) {
            int[][] ddx = stockVo.getKDDX();
            int[][] kdata = stockVo.getKData();
            return ddx != null
                    && ddx.length >= kdata.length;
        }
        if (checkPram == KParam.DDY) {
            int[][] ddx = stockVo.getKDDY();
            int[][] kdata = stockVo.getKData();
            return ddx != null
                    && ddx.length >= kdata.length;
        }
        if (checkPram == KParam.DDZ) {
            int[][] ddx = stockVo.getKDDZ();
            int[][] kdata = stockVo.getKData();
            return ddx != null
                    && ddx.length >= kdata.length;
        }
        if (checkPram == KParam.SUPL) {
            int[][] ddx = stockVo.getKSupl();
            int[][] kdata = stockVo.getKData();
            return ddx != null
                    && ddx.length >= kdata.length;
        }
        return false;
    }

    /**
     * 获取数据返回时设置的复权标志位
     */
    public static int getExRights() {
        // The stored setting 0 maps to flag 2 and 1 stays 1; every other value becomes 0.
        int exRights = StockVo.getExRights();
        switch (exRights) {
            case 0:
                exRights = 2;
                break;
            case 1:
                exRights = 1;
                break;
            default:
                exRights = 0;
        }
        return exRights;
    }
}
