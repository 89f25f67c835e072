/*
 * Lists chart indicators, each tagged with its display name from KParamConst, the chart pane it
 * belongs to (KParamType), a vip flag, a DataSource and a view type. The shorter constructors
 * chain into the five-argument one, which defaults vip to false, the source to LOCAL and the view
 * type to VIEW_TYPE_DEFAULT. Static lookups turn a name, a name plus pane, or a numeric mode code
 * back into a constant, and getMode maps second-pane constants to their codes. getMainVipParamList
 * filters main-pane vip constants in declaration order.
 */
package com.android.dazhihui.ui.widget.kchart;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public enum  KParam {

    NONE(KParamConst.NONE, KParamType.MAIN_INDEX),
    MA(KParamConst.MA, KParamType.MAIN_INDEX),
    BOLL(KParamConst.BOLL, KParamType.MAIN_INDEX),
    /**
     * Marker data but not vip, so it is left out of getMainVipParamList despite being main-pane.
     */
    BS(KParamConst.BS, KParamType.MAIN_INDEX , DataSource.MARKER),
    JZ(KParamConst.JZ,KParamType.MAIN_INDEX, true, DataSource.CLOUD),
    BDW(KParamConst.BDW,KParamType.MAIN_INDEX, true, DataSource.CLOUD),
    /**
     * Vip with the default LOCAL source, unlike its CLOUD neighbours.
     */
    ZJFZ(KParamConst.ZJFZ,KParamType.MAIN_INDEX, true),

    // 主图 Start
    YTTD(KParamConst.YTTD,KParamType.MAIN_INDEX, true, DataSource.CLOUD),
    DXH(KParamConst.DXH,KParamType.MAIN_INDEX, true),
    HJTD(KParamConst.HJTD,KParamType.MAIN_INDEX, true),
    JYB(KParamConst.JYB,KParamType.MAIN_INDEX, true, DataSource.CLOUD),
    CYX(KParamConst.CYX,KParamType.MAIN_INDEX, true, DataSource.CLOUD),
    QKX(KParamConst.QKX,KParamType.MAIN_INDEX, true, DataSource.CLOUD),
    // 主图 End

    VOL(KParamConst.VOL,KParamType.SECOND_INDEX),
    CJE(KParamConst.CJE,KParamType.SECOND_INDEX),
    MACD(KParamConst.MACD,KParamType.SECOND_INDEX),
    KDJ(KParamConst.KDJ,KParamType.SECOND_INDEX),
    RSI(KParamConst.RSI,KParamType.SECOND_INDEX),
    BIAS(KParamConst.BIAS,KParamType.SECOND_INDEX),
    CCI(KParamConst.CCI,KParamType.SECOND_INDEX),
    WR(KParamConst.WR,KParamType.SECOND_INDEX),
    DMA(KParamConst.DMA,KParamType.SECOND_INDEX),
    /**
     * DDX through SUPL come from marker data without the vip flag.
     */
    DDX(KParamConst.DDX,KParamType.THIRD_INDEX , DataSource.MARKER),
    DDY(KParamConst.DDY,KParamType.THIRD_INDEX , DataSource.MARKER),
    DDZ(KParamConst.DDZ,KParamType.THIRD_INDEX , DataSource.MARKER),
    SUPL(KParamConst.SUPL,KParamType.THIRD_INDEX , DataSource.MARKER),
    QXZD(KParamConst.QXZD,KParamType.THIRD_INDEX, true, DataSource.CLOUD),

    // 副图 Start

    //抢筹先锋
    QCXF(KParamConst.QCXF,KParamType.THIRD_INDEX, true, DataSource.MARKER),
    //蓄势待发
    XSDF(KParamConst.XSDF,KParamType.THIRD_INDEX, true, DataSource.MARKER),
    ///竞价VOL
    JJVOL(KParamConst.JJVOL, KParamType.THIRD_INDEX, true, DataSource.MARKER),
    //主力净买额
    ZLJME(KParamConst.ZLJME,KParamType.THIRD_INDEX, true, DataSource.MARKER),
    //主力离场
    ZLLC(KParamConst.ZLLC,KParamType.THIRD_INDEX, true, DataSource.MARKER),
    //大资金研究度
    DZJYJD(KParamConst.DZJYJD,KParamType.THIRD_INDEX, true, DataSource.MARKER),


    // 副图 End

    //主力脉冲
    ZLMC(KParamConst.ZLMC, KParamType.THIRD_INDEX, true, DataSource.MARKER, KParam.VIEW_TYPE_NEW);

    /**
     * Only ZLMC is declared with VIEW_TYPE_NEW; every other constant gets this default through the
     * constructor chain.
     */
    public final static int VIEW_TYPE_DEFAULT = 0;//旧的用法
    public final static int VIEW_TYPE_NEW = 1;//新的用法

    /**
     * Matched with equals by the name lookups; the shown names are all distinct, so a name
     * resolves to at most one constant.
     */
    public final String name;
    public final KParamType type;
    public final boolean vip;
    public final DataSource source;
    public final int viewType;

    KParam (String name , KParamType type){
        this(name, type, false, DataSource.LOCAL);
    }

    KParam (String name , KParamType type , boolean vip){
        this(name, type, vip, DataSource.LOCAL);
    }


    KParam (String name , KParamType type , DataSource source){
        this(name, type, false, source);
    }

    KParam (String name , KParamType type , boolean vip , DataSource source){
        this(name, type, vip, source, VIEW_TYPE_DEFAULT);
    }

    KParam (String name , KParamType type , boolean vip , DataSource source, int viewType){
        this.name = name;
        this.type = type;
        this.vip = vip;
        this.source = source;
        this.viewType = viewType;
    }

    /**
     * Both the name and the pane must match. For example, ("MACD", MAIN_INDEX) returns null
     * because MACD is SECOND_INDEX. An empty name, a null name or a null type also returns null.
     */
    public static KParam getKParam(String name , KParamType type){
        if(!TextUtils.isEmpty(name) && type != null) {
            KParam[] kParams = values();
            for (KParam kParam : kParams) {
                if (kParam.name.equals(name) && type == kParam.type) {
                    return kParam;
                }
            }
        }
        return null;
    }

    @Nullable
    public static KParam getKParam(String name){
        // Only null is rejected up front; an empty string just finds no match and returns null.
        if(name == null){
            return null;
        }
        KParam[] kParams = values();
        for (KParam kParam : kParams) {
            if (kParam.name.equals(name)) {
                return kParam;
            }
        }
        return null;
    }

    /**
     * Codes span all panes: 0–8 and 15 are second-pane, 9–12, 14 and 16–18 are third-pane, and 19
     * is the main-pane JYB. Codes 7, 13 and anything unlisted return null; for example 8 gives
     * DMA.
     */
    public static KParam getKParam(int mode) {
        switch (mode) {
            case 0:
                return VOL;
            case 1:
                return MACD;
            case 2:
                return KDJ;
            case 3:
                return RSI;
            case 4:
                return BIAS;
            case 5:
                return CCI;
            case 6:
                return WR;
            case 8:
                return DMA;
            case 15:
                return CJE;
            case 16:
                return DZJYJD;
            case 17:
                return ZLJME;
            case 18:
                return ZLLC;
            case 9:
                return DDX;
            case 10:
                return DDY;
            case 11:
                return DDZ;
            case 12:
                return SUPL;
            case 14:
                return QXZD;
            case 19:
                return JYB;
            default:
                return null;
        }
    }

    /**
     * For second-pane constants this reverses getKParam(int); for example CJE gives 15, and 15
     * gives CJE back. Every other pane returns 0, the same code as VOL, so 0 alone does not
     * identify VOL. A SECOND_INDEX constant added without a case here throws.
     */
    public int getMode(){
        if(type == KParamType.SECOND_INDEX){
            switch (this){
                case VOL:
                    return 0;
                case MACD:
                    return 1;
                case KDJ:
                    return 2;
                case RSI:
                    return 3;
                case BIAS:
                    return 4;
                case CCI:
                    return 5;
                case WR:
                    return 6;
                case DMA:
                    return 8;
                case CJE:
                    return 15;
                case ZLJME:
                    return 17;
                case ZLLC:
                    return 18;
                case DZJYJD:
                    return 16;
                default:
                    throw new RuntimeException("getKIndex error");
            }
        }
        return 0;
    }

    /**
     * Returns a new list on each call. With the current constants it holds JZ, BDW, ZJFZ, YTTD,
     * DXH, HJTD, JYB, CYX and QKX, in that order.
     */
    public static List<KParam> getMainVipParamList(){
        List<KParam> kParams = new ArrayList<>();
        KParam[] values = KParam.values();
        for (KParam param : values) {
            if(param.vip && param.type == KParamType.MAIN_INDEX){
                kParams.add(param);
            }
        }
        return kParams;
    }
}
