/*
 * Display-name strings that KParam uses as its name field and compares with equals in its lookups,
 * so editing a value changes which text resolves to which indicator. The intraday indicator names
 * and the three exrights labels are not referenced by KParam.
 */
package com.android.dazhihui.ui.widget.kchart;

public interface KParamConst {

    String NONE = "无指标";
    String MA = "MA";
    String VOL = "VOL";
    String BOLL = "BOLL";
    String MACD = "MACD";
    String KDJ = "KDJ";
    String RSI = "RSI";
    String BIAS = "BIAS";
    String CCI = "CCI";
    /**
     * The value "W&R" differs from the constant's own name, and KParam.getKParam(String) matches
     * only the value.
     */
    String WR = "W&R";
    String DMA = "DMA";
    String BS = "BS";
    String JZ = "九转";
    String DXH = "D信号";
    String BDW = "波段王";
    String DDX = "DDX";
    String DDY = "DDY";
    String DDZ = "DDZ";
    String ZJFZ = "追击反转";
    String QXZD = "情绪转点";
    String YTTD = "云梯通道";
    String HJTD = "黄金通道";
    String JYB = "金盈宝";
    String CYX = "撑压线";
    String QKX = "乾坤线";
    String SUPL = "SUPL";
    String CJE = "成交额";
    //抢筹先锋
    String QCXF = "抢筹先锋";
    //蓄势待发
    String XSDF = "蓄势待发";
    ///竞价VOL
    String JJVOL = "竞价VOL";
    //主力脉冲
    String ZLMC = "主力脉冲";
    //主力净买额
    String ZLJME = "主力净买额";
    //主力离场
    String ZLLC = "主力离场";
    //大资金研究度
    String DZJYJD = "大资金研究度";
    //分时多空对比
    String DKDBMin = "分时多空对比";
    //分时顶底
    String FSDD = "分时顶底";
    // 分时-主力资金
    String ZLZJMin = "分时主力资金";
    //分时-主力离场
    String ZLLCMin = "分时主力离场";
    //分时-每日大资金热度
    String MRDZJRD = "每日大资金热度";
    //分时-今日主力资金动向
    String JRZLZJDX = "今日主力资金动向";

    // 前后复权除权
    String EXRIGHTS_PREVIOUS = "前复权";    // 前复权
    /**
     * Each exrights label sits beside the previous-adjusted one as a separate plain string.
     */
    String EXRIGHTS_NEXT = "后复权";        // 后复权
    String EXRIGHTS_NONE = "除权";          // 除权
}
