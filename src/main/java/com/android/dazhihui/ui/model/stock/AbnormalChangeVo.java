/*
 * Parses a stock abnormal-movement response from JSON into public lists, and derives display text
 * for each entry. decodeJson reads res, des and date, fills dict, and then builds each dataItem,
 * calls its generate() and appends its stks entries. The order matters: generate() falls back to
 * the color of a matching dict entry, so dict must be filled before any data item is generated.
 * dataItem, dictItem and stksItem are inner classes, so each instance is tied to the enclosing
 * object whose dict it reads.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalChangeVo {
        public int res;   //0 : 请求数据成功，大智慧交易开关打开
        // 1 : 页面需要展示提示语：未开启大智慧交易功能，点击开启后才能查看异动信息
        // 2 : 页面需要展示提示语：未登录大智慧交易，点击登录后才能查看异动信息
        //8 : 请求异动信息数据成功，但是没数据，有提示语<desc>：点击联系客户经理
        //9 : 请求异动信息数据成功，但是没数据，没有提示语
        //16 ：请求异动信息数据成功，但是没数据，直接弹出提示语<desc>
        //>32（比如33）：请求数据成功，但是无法使用大智慧交易。页面需要展示可选注册的异动信息列表（res=32）,同时获取到券商注册页面需要的加密数据msgsign

        public String des;  // 弹窗提示语
        /**
         * Both lists start empty, and decodeJson only appends to them, so decoding twice into the
         * same object accumulates entries.
         */
        public ArrayList<dictItem> dict = new ArrayList<dictItem>();    //表示字典，用来描述图标type和标题show
        public ArrayList<dataItem> data = new ArrayList<dataItem>();    //具体内容

        /**
         * Read with optInt, so a missing key leaves 0.
         */
        public int date; //时间戳，类型：数字,勿动

        /**
         * A non-static inner class, because generate() reads the outer dict; items are therefore
         * created through an AbnormalChangeVo instance, as decodeJson does.
         */
        public class dataItem{

            public int time_share_show;   // int型 0 不是分时 1 是分时；后台根据每个人的持仓动态计算顺下发，除了左下角和图有个线外，应该都不需要使用
            /**
             * Filled with optDouble, which gives NaN when the key is absent, so the checks below
             * test Double.isNaN alongside zero.
             */
            private double fund5;      // 必须的！5分钟资金净流入取值，单位元，如果<0，文案为5分钟资金净流出且取绝对值，显示单位为几千/万/亿，注意取值方式，精度，以及颜色标记（流入一般为green？流入为red？）
                    //我们不展示的时候字段就是0或者空，不会不存在的情况
            public String fund5Type; // 5分钟资金净流入或净流出标题
            public String fund5Amount; // 5分钟资金净流入或净流出金额
            public String fund5AmountSigned; // 带符号的5分钟资金净流入或净流出金额

            public int digit;  // 涨跌幅显示的精度，0，2，或4，3
            public int fund_digit; // 5分钟资金流入，流出精度，按照设定处理
            public String chg = ""; // 涨跌幅，跌姿势
            public String spd = ""; // (1+chg)/(1+pchg)-1=(new+now)/(new+pre)-1今涨速，精度按照digit处理
            public String fc_chg = ""; // 除权涨跌幅，精度按照digit处理
            @SerializedName("new")
            public int newPrice; // 最新价，跌姿势
            public double rfund; // 必须的，多日主力资金净流入情况，单位元，之后 // 可以精度变化
                //如果取0 建议不展示主力资金净流入情况这个字段，或者直接写“无”，取值<0建议直接不展示、或直接写“无”
//            （因为实际也可能跳过几个交易日，3-5天或者10天）
            public int calc_mem_n; //3，资金净流入层 // 人数
            public String calc_mem_v;  //+3.74%（精度取当前类型的精度即可）, // 涨跌幅，取值根据正负号，前面补符号
//                      注意取值为 -0.0002~0.0002 间的值时，获取到的值为“+0.00%”，表示持平，无任何流入流出，股票颜色标灰
            public String time;    //最近一次异动时间，时间展示格式为：time 的时会抹去:
//                              接口解析值为12:11，则展示1211，分时抹掉 ：
            public String code = "";    //代码
            public String name = "";    //名称
            public int type ;      //类型描述，勿动
            public String color;   //颜色，green绿色，red红色；分时一定是有值的，可以借用来判断是分时

            public ArrayList<stksItem> stks=new ArrayList<stksItem>();    //板块公司 相关信息

            public String fund5Message;    //5分钟资金净流入后的描述
            /**
             * Set only by generate(), and false until it runs.
             */
            private boolean showFund5;

            /**
             * Derives the fund5 title, the plain and signed amounts, fund5Message, a fallback
             * color and showFund5 from the raw fields. It must therefore run after all of those
             * fields are assigned, as decodeJson does.
             */
            private void generate(){
                // Zero and NaN both fail this test and get the outflow title, although their
                // amount is shown as --.
                if (fund5>0){
                    fund5Type ="5分钟资金净流入";   // 5分钟资金净流入或净流出标题
                }else {
                    fund5Type ="5分钟资金净流出";
                }
                // Scales by 10^fund_digit before a unit is chosen; with fund_digit 0 the value is
                // unchanged.
                double fund = fund5 * Math.pow(10,fund_digit);
                double fabs =  Math.abs(fund);
                DecimalFormat df = new DecimalFormat("###0.00");
                // HALF_UP rounds ties away from zero, so the signed and unsigned strings always
                // round to the same magnitude.
                df.setRoundingMode(RoundingMode.HALF_UP);
                if (Double.isNaN(fund5) || fund5==0){
                    fund5Amount="--";
                    fund5AmountSigned = "--";
                }else if (fabs<10000){
                    fund5Amount =df.format(fabs);
                    fund5AmountSigned = df.format(fund);
                }else if (fabs<100000000){
                    df.applyPattern("###0");
                    fund5Amount =df.format(fabs/10000d) + "万";
                    fund5AmountSigned = df.format(fund/10000d) + "万";
                }else {
                    fund5Amount =df.format(fabs/10000d/10000d) + "亿";
                    fund5AmountSigned = df.format(fund/10000d/10000d) + "亿";
                }
                // Built only when calc_mem_n is positive and calc_mem_v is non-empty; otherwise
                // fund5Message stays null on a fresh item. The sign of calc_mem_v picks falling or
                // rising wording, so 3 with -1.2% gives 3只股票跌逾.
                if (calc_mem_n>0 && !TextUtils.isEmpty(calc_mem_v)){
                    StringBuilder l = new StringBuilder();
                    l.append(calc_mem_n);
                    l.append("只股票");
                    if (calc_mem_v.startsWith("-")){
                        l.append("跌逾");
                    }else {
                        l.append("涨逾");
                    }
                    fund5Message = l.toString();
                }
                // optString gives an empty string for a missing key, so an absent color is taken
                // from the dict entries with the same type. The loop does not break, so the last
                // match wins.
                if (TextUtils.isEmpty(color)){
                    for (dictItem item : dict) {
                        if (type == item.type){
                            color = item.color;
                        }
                    }
                }
                // time must be in HH:mm form; it is compared with the fixed 09:30 and 09:35,
                // parsed by the same formatter.
                SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
                try {
                    Date date1 = df1.parse(time);//最近一次异动时间
                    Date date2 = df1.parse("09:30");//9:30开盘时间
                    Date date3 = df1.parse("09:35");//交易起始时间
                    // Before 09:30 the fund flow is hidden, and after 09:35 it is shown. From
                    // 09:30 to 09:35 inclusive, it is hidden only when calc_mem_n and fund5 both
                    // equal 0.
                    if (date1.before(date2)){
                        showFund5=false;
                    }else if (date1.after(date3)){
                        showFund5=true;
                    }else {
                        if (calc_mem_n==0 && fund5==0){
                            showFund5=false;
                        }else{
                            showFund5=true;
                        }
                    }
                } catch (ParseException e) {
                    // A time that cannot be parsed, such as the empty string optString returns for
                    // a missing key, skips the time window and uses only the zero test.
                    if (calc_mem_n==0 && fund5==0){
                        showFund5=false;
                    }else{
                        showFund5=true;
                    }
                }

            }

            public boolean showFund5(){
                return showFund5;
            }

            /**
             * Only an explicit green, in any letter case, yields false; red, null, empty or any
             * other color counts as red.
             */
            public boolean isRedLabel(){
                if ("red".equalsIgnoreCase(color)
                        || !("green".equalsIgnoreCase(color))){
                    return true;
                }
                return false;
            }

            //绘制图标
            public boolean drawOnChartView(){
                // When fund5 is NaN, only types 6 and 8 are drawn. A fund5 of 0 is not NaN, so it
                // goes to the time_share_show test instead.
                if (Double.isNaN(fund5)){
                    if (type == 6 || type == 8){
                        return true;
                    }
                }else {
                    if (time_share_show != 0){
                        return true;
                    }
                }
                //fund5 没有数据
                return false;
            }

            public boolean isFund5AmountRed(){
                // The amount color follows the item color, not the sign of fund5; isRedFundFlow
                // gives the sign-based answer.
                return isRedLabel();
            }

            public boolean isRedRate(){
                // True when calc_mem_v is present and does not start with a minus sign, so +0.00%
                // counts as red.
                return !TextUtils.isEmpty(calc_mem_v) && !calc_mem_v.startsWith("-");
            }

            public boolean isEmptyFundFlow(){
                // Matches the -- case in generate(): NaN or exactly 0.
                return Double.isNaN(fund5) ||  fund5 == 0;
            }

            public boolean isRedFundFlow(){
                // Strictly positive; zero and NaN both give false.
                return !Double.isNaN(fund5) && fund5 > 0;
            }
        }

        /**
         * Keys read with the opt methods never throw when missing; they give 0, NaN or an empty
         * string instead. A JSONException, such as one for malformed text, is swallowed, and
         * whatever was parsed up to that point is kept.
         */
        public void decodeJson(String json){

            JSONObject rootObject;
            try {
                rootObject = new JSONObject(json);
                res = rootObject.optInt("res");
                des = rootObject.optString("des");
                JSONArray dictArray = rootObject.optJSONArray("dict");
                if (dictArray !=null && dictArray.length() >0) {
                    for (int i=0; i<dictArray.length(); i++){
                        JSONObject dictObject = dictArray.optJSONObject(i);
                        dictItem dictItem=new dictItem();
                        dictItem.type = dictObject.optInt("type");
                        dictItem.show = dictObject.optString("show");
                        dictItem.color =  dictObject.optString("color");
                        dict.add(dictItem);
                    }
                }
                date = rootObject.optInt("date");
                JSONArray dataArray=rootObject.optJSONArray("data");
                if(dataArray!=null && dataArray.length()>0){
                    for(int j=0;j<dataArray.length();j++){
                        dataItem item = new dataItem();
                        JSONObject dataObj = dataArray.optJSONObject(j);

                        item.type = dataObj.optInt("type");
                        item.code = dataObj.optString("code");
                        item.name = dataObj.optString("name");
                        item.time = dataObj.optString("time");
                        item.newPrice = dataObj.optInt("new");
                        item.digit = dataObj.optInt("digit");
                        item.chg = dataObj.optString("chg");
                        item.spd = dataObj.optString("spd");
                        item.fc_chg = dataObj.optString("fc_chg");
                        item.rfund = dataObj.optDouble("rfund");
                        item.calc_mem_v = dataObj.optString("calc_mem_v");
                        item.calc_mem_n = dataObj.optInt("calc_mem_n");
                        item.fund_digit = dataObj.optInt("fund_digit");
                        item.time_share_show = dataObj.optInt("time_share_show");
                        item.fund5 = dataObj.optDouble("fund5");
                        item.color = dataObj.optString("color");
                        // Every field generate() reads is assigned above this call. stks is filled
                        // afterwards, and generate() does not use it.
                        item.generate();
                        // optJSONArray returns null when "stks" is absent, and the item is then
                        // added with an empty stks list.
                        JSONArray jsonArray = dataObj.optJSONArray("stks");
                        if(jsonArray!=null&&jsonArray.length()>0){
                            for(int k=0;k<jsonArray.length();k++){
                                JSONObject jsonObject1 = jsonArray.optJSONObject(k);
                                // Null array entries are skipped rather than added as empty
                                // companies.
                                if(jsonObject1 != null){
                                    stksItem item1=new stksItem();
                                    item1.sc= jsonObject1.optString("sc");
                                    item1.snm = jsonObject1.optString("snm");
                                    item1.schg = jsonObject1.optString("schg");
                                    item1.fc_schg = jsonObject1.optString("fc_schg");
                                    item.stks.add(item1);
                                }
                            }
                        }
                        // The item is appended even when keys were missing; those fields keep
                        // their default values.
                        data.add(item);
                    }
                }
            } catch (JSONException e) {
            }

        }
        /**
         * Lookup entry used by generate(), pairing a type code with a title and a color.
         */
        public class dictItem{
            public int type;
            public String show; // 标题
            public String color;    //颜色
        }
        /**
         * One related company of a data item, filled from that item's stks array.
         */
        public class stksItem{
            public String sc="";    //公司代码
            public String snm="";   // 公司名称
            public String schg="";  // 公司涨跌幅 严格爹digit或fc_digit （取决于 全有参数 fork_chg！）
            public String fc_schg="";  // (fork)公司除权后涨跌幅（比如分红派息这种类型的，我们这边的除权价格已经考虑了分红登记等）
        }

}
