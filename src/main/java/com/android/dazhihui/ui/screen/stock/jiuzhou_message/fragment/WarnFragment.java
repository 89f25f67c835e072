/*
 * Shows one kind of stored push message for the signed-in mobile account: price warnings,
 * self-stock messages or new-stock messages, picked by the integer "type" argument. On view
 * creation it reads the matching rows from the market database, filtered by the first mobile
 * account, and shows either the list or an empty image. It then asks the server for message
 * history with protocol 518, wrapped in a 3001 packet. Each returned JSON string is checked
 * against the latest ten stored messages of its kind and passed to PushManager, then the list is
 * reloaded. The adapter reads the same list fields, chosen by messageType.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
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
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreenActivity;
import com.android.dazhihui.ui.widget.MessageListView;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 警戒板
 */
public class WarnFragment extends TradeTabViewBaseFragment {
    private static final String TAG = "WarnFragment";
    private MessageListView message_list_view;//代替ListView的
    private ImageView msg_empty_img;//添加图片  暂无消息
    private LayoutInflater inflater;
    /**
     * Set from the "type" argument and also sent in the history request; 0 selects warnings, 1
     * self-stock messages and 10 new-stock messages in loading, counting and drawing, and any
     * other value gives the adapter zero rows.
     */
    private int messageType;

    /**
     * Formats a message's pushTime, which is held in milliseconds, as the date shown in each row;
     * format2 gives the hour and minute beside it.
     */
    private SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");

    private MessageListAdapter messageListAdapter;
    /**
     * Both singletons are shared with other screens; every database query in this class is
     * followed by mDB.close().
     */
    private PushManager mPushMgr = PushManager.getInstance();
    private MarketDataBase mDB = MarketDataBase.getInstance();

    /**
     * The adapter reads these three fields directly, so assigning a new list shows up at the next
     * notifyDataSetChanged; only the one matching messageType is drawn.
     */
    private List<PushManager.WarnMessage> mWarnList = new ArrayList<PushManager.WarnMessage>();
    private List<PushManager.TemplateMessage> mSelfStockList = new ArrayList<PushManager.TemplateMessage>();
    private List<PushManager.TemplateMessage> mNewStockList = new ArrayList<PushManager.TemplateMessage>();


    /**
     * A null bundle leaves messageType at 0, and Bundle.getInt also gives 0 for a missing key, so
     * warnings are the default view.
     */
    private void decodeArguments(Bundle bundle) {
        if (bundle != null) {
            messageType = bundle.getInt("type");
        }
    }


    private void findViews(View view) {
        message_list_view = (MessageListView) view.findViewById(R.id.message_list_view);
        msg_empty_img = (ImageView) view.findViewById(R.id.msg_empty_img);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter must be set before loadData, because refreshViews calls notifyDataSetChanged
        // on it; the inflater set here is the one getView uses for each row. Local rows are shown
        // first, then the server request may add more.
        inflater = LayoutInflater.from(getActivity());
        message_list_view.setCacheColorHint(0);
        messageListAdapter = new MessageListAdapter();
        message_list_view.setAdapter(messageListAdapter);
        loadData();
        requestPushHistoryMsg();
    }


    /**
     * Stored rows are filtered by the mobile account, so without a mobile login the empty image is
     * shown and the lists keep whatever they held.
     */
    private void loadData() {
        if (!TradeHelper.isLoginMobile()) {
            message_list_view.setVisibility(View.GONE);
            msg_empty_img.setVisibility(View.VISIBLE);
            return;
        }
        switch (messageType) {
            case 0:
                loadWarnMessages();
                break;
            case 1:
                loadSelfStockMessages();
                break;
            case 10:
                loadNewStockMessages();
                break;
        }
        // 刷新界面
        refreshViews();
    }


