/*
 * Maps upper-case field keys to Chinese display labels. Each label is a public static String
 * constant whose name is the key itself, and getKeyToChinese picks the matching constant by an
 * exact string switch. Keys it does not list get a fixed one-character fallback string instead. No
 * state is kept and nothing is mutable, so the class is used only through its static members and
 * any thread can call it.
 */
package com.drateto.core.model;

import com.drateto.core.util.SseSerializable;

/**
 * Declares no instance fields or constructors. Every member is static, so no instance is needed to
 * read a label or call the lookup.
 */
public class F10KeyToChinese implements SseSerializable {
    /**
     * Each constant's name is exactly the key string that getKeyToChinese matches. Adding a label
     * therefore needs both a constant here and a case below with the identical spelling. The
     * lookup matches written-out case strings, not these field names, so a constant with no case
     * is never returned.
     */
    public static final String AVAISELLASSE = "可供出售金额资产";
    public static final String BSECRETARY = "董秘";
    public static final String BSECRETARYMAIL = "董秘邮箱";
    public static final String CHAIRMAN = "董事长";
    public static final String CIRCSKAMT = "流通股本";
    public static final String CNAME = "姓名";
    public static final String COMPNAME = "研究机构";
    /**
     * COMPNAME and COMPNAME_ are unrelated keys with different labels. A trailing underscore marks
     * a second label for the same base name. The same pattern appears in HOLDERRTO_,
     * SHHOLDERNAME_, TOTALSHAMT_, EPSBASIC_, NAPS_ and ENDDATE_.
     */
    public static final String COMPNAME_ = "公司名称";
    public static final String DUTY = "职位";
    public static final String FCLEVEL2NAME = "所属行业";
    public static final String HOLDERRTO = "占比";
    /**
     * The underscore variant holds different label text from HOLDERRTO, so callers choose the
     * wording by passing the suffixed or unsuffixed key.
     */
    public static final String HOLDERRTO_ = "持股比例";
    public static final String HOLDERSUMCHG = "增减";
    public static final String HOLDERAMT = "持股";
    public static final String RATING = "评级";
    public static final String REGADDR = "注册地址";
    public static final String SHHOLDERNAME = "股东名称";
    public static final String SHHOLDERNAME_ = "第一大股东";
    public static final String SWLEVEL2NAME = "所属行业--申万";
    public static final String TOTALSHRTO = "较上期增长";
    /**
     * TOTALSHAMT_ and TOTALSHAMT return different labels. Passing the wrong one changes only the
     * displayed text, not any number.
     */
    public static final String TOTALSHAMT_ = "股东人数";
    public static final String TOTALSHAMT = "股东户数";
    public static final String KAVGSH = "人均持股";
    public static final String TOTALSHARE = "总股本";
    public static final String QUICKRT = "速动比率";
    public static final String CURRENTRT = "流动比率";
    /**
     * Some labels end in a full-width bracketed unit such as （%） or （元）. The unit is part of the
     * returned text. For example, NAPS yields the plain label, while NAPS_ yields the same words
     * followed by （元）.
     */
    public static final String ROEDILUTED = "摊薄净资产收益率（%）";
    public static final String ROEWEIGHTED = "加权净资产收益率（%）";
    public static final String EPSDILUTED = "摊薄每股收益（元）";
    public static final String EPSBASIC_ = "基本每股收益（元）";
    public static final String EPSBASIC = "每股收益";
    public static final String NAPS = "每股净资产";
    public static final String NAPS_ = "每股净资产（元）";
    public static final String CRPS = "每股公积金（元）";
    public static final String UPPS = "每股未分配利润（元）";
    public static final String OPNCFPS = "每股经营现金流量（元）";
    public static final String OPPRORT = "营业利润率（%）";
    public static final String TOTLIAB = "总负债";
    public static final String TOTLIABSHAREQUI = "总资产";
    public static final String FINNETCFLOW = "筹资现金流量净额";
    public static final String FINCASHINFL = "筹资现金流入小计";
    public static final String FINCASHOUTF = "筹资现金流出小计";
    public static final String PERPROFIT = "营业利润";
    public static final String TOTPROFIT = "利润总额";
    public static final String NPCUT = "净利润";
    /**
     * NPCUT and PARENETP share identical label text, so mapping a label back to a key would be
     * ambiguous. Other keys that share a label are CURCHG and HOLDERSUMCHG, HOLDERAMT and
     * HOLDAFAMT, ENDDATE and DATETYPENAME, BIZINCO and OPERREVE, and HOLDERRTO and
     * PCTOFFLOTSHARES.
     */
    public static final String PARENETP = "净利润";
    public static final String PARESHARRIGH = "股东权益";
    public static final String ENDDATE = "时间";
    public static final String BIZINCO = "营业收入";
    public static final String BIZCOST = "营业成本";
    public static final String CURFDS = "货币资金";
    public static final String ACCOPAYA = "应付账款";
    public static final String ACCORECE = "应收账款";
    public static final String INVE = "存货";
    public static final String CURCHG = "增减";
    public static final String MANANETR = "经营现金流量净额";
    public static final String INVNETCASHFLOW = "投资现金流量净额";
    public static final String BIZCASHINFL = "经营现金流入小计";
    public static final String BIZCASHOUTF = "经营现金流出小计";
    public static final String INVCASHINFL = "投资现金流入小计";
    public static final String INVCASHOUTF = "投资现金流出小计";
    public static final String REMBEFTAX = "薪酬";
    public static final String PRICECAP = "目标价";
    public static final String TCOREBIZINCOME = "收入";
    public static final String PRETAXCASHMAXDVCNY = "方案";
    public static final String SHORTTERMBORR = "短期借款";
    public static final String SUNEVENNONCLIAB = "长期负债";
    public static final String TOTCURRASSET = "流动资产";
    public static final String TOTALCURRLIAB = "流动负债";
    public static final String FIXEDASSENET = "固定资产净额";
    public static final String CAPISURP = "资产公积金";
    public static final String INTAASSET = "无形资产";
    public static final String TRADFINASSET = "交易性金融资产";
    public static final String ADVAPAYM = "预收账款";
    public static final String OTHERRECE = "其他应收款";
    public static final String RELANAME = "实际控制人";
    public static final String OPERREVE = "营业收入";
    public static final String SALESEXPE = "营业费用";
    public static final String MANAEXPE = "管理费用";
    public static final String FINEXPE = "财务费用";
    public static final String SALEAMT = "卖出额";
    public static final String CASHNETR = "现金等的净额加额";
    public static final String INVEINCO = "投资收益";
    public static final String BUYAMT = "买入额";
    public static final String RADJUSTDIR = "方向";
    public static final String NETPROFITYOYB = "净利同比";
    public static final String OPERINYOYB = "营收同比";
    public static final String HOLDAFAMT = "持股";
    public static final String CLASSNAME = "产品名称";
    public static final String DATETYPENAME = "时间";
    public static final String PCTOFFLOTSHARES = "占比";
    public static final String PLEDGERATIO = "质押比";
    public static final String SGPMARGIN = "销售毛利率（%）";
    public static final String SNPMARGIN = "净利润率（%）";
    public static final String DATE = "日期";
    public static final String XDRDATE = "除权息日";
    public static final String EQURECORDDATE = "登记日";
    public static final String EXRIGHT = "最新除权";
    public static final String DISTRIBUTION = "分配预案";
    public static final String NONOPERINCOMEN = "营业外收支净额";
    public static final String ISSPRICE = "发行价";
    public static final String LISTDATE = "上市时间";
    public static final String LISTOPRICE = "首日开盘价";
    /**
     * ENDDATE_ follows the underscore pattern but has a label distinct from ENDDATE, so the two
     * keys display differently.
     */
    public static final String ENDDATE_ = "变动日期";

