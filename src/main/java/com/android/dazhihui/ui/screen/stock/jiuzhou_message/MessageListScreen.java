/*
 * Shows the push messages stored for the logged-in mobile account, grouped by message type with
 * one list row per group. init reads the intent extras and queues unread-clearing and a status
 * broadcast on mHandler, then builds the views and starts UpdateTimeThread. onResume registers for
 * pushes, rebuilds the groups from MarketDataBase through initMessageArray and queues a server
 * history request. The reply comes back through handleResponse and parse521Data, is stored, and
 * the groups are rebuilt. Tapping a row marks its messages read in the database and opens a detail
 * screen, while UpdateTimeThread posts row indexes to ViewHandler until onStop clears its flag.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen.MessageSettingScreen;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen.MessageWarnNewsScreen;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen.PushNewsScreen;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.util.Util;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget.RecycleViewDivider;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 消息列表界面
 */
public class MessageListScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, PushManager.PushMessageListener {

    private static final String TAG = "MessageListScreen";

    private DzhHeader dzhHeader;
    private ImageView norecord_iv;
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    /**
     * Background loop that watches each group's newest push time. A Thread can only be started
     * once, so onResume builds a new one after onStop has cleared the old one's flag.
     */
    private UpdateTimeThread updateTimeThread;
    /**
     * Created in initViews on the screen's thread; it receives row indexes from updateTimeThread
     * and refreshes only that row there.
     */
    private ViewHandler viewHandler;

    private String title;//标题
    /**
     * Keys are contiguous row positions 0..n-1 appended by initMessageArray, which the adapter
     * relies on. Each value holds one group's messages in database order, and element 0 supplies
     * the row's icon, text and time.
     */
    private SparseArray<List<PushManager.AllMessage>> sortMessageArray;//消息分组集合

    private final PushManager mPushMgr = PushManager.getInstance();
    /**
     * Shared database handle; every query path here closes it right after reading.
     */
    private final MarketDataBase mDB = MarketDataBase.getInstance();
    private LayoutInflater inflater;

    /**
     * What codes for mHandler: MSG_BROADCAST forwards arg1 as a status byte, MSG_UPDATE clears
     * unread counters, MSG_SERVER_HISTORY asks the server for history.
     */
    private final int MSG_BROADCAST = 0;
    private final int MSG_UPDATE = 1;
    private final int MSG_SERVER_HISTORY = 2;

    /**
     * Selects which unread counters refreshDataModel clears, and 5 clears all of them. It is
     * overwritten by the intent's "type" extra (default -1, which clears nothing) or by the type
     * of a tapped row.
     */
    private byte mMsgType = 5;

    /**
     * Also caps how many stored messages initMessageArray groups, and is the count written into
     * the history request.
     */
    private static final int NEWS_MIN_NUM = 100;//网络请求最大新闻数

