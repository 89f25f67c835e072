package com.android.dazhihui.util;

/*
 * 注册制板块判断: the board of a stock from its extend rank (StockVo.getStockExtendRank(), or the
 * trade screens' expansion byte), passed as its decimal string. The ranks are those the screens
 * test beside these calls: 128/129 Shanghai main board, 131/138/139 Shenzhen main board, 132 the
 * tech board (TechnologyEntrust), 130 the growth board (the remaining rank of the main board price
 * cage in TransactionPriceFormulaUtils).
 */
public class RegistrationSystemUtils {

    /** 沪市主板 */
    public static boolean isShanghaiMainBoard(String rank) {
        return "128".equals(rank) || "129".equals(rank);
    }

    /** 深市主板 */
    public static boolean isShenzhenMainBoard(String rank) {
        return "131".equals(rank) || "138".equals(rank) || "139".equals(rank);
    }

    /** 科创板 */
    public static boolean isScientificInnovationBoard(String rank) {
        return "132".equals(rank);
    }

    /** 创业板 */
    public static boolean isGEM(String rank) {
        return "130".equals(rank);
    }
}
