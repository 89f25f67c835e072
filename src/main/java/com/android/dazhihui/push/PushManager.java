/*
 * Keeps a single process-wide store for server push messages: it decodes incoming push packets,
 * turns them into typed message objects, keeps in-memory unread lists per category, writes each
 * message to MarketDataBase and notifies registered listeners with a byte type code. Network code
 * hands each NioResponse to preProcessPushResponse or processPushResponse, which post it to a
 * main-looper Handler, so all parsing, toasts, dialogs and activity launches run on the UI thread.
 * Most add methods stamp the logged-in mobile account on the message, append it to its unread
 * list, insert it in its own table, copy it into the all-messages table unless a row with the same
 * id exists, and broadcast. The class also tracks added activities and a current activity, which
 * several push cases use to finish or refresh screens. setContext must be called before any packet
 * arrives, since toasts, preferences and startActivity all go through mContext.
 */
package com.android.dazhihui.push;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.AdvertisementController;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.stock.JsonWarnVo;
import com.android.dazhihui.ui.model.stock.PublicWidomMessageVo;
import com.android.dazhihui.ui.model.stock.WarnVo;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.AddWarningActivity;
import com.android.dazhihui.ui.screen.stock.DealDeatilActivity;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreen;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreenActivity;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.UIDisplayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
    public String logTag = "PushManager";

    /**
     * Handler "what" codes that mMainHandler uses to choose between preProcessPushResponseHandle
     * and processPushResponseHandle.
     */
    private static final int MSG_PRE_PROCESS = 0;
    private static final int MSG_PROCESS = 1;

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static PushManager s_Instance;
    /**
     * Set by setContext; it stays null until then, and every toast, dialog, SharedPreferences
     * lookup and startActivity in this class depends on it.
     */
    private Context mContext;
    /**
     * Activities in the order addActivity received them; the last element is the fallback that
     * getCurrentActivity returns when no current activity is set.
     */
    private List<BaseActivity> mActivityList = new ArrayList<BaseActivity>();
    /**
     * Set by setCurrentActivity and addActivity and cleared only by clearBaseActivityList; push
     * cases check its runtime type to decide whether to finish it, switch a tab or refresh a list.
     */
    private BaseActivity mCurrentActivity = null;
    /**
     * Request registered through regist2978Request; while it is null, 2978 pushes are flagged as
     * processed but not forwarded anywhere.
     */
    private NioRequest mPush2978Request = null;
    /**
     * Same role as mPush2978Request, for 2915 pushes, set by regist2915Request and cleared by
     * unregist2915Request.
     */
    private NioRequest mPush2915Request = null;

    /**
     * Filled by addAllMessage and returned live by getUnReadAllMessage, so callers who change the
     * returned list change this state.
     */
    private List<AllMessage> mUnReadAllMsgList = new ArrayList<AllMessage>();
    /**
     * Unread announcement messages; addPublicMessage appends, removePublicMessageById and
     * removeAllUnReadPublicMessageByType take entries out, and clearUnReadPublicMessage empties
     * it.
     */
    private List<PublicMessage> mUnReadPbMsgList = new ArrayList<PublicMessage>();
    /**
     * Unread institution viewpoint messages added by addInvestmentMessage; they share the public
     * message table in the database but are kept apart in memory.
     */
    private List<PublicMessage> mUnReadInvestmentList = new ArrayList<PublicMessage>();
    private List<WarnMessage> mUnReadWnMsgList = new ArrayList<WarnMessage>();
    /**
     * The four TemplateMessage lists below are unread caches only; the database keeps the
     * persistent copy, so clearing a list does not delete stored rows.
     */
    private List<TemplateMessage> mUnReadSelfStockList = new ArrayList<TemplateMessage>();
    private List<TemplateMessage> mUnReadLotteryList = new ArrayList<TemplateMessage>();
    private List<TemplateMessage> mUnReadCloudStrategyList = new ArrayList<TemplateMessage>();
    private List<TemplateMessage> mUnReadNewStockList = new ArrayList<TemplateMessage>();
    /**
     * Receivers of broadcastPushMessage and broadcastUpdateMessageStatue; addPushMessageListener
     * keeps out duplicates.
     */
    private List<PushMessageListener> mPushListeners = new ArrayList<PushMessageListener>();
    /**
     * Every wisdom push decoded by decodeWisdomMessage is appended here; removeWidomMessage is the
     * only method that takes entries out.
     */
    private List<PublicWidomMessageVo> mWidomList = new ArrayList<PublicWidomMessageVo>();
    private List<PushWidomMessageListener> mPushWisdomListeners = new ArrayList<PushWidomMessageListener>();
    /**
     * Receivers of the raw WarnVo for each cloud strategy alert parsed from a 512 payload.
     */
    private List<CloudStrategyLister> cloudStrategyListeners = new ArrayList<PushManager.CloudStrategyLister>();
    /**
     * These four lists are filled by addJzSpecialMessage according to typeM 11, 13, 14 and 12.
     */
    private List<AllMessage> mUnReadInvestmentMsgList = new ArrayList<PushManager.AllMessage>();
    private List<AllMessage> mUnReadNewTipMsgList = new ArrayList<PushManager.AllMessage>();
    private List<AllMessage> mUnReadSystemMsgList = new ArrayList<PushManager.AllMessage>();
    private List<AllMessage> mUnReadTradeHelperMsgList = new ArrayList<PushManager.AllMessage>();
    private StockController mStockController;
    /**
     * Latest wisdom message, replaced on each successful decodeWisdomMessage call and sent to
     * listeners by broadcastPushWisdomMessage.
     */
    private PublicWidomMessageVo vo;
    /**
     * When true, broadcastPushWisdomMessage returns without notifying anyone; set through
     * setPushWisdomStatus.
     */
    private boolean isPushStatus = false;// 推送状态
    private String pushUrl;//百家推送链接

    /**
     * Private so that getInstance is the only way to get an instance; caches the StockController
     * singleton that the handlers write server time, warning ids and flags into.
     */
    private PushManager() {
        mStockController = StockController.getInstance();
    }

    /**
     * Iterates the live listener list, so a listener must not add or remove listeners from inside
     * its pushMessage callback, or the loop fails with a ConcurrentModificationException.
     */
    private void broadcastCloudStrategy(WarnVo vo) {
        for (CloudStrategyLister lis : cloudStrategyListeners) {
            lis.pushMessage(vo);
        }
    }

    /**
     * Lazy creation with no locking; the first call creates the instance and every later call
     * returns it.
     */
    public static PushManager getInstance() {
        if (s_Instance == null) {
            s_Instance = new PushManager();
        }
        return s_Instance;
    }

    /**
     * 解析公告信息.
     */
    @SuppressWarnings("static-access")
    private void parse317Packege(ParseResponse response) {
        PublicMessage msg;
        DzhNotificationManager _dnm = DzhNotificationManager.getInstance();
        // Leading byte: 0 means a list of announcements follows, 1 means an error code and text
        // follow.
        int flag = response.readByte();
        if (flag == 0) {
            int num = response.readShort();
            byte publicStatus = 0;
            // The count is a short and each entry starts with a status byte; only status 2 is
            // followed by a body (type byte, int id, then four strings), so entries with any other
            // status contribute just that one byte.
            for (int i = 0; i < num; i++) {
                publicStatus = response.readByte();
                if (publicStatus == 2) {
                    msg = new PublicMessage();
                    msg.type = response.readByte();//公告类型
                    msg.id = response.readInt();//短消息ID
                    msg.code = response.readString();//标题
                    msg.name = response.readString();//名称
                    msg.param = response.readString();//连接
                    msg.message = response.readString();//消息
                    // pushTime is the local receive time in milliseconds, not a time sent by the
                    // server.
                    msg.pushTime = System.currentTimeMillis();
                    // Adds to the unread list, the database and the all-messages table, broadcasts
                    // type 2, then posts a system notification.
                    addPublicMessage(msg, true);
                    _dnm.addPublicMessageNotification(msg);
                }
                //增加灯塔统计
                Functions.statisticsUserAction("", 1080);
            }
        } else if (flag == 1) {
            // The error fields are read so the parser moves past them, but nothing is shown to the
            // user for this sub-packet.
            response.readInt();//错误码
            response.readString();//错误信息
        }
    }

    /**
     * 条件选股的相关处理.
     */
    @SuppressWarnings("static-access")
    private void parse512Packege(ParseResponse response) {
        DzhNotificationManager _dnm = DzhNotificationManager.getInstance();

        // Status 0 means a JSON string follows; status 1 means an int error code and an error
        // string follow, which are shown in a toast.
        byte status = response.readByte();
        if (status == 0) {
            String json = response.readString();
            String s = json + "";
            JSONObject jObj;

            try {
                jObj = new JSONObject(json);
                String msg = jObj.optString("msg");
                int id;
                TemplateMessage mes;
                PublicMessage pbMsg;
                // MsgType picks the branch below and "md" is the message id; MsgSubType is read
                // here but the branches take the subtype from Param or WarnVo instead.
                int msgType = jObj.optInt("MsgType");
                String msgsubType = jObj.optString("MsgSubType");
                id = jObj.optInt("md");
                if (DzhConstCustom.isSupportJiuzhouPush()) {
                    // Masking with 0xFFFFFF keeps the low 24 bits and gives a non-negative int;
                    // for example md = 0x12345678 yields 0x345678, which is 3430008.
                    id = (int) (jObj.optLong("md") & 0xFFFFFF);//推送id取低24位
                }
                // Param is optional in the JSON; the type 15 branch tests it for null, while the
                // other branches that read it expect it to be present.
                JSONObject param = jObj.optJSONObject("Param");
                WarnVo warnVo;
                // Types 1 and 3 share one parser, but only a Param "ty" of 9 is stored; ty 1 to 8
                // are explicitly skipped and any other value falls through both tests, so it is
                // dropped as well.
                if (msgType == 1 || msgType == 3) {// 1：个股 3：交易提醒
                    mes = new TemplateMessage();
                    mes.id = id;
                    mes.redirect = param.optString("rt");//跳转
                    mes.type = param.optInt("ty"); // 接口消息子类型
                    mes.url = param.optString("url");//连接url
                    mes.code = param.optString("code");//股票代码，没有则为空
                    mes.pushTime = System.currentTimeMillis();
                    mes.message = msg;
                    if (TradeHelper.isLoginMobile())
                        mes.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
                    else
                        mes.phone = "";
                    // Example: ty = 5 keeps the message out of every list; ty = 9 stores it as a
                    // self-stock message with msgType 0 and posts a notification.
                    if (mes.type >= 1 && mes.type <= 8) {
                        // 1-8 类型不处理
                    } else if (mes.type == 9) {
                        mes.msgType = 0;
                        addSelfStockMessage(mes, true);
                        _dnm.addSelfStockMessageNotification(mes);
                    }
                } else if (msgType == 5) {//WWW:公告消息推送
                    // Type 5 becomes an announcement of type 1 whose param is the URL from Param,
                    // then follows the same path as a 317 announcement.
                    pbMsg = new PublicMessage();
                    pbMsg.id = id;
                    pbMsg.type = 1;
                    pbMsg.param = param.optString("url");
                    pbMsg.message = msg;
                    pbMsg.pushTime = System.currentTimeMillis();
                    addPublicMessage(pbMsg, true);
                    _dnm.addPublicMessageNotification(pbMsg);
                } else if (msgType == 6) {//云策略预警
                    // The same JSON is parsed again with Gson into WarnVo, which gives typed
                    // access to Param fields such as Time, Name, Strategy and Price.
                    warnVo = new Gson().fromJson(json, WarnVo.class);
                    TemplateMessage tempMsg = null;
                    if (warnVo != null && warnVo.Param != null) {
                        tempMsg = new TemplateMessage();
                        tempMsg.id = id;
                        tempMsg.url = warnVo.Param.URL;
                        tempMsg.code = warnVo.Param.Code;
                        tempMsg.msgType = msgType;
                        tempMsg.type = warnVo.MsgSubType;
                        tempMsg.pushTime = System.currentTimeMillis();
                        tempMsg.msg = msg;
                        if (TradeHelper.isLoginMobile()) {
                            tempMsg.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
                        } else {
                            tempMsg.phone = "";
                        }
                        // The display template is Param.Center, else Param.Home, else the
                        // top-level "msg"; whichever wins then has its placeholders filled.
                        String home = warnVo.Param.Center;
                        if (home == null) {
                            home = warnVo.Param.Home;
                        }
                        if (home != null) {
                            msg = home;
                        }
                        // Param.Time is in seconds and is multiplied by 1000L so the product is
                        // computed as a long; for example Time 3600 becomes 3,600,000 ms, shown as
                        // HH:mm in the device's default locale and time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        if (msg != null) {
                            msg = msg.replace("{0}", sdf.format(new Date(warnVo.Param.Time * 1000L)));
                            if (warnVo.Param != null) {
                                if (warnVo.Param.Name != null)
                                    msg = msg.replace("{1}", warnVo.Param.Name);
                                if (warnVo.Param.Strategy != null)
                                    msg = msg.replace("{2}", warnVo.Param.Strategy);
                                // Price goes through String.valueOf, so a numeric price is always
                                // written, even when it is zero.
                                msg = msg.replace("{3}", String.valueOf(warnVo.Param.Price));
                            }
                            tempMsg.message = msg;
                            // tempMsg.msg keeps the raw "msg" field unless it is null or still
                            // holds {0}, {1} or {2}; in that case it takes the filled-in text, so
                            // the list view never shows an unfilled template.
                            if (tempMsg.msg == null || tempMsg.msg.contains("{0}") || tempMsg.msg.contains("{1}") || tempMsg.msg.contains("{2}")) {
                                tempMsg.msg = tempMsg.message;
                            }
                        } else {
                            tempMsg.message = msg;
                        }
                    }
                    // tempMsg stays null when Gson gives no WarnVo or no Param, and then nothing
                    // is stored, notified or broadcast.
                    if (tempMsg != null) {
                        addCloudStrategyMessage(tempMsg, true);
                        _dnm.addCloudStrategyMessageNotification(tempMsg);
                        // Cloud strategy listeners receive the parsed WarnVo itself, after the
                        // message has been stored and the push listeners have been told with type
                        // 6.
                        broadcastCloudStrategy(warnVo);
                    }
                } else if (msgType == 10) {///个股-精选资讯
                    // Type 10 is stored with the self-stock messages, but it takes code and name
                    // from StkCode and StkName and is tagged with type2 = 10 so it can be told
                    // apart.
                    mes = new TemplateMessage();
                    mes.id = id;
                    mes.redirect = param.optString("rt");//跳转
                    mes.type = param.optInt("ty"); // 接口消息子类型
                    mes.code = param.optString("StkCode");//股票代码，没有则为空
                    mes.name = param.optString("StkName");//股票名称，没有则为空
                    mes.type2 = 10;
                    mes.pushTime = System.currentTimeMillis();
                    mes.message = msg;
                    mes.msgType = 0;
                    if (TradeHelper.isLoginMobile()) {
                        mes.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
                    } else {
                        mes.phone = "";
                    }
                    addSelfStockMessage(mes, true);
                    _dnm.addSelfStockMessageNotification(mes);
                } else if (msgType == 11 || msgType == 12 || msgType == 13 || msgType == 14) {
                    // Types 11 to 14 are kept only when isSupportJiuzhouPush() is true; they are
                    // stored as AllMessage, already marked read, with the whole Param object
                    // serialised into exp.
                    if (DzhConstCustom.isSupportJiuzhouPush()) {
                        AllMessage aMes = new AllMessage();
                        aMes.id = id;//消息ID
                        aMes.typeM = msgType;
                        aMes.pushTime = System.currentTimeMillis();
                        aMes.title = jObj.optString("title");
                        aMes.des = msg;
                        aMes.exp = param.toString();
                        aMes.isRead = 1;
                        addJzSpecialMessage(aMes, true);
                        _dnm.addMessageNotification(aMes);
                    }
                } else if (msgType == 15) {//机构观点
                    // Type 15 goes to the investment list rather than the announcement list, and
                    // is broadcast with code 15 instead of 2.
                    pbMsg = new PublicMessage();
                    pbMsg.id = id;
                    pbMsg.type = 15;
                    if (param != null) {
                        pbMsg.param = param.optString("url");
                    }
                    pbMsg.message = msg;
                    pbMsg.pushTime = System.currentTimeMillis();
                    addInvestmentMessage(pbMsg, true);
                    _dnm.addPublicMessageNotification(pbMsg);
                }
            } catch (JSONException e) {
            }

        } else if (status == 1) {
            int errorCode = response.readInt();
            String errorMsg = response.readString();

            showToast("error code:" + errorCode + "  error message:" + errorMsg);
        }
    }

    @SuppressWarnings("static-access")
    private void preProcessPushResponseHandle(NioResponse e) {
        NioResponse packet = e;
        NioResponse.ResponseData data = packet.getData();

        // An empty or missing payload returns before the switch, so such a packet is never flagged
        // as processed here.
        if (data == null || data.data == null || data.data.length == 0) {
            return;
        }
        int flag = 0;
        ParseResponse response = new ParseResponse(data.data);
        // Every case except 2996 and the default branch sets the processed flag on the packet
        // before doing its own work.
        switch (data.protocolType) {
            case 2907://退出登录
                packet.setHasProcessed(true);
                flag = response.readByte();
                // Flag 1 ends the session: the current screen is finished if it is a deal detail
                // page, otherwise the redirect service is asked for code 5012; then a TipActivity
                // of type 10 is opened and the account is logged out.
                if (flag == 1) {
                    if (mCurrentActivity != null) {
                        if (mCurrentActivity instanceof DealDeatilActivity) {
                            mCurrentActivity.finish();
                        } else {
                            RedirectService.getIntent(new RedirectServiceData(mCurrentActivity, null, 5012));
                        }
                    }
                    Intent intent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK is needed because mContext is not necessarily an
                    // Activity, and Android requires this flag when starting an activity from such
                    // a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mContext, TipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 10);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    if (DzhApplication.getAppInstance() != null) {
                        // 注销帐号.
                        SystemSetingScreen.logout();
                    }

                } else if (flag == 2) {
                    // 复位连接服务器
                    NetworkManager.getInstance().resetNetConnective();
                }

                break;
            case 2946://打开条件选股页面
                packet.setHasProcessed(true);
                if (data.data.length == 0) {
                    response.close();
                    return;
                }
                // The warning id goes into StockController and is then persisted under
                // "WARNING_ID" by reading it back from the controller, so both hold the same
                // value.
                int warnId = response.readInt();
                mStockController.setWarningId(warnId);
                MarketDataBase database = MarketDataBase.getInstance();
                database.put("WARNING_ID", mStockController.getWarningId());
                database.close();
                String info = response.readString();
                // A null info string is replaced by an empty one so the tip screen always receives
                // a non-null "information" extra; type 100 selects this tip layout.
                if (info == null)
                    info = "";
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, TipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 100);
                bundle.putString("information", info);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case 2948://动态行情站
                // 2948 is acknowledged without reading its body.
                packet.setHasProcessed(true);
                break;
            case 2988://广告
                packet.setHasProcessed(true);
                // The advertisement controller receives the whole packet and reads the body
                // itself.
                AdvertisementController.getInstance().process2988Response(packet);
                break;
            case 2996://百家实时推送
                if (data.data.length == 0) {
                    response.close();
                    return;
                }
                // The CRC is stored in the "wisdomCrc" preferences before decodeWisdomMessage
                // runs, so it is saved even when the JSON then fails to parse; commit() writes
                // synchronously on the UI thread.
                int crc = response.readInt();
                SharedPreferences preferences = mContext.getSharedPreferences("wisdomCrc", Context.MODE_PRIVATE);
                String result = response.readString();
                preferences.edit().putInt("wisdomCrc", crc).commit();
                decodeWisdomMessage(result);
                break;
            case 2978://条件预警
                packet.setHasProcessed(true);

                // The packet is forwarded to the registered request first, then a what=2 message
                // carrying it is posted to that request's handler, which must not be null.
                if (mPush2978Request != null) {
                    NetworkManager.getInstance().processReceiveCorrespondPacket(mPush2978Request, packet);

                    Handler h = mPush2978Request.getHandler();
                    // Removing any pending what=2 message before posting a new one with a 10 ms
                    // delay coalesces bursts: if two 2978 packets arrive within 10 ms, the handler
                    // only sees the second.
                    if (h.hasMessages(2)) {
                        h.removeMessages(2);
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = packet;
                    h.sendMessageDelayed(msg, 10);
                }
                break;
            case 2915://im请求
                packet.setHasProcessed(true);

                // Same forwarding and 10 ms coalescing as 2978, using the request registered for
                // 2915.
                if (mPush2915Request != null) {
                    NetworkManager.getInstance().processReceiveCorrespondPacket(mPush2915Request, packet);

                    Handler h = mPush2915Request.getHandler();
                    if (h.hasMessages(2)) {
                        h.removeMessages(2);
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = packet;
                    h.sendMessageDelayed(msg, 10);
                }
                break;
            default:
                // Tests bit 11 of the user's limit rights, since >>> binds tighter than &; for
                // example rights 0x800 (2048) give 1, so a 2952 packet is flagged as processed,
                // while rights 0x400 leave it untouched.
                if ((UserManager.getInstance().getLimitRight() >>> 11 & 1) != 0) {
                    if (data.protocolType == 2952) {// offers短长微博
                        packet.setHasProcessed(true);
                    }
                }
                break;
        }
        // Closes the reader after every case; the 2946 and 2996 branches close it themselves
        // before their early returns.
        response.close();
    }

    @SuppressWarnings("static-access")
    private void processPushResponseHandle(NioResponse request) {
        NioResponse packet = request;
        NioResponse.ResponseData data = packet.getData();

        if (data == null || data.data == null || data.data.length == 0) {
            return;
        }

        int subFlag = 0;
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int second = 0;
        int minute = 0;

        DzhNotificationManager _dnm = DzhNotificationManager.getInstance();

        ParseResponse response = new ParseResponse(data.data);

        int type = 0;
        switch (data.protocolType) {
            // Server time arrives as a short year followed by byte-sized month, day, hour, minute
            // and second.
            case 2963:// 服务器时间
                year = response.readShort();
                month = response.readByte();
                day = response.readByte();
                hour = response.readByte();
                minute = response.readByte();
                second = response.readByte();
                mStockController.setYear(year);
                mStockController.setMonth(month);
                mStockController.setDay(day);
                mStockController.setHour(hour);
                mStockController.setMinute(minute);
                mStockController.setSecond(second);

                Calendar calendar = Calendar.getInstance();
                // Calendar months start at zero, so a month byte of 3 becomes index 2 (March);
                // set() does not clear the millisecond field, so the stored time keeps the
                // sub-second part of the local clock.
                calendar.set(year, month - 1, day, hour, minute, second);
                mStockController.setServerTime(calendar.getTimeInMillis());
                packet.setHasProcessed(true);
                break;
            case 3001:// 消息推送协议
                packet.setHasProcessed(true);
                // Sub-flag 2 carries result and control sub-packets, sub-flag 3 carries message
                // sub-packets; both use the same header: short type, short end marker (2 stops the
                // loop), one skipped short, then an int saved as warnSubExtend.
                subFlag = response.readByte();
                if (subFlag == 2) {
                    // 遇到未知类型时结束循环
                    boolean stop = false;
                    do {
                        type = response.readShort();
                        int end = response.readShort();
                        if (end == 2) {
                            break;
                        }
                        response.readShort();

                        String strType = "type=" + type;
                        int sleep = response.readInt();
                        // The last value saved here is what sendToDelWarning writes into its own
                        // 341 sub-packet header.
                        mStockController.setWarnSubExtend(sleep);

                        switch (type) {
                            case 101:
                                boolean flag = false;
                                try {
                                    // A zero byte means publishing is allowed; if the read throws,
                                    // publishing is turned off.
                                    flag = response.readByte() == 0 ? true : false;
                                } catch (Exception e) {
                                    flag = false;
                                }
                                mStockController.setCanPublish(flag);
                                break;
                            case 102:
                                int messageId;
                                try {
                                    // Byte 0 is followed by an int announcement id; any other byte
                                    // clears the id to 0, and a read failure leaves the previous
                                    // id untouched.
                                    flag = response.readByte() == 0 ? true : false;
                                    if (flag) {
                                        messageId = response.readInt();
                                        mStockController.setPublicMessageId(messageId);
                                    } else {
                                        mStockController.setPublicMessageId(0);
                                    }
                                } catch (Exception e1) {
                                }
                                break;
                            case 309://个股飘红预警提示推送
                                // 309 overrides the extend value that was just read with 0 and
                                // consumes one status byte without using it.
                                mStockController.setWarnSubExtend(0);
                                flag = response.readByte() == 0 ? true : false;
                                break;
                            case 340:
                                try {
                                    // Operator 0 means the warning was added: a toast is shown
                                    // and, if the add screen is on top it is closed, or the
                                    // warning screen switches to tab 1; operator 1 carries an int,
                                    // which is skipped, and a failure text shown after the
                                    // localized prefix.
                                    int operator = response.readByte();
                                    if (operator == 0) {
                                        showToast(R.string.addwarnsuccess);
                                        if (mCurrentActivity != null) {
                                            if (mCurrentActivity instanceof AddWarningActivity) {
                                                mCurrentActivity.finish();
                                            } else if (mCurrentActivity instanceof MessageWarnScreen) {
                                                MessageWarnScreen messageWarnScreen = (MessageWarnScreen) mCurrentActivity;
                                                messageWarnScreen.switchTab(1);
                                            }
                                        }
                                    } else if (operator == 1) {
                                        response.readInt();
                                        String message = response.readString();
                                        if (mCurrentActivity != null) {
                                            String failTitle = mContext.getResources().getString(R.string.addwarnfail);
                                            mCurrentActivity.showShortToast(failTitle + message);
                                        }

                                    }
                                } catch (Exception exception) {
                                }
                                break;
                            // 302 and 312 have no body here, so the loop goes straight to the next
                            // sub-packet header.
                            case 302:
                            case 312:
                                break;
                            case 313:
                                // The error code is read only to move past it; the text goes to
                                // standard output, not to the user.
                                response.readInt();//错误码
                                String errorMessage = response.readString();//错误信息
                                System.out.println("guquan----msg = " + errorMessage);
                                break;
                            case 315:
                                // The operation mode byte is always read, but the success or error
                                // toast is shown only when SettingManager reports debug mode.
                                int opMode = response.readByte();//操作模式
                                if (SettingManager.getInstance().isDebug()) {
                                    if (opMode == 0) {
                                        showToast(R.string.upload_successfully);
                                    } else if (opMode == 1) {
                                        response.readInt();//错误码
                                        String string2 = response.readString();//错误信息
                                        showToast(string2);
                                    }
                                }
                                break;
                            case 317:// 接收公告消息
                                parse317Packege(response);
                                break;
                            case 500:
                            case 520:
                                try {
                                    // Byte 0 is followed by file content, byte 1 by an int error
                                    // code and a message; either way the result is only printed to
                                    // standard output.
                                    int code2 = response.readByte();//0：成功  1：失败
                                    if (code2 == 0) {
                                        String msg2 = response.readString();//文件内容
                                        System.out.println(msg2);
                                    } else if (code2 == 1) {
                                        code2 = response.readInt();
                                        String msg2 = response.readString();
                                        System.out.println("error code:   " + code2 + "     message:    " + msg2);
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            case 512:
                                parse512Packege(response);
                                break;
                            case 318:
                                // subFlag is reused here for the 318 status byte; on 0 one byte is
                                // skipped, the home message count is stored and self-stock
                                // observers are told to refresh.
                                subFlag = response.readByte();
                                if (subFlag == 0) {
                                    response.readByte();
                                    int wwwNum = response.readByte();
                                    //1.记录当前首页www个数  2.界面刷新
                                    mStockController.setWarnMessNum(wwwNum);
                                    mStockController.notifySelfStockUpdate();
                                }
                                break;
                            case 300:
                                try {
                                    // Like 340, but a success also carries an int, and closing the
                                    // add screen also sends a warning heartbeat; a failure has no
                                    // error code before its message.
                                    int operator = response.readByte();
                                    if (operator == 0) {
                                        response.readInt();
                                        showToast(R.string.addwarnsuccess);
                                        if (mCurrentActivity != null) {
                                            if (mCurrentActivity instanceof AddWarningActivity) {
                                                mCurrentActivity.finish();
                                                mStockController.sendSetWarningHeart();
                                            } else if (mCurrentActivity instanceof MessageWarnScreen) {
                                                MessageWarnScreen messageWarnScreen = (MessageWarnScreen) mCurrentActivity;
                                                messageWarnScreen.switchTab(1);
                                            }
                                        }
                                    } else if (operator == 1) {
                                        String message = response.readString();
                                        if (mCurrentActivity != null) {
                                            String failTitle = mContext.getResources().getString(R.string.addwarnfail);
                                            mCurrentActivity.showShortToast(failTitle + message);
                                        }
                                    }
                                } catch (Exception exception) {
                                }
                                break;
                            case 341:
                                try {
                                    // Result of the batch delete sent by sendToDelWarning: 0 sends
                                    // a warning heartbeat, 1 skips an error code and toasts the
                                    // error text.
                                    int code2 = response.readByte();
                                    if (code2 == 0) {
                                        mStockController.sendSetWarningHeart();
                                    } else if (code2 == 1) {
                                        response.readInt();
                                        showToast(response.readString());
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            case 347:
                                try {
                                    // Byte 0 is followed by the user's current warning list as
                                    // JSON; the local warning set is cleared and rebuilt from
                                    // StkLists, and the visible warning screen is refreshed before
                                    // and during the rebuild.
                                    int code2 = response.readByte();
                                    if (code2 == 0) {
                                        // json格式
                                        String msg2 = response.readString();
                                        JSONObject jObj = new JSONObject(msg2);
                                        JsonWarnVo.CurrentWarnResponse currentWarnResponse = new Gson().fromJson(jObj.toString(), JsonWarnVo.CurrentWarnResponse.class);
                                        if (currentWarnResponse != null) {
                                            if (currentWarnResponse.StkLists == null || currentWarnResponse.StkLists.size() >= 0) {
                                                // A null StkLists counts as an empty list, so the
                                                // local set is still cleared and the screen
                                                // refreshed.
                                                int size1 = currentWarnResponse.StkLists != null ? currentWarnResponse.StkLists.size() : 0;
                                                mStockController.clearWarningSets();
                                                //刷新用户界面
                                                if (mCurrentActivity != null) {
                                                    if (mCurrentActivity instanceof MessageWarnScreenActivity) {
                                                        MessageWarnScreenActivity messageWarnScreen = (MessageWarnScreenActivity) mCurrentActivity;
                                                        messageWarnScreen.myNotifyDataSetChanged();
                                                    } else if (mCurrentActivity instanceof MessageWarnScreen) {
                                                        MessageWarnScreen messageWarnScreen = (MessageWarnScreen) mCurrentActivity;
                                                        messageWarnScreen.myNotifyDataSetChanged();
                                                    }
                                                }
                                                List<String> temp = new ArrayList<String>();
                                                for (int i = 0; i < size1; i++) {
                                                    WarningItem item = new WarningItem();
                                                    item.setmWarningCode(currentWarnResponse.StkLists.get(i).SC);
                                                    item.setmWarningName(currentWarnResponse.StkLists.get(i).SN);
                                                    // PG and PS give the upper and lower price limits;
                                                    // the single VA value is used as the threshold for
                                                    // the day rise, day fall and turnover settings
                                                    // alike.
                                                    item.setmOverPrice(currentWarnResponse.StkLists.get(i).PG);
                                                    item.setmBelowPrice(currentWarnResponse.StkLists.get(i).PS);
                                                    item.setmDayIncrease(currentWarnResponse.StkLists.get(i).Inc);
                                                    item.setmDayIncreaseNum(currentWarnResponse.StkLists.get(i).VA);
                                                    item.setmDayFall(currentWarnResponse.StkLists.get(i).Dec);
                                                    item.setmDayFallNum(currentWarnResponse.StkLists.get(i).VA);
                                                    item.setmDayHandOver(currentWarnResponse.StkLists.get(i).Exc);
                                                    item.setmDayHandOverNum(currentWarnResponse.StkLists.get(i).VA);
                                                    item.setmDayLandMine(0);
                                                    item.setmDecimalNum(currentWarnResponse.StkLists.get(i).Pre);
                                                    item.setMfiveMinIncrease(currentWarnResponse.StkLists.get(i).HS);
                                                    item.setMfiveMinFall(currentWarnResponse.StkLists.get(i).FS);
                                                    item.setVA(currentWarnResponse.StkLists.get(i).VA);
                                                    // Valid items join the warning set and refresh the
                                                    // screen one by one; the codes of invalid items are
                                                    // gathered and sent to the server for deletion.
                                                    if (item.isWarningValid()) {
                                                        mStockController.getWarningSets().add(item);

                                                        if (mCurrentActivity != null) {
                                                            if (mCurrentActivity instanceof MessageWarnScreenActivity) {
                                                                MessageWarnScreenActivity messageWarnScreen = (MessageWarnScreenActivity) mCurrentActivity;
                                                                messageWarnScreen.myNotifyDataSetChanged();
                                                            } else if (mCurrentActivity instanceof MessageWarnScreen) {
                                                                MessageWarnScreen messageWarnScreen = (MessageWarnScreen) mCurrentActivity;
                                                                messageWarnScreen.myNotifyDataSetChanged();
                                                            }
                                                        }
                                                    } else {
                                                        temp.add(item.getmWarningCode());
                                                    }
                                                }
                                                if (temp.size() > 0) {
                                                    String[] serverCode = new String[temp.size()];
                                                    for (int i = 0; i < temp.size(); i++) {
                                                        serverCode[i] = temp.get(i);
                                                    }
                                                    sendToDelWarning(serverCode);
                                                }
                                                // This break leaves the inner switch, so the loop
                                                // goes on to the next sub-packet; the return below
                                                // it is reached only when Gson gives null, and it
                                                // ends the whole handler.
                                                break;
                                            }
                                        }
                                        return;
                                    } else if (code2 == 1) {
                                        code2 = response.readInt();
                                        String msg2 = response.readString();
                                        showToast(msg2);
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            default:
                                // An unknown sub-packet type ends the loop; any bytes after it
                                // stay unread.
                                stop = true;
                                break;
                        }
                    } while (!stop);
                } else if (subFlag == 3) {
                    // Sub-flag 3 carries message sub-packets: 304 warnings, 310 announcements and
                    // 512 JSON messages; any other type, or an end marker of 2, ends the loop.
                    while (true) {
                        type = response.readShort();
                        int end = response.readShort();
                        if (end == 2) {
                            break;
                        }
                        response.readShort();

                        String strType = "type=" + type;
                        int sleep = response.readInt();
                        mStockController.setWarnSubExtend(sleep);

                        if (type == 304) {// 接收预警消息
                            WarnMessage msg = new WarnMessage();
                            msg.id = response.readInt();
                            // The warning id is also saved in StockController, and after storing
                            // and notifying, a warning heartbeat is sent for each 304 received.
                            mStockController.setWarnMessageId(msg.id);
                            msg.code = response.readString();
                            msg.name = response.readString();
                            msg.message = response.readString();
                            msg.pushTime = System.currentTimeMillis();
                            addWarnMessage(msg, true);
                            _dnm.addWarnMessageNotification(msg);
                            //增加灯塔统计
                            Functions.statisticsUserAction("", 1080);
                            mStockController.sendSetWarningHeart();
                            continue;
                        }
                        if (type == 310) {
                            PublicMessage msg1 = new PublicMessage();
                            msg1.id = response.readInt();
                            // For 310 the type byte is a link type, so these messages share the
                            // PublicMessage type field with the announcement types from 317.
                            msg1.type = response.readByte();//连接类型
                            msg1.param = response.readString();//连接
                            msg1.message = response.readString();//消息
                            msg1.pushTime = System.currentTimeMillis();
                            addPublicMessage(msg1, true);
                            _dnm.addPublicMessageNotification(msg1);
                            //增加灯塔统计
                            Functions.statisticsUserAction("", 1080);
                            continue;
                        }
                        if (type != 512) {
                            break;
                        }
                        parse512Packege(response);
                    }
                }
                break;
            case 2602:
                // The popup is decoded only when getInfoAutoShow() is 0; with a count of 0 nothing
                // is shown.
                if (mStockController.getInfoAutoShow() == 0) {
                    int count = response.readShort();
                    int index = response.readShort();
                    if (count == 0) {
                        return;
                    }
                    // While the stored index is -1, meaning the last popup was dealt with, a
                    // repeat of the previous index is skipped; for example an old index of 7 with
                    // a new index of 7 shows nothing, while 8 saves 8 and shows the dialog.
                    if (SettingManager.getInstance().getStockInfoIndex() == -1) {
                        if (SettingManager.getInstance().getStockInfoOldIndex() == index) {
                            return;
                        }
                        SettingManager.getInstance().setStockInfoOldIndex(index);
                    }
                    String[] ss = response.readStrings();
                    // Every string is formatted, but only the first one is shown in the dialog.
                    for (int i = ss.length - 1; i >= 0; i--) {
                        ss[i] = Functions.formatSpecString(ss[i]);
                    }
                    showSSJPDialog(ss[0]);
                }
                break;
        }

        response.close();
    }

    /**
     * 自动显示龙头股应用的弹框.
     */
    @SuppressWarnings("static-access")
    private void showSSJPDialog(String msg) {
        // All three exits (the "more" button, cancel, and dismissing the dialog) reset the stock
        // info index to -1, which turns the duplicate-index check of the 2602 handler back on for
        // the next popup.
        UIDisplayUtil
                .createAlertDialog(
                        mContext,
                        mContext.getString(R.string.ssjp),
                        msg,
                        mContext.getString(R.string.more),
                        mContext.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                SettingManager.getInstance().setStockInfoIndex(-1);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SettingManager.getInstance().setStockInfoIndex(-1);
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface arg0) {
                                SettingManager.getInstance().setStockInfoIndex(-1);
                            }
                        }).show();
    }

    /**
     * Needs mContext set; these are called from the main-thread handlers, so Toast is used on the
     * UI thread.
     */
    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Bound to the main looper, so both handler methods run on the UI thread whatever thread
     * posted the message; because both codes share one queue, packets are handled in the order
     * they were posted.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PRE_PROCESS:
                    PushManager.this.preProcessPushResponseHandle((NioResponse) msg.obj);
                    break;
                case MSG_PROCESS:
                    PushManager.this.processPushResponseHandle((NioResponse) msg.obj);
                    break;
            }
        }
    };

    // UI线程处理
    public void preProcessPushResponse(NioResponse request) {
        // Safe to call from a network thread: the packet is only queued here and is parsed later
        // in preProcessPushResponseHandle; Message.obtain reuses a pooled Message.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = MSG_PRE_PROCESS;
        msg.obj = request;
        mMainHandler.sendMessage(msg);
    }

    // UI线程处理
    public void processPushResponse(NioResponse request) {
        // Queues the packet for processPushResponseHandle on the UI thread, in order with
        // pre-process messages posted earlier.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = MSG_PROCESS;
        msg.obj = request;
        mMainHandler.sendMessage(msg);
    }

    public void updateAllMessage(AllMessage msg) {
        // Each database helper here gets the shared MarketDataBase instance, does one operation
        // and closes it again.
        MarketDataBase database = MarketDataBase.getInstance();
        database.updatePushAllMessage(msg);
        database.close();
    }

    public void updatePushMessage(AllMessage msg) {
        MarketDataBase database = MarketDataBase.getInstance();
        database.updatePushMessage(msg);
        database.close();
    }

    public List<AllMessage> getUnReadAllMessage() {
        return mUnReadAllMsgList;
    }

    public void clearUnReadAllMessage() {
        mUnReadAllMsgList.clear();
    }

    /**
     * Unlike the category add methods, this inserts into the all-messages table with no
     * duplicate-id check and broadcasts type 5.
     */
    public void addAllMessage(AllMessage msg, boolean broadcast) {
        if (TradeHelper.isLoginMobile()) {
            msg.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        } else {
            msg.phone = "";
        }
        mUnReadAllMsgList.add(msg);
        MarketDataBase database = MarketDataBase.getInstance();
        database.insertPushAllMessage(msg);
        database.close();
        if (broadcast) {
            broadcastPushMessage((byte) 5);
        }
    }

    /**
     * 添加云策略预警
     */
    public void addAllMessageByCloudStrategyMessage(TemplateMessage msg) {
        // Linear scan of every stored all-messages row; a row with the same id of any type blocks
        // the insert, so a cloud strategy id equal to an existing warning id is not copied.
        int flag = 1;
        MarketDataBase database = MarketDataBase.getInstance();
        List<PushManager.AllMessage> queryPushAllMessage = database.queryPushAllMessage();
        database.close();
        for (int i = 0; i < queryPushAllMessage.size(); i++) {
            if (queryPushAllMessage.get(i).id == msg.id) {
                flag = 0;
                break;
            }
        }
        if (flag == 0)
            return;
        AllMessage message = new AllMessage();
        message.id = msg.id;
        message.des = msg.message;
        message.pushTime = msg.pushTime;
        message.typeM = 6;
        message.typeSon = msg.type;
        // exp is built as JSON text by concatenation; for url "u", code "A1" and type 2 it is
        // {"url":"u","code":"A1","type":2}, with type written as a number.
        message.exp = "{\"url\":\"" + msg.url + "\",\"code\":\"" + msg.code + "\",\"type\":" + msg.type + "}";
        if (TradeHelper.isLoginMobile())
            message.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            message.phone = "";
        database.insertPushAllMessage(message);
        database.close();
    }

    /**
     * 更新云策略预警消息
     */
    public void updateCloudStrategyMessagePushTime(TemplateMessage msg) {
        // Updates the template row first, then rewrites the matching all-messages row from the
        // same TemplateMessage so both tables carry the new push time.
        MarketDataBase database = MarketDataBase.getInstance();
        database.updatePushTemplateMessage(msg);
        database.close();
        updateAllMessageByCloudStrategyMessage(msg);
    }


    /**
     * 更新云策略预警
     */
    private void updateAllMessageByCloudStrategyMessage(TemplateMessage msg) {
        // Builds the same row shape as the insert path (typeM 6, same exp), but leaves phone
        // unset.
        AllMessage message = new AllMessage();
        message.id = msg.id;
        message.des = msg.message;
        message.pushTime = msg.pushTime;
        message.typeM = 6;
        message.typeSon = msg.type;
        message.exp = "{\"url\":\"" + msg.url + "\",\"code\":\"" + msg.code + "\",\"type\":" + msg.type + "}";
        MarketDataBase database = MarketDataBase.getInstance();
        database.updatePushAllMessage(message);
        database.close();
    }

    /**
     * 添加新股消息
     */
    public void addAllMessageByNewStockMessage(TemplateMessage msg) {
        // Same duplicate check as the other copy methods, storing the row with typeM 10.
        int flag = 1;
        MarketDataBase database = MarketDataBase.getInstance();
        List<PushManager.AllMessage> queryPushAllMessage = database.queryPushAllMessage();
        database.close();
        for (int i = 0; i < queryPushAllMessage.size(); i++) {
            if (queryPushAllMessage.get(i).id == msg.id) {
                flag = 0;
                break;
            }
        }
        if (flag == 0)
            return;
        AllMessage message = new AllMessage();
        message.id = msg.id;
        message.des = msg.message;
        message.pushTime = msg.pushTime;
        message.typeM = 10;
        message.typeSon = msg.type;
        message.exp = "{\"url\":\"" + msg.url + "\",\"code\":\"" + msg.code + "\",\"type\":" + msg.type + "}";
        if (TradeHelper.isLoginMobile())
            message.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            message.phone = "";
        database.insertPushAllMessage(message);
        database.close();
    }

    /**
     * 更新新股消息
     */
    private void updateAllMessageByNewStockMessage(TemplateMessage msg) {
        // Unlike the cloud strategy update, this one also sets phone from the current mobile
        // login.
        AllMessage message = new AllMessage();
        message.id = msg.id;
        message.des = msg.message;
        message.pushTime = msg.pushTime;
        message.typeM = 10;
        message.typeSon = msg.type;
        message.exp = "{\"url\":\"" + msg.url + "\",\"code\":\"" + msg.code + "\",\"type\":" + msg.type + "}";
        if (TradeHelper.isLoginMobile())
            message.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            message.phone = "";
        MarketDataBase database = MarketDataBase.getInstance();
        database.updatePushAllMessage(message);
        database.close();
    }

    /**
     * 添加个股信息
     */
    public void addAllMessageBySelfStockMessage(TemplateMessage msg) {
        // Self-stock rows use typeM 1 and an exp holding rt, ty, url and code; ty is quoted, so ty
        // 9 is written as "ty":"9".
        int flag = 1;
        MarketDataBase database = MarketDataBase.getInstance();
        List<PushManager.AllMessage> queryPushAllMessage = database.queryPushAllMessage();
        database.close();
        for (int i = 0; i < queryPushAllMessage.size(); i++) {
            if (queryPushAllMessage.get(i).id == msg.id) {
                flag = 0;
                break;
            }
        }
        if (flag == 0)
            return;
        AllMessage message = new AllMessage();
        message.id = msg.id;
        message.des = msg.message;
        message.pushTime = msg.pushTime;
        message.typeM = 1;
        message.exp = "{\"rt\":\"" + msg.redirect + "\",\"ty\":\"" + msg.type + "\",\"url\":\"" + msg.url + "\",\"code\":\"" + msg.code + "\"}";
        if (TradeHelper.isLoginMobile())
            message.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            message.phone = "";
        database.insertPushAllMessage(message);
        database.close();
    }

    /**
     * 添加彩票消息
     */
    public void addAllMessageByLotteryMessage(TemplateMessage msg) {
        // Lottery rows share the self-stock exp layout but use typeM 3.
        int flag = 1;
        MarketDataBase database = MarketDataBase.getInstance();
        List<PushManager.AllMessage> queryPushAllMessage = database.queryPushAllMessage();
        database.close();
        for (int i = 0; i < queryPushAllMessage.size(); i++) {
            if (queryPushAllMessage.get(i).id == msg.id) {
                flag = 0;
                break;
            }
        }
        if (flag == 0)
            return;
        AllMessage message = new AllMessage();
        message.id = msg.id;
        message.des = msg.message;
        message.pushTime = msg.pushTime;
        message.typeM = 3;
        message.exp = "{\"rt\":\"" + msg.redirect + "\",\"ty\":\"" + msg.type + "\",\"url\":\"" + msg.url + "\",\"code\":\"" + msg.code + "\"}";
        if (TradeHelper.isLoginMobile())
            message.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            message.phone = "";
        database.insertPushAllMessage(message);
        database.close();
    }

    /**
     * 添加公告消息
     */
    public void addAllMessageByPublicMessage(PublicMessage msg) {
        // Announcement and institution viewpoint messages both end up here as typeM 2, with the
        // link stored under the capitalised key "Url".
        int flag = 1;
        MarketDataBase database = MarketDataBase.getInstance();
        List<PushManager.AllMessage> queryPushAllMessage = database.queryPushAllMessage();
        database.close();
        for (int i = 0; i < queryPushAllMessage.size(); i++) {
            if (queryPushAllMessage.get(i).id == msg.id) {
                flag = 0;
                break;
            }
        }
        if (flag == 0)
            return;
        AllMessage message = new AllMessage();
        message.id = msg.id;
        message.des = msg.message;
        message.pushTime = msg.pushTime;
        message.typeM = 2;
        message.exp = "{\"Url\":\"" + msg.param + "\"}";
        if (TradeHelper.isLoginMobile())
            message.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            message.phone = "";
        database.insertPushAllMessage(message);
        database.close();
    }

    /**
     * 添加预警信息
     */
    public void addAllMessageByWarnMessage(WarnMessage msg) {
        //判断当前Message的ID是否在全部消息中已经存在，如果存在，不插入
        int flag = 1;//是否插入的标志
        MarketDataBase database = MarketDataBase.getInstance();
        List<PushManager.AllMessage> queryPushAllMessage = database.queryPushAllMessage();
        database.close();
        for (int i = 0; i < queryPushAllMessage.size(); i++) {
            if (queryPushAllMessage.get(i).id == msg.id) {
                flag = 0;
                break;
            }
        }
        if (flag == 0)
            return;
        // Warning rows use typeM 0 and an exp holding the stock code and name.
        AllMessage message = new AllMessage();
        message.id = msg.id;
        message.des = msg.message;
        message.pushTime = msg.pushTime;
        message.typeM = 0;
        message.exp = "{\"StkCode\":\"" + msg.code + "\",\"StkName\":\"" + msg.name + "\"}";
        message.isRead = 1;//不显示在红云上
        if (TradeHelper.isLoginMobile())
            message.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            message.phone = "";
        database.insertPushAllMessage(message);
        database.close();
    }

    /**
     * 获取对应类型的投资观点信息.
     */
    public List<PublicMessage> getUnReadInvestMentMessageByType(int type) {
        // Returns a new filtered list, so removing from the result does not touch
        // mUnReadInvestmentList.
        List<PublicMessage> mReturnList = new ArrayList<PublicMessage>();
        for (PublicMessage tempPublicMessage : mUnReadInvestmentList) {
            if (tempPublicMessage.type == type) {
                mReturnList.add(tempPublicMessage);
            }
        }
        return mReturnList;
    }

    public List<TemplateMessage> getUnReadSelfStockMessage() {
        return mUnReadSelfStockList;
    }

    public void clearUnReadSelfStockMessage() {
        mUnReadSelfStockList.clear();
    }

    /**
     * Records statistic 20026, then adds to memory, the template table and the all-messages table,
     * and finally broadcasts type 0 when asked.
     */
    public void addSelfStockMessage(TemplateMessage msg, boolean broadcast) {
        Functions.statisticsUserAction("", 20026);
        if (TradeHelper.isLoginMobile()) {
            msg.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        } else {
            msg.phone = "";
        }
        mUnReadSelfStockList.add(msg);
        MarketDataBase database = MarketDataBase.getInstance();
        database.insertPushTemplateMessage(msg);
        database.close();

        addAllMessageBySelfStockMessage(msg);
        if (broadcast) {
            broadcastPushMessage((byte) 0);
        }
    }

    public List<TemplateMessage> getUnReadLotteryMessage() {
        return mUnReadLotteryList;
    }

    public void clearUnReadLotteryMessage() {
        mUnReadLotteryList.clear();
    }

    /**
     * Records statistic 20028 and follows the same steps as addSelfStockMessage, broadcasting type
     * 3.
     */
    public void addLotteryMessage(TemplateMessage msg, boolean broadcast) {
        Functions.statisticsUserAction("", 20028);
        if (TradeHelper.isLoginMobile())
            msg.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            msg.phone = "";
        mUnReadLotteryList.add(msg);
        MarketDataBase database = MarketDataBase.getInstance();
        database.insertPushTemplateMessage(msg);
        database.close();

        addAllMessageByLotteryMessage(msg);
        if (broadcast)
            broadcastPushMessage((byte) 3);
    }

    /**
     * 获取全部的未读云策略预警消息
     *
     * @return mUnReadCloudStrategyList
     */
    public List<TemplateMessage> getUnReadCloudStrategyMessage() {
        return mUnReadCloudStrategyList;
    }

    /**
     * No statistic is recorded for cloud strategy messages; the broadcast type is 6.
     */
    public void addCloudStrategyMessage(TemplateMessage tem, boolean broadcast) {
        if (TradeHelper.isLoginMobile())
            tem.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            tem.phone = "";

        mUnReadCloudStrategyList.add(tem);
        MarketDataBase database = MarketDataBase.getInstance();
        database.insertPushTemplateMessage(tem);
        database.close();
        //新增全部消息
        addAllMessageByCloudStrategyMessage(tem);
        if (broadcast)
            broadcastPushMessage((byte) 6);
    }

    public void clearUnReadCloudStrategyMessage() {
        mUnReadCloudStrategyList.clear();
    }

    /**
     * 获取全部的未读新股消息
     *
     * @return
     */
    public List<TemplateMessage> getUnReadNewStockMessage() {
        return mUnReadNewStockList;
    }

    /**
     * 清除新股全部未读消息
     */
    public void clearUnReadNewStockMessage() {
        mUnReadNewStockList.clear();
    }

    /**
     * New stock messages follow the same steps and broadcast type 10.
     */
    public void addNewStockMessage(TemplateMessage tem, boolean broadcast) {
        if (TradeHelper.isLoginMobile())
            tem.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            tem.phone = "";
        mUnReadNewStockList.add(tem);
        MarketDataBase database = MarketDataBase.getInstance();
        database.insertPushTemplateMessage(tem);
        database.close();
        //新增全部消息
        addAllMessageByNewStockMessage(tem);
        if (broadcast) {
            broadcastPushMessage((byte) 10);
        }
    }

    /**
     * 更新新股未读消息
     *
     * @param tem
     */
    public void updateNewStockMessagePushTime(TemplateMessage tem) {
        MarketDataBase database = MarketDataBase.getInstance();
        database.updatePushTemplateMessage(tem);
        database.close();
        updateAllMessageByNewStockMessage(tem);
    }

    public void addPushMessageListener(PushMessageListener listener) {
        // Null listeners are ignored and a listener equal to one already present is not added
        // twice, so it receives each broadcast once.
        if (listener != null) {
            if (!mPushListeners.contains(listener))
                mPushListeners.add(listener);
        }
    }

    public void removePushMessageListener(PushMessageListener listener) {
        if (listener != null) {
            if (mPushListeners.contains(listener))
                mPushListeners.remove(listener);
        }
    }

    /**
     * Type codes in use: 0 self-stock, 1 warning, 2 announcement, 3 lottery, 5 all messages, 6
     * cloud strategy, 10 new stock, 11 to 14 the special types, 15 institution viewpoint and 100
     * wisdom.
     */
    public void broadcastPushMessage(byte type) {
        for (PushMessageListener listener : mPushListeners) {
            listener.pushMessage(type);
        }
    }

    /**
     * Goes to the same listeners as broadcastPushMessage, but calls updateMessageStatus instead of
     * pushMessage.
     */
    public void broadcastUpdateMessageStatue(byte type) {
        for (PushMessageListener listener : mPushListeners) {
            listener.updateMessageStatus(type);
        }
    }

    public List<WarnMessage> getUnReadWarnMessage() {
        return mUnReadWnMsgList;
    }

    public void clearUnReadWarnMessage() {
        mUnReadWnMsgList.clear();
    }

    /**
     * Records statistic 20031, stores the warning in its own table and the all-messages table, and
     * broadcasts type 1.
     */
    public void addWarnMessage(WarnMessage msg, boolean broadcast) {
        if (TradeHelper.isLoginMobile())
            msg.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            msg.phone = "";
        Functions.statisticsUserAction("", 20031);
        mUnReadWnMsgList.add(msg);
        MarketDataBase database = MarketDataBase.getInstance();
        database.insertPushWarnMessage(msg);
        database.close();
        addAllMessageByWarnMessage(msg);
        if (broadcast)
            broadcastPushMessage((byte) 1);
    }

    public List<PublicMessage> getUnReadInvestmentMessage() {
        return mUnReadInvestmentList;
    }

    /**
     * Returns a new list of the unread announcements whose type byte equals the argument; the
     * stored list is left unchanged.
     */
    public List<PublicMessage> getUnReadPublicMessageByType(int type) {
        List<PublicMessage> mReturnList = new ArrayList<PublicMessage>();

        for (PublicMessage tempPublicMessage : mUnReadPbMsgList) {
            if (tempPublicMessage.type == type) {
                mReturnList.add(tempPublicMessage);
            }
        }

        return mReturnList;

    }

    public List<PublicMessage> getUnReadPublicMessage() {
        return mUnReadPbMsgList;
    }

    public void clearUnReadInvestMentMessage() {
        mUnReadInvestmentList.clear();
    }

    public void clearUnReadPublicMessage() {
        mUnReadPbMsgList.clear();
    }

    /**
     * Records statistic 20027 and broadcasts type 2 after storing the message in the public
     * message table and the all-messages table.
     */
    public void addPublicMessage(PublicMessage msg, boolean broadcast) {
        if (TradeHelper.isLoginMobile())
            msg.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            msg.phone = "";
        Functions.statisticsUserAction("", 20027);
        mUnReadPbMsgList.add(msg);
        MarketDataBase database = MarketDataBase.getInstance();
        database.insertPushPublicMessage(msg);
        database.close();
        addAllMessageByPublicMessage(msg);
        if (broadcast)
            broadcastPushMessage((byte) 2);
    }

    /**
     * 添加机构观点消息
     */
    public void addInvestmentMessage(PublicMessage msg, boolean broadcast) {
        // Shares the public message table and the typeM 2 all-messages copy with announcements,
        // but keeps a separate unread list and broadcasts 15; no statistic is recorded.
        if (TradeHelper.isLoginMobile())
            msg.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            msg.phone = "";
        mUnReadInvestmentList.add(msg);
        MarketDataBase database = MarketDataBase.getInstance();
        database.insertPushPublicMessage(msg);
        database.close();
        addAllMessageByPublicMessage(msg);
        if (broadcast)
            broadcastPushMessage((byte) 15);
    }

    // 添加 极速理财 广告,新闻快递, 交易辅助,系统消息
    public void addJzSpecialMessage(AllMessage msg, boolean broadcast) {
        if (TradeHelper.isLoginMobile())
            msg.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        else
            msg.phone = "";
        // The typeM value picks the unread list; any value other than 11 to 14 is still stored in
        // the database but kept in no list.
        switch (msg.typeM) {
            case 13:// 新闻快递
                mUnReadNewTipMsgList.add(msg);
                break;
            case 12:// 交易辅助
                mUnReadTradeHelperMsgList.add(msg);
                break;
            case 14:// 系统消息
                mUnReadSystemMsgList.add(msg);
                break;
            case 11:// 极速理财
                mUnReadInvestmentMsgList.add(msg);
                break;
            default:
                break;
        }
        MarketDataBase database = MarketDataBase.getInstance();
        // Inserts into both tables directly, with no duplicate-id check, and broadcasts typeM
        // narrowed to a byte.
        database.insertPushMessage(msg);
        database.insertPushAllMessage(msg);
        database.close();
        if (broadcast) {
            broadcastPushMessage((byte) msg.typeM);
        }
    }

    // 直接添加到插卡中
    public void addMessage(AllMessage msg, boolean broadcast) {
        // Stores only in the push message table: no phone stamp, no unread list and no
        // all-messages copy.
        MarketDataBase database = MarketDataBase.getInstance();
        database.insertPushMessage(msg);
        database.close();

        if (broadcast)
            broadcastPushMessage((byte) msg.typeM);
    }

    /**
     * 清空机构观点
     */
    public void removeAllUnReadInvestMentMessageByType(int type) {

        // Stepping i back after each removal keeps neighbours from being skipped; for [A(15),
        // B(15), C(3)] and type 15, A and then B are removed at index 0 and C is kept.
        for (int i = 0; i < mUnReadInvestmentList.size(); i++) {

            if (mUnReadInvestmentList.get(i).type == type) {
                mUnReadInvestmentList.remove(i);
                i--;
            }

        }
    }

    /**
     * 清空对应类型的公告消息
     */
    public void removeAllUnReadPublicMessageByType(int type) {

        // Same index-stepping removal as the investment version, applied to the announcement list.
        for (int i = 0; i < mUnReadPbMsgList.size(); i++) {

            if (mUnReadPbMsgList.get(i).type == type) {
                mUnReadPbMsgList.remove(i);
                i--;
            }

        }
    }

    public void setContext(Context context) {
        // The notification manager gets the same context, so both must be set together before any
        // push is handled.
        mContext = context;
        DzhNotificationManager.getInstance().setContext(mContext);
    }

    public boolean hasUnReadPushMessage() {
        // Only the announcement, warning, self-stock, lottery and cloud strategy lists are
        // checked; unread new stock, investment, all-messages or special messages do not count.
        return mUnReadPbMsgList.size() > 0 || mUnReadWnMsgList.size() > 0 ||
                mUnReadSelfStockList.size() > 0 || mUnReadLotteryList.size() > 0 || mUnReadCloudStrategyList.size() > 0;
    }

    public int getUnReadAllMessageSize() {
        return mUnReadAllMsgList.size();
    }

    public int getUnReadCloudStrategyMessageSize() {
        return mUnReadCloudStrategyList.size();
    }

    public int getUnReadNewStockMessageSize() {
        return mUnReadNewStockList.size();
    }

    public int getUnReadSelfStockMessageSize() {
        return mUnReadSelfStockList.size();
    }

    public int getUnReadWarnMessageSize() {
        return mUnReadWnMsgList.size();
    }

    public void removeInvestMentMessageById(int id) {
        // Returns straight after remove, which keeps the for-each loop from going on over a
        // changed list; only the first match is removed.
        for (PublicMessage msg : mUnReadInvestmentList) {
            if (msg.id == id) {
                mUnReadInvestmentList.remove(msg);
                return;
            }
        }
    }

    public void removePublicMessageById(int id) {
        for (PublicMessage msg : mUnReadPbMsgList) {
            if (msg.id == id) {
                mUnReadPbMsgList.remove(msg);
                return;
            }
        }
    }

    public void removeWarnMessageById(int id) {
        for (WarnMessage msg : mUnReadWnMsgList) {
            if (msg.id == id) {
                mUnReadWnMsgList.remove(msg);
                return;
            }
        }
    }

    public int getUnReadPublicMessageSizeByType(int type) {
        int size = 0;
        for (PublicMessage msg : mUnReadPbMsgList) {
            if (msg.type == type)
                size++;
        }
        return size;
    }

    public BaseActivity getCurrentActivity() {
        // Falls back to the most recently added activity when none is set; that fallback then
        // becomes the current activity.
        if (mCurrentActivity == null) {
            if (mActivityList != null && mActivityList.size() > 0) {
                mCurrentActivity = mActivityList.get(mActivityList.size() - 1);
            }
        }
        return mCurrentActivity;
    }

    public void setCurrentActivity(BaseActivity Activity) {
        // Every change of current activity is also passed to SettingManager.setScreenOn.
        mCurrentActivity = Activity;
        SettingManager.getInstance().setScreenOn(mCurrentActivity);
    }

    public void addActivity(BaseActivity _BaseActivity) {
        // Adding an activity also makes it the current one.
        mActivityList.add(_BaseActivity);

        setCurrentActivity(_BaseActivity);
    }

    public void removeActivity(BaseActivity _BaseActivity) {
        // Removal does not reset mCurrentActivity, so it can still point at the activity just
        // removed.
        mActivityList.remove(_BaseActivity);
    }

    public List<BaseActivity> getAllBaseActivity() {
        return mActivityList;
    }

    public void clearBaseActivityList() {
        // Iterates a copy, so changes to mActivityList while the activities finish do not disturb
        // the loop; afterwards the list and the current activity are both cleared.
        List<BaseActivity> dir = new ArrayList<BaseActivity>();
        dir.addAll(mActivityList);

        for (BaseActivity activity : dir) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        if (mActivityList != null) {
            mActivityList.clear();
        }

        mCurrentActivity = null;
    }

    /**
     * 关闭所有委托界面.
     */
    public void removeAndFinishAllDelegateActivity() {
        // Collects first and finishes afterwards, so the list is not changed while it is being
        // walked; the finished activities are not removed from mActivityList here.
        List<BaseActivity> delegateList = new ArrayList<BaseActivity>();
        for (BaseActivity activity : mActivityList) {
            if (activity instanceof DelegateBaseActivity) {
                delegateList.add(activity);
            }
        }
        for (BaseActivity activity : delegateList) {
            activity.finish();
        }
    }

    /**
     * Only one 2978 request is held at a time; registering another replaces the previous one.
     */
    public void regist2978Request(NioRequest request) {
        mPush2978Request = request;
    }

    public NioRequest get2978Request() {
        return mPush2978Request;
    }

    public void unregist2978Request() {
        mPush2978Request = null;
    }

    /**
     * 添加云策略侦听者.
     */
    public void addCloudStrategyListener(CloudStrategyLister listener) {
        if (listener != null) {
            if (!cloudStrategyListeners.contains(listener)) {
                cloudStrategyListeners.add(listener);
            }
        }
    }

    /**
     * 移除云策略侦听者.
     */
    public void removeCloudStrategyListener(CloudStrategyLister listener) {
        if (listener != null) {
            if (cloudStrategyListeners.contains(listener)) {
                cloudStrategyListeners.remove(listener);
            }
        }
    }

    /**
     * 一键删除已经选择的历史预警.
     */
    public void sendToDelWarning(String[] arrCode) {

        // Null or empty input sends nothing. Otherwise one 3001 request is built with control byte
        // 2 and a single 341 sub-packet of user name, device id, platform byte, version and the
        // code array, and its answer comes back through case 341.
        if (arrCode == null || arrCode.length == 0)
            return;
        WrapRequest wr = new WrapRequest(3001);
        wr.writeByte(2);//0-拉取数据，1-轮询调度，2-关闭

        WrapRequest subPack = new WrapRequest(341);//批量删除自选预警

        subPack.writeString(UserManager.getInstance().getUserName());
        subPack.writeString(SettingManager.getInstance().getDeviceId());//唯一标识id
        subPack.writeByte(SettingManager.getInstance().getPlatformType());//PC:0 Android：1 IOS：2
        subPack.writeString(SettingManager.getInstance().getVersion());
        subPack.writeStringArray(arrCode);//股票代码数组

        // The sub-packet header reuses the last warnSubExtend value received from the server.
        wr.writeSubWrapRequest(subPack, 1, mStockController.getWarnSubExtend());
        NioRequest request = new NioRequest(wr, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * 设置推送状态
     *
     * @param isOk
     */
    public void setPushWisdomStatus(boolean isOk) {
        // Passing true silences broadcastPushWisdomMessage until false is set again.
        isPushStatus = isOk;
    }

    /**
     * 通知百家界面改变
     */
    public void broadcastPushWisdomMessage() {
        // Listeners are told only when vo exists and its type is not 1; decodeWisdomMessage sets
        // type 0, so freshly decoded messages pass, followed by a type 100 broadcast.
        if (isPushStatus)
            return;
        if (vo != null && vo.getType() != 1) {
            for (PushWidomMessageListener lis : mPushWisdomListeners) {
                lis.pushWisdomMessage(vo);
            }
            broadcastPushMessage((byte) 100);
        }
    }

    public PublicWidomMessageVo getPublicWidomMessageVo() {
        return vo;
    }

    public void addPushWisdomMessageListener(PushWidomMessageListener listener) {
        if (listener != null) {
            if (!mPushWisdomListeners.contains(listener))
                mPushWisdomListeners.add(listener);
        }
    }

    public void removePushWisdomMessageListener(PushWidomMessageListener listener) {
        if (listener != null) {
            if (mPushWisdomListeners.contains(listener))
                mPushWisdomListeners.remove(listener);
        }
    }

    /**
     * 解析推送来的"百家"实时推送消息
     */
    public void decodeWisdomMessage(String msg) {
        // The header type must be "1"; data must hold newsTime, title, urlPage and urlList,
        // because getString throws on a missing key and the whole message is then dropped.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(msg);
            JSONObject header = obj.getJSONObject("header");
            String type = header.getString("type");
            if (!type.equals("1")) return;//百家实时推送类型为1
            JSONObject data = obj.getJSONObject("data");
            // The local vo hides the field until this.vo is assigned; the decoded message becomes
            // the latest one, is appended to the history, and is written to the inner cache under
            // "wisdomMessage" before listeners are told.
            PublicWidomMessageVo vo = new PublicWidomMessageVo();
            vo.setNewsTime(data.getString("newsTime"));
            vo.setTitle(data.getString("title"));
            vo.setUrl_page(data.getString("urlPage"));
            vo.setUrl_list(data.getString("urlList"));
            vo.setType(0);
            this.vo = vo;
            mWidomList.add(vo);
            DzhApplication.getAppInstance().getInnerCacheMgr().serializeObjectToCache("wisdomMessage", this.vo);
            //发送信息
            broadcastPushWisdomMessage();
        } catch (JSONException e) {

        }
    }

    /**
     * Only one 2915 request is held at a time; registering another replaces the previous one.
     */
    public void regist2915Request(NioRequest request) {
        mPush2915Request = request;
    }

    public void unregist2915Request() {
        mPush2915Request = null;
    }

    public List<PublicWidomMessageVo> getWidomMessageList() {
        return mWidomList;
    }

    /**
     * 清除百家相关的记录
     */
    public void removeWidomMessage(PublicWidomMessageVo vo) {
        // Broadcasts type 100 only when something was actually removed.
        if (vo != null && mWidomList.contains(vo)) {
            mWidomList.remove(vo);
            broadcastPushMessage((byte) 100);
        }
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    // 红云推送时需要的监听器
    public interface PushMessageListener {
        /**
         * msgType is the byte code sent by broadcastPushMessage, as listed on that method.
         */
        void pushMessage(byte msgType);

        /**
         * Called through broadcastUpdateMessageStatue with a caller-chosen byte.
         */
        void updateMessageStatus(byte msgType);
    }

    //“百家”推送监听器
    public static interface PushWidomMessageListener {

        void pushWisdomMessage(PublicWidomMessageVo vo);

        void upChangeWisdomMessage(); //推送关闭时，通知界面改变
    }


    public static interface CloudStrategyLister {
        /**
         * Receives the WarnVo parsed from a type 6 JSON message, after it has been stored.
         */
        void pushMessage(WarnVo warnVo);
    }

    /**
     * Filled from 304 sub-packets: id, stock code, stock name and text, plus the local receive
     * time and the phone stamp.
     */
    public static class WarnMessage {
        public int id;
        public String phone;
        public long pushTime;
        public String code;
        public String name;
        public String message;
    }

    /**
     * The meaning of type depends on the source: the announcement type from 317, the link type
     * from 310, 1 for JSON type 5 and 15 for institution viewpoints.
     */
    public static class PublicMessage {
        public int id;
        public String phone;
        public long pushTime;
        public byte type;
        public String code;
        public String name;
        public String param;
        public String message;
    }

    public static class TemplateMessage {
        public int id;//消息ID
        public int type;//消息子类型 即跳转的下一级
        public int type2;//消息类型
        public String redirect;//跳转标识 rt
        public String url; // 连接url
        public String code; // ”code”：“ 股票代码，没有则为空
        public long pushTime;
        public String name; //个股名称
        public String phone;
        public String message; //消息内容
        /**
         * Defaults to 3; the parser sets 0 for self-stock messages and 6 for cloud strategy
         * alerts.
         */
        public int msgType = 3;//消息大类
        public String msg; //消息主体
    }

    /**
     * app内部展示的所有信息
     */
    public static class AllMessage {
        public int id;//消息ID
        public String phone;
        public long pushTime;
        public int typeM;//消息类型
        /**
         * Defaults to 0; warning copies and the special messages of types 11 to 14 are stored with
         * 1.
         */
        public int isRead = 0;//0：未读  1：已读
        public String title;//标题
        public String des;//主体
        public String exp;//解析
        public int typeSon;//消息子类型
        public String res; //消息反馈
        public String ct;//投资观点子类型
    }

    /**
     * Gson model whose field names, capital letters included, must match the JSON keys, because
     * Gson maps by field name by default.
     */
    public static class RedirectMsgModel {

        private int GroupSubType;
        private String PhoneNum;
        private String Title;
        private Object RedirectParam;
        private int GroupType;
        private int isPopUp;
        private String Content;
        private String url;
        private String RedirectDesc;
        private String RiskAlert;

        public static List<RedirectMsgModel> arrayRedirectMsgModelFromData(String str) {
            // The anonymous TypeToken subclass keeps the ArrayList<RedirectMsgModel> type at run
            // time, so Gson builds model objects instead of plain maps.
            Type listType = new TypeToken<ArrayList<RedirectMsgModel>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        public static RedirectMsgModel objectFromData(String str) {
            return new Gson().fromJson(str, RedirectMsgModel.class);
        }

        public static RedirectMsgModel objectFromData(String str, String key) {
            try {
                // Returns null when the string is not a JSON object or has no such key; errors
                // raised by Gson itself are not caught.
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), RedirectMsgModel.class);
            } catch (JSONException e) {

            }
            return null;
        }

        public static List<RedirectMsgModel> arrayRedirectMsgModelFromData(String str, String key) {
            try {
                // Returns an empty list when the outer JSON or the key is missing; Gson parse
                // errors of the inner value still propagate.
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<RedirectMsgModel>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                return new ArrayList<RedirectMsgModel>();
            }
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getGroupSubType() {
            return GroupSubType;
        }

        public void setGroupSubType(int GroupSubType) {
            this.GroupSubType = GroupSubType;
        }

        public int getGroupType() {
            return GroupType;
        }

        public void setGroupType(int GroupType) {
            this.GroupType = GroupType;
        }

        public int getIsPopUp() {
            return isPopUp;
        }

        public void setIsPopUp(int isPopUp) {
            this.isPopUp = isPopUp;
        }

        public String getPhoneNum() {
            return PhoneNum;
        }

        public void setPhoneNum(String PhoneNum) {
            this.PhoneNum = PhoneNum;
        }

        public String getRedirectDesc() {
            return RedirectDesc;
        }

        public void setRedirectDesc(String RedirectDesc) {
            this.RedirectDesc = RedirectDesc;
        }

        public Object getRedirectParam() {
            return RedirectParam;
        }

        public void setRedirectParam(Object RedirectParam) {
            this.RedirectParam = RedirectParam;
        }

        public String getRiskAlert() {
            return RiskAlert;
        }

        public void setRiskAlert(String RiskAlert) {
            this.RiskAlert = RiskAlert;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
