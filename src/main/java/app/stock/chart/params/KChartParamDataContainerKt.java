/*
 * Indicator parameter arrays for K-line charts. The default getters read the defaultParams field
 * of the matching KChartParamManager.IntArrayParam constant. The current getters ask the
 * KChartParamManager singleton on each call. getParams picks one indicator's current array by
 * calling the container's own getters. Those are interface calls, so an implementation that
 * overrides a getter also changes what getParams and describeParams return. describeParams turns
 * that array into text.
 */
package app.stock.chart.params;

import androidx.annotation.NonNull;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.screen.view.IKChartParamDataContainer;
import com.android.dazhihui.ui.widget.kchart.KParam;

public final class KChartParamDataContainerKt {

    /**
     * Fixed defaults from the enum constant; they do not follow the user's changes held by the
     * manager.
     */
    @NonNull
    public static int[] getVolDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.VOL.defaultParams;
    }

    @NonNull
    public static int[] getMaDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.MA.defaultParams;
    }

    @NonNull
    public static int[] getKdjDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.KDJ.defaultParams;
    }

    @NonNull
    public static int[] getRsiDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.RSI.defaultParams;
    }

    @NonNull
    public static int[] getMacdDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.MACD.defaultParams;
    }

    @NonNull
    public static int[] getWrDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.WR.defaultParams;
    }

    @NonNull
    public static int[] getCjeDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.CJE.defaultParams;
    }

    @NonNull
    public static int[] getDmaDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.DMA.defaultParams;
    }

    @NonNull
    public static int[] getBiasDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.BIAS.defaultParams;
    }

    @NonNull
    public static int[] getCciDefaultParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.IntArrayParam.CCI.defaultParams;
    }

    /**
     * The indicator's current parameters: the user's settings kept by KChartParamManager (its
     * defaults until they are changed).
     */
    @NonNull
    public static int[] getMaParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getMAParams();
    }

    @NonNull
    public static int[] getCjeParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getCJEParams();
    }

    @NonNull
    public static int[] getVolParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getVOLParams();
    }

    @NonNull
    public static int[] getMacdParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getMACDParams();
    }

    @NonNull
    public static int[] getKdjParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getKDJParams();
    }

    @NonNull
    public static int[] getRsiParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getRSIParams();
    }

    @NonNull
    public static int[] getBiasParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getBIASParams();
    }

    @NonNull
    public static int[] getCciParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getCCIParams();
    }

    @NonNull
    public static int[] getWrParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getWRParams();
    }

    @NonNull
    public static int[] getDmaParams(IKChartParamDataContainer ctx) {
        return KChartParamManager.getInstance().getDMAParams();
    }

    /**
     * A null param, or a KParam constant with no case here, gives null.
     */
    public static int[] getParams(IKChartParamDataContainer ctx, KParam param) {
        if (param != null) {
            switch (param) {
                case VOL:
                    return ctx.getVolParams();
                case CJE:
                    return ctx.getCjeParams();
                case MACD:
                    return ctx.getMacdParams();
                case KDJ:
                    return ctx.getKdjParams();
                case RSI:
                    return ctx.getRsiParams();
                case BIAS:
                    return ctx.getBiasParams();
                case CCI:
                    return ctx.getCciParams();
                case WR:
                    return ctx.getWrParams();
                case DMA:
                    return ctx.getDmaParams();
                case MA:
                    return ctx.getMaParams();
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Builds the text from the array that ctx.getParams returns. For {5, 10, 20} the builder goes
     * "(" then "(5" then "(5,10" then "(5,10,20)". An empty array gives "()", and a null array
     * gives the empty string.
     */
    public static String describeParams(IKChartParamDataContainer ctx, KParam param) {

        int[] params = ctx.getParams(param);
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            sb.append("(");
            for (int value : params) {
                // Length 1 means only "(" has been written, so no comma goes before the first
                // value.
                if (sb.length() != 1) {
                    sb.append(",");
                }
                sb.append(value);
            }
            sb.append(")");
        }
        return sb.toString();
    }
}
