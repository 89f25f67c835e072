/*
 * Holds the shared codes for the appropriateness flow. These cover whether an order may be
 * entrusted, which kind of feature is checked, and the JYSX, MMSM, YWLX and HXLX code sets. As
 * interface fields, every constant is implicitly public, static and final, so callers read them as
 * AppropriatenessHelper.NAME. All codes except the five feature-type ints are Strings, so they
 * must be compared with equals rather than ==.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

public interface AppropriatenessHelper {

    //是否可以委托
    public static final String ALLOW_ENTRUST                    = "1";
    /**
     * ALLOW_ENTRUST and NOT_ALLOW_ENTRUST form a "1"/"0" pair. AppropriatenessMenu picks
     * ALLOW_ENTRUST only when TradeHelper.entrust_mode is 1, and it always passes
     * NOT_ALLOW_ENTRUST as the last argument of showRiskMisMatchDialog.
     */
    public static final String NOT_ALLOW_ENTRUST                = "0";

    //适当性功能类型
    public static final int    STOCK_YW                        = 1;
    public static final int    FUND_YW                         = 2;
    public static final int    OTC_YW                          = 7;
    public static final int    NEWVISIT_YW                     = 8;
    public static final int    PRE_APPRORIATE                  = 9;

    /**
     * The value "11" also appears as MMSM_RQMC and YWLX_XSB, so a raw "11" only has meaning
     * together with the field it came from.
     */
    public static final String REGISTRATION_SYSTEM             = "11";//注册制
    /**
     * The JYSX codes run "0" to "3", each value used once.
     */
    public static final String JYSX_FGGQQ                      = "0";
    public static final String JYSX_GGQQ                       = "1";
    public static final String JYSX_DJR                        = "2";
    public static final String JYSX_HGT                        = "3";//港股通
    /**
     * The MMSM codes are unique within their group but are declared in two blocks, here and again
     * from MMSM_DZMR on. For example, "23" sits down there between "22" and "24". Check both
     * blocks before choosing a value for a new code.
     */
    public static final String MMSM_MR                         = "1";//买入
    public static final String MMSM_MC                         = "2";//卖出
    public static final String MMSM_SG                         = "3";//申购
    public static final String MMSM_RG                         = "4";//认购
    public static final String MMSM_SH                         = "5";//赎回
    public static final String MMSM_ZH                         = "6";//转换
    public static final String MMSM_SRZQ                       = "7";
    public static final String MMSM_CF                         = "8";
    public static final String MMSM_HB                         = "9";
    public static final String MMSM_RZMR                       = "10";//融资买入
    public static final String MMSM_RQMC                       = "11";//融券卖出
    public static final String MMSM_TSBKT                      = "12";
    public static final String MMSM_FXJSBKT                    = "13";
    public static final String MMSM_HGTKT                      = "14";
    public static final String MMSM_SGTKT                      = "15";
    public static final String MMSM_SXBG                       = "16";
    public static final String MMSM_SCKH                       = "17";
    public static final String MMSM_XZKH                       = "18";
    public static final String MMSM_ZXSX                       = "19";
    public static final String MMSM_BJHGDZQY                   = "20";
    public static final String MMSM_XJMR                       = "21";
    public static final String MMSM_DJMR                       = "22";
    public static final String MMSM_HBCJQRMR                   = "24";
    public static final String MMSM_JJXJPMR                    = "25";
    public static final String MMSM_ZQXJPMR                    = "26";
    public static final String MMSM_LGXJMR                     = "27";
    public static final String MMSM_JJDT                       = "31";
    public static final String MMSM_BLOCK_TRADE                = "37";
    /**
     * The YWLX codes are not in numeric order ("30" is second and "26" comes before "21"), but
     * each value is used once. They reuse the same digits as the MMSM codes: "1" means buy there
     * and stock here.
     */
    public static final String YWLX_STOCK                      = "1";//股票
    public static final String YWLX_XG                         = "30";//新股
    public static final String YWLX_KFSJJ                      = "2";//开放式基金
    public static final String YWLX_ETF                        = "3";//ETF基金
    public static final String YWLX_OTC                        = "4";//场外交易
    public static final String YWLX_ZQLC                       = "5";//证券理财
    public static final String YWLX_YHLC                       = "6";//银行理财
    public static final String YWLX_XTLC                       = "7";
    public static final String YWLX_XJB                        = "8";
    public static final String YWLX_SRZQ                       = "9";
    public static final String YWLX_FJJJ                       = "10";
    public static final String YWLX_XSB                        = "11";//新三板
    public static final String YWLX_JYSJJ                      = "12";
    public static final String YWLX_HGT                        = "13";//沪港通
    public static final String YWLX_SGT                        = "14";//深港通
    public static final String YWLX_XWR                        = "15";
    public static final String YWLX_DSCETF                     = "16";
    public static final String YWLX_KJETF                      = "17";
    public static final String YWLX_KSCETF                     = "18";
    public static final String YWLX_HBETF                      = "19";//货币ETF
    public static final String YWLX_HBFUND                     = "20";//货币基金
    public static final String YWLX_BJHG                       = "26";
    public static final String YWLX_RZRQ                       = "21";//融资融券
    public static final String YWLX_SRDBPJY                    = "22";
    public static final String YWLX_QXKT                       = "23";
    public static final String YWLX_SXBG                       = "24";//适当性变更确认
    public static final String YWLX_JJKH                       = "25";
    public static final String YWLX_LOFJJ                      = "27";
    public static final String YWLX_FXCP                       = "28";
    public static final String YWLX_SLOFJJ                     = "29";
    public static final String YWLX_XZ                         = "31";
    public static final String YWLX_KCBKZZ                     = "32";//科创板可转债
    public static final String YWLX_REITS                      = "33";//REITs
    public static final String YWLX_SH_RATE_BONDS              = "37";
    /**
     * These continue the MMSM group declared above.
     */
    public static final String MMSM_DZMR                       = "28";
    public static final String MMSM_CXQYGP                     = "30";
    public static final String MMSM_CJQRMR                     = "23";
    public static final String MMSM_KCB                        = "32";//科创板
    public static final String MMSM_KCB_DJ                     = "33";//科创板盘后定价
    public static final String MMSM_CTPZ                       = "29";
    public static final String MMSM_REITS_XYKT                 = "36";


    //提示类型
    public static final String HXLX_SYSTEM_COMFIRM            = "1";//业务系统提示方式
    public static final String HXLX_SYSTEM_REFUSE            = "2";//业务系统拒绝方式
    public static final String HXLX_SDX_CONFIRM                = "3";//适当性管理确认提示方式
    public static final String HXLX_SDX_REFUSE                = "4";//适当性管理拒绝方式
    public static final String HXLX_SDX_FORBID_ENTRUST        = "5";//适当性管理禁止委托方式
    public static final String HXLX_SDX_LOGIN_TIP_AGREEMENT="8";//登录时提示协议
    public static final String HXLX_DZHT_ENTRUST="7";//电子合同处理
    public static final String HXLX_SUGGESTIVE_MARK="9";//适当性标志
}