    /**
     * Returns the label whose constant name equals key. The comparison is case-sensitive and does
     * no trimming, so "naps" or " NAPS" falls through to the default. A null key makes the String
     * switch throw NullPointerException before any case is tried. Example: "EPSBASIC" returns
     * EPSBASIC's label, and "EPSBASIC_" returns the longer label with the unit suffix.
     */
    public static String getKeyToChinese(String key){
        // Each case is an exact match and Java forbids duplicate labels in a switch, so the order
        // of cases does not affect the result. Every constant declared above has exactly one case
        // here.
        switch (key){
            // Underscore-suffixed keys are matched as whole strings. Stripping the underscore
            // before calling would return the base key's different label.
            case "NAPS_":
                return NAPS_;
            case "EPSDILUTED":
                return EPSDILUTED;
            case "EPSBASIC_":
                return EPSBASIC_;
            case "SHHOLDERNAME_":
                return SHHOLDERNAME_;
            case "TOTALSHAMT_":
                return TOTALSHAMT_;
            case "HOLDAFAMT":
                return HOLDAFAMT;
            case "OPERINYOYB":
                return OPERINYOYB;
            case "NETPROFITYOYB":
                return NETPROFITYOYB;
            case "BUYAMT":
                return BUYAMT;
            case "RADJUSTDIR":
                return RADJUSTDIR;
            case "CASHNETR":
                return CASHNETR;
            case "TCOREBIZINCOME":
                return TCOREBIZINCOME;
            case "TOTALSHRTO":
                return TOTALSHRTO;
            case "MANANETR":
                return MANANETR;
            case "OPPRORT":
                return OPPRORT;
            case "QUICKRT":
                return QUICKRT;
            case "CURRENTRT":
                return CURRENTRT;
            case "CRPS":
                return CRPS;
            case "BIZCASHINFL":
                return BIZCASHINFL;
            case "BIZCASHOUTF":
                return BIZCASHOUTF;
            case "INVCASHINFL":
                return INVCASHINFL;
            case "INVCASHOUTF":
                return INVCASHOUTF;
            case "BSECRETARYMAIL":
                return BSECRETARYMAIL;
            case "BSECRETARY":
                return BSECRETARY;
            case "TOTALSHAMT":
                return TOTALSHAMT;
            case "INVNETCASHFLOW":
                return INVNETCASHFLOW;
            case "CURCHG":
                return CURCHG;
            case "ACCOPAYA":
                return ACCOPAYA;
            case "ACCORECE":
                return ACCORECE;
            case "INVE":
                return INVE;
            case "CURFDS":
                return CURFDS;
            case "BIZCOST":
                return BIZCOST;
            case "BIZINCO":
                return BIZINCO;
            case "ENDDATE":
                return ENDDATE;
            case "SGPMARGIN":
                return SGPMARGIN;
            case "SNPMARGIN":
                return SNPMARGIN;
            case "TOTALSHARE":
                return TOTALSHARE;
            case "RELANAME":
                return RELANAME;
            case "REMBEFTAX":
                return REMBEFTAX;
            case "HOLDERAMT":
                return HOLDERAMT;
            case "HOLDERSUMCHG":
                return HOLDERSUMCHG;
            case "HOLDERRTO":
                return HOLDERRTO;
            case "TOTLIABSHAREQUI":
                return TOTLIABSHAREQUI;
            case "SHHOLDERNAME":
                return SHHOLDERNAME;
            case "KAVGSH":
                return KAVGSH;
            case "PERPROFIT":
                return PERPROFIT;
            case "TOTLIAB":
                return TOTLIAB;
            case "DATE":
                return DATE;
            case "ROEDILUTED":
                return ROEDILUTED;
            case "REGADDR":
                return REGADDR;
            case "CHAIRMAN":
                return CHAIRMAN;
            case "CNAME":
                return CNAME;
            case "EPSBASIC":
                return EPSBASIC;
            case "FCLEVEL2NAME":
                return FCLEVEL2NAME;
            case "TOTCURRASSET":
                return TOTCURRASSET;
            case "TRADFINASSET":
                return TRADFINASSET;
            case "TOTALCURRLIAB":
                return TOTALCURRLIAB;
            case "SHORTTERMBORR":
                return SHORTTERMBORR;
            case "SUNEVENNONCLIAB":
                return SUNEVENNONCLIAB;
            case "CAPISURP":
                return CAPISURP;
            case "FIXEDASSENET":
                return FIXEDASSENET;
            case "INTAASSET":
                return INTAASSET;
            case "OTHERRECE":
                return OTHERRECE;
            case "ADVAPAYM":
                return ADVAPAYM;
            case "AVAISELLASSE":
                return AVAISELLASSE;
            case "MANAEXPE":
                return MANAEXPE;
            case "FINEXPE":
                return FINEXPE;
            case "SALESEXPE":
                return SALESEXPE;
            case "OPERREVE":
                return OPERREVE;
            case "PARESHARRIGH":
                return PARESHARRIGH;
            case "INVEINCO":
                return INVEINCO;
            case "NPCUT":
                return NPCUT;
            case "FINCASHINFL":
                return FINCASHINFL;
            case "FINCASHOUTF":
                return FINCASHOUTF;
            case "FINNETCFLOW":
                return FINNETCFLOW;
            case "OPNCFPS":
                return OPNCFPS;
            case "UPPS":
                return UPPS;
            // Unlike the other cases, this one returns a literal equal to the NONOPERINCOMEN
            // constant rather than the constant itself. Editing the constant's text alone would
            // not change what this key returns.
            case "NONOPERINCOMEN":
                return "营业外收支净额";
            case "PLEDGERATIO":
                return PLEDGERATIO;
            case "EXRIGHT":
                return EXRIGHT;
            case "XDRDATE":
                return XDRDATE;
            case "COMPNAME":
                return COMPNAME;
            case "RATING":
                return RATING;
            case "ENDDATE_":
                return ENDDATE_;
            case "SALEAMT":
                return SALEAMT;
            case "TOTPROFIT":
                return TOTPROFIT;
            case "CLASSNAME":
                return CLASSNAME;
            case "HOLDERRTO_":
                return HOLDERRTO_;
            case "CIRCSKAMT":
                return CIRCSKAMT;
            case "PRETAXCASHMAXDVCNY":
                return PRETAXCASHMAXDVCNY;
            case "PRICECAP":
                return PRICECAP;
            case "DATETYPENAME":
                return DATETYPENAME;
            case "DUTY":
                return DUTY;
            case "NAPS":
                return NAPS;
            case "COMPNAME_":
                return COMPNAME_;
            case "ROEWEIGHTED":
                return ROEWEIGHTED;
            case "DISTRIBUTION":
                return DISTRIBUTION;
            case "SWLEVEL2NAME":
                return SWLEVEL2NAME;
            case "PCTOFFLOTSHARES":
                return PCTOFFLOTSHARES;
            case "ISSPRICE":
                return ISSPRICE;
            case "LISTOPRICE":
                return LISTOPRICE;
            case "EQURECORDDATE":
                return EQURECORDDATE;
            case "PARENETP":
                return PARENETP;
            case "LISTDATE":
                return LISTDATE;
            // Any key not listed returns this fixed one-character string instead of null. Callers
            // therefore cannot detect an unknown key with a null check. They can only compare the
            // result with this string, which no constant above uses.
            default:
                return "一";
        }
    }
}
