/*
 * Gathers the constants of stock cloud push: numeric message ids, subscription qid strings, split
 * and period options, and the Type enum, which pairs a message id with its qid. Type's two lookups
 * connect an incoming message id or a qid string back to a feature, and MarketRequestParameter
 * uses Period, Split and Type to describe a request.
 */
package com.android.dazhihui.push.cloud.market;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 个股云推送相关类
 */
public interface Cloud {

    /**
     * 云推送的消息
     */
    interface MsgId {
        /**
         * Every id here is distinct, which lets Type.getType(int) map an id to a single constant;
         * ids outside Type, such as the ping or proxy ones, have no Type.
         */
        int MessagePing = 100;//心跳包
        int MessageException = 101;//服务端异常的反馈
        int MessageRefresh = 103;//刷新
        int MessageCancel = 104;//取消订阅
        int MessageShuangTu = 105;//双突方法
        int MessageJiuZhuan = 106;//九转方法
        int MessageNotSubscribe = 107;//未订阅
        int MessageBoDuanWang = 108;//擒龙操盘手
        int MessageACE = 109;//短线阻击
        int MessageGC = 110;//顾成云推送提示语句
        int MessageProxy = 112;//服务器代理
        int MessageProxyTimeOut = 114;//服务器代理 超时
        int MessageProxyConfigTimeOut = 115;//服务器代理 设置超时的包
        int MessageDistributeTimeOut = 116;//代理参数 超时
        int MessageDistribute = 117;//代理参数
        int MessageRobotTimeOut = 118;//智能回复机器人超时
        int MessageRobot = 119;//智能回复机器人
        int MessageWPDN = 120;//高手风向标
        int MessageZJBJ = 121;//资金变动
        int MessageQXZD = 122;//趋向指导
        int MessageJYB = 123;//进阳宝
        int MessageCYX = 124;//抄阳线
        int MessageQKX = 125;//缺口线
        int MessageAIHYD = 126;//AI回样点
        int MessageAIYJD = 127;//AI预警点
        int MessageAIZYZS = 128;//AI资源张数
        int MessageAISCRL = 129;//AI市场热力
        int MessageAIDKBY = 130;//多空保衣

        int MessageBirdData = 113;//大智慧小助手
        int MessageSimulationFuturesHold = 131;//模拟期货持仓
    }

    @SuppressWarnings("unused")
    interface Qid {
        /**
         * Matched with String.equals in Type.getType(String), so spelling and case must match
         * exactly; note that some values carry the QID_ prefix inside the string and others do
         * not.
         */
        String QID_GC = "GC";
        String QID_JiuZhuan = "TS";
        String QID_BoDuanWang = "LDS";
        String QID_SHUANGTU = "TT";
        String QID_QXZD = "QXZD";
        String QID_JYB = "JYB";
        String QID_QKX = "QKX";
        String QID_CYX = "CYX";

        String QID_DISTRIBUTE = "DISTRIBUTE";//代理参数的qid
        String QID_PROXY = "PROXY";

        String QID_BIRD_GIFT_LIST = "BIRD_GIFT_LIST";
        String QID_BIRD_QUESTION_LIST = "BIRD_QUESTION_LIST";
        String QID_BIRD_ASSISTANT = "BIRD_ASSISTANT";
        String QID_BIRD_GLOBAL = "BIRD_GLOBAL";
        String QID_BIRD_LEVELCONFIG = "QID_BIRD_LEVELCONFIG";
        String QID_ROBOT = "QID_ROBOT";//智能回复机器人

        String QID_WPDN = "WPDN";//高手风向标
        String QID_ZJBJ = "ZJBJ";//资金变动
        String QID_SIMULATION_FUTURES = "SIMULATION_FUTURES";//模拟期货

        String QID_ACE = "ACE";
        String QID_AI_HYD = "AIHYD";
        String QID_AI_YJD = "AIYJD";
        String QID_AI_ZYZS = "AIZYZS";
        String QID_AI_SCRL = "AISCRL";
        String QID_AI_DKBY = "AIDKBY";
    }

    /**
     * Each constant carries an integer through value; MarketRequestParameter uses NONE, value 0,
     * when no split is given.
     */
    enum Split {
        NONE(0),
        BEFORE(1),//前复权
        AFTER(2);//后复权

        public final int value;

        Split(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * period holds the text form of each option, for example MIN_5 gives "5min";
     * MarketRequestParameter falls back to DAY, "1day", when none is given.
     */
    enum Period {
        MIN_1("1min"),
        MIN_5("5min"),
        MIN_15("15min"),
        MIN_30("30min"),
        MIN_60("60min"),
        DAY("1day"),
        WEEK("week"),
        MONTH("month"),
        SEASON("season"),
        HALF_YEAR("halfyear"),
        YEAR("year");

        public final String period;

        Period(String period) {
            this.period = period;
        }

        public String getPeriod() {
            return period;
        }
    }

    /**
     * Only the features listed here can be looked up; for example MessageACE, 109, and QID_ACE
     * both exist but have no Type, so both lookups return null for them.
     */
    enum Type {

        JiuZhuan(MsgId.MessageJiuZhuan, Qid.QID_JiuZhuan),
        BoDuanWang(MsgId.MessageBoDuanWang, Qid.QID_BoDuanWang),
        GC(MsgId.MessageGC, Qid.QID_GC),
        QXZD(MsgId.MessageQXZD, Qid.QID_QXZD),
        JYB(MsgId.MessageJYB, Qid.QID_JYB),
        QKX(MsgId.MessageQKX, Qid.QID_QKX),
        CYX(MsgId.MessageCYX, Qid.QID_CYX),
        ShuangTu(MsgId.MessageShuangTu, Qid.QID_SHUANGTU),

        WPDN(MsgId.MessageWPDN, Qid.QID_WPDN),//高手风向标
        ZJBJ(MsgId.MessageZJBJ, Qid.QID_ZJBJ),//资金变动
        AIHYD(MsgId.MessageAIHYD, Qid.QID_AI_HYD),
        AIYJD(MsgId.MessageAIYJD, Qid.QID_AI_YJD),
        AIZYZS(MsgId.MessageAIZYZS, Qid.QID_AI_ZYZS),
        AISCRL(MsgId.MessageAISCRL, Qid.QID_AI_SCRL),
        AIDKBY(MsgId.MessageAIDKBY, Qid.QID_AI_DKBY);

        public final int msgWhat;
        @NonNull
        public final String subscribeQid;

        Type(int msgId, @NonNull String qid) {
            this.msgWhat = msgId;
            this.subscribeQid = qid;
        }

        @Nullable
        public static Type getType(int msgId) {
            Type[] values = Type.values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].msgWhat == msgId) {
                    return values[i];
                }
            }
            return null;
        }

        /**
         * Also returns null when nothing matches, though it carries no annotation: "TT" gives
         * ShuangTu, while "ACE" or a null argument gives null, because the non-null subscribeQid
         * never equals null.
         */
        public static Type getType(String subscribeQid) {
            for (Type t : Type.values()) {
                if (t.subscribeQid.equals(subscribeQid)) {
                    return t;
                }
            }
            return null;
        }
    }
}
