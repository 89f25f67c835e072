/*
 * Holds the numeric protocol codes that the network packet layer sends and matches, as int
 * constants on an interface, so any class can read them by name or by implementing it. Top-level
 * codes run from 1000 to 10001. Constants named with a parent number and a suffix, such as
 * PROTOCOL_2972_163, hold sub-protocol codes that only mean something inside that parent protocol.
 * Because these are compile-time constants, their values are copied into calling classes when
 * those classes compile, so changing a value needs every user recompiled.
 */
package com.android.dazhihui.network.packet;

/**网络协议-----常量定义
 *
 */
public interface ProtocolConst {

	/**
	 * Fields of an interface are public, static and final even without the modifiers. The file is
	 * not sorted by value (the 1000s reappear near the end), so search by value before adding a
	 * code to avoid reusing a top-level number.
	 */
	public static final int PROTOCOL_1003 = 1003;//股票代码字符串修改协议
	public static final int PROTOCOL_1004 = 1004;//功能点协议
	public static final int PROTOCOL_1000 = 1000;//连接服务器协议
	public static final int PROTOCOL_10000 = 10000;//连接证券服务器协议
	public static final int PROTOCOL_10001 = 10001;//自定义板块名称协议

	public static final int PROTOCOL_2200 = 2200;//搜索协议
	public static final int PROTOCOL_2204 = 2204;//自选股协议
	/**
	 * No description is given for 2206 and 2207. Match them only by constant name, never by a
	 * guessed meaning.
	 */
	public static final int PROTOCOL_2206 = 2206;
	public static final int PROTOCOL_2207 = 2207;
	public static final int PROTOCOL_2300 = 2300;//个股详情行情协议
	public static final int PROTOCOL_2301 = 2301;
	public static final int PROTOCOL_2310 = 2310;
	public static final int PROTOCOL_2311 = 2311;
	public static final int PROTOCOL_2312 = 2312;
	public static final int PROTOCOL_2313 = 2313;
	public static final int PROTOCOL_2314 = 2314;
	public static final int PROTOCOL_2315 = 2315;//分价表协议
	public static final int PROTOCOL_2316 = 2316;
	public static final int PROTOCOL_2331 = 2331;
	/**
	 * 2602 is the only code between 2331 and 2907.
	 */
	public static final int PROTOCOL_2602 = 2602;
	public static final int PROTOCOL_2907 = 2907;//涨跌幅榜协议
	public static final int PROTOCOL_2915 = 2915;
	public static final int PROTOCOL_2916 = 2916;
	public static final int PROTOCOL_2917 = 2917;//报警信息更新
	public static final int PROTOCOL_2918 = 2918;//报警预警列表更新
	public static final int PROTOCOL_2919 = 2919;//删除预警
	public static final int PROTOCOL_2920 = 2920;//新增预警列表
	public static final int PROTOCOL_2922 = 2922;//短线精灵阀值变化预警
	public static final int PROTOCOL_2923 = 2923;//短线精灵预警设置更新
	public static final int PROTOCOL_2924 = 2924;
	public static final int PROTOCOL_2925 = 2925;
	public static final int PROTOCOL_2928 = 2928;
	public static final int PROTOCOL_2929 = 2929;
	public static final int PROTOCOL_2930 = 2930;
	public static final int PROTOCOL_2931 = 2931;
	public static final int PROTOCOL_2933 = 2933;
	public static final int PROTOCOL_2938 = 2938;//大对敲协议
	public static final int PROTOCOL_2939 = 2939;
	public static final int PROTOCOL_2940 = 2940;
	public static final int PROTOCOL_2941 = 2941;//大单异动协议
	public static final int PROTOCOL_2942 = 2942;
	public static final int PROTOCOL_2943 = 2943;
	public static final int PROTOCOL_2944 = 2944;
	/**
	 * 2946 is the parent for the two sub-codes declared directly below it.
	 */
	public static final int PROTOCOL_2946 = 2946;//板块协议
	/**
	 * The value 300 also belongs to PROTOCOL_3001_300, so a handler must branch on the parent
	 * protocol 2946 or 3001 before comparing this sub-code.
	 */
	public static final int PROTOCOL_2946_300 = 300;//股指板块协议
	/**
	 * 308 also equals PROTOCOL_3001_308. The same rule applies: check the parent first.
	 */
	public static final int PROTOCOL_2946_308 = 308;//非板排行
	public static final int PROTOCOL_2948 = 2948;//指标玩家，精灵， 百宝箱指标内页

