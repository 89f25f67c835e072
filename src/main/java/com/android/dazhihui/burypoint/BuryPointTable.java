/*
 * Integer IDs for analytics tracking, in two families: click events prefixed BP_CLICK_ and screen
 * events prefixed BP_SCREEN_, each grouped by tab in blocks of a thousand. The families reuse the
 * same numbers, for example 1000 is both the bottom-bar home click and the home screen, so an ID
 * is unique only within its family. The BuryPoint methods take plain ints, onBuryPointClick an
 * event ID and onBuryPointScreen a page and event ID, so nothing in the types keeps a screen ID
 * out of a click call. For each tab the screen block sits one thousand below its click block,
 * market clicks at 4000 against market screens at 3000.
 */
package com.android.dazhihui.burypoint;

/**
 * 该列为代码埋点请勿参与项目
 */
public interface BuryPointTable {


    /* 按钮点击 */
    /**
     * 首页
     */
    int BP_CLICK_DIBUDAOHANG_SHOUYE = 1000;
    /**
     * 自选股
     */
    int BP_CLICK_DIBUDAOHANG_ZIXUAN = 1001;
    /**
     * 行情
     */
    int BP_CLICK_DIBUDAOHANG_HANGQING = 1002;
    /**
     * 咨讯
     */
    int BP_CLICK_DIBUDAOHANG_ZIXUN = 1003;
    /**
     * 交易
     */
    int BP_CLICK_DIBUDAOHANG_JIAOYI = 1004;

    // 首页按钮点击
    /**
     * 买入
     */
    int BP_CLICK_SHOUYE_MAIRU = 2000;
    /**
     * 卖出
     */
    int BP_CLICK_SHOUYE_MAICHU = 2001;
    /**
     * 在线客服
     */
    int BP_CLICK_SHOUYE_ZAIXIANKEFU = 2002;
    /**
     * 业务办理
     */
    int BP_CLICK_SHOUYE_YEWUBANLI = 2003;
    /**
     * 资金持仓
     */
    int BP_CLICK_SHOUYE_ZIJINCHICANG = 2004;
    /**
     * 融资融券
     */
    int BP_CLICK_SHOUYE_RONGZIRONGQUAN = 2005;
    /**
     * 银证转账
     */
    int BP_CLICK_SHOUYE_YINZHENGZHUANZHANG = 2006;
    /**
     * 新股申购（普通）
     */
    int BP_CLICK_SHOUYE_PUTONG_XINGUSHENGOU = 2007;
    /**
     * 普通买入
     */
    int BP_CLICK_SHOUYE_SHUANGRONGPUTONGMAIRU = 2008;
    /**
     * 普通卖出
     */
    int BP_CLICK_SHOUYE_SHUANGRONGPUTONGMAICHU = 2009;
    /**
     * 融资买入
     */
    int BP_CLICK_SHOUYE_RONGZIMAIRU = 2010;
    /**
     * 融券卖出
     */
    int BP_CLICK_SHOUYE_RONGQUANMAICHU = 2011;
    /**
     * 银证转账
     */
    int BP_CLICK_SHOUYE_SHUANGRONGYINZHENGZHUANZHANG = 2012;
    /**
     * 新股申购
     */
    int BP_CLICK_SHOUYE_SHUANGRONG_XINGUSHENGOU = 2013;
    /**
     * 资金持仓
     */
    int BP_CLICK_SHOUYE_SHUANGRONGZIJINCHICANG = 2014;
    /**
     * 新股申购
     */
    int BP_CLICK_SHOUYE_SHUANGRONGXINGUSHENGOU = 2015;
    /**
     * 开放基金
     */
    int BP_CLICK_SHOUYE_KAIFANGJIJIN = 2016;
    /**
     * 金融商城
     */
    int BP_CLICK_SHOUYE_JINRONGSHANGCHENG = 2017;
    /**
     * 手机开户
     */
    int BP_CLICK_SHOUYE_SHOUJIKAIHU = 2018;
    /**
     * 我的咨询
     */
    int BP_CLICK_SHOUYE_WODEZIXUN = 2019;
    /**
     * 沪深市场
     */
    int BP_CLICK_SHOUYE_HUSHENSHICHANG = 2020;
    /**
     * 自选股
     */
    int BP_CLICK_SHOUYE_ZIXUANGU = 2021;
    /**
     * 创业板
     */
    int BP_CLICK_SHOUYE_CHUANGYEBAN = 2022;
    /**
     * 沪港通
     */
    int BP_CLICK_SHOUYE_HUGANGTONG = 2023;
    /**
     * 涨跌排行
     */
    int BP_CLICK_SHOUYE_ZHANGDIEPAIHANG = 2024;
    /**
     * 咨询
     */
    int BP_CLICK_SHOUYE_ZIXUN = 2025;
    /**
     * 港股行情
     */
    int BP_CLICK_SHOUYE_GANGGUHANGQING = 2026;
    /**
     * 基金理财
     */
    int BP_CLICK_SHOUYE_GUPIAOJIJIN = 2027;
    /**
     * 最新推荐 - 左
     */
    int BP_CLICK_SHOUYE_ZUIXINTUIJIAN_ZUO = 2028;
    /**
     * 最新推荐 - 右
     */
    int BP_CLICK_SHOUYE_ZUIXINTUIJIAN_YOU = 2029;
    /**
     * 通知公告 - 更多
     */
    int BP_CLICK_SHOUYE_TONGZHIGONGGAO_GENGDUO = 2030;
    /**
     * 视点 - 更多
     */
    int BP_CLICK_SHOUYE_GUOYUANSHIDIAN_GENGDUO = 2031;
    /**
     * 搜索输入
     */
    int BP_CLICK_SHOUYE_SOUSUO_SHURU = 2032;

