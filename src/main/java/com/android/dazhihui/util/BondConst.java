/*
 * Shared constants for the bond module: int codes for price types and data-content flags,
 * restricted by IntDef annotations, the deal/quote mode enum, and the BondDeal enum, which links
 * numeric deal-type codes to a display order and a one-character tag.
 */
package com.android.dazhihui.util;

import androidx.annotation.IntDef;

public interface BondConst {
    @IntDef({PriceType.DEAL, PriceType.QUOTE_BUY, PriceType.QUOTE_SELL, PriceType.BIDDING_ANSWER, PriceType.BIDDING_LIMIT})
    @interface Price {
    }

    @IntDef({CONTENT_PRICE, CONTENT_VOLUME})
    @interface DataContent {
    }

    /*模块的模式：成交模式、报价模式。*/
    enum BondMode {
        DEAL, QUOTE
    }

    /**
     * 成交、报价的价格类型
     */
    interface PriceType {
        int DEAL = 0;
        int QUOTE_BUY = 1;
        int QUOTE_SELL = 2;
        int BIDDING_ANSWER = 3;
        int BIDDING_LIMIT = 4;
    }

    /**
     * 成交、申报类型
     */
    enum BondDeal {
        /**
         * Constructor arguments are sort order, type code and tag. Order and code differ, e.g.
         * CONSULT sorts fifth but has code 2.
         */
        ALL(0, 0, ""),
        MATCH(1, 1, "匹"),
        CLICK(2, 3, "点"),
        ASK(3, 4, "询"),
        CONSULT(4, 2, "协"),
        BIDDING(5, 5, "竞"),
        INTENTION(6, 6, "意");

        public final int sort;//排列顺序
        public final byte dealType;//类型
        public final String text;//显示文字

        BondDeal(int sort, int type, String text) {
            this.sort = sort;
            this.dealType = (byte) type;
            this.text = text;
        }

        /**
         * Maps a numeric code back to its constant; any code not listed, including 0 and
         * negatives, yields ALL.
         */
        public static BondDeal getDealType(int type) {
            switch (type) {
                case 1:
                    return MATCH;
                case 2:
                    return CONSULT;
                case 3:
                    return CLICK;
                case 4:
                    return ASK;
                case 5:
                    return BIDDING;
                case 6:
                    return INTENTION;
            }
            return ALL;
        }

        /**
         * The byte is widened before lookup, so 3 gives CLICK's tag and any unknown code gives
         * ALL's empty text.
         */
        public static String getDealTypeText(byte signText) {
            return getDealType(signText).text;
        }
    }

    /**
     * The content flags are distinct single bits, 1 and 2.
     */
    int CONTENT_PRICE = 1;
    int CONTENT_VOLUME = 1 << 1;

}