	public static final int PROTOCOL_2951 = 2951;//王牌战法协议
	public static final int PROTOCOL_2952 = 2952;
	public static final int PROTOCOL_2954 = 2954;//问财协议
	/**
	 * 2955 carries the 106, 107 and 1006-named sub-codes that follow.
	 */
	public static final int PROTOCOL_2955 = 2955;//问财协议子协议
	/**
	 * 106 is reused by PROTOCOL_3003_106, so it means nothing without its parent.
	 */
	public static final int PROTOCOL_2955_106 = 106;//历史预测协议
	public static final int PROTOCOL_2955_107 = 107;
	/**
	 * This constant is matched by its value 1111, not by the number in its name. Search for 1111
	 * when tracing traffic on the wire.
	 */
	public static final int PROTOCOL_2955_1006 = 1111;//一键搜索协议

	/**
	 * 2965 sits ahead of 2956 in the file. Order here has no effect, because each field is an
	 * independent constant.
	 */
	public static final int PROTOCOL_2965 = 2965; // 利品回馈标
	public static final int PROTOCOL_2956 = 2956;
	public static final int PROTOCOL_2957 = 2957;
	public static final int PROTOCOL_2958 = 2958;
	public static final int PROTOCOL_2960 = 2960;//标准排序搜索结果查询
	public static final int PROTOCOL_2963 = 2963;
	public static final int PROTOCOL_2969 = 2969;
	public static final int PROTOCOL_2971 = 2971; // 收益率曲线
	/**
	 * 2972 has the largest set of sub-codes in this file, from 108 up to 1002.
	 */
	public static final int PROTOCOL_2972 = 2972;//牛人协议
	/**
	 * The sub-codes 1000 to 1002 share values with PROTOCOL_1000 and with the 3010 and 3012
	 * sub-codes. They are told apart only together with the parent 2972.
	 */
	public static final int PROTOCOL_2972_1000  = 1000;//牛人个人中心
	public static final int PROTOCOL_2972_1001  = 1001;//牛人项目中心
	public static final int PROTOCOL_2972_1002  = 1002;//牛人项目中心
	public static final int PROTOCOL_2972_177  = 177;//牛人个人资料更新
	public static final int PROTOCOL_2972_175  = 175;
	public static final int PROTOCOL_2972_168  = 168;
	public static final int PROTOCOL_2972_167  = 167;
	public static final int PROTOCOL_2972_163  = 163;//牛人直播
	public static final int PROTOCOL_2972_111  = 111;//牛人交易记录
	public static final int PROTOCOL_2972_120  = 120;