    /**
     * 首页banner位
     */
    int BP_CLICK_SHOUYE_Banner_01 = 2800;
    /**
     * Banner clicks count up from 2800 by slot, so slot n is 2799 + n and slot 5 is 2804.
     */
    int BP_CLICK_SHOUYE_Banner_02 = 2801;
    int BP_CLICK_SHOUYE_Banner_03 = 2802;
    int BP_CLICK_SHOUYE_Banner_04 = 2803;
    int BP_CLICK_SHOUYE_Banner_05 = 2804;

    /**
     * 自选股
     */
    int BP_CLICK_ZIXUAN_SHANGZHENGZHISHU = 3000;
    /**
     * Click IDs 3000 to 3004 share their numbers with the screen IDs BP_SCREEN_HANGQING through
     * BP_SCREEN_HANGQING_ZHISHU, so only the method called tells them apart.
     */
    int BP_CLICK_ZIXUAN_CHUANGYEBANZHI = 3001;
    int BP_CLICK_ZIXUAN_XINWEN = 3002;
    int BP_CLICK_ZIXUAN_ZIJIN = 3003;
    int BP_CLICK_ZIXUAN_BIANJI = 3004;
    /**
     * 行情
     */
    int BP_CLICK_HANGQING_HUSHEN = 4000;
    /**
     * Market clicks run 4000 to 4007, but the matching screens 3001 to 3008 list the same sub-tabs
     * in a different order: GENGDUO is 4005 as a click and 3008 as a screen, while XINSANBAN is
     * 4006 and 3006, so no fixed offset turns one into the other.
     */
    int BP_CLICK_HANGQING_KECHUANGBAN = 4001;
    int BP_CLICK_HANGQING_BANKUAI = 4002;
    int BP_CLICK_HANGQING_ZHISHU = 4003;
    int BP_CLICK_HANGQING_GANGGU = 4004;
    int BP_CLICK_HANGQING_GENGDUO = 4005;
    int BP_CLICK_HANGQING_XINSANBAN = 4006;
    int BP_CLICK_HANGQING_SHANGPIN = 4007;

    /**
     * 资讯
     */
    int BP_CLICK_ZIXUN_KUAIXUN = 5000;
    /**
     * These map one to one onto the screen IDs 4000 to 4004 in the same order, an exact offset of
     * 1000; 5000 is also the trade login screen ID.
     */
    int BP_CLICK_ZIXUN_GONGGAO = 5001;
    int BP_CLICK_ZIXUN_JIHUI = 5002;
    int BP_CLICK_ZIXUN_XINGU = 5003;
    int BP_CLICK_ZIXUN_GENGDUO = 5004;

    /**
     * 交易
     */
    int BP_CLICK_JIAOYI_YANZHENGMA = 6000;
    /**
     * No screen constant reaches 6000, so every value from here to 6038 belongs to clicks alone.
     */
    int BP_CLICK_JIAOYI_DENGLUCHENGGONG = 6001;
    /**
     * 6031 starts a run that continues without gaps through the transfer dialog at 6032 to 6034
     * and the liability dialog at 6035 to 6038.
     */
    int BP_CLICK_JIAOYI_TRANSFER_COLLATERAL = 6031;

   //股票仓位转账
    /**
     * 股票仓位转账弹窗转账股票质押融资（买融券）
     */
    int BP_CLICK_JIAOYI_POSITION_TRANSFER_COLLATERAL = 6032;
    /**
     * 股票仓位转账弹窗取消
     */
    int BP_CLICK_JIAOYI_TRANSFER_COLLATERAL_CANCEL = 6033;