    /**
     * Bound to the looper of the thread that constructs the activity. Messages sent during init
     * are therefore handled after the current work on that thread finishes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BROADCAST:
                    // arg1 carries mMsgType widened to int, so the cast restores the original
                    // byte, including -1.
                    PushManager.getInstance().broadcastUpdateMessageStatue((byte) msg.arg1);
                    break;
                case MSG_UPDATE:
                    refreshDataModel();
                    break;
                case MSG_SERVER_HISTORY:
                    requestPushHistoryMessage();
                    break;
                default:
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        // initData only reads extras and queues handler messages, so it can run before the layout
        // is set. findViews must come before initViews, which dereferences every view.
        initData();
        setContentView(R.layout.message_list_layout);
        findViews();
        initViews();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the new intent has no extras, mMsgType keeps its previous value and the same counters
        // are cleared again.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mMsgType = bundle.getByte("type", (byte) -1);
        }
        // Both messages go to the same handler in this order, so counters are cleared before the
        // status broadcast goes out.
        mHandler.sendEmptyMessage(MSG_UPDATE);
        Message msg = Message.obtain();
        msg.arg1 = mMsgType;
        msg.what = MSG_BROADCAST;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        PushManager.getInstance().addPushMessageListener(this);
        // The thread from initViews still has its flag set on the first resume, so it is reused.
        // After onStop its loop has ended and a fresh thread is started.
        if (!updateTimeThread.flag) {
            updateTimeThread = new UpdateTimeThread(this);
            updateTimeThread.setFlag(true);
            updateTimeThread.start();
        }
        // The list is rebuilt from the database on every resume. This is how read flags written by
        // readMessages show up after returning from a detail screen.
        initMessageArray();
        mHandler.sendEmptyMessage(MSG_SERVER_HISTORY);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag ends the run loop. Removing the listener stops pushMessage from
        // rebuilding the list while the screen is hidden.
        updateTimeThread.setFlag(false);
        PushManager.getInstance().removePushMessageListener(this);
    }

    private void initData() {
        // Without extras, title stays null and mMsgType keeps its default of 5.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("name", getResources().getString(R.string.message));
            mMsgType = bundle.getByte("type", (byte) -1);
        }
        inflater = LayoutInflater.from(this);
        mHandler.sendEmptyMessage(MSG_UPDATE);
        Message msg = Message.obtain();
        msg.arg1 = mMsgType;
        msg.what = MSG_BROADCAST;
        mHandler.sendMessage(msg);
    }

    /**
     * 初始化数据
     */
    private void initMessageArray() {
        // The time list is emptied first so its indexes line up with the rows rebuilt below. The
        // early returns leave it empty.
        updateTimeThread.resetTimeArray();
        // When no mobile account is logged in, the placeholder is shown and the database is never
        // queried.
        if (!TradeHelper.isLoginMobile()) {
            recyclerView.setVisibility(View.GONE);
            norecord_iv.setVisibility(View.VISIBLE);
            return;
        }
        // Only the first entry of MOBILE_ACCOUNT is used as the phone filter.
        List<PushManager.AllMessage> dataArray = mDB.queryPushAllMessageByPhone(DelegateDataBase.MOBILE_ACCOUNT[0]);
        mDB.close();
        // Example: 250 stored messages leave size at 100, so only the first 100 are grouped; 30
        // stored messages are all used.
        int size = dataArray.size();
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
            norecord_iv.setVisibility(View.VISIBLE);
            return;
        } else {
            size = Math.min(NEWS_MIN_NUM, size);
        }
        // Collects the distinct typeM values in first-seen order, keyed 0..k-1, skipping type 2.
        // Example: types 1, 0, 1, 6 give {0:1, 1:0, 2:6}.
        SparseIntArray sortArray = new SparseIntArray();
        for (int i = 0; i < size; i++) {
            PushManager.AllMessage message = dataArray.get(i);
            int typeM = message.typeM;
            if (typeM != 2) {
                if (sortArray.size() == 0) {
                    sortArray.append(0, typeM);
                } else if (!Util.isContainValue(sortArray, typeM))
                    sortArray.append(sortArray.size(), typeM);
                // Each non-type-2 message is also copied into its type-specific store by
                // getEachMessage.
                getEachMessage(message);
            }
        }

        int typeSize = sortArray.size();
        sortMessageArray = new SparseArray<>();