	/**
	 * The 2972 sub-codes are grouped in blocks rather than numeric order. 108 and 129 to 131 are
	 * declared further down, so scan the whole family before picking a new sub-code.
	 */
	public static final int PROTOCOL_2972_125  = 125;//牛人昵称校验接口,新增
	public static final int PROTOCOL_2972_126  = 126;
	public static final int PROTOCOL_2972_127  = 127;
	public static final int PROTOCOL_2972_136  = 136;
	public static final int PROTOCOL_2972_137  = 137;
	public static final int PROTOCOL_2972_138  = 138;//牛人项目创建前密码校验,新增
	public static final int PROTOCOL_2972_139  = 139;
	public static final int PROTOCOL_2972_141  = 141;
	public static final int PROTOCOL_2972_143  = 143;
	public static final int PROTOCOL_2972_144  = 144;
	public static final int PROTOCOL_2972_145  = 145;
	public static final int PROTOCOL_2972_147  = 147;
	public static final int PROTOCOL_2972_148  = 148;//牛人项目更新
	public static final int PROTOCOL_2972_149  = 149;//牛人中心绩效收费查询
	public static final int PROTOCOL_2972_150  = 150;
	public static final int PROTOCOL_2972_151  = 151;//牛人中心绩效收费查询
	public static final int PROTOCOL_2972_154  = 154;//牛人绩效分成结算
	public static final int PROTOCOL_2972_155  = 155;//牛人绩效分成比例更新
	public static final int PROTOCOL_2972_156  = 156;//牛人项目创建
	
	/**
	 * These three sub-codes sit between 127 and 136 in value but are declared apart from them.
	 */
	public static final int PROTOCOL_2972_129  = 129;//牛人订阅
	public static final int PROTOCOL_2972_130  = 130;//牛人退订
	public static final int PROTOCOL_2972_131  = 131;//我的订阅

	public static final int PROTOCOL_2972_108 = 108;	//收益排名

	public static final int PROTOCOL_2973 = 2973;
	public static final int PROTOCOL_2974 = 2974;
	public static final int PROTOCOL_2976 = 2976;
	public static final int PROTOCOL_2977 = 2977;
	public static final int PROTOCOL_2978 = 2978;
	public static final int PROTOCOL_2981 = 2981;
	public static final int PROTOCOL_2984 = 2984;
	public static final int PROTOCOL_2985 = 2985;
	public static final int PROTOCOL_2986 = 2986;
	public static final int PROTOCOL_2987 = 2987;
	public static final int PROTOCOL_2988 = 2988;
	public static final int PROTOCOL_2989 = 2989;
	public static final int PROTOCOL_2990 = 2990;
	public static final int PROTOCOL_2991 = 2991;
	public static final int PROTOCOL_2992 = 2992;
	public static final int PROTOCOL_2993 = 2993;
	public static final int PROTOCOL_2994 = 2994;
	public static final int PROTOCOL_2996 = 2996;
	public static final int PROTOCOL_2997 = 2997;
	public static final int PROTOCOL_2998 = 2998;
	public static final int PROTOCOL_2999 = 2999;

	/**
	 * 3001 carries sub-codes from 101 to 600. Several of them (101, 102, 300, 308) repeat in other
	 * families, so every comparison against them must be scoped to 3001.
	 */
	public static final int PROTOCOL_3001 = 3001;
	public static final int PROTOCOL_3001_102 = 102; // 近期成绩—实盘
	public static final int PROTOCOL_3001_101 = 101; // 近期成绩—模拟
	public static final int PROTOCOL_3001_301 = 301;//咨询信件王协议
	public static final int PROTOCOL_3001_317 = 317;//咨询信件王问答提问列表
	public static final int PROTOCOL_3001_318 = 318;//咨询信件王，问答提问
	public static final int PROTOCOL_3001_307 = 307;//通用热备协议
	public static final int PROTOCOL_3001_308 = 308;//手机热备连接协议
	public static final int PROTOCOL_3001_309 = 309;//微信查询协议
	public static final int PROTOCOL_3001_310 = 310;//手机热备异常记录协议
	public static final int PROTOCOL_3001_312 = 312;
	public static final int PROTOCOL_3001_313 = 313;//契约单播报协议
	public static final int PROTOCOL_3001_315 = 315;
	public static final int PROTOCOL_3001_300 = 300;//权益开通
	public static final int PROTOCOL_3001_302 = 302;//权益开通校验
	public static final int PROTOCOL_3001_304 = 304;//是否为VIP用户
	public static final int PROTOCOL_3001_305 = 305;//体验权益使用结果更新

	public static final int PROTOCOL_3001_330 = 330;//版本升级详情