    /**
     * Each string is one JSON object whose "mt" picks the kind: 0, 1, 2, 3, 6 or 10, and any other
     * value is skipped. Only kinds 0, 1 and 10 feed lists shown here; 2, 3 and 6 are only handed
     * to PushManager. An exception, for example from malformed JSON, ends the loop, and the
     * strings before it have already been handed on.
     */
    private void parse518Data(String[] strArray) {
        try {
            for (String str : strArray) {
                JSONObject json = new JSONObject(str);
                // 公共
                int id = (int) (json.optLong("md") & 0xffffffL);
                int type = json.optInt("mt");
                boolean isNew = true;
                if (type == 0) {
                    // 预警
                    PushManager.WarnMessage warnMessage = new PushManager.WarnMessage();
                    warnMessage.id = id;
                    warnMessage.message = json.optString("des");
                    // "pt" is in seconds and becomes milliseconds here; pt 60 gives pushTime
                    // 60000. A missing "pt" gives 0.
                    warnMessage.pushTime = json.optLong("pt") * 1000;
                    JSONObject exp = json.optJSONObject("exp");
                    if (exp != null) {
                        warnMessage.code = exp.optString("StkCode");
                        warnMessage.name = exp.optString("StkName");
                    }

                    // 判断重复, 只判断最近前10次
                    mWarnList = mDB.queryPushWarnMessage();
                    mDB.close();
                    // Only the first ten returned rows are compared, so an id that matches only at
                    // row ten or later counts as new.
                    for (int i = 0; i < mWarnList.size() && i < 10; i++) {
                        if (mWarnList.get(i).id == warnMessage.id) { // 重复
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) mPushMgr.addWarnMessage(warnMessage, false);
                } else if (type == 1) {
                    // 自选股
                    PushManager.TemplateMessage templateMessage = new PushManager.TemplateMessage();
                    templateMessage.id = id;
                    templateMessage.message = json.optString("des");
                    templateMessage.pushTime = json.optLong("pt") * 1000;
                    JSONObject exp = json.optJSONObject("exp");
                    if (exp != null) {
                        templateMessage.redirect = exp.optString("rt");
                        templateMessage.type = exp.optInt("ty");
                        templateMessage.url = exp.optString("url");
                        templateMessage.code = exp.optString("code");
                    }
                    // Messages with "mt" 1 are stored under template type 0, the same type that
                    // loadSelfStockMessages queries.
                    templateMessage.msgType = 0;

                    // 判断重复, 只判断最近前10次
                    mSelfStockList = mDB.queryPushTemplateMessageByType(0);
                    mDB.close();
                    for (int i = 0; i < mSelfStockList.size() && i < 10; i++) {
                        if (mSelfStockList.get(i).id == templateMessage.id) { // 重复
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) mPushMgr.addSelfStockMessage(templateMessage, false);
                } else if (type == 2) {
                    // 公共
                    PushManager.PublicMessage publicMessage = new PushManager.PublicMessage();
                    publicMessage.id = id;
                    publicMessage.message = json.optString("des");
                    publicMessage.pushTime = json.optLong("pt") * 1000;
                    JSONObject exp = json.optJSONObject("exp");
                    if (exp != null) {
                        publicMessage.param = exp.optString("Url");
                    }

                    // 判断重复, 只判断最近前10次
                    List<PushManager.PublicMessage> messages = mDB.queryPushPublicMessage();
                    mDB.close();
                    for (int i = 0; i < messages.size() && i < 10; i++) {
                        if (messages.get(i).id == publicMessage.id) { // 重复
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) mPushMgr.addPublicMessage(publicMessage, false);
                } else if (type == 3) {
                    // 类型3消息
                    PushManager.TemplateMessage templateMessage = new PushManager.TemplateMessage();
                    templateMessage.id = id;
                    templateMessage.message = json.optString("des");
                    templateMessage.pushTime = json.optLong("pt") * 1000;
                    JSONObject exp = json.optJSONObject("exp");
                    if (exp != null) {
                        templateMessage.redirect = exp.optString("rt");
                        templateMessage.type = exp.optInt("ty");
                        templateMessage.url = exp.optString("url");
                        templateMessage.code = exp.optString("code");
                    }
                    // Type 3 keeps its own msgType, so its duplicate check and storage stay apart
                    // from the self-stock rows of type 0.
                    templateMessage.msgType = 3;

                    // 判断重复, 只判断最近前10次
                    List<PushManager.TemplateMessage> messages = mDB.queryPushTemplateMessageByType(3);
                    mDB.close();
                    for (int i = 0; i < messages.size() && i < 10; i++) {
                        if (messages.get(i).id == templateMessage.id) { // 重复
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) mPushMgr.addLotteryMessage(templateMessage, false);
                } else if (type == 6) {
                    // 策略云
                    PushManager.TemplateMessage templateMessage = new PushManager.TemplateMessage();
                    templateMessage.id = id;
                    templateMessage.message = json.optString("des");
                    templateMessage.pushTime = json.optLong("pt") * 1000;
                    JSONObject exp = json.optJSONObject("exp");
                    if (exp != null) {
                        // Strategy messages use capitalised keys "URL" and "Code", unlike the
                        // lowercase keys of the other template kinds.
                        String url = exp.optString("URL");
                        String code = exp.optString("Code");

                        templateMessage.code = code;
                        templateMessage.url = url;

                        // Center占位符:
                        // {0}时间 {1}股票名称 {2}策略名称 {3}价格

                        long time = exp.optLong("Time");
                        String stockName = exp.optString("Name");
                        String stratName = exp.optString("Strategy");
                        String center = exp.optString("Center");
                        double price = exp.optDouble("Price");

                        // optString returns an empty string, not null, for a missing key. So
                        // message is replaced by the filled Center text only when that text is
                        // not empty.
                        if (!TextUtils.isEmpty(center)) {
                            // Worked case: Center "{1} hit {2} at {3}", Name "ABC", Strategy "S1",
                            // Price 12.5 gives "ABC hit S1 at 12.5"; a "{0}" would become the
                            // local HH:mm of Time.
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            String strTime = sdf.format(new Date(time * 1000));
                            center = center.replace("{0}", strTime);
                            if (stockName != null) {
                                center = center.replace("{1}", stockName);
                            }
                            if (stratName != null) {
                                center = center.replace("{2}", stratName);
                            }
                            center = center.replace("{3}", String.valueOf(price));
                            templateMessage.message = center;
                        }
                    }
                    templateMessage.msgType = 6;

                    // 判断重复, 只判断最近前10次
                    List<PushManager.TemplateMessage> messages = mDB.queryPushTemplateMessageByType(6);
                    mDB.close();
                    for (int i = 0; i < messages.size() && i < 10; i++) {
                        PushManager.TemplateMessage m = messages.get(i);
                        if (m.id == templateMessage.id) { // 重复
                            isNew = false;
                            // A strategy repeat is not added again, but when the new pushTime is
                            // non-zero and differs, the stored time is updated through PushManager
                            // and in the row read here.
                            if (templateMessage.pushTime != 0 && m.pushTime != templateMessage.pushTime) {
                                m.pushTime = templateMessage.pushTime;
                                mPushMgr.updateCloudStrategyMessagePushTime(templateMessage);
                            }
                            break;
                        }
                    }
                    if (isNew) mPushMgr.addCloudStrategyMessage(templateMessage, false);
                } else if (type == 10) {
                    // 新股
                    PushManager.TemplateMessage templateMessage = new PushManager.TemplateMessage();
                    templateMessage.id = id;
                    templateMessage.message = json.optString("des");
                    templateMessage.pushTime = json.optLong("pt") * 1000;
                    JSONObject exp = json.optJSONObject("exp");
                    if (exp != null) {
                        templateMessage.redirect = exp.optString("rt");
                        templateMessage.type = exp.optInt("ty");
                        templateMessage.url = exp.optString("url");
                        // New-stock messages take their code from "StkCode", not "code"; that code
                        // is the one the row click opens.
                        templateMessage.code = exp.optString("StkCode");
                    }
                    templateMessage.msgType = 10;

                    // 判断重复, 只判断最近前10次
                    mNewStockList = mDB.queryPushTemplateMessageByType(10);
                    mDB.close();
                    for (int i = 0; i < mNewStockList.size() && i < 10; i++) {
                        if (mNewStockList.get(i).id == templateMessage.id) { // 重复
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) mPushMgr.addNewStockMessage(templateMessage, false);
                }
            }
        } catch (Exception e) {
        }
    }

    private void loadNewStockMessages() {
        // Index 0 of MOBILE_ACCOUNT is the phone used to filter, matching the login test in
        // loadData.
        mNewStockList = mDB.queryPushTemplateMessageByTypeAndPhone(10, DelegateDataBase.MOBILE_ACCOUNT[0]);
        mDB.close();
    }

    private void loadSelfStockMessages() {
        mSelfStockList = mDB.queryPushTemplateMessageByTypeAndPhone(0, DelegateDataBase.MOBILE_ACCOUNT[0]);
        mDB.close();
    }

    private void loadWarnMessages() {
        mWarnList = mDB.queryPushWarnMessageByPhone(DelegateDataBase.MOBILE_ACCOUNT[0]);
        mDB.close();
    }


    /**
     * hasData starts as true, so for a messageType other than 0, 1 or 10 the list view is shown
     * even though getCount returns 0.
     */
    private void refreshViews() {
        boolean hasData = true;
        switch (messageType) {
            case 0:
                hasData = mWarnList != null && mWarnList.size() != 0;
                break;
            case 1:
                hasData = mSelfStockList != null && mSelfStockList.size() != 0;
                break;
            case 10:
                hasData = mNewStockList != null && mNewStockList.size() != 0;
                break;
        }

        if (hasData) {
            msg_empty_img.setVisibility(View.GONE);
            message_list_view.setVisibility(View.VISIBLE);
            messageListAdapter.notifyDataSetChanged();
        } else {
            message_list_view.setVisibility(View.GONE);
            msg_empty_img.setVisibility(View.VISIBLE);
        }

    }

    private void requestPushHistoryMsg() {
        // The outer 3001 packet carries sub id 2, which handleResponse tests for before reading
        // the reply.
        WrapRequest wrapRequest = new WrapRequest(3001);
        wrapRequest.writeByte(2);
        {
            WrapRequest request = new WrapRequest(518);
            request.writeString(UserManager.getInstance().getUserName());
            request.writeString(SettingManager.getInstance().getDeviceId());
            request.writeByte(SettingManager.getInstance().getPlatformType());
            request.writeString(SettingManager.getInstance().getVersion());
            // messageType is sent as a short, so the server reply holds the same kind this
            // fragment shows; the shorts 0 and 100 and the byte 1 follow it in this fixed order.
            request.writeShort(messageType);
            request.writeShort(0);
            request.writeShort(100);
            request.writeByte(1);
            // The extend value from StockController goes out with the request, and handleResponse
            // stores the value the server returns for the next request.
            wrapRequest.writeSubWrapRequest(request, 1, StockController.getInstance()
                    .getWarnSubExtend());
        }
        NioRequest nioRequest = new NioRequest(wrapRequest,
                NioRequest.NioRequestType.BEFRORE_LOGIN);
        // The listener is registered before sending so the reply reaches handleResponse.
        registRequestListener(nioRequest);
        sendRequest(nioRequest);
    }


    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response instanceof NioResponse) {

            NioResponse resp = (NioResponse) response;
            NioResponse.ResponseData rData = resp.getData();
            // A missing response body or byte array ends handling without touching the lists or
            // views.
            if (rData == null) {
                return;
            }
            byte[] data = rData.data;
            if (data == null) {
                return;
            }
            if (rData.protocolType == 3001) {
                ParseResponse parseResponse = new ParseResponse(data);
                int sid = parseResponse.readByte();
                if (sid == 2) {
                    int protocolType = parseResponse.readShort();
                    parseResponse.readShort();
                    parseResponse.readShort();
                    StockController.getInstance().setWarnSubExtend(parseResponse.readInt());
                    if (protocolType == 518) {
                        // A negative count skips the string read, but loadData still runs, so the
                        // view is refreshed from the database either way.
                        int size = parseResponse.readShort();
                        if (size >= 0) {
                            String[] strings = parseResponse.readStrings();
                            parse518Data(strings);
                        }
                        // Reloading after parsing shows new rows only if PushManager has saved
                        // them where the phone-filtered query reads.
                        loadData();
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are decoded before initData, because loadData and the history request both
        // depend on messageType.
        decodeArguments(getArguments());
        // The layout is inflated with a null root, so the container's layout params are not
        // applied to it.
        View view = inflater.inflate(R.layout.warn_fragment_layout, null);
        findViews(view);
        initData();
        super.afterCreateView();
        return view;
    }


    /**
     * Each method switches on messageType, so one adapter class serves all three lists; a null
     * list counts as zero rows.
     */
    public class MessageListAdapter extends BaseAdapter {
        /**
         * Holds the holder bound last in getView; each row keeps its own holder in its tag.
         */
        public Holder currentHolder;

        private MessageListAdapter() {
        }

        @Override
        public int getCount() {
            switch (messageType) {
                case 0:
                    if (mWarnList == null) return 0;
                    return mWarnList.size();
                case 1:
                    if (mSelfStockList == null) return 0;
                    return mSelfStockList.size();
                case 10:
                    if (mNewStockList == null) return 0;
                    return mNewStockList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            switch (messageType) {
                case 0:
                    if (mWarnList == null || mWarnList.size() == 0)
                        return null;
                    return mWarnList.get(position);
                case 1:
                    if (mSelfStockList == null || mSelfStockList.size() == 0)
                        return null;
                    return mSelfStockList.get(position);
                case 10:
                    if (mNewStockList == null || mNewStockList.size() == 0)
                        return null;
                    return mNewStockList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they change when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                currentHolder = new Holder();
                convertView = inflater.inflate(R.layout.warn_fragment_item, null);
                currentHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
                currentHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
                currentHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                currentHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                currentHolder.warn_ll = (LinearLayout) convertView.findViewById(R.id.warn_ll);
                currentHolder.message_tv = (TextView) convertView.findViewById(R.id.message_tv);
                currentHolder.details_rl = (RelativeLayout) convertView.findViewById(R.id.details_rl);
                currentHolder.detail_tv = (TextView) convertView.findViewById(R.id.detail_tv);
                convertView.setTag(currentHolder);
            } else {
                currentHolder = (Holder) convertView.getTag();
            }
            showMessage(currentHolder, position);
            return convertView;
        }

        /**
         * 显示消息
         */
        private void showMessage(Holder holder, int position) {
            switch (messageType) {
                case 0: {
                    PushManager.WarnMessage warnMessage = mWarnList.get(position);
                    holder.title_tv.setText("股价预警");
                    holder.date_tv.setText(format1.format(new Date(warnMessage.pushTime)));
                    holder.time_tv.setText(format2.format(new Date(warnMessage.pushTime)));
                    holder.message_tv.setText(warnMessage.message);
                    holder.icon_iv.setImageResource(R.drawable.gujiayujing);
                    holder.warn_ll.setVisibility(View.VISIBLE);
                    // The warning link opens MessageWarnScreenActivity with no extras; it does not
                    // depend on the row clicked.
                    holder.warn_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MessageWarnScreenActivity.class);
                            startActivity(intent);
                        }
                    });
                    setRlClickListener(holder.details_rl, warnMessage.code);
                }
                break;
                case 1: {
                    PushManager.TemplateMessage selfStockMessage = mSelfStockList.get(position);
                    holder.title_tv.setText("自选股消息");
                    holder.date_tv.setText(format1.format(new Date(selfStockMessage.pushTime)));
                    holder.time_tv.setText(format2.format(new Date(selfStockMessage.pushTime)));
                    holder.message_tv.setText(selfStockMessage.message);
                    holder.icon_iv.setImageResource(R.drawable.zixuanguxiaoxi);
                    if (holder.warn_ll.getVisibility() != View.GONE)
                        holder.warn_ll.setVisibility(View.GONE);
                    setRlClickListener(holder.details_rl, selfStockMessage.code);
                }
                break;
                case 10:
                    PushManager.TemplateMessage newStockMessage = mNewStockList
                            .get(position);
                    holder.title_tv.setText("新股涨停打开");
                    holder.date_tv.setText(format1.format(new Date(newStockMessage.pushTime)));
                    holder.time_tv.setText(format2.format(new Date(newStockMessage.pushTime)));
                    holder.message_tv.setText(newStockMessage.message);
                    // New-stock rows reuse the warning icon but take their own title.
                    holder.icon_iv.setImageResource(R.drawable.gujiayujing);
                    if (holder.warn_ll.getVisibility() != View.GONE)
                        holder.warn_ll.setVisibility(View.GONE);
                    setRlClickListener(holder.details_rl, newStockMessage.code);
            }
        }

        /**
         * A null or empty code makes the click do nothing; otherwise the chart opens for that
         * code, passed both in the StockVo and as "code" in the bundle.
         */
        private void setRlClickListener(View view, final String code) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(code)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        StockVo stockVo = new StockVo("", code, -1, false);
                        LinkageJumpUtil.gotoStockChart(getActivity(), stockVo, bundle);
                    }
                }
            });
        }
    }


    /**
     * One instance per inflated row, filled once in getView and reused when the row is recycled.
     */
    public class Holder {
        private TextView title_tv;
        private TextView date_tv;
        private TextView time_tv;
        private ImageView icon_iv;
        private RelativeLayout details_rl;
        private TextView message_tv;
        private LinearLayout warn_ll;
        private TextView detail_tv;

        private Holder() {
        }
    }
}