    /**
     * 股票仓位转账弹窗转账
     */
    int BP_CLICK_JIAOYI_TRANSFER_COLLATERAL_TRANSFER = 6034;

    /**
     * 负债到期提示弹窗还款
     */
    int BP_CLICK_JIAOYI_LIABILITIES_TIPS_REPAYMENT = 6035;

    /**
     * 负债到期提示弹窗还款凭证
     * Collateral voucher repayment
     */
    int BP_CLICK_JIAOYI_LIABILITIES_TIPS_REPAYMENT_VOUCHERS = 6036;
    /**
     * 负债到期提示弹窗展期
     */
    int BP_CLICK_JIAOYI_LIABILITIES_TIPS_EXTENSION = 6037;
    /**
     * 负债到期提示弹窗取消
     */
    int BP_CLICK_JIAOYI_LIABILITIES_TIPS_CANCEL = 6038;
    //按钮代码埋点

    //页面代码埋点
    /**
     * 行情
     */
    int BP_SCREEN_HANGQING = 3000;
    /**
     * Sub-screens 3001 to 3008 sit under 3000, which is itself the screen for the whole tab.
     */
    int BP_SCREEN_HANGQING_HUSHEN = 3001;
    int BP_SCREEN_HANGQING_KECHUANGBAN = 3002;
    int BP_SCREEN_HANGQING_BANKUAI = 3003;
    int BP_SCREEN_HANGQING_ZHISHU = 3004;
    int BP_SCREEN_HANGQING_GANGGU = 3005;
    int BP_SCREEN_HANGQING_XINSANBAN = 3006;
    int BP_SCREEN_HANGQING_SHANGPIN = 3007;
    int BP_SCREEN_HANGQING_GENGDUO = 3008;
    /**
     * 首页
     */
    int BP_SCREEN_SHOUYE = 1000;
    /**
     * 自选股
     */
    int BP_SCREEN_ZIXUANGU = 2000;
    /**
     * Sub-screens follow the parent 2000; on the click side the same XINWEN and ZIJIN items are
     * 3002 and 3003.
     */
    int BP_SCREEN_ZIXUANGU_XINWEN = 2001;
    int BP_SCREEN_ZIXUANGU_ZIJIN = 2002;
    /**
     * 首页 - 左上角地球
     */
    int BP_SCREEN_SHOUYE_ZUOSHANG_ZUOHUA = 1001;
    /**
     * 首页 - 搜索
     */
    int BP_SCREEN_SHOUYE_SOUSUO = 1002;
    /**
     * 首页 - 最新推荐 - 左
     */
    int BP_SCREEN_SHOUYE_ZUIXINTUIJIAN_ZUO = 1003;
    /**
     * 首页 - 最新推荐 - 右
     */
    int BP_SCREEN_SHOUYE_ZUIXINTUIJIAN_YOU = 1004;
    /**
     * 首页 - 通知公告 - 更多
     */
    int BP_SCREEN_SHOUYE_TONGZHIGONGGAO_GENGDUO = 1005;
    /**
     * 首页 - 视点 - 更多
     */
    int BP_SCREEN_SHOUYE_GUOYUANSHIDIAN_GENGDUO = 1006;
    /**
     * 资讯
     */
    int BP_SCREEN_ZIXUN_KUAIXUN = 4000;
    /**
     * Continues from the KUAIXUN value of 4000; no separate constant stands for the tab as a
     * whole.
     */
    int BP_SCREEN_ZIXUN_GONGGAO = 4001;
    int BP_SCREEN_ZIXUN_JIHUI = 4002;
    int BP_SCREEN_ZIXUN_XINGU = 4003;
    int BP_SCREEN_ZIXUN_GENGDUO = 4004;
    /**
     * 交易登录
     */
    int BP_SCREEN_JIAOYIDENGLU = 5000;
    /**
     * 首页banner位
     */
    int BP_SCREEN_SHOUYE_BANNER_01 = 1800;
    /**
     * Slot n is 1799 + n, mirroring the click banners at 2799 + n, so slot 3 is 1802 here and 2802
     * as a click.
     */
    int BP_SCREEN_SHOUYE_BANNER_02 = 1801;
    int BP_SCREEN_SHOUYE_BANNER_03 = 1802;
    int BP_SCREEN_SHOUYE_BANNER_04 = 1803;
    int BP_SCREEN_SHOUYE_BANNER_05 = 1804;
}