	public static final int PROTOCOL_3001_500  = 500;
	public static final int PROTOCOL_3001_512  = 512;//港股通历史成交
	public static final int PROTOCOL_3001_520  = 520;//融资融券
	public static final int PROTOCOL_3001_521  = 521;//融资融券
	public static final int PROTOCOL_3001_522  = 522;//融资融券

	public static final int PROTOCOL_3001_517  = 517;//研报盯盘
	public static final int PROTOCOL_3001_518  = 518;//交易提醒
	public static final int PROTOCOL_3001_519  = 519;//投顾推荐
	public static final int PROTOCOL_3001_515  = 515;//自定义研报


	public static final int PROTOCOL_3001_516  = 516;//盯盘搜索

	public static final int PROTOCOL_3001_523  = 523;//筛选，分析指标排序，添加，删除
	public static final int PROTOCOL_3001_600  = 600;//智能选股收益率排行
	public static final int PROTOCOL_3001_340  = 340;//洞察添加自选
	public static final int PROTOCOL_3001_341  = 341;
	public static final int PROTOCOL_3001_347  = 347;
	public static final int PROTOCOL_3001_401  = 401;//沪深港通相关

	//PROTOCOL_3003
	public static final int PROTOCOL_3003 = 3003;
	/**
	 * The 3003 sub-codes form two runs, 105 to 118 and 201 to 208. 105 also equals
	 * PROTOCOL_3008_105.
	 */
	public static final int PROTOCOL_3003_105 = 105; // 计算协议
	public static final int PROTOCOL_3003_106 = 106; // 中证综指
	public static final int PROTOCOL_3003_107 = 107; // 立体视界 100 个图片
	public static final int PROTOCOL_3003_110 = 110; // 视野预警
	public static final int PROTOCOL_3003_111 = 111; // 勤奋
	public static final int PROTOCOL_3003_112 = 112; // 趋势操作
	public static final int PROTOCOL_3003_113 = 113; // 基金池（备用）
	public static final int PROTOCOL_3003_114 = 114;
	public static final int PROTOCOL_3003_115 = 115; // 策略看盘-欲动
	public static final int PROTOCOL_3003_116 = 116;
	public static final int PROTOCOL_3003_117 = 117;
	public static final int PROTOCOL_3003_118 = 118;
	public static final int PROTOCOL_3003_201 = 201;
	public static final int PROTOCOL_3003_202 = 202;
	public static final int PROTOCOL_3003_203 = 203;
	public static final int PROTOCOL_3003_204 = 204;
	public static final int PROTOCOL_3003_205 = 205;
	public static final int PROTOCOL_3003_206 = 206;
	public static final int PROTOCOL_3003_207 = 207;
	public static final int PROTOCOL_3003_208 = 208;
	/**
	 * The codes 3004 to 3019 mostly come with their own small sub-code sets declared right after
	 * them.
	 */
	public static final int PROTOCOL_3004 = 3004;//精选协议
	public static final int PROTOCOL_3005 = 3005;//热备服务器协议
	public static final int PROTOCOL_3007 = 3007;//ABC版本协议
	/**
	 * 101 is reused as a sub-code by 3001, 3008, 3009, 3011, 3013 and 3019. It carries meaning
	 * only next to its parent.
	 */
	public static final int PROTOCOL_3007_101 = 101;//汇金
	public static final int PROTOCOL_3007_161 = 161;//新股申购资金撤销
	/**
	 * This is declared before its parent PROTOCOL_3008, which has no effect on its value.
	 */
	public static final int PROTOCOL_3008_101 = 101;//专家组合协议
	public static final int PROTOCOL_3008 = 3008;//专家组合协议
	public static final int PROTOCOL_3008_102 = 102;
	public static final int PROTOCOL_3008_104 = 104;
	public static final int PROTOCOL_3008_105 = 105;
	public static final int PROTOCOL_3009 = 3009;
	public static final int PROTOCOL_3009_101 = 101;
	
