/*
 * Holds news-related constants: a NewsType enum with integer codes, tab codes with two label maps
 * keyed by those codes, endpoint URL templates and sort codes.
 */
package com.torvetor.news

class NewsConstant{
    enum class NewsType(var type: Int){
        TYPE_JSON_NEWS(1),
        TYPE_SELF_STOCK_NEWS(2),
        TYPE_NEW_STOCK_NEWS(3),
        TYPE_STOCK_NEWS(4),
        TYPE_NEWS(5),
        TYPE_FAST_NEWS(6);
        companion object{
            /**
             * Maps an integer code back to its NewsType, and any code outside 1 to 6 falls back to
             * TYPE_JSON_NEWS, so getType(9) returns TYPE_JSON_NEWS.
             */
            fun getType(type: Int): NewsType {
                var tempType = TYPE_JSON_NEWS
                when(type){
                    // tempType is still TYPE_JSON_NEWS here, so this branch matches code 1.
                    tempType.type -> tempType = TYPE_JSON_NEWS
                    TYPE_SELF_STOCK_NEWS.type -> tempType = TYPE_SELF_STOCK_NEWS
                    TYPE_NEW_STOCK_NEWS.type -> tempType = TYPE_NEW_STOCK_NEWS
                    TYPE_STOCK_NEWS.type -> tempType = TYPE_STOCK_NEWS
                    TYPE_NEWS.type -> tempType = TYPE_NEWS
                    TYPE_FAST_NEWS.type -> tempType = TYPE_FAST_NEWS
                }
                return tempType
            }
        }
    }

    companion object{
        /**
         * 全部
         */
        val TAB_WHOLE = 0

        /**
         * 研报
         */
        val TAB_REPORT = 2

        /**
         * 新闻
         */
        val TAB_NEWS = 3

        /**
         * 公告
         */
        val TAB_ANNOUNCEMENT = 4

        /**
         * Keys 1, 5 and 6 have no TAB_ constant.
         */
        val TYPENAME_TRANSMAP = hashMapOf<Int, String>(
            TAB_WHOLE to "个股资讯",
            1 to "信息地雷",
            
            TAB_REPORT to "研究报告",
            TAB_NEWS to "公司新闻",
            TAB_ANNOUNCEMENT to "公司公告",


            5 to "舆情",
            6 to "通信社新闻"
        )

        /**
         * Shorter labels for three tabs only, so a lookup with TAB_WHOLE returns null.
         */
        val TYPENAME_TRANSELDERMAP = hashMapOf<Int, String>(
            TAB_REPORT to "研报",
            TAB_NEWS to "新闻",
            TAB_ANNOUNCEMENT to "公告"
        )


        val OPTION_NEWS_URL = "https://api.example/v0/group/news"

        /**
         * The %s placeholder is filled with the dealer value by string formatting.
         */
        val OPTION_HOME_NEWS_URL = "https://api.example/v0/home/news/self?dealer=%s"

        val SORT_TIME = 2

        val SORT_STOCK = 1
    }
}