        // 类型 0、1、10 合并为一组，只追加一次
        boolean isAppend = false;
        // The first of types 0, 1 or 10 builds one combined group holding every message of those
        // three types. isAppend is set only when a message lands in it, so later 0/1/10 entries
        // are skipped. Example: sortArray {1, 6, 0} gives row 0 = all 0/1/10 messages, row 1 =
        // type 6, and the 0 entry adds nothing.
        for (int i = 0; i < typeSize; i++) {
            int typeM = sortArray.get(i);
            if (typeM == 0 || typeM == 1 || typeM == 10) {
                if (isAppend) {
                    continue;
                }
            }
            List<PushManager.AllMessage> messageList = new ArrayList<>();
            for (int j = 0; j < size; j++) {
                PushManager.AllMessage message = dataArray.get(j);
                // Messages are filtered by phone again, so only rows belonging to the current
                // account join a group.
                if (message.phone.equals(DelegateDataBase.MOBILE_ACCOUNT[0])) {
                    if (typeM == 0 || typeM == 1 || typeM == 10) {
                        if (message.typeM == 0 || message.typeM == 1 || message.typeM == 10) {
                            messageList.add(message);
                            isAppend = true;
                            // The continue keeps a 0/1/10 message from being added a second time
                            // by the exact-type test below.
                            continue;
                        }
                    }
                    if (typeM == message.typeM)
                        messageList.add(message);
                }
            }
            // Empty groups are not appended, so keys stay contiguous for the adapter's positions.
            if (messageList.size() > 0) {
                sortMessageArray.append(sortMessageArray.size(), messageList);
            }
        }
        // Index i here equals the row position, which lets UpdateTimeThread report row i when that
        // group's first push time crosses a whole minute.
        for (int i = 0; i < sortMessageArray.size(); i++) {
            final List<PushManager.AllMessage> messageArray = sortMessageArray.get(i);
            PushManager.AllMessage message = messageArray.get(0);
            updateTimeThread.addTime(message.pushTime);
        }
        refreshViews();
    }

    private void findViews() {
        dzhHeader = findViewById(R.id.dzhHeader);
        norecord_iv = findViewById(R.id.norecord_iv);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initViews() {
        dzhHeader.create(this, this);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // Adds a one-dip divider in the given color between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0,
                getResources().getDimensionPixelOffset(R.dimen.dip1), getResources().getColor(R.color.color_E0E1E3)));
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);

        // The handler is assigned before the thread starts, because run() reaches viewHandler
        // through the screen.
        updateTimeThread = new UpdateTimeThread(this);
        viewHandler = new ViewHandler(this);
        updateTimeThread.setFlag(true);
        updateTimeThread.start();
    }

    /**
     * 根据消息将不同类型消息筛选出来并存入数据库
     *
     * @param message 消息实体
     */
    public void getEachMessage(PushManager.AllMessage message) {
        // Turns an all-message record into the type-specific record named by typeM and parses its
        // exp JSON for extra fields. It skips the record when a stored one of that type has the
        // same id, and otherwise hands it to PushManager with false as the second argument.
        JSONObject object;
        try {
            // A JSONException from malformed exp skips only the current message. The catch at the
            // end swallows it and initMessageArray moves on to the next one.
            switch (message.typeM) {
                case 0: {// 预警消息
                    boolean isNeedCache = true;
                    PushManager.WarnMessage warnMessage = new PushManager.WarnMessage();
                    warnMessage.id = message.id;
                    warnMessage.message = message.des;
                    warnMessage.pushTime = message.pushTime;
                    object = null;
                    // A null or empty exp leaves code and name unset; only a non-empty string is
                    // parsed.
                    if (message.exp != null && !message.exp.equals("")) {
                        object = new JSONObject(message.exp);
                    }
                    if (object != null) {
                        warnMessage.code = object.optString("StkCode");
                        warnMessage.name = object.optString("StkName");
                    }
                    // Reads every stored warn record on each call and compares ids, so the work
                    // grows with table size.
                    List<PushManager.WarnMessage> tempArray = mDB.queryPushWarnMessage();
                    mDB.close();
                    for (int i = 0; i < tempArray.size(); i++) {
                        if (tempArray.get(i).id == warnMessage.id) {
                            isNeedCache = false;
                            break;
                        }
                    }
                    if (isNeedCache) {
                        mPushMgr.addWarnMessage(warnMessage, false);
                    }
                    break;
                }
                case 1: {// 自选股消息
                    boolean isNeedCache = true;
                    PushManager.TemplateMessage templateMessage = new PushManager.TemplateMessage();
                    templateMessage.id = message.id;
                    templateMessage.message = message.des;
                    templateMessage.pushTime = message.pushTime;
                    object = null;
                    if (message.exp != null && !message.exp.equals("")) {
                        object = new JSONObject(message.exp);
                    }
                    if (object != null) {
                        templateMessage.redirect = object.optString("rt");
                        templateMessage.type = object.optInt("ty");
                        templateMessage.url = object.optString("url");
                        templateMessage.code = object.optString("code");
                    }
                    // Template records are split by msgType (0, 3, 6, 10), and each case looks for
                    // duplicates only within its own msgType.
                    templateMessage.msgType = 0;

                    List<PushManager.TemplateMessage> tempArray = mDB.queryPushTemplateMessageByType(0);
                    mDB.close();
                    for (int i = 0; i < tempArray.size(); i++) {
                        if (tempArray.get(i).id == templateMessage.id) {
                            isNeedCache = false;
                            break;
                        }
                    }
                    if (isNeedCache) {
                        mPushMgr.addSelfStockMessage(templateMessage, false);
                    }
                    break;
                }
                case 2: {// 公共消息
                    boolean isNeedCache = true;
                    PushManager.PublicMessage publicMessage = new PushManager.PublicMessage();
                    publicMessage.id = message.id;
                    publicMessage.message = message.des;
                    publicMessage.pushTime = message.pushTime;
                    object = null;
                    if (message.exp != null && !message.exp.equals("")) {
                        object = new JSONObject(message.exp);
                    }
                    if (object != null)
                        publicMessage.param = object.optString("Url");
                    List<PushManager.PublicMessage> tempArray = mDB.queryPushPublicMessage();
                    mDB.close();
                    for (int i = 0; i < tempArray.size(); i++) {
                        if (tempArray.get(i).id == publicMessage.id) {
                            isNeedCache = false;
                            break;
                        }
                    }
                    if (isNeedCache) {
                        mPushMgr.addPublicMessage(publicMessage, false);
                    }
                    break;
                }
                case 3: {// 彩票消息
                    boolean isNeedCache = true;
                    PushManager.TemplateMessage templateMessage = new PushManager.TemplateMessage();
                    templateMessage.id = message.id;
                    templateMessage.message = message.des;
                    templateMessage.pushTime = message.pushTime;
                    object = null;
                    if (message.exp != null && !message.exp.equals("")) {
                        object = new JSONObject(message.exp);
                    }
                    if (object != null) {
                        templateMessage.redirect = object.optString("rt");
                        templateMessage.type = object.optInt("ty");
                        templateMessage.url = object.optString("url");
                        templateMessage.code = object.optString("code");
                    }
                    templateMessage.msgType = 3;
                    List<PushManager.TemplateMessage> tempArray = mDB.queryPushTemplateMessageByType(3);
                    mDB.close();
                    for (int i = 0; i < tempArray.size(); i++) {
                        if (tempArray.get(i).id == templateMessage.id) {
                            isNeedCache = false;
                            break;
                        }
                    }
                    if (isNeedCache) {
                        mPushMgr.addLotteryMessage(templateMessage, false);
                    }
                    break;
                }
                case 6: {// 云策略消息
                    boolean isNeedCache = true;
                    PushManager.TemplateMessage templateMessage = new PushManager.TemplateMessage();
                    templateMessage.id = message.id;
                    templateMessage.msgType = 6;
                    templateMessage.message = message.des;
                    templateMessage.pushTime = message.pushTime;
                    // Cloud-strategy records take their subtype from typeSon, not from the exp
                    // JSON.
                    templateMessage.type = message.typeSon;
                    String strMessage;
                    object = null;
                    if (message.exp != null && !message.exp.equals("")) {
                        object = new JSONObject(message.exp);
                    }
                    if (object != null) {
                        templateMessage.url = object.optString("URL");
                        templateMessage.code = object.optString("Code");
                        String name = object.optString("Name");
                        String strategy = object.optString("Strategy");
                        String price = object.optString("Price");
                        String center = object.optString("Center");
                        long time = object.optLong("Time");
                        // When Center is present, its placeholders are filled to replace the text.
                        // Example: Center "{0} {1} {2} {3}" with Name "A", Strategy "B" and Price
                        // "9.8" becomes "HH:mm A B 9.8", where HH:mm is Time (seconds times 1000)
                        // shown in the device time zone. Without Center, the text stays des.
                        if (!TextUtils.isEmpty(center)) {
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            String date = format.format(new Date(time * 1000));
                            strMessage = center.replace("{0}", date);
                            if (name != null)
                                strMessage = strMessage.replace("{1}", name);
                            if (strategy != null)
                                strMessage = strMessage.replace("{2}", strategy);
                            strMessage = strMessage.replace("{3}", price);
                            templateMessage.message = strMessage;
                        }
                    }
                    List<PushManager.TemplateMessage> tempArray = mDB.queryPushTemplateMessageByType(6);
                    mDB.close();
                    for (int i = 0; i < tempArray.size(); i++) {
                        if (tempArray.get(i).id == templateMessage.id) {
                            isNeedCache = false;
                            break;
                        }
                    }
                    if (isNeedCache) {
                        mPushMgr.addCloudStrategyMessage(templateMessage, false);
                    }
                    break;
                }
                case 10: {// 新股消息
                    boolean isNeedCache = true;
                    PushManager.TemplateMessage templateMessage = new PushManager.TemplateMessage();
                    templateMessage.id = message.id;
                    templateMessage.msgType = 10;
                    templateMessage.message = message.des;
                    templateMessage.pushTime = message.pushTime;
                    object = null;
                    if (message.exp != null && !message.exp.equals("")) {
                        object = new JSONObject(message.exp);
                    }
                    if (object != null) {
                        templateMessage.redirect = object.optString("rt");
                        templateMessage.type = object.optInt("ty");
                        templateMessage.url = object.optString("url");
                        // New-stock records read their code from "StkCode" rather than the "code"
                        // key used by the other template cases.
                        templateMessage.code = object.optString("StkCode");
                    }
                    templateMessage.msgType = 10;
                    List<PushManager.TemplateMessage> tempArray = mDB.queryPushTemplateMessageByType(10);
                    mDB.close();
                    // 只比对前 10 条
                    for (int i = 0; i < tempArray.size() && i < 10; i++) {
                        if (tempArray.get(i).id == templateMessage.id) {
                            isNeedCache = false;
                            break;
                        }
                    }
                    if (isNeedCache) {
                        mPushMgr.addNewStockMessage(templateMessage, false);
                    }
                    break;
                }
                case 11:
                case 12:
                case 13:
                case 14: {
                    boolean isNeedCache = true;
                    // Types 11 to 14 are stored as the original AllMessage without conversion,
                    // after the same id check against queryPushMessages for that type.
                    List<PushManager.AllMessage> list = mDB.queryPushMessages(message.typeM, 0, 0);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).id == message.id) {
                            isNeedCache = false;
                            break;
                        }
                    }
                    if (isNeedCache) {
                        mPushMgr.addMessage(message, false);
                    }
                    break;
                }
                // Any other typeM, for example 4, 5 or 7, is neither converted nor stored.
                default:
                    break;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 根据数组大小刷新界面
     */
    private void refreshViews() {
        // sortMessageArray is null until the first successful initMessageArray run.
        if (sortMessageArray == null || sortMessageArray.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            norecord_iv.setVisibility(View.VISIBLE);
        } else {
            norecord_iv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Redraws all rows, because grouping can change row count and order.
            myAdapter.notifyDataSetChanged();
        }
    }

    /*
    刷新数据模型
     */
    private void refreshDataModel() {
        // 5 clears the five per-type counters and the all-message counter. Unlisted values such as
        // -1 or 10 through 14 clear nothing, so tapping a row of those types leaves counters as
        // they were.
        switch (mMsgType) {
            case 0:
                mPushMgr.clearUnReadSelfStockMessage();
                break;
            case 3:
                mPushMgr.clearUnReadLotteryMessage();
                break;
            case 6:
                mPushMgr.clearUnReadCloudStrategyMessage();
                break;
            case 1:
                mPushMgr.clearUnReadWarnMessage();
                break;
            case 2:
                mPushMgr.clearUnReadPublicMessage();
                break;
            case 5:
                mPushMgr.clearUnReadSelfStockMessage();
                mPushMgr.clearUnReadWarnMessage();
                mPushMgr.clearUnReadPublicMessage();
                mPushMgr.clearUnReadLotteryMessage();
                mPushMgr.clearUnReadCloudStrategyMessage();
                mPushMgr.clearUnReadAllMessage();
                break;
            default:
                break;
        }
    }

    /**
     * 统计未读消息条数（isRead 为 1 表示未读）
     *
     * @param lists 数据列表
     * @return 未读条数
     */
    private int notReadNum(List<PushManager.AllMessage> lists) {
        // Example: isRead values 1, 0, 1 give 2.
        int notReadNum = 0;
        for (PushManager.AllMessage message : lists) {
            if (message.isRead == 1)
                notReadNum = notReadNum + 1;
        }
        return notReadNum;
    }

    /**
     * 向服务器请求推送历史数据
     */
    private void requestPushHistoryMessage() {
        // No request is sent without a logged-in mobile account.
        if (!TradeHelper.isLoginMobile())
            return;
        // The leading byte 2 is the sub-id that handleResponse checks for in the reply before
        // reading further.
        WrapRequest request = new WrapRequest(3001);
        request.writeByte(2);
        WrapRequest subRequest = new WrapRequest(521);
        String[] accounts = DelegateDataBase.MOBILE_ACCOUNT;
        String userId = "";
        // userId stays empty when no account is recorded.
        if (accounts != null && accounts.length > 0) {
            userId = accounts[0];
        }
        // Fields are written in sequence with no names, so their order makes up the request body
        // and must not change.
        subRequest.writeString(userId);
        subRequest.writeString(SettingManager.getInstance().getDeviceId());
        subRequest.writeByte(SettingManager.getInstance().getPlatformType());
        subRequest.writeString(SettingManager.getInstance().getVersion());
        subRequest.writeShort(0);
        subRequest.writeShort(NEWS_MIN_NUM);
        subRequest.writeByte(1);
        // Lists the message types whose push support is enabled, in fixed order. Example: only
        // warn and new-stock support gives [0, 10].
        SparseIntArray sparseArray = new SparseIntArray();
        if (DzhConstCustom.isSupportStockWarnPush()) {
            sparseArray.append(sparseArray.size(), 0);
        }
        if (DzhConstCustom.isSupportSelfTransactionPush()) {
            sparseArray.append(sparseArray.size(), 1);
        }
        if (DzhConstCustom.isSupportNewStockFirstOpenPush()) {
            sparseArray.append(sparseArray.size(), 10);
        }
        if (DzhConstCustom.isSupportInvestmentSecretaryPush()) {
            sparseArray.append(sparseArray.size(), 11);
        }
        if (DzhConstCustom.isSupportTradingAssistantPush()) {
            sparseArray.append(sparseArray.size(), 12);
        }
        if (DzhConstCustom.isSupportNewTipsPush()) {
            sparseArray.append(sparseArray.size(), 13);
        }
        if (DzhConstCustom.isSupportSystemNewsPush()) {
            sparseArray.append(sparseArray.size(), 14);
        }
        // writeShortArray takes an int array, so the SparseIntArray values are copied out by key
        // 0..n-1.
        int[] sparseArrayInner = new int[sparseArray.size()];
        for (int i = 0; i < sparseArrayInner.length; i++) {
            sparseArrayInner[i] = sparseArray.get(i);
        }
        subRequest.writeShortArray(sparseArrayInner);
        // Sends the extend value saved from the last reply. handleResponse stores the new one, so
        // each request carries the latest value.
        request.writeSubWrapRequest(subRequest, 1, StockController.getInstance().getWarnSubExtend());
        AbstractRequest nioRequest = new NioRequest(request, NioRequest.NioRequestType.BEFRORE_LOGIN);
        // Registering this activity routes the reply to handleResponse.
        nioRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(nioRequest);
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag values come from the header's child views. 0 closes the screen, 3 opens push
        // settings, and other tags do nothing; false is returned in every case.
        int tag = (Integer) view.getTag();
        if (tag == 0) {
            finish();
        } else if (tag == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("name", getResources().getString(R.string.push_setting));
            startActivity(MessageSettingScreen.class, bundle);
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        dzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 16424;
        // The right-hand header button shows the push-settings label, and OnChildClick handles its
        // tag.
        titleObjects.mRightStr = getResources().getString(R.string.push_setting);
        titleObjects.mTitle = title;
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.dzhHeader = dzhHeader;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response instanceof NioResponse) {
            NioResponse.ResponseData responseData = ((NioResponse) response).getData();
            if (responseData != null) {
                byte[] data = responseData.data;
                if (data != null) {
                    if (responseData.protocolType == 3001) {
                        ParseResponse wrapResponse = new ParseResponse(data);
                        try {
                            byte subPid = wrapResponse.readByte();
                            if (subPid != 2) {
                                return;
                            }
                        } catch (Exception e) {
                            wrapResponse.close();
                            return;
                        }

                        int pid = wrapResponse.readShort();
                        wrapResponse.readShort();
                        wrapResponse.readShort();

                        int extend = wrapResponse.readInt();
                        StockController.getInstance().setWarnSubExtend(extend);

                        switch (pid) {
                            case 521: {
                                short num = wrapResponse.readShort();
                                // A positive short is followed by a string array of JSON records,
                                // which are stored before the list is rebuilt. Otherwise an error
                                // code and message are read and dropped.
                                if (num > 0) {
                                    String[] strings = wrapResponse.readStrings();
                                    parse521Data(strings);
                                    initMessageArray();
                                } else {
                                    int errorCode = wrapResponse.readInt();
                                    String errorMsg = wrapResponse.readString();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 解析服务器响应的推送历史数据
     *
     * @param strings 数据集合
     */
    private void parse521Data(String[] strings) {
        // Each string is one JSON record mapped onto AllMessage. It is stored only when
        // TradeHelper.checkEqual accepts the exp fields "bct" and "bcv" and no stored message has
        // the same id. A JSONException in any string ends the loop and drops the remaining
        // strings.
        try {
            MarketDataBase db = MarketDataBase.getInstance();
            PushManager pushManager = PushManager.getInstance();
            for (String str : strings) {
                String log = "521 str: " + str;
                JSONObject result = new JSONObject(str);
                PushManager.AllMessage message = new PushManager.AllMessage();
                // Keeps the low 24 bits of "md". Example: 16777221 (0x1000005) becomes id 5, so
                // ids are compared in this reduced form.
                message.id = (int) (result.optLong("md") & 0XFFFFFF);
                message.typeM = result.optInt("mt");
                message.typeSon = result.optInt("mst");
                message.res = result.optString("res");
                message.ct = result.optString("ct");
                // "pt" is in seconds and pushTime is in milliseconds. Example: 1000 becomes
                // 1000000.
                message.pushTime = result.optLong("pt") * 1000;
                message.des = result.optString("des");
                message.exp = result.optString("exp");
                message.title = result.optString("title", "");
                // Records fetched from the server are stored as unread (1), so they count toward a
                // row's unread prefix.
                message.isRead = 1;
                // An empty exp becomes an empty object, so "bct" and "bcv" both read as empty
                // strings.
                JSONObject exp = TextUtils.isEmpty(message.exp) ? new JSONObject() : new JSONObject(message.exp);
                if (TradeHelper.checkEqual(exp.optString("bct"), exp.optString("bcv"))) {
                    boolean isNeedCache = true;
                    List<PushManager.AllMessage> list = db.queryPushAllMessage();
                    db.close();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).id == message.id) {
                            isNeedCache = false;
                            break;
                        }
                    }
                    if (isNeedCache) {
                        pushManager.addAllMessage(message, false);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void pushMessage(byte pushMsgType) {
        // Any push type triggers a full rebuild. This only happens while registered, between
        // onResume and onStop.
        initMessageArray();
    }

    @Override
    public void updateMessageStatus(byte status) {

    }

    /**
     * 适配器
     */
    public class MyAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        @Override
        public long getItemId(int position) {
            // Returns the position itself; stable ids are not enabled here.
            return position;
        }

        @Override
        public int getItemCount() {
            return sortMessageArray == null ? 0 : sortMessageArray.size();
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageViewHolder(inflater.inflate(R.layout.message_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            // Groups are never empty because initMessageArray appends only non-empty lists. The
            // size check keeps a row blank otherwise.
            final List<PushManager.AllMessage> messageArray = sortMessageArray.get(position);
            if (messageArray.size() > 0) {
                PushManager.AllMessage message = messageArray.get(0);
                final int type = message.typeM;
                holder.iconView.setImageResource(Util.getPushIcon(type));
                final String name = Util.getPushName(type);
                int notReadNum = notReadNum(messageArray);
                String msg = message.des;
                // Type 11 rows show the title when one is set, and other types always show des.
                if(type == 11){
                    if(TextUtils.isEmpty(message.title)){
                        msg = message.des;
                    }else{
                        msg = message.title;
                    }
                }
                // Example: three unread messages show "[3条]" before the text, along with the red
                // dot.
                if (notReadNum > 0) {
                    holder.newsRedView.setVisibility(View.VISIBLE);
                    holder.infoView.setText("[" + notReadNum + "条]" + msg);
                } else {
                    holder.newsRedView.setVisibility(View.GONE);
                    holder.infoView.setText(msg);
                }
                holder.nameView.setText(name);
                holder.timeView.setText(Util.handleTime(message.pushTime));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        readMessages(messageArray);

                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putInt("type", type);
                        if(type == 11
                                || type == 12
                                || type == 13
                                || type == 14 ) {
                            startActivity(PushNewsScreen.class, bundle);
                        }else{
                            if (type == 0 || type == 1 || type == 10) {
                                startActivity(MessageWarnNewsScreen.class, bundle);
                            }
                        }
                        // The tapped type decides which counters the queued MSG_UPDATE clears.
                        mMsgType = (byte) type;
                        mHandler.sendEmptyMessage(MSG_UPDATE);
                    }
                });
            }
        }
    }

    /**
     * Holds the five views of one row, looked up once when the row is created.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView newsRedView;
        public TextView nameView;
        public TextView infoView;
        public TextView timeView;

        private MessageViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_iv);
            newsRedView = itemView.findViewById(R.id.news_red);
            nameView = itemView.findViewById(R.id.name_tv);
            infoView = itemView.findViewById(R.id.info_tv);
            timeView = itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * 已阅读信息
     *
     * @param messages 数据集合
     */
    private void readMessages(List<PushManager.AllMessage> messages) {
        // Writes 0 as the read flag for each message id. The in-memory isRead values stay
        // unchanged, so the badge updates only after initMessageArray rebuilds the list.
        MarketDataBase db = MarketDataBase.getInstance();

        for (PushManager.AllMessage message : messages) {
            db.updateReadPushAllMessage(message.id, 0);
        }
        db.close();
    }

    /**
     * Holds one push time per row, where index i is row i. While flag is set it loops without
     * pause, and whenever the time elapsed since a push is an exact multiple of a minute it posts
     * that row index to ViewHandler so the relative time text is redrawn.
     */
    public static class UpdateTimeThread extends Thread {
        private ArrayList<Long> timeArray;
        private WeakReference<MessageListScreen> screenReference;
        /**
         * Volatile because the main thread writes it while the loop reads it.
         */
        private volatile boolean flag;
        private static final int INTERVAL = 60 * 1000;//一分钟

        public UpdateTimeThread(MessageListScreen screen) {
            screenReference = new WeakReference<>(screen);
        }

        public void resetTimeArray() {
            clearTimeArray();
        }

        /**
         * Synchronized on the thread object, like clearTimeArray and the loop body, so the list is
         * never changed during iteration.
         */
        private synchronized void addLongTime(long time) {
            if (this.timeArray == null) {
                this.timeArray = new ArrayList<>(10);
            }
            this.timeArray.add(time);
        }

        public void addTime(long time) {
            addLongTime(time);
        }

        private synchronized void clearTimeArray() {
            if (this.timeArray == null) {
                this.timeArray = new ArrayList<>(10);
            } else this.timeArray.clear();
        }

        @Override
        public void run() {
            while (flag) {
                synchronized (this) {
                    if (timeArray != null) {
                        for (int i = 0; i < timeArray.size(); i++) {
                            // Example: a push at time t and a clock at t + 120000 give 0, so row i
                            // is refreshed. A push time later than the clock gives a negative
                            // remainder.
                            int delta = (int) ((System.currentTimeMillis() - timeArray.get(i)) % INTERVAL);
                            if (delta == 0) {
                                Message msg = Message.obtain();
                                msg.what = 0;
                                // The index is boxed as an Integer, and ViewHandler unboxes it to
                                // choose the row.
                                msg.obj = i;
                                screenReference.get().viewHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * Created on the screen's thread in initViews, so row refreshes run where views may be
     * touched. The screen is held through a weak reference.
     */
    public static class ViewHandler extends Handler {

        private WeakReference<MessageListScreen> screenReference;

        private ViewHandler(MessageListScreen screen) {
            screenReference = new WeakReference<>(screen);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Refreshes only the row whose index UpdateTimeThread sent, which re-renders its time
            // text.
            screenReference.get().myAdapter.notifyItemChanged((Integer) msg.obj);
        }
    }
}