	public static final int PROTOCOL_3010 = 3010; //智投宝
	/**
	 * The three 3010 sub-codes share one description. Callers must distinguish them by value.
	 */
	public static final int PROTOCOL_3010_1000 = 1000; //智投宝
	public static final int PROTOCOL_3010_1001 = 1001; //智投宝
	public static final int PROTOCOL_3010_1002 = 1002; //智投宝
	
	public static final int PROTOCOL_3011 = 3011;
	public static final int PROTOCOL_3011_101 = 101;
	public static final int PROTOCOL_3011_102 = 102;

	public static final int PROTOCOL_3012 = 3012; //组合个股基本面信息协议
	/**
	 * The 3012 sub-codes 1000 and 1001 are the modify and query variants of the same data.
	 */
	public static final int PROTOCOL_3012_1000 = 1000; //修改组合基本面信息
	public static final int PROTOCOL_3012_1001 = 1001; //查询组合基本面信息


	public static final int PROTOCOL_3013 = 3013; //投顾密码协议
	public static final int PROTOCOL_3013_101 = 101;
	public static final int PROTOCOL_3013_102 = 102;
	
	public static final int PROTOCOL_3017 = 3017;//免费投顾协议
	/**
	 * The 3017 sub-codes step by three: 100, 103, 106.
	 */
	public static final int PROTOCOL_3017_100 = 100;
	public static final int PROTOCOL_3017_103 = 103;
	public static final int PROTOCOL_3017_106 = 106;

	public static final int PROTOCOL_3019 = 3019; //选股助手
	public static final int PROTOCOL_3019_101 = 101;
	public static final int PROTOCOL_3019_102 = 102;
	
	/**
	 * 3200 to 3217 is a separate top-level block. 3201, 3204 and 3210 are not defined.
	 */
	public static final int PROTOCOL_3200 = 3200; //理财资讯页面获取信息
	
	public static final int PROTOCOL_3202 = 3202; //智投宝用户
	public static final int PROTOCOL_3203 = 3203; //期权物理用户查询

	public static final int PROTOCOL_3205 = 3205; //密码验证
	public static final int PROTOCOL_3206 = 3206; //密码重设
	public static final int PROTOCOL_3207 = 3207; //理财客户黑名单校验
	public static final int PROTOCOL_3208 = 3208; //智投宝强制刷新
	public static final int PROTOCOL_3209 = 3209; //理财客户端视频数据接口
	
	/**
	 * 3211 to 3217 have no descriptions in this file.
	 */
	public static final int PROTOCOL_3211 = 3211;
	public static final int PROTOCOL_3212 = 3212;
	public static final int PROTOCOL_3213 = 3213;
	public static final int PROTOCOL_3214 = 3214;
	public static final int PROTOCOL_3215 = 3215;
	public static final int PROTOCOL_3216 = 3216;
	public static final int PROTOCOL_3217 = 3217;
	
	/**
	 * The 3301 to 3374 block is declared with gaps, for example 3306 to 3310 and 3316 to 3319.
	 */
	public static final int PROTOCOL_3301 = 3301; //投顾翻牌获取端口
	public static final int PROTOCOL_3302 = 3302; //创建投顾
	public static final int PROTOCOL_3303 = 3303; //邀请开通投顾
    public static final int PROTOCOL_3304 = 3304; //开通投顾
    public static final int PROTOCOL_3305 = 3305; //退出投顾选举投顾
	public static final int PROTOCOL_3311 = 3311; //资讯
	public static final int PROTOCOL_3312 = 3312; //挑选/操盘/独语
	public static final int PROTOCOL_3313 = 3313; //新增擂台
	public static final int PROTOCOL_3314 = 3314; //点赞状态查询
	public static final int PROTOCOL_3315 = 3315; //点赞
	public static final int PROTOCOL_3320 = 3320; //评论列表查询
	public static final int PROTOCOL_3321 = 3321; //发表评论
	public static final int PROTOCOL_3328 = 3328; //点赞列表
	public static final int PROTOCOL_3329 = 3329; //获取历史问答
	public static final int PROTOCOL_3330 = 3330; //查询安全性校验答案
	public static final int PROTOCOL_3331 = 3331; //修改密码
	public static final int PROTOCOL_3332 = 3332; //校验安全性
	public static final int PROTOCOL_3333 = 3333; //关闭理财

	public static final int PROTOCOL_3344 = 3344; //建仓信息查询
	public static final int PROTOCOL_3345 = 3345; //挑选标的信息
	public static final int PROTOCOL_3346 = 3346; //录制视频轮训查询
	public static final int PROTOCOL_3352 = 3352; //签到
	public static final int PROTOCOL_3353 = 3353; //挑选视频信息更新
	public static final int PROTOCOL_3354 = 3354; //擂台信息
	public static final int PROTOCOL_3355 = 3355; //修改擂台
	public static final int PROTOCOL_3356 = 3356; //删除擂台
	public static final int PROTOCOL_3357 = 3357; //擂台分类
	public static final int PROTOCOL_3358 = 3358; //新增分类
	public static final int PROTOCOL_3359 = 3359; //修改分类
	public static final int PROTOCOL_3360 = 3360; //更改擂台分类
	public static final int PROTOCOL_3361 = 3361; //新增/修改用户信息
	public static final int PROTOCOL_3362 = 3362; //更换分组
	public static final int PROTOCOL_3364 = 3364; //创建时间排序
	public static final int PROTOCOL_3371 = 3371; //推送接收名称
	public static final int PROTOCOL_3372 = 3372; //添加推送擂台
	public static final int PROTOCOL_3373 = 3373; //推送接收列表
	public static final int PROTOCOL_3374 = 3374; //推送擂台删除

	/**
	 * 3402 to 3435 are top-level codes, not sub-codes of 3400.
	 */
	public static final int PROTOCOL_3402 = 3402; //漏斗/我的交易信息
	public static final int PROTOCOL_3404 = 3404; //客户权益手机热备获取端口
	public static final int PROTOCOL_3408 = 3408; //理财师咨询信件王
	public static final int PROTOCOL_3435 = 3435; //牛人直播

	/**
	 * This is the only String constant in the interface; every other field is an int code.
	 */
	public static final String INFO_STOCK_CODE = "";
	public static final int PROTOCOL_3640 = 3640; //智投宝提醒选项
	public static final int PROTOCOL_3639 = 3639;
	/**
	 * From here the values drop back to the 1000s. These are still top-level protocol codes,
	 * placed after the 3600s.
	 */
	public static final int PROTOCOL_1085 = 1085;//右割点选股
	public static final int PROTOCOL_1110 = 1110;//实时热点
	public static final int PROTOCOL_1137 = 1137;//机会挖掘
	public static final int PROTOCOL_1138 = 1138;//诊股排行
	public static final int PROTOCOL_1139 = 1139;//信号回测
	public static final int PROTOCOL_1140 = 1140;//图形区间统计
	public static final int PROTOCOL_1141 = 1141;//韭菜诊股
	public static final int PROTOCOL_1142 = 1142;//训练营
	public static final int PROTOCOL_1143 = 1143;//新超跌反弹
	public static final int PROTOCOL_1144 = 1144;//ETF申赎
	public static final int PROTOCOL_1156 = 1156;//底部指数
	public static final int PROTOCOL_1157 = 1157;//趋势指数
	public static final int PROTOCOL_1158 = 1158;//赚流主力

	/**
	 * 1214 groups several stock-selection interfaces under one code.
	 */
	public static final int PROTOCOL_1214 = 1214;//智能选股-各种接口
	/**
	 * 1904 is the highest value in the trailing block.
	 */
	public static final int PROTOCOL_1904 = 1904;//概况数据板块列表
}
